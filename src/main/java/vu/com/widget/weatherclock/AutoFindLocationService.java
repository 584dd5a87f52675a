/*
 * Keeps the stored city in the shared preferences file in step with the device's last known
 * position. Starting the service launches one worker thread. Every ten seconds that thread
 * reverse-geocodes the last GPS or network fix to a locality and writes it when it differs from
 * the stored city. Destroying the service interrupts the thread, which ends the loop at its next
 * sleep.
 */
package vu.com.widget.weatherclock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AutoFindLocationService extends Service implements Runnable {

	Thread thread = null;
	Geocoder geocoder = null;

	@Override
	public void onCreate() {
		super.onCreate();
		geocoder = new Geocoder(this);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		System.out.println("AutoFindLocationService :: onBind");
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		System.out.println("AutoFindLocationService :: onStart");
		// Repeated start requests reuse a running worker instead of starting a second loop.
		if(thread == null || !thread.isAlive()){
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public boolean stopService(Intent name) {

		// Stops the named service and also interrupts this service's own worker thread.
		boolean b = super.stopService(name);
		thread.interrupt();
		System.out.println("AutoFindLocationService :: stopService");
		return b;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		thread.interrupt();
	}


	@Override
	public void run() {
		SharedPreferences config = getApplicationContext().getSharedPreferences(ConstData.PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Gives the worker thread its own Looper; run executes on a fresh thread each time, so
		// prepare is called only once per thread.
		Looper.prepare();
		while (true) {
			String originalCity = null;
			try {
				originalCity=config.getString(ConstData.PREFS_CITY_FIELD_Key, "Tokyo");
				System.out.println("originalCity: " +originalCity);
				// An interrupt that arrives outside the sleep, for example during geocoding,
				// leaves the flag set and makes the next sleep throw at once, so the loop still
				// ends within one pass.
				Thread.sleep(10000); 
				
				String newCity = getNewPOILocation();
				// Empty results from getNewPOILocation are never written, and the comparison
				// ignores case, so "tokyo" does not replace "Tokyo".
				if(!newCity.equalsIgnoreCase(originalCity) && newCity!=null && newCity.length()>=1){
					Editor editor = config.edit();
					editor.putString(ConstData.PREFS_CITY_FIELD_Key, newCity);
					editor.commit();// Set editor value to File
					String s=config.getString(ConstData.PREFS_CITY_FIELD_Key, "Tokyo");
					System.out.println("XXXXXXXXXXXXXXX: "+s);
				}
			
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			System.out.println("AutoFindLocationService is running......");

		}// end of while(true)

	}

	/**
	 * Prefers the GPS fix, falls back to the network fix, and asks the Geocoder for at most one
	 * address; returns "" when there is no fix, no address or no locality, or when the lookup
	 * throws IOException.
	 */
	private String getNewPOILocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null) {
			return "";
		}
		try {
			List<Address> places = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (places != null && !places.isEmpty() && places.get(0).getLocality() != null) {
				return places.get(0).getLocality();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
}
