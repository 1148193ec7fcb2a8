/*
 * Counts, for each team, how many lineups in a set contain a stack of two to six of that team's
 * players, and shows one row per team with a count for each stack size plus their total. Players
 * at a sport-specific position are left out of the count: MLB pitchers, football defenses and NHL
 * goalies. Data flows from setLineupSet to setExposureList, then to resortList, which sorts the
 * list, and finally to notifyDataSetChanged. Tapping a stack-size cell or the total cell in any
 * row sets the shared sort mode, then re-sorts and redraws the whole list. Rows store their holder
 * as the item view's tag so getViewHolder can find it by walking up from any child view.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StackExposureAdapter extends RecyclerView.Adapter<StackExposureAdapter.BaseViewHolder>
{
    /**
     * The five slots hold stack sizes 2 through 6, with slot index equal to stack size minus 2.
     */
    public static final int MaxStackCountSize = 5;
    public static class TeamStackExposureItem
    {
        public String TeamName;
        public int[] StackCount = new int[MaxStackCountSize];
        /**
         * A team adds at most one stack per lineup, so this total is the number of lineups that
         * hold a stack of two to six of its players.
         */
        public int getTotalStacks()
        {
            int total = 0;
            for (int i=0; i<StackCount.length; ++i)
                total += StackCount[i];
            return total;
        }
    }
    private Context mContext;
    private SportPeriod mPeriod;
    private List<TeamStackExposureItem> mList = new ArrayList<>();

    public StackExposureAdapter(final SportPeriod period, final Context context)
    {
        mPeriod = period;
        mContext = context;
    }

    public void setLineupSet(LineupSet lineupSet)
    {
        // items collects counts across all lineups by team id, while stackCountPerTeam holds
        // player counts for one lineup at a time and is cleared before each lineup.
        Map<Integer, TeamStackExposureItem> items = new HashMap<>();
        Map<Integer, Integer> stackCountPerTeam = new HashMap<>();
        try {
            final SportType sport = mPeriod.getSport();

            for (final Lineup lineup : lineupSet.getLineups()) {
                // count the stack size per team
                stackCountPerTeam.clear();
                for (final SalaryInfo info : lineup.getList())
                {
                    if (info != null)
                    {
                        boolean isSkipPosition = false;
                        // Sports not listed here exclude no position, so all their players count.
                        switch (sport)
                        {
                            case Baseball:
                                isSkipPosition = info.isMLBPitcher();
                                break;

                            case Football:
                            case CanadianFootball:
                            case CollegeFootball:
                                isSkipPosition = info.isFootballDefense();
                                break;

                            case Hockey:
                                isSkipPosition = info.isNHLGoalie();
                                break;
                        }

                        if (!isSkipPosition) {
                            // Missing teams start at 1; existing counts are incremented and stored
                            // back, since Integer is immutable.
                            Integer count = stackCountPerTeam.get(info.getPlayerTeamId());
                            if (count != null)
                                stackCountPerTeam.put(info.getPlayerTeamId(), ++count);
                            else
                                stackCountPerTeam.put(info.getPlayerTeamId(), 1);
                        }
                    }
                }

                Set<Integer> stacks = stackCountPerTeam.keySet();
                for (final Integer teamid : stacks) {
                    Integer stackcount = stackCountPerTeam.get(teamid);
                    // Example: a lineup with four players from team 7 and one from team 9 adds 1
                    // to team 7's slot 2, the four-man column. A single player is not a stack, and
                    // seven or more players of one team are not counted at all.
                    if (stackcount >= 2 && stackcount <= 6) {
                        TeamStackExposureItem item = items.get(teamid);
                        if (item == null) {
                            item = new TeamStackExposureItem();
                            // The team name is looked up once, when the team's first stack is
                            // found.
                            item.TeamName = mPeriod.getTeamName(teamid);
                            items.put(teamid, item);
                        }
                        ++(item.StackCount[stackcount - 2]);
                    }
                }

            }
        } catch (Exception e) {
            // After a failure, the counts gathered before it are still published below.
            UtilityHelper.report(e);
        }
        setExposureList(items.values());
    }

    /**
     * A value of 0 sorts by total; values 1 to 5 sort by the StackCount slot at mode minus 1, that
     * is by stacks of mode plus 1 players.
     */
    private int mSortStacksMode = 0;

    public void setExposureList(Collection<TeamStackExposureItem> items)
    {
        mList.clear();
        // Null or empty input leaves the list empty with nothing to sort, and the view is still
        // refreshed.
        if (items != null && items.size() > 0) {
            mList.addAll(items);
            resortList();
        }

        notifyDataSetChanged();
    }

    private void resortList()
    {
        if (mList != null) {
            // Sorts in descending order; ties compare as 0, and Collections.sort is stable, so
            // tied teams keep their previous relative order.
            Collections.sort(mList, new Comparator<TeamStackExposureItem>() {
                @Override
                public int compare(TeamStackExposureItem s1, TeamStackExposureItem s2) {
                    int ret = 0;
                    int stack1, stack2;
                    if (mSortStacksMode == 0) {
                        stack1 = s1.getTotalStacks();
                        stack2 = s2.getTotalStacks();
                    } else {
                        // Example: mode 2 reads StackCount[1], the three-man stacks.
                        stack1 = s1.StackCount[mSortStacksMode - 1];
                        stack2 = s2.StackCount[mSortStacksMode - 1];
                    }
                    if (stack1 > stack2)
                        ret = -1;
                    else if (stack2 > stack1)
                        ret = 1;
                    return ret;
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }
    /**
     * Climbs from a view through its parents until it finds a view tagged with a holder, and
     * returns null if none is found.
     */
    private BaseViewHolder getViewHolder(View v)
    {
        while (v != null)
        {
            Object vh = v.getTag();
            if (vh != null && vh instanceof BaseViewHolder)
            {
                return (BaseViewHolder) vh;
            }

            ViewParent vp = v.getParent();
            if (vp instanceof View)
                v = (View)vp;
            else
                v = null;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        try {
            TeamStackExposureItem item = mList.get(position);
            // The holder is stored as its own item view's tag, which is what getViewHolder looks
            // for.
            holder.itemView.setTag(holder);
            holder.mItem = item;

            holder.tvTeamName.setText(item.TeamName);
            // The loop bound is the size of the holder's array, which matches the StackCount
            // length because both use MaxStackCountSize.
            for (int i=0; i<holder.tvExposureSize.length; ++i) {
                holder.tvExposureSize[i].setText(String.format("%d", item.StackCount[i]));
            }

            holder.tvTotalStacks.setText(String.format("%d", item.getTotalStacks()));

        } catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_teamstack_exposure, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);

        // sortValue is a separate final copy made in each iteration, so each cell's listener keeps
        // its own mode: 1 for two-man stacks through 5 for six-man stacks.
        for (int i=0; i<holder.llExposureSize.length; ++i)
        {
            final int sortValue = i+1;
            holder.llExposureSize[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSortStacksMode = sortValue;
                    // The mode is a single adapter field, so a tap in any row re-sorts the whole
                    // list, and notifyDataSetChanged then rebinds every row in its new order.
                    resortList();
                    notifyDataSetChanged();
                }
            });
        }

        holder.llTotalStacks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSortStacksMode = 0;
                resortList();
                notifyDataSetChanged();
            }
        });

        return holder;
    }

    /**
     * The array slots map, in order, to the two-man through six-man views, matching the StackCount
     * slot order.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder
    {
        public TeamStackExposureItem mItem;
        public TextView tvTeamName;
        public TextView[] tvExposureSize = new TextView[MaxStackCountSize];
        public LinearLayout[] llExposureSize = new LinearLayout[MaxStackCountSize];
        public TextView tvTotalStacks;
        public LinearLayout llTotalStacks;
        public BaseViewHolder(View itemView) {
            super(itemView);

            tvTeamName = (TextView) itemView.findViewById(R.id.tvTeamName);
            tvTotalStacks = (TextView) itemView.findViewById(R.id.tvTotalStacks);
            tvExposureSize[0] = (TextView) itemView.findViewById(R.id.tvTwoMan);
            tvExposureSize[1] = (TextView) itemView.findViewById(R.id.tvThreeMan);
            tvExposureSize[2] = (TextView) itemView.findViewById(R.id.tvFourMan);
            tvExposureSize[3] = (TextView) itemView.findViewById(R.id.tvFiveMan);
            tvExposureSize[4] = (TextView) itemView.findViewById(R.id.tvSixMan);

            llExposureSize[0] = (LinearLayout) itemView.findViewById(R.id.llTwoMan);
            llExposureSize[1] = (LinearLayout) itemView.findViewById(R.id.llThreeMan);
            llExposureSize[2] = (LinearLayout) itemView.findViewById(R.id.llFourMan);
            llExposureSize[3] = (LinearLayout) itemView.findViewById(R.id.llFiveMan);
            llExposureSize[4] = (LinearLayout) itemView.findViewById(R.id.llSixMan);

            llTotalStacks = (LinearLayout) itemView.findViewById(R.id.llTotalStacks);
        }
    }

}
