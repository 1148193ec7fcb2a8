/*
 * One player's row in a matchup table, keyed by PlayerId or SID, with its cell values as strings
 * plus ranks.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayerMatchupItemJson {
    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("SID")
    public int SID;

    @SerializedName("Values")
    public List<String> Values;

    @SerializedName("Ranks")
    public List<Integer> Ranks;

    /**
     * colIdx usually comes from PeriodMatchupDataJson.getColIndex. An index of -1, an out-of-range
     * index or non-numeric text is reported and gives 0.
     */
    public double getValue(int colIdx) {
        double dVal = 0D;
        try {
            if (Values != null)
                dVal = Double.parseDouble(Values.get(colIdx));
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        return dVal;
    }

}
