/*
 * Lets the user pick a sub-subject from a list fetched from the hotline API. It reuses the city
 * screen's layout. LoadSubjectsTask shows the loading view, fetches and parses the list off the UI
 * thread, and passes it to showSubjects. Search text narrows the loaded list by a substring match
 * on "name". The static subjects array is shared between the task's thread and the UI thread.
 */
package zenbetix.KiryatOno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import common.AppPrefs;
import common.JsonClient;
import common.LoadingDialog;
import common.SubjectClickListener;
import common.SubjectListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MokedSubjectSub extends BaseActivity {

	/**
	 * Full loaded list. It is null before loading ends, while a reload runs, or when the reply
	 * lacked a usable "subjects" array. It is volatile because the background thread writes it and
	 * the UI thread reads it.
	 */
	public static volatile JSONObject[] subjects;
	/**
	 * Holds the matches from the latest non-empty search. Each such keystroke replaces it.
	 */
	public static JSONObject[] filteredSubjects;

	public JsonClient jsonClient;
	public LoadingDialog progress;
	public ListView listView;

	public String baseUrl;

	/**
	 * Static, so showSubjects takes prefs and the adapter context from the most recently created
	 * instance.
	 */
	public static Activity activity;

	public void attachBaseContext(Context newBase) {

		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

	}

    @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ViewPump.Builder configBuilder = ViewPump.builder();
		configBuilder.addInterceptor(new CalligraphyInterceptor(
			new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build()
		));
		ViewPump.init(configBuilder.build());

		// The activity_city layout is reused, so this screen relies on its toolbar, container,
		// search and listView1 ids.
		setContentView(R.layout.activity_city);

		Intent intent = this.getIntent();

		String field = intent.getStringExtra("field");

		// API root. The task appends get_subjects_sub.php to it.
		baseUrl = "https://hotline.city-services.example/api/";

		activity = this;

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		LayoutInflater li = getLayoutInflater();

		View view = li.inflate(R.layout.top_bar2, null);

		toolbar.addView(view);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("בחר נושא");

		toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        RelativeLayout view1 = (RelativeLayout) findViewById(R.id.container);

        // The loading view is placed in the container. The task shows it before fetching and hides
        // it afterwards.
        progress = new LoadingDialog(activity, "טוען רשימת נושאים");

        view1.addView(progress.view);

        SearchView et= (SearchView) this.findViewById( R.id.search );
        et.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String criteria) {
                // Read once: the load task replaces the array on its own thread
                final JSONObject[] subjects = MokedSubjectSub.subjects;

                // Nothing to filter until the list has loaded
                if (subjects == null)
                    return false;

                // The match is case-sensitive String.contains. For example, "Road" keeps "Road
                // repair" but not "road repair". Entries lacking "name" are logged and dropped. An
                // empty query restores the full list.
                if (!criteria.equals("")) {
                    ArrayList<JSONObject> list = new ArrayList<>();
                    for (int i = 0; i < subjects.length; ++i) {
                        try {
                            if (subjects[i].getString("name").contains(criteria))
                                list.add(subjects[i]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The array is sized to the match count, so toArray fills it in order.
                    filteredSubjects = new JSONObject[list.size()];
                    list.toArray(filteredSubjects);
                    showSubjects(MokedSubjectSub.this, filteredSubjects);
                }
                else {
                    showSubjects(MokedSubjectSub.this, subjects);
                }

                return false;
            }
        });

        // The "" argument passed here is ignored by doInBackground.
        new LoadSubjectsTask().execute("");

	}

    /**
     * Each call builds a new adapter and a new click listener over the same array. Positions
     * therefore line up with the subjects currently displayed.
     */
    public static void showSubjects(final MokedSubjectSub that, final JSONObject[] subjects) {
		final SharedPreferences pref = AppPrefs.getPrefs(activity);
        that.listView = (ListView) that.findViewById(R.id.listView1);
		SubjectListAdapter adapter = new SubjectListAdapter(activity, subjects);
		that.listView.setAdapter(adapter);
		that.listView.setOnItemClickListener(new SubjectClickListener(that, pref, subjects));
	}

    public class LoadSubjectsTask extends AsyncTask<String, Void, JSONObject[]> {

        @Override
        public void onPreExecute() {
            progress.show();
        }

        @Override
        public JSONObject[] doInBackground(String... args) {
            jsonClient = new JsonClient();
            HashMap<String, String> params = new HashMap<>();
            // Unlike the city request, this call sends username and userpass parameters.
            params.put("userpass", "YOUR_API_PASSWORD");
            params.put("username", "YOUR_API_USERNAME");
            String url = baseUrl + "get_subjects_sub.php";
            JSONObject json = jsonClient.request(
                    url,
                    "GET", params);
            Log.d("Create Response", json.toString());

            // Cleared first so that search does nothing while loading, and so that a missing
            // "subjects" array makes the task return null. It is set again only once every entry
            // is filled.
            subjects = null;

            try {
                JSONArray jsonArr = json.getJSONArray("subjects");
                JSONObject[] loaded = new JSONObject[jsonArr.length()];
                for (int i = 0; i < jsonArr.length(); ++i) {
                    loaded[i] = jsonArr.getJSONObject(i);
                }
                subjects = loaded;
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("error Response", "1");
            }

            return subjects;
        }

        /**
         * A null result only hides the loading view, and the list keeps its previous contents.
         */
        public void onPostExecute(JSONObject[] object) {
            progress.hide(true);
            if(object!=null)
                showSubjects(MokedSubjectSub.this, object);
        }

    }

}
