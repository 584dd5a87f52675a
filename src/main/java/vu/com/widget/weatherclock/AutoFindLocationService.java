package vu.com.widget.weatherclock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.IBinder;
import android.os.Looper;

public class AutoFindLocationService extends Service implements Runnable {

	Thread thread = null;
	@Override
	public IBinder onBind(Intent arg0) {
		System.out.println("AutoFindLocationService :: onBind");
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		System.out.println("AutoFindLocationService :: onStart");
		if(thread == null || !thread.isAlive()){
			thread = new Thread(this);
			thread.run();
		}
	}

	@Override
	public boolean stopService(Intent name) {

		boolean b = super.stopService(name);
		thread.destroy();
		System.out.println("AutoFindLocationService :: stopService");
		return b;
	}


	@Override
	public void run() {
		SharedPreferences config = getApplicationContext().getSharedPreferences(ConstData.PREF_FILE_NAME, Context.MODE_PRIVATE);
		Looper.prepare();
		while (true) {
			String originalCity = null;
			try {
				originalCity=config.getString(ConstData.PREFS_CITY_FIELD_Key, "Tokyo");
				System.out.println("originalCity: " +originalCity);
				Thread.sleep(10000); 
				
				String newCity = getNewPOILocation();
				if(!newCity.equalsIgnoreCase(originalCity) && newCity!=null && newCity.length()>=1){
					Editor editor = config.edit();
					editor.putString(ConstData.PREFS_CITY_FIELD_Key, newCity);
					editor.commit();// Set editor value to File
					String s=config.getString(ConstData.PREFS_CITY_FIELD_Key, "Tokyo");
					System.out.println("XXXXXXXXXXXXXXX: "+s);
				}
			
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println("AutoFindLocationService is running......");

		}// end of while(true)

	}

	private String getNewPOILocation() {
		
		return "Nanjing";
	}
	
}
