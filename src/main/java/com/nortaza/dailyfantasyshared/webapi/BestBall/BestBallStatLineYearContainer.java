/*
 * Wraps one season's football stat line for a team and turns it into either a single named stat or
 * a fantasy point total. getVariable routes a "file" name and stat name to the stat line's lookup,
 * and calcFPTotalFootball weights the stat line's counts by the scoring site taken from the shared
 * PlayerDatabase instance.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.google.gson.annotations.SerializedName;

public class BestBallStatLineYearContainer {

    public int TeamId;

    public String Team;

    public int TotalGames;

    public int Season;

    @SerializedName("Statline")
    public FootballBestBallStatLine Statline;

    /**
     * Only the "SL" file name, in any case, reaches the stat line; any other name gives 0.
     */
    public double getVariable(String fileName, String variableName) {
        double value = 0;

        if (fileName.equalsIgnoreCase("SL")) {
            // The instanceof test is also false when Statline is null, so a missing stat line
            // yields 0 instead of throwing.
            if (Statline instanceof FootballBestBallStatLine) {
                return Statline.getVariableValueForStat(variableName);
            }
        }

        return value;
    }

    /**
     * Statline must be set for DraftKings and Underdog; any other site leaves the total at 0. The
     * two sites differ only in points per reception, 1 against 0.5.
     */
    public double calcFPTotalFootball(){

        double total = 0;

        switch(PlayerDatabase.getInstance().getBestBallSite()) {
            // Example: 5 receptions, 60 receiving yards and 1 receiving touchdown give 5 + 6 + 6 =
            // 17; 300 passing yards, 2 passing touchdowns and 1 interception give 12 + 8 - 1 = 19.
            case DraftKings:
                total = Statline.Receptions * (1) +
                        Statline.ReceivingTouchdowns * (6) +
                        Statline.ReceivingYards * (.1) +
                        Statline.RushingTouchdowns * (6) +
                        Statline.RushingYards * (.1) +
                        Statline.PassingYards * (.04) +
                        Statline.PassingTouchdowns * (4) +
                        Statline.PassingInterceptions * (-1) +
                        Statline.TwoPointConversions * (2) +
                        Statline.FumblesLost * (-2);

                break;

            // The same 5 receptions, 60 yards and 1 touchdown score 2.5 + 6 + 6 = 14.5 here.
            case Underdog:
                total = Statline.Receptions * (.5) +
                        Statline.ReceivingTouchdowns * (6) +
                        Statline.ReceivingYards * (.1) +
                        Statline.RushingTouchdowns * (6) +
                        Statline.RushingYards * (.1) +
                        Statline.PassingYards * (.04) +
                        Statline.PassingTouchdowns * (4) +
                        Statline.PassingInterceptions * (-1) +
                        Statline.TwoPointConversions * (2) +
                        Statline.FumblesLost * (-2);
                break;

        }



        return total;

    }
}
