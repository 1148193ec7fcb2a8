/*
 * Orders salary infos by the implied score of the player's team in its game, highest first, then
 * by projection and player id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortByImpliedPoints implements Comparator<SalaryInfo>
{
    public SortByImpliedPoints()
    {
    }

    @Override
    public int compare(SalaryInfo lhs, SalaryInfo rhs)
    {
        GameInfo gameInfo1 = lhs.getGameInfo();
        GameInfo gameInfo2 = rhs.getGameInfo();
        // A player whose game info, its period or that period's sport is missing keeps an implied
        // score of 0.0. Such players sort below anyone with a positive implied score.
        double value1 = 0.0;
        double value2 = 0.0;

        if ( gameInfo1 != null && gameInfo1.getSportPeriod() != null && gameInfo1.getSportPeriod().getSport() != null)
        {
            // The sport comes from the game's own period rather than a shared one, so each player
            // is scored with the sport of their own game.
            value1 = gameInfo1.getImpliedScore(gameInfo1.getSportPeriod().getSport(),  lhs.getPlayerTeamId());
        }
        if ( gameInfo2 != null && gameInfo2.getSportPeriod() != null && gameInfo2.getSportPeriod().getSport() != null)
        {
            value2 = gameInfo2.getImpliedScore(gameInfo2.getSportPeriod().getSport(), rhs.getPlayerTeamId());
        }

        if ( value1 == value2 )
        {
            value1 = lhs.getProjected();
            value2 = rhs.getProjected();
        }

        if (value1 == value2)
        {
            value1 = lhs.getPlayerId();
            value2 = rhs.getPlayerId();
        }

        return (value2 > value1 ? 1 : (value2 < value1 ? -1 : 0));
    }
}
