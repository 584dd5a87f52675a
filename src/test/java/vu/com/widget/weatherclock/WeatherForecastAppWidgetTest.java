/*
 * Tests the home-screen widget WeatherForecastAppWidget through Robolectric's widget manager.
 * Placing it and running UpdateService fills R.layout.main with Tokyo's weather and picks the
 * analog or digital clock from the clock preference. Placing it also starts
 * AutoFindLocationService. The weather icon opens WeeklyForecast, and deleting the widget stops
 * UpdateService and clears the static timer.
 */
package vu.com.widget.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import vu.com.weather.japan.Phone;
import vu.com.weather.japan.R;
import vu.com.weatherforecast.weather.shell.WeeklyForecast;

@RunWith(RobolectricTestRunner.class)
public class WeatherForecastAppWidgetTest {
	private Application app;
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() throws Exception {
		// This also points the weather.query property at the local service, so the widget loads
		// from it.
		Phone.startWeatherService();
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	/** Places the widget and runs UpdateService as the phone would. */
	private View placeWidget() throws Exception {
		// runService builds the service from the first started intent and waits until it stops
		// itself. Only then does getViewFor return the updated views.
		int id = widgets.createWidget(WeatherForecastAppWidget.class, R.layout.main);
		Phone.runService(UpdateService.class);
		return widgets.getViewFor(id);
	}

	@Test
	public void showsTheWeatherAndTheAnalogClock() throws Exception {
		View widget = placeWidget();
		assertEquals("Tokyo", Phone.text(widget, R.id.location));
		assertEquals("18℃", Phone.text(widget, R.id.temp));
		assertEquals("20", Phone.text(widget, R.id.high));
		assertEquals("12", Phone.text(widget, R.id.low));
		// The date starts with an English short day name followed by a comma.
		assertTrue(Phone.text(widget, R.id.date).matches("(Sun|Mon|Tue|Wed|Thu|Fri|Sat), .+"));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.analogclock).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.digitalclock).getVisibility());
		// runService has already taken the first started service, UpdateService, so the next one
		// in the queue must be AutoFindLocationService.
		assertEquals(AutoFindLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void showsTheDigitalClockWhenSet() throws Exception {
		// Written to the same preferences file that Phone.setPreference uses, which is where the
		// widget reads the clock mode.
		Phone.setPreference(ConstData.PREFS_CLOCK_MODE_Key, ConstData.DIGITAL_CLOCK);
		View widget = placeWidget();
		assertEquals(View.VISIBLE, widget.findViewById(R.id.digitalclock).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.analogclock).getVisibility());
	}

	@Test
	public void iconOpensTheWeek() throws Exception {
		placeWidget().findViewById(R.id.WeatherAnim).performClick();
		Intent week = shadowOf(app).getNextStartedActivity();
		assertEquals(WeeklyForecast.class.getName(), week.getComponent().getClassName());

		ListView days = Robolectric.buildActivity(WeeklyForecast.class, week).setup().get().getListView();
		// Four rows here against three on the main screen, with tomorrow at row 1. Its condition
		// is in English, where the main screen shows Japanese.
		assertEquals(4, days.getAdapter().getCount());
		View tomorrow = days.getAdapter().getView(1, null, days);
		assertEquals("19℃-11℃\nPartly Cloudy", Phone.text(tomorrow, R.id.text));
	}

	@Test
	public void removingStopsTheServiceAndTheTimer() throws Exception {
		int id = widgets.createWidget(WeatherForecastAppWidget.class, R.layout.main);
		// Calls onDeleted directly, as the system does when the widget is removed.
		widgets.getAppWidgetProviderFor(id).onDeleted(app, new int[] { id });
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// m_serviceTimer is static, so it is shared by every provider instance; after deletion it
		// must be null.
		assertNull(WeatherForecastAppWidget.m_serviceTimer);
		// as after a restart of the process: no timer is running
		widgets.getAppWidgetProviderFor(id).onDeleted(app, new int[] { id });
	}
}
