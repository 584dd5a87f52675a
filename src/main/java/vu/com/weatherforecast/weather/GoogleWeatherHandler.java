/*
 * Turns the SAX events of the weather reply into one WeatherSet. A current_conditions or
 * forecast_conditions element opens a record, and each later child element's data attribute fills
 * a field of the open record. The inCurrentConditions flag and the forecast field track which
 * record is open, and endElement clears them, so a child outside both records is ignored.
 */
package vu.com.weatherforecast.weather;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the weather service's reply: a current_conditions element and one
 * forecast_conditions element a day, each value in the data attribute of a child element.
 */
public class GoogleWeatherHandler extends DefaultHandler {

	private WeatherSet weatherSet = new WeatherSet();
	private boolean inCurrentConditions = false;
	private WeatherForecastCondition forecast = null;

	public WeatherSet getWeatherSet() {
		return weatherSet;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) {
		// Read before any name check, so a child with no data attribute is dropped by the data ==
		// null branch.
		String data = attrs.getValue("data");
		if (qName.equals("current_conditions")) {
			weatherSet.weatherCurrentCondition = new WeatherCurrentCondition();
			inCurrentConditions = true;
		} else if (qName.equals("forecast_conditions")) {
			forecast = new WeatherForecastCondition();
			// Added to the list at once, so the day is kept even when some of its children are
			// missing.
			weatherSet.weatherForecastConditions.add(forecast);
		} else if (data == null) {
			return;
		} else if (inCurrentConditions) {
			WeatherCurrentCondition current = weatherSet.weatherCurrentCondition;
			if (qName.equals("condition")) {
				current.condition = data;
			} else if (qName.equals("temp_c")) {
				current.tempCelcius = Integer.valueOf(data);
			} else if (qName.equals("temp_f")) {
				current.tempFahrenheit = Integer.valueOf(data);
			} else if (qName.equals("humidity")) {
				current.humidity = data;
			} else if (qName.equals("wind_condition")) {
				current.windCondition = data;
			}
		} else if (forecast != null) {
			if (qName.equals("day_of_week")) {
				forecast.dayofWeek = data;
			} else if (qName.equals("condition")) {
				forecast.condition = data;
			} else if (qName.equals("low")) {
				// Forecast temperatures stay strings, unlike the Integer values of the current
				// condition.
				forecast.tempMinCelsius = data;
			} else if (qName.equals("high")) {
				forecast.tempMaxCelsius = data;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("current_conditions")) {
			inCurrentConditions = false;
		} else if (qName.equals("forecast_conditions")) {
			forecast = null;
		}
	}
}
