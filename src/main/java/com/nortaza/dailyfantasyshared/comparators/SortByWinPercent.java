/*
 * Orders SalaryInfo entries with the highest win chance first. Each side's team moneyline is read
 * from its game data, converted by MathHelper into a percentage and compared. Ties fall back to
 * projected points and then to player id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.helpers.MathHelper;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;

import java.util.Comparator;

// SORT BY WIN PERCENT
public class SortByWinPercent implements Comparator<SalaryInfo> {
    @Override
    public int compare(SalaryInfo o1, SalaryInfo o2) {
        GameInfo o1GameInfo = o1.getGameInfo();
        GameInfo o2GameInfo = o2.getGameInfo();
        GameInfoJson o1GameJson = o1GameInfo != null ? o1GameInfo.getGameJson() : null;
        GameInfoJson o2GameJson = o2GameInfo != null ? o2GameInfo.getGameJson() : null;

        // A missing GameInfo or game JSON gives a moneyline of 0.0, which still goes through the
        // conversion below.
        double val1 = o1GameJson != null ? o1GameJson.getVegasMoneyLineOdds(o1.getPlayerTeamId()) : 0.0;
        double val2 = o2GameJson != null ? o2GameJson.getVegasMoneyLineOdds(o2.getPlayerTeamId()) : 0.0;

        val1 = MathHelper.GetWinChancePctFromVegasMoneyLine((int)val1)*100.0;
        val2 = MathHelper.GetWinChancePctFromVegasMoneyLine((int)val2)*100.0;

        // if win chances are equal use projected points to decide
        if (val1 == val2) {
            val1 = o1.getProjected();
            val2 = o2.getProjected();
        }

        // if still equal - just use playerId so there isn't an accidental duplicate
        if (val1 == val2) {
            val1 = o1.getPlayerId();
            val2 = o2.getPlayerId();
        }

        // The comparison is reversed to give descending order: with val1 60 and val2 45, val2 <
        // val1 returns -1, so o1 sorts first.
        return (val2 > val1) ? 1 :
                ((val2 < val1) ? -1 : 0);
    }
}
