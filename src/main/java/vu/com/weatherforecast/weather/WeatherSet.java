package vu.com.weatherforecast.weather;

import java.util.ArrayList;

/**
 * The weather of one city: today's condition and the coming days' forecasts.
 */
public class WeatherSet {
	WeatherCurrentCondition weatherCurrentCondition = null;
	ArrayList<WeatherForecastCondition> weatherForecastConditions = new ArrayList<WeatherForecastCondition>();

	public WeatherCurrentCondition getWeatherCurrentCondition() {
		return weatherCurrentCondition;
	}

	public ArrayList<WeatherForecastCondition> getWeatherForecastConditions() {
		return weatherForecastConditions;
	}
}
