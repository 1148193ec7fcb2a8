/*
 * Holds one game's weather as read by Gson through the SerializedName keys, and turns it into a
 * drawable resource id. getMidGameSlice sorts WeatherSlices by HourIndex in place the first time
 * it is called, then returns the third slice. getGameWeatherIcon uses that slice's WeatherIcon
 * text, or the dome image when IsDome is set. getGameWeather reads the same index without sorting,
 * so its result depends on whether getMidGameSlice has already run.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.R;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameWeatherJson {
	// Class data members.
	@SerializedName("GameId")		public int GameId;
	@SerializedName("IsDome")		public boolean IsDome;
	@SerializedName("PostponeChance")	public int PostponeChance;
	@SerializedName("WeatherSlices")public List<GameWeatherSliceJson> WeatherSlices;
	/**
	 * Transient, so Gson ignores it. It is set only after a non-null list has been sorted, so a
	 * null list is checked again on every call.
	 */
	private transient boolean mSorted=false;
	
	// Class methods.
	/**
	 * Determine whether or not this object has any weather information.
	 * 
	 * @return Whether or not this object has any weather information.
	 */
	public boolean hasWeatherInfo()
		{
		return (WeatherSlices != null && WeatherSlices.size() > 0);
		}
	
	public GameWeatherSliceJson getGameWeather()
		{
		// Takes index 2 in the list's current order. With fewer than three slices it returns null.
		return (WeatherSlices != null && WeatherSlices.size() > 2 ? WeatherSlices.get(2) : null);
		}
	
	public GameWeatherSliceJson getMidGameSlice()
		{
		if (!mSorted)
			{
			if (WeatherSlices != null)
				{
				// Sorts by ascending HourIndex in place, so anyone holding WeatherSlices also sees
				// the new order.
				Collections.sort(WeatherSlices, new Comparator<GameWeatherSliceJson>(){
					@Override
					public int compare(GameWeatherSliceJson obj1, GameWeatherSliceJson obj2)
						{
						// Determine which came first.
						if (obj1.HourIndex > obj2.HourIndex)
							return 1;
						else if (obj2.HourIndex > obj1.HourIndex)
							return -1;
						return 0;
						}
					});
				mSorted=true;
				}
			}
		// With slices at hours 0 to 4 in any order, this returns the hour-2 slice. With two or
		// fewer slices it returns null.
		return (WeatherSlices != null && WeatherSlices.size() > 2 ? WeatherSlices.get(2) : null);
		}
	
	public int getGameWeatherIcon()
		{
		// 0 stands for no icon. It stays 0 when there is no mid-game slice or when WeatherIcon
		// matches none of the names below, compared case-insensitively.
		int iconId=0;
		if (IsDome)
			{
			iconId=R.drawable.v95_icon_weather_dome;
			}
		else
			{
			GameWeatherSliceJson gwsj=getMidGameSlice();
			if (gwsj != null)
				{
				if (gwsj.WeatherIcon.equalsIgnoreCase("clear-day"))
					{
					iconId=R.drawable.v95_icon_weather_clear;
					}
				else if (gwsj.WeatherIcon.equalsIgnoreCase("clear-night"))
					{
					iconId=R.drawable.v95_icon_weather_clear_night;
					}
				else if (gwsj.WeatherIcon.equalsIgnoreCase("cloudy"))
					{
					iconId=R.drawable.v95_icon_weather_cloudy;
					}
				else if (gwsj.WeatherIcon.equalsIgnoreCase("fog"))
					{
					iconId=R.drawable.v95_icon_weather_fog;
					}
				else if (gwsj.WeatherIcon.equalsIgnoreCase("partly-cloudy-day"))
					{
					iconId=R.drawable.v95_icon_weather_partly_cloudy;
					}
				else if (gwsj.WeatherIcon.equalsIgnoreCase("partly-cloudy-night"))
					{
					iconId=R.drawable.v95_icon_weather_partly_cloud_night;
					}
				else if (gwsj.WeatherIcon.equalsIgnoreCase("rain"))
					{
					iconId=R.drawable.v95_icon_weather_rain_light;
					}
				else if (gwsj.WeatherIcon.equalsIgnoreCase("snow"))
					{
					iconId=R.drawable.v95_icon_weather_snow_light;
					}
				else if (gwsj.WeatherIcon.equalsIgnoreCase("thunderstorm") || gwsj.WeatherIcon.equalsIgnoreCase("stormy"))
					{
					iconId=R.drawable.v95_icon_weather_stormy;
					}
				else if (gwsj.WeatherIcon.equalsIgnoreCase("drizzle"))
					{
					iconId=R.drawable.v95_icon_weather_rain_drizzle;
					}
				else if (gwsj.WeatherIcon.equalsIgnoreCase("wind"))
					{
					iconId=R.drawable.weather_wind;
					}
				}
			}
		// A dome or matched icon is returned as is. An unmatched game with PostponeChance above
		// zero falls back to the stormy icon instead of 0.
		return (PostponeChance > 0 && iconId==0 ? R.drawable.v95_icon_weather_stormy : iconId);
		}
	}
