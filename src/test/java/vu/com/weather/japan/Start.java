/*
 * Runs as a Robolectric test only to print what the app shows. It starts the local weather service
 * and stores the city from -Dcity and the format from -Dfmt. Then it opens the main screen and
 * prints its fields, any toast and the weekly rows. Last it places a widget, runs UpdateService
 * until it stops, and prints the widget's fields and its clock mode.
 */
package vu.com.weather.japan;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vu.com.widget.weatherclock.UpdateService;
import vu.com.widget.weatherclock.WeatherForecastAppWidget;

/**
 * The start: plays the phone with the weather service stand-in, opens the main screen for the
 * city -Dcity (Tokyo) in -Dfmt (Celsius), places the widget, and prints what both show.
 * Left out of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Ids read from both the main screen and the widget, so each must be a TextView in both,
	 * because Phone.text casts to TextView.
	 */
	private static final int[] SHOWN = { R.id.location, R.id.conditions, R.id.temp, R.id.high, R.id.low,
			R.id.hind, R.id.wind, R.id.date };

	@Test
	public void start() throws Exception {
		System.out.println("Weather service: " + Phone.startWeatherService());
		Phone.setPreference(GWeatherPro.KEY_CITY_LIST_PREF, System.getProperty("city", "Tokyo"));
		Phone.setPreference("PrefTempFmt", System.getProperty("fmt", "Celsius"));
		GWeatherPro main = Phone.launch().get();
		System.out.println("== Main screen");
		// Only prints a toast if one was shown, for example the not-found message for an unknown
		// city.
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		print(main.findViewById(android.R.id.content));
		ListView week = main.findViewById(R.id.weekweather);
		ListAdapter days = week.getAdapter();
		// The null check lets a failed load, with no adapter on the list, still go on to the
		// widget part.
		for (int i = 0; days != null && i < days.getCount(); i++) {
			View row = days.getView(i, null, week);
			System.out.println(Phone.text(row, R.id.textw) + ": " + Phone.text(row, R.id.text).replace('\n', ' '));
		}

		AppWidgetManager widgets = AppWidgetManager.getInstance(main);
		// createWidget inflates R.layout.main for the provider, and runService then runs the
		// UpdateService that the provider started.
		int widget = shadowOf(widgets).createWidget(WeatherForecastAppWidget.class, R.layout.main);
		Phone.runService(UpdateService.class);
		System.out.println("== Widget");
		View view = shadowOf(widgets).getViewFor(widget);
		print(view);
		// The clock whose view is visible tells the mode, so anything but a visible digital clock
		// prints as analog.
		System.out.println("clock: " + (view.findViewById(R.id.digitalclock).getVisibility() == View.VISIBLE
				? "digital" : "analog"));
	}

	private static void print(View screen) {
		for (int id : SHOWN) {
			// Each line is labelled with the id's resource entry name, such as temp or hind.
			System.out.println(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
					+ ": " + Phone.text(screen, id));
		}
	}
}
