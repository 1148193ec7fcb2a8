/*
 * Binds the stacks most recently produced by a StackFinder to rows showing a team's players, stack
 * totals, odds and a horizontally scrolling strip of per-team advanced stats. At construction it
 * walks the team stack entries of the selected slate once and, per sport, builds StatInfo lists
 * cached in teamStats by team id. refreshStacks copies those cached values into each
 * TeamStackContainer, and onBindViewHolder appends them after the ten stack-total entries. Sort
 * taps are forwarded to StackEventsCallback, and row taps open dialogs that write the stack into a
 * lineup; set the callback before rows are created.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.MathHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.webapi.TeamStackContainer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Rows get their stats RecyclerView and stat adapter fields, and the saved scroll state read
 * during binding, from the synced-scroll base classes.
 */
public class TeamStackRecyclerAdapter extends SyncedHorizontalScrollRecyclerAdapter {
    /**
     * Adapter-owned list refilled by refreshStacks. It holds the same TeamStackContainer objects
     * as the StackFinder's result but is a separate list, so changes to the finder's list reach
     * the rows only on the next refresh.
     */
    private List<TeamStackContainer> mStackList = new ArrayList<>();
    private StackFinder mStackFinder = null;
    private Activity mActivity;
    public RecyclerView parentRV = null;
    /**
     * Salary list of the slate selected at construction. Only ProcessBaseball reads it; the other
     * sport methods query the period again.
     */
    private List<SalaryInfo> mSalaryList;
    /**
     * Chooses which dialog flow showLineupBuilderDialog runs. True, the default, edits the slate's
     * building lineup; false goes through the StackFinder's lineup and the saved lineup builder.
     */
    private boolean mNavigateToOldLineupsArea = true;

    /**
     * Advanced stats per team id, filled once by the sport methods called from the constructor. A
     * second entry for the same team id replaces the first. Teams of sports that
     * ProcessTeamForSportSpecific does not handle get no entry, and their rows show only the stack
     * totals.
     */
    private HashMap<Integer,List<StatInfo>> teamStats = new HashMap<>();
    /**
     * Receives the list of the first team whose sport method produced at least one stat. Teams
     * processed later do not change it, so getSampleStatInfoList returns a fixed set of stat
     * entries.
     */
    private List<StatInfo> sampleTeamStats = new ArrayList<>();

    /**
     * Category headings for the advanced stats. ProcessTeamForSportSpecific clears it before each
     * team, so after construction it holds only the headings added while the last team was
     * processed.
     */
    List<String> statTeamCategoryList = new ArrayList<>();

    private SportPeriod mPeriod;
    private SportType mSport;

    /**
     * Resolved once in the constructor and handed to each row's stat adapter as the separator
     * color on bind, so binding does not resolve theme colors per row.
     */
    private int mLoadedSeparatedColor=0;
    private int mLoadedSeparatedColorAlt=0;

    /**
     * Hooks the host supplies. They cover sort requests, each new row's stats RecyclerView, and
     * the lineup a stack was written into. Sort requests carry the mode plus a stat column index,
     * which is 0 when a fixed sorter view is tapped.
     */
    public interface StackEventsCallback {
        void onSortMethodRequest(PlayerDatabase.PlayerSortMode mode, int advancedSortIndex);
        void onStatRecyclerViewCreated(RecyclerView rv);
        void onStackInsertedIntoLineup(TeamStackRecyclerAdapter mAdapter, TeamStackContainer tsc, Lineup lineup);
    }

    private StackEventsCallback mCallback = null;

    public List<String> getStatTeamCategoryList() {
        return statTeamCategoryList;
    }

    public List<StatInfo> getSampleStatInfoList() {
        return sampleTeamStats;
    }

    /**
     * Requires a period with a selected slate whose lineup options carry the team stack list. The
     * per-team stat work happens here, once, not during binding. An exception raised inside one
     * team's processing is reported there and does not stop the loop over the remaining teams.
     */
    public TeamStackRecyclerAdapter(StackFinder sf, SportPeriod period, Activity activity) {
        this.mStackFinder = sf;
        this.mPeriod = period;
        this.mSport = period.getSport();
        this.mActivity = activity;
        this.mSalaryList = period.getSalaryListForSlate(period.getSelectedSlate(),false);

        for (TeamStackInfoEntity tsi : mPeriod.getSelectedSlate().getLineupOptions().getTeamStackList()) {
            this.ProcessTeamForSportSpecific(tsi);
        }

        // Context.getColor turns the resource ids returned by the helpers into color ints, which
        // bind passes straight to setSeparatorColor.
        this.mLoadedSeparatedColor = activity.getColor(UtilityHelper.getColor8ResourceId(activity));
        this.mLoadedSeparatedColorAlt = activity.getColor(UtilityHelper.getColor5ResourceId(activity));

    }

    public void setNavigateToOldLineupsArea(boolean set) {
        this.mNavigateToOldLineupsArea = set;
    }

    /**
     * Reads the finder's last result instead of taking a list, so call it after the StackFinder
     * has generated stacks. A null or empty result leaves the adapter with no rows.
     */
    public void refreshStacks() {
        List<TeamStackContainer> tscList = this.mStackFinder.getLastStacksGenerated();

        this.mStackList.clear();
        if (tscList != null && tscList.size() > 0) {
            this.mStackList.addAll(tscList);

            // Now insert appropriate stats to this category:
            for (TeamStackContainer tsc : tscList) {
                // Each container's stat map is rebuilt from the cache on every refresh. Clearing
                // first keeps repeated refreshes from piling up entries. A team with no cached
                // list keeps whatever map it already had. Each cached stat is added under its
                // salaryId with its string value.
                List<StatInfo> statList = this.teamStats.get(tsc.mTeamId);
                if (statList != null) {
                    tsc.clearStatMap();
                    for (StatInfo si : statList) {
                        tsc.addAdvancedStat(si.salaryId, si.statValue);
                    }
                }
            }
        }

        // A full rebind is needed because both the row count and every row's stats may have
        // changed.
        this.notifyDataSetChanged();

        Log.d("Stackfinder","Stacks refreshed");
    }

    /**
     * Climbs from the tapped view through its parents until one carries a ViewHolder tag.
     * onBindViewHolder tags each item view with its holder, so a tap on a nested child such as the
     * add-to-lineup area resolves to its row. Before the first bind no tag exists; the walk stops
     * when a parent is not a View and returns null, which the click handlers treat as nothing to
     * do.
     */
    private ViewHolder getViewHolder(View v) {
        while (v != null) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof ViewHolder) {
                return (ViewHolder)tag;
            }
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                v = (View)parent;
            } else {
                v = null;
            }
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are generated for it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_teamstack2, parent, false);

        ViewHolder vh = new ViewHolder(v ,this.mPeriod != null ? this.mPeriod.getSport() : SportType.None);

        // Each fixed sorter view carries its sort mode as a tag set in the ViewHolder constructor.
        // The listener reads the mode back and requests advanced index 0, since these views are
        // not stat columns.
        for (int x = 0; x < vh.sorters.length; x++) {
            vh.sorters[x].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayerDatabase.PlayerSortMode mode = (PlayerDatabase.PlayerSortMode) view.getTag();
                    requestSortModeChange(mode, 0);
                }
            });

        }

        // Hiding the daily-matchup block on hockey rows also removes sorter 0, the SortByAdvanced
        // view, from those rows.
        if (this.mSport == SportType.Hockey) {
            vh.llDailyM.setVisibility(View.GONE);
        }

        // Restores the saved layout-manager state into the new row's stats list so it opens at the
        // same horizontal offset as the rows already on screen.
        if (this.state != null) {
            if (vh.recyclerHorizontalStats.getLayoutManager() != null) {
                vh.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(this.state);
            }
        }

        // The add-to-lineup area and the whole row open the same dialog. The holder is looked up
        // at click time rather than captured here, because the container bound to a holder changes
        // as rows are recycled.
        vh.llAddToLineup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ViewHolder h = getViewHolder(v);
                    if (h != null && h.mTeamStackContainer != null) {
                        showLineupBuilderDialog(h.mTeamStackContainer);
                    }
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ViewHolder h = getViewHolder(v);
                    if (h != null && h.mTeamStackContainer != null) {
                        showLineupBuilderDialog(h.mTeamStackContainer);
                    }
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });

        // Taps on a player head are replayed as a click on the row, so they also open the lineup
        // dialog.
        vh.mAdapter.setCallback(new StackHeadAdapter.StackHeadAdapterEventsCallback() {
            @Override
            public void onHeadTapped() {
                v.performClick();
            }
        });

        return vh;
    }

    /**
     * Only the dialogs are built inside this try. The button handlers run later, outside it, so
     * exceptions in the New Lineup, Existing Lineup and first Yes handlers are not caught here.
     * The handler in the other branch has its own try.
     */
    private void showLineupBuilderDialog(final TeamStackContainer tsc) {
        try {
            // Captured once so every handler populates against the slate that was selected when
            // the row was tapped.
            final SlateJson slate = this.mPeriod.getSelectedSlate();

            VibrationHelper.vibratePhone(this.mActivity);

            if (this.mNavigateToOldLineupsArea) {
                // Adds the stack to the slate's building lineup:
                boolean insertLineup = false;

                // There are three cases. A building lineup with players gets a choice between New
                // and Existing. An empty building lineup, or none at all, gets a plain yes/cancel
                // dialog that starts a fresh building lineup.
                Lineup l = this.mPeriod.getSelectedSlate().getBuildingLineup();
                if (l != null) {
                    if (l.getPlayerCount() == 0) {
                        insertLineup = true;
                    } else if (l.getPlayerCount() > 0) {
                        new AlertDialog.Builder(mActivity)
                                .setTitle("Add Stack to Lineup Builder?")
                                .setMessage(String.format("You have an existing Lineup Builder with %d slots filled, do you want to create a new one, or add this stack?", l.getPlayerCount()))
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("New Lineup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        VibrationHelper.vibratePhone(mActivity);

                                        List<PositionRequirement> positionReqs = mPeriod.getPositionRequirements();
                                        // Starts a new building lineup from the slate and fills it
                                        // with this stack alone. The fifth PopulateLineup argument
                                        // is false here, unlike the Existing path.
                                        Lineup l = slate.startBuildingLineup();

                                        boolean resultSuccess = tsc.PopulateLineup(l, null, slate, positionReqs, false, null, false);

                                        mPeriod.setSelectedLineup(l);

                                        if (mCallback != null) {
                                            // The callback receives this adapter, the stack, and
                                            // the lineup the stack was written into.
                                            mCallback.onStackInsertedIntoLineup(TeamStackRecyclerAdapter.this, tsc, l);
                                        }

                                        // Signals the shared PlayerDatabase only after the new
                                        // lineup is selected and the callback has run.
                                        PlayerDatabase.getInstance().setOnFileLocationReceived();
                                    }
                                })
                                .setNeutralButton("Existing Lineup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        VibrationHelper.vibratePhone(mActivity);

                                        List<PositionRequirement> positionReqs = mPeriod.getPositionRequirements();
                                        Lineup origLineup = mPeriod.getSelectedSlate().getBuildingLineup();
                                        // The stack is written into a new Lineup seeded from the
                                        // current building lineup. Only if PopulateLineup reports
                                        // success does that new object become the selected and
                                        // building lineup. On failure it is dropped, a toast is
                                        // shown, and the slate keeps its previous building lineup
                                        // object.
                                        Lineup l = new Lineup(mPeriod, slate);
                                        l.duplicateLineup(origLineup, slate.getLineupOptions());

                                        // The fifth argument is true only on this path, the one
                                        // that starts from the players already placed.
                                        boolean resultSuccess = tsc.PopulateLineup(l, null, slate, positionReqs, true, null, false);
                                        if (resultSuccess) {
                                            mPeriod.setSelectedLineup(l);
                                            slate.setBuildingLineup(l);

                                            if (mCallback != null) {
                                                mCallback.onStackInsertedIntoLineup(TeamStackRecyclerAdapter.this, tsc, l);
                                            }

                                            PlayerDatabase.getInstance().setOnFileLocationReceived();
                                        } else {
                                            Toast.makeText(mActivity, "This stack did not fit into the current lineup builder properly.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .show();
                    }
                } else {
                    insertLineup = true;
                }

                if (insertLineup) {
                    new AlertDialog.Builder(mActivity)
                            .setTitle("Add Stack to Lineup Builder?")
                            .setMessage("Do you want to add this stack to the lineup builder?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    VibrationHelper.vibratePhone(mActivity);

                                    List<PositionRequirement> positionReqs = mPeriod.getPositionRequirements();
                                    // Same steps as the New Lineup button above, used when the
                                    // builder holds no players.
                                    Lineup l = slate.startBuildingLineup();

                                    boolean resultSuccess = tsc.PopulateLineup(l, null, slate, positionReqs, false, null, false);

                                    mPeriod.setSelectedLineup(l);

                                    if (mCallback != null) {
                                        mCallback.onStackInsertedIntoLineup(TeamStackRecyclerAdapter.this, tsc, l);
                                    }
                                    PlayerDatabase.getInstance().setOnFileLocationReceived();
                                }})
                            .setNegativeButton("Cancel", null).show();

                }

            } else {
                // Old version - pops a new Premade lineup
                new AlertDialog.Builder(this.mActivity)
                        .setTitle("Add Stack to Lineup Builder?")
                        .setMessage("Do you want to add this stack to the lineup?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    VibrationHelper.vibratePhone(mActivity);
                                    List<PositionRequirement> positionReqs = mPeriod.getPositionRequirements();

                                    // Use the StackFinder's lineup, otherwise rebuild from the saved lineup builder:
                                    Lineup mMainLineupBuilder = mStackFinder.mLineup;

                                    // When the StackFinder holds no lineup, the saved lineup
                                    // builder for the selected slate is restored slot by slot from
                                    // its stored salary ids.
                                    if (mMainLineupBuilder == null) {
                                        // This path reads the period from PlayerDatabase's
                                        // selected period rather than from mPeriod.
                                        SlateJson selectedSlate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();

                                        mMainLineupBuilder = new Lineup(PlayerDatabase.getInstance().getSelectedPeriod(), selectedSlate);
                                        mMainLineupBuilder.setName("Builder Premade");

                                        // Find the ordinal from the lineup builder and set that up:
                                        int[] fullLineupBuilderSalaryIds = SharedSportHelper.loadLineupBuilder(selectedSlate.mId);
                                        // Stored ids are used only when their count equals the new
                                        // lineup's slot count. Any other length, or nothing
                                        // stored, leaves the builder empty. For a nine-slot lineup
                                        // with nine stored ids, each id goes into slot x = 0..8,
                                        // and an id no longer found in the period leaves its slot
                                        // open.
                                        if (fullLineupBuilderSalaryIds != null && fullLineupBuilderSalaryIds.length == mMainLineupBuilder.getList().length) {

                                            for (int x = 0; x < fullLineupBuilderSalaryIds.length; x++) {
                                                int sid = fullLineupBuilderSalaryIds[x];
                                                SalaryInfo si = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromSalaryId(sid);
                                                if (si != null) {
                                                    mMainLineupBuilder.AddPlayer(si, x, null, true);
                                                }
                                            }
                                        }
                                    }

                                    LineupSet mMainLineupSet = null;
                                    if (mMainLineupBuilder == null) {
                                        mMainLineupSet = new LineupSet(mPeriod, slate);
                                        mMainLineupSet.mExpanded = true;
                                        mMainLineupSet.mIsGenerating = false;
                                        mMainLineupSet.setLineupSetChanged(true);
                                        mMainLineupSet.mLineupSetEntity = new LineupSetEntity();
                                        mMainLineupSet.mLineupSetEntity.SetName = "Team Stack Builder";
                                        mMainLineupSet.mLineupSetEntity.PeriodId = mPeriod.getID();
                                        mMainLineupSet.mLineupSetEntity.SlateId = slate.mId;
                                        mMainLineupSet.mLineupSetEntity.Model = LineupGenerationMethod.UserSet.getValue();
                                        mMainLineupSet.mLineupSetEntity.Sport = mSport.getValue();
                                        mMainLineupSet.mLineupSetEntity.GeneratedAt = new Date().getTime();
                                        mMainLineupSet.mLineupSetEntity.generateRandomLocalId();

                                        mMainLineupBuilder = new Lineup(mPeriod, slate);
                                        mMainLineupBuilder.setName("Team Stack");
                                        mMainLineupSet.addLineup(mMainLineupBuilder);
                                    }

                                    // Populate into the Lineup Builder first:
                                    String descOfWork = tsc.populateLineupB(mMainLineupBuilder, null, slate, positionReqs, false);

                                    if (mMainLineupSet != null) {
                                        mMainLineupSet.save(false);
                                    }

                                    if (mMainLineupBuilder != null) {
                                        // If saved, then we set this as the lineup builder
                                        SharedSportHelper.saveLineupBuilder(mMainLineupBuilder);
                                    }

                                    if (mCallback != null) {
                                        mCallback.onStackInsertedIntoLineup(TeamStackRecyclerAdapter.this, tsc, mMainLineupBuilder);
                                    }

                                    PlayerDatabase.getInstance().setOnFileLocationReceived();

                                    // The Results dialog shows populateLineupB's text unchanged,
                                    // and its Yes button only dismisses it.
                                    new AlertDialog.Builder(mActivity)
                                            .setTitle("Results")
                                            .setMessage(String.format("%s", descOfWork))
                                            .setIcon(R.drawable.v95_icon_stackfinder)
                                            .setPositiveButton(android.R.string.yes, null)
                                            .show();
                                } catch (Exception e) {
                                    UtilityHelper.report(e);
                                }
                            }
                        }).setNegativeButton("Cancel", null).show();
            }

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Every visible field gets its text and color set on each bind, because holders are recycled
     * and would otherwise still show another stack's values.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        TeamStackContainer tsc =this.mStackList != null ? this.mStackList.get(position) : null;

        viewHolder.mTeamStackContainer = tsc;

        // The item view is tagged before the null check so click handlers can find the holder even
        // when the rest of the bind is skipped.
        viewHolder.itemView.setTag(viewHolder);

        if (this.state != null) {
            viewHolder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(this.state);
        }

        final int bgNum = position % 2;

        viewHolder.mStatAdapter.setSeparatorColor(this.mLoadedSeparatedColor);

        if (tsc == null) {
            return;
        }

        Resources resources = viewHolder.itemView.getResources();

        // The player-heads strip receives the stack's players together with the sport.
        viewHolder.mAdapter.setItems(tsc.getPlayers(), this.mSport);

        List<StatInfo> statInfoList = new ArrayList<>();
        List<String> categoryList = new ArrayList<>();

        // Now, put in the basic data:
        categoryList.add("Stack Totals");
        // The ten stack-total entries, ids 0 and 101 to 109, all take label category 11 and come
        // first. The team's advanced stats, ids 1 to 63 in categories 100 to 102, are appended
        // after them. For example, 23.456 owned prints as 23.5%.
        statInfoList.add(new StatInfo(0,"pOwn",String.format("%.1f%%",tsc.getTotalOwned()), PlayerDatabase.PlayerSortMode.SortByPOwn));
        statInfoList.get(statInfoList.size()-1).setStatLabelCategory(11);
        statInfoList.add(new StatInfo(101, "Proj", String.format("%.2f",tsc.getTotalProj()), PlayerDatabase.PlayerSortMode.SortByProjection));
        statInfoList.get(statInfoList.size()-1).setStatLabelCategory(11);
        statInfoList.add(new StatInfo(102, "Scored", String.format("%.2f",tsc.getTotalScored()), PlayerDatabase.PlayerSortMode.SortByScored));
        statInfoList.get(statInfoList.size()-1).setStatLabelCategory(11);

        String salaryStr = "";
        // Salaries of 1000 and up are shown in thousands with one decimal; smaller ones are shown
        // as whole numbers. For example, 52300 becomes 52.3k and is displayed as $52.3k, while 950
        // stays $950. The same string feeds both the header text and the Salary stat cell.
        int totalSalary = tsc.getTotalSalary();
        if (totalSalary >= 1000) {
            salaryStr = String.format("%.1fk", totalSalary / 1000.0f);
        } else {
            salaryStr = String.format("%d", totalSalary);
        }
        viewHolder.tvTotalSalary.setText(String.format("$%s", salaryStr));
        // StackFinder.getColor returns a color resource id chosen for the given sort mode and this
        // stack, and Resources.getColor turns it into a color.
        viewHolder.tvTotalSalary.setTextColor(resources.getColor(this.mStackFinder.getColor(this.mActivity, PlayerDatabase.PlayerSortMode.SortBySalary, tsc)));
        statInfoList.add(new StatInfo(103, "Salary", String.format("$%s",salaryStr), PlayerDatabase.PlayerSortMode.SortBySalary));
        statInfoList.get(statInfoList.size()-1).setStatLabelCategory(11);

        // The value percentage is computed by the StackFinder, not the container, and shown with
        // one decimal: 87.26 prints as 87.3%.
        double valuePct = this.mStackFinder.getValuePercentage(tsc);
        viewHolder.tvTotalValue.setText(String.format("%.1f%%", valuePct));
        viewHolder.tvTotalValue.setTextColor(resources.getColor(this.mStackFinder.getColor(this.mActivity, PlayerDatabase.PlayerSortMode.SortByValue, tsc)));
        statInfoList.add(new StatInfo(104, "Value", String.format("%.1f%%",valuePct), PlayerDatabase.PlayerSortMode.SortByValue));
        statInfoList.get(statInfoList.size()-1).setStatLabelCategory(11);

        int playerTeamId = 0;
        double favoredLine =0;
        double impliedScore = 0;
        GameInfo siGameInfo = null;
        // FILL ODDS/VEGAS:
        for (SalaryInfo si : tsc.getPlayers()) {
            siGameInfo = si.getGameInfo();
            playerTeamId = si.getPlayerTeamId();
            impliedScore = siGameInfo.getImpliedScore(this.mSport, playerTeamId);

            if (playerTeamId == si.getHomeTeamId()) {
                favoredLine = siGameInfo.getGameJson().getVegasMoneyLineHome();
            } else {
                favoredLine = siGameInfo.getGameJson().getVegasMoneyLineAway();
            }

            // As soon as we get one viable team ID, we break:
            break;
        }

        String plusChar = "";
        // Positive money lines get an explicit plus sign; negative ones already carry a minus.
        // Lines of size 1000 or more show whole thousands, truncated. For example, 1500 shows +1k,
        // -1250 shows -1k, 150 shows +150 and -150 stays -150.
        if (favoredLine > 0) {
            plusChar = "+";
        }

        if (Math.abs(favoredLine) >= 1000) {
            viewHolder.tvOdds.setText(String.format("%s%dk", plusChar, (int) (favoredLine / 1000.0)));
        } else {
            viewHolder.tvOdds.setText(String.format("%s%d", plusChar, (int) favoredLine));
        }
        // Implied score of the first player's team with one decimal, so 4.25 shows as 4.3 imp.
        viewHolder.tvOddsImp.setText(String.format("%.1f imp", impliedScore));

        // True when the first player's team is the away side; it selects which side's colors
        // getTeamColors returns.
        boolean awayTeamId = siGameInfo.getAwayTeamId() == playerTeamId;
        GameInfo.TeamColors colors = siGameInfo.getTeamColors(awayTeamId);
        viewHolder.viewTeamColor1.setBackgroundColor(colors.Main);
        viewHolder.viewTeamColor2.setBackgroundColor(colors.Secondary);

        // TeamName:
        SpannableStringBuilder finalTeamNameStr = new SpannableStringBuilder();

        if (this.mSport == SportType.Hockey) {
            ViewHelper.appendSpannable(resources, finalTeamNameStr, String.format("%s %d", tsc.getTeamName(), tsc.getHockeyLine()),1.5f, UtilityHelper.getColor1ResourceId(this.mActivity));
        } else {
            ViewHelper.appendSpannable(resources, finalTeamNameStr, tsc.getTeamName(),1.5f, UtilityHelper.getColor1ResourceId(this.mActivity));
        }

        viewHolder.tvTeam.setText(finalTeamNameStr);
        viewHolder.tvTeamName.setText(finalTeamNameStr);

        ViewHelper.populateTeamImagePrimary(mPeriod, playerTeamId, viewHolder.ivTeamLogo, null);

        viewHolder.tvCeil.setText(String.format("%.1f", tsc.getTotalCeiling()));
        viewHolder.tvCeil.setTextColor(resources.getColor(this.mStackFinder.getColor(this.mActivity, PlayerDatabase.PlayerSortMode.SortByCeiling, tsc)));
        statInfoList.add(new StatInfo(105, "Ceiling", String.format("%.1f",tsc.getTotalCeiling()), PlayerDatabase.PlayerSortMode.SortByCeiling));
        statInfoList.get(statInfoList.size()-1).setStatLabelCategory(11);

        viewHolder.tvFloor.setText(String.format("%.1f", tsc.getTotalFloor()));
        viewHolder.tvFloor.setTextColor(resources.getColor(this.mStackFinder.getColor(this.mActivity, PlayerDatabase.PlayerSortMode.SortByFloor, tsc)));
        statInfoList.add(new StatInfo(106, "Floor", String.format("%.1f",tsc.getTotalFloor()), PlayerDatabase.PlayerSortMode.SortByFloor));
        statInfoList.get(statInfoList.size()-1).setStatLabelCategory(11);

        statInfoList.add(new StatInfo(107, "Leverage", String.format("%.0f",tsc.getTotalLeverage()), PlayerDatabase.PlayerSortMode.SortByLeverage));
        statInfoList.get(statInfoList.size()-1).setStatLabelCategory(11);

        statInfoList.add(new StatInfo(108, "Safety", String.format("%.0f",tsc.getTotalSafety()), PlayerDatabase.PlayerSortMode.SortBySafety));
        statInfoList.get(statInfoList.size()-1).setStatLabelCategory(11);

        viewHolder.tvDailyM.setText(String.format("%.1f", tsc.getTotalDailyMatchupScore()));
        viewHolder.tvDailyM.setTextColor(resources.getColor(this.mStackFinder.getColor(this.mActivity, PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore, tsc)));
        statInfoList.add(new StatInfo(109, "Daily", String.format("%.1f",tsc.getTotalDailyMatchupScore()), PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore));
        statInfoList.get(statInfoList.size()-1).setStatLabelCategory(11);

        PlayerDatabase.PlayerSortMode stackFinderSortMode = this.mStackFinder.getSortMode();
        int stackFinderAdvancedSortColumn = this.mStackFinder.getSortIndex();

        // Highlights the fixed sorter that matches the StackFinder's current sort mode and clears
        // the background of the rest, which a recycled holder would otherwise keep from its
        // previous row. With SortBySalary active, only llSalary, sorter 1, gets the rounded
        // indicator.
        for(int x = 0; x < viewHolder.sorters.length; x++) {
            PlayerDatabase.PlayerSortMode tag = (PlayerDatabase.PlayerSortMode)viewHolder.sorters[x].getTag();
            if (tag == stackFinderSortMode) {
                viewHolder.sorters[x].setBackgroundResource(R.drawable.rounded_sortingby_indictor);

            } else {
                viewHolder.sorters[x].setBackgroundResource(0);
            }
        }

        double totalScored = tsc.getTotalScored();
        viewHolder.tvScored.setText(String.format("%.2f", totalScored));
        // The Scored block is shown only for a non-zero total, so a total of exactly 0.0 hides it.
        viewHolder.llScored.setVisibility(totalScored != 0 ? View.VISIBLE : View.GONE);

        // The opponent line is built only when a name exists. Visibility is set afterwards in both
        // cases, so a recycled row with no opponent stops showing the old text.
        String oppPlayer = tsc.getOppPlayer();
        if (oppPlayer != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder();

            ViewHelper.appendSpannable(resources, sb, "vs. ", 0.75f, UtilityHelper.getColor1ResourceId(this.mActivity));
            ViewHelper.appendSpannable(resources, sb, oppPlayer, 1.0f, UtilityHelper.getColor1ResourceId(this.mActivity));

            viewHolder.tvOppPlayer.setText(sb);
        }
        viewHolder.tvOppPlayer.setVisibility(oppPlayer != null ? View.VISIBLE : View.GONE);

        // Now, populate Advanced Stats:
        if (this.teamStats != null && this.teamStats.containsKey(tsc.mTeamId) && teamStats.get(tsc.mTeamId) != null) {
            statInfoList.addAll(teamStats.get(tsc.mTeamId));
        }
        categoryList.addAll(this.statTeamCategoryList);

        // Gives the strip the StackFinder's sort mode and the global prop sort mode, then selects
        // the StackFinder's advanced sort column so the matching cell can be highlighted. The
        // strip is configured for matching-column highlighting in the ViewHolder constructor.
        viewHolder.mStatAdapter.setItems(statInfoList, stackFinderSortMode, PlayerDatabase.getInstance().getPropSortMode());
        viewHolder.mStatAdapter.setSortColumnSelected(stackFinderAdvancedSortColumn, false);

        // Allow the tapping of a stat... click a stat will set the stat sort to that sort type
        viewHolder.mStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
            @Override
            public void onHeadTapped(StatInfo.StatType type, int columnIndex, PlayerDatabase.PlayerSortMode sortMode, PropSortMode propMode, int advancedSortIndex, String headStatName) {
                if (sortMode == PlayerDatabase.PlayerSortMode.SortByComments) {
                    return;
                }

                requestSortModeChange(sortMode, columnIndex);

                if (sortMode != PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                    UtilityHelper.showCustomToast(mActivity, String.format("Sorting By: %s", sortMode.getDescription()));
                }
                VibrationHelper.vibratePhone(mActivity);
            }
        });

        viewHolder.mStatAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.mStackList != null ? this.mStackList.size() : 0;
    }

    public void setCallback(StackEventsCallback callback) {
        this.mCallback = callback;
    }

    public StackEventsCallback getCallback() {
        return this.mCallback;
    }

    /**
     * Inner class, so it reads the adapter's mActivity and mCallback. The callback is consulted
     * only once, at the end of construction.
     */
    public class ViewHolder extends SyncedHorizontalScrollRecyclerViewHolder {
        RecyclerView recyclerStackPlayers;
        ImageView ivTeamLogo;
        TextView tvTeamName;
        TextView tvTeam;
        TextView tvOdds;
        TextView tvOddsImp;
        TextView tvOppPlayer;
        TextView tvTotalSalary;
        TextView tvTotalProj;
        TextView tvScored;
        TextView tvTotalValue;
        TextView tvCeil;
        TextView tvFloor;
        LinearLayout llAddToLineup;
        LinearLayout llVegasOdds;
        LinearLayout llScored;

        LinearLayout llProj;
        LinearLayout llValue;
        LinearLayout llSalary;
        LinearLayout llCeil;
        LinearLayout llFloor;
        LinearLayout llDailyM;
        TextView tvDailyM;

        StackHeadAdapter mAdapter;

        View viewTeamColor1;
        View viewTeamColor2;

        /**
         * Eight views whose click selects a fixed sort mode. The mode lives in each view's tag,
         * and both the click listener and the highlight loop in bind read it from there, so the
         * tag is the only link between a view and its mode.
         */
        View[] sorters = new View[8];

        /**
         * The stack currently bound to this row. It is set on every bind, read by the click
         * handlers, and null until the first bind.
         */
        public TeamStackContainer mTeamStackContainer = null;

        public ViewHolder(View itemView, SportType sport) {
            super(itemView);
            this.recyclerStackPlayers = (RecyclerView)itemView.findViewById(R.id.recyclerStackPlayers);
            // recyclerHorizontalStats and mStatAdapter are not declared here; they are inherited
            // fields of the base holder.
            this.recyclerHorizontalStats = (RecyclerView)itemView.findViewById(R.id.recyclerStackStats);
            this.tvTeamName = (TextView)itemView.findViewById(R.id.tvTeamName);
            this.ivTeamLogo = (ImageView)itemView.findViewById(R.id.ivTeamLogo);
            this.viewTeamColor1 = (View)itemView.findViewById(R.id.viewTeamColor1);
            this.viewTeamColor2 = (View)itemView.findViewById(R.id.viewTeamColor2);
            this.tvScored = (TextView)itemView.findViewById(R.id.tvScored);
            this.tvTeam = (TextView)itemView.findViewById(R.id.tvTeam);
            this.llScored = (LinearLayout)itemView.findViewById(R.id.llScored);
            this.llProj = (LinearLayout)itemView.findViewById(R.id.llProj);
            this.llValue = (LinearLayout)itemView.findViewById(R.id.llValue);
            this.llSalary = (LinearLayout)itemView.findViewById(R.id.llSalary);
            this.llCeil = (LinearLayout)itemView.findViewById(R.id.llCeil);
            this.llFloor = (LinearLayout)itemView.findViewById(R.id.llFloor);
            this.llDailyM = (LinearLayout)itemView.findViewById(R.id.llDailyM);
            this.tvDailyM  =(TextView)itemView.findViewById(R.id.tvDailyM);
            this.tvTotalSalary = (TextView)itemView.findViewById(R.id.tvSalary);
            this.tvTotalProj = (TextView)itemView.findViewById(R.id.tvProj);
            this.tvTotalValue = (TextView)itemView.findViewById(R.id.tvValue);
            this.tvFloor = (TextView)itemView.findViewById(R.id.tvFloor);
            this.tvCeil = (TextView)itemView.findViewById(R.id.tvCeil);
            this.tvOppPlayer = (TextView)itemView.findViewById(R.id.tvOppPlayer);
            this.tvOdds = (TextView)itemView.findViewById(R.id.tvOdds);
            this.tvOddsImp = (TextView)itemView.findViewById(R.id.tvOddsImp);
            this.llAddToLineup = (LinearLayout)itemView.findViewById(R.id.llAddToLineup);
            this.llVegasOdds = (LinearLayout)itemView.findViewById(R.id.llVegasOdds);

            // Sorter 0 is the daily-matchup block, but it requests SortByAdvanced, not the daily
            // matchup mode.
            this.sorters[0] = this.llDailyM;
            this.sorters[0].setTag(PlayerDatabase.PlayerSortMode.SortByAdvanced);
            this.sorters[1] = this.llSalary;
            this.sorters[1].setTag(PlayerDatabase.PlayerSortMode.SortBySalary);
            this.sorters[2] = this.llProj;
            this.sorters[2].setTag(PlayerDatabase.PlayerSortMode.SortByProjection);
            this.sorters[3] = this.llValue;
            this.sorters[3].setTag(PlayerDatabase.PlayerSortMode.SortByValue);
            this.sorters[4] = this.llFloor;
            this.sorters[4].setTag(PlayerDatabase.PlayerSortMode.SortByFloor);
            this.sorters[5] = this.llCeil;
            this.sorters[5].setTag(PlayerDatabase.PlayerSortMode.SortByCeiling);
            this.sorters[6] = this.llVegasOdds;
            this.sorters[6].setTag(PlayerDatabase.PlayerSortMode.SortByVegas);
            this.sorters[7] = this.llScored;
            this.sorters[7].setTag(PlayerDatabase.PlayerSortMode.SortByScored);

            this.mAdapter = new StackHeadAdapter();

            // The strip is set up without a header, at 24 dp total height with 20 dp value cells
            // and a transparent background. setColors receives five color resources: light red
            // twice, light green, dark green, then the base text color.
            this.mStatAdapter = new v95_StatAdapter(itemView.getContext(), false);
            this.mStatAdapter.setIsDVOAItem();
            this.mStatAdapter.setBubbleMode(false);
            this.mStatAdapter.setMatchColumnForHighlight(true);
            this.mStatAdapter.setShowHeader(false);
            this.mStatAdapter.setBackgroundOverrideColor(R.color.transparent);

            this.mStatAdapter.setTotalHeightDp(24);
            this.mStatAdapter.setStatValueHeightDp(20.0f);
            this.mStatAdapter.setColors(UtilityHelper.getColorLightRedResourceId(mActivity),UtilityHelper.getColorLightRedResourceId(mActivity),UtilityHelper.getColorLightGreenResourceId(mActivity),UtilityHelper.getColorDarkGreenResourceId(mActivity),UtilityHelper.getColor1ResourceId(mActivity));


            // Both inner lists scroll horizontally. Each gets its own LinearLayoutManager because
            // a layout manager can be attached to only one RecyclerView.
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.recyclerStackPlayers.setLayoutManager(manager);
            this.recyclerStackPlayers.setAdapter(this.mAdapter);

            LinearLayoutManager manager2 = new LinearLayoutManager(itemView.getContext());
            manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.recyclerHorizontalStats.setLayoutManager(manager2);
            this.recyclerHorizontalStats.setAdapter(this.mStatAdapter);

            // This fires only if setCallback ran before this row was created; rows built earlier
            // are never reported.
            if (mCallback != null) {
                mCallback.onStatRecyclerViewCreated(this.recyclerHorizontalStats);
            }
        }
    }

    /**
     * Does nothing without a callback. The adapter changes no sort state itself; it only reads the
     * StackFinder's mode and column on the next bind.
     */
    private void requestSortModeChange(PlayerDatabase.PlayerSortMode mode, int advancedIndex) {
        if (this.mCallback != null) {
            this.mCallback.onSortMethodRequest(mode, advancedIndex);
        }
    }

    /**
     * Clears the category headings, then passes one team's stack entry to its sport's builder.
     * Sports missing from the switch add nothing, and their teams get no teamStats entry.
     */
    private void ProcessTeamForSportSpecific(TeamStackInfoEntity tsi) {
        try {
            this.statTeamCategoryList.clear();

            // Gather ranks and other stats:
            switch (this.mPeriod.getSport()) {
                case Baseball:
                    ProcessBaseball(tsi);
                    break;
                // The three football variants share one builder, as do Basketball and
                // CollegeBasketball, and LeagueOfLegends and CounterStrikeGo.
                case Football:
                case CanadianFootball:
                case CollegeFootball:
                    ProcessFootball(tsi);
                    break;
                case Hockey:
                    ProcessHockey(tsi);
                    break;
                case Basketball:
                case CollegeBasketball:
                    ProcessBasketball(tsi);
                    break;
                case WNBA:
                    ProcessWNBA(tsi);
                    break;
                case LeagueOfLegends:
                case CounterStrikeGo:
                    ProcessLeagueOfLegends(tsi);
                    break;
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Builds two Game Factors stats from the game's money line. A missing game JSON gives odds 0
     * for the win chance. The Vegas Odds line reads getGameJson() again; if that throws, the catch
     * keeps the Win % entry and the partial list is still stored below.
     */
    private void ProcessLeagueOfLegends(TeamStackInfoEntity tsi) {
        List<StatInfo> statInfoList = new ArrayList<>();

        try {
            tsi.mWnbaranks = new TeamStackInfoEntity.WNbaRank();

            this.statTeamCategoryList.add("Game Factors");

            GameInfoJson gj = tsi.Game.getGameJson();
            int odds = gj != null ? (int)gj.getVegasMoneyLineOdds(tsi.TeamId) : 0;
            // The win chance is scaled to a percentage and truncated: a helper result of 0.637
            // becomes 63.7 and shows as 63% win.
            double winPct = MathHelper.GetWinChancePctFromVegasMoneyLine(odds)*100;
            statInfoList.add(new StatInfo(1, "Win %", String.format("%d%% win", (int)winPct), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);

            statInfoList.add(new StatInfo(2, "Vegas Odds", String.format("%.1f", tsi.Game.getGameJson().getTeamOdds(tsi.TeamId)), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);

        } catch (Exception e) {
            UtilityHelper.report(e);
        }

        // Stored after the catch, so whatever was added before an exception is kept for this team.
        this.teamStats.put(tsi.TeamId, statInfoList);
        if (this.sampleTeamStats.size() == 0) {
            this.sampleTeamStats.addAll(statInfoList);
        }
    }

    /**
     * Produces game factors, then the opponent's overall defense and positional ranks. The defense
     * data is read through the matchup tables of this team's starting players. Stat ids run from 3
     * to 13, and the list is stored after the catch like the other non-football builders.
     */
    private void ProcessWNBA(TeamStackInfoEntity tsi) {
        List<StatInfo> statInfoList = new ArrayList<>();

        try {
            double impliedScore = tsi.Game.getImpliedScore(this.mPeriod.getSport(), tsi.TeamId);

            tsi.mWnbaranks = new TeamStackInfoEntity.WNbaRank();

            this.statTeamCategoryList.add("Game Factors");

            statInfoList.add(new StatInfo(3, "Imp Pts", String.format("%.1f",impliedScore), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);

            statInfoList.add(new StatInfo(4, "Over/Under", String.format("%.1f", tsi.Game.getGameJson().getVegasOverUnder()), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);

            PlayerMatchupItemJson defOverall = null;
            PlayerMatchupItemJson defVsC = null;
            PlayerMatchupItemJson defVsG = null;
            PlayerMatchupItemJson defVsF = null;

            // Each table is taken from the first starting player of this team for whom it is
            // found; the null checks stop later players from replacing it. Ranks are copied onto
            // tsi.mWnbaranks as ints, dropping any fraction.
            for (SalaryInfo si : this.mPeriod.getSalaryListForSlate(this.mPeriod.getSelectedSlate(), false)) {
                if (si.getPlayerTeamId() == tsi.TeamId && si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
                    // Look up the opponent's defensive matchup data through this player:
                    if (defOverall == null) {
                        defOverall = this.mPeriod.findMatchupDataItemForPlayer("defOverall", si);
                        if (defOverall != null) {
                            // Column 7 of defOverall is stored as DefenseRank and also shown below
                            // under the label Rank, while the positional tables keep their rank in
                            // column 6.
                            tsi.mWnbaranks.DefenseRank = (int)defOverall.getValue(7);
                        }
                    }

                    if (defVsC == null) {
                        defVsC = this.mPeriod.findMatchupDataItemForPlayer("defVsStartingC", si);
                        if (defVsC != null) {
                            tsi.mWnbaranks.CRank = (int)defVsC.getValue(6);
                        }
                    }
                    if (defVsF == null) {
                        defVsF = this.mPeriod.findMatchupDataItemForPlayer("defVsStartingF", si);
                        if (defVsF != null) {
                            tsi.mWnbaranks.FRank = (int)defVsF.getValue(6);
                        }
                    }
                    if (defVsG == null) {
                        defVsG = this.mPeriod.findMatchupDataItemForPlayer("defVsStartingG", si);
                        if (defVsG != null) {
                            tsi.mWnbaranks.GRank = (int)defVsG.getValue(6);
                        }
                    }

                }
            }

            this.statTeamCategoryList.add(String.format("%s DEF L20", "Opponent"));

            // Display values are the raw strings from fixed columns 0, 1, 2, 5, 7 and 8. A - is
            // shown when no starter produced the table or the column is missing.
            statInfoList.add(new StatInfo(5, "PTS/G", this.getStatValueString(defOverall, 0), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(6, "REB/G", this.getStatValueString(defOverall, 1), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(7, "AST/G", this.getStatValueString(defOverall, 2), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(8, "Pace", this.getStatValueString(defOverall, 5), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(9, "Rank", this.getStatValueString(defOverall, 7), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(10, "FPPG", this.getStatValueString(defOverall, 8), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);

            this.statTeamCategoryList.add(String.format("%s Pos Rank vs Starters L20", "Opponent"));

            statInfoList.add(new StatInfo(11, "Rank vs G", this.getStatValueString(defVsG, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(12, "Rank vs F", this.getStatValueString(defVsF, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(13, "Rank vs C", this.getStatValueString(defVsC, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);

        } catch (Exception e) {
            UtilityHelper.report(e);
        }

        this.teamStats.put(tsi.TeamId, statInfoList);
        if (this.sampleTeamStats.size() == 0) {
            this.sampleTeamStats.addAll(statInfoList);
        }

    }

    /**
     * Same shape as ProcessWNBA but with five positions instead of three. Only the ids (14 to 26),
     * the rank fields on tsi.mNbaRanks and the wording of the positional heading differ.
     */
    private void ProcessBasketball(TeamStackInfoEntity tsi) {
        List<StatInfo> statInfoList = new ArrayList<>();

        // Ranks Basketball:
        try {
            double impliedScore = tsi.Game.getImpliedScore(this.mPeriod.getSport(), tsi.TeamId);

            tsi.mNbaRanks = new TeamStackInfoEntity.NbaRank();

            this.statTeamCategoryList.add("Game Factors");

            statInfoList.add(new StatInfo(14, "Imp Pts", String.format("%.1f",impliedScore), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);

            statInfoList.add(new StatInfo(15, "Over/Under", String.format("%.1f", tsi.Game.getGameJson().getVegasOverUnder()), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);

            PlayerMatchupItemJson defOverall = null;
            PlayerMatchupItemJson defVsC = null;
            PlayerMatchupItemJson defVsPG = null;
            PlayerMatchupItemJson defVsPF = null;
            PlayerMatchupItemJson defVsSG = null;
            PlayerMatchupItemJson defVsSF = null;

            for (SalaryInfo si : mPeriod.getSalaryListForSlate(mPeriod.getSelectedSlate(), false)) {
                if (si.getPlayerTeamId() == tsi.TeamId && si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
                    // Look up the opponent's defensive matchup data through this player:
                    if (defOverall == null) {
                        defOverall = this.mPeriod.findMatchupDataItemForPlayer("defOverall", si);
                        if (defOverall != null) {
                            tsi.mNbaRanks.DefenseRank = (int)defOverall.getValue(7);
                        }
                    }

                    if (defVsC == null) {
                        defVsC = mPeriod.findMatchupDataItemForPlayer("defVsStartingC", si);
                        if (defVsC != null) {
                            tsi.mNbaRanks.CRank = (int)defVsC.getValue(6);
                        }
                    }
                    if (defVsPG == null) {
                        defVsPG = this.mPeriod.findMatchupDataItemForPlayer("defVsStartingPG", si);
                        if (defVsPG != null) {
                            tsi.mNbaRanks.PGRank = (int)defVsPG.getValue(6);
                        }
                    }
                    if (defVsPF == null) {
                        defVsPF = this.mPeriod.findMatchupDataItemForPlayer("defVsStartingPF", si);
                        if (defVsPF != null) {
                            tsi.mNbaRanks.PFRank = (int)defVsPF.getValue(6);
                        }
                    }
                    if (defVsSG == null) {
                        defVsSG = this.mPeriod.findMatchupDataItemForPlayer("defVsStartingSG", si);
                        if (defVsSG != null) {
                            tsi.mNbaRanks.SGRank = (int)defVsSG.getValue(6);
                        }
                    }
                    if (defVsSF == null) {
                        defVsSF = this.mPeriod.findMatchupDataItemForPlayer("defVsStartingSF", si);
                        if (defVsSF != null) {
                            tsi.mNbaRanks.SFRank = (int)defVsSF.getValue(6);
                        }
                    }

                }
            }

            this.statTeamCategoryList.add(String.format("%s DEF L20", "Opponent"));

            statInfoList.add(new StatInfo(16, "PTS/G", this.getStatValueString(defOverall, 0), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(17, "REB/G", this.getStatValueString(defOverall, 1), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(18, "AST/G", this.getStatValueString(defOverall, 2), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(19, "Pace", this.getStatValueString(defOverall, 5), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(20, "Rank", this.getStatValueString(defOverall, 7), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(21, "FPPG", this.getStatValueString(defOverall, 8), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);

            // Positional ranks are listed PG, SG, SF, PF, C, which is not the order in which they
            // were looked up.
            this.statTeamCategoryList.add(String.format("%s Rank vs Starters Pos L20", "Opponent"));

            statInfoList.add(new StatInfo(22, "Rank vs PG", this.getStatValueString(defVsPG, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(23, "Rank vs SG", this.getStatValueString(defVsSG, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(24, "Rank vs SF", this.getStatValueString(defVsSF, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(25, "Rank vs PF", this.getStatValueString(defVsPF, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(26, "Rank vs C", this.getStatValueString(defVsC, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);

        } catch (Exception e) {
            UtilityHelper.report(e);
        }

        this.teamStats.put(tsi.TeamId, statInfoList);
        if (this.sampleTeamStats.size() == 0) {
            this.sampleTeamStats.addAll(statInfoList);
        }
    }

    /**
     * Without a starting opposing goalie, only the two Game Factors stats and one heading are
     * produced. With one, seven more stats (ids 29 to 35) and two more headings come from the
     * goalie's last-5 tables.
     */
    private void ProcessHockey(TeamStackInfoEntity tsi) {
        List<StatInfo> statInfoList = new ArrayList<>();

        // Ranks Hockey:
        try {
            double impliedScore = tsi.Game.getImpliedScore(this.mPeriod.getSport(), tsi.TeamId);

            this.statTeamCategoryList.add("Game Factors");

            statInfoList.add(new StatInfo(27, "Imp Goals", String.format("%.1f",impliedScore), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);

            statInfoList.add(new StatInfo(28, "Over/Under", String.format("%.1f", tsi.Game.getGameJson().getVegasOverUnder()), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);

            // The goalie is found for the opposing team in this game. Both matchup tables,
            // including goalieOppTeam5, are looked up through that goalie.
            tsi.mOppGoalie = this.mPeriod.findStartingGoalie(tsi.Game.getOpposingTeam(tsi.TeamId), tsi.Game.getGameId());
            if (tsi.mOppGoalie != null) {
                PlayerMatchupItemJson goalieLast5 = this.mPeriod.findMatchupDataItemForPlayer("goalieLast5", tsi.mOppGoalie);
                PlayerMatchupItemJson teamLast5 = this.mPeriod.findMatchupDataItemForPlayer("goalieOppTeam5", tsi.mOppGoalie);
                double savesAllowed = this.getStatValue(goalieLast5, 0);
                double shotsAllowed = this.getStatValue(teamLast5, 1);
                // Sum of column 0 of goalieLast5 and column 1 of goalieOppTeam5, each parsed by
                // getStatValue with 0 for anything missing: 28.5 and 31.0 give 59.50.
                double combinedShots = savesAllowed + shotsAllowed;

                statInfoList.add(new StatInfo(29, "Avg Salary", this.getStatValueString(teamLast5,6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);

                statInfoList.add(new StatInfo(30, " Combined Shots/G  ", String.format("%.2f",combinedShots), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);

                this.statTeamCategoryList.add(String.format("%s Last 5 Games", "Opp"));

                // The spaces around these labels are part of the displayed text.
                statInfoList.add(new StatInfo(31, "   Saves Allowed/G   ", this.getStatValueString(goalieLast5, 1), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
                statInfoList.add(new StatInfo(32, "  Goals Allowed/G ", this.getStatValueString(goalieLast5, 2), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);

                this.statTeamCategoryList.add(String.format("Last 5 Games"));

                statInfoList.add(new StatInfo(33, "Shots/G", this.getStatValueString(teamLast5,1), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
                statInfoList.add(new StatInfo(34, "Goals/G", this.getStatValueString(teamLast5,2), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
                statInfoList.add(new StatInfo(35, "PM Delta/G", this.getStatValueString(teamLast5,4), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            }

        } catch (Exception e) {
            UtilityHelper.report(e);
        }

        this.teamStats.put(tsi.TeamId, statInfoList);
        if (this.sampleTeamStats.size() == 0) {
            this.sampleTeamStats.addAll(statInfoList);
        }
    }

    /**
     * Scans the slate once for the opposing starting defense and this team's first starting QB, RB
     * and WR, pulling season and last-4 matchup rows for each. It then emits two game factors and
     * two six-stat groups, ids 36 to 49. teamStats is written inside the try, so any exception
     * leaves this team with no advanced stats.
     */
    private void ProcessFootball(TeamStackInfoEntity tsi) {
        // Ranks Football:
        try {
            tsi.FootballRanks = new TeamStackInfoEntity.FootballRank();

            PlayerMatchupItemJson dvoaQB = null;
            PlayerMatchupItemJson dvoaRB = null;
            PlayerMatchupItemJson dvoaWR = null;

            PlayerMatchupItemJson qbOpposingData = null;
            PlayerMatchupItemJson rbOpposingData = null;
            PlayerMatchupItemJson wrOpposingData = null;

            PlayerMatchupItemJson oppDstSeason = null;
            PlayerMatchupItemJson oppDstLast4 = null;

            // 1. Find the opposing defense:
            SalaryInfo oppDefense = null;
            SalaryInfo oppQB = null;
            SalaryInfo oppRB = null;
            SalaryInfo oppWR = null;

            List<SalaryInfo> salaryList = this.mPeriod.getSalaryListForSlate(this.mPeriod.getSelectedSlate(), false);
            for (SalaryInfo si : salaryList) {
                // A player facing this team is only checked as the defense, and the else-if means
                // no player is tested for both roles. The defense test is a substring match for D,
                // so the first starting opponent whose position contains D is taken.
                if (si.getOpposingTeamId() == tsi.TeamId && si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
                    if (oppDefense == null && si.getPosition().indexOf("D") >= 0) {
                        oppDefense = si;
                        oppDstSeason = this.mPeriod.findMatchupDataItemForPlayer("dstSeason", oppDefense);
                        oppDstLast4 = this.mPeriod.findMatchupDataItemForPlayer("dstLast4", oppDefense);
                    }
                } else if (si.getPlayerTeamId() == tsi.TeamId && si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting){
                    // oppQB, oppRB and oppWR are filled with players whose own team is this team.
                    // Each role takes its first match, and the else-if chain lets one player fill
                    // at most one role.
                    if (oppQB == null && si.getPosition().indexOf("QB") >= 0) {
                        oppQB = si;
                        PeriodMatchupDataJson qbItem = this.mPeriod.findMatchupDataItem("qbOpposing");
                        qbOpposingData = qbItem != null ? qbItem.getPlayerMatchup(si) : null;
                        // The rank comes from the table's Opp Rank column when the qbOpposing
                        // table exists, otherwise from the player's getOpposingRank; the int cast
                        // drops any fraction.
                        int qbRank = qbItem != null? (int) qbItem.getValue(qbOpposingData,"Opp Rank") : si.getOpposingRank();
                        tsi.FootballRanks.RankVersusQuarterbacks = qbRank;
                        PeriodMatchupDataJson qbItemL4 = this.mPeriod.findMatchupDataItem("qbOpposingL4");
                        dvoaQB = qbItemL4 != null ? qbItemL4.getPlayerMatchup(si) : null;
                    } else if (oppRB == null && si.getPosition().indexOf("RB") >= 0){
                        oppRB = si;
                        PeriodMatchupDataJson rbItem = this.mPeriod.findMatchupDataItem("rbOpposing");
                        rbOpposingData = rbItem != null ? rbItem.getPlayerMatchup(si) : null;
                        int rbRank = rbItem != null? (int) rbItem.getValue(rbOpposingData,"Opp Rank") : si.getOpposingRank();
                        tsi.FootballRanks.RankVersusRunningBacks = rbRank;
                        // The last-4 rows for RB and WR come from findMatchupDataItemForPlayer,
                        // while the QB row goes through findMatchupDataItem and getPlayerMatchup.
                        dvoaRB = this.mPeriod.findMatchupDataItemForPlayer("rbOpposingL4", si);
                    } else if (oppWR == null && si.getPosition().indexOf("WR") >= 0) {
                        oppWR = si;
                        PeriodMatchupDataJson wrItem = this.mPeriod.findMatchupDataItem("recOpposing");
                        wrOpposingData = wrItem != null ? wrItem.getPlayerMatchup(si) : null;
                        int wrRank = wrItem != null? (int) wrItem.getValue(wrOpposingData,"Opp Rank") : si.getOpposingRank();
                        tsi.FootballRanks.RankVersusWideOuts = wrRank;
                        dvoaWR = this.mPeriod.findMatchupDataItemForPlayer("recOpposingL4", si);
                    }
                }
            }

            List<StatInfo> statInfoList = new ArrayList<>();
            double impliedScore = tsi.Game.getImpliedScore(this.mPeriod.getSport(), tsi.TeamId);

            this.statTeamCategoryList.add("Game Factors");
            statInfoList.add(new StatInfo(36, "Imp Pts", String.format("%.1f",impliedScore), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);

            statInfoList.add(new StatInfo(37, "Over/Under", String.format("%.1f", tsi.Game.getGameJson().getVegasOverUnder()), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);

            // Opponent defense, season stats:
            this.statTeamCategoryList.add(String.format("%s DST Season ", oppDefense != null ? oppDefense.getTeamAbbreviation(): "Opponent"));

            // Column positions differ per table: QB rows read columns 0 and 8, RB rows 0 and 6, WR
            // rows 4, and DST rows 3. If a table's column order changes, these labels show
            // different data.
            statInfoList.add(new StatInfo(38, "Pass Yds", this.getStatValueString(qbOpposingData, 0), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(39, "Rush Yds", this.getStatValueString(rbOpposingData, 0), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(40, "QB FPPGA", this.getStatValueString(qbOpposingData, 8), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(41, "RB FPPGA", this.getStatValueString(rbOpposingData, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(42, "WR FPPGA", this.getStatValueString(wrOpposingData,4), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(43, "Pts/G", this.getStatValueString(oppDstSeason,3), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);

            // Defense vs this opponent:
            this.statTeamCategoryList.add(String.format("%s DST Last 4 ", oppDefense != null ? oppDefense.getTeamAbbreviation(): "Opponent"));

            statInfoList.add(new StatInfo(44, "Pass Yds", this.getStatValueString(dvoaQB, 0), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(45, "Rush Yds", this.getStatValueString(dvoaRB, 0), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(46, "QB FPPGA", this.getStatValueString(dvoaQB, 8), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(47, "RB FPPGA", this.getStatValueString(dvoaRB, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(48, "WR FPPGA", this.getStatValueString(dvoaWR, 4), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(49, "Pts /G", this.getStatValueString(oppDstLast4,3), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);

            this.teamStats.put(tsi.TeamId, statInfoList);
            if (this.sampleTeamStats.size() == 0) {
                this.sampleTeamStats.addAll(statInfoList);
            }

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Collects this team's starting non-pitchers, finds the opposing starting pitcher, and fills
     * the pitcher's split ranks from the batters. It then reads four matchup tables by column name
     * into stats 50 to 63. Like football, it writes teamStats inside the try, so an exception
     * leaves the team without advanced stats.
     */
    private void ProcessBaseball(TeamStackInfoEntity tsi) {
        List<SalaryInfo> batters = new ArrayList<>();

        try {

            // Collect the team's starting batters:
            for (SalaryInfo si : this.mSalaryList) {
                if (si.getPlayerTeamId() == tsi.TeamId && !si.isMLBPitcher()) {
                    if (si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
                        batters.add(si);
                    }
                }
            }

            // Split ranks are created and filled only when an opposing starting pitcher is found.
            tsi.mOpposingPitcher = this.mPeriod.findStartingPitcher(tsi.Game.getOpposingTeam(tsi.TeamId), tsi.Game.getGameId());
            if (tsi.mOpposingPitcher != null) {
                tsi.OpposingPitcherRanks = new TeamStackInfoEntity.PitcherRank();

                for (SalaryInfo si : batters) {
                    // Each hand's rank comes from the first batter with that opposing hand, and
                    // that batter's getMatchupRankTotal is added to TotalRank. The == 0 check is
                    // what skips later batters. A batter whose rank is itself 0 leaves the slot
                    // open, so the next batter with that hand fills it and adds to TotalRank
                    // again. The literal-first equals handles a null hand.
                    if ("R".equals(si.getOpposingExtra()) && tsi.OpposingPitcherRanks.RankVersusRighties == 0) {
                        // We found the opposing pitcher advanced stat info:
                        tsi.OpposingPitcherRanks.RankVersusRighties = si.getMatchupRank();
                        tsi.OpposingPitcherRanks.TotalRank += si.getMatchupRankTotal();
                    }
                    else if ("L".equals(si.getOpposingExtra()) && tsi.OpposingPitcherRanks.RankVersusLefties == 0) {
                        // We found the opposing pitcher advanced stat info:
                        tsi.OpposingPitcherRanks.RankVersusLefties = si.getMatchupRank();
                        tsi.OpposingPitcherRanks.TotalRank += si.getMatchupRankTotal();
                    }
                }
            }

            // Find a batter
            SalaryInfo si = batters.size() > 0 ? batters.get(0) : null;

            // Fetch matchup data for the batter and the opposing pitcher:
            PeriodMatchupDataJson pitcherMiscData = this.mPeriod.findMatchupDataItem("pitcherMisc");
            PeriodMatchupDataJson pitcherSeasonData = this.mPeriod.findMatchupDataItem("pitchSeason");
            PeriodMatchupDataJson oppTeamSplitData = this.mPeriod.findMatchupDataItem("oppTeamSplits");
            PeriodMatchupDataJson batterMiscData = this.mPeriod.findMatchupDataItem("batterMisc");
            // All four tables must exist: pitchSeason, oppTeamSplits, pitcherMisc and batterMisc
            // are used here without a null check, so a missing one throws and the catch skips this
            // team. The batter row comes from the first starting batter; the other three rows come
            // from the opposing pitcher.
            PlayerMatchupItemJson siStartingBatterMatchupItem = batterMiscData.getPlayerMatchup(si);
            PlayerMatchupItemJson pitchingSeasonItem = pitcherSeasonData.getPlayerMatchup(tsi.mOpposingPitcher);
            PlayerMatchupItemJson oppTeamSplitItem = oppTeamSplitData.getPlayerMatchup(tsi.mOpposingPitcher);
            PlayerMatchupItemJson pitchingMiscItem = pitcherMiscData.getPlayerMatchup(tsi.mOpposingPitcher);

            List<StatInfo> statInfoList = new ArrayList<>();
            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);

            this.statTeamCategoryList.add("Game Factors");
            statInfoList.add(new StatInfo(50, "Imp Runs", String.format("%.1f",impliedScore), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);
            // Park and Umpire come from the batter's row and Weather from the pitcher's row, each
            // resolved by column name.
            statInfoList.add(new StatInfo(51, "Park", this.getStatValueString(siStartingBatterMatchupItem, batterMiscData,"Ballpark"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);
            statInfoList.add(new StatInfo(52, "Weather", this.getStatValueString(pitchingMiscItem, pitcherMiscData,"Weather"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);
            statInfoList.add(new StatInfo(53, "Umpire", this.getStatValueString(siStartingBatterMatchupItem, batterMiscData,"Umpire"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(100);

            this.statTeamCategoryList.add(String.format("Opp Pitcher Last 20"));
            statInfoList.add(new StatInfo(54, "ERA", this.getStatValueString(pitchingSeasonItem, pitcherSeasonData,"ERA"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(55, "WHIP", this.getStatValueString(pitchingSeasonItem, pitcherSeasonData,"WHIP"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(56, "FIP", this.getStatValueString(pitchingSeasonItem, pitcherSeasonData,"FIP"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);
            statInfoList.add(new StatInfo(57, "SB Allowed", this.getStatValueString(pitchingSeasonItem, pitcherSeasonData,"SB Allowed"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(101);

            this.statTeamCategoryList.add(String.format("Team Splits (L20 Games)"));
            statInfoList.add(new StatInfo(58, "AVG", this.getStatValueString(oppTeamSplitItem, oppTeamSplitData,"AVG"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(59, "WOBA", this.getStatValueString(oppTeamSplitItem, oppTeamSplitData,"WOBA"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(60, "ISO", this.getStatValueString(oppTeamSplitItem, oppTeamSplitData,"ISO"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            // WOBA+ISO is computed rather than read. Both columns are found by name, parsed and
            // summed to three decimals, so 0.320 and 0.185 give 0.505. A missing column counts as
            // 0.
            int woba = oppTeamSplitData !=null ? oppTeamSplitData.getColIndex("WOBA") : -1;
            int iso = oppTeamSplitData !=null ? oppTeamSplitData.getColIndex("ISO") : -1;

            double realWoba = woba >= 0 ? this.getStatValue(oppTeamSplitItem, woba) : 0.0;
            double realIso = iso>= 0 ? this.getStatValue(oppTeamSplitItem, iso): 0.0;
            statInfoList.add(new StatInfo(61, "WOBA+ISO", String.format("%.3f",(realWoba+realIso)), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            statInfoList.add(new StatInfo(62, "FP/PA", this.getStatValueString(oppTeamSplitItem, oppTeamSplitData,"FP/PA"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);
            // Labeled Salary but read from the Avg Batter Salary column.
            statInfoList.add(new StatInfo(63, "Salary", this.getStatValueString(oppTeamSplitItem, oppTeamSplitData,"Avg Batter Salary"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statInfoList.get(statInfoList.size()-1).setStatLabelCategory(102);

            this.teamStats.put(tsi.TeamId, statInfoList);
            if (this.sampleTeamStats.size() == 0) {
                this.sampleTeamStats.addAll(statInfoList);
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }

    }

    // Use these two types only for Stats whose arrays we know the index:
    private double getStatValue(PlayerMatchupItemJson pmi, int index) {
        // Parses a string column to a double. A null row, a bad index or non-numeric text yields 0
        // after logging, so callers cannot tell a real 0 from missing data. For example, the text
        // 3.45 gives 3.45.
        double val = 0;

        if (pmi != null) {
            try {
                String valStr = pmi.Values.get(index);
                val = Double.parseDouble(valStr);
            } catch (Exception e) {
                Log.e("FSC","getStatValue: ERROR!!");
            }
        }

        return val;
    }

    private String getStatValueString(PlayerMatchupItemJson pmi, int index) {
        // Returns the column text unchanged. It returns - for a negative index, a null row, or any
        // exception such as an index past the end of Values.
        String val = "-";

        if (index >= 0 && pmi != null) {
            try {
                val = pmi.Values.get(index);
            } catch (Exception e) {
                Log.e("FSC","getStatValueString: ERROR!!");
            }
        }

        return val;
    }

    // Use this for stats whose column index is looked up by name:
    private String getStatValueString(PlayerMatchupItemJson pmi, PeriodMatchupDataJson pmd, String statType) {
        // Resolves the column by name in the table, then reads it from the row. A null table gives
        // index -1 and therefore -, and any exception also yields -.
        String val = "-";

        try {
            int index = pmd !=null ? pmd.getColIndex(statType) : -1;

            if (index >= 0 && pmi != null) {
                val = pmi.Values.get(index);
            }
        } catch (Exception e) {
            Log.e("FSC","getStatValueString: ERROR!!");
        }

        return val;
    }



}
