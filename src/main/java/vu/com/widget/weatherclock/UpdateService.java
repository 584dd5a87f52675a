/*
 * A worker thread started by onStart fetches one WeatherSet for the stored city and builds one
 * RemoteViews from it. It pushes those same views to each widget id queued by requestUpdate until
 * the queue is empty, then stops the service.
 */
package vu.com.widget.weatherclock;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.LinkedList;
import java.util.Queue;

import vu.com.weather.japan.R;
import vu.com.weatherforecast.weather.WeatherSet;
import vu.com.weatherforecast.weather.webservice.ParseException;
import vu.com.weatherforecast.weather.webservice.WeatherForecastService;

/**
 * Loads the weather for the widgets queued by requestUpdate, on a thread of its own,
 * and stops when none is left.
 */
public class UpdateService extends Service implements Runnable {
	private static final String TAG = "UpdateService";
	private static String clockModel = ConstData.DEFAULT_CLOCK_MODEL;
	/**
	 * requestUpdate and getNextUpdate both lock this queue, because ids can be added on one thread
	 * while the worker polls on another.
	 */
	private static final Queue<Integer> appWidgetIds = new LinkedList<Integer>();
	Thread thread = null;

	public static void setClockModel(String model) {
		clockModel = model;
	}

	public static void requestUpdate(int[] ids) {
		synchronized (appWidgetIds) {
			for (int id : ids) {
				appWidgetIds.add(id);
			}
		}
	}

	private static Integer getNextUpdate() {
		synchronized (appWidgetIds) {
			return appWidgetIds.poll();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Only one worker runs at a time. A start while it is alive leaves the new ids for its
		// loop to pick up.
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public void run() {
		RemoteViews views = WeatherForecastAppWidget.updateAppWidget(this, getWeather());
		// The digital clock is shown only when clockModel equals DIGITAL_CLOCK. Any other value
		// shows the analog clock.
		views.setViewVisibility(ConstData.DIGITAL_CLOCK.equals(clockModel) ? R.id.digitalclock : R.id.analogclock, View.VISIBLE);
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		Integer id;
		while ((id = getNextUpdate()) != null) {
			manager.updateAppWidget(id, views);
		}
		stopSelf();
	}

	private WeatherSet getWeather() {
		SharedPreferences config = getSharedPreferences(ConstData.PREF_FILE_NAME, Context.MODE_PRIVATE);
		String city = config.getString(ConstData.PREFS_CITY_FIELD_Key, ConstData.PREFS_CITY_KEY_DEFAULT);
		try {
			WeatherSet ws = new WeatherForecastService().getForecasts(city + ", " + getString(R.string.country));
			// A reply with one forecast day or none counts as no weather, so null is returned, as
			// after a ParseException.
			if (ws.getWeatherForecastConditions().size() > 1) {
				return ws;
			}
		} catch (ParseException e) {
			Log.e(TAG, "No weather for " + city, e);
		}
		return null;
	}
}
