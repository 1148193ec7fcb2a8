/*
 * One hourly weather reading read by Gson. getWindBaseballImg turns its WindDirection code into a
 * drawable id.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.R;
import com.google.gson.annotations.SerializedName;

public class GameWeatherSliceJson {
	// Class data members.
	@SerializedName("DateUtc")			public String DateUtc;
	@SerializedName("HourIndex")		public int HourIndex;
	@SerializedName("Temperature")		public int Temperature;
	@SerializedName("WindSpeed")		public int WindSpeed;
	@SerializedName("WindDirection")	public int WindDirection;
	@SerializedName("Precipitation")	public int Precipitation;
	@SerializedName("WeatherIcon")		public String WeatherIcon;
	
	// Class methods.
	/**
	 * Get wind direction image.
	 * 
	 * @return Baseball image representing wind direction, if applicable.
	 */
	public int getWindBaseballImg()
		{
		int imgId=0;
		// Codes 0 to 7 map in order to the wind images numbered 1 to 8. Any other value, including
		// a negative one, falls through and returns 0.
		switch (WindDirection)
			{
			case 0:	{ imgId=R.drawable.v95_icon_wind_1; break; }
			case 1:	{ imgId=R.drawable.v95_icon_wind_2; break; }
			case 2:	{ imgId=R.drawable.v95_icon_wind_3; break; }
			case 3:	{ imgId=R.drawable.v95_icon_wind_4; break; }
			case 4:	{ imgId=R.drawable.v95_icon_wind_5; break; }
			case 5:	{ imgId=R.drawable.v95_icon_wind_6; break; }
			case 6:	{ imgId=R.drawable.v95_icon_wind_7; break; }
			case 7:	{ imgId=R.drawable.v95_icon_wind_8; break; }
			}
		return imgId;
		}
	}
