/*
 * Holds one projection change record whose fields Gson fills from the JSON names given in each
 * SerializedName. It turns the ChangeTime text into a Date, which is used for sorting and for a
 * relative time label.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class ProjectionChangeItem implements Comparable {

    @SerializedName("Id")
    private int mId;

    @SerializedName("PlayerId")
    private int mPlayerId;

    @SerializedName("PeriodId")
    private int mPeriodId;

    @SerializedName("OldProjection")
    private double mOldValue;

    @SerializedName("NewProjection")
    private double mNewValue;

    @SerializedName("Reason")
    private String mReason;

    @SerializedName("ChangeTime")
    private String mTime;

    @SerializedName("PlayerImage")
    public String PlayerImage;

    @SerializedName("Site")
    private int mSite;

    @Override
    public int compareTo(Object o) {
        // The arguments are reversed so that sorting puts the newest change first; both dates are
        // parsed again on every comparison.
        return ((ProjectionChangeItem)o).getUpdateDate().compareTo( getUpdateDate() );
    }

    public String getPrettyUpdateTime() {
        PrettyTime pt = new PrettyTime( new Date() );
        return pt.format( getUpdateDate() );
    }

    public Date getUpdateDate() {
        Date ret = null;
        // A ChangeTime of 19 characters or fewer is read to whole seconds, and a longer one with
        // milliseconds; the text is taken as America/Los_Angeles time.
        String d = mTime != null ? ( mTime.length() <= 19 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd'T'HH:mm:ss.SSS" ) : "yyyy-MM-dd'T'HH:mm:ss.SSS";
        SimpleDateFormat df = new SimpleDateFormat( d );
        df.setTimeZone( TimeZone.getTimeZone( "America/Los_Angeles" ));
        try {
            if( mTime != null ) {
                ret = df.parse( mTime );
            }

        } catch( Exception e ) {
            UtilityHelper.report(e );
        }

        // A null or unparseable ChangeTime becomes the current time, so such an item sorts as the
        // newest.
        if( ret == null ) {
            ret = new Date();
        }

        return ret;
    }

    public long getUpdateTime() {
        return getUpdateDate().getTime();
    }

    public int getPlayerId() {
        return mPlayerId;
    }

    public String getReason() {
        return mReason;
    }

    public double getOldProjection() {
        return mOldValue;
    }

    public double getNewProjection() { return mNewValue; }

    public int getPeriod() { return mPeriodId; }
}
