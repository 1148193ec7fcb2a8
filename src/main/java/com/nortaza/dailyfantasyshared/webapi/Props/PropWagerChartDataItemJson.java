/*
 * One chart point from JSON: a value, a date string and a game id. getUtcDate turns the date
 * string into a Date for ordering and display.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PropWagerChartDataItemJson {
    @SerializedName("V")
    public double Value;
    @SerializedName("D")
    public String Date;
    @SerializedName("G")
    public int GameId;

    /**
     * Parses the pattern yyyy-MM-dd'T'HH:mm:ss as UTC with a new formatter on each call. A null or
     * unparseable string yields the current time instead of null (parse errors go to
     * UtilityHelper.report), so the result is never null.
     */
    public Date getUtcDate() {
        SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dt = null;

        try {
            if (Date != null) {
                dt = sdfUtc.parse(Date);
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        return dt == null ? new Date() : dt;
    }
}
