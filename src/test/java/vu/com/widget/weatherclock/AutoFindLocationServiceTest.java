/*
 * Tests AutoFindLocationService. Its thread reads the last known network location, turns it into a
 * city through the service's geocoder, and writes that city under ConstData.PREFS_CITY_FIELD_Key.
 * Each test starts with Tokyo stored, so it can tell whether the service overwrote the city. The
 * last test checks that destroying the service ends the thread.
 */
package vu.com.widget.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AutoFindLocationServiceTest {
	private Application app;
	private SharedPreferences config;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		config = app.getSharedPreferences(ConstData.PREF_FILE_NAME, 0);
		config.edit().putString(ConstData.PREFS_CITY_FIELD_Key, "Tokyo").commit();
	}

	/** Starts the service and waits past its first round. */
	private void runFirstRound(ServiceController<AutoFindLocationService> service) throws InterruptedException {
		service.startCommand(0, 1);
		// A real sleep, not a looper idle, because the work runs on the service's own thread; this
		// makes each such test take over eleven seconds.
		Thread.sleep(11000);
	}

	@Test
	public void storesTheCityWhereThePhoneIs() throws Exception {
		Location osaka = new Location(LocationManager.NETWORK_PROVIDER);
		osaka.setLatitude(34.69);
		osaka.setLongitude(135.50);
		// Robolectric's shadows return this location for the network provider, and the geocoder
		// returns place for any coordinates, so the stored city comes from setLocality.
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, osaka);
		Address place = new Address(Locale.ENGLISH);
		place.setLocality("Osaka");
		ServiceController<AutoFindLocationService> service = Robolectric.buildService(AutoFindLocationService.class).create();
		shadowOf(service.get().geocoder).setFromLocation(Arrays.asList(place));

		runFirstRound(service);
		assertEquals("Osaka", config.getString(ConstData.PREFS_CITY_FIELD_Key, null));
	}

	@Test
	public void keepsTheCityWhenNoLocationIsKnown() throws Exception {
		// No last known location is set, so the stored Tokyo must stay.
		runFirstRound(Robolectric.buildService(AutoFindLocationService.class).create());
		assertEquals("Tokyo", config.getString(ConstData.PREFS_CITY_FIELD_Key, null));
	}

	@Test
	public void stopsFollowingWhenDestroyed() throws Exception {
		ServiceController<AutoFindLocationService> service = Robolectric.buildService(AutoFindLocationService.class).create().startCommand(0, 1);
		Thread follower = service.get().thread;
		// Destroying the service must end its thread; join waits up to two seconds before isAlive
		// is checked.
		service.destroy();
		follower.join(2000);
		assertFalse(follower.isAlive());
	}
}
