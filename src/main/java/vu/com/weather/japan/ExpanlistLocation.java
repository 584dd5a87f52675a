/*
 * Shows the regions in region as groups with the cities of the matching regionCity row beneath
 * them, using a SimpleExpandableListAdapter. Tapping a city writes its name under
 * GWeatherPro.KEY_CITY_LIST_PREF in the app's private preferences and closes the screen. The
 * positions the list reports index straight back into regionCity, so both arrays must stay in step
 * with the adapter data.
 */
package vu.com.weather.japan;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location chooser: the cities of the list by region of Japan; the one chosen becomes the city.
 */
public class ExpanlistLocation extends ExpandableListActivity {
	private static final String NAME = "name";

	/**
	 * region[i] labels the group whose cities are regionCity[i], so both arrays must have the same
	 * length; onCreate walks region and indexes regionCity with the same i.
	 */
	public static final String[] region = { "北海道", "東北", "関東", "中部", "近畿", "中国", "九州" };

	public static final String[][] regionCity = {
		{ "Sapporo" },
		{ "Sendai" },
		{ "Chiba", "Kawasaki", "Sagamihara", "Saitama", "Tokyo", "Yokohama" },
		{ "Hamamatsu", "Nagoya", "Niigata", "Shizuoka" },
		{ "K\u014dbe", "Ky\u014dto", "Osaka", "Sakai" },
		{ "Hiroshima" },
		{ "Fukuoka", "Kitaky\u016bsh\u016b", "Kumamoto" } };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		// Groups and children are added in array order, which lets onChildClick read
		// regionCity[groupPosition][childPosition] without asking the adapter.
		for (int i = 0; i < region.length; i++) {
			groups.add(row(region[i]));
			List<Map<String, String>> cities = new ArrayList<Map<String, String>>();
			for (String city : regionCity[i]) {
				cities.add(row(city));
			}
			children.add(cities);
		}
		// Both levels bind the NAME entry of each row map to text1 of the platform layouts.
		setListAdapter(new SimpleExpandableListAdapter(this,
				groups, android.R.layout.simple_expandable_list_item_1, new String[] { NAME }, new int[] { android.R.id.text1 },
				children, android.R.layout.simple_list_item_1, new String[] { NAME }, new int[] { android.R.id.text1 }));
	}

	/**
	 * Returns a one-entry map keyed by NAME, the row shape that the adapter's from and to arrays
	 * expect.
	 */
	private static Map<String, String> row(String name) {
		Map<String, String> row = new HashMap<String, String>();
		row.put(NAME, name);
		return row;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The file name must match the one the main screen reads. commit writes the value before
		// finish runs, so the main screen finds the new city when it resumes. For example, group 4
		// with child 2 stores "Osaka".
		SharedPreferences prefs = getSharedPreferences("vu.com.weather.japan_preferences", Context.MODE_PRIVATE);
		prefs.edit().putString(GWeatherPro.KEY_CITY_LIST_PREF, regionCity[groupPosition][childPosition]).commit();
		finish();
		// Returning true marks the click as handled.
		return true;
	}
}
