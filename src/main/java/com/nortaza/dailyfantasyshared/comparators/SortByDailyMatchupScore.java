/*
 * Orders salary infos by daily matchup score, highest first, breaking ties by value(false) and
 * then by player id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;

import java.util.Comparator;

public class SortByDailyMatchupScore implements Comparator<SalaryInfo> {

    private DailyMatchupBase mDailyMatchup;
    private SportPeriod mSportPeriod;
    /**
     * A null period is accepted and leaves the stored daily matchup null. compare reads only the
     * two salary infos.
     */
    public SortByDailyMatchupScore(SportPeriod sportPeriod)
    {
        mSportPeriod = sportPeriod;
        mDailyMatchup = (sportPeriod != null)?sportPeriod.getDailyMatchup():null;
    }

    @Override
    public int compare(SalaryInfo sortBy, SalaryInfo compareTo)
    {
        double value1;
        double value2;

        value1 = sortBy.getDailyMatchupScore();
        value2 = compareTo.getDailyMatchupScore();

        if (value1 == value2)
        {
            value1 = sortBy.getValue(false);
            value2 = compareTo.getValue(false);
        }

        if ( value1 == value2 )
        {
            value1 = sortBy.getPlayerId();
            value2 = compareTo.getPlayerId();
        }

        // Returns 1 when the second argument's value is larger, so larger values sort first. Equal
        // player ids give 0.
        return (value2>value1?1:( value2<value1?-1:0));
    }

}
