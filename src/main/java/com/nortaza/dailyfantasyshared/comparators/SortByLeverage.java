/*
 * Orders salary infos by player leverage against projected ownership on the selected slate,
 * highest first. The constructor captures the period's ownership report and selected slate once,
 * so an existing instance does not see later slate changes. compare then falls back through
 * projected ownership, value(false) and player id until a pair differs.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipResultContainerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.Comparator;

public class SortByLeverage implements Comparator<SalaryInfo> {

    private OwnershipPeriodReportJson mOwnership;
    private SportPeriod mSportPeriod;
    private SlateJson mSlate = null;
    private int mSlateId = 0;
    private OwnershipResultContainerJson mTournamentOwnership = null;

    public SortByLeverage(SportPeriod sportPeriod)
    {
        mSportPeriod = sportPeriod;
        // A null period leaves the report and slate null and the slate id at 0. compare then skips
        // leverage and uses -10 for ownership.
        mOwnership = (sportPeriod != null) ? sportPeriod.getOwnershipReport() : null;
        mSlate = (mSportPeriod != null) ? mSportPeriod.getSelectedSlate() : null;
        mSlateId = (mSlate != null) ? mSlate.mId : 0;
        if ( mSlate != null && mOwnership != null)
            mTournamentOwnership = mOwnership.getTournament(mSlate);
    }

    @Override
    public int compare(SalaryInfo lhs, SalaryInfo rhs)
    {
        double leverage1 = 0;
        double leverage2 = 0;

        if(mOwnership != null)
        {
            int slateId = mSlate != null ? mSlate.mId : 0;
            // Leverage is computed only for slates that have ownership projections. Otherwise both
            // values stay 0 and the next fallback decides the order.
            if ( mOwnership.doesSlateHaveOnwershipProjections(slateId))
            {
                leverage1 = lhs.getPlayerLeverage(mOwnership.getProjected(lhs, slateId));
                leverage2 = rhs.getPlayerLeverage(mOwnership.getProjected(rhs, slateId));
            }
        }

        // Fall back to projected ownership, then value, then player id
        if (leverage1 == leverage2)
        {
            // Without a report both sides get -10, which always ties, so value(false) decides
            // next.
            leverage1 = (mOwnership != null) ? mOwnership.getProjected(lhs, mSlateId) : -10;
            leverage2 = (mOwnership != null) ? mOwnership.getProjected(rhs, mSlateId) : -10;
        }

        if ( leverage1 == leverage2 )
        {
            leverage1 = lhs.getValue(false);
            leverage2 = rhs.getValue(false);
        }

        if ( leverage1 == leverage2 )
        {
            leverage1 = lhs.getPlayerId();
            leverage2 = rhs.getPlayerId();
        }

        return (leverage2 > leverage1 ? 1 : (leverage2 < leverage1 ? -1 : 0));
    }
}
