package vu.com.weatherforecast.weather;

/**
 * Today's weather as the weather service gives it.
 */
public class WeatherCurrentCondition {
	String condition = "";
	Integer tempCelcius = null;
	Integer tempFahrenheit = null;
	String windCondition = "";
	String humidity = "";

	public String getCondition() {
		return condition;
	}

	public Integer getTempCelcius() {
		return tempCelcius;
	}

	public Integer getTempFahrenheit() {
		return tempFahrenheit;
	}

	/** Like "Wind: N at 5 mph". */
	public String getWindCondition() {
		return windCondition;
	}

	/** Like "Humidity: 50%". */
	public String getHumidity() {
		return humidity;
	}
}
