package vu.com.weatherforecast.weather.webservice;

/**
 * The weather service could not be reached, or its reply could not be read.
 */
public class ParseException extends Exception {

	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
