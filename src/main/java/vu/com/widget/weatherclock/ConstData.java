/*
 * Holds the preference file name, keys and defaults that the widget and settings code share, along
 * with the forecast query prefix, the temperature format names and two string tables read by
 * index. The index lookups do no bounds checking of their own, so callers must keep each index
 * inside the array it reads.
 */
package vu.com.widget.weatherclock;

public class ConstData {
	/**
	 * Despite its name, AutoFindLocationService uses this key to read and write the single current
	 * city.
	 */
	public static final String PREFS_CITY_FIELD_Key = "cityList";
	public static final String PREFS_COUNTRY_FIELD_Key = "Country";
	public static final String PREFS_CITY_KEY_DEFAULT = "Tokyo";
	public static final String PREFS_COUNTRY_KEY_DEFAULT = "Japan";
	public static final String PREF_FILE_NAME = "vu.com.weather.japan_preferences";
	public static final String PREFS_TEMPERATURE_FMT_FIELD_Key = "PrefTempFmt";
	public static final String PREFS_TEMPERATURE_FMT_DEFAULT = "Celsius";
	
	public static final String PREFS_CLOCK_MODE_Key = "clockmode";
	public static final String ANALOG_CLOCK="AnalogClock";
	public static final String DIGITAL_CLOCK="DigitalClock";
	public static final String DEFAULT_CLOCK_MODEL=ANALOG_CLOCK;
	
	public static final String UPDATE_INTERVAL="update_interval";
	public static final String DEFAULT_UPDATE_INTERVAL="30";
	
	
	/**
	 * WeatherForecastService appends the URL-encoded city name to this prefix.
	 */
	public final static String queryString = "http://www.google.com/ig/api?hl=en&weather=";
	public static final String [] tempFmtCode = {"Celsius","Fahrenheit"};
	
	/**
	 * Valid for 0 to 36; an index outside cityCode throws ArrayIndexOutOfBoundsException.
	 */
	public static String getCityCodeByIndex(int index) {
		return cityCode[index];
	}
	
	/**
	 * Valid for 0 to 15 only, since city has 16 items while cityCode has 37, so an index valid for
	 * one table is not always valid for the other.
	 */
	public static String getCityNameByIndex(int index) {
		return city[index];
	}
	
	
	public static final String[] cityCode = {
		"39930000,116279998",
		"31399999,121470001",
		"39099998,117169998",
		"29520000,106480003",
		"39669998,118150001",
		"38029998,114419998",
		"38900001,121629997",
		"45750000,126769996",
		"20030000,110349998",
		"43900001,125220001",
		"28229999,112870002",
		"30670000,104019996",
		"26079999,119279998",
		"23129999,113319999",
		"26579999,106720001",
		"30229999,120169998",
		"31870000,117230003",
		"40819999,111680000",
		"36680000,116980003",
		"25020000,102680000",
		"29657589,91132050",
		"36040000,103879997",
		"28600000,115919998",
		"32000000,118800003",
		"22819999,108349998",
		"36069999,120330001",
		"22549999,114099998",
		"41770000,123430000",
		"37779998,112550003",
		"43779998,87620002",
		"30620000,114129997",
		"34299999,108930000",
		"36619998,101769996",
		"24479999,118080001",
		"34279998,117150001",
		"38479999,106220001",
		"34720001,113650001"};

	public static final String [] city = {
		"Baden-W\u00fcrttemberg",
		"Bavaria",
		"Berlin",
		"Brandenburg",
		"Bremen",
		"Hamburg",
		"Hesse",
		"Mecklenburg-Vorpommern",
		"Lower Saxony",
		"North Rhine-Westphalia",
		"Rhineland-Palatinate",
		"Saarland",
		"Saxony",
		"Saxony-Anhalt",
		"Schleswig-Holstein",
		"Thuringia"
	};
}
