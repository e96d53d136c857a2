package common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

import zenbetix.KiryatOno.CityActivity;
import zenbetix.KiryatOno.MainActivity;

/**
 * Stores the tapped city's id as the int cityId and brings the home screen back, created anew so
 * that it loads with that city.
 */
public class CityClickListener implements AdapterView.OnItemClickListener {

	public CityActivity activity;
	public SharedPreferences pref;
	public JSONObject[] cities;

	public CityClickListener(CityActivity activity, SharedPreferences pref, JSONObject[] cities) {
		this.activity = activity;
		this.pref = pref;
		this.cities = cities;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		pref.edit().putInt("cityId", cities[position].optInt("id")).apply();
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

}
