/*
 * Picks a weather drawable for a condition name by matching keywords in its lowercase form.
 */
package vu.com.weatherforecast.weather.webservice;

import vu.com.weather.japan.R;

public class ForecastUtils {

	/**
	 * The icon for a condition name of the weather service ("Mostly Sunny", "Chance of Rain", ...).
	 */
	public static int getIconForForecast(String condition, boolean isDaytime) {
		// The tests run in order and the first match wins, so "Chance of Storm" gets the storm
		// icon and "Partly Cloudy" matches partly before cloud.
		String c = condition.toLowerCase();
		if (c.contains("storm")) {
			return R.drawable.weather_storm;
		} else if (c.contains("snow")) {
			return R.drawable.weather_snow;
		} else if (c.contains("rain") || c.contains("shower") || c.contains("drizzle")) {
			return R.drawable.weather_rain;
		} else if (c.contains("fog") || c.contains("haze")) {
			return R.drawable.weather_fog;
		} else if (c.contains("partly")) {
			return R.drawable.weather_partly_cloudy;
		} else if (c.contains("cloud") || c.contains("overcast")) {
			return R.drawable.weather_cloudy;
		} else if (c.contains("wind")) {
			return R.drawable.weather_windy;
		}
		// A name with none of the keywords, such as "Sunny" or "Clear", gets the sun by day and
		// the night icon otherwise.
		return isDaytime ? R.drawable.weather_sunny : R.drawable.weather_clear_night;
	}
}
