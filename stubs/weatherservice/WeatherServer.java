/*
 * Stand-in for the weather service the app was written against (Google's www.google.com/ig/api),
 * which is gone. It answers GET /ig/api?hl=en&weather=City, Country with the XML that
 * GoogleWeatherHandler reads, built from a data file of one city a line (weather.txt beside
 * this file); a city that is not in the file gets a reply with no forecast.
 * Run alone: java stubs/weatherservice/WeatherServer.java PORT DATAFILE
 */
package weatherservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

	/** Serves the cities of dataFile on the loopback address; port 0 takes a free one. */
	public static HttpServer start(int port, String dataFile) throws IOException {
		Map<String, String[]> cities = new HashMap<String, String[]>();
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.isBlank()) {
				String[] fields = line.split("\\|");
				cities.put(fields[0].toLowerCase(Locale.ROOT), fields);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ig/api", exchange -> {
			String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			String place = query.substring(query.indexOf("weather=") + "weather=".length());
			String[] city = cities.get(place.split(",")[0].trim().toLowerCase(Locale.ROOT));
			byte[] body = reply(city).getBytes(StandardCharsets.ISO_8859_1);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	static String reply(String[] city) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><xml_api_reply version=\"1\"><weather>");
		if (city == null) {
			return xml.append("<problem_cause data=\"\"/></weather></xml_api_reply>").toString();
		}
		int celsius = Integer.parseInt(city[2]);
		xml.append("<current_conditions>").append(data("condition", city[1]))
			.append(data("temp_f", Long.toString(Math.round(celsius * 9 / 5.0 + 32))))
			.append(data("temp_c", city[2]))
			.append(data("humidity", "Humidity: " + city[3] + "%"))
			.append(data("wind_condition", "Wind: " + city[4])).append("</current_conditions>");
		LocalDate day = LocalDate.now();
		for (int i = 5; i < city.length; i++, day = day.plusDays(1)) {
			String[] forecast = city[i].split(",");
			xml.append("<forecast_conditions>")
				.append(data("day_of_week", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH)))
				.append(data("low", forecast[1])).append(data("high", forecast[2]))
				.append(data("condition", forecast[0])).append("</forecast_conditions>");
		}
		return xml.append("</weather></xml_api_reply>").toString();
	}

	static String data(String element, String value) {
		return "<" + element + " data=\"" + value + "\"/>";
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Weather service on http://127.0.0.1:" + server.getAddress().getPort() + "/ig/api");
	}
}
