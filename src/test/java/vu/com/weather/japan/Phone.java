package vu.com.weather.japan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import weatherservice.WeatherServer;

/**
 * Plays the phone's part for the tests and the start: the weather service on this machine,
 * the app's settings, and waiting for the app's own threads.
 */
public class Phone {
	private static HttpServer weatherService;

	/** Starts the weather service stand-in once, on a free loopback port, and points the app at it. */
	public static String startWeatherService() throws IOException {
		// One server serves the whole JVM; port 0 lets the system pick a free port.
		if (weatherService == null) {
			weatherService = WeatherServer.start(0, "stubs/weatherservice/weather.txt");
		}
		String url = "http://127.0.0.1:" + weatherService.getAddress().getPort() + "/ig/api";
		// The app appends the city to this, so it must end with "weather=".
		System.setProperty("weather.query", url + "?hl=en&weather=");
		return url;
	}

	/** What a text on a screen or a widget shows. */
	public static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static void setPreference(String key, String value) {
		// Mode 0 is MODE_PRIVATE.
		RuntimeEnvironment.getApplication().getSharedPreferences("vu.com.weather.japan_preferences", 0)
				.edit().putString(key, value).commit();
	}

	/** Runs what the app's threads posted to the main looper until done holds, 20 seconds at most. */
	public static void await(Callable<Boolean> done) throws Exception {
		// 400 rounds of 50 ms make the 20 seconds.
		for (int i = 0; i < 400; i++) {
			// Posted work runs before done is asked, so done sees its effects.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the app did not finish in time");
	}

	/** Waits until the main screen's loading dialog is gone. */
	public static void awaitLoad() throws Exception {
		// The main screen is expected to show a dialog while it loads.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	public static ActivityController<GWeatherPro> launch() throws Exception {
		ActivityController<GWeatherPro> main = Robolectric.buildActivity(GWeatherPro.class).setup();
		awaitLoad();
		return main;
	}

	/** Runs the service that the app started first, as the phone would, until it stops itself. */
	public static <T extends Service> T runService(Class<T> type) throws Exception {
		// This takes the next started service intent, so the app must have started one that no
		// earlier call consumed.
		T service = Robolectric.buildService(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1).get();
		await(() -> shadowOf(service).isStoppedBySelf());
		return service;
	}
}
