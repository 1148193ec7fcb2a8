/*
 * Gson fills Date from the D key and ADP from the V key, and dateFromDay turns a year and
 * day-of-year pair into an MM/dd label.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

//ADP history entry with day *index* and adp
public class AdpMiniEntry {
    @SerializedName("D")
    public int Date;
    public Date day;

    @SerializedName("V")
    public double ADP;

    /**
     * Starts from the current instant, replaces its year and day of year, and formats the result
     * in the calendar's own time zone, so day 32 gives 02/01. The default lenient Calendar rolls a
     * day past the year's end into the next year. Only the arguments are used, and the day
     * parameter hides the day field.
     */
    public String dateFromDay(int yr, int day) {
        String prettyDate = null;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, yr);
        calendar.set(Calendar.DAY_OF_YEAR, day);
        TimeZone tz = calendar.getTimeZone();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            sdf.setTimeZone(tz);
            prettyDate = sdf.format(calendar.getTime());
        } catch (Exception e) {
            // Any formatting failure is reported and yields ??? rather than null.
            UtilityHelper.report(e);
            prettyDate = "???";
        }
        return prettyDate;
    }

}
