/*
 * Shows a tabbed bottom sheet of perfect lineups for a chosen sport period. For subscribed users
 * in the sports listed in initializeAndDisplay, it also shows summary statistics: top players,
 * team and position stacks, and average salaries. initializeAndDisplay binds the RecyclerViews and
 * adapters, then starts two fetches. queryPerfectLineupsForDialog loads the lineups, and
 * WebRequests.GetPerfectLineupSummary loads the summary. The summary path runs
 * loadSummaryInformation, then loadTeamPlayersInfo and onSumaryChanged, which build table rows in
 * code through addHeaderRow and addRow. Results are cached in the f-prefixed fields and
 * mSelectedSummary, which copy() carries over from another instance. The view and adapter fields
 * must be bound by initializeAndDisplay before any query, periodUpdated or summary method runs.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.GenericColumnAdapter;
import com.nortaza.dailyfantasyshared.adapters.GenericHorizontalAdapter;
import com.nortaza.dailyfantasyshared.adapters.PeriodSelectorAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimplePerfectLineupsAdapter;
import com.nortaza.dailyfantasyshared.adapters.TopPerfectPlayersAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupSummaryContainerJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PerfectLineupsDialog extends CustomBottomSheet {
    private ProgressBar progLoading;
    private TextView tvNoLineups;
    /**
     * Period whose lineups were last requested. It is compared by ID to serve the cache and to
     * drop late responses, and by sport to clear the cache when the selected sport changes.
     */
    private SportPeriod fLastPerfectLineupPeriod = null;
    /**
     * Cached lineups for fLastPerfectLineupPeriod. A new request replaces it with an empty list,
     * and only a non-empty response overwrites that list.
     */
    private List<PerfectLineupJson> fPerfectLineups = null;
    /**
     * Time of the last non-empty lineup response. It drives the 120-second reuse window in
     * queryPerfectLineupsForDialog; null means no usable timestamp.
     */
    private Date fPerfectLineupUpdate = null;

    private RecyclerView lvPerfectLineups;

    private RecyclerView recyclerPerfectLineups;
    private RecyclerView recyler_sportPeriods;
    private PeriodSelectorAdapter periodAdapter;
    private SimplePerfectLineupsAdapter mSimpleLineupAdapter;

    /**
     * Horizontal list of per-slate summaries from fPerfectSummary.Summaries. Tapping one makes it
     * mSelectedSummary and rebuilds the stack and salary tables.
     */
    private GenericHorizontalAdapter<PerfectLineupSummaryContainerJson.PerfectLineupSummary> mSlateSizeAdapter;
    /**
     * Three-column table of position combos for the selected summary; onSumaryChanged fills it.
     */
    private GenericColumnAdapter<PerfectLineupSummaryContainerJson.PerfectItemCount> mTeamPosStackAdapter;

    /**
     * Summary for the latest period, tagged with ForSport and ForPeriodId after download, so a
     * copied instance can reuse it when the sport matches.
     */
    private PerfectLineupSummaryContainerJson fPerfectSummary = null;

    private TopPerfectPlayersAdapter mTopPerfectPlayersAdapter = null;
    /**
     * Slate summary whose stack and salary data are shown. Within this class it is assigned only
     * by the slate callback, copy and clearCache.
     */
    private PerfectLineupSummaryContainerJson.PerfectLineupSummary mSelectedSummary = null;

    /**
     * Set to true in initializeAndDisplay for the sports listed there and never set back to false
     * in this class. Together with a subscription, it gates the summary download.
     */
    private boolean mSportSupportsSummaryInfo = false;

    private View vBlocker;
    private int mRowAddCount = 0;

    public PerfectLineupsDialog(Context context) {
        super(context);
    }

    /**
     * Copies only cached data, not views or adapters, so a fresh dialog can redisplay earlier
     * results without refetching. Plain field assignment, so the list and summary objects become
     * shared between both instances.
     */
    public void copy(PerfectLineupsDialog dPerfectLineups) {
        this.fLastPerfectLineupPeriod = dPerfectLineups.fLastPerfectLineupPeriod;
        this.fPerfectSummary = dPerfectLineups.fPerfectSummary;
        this.fPerfectLineupUpdate = dPerfectLineups.fPerfectLineupUpdate;
        this.fPerfectLineups = dPerfectLineups.fPerfectLineups;
        this.mSelectedSummary = dPerfectLineups.mSelectedSummary;
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // Tab indices 0 to 3 here map to tabContent1 to tabContent4 in switchSelectedTab, so the
        // label order must match the layout's content panels.
        setupSectionTabs(new String[] { "Lineups", "Summary", "Players", "Teams"}, 0, 0, null, 0, null, null, false);
    }

    @Override
    public void dObjectOnTabSelected(int whichTab) {
        // Shows the matching content panel first, then lets the base class update its tab state.
        switchSelectedTab(whichTab);
        updateSelectedTab(whichTab);
    }

    /**
     * Forgets every cached result. The next query for any period then misses the cache and fetches
     * again, and the summary is downloaded anew.
     */
    private void clearCache() {
        fLastPerfectLineupPeriod = null;
        fPerfectSummary = null;
        fPerfectLineupUpdate = null;
        fPerfectLineups = null;
        mSelectedSummary = null;
    }

    @Override
    public void initializeAndDisplay() {
        DialogObject dObject = getDialogObject();
        View view = dObject.getBaseView();
        dObject.setTabSection(true);
        dObject.setTitle("Perfect Lineups");

        // Any exception during setup is reported and swallowed, and the sheet is still shown at
        // the end with whatever was bound.
        try {
            SportType sport = PlayerDatabase.getInstance().getSelectedSport();
            FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
            // A missing profile is treated as not subscribed, so the premium panels are shown and
            // no summary is requested.
            boolean isSubscribed = false;
            if(profile != null) {
                isSubscribed = profile.isSubscribed();
            }

            // Sports not listed leave the flag unchanged. A null selected sport makes this enum
            // switch throw NullPointerException, which the surrounding catch reports.
            switch (sport) {
                case Football:
                case Basketball:
                case Baseball:
                case Hockey:
                case CanadianFootball:
                case CollegeFootball:
                case CollegeBasketball:
                case WNBA:
                case CounterStrikeGo:
                case LeagueOfLegends:
                    mSportSupportsSummaryInfo = true;
                    break;
            }

            // A cache from a different sport is discarded, so neither old lineups nor an old
            // summary leak into the new sport.
            if(fLastPerfectLineupPeriod != null && sport != fLastPerfectLineupPeriod.getSport()) {
                clearCache();
            }

            List<SportPeriod> periodList = PlayerDatabase.getInstance().getPeriods();

            // With no cached period, the dialog starts from the globally selected period.
            if(fLastPerfectLineupPeriod == null) {
                fLastPerfectLineupPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            }

            RecyclerView recyclerTopPerfectPlayers = (RecyclerView) view.findViewById(R.id.recyclerTopPerfectPlayers);
            // Casting mContext to Activity requires the dialog to be built with an Activity
            // context; otherwise the ClassCastException lands in the catch below.
            mTopPerfectPlayersAdapter = new TopPerfectPlayersAdapter((Activity)mContext);
            recyclerTopPerfectPlayers.setLayoutManager(new LinearLayoutManager((Activity)mContext, LinearLayoutManager.VERTICAL, false));
            recyclerTopPerfectPlayers.setAdapter(mTopPerfectPlayersAdapter);

            recyclerPerfectLineups = (RecyclerView) view.findViewById(R.id.recyclerPerfectLineups);

            recyler_sportPeriods = (RecyclerView) view.findViewById(R.id.recyler_sportPeriods);

            progLoading = (ProgressBar) view.findViewById(R.id.progLoading);
            tvNoLineups = (TextView) view.findViewById(R.id.tvNoLineups);

            periodAdapter = new PeriodSelectorAdapter(mContext);
            periodAdapter.setPeriods(periodList);

            // Highlights the starting period before the list is attached, so the first draw
            // already shows the selection.
            periodAdapter.setSelectedPeriod(fLastPerfectLineupPeriod);
            recyler_sportPeriods.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recyler_sportPeriods.setAdapter(periodAdapter);

            // Scrolls only when the period is in the list, since indexOf would otherwise return
            // -1.
            if(periodList.contains(fLastPerfectLineupPeriod)) {
                recyler_sportPeriods.scrollToPosition(periodList.indexOf(fLastPerfectLineupPeriod));
            }

            // Choosing a period from the selector re-queries lineups; the cache rules in
            // queryPerfectLineupsForDialog still apply.
            periodAdapter.setCallback(new PeriodSelectorAdapter.SportPeriodSelectedInterface() {
                @Override
                public void onSportPeriodSelected(SportPeriod sportPeriod) {
                    queryPerfectLineupsForDialog(sportPeriod, null);
                }
            });

            // Declared final so the selection callback below can scroll this same list to the
            // tapped chip.
            final RecyclerView recyclerSlateSizes = (RecyclerView) view.findViewById(R.id.recyclerSlateSizes);
            mSlateSizeAdapter = new GenericHorizontalAdapter<>(mContext);
            recyclerSlateSizes.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recyclerSlateSizes.setAdapter(mSlateSizeAdapter);
            mSlateSizeAdapter.setColorOverride(UtilityHelper.getColor2ResourceId(mContext));
            mSlateSizeAdapter.setCallback(new GenericHorizontalAdapter.GenericItemSelectedInterface() {
                @Override
                public void onItemSelected(Object item, int position) {
                    // The adapter hands back an untyped item, cast here to a slate summary;
                    // onSumaryChanged then rebuilds the tables from it.
                    mSelectedSummary = (PerfectLineupSummaryContainerJson.PerfectLineupSummary) item;
                    onSumaryChanged();
                    recyclerSlateSizes.scrollToPosition(position);
                }
            });

            RecyclerView recyclerTeamPosStacks = (RecyclerView) view.findViewById(R.id.recyclerTeamPosStacks);
            mTeamPosStackAdapter = new GenericColumnAdapter<>();
            // Column widths are in the ratio 2:1:1, giving the combo label half the row.
            mTeamPosStackAdapter.setColumnNames(Arrays.asList("Position Combos", "Lineups", "Percent"));
            mTeamPosStackAdapter.setColumnSizes(Arrays.asList(2, 1, 1));
            mTeamPosStackAdapter.setUISettings(UtilityHelper.getColor2ResourceId(mContext), false, true);
            recyclerTeamPosStacks.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerTeamPosStacks.setAdapter(mTeamPosStackAdapter);

            mSimpleLineupAdapter = new SimplePerfectLineupsAdapter();
            recyclerPerfectLineups.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

            // The snap helper makes the horizontal lineup list stop on one lineup per page.
            // Clearing the fling listener first matters because attachToRecyclerView throws
            // IllegalStateException when an OnFlingListener is already set.
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            recyclerPerfectLineups.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(recyclerPerfectLineups);

            recyclerPerfectLineups.setAdapter(mSimpleLineupAdapter);

            SportPeriod previousPeriod = PlayerDatabase.getInstance().getPreviousPeriod(fLastPerfectLineupPeriod);
            // First lineup query for the starting period. If the same period was loaded under two
            // minutes ago, it is served from cache without a network call.
            queryPerfectLineupsForDialog(fLastPerfectLineupPeriod, previousPeriod);

            // The summary always comes from the latest period, independent of the period shown on
            // the Lineups tab.
            final SportPeriod perfectLineupSummaryPeriod = PlayerDatabase.getInstance().getLatestPeriod();

            if(isSubscribed && mSportSupportsSummaryInfo) {
                // A cached summary is reused when its tagged sport matches; only the sport is
                // compared here. Otherwise the cache is cleared and refetched.
                if(fPerfectSummary != null && fPerfectSummary.ForSport == perfectLineupSummaryPeriod.getSport()) {
                    loadSummaryInformation();
                } else {
                    fPerfectSummary = null;

                    // Asynchronous fetch. On failure the callback receives null, fPerfectSummary
                    // stays null, and loadSummaryInformation just logs and returns.
                    WebRequests.GetPerfectLineupSummary(mContext, perfectLineupSummaryPeriod.getSport(), perfectLineupSummaryPeriod.getID(), new FutureCallback<PerfectLineupSummaryContainerJson>() {
                        @Override
                        public void onCompleted(Exception e, PerfectLineupSummaryContainerJson perfectLineupSummary) {
                            if(perfectLineupSummary != null) {
                                // The tag is needed because the sport check above compares against
                                // ForSport.
                                perfectLineupSummary.ForSport = perfectLineupSummaryPeriod.getSport();
                                perfectLineupSummary.ForPeriodId = perfectLineupSummaryPeriod.getID();
                            }

                            fPerfectSummary = perfectLineupSummary;
                            loadSummaryInformation();
                        }
                    });
                }
            }

            // Non-subscribers see all three premium panels. Each one opens the purchase screen and
            // closes this sheet.
            if(isSubscribed == false) {
                LinearLayout llPremium1 = (LinearLayout)view.findViewById(R.id.llPremium1);
                llPremium1.setVisibility(View.VISIBLE);
                llPremium1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationHelper.gotoPurchaseActivity(mContext);
                        dismiss();
                    }
                });

                LinearLayout llPremium2 = (LinearLayout)view.findViewById(R.id.llPremium2);
                llPremium2.setVisibility(View.VISIBLE);
                llPremium2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationHelper.gotoPurchaseActivity(mContext);
                        dismiss();
                    }
                });


                LinearLayout llPremium3 = (LinearLayout)view.findViewById(R.id.llPremium3);
                llPremium3.setVisibility(View.VISIBLE);
                llPremium3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationHelper.gotoPurchaseActivity(mContext);
                        dismiss();
                    }
                });
            }

            // The sheet always opens on the Lineups tab, whatever tab was active before.
            switchSelectedTab(0);

        } catch (Exception e) {
            UtilityHelper.report(e);
        }

        // Runs even after a setup exception, so the sheet appears in whatever state setup reached.
        show();
    }

    /**
     * Shows lineups for sportPeriod, from cache or the network. The cache is used only when the
     * last request was for the same period ID and the last non-empty response is under 120 seconds
     * old. For example, a same-period request 90 seconds after a load redisplays the cached list;
     * at 150 seconds it refetches. On a fetch, the list is emptied and the spinner shown, and the
     * response is applied only if the period is still current. previousPeriod is not read here.
     */
    private void queryPerfectLineupsForDialog(final SportPeriod sportPeriod, final SportPeriod previousPeriod) {
        try {
            // Defaults to 1000 so that, with no timestamp yet, the value is above the 120-second
            // window and forces a fetch.
            int nSeconds = 1000;
            if(fPerfectLineupUpdate != null) {
                Date now = new Date();
                long mSecondsDiff = now.getTime() - fPerfectLineupUpdate.getTime();
                // Milliseconds to whole seconds, truncated. For example, 119,999 ms gives 119,
                // which still counts as fresh.
                nSeconds = (int) (mSecondsDiff / 1000);
            }

            // Reuse the cached lineups for up to 2 minutes when the same period is requested.
            if(nSeconds < 120 && fLastPerfectLineupPeriod != null && fLastPerfectLineupPeriod.getID() == sportPeriod.getID()) {
                // The cached list may be empty; the visibility line below then shows the
                // no-lineups text.
                mSimpleLineupAdapter.setPerfectLineups(fPerfectLineups, sportPeriod);

                int nIndex = mSimpleLineupAdapter.getIndexOfSelectedSlate();
                if(nIndex >= 0) {
                    recyclerPerfectLineups.scrollToPosition(nIndex);
                }

                progLoading.setVisibility(View.GONE);
                tvNoLineups.setVisibility((fPerfectLineups == null || fPerfectLineups.size() == 0) ? View.VISIBLE : View.GONE);
                return;
            }

            progLoading.setVisibility(View.VISIBLE);
            tvNoLineups.setVisibility(View.GONE);

            // Replacing the list right away clears the previous period's lineups from the pager
            // while the request is in flight.
            fPerfectLineups = new ArrayList<>();
            mSimpleLineupAdapter.setPerfectLineups(fPerfectLineups, sportPeriod);

            int nIndex = mSimpleLineupAdapter.getIndexOfSelectedSlate();
            if(nIndex >= 0) {
                recyclerPerfectLineups.scrollToPosition(nIndex);
            }

            // Recorded before the request so that both the cache check and the stale-response
            // check in the callback compare against this period.
            fLastPerfectLineupPeriod = sportPeriod;

            // The adapter returns the selected row's position, or a negative value when the period
            // is not in the list; only a real position is scrolled to.
            int period_position = periodAdapter.setSelectedPeriod(sportPeriod);
            if(period_position >= 0) {
                recyler_sportPeriods.scrollToPosition(period_position);
            }

            WebRequests.GetPerfectLineups(mContext, sportPeriod, new WebRequests.WebRequestCallback<List<PerfectLineupJson>>() {
                @Override
                public void onCompleted(List<PerfectLineupJson> lineups) {
                    try {
                        // A response for a period other than the one last requested is ignored.
                        if (fLastPerfectLineupPeriod == null || fLastPerfectLineupPeriod.getID() != sportPeriod.getID())
                            return;
                        // A null or empty response keeps the empty placeholder list and does not
                        // refresh the timestamp.
                        if (lineups != null && lineups.size() > 0)
                                fPerfectLineups = lineups;
                        if (lineups != null && lineups.size() > 0)
                                fPerfectLineupUpdate = new Date();

                        if(lineups != null && lineups.size() > 0) {
                            mSimpleLineupAdapter.setPerfectLineups(lineups, sportPeriod);

                            int nIndex = mSimpleLineupAdapter.getIndexOfSelectedSlate();
                            if(nIndex >= 0) {
                                recyclerPerfectLineups.scrollToPosition(nIndex);
                            }
                        }

                        // Reached for every non-stale response, so the spinner is always cleared
                        // once this period's data arrives.
                        progLoading.setVisibility(View.GONE);

                        if(lineups == null || lineups.size() == 0) {
                            tvNoLineups.setVisibility(View.VISIBLE);
                        } else {
                            tvNoLineups.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    // On failure only the spinner is hidden; the pager keeps the empty list and
                    // the no-lineups text stays hidden.
                    progLoading.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Follows the globally selected period; when none is selected, nothing happens.
     */
    public void periodUpdated() {
        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if(sportPeriod == null) {
            return;
        }

        queryPerfectLineupsForDialog(sportPeriod, null);
    }

    public void InitializeDialog (final Activity activity, final View baseView) {

    }

    /**
     * Hides all four panels and shows the one for whichTab. An index outside 0 to 3 leaves every
     * panel hidden.
     */
    public void switchSelectedTab(int whichTab) {
        View view = getDialogObject().getBaseView();
        LinearLayout tabContent1 = (LinearLayout) view.findViewById(R.id.tabContent1);
        LinearLayout tabContent2 = (LinearLayout) view.findViewById(R.id.tabContent2);
        LinearLayout tabContent3 = (LinearLayout) view.findViewById(R.id.tabContent3);
        LinearLayout tabContent4 = (LinearLayout) view.findViewById(R.id.tabContent4);

        tabContent1.setVisibility(View.GONE);
        tabContent2.setVisibility(View.GONE);
        tabContent3.setVisibility(View.GONE);
        tabContent4.setVisibility(View.GONE);

        switch(whichTab) {
            case 0:
                tabContent1.setVisibility(View.VISIBLE);
                break;
            case 1:
                tabContent2.setVisibility(View.VISIBLE);
                break;
            case 2:
                tabContent3.setVisibility(View.VISIBLE);
                break;
            case 3:
                tabContent4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds the two Teams-tab tables: teams with the most perfect-lineup players, and teams whose
     * opponents supplied them. Columns are TEAM, one per entry in UniquePositions, then TOTAL. For
     * positions [PG, SG] the header reads TEAM, PG, SG, TOTAL. Any exception, such as a null list
     * in the summary, is reported and may leave the tables partly built.
     */
    private void loadTeamPlayersInfo() {
        try {
            View baseView = getDialogObject().getBaseView();
            LinearLayout llTeamsMostPerfectHeader = (LinearLayout) baseView.findViewById(R.id.llTeamsMostPerfectHeader);
            // Each table is cleared first, so reloading the summary does not append duplicate
            // rows.
            llTeamsMostPerfectHeader.removeAllViews();

            LinearLayout llTeamsMostPerfect = (LinearLayout) baseView.findViewById(R.id.llTeamsMostPerfect);
            llTeamsMostPerfect.removeAllViews();

            LinearLayout llTeamsAllowMostPerfectHeader = (LinearLayout) baseView.findViewById(R.id.llTeamsAllowMostPerfectHeader);
            llTeamsAllowMostPerfectHeader.removeAllViews();

            LinearLayout llTeamsAllowMostPerfect = (LinearLayout) baseView.findViewById(R.id.llTeamsAllowMostPerfect);
            llTeamsAllowMostPerfect.removeAllViews();

            String[] headerRow = new String[fPerfectSummary.UniquePositions.size() + 2];
            int[] headerWeights = new int[fPerfectSummary.UniquePositions.size() + 2];

            headerRow[0] = "TEAM";
            headerRow[headerRow.length-1] = "TOTAL";

            // These numbers are dp widths. For positions [PG, SG] the widths are 80, 35, 35 and
            // 50.
            headerWeights[0] = 80;
            headerWeights[headerWeights.length-1] = 50;

            int i = 1;
            for(String pos : fPerfectSummary.UniquePositions) {
                headerWeights[i] = 35;
                headerRow[i++] = pos;
            }

            // headerWeights is passed in the fixedSizeDps slot. The header and data rows then use
            // the same fixed dp widths and their columns line up.
            addHeaderRow(llTeamsMostPerfectHeader, headerRow, null, headerWeights);
            addHeaderRow(llTeamsAllowMostPerfectHeader, headerRow, null, headerWeights);

            for(PerfectLineupSummaryContainerJson.PerfectLineupSummaryTeam team : fPerfectSummary.TopPerfectTeams) {
                String[] infoRow = new String[fPerfectSummary.UniquePositions.size() + 2];
                infoRow[0] = team.Name;
                infoRow[infoRow.length-1] = String.format("%d", team.Count);

                i = 1;
                for (String pos : fPerfectSummary.UniquePositions) {
                    // A team with no entry for a position shows 0 in that column.
                    PerfectLineupSummaryContainerJson.PerfectLineupSummaryPosition ePos = team.FindPosition(pos);
                    infoRow[i++] = String.format("%d", ePos != null ? ePos.Count : 0);
                }

                // With maxLines and weights null and headerWeights as fixed widths, each cell is
                // one line at the header's dp width.
                addRow(llTeamsMostPerfect, infoRow, null, null, headerWeights);
            }

            // Same row format as above, filled from the opposing-team list.
            for(PerfectLineupSummaryContainerJson.PerfectLineupSummaryTeam team : fPerfectSummary.TopOpposingPerfectTeams) {
                String[] infoRow = new String[fPerfectSummary.UniquePositions.size() + 2];
                infoRow[0] = team.Name;
                infoRow[infoRow.length-1] = String.format("%d", team.Count);

                i = 1;
                for (String pos : fPerfectSummary.UniquePositions) {
                    PerfectLineupSummaryContainerJson.PerfectLineupSummaryPosition ePos = team.FindPosition(pos);
                    infoRow[i++] = String.format("%d", ePos != null ? ePos.Count : 0);
                }

                addRow(llTeamsAllowMostPerfect, infoRow, null, null, headerWeights);
            }

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    private void loadSummaryInformation() {
        // Null when no summary was fetched or the download failed; the tabs then keep their
        // current content.
        if(fPerfectSummary == null) {
            Log.e("FSC", "loadSummaryInformation: data not set.");
            return;
        }

        View baseView = getDialogObject().getBaseView();
        // Team tables are built first; a failure there is caught inside and does not stop the
        // rest.
        loadTeamPlayersInfo();

        TextView tvTopPerfectPlayersInfo = (TextView)baseView.findViewById(R.id.tvTopPerfectPlayersInfo);
        // The same coverage text goes to the info label on each of the three summary tabs.
        tvTopPerfectPlayersInfo.setText(String.format("Data below covers the Last %d periods.", fPerfectSummary.DaysCovered));

        TextView tvTopPerfectPlayersInfo2 = (TextView)baseView.findViewById(R.id.tvTopPerfectPlayersInfo2);
        tvTopPerfectPlayersInfo2.setText(String.format("Data below covers the Last %d periods.", fPerfectSummary.DaysCovered));

        TextView tvTopPerfectPlayersInfo3 = (TextView)baseView.findViewById(R.id.tvTopPerfectPlayersInfo3);
        tvTopPerfectPlayersInfo3.setText(String.format("Data below covers the Last %d periods.", fPerfectSummary.DaysCovered));

        mTopPerfectPlayersAdapter.setPerfectPlayers(fPerfectSummary);
        mSlateSizeAdapter.setList(fPerfectSummary.Summaries);

        // Asks the slate adapter to select the first summary when none is chosen yet; an existing
        // selection, such as one from copy(), is kept.
        if(mSelectedSummary == null && fPerfectSummary.Summaries != null && fPerfectSummary.Summaries.size() > 0) {
            mSlateSizeAdapter.setSelectedItem(fPerfectSummary.Summaries.get(0));
        }

        onSumaryChanged();
    }

    /**
     * Rebuilds the position-combo table, the team-stack rows and the average-salary table from
     * mSelectedSummary. With no selection, the combo list becomes empty and both row containers
     * are left cleared.
     */
    private void onSumaryChanged() {
        View baseView = getDialogObject().getBaseView();

        // Set Totals
        if(mSelectedSummary != null && mSelectedSummary.StackInfo != null) {
            // Every combo gets the same total alongside its own count, so each row has its
            // denominator for the Percent column.
            for (PerfectLineupSummaryContainerJson.PerfectItemCount posCombo : mSelectedSummary.StackInfo.PositionTeamStackCount) {
                posCombo.Total = mSelectedSummary.StackInfo.TotalPositionComboCount;
            }
        }

        // An empty list, rather than the old one, clears rows from a previous selection.
        mTeamPosStackAdapter.setItems(mSelectedSummary != null && mSelectedSummary.StackInfo != null ? mSelectedSummary.StackInfo.PositionTeamStackCount : new ArrayList<PerfectLineupSummaryContainerJson.PerfectItemCount>());
        // Keeps the slate chip highlight in step with the selection, including after copy() or a
        // default pick.
        mSlateSizeAdapter.setSelectedItem(mSelectedSummary);

        LinearLayout llTeamStackInfo = (LinearLayout)baseView.findViewById(R.id.llTeamStackInfo);
        // Cleared before rebuilding so repeated selections do not stack rows.
        llTeamStackInfo.removeAllViews();

        if(mSelectedSummary != null && mSelectedSummary.StackInfo != null) {
            mRowAddCount = 0;
            createHeaderControl(llTeamStackInfo, "Team Stack");
            // Each row shows a label, a count, and that count as a truncated percent of
            // StackInfo.Count. For example, 30 of 120 lineups gives 25%.
            addRow(llTeamStackInfo, new String[] {"No Team Stack", GetIntString(mSelectedSummary.StackInfo.LineupsWithNoTeamStack), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithNoTeamStack, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[] {"Team Stacked", GetIntString(mSelectedSummary.StackInfo.LineupsWithTeamStack), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithTeamStack, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[] {"Multi-Team Stacked", GetIntString(mSelectedSummary.StackInfo.LineupsWithMultiTeamStack), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithMultiTeamStack, mSelectedSummary.StackInfo.Count)});

            createHeaderControl(llTeamStackInfo, "Lineups With Team Stack, Count of Players On Team");
            addRow(llTeamStackInfo, new String[] {"2 Teammates", GetIntString(mSelectedSummary.StackInfo.LineupsWithTwoTeamates), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithTwoTeamates, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[] {"3 Teammates", GetIntString(mSelectedSummary.StackInfo.LineupsWithThreeTeammates), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithThreeTeammates, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[] {"4 Teammates", GetIntString(mSelectedSummary.StackInfo.LineupsWithFourTeammates), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithFourTeammates, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[] {"5 Teammates", GetIntString(mSelectedSummary.StackInfo.LineupsWithFiveTeammates), GetIntPercent(mSelectedSummary.StackInfo.LineupsWithFiveTeammates, mSelectedSummary.StackInfo.Count)});

            createHeaderControl(llTeamStackInfo, "Team Stacking Sizes");
            addRow(llTeamStackInfo, new String[] {"2-2 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackTwoTwo), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackTwoTwo, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[] {"3-2 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackThreeTwo), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackThreeTwo, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[] {"3-3 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackThreeThree), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackThreeThree, mSelectedSummary.StackInfo.Count)});

            addRow(llTeamStackInfo, new String[] {"2-2-2 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackTwoTwoTwo), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackTwoTwoTwo, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[] {"3-2-2 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackThreeTwoTwo), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackThreeTwoTwo, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[] {"3-3-2 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackThreeThreeTwo), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackThreeThreeTwo, mSelectedSummary.StackInfo.Count)});

            addRow(llTeamStackInfo, new String[] {"4-4 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackFourFour), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackFourFour, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[] {"4-3 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackFourThree), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackFourThree, mSelectedSummary.StackInfo.Count)});

            addRow(llTeamStackInfo, new String[] {"5-3 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackFiveThree), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackFiveThree, mSelectedSummary.StackInfo.Count)});
            addRow(llTeamStackInfo, new String[] {"5-2 STACK", GetIntString(mSelectedSummary.StackInfo.MultiTeamStackFiveTwo), GetIntPercent(mSelectedSummary.StackInfo.MultiTeamStackFiveTwo, mSelectedSummary.StackInfo.Count)});
        }

        LinearLayout llAvgSalaryInfo = (LinearLayout)baseView.findViewById(R.id.llAvgSalaryInfo);
        llAvgSalaryInfo.removeAllViews();

        // The salary table needs only a selected summary; StackInfo may be null here.
        if(mSelectedSummary != null) {
            mRowAddCount = 0;

            String[] rowTitles = new String[]{"Pos", "", "Avg Sal", "Avg Score", "Used"};
            // Relative widths for Pos, flex list, Avg Sal, Avg Score and Used, in the ratio
            // 2:1:2:2:2.
            int[] weightsArray = new int[]{2, 1, 2, 2, 2};

            // Weights are given and fixedSizeDps is null, so these columns stretch to fill the
            // row.
            addHeaderRow(llAvgSalaryInfo,rowTitles, weightsArray, null);

            for(PerfectLineupSummaryContainerJson.PerfectLineupSummaryPosition pos : mSelectedSummary.AveragePositionData) {
                String posName = pos.PositionName;
                String flexPositions = "";
                String flexSalary = "";
                String flexScored = "";
                String flexCount = "";

                // A fixed slot shows one salary and score line and leaves the flex list and Used
                // columns blank.
                if(pos.IsFlex == false) {
                    flexSalary = String.format("$%d", pos.AverageSalary);
                    flexScored = "" + String.format("%.1f", pos.AverageScored);

                } else {
                    // A flex slot gets one line per eligible position in every column. Lines are
                    // joined with newlines so entries stay aligned across columns.
                    Iterator iPositions = pos.FlexPosList.iterator();
                    while(iPositions.hasNext()) {
                        PerfectLineupSummaryContainerJson.PerfectLineupSummaryPosition flexPos = (PerfectLineupSummaryContainerJson.PerfectLineupSummaryPosition)iPositions.next();

                        if(flexPositions.length() > 0) {
                            flexPositions += "\n";
                        }

                        flexPositions += flexPos.PositionName;

                        if(flexSalary.length() > 0) {
                            flexSalary += "\n";
                        }

                        flexSalary += String.format("$%d", flexPos.AverageSalary);

                        if(flexScored.length() > 0) {
                            flexScored += "\n";
                        }

                        flexScored += String.format("%.1f", flexPos.AverageScored);

                        if(flexCount.length() > 0) {
                            flexCount += "\n";
                        }

                        double dCount = (double)flexPos.Count;
                        // Share of the flex slot's Count, truncated; for example, 7 of 20 shows "7
                        // (35%)". If pos.Count is 0, the double division gives Infinity or NaN,
                        // which the int cast turns into Integer.MAX_VALUE or 0.
                        flexCount += String.format("%d (%d%%)", flexPos.Count, (int)((dCount / (double)pos.Count) * 100.0));
                    }
                }

                // The {1, 10, 10, 10, 10} array fills the maxLines slot. The position name stays
                // on one line, while flex columns can grow to ten lines.
                addRow(llAvgSalaryInfo, new String[] {posName, flexPositions, flexSalary, flexScored, flexCount}, new int[] {1, 10, 10, 10, 10}, weightsArray, null);
            }

            // Totals use header styling so they stand apart from the data rows;
            // mSelectedSummary.Totals must be non-null.
            addHeaderRow(llAvgSalaryInfo, new String[] {"TOTALS", "", String.format("$%d", mSelectedSummary.Totals.AverageSalary), String.format("%.1f", mSelectedSummary.Totals.AverageScored), ""}, weightsArray, null);
        }
    }

    private String GetIntString(int nInt) {
        return String.format("%d", nInt);
    }

    /**
     * Percent truncated toward zero, with a divisor of zero or less giving "0%". For example, 2 of
     * 3 gives 66%. An int passed as nDividened widens to double, so the division is not integer
     * division.
     */
    private String GetIntPercent(double nDividened, int nDivisor) {
        int calculated = 0;
        if(nDivisor > 0) {
            double centerd = ((nDividened / (double)nDivisor) * 100.0);
            calculated = (int)centerd;
        }

        String strCalculatedPercent = String.format("%d%%", calculated);
        return strCalculatedPercent;
    }

    /**
     * Adds a full-width bold section title in color 1 to the container.
     */
    private void createHeaderControl(LinearLayout llTeamStackInfo, String sectionTitle) {
        TextView tvBullet = new TextView(mContext);
        tvBullet.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvBullet.setTextColor(mContext.getResources().getColor(UtilityHelper.getColor1ResourceId(mContext)));
        tvBullet.setGravity(Gravity.LEFT);

        SpannableStringBuilder sBuilderBullet = new SpannableStringBuilder();
        ViewHelper.appendSpannableBoldNonItalic(mContext.getResources(), sBuilderBullet, sectionTitle, 1.0f, UtilityHelper.getColor1ResourceId(mContext));
        tvBullet.setText(sBuilderBullet);
        llTeamStackInfo.addView(tvBullet);
    }

    /**
     * Adds one header row in color 1. With fixedSizeDps null, each cell gets width 0 and its
     * weight, so cells share the row in proportion; null weights mean equal shares. With
     * fixedSizeDps given, each cell has that fixed dp width and the row wraps its content.
     * Whichever array is used must be at least as long as rowTextInfo, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private void addHeaderRow(LinearLayout llAvgSalaryInfo, String[] rowTextInfo, int[] weightsArray, int[] fixedSizeDps) {
        if(weightsArray == null) {
            weightsArray = new int[rowTextInfo.length];

            for(int i = 0; i < weightsArray.length; ++i) {
                weightsArray[i] = 1;
            }
        }

        int colIndex = 0;
        LinearLayout llChildRow = new LinearLayout(mContext);
        llChildRow.setLayoutParams(new LinearLayout.LayoutParams(fixedSizeDps == null ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llChildRow.setOrientation(LinearLayout.HORIZONTAL);

        for(final String info : rowTextInfo) {
            TextView tv3 = new TextView(mContext);
            if(fixedSizeDps == null) {
                // Width 0 plus a weight lets LinearLayout split the leftover space by weight
                // alone.
                tv3.setLayoutParams(new LinearLayout.LayoutParams((int) 0, LinearLayout.LayoutParams.WRAP_CONTENT, weightsArray[colIndex]));
            } else {
                tv3.setLayoutParams(new LinearLayout.LayoutParams((int)UtilityHelper.convertDpToPixel(fixedSizeDps[colIndex], mContext), LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            tv3.setText(info);
            tv3.setPadding(0, 10, 0, 10);
            // Header cells use color 1, while addRow uses color 2 to tell data from headers.
            tv3.setTextColor(mContext.getResources().getColor(UtilityHelper.getColor1ResourceId(mContext)));
            tv3.setGravity(Gravity.LEFT);
            tv3.setMaxLines(1);
            llChildRow.addView(tv3);

            colIndex++;
        }

        llAvgSalaryInfo.addView(llChildRow);
    }

    /**
     * Through the five-argument overload's parameter order, the all-ones array lands in the
     * maxLines slot and the {3, 1, 1...} array lands in the weights slot. Every cell is therefore
     * one line, and the label column is three times as wide as each other column.
     */
    private void addRow(LinearLayout llTeamStackInfo, String[] rowTextInfo) {
        int[] weightsArray = new int[rowTextInfo.length];
        int[] maxLines = new int[rowTextInfo.length];

        for(int i = 0; i < weightsArray.length; ++i) {
            weightsArray[i] = 1;
            maxLines[i] = 1;
            if(i == 0) {
                maxLines[i] = 3;
            }
        }

        addRow(llTeamStackInfo, rowTextInfo, weightsArray, maxLines, null);
    }

    /**
     * Like addHeaderRow, but in color 2 with a smaller text size and per-column line limits; a
     * null maxLines means one line each. Each row is followed by a 2dp full-width divider in the
     * container.
     */
    private void addRow(LinearLayout llTeamStackInfo, String[] rowTextInfo, int[] maxLines, int[] weightsArray, int[] fixedSizeDps) {
        int colIndex = 0;
        LinearLayout llChildRow = new LinearLayout(mContext);
        llChildRow.setLayoutParams(new LinearLayout.LayoutParams(fixedSizeDps == null ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llChildRow.setOrientation(LinearLayout.HORIZONTAL);

        for(final String info : rowTextInfo) {
            TextView tv3 = new TextView(mContext);
            if(fixedSizeDps == null) {
                tv3.setLayoutParams(new LinearLayout.LayoutParams((int) 0, LinearLayout.LayoutParams.WRAP_CONTENT, weightsArray[colIndex]));
            } else {
                tv3.setLayoutParams(new LinearLayout.LayoutParams((int)UtilityHelper.convertDpToPixel(fixedSizeDps[colIndex], mContext), LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            tv3.setText(info);
            tv3.setPadding(0, 10, 0, 10);
            tv3.setTextColor(mContext.getResources().getColor(UtilityHelper.getColor2ResourceId(mContext)));
            tv3.setGravity(Gravity.LEFT);
            tv3.setMaxLines(maxLines != null ? maxLines[colIndex] : 1);
            tv3.setTextSize((int)UtilityHelper.convertDpToPixel(6, mContext));
            llChildRow.addView(tv3);

            colIndex++;
        }

        llTeamStackInfo.addView(llChildRow);
        View divider = new View(mContext);
        // The divider height is converted from dp so it looks the same across screen densities.
        int nSize = (int)UtilityHelper.convertDpToPixel(2, mContext);
        LinearLayout.LayoutParams dividerLayoutParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, // you could define an explicit pixel like 5 here.
                nSize
        );
        divider.setLayoutParams(dividerLayoutParms);
        llTeamStackInfo.addView(divider);
        divider.setBackgroundColor(mContext.getResources().getColor(R.color.v95_darkTransparent));
    }
}
