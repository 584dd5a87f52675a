/*
 * Runs a home-screen weather and clock widget. onUpdate attaches click intents, reads the clock
 * mode from shared preferences, pushes a first layout, queues the widget ids with UpdateService,
 * and starts that service and AutoFindLocationService. The static updateAppWidget turns a
 * WeatherSet into RemoteViews and, as a side effect, refills the static fiveDaysForecast list with
 * one map per day. A static Timer and TimerTask pair is created by fixServices and torn down by
 * stopClockService from onDeleted.
 */
package vu.com.widget.weatherclock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import vu.com.weather.japan.R;
import vu.com.weatherforecast.weather.WeatherCurrentCondition;
import vu.com.weatherforecast.weather.WeatherForecastCondition;
import vu.com.weatherforecast.weather.WeatherSet;
import vu.com.weatherforecast.weather.WeatherUtils;
import vu.com.weatherforecast.weather.webservice.ForecastUtils;

public class WeatherForecastAppWidget extends AppWidgetProvider {
	private static final String TAG = "WeatherForecastAppWidget";
    private static final String CLOCK_CONFIG = "android.appwidget.action.APPWIDGET_CLOCK_CONFIGURE";
    private static final String WEATHER_CONFIG = "android.appwidget.action.APPWIDGET_WEA_CONFIGURE";
    /**
     * Static, so it is shared by every provider instance; null means no timer is running.
     */
    static Timer m_serviceTimer = null;
    /**
     * While both static fields are set, each tick's call to fixServices finds them non-null and
     * returns without changing anything.
     */
    static RunUpdateService m_serviceTask = null;


   
    /**
     * Period in milliseconds between timer ticks; delayTime makes the first tick fire at once.
     */
    public static final int tickTime  = 5000;   // 5 second
    public static final int delayTime = 0;  // immediate

    //widget data format
    public static final String WEATHER_CONDITION 	= "weather_condition";	
    public static final String TEMPERATURE 		 	= "temperature"; 
    public static final String DAY					= "day";
    public static final String ICON					= "icon";
    public static final String HIGH					= "high";
    public static final String LOW					= "low";
    public static final String TODAY					= "Today";	
    
    
    /**
     * Raw list of maps keyed by the constants above, rebuilt by updateAppWidget; entry 0, when
     * present, is today.
     */
    public static List fiveDaysForecast = new ArrayList();
    
    /**
     * Creates the task and timer lazily, so the task keeps the context from the first call and
     * later contexts are ignored. Both must be null again before a new timer is built, because a
     * java.util.Timer cannot schedule a cancelled task.
     */
    public void fixServices(Context context) {
    	    	
        if (m_serviceTask==null) {
            m_serviceTask = new RunUpdateService();
            m_serviceTask.context = context;
        }
        if (m_serviceTimer==null) {
            m_serviceTimer = new Timer();
            m_serviceTimer.schedule(m_serviceTask, delayTime, tickTime);
        }
    }
    /**
     * Cancels first, then nulls both fields so the next fixServices call builds a fresh pair
     * instead of reusing cancelled objects.
     */
    public void stopClockService(Context context) {
        if (m_serviceTask!=null) m_serviceTask.cancel();
        if (m_serviceTimer!=null) m_serviceTimer.cancel();
        m_serviceTask = null;
        m_serviceTimer = null;
    }
    
    /**
     * Inner, non-static class, so each task holds a reference to the provider instance that
     * created it.
     */
    class RunUpdateService extends TimerTask {
        public Context context=null;
        
        public RunUpdateService() {
        }

        @Override
        public void run() {
        	// Runs on the Timer's background thread, not the main thread.
        	fixServices(context);
        }
    }
    
    @Override
    public void onUpdate(Context context,
            AppWidgetManager appWidgetManager, int[] appWidgetIds) {

    	fixServices(context);
    	
        // With null ids, falls back to every id registered for this provider class.
        if (appWidgetIds == null) {
            appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                    WeatherForecastAppWidget.class));
        }
        // Build the widget update for today
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.main);
        AppWidgetManager gm = AppWidgetManager.getInstance(context) ;
    		     
       //set the weather pending intent	
       Intent wsIntent = new Intent(context,vu.com.weatherforecast.weather.shell.WeeklyForecast.class);
       // Request code 0 and flags 0, so an equal intent yields the same PendingIntent rather than
       // a new one.
       PendingIntent wsPi =	PendingIntent.getActivity(context, 0, wsIntent, 0);
       views.setOnClickPendingIntent(R.id.WeatherAnim, wsPi); 
  //set location pending intent

        Intent prefIntent = new Intent(context,vu.com.weatherforecast.weather.shell.WeatherPreference.class);
        PendingIntent prefPi =	PendingIntent.getActivity(context, 0, prefIntent, 0);
        views.setOnClickPendingIntent(R.id.location, prefPi);
        
        //read the default value from preference if it is null
		PreferenceManager
				.setDefaultValues(
						context,
						R.xml.preferences,
						false);
	    // setDefaultValues with false writes defaults only for keys never set, so this read sees a
	    // stored value. The literal fallback is used only if the preference XML lacks the key.
	    SharedPreferences config = context.getSharedPreferences("vu.com.weather.japan_preferences", Context.MODE_PRIVATE);
	    String clock = config.getString("clockmode", "AnalogClock");
	    Log.d(TAG, "clock is " + clock);
	    // Set before requestUpdate so the service builds its views with the current clock mode.
	    UpdateService.setClockModel(clock);
	    
        //update the widget
    	gm.updateAppWidget(appWidgetIds, views);
        //request for widget update (with weather update)
    	UpdateService.requestUpdate(appWidgetIds);
        
        // Explicit intent by class; starting an already running service delivers the intent again
        // rather than creating a second instance.
        Intent widgetUpdate = new Intent();
        widgetUpdate.setClass(context, UpdateService.class);
        context.startService(widgetUpdate);    	
        context.startService(new Intent(context, AutoFindLocationService.class));
    }
    
    /**
     * Builds but does not push the views; callers must pass them to AppWidgetManager. With a null
     * set it returns an empty layout and leaves fiveDaysForecast untouched.
     */
    public static RemoteViews updateAppWidget(Context context, WeatherSet ws)
    {   
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.main);
    	
        //we read the city and temperature format from preference
        SharedPreferences config = context.getSharedPreferences("vu.com.weather.japan_preferences", Context.MODE_PRIVATE);
	    String city_name = config.getString("cityList", "Tokyo");
	    Log.d(TAG, "Location is " + city_name);
	    String temperature_fmt = config.getString("PrefTempFmt", "Celsius");
	    Log.d(TAG, "Temp fmt is " + temperature_fmt);
	    
	    if(ws == null)
	    {
	    	return views;
	    }
	    
	    // Clears the previous run's entries so repeated updates do not append duplicates.
	    if (fiveDaysForecast == null) 
    	{
    		fiveDaysForecast = new ArrayList();
    	}else if(fiveDaysForecast.size()>=1)
    	{
    		fiveDaysForecast.clear();
    	}      
	    
	    //get today's weather
	    WeatherCurrentCondition curWeather = ws.getWeatherCurrentCondition(); 
	    views.setTextViewText(R.id.conditions, curWeather.getCondition());
  	    views.setTextViewText(R.id.location, city_name);
  	    
	    String temperature ;
  	    String high = "";
  	    String low = "";
  	    // Any preference value other than exactly "Celsius" takes the Fahrenheit branch.
  	    if(temperature_fmt.equals("Celsius"))
  	    {
  	    	temperature = curWeather.getTempCelcius().toString() + (char)0x2103;
  	    } else 
  	    {
  	    	temperature = curWeather.getTempFahrenheit().toString() + (char) 0x2109;  
  	    }
  	    views.setTextViewText(R.id.temp, temperature);
  	    
  	   //merge the current weather into the forecast table
	    Map nowForecast = new HashMap();
	    nowForecast.put(DAY, TODAY);
	    // Today's row packs temperature and condition into one text field, separated by spaces.
	    nowForecast.put(TEMPERATURE, temperature + "          " 
	    								+ curWeather.getCondition());
	    int icon = ForecastUtils.getIconForForecast(curWeather.getCondition(), true);
	    nowForecast.put(ICON, icon);
	    nowForecast.put(WEATHER_CONDITION, curWeather.getWindCondition() + "  " 
	    									+ curWeather.getHumidity());

	    ArrayList<WeatherForecastCondition> daySet =
	        ws.getWeatherForecastConditions();
  	    
  	    // The header high and low come from forecast day 0 without a unit suffix; with no forecast
  	    // days both stay empty strings.
  	    if(daySet!=null && daySet.size()>=1)
  	    {
  	      	//Set the high and low temp
  	        WeatherForecastCondition wfc = daySet.get(0);
  	        if(temperature_fmt.equals("Celsius"))
  	        {
  	    	  high = wfc.getTempMaxCelsius();
  	    	  low  = wfc.getTempMinCelsius();
  	        }else
  	        {
  	    	  high = WeatherUtils.celsiusToFahrenheit(wfc.getTempMaxCelsius());
  	    	  low = WeatherUtils.celsiusToFahrenheit(wfc.getTempMinCelsius());
  	    	}
  	    }
  	    views.setTextViewText(R.id.high, high);
  	    views.setTextViewText(R.id.low, low);
  	    
  	    //set weather icon
  	 	views.setImageViewResource(R.id.WeatherAnim, icon);
  	 	//Set date today
  	 	
  	    if(daySet!=null && daySet.size()>=1)
  	    {
  	    	
  	    	WeatherForecastCondition wfc = daySet.get(0);
 	    	StringBuilder nowStr = new StringBuilder();
 	    	nowStr.append(wfc.getDayofWeek());
 	    	// The weekday comes from forecast day 0 but the month and day come from the device
 	    	// clock, giving for example "Mon, Jan 05" in the default locale.
 	    	SimpleDateFormat format = new SimpleDateFormat("MMM dd");
    	    Date current_time = new Date();
	    	nowStr.append(", ");
 	    	nowStr.append(format.format(current_time));
 	    	views.setTextViewText(R.id.date, nowStr.toString());
  	    }
  	    
  	    //save to all days forecast
  	    for(int i = 0; daySet != null && i < daySet.size();i++)
  	    {
	    	// Unlike the header values, the list entries get the unit character appended.
	    	WeatherForecastCondition wfc = daySet.get(i);
	  	   	 if(temperature_fmt.equals("Celsius"))
	  	     {
		    	 high = wfc.getTempMaxCelsius() + (char)0x2103 + "";
		    	 low = wfc.getTempMinCelsius() + (char)0x2103 + "";
	  	     } else 
	  	     {
	  	    	 high = WeatherUtils.celsiusToFahrenheit(wfc.getTempMaxCelsius())  + (char) 0x2109 + "";  
	  	    	 low = WeatherUtils.celsiusToFahrenheit(wfc.getTempMinCelsius())  + (char) 0x2109 + ""; 
	  	     }
  	    	// Day 0 reuses today's map, so entry 0 carries current conditions plus day 0's high
  	    	// and low. Later days take their icon and condition from the forecast. With a null or
  	    	// empty day set, nothing is added, not even today.
  	    	if(i ==0)
  	    	{
		    	nowForecast.put(LOW, low);
		    	nowForecast.put(HIGH, high);	    	
	  	    	fiveDaysForecast.add(nowForecast);
  	    	} 
  	    	else	{
	  		    Map nDayForecast = new HashMap();
	  		    nDayForecast.put(LOW, low);
	  		    nDayForecast.put(HIGH, high);
			    nDayForecast.put(DAY, wfc.getDayofWeek());
			    nDayForecast.put(ICON, 
			    		ForecastUtils.getIconForForecast(wfc.getCondition(), true));
		  	    nDayForecast.put(WEATHER_CONDITION, wfc.getCondition());
		  	    fiveDaysForecast.add(nDayForecast);
	  	    }
  	    }
	    return views;
    }
    

    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    	// Stops UpdateService and the shared timer whenever any ids are deleted; the ids passed in
    	// are not consulted.
    	Log.i(TAG, "Stopping the UpdateService....");
        Intent widgetUpdate = new Intent();
        widgetUpdate.setClass(context, UpdateService.class);
        //stop the services
        context.stopService(widgetUpdate);
        //stop the timer
        stopClockService(context);
        Log.i(TAG, "Stopped the UpdateService.");
    }

}
