/*
 * Fetches a weather forecast for one city by building a query URL, streaming the response through
 * a SAX parser into a GoogleWeatherHandler, and returning the WeatherSet that handler built.
 * Network, parsing and parser-setup failures all surface as ParseException carrying the original
 * cause.
 */
package vu.com.weatherforecast.weather.webservice;

import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import vu.com.weatherforecast.weather.GoogleWeatherHandler;
import vu.com.weatherforecast.weather.WeatherSet;
import vu.com.widget.weatherclock.ConstData;

public class WeatherForecastService {
	public static final String TAG = "ForecastService";

	private static HttpClient sClient = new DefaultHttpClient();

	public WeatherSet getForecasts(String city) throws ParseException {

		// The one-argument encode uses the platform default charset and turns "New York" into
		// "New+York".
		String queryTermEncoded = URLEncoder.encode(city);
		// A "weather.query" system property, when set, replaces the default prefix from ConstData;
		// the encoded city is appended to whichever prefix is used.
		String query = System.getProperty("weather.query", ConstData.queryString)
			+ queryTermEncoded;
			
		Log.i(TAG, query);
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			     SAXParser sp = spf.newSAXParser();
			     XMLReader xr = sp.getXMLReader();
			     // Do not resolve external entities from the downloaded document
			     xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			     xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			     URL sourceUrl = new URL(query);
			     GoogleWeatherHandler gwHandler = new GoogleWeatherHandler();
			     // The handler must be registered before parse, because the result is read back
			     // from it afterwards.
			     xr.setContentHandler(gwHandler);
			     InputSource is = new InputSource(sourceUrl.openStream());
			     // Forces the byte stream to be decoded as ISO-8859-1, regardless of any encoding
			     // the document declares.
			     is.setEncoding("ISO-8859-1");
			     xr.parse(is);
			    return gwHandler.getWeatherSet();
		
		} catch (IOException e) {
			throw new ParseException("Problem calling forecast API", e);
		} catch (SAXException e) {
			throw new ParseException("Problem calling forecast API when parsing", e);
		} catch (ParserConfigurationException e) {
			throw new ParseException("Problem calling forecast API when parsing", e);
		}
	
	}
}
