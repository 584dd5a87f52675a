/*
 * Persists and restores the city list of a ListPreference as two comma-joined strings in the
 * private preferences file named after WeatherPreference, with display names under "city_items"
 * and values under "city_list_name". Saving and both load methods share those keys and that
 * format, so they must change together. Both loaders fall back to the same built-in city list for
 * each key when nothing is stored yet. addCity normalizes a name, appends it only when it is
 * absent, and saves straight away.
 */
package vu.com.weatherforecast.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;

import vu.com.weather.japan.GWeatherPro;
import vu.com.weatherforecast.weather.shell.WeatherPreference;

public class CityListPropertyUtil {


	public static void saveCityListForPreferences(ListPreference lp){

		// Each item is followed by a comma, so ["Tokyo","Osaka"] becomes "Tokyo,Osaka,"; a name
		// that itself contains a comma would come back as two items.
		CharSequence [] entryValues = lp.getEntryValues();
		String entryValuesForPreferences="";
		for(int i=0;i<entryValues.length;i++){
			entryValuesForPreferences +=entryValues[i]+",";
		}

		CharSequence [] entries = lp.getEntries();

		String entriesForPreferences = "";
		for(int i=0;i<entries.length;i++){
			entriesForPreferences +=entries[i]+",";
		}
		// Goes through the static WeatherPreference.wp instance, so that activity must exist
		// whenever this runs.
		SharedPreferences preferences = WeatherPreference.wp.getPreferences(Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putString("city_items", entriesForPreferences);
	    editor.putString("city_list_name", entryValuesForPreferences);
	    editor.commit(); 

	}

	public static void loadCityListForPreferences(ListPreference mCityListPref,WeatherPreference weatherPreference){

		SharedPreferences preferences = weatherPreference.getPreferences(Context.MODE_PRIVATE); 
		String entries= preferences.getString("city_items", "Chiba,Fukuoka,Hamamatsu,Hiroshima,Kawasaki,Kitaky\u016bsh\u016b,K\u014dbe,Kumamoto,Ky\u014dto,Nagoya,Niigata,Osaka,Sagamihara,Saitama,Sakai,Sapporo,Sendai,Shizuoka,Tokyo,Yokohama");
		// split drops trailing empty strings, so the trailing comma written by saving adds no
		// item; a stored empty string still yields one empty item.
		String [] str = entries.split(",");
		CharSequence [] list = new CharSequence[str.length];
		for(int i=0;i<list.length;i++){
			list[i]=str[i];
		}
		mCityListPref.setEntries(list);
		
		// Uses the same default as the entries, so entries and values line up one to one before
		// anything has been saved.
		entries= preferences.getString("city_list_name", "Chiba,Fukuoka,Hamamatsu,Hiroshima,Kawasaki,Kitaky\u016bsh\u016b,K\u014dbe,Kumamoto,Ky\u014dto,Nagoya,Niigata,Osaka,Sagamihara,Saitama,Sakai,Sapporo,Sendai,Shizuoka,Tokyo,Yokohama");
		str = entries.split(",");
		list = new CharSequence[str.length];
		for(int i=0;i<list.length;i++){
			list[i]=str[i];
		}
		mCityListPref.setEntryValues(list);

	}
	
	/**
	 * Reads the same keys with the same defaults as loadCityListForPreferences, but through a
	 * GWeatherPro context instead of the WeatherPreference activity.
	 */
	public static void loadCityListMyWeather(ListPreference mCityListPref,GWeatherPro gWeatherPro){
		
		SharedPreferences preferences = gWeatherPro.getSharedPreferences(WeatherPreference.class.getName(), Context.MODE_PRIVATE); // the file that saveCityListForPreferences writes
		String entries= preferences.getString("city_items", "Chiba,Fukuoka,Hamamatsu,Hiroshima,Kawasaki,Kitaky\u016bsh\u016b,K\u014dbe,Kumamoto,Ky\u014dto,Nagoya,Niigata,Osaka,Sagamihara,Saitama,Sakai,Sapporo,Sendai,Shizuoka,Tokyo,Yokohama");
		String [] str = entries.split(",");
		CharSequence [] list = new CharSequence[str.length];
		for(int i=0;i<list.length;i++){
			list[i]=str[i];
		}
		mCityListPref.setEntries(list);
		
		entries= preferences.getString("city_list_name", "Chiba,Fukuoka,Hamamatsu,Hiroshima,Kawasaki,Kitaky\u016bsh\u016b,K\u014dbe,Kumamoto,Ky\u014dto,Nagoya,Niigata,Osaka,Sagamihara,Saitama,Sakai,Sapporo,Sendai,Shizuoka,Tokyo,Yokohama");
		str = entries.split(",");
		list = new CharSequence[str.length];
		for(int i=0;i<list.length;i++){
			list[i]=str[i];
		}
		mCityListPref.setEntryValues(list);


	}

	public static boolean addCity(ListPreference mCityListPref,String newCity){

		//Make the new city with upper case first charactor
		String s = makeCityNameFirstCapital(newCity); 

		CharSequence [] entry = mCityListPref.getEntries();
		CharSequence [] value = mCityListPref.getEntryValues();
		int i;
		// Matches against display names only and ignores case, so "tokyo" counts as already
		// present when "Tokyo" is listed.
		for(i=0;i<entry.length;i++){
			if(entry[i].toString().equalsIgnoreCase(s))
				break;
		}
		if(i==entry.length){

			// Expects at least as many values as entries, because both copies are indexed up to
			// entry.length.
			CharSequence [] entry_new = new CharSequence [entry.length+1] ;
			CharSequence [] value_new = new CharSequence [value.length+1] ;

			for(int j=0;j<entry.length;j++){
				entry_new[j]=entry[j];
				value_new[j]=value[j];
			}

			// The normalized name serves as both the display name and the value.
			entry_new[entry.length]=s;
			value_new[entry.length]=s;
			mCityListPref.setEntries(entry_new);
			mCityListPref.setEntryValues(value_new);
			// Persists immediately; the method returns true only when an item was appended.
			saveCityListForPreferences(mCityListPref);
			return true;
		}
		return false;
	}


	public static String makeCityNameFirstCapital(String s) {

		if ( s == null ) {
			s = "";
		}
		// Splitting on single spaces leaves empty pieces for repeated spaces, which are skipped,
		// so "  new   YORK" gives "New York"; toUpperCase and toLowerCase use the default locale.
		String [] list = s.split(" ");
		s="";
		for(int i=0;i<list.length;i++){
			if(list[i].length()==0)
				continue;
			s +=(""+list[i].charAt(0)).toUpperCase();
			if(list[i].length()>1)
				s += list[i].substring(1).toLowerCase();
			s +=" ";
		}
		// trim removes the space appended after the last word; null or blank input returns "".
		return s.trim();
	}

}
