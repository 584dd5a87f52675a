/*
 * Drives GWeatherPro under Robolectric against the local weather service that Phone starts before
 * each test. The tests check the values shown in Celsius and in Fahrenheit, the not-found toast,
 * the exit menu item, and both routes to another city. Each launch goes through Phone.launch,
 * which waits for the loading dialog to close, so the assertions read finished views.
 */
package vu.com.weather.japan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import vu.com.weatherforecast.weather.shell.WeatherPreference;

@RunWith(RobolectricTestRunner.class)
public class GWeatherProTest {
	private String service;

	@Before
	public void startWeatherService() throws Exception {
		// This call also resets the weather.query property, which undoes the bad path that
		// saysNotFoundForAnUnknownCityOrAFailedCall sets.
		service = Phone.startWeatherService();
	}

	/**
	 * Looks ids up under the content root so that Phone.text can also serve views that are not
	 * activities.
	 */
	static String text(Activity screen, int id) {
		return Phone.text(screen.findViewById(android.R.id.content), id);
	}

	@Test
	public void showsTokyoInCelsius() throws Exception {
		GWeatherPro main = Phone.launch().get();
		assertEquals("Tokyo", text(main, R.id.location));
		assertEquals("晴れ", text(main, R.id.conditions));
		assertEquals("18℃", text(main, R.id.temp));
		assertEquals("20", text(main, R.id.high));
		assertEquals("12", text(main, R.id.low));
		assertEquals("湿度: 55%", text(main, R.id.hind));
		assertEquals("風: N at 5 mph", text(main, R.id.wind));
		ListView week = main.findViewById(R.id.weekweather);
		assertEquals(3, week.getAdapter().getCount());
		View tomorrow = week.getAdapter().getView(0, null, week);
		// Row 0 is tomorrow: the same "19℃-11℃" text sits at row 1 of WeeklyForecast's list in
		// WeatherForecastAppWidgetTest.
		assertTrue(Phone.text(tomorrow, R.id.textw).endsWith("曜日"));
		assertEquals("19℃-11℃\n一部曇り", Phone.text(tomorrow, R.id.text));
	}

	@Test
	public void showsFahrenheitWhenSet() throws Exception {
		Phone.setPreference("PrefTempFmt", "Fahrenheit");
		GWeatherPro main = Phone.launch().get();
		// The app converts the Celsius values itself: 18 × 9/5 + 32 = 64.4 shows as 64, 20 gives
		// 68, 12 gives 53.6 and shows as 54, and 19 and 11 give 66 and 52.
		assertEquals("64℉", text(main, R.id.temp));
		assertEquals("68", text(main, R.id.high));
		assertEquals("54", text(main, R.id.low));
		ListView week = main.findViewById(R.id.weekweather);
		assertEquals("66℉-52℉\n一部曇り", Phone.text(week.getAdapter().getView(0, null, week), R.id.text));
	}

	@Test
	public void saysNotFoundForAnUnknownCityOrAFailedCall() throws Exception {
		// The service answers an unknown city with a problem_cause and no forecast. The second
		// case points at a path that has no handler, so the HTTP call itself fails, yet both cases
		// must end in the same toast.
		Phone.setPreference(GWeatherPro.KEY_CITY_LIST_PREF, "Atlantis");
		Phone.launch();
		assertEquals("天気が見つかりません", ShadowToast.getTextOfLatestToast());

		// Clears the first toast so that the second assertion cannot pass on it.
		ShadowToast.reset();
		System.setProperty("weather.query", service + "/missing?weather=");
		Phone.launch();
		assertEquals("天気が見つかりません", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitFinishes() throws Exception {
		GWeatherPro main = Phone.launch().get();
		shadowOf(main).clickMenuItem(R.id.exit);
		assertTrue(main.isFinishing());
	}

	@Test
	public void cityNameOpensSettings() throws Exception {
		GWeatherPro main = Phone.launch().get();
		main.findViewById(R.id.location).performClick();
		assertEquals(WeatherPreference.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void locationMenuChoosesTheCity() throws Exception {
		ActivityController<GWeatherPro> controller = Phone.launch();
		GWeatherPro main = controller.get();
		shadowOf(main).clickMenuItem(R.id.location);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(ExpanlistLocation.class.getName(), chooser.getComponent().getClassName());

		// Pausing before the chooser opens, and resuming after it finishes, mirrors the main
		// screen going to the background and coming back. The resume reloads the weather, and
		// awaitLoad waits for that. Group 4 with child 2 is regionCity[4][2], which is "Osaka".
		// The view argument is null because onChildClick does not use it.
		controller.pause();
		ExpanlistLocation location = Robolectric.buildActivity(ExpanlistLocation.class, chooser).setup().get();
		location.onChildClick(location.getExpandableListView(), null, 4, 2, 2);
		assertTrue(location.isFinishing());
		controller.resume();
		Phone.awaitLoad();
		assertEquals("Osaka", text(main, R.id.location));
		assertEquals("雨", text(main, R.id.conditions));
	}
}
