/*
 * Describes one perfect lineup for a slate as Gson reads it, and turns its Created timestamp into
 * a relative phrase for display.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class PerfectLineupJson {
    @SerializedName("Projected")
    public double Projected;

    @SerializedName("Scored")
    public double Scored;

    @SerializedName("Salary")
    public int Salary;

    @SerializedName("SlateId")
    public int SlateId;

    @SerializedName("SlateName")
    public String SlateName;

    @SerializedName("GamesCount")
    public int GamesCount;

    @SerializedName("Created")
    public String Created;

    @SerializedName("Items")
    public List<PerfectLineupItemJson> Items = null;

    /**
     * Returns an empty string when Created is null or does not match the pattern, so callers can
     * show the result directly.
     */
    public String getCreatedTime() {
        String sRet = "";
        if (Created != null) {
            // The pattern needs milliseconds and no zone suffix. The text is read in the device's
            // default time zone.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            try {
                Date dt = fmt.parse(Created);
                if (dt != null) {
                    // PrettyTime measures from the current moment, so the phrase changes from call
                    // to call.
                    PrettyTime prettyTime = new PrettyTime(new Date());
                    sRet = prettyTime.format(dt);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return sRet;
    }
}
