package com.nortaza.dailyfantasyshared.activities;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupNavigationAdapter;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackExposureAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.ExportLineupsResponseJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.SlateGameJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.play.core.review.ReviewManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Screen listing the lineups of the selected set, with a bottom sheet for exposure, team exposure
 * and export.
 */
public class NewLineupsActivity extends CustomChildActivity {

    private SportPeriod mSelectedPeriod = null;
    private int mLineupSortMode = 0; // default
    SimpleLineupAdapter mLUAdapter;
    ReviewManager manager = null;

    private Menu mMenu = null;

    private RecyclerView recyclerCurrentSet;
    private DialogObject mLineupsDialog = null;
    private LineupNavigationAdapter mLineupAdapter = null;

    //last export result and time of the last export request
    private ExportLineupsResponseJson mLastExportRequst = null;
    /**
     * Epoch time in milliseconds of the last export attempt that passed the checks.
     */
    private long mLastExportTime = 0;

    private LineupSet mViewingLineupSet = null;

    private LinearLayout llCurrentLineupSection;


    /**
     * Shows the filter banner only while some lineups are hidden, with the shown and total counts.
     * It then moves the lineup section to make room. Exceptions are only printed, so a missing
     * view never stops the screen.
     */
    private void updateFilterText() {
        try {
            LinearLayout llFilterWarning = findViewById(R.id.llFilterWarningLineups);
            TextView tvFilterWarning = findViewById(R.id.tvFilterWarningLineups);
            int lineupsCount = 0;
            int nonHiddenCount = 0;
            if (mLUAdapter != null && mLUAdapter.getLineupSet() != null) lineupsCount = mLUAdapter.getLineupSet().getLineupsCount();
            if (mLUAdapter != null && mLUAdapter.getLineupSet() != null) nonHiddenCount = mLUAdapter.getLineupSet().getNonHiddenLineupsCount();
            // Lineups are hidden when the total exceeds the non-hidden count. With no adapter or
            // set, both counts are 0 and the banner stays hidden.
            boolean hasHiddenItems = lineupsCount > nonHiddenCount;
            if (hasHiddenItems) {
                SpannableStringBuilder span = new SpannableStringBuilder();
                Resources r = getResources();
                ViewHelper.appendSpannable(r,span, String.format("Currently viewing %d of %d lineups.",nonHiddenCount,lineupsCount),1f, R.color.fscLineStar_white);
                ViewHelper.appendSpannable(r,span, "\r\nTap to clear active filters",0.8f, R.color.fscLineStar_white);
                tvFilterWarning.setText(span);
                tvFilterWarning.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

                llFilterWarning.setVisibility(View.VISIBLE);
            } else {
                tvFilterWarning.setText("");
                llFilterWarning.setVisibility(View.GONE);
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llCurrentLineupSection.getLayoutParams();
            llCurrentLineupSection.setLayoutParams(lp);
            setCurrentLineupSectionParams();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Has to agree with updateFilterText on when lineups are hidden, or the section overlaps the
     * banner or leaves a gap.
     */
    private void setCurrentLineupSectionParams() {
        int lineupsCount = 0;
        int nonHiddenCount = 0;
        if (mLUAdapter != null && mLUAdapter.getLineupSet() != null) lineupsCount = mLUAdapter.getLineupSet().getLineupsCount();
        if (mLUAdapter != null && mLUAdapter.getLineupSet() != null) nonHiddenCount = mLUAdapter.getLineupSet().getNonHiddenLineupsCount();
        boolean hasHiddenItems = lineupsCount > nonHiddenCount;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llCurrentLineupSection.getLayoutParams();
        // A 107 dp top margin leaves 42 dp more than the 65 dp default, to make room for the
        // filter banner.
        lp.topMargin = (int)UtilityHelper.convertDpToPixel(hasHiddenItems?107f:65f,this);
        llCurrentLineupSection.setLayoutParams(lp);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        mMenu = menu;

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.getIcon().getCurrent().setColorFilter(UtilityHelper.getPrimaryColorFromTheme(this), PorterDuff.Mode.SRC_IN);

        MenuItem optionsMenuItem = menu.findItem(R.id.action_more);
        optionsMenuItem.getIcon().getCurrent().setColorFilter(ContextCompat.getColor(this, R.color.v95_gray4), PorterDuff.Mode.SRC_IN);

        showTitleContent();

        //options spinner toggles between the minimal (grid) and full (list) lineup view
        Spinner spinnerOptions = (Spinner) optionsMenuItem.getActionView().findViewById(R.id.spinnerOptions);
        // The listener is removed before the adapter and selection are set, so setting up the
        // spinner doesn't fire a toggle.
        spinnerOptions.setOnItemSelectedListener(null);
        GenericSpinnerAdapter optionsAdapter = new GenericSpinnerAdapter(new String[]{"Toggle Lineup View",""});
        optionsAdapter.setHiddenIndex(1);
        spinnerOptions.setAdapter(optionsAdapter);
        // The spinner rests on the hidden index 1. Choosing index 0 is then always a change of
        // selection, so the listener fires every time.
        spinnerOptions.setSelection(1,false);
        spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i==0) {
                    try {
                        if (mLUAdapter != null) {
                            PrefSingleton.getInstance().setLineupSetViewSetting(mLUAdapter.isMinimalVersion());
                            mLUAdapter.setMinimalVersion(!mLUAdapter.isMinimalVersion());
                            VibrationHelper.vibratePhone(NewLineupsActivity.this);
                            // The minimal view uses a 2-column grid, and the full view uses a
                            // vertical list. The layout manager has to be swapped along with the
                            // adapter mode.
                            if (mLUAdapter.isMinimalVersion()) recyclerCurrentSet.setLayoutManager(new GridLayoutManager(NewLineupsActivity.this,2));
                            else recyclerCurrentSet.setLayoutManager(new LinearLayoutManager(NewLineupsActivity.this, LinearLayoutManager.VERTICAL,false));
                            mLUAdapter.notifyDataSetChanged();
                        }
                        // Returning to the hidden entry lets the toggle be picked again right
                        // away.
                        spinnerOptions.setSelection(1,false);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event

        try {

            // The drawer toggle gets the first chance at every item, including the home/app icon.
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }

            // the options item is handled by its spinner; everything else goes to the base class
            int itemId = item.getItemId();
            // Consumed here, because the options item acts only through its spinner's selection.
            if (itemId == R.id.action_more) {
                return true;
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the selected lineup of the current period, if there is one, and always returns false.
     */
    private boolean GoBack() {

        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if (period != null) period.setSelectedLineup(null);

        return false;
    }




    /**
     * Opens the bottom sheet for a lineup set. tabIndex picks the starting tab: 0 is Exposure, 1
     * is Team Exp and 2 is Export.
     */
    private void showLineupsDialog(LineupSet lineupSet,int tabIndex) {

        try {
            // Export clicks read the set stored here. Clearing the last result keeps an earlier
            // set's file from showing against this one.
            mViewingLineupSet = lineupSet;
            mLastExportRequst = null;

            int site = AppSpecificBase.getInstance().getSalarySiteId();

            VibrationHelper.vibratePhone(this);

            CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(this, R.layout.dialog_viewlineups_new, 56);
            // If the sheet can't be created, nothing is wired up and the previous dialog state is
            // kept.
            if (bottomSheet == null) return;

            final DialogObject obj = bottomSheet.getDialogObject();

            View view = obj.getBaseView();
            mLineupsDialog = obj;

            //setup tab content
            LinearLayout dialogContent1 = view.findViewById(R.id.tabContent1);
            LinearLayout dialogContent2 = view.findViewById(R.id.tabContent2);
            LinearLayout dialogContent3 = view.findViewById(R.id.tabContent3);
            obj.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onFileLocationReceived(Uri fileLocationUri) {

                }

                @Override
                public void onViewSelectionMade(int viewType)
                {

                }

                @Override
                public void onBeginDeploy() {
                    // On first deploy the tabs are set up without titles, and only the requested
                    // tab's content is shown.
                    bottomSheet.setupSectionTabs(null, 0, 0, null, 0, null, null, false);
                    dialogContent1.setVisibility(tabIndex==0?View.VISIBLE:View.GONE);
                    dialogContent2.setVisibility(tabIndex==1?View.VISIBLE:View.GONE);
                    dialogContent3.setVisibility(tabIndex==2?View.VISIBLE:View.GONE);

                    refreshLineupsDialog(true,tabIndex);
                }

                @Override
                public void onDismissCompleted() {
                    // Drops the dialog and adapter references, so later refreshes find no open
                    // dialog.
                    mLineupsDialog = null;
                    if (mLineupAdapter != null) mLineupAdapter.clear();
                    mLineupAdapter = null;
                }

                @Override
                public void onTabSelected(int tabIndex) {
                    // Tab selection rebuilds the titled tabs with the new index and refreshes the
                    // export details for that tab.
                    bottomSheet.setupSectionTabs(new String[]{"Exposure", "Team Exp", "Export"}, tabIndex, 0, null, 0, null, null, false);
                    dialogContent1.setVisibility(tabIndex==0?View.VISIBLE:View.GONE);
                    dialogContent2.setVisibility(tabIndex==1?View.VISIBLE:View.GONE);
                    dialogContent3.setVisibility(tabIndex==2?View.VISIBLE:View.GONE);
                    refreshLineupsDialog(true,tabIndex);
                    showExportedFileDetails();
                }


                @Override
                public void onOtherDialogDismissed() {}

                @Override
                public void onFilterSelected(int filterType) {}

                @Override
                public void onResetSelected() {}

                @Override
                public void onFinishedDeploy() {
                }

                @Override
                public void onSearchStringProcessed(String search) {
                }

                @Override
                public void onPlayerDatabaseUpdateSport() {
                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {
                }

                @Override
                public void onPlayerDatabaseUpdateSite() {
                }

                @Override
                public void onPlayerDatabaseUpdateSort() {
                }

                @Override
                public void onPDUpdatePositionFilter() {
                }

                @Override
                public void onPDPlayerLoveHateChanged() {
                }

                @Override
                public void onPDSalaryDataUpdated() {
                }

                @Override
                public void onPDNewsItemsUpdated() {
                }

                @Override
                public void onBottomButtonSelected() {
                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> list) {
                }

                @Override
                public void onPDFiltersCleared() {

                }
            });


            //set recyclers and export views

            RecyclerView rvExposure = view.findViewById(R.id.recyclerExposure);
            RecyclerView rvExposureTeams = view.findViewById(R.id.recyclerExposureTeams);
            LinearLayout llExport = view.findViewById(R.id.llExport);
            ImageView ivSite = view.findViewById(R.id.ivSite);
            LinearLayout llExportDetails = view.findViewById(R.id.llExportDetails);
            LinearLayout llOpenWebsite = view.findViewById(R.id.llOpenWebsite);
            LinearLayout llSendEmail = view.findViewById(R.id.llSendEmail);
            TextView tvOpenWebsite = view.findViewById(R.id.tvOpenWebsite);
            TextView tvSiteInstructions = view.findViewById(R.id.tvSiteInstructions);
            LinearLayout llSavedSelected = view.findViewById(R.id.llSavedSelected);
            TextView tvExportLineupsText = view.findViewById(R.id.tvExportLineupsText);

            rvExposure.setItemAnimator(new DefaultItemAnimator());
            mLineupAdapter = new LineupNavigationAdapter(this);
            LinearLayoutManager llmExposure = new LinearLayoutManager(this);
            llmExposure.setOrientation(LinearLayoutManager.VERTICAL);
            rvExposure.setLayoutManager(llmExposure);
            // The dialog adapter uses the screen's current sort mode.
            mLineupAdapter.setSortMode(mLineupSortMode);
            rvExposure.setAdapter(mLineupAdapter);

            StackExposureAdapter lp = new StackExposureAdapter(mSelectedPeriod, this);
            LinearLayoutManager llmTeams = new LinearLayoutManager(this);
            llmTeams.setOrientation(LinearLayoutManager.VERTICAL);
            rvExposureTeams.setLayoutManager(llmTeams);
            rvExposureTeams.setAdapter(lp);

            // Team exposure is filled only for sports that have teams. Otherwise that list stays
            // empty.
            if (mSelectedPeriod.getSportDescription().getHasTeams()) {
                lp.setLineupSet(lineupSet);
            }

            // 1 = DraftKings, 2 = FanDuel
            if (site==1) {
                ivSite.setImageResource(R.drawable.export_draftkings);
                tvSiteInstructions.setText("IMPORTANT: Exported Lineups can only be imported to the DraftKings desktop website.");
                tvOpenWebsite.setText("Open DraftKings Website");
                showExportedFileDetails();
                llExport.setVisibility(View.VISIBLE);
            } else if (site==2) {
                ivSite.setImageResource(R.drawable.export_fanduel);
                tvSiteInstructions.setText("IMPORTANT: Exported Lineups can only be imported to the FanDuel desktop website.");
                tvOpenWebsite.setText("Open FanDuel Website");
                showExportedFileDetails();
                llExport.setVisibility(View.VISIBLE);
            } else {
                tvSiteInstructions.setText("IMPORTANT: Cannot export lineups for this DFS site.");
                // For other sites the export button and its details are disabled and hidden.
                llExport.setClickable(false);
                llExportDetails.setVisibility(View.GONE);
                llExport.setVisibility(View.GONE);
            }

            llOpenWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The site is read again at click time rather than captured when the dialog
                    // opens. Site ids other than the three handled here do nothing.
                    int siteType = AppSpecificBase.getInstance().getSalarySiteId();
                    // 1 = DraftKings, 2 = FanDuel, 32 = FantasyDraft
                    if (siteType == 1) {
                        NavigationHelper.gotoWebActivity(NewLineupsActivity.this, "https://www.draftkings.com/lineup/upload");
                    } else if (siteType == 2) {
                        NavigationHelper.gotoWebActivity(NewLineupsActivity.this, "https://www.fanduel.com");
                    } else if (siteType == 32) {
                        NavigationHelper.gotoWebActivity(NewLineupsActivity.this, "https://www.fantasydraft.com/my-lineups");
                    }
                }
            });

            llSendEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareViaEmail(mLastExportRequst);
                }
            });

            llExport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        VibrationHelper.vibratePhone(NewLineupsActivity.this);

                        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                        // Export needs both a selected period and its selected slate. Each missing
                        // piece gets its own message.
                        if (period == null) {
                            UtilityHelper.showCustomToast(NewLineupsActivity.this, "Unable to find the period for the set.");
                            return;
                        }
                        SlateJson slate = period != null ? period.getSelectedSlate() : null;
                        if (slate == null) {
                            UtilityHelper.showCustomToast(NewLineupsActivity.this, "Unable to find the slate for the set.");
                            return;
                        }

                        //User must enable write permission before allowing exports
                        if (!isWriteStoragePermissionGranted()) {
                            UtilityHelper.showCustomToast(NewLineupsActivity.this, "The Write Storage permission must be enabled in order to export lineups.");
                            return;
                        }

                        boolean hasFinal = false;
                        // Games with no GameInfo for their id never count as final.
                        for (SlateGameJson game : slate.mSlateGames) {
                            GameInfo info = period.getGameInfoByGameId(game.mGameId);
                            boolean hasStarted= info != null?info.getHasGameStarted():false;
                            if (info != null && info.getScoreStatus() == ScoreEnteredStatus.Final) hasFinal = true;
                        }
                        // A single game with a Final score status is enough to block the whole
                        // export.
                        if (hasFinal) {
                            UtilityHelper.showCustomToast(NewLineupsActivity.this, "Exporting lineups is disabled once a slate has closed.");
                            return;
                        }

                        LineupSet set = mViewingLineupSet;
                        List<Lineup> lineups = set != null ? set.getLineups() : null;
                        // A missing set or null list is treated as empty, which shows the "no
                        // lineups" message.
                        if (lineups == null) lineups = new ArrayList<>();
                        if (lineups.size() > 0) {

                            int mSlateId = 0;
                            boolean sameSlate = true;
                            for (Lineup lineup : lineups) {
                                // A slate id of 0 counts as "not yet set". If the first lineups
                                // carry 0, the first nonzero id becomes the one the rest are
                                // compared against.
                                if (mSlateId == 0) mSlateId = lineup.getSlateId();
                                else if (lineup.getSlateId() != mSlateId) {
                                    sameSlate = false;
                                    break;
                                }
                            }

                            // A set that mixes slates is refused before the throttle check, so it
                            // doesn't use up the 5-second window.
                            if (!sameSlate) {
                                UtilityHelper.showCustomToast(NewLineupsActivity.this, "All lineups must be a part of the same slate in order to export them.");
                                return;
                            }

                            long now = new Date().getTime();
                            // Integer division truncates the milliseconds, so any gap under 5000
                            // ms is refused. For example, 4999 ms becomes 4 and is refused, while
                            // 5000 ms becomes 5 and is allowed. mLastExportTime starts at 0, so
                            // the first export always passes.
                            if ((now - mLastExportTime) / 1000 < 5) {
                                UtilityHelper.showCustomToast(NewLineupsActivity.this, "Please wait a moment before exporting lineups again.");
                                return;
                            }
                            // The time is stamped before the request is sent, so a request that
                            // fails still blocks another try for 5 seconds.
                            mLastExportTime = now;
                            // The previous result is cleared and its details are hidden, so a new
                            // request never shows the older file.
                            mLastExportRequst = null;
                            showExportedFileDetails();

                            WebRequests.ExportLineupSet(NewLineupsActivity.this, period, slate, lineups, new WebRequests.WebRequestCallback<ExportLineupsResponseJson>() {
                                @Override
                                public void onCompleted(ExportLineupsResponseJson response) {
                                    // Saving needs both the success flag and a non-null
                                    // LineupString. Anything else, including a null response,
                                    // shows the generic error.
                                    if (response != null && response.Success && response.LineupString != null) {
                                        saveExportedLineups(response, llExportDetails);
                                    } else {
                                        UtilityHelper.showCustomToast(NewLineupsActivity.this, "There was a problem exporting the lineups.");
                                    }
                                }

                                @Override
                                public void onFailed(Exception ex) {
                                    UtilityHelper.showCustomToast(NewLineupsActivity.this, "There was a problem exporting the lineups.");
                                }
                            });
                        } else {
                            UtilityHelper.showCustomToast(NewLineupsActivity.this, "Unable to export. No lineups found.");
                        }

                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }

    /**
     * Any change to the saved lineups makes the last export result stale, so the email action no
     * longer refers to it.
     */
    public void onSavedLineupsChanged() {
        mLastExportRequst = null;
    }


}
