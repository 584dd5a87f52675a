/*
 * Shows the current weather and a list of coming days for the city saved in preferences, fetching
 * the data on a background thread and drawing it on the main thread. onCreate, onResume (after the
 * first load) and a long press on the weather image each start a thread that calls
 * GetWeatherInformation. That method stores the result in the ws field and posts a message to
 * handler. The handler closes the progress dialog and, on success, calls updateWeather to fill the
 * views and rebuild the static fiveDaysForecast list, then sets a new EfficientAdapter that reads
 * that list and the static length. Condition and weekday names are translated through index-paired
 * arrays, temperatures follow the Celsius/Fahrenheit preference, and the layout also hosts an
 * auto-refreshing ad banner.
 */
package vu.com.weather.japan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.ListPreference;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.smaato.SOMA.AdDownloader;
import com.smaato.SOMA.AdListener;
import com.smaato.SOMA.ErrorCode;
import com.smaato.SOMA.SOMABanner;
import com.smaato.SOMA.SOMAReceivedBanner;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import vu.com.weatherforecast.weather.WeatherCurrentCondition;
import vu.com.weatherforecast.weather.WeatherForecastCondition;
import vu.com.weatherforecast.weather.WeatherSet;
import vu.com.weatherforecast.weather.WeatherUtils;
import vu.com.weatherforecast.weather.shell.WeatherPreference;
import vu.com.weatherforecast.weather.webservice.ForecastUtils;
import vu.com.weatherforecast.weather.webservice.ParseException;
import vu.com.weatherforecast.weather.webservice.WeatherForecastService;

/**
 * Activity for main view, load weather information.
 *
 */
public  class GWeatherPro extends Activity implements AdListener {
    boolean adadd=false;
	boolean loadfirst=false;
	/**
	 * Static so getContext can hand it out from anywhere; it holds whichever instance ran onCreate
	 * most recently.
	 */
	private static Context mContext;
	/**
	 * Static rows for the day list, shared between updateWeather, which clears and refills it, and
	 * EfficientAdapter, which reads it; both run on the main thread.
	 */
	public static List<HashMap<String, String>> fiveDaysForecast = new ArrayList<HashMap<String, String>>();
	private ProgressDialog mProgressDialog;
	private static final String TAG = "WeatherForecast";
	  public static final String CITY_LIST_NAME = "city_list_name";
	  public static final String DAY = "day";
	  public static final String ICON = "icon";
	  public static final String HIGH  = "high";
	  public static final String LOW  = "low";
	  public static final String TEMPERATURE = "temperature";
	  public static final String WEATHER_CONDITION = "weather_condition";
	  public static final String CITY_ITEM = "city_items";
	  public static final String TODAY = "Today";
	  public static final String KEY_CITY_LIST_PREF = "cityList";
	  ListPreference mCityListPref;
	  public static final int  tickTime = 5000; // around 5 seconds
	  public static final int delayTime =0;
	  TextView viewloc;
	  /**
	   * Row count the adapter reports; it is set to fiveDaysForecast.size() at the end of
	   * updateWeather, so it stays 0 until the first successful load.
	   */
	  static int length=0;
	  ImageView iviews;
	  private SOMABanner mBanner = null;   
	   ArrayList<WeatherForecastCondition> comingDays=null;
      /**
       * Written by the background thread in GetWeatherInformation and read on the main thread by
       * handler after the message is posted, so the post comes after the write.
       */
      WeatherSet ws=null;
	  /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        
        
        mContext = this; 
        viewloc= (TextView) findViewById(R.id.location);
        viewloc.setLongClickable(true);
        // Tapping the city name opens the settings screen; coming back runs onResume, which
        // reloads with the possibly changed city.
        viewloc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent  settingsIntent = 
					      new Intent(
					          GWeatherPro.this, 
					          vu.com.weatherforecast.weather.shell.WeatherPreference.class);
					      startActivity(settingsIntent);
			}
		});
        iviews= (ImageView) findViewById(R.id.WeatherAnim);
        iviews.setLongClickable(true);
        iviews.setOnLongClickListener( new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Re-shows the dialog created in onCreate or onResume; handler dismisses it when
				// the fetch ends.
				mProgressDialog.show();
				// The network request runs off the main thread and its result comes back through
				// handler.
				Thread progress = new Thread(){
					@Override
					public void run() {
						super.run();
						GetWeatherInformation();
					}
				};
				progress.start();
				return false;
			}
		});
        mBanner = (SOMABanner) findViewById(R.id.bannerAds);
        mBanner.setMediaType(AdDownloader.MediaType.IMG);
		mBanner.addAdListener(this);
		
          // we set the background color of the banner 
        mBanner.setSOMABackgroundColor(Color.WHITE); 
        
        // we set our adSpacedId and our publisherId
        mBanner.setAdSpaceId(0); 
        mBanner.setPublisherId(0); 
        
        // We set a word (or a list of words that 
        // are relevant usually for the current screen.
        // words seperated by comma like : "news,game,career"
        mBanner.setKeywordList("football,golf,news,game,shopping,films,fastfood,music,android,iphone,mobile");
        
        // We set the search query to allow the 
        // receivation of a banner that matches
        mBanner.setSearchQuery("smaato,mobile,tech,game,shopping,films,fastfood,music,android,iphone,mobile");
        
        // if you don't want that we use the GPS 
        // to locate you, we can say this here:
        mBanner.setLocationUpdateEnabled(true);
		
		// now we also can set that we try to get a certain geo location for our banner.
        
        mBanner.setLocation(21.007, 
        		            105.843);

        mBanner.setTimerFQ(60); // 60 Sencondes before the banner get refresh
        
        mBanner.setAutoRefresh(true); // now we set that we want auto refreshing 
        
        mBanner.setAnimationType(SOMABanner.AnimationType.FADE_IN_ANIMATION);
        
        mBanner.asyncLoadNewBanner();
	
	// The dialog is shown before the thread starts, so handler finds it showing and dismisses it
	// when the result arrives.
	mProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
	Thread progress = new Thread(){
		@Override
		public void run() {
			super.run();
			GetWeatherInformation();
		}
	};
	progress.start();	
   }
    /**
	 * 	Requests the forecast for the selected city from the weather service
	 */
	public  void GetWeatherInformation(){
		// One message per call: what is 0 for failure (a parse error or too few forecast days) and
		// 1 for success.
		Message msg = new Message();
		WeatherForecastService wsService = new WeatherForecastService();
		   
		// The name matches Android's default preferences file for this package; "Tokyo" is used
		// when no city has been saved.
		SharedPreferences prefs = this.getSharedPreferences(
			    "vu.com.weather.japan_preferences", Context.MODE_PRIVATE);
			  
			  // First, determine which city is chosen
			  //  Check the city name
			  String city_name = prefs.getString(KEY_CITY_LIST_PREF, "Tokyo");
			  Log.d(TAG,"city_name is " + city_name);
			  
			  // Now send the data request to the wesbervice
			  
			 
			  ws = new WeatherSet();
			try {
				// The query is the city, a comma and space, then the country string resource.
				ws = wsService.getForecasts(city_name+", "+ getResources().getString(R.string.country));
				} catch (ParseException e) {
				e.printStackTrace();
			
				msg.what = 0;
				handler.sendMessage(msg);
				return;
			}
			
			// Success needs more than one forecast entry; with one or none, the user sees the
			// not-found toast and the views stay as they were.
			if(ws.getWeatherForecastConditions().size() > 1){
				msg.what = 1;
				handler.sendMessage(msg);
			}else{
				msg.what = 0;
				handler.sendMessage(msg);
			}
			
	
		  
	}
	
	/**
	 * Built on the main thread when the activity is created, so the no-argument Handler delivers
	 * messages on the main looper, where views may be changed.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (GWeatherPro.this.mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if(msg.what==0){
				Toast.makeText(GWeatherPro.this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
			}else{
				Log.d(TAG, "Temp is ");
				 updateWeather( getApplicationContext(),ws);
				 ListView views = (ListView) findViewById(R.id.weekweather);
				    try {
						// A new adapter on each success makes the ListView re-read length and
						// fiveDaysForecast.
						views.setAdapter(new EfficientAdapter(GWeatherPro.this));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			
		}
		
	};
	
	/**
	 * 
	 * @param context : current context
	 * @param ws: weather structure information.
	 */
	public  void updateWeather(Context context,WeatherSet ws) {
	  SharedPreferences prefs = context.getSharedPreferences(
	   "vu.com.weather.japan_preferences", Context.MODE_PRIVATE);   
	  // First, determine which city is chosen
	  //  Check the city name
	  String city_name = prefs.getString(KEY_CITY_LIST_PREF, "Tokyo");
	  Log.d(TAG,"Location is " + city_name);
	 
	  WeatherCurrentCondition curWeather = ws.getWeatherCurrentCondition();
	  // Now read the user preference -- Celsius or Fahrenheit?
	  String temperature_fmt = prefs.getString("PrefTempFmt", "Celsius");
	  Log.d(TAG,"Temp fmt is " + temperature_fmt);
	  // then update the user interface
	  TextView viewloc= (TextView) findViewById(R.id.location);
	  viewloc.setText(city_name);
	if (ws != null) {

	    Log.d(TAG, "Temp fmt is " + temperature_fmt);

	    
	    // The list is emptied before refilling so repeated loads do not pile up rows.
	    if(fiveDaysForecast == null){
			fiveDaysForecast = new ArrayList<HashMap<String,String>>();
		}
		if(fiveDaysForecast.size() >= 1){
			fiveDaysForecast.clear();
		}
		// NameJP and NameEN are paired by index, as are DayJp and DayEn; a new condition must be
		// added to both arrays at the same position.
		String[] NameJP = { "雪", "小雪", "クリア", "曇った", "霧", "ヘイズ", "小雨", "ほとんど曇り",
				"どんよりした", "一部曇り","雨","にわか雨","シャワー","雷雨","シャワーのチャンス","雪の可能性","嵐のチャンス","降水確率","晴れ","曇り時々晴れ",
				"にわか雨","霧雨","風の強い","日当たりの良い" };
		String[] NameEN = {"Snow","Light Snow","Clear", "Cloudy", "Fog", "Haze", "Light rain", "Mostly Cloudy","Overcast",
				"Partly Cloudy", "Rain","Rain Showers","Showers","Thunderstorm","Chance of Showers","Chance of Snow","Chance of Storm",
				"Chance of Rain","Mostly Sunny","Partly Sunny","Scattered Showers","Drizzle","Windy","Sunny"};
		String[] DayJp = {"日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
		String[] DayEn = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};

		
		
		TextView views = (TextView) findViewById(R.id.conditions);
		int i = 0;
		// The match ignores case, so a condition of "rain" matches NameEN[10] and shows
		// NameJP[10]; if nothing matches, the last iteration falls through and shows the raw
		// condition text.
		for (i = 0; i < NameEN.length; i++) {
			if (NameEN[i].equalsIgnoreCase(curWeather.getCondition())) {
				views.setText(NameJP[i]);
				break;
			} else if (i == NameEN.length - 1) {
				views.setText(curWeather.getCondition());
			}
		}
		    Log.d(TAG, "Temp is ");
		    String temperature="";
		   // Any format other than exactly "Celsius" shows Fahrenheit; an empty reading leaves the
		   // text empty instead of showing a bare unit sign.
		   if(temperature_fmt.equals("Celsius")){
				 if (curWeather.getTempCelcius().toString().length()>0)
					temperature =curWeather.getTempCelcius().toString()+ "℃";
			    }else{
			 	if (curWeather.getTempFahrenheit().toString().length()>0)
			    temperature =curWeather.getTempFahrenheit().toString()+ "℉";
			    }
		    TextView views1 = (TextView) findViewById(R.id.temp);
			views1.setText(temperature);
		    // d is today's row: the day label, the temperature plus the raw condition, the icon
		    // id, and the wind and humidity text.
		    HashMap<String, String> d = new HashMap<String, String>();
			d.put(GWeatherPro.DAY, getResources().getString(R.string.today)); 
	        d.put(GWeatherPro.TEMPERATURE, temperature+"          "+curWeather.getCondition());
	        int iconResource = ForecastUtils.getIconForForecast(curWeather.getCondition(), true);
	        // Rows are String maps, so the drawable id is stored as a decimal string and
	        // EfficientAdapter parses it back.
	        d.put(GWeatherPro.ICON, Integer.toString(iconResource));
		    String wind=" ";
		    String hum =" ";
		   
	        // Strips a fixed-length prefix: a value such as "Wind: N at 5 mph" becomes " N at 5
	        // mph" after substring(5), and "Humidity: 60%" becomes " 60%" after substring(9);
	        // shorter values keep the single-space default.
	        if (curWeather.getWindCondition().length()>5)
	        wind=curWeather.getWindCondition().substring(5);
	        if (curWeather.getHumidity().length()>9 )
		    hum=curWeather.getHumidity().substring(9);
	        d.put(GWeatherPro.WEATHER_CONDITION, getResources().getString(R.string.wind)+wind+"  "+getResources().getString(R.string.humi)+hum);
	        comingDays = ws.getWeatherForecastConditions(); 
	        String highT="";
	    	   String lowT ="";
	    	   WeatherForecastCondition c=null;
	    	   // The header's high and low come from the first forecast entry as bare numbers
	    	   // without a unit sign; forecast temperatures arrive in Celsius and are converted by
	    	   // WeatherUtils for Fahrenheit.
	    	   if (comingDays != null && comingDays.size() >= 1) {
	    		   c = comingDays.get(0);
	   	    	   if (temperature_fmt.equals("Celsius")) {
	   	    			highT = c.getTempMaxCelsius();
	   	    			lowT = c.getTempMinCelsius(); 		
	   	       }
	   	    	    else {
	    	    			highT = WeatherUtils.celsiusToFahrenheit(c.getTempMaxCelsius());
	    	    			lowT = WeatherUtils.celsiusToFahrenheit(c.getTempMinCelsius());
	   	    	         }
	    	   }
			    TextView views2 = (TextView) findViewById(R.id.high);
			    views2.setText(highT);
			    TextView views3 = (TextView) findViewById(R.id.low);
			    views3.setText(lowT);
			    ImageView iviews= (ImageView) findViewById(R.id.WeatherAnim);
			    iviews.setImageResource(iconResource);
			    Log.d(TAG,"Location is "+city_name+" "+highT+" "+lowT);
			    TextView views4 = (TextView) findViewById(R.id.hind);
				views4.setText(getResources().getString(R.string.humi)+hum);
				TextView views5 = (TextView) findViewById(R.id.wind);
				views5.setText(getResources().getString(R.string.wind)+wind);
				// getting current date
				if (comingDays != null && comingDays.size() >= 1) {				
				      c = comingDays.get(0);
				      // The date line joins the first forecast entry's weekday with today's date
				      // as a month abbreviation and two-digit day, formatted in the device's
				      // default locale.
				      StringBuilder nowStr = new StringBuilder(c.getDayofWeek());				      
					  SimpleDateFormat format = new SimpleDateFormat("MMM dd");				      
					  Date current_time = new Date();					 
					  nowStr.append(", ").append(format.format(current_time));				      
					  TextView views6 = (TextView) findViewById(R.id.date);
					  views6.setText(nowStr.toString());
				     
			    }
      
      // Builds one row per forecast day. The first entry's high and low go into today's map d,
      // which is not appended; each later entry gets a new map that is appended, so the list ends
      // up with one row fewer than comingDays.
      for ( i = 0; i < comingDays.size(); i++) {
   	   c = comingDays.get(i);
   	   String condition = c.getCondition();
   	   String dayofw=c.getDayofWeek();
   	   for (int j = 0; j < NameEN.length; j++) {
   			if (NameEN[j].equalsIgnoreCase(c.getCondition())) {
   				condition = NameJP[j];
   				break;
   			}
   		}
   	   // Weekday names are looked up like conditions; an unmatched day keeps its raw text.
   	   for (int k= 0; k < DayEn.length; k++) {
  			if (DayEn[k].equalsIgnoreCase(c.getDayofWeek())) {
  				dayofw = DayJp[k];
  				break;
  			}
  		}
   	    // Unlike the header, these rows carry a unit sign, for example "25℃".
   	    if(temperature_fmt.equals("Celsius")){
   	    	 highT=c.getTempMaxCelsius()+"℃";
   	    	 lowT =c.getTempMinCelsius()+"℃"; 
   	    	 Log.d(TAG,"Location is "+city_name+" "+highT+" "+lowT);
   	     }else{
   	      highT=WeatherUtils.celsiusToFahrenheit(c.getTempMaxCelsius())+"℉";
   	      lowT =WeatherUtils.celsiusToFahrenheit(c.getTempMinCelsius())+"℉"; 
   	      Log.d(TAG,"Location is "+city_name+" "+highT+" "+lowT);
   	     }
   	   if(i==0){
   		   d.put(LOW, lowT);  d.put(HIGH, highT);}
   	   else{
   	    d = new HashMap<String, String>();
        d.put(LOW, lowT);  d.put(HIGH, highT);  d.put(DAY, dayofw); 
        d.put(ICON, Integer.toString(ForecastUtils.getIconForForecast(c.getCondition(), true)));
        d.put(WEATHER_CONDITION, condition);  
        fiveDaysForecast.add(d);}}
    
      // The adapter's count follows this value; with three forecast entries it becomes 2.
      length= fiveDaysForecast.size();
	           }  
	// Marks the first load as done, so onResume starts refetching from now on.
	loadfirst=true;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	 @Override
     public void onResume() {    	 
         super.onResume();
      	 // Skipped on the resume right after onCreate, which has already started a fetch; later
      	 // resumes, such as returning from settings, fetch again.
      	 if(loadfirst==true){
       	mProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
    	Thread progress = new Thread(){
    		@Override
    		public void run() {
    			super.run();
    			GetWeatherInformation();
    		}
    	};
    	progress.start();
    	 }
   	 }
	
	  // Adapter for  get weather condition per day
  private static class EfficientAdapter extends BaseAdapter {
      private LayoutInflater mInflater;

      public EfficientAdapter(Context context) throws IOException {
          mInflater = LayoutInflater.from(context);
      }

      public int getCount() {			
 		return length;
 	
      }

      public Object getItem(int position) {
          // Returns the position itself rather than the row map.
          return position;
      }

      public long getItemId(int position) {
          return position;
      }

      public View getView(int position, View convertView, ViewGroup parent) {
          ViewHolder holder;
          // Inflates a row only when no recycled view is offered, and caches its child views in a
          // ViewHolder tag so later calls skip findViewById.
          if (convertView == null) {
              convertView = mInflater.inflate(R.layout.list_item_text_icon_text, null);
              holder = new ViewHolder();
              holder.textw = (TextView) convertView.findViewById(R.id.textw);
              holder.text = (TextView) convertView.findViewById(R.id.text);
              holder.icon = (ImageView) convertView.findViewById(R.id.icon);
              Log.i(TAG, "add" + fiveDaysForecast.get(position).get(ICON));
              
              convertView.setTag(holder);
          } else {
              holder = (ViewHolder) convertView.getTag();
          }
          holder.textw.setText(fiveDaysForecast.get(position).get(DAY)); 
          // Shows "high-low" on the first line and the condition on the next.
          holder.text.setText( fiveDaysForecast.get(position).get(HIGH)+"-"+ fiveDaysForecast.get(position).get(LOW)+"\n"+
        		  fiveDaysForecast.get(position).get(WEATHER_CONDITION));
          holder.icon.setImageResource(Integer.parseInt(fiveDaysForecast.get(position).get(ICON)));
          return convertView;
      }

      static class ViewHolder {
          TextView textw;
          TextView text;
          ImageView icon; 
      }
  }
	  /**
     * Create the menu for this activity
     */
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.mainapp, menu);
        return true;
    }
    
    /**
     * Callback function:  called when user selects an item from the options menu
     */
  	@Override
  	public boolean onOptionsItemSelected(MenuItem item) {
  		boolean retval = true;
  		// The location item opens ExpanlistLocation and exit closes this activity; any other item
  		// goes to the default handling.
  		switch (item.getItemId()) { 
  			
  			
  			
  		 	case R.id.location : {
  		 		
  		 		Log.i("LOC", "sssssssssssssssss");
  				Intent loc= new Intent(this, vu.com.weather.japan.ExpanlistLocation.class);
  				startActivity(loc);    
  				break;
  			}	
  		 	case R.id.exit: {
  		 		finish();
  				break;
  			}
  		 	 default: {
  		 		retval = super.onOptionsItemSelected(item);
  		 		break;
  			}
  		}
  		return retval;
  	}
   /**
    * Both ad callbacks are empty; the banner loads and refreshes on its own.
    */
   public void onFailedToReceiveAd(AdDownloader downloader,
			ErrorCode errorCode) {
	}

	public void onReceiveAd(AdDownloader downloader,
			SOMAReceivedBanner banner) {
	}
	
   
	/**
	 * Returns the activity stored in onCreate; it is null before any onCreate has run.
	 */
	public static Context getContext() {
		return mContext;
	}
	
	
}
