/*
 * Lets the user pick a city from a list fetched from the hotline API. LoadCitiesTask shows the
 * loading view, fetches and parses the list off the UI thread, and hands it to showCities. Search
 * text filters the loaded list by a substring match on each entry's "name". The static cities
 * array is shared between the task's thread and the UI thread.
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
import common.CityClickListener;
import common.CityListAdapter;
import common.JsonClient;
import common.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends BaseActivity {

	/**
	 * Full loaded list. It is null before loading ends, while a reload runs, or when the reply had
	 * no usable "cities" array. It is volatile because the background thread writes it and the UI
	 * thread reads it.
	 */
	public static volatile JSONObject[] cities;
	/**
	 * Result of the most recent non-empty search. It is replaced on each such keystroke.
	 */
	public static JSONObject[] filteredCities;

	public JsonClient jsonClient;
	public LoadingDialog progress;
	public ListView listView;

	public String baseUrl;

	public String field;

	/**
	 * Static, so showCities uses the context of the most recently created instance for prefs and
	 * the adapter.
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

		setContentView(R.layout.activity_city);

		Intent intent = this.getIntent();

		field = intent.getStringExtra("field");

		// API root. The load task appends get_cities.php to it.
		baseUrl = "https://hotline.city-services.example/api/";

		activity = this;

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		LayoutInflater li = getLayoutInflater();

		View view = li.inflate(R.layout.top_bar2, null);

		toolbar.addView(view);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("בחר יישוב");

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

        // The loading view is added to the container here. It is shown in onPreExecute and hidden
        // in onPostExecute.
        progress = new LoadingDialog(activity, "טוען רשימת יישובים");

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
                final JSONObject[] cities = CityActivity.cities;

                // Nothing to filter until the list has loaded
                if (cities == null)
                    return false;

                // The match is case-sensitive String.contains. For example, "Ono" keeps "Kiryat
                // Ono" but not "kiryat ono". An entry without "name" is logged and skipped. An
                // empty query shows the full list again.
                if (!criteria.equals("")) {
                    ArrayList<JSONObject> list = new ArrayList<>();
                    for (int i = 0; i < cities.length; ++i) {
                        try {
                            if (cities[i].getString("name").contains(criteria))
                                list.add(cities[i]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The array is sized to the match count, so toArray fills it in place in list
                    // order.
                    filteredCities = new JSONObject[list.size()];
                    list.toArray(filteredCities);
                    showCities(CityActivity.this, filteredCities);
                }
                else {
                    showCities(CityActivity.this, cities);
                }

                return false;
            }
        });

        // The "" argument is not read by doInBackground.
        new LoadCitiesTask().execute("");

	}

    /**
     * Rebuilds the adapter and the click listener on every call. Both get the same array, so a
     * clicked position maps to the city actually shown, filtered or not.
     */
    public static void showCities(final CityActivity that, final JSONObject[] cities) {
		final SharedPreferences pref = AppPrefs.getPrefs(activity);
        that.listView = (ListView) that.findViewById(R.id.listView1);
		CityListAdapter adapter = new CityListAdapter(activity, cities);
		that.listView.setAdapter(adapter);
		that.listView.setOnItemClickListener(new CityClickListener(that, pref, cities));
	}

    public class LoadCitiesTask extends AsyncTask<String, Void, JSONObject[]> {

        @Override
        public void onPreExecute() {
            progress.show();
        }

        @Override
        public JSONObject[] doInBackground(String... args) {
            // Requests the city list with no parameters.
            jsonClient = new JsonClient();
            HashMap<String, String> params = new HashMap<>();
            String url = baseUrl + "get_cities.php";
            JSONObject json = jsonClient.request(
                    url,
                    "GET", params);
            Log.d("Create Response", json.toString());

            // Cleared first so that search does nothing while loading, and so that a missing
            // "cities" array makes the task return null. It is set again only once every entry
            // is filled.
            cities = null;

            try {
                JSONArray jsonArr = json.getJSONArray("cities");
                JSONObject[] loaded = new JSONObject[jsonArr.length()];
                for (int i = 0; i < jsonArr.length(); ++i) {
                    loaded[i] = jsonArr.getJSONObject(i);
                }
                cities = loaded;
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("error Response", "1");
            }

            return cities;
        }

        /**
         * On a null result only the loading view is hidden, and the list keeps whatever it showed
         * before.
         */
        public void onPostExecute(JSONObject[] object) {
            progress.hide(true);
            if(object!=null)
                showCities(CityActivity.this, object);
        }

    }

}
