/*
 * Gson fills the private fields from the JSON keys in the annotations, and getters expose them.
 * The start ticks are converted through JsonHelper and the last-updated text through
 * ISO8601DateParser; EndDateTicks has no getter.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.JsonHelper;
import com.nortaza.dailyfantasyshared.helpers.ISO8601DateParser;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Date;

/**
 * Represents a Day or Month where a line-up is being created
 */
public class PeriodJson {
    @SerializedName("Id")
    private int mId;

    @SerializedName("Name")
    private String mPeriodName;

    /**
     * The tick count as sent in JSON. Only getStartDate converts it, through
     * JsonHelper.JsonDateToDate.
     */
    @SerializedName("StartDateTicks")
    private long StartDateTicks;

    @SerializedName("EndDateTicks")
    private long EndDateTicks;

    @SerializedName("Act")
    private boolean mActive;

    /**
     * ISO 8601 text, parsed again on each call to getLastUpdated.
     */
    @SerializedName("LU")
    private String mLastUpdated;

    @SerializedName("TC")
    private int mTokenCost;

    @SerializedName("LocationName")
    private String mLocationName;

    @SerializedName("EventName")
    private String mEventName;

    public Date getStartDate() {
        return JsonHelper.JsonDateToDate(StartDateTicks);
    }

    public int getPeriodId() {
        return mId;
    }

    public String getName() {
        return mPeriodName;
    }

    /**
     * Falls back to the current time when mLastUpdated is null or fails to parse. A missing or bad
     * value therefore reads as updated just now; parse errors are printed, not thrown.
     */
    public Date getLastUpdated() {
        Date dt = new Date();
        if (mLastUpdated != null) {
            try {
                dt = ISO8601DateParser.parse(mLastUpdated);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dt;
    }

    public boolean getActive() {
        return mActive;
    }

    public int getTokenCost() {
        return mTokenCost;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public String getEventName() {
        return mEventName;
    }
}
