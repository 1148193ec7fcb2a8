package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.SalaryAlertItem;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseballAdapterOld;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBasketballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupFootballAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.android.material.tabs.TabLayout;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.adapters.PlayerPropsAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallADPMoversDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallDepthChartDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallHeatmapDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallPlayerDetailsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.OwnershipDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PerfectLineupsDialog;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;
import java.util.Collections;
import java.util.Comparator;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsChatFragment;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import android.widget.HorizontalScrollView;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import java.util.Date;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.CustomHistoryView;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.adapters.BestBallContestRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailySiteRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PeriodRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PeriodSelectorAdapter;
import com.nortaza.dailyfantasyshared.adapters.SiteRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SportBookRecyclerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.CombinedPeriodSlateGridDialog;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetSportsbookJson;
import androidx.appcompat.widget.SwitchCompat;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.ScrollView;
import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.adapters.FilterGroupSetAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortaza.dailyfantasyshared.FilterMatchupOptionJson;
import com.nortaza.dailyfantasyshared.adapters.CustomSavedFilterAdapter;
import com.nortaza.dailyfantasyshared.adapters.CustomStatTypeAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatFilterAdapter;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import org.florescu.android.rangeseekbar.RangeSeekBar;
import com.nortaza.dailyfantasyshared.FilterGroupItemJson;
import com.nortaza.dailyfantasyshared.FilterItemRowJson;
import com.nortaza.dailyfantasyshared.adapters.FilterGroupAdapter;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.adapters.MatchupDataCollumnSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatchupDataSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SortingRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTemplateAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTypesAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackOwnershipAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderEditStackAdvancedDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderEditStackDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderOptionsDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderSelectorDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderSizesDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderSortOptions;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderTeamsDialog;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseballAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatCategoryAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.TeamDefDialog;
import android.widget.CheckBox;
import com.nortaza.dailyfantasyshared.adapters.DingerGameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.GeneralFilterDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.SingleFilterBuilderDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.DingerReportDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PlayerExposureDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PlayerNewsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.ScoresGameSelectorDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.SiteSportSelectorDialog;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.adapters.DVOAGameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineGenModelsAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PropsTeamSelectorDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.StackFinderDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.StartingLineupsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.UsageMatrixDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.UsageMatrixResultsDialog;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOARootJson;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineupTextOnlyAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import android.content.DialogInterface;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupRowAdapter;
import android.view.MenuInflater;
import android.view.MenuItem;
import androidx.appcompat.widget.PopupMenu;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup.LayoutParams;
import com.nortaza.dailyfantasyshared.HeaderItemDecoration;
import com.nortaza.dailyfantasyshared.LineupGenerateOptionAdapter;
import com.nortaza.dailyfantasyshared.StickyHeaderInterface;
import java.util.Calendar;
import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.adapters.NavItemCategoryRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PropCategoryRecylcerAdapter;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.google.android.material.button.MaterialButton;
import com.nortaza.dailyfantasyshared.adapters.SortingPropRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.BestBallPlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;

/**
 * Manages the bottom drawer: navigation buttons, the search bar, prop toggles and the creation
 * of bottom and side sheets.
 */
public class BottomDrawerHelper {
    public interface BottomNavCallback {
        public void onNavSelected (NavItemEnum navItemEnum);
        public void onNavReordered();
    }

    public interface SearchCallback {
        public void playerSearchTimer(String playerName);
        public void scrollToTop();
    }

    /**
     * These fields are static, so the active mode, cached nav order, open sheets and listeners are
     * shared by every screen in the process until reset.
     */
    private static NavItemEnum activeMode = NavItemEnum.Projections;
    private static String navPrefkey = "bottom_nav_order";
    private static List<DialogObject> mBottomSheetDialogs = new ArrayList<>();

    private static List<NavItemEnum> mBottomNavOrder = null;
    static BottomNavCallback mCallback = null;

    private static int currentViewPlayerCount = 0;
    private static boolean mUpdatingState = false;
    private static CompoundButton.OnCheckedChangeListener mOptimizerModeListener = null;
    private static TextWatcher mTextWatch = null;
    /**
     * Read once, when the class is first loaded; later changes to the chart view setting are not
     * seen through this field.
     */
    private static ChartViewEnum mView = ChartViewEnum.fromInteger(PrefSingleton.getInstance().getChartViewSetting());

    public static void setUpdatingState(boolean next) {
        mUpdatingState = next;
    }

    public static boolean getUpdatingState() {
        return mUpdatingState;
    }

    public static void resetOptimizerModeListener() {
        mOptimizerModeListener = null;
    }

    /**
     * Only the first listener is kept. Later calls reuse it until resetOptimizerModeListener
     * clears it, so a new screen must reset first if it wants its own listener.
     */
    public static void setOptimizerModeListener(final CompoundButton.OnCheckedChangeListener listener, LinearLayout llSwitch) {
        if(mOptimizerModeListener == null) {
            mOptimizerModeListener = listener;
            Log.d("OptV3", "Toggle Updated: Listener Assigned");
        }
        boolean enabled;
        // The optimizer switch defaults to on when the preference has never been written.
        enabled = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true);
        BottomDrawerHelper.addSwitchListenerToSideItem(llSwitch, mOptimizerModeListener, enabled);
        Log.d("OptV3", String.format("Toggle Updated: UI Updated %s", enabled ? "enabled" : "disabled"));
    }

    public static void setCurrentViewPlayerCount(int playerCount) {
        currentViewPlayerCount = playerCount;
    }
    public static void clearBottomDrawer() {
        mCallback = null;
        mBottomSheetDialogs.clear();
    }
    public static void setActiveMode(NavItemEnum mode) {
        activeMode = mode;
    }
    public static NavItemEnum getActiveMode() {
        return activeMode;
    }
    public static void setBottomNavCallback(BottomNavCallback bottomNavCallback) {
        mCallback = bottomNavCallback;
    }

    /**
     * Returns a new filtered list on every call. Callers may change it without touching the cached
     * order, but the result depends on the sport and period selected at the time of the call.
     */
    public static List<NavItemEnum> getBottomNavOrder() {
        List<NavItemEnum> defaultOrder = Arrays.asList(NavItemEnum.Projections,
            NavItemEnum.Props,
            NavItemEnum.Chat,
            NavItemEnum.Lineups,
            NavItemEnum.Optimizer,
            NavItemEnum.BestBall,
			NavItemEnum.StackFinder,
			NavItemEnum.Ownership,
			NavItemEnum.Matchups,
            NavItemEnum.DingerReport,
            NavItemEnum.TeamDefenseReport,
			NavItemEnum.Snaps,
			NavItemEnum.PlayerUpdates,
			NavItemEnum.LiveScoring,
            NavItemEnum.PerfectLineups,
            NavItemEnum.BBDepthCharts,
            NavItemEnum.BBADPMovers,
            NavItemEnum.BBGamesHeatMap
        );

        // The order is built once per process and cached. Only a null cache triggers a rebuild.
        if(mBottomNavOrder == null) {
            mBottomNavOrder = new ArrayList<>();
            // The saved order is read but not applied; the default order is used
            PrefSingleton.getInstance().getIntArray(navPrefkey);
            mBottomNavOrder.addAll(defaultOrder);
        }

        List<NavItemEnum> workingList4BBKick = new ArrayList<>();
        if(mBottomNavOrder != null) {
            for (NavItemEnum navItem : mBottomNavOrder) {
                boolean includeItem = true;
                // The selected sport and period are read again for each item, so a selection
                // change made during the loop can affect later items.
                SportType currentSport = PlayerDatabase.getInstance().getSelectedSport();
                SportPeriod currentPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
                switch (navItem) {
                    case StartingLineups:
                        includeItem = (currentSport != SportType.Golf && currentSport != SportType.MMA && currentSport != SportType.Nascar);
                        break;
                    case DingerReport:
                        includeItem = (currentSport == SportType.Baseball);
                        break;
                    case Matchups:
                        includeItem = (currentSport != SportType.Golf && currentSport != SportType.Hockey && currentSport != SportType.MMA && currentSport != SportType.Nascar
                                && currentSport != SportType.LeagueOfLegends && currentSport != SportType.CounterStrikeGo && currentSport != SportType.CollegeBasketball);
                        break;
                    case StackFinder:
                        // With no selected period, StackFinder stays visible rather than hidden.
                        includeItem = (currentPeriod == null || currentPeriod.sportSupportsStackFinder());
                        break;
                    case TeamDefenseReport:
                        includeItem = (currentSport == SportType.Football || currentSport == SportType.Basketball || currentSport == SportType.Hockey || currentSport == SportType.WNBA);
                        break;
                    case Snaps:
                        includeItem = (currentSport == SportType.Basketball || currentSport == SportType.WNBA || currentSport == SportType.CollegeBasketball);
                        break;
                    // Items with no rule, such as Projections or Chat, are always included.
                    default:
                        break;
                }

                if (includeItem) {
                    workingList4BBKick.add(navItem);
                }
            }
        }

        return workingList4BBKick;
    }
    /**
     * Call this before updateSearchBar runs again. updateSearchBar replaces the watcher reference
     * with a new one each time, so an older watcher that was never removed can no longer be
     * detached and will keep firing.
     */
    public static void removeSearchBarListeners(Context mContext, View mBaseView) {
        // With a null view or context this does nothing and leaves any listeners in place.
        if(mBaseView == null || mContext == null) {return;}

        final EditText et = (EditText) mBaseView.findViewById(R.id.etPlayerName);
        ImageView btClear = (ImageView) mBaseView.findViewById(R.id.btClearPlayerName);

        btClear.setOnClickListener(null);
        if(mTextWatch != null) {
            et.removeTextChangedListener(mTextWatch);
        }
    }

    /**
     * Does nothing unless the screen asking is the active mode. This stops a background screen
     * from resetting the prop toggles or the search text of the visible one.
     */
    public static void updateSearchToggleLite(final Context mContext, final View mBaseView, boolean includeSearchArea, String hint, final SearchCallback searchCallback, NavItemEnum navItemEnum, String searchText) {
        if (navItemEnum != getActiveMode()) return;
        if (navItemEnum == NavItemEnum.Props) {
            BottomDrawerHelper.updateSearchToggle(mContext, mBaseView,
                    PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                            VibrationHelper.vibratePhone(mContext);
                        }
                    }
            );

            BottomDrawerHelper.updateSearchToggle2(mContext, mBaseView,
                    PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                            VibrationHelper.vibratePhone(mContext);
                        }
                    }
            );
        }

        // Setting the text here runs any attached watcher, which passes the text to that screen's
        // search callback. A null text leaves the current text as it is.
        if (searchText != null) {
            LinearLayout llSearcharea = (LinearLayout) mBaseView.findViewById(R.id.layoutSearch);
            EditText et = (EditText) llSearcharea.findViewById(R.id.etPlayerName);
            et.setText(searchText);
        }
    }

    /**
     * Both prop toggle rows are hidden first, so a screen other than Props never shows them. For
     * Props they are then set up again from the saved preferences.
     */
    public static void updatePropTogglesOnly(final Context mContext, final View mBaseView, boolean includeSearchArea, String hint, final SearchCallback searchCallback, NavItemEnum navItemEnum, String searchText) {
        LinearLayout llPropToggle1 = (LinearLayout) mBaseView.findViewById(R.id.llPropToggle);
        if (llPropToggle1 != null) {
            llPropToggle1.setVisibility(View.GONE);
        }

        LinearLayout llPropToggle2 = (LinearLayout) mBaseView.findViewById(R.id.llPropToggle2);
        if (llPropToggle2 != null) {
            llPropToggle2.setVisibility(View.GONE);
        }

        if (navItemEnum == NavItemEnum.Props) {
            BottomDrawerHelper.updateSearchToggle(mContext, mBaseView,
                    PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The choice is saved and pushed to the database together, so the
                            // setting and the live filter match.
                            PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                            VibrationHelper.vibratePhone(mContext);
                        }
                    }
            );

            BottomDrawerHelper.updateSearchToggle2(mContext, mBaseView,
                    PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                            VibrationHelper.vibratePhone(mContext);
                        }
                    }
            );
        }
    }

    public static void updateSearchBar(final Context mContext, final View mBaseView, boolean includeSearchArea, String hint,
                                       final SearchCallback searchCallback, NavItemEnum navItemEnum, String searchText) {
        // With a null view or context nothing is set up and no watcher is added.
        if (mBaseView == null || mContext == null) {return;}

        final LinearLayout llSearcharea = (LinearLayout) mBaseView.findViewById(R.id.layoutSearch);
        LinearLayout rlSearcharea = (LinearLayout) llSearcharea.findViewById(R.id.rlSearchArea);

        // The toggle rows may not exist in every layout, so each lookup is checked before use.
        LinearLayout llPropToggle1 = (LinearLayout) mBaseView.findViewById(R.id.llPropToggle);
        if (llPropToggle1 != null) {
            llPropToggle1.setVisibility(View.GONE);
        }

        LinearLayout llPropToggle2 = (LinearLayout) mBaseView.findViewById(R.id.llPropToggle2);
        if (llPropToggle2 != null) {
            llPropToggle2.setVisibility(View.GONE);
        }

        if (navItemEnum == NavItemEnum.Props) {
            BottomDrawerHelper.updateSearchToggle(mContext, mBaseView,
                    PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                            VibrationHelper.vibratePhone(mContext);
                        }
                    }
            );

            BottomDrawerHelper.updateSearchToggle2(mContext, mBaseView,
                    PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                            VibrationHelper.vibratePhone(mContext);
                        }
                    }
            );
        }

        ImageView ivSearchImg = (ImageView) llSearcharea.findViewById(R.id.ivSearchImg);
        final EditText etPlayerName = (EditText) llSearcharea.findViewById(R.id.etPlayerName);
        // Clearing focus keeps the field from holding the cursor and keyboard when the screen is
        // rebuilt.
        etPlayerName.clearFocus();
        final ImageView btClearPlayerName = (ImageView) llSearcharea.findViewById(R.id.btClearPlayerName);
        // The clear button starts hidden. The watcher shows it only when the field has text.
        btClearPlayerName.setVisibility(View.GONE);

        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), ivSearchImg);
        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), btClearPlayerName);

        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getControlNormalColorFromTheme(mContext), rlSearcharea);

        llSearcharea.setVisibility(includeSearchArea ? View.VISIBLE : View.GONE);
        // A null hint is shown as empty rather than passed through.
        etPlayerName.setHint(hint == null ? "" : hint);

        btClearPlayerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    etPlayerName.setText(null);
                    // The cast requires the context to be an Activity. Any failure is reported and
                    // the click is otherwise ignored.
                    UtilityHelper.HideKeyboard((Activity) mContext, etPlayerName);
                    if(searchCallback != null) {
                        searchCallback.scrollToTop();
                    }
                    VibrationHelper.vibratePhone(mContext);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });

        // Each call makes a new watcher and replaces the stored one. The old one is not removed
        // here.
        mTextWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Every edit, including clearing the field, is passed to the search callback,
                    // so an empty string also starts a search.
                    String playerName = s.toString();

                    if(searchCallback != null) {
                        searchCallback.playerSearchTimer(playerName);
                    }

                    if(playerName == null || playerName.length() == 0) {
                        btClearPlayerName.setVisibility(View.GONE);
                    } else {
                        btClearPlayerName.setVisibility(View.VISIBLE);
                        // The tint is applied again each time the button is shown so it matches
                        // the current theme colour.
                        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), btClearPlayerName);
                    }
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        };

        // The text is set before the watcher is attached. Filling the field this way therefore
        // does not start a search or change the clear button; after this, the clear button stays
        // hidden even when searchText is not empty.
        if (searchText != null) {
            etPlayerName.setText(searchText);
        } else {
            etPlayerName.setText("");
        }
        etPlayerName.addTextChangedListener(mTextWatch);
    }
    /**
     * Fills six fixed slots from the filtered nav order. Slot i shows item i, and slots with no
     * item are hidden. For example, with four items, slots 1 to 4 are shown and the last two are
     * hidden.
     */
    public static void updateNavButtons(Context mContext, View mBaseView, boolean showBottomButton, boolean bestBallVariant) {
        if(mBaseView == null || mContext == null) { return;}

        LinearLayout llCat1 = (LinearLayout) mBaseView.findViewById(R.id.llCat1);
        LinearLayout llCat2 = (LinearLayout) mBaseView.findViewById(R.id.llCat2);
        LinearLayout llCat3 = (LinearLayout) mBaseView.findViewById(R.id.llCat3);
        LinearLayout llCat4 = (LinearLayout) mBaseView.findViewById(R.id.llCat4);
        LinearLayout llCat5More = (LinearLayout) mBaseView.findViewById(R.id.llCatMore);
        LinearLayout llCat6 = (LinearLayout) mBaseView.findViewById(R.id.llCat6);
        LinearLayout llBottomButton = (LinearLayout) mBaseView.findViewById(R.id.llBottomButton);
        // The bottom button's visibility is set even when the nav order is empty.
        llBottomButton.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);

        List<NavItemEnum> navOrder = getBottomNavOrder();
        if (navOrder != null) {
            for (int i = 0; i < 6; i++) {
                 // Each slot keeps its own final item, so its click listener opens the item it
                 // shows, not the last one in the loop.
                 final NavItemEnum navItemEnum = navOrder.size() > i ? navOrder.get(i) : null;

                 if (navOrder.size() > i) {
                     if(i == 0) {
                         llCat1.setVisibility(View.VISIBLE);
                         // The item matching activeMode is drawn as selected. Call this again
                         // after a mode change so the highlight moves.
                         MainActivity.populateSharedFiltercontrol((Activity) mContext, llCat1, "", navItemEnum.getShortDesc(), navItemEnum.getImageResource(),
                                 null, activeMode == navItemEnum, navItemEnum.getDisplayedCount(), false, navItemEnum == NavItemEnum.Optimizer, false);

                         llCat1.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 // The callback is read when the click happens, so clicks after
                                 // clearBottomDrawer do nothing.
                                 if(mCallback != null) {
                                     mCallback.onNavSelected(navItemEnum);
                                 }
                             }
                         });
                     } else if(i == 1) {
                         llCat2.setVisibility(View.VISIBLE);
                         // Only the second slot passes true in this position; the other slots pass
                         // false.
                         MainActivity.populateSharedFiltercontrol((Activity) mContext, llCat2, "", navItemEnum.getShortDesc(), navItemEnum.getImageResource(),
                                 null, activeMode == navItemEnum, navItemEnum.getDisplayedCount(), true, navItemEnum == NavItemEnum.Optimizer, false);

                         llCat2.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if(mCallback != null) {
                                     mCallback.onNavSelected(navItemEnum);
                                 }
                             }
                         });
                     } else if(i == 2) {
                         llCat3.setVisibility(View.VISIBLE);
                         MainActivity.populateSharedFiltercontrol((Activity) mContext, llCat3, "", navItemEnum.getShortDesc(), navItemEnum.getImageResource(),
                                 null, activeMode == navItemEnum, navItemEnum.getDisplayedCount(), false, navItemEnum == NavItemEnum.Optimizer, false);

                         llCat3.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if(mCallback != null) {
                                     mCallback.onNavSelected(navItemEnum);
                                 }
                             }
                         });
                     } else if(i == 3) {
                         llCat4.setVisibility(View.VISIBLE);
                         MainActivity.populateSharedFiltercontrol((Activity) mContext, llCat4, "", navItemEnum.getShortDesc(), navItemEnum.getImageResource(),
                                 null, activeMode == navItemEnum, navItemEnum.getDisplayedCount(), false, navItemEnum == NavItemEnum.Optimizer, false);

                         llCat4.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if(mCallback != null) {
                                     mCallback.onNavSelected(navItemEnum);
                                 }
                             }
                         });
                     } else if(i == 4) {
                         llCat5More.setVisibility(View.VISIBLE);
                         MainActivity.populateSharedFiltercontrol((Activity) mContext, llCat5More, "", navItemEnum.getShortDesc(), navItemEnum.getImageResource(),
                                 null, activeMode == navItemEnum, navItemEnum.getDisplayedCount(), false, navItemEnum == NavItemEnum.Optimizer, false);

                         llCat5More.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if(mCallback != null) {
                                     mCallback.onNavSelected(navItemEnum);
                                 }
                             }
                         });
                     } else if(i == 5) {
                         // The sixth slot is always hidden, even when there is an item for it.
                         // Only five items can show.
                         llCat6.setVisibility(View.GONE);
                     }
                 } else {
                     if(i == 0) {
                         llCat1.setVisibility(View.GONE);
                     } else if(i == 1) {
                         llCat2.setVisibility(View.GONE);
                     } else if(i == 2) {
                         llCat3.setVisibility(View.GONE);
                     } else if(i == 3) {
                         llCat4.setVisibility(View.GONE);
                     } else if(i == 4) {
                         llCat5More.setVisibility(View.GONE);
                     } else if(i == 5) {
                         llCat6.setVisibility(View.GONE);
                     }
                 }

            }
        }
    }

    /**
     * The dialog is removed first and the rest are told afterwards, so the dismissed one is never
     * notified of its own removal. Any exception is swallowed.
     */
    public static void removeBottomSheetDialog(DialogObject bottomSheetDialog) {
        try {
            mBottomSheetDialogs.remove(bottomSheetDialog);

            for(DialogObject dialog : mBottomSheetDialogs) {
                dialog.onOtherDialogDismissed();
            }
        } catch (Exception e) { }
    }

    /**
     * Ids of zero or less never match, so such a request is always treated as a first creation.
     */
    private static boolean bottomSheetAlreadyCreated(int layoutResourceId, NavItemEnum navItemEnum) {
        if (layoutResourceId > 0) {
            for(DialogObject dialogObject : mBottomSheetDialogs) {
                if (dialogObject.hasMatchingIdentifiers(layoutResourceId, navItemEnum)) {
                    // Already created
                    return true;
                }
            }
        }

        // first creation
        return false;
    }

    public static CustomBottomSheet createBottomSheet(CustomBottomSheet customBottomSheet, final int layoutResourceId, NavItemEnum navItemEnum) {
        // The check passes 0, so it always reports not created and this overload never blocks a
        // duplicate sheet for the same nav item.
        if (bottomSheetAlreadyCreated(0, navItemEnum)) return null;

        if(getPDCallback() == null) {
            BottomDrawerHelper.setPDCallback();
        }

        DialogObject dialogObject = customBottomSheet.addViewToBottomDrawer(0, layoutResourceId, navItemEnum);
        // A null dialog is not tracked, so it cannot block later creation or get dismissal
        // notices.
        if(dialogObject != null) {
            mBottomSheetDialogs.add(dialogObject);
        }

        return customBottomSheet;
    }

    public static CustomBottomSheet createBottomSheet(final Context mContext, final int layoutResourceId, int uniqueIdentifier) {
        // Returns null when a sheet with this positive id is already tracked. Callers must handle
        // null.
        if (bottomSheetAlreadyCreated(uniqueIdentifier, NavItemEnum.Invalid)) return null;

        CustomBottomSheet customBottomSheet = new CustomBottomSheet(mContext);
        if(getPDCallback() == null) {
            BottomDrawerHelper.setPDCallback();
        }

        // The NavItemEnum.Invalid tag keeps these id-based sheets apart from nav-item sheets when
        // matching.
        DialogObject dialogObject = customBottomSheet.AddViewToBottomDrawer(layoutResourceId, mContext, uniqueIdentifier, NavItemEnum.Invalid);
        if(dialogObject != null) {
            mBottomSheetDialogs.add(dialogObject);
        }

        return customBottomSheet;
    }

    public static CustomSideSheet createSideSheet(CustomSideSheet sideSheet, final int layoutResourceId, int uniqueIdentifier) {
        // The duplicate check runs before the null check, so a null sheet with an id already in
        // use returns null either way.
        if (bottomSheetAlreadyCreated(uniqueIdentifier, NavItemEnum.Invalid)) return null;
        if(sideSheet == null) return null;

        if(getPDCallback() == null) {
            BottomDrawerHelper.setPDCallback();
        }

        // The id is passed through here, unlike the nav-item bottom sheet overload, which always
        // passes 0.
        DialogObject dialogObject = sideSheet.addViewToBottomDrawer(layoutResourceId, uniqueIdentifier, NavItemEnum.Invalid);
        if(dialogObject != null) {
            mBottomSheetDialogs.add(dialogObject);
        }

        return sideSheet;
    }
     static PlayerDatabase.SalaryInformationCallback playerDatabaseCallback = null;



    public static CustomSideSheet createSideSheet(final Context context, int tabContentLayoutResourceId, int uniqueIdentifier)
    {
        // Returns null when a sheet with this identifier is already tracked, so callers must
        // handle a null result.
        if (bottomSheetAlreadyCreated(uniqueIdentifier, NavItemEnum.Invalid))
            return null;

        CustomSideSheet sideSheet = new CustomSideSheet(context);
        // The player-details callback is installed only on first use and reused by every later
        // sheet.
        if (getPDCallback() == null)
        {
            setPDCallback();
        }

        DialogObject dialog = sideSheet.AddViewToBottomDrawer(tabContentLayoutResourceId, context, uniqueIdentifier);
        // Only dialogs that were actually created are tracked for the duplicate check above.
        if (dialog != null)
        {
            mBottomSheetDialogs.add(dialog);
        }
        return sideSheet;
    }

    public static void handleTabHightlight(int selectedTab,
                                           int highlightColor, int normalColor,
                                           View vHighlight1, View vHighlight2, View vHighlight3, View vHighlight4,
                                           TextView tvName1, TextView tvName2, TextView tvName3, TextView tvName4) {
        if (vHighlight1 != null)
            vHighlight1.setVisibility(selectedTab == 0 ? View.VISIBLE : View.INVISIBLE);
        if (vHighlight2 != null)
            vHighlight2.setVisibility(selectedTab == 1 ? View.VISIBLE : View.INVISIBLE);
        if (vHighlight3 != null)
            vHighlight3.setVisibility(selectedTab == 2 ? View.VISIBLE : View.INVISIBLE);
        if (vHighlight4 != null)
            vHighlight4.setVisibility(selectedTab == 3 ? View.VISIBLE : View.INVISIBLE);

        tvName1.setTextColor(selectedTab == 0 ? highlightColor : normalColor);
        tvName2.setTextColor(selectedTab == 1 ? highlightColor : normalColor);
        if (tvName3 != null)
            tvName3.setTextColor(selectedTab == 2 ? highlightColor : normalColor);
        if (tvName4 != null)
            tvName4.setTextColor(selectedTab == 3 ? highlightColor : normalColor);
    }

    public static void handleBubbleTabSelect(int newTab,
                                             LinearLayout llTab1, LinearLayout llTab2, LinearLayout llTab3, LinearLayout llTab4,
                                             View divider1, View divider2, View divider3)
    {
        // The divider between tab i and tab i+1 is hidden whenever either neighbour is selected,
        // so no line touches the grey pill. For example, newTab 1 hides divider1 and divider2.
        if (divider1 != null)
            divider1.setVisibility(newTab == 0 || newTab == 1 ? View.INVISIBLE : View.VISIBLE);
        if (divider2 != null)
            divider2.setVisibility(newTab == 2 || newTab == 1 ? View.INVISIBLE : View.VISIBLE);
        if (divider3 != null)
            divider3.setVisibility(newTab == 2 || newTab == 3 ? View.INVISIBLE : View.VISIBLE);

        if (llTab1 != null)
            llTab1.setBackgroundResource(newTab == 0 ? R.drawable.v95_rounded_rect_gray : 0);
        if (llTab2 != null)
            llTab2.setBackgroundResource(newTab == 1 ? R.drawable.v95_rounded_rect_gray : 0);
        if (llTab3 != null)
            llTab3.setBackgroundResource(newTab == 2 ? R.drawable.v95_rounded_rect_gray : 0);
        if (llTab4 != null)
            llTab4.setBackgroundResource(newTab == 3 ? R.drawable.v95_rounded_rect_gray : 0);

        // When the fourth tab is GONE, this overrides the visibility set above for divider3 so no
        // trailing divider shows.
        if (llTab4 != null && llTab4.getVisibility() == View.GONE)
        {
            if (divider3 != null)
                divider3.setVisibility(View.GONE);
        }
    }

    public static void handleBubbleTabSelect(int newTab,
                                        LinearLayout llTab1, LinearLayout llTab2, LinearLayout llTab3, LinearLayout llTab4, LinearLayout llTab5,
                                        View divider1, View divider2, View divider3, View divider4)
    {
        // The shared four-tab rules run first, and then only divider4 and the fifth tab are
        // adjusted here.
        handleBubbleTabSelect(newTab, llTab1, llTab2, llTab3, llTab4, divider1, divider2, divider3);

        if (divider4 != null)
            divider4.setVisibility(newTab == 3 || newTab == 4 ? View.INVISIBLE : View.VISIBLE);
        if (llTab5 != null)
            llTab5.setBackgroundResource(newTab == 4 ? R.drawable.v95_rounded_rect_gray : 0);
    }

    public static void setChartView(ChartViewEnum updatedValue)
    {
        // The preference is written before the field is updated, so the choice also survives a
        // restart.
        PrefSingleton.getInstance().setChartViewSetting(updatedValue.getValue());
        mView = updatedValue;
    }

    private static void handlePlayerDetailsData(Activity activity, SalaryInfo mSalary, View mBaseView, int nonSpecificPlayerUpdate)
    {

        // If any piece the popup needs is missing, the method returns silently and the views keep
        // their previous contents.
        if (mSalary == null)
            return;
        if (mSalary.getPeriod() == null)
            return;

        if (mSalary.getPeriod().getSport() == null)
            return;
        if (mSalary.getPeriod().getSportDescription() == null)
            return;

        if (mSalary.getPeriod().getSelectedSlate() == null)
            return;
        if (mSalary.getGameInfo() == null)
            return;
        SportPeriod mSportPeriod = mSalary.getPeriod();
        SportType mSport = mSportPeriod.getSport();

        PlayerPopupSummaryJson mPlayerPopupSummaryJson = mSalary != null ? mSalary.getPopupDetails() : null;

        final Resources resources = activity.getResources();

        try
        {
            RecyclerView recyclerView = null;
            int recyclerSingleId = R.id.recyclerViewSingle;
            recyclerView = mBaseView.findViewById(recyclerSingleId);

            SalaryRecyclerAdapter adapter = null;
            // This assumes a SalaryRecyclerAdapter is already attached. Otherwise the catch below
            // stops the rest of the update.
            adapter = (SalaryRecyclerAdapter) recyclerView.getAdapter();
            adapter.clear();
            List<SalaryInfo> collection = new ArrayList<>();
            collection.add(mSalary);
            adapter.addCollection(collection);
            adapter.setPeriod(mSportPeriod);
            adapter.notifyDataSetChanged();

            // MinsLegacy is kept only for Hockey, Basketball and WNBA. For any other sport the
            // setting falls back to Normal and that fallback is saved.
            if (mView == ChartViewEnum.MinsLegacy) {
                if (mSport != SportType.Hockey && mSport != SportType.Basketball && mSport != SportType.WNBA)
                    setChartView(ChartViewEnum.Normal);
            }

            if (mPlayerPopupSummaryJson != null)
            {

                LinearLayout llTabNews;
                int tabNewsId = R.id.tabNews;
                llTabNews = (LinearLayout) mBaseView.findViewById(tabNewsId);

                TabLayout mPlayerTabLayout;
                int tabLayoutId = R.id.mPlayerTabLayout;
                mPlayerTabLayout = (TabLayout) mBaseView.findViewById(tabLayoutId);

                TextView tvName;
                int tvNamedId = R.id.tvName;
                tvName = (TextView) llTabNews.findViewById(tvNamedId);
                if (mPlayerPopupSummaryJson != null
                        && mPlayerPopupSummaryJson.News != null
                        && mPlayerPopupSummaryJson.News.size() > 0)
                {
                    tvName.setText(String.format("News (%d)", mPlayerPopupSummaryJson.News.size()));
                }
                else {
                    tvName.setText(String.format("News"));
                }

            }

            LinearLayout llOption3;
            int buttonOption3Id = R.id.buttonOption3;
            llOption3 = (LinearLayout) mBaseView.findViewById(buttonOption3Id);
            LinearLayout llOption4;
            int buttonOption4Id = R.id.buttonOption4;
            llOption4 = (LinearLayout) mBaseView.findViewById(buttonOption4Id);

            // This is a provisional value. It is replaced below once the variant for the selected
            // slate is known.
            double projected = mSalary.isProjLocked() ? mSalary.getLockedProjection() : mSalary.getRawProjected();

            int lockedMaxExp = mSalary.getLockedMaxExp();

            double lockedProjection = mSalary.getLockedProjection();
            boolean locked = mSalary.getLocked();

            TextView mTvName;
            int TvNamedId = R.id.tvName;
            mTvName = (TextView) llOption4.findViewById(TvNamedId);
            mTvName.setText(String.format("%.2f", projected));

            PlayerSalaryVariantJson variant = mSalary.getActiveVariant();
            SlateJson slate = mSalary.getPeriod().getSelectedSlate();

            // The active variant may belong to another slate; look up the one for the selected slate
            if (slate != null && variant != null && (variant.SlateMode != slate.Mode || variant.SlateId != slate.mId)) {
                variant = mSportPeriod.findVariantFromSalaryIdAndSlate(slate.mId, mSalary.getSalaryId());
            }

            // The projection is recomputed from the variant that matches the selected slate.
            projected = mSalary.getProjected(variant);

            double projectedOriginal = variant != null ? variant.SiteProjection : mSalary.getRawProjected();
            boolean mProjLocked = mSalary.isProjLocked();
            // A maximum exposure of 0 is what marks the player as excluded.
            boolean mExcluded = lockedMaxExp == 0;
            boolean mLiked = mSalary.getPlayerLove();

            int mAccentColor = activity.getColor(UtilityHelper.getColor1ResourceId(activity));
            int greenColor = activity.getColor(R.color.v95_green);
            int redColor = activity.getColor(R.color.v95_red2);

            // The colour reflects a user-locked projection that differs from the site projection,
            // as long as the player is not locked. Below the site value shows red and above shows
            // green; every other case uses the accent colour. For example, site 20.0 with locked
            // 18.5 gives red.
            int projectionTextColor = projectedOriginal != lockedProjection && mProjLocked && !locked ? (projectedOriginal > lockedProjection ? redColor : greenColor) : mAccentColor;

            // A locked projection always wins over the variant projection for display.
            projected = mProjLocked ? lockedProjection : projected;
            String zeroPlus = mExcluded ? "" : "";

            mTvName.setText(String.format("%.2f%s", projected, zeroPlus));
            mTvName.setTextColor(projectionTextColor);

            LinearLayout llOption1;
            int buttonOption1Id = R.id.buttonOption1;
            llOption1 = (LinearLayout) mBaseView.findViewById(buttonOption1Id);

            LinearLayout llOption2;
            int buttonOption2Id = R.id.buttonOption2;
            llOption2 = (LinearLayout) mBaseView.findViewById(buttonOption2Id);
            LinearLayout llOption5;
            int buttonOption5Id = R.id.buttonOption5;
            llOption5 = (LinearLayout) mBaseView.findViewById(buttonOption5Id);

            // Rebuild the saved builder lineup to check whether this player is locked into it
            SlateJson builderSlate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
            Lineup mDefaultLineup = new Lineup(PlayerDatabase.getInstance().getSelectedPeriod(), builderSlate);
            mDefaultLineup.setName("Builder Premade");
            // A saved lineup is used only if its length matches the lineup's slot count. Ids that
            // no longer resolve leave their slot empty.
            int[] prefLineupToUse = SharedSportHelper.loadLineupBuilder(builderSlate.mId);
            if (prefLineupToUse != null && prefLineupToUse.length == mDefaultLineup.getList().length) {

                for (int x = 0; x < prefLineupToUse.length; x++) {
                    int salaryId = prefLineupToUse[x];
                    SalaryInfo info = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromSalaryId(salaryId);
                    if (info != null) {
                        SalaryInfo add = info;
                        mDefaultLineup.AddPlayer(add, x, null, false);
                    }
                }
            }

            // "Locked" here means the player is present in the saved builder lineup, which is
            // separate from the projection lock.
            boolean lockedAlready = mDefaultLineup.doesContain(mSalary);
            // A colour of 0 means no tint is applied.
            int mAccentColor2 = lockedAlready ? activity.getColor(UtilityHelper.getColorLightGreenResourceId(activity)) : 0;

            int topControlHeight = 40;
            populateSharedTopcontrolOutlineIconOnly(activity, llOption5, lockedAlready ? R.drawable.v95_icon_lock_locked : R.drawable.v95_icon_unlocked, mAccentColor2, topControlHeight);
            // The like highlight is suppressed when the player is also excluded.
            populateSharedTopcontrolOutlineIconOnly(activity, llOption1, R.drawable.v95_icon_alert_thumbsup, mLiked && !mExcluded ? (UtilityHelper.getAccentColorFromTheme(activity)) : 0, topControlHeight);
            // The exclude highlight shows only when the player is neither liked nor locked into
            // the builder.
            populateSharedTopcontrolOutlineIconOnly(activity, llOption2, R.drawable.v95_icon_exlude, mExcluded && !mLiked && !lockedAlready ? (activity.getColor(R.color.v95_red)) : 0, topControlHeight);

            mTvName = (TextView) llOption3.findViewById(TvNamedId);
            if (lockedAlready)
            {
                // A locked player is always shown at 100% exposure, whatever max exposure is
                // stored.
                lockedMaxExp = 100;
            }
            mTvName.setText(String.format("%d%%", lockedMaxExp));
            mTvName.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            int adjustmentId = R.id.tvAdjustment;
            TextView tvAdjustment = (TextView) mBaseView.findViewById(adjustmentId);
            LineupGenerateOption likePercentBoost = slate.getLineupOptions().findOption(LineupGenerateOption.OptionValue.LikedProjectionBoost);
            // Falls back to a 15% boost when the slate has no liked-projection option.
            int adjustmentPercentage = likePercentBoost != null ? likePercentBoost.getSelectedValue() : 15;
            String adjustmentTextToUse = "";
            int adjustmentColorId = 0;

            // Precedence is locked, then excluded, then liked. When none apply, the text is empty
            // and the background colour is 0.
            if (lockedAlready)
            {
                adjustmentColorId = activity.getColor(UtilityHelper.getColorLightGreenResourceId(activity));
                adjustmentTextToUse = String.format("Player is locked. Will be included in 100%% of lineups");
            }
            else
            if (mExcluded) {
                adjustmentTextToUse = String.format("Player is excluded. Will not be included in optimization");
                adjustmentColorId = activity.getColor(R.color.v95_red);
            }
            else if (mLiked) {
                adjustmentColorId = (UtilityHelper.getAccentColorFromTheme(activity));
                adjustmentTextToUse = String.format("Player is liked, adding %d%% to their projection", adjustmentPercentage);
            }
            tvAdjustment.setText(adjustmentTextToUse);
            tvAdjustment.setBackgroundColor(adjustmentColorId);

        }
        catch (Exception e)
        {
            // Any failure is only logged, which can leave the popup partly updated.
            e.printStackTrace();
        }

    }

    public static void addAlertImages(Context context, SalaryAlertItem alertItem, LinearLayout llAlertImages, SalaryInfo salaryInfo, boolean forQuickGlance)
    {
        // A resource id of 0 or less means this alert has no icon for the player's injury status.
        int mAlertImageRes = alertItem.getAlert().getImageResourceId(salaryInfo.getInjuryStatus());

        if (mAlertImageRes > 0)
        {
            int height = 21;
            // In quick-glance mode the alert's text is drawn next to the icon; otherwise the icon
            // stands alone.
            addImageToLayout(context, llAlertImages, mAlertImageRes, forQuickGlance ? alertItem.getTextNextToIcon() : null, height, !forQuickGlance);
        }
    }

    private static void addImageToLayout(Context context, LinearLayout llAlertImages, int mAlertImageRes
            , String forQuickGlance, int height, boolean firstIteration) {
        // The height is converted from dp to pixels and used for both width and height, so the
        // icon is square.
        int newHeight = (int) UtilityHelper.convertDpToPixel(height, context);
        int color1ResourceId = context.getResources().getColor(UtilityHelper.getColor8ResourceId(context));

        ImageView view = new ImageView(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(newHeight, newHeight);

        view.setImageResource(mAlertImageRes);
        view.setLayoutParams(lp);
        LinearLayout holderLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        holderLayout.setLayoutParams(layoutParams);
        holderLayout.addView(view);
        // The label is limited to one line at 8dp so it fits beside the 21dp icon.
        if (forQuickGlance != null) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setTextAppearance(context, android.R.style.TextAppearance_Small);
            textView.setTextColor(color1ResourceId);

            textView.setText(forQuickGlance);
            textView.setLines(1);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            textView.setGravity(Gravity.TOP);
            holderLayout.addView(textView);
        }

        llAlertImages.addView(holderLayout);
    }

    /**
     * Returns null when the period has no daily matchup. If the matchup type does not fit the
     * sport, the adapter passed in is returned unchanged.
     */
    public static DailyMatchupBaseAdaper setupMatchupAdapter(Context context,
            DailyMatchupBaseAdaper mAdapter, SportPeriod period, SportType mSport)
    {
        DailyMatchupBase base = period.getDailyMatchup();
        DailyMatchupBaseAdaper adapter = null;
        if (base != null) {
            switch (mSport) {
                case Basketball:
                case WNBA:
                // CollegeBasketball gets an adapter here, but populateDaily returns early for it.
                case CollegeBasketball: {
                    if (base != null && base instanceof DailyMatchupBasketballJson) {
                        DailyMatchupBasketballJson dailyMatchupBasketballJson = (DailyMatchupBasketballJson) base;
                        dailyMatchupBasketballJson.mShowingStartersMode = 2;
                        // Name and position filters are cleared so the popup shows the whole
                        // matchup.
                        base.setNameFilter(null);
                        base.setPositionFilter(null);
                        // When setting the slate filter reports false, filtersUpdated is called so
                        // the data is still refiltered.
                        if (!base.setSlateFilter(period.getSelectedSlate()))
                            base.filtersUpdated();
                        mAdapter = new DailyMatchupBasketballAdapter(context, dailyMatchupBasketballJson, mSport);
                    }
                    break;
                }
                case Football:
                case CanadianFootball:
                case CollegeFootball: {
                    if (base != null && base instanceof FootballWeeklyMatchupJson) {
                        if (!base.setSlateFilter(period.getSelectedSlate()))
                            base.filtersUpdated();
                        mAdapter = new DailyMatchupFootballAdapter(context, (FootballWeeklyMatchupJson) base);
                    }

                    break;
                }
                case Baseball: {
                    if (base != null && base instanceof BaseballDailyMatchupJson) {
                        if (!base.setSlateFilter(period.getSelectedSlate()))
                            base.filtersUpdated();
                        mAdapter = new DailyMatchupBaseballAdapterOld(context, (BaseballDailyMatchupJson) base, true);
                    }

                    break;
                }
                default:
                    break;
            }

            if (mAdapter != null) {
                mAdapter.setSportPeriod(period);
                // The callback does nothing, but it is set so the adapter always has one to call.
                mAdapter.setCallback(new DailyMatchupBaseAdaper.ViewClickedInterface()
                {
                    @Override
                    public void onViewClicked()
                    {

                    }

                    @Override
                    public void onStatsPopulated(List<StatInfo> collection, List<String> playerIds)
                    {
                    }

                    @Override
                    public void onStatRecyclerViewCreated(RecyclerView recyclerStatsView) {
                    }

                    @Override
                    public int headerScrollAmount() {
                        return 0;
                    }
                });
            }
            adapter = mAdapter;
        }

        return adapter;
    }

    public static void populateDaily(Context context, LinearLayout llScrollViewDaily, DailyMatchupBaseAdaper adapter, SportPeriod period, ViewGroup container, SalaryInfo mSalary)
    {
        try
        {
            // Cleared first, so an unsupported sport leaves the area empty.
            llScrollViewDaily.removeAllViews();

            boolean supportsDailyMatchup = true;
            switch (period.getSport())
            {
                case Basketball:
                case WNBA:
                case Football:
                case CanadianFootball:
                case CollegeFootball:
                case Baseball:
                {
                    supportsDailyMatchup = true;
                    break;
                }

                default:
                {
                    supportsDailyMatchup = false;
                    break;
                }
            }

            if (!supportsDailyMatchup)
            {
                return;
            }

            View view = null;
            if (adapter != null)
            {
                view = adapter.createView(mSalary, container);
            }

            // A placeholder row is shown when there is no adapter or it builds no view for this
            // player.
            if (view == null)
            {
                LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater2.inflate(R.layout.row_emptyrow, container, false);
                TextView tvEmptyText = (TextView) view.findViewById(R.id.tvEmptyText);

                // supportsDailyMatchup is always true by this point, so the player message is the
                // one shown.
                if (supportsDailyMatchup)
                {
                    tvEmptyText.setText("Daily Matchup data is not available for this player.");
                }
                else
                    tvEmptyText.setText("Daily Matchup data is not available for this sport.");
            }

            if (view != null)
            {
                llScrollViewDaily.addView(view);
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    /**
     * Builds the Help sheet with Glossary and FAQ tabs that each load a web page. It does nothing
     * when createBottomSheet returns null.
     */
    public static void showHelpDialog(Activity activity) {
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_helpbanners, 28);
        if (bottomSheet == null) return;
        DialogObject dialogObject = bottomSheet.getDialogObject();
        dialogObject.setTabSection(true);
        dialogObject.setTitle("Help");
        View baseView = dialogObject.getBaseView();
        final String[] tabNames = {"Glossary", "FAQ"};
        final LinearLayout tabContent1, tabContent2, tabContent3, tabContent4;
        tabContent1 = baseView.findViewById(R.id.tabContent1);
        tabContent2 = baseView.findViewById(R.id.tabContent2);
        tabContent3 = baseView.findViewById(R.id.tabContent3);
        tabContent4 = baseView.findViewById(R.id.tabContent4);
        tabContent1.setVisibility(View.GONE);
        tabContent2.setVisibility(View.VISIBLE);
        tabContent3.setVisibility(View.GONE);
        tabContent4.setVisibility(View.GONE);
        final WebView webViewFAQ = baseView.findViewById(R.id.webViewFAQ);
        final WebView webViewGlossary = baseView.findViewById(R.id.webViewGlossary);
        final WebView webViewSport = baseView.findViewById(R.id.webViewSport);
        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {
                // Starts on tab 0 (Glossary), which matches the initial visibility set above,
                // where tabContent2 is shown.
                bottomSheet.setupSectionTabs(tabNames, 0, 0, null, 0, null, null, false);
                webViewGlossary.loadUrl("https://www.sportsapp.example/SportsGlossary");
            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onFinishedDeploy() {

            }

            @Override
            public void onTabSelected(int newIndex) {
                // Each tab change reloads its page and shows only the container for that tab.
                // tabContent1 and tabContent4 stay hidden in both cases.
                if (newIndex == 0)
                {
                    webViewGlossary.loadUrl("https://www.sportsapp.example/SportsGlossary");
                    tabContent1.setVisibility(View.GONE);
                    tabContent2.setVisibility(View.VISIBLE);
                    tabContent3.setVisibility(View.GONE);
                    tabContent4.setVisibility(View.GONE);
                }
                else if (newIndex == 1)
                {
                    webViewFAQ.loadUrl("https://www.sportsapp.example/FAQ");
                    tabContent1.setVisibility(View.GONE);
                    tabContent2.setVisibility(View.GONE);
                    tabContent3.setVisibility(View.VISIBLE);
                    tabContent4.setVisibility(View.GONE);
                }
                // This callback only runs after the null return above, so bottomSheet is non-null
                // here.
                if (bottomSheet != null)
                    bottomSheet.updateSelectedTab(newIndex);
            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList)
            {
            }
            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDPlayerLoveHateChanged()
            {

            }
            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onViewSelectionMade(int viewId)
            {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFilterSelected(int filterId)
            {

            }

            @Override
            public void onFilterBannerSelected()
            {

            }
            @Override
            public void onFileLocationReceived(Uri fileUri) {

            }

            @Override
            public void onBottomButtonSelected() {

            }
        });
        bottomSheet.show();
    }

    /**
     * The dialog-class sheets below all follow the same pattern: build the sheet with its layout
     * and nav item, return silently when that yields null, otherwise initialize and show it.
     */
    public static void showPerfectLineups(Activity activity)
    {
        final CustomBottomSheet bottomSheet = createBottomSheet(new PerfectLineupsDialog(activity), R.layout.dialog_perfectlineups, NavItemEnum.PerfectLineups);
        if (bottomSheet == null) return;
        bottomSheet.initializeAndDisplay();
    }

    public static void showOwnership(Activity activity)
    {
        final CustomBottomSheet bottomSheet = createBottomSheet(new OwnershipDialog(activity), R.layout.bottom_main_view, NavItemEnum.Ownership);
        if (bottomSheet == null) return;
        bottomSheet.initializeAndDisplay();
    }

    public static void showBestBallDepthCharts(Activity activity)
    {
        final CustomBottomSheet bottomSheet = createBottomSheet(new BestBallDepthChartDialog(activity), R.layout.bottom_main_view, NavItemEnum.BBDepthCharts);
        if (bottomSheet == null) return;
        bottomSheet.initializeAndDisplay();
    }

    public static void showBestBallADPMovers(Activity activity)
    {
        final CustomBottomSheet bottomSheet = createBottomSheet(new BestBallADPMoversDialog(activity), R.layout.bestball_adpmovers_dialog, NavItemEnum.BBADPMovers);
        if (bottomSheet == null) return;
        bottomSheet.initializeAndDisplay();
    }

    public static void showBestBallHeatmap(Activity activity)
    {
        final CustomBottomSheet bottomSheet = createBottomSheet(new BestBallHeatmapDialog(activity), R.layout.bottom_main_view, NavItemEnum.BBGamesHeatMap);
        if (bottomSheet == null) return;
        bottomSheet.initializeAndDisplay();
    }

    public static void showBestBallPlayerDetails(Activity activity, int draftPlayerId)
    {
        final CustomBottomSheet bottomSheet = createBottomSheet(new BestBallPlayerDetailsDialog(activity, draftPlayerId), R.layout.bestball_playerdetails, NavItemEnum.BestBall);
        if (bottomSheet == null) return;
        bottomSheet.initializeAndDisplay();
    }

    /**
     * Shows the players from the selected slate that have scores entered, most points first.
     * Tapping a row opens that player's drawer.
     */
    public static void showLiveScoring(final Activity activity) {
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 30);
        if (bottomSheet == null) return;
        DialogObject dialogObject = bottomSheet.getDialogObject();
        dialogObject.setTitle("Live Scoring");
        View baseView = dialogObject.getBaseView();
        final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
        final FrameLayout flContent = baseView.findViewById(R.id.flContent);
        // Create the list view and bind the adapter
        final RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        final SalaryRecyclerAdapter mLiveScoreAdapter = new SalaryRecyclerAdapter(activity, false);
        mLiveScoreAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {

            @Override
            public void onStatsPopulated(List<StatInfo> statInfoList)
            {

            }

            @Override
            public void onSalaryItemAdded(SalaryInfo salaryInfo)
            {

            }

            @Override
            public void onSalaryItemRemoved()
            {

            }

            @Override
            public void onItemClicked(int position, SalaryInfo salaryInfo)
            {
                // The fourth argument is true only on this live-scoring path; the other overloads
                // pass false.
                showPlayerBottomDrawer(activity, salaryInfo, false, true, null);
            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView recyclerView)
            {

            }
        });
        rv.setAdapter(mLiveScoreAdapter);
        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {
                bottomSheet.setupSectionTabs(null, 0, 0, null, 0, null, null, false);
                loadingDialog.setVisibility(View.VISIBLE);
                // flContent is sized to the sheet's display height before data arrives, so the
                // sheet opens at full size with the spinner showing.
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomSheet.mDisplayHeight);
                flContent.setLayoutParams(parms);
            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onFinishedDeploy() {
                // Any failure while loading, such as no selected period or slate, is reported. The
                // loading spinner then stays visible because the hide call is skipped.
                try
                {
                    List<SalaryInfo> dataList = new ArrayList<>();

                    SlateJson slateJson = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
                    List<SalaryInfo> salaryInfoList = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryListForSlate(slateJson, false);
                    List<SalaryInfo> liveScoreList = new ArrayList<>();
                    for (SalaryInfo salaryInfo : salaryInfoList)
                    {
                        ScoreEnteredStatus status = salaryInfo.getScoreStatus();
                        // Players whose score status is None are left out, so the live list only
                        // holds players that have a score entered.
                        if (status == ScoreEnteredStatus.None)
                            continue;
                        liveScoreList.add(salaryInfo);
                    }

                    dataList.addAll(liveScoreList);
                    // Sorts highest scored points first; ties fall back to higher projection, and
                    // only a tie on both returns 0. For example, scored 20 ranks above 15, and two
                    // players on 12 order by projected 18 before 14. Collections.sort is stable,
                    // so full ties keep the slate order.
                    Collections.sort(dataList, new Comparator<SalaryInfo>()
                            {
                                @Override
                                public int compare(SalaryInfo si1, SalaryInfo si2)
                                {
                                    if (si1.getScored() > si2.getScored())
                                        return -1;
                                    else if (si1.getScored() < si2.getScored())
                                        return 1;

                                    if (si1.getProjected() > si2.getProjected())
                                        return -1;
                                    else if (si1.getProjected() < si2.getProjected())
                                        return 1;

                                    return 0;
                                }
                            }
                    );
                    // The adapter is cleared before adding, so each deploy replaces the list
                    // rather than appending to it.
                    mLiveScoreAdapter.clear();
                    mLiveScoreAdapter.addCollection(dataList);
                    mLiveScoreAdapter.setPeriod(slateJson.getSportPeriod());
                    // salaryView = 1 is set before notifyDataSetChanged so the rebind uses it.
                    mLiveScoreAdapter.salaryView = 1;
                    mLiveScoreAdapter.notifyDataSetChanged();

                    loadingDialog.setVisibility(View.GONE);

                    // An empty live list, such as before games begin, swaps the recycler for the
                    // no-content panel with its explanatory text.
                    if (dataList.size() == 0)
                    {
                        rv.setVisibility(View.GONE);

                        LinearLayout llNoContent = baseView.findViewById(R.id.llNoContent);
                        TextView tvNoContent1 = baseView.findViewById(R.id.tvNoContent1);
                        TextView tvNoContent2 = baseView.findViewById(R.id.tvNoContent2);
                        ImageView ivNoContent = baseView.findViewById(R.id.ivNoContent);
                        llNoContent.setVisibility(View.VISIBLE);
                        tvNoContent1.setText("The live data for this period is not yet available. Check back shortly after games begin!");
                        tvNoContent2.setText("You can also view leaderboards for other periods by changing the period/slate/sport");
                    }
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onTabSelected(int newIndex)
            {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList)
            {
            }
            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDPlayerLoveHateChanged()
            {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onViewSelectionMade(int viewId)
            {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFilterSelected(int filterId)
            {

            }

            @Override
            public void onFilterBannerSelected()
            {

            }

            @Override
            public void onFileLocationReceived(Uri fileUri) {

            }

            @Override
            public void onBottomButtonSelected() {

            }
        });
        bottomSheet.show();
    }

    /**
     * Shows the selected period's prop wagers with a win/loss/push summary and a summary of final
     * line results.
     */
    public static void showMyPropPicks(Activity activity) {
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 31);
        if (bottomSheet == null) return;
        DialogObject dialogObject = bottomSheet.getDialogObject();
        dialogObject.setTitle("My Picks");
        View baseView = dialogObject.getBaseView();
        final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
        final FrameLayout flContent = baseView.findViewById(R.id.flContent);
        // Create the list view and bind the adapter
        final RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        final PlayerPropsAdapter mMyPicksAdapter = new PlayerPropsAdapter(activity);
        // Every stat RecyclerView the adapter creates gets these two shared listeners, so all rows
        // react to scrolls and touches together.
        final SyncedRecyclerStatScrollListener onScrollListener = new SyncedRecyclerStatScrollListener(mMyPicksAdapter, rv);
        final SyncedRecyclerItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(mMyPicksAdapter);
        mMyPicksAdapter.setItemClickedCallback(new PlayerPropsAdapter.PropItemClickedCallback()
        {
            @Override
            public void onItemClicked(int position, SalaryInfo salaryInfo)
            {
                // The prop is looked up by adapter position, so it must come from the same adapter
                // whose row was tapped.
                SportPropWagerJson prop = mMyPicksAdapter.getPropAtIndex(position);
                showPlayerPropBottomDrawer(activity, salaryInfo, prop);
            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView recyclerView)
            {
                recyclerView.addOnItemTouchListener(itemTouchListener);
                recyclerView.addOnScrollListener(onScrollListener);
            }
        });
        rv.setAdapter(mMyPicksAdapter);
        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {
                bottomSheet.setupSectionTabs(null, 0, 0, null, 0, null, null, false);
                loadingDialog.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomSheet.mDisplayHeight);
                flContent.setLayoutParams(parms);
            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onFinishedDeploy() {
                try
                {
                    SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
                    List<SportPropWagerJson> sportPropWagerJsonList = sportPeriod.getAdjustedPropWagers();
                    mMyPicksAdapter.addPropItems(sportPropWagerJsonList);
                    String propsWonLost = "";
                    String finalWinsLosses = "";
                    // This null check only guards the tallies. getAdjustedPropWagers was already
                    // called on sportPeriod above, so a null period throws before this point and
                    // is reported by the catch.
                    if (sportPeriod != null)
                    {
                        int wins = 0;
                        int losses = 0;
                        int wash = 0;
                        int overs = 0;
                        int unders = 0;
                        int washes = 0;

                        for (SportPropWagerJson sportPropWagerJson : sportPropWagerJsonList)
                        {
                            SportPropWagerResultEnum result = sportPropWagerJson.getOverUnderStatus(sportPeriod);
                            // Wagers without results yet, or marked Cancelled or DidNotPlay, count
                            // toward neither the pick tallies nor the final tallies. They are
                            // still in the list, so the no-content panel stays hidden while only
                            // such wagers exist.
                            if (!sportPropWagerJson.resultsReady() || sportPropWagerJson.getLineResult() == SportPropWagerResultEnum.Cancelled || sportPropWagerJson.getLineResult() == SportPropWagerResultEnum.DidNotPlay)
                                continue;
                            // A pick wins when the line result matches the status
                            // getOverUnderStatus gives for this period. A Wash result that does
                            // not match counts as a push, and any other mismatch counts as a loss.
                            if (sportPropWagerJson.getLineResult() == result)
                                wins++;
                            else if (sportPropWagerJson.getLineResult() == SportPropWagerResultEnum.Wash)
                                wash++;
                            else
                                losses++;

                            // These tallies count what the line itself finished at (Over, Under or
                            // Wash), whatever side was picked, and feed the "Final:" line.
                            if (sportPropWagerJson.getLineResult() == SportPropWagerResultEnum.Over)
                                overs++;
                            if (sportPropWagerJson.getLineResult() == SportPropWagerResultEnum.Under)
                                unders++;
                            if (sportPropWagerJson.getLineResult() == SportPropWagerResultEnum.Wash)
                                washes++;
                        }

                        // The parts join with ", " only after a non-empty earlier part, so zero
                        // counts drop out cleanly. For example, 3 wins, 0 losses and 1 wash give
                        // "3 Wins, 1 Pushes".
                        if (wins > 0)
                            propsWonLost += String.format("%d Wins", wins);
                        if (losses > 0)
                            propsWonLost += String.format("%s%d Losses", propsWonLost.length() > 0 ? ", " : "", losses);
                        if (wash > 0)
                            propsWonLost += String.format("%s%d Pushes", propsWonLost.length() > 0 ? ", " : "", wash);

                        if (overs > 0)
                            finalWinsLosses += String.format("%d Over", overs);
                        if (unders > 0)
                            finalWinsLosses += String.format("%s%d Under", finalWinsLosses.length() > 0 ? ", " : "", unders);
                        if (washes > 0)
                            finalWinsLosses += String.format("%s%d Push", finalWinsLosses.length() > 0 ? ", " : "", washes);

                    }
                    // The label is only added when some tally was non-zero, so an empty period
                    // passes an empty result string to the adapter.
                    if (propsWonLost.length() > 0)
                        propsWonLost = "Pick Results: " + propsWonLost;
                    // The newline is only inserted when a "Pick Results" line precedes it, so a
                    // "Final:" line never starts with a blank line. For example, "Pick Results: 2
                    // Wins\nFinal: 2 Over".
                    if (finalWinsLosses.length() > 0) {
                        String newLine = propsWonLost.length() > 0 ? "\n" : "";
                        propsWonLost += newLine + "Final: " + finalWinsLosses;
                    }
                    mMyPicksAdapter.setResultString(propsWonLost);
                    mMyPicksAdapter.notifyDataSetChanged();
                    loadingDialog.setVisibility(View.GONE);

                    // An empty wager list hides the recycler and shows the no-content panel
                    // instead. The result string was already set to empty above.
                    if (sportPropWagerJsonList.size() == 0)
                    {
                        rv.setVisibility(View.GONE);

                        LinearLayout llNoContent = baseView.findViewById(R.id.llNoContent);
                        TextView tvNoContent1 = baseView.findViewById(R.id.tvNoContent1);
                        TextView tvNoContent2 = baseView.findViewById(R.id.tvNoContent2);
                        ImageView ivNoContent = baseView.findViewById(R.id.ivNoContent);
                        llNoContent.setVisibility(View.VISIBLE);
                        tvNoContent1.setText("Your picks appear here for easy tracking.");
                        tvNoContent2.setText("Swipe left or right on a player to vote!");
                    }
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onTabSelected(int newIndex)
            {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList)
            {
            }
            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDPlayerLoveHateChanged()
            {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onViewSelectionMade(int viewId)
            {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFilterSelected(int filterId)
            {

            }

            @Override
            public void onFilterBannerSelected()
            {

            }

            @Override
            public void onFileLocationReceived(Uri fileUri) {

            }

            @Override
            public void onBottomButtonSelected() {

            }
        });
        bottomSheet.show();
    }

    /**
     * These overloads all delegate to the five-argument form; only this one passes a prop.
     * goToChat defaults to false.
     */
    public static void showPlayerPropBottomDrawer(Activity activity, final SalaryInfo salaryInfo, SportPropWagerJson prop)
    {
        showPlayerBottomDrawer(activity, salaryInfo, false, false, prop);
    }

    public static void showPlayerBottomDrawer(Activity activity, final SalaryInfo salaryInfo)
    {
        showPlayerBottomDrawer(activity, salaryInfo, false, false, null);
    }

    public static void showPlayerBottomDrawer(Activity activity, final SalaryInfo salaryInfo, final boolean goToChat)
    {
        showPlayerBottomDrawer(activity, salaryInfo, goToChat, false, null);
    }


    /**
     * Builds and shows the player detail bottom sheet: a tabbed pager, a Like/Exclude/Adjust
     * spinner, and controls for exposure, projection and the builder lineup. A null salary returns
     * before any vibration or UI work.
     */
    public static void showPlayerBottomDrawer(Activity activity, SalaryInfo playerSalary, boolean initiallyOpenChat, boolean showLoveExclude, SportPropWagerJson playerProp) {
        if(playerSalary == null)
            return;

        VibrationHelper.vibratePhone(activity);

        // createBottomSheet can return null, and then nothing is shown, so every later step relies
        // on this check.
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.playerrowdetails, 3);

        if (bottomSheet == null) {
            return;
        }

        // ADJUST_RESIZE shrinks the sheet when the keyboard opens, so a focused input on a page is
        // not hidden under the keyboard.
        bottomSheet.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final DialogObject addedDialog = bottomSheet.getDialogObject();
        final View baseView = addedDialog.getBaseView();
        baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        RecyclerView recyclerView = baseView.findViewById(R.id.recyclerViewSingle);

        SalaryRecyclerAdapter recyclerAdapter = new SalaryRecyclerAdapter(activity, true);
        recyclerAdapter.salaryView = 1;

        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager2);
        recyclerView.setAdapter(recyclerAdapter);

        ViewPager2 playerDetailsPager = baseView.findViewById(R.id.playerDetailsPager);
        // The pager's pages are removed by hand in onDismissCompleted, so it must not save or
        // restore state through the parent hierarchy. Otherwise stale pages could come back.
        playerDetailsPager.setSaveFromParentEnabled(false);

        // Pages pass focus changes here so the sheet can reconfigure itself while an input has
        // focus. Every tab click forces this back to false.
        View.OnFocusChangeListener handleFocusChange = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                bottomSheet.forceDialogSetup(b);
            }
        };

        final PlayerDetailsPagerAdapter playerDetailsPagerAdapter = new PlayerDetailsPagerAdapter((FragmentActivity) activity, playerSalary, playerProp, recyclerAdapter, handleFocusChange);
        playerDetailsPager.setAdapter(playerDetailsPagerAdapter);
        // Swiping is off, so pages change only through the tab views and the TabLayout below.
        playerDetailsPager.setUserInputEnabled(false);
        addedDialog.setPlayerDetailsPagerAdapter(playerDetailsPagerAdapter);

        addedDialog.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {

                bottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

                // (drawer width - 155dp) / 2. For example, a 1080 px drawer at density 2.75 gives
                // (1080 - 426.25) = 653 after the cast, then 653 / 2 = 326 px per increment
                // control. This runs on deploy, so the drawer has its measured width here. The
                // same value computed before show() can come out 0.
                int halfDrawerWidth = (int)(bottomSheet.drawerContent.getWidth() - UtilityHelper.convertDpToPixel(155, activity)) / 2;

                final LinearLayout listItemMaxExp = (LinearLayout) baseView.findViewById(R.id.buttonOption3);
                final LinearLayout listItemProj = (LinearLayout) baseView.findViewById(R.id.buttonOption4);

                // The "100%" and "50.2" labels are placeholders. They are overwritten just below
                // with the player's real values.
                populateSharedTopcontrolIncrementOutline(activity, listItemMaxExp, "100%", "Max Exposure", R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20, halfDrawerWidth);
                populateSharedTopcontrolIncrementOutline(activity, listItemProj, "50.2", "Projection", R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20, halfDrawerWidth);

                // A locked projection wins over the raw one, so the label shows what the increment
                // buttons below will start from.
                double externalProjection = playerSalary.isProjLocked() ? playerSalary.getLockedProjection() : playerSalary.getRawProjected();
                int maxExposure = playerSalary.getLockedMaxExp();
                TextView textView = listItemMaxExp.findViewById(R.id.tvName);

                textView.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
                textView.setText( String.format("%d%%", maxExposure) );

                playerSalary.getLockedProjection();
                playerSalary.getLocked();

                textView = listItemProj.findViewById(R.id.tvName);
                textView.setText( String.format("%.2f", externalProjection) );

                final TabLayout tabs = (TabLayout) baseView.findViewById(R.id.mPlayerTabLayout);

                // Below 414dp of drawer width the tabs scroll instead of being squeezed into fixed
                // equal widths.
                if((int) UtilityHelper.convertDpToPixel(414, activity) > bottomSheet.drawerContent.getWidth()) {
                    tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabs.setTabMode(TabLayout.MODE_FIXED);
                }
            }

            @Override
            public void onFinishedDeploy() {
                // The detailed stats query runs on the app executor, off the UI thread, once the
                // sheet has finished opening.
                SharedApp.getAppExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        PlayerDatabase.getInstance().queryDetailedPlayerStats(addedDialog.getSalary());
                    }
                });
            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFilterSelected(int selectedFilter) {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onDismissCompleted() {
                // The chat page's repeating task is stopped before its fragment is removed, so it
                // does not keep running after the sheet is gone.
                if(playerDetailsPagerAdapter.getChatFrag() != null) {
                    ((PlayerDetailsChatFragment)playerDetailsPagerAdapter.getChatFrag()).stopRepeatingTask();
                }

                // Every page fragment the adapter created is removed in a single transaction. The
                // next sheet then builds fresh pages instead of finding old ones in the activity's
                // fragment manager. Null pages were never created and are skipped.
                FragmentTransaction ft = ((FragmentActivity)activity).getSupportFragmentManager().beginTransaction();
                if (playerDetailsPagerAdapter.getProjFrag() != null) {
                    ft.remove((Fragment) playerDetailsPagerAdapter.getProjFrag());
                }
                if (playerDetailsPagerAdapter.getPropFrag() != null) {
                    ft.remove((Fragment) playerDetailsPagerAdapter.getPropFrag());
                }
                if (playerDetailsPagerAdapter.getNewsFrag() != null) {
                    ft.remove((Fragment) playerDetailsPagerAdapter.getNewsFrag());
                }
                if (playerDetailsPagerAdapter.getChatFrag() != null) {
                    ft.remove((Fragment) playerDetailsPagerAdapter.getChatFrag());
                }
                if (playerDetailsPagerAdapter.getStatsFrag() != null) {
                    ft.remove((Fragment) playerDetailsPagerAdapter.getStatsFrag());
                }
                if (playerDetailsPagerAdapter.getMatchupFrag() != null) {
                    ft.remove((Fragment) playerDetailsPagerAdapter.getMatchupFrag());
                }

                ft.commit();
            }

            @Override
            public void onTabSelected(int index) {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onViewSelectionMade(int selectedViewId) {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {

            }
        });

        // The salary is stored on the dialog before the deploy callbacks run, since
        // onFinishedDeploy reads it back from the dialog.
        addedDialog.setSalary(playerSalary);

        Resources res = activity.getResources();

        final Spinner spinnerOptions = baseView.findViewById(R.id.spinnerOptions);
        String[] adjustBuilderOptions = new String[]{"Like", "Exclude", "Adjust", "Cancel"};

        // With showLoveExclude the list is Like/Exclude/Cancel. Otherwise it is
        // Like/Exclude/Adjust/Cancel. In both cases Cancel is last.
        spinnerOptions.setAdapter(showLoveExclude ? new GenericSpinnerAdapter(new String[]{"Like", "Exclude", "Cancel"}) : new GenericSpinnerAdapter(adjustBuilderOptions));
        // Cancel is preselected without animation before the listener is attached, so this first
        // selection triggers no action.
        spinnerOptions.setSelection(showLoveExclude ? 2 : adjustBuilderOptions.length - 1, false);

        spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 toggle Love and Hate in both lists. Selecting the active state
                // again clears it to None.
                if (position == 0) {
                    try {
                        if (playerSalary == null) {
                            return;
                        }

                        // Love/Hate needs a logged-in, subscribed user. Otherwise only a toast is
                        // shown.
                        if (!WebRequests.getIsLoggedIn() || !PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                            UtilityHelper.showCustomToast(activity, "You must be a LineStar premium member to Love or Hate players.");
                        } else {
                            PlayerDatabase.getInstance().setPlayerLoveHate(playerSalary, playerSalary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Love, true);
                        }
                        // The spinner is reset to Cancel after each action, so picking the same
                        // option again fires a new selection.
                        spinnerOptions.setSelection(showLoveExclude ? 2 : adjustBuilderOptions.length - 1, false);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                } else if (position == 1) {
                    try {
                        if (playerSalary == null) {
                            return;
                        }

                        if (!WebRequests.getIsLoggedIn() || !PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                            UtilityHelper.showCustomToast(activity, "You must be a LineStar premium member to Love or Hate players.");
                        } else {
                            PlayerDatabase.getInstance().setPlayerLoveHate(playerSalary, playerSalary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Hate, true);
                        }
                        spinnerOptions.setSelection(showLoveExclude ? 2 : adjustBuilderOptions.length - 1, false);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                } else if (position == 2) {
                    // Position 2 is Cancel in the three-item list, so it opens the adjust dialog
                    // only in the four-item list.
                    if(!showLoveExclude) {
                        showAdjustProjections(activity, playerSalary);
                    }

                    spinnerOptions.setSelection(showLoveExclude ? 2 : adjustBuilderOptions.length - 1, false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final TabLayout playerTabLayout = baseView.findViewById(R.id.mPlayerTabLayout);

        // Tab tags are pager page indices, not tab positions. For example, "Stats" sits at tab 1
        // but opens page 4, and "Props" at tab 4 opens page 1. The tab listener relies on every
        // tab carrying an Integer tag.
        final TabLayout.Tab tab1 = playerTabLayout.getTabAt(0);
        tab1.setText("Info");
        tab1.setTag(0);

        final TabLayout.Tab tab7 = playerTabLayout.getTabAt(1);
        tab7.setText("Stats");
        tab7.setTag(4);

        final TabLayout.Tab tab5 = playerTabLayout.getTabAt(2);
        tab5.setText("Matchup");
        tab5.setTag(5);

        final TabLayout.Tab tab4 = playerTabLayout.getTabAt(3);
        tab4.setText("News");
        tab4.setTag(2);

        final TabLayout.Tab tab3 = playerTabLayout.getTabAt(4);
        tab3.setText("Props");
        tab3.setTag(1);

        final TabLayout.Tab tab6 = playerTabLayout.getTabAt(5);
        tab6.setText(String.format("Chat"));
        tab6.setTag(3);

        final int whiteColor = res.getColor(R.color.fscLineStar_white);
        final int grayColor = res.getColor(R.color.v95_gray3);

        final LinearLayout tab1View = baseView.findViewById(R.id.tabSummary);
        final LinearLayout tab2View = baseView.findViewById(R.id.tabProps);
        final LinearLayout tab4View = baseView.findViewById(R.id.tabChat);
        final LinearLayout tab3View = baseView.findViewById(R.id.tabNews);
        final LinearLayout tab5View = baseView.findViewById(R.id.tabDFS5);
        final LinearLayout tab6View = baseView.findViewById(R.id.tabDFS6);

        final TextView tvName1 = tab1View.findViewById(R.id.tvName);
        final TextView tvName2 = tab2View.findViewById(R.id.tvName);
        final TextView tvName3 = tab3View.findViewById(R.id.tvName);
        final TextView tvName4 = tab4View.findViewById(R.id.tvName);
        final TextView tvName5 = tab5View.findViewById(R.id.tvName);
        final TextView tvName6 = tab6View.findViewById(R.id.tvName);

        tvName1.setText("Info");
        tvName2.setText("Stats");
        tvName3.setText("News");
        tvName4.setText("Chat");
        tvName5.setText("Matchup");
        tvName6.setText("Props");

        int chatCount = playerSalary.getCommentCount();
        String comments = String.format(" (%d)", chatCount);
        tvName4.setText( String.format("Chat%s", chatCount > 0 ? comments : "") );

        // " (n)" is appended only when there are comments. Zero shows just "Chat".
        tab6.setText( String.format("Chat%s", chatCount > 0 ? comments : ""));

        final View vHighlight1 = tab1View.findViewById(R.id.vHighlight);
        final View vHighlight2 = tab2View.findViewById(R.id.vHighlight);
        final View vHighlight3 = tab3View.findViewById(R.id.vHighlight);
        final View vHighlight4 = tab4View.findViewById(R.id.vHighlight);
        final View vHighlight5 = tab5View.findViewById(R.id.vHighlight);
        final View vHighlight6 = tab6View.findViewById(R.id.vHighlight);

        vHighlight5.setVisibility(View.GONE);
        vHighlight6.setVisibility(View.GONE);

        // The initial page is 3 (chat) when opened for chat, 1 when a prop was passed, otherwise
        // 0. This matches the setCurrentItem calls further down.
        int selectedTabIndex = 0;

        if(initiallyOpenChat) {
            selectedTabIndex = 3;
        } else if(playerProp != null) {
            selectedTabIndex = 1;
        }

        // Only the first four tab views take part in highlighting. Highlights 5 and 6 were hidden
        // above.
        handleTabHightlight(selectedTabIndex, whiteColor, grayColor, vHighlight1, vHighlight2, vHighlight3, vHighlight4, tvName1, tvName2, tvName3, tvName4);

        ViewHelper.getDialogScreenHeight(activity);
        UtilityHelper.convertDpToPixel(135, activity);

        tab1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click clears the forced keyboard setup before switching page without a
                // scroll animation.
                bottomSheet.forceDialogSetup(false);

                playerDetailsPager.setCurrentItem(0, false);
                VibrationHelper.vibratePhone(activity);

                handleTabHightlight(0, whiteColor, grayColor, vHighlight1, vHighlight2, vHighlight3, vHighlight4, tvName1, tvName2, tvName3, tvName4);
            }
        });

        tab2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.forceDialogSetup(false);

                playerDetailsPager.setCurrentItem(1, false);
                VibrationHelper.vibratePhone(activity);

                handleTabHightlight(1, whiteColor, grayColor, vHighlight1, vHighlight2, vHighlight3, vHighlight4, tvName1, tvName2, tvName3, tvName4);
            }
        });

        tab3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.forceDialogSetup(false);

                playerDetailsPager.setCurrentItem(2, false);
                VibrationHelper.vibratePhone(activity);

                handleTabHightlight(2, whiteColor, grayColor, vHighlight1, vHighlight2, vHighlight3, vHighlight4, tvName1, tvName2, tvName3, tvName4);
            }
        });

        tab4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.forceDialogSetup(false);

                playerDetailsPager.setCurrentItem(3, false);
                VibrationHelper.vibratePhone(activity);

                handleTabHightlight(3, whiteColor, grayColor, vHighlight1, vHighlight2, vHighlight3, vHighlight4, tvName1, tvName2, tvName3, tvName4);
            }
        });

        if(initiallyOpenChat) {
            playerDetailsPager.setCurrentItem(3, false);

            // The chat tab is selected 250 ms later, after layout, which also runs the tab
            // listener. Any failure there is ignored, and the pager is already on page 3.
            playerTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        playerTabLayout.selectTab(tab6, true);
                    }catch(Exception ex){

                    }
                }
            }, 250);
        }else if(playerProp != null){
            playerDetailsPager.setCurrentItem(1, false);
        }

        playerTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is unboxed to an int, so a tab without a tag would throw here.
                int tabSelected = (int) tab.getTag();

                bottomSheet.forceDialogSetup(false);

                playerDetailsPager.setCurrentItem(tabSelected, false);
                VibrationHelper.vibratePhone(activity);

                handleTabHightlight(tabSelected, whiteColor, grayColor, vHighlight1, vHighlight2, vHighlight3, vHighlight4, tvName1, tvName2, tvName3, tvName4);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        int textColor = UtilityHelper.getColor4FromTheme(activity);

        playerTabLayout.setTabTextColors(textColor, activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
        playerTabLayout.setSelectedTabIndicatorColor(UtilityHelper.getAccentColorFromTheme(activity));

        final LinearLayout buttonOption1 = baseView.findViewById(R.id.buttonOption1);
        final LinearLayout buttonOption2 = baseView.findViewById(R.id.buttonOption2);
        final LinearLayout buttonOption3 = baseView.findViewById(R.id.buttonOption3);
        final LinearLayout buttonOption4 = baseView.findViewById(R.id.buttonOption4);
        final LinearLayout buttonOption5 = baseView.findViewById(R.id.buttonOption5);

        final TextView tvOption1 = buttonOption1.findViewById(R.id.tvName);
        final TextView tvOption2 = buttonOption2.findViewById(R.id.tvName);
        final TextView tvOption3 = buttonOption3.findViewById(R.id.tvName);
        final TextView tvOption4 = buttonOption4.findViewById(R.id.tvName);
        final TextView tvOption5 = buttonOption5.findViewById(R.id.tvName);
        buttonOption1.findViewById(R.id.vHighlight);
        buttonOption2.findViewById(R.id.vHighlight);
        buttonOption3.findViewById(R.id.vHighlight);
        buttonOption4.findViewById(R.id.vHighlight);
        buttonOption5.findViewById(R.id.vHighlight);

        tvOption1.setText("Exclude");
        tvOption2.setText("Like");
        tvOption3.setText("Edit Proj");

        // The adjust step is a percentage of the raw projection, with a minimum of 0.50 FP. For
        // example, 10% of 20.0 gives 2.00, while 2% of 15.0 gives 0.30, which is raised to 0.50.
        double percentMod = PrefSingleton.getInstance().getAdjustProjectionPercentage();
        double projAdjust = percentMod * 0.01 * playerSalary.getRawProjected();

        if(projAdjust < 0.50) {
            projAdjust = 0.50;
        }

        tvOption4.setText( String.format("-%.2f FP", projAdjust) );
        tvOption5.setText( String.format("+%.2f FP", projAdjust) );

        tvOption1.setTextColor(whiteColor);
        tvOption2.setTextColor(whiteColor);
        tvOption3.setTextColor(whiteColor);
        tvOption4.setTextColor(whiteColor);
        tvOption5.setTextColor(whiteColor);

        Rect displayRect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRect);

        // Computed before show(), so the drawer width may not be measured yet. The deploy callback
        // recomputes it and repopulates the controls.
        int halfDrawerWidth = (int)(bottomSheet.drawerContent.getWidth() - UtilityHelper.convertDpToPixel(155, activity)) / 2;
        // The icons are set on options 1 and 2 here, but the click handlers below make option 1
        // Love and option 2 Exclude. The handlers decide the behavior.
        populateSharedTopcontrolOutlineIconOnly(activity, buttonOption1, R.drawable.v95_icon_alert_thumbsup, 0, 40);
        populateSharedTopcontrolOutlineIconOnly(activity, buttonOption2, R.drawable.v95_icon_exlude, 0, 40);
        populateSharedTopcontrolOutlineIconOnly(activity, buttonOption5, R.drawable.v95_icon_unlocked, 0, 40);
        populateSharedTopcontrolIncrementOutline(activity, buttonOption3, "100%", "Max Exposure", R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20, halfDrawerWidth);
        populateSharedTopcontrolIncrementOutline(activity, buttonOption4, "50.2", "Projection", R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20, halfDrawerWidth);

        LinearLayout rightIncView = (LinearLayout)buttonOption4.findViewById(R.id.llRightInc);
        LinearLayout leftIncView = (LinearLayout)buttonOption4.findViewById(R.id.llLeftInc);
        LinearLayout centerView = buttonOption4.findViewById(R.id.llCenter);

        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(activity);
                showAdjustProjections(activity, playerSalary);
            }
        });

        rightIncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerSalary.getUserMod();

                // The step starts from the locked projection if there is one, but its size always
                // comes from the raw projection. For example, locked 22.0 with raw 20.0 at 10%
                // locks the value at 24.0.
                double percentMod = PrefSingleton.getInstance().getAdjustProjectionPercentage() * 0.01;
                double projectedPoints = playerSalary.isProjLocked() ? playerSalary.getLockedProjection() : playerSalary.getRawProjected();
                double projAdjust = percentMod * playerSalary.getRawProjected();

                if(projAdjust < 0.50) {
                    projAdjust = 0.50;
                }

                PlayerDatabase.getInstance().setProjectionLock(playerSalary, projectedPoints + projAdjust, true);
            }
        });

        leftIncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerSalary.getUserMod();

                double percentMod = PrefSingleton.getInstance().getAdjustProjectionPercentage() * 0.01;
                double projectedPoints = playerSalary.isProjLocked() ? playerSalary.getLockedProjection() : playerSalary.getRawProjected();
                double projAdjust = percentMod * playerSalary.getRawProjected();

                if(projAdjust < 0.50) {
                    projAdjust = 0.50;
                }

                // No lower bound is applied here, so repeated taps can push the value below zero.
                PlayerDatabase.getInstance().setProjectionLock(playerSalary,projectedPoints - projAdjust, true);
            }
        });

        rightIncView = (LinearLayout)buttonOption3.findViewById(R.id.llRightInc);
        leftIncView = (LinearLayout)buttonOption3.findViewById(R.id.llLeftInc);
        centerView = buttonOption3.findViewById(R.id.llCenter);

        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exposure edits are refused for players in a locked lineup.
                if(!playerSalary.isPlayerLineupLocked()) {
                    VibrationHelper.vibratePhone(activity);
                    showAdjustExposures(activity, playerSalary);
                } else {
                    UtilityHelper.showCustomToast(activity, "Cannot change exposure of locked players!");
                }
            }
        });

        rightIncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!playerSalary.isPlayerLineupLocked()) {
                    playerSalary.getUserMod();
                    int maxExp = playerSalary.getLockedMaxExp();

                    // Max exposure moves in steps of 25. No range limit is applied in this method.
                    PlayerDatabase.getInstance().setMaxExpLock(playerSalary, maxExp + 25, true);
                } else {
                    UtilityHelper.showCustomToast(activity, "Cannot change exposure of locked players!");
                }
            }
        });

        leftIncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!playerSalary.isPlayerLineupLocked()) {
                    playerSalary.getUserMod();
                    int maxExp = playerSalary.getLockedMaxExp();

                    PlayerDatabase.getInstance().setMaxExpLock(playerSalary, maxExp - 25, true);
                } else {
                    UtilityHelper.showCustomToast(activity, "Cannot change exposure of locked players!");
                }
            }
        });

        buttonOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(activity);

                PlayerDatabase.getInstance().setPlayerLoveHate(playerSalary, playerSalary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Love, true);
            }
        });

        buttonOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(activity);

                if(!playerSalary.isPlayerLineupLocked()) {
                    // Exclusion is stored as max exposure 0. Toggling restores it to 100 and
                    // clears the Love/Hate status, or sets 0 and marks Hate.
                    boolean wasExcluded = playerSalary.getLockedMaxExp() == 0;

                    playerSalary.setMaxExpLock(wasExcluded ? 100 : 0);
                    PlayerDatabase.getInstance().setPlayerLoveHate(playerSalary, wasExcluded ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Hate, true);
                } else {
                    UtilityHelper.showCustomToast(activity, "Cannot exclude locked players!");
                }

            }
        });

        buttonOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }

        });

        buttonOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        buttonOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    VibrationHelper.vibratePhone(activity);
                    // The player's period requirements are preferred. If they are null, the
                    // slate's lineup requirements are used instead.
                    List<PositionRequirement> PR = playerSalary.getPeriod().getPositionRequirements();

                    SlateJson slateJson = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
                    Lineup lineup = new Lineup(PlayerDatabase.getInstance().getSelectedPeriod(), slateJson);
                    lineup.setName("Builder Premade");

                    // Restore the saved builder lineup for this slate
                    int[] loadedBuilder = SharedSportHelper.loadLineupBuilder(slateJson.mId);
                    // The saved builder is restored only when its length equals the lineup's slot
                    // count. Saved ids with no matching salary leave their slot empty.
                    if (loadedBuilder != null) {
                        if (loadedBuilder.length == lineup.getList().length) {
                            for (int counter = 0; counter < loadedBuilder.length; counter++) {
                                int binaryValue = loadedBuilder[counter];
                                SalaryInfo salaryInfo = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromSalaryId(binaryValue);

                                if (salaryInfo != null) {
                                    lineup.AddPlayer(salaryInfo, counter, null, true);
                                }
                            }
                        }
                    }

                    if (PR == null) {
                        PR = slateJson.LineupRequirements;
                    }

                    String failedLowPosition = "";

                    // The button toggles: a player already in the builder is removed and their
                    // exposure lock is reset to 100.
                    if(lineup.doesContain(playerSalary)) {
                        lineup.removePlayer(playerSalary);

                        PlayerDatabase.getInstance().setMaxExpLock(playerSalary, 100, true);
                    } else {
                        String warning = "";
                        boolean addedSalary = false;
                        boolean allSlotsFilled = true;
                        int index = -1;

                        // The requirement index is used as the lineup slot index, so requirement
                        // order must match slot order. The player goes into the first open slot
                        // whose requirement they fit.
                        for (PositionRequirement pr : PR) {
                            index++;

                            if (lineup.isLineupIndexSet(index)) {
                                continue;
                            }

                            // An open slot exists, so any failure is a position mismatch
                            allSlotsFilled = false;

                            if (pr.doesPlayerMatchRequirement(playerSalary)) {
                                lineup.AddPlayer(playerSalary, index, null, false);
                                warning = lineup.verifyLineupProgress();

                                warning = warning == null ? "" : warning;

                                PlayerDatabase.getInstance().setMaxExpLock(playerSalary, 100, true);
                                addedSalary = true;
                                break;
                            }
                        }

                        // A non-empty warning means the player was added but the lineup check
                        // found a problem. This still shows in the "Failed" dialog.
                        if (warning.length() > 0) {
                            failedLowPosition += String.format("%s Added\nWarning: %s\n\n", playerSalary.getShortName(), warning);
                        } else if (!addedSalary) {
                            String reason = allSlotsFilled ? "No slots available" : "No available slots with valid positions";
                            failedLowPosition += String.format("%s - %s\n\n", playerSalary.getShortName(), reason);
                        }
                    }

                    // The builder is saved even when nothing changed, and listeners are notified
                    // afterward.
                    SharedSportHelper.saveLineupBuilder(lineup);
                    PlayerDatabase.getInstance().setOnFileLocationReceived();

                    if (failedLowPosition != null && failedLowPosition.length() > 0) {
                        new AlertDialog.Builder(activity)
                                .setTitle("Failed To Lock Player")
                                .setMessage(String.format("%s", failedLowPosition))
                                .setIcon(R.drawable.v95_icon_exlude)
                                .setPositiveButton(android.R.string.yes, null).show();
                    }

                    // Page data is refreshed after the builder changes. A prop id of 0 means no
                    // prop was passed.
                    handlePlayerDetailsData(activity, playerSalary, baseView, playerProp != null ? playerProp.Id : 0);

                } catch(Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });

        handlePlayerDetailsData(activity, playerSalary, baseView, playerProp != null ? playerProp.Id : 0);

        // The sheet is shown last, after every view and listener is wired up.
        bottomSheet.show();
    }



	public static void showAdjustProjections(Activity activity, SalaryInfo salary)  {
		// Create the builder
		CustomBottomSheet customBottomSheetBottomDrawer = createBottomSheet(activity, R.layout.v95_input_proj,32);
		// A null sheet means it could not be created for this activity; nothing is shown.
		if(customBottomSheetBottomDrawer == null)
			return;
		
		// Customize elements of the dialog
		DialogObject dialogObject = customBottomSheetBottomDrawer.getDialogObject();
		dialogObject.setTitle(String.format("Adjust Projection for %s", salary!=null&&salary.getShortName()!=null?salary.getShortName():""));
		dialogObject.setIsFullSize(false);
		
		// Get the views
		View v = dialogObject.getBaseView();
		TextView tvClose = (TextView)v.findViewById(R.id.tvClose);
		final EditText etProj = (EditText) v.findViewById(R.id.etProjection);
		TextView tvSave = (TextView)v.findViewById(R.id.tvSave);
		TextView tvReset = (TextView)v.findViewById(R.id.tvReset);
		TextView tvProjection = (TextView)v.findViewById(R.id.tvProjection);
		ImageView ivSub = (ImageView)v.findViewById(R.id.ivSub);
		ImageView ivAdd = (ImageView)v.findViewById(R.id.ivAdd);
		
		// Setup click handlers
		final CustomBottomSheet finalCustomBottomSheetBottomDrawer = customBottomSheetBottomDrawer;
		final  SalaryInfo finalSalary = salary;
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					// Empty or non-numeric text throws here; the catch shows a toast and the sheet
					// still closes.
					double proj = Double.parseDouble(etProj.getText().toString());
					// Zero is accepted; only negative values are refused, and refusing keeps the
					// sheet open.
					if(proj<0) {
						UtilityHelper.showCustomToast(activity, "Projection Must Be Positive!");
						return;										
					}

					PlayerDatabase.getInstance().setProjectionLock(finalSalary, proj, true);
					UtilityHelper.showCustomToast(activity, "Projection Set!");
					
				} catch (Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
				finalCustomBottomSheetBottomDrawer.dismiss();
			}
		});
		ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					double proj = Double.parseDouble(etProj.getText().toString());
					// Step size depends on the current value: above 10 moves by 1, otherwise by
					// 0.5. Example: 10.00 adds to 10.50, 11.00 adds to 12.00.
					proj+=proj>10?1:.5;
					etProj.setText(String.format(Locale.US, "%.2f", proj));
				} catch (Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
			}
		});
		ivSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					double proj = Double.parseDouble(etProj.getText().toString());
					proj-=proj>10?1:.5;
					// Subtracting never goes below zero; 0.30 becomes 0.00.
					proj = proj<0?0:proj;
					etProj.setText(String.format(Locale.US, "%.2f", proj));
				} catch (Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
			}
		});
		
		// Fill elements with data
		tvProjection.setText(String.format("Site Projection: %.2f",finalSalary.getRawProjected()));
		// A locked projection is shown for editing when present; otherwise the site value is the
		// starting point.
		etProj.setText(String.format(Locale.US, "%.2f",finalSalary.isProjLocked()?finalSalary.getLockedProjection():finalSalary.getRawProjected()));
		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				PlayerDatabase.getInstance().clearProjectionLock(finalSalary);
				UtilityHelper.showCustomToast(activity, "Projection Reset");
				finalCustomBottomSheetBottomDrawer.dismiss();
			}
		});
		
		// Finally, show the dialog
		customBottomSheetBottomDrawer.show();		
	}

	public static void showAdjustExposuresList(Activity activity, List<SalaryInfo> listSalaries, int curExp)  {
		// Create the builder
		CustomBottomSheet customBottomSheetBottomDrawer = createBottomSheet(activity, R.layout.v95_input_exp,32);
		// A null list returns before any views are touched.
		if(customBottomSheetBottomDrawer == null || listSalaries == null)
			return;
		
		// Customize elements of the dialog
		DialogObject dialogObject = customBottomSheetBottomDrawer.getDialogObject();
		dialogObject.setTitle(String.format("Adjust Exposure for %d Player%s",listSalaries.size(),listSalaries.size()!=1?"s":"" ));
		dialogObject.setIsFullSize(false);
	
		// Get the views
		View v = dialogObject.getBaseView();
		TextView tvClose = (TextView)v.findViewById(R.id.tvClose);
		final EditText etExp = (EditText) v.findViewById(R.id.etExposure);
		TextView tvSave = (TextView)v.findViewById(R.id.tvSave);
		TextView tvReset = (TextView)v.findViewById(R.id.tvReset);
		TextView tvExp = (TextView)v.findViewById(R.id.tvExposure);
		ImageView ivSub = (ImageView)v.findViewById(R.id.ivSub);
		ImageView ivAdd = (ImageView)v.findViewById(R.id.ivAdd);
	
		// Setup click handlers
		final CustomBottomSheet finalCustomBottomSheetBottomDrawer = customBottomSheetBottomDrawer;
		final  List<SalaryInfo> finalListSalaries = listSalaries;
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//vibrate
				VibrationHelper.vibratePhone(activity);
					
				try {
					int exp = Integer.parseInt(etExp.getText().toString());
					if(exp<0) {
						UtilityHelper.showCustomToast(activity, "Exposure Must Be Positive!");
						return;
					}
					
					// First, update every changed player with the last flag off
					SalaryInfo finalSI = null;
					boolean expSet = false;
					// Values over 100 pass the negative check but change no player, though the
					// success toast still shows.
					if(exp <= 100) {
						for(SalaryInfo si : finalListSalaries) {
							// Players already at this exposure are skipped; if none change, no
							// flagged save happens.
							if(si.getLockedMaxExp()!=exp) {
								expSet = true;
								finalSI = si;
								PlayerDatabase.getInstance().setMaxExpLock(si, exp, false);
							}
						}
					}
					
					// Then set the last changed player again with the flag on
					if(expSet && finalSI!=null)
						PlayerDatabase.getInstance().setMaxExpLock(finalSI, exp, true);
					
					UtilityHelper.showCustomToast(activity, "Exposure Set!");
				} catch (Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
				finalCustomBottomSheetBottomDrawer.dismiss();					
			}
		});
		ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					int exp = Integer.parseInt(etExp.getText().toString());
					// Steps of 25 clamped to 0..100, so 90 becomes 100 and 10 becomes 0 after a
					// subtract.
					exp+=25;
					exp = exp>100?100:exp;
					etExp.setText(String.format("%d", exp));
				}catch(Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
			}
		});
		ivSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					int exp = Integer.parseInt(etExp.getText().toString());
					exp-=25;
					exp = exp<0?0:exp;
					etExp.setText(String.format("%d", exp));
				}catch(Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
			}
		});
		
		// Fill elements with data
		curExp = curExp==-1?50:curExp;
		tvExp.setText(String.format("Current Exposure: %d%%",curExp));
		etExp.setText(String.format("%d",curExp));
		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				SalaryInfo finalSI = null;
				boolean expSet = false;
				for(SalaryInfo si : finalListSalaries)
					if(si.getLockedMaxExp()!=100) {
						PlayerDatabase.getInstance().setMaxExpLock(si, 100, false);
						finalSI = si;
						expSet = true;
					}
				
				// Set the last changed player again with the flag on
				if(expSet && finalSI!=null)
					PlayerDatabase.getInstance().setMaxExpLock(finalSI, 100, true);
				
				UtilityHelper.showCustomToast(activity, "Exposure Reset");
				finalCustomBottomSheetBottomDrawer.dismiss();
			}
		});
		
		// Finally, show the dialog
		customBottomSheetBottomDrawer.show();
	}

	public static void showAdjustExposures(Activity activity, SalaryInfo salary)  {
		// Create the builder
		CustomBottomSheet customBottomSheetBottomDrawer = createBottomSheet(activity, R.layout.v95_input_exp,32);
		if(customBottomSheetBottomDrawer == null)
			return;
		
		// Customize elements of the dialog
		DialogObject dialogObject = customBottomSheetBottomDrawer.getDialogObject();
		dialogObject.setTitle(String.format("Adjust Exposure for %s",salary != null && salary.getShortName() != null ? salary.getShortName() : ""));
		dialogObject.setIsFullSize(false);
		
		// Get the views
		View v = dialogObject.getBaseView();
		TextView tvClose = (TextView)v.findViewById(R.id.tvClose);
		final EditText etExp = (EditText) v.findViewById(R.id.etExposure);
		TextView tvSave = (TextView)v.findViewById(R.id.tvSave);
		TextView tvReset = (TextView)v.findViewById(R.id.tvReset);
		TextView tvExp = (TextView)v.findViewById(R.id.tvExposure);
		ImageView ivSub = (ImageView)v.findViewById(R.id.ivSub);
		ImageView ivAdd = (ImageView)v.findViewById(R.id.ivAdd);

		// Setup click handlers
		final CustomBottomSheet finalCustomBottomSheetBottomDrawer = customBottomSheetBottomDrawer;
		final SalaryInfo finalSalary = salary;
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);

				try {
					int exp = Integer.parseInt(etExp.getText().toString());
					if(exp<0) {
						UtilityHelper.showCustomToast(activity, "Exposure Must Be Positive!");
						return;
					}

					// A single player save always uses the flag on, since there is no batch to
					// finish.
					PlayerDatabase.getInstance().setMaxExpLock(finalSalary, exp, true);
					UtilityHelper.showCustomToast(activity, "Exposure Set!");
				} catch (Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
				finalCustomBottomSheetBottomDrawer.dismiss();					
			}
		});
		ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					int exp = Integer.parseInt(etExp.getText().toString());
					exp+=25;
					exp = exp>100?100:exp;
					etExp.setText(String.format("%d", exp));
				}catch(Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
			}
		});
		ivSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					int exp = Integer.parseInt(etExp.getText().toString());
					exp-=25;
					exp = exp<0?0:exp;
					etExp.setText(String.format("%d", exp));
				}catch(Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
			}
		});

		// Fill elements with data
		tvExp.setText(String.format("Current Exposure: %d%%",finalSalary.getLockedMaxExp()));
		etExp.setText(String.format("%d",finalSalary.getLockedMaxExp()));
		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				// Reset stores 100 with the flag on, matching the list reset value.
				PlayerDatabase.getInstance().setMaxExpLock(finalSalary, 100, true);
				UtilityHelper.showCustomToast(activity, "Exposure Reset");
				finalCustomBottomSheetBottomDrawer.dismiss();
			}
		});

		// Finally, show the dialog
		customBottomSheetBottomDrawer.show();
	}
	
	public static List<PlayerHistoryItemJson> createPlayerHistoryList(SportDescriptionJson sportDesc, SportPeriod sportPeriod, final SalaryInfo finalSalary, List<PlayerHistoryItemJson> listSortedStats) {
		List<PlayerHistoryItemJson> listToUse = new ArrayList<>(); 
		int curPeriod = sportPeriod.getID();
		boolean foundCurPeriod = false;
		int maxPeriodId = -1;
		for(PlayerHistoryItemJson phij : listSortedStats) {
			// An existing entry for this period and game gets the live projection, score, ceiling
			// and floor, so the synthetic entry below is only built when none matches.
			if(phij.PeriodId == curPeriod && finalSalary != null && finalSalary.GameId == phij.GID) {
				foundCurPeriod = true;
				phij.PointsProjected = finalSalary.getProjected();
				phij.PointsScored = finalSalary.getScored();
				phij.Ceil = finalSalary.getProjectedCeiling();
				phij.Floor = finalSalary.getProjectedFloor();				
			}
			maxPeriodId = Math.max(phij.PeriodId, maxPeriodId);
		}
		
		// With a null salary nothing is added and the list is returned as passed in, apart from
		// the copy.
		if(!foundCurPeriod && finalSalary != null) {			
			int mmr = finalSalary.getMatchupRankTotal();
			// A non-positive total would make the OppRank division below meaningless, so the
			// period's maximum rating is used instead.
			if(mmr<=0)
				mmr = sportPeriod.getmMaxMatchupRating();
			
			PlayerHistoryItemJson phij = new PlayerHistoryItemJson();
			phij.Ceil = finalSalary.getProjectedCeiling();
			phij.Floor = finalSalary.getProjectedFloor();
			// The float cast keeps the fraction; with int division a rank of 5 out of 30 would
			// become 0 instead of about 0.167.
			phij.OppRank = (float)finalSalary.getOpposingRank()/mmr;
			phij.PeriodName = sportPeriod.getName();
			phij.Salary = finalSalary.getSalary();
			phij.PointsProjected = finalSalary.getProjected();
			phij.PeriodId = sportPeriod.getID();
			phij.GID = finalSalary.getGameId();
			Date dateGame = finalSalary.getGameDate();
			// Convert epoch milliseconds to .NET ticks
			phij.GameTime = 621355968000000000L + 10000L * dateGame.getTime();
					
			GameInfoJson gij = null;
			GameInfo gi = finalSalary.getGameInfo();
			if(gi != null)
				gij = gi.getGameJson();
			if(gij != null) {
				phij.AwayTeamScore = gij.mAwayTeamPoints;
				phij.HomeTeamScore = gij.mHomeTeamPoints;
				if(gij.mHomeTeamId == finalSalary.getPlayerTeamId()) {
					// Bit 8 in Flags marks the player's team as the home team in the game record.
					phij.Flags |= 8;
				}
				if(gij.getScoreStatus() == ScoreEnteredStatus.Final) {
					// GameFlags are only set once the score is final: 4 for a tie, 2 when the
					// player's team scored more, 1 otherwise.
					if(gij.mHomeTeamPoints == gij.mAwayTeamPoints)
						phij.GameFlags |= 4;
					else if( (finalSalary.getPlayerTeamId() == gij.mAwayTeamId && gij.mAwayTeamPoints > gij.mHomeTeamPoints) ||
							(finalSalary.getPlayerTeamId() == gij.mHomeTeamId && gij.mHomeTeamPoints > gij.mAwayTeamPoints)) {
						phij.GameFlags |= 2;
					}else {
						phij.GameFlags |= 1;
					}
				}
			}
			// -100 marks an entry with no score entered yet, distinct from a real score of zero.
			if(finalSalary.getScoreStatus() == ScoreEnteredStatus.None)
				phij.PointsScored = -100;
			else
				phij.PointsScored = finalSalary.getScored();
			
			// Sports without teams show the period's location in place of an opponent
			// abbreviation.
			phij.Opponent = sportDesc.getHasTeams()?finalSalary.getOpposingTeamAbbreviation():sportPeriod.getLocationName();
			phij.SetWasProjected();
			if(sportDesc.getHasTeams() && finalSalary.isStarter())
				phij.SetWasStarter();
			if(sportDesc.getHasTeams() && !finalSalary.getHomeTeamAbbrevation().equalsIgnoreCase(finalSalary.getOpposingTeamAbbreviation()))
				phij.SetWasHomeGame();

			// The lineup number is filled in on demand and must be populated before it is read.
			finalSalary.populateLineupNumber();
			phij.LineupOrder = finalSalary.getLineupNumber();
			int j;
			// The list is expected newest first (GameTime descending); the new entry goes before
			// the first older entry, or at the end when none is older. An empty list gets it at
			// index 0.
			for(j=0;j<listSortedStats.size();++j)
				if(listSortedStats.get(j).GameTime < phij.GameTime)
					break;
			// This mutates the caller's list as well as feeding listToUse, so callers see the
			// inserted entry in listSortedStats too.
			listSortedStats.add(j, phij); 	
		}
		listToUse.addAll(listSortedStats);

		return(listToUse);
	}
	
	public static List<PlayerHistoryItemJson> createPlayerHistoryMatchupList(SportDescriptionJson sportDesc, SportPeriod sportPeriod, final SalaryInfo finalSalary, List<PlayerHistoryItemJson> listSortedStats) {
		int curPeriod = sportPeriod.getID();
		boolean foundCurPeriod = false;
		int maxPeriodId = -1;
		for(PlayerHistoryItemJson phij : listSortedStats) {
			if(phij.PeriodId == curPeriod && finalSalary != null && finalSalary.GameId == phij.GID) {
				foundCurPeriod = true;
				phij.PointsProjected = finalSalary.getProjected();
				phij.PointsScored = finalSalary.getScored();
				phij.Ceil = finalSalary.getProjectedCeiling();
				phij.Floor = finalSalary.getProjectedFloor();
			}
			maxPeriodId = Math.max(phij.PeriodId, maxPeriodId);
		}
		
		if(!foundCurPeriod && finalSalary != null) {
			int mmr = finalSalary.getMatchupRankTotal();
			if(mmr<=0)
				mmr = sportPeriod.getmMaxMatchupRating();
			
			PlayerHistoryItemJson phij = new PlayerHistoryItemJson();
			phij.Ceil = finalSalary.getProjectedCeiling();
			phij.Floor = finalSalary.getProjectedFloor();
			phij.OppRank = (float)finalSalary.getOpposingRank()/mmr;
			phij.PeriodName = sportPeriod.getName();
			phij.Salary = finalSalary.getSalary();
			phij.PointsProjected = finalSalary.getProjected();
			phij.PeriodId = sportPeriod.getID();
			phij.GID = finalSalary.getGameId();
			Date dateGame = finalSalary.getGameDate();
			// Convert epoch milliseconds to .NET ticks
			phij.GameTime = 621355968000000000L + 10000L * dateGame.getTime();
			
			GameInfoJson gij = null;
			GameInfo gi = finalSalary.getGameInfo();
			if(gi != null)
				gij = gi.getGameJson();
			if(gij != null) {
				phij.AwayTeamScore = gij.mAwayTeamPoints;
				phij.HomeTeamScore = gij.mHomeTeamPoints;
				if(gij.mHomeTeamId == finalSalary.getPlayerTeamId()) {
					phij.Flags |= 8;
				}
				if(gij.getScoreStatus() == ScoreEnteredStatus.Final) {
					if(gij.mHomeTeamPoints == gij.mAwayTeamPoints)
						phij.GameFlags |= 4;
					else if( (finalSalary.getPlayerTeamId() == gij.mAwayTeamId && gij.mAwayTeamPoints > gij.mHomeTeamPoints) ||
							(finalSalary.getPlayerTeamId() == gij.mHomeTeamId && gij.mHomeTeamPoints > gij.mAwayTeamPoints)) {
						// Same win/loss/tie bits as in createPlayerHistoryList.
						phij.GameFlags |= 2;
					}else {
						phij.GameFlags |= 1;
					}
				}
			}
			// Same -100 marker for an entry with no score yet.
			if(finalSalary.getScoreStatus() == ScoreEnteredStatus.None)
				phij.PointsScored = -100;
			else
				phij.PointsScored = finalSalary.getScored();
			
			phij.Opponent = sportDesc.getHasTeams()?finalSalary.getOpposingTeamAbbreviation():sportPeriod.getLocationName();
			phij.SetWasProjected();
			if(sportDesc.getHasTeams() && finalSalary.isStarter())
				phij.SetWasStarter();
			if(sportDesc.getHasTeams() && !finalSalary.getHomeTeamAbbrevation().equalsIgnoreCase(finalSalary.getOpposingTeamAbbreviation()))
				phij.SetWasHomeGame();
			
			finalSalary.populateLineupNumber();
			phij.LineupOrder = finalSalary.getLineupNumber();
			int j;
			// Same descending insert as in createPlayerHistoryList; equal GameTime values keep the
			// new entry after the existing ones.
			for(j=0;j<listSortedStats.size();++j) {
				if(listSortedStats.get(j).GameTime < phij.GameTime)
					break;
			}
			// Inserts into and returns the caller's own list, unlike createPlayerHistoryList which
			// returns a new list.
			listSortedStats.add(j, phij);
		}
		
		return(listSortedStats);
	}

	public static void populateNewChartViewUIOnly(SportDescriptionJson sportDesc, SportPeriod sportPeriod, List<PlayerHistoryItemJson> listSortedStats, LinearLayout parentViewStats, final HorizontalScrollView hScrollView, Activity activity) {
		int prevYear = 0;
		
		int counter = 0;
		for(int i=0;i<listSortedStats.size();++i) {
			PlayerHistoryItemJson wPHIJ = listSortedStats.get(i);
			// A separator is added each time the year changes; years of 0 or less never start a
			// new section.
			if(prevYear != wPHIJ.Year && wPHIJ.Year > 0) {
				prevYear = wPHIJ.Year;
				addSeasonSeperator(parentViewStats, activity, activity.getResources(), prevYear);
			}
			
			// counter alternates row styling, so every second history view gets the alternate
			// look.
			addHistoryView(sportPeriod, parentViewStats, sportDesc, activity, activity.getResources(), (++counter % 2)==0, 0, wPHIJ);							
		}

		// Scrolling to the right end waits 500 ms so the row children have been laid out;
		// scrolling at once would use a zero width.
		hScrollView.postDelayed(new Runnable() { 
			public void run() { 
				hScrollView.fullScroll(View.FOCUS_RIGHT); 
			} 
		}, 500L);
		hScrollView.setFocusableInTouchMode(false);
		hScrollView.setFillViewport(true);
	}
		

//region Public
    // This method updates the Player object in the passed in List<PlayerHistoryItemJson> with the proper information
    // It also creates the in memory items for the chart (history view)
    // It returns the List<PlayerHistoryItemJson> of items that were added to the chart
    public static List<PlayerHistoryItemJson> populateNewChartView(SportDescriptionJson sport, SportPeriod dateGroup,
                                                            SalaryInfo player, List<PlayerHistoryItemJson> playerHistory,
                                                            LinearLayout parent, Activity activity) {
        // Collects the entries in the order they are drawn (oldest first), so callers can match
        // each column to its entry.
        List<PlayerHistoryItemJson> keysToUse = new ArrayList<>();
        int gamePeriodSelected = dateGroup.getID();
        int maxPeriodID = -1;
        boolean matchFound = false;
        for (PlayerHistoryItemJson h : playerHistory) {
            // Only the entry for the selected period and this player's game is refreshed with the
            // current projection and score. Every other entry keeps its stored values.
            if ((h.PeriodId == gamePeriodSelected) && (player.GameId == h.GID)) {
                h.PointsProjected = player.getProjected();
                h.PointsScored = player.getScored();
                h.Ceil = player.getProjectedCeiling();
                h.Floor = player.getProjectedFloor();
                matchFound = true;
            }
            maxPeriodID = Math.max(h.PeriodId, maxPeriodID);
        }

        // There is no stored entry for the selected game yet, so one is built from the live player
        // data and added to the history.
        if (!matchFound) {
            int total;
            int matchupRating = player.getMatchupRankTotal();
            // A positive matchup total from the player is preferred. Otherwise the period's
            // maximum rating is used as the divisor.
            if (matchupRating > 0) {
                total = matchupRating;
            } else {
                total = dateGroup.getmMaxMatchupRating();
            }
            PlayerHistoryItemJson json = new PlayerHistoryItemJson();
            json.Ceil = player.getProjectedCeiling();
            json.Floor = player.getProjectedFloor();
            // Stores the opponent rank as a fraction of the total. For example, rank 5 of 30 gives
            // about 0.167.
            json.OppRank = (float)player.getOpposingRank() / total;
            json.PeriodName = dateGroup.getName();
            json.Salary = player.getSalary();
            json.PointsProjected = player.getProjected();
            json.PeriodId = dateGroup.getID();
            json.GID = player.getGameId();
            // Convert to .NET format
            json.GameTime = player.getGameDate().getTime() * 10000 + 621355968000000000L;
            GameInfo info  = player.getGameInfo();
            GameInfoJson game = null;
            if (info != null) {
                game = info.getGameJson();
            }
            if (game != null) {
                json.AwayTeamScore = game.mAwayTeamPoints;
                json.HomeTeamScore = game.mHomeTeamPoints;
                // Bit 8 of Flags is set when the player's team is the home team of the game.
                if (game.mHomeTeamId == player.getPlayerTeamId()) {
                    json.Flags |= 8;
                }
                if (game.getScoreStatus() == ScoreEnteredStatus.Final) {
                    if (game.mHomeTeamPoints == game.mAwayTeamPoints) {
                        // Draw
                        json.GameFlags |= 4;
                    } else if ((player.getPlayerTeamId() == game.mAwayTeamId && game.mAwayTeamPoints > game.mHomeTeamPoints) ||
                            (player.getPlayerTeamId() == game.mHomeTeamId && game.mHomeTeamPoints > game.mAwayTeamPoints)) {
                        // Win
                        json.GameFlags |= 2;
                    } else {
                        // Loss
                        json.GameFlags |= 1;
                    }
                }
            }
            // -100 marks a game with no score entered yet, so it can be told apart from a real
            // score of zero.
            if (player.getScoreStatus() == ScoreEnteredStatus.None) {
                json.PointsScored = -100;
            } else {
                json.PointsScored = player.getScored();
            }
            json.Opponent = sport.getHasTeams() ? player.getOpposingTeamAbbreviation() :
                    dateGroup.getLocationName();
            json.SetWasProjected();
            if (sport.getHasTeams() && player.isStarter()) {
                json.SetWasStarter();
            }
            // The home game flag is set only when the home abbreviation differs from the
            // opponent's abbreviation.
            if (sport.getHasTeams() && (!player.getHomeTeamAbbrevation().equalsIgnoreCase(player.getOpposingTeamAbbreviation()))) {
                json.SetWasHomeGame();
            }
            // The lineup number must be populated before it is read on the next line.
            player.populateLineupNumber();
            json.LineupOrder = player.getLineupNumber();

            // Insert keeping the list ordered by descending game time
            int index;
            // Finds the first entry older than the new one. Entries with equal times stay ahead of
            // it. On an empty list the index stays 0.
            for (index = 0; index < playerHistory.size(); index++) {
                PlayerHistoryItemJson item = playerHistory.get(index);
                if (item.GameTime < json.GameTime) {
                    break;
                }
            }
            playerHistory.add(index, json);
        }

        // A year of 0 or less never starts a separator, so entries without a year simply follow
        // the previous season.
        int lastSeasonYear = 0;
        int count = 0;

        // The below will create the visual stats of the player playing at different periods during the season
        for (int index = playerHistory.size() - 1; index >= 0; index--) {
            PlayerHistoryItemJson json = playerHistory.get(index);
            if ((lastSeasonYear != json.Year) && (json.Year > 0)) {
                lastSeasonYear = json.Year;
                addSeasonSeperator(parent, activity, activity.getResources(), json.Year);
            }
            keysToUse.add(json);
            // The pre-increment makes every second column true, which drives alternating column
            // styling.
            addHistoryView(dateGroup, parent, sport, activity, activity.getResources(), ((++count % 2) == 0), 0, json);
        }

        return keysToUse;
    }

    // This method creates the in memory items for the chart (history view)
    // This chart is the older style based on static columns
    // This method does UI updates only
    public static void populateNewChartViewLegacyUIOnly(ChartViewEnum viewType, final HorizontalScrollView chartViewScroller,
                                             final LinearLayout chartViewGraphHolder,
                                             SportDescriptionJson sport, SportPeriod dateGroup,
                                             final SalaryInfo player, List<PlayerHistoryItemJson> playerHistory,
                                             Resources resources, Context activity) {
        dateGroup.getID();
        double maxValueOnChart = 0.0D;
        // The scale takes the largest of ceiling, projection and score, plus minutes in the Mins
        // view. Every column is scaled against this one value.
        for (PlayerHistoryItemJson h : playerHistory) {
            if (viewType == ChartViewEnum.Mins) {
                maxValueOnChart = Math.max(h.getMinutesPlayed(), maxValueOnChart);
            }
            maxValueOnChart = Math.max(h.Ceil,maxValueOnChart);
            maxValueOnChart = Math.max(h.PointsProjected,maxValueOnChart);
            maxValueOnChart = Math.max(h.PointsScored,maxValueOnChart);
        }

        // 15% headroom
        maxValueOnChart += 0.15*maxValueOnChart;

        // The below will create the visual stats of the player playing at different periods during the season
        int lastSeasonYear = 0;
        int count = 0;
        for (int index = 0; index < playerHistory.size(); index++) {
            PlayerHistoryItemJson json = playerHistory.get(index);
            if ((lastSeasonYear != json.Year) && (json.Year > 0)) {
                lastSeasonYear = json.Year;
                addSeasonSeperator(chartViewGraphHolder, activity, resources, json.Year);
            }
            // Accent strips of 10 px are placed on both sides of the current player's game to
            // highlight its column. A null player gets no highlight.
            if (player != null && json.GID == player.getGameId()) {
                // Add the point gap
                LinearLayout r =new LinearLayout(activity);
                r.setLayoutParams(new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
                r.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(activity));
                r.setClickable(false);
                chartViewGraphHolder.addView(r);
            }
            addHistoryViewLegacy(viewType, dateGroup, chartViewGraphHolder, sport, activity, resources, ((++count % 2) == 0),
                    maxValueOnChart, json);
            if (player != null && json.GID == player.getGameId()) {
                // Add the point gap
                LinearLayout r = new LinearLayout(activity);
                r.setLayoutParams(new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
                r.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(activity));
                r.setClickable(false);
                chartViewGraphHolder.addView(r);
            }
        }
        // The scroll is delayed so the columns added above have been laid out before scrolling to
        // the right end, where the newest games sit.
        chartViewScroller.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scroll to the right side
                chartViewScroller.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 500L);
        chartViewScroller.setFocusableInTouchMode(false);
        chartViewScroller.setFillViewport(true);
    }

    // This method updates the Player object in the passed in List<PlayerHistoryItemJson> with the proper information
    // It also creates the in memory items for the chart (history view)
    // This chart is the older style based on static columns
    public static void populateNewChartViewLegacy(ChartViewEnum viewType, final HorizontalScrollView chartViewScroller,
                                             final LinearLayout chartViewGraphHolder,
                                             SportDescriptionJson sport, SportPeriod dateGroup,
                                             final SalaryInfo player, List<PlayerHistoryItemJson> playerHistory,
                                             Resources resources, Context activity) {
        int gamePeriodSelected = dateGroup.getID();
        double maxValueOnChart = 0.0D;
        boolean matchFound = false;
        int maxPeriodID = -1;
        // The maximum is gathered before any new entry is inserted. A newly built entry therefore
        // has to be folded in separately below.
        for (PlayerHistoryItemJson h : playerHistory) {
            if ((h.PeriodId == gamePeriodSelected) && (player.GameId == h.GID)) {
                h.PointsProjected = player.getProjected();
                h.PointsScored = player.getScored();
                h.Ceil = player.getProjectedCeiling();
                h.Floor = player.getProjectedFloor();
                matchFound = true;
            }
            maxPeriodID = Math.max(h.PeriodId, maxPeriodID);
            // Minutes count toward the scale only in the Mins view. Points always count.
            if (viewType == ChartViewEnum.Mins) {
                maxValueOnChart = Math.max(h.getMinutesPlayed(),maxValueOnChart);
            }
            maxValueOnChart = Math.max(h.Ceil,maxValueOnChart);
            maxValueOnChart = Math.max(h.PointsProjected,maxValueOnChart);
            maxValueOnChart = Math.max(h.PointsScored,maxValueOnChart);
        }

        if (!matchFound) {
            int total;
            int matchupRating = player.getMatchupRankTotal();
            if (matchupRating > 0) {
                total = matchupRating;
            } else {
                total = dateGroup.getmMaxMatchupRating();
            }
            PlayerHistoryItemJson json = new PlayerHistoryItemJson();
            json.Ceil = player.getProjectedCeiling();
            json.Floor = player.getProjectedFloor();
            json.OppRank = (float)player.getOpposingRank() / total;
            json.PeriodName = dateGroup.getName();
            json.Salary = player.getSalary();
            json.PointsProjected = player.getProjected();
            json.PeriodId = dateGroup.getID();
            json.GID = player.getGameId();
            // Convert to .NET format
            json.GameTime = player.getGameDate().getTime() * 10000 + 621355968000000000L;
            GameInfo info  = player.getGameInfo();
            GameInfoJson game = null;
            if (info != null) {
                game = info.getGameJson();
            }
            if (game != null) {
                json.AwayTeamScore = game.mAwayTeamPoints;
                json.HomeTeamScore = game.mHomeTeamPoints;
                if (game.mHomeTeamId == player.getPlayerTeamId()) {
                    json.Flags |= 8;
                }
                if (game.getScoreStatus() == ScoreEnteredStatus.Final) {
                    if (game.mHomeTeamPoints == game.mAwayTeamPoints) {
                        // Draw
                        json.GameFlags |= 4;
                    } else if ((player.getPlayerTeamId() == game.mAwayTeamId && game.mAwayTeamPoints > game.mHomeTeamPoints) ||
                            (player.getPlayerTeamId() == game.mHomeTeamId && game.mHomeTeamPoints > game.mAwayTeamPoints)) {
                        // Win
                        json.GameFlags |= 2;
                    } else {
                        // Loss
                        json.GameFlags |= 1;
                    }
                }
            }
            if (player.getScoreStatus() == ScoreEnteredStatus.None) {
                json.PointsScored = -100;
            } else {
                json.PointsScored = player.getScored();
            }
            json.Opponent = sport.getHasTeams() ? player.getOpposingTeamAbbreviation() :
                    dateGroup.getLocationName();
            json.SetWasProjected();
            if (sport.getHasTeams() && player.isStarter()) {
                json.SetWasStarter();
            }
            if (sport.getHasTeams() && (!player.getHomeTeamAbbrevation().equalsIgnoreCase(player.getOpposingTeamAbbreviation()))) {
                json.SetWasHomeGame();
            }
            player.populateLineupNumber();
            json.LineupOrder = player.getLineupNumber();
            // Brings the new entry's projection and score into the chart maximum, because the scan
            // above ran before this entry existed.
            double newProjected = Math.max(json.PointsProjected, maxValueOnChart);
            maxValueOnChart = Math.max(json.PointsScored, newProjected);

            // Insert keeping the list ordered by descending game time
            int index;
            for (index = 0; index < playerHistory.size(); index++) {
                PlayerHistoryItemJson item = playerHistory.get(index);
                if (item.GameTime < json.GameTime) {
                    break;
                }
            }
            playerHistory.add(index, json);
        }
        // 15% headroom
        maxValueOnChart += 0.15*maxValueOnChart;

        // The below will create the visual stats of the player playing at different periods during the season
        int lastSeasonYear = 0;
        int count = 0;
        // Walking backwards over the newest-first list draws the oldest game on the left.
        for (int index = playerHistory.size() - 1; index >= 0; index--) {
            PlayerHistoryItemJson json = playerHistory.get(index);
            if ((lastSeasonYear != json.Year) && (json.Year > 0)) {
                lastSeasonYear = json.Year;
                addSeasonSeperator(chartViewGraphHolder, activity, resources, json.Year);
            }
            // The highlight strips surround the selected game's column. Here the player is
            // dereferenced without a null check.
            if (json.GID == player.getGameId()) {
                // Add the point gap
                LinearLayout r =new LinearLayout(activity);
                r.setLayoutParams(new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
                r.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(activity));
                r.setClickable(false);
                chartViewGraphHolder.addView(r);
            }
            addHistoryViewLegacy(viewType, dateGroup, chartViewGraphHolder, sport, activity, resources, ((++count % 2) == 0),
                    maxValueOnChart, json);
            if (json.GID == player.getGameId()) {
                // Add the point gap
                LinearLayout r = new LinearLayout(activity);
                r.setLayoutParams(new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
                r.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(activity));
                r.setClickable(false);
                chartViewGraphHolder.addView(r);
            }
        }
        // Waits 500 ms so the new columns have been measured before jumping to the right end.
        chartViewScroller.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scroll to the right side
                chartViewScroller.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 500L);
        chartViewScroller.setFocusableInTouchMode(false);
        chartViewScroller.setFillViewport(true);
    }

//endregion

//region Private
    private static void addSeasonSeperator(LinearLayout view, Context activity, Resources resources, int year) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        layout.setClickable(false);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setStroke(1, resources.getColor(UtilityHelper.getColor4ResourceId(activity)));
        // setBackground only exists from Jelly Bean onward, so older versions use the earlier
        // setBackgroundDrawable call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackgroundDrawable(drawable);
        } else {
            layout.setBackground(drawable);
        }

        TextView year_text = new TextView(activity);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        year_text.setPadding(5, 0, 5, 0);
        year_text.setTextColor(resources.getColor(UtilityHelper.getColor4ResourceId(activity)));
        year_text.setGravity(Gravity.CENTER);
        year_text.setLayoutParams(params2);
        year_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        year_text.setTypeface(null, Typeface.BOLD);
        // The year is written as a plain integer with no grouping separators.
        year_text.setText(String.format("%d",year));
        year_text.setClickable(false);
        layout.addView(year_text);

        TextView season_text = new TextView(activity);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        season_text.setPadding(5, 0, 5, 0);
        season_text.setTextColor(resources.getColor(UtilityHelper.getColor4ResourceId(activity)));
        season_text.setGravity(Gravity.CENTER);
        season_text.setLayoutParams(params3);
        season_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        season_text.setText("season");
        season_text.setClickable(false);
        layout.addView(season_text);

        ImageView image_text = new ImageView(activity);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        image_text.setPadding(15,0,15,0);
        image_text.setImageResource(R.drawable.ic_trending_flat_black_24dp);
        image_text.setLayoutParams(params4);
        image_text.setClickable(false);
        layout.addView(image_text);

        view.addView(layout);
    }
//endregion


    /**
     * Builds one history column whose middle section depends on ChartViewMode. In Stats mode it
     * shows a stats table in a 180dp column with no salary or icon rows. In the other modes it
     * shows a salary row, a CustomHistoryView chart and an icon row in a 150dp column. Any
     * exception is reported and the column is dropped.
     */
    private static void addHistoryViewLegacy(ChartViewEnum ChartViewMode, SportPeriod CurrentPeriod, LinearLayout l_LinearLayout, SportDescriptionJson sportDesc, Context context, Resources resources, boolean alt, double highHistory, PlayerHistoryItemJson ppHistoryItem) {
        try {
            int fscLineStar_gray1 = resources.getColor(R.color.fscLineStar_gray1);
            int fscLineStar_gray2 = resources.getColor(R.color.fscLineStar_gray2);
            int fscLineStar_SlateBlue = resources.getColor(R.color.fscLineStar_SlateBlue);
            int fscLineStar_SlateBlueDark = resources.getColor(R.color.fscLineStar_SlateBlueDark);
            int fscLineStar_white = resources.getColor(R.color.fscLineStar_white);
            int fscLineStar_gray8 = resources.getColor(R.color.fscLineStar_gray8);
            int fscLineStar_gray10 = resources.getColor(R.color.fscLineStar_gray10);
            int fscLineStar_green = resources.getColor(R.color.fscLineStar_green);
            int fscLineStar_lightgreen = resources.getColor(R.color.fscLineStar_lightgreen);
            int fscLineStar_red = resources.getColor(R.color.fscLineStar_red);
            int fscLineStar_yellowText = resources.getColor(R.color.fscLineStar_yellowText);
            int fscLineStar_blue = resources.getColor(R.color.fscLineStar_blue);

            LinearLayout ll = new LinearLayout(context);

            boolean isTeamSport = sportDesc.getHasTeams();

            int width = isTeamSport ? 40: 60;

            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(new LinearLayout.LayoutParams(AppHelper.convertDp(width,context),AppHelper.convertDp(ChartViewMode==ChartViewEnum.Stats ? 180 : 150, context)));
            ll.setBackgroundColor(alt ? fscLineStar_gray1 : fscLineStar_gray2);
            ll.setClickable(false);

            if (ChartViewMode != ChartViewEnum.Stats) {
                //salary
                TextView salaryTextView = new TextView(context);
                LinearLayout.LayoutParams salaryparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                salaryTextView.setLayoutParams(salaryparams);
                // A salary of 0 shows "-". Salaries of 1000 or more are shown in thousands, and
                // the decimal is dropped only when the value is whole: 7000 becomes "$7k" and 7500
                // becomes "$7.5k". The division is done in float, so very large salaries may
                // round. Salaries under 1000 are shown as whole dollars.
                if(ppHistoryItem.Salary==0)
                    salaryTextView.setText("-");
                else if(ppHistoryItem.Salary>=1000) {
                    float salary = (float) ppHistoryItem.Salary / 1000;
                    if (salary == (long) salary)
                        salaryTextView.setText(String.format("$%dk", (long) salary));
                    else
                        salaryTextView.setText(String.format("$%.1fk", salary));
                }
                else {
                    salaryTextView.setText(String.format("$%d", ppHistoryItem.Salary));
                }
                salaryTextView.setTextColor(fscLineStar_lightgreen);
                salaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8f);
                salaryTextView.setGravity(Gravity.CENTER);
                salaryTextView.setClickable(false);

                // The column for the current period is picked out in blue, both here and in the
                // period label below.
                if(CurrentPeriod.getID()==ppHistoryItem.PeriodId)
                {
                    salaryTextView.setBackgroundColor(fscLineStar_blue);
                }
                else
                {
                    salaryTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);
                }
                ll.addView(salaryTextView);
            }

            if (ChartViewMode == ChartViewEnum.Stats) {
                LinearLayout ll2 = new LinearLayout(context);
                ll2.setOrientation(LinearLayout.VERTICAL);
                ll2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                ll2.setBackgroundColor(alt ? fscLineStar_SlateBlue : fscLineStar_SlateBlueDark);
                ll2.setClickable(false);

                // One row per stat key, with the label taking 3 parts of the width and the value
                // taking 2. The order follows the map's own key order. Each value is cut to an
                // int, so 12.7 shows "12". A null value throws, and the catch then drops the whole
                // column.
                if (ppHistoryItem.Stats != null && ppHistoryItem.Stats.size() > 0) {
                    for (String label : ppHistoryItem.Stats.keySet()) {
                        LinearLayout ll3 = new LinearLayout(context);
                        ll3.setOrientation(LinearLayout.HORIZONTAL);
                        ll3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        ll3.setClickable(false);
                        ll2.addView(ll3);

                        Double value = ppHistoryItem.Stats.get(label);

                        TextView headerTextView2 = new TextView(context);
                        headerTextView2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3));
                        headerTextView2.setText(label);
                        headerTextView2.setClickable(false);
                        headerTextView2.setTextColor(fscLineStar_white);
                        headerTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
                        headerTextView2.setGravity(Gravity.RIGHT);
                        headerTextView2.setSingleLine(true);
                        headerTextView2.setTypeface(null, Typeface.BOLD);
                        headerTextView2.setPadding(3, 0, 3, 0);
                        ll3.addView(headerTextView2);

                        TextView headerTextView3 = new TextView(context);
                        headerTextView3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
                        headerTextView3.setText(String.format("%d", value.intValue()));
                        headerTextView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                        headerTextView3.setClickable(false);
                        headerTextView3.setTextColor(fscLineStar_white);
                        headerTextView3.setGravity(Gravity.CENTER);
                        headerTextView3.setTypeface(null, Typeface.BOLD);
                        headerTextView3.setSingleLine(true);
                        ll3.addView(headerTextView3);
                    }
                }
                ll.addView(ll2);
            } else if (ChartViewMode == ChartViewEnum.Mins) {
                CustomHistoryView hv = new CustomHistoryView(context, null);
                hv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                // Every column uses the same scale, from 0 to highHistory, so bar heights can be
                // compared across columns. highHistory is cut to an int.
                hv.updateMinMax(0, (int) highHistory);
                hv.setClickable(false);

                hv.setValues(ppHistoryItem.PointsProjected, ppHistoryItem.PointsScored, ppHistoryItem.Ceil, ppHistoryItem.Floor);
                // Items that were not projected draw only the scored value. Otherwise a minutes
                // value is drawn as the third stat: "MINS" is tried first, then "TOI", and 0 is
                // used if neither key is present. If Stats is null, no third value is set.
                if (!ppHistoryItem.WasProjected())
                    hv.setOnlyDrawScored();
                else if (ppHistoryItem.Stats != null) {
                    double mins = 0;

                    if(ppHistoryItem.Stats.containsKey("MINS"))
                        mins = ppHistoryItem.Stats.get("MINS");
                    else if(ppHistoryItem.Stats.containsKey("TOI"))
                        mins = ppHistoryItem.Stats.get("TOI");

                    hv.setThirdStatValue(mins);
                }

                hv.setClickable(false);
                ll.addView(hv);
            } else if(ChartViewMode == ChartViewEnum.Normal) {
                CustomHistoryView hv = new CustomHistoryView(context, null);
                hv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                hv.updateMinMax(0, (int) highHistory);
                hv.setClickable(false);

                hv.setValues(ppHistoryItem.PointsProjected, ppHistoryItem.PointsScored, ppHistoryItem.Ceil, ppHistoryItem.Floor);
                if (!ppHistoryItem.WasProjected())
                    hv.setOnlyDrawScored();

                hv.setClickable(false);
                ll.addView(hv);
            }

            if (ChartViewMode != ChartViewEnum.Stats) {
                LinearLayout ll2 = new LinearLayout(context);
                // Icon row with a 15dp height. The lineup-order icon takes the place of the
                // starter icon; it is not shown alongside it. The overtime, perfect-lineup and
                // injury icons are added after it in that order.
                ll2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.convertDpToPixel(15,context)));
                ll2.setGravity(Gravity.CENTER);
                ll2.setClickable(false);
                if(isTeamSport) {
                    if(ppHistoryItem.LineupOrder>0) {
                        addImageToLayout(context, ll2, ViewHelper.getLineupOrderImageResourceId(ppHistoryItem.LineupOrder), null, 12, false);
                    }
                    else if(ppHistoryItem.WasStarter()) {
                        addImageToLayout(context, ll2, R.drawable.v95_icon_alert_expected_starter, null, 8, false);
                    }
                }

                if(ppHistoryItem.HadOverTime()) {
                    addImageToLayout(context, ll2, R.drawable.overtime, null, 8, false);
                }

                if(ppHistoryItem.WasInPerfectLineup()) {
                    addImageToLayout(context, ll2, R.drawable.v95_icon_alert_perfect, null, 8, false);
                }

                if(ppHistoryItem.WasInjured()) {
                    int imgId = ppHistoryItem.getInjury().getImageResourceId();
                    // An injury with no image (id 0 or below) adds no icon.
                    if(imgId>0) {
                        addImageToLayout(context, ll2, imgId, null, 8, false);
                    }
                }

                ll.addView(ll2);
            }

            if (ppHistoryItem.Opponent != null && ppHistoryItem.Opponent.length() > 0) {
                TextView opponentTextView = new TextView(context);

                LinearLayout.LayoutParams opponentparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.convertDp(13,context));
                opponentTextView.setTextSize(isTeamSport?10:8);
                opponentTextView.setTypeface(null, Typeface.BOLD);
                opponentTextView.setGravity(Gravity.CENTER);
                opponentTextView.setLayoutParams(opponentparams);
                opponentTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);

                // An "@" prefix marks an away game, but only for team sports.
                opponentTextView.setText(!ppHistoryItem.WasHomeGame() && isTeamSport ? String.format("@%s", ppHistoryItem.Opponent) : String.format("%s", ppHistoryItem.Opponent));
                // For team sports, and only when the item was projected, the opponent colour shows
                // OppRank. A rank of 0.7 or more is green, below 0.3 is red, and anything between
                // is yellow. In all other cases the text is white.
                opponentTextView.setTextColor((!isTeamSport || !ppHistoryItem.WasProjected()) ? fscLineStar_white : ((ppHistoryItem.OppRank >= .7) ? fscLineStar_green : (ppHistoryItem.OppRank < .3) ? fscLineStar_red : fscLineStar_yellowText));
                opponentTextView.setClickable(false);
                opponentTextView.setShadowLayer(1, -1, 1, fscLineStar_gray8);
                ll.addView(opponentTextView);
            }
            boolean isTeams = sportDesc.getHasTeams();
            if (isTeams) {
                TextView tableTextView = new TextView(context);

                LinearLayout.LayoutParams woparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                tableTextView.setGravity(Gravity.CENTER);
                tableTextView.setLayoutParams(woparams);
                tableTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                tableTextView.setTextColor(fscLineStar_white);

                if(ppHistoryItem.GameFlags>0) {
                    // The result cell reads as a coloured letter followed by the score, e.g. "W
                    // 24-17". The letter is drawn 1.1x larger than the score.
                    SpannableStringBuilder str = new SpannableStringBuilder();
                    String codeString = "?";
                    int color = R.color.fscLineStar_blue;
                    int lower = 0;
                    int higher = 0;

                    // game flags: 4 = tie, 1 = loss, 2 = win
                    if (ppHistoryItem.GameFlags == 4) {
                        color = R.color.fscLineStar_orange;
                        higher = ppHistoryItem.AwayTeamScore;
                        lower = ppHistoryItem.AwayTeamScore;
                        codeString = "T";
                    }
                    else if (ppHistoryItem.GameFlags == 1) {
                        codeString = "L";
                        color = R.color.fscLineStar_red;
                        lower = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.HomeTeamScore : ppHistoryItem.AwayTeamScore;
                        higher = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.AwayTeamScore : ppHistoryItem.HomeTeamScore;
                    } else if (ppHistoryItem.GameFlags == 2) {
                        codeString = "W";
                        color = R.color.fscLineStar_green;
                        lower = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.AwayTeamScore : ppHistoryItem.HomeTeamScore;
                        higher = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.HomeTeamScore : ppHistoryItem.AwayTeamScore;
                    }
                    ViewHelper.appendSpannable(resources, str, codeString, 1.1f, color);
                    ViewHelper.appendSpannable(resources, str, String.format(" %d-%d", lower, higher), 1.0f, R.color.fscLineStar_white);

                    tableTextView.setText(str);
                }
                else
                    tableTextView.setText("");
                tableTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);
                tableTextView.setLines(1);
                ll.addView(tableTextView);
            }

            TextView periodTextView = new TextView(context);

            LinearLayout.LayoutParams periodParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.convertDp(13,context));
            periodTextView.setGravity(Gravity.CENTER);
            periodTextView.setLayoutParams(periodParams);
            String periodLabel = ppHistoryItem.PeriodName;
            if(periodLabel!=null) {

                // Only the part before the first comma is kept, so "Week 3, Sun" becomes "Week 3".
                // A comma at index 0 leaves the label whole. Labels of 8 or more characters use
                // 6dip text and labels of 7 characters use 7dip, so they fit the narrow column.
                int idx = periodLabel.indexOf(",");
                if(idx>0)
                    periodLabel = periodLabel.substring(0,idx);
                if (periodLabel.length() >= 8) {
                    periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6f);
                } else if (periodLabel.length() >= 7) {
                    periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f);
                } else {
                    periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                }
            }

            if(CurrentPeriod.getID()==ppHistoryItem.PeriodId)
            {
                periodTextView.setBackgroundColor(fscLineStar_blue);
            }
            else
            {
                periodTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);
            }

            periodTextView.setTextColor(fscLineStar_white);
            // When there is no period name the label is blank, but the row is still added so the
            // column height does not change.
            periodTextView.setText(periodLabel!=null?periodLabel:"");
            periodTextView.setClickable(false);

            ll.addView(periodTextView);

            l_LinearLayout.addView(ll);
        }
        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Builds one fixed-height column (180dp) for a single history item: a stats table that takes
     * the leftover height, then the opponent, the result and period rows. Any exception is
     * reported and the column is skipped, so one bad item does not stop the rest of the strip.
     */
    private static void addHistoryView(SportPeriod CurrentPeriod, LinearLayout l_LinearLayout, SportDescriptionJson sportDesc, Context context, Resources resources, boolean alt, double highHistory, PlayerHistoryItemJson ppHistoryItem) {
        try {
            LinearLayout ll = new LinearLayout(context);

            boolean isTeamSport = sportDesc.getHasTeams();

            int width = isTeamSport ? 40: 60;
            int fscLineStar_gray1 = resources.getColor(R.color.fscLineStar_gray1);
            int fscLineStar_gray2 = resources.getColor(R.color.fscLineStar_gray2);
            int fscLineStar_SlateBlue = resources.getColor(R.color.fscLineStar_SlateBlue);
            int fscLineStar_SlateBlueDark = resources.getColor(R.color.fscLineStar_SlateBlueDark);
            int fscLineStar_white = resources.getColor(R.color.fscLineStar_white);
            int fscLineStar_gray8 = resources.getColor(R.color.fscLineStar_gray8);
            int fscLineStar_gray10 = resources.getColor(R.color.fscLineStar_gray10);
            int fscLineStar_green = resources.getColor(R.color.fscLineStar_green);
            int fscLineStar_red = resources.getColor(R.color.fscLineStar_red);
            int fscLineStar_yellowText = resources.getColor(R.color.fscLineStar_yellowText);
            int fscLineStar_blue = resources.getColor(R.color.fscLineStar_blue);

            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(new LinearLayout.LayoutParams(AppHelper.convertDp(width,context),AppHelper.convertDp(180, context)));
            ll.setBackgroundColor(alt ? fscLineStar_gray1 : fscLineStar_gray2);
            ll.setClickable(false);

            LinearLayout ll2 = new LinearLayout(context);
            ll2.setOrientation(LinearLayout.VERTICAL);
            ll2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            ll2.setBackgroundColor(alt ? fscLineStar_SlateBlue : fscLineStar_SlateBlueDark);
            ll2.setClickable(false);

            if (ppHistoryItem.Stats != null && ppHistoryItem.Stats.size() > 0) {
                for (String label : ppHistoryItem.Stats.keySet()) {
                    LinearLayout ll3 = new LinearLayout(context);
                    ll3.setOrientation(LinearLayout.HORIZONTAL);
                    ll3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll3.setClickable(false);
                    ll2.addView(ll3);

                    Double value = ppHistoryItem.Stats.get(label);

                    TextView headerTextView2 = new TextView(context);
                    headerTextView2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3));
                    headerTextView2.setText(label);
                    headerTextView2.setClickable(false);
                    headerTextView2.setTextColor(fscLineStar_white);
                    headerTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
                    headerTextView2.setGravity(Gravity.RIGHT);
                    headerTextView2.setSingleLine(true);
                    headerTextView2.setTypeface(null, Typeface.BOLD);
                    headerTextView2.setPadding(3, 0, 3, 0);
                    ll3.addView(headerTextView2);

                    TextView headerTextView3 = new TextView(context);
                    headerTextView3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
                    headerTextView3.setText(String.format("%d", value.intValue()));
                    headerTextView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                    headerTextView3.setClickable(false);
                    headerTextView3.setTextColor(fscLineStar_white);
                    headerTextView3.setGravity(Gravity.CENTER);
                    headerTextView3.setTypeface(null, Typeface.BOLD);
                    headerTextView3.setSingleLine(true);
                    ll3.addView(headerTextView3);
                }
            }
            ll.addView(ll2);

            if (ppHistoryItem.Opponent != null && ppHistoryItem.Opponent.length() > 0) {
                TextView opponentTextView = new TextView(context);

                LinearLayout.LayoutParams opponentparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.convertDp(13,context));
                opponentTextView.setTextSize(!isTeamSport ? 8:10);
                opponentTextView.setTypeface(null, Typeface.BOLD);
                opponentTextView.setGravity(Gravity.CENTER);
                opponentTextView.setLayoutParams(opponentparams);
                opponentTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);

                opponentTextView.setText(!ppHistoryItem.WasHomeGame() && isTeamSport ? String.format("@%s", ppHistoryItem.Opponent) : String.format("%s", ppHistoryItem.Opponent));
                opponentTextView.setTextColor((!isTeamSport || !ppHistoryItem.WasProjected()) ? fscLineStar_white : ((ppHistoryItem.OppRank >= .7) ? fscLineStar_green : (ppHistoryItem.OppRank < .3) ? fscLineStar_red : fscLineStar_yellowText));
                opponentTextView.setClickable(false);
                opponentTextView.setShadowLayer(1, -1, 1, fscLineStar_gray8);
                ll.addView(opponentTextView);
            }
            boolean isTeams = sportDesc.getHasTeams();
            if (isTeams) {
                TextView tableTextView = new TextView(context);

                LinearLayout.LayoutParams woparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                tableTextView.setGravity(Gravity.CENTER);
                tableTextView.setLayoutParams(woparams);
                tableTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                tableTextView.setTextColor(fscLineStar_white);
                // A GameFlags value of zero or below means there is no result, so the cell is left
                // blank. It is still added so the columns stay the same height.
                if(ppHistoryItem.GameFlags>0) {
                    SpannableStringBuilder str = new SpannableStringBuilder();
                    String codeString = "?";
                    int color = R.color.fscLineStar_blue;
                    int lower = 0;
                    int higher = 0;

                    // game flags: 4 = tie, 1 = loss, 2 = win
                    if (ppHistoryItem.GameFlags == 4) {
                        color = R.color.fscLineStar_orange;
                        higher = ppHistoryItem.AwayTeamScore;
                        lower = ppHistoryItem.AwayTeamScore;
                        codeString = "T";
                    }
                    else if (ppHistoryItem.GameFlags == 1) {
                        codeString = "L";
                        color = R.color.fscLineStar_red;
                        lower = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.HomeTeamScore : ppHistoryItem.AwayTeamScore;
                        higher = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.AwayTeamScore : ppHistoryItem.HomeTeamScore;
                    } else if (ppHistoryItem.GameFlags == 2) {
                        codeString = "W";
                        color = R.color.fscLineStar_green;
                        lower = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.AwayTeamScore : ppHistoryItem.HomeTeamScore;
                        higher = ppHistoryItem.AwayTeamScore > ppHistoryItem.HomeTeamScore ? ppHistoryItem.HomeTeamScore : ppHistoryItem.AwayTeamScore;
                    }
                    ViewHelper.appendSpannable(resources, str, codeString, 1.1f, color);
                    ViewHelper.appendSpannable(resources, str, String.format(" %d-%d", lower, higher), 1.0f, R.color.fscLineStar_white);

                    tableTextView.setText(str);
                }
                else
                    tableTextView.setText("");
                tableTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);
                tableTextView.setLines(1);
                ll.addView(tableTextView);
            }

            TextView periodTextView = new TextView(context);

            LinearLayout.LayoutParams periodparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.convertDp(13,context));
            periodTextView.setGravity(Gravity.CENTER);
            periodTextView.setLayoutParams(periodparams);
            String periodLabel = ppHistoryItem.PeriodName;
            if(periodLabel!=null) {

                int idx = periodLabel.indexOf(",");
                if(idx>0)
                    periodLabel = periodLabel.substring(0,idx);
                if (periodLabel.length() >= 8) {
                    periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6f);
                } else if (periodLabel.length() >= 7) {
                    periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f);
                } else {
                    periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                }
            }

            if(CurrentPeriod.getID()==ppHistoryItem.PeriodId)
            {
                periodTextView.setBackgroundColor(fscLineStar_blue);
            }
            else
            {
                periodTextView.setBackgroundColor(alt ? fscLineStar_gray8 : fscLineStar_gray10);
            }

            periodTextView.setTextColor(fscLineStar_white);
            periodTextView.setText(periodLabel!=null?periodLabel:"");
            periodTextView.setClickable(false);

            ll.addView(periodTextView);

            l_LinearLayout.addView(ll);
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * gameFilterBoxIndex chooses the drawer: 0 opens the site/sport selector, 1 the contests or
     * slate grid, 2 the games or period grid, 3 the standalone slate grid, and 4 the prop teams or
     * scores selector. Any other index does nothing. Props mode is read from getActiveMode(), not
     * from navItemEnum. Only box 4 checks navItemEnum for Props, and only boxes 0 and 1 check it
     * for BestBall.
     */
    public static void showGameFilterBottomDrawer(Activity activity, final NavItemEnum navItemEnum, SportPeriod sportPeriod, final boolean filterGames, int gameFilterBoxIndex, final SlateRecyclerAdapter.SlateSelectedInterface slateSelectedCallback, final GameRecyclerAdapter.GameSelectedInterface gameSelectedCallback) {
        boolean isProjViewMode = BottomDrawerHelper.getActiveMode() != NavItemEnum.Props;

        if(gameFilterBoxIndex == 3) {
            showSlateGridStandaloneBottomDrawer(activity,slateSelectedCallback,gameSelectedCallback);
        }
        else if(gameFilterBoxIndex == 4)
        {
            if(navItemEnum == NavItemEnum.Props)
                showPropTeamsGrid(activity,sportPeriod);
            else
                showScoresGameSelector(activity, true);
        }
        else if(gameFilterBoxIndex==2)
        {
            if(isProjViewMode)
                showScoresGameSelector(activity, true);
            else
                showPeriodGrid(activity, null);
        }
        else if(gameFilterBoxIndex==0) {
            // BestBall is checked before the Props mode, so BestBall always opens its own
            // selector.
            if(navItemEnum == NavItemEnum.BestBall)
                showSiteSportSelector(activity,NavItemEnum.BestBall);
            else if(isProjViewMode)
                showSiteSportSelector(activity,NavItemEnum.Projections);
            else
                showSiteSportSelector(activity,NavItemEnum.Props);
        }
        else if(gameFilterBoxIndex==1) {
            if(navItemEnum == NavItemEnum.BestBall)
                showBBContests(activity);
            else if(isProjViewMode)
                showCombinedPeriodSlateGrid(activity, null, slateSelectedCallback);
            else
                showCombinedSiteAndSportsBookGrid(activity, null);
        }
    }


    /**
     * The slate grid is shown only when both a period and its selected slate exist. Otherwise a
     * toast explains what is missing and nothing opens.
     */
    public static void showSlateGridStandaloneBottomDrawer(final Activity activity, final SlateRecyclerAdapter.SlateSelectedInterface slateChangedCallback, final GameRecyclerAdapter.GameSelectedInterface gameSelectionChangedCallback) {
        // Basic slate grid display with choose slate callback
        SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (selectedPeriod == null) {
            UtilityHelper.showCustomToast(activity, "Period is not yet set.");
            return;
        }
        if (selectedPeriod.getSelectedSlate() == null) {
            UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
            return;
        }
        // The grid lists every slate of the selected period, not just the selected one.
        SlateRecyclerAdapter adapter = new SlateRecyclerAdapter(selectedPeriod.getSlates(), true);

        showSlateGrid(activity, adapter, slateChangedCallback);
    }

    /**
     * This shows the period picker in a two-column grid. The chosen period is passed to
     * parentCallback even when it is unchanged.
     */
    public static void showPeriodGrid(final Activity activity, final PeriodSelectorAdapter.SportPeriodSelectedInterface parentCallback) {
        // Basic sport period grid display
        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 5);
        if (bottomSheet == null) {
            return;
        }
        final DialogObject dialogObject = bottomSheet.getDialogObject();
        if (dialogObject != null) {
            dialogObject.setTitle("Select a period:");
        }
        View baseView = dialogObject.getBaseView();
        FrameLayout content = (FrameLayout) baseView.findViewById(R.id.flContent);
        content.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        final RecyclerView rv = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        final ProgressBar loadingDialog = (ProgressBar) baseView.findViewById(R.id.loadingDialog);
        loadingDialog.setVisibility(View.VISIBLE);

        // The grid is built in onFinishedDeploy, after the sheet has deployed. The progress bar
        // stays visible until then and is hidden at the end of that step.
        dialogObject.setCallback(new DialogObject.BottomDialogCallback(){

            @Override
            public void onBeginDeploy() {}

            @Override
            public void onFinishedDeploy() {

                ViewHelper.getDialogScreenHeight(activity);
                UtilityHelper.convertDpToPixel(36.0f, activity);
                List<SportPeriod> periods = PlayerDatabase.getInstance().getPeriods();
                PeriodRecyclerAdapter adapter = new PeriodRecyclerAdapter(periods);

                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                rv.setLayoutManager(gridLayoutManager);
                rv.setItemAnimator(new DefaultItemAnimator());
                rv.setAdapter(adapter);

                RecyclerView tabsRv = (RecyclerView) baseView.findViewById(R.id.recyclerSelection);
                tabsRv.setVisibility(View.GONE);

                adapter.setCallback(new PeriodSelectorAdapter.SportPeriodSelectedInterface() {
                    @Override
                    public void onSportPeriodSelected(SportPeriod period) {
                        List<SportPeriod> rcvPeriods = PlayerDatabase.getInstance().getPeriods();
                        // An empty or null period list in the database stops the handler before
                        // anything is selected or dismissed, so the sheet stays open.
                        if (rcvPeriods == null || rcvPeriods.size() == 0) {
                            return;
                        }
                        // The selection is only written, and the phone only vibrates, when a
                        // period is already selected and the tapped one has a different ID.
                        // Tapping the current period still reaches the parent callback and the top
                        // UI refresh below.
                        if (period != null && PlayerDatabase.getInstance().getSelectedPeriod() != null && PlayerDatabase.getInstance().getSelectedPeriod().getID() != period.getID()) {
                            VibrationHelper.vibratePhone(activity);

                            PlayerDatabase.getInstance().setSelectedPeriod(period, true);
                        }
                        if (parentCallback != null) {
                            parentCallback.onSportPeriodSelected(period);
                        }
                        // The top UI is refreshed from the database after the parent callback, so
                        // it reflects any change the callback made.
                        BottomDrawerHelper.updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

                        // The dismiss runs 100 ms later, on the list's own message queue, so the
                        // tap feedback can show before the sheet closes.
                        rv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bottomSheet.dismiss();
                            }
                        }, 100);
                    }
                });

                loadingDialog.setVisibility(View.GONE);
            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {}
            @Override
            public void onPDUpdatePositionFilter() {}
            @Override
            public void onPDSalaryDataUpdated() {}
            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> players) {}
            @Override
            public void onPDPlayerLoveHateChanged() {}
            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {}
            @Override
            public void onPDFiltersCleared() {}
            @Override
            public void onNavItemDataUpdated(NavItemEnum activeNavItemEnum) {}
            @Override
            public void onPlayerDatabaseUpdatePeriod() {}
            @Override
            public void onPlayerDatabaseUpdateSite() {}
            @Override
            public void onPlayerDatabaseUpdateSport() {}
            @Override
            public void onPlayerDatabaseUpdateSort() {}
            @Override
            public void onFilterBannerSelected() {}
            @Override
            public void onFilterSelected(int filterIndex) {}
            @Override
            public void onViewSelectionMade(int selectedMenuIndex) {}
            @Override
            public void onResetSelected() {}
            @Override
            public void onSearchStringProcessed(String searchString) {}
            @Override
            public void onTabSelected(int itemId) {}
            @Override
            public void onOtherDialogDismissed() {}
            @Override
            public void onBottomButtonSelected() {}
            @Override
            public void onDismissCompleted() {}
        });

        bottomSheet.show();

    }

    /**
     * One sheet holds two sections with the same inner view IDs. Each lookup is done inside its
     * own section layout so the two sections do not clash.
     */
    public static void showCombinedSiteAndSportsBookGrid(final Activity activity, final DailySiteRecyclerAdapter.SiteChangingCallback parentCallback) {
        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.selection_site_and_sportsbooks, 9);
        if (bottomSheet == null) {
            return;
        }
        final DialogObject dialogObject = bottomSheet.getDialogObject();
        View baseView = dialogObject.getBaseView();

        LinearLayout sectionLayout = (LinearLayout) baseView.findViewById(R.id.llSportsbookSelectSection);
        FrameLayout content = (FrameLayout) sectionLayout.findViewById(R.id.flContent);
        content.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        final RecyclerView rv = (RecyclerView) sectionLayout.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);

        // The sportsbook grid gets a fixed pixel height: the dialog screen height minus 261 dp for
        // the rest of the layout. For example, a 2000 px dialog height at density 2.0 leaves 2000
        // - 522 = 1478 px. The (int) cast drops any fraction, and a very short screen can make
        // this negative.
        int availableHeight = (int)(ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(261, activity));

        ViewGroup.LayoutParams rvLayoutParams = rv.getLayoutParams();
        rvLayoutParams.height = availableHeight;
        rv.setLayoutParams(rvLayoutParams);

        final SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        // The adapter starts with no sportsbooks. It is filled from the selected period only when
        // one exists, so with no period the grid stays empty.
        SportBookRecyclerAdapter adapter = new SportBookRecyclerAdapter(null, true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rv.setLayoutManager(gridLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        if (selectedPeriod != null) {
            adapter.setSportBooks(selectedPeriod.getMainPropSportBooks());
        }
        RecyclerView tabsRv = (RecyclerView) sectionLayout.findViewById(R.id.recyclerSelection);
        tabsRv.setVisibility(View.GONE);

        // Choosing a sportsbook refreshes the top UI and switches to the Props tab if another tab
        // is active. It does not close the sheet.
        adapter.setCallback(new SportBookRecyclerAdapter.SportSelectedCallback() {
            @Override
            public void onSportBookSelected(PropBetSportsbookJson sportBook) {
                updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

                if (getActiveMode() != NavItemEnum.Props) {
                    if (activity instanceof MainActivity) {
                        ((MainActivity)activity).selectBottomNavItem(NavItemEnum.Props);
                        ((MainActivity)activity).displayFragment();
                    }
                }
            }
        });

        // The same local variables are reused for the site section, which is found under its own
        // section layout.
        sectionLayout = (LinearLayout) baseView.findViewById(R.id.llSiteSelectSection);
        content = (FrameLayout) sectionLayout.findViewById(R.id.flContent);
        content.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        RecyclerView siteRv = (RecyclerView) sectionLayout.findViewById(R.id.recyclerViewAll);
        siteRv.setVisibility(View.VISIBLE);

        SiteRecyclerAdapter adapter2 = new SiteRecyclerAdapter(null, true);

        gridLayoutManager = new GridLayoutManager(activity, 3);
        siteRv.setLayoutManager(gridLayoutManager);
        siteRv.setItemAnimator(new DefaultItemAnimator());
        siteRv.setAdapter(adapter2);

        tabsRv = (RecyclerView) sectionLayout.findViewById(R.id.recyclerSelection);
        tabsRv.setVisibility(View.GONE);

        // A generic app lists all three salary sites. Otherwise only the site matching
        // getSalarySiteId is listed. An ID outside 1, 2 and 4 leaves the grid empty.
        Boolean isGenericApp = AppSpecificBase.getInstance().getIsGenericApp();
        List<DailySiteEnum> sites = new ArrayList<>();
        if (isGenericApp) {
            sites.add(DailySiteEnum.DraftKings);
            sites.add(DailySiteEnum.FanDuel);
            sites.add(DailySiteEnum.Yahoo);

            AppSpecificBase.getInstance().getSalarySiteId();
        } else {
            // A site-specific app only offers its own salary site
            int salarySiteId = AppSpecificBase.getInstance().getSalarySiteId();
            switch (salarySiteId) {
                case 1: // DraftKings
                    sites.add(DailySiteEnum.DraftKings);
                    break;
                case 2: // FanDuel
                    sites.add(DailySiteEnum.FanDuel);
                    break;
                case 4: // Yahoo
                    sites.add(DailySiteEnum.Yahoo);
                    break;
            }
        }
        adapter2.setSites(sites);

        // Choosing a site stores its numeric type and reloads sport data with
        // querySportInitData(false). It moves to Projections if another tab is active, then closes
        // the sheet.
        adapter2.setCallback(new DailySiteRecyclerAdapter.SiteChangingCallback() {
            @Override
            public void onSiteChanging(DailySiteEnum newSite) {
                VibrationHelper.vibratePhone(activity);

                AppSpecificBase.getInstance().setSite(newSite.getNumericType());
                PlayerDatabase.getInstance().querySportInitData(false);

                if (getActiveMode() != NavItemEnum.Projections) {
                    if (activity instanceof MainActivity) {
                        ((MainActivity)activity).selectBottomNavItem(NavItemEnum.Projections);
                        ((MainActivity)activity).displayFragment();
                    }
                }

                bottomSheet.dismiss();
            }
        });
        // Only onBeginDeploy does work here: it forces the sheet fully open so both sections are
        // reachable without dragging. The other callbacks are left empty.
        dialogObject.setCallback(new DialogObject.BottomDialogCallback(){

            @Override
            public void onBeginDeploy() {
                BottomSheetBehavior bottomSheetBehavior = bottomSheet.getBehavior();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            @Override
            public void onFinishedDeploy() {}

            @Override
            public void onFileLocationReceived(Uri fileLocation) {}
            @Override
            public void onPDUpdatePositionFilter() {}
            @Override
            public void onPDSalaryDataUpdated() {}
            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> players) {}
            @Override
            public void onPDPlayerLoveHateChanged() {}
            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {}
            @Override
            public void onPDFiltersCleared() {}
            @Override
            public void onNavItemDataUpdated(NavItemEnum activeNavItemEnum) {}
            @Override
            public void onPlayerDatabaseUpdatePeriod() {}
            @Override
            public void onPlayerDatabaseUpdateSite() {}
            @Override
            public void onPlayerDatabaseUpdateSport() {}
            @Override
            public void onPlayerDatabaseUpdateSort() {}
            @Override
            public void onFilterBannerSelected() {}
            @Override
            public void onFilterSelected(int filterIndex) {}
            @Override
            public void onViewSelectionMade(int selectedMenuIndex) {}
            @Override
            public void onResetSelected() {}
            @Override
            public void onSearchStringProcessed(String searchString) {}
            @Override
            public void onTabSelected(int itemId) {}
            @Override
            public void onOtherDialogDismissed() {}
            @Override
            public void onBottomButtonSelected() {}
            @Override
            public void onDismissCompleted() {}
        });

        bottomSheet.show();
    }

    /**
     * This does nothing without a selected period. Layout and content are delegated to
     * CombinedPeriodSlateGridDialog.
     */
    public static void showCombinedPeriodSlateGrid(final Activity activity, final PeriodSelectorAdapter.SportPeriodSelectedInterface periodCallback, final SlateRecyclerAdapter.SlateSelectedInterface slateChangedCallback) {
        if (PlayerDatabase.getInstance().getSelectedPeriod() == null) {
            return;
        }
        CombinedPeriodSlateGridDialog gridDialog = new CombinedPeriodSlateGridDialog(activity, periodCallback, slateChangedCallback);
        CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(gridDialog, R.layout.selection_periods_and_slates, NavItemEnum.Games);
        if (bottomSheet == null) {
            return;
        }

        bottomSheet.initializeAndDisplay();

    }

    /**
     * Best-ball contests are shown one per row. Unlike the period grid, the list is built right
     * away rather than after deploy.
     */
    public static void showBBContests(final Activity activity) {

            CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 5);
            if (bottomSheet == null) {
                return;
            }
            final DialogObject dialogObject = bottomSheet.getDialogObject();
            if (dialogObject != null) {
                dialogObject.setTitle("Select a contest:");
            }
            View baseView = dialogObject.getBaseView();
            FrameLayout content = (FrameLayout) baseView.findViewById(R.id.flContent);
            content.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

            final RecyclerView rv = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
            rv.setVisibility(View.VISIBLE);

                    ViewHelper.getDialogScreenHeight(activity);
                    List<BestBallContest> contests = PlayerDatabase.getInstance().getBestBallContests();
                    BestBallContestRecyclerAdapter adapter = new BestBallContestRecyclerAdapter(contests);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
                    rv.setLayoutManager(gridLayoutManager);
                    rv.setItemAnimator(new DefaultItemAnimator());
                    rv.setAdapter(adapter);

                    RecyclerView tabsRv = (RecyclerView) baseView.findViewById(R.id.recyclerSelection);
                    tabsRv.setVisibility(View.GONE);

                    adapter.setCallback(new BestBallContestRecyclerAdapter.BestBallContestSelectedInterface() {
                        @Override
                        public void onBestBallSelected(BestBallContest contest) {
                            List<BestBallContest> contests = PlayerDatabase.getInstance().getBestBallContests();
                            // An empty or null contest list stops the handler, so the sheet stays
                            // open.
                            if (contests == null || contests.size() == 0) {
                                return;
                            }
                            // The contest ID is only changed when a contest is already selected
                            // (ID above 0) and the tapped one differs. With no prior selection,
                            // the tap only closes the sheet.
                            if (contest != null && PlayerDatabase.getInstance().getSelectedBestBallContestId() > 0 && PlayerDatabase.getInstance().getSelectedBestBallContestId() != contest.Id) {
                                VibrationHelper.vibratePhone(activity);

                                PlayerDatabase.getInstance().setBestBallContestId(contest.Id);
                            }
                            // The dismiss runs 100 ms later, as in the period grid, so the tap
                            // feedback can show before the sheet closes.
                            rv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bottomSheet.dismiss();
                                }
                            }, 100);
                        }

                    });

            bottomSheet.show();
        }

    /**
     * This shows a sheet that cannot be dragged or cancelled. It returns the sheet, or null when
     * it could not be created. prodList must hold at least two entries: the first is shown as the
     * price, and the second is the follow-on price.
     */
    public static CustomBottomSheet showSubscriptionOffer(final Activity activity, List<String> prodList) {
        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_subscription_offer, 12);
        if (bottomSheet == null) {
            return null;
        }
        final DialogObject dialogObject = bottomSheet.getDialogObject();
        BottomSheetBehavior bottomSheetBehavior = bottomSheet.getBehavior();
        // Dragging and back/outside cancel are both disabled, so the close text and the offer text
        // are the only ways out.
        bottomSheetBehavior.setDraggable(false);
        bottomSheet.setCancelable(false);
        View baseView = dialogObject.getBaseView();

        final TextView tvPrice = (TextView) baseView.findViewById(R.id.tvPrice);
        TextView tvPrice2 = (TextView) baseView.findViewById(R.id.tvPrice2);
        TextView tvSpecial = (TextView) baseView.findViewById(R.id.tvSpecialOffer);
        TextView tvClose = (TextView) baseView.findViewById(R.id.tvClose);

        final String price = prodList.get(0);
        String price2 = String.format("Get Northwind Premium for %s then %s", price, prodList.get(1));
        tvPrice.setText(price);
        tvPrice2.setText(price2);

        // Each step of this offer logs a WINBACK event whose value is the price plus "/displayed",
        // "/accepted" or "/dismissed", so the three outcomes can be compared per price.
        Bundle bundle = new Bundle();
        bundle.putString("value", price + "/displayed");
        SharedApp.mFirebaseAnalytics.logEvent("WINBACK", bundle);

        // Accepting hands control to the dialog's bottom-button handler and does not dismiss the
        // sheet here. Only the close button below dismisses it.
        tvSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogObject.onBottomButtonSelected();
                Bundle bundle = new Bundle();
                bundle.putString("value", price + "/accepted");
                SharedApp.mFirebaseAnalytics.logEvent("WINBACK", bundle);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("value", price + "/dismissed");
                SharedApp.mFirebaseAnalytics.logEvent("WINBACK", bundle);
                bottomSheet.dismiss();
            }
        });

        // The sheet is expanded before it is returned; the caller is left to show it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        return bottomSheet;
    }



    /**
     * Opens a sheet of per-game filter actions. Every action changes the included flags only for
     * the given filter mode, refreshes the shared games filter, notifies the callback, then
     * vibrates and closes the sheet.
     */
    public static void showGameOptions(Activity activity, GameInfo gameInfo, boolean mFilterMode, GameRecyclerAdapter.GameSelectedInterface mCallback){
        // A null sheet means nothing can be shown, so the method returns without any side effect.
        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_game_options, 35);

        if(bottomSheet == null){
            return;
        }
        DialogObject dialogObject = bottomSheet.getDialogObject();
        // Not full size, so the sheet opens at its partial height.
        dialogObject.setIsFullSize(false);

        View view = dialogObject.getBaseView();
         TextView tvOption1 = view.findViewById(R.id.tvOption1);
         TextView tvOption2 = view.findViewById(R.id.tvOption2);
         TextView tvOption3 = view.findViewById(R.id.tvOption3);
         TextView tvOption4 = view.findViewById(R.id.tvOption4);
         TextView tvOption5 = view.findViewById(R.id.tvOption5);
         TextView tvOption6 = view.findViewById(R.id.tvOption6);
         TextView tvClose = view.findViewById(R.id.tvClose);

        boolean homeIncluded = gameInfo.getHomeTeamIncluded(mFilterMode);
        boolean awayIncluded = gameInfo.getAwayTeamIncluded(mFilterMode);
        // These labels are computed once, when the sheet opens. The click handlers read the flags
        // again, so they act on the state at tap time.
        tvOption1.setText((homeIncluded || awayIncluded) ? "Exclude Matchup" : "Include Matchup");
        tvOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    boolean homeIncluded = gameInfo.getHomeTeamIncluded(mFilterMode);
                    boolean awayIncluded = gameInfo.getAwayTeamIncluded(mFilterMode);
                    // Include both teams only when neither is included. If even one team is
                    // included, the tap excludes both, so a half-included matchup becomes fully
                    // excluded.
                    if(!homeIncluded && !awayIncluded){
                        gameInfo.setHomeTeamIncluded(true,mFilterMode);
                        gameInfo.setAwayTeamIncluded(true,mFilterMode);
                    }
                    else{
                        gameInfo.setHomeTeamIncluded(false,mFilterMode);
                        gameInfo.setAwayTeamIncluded(false,mFilterMode);
                    }
                    // The filter is rebuilt after all flags are set and before the callback, so
                    // the callback sees the refreshed filter.
                    PlayerDatabase.getInstance().updateGamesFilter();
                    if(mCallback != null){
                        mCallback.onCheckChanged(gameInfo);
                    }
                }
                catch (Exception err){
                    // Errors are only reported. The vibration and dismiss below still run, so the
                    // sheet always closes.
                    UtilityHelper.report(err);
                }
                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });

        tvOption2.setText("Matchup Only");
        tvOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// include both teams of this matchup and exclude every other game of the sport period
                try{
                    gameInfo.setHomeTeamIncluded(true,mFilterMode);
                    gameInfo.setAwayTeamIncluded(true,mFilterMode);

                    sportPeriodLoop:
                    for(GameInfo game : gameInfo.getSportPeriod().getGameInfoList()){
                        // The selected game is skipped so that the flags set just above are not
                        // overwritten by the exclusion.
                        if(gameInfo.getGameId() == game.getGameId()){
                            continue sportPeriodLoop;
                        }
                        game.setAwayTeamIncluded(false,mFilterMode);
                        game.setHomeTeamIncluded(false,mFilterMode);
                    }
                    PlayerDatabase.getInstance().updateGamesFilter();
                    if(mCallback != null){
                        mCallback.onCheckChanged(gameInfo);
                    }
                }
                catch (Exception err){
                    UtilityHelper.report(err);
                }
                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });

        // The label reflects the home flag in this filter mode; tapping flips that flag alone and
        // leaves the away team unchanged.
        tvOption3.setText((gameInfo.getHomeTeamIncluded(mFilterMode) ? "Exclude " : "Include ") + gameInfo.getHomeTeam());
        tvOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    gameInfo.setHomeTeamIncluded(!gameInfo.getHomeTeamIncluded(mFilterMode),mFilterMode);
                    PlayerDatabase.getInstance().updateGamesFilter();
                    if(mCallback != null){
                        mCallback.onCheckChanged(gameInfo);
                    }
                }
                catch (Exception err){
                    UtilityHelper.report(err);
                }
                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });

        tvOption4.setText((gameInfo.getAwayTeamIncluded(mFilterMode) ? "Exclude " : "Include ") + gameInfo.getAwayTeam());
        tvOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    gameInfo.setAwayTeamIncluded(!gameInfo.getAwayTeamIncluded(mFilterMode),mFilterMode);
                    PlayerDatabase.getInstance().updateGamesFilter();
                    if(mCallback != null){
                        mCallback.onCheckChanged(gameInfo);
                    }
                }
                catch (Exception err){
                    UtilityHelper.report(err);
                }
                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });

        tvOption5.setText(gameInfo.getHomeTeam() + " Only");
        tvOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// include only the home team of this matchup and exclude every other game of the sport period
                try{
                    // This matchup's away team is excluded as well, so afterwards only this home
                    // team remains included in the sport period.
                    gameInfo.setHomeTeamIncluded(true,mFilterMode);
                    gameInfo.setAwayTeamIncluded(false,mFilterMode);

                    sportPeriodLoop:
                    for(GameInfo game : gameInfo.getSportPeriod().getGameInfoList()){
                        if(gameInfo.getGameId() == game.getGameId()){
                            continue sportPeriodLoop;
                        }
                        game.setAwayTeamIncluded(false,mFilterMode);
                        game.setHomeTeamIncluded(false,mFilterMode);

                    }
                    PlayerDatabase.getInstance().updateGamesFilter();
                    if(mCallback != null){
                        mCallback.onCheckChanged(gameInfo);
                    }
                }
                catch (Exception err){
                    UtilityHelper.report(err);
                }
                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });

        tvOption6.setText(gameInfo.getAwayTeam() + " Only");
        tvOption6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// include only the away team of this matchup and exclude every other game of the sport period
                try{
                    // This is the mirror of the home-only action: the home team is excluded and
                    // only this away team stays included.
                    gameInfo.setHomeTeamIncluded(false,mFilterMode);
                    gameInfo.setAwayTeamIncluded(true,mFilterMode);

                    sportPeriodLoop:
                    for(GameInfo game : gameInfo.getSportPeriod().getGameInfoList()){
                        if(gameInfo.getGameId() == game.getGameId()){
                            continue sportPeriodLoop;
                        }
                        game.setAwayTeamIncluded(false,mFilterMode);
                        game.setHomeTeamIncluded(false,mFilterMode);

                    }
                    PlayerDatabase.getInstance().updateGamesFilter();
                    if(mCallback != null){
                        mCallback.onCheckChanged(gameInfo);
                    }
                }
                catch (Exception err){
                    UtilityHelper.report(err);
                }
                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });

        // Close changes no filter state.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VibrationHelper.vibratePhone(activity);

                bottomSheet.dismiss();
            }
        });

        bottomSheet.show();
    }

    /**
     * Sets the switch state without firing the listener, then attaches the listener for user
     * changes. The parent must contain a view with id toggle.
     */
    public static void addSwitchListenerToSideItem(LinearLayout llParent, CompoundButton.OnCheckedChangeListener toggleCheckListener, boolean isChecked){

        if(llParent == null){
            return;
        }
        SwitchCompat toggle = llParent.findViewById(R.id.toggle);

        // detach the listener so setting the state does not trigger it
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(isChecked);
        toggle.setOnCheckedChangeListener(toggleCheckListener);
    }

    /**
     * Same pattern as the method above, but for the switch with id bottomToggle.
     */
    public static void addSwitchListenerToSideItemBottomSection(LinearLayout llParent, CompoundButton.OnCheckedChangeListener toggleCheckListener, boolean isChecked){

        if(llParent == null){
            return;
        }

        SwitchCompat bottomToggle = llParent.findViewById(R.id.bottomToggle);

        // detach the listener so setting the state does not trigger it
        bottomToggle.setOnCheckedChangeListener(null);
        bottomToggle.setChecked(isChecked);
        bottomToggle.setOnCheckedChangeListener(toggleCheckListener);
    }

    /**
     * The daily-matchup flag is passed on as hideChevron. In that mode the chevron is hidden and a
     * tap does nothing.
     */
    public static void configureSideItem(LinearLayout llParent, boolean displayCurrentSelection, boolean displayToggle, String title, String currentSelection, boolean enabledToggle, final Activity activity, final boolean showingDailyMatchup, final int indexToShow, final FilterOptionsJson filterOptionsJson, final DialogObject parentDialog){
        if(llParent == null){
            return;
        }
        // This calls the seven-argument overload below, which sets the texts, the visibility and
        // the chevron tint.
        configureSideItem(llParent,displayCurrentSelection,displayToggle,title,currentSelection,showingDailyMatchup,true);

        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!showingDailyMatchup){
                    VibrationHelper.vibratePhone(activity);

                    showFilterOptionsDetailed(activity,showingDailyMatchup,indexToShow,null,filterOptionsJson,parentDialog);

                }

            }
        });

    }

    /**
     * This fills the bottom toggle row only. A null title or selection shows as empty text.
     */
    public static void configureSideItemBottomSection(LinearLayout llParent, boolean displayCurrentSelection, boolean displayToggle, String title, String currentSelection, boolean enabledToggle, final Activity activity, final boolean showingDailyMatchup, final int indexToShow, final FilterOptionsJson filterOptionsJson, DialogObject parentDialog){
        if(llParent == null){
            return;
        }

        LinearLayout llItemBottomToggle = llParent.findViewById(R.id.llItemBottomToggle);

        llItemBottomToggle.setVisibility(View.VISIBLE);
        TextView tvBottomTitle = llItemBottomToggle.findViewById(R.id.tvBottomTitle);
        TextView tvBottomCurrentSelection = llItemBottomToggle.findViewById(R.id.tvBottomCurrentSelection);

        final SwitchCompat bottomToggle = llParent.findViewById(R.id.bottomToggle);

        if(title != null){
            tvBottomTitle.setText(title);
        }
        else{
            tvBottomTitle.setText("");
        }

        if(currentSelection != null){
            tvBottomCurrentSelection.setText(currentSelection);
        }
        else{
            tvBottomCurrentSelection.setText("");
        }

        llItemBottomToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row flips the switch. That fires whatever listener was
                // attached through addSwitchListenerToSideItemBottomSection.
                bottomToggle.toggle();
            }
        });

        tvBottomCurrentSelection.setVisibility(displayCurrentSelection ? View.VISIBLE : View.GONE);
        bottomToggle.setVisibility(displayToggle ? View.VISIBLE : View.GONE);

    }

    /**
     * This works like configureSideItem but also shows an optional description, and a tap always
     * opens the prop detail view.
     */
    private static void configurePropSideItem(LinearLayout llParent, boolean displayCurrentSelection, boolean displayToggle, String title, String description, String currentSelection, boolean enabledToggle, final Activity activity, final boolean showingDailyMatchup, final int indexToShow){
        if(llParent == null){
            return;
        }

        configureSideItem(llParent,displayCurrentSelection,displayToggle,title,currentSelection, showingDailyMatchup,true);

        TextView tvDescription = llParent.findViewById(R.id.tvItemDesc);
        // The description is made visible only when it is non-empty.
        if(description != null && description.length() > 0){

            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(description);
        }

        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VibrationHelper.vibratePhone(activity);

                showPropFilterOptionsDetailed(activity,showingDailyMatchup,indexToShow,null);

            }
        });
    }
    /**
     * Shows a title only: no selection, no toggle, and a visible chevron. The caller supplies the
     * click action.
     */
    private static void configureGenericSideItem(LinearLayout llParent, String title, View.OnClickListener listener){
        if(llParent == null){
            return;
        }

        configureSideItem(llParent,false,false,title,"",false,true);

        llParent.setOnClickListener(listener);

    }

    /**
     * Shows the current selection line, filled later through updateGenericSideItemStatFilter. It
     * can also show a horizontal list below and a replacement icon in place of the chevron.
     */
    public static void configureGenericSideItemStatFilter(LinearLayout llParent, String title, View.OnClickListener listener, boolean hideSeparator, RecyclerView.Adapter adapter, int chevronReplacement, int itemToScrollTo){
        if(llParent == null){
            return;
        }

        configureSideItem(llParent,true,false,title,"",false,true);

        llParent.setOnClickListener(listener);
        llParent.findViewById(R.id.vSeparator).setVisibility(hideSeparator ? View.GONE : View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(llParent.getContext() );
        RecyclerView rvBottom = llParent.findViewById(R.id.rvBottom);
        // The list is made visible only when there is an adapter. The adapter is set either way.
        if(adapter != null){
            rvBottom.setVisibility(View.VISIBLE);
        }
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBottom.setLayoutManager(linearLayoutManager);
        rvBottom.setAdapter(adapter);
        // This scrolls so the item at the given position is in view.
        rvBottom.scrollToPosition(itemToScrollTo);

        ImageView ivRightChevron = llParent.findViewById(R.id.ivRightChevron);
        // chevronReplacement is a drawable resource id that replaces the chevron image.
        ivRightChevron.setImageResource(chevronReplacement);
        // A scale of 1 resets any horizontal mirroring, so the replacement icon is drawn
        // unflipped.
        ivRightChevron.setScaleX(1f);

    }

    /**
     * Updates the selection text and its color. A null selection shows as empty text.
     */
    public static void updateGenericSideItemStatFilter(LinearLayout llParent, String currentSelection, int textColor){
        if(llParent == null){
            return;
        }

        TextView tvCurrentSelection = llParent.findViewById(R.id.tvCurrentSelection);
        if(currentSelection != null){
            tvCurrentSelection.setText(currentSelection);
        }
        else{
            tvCurrentSelection.setText("");
        }
        // textColor is a color resource id, and 0 means none was given. Android never assigns 0 as
        // a resource id, so 0 falls back to the color from getColor4ResourceId.
        if(textColor != 0){
            tvCurrentSelection.setTextColor(llParent.getContext().getColor(textColor));
        }
        else{
            tvCurrentSelection.setTextColor(llParent.getContext().getColor(UtilityHelper.getColor4ResourceId(llParent.getContext())));
        }

    }
    /**
     * This is the base setup shared by the side items. The parent must contain tvTitle,
     * tvCurrentSelection, toggle, rvBottom and ivRightChevron.
     */
    public static void configureSideItem(LinearLayout llParent, boolean displayCurrentSelection, boolean displayToggle, String title, String currentSelection, boolean hideChevron, boolean redrawColor){
        if(llParent == null){
            return;
        }

        TextView tvTitle = llParent.findViewById(R.id.tvTitle);
        TextView tvCurrentSelection = llParent.findViewById(R.id.tvCurrentSelection);
        SwitchCompat toggle = llParent.findViewById(R.id.toggle);
        RecyclerView rvBottom = llParent.findViewById(R.id.rvBottom);
        ImageView ivRightChevron = llParent.findViewById(R.id.ivRightChevron);

        if(title != null){
            tvTitle.setText(title);
        }
        else{
            tvTitle.setText("");
        }

        if(currentSelection != null){
            tvCurrentSelection.setText(currentSelection);
        }
        else{
            tvCurrentSelection.setText("");
        }

        tvCurrentSelection.setVisibility(displayCurrentSelection ? View.VISIBLE : View.GONE);
        toggle.setVisibility(displayToggle ? View.VISIBLE : View.GONE);
        // The chevron is hidden whenever the toggle is shown or the caller asks to hide it. The
        // two never appear together.
        ivRightChevron.setVisibility((displayToggle || hideChevron) ? View.GONE : View.VISIBLE);
        if(redrawColor){
            // Tints the chevron with the color from getColor4ResourceId. This is applied even when
            // the chevron is hidden.
            UtilityHelper.ApplyColorFilter(llParent.getContext(), UtilityHelper.getColor4ResourceId(llParent.getContext()), ivRightChevron);
        }

    }


    /*
    BOTTOM DRAWER
     */
    public static void showFilterOptions(
            final Activity activity,
            PositionRecylcerAdapter.PositionChangedCallback callback,
            final PositionFilter currentFilter,
            final List<PositionFilter> currentPosFilters,
            final FilterOptionsJson filterObject,
            DialogObject parentDialog) {
        try {
            final PlayerDatabase playerDatabase = PlayerDatabase.getInstance();
            // Both the selected period and its selected slate must exist before anything is built;
            // either one missing shows a toast and opens no sheet.
            final SportPeriod sportPeriod = playerDatabase.getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }
            final SlateJson selectedSlate = sportPeriod.getSelectedSlate();
            if (selectedSlate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }
            // A callback with no filter object means the sheet serves the daily matchup report:
            // only the position row stays visible, and position picks go straight back to the
            // caller instead of being stored anywhere.
            final boolean isShowingDailyMatchupFilter = (callback != null && filterObject == null);

            // With a filter object and at most two position choices, the position row and both
            // stat filter rows are hidden. An empty list counts too, but a null list does not.
            final boolean hidePosFilter = (
                filterObject != null &&
                currentPosFilters != null &&
                currentPosFilters.size() <= 2
            );

            // createSideSheet may return null, and in that case nothing else is built.
            final CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_filters_overview, 36);

            if (sideSheet == null) {
                return;
            }
            sideSheet.setTitle("Filter");
            sideSheet.setBackButton(R.drawable.v95_icon_close);
            // The player count is the static value held by this class. It is set only when the
            // sheet opens and again on onPDSalaryListUpdated, so between those points it can be
            // stale. A filter object turns the button into a plain "Close".
            sideSheet.setBottomButtonText(filterObject == null ?
                    String.format("Show %d players", currentViewPlayerCount) :
                    "Close"
            );
            if (isShowingDailyMatchupFilter) {
                sideSheet.disableTopRightButtons();
                sideSheet.showBottomButton(false);
            } else {
                sideSheet.enableResetNestedSVSide();
                sideSheet.showBottomButton(true);
            }

            final DialogObject dialogObject = sideSheet.getDialogObject();
            if (filterObject != null) {
                // Copies the parent's team lists into the dialog object. This needs parentDialog
                // to be non-null whenever filterObject is non-null.
                dialogObject.setFilterObject(filterObject, parentDialog.getExcludedTeams(), parentDialog.getWhitelistedTeams());
            }

            final View baseView = dialogObject.getBaseView();
            final LinearLayout llNormalFilters = baseView.findViewById(R.id.llNormalFilters);
            final LinearLayout llCompoundFilters = baseView.findViewById(R.id.llCompoundFilters);

            final ScrollView svNormalFilters = baseView.findViewById(R.id.svNormalFilters);

            // The sheet opens on the Normal tab. Index 0 in handleTabHightlight marks the first
            // tab as selected, and the two click listeners switch which container is shown.
            llCompoundFilters.setVisibility(View.GONE);

            final LinearLayout llSortTabs = baseView.findViewById(R.id.llSortTabs);
            llSortTabs.setVisibility(View.VISIBLE);

            final LinearLayout llSimpleTab = baseView.findViewById(R.id.llSimpleTab);
            final LinearLayout llAdvancedTab = baseView.findViewById(R.id.llAdvancedTab);

            final TextView tvName1 = llSimpleTab.findViewById(R.id.tvName);
            final TextView tvName2 = llAdvancedTab.findViewById(R.id.tvName);

            final View vHighlight1 = llSimpleTab.findViewById(R.id.vHighlight);
            final View vHighlight2 = llAdvancedTab.findViewById(R.id.vHighlight);

            tvName1.setText("Normal");
            tvName2.setText("Compound");
            final int whiteColor = activity.getColor(R.color.fscLineStar_white);
            final int grayColor = activity.getColor(R.color.v95_gray3);
            handleTabHightlight(0, whiteColor, grayColor, vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);
            llSimpleTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    llNormalFilters.setVisibility(View.VISIBLE);
                    svNormalFilters.setVisibility(View.VISIBLE);
                    llCompoundFilters.setVisibility(View.GONE);
                    handleTabHightlight(0, whiteColor, grayColor, vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);
                }
            });
            llAdvancedTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    llNormalFilters.setVisibility(View.GONE);
                    svNormalFilters.setVisibility(View.GONE);
                    llCompoundFilters.setVisibility(View.VISIBLE);
                    handleTabHightlight(1, whiteColor, grayColor, vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);
                }
            });

            final LinearLayout itemSort = baseView.findViewById(R.id.itemSort);
            final LinearLayout itemPos = baseView.findViewById(R.id.itemPos);
            final LinearLayout itemTeam = baseView.findViewById(R.id.itemTeam);
            final LinearLayout itemSalary = baseView.findViewById(R.id.itemSalary);
            final LinearLayout itemProj = baseView.findViewById(R.id.itemProj);
            final LinearLayout itemAdjOnly = baseView.findViewById(R.id.itemAdjOnly);
            final LinearLayout itemInjured = baseView.findViewById(R.id.itemInjured);
            final LinearLayout itemAdv = baseView.findViewById(R.id.itemAdv);
            final LinearLayout itemCustom = baseView.findViewById(R.id.itemCustom);
            LinearLayout itemCompoundFilter = baseView.findViewById(R.id.itemCompoundFilter);
            // The compound filter row stays hidden at first. onBeginDeploy configures it later,
            // but it is only ever switched to GONE, never back to visible.
            itemCompoundFilter.setVisibility(View.GONE);

            final RecyclerView rvBottom = itemPos.findViewById(R.id.rvBottom);
            rvBottom.setVisibility(View.VISIBLE);
            final PositionRecylcerAdapter adapter = new PositionRecylcerAdapter(currentPosFilters, activity);
            rvBottom.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rvBottom.setAdapter(adapter);

            // A position pick is routed to one of three targets. In the matchup report it goes
            // only to the caller. With a filter object it is stored on the dialog object and also
            // sent to the caller. Otherwise it goes to the shared player database, and the
            // callback is not used, so it may be null there.
            adapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter filter) {
                    VibrationHelper.vibratePhone(activity);
                    String posName = "All";
                    if (filter != null && filter.getFilterText() != null) posName = filter.getFilterText();
                    if (isShowingDailyMatchupFilter) {
                        callback.onPositionChanged(filter);
                    } else if (filterObject != null) {
                        dialogObject.setPositionFilter(filter);
                        callback.onPositionChanged(filter);
                    } else {
                        playerDatabase.setPositionFilter(filter);
                    }
                    // Refreshes the position row's subtitle at once. A null filter, or one with no
                    // text, is shown as "All".
                    configureSideItem(itemPos, true, false, "Position", posName, false, activity,
                            isShowingDailyMatchupFilter || filterObject != null, 1, filterObject, dialogObject);
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> filter) {

                }
            }, currentFilter);

            final FilterGroupSetAdapter advancedAdapter = new FilterGroupSetAdapter();

            // Advanced options are the saved version-2 filter set for the period's sport. Every
            // create, import, delete and sheet dismissal below writes this object back.
            FilterOptionsJson advancedOptions = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, sportPeriod.getSport());
            DialogObject.BottomDialogCallback mBottomDialogCallback = new DialogObject.BottomDialogCallback() {
                @Override
                public void onPDSalaryDataUpdated() {
                    // A salary data change redraws every row before the parent is told, so the
                    // summaries match the new data.
                    onBeginDeploy();
                    if (parentDialog != null) {
                        parentDialog.onPDSalaryDataUpdated();
                    }
                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum item) {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum item) {

                }

                @Override
                public void onBeginDeploy() {
                    // The salary and projection summaries are recalculated here from the filter's
                    // own store. That store is the dialog object when a filter object is given,
                    // and the player database when it is not.
                    final int salaryMin = sportPeriod.getMinSalary(selectedSlate);
                    final int salaryMax = sportPeriod.getMaxSalary(selectedSlate);
                    final int selectedSalaryMax = filterObject != null ? dialogObject.getSalaryFilterMax() : playerDatabase.getSalaryFilterMax();
                    final int selectedSalaryMin = filterObject != null ? dialogObject.getSalaryFilterMin() : playerDatabase.getSalaryFilterMin();
                    // A bound counts as changed only when it has moved inside the slate's range.
                    // For example, with a range of 3000 to 10000 and a selection of 3000 to 8000,
                    // only the max has changed, so the row reads "Up to $8000".
                    final boolean changedSalaryFilterMax = selectedSalaryMax < salaryMax;
                    final boolean changedSalaryFilterMin = selectedSalaryMin > salaryMin;
                    final String salaryText = changedSalaryFilterMin && changedSalaryFilterMax ?
                            String.format("$%d - $%d", selectedSalaryMin, selectedSalaryMax) :
                            changedSalaryFilterMax ?
                                    String.format("Up to $%d", selectedSalaryMax) :
                                    changedSalaryFilterMin ?
                                            String.format("$%d - $%d", selectedSalaryMin, salaryMax) :
                                            String.format("$%d - $%d", salaryMin, salaryMax);
                    PositionFilter selectedPositionFilter = null;
                    String positionText = "All";

                    // With a filter object or in the matchup report, the label comes from
                    // currentFilter and selectedPositionFilter stays null. Because of this, the
                    // filterObject test in the else branch is always false and the player database
                    // is always read there.
                    if (isShowingDailyMatchupFilter || filterObject != null) {
                        // custom filter
                        if (currentFilter != null && currentFilter.getFilterText() != null) {
                            positionText = currentFilter.getFilterText();
                        }
                    } else {
                        // playerdb filter
                        selectedPositionFilter = filterObject != null ? dialogObject.getPositionFilter() : playerDatabase.getPositionFilter();

                        if (selectedPositionFilter != null && selectedPositionFilter.getFilterText() != null) {
                            positionText = selectedPositionFilter.getFilterText();
                        }
                    }

                    // set up projection max/min values

                    final int projectionLimit = (int) (sportPeriod.getMaxProjection(selectedSlate) * 1.5);
                    final int selectedProjectionMaxLimit = filterObject != null ? dialogObject.getProjFilterMax() : playerDatabase.getProjFilterMax();
                    final int selectedProjectionMinLimit = filterObject != null ? dialogObject.getProjFilterMin() : playerDatabase.getProjFilterMin();
                    final boolean changedProjMaxFilter = selectedProjectionMaxLimit < projectionLimit;
                    final boolean changedProjMinFilter = selectedProjectionMinLimit > 0;
                    final String projectionFilterText =
                            changedProjMinFilter && changedProjMaxFilter ?
                                    String.format("%d - %d", selectedProjectionMinLimit, selectedProjectionMaxLimit) :
                                    changedProjMaxFilter ?
                                            String.format("%d - %d", 0, selectedProjectionMaxLimit) :
                                            changedProjMinFilter ?
                                                    String.format("%d - %d", selectedProjectionMinLimit, projectionLimit) :
                                                    String.format("%d - %d", 0, projectionLimit);

                    final String sortMode = (filterObject != null ? filterObject.mSortMode : playerDatabase.getSortMode()).getDescription();

                    // The advanced and compound counts always come from the player database, even
                    // when a filter object is given.
                    final String advancedText = String.format("%d Active", playerDatabase.getActiveStatFiltersCount());

                    final String compoundActiveText = String.format("%s", playerDatabase.getGroupFiltersCount() > 0 ? "On" : "Off");
                    // The team summary names the first excluded team and adds the number of
                    // others. For example, three excluded teams read "Exclude: <first>+2".
                    final int teamCount = filterObject == null ? sportPeriod.getTeamsExcludedCount(true) : dialogObject.getExcludedTeams().size();
                    String firstTeamName = filterObject == null ? sportPeriod.getFirstTeamsExcludedName(true) : sportPeriod.getFirstTeamsExcludedName(dialogObject.getExcludedTeams());
                    String excludedTeamsText = "All Included";
                    if (teamCount != 0) {
                        excludedTeamsText = String.format("Exclude: %s", firstTeamName);
                        if (teamCount > 1) {
                            excludedTeamsText += String.format("+%d", teamCount - 1);
                        }
                    }

                    configureSideItem(itemSort, true, false, "Sort", sortMode, false, activity, isShowingDailyMatchupFilter, 0, filterObject, dialogObject);
                    configureSideItem(itemPos, true, false, "Position", positionText, false, activity, isShowingDailyMatchupFilter || filterObject != null, 1, filterObject, dialogObject);
                    // The team row is given the parent dialog, not the dialog object, and only
                    // when there is a filter object. Its team lists therefore live in the parent.
                    configureSideItem(itemTeam, true, false, "Teams", excludedTeamsText, false, activity, isShowingDailyMatchupFilter, 2, filterObject, filterObject != null ? parentDialog : null);
                    configureSideItem(itemSalary, true, false, "Salary", salaryText, false, activity, isShowingDailyMatchupFilter, 3, filterObject, dialogObject);
                    configureSideItem(itemProj, true, false, "Projection", projectionFilterText, false, activity, isShowingDailyMatchupFilter, 4, filterObject, dialogObject);

                    configureSideItem(itemAdjOnly, false, true, "Liked & Adjusted Only", "", false, true);
                    if (parentDialog != null && parentDialog.isShowingMainTeamFilterToggle()) {
                        configureSideItemBottomSection(itemTeam, false, true, "Hide Optimizer Excluded Teams", "", false, activity, isShowingDailyMatchupFilter, 2, filterObject, dialogObject);
                        // Turning the main team link on or off clears the parent's exclude and
                        // whitelist lists first. When the link is on, it then refills the exclude
                        // list from the period, so the lists always start fresh and never merge.
                        CompoundButton.OnCheckedChangeListener teamFilterMainToggle = new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                VibrationHelper.vibratePhone(activity);
                                parentDialog.getExcludedTeams().clear();
                                parentDialog.getWhitelistedTeams().clear();
                                parentDialog.setConnectedToMainTeamFilter(isChecked);
                                if (parentDialog.isConnectedToMainTeamFilter()) {
                                    sportPeriod.grabExcludedTeamIds(parentDialog.getExcludedTeams());
                                }
                                dialogObject.onPDSalaryDataUpdated();
                                parentDialog.onPDSortModeUpdated();
                            }
                        };
                        boolean excluded = false;

                        // The link switch starts unchecked when there is no filter object.
                        if (filterObject != null) {
                            excluded = parentDialog.isConnectedToMainTeamFilter();
                        }
                        addSwitchListenerToSideItemBottomSection(itemTeam, teamFilterMainToggle, excluded);
                    }

                    // Here the adjusted-only toggle writes to parentDialog when there is a filter
                    // object. The onResetSelected copy writes to the dialog object instead.
                    CompoundButton.OnCheckedChangeListener adjustedToggle = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            VibrationHelper.vibratePhone(activity);
                            if (filterObject != null) {
                                parentDialog.setShowingAdjustmentsOnly(isChecked);
                            } else {
                                playerDatabase.setShowingAdjustmentsOnly(isChecked);
                            }
                        }
                    };
                    boolean adjusted = false;
                    if (filterObject != null) {
                        adjusted = dialogObject.getShowingAdjustmentsOnly();
                    } else {
                        adjusted = playerDatabase.getShowingAdjustmentsOnly();
                    }
                    addSwitchListenerToSideItem(itemAdjOnly, adjustedToggle, adjusted);

                    configureSideItem(itemInjured, false, true, "Hide Injured Players", "", false, true);
                    CompoundButton.OnCheckedChangeListener injuredToggle = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            VibrationHelper.vibratePhone(activity);
                            if (filterObject != null) {
                                dialogObject.setExcludeInjuredPlayers(isChecked);
                            } else {
                                playerDatabase.setExcludeInjuredPlayers(isChecked);
                            }
                        }
                    };
                    boolean injured = false;
                    if (filterObject != null) {
                        injured = dialogObject.getExcludeInjuredPlayers();
                    } else {
                        injured = playerDatabase.getExcludeInjuredPlayers();
                    }
                    addSwitchListenerToSideItem(itemInjured, injuredToggle, injured);

                    configureSideItem(itemAdv, false, false, "Advanced Filters", "", false, activity, isShowingDailyMatchupFilter, 5, filterObject, dialogObject);
                    configureSideItem(itemCustom, true, false, "Advanced Stat Filter", advancedText, false, activity, isShowingDailyMatchupFilter, 6, filterObject, dialogObject);
                    configureSideItem(itemCompoundFilter, true, false, "Compound Stat Filter", compoundActiveText, false, activity, isShowingDailyMatchupFilter, 8, filterObject, dialogObject);

                    List<PositionFilter> positionFilters = new ArrayList<>();
                    SportType st = sportPeriod != null ? sportPeriod.getSport() : SportType.None;

                    // pick position filters based on whether it's a football sport
                    if (isShowingDailyMatchupFilter && (st == SportType.Football || st == SportType.CanadianFootball || st == SportType.CollegeFootball)) {
                        positionFilters = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(sportPeriod, false);
                    } else {
                        // getIsTieredMode is called on selectedSlate before the null check on the
                        // next line. Here the value comes from the variable already checked when
                        // the sheet opened.
                        boolean isTieredMode = selectedSlate.getIsTieredMode();
                        if (selectedSlate != null && isTieredMode) {
                            //create items based off tiered list
                            PositionFilter filter = new PositionFilter();
                            filter.mPositionName = "ALL";
                            filter.mFilterText = "ALL";
                            positionFilters.add(filter);
                            // Tier choices start with "ALL", followed by T1 up to the highest tier
                            // found in the slate's salary list. highestTier starts at 1, so T1
                            // always appears even when the list is empty. For example, a top tier
                            // of 3 gives ALL, T1, T2, T3.
                            int highestTier = 1;
                            for (SalaryInfo info : sportPeriod.getSalaryListForSlate(selectedSlate, true)) {
                                highestTier = Math.max(info.getTier(), highestTier);
                            }
                            for (int c = 1; c <= highestTier; c++) {
                                PositionFilter topTierFilter = new PositionFilter();
                                topTierFilter.mPositionName = String.format("T%d", c);
                                topTierFilter.mFilterText = topTierFilter.mPositionName;
                                positionFilters.add(topTierFilter);
                            }
                        } else {
                            positionFilters = sportPeriod.getSportDescription().getPositionFilters();
                        }
                    }

                    // Position items are replaced only when the caller did not pass its own list.
                    // A preselection is made only when there is no current filter, and it falls
                    // back to the first item, or to null when the list is empty.
                    if (currentPosFilters == null) {
                        PositionFilter firstFilter = positionFilters.size() > 0 ? positionFilters.get(0) : null;
                        adapter.setItems(positionFilters);
                        if (currentFilter == null) {
                            adapter.setSelectedFilter(selectedPositionFilter != null ? selectedPositionFilter : firstFilter);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // Reloads the compound filter list, because a closed child dialog may have
                    // changed the saved groups.
                    advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                }

                @Override
                public void onResetSelected() {
                    // Reset clears either the filter object's values and its team lists, or the
                    // player database's active filters. After that the rows are rebuilt in the
                    // same way as onBeginDeploy.
                    if (filterObject != null) {
                        filterObject.resetFilterValues();
                        dialogObject.getExcludedTeams().clear();
                        // parentDialog is dereferenced here before its null check a few lines
                        // below. This branch runs only when there is a filter object, which also
                        // requires parentDialog.
                        if (parentDialog.isConnectedToMainTeamFilter()) {
                            sportPeriod.grabExcludedTeamIds(dialogObject.getExcludedTeams());
                        }
                        dialogObject.getWhitelistedTeams().clear();
                        if (parentDialog != null) {
                            parentDialog.onPDSalaryDataUpdated();
                        }
                    } else {
                        playerDatabase.clearActiveFilters();
                    }
                    final int salaryMin = sportPeriod.getMinSalary(selectedSlate);
                    final int salaryMax = sportPeriod.getMaxSalary(selectedSlate);
                    final int selectedSalaryMax = filterObject != null ? dialogObject.getSalaryFilterMax() : playerDatabase.getSalaryFilterMax();
                    final int selectedSalaryMin = filterObject != null ? dialogObject.getSalaryFilterMin() : playerDatabase.getSalaryFilterMin();
                    final boolean changedSalaryFilterMax = selectedSalaryMax < salaryMax;
                    final boolean changedSalaryFilterMin = selectedSalaryMin > salaryMin;
                    final String salaryText = changedSalaryFilterMin && changedSalaryFilterMax ?
                            String.format("$%d - $%d", selectedSalaryMin, selectedSalaryMax) :
                            changedSalaryFilterMax ?
                                    String.format("Up to $%d", selectedSalaryMax) :
                                    changedSalaryFilterMin ?
                                            String.format("$%d - $%d", selectedSalaryMin, salaryMax) :
                                            String.format("$%d - $%d", salaryMin, salaryMax);
                    PositionFilter selectedPositionFilter = null;
                    String positionText = "All";

                    // Unlike onBeginDeploy, this test leaves out the filter object case. With a
                    // filter object, the label is taken from the dialog object's position filter.
                    if (isShowingDailyMatchupFilter) {
                        // custom filter
                        if (currentFilter != null && currentFilter.getFilterText() != null) {
                            positionText = currentFilter.getFilterText();
                        }
                    } else {
                        // playerdb filter
                        selectedPositionFilter = filterObject != null ? dialogObject.getPositionFilter() : playerDatabase.getPositionFilter();

                        if (selectedPositionFilter != null && selectedPositionFilter.getFilterText() != null) {
                            positionText = selectedPositionFilter.getFilterText();
                        }
                    }

                    // set up projection max/min values

                    final int projectionLimit = (int) (sportPeriod.getMaxProjection(selectedSlate) * 1.5);
                    final int selectedProjectionMaxLimit = filterObject != null ? dialogObject.getProjFilterMax() : playerDatabase.getProjFilterMax();
                    final int selectedProjectionMinLimit = filterObject != null ? dialogObject.getProjFilterMin() : playerDatabase.getProjFilterMin();
                    final boolean changedProjMaxFilter = selectedProjectionMaxLimit < projectionLimit;
                    final boolean changedProjMinFilter = selectedProjectionMinLimit > 0;
                    final String projectionFilterText =
                            changedProjMinFilter && changedProjMaxFilter ?
                                    String.format("%d - %d", selectedProjectionMinLimit, selectedProjectionMaxLimit) :
                                    changedProjMaxFilter ?
                                            String.format("%d - %d", 0, selectedProjectionMaxLimit) :
                                            changedProjMinFilter ?
                                                    String.format("%d - %d", selectedProjectionMinLimit, projectionLimit) :
                                                    String.format("%d - %d", 0, projectionLimit);

                    // After a reset, the sort label always comes from the player database, even
                    // when there is a filter object.
                    final String sortMode = playerDatabase.getSortMode().getDescription();

                    final String advancedText = String.format("%d Active", playerDatabase.getActiveStatFiltersCount());
                    final String compoundActiveText = String.format("%s", playerDatabase.getGroupFiltersCount() > 0 ? "On" : "Off");
                    final int teamCount = filterObject == null ? sportPeriod.getTeamsExcludedCount(true) : dialogObject.getExcludedTeams().size();
                    String firstTeamName = filterObject == null ? sportPeriod.getFirstTeamsExcludedName(true) : sportPeriod.getFirstTeamsExcludedName(dialogObject.getExcludedTeams());
                    String excludedTeamsText = "All Included";
                    if (teamCount != 0) {
                        excludedTeamsText = String.format("Exclude: %s", firstTeamName);
                        if (teamCount > 1) {
                            excludedTeamsText += String.format("+%d", teamCount - 1);
                        }
                    }

                    configureSideItem(itemSort, true, false, "Sort", sortMode, false, activity, isShowingDailyMatchupFilter, 0, filterObject, dialogObject);
                    configureSideItem(itemPos, true, false, "Position", positionText, false, activity, isShowingDailyMatchupFilter || filterObject != null, 1, filterObject, dialogObject);
                    configureSideItem(itemTeam, true, false, "Teams", excludedTeamsText, false, activity, isShowingDailyMatchupFilter, 2, filterObject, filterObject != null ? parentDialog : null);
                    configureSideItem(itemSalary, true, false, "Salary", salaryText, false, activity, isShowingDailyMatchupFilter, 3, filterObject, dialogObject);
                    configureSideItem(itemProj, true, false, "Projection", projectionFilterText, false, activity, isShowingDailyMatchupFilter, 4, filterObject, dialogObject);

                    configureSideItem(itemAdjOnly, false, true, "Liked & Adjusted Only", "", false, true);
                    if (parentDialog != null && parentDialog.isShowingMainTeamFilterToggle()) {
                        configureSideItemBottomSection(itemTeam, false, true, "Hide Optimizer Excluded Teams", "", false, activity, isShowingDailyMatchupFilter, 2, filterObject, dialogObject);
                        CompoundButton.OnCheckedChangeListener teamFilterMainToggle = new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                VibrationHelper.vibratePhone(activity);
                                parentDialog.getExcludedTeams().clear();
                                parentDialog.getWhitelistedTeams().clear();
                                parentDialog.setConnectedToMainTeamFilter(isChecked);
                                if (parentDialog.isConnectedToMainTeamFilter()) {
                                    sportPeriod.grabExcludedTeamIds(parentDialog.getExcludedTeams());
                                }
                                dialogObject.onPDSalaryDataUpdated();
                                parentDialog.onPDSortModeUpdated();
                            }
                        };
                        boolean excluded = false;

                        if (filterObject != null) {
                            excluded = parentDialog.isConnectedToMainTeamFilter();
                        }
                        addSwitchListenerToSideItemBottomSection(itemTeam, teamFilterMainToggle, excluded);
                    }

                    CompoundButton.OnCheckedChangeListener adjustedToggle = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            VibrationHelper.vibratePhone(activity);
                            if (filterObject != null) {
                                dialogObject.setShowingAdjustmentsOnly(isChecked);
                            } else {
                                playerDatabase.setShowingAdjustmentsOnly(isChecked);
                            }
                        }
                    };
                    boolean adjusted = false;
                    if (filterObject != null) {
                        adjusted = dialogObject.getShowingAdjustmentsOnly();
                    } else {
                        adjusted = playerDatabase.getShowingAdjustmentsOnly();
                    }
                    addSwitchListenerToSideItem(itemAdjOnly, adjustedToggle, adjusted);

                    configureSideItem(itemInjured, false, true, "Hide Injured Players", "", false, true);
                    CompoundButton.OnCheckedChangeListener injuredToggle = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            VibrationHelper.vibratePhone(activity);
                            if (filterObject != null) {
                                dialogObject.setExcludeInjuredPlayers(isChecked);
                            } else {
                                playerDatabase.setExcludeInjuredPlayers(isChecked);
                            }
                        }
                    };
                    boolean injured = false;
                    if (filterObject != null) {
                        injured = dialogObject.getExcludeInjuredPlayers();
                    } else {
                        injured = playerDatabase.getExcludeInjuredPlayers();
                    }
                    addSwitchListenerToSideItem(itemInjured, injuredToggle, injured);

                    configureSideItem(itemAdv, false, false, "Advanced Filters", "", false, activity, isShowingDailyMatchupFilter, 5, filterObject, dialogObject);
                    configureSideItem(itemCustom, true, false, "Advanced Stat Filter", advancedText, false, activity, isShowingDailyMatchupFilter, 6, filterObject, dialogObject);
                    configureSideItem(itemCompoundFilter, true, false, "Compound Stat Filter", compoundActiveText, false, activity, isShowingDailyMatchupFilter, 8, filterObject, dialogObject);

                    List<PositionFilter> positionFilters = new ArrayList<>();
                    SportType st = sportPeriod != null ? sportPeriod.getSport() : SportType.None;

                    // pick position filters based on whether it's a football sport
                    if (isShowingDailyMatchupFilter && (st == SportType.Football || st == SportType.CanadianFootball || st == SportType.CollegeFootball)) {
                        positionFilters = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(sportPeriod, false);
                    } else {
                        boolean isTieredMode = selectedSlate.getIsTieredMode();
                        if (selectedSlate != null && isTieredMode) {
                            PositionFilter filter = new PositionFilter();
                            filter.mPositionName = "ALL";
                            filter.mFilterText = "ALL";
                            positionFilters.add(filter);
                            int highestTier = 1;
                            for (SalaryInfo info : sportPeriod.getSalaryListForSlate(selectedSlate, true)) {
                                highestTier = Math.max(info.getTier(), highestTier);
                            }
                            for (int c = 1; c <= highestTier; c++) {
                                PositionFilter topTierFilter = new PositionFilter();
                                topTierFilter.mPositionName = String.format("T%d", c);
                                topTierFilter.mFilterText = topTierFilter.mPositionName;
                                positionFilters.add(topTierFilter);
                            }
                        } else {
                            positionFilters = sportPeriod.getSportDescription().getPositionFilters();
                        }
                    }

                    if (currentPosFilters == null) {
                        PositionFilter firstFilter = positionFilters.size() > 0 ? positionFilters.get(0) : null;
                        adapter.setItems(positionFilters);
                        if (currentFilter == null) {
                            adapter.setSelectedFilter(selectedPositionFilter != null ? selectedPositionFilter : firstFilter);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onSearchStringProcessed(String newString) {

                }

                @Override
                public void onTabSelected(int newTab) {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onFilterSelected(int newFilter) {

                }

                @Override
                public void onFileLocationReceived(Uri imageUri) {

                }

                @Override
                public void onViewSelectionMade(int selectedViewLayout) {

                }

                @Override
                public void onBottomButtonSelected() {
                    sideSheet.dismiss();
                }

                @Override
                public void onOtherDialogDismissed() {
                    // After a child dialog closes, the rows are redrawn, the possibly edited
                    // advanced options are saved, and the compound list is reloaded. This sheet
                    // edits only the group filters: the stat filters are the saved ones, which a
                    // child sheet may have added to.
                    onBeginDeploy();
                    advancedOptions.mMatchupFilters = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, sportPeriod.getSport()).mMatchupFilters;
                    SharedApp.getAppDatabase().savedFilterDao().save(advancedOptions);
                    advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> salaries) {
                    sideSheet.setBottomButtonText(String.format("Show %d players", currentViewPlayerCount));
                }
            };
            // The callback is registered before the visibility changes below, and before show. The
            // rows stay unfilled until the dialog object calls onBeginDeploy.
            dialogObject.setCallback(mBottomDialogCallback);

            // In the matchup report, only the position row stays visible.
            if (isShowingDailyMatchupFilter) {
                itemSort.setVisibility(View.GONE);
                itemTeam.setVisibility(View.GONE);
                itemSalary.setVisibility(View.GONE);
                itemProj.setVisibility(View.GONE);
                itemAdjOnly.setVisibility(View.GONE);
                itemInjured.setVisibility(View.GONE);
                itemAdv.setVisibility(View.GONE);
                itemCustom.setVisibility(View.GONE);
                itemCompoundFilter.setVisibility(View.GONE);
            }

            if (hidePosFilter) {
                itemPos.setVisibility(View.GONE);
                itemCustom.setVisibility(View.GONE);
                itemCompoundFilter.setVisibility(View.GONE);
            }

            // When there is no filter object, compound group choices are made on the player
            // database's current filter.
            final FilterOptionsJson currentOptions = filterObject != null ? filterObject : PlayerDatabase.getInstance().getCurrentFilter();

            FilterGroupSetJson selectedFilter = null;
            // Only the first selected group is kept. It is swapped for the saved group with the
            // same TimeCreated, so the selection points at the instance that is saved and edited.
            // If no saved group matches, the selection ends up empty.
            if (currentOptions.mGroupFilters.size() > 0) {
                selectedFilter = currentOptions.mGroupFilters.get(0);
            }

            if (selectedFilter != null) {
                currentOptions.mGroupFilters.clear();
                for (FilterGroupSetJson filter : advancedOptions.mGroupFilters) {
                    if (filter.TimeCreated == selectedFilter.TimeCreated) {
                        currentOptions.mGroupFilters.add(filter);
                        break;
                    }
                }
            }

            final RecyclerView rvMatchupFilters = llCompoundFilters.findViewById(R.id.recyclerMatchupFilters);
            final LinearLayout llFilterSelection = llCompoundFilters.findViewById(R.id.llFilterSelection);
            final LinearLayout llCustomizeSection = llCompoundFilters.findViewById(R.id.llCustomizeSection);
            final LinearLayout itemStatFilterName = llCompoundFilters.findViewById(R.id.itemStatFilterName);
            final LinearLayout itemStatFilterName2 = llCompoundFilters.findViewById(R.id.itemStatFilterName2);
            final LinearLayout llItemName2Parent = llCompoundFilters.findViewById(R.id.llitemStatFilterName2Parent);
            final LinearLayout llItemNameParent = llCompoundFilters.findViewById(R.id.llitemStatFilterNameParent);

            llCustomizeSection.setVisibility(View.VISIBLE);
            itemStatFilterName.setVisibility(View.VISIBLE);
            itemStatFilterName2.setVisibility(View.VISIBLE);

            final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // A one-element array lets the anonymous listeners write the pasted text to a shared
            // local.
            final String[] pasteData = {""};
            llItemNameParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);

                    // A new group is identified by its creation time in milliseconds, which the
                    // selection matching above relies on. Its number is one more than the current
                    // count of saved groups, so after deletions a number can repeat.
                    FilterGroupSetJson filter = new FilterGroupSetJson();
                    filter.TimeCreated = System.currentTimeMillis();
                    filter.Name = String.format("New Filter #%d", advancedOptions.mGroupFilters.size() + 1);
                    advancedOptions.addMatchupFilterGroup(filter, false);
                    // Creating a group makes it the only selected group, saves it, and then opens
                    // its editor.
                    currentOptions.mGroupFilters.clear();
                    currentOptions.addMatchupFilterGroup(filter, false);
                    SharedApp.getAppDatabase().savedFilterDao().save(advancedOptions);
                    advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                    advancedAdapter.notifyDataSetChanged();

                    showFilterGroups(activity, dialogObject, filter, currentOptions, false);
                }
            });

            llItemName2Parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);

                    if (!clipboard.hasPrimaryClip()) {
                        UtilityHelper.showCustomToast(activity, "Filter data not found");
                    } else {
                        // Only the first clip item's text is read. Any failure while parsing or
                        // applying the clip, including null text or an empty result, is caught and
                        // shown as "Filter Import Failed".
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                        pasteData[0] = String.valueOf(item.getText());
                        try {
                            Gson gson = new Gson();
                            FilterGroupSetJson filterInfo = gson.fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>() {
                            }.getType());
                            // Giving the group a new TimeCreated keeps an imported group from
                            // matching an existing one by its creation time. " [Imported]" is
                            // added to the name each time, so importing it again adds the suffix
                            // again.
                            filterInfo.TimeCreated = System.currentTimeMillis(); //overwrite old trash data
                            filterInfo.Name = filterInfo.Name + " [Imported]";

                            advancedOptions.addMatchupFilterGroup(filterInfo, false);
                            currentOptions.mGroupFilters.clear();
                            currentOptions.addMatchupFilterGroup(filterInfo, false);
                            SharedApp.getAppDatabase().savedFilterDao().save(advancedOptions);
                            advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                            advancedAdapter.notifyDataSetChanged();

                            UtilityHelper.showCustomToast(activity, "Filter Import Success");
                        } catch (Exception ee) {
                            UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                        }

                    }
                }
            });

            configureSideItem(itemStatFilterName, false, false, "Create New Filter", "", false, false);
            configureSideItem(itemStatFilterName2, false, false, "Import From Clipboard", "", false, false);

            TextView tvTitle1 = itemStatFilterName.findViewById(R.id.tvTitle);
            tvTitle1.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            TextView tvTitle2 = itemStatFilterName2.findViewById(R.id.tvTitle);
            tvTitle2.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            LinearLayoutManager lm = new LinearLayoutManager(activity);
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            rvMatchupFilters.setAdapter(advancedAdapter);
            rvMatchupFilters.setLayoutManager(lm);

            // With a filter object, the adapter checks selection against the filter object and not
            // the player database's current filter.
            if (filterObject != null) {
                advancedAdapter.setFilterOverride(filterObject);
            }
            advancedAdapter.setFilters(advancedOptions.mGroupFilters);
            advancedAdapter.setCallback(new FilterGroupSetAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterSelectRequest(FilterGroupSetJson filter) {
                    // Import and Selector are placeholder entries in the list that behave like the
                    // two buttons above. Any other entry toggles that group in the current
                    // options. Every path then notifies the parent.
                    if (filter.Import) {
                        VibrationHelper.vibratePhone(activity);

                        if (!clipboard.hasPrimaryClip()) {
                            UtilityHelper.showCustomToast(activity, "Filter data not found");
                        } else {
                            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                            pasteData[0] = String.valueOf(item.getText());
                            try {
                                Gson gson = new Gson();
                                FilterGroupSetJson filterInfo = gson.fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>() {
                                }.getType());
                                filterInfo.TimeCreated = System.currentTimeMillis(); //overwrite old trash data
                                filterInfo.Name = filterInfo.Name + " [Imported]";

                                advancedOptions.addMatchupFilterGroup(filterInfo, false);
                                currentOptions.mGroupFilters.clear();
                                currentOptions.addMatchupFilterGroup(filterInfo, false);
                                SharedApp.getAppDatabase().savedFilterDao().save(advancedOptions);
                                advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                                advancedAdapter.notifyDataSetChanged();

                                UtilityHelper.showCustomToast(activity, "Filter Import Success");
                            } catch (Exception ee) {
                                UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                            }

                        }
                    } else if (filter.Selector) {
                        VibrationHelper.vibratePhone(activity);

                        FilterGroupSetJson newFilter = new FilterGroupSetJson();
                        newFilter.TimeCreated = System.currentTimeMillis();
                        newFilter.Name = String.format("New Filter #%d", advancedOptions.mGroupFilters.size() + 1);
                        advancedOptions.addMatchupFilterGroup(newFilter, false);
                        currentOptions.mGroupFilters.clear();
                        currentOptions.addMatchupFilterGroup(newFilter, false);
                        SharedApp.getAppDatabase().savedFilterDao().save(advancedOptions);
                        advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                        advancedAdapter.notifyDataSetChanged();

                        showFilterGroups(activity, dialogObject, newFilter, currentOptions, false);
                    } else {
                        // selecting the group
                        currentOptions.toggleMatchupFilterGroup(filter, false);
                        advancedAdapter.notifyDataSetChanged();
                    }
                    if (parentDialog != null) {
                        parentDialog.onPDSalaryDataUpdated();
                    }
                }

                @Override
                public void onFilterEditRequest(FilterGroupSetJson filter) {
                    showFilterGroups(activity, dialogObject, filter, currentOptions, false);
                }

                @Override
                public void onFilterOptionsRequest(FilterGroupSetJson filter) {
                    try {
                        // The export is stamped with the saved set's sport before it is written to
                        // the clipboard as JSON. Changing Sport on this object is kept in memory
                        // but is not saved here.
                        filter.Sport = advancedOptions.mSport;
                        ClipData clip = ClipData.newPlainText("Filter", new Gson().toJson(filter));
                        clipboard.setPrimaryClip(clip);
                        UtilityHelper.showCustomToast(activity, "Filter Saved to Clipboard");
                    } catch (Exception e) {
                        UtilityHelper.showCustomToast(activity, "Filter Export Failed");
                    }
                }

                @Override
                public void onFilterDeleteRequest(FilterGroupSetJson filter) {
                    // Deleting a group removes it from both the saved set and the current
                    // selection. Only the saved set is written to the database.
                    advancedOptions.removeMatchupFilterGroup(filter, false);
                    currentOptions.removeMatchupFilterGroup(filter, false);

                    SharedApp.getAppDatabase().savedFilterDao().save(advancedOptions);
                    advancedAdapter.setFilters(advancedOptions.mGroupFilters);
                    advancedAdapter.notifyDataSetChanged();
                }
            });

            // show is called last, after every listener and adapter is attached. Any exception
            // during setup is reported, and no sheet is shown.
            llFilterSelection.setVisibility(View.VISIBLE);
            sideSheet.show();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }


public static void showFilterOptionsDetailed(final Activity activity, boolean showingDailyMatchup,
		final int filterIndex, final FilterMatchupOptionJson filterMatchupOptionJson, final FilterOptionsJson curFilterOptions,
		final DialogObject incomingDialogObjectInterface)
{
	//Protect against a rogue exception.
	try {
		//
		//-NOTE: If we have a currentfilter passed in, they are looking at a specific filter, not the player database's filter.

		//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- Index: 0
		if (filterIndex == 0) {
			//Sort has its own sheet.
			showSortOptions(activity, false, incomingDialogObjectInterface);
			return;
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- Index: 8
		if (filterIndex == 8) {
			showFilterGroupSets(activity, null, false);
			return;
		}

		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		final SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
		// Every view below reads period and slate data, so the sheet is not built without them.
		if (period == null) {
			UtilityHelper.showCustomToast(activity, "Period is not set yet.");
			return;
		}

		final SlateJson selectedSlate = period.getSelectedSlate();
		if (selectedSlate == null) {
			UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
			return;
		}

		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		//The creation view (index 7) uses its own sheet identifier.
		final CustomSideSheet sheet = BottomDrawerHelper.createSideSheet(activity, R.layout.drawer_dialog_filters, (filterIndex == 7 ? 58 : 37));
		// No sheet could be created, so there is nothing to fill in.
		if (sheet == null) {
			return;
		}

		final DialogObject dialogObject = sheet.getDialogObject();
		if (curFilterOptions != null) {
			// When curFilterOptions is given, incomingDialogObjectInterface must not be null,
			// because its excluded and whitelisted team sets are read right away.
			dialogObject.setFilterObject(curFilterOptions, incomingDialogObjectInterface.getExcludedTeams(), incomingDialogObjectInterface.getWhitelistedTeams());
		}
		dialogObject.setPeriod(period);

		sheet.setBackButton(R.drawable.v95_icon_chevron_left);
		sheet.showBottomButton(true);
		sheet.disableTopRightButtons();

		if (filterIndex == 7) {
			sheet.setBottomButtonText(String.format("Save Stat Filter"));
		} else {
			// With a filter passed in, the button only closes the sheet. Otherwise it shows the
			// player count.
			sheet.setBottomButtonText(curFilterOptions == null ? String.format("Show %d players", currentViewPlayerCount) : "Close");
		}

		//This is used by types that allow selection of a matchup (custom filter and so forth).
		final List<PeriodMatchupDataJson> matchupData = period.getMatchupData();
		final List<String> matchupNames = new ArrayList<>();
		for (PeriodMatchupDataJson matchup: matchupData) {
			matchupNames.add(matchup.Name);
		}

		final FilterMatchupOptionJson filter = (filterMatchupOptionJson == null) ? new FilterMatchupOptionJson() :filterMatchupOptionJson;
		final CustomStatTypeAdapter itemsAdapter = new CustomStatTypeAdapter(matchupNames);
		final CustomStatTypeAdapter columnAdapter = new CustomStatTypeAdapter(new ArrayList<String>());
		final StatFilterAdapter statFilterAdapter = new StatFilterAdapter();

		// The saved version-2 filter for this sport holds the list of stat filters.
		final FilterOptionsJson advancedFilter = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());

		// curFilter is the filter passed in, or the player database's current filter when none is.
		final FilterOptionsJson curFilter = (curFilterOptions == null) ? PlayerDatabase.getInstance().getCurrentFilter() :curFilterOptions;
		if (filterMatchupOptionJson == null) {
			// A new filter's default name counts the saved stat filters plus one. With 3 saved, it
			// becomes "Filter 4".
			filter.CustomName = String.format("Filter %d", advancedFilter.mMatchupFilters.size() + 1);
		}

		dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
			//----------------------------------------------------------------------------------------------------------------------------------------
			@Override
			public void onSearchStringProcessed(String searchString)
			{

			}

			//----------------------------------------------------------------------------------------------------------------------------------------
			@Override
			public void onBeginDeploy() {
				// For the stat filter list, the saved filters are reloaded each time the sheet
				// opens.
				if (filterIndex == 6) {
					FilterOptionsJson updatedAdvanced = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
					statFilterAdapter.setFilters(updatedAdvanced.mMatchupFilters);
				}
			}

			//----------------------------------------------------------------------------------------------------------------------------------------
			@Override
			public void onFinishedDeploy() { }

			@Override
			public void onOtherDialogDismissed()
			{
				if (filterIndex == 6) {
					//Reload the filters in case they changed in the filter creation view.
					FilterOptionsJson updatedAdvanced = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
					statFilterAdapter.setFilters(updatedAdvanced.mMatchupFilters);
				}
			}

			@Override
			public void onPlayerDatabaseUpdateSport()
			{

			}

			@Override
			public void onDismissCompleted()
			{

			}

			@Override
			public void onPlayerDatabaseUpdatePeriod()
			{

			}

			@Override
			public void onPlayerDatabaseUpdateSort()
			{

			}

			@Override
			public void onPlayerDatabaseUpdateSite()
			{

			}

			@Override
			public void onViewSelectionMade(int viewIndex)
			{

			}

			@Override
			public void onTabSelected(int viewIndex)
			{

			}

			@Override
			public void onResetSelected()
			{

			}

			@Override
			public void onPDSalaryListUpdated(List<SalaryInfo> list)
			{
				//The creation view keeps its save button text.
				if (filterIndex != 7) {
					// The player count may have changed, so the button text is rebuilt. The
					// creation view keeps "Save Stat Filter".
					sheet.setBottomButtonText(curFilterOptions == null ? String.format("Show %d players", currentViewPlayerCount) : "Close");
				}
			}

			@Override
			public void onPDSalaryDataUpdated()
			{
				incomingDialogObjectInterface.onPDSalaryDataUpdated();
			}

			@Override
			public void onPDPlayerLoveHateChanged()
			{

			}

			@Override
			public void onBottomButtonSelected()
			{
				if (filterIndex == 7) {
					final int matchupItemSelectedIndex = itemsAdapter.getSelectedSportIndex();
					final int colSelectionIndex = columnAdapter.getSelectedSportIndex();
					// This requires the matchup selected in itemsAdapter to be a valid index into
					// matchupData. An empty matchup list would throw here.
					final PeriodMatchupDataJson selectedMatchup = matchupData.get(matchupItemSelectedIndex);
					//Update the filter that this menu was loaded for. Otherwise, just update the filter for the current database.
					FilterOptionsJson targetFilter = (curFilterOptions == null) ? PlayerDatabase.getInstance().getCurrentFilter() :curFilterOptions;

					//New filter?
					if (filterMatchupOptionJson == null) {
						filter.TimeCreated = System.currentTimeMillis();
						targetFilter.addMatchupFilter(filter, false);
						advancedFilter.addMatchupFilter(filter, false);
					} else {
						advancedFilter.modifyFilter(filterMatchupOptionJson, false);
					}

					// The version-2 filter set is written back on every save from the creation
					// view, whether the filter is new or edited.
					SharedApp.getAppDatabase().savedFilterDao().save(advancedFilter);
				}

				sheet.dismiss();
			}

			@Override
			public void onFilterSelected(int filterIndex)
			{

			}

			@Override
			public void onFilterBannerSelected()
			{

			}

			@Override
			public void onPDFiltersCleared()
			{

			}

			@Override
			public void onNavItemDataUpdated(NavItemEnum itemEnum)
			{

			}

			@Override
			public void onPDUpdatePositionFilter()
			{

			}

			@Override
			public void onPDNewsItemsUpdated(NavItemEnum itemEnum)
			{

			}

			@Override
			public void onFileLocationReceived(Uri fileUri) { }
		});

		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		//Main initializations.
		final View dialogBaseView = dialogObject.getBaseView();

		//Position section.
		final RecyclerView recyclerViewPositions = dialogBaseView.findViewById(R.id.recylcerPositions);
		recyclerViewPositions.setVisibility(View.VISIBLE);

		final TextView tvSalaryClear = dialogBaseView.findViewById(R.id.tvSalaryClear);
		final TextView tvSalarySelection = dialogBaseView.findViewById(R.id.tvSalarySelection);

		final TextView tvProjectionClear = dialogBaseView.findViewById(R.id.tvProjectionClear);
		final TextView tvProjectionSelection = dialogBaseView.findViewById(R.id.tvProjectionSelection);

		final RangeSeekBar<Integer> rbSalary = dialogBaseView.findViewById(R.id.rangeSalary);
		final RangeSeekBar<Integer> rbProjection = dialogBaseView.findViewById(R.id.rangeProjection);
		final RangeSeekBar<Integer> rbHockeyLine = dialogBaseView.findViewById(R.id.rangeHockeyLine);
		final RangeSeekBar<Integer> rbHockeyPpLine = dialogBaseView.findViewById(R.id.rangePowerPlayLine);
		final RangeSeekBar<Integer> rbMlbBattingOrder = dialogBaseView.findViewById(R.id.rangeBaseballOrder);

		final TextView tvMatchupStatRange = dialogBaseView.findViewById(R.id.tvMatchupStatRange);

		final TextView tvSalMin = dialogBaseView.findViewById(R.id.tvFilterSalMin);
		final TextView tvSalMax = dialogBaseView.findViewById(R.id.tvFilterSalMax);
		final TextView tvProMax = dialogBaseView.findViewById(R.id.tvFilterProjMax);
		final TextView tvProMin = dialogBaseView.findViewById(R.id.tvFilterProjMin);

		final SwitchCompat switchCompat = dialogBaseView.findViewById(R.id.switchShowAdjustmentsOnly);
		final LinearLayout llAdjustments = dialogBaseView.findViewById(R.id.llShowAdjustmentsOnly);
		final LinearLayout llNhlFilters = dialogBaseView.findViewById(R.id.llNhlFilters);
		final LinearLayout llMlbFilters = dialogBaseView.findViewById(R.id.llMlbFilters);

		final RecyclerView recyclerMatchupFilters = dialogBaseView.findViewById(R.id.recyclerMatchupFilters);
		final RecyclerView recyclerSavedFilters = dialogBaseView.findViewById(R.id.recyclerSavedFilters);
		final LinearLayout itemStatFilterType1 = dialogBaseView.findViewById(R.id.itemStatFilterType1);
		final LinearLayout itemStatFilterType2 = dialogBaseView.findViewById(R.id.itemStatFilterType2);
		final LinearLayout itemStatFilterName = dialogBaseView.findViewById(R.id.itemStatFilterName);
		final LinearLayout itemStatFilterRange = dialogBaseView.findViewById(R.id.itemStatFilterRange);

		final LinearLayout llFilterSelection = dialogBaseView.findViewById(R.id.llFilterSelection);
		final LinearLayout llFilterCreation = dialogBaseView.findViewById(R.id.llFilterCreation);

		final RangeSeekBar rbStatFilter = dialogBaseView.findViewById(R.id.rangeStatFilter);

		final TextView tvStatFilterMin = dialogBaseView.findViewById(R.id.tvStatFilterMin);
		final TextView tvStatFilterMax = dialogBaseView.findViewById(R.id.tvStatFilterMax);

		final Spinner spinnerCompare = dialogBaseView.findViewById(R.id.spinnerCompare);
		final EditText etNumber = dialogBaseView.findViewById(R.id.etNumber);

		final LinearLayout llSaveFilter = dialogBaseView.findViewById(R.id.llSaveFilter);
		final LinearLayout llSaveAsNew = dialogBaseView.findViewById(R.id.llSaveAsNewFilter);
		final LinearLayout llSaveExisting = dialogBaseView.findViewById(R.id.llSaveFilterOptions);

		final EditText etFilterName = dialogBaseView.findViewById(R.id.etFilterName);

		final LinearLayout llSortSection = dialogBaseView.findViewById(R.id.llSortSection);
		final LinearLayout llPositionSection = dialogBaseView.findViewById(R.id.llPositionSection);
		final LinearLayout llTeamSection = dialogBaseView.findViewById(R.id.llTeamSection);
		final LinearLayout llSalarySection = dialogBaseView.findViewById(R.id.llSalarySection);
		final LinearLayout llProjectionSection = dialogBaseView.findViewById(R.id.llProjectionSection);
		final LinearLayout llAdvancedSection = dialogBaseView.findViewById(R.id.llAdvancedSection);
		final LinearLayout llCustomizeSection = dialogBaseView.findViewById(R.id.llCustomizeSection);

		// All sections start hidden, and the switch below shows only the one for filterIndex.
		llSortSection.setVisibility(View.GONE);
		llPositionSection.setVisibility(View.GONE);
		llTeamSection.setVisibility(View.GONE);
		llSalarySection.setVisibility(View.GONE);
		llProjectionSection.setVisibility(View.GONE);
		llAdvancedSection.setVisibility(View.GONE);
		llCustomizeSection.setVisibility(View.GONE);
		llFilterCreation.setVisibility(View.GONE);

		String dialogName = "";
		switch (filterIndex)
		{
			//----------------------------------------------------------------------------------------------------------------------------------------
			case 0: //Sort
			{
				dialogName = "Sort";
				llSortSection.setVisibility(View.VISIBLE);
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 1: //Position
			{
				dialogName = "Position";
				llPositionSection.setVisibility(View.VISIBLE);
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 2: //Team
			{
				dialogName = "Teams";
				llTeamSection.setVisibility(View.VISIBLE);
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 3: //Salary
			{
				dialogName = "Salary";
				llSalarySection.setVisibility(View.VISIBLE);
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 4: //Projection
			{
				dialogName = "Projection";
				llProjectionSection.setVisibility(View.VISIBLE);
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 5: //Advanced
			{
				dialogName = "Advanced";
				llAdvancedSection.setVisibility(View.VISIBLE);
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 6: //Custom
			{
				llCustomizeSection.setVisibility(View.VISIBLE);
				dialogName = "Advanced Stat Filter";
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case 7: //Custom filter.
			{
				llFilterCreation.setVisibility(View.VISIBLE);
				dialogName = "Create New Advanced Stat Filter";
			}
			break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			default:
			{
				//None.
			}
			break;
		}
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		LinearLayoutManager stackingLayoutManagerMF = new LinearLayoutManager(activity);
		stackingLayoutManagerMF.setOrientation(RecyclerView.VERTICAL);
		recyclerMatchupFilters.setAdapter(statFilterAdapter);
		recyclerMatchupFilters.setLayoutManager(stackingLayoutManagerMF);
		statFilterAdapter.setFilters(advancedFilter.mMatchupFilters);
		// Toggles and deletes apply to the passed-in filter, or else to the database's current
		// filter.
		final FilterOptionsJson filterOptions = curFilterOptions != null ? curFilterOptions : curFilter;
		statFilterAdapter.setCallback(new StatFilterAdapter.StatFilterEventsCallback() {
			@Override
			public void onFilterSelectRequest(FilterMatchupOptionJson currentFilter)
			{
				// The selector entry opens a new creation view instead of toggling a filter.
				if (currentFilter.Selector == true) {
					VibrationHelper.vibratePhone(activity);
					//Open the creation view for a new filter.
					BottomDrawerHelper.showFilterOptionsDetailed(activity, showingDailyMatchup, 7, null, curFilterOptions, incomingDialogObjectInterface);
				} else {
					filterOptions.toggleMatchupFilter(currentFilter, false);
					statFilterAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFilterOptionsRequest(FilterMatchupOptionJson currentFilter)
			{

			}

			@Override
			public void onFilterDeleteRequest(FilterMatchupOptionJson currentFilter)
			{
				// The filter is removed from the saved set and from both lists of the active
				// filter before the saved set is written back.
				FilterOptionsJson updatedAdvanced = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
				updatedAdvanced.removeMatchupFilter(currentFilter, false);
				filterOptions.removeMatchupFilter(currentFilter, false);
				filterOptions.removeMatchupFilter(currentFilter, true);
				SharedApp.getAppDatabase().savedFilterDao().save(updatedAdvanced);
				statFilterAdapter.setFilters(updatedAdvanced.mMatchupFilters);
				statFilterAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFilterEditRequest(FilterMatchupOptionJson currentFilter)
			{
				//Also pass in the filter so we open for edit.
				BottomDrawerHelper.showFilterOptionsDetailed(activity, showingDailyMatchup, 7, currentFilter, curFilterOptions, incomingDialogObjectInterface);
			}
		});

		LinearLayoutManager stackingLayoutManagerSF = new LinearLayoutManager(activity);
		stackingLayoutManagerSF.setOrientation(RecyclerView.VERTICAL);
		CustomSavedFilterAdapter savedFilterAdapter = new CustomSavedFilterAdapter();
		recyclerSavedFilters.setAdapter(savedFilterAdapter);
		recyclerSavedFilters.setLayoutManager(stackingLayoutManagerSF);
		savedFilterAdapter.setFilters(SharedApp.getAppDatabase().savedFilterDao().getAllFilterOptionsWithVersion(2, period.getSport()));
		savedFilterAdapter.setOnFilterTapppedCallback(new CustomSavedFilterAdapter.CustomSavedFilterTappedCallback() {
			@Override
			public void onFilterTapped(FilterOptionsJson optionJson)
			{
				VibrationHelper.vibratePhone(activity);
				PlayerDatabase.getInstance().setCurrentFilter(optionJson);
				savedFilterAdapter.notifyDataSetChanged();
			}

			@Override
			public void onDeleteFilter(FilterOptionsJson optionJson)
			{
				//Delete from database and adapter.
				try {
					SharedApp.getAppDatabase().savedFilterDao().deleteFilter(optionJson);
					// This is a reference check: it only clears when the deleted object is the
					// very one in use.
					if(PlayerDatabase.getInstance().getCurrentFilter() == optionJson){
						PlayerDatabase.getInstance().clearActiveFilters();
						final FilterOptionsJson currentFilter = PlayerDatabase.getInstance().getCurrentFilter();
						statFilterAdapter.setFilters(currentFilter.mMatchupFilters);
					}
					savedFilterAdapter.setFilters(SharedApp.getAppDatabase().savedFilterDao().getAllFilterOptions(period.getSport()));
				} catch (Exception ex) {
					UtilityHelper.report(ex);
				}
			}
		});

		//Get the view for the sport being used for the player database.
		switch (period.getSport())
		{
			//----------------------------------------------------------------------------------------------------------------------------------------
			case Baseball:
				llMlbFilters.setVisibility(View.VISIBLE);
				break;

			//----------------------------------------------------------------------------------------------------------------------------------------
			case Hockey:
			{
				llNhlFilters.setVisibility(View.VISIBLE);
			}
			break;

			default:
				break;
		}

		//Load any previous setting.
		llAdjustments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				switchCompat.performClick();
			}
		});
		// The switch is set before its listener is registered, so restoring the saved state
		// neither vibrates nor writes the value again.
		switchCompat.setChecked(curFilterOptions != null ? dialogObject.getShowingAdjustmentsOnly() :PlayerDatabase.getInstance().getShowingAdjustmentsOnly());
		switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				VibrationHelper.vibratePhone(activity);
				if (curFilterOptions != null) {
					dialogObject.setShowingAdjustmentsOnly(isChecked);
				} else {
					PlayerDatabase.getInstance().setShowingAdjustmentsOnly(isChecked);
				}
			}
		});

		//---PLAYER FILTER START---------------------------------------------------------------------------------
		List<PositionFilter> positionFilters = new ArrayList<>();
		final SportType sport = period != null ? period.getSport() : SportType.None;
		//Football uses its own positions in the daily matchup report.
		if (showingDailyMatchup && ((sport == SportType.Football) || (sport == SportType.CanadianFootball) || (sport == SportType.CollegeFootball))) {
			positionFilters = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(period, showingDailyMatchup);
		}
		//Check if we need to load tiers instead of positions.
		else if (selectedSlate != null && selectedSlate.getIsTieredMode() == true)
		{
			//Add the all filter, it's always first.
			PositionFilter posFilter = new PositionFilter();
			posFilter.mPositionName = "ALL";
			posFilter.mFilterText = "ALL";
			positionFilters.add(posFilter);

			//Find the highest tier in our data.
			final List<SalaryInfo> salaryList = period.getSalaryListForSlate(selectedSlate, true);
			// The count starts at 1, so tiered mode always shows at least "ALL" and "T1". If the
			// highest tier in the slate is 4, the list becomes ALL, T1, T2, T3, T4.
			int maxTier = 1;
			for (SalaryInfo salaryInfo: salaryList)
			{
				maxTier = Math.max(salaryInfo.getTier(), maxTier);
			}

			//Add a position filter for each tier.
			for (int i = 1; i <= maxTier; i++)
			{
				posFilter = new PositionFilter();
				posFilter.mPositionName = String.format("T%d", i);
				posFilter.mFilterText = posFilter.mPositionName;
				positionFilters.add(posFilter);
			}
		}

		//Otherwise show the sport's own position filters.
		else {
			positionFilters = period.getSportDescription().getPositionFilters();
		}

		final PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(positionFilters, activity);
		// Position filters are laid out four per row.
		recyclerViewPositions.setLayoutManager(new GridLayoutManager(activity, 4));
		recyclerViewPositions.setAdapter(positionAdapter);
		recyclerViewPositions.setItemAnimator(new DefaultItemAnimator());

		//Set the starting value.
		positionAdapter.setSelectedFilter(PlayerDatabase.getInstance().getPositionFilter());
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		int absoluteTotalMinSalary = period.getMinSalary(selectedSlate);
		int absoluteTotalMaxSalary = period.getMaxSalary(selectedSlate);
		int absoluteTotalMinProjection = 0;
		// The projection slider goes 50% past the slate's top projection. A max of 40.0 gives a
		// range of 0 to 60 fp.
		int absoluteTotalMaxProjection = (int)(period.getMaxProjection(selectedSlate) * 1.5);
		//
		tvSalMin.setText(String.format("$%d", absoluteTotalMinSalary));
		tvSalMax.setText(String.format("$%d", absoluteTotalMaxSalary));
		tvProMin.setText(String.format("%d fp", absoluteTotalMinProjection));
		tvProMax.setText(String.format("%d fp", absoluteTotalMaxProjection));
		//
		final int initSelectedMinSalary = curFilterOptions != null ? dialogObject.getSalaryFilterMin() : PlayerDatabase.getInstance().getSalaryFilterMin();
		final int initSelectedMaxSalary = curFilterOptions != null ? dialogObject.getSalaryFilterMax() : PlayerDatabase.getInstance().getSalaryFilterMax();

		tvSalaryClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				VibrationHelper.vibratePhone(activity);
				rbSalary.resetSelectedValues();
				if (curFilterOptions != null) {
					dialogObject.setSalaryRangeFilter(rbSalary.getSelectedMinValue(), rbSalary.getSelectedMaxValue());
				} else {
					PlayerDatabase.getInstance().setSalaryRangeFilter(rbSalary.getSelectedMinValue(), rbSalary.getSelectedMaxValue());
				}
				tvSalarySelection.setText(String.format("$%d - $%d", rbSalary.getSelectedMinValue(), rbSalary.getSelectedMaxValue()));
			}
		});

		tvProjectionClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				VibrationHelper.vibratePhone(activity);
				rbProjection.resetSelectedValues();
				if (curFilterOptions != null) {
					dialogObject.setProjectionRangeFilter(rbProjection.getSelectedMinValue(), rbProjection.getSelectedMaxValue());
				} else {
					PlayerDatabase.getInstance().setProjectionRangeFilter(rbProjection.getSelectedMinValue(), rbProjection.getSelectedMaxValue());
				}
				tvProjectionSelection.setText(String.format("%dfp - %dfp", rbProjection.getSelectedMinValue(), rbProjection.getSelectedMaxValue()));
			}
		});

		// The label is clamped to the slate's salary range, but the slider values below are not.
		// If the stored min is 0 and the slate min is 3000, the label shows $3000.
		String displaySalText = String.format("$%d - $%d",
				initSelectedMinSalary > absoluteTotalMinSalary ? initSelectedMinSalary : absoluteTotalMinSalary,
				initSelectedMaxSalary < absoluteTotalMaxSalary ? initSelectedMaxSalary : absoluteTotalMaxSalary);
		tvSalarySelection.setText(displaySalText);

		Integer minMoneyValue = absoluteTotalMinSalary;
		Integer maxMoneyValue = absoluteTotalMaxSalary;
		// Large salary scales move in steps of 100 and small ones in steps of 1. A max of 50000
		// gives a step of 100, and a max of 60 gives a step of 1.
		Integer incBy = (maxMoneyValue > 1000) ? 100 : 1;
		rbSalary.setRangeValues(minMoneyValue, maxMoneyValue, incBy);
		// The stored selections are applied before the change listener is attached, so loading
		// them does not write back into the filter.
		rbSalary.setSelectedMinValue(initSelectedMinSalary);
		rbSalary.setSelectedMaxValue(initSelectedMaxSalary);
		rbSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
			{
				if (curFilterOptions != null) {
					dialogObject.setSalaryRangeFilter(minValue.intValue(), maxValue.intValue());
				} else {
					PlayerDatabase.getInstance().setSalaryRangeFilter(minValue.intValue(), maxValue.intValue());
				}
				tvSalarySelection.setText(String.format("$%d - $%d", minValue.intValue(), maxValue.intValue()));
			}
		});

		//Game Filter Projection.
		final int initSelectedMinProjection = curFilterOptions != null ? dialogObject.getProjFilterMin() : PlayerDatabase.getInstance().getProjFilterMin();
		final int initSelectedMaxProjection = curFilterOptions != null ? dialogObject.getProjFilterMax() : PlayerDatabase.getInstance().getProjFilterMax();
		String displayProjectionText = String.format("%dfp - %dfp",
				initSelectedMinProjection > 0 ? initSelectedMinProjection : 0,
				initSelectedMaxProjection < absoluteTotalMaxProjection ? initSelectedMaxProjection : absoluteTotalMaxProjection);
		tvProjectionSelection.setText(displayProjectionText);

		Integer minProjectionValue = absoluteTotalMinProjection;
		Integer maxProjectionValue = absoluteTotalMaxProjection;
		Integer incByProjection = 1;
		rbProjection.setRangeValues(minProjectionValue, maxProjectionValue, incByProjection);
		// Unlike the label, these selections are not clamped to the 0 to 1.5x projection range.
		rbProjection.setSelectedMinValue(curFilterOptions != null ? dialogObject.getProjFilterMin() : PlayerDatabase.getInstance().getProjFilterMin());
		rbProjection.setSelectedMaxValue(curFilterOptions != null ? dialogObject.getProjFilterMax() : PlayerDatabase.getInstance().getProjFilterMax());
		rbProjection.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
			{
				if (curFilterOptions != null) {
					dialogObject.setProjectionRangeFilter(minValue.intValue(), maxValue.intValue());
				} else {
					PlayerDatabase.getInstance().setProjectionRangeFilter(minValue.intValue(), maxValue.intValue());
				}
				tvProjectionSelection.setText(String.format("%dfp - %dfp", minValue.intValue(), maxValue.intValue()));
			}
		});
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		//NHL Line
		rbHockeyLine.setRangeValues(0, 4, 1);
		rbHockeyLine.setSelectedMinValue(curFilter.mMinHockeyLine);
		rbHockeyLine.setSelectedMaxValue(curFilter.mMaxHockeyLine);
		rbHockeyLine.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
			{
				if (curFilterOptions != null) {
					// Line and order filters are set on the dialog's filter or the database's
					// filter, matching where curFilter came from.
					dialogObject.getCurrentFilter().setHockeyLineFilter(minValue.intValue(), maxValue.intValue());
				} else {
					PlayerDatabase.getInstance().getCurrentFilter().setHockeyLineFilter(minValue.intValue(), maxValue.intValue());
				}
			}
		});

		//MLB Batting Order
		rbMlbBattingOrder.setRangeValues(0, 9, 1);
		rbMlbBattingOrder.setSelectedMinValue(curFilter.mMinBattingOrder);
		rbMlbBattingOrder.setSelectedMaxValue(curFilter.mMaxBattingOrder);
		rbMlbBattingOrder.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
			{
				if (curFilterOptions != null) {
					dialogObject.getCurrentFilter().setMlbBattingOrder(minValue.intValue(), maxValue.intValue());
				} else {
					PlayerDatabase.getInstance().getCurrentFilter().setMlbBattingOrder(minValue.intValue(), maxValue.intValue());
				}
			}
		});

		//NHL Power Play Line
		rbHockeyPpLine.setRangeValues(0, 2, 1);
		rbHockeyPpLine.setSelectedMinValue(curFilter.mMinPowerPlayLine);
		rbHockeyPpLine.setSelectedMaxValue(curFilter.mMaxPowerPlayLine);
		rbHockeyPpLine.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
			{
				if (curFilterOptions != null) {
					dialogObject.getCurrentFilter().setHockeyPowerPlayLineFilter(minValue.intValue(), maxValue.intValue());
				} else {
					PlayerDatabase.getInstance().getCurrentFilter().setHockeyPowerPlayLineFilter(minValue.intValue(), maxValue.intValue());
				}
			}
		});

		configureGenericSideItemStatFilter(itemStatFilterName, "Filter Name", new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				LineStarDialogHelper.showNameSaveDialog(activity, "Filter Name", filter.CustomName, false, new LineStarDialogHelper.EditStringSavedCallback() {
					@Override
					public void onStringSaved(String newReportName) {
						try {
							// An empty or null name leaves the current name as it is.
							if ((newReportName != null) && (newReportName.length() > 0)) {
								updateGenericSideItemStatFilter(itemStatFilterName, newReportName, 0);
								filter.CustomName = newReportName;
							}
						} catch (Exception ex) {
							UtilityHelper.report(ex);
						}
					}
				});
			}
		}, false, null, R.drawable.v95_icon_rename, 0);

		configureGenericSideItemStatFilter(itemStatFilterRange, "Stat Range", null, true, null, 0, 0);

		//----------------------------------------------------------------------------------------------------------------------------------------
		llFilterSelection.setVisibility(View.VISIBLE);

		itemsAdapter.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {
			@Override
			public void onItemSelected(int selectedIndex)
			{
				VibrationHelper.vibratePhone(activity);
				final PeriodMatchupDataJson selectedData = matchupData.get(selectedIndex);
				if (selectedData != null) {
					filter.MatchupId = selectedData.Id;
					filter.MatchupName = selectedData.Name;
					filter.MatchupCol = 0;
					filter.LessThan = true;
					filter.Value = 55.0;
					filter.ColName = selectedData.Columns.get(0);
					filter.MinValue = 0.0;
					//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
					columnAdapter.setItems(selectedData.Columns);
					spinnerCompare.setVisibility(View.VISIBLE);

					//Default to showing the full range of values for the first column.
					//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
					double minStatValue = 0;
					double maxStatValue = 0;
					double curStatValue = 0;
					// Both bounds start at 0, so the range always includes 0. Values of 3 and 7
					// give 0 to 7, and values of -2 and 5 give -2 to 5.
					if (selectedData != null) {
						for (PlayerMatchupItemJson pmj: selectedData.PlayerMatchups) {
							final String sStatValue = pmj.Values.get(0);
							if ((sStatValue != null) && (sStatValue.length() > 0)) {
								try {
									curStatValue = Double.parseDouble(sStatValue);
									// Double.parseDouble accepts "NaN", so NaN is filtered out
									// here to keep Math.min and Math.max from turning NaN.
									if (!Double.isNaN(curStatValue)) {
										minStatValue = Math.min(minStatValue, curStatValue);
										maxStatValue = Math.max(maxStatValue, curStatValue);
									}
								} catch (NumberFormatException ex) {
									//Skip values that are not numbers.
								}
							}
						}
						//
						curStatValue = maxStatValue; //The highest value.
						etNumber.setText(String.format("%.2f", maxStatValue));
						etNumber.setVisibility(View.VISIBLE);

						SpannableStringBuilder ssb = new SpannableStringBuilder();
						final Resources res = activity.getResources();
						int color = UtilityHelper.getColor4ResourceId(activity);
						int color1 = UtilityHelper.getColor1ResourceId(activity);

						//Store the min, max in the filter, so we can default to this range.
						filter.MinValue = minStatValue;
						filter.Value = maxStatValue;

						ViewHelper.appendSpannable(res, ssb, "Typically between ", 1, color);
						ViewHelper.appendSpannable(res, ssb, String.format("%.2f", minStatValue), 1.1f, color);
						ViewHelper.appendSpannable(res, ssb, " to ", 1, color);
						ViewHelper.appendSpannable(res, ssb, String.format("%.2f", maxStatValue), 1.1f, color);
						ViewHelper.appendSpannable(res, ssb, ".", 1, color);

						tvMatchupStatRange.setText(ssb);
						tvMatchupStatRange.setVisibility(View.VISIBLE);
					} else {
						tvMatchupStatRange.setText("Select a valid stat value.");
						curStatValue = 0.0;
						maxStatValue = 0.0;
						minStatValue = 0.0;
					}

					updateGenericSideItemStatFilter(itemStatFilterType1, selectedData.Name, 0);
					updateGenericSideItemStatFilter(itemStatFilterType2, selectedData.Columns.get(0), 0);
					updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", minStatValue, maxStatValue), 0);
				}
			}

			@Override
			public void onItemSetManually()
			{
			}
		});
		itemsAdapter.notifyDataSetChanged();

		//Load the existing data if this is for stat filters and there already is something set.
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		if (filterIndex == 7) {
			int initialTypeSelectionIndex = -1;
			int initialTypeColSelectionIndex = -1;

			if (filterMatchupOptionJson != null) {
				for (int i = 0; i < matchupData.size(); i++) {
					final PeriodMatchupDataJson pMatchup = matchupData.get(i);
					// Matchups or filters with no id cannot match and are skipped. Ids are
					// compared without regard to case.
					if ((pMatchup.Id == null) || (filterMatchupOptionJson.MatchupId == null)) {
						continue;
					}
					if (pMatchup.Id.equalsIgnoreCase(filterMatchupOptionJson.MatchupId)) {
						initialTypeSelectionIndex = i;
						if (filterMatchupOptionJson.ColName != null) {
							initialTypeColSelectionIndex = pMatchup.getColIndex(filterMatchupOptionJson.ColName);
							// A saved column name that is no longer in the matchup falls back to
							// the first column.
							if (initialTypeColSelectionIndex < 0) {
								initialTypeColSelectionIndex = 0; //Default to index 0.
							}
						}
						break;
					}
				}
			}
			//Fall back to the first entries if nothing matched.
			if (initialTypeColSelectionIndex < 0) {
				initialTypeColSelectionIndex = 0;
			}
			if (initialTypeSelectionIndex < 0) {
				initialTypeSelectionIndex = 0;
			}

			//Update the matchup type selection.
			//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
			if (initialTypeSelectionIndex > 0) {
				itemsAdapter.setSelectedSportIndex(initialTypeSelectionIndex);
				itemsAdapter.notifyDataSetChanged();
			}

			configureGenericSideItemStatFilter(itemStatFilterType1, "Position", null, false, itemsAdapter, 0, initialTypeSelectionIndex);
			configureGenericSideItemStatFilter(itemStatFilterType2, "Stat", null, false, columnAdapter, 0, initialTypeColSelectionIndex);

			//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
			//Now the column selection.
			//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
			final PeriodMatchupDataJson selectedData = matchupData.get(initialTypeSelectionIndex);
			double minStatValue = 0;
			double maxStatValue = 0;
			double curStatValue = 0;
			//If we are not editing.
			if (filterMatchupOptionJson == null) {
				filter.MatchupId = selectedData.Id;
				filter.MatchupName = selectedData.Name;
				filter.MatchupCol = 0;
				filter.LessThan = true;
				filter.Value = 55.0;
				filter.ColName = selectedData.Columns.get(0);
				filter.MinValue = 0.0;
			}

			if (selectedData != null) {
				columnAdapter.setItems(selectedData.Columns);

				//Set the default selected index of the column selection.
				if (initialTypeColSelectionIndex > 0) {
					columnAdapter.setSelectedSportIndex(initialTypeColSelectionIndex);
					columnAdapter.notifyDataSetChanged();
				}
				spinnerCompare.setVisibility(View.VISIBLE);
			}

			//Default to showing the full range of values for this column.
			//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
			if ((selectedData != null) && (initialTypeColSelectionIndex >= 0)) {
				for (PlayerMatchupItemJson pmj: selectedData.PlayerMatchups) {
					// Every player row needs a value at this column index, or the get throws.
					final String sStatValue = pmj.Values.get(initialTypeColSelectionIndex);
					if ((sStatValue != null) && (sStatValue.length() > 0)) {
						try {
							curStatValue = Double.parseDouble(sStatValue);
							if (!Double.isNaN(curStatValue)) {
								minStatValue = Math.min(minStatValue, curStatValue);
								maxStatValue = Math.max(maxStatValue, curStatValue);
							}
						} catch (NumberFormatException ex) {
							//Skip values that are not numbers.
						}
					}
				}
				//
				curStatValue = maxStatValue; //The highest value.
				etNumber.setText(String.format("%.2f", maxStatValue));
				etNumber.setVisibility(View.VISIBLE);

				SpannableStringBuilder ssb = new SpannableStringBuilder();
				final Resources res = activity.getResources();
				int color = UtilityHelper.getColor4ResourceId(activity);
				int color1 = UtilityHelper.getColor1ResourceId(activity);

				//Update the mins if we are adding an item.
				if (filterMatchupOptionJson == null) {
					filter.MinValue = minStatValue;
					filter.Value = maxStatValue;
				}

				ViewHelper.appendSpannable(res, ssb, "Typically between ", 1, color);
				ViewHelper.appendSpannable(res, ssb, String.format("%.2f", minStatValue), 1.1f, color);
				ViewHelper.appendSpannable(res, ssb, " to ", 1, color);
				ViewHelper.appendSpannable(res, ssb, String.format("%.2f", maxStatValue), 1.1f, color);
				ViewHelper.appendSpannable(res, ssb, ".", 1, color);
				tvMatchupStatRange.setText(ssb);
				tvMatchupStatRange.setVisibility(View.VISIBLE);
			} else {
				tvMatchupStatRange.setText("Select a valid stat value.");
				curStatValue = 0.0;
				maxStatValue = 0.0;
				minStatValue = 0.0;
			}

			//Truncate the range to two decimals.
			//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
			rbStatFilter.setRangeValues((float)((int)(minStatValue * 100) / 100.0f), (float)((int)(curStatValue * 100) / 100.0f), 0.01);
			// When editing, the slider reopens at the saved range instead of the full scanned
			// range.
			rbStatFilter.setSelectedMinValue(filterMatchupOptionJson != null ? filterMatchupOptionJson.MinValue : minStatValue);
			rbStatFilter.setSelectedMaxValue(filterMatchupOptionJson != null ? filterMatchupOptionJson.Value : curStatValue);
			rbStatFilter.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
				@Override
				public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
				{
					// The slider writes straight into the filter being built. It is saved only
					// when the bottom button is pressed.
					filter.MinValue = minValue.doubleValue();
					filter.Value = maxValue.doubleValue();
					updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", minValue.doubleValue(), maxValue.doubleValue()), 0);
				}
			});

			updateGenericSideItemStatFilter(itemStatFilterType1, selectedData.Name, 0);
			updateGenericSideItemStatFilter(itemStatFilterType2, selectedData.Columns.get(initialTypeColSelectionIndex), 0);
			updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", filterMatchupOptionJson != null ? filterMatchupOptionJson.MinValue : minStatValue, filterMatchupOptionJson != null ? filterMatchupOptionJson.Value : curStatValue), 0);
			updateGenericSideItemStatFilter(itemStatFilterName, filter.CustomName, 0);
		}

		columnAdapter.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {
			@Override
			public void onItemSelected(int selectedIndex)
			{
				VibrationHelper.vibratePhone(activity);
				// The column belongs to whichever matchup itemsAdapter currently has selected.
				final PeriodMatchupDataJson selectedData = matchupData.get(itemsAdapter.getSelectedSportIndex());
				filter.MatchupCol = selectedIndex;
				filter.ColName = selectedData.Columns.get(selectedIndex);

				double minStatValue = 0;
				double maxStatValue = 0;
				double curStatValue = 0;
				if ((selectedData != null) && (selectedIndex >= 0)) {
					for (PlayerMatchupItemJson pmj: selectedData.PlayerMatchups) {
						final String sStatValue = pmj.Values.get(selectedIndex);
						if ((sStatValue != null) && (sStatValue.length() > 0)) {
							try {
								curStatValue = Double.parseDouble(sStatValue);
								if (!Double.isNaN(curStatValue)) {
									minStatValue = Math.min(minStatValue, curStatValue);
									maxStatValue = Math.max(maxStatValue, curStatValue);
								}
							} catch (NumberFormatException ex) {
								//Skip values that are not numbers.
							}
						}
					}
					//
					curStatValue = maxStatValue; //The highest value.
					etNumber.setText(String.format("%.2f", maxStatValue));
					etNumber.setVisibility(View.VISIBLE);

					SpannableStringBuilder ssb = new SpannableStringBuilder();
					final Resources res = activity.getResources();
					int color = UtilityHelper.getColor4ResourceId(activity);
					int color1 = UtilityHelper.getColor1ResourceId(activity);

					// Changing the column always resets the filter's range to the new column's
					// scanned range, even when editing.
					filter.MinValue = minStatValue;
					filter.Value = maxStatValue;

					ViewHelper.appendSpannable(res, ssb, "Typically between ", 1, color);
					ViewHelper.appendSpannable(res, ssb, String.format("%.2f", minStatValue), 1.1f, color);
					ViewHelper.appendSpannable(res, ssb, " to ", 1, color);
					ViewHelper.appendSpannable(res, ssb, String.format("%.2f", maxStatValue), 1.1f, color);
					ViewHelper.appendSpannable(res, ssb, ".", 1, color);
					tvMatchupStatRange.setText(ssb);
					tvMatchupStatRange.setVisibility(View.VISIBLE);
				} else {
					tvMatchupStatRange.setText("Select a valid stat value.");
					curStatValue = 0.0;
					maxStatValue = 0.0;
					minStatValue = 0.0;
				}

				//Truncate the range to two decimals.
				rbStatFilter.setRangeValues((float)((int)(minStatValue * 100) / 100.0f), (float)((int)(curStatValue * 100) / 100.0f), 0.01);
				rbStatFilter.setSelectedMinValue(minStatValue);
				rbStatFilter.setSelectedMaxValue(curStatValue);

				updateGenericSideItemStatFilter(itemStatFilterType2, selectedData.Columns.get(selectedIndex), 0);
				updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", minStatValue, curStatValue), 0);
			}

			@Override
			public void onItemSetManually()
			{
			}
		});

		String[] compareGroup = new String[]{"GREATER THAN", "LESS THAN"};
		GenericSpinnerAdapter compareAdapter = new GenericSpinnerAdapter(compareGroup);
		spinnerCompare.setVisibility(View.VISIBLE);
		spinnerCompare.setAdapter(compareAdapter);
		// Index 1 is "LESS THAN" in compareGroup above.
		spinnerCompare.setSelection(1); //Defaults to less than.

		llSaveFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try {
					VibrationHelper.vibratePhone(activity);

				} catch (Exception ex) {
					UtilityHelper.report(ex);
				}
			}
		});

		llSaveAsNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				VibrationHelper.vibratePhone(activity);
				final String filterName = etFilterName.getText().toString();
				// Saving needs a non-empty name, or a toast is shown instead.
				if ((filterName != null) && (filterName.length() != 0)) {
					//Save filter as new.
					FilterOptionsJson saveFilter = (curFilterOptions == null) ? PlayerDatabase.getInstance().getCurrentFilter() :curFilterOptions;
					// The Id is cleared to 0 before saving, which is the same value used at 1102
					// to treat a filter as not yet saved. The current filter object itself is
					// renamed and handed to the adapter.
					saveFilter.Id = 0L;
					saveFilter.mFilterName = filterName;
					SharedApp.getAppDatabase().savedFilterDao().save(saveFilter);
					savedFilterAdapter.addFilter(saveFilter);
				} else {
					UtilityHelper.showCustomToast(activity, "Set a name before saving the filter - this will help you identify it for future use.");
				}
			}
		});

		// Overwriting is only offered for a filter that has an id and was created by the user.
		if ((curFilter.Id == 0L) || (curFilter.UserCreated == false)) {
			llSaveExisting.setVisibility(View.GONE);
		}
		llSaveExisting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				VibrationHelper.vibratePhone(activity);
				final String filterName = etFilterName.getText().toString();
				if ((filterName != null) && (filterName.length() != 0)) {
					//Save over the existing filter.
					FilterOptionsJson saveFilter = (curFilterOptions == null) ? PlayerDatabase.getInstance().getCurrentFilter() :curFilterOptions;
					saveFilter.mFilterName = filterName;
					SharedApp.getAppDatabase().savedFilterDao().save(saveFilter);
					savedFilterAdapter.notifyDataSetChanged();
				} else {
					UtilityHelper.showCustomToast(activity, "Set a name before saving the filter - this will help you identify it for future use.");
				}
			}
		});
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		//-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START-TEAM FILTER START

		final List<GameInfo> gameInfoList = period.getGameInfoListForSlate(selectedSlate);
		final GameRecyclerAdapter gameAdapter = new GameRecyclerAdapter();
		gameAdapter.setGames(gameInfoList);
		gameAdapter.setFilterMode(true);

		//With a parent dialog, team selections apply to that dialog only.
		if (incomingDialogObjectInterface != null) {
			// With a parent dialog, team picks go into that dialog's own excluded and whitelisted
			// sets instead of the shared games.
			gameAdapter.setApplyToDialogOnly();
			gameAdapter.setExcludedTeamSet(incomingDialogObjectInterface.getExcludedTeams());
			gameAdapter.setWhitelistedTeamSet(incomingDialogObjectInterface.getWhitelistedTeams());
		}

		final TextView mSelectAll = dialogBaseView.findViewById(R.id.tvTeamSelectAll);
		final TextView mRemoveAll = dialogBaseView.findViewById(R.id.tvTeamRemoveAll);

		//Handle the select all and remove all button listeners.
		mSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try {
					VibrationHelper.vibratePhone(activity);
					if (curFilterOptions == null) {
						// Select all and remove all go over the period's full game list, not just
						// the slate's games shown in the adapter.
						final List<GameInfo> gameInfoList = period.getGameInfoListForPeriod();
						for (GameInfo gameInfo: gameInfoList) {
							// Each team is set on both sides before updateGamesFilter runs once,
							// so the filter is rebuilt a single time.
							gameInfo.setAwayTeamIncluded(true, true);
							gameInfo.setHomeTeamIncluded(true, true);
						}
						PlayerDatabase.getInstance().updateGamesFilter();
					} else {
						dialogObject.toggleAllTeams(true);
					}
					gameAdapter.notifyDataSetChanged();
					VibrationHelper.vibratePhone(activity);
				} catch (Exception ex) {
					UtilityHelper.report(ex);
				}
			}
		});

		mRemoveAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try {
					VibrationHelper.vibratePhone(activity);
					if (curFilterOptions == null) {
						final List<GameInfo> gameInfoList = period.getGameInfoListForPeriod();
						for (GameInfo gameInfo: gameInfoList) {
							gameInfo.setAwayTeamIncluded(false, true);
							gameInfo.setHomeTeamIncluded(false, true);
						}
						PlayerDatabase.getInstance().updateGamesFilter();
					} else {
						dialogObject.toggleAllTeams(false);
					}
					gameAdapter.notifyDataSetChanged();
				} catch (Exception ex) {
					UtilityHelper.report(ex);
				}
			}
		});

		final RecyclerView recyclerGamesView = dialogBaseView.findViewById(R.id.recyclerTeams);
		// Sports without teams hide the game list, but the adapter is still attached.
		if(!period.getSportDescription().getHasTeams()){
			recyclerGamesView.setVisibility(View.GONE);
		}
		else{
			recyclerGamesView.setVisibility(View.VISIBLE);
		}
		recyclerGamesView.setLayoutManager(new GridLayoutManager(activity, 1)); //1 Column.
		recyclerGamesView.setItemAnimator(new DefaultItemAnimator());
		recyclerGamesView.setAdapter(gameAdapter);
		gameAdapter.setOnGameStatusChangedCallback(new GameRecyclerAdapter.GameSelectedInterface() {
			@Override
			public void onCheckChanged(GameInfo gameInfo)
			{
				// For a dialog-scoped filter, the dialog is told to recount, since the shared
				// player database is not touched.
				if (curFilterOptions != null) {
					dialogObject.onPDSalaryDataUpdated();
				}
				gameAdapter.notifyDataSetChanged();
				VibrationHelper.vibratePhone(activity);
			}

			@Override
			public void onGameSelected(DailyDashboardGame gameInfo)
			{
			}
		});
		//-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END-TEAM FILTER END
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		sheet.setTitle(dialogName);
		sheet.show();
	}
	catch (Exception ex)
	{
		UtilityHelper.report(ex);
	}
}


    // Opens a side sheet listing the stat filter groups of one compound filter.
    public static void showFilterGroups(final Activity activity, final DialogObject parentDialog, final FilterGroupSetJson filterGroupSetJson, final FilterOptionsJson filterOptionsJson, boolean isProps) {

        // Any exception while building the sheet is reported and swallowed. A partly built sheet
        // is never shown, because show() is the last step.
        try {

            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

            // Both a period and a slate must be selected before either sheet is built. Otherwise a
            // toast is shown and nothing opens.
            if (period == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            } else if (period.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            final CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_filters_groups, 817854189);

            // If no side sheet could be created, the method quietly does nothing.
            if (sideSheet == null) {
                return;
            }

            final DialogObject dialogObject = sideSheet.getDialogObject();
            sideSheet.setBackButton(R.drawable.v95_icon_chevron_left);
            sideSheet.showBottomButton(true);
            sideSheet.disableTopRightButtons();
            sideSheet.setBottomButtonText("Close");

            final FilterGroupAdapter statFilterAdapter = new FilterGroupAdapter();

            View rootView = dialogObject.getBaseView();
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerMatchupFilters);
            LinearLayout llFilterSelection = rootView.findViewById(R.id.llFilterSelection);

            LinearLayout llCustomizeSection = rootView.findViewById(R.id.llCustomizeSection);
            LinearLayout itemStatFilterName = rootView.findViewById(R.id.itemStatFilterName);
            LinearLayout itemStatFilterName2 = rootView.findViewById(R.id.itemStatFilterName2);
            LinearLayout llitemStatFilterName2Parent = rootView.findViewById(R.id.llitemStatFilterName2Parent);
            llCustomizeSection.setVisibility(View.VISIBLE);
            itemStatFilterName.setVisibility(View.VISIBLE);

            configureGenericSideItemStatFilter(itemStatFilterName,"Filter Name", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LineStarDialogHelper.showNameSaveDialog(activity, "Filter Name", filterGroupSetJson.Name, false, new LineStarDialogHelper.EditStringSavedCallback() {
                        @Override
                        public void onStringSaved(String newName) {

                            try {

                                // An empty or null name is ignored, so a group set always keeps
                                // its previous name instead of a blank one.
                                if (newName != null && newName.length() > 0) {
                                    updateGenericSideItemStatFilter(itemStatFilterName,newName,0);
                                    filterGroupSetJson.Name = newName;
                                    // Listeners on the filter are told of the rename. The argument
                                    // matches the one used on delete.
                                    filterOptionsJson.notifyFiltersChanged(false);
                                }

                            } catch(Exception e) {
                                UtilityHelper.report(e);
                            }

                        }
                    });

                }
            }, false, null, R.drawable.v95_icon_rename, 0);
            updateGenericSideItemStatFilter(itemStatFilterName,filterGroupSetJson.Name,0);

            llitemStatFilterName2Parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VibrationHelper.vibratePhone(activity);

                    FilterGroupItemJson newFilterGroup = new FilterGroupItemJson();
                    newFilterGroup.TimeCreated = System.currentTimeMillis();

                    FilterItemRowJson filterRowItem = new FilterItemRowJson();
                    // Every new group starts with one empty row for the builder to edit.
                    newFilterGroup.mFilterRows.add(filterRowItem);

                    filterGroupSetJson.addMatchupFilterGroup(newFilterGroup, false);
                    statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);

                    showSingleFilterBuilder(activity, newFilterGroup, filterOptionsJson, isProps);

                }
            });

            configureSideItem(itemStatFilterName2, false, false, "Add Group", "", false, false);

            ((TextView) itemStatFilterName2.findViewById(R.id.tvTitle)).setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(activity);
            recyclerLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setAdapter(statFilterAdapter);
            recyclerView.setLayoutManager(recyclerLayoutManager);
            statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);
            statFilterAdapter.setCallback(new FilterGroupAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterSelectRequest(FilterGroupItemJson filter) {

                     // A Selector row stands for "add a group". Tapping it creates a new group
                     // with one empty row and opens the builder on it, like the Add Group button.
                     if (filter.Selector) {

                        VibrationHelper.vibratePhone(activity);

                        FilterGroupItemJson newFilterGroup = new FilterGroupItemJson();
                        newFilterGroup.TimeCreated = System.currentTimeMillis();

                        FilterItemRowJson filterRowItem = new FilterItemRowJson();
                        newFilterGroup.mFilterRows.add(filterRowItem);

                        filterGroupSetJson.addMatchupFilterGroup(newFilterGroup, false);
                        statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);

                        showSingleFilterBuilder(activity, newFilterGroup, filterOptionsJson, isProps);
                    } else {
                        // The builder is always opened with at least one row, so a group whose
                        // rows were all removed gets a fresh empty row first.
                        if (filter.mFilterRows.size() == 0) {
                            FilterItemRowJson filterRowItem = new FilterItemRowJson();
                            filter.mFilterRows.add(filterRowItem);
                        }

                        showSingleFilterBuilder(activity, filter, filterOptionsJson, isProps);
                    }

                }
                @Override
                public void onFilterEditRequest(FilterGroupItemJson filter) {

                    if (filter.mFilterRows.size() == 0) {
                        FilterItemRowJson filterRowItem = new FilterItemRowJson();
                        filter.mFilterRows.add(filterRowItem);
                    }

                    showSingleFilterBuilder(activity, filter, filterOptionsJson, isProps);

                }
                @Override
                public void onFilterDeleteRequest(FilterGroupItemJson filter) {

                    // After removing, the adapter gets the updated list and is told to redraw.
                    // Filter listeners are notified so results refresh.
                    filterGroupSetJson.removeMatchupFilterGroup(filter, false);
                    statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);
                    statFilterAdapter.notifyDataSetChanged();

                    filterOptionsJson.notifyFiltersChanged(false);
                }
                @Override
                public void onFilterOptionsRequest(FilterGroupItemJson filter) {
                }
            });

            llFilterSelection.setVisibility(View.VISIBLE);

            sideSheet.setTitle("Stat Filter Groups");
            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onDismissCompleted() {
                }
                @Override
                public void onOtherDialogDismissed() {
                    // The list is re-read when a child builder closes, because the builder may
                    // have changed the groups.
                    statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);
                }
                @Override
                public void onBeginDeploy() {
                    statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);
                }
                @Override
                public void onFinishedDeploy() {

                    // An empty set opens straight into the builder for a first group
                    if (filterGroupSetJson.mFilterGroups.size() == 0) {

                        FilterGroupItemJson newFilterGroup = new FilterGroupItemJson();
                        newFilterGroup.TimeCreated = System.currentTimeMillis();

                        FilterItemRowJson filterRowItem = new FilterItemRowJson();
                        newFilterGroup.mFilterRows.add(filterRowItem);

                        filterGroupSetJson.addMatchupFilterGroup(newFilterGroup, false);
                        statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);

                        showSingleFilterBuilder(activity, newFilterGroup, filterOptionsJson, isProps);

                    }

                }
                @Override
                public void onBottomButtonSelected() {
                    sideSheet.dismiss();
                }
                @Override
                public void onResetSelected() {
                }
                @Override
                public void onTabSelected(int index) {
                }
                @Override
                public void onFilterBannerSelected() {
                }
                @Override
                public void onPDFiltersCleared() {
                }
                @Override
                public void onPDUpdatePositionFilter() {
                }
                @Override
                public void onPDSalaryDataUpdated() {

                    // Salary updates are forwarded to the parent dialog so the screen underneath
                    // refreshes.
                    parentDialog.onPDSalaryDataUpdated();
                }
                @Override
                public void onFilterSelected(int index) {
                }
                @Override
                public void onViewSelectionMade(int index) {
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
                public void onPDSalaryListUpdated(List<SalaryInfo> modifiedSalaryList) {
                }
                @Override
                public void onPDNewsItemsUpdated(NavItemEnum selectedNewsSite) {
                }
                @Override
                public void onPDPlayerLoveHateChanged() {
                }
                @Override
                public void onFileLocationReceived(Uri fileLocation) {
                }
                @Override
                public void onNavItemDataUpdated(NavItemEnum itemType) {
                }
                @Override
                public void onSearchStringProcessed(String searchString) {
                }
            });
            sideSheet.show();

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    // Opens a side sheet listing the saved compound filters, with create and clipboard import/export.
    public static void showFilterGroupSets(final Activity activity, final DialogObject parentDialog, boolean isProps) {

        // Any exception while building the sheet is reported and swallowed. A partly built sheet
        // is never shown, because show() is the last step.
        try {

            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

            if (period == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            } else if (period.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            final CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_filters_groups_sets, 81785418);

            if (sideSheet == null) {
                return;
            }

            final DialogObject dialogObject = sideSheet.getDialogObject();
            sideSheet.setBackButton(R.drawable.v95_icon_chevron_left);
            sideSheet.showBottomButton(true);
            sideSheet.disableTopRightButtons();
            sideSheet.setBottomButtonText("Close");

            final FilterGroupSetAdapter statFilterAdapter = new FilterGroupSetAdapter();

            // The adapter is switched to props mode to match the set list read through isProps
            // below.
            if (isProps) {
                statFilterAdapter.setIsProps();
            }

            // The saved filter is looked up by version 2 and the selected period's sport.
            // Everything in this sheet reads from and writes to that one object.
            final FilterOptionsJson parentFilter = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
            final FilterOptionsJson activeFilter = PlayerDatabase.getInstance().getCurrentFilter();

            FilterGroupSetJson currentGroupSet = null;

            // Only the first active set is carried over. Any further sets are dropped by the clear
            // below.
            if (activeFilter.getFilterGroupSets(isProps).size() > 0) {
                currentGroupSet = activeFilter.getFilterGroupSets(isProps).get(0);
            }

            // Replace the active set with the saved instance that has the same creation time
            if (currentGroupSet != null) {
                // The active filter holds at most one set here. It is emptied and then refilled
                // with the saved instance from parentFilter that has the same TimeCreated. Edits
                // made later then change the object that gets persisted. If no saved set matches,
                // the active list stays empty.
                activeFilter.getFilterGroupSets(isProps).clear();

                for (FilterGroupSetJson json : parentFilter.getFilterGroupSets(isProps)) {
                    // TimeCreated is the only identity used to match a set across the two filter
                    // objects. Two sets created in the same millisecond would be treated as the
                    // same set.
                    if (json.TimeCreated == currentGroupSet.TimeCreated) {
                        activeFilter.getFilterGroupSets(isProps).add(json);
                        break;
                    }
                }
            }

            View rootView = dialogObject.getBaseView();
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerMatchupFilters);
            LinearLayout llFilterSelection = rootView.findViewById(R.id.llFilterSelection);

            LinearLayout llCustomizeSection = rootView.findViewById(R.id.llCustomizeSection);
            LinearLayout itemStatFilterName = rootView.findViewById(R.id.itemStatFilterName);
            LinearLayout itemStatFilterName2 = rootView.findViewById(R.id.itemStatFilterName2);
            LinearLayout llitemStatFilterName2Parent = rootView.findViewById(R.id.llitemStatFilterName2Parent);
            LinearLayout llitemStatFilterNameParent = rootView.findViewById(R.id.llitemStatFilterNameParent);
            llCustomizeSection.setVisibility(View.VISIBLE);

            itemStatFilterName.setVisibility(View.VISIBLE);
            itemStatFilterName2.setVisibility(View.VISIBLE);

            final ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // This is a one-element array so the anonymous listeners can assign to it. A captured
            // local must be effectively final.
            final String[] pasteData = {""};

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VibrationHelper.vibratePhone(activity);

                    FilterGroupSetJson newFilterGroupSet = new FilterGroupSetJson();
                    newFilterGroupSet.TimeCreated = System.currentTimeMillis();
                    // Numbering follows the saved count, so with 3 saved sets the new one is "New
                    // Filter #4". Deleting sets can make a number repeat.
                    newFilterGroupSet.Name = String.format("New Filter #%d", parentFilter.getFilterGroupSets(isProps).size() + 1);

                    // The same instance goes into both parentFilter and activeFilter. Edits in the
                    // group sheet therefore reach the saved copy too.
                    parentFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                    // Clearing first keeps the rule that the active filter carries a single set.
                    // The new set replaces whatever was active.
                    activeFilter.getFilterGroupSets(isProps).clear();
                    activeFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                    // The saved filter is written back after every create, import and delete.
                    // Without this, the change would live only in memory until the next save.
                    SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                    statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                    statFilterAdapter.notifyDataSetChanged();

                    // This sheet's dialogObject is passed as the parent. Salary updates from the
                    // child then flow back through this sheet's callback.
                    showFilterGroups(activity, dialogObject, newFilterGroupSet, activeFilter, isProps);
                }
            };

            llitemStatFilterNameParent.setOnClickListener(onClickListener);

            // The second button imports from the clipboard with the same steps as the Import row
            // in the list.
            llitemStatFilterName2Parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VibrationHelper.vibratePhone(activity);

                    if (!clipboard.hasPrimaryClip()) {
                        UtilityHelper.showCustomToast(activity, "Filter data not found");
                    } else {

                        ClipData.Item readPath = clipboard.getPrimaryClip().getItemAt(0);
                        CharSequence clipText = readPath.getText();
                        // A clip item with no text becomes an empty string instead of null. The
                        // failure then stays inside the try below.
                        pasteData[0] = clipText == null ? "" : clipText.toString();

                        try {

                            Gson gson = new Gson();
                            // Gson returns null for empty input, so an empty or non-text clip
                            // fails on the next line. It lands in the catch as "Filter Import
                            // Failed". Malformed JSON ends the same way.
                            FilterGroupSetJson newFilterGroupSet =  gson.fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>(){}.getType());
                            // An imported set gets a fresh TimeCreated. Without it, the set would
                            // keep the exporter's value and could match an existing saved set in
                            // the lookup by creation time.
                            newFilterGroupSet.TimeCreated = System.currentTimeMillis();
                            newFilterGroupSet.Name = newFilterGroupSet.Name + " [Imported]";

                            parentFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                            activeFilter.getFilterGroupSets(isProps).clear();
                            activeFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                            SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                            statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                            statFilterAdapter.notifyDataSetChanged();

                            UtilityHelper.showCustomToast(activity, "Filter Import Success");
                        } catch (Exception ex) {
                            UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                        }

                    }
                }
            });

            configureSideItem(itemStatFilterName, false, false, "Create New Filter", "", false, false);
            configureSideItem(itemStatFilterName2, false, false, "Import From Clipboard", "", false, false);

            ((TextView) itemStatFilterName.findViewById(R.id.tvTitle)).setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
            ((TextView) itemStatFilterName2.findViewById(R.id.tvTitle)).setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(activity);
            recyclerLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setAdapter(statFilterAdapter);
            recyclerView.setLayoutManager(recyclerLayoutManager);
            statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
            statFilterAdapter.setCallback(new FilterGroupSetAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterSelectRequest(FilterGroupSetJson filter) {

                    // Rows flagged Import or Selector are action rows, not saved sets. Import
                    // reads the clipboard and Selector creates a new set, mirroring the two
                    // buttons above the list.
                    if (filter.Import) {

                        VibrationHelper.vibratePhone(activity);

                                if (!clipboard.hasPrimaryClip()) {
                                    UtilityHelper.showCustomToast(activity, "Filter data not found");
                                } else {

                                    ClipData.Item readPath = clipboard.getPrimaryClip().getItemAt(0);
                                    CharSequence clipText = readPath.getText();
                                    pasteData[0] = clipText == null ? "" : clipText.toString();

                                    try {

                                        Gson gson = new Gson();
                                        FilterGroupSetJson newFilterGroupSet =  gson.fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>(){}.getType());
                                        newFilterGroupSet.TimeCreated = System.currentTimeMillis();
                                        newFilterGroupSet.Name = newFilterGroupSet.Name + " [Imported]";

                                        parentFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                                        activeFilter.getFilterGroupSets(isProps).clear();
                                        activeFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                                        SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                                        statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                                        statFilterAdapter.notifyDataSetChanged();

                                        UtilityHelper.showCustomToast(activity, "Filter Import Success");
                                    } catch (Exception ex) {
                                        UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                                    }

                                }
                    } else if (filter.Selector) {

                        VibrationHelper.vibratePhone(activity);

                        FilterGroupSetJson newFilterGroupSet = new FilterGroupSetJson();
                        newFilterGroupSet.TimeCreated = System.currentTimeMillis();
                        newFilterGroupSet.Name = String.format("New Filter #%d", parentFilter.getFilterGroupSets(isProps).size() + 1);

                        parentFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                        activeFilter.getFilterGroupSets(isProps).clear();
                        activeFilter.addMatchupFilterGroup(newFilterGroupSet, isProps);
                        SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                        statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                        statFilterAdapter.notifyDataSetChanged();

                        showFilterGroups(activity, dialogObject, newFilterGroupSet, activeFilter, isProps);

                    } else {
                        // A plain row toggles the set in the active filter only. Nothing is saved
                        // to the database here.
                        activeFilter.toggleMatchupFilterGroup(filter, false);
                        statFilterAdapter.notifyDataSetChanged();
                    }

                }
                @Override
                public void onFilterEditRequest(FilterGroupSetJson filter) {
                    showFilterGroups(activity, dialogObject, filter, activeFilter, isProps);
                }
                @Override
                public void onFilterDeleteRequest(FilterGroupSetJson filter) {

                    // The set is removed from both filters before saving, so the active filter
                    // never keeps a set that is no longer stored.
                    parentFilter.removeMatchupFilterGroup(filter, isProps);
                    activeFilter.removeMatchupFilterGroup(filter, isProps);
                    SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                    statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                    statFilterAdapter.notifyDataSetChanged();
                }
                // The options action on a row exports that set to the clipboard as JSON.
                @Override
                public void onFilterOptionsRequest(FilterGroupSetJson filter) {
                    try {

                        // The export is stamped with the saved filter's sport before serializing,
                        // so the clipboard JSON records which sport it came from.
                        filter.Sport = parentFilter.mSport;

                        Gson gson = new Gson();
                        String copyData = gson.toJson(filter);
                        ClipData clip = ClipData.newPlainText("Filter", copyData);
                        clipboard.setPrimaryClip(clip);
                        UtilityHelper.showCustomToast(activity, "Filter Saved to Clipboard");
                    } catch (Exception ex) {
                        UtilityHelper.showCustomToast(activity, "Filter Export Failed");
                    }
                }
            });

            llFilterSelection.setVisibility(View.VISIBLE);

            sideSheet.setTitle("My Compound Filters");
            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onDismissCompleted() {
                }
                @Override
                public void onOtherDialogDismissed() {
                    // Group edits made in the child sheet change sets owned by parentFilter.
                    // Saving when that sheet closes persists them.
                    SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                    statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                }
                @Override
                public void onBeginDeploy() {
                    statFilterAdapter.setFilters(parentFilter.getFilterGroupSets(isProps));
                }
                @Override
                public void onFinishedDeploy() {
                }
                @Override
                public void onBottomButtonSelected() {
                    // The bottom button only dismisses. Saving happens in the actions themselves.
                    sideSheet.dismiss();
                }
                @Override
                public void onResetSelected() {
                }
                @Override
                public void onTabSelected(int index) {
                }
                @Override
                public void onFilterBannerSelected() {
                }
                @Override
                public void onPDFiltersCleared() {
                }
                @Override
                public void onPDUpdatePositionFilter() {
                }
                @Override
                public void onPDSalaryDataUpdated() {

                    parentDialog.onPDSalaryDataUpdated();
                }
                @Override
                public void onFilterSelected(int index) {
                }
                @Override
                public void onViewSelectionMade(int index) {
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
                public void onPDSalaryListUpdated(List<SalaryInfo> modifiedSalaryList) {
                }
                @Override
                public void onPDNewsItemsUpdated(NavItemEnum selectedNewsSite) {
                }
                @Override
                public void onPDPlayerLoveHateChanged() {
                }
                @Override
                public void onFileLocationReceived(Uri fileLocation) {
                }
                @Override
                public void onNavItemDataUpdated(NavItemEnum itemType) {
                }
                @Override
                public void onSearchStringProcessed(String searchString) {
                }
            });
            sideSheet.show();

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Shows an error toast and opens nothing when no period is selected.
     */
    public static void showSortOptions(Activity context, boolean projectionsMode, DialogObject targetDialog) {
        try {
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            // A dialog with an active filter makes this sheet edit that filter's sort instead of
            // the global one. The flag is taken once here and used by every handler below.
            boolean hasPDFilter = (targetDialog != null && targetDialog.getCurrentFilter() != null) ? true : false;
            if (selectedPeriod == null) {
                UtilityHelper.showCustomToast(context, "There is no period set yet.");
            } else {
                final CustomSideSheet sideSheet;
                // createSideSheet may return null, and then nothing is shown and no toast is
                // given. The number is the value handed to createSideSheet along with the layout.
                sideSheet = BottomDrawerHelper.createSideSheet(context, R.layout.drawer_dialog_sort, 39);
                if (sideSheet == null)
                    return;

                DialogObject dialogObject = sideSheet.getDialogObject();
                sideSheet.setTitle("Sort");

                sideSheet.setBackButton(R.drawable.v95_icon_close);
                sideSheet.showBottomButton(true);
                sideSheet.setBottomButtonText("Close");
                sideSheet.disableTopRightButtons();
                final View baseView = dialogObject.getBaseView();

                // Only the bottom button is handled; it closes the sheet. Every other callback is
                // left empty on purpose so sheet events cause no other effect.
                dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onBottomButtonSelected() {
                        sideSheet.dismiss();
                    }
                    public void onOtherDialogDismissed() { }
                    public void onDismissCompleted() { }
                    public void onResetSelected() { }
                    public void onNavItemDataUpdated(NavItemEnum navItem) { }
                    public void onViewSelectionMade(int newViewIndex) { }
                    public void onSearchStringProcessed(String searchString) { }
                    public void onTabSelected(int newTabIndex) { }
                    public void onFinishedDeploy() { }
                    public void onBeginDeploy() { }
                    public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfo) { }
                    public void onPDPlayerLoveHateChanged() { }
                    public void onPDSalaryDataUpdated() { }
                    public void onPDUpdatePositionFilter() { }
                    public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) { }
                    public void onFileLocationReceived(Uri fileUri) { }
                    public void onPDFiltersCleared() { }
                    public void onPlayerDatabaseUpdateSort() { }
                    @Override
                    public void onPlayerDatabaseUpdatePeriod() { }
                    @Override
                    public void onPlayerDatabaseUpdateSport() { }
                    @Override
                    public void onPlayerDatabaseUpdateSite() { }
                    @Override
                    public void onFilterSelected(int i) { }
                    @Override
                    public void onFilterBannerSelected() { }
                });

                LinearLayout llSortTabs = baseView.findViewById(R.id.llSortTabs);
                // With a filter the tab row is hidden. Its handlers are still attached, and the
                // advanced list stays hidden because nothing else shows it.
                llSortTabs.setVisibility(hasPDFilter ? View.GONE : View.VISIBLE);

                ViewHelper.getActualScreenHeight();
                UtilityHelper.convertDpToPixel(214.0F, context);

                final LinearLayout llSimpleTab = baseView.findViewById(R.id.llSimpleTab);
                final LinearLayout llAdvancedTab = baseView.findViewById(R.id.llAdvancedTab);
                final TextView tvSimpleName = llSimpleTab.findViewById(R.id.tvName);
                final TextView tvAdvancedName = llAdvancedTab.findViewById(R.id.tvName);
                final View vSimpleHighlight = llSimpleTab.findViewById(R.id.vHighlight);
                final View vAdvancedHighlight = llAdvancedTab.findViewById(R.id.vHighlight);
                tvSimpleName.setText("Simple");
                tvAdvancedName.setText("Advanced");

                final int fscWhite = context.getColor(R.color.fscLineStar_white);
                final int fscGray = context.getColor(R.color.v95_gray3);
                // Index 0 starts the sheet on the Simple tab, matching the visibility set just
                // before the tab listeners.
                handleTabHightlight(0, fscWhite, fscGray, vSimpleHighlight, vAdvancedHighlight, null, null, tvSimpleName, tvAdvancedName, null, null);

                final RecyclerView recyclerSorters = baseView.findViewById(R.id.recyclerSorters);
                // Order here is the order shown. The ten shared modes come first, then the
                // sport-specific ones, and Comments is always last.
                List<PlayerDatabase.PlayerSortMode> items = new ArrayList<>();
                items.add(PlayerDatabase.PlayerSortMode.SortByProjection);
                items.add(PlayerDatabase.PlayerSortMode.SortByValue);
                items.add(PlayerDatabase.PlayerSortMode.SortBySalary);
                items.add(PlayerDatabase.PlayerSortMode.SortByLove);
                items.add(PlayerDatabase.PlayerSortMode.SortByHate);
                items.add(PlayerDatabase.PlayerSortMode.SortBySalaryChanges);
                items.add(PlayerDatabase.PlayerSortMode.SortBySalaryComp);
                items.add(PlayerDatabase.PlayerSortMode.SortByScored);
                items.add(PlayerDatabase.PlayerSortMode.SortByAlerts);
                items.add(PlayerDatabase.PlayerSortMode.SortByOwnership);
                // selectedPeriod is already known to be non-null in this branch, so this check
                // always passes.
                if (selectedPeriod != null) {
                    SportType pdSport = selectedPeriod.getSport();
                    // Each sport gets at most one of these three extra modes, added before the
                    // daily matchup and ceiling/floor modes.
                    if (pdSport == SportType.Baseball)
                        items.add(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
                    else if (pdSport == SportType.Hockey)
                        items.add(PlayerDatabase.PlayerSortMode.SortByNhlLine);
                    else if (pdSport == SportType.Football)
                        items.add(PlayerDatabase.PlayerSortMode.SortBySic);
                    switch (pdSport) {
                        case Basketball:
                        case Baseball:
                            items.add(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore);
                            break;
                    }
                    // Sports not listed here get no ceiling, floor or consistency sorts.
                    switch (pdSport) {
                        case Basketball:
                        case CollegeBasketball:
                        case WNBA:
                        case Football:
                        case CanadianFootball:
                        case CollegeFootball:
                        case Baseball:
                        case Hockey:
                            items.add(PlayerDatabase.PlayerSortMode.SortByCeiling);
                            items.add(PlayerDatabase.PlayerSortMode.SortByCeilingValue);
                            items.add(PlayerDatabase.PlayerSortMode.SortByFloor);
                            items.add(PlayerDatabase.PlayerSortMode.SortByFloorValue);
                            items.add(PlayerDatabase.PlayerSortMode.SortByConsistent);
                            break;
                        default:
                            break;
                    }
                }
                items.add(PlayerDatabase.PlayerSortMode.SortByComments);

                final SortingRecyclerAdapter adapterSorters = new SortingRecyclerAdapter(items);
                adapterSorters.setTargetDialog(targetDialog);
                LinearLayoutManager layoutSorters = new LinearLayoutManager(context);
                // Auto-measure with nested scrolling off lets the list size to its content inside
                // the sheet's own scroll container.
                layoutSorters.setAutoMeasureEnabled(true);
                recyclerSorters.setLayoutManager(layoutSorters);
                recyclerSorters.setNestedScrollingEnabled(false);
                recyclerSorters.setAdapter(adapterSorters);

                adapterSorters.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
                    public void onSorterSelected(PlayerDatabase.PlayerSortMode sortMode) {
                        try {
                            VibrationHelper.vibratePhone(context);
                            // Checked again at tap time rather than using hasPDFilter, so a filter
                            // cleared while the sheet is open sends the choice to the database
                            // instead.
                            if (targetDialog != null && targetDialog.getCurrentFilter() != null) {
                                targetDialog.getCurrentFilter().mSortMode = sortMode;
                                targetDialog.onPDSortModeUpdated();
                            } else {
                                // Only the global path shows a confirmation toast; the filter path
                                // relies on onPDSortModeUpdated to refresh the dialog.
                                PlayerDatabase.getInstance().setSortMode(sortMode);
                                String description = sortMode.getDescription();
                                final String finalDescription = description;
                                UtilityHelper.showCustomToast(context, String.format("Sorting by %s", finalDescription));
                            }
                            sideSheet.dismiss();
                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                    public void onAdvancedSorterColumnSelected(int columnIndex) { }
                });

                if (selectedPeriod != null) {
                    PeriodMatchupDataJson pdSelectedJson = null;
                    if (hasPDFilter)
                        pdSelectedJson = PlayerDatabase.getInstance().getSelectedAdvancedSortMode(targetDialog.getCurrentFilter().mAdvancedSortMode);
                    else pdSelectedJson = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                    List<String> columnNames = new ArrayList<>();

                    if (pdSelectedJson != null) {
                        columnNames.addAll(pdSelectedJson.Columns);
                        int savedIndex = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                        if (hasPDFilter) savedIndex = targetDialog.getCurrentFilter().mAdvancedSortCol;
                    }
                    //noinspection unused
                    MatchupDataCollumnSpinnerAdapter adapterColumnNames = new MatchupDataCollumnSpinnerAdapter(columnNames);

                    final LinearLayout llAdvancedOptions = (LinearLayout) baseView.findViewById(R.id.llAdvancedOptions);
                    // Cleared before filling so each entry is added only once, even if the layout
                    // already held children.
                    llAdvancedOptions.removeAllViews();
                    List<PeriodMatchupDataJson> matchupOptions = selectedPeriod.getMatchupData();
                    if (matchupOptions != null) {
                        for (final PeriodMatchupDataJson periodMatchupDataJson : matchupOptions) {
                            // Entries without a Name get no row.
                            if (periodMatchupDataJson.Name != null) {
                                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                                // Inflated with a null parent because addView below attaches it;
                                // the row keeps no layout params from the container.
                                LinearLayout llChildSideItem = (LinearLayout) inflater.inflate(R.layout.side_drawer_item_slim, null, false);

                                if (llChildSideItem != null) {
                                    BottomDrawerHelper.configureGenericSideItem(llChildSideItem, periodMatchupDataJson.Name, new View.OnClickListener() {
                                        public void onClick(View v) {
                                            // Entries without Columns have nothing to sort on, so
                                            // a tap on them does nothing and the sheet stays open.
                                            if (periodMatchupDataJson.Columns != null) {
                                                VibrationHelper.vibratePhone(context);
                                                boolean changeSort = true;
                                                if (changeSort) {
                                                    if (periodMatchupDataJson != null) {
                                                        int column = 0;
                                                        if (changeSort && periodMatchupDataJson.SortCol != null) {
                                                            try {
                                                                column = Integer.parseInt(periodMatchupDataJson.SortCol);
                                                            } catch (NumberFormatException nfe) {
                                                                column = 0;
                                                            }
                                                        }
                                                        // An unset, unparseable or out-of-range SortCol all
                                                        // fall back to column 0, so the stored column always
                                                        // indexes an existing entry of Columns, e.g. SortCol
                                                        // "7" with 5 columns becomes 0.
                                                        if (column < 0 || column >= periodMatchupDataJson.Columns.size()) column = 0;
                                                        // With a filter present the choice is written only
                                                        // to that filter, leaving the database-wide advanced
                                                        // sort untouched; without one it goes to
                                                        // PlayerDatabase.
                                                        if (hasPDFilter) {
                                                            targetDialog.getCurrentFilter().mAdvancedSortMode = periodMatchupDataJson.Id;
                                                            targetDialog.getCurrentFilter().mAdvancedSortCol = column;
                                                        } else PlayerDatabase.getInstance().setAdvancedSortMode(periodMatchupDataJson.Id, column, true);
                                                    } else if (changeSort) {
                                                        if (hasPDFilter) {
                                                            targetDialog.getCurrentFilter().mAdvancedSortMode = null;
                                                            targetDialog.getCurrentFilter().mAdvancedSortCol = -1;
                                                        } else PlayerDatabase.getInstance().setAdvancedSortMode(null, -1, true);
                                                    }
                                                }
                                                if (changeSort) {
                                                    UtilityHelper.showCustomToastLong(context, String.format("Tap stat elements to sort"));
                                                }
                                                sideSheet.dismiss();
                                            }
                                        }
                                    });
                                    ImageView ivRightChevron = (ImageView) llChildSideItem.findViewById(R.id.ivRightChevron);
                                    // Current mode and Id are read from the same source the click
                                    // handlers write to, so the marker agrees with where the
                                    // choice was saved.
                                    PlayerDatabase.PlayerSortMode currentSortMode = hasPDFilter ? targetDialog.getCurrentFilter().mSortMode : PlayerDatabase.getInstance().getSortMode();
                                    String currentAdvancedID = (hasPDFilter) ? targetDialog.getCurrentFilter().mAdvancedSortMode : PlayerDatabase.getInstance().getAdvancedSortMode();
                                    // The orange chevron marks the entry that is the active sort.
                                    // That takes both SortByAdvanced mode and an Id match ignoring
                                    // case; a stored advanced Id alone is not enough.
                                    if (currentSortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced && periodMatchupDataJson != null && periodMatchupDataJson.Id != null && currentAdvancedID != null && periodMatchupDataJson.Id.equalsIgnoreCase(currentAdvancedID)) {
                                        ivRightChevron.setVisibility(View.VISIBLE);
                                        UtilityHelper.ApplyColorFilter(context, UtilityHelper.getColorOrangeResourceId(context), ivRightChevron);
                                    } else {
                                        ivRightChevron.setVisibility(View.GONE);
                                    }
                                    llAdvancedOptions.addView(llChildSideItem);
                                }
                            }
                        }
                    }
                    final TextView finalTvSimpleName = tvSimpleName;
                    final TextView finalTvAdvancedName = tvAdvancedName;
                    //noinspection unused
                    MatchupDataSpinnerAdapter matchupDataAdapter = new MatchupDataSpinnerAdapter(selectedPeriod.getMatchupData());
                    // The sheet always opens on the simple list, whatever sort mode is active.
                    recyclerSorters.setVisibility(View.VISIBLE);
                    llAdvancedOptions.setVisibility(View.GONE);
                    llSimpleTab.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            VibrationHelper.vibratePhone(context);
                            handleTabHightlight(0, fscWhite, fscGray, vSimpleHighlight, vAdvancedHighlight, null, null, finalTvSimpleName, finalTvAdvancedName, null, null);
                            recyclerSorters.setVisibility(View.VISIBLE);
                            llAdvancedOptions.setVisibility(View.GONE);
                            // Refreshed on return to Simple so the adapter redraws its rows
                            // against the current sort state.
                            adapterSorters.notifyDataSetChanged();
                        }
                    });
                    llAdvancedTab.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            VibrationHelper.vibratePhone(context);
                            handleTabHightlight(1, fscWhite, fscGray, vSimpleHighlight, vAdvancedHighlight, null, null, finalTvSimpleName, finalTvAdvancedName, null, null);
                            recyclerSorters.setVisibility(View.GONE);
                            llAdvancedOptions.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // Shown only after every view and listener is set up, including when the period
                // has no matchup data.
                sideSheet.show();
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Unlike the plain edit sheet, this opens without checking for a selected period or slate.
     */
    public static void showStackFinderEditOptionsAdvanced(Activity context, StackFinderTemplate template) {
        try {
            StackFinderEditStackAdvancedDialog alertDialog = new StackFinderEditStackAdvancedDialog(context, template);
            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.drawer_dialog_edit_stack_advanced, 24);
            if (sideSheet == null) return;
            sideSheet.initializeAndDisplay();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Needs both a selected period and a selected slate; otherwise it only shows a toast naming
     * what is missing.
     */
    public static void showStackFinderEditOptions(Activity context, StackFinderTemplate template, final StackTemplateAdapter stackTemplateAdaper, final LinearLayout llEmptyStacks, final RecyclerView rvAllStacks) {
        try {
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

            if (selectedPeriod == null) {
                UtilityHelper.showCustomToast(context, "Period is not set yet.");
            } else {
                if (selectedPeriod.getSelectedSlate() != null) {
                    StackFinderEditStackDialog alertDialog = new StackFinderEditStackDialog(context, template, stackTemplateAdaper, llEmptyStacks, rvAllStacks);
                    CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.drawer_dialog_edit_stack, 42);
                    if (sideSheet == null) return;
                    sideSheet.initializeAndDisplay();
                } else {
                    UtilityHelper.showCustomToast(context, "Slate is not set yet.");
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    public static void showStackFinderSortOptions(Activity context, boolean projectionsMode, TeamStackRecyclerAdapter.StackEventsCallback mCallback, PlayerDatabase.PlayerSortMode stackSortMode) {
        try {
            StackFinderSortOptions alertDialog = new StackFinderSortOptions(context, mCallback, stackSortMode);
            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.drawer_dialog_sort, 43);
            if (sideSheet == null) return;
            sideSheet.initializeAndDisplay();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    public static void showStackFinderOptionsUpdated(Activity context, StackFinder tso) {
        try {
            StackFinderOptionsDialog alertDialog = new StackFinderOptionsDialog(context, tso);
            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.dialog_stackfinder_options, 43);
            if (sideSheet == null) return;
            sideSheet.initializeAndDisplay();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    public static void showStackFinderSizes(final Activity context, final StackFinder tso, TeamStackRecyclerAdapter resultStackAdapter, StackTypesAdapter stackTypesAdapter) {
        try {
            StackFinderSizesDialog alertDialog = new StackFinderSizesDialog(context, tso, resultStackAdapter, stackTypesAdapter);
            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.dialog_stackfinder_size, 43);
            if (sideSheet == null) return;
            sideSheet.initializeAndDisplay();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    public static void showStackFinderTeams(final Activity context, final StackFinder tso, TeamStackOwnershipAdapter stackAdapter, TeamStackRecyclerAdapter resultStackAdapter) {
        try {
            StackFinderTeamsDialog alertDialog = new StackFinderTeamsDialog(context, tso, stackAdapter, resultStackAdapter);
            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.dialog_stackfinder_teams, 43);
            if (sideSheet == null) return;
            sideSheet.initializeAndDisplay();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Same period and slate preconditions as the stack edit sheet, checked before the dialog is
     * built.
     */
    public static void showStackFinderSelector(Activity context, DialogObject.BottomDialogCallback callback) {
        try {
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

            if (selectedPeriod == null) {
                UtilityHelper.showCustomToast(context, "Period is not set yet.");
            } else {
                if (selectedPeriod.getSelectedSlate() != null) {
                    StackFinderSelectorDialog alertDialog = new StackFinderSelectorDialog(context, callback);
                    CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(alertDialog, R.layout.dialog_stackfinder_selector, 43);
                    if (sideSheet == null) return;
                    sideSheet.initializeAndDisplay();
                } else {
                    UtilityHelper.showCustomToast(context, "Slate is not set yet.");
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Re-queries the daily matchup and reapplies the current name and slate filters before handing
     * it to the adapter on rv. rv must hold a DailyMatchupBaseAdaper or the cast throws; a null
     * selected period throws here too. Both are only printed, not reported.
     */
    private static void updateMatchupAdapters(final RecyclerView rv) {
        try {
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            String nameFilter = PlayerDatabase.getInstance().getNameFilter();
            DailyMatchupBase selectedDailyMatchup = selectedPeriod.getDailyMatchup();

            // Starters mode 2 is reset to 0 before the re-query.
            if (selectedDailyMatchup instanceof DailyMatchupBasketballJson && ((DailyMatchupBasketballJson)selectedDailyMatchup).mShowingStartersMode == 2) {
                ((DailyMatchupBasketballJson)selectedDailyMatchup).mShowingStartersMode = 0;
            }

            final DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper)rv.getAdapter();
            if (adapter != null) {
                DailyMatchupBase updatedDailyMatchup = PlayerDatabase.getInstance().queryDailyMatchup(true);
                // If the query returns nothing, the adapter keeps its old matchup but is still
                // told to redraw.
                if (updatedDailyMatchup != null) {
                    updatedDailyMatchup.setNameFilter(nameFilter);
                    updatedDailyMatchup.setSlateFilter(selectedPeriod.getSelectedSlate());
                    adapter.setSportPeriod(selectedPeriod);
                    adapter.updateMatchup(updatedDailyMatchup);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Opens the matchup sheet. It returns with a toast while matchup data is still being queried,
     * and returns silently when there is no selected period or the sport is None.
     */
    public static void showMatchups(final Activity activity) {
        if (PlayerDatabase.getInstance().isQueryingDailyMatchup()) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }
        final SportPeriod sportPeriod       = PlayerDatabase.getInstance().getSelectedPeriod();
        final SportType sportType           = (sportPeriod != null)
                ? sportPeriod.getSport()
                : SportType.None;
        final DailyMatchupBase dailyMatchupBase = (sportPeriod != null)
                ? sportPeriod.getDailyMatchup()
                : null;

        // This list is filled only for Baseball inside onFinishedDeploy. For every other sport it
        // stays empty, so the category header gets an empty list.
        final List<String> statCategoryList = new ArrayList<>();

        // The checks run after the period fields are read because both reads tolerate a null
        // period. Nothing below this line may be reached with a null sportPeriod.
        if (sportPeriod == null || sportType == SportType.None)
            return;

        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 23);

        if (bottomSheet == null)
            return;

        DialogObject dialogObject = bottomSheet.getDialogObject();

        // The null check covers only these setters. getBaseView below still dereferences
        // dialogObject without a check.
        if (dialogObject != null) {
            dialogObject.setSearch(true);
            dialogObject.setTitle("Matchups");
            dialogObject.setPositionSelector(true);
            dialogObject.setTabSection(true);
            dialogObject.setTopButtonsVisible(false);
        }

        /* setup views */
        View baseView = dialogObject.getBaseView();

        final FrameLayout flHeader      = baseView.findViewById(R.id.flContent);
        final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
        final RecyclerView rv           = baseView.findViewById(R.id.recyclerViewAll);
        final RecyclerView rvHeader     = baseView.findViewById(R.id.recyclerSelection);
        final RecyclerView recyclerSelection2 = baseView.findViewById(R.id.recyclerSelection2);

        LinearLayoutManager llmLayoutManager = new LinearLayoutManager(activity,
                RecyclerView.VERTICAL,
                false);
        LinearLayoutManager llmSelectionManager = new LinearLayoutManager(activity,
                                                                          RecyclerView.HORIZONTAL,
                                                                          false);
        LinearLayoutManager llmHeaderManager = new LinearLayoutManager(activity,
                                                                RecyclerView.HORIZONTAL,
                                                                false);

        int headerMargin = (int) UtilityHelper.convertDpToPixel(20, activity);

        int endSpace     = (int) UtilityHelper.convertDpToPixel(5,activity);

        // Baseball shows a stat header row above the list, so it gets a positive offset. Other
        // sports get a negative one.
        float statSpaceDp = 0;
        if (sportType == SportType.Baseball)
            statSpaceDp = 42;
        else
            statSpaceDp = -10;

        int statSpacePx  = (int) UtilityHelper.convertDpToPixel(statSpaceDp, activity);

        LinearLayout.LayoutParams flHeaderParams = (LinearLayout.LayoutParams) flHeader.getLayoutParams();
        flHeader.setLayoutParams(flHeaderParams);

        loadingDialog.setVisibility(View.VISIBLE);

        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(llmLayoutManager);

        // The stat header rows are shown only for Baseball. They still get adapters and listeners
        // for every sport, so the scroll-sync code must cope with hidden views.
        if (sportType == SportType.Baseball)
            recyclerSelection2.setVisibility(View.VISIBLE);
        else
            recyclerSelection2.setVisibility(View.GONE);

        recyclerSelection2.setLayoutManager(llmSelectionManager);
        recyclerSelection2.setPadding(0,headerMargin, endSpace, 0);
        recyclerSelection2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final LinearLayout.LayoutParams statHeaderParams = (LinearLayout.LayoutParams) recyclerSelection2.getLayoutParams();
        // The negative top margin of 46dp pulls the stat header up. Combined with the 20dp top
        // padding on line 122, it lines the header up with the category row above it.
        statHeaderParams.setMargins(0, -(int) UtilityHelper.convertDpToPixel(46,activity), 0, 0);

        if (sportType == SportType.Baseball)
            rvHeader.setVisibility(View.VISIBLE);
        else
            rvHeader.setVisibility(View.GONE);

        rvHeader.setPadding(0, 0, endSpace, 0);
        // Turning off clip-to-padding lets the last category item scroll into the 5dp end padding
        // instead of being cut off. This keeps its right edge aligned with the stat row.
        rvHeader.setClipToPadding(false);
        rvHeader.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvHeader.setLayoutManager(llmHeaderManager);

        final v95_StatAdapter stat_adapter = new v95_StatAdapter(activity, false);
        stat_adapter.setShowValue(false);
        stat_adapter.setBubbleMode(false);
        stat_adapter.setMatchColumnForHighlight(true);
        stat_adapter.setStatNameHeightDp(16);
        stat_adapter.setTotalHeightDp(26);
        stat_adapter.setBackgroundOverrideColor(R.color.transparent);
        recyclerSelection2.setAdapter(stat_adapter);

        // The category adapter holds the stat adapter so the two header rows can be driven
        // together. It starts with no items, and the list is set in onFinishedDeploy.
        final StatCategoryAdapter mStatCatAdapter = new StatCategoryAdapter(null, stat_adapter);
        mStatCatAdapter.setViewHeightDp(50);
        mStatCatAdapter.setNamePaddingDp(2);
        mStatCatAdapter.setParentBottomPaddingDp(26);
        rvHeader.setAdapter(mStatCatAdapter);

        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onViewSelectionMade(int buttonID) {
            }

            @Override
            public void onDismissCompleted() {
            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            // The tab tap flips between expanded and collapsed stat columns. The side button text
            // then shows the action now available, so "Collapse" appears while the view is
            // expanded. This assumes the list adapter was already set in onFinishedDeploy.
            @Override
            public void onTabSelected(int tabPos) {
                DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();

                if (dailyMatchupBase != null) {
                    dailyMatchupBase.toggleAllVisibleStats();

                    if (dailyMatchupBase.getShowExpanded())
                        bottomSheet.setSearchSideButtonText("Collapse");
                    else
                        bottomSheet.setSearchSideButtonText("Expand");

                    adapter.notifyDataSetChanged();
                }
            }

            // Runs before the sheet animates in. The side button is reset to "Expand" and then
            // switched to "Collapse" only if a filter with text was saved and the matchup is
            // expanded. The button is shown only for Baseball.
            @Override
            public void onBeginDeploy() {
                bottomSheet.setSearchSideButtonText("Expand");

                if (dailyMatchupBase != null) {
                    if (dailyMatchupBase.getLastSelectedFilter() != null && dailyMatchupBase.getLastSelectedFilter().getFilterText() != null) {
                        final String expandText = dailyMatchupBase.getLastSelectedFilter().getFilterText();

                        if (dailyMatchupBase.getShowExpanded())
                            bottomSheet.setSearchSideButtonText("Collapse");
                        else
                            bottomSheet.setSearchSideButtonText("Expand");
                    }
                }

                bottomSheet.showSearchSideButton((sportType == SportType.Baseball));
            }

            // Heavy setup is postponed until the sheet has finished deploying, so the loading
            // spinner stays visible meanwhile. The cast on each branch needs the period's matchup
            // object to match the sport. Any sport not listed gets a base adapter with no data.
            @Override
            public void onFinishedDeploy() {
                final DailyMatchupBaseAdaper adapter;
                switch (sportType) {
                    case Basketball:
                    case WNBA:
                        adapter = new DailyMatchupBasketballAdapter(activity, (DailyMatchupBasketballJson) dailyMatchupBase, sportPeriod.getSport());
                        break;
                    case Football:
                    case CanadianFootball:
                    case CollegeFootball:
                        adapter = new DailyMatchupFootballAdapter(activity, (FootballWeeklyMatchupJson) dailyMatchupBase);
                        break;
                    case Baseball:
                        adapter = new DailyMatchupBaseballAdapter(activity, (BaseballDailyMatchupJson) dailyMatchupBase, false);

                        statCategoryList.add("Player Info");
                        statCategoryList.add("Batter vs Pitcher");
                        statCategoryList.add("Batter vs Pitcher's R/L Split");
                        statCategoryList.add("Pitcher vs Batter R/L Split");
                        break;
                    default:
                        adapter = new DailyMatchupBaseAdaper(activity, null);
                        break;
                }

                mStatCatAdapter.setItems(statCategoryList);

                adapter.setSportPeriod(sportPeriod);
                rv.setAdapter(adapter);

                // This is read back from the RecyclerView rather than taken from the local
                // variable. The listeners below all use this single reference.
                final DailyMatchupBaseAdaper finalAdapter = (DailyMatchupBaseAdaper)rv.getAdapter();

                if (dailyMatchupBase != null) {
                    // The saved sort column is restored from the matchup object, so reopening the
                    // sheet keeps the last sort.
                    stat_adapter.setSortColumnSelected(dailyMatchupBase.getColumnSortIndex(), false);
                }

                stat_adapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
                    @Override
                    public void onHeadTapped(StatInfo.StatType headType, int headID,
                                             PlayerDatabase.PlayerSortMode sortMode,
                                             PropSortMode propSortMode,
                                             int mSelectedSortColumn, String mIdentifier) {
                        // Header taps change the sort only for Baseball. The saved sort is updated
                        // first, then the header highlight, then filtersUpdated rebuilds the data
                        // before the list is refreshed. Any exception is reported rather than
                        // thrown.
                        if (sportType == SportType.Baseball) {
                            try {
                                DailyMatchupBaseAdaper dailyAdapter = (DailyMatchupBaseAdaper) rv.getAdapter();

                                if (dailyMatchupBase != null) {
                                    dailyMatchupBase.setColumnSort(headID);
                                    stat_adapter.setSortColumnSelected(headID, false);
                                    stat_adapter.notifyDataSetChanged();

                                    dailyMatchupBase.filtersUpdated();
                                }

                                dailyAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                UtilityHelper.report(e);
                            }
                        }
                    }
                });

                // One scroll listener and one touch listener are shared by the category row, the
                // stat header row and every row's stat RecyclerView. Scrolling any of them keeps
                // all the others aligned horizontally.
                final SyncedRecyclerStatScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(finalAdapter, rv);
                onStatScrollListener.setTopCategoryRV(rvHeader);
                onStatScrollListener.setTopStatRV(recyclerSelection2);

                final RecyclerView.OnItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(finalAdapter);

                finalAdapter.setCallback(new DailyMatchupBaseAdaper.ViewClickedInterface() {
                    @Override
                    public void onViewClicked() {

                    }

                    @Override
                    public void onStatRecyclerViewCreated(RecyclerView rv) {
                        rv.addOnItemTouchListener(itemTouchListener);
                        rv.addOnScrollListener(onStatScrollListener);
                    }

                    @Override
                    public void onStatsPopulated(List<StatInfo> stats, List<String> categories) {
                        if (stats != null) {
                            stat_adapter.setItems(stats, PlayerDatabase.getInstance().getSortMode(),
                                                         PlayerDatabase.getInstance().getPropSortMode());
                            stat_adapter.notifyDataSetChanged();
                        }

                        if (categories != null) {
                            mStatCatAdapter.setItems(categories);
                            mStatCatAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public int headerScrollAmount() {
                        return recyclerSelection2.computeHorizontalScrollOffset();
                    }
                });

                rvHeader.addOnItemTouchListener(itemTouchListener);
                rvHeader.addOnScrollListener(onStatScrollListener);

                recyclerSelection2.addOnItemTouchListener(itemTouchListener);
                recyclerSelection2.addOnScrollListener(onStatScrollListener);

                final LinearLayout layoutPositions = bottomSheet.getLayoutPositions();
                final RecyclerView rvPositions = (RecyclerView) layoutPositions.findViewById(R.id.rvPositions);
                // The value from getActiveMode is overwritten straight away. The variable is not
                // read again in this method.
                NavItemEnum activeMode = getActiveMode();
                activeMode = NavItemEnum.Props;

                PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(null, activity);
                rvPositions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                rvPositions.setAdapter(positionAdapter);

                PositionFilter selectedFilter = null;
                if (dailyMatchupBase != null)
                    selectedFilter = dailyMatchupBase.getLastSelectedFilter();

                final List<PositionFilter> filterList;
                List<PositionFilter> positionList = new ArrayList<>();
                final PositionFilter firstPositionFilter;
                final SlateJson slateJson = sportPeriod.getSelectedSlate();
                switch (sportType) {
                    case Football:
                    case CanadianFootball:
                    case CollegeFootball:
                        // Football sports build their filters from the period through a helper.
                        // The true argument is passed as shown.
                        positionList = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(sportPeriod, true);
                        break;
                    default: {
                        // Tiered slates filter by salary tier instead of position. The list gets
                        // "ALL" followed by T1 up to the highest tier found. For example, tiers 1,
                        // 3 and 2 give ALL, T1, T2, T3. maxTier starts at 1, so an empty salary
                        // list still gives ALL and T1.
                        if (slateJson != null && slateJson.getIsTieredMode()) {
                            PositionFilter tierAll = new PositionFilter();
                            tierAll.mPositionName = "ALL";
                            tierAll.mFilterText = tierAll.mPositionName;

                            positionList.add(tierAll);

                            int maxTier = 1;
                            final List<SalaryInfo> salaryList = sportPeriod.getSalaryListForSlate(slateJson, true);
                            for (SalaryInfo salaryInfo : salaryList) {
                                maxTier = Math.max(salaryInfo.getTier(), maxTier);
                            }

                            for (int tier = 1; tier <= maxTier; tier++) {
                                PositionFilter tierFilter = new PositionFilter();
                                tierFilter.mPositionName = String.format("T%d", tier);
                                tierFilter.mFilterText = tierFilter.mPositionName;

                                positionList.add(tierFilter);
                            }
                            // This break leaves the default block, so tiered slates never get the
                            // sport's position filters added.
                            break;
                        }

                        positionList.addAll(sportPeriod.getSportDescription().getPositionFilters());
                        // Baseball drops the first entry of the sport's position filters. This
                        // throws if that list is empty.
                        if (sportType == SportType.Baseball)
                            positionList.remove(0);
                        break;
                    }
                }
                firstPositionFilter = (positionList.size() > 0)
                        ? positionList.get(0)
                        : null;
                filterList = positionList;

                // With no saved filter, the first entry is preselected. The result is null only
                // when the list is empty.
                selectedFilter = (selectedFilter != null)
                        ? selectedFilter
                        : firstPositionFilter;
                // The list is built for the preselected chip straight away, as a tap on it does.
                if (dailyMatchupBase != null) {
                    dailyMatchupBase.setPositionFilter(selectedFilter);
                    dailyMatchupBase.filtersUpdated();
                }

                positionAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                    public void onPositionChanged(PositionFilter positionFilter) {
                        try {
                            VibrationHelper.vibratePhone(activity);

                            DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();
                            // Setting touchedRV to the header before scrolling rows back to column
                            // 0 makes the sync listener treat the header as the source. Scrolled
                            // rows then follow it instead of fighting it.
                            finalAdapter.touchedRV = recyclerSelection2;
                            recyclerSelection2.smoothScrollToPosition(0);
                            rvHeader.smoothScrollToPosition(0);

                            if (positionFilter != null) {
                                if (dailyMatchupBase != null) {
                                    dailyMatchupBase.setPositionFilter(positionFilter);
                                    dailyMatchupBase.filtersUpdated();
                                }

                                adapter.notifyDataSetChanged();

                                // The section tabs are reset with no filter banner text in both
                                // branches. posString below is computed but not passed.
                                bottomSheet.setupSectionTabs(null, 0, 0, null,
                                        0, null, null, false);
                            } else {
                                String posString = "ALL";

                                if (sportType == SportType.Baseball)
                                    posString = "HITTERS";

                                bottomSheet.setupSectionTabs(null, 0, 0, null,
                                        0, null, null, false);
                            }

                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }
                    }

                    @Override
                    public void onSelectedFiltersChanged(List<PositionFilter> selectedPositionList) {

                    }
                }, selectedFilter);

                positionAdapter.setItems(filterList);
                positionAdapter.setSelectedFilter(selectedFilter);

                final Rect mMainLayoutRect = new Rect();
                final Window mMainWindow = activity.getWindow();

                mMainWindow.getDecorView().getWindowVisibleDisplayFrame(mMainLayoutRect);
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                windowParams.copyFrom(mMainWindow.getAttributes());

                if (filterList.size() > 0) {
                    int endSpace2 = (int) UtilityHelper.convertDpToPixel(10, activity);
                    // Each position chip is sized from the visible window width minus 10dp. For
                    // example, a 1080px frame at 3x density gives 1080 - 30 = 1050px.
                    int singleElementSize = (int) (mMainLayoutRect.width() - endSpace2);

                    positionAdapter.setAllVisibleAtOnce(true);
                    positionAdapter.setSingleElementSize(singleElementSize);
                }

                positionAdapter.notifyDataSetChanged();

                // The position row is hidden when there are two items or fewer, because there is
                // too little to choose between. For example, a tiered slate with a single tier
                // yields ALL and T1 and is hidden.
                if (positionAdapter.getItemCount() <= 2) {
                    rvPositions.setVisibility(View.GONE);
                    layoutPositions.setVisibility(View.GONE);
                } else {
                    rvPositions.setVisibility(View.VISIBLE);
                    layoutPositions.setVisibility(View.VISIBLE);
                }

                loadingDialog.setVisibility(View.GONE);

                // The 50ms delay lets the first layout pass finish. The nudge followed by a jump
                // to position 0 makes rows bind, and their stat lists then pick up the header
                // offset.
                rv.postDelayed(new Runnable() {
                    public void run() {
                        rv.scrollBy(0,100);
                        rv.scrollToPosition(0);
                    }
                }, 50);
            }

            @Override
            public void onResetSelected() {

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

            /* custom on header filter selected */
            @Override
            public void onFilterSelected(int particularFilter) {
                DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();

                // Only filter id 1 is handled, and it opens the position filter picker. This
                // assumes dailyMatchupBase is not null, since it is dereferenced without a check
                // both here and in the callback.
                switch (particularFilter) {
                    case 1:
                        VibrationHelper.vibratePhone(activity);
                        showFilterOptions(activity, new PositionRecylcerAdapter.PositionChangedCallback() {
                            public void onPositionChanged(PositionFilter positionFilter)
                            {
                                try {
                                    VibrationHelper.vibratePhone(activity);

                                    DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();
                                    if (positionFilter != null) {
                                        dailyMatchupBase.setPositionFilter(positionFilter);
                                        dailyMatchupBase.filtersUpdated();
                                        adapter.notifyDataSetChanged();

                                        // The banner shows the chosen filter's text after a
                                        // bullet. With no selection it shows "HITTERS" for
                                        // Baseball and "ALL" otherwise.
                                        bottomSheet.setupSectionTabs(null, 0, 0, "Filter \u2022 "+ positionFilter.mFilterText,
                                                0, null, null, false);
                                    } else {
                                        String posString = (sportPeriod.getSport() == SportType.Baseball)
                                                ? "HITTERS"
                                                : "ALL";

                                        bottomSheet.setupSectionTabs(null, 0, 0, "Filter \u2022 "+ posString,
                                                0, null, null, false);
                                    }
                                } catch (Exception e) {
                                    UtilityHelper.report(e);
                                }
                            }

                            @Override
                            public void onSelectedFiltersChanged(List<PositionFilter> selectedPositionList) {

                            }
                        }, dailyMatchupBase.getLastSelectedFilter(), null, null, null);
                        break;
                }
            }

            @Override
            public void onSearchStringProcessed(String searchString) {
                if (searchString == null)
                    searchString = null;

                DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();

                // A null search string leaves the name filter unchanged, so it does not clear it.
                if (dailyMatchupBase != null && searchString != null) {
                    dailyMatchupBase.setNameFilter(searchString);

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }

            @Override
            public void onPDUpdatePositionFilter()
            {
                updateMatchupAdapters(rv);
            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum itemUpdated) {

            }

            @Override
            public void onPDFiltersCleared()
            {
                updateMatchupAdapters(rv);
            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> infoList) {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum updatedNavItem)
            {
            }

            @Override
            public void onPDPlayerLoveHateChanged()
            {
            }
        });

        bottomSheet.show();
    }

    /**
     * Opens the team defence sheet only after the defence-versus-position data has loaded. A null
     * period, an active query or missing data all show the same retry toast.
     */
    public static void showTeamDefenseReport(final Activity activity) {
        final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        if (PlayerDatabase.getInstance().isQueryingDefenseVsPosMatchup() || (sportPeriod == null)) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        if (sportPeriod.getDefenseVsPosMatchup() == null) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        final TeamDefDialog teamDefDialog = new TeamDefDialog(activity);
        // Unlike showMatchups, this sheet is created from the dialog object and a nav item instead
        // of the activity and a numeric id. A null sheet means nothing is shown.
        final CustomBottomSheet sheet = createBottomSheet(teamDefDialog, R.layout.bottom_dvoa_content, NavItemEnum.TeamDefenseReport);
        if (sheet == null)
            return;

        sheet.initializeAndDisplay();
    }

    public static void showSingleFilterBuilder(final Activity context, final FilterGroupItemJson filterGroup, final FilterOptionsJson filterOptions, final boolean propsMode) {

        // Every filter needs a selected period and a slate within it. Without either, the user
        // gets a toast and the drawer stays closed.
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if (period == null) {
            UtilityHelper.showCustomToast(context, "Period is not set yet.");
            return;
        }
        SlateJson slate = period.getSelectedSlate();
        if (slate == null) {
            UtilityHelper.showCustomToast(context, "Slate is not set yet.");
            return;
        }
        if (filterGroup == null) {
            return;
        }

        // An empty filter group has nothing to build, so it returns silently without a toast.
        if (filterGroup.mFilterRows.size() == 0) {
            return;
        }
        final CustomSideSheet sideSheet = createSideSheet(new SingleFilterBuilderDialog(context, filterGroup, filterOptions, propsMode), R.layout.drawer_dialog_filters_builder, 2024);
        // createSideSheet may return null, and the drawer is then skipped without a message.
        if (sideSheet == null) {
            return;
        }
        sideSheet.initializeAndDisplay();
    }

    public static void showGeneralFilter(final Activity context, final PositionRecylcerAdapter.PositionChangedCallback positionChanged, PositionFilter currentPosFilter, List<PositionFilter> currentPosFilters, FilterOptionsJson filterOptions, final DialogObject parentDialog) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if (period == null) {
            UtilityHelper.showCustomToast(context, "Period is not set yet.");
            return;
        }

        SlateJson slate = period.getSelectedSlate();
        if (slate == null) {
            UtilityHelper.showCustomToast(context, "Slate is not set yet.");
            return;
        }
        GeneralFilterDialog generalFilterDialog = new GeneralFilterDialog(context, filterOptions);
        // Position filters and the change callback are set before the sheet is created, so they
        // are already in place when the drawer first lays out.
        generalFilterDialog.setCurrentPosFilters(currentPosFilters, currentPosFilter, positionChanged, parentDialog);
        final CustomSideSheet sideSheet = createSideSheet(generalFilterDialog, R.layout.drawer_dialog_filters_overview, 36);
        if (sideSheet == null) {
            return;
        }
        sideSheet.initializeAndDisplay();
    }

    public static void showBestBall(final Activity context) {
        // The result of this call is discarded, and no period check guards the best ball sheet.
        PlayerDatabase.getInstance().getSelectedPeriod();
        final CustomBottomSheet bottomSheet = createBottomSheet(null, R.layout.bottom_bestball_content, NavItemEnum.BestBall);
        if (bottomSheet == null) {
            return;
        }

        bottomSheet.initializeAndDisplay();
    }

    public static void showDingerFilterOptions(final Activity context, final DingerReportJson dingerReport, final DialogObject mParentDialog) {
        // Any exception while building this drawer is reported and swallowed, and the drawer is
        // simply not shown.
        try {

            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            if (period == null) {
                UtilityHelper.showCustomToast(context, "Period is not set yet.");
                return;
            }
            SlateJson slate = period.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(context, "Slate is not set yet.");
                return;
            }
            // This overload takes the activity and a numeric tag rather than a dialog object, and
            // the callback is wired in by hand below. The sheet therefore goes through show()
            // instead of initializeAndDisplay().
            final CustomSideSheet sideSheet = createSideSheet(context, R.layout.drawer_dialog_dinger_filter, 36);
            if (sideSheet == null) {
                return;
            }
            sideSheet.setTitle("Filter");
            sideSheet.setBackButton(R.drawable.v95_icon_close);
            sideSheet.setBottomButtonText("Close");
            sideSheet.enableResetNestedSVSide();
            sideSheet.showBottomButton(true);
            DialogObject dialog = sideSheet.getDialogObject();
            View baseview = dialog.getBaseView();

            LinearLayout llIndvSalaryRange = baseview.findViewById(R.id.llIndvSalaryRange);
            TextView tvIndvSalaryRange = baseview.findViewById(R.id.tvIndvSalaryRange);
            RangeSeekBar rangeIndvSalary = baseview.findViewById(R.id.rangeIndvSalary);
            TextView tvIndvSalaryMin = baseview.findViewById(R.id.tvIndvSalaryMin);
            TextView tvIndvSalaryMax = baseview.findViewById(R.id.tvIndvSalaryMax);

            LinearLayout llBattingOrderIndv = baseview.findViewById(R.id.llMlbBattingOrder);
            TextView tvBattingOrderRangeIndv = baseview.findViewById(R.id.tvBattingOrderRange);
            RangeSeekBar rangeBattOrderIndv = baseview.findViewById(R.id.rangeBattingOrder);

            // These final copies capture the checked, non-null period and slate for the callback
            // closures.
            final SportPeriod finalPeriod = period;
            final SlateJson finalSlate = slate;
            dialog.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onResetSelected() {
                    // Reset restores the full salary span and the batting order range 1 to 9. It
                    // then reruns onBeginDeploy so the sliders and labels show those values before
                    // the parent refreshes.
                    int min = finalPeriod.getMinSalaryForNonExemptPositions(finalSlate);
                    dingerReport.salarySliderMinValue = min;
                    int max = finalPeriod.getMaxSalaryForNonExemptPositions(finalSlate);
                    dingerReport.salarySliderMaxValue = max;
                    dingerReport.battingOrderSliderMinValue = 1;
                    dingerReport.battingOrderSliderMaxValue = 9;
                    // onBeginDeploy is called after the fields are written, because it reads them
                    // to position the slider thumbs.
                    onBeginDeploy();
                    mParentDialog.onResetSelected();
                }

                @Override
                public void onBeginDeploy() {
                    int minSalary = finalPeriod.getMinSalaryForNonExemptPositions(finalSlate);
                    // The saved slider values are clamped to the slate's current non-exempt salary
                    // bounds. Values kept from an earlier slate could otherwise fall outside the
                    // new range given to setRangeValues.
                    if (dingerReport.salarySliderMinValue < minSalary) {
                        dingerReport.salarySliderMinValue = minSalary;
                    }
                    int maxSalary = finalPeriod.getMaxSalaryForNonExemptPositions(finalSlate);
                    if (dingerReport.salarySliderMaxValue > maxSalary) {
                        dingerReport.salarySliderMaxValue = maxSalary;
                    }
                    // The step size follows the top salary. With a maximum of 12000 the slider
                    // moves in steps of 100, and with a maximum of 60 it moves in steps of 1.
                    rangeIndvSalary.setRangeValues(minSalary, maxSalary, (maxSalary >= 1000 ? 100 : 1));
                    rangeIndvSalary.setNotifyWhileDragging(true);
                    rangeIndvSalary.setSelectedMinValue(dingerReport.salarySliderMinValue);
                    rangeIndvSalary.setSelectedMaxValue(dingerReport.salarySliderMaxValue);
                    rangeIndvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                        @Override
                        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                            dingerReport.salarySliderMinValue = minValue.intValue();
                            dingerReport.salarySliderMaxValue = maxValue.intValue();
                            tvIndvSalaryRange.setText(String.format("$%d - $%d", minValue.intValue(), maxValue.intValue()));
                            // The parent is notified on every change, but it is only asked to
                            // refresh once the drag has ended. Refreshing the whole report on each
                            // drag tick is avoided this way.
                            if (!bar.isDragging()) {
                                mParentDialog.onResetSelected();
                            }
                        }
                    });
                    tvIndvSalaryMin.setText(String.format("$%d", minSalary));
                    tvIndvSalaryMax.setText(String.format("$%d", maxSalary));
                    tvIndvSalaryRange.setText(String.format("$%d - $%d", dingerReport.salarySliderMinValue, dingerReport.salarySliderMaxValue));

                    rangeBattOrderIndv.setNotifyWhileDragging(true);
                    rangeBattOrderIndv.setRangeValues(1, 9, 1);
                    rangeBattOrderIndv.setSelectedMinValue(dingerReport.battingOrderSliderMinValue);
                    rangeBattOrderIndv.setSelectedMaxValue(dingerReport.battingOrderSliderMaxValue);
                    rangeBattOrderIndv.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                        @Override
                        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                            dingerReport.battingOrderSliderMinValue = minValue.intValue();
                            dingerReport.battingOrderSliderMaxValue = maxValue.intValue();

                            tvBattingOrderRangeIndv.setText(String.format("%d - %d", dingerReport.battingOrderSliderMinValue, dingerReport.battingOrderSliderMaxValue));
                            // As with salary, the parent refresh waits until the thumb is
                            // released.
                            if (!bar.isDragging()) {
                                mParentDialog.onResetSelected();
                            }
                        }
                    });
                    tvBattingOrderRangeIndv.setText(String.format("%d - %d", dingerReport.battingOrderSliderMinValue, dingerReport.battingOrderSliderMaxValue));
                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onDismissCompleted() {
                    // The parent is refreshed on dismiss too, so changes that were still pending
                    // when the drawer closed are applied.
                    mParentDialog.onResetSelected();
                }

                @Override
                public void onTabSelected(int tabIndex) {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItem) {

                }

                @Override
                public void onSearchStringProcessed(String searchText) {

                }

                @Override
                public void onViewSelectionMade(int viewId) {

                }

                @Override
                public void onFilterSelected(int position) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onBottomButtonSelected() {
                    sideSheet.dismiss();
                }

                @Override
                public void onFileLocationReceived(Uri filePath) {

                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDFiltersCleared() {

                }
            });
            sideSheet.show();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    public static void showDingerReport(final Activity context) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // A report that is still being queried is treated the same as a missing period. The user
        // is asked to retry instead of seeing partial data.
        if (PlayerDatabase.getInstance().isQueryingDingerReport() || period == null) {
            UtilityHelper.showCustomToast(context, "Preparing Data... Please try again.");
            return;
        }
        DingerReportJson dingerReport = period.getDingerReport();
        if (dingerReport == null) {
            UtilityHelper.showCustomToast(context, "Preparing Data... Please try again.");
            return;
        }
        // A report with null Items is taken as a failed fetch rather than an empty one, and a
        // different message is shown.
        if (dingerReport.Items == null) {
            UtilityHelper.showCustomToast(context, "Could not retrieve report... Please try again later.");
            return;
        }
        final CustomBottomSheet sheet = createBottomSheet(new DingerReportDialog(context), R.layout.bottom_dinger_content, NavItemEnum.DingerReport);
        if (sheet == null) {
            return;
        }

        sheet.initializeAndDisplay();
    }

    public static void showPlayerExposure(final Activity context) {
        final CustomBottomSheet sheet = createBottomSheet(new PlayerExposureDialog(context), R.layout.bottom_playerexposure_content, NavItemEnum.Optimizer);
        if (sheet == null) {
            return;
        }
        sheet.initializeAndDisplay();
    }

    public static void showPlayerNews(final Activity context) {
        final CustomBottomSheet sheet = createBottomSheet(new PlayerNewsDialog(context), R.layout.bottom_main_view, NavItemEnum.PlayerUpdates);
        if (sheet == null) {
            return;
        }
        sheet.initializeAndDisplay();
    }

    /**
     * Without a selected period this returns silently, with no toast.
     */
    public static void showScoresGameSelector(final Activity context, boolean isSelector) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if (period == null) {
            return;
        }
        final CustomBottomSheet sheet = createBottomSheet(new ScoresGameSelectorDialog(context, isSelector), R.layout.dialog_gamefilterbottom, NavItemEnum.Games);
        if (sheet == null) {
            return;
        }
        sheet.initializeAndDisplay();
    }

    public static void showSiteSportSelector(final Activity context, final NavItemEnum navItem) {
        // The site and sport selector is opened under the Games nav item, the same one the scores
        // selector uses.
        final CustomBottomSheet sheet = createBottomSheet(new SiteSportSelectorDialog(context, navItem), R.layout.bottom_main_view, NavItemEnum.Games);
        if (sheet == null) {
            return;
        }
        sheet.initializeAndDisplay();
    }

    public static void showDingerGameSelector(final Activity context, final DingerGameRecyclerAdapter.GameSelectedInterface callback) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if (period == null) {
            return;
        }
        // The game list is read once when the sheet opens and is not reloaded while the sheet is
        // showing.
        final List<GameInfo> games = period.getGameInfoListForSelectedSlate();
        final CustomBottomSheet sheet = createBottomSheet(context, R.layout.dialog_gamefilter_dvoa, 313);
        if (sheet == null) {
            return;
        }
        final SportPeriod selectedPeriod = period;
        DialogObject dialogObject = sheet.getDialogObject();
        // Title and tab settings are applied only when a dialog object exists, but getBaseView
        // below is called on it without that check.
        if (dialogObject != null) {
            dialogObject.setTitle("Games");
            dialogObject.setTabSection(false);
        }
        final View baseView = dialogObject.getBaseView();
        final RecyclerView gamesList = baseView.findViewById(R.id.recyclerViewGames);
        final CheckBox cbAll = baseView.findViewById(R.id.cbInSlate);
        final CheckBox cbInPeriod = baseView.findViewById(R.id.cbInPeriod);
        // Only the all-in-slate checkbox is used in this sheet, so the in-period box is hidden.
        cbInPeriod.setVisibility(View.GONE);
        final DingerGameRecyclerAdapter adapter = new DingerGameRecyclerAdapter(period);
        // The list height is the dialog's screen height minus 111dp, measured in pixels, which
        // leaves room for the title and checkbox row above the list.
        int gamesListHeight = (int) (ViewHelper.getDialogScreenHeight(context) - UtilityHelper.convertDpToPixel(111, context));
        ViewGroup.LayoutParams params = gamesList.getLayoutParams();
        params.height = gamesListHeight;
        gamesList.setLayoutParams(params);
        gamesList.setLayoutManager(new GridLayoutManager(context, 1));
        gamesList.setItemAnimator(new DefaultItemAnimator());
        gamesList.setAdapter(adapter);
        gamesList.setNestedScrollingEnabled(true);

        // Games are passed to the adapter after it is attached to the RecyclerView.
        adapter.setGames(games);

        // The listener is cleared before setChecked so that syncing the box to the period's state
        // does not fire onAllGamesChecked, which would push the same value back as if the user had
        // tapped it.
        cbAll.setOnCheckedChangeListener(null);
        cbAll.setChecked(period.allGamesInSlateEnabledForDinger());
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The outer callback may be null. The adapter is still refreshed in that case.
                if (callback != null) {
                    callback.onAllGamesChecked(isChecked, true);
                }
                // The whole list is redrawn because toggling every game changes each row's check
                // state.
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnGameStatusChangedCallback(new DingerGameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onGameRowSelected(GameInfo gameInfo) {
                if (callback != null) {
                    callback.onGameRowSelected(gameInfo);
                }
                // This is the same detach, set and reattach order as when the sheet opens. Without
                // it, a row change that completes or breaks the full set would echo back as an
                // all-games toggle.
                cbAll.setOnCheckedChangeListener(null);
                cbAll.setChecked(selectedPeriod.allGamesInSlateEnabledForDinger());
                cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (callback != null) {
                            callback.onAllGamesChecked(isChecked, true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onCheckChanged(GameInfo gameInfo, boolean isHomeTeam) {
                if (callback != null) {
                    callback.onCheckChanged(gameInfo, isHomeTeam);
                }
                // The listener is detached again here, because a home or away toggle can change
                // whether every game in the slate is enabled.
                cbAll.setOnCheckedChangeListener(null);
                cbAll.setChecked(selectedPeriod.allGamesInSlateEnabledForDinger());
                cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (callback != null) {
                            callback.onAllGamesChecked(isChecked, true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onAllGamesChecked(boolean inSlate, boolean inDingerSort) {

            }
        });

        sheet.show();
    }



    /**
     * Shows the game filter sheet for defense-vs-position data. It does nothing when no period is
     * selected or dvoaRootJson is null. gameSelectedCallback may be null, and every forward to it
     * is guarded.
     */
    public static void showDVOAGameSelector(Activity activity, DVOARootJson dvoaRootJson, DVOAGameRecyclerAdapter.GameSelectedInterface gameSelectedCallback){
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if ((period == null) || (dvoaRootJson == null)){
            return;
        }
        List<GameInfo> gameInfoList = dvoaRootJson.getAllGames();

        // The layout id and the number passed here select the sheet's content. The same number in
        // another method would give a different sheet.
        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_gamefilter_dvoa, 313);
        if (bottomSheet == null){
            return;
        }
        DialogObject dialogScores = bottomSheet.getDialogObject();
        // The null check here does not protect the getBaseView call below, which still
        // dereferences dialogScores.
        if (dialogScores != null){
            dialogScores.setTitle("Games");
            dialogScores.setTabSection(false);
        }
        View vv = dialogScores.getBaseView();
        RecyclerView recyclerViewGames = vv.findViewById(R.id.recyclerViewGames);
        CheckBox cbInSlate = vv.findViewById(R.id.cbInSlate);
        CheckBox cbInPeriod = vv.findViewById(R.id.cbInPeriod);
        //Games
        final DVOAGameRecyclerAdapter gameAdapter = new DVOAGameRecyclerAdapter(period);
        // The list height is the dialog height minus 151dp, the space left for the title and the
        // two checkboxes. For example, a 1200px dialog at density 2 gives 1200 - 302 = 898px.
        int gameHeightHeight = (int)(ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(151, activity));
        ViewGroup.LayoutParams llp = recyclerViewGames.getLayoutParams();
        llp.height = gameHeightHeight;
        recyclerViewGames.setLayoutParams(llp);
        // A one-column grid behaves as a vertical list.
        RecyclerView.LayoutManager gameLM = new GridLayoutManager(activity, 1);
        recyclerViewGames.setLayoutManager(gameLM);
        recyclerViewGames.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGames.setAdapter(gameAdapter);
        // Nested scrolling is enabled so the list can scroll inside the sheet.
        recyclerViewGames.setNestedScrollingEnabled(true);
        gameAdapter.setGames(gameInfoList);

        // The listener is cleared before setChecked so that syncing the box to the data does not
        // fire onAllGamesChecked and overwrite the user's team selections.
        cbInSlate.setOnCheckedChangeListener(null);
        // The true flag asks whether every team in the slate's games is selected. The false flag
        // below asks the same for the whole period.
        cbInSlate.setChecked(dvoaRootJson.allTeamsSelected(true));
        cbInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (gameSelectedCallback != null){
                    gameSelectedCallback.onAllGamesChecked(isChecked, true);
                }
                // The adapter is refreshed after the bulk change so each row's check state matches
                // the data again.
                gameAdapter.notifyDataSetChanged();
            }
        });

        cbInPeriod.setOnCheckedChangeListener(null);
        cbInPeriod.setChecked(dvoaRootJson.allTeamsSelected(false));
        cbInPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (gameSelectedCallback != null){
                    gameSelectedCallback.onAllGamesChecked(isChecked, false);
                }
                gameAdapter.notifyDataSetChanged();
            }
        });

        // Any per-game change can turn "all selected" on or off, so both header checkboxes are
        // re-synced afterward with the same detach, set and reattach order used above.
        gameAdapter.setOnGameStatusChangedCallback(new DVOAGameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onCheckChanged(GameInfo gameInfo, boolean isHomeTeam) {
                if (gameSelectedCallback != null){
                    gameSelectedCallback.onCheckChanged(gameInfo, isHomeTeam);
                }
                // The listener must be detached here, or setChecked would trigger a bulk select or
                // deselect of every game.
                cbInSlate.setOnCheckedChangeListener(null);
                cbInSlate.setChecked(dvoaRootJson.allTeamsSelected(true));
                cbInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (gameSelectedCallback != null){
                            gameSelectedCallback.onAllGamesChecked(isChecked, true);
                        }
                        gameAdapter.notifyDataSetChanged();
                    }
                });

                cbInPeriod.setOnCheckedChangeListener(null);
                cbInPeriod.setChecked(dvoaRootJson.allTeamsSelected(false));
                cbInPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (gameSelectedCallback != null){
                            gameSelectedCallback.onAllGamesChecked(isChecked, false);
                        }
                        gameAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onGameRowSelected(GameInfo gameInfo) {
                if (gameSelectedCallback != null){
                    gameSelectedCallback.onGameRowSelected(gameInfo);
                }
                cbInSlate.setOnCheckedChangeListener(null);
                cbInSlate.setChecked(dvoaRootJson.allTeamsSelected(true));
                cbInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (gameSelectedCallback != null){
                            gameSelectedCallback.onAllGamesChecked(isChecked, true);
                        }
                        gameAdapter.notifyDataSetChanged();
                    }
                });

                cbInPeriod.setOnCheckedChangeListener(null);
                cbInPeriod.setChecked(dvoaRootJson.allTeamsSelected(false));
                cbInPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (gameSelectedCallback != null){
                            gameSelectedCallback.onAllGamesChecked(isChecked, false);
                        }
                        gameAdapter.notifyDataSetChanged();
                    }
                });
            }

            // This is left empty on purpose. Bulk changes come from the header checkboxes, which
            // notify gameSelectedCallback directly.
            @Override
            public void onAllGamesChecked(boolean isChecked, boolean inSlateGames) {
            }
        });
        bottomSheet.show();
    }

    /**
     * Shows the slate picker. It temporarily replaces the adapter's slate callback with one that
     * stores the choice, refreshes the top UI and closes the sheet. The original callback is
     * restored once the dismiss completes.
     */
    public static void showSlateGrid(Activity activity, final SlateRecyclerAdapter slateRecyclerAdapter, final SlateRecyclerAdapter.SlateSelectedInterface parentCallback){

        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 21);
        if (bottomSheet == null){
            return;
        }
        DialogObject dialogGameSelection = bottomSheet.getDialogObject();
        if (dialogGameSelection != null){
            dialogGameSelection.setTitle("Select a slate:");
        }
        // dialogGameSelection is used here without a null check, even though it was checked just
        // above.
        View vv = dialogGameSelection.getBaseView();
        FrameLayout flContent = vv.findViewById(R.id.flContent);
        int colorBg = UtilityHelper.getPrimaryColorResourceId(activity);
        flContent.setBackgroundResource(colorBg);

        RecyclerView recyclerViewAll = vv.findViewById(R.id.recyclerViewAll);
        recyclerViewAll.setVisibility(View.VISIBLE);

        // This assumes a period is selected. A null period throws here, because this method has no
        // guard.
        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SportType sportType = sportPeriod.getSport();
        // Nascar and Golf slates use a single column. Every other sport uses three columns.
        boolean isGridMode = ((sportType == SportType.Nascar) || (sportType == SportType.Golf));

        int spanCount = (isGridMode) ? 1 : 3;
        RecyclerView.LayoutManager layoutManagerPosition = new GridLayoutManager(activity, spanCount);
        slateRecyclerAdapter.setGridMode(isGridMode);
        recyclerViewAll.setLayoutManager(layoutManagerPosition);
        recyclerViewAll.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAll.setAdapter(slateRecyclerAdapter);

        // The second list in the shared layout is not used by this picker.
        RecyclerView recyclerSelection = vv.findViewById(R.id.recyclerSelection);
        recyclerSelection.setVisibility(View.GONE);

        slateRecyclerAdapter.setOnSlateSelectedCallback(new SlateRecyclerAdapter.SlateSelectedInterface() {
            @Override
            public void onSlateSelected(SlateJson slateJson) {
                SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                if (period != null){
                    // The selection is written to the period before the parent is notified, so the
                    // parent sees the new slate when it reads the database.
                    period.setSelectedSlate(slateJson, true, true);
                }
                if (parentCallback != null){
                    parentCallback.onSlateSelected(slateJson);
                }

                // The period and sport are read again after the update so the top UI reflects the
                // newly stored slate.
                BottomDrawerHelper.updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
                // The 100ms delay lets the tap and the UI refresh show before the sheet closes.
                recyclerViewAll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs even if the sheet was already closed another way.
                        bottomSheet.dismiss();
                    }
                }, 100);
            }
        });
        dialogGameSelection.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {

            }

            @Override
            public void onFinishedDeploy() {

            }

            @Override
            public void onDismissCompleted() {
                // This hands slate selection back to the caller's callback. Without it, later taps
                // on this adapter would keep dismissing a sheet that is gone.
                slateRecyclerAdapter.setOnSlateSelectedCallback(parentCallback);
            }

            @Override
            public void onTabSelected(int sportIndex) {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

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
            public void onBottomButtonSelected() {

            }

            @Override
            public void onFilterSelected(int index) {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItem) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onViewSelectionMade(int viewIndex) {

            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }
        });
        bottomSheet.show();
    }

    /**
     * This and the methods below delegate content to a dialog class, passing the layout and nav
     * item to use, and then initialize and show the sheet in one call.
     */
    public static void showPropTeamsGrid(Activity activity, SportPeriod sportPeriod){
        CustomBottomSheet bottomSheet = createBottomSheet(new PropsTeamSelectorDialog(activity, sportPeriod), R.layout.dialog_gamefilterbottom, NavItemEnum.Games);
        if (bottomSheet == null){
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showStartingLineups(Activity activity, DailyDashboardGame dailyDashboardGame){
        CustomBottomSheet bottomSheet = createBottomSheet(new StartingLineupsDialog(activity, dailyDashboardGame), R.layout.bottom_main_view, NavItemEnum.StartingLineups);
        if (bottomSheet == null){
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showStackFinderDialog(Activity activity){
        CustomBottomSheet bottomSheet = createBottomSheet(new StackFinderDialog(activity), R.layout.dialog_stackfinder, NavItemEnum.Snaps);
        if (bottomSheet == null){
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showUsageMatrix(Activity activity){
        CustomBottomSheet bottomSheet = createBottomSheet(new UsageMatrixDialog(activity), R.layout.bottom_main_view, NavItemEnum.Snaps);
        if (bottomSheet == null){
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    /**
     * Requires a selected period, and shows a toast instead of the sheet if there is none.
     * Exceptions are reported rather than thrown, so a failure only results in the sheet not
     * appearing.
     */
    public static void showUsageMatrixResults(final Activity activity){
        try {
            SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sp == null){
                UtilityHelper.showCustomToast(activity, "There is no period set yet.");
                return;
            }
            CustomBottomSheet bottomSheet = createBottomSheet(new UsageMatrixResultsDialog(activity), R.layout.dialog_usagematrix, NavItemEnum.SalaryComparison);
            if (bottomSheet == null) {
                return;
            }
            bottomSheet.initializeAndDisplay();
        } catch (Exception e){
            UtilityHelper.report(e);
        }
    }

    /**
     * Shows the lineup-model chooser. It needs both a period and a selected slate, and shows a
     * toast naming whichever is missing. callback must not be null, because it is called without a
     * check when a model is chosen.
     */
    public static void showLineupsModel(Activity activity, LineupGenerationMethod currentSelectedLinupMethod, final LineGenModelsAdapter.LineGenModelCallback callback){
        try {
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            if (period == null){
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }
            if (period.getSelectedSlate() == null){
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }
            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_linegen_model_chooser, 46);
            if (bottomSheet == null){
                return;
            }
            DialogObject dialogObject = bottomSheet.getDialogObject();
            // dialogObject is used without a null check. A null result throws and is caught below.
            dialogObject.setTitle("Models");
            View vv = dialogObject.getBaseView();
            RecyclerView recyclerModels = vv.findViewById(R.id.recyclerModels);

            LineGenModelsAdapter modelsAdapter = new LineGenModelsAdapter();
            modelsAdapter.setSelectedMethod(currentSelectedLinupMethod);
            modelsAdapter.setPeriod(period);

            // The list height is the dialog height minus 50dp for the title. For example, a 1200px
            // dialog at density 3 gives 1200 - 150 = 1050px.
            int dialogHeight = (int)(ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(50, activity));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dialogHeight);
            recyclerModels.setLayoutParams(layoutParams);

            recyclerModels.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recyclerModels.setItemAnimator(new DefaultItemAnimator());
            recyclerModels.setAdapter(modelsAdapter);
            modelsAdapter.setCallback(new LineGenModelsAdapter.LineGenModelCallback() {
                @Override
                public void onModelChanged(LineupGenerationMethod method) {
                    // The caller is notified before the dismiss, so the choice is delivered even
                    // if dismissing throws.
                    callback.onModelChanged(method);
                    bottomSheet.dismiss();
                }
            });
            bottomSheet.show();
        } catch (Exception e){
            UtilityHelper.report(e);
        }
    }

    /**
     * Lists the lineups of lineupSet with the current one highlighted, in the same sheet as the
     * models. Picking one passes it to the callback, then closes the sheet.
     */
    public static void showLineupsLineups(Activity activity, LineupSet lineupSet, Lineup currentLineup, final LineupTextOnlyAdapter.LineGenModelCallback callback){
        try {
            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_linegen_model_chooser, 47);
            if (bottomSheet == null){
                return;
            }
            DialogObject dialogObject = bottomSheet.getDialogObject();
            dialogObject.setTitle("Lineups");
            RecyclerView recyclerModels = dialogObject.getBaseView().findViewById(R.id.recyclerModels);

            LineupTextOnlyAdapter lineupsAdapter = new LineupTextOnlyAdapter();
            lineupsAdapter.setSelectedLineup(currentLineup);
            lineupsAdapter.setLineupSets(lineupSet.getLineups());

            recyclerModels.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recyclerModels.setItemAnimator(new DefaultItemAnimator());
            recyclerModels.setAdapter(lineupsAdapter);
            lineupsAdapter.setCallback(new LineupTextOnlyAdapter.LineGenModelCallback() {
                @Override
                public void onModelChanged(Lineup lineup) {
                    callback.onModelChanged(lineup);
                    bottomSheet.dismiss();
                }
            });
            bottomSheet.show();
        } catch (Exception e){
            UtilityHelper.report(e);
        }
    }


    /**
     * Lists lineup sets in a bottom sheet. Picking one merges it with selectedLineupSet through
     * parentAdapter, then closes the sheet.
     */
    public static void showLineupsSets(Activity activity, SportPeriod mSelectedPeriod, List<LineupSet> lineupSetList, LineupSet selectedLineupSet,
                                       LineupSetsAdapter parentAdapter) {
        try {
            final LineupSetsAdapter adapter = new LineupSetsAdapter(activity, mSelectedPeriod, true);
            final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_linegen_model_chooser, 48);
            if (bottomSheet == null) return;

            final DialogObject dialogObject = bottomSheet.getDialogObject();
            dialogObject.setTitle("Select set to merge with...");

            View baseDialogView = dialogObject.getBaseView();
            RecyclerView recyclerView = baseDialogView.findViewById(R.id.recyclerModels);
            // The list height is the dialog screen height minus 85dp, which is kept free for the
            // sheet's title area.
            int newHeight = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(85, activity));
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            adapter.setShrinkAll(true);
            adapter.setLineupSets(lineupSetList);
            adapter.setSimpleCallback(new LineupSetsAdapter.SimpleLineupSetsCallback() {
                @Override
                public void onSelectLineupSet(SimpleLineupAdapter adapter, LineupSet lineups, View view, int position) {
                    try {
                        parentAdapter.mergeLineupSets(selectedLineupSet, lineups);
                        bottomSheet.dismiss();
                    } catch (Exception ignored) {
                        UtilityHelper.report(ignored);
                    }
                }
            });
            adapter.notifyDataSetChanged();

            bottomSheet.show();
        } catch (Exception ignored) {
            UtilityHelper.report(ignored);
        }
    }

    /**
     * Lists lineup sets in a bottom sheet. Picking one moves selectedLineup into that set through
     * parentAdapter, then closes the sheet. If the move throws, the exception is reported and the
     * sheet stays open.
     */
    public static void showMoveableLineupsSets(Activity activity, SportPeriod mSelectedPeriod, List<LineupSet> lineupSetList, Lineup selectedLineup,
                                               final LineupSetsAdapter parentAdapter) {
        try {
            final LineupSetsAdapter adapter = new LineupSetsAdapter(activity, mSelectedPeriod, true);
            final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_linegen_model_chooser, 49);
            if (bottomSheet == null) return;

            final DialogObject dialogObject = bottomSheet.getDialogObject();
            dialogObject.setTitle("Select set to move lineup to...");

            View baseDialogView = dialogObject.getBaseView();
            RecyclerView recyclerView = baseDialogView.findViewById(R.id.recyclerModels);
            int newHeight = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(85, activity));
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            adapter.setShrinkAll(true);
            adapter.setLineupSets(lineupSetList);
            adapter.setSimpleCallback(new LineupSetsAdapter.SimpleLineupSetsCallback() {
                @Override
                public void onSelectLineupSet(SimpleLineupAdapter adapter, LineupSet lineups, View view, int position) {
                    try {
                        // The adapter passed here is the one given to the callback, which shadows
                        // the outer LineupSetsAdapter.
                        parentAdapter.moveLineup(lineups, adapter, selectedLineup);
                        bottomSheet.dismiss();
                    } catch (Exception ignored) {
                        UtilityHelper.report(ignored);
                    }
                }
            });
            adapter.notifyDataSetChanged();

            bottomSheet.show();
        } catch (Exception ignored) {
            UtilityHelper.report(ignored);
        }
    }

    /**
     * Shows a bottom sheet listing the players of the selected slate, grouped as Liked, Excluded
     * or Adjusted. The list can be narrowed by position or tier and by search text. It returns
     * early with a toast if no period or slate is selected, and any exception is reported rather
     * than thrown.
     */
    public static void showLineupsLikedPlayers(final Activity activity, final SalaryRecyclerAdapter salaryRecyclerAdapter, final LineGenModelsAdapter.LineGenModelCallback callback, String title,
                                               final SalaryRecyclerAdapter.SalaryItemClickedCallback salaryItemClickedCallback) {
        try {
            SportPeriod mSportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (mSportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }

            final SlateJson mSlate = mSportPeriod.getSelectedSlate();
            if (mSlate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }

            // createBottomSheet may return null, in which case nothing is shown. The same null
            // check appears in each method.
            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 17);
            if (bottomSheet == null) return;

            bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_sort, "Sort", 0, null, null, false);
            bottomSheet.mGroupSelectedIndex = 0;

            final DialogObject dialogObject = bottomSheet.getDialogObject();
            if (dialogObject != null) {
                dialogObject.setSearch(true);
                dialogObject.setTabSection(true);
                dialogObject.setTitle(title);
                dialogObject.setPositionSelector(true);
                dialogObject.setViewTextSelector(true);
            }

            View baseDialogView = dialogObject.getBaseView();
            final ProgressBar progressBar = baseDialogView.findViewById(R.id.loadingDialog);
            progressBar.setVisibility(View.VISIBLE);

            final RecyclerView recyclerView = baseDialogView.findViewById(R.id.recyclerViewAll);
            Rect mVisibleDisplaySize = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mVisibleDisplaySize);

            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            final RecyclerView.OnScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(salaryRecyclerAdapter, recyclerView);
            final RecyclerView.OnItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(salaryRecyclerAdapter);

            // This replaces any item-clicked callback already on the shared adapter. Every event
            // is forwarded to the caller's callback when one is given, and stat views are wired
            // for synced scrolling either way.
            salaryRecyclerAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
                @Override
                public void onItemClicked(int position, SalaryInfo salary) {
                    if (salaryItemClickedCallback != null) {
                        salaryItemClickedCallback.onItemClicked(position, salary);
                    }
                }

                @Override
                public void onSalaryItemAdded(SalaryInfo salaryInfo) {
                    if (salaryItemClickedCallback != null) {
                        salaryItemClickedCallback.onSalaryItemAdded(salaryInfo);
                    }
                }

                @Override
                public void onSalaryItemRemoved() {
                    if (salaryItemClickedCallback != null) {
                        salaryItemClickedCallback.onSalaryItemRemoved();
                    }
                }

                @Override
                public void onStatRecyclerViewCreated(RecyclerView view) {
                    if (salaryItemClickedCallback != null) {
                        salaryItemClickedCallback.onStatRecyclerViewCreated(view);
                    }
                    // Each stat row's horizontal RecyclerView gets the shared touch and scroll
                    // listeners, so the stat columns scroll in step across rows.
                    view.addOnItemTouchListener(itemTouchListener);
                    view.addOnScrollListener(onStatScrollListener);
                }

                @Override
                public void onStatsPopulated(List<StatInfo> statInfoList) {
                    if (salaryItemClickedCallback != null) {
                        salaryItemClickedCallback.onStatsPopulated(statInfoList);
                    }
                }
            });

            List<PositionFilter> posFilters = new ArrayList<>();
            // mSportPeriod was already checked for null above, so SportType.None is never chosen
            // here.
            SportType sportType = mSportPeriod != null ? mSportPeriod.getSport() : SportType.None;

            //logic for Tiered view
            if (mSlate != null && mSlate.getIsTieredMode()) {
                PositionFilter newPosition = new PositionFilter();
                newPosition.mPositionName = "ALL";
                newPosition.mFilterText = "ALL";
                posFilters.add(newPosition);
                List<SalaryInfo> mSlateData = mSportPeriod.getSalaryListForSlate(mSlate, true);
                // maxTier starts at 1, so at least a "T1" filter exists even when the slate list
                // is empty or every tier is below 1. With tiers {1, 3, 2}, the filters become ALL,
                // T1, T2, T3, and T2 is kept even if no player has tier 2.
                int maxTier = 1;
                for (SalaryInfo info : mSlateData) {
                    maxTier = Math.max(info.getTier(), maxTier);
                }
                for (int i = 1; i <= maxTier; i++) {
                    PositionFilter tieredPosition = new PositionFilter();
                    tieredPosition.mPositionName = String.format("T%d", i);
                    tieredPosition.mFilterText = tieredPosition.mPositionName;
                    posFilters.add(tieredPosition);
                }
            } else {
                posFilters = mSportPeriod.getSportDescription().getPositionFilters();
            }
            // The first filter is the default selection. In tiered mode that is always "ALL";
            // otherwise it is whatever the sport description lists first, or null if it lists
            // none.
            PositionFilter defaultPositionFilter = (posFilters.size() > 0) ? posFilters.get(0) : null;

            RecyclerView rvPositions = bottomSheet.getLayoutPositions().findViewById(R.id.rvPositions);
            rvPositions.setVisibility(View.VISIBLE);
            final PositionRecylcerAdapter adapter = new PositionRecylcerAdapter(null, activity);
            rvPositions.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            rvPositions.setAdapter(adapter);
            adapter.setItems(posFilters);
            adapter.setSelectedFilter(defaultPositionFilter);
            adapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter position) {
                    VibrationHelper.vibratePhone(activity);
                    // newPosName is computed but not read. Only the stored filter and the re-sort
                    // request below take effect.
                    String newPosName = (position != null && position.getFilterText() != null) ? position.getFilterText() : "";
                    // The chosen filter is stored on the sheet and read back in
                    // onPlayerDatabaseUpdateSort, which onPDSortModeUpdated is expected to
                    // trigger.
                    bottomSheet.mSelectedPositionFilter = position;
                    if (dialogObject != null) dialogObject.onPDSortModeUpdated();
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> positionSet) {
                }
            }, defaultPositionFilter);
            // All position chips are fitted into one row. The width passed is the visible window
            // width minus a 10dp divider, and the adapter is expected to share it out among the
            // items.
            if (posFilters.size() > 0) {
                //calculate element size
                int dividerWidth = (int) UtilityHelper.convertDpToPixel(10, activity);
                int totalWidth = mVisibleDisplaySize.width() - dividerWidth;

                adapter.setAllVisibleAtOnce(true);
                adapter.setSingleElementSize(totalWidth);
            }
            adapter.notifyDataSetChanged();

            PlayerDatabase.PlayerSortMode mPlayerSortMode = PlayerDatabase.getInstance().getSortMode();
            String sortText = mPlayerSortMode.getDescription();
            // In advanced sort mode the tab shows the selected column's Name. It falls back to the
            // sort mode's description when no column is selected or the column has no name.
            if (mPlayerSortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                PeriodMatchupDataJson sortCol = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();

                if (sortCol != null) {
                    sortText = (sortCol != null) ? sortCol.Name : null;
                    if (sortText == null) {
                        sortText = mPlayerSortMode.getDescription();
                    }
                }
            }

            // This call replaces the single "Sort" tab set up earlier. Index 0 becomes an
            // unlabeled icon and the sort tab shows the current sort name; the same call is
            // repeated after each sort update.
            bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, "", R.drawable.v95_icon_sort, "" + sortText, null, false);

            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onDismissCompleted() {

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
                public void onSearchStringProcessed(String searchString) {
                    bottomSheet.mSearchText = searchString;
                    if (dialogObject != null) dialogObject.onPDSortModeUpdated();
                }

                @Override
                public void onBeginDeploy() {
                    // The widths here are applied when the sheet starts deploying. The
                    // view-selection text is sized to the visible window width minus 160dp, which
                    // leaves room for the filter buttons beside it.
                    bottomSheet.setFilterButtonWidth(65, 25);

                    LinearLayout mLayoutVS = bottomSheet.getLayoutViewSelectionText();
                    Rect mVisibleDisplaySize = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mVisibleDisplaySize);
                    int textWidth = (int) UtilityHelper.convertDpToPixel(160, activity);
                    int newWidth = mVisibleDisplaySize.width() - textWidth;
                    mLayoutVS.getLayoutParams().width = newWidth;
                }

                @Override
                public void onFinishedDeploy() {
                    // The salary adapter is attached only once deployment finishes, and the
                    // progress bar stays visible until then. This keeps list layout out of the
                    // sheet's opening animation.
                    recyclerView.setAdapter(salaryRecyclerAdapter);
                    // This scroll listener is separate from onStatScrollListener. It is attached
                    // to the main list, while the other is attached to each stat row's
                    // RecyclerView when that view is created.
                    recyclerView.addOnScrollListener(new SyncedRecyclerStatScrollListener(salaryRecyclerAdapter, recyclerView));
                    recyclerView.setItemAnimator(new SalaryRecyclerItemAnimator(salaryRecyclerAdapter));

                    if (dialogObject != null) dialogObject.onPDSortModeUpdated();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onTabSelected(int tabSelected) {
                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onResetSelected() {
                }

                @Override
                public void onFilterSelected(int filterSelected) {
                    // Filter index 0 is the sort button, which opens the sort options sheet.
                    if (filterSelected == 0) {
                        BottomDrawerHelper.showSortOptions(activity, true, null);
                    }
                }

                @Override
                public void onBottomButtonSelected() {
                }

                @Override
                public void onFilterBannerSelected() {
                }

                @Override
                public void onViewSelectionMade(int index) {
                    bottomSheet.mGroupSelectedIndex = index;
                    if (dialogObject != null) dialogObject.onPDSortModeUpdated();
                }

                @Override
                public void onPDSalaryDataUpdated() {
                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> newListForSlate) {
                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {
                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {
                }

                @Override
                public void onPDPlayerLoveHateChanged() {
                }

                @Override
                public void onPlayerDatabaseUpdateSort() {
                    PlayerDatabase.PlayerSortMode mPlayerSortMode = PlayerDatabase.getInstance().getSortMode();
                    String sortText = mPlayerSortMode.getDescription();
                    if (mPlayerSortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                        PeriodMatchupDataJson sortCol = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                        PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();

                        if (sortCol != null) {
                            sortText = (sortCol != null) ? sortCol.Name : null;
                            if (sortText == null) {
                                sortText = mPlayerSortMode.getDescription();
                            }
                        }
                    }
                    bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, "", R.drawable.v95_icon_sort, "" + sortText, null, false);
                    bottomSheet.setFilterButtonWidth(65, 25);

                    List<SalaryInfo> included = new ArrayList<>();
                    List<SalaryInfo> excluded = new ArrayList<>();
                    List<SalaryInfo> adjusted = new ArrayList<>();

                    String[] filteredPositions = null;
                    // "ALL", in any case, means no position restriction, so filteredPositions
                    // stays null. Compound names such as "RB/WR" or "G,F" are split on ',' and '/'
                    // into separate positions. Tier names like "T2" pass through as a single
                    // entry.
                    if (bottomSheet != null && bottomSheet.mSelectedPositionFilter != null && bottomSheet.mSelectedPositionFilter.mPositionName != null && !bottomSheet.mSelectedPositionFilter.mPositionName.equalsIgnoreCase("ALL")) {
                        filteredPositions = bottomSheet.mSelectedPositionFilter.mPositionName.split("[,/]");
                    }
                    // The unfiltered list drives the tab totals, while the filtered list below
                    // drives what is shown. Both must come from the same slate so the "Showing X
                    // of Y" banner compares like with like.
                    List<SalaryInfo> allSalaryData = mSportPeriod.getSalaryListForSlateAndPos2(mSlate, null, true, "");
                    List<SalaryInfo> filteredSalaryData = mSportPeriod.getSalaryListForSlateAndPos2(mSlate, filteredPositions, true, bottomSheet.mSearchText);
                    // Only the filtered result is null-guarded. The unfiltered loop below relies
                    // on getSalaryListForSlateAndPos2 returning a list when given null positions
                    // and an empty search.
                    if (filteredSalaryData == null) filteredSalaryData = new ArrayList<>();
                    // One player can land in several buckets at once. A loved player whose
                    // projection is locked appears under both Liked and Adjusted, and a player
                    // that is neither loved, hated nor locked is in none.
                    for (SalaryInfo salary : filteredSalaryData) {
                        if (salary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) {
                            included.add(salary);
                        }
                        if (salary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate) {
                            excluded.add(salary);
                        }
                        if (salary.isProjLocked()) {
                            adjusted.add(salary);
                        }
                    }
                    List<SalaryInfo> allIncluded = new ArrayList<>();
                    List<SalaryInfo> allExcluded = new ArrayList<>();
                    List<SalaryInfo> allAdjusted = new ArrayList<>();
                    for (SalaryInfo salary : allSalaryData) {
                        if (salary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) {
                            allIncluded.add(salary);
                        }
                        if (salary.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate) {
                            allExcluded.add(salary);
                        }
                        if (salary.isProjLocked()) {
                            allAdjusted.add(salary);
                        }
                    }

                    //update tabs
                    String includeTextVal = String.format("Liked (%d)", allIncluded.size());
                    String excludeTextVal = String.format("Excluded (%d)", allExcluded.size());
                    String adjustedTextVal = String.format("Adjusted (%d)", allAdjusted.size());

                    String bannerText = null;
                    // mGroupSelectedIndex maps 0 to Liked, 1 to Excluded and 2 to Adjusted,
                    // matching the toggle button indices set below. Any other index adds nothing
                    // to the adapter and leaves the banner hidden.
                    switch (bottomSheet.mGroupSelectedIndex) {
                        case 0:
                            // The banner appears only when the current search or position filter
                            // hides some players of this group. For example, 7 liked overall with
                            // 4 matching gives "Showing 4 of 7", while 7 of 7 gives no banner.
                            if (allIncluded.size() - included.size() > 0) {
                                bannerText = String.format("Showing %d of %d", included.size(), allIncluded.size());
                            }
                            salaryRecyclerAdapter.addCollection(included);
                            break;
                        case 1:
                            if (allExcluded.size() - excluded.size() > 0) {
                                bannerText = String.format("Showing %d of %d", excluded.size(), allExcluded.size());
                            }
                            salaryRecyclerAdapter.addCollection(excluded);
                            break;
                        case 2:
                            if (allAdjusted.size() - adjusted.size() > 0) {
                                bannerText = String.format("Showing %d of %d", adjusted.size(), allAdjusted.size());
                            }
                            salaryRecyclerAdapter.addCollection(adjusted);
                            break;
                    }
                    if (bannerText != null) {
                        //show filter banner if any were filtered out
                        bottomSheet.setFilterBannerVisibility(true);
                        bottomSheet.setTopFilterText(bannerText, null, null);

                    } else {
                        bottomSheet.setFilterBannerVisibility(false);
                    }
                    salaryRecyclerAdapter.notifyDataSetChanged();

                    bottomSheet.setToggleButtonText(0, includeTextVal);
                    bottomSheet.setToggleButtonText(1, excludeTextVal);
                    bottomSheet.setToggleButtonText(2, adjustedTextVal);
                }

                @Override
                public void onPDFiltersCleared() {
                }

                @Override
                public void onPDUpdatePositionFilter() {
                }

                @Override
                public void onFileLocationReceived(Uri fileuri) {

                }
            });

            bottomSheet.show();
        } catch (Exception ignored) {
            UtilityHelper.report(ignored);
        }
    }

    /**
     * Opens a bottom sheet listing the rows of one lineup with its salary, projection, ownership
     * and score totals, and keeps those totals and the validation message current as players are
     * switched. Any exception while building the sheet is reported, not thrown.
     */
    public static void showLineupDetails(final Activity activity, SportPeriod period, final SimpleLineupAdapter lineupAdapter, final Lineup lineup, final LineupSet lineupSet) {
        try {

            // createBottomSheet may return null, and then nothing is shown.
            final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.lineup_single_view, 16);
            if (bottomSheet == null) {
                return;
            }

            final DialogObject dialogObject = bottomSheet.getDialogObject();
            final View baseView = dialogObject.getBaseView();
            final ProgressBar loadingDialog = (ProgressBar) baseView.findViewById(R.id.loadingDialog);
            // The spinner shows and the stats block stays hidden until onFinishedDeploy fills them
            // in.
            loadingDialog.setVisibility(View.VISIBLE);
            final LinearLayout llLineupStats = (LinearLayout) baseView.findViewById(R.id.llLineupStats);
            llLineupStats.setVisibility(View.GONE);
            final FrameLayout flContent = (FrameLayout) baseView.findViewById(R.id.flContent);

            final RecyclerView rv = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
            rv.setVisibility(View.VISIBLE);
            rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onFilterSelected(int position) {

                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onBottomButtonSelected() {
                    bottomSheet.dismiss();
                }

                @Override
                public void onSearchStringProcessed(String searchString) {

                }

                @Override
                public void onTabSelected(int position) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> list) {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum dataType) {

                }

                @Override
                public void onBeginDeploy() {

                }

                @Override
                public void onFinishedDeploy() {
                    loadingDialog.setVisibility(View.GONE);
                    llLineupStats.setVisibility(View.VISIBLE);

                    // The row adapter is built only once the sheet has finished deploying, so the
                    // stats and rows appear together when the spinner is hidden.
                    final SimpleLineupRowAdapter adapter = new SimpleLineupRowAdapter(activity, lineupAdapter);
                    rv.setAdapter(adapter);
                    // Switch-only mode limits the rows to swapping players, which is what drives
                    // onPlayerSwapped below.
                    adapter.setSwitchOnlyMode(true);
                    // The adapter needs the slate's lineup requirements to lay out one row per
                    // required slot.
                    adapter.setLineupInfo(lineup, lineup.getSlate().LineupRequirements);

                    final TextView tvTotalPOwned = (TextView) baseView.findViewById(R.id.tvTotalPOwned);
                    final TextView tvTotalSpent = (TextView) baseView.findViewById(R.id.tvTotalSpent);
                    final TextView tvTotalLeft = (TextView) baseView.findViewById(R.id.tvTotalLeft);
                    final TextView tvPerSlot = (TextView) baseView.findViewById(R.id.tvPerSlot);
                    final TextView tvTotalProjected = (TextView) baseView.findViewById(R.id.tvTotalProjected);
                    final TextView tvErrorMessage = (TextView) baseView.findViewById(R.id.tvErrorMessage);

                    int salarySpent = lineup.getCost();
                    int totalSalary = lineup.getSlate().SalaryCap;
                    int perBuyIn = lineup.getSlate().SalaryCap;
                    double totalProjected = lineup.getProjection();

                    double perSlotSalary = lineup.getSalaryPerSlotRemaining();
                    double totalPOwned = lineup.getTotalPercentOwned();
                    double totalScored = lineup.getScored();

                    tvTotalPOwned.setText(String.format("$%d", salarySpent));
                    tvTotalLeft.setText(String.format("%.2f", totalProjected));
                    // A total of zero or less is shown as "-" rather than "0.0%", since it means
                    // no ownership data rather than a real zero.
                    if (totalPOwned > 0) {
                        tvPerSlot.setText(String.format("%.1f%%", totalPOwned));
                    } else  {
                        tvPerSlot.setText(String.format("-"));
                    }
                    // Points scored stay "-" until the lineup has scored above zero, so a slate
                    // that has not started does not show 0.00.
                    if (totalScored > 0) {
                        tvTotalProjected.setText(String.format("%.2f", totalScored));
                    } else {
                        tvTotalProjected.setText(String.format("-"));
                    }

                    String verifyText = lineup.verifyLineup(null);
                    tvErrorMessage.setText(verifyText);
                    // verifyLineup returns null when the lineup passes, and the error line is
                    // hidden only in that case; any other text, even empty, is shown.
                    tvErrorMessage.setVisibility(verifyText == null ? View.GONE : View.VISIBLE);

                    adapter.setCallback(new SimpleLineupRowAdapter.SimpleLineupRowCallback() {
                        @Override
                        public void onRowTapped(Lineup clickedLineup, View view) {

                        }

                        @Override
                        public void onLineupChanged(Lineup updatedLineup) {
                            if (lineupSet != null) {
                                // Marks the set as changed so the edit is seen as unsaved; the
                                // sheet can also be opened for a lineup outside any set, in which
                                // case nothing is marked.
                                lineupSet.setLineupSetChanged(true);
                            }
                            int salarySpent = updatedLineup.getCost();
                            double totalProjected = updatedLineup.getProjection();

                            double perSlotSalary = updatedLineup.getSalaryPerSlotRemaining();
                            double totalPOwned = updatedLineup.getTotalPercentOwned();
                            double totalScored = updatedLineup.getScored();

                            tvTotalPOwned.setText(String.format("$%d", salarySpent));
                            tvTotalLeft.setText(String.format("%.2f", totalProjected));
                            if (totalPOwned > 0) {
                                tvPerSlot.setText(String.format("%.1f%%", totalPOwned));
                            } else  {
                                tvPerSlot.setText(String.format("-"));
                            }
                            if (totalScored > 0) {
                                tvTotalProjected.setText(String.format("%.2f", totalScored));
                            } else {
                                tvTotalProjected.setText(String.format("-"));
                            }
                            // The calling list shows the same Lineup object, so it is redrawn to
                            // reflect the edit.
                            lineupAdapter.notifyDataSetChanged();

                            String verifyText = updatedLineup.verifyLineup(null);
                            tvErrorMessage.setText(verifyText);
                            tvErrorMessage.setVisibility(verifyText == null ? View.GONE : View.VISIBLE);
                        }

                        @Override
                        public void onPlayerSwapped(SalaryInfo mPlayerOne, SalaryInfo mPlayerTwo) {
                            // Find the other lineups with mPlayerTwo and, if there are any, ask whether to swap in all of them
                            if (mPlayerTwo != null) {
                                // count covers the lineups in lineupSet that hold mPlayerTwo, and
                                // is read before any global replace so it can be compared with the
                                // number actually replaced.
                                int count = lineupSet.getPlayerAppearanceCount(mPlayerTwo.getSalaryId());
                                // The global swap is offered only when mPlayerTwo appears in at
                                // least one other lineup and the two players have different salary
                                // ids; swapping a player for himself never prompts.
                                if (count > 0 && mPlayerOne != null && mPlayerOne.getSalaryId() != mPlayerTwo.getSalaryId()) {
                                    AlertDialog diaBox = new AlertDialog.Builder(activity)
                                            .setTitle("Global Swap Feature")
                                            .setMessage(String.format("Found %d other lineup(s) with %s, do you want to swap with %s?", count, mPlayerTwo.getName(), mPlayerOne.getName()))
                                            .setNegativeButton("Swap Only This Lineup", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .setPositiveButton("Swap In All Lineups", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // replacePlayers returns how many lineups took the
                                                    // swap; the result text compares it with count, so 3
                                                    // found and 2 replaced reports one failure and adds
                                                    // the View Failed button.
                                                    int success = lineupSet.replacePlayers(mPlayerTwo.getSalaryId(), mPlayerOne);

                                                    String successString = count == success ? String.format("Replaced %s with %s in %d lineup(s)", mPlayerTwo.getName(), mPlayerOne.getName(), success) : String.format("Replaced %s with %s in %d lineup(s)\nFailed to swap in %d lineup(s)", mPlayerTwo.getName(), mPlayerOne.getName(), success, count - success);
                                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                                                            .setTitle("Global Swap Result")
                                                            .setMessage(successString)
                                                            .setNegativeButton("Close", null);

                                                            // View Failed is added only when some lineups were
                                                            // not swapped; otherwise the result dialog offers
                                                            // just Close.
                                                            if (count != success) {
                                                                dialogBuilder.setPositiveButton("View Failed", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // show the lineup search filtered to the player that could not be swapped everywhere
                                                                        FrameLayout llContent1Controls = activity.findViewById(R.id.llContent1Controls);
                                                                        if (llContent1Controls != null) {
                                                                            // The lineup search is opened only if the hosting
                                                                            // activity has the controls container; the bottom
                                                                            // sheet is dismissed either way.
                                                                            updateSearchToggleLite(activity, llContent1Controls, true, "Find Players", null, NavItemEnum.Lineups, mPlayerTwo.getName());
                                                                        }
                                                                        bottomSheet.dismiss();
                                                                    }
                                                                });
                                                            }
                                                            dialogBuilder.show();
                                                            // The parent list is refreshed right after the
                                                            // result dialog is shown, because the global replace
                                                            // changes lineups outside this sheet.
                                                            lineupAdapter.refreshParent();
                                                }
                                            })
                                            .show();
                                        }
                            }
                        }
                    });
                }

                @Override
                public void onViewSelectionMade(int option) {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onFileLocationReceived(Uri fileLocation) {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum dataType) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onOtherDialogDismissed() {

                }
            });

            bottomSheet.show();

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Opens a searchable bottom sheet of every salary entry in the selected period; tapping one
     * passes it to salaryItemClickedCallback and closes the sheet.
     */
    public static void showPlayerChooser(final Activity activity, String playerName, final SalaryRecyclerAdapter.SalaryItemClickedCallback salaryItemClickedCallback) {
        final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.bottom_main_view, 15);
        if (bottomSheet == null) {
            return;
        }

        DialogObject dialogObject = bottomSheet.getDialogObject();
        if (dialogObject != null) {
            dialogObject.setSearch(true);
            dialogObject.setTitle(String.format("Select a player to replace \"%s\"", playerName));
        }
        View baseView = dialogObject.getBaseView();

        View llTopControls = bottomSheet.getTopControlSection();
        View llTopButtons = llTopControls.findViewById(R.id.llTopButtons);
        llTopButtons.setVisibility(View.GONE);

        final ProgressBar loadingDialog = (ProgressBar) baseView.findViewById(R.id.loadingDialog);
        final FrameLayout flContent = (FrameLayout) baseView.findViewById(R.id.flContent);

        // A one-element array so the anonymous TextWatcher can update the current filter text.
        final String[] mPlayerNameFilter = {null};
        final RecyclerView rv = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        final SalaryRecyclerAdapter mLiveScoreAdapter = new SalaryRecyclerAdapter(activity, false);
        mLiveScoreAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
            @Override
            public void onItemClicked(int position, SalaryInfo salaryInfo) {
                // The caller is told of the choice before the sheet is dismissed.
                salaryItemClickedCallback.onItemClicked(position, salaryInfo);
                bottomSheet.dismiss();
            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView statRecyclerView) {

            }

            @Override
            public void onSalaryItemAdded(SalaryInfo salaryInfo) {

            }

            @Override
            public void onStatsPopulated(List<StatInfo> stats) {

            }

            @Override
            public void onSalaryItemRemoved() {

            }
        });
        rv.setAdapter(mLiveScoreAdapter);

        if (bottomSheet != null) {
            LinearLayout layoutSearch = bottomSheet.getLayoutSearch();
            final ImageView btClearPlayerName = (ImageView) layoutSearch.findViewById(R.id.btClearPlayerName);
            final EditText etPlayterSearch = (EditText) layoutSearch.findViewById(R.id.etPlayerName);
            etPlayterSearch.setFocusable(true);
            btClearPlayerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etPlayterSearch.setText("");
                    UtilityHelper.HideKeyboard(activity, etPlayterSearch);
                }
            });
            etPlayterSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focus) {

                }
            });

            etPlayterSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Every text change runs a fresh name search over the selected period, and the
                    // clear button shows only while the text is non-empty.
                    mPlayerNameFilter[0] = editable.toString();
                    if (mPlayerNameFilter[0] != null && mPlayerNameFilter[0].length() != 0) {
                        btClearPlayerName.setVisibility(View.VISIBLE);
                    } else {
                        btClearPlayerName.setVisibility(View.INVISIBLE);
                    }

                    List<SalaryInfo> mSalaryInfoResults = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryListForNameSearch(mPlayerNameFilter[0]);

                    // The search results are passed to addCollection as they are; onFinishedDeploy
                    // is the only place here that clears the adapter first.
                    mLiveScoreAdapter.addCollection(mSalaryInfoResults);
                    mLiveScoreAdapter.notifyDataSetChanged();
                }
            });
        }

        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onFilterSelected(int position) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> list) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum dataType) {

            }

            @Override
            public void onBeginDeploy() {
                // The sheet is used without section tabs, so they are set up empty.
                bottomSheet.setupSectionTabs(null, 0, 0, null, 0, null, null, false);
                loadingDialog.setVisibility(View.VISIBLE);

                // flContent is given the full display height so the list has room before the data
                // arrives.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bottomSheet.mDisplayHeight);
                flContent.setLayoutParams(layoutParams);
            }

            @Override
            public void onFinishedDeploy() {

                // load the salary list of the selected period into the chooser
                try {
                    List<SalaryInfo> mLists = new ArrayList<SalaryInfo>();
                    SlateJson slate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
                    List<SalaryInfo> tempSalaryList = new ArrayList<SalaryInfo>();
                    SalaryInfo[] mSalaryChoices = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryList();
                    // The period's salary array is copied into a list because the adapter takes a
                    // List.
                    for (SalaryInfo salaryInfo : mSalaryChoices) {
                        tempSalaryList.add(salaryInfo);
                    }

                    mLists.addAll(tempSalaryList);

                    // The adapter is cleared before the full list is added so a second deploy does
                    // not duplicate the entries.
                    mLiveScoreAdapter.clear();
                    mLiveScoreAdapter.addCollection(mLists);
                    mLiveScoreAdapter.setPeriod(slate.getSportPeriod());
                    // salaryView 1 selects the adapter's layout for this chooser.
                    mLiveScoreAdapter.salaryView = 1;
                    mLiveScoreAdapter.notifyDataSetChanged();

                    loadingDialog.setVisibility(View.GONE);
                    // An empty salary list hides the list and shows a note that the period's data
                    // is not yet available.
                    if (mLists.size() == 0) {
                        rv.setVisibility(View.GONE);
                        LinearLayout llNoContent = (LinearLayout) baseView.findViewById(R.id.llNoContent);
                        TextView tvNoContent1 = (TextView) baseView.findViewById(R.id.tvNoContent1);
                        TextView tvNoContent2 = (TextView) baseView.findViewById(R.id.tvNoContent2);
                        ImageView ivNoContent = (ImageView) baseView.findViewById(R.id.ivNoContent);
                        llNoContent.setVisibility(View.VISIBLE);

                        tvNoContent1.setText("The data for this period is not yet available. Check back shortly!");
                        tvNoContent2.setText("");
                    }

                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onViewSelectionMade(int option) {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum dataType) {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }
        });

        bottomSheet.show();
    }



    /**
     * Opens a sheet listing players that can fill the requirement at requirementIndex in
     * forLineup. Choosing a player closes the sheet. Most dialog events are passed on to
     * genericTabCallback when it is not null.
     */
    public static void showPlayerChooserForLineup(Activity activity, final int requirementIndex, final PositionRequirement requirement, final Lineup forLineup, final boolean isSwap, final DialogObject.BottomDialogCallback genericTabCallback)
    {
        // The salary title and the player list both need the lineup's sport period and slate, so
        // the sheet is never opened without them.
        if (forLineup == null || forLineup.getSportPeriod() == null || requirement == null || forLineup.getSlate() == null) {
            return;
        }

        CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.bottom_main_view, 56);
        if (bottomSheet == null || bottomSheet.getDialogObject() == null) {return;}

        final DialogObject dialog = bottomSheet.getDialogObject();
        dialog.setTabSection(true);
        dialog.setSearch(true);
        dialog.setViewSelector(false);
        dialog.setShowRightFilter2Button(true);
        // The remaining cap is cap minus current cost. For example, a cap of 50000 and a cost of
        // 42300 gives "Salary Left: $7700".
        dialog.setTitle(String.format("Salary Left: $%d", forLineup.getSportPeriod().getSalaryCap() - forLineup.getCost()));
        dialog.initializeFilterObject();
        dialog.setShowingMainTeamFilterToggle(true);
        // The team-filter link state is read from preferences here and written back in
        // onDismissCompleted, so it carries over between openings.
        dialog.setConnectedToMainTeamFilter(PrefSingleton.getInstance().getPreferenceBool("cbConnectedToOptimizerExcludedTeams", false));

        final SportPeriod sportPeriod = forLineup.getSportPeriod();

        boolean showPastGames = PrefSingleton.getInstance().getPreferenceBool("cbShowExcludedPlayers", true);

        // This first fetch has no search text and no whitelist. The adapter is filled later, when
        // onPlayerDatabaseUpdateSort runs.
        List<SalaryInfo> salaryDataPerChosenTotalNorthBySlate = sportPeriod.getSalaryListForSlateAndPos(forLineup.getSlate(),  requirement, showPastGames, "", dialog.isConnectedToMainTeamFilter(), null);
        // The excluded teams are filled from the sport period, but the whitelist always starts
        // empty on each opening.
        sportPeriod.grabExcludedTeamIds(dialog.getExcludedTeams());
        dialog.getWhitelistedTeams().clear();
        if (salaryDataPerChosenTotalNorthBySlate != null) {
            int countData = salaryDataPerChosenTotalNorthBySlate.size();
        }
        // On a swap the last removed player is kept; on a fresh pick it is cleared.
        if (isSwap == false) {
            forLineup.clearLastRemovedPlayer();
        }

        boolean isMultiPosition = requirement.isMultiPosition();
        // mStoreText holds the single position chosen inside a multi-position slot. null means no
        // narrowing, so each opening starts unnarrowed.
        bottomSheet.mStoreText = null;
        forLineup.setBuilderPos(requirement);

        View dialogRoot = dialog.getBaseView();
        FrameLayout flContent = dialogRoot.findViewById(R.id.flContent);

        final ProgressBar loadingDialog = dialogRoot.findViewById(R.id.loadingDialog);
        loadingDialog.setVisibility(View.VISIBLE);

        final RecyclerView rv = dialogRoot.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        final SalaryRecyclerAdapter mSalaryAdapter = new SalaryRecyclerAdapter(activity, false);
        mSalaryAdapter.setLineupBuilder(sportPeriod, forLineup, requirement, true);
        // View mode comes from preferences: 0 is advanced, 1 is classic, 2 is quick.
        mSalaryAdapter.salaryView = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);

        mSalaryAdapter.setSingleRequirement(requirement);
        mSalaryAdapter.setAdapterIsInDialog(true);
        mSalaryAdapter.launchViewPool();
        mSalaryAdapter.setRequirementIndex(requirementIndex);

        // These listeners are handed to every stat row list as it is created, in
        // onStatRecyclerViewCreated, so the rows stay in step with one another.
        SyncedRecyclerStatScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(mSalaryAdapter, rv);
        SyncedRecyclerItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(mSalaryAdapter);

        final SalaryRecyclerAdapter adapter = mSalaryAdapter;

        adapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
            @Override
            public void onItemClicked(int positionViewHolder, SalaryInfo salaryInfo) {
                // In quick view (mode 2), tapping a row only redraws the list. In the other modes
                // it opens the player drawer.
                if (mSalaryAdapter.salaryView != 2) {
                    BottomDrawerHelper.showPlayerBottomDrawer(activity, salaryInfo, false, true, null);
                }
                else if (mSalaryAdapter.salaryView == 2) {
                    mSalaryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSalaryItemAdded(SalaryInfo added) {
                VibrationHelper.vibratePhone(activity);
                // Adding a player ends the pick, so the sheet is closed right away.
                bottomSheet.dismiss();
            }

            @Override
            public void onSalaryItemRemoved() {

            }

            @Override
            public void onStatsPopulated(List<StatInfo> collection) {

            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView rv) {
                rv.addOnItemTouchListener(itemTouchListener);
                rv.addOnScrollListener(onStatScrollListener);
            }
        });
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new SyncedRecyclerStatScrollListener(adapter, rv));
        rv.setItemAnimator(new SalaryRecyclerItemAnimator(adapter));

        dialog.setCallback(new DialogObject.BottomDialogCallback() {

            @Override
            public void onTabSelected(int selectedPosition) {
                if (genericTabCallback != null) {
                    genericTabCallback.onTabSelected(selectedPosition);
                }
            }

            @Override
            public void onViewSelectionMade(int selectedPosition) {
                LinearLayout optimizeButton2 = bottomSheet.getTopRightButton2();
                int viewType = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
                int viewDrawableId = (viewType == 1 ? R.drawable.v95_icon_view_simple : (viewType == 0 ? R.drawable.v95_icon_view_bottom : (viewType == 2 ? R.drawable.v95_icon_view_quick : 0)));
                // Redraws the view-mode button's icon from the stored preference. The popup writes
                // that preference before it calls onViewSelectionMade.
                BottomDrawerHelper.populateSharedTopcontrolOutline(activity, optimizeButton2, String.format("%s","") , viewDrawableId, null, R.drawable.icon_chevron, null, 0, 0.2f, 70.0f );

                adapter.salaryView = selectedPosition;
                adapter.notifyDataSetChanged();
                if (genericTabCallback != null) {
                    genericTabCallback.onViewSelectionMade(selectedPosition);
                }
            }

            @Override
            public void onDismissCompleted() {

                PrefSingleton.getInstance().writePreferenceBool("cbConnectedToOptimizerExcludedTeams", dialog.isConnectedToMainTeamFilter());

                if (genericTabCallback != null) {
                    genericTabCallback.onDismissCompleted();
                }
            }

            // Rebuilds the visible player list. It runs after sorting, searching, filter changes,
            // clearing the banner and data updates.
            @Override
            public void onPlayerDatabaseUpdateSort() {
                if (genericTabCallback != null) {
                    genericTabCallback.onPlayerDatabaseUpdateSort();
                }

                try {
                    boolean showPastGames = PrefSingleton.getInstance().getPreferenceBool("cbShowExcludedPlayers", true);

                    SlateJson whichSlateToLoad = forLineup.getSlate();
                    List<SalaryInfo> updateData = sportPeriod.getSalaryListForSlateAndPos(whichSlateToLoad, requirement, showPastGames, bottomSheet.mSearchText, dialog.isConnectedToMainTeamFilter(), dialog.getWhitelistedTeams());

                    // countFiltered is the size before any filtering. The banner compares against
                    // it to show how many players were hidden.
                    int countFiltered = updateData != null ? updateData.size() : 0;
                    ArrayList<SalaryInfo> tempFiltered = new ArrayList<>();
                    // Applies the current filter into tempFiltered, then swaps it into updateData.
                    // If updateData is null, the exception is reported by the catch below.
                    sportPeriod.updateFilterOnAdapter(tempFiltered, dialog.getCurrentFilter(), sportPeriod.getSport(), false, updateData);
                    updateData.clear();
                    updateData.addAll(tempFiltered);

                    SalaryInfo[] entryPlayers = forLineup.getList();

                    // players already in the lineup are not offered again
                    if (entryPlayers != null) {
                        for (int i = 0; i < entryPlayers.length; i++) {
                            if (entryPlayers[i] != null) {
                                if (updateData.contains(entryPlayers[i])) {
                                    updateData.remove(entryPlayers[i]);
                                }
                            }
                        }
                    }

                    // For a multi-position slot narrowed to one position, drop players who do not
                    // match that single position.
                    if (isMultiPosition == true && bottomSheet.mStoreText != null) {
                        List<SalaryInfo> exclude = new ArrayList<>();
                        PositionRequirement checkPosition = new PositionRequirement();
                        checkPosition.populate(bottomSheet.mStoreText);
                        for (SalaryInfo i : updateData) {
                            if (checkPosition.doesPlayerMatchRequirement(i) == false) {
                                exclude.add(i);
                            }
                        }
                        if (exclude.size() > 0) {
                            updateData.removeAll(exclude);
                        }
                    }

                    // Locked players are never offered.
                    List<SalaryInfo> exclude = new ArrayList<>();
                    for (SalaryInfo i : updateData) {
                        if (i.getLocked() == true) {
                            exclude.add(i);
                        }
                    }
                    if (exclude.size() > 0) {
                        updateData.removeAll(exclude);
                    }

                    List<SalaryInfo> excludeOtherReasons = new ArrayList<>();
                    for (SalaryInfo i : updateData) {
                        if (dialog.isTeamExcluded(i.getPlayerTeamId())) {
                            excludeOtherReasons.add(i);
                        }
                    }
                    if (excludeOtherReasons.size() > 0) {
                        updateData.removeAll(excludeOtherReasons);
                    }

                    List<SalaryInfo> excludeOtherOtherReasons = new ArrayList<>();
                    // Only the first group filter is checked here. Any other groups are not
                    // applied at this step.
                    int count = (dialog.getCurrentFilter() != null ? dialog.getCurrentFilter().mGroupFilters.size() : 0);
                    FilterGroupSetJson checkGroup = (count > 0 ? dialog.getCurrentFilter().mGroupFilters.get(0) : null);
                    if (count > 0) {
                        for (SalaryInfo i : updateData) {
                            if (checkGroup.checkSalaryPasses(i, null, sportPeriod) == false) {
                                excludeOtherOtherReasons.add(i);
                            }
                        }
                    }
                    if (excludeOtherOtherReasons.size() > 0) {
                        updateData.removeAll(excludeOtherOtherReasons);
                    }

                    // The banner shows only when something was removed. For example, 40 players
                    // reduced to 31 reads "Showing 31 of 40 players", followed by the filter text
                    // and the excluded-team count.
                    if (updateData.size() < countFiltered) {
                        String text = "";
                        FilterOptionsJson filter = dialog.getCurrentFilter();
                        if (filter != null) {
                            text = filter.getDescription();
                        }
                        if (dialog.getExcludedTeams().size() > 0) {
                            // A leading ", " is added only when a filter description already
                            // exists, and "Team" becomes plural for any count other than 1.
                            text += String.format("%s %d Team%s Filtered", text.length() > 0 ? ", " : "", dialog.getExcludedTeams().size(), (dialog.getExcludedTeams().size() != 1 ? "s" : ""));
                        }
                        bottomSheet.setFilterBannerVisibility(true);
                        bottomSheet.setTopFilterText(String.format("Showing %d of %d players", updateData.size(), countFiltered), text, (text.length() > 0 ? "Tap to clear active filters" : ""));
                    }
                    else {
                        bottomSheet.setFilterBannerVisibility(false);
                        bottomSheet.setTopFilterText(null, null, null);
                    }
                    adapter.addCollection(updateData);
                    adapter.notifyDataSetChanged();

                    // A switch into or out of advanced sort changes the row layout, so the whole
                    // list is rebound. The stat lists of the rows already on screen are also
                    // re-sorted in place.
                    if (PlayerDatabase.getInstance().wasPlayerModeChanged() == true) {
                        boolean refreshAdapter = false;
                        if (PlayerDatabase.getInstance().getSortMode() != PlayerDatabase.getInstance().getPrevPlayerSortMode()) {
                            if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced || PlayerDatabase.getInstance().getPrevPlayerSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                                refreshAdapter = true;
                            }
                        }

                        if (refreshAdapter == true) {
                            adapter.notifyDataSetChanged();
                        }

                        int children = rv.getChildCount();
                        for(int i = 0 ; i < children; i++){
                            if (rv.getChildViewHolder(rv.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                                SalaryRecyclerAdapter.ViewHolderMain vh = (SalaryRecyclerAdapter.ViewHolderMain) rv.getChildViewHolder(rv.getChildAt(i));
                                vh.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                                vh.mStatAdapter.setItemsUpdated(vh.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
                            }
                        }
                    }

                    PlayerDatabase.PlayerSortMode currentSortMode = PlayerDatabase.getInstance().getSortMode();
                    String sortName = currentSortMode.getDescription();
                    // For advanced sort, the tab shows the selected mode's name and falls back to
                    // the sort mode's description when that name is null.
                    if (currentSortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                        PeriodMatchupDataJson mode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                        PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                        sortName = mode != null ? mode.Name : null;
                        if (sortName == null) {
                            sortName = currentSortMode.getDescription();
                        }
                    }
                    // The position tab shows the slot's name for multi-position slots and
                    // "Filters" otherwise. A narrowed position stored in mStoreText takes priority
                    // over both.
                    String positionFilter = (isMultiPosition ? "" + requirement.getPositionName() : "Filters");
                    if (bottomSheet.mStoreText != null && bottomSheet.mStoreText.length() > 0) {
                        positionFilter = bottomSheet.mStoreText;
                    }
                    bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, positionFilter, R.drawable.v95_icon_sort, "" + sortName, null, false);
                }
                catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onSearchStringProcessed(String please) {
                // Stores the search text, then triggers a resort that reads
                // bottomSheet.mSearchText.
                bottomSheet.mSearchText = please;
                dialog.onPDSortModeUpdated();
            }

            @Override
            public void onFilterBannerSelected() {
                // Clearing the banner resets the filter values and both team lists, then rebuilds
                // the list. This assumes a current filter is present.
                dialog.getCurrentFilter().resetFilterValues();
                dialog.getExcludedTeams().clear();
                dialog.getWhitelistedTeams().clear();
                onPlayerDatabaseUpdateSort();
            }

            @Override
            public void onBottomButtonSelected() {
                if (genericTabCallback != null) {
                    genericTabCallback.onBottomButtonSelected();
                }
            }

            @Override
            public void onFilterSelected(int selectedTab) {
                if (genericTabCallback != null) {
                    genericTabCallback.onFilterSelected(selectedTab);
                }
                // Tab 0 opens the sort options. Tab 1 opens a position picker with the whole slot
                // first, then each single position.
                if (selectedTab == 0) {
                    showSortOptions(activity, true, null);
                }
                else if (selectedTab == 1) {
                    List<PositionFilter> sortOptions = new ArrayList<>();
                    PositionFilter currentFilter = new PositionFilter();
                    currentFilter.mPositionName = requirement.getPositions();
                    currentFilter.mFilterText = requirement.getPositionName();
                    sortOptions.add(currentFilter);

                    for (String position : requirement.getPositionList()) {
                        PositionFilter filter = new PositionFilter();
                        filter.mFilterText = position;
                        filter.mPositionName = position;
                        if (bottomSheet.mStoreText != null && bottomSheet.mStoreText.equalsIgnoreCase(position)) {
                            // The picker preselects the single position already stored, if there
                            // is one; otherwise the whole slot stays selected.
                            currentFilter = filter;
                        }
                        sortOptions.add(filter);
                    }

                    showFilterOptions(activity, new PositionRecylcerAdapter.PositionChangedCallback() {
                        @Override
                        public void onPositionChanged(PositionFilter newSelection) {
                            String defaultPos = null;
                            // Choosing the whole multi-position entry clears the narrowing (null).
                            // A single position stores its text.
                            if (newSelection.isMultiPosition() == true) {
                                bottomSheet.mStoreText = defaultPos;
                            }
                            else {
                                bottomSheet.mStoreText = newSelection.mFilterText;
                            }

                            String positionFilter = ("" + newSelection.mFilterText);

                            PlayerDatabase.PlayerSortMode currentSortMode = PlayerDatabase.getInstance().getSortMode();
                            String sortName = currentSortMode.getDescription();
                            if (currentSortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                                PeriodMatchupDataJson mode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                                PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                                sortName = mode != null ? mode.Name : null;
                                if (sortName == null) {
                                    sortName = currentSortMode.getDescription();
                                }
                            }
                            bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, positionFilter, R.drawable.v95_icon_sort, "" + sortName, null, false);
                            // Triggers the rebuild so the new position narrowing is applied.
                            dialog.onPDSortModeUpdated();
                        }

                        @Override
                        public void onSelectedFiltersChanged(List<PositionFilter> newSelections) {
                        }
                    }, currentFilter, sortOptions, dialog.getCurrentFilter(), dialog);
                }
            }

            public void onPDUpdatePositionFilter() {
                if (genericTabCallback != null) {
                    genericTabCallback.onPDUpdatePositionFilter();
                }
            }

            public void onPDFiltersCleared() {
                if (genericTabCallback != null) {
                    genericTabCallback.onPDFiltersCleared();
                }
            }

            // New salary data also rebuilds this sheet's list, after it is forwarded.
            public void onPDSalaryDataUpdated() {
                if (genericTabCallback != null) {
                    genericTabCallback.onPDSalaryDataUpdated();
                }
                onPlayerDatabaseUpdateSort();
            }

            public void onPDNewsItemsUpdated(NavItemEnum mode) {
                if (genericTabCallback != null) {
                    genericTabCallback.onPDNewsItemsUpdated(mode);
                }
            }

            public void onPDSalaryListUpdated(List<SalaryInfo> updatedList) {
                if (genericTabCallback != null) {
                    genericTabCallback.onPDSalaryListUpdated(updatedList);
                }
            }

            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onBeginDeploy() {
                if (genericTabCallback != null) {
                    genericTabCallback.onBeginDeploy();
                }
                String positionFilter = (isMultiPosition ? "" + requirement.getPositionName() : "Filters");

                PlayerDatabase.PlayerSortMode currentSortMode = PlayerDatabase.getInstance().getSortMode();
                String sortName = currentSortMode.getDescription();
                if (currentSortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                    PeriodMatchupDataJson mode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                    PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                    sortName = mode != null ? mode.Name : null;
                    if (sortName == null) {
                        sortName = currentSortMode.getDescription();
                    }
                }

                bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, positionFilter, R.drawable.v95_icon_sort, "" + sortName, null, false);
            }

            @Override
            public void onFinishedDeploy() {
                if (genericTabCallback != null) {
                    genericTabCallback.onFinishedDeploy();
                }
                // Once the sheet is shown, the first list build runs and the spinner is hidden.
                dialog.onPDSortModeUpdated();
                loadingDialog.setVisibility(View.GONE);
            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

                if (genericTabCallback != null) {
                    genericTabCallback.onPlayerDatabaseUpdateSite();
                }
            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {
                if (genericTabCallback != null) {
                    genericTabCallback.onPlayerDatabaseUpdatePeriod();
                }
            }

            @Override
            public void onPlayerDatabaseUpdateSport() {
                if (genericTabCallback != null) {
                    genericTabCallback.onPlayerDatabaseUpdateSport();
                }
            }

            @Override
            public void onResetSelected() {
                if (genericTabCallback != null) {
                    genericTabCallback.onResetSelected();
                }
            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onFileLocationReceived(Uri mRecentPassageimageFileUri) {

            }
        });

        LinearLayout optimizeButton2 = bottomSheet.getTopRightButton2();
        int viewType = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
        int viewDrawableId = (viewType == 1 ? R.drawable.v95_icon_view_simple : (viewType == 0 ? R.drawable.v95_icon_view_bottom : (viewType == 2 ? R.drawable.v95_icon_view_quick : 0)));

        BottomDrawerHelper.populateSharedTopcontrolOutline(activity, optimizeButton2, String.format("%s","") , viewDrawableId, null, R.drawable.icon_chevron, null, 0, 0.2f, 70.0f );
        optimizeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(activity, optimizeButton2);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.viewselection_popup_menu, popup.getMenu());
                popup.setForceShowIcon(true);

                int lastViewSelection = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
                // Checks the entry that matches the stored view mode. The mode number is used
                // directly as the menu index.
                if (lastViewSelection >= 0 && popup.getMenu().getItem(lastViewSelection) != null) {
                    popup.getMenu().getItem(lastViewSelection).setChecked(true);
                }
                // In Props mode the third entry is hidden and the second is relabelled as Quick
                // View.
                popup.getMenu().getItem(2).setVisible(BottomDrawerHelper.getActiveMode() != NavItemEnum.Props);
                popup.getMenu().getItem(1).setTitle(BottomDrawerHelper.getActiveMode() != NavItemEnum.Props ? "Classic View" : "Quick View");
                popup.getMenu().getItem(1).setIcon(BottomDrawerHelper.getActiveMode() != NavItemEnum.Props ? R.drawable.v95_icon_view_simple : R.drawable.v95_icon_view_quick);

                UtilityHelper.ApplyDrawableColorFilterLoadedColor( activity.getColor(UtilityHelper.getColor3ResourceId(activity)), popup.getMenu().getItem(0).getIcon());
                UtilityHelper.ApplyDrawableColorFilterLoadedColor( activity.getColor(UtilityHelper.getColor3ResourceId(activity)), popup.getMenu().getItem(1).getIcon());
                UtilityHelper.ApplyDrawableColorFilterLoadedColor( activity.getColor(UtilityHelper.getColor3ResourceId(activity)), popup.getMenu().getItem(2).getIcon());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int setType = 0;
                        if (item.getItemId() == R.id.option_1) {
                            setType = 0;
                        }
                        else if (item.getItemId() == R.id.option_2) {
                            setType = 1;
                        }
                        else if (item.getItemId() == R.id.option_3) {
                            setType = 2;
                        }
                        // The default of -1 means a missing preference never equals setType, so
                        // the first choice is always saved.
                        int save = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", -1);
                        if (save != setType) {
                            PrefSingleton.getInstance().writePreferenceInt("salaryitemviewpopup", setType);
                            VibrationHelper.vibratePhone(activity);
                            String usingText = (setType == 1 ? "Classic View" : (setType == 0 ? "Advanced View" : (setType == 2 ? "Quick View" : "")));
                            if (usingText.length() > 0) {
                                UtilityHelper.showCustomToast(activity, String.format("%s", usingText));
                            }
                            // Runs the dialog's own handler, which updates the adapter and the
                            // button icon.
                            dialog.onViewSelectionMade(setType);
                        }
                        // Returning false leaves the click unconsumed, so the menu's normal
                        // handling still runs.
                        return false;
                    }

                });
                popup.show();
            }
        });

        bottomSheet.show();

    }


/*LINEUPS------------------------------------------------------------------------------------------*/

    public static void showLineupsSettings(final Activity activity, final List<LineupGenerateOption.OptionValue> filteredOptionTypes, final DialogObject.BottomDialogCallback bottomDialogCallback){
        try {
            final SportPeriod p = PlayerDatabase.getInstance().getSelectedPeriod();
            if (p == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }
            if (p.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }

            final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_linegen_options, 14);

            if (bottomSheet == null) return;

            DialogObject d = bottomSheet.getDialogObject();
            if (d != null) d.setTitle("Optimizer Settings");
            final View baseView = d.getBaseView();
            baseView.setBackgroundColor(UtilityHelper.getPrimaryColorFromTheme(activity));

            final RecyclerView recyclerViewOptions = baseView.findViewById(R.id.recyclerViewOptions);
            // The list fills the dialog height less 10 dp. The detail sheet subtracts 67 dp
            // because it also carries a section tab bar.
            int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(10, activity));
            ViewGroup.LayoutParams params = recyclerViewOptions.getLayoutParams();
            params.height = height;
            recyclerViewOptions.setLayoutParams(params);

            recyclerViewOptions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

            final LineupGenerateOptionAdapter salaryAdapter = new LineupGenerateOptionAdapter(activity, p, null, filteredOptionTypes);
            recyclerViewOptions.setAdapter(salaryAdapter);

            bottomSheet.tvTopResetButton.setVisibility(View.VISIBLE);
            bottomSheet.tvTopResetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    // Resets only the option types this sheet was opened with, so the reset
                    // matches the list shown by the adapter.
                    salaryAdapter.handleReset(filteredOptionTypes);
                    UtilityHelper.showCustomToast(activity, "Optimizer Settings Set to Default Values");
                }
            });

            salaryAdapter.setCallback(new LineupGenerateOptionAdapter.LineupGenerateOptionsCallback() {
                @Override
                public void onOptionsReset() {
                    // Waits 500 ms before scrolling back to the top so the reset list has time to
                    // rebind. Scrolling at once could target rows that are about to be replaced.
                    recyclerViewOptions.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewOptions.smoothScrollToPosition(0);
                        }
                    }, 500);
                }

                @Override
                public void goToOptionDetails(LineupGenerateOption option) {
                    // Opens the detail sheet with this adapter as its parent. The detail sheet
                    // refreshes this adapter when it is dismissed.
                    BottomDrawerHelper.showLineupsSettingsDetail(activity, salaryAdapter, option);
                }
            });

            d.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onViewSelectionMade(int idx) {

                }

                @Override
                public void onResetSelected() {
                    // Uses the same filtered reset as the top button, so both reset paths restore
                    // the same set of options.
                    salaryAdapter.handleReset(filteredOptionTypes);
                }

                @Override
                public void onBottomButtonSelected() {

                }

                @Override
                public void onTabSelected(int idx) {
                }

                @Override
                public void onFileLocationReceived(Uri uri) {

                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onFilterSelected(int idx) {

                }

                @Override
                public void onSearchStringProcessed(String searchString) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> infos) {

                }

                @Override
                public void onDismissCompleted() {
                    // Passes the dismissal on to the caller's callback. Without this the caller
                    // never learns that the settings sheet has closed.
                    bottomDialogCallback.onDismissCompleted();//make this callback fire
                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onBeginDeploy() {
                    // Refreshes the rows when the sheet begins to show, so values changed
                    // elsewhere, such as in the detail sheet, are on screen.
                    if (bottomSheet != null) {
                        salaryAdapter.notifyDataSetChanged();
                    }
                }
            });

            recyclerViewOptions.addItemDecoration(new HeaderItemDecoration(recyclerViewOptions, new StickyHeaderInterface() {

                @Override
                public int getHeaderPositionForItem(int itemPosition) {
                    int headerPosition = -1;
                    do {
                        if (this.isHeader(itemPosition)) {
                            headerPosition = itemPosition;
                            break;
                        }

                        itemPosition -= 1;
                    } while (itemPosition >= 0);

                    return headerPosition;
                }

                @Override
                public boolean isConsensusHeader(int position) {
                    return false;
                }

                @Override
                public boolean isHorseHeader(int position) {
                    return false;
                }

                @Override
                public int getHeaderLayout(int headerPosition) {
                    return R.layout.rv_row_header;
                }

                @Override
                public void bindHeaderData(View headerView, int headerPosition, boolean isPinned) {

                    LinearLayout llHeaderParent = headerView.findViewById(R.id.llHeaderParent);
                    llHeaderParent.setVisibility(View.VISIBLE);

                    TextView tvTitle = headerView.findViewById(R.id.tvtitle);
                    TextView tvInfo = headerView.findViewById(R.id.tvinfo);
                    SwitchCompat switchRaceAlert = headerView.findViewById(R.id.switchRaceAlert);
                    ImageView ivNotificationBell = headerView.findViewById(R.id.ivNotificationBell);
                    ImageView ivSortType = headerView.findViewById(R.id.ivSortType);
                    TextView tvSortType = headerView.findViewById(R.id.tvSortType);
                    LinearLayout llSort = headerView.findViewById(R.id.llSort);
                    LinearLayout llAlert = headerView.findViewById(R.id.llAlert);
                    LinearLayout llCalc = headerView.findViewById(R.id.llCalc);
                    FrameLayout flRight = headerView.findViewById(R.id.flRight);

                    tvTitle.setText(salaryAdapter.getOptionTitle(headerPosition));

                    // The shared header layout carries sort, alert, calc and switch controls. All
                    // of them are hidden so that a header shows only the option title.
                    switchRaceAlert.setVisibility(View.GONE);
                    ivNotificationBell.setVisibility(View.GONE);
                    tvSortType.setVisibility(View.GONE);
                    llAlert.setVisibility(View.GONE);
                    llSort.setVisibility(View.GONE);
                    llCalc.setVisibility(View.GONE);
                    flRight.setVisibility(View.GONE);

                    // A pinned header is drawn over list rows. It gets the floating background
                    // color so that rows scrolling beneath it do not show through.
                    llHeaderParent.setBackgroundColor(UtilityHelper.getBackgroundFloatingColorFromTheme(activity));
                }

                @Override
                public boolean isHeader(int itemPosition) {
                    // Header rows are the adapter rows whose view type is 4. The sticky decoration
                    // and getHeaderPositionForItem both rely on this test, so a change to the
                    // adapter's header view type has to be made here too.
                    return salaryAdapter.getItemViewType(itemPosition) == 4;
                }

                @Override
                public void infoClicked() {
                }

                @Override
                public void sortClicked() {

                }

                @Override
                public void calcClicked() {

                }

                @Override
                public boolean alertSwitch() {
                    return false;
                }

                @Override
                public boolean simpleModeSwitch() {
                    return false;
                }
            }));

            bottomSheet.show();
        } catch (Exception x) {

            UtilityHelper.report(x);
        }
    }

    /**
     * Opens a side sheet that lists the settings of one option. This sheet's adapter gets the
     * detailed option and no type filter, which is the opposite of the list sheet. It needs the
     * same period and slate as showLineupsSettings.
     */
    public static void showLineupsSettingsDetail(final Activity activity, final LineupGenerateOptionAdapter parentAdapter, LineupGenerateOption detailedOption){
        try {
            final SportPeriod p = PlayerDatabase.getInstance().getSelectedPeriod();
            if (p == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }
            if (p.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }

            final CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(activity, R.layout.dialog_linegen_options, 13);

            if (sideSheet == null) return;

            DialogObject d = sideSheet.getDialogObject();
            final View baseView = d.getBaseView();
            baseView.setBackgroundColor(UtilityHelper.getPrimaryColorFromTheme(activity));

            final RecyclerView recyclerViewOptions = baseView.findViewById(R.id.recyclerViewOptions);
            int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(67, activity));
            ViewGroup.LayoutParams params = recyclerViewOptions.getLayoutParams();
            params.height = height;
            recyclerViewOptions.setLayoutParams(params);

            recyclerViewOptions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

            final LineupGenerateOptionAdapter salaryAdapter = new LineupGenerateOptionAdapter(activity, p, detailedOption, null);
            recyclerViewOptions.setAdapter(salaryAdapter);

            salaryAdapter.setCallback(new LineupGenerateOptionAdapter.LineupGenerateOptionsCallback() {
                @Override
                public void onOptionsReset() {
                    recyclerViewOptions.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewOptions.smoothScrollToPosition(0);
                        }
                    }, 500);
                }

                @Override
                public void goToOptionDetails(LineupGenerateOption optionDetailBasedOnInput) {

                }
            });

            d.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onViewSelectionMade(int idx) {

                }

                @Override
                public void onResetSelected() {
                    // Calls the reset that takes no filter. It acts on this adapter, which holds
                    // only the detailed option.
                    salaryAdapter.handleReset();
                }

                @Override
                public void onBottomButtonSelected() {

                }

                @Override
                public void onTabSelected(int idx) {
                }

                @Override
                public void onFileLocationReceived(Uri uri) {

                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onFilterSelected(int idx) {

                }

                @Override
                public void onSearchStringProcessed(String searchString) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> infos) {

                }

                @Override
                public void onDismissCompleted() {
                    // Rebinds the parent list after the detail sheet closes, so edits made here
                    // show up in the summary rows.
                    parentAdapter.notifyDataSetChanged();
                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onBeginDeploy() {
                    if (sideSheet != null) {
                        // The tab bar with the close icon is set up on deploy, before the rows are
                        // refreshed. The list height above leaves room for this bar.
                        sideSheet.setupSectionTabs("Advanced Options", R.drawable.v95_icon_close, "", false, true, false, false);
                        salaryAdapter.notifyDataSetChanged();
                    }
                }
            });

            sideSheet.show();
        } catch (Exception x) {
            UtilityHelper.report(x);
        }
    }
    /**
     * Fills a shared top control with a label and optional left and right icons. A drawable takes
     * precedence over a resource id, and an id of 0 or less means no icon. If percentOfScreenWidth
     * is 0, the label wraps its content and gets 10 dp of right padding. Otherwise its width is
     * that fraction of the visible window width; for example, 0.25 of a 1080 px frame gives 270
     * px.
     */
    public static void populateSharedTopcontrol(Activity activity, LinearLayout llTopcontrol, String name, int leftImgId, Drawable leftImgDrawable, int rightImgId, Drawable rightDrawable, int colorId, float percentOfScreenWidth){
        TextView tvName = llTopcontrol.findViewById(R.id.tvName);
        ImageView ivLeft = llTopcontrol.findViewById(R.id.ivLeft);
        ImageView ivRight = llTopcontrol.findViewById(R.id.ivRight);

        Rect rectangle = new Rect();
        Window window = activity.getWindow();

        // Uses the visible display frame rather than the full display, so areas covered by system
        // bars are not counted.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int widthAccompanyingView = (int) (rectangle.width() * percentOfScreenWidth);
        boolean preserveLayout = percentOfScreenWidth == 0;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(preserveLayout ? LayoutParams.WRAP_CONTENT :  widthAccompanyingView, LayoutParams.MATCH_PARENT);
        tvName.setLayoutParams(params);
        int paddingDp = preserveLayout ? (int) UtilityHelper.convertDpToPixel(10, activity) : 0;
        int lpaddingDp = 0;
        if(leftImgDrawable != null) {
            ivLeft.setImageDrawable(leftImgDrawable);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        }else if (leftImgId > 0) {
            ivLeft.setImageResource(leftImgId);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else {
            ivLeft.setImageResource(0);
            ivLeft.setVisibility(View.GONE);
            // If there is no left icon, the label gets 12 dp of left padding so the text does not
            // touch the edge.
            lpaddingDp = (int) UtilityHelper.convertDpToPixel(12, activity);
        }
        if(rightDrawable != null){
            ivRight.setImageDrawable(rightDrawable);
        } else if (rightImgId > 0) {
            ivRight.setImageResource(rightImgId);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), ivRight);
        } else {
            ivRight.setImageResource(0);
            ivRight.setVisibility(View.GONE);
        }
        tvName.setPadding(lpaddingDp, 0, paddingDp, 0);
        tvName.setText(name);

        // A colorId of 0 or less keeps the current text color.
        if (colorId > 0) tvName.setTextColor(activity.getResources().getColor(colorId));
    }
    /**
     * Draws the outlined version of the top control. If fixedWidth is greater than 0, the label is
     * set to fixedWidth dp and the screen fraction is ignored. The inner background gets 5 dp
     * margins on the top, bottom and right. It gets horizontal padding only when there is text,
     * and a null or empty name hides the label entirely.
     */
    public static void populateSharedTopcontrolOutline(Activity activity, LinearLayout llTopcontrol, String name, int leftImgId, Drawable leftImgDrawable, int rightImgId, Drawable rightDrawable, int colorId, float percentOfScreenWidth, float fixedWidth){
        TextView tvName = llTopcontrol.findViewById(R.id.tvName);
        ImageView ivLeft = llTopcontrol.findViewById(R.id.ivLeft);
        ImageView ivRight = llTopcontrol.findViewById(R.id.ivRight);
        LinearLayout llInnerBackground = llTopcontrol.findViewById(R.id.llInnerBackground);
        llInnerBackground.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);

        Rect rectangle = new Rect();
        Window window = activity.getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int widthAccompanyingView = (int) (rectangle.width() * percentOfScreenWidth);

        if(fixedWidth > 0){
            widthAccompanyingView = (int) UtilityHelper.convertDpToPixel(fixedWidth, activity);
            // Forcing the fraction to 1 keeps the fixed width in use. Otherwise a fraction of 0
            // would turn preserveLayout back on and the label would wrap its content.
            percentOfScreenWidth = 1;
        }

        boolean preserveLayout = percentOfScreenWidth == 0;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(preserveLayout ? LayoutParams.WRAP_CONTENT : widthAccompanyingView, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        tvName.setLayoutParams(params);
        int paddingDp = (int) UtilityHelper.convertDpToPixel(5, activity);

        if(leftImgDrawable != null) {
            ivLeft.setImageDrawable(leftImgDrawable);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        }else if (leftImgId > 0) {
            ivLeft.setImageResource(leftImgId);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else {
            ivLeft.setImageResource(0);
            ivLeft.setVisibility(View.GONE);
        }
        if(rightDrawable != null){
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageDrawable(rightDrawable);
        } else if (rightImgId > 0) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(rightImgId);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), ivRight);
        } else {
            ivRight.setImageResource(0);
            ivRight.setVisibility(View.GONE);
        }
        // The paddings are cleared because the spacing now comes from the inner background's
        // margins and padding. Leftover padding would double the gaps.
        tvName.setPadding(0, 0, 0, 0);
        ivLeft.setPadding(0, 0, 0, 0);
        ivRight.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) ivLeft.getLayoutParams();
        LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) ivRight.getLayoutParams();
        LinearLayout.LayoutParams paramsInner = (LinearLayout.LayoutParams) llInnerBackground.getLayoutParams();

        // These margins are written into the layout params object that the view already holds.
        // They take effect on the next layout pass.
        paramsInner.topMargin = paddingDp;
        paramsInner.bottomMargin = paddingDp;
        paramsInner.rightMargin = paddingDp;
        boolean hasText = name != null && name.length() > 0;
        llInnerBackground.setPadding(hasText ? paddingDp : 0, 0, hasText ? paddingDp : 0, 0);

        if(!hasText) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(name);
        }

        if (colorId > 0) tvName.setTextColor(activity.getResources().getColor(colorId));
        tvName.setGravity(Gravity.CENTER);
    }

    /**
     * Same as the outlined control, but it also shows the toggle. When fixedWidth is used, 50 dp
     * is taken off the label width to leave room for the toggle; a fixedWidth of 150 gives a 100
     * dp label.
     */
    public static void populateSharedTopcontrolOutlineToggle(Activity activity, LinearLayout llTopcontrol, String name, int leftImgId, Drawable leftImgDrawable, int rightImgId, Drawable rightDrawable, int colorId, float percentOfScreenWidth, float fixedWidth){
        TextView tvName = llTopcontrol.findViewById(R.id.tvName);
        ImageView ivLeft = llTopcontrol.findViewById(R.id.ivLeft);
        ImageView ivRight = llTopcontrol.findViewById(R.id.ivRight);
        LinearLayout llInnerBackground = llTopcontrol.findViewById(R.id.llInnerBackground);
        llInnerBackground.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);
        androidx.appcompat.widget.SwitchCompat toggle = llTopcontrol.findViewById(R.id.toggle);
        toggle.setVisibility(View.VISIBLE);

        Rect rectangle = new Rect();
        Window window = activity.getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int widthAccompanyingView = (int) (rectangle.width() * percentOfScreenWidth);

        if(fixedWidth > 0){
            widthAccompanyingView = (int) UtilityHelper.convertDpToPixel(fixedWidth, activity);
            widthAccompanyingView -= (int) UtilityHelper.convertDpToPixel(50, activity);
            // Forcing the fraction to 1 stops preserveLayout from making the label wrap its
            // content after a fixed width has been applied.
            percentOfScreenWidth = 1;
        }

        boolean preserveLayout = percentOfScreenWidth == 0;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(preserveLayout ? LayoutParams.WRAP_CONTENT : widthAccompanyingView, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        tvName.setLayoutParams(params);
        int paddingDp = (int) UtilityHelper.convertDpToPixel(5, activity);

        if(leftImgDrawable != null) {
            ivLeft.setImageDrawable(leftImgDrawable);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        }else if (leftImgId > 0) {
            ivLeft.setImageResource(leftImgId);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else {
            ivLeft.setImageResource(0);
            ivLeft.setVisibility(View.GONE);
        }
        if(rightDrawable != null){
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageDrawable(rightDrawable);
        } else if (rightImgId > 0) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(rightImgId);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), ivRight);
        } else {
            ivRight.setImageResource(0);
            ivRight.setVisibility(View.GONE);
        }
        tvName.setPadding(0, 0, 0, 0);
        ivLeft.setPadding(0, 0, 0, 0);
        ivRight.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) ivLeft.getLayoutParams();
        LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) ivRight.getLayoutParams();
        LinearLayout.LayoutParams paramsInner = (LinearLayout.LayoutParams) llInnerBackground.getLayoutParams();

        paramsInner.topMargin = paddingDp;
        paramsInner.bottomMargin = paddingDp;
        paramsInner.rightMargin = paddingDp;
        // Null and empty names are both treated as no text. The label is hidden and the inner
        // background has no horizontal padding.
        boolean hasText = name != null && name.length() > 0;
        llInnerBackground.setPadding(hasText ? paddingDp : 0, 0, hasText ? paddingDp : 0, 0);

        if(!hasText) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(name);
        }

        if (colorId > 0) tvName.setTextColor(activity.getResources().getColor(colorId));
        tvName.setGravity(Gravity.CENTER);
    }



	/**
	 * Styles a top control outline as an icon-only button: the name and right icon are hidden, and
	 * only the left icon is shown inside the gray rounded outline.
	 */
	public static void populateSharedTopcontrolOutlineIconOnly(Activity activity, LinearLayout baseView, int imgLeft, int color, float width)
	{

		TextView tvName = baseView.findViewById(R.id.tvName);
		ImageView ivLeft = baseView.findViewById(R.id.ivLeft);
		ImageView ivRight = baseView.findViewById(R.id.ivRight);

		tvName.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);

		LinearLayout llInnerBackground = baseView.findViewById(R.id.llInnerBackground);
		llInnerBackground.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);

		// The visible display frame is read into rect, but nothing below uses it.
		Rect rect = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);

		// A negative width falls back to one pixel; zero means wrap content.
		int widthInt = width > 0 ? (int) UtilityHelper.convertDpToPixel(width, activity) : 1;
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(width == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : widthInt, ViewGroup.LayoutParams.MATCH_PARENT);
		llParams.gravity = Gravity.CENTER;
		ivLeft.setLayoutParams(llParams);

		final int MARGIN_SIZE = 5;
		final int PADDING_SIZE = 7;
		final int marginValue = (int) UtilityHelper.convertDpToPixel(MARGIN_SIZE, activity);
		final int paddingValue = (int) UtilityHelper.convertDpToPixel(PADDING_SIZE, activity);

		// A resource id of 0 or less hides the left icon. Passing 0 to setImageResource clears any
		// icon left from an earlier call on the same view.
		if(imgLeft>0)
		{
			ivLeft.setImageResource(imgLeft);
			ivLeft.setVisibility(View.VISIBLE);
		}
		else
		{
			ivLeft.setImageResource(0);
			ivLeft.setVisibility(View.GONE);
		}

		// Any nonzero color is taken as an already resolved color value and tints the outline,
		// with the icon turned white. Zero removes the tint and draws the icon in gray.
		if (color != 0) {
			UtilityHelper.ApplyBackgroundColorFilterLoadedColor(activity, color, llInnerBackground);
			UtilityHelper.ApplyColorFilter(activity, R.color.fscLineStar_white, ivLeft);

		}
		else
		{
			llInnerBackground.getBackground().clearColorFilter();
			UtilityHelper.ApplyColorFilter(activity, R.color.v95_gray5, ivLeft);
		}

		ivLeft.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);
		ivRight.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);

		// The cast requires llInnerBackground to sit inside a LinearLayout. The margins are
		// changed on the existing params object rather than on a new one.
		LinearLayout.LayoutParams marginLayoutParamsDropdown = (LinearLayout.LayoutParams)llInnerBackground.getLayoutParams();
		marginLayoutParamsDropdown.topMargin = marginValue ;
		marginLayoutParamsDropdown.bottomMargin = marginValue;
		marginLayoutParamsDropdown.rightMargin = marginValue;
		llInnerBackground.setPadding(0, 0, 0, 0);

		tvName.setGravity(Gravity.CENTER);
	}

	/**
	 * Styles a top control outline that shows a name, a subname and optional icons on both sides.
	 * width is used as a pixel value and is not converted from dp.
	 */
	public static void populateSharedTopcontrolIncrementOutline(Activity activity, LinearLayout baseView, String filterName, String subName, int imgLeft, int imgRight, int color,float percentOfScreenWidth, float width)
	{

		TextView tvName = baseView.findViewById(R.id.tvName);
		TextView tvName2 = baseView.findViewById(R.id.tvName2);
		ImageView ivLeft = baseView.findViewById(R.id.ivLeft);
		ImageView ivRight = baseView.findViewById(R.id.ivRight);
		LinearLayout llCenter = baseView.findViewById(R.id.llCenter);
		LinearLayout llInnerBackground = baseView.findViewById(R.id.llInnerBackground);
		llInnerBackground.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);

        int commonSideSize = (int) UtilityHelper.convertDpToPixel(30, activity);
		final int MARGIN_SIZE = 5;
		final int marginValue = (int) UtilityHelper.convertDpToPixel(MARGIN_SIZE, activity);
		// The center gets whatever width is left after two 30dp side slots and two 5dp margins.
		// For example, at density 2 a width of 400 gives 400 - 120 - 20 = 260 px.
		int centerWidth = (int)(width - (commonSideSize * 2) - (marginValue * 2));
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(centerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		llParams.gravity = Gravity.CENTER;
		llCenter.setLayoutParams(llParams);

		// As in the icon-only variant, an id of 0 or less clears the icon and hides it. Otherwise
		// the icon is tinted with the color 2 resource.
		if(imgLeft>0)
		{
			ivLeft.setImageResource(imgLeft);
			ivLeft.setVisibility(View.VISIBLE);
			UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity),ivLeft);
		}
		else
		{
			ivLeft.setImageResource(0);
			ivLeft.setVisibility(View.GONE);
		}

		if(imgRight>0) {
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageResource(imgRight);
			UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity),ivRight);
		}
		else {
			ivRight.setImageResource(0);
			ivRight.setVisibility(View.GONE);
		}
		ivLeft.setPadding(0,0,0,0);
		ivRight.setPadding(0,0,0,0);

		LinearLayout.LayoutParams marginLayoutParamsDropdown = (LinearLayout.LayoutParams)llInnerBackground.getLayoutParams();
		marginLayoutParamsDropdown.topMargin = marginValue ;
		marginLayoutParamsDropdown.bottomMargin = marginValue;
		marginLayoutParamsDropdown.rightMargin = marginValue;
		llInnerBackground.setPadding(0, 0, 0, 0);

		tvName.setVisibility(View.VISIBLE);
		tvName2.setVisibility(View.VISIBLE);
		tvName.setText(filterName);
		tvName2.setText(subName);
		tvName2.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

		// Here color is a color resource id, not a resolved color. A value of 0 or less leaves
		// tvName's current text color unchanged.
		if (color > 0) {
			tvName.setTextColor(activity.getResources().getColor(color));
		}

		tvName.setGravity(Gravity.CENTER);
	}

	/**
	 * Switches the action bar to the best ball layout. The period outline and the second button
	 * row are hidden, and the sport and selection buttons are sized and filled from the selected
	 * sport, site and contest.
	 */
	private static void updateBestBallTopUI(Activity activity){

		try {
			// This stays None when no period is selected.
			SportType periodSport = SportType.None;

			SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

			if (sportPeriod != null) {
				periodSport = sportPeriod.getSport();
			}

			SportType sportType = PlayerDatabase.getInstance().getSelectedSport();
			String buttonText = "";

			if (sportType != null) {
				buttonText = sportType.getAbbreviation() + " ";
			}

			LinearLayout llCustomActionBarBaseView = activity.findViewById(R.id.llCustomActionBarBaseView);
			// The bar's width is only known after layout. Before then getWidth returns 0, so the
			// widths below depend on this running after the bar has been measured.
			int totalWidth = llCustomActionBarBaseView.getWidth();
			LinearLayout llPeriodOutline = activity.findViewById(R.id.llPeriodOutline);
			LinearLayout llOutline = activity.findViewById(R.id.llOutline);
			LinearLayout llSportOutline = activity.findViewById(R.id.llSportOutline);
			llPeriodOutline.setVisibility(View.GONE);
			llOutline.setVisibility(View.VISIBLE);
			llSportOutline.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams llOutlineLayoutParams = (LinearLayout.LayoutParams) llOutline.getLayoutParams();
			LinearLayout.LayoutParams llSportOutlineLayoutParams = (LinearLayout.LayoutParams) llSportOutline.getLayoutParams();
			TextView tvSportSelection = activity.findViewById(R.id.tvSportSelection);
			TextView tvSelection = activity.findViewById(R.id.tvSelection);
			LinearLayout.LayoutParams linearParamSport = (LinearLayout.LayoutParams) tvSportSelection.getLayoutParams();

			LinearLayout.LayoutParams linearParam2 = (LinearLayout.LayoutParams) tvSelection.getLayoutParams();

			int threeDpToPixels = (int) UtilityHelper.convertDpToPixel(3, activity);
			int spaceMiddle = (int) UtilityHelper.convertDpToPixel(14, activity);
			int spaceLeft = (int) UtilityHelper.convertDpToPixel(20, activity);

			// The sport button takes a quarter of the bar, the selection button the rest.
			llSportOutlineLayoutParams.width = (int) (totalWidth * 0.25f) - threeDpToPixels;
			// Each side of the selection button gives up 3dp. For example, with totalWidth 1000
			// and 3dp = 9 px, the sport button gets 250 - 9 = 241 px and the selection button gets
			// 750 - 18 = 732 px.
			llOutlineLayoutParams.width = (int) (totalWidth * 0.75f) - threeDpToPixels - threeDpToPixels;

			linearParam2.setMargins(0, 0, spaceMiddle, 0);
			linearParamSport.setMargins(spaceLeft, 0, spaceMiddle, 0);

			llSportOutline.setLayoutParams(llSportOutlineLayoutParams);
			llOutline.setLayoutParams(llOutlineLayoutParams);

			LinearLayout llSecondRowTopButtons = activity.findViewById(R.id.llSecondRowTopButtons);
			llSecondRowTopButtons.setVisibility(View.GONE);

			FrameLayout flSportChevron = llSportOutline.findViewById(R.id.flSportChevron);
			FrameLayout flChevron = llOutline.findViewById(R.id.flChevron);
			FrameLayout flOutlineImage = llOutline.findViewById(R.id.flOutlineImage);

			flOutlineImage.setVisibility(View.GONE);
			flSportChevron.setVisibility(View.VISIBLE);
			flChevron.setVisibility(View.VISIBLE);
			ImageView ivSiteTopButton = activity.findViewById(R.id.ivSiteTopButton);
			ImageView ivSite2 = activity.findViewById(R.id.ivSite2);
			LinearLayout llSportSelection = activity.findViewById(R.id.llSportSelection);
			ImageView ivSport = llSportSelection.findViewById(R.id.ivSport);

			// Only these three views are checked for null. A missing view looked up earlier
			// throws, and the exception is reported by the catch below.
			if (tvSelection != null && ivSiteTopButton != null && ivSite2 != null) {

				BestBallContest bc = PlayerDatabase.getInstance().getSelectedBestBallContest();
				DailySiteEnum site = PlayerDatabase.getInstance().getBestBallSite();

				SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
				ivSiteTopButton.setImageResource(site.getSiteLogo());
				ivSiteTopButton.setVisibility(View.GONE);

				ivSite2.setVisibility(View.GONE);

				// When no period is selected, the calendar keeps the current time.
				Calendar selectedPeriodStartCalendar = Calendar.getInstance();

				int selectedPeriodStartDayYearInt = selectedPeriodStartCalendar.get(Calendar.YEAR);

				if (sportPeriod != null)
				selectedPeriodStartCalendar.setTime(sportPeriod.getStartDate());

				int dateStartDayYearInt = selectedPeriodStartCalendar.get(Calendar.YEAR);

				// Without a selected contest, the selection text ends up empty.
				if (bc != null) {
					ViewHelper.appendSpannable(activity.getResources(), stringBuilder, bc.Name, UtilityHelper.getColor2ResourceId(activity));
				}

				ivSport.clearColorFilter();
				// The sport icon shows the site logo. Its color filter is cleared first so a tint
				// from an earlier sport does not carry over.
				ivSport.setImageResource(site.getSiteLogo());
				tvSportSelection.setText(buttonText);
				tvSelection.setText("");
				tvSelection.setText(stringBuilder);
			}

		}
		catch (Exception ex) {
			UtilityHelper.report(ex);
		}
	}



    static {
        activeMode = NavItemEnum.Projections;
    }

    public static void updateTopUI(Activity activityIn, SportPeriod sportPeriodIn, SportType selectedSport) {

        // Any exception in this update is reported and the rest is skipped, so views set before
        // the failure keep their new values.
        try {

            // Best Ball has its own top bar and skips everything below.
            if (getActiveMode() == NavItemEnum.BestBall) {
                updateBestBallTopUI(activityIn);
                return;
            }

            String sportDesc = "";

            SportType sportType = SportType.None;
            if (sportPeriodIn != null) {
                sportType = sportPeriodIn.getSport();
            }

            if (selectedSport != null) {
                sportDesc = selectedSport.getAbbreviation() + " ";
            }

            if (getActiveMode() == NavItemEnum.Props) {
                activityIn.setTitle("" + getActiveMode().getShortDesc());
            } else {
                activityIn.setTitle(sportDesc + " " + getActiveMode().getShortDesc());
            }

            LinearLayout llCustomActionBarBaseView = (LinearLayout) activityIn.findViewById(R.id.llCustomActionBarBaseView);

            // Nascar and Golf count as non-slate sports. For them the selection outline takes the
            // room the period box would use, and the period box and top-right button are hidden.
            boolean isSlateSport = (sportType != SportType.Nascar && sportType != SportType.Golf);
            // Despite its name, this flag is true in every mode except Props. Each later branch on
            // it therefore runs for the non-Props modes.
            boolean isPropsMode = (getActiveMode() != NavItemEnum.Props);

            // Set fixed widths for period and sport selection
            // Set this given the screen width
            int screenWidth = llCustomActionBarBaseView.getWidth();

            LinearLayout llPeriodOutline = (LinearLayout) activityIn.findViewById(R.id.llPeriodOutline);
            LinearLayout llOutline = (LinearLayout) activityIn.findViewById(R.id.llOutline);
            LinearLayout llSportOutline = (LinearLayout) activityIn.findViewById(R.id.llSportOutline);

            LinearLayout.LayoutParams paramsLlOutline = (LinearLayout.LayoutParams) llOutline.getLayoutParams();
            LinearLayout.LayoutParams paramsLlSportOutline = (LinearLayout.LayoutParams) llSportOutline.getLayoutParams();
            LinearLayout.LayoutParams paramsLlPeriodOutline = (LinearLayout.LayoutParams) llPeriodOutline.getLayoutParams();

            TextView tvSportSelection = (TextView) activityIn.findViewById(R.id.tvSportSelection);
            TextView tvSelection = (TextView) activityIn.findViewById(R.id.tvSelection);
            TextView tvPeriodSelection = (TextView) activityIn.findViewById(R.id.tvPeriodSelection);

            LinearLayout.LayoutParams paramsTvSportSelection = (LinearLayout.LayoutParams) tvSportSelection.getLayoutParams();
            LinearLayout.LayoutParams paramsTvSelection = (LinearLayout.LayoutParams) tvSelection.getLayoutParams();
            LinearLayout.LayoutParams paramsTvPeriodSelection = (LinearLayout.LayoutParams) tvPeriodSelection.getLayoutParams();

            int marginOutline = (int) UtilityHelper.convertDpToPixel(3, activityIn);
            int marginRightPeriod = (int) UtilityHelper.convertDpToPixel(14, activityIn);
            int marginLeftSport = (int) UtilityHelper.convertDpToPixel(20, activityIn);

            if (isPropsMode) {

                // Worked example: a screen width of 1080 px with a 3 dp margin that converts to 6
                // px. Sport gets 270-6=264, the outline gets 540-12=528 (or 810-12=798 for
                // non-slate sports), and period matches sport at 264.
                paramsLlSportOutline.width = ((int) ((float) screenWidth * .25f) - marginOutline);
                if (isSlateSport) {
                    paramsLlOutline.width = ((int) ((float) screenWidth * .50f) - (marginOutline * 2));
                } else {

                    paramsLlOutline.width = ((int) ((float) screenWidth * .75f) - (marginOutline * 2));

                }
                paramsLlPeriodOutline.width = paramsLlSportOutline.width;

                paramsTvSelection.setMargins(0, 0, marginRightPeriod, 0);

            } else {

                paramsLlSportOutline.width = ((int) ((float) screenWidth * .25f) - marginOutline);
                if (isSlateSport) {
                    paramsLlOutline.width = ((int) ((float) screenWidth * .50f) - (marginOutline * 2));
                } else {

                    paramsLlOutline.width = ((int) ((float) screenWidth * .75f) - (marginOutline * 2));

                }
                paramsLlPeriodOutline.width = paramsLlSportOutline.width;

                paramsTvSelection.setMargins(marginLeftSport, 0, marginRightPeriod, 0);

            }
            paramsTvSportSelection.setMargins(marginLeftSport, 0, marginRightPeriod, 0);
            paramsTvPeriodSelection.setMargins(0, 0, marginRightPeriod, 0);

            llSportOutline.setLayoutParams(paramsLlSportOutline);
            llPeriodOutline.setLayoutParams(paramsLlPeriodOutline);
            llOutline.setLayoutParams(paramsLlOutline);

            LinearLayout llSecondRowTopButtons = (LinearLayout) activityIn.findViewById(R.id.llSecondRowTopButtons);
            // The second row is visible only when the active mode is Props, because the flag is
            // inverted and Props is never Chat.
            llSecondRowTopButtons.setVisibility((getActiveMode() != NavItemEnum.Chat && !isPropsMode) ? View.VISIBLE : View.GONE);

            LinearLayout llTopLeftButton = (LinearLayout) activityIn.findViewById(R.id.llTopLeftButton);
            LinearLayout llTopRightButton = (LinearLayout) activityIn.findViewById(R.id.llTopRightButton);

            llTopLeftButton.setVisibility((getActiveMode() == NavItemEnum.Props) ? View.GONE : View.VISIBLE);

            TextView tvSlateSelection = (TextView) llTopLeftButton.findViewById(R.id.tvSlateSelection);
            TextView tvGameSelection = (TextView) llTopRightButton.findViewById(R.id.tvGameSelection);

            llTopRightButton.setVisibility((isSlateSport) ? View.VISIBLE : View.GONE);
            llPeriodOutline.setVisibility((isSlateSport) ? View.VISIBLE : View.GONE);

            FrameLayout flSportChevron = (FrameLayout) llSportOutline.findViewById(R.id.flSportChevron);
            FrameLayout flChevron = (FrameLayout) llOutline.findViewById(R.id.flChevron);
            FrameLayout flPeriodChevron = (FrameLayout) llPeriodOutline.findViewById(R.id.flPeriodChevron);

            FrameLayout flOutlineImage = (FrameLayout) llOutline.findViewById(R.id.flOutlineImage);

            // The outline image shows only in Props mode.
            if (isPropsMode) {
                flOutlineImage.setVisibility(View.GONE);
            } else {
                flOutlineImage.setVisibility(View.VISIBLE);
            }

            flSportChevron.setVisibility(View.VISIBLE);
            flChevron.setVisibility(View.VISIBLE);
            flPeriodChevron.setVisibility(View.VISIBLE);

            ImageView ivSiteTopButton = (ImageView) activityIn.findViewById(R.id.ivSiteTopButton);
            ImageView ivSite = (ImageView) activityIn.findViewById(R.id.ivSite2);

            LinearLayout llSportSelection = (LinearLayout) activityIn.findViewById(R.id.llSportSelection);
            ImageView ivSport = (ImageView) llSportSelection.findViewById(R.id.ivSport);

            // Edit selection title, only when all views are present
            if (tvSelection != null && ivSiteTopButton != null && ivSite != null) {
                DailySiteEnum siteEnum = DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId());

                String selectionString = siteEnum.getLongDesc();
                SlateJson slate = null;

                String slateString = "";

                String periodString = "";

                SpannableStringBuilder spn = new SpannableStringBuilder();

                String selectionGamesString = "";

                if (getActiveMode() == NavItemEnum.Props) {

                    ivSite.setImageResource(selectedSport.getImageResourceId());
                    ivSite.setVisibility(View.VISIBLE);

                    if (sportPeriodIn != null) {
                        selectionString = sportPeriodIn.getActiveSportBookName();
                    } else {
                        selectionString = "";
                    }

                    if (sportPeriodIn != null) {
                        ViewHelper.populateBookImage(sportPeriodIn.getActiveSportBookImage(), ivSite);
                    }

                    // Action bar title
                    {
                        selectionGamesString = "";
                        slateString = "";

                        activityIn.setTitle("" + getActiveMode().getShortDesc());

                        // A period starting in the current year shows its shortened name; any
                        // other year shows the full name. With no period, the calendar stays at
                        // now, so the years match.
                        Calendar slateFullGamesDate = Calendar.getInstance();
                        int currentYear = slateFullGamesDate.get(Calendar.YEAR);
                        // Set correct start date
                        if (sportPeriodIn != null) {
                            slateFullGamesDate.setTime(sportPeriodIn.getStartDate());
                        }
                        int slateStartYear = slateFullGamesDate.get(Calendar.YEAR);

                        // If the slate is this year
                        if (currentYear == slateStartYear) {
                            if (sportPeriodIn != null && sportPeriodIn.getShortenedName() != null) {
                                periodString = sportPeriodIn.getShortenedName();
                                slate = sportPeriodIn.getSelectedSlate();
                            } else {
                                periodString = "";
                            }
                        } else {

                            if (sportPeriodIn != null && sportPeriodIn.getName() != null) {
                                periodString = sportPeriodIn.getName();
                                slate = sportPeriodIn.getSelectedSlate();
                            } else {
                                periodString = "";
                            }
                        }

                        ivSport.setImageResource(sportType.getImageResourceId());
                        UtilityHelper.ApplyColorFilter(activityIn, UtilityHelper.getColor3ResourceId(activityIn), ivSport);

                    }

                } else {

                    if (isPropsMode) {
                        ivSiteTopButton.setImageResource(siteEnum.getSiteLogo());
                        ivSiteTopButton.setVisibility(View.GONE);

                        ivSite.setVisibility(View.GONE);

                        Calendar slateFullGamesDate = Calendar.getInstance();
                        int currentYear = slateFullGamesDate.get(Calendar.YEAR);
                        // Set correct start date
                        if (sportPeriodIn != null) {
                            slateFullGamesDate.setTime(sportPeriodIn.getStartDate());
                        }
                        int slateStartYear = slateFullGamesDate.get(Calendar.YEAR);

                        // If the slate is this year
                        if (currentYear == slateStartYear) {
                            if (sportPeriodIn != null && sportPeriodIn.getShortenedName() != null) {
                                {
                                    ViewHelper.appendSpannable(activityIn.getResources(), spn, sportPeriodIn.getShortenedName(), UtilityHelper.getColor2ResourceId(activityIn));
                                }
                                selectionString = "" + sportPeriodIn.getShortenedName();
                                slate = sportPeriodIn.getSelectedSlate();

                            } else {
                                selectionString = "";
                            }
                        } else {

                            if (sportPeriodIn != null && sportPeriodIn.getName() != null) {
                                {
                                    ViewHelper.appendSpannable(activityIn.getResources(), spn, sportPeriodIn.getName(), UtilityHelper.getColor2ResourceId(activityIn));
                                }
                                selectionString = "" + sportPeriodIn.getName();
                                slate = sportPeriodIn.getSelectedSlate();

                            } else {
                                selectionString = "";
                            }
                        }

                        // Both branches append the same separator, so it is added whenever the
                        // selection text is non-empty and never when it is empty.
                        if (slate != null && slate.mSlateName != null) {
                            if (selectionString.length() > 10) {
                                selectionString += " \u2022 ";
                            } else if (selectionString.length() > 0) {
                                selectionString += " \u2022 ";
                            }

                            {
                                // The styled text always gets the separator before the slate name,
                                // even when no period name was appended before it.
                                ViewHelper.appendSpannable(activityIn.getResources(), spn, " \u2022 ", UtilityHelper.getColor2ResourceId(activityIn));
                                ViewHelper.appendSpannable(activityIn.getResources(), spn, slate.mSlateName, UtilityHelper.getAccentColorResourceId(activityIn));
                            }

                            selectionString += slate.mSlateName;

                            slateString = "" + slate.mSlateName;
                        } else {
                            slateString = "";
                        }

                        ivSport.clearColorFilter();

                        ivSport.setImageResource(siteEnum.getSiteLogo());

                        // Games count
                        if (slate != null) {
                            // This gives "1 Game" for a count of one and "N Games" otherwise, e.g.
                            // "3 Games".
                            selectionGamesString = String.format("%d Game%s", slate.mGamesCount, slate.mGamesCount == 1 ? "" : "s");
                        } else {
                            selectionGamesString = "";
                        }

                        // The period selection shows the games count here
                        periodString = selectionGamesString;

                    } else {
                        ivSiteTopButton.setImageResource(siteEnum.getSiteLogo());
                        ivSiteTopButton.setVisibility(View.VISIBLE);

                        ivSite.setVisibility(View.GONE);

                        Calendar slateFullGamesDate = Calendar.getInstance();
                        int currentYear = slateFullGamesDate.get(Calendar.YEAR);
                        // Set correct start date
                        if (sportPeriodIn != null) {
                            slateFullGamesDate.setTime(sportPeriodIn.getStartDate());
                        }
                        int slateStartYear = slateFullGamesDate.get(Calendar.YEAR);

                        String mPeriod = "";
                        // If the slate is this year
                        if (currentYear == slateStartYear) {
                            if (sportPeriodIn != null && sportPeriodIn.getShortenedName() != null) {
                                mPeriod = "" + sportPeriodIn.getShortenedName();
                                slate = sportPeriodIn.getSelectedSlate();
                                periodString = sportPeriodIn.getShortenedName();

                            } else {
                                mPeriod = "";
                                periodString = "";
                            }
                        } else {

                            if (sportPeriodIn != null && sportPeriodIn.getName() != null) {
                                mPeriod = "" + sportPeriodIn.getName();
                                slate = sportPeriodIn.getSelectedSlate();
                                periodString = sportPeriodIn.getName();

                            } else {
                                mPeriod = "";
                                periodString = "";
                            }
                        }

                        if (slate != null && slate.mSlateName != null) {
                            if (mPeriod.length() > 10) {
                                mPeriod += " \u2022 ";
                            } else if (mPeriod.length() > 0) {
                                mPeriod += " \u2022 ";
                            }

                            mPeriod += slate.mSlateName;

                            slateString = "" + slate.mSlateName;
                        } else {
                            slateString = "";
                        }

                        if (slate != null && slate.getSlateSlartTimeText() != null) {
                            if (mPeriod.length() > 0) {
                                slateString += " ";
                            }

                            slateString += slate.getSlateSlartTimeText();
                        }

                        ivSport.setImageResource(sportType.getImageResourceId());

                        selectionGamesString = "";
                    }

                }

                // A selected slate's game count replaces whatever the mode branches set.
                if (slate != null) {
                    selectionGamesString = String.format("%d Game%s", slate.mGamesCount, slate.mGamesCount == 1 ? "" : "s");
                }

                // In Props, the period's own game count wins over the slate count, and "- Games"
                // is shown when there is no period.
                if (getActiveMode() == NavItemEnum.Props) {

                    if (sportPeriodIn != null) {
                        selectionGamesString = String.format("%d Game%s", sportPeriodIn.getGamesCount(), sportPeriodIn.getGamesCount() == 1 ? "" : "s");
                    } else {
                        selectionGamesString = String.format("- Games");
                    }

                }

                tvPeriodSelection.setText(periodString);
                tvSportSelection.setText(sportDesc);

                tvSelection.setText(selectionString);
                // For non-Props modes the plain text is replaced by the coloured spannable built
                // above.
                if (isPropsMode) {
                    tvSelection.setText(spn);
                }

                tvSlateSelection.setText(slateString);
                tvGameSelection.setText(selectionGamesString);

            }

            // In Props the left button always reads "My Picks", set after and overriding the slate
            // text.
            if (activeMode == NavItemEnum.Props) {

                tvSlateSelection.setText("My Picks");
            }

        } catch (Exception e) {

            UtilityHelper.report(e);

        }

    }

    /**
     * Views are made INVISIBLE rather than GONE so the bar keeps its layout space, and outline
     * backgrounds are cleared with resource 0. A null activity or a missing view is skipped.
     */
    public static void hideTopUI(Activity activityIn) {

        if (activityIn == null) {
            return;
        }

        try {

            LinearLayout llSelection = (LinearLayout) activityIn.findViewById(R.id.llSelection);
            if (llSelection != null) {
                llSelection.setVisibility(View.INVISIBLE);
            }

            LinearLayout llOutline = (LinearLayout) activityIn.findViewById(R.id.llOutline);
            if (llOutline != null) {
                llOutline.setBackgroundResource(0);
            }
            LinearLayout llSportOutline = (LinearLayout) activityIn.findViewById(R.id.llSportOutline);
            if (llSportOutline != null) {
                llSportOutline.setBackgroundResource(0);
            }

            LinearLayout llSportSelection = (LinearLayout) activityIn.findViewById(R.id.llSportSelection);
            if (llSportSelection != null) {
                llSportSelection.setVisibility(View.INVISIBLE);
            }

            LinearLayout llPeriodOutline = (LinearLayout) activityIn.findViewById(R.id.llPeriodOutline);
            if (llPeriodOutline != null) {
                llPeriodOutline.setBackgroundResource(0);
            }

            LinearLayout llPeriodSelection = (LinearLayout) activityIn.findViewById(R.id.llPeriodSelection);

            if (llPeriodSelection != null) {
                llPeriodSelection.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {

            UtilityHelper.report(e);

        }

    }

    /**
     * The category bar shows only in Props mode and needs a non-null base view and period.
     * mContext must be an Activity because of the casts below.
     */
    public static void updatePropCategoryList(Context mContext, View mBaseView, SportPropBetTypeJson posFilter, PropCategoryRecylcerAdapter posAdapter, SportPeriod mActivePeriod, int activeId) {

        if (mBaseView == null) {
            return;
        }

        RecyclerView rvCategories = (RecyclerView) mBaseView.findViewById(R.id.rvCategories);
        LinearLayout llCategories = (LinearLayout) mBaseView.findViewById(R.id.layoutCategories);

        // Unlike in updateTopUI, this flag is true only in Props.
        boolean isPropsMode = (getActiveMode() == NavItemEnum.Props);

        // Only shown in props mode
        boolean shouldHide = !isPropsMode;

        if (!shouldHide) {
            llCategories.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
            rvCategories.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        } else {
            return;
        }

        List<SportPropBetTypeJson> activeCategories = new ArrayList<>();

        if (mActivePeriod == null) {
            return;
        }

        activeCategories = mActivePeriod.getPropCategories();

        // A single category is cleared so the zero-count check below hides the bar rather than
        // showing one lone chip.
        if (activeCategories.size() == 1) {
            {
                activeCategories.clear();
            }
        }

        posAdapter.setItems(activeCategories, mActivePeriod);
        posAdapter.setSelectedFilter(activeId);

        // The visible display frame excludes system bars, so element sizes fit the usable width.
        Rect mRect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(mRect);

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.copyFrom(((Activity) mContext).getWindow().getAttributes());

        if (activeCategories.size() > 0) {
            // This reserves 10 dp plus 2 dp per item. Example at 2 px/dp with 4 categories:
            // 20+16=36 px, so (1080-36)/4=261 px each.
            int divvy = (int) UtilityHelper.convertDpToPixel(10, mContext) + (int) UtilityHelper.convertDpToPixel((activeCategories.size() * 2), mContext);
            int singleElementSize = (mRect.width() - divvy) / activeCategories.size();

            posAdapter.setAllVisibleAtOnce(false);
            posAdapter.setSingleElementSize(singleElementSize);

        }
        posAdapter.notifyDataSetChanged();
        // An empty adapter hides the whole category row even though it was made visible above.
        if (posAdapter.getItemCount() == 0) {
            llCategories.setVisibility(View.GONE);
        }
    }

    /**
     * categories must be non-null. When it holds one item, the caller's own list is cleared in
     * place. mContext must be an Activity.
     */
    public static void updateMenuCategoryList(List<NavigationItem> categories, Context mContext, View mBaseView, NavItemCategoryRecylcerAdapter posAdapter) {

        RecyclerView rvCategories = (RecyclerView) mBaseView.findViewById(R.id.rvCategories2);
        LinearLayout llCategories = (LinearLayout) mBaseView.findViewById(R.id.layoutCategories2);

        // Hidden in props mode
        boolean shouldHide = (getActiveMode() == NavItemEnum.Props);

        if (!shouldHide) {
            llCategories.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
            rvCategories.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        } else {
            return;
        }

        List<NavigationItem> activeCategories = new ArrayList<>();

        activeCategories = categories;

        if (activeCategories.size() == 1) {
            {
                activeCategories.clear();
            }
        }

        posAdapter.setItems(activeCategories);

        Rect mRect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(mRect);

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.copyFrom(((Activity) mContext).getWindow().getAttributes());

        if (activeCategories.size() > 0) {
            // This uses the same sizing as the prop category bar: 10 dp plus 2 dp per item, split
            // evenly over the visible width.
            int divvy = (int) UtilityHelper.convertDpToPixel(10, mContext) + (int) UtilityHelper.convertDpToPixel((activeCategories.size() * 2), mContext);
            int singleElementSize = (mRect.width() - divvy) / activeCategories.size();

            posAdapter.setAllVisibleAtOnce(false);
            posAdapter.setSingleElementSize(singleElementSize);

        }
        posAdapter.notifyDataSetChanged();
        if (posAdapter.getItemCount() == 0) {
            llCategories.setVisibility(View.GONE);
        }
    }

    /**
     * Existing listeners are cleared first so repeated calls do not stack duplicate callbacks.
     * Tags 0, 1 and 2 let the shared listener tell the buttons apart and match the toggleMode
     * values used in updateTopRightButton.
     */
    public static void updateTopRightButtonListeners(Context mContext, View mBaseView, String description, MaterialButton.OnCheckedChangeListener mListener) {

        if (mBaseView == null || mContext == null) {
            return;
        }

        LinearLayout llRightButton = (LinearLayout) mBaseView.findViewById(R.id.llRightButton);

        LinearLayout llAdvancedView = (LinearLayout) mBaseView.findViewById(R.id.toggleAdvancedGroup);
        MaterialButton pointsProjAdvancedButtonOne = llAdvancedView.findViewById(R.id.advancedButtonOne);
        MaterialButton pointsProjAdvancedButtonTwo = llAdvancedView.findViewById(R.id.advancedButtonTwo);
        MaterialButton pointsProjAdvancedButtonThree = llAdvancedView.findViewById(R.id.advancedButtonThree);

        pointsProjAdvancedButtonOne.clearOnCheckedChangeListeners();
        pointsProjAdvancedButtonOne.setTag(0);
        pointsProjAdvancedButtonOne.addOnCheckedChangeListener(mListener);

        pointsProjAdvancedButtonTwo.clearOnCheckedChangeListeners();
        pointsProjAdvancedButtonTwo.setTag(1);
        pointsProjAdvancedButtonTwo.addOnCheckedChangeListener(mListener);

        pointsProjAdvancedButtonThree.clearOnCheckedChangeListeners();
        pointsProjAdvancedButtonThree.setTag(2);
        pointsProjAdvancedButtonThree.addOnCheckedChangeListener(mListener);

        String defaultDesc = "";
        // A null description shows a placeholder instead of empty text.
        if (description == null) {
            defaultDesc = "Last Updated ..";
        } else {
            defaultDesc = description;
        }

        populateSharedTopcontrol((Activity) mContext, llRightButton, defaultDesc, 0, null, 0, null, 0, 0f);

    }

    public static void updateTopRightButton(Context mContext, View mBaseView, String description, int toggleMode) {

        if (mBaseView == null || mContext == null) {
            return;
        }

        LinearLayout llAdvancedView = (LinearLayout) mBaseView.findViewById(R.id.toggleAdvancedGroup);
        llAdvancedView.setVisibility(View.VISIBLE);

        MaterialButton pointsProjAdvancedButtonOne = llAdvancedView.findViewById(R.id.advancedButtonOne);
        MaterialButton pointsProjAdvancedButtonTwo = llAdvancedView.findViewById(R.id.advancedButtonTwo);
        MaterialButton pointsProjAdvancedButtonThree = llAdvancedView.findViewById(R.id.advancedButtonThree);

        // Exactly one button is checked for toggleMode 0 to 2; any other value leaves all three
        // unchecked.
        pointsProjAdvancedButtonOne.setChecked(toggleMode == 0);
        pointsProjAdvancedButtonOne.setTag(0);
        pointsProjAdvancedButtonTwo.setChecked(toggleMode == 1);
        pointsProjAdvancedButtonTwo.setTag(1);
        pointsProjAdvancedButtonThree.setChecked(toggleMode == 2);
        pointsProjAdvancedButtonThree.setTag(2);

        // Props offers only the first two toggle options.
        if (getActiveMode() == NavItemEnum.Props) {
            pointsProjAdvancedButtonThree.setVisibility(View.GONE);
        } else {
            pointsProjAdvancedButtonThree.setVisibility(View.VISIBLE);
        }

    }

    public static void updateSearchToggle(Context mContext, View mBaseView, boolean value, CompoundButton.OnCheckedChangeListener listener) {

        if (mBaseView == null || mContext == null) {
            return;
        }

        SwitchCompat toggleSearch = null;

        toggleSearch = mBaseView.findViewById(R.id.toggleSearch);

        // The listener is detached while the state is set, so the programmatic change does not
        // fire it; it is attached again afterwards.
        toggleSearch.setOnCheckedChangeListener(null);

        toggleSearch.setChecked(value);
        toggleSearch.setOnCheckedChangeListener(listener);

    }

    public static void updateSearchToggle2(Context mContext, View mBaseView, boolean value, CompoundButton.OnCheckedChangeListener listener) {

        if (mBaseView == null || mContext == null) {
            return;
        }

        SwitchCompat toggleSearch = mBaseView.findViewById(R.id.toggleSearch2);

        // This follows the same detach, set, reattach order as updateSearchToggle, for the second
        // switch.
        toggleSearch.setOnCheckedChangeListener(null);

        toggleSearch.setChecked(value);

        toggleSearch.setOnCheckedChangeListener(listener);

    }

    public static void hideTopButtons(Context mContext, View mBaseView) {

        if (mBaseView == null || mContext == null) {
            return;
        }

        LinearLayout llSortButton = (LinearLayout) mBaseView.findViewById(R.id.llSortButton);
        LinearLayout llFilterButton = (LinearLayout) mBaseView.findViewById(R.id.llFilterButton);

        // GONE removes the sort and filter buttons from the layout entirely rather than just
        // hiding them.
        llSortButton.setVisibility(View.GONE);
        llFilterButton.setVisibility(View.GONE);

    }


    public static void showPropFilterOptions(final Activity activity) {
        // Any exception during setup is reported at the bottom of this method, and in that case
        // the sheet is never shown.
        try {
            final SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
            // A period and a slate are both required. The range rows read their bounds from the
            // period, and the tier list comes from the slate.
            if (sp == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }
            SlateJson slate = sp.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }
            final CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(
                    activity,
                    R.layout.drawer_dialog_filters_overview,
                    50);
            // The helper can return null. In that case nothing is shown and no listeners are
            // attached.
            if (sideSheet == null) {
                return;
            }
            final DialogObject dialog = sideSheet.getDialogObject();
            final View rootView = dialog.getBaseView();

            final LinearLayout llNormalFilters = (LinearLayout)rootView.findViewById(R.id.llNormalFilters);
            final LinearLayout llCompoundFilters = (LinearLayout)rootView.findViewById(R.id.llCompoundFilters);

            final ScrollView svNormalFilters = (ScrollView)rootView.findViewById(R.id.svNormalFilters);

            // The sheet opens on the Normal tab, so the compound list starts hidden, matching tab
            // index 0 in the highlight call below.
            llCompoundFilters.setVisibility(View.GONE);

            LinearLayout llSortTabs = (LinearLayout)rootView.findViewById(R.id.llSortTabs);

            llSortTabs.setVisibility(View.VISIBLE);
            LinearLayout simpleTab = (LinearLayout)rootView.findViewById(R.id.llSimpleTab);
            LinearLayout advancedTab = (LinearLayout)rootView.findViewById(R.id.llAdvancedTab);

            TextView tvName1 = (TextView)simpleTab.findViewById(R.id.tvName);
            TextView tvName2 = (TextView)advancedTab.findViewById(R.id.tvName);
            View vHighlight1 = (View)simpleTab.findViewById(R.id.vHighlight);
            View vHighlight2 = (View)advancedTab.findViewById(R.id.vHighlight);

            tvName1.setText("Normal");
            tvName2.setText("Compound");

            final int whiteColor = activity.getColor(R.color.fscLineStar_white);
            final int grayColor = activity.getColor(R.color.v95_gray3);

            // Index 0 highlights the first tab and greys the second. The null arguments cover the
            // unused third and fourth tab slots.
            handleTabHightlight(0, whiteColor, grayColor,
                    vHighlight1, vHighlight2, null, null,
                    tvName1, tvName2, null, null);

            simpleTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    // Switching tabs toggles both the row container and its scroll view. Hiding
                    // only one of them would leave an empty scroll area or orphaned rows.
                    llNormalFilters.setVisibility(View.VISIBLE);
                    svNormalFilters.setVisibility(View.VISIBLE);
                    llCompoundFilters.setVisibility(View.GONE);
                    handleTabHightlight(0, whiteColor, grayColor,
                            vHighlight1, vHighlight2, null, null,
                            tvName1, tvName2, null, null);
                }
            });

            advancedTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    llNormalFilters.setVisibility(View.GONE);
                    svNormalFilters.setVisibility(View.GONE);
                    llCompoundFilters.setVisibility(View.VISIBLE);
                    handleTabHightlight(1, whiteColor, grayColor,
                            vHighlight1, vHighlight2, null, null,
                            tvName1, tvName2, null, null);
                }
            });

            // The generic filter layout is reused for props. Rows that have no prop meaning are
            // hidden here, and the four prop rows are forced visible.
            LinearLayout itemSort = (LinearLayout)rootView.findViewById(R.id.itemSort);
            itemSort.setVisibility(View.GONE);

            //filter scroll controller
            LinearLayout itemPos = (LinearLayout)rootView.findViewById(R.id.itemPos);      //position

            LinearLayout itemLast5 = (LinearLayout)rootView.findViewById(R.id.itemTeam);   //last 5
            LinearLayout itemLast10 = (LinearLayout)rootView.findViewById(R.id.itemSalary);//last 10
            LinearLayout itemSeason = (LinearLayout)rootView.findViewById(R.id.itemProj);  //season

            LinearLayout itemConsensus = (LinearLayout)rootView.findViewById(R.id.itemProp1);
            itemConsensus.setVisibility(View.VISIBLE);
            LinearLayout itemEdge = (LinearLayout)rootView.findViewById(R.id.itemProp2);
            itemEdge.setVisibility(View.VISIBLE);
            LinearLayout itemEdgePct = (LinearLayout)rootView.findViewById(R.id.itemProp3);
            itemEdgePct.setVisibility(View.VISIBLE);
            LinearLayout itemBestLine = (LinearLayout)rootView.findViewById(R.id.itemProp4);
            itemBestLine.setVisibility(View.VISIBLE);

            LinearLayout itemAdjOnly = (LinearLayout)rootView.findViewById(R.id.itemAdjOnly);  //completed props
            LinearLayout itemInjured = (LinearLayout)rootView.findViewById(R.id.itemInjured);  //locked props

            LinearLayout itemAdv = (LinearLayout)rootView.findViewById(R.id.itemAdv);
            itemAdv.setVisibility(View.GONE);
            LinearLayout itemCustom = (LinearLayout)rootView.findViewById(R.id.itemCustom);
            itemCustom.setVisibility(View.VISIBLE);

            LinearLayout itemCompoundFilter = (LinearLayout)rootView.findViewById(R.id.itemCompoundFilter);
            itemCompoundFilter.setVisibility(View.GONE);

            //position selector
            RecyclerView rvPositions = (RecyclerView)itemPos.findViewById(R.id.rvBottom);
            rvPositions.setVisibility(View.VISIBLE);
            // The adapter starts with no items. The real position or tier list is supplied in
            // onBeginDeploy, onResetSelected and onPDSalaryListUpdated.
            final PositionRecylcerAdapter itemPosAdapter = new PositionRecylcerAdapter(null, activity);
            LinearLayoutManager llm = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            rvPositions.setLayoutManager(llm);
            rvPositions.setAdapter(itemPosAdapter);
            itemPosAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter newFilter) {
                    VibrationHelper.vibratePhone(activity);
                    String filterText = "All";
                    if (newFilter != null && newFilter.getFilterText() != null) {
                        filterText = newFilter.getFilterText();
                    }

                    PlayerDatabase.getInstance().setPropPositionFilter(newFilter);
                    configurePropSideItem(itemPos, true, false, "Position", "", filterText, false, activity, false, 1);

                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> newPosFilters) {

                }
            }, PlayerDatabase.getInstance().getPropPositionFilter());

            final FilterGroupSetAdapter filterAdapter = new FilterGroupSetAdapter();
            filterAdapter.setIsProps();

            // Loads the version-2 saved filter for the period's sport. It holds every compound
            // group the user has created and is written back after each create, import, edit or
            // delete.
            FilterOptionsJson tmpFilter = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, sp.getSport());
            // Kept in a final variable so every listener and callback below works on the same
            // instance that is later passed to save().
            final FilterOptionsJson parentFilter = tmpFilter;

            // This callback drives the whole Normal tab. onBeginDeploy, onResetSelected and
            // onPDSalaryListUpdated each recompute every row label from the current PlayerDatabase
            // limits, so a row always reflects the stored state.
            final DialogObject.BottomDialogCallback callback = new DialogObject.BottomDialogCallback() {
                @Override
                public void onBeginDeploy() {
                    // Refreshes the header so the button label picks up the current prop count.
                    if (sideSheet == null) return;
                    sideSheet.setupSectionTabs("Filter", R.drawable.v95_icon_close,
                            String.format("Show %d Props", currentViewPlayerCount),
                            true, true, true, false);

                    // Each range row follows the same rule. A bound counts as set only when the
                    // user value is strictly inside the period's range: max below the period max,
                    // or min above the period min.
                    int minValue = sp.getMinBestLine();
                    int maxValue = sp.getMaxBestLine();

                    // Example with a period range of 0 to 100: user 20..100 gives "20 - 100", user
                    // 0..60 gives "Up to 60", user 20..60 gives "20 - 60", and user 0..100 gives
                    // "0 - 100".
                    boolean hasMax = PlayerDatabase.getInstance().getPropBestLineFilterMax() < maxValue;
                    boolean hasMin = PlayerDatabase.getInstance().getPropBestLineFilterMin() > minValue;

                    // When only the max is set, the text omits the lower end. When only the min is
                    // set, the period max is shown as the upper end.
                    String itemText = "";
                    if (hasMax && hasMin) {
                        itemText = String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(),
                                PlayerDatabase.getInstance().getPropBestLineFilterMax());
                    } else if (hasMax) {
                        itemText = String.format("Up to %d", PlayerDatabase.getInstance().getPropBestLineFilterMax());
                    } else if (hasMin) {
                        itemText = String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(), maxValue);
                    } else {
                        itemText = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinEdgePct();
                    maxValue = sp.getMaxEdgePct();

                    hasMax = PlayerDatabase.getInstance().getPropEdgePctFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropEdgePctFilterMin() > minValue;

                    // Edge Pct, Season, Last 5 and Last 10 use "%%" so the numbers render with a
                    // percent sign, e.g. "20% - 60%". Best Line, Edge and Consensus are shown
                    // without one.
                    String itemMinMaxEdgePct = "";
                    if (hasMax && hasMin) {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(),
                                PlayerDatabase.getInstance().getPropEdgePctFilterMax());
                    } else if (hasMax) {
                        itemMinMaxEdgePct = String.format("Up to %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMax());
                    } else if (hasMin) {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(), maxValue);
                    } else {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", minValue, maxValue);
                    }
                    minValue = sp.getMinEdge();
                    maxValue = sp.getMaxEdge();

                    hasMax = PlayerDatabase.getInstance().getPropEdgeFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropEdgeFilterMin() > minValue;

                    String itemMinMaxEdge = "";
                    if (hasMax && hasMin) {
                        itemMinMaxEdge = String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(),
                                PlayerDatabase.getInstance().getPropEdgeFilterMax());
                    } else if (hasMax) {
                        itemMinMaxEdge = String.format("Up to %d", PlayerDatabase.getInstance().getPropEdgeFilterMax());
                    } else if (hasMin) {
                        itemMinMaxEdge = String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(), maxValue);
                    } else {
                        itemMinMaxEdge = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinConsensus();
                    maxValue = sp.getMaxConsensus();
                    hasMax = PlayerDatabase.getInstance().getPropConsensusFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropConsensusFilterMin() > minValue;

                    String itemMinMaxCons = "";
                    if (hasMax && hasMin) {
                        itemMinMaxCons = String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(),
                                PlayerDatabase.getInstance().getPropConsensusFilterMax());
                    } else if (hasMax) {
                        itemMinMaxCons = String.format("Up to %d", PlayerDatabase.getInstance().getPropConsensusFilterMax());
                    } else if (hasMin) {
                        itemMinMaxCons = String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(), maxValue);
                    } else {
                        itemMinMaxCons = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinSeason();
                    maxValue = sp.getMaxSeason();
                    hasMax = PlayerDatabase.getInstance().getPropSeasonFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropSeasonFilterMin() > minValue;

                    String itemMinMaxSeason = "";
                    if (hasMax && hasMin) {
                        itemMinMaxSeason = String.format("%d%% - %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMin(),
                                PlayerDatabase.getInstance().getPropSeasonFilterMax());
                    } else if (hasMax) {
                        itemMinMaxSeason = String.format("Up to %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMax());
                    } else if (hasMin) {
                        itemMinMaxSeason = String.format("%d%% - %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMin(), maxValue);
                    } else {
                        itemMinMaxSeason = String.format("%d%% - %d%%", minValue, maxValue);
                    }

                    minValue = sp.getMinLast5();
                    maxValue = sp.getMaxLast5();
                    hasMax = PlayerDatabase.getInstance().getLast5FilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getLast5FilterMin() > minValue;

                    String itemMinMaxLast5 = "";
                    if (hasMax && hasMin) {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(),
                                PlayerDatabase.getInstance().getLast5FilterMax());
                    } else if (hasMax) {
                        itemMinMaxLast5 = String.format("Up to %d%%", PlayerDatabase.getInstance().getLast5FilterMax());
                    } else if (hasMin) {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(), maxValue);
                    } else {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", minValue, maxValue);
                    }

                    minValue = sp.getMinLast10();
                    maxValue = sp.getMaxLast10();
                    hasMax = PlayerDatabase.getInstance().getLast10FilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getLast10FilterMin() > minValue;

                    String itemMinMaxLast10 = "";
                    if (hasMax && hasMin) {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(),
                                PlayerDatabase.getInstance().getLast10FilterMax());
                    } else if (hasMax) {
                        itemMinMaxLast10 = String.format("Up to %d%%", PlayerDatabase.getInstance().getLast10FilterMax());
                    } else if (hasMin) {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(), maxValue);
                    } else {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", minValue, maxValue);
                    }

                    // The same stored position filter is used for the row label here and for the
                    // adapter selection further down, so the two stay consistent.
                    PositionFilter posFilter = PlayerDatabase.getInstance().getPropPositionFilter();
                    String filterText = "All";
                    if (posFilter != null && posFilter.getFilterText() != null) {
                        filterText = posFilter.getFilterText();
                    }

                    // The trailing number passed to each row differs per row, from 1 to 9. Keep
                    // each row's number unchanged if rows are added or reordered.
                    configurePropSideItem(itemPos, true, false, "Position", "", filterText, false, activity, false, 1);
                    configurePropSideItem(itemLast5, true, false, "Last 5", "Over/Under success rate for last 5 games.", itemMinMaxLast5, false, activity, false, 2);
                    configurePropSideItem(itemLast10, true, false, "Last 10", "Over/Under success rate for last 10 games.", itemMinMaxLast10, false, activity, false, 3);
                    configurePropSideItem(itemSeason, true, false, "Season", "Over/Under success rate for current season.", itemMinMaxSeason, false, activity, false, 4);
                    configurePropSideItem(itemConsensus, true, false, "Consensus", "Consensus odds between supported SportBooks", itemMinMaxCons, false, activity, false, 5);
                    configurePropSideItem(itemEdge, true, false, "Edge Diff", "Value difference between our projection and line", itemMinMaxEdge, false, activity, false, 6);
                    configurePropSideItem(itemEdgePct, true, false, "Edge Diff Pct", "Percent difference between our projection and line", itemMinMaxEdgePct, false, activity, false, 7);
                    configurePropSideItem(itemBestLine, true, false, "Best Line", "The best odds between supported SportBooks", itemText, false, activity, false, 8);
                    configureSideItem(itemAdjOnly, false, true, "Show Completed Props", "", false, true);

                    // The toggle starts from the saved preference, defaulting to off. Each change
                    // writes both the preference and the PlayerDatabase flag so that the next open
                    // and the current list agree.
                    boolean showClosedPropsInitialValue = PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false);

                    CompoundButton.OnCheckedChangeListener checkedChangeClosed = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    // The listener is attached again on every rebuild, together with the stored
                    // initial value.
                    addSwitchListenerToSideItem(itemAdjOnly, checkedChangeClosed, showClosedPropsInitialValue);

                    // "Show Locked Props" follows the same pattern as completed props, using its
                    // own preference key and the other PlayerDatabase toggle.
                    boolean showLockedPropsInitialValue = PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false);

                    configureSideItem(itemInjured, false, true, "Show Locked Props", "", false, true);

                    CompoundButton.OnCheckedChangeListener checkedChangeLocked = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(itemInjured, checkedChangeLocked, showLockedPropsInitialValue);

                    configurePropSideItem(itemCustom, true, false, "Advanced Stat Filter", "", "", false, activity, false, 9);

                    //setup position filters
                    List<PositionFilter> positionFilters = new ArrayList<>();

                    SportType sport = SportType.None;

                    if (sp != null) {
                        sport = sp.getSport();
                    }
                    // In tiered mode the position row lists "ALL" and then one entry per tier,
                    // instead of the sport's positions. For example, salaries with tiers 1, 3 and
                    // 2 give ALL, T1, T2, T3.
                    if (slate != null && slate.getIsTieredMode()) {
                        PositionFilter tempFilter = new PositionFilter();
                        tempFilter.mPositionName = "ALL";
                        tempFilter.mFilterText = "ALL";
                        positionFilters.add(tempFilter);
                        // Starting at 1 means at least T1 is offered, even when the salary list is
                        // empty or every tier is below 1.
                        int maxTier = 1;
                        for (SalaryInfo si : sp.getSalaryListForSlate(slate, true)) {
                            maxTier = Math.max(si.getTier(), maxTier);
                        }
                        for (int x = 1; x <= maxTier; x++) {
                            PositionFilter tierFilter = new PositionFilter();
                            tierFilter.mPositionName = String.format("T%d", x);
                            tierFilter.mFilterText = tierFilter.mPositionName;
                            positionFilters.add(tierFilter);
                        }
                    } else {
                        // Outside tiered mode, the sport description supplies the list directly.
                        // It replaces the empty list created above.
                        positionFilters = sp.getSportDescription().getPositionFilters();
                    }

                    // If no position filter has been stored, the first entry becomes the
                    // selection. An empty list leaves nothing selected.
                    PositionFilter defaultPos = null;
                    if (positionFilters.size() > 0) defaultPos = positionFilters.get(0);
                    itemPosAdapter.setItems(positionFilters);
                    itemPosAdapter.setSelectedFilter(posFilter != null ? posFilter : defaultPos);
                    itemPosAdapter.notifyDataSetChanged();

                    // Loads the compound groups from the saved parent filter, so the Compound tab
                    // matches what is persisted.
                    filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                }

                @Override
                public void onResetSelected() {
                    VibrationHelper.vibratePhone(activity);
                    PlayerDatabase.getInstance().clearPropFilters();

                    int minValue = sp.getMinBestLine();
                    int maxValue = sp.getMaxBestLine();

                    boolean hasMax = PlayerDatabase.getInstance().getPropBestLineFilterMax() < maxValue;
                    boolean hasMin = PlayerDatabase.getInstance().getPropBestLineFilterMin() > minValue;

                    String itemText = "";
                    if (hasMax && hasMin) {
                        itemText = String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(),
                                PlayerDatabase.getInstance().getPropBestLineFilterMax());
                    } else if (hasMax) {
                        itemText = String.format("Up to %d", PlayerDatabase.getInstance().getPropBestLineFilterMax());
                    } else if (hasMin) {
                        itemText = String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(), maxValue);
                    } else {
                        itemText = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinEdgePct();
                    maxValue = sp.getMaxEdgePct();

                    hasMax = PlayerDatabase.getInstance().getPropEdgePctFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropEdgePctFilterMin() > minValue;

                    String itemMinMaxEdgePct = "";
                    if (hasMax && hasMin) {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(),
                                PlayerDatabase.getInstance().getPropEdgePctFilterMax());
                    } else if (hasMax) {
                        itemMinMaxEdgePct = String.format("Up to %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMax());
                    } else if (hasMin) {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(), maxValue);
                    } else {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", minValue, maxValue);
                    }
                    minValue = sp.getMinEdge();
                    maxValue = sp.getMaxEdge();

                    hasMax = PlayerDatabase.getInstance().getPropEdgeFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropEdgeFilterMin() > minValue;

                    String itemMinMaxEdge = "";
                    if (hasMax && hasMin) {
                        itemMinMaxEdge = String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(),
                                PlayerDatabase.getInstance().getPropEdgeFilterMax());
                    } else if (hasMax) {
                        itemMinMaxEdge = String.format("Up to %d", PlayerDatabase.getInstance().getPropEdgeFilterMax());
                    } else if (hasMin) {
                        itemMinMaxEdge = String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(), maxValue);
                    } else {
                        itemMinMaxEdge = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinConsensus();
                    maxValue = sp.getMaxConsensus();
                    hasMax = PlayerDatabase.getInstance().getPropConsensusFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropConsensusFilterMin() > minValue;

                    String itemMinMaxCons = "";
                    if (hasMax && hasMin) {
                        itemMinMaxCons = String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(),
                                PlayerDatabase.getInstance().getPropConsensusFilterMax());
                    } else if (hasMax) {
                        itemMinMaxCons = String.format("Up to %d", PlayerDatabase.getInstance().getPropConsensusFilterMax());
                    } else if (hasMin) {
                        itemMinMaxCons = String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(), maxValue);
                    } else {
                        itemMinMaxCons = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinSeason();
                    maxValue = sp.getMaxSeason();
                    hasMax = PlayerDatabase.getInstance().getPropSeasonFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropSeasonFilterMin() > minValue;

                    String itemMinMaxSeason = "";
                    if (hasMax && hasMin) {
                        itemMinMaxSeason = String.format("%d%% - %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMin(),
                                PlayerDatabase.getInstance().getPropSeasonFilterMax());
                    } else if (hasMax) {
                        itemMinMaxSeason = String.format("Up to %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMax());
                    } else if (hasMin) {
                        itemMinMaxSeason = String.format("%d%% - %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMin(), maxValue);
                    } else {
                        itemMinMaxSeason = String.format("%d%% - %d%%", minValue, maxValue);
                    }

                    minValue = sp.getMinLast5();
                    maxValue = sp.getMaxLast5();
                    hasMax = PlayerDatabase.getInstance().getLast5FilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getLast5FilterMin() > minValue;

                    String itemMinMaxLast5 = "";
                    if (hasMax && hasMin) {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(),
                                PlayerDatabase.getInstance().getLast5FilterMax());
                    } else if (hasMax) {
                        itemMinMaxLast5 = String.format("Up to %d%%", PlayerDatabase.getInstance().getLast5FilterMax());
                    } else if (hasMin) {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(), maxValue);
                    } else {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", minValue, maxValue);
                    }

                    minValue = sp.getMinLast10();
                    maxValue = sp.getMaxLast10();
                    hasMax = PlayerDatabase.getInstance().getLast10FilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getLast10FilterMin() > minValue;

                    String itemMinMaxLast10 = "";
                    if (hasMax && hasMin) {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(),
                                PlayerDatabase.getInstance().getLast10FilterMax());
                    } else if (hasMax) {
                        itemMinMaxLast10 = String.format("Up to %d%%", PlayerDatabase.getInstance().getLast10FilterMax());
                    } else if (hasMin) {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(), maxValue);
                    } else {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", minValue, maxValue);
                    }

                    PositionFilter posFilter = PlayerDatabase.getInstance().getPropPositionFilter();
                    String filterText = "All";
                    if (posFilter != null && posFilter.getFilterText() != null) {
                        filterText = posFilter.getFilterText();
                    }

                    configurePropSideItem(itemPos, true, false, "Position", "", filterText, false, activity, false, 1);
                    configurePropSideItem(itemLast5, true, false, "Last 5", "Over/Under success rate for last 5 games.", itemMinMaxLast5, false, activity, false, 2);
                    configurePropSideItem(itemLast10, true, false, "Last 10", "Over/Under success rate for last 10 games.", itemMinMaxLast10, false, activity, false, 3);
                    configurePropSideItem(itemSeason, true, false, "Season", "Over/Under success rate for current season.", itemMinMaxSeason, false, activity, false, 4);
                    configurePropSideItem(itemConsensus, true, false, "Consensus", "Consensus odds between supported SportBooks", itemMinMaxCons, false, activity, false, 5);
                    configurePropSideItem(itemEdge, true, false, "Edge Diff", "Value difference between our projection and line", itemMinMaxEdge, false, activity, false, 6);
                    configurePropSideItem(itemEdgePct, true, false, "Edge Diff Pct", "Percent difference between our projection and line", itemMinMaxEdgePct, false, activity, false, 7);
                    configurePropSideItem(itemBestLine, true, false, "Best Line", "The best odds between supported SportBooks", itemText, false, activity, false, 8);
                    configureSideItem(itemAdjOnly, false, true, "Show Completed Props", "", false, true);

                    boolean showClosedPropsInitialValue = PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false);

                    CompoundButton.OnCheckedChangeListener checkedChangeClosed = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(itemAdjOnly, checkedChangeClosed, showClosedPropsInitialValue);

                    boolean showLockedPropsInitialValue = PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false);

                    configureSideItem(itemInjured, false, true, "Show Locked Props", "", false, true);

                    CompoundButton.OnCheckedChangeListener checkedChangeLocked = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(itemInjured, checkedChangeLocked, showLockedPropsInitialValue);

                    //setup position filters
                    List<PositionFilter> positionFilters = new ArrayList<>();

                    SportType sport = SportType.None;

                    if (sp != null) {
                        sport = sp.getSport();
                    }
                    if (slate != null && slate.getIsTieredMode()) {
                        PositionFilter tempFilter = new PositionFilter();
                        tempFilter.mPositionName = "ALL";
                        tempFilter.mFilterText = "ALL";
                        positionFilters.add(tempFilter);
                        int maxTier = 1;
                        for (SalaryInfo si : sp.getSalaryListForSlate(slate, true)) {
                            maxTier = Math.max(si.getTier(), maxTier);
                        }
                        for (int x = 1; x <= maxTier; x++) {
                            PositionFilter tierFilter = new PositionFilter();
                            tierFilter.mPositionName = String.format("T%d", x);
                            tierFilter.mFilterText = tierFilter.mPositionName;
                            positionFilters.add(tierFilter);
                        }
                    } else {
                        positionFilters = sp.getSportDescription().getPositionFilters();
                    }

                    PositionFilter defaultPos = null;
                    if (positionFilters.size() > 0) defaultPos = positionFilters.get(0);
                    itemPosAdapter.setItems(positionFilters);
                    itemPosAdapter.setSelectedFilter(posFilter != null ? posFilter : defaultPos);
                    itemPosAdapter.notifyDataSetChanged();

                    filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum activeNavItem) {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> newSalaries) {
                    sideSheet.setupSectionTabs("Filter", R.drawable.v95_icon_close,
                            String.format("Show %d Props", currentViewPlayerCount),
                            true, true, true, false);

                    int minValue = sp.getMinBestLine();
                    int maxValue = sp.getMaxBestLine();

                    boolean hasMax = PlayerDatabase.getInstance().getPropBestLineFilterMax() < maxValue;
                    boolean hasMin = PlayerDatabase.getInstance().getPropBestLineFilterMin() > minValue;

                    String itemText = "";
                    if (hasMax && hasMin) {
                        itemText = String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(),
                                PlayerDatabase.getInstance().getPropBestLineFilterMax());
                    } else if (hasMax) {
                        itemText = String.format("Up to %d", PlayerDatabase.getInstance().getPropBestLineFilterMax());
                    } else if (hasMin) {
                        itemText = String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(), maxValue);
                    } else {
                        itemText = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinEdgePct();
                    maxValue = sp.getMaxEdgePct();

                    hasMax = PlayerDatabase.getInstance().getPropEdgePctFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropEdgePctFilterMin() > minValue;

                    String itemMinMaxEdgePct = "";
                    if (hasMax && hasMin) {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(),
                                PlayerDatabase.getInstance().getPropEdgePctFilterMax());
                    } else if (hasMax) {
                        itemMinMaxEdgePct = String.format("Up to %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMax());
                    } else if (hasMin) {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(), maxValue);
                    } else {
                        itemMinMaxEdgePct = String.format("%d%% - %d%%", minValue, maxValue);
                    }
                    minValue = sp.getMinEdge();
                    maxValue = sp.getMaxEdge();

                    hasMax = PlayerDatabase.getInstance().getPropEdgeFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropEdgeFilterMin() > minValue;

                    String itemMinMaxEdge = "";
                    if (hasMax && hasMin) {
                        itemMinMaxEdge = String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(),
                                PlayerDatabase.getInstance().getPropEdgeFilterMax());
                    } else if (hasMax) {
                        itemMinMaxEdge = String.format("Up to %d", PlayerDatabase.getInstance().getPropEdgeFilterMax());
                    } else if (hasMin) {
                        itemMinMaxEdge = String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(), maxValue);
                    } else {
                        itemMinMaxEdge = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinConsensus();
                    maxValue = sp.getMaxConsensus();
                    hasMax = PlayerDatabase.getInstance().getPropConsensusFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropConsensusFilterMin() > minValue;

                    String itemMinMaxCons = "";
                    if (hasMax && hasMin) {
                        itemMinMaxCons = String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(),
                                PlayerDatabase.getInstance().getPropConsensusFilterMax());
                    } else if (hasMax) {
                        itemMinMaxCons = String.format("Up to %d", PlayerDatabase.getInstance().getPropConsensusFilterMax());
                    } else if (hasMin) {
                        itemMinMaxCons = String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(), maxValue);
                    } else {
                        itemMinMaxCons = String.format("%d - %d", minValue, maxValue);
                    }

                    minValue = sp.getMinSeason();
                    maxValue = sp.getMaxSeason();
                    hasMax = PlayerDatabase.getInstance().getPropSeasonFilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getPropSeasonFilterMin() > minValue;

                    String itemMinMaxSeason = "";
                    if (hasMax && hasMin) {
                        itemMinMaxSeason = String.format("%d%% - %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMin(),
                                PlayerDatabase.getInstance().getPropSeasonFilterMax());
                    } else if (hasMax) {
                        itemMinMaxSeason = String.format("Up to %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMax());
                    } else if (hasMin) {
                        itemMinMaxSeason = String.format("%d%% - %d%%",
                                PlayerDatabase.getInstance().getPropSeasonFilterMin(), maxValue);
                    } else {
                        itemMinMaxSeason = String.format("%d%% - %d%%", minValue, maxValue);
                    }

                    minValue = sp.getMinLast5();
                    maxValue = sp.getMaxLast5();
                    hasMax = PlayerDatabase.getInstance().getLast5FilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getLast5FilterMin() > minValue;

                    String itemMinMaxLast5 = "";
                    if (hasMax && hasMin) {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(),
                                PlayerDatabase.getInstance().getLast5FilterMax());
                    } else if (hasMax) {
                        itemMinMaxLast5 = String.format("Up to %d%%", PlayerDatabase.getInstance().getLast5FilterMax());
                    } else if (hasMin) {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(), maxValue);
                    } else {
                        itemMinMaxLast5 = String.format("%d%% - %d%%", minValue, maxValue);
                    }

                    minValue = sp.getMinLast10();
                    maxValue = sp.getMaxLast10();
                    hasMax = PlayerDatabase.getInstance().getLast10FilterMax() < maxValue;
                    hasMin = PlayerDatabase.getInstance().getLast10FilterMin() > minValue;

                    String itemMinMaxLast10 = "";
                    if (hasMax && hasMin) {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(),
                                PlayerDatabase.getInstance().getLast10FilterMax());
                    } else if (hasMax) {
                        itemMinMaxLast10 = String.format("Up to %d%%", PlayerDatabase.getInstance().getLast10FilterMax());
                    } else if (hasMin) {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(), maxValue);
                    } else {
                        itemMinMaxLast10 = String.format("%d%% - %d%%", minValue, maxValue);
                    }

                    PositionFilter posFilter = PlayerDatabase.getInstance().getPropPositionFilter();
                    String filterText = "All";
                    if (posFilter != null && posFilter.getFilterText() != null) {
                        filterText = posFilter.getFilterText();
                    }

                    configurePropSideItem(itemPos, true, false, "Position", "", filterText, false, activity, false, 1);
                    configurePropSideItem(itemLast5, true, false, "Last 5", "Over/Under success rate for last 5 games.", itemMinMaxLast5, false, activity, false, 2);
                    configurePropSideItem(itemLast10, true, false, "Last 10", "Over/Under success rate for last 10 games.", itemMinMaxLast10, false, activity, false, 3);
                    configurePropSideItem(itemSeason, true, false, "Season", "Over/Under success rate for current season.", itemMinMaxSeason, false, activity, false, 4);
                    configurePropSideItem(itemConsensus, true, false, "Consensus", "Consensus odds between supported SportBooks", itemMinMaxCons, false, activity, false, 5);

                    configurePropSideItem(itemEdge, true, false, "Edge Diff", "Value difference between our projection and line", itemMinMaxEdge, false, activity, false, 6);
                    configurePropSideItem(itemEdgePct, true, false, "Edge Diff Pct", "Percent difference between our projection and line", itemMinMaxEdgePct, false, activity, false, 7);

                    configurePropSideItem(itemBestLine, true, false, "Best Line", "The best odds between supported SportBooks", itemText, false, activity, false, 8);

                    configureSideItem(itemAdjOnly, false, true, "Show Completed Props", "", false, true);

                    boolean showClosedPropsInitialValue = PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false);

                    CompoundButton.OnCheckedChangeListener checkedChangeClosed = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(itemAdjOnly, checkedChangeClosed, showClosedPropsInitialValue);

                    boolean showLockedPropsInitialValue = PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false);

                    configureSideItem(itemInjured, false, true, "Show Locked Props", "", false, true);

                    CompoundButton.OnCheckedChangeListener checkedChangeLocked = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(itemInjured, checkedChangeLocked, showLockedPropsInitialValue);

                    //setup position filters
                    List<PositionFilter> positionFilters = new ArrayList<>();

                    SportType sport = SportType.None;

                    if (sp != null) {
                        sport = sp.getSport();
                    }
                    if (slate != null && slate.getIsTieredMode()) {
                        PositionFilter tempFilter = new PositionFilter();
                        tempFilter.mPositionName = "ALL";
                        tempFilter.mFilterText = "ALL";
                        positionFilters.add(tempFilter);
                        int maxTier = 1;
                        for (SalaryInfo si : sp.getSalaryListForSlate(slate, true)) {
                            maxTier = Math.max(si.getTier(), maxTier);
                        }
                        for (int x = 1; x <= maxTier; x++) {
                            PositionFilter tierFilter = new PositionFilter();
                            tierFilter.mPositionName = String.format("T%d", x);
                            tierFilter.mFilterText = tierFilter.mPositionName;
                            positionFilters.add(tierFilter);
                        }
                    } else {
                        positionFilters = sp.getSportDescription().getPositionFilters();
                    }

                    PositionFilter defaultPos = null;
                    if (positionFilters.size() > 0) defaultPos = positionFilters.get(0);
                    itemPosAdapter.setItems(positionFilters);
                    itemPosAdapter.setSelectedFilter(posFilter != null ? posFilter : defaultPos);
                    itemPosAdapter.notifyDataSetChanged();
                }

                @Override
                public void onSearchStringProcessed(String searchString) {
                }

                @Override
                public void onPlayerDatabaseUpdateSport() {
                }

                @Override
                public void onPlayerDatabaseUpdateSort() {
                }

                @Override
                public void onPlayerDatabaseUpdateSite() {
                }

                @Override
                public void onFilterSelected(int position) {
                }

                @Override
                public void onBottomButtonSelected() {
                    sideSheet.dismiss();
                }

                @Override
                public void onOtherDialogDismissed() {
                    onBeginDeploy();
                    SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                    filterAdapter.setFilters(parentFilter.getFilterGroupSets(true));
                }

                @Override
                public void onPDFiltersCleared() {
                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum newsType) {
                }

                @Override
                public void onFileLocationReceived(Uri uri) {
                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {
                    // nothing to do here... this page doesn't handle period changes
                }

                @Override
                public void onPDPlayerLoveHateChanged() {
                    //nothing to do here.. this page doesn't handle player love/hate changes
                }

                @Override
                public void onViewSelectionMade(int newView) {
                }

                @Override
                public void onTabSelected(int position) {
                }

                @Override
                public void onFilterBannerSelected() {
                }

                @Override
                public void onDismissCompleted() {

                }
            };

            // The callback must be attached before show(), so the dialog can call onBeginDeploy
            // while the sheet deploys.
            dialog.setCallback(callback);
            // The active filter keeps at most one compound group. Its first group is looked up
            // again below.
            final FilterOptionsJson currentPropFilter = PlayerDatabase.getInstance().getCurrentFilter();
            FilterGroupSetJson activeMatchupFilter = null;
            if (currentPropFilter.mPropGroupFilters.size() > 0) {
                activeMatchupFilter = currentPropFilter.mPropGroupFilters.get(0);
            }
            // The stored group is replaced with the parent's instance that has the same
            // TimeCreated. Edits made through the list then change the object that gets saved. If
            // no match exists, the active filter is left with no group.
            if (activeMatchupFilter != null) {
                currentPropFilter.mPropGroupFilters.clear(); //clean it up, this should only be loaded one right now
                for (FilterGroupSetJson fgsj : parentFilter.mPropGroupFilters) {
                    // TimeCreated is the identity of a group. Two groups created within the same
                    // millisecond would be indistinguishable here.
                    if (fgsj.TimeCreated == activeMatchupFilter.TimeCreated) {
                        currentPropFilter.mPropGroupFilters.add(fgsj);
                        break;
                    }
                }
            }

            final RecyclerView rvMatchupFilters = (RecyclerView)rootView.findViewById(R.id.recyclerMatchupFilters);

            int id3 = R.id.itemStatFilterName;
            int id4 = R.id.itemStatFilterName2;

            final LinearLayout createFilterItem = (LinearLayout)llCompoundFilters.findViewById(id3);
            final LinearLayout importFilterItem = (LinearLayout)llCompoundFilters.findViewById(id4);

            final LinearLayout llitemParent2 = (LinearLayout)llCompoundFilters.findViewById(R.id.llitemStatFilterName2Parent);
            final LinearLayout llitemParent1 = (LinearLayout)llCompoundFilters.findViewById(R.id.llitemStatFilterNameParent);

            createFilterItem.setVisibility(View.VISIBLE);
            importFilterItem.setVisibility(View.VISIBLE);
            final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // A one-element array, so the click listeners can store the last pasted text in a
            // variable they capture.
            final String[] pastedText = {""};

            llitemParent1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    // A new group takes the current time as its identity and is numbered from the
                    // current group count plus one. After a deletion, a number can repeat in the
                    // names.
                    FilterGroupSetJson newFilterGroup = new FilterGroupSetJson();
                    newFilterGroup.TimeCreated = System.currentTimeMillis();
                    newFilterGroup.Name = String.format("New Filter #%d", parentFilter.mPropGroupFilters.size() + 1);

                    // The group is added to the saved parent and made the only group in the active
                    // filter. The parent is then saved, and the list is refreshed so the new row
                    // appears before the editor opens.
                    parentFilter.addMatchupFilterGroup(newFilterGroup, true);

                    currentPropFilter.mPropGroupFilters.clear();
                    currentPropFilter.addMatchupFilterGroup(newFilterGroup, true);
                    SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                    filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                    filterAdapter.notifyDataSetChanged();

                    BottomDrawerHelper.showFilterGroups(activity, dialog, newFilterGroup, currentPropFilter, true);
                }
            });

            llitemParent2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    // An empty clipboard ends the import with a message, and nothing changes.
                    if (!clipboard.hasPrimaryClip()) {
                        UtilityHelper.showCustomToast(activity, "Filter data not found");
                    } else {

                        ClipData abc = clipboard.getPrimaryClip();
                        ClipData.Item firstItem = abc.getItemAt(0);
                        pastedText[0] = String.valueOf(firstItem.getText());
                        try {
                            // Parse failures are caught and reported as "Filter Import Failed". In
                            // that case no group is added and nothing is saved.
                            FilterGroupSetJson newFilter = new Gson().fromJson(pastedText[0], new TypeToken<FilterGroupSetJson>(){}.getType());
                            // An imported group gets a fresh TimeCreated, so it never shares
                            // identity with the group it was exported from. Its name is marked
                            // with " [Imported]".
                            newFilter.TimeCreated = System.currentTimeMillis();
                            newFilter.Name = newFilter.Name + " [Imported]";

                            parentFilter.addMatchupFilterGroup(newFilter, true);

                            currentPropFilter.mPropGroupFilters.clear();
                            currentPropFilter.addMatchupFilterGroup(newFilter, true);
                            SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                            filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                            filterAdapter.notifyDataSetChanged();
                            UtilityHelper.showCustomToast(activity, "Filter Import Success");
                        } catch (Exception ex) {
                            UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                        }
                    }
                }
            });

            // The two action rows take the title text colour from the helper's theme colour, set
            // just below, rather than from the layout.
            configureSideItem(createFilterItem, false, false, "Create New Filter", "", false, false);
            configureSideItem(importFilterItem, false, false, "Import From Clipboard", "", false, false);

            TextView tvP1 = (TextView)createFilterItem.findViewById(R.id.tvTitle);
            TextView tvP2 = (TextView)importFilterItem.findViewById(R.id.tvTitle);

            tvP1.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            tvP2.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
            LinearLayoutManager llmGroup = new LinearLayoutManager(activity);
            llmGroup.setOrientation(LinearLayoutManager.VERTICAL);
            rvMatchupFilters.setAdapter(filterAdapter);
            rvMatchupFilters.setLayoutManager(llmGroup);
            filterAdapter.setFilters(parentFilter.mPropGroupFilters);
            filterAdapter.setCallback(new FilterGroupSetAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterSelectRequest(FilterGroupSetJson filterGroup) {

                    // The list can include action rows. A row flagged Import behaves like the
                    // clipboard import button, and a row flagged Selector behaves like "Create New
                    // Filter". Both return without toggling anything.
                    if (filterGroup.Import) {
                        VibrationHelper.vibratePhone(activity);
                        if (!clipboard.hasPrimaryClip()) {
                            UtilityHelper.showCustomToast(activity, "Filter data not found");
                        } else {

                            ClipData abc = clipboard.getPrimaryClip();
                            ClipData.Item firstItem = abc.getItemAt(0);
                            pastedText[0] = String.valueOf(firstItem.getText());
                            try {
                                FilterGroupSetJson newFilter = new Gson().fromJson(pastedText[0], new TypeToken<FilterGroupSetJson>(){}.getType());
                                newFilter.TimeCreated = System.currentTimeMillis();
                                newFilter.Name = newFilter.Name + " [Imported]";

                                parentFilter.addMatchupFilterGroup(newFilter, true);
                                currentPropFilter.mPropGroupFilters.clear();
                                currentPropFilter.addMatchupFilterGroup(newFilter, true); //make sure it's in the active filter to apply
                                SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);

                                filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                                filterAdapter.notifyDataSetChanged();
                                UtilityHelper.showCustomToast(activity, "Filter Import Success");
                            } catch (Exception ex) {
                                UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                            }
                        }
                        return;
                    }

                    if (filterGroup.Selector) {
                        VibrationHelper.vibratePhone(activity);
                        FilterGroupSetJson newFilterGroup = new FilterGroupSetJson();
                        newFilterGroup.TimeCreated = System.currentTimeMillis();
                        newFilterGroup.Name = String.format("New Filter #%d", parentFilter.mPropGroupFilters.size() + 1);

                        parentFilter.addMatchupFilterGroup(newFilterGroup, true);

                        currentPropFilter.mPropGroupFilters.clear();
                        currentPropFilter.addMatchupFilterGroup(newFilterGroup, true);
                        SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                        filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                        filterAdapter.notifyDataSetChanged();

                        BottomDrawerHelper.showFilterGroups(activity, dialog, newFilterGroup, currentPropFilter, true);
                    } else {
                        // A normal row toggles the group in the active filter only. The saved
                        // parent is not changed or saved here.
                        currentPropFilter.toggleMatchupFilterGroup(filterGroup, true);
                        filterAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFilterOptionsRequest(FilterGroupSetJson filterGroup) {
                    try {
                        // The parent's sport is stamped onto the group before it is exported to
                        // the clipboard as JSON, so the pasted text carries it.
                        filterGroup.Sport = parentFilter.mSport;
                        ClipData clip = ClipData.newPlainText("Filter", new Gson().toJson(filterGroup));
                        clipboard.setPrimaryClip(clip);
                        UtilityHelper.showCustomToast(activity, "Filter Saved to Clipboard");
                    } catch (Exception ex) {
                        UtilityHelper.showCustomToast(activity, "Filter Export Failed");
                    }

                }

                @Override
                public void onFilterEditRequest(FilterGroupSetJson filterGroup) {
                    // Editing goes through the child dialog. Its changes are saved when
                    // onOtherDialogDismissed runs.
                    BottomDrawerHelper.showFilterGroups(activity, dialog, filterGroup, currentPropFilter, true);

                }

                @Override
                public void onFilterDeleteRequest(FilterGroupSetJson filterGroup) {
                    // Deleting removes the group from both the saved parent and the active filter,
                    // then saves the parent. Removing it from only one of them would leave a group
                    // that is still applied but no longer listed, or listed but not saved.
                    parentFilter.removeMatchupFilterGroup(filterGroup, true);

                    currentPropFilter.removeMatchupFilterGroup(filterGroup, true);
                    SharedApp.getAppDatabase().savedFilterDao().save(parentFilter);
                    filterAdapter.setFilters(parentFilter.mPropGroupFilters);
                    filterAdapter.notifyDataSetChanged();
                }
            });
            // The filter-selection area is hidden in the layout by default and is shown only for
            // this sheet.
            LinearLayout llap = (LinearLayout)rootView.findViewById(R.id.llFilterSelection);
            llap.setVisibility(View.VISIBLE);
            sideSheet.show();

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }



    /**
     * Shows one section of the prop filter options in a side sheet. Index 0 opens the sort options instead.
     *
     * @param indexToShow  The index of the prop filter section to show.
     */
    public static void showPropFilterOptionsDetailed(final Activity activity, boolean showingDailyMatchup, int indexToShow, final FilterMatchupOptionJson filterToEdit)
    {
        try
        {
            // Index 0 opens the separate sort sheet and never builds this sheet.
            if (indexToShow == 0)
            {
                showSortOptions(activity, false, null);
                return;
            }

            final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            // Every range and filter below reads the selected period and its slate, so the sheet
            // is not built while either one is missing.
            if (sportPeriod == null)
            {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }
            else if (sportPeriod.getSelectedSlate() == null)
            {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            final CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_filters, Gravity.TOP | Gravity.LEFT);
            // When no side sheet can be created, nothing is shown and no callbacks are set.
            if (sideSheet == null)
            {
                return;
            }
            final DialogObject dialogObject = sideSheet.getDialogObject();
            dialogObject.setBottomButton(true);

            // With no filter passed in, a new filter is used and named after the saved list; with
            // 3 saved filters the name is "Filter 4".
            final FilterMatchupOptionJson filterMatchup = (filterToEdit != null) ? filterToEdit : new FilterMatchupOptionJson();
            final StatFilterAdapter statFilterAdapter = new StatFilterAdapter();
            statFilterAdapter.setIsProps();

            // Version 2 holds the saved matchup filters for a sport. It is read here, in the
            // adapter callbacks and on redeploy, and each reload replaces the adapter's list.
            final FilterOptionsJson matchupFilter = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, sportPeriod.getSport());
            final FilterOptionsJson currentFilterOptions = PlayerDatabase.getInstance().getCurrentFilter();
            if (filterToEdit == null)
            {
                filterMatchup.CustomName = String.format("Filter %d", (matchupFilter.mMatchupFilters.size() + 1));
            }

            /**
             * Handles events that passively re-render the filter view.
             */
            dialogObject.setCallback(new DialogObject.BottomDialogCallback()
            {
                public void onViewSelectionMade(final int selection) { }
                public void onTabSelected(int tabNumber) { }
                public void onSearchStringProcessed(String searchStr) { }
                public void onBottomButtonSelected() { sideSheet.dismiss(); }
                public void onDismissCompleted() { }
                public void onPlayerDatabaseUpdateSport(){ }
                public void onPlayerDatabaseUpdatePeriod(){ }
                public void onPlayerDatabaseUpdateSort(){ }
                public void onPDUpdatePositionFilter(){ }
                public void onPlayerDatabaseUpdateSite(){ }
                public void onPDPlayerLoveHateChanged(){ }
                public void onPDSalaryDataUpdated(){ }
                // Index 9 reloads the saved matchup filters (version 2 for this sport) each time
                // the sheet deploys, so edits made in another dialog are shown.
                public void onBeginDeploy() { if (indexToShow == 9) {
                    final FilterOptionsJson filterMatchup = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, sportPeriod.getSport());
                    statFilterAdapter.setFilters(filterMatchup.mMatchupFilters);
                }}
                // After another dialog closes, index 9 reloads the saved matchup filters and tells
                // the current filter to re-apply, so filters created or edited there take effect
                // at once.
                public void onOtherDialogDismissed() { if (indexToShow == 9)
                {
                    final FilterOptionsJson filterMatchup = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, sportPeriod.getSport());
                    statFilterAdapter.setFilters(filterMatchup.mMatchupFilters);
                    PlayerDatabase.getInstance().getCurrentFilter().notifyFiltersChanged(true);
                }}
                public void onFinishedDeploy() { }
                public void onFileLocationReceived(Uri fileLocation) {  }
                public void onFilterSelected(int filterSelection) { }
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) { }
                public void onPDFiltersCleared() { }
                public void onFilterBannerSelected() { }
                public void onResetSelected() { }
                public void onPDNewsItemsUpdated(NavItemEnum newsItems) { }
                // A new salary list rebuilds the header so the "Show %d Props" button carries the
                // latest currentViewPlayerCount. The names must stay in step with the topFamily
                // switch below.
                public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

                    String filterName = "";
                    switch(indexToShow)
                    {
                        case 0: filterName = "Sort"; break;
                        case 1: filterName = "Position"; break;
                        case 2: filterName = "Last 5"; break;
                        case 3: filterName = "Last 10"; break;
                        case 4: filterName = "Season"; break;
                        case 5: filterName = "Consensus"; break;
                        case 6: filterName = "Edge Diff"; break;
                        case 7: filterName = "Edge Diff Pct"; break;
                        case 8: filterName = "Best Line"; break;
                        case 9: filterName = "Advanced Stat Filter"; break;
                    }

                    // This header call matches the one made when the sheet is first built, apart
                    // from the title source.
                    sideSheet.setupSectionTabs(filterName, R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);

                }

            });

            /**
             * Main view
             */
            final View baseView = dialogObject.getBaseView();
            final RecyclerView recycler = baseView.findViewById(R.id.recylcerPositions);
            recycler.setVisibility(View.VISIBLE);
            final TextView tvSalaryClear = baseView.findViewById(R.id.tvSalaryClear);
            final TextView tvSalarySelection = baseView.findViewById(R.id.tvSalarySelection);
            final TextView tvProjectionClear = baseView.findViewById(R.id.tvProjectionClear);
            final TextView tvProjectionSelection = baseView.findViewById(R.id.tvProjectionSelection);
            final RangeSeekBar rangeSalary = baseView.findViewById(R.id.rangeSalary);
            final RangeSeekBar rangeProjection = baseView.findViewById(R.id.rangeProjection);
            final TextView tvFilterSalMin = baseView.findViewById(R.id.tvFilterSalMin);
            final TextView tvFilterSalMax = baseView.findViewById(R.id.tvFilterSalMax);
            final TextView tvFilterProjMax = baseView.findViewById(R.id.tvFilterProjMax);
            final TextView tvFilterProjMin = baseView.findViewById(R.id.tvFilterProjMin);
            final SwitchCompat showAdjustmentOnly = baseView.findViewById(R.id.switchShowAdjustmentsOnly);
            final LinearLayout llShowAdjustmentsOnly = baseView.findViewById((R.id.llShowAdjustmentsOnly));
            final LinearLayout itemStatFilterName = baseView.findViewById(R.id.itemStatFilterName);
            final LinearLayout itemStatFilterRange = baseView.findViewById(R.id.itemStatFilterRange);
            final LinearLayout customFilters = baseView.findViewById(R.id.llFilterSelection);
            final LinearLayout routeFilterSelector = baseView.findViewById(R.id.llFilterCreation);
            final RecyclerView filterRecycler = baseView.findViewById(R.id.recyclerMatchupFilters);

            final LinearLayout llSortSection = baseView.findViewById(R.id.llSortSection);
            final LinearLayout llPositionSection = baseView.findViewById(R.id.llPositionSection);
            final LinearLayout llTeamSection = baseView.findViewById(R.id.llTeamSection);
            final LinearLayout llSalarySection = baseView.findViewById(R.id.llSalarySection);
            final LinearLayout llProjectionSection = baseView.findViewById(R.id.llProjectionSection);
            final LinearLayout llAdvancedSection = baseView.findViewById(R.id.llAdvancedSection);
            final LinearLayout llCustomizeSection = baseView.findViewById(R.id.llCustomizeSection);

            // Every section starts hidden; the switch below reveals only the one that belongs to
            // indexToShow.
            llSortSection.setVisibility(View.GONE);
            llPositionSection.setVisibility(View.GONE);
            llTeamSection.setVisibility(View.GONE);
            llSalarySection.setVisibility(View.GONE);
            llProjectionSection.setVisibility(View.GONE);
            llAdvancedSection.setVisibility(View.GONE);
            llCustomizeSection.setVisibility(View.GONE);
            routeFilterSelector.setVisibility(View.GONE);

            String topFamily = "";

            int filterMin = 0;
            int filterMax = 0;
            int currentMin = 0;
            int currentMax = 0;

            String filterSuffix = "";

        // Indexes 2 to 8 all reuse the salary range section: each picks its own bounds from the
        // period, the stored selection, and a "%" suffix for percent values. An index outside 1 to
        // 9 shows no section and an empty title.
        switch(indexToShow)
        {
            default: break;
            case 0: topFamily = "Sort"; break;
            case 1: topFamily = "Position"; llPositionSection.setVisibility(View.VISIBLE); break;
            case 2:
                topFamily = "Last 5";
                llSalarySection.setVisibility(View.VISIBLE);
                filterSuffix = "%";
                filterMin = sportPeriod.getMinLast5();
                filterMax = sportPeriod.getMaxLast5();
                currentMin = PlayerDatabase.getInstance().getLast5FilterMin();
                currentMax = PlayerDatabase.getInstance().getLast5FilterMax();
                break;

            case 3:
                topFamily = "Last 10";
                llSalarySection.setVisibility(View.VISIBLE);
                filterSuffix = "%";
                filterMin = sportPeriod.getMinLast10();
                filterMax = sportPeriod.getMaxLast10();
                currentMin = PlayerDatabase.getInstance().getLast10FilterMin();
                currentMax = PlayerDatabase.getInstance().getLast10FilterMax();
                break;
            case 4: topFamily = "Season";
                llSalarySection.setVisibility(View.VISIBLE);
                filterMin = sportPeriod.getMinSeason();
                filterMax = sportPeriod.getMaxSeason();
                currentMin = PlayerDatabase.getInstance().getPropSeasonFilterMin();
                currentMax = PlayerDatabase.getInstance().getPropSeasonFilterMax();
                filterSuffix = "%";
                break;

            case 5: topFamily = "Consensus";
                llSalarySection.setVisibility(View.VISIBLE);
                filterMin = sportPeriod.getMinConsensus();
                filterMax = sportPeriod.getMaxConsensus();
                currentMin = PlayerDatabase.getInstance().getPropConsensusFilterMin();
                currentMax = PlayerDatabase.getInstance().getPropConsensusFilterMax();
                filterSuffix = "";
                break;
            case 6: topFamily = "Edge Diff";
                llSalarySection.setVisibility(View.VISIBLE);
                filterMin = sportPeriod.getMinEdge();
                filterMax = sportPeriod.getMaxEdge();
                currentMin = PlayerDatabase.getInstance().getPropEdgeFilterMin();
                currentMax = PlayerDatabase.getInstance().getPropEdgeFilterMax();
                filterSuffix = "";
                break;
            case 7: topFamily = "Edge Diff Pct";
                llSalarySection.setVisibility(View.VISIBLE);
                filterMin = sportPeriod.getMinEdgePct();
                filterMax = sportPeriod.getMaxEdgePct();
                currentMin = PlayerDatabase.getInstance().getPropEdgePctFilterMin();
                currentMax = PlayerDatabase.getInstance().getPropEdgePctFilterMax();
                filterSuffix = "%";
                break;
            case 8: topFamily = "Best Line";
                llSalarySection.setVisibility(View.VISIBLE);
                filterMin = sportPeriod.getMinBestLine();
                filterMax = sportPeriod.getMaxBestLine();
                currentMin = PlayerDatabase.getInstance().getPropBestLineFilterMin();
                currentMax = PlayerDatabase.getInstance().getPropBestLineFilterMax();
                filterSuffix = "";
                break;
            case 9:
                topFamily = "Advanced Stat Filter";
                llCustomizeSection.setVisibility(View.VISIBLE);
                break;

        }

            final LinearLayoutManager llManager = new LinearLayoutManager(activity);
            llManager.setOrientation(LinearLayoutManager.VERTICAL);
            filterRecycler.setAdapter(statFilterAdapter);
            filterRecycler.setLayoutManager(llManager);
            // The adapter starts with the saved matchup filters, whatever section is shown.
            statFilterAdapter.setFilters(matchupFilter.mMatchupFilters);

            statFilterAdapter.setCallback(new StatFilterAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterDeleteRequest(FilterMatchupOptionJson filter) {
                    // A delete removes the filter from the saved version 2 set and saves it, then
                    // removes it from both lists of the current filter (the true and the false
                    // variant), so it is neither shown nor applied.
                    final FilterOptionsJson filterMatchup = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, sportPeriod.getSport());
                    filterMatchup.removeMatchupFilter(filter, false);

                    currentFilterOptions.removeMatchupFilter(filter, true);
                    currentFilterOptions.removeMatchupFilter(filter, false);
                    SharedApp.getAppDatabase().savedFilterDao().save(filterMatchup);
                    statFilterAdapter.setFilters(filterMatchup.mMatchupFilters);
                    statFilterAdapter .notifyDataSetChanged();
                }

                @Override
                public void onFilterOptionsRequest(FilterMatchupOptionJson filter) {

                }

                @Override
                public void onFilterSelectRequest(FilterMatchupOptionJson filter) {

                    // A selector entry opens the filter builder (section 7 of the full filter
                    // options) and does not toggle anything. Any other entry is toggled in the
                    // current filter.
                    if (filter.Selector)
                    {
                        VibrationHelper.vibratePhone(activity);
                        showFilterOptionsDetailed(activity, showingDailyMatchup, 7, null, null, null);
                    }
                    else {
                        currentFilterOptions.toggleMatchupFilter(filter, true);
                        statFilterAdapter .notifyDataSetChanged();
                    }
                }

                @Override
                public void onFilterEditRequest(FilterMatchupOptionJson filter) {
                    showFilterOptionsDetailed(activity, showingDailyMatchup, 7, filter, null, null);
                }

            });

            sideSheet.setupSectionTabs(topFamily, R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);

            List<PositionFilter> filterOptions = new ArrayList<>();
            // sportPeriod cannot be null here, because null already returned early above.
            final SportType selSport = (sportPeriod != null) ? sportPeriod.getSport() : SportType.None;
            filterOptions = sportPeriod.getSportDescription().getPositionFilters();
            final PositionRecylcerAdapter adapter = new PositionRecylcerAdapter(filterOptions, activity);
            recycler.setLayoutManager(new GridLayoutManager(activity, 4));
            recycler.setAdapter(adapter);
            recycler.setItemAnimator(new DefaultItemAnimator());

            adapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback()
            {
                public void onSelectedFiltersChanged(final List<PositionFilter> selectedFilterList)
                { }

                public void onPositionChanged(PositionFilter filterSelection)
                {
                    VibrationHelper.vibratePhone(activity);
                    String selectedPosStr = "POS";
                    if (filterSelection != null && filterSelection.getFilterText() != null)
                    {
                        selectedPosStr = filterSelection.getFilterText();
                    }
                    // Position changes go straight to the prop position filter; selectedPosStr is
                    // worked out but never passed on.
                    PlayerDatabase.getInstance().setPropPositionFilter(filterSelection);
                }

            }, PlayerDatabase.getInstance().getPropPositionFilter());

                // The min and max labels show the period's bounds, not the current selection.
                tvFilterSalMin.setText(String.format("%d", filterMin));
                tvFilterSalMax.setText(String.format("%d", filterMax));

            tvSalaryClear.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View arg0)
                {
                    VibrationHelper.vibratePhone(activity);
                    // Clearing resets the bar to its full range first, so the values read back and
                    // stored below are the period's min and max.
                    rangeSalary.resetSelectedValues();
                    String salary_suffix = "";
                    // The index-to-setter mapping and the suffixes must match the switch in the
                    // change listener below and the filterSuffix switch above; index 9 and others
                    // store nothing.
                    switch(indexToShow)
                    {
                        default: break;
                        case 2: salary_suffix = "%"; PlayerDatabase.getInstance().setLast5RangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue()); break;
                        case 3: salary_suffix = "%"; PlayerDatabase.getInstance().setLast10RangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());break;
                        case 4: salary_suffix = "%"; PlayerDatabase.getInstance().setPropSeasonRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());break;
                        case 5: salary_suffix = ""; PlayerDatabase.getInstance().setPropConsensusRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue()); break;
                        case 6: salary_suffix = ""; PlayerDatabase.getInstance().setPropEdgeRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue()); break;
                        case 7: salary_suffix = "%"; PlayerDatabase.getInstance().setPropEdgePctRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue()); break;
                        case 8: salary_suffix = ""; PlayerDatabase.getInstance().setPropBestLineRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue()); break;
                    }

                    tvSalarySelection.setText(String.format("%s%d%s - %d%s", "", rangeSalary.getSelectedMinValue().intValue(), salary_suffix, rangeSalary.getSelectedMaxValue().intValue(), salary_suffix));

                }
            });

            // The label clamps the stored selection to the period's bounds, showing
            // max(currentMin, filterMin) and min(currentMax, filterMax); with bounds 0-100 and a
            // stored 0-250 it reads "0% - 100%". The seek bar below is given the unclamped stored
            // values.
            tvSalarySelection.setText(String.format("%s%d%s - %d%s", "", (currentMin > filterMin) ? currentMin : filterMin, filterSuffix, (currentMax < filterMax) ? currentMax : filterMax, filterSuffix));

            // The step is 100 when the upper bound is over 1000 and 1 otherwise, so a bound of
            // 1500 moves in hundreds while a bound of 100 moves by single units.
            rangeSalary.setRangeValues(filterMin, filterMax, (filterMax > 1000) ? 100 : 1);
            // The selection is set after setRangeValues so the stored min and max apply to the new
            // range; when nothing has been stored yet, currentMin and currentMax stay 0 here.
            rangeSalary.setSelectedMinValue(currentMin);
            rangeSalary.setSelectedMaxValue(currentMax);

            // Each move of the bar writes the new range to PlayerDatabase at once; nothing waits
            // for the bottom button, which only dismisses the sheet.
            rangeSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
                {
                    String salary_suffix = "";
                    switch(indexToShow)
                    {
                        default: break;
                        case 2: salary_suffix = "%"; PlayerDatabase.getInstance().setLast5RangeFilter(minValue.intValue(), maxValue.intValue()); break;
                        case 3: salary_suffix = "%"; PlayerDatabase.getInstance().setLast10RangeFilter(minValue.intValue(), maxValue.intValue());break;
                        case 4: salary_suffix = "%"; PlayerDatabase.getInstance().setPropSeasonRangeFilter(minValue.intValue(), maxValue.intValue());break;
                        case 5: salary_suffix = ""; PlayerDatabase.getInstance().setPropConsensusRangeFilter(minValue.intValue(), maxValue.intValue()); break;
                        case 6: salary_suffix = ""; PlayerDatabase.getInstance().setPropEdgeRangeFilter(minValue.intValue(), maxValue.intValue()); break;
                        case 7: salary_suffix = "%"; PlayerDatabase.getInstance().setPropEdgePctRangeFilter(minValue.intValue(), maxValue.intValue()); break;
                        case 8: salary_suffix = ""; PlayerDatabase.getInstance().setPropBestLineRangeFilter(minValue.intValue(), maxValue.intValue()); break;
                    }

                    tvSalarySelection.setText(String.format("%s%d%s - %d%s", "",  minValue.intValue(), salary_suffix, maxValue.intValue(), salary_suffix));
                }

            });

            // Any exception while building the sheet is reported and nothing is shown.
            sideSheet.show();
        }
        catch(Exception e) { UtilityHelper.report(e); }
    }



    /**
     * Builds the two-tab sort sheet. The "Props" tab lists PropSortMode entries; the "DFS" tab
     * lists PlayerSortMode entries plus one row per named matchup data set. isSecondary is not
     * read here. Any exception is reported and the sheet is not shown.
     */
    public static void showPropSortOptions(final Activity activity, boolean isSecondary) {
        View.OnClickListener onClickListener = null;

        try {

            // A period is required because the DFS sort list and the advanced options depend on
            // its sport and matchup data; with none, a toast is shown and nothing opens.
            final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "There is no period set yet.");
                return;
            }

            // A null sheet means creation failed, so the method returns quietly without a toast.
            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(activity, R.layout.drawer_dialog_sort, 52);
            if (sideSheet == null) {
                return;
            }

            DialogObject dialogObject = sideSheet.getDialogObject();
            final View drawerLayout = dialogObject.getBaseView();

            // Final copy so the anonymous callbacks and click listeners below can dismiss the
            // sheet.
            final CustomSideSheet finalSideSheet = sideSheet;
            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onBeginDeploy() {
                    // The tabs are set up when the sheet starts to deploy, not when it is built
                    // here.
                    finalSideSheet.setupSectionTabs("Sort", R.drawable.v95_icon_close, "Close", true, true, false, false);
                }

                @Override
                public void onFinishedDeploy() {
                }

                @Override
                public void onDismissCompleted() {
                }

                // The bottom "Close" button only dismisses the sheet; no sort change is applied.
                @Override
                public void onBottomButtonSelected() {
                    finalSideSheet.dismiss();
                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onFilterSelected(int popupItemType) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onTabSelected(int tabIndex) {

                }

                @Override
                public void onSearchStringProcessed(String searchVal) {
                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum nav) {
                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onFileLocationReceived(Uri fileUri) {
                }

                @Override
                public void onViewSelectionMade(int selectionIndex) {
                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum newsType) {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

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
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }
            });
            // The sort-tab row is hidden by the layout by default and is only needed by this
            // sheet, so it is shown here.
            final LinearLayout llSortTabs = (LinearLayout) drawerLayout.findViewById(R.id.llSortTabs);
            llSortTabs.setVisibility(View.VISIBLE);
            final LinearLayout llSimpleTab = (LinearLayout) drawerLayout.findViewById(R.id.llSimpleTab);
            final LinearLayout llAdvancedTab = (LinearLayout) drawerLayout.findViewById(R.id.llAdvancedTab);
            final LinearLayout llAdvancedOptions = (LinearLayout) drawerLayout.findViewById(R.id.llAdvancedOptions);
            // Both tabs inflate the same item layout, so tvName and vHighlight must be looked up
            // inside each tab rather than on drawerLayout.
            final TextView tvName1 = (TextView) llSimpleTab.findViewById(R.id.tvName);
            final TextView tvName2 = (TextView) llAdvancedTab.findViewById(R.id.tvName);
            final View vHighlight1 = llSimpleTab.findViewById(R.id.vHighlight);
            final View vHighlight2 = llAdvancedTab.findViewById(R.id.vHighlight);

            tvName1.setText("Props");
            tvName2.setText("DFS");

            // The Props tab starts selected, matching the Props adapter attached below.
            vHighlight1.setVisibility(View.VISIBLE);
            vHighlight2.setVisibility(View.INVISIBLE);

            final RecyclerView recyclerSorters = (RecyclerView) drawerLayout.findViewById(R.id.recyclerSorters);

            // Display order follows insertion order: common sorts, then sport-specific ones, then
            // aggregate, team or individual, and range sorts.
            List<PlayerDatabase.PlayerSortMode> sortingData = new ArrayList<>();
            List<PropSortMode> sortingData2 = new ArrayList<>();
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByLove);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByComments);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByScore);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByValue);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByProjection);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByOwnership);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByAlerts);

            // Always true after the early return above.
            if (sportPeriod != null) {
                SportType st = sportPeriod.getSport();
                if (st == SportType.Baseball) {
                    sortingData.add(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
                } else if (st == SportType.Hockey) {
                    sortingData.add(PlayerDatabase.PlayerSortMode.SortByNhlLine);
                    sortingData.add(PlayerDatabase.PlayerSortMode.SortByNhlPPL);
                } else if (st == SportType.Football) {
                    sortingData.add(PlayerDatabase.PlayerSortMode.SortBySic);
                }

                // Only Basketball and Baseball get the daily matchup score. Baseball reaches this
                // switch after its lineup-order entry, so that entry comes first.
                switch (st) {
                    case Basketball:
                    case Baseball:
                        sortingData.add(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore);
                        break;
                }

                // Sports not listed here, such as Golf or esports, do not offer the consistency
                // sort.
                switch (st) {
                    case Basketball:
                    case CollegeBasketball:
                    case WNBA:
                    case Football:
                    case CanadianFootball:
                    case CollegeFootball:
                    case Baseball:
                    case Hockey:
                        sortingData.add(PlayerDatabase.PlayerSortMode.SortByConsistent);
                        break;
                }
            }

            sortingData.add(PlayerDatabase.PlayerSortMode.SortByAggregateProjection);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByAggregateProjectionDiff);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByFFPGSzn);

            if (sportPeriod != null) {
                SportType st = sportPeriod.getSport();
                boolean isTeamSport = true;
                // Individual-competition sports get win percentage in place of implied points; any
                // sport not listed counts as a team sport.
                switch (st) {
                    case Golf:
                    case Nascar:
                    case MMA:
                    case CounterStrikeGo:
                    case LeagueOfLegends:
                        isTeamSport = false;
                        break;
                }

                if (isTeamSport) {
                    sortingData.add(PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
                } else {
                    sortingData.add(PlayerDatabase.PlayerSortMode.SortByWinPct);
                }
            }

            sortingData.add(PlayerDatabase.PlayerSortMode.SortByFloor);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByCeiling);
            sortingData.add(PlayerDatabase.PlayerSortMode.SortByMatchupRank);

            // This adapter feeds the "DFS" tab. It is flagged as a props sorter, so a pick is
            // stored as a DFS sub-sort of the prop sort mode rather than as a plain player sort.
            final SortingRecyclerAdapter dfsSortingAdapter = new SortingRecyclerAdapter(sortingData);
            dfsSortingAdapter.setIsPropsSorter();
            dfsSortingAdapter.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
                @Override
                public void onSorterSelected(PlayerDatabase.PlayerSortMode sortingItem) {
                    try {
                        VibrationHelper.vibratePhone(activity);
                        // Picking a DFS sort from the props sheet stores SortByDFS with the chosen
                        // player sort as its secondary mode.
                        PlayerDatabase.getInstance().setPropSortMode(PropSortMode.SortByDFS, sortingItem);
                        String msg = String.format("Sorting by %s", sortingItem.getDescription());
                        UtilityHelper.showCustomToast(activity, msg);

                        finalSideSheet.dismiss();
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onAdvancedSorterColumnSelected(int sortingItem) {

                    List<PeriodMatchupDataJson> matchupData = sportPeriod.getMatchupData();
                    if (matchupData == null) {
                        return;
                    }

                    // get() throws for an index outside the list; this callback has no catch, so
                    // the exception is not reported here.
                    final PeriodMatchupDataJson periodMatchupDataJson = matchupData.get(sortingItem);
                    if (periodMatchupDataJson == null) {
                        return;
                    }
                    if (periodMatchupDataJson.Columns == null) {
                        return;
                    }

                    VibrationHelper.vibratePhone(activity);
                    // Worked example: SortCol "3" with 5 columns gives 3; "7", "-1", "abc" or null
                    // all give column 0.
                    int orderByCol = 0;
                    if (periodMatchupDataJson != null) {
                        int orderByColVal = 0;
                        if (periodMatchupDataJson.SortCol != null) {
                            try {
                                orderByColVal = Integer.parseInt(periodMatchupDataJson.SortCol);
                            } catch (NumberFormatException nfe) {
                                orderByColVal = 0;
                            }
                        }

                        if (orderByColVal < 0 || orderByColVal >= periodMatchupDataJson.Columns.size()) {
                            orderByColVal = 0;
                        }

                        orderByCol = orderByColVal;
                        // The props variant of the advanced setter; the "Tap stat elements" toast
                        // then tells the user to sort by tapping a column.
                        PlayerDatabase.getInstance().setAdvancedSortModeProps(periodMatchupDataJson.Id, orderByCol, true);
                    } else {
                        PlayerDatabase.getInstance().setAdvancedSortModeProps(null, -1, true);
                    }

                    String msg = String.format("Tap stat elements to sort");
                    UtilityHelper.showCustomToastLong(activity, msg);

                    finalSideSheet.dismiss();
                }
            });

            sortingData2.add(PropSortMode.SortByOULine);
            sortingData2.add(PropSortMode.SortByProj);
            sortingData2.add(PropSortMode.SortByAlertX);
            sortingData2.add(PropSortMode.SortByEdgePct);
            sortingData2.add(PropSortMode.SortByEdgeDiff);
            sortingData2.add(PropSortMode.SortByBestLine);
            sortingData2.add(PropSortMode.SortByConsensus);
            sortingData2.add(PropSortMode.SortByChat);
            sortingData2.add(PropSortMode.SortByLast10);
            sortingData2.add(PropSortMode.SortByLast5);
            sortingData2.add(PropSortMode.SortBySeason);
            sortingData2.add(PropSortMode.SortByOverVote);
            sortingData2.add(PropSortMode.SortByUnderVote);
            sortingData2.add(PropSortMode.SortByLastGame);
            sortingData2.add(PropSortMode.SortByLast5Avg);
            sortingData2.add(PropSortMode.SortByLast10Avg);
            sortingData2.add(PropSortMode.SortBySeasonAvg);
            sortingData2.add(PropSortMode.SortByConsensusProj);
            sortingData2.add(PropSortMode.SortByConsensusEdge);
            sortingData2.add(PropSortMode.SortByConsensusEdgePct);
            sortingData2.add(PropSortMode.SortByEdgeScored);

            // This adapter feeds the "Props" tab, the tab selected when the sheet opens.
            final SortingPropRecyclerAdapter sortingAdapter = new SortingPropRecyclerAdapter(sortingData2);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            // Together with the disabled nested scrolling below, this lets the list size itself to
            // its content inside the sheet's own scrolling.
            linearLayoutManager.setAutoMeasureEnabled(true);
            recyclerSorters.setLayoutManager(linearLayoutManager);
            recyclerSorters.setNestedScrollingEnabled(false);

            recyclerSorters.setAdapter(sortingAdapter);

            sortingAdapter.setOnSorterChangedCallback(new SortingPropRecyclerAdapter.SorterSelectedInterface() {
                @Override
                public void onSorterSelected(PropSortMode sortingItem) {
                    try {
                        VibrationHelper.vibratePhone(activity);
                        PlayerDatabase.getInstance().setPropSortMode(sortingItem, null);
                        String msg = String.format("Sorting by %s", sortingItem.getDescription());
                        UtilityHelper.showCustomToast(activity, msg);

                        finalSideSheet.dismiss();
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onAdvancedSorterColumnSelected(int sortingItem) {

                }
            });

            if (sportPeriod != null) {

                // Set up advanced sort mode
                PeriodMatchupDataJson advancedSortMode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                // Filled from the current advanced mode's columns but not read afterwards; the
                // selected-column getter result is discarded too.
                List columnJsonList = new ArrayList<>();
                if (advancedSortMode != null) {
                    columnJsonList.addAll(advancedSortMode.Columns);
                    PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                }

                // Cleared first so the option rows are not duplicated.
                llAdvancedOptions.removeAllViews();
                List<PeriodMatchupDataJson> matchupData = sportPeriod.getMatchupData();
                final List<String> advancedItems = new ArrayList<>();
                if (matchupData != null) {
                    for (final PeriodMatchupDataJson periodMatchupDataJson : matchupData) {
                        // Data sets without a Name are skipped. They are also left out of
                        // advancedItems, so the adapter's indices can fall out of step with the
                        // matchup data indices used at line 280.
                        if (periodMatchupDataJson.Name != null) {
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Inflated with no parent, so layout params from the XML root are not
                            // applied until addView.
                            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.side_drawer_item_slim, null, false);

                            if (view != null) {
                                advancedItems.add(periodMatchupDataJson.Name);

                                configureGenericSideItem(view, periodMatchupDataJson.Name, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (periodMatchupDataJson.Columns == null) {
                                            return;
                                        }

                                        VibrationHelper.vibratePhone(activity);
                                        int orderByCol = 0;
                                        if (periodMatchupDataJson != null) {
                                            int orderByColVal = 0;
                                            if (periodMatchupDataJson.SortCol != null) {
                                                try {
                                                    orderByColVal = Integer.parseInt(periodMatchupDataJson.SortCol);
                                                } catch (NumberFormatException nfe) {
                                                    orderByColVal = 0;
                                                }
                                            }

                                            // Same column clamp as the DFS adapter path above, but
                                            // this path stores the choice with the non-props
                                            // setter.
                                            if (orderByColVal < 0 || orderByColVal >= periodMatchupDataJson.Columns.size()) {
                                                orderByColVal = 0;
                                            }

                                            orderByCol = orderByColVal;
                                            PlayerDatabase.getInstance().setAdvancedSortMode(periodMatchupDataJson.Id, orderByCol, true);
                                        } else {
                                            PlayerDatabase.getInstance().setAdvancedSortMode(null, -1, true);
                                        }

                                        String msg = String.format("Tap stat elements to sort");
                                        UtilityHelper.showCustomToastLong(activity, msg);

                                        finalSideSheet.dismiss();
                                    }
                                });
                                final ImageView ivRightChevron = (ImageView) view.findViewById(R.id.ivRightChevron);
                                // The orange chevron marks the data set that is the active
                                // advanced sort, with ids compared case-insensitively.
                                if (
                                        PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced &&
                                                periodMatchupDataJson != null && periodMatchupDataJson.Id != null &&
                                                PlayerDatabase.getInstance().getAdvancedSortMode() != null &&
                                                periodMatchupDataJson.Id.equalsIgnoreCase(PlayerDatabase.getInstance().getAdvancedSortMode())
                                ) {

                                    ivRightChevron.setVisibility(View.VISIBLE);
                                    UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColorOrangeResourceId(activity), ivRightChevron);
                                } else {
                                    ivRightChevron.setVisibility(View.GONE);
                                }
                                llAdvancedOptions.addView(view);
                            }
                        }
                    }
                }

                // The DFS adapter receives the advanced set names in matchup order, which is how
                // its column callback indexes back into matchupData.
                dfsSortingAdapter.setAdvancedItems(advancedItems);
                recyclerSorters.setVisibility(View.VISIBLE);
                // llAdvancedOptions stays hidden in both tabs; advanced sets are reached through
                // the DFS adapter's rows instead.
                llAdvancedOptions.setVisibility(View.GONE);

                // The listener is also kept in onClickListener, which is not used after this.
                llSimpleTab.setOnClickListener(onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        vHighlight1.setVisibility(View.VISIBLE);
                        vHighlight2.setVisibility(View.INVISIBLE);
                        recyclerSorters.setVisibility(View.VISIBLE);
                        llAdvancedOptions.setVisibility(View.GONE);
                        // Switching tabs swaps the adapter on the shared RecyclerView, so only one
                        // list is ever attached.
                        recyclerSorters.setAdapter(sortingAdapter);
                        sortingAdapter.notifyDataSetChanged();
                    }
                });
                llAdvancedTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        vHighlight1.setVisibility(View.INVISIBLE);
                        vHighlight2.setVisibility(View.VISIBLE);
                        recyclerSorters.setVisibility(View.VISIBLE);
                        llAdvancedOptions.setVisibility(View.GONE);
                        recyclerSorters.setAdapter(dfsSortingAdapter);
                    }
                });
            }

            // The sheet is still shown even though the tab wiring above needs a period; that
            // branch is always taken after the early return.
            sideSheet.show();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * True only once something has assigned the static callback; this class never does.
     */
    public static boolean isPDCallbackAvailable() {
        return playerDatabaseCallback != null;
    }

    public static PlayerDatabase.SalaryInformationCallback getPDCallback() {
        return playerDatabaseCallback;
    }


    // Forwards player database events to every open bottom sheet dialog.
    public static void setPDCallback() {
        // The anonymous class reads the static list, so dialogs registered after this call still
        // receive events.
        playerDatabaseCallback = new PlayerDatabase.SalaryInformationCallback() {
            @Override
            public void onPositionFilterChanged() {
                // Unlike most handlers here, this loop has no null check, so a null entry in the
                // list throws here.
                for (DialogObject dO : mBottomSheetDialogs) {
                    dO.onPDUpdatePositionFilter();
                }
            }

            @Override
            public void onSalaryDetailsUpdated() {
                for (DialogObject dO : mBottomSheetDialogs) {
                    if (dO == null)continue;

                    PlayerDetailsPagerAdapter pA = dO.getPlayerDetailsPagerAdapter();
                    if (pA != null) {
                        if (pA.getProjFrag() != null) pA.getProjFrag().onSalaryDetailsUpdated();
                        if (pA.getPropFrag() != null) pA.getPropFrag().onSalaryDetailsUpdated();
                        if (pA.getNewsFrag() != null) pA.getNewsFrag().onSalaryDetailsUpdated();
                        if (pA.getChatFrag() != null) pA.getChatFrag().onSalaryDetailsUpdated();
                        if (pA.getStatsFrag() != null) pA.getStatsFrag().onSalaryDetailsUpdated();
                        if (pA.getMatchupFrag() != null) pA.getMatchupFrag().onSalaryDetailsUpdated();
                    }
                    // Runs whether or not a pager adapter exists. The base view's context is cast
                    // to Activity, so a dialog whose view sits on a non-Activity context throws
                    // ClassCastException here.
                    handlePlayerDetailsData((Activity) dO.getBaseView().getContext(), dO.getSalary(), dO.getBaseView(), 0);

                    // The best ball refresh is routed through the dialog rather than through each
                    // fragment, unlike onPlayerLoveHateChanged below.
                    if (dO.getBBPlayerDetailsPagerAdapter() != null) {
                        dO.onPDSalaryDataUpdated();
                    }
                }
            }

            @Override
            public void onPlayerLoveHateChanged() {
                for (DialogObject dO : mBottomSheetDialogs) {
                    if (dO == null)continue;

                    //update non-bestball player details frags
                    PlayerDetailsPagerAdapter pA = dO.getPlayerDetailsPagerAdapter();
                    if (pA != null) {
                        if (pA.getProjFrag() != null) pA.getProjFrag().onPlayerLoveHateChanged();
                        if (pA.getPropFrag() != null) pA.getPropFrag().onPlayerLoveHateChanged();
                        if (pA.getNewsFrag() != null) pA.getNewsFrag().onPlayerLoveHateChanged();
                        if (pA.getChatFrag() != null) pA.getChatFrag().onPlayerLoveHateChanged();
                        if (pA.getStatsFrag() != null) pA.getStatsFrag().onPlayerLoveHateChanged();
                        if (pA.getMatchupFrag() != null) pA.getMatchupFrag().onPlayerLoveHateChanged();

                    }
                    // Re-renders the header using the dialog's stored salary. Unlike
                    // onSalaryValuesUpdated, it does not pass in new data.
                    handlePlayerDetailsData((Activity) dO.getBaseView().getContext(), dO.getSalary(), dO.getBaseView(), 0);

                    //update bestball playerdetails frags
                    BestBallPlayerDetailsPagerAdapter bbPA = dO.getBBPlayerDetailsPagerAdapter();
                    if (bbPA != null) {
                        if (bbPA.getRecentFrag() != null) bbPA.getRecentFrag().onPlayerLoveHateChanged();
                        if (bbPA.getStatsFrag() != null) bbPA.getStatsFrag().onPlayerLoveHateChanged();
                        if (bbPA.getCareerFrag() != null) bbPA.getCareerFrag().onPlayerLoveHateChanged();
                        if (bbPA.getNewsFrag() != null) bbPA.getNewsFrag().onPlayerLoveHateChanged();
                        if (bbPA.getChatFrag() != null) bbPA.getChatFrag().onPlayerLoveHateChanged();
                    }
                }
            }

            @Override
            public void onNewsItemsUpdated(NavItemEnum requester) {
                for (DialogObject dO : mBottomSheetDialogs) {
                    if (dO == null)continue;
                    dO.onPDNewsItemsUpdated(requester);
                }
            }

            @Override
            public void onRefreshStarted() {

            }

            @Override
            public void onRefreshComplete() {

            }

            // Only dialogs showing the same salary id are touched. Every other open sheet keeps
            // its data.
            @Override
            public void onSalaryValuesUpdated(SalaryInfo currentSalaryInfo) {
                for (DialogObject dO : mBottomSheetDialogs) {
                    if (dO == null) continue;
                    // The salary ids are compared with ==, so this assumes they are primitive. If
                    // the getter returned a boxed type, equal ids above the Integer cache range
                    // (-128..127) would compare false. A dialog with no salary is skipped.
                    if (dO.getSalary() != null && dO.getSalary().getSalaryId() == currentSalaryInfo.getSalaryId()) {
                        // The stored salary is replaced before the fragments are notified, so any
                        // fragment that reads back through the dialog sees the new values.
                        dO.setSalary(currentSalaryInfo);
                        PlayerDetailsPagerAdapter pA = dO.getPlayerDetailsPagerAdapter();
                        if (pA != null) {
                            if (pA.getProjFrag() != null)
                                pA.getProjFrag().onSalaryValuesUpdated(currentSalaryInfo);
                            if (pA.getPropFrag() != null)
                                pA.getPropFrag().onSalaryValuesUpdated(currentSalaryInfo);
                            if (pA.getNewsFrag() != null)
                                pA.getNewsFrag().onSalaryValuesUpdated(currentSalaryInfo);
                            if (pA.getChatFrag() != null)
                                pA.getChatFrag().onSalaryValuesUpdated(currentSalaryInfo);
                            if (pA.getStatsFrag() != null)
                                pA.getStatsFrag().onSalaryValuesUpdated(currentSalaryInfo);
                            if (pA.getMatchupFrag() != null)
                                pA.getMatchupFrag().onSalaryValuesUpdated(currentSalaryInfo);
                        }
                        // Passes currentSalaryInfo directly. After setSalary this equals
                        // dO.getSalary(), which keeps it consistent with the other handlers.
                        handlePlayerDetailsData((Activity) dO.getBaseView().getContext(), currentSalaryInfo, dO.getBaseView(), 0);

                        BestBallPlayerDetailsPagerAdapter bbPA = dO.getBBPlayerDetailsPagerAdapter();
                        if (bbPA != null) {
                            if (bbPA.getRecentFrag() != null) bbPA.getRecentFrag().onSalaryValuesUpdated(currentSalaryInfo);
                            if (bbPA.getStatsFrag() != null) bbPA.getStatsFrag().onSalaryValuesUpdated(currentSalaryInfo);
                            if (bbPA.getCareerFrag() != null) bbPA.getCareerFrag().onSalaryValuesUpdated(currentSalaryInfo);
                            if (bbPA.getNewsFrag() != null) bbPA.getNewsFrag().onSalaryValuesUpdated(currentSalaryInfo);
                            if (bbPA.getChatFrag() != null) bbPA.getChatFrag().onSalaryValuesUpdated(currentSalaryInfo);
                        }
                    }
                }
            }

            @Override
            public void onSalaryUpdateTick() {

            }

            @Override
            public void onPeriodPopulated() {
            }

            @Override
            public void onPeriodChanged() {
                for (DialogObject dO : mBottomSheetDialogs) {
                    // There is no null check on this loop, or in onFiltersCleared,
                    // onSalaryDataUpdated, onSportChanged and onMostLovedOrHatedUpdated.
                    dO.onPlayerDatabaseUpdatePeriod();
                }
            }

            @Override
            public void onBestBallPeriodChanged() {

            }

            @Override
            public void onSportsPopulated() {
                for (DialogObject dO : mBottomSheetDialogs) {
                    if (dO == null)continue;
                    // Sports being populated is forwarded as a site update, not as a sport update.
                    dO.onPlayerDatabaseUpdateSite();
                }
            }

            @Override
            public void onFiltersCleared() {
                for (DialogObject dO : mBottomSheetDialogs) {
                    dO.onPDFiltersCleared();
                }
            }

            @Override
            public void onSalaryDataUpdated() {
                for (DialogObject dO : mBottomSheetDialogs) {
                    dO.onPDSalaryDataUpdated();
                }
            }

            @Override
            public void onBannersUpdated() {
            }

            @Override
            public void onSalaryQueryComplete() {
            }

            @Override
            public void onSortModeUpdated() {
                for (DialogObject dO : mBottomSheetDialogs) {
                    if (dO == null)continue;
                    dO.onPDSortModeUpdated();
                }
            }

            @Override
            public void onSalaryListUpdated(List<SalaryInfo> mAfterQuery) {
                for (DialogObject dO : mBottomSheetDialogs) {
                    if (dO == null)continue;
                    dO.onPDSalaryListUpdated(mAfterQuery);
                }
            }

            @Override
            public void onSportChanged() {
                for (DialogObject dO : mBottomSheetDialogs) {
                    dO.onPlayerDatabaseUpdateSport();
                }
            }

            @Override
            public void onLineupsListUpdated(List<Lineup> list) {

            }

            @Override
            public void onBestBallSiteChanged() {

            }

            @Override
            public void onBetTypeFilterChanged() {

            }
            @Override
            public void onPropWagerListUpdated(List<SportPropWagerJson> list) {

            }
            @Override
            public void onPropQueryComplete() {

            }

            @Override
            public void onBBListUpdated(List<BestBallPlayerSalary> list) {

            }

            @Override
            public void onFileLocationReceived(Uri fileUri) {
                for (DialogObject dO : mBottomSheetDialogs) {
                    if (dO != null) {
                        dO.onPDFileLocationReceived(fileUri);
                    }

                }
            }

            @Override
            public void onMostLovedOrHatedUpdated(boolean mostLoved) {
                // The mostLoved flag is dropped. Each dialog gets the same notification whichever
                // list changed.
                for (DialogObject dO : mBottomSheetDialogs) {
                    dO.onPDPlayerLoveHateChanged();
                }
            }

            @Override
            public void onTopScoresUpdated() {

            }

            @Override
            public void onUsersLineupsRetrieved() {

            }

        };
    }

}
