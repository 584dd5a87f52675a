/*
 * Tests WeatherPreference's city list. A city added through the addCity entry must appear once,
 * stay after the screen reopens, and reach the list that CityListPropertyUtil fills for the main
 * screen. A city picked in the list must be the one the main screen then loads.
 */
package vu.com.weatherforecast.weather.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;
import android.preference.Preference;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vu.com.weather.japan.GWeatherPro;
import vu.com.weather.japan.Phone;
import vu.com.weather.japan.R;
import vu.com.weatherforecast.weather.util.CityListPropertyUtil;

@RunWith(RobolectricTestRunner.class)
public class WeatherPreferenceTest {

	private static ListPreference cities(WeatherPreference settings) {
		// The city list is stored under the same key that the main screen reads.
		return (ListPreference) settings.findPreference(GWeatherPro.KEY_CITY_LIST_PREF);
	}

	/** What the add-a-city entry does with the text typed in it. */
	private static void add(WeatherPreference settings, String city) {
		Preference entry = settings.findPreference("addCity");
		// Calls the change listener directly, as the entry's dialog would on confirm, without
		// going through its views.
		entry.getOnPreferenceChangeListener().onPreferenceChange(entry, city);
	}

	@Test
	public void addsACityOnce() {
		WeatherPreference settings = Robolectric.setupActivity(WeatherPreference.class);
		int listed = cities(settings).getEntries().length;
		add(settings, "nara");
		// "tokyo" is already listed, so only "nara" adds a row. It is stored as "Nara", as the
		// check on reopening shows.
		add(settings, "tokyo");
		assertEquals(listed + 1, cities(settings).getEntries().length);

		ListPreference reopened = cities(Robolectric.setupActivity(WeatherPreference.class));
		assertEquals(listed + 1, reopened.getEntries().length);
		assertTrue(Arrays.asList(reopened.getEntryValues()).contains("Nara"));

		ListPreference onMain = new ListPreference(settings);
		// The main activity is only built and never set up, so the list is filled from stored
		// preferences alone.
		CityListPropertyUtil.loadCityListMyWeather(onMain, Robolectric.buildActivity(GWeatherPro.class).get());
		assertTrue(Arrays.asList(onMain.getEntryValues()).contains("Nara"));
	}

	@Test
	public void chosenCityIsLoadedNext() throws Exception {
		// This class has no @Before, so the service is started here, before anything loads.
		Phone.startWeatherService();
		cities(Robolectric.setupActivity(WeatherPreference.class)).setValue("Sapporo");
		GWeatherPro main = Phone.launch().get();
		assertEquals("Sapporo", Phone.text(main.findViewById(android.R.id.content), R.id.location));
		assertEquals("小雪", Phone.text(main.findViewById(android.R.id.content), R.id.conditions));
	}
}
