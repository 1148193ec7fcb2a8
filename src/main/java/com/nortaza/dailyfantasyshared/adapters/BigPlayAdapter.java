/*
 * Fills a RecyclerView with live scoring events ("big plays"), keeping only those that belong to
 * the selected slate, an included team and the position filter, ordered by event time. setBigPlays
 * rebuilds the list and stores the period currently selected in PlayerDatabase. onBindViewHolder
 * uses that stored period to look up each event's SalaryInfo again for name, position and image.
 * getFPStrings splits the fantasy point numbers into whole and decimal parts for separate text
 * views. Every row uses the same layout and view type.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.LiveScoreEventJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BigPlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LIVEEVENT_VIEW = 3;
    /**
     * Filtered, time-sorted events backing the adapter. They are cleared and refilled only when
     * setBigPlays gets a non-empty list; a null or empty list leaves the previous events in place,
     * re-sorted and redrawn.
     */
    private List<LiveScoreEventJson> liveScoreEvents = new ArrayList<>();
    private Context mContext = null;
    /**
     * Captured in setBigPlays and reused while binding, so rows resolve players against the period
     * that was selected when the list was last set.
     */
    private SportPeriod mPeriod = null;

    public BigPlayAdapter(List<LiveScoreEventJson> bigPlays, SlateJson selectedSlate, PositionFilter positionFilter)
    {
        setBigPlays(bigPlays, selectedSlate, positionFilter);
    }
    public void setBigPlays(List<LiveScoreEventJson> bigPlays, SlateJson selectedSlate, PositionFilter positionFilter)
    {
        // Re-read on every call, even when bigPlays is empty, so later binds use the newest
        // selected period.
        mPeriod = PlayerDatabase.getInstance().getSelectedPeriod();


        if(bigPlays != null && bigPlays.size() > 0)
        {

            liveScoreEvents.clear();
            // Without a period or slate nothing is added back, so the cleared list shows no rows.
            if(mPeriod != null && selectedSlate != null) {

                for (LiveScoreEventJson ls : bigPlays) {
                    // Events whose player id has no salary info in the period, or whose salary id
                    // is not in the slate, are dropped.
                    SalaryInfo si = mPeriod.findSalaryInfoFromPlayerId(ls.PlayerId);
                    if(si != null && mPeriod.isPlayerInSlate(selectedSlate, si.getSalaryId())) {
                        boolean includeInList = true;
                        GameInfo gi = si.getGameInfo();
                        if(gi != null) {

                            // A player whose team id equals the home team id is tested against the
                            // home team's inclusion flag, and any other against the away team's.
                            // Without game info the event stays included.
                            if (si.getPlayerTeamId() == si.getHomeTeamId())
                                includeInList = gi.getHomeTeamIncluded(false);
                            else
                                includeInList = gi.getAwayTeamIncluded(false);
                        }
                        // The position filter applies only when one is given and its text is not
                        // "ALL" in any letter case; otherwise every included event is kept.
                        if(includeInList && positionFilter != null && !positionFilter.mFilterText.equalsIgnoreCase("ALL"))
                        {
                            if(positionFilter.doesMatchFilter(si, false))
                            {
                                liveScoreEvents.add(ls);
                            }
                        }
                        else if(includeInList)
                        {
                            liveScoreEvents.add(ls);
                        }
                    }
                }
            }
        }

        // Events missing a time go after the timed ones.
        Collections.sort(liveScoreEvents, new Comparator<LiveScoreEventJson>() {
            @Override
            public int compare(LiveScoreEventJson o1, LiveScoreEventJson o2) {
                // Two timed events compare by date. Two untimed events return 0, and since
                // Collections.sort is stable they keep their input order.
                int retVal = 0;

                Date o1Date = o1.getTime();
                Date o2Date = o2.getTime();

                if(o1Date != null && o2Date != null)
                    retVal = o1Date.compareTo(o2Date);
                else if(o1Date != null || o2Date != null)
                    retVal = o1Date != null ? -1 : 1;

                return retVal;
            }
        });
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();

        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the row itself.
        FrameLayout baseLayout = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_livescoringevent, parent, false);

        return new LiveScoreViewHolder(baseLayout);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, final int i) {
        // Any exception while binding is caught and printed, leaving the row with whatever was set
        // before the failure.
        try {


            if (v instanceof LiveScoreViewHolder) {

                LiveScoreViewHolder vh = (LiveScoreViewHolder) v;

                final LiveScoreEventJson lsEvent = liveScoreEvents.get(i);
                vh.mLiveScoreEvent = lsEvent;
                // Tags the row view with its holder, which also carries the bound event.
                vh.mBaseLayout.setTag(vh);

                SalaryInfo si = null;
                if (mPeriod != null)
                    si = mPeriod.findSalaryInfoFromPlayerId(lsEvent.PlayerId);
                // Shown when the event's player id has no salary info in the stored period.
                String strPlayerName = "???";
                if(si != null)
                    strPlayerName = si.getName().toUpperCase();

                // Splits at the first space into at most two parts: "JOHN SMITH JR." gives "JOHN"
                // and "SMITH JR.", while a one-word name goes to the single name view.
                String[] strAry = strPlayerName.split(" ",2);

                if(strAry.length > 1) {
                    vh.tvPlayerName.setVisibility(View.GONE);
                    vh.tvPlayerFirstName.setVisibility(View.VISIBLE);
                    vh.tvPlayerLastName.setVisibility(View.VISIBLE);

                    vh.tvPlayerFirstName.setText(strAry[0]);
                    vh.tvPlayerLastName.setText(strAry[1]);
                }
                else
                {
                    vh.tvPlayerName.setVisibility(View.VISIBLE);
                    vh.tvPlayerFirstName.setVisibility(View.GONE);
                    vh.tvPlayerLastName.setVisibility(View.GONE);
                    vh.tvPlayerName.setText(strAry[0]);

                }
                vh.tvGameScore.setText(lsEvent.GameScore);
                vh.tvPlayDesc.setText(lsEvent.EventText);
                vh.tvGameTime.setText(lsEvent.GameDesc);
                vh.tvPosition.setText(si != null && si.getPosition() != null ? si.getPosition() : "");

                // Salary site id 2 shows the _FD point fields; any other id shows the _DK fields.
                if (AppSpecificBase.getInstance().getSalarySiteId() == 2) {
                    String[] strNumbers = getFPStrings(lsEvent.FP_FD, lsEvent.TotalFP_FD);
                    vh.tvPlayFP.setText(strNumbers[0]);
                    vh.tvPlayFPDec.setText(strNumbers[1]);
                    vh.tvTotalFP.setText(strNumbers[2]);
                    vh.tvTotalFPDec.setText(strNumbers[3]);
                }
                else
                {
                    String[] strNumbers = getFPStrings(lsEvent.FP_DK, lsEvent.TotalFP_DK);
                    vh.tvPlayFP.setText(strNumbers[0]);
                    vh.tvPlayFPDec.setText(strNumbers[1]);
                    vh.tvTotalFP.setText(strNumbers[2]);
                    vh.tvTotalFPDec.setText(strNumbers[3]);
                }

                if(si != null)
                    si.getPlayerImage();

                // si may be null here when no salary info was found.
                ViewHelper.populatePlayerImage(si, vh.ivPlayerImg,null);


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Returns four strings: play points whole part with a leading "+", its decimal part with the
     * dot, total whole part, total decimal part. For value 3.5 and total 12.25 the formatted
     * "+3.50" and "12.25" give "+3", ".50", "12", ".25".
     */
    public static String[] getFPStrings(double value, double total)
    {
        String[] fpStrings = new String[4];


        String strFP_FD;
        String strFPDec_FD;
        String strTotalFP_FD;
        String strTotalFPDec_FD;


        strFP_FD = String.format(Locale.US, "+%.2f", value);
        // Formatted with a dot in every locale, so the split on a literal dot finds the decimals.
        String[] fpStr = strFP_FD.split("\\.");
        strFP_FD = fpStr[0];
        // Text without a dot, as String.format gives for NaN or Infinity, falls back to ".00".
        strFPDec_FD = fpStr.length > 1 ? "."+fpStr[1] : ".00";

        strTotalFP_FD = String.format(Locale.US, "%.2f", total);
        String[] tfpStr = strTotalFP_FD.split("\\.");
        strTotalFP_FD = tfpStr[0];
        strTotalFPDec_FD = tfpStr.length > 1 ? "."+tfpStr[1] : ".00";

        fpStrings[0] = strFP_FD;
        fpStrings[1] = strFPDec_FD;
        fpStrings[2] = strTotalFP_FD;
        fpStrings[3] = strTotalFPDec_FD;

        return fpStrings;

    }




    @Override
    public int getItemCount() {
        return liveScoreEvents != null ? liveScoreEvents.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, and onCreateViewHolder ignores viewType.
        return LIVEEVENT_VIEW;
    }

    /**
     * Looks up the row's views once at creation so binding only sets text and visibility.
     */
    public static class LiveScoreViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout mBaseLayout;
        public TextView tvPlayerName;
        public TextView tvPlayerFirstName;
        public TextView tvPlayerLastName;
        public TextView tvGameScore;
        public TextView tvGameTime;
        public ImageView ivPlayerImg;
        public TextView tvPlayDesc;
        public TextView tvPlayFP;
        public TextView tvPlayFPDec;
        public TextView tvTotalFP;
        public TextView tvTotalFPDec;
        public TextView tvPosition;
        /**
         * Set on every bind to the event shown in this row.
         */
        public LiveScoreEventJson mLiveScoreEvent = null;

        public LiveScoreViewHolder(FrameLayout v) {
            super(v);
            mBaseLayout = v;
            tvPlayerName = (TextView)v.findViewById(R.id.tvPlayerName);
            tvPlayerFirstName = (TextView)v.findViewById(R.id.tvPlayerFirstName);
            tvPlayerLastName = (TextView)v.findViewById(R.id.tvPlayerLastName);
            tvGameScore = (TextView)v.findViewById(R.id.tvGameScore);
            tvGameTime = (TextView)v.findViewById(R.id.tvGameTime);
            ivPlayerImg = (ImageView)v.findViewById(R.id.ivPlayerImg);
            tvPlayDesc = (TextView)v.findViewById(R.id.tvPlayDesc);
            tvPlayFP = (TextView)v.findViewById(R.id.tvPlayFP);
            tvPlayFPDec = (TextView)v.findViewById(R.id.tvPlayFPDec);
            tvTotalFP = (TextView)v.findViewById(R.id.tvTotalFP);
            tvTotalFPDec = (TextView)v.findViewById(R.id.tvTotalFPDec);
            tvPosition = (TextView)v.findViewById(R.id.tvPosition);


        }
    }

}
