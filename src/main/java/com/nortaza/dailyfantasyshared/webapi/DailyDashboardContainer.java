/*
 * Holds the dashboard's games and a selected index that starts at 0, and finds a game by the id of
 * its GameInfo.
 */
package com.nortaza.dailyfantasyshared.webapi;

import java.util.List;

public class DailyDashboardContainer
{
    public List<DailyDashboardGame> mGames;
    public int mSelectedGame;

    public DailyDashboardContainer()
    {
        super();
        mSelectedGame = 0;
    }

    /**
     * Returns the first game whose GameInfo id matches. Games without GameInfo are skipped, and
     * null comes back when mGames is null or nothing matches.
     */
    public DailyDashboardGame findGame(int id)
    {
        DailyDashboardGame retValue = null;

        if (mGames != null)
        {
            for (DailyDashboardGame curGame : mGames)
            {
                if (curGame.mGameInfo != null && curGame.mGameInfo.getGameId() == id)
                {
                    retValue = curGame;
                    break;
                }
            }
        }

        return retValue;
    }
}
