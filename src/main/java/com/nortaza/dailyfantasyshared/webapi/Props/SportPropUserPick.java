/*
 * Holds one user's pick on a prop wager as Gson reads it from JSON, with the chosen side and the
 * settled result as enums. setOverUnder replaces the selection and raises mChanged, which Gson
 * leaves out because the field is transient, so the flag exists only on the client.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

public class SportPropUserPick {


    @SerializedName("SportPropWagerId")
    public int mSportPropWagerId;

    @SerializedName("UserId")
    public int mUserId;

    @SerializedName("Id")
    public int Id;

    @SerializedName("PeriodId")
    public int mPeriodId;

    @SerializedName("UserSelection")
    public SportPropWagerResultEnum mUserSelection;

    @SerializedName("Result")
    public SportPropProjectionResultEnum mResult;

    /**
     * Once set, it stays true, because nothing in this class clears it.
     */
    public transient boolean mChanged = false;

    public int getSportPropWagerId()
    {
        return mSportPropWagerId;
    }

    public int getUserId()
    {
        return mUserId;
    }

    public int getId()
    {
        return Id;
    }

    public int getPeriodId()
    {
        return mPeriodId;
    }

    public SportPropWagerResultEnum getUserSelection()
    {
        return mUserSelection;
    }

    public SportPropProjectionResultEnum getResult()
    {
        return this.mResult;
    }

    public void setOverUnder(SportPropWagerResultEnum resultVal)
    {
        mUserSelection = resultVal;
        mChanged = true;
    }
    public SportPropWagerResultEnum getOverUnder()
    {
        return mUserSelection;
    }
}
