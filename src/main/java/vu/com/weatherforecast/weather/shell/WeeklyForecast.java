/*
 * Lists WeatherForecastAppWidget.fiveDaysForecast with one map a row: the adapter binds DAY and
 * ICON to the textw and icon views, and getView writes the temperature range and condition into
 * the text view.
 */
package vu.com.weatherforecast.weather.shell;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.Map;

import vu.com.weather.japan.R;
import vu.com.widget.weatherclock.WeatherForecastAppWidget;

/**
 * The week's forecast that the widget loaded, a day a row.
 */
public class WeeklyForecast extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is read from the widget's static field when the screen is created.
		setListAdapter(new SimpleAdapter(this, WeatherForecastAppWidget.fiveDaysForecast, R.layout.list_item_text_icon_text,
				new String[] { WeatherForecastAppWidget.DAY, WeatherForecastAppWidget.ICON },
				new int[] { R.id.textw, R.id.icon }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The superclass binds DAY and ICON first. R.id.text is then set by hand to high,
				// "-", low, then the condition on a second line, for example "25-18" above
				// "Sunny".
				View row = super.getView(position, convertView, parent);
				Map day = (Map) getItem(position);
				((TextView) row.findViewById(R.id.text)).setText(day.get(WeatherForecastAppWidget.HIGH) + "-"
						+ day.get(WeatherForecastAppWidget.LOW) + "\n" + day.get(WeatherForecastAppWidget.WEATHER_CONDITION));
				return row;
			}
		});
	}
}
