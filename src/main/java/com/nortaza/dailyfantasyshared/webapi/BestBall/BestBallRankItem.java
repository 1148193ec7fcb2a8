/*
 * Holds one player's ranking figures (LSFP, ADP, SP, scarcity, adjusted and LS-based ranks) and
 * lets callers read any of them by a text name as a double.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

public class BestBallRankItem {

    public double ADPDiff = 0;
    public double LSRank = 0;
    public double LSFP;
    public double AdjustedRank;
    public double ADP;
    public int qbRank;
    public double SP;
    public double LS_Adj_FP;
    public double scarcity;

    /**
     * Only four values are set here; ADPDiff and LSRank start at 0 and the rest at Java defaults
     * until the caller fills them, and the int scarcity is widened to double.
     */
    public BestBallRankItem(double lsfp, double adp, double sp, int scarcity) {
        LSFP = lsfp;
        ADP = adp;
        SP = sp;
        this.scarcity = scarcity;
    }

    /**
     * The name is lowercased before matching, so "ADP" and "adp" both work; an unknown name
     * returns 0, and qbRank is widened from int.
     */
    public double getVariableValueForStat(String variableName) {
        switch (variableName.toLowerCase()) {
            case "ls_adj_fp":
                return LS_Adj_FP;

            case "adjustedrank":
                return AdjustedRank;

            case "lsfp":
                return LSFP;

            case "adp":
                return ADP;

            case "sp":
                return SP;

            case "adpdiff":
                return ADPDiff;

            case "lsrank":
                return LSRank;

            case "qbrank":
                return qbRank;

            case "scarcity":
                return scarcity;
        }

        return 0;
    }
}
