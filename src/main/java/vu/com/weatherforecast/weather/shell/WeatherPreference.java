/*
 * Settings screen built from the preferences XML resource. Its city list is filled by
 * CityListPropertyUtil, and text typed into the addCity field is passed to
 * CityListPropertyUtil.addCity.
 */
package vu.com.weatherforecast.weather.shell;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import vu.com.weather.japan.GWeatherPro;
import vu.com.weather.japan.R;
import vu.com.weatherforecast.weather.util.CityListPropertyUtil;

/**
 * Settings: the city, the temperature unit and the widget's clock, and a city to add to the list.
 */
public class WeatherPreference extends PreferenceActivity {
	public static WeatherPreference wp;
	ListPreference mCityListPref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps a static reference to the most recently created settings screen.
		wp = this;
		addPreferencesFromResource(R.xml.preferences);
		mCityListPref = (ListPreference) findPreference(GWeatherPro.KEY_CITY_LIST_PREF);
		CityListPropertyUtil.loadCityListForPreferences(mCityListPref, this);
		EditTextPreference addCity = (EditTextPreference) findPreference("addCity");
		addCity.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				CityListPropertyUtil.addCity(mCityListPref, (String) newValue);
				// Returning false stops the framework from saving the typed text as the addCity
				// value.
				return false;
			}
		});
	}
}
