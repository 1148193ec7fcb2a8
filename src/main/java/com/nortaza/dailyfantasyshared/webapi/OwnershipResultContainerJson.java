/*
 * Holds a contest and its ownership rows as Gson reads them, then indexes the rows by player id.
 * Call convertToDict once after parsing; until then findPlayer returns null.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class OwnershipResultContainerJson {

    @SerializedName("Contest")
    public DailyContestJson Contest;

    @SerializedName("OwnershipData")
    private List<OwnershipReportJson> mOwnershipData;

    /**
     * Transient, so Gson neither reads nor writes it; it stays null until convertToDict runs with
     * non-null data.
     */
    public transient HashMap<Integer, OwnershipReportJson> mOwnershipDict = null;

    public void convertToDict() {
        if (mOwnershipData != null) {
            mOwnershipDict = new HashMap<>();
            // A PlayerId that repeats overwrites the earlier row, so the last one wins.
            for (OwnershipReportJson oi : mOwnershipData)
                mOwnershipDict.put(oi.PlayerId, oi);
        }
    }

    public OwnershipReportJson findPlayer(SalaryInfo si) {
        if (mOwnershipDict != null)
            return mOwnershipDict.get(si.getPlayerId());
        return null;
    }

}
