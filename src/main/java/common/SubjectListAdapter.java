package common;

import android.app.Activity;

import org.json.JSONObject;

/**
 * A row for each hotline subject, showing its name as the city rows do.
 */
public class SubjectListAdapter extends CityListAdapter {

	public SubjectListAdapter(Activity activity, JSONObject[] items) {
		super(activity, items);
	}

}
