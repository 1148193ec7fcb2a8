/*
 * Shows a tabbed content screen inside the shared child-activity shell: a vertical list of
 * promotion banners from PlayerDatabase on the first tab, and a JavaScript-enabled WebView on the
 * second. onCreate builds the content panels and banner list, then wires the bottom-nav tabs. Each
 * tab click calls updateTabUI, which highlights the tab and, for index 1 with Baseball selected,
 * loads the strategy page into the WebView. onResume refreshes the side drawer, top bar and nav
 * buttons through BottomDrawerHelper and installs the nav callback. The click listeners use the
 * four panel fields, so those must be looked up before any listener can fire.
 */
package com.nortaza.dailyfantasyshared;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.activities.CustomChildActivity;
import com.nortaza.dailyfantasyshared.adapters.PromoBannerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PromotionBannerJson;

public class ContentActivity extends CustomChildActivity  {

    ///////////////////////////////////////////////////////
    // Class Variables
    ///////////////////////////////////////////////////////
    private Menu mMenu = null;
    /* tabs */
    private LinearLayout llContent1, llContent2, llContent3, llContent4;

    /**
     * Gets the strategy page when index 1 is selected for Baseball; it is assigned in onCreate
     * after the first updateTabUI(0), which never touches it.
     */
    private WebView webViewSport;

    ///////////////////////////////////////////////////////
    // CustomChildActivity Overrides
    ///////////////////////////////////////////////////////
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        mMenu = menu;
        // Both action bar icons are tinted with the theme primary color; SRC_IN keeps each icon's
        // shape and alpha and replaces only its color.
        Drawable search = menu.findItem(R.id.action_search).getIcon();
        int colorPrimary = UtilityHelper.getPrimaryColorFromTheme(this);
        search.getCurrent().setColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN);
        Drawable bars = menu.findItem(R.id.action_more).getIcon();
        bars.getCurrent().setColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN);
        showTitleContent();
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();

        switch (id) {
            // The home/up button is consumed with no action, so it neither navigates up nor
            // reaches the superclass handler.
            case (android.R.id.home):
                return true;
        }
        // R.id values aren't constants in this build (aapt --non-constant-id)
        if (id == R.id.action_more)
            return true;
        // Any other item falls through to the CustomChildActivity handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onTitleClicked(int index) {
        // Tapping a title opens the game filter bottom drawer with NavItemEnum.Invalid, the
        // currently selected period and the tapped index.
        BottomDrawerHelper.showGameFilterBottomDrawer(this, NavItemEnum.Invalid, PlayerDatabase.getInstance().getSelectedPeriod(), true, index, null, null);
    }

    ///////////////////////////////////////////////////////
    // Activity Overrides
    ///////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_content);

        handleSideDrawerInit();

        // default tab
        updateTabUI(0);

        // The panels have to be found before initializeTabUI attaches the listeners that use them.
        llContent3 = (LinearLayout) findViewById(R.id.tabContent3);
        llContent1 = (LinearLayout) findViewById(R.id.tabContent1);
        llContent2 = (LinearLayout) findViewById(R.id.tabContent2);
        llContent4 = (LinearLayout) findViewById(R.id.tabContent4);
        // toggle between tabs
        llContent1.setVisibility(View.VISIBLE);
        llContent2.setVisibility(View.GONE);
        llContent3.setVisibility(View.GONE);
        llContent4.setVisibility(View.GONE);

        initializeTabUI();// adds the tab click listeners

        // This lookup comes after the default updateTabUI(0) call, which is fine because only
        // index 1 uses the WebView.
        webViewSport = (WebView) findViewById(R.id.webViewSport);

        RecyclerView recyclerBanners = (RecyclerView) findViewById(R.id.recylcerBanners);
        PromoBannerAdapter adapter = new PromoBannerAdapter();
        // Both banner callbacks are empty, so selecting or dismissing a banner does nothing on
        // this screen.
        adapter.setOnBannerSelected(new PromoBannerAdapter.BannerSelectedInterface() {
            @Override
            public void onBannerSelected(PromotionBannerJson bannerObject) {

            }

            @Override
            public void onDismissBanners() {

            }
        });
        recyclerBanners.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerBanners.setAdapter(adapter);
        // The list is filled once here with queryPromoBanners(false); onResume does not refresh
        // it.
        adapter.updateDataSet(PlayerDatabase.getInstance().queryPromoBanners(false));



        WebSettings webSettings = webViewSport.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Returning false lets the WebView load every clicked link itself instead of passing it to
        // another app.
        webViewSport.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                return false;
            }
        });
    }

    private void initializeTabUI() {
        // With no bottom nav there are no tabs to wire, so the panels keep their onCreate state,
        // with panel 1 visible.
        if (mBottomNav == null) {
            return;
        }
        mBottomNav.getContext().getResources();

        LinearLayout llTab1 = (LinearLayout) mBottomNav.findViewById(R.id.llTab1);
        LinearLayout llTab2 = (LinearLayout) mBottomNav.findViewById(R.id.llTab2);
        LinearLayout llTab3 = (LinearLayout) mBottomNav.findViewById(R.id.llTab3);
        LinearLayout llTab4 = (LinearLayout) mBottomNav.findViewById(R.id.llTab4);

        SportType sportType = PlayerDatabase.getInstance().getSelectedSport();
        // Tab 1 is always shown; tab 2 is made visible only for Baseball, and otherwise keeps its
        // layout default.
        llTab1.setVisibility(View.VISIBLE);
        if (sportType == SportType.Baseball)
            llTab2.setVisibility(View.VISIBLE);


        // hide the mode selector and bottom button
        mBottomNav.findViewById(R.id.llFilterButton).setVisibility(View.GONE);
        mBottomNav.findViewById(R.id.llBottomButton).setVisibility(View.GONE);

        llTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabUI(0);
                // toggle between tabs
                llContent1.setVisibility(View.VISIBLE);
                llContent2.setVisibility(View.GONE);
                llContent3.setVisibility(View.GONE);
                llContent4.setVisibility(View.GONE);
            }
        });

        // The second tab shows panel 4 and hides the rest; nothing in this class ever shows panels
        // 2 or 3.
        llTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabUI(1);
                // toggle between tabs
                llContent1.setVisibility(View.GONE);
                llContent2.setVisibility(View.GONE);
                llContent3.setVisibility(View.GONE);
                llContent4.setVisibility(View.VISIBLE);
            }
        });

        // Resets the highlight to the first tab once the listeners are attached.
        updateTabUI(0);
    }

    private void updateTabUI(int tabSelected) {
        // Index 1 loads the strategy page only when Baseball is the selected sport; for any other
        // sport the WebView keeps whatever it last showed.
        if (tabSelected == 1) { //strategy
            SportType sportType = PlayerDatabase.getInstance().getSelectedSport();
            if (sportType == SportType.Baseball) {
                String url = "https://newsletter.example/issues/mlb-dfs-strategy-guide";
                webViewSport.loadUrl(url);
            }
        }

        // The page load above runs even without a bottom nav; only the labels and highlights are
        // skipped.
        if (mBottomNav == null) {
            return;
        }

        LinearLayout llTab1 = (LinearLayout) mBottomNav.findViewById(R.id.llTab1);
        LinearLayout llTab2 = (LinearLayout) mBottomNav.findViewById(R.id.llTab2);
        LinearLayout llTab3 = (LinearLayout) mBottomNav.findViewById(R.id.llTab3);
        LinearLayout llTab4 = (LinearLayout) mBottomNav.findViewById(R.id.llTab4);
        TextView tvTab1 = (TextView) llTab1.findViewById(R.id.tvName);
        TextView tv2 = (TextView) llTab2.findViewById(R.id.tvName);
        TextView tv3 = (TextView) llTab3.findViewById(R.id.tvName);
        TextView tvTab4 = (TextView) llTab4.findViewById(R.id.tvName);
        View vTab1Highlight = llTab1.findViewById(R.id.vHighlight);
        View vTab2OnHighlight = llTab2.findViewById(R.id.vHighlight);
        View vTab3Highlight = llTab3.findViewById(R.id.vHighlight);
        View vTab4Highlight = llTab4.findViewById(R.id.vHighlight);

        // If a tab layout lacks one of these child views, the resulting exception is reported
        // instead of crashing the screen.
        try {
            tvTab1.setText("Banners");
            tv2.setText("MLB");

            // INVISIBLE keeps each highlight's space so the tab row does not shift; for example,
            // tabSelected 1 shows only the second highlight.
            vTab1Highlight.setVisibility(tabSelected == 0 ? View.VISIBLE : View.INVISIBLE);
            vTab2OnHighlight.setVisibility(tabSelected == 1 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Back presses are swallowed because super is never called, so the back button does not finish
     * this activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Runs on every resume so the drawers and top bar match the current PlayerDatabase
            // period and sport whenever the screen comes back.
            refreshSideDrawerMenu();

            BottomDrawerHelper.updateTopUI(this, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

            BottomDrawerHelper.updateNavButtons(this, mBottomNav, false, false);
            BottomDrawerHelper.hideTopButtons(this, mBottomNav);
            // The callback goes through a static setter and is set again on each resume, so it
            // points back at this activity.
            BottomDrawerHelper.setBottomNavCallback(new BottomDrawerHelper.BottomNavCallback() {
                @Override
                public void onNavReordered() {
                    BottomDrawerHelper.updateNavButtons(ContentActivity.this, mBottomNav, true, false);
                }

                @Override
                public void onNavSelected(NavItemEnum navItem) {
                    selectBottomNavItem(navItem);
                    SportType sportType = PlayerDatabase.getInstance().getSelectedSport();
                    String sportName = "";
                    if (sportType != null) {
                        sportName = sportType.getAbbreviation();
                    }
                    // The first flag is true only when BottomDrawerHelper's active mode is Snaps.
                    BottomDrawerHelper.updateNavButtons(ContentActivity.this, mBottomNav, BottomDrawerHelper.getActiveMode() == NavItemEnum.Snaps, false);

                }
            });

        }catch (Exception e) {
            // A failure anywhere in the resume refresh is reported rather than thrown.
            UtilityHelper.report(e);
        }
    }
}
