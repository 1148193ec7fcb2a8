package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;
import java.util.UUID;

/**
 * Static helpers shared by the screens: sizes, device id, analytics, time checks and number text.
 */
public class AppHelper
{
	/**
	 * Null until generateUniqueDeviceId runs. A random id is never stored, so each process start
	 * makes a new one.
	 */
	private static String mDeviceId = null;

	public static int convertDpToPixel(float dp, Context ctx)
	{
		// The cast drops the fraction, so 3.75 px becomes 3.
		return (int) UtilityHelper.convertDpToPixel(dp, ctx);
	}

	public static int convertDp(int dp, Context ctx)
	{
		return convertDpToPixel(dp, ctx);
	}

	/**
	 * Keeps the device's Android id for the session, or a random one where the device has none.
	 */
	public static void generateUniqueDeviceId(Context ctx)
	{
		mDeviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (mDeviceId == null || mDeviceId.length() == 0)
			mDeviceId = UUID.randomUUID().toString();
	}

	public static String getDeviceUniqueId()
	{
		return mDeviceId;
	}

	/**
	 * True when date is null or at least the given number of seconds ago.
	 */
	public static boolean hasTimeElapsed(Date date, int seconds)
	{
		// The 1000L makes the product a long, so a large second count can't overflow int.
		return date == null || new Date().getTime() - date.getTime() >= seconds * 1000L;
	}

	/**
	 * Maps value from min..max onto outMin..outMax, clamping it into min..max first; the output
	 * range may run either way.
	 */
	public static double Grade(double value, double min, double max, double outMin, double outMax)
	{
		// Equal bounds would otherwise divide by zero.
		if (max == min)
			return outMin;
		// Grade(12, 10, 20, 100, 0) gives 80. Grade(25, 10, 20, 0, 100) clamps 25 to 20 and gives
		// 100.
		double clamped = Math.max(Math.min(value, Math.max(min, max)), Math.min(min, max));
		return outMin + (clamped - min) / (max - min) * (outMax - outMin);
	}

	public static void LogAnalyticEvent(Activity activity, String event, String paramName, String paramValue)
	{
		try
		{
			Bundle params = new Bundle();
			params.putString(paramName, paramValue);
			// Any failure is reported here and never thrown to the caller.
			FirebaseAnalytics.getInstance(activity).logEvent(event, params);
		}
		catch (Exception e)
		{
			UtilityHelper.report(e);
		}
	}

	public static boolean isTabletDevice(Context context)
	{
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// The screen size constants rise with size, so this also counts any class above XLARGE.
		return size >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public static boolean isMediumTabletDevice(Activity activity)
	{
		int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 1 gives "1st", 12 gives "12th", 23 gives "23rd".
	 */
	public static String numberToReadableNumberString2(int number)
	{
		// abs gives negatives the same suffix, so -2 gives "-2nd". Last two digits of 11 to 13
		// take "th", so 112 gives "112th".
		int lastTwo = Math.abs(number) % 100;
		String suffix = "th";
		if (lastTwo < 11 || lastTwo > 13)
		{
			switch (lastTwo % 10)
			{
				case 1: suffix = "st"; break;
				case 2: suffix = "nd"; break;
				case 3: suffix = "rd"; break;
			}
		}
		return number + suffix;
	}

	/**
	 * The ordinal in brackets after a space, for appending to a name: " (3rd)".
	 */
	public static String numberToReadableNumberString(int number)
	{
		return String.format(" (%s)", numberToReadableNumberString2(number));
	}
}
