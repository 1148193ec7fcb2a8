/*
 * Shows the lineup sets saved for the selected period and slate inside the main activity, and lets
 * the user browse, build, merge, move, rename, delete, export and email them. Loading has two
 * stages: a background task reads the local database into mLocalLineupSets, then, for subscribers
 * only, a web query fills mRemoteLineupSets, and finalizeLineupSetsLoaded merges both with the
 * activity's preloaded sets into the horizontal set adapter. The set adapter's selected set is
 * mirrored into mLUAdapter, which lists that set's lineups. updateMainFormElements and
 * updateControlsForSetCount recompute the progress, empty-state and option views from
 * mLoadingLineups, periodChanged and the set and lineup counts. Lifecycle and host callbacks for
 * pause, period and slate changes call saveCurrentLineupSets before any state is swapped, and a
 * bottom sheet computes player exposure and writes the exported lineup CSV to Downloads.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.LineupNavigationAdapter;
import com.nortaza.dailyfantasyshared.LineupNavigationItem;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackExposureAdapter;
import com.nortaza.dailyfantasyshared.db.LineupSetDao;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.ExportLineupsResponseJson;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateGameJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the host's fragment callback interface, so the host can push period, slate, salary
 * and filter events here; many callbacks have empty bodies because this screen has nothing to do
 * for them.
 */
public class LineupSectionFragment extends Fragment implements MainFragmentInterface{
    /**
     * Container of the player search bar; updateControlsForSetCount hides it while loading, during
     * a period change or when there are no sets.
     */
    private FrameLayout llContent1Controls;
    private LinearLayout llCurrentLineupSection;
    private RecyclerView recyclerCurrentSet;
    /**
     * Lists the lineups of the set currently selected in mLineupSetAdapter; updateMenuItems and
     * onViewLineupSet keep its set in step with that selection.
     */
    SimpleLineupAdapter mLUAdapter;

    /**
     * Becomes true only at the end of onFragmentStart, once every view and listener is wired;
     * isFragmentReady also needs an attached context.
     */
    private boolean mFragmentLayoutReady = false;
    /**
     * Wall-clock time in milliseconds of the last export request, used by the export button to
     * refuse a new export within 5 seconds.
     */
    private long mLastExportTime = 0;

    /**
     * Adapter of the exposure list inside the lineups dialog; it exists only while that dialog is
     * open and is cleared and set to null when the dialog is dismissed.
     */
    private LineupNavigationAdapter mLineupAdapter = null;
    BottomDrawerHelper.SearchCallback searchCallback = null;
    /**
     * Pending debounce timer for player search; a new keystroke cancels it before starting a fresh
     * one.
     */
    private CountDownTimer mPlayerSearchTimer = null;

    /**
     * Set whose exposure or export dialog was opened last; the exposure list and the export button
     * read their lineups from it.
     */
    private LineupSet mViewingLineupSet = null;
    /**
     * Set in loadSavedLineupSetsInBackground from the user profile; it decides whether the remote
     * query runs and whether the empty-state panel can appear.
     */
    private boolean mUserHasSubscription = false;
    private View mNonPremiumView = null;
    /**
     * Staging lists filled by the local load and the remote query; finalizeLineupSetsLoaded merges
     * them into the adapter and then empties both.
     */
    private List<LineupSet> mLocalLineupSets = new ArrayList<>();
    private List<LineupSet> mRemoteLineupSets = new ArrayList<>();
    /**
     * True from onPeriodChanged until onPeriodPopulated; while set, the loading views show, the
     * set controls hide and onSalaryListUpdated does nothing.
     */
    private boolean periodChanged = false;
    private SlateJson mLineupSlate = null;
    private SportPeriod mLineupPeriod = null;
    /**
     * Number of distinct sets for the whole period: all remote sets plus local sets whose LocalId
     * has no remote match; shown in the empty-state text about other slates.
     */
    private int totalLineupSetCount = 0;
    /**
     * Slate ids of the period that have at least one local or remote set, without duplicates; used
     * to offer other slates when the current one is empty.
     */
    private List<Integer> slateIdsWithLineups = new ArrayList<>();
    /**
     * Response of the last successful export; it drives the exported file details and the email
     * attachment, and is reset when the dialog opens and when a new export starts.
     */
    private ExportLineupsResponseJson mLastExportRequst = null;
    /**
     * True from the start of loadSavedLineupSetsInBackground until the local-only or remote load
     * finishes; it shows the spinner and hides the lineup list and controls.
     */
    private boolean mLoadingLineups = false;
    /**
     * Sort mode for the exposure list, read from the "lineupsort" preference with 1 as the
     * default.
     */
    private int mLineupSortMode = 0;
    private LineupSetsAdapter mLineupSetAdapter = null;
    private LineupSetDao mDbProvider = null;
    /**
     * LocalId of a set to open expanded once loaded, -1 meaning none; the first loaded set with
     * that id gets mExpanded and the value goes back to -1, so only one set expands.
     */
    private int mAutoExpandLocalSetId = -1;
    private TextView tvEmptyDescriptionLineups = null;
    /**
     * Dialog object of the open lineups bottom sheet, or null; showExportedFileDetails and
     * refreshLineupsDialog check it to know whether the sheet is showing.
     */
    private DialogObject mLineupsDialog = null;

    LinearLayout llEmptyLineups = null;
    TextView tvRedirectLineups = null, tvRedirectBuilding = null, tvRedirectOr = null, tvOtherDataAvailable = null;
    RecyclerView recyclerSlatesWithLineups = null;
    SlateRecyclerAdapter rvSlatesWithLineupsSlateAdapter = null;
    ProgressBar progress_bar_loadinglineups = null;
    TextView tvGenerationText = null;
    LinearLayout llprogress_bar_loadingoptimizer = null;
    LinearProgressIndicator progress_bar_generatinglineups = null;
    TextView tvEmptyText = null;
    LinearLayout rlLineupSets = null, llSetOptions = null, llOpt1 = null, llOpt2 = null, llOpt3 = null, llOpt4 = null, llOpt5 = null, llOpt6 = null, layoutSearch = null, llFilterWarningTop = null, llFilterWarning = null;
    TextView tvFilterWarningTop = null;
    RecyclerView recyclerLineupSets = null;

    Thread loadingThread = null;

    /**
     * Only inflates the layout; every view lookup and all wiring happen in onViewCreated, once the
     * view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_lineupsection, container, false);

        LinearLayout bottomNav = getBottomNav();
        Log.d("LineupSection", "on resume called 3");

        return rootView;
    }

    /**
     * Runs both from the lifecycle and directly from onViewCreated, so each step here must cope
     * with running twice.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d("LineupSection", "on resume called 2");

        try {

            // Before the layout is ready these checks are skipped; once ready, an uninitialized
            // player database sends the user to the splash screen and the rest of the refresh is
            // skipped.
            if(this.isFragmentReady()) {
                if (!mLoadingLineups) {
                    Log.d("LineupSection", "onresume called");
                }

                if(!PlayerDatabase.getInstance().isInitialized())
                {
                    NavigationHelper.gotoSplashActivity(this.getActivity());
                    return;
                }
            }

            // The football flag passed here lets the shared nav buttons differ for that sport.
            LinearLayout bottomNav = getBottomNav();
            BottomDrawerHelper.updateNavButtons(this.getActivity(), bottomNav, false, PlayerDatabase.getInstance().getSelectedSport() == SportType.Football);
            // This screen has its own filter warning and no position strip, so the activity's
            // versions in the bottom nav are hidden.
            if(getBottomNav() != null) {
                ((LinearLayout) getBottomNav().findViewById(R.id.llFilterWarningTop)).setVisibility(View.GONE);
                ((LinearLayout) getBottomNav().findViewById(R.id.layoutPositions)).setVisibility(View.GONE);
            }
            // Sets the activity finished generating while this screen was away are pulled into the
            // set list now.
            if(getLoadedLineupSets().size() > 0) {
                this.onLineupGenerationCompleted();
            }

            // Both adapters are created together in onFragmentStart, so this null check also
            // covers mLUAdapter; only the view holders currently attached to the recycler get the
            // quick salary refresh.
            if (mLineupSetAdapter != null) {
                List<SimpleLineupAdapter.LineupViewHolder> lineupDisplaySetViews = new ArrayList<>();
                for (int i = 0; i < recyclerCurrentSet.getChildCount(); i++) {
                    if (recyclerCurrentSet.getChildViewHolder(recyclerCurrentSet.getChildAt(i)) instanceof SimpleLineupAdapter.LineupViewHolder) {
                        lineupDisplaySetViews.add((SimpleLineupAdapter.LineupViewHolder) recyclerCurrentSet.getChildViewHolder(recyclerCurrentSet.getChildAt(i)));
                    }
                }

                mLUAdapter.refreshQuickSalaryUpdates(lineupDisplaySetViews);
            }
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Saves the sets before calling super so unsaved changes are written out whenever the user
     * leaves the screen.
     */
    @Override
    public void onPause() {

        Log.d("FragmentCheck", "Fragment Pause");

        saveCurrentLineupSets();
        super.onPause();
    }

    /**
     * Binds every view, then onFragmentStart wires adapters and listeners; the order matters
     * because onFragmentStart and onResume use the fields set here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        llCurrentLineupSection = view.findViewById(R.id.llCurrentLineupSection);
        llEmptyLineups = view.findViewById(R.id.llEmptyLineups);
        tvEmptyText = view.findViewById(R.id.tvEmptyText);
        tvRedirectLineups = llEmptyLineups.findViewById(R.id.tvRedirect);
        tvRedirectBuilding = llEmptyLineups.findViewById(R.id.tvRedirect2);
        tvRedirectOr = llEmptyLineups.findViewById(R.id.tvRedirectOr);
        tvOtherDataAvailable = llEmptyLineups.findViewById(R.id.tvOtherDataAvailable);

        recyclerSlatesWithLineups = llEmptyLineups.findViewById(R.id.recyclerRedirectSelector);
        // The slate selector of the empty state starts with no items; updateControlsForSetCount
        // fills it with the other slates that have saved sets.
        rvSlatesWithLineupsSlateAdapter = new SlateRecyclerAdapter(null, false);
        RecyclerView redirectSlateRV = recyclerSlatesWithLineups;
        redirectSlateRV.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        redirectSlateRV.setAdapter(rvSlatesWithLineupsSlateAdapter);
        redirectSlateRV.setNestedScrollingEnabled(false);

        // Picking another slate from the empty state switches the whole app to that slate, not
        // just this list.
        rvSlatesWithLineupsSlateAdapter.setOnSlateSelectedCallback(new SlateRecyclerAdapter.SlateSelectedInterface() {
            @Override
            public void onSlateSelected(SlateJson slateJson) {
                if (mLineupPeriod != null && isFragmentReady()) {

                    // Saves first so changes to the current sets are stored under the old slate
                    // before the selection moves.
                    saveCurrentLineupSets();
                    mLineupPeriod.setSelectedSlate(slateJson, true, true);

                    BottomDrawerHelper.updateTopUI(LineupSectionFragment.this.getActivity(), PlayerDatabase.getInstance().getSelectedPeriod(),
                            PlayerDatabase.getInstance().getSelectedSport());
                    handleSlateSelected(slateJson);
                }
            }
        });

        // The non-subscriber footer is inflated into this area by loadSavedLineupSetsInBackground.
        rlLineupSets = view.findViewById(R.id.llBlankArea);
        recyclerCurrentSet = view.findViewById(R.id.recyclerCurrentSet);
        llContent1Controls = view.findViewById(R.id.llContent1Controls);
        llSetOptions = view.findViewById(R.id.llSetOptions);
        llOpt1 = view.findViewById(R.id.llOpt1);
        llOpt2 = view.findViewById(R.id.llOpt2);
        llOpt3 = view.findViewById(R.id.llOpt3);
        llOpt4 = view.findViewById(R.id.llOpt4);
        llOpt5 = view.findViewById(R.id.llOpt5);
        llOpt6 = view.findViewById(R.id.llOpt6);
        layoutSearch = view.findViewById(R.id.layoutSearch);
        llFilterWarningTop = (LinearLayout) view.findViewById(R.id.llFilterWarningLineupsParent);
        llFilterWarning = (LinearLayout) view.findViewById(R.id.llFilterWarningLineups);
        tvFilterWarningTop = (TextView) view.findViewById(R.id.tvFilterWarningLineups);

        recyclerLineupSets = (RecyclerView) view.findViewById(R.id.recyclerLineupSets);

        progress_bar_loadinglineups = view.findViewById(R.id.progress_bar_loadinglineups);
        tvGenerationText = (TextView) view.findViewById(R.id.tvGenerationText);
        progress_bar_generatinglineups = (LinearProgressIndicator) view.findViewById(R.id.progress_bar_generatinglineups);
        llprogress_bar_loadingoptimizer = view.findViewById(R.id.llprogress_bar_loadingoptimizer);

        tvEmptyDescriptionLineups = (TextView) llEmptyLineups.findViewById(R.id.tvEmptyDescription);

        // Captures period and slate at creation; onPeriodPopulated and onSlateChanged replace them
        // later, and many methods here expect both to be non-null.
        mLineupPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (mLineupPeriod != null) {
            mLineupSlate = mLineupPeriod.getSelectedSlate();
        }

        // Search text is not applied directly; it goes through beginPlayerSearchTimer's 750 ms
        // debounce, and the scroll-to-top request is ignored.
        searchCallback = new BottomDrawerHelper.SearchCallback() {
            @Override
            public void playerSearchTimer(final String searchStringFinal) {
                LineupSectionFragment.this.beginPlayerSearchTimer(searchStringFinal);
            }

            @Override
            public void scrollToTop() {
                return;
            }
        };

        // Needs every view field above to be bound, since it attaches listeners and adapters to
        // them.
        onFragmentStart();

        // Called by hand so the first refresh runs with the views now bound; the system calls
        // onResume again on the real resume.
        onResume();
    }


    /**
     * Returns null when the host is not MainActivity or the lookup throws, so callers must
     * null-check the result.
     */
    private LinearLayout getBottomNav() {
        try {
            FragmentActivity activity = this.getActivity();
            if (activity instanceof MainActivity) {
                return ((MainActivity) activity).getBottomNav();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Tells the host activity this fragment finished setting up; any failure is only printed.
     */
    private void fragmentIsReady() {
        try {
            FragmentActivity activity = this.getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).onFragmentReady();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands a slate picked in the empty state to the activity so the rest of the app switches to
     * it.
     */
    private void handleSlateSelected(SlateJson slate) {
        try {
            FragmentActivity activity = this.getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).handleSlateSelected(slate);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the activity finished generating; falls back to a new empty list, so callers can
     * iterate without a null check.
     */
    private List<LineupSet> getLoadedLineupSets() {
        try {
            FragmentActivity activity = this.getActivity();
            if (activity instanceof MainActivity) {
                return ((MainActivity) activity).getLoadedLineupSets();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Sets the activity loaded ahead of this screen; finalizeLineupSetsLoaded places them first in
     * the merged list.
     */
    private List<LineupSet> getPreloadedLineupSets() {
        try {
            FragmentActivity activity = this.getActivity();
            if (activity instanceof MainActivity) {
                return ((MainActivity) activity).getPreLoadedLineupSets();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Called on a period change so preloaded sets from the old period are not merged into the new
     * one.
     */
    private void clearPreloadedLineupSets() {
        try {
            FragmentActivity activity = this.getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).clearPreLoadedLineupSets();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the search bar, the six option buttons, both adapters and the empty-state buttons,
     * then starts loading saved sets; it needs the fields bound in onViewCreated.
     */
    public void onFragmentStart() {

        try {
            // Restores the name filter last used on this screen into the search bar.
            String nameFilter = PlayerDatabase.getInstance().getLineupsNameFilter();
            BottomDrawerHelper.updateSearchBar(getActivity(), llContent1Controls, true, "Find Players", searchCallback, NavItemEnum.Lineups, nameFilter);
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }

        // Read once here; showLineupsDialog passes it to the exposure adapter.
        mLineupSortMode = PrefSingleton.getInstance().getPreferenceInt("lineupsort", 1);
        // Tapping the filter warning empties the search bar and clears the name filter on the
        // selected set's lineups, so hidden lineups show again.
        llFilterWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LineupSectionFragment.this.isFragmentReady()) {
                    BottomDrawerHelper.updateSearchBar(LineupSectionFragment.this.getActivity(), llContent1Controls, true, "Find Players", searchCallback, NavItemEnum.Lineups, "");

                    List<Lineup> lineupsForSet = null;
                    if (mLineupSetAdapter != null && mLineupSetAdapter.getSelectedSet() != null) {
                        lineupsForSet = mLineupSetAdapter.getSelectedSet().getLineups();
                    }

                    PlayerDatabase.getInstance().setNameFilterLineups("", lineupsForSet);
                    VibrationHelper.vibratePhone(LineupSectionFragment.this.getActivity());
                }
            }
        });

        // The DAO is needed by the background load task, which checks it for null before reading.
        mDbProvider = SharedApp.getAppDatabase().lineupSetDao();

        // Gives each of the six option buttons its label and icon; the listeners below map Teams %
        // to dialog tab 1, Players % to tab 0 and Export to tab 2.
        MainActivity.populateSharedFiltercontrol(this.getActivity(), llOpt1, "", "Teams %", R.drawable.v95_icon_ownership, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this.getActivity(), llOpt2, "", "Players %", R.drawable.v95_icon_generated_lineups, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this.getActivity(), llOpt3, "", "Merge", R.drawable.v95_icon_merge, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this.getActivity(), llOpt4, "", "Export", R.drawable.v95_icon_share, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this.getActivity(), llOpt5, "", "Delete", R.drawable.v95_icon_trash, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(this.getActivity(), llOpt6, "", "New Lineup", R.drawable.v95_icon_plus, null, false, 0, false, false, true);

        llOpt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineupSet set = mLUAdapter.getLineupSet();
                if (set != null) {
                    showLineupsDialog(set, 1);
                }
            }
        });

        llOpt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineupSet set = mLUAdapter.getLineupSet();
                if (set != null) {
                    showLineupsDialog(set, 0);
                }
            }
        });

        // Merge needs at least one other set, so more than one set is required; the displayed set
        // is removed from the candidates before the picker opens.
        llOpt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LineupSet> mergeableSets = mLineupSetAdapter.getAllSets();
                LineupSet set = mLUAdapter.getLineupSet();
                if (set != null && mergeableSets != null) {
                    if (mergeableSets.size() > 1) {
                        mergeableSets.remove(set);
                        if (isFragmentReady()) {

                            BottomDrawerHelper.showLineupsSets((Activity) getContext(), mLineupPeriod, mergeableSets, set, mLineupSetAdapter);
                            VibrationHelper.vibratePhone(getContext());

                        }
                    } else {
                        UtilityHelper.showCustomToast(getActivity(), "There aren't any sets with the same slate as this lineup. You can create a new sets.");
                    }
                }
            }
        });
        llOpt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineupSet set = mLUAdapter.getLineupSet();
                if (set != null) {
                    showLineupsDialog(set, 2);
                }
            }
        });

        // Deletion goes through the set adapter's confirmation dialog, using the displayed set's
        // index in the list.
        llOpt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineupSet setForLineup = mLUAdapter.getLineupSet();
                if (setForLineup != null) {

                    int setIndex = mLineupSetAdapter.getIndexOfSet(setForLineup);
                    mLineupSetAdapter.showDeleteLineupSetConfirmationDialog(setForLineup, setIndex);

                    if (isFragmentReady()) {
                        VibrationHelper.vibratePhone(getContext());
                    }
                }
            }
        });

        // A new lineup needs a displayed set to hold it, so nothing happens when none is selected.
        llOpt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineupSet setForLineup = mLUAdapter.getLineupSet();
                if (setForLineup != null) {

                    createNewLineupForDisplaySet();

                    if (isFragmentReady()) {
                        VibrationHelper.vibratePhone(getContext());
                    }
                }
            }
        });

        // Created before mLUAdapter because the lineup adapter takes it as a constructor argument.
        mLineupSetAdapter = new LineupSetsAdapter(this.getActivity(), mLineupPeriod, false);

        RecyclerView recyclerLineupSets = this.recyclerLineupSets;
        recyclerLineupSets.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        recyclerLineupSets.setAdapter(mLineupSetAdapter);
        recyclerLineupSets.setItemAnimator(new DefaultItemAnimator());
        recyclerLineupSets.setNestedScrollingEnabled(false);

        // Handles set-level events from the horizontal set list; the lineup-level callbacks at the
        // bottom stay empty here.
        mLineupSetAdapter.setCallback(new LineupSetsAdapter.LineupSetsCallback() {
            @Override
            public void onDeleteLineupSet(LineupSet set) {

                try {

                    int position = mLineupSetAdapter.getIndexOfSet(set);
                    // Deletes the set from the database and, when it has a remote copy, from the
                    // server, then refreshes counts and visibility.
                    deleteLineupSet(set);

                    updateMainFormElements();
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onViewLineupSet(SimpleLineupAdapter adapter, final LineupSet set, View view, final int position) {

                try {

                    if (isFragmentReady()) {
                        VibrationHelper.vibratePhone(getContext());
                    }

                    // The lineup list always takes the set adapter's selected set rather than the
                    // set passed in, then the filter warning is recomputed for it.
                    int setIndex = mLineupSetAdapter.getIndexOfSet(set);
                    if (mLineupSetAdapter != null) {
                        mLUAdapter.setLineupSet(mLineupSetAdapter.getSelectedSet());
                    }
                    else {
                        mLUAdapter.setLineupSet(null);
                    }

                    updateFilterText();
                    boolean wasExpanded = set.mExpanded;

                } catch (Exception e) {
                    UtilityHelper.report(e);
                }

            }

            @Override
            public void onRenameLineupSet(final LineupSet set) {

                if (isFragmentReady()) {

                    // Null or empty names are ignored; a new name marks the set changed so the
                    // next save stores it, and only that tile is redrawn.
                    LineStarDialogHelper.showNameSaveDialog(getActivity(), "Set Name", set.mLineupSetEntity.SetName, false, new LineStarDialogHelper.EditStringSavedCallback() {
                        @Override
                        public void onStringSaved(String newName) {

                            try {
                                if (newName != null && newName.length() > 0) {
                                    set.mLineupSetEntity.SetName = newName;

                                    set.setLineupSetChanged(true);

                                    int setIndex = mLineupSetAdapter.getIndexOfSet(set);
                                    if (setIndex >= 0) {
                                        mLineupSetAdapter.notifyItemChanged(setIndex);
                                    }
                                }
                            } catch (Exception e) {
                                UtilityHelper.report(e);
                            }
                        }
                    });
                }
            }

            @Override
            public void onViewSetExposure(LineupSet lineupSet) {
                showLineupsDialog(lineupSet, 0);
            }

            // Clears the changed flag, saves the set locally, and sends just this one set to the
            // server when the fragment is still attached.
            @Override
            public void onSaveLineupsSet(LineupSet set) {
                if (set != null) {
                    try {

                        List<LineupSet> saveSets = new ArrayList<>();
                        saveSets.add(set);
                        set.setLineupSetChanged(false);
                        set.save(true);
                        if (LineupSectionFragment.this.isFragmentReady()) {
                            WebRequests.SaveLineupSets(getActivity(), mLineupPeriod, saveSets);
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            }

            // Lineup-level actions are handled by the callback given to mLUAdapter below; here
            // they do nothing.
            @Override public void onMoveLineup(LineupSet set, Lineup lineup) { }
            @Override public void onCloneLineup(LineupSet set, Lineup lineup) { }
            @Override public void onOptimizeLineup(LineupSet set, Lineup lineup) { }
            @Override public void onEditLineup(LineupSet set, Lineup lineup) { }
            @Override public void onDeleteLineup(LineupSet set, Lineup lineup) { }

            @Override
            public void onDisplayLineupUpdated() {
                updateMenuItems();
            }

            @Override
            public void onSelectedSetUpdated() {
                updateMainFormElements();
            }
        });

        // Filtered lineups are hidden in this list, and updateFilterText reports how many are
        // hidden.
        mLUAdapter = new SimpleLineupAdapter(this.getActivity(), mLineupPeriod, mLineupSetAdapter);
        mLUAdapter.setHideFilteredLineups(true);

        // Windows narrower than 300 dp always get the full row; wider ones follow the saved
        // setting. For example, a 1080 px window at density 3 is 360 dp, so the setting decides.
        Rect rect = new Rect();
        this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenWidth = rect.width();
        int optionWidth = (int)UtilityHelper.convertDpToPixel(300, this.getActivity());
        boolean lineupViewIsLong = PrefSingleton.getInstance().getLineupSetViewSetting();
        if(screenWidth < optionWidth) {
            mLUAdapter.setMinimalVersion(false);
        }
        else {
            mLUAdapter.setMinimalVersion(!lineupViewIsLong); // Setting is "long" which is normal
        }
        // Handles lineup-level actions from the lineup list: move, clone and delete refresh state,
        // while the other callbacks do nothing.
        mLUAdapter.setCallback(new LineupSetsAdapter.LineupSetsCallback() {
            @Override
            public void onEditLineup(LineupSet set, final Lineup lineup) {
            }

            @Override
            public void onOptimizeLineup(final LineupSet set, final Lineup lineup) {
            }


            @Override
            public void onMoveLineup(LineupSet set, final Lineup lineup) {

                try {

                    // A move needs another set on the same slate that doesn't already hold this
                    // lineup; the scan stops at the first such set.
                    List<LineupSet> allSets = mLineupSetAdapter.getAllSets();
                    boolean lineupAvailableOnAnotherSetForSameSlate = false;
                    synchronized (allSets) {

                        for (LineupSet checkSet : allSets) {
                            if(set != checkSet) {
                                if(checkSet.mLineupSetEntity.SlateId == lineup.getSlateId() && !checkSet.containsLineup(lineup)) {
                                    lineupAvailableOnAnotherSetForSameSlate = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (!lineupAvailableOnAnotherSetForSameSlate) {
                        UtilityHelper.showCustomToast(getActivity(), "There aren't any sets with the same slate as this lineup. You can create a new sets.");
                        return;
                    }

                    // Only after a valid target is found does the picker open, listing every set
                    // except the displayed one.
                    UtilityHelper.showCustomToast(getActivity(), "Scroll to and select the new set.");

                    List<LineupSet> mergeableSets = mLineupSetAdapter.getAllSets();
                    LineupSet displaySet = mLUAdapter.getLineupSet();
                    if (displaySet != null && mergeableSets != null) {
                        mergeableSets.remove(displaySet);
                        if (isFragmentReady()) {
                            BottomDrawerHelper.showMoveableLineupsSets(getActivity(), mLineupPeriod, mergeableSets, lineup, mLineupSetAdapter);
                        }
                    }

                } catch (Exception e) {
                    UtilityHelper.report(e);
                }


            }

            // Cloning changes the set's lineup count, so its tile in the set list is redrawn.
            @Override
            public void onCloneLineup(LineupSet set, final Lineup lineup) {
                int index = mLineupSetAdapter.getIndexOfSet(set);
                mLineupSetAdapter.notifyItemChanged(index);

            }

            // Redraws the set's tile when it is still in the list, then updates the empty-state
            // and option views, since the set may now be empty.
            @Override
            public void onDeleteLineup(LineupSet set, final Lineup lineup) {
                int index = mLineupSetAdapter.getIndexOfSet(set);
                if (index >= 0) {
                    mLineupSetAdapter.notifyItemChanged(index);
                }

                updateMainFormElements();
            }

            @Override
            public void onDeleteLineupSet(LineupSet set) {
            }

            @Override
            public void onViewLineupSet(SimpleLineupAdapter lineupSetsAdapter, LineupSet set, View baseView, int position) {

            }

            @Override public void onViewSetExposure(LineupSet lineupSet) { }
            @Override public void onSaveLineupsSet(LineupSet set) { }
            @Override
            public void onDisplayLineupUpdated() {

            }
            @Override
            public void onSelectedSetUpdated() {

            }
            @Override
            public void onRenameLineupSet(LineupSet set) {

            }
        });

        // The compact rows fit two per line in a grid, while the full rows use a vertical list.
        if (mLUAdapter.isMinimalVersion()) {
            recyclerCurrentSet.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
        } else {
            recyclerCurrentSet.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }

        recyclerCurrentSet.setAdapter(mLUAdapter);

        // Rescans only when both period and slate are known, because the scan reads the slate's
        // options and games.
        if (mLineupPeriod != null && mLineupSlate != null) {
            scanForLineGenOptionErrors();
        }
        loadSavedLineupSetsInBackground(); // Loads local sets followed by remote sets.

        handleRVListener();

        // Sends the user to the optimizer screen through the host activity; nothing happens when
        // the host is not MainActivity.
        tvRedirectLineups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(LineupSectionFragment.this.isFragmentReady()) {
                    VibrationHelper.vibratePhone(LineupSectionFragment.this.getActivity());

                    try {
                        FragmentActivity activity = LineupSectionFragment.this.getActivity();
                        if (activity != null && activity instanceof MainActivity) {
                            ((MainActivity) activity).onNavSelected(NavItemEnum.Optimizer, null);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Tapping the other-slates text only vibrates; the slate chips below it do the switching.
        tvOtherDataAvailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(LineupSectionFragment.this.isFragmentReady()) {
                    VibrationHelper.vibratePhone(LineupSectionFragment.this.getActivity());
                }

            }
        });

        // Start Building makes an empty user set when no set is displayed, then opens the builder
        // for a new lineup in that set.
        tvRedirectBuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineupSet displaySet = null;
                // The new set is for the current period and slate, so both must be non-null on
                // this path.
                if (mLUAdapter == null || mLUAdapter.getLineupSet() == null) {
                    displaySet = new LineupSet(mLineupPeriod, mLineupSlate);
                    LineupSetEntity loadedSet = new LineupSetEntity();
                    loadedSet.SetName = "New Set";
                    loadedSet.GeneratedAt = new Date().getTime();
                    loadedSet.LineupString = null;
                    loadedSet.Sport = mLineupPeriod.getSport().getValue();
                    loadedSet.PeriodId = mLineupPeriod.getID();
                    loadedSet.SlateId = mLineupSlate.mId;
                    loadedSet.Model = LineupGenerationMethod.UserSet.getValue();
                    // The random LocalId is what later matches this set against its remote copy
                    // and against preloaded sets.
                    loadedSet.generateRandomLocalId();

                    displaySet.setLineupSetChanged(true);
                    displaySet.mExpanded = true;

                    displaySet.populateLineupSet(loadedSet, mLineupPeriod);
                    mLineupSetAdapter.addSet(displaySet);

                } else {
                    displaySet = mLUAdapter.getLineupSet();
                }

                // Scrolls the set list to the displayed set so the user sees where the lineup is
                // added.
                int pos = mLineupSetAdapter.getIndexOfSet(displaySet);
                recyclerLineupSets.scrollToPosition(pos);

                // Syncs mLUAdapter with the set adapter's selection through updateMenuItems; this
                // runs before createNewLineupForDisplaySet, which reads the set from mLUAdapter.
                updateMainFormElements();
                // Go directly to create new lineup
                createNewLineupForDisplaySet();

                if (isFragmentReady()) {
                    VibrationHelper.vibratePhone(getActivity());
                }
            }
        });

        // Set only after every listener above is attached, so isFragmentReady doesn't report true
        // mid-setup.
        mFragmentLayoutReady = true;

        // Posted with a 100 ms delay so the host is told the fragment is ready after this method
        // returns, on the UI thread.
        llOpt1.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentIsReady();
            }
        }, 100);

    }

    /**
     * Raises periodChanged so the loading views show and salary list updates are ignored, and
     * saves the sets while the old period is still set.
     */
    @Override
    public void onPeriodChanged() {
        this.periodChanged = true;

        saveCurrentLineupSets();

        this.updateMainFormElements();
    }

    /**
     * Does anything only after onPeriodChanged; it drops the old period's preloaded sets, picks up
     * the new period and slate, clears the slate's generation options and reloads.
     */
    @Override
    public void onPeriodPopulated() {
        if(this.periodChanged) {
            clearPreloadedLineupSets();
            this.periodChanged = false;
            mLineupPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            mLineupSlate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();

            if(mLineupSlate != null) {
                mLineupSlate.clearLineGenOptions();
            }

            initializeWithPeriod();
            this.updateMainFormElements();
        }
    }

    /**
     * Besides the readiness check this does nothing; sport changes reach this screen as period
     * changes.
     */
    @Override
    public void onSportChanged() {
        try {
            if(!this.isFragmentReady()) {
                return;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Skipped during a period change or without a slate; otherwise the displayed set is rebuilt
     * against the new salaries and the option scan reruns.
     */
    @Override
    public void onSalaryListUpdated(List<SalaryInfo> players, boolean forceAdapterRefresh,  boolean forceSavedPlayerRefresh) {
        try {
            if(this.periodChanged || this.mLineupSlate == null) {
                return;
            }

            Log.d("SaveLineups", "Slateselected called");
            this.mLineupSetAdapter.reloadDisplaySet();

            scanForLineGenOptionErrors();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes one player's new salary values into the rows of the displayed lineups.
     */
    @Override
    public void onSalaryValuesUpdated(SalaryInfo si) {
        try {
            mLUAdapter.refreshQuickSalaryUpdates(si);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes salary figures only in the holders currently on screen, both in the set strip and
     * in the lineup list.
     */
    @Override
    public void onSalaryUpdateTick() {

        if (mLineupSetAdapter != null) {
            List<LineupSetsAdapter.ViewHolder> lineupSetViews = new ArrayList<>();
            for (int i = 0; i < recyclerLineupSets.getChildCount(); i++) {
                if (recyclerLineupSets.getChildViewHolder(recyclerLineupSets.getChildAt(i)) instanceof LineupSetsAdapter.ViewHolder) {
                    lineupSetViews.add((LineupSetsAdapter.ViewHolder) recyclerLineupSets.getChildViewHolder(recyclerLineupSets.getChildAt(i)));
                }
            }
            mLineupSetAdapter.refreshQuickSalaryUpdates(lineupSetViews);
        }

        if (mLineupSetAdapter != null) {
            List<SimpleLineupAdapter.LineupViewHolder> lineupDisplaySetViews = new ArrayList<>();
            for (int i = 0; i < recyclerCurrentSet.getChildCount(); i++) {
                if (recyclerCurrentSet.getChildViewHolder(recyclerCurrentSet.getChildAt(i)) instanceof SimpleLineupAdapter.LineupViewHolder) {
                    lineupDisplaySetViews.add((SimpleLineupAdapter.LineupViewHolder) recyclerCurrentSet.getChildViewHolder(recyclerCurrentSet.getChildAt(i)));
                }
            }
            mLUAdapter.refreshQuickSalaryUpdates(lineupDisplaySetViews);
        }


    }

    /**
     * The lineup list redraws in the new order only when the layout is ready.
     */
    @Override
    public void onSortModeUpdated() {

        if(!this.isFragmentReady()) {
            return;
        }

        if(mLUAdapter != null) {
            mLUAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewModeUpdated(int selectedMode) {
    }

    @Override
    public void onPositionFilterChanged() {
    }
    @Override
    public void setSearchToggled() {
    }
    /**
     * Both conditions are needed: the flag marks the wiring as done, and a null context means the
     * fragment is detached.
     */
    @Override
    public boolean isFragmentReady() {
        return (this.mFragmentLayoutReady && this.getContext() != null);
    }

    @Override
    public void onRefreshComplete() {
    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> players) {
        // Not implemented
    }


    @Override
    public void onRefreshStarted() {
        // Not implemented
    }
    @Override
    public void onSalaryDataUpdated() {
        // Not supported by this fragment.
    }

    @Override
    public void onBannersUpdated()  {
    }

    @Override
    public int getBannerCount()  {
        return 0;
    }

    @Override
    public void onFiltersCleared() {
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum navType) {
    }
    @Override
    public void onMostLovedOrHatedUpdated(boolean forceComplete) {
    }

    @Override
    public void onSalaryQueryComplete() {

    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> props) {

    }

    @Override
    public void onPropQueryComplete() {

    }

    @Override
    public void onBetTypeFilterChanged() {

    }

    @Override
    public void onUsersLineupsRetrieved() {

    }

    @Override
    public void onSportsPopulated() {

    }

    @Override
    public void onFragmentPaused() {

    }

    @Override
    public void onOptionSelected(int optionPosition) {

    }

    @Override
    public void onPlayerLoveHateChanged() {

    }

    @Override
    public void onTopScoresUpdated() {

    }

    @Override
    public void onSalaryDetailsUpdated() {

    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return null;
    }

    @Override
    public boolean getSearchEnabled() {
        return false;
    }

    @Override
    public boolean getFilterEnabled() {
        return false;
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public int getPositionFilterCount() {
        return 0;
    }


    /**
     * Called after the lineup filter changes; the list redraws and the count of hidden lineups is
     * recomputed.
     */
    @Override
    public void onLineupsListUpdated(List<Lineup> filteredLineups) {
        if(mLUAdapter != null) {
            mLUAdapter.notifyDataSetChanged();
        }
        updateFilterText();
    }

    /**
     * Same refresh as after a filter change: redraw the lineup list and update the filter warning.
     */
    @Override
    public void onFileLocationReceived(Uri fileUri) {

        if(mLUAdapter != null) {
            mLUAdapter.notifyDataSetChanged();
        }
        updateFilterText();
    }

    /**
     * The displayed set, or null before the adapter exists or when no set is selected.
     */
    @Override
    public LineupSet getActiveLineupSet() {
        return mLUAdapter != null ? mLUAdapter.getLineupSet() : null;
    }

    @Override
    public String getSearchStartingText() {
        return null;
    }

    @Override
    public void onBottomButtonClicked() {
        // none
    }

    @Override
    public void onBottomButtonMiniClicked() {
        // none
    }

    /**
     * Adds an empty user set named "New Set" for the current period and slate, marked changed and
     * expanded; both period and slate must be non-null. The list scrolls to the first position.
     */
    @Override
    public void createNewLineupSet() {

        LineupSet displaySet = null;

        displaySet = new LineupSet(mLineupPeriod, mLineupSlate);

        LineupSetEntity loadedSet = new LineupSetEntity();
        loadedSet.SetName = "New Set";
        loadedSet.GeneratedAt = new Date().getTime();
        loadedSet.LineupString = null;
        loadedSet.Sport = mLineupPeriod.getSport().getValue();
        loadedSet.PeriodId = mLineupPeriod.getID();
        loadedSet.SlateId = mLineupSlate.mId;
        loadedSet.Model = LineupGenerationMethod.UserSet.getValue();
        loadedSet.generateRandomLocalId();

        displaySet.setLineupSetChanged(true);
        displaySet.mExpanded = true;

        displaySet.populateLineupSet(loadedSet, mLineupPeriod);
        mLineupSetAdapter.addSet(displaySet);


        int pos = mLineupSetAdapter.getIndexOfSet(displaySet);
        recyclerLineupSets.scrollToPosition(0);

        updateMainFormElements();

        if(this.isFragmentReady()) {
            VibrationHelper.vibratePhone(this.getActivity());
        }
    }

    /**
     * Saves before swapping the slate so the sets are stored under the slate they were edited on,
     * then reloads sets for the new slate.
     */
    @Override
    public void onSlateChanged(final SlateJson slate) {
        try {

            Log.d("SaveLineups", "Slateselected called3");
            saveCurrentLineupSets();
            mLineupSlate = slate;
            if (mLineupSlate != null) {
                // Generation options are cleared so the new slate doesn't keep options chosen
                // before the switch.
                mLineupSlate.clearLineGenOptions();
            }

            mLineupSetAdapter.reloadDisplaySet();
            scanForLineGenOptionErrors();
            Log.d("LoadLineups", "onslatechanged");
            this.loadSavedLineupSetsInBackground();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each set the activity generated to the set list; when none came back, a leftover
     * placeholder set is removed instead.
     */
    @Override
    public void onLineupGenerationCompleted() {

        List<LineupSet> loadedSets = getLoadedLineupSets();
        for(LineupSet loadedSet : loadedSets) {
            mLineupSetAdapter.addSet(loadedSet);
            recyclerLineupSets.scrollToPosition(0);
        }

        // A first set holding one unfilled lineup that is not generating is treated as the
        // placeholder from a generation that produced nothing, and is deleted.
        if(loadedSets.size() == 0) {

            LineupSet genSet = null;
            if(mLineupSetAdapter.getAllSets() != null && mLineupSetAdapter.getAllSets().size() > 0 && mLineupSetAdapter.getAllSets().get(0).getLineupsCount() == 1 && !mLineupSetAdapter.getAllSets().get(0).getLineupAtIndex(0).isFilled() &&! mLineupSetAdapter.getAllSets().get(0).mIsGenerating) {
                genSet = mLineupSetAdapter.getAllSets().get(0);
            }

            if (genSet != null) {
                mLineupSetAdapter.deleteGenSet();
            }

            recyclerLineupSets.scrollToPosition(0);

            Log.d("lineGen", "generation c");
        }

        // With nothing added, the list is redrawn in full and scrolled back to its start.
        if(loadedSets.size() == 0) {
            mLineupSetAdapter.notifyDataSetChanged();
            recyclerLineupSets.scrollToPosition(0);
        }

        if(loadedSets.size() == 0) {
            Log.d("LineupSection", "no loaded sets");

        } else {
            Log.d("LineupSection", "found loaded sets");
        }

        // Empties the returned list; when it is the activity's own list, onResume won't add the
        // same sets again.
        loadedSets.clear();
        updateMainFormElements();
    }

    /**
     * Debounces player search: each keystroke cancels the pending timer and starts a new 750 ms
     * one, so typing three letters quickly applies one filter, 750 ms after the last key.
     */
    private void beginPlayerSearchTimer(final String searchStringFinal) {

        try {

            if(mPlayerSearchTimer != null) {
                mPlayerSearchTimer.cancel();
            }

            // Interval and total are both 750 ms, so onTick does no useful work and only onFinish
            // matters.
            mPlayerSearchTimer =  new CountDownTimer(750, 750) {
                public void onTick(long millisUntilFinished) {
                    // not used
                }

                public void onFinish() {

                    try {
                        // Cleared first so the next keystroke doesn't cancel a timer that already
                        // fired.
                        mPlayerSearchTimer = null;

                        List<Lineup> lineupsForSet = null;
                        if (mLineupSetAdapter != null && mLineupSetAdapter.getSelectedSet() != null) {
                            lineupsForSet = mLineupSetAdapter.getSelectedSet().getLineups();
                        }

                        // The filter applies to the selected set's lineups, or receives null when
                        // no set is selected.
                        PlayerDatabase.getInstance().setNameFilterLineups(searchStringFinal, lineupsForSet);

                        String searchString = searchStringFinal;
                        if(searchString != null) {
                            searchString = searchString.replaceAll("^\\s+","").replaceAll("\\s+$","");
                        }
                     }
                    catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            }.start();
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Tally for one player across a lineup set: how many lineups include them and that count as a
     * percentage of all lineups.
     */
    private class ExposureItem
    {
        public SalaryInfo si;
        public int LineupCount = 0;
        public double ExposurePct;
    }

    /**
     * Reads saved sets for the current sport and period on a background thread into
     * mLocalLineupSets, then continues on the main thread in onPostExecute.
     */
    private class LoadSavedLineupsAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... urls) {

            // Cleared first so repeated loads don't pile up duplicates in the staging list.
            mLocalLineupSets.clear();

            // Needs the DAO, a period and its sport; without them the list stays empty and the
            // load still completes.
            if (mDbProvider != null && mLineupPeriod != null && mLineupPeriod.getSport() != null) {
                List<LineupSetEntity> savedLineups = mDbProvider.getAllWhere(mLineupPeriod.getSport().getValue(), mLineupPeriod.getID());
                if (savedLineups != null) {
                    for (LineupSetEntity loadedSet : savedLineups) {

                        try {
                            // Each row is tied to a slate of the period by id; rows whose slate
                            // the period doesn't have are skipped.
                            LineupSet lineupSet = new LineupSet(mLineupPeriod, mLineupPeriod.getSlate(loadedSet.SlateId));
                            if(lineupSet.getSlate() == null) {
                                Log.e("FSC", "LoadSavedLineupsAsyncTask: Failed to create lineupset.");
                                continue;
                            }

                            // A set that fails to populate is logged and left out of the list.
                            if(lineupSet.populateLineupSet(loadedSet, mLineupPeriod)) {
                                if(lineupSet.mLineupSetEntity.LocalId == mAutoExpandLocalSetId) {
                                    lineupSet.mExpanded = true;
                                    mAutoExpandLocalSetId = -1;
                                }
                                mLocalLineupSets.add(lineupSet);
                            }
                            else {
                                Log.e("FSC", "LoadSavedLineupsAsyncTask: Failed to populate lineupset.");
                            }
                        }
                        catch(Exception e) {
                            // A row whose set building throws is deleted from the database by its
                            // LocalId, so the same row is not retried on later loads.
                            UtilityHelper.report(e);
                            mDbProvider.delete(loadedSet.LocalId);
                        }
                    }
                }
            }
            return 1;
        }

        @Override
        protected void onProgressUpdate(Integer... valuess) {
            // Nothing needed
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Stops when the activity is gone or the fragment is no longer ready, so no views of a
            // dead screen are touched.
            if(LineupSectionFragment.this.getActivity() == null || LineupSectionFragment.this.getActivity().isDestroyed()) {
                return;
            }

            if(!LineupSectionFragment.this.isFragmentReady()) {
                return;
            }

            // Subscribers continue with the remote query, which does the merge when it completes;
            // others merge the local sets right away.
            if (mUserHasSubscription) {
                remoteLoadSavedLineupsSets();
            } else {
                // Clears the loading flag first so updateMainFormElements hides the spinner, then
                // merges, then refreshes again with the merged counts.
                mLoadingLineups = false;
                updateMainFormElements();
                finalizeLineupSetsLoaded();
                updateMainFormElements();
            }
        }
    }

    /**
     * Chooses which progress and generation views show from the loading flag, the period-change
     * flag and whether the selected set is generating.
     */
    private void updateMainFormElements() {
        try {

            // Generation state belongs to the selected set, so generating in a set that isn't
            // selected doesn't show here.
            boolean isGenerating = (mLineupSetAdapter.getSelectedSet() != null && mLineupSetAdapter.getSelectedSet().mIsGenerating);
            // The circular spinner shows for loading, generating or a period change, but is hidden
            // again while generating because the linear generation indicator replaces it.
            progress_bar_loadinglineups.setVisibility(mLoadingLineups || isGenerating || this.periodChanged ? View.VISIBLE : View.GONE);
            if (isGenerating) {
                progress_bar_loadinglineups.setVisibility(View.GONE);
            }
            progress_bar_generatinglineups.setVisibility(isGenerating ? View.VISIBLE : View.GONE);
            tvGenerationText.setVisibility(isGenerating ? View.VISIBLE : View.GONE);
            llprogress_bar_loadingoptimizer.setVisibility(mLoadingLineups || isGenerating || this.periodChanged ? View.VISIBLE : View.GONE);
            if (isGenerating) {
                // The expected lineup count comes from the slate's LineupCount option, or 10 when
                // it is missing; with enabled stacks it drives the set's generation progress bar.
                LineupGenerateOptions genOptions = mLineupSlate.getLineupOptions();
                LineupGenerateOption countOption = genOptions.findOption(LineupGenerateOption.OptionValue.LineupCount);
                int lineupCount = countOption != null ? countOption.getSelectedValue() : 10;
                int stackCount = genOptions.enabledStackCount();

                LineupSet selectedSet = mLineupSetAdapter != null ? mLineupSetAdapter.getSelectedSet() : null;
                if (selectedSet != null) {
                    selectedSet.startGenLoading(getActivity(), progress_bar_generatinglineups, lineupCount, stackCount);
                }
            } else if(mLineupSetAdapter != null) {
                LineupSet loadingSet = mLineupSetAdapter.getSelectedSet();
                if(loadingSet != null) {
                    loadingSet.endGenLoading();
                }
            }

            updateControlsForSetCount();

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }
    /**
     * Sets the empty state, the lineup list and the option bars from the set count and the
     * displayed set's lineup count; it returns early when not ready or without a period.
     */
    private void updateControlsForSetCount() {
        try {
            if(!this.isFragmentReady()) {
                return;
            }

            if(mLineupPeriod == null) {
                return;
            }

            // Counts come from the set adapter's item count and the selected set's lineups, zero
            // when no set is selected.
            int setCount = mLineupSetAdapter.getItemCount();
            LineupSet currentSet = mLineupSetAdapter != null ? mLineupSetAdapter.getSelectedSet() : null;
            int lineupCount = currentSet != null ? currentSet.getLineupsCount() : 0;

            // The empty text shows unless there is at least one set and the selected set has
            // lineups.
            tvEmptyText.setVisibility(setCount > 0 && lineupCount > 0 ? View.GONE : View.VISIBLE);

            boolean isGenerating = currentSet != null ? currentSet.mIsGenerating : false;
            // The lineup list shows only when idle, outside a period change, not generating, and
            // with at least one lineup.
            recyclerCurrentSet.setVisibility(!isGenerating && !mLoadingLineups && lineupCount != 0 && !periodChanged ? View.VISIBLE : View.GONE);

            // With no sets the message speaks of the slate; with sets it speaks of the current
            // set.
            if(setCount == 0) {
                tvEmptyDescriptionLineups.setText("You have not saved any lineups for this slate.\nOptimize multiple lineups at once or hand build single lineups.");
            }
            else {
                tvEmptyDescriptionLineups.setText("You have not saved any lineups for this set.\nOptimize multiple lineups at once or hand build single lineups.");
            }

            // A negative bottom margin of 60 dp pulls the empty panel down.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llEmptyLineups.getLayoutParams();
            params.setMargins(0, 0, 0, -(int) UtilityHelper.convertDpToPixel((float) 60, getContext()));
            llEmptyLineups.setLayoutParams(params);

            // With no sets the panel is centred; with sets it sits at the bottom, below the set
            // strip.
            llEmptyLineups.setGravity(setCount == 0 ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            tvRedirectBuilding.setVisibility(View.VISIBLE);
            tvRedirectOr.setVisibility(View.VISIBLE);
            tvRedirectLineups.setText("Go To Optimizer");
            tvRedirectBuilding.setText("Start Building");
            tvRedirectBuilding.setTextColor(getResources().getColor(R.color.fscLineStar_white));
            tvRedirectLineups.setTextColor(getResources().getColor(R.color.fscLineStar_white));
            tvRedirectLineups.setBackground(this.getContext().getDrawable(R.drawable.rounded_background_green));
            tvRedirectBuilding.setBackground(this.getContext().getDrawable(R.drawable.rounded_background_blue));

            UtilityHelper.ApplyBackgroundColorFilter(this.getContext(), R.color.v95_green, tvRedirectLineups);
            UtilityHelper.ApplyBackgroundColorFilter(this.getContext(), UtilityHelper.getAccentColorResourceId(this.getContext()), tvRedirectBuilding);

            // The empty panel and its slate chips show only for subscribers, when idle and the
            // displayed set has no lineups.
            llEmptyLineups.setVisibility(!mLoadingLineups && !periodChanged && lineupCount == 0 && mUserHasSubscription ? View.VISIBLE : View.GONE);
            recyclerSlatesWithLineups.setVisibility(!mLoadingLineups && !periodChanged && lineupCount == 0 && mUserHasSubscription ? View.VISIBLE : View.GONE);
            // Collects the other slates of the period that have saved sets. For example, with ids
            // 5, 7 and 9 saved and slate 7 selected, the chips offer 5 and 9.
            List<SlateJson> remainingSlates = new ArrayList<SlateJson>();
            SlateJson tempSlateForCheck = mLineupSlate;
            if(tempSlateForCheck != null) {
                for (SlateJson slate : mLineupPeriod.getSlates()) {
                    if (slateIdsWithLineups.contains(slate.mId) && slate.mId != tempSlateForCheck.mId) {
                        remainingSlates.add(slate);
                    }
                }
            }
            if (rvSlatesWithLineupsSlateAdapter != null && mLineupPeriod != null) {
                rvSlatesWithLineupsSlateAdapter.setSlateItems(remainingSlates);
            }
            // The other-slates text needs both a set count and at least one other slate to offer.
            tvOtherDataAvailable.setVisibility(totalLineupSetCount > 0 && remainingSlates.size() != 0 ? View.VISIBLE : View.GONE);
            tvOtherDataAvailable.setText(String.format("%d Lineup Set(s) found in the following slates:", totalLineupSetCount));

            // The option bar also hides while generating, but the search controls stay visible
            // then.
            llSetOptions.setVisibility(!isGenerating && !mLoadingLineups && !periodChanged && setCount != 0 ? View.VISIBLE : View.GONE);
            llContent1Controls.setVisibility(!mLoadingLineups && !periodChanged && setCount != 0 ? View.VISIBLE : View.GONE);

            // Ends by syncing the displayed set and the filter warning, so the lineup list matches
            // the selection.
            updateMenuItems();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Appends an empty lineup named "Builder" to the displayed set and opens its editor sheet;
     * mLUAdapter must already hold a set.
     */
    private void createNewLineupForDisplaySet() {
        Lineup newLineup = new Lineup(mLineupPeriod, mLineupSlate);
        newLineup.setName("Builder");
        newLineup.setCreatedDate(new Date());

        LineupSet displaySet = mLUAdapter.getLineupSet();
        displaySet.addLineup(newLineup);

        int setIndex = mLineupSetAdapter.getIndexOfSet(displaySet);
        if (setIndex >= 0) {
            mLineupSetAdapter.notifyItemChanged(setIndex);
        }

        updateMainFormElements();
        if(isFragmentReady()) {
            // The editor sheet opens only while the fragment is attached, since it needs an
            // activity context.
            BottomDrawerHelper.showLineupDetails((Activity) getContext(), mLineupPeriod, mLUAdapter, newLineup, displaySet);
        }
    }

    /**
     * Counts games with an included team and, for slate mode 0 or 4 with team stacking on, reads
     * the primary ownership of each non-excluded team in the first two stack templates ordered by
     * size.
     */
    private void scanForLineGenOptionErrors() {
        // The scan results are not shown in the UI at present.
        try {
            if (mLineupPeriod.getSportDescription().getHasTeams()) {

                int validGameCount = 0;
                for (GameInfo gI : mLineupPeriod.getGameInfoListForSlate(mLineupSlate)) {
                    if (gI.getAwayTeamIncluded(false) || gI.getHomeTeamIncluded(false)) {
                        ++validGameCount;
                    }
                }

                // Runs only for slate mode 0 or 4 and only when team stacking is enabled.
                if ((mLineupSlate.Mode == 0 || mLineupSlate.Mode == 4) && mLineupSlate.getLineupOptions().isTeamStackEnabled()) {
                    List<StackFinderTemplate> stackFinderTemplates = mLineupSlate.getLineupOptions().getSelectedStackFinderTemplatesBySize();
                    boolean hasFirstStackFinder = stackFinderTemplates.size() > 0;
                    boolean hasSecondStackFinder = stackFinderTemplates.size() > 1;

                    // The first and second templates are read only when the list has at least one
                    // and two entries.
                    if (hasFirstStackFinder) {
                        for (TeamStackInfoEntity teamStack : stackFinderTemplates.get(0).getTeamStackInfoList()) {
                            if (!teamStack.Excluded) {
                                int ownershipPercent = teamStack.OwnershipPercentPrimary;
                            }
                        }
                    }

                    if (hasSecondStackFinder) {
                        for (TeamStackInfoEntity teamStack : stackFinderTemplates.get(1).getTeamStackInfoList()) {
                            if (!teamStack.Excluded) {
                                int ownershipPercent = teamStack.OwnershipPercentPrimary;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Sets the subscription flag from the profile, adds the premium footer for non-subscribers,
     * marks loading and starts the background load.
     */
    private void loadSavedLineupSetsInBackground() {

        FantasySportsCoUserProfileJson profileJson = PlayerDatabase.getInstance().getUserProfile();
        // A missing profile counts as no subscription.
        if (profileJson != null  && profileJson.isSubscribed()) {
            mUserHasSubscription = true;
        } else {
            mUserHasSubscription = false;

            // inflate view if user is not subscribed.
            mNonPremiumView = LayoutInflater.from(this.getContext()).inflate(R.layout.row_footernonpremium, this.rlLineupSets);
            // Both footer buttons open the purchase screen, but only while the fragment is
            // attached.
            TextView tvPremium = (TextView) mNonPremiumView.findViewById(R.id.tvPremium);
            TextView tvPremium2 = (TextView) mNonPremiumView.findViewById(R.id.tvPremium2);

            tvPremium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(LineupSectionFragment.this.isFragmentReady()) {
                        VibrationHelper.vibratePhone(LineupSectionFragment.this.getActivity());
                        NavigationHelper.gotoPurchaseActivity(LineupSectionFragment.this.getActivity());
                    }
                }
            });

            tvPremium2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(LineupSectionFragment.this.isFragmentReady()) {
                        VibrationHelper.vibratePhone(LineupSectionFragment.this.getActivity());
                        NavigationHelper.gotoPurchaseActivity(LineupSectionFragment.this.getActivity());
                    }
                }
            });

        }

        // Marked before the task starts so the spinner shows until onPostExecute or the remote
        // callback clears it.
        mLoadingLineups = true;
        updateMainFormElements();

        // The task result is ignored; its work lands in mLocalLineupSets and onPostExecute
        // continues the chain.
        new LoadSavedLineupsAsyncTask().execute(0);
    }

    /**
     * Queries the server for every set of the period, not just the slate, so the other-slates
     * counts can be built; it resets those counts first.
     */
    private void remoteLoadSavedLineupsSets() {

        Log.d("LineupSection", "Loading remote lineups");

        this.totalLineupSetCount = 0;
        this.slateIdsWithLineups.clear();
        mRemoteLineupSets.clear();

        // Returns after the reset, so the counts are zero and no merge happens for
        // non-subscribers.
        if (!mUserHasSubscription) {
            return;
        }

        WebRequests.QueryLineupSets(this.getContext(), mLineupPeriod, new WebRequests.WebRequestCallback<List<LineupSet>>() {
            @Override
            public void onCompleted(List<LineupSet> lineupSets) {
                try {
                    if (lineupSets != null) {
                        for (LineupSet loadedSet : lineupSets) {
                            // Entries without an entity are skipped, since the merge matches sets
                            // by the entity's LocalId and slate.
                            if (loadedSet == null || loadedSet.mLineupSetEntity == null) {
                                continue;
                            }

                            // The first remote set with the awaited LocalId is opened expanded,
                            // and the id is reset so no other set expands.
                            if (loadedSet.mLineupSetEntity.LocalId == mAutoExpandLocalSetId) {
                                loadedSet.mExpanded = true;
                                mAutoExpandLocalSetId = -1;
                            }

                            mRemoteLineupSets.add(loadedSet);
                        }
                    }
                }
                catch (Exception e) {
                    UtilityHelper.report(e);
                }
                finally {

                    // Runs in finally, so even if the loop throws, loading ends and whatever was
                    // collected is merged.
                    mLoadingLineups = false;
                    // Local sets that have a remote copy with the same LocalId aren't counted
                    // twice. For example, remote LocalIds 5, 6, 7 and local 6, 9 give 3 + 1 = 4.
                    totalLineupSetCount = mRemoteLineupSets.size();
                    for(LineupSet localSet : mLocalLineupSets) {
                        boolean addedToSet = false;
                        for(LineupSet remoteSet : mRemoteLineupSets) {
                            if(remoteSet.mLineupSetEntity.LocalId == localSet.mLineupSetEntity.LocalId) {
                                addedToSet = true;
                                break;
                            }
                        }

                        if(!addedToSet) {
                            totalLineupSetCount++;
                        }

                        // Slate ids from local sets come first, then remote ones, each id added
                        // once.
                        if(!slateIdsWithLineups.contains(localSet.mLineupSetEntity.SlateId)) {
                            slateIdsWithLineups.add(localSet.mLineupSetEntity.SlateId);
                        }
                    }


                    for(LineupSet remoteSet : mRemoteLineupSets) {
                        if(!slateIdsWithLineups.contains(remoteSet.mLineupSetEntity.SlateId)) {
                            slateIdsWithLineups.add(remoteSet.mLineupSetEntity.SlateId);
                        }
                    }

                    // Refreshes once with the loading flag cleared, then merges, then refreshes
                    // again with the merged counts.
                    updateMainFormElements();
                    finalizeLineupSetsLoaded();
                    updateMainFormElements();
                }
            }

            // Only the loading flag is cleared and the form refreshed here.
            @Override
            public void onFailed(Exception ex) {
                mLoadingLineups = false;
                updateMainFormElements();
            }
        });
    }

    /**
     * Builds the adapter's list: preloaded sets first, then remote sets of the current slate, then
     * local sets of that slate with no remote copy; without a slate, sets of every slate are kept.
     */
    private void finalizeLineupSetsLoaded() {
        try {
            Log.d("LineupSection", "Finalizing loaded lineups");

            List<LineupSet> mergedLineupSets = new ArrayList<>();
            if (mLineupSlate != null) {
                for (LineupSet lSet : mRemoteLineupSets) {
                    if (lSet.getSlateId() == mLineupSlate.mId) {
                        mergedLineupSets.add(lSet);
                    }
                }
            } else {
                mergedLineupSets.addAll(mRemoteLineupSets);
            }

            // A local set whose LocalId matches a remote set is dropped, so the remote copy stands
            // for it.
            for(LineupSet mLSet : mLocalLineupSets) {
                boolean foundSet = false;
                for(LineupSet rLSet : mRemoteLineupSets) {
                    if(rLSet.mLineupSetEntity.LocalId == mLSet.mLineupSetEntity.LocalId) {
                        foundSet = true;
                        break;
                    }
                }

                // Drop a preloaded set that matches this local set or belongs to another slate.
                for(LineupSet pLSet : new ArrayList<LineupSet>(getPreloadedLineupSets())) {
                    // Each local set removes at most one preloaded set, the first that shares its
                    // LocalId or belongs to another slate, because of the break.
                    if(pLSet.mLineupSetEntity.LocalId == mLSet.mLineupSetEntity.LocalId || pLSet.getSlateId() != mLineupSlate.mId) {
                        getPreloadedLineupSets().remove(pLSet);
                        break;
                    }
                }


                if (!foundSet) {
                    // Only local sets of the selected slate are added.
                    if (mLineupSlate != null) {
                        // Local sets with no remote copy are kept only for the current slate, or
                        // for all slates when none is selected.
                        if (mLSet.getSlateId() == mLineupSlate.mId) {
                            mergedLineupSets.add(mLSet);
                        }
                    }
                    else {
                        mergedLineupSets.add(mLSet);
                    }
                }

            }

            // Preloaded sets are placed at the front of the list.
            mergedLineupSets.addAll(0, getPreloadedLineupSets());


            // Staging lists are emptied so the next load starts from nothing.
            mRemoteLineupSets.clear();
            mLocalLineupSets.clear();
            mLineupSetAdapter.setLineupSets(mergedLineupSets);

            updateControlsForSetCount();
        }
        catch(Exception e) {
            UtilityHelper.report(e);
        }
    }
    /**
     * Pushes the set adapter's selected set into the lineup adapter, or null when there is no set
     * adapter, then recomputes the filter warning.
     */
    private void updateMenuItems() {
        try {

            if(mLUAdapter != null) {
                if(mLineupSetAdapter != null) {
                    mLUAdapter.setLineupSet(mLineupSetAdapter.getSelectedSet());
                }
                else {
                    mLUAdapter.setLineupSet(null);
                }
            }

            updateFilterText();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Compares the displayed set's total lineups with those left visible by the name filter and
     * shows a tappable warning when some are hidden.
     */
    private void updateFilterText() {

        boolean lineupsWereFiltered = false;
        int filteredLineupsCount = 0;
        int lineupsTotal = 0;

        try {

            // Both counts are zero when there is no adapter or no displayed set, so the warning
            // stays hidden.
            lineupsTotal = mLUAdapter != null && mLUAdapter.getLineupSet() != null ? mLUAdapter.getLineupSet().getLineupsCount() : 0;
            filteredLineupsCount = mLUAdapter != null && mLUAdapter.getLineupSet() != null ? mLUAdapter.getLineupSet().getNonHiddenLineupsCount() : 0;

            // For example, a set of 10 lineups with 7 visible reads "Currently viewing 7 of 10
            // lineups." plus a smaller line inviting a tap to clear.
            if (lineupsTotal > filteredLineupsCount) {
                SpannableStringBuilder warningString = new SpannableStringBuilder();
                Resources cRes = LineupSectionFragment.this.getResources();
                ViewHelper.appendSpannable(cRes, warningString, String.format("Currently viewing %d of %d lineups.", filteredLineupsCount, lineupsTotal), 1f, R.color.fscLineStar_white);
                ViewHelper.appendSpannable(cRes, warningString, "\r\nTap to clear active filters", 0.8f, R.color.fscLineStar_white);
                tvFilterWarningTop.setText(warningString);
                tvFilterWarningTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                lineupsWereFiltered = true;
            } else {
                tvFilterWarningTop.setText("");
            }

            llFilterWarningTop.setVisibility(lineupsTotal > filteredLineupsCount ? View.VISIBLE : View.GONE);

            // Setting the same layout params back requests a new layout pass before the top margin
            // is recomputed.
            FrameLayout.LayoutParams lineupSetLayoutParams = (FrameLayout.LayoutParams) llCurrentLineupSection.getLayoutParams();
            llCurrentLineupSection.setLayoutParams(lineupSetLayoutParams);
            setCurrentLineupSectionParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the lineup section's top margin so it clears the set strip, and also the filter warning
     * when one shows.
     */
    private void setCurrentLineupSectionParams() {
        if (!this.isFragmentReady()) {
            return;
        }

        int setCount = mLineupSetAdapter != null ? mLineupSetAdapter.getItemCount() : 0;
        LineupSet currentSet = mLUAdapter != null && mLUAdapter.getLineupSet() != null ? mLUAdapter.getLineupSet() : null;
        int lineupCount = currentSet != null ? currentSet.getLineupsCount() : 0;
        int filteredCount = mLUAdapter != null && mLUAdapter.getLineupSet() != null ? mLUAdapter.getLineupSet().getNonHiddenLineupsCount() : 0;
        boolean hasFilter = lineupCount > filteredCount;

        FrameLayout.LayoutParams lineupLayoutParams = (FrameLayout.LayoutParams) llCurrentLineupSection.getLayoutParams();

        // With no sets nothing sits above the section, so the margin is 0; otherwise it is 65 dp,
        // or 107 dp when lineups are filtered.
        if (setCount == 0) {
            lineupLayoutParams.topMargin = 0;
        } else {
            lineupLayoutParams.topMargin = (int) UtilityHelper.convertDpToPixel((hasFilter ? 107 : 65), this.getContext());
        }
        llCurrentLineupSection.setLayoutParams(lineupLayoutParams);
    }

    /**
     * Collapses and re-reveals the option bar, search bar and filter warning by changing their top
     * margins as the lineup list scrolls.
     */
    private void handleRVListener() {

        // Old listeners are removed first so repeated calls don't stack several listeners on the
        // same list.
        recyclerCurrentSet.clearOnScrollListeners();
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // A negative dy here brings the hidden bars back; a positive dy collapses them.
                boolean scrollingDown = dy < 0;

                FrameLayout.LayoutParams llSetOptionsLayoutParams = (FrameLayout.LayoutParams) llSetOptions.getLayoutParams();
                FrameLayout.LayoutParams langoutSearchLayoutParams = (FrameLayout.LayoutParams) layoutSearch.getLayoutParams();
                FrameLayout.LayoutParams llFilterWarningTopLayoutParams = (FrameLayout.LayoutParams) llFilterWarningTop.getLayoutParams();

                // Bars return at three times the scroll distance and are capped at a zero margin:
                // the search bar and warning come back first, and the option bar moves only once
                // the search margin is above minus the option bar height.
                if (scrollingDown) {
                    int llSetOptionHeight = llSetOptions.getMeasuredHeight() - llSetOptions.getPaddingTop();
                    int langoutSearchHeight = layoutSearch.getMeasuredHeight() - layoutSearch.getPaddingTop();

                    // For example, a search margin of -30 with dy of -10 gives -30 + 30 = 0, which
                    // is not above 0, so every margin grows by 30 rather than snapping to 0.
                    if (langoutSearchLayoutParams.topMargin + (-dy * 3) > 0) {
                        langoutSearchLayoutParams.topMargin = 0;
                        llFilterWarningTopLayoutParams.topMargin = 0;

                        if (llSetOptionsLayoutParams.topMargin + (-dy * 3) > 0) {
                            llSetOptionsLayoutParams.topMargin = 0;
                        } else {
                            llSetOptionsLayoutParams.topMargin = llSetOptionsLayoutParams.topMargin - (dy * 3);
                        }

                    } else {
                        // With an option bar 50 px tall and the search bar at -90, it stays hidden
                        // until the search margin rises above -50.
                        if (langoutSearchLayoutParams.topMargin > -llSetOptionHeight) {
                            llSetOptionsLayoutParams.topMargin = llSetOptionsLayoutParams.topMargin - (dy * 3);
                        }

                        langoutSearchLayoutParams.topMargin = langoutSearchLayoutParams.topMargin - (dy * 3);
                        llFilterWarningTopLayoutParams.topMargin = llFilterWarningTopLayoutParams.topMargin - (dy * 3);
                    }

                } else {
                    int llSetOptionHeight = llSetOptions.getMeasuredHeight() - llSetOptions.getPaddingTop();
                    int langoutSearchHeight = layoutSearch.getMeasuredHeight() - layoutSearch.getPaddingTop();

                    // Collapsing moves at scroll speed: the option bar goes first down to minus
                    // its height, then the search bar and warning go down to minus both heights
                    // together.
                    if (llSetOptionsLayoutParams.topMargin + llSetOptionHeight - dy < 0) {
                        llSetOptionsLayoutParams.topMargin = -(llSetOptionHeight);

                        // For example, option 50 px and search 40 px: from all zero, dy 20 gives
                        // -20 each; then dy 40 clamps the option bar to -50 and moves the search
                        // bar to -60.
                        if (langoutSearchHeight + llSetOptionHeight + langoutSearchLayoutParams.topMargin - dy < 0) {
                            langoutSearchLayoutParams.topMargin = -(langoutSearchHeight) - llSetOptionHeight;
                            llFilterWarningTopLayoutParams.topMargin = langoutSearchLayoutParams.topMargin;
                        } else {
                            langoutSearchLayoutParams.topMargin = langoutSearchLayoutParams.topMargin - dy;
                            llFilterWarningTopLayoutParams.topMargin = llFilterWarningTopLayoutParams.topMargin - dy;
                        }

                    } else {
                        llSetOptionsLayoutParams.topMargin = llSetOptionsLayoutParams.topMargin - dy;
                        langoutSearchLayoutParams.topMargin = langoutSearchLayoutParams.topMargin - dy;
                        llFilterWarningTopLayoutParams.topMargin = llFilterWarningTopLayoutParams.topMargin - dy;
                    }
                }

                // The new margins only take effect once the params are set back on each view.
                llSetOptions.setLayoutParams(llSetOptionsLayoutParams);
                layoutSearch.setLayoutParams(langoutSearchLayoutParams);
                llFilterWarningTop.setLayoutParams(llFilterWarningTopLayoutParams);

                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerCurrentSet.addOnScrollListener(scrollListener);
        return;
    }
    /**
     * Opens the bottom sheet with player exposure (tab 0), team exposure (tab 1) or export (tab 2)
     * for the given set, and wires its export and email actions.
     */
    private void showLineupsDialog(final LineupSet lineupSet, final int tabIndex) {

        try {

            // Saved so the exposure list and the export button use this set even after the
            // displayed set changes.
            mViewingLineupSet = lineupSet;

            // Reset so a file from an earlier export isn't shown for this set.
            mLastExportRequst = null;

            int externalSiteDest = AppSpecificBase.getInstance().getSalarySiteId();

            String title = "";
            // The title follows the starting tab; any other index leaves it empty.
            switch (tabIndex) {
                case 0: {
                    title = "Player Exposure";
                    break;
                }
                case 1: {
                    title = "Team Exposure";
                    break;
                }
                case 2: {
                    title = "Export";
                    break;
                }
            }

            VibrationHelper.vibratePhone(this.getContext());
            // Returns without showing anything when the sheet can't be created.
            CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(this.getContext(), R.layout.dialog_viewlineups_new, 55);
            if (bottomSheet == null) {
                return;
            }

            DialogObject dialogObject = bottomSheet.getDialogObject();
            dialogObject.setTabSection(true);

            dialogObject.setTitle(title);
            View baseView = dialogObject.getBaseView();

            mLineupsDialog = dialogObject;

            final LinearLayout dialogContent1 = baseView.findViewById(R.id.tabContent1);
            final LinearLayout dialogContent2 = baseView.findViewById(R.id.tabContent2);
            final LinearLayout dialogContent3 = baseView.findViewById(R.id.tabContent3);

            // The sheet shows only the starting tab's content when it opens; later tab taps swap
            // the content and reload the list.
            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onBeginDeploy() {
                    // No tab labels are passed when the sheet opens; labels are set up only in
                    // onTabSelected.
                    bottomSheet.setupSectionTabs(null, 0, 0, null, 0, null, null, false);
                    dialogContent1.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
                    dialogContent2.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);
                    dialogContent3.setVisibility(tabIndex == 2 ? View.VISIBLE : View.GONE);
                    refreshLineupsDialog(true, tabIndex);
                }

                @Override
                public void onTabSelected(int tabSelection) {
                    // Each tab tap rebuilds the three tab labels with the new selection before
                    // swapping the visible content.
                    bottomSheet.setupSectionTabs(new String[]{"Exposure", "Team Exp", "Export"}, tabSelection, 0, null, 0, null, null, false);
                    dialogContent1.setVisibility(tabSelection == 0 ? View.VISIBLE : View.GONE);
                    dialogContent2.setVisibility(tabSelection == 1 ? View.VISIBLE : View.GONE);
                    dialogContent3.setVisibility(tabSelection == 2 ? View.VISIBLE : View.GONE);
                    refreshLineupsDialog(true, tabSelection);

                    // Switching tabs also refreshes the exported file details for the export tab.
                    showExportedFileDetails();

                }

                @Override
                public void onFinishedDeploy() {
                }

                @Override
                public void onFilterSelected(int initialTab) {
                }
                @Override
                public void onResetSelected()
                {
                }
                @Override
                public void onSearchStringProcessed(String searchString) {
                }
                @Override
                public void onBottomButtonSelected() {
                }
                @Override
                public void onFileLocationReceived(Uri fileUri) {
                }
                @Override
                public void onViewSelectionMade(int viewSelection) {

                }
                @Override
                public void onOtherDialogDismissed() {
                }
                @Override
                public void onNavItemDataUpdated(NavItemEnum navType) {
                }
                @Override
                public void onPlayerDatabaseUpdatePeriod() {
                }
                @Override
                public void onPlayerDatabaseUpdateSite() {
                }
                // Dismissal drops the dialog and the exposure adapter so later refresh calls do
                // nothing.
                @Override
                public void onDismissCompleted() {
                    mLineupsDialog = null;

                    if (mLineupAdapter != null) {
                        mLineupAdapter.clear();
                    }
                    mLineupAdapter = null;
                }

                @Override
                public void onPlayerDatabaseUpdateSport() {
                }

                @Override
                public void onPlayerDatabaseUpdateSort() {
                }

                @Override
                public void onPDSalaryDataUpdated() {
                }
                @Override
                public void onPDUpdatePositionFilter() {
                }
                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> playerDatabasePlayerList) {
                }
                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navType) {
                }
                @Override
                public void onPDPlayerLoveHateChanged() {
                }
                @Override
                public void onPDFiltersCleared() {
                }
                @Override
                public void onFilterBannerSelected() {

                }
            });

            RecyclerView mRecyclerExposure = baseView.findViewById(R.id.recyclerExposure);
            RecyclerView mRecyclerExposureTeams = baseView.findViewById(R.id.recyclerExposureTeams);
            final LinearLayout mLlExport = baseView.findViewById(R.id.llExport);
            ImageView mIvSite = baseView.findViewById(R.id.ivSite);
            final LinearLayout llExportDetails = baseView.findViewById(R.id.llExportDetails);
            LinearLayout mLLOpenWebsite = baseView.findViewById(R.id.llOpenWebsite);
            LinearLayout mLLSendEmail = baseView.findViewById(R.id.llSendEmail);
            final TextView mTvOpenWebsite = baseView.findViewById(R.id.tvOpenWebsite);
            final TextView mTvInstructions = baseView.findViewById(R.id.tvSiteInstructions);

            mRecyclerExposure.setItemAnimator(new DefaultItemAnimator());

            // A new exposure adapter is made each time the dialog opens and is sorted with the
            // mode read at start.
            mLineupAdapter = new LineupNavigationAdapter(getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            mRecyclerExposure.setLayoutManager(layoutManager);
            mLineupAdapter.setSortMode(mLineupSortMode);
            mRecyclerExposure.setAdapter(mLineupAdapter);

            StackExposureAdapter stackExposureAdapter = new StackExposureAdapter(mLineupPeriod, getContext());
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            mRecyclerExposureTeams.setLayoutManager(layoutManager);
            mRecyclerExposureTeams.setAdapter(stackExposureAdapter);
            // Team exposure is filled only for sports with teams.
            if (mLineupPeriod.getSportDescription().getHasTeams()) {
                stackExposureAdapter.setLineupSet(lineupSet);
            }

            // Site id 1 or 2 gets that site's image, notes and the export panel; any other id
            // hides export.
            if(externalSiteDest == 1) {
                mIvSite.setImageResource(R.drawable.export_draftkings);
                mTvInstructions.setText("IMPORTANT: Exported Lineups can only be imported to the DraftKings desktop website.");
                mTvOpenWebsite.setText("Open DraftKings Website");
                showExportedFileDetails();
                mLlExport.setVisibility(View.VISIBLE);
            } else if (externalSiteDest == 2) {
                mIvSite.setImageResource(R.drawable.export_fanduel);
                mTvInstructions.setText("IMPORTANT: Exported Lineups can only be imported to the FanDuel desktop website.");
                mTvOpenWebsite.setText("Open FanDuel Website");

                showExportedFileDetails();
                mLlExport.setVisibility(View.VISIBLE);
            } else {
                // Export is turned off for other sites: the panel is hidden and can't be clicked.
                mTvInstructions.setText("IMPORTANT: Cannot export lineups for this DFS site.");
                mLlExport.setClickable(false);
                llExportDetails.setVisibility(View.GONE);
                mLlExport.setVisibility(View.GONE);
            }

            mLLOpenWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(!LineupSectionFragment.this.isFragmentReady()) {
                        return;
                    }

                    // The site id is read again on each tap; ids 1, 2 and 32 open their site in
                    // the in-app browser, and other ids do nothing.
                    int externalSiteDest = AppSpecificBase.getInstance().getSalarySiteId();
                    if (externalSiteDest == 1) {
                        NavigationHelper.gotoWebActivity((Activity) LineupSectionFragment.this.getContext(), "https://www.draftkings.com/lineup/upload");
                    } else if (externalSiteDest == 2) {
                        NavigationHelper.gotoWebActivity((Activity) LineupSectionFragment.this.getContext(), "https://www.fanduel.com");
                    } else if (externalSiteDest == 32) {
                        NavigationHelper.gotoWebActivity((Activity) LineupSectionFragment.this.getContext(), "https://www.fantasydraft.com/my-lineups");
                    }
                }
            });

            // Email uses whatever export succeeded last; with none, ShareViaEmail shows an error
            // toast.
            mLLSendEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareViaEmail(mLastExportRequst);
                }
            });

            // The export runs only after each check passes: attached, period and slate known,
            // storage permission, no final game, at least one lineup, a single slate and 5 seconds
            // since the last export.
            mLlExport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if(!LineupSectionFragment.this.isFragmentReady()) {
                            return;
                        }

                        VibrationHelper.vibratePhone(getActivity());

                        if (mLineupPeriod == null) {
                            UtilityHelper.showCustomToast(getActivity(), "Unable to find the period for the set.");
                            return;
                        }

                        if (mLineupSlate == null) {
                            UtilityHelper.showCustomToast(getActivity(), "Unable to find the slate for the set.");
                            return;
                        }

                        // Without permission the request is made and this tap ends; the user must
                        // tap again once permission is granted.
                        if (!isWriteStoragePermissionGranted()) {
                            UtilityHelper.showCustomToast(getActivity(), "The Write Storage permission must be enabled in order to export lineups.");
                            return;
                        }

                        // only export slates hasnt closed.
                        boolean hasClosed = false;
                        // The slate counts as closed as soon as any of its games has a final
                        // score.
                        for (SlateGameJson slateGame : mLineupSlate.mSlateGames) {
                            GameInfo gI = mLineupPeriod.getGameInfoByGameId(slateGame.mGameId);
                            if (gI != null) {
                                gI.getHasGameStarted();
                            }

                            if (gI != null && gI.getScoreStatus() == ScoreEnteredStatus.Final) {
                                hasClosed = true;
                            }
                        }

                        if (hasClosed) {
                            UtilityHelper.showCustomToast(getActivity(), "Exporting lineups is disabled once a slate has closed.");
                            return;
                        }

                        // Lineups come from the set the dialog was opened for, not from the set
                        // displayed now.
                        List<Lineup> lineups = null;
                        if (mViewingLineupSet != null) {
                            lineups = mViewingLineupSet.getLineups();
                        }

                        if (lineups == null) {
                            lineups = new ArrayList<>();
                        }

                        if (lineups != null && lineups.size() > 0) {
                            int slateId = 0;
                            boolean consistentSlate = true;
                            // The first lineup's slate id is the reference; for example, ids 12,
                            // 12 and 15 stop at the third and refuse the export.
                            for (int i = 0; i < lineups.size(); i++) {
                                Lineup lineup = lineups.get(i);
                                if (slateId == 0) {
                                    slateId = lineup.getSlateId();
                                } else if (lineup.getSlateId() != slateId) {
                                    consistentSlate = false;
                                    break;
                                }
                            }

                            if (!consistentSlate) {
                                UtilityHelper.showCustomToast(getActivity(), "All lineups must be a part of the same slate in order to export them.");
                                return;
                            }

                            long nowTime = new Date().getTime();
                            // Seconds are truncated, so 4.9 s since the last export gives 4 and
                            // the export is refused.
                            long delay = (nowTime - mLastExportTime) / 1000;
                            if (delay < 5) {
                                UtilityHelper.showCustomToast(getActivity(), "Please wait a moment before exporting lineups again.");
                                return;
                            }

                            // The time is stored before the request starts, so a failed request
                            // still counts toward the 5-second wait.
                            mLastExportTime = nowTime;
                            mLastExportRequst = null;

                            showExportedFileDetails();

                            // The server builds the export text; only a response with Success set
                            // and a lineup string is written to a file.
                            WebRequests.ExportLineupSet(getActivity(), mLineupPeriod, mLineupSlate, lineups, new WebRequests.WebRequestCallback<ExportLineupsResponseJson>() {
                                @Override
                                public void onCompleted(ExportLineupsResponseJson json) {
                                    if (json != null && json.Success && json.LineupString != null) {

                                        saveExportedLineups(json, llExportDetails);

                                    } else {

                                        UtilityHelper.showCustomToast(getActivity(), "There was a problem exporting the lineups.");
                                    }
                                }

                                @Override
                                public void onFailed(Exception ex) {
                                    UtilityHelper.showCustomToast(getActivity(), "There was a problem exporting the lineups.");
                                }
                            });

                        } else {
                            UtilityHelper.showCustomToast(getActivity(), "Unable to export. No lineups found.");
                        }
                    }
                    catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });

            bottomSheet.show();

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Rebuilds the exposure list for the given tab and returns the number of items shown, or 0
     * when the dialog's adapter is gone or the list wasn't updated.
     */
    public int refreshLineupsDialog(boolean updateListView, int tab) {
        int navItemCount = 0;
        try {
            if (mLineupAdapter != null && updateListView) {
                // Tab 0 is used when the dialog object is null.
                List<LineupNavigationItem> displayItems = getLineupNavList(this.mLineupsDialog == null ? 0 : tab);

                mLineupAdapter.clear();
                mLineupAdapter.addItems(displayItems);
                mLineupAdapter.setSelectedLineup(mLineupPeriod != null ? mLineupPeriod.getSelectedLineup() : null);
                mLineupAdapter.notifyDataSetChanged();

                navItemCount = displayItems != null ? displayItems.size() : 0;
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        return navItemCount;
    }
    /**
     * Returns exposure rows for tab 0 and a single info row when there is nothing to show; without
     * a period the list is empty.
     */
    public List<LineupNavigationItem> getLineupNavList(int tab) {

        List<LineupNavigationItem> arrayList = new ArrayList<>();

        if (mLineupPeriod == null) {
            return arrayList;
        }

        // Only tab 0 builds exposure rows; every other tab falls through to the info row, whose
        // text is empty.
        if (tab == 0) {
            List<Lineup> lineups = mViewingLineupSet != null ? mViewingLineupSet.getLineups() : new ArrayList<Lineup>();
            List<ExposureItem> exposureItems = proccessLineupsForExposure(lineups);
            for (ExposureItem eI : exposureItems) {

                LineupNavigationItem item = new LineupNavigationItem();
                item.IsExposureItem = true;
                item.SalaryItem = eI.si;
                item.LineupCnt = eI.LineupCount;
                item.Exposure = eI.ExposurePct;
                arrayList.add(item);
            }
        }

        if (arrayList.size() == 0) {
            LineupNavigationItem info = new LineupNavigationItem();
            info.Text = tab == 0 ? "Exposure of your generated lineups will be visible after generating lineups." : "";
            info.ImageResourceId = R.drawable.v95_icon_info;
            info.IsInfo = true;
            arrayList.add(info);
        }

        return arrayList;
    }

    /**
     * Tallies each player by salary id across the lineups, then sorts by lineup count, highest
     * first.
     */
    private List<ExposureItem> proccessLineupsForExposure(List<Lineup> lineups) {

        Map<Integer, ExposureItem> exposureMap = new HashMap<>();
        List<ExposureItem> items = new ArrayList<>();

        if (lineups != null) {

            // The denominator is every lineup in the list, including lineups in which a player is
            // absent.
            int lineupCount = lineups.size();
            for (Lineup lineup : lineups) {

                SalaryInfo[] lineupPlayers = lineup.getList();
                for (SalaryInfo si : lineupPlayers) {

                    if (si != null) {

                        int salaryId = si.getSalaryId();
                        ExposureItem ei = null;
                        if (exposureMap.containsKey(salaryId)) {
                            ei = exposureMap.get(salaryId);
                        } else {
                            ei = new ExposureItem();
                            ei.si = si;
                            exposureMap.put(salaryId, ei);
                        }

                        ei.LineupCount++;
                        // The percentage is recomputed on each increment, so it is correct once
                        // the loop ends. For example, a player in 5 of 20 lineups ends at 25.0.
                        ei.ExposurePct = ((double) ei.LineupCount / (double) lineupCount) * 100;
                    }

                }
            }

            items.addAll(exposureMap.values());
            // Players with equal counts have no defined order among themselves, since they come
            // from a hash map.
            Collections.sort(items, new Comparator<ExposureItem>() {
                @Override
                public int compare(ExposureItem lhs, ExposureItem rhs) {
                    return (lhs.LineupCount > rhs.LineupCount) ? -1 : (rhs.LineupCount > lhs.LineupCount) ? 1 : 0;
                }
            });
        }
        return items;
    }

    /**
     * Shows the name of the last exported file under the export panel, or hides the panel when
     * there is no export.
     */
    private void showExportedFileDetails() {

        try {
            if (mLineupsDialog != null) {

                final LinearLayout llExportDetails = mLineupsDialog.getBaseView().findViewById(R.id.llExportDetails);
                if (llExportDetails == null || mLastExportRequst == null) {
                    llExportDetails.setVisibility(View.GONE);
                    return;
                }

                TextView tvExportedFileName = llExportDetails.findViewById(R.id.tvExportedFileName);
                // The text always names the Downloads folder, followed by the final file name.
                tvExportedFileName.setText(String.format("Exported Lineups were downloaded to:\r\nDownloads | %s" , mLastExportRequst != null ? mLastExportRequst.FinalFileName : ""));

                // The panel stays hidden unless the last export has a file path.
                llExportDetails.setVisibility(mLastExportRequst != null && mLastExportRequst.FilePath != null ? View.VISIBLE : View.GONE);
            }
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Only the mounted state counts as writable; a read-only mount returns false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Checks the storage permission and, when missing, requests it and returns false; callers stop
     * and rely on the user trying again.
     */
    public boolean isWriteStoragePermissionGranted() {

        // Reports granted without checking when the fragment isn't attached.
        if(!LineupSectionFragment.this.isFragmentReady()) {
            return true;
        }

        // A runtime check is made only from API 23 up to but not including API 29 (Q).
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            if (LineupSectionFragment.this.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("FSC", "Permission is granted2");
                return true;
            } else {

                Log.v("FSC", "Permission is revoked2");
                // Request code 2 is used for the permission request.
                ActivityCompat.requestPermissions(LineupSectionFragment.this.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        }
        else { // no runtime permission is needed before API 23 or from API 29 on
            Log.v("FSC", "Permission is granted2");
            return true;
        }
    }
    /**
     * Writes the export response's lineup text to a file in Downloads, picking a free name on
     * older devices and using MediaStore on API 29 and up.
     */
    public void saveExportedLineups(ExportLineupsResponseJson exportResponse, LinearLayout llExportDetails) {

        // Without writable external storage nothing is saved and mLastExportRequst keeps its
        // previous value.
        if (!isExternalStorageWritable()) {
            UtilityHelper.showCustomToast(LineupSectionFragment.this.getActivity(), "External storage is not writeable.");
            return;
        }

        // Stored before the permission check, so the email action can find the response even if
        // the write didn't happen yet.
        this.mLastExportRequst = exportResponse;

        if (!isWriteStoragePermissionGranted()) {
            return;
        }

        OutputStream outStream = null;

        // Before API 29 the file goes straight into the public Downloads folder through a File
        // path.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String dirPath = root + File.separator;
            int dupeFileCount = 0;

            File file = null;
            String finalFileName = exportResponse.FileName;
            String finalFilePath = "";

            // Tries names until one is free. If "lineups.csv" exists, a counter goes before the
            // first '.', giving "lineups1.csv", then "lineups2.csv"; after 100 taken names the
            // loop stops with no file.
            do {
                finalFilePath = dirPath + finalFileName;
                file = null;
                if (dupeFileCount > 100) {
                    break;
                }

                file = new File(finalFilePath);
                if (file.exists()) {
                    file = null;
                    int lastPeriodPos = exportResponse.FileName.indexOf('.');
                    String baseFileName = exportResponse.FileName.substring(0, lastPeriodPos);
                    finalFileName = baseFileName + Integer.toString(++dupeFileCount) + exportResponse.FileName.substring(lastPeriodPos);
                } else {
                    exportResponse.FinalFileName = finalFileName;
                    exportResponse.FilePath = finalFilePath;
                }
            } while (file == null);

            // A null file means every name tried was taken, so no stream opens and the user sees a
            // save error.
            if (file != null) {
                try {
                    outStream = new FileOutputStream(file);
                }
                catch(Exception e) {
                    UtilityHelper.report(e);
                }
            }
        }
        else {

            // From API 29 the file is inserted through MediaStore into Downloads as text/csv, and
            // its content Uri is kept for the email attachment.
            ContentResolver contentResolver = LineupSectionFragment.this.getActivity().getContentResolver();
            ContentValues contentVals = new ContentValues();
            contentVals.put(MediaStore.MediaColumns.DISPLAY_NAME, exportResponse.FileName);
            contentVals.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
            contentVals.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

            Uri uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), contentVals);
            String path = uri.toString();

            try {
                outStream = LineupSectionFragment.this.getActivity().getContentResolver().openOutputStream(uri);
                // Uri, final name and path are recorded only once the stream opens.
                exportResponse.FileUri = uri;
                exportResponse.FinalFileName = exportResponse.FileName;
                exportResponse.FilePath = path;
            }
            catch(Exception e) {
                UtilityHelper.report(e);
            }
        }

        try {
            if (outStream != null) {
                // The string's bytes use the platform's default charset; the stream is closed
                // right after the write and the file details are refreshed.
                outStream.write(exportResponse.LineupString.getBytes());
                outStream.close();
                showExportedFileDetails();
            }
            else {
                UtilityHelper.showCustomToast(LineupSectionFragment.this.getActivity(), "There was a problem saving the file.");
            }
        }
        catch(Exception ex) {
            UtilityHelper.showCustomToast(LineupSectionFragment.this.getActivity(), "There was a problem saving the file: " + ex.getMessage());
            UtilityHelper.report(ex);
        }
    }

    /**
     * Starts an email to the profile's address with the exported file attached, the content Uri on
     * newer devices or a file path on older ones.
     */
    private void ShareViaEmail(ExportLineupsResponseJson exportResponse)
    {
        // An export with a file path is needed; otherwise an error toast shows.
        if (exportResponse != null && exportResponse.FilePath != null) {

            FantasySportsCoUserProfileJson profileJson = PlayerDatabase.getInstance().getUserProfile();
            if (profileJson == null) {
                UtilityHelper.showCustomToast(LineupSectionFragment.this.getActivity(), "There was a problem getting your profile.");
                return;
            }

            try {

                if (!LineupSectionFragment.isMailClientPresent(LineupSectionFragment.this.getContext())) {
                    UtilityHelper.showCustomToast(LineupSectionFragment.this.getActivity(), "No Email Client detected.");
                    return;
                }

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");

                // The recipient is the user's own profile email address.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{profileJson.mEmail});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Acme Exported Lineups");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Build more lineups @ acme-fantasy.example - your Acme Premium subscription works on all apps + website!");

                emailIntent.putExtra(Intent.EXTRA_STREAM, exportResponse.FileUri != null ? exportResponse.FileUri : Uri.parse("file://" + exportResponse.FilePath));

                LineupSectionFragment.this.startActivity(emailIntent);
            } catch (Exception e) {
                //the attachment doesn't exist or the path is incorrect
                //or anything else goes wrong
                System.out.println("is exception raises during sending mail" + e);
            }
        }
        else {
            UtilityHelper.showCustomToast(LineupSectionFragment.this.getActivity(), "There was a problem setting the email up.");
            return;
        }
    }

    /**
     * Returns true when at least one installed activity accepts a send intent of type
     * message/rfc822; a failed query counts as none.
     */
    public static boolean isMailClientPresent(Context context){

        boolean result = false;

        List<ResolveInfo> infoList = null;

        try
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");

            PackageManager packageManager = context.getPackageManager();
            infoList = packageManager.queryIntentActivities(intent, 0);
        }
        catch(Exception e) {
            UtilityHelper.report(e);
        }

        if(infoList != null && infoList.size() > 0) {
            result = true;
        }

        return result;
    }

    /**
     * Builds a mailto send with the export attached; when a content Uri exists it grants Uri read
     * and write permission and uses a mailto selector, starting only if that selector resolves.
     */
    private void ShareViaEmail2(ExportLineupsResponseJson exportResponse)
    {
        if (exportResponse != null && exportResponse.FilePath != null) {

            FantasySportsCoUserProfileJson profileJson = PlayerDatabase.getInstance().getUserProfile();
            if (profileJson == null) {
                UtilityHelper.showCustomToast(LineupSectionFragment.this.getActivity(), "There was a problem getting your profile.");
                return;
            }

            try {

                if (!LineupSectionFragment.isMailClientPresent(LineupSectionFragment.this.getContext())) {
                    UtilityHelper.showCustomToast(LineupSectionFragment.this.getActivity(), "No Email Client detected.");
                    return;
                }

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("message/rfc822");

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Acme Exported Lineups");
                emailIntent.putExtra(Intent.EXTRA_STREAM, exportResponse.FileUri != null ? exportResponse.FileUri : Uri.parse("file://" + exportResponse.FilePath));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Build more lineups @ acme-fantasy.example - your Acme Premium subscription works on all apps + website!");

                // The mailto data carries the recipient, the user's own profile email address.
                emailIntent.setData(Uri.parse("mailto:" + profileJson.mEmail));  //to

                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // redirect to email.
                // With a content Uri the receiving app needs Uri permission grants, so those flags
                // and a selector intent are added.
                if(exportResponse.FileUri != null) {
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                    selectorIntent.setData(Uri.parse("mailto:"));
                    selectorIntent.putExtra(Intent.EXTRA_SUBJECT, "Acme Exported Lineups");
                    selectorIntent.putExtra(Intent.EXTRA_TEXT, "Build more lineups @ acme-fantasy.example - your Acme Premium subscription works on all apps + website!");
                    emailIntent.setSelector(selectorIntent);

                    // The email activity starts only when some app can handle the mailto selector;
                    // otherwise a toast shows.
                    if(selectorIntent.resolveActivity(this.getActivity().getPackageManager()) != null) {
                        LineupSectionFragment.this.startActivity(emailIntent);
                    }
                    else {
                        UtilityHelper.showCustomToast(LineupSectionFragment.this.getActivity(), "Problem starting the email activity selector.");
                        return;
                    }
                }
                else {
                    LineupSectionFragment.this.startActivity(emailIntent);
                }
            } catch (Exception e) {
                //the attachment doesn't exist or the path is incorrect
                //or anything else goes wrong
                System.out.println("is exception raises during sending mail" + e);
            }
        }
        else {
            UtilityHelper.showCustomToast(LineupSectionFragment.this.getActivity(), "There was a problem setting the email up.");
            return;
        }
    }

    /**
     * Removes the set's row from the local database and, when the set came from the server or has
     * a RemoteId, also asks the server to delete it.
     */
    private void deleteLineupSet(LineupSet set) {

        if (set != null) {

            try {

                LineupSetDao dbContext = SharedApp.getAppDatabase().lineupSetDao();
                dbContext.deleteSet(set.mLineupSetEntity);

                if (set.WasRemotelyLoaded || set.mLineupSetEntity.RemoteId > 0) {
                    WebRequests.DeleteLineupSet(this.getContext(), set);
                }
            } catch (Exception ex) {
                UtilityHelper.report(ex);
            }
        }
    }

    /**
     * Needs a period; it pushes the period into both adapters, clears the listed sets and starts a
     * fresh load.
     */
    private void initializeWithPeriod() {

        if (mLineupPeriod == null) {
            return;
        }

        mLineupSetAdapter.setPeriod(mLineupPeriod);
        mLUAdapter.setPeriod(mLineupPeriod);
        if (mLineupPeriod != null && mLineupSlate != null) {
            scanForLineGenOptionErrors();
        }

        Log.d("LoadLineups", "period changed");
        // Clearing before the load means sets of the old period don't show while the new ones
        // load.
        mLineupSetAdapter.clearLineupSets();

        loadSavedLineupSetsInBackground();
    }

    /**
     * Walks every listed set: skips sets still generating, deletes sets without a single player,
     * saves changed sets locally and uploads them in one request for subscribers; mLineupPeriod
     * must be non-null.
     */
    public void saveCurrentLineupSets() {
        try {
            Log.d("LineupSectionFragment", "Lineups saved");

            List<LineupSet> saveSets = new ArrayList<>();
            // Uploads happen only for the current period, so sets of past periods are saved only
            // locally.
            boolean periodIsCurrent = mLineupPeriod.getIsCurrentPeriod();
            FantasySportsCoUserProfileJson profileJson = PlayerDatabase.getInstance().getUserProfile();
            boolean userHasSubscription = profileJson != null && profileJson.isSubscribed();

            for (LineupSet set : mLineupSetAdapter.getAllSets()) {

                if(set.mIsGenerating) {
                    continue;
                }

                // A set with no lineup holding a player is deleted locally and remotely instead of
                // being saved.
                if(!set.hasAtLeastOneLineupWithAPlayer()) {
                    this.deleteLineupSet(set);
                    continue;
                }
                if(set.mLineupSetEntity.LocalId == 0) {
                    Log.i("FSC", "ERROR LineupSet LocalId is ZERO!!!!! Should not happen!");
                }

                // Only sets marked changed are written locally; the rest are just logged.
                if(set.mSetChanged) {
                    set.save(true);
                }
                else {
                    Log.d("LineupSectionFragment", "Lineup not saved");
                }


                // Subscribers upload sets that changed or have never been uploaded, which shows as
                // a RemoteId of 0.
                if (userHasSubscription && periodIsCurrent) {

                    if (set.mSetChanged || set.mLineupSetEntity.RemoteId == 0) {
                        saveSets.add(set);
                    }
                }


                // The flag is cleared after both the local save and the upload decision, so the
                // next call skips unchanged sets.
                set.setLineupSetChanged(false);
            }
            // All collected sets go in one request; nothing is sent when the list is empty.
            if (saveSets.size() > 0) {
                WebRequests.SaveLineupSets(LineupSectionFragment.this.getContext(), mLineupPeriod, saveSets);
            }

            // Close any dialogs that are still open.
            LineStarDialogHelper.closeAllDialogs();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }
}
