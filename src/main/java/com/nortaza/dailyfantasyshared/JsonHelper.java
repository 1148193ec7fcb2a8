package com.nortaza.dailyfantasyshared;

import java.util.Date;

/**
 * Conversions for values as the server writes them in JSON.
 */
public class JsonHelper
{
	// .NET ticks (100 ns since 0001-01-01) at the Unix epoch.
	private static final long fTicksAtEpoch = 621355968000000000L;

	/**
	 * Turns .NET ticks into a Date; BottomDrawerHelper does the reverse when it builds history
	 * items.
	 */
	public static Date JsonDateToDate(long ticks)
	{
		// There are 10000 ticks per millisecond, so fTicksAtEpoch plus 10000000 gives Date(1000),
		// one second past the epoch.
		return new Date((ticks - fTicksAtEpoch) / 10000);
	}
}
