/*
 * One live scoring event read by Gson, with total and per-event fantasy points for two scoring
 * systems. getTime parses TimeUtc as a UTC timestamp on first use and caches the result in
 * transient mDate.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LiveScoreEventJson {
	// Class data members.
	@SerializedName("EventId")			public int EventId;
	@SerializedName("GameId")			public int GameId;
	@SerializedName("PlayerId")			public int PlayerId;
	@SerializedName("PeriodId")			public int PeriodId;
	@SerializedName("TeamId")			public int TeamId;
	@SerializedName("TimeUtc")			public String TimeUtc;
	@SerializedName("EventText")		public String EventText;
	@SerializedName("GameDesc")			public String GameDesc;
	@SerializedName("GameScore")		public String GameScore;
	@SerializedName("TotalFP_DK")		public double TotalFP_DK;
	@SerializedName("TotalFP_FD")		public double TotalFP_FD;
	@SerializedName("FP_DK")			public double FP_DK;
	@SerializedName("FP_FD")			public double FP_FD;
	@SerializedName("Description")		public String Description;
	
	// Class internal pointers.
	private transient Date mDate=null;
	
	// Class utility fields.
	public transient int chatNextIndex=-1;
	/**
	 * Both indexes start at -1 and are transient, so Gson neither reads nor writes them.
	 */
	public transient int chatPreviousIndex=-1;
	
	// Class methods.
	public Date getTime()
		{
		if (mDate == null)
			{
			// The pattern has no fractional seconds or zone suffix. parse(String) stops after the
			// seconds and ignores any trailing text.
			SimpleDateFormat sdf=new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			try
				{
				// A null or empty TimeUtc leaves mDate null, so getTime returns null and retries
				// on each call. A parse failure instead caches the current time.
				if (TimeUtc != null && TimeUtc.length() > 0) mDate=sdf.parse(TimeUtc);
				}
			catch (Exception e)
				{
				mDate=new Date();
				e.printStackTrace();
				}
			}
		
		return mDate;
		}
	}
