/*
 * A table of per-player matchup values. Columns names each column, and each PlayerMatchupItemJson
 * carries a Values list indexed by the same positions. Column lookups ignore case.
 * getPlayerMatchup builds a lookup table on its first call, keyed by salary id or player id
 * depending on the data.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class PeriodMatchupDataJson {
    @SerializedName("ColumnsSortDir")
    public List<Integer> ColumnsSortDir;

    @SerializedName("Columns")
    public List<String> Columns;

    @SerializedName("PlayerMatchups")
    public List<PlayerMatchupItemJson> PlayerMatchups;

    @SerializedName("SortDir")
    public int SortDir;

    @SerializedName("SortCol")
    public String SortCol;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Id")
    public String Id;

    /**
     * Built lazily by getPlayerMatchup and never rebuilt, so replacing PlayerMatchups afterward
     * leaves stale entries.
     */
    public transient Dictionary<Integer, PlayerMatchupItemJson> mPlayerMatchupsDict = null;
    private transient boolean mUseSalaryId = true;


    /**
     * Returns the first column whose name matches with case ignored, or -1. A null entry in
     * Columns throws; the error is reported and the result is also -1.
     */
    public int getColIndex(String colName) {
        int iRet = -1;
        try {
            if (Columns != null) {
                for (int i = 0; i < Columns.size(); i++) {
                    if (Columns.get(i).equalsIgnoreCase(colName)) {
                        iRet = i;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        return iRet;
    }

    public double getValue(PlayerMatchupItemJson pmi, String colName) {
        double dVal = 0D;
        try {
            if (Columns != null) {
                for (int i = 0; i < Columns.size(); i++) {
                    if (Columns.get(i).equalsIgnoreCase(colName)) {
                        // The column position is used as the index into the player's Values. A
                        // missing value or non-numeric text is reported and leaves 0.
                        dVal = Double.parseDouble(pmi.Values.get(i));
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        return dVal;
    }

    public PlayerMatchupItemJson getPlayerMatchup(SalaryInfo si) {

        if (si != null && PlayerMatchups != null && PlayerMatchups.size() > 0) {

            if (mPlayerMatchupsDict == null) {
                mPlayerMatchupsDict = new Hashtable<>();
                // key by salary id when the data carries one, otherwise by player id
                mUseSalaryId = PlayerMatchups.get(0).SID > 0;
                for (PlayerMatchupItemJson pm : PlayerMatchups) {
                    mPlayerMatchupsDict.put(mUseSalaryId ? pm.SID : pm.PlayerId, pm);
                }
            }

            return mPlayerMatchupsDict.get(mUseSalaryId ? si.getSalaryId() : si.getPlayerId());
        }
        return null;
    }
}
