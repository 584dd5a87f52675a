/*
 * Converts a Celsius string to rounded Fahrenheit: "20" gives 68.
 */
package vu.com.weatherforecast.weather;

public class WeatherUtils {

	public static String celsiusToFahrenheit(String celsius) {
		return Long.toString(Math.round(Double.parseDouble(celsius) * 9 / 5 + 32));
	}
}
