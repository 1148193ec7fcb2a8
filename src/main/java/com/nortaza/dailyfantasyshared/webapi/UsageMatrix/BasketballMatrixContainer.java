/*
 * Keeps the client-side state of the basketball lineup matrix: the sorted team list, the selected
 * team, a player list per team id, and the latest query result with the team it was run for.
 * setStatlines stores a result and re-sorts its Results by the current sort mode. Each of the four
 * sort methods sets that mode and flips the direction only when the same mode is chosen again with
 * toggleDir. Setting the team list can pick a default selected team, and the optional callback
 * reports team and player changes.
 */
package com.nortaza.dailyfantasyshared.webapi.UsageMatrix;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasketballMatrixContainer {

    /**
     * Sorted by abbreviation in setMatrixTeams; getSelectedTeamIndex searches this list.
     */
    private List<BasketballLineupMatrixTeam> mMatrixTeams = null;
    private BasketballLineupMatrixTeam mSelectedTeam = null;
    /**
     * Keyed by TeamId; setPlayers replaces any earlier list for the same team and can store a null
     * list.
     */
    private Map<Integer, List<BasketballLineupMatrixPlayer>> mPlayerMaps = new HashMap<>();
    private String mLastQueryString = null;
    private BasketballLineupMatrixStatLines mLastQuery = null;
    private BasketballLineupMatrixTeam mLastQueryTeam = null;
    /**
     * 1 is usage difference, 2 usage total, 3 fantasy point difference and 4 fantasy point total;
     * each sort method writes its own code here.
     */
    private int mSortMode = 1;
    /**
     * Shared by all four modes, so switching modes keeps the current direction.
     */
    private boolean mSortDirDesc = true;

    public int mSelectedGameMode = 1;
    public int mSelectedLocation = 0;
    public int mSelectedOpponentId = 0;

    public int mSelectionTimePeriod = 0;

    /**
     * The stats object is stored by reference, so the sort reorders stats.Results in place.
     * Passing false keeps the current direction, and because mSortMode only ever holds 1 to 4, one
     * case always runs.
     */
    public void setStatlines(String queryString, BasketballLineupMatrixTeam team, BasketballLineupMatrixStatLines stats)
    {
        mLastQueryString = queryString;
        mLastQuery = stats;
        mLastQueryTeam = team;

        switch (mSortMode) {
            case 1:
                sortQueryByUsageDiff(false);
                break;

            case 2:
                sortQueryUsageTot(false);
                break;

            case 3:
                sortQueryFPDiff(false);
                break;

            case 4:
                sortQueryFPTot(false);
                break;
        }

    }

    public void sortQueryUsageTot(boolean toggleDir)
    {
        // With no stored query or no Results list, returns without changing the mode or the
        // direction.
        if (mLastQuery == null || mLastQuery.Results == null)
            return;

        // Choosing the active mode again with toggleDir flips the direction; choosing another mode
        // only switches the mode.
        if (mSortMode == 2 && toggleDir)
            mSortDirDesc = !mSortDirDesc;

        mSortMode = 2;

        Collections.sort(mLastQuery.Results, new Comparator<BasketballLineupMatrixStatLine>() {
            @Override
            public int compare(BasketballLineupMatrixStatLine obj1, BasketballLineupMatrixStatLine obj2) {

                // Ranks by each player's UsageRate in the all list, not the one in Results, and a
                // player missing from all counts as 0. Each comparison scans All twice.
                BasketballLineupMatrixStatLine all1 = mLastQuery.getAllStatline(obj1.PlayerId);
                BasketballLineupMatrixStatLine all2 = mLastQuery.getAllStatline(obj2.PlayerId);

                double t1 = 0.0, t2 = 0.0;

                if (all1 != null)
                    t1 = all1.UsageRate;

                if (all2 != null)
                    t2 = all2.UsageRate;

                if (mSortDirDesc)
                    return Double.compare(t2, t1);
                else
                    return Double.compare(t1, t2);
            }
        });
    }

    public void sortQueryFPTot(boolean toggleDir)
    {
        if (mLastQuery == null || mLastQuery.Results == null)
            return;

        if (mSortMode == 4 && toggleDir)
            mSortDirDesc = !mSortDirDesc;

        mSortMode = 4;

        Collections.sort(mLastQuery.Results, new Comparator<BasketballLineupMatrixStatLine>() {
            @Override
            public int compare(BasketballLineupMatrixStatLine obj1, BasketballLineupMatrixStatLine obj2) {

                BasketballLineupMatrixStatLine all1 = mLastQuery.getAllStatline(obj1.PlayerId);
                BasketballLineupMatrixStatLine all2 = mLastQuery.getAllStatline(obj2.PlayerId);

                double t1 = 0.0, t2 = 0.0;

                // DraftKings points per 32 minutes from the all line, with 0 for a missing player.
                if (all1 != null)
                    t1 = all1.getFP(1);

                if (all2 != null)
                    t2 = all2.getFP(1);

                if (mSortDirDesc)
                    return Double.compare(t2, t1);
                else
                    return Double.compare(t1, t2);
            }
        });
    }

    public void sortQueryFPDiff(boolean toggleDir)
    {
        if (mLastQuery == null || mLastQuery.Results == null)
            return;

        if (mSortMode == 3 && toggleDir)
            mSortDirDesc = !mSortDirDesc;

        mSortMode = 3;

        Collections.sort(mLastQuery.Results, new Comparator<BasketballLineupMatrixStatLine>() {
            @Override
            public int compare(BasketballLineupMatrixStatLine obj1, BasketballLineupMatrixStatLine obj2) {

                BasketballLineupMatrixStatLine all1 = mLastQuery.getAllStatline(obj1.PlayerId);
                BasketballLineupMatrixStatLine all2 = mLastQuery.getAllStatline(obj2.PlayerId);

                double a1 = 0.0, a2 = 0.0;

                if (all1 != null)
                    a1 = all1.getFP(1);

                if (all2 != null)
                    a2 = all2.getFP(1);

                // t is the all-games rate minus this query's rate, and with mSortDirDesc true,
                // smaller t comes first: all 30 and query 34 give -4, which sorts ahead of all 30
                // and query 28 giving 2.
                double t1 = a1 - obj1.getFP(1);
                double t2 = a2 - obj2.getFP(1);


                if (mSortDirDesc)
                    return Double.compare(t1, t2);
                else
                    return Double.compare(t2, t1);
            }
        });
    }

    public void sortQueryByUsageDiff(boolean toggleDir)
    {
        if (mLastQuery == null || mLastQuery.Results == null)
            return;

        if (mSortMode == 1 && toggleDir)
            mSortDirDesc = !mSortDirDesc;

        mSortMode = 1;

        Collections.sort(mLastQuery.Results, new Comparator<BasketballLineupMatrixStatLine>() {
            @Override
            public int compare(BasketballLineupMatrixStatLine obj1, BasketballLineupMatrixStatLine obj2) {

                BasketballLineupMatrixStatLine all1 = mLastQuery.getAllStatline(obj1.PlayerId);
                BasketballLineupMatrixStatLine all2 = mLastQuery.getAllStatline(obj2.PlayerId);

                double u1 = 0.0, u2 = 0.0;
                if (all1 != null)
                    u1 = all1.UsageRate;

                if (all2 != null)
                    u2 = all2.UsageRate;

                // Same pattern with UsageRate: all 20 and query 25 give -5, which sorts ahead of
                // all 25 and query 22 giving 3 while mSortDirDesc is true.
                double t1 = u1 - obj1.UsageRate;
                double t2 = u2 - obj2.UsageRate;


                if (mSortDirDesc)
                    return Double.compare(t1, t2);
                else
                    return Double.compare(t2, t1);
            }
        });
    }

    public BasketballLineupMatrixStatLines getLastQuery()
    {
        return mLastQuery;
    }

    public BasketballLineupMatrixTeam getLastQueryTeam()
    {
        return mLastQueryTeam;
    }

    public String getLastQueryString()
    {
        return mLastQueryString;
    }

    /**
     * Starters come first, then names in case-insensitive order; the caller's list is sorted in
     * place and stored as is. team must not be null, a null Name throws during sorting, and the
     * callback fires only after the map holds the new list.
     */
    public void setPlayers(BasketballLineupMatrixTeam team, List<BasketballLineupMatrixPlayer> players)
    {

        if (players != null && players.size() > 0)
            Collections.sort(players, new Comparator<BasketballLineupMatrixPlayer>() {
                @Override
                public int compare(BasketballLineupMatrixPlayer o1, BasketballLineupMatrixPlayer o2) {

                    if (o1.Starter && !o2.Starter)
                        return -1;

                    if (o2.Starter && !o1.Starter)
                        return 1;

                    return o1.Name.compareToIgnoreCase(o2.Name);
                }
            });

        mPlayerMaps.put(team.TeamId, players);

        if (mCallback != null)
            mCallback.onPlayersUpdated();
    }

    public List<BasketballLineupMatrixPlayer> getPlayersFromTeam(BasketballLineupMatrixTeam team)
    {
        // Returns null for a null team or an unknown team, and also when the stored list itself is
        // null.
        if (team != null)
        {
            if (mPlayerMaps.containsKey(team.TeamId))
                return mPlayerMaps.get(team.TeamId);
        }

        return null;
    }

    public List<BasketballLineupMatrixPlayer> getPlayersFromSelectedTeam()
    {
        return getPlayersFromTeam(mSelectedTeam);
    }

    public int getSelectedTeamIndex()
    {
        // Matches by TeamId rather than identity, and gives -1 when nothing is selected, the list
        // is unset or the team is absent.
        if (mSelectedTeam != null && mMatrixTeams != null)
        {
            for (int i = 0; i < mMatrixTeams.size(); i++)
            {
                BasketballLineupMatrixTeam team = mMatrixTeams.get(i);
                if (team.TeamId == mSelectedTeam.TeamId)
                    return i;

            }
        }

        return -1;
    }

    public BasketballLineupMatrixTeam getSelectedTeam()
    {
        return mSelectedTeam;
    }

    /**
     * The callback fires even when the same team is set again or the team is null.
     */
    public void setSelectedTeam(BasketballLineupMatrixTeam team)
    {
        mSelectedTeam = team;

        if (mCallback != null)
            mCallback.onTeamSelectionChanged(team);
    }

    public void setMatrixTeams(List<BasketballLineupMatrixTeam> teams)
    {
        // Sorts the caller's list in place; a null Abbreviation throws.
        if (teams != null && teams.size() > 0)
            Collections.sort(teams, new Comparator<BasketballLineupMatrixTeam>() {
                @Override
                public int compare(BasketballLineupMatrixTeam obj1, BasketballLineupMatrixTeam obj2) {
                    return obj1.Abbreviation.compareToIgnoreCase(obj2.Abbreviation);
                }
            });

        mMatrixTeams = teams;

        // Default selection: first team that is playing
        if (mSelectedTeam == null && teams != null)
        {
            // Runs only while nothing is selected, so a later list keeps the existing selection
            // even if that team is absent from it; if no team is playing, the selection stays
            // null.
            for (BasketballLineupMatrixTeam team : teams) {
                if (team.IsPlaying) {
                    setSelectedTeam(team);
                    break;
                }
            }
        }
    }

    /**
     * Invoked directly on the thread that called the setter.
     */
    public interface MatrixContainerCallback
    {
        void onTeamSelectionChanged(BasketballLineupMatrixTeam team);
        void onPlayersUpdated();
    }

    /**
     * Holds a single listener: a new one replaces the old, and null stops notifications.
     */
    public void setCallback(MatrixContainerCallback callback)
    {
        mCallback = callback;
    }

    public List<BasketballLineupMatrixTeam> getMatrixTeams()
    {
        return mMatrixTeams;
    }

    private MatrixContainerCallback mCallback = null;
}
