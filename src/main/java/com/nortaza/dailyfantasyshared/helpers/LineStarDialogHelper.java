/*
 * Builds the app's pop-up screens as static helpers: centered tabbed dialogs assembled by
 * createGenericDialog, bottom sheets obtained from BottomDrawerHelper.createBottomSheet, and plain
 * platform AlertDialogs. The bottom-sheet methods follow one order: create the sheet, stop if it
 * came back null, take its DialogObject for the title and base view, wire the views and a
 * BottomDialogCallback, then call show(). User choices flow back into shared state such as
 * PlayerDatabase's selected period, slates, game filters and projection locks, or PrefSingleton
 * settings, and most methods catch exceptions and pass them to UtilityHelper.report instead of
 * throwing. The static color fields are filled on the first createGenericDialog call and reused
 * for every later dialog, while fHasFocus is shared by the daily matchup dialog's keyboard
 * handling.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBasketballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupFootballAdapter;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.ImportPlayerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SortingRecyclerAdapter;
import com.nortaza.dailyfantasyshared.beans.PlayerBean;
import com.nortaza.dailyfantasyshared.beans.PlayerBeanCSV;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.opencsv.bean.CsvToBeanBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds only static members, so the color cache, the focus flag and the popup dialog reference are
 * shared by every caller in the process rather than owned by any one screen.
 */
public class LineStarDialogHelper {
    /**
     * These three colors are resolved from resources on the first createGenericDialog call and
     * handed to every generic dialog through setColors; they are meaningful only once fColorsSet
     * is true.
     */
    private static int fSelectedColor;
    private static int fNonSelectedColor;
    private static int fTextColor;
    /**
     * Guards the one-time color lookup in createGenericDialog; once set it stays true, so later
     * dialogs reuse the first context's colors without reading resources again.
     */
    private static boolean fColorsSet;
    /**
     * True while the player-name field in the daily matchup dialog holds focus. The list's scroll
     * listener reads it to hide the keyboard only while the user is typing, and the focus listener
     * sets and clears it.
     */
    private static boolean fHasFocus;


    /**
     * Passes two tab titles, so the tab strip is shown, and -1 as the current tab; all content
     * comes from the dialog_whatsnew layout and no listeners are attached here.
     */
    public static void showWhatsNewDialog(Activity activity) {
        LineStarDialog dialog = createGenericDialog(activity, "WHATS NEW?", new String[]{"This Update","Last Update"}, R.layout.dialog_whatsnew,-1);
        View mBaseView = dialog.mBaseView;
        dialog.showDialog(activity);
    }


    /**
     * Offers a bottom sheet of sort modes for a lineup set. A pick sorts the set in place, stores
     * the choice in PrefSingleton, confirms with a toast and a vibration, then closes the sheet;
     * the caller's callback is attached to the sheet's DialogObject before it is shown.
     */
    public static void showSortLineupSetDialog(final Activity activity, final LineupSet lineupSet,final DialogObject.BottomDialogCallback callback) {
            try{
                // createBottomSheet can return null, in which case the method ends without showing
                // anything and the callback is never attached.
                final CustomBottomSheet bottomSheetNavItem = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_sortset, 57);
                if (bottomSheetNavItem == null){
                    return;
                }
                DialogObject dialogObject = bottomSheetNavItem.getDialogObject();
                dialogObject.setTitle(String.format("Sort Set..."));
                View baseView = dialogObject.getBaseView();
                final RecyclerView recyclerViewTags = baseView.findViewById(R.id.recyclerViewSetSort);
                // Only these four modes are listed; the adapter's includeDefaultOption adds one
                // more entry, which the handler below treats as SortByAdvanced.
                List<PlayerDatabase.PlayerSortMode> tempSet = new ArrayList<>();
                tempSet.add(PlayerDatabase.PlayerSortMode.SortByProjection);
                tempSet.add(PlayerDatabase.PlayerSortMode.SortBySalary);
                tempSet.add(PlayerDatabase.PlayerSortMode.SortByScored);
                tempSet.add(PlayerDatabase.PlayerSortMode.SortByPOwn);

                final SortingRecyclerAdapter sortingAdapter = new SortingRecyclerAdapter(tempSet);
                sortingAdapter.highlightSelectedSorter = false;
                sortingAdapter.includeDefaultOption = true;
                LinearLayoutManager ll = new LinearLayoutManager(activity);
                // Auto-measure lets the list size itself to its few rows, and turning nested
                // scrolling off keeps the list from scrolling separately from the sheet that
                // contains it.
                ll.setAutoMeasureEnabled(true);
                recyclerViewTags.setLayoutManager(ll);
                recyclerViewTags.setNestedScrollingEnabled(false);
                recyclerViewTags.setAdapter(sortingAdapter);
                sortingAdapter.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
                    @Override
                    public void onAdvancedSorterColumnSelected(int columnIndex) {
                    }

                    @Override
                    public void onSorterSelected(PlayerDatabase.PlayerSortMode mode) {
                        try{
                            // With no set to sort, any pick only closes the sheet; nothing is
                            // sorted, stored or announced.
                            if (lineupSet == null){
                                bottomSheetNavItem.dismiss();
                                return;
                            }
                            // The set is sorted before the preference is written, so the stored
                            // setting always describes an order that was actually applied.
                            lineupSet.SortLineups(mode);
                            // SortByAdvanced stands for the default order: it stores -1 rather
                            // than its own value and its toast reads "Default". Any other mode
                            // stores mode.getValue(), so picking salary stores the value of
                            // SortBySalary and toasts its description.
                            if (mode == PlayerDatabase.PlayerSortMode.SortByAdvanced){
                                PrefSingleton.getInstance().setLineupSetSortSetting(-1);
                            }
                            else{
                                PrefSingleton.getInstance().setLineupSetSortSetting(mode.getValue());
                            }
                            // Redraws the list so any selection marker the adapter keeps matches
                            // the new mode before the sheet closes.
                            sortingAdapter.notifyDataSetChanged();
                            if (mode == PlayerDatabase.PlayerSortMode.SortByAdvanced){
                                UtilityHelper.showCustomToast(activity, String.format("Sorting Set By Default"));
                            }
                            else{
                                UtilityHelper.showCustomToast(activity, String.format("Sorting Set By %s",mode.getDescription()));
                            }
                            VibrationHelper.vibratePhone(activity);
                            bottomSheetNavItem.dismiss();
                        }
                        catch (Exception ex){
                            UtilityHelper.report(ex);
                        }
                    }
                });

                // The caller's callback is set before show(), the same order the import sheet uses
                // for its own callback.
                dialogObject.setCallback(callback);
                bottomSheetNavItem.show();
            }
            catch (Exception ex){
                UtilityHelper.report(ex);
            }

    }
    /**
     * Shows a tabbed bottom sheet holding a WebView whose three tabs each load a different page.
     * The tab strip is built in onBeginDeploy, the WebView is configured and loads the first page
     * in onFinishedDeploy, and onTabSelected switches pages; every other callback method is left
     * empty.
     */
    public static void showPropsWebviewDialog(final Context context) {
        try{
            final CustomBottomSheet bottomSheetNavItem = BottomDrawerHelper.createBottomSheet(context, R.layout.dialog_newsletter, 54);
            if (bottomSheetNavItem == null){
                return;
            }

            DialogObject dialogObject = bottomSheetNavItem.getDialogObject();
            // Turns on the sheet's tab section so setupSectionTabs below has a place to draw the
            // three tabs.
            dialogObject.setTabSection(true);
            dialogObject.setTitle(String.format("Props"));
            // Unlike the newsletter sheet, show() is called here before setCallback; the tab strip
            // and the page load happen only inside the callback's deploy methods.
            bottomSheetNavItem.show();
            // Array order fixes the tab indices used in onTabSelected: 0 for Prop Finder, 1 for
            // Game Odds, 2 for Future Odds.
            String[] tabNames = {"Prop Finder","Game Odds","Future Odds"};
            if (dialogObject != null){
                View baseView = dialogObject.getBaseView();
                dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onBeginDeploy() {
                        if (bottomSheetNavItem != null){
                            // Builds the tabs from tabNames as the sheet begins to open; the
                            // bottomSheetNavItem check is kept inside each callback that uses it.
                            bottomSheetNavItem.setupSectionTabs(tabNames, 0, 0, null, 0, null,null,false);
                        }
                    }

                    @Override
                    public void onFinishedDeploy() {
                        // Views are looked up from baseView, captured when the sheet was set up,
                        // only after the sheet has finished opening.
                        WebView webView = (WebView)baseView.findViewById(R.id.webView);
                        final ProgressBar pbNewsletter = (ProgressBar)baseView.findViewById(R.id.pbNewsletter);

                        // JavaScript is on and DOM storage is on; setUseWideViewPort(false) makes
                        // the page lay out at the WebView's own width rather than a wide desktop
                        // viewport.
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true); //needed to get local storage to work
                        webView.getSettings().setLoadsImagesAutomatically(true);
                        webView.getSettings().setDefaultTextEncodingName("UTF-8");
                        webView.getSettings().setUseWideViewPort(false);
                        // Cached content is used only while it is still valid; otherwise the
                        // network is used.
                        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        // Blocks scripts from opening new windows on their own; together with the
                        // URL override below, the page cannot spawn extra windows inside the
                        // sheet.
                        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

                        // The spinner shows and the WebView stays hidden until onPageFinished
                        // swaps them, so a half-loaded page is never visible.
                        pbNewsletter.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        webView.setWebViewClient(new WebViewClient(){

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                                // links open in an external viewer instead of the embedded page
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(urlNewString));
                                try {
                                    context.startActivity(intent);
                                }
                                catch (ActivityNotFoundException ex){
                                    // Only ActivityNotFoundException is caught here; it is
                                    // reported and the link is simply not opened.
                                    UtilityHelper.report(ex);
                                }
                                // Returning true stops the embedded view from loading the link
                                // itself; every navigation, including redirects, goes to an
                                // outside app. If no app can handle the link, nothing opens.
                                return true;
                            }


                            @Override
                            public void onPageFinished(WebView view, String url) {
                                // Runs after each finished load, including tab switches; the
                                // spinner is not shown again on those later loads, so new pages
                                // replace the old one in place.
                                pbNewsletter.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                            }
                        });
                        // The first load is the Prop Finder page, the same page tab 0 loads, so
                        // the initial view matches the first tab.
                        webView.loadUrl("https://dev.props-portal.example/PropBets");

                    }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum navItemEnum){
                    }

                    @Override
                    public void onBottomButtonSelected() {
                    }

                    @Override
                    public void onDismissCompleted() {
                    }

                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onTabSelected(int tab) {
                        // Starts with the tab 0 page so any index other than 1 or 2 falls back to
                        // Prop Finder.
                        String siteUrlAppend = "https://dev.props-portal.example/PropBets";
                        if (tab == 0){
                            siteUrlAppend = "https://dev.props-portal.example/PropBets";
                        }
                        else if (tab == 1){
                            siteUrlAppend = "https://dev.props-portal.example/GameOdds";
                        }
                        else if (tab == 2){
                            siteUrlAppend = "https://dev.props-portal.example/FutureOdds";
                        }

                        WebView webView = (WebView)baseView.findViewById(R.id.webView);
                        // Loads only when the target differs from the current page, compared
                        // ignoring case; getUrl is null before anything has loaded. Tapping the
                        // already open Game Odds tab therefore does not reload it.
                        if (webView.getUrl() == null || !webView.getUrl().equalsIgnoreCase(siteUrlAppend)){
                            webView.loadUrl(siteUrlAppend);
                        }
                        if (bottomSheetNavItem != null){
                            // The tab highlight is updated after the load request, whether or not
                            // a new page was needed.
                            bottomSheetNavItem.updateSelectedTab(tab);
                        }
                    }

                    @Override
                    public void onResetSelected() {

                    }

                    @Override
                    public void onViewSelectionMade(int viewId) {

                    }

                    @Override
                    public void onFilterSelected(int filter) {

                    }

                    @Override
                    public void onSearchStringProcessed(String searchstring) {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> list) {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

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
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum newsType) {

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

                    @Override
                    public void onFileLocationReceived(Uri uri) {

                    }
                });
            }
        }
        catch (Exception ex){
            UtilityHelper.report(ex);
        }

    }
    /**
     * Shows newsletterUrl in a bottom sheet sized to the sheet's display height. Content is laid
     * out on begin deploy and the page loads on finished deploy, with a spinner until the page
     * completes; the callback is set before show(), so both deploy steps are wired by the time the
     * sheet opens.
     */
    public static void showNewsLetterDialog(final Activity activity,String newsletterUrl) {
        try{
            final CustomBottomSheet bottomSheetNavItem = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_newsletter, 25);
            if (bottomSheetNavItem == null){
                return;
            }

            DialogObject dialogObject = bottomSheetNavItem.getDialogObject();
            if (dialogObject != null){
                dialogObject.setTitle("Newsletter");
            }
            View baseView = dialogObject.getBaseView();
            if (dialogObject != null){
                dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onBeginDeploy() {
                        // Fixes the content to full width and to the sheet's mDisplayHeight as the
                        // sheet begins to open, giving the hidden WebView a defined area before it
                        // loads.
                        LinearLayout.LayoutParams lpParent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                bottomSheetNavItem.mDisplayHeight);
                        baseView.setLayoutParams(lpParent);
                    }

                    @Override
                    public void onFinishedDeploy() {
                        // Unlike the props sheet, this client does not override URL loading, so
                        // links tapped in the newsletter load inside this WebView instead of in
                        // another app.
                        WebView webView = (WebView)baseView.findViewById(R.id.webView);
                        final ProgressBar pbNewsletter = (ProgressBar)baseView.findViewById(R.id.pbNewsletter);
                        pbNewsletter.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        WebSettings webSettings = webView.getSettings();
                        // JavaScript is enabled here as well; no wide-viewport, cache or window
                        // settings are changed, so those keep the WebView defaults.
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDomStorageEnabled(true); //needed to get local storage to work
                        webView.setWebViewClient(new WebViewClient(){
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                pbNewsletter.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                            }
                        });
                        // The URL is loaded as given; the page becomes visible only through
                        // onPageFinished above.
                        webView.loadUrl(newsletterUrl);
                    }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum navItemEnum){
                    }

                    @Override
                    public void onBottomButtonSelected() {
                    }

                    @Override
                    public void onDismissCompleted() {
                    }

                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onTabSelected(int tab) {

                    }

                    @Override
                    public void onResetSelected() {

                    }

                    @Override
                    public void onViewSelectionMade(int viewId) {

                    }

                    @Override
                    public void onFilterSelected(int filter) {

                    }

                    @Override
                    public void onSearchStringProcessed(String searchstring) {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> list) {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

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
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum newsType) {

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

                    @Override
                    public void onFileLocationReceived(Uri uri) {

                    }
                });
            }

            // Shown last, after the title and callback are in place.
            bottomSheetNavItem.show();
        }
        catch (Exception ex){
            UtilityHelper.report(ex);
        }

    }


    /**
     * Shows a one-tab promotion dialog in which the message text, the subscriptions label and the
     * image all lead to the purchase screen. Each of the three click handlers closes this dialog
     * first, then navigates, so the dialog is not left behind the purchase screen.
     */
    public static void showSubscribeNowDialog(final Activity activity,String subscribeText) {
            try{
                LineStarDialog dialog = createGenericDialog(activity, "Subscribe Now!",  new String[]{"Subscribe"},R.layout.dialog_subscribenow, -1);
                View mBaseView = dialog.mBaseView;
                TextView tvText = (TextView) mBaseView.findViewById(R.id.tvText);
                tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.close();
                        NavigationHelper.gotoPurchaseActivity(activity);
                    }

                });
                // A null or empty subscribeText keeps whatever text the layout defines; any other
                // value replaces it.
                if (subscribeText != null && subscribeText.length() > 0){
                    tvText.setText(subscribeText);
                }
                TextView tvSubNow = (TextView) mBaseView.findViewById(R.id.tvViewSubs);
                tvSubNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.close();
                        NavigationHelper.gotoPurchaseActivity(activity);
                    }

                });

                ImageView ivSubNowImg = (ImageView) mBaseView.findViewById(R.id.ivSubNowImg);
                ivSubNowImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.close();
                        NavigationHelper.gotoPurchaseActivity(activity);
                    }

                });

                dialog.showDialog(activity);
            }
            catch (Exception ex){
                UtilityHelper.report(ex);
            }
    }


    /**
     * A plain alert with a delete icon. The positive button has no listener, so it only closes the
     * alert; the negative button appears only when both cancelTitle and listener are non-null, so
     * passing a title without a listener gives a one-button alert.
     */
    public static void showErrorDialog(Activity activity,String title, String message,String cancelTitle,AlertDialog.OnClickListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_delete)
                .setPositiveButton(android.R.string.yes, null);
        if (cancelTitle != null && listener != null){
            builder.setNegativeButton(cancelTitle, listener);
        }

        builder.show();
    }
    /**
     * Shows the selected period's daily matchup report with a sport-specific adapter, a position
     * filter chooser and a player-name search box. Both filters are written into the shared
     * DailyMatchupBase object and the adapter is redrawn after each change; any exception during
     * setup is reported and the dialog is not shown.
     */
    public static void showDailyMatchupDialog(final Activity activity) {
        try{
            final LineStarDialog dialog = createGenericDialog(activity, "DAILY MATCHUP",  new String[]{"DAILY MATCHUP"},R.layout.dialog_baseball_dailymatchup, -1);
            dialog.setTag(0);
            final View mBaseView = dialog.mBaseView;
            RecyclerView recyclerMatchups = (RecyclerView) mBaseView.findViewById(R.id.recylerMatchups);
            final EditText etPlayerName = (EditText) mBaseView.findViewById(R.id.etPlayerName);
            final ImageButton btClearPlayerName = (ImageButton) mBaseView.findViewById(R.id.btClearPlayerName);
            final TextView tvPosName = (TextView) mBaseView.findViewById(R.id.tvPosName);
            LinearLayout llPositionFilter = (LinearLayout) mBaseView.findViewById(R.id.llPositionFilter);

            SportPeriod curPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            // Without a selected period the dialog still opens below, but with an empty list and
            // no listeners wired.
            if (curPeriod != null){
                final DailyMatchupBaseAdaper adapter;
                SportType sportType = curPeriod.getSport();
                final DailyMatchupBase dailyMatchup = curPeriod.getDailyMatchup();
                // Each case casts the period's matchup to its sport's type, so a matchup of
                // another type throws ClassCastException, which lands in the outer catch and the
                // dialog never shows. Sports without a case get the base adapter with no matchup
                // data.
                switch (sportType){
                    case Baseball:
                        BaseballDailyMatchupJson baseballMatchup = (BaseballDailyMatchupJson)dailyMatchup;
                        adapter = new DailyMatchupBaseballAdapter(activity, baseballMatchup,false);
                        break;
                    case Basketball:
                    case WNBA:
                        DailyMatchupBasketballJson basketballWeeklyMatchupJson = (DailyMatchupBasketballJson)dailyMatchup;
                        adapter = new DailyMatchupBasketballAdapter(activity,basketballWeeklyMatchupJson,curPeriod.getSport());
                        break;
                    case Football:
                    case CanadianFootball:
                    case CollegeFootball:
                        FootballWeeklyMatchupJson footballWeeklyMatchupJson = (FootballWeeklyMatchupJson)dailyMatchup;
                        adapter = new DailyMatchupFootballAdapter(activity, footballWeeklyMatchupJson);
                        break;
                    default:
                        adapter = new DailyMatchupBaseAdaper(activity, null);
                        break;
                }
                // The adapter receives the period after the switch so every branch, the default
                // one included, gets it.
                adapter.setSportPeriod(curPeriod);
                recyclerMatchups.setLayoutManager(new LinearLayoutManager(activity));
                recyclerMatchups.setNestedScrollingEnabled(false);
                recyclerMatchups.setAdapter(adapter);

                // Hides the keyboard on every scroll state change while the name field has focus,
                // so scrolling the results moves the keyboard out of the way.
                recyclerMatchups.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (fHasFocus) {
                            UtilityHelper.HideKeyboard(activity, dialog.mDialog.getCurrentFocus());
                        }
                    }
                });

                final List<String> positionFilterList = new ArrayList<String>();

                final SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                final List<PositionFilter> positionFilters = new ArrayList<>();
                // The filter stored on the matchup is the starting label; baseball falls back to
                // HITTERS below and every other sport to ALL when none is stored.
                String curFilter = dailyMatchup.getPositionFilter();

                // Only SportType.Football uses the football report filters; CanadianFootball,
                // CollegeFootball, Basketball, WNBA and any other sport take their filters from
                // the period's sport description, even though the adapter switch above groups some
                // of them with football.
                if (sportType == SportType.Football){
                     positionFilters.addAll(SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(period, false));
                }
                else if (sportType == SportType.Baseball){
                    positionFilters.addAll(SharedSportHelper.createPositionFiltersForBaseballDailyMatchupReport(period));
                    if (curFilter == null){
                        curFilter = "HITTERS";
                    }
                }
                else{
                    positionFilters.addAll(curPeriod.getSportDescription().getPositionFilters());
                }
                // Collects the display text of each filter in the same order as positionFilters.
                for (PositionFilter posFilter: positionFilters){
                    positionFilterList.add(posFilter.mFilterText);
                }

                // Opens the shared position chooser on tap. A non-null choice is written to the
                // matchup, which is then re-filtered and redrawn and the label updated; a null
                // choice only resets the label to ALL, or HITTERS for baseball, leaving the
                // matchup's stored filter as it was.
                llPositionFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedSportHelper.showPositionDialog(activity, positionFilters, null, new PositionRecylcerAdapter.PositionChangedCallback() {
                            @Override
                            public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {

                            }

                            @Override
                            public void onPositionChanged(PositionFilter newFilter) {
                                try{
                                    if (newFilter != null){
                                        dailyMatchup.setPositionFilter(newFilter);
                                        // filtersUpdated runs after setPositionFilter and before
                                        // notifyDataSetChanged so the adapter redraws from the
                                        // newly filtered data.
                                        dailyMatchup.filtersUpdated();
                                        adapter.notifyDataSetChanged();
                                        tvPosName.setText(newFilter.mFilterText);
                                    }
                                    else{
                                        String newText = "ALL";
                                        if (sportType == SportType.Baseball){
                                            newText = "HITTERS";
                                        }
                                        tvPosName.setText(newText);
                                    }
                                }
                                catch (Exception ex){
                                    UtilityHelper.report(ex);
                                }
                            }
                        });
                    }
                });
                // Shows the stored or defaulted filter before any change; a non-baseball sport
                // with no stored filter reads ALL.
                tvPosName.setText(curFilter == null?"ALL":curFilter);

                // On the first gain of focus it records the state and asks the dialog window to
                // keep the keyboard visible; another gain while the flag is already set does
                // nothing, and any loss clears the flag.
                etPlayerName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        try{
                            if (hasFocus && !fHasFocus){
                                fHasFocus = true;
                                dialog.mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                            else if (!hasFocus){
                                fHasFocus = false;
                            }
                        }
                        catch (Exception ex){
                            UtilityHelper.report(ex);
                        }
                    }
                });
                etPlayerName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs on every edit, so the name filter narrows the list keystroke by
                        // keystroke; empty text hides the clear button with INVISIBLE, which keeps
                        // its space so the field does not shift.
                        String newValue = s.toString();
                        btClearPlayerName.setVisibility((newValue==null || newValue.length() ==0)?View.INVISIBLE:View.VISIBLE);
                        dailyMatchup.setNameFilter(newValue);
                        adapter.notifyDataSetChanged();
                    }
                });
                btClearPlayerName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setText("") fires the TextWatcher above, which already clears the name
                        // filter and hides the button; the next two calls set the filter and
                        // redraw once more.
                        etPlayerName.setText("");
                        dailyMatchup.setNameFilter("");
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            dialog.showDialog(activity, .98);
        }
        catch (Exception ex){
            UtilityHelper.report(ex);
        }

    }
    /**
     * Reports an integer optimize style chosen by the user.
     */
    public interface OptimizeStyleSelectedCallback {
        void onStyleSelected(int optimizeStyle);
    }
    /**
     * Reports one header name picked in showColumnHeaders; it is called only after the user
     * confirms the choice.
     */
    public interface ColumnHeaderSelectedCallback {
        void onColumnSelected(String columnName);
    }
    /**
     * Receives the text entered in a single-field edit sheet such as showNameSaveDialog.
     */
    public interface EditStringSavedCallback {
        void onStringSaved(String stringUpdated);
    }

    /**
     * Shows a bottom sheet with one text field and a Save action that hands the text to the
     * callback. With asHint true the previous value only appears as a hint, so saving right away
     * with prevValue "Main" returns an empty string; with asHint false the field is prefilled with
     * "Main" and the cursor is placed at its end.
     */
    public static void showNameSaveDialog(Activity activity, String typeDesc,String prevValue, boolean asHint,EditStringSavedCallback callback){
        try{
            final CustomBottomSheet bottomSheetNavItem = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_editstring, 26);
            if (bottomSheetNavItem == null){
                return;
            }
            DialogObject dialogObject = bottomSheetNavItem.getDialogObject();
            if (dialogObject != null){
                dialogObject.setTitle(String.format("Edit %s",typeDesc));
            }
            View baseView = dialogObject.getBaseView();
            TextView tvSave = (TextView)baseView.findViewById(R.id.tvSave);
            EditText etString = (EditText) baseView.findViewById(R.id.etString);
            if (prevValue != null && prevValue.length() > 0){
                if (asHint){
                    etString.setHint(prevValue);
                }
                else{
                    etString.setText(prevValue);
                    etString.setSelection(etString.getText().length());
                }
            }
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null callback still lets Save close the sheet; the text is then discarded.
                    if (callback != null){
                        callback.onStringSaved(etString.getText().toString());
                    }
                    bottomSheetNavItem.dismiss();
                }
            });

            /* make the window focusable for the keyboard, then show it once the sheet is up */
            Window window = activity.getWindow();
            // These flag and soft-input changes apply to the activity's window, not to the sheet,
            // and nothing here restores them after the sheet closes; ADJUST_NOTHING keeps the
            // activity layout from resizing when the keyboard opens.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            // postDelayed runs on the UI thread 500 ms later; SHOW_IMPLICIT is an implicit
            // keyboard request, which the system may decline.
            etString.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etString.requestFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etString, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 500);

            bottomSheetNavItem.show();
        }
        catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }


    /**
     * Two-step chooser: a single-choice list of header names, then a confirmation alert for the
     * picked name. The callback fires only when Ok is pressed on the confirmation; cancel on the
     * list or dismissing the confirmation drops the choice. A null list gives an empty chooser
     * that can only be cancelled.
     */
    public static void showColumnHeaders(List<String> listtoShow,ColumnHeaderSelectedCallback columnHeaderSelectedCallback,Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Multiple Columns Found: Select One");

        // arrayAdapter to hold the data
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
        // Add list of data to adapter
        if (listtoShow != null) {
            arrayAdapter.addAll(listtoShow);
        }

        // Set negative button text and their click action
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // When an item is clicked
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Get item after which user clicked
                final String strName = arrayAdapter.getItem(which);
                AlertDialog.Builder builderInner = new AlertDialog.Builder(activity);
                builderInner.setMessage(strName);
                builderInner.setTitle("Your Selected Item is");
                builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (columnHeaderSelectedCallback != null){
                            columnHeaderSelectedCallback.onColumnSelected(strName);
                        }
                        dialog.dismiss();
                    }
                });
                builderInner.show();
            }
        });
        builder.show();
    }

    /**
     * Lists the options as position chips. A pick reaches the callback as a PositionFilter whose
     * name and text are the option; with multiSelect the chips toggle.
     */
    public static LineStarDialog showGenericOptionDialog(String title, Activity activity, List<String> options, List<String> selectedOptions, PositionRecylcerAdapter.PositionChangedCallback callback, boolean multiSelect) {
        LineStarDialog dialog = createGenericDialog(activity, title, new String[]{title}, R.layout.dialog_linegen_model_chooser, -1);
        List<PositionFilter> filters = new ArrayList<>();
        List<PositionFilter> selected = new ArrayList<>();
        // options and selectedOptions must both be non-null. Each option becomes its own filter,
        // so an option listed twice yields two chips, and both start selected when selectedOptions
        // contains it.
        for (String option : options) {
            PositionFilter filter = new PositionFilter();
            filter.mPositionName = option;
            filter.mFilterText = option;
            filters.add(filter);
            if (selectedOptions.contains(option)) {
                selected.add(filter);
            }
        }
        PositionRecylcerAdapter adapter = new PositionRecylcerAdapter(filters, activity);
        adapter.setCustomPositionManager(callback, null);
        adapter.setAllowMultiSelected(multiSelect);
        adapter.setSelectedFilters(selected);
        RecyclerView recyclerOptions = dialog.mBaseView.findViewById(R.id.recyclerModels);
        // Chips are laid out three per row, so seven options fill three rows.
        recyclerOptions.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerOptions.setAdapter(adapter);
        dialog.showDialog(activity);
        // The dialog is returned so the caller can close it once a choice has been handled.
        return dialog;
    }

    /**
     * Imports custom projections from a tab-separated clipboard paste or a picked CSV file into an
     * ImportPlayerAdapter list. The user can remap the name and projection columns and match rows
     * to players by hand, then Save locks every matched, non-negative projection into
     * PlayerDatabase and reports success and error counts. File contents reach this sheet only
     * through the callback's onFileLocationReceived.
     */
    public static void showImportProjectionsDialog(Activity activity, final EditStringSavedCallback callBack) {
        try{
            final CustomBottomSheet bottomSheetNavItem = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_import_projections, 27);
            if (bottomSheetNavItem == null){
                return;
            }
            DialogObject dialogObject = bottomSheetNavItem.getDialogObject();
            if (dialogObject != null){
                dialogObject.setTitle(String.format("Import Custom Projections"));
            }
            View baseView = dialogObject.getBaseView();


            final SportPeriod activePeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            // The list gets the dialog screen height minus the pixel value returned for 300 dp;
            // with a 2000 px screen height and 900 px for the 300 dp, the list is 1100 px tall.
            // The int cast drops any fraction first.
            double availableHeight = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(300, activity));

            final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
            final TextView tvSave = baseView.findViewById(R.id.tvSave);
            final TextView tvPaste = baseView.findViewById(R.id.tvPaste);
            final TextView tvFileImport = baseView.findViewById(R.id.tvFileImport);
            final TextView tvResult = baseView.findViewById(R.id.tvResult);
            final LinearLayout llFileSelection = (LinearLayout) baseView.findViewById(R.id.llFileSelection);
            final TextView tvImportedFileName = (TextView) baseView.findViewById(R.id.tvImportedFileName);
            final TextView tvSelectName = (TextView) baseView.findViewById(R.id.tvSelectName);
            final TextView tvSelectProjection = (TextView) baseView.findViewById(R.id.tvSelectProjection);

            final RecyclerView recyclerImported = baseView.findViewById(R.id.recyclerImported);
            final ViewGroup.LayoutParams layoutParams = recyclerImported.getLayoutParams();
            layoutParams.height = (int) availableHeight;
            recyclerImported.setLayoutParams(layoutParams);
            final ImportPlayerAdapter importPlayerAdapter = new ImportPlayerAdapter(activePeriod);
            final LinearLayoutManager llm = new LinearLayoutManager(activity);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerImported.setLayoutManager(llm);
            recyclerImported.setAdapter(importPlayerAdapter);

            // The file row stays hidden until a file has been read, and a new paste hides it
            // again.
            llFileSelection.setVisibility(View.GONE);
            final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // A one-element array lets the lambda and the callback below replace the text while
            // the variable itself stays effectively final, as Java requires for captured locals.
            final String[] pasteData = {""};
            // Paste is enabled only if the clipboard holds a clip when the sheet opens; the state
            // is not checked again afterwards.
            if (!clipboard.hasPrimaryClip()) {
                tvPaste.setEnabled(false);
            } else {
                tvPaste.setEnabled(true);
            }
            View.OnClickListener pasteClickListener = v -> {
                VibrationHelper.vibratePhone(activity);
                // Clearing both column choices before parsing keeps a mapping chosen for an
                // earlier file from being applied to the pasted rows.
                importPlayerAdapter.selectedColumnProjection = null;
                importPlayerAdapter.selectedColumnName = null;
                llFileSelection.setVisibility(View.GONE);
                // getPrimaryClip() or getText() can be null, for example if the clip was cleared
                // or is not text; in that case nothing is pasted.
                ClipData clip = clipboard.getPrimaryClip();
                if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                    return;
                }
                ClipData.Item item = clip.getItemAt(0);
                pasteData[0] = item.getText().toString();
                if (pasteData != null) {
                    try {
                        // clipboard data is parsed as tab separated
                        List beans = new CsvToBeanBuilder<PlayerBeanCSV>(new StringReader(pasteData[0]))
                                .withSeparator('\t')

                                .withType(PlayerBeanCSV.class)
                                .build()
                                .parse();
                        // Parsed rows replace the whole list; the toast then reports the count, so
                        // 12 parsed rows read "Added 12 Projection(s)".
                        importPlayerAdapter.setItems(beans);
                        UtilityHelper.showCustomToast(activity,String.format("Added %d Projection(s)",(beans!=null?beans.size():0)));
                    }
                    catch (Exception ex){
                        // Any parse failure empties the list and reports the error three ways: a
                        // toast, the result label and an alert.
                        UtilityHelper.showCustomToast(activity,String.format("Error: No Projections Found"));
                        tvResult.setText("Error");
                        ex.printStackTrace();
                        importPlayerAdapter.setItems(null);
                        AlertDialog.Builder builderReport = new AlertDialog.Builder(activity);
                        builderReport.setTitle("Error Importing");
                        builderReport.setMessage(String.format("Could not find any players or projections in clipboard, format might be incorrect."));
                        builderReport.setPositiveButton("Close", null);
                        builderReport.show();
                    }
                }
            };
            tvPaste.setOnClickListener(pasteClickListener);
            // Opens the system document picker for openable files of the CSV MIME type; the result
            // goes to the activity's onActivityResult with request code 2, and this method reads
            // files only in onFileLocationReceived.
            tvFileImport.setOnClickListener(v->{
                VibrationHelper.vibratePhone(activity);

                final int READ_REQUEST_CODE = 2;

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                intent.setType("text/comma-separated-values");
                activity.startActivityForResult(intent, READ_REQUEST_CODE);

            });

            tvSelectName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Header names come from the first row's getFoundHeaders; with no rows the
                    // list is null and the chooser opens empty.
                    List<PlayerBean> beans = importPlayerAdapter.getItems();
                    List<String> headers = null;
                    if (beans != null && beans.size() > 0){
                        headers = beans.get(0).getFoundHeaders();
                    }
                    showColumnHeaders(headers, new ColumnHeaderSelectedCallback() {
                        @Override
                        public void onColumnSelected(String columnName) {
                            // The chosen column is stored on the adapter, the rows are rebuilt
                            // from it and redrawn, and the label shows the column, or Name when
                            // none is given.
                            importPlayerAdapter.selectedColumnName = columnName;
                            importPlayerAdapter.updateBeansWithColumnsName();
                            importPlayerAdapter.notifyDataSetChanged();
                            tvSelectName.setText(String.format("%s",(columnName == null?"Name":columnName)));

                        }
                    },activity);

                }
            });
            tvSelectProjection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<PlayerBean> beans = importPlayerAdapter.getItems();
                    List<String> headers = null;
                    if (beans != null && beans.size() > 0){
                        headers = beans.get(0).getFoundHeaders();
                    }
                    showColumnHeaders(headers, new ColumnHeaderSelectedCallback() {
                        @Override
                        public void onColumnSelected(String columnName) {
                            // Same steps as the name chooser, but for the projection column, with
                            // Projected as the fallback label.
                            importPlayerAdapter.selectedColumnProjection = columnName;
                            importPlayerAdapter.updateBeansWithColumnsProjection();
                            importPlayerAdapter.notifyDataSetChanged();
                            tvSelectProjection.setText(String.format("%s",(columnName == null?"Projected":columnName)));

                        }
                    },activity);

                }
            });
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    loadingDialog.setVisibility(View.VISIBLE);
                    recyclerImported.setVisibility(View.GONE);
                    try{
                        // processCurrentItemsWithPeriod runs first. A row counts as a success only
                        // with a matched playerSalary and a projection of zero or more; a negative
                        // projection or no match counts as an error, and a row that throws counts
                        // as neither. For example, 7 matched rows at 0 or more, 1 at -1 and 2
                        // unmatched give 7 successes and 3 errors.
                        importPlayerAdapter.processCurrentItemsWithPeriod();
                        int errorCount = 0;
                        int successCount = 0;

                        List<PlayerBean> beans = importPlayerAdapter.getItems();
                        if (beans != null){
                            for (PlayerBean bean: beans){
                                if (bean.playerSalary != null){
                                    try{
                                        double salary = bean.getProjection();
                                        if (salary < 0){
                                            errorCount++;
                                            continue;
                                        }
                                        successCount++;
                                        // Each successful row is written with its lock flag set to
                                        // true, one PlayerDatabase call per row.
                                        PlayerDatabase.getInstance().setProjectionLock(bean.playerSalary, salary, true);
                                    }
                                    catch (Exception ex){
                                        // skipped without being counted
                                    }
                                }
                                else{
                                    errorCount++;
                                }
                            }
                        }
                        // The toast appears even when nothing was saved; the alert that follows
                        // carries the real counts.
                        UtilityHelper.showCustomToast(activity,"Projections saved!");
                        AlertDialog.Builder builderReport = new AlertDialog.Builder(activity);
                        builderReport.setTitle("Upload Complete");
                        builderReport.setMessage(String.format("Successful Uploads: %d\nError Count: %d\n\nHint: Make sure you are in the correct sport and period.",successCount,errorCount));
                        builderReport.setNegativeButton("Close", null);
                        // View Errors is offered only when errors occurred; clearSuccessItems
                        // removes the saved rows so only the failed ones stay listed for
                        // correction.
                        if (errorCount > 0){
                            builderReport.setPositiveButton("View Errors", new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    importPlayerAdapter.clearSuccessItems();
                                }
                            });
                        }
                        builderReport.show();
                        loadingDialog.setVisibility(View.GONE);
                        recyclerImported.setVisibility(View.VISIBLE);

                    }
                    catch (Exception ex){
                        // On failure the spinner is hidden and the list shown again, so the sheet
                        // is never left stuck in its loading state.
                        tvResult.setText("Error");
                        ex.printStackTrace();
                        loadingDialog.setVisibility(View.GONE);
                        recyclerImported.setVisibility(View.VISIBLE);
                    }

                }
            });

            importPlayerAdapter.setCallback(new ImportPlayerAdapter.ItemSelectedCallback() {
                @Override
                public void onItemSelected(int adapterPosition) {

                    List<PlayerBean> beans = importPlayerAdapter.getItems();
                    // A null list or a position past its end, such as a tap on a row removed by
                    // clearSuccessItems, is ignored.
                    if (beans == null || adapterPosition >= beans.size()){
                        return;
                    }

                    PlayerBean bean = beans.get(adapterPosition);
                    if (bean != null){
                        // Opens the player chooser pre-searched with the row's name; picking a
                        // player attaches its SalaryInfo, sets changesApplied to false, replaces
                        // the row's name with the player's name, and redraws the list.
                        BottomDrawerHelper.showPlayerChooser(activity,bean.getPlayerName(),new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
                            @Override
                            public void onSalaryItemAdded(SalaryInfo salaryInfo) {
                            }

                            @Override
                            public void onItemClicked(int position, SalaryInfo salaryInfo) {
                                bean.playerSalary = salaryInfo;
                                bean.changesApplied = false;
                                bean.setPlayerName(salaryInfo.getName());
                                UtilityHelper.showCustomToast(activity,String.format("Selected %s",bean.getPlayerName()));
                                importPlayerAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onSalaryItemRemoved() {
                            }

                            @Override
                            public void onStatsPopulated(List<StatInfo> salaryInfo) {
                            }

                            @Override
                            public void onStatRecyclerViewCreated(RecyclerView recyclerViewStats) {
                            }
                        });
                    }
                }
            });
            /* make the window focusable for the keyboard */
            Window mWindow = activity.getWindow();
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

 if( dialogObject != null){
     dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
         @Override
         public void onBeginDeploy() {
             // Expands the sheet fully as it opens so the import controls and list start out
             // completely visible.
             bottomSheetNavItem.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
         }

         @Override
         public void onFinishedDeploy() {

         }
         @Override
         public void onFileLocationReceived(Uri uri) {
             // Runs once the activity passes back the picked file. The display name comes from the
             // content provider's DISPLAY_NAME, or from the last path segment, so a path ending in
             // /docs/week1.csv shows week1.csv. A uri without a scheme throws on getScheme and
             // ends in the error path below.
             if (uri == null) return;
             try{
                 llFileSelection.setVisibility(View.VISIBLE);
                 String displayName = null;
                 if (uri.getScheme().equals("content")) {
                     try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
                         if (cursor != null && cursor.moveToFirst()) {
                             displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                         }
                     }
                 }
                 if (displayName == null) {
                     displayName = uri.getPath();
                     int cut = displayName.lastIndexOf('/');
                     if (cut != -1) {
                         displayName = displayName.substring(cut + 1);
                     }
                 }
                 tvImportedFileName.setText(String.format("Reading From: %s",displayName));

                 StringBuilder result = new StringBuilder();

                 //creating a InputStream for reading data
                 try (InputStream is = activity.getContentResolver().openInputStream(uri);
                      BufferedReader r = new BufferedReader(new InputStreamReader(Objects.requireNonNull(is)))) {
                     String line;
                     while ((line = r.readLine()) != null) {
                         // readLine strips line endings, so Windows-style line breaks are rejoined
                         // as plain newlines before parsing.
                         result.append(line + "\n");
                     }
                 }

                 pasteData[0] = result.toString();
                 // File content uses the parser's default comma separator, while clipboard text
                 // above is parsed as tab separated.
                 List beans = new CsvToBeanBuilder<PlayerBeanCSV>(new StringReader(pasteData[0]))
                         .withType(PlayerBeanCSV.class)
                         .build()
                         .parse();
                 importPlayerAdapter.setItems(beans);
                 UtilityHelper.showCustomToast(activity,String.format("Added %d Projection(s)",(beans!=null?beans.size():0)));
             }
             catch (Exception ex){
                 UtilityHelper.showCustomToast(activity,String.format("Error: No Projections Found"));
                 tvResult.setText("Error");
                 ex.printStackTrace();
                 importPlayerAdapter.setItems(null);
                 AlertDialog.Builder builderReport = new AlertDialog.Builder(activity);
                 builderReport.setTitle("Error Importing");
                 builderReport.setMessage(String.format("Could not find any players or projections in selected file, format might be incorrect."));
                 builderReport.setPositiveButton("Close", null);
                 builderReport.show();
                 // On failure the file row is hidden again, so no file name remains on screen next
                 // to an empty list.
                 llFileSelection.setVisibility(View.GONE);
             }
         }

         @Override
         public void onNavItemDataUpdated(NavItemEnum navItemEnum){
         }

         @Override
         public void onBottomButtonSelected() {
         }

         @Override
         public void onDismissCompleted() {
         }

         @Override
         public void onOtherDialogDismissed() {

         }

         @Override
         public void onTabSelected(int tab) {

         }

         @Override
         public void onResetSelected() {

         }

         @Override
         public void onViewSelectionMade(int viewId) {

         }

         @Override
         public void onFilterSelected(int filter) {

         }

         @Override
         public void onSearchStringProcessed(String searchstring) {

         }

         @Override
         public void onPDSalaryListUpdated(List<SalaryInfo> list) {

         }

         @Override
         public void onPDSalaryDataUpdated() {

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
         public void onPDUpdatePositionFilter() {

         }

         @Override
         public void onPDNewsItemsUpdated(NavItemEnum newsType) {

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
 }

            // Shown only after every listener and the callback are in place.
            bottomSheetNavItem.show();
        }
        catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }
    /**
     * Delegates to the player bottom drawer.
     */
    public static void showPlayerPopupDialog(Activity activity,SalaryInfo salary) {
        BottomDrawerHelper.showPlayerBottomDrawer(activity, salary);
    }

    /**
     * Closes the stored popup dialog if one is set and clears the reference; exceptions from
     * closing are reported rather than thrown.
     */
    public static void closeAllDialogs(){
        try{
            if (mPlayerPopupDialog != null){
                mPlayerPopupDialog.close();
                mPlayerPopupDialog = null;
            }
        }
        catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    /**
     * The only dialog closeAllDialogs acts on; it is cleared there after closing.
     */
    private static LineStarDialog mPlayerPopupDialog;

    /**
     * Wires a caller-supplied view with the selected period's slates and the games of the selected
     * slate. Picking a slate makes it current in the period, reloads the game list and notifies
     * slateChangedCallback; game check changes go through updateGamesFilter paths and
     * gameSelectionChangedCallback. Returns a tab callback that refreshes the slate header, or
     * null with a toast when no period or slate is set.
     */
    public static LineStarDialog.GenericTabCallback showSlatesGamesDialogHelper(View view, boolean isGrid, final Activity activity, int gridCount, final boolean currentFilterMode, final SlateRecyclerAdapter.SlateSelectedInterface slateChangedCallback, final GameRecyclerAdapter.GameSelectedInterface gameSelectionChangedCallback) {

        SportPeriod curPer = PlayerDatabase.getInstance().getSelectedPeriod();
        if (curPer == null){
            UtilityHelper.showCustomToast(activity,"Period is not yet set.");
            return null;
        }
        final SlateJson currentSlateObject = curPer.getSelectedSlate();
        if (currentSlateObject == null){
            UtilityHelper.showCustomToast(activity,"Slate is not yet set.");
            return null;
        }

        // Read again from PlayerDatabase; the click handlers and the tab callback use this copy.
        final SportPeriod finalCurPer = PlayerDatabase.getInstance().getSelectedPeriod();

        final Resources resources = activity.getResources();

        final RecyclerView recyclerViewSlates = view.findViewById(R.id.recyclerViewSlates);
        TextView tvViewAll = view.findViewById(R.id.tvViewAll);
        RecyclerView recyclerViewGames = view.findViewById(R.id.recyclerViewGames);
        final TextView tvGameTitle = view.findViewById(R.id.tvGameTitle);
        LinearLayout llGameTitle = view.findViewById(R.id.llGameTitle);
        TextView tvClearSelection = view.findViewById(R.id.tvClearSelection);
        TextView tvSlateName = view.findViewById(R.id.tvSlateName);
        final LinearLayout llInfoHelp = view.findViewById(R.id.llInfoHelp);
        /* SLATE STUFF */
        List<SlateJson> slates = curPer.getSlates();
        // Grid mode shows three slates per row and list mode one horizontal row; View All appears
        // only with three or more slates, so two slates hide it.
        final SlateRecyclerAdapter adapter = new SlateRecyclerAdapter(slates,isGrid);
        final LinearLayoutManager mLayoutManager;
        if (isGrid){
            mLayoutManager = new GridLayoutManager(activity, 3);
        }
        else{
            mLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        }
        recyclerViewSlates.setLayoutManager(mLayoutManager);
        recyclerViewSlates.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSlates.setAdapter(adapter);
        tvViewAll.setVisibility(adapter.getItemCount() > 2?View.VISIBLE:View.GONE);
        if (!isGrid){
            // In list mode the selected slate is scrolled into view after 50 ms, once the list has
            // laid out; a selected index of -1 skips the scroll.
            recyclerViewSlates.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager mCurrentLayoutManager = (LinearLayoutManager) recyclerViewSlates.getLayoutManager();
                    int selectedposition = adapter.getSelectedIndex();
                    if (mCurrentLayoutManager != null && selectedposition >= 0) {
                        mCurrentLayoutManager.scrollToPosition(selectedposition);
                    }
                }
            }, 50);
        }
        /* END SLATE STUFF */

        /* GAME STUFF */
        List<GameInfo> gamesForSlate = curPer.getGameInfoListForSlate(currentSlateObject);
        // currentFilterMode is passed to the adapter and to every include getter and setter below,
        // so all changes here apply only to the inclusion state kept for that mode.
        final GameRecyclerAdapter gameAdapter = new GameRecyclerAdapter();
        gameAdapter.setGames(gamesForSlate);
        gameAdapter.setFilterMode(currentFilterMode);

        final LineStarDialog.GenericTabCallback dialogTabSelectedCallback = new LineStarDialog.GenericTabCallback() {
            @Override
            public void onTabPageChanged(int selectedTabId) {
                // Only tab 1 rewrites the header: a slate named Main with 8 games reads "Main
                // Slate (8 Games)" followed by the toggle hint. With no selected slate the header
                // is set to empty text; other tabs leave it unchanged.
                if (selectedTabId == 1){
                    SlateJson baseBallSlate = finalCurPer != null?finalCurPer.getSelectedSlate():null;
                    SpannableStringBuilder ssb = new SpannableStringBuilder();

                    if (baseBallSlate != null){
                        ViewHelper.appendSpannable(resources,ssb, String.format("%s Slate (%d Games)",baseBallSlate.mSlateName, baseBallSlate.mGamesCount), 1, UtilityHelper.getColor1ResourceId(activity));
                        ViewHelper.appendSpannable(resources,ssb,"\r\nTap here to toggle all games. Also tap games or teams.", .8f, R.color.fscLineStar_gray2);

                    }


                    tvSlateName.setText(ssb);
                }
            }

            @Override
            public void onDialogClosed() {

            }
        };

        tvClearSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks both teams of every game in the selected slate as included, then
                // updateGamesFilter recomputes the period's game filter before the list redraws.
                List<GameInfo> gameInfoList = finalCurPer.getGameInfoListForSelectedSlate();

                for (GameInfo gameInfo: gameInfoList){
                    // Clearing includes both teams of every game in the selected slate for the
                    // current filter mode.
                    gameInfo.setAwayTeamIncluded(true,currentFilterMode);
                    gameInfo.setHomeTeamIncluded(true,currentFilterMode);
                }
                PlayerDatabase.getInstance().updateGamesFilter();
                gameAdapter.notifyDataSetChanged();
                VibrationHelper.vibratePhone(activity);

            }
        });

        tvSlateName.setClickable(true);
        tvSlateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    List<GameInfo> gameInfoList = finalCurPer.getGameInfoListForSelectedSlate();
                    // A game counts as included when either team is. With 5 games and none
                    // included, a tap includes all 5; with even 1 included, a tap excludes all 5.
                    int includedGameCount = 0;
                    for (GameInfo gameInfo: gameInfoList){
                        if (gameInfo.getAwayTeamIncluded(currentFilterMode) || gameInfo.getHomeTeamIncluded(currentFilterMode)){
                            includedGameCount++;
                        }
                    }

                    // if no game is included, include all of them; otherwise exclude all
                    boolean selectAsFilteringMode = false;
                    if (includedGameCount == 0) selectAsFilteringMode= true;

                    for (GameInfo gameInfo: gameInfoList){
                        gameInfo.setAwayTeamIncluded(selectAsFilteringMode,currentFilterMode);
                        gameInfo.setHomeTeamIncluded(selectAsFilteringMode,currentFilterMode);
                    }
                    PlayerDatabase.getInstance().updateGamesFilter();
                    gameAdapter.notifyDataSetChanged();
                }
                catch (Exception ex){
                    UtilityHelper.report(ex);
                }
            }
        });

        SlateRecyclerAdapter.SlateSelectedInterface slateCallback = new SlateRecyclerAdapter.SlateSelectedInterface() {
            @Override
            public void onSlateSelected(SlateJson slateJson) {
                try {
                    // A null slate is still passed to setSelectedSlate and yields an empty game
                    // list. The slate list is redrawn, the games replaced and the caller notified,
                    // then the new selection is scrolled into view after 50 ms; the cast is valid
                    // in both modes because GridLayoutManager extends LinearLayoutManager.
                    List<GameInfo> gamesForSlate = new ArrayList<>();
                    SportPeriod curPer = PlayerDatabase.getInstance().getSelectedPeriod();
                    if (curPer != null){
                        curPer.setSelectedSlate(slateJson, true,true);
                        if (slateJson != null){
                            gamesForSlate.addAll(curPer.getGameInfoListForSlate(slateJson));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    gameAdapter.setGames(gamesForSlate);

                    if (slateChangedCallback != null){
                        slateChangedCallback.onSlateSelected(slateJson);
                    }
                    recyclerViewSlates.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager mCurrentLayoutManager = (LinearLayoutManager) recyclerViewSlates.getLayoutManager();
                            int selectedposition = adapter.getSelectedIndex();
                            if (mCurrentLayoutManager != null && selectedposition >= 0) {
                                mCurrentLayoutManager.scrollToPosition(selectedposition);
                            }
                        }
                    }, 50);
                }
                catch (Exception ex){
                    UtilityHelper.report(ex);
                }
            }
        };

        tvViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid shares this adapter and slateCallback, so a pick there updates this
                // view exactly as a pick here does.
                BottomDrawerHelper.showSlateGrid(activity,adapter,slateCallback);
            }
        });

        adapter.setOnSlateSelectedCallback(slateCallback);

        SportType mSport = curPer.getSport();

        GridLayoutManager gameLayoutManager = new GridLayoutManager(activity, 1);
        // Same sizing rule as the import sheet but minus 310 dp; with a 2000 px screen height and
        // 930 px for the 310 dp, the games list is 1070 px tall.
        double availableHeight = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(310,activity));

        final ViewGroup.LayoutParams layoutParams = recyclerViewGames.getLayoutParams();
        layoutParams.height = (int) availableHeight;
        recyclerViewGames.setLayoutParams(layoutParams);
        recyclerViewGames.setLayoutManager(gameLayoutManager);
        recyclerViewGames.setItemAnimator(new DefaultItemAnimator());
        recyclerViewGames.setAdapter(gameAdapter);
        // Sports without teams hide the games list and its header row. In both branches
        // tvGameTitle itself is hidden, and only its row llGameTitle follows the sport.
        if (!finalCurPer.getSportDescription().getHasTeams()){
            recyclerViewGames.setVisibility(View.GONE);
            tvGameTitle.setVisibility(View.GONE);
            llGameTitle.setVisibility(View.GONE);
        }
        else{
            tvGameTitle.setVisibility(View.GONE);
            recyclerViewGames.setVisibility(View.VISIBLE);
            llGameTitle.setVisibility(View.VISIBLE);
        }
        // The title still gets its text, Matches for MMA and Games otherwise.
        if (curPer.getSport() == SportType.MMA){
            tvGameTitle.setText("Matches");
        }
        else{
            tvGameTitle.setText("Games");
        }
        gameAdapter.setOnGameStatusChangedCallback(new GameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onGameSelected(DailyDashboardGame game) {

            }

            // A check change redraws every row, since a game's look depends on both of its teams,
            // and then forwards the change to the caller; game taps are ignored here.
            @Override
            public void onCheckChanged(GameInfo game) {
                gameAdapter.notifyDataSetChanged();
                if (gameSelectionChangedCallback != null){
                    gameSelectionChangedCallback.onCheckChanged(game);
                }
            }
        });
        /* END GAME STUFF */


        PrefSingleton.getInstance().getPreferenceInt("gameFilterHelp", 0);
        // The help panel starts hidden whatever the stored gameFilterHelp value is; tapping it
        // stores 1 and hides it.
        llInfoHelp.setVisibility(View.GONE);
        llInfoHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefSingleton.getInstance().writePreferenceInt("gameFilterHelp", 1);
                llInfoHelp.setVisibility(View.GONE);
            }
        });

        // The slate header text is written only in this callback's onTabPageChanged, so the
        // hosting dialog has to call it for the header to show.
        return dialogTabSelectedCallback;
    }

    /**
     * Assembles a tabbed dialog: cached colors, InitWithContext, tab strip visibility, Close
     * button, title, the inflated content layout, tab data, then the current tab. All view lookups
     * on mBaseView come after InitWithContext. A negative currentTab becomes -1, so -5 and -1
     * behave alike, while non-negative values pass through unchecked.
     */
    public static LineStarDialog createGenericDialog(final Context activity, String title, String[] tabTitles, int fragmentID, int currentTab){

        final LineStarDialog dialog = new LineStarDialog();
        if (!fColorsSet){
            Resources resources = activity.getResources();
            // Read once from the first context's resources and cached in the static fields for
            // every later dialog.
            fSelectedColor = resources.getColor(R.color.fsc_secondary_orange);
            fNonSelectedColor = resources.getColor(R.color.fscLineStar_darkblue);
            fTextColor = resources.getColor(R.color.fscLineStar_gray6);
            fColorsSet = true;
        }
        dialog.setColors(fSelectedColor,fNonSelectedColor,fTextColor);
        dialog.InitWithContext(activity);


        if (currentTab < 0){
            currentTab = -1;
        }

        /* TAB STUFF */
        LinearLayout llTabNames = (LinearLayout) dialog.mBaseView.findViewById(R.id.llTabNames);
        // One title, such as the single Subscribe tab, hides the strip; two or more titles show
        // it.
        llTabNames.setVisibility(tabTitles.length> 1?View.VISIBLE:View.GONE);

        TextView btnClose = (TextView) dialog.mBaseView.findViewById(R.id.tvClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dismisses the underlying platform dialog directly instead of going through
                // the dialog object's own close().
                dialog.mDialog.dismiss();
            }
        });
        dialog.setDialogTitle(title);
        /* BASE DATA IS POPULATED SO LOAD THE CONTENT VIEW */
        LinearLayout llTabContent = (LinearLayout) dialog.mBaseView.findViewById(R.id.llTabContent);
        // Inflating with a null parent ignores the layout root's layout_ attributes, so the
        // content joins llTabContent with that container's default layout parameters.
        llTabContent.addView(View.inflate(activity, fragmentID, null));

        /* FILL TAB DATA NOW THAT CONTENT IS ADDED */
        dialog.populateTabData(tabTitles);
        dialog.setCurrentTab(currentTab);
        /* END TAB STUFF */

        return dialog;
    }

}
