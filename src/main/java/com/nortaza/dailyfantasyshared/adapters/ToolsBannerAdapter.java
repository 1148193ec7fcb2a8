/*
 * Builds the row of tool shortcuts offered for the current sport and reports taps on them.
 * setSportPeriod rebuilds the list only when the sport differs from _lastSport. updateTools then
 * fills _tools in a fixed order, adding each tool only when the sport appears in that tool's
 * switch. onBindViewHolder copies the tool into its holder, and the click listener created in
 * onCreateViewHolder passes that holder's tool to the registered ToolSelectedInterface.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

public class ToolsBannerAdapter extends RecyclerView.Adapter<ToolsBannerAdapter.ViewHolder> {

    private SportPeriod _period = null;
    private List<ToolHolder> _tools = new ArrayList<ToolHolder>();
    private Context mContext = null;
    private ToolSelectedInterface mCallback = null;

    /**
     * Records which sport the current list was built for. It starts at None, so a null period
     * passed before any real one changes nothing.
     */
    private SportType _lastSport = SportType.None;

    public interface ToolSelectedInterface
    {
        void onToolSelected(ToolHolder tool);
    }

    /**
     * mTool is set on every bind and read by the click listener, so a tap reports the tool this
     * row shows at that moment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvToolName;

        public ToolHolder mTool = null;

        public ViewHolder(View view)
        {
            super(view);
            tvToolName = (TextView) view.findViewById(R.id.tvToolName);
        }
    }

    /**
     * A plain record of one tool: a drawable id, a display name and a numeric id that listeners
     * receive back through onToolSelected.
     */
    public class ToolHolder
    {
        public int ResourceId;
        public String ToolName;
        public int ToolId;
    }

    /**
     * Only a change of sport triggers a rebuild, so a different period for the same sport keeps
     * the earlier period and tools. A null period maps to None, which empties the list unless it
     * is already None.
     */
    public void setSportPeriod(SportPeriod period)
    {
        SportType sportChk = (period == null) ? SportType.None : period.getSport();

        if (sportChk != _lastSport)
        {
            _period = period;
            updateTools();
        }
    }

    private void updateTools()
    {
        // Cleared first so that each rebuild starts empty and no tool is listed twice.
        _tools.clear();

        if (_period != null)
        {
            _lastSport = _period.getSport();

            //NEWS ITEM
            ToolHolder newsTool = new ToolHolder();
            newsTool.ResourceId = R.drawable.news;
            newsTool.ToolName = "News";
            newsTool.ToolId = 5;
            _tools.add(newsTool);

            // The order of the switches sets the order on screen. Basketball gets News, Daily
            // Matchup, Stack Finder, Usage Matrix, Team Lineups and Perfect Lineups. Hockey gets
            // News, Stack Finder, Team Lineups and Perfect Lineups. A sport matched by no case
            // gets only News and Perfect Lineups.
            switch(_lastSport) {
                case Baseball:
                case Football:
                case CollegeFootball:
                case CanadianFootball:
                case WNBA:
                case Basketball:
                    //DAILY MATCHUP
                    ToolHolder dMatchup = new ToolHolder();
                    dMatchup.ResourceId = R.drawable.tool_dailymatchup;
                    dMatchup.ToolName = "Daily Matchup";
                    dMatchup.ToolId = 1;
                    _tools.add(dMatchup);
                    break;
            }

            // Stack Finder and Team Lineups list the same ten sports, and Daily Matchup's six
            // sports are a subset of them.
            switch (_lastSport) {
                case Baseball:
                case Football:
                case CollegeFootball:
                case Basketball:
                case CanadianFootball:
                case WNBA:
                case Hockey:
                case LeagueOfLegends:
                case CounterStrikeGo:
                case CollegeBasketball:
                    //STACK FINDER
                    ToolHolder stackFinder = new ToolHolder();
                    stackFinder.ResourceId = R.drawable.tool_stackfinder;
                    stackFinder.ToolId = 2;
                    stackFinder.ToolName = "Stack Finder";
                    _tools.add(stackFinder);
                    break;
            }

            switch (_lastSport) {
                case Basketball:
                    //USAGE MATRIX
                    ToolHolder usageMatrix = new ToolHolder();
                    usageMatrix.ResourceId = R.drawable.usagematrix;
                    usageMatrix.ToolName = "Usage Matrix";
                    usageMatrix.ToolId = 6;
                    _tools.add(usageMatrix);
                    break;
            }

            switch  (_lastSport)
            {
                case Baseball:
                case Football:
                case CollegeFootball:
                case CanadianFootball:
                case WNBA:
                case Basketball:
                case Hockey:
                case LeagueOfLegends:
                case CounterStrikeGo:
                case CollegeBasketball:
                    //LINEUPS
                    ToolHolder lineupsTool = new ToolHolder();
                    lineupsTool.ResourceId = R.drawable.lineups_view;
                    lineupsTool.ToolId = 7;
                    lineupsTool.ToolName = "Team Lineups";
                    _tools.add(lineupsTool);
                    break;
            }

            //OWNERSHIP
            ToolHolder ownership = new ToolHolder();
            // Perfect Lineups is added for every sport, so any non-null period yields at least two
            // tools.
            ownership.ResourceId = R.drawable.tool_ownership;
            ownership.ToolName = "Perfect Lineups";
            ownership.ToolId = 4;
            _tools.add(ownership);

        }
        else
        {
            // With no period the list stays empty, and the reset sport means any later period with
            // a real sport triggers a rebuild.
            _lastSport = SportType.None;
        }

        // A single full refresh covers additions, removals and reordering alike.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mContext = parent.getContext();

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.row_toolbanner, parent, false);

        final ViewHolder vh = new ViewHolder(view);

        // The listener reads vh.mTool when the tap happens rather than capturing a tool, so it
        // stays correct as the holder is recycled.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //fire callback
                if (mCallback != null)
                    mCallback.onToolSelected(vh.mTool);
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            //fetch our tool
            ToolHolder tool = _tools.get(position);

            // Stored on the holder so the click listener knows which tool this row now shows.
            holder.mTool = tool;

            holder.tvToolName.setText(tool.ToolName);
        }
        catch (Exception ex)
        {
            // Failures are reported and swallowed, leaving a recycled row with its previous tool
            // and text.
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        return (_tools != null) ? _tools.size() : 0;
    }

    public void setOnToolSelected(ToolSelectedInterface callback)
    {
        mCallback = callback;
    }
}
