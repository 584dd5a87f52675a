package vu.com.weatherforecast.weather;

/**
 * The forecast of one coming day as the weather service gives it.
 */
public class WeatherForecastCondition {
	String dayofWeek = "";
	String condition = "";
	String tempMinCelsius = "";
	String tempMaxCelsius = "";

	/** "Sun" to "Sat". */
	public String getDayofWeek() {
		return dayofWeek;
	}

	public String getCondition() {
		return condition;
	}

	public String getTempMinCelsius() {
		return tempMinCelsius;
	}

	public String getTempMaxCelsius() {
		return tempMaxCelsius;
	}
}
