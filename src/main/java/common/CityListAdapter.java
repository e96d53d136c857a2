/*
 * Adapts an array of city JSONObjects to simple_list_item_1 rows, putting each object's "name"
 * into the row's TextView.
 */
package common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * A row for each city, showing its name.
 */
public class CityListAdapter extends ArrayAdapter<JSONObject> {

	public CityListAdapter(Activity activity, JSONObject[] items) {
		super(activity, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// simple_list_item_1 is a bare TextView, so the cast holds. The base class fills it with
		// the item's toString(), which for a JSONObject is its whole JSON text, so the next line
		// replaces it; a missing "name" gives an empty row.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).optString("name"));
		return row;
	}

}
