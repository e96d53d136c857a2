/*
 * Handles a tap on the subject list. It saves the chosen subject's id in the shared preferences
 * and closes the list screen, so the choice leaves the screen only through that stored value.
 */
package common;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

import zenbetix.KiryatOno.MokedSubjectSub;

/**
 * Stores the tapped subject's id as subjectId and closes the list.
 */
public class SubjectClickListener implements AdapterView.OnItemClickListener {

	public MokedSubjectSub activity;
	public SharedPreferences pref;
	public JSONObject[] subjects;

	public SubjectClickListener(MokedSubjectSub activity, SharedPreferences pref, JSONObject[] subjects) {
		this.activity = activity;
		this.pref = pref;
		this.subjects = subjects;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as an index into subjects, so the array must be in the
		// list's current row order; optInt gives 0 when the object has no "id".
		pref.edit().putInt("subjectId", subjects[position].optInt("id")).apply();
		activity.finish();
	}

}
