/*
 * Carries one salary entry's love and hate vote counts and average adjustment, mapped from JSON by
 * Gson. It formats alert text for each value, adjusts the counts locally and orders items by hate
 * count.
 */
package com.nortaza.dailyfantasyshared;

import com.google.gson.annotations.SerializedName;

public class LoveHateItem implements Comparable {
    @SerializedName("SalaryId")
    public int mSalaryId;
    @SerializedName("LoveCount")
    public int mLoveCount;
    @SerializedName("HateCount")
    public int mHateCount;
    @SerializedName("Adj")
    public int mAdjustment;

    public int getSalaryId() { return mSalaryId; }

    /**
     * Only a count of exactly 1 uses the singular form, so 0 gives "0 people hate this player."
     */
    public String getHateAlertString() {
        if (mHateCount == 1) {
            return "1 person hates this player.";
        } else {
            return String.format("%d people hate this player.", mHateCount);
        }
    }
    public String getLoveAlertString() {
        if (mLoveCount == 1) {
            return "1 person loves this player.";
        } else {
            return String.format("%d people love this player.", mLoveCount);
        }
    }

    /**
     * A positive value gets an explicit plus sign and a negative one keeps the minus from %d. For
     * example, 3 gives "+3 is…", -2 gives "-2 is…" and 0 gives "0 is…".
     */
    public String getAdjustmentAlertString() {
        if (mAdjustment > 0) {
            return String.format("+%d is the average user adjustment.", mAdjustment);
        }

        return String.format("%d is the average user adjustment.", mAdjustment);
    }

    /**
     * There is no lower bound, so repeated calls can push the count below zero.
     */
    public void decrementLove()
    {
        mLoveCount--;
    }

    public void decrementHate()
    {
        mHateCount--;
    }


    public void incrementLove()
    {
        mLoveCount++;
    }

    public void incrementHate()
    {
        mHateCount++;
    }

    public int getLoveCount() { return mLoveCount; }
    public int getHateCount() { return mHateCount; }

    @Override
    public int compareTo(Object o) {
        // Compares the other item's count against this one's, which reverses the usual order.
        // Sorting puts the highest hate counts first, so 5 sorts before 2, and any object that is
        // not a LoveHateItem throws ClassCastException.
        return Integer.valueOf(((LoveHateItem)o).mHateCount).compareTo(mHateCount);
    }
}
