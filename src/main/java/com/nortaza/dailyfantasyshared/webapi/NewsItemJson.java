/*
 * Gson-mapped news entry for a player, with display helpers. getUtcDate parses PublishedUtc as a
 * UTC timestamp, and getPublishedPrettyTime turns that date into a phrase relative to the current
 * time. getNewsItemSource builds a "via" label from the numeric source.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.NewsSourceEnum;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class NewsItemJson
{
    @SerializedName("Id")
    public int Id;

    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("Importance")
    public int Importance;

    @SerializedName("Source")
    public int Source;

    @SerializedName("NewsId")
    public int NewsId;

    @SerializedName("Published")
    public String Published;

    @SerializedName("PublishedUtc")
    public String PublishedUtc;

    @SerializedName("Title")
    public String Title;

    @SerializedName("Blurb")
    public String Blurb;

    @SerializedName("Link")
    public String Link;

    @SerializedName("PlayerImage")
    public String PlayerImage;

    @SerializedName("Author")
    public String Author;

    @SerializedName("UtcTicks")
    public String UtcTicks;

    public long getUtcTicks() {

        // A missing value reads as 0; a non-numeric one makes Long.parseLong throw
        // NumberFormatException.
        if (UtcTicks != null)
            return Long.parseLong(UtcTicks);

        return 0;
    }

    public boolean mExpanded = false;

    public String getNewsItemSource()
    {
        // A negative source gives an empty label; any other value is formatted through
        // NewsSourceEnum.fromInt.
        if (Source >= 0) {
            return String.format("via %s", NewsSourceEnum.fromInt(Source));
        }

        return "";
    }

    public Date getUtcDate()
    {
        // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between calls.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date retValue = null;

        try
        {
            if (PublishedUtc != null)
                retValue = dateFormat.parse(PublishedUtc);
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }

        // A missing or unparseable timestamp falls back to the current time, so this method never
        // returns null and a bad date shows as the present moment.
        if (retValue == null)
            retValue = new Date();

        return retValue;
    }

    public String getPublishedPrettyTime()
    {
        String retValue = "";
        try
        {
            Date utcDate = getUtcDate();

            // getUtcDate never returns null, so this check always passes.
            if (utcDate != null)
            {
                // Uses the current moment as the reference, so the phrase for a given item changes
                // as time passes.
                PrettyTime pFormat = new PrettyTime(new Date());
                retValue = pFormat.format(utcDate);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return retValue;
    }
}
