/*
 * Shows one best-ball player in a bottom sheet: a header with team image, name, position badge,
 * team name, alert flags and chat count, over a tabbed pager of fragments. initializeAndDisplay
 * builds and shows the sheet only when the player's salary entry, the selected period and its
 * slate all exist. The base sheet's deploy callbacks then drive the rest. dObjectOnBeginDeploy
 * fills the header, and dObjectOnFinishedDeploy loads stats and popup data on the app executor.
 * Those results land in a shared BestBallPopupData, and dObjectOnPDSalaryDataUpdated tells the
 * existing pager fragments to reread it. On dismissal the chat fragment's repeating task stops and
 * the existing page fragments are removed in one transaction.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsChatFragment;
import com.nortaza.dailyfantasyshared.adapters.BestBallPlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallMenuItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerPopupSummary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPopupData;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallStatLineYearContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.DepthChartTeamInfo;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.material.tabs.TabLayout;
import com.koushikdutta.async.future.FutureCallback;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dObjectOn* hooks dereference tabLayout, mPlayerSalary and pagerAdapter. These are assigned
 * only in initializeAndDisplay's branch that shows the sheet.
 */
public class BestBallPlayerDetailsDialog extends CustomBottomSheet {

    ImageView ivPlayerImg = null;
    TextView tvPosition = null;
    TextView tvPlayerName = null;
    TextView tvSecondLine = null;
    LinearLayout llChatContent = null;
    ImageView ivChatContent = null;
    TextView tvChatContent = null;
    LinearLayout llPlayerAlerts = null;
    ViewPager2 playerDetailsPager = null;
    TabLayout tabLayout = null;

    BestBallPlayerDetailsPagerAdapter pagerAdapter = null;

    SportPeriod sportPeriod = null;
    List<DepthChartTeamInfo> depthChartTeamInfoList = null;
    BestBallPlayerSalaryContainer salData = null;
    /**
     * The salDict entry for mPlayerId. It is set only when the sheet is about to be shown, so the
     * header code can read it without checks.
     */
    BestBallPlayerSalary mPlayerSalary = null;

    int selectedTabIndex = 0;
    int mPlayerId = 0;

    private int popupError = 0;
    /**
     * Created lazily by getPlayerPopup and also stored as salData.latestPopup, so whoever reads
     * the container sees the same object the web callbacks fill.
     */
    BestBallPopupData popupData = null;
    /**
     * When false, getPlayerPopup leaves the best-ball popup request out.
     */
    boolean isPremium = true;

    /**
     * Per sport, maps a position code to the stat-line field preselected for the chart. For
     * example, a Football WR preselects "ReY". Only Football has entries, so for other sports
     * nothing is preselected.
     */
    Map<SportType, Map<String, String>> defaultChartStat = new HashMap<SportType, Map<String, String>>() {{ put(SportType.Football, new HashMap<String, String>() {{ put("QB", "PaY"); put("RB", "RuY"); put("WR", "ReY"); put("TE", "ReY"); }}); }};

    public BestBallPlayerDetailsDialog(Context ctx, int playerId) {
        super(ctx);
        mPlayerId = playerId;
    }

    @Override
    public void initializeAndDisplay() {
        // The period and salary container are read fresh on each call. If the player has no salary
        // entry or no slate is selected, nothing is built or shown.
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        BestBallPlayerSalaryContainer tempSalData = PlayerDatabase.getInstance().getBestBallSalaryContainer();

        salData = tempSalData;

        BestBallPlayerSalary bbPlySal = null;
        if (salData != null) {
            bbPlySal = salData.salDict.get(mPlayerId);
        }

        if (bbPlySal != null && sportPeriod != null && sportPeriod.getSelectedSlate() != null) {
            mPlayerSalary = bbPlySal;
            DialogObject playerDetailsObject = getDialogObject();

            View v = playerDetailsObject.getBaseView();

            ivPlayerImg = v.findViewById(R.id.ivPlayerImg);
            tvPosition = v.findViewById(R.id.tvPosition);
            tvPlayerName = v.findViewById(R.id.tvPlayerName);
            tvSecondLine = v.findViewById(R.id.tvSecondLine);
            llChatContent = v.findViewById(R.id.llChatContent);
            ivChatContent = v.findViewById(R.id.ivChatContent);
            tvChatContent = v.findViewById(R.id.tvChatContent);
            llPlayerAlerts = v.findViewById(R.id.llPlayerAlerts);

            tabLayout = v.findViewById(R.id.mPlayerTabLayout);
            playerDetailsPager = v.findViewById(R.id.playerDetailsPager);
            // Keeps the pager's state out of its parent's save and restore, so pages are not
            // restored from an earlier hierarchy state.
            playerDetailsPager.setSaveFromParentEnabled(false);

            // Handed to the adapter so its pages can report focus changes through
            // forceDialogSetup.
            View.OnFocusChangeListener mFocusListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    forceDialogSetup(hasFocus);
                }
            };

            PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(mPlayerId);
            pagerAdapter = new BestBallPlayerDetailsPagerAdapter((FragmentActivity) mContext, mPlayerId, sportPeriod.getSport(), mFocusListener);
            playerDetailsPager.setAdapter(pagerAdapter);
            // Swiping is off, so the page changes only through tab selection and its
            // tag-to-position mapping below.
            playerDetailsPager.setUserInputEnabled(false);

            playerDetailsObject.setBBPlayerDetailsPagerAdapter(pagerAdapter);

            // Tab tags are pager positions; position 1 has no tab
            TabLayout.Tab tabRecent = tabLayout.getTabAt(0);
            tabRecent.setText("Recent");
            tabRecent.setTag(0);

            TabLayout.Tab tabCareer = tabLayout.getTabAt(1);
            tabCareer.setText("Career");
            // Tapping Career jumps to position 2, which skips the position that has no tab.
            tabCareer.setTag(2);

            TabLayout.Tab tabNews = tabLayout.getTabAt(2);
            tabNews.setText("News");
            tabNews.setTag(3);

            TabLayout.Tab tabChat = tabLayout.getTabAt(3);
            int msgCount = mPlayerSalary.MessageCount;
            // With 5 messages the format becomes "Chat (%d)" and the text is "Chat (5)". With 0 or
            // fewer there is no placeholder, the extra argument is ignored, and the text is plain
            // "Chat".
            tabChat.setText(String.format("Chat" + (msgCount <= 0 ? "" : " (%d)"), msgCount));
            tabChat.setTag(4);

            TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tag is the Integer set above, so a tab left without a tag would fail on
                    // this unboxing cast.
                    int tabFlag = (int)tab.getTag();

                    forceDialogSetup(false);
                    // Without smooth scrolling, going from 0 to 2 jumps straight there instead of
                    // passing through position 1.
                    playerDetailsPager.setCurrentItem(tabFlag, false);
                    VibrationHelper.vibratePhone(mContext);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) { }

                @Override
                public void onTabReselected(TabLayout.Tab tab) { }
            };

            tabLayout.addOnTabSelectedListener(mTabSelectedListener);
            tabLayout.setTabTextColors(UtilityHelper.getColor4FromTheme(mContext), mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
            tabLayout.setSelectedTabIndicatorColor(UtilityHelper.getAccentColorFromTheme(mContext));

            show();
        }
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // Below 414dp of sheet width the four tabs scroll instead of being squeezed. At density
        // 2.0 that threshold is 828 px.
        int minTabModeWidth = (int)UtilityHelper.convertDpToPixel(414, mContext);
        tabLayout.setTabMode(minTabModeWidth > getSheetWidth() ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);

        // A missing team gives id 0, and the image is then hidden below.
        int playerTeamId = mPlayerSalary.Team != null ? mPlayerSalary.Team.Id : 0;

        ViewHelper.populateTeamImagePrimary(sportPeriod, playerTeamId, ivPlayerImg, null);

        if (mPlayerSalary.Team == null || mPlayerSalary.Team.Id == 0) { ivPlayerImg.setVisibility(View.INVISIBLE); }

        tvChatContent.setText(String.format("%d", mPlayerSalary.MessageCount));

        // All alert slots start hidden, and flags fill them from index 0 onward, so slots left
        // over from a longer earlier list do not linger.
        for (int i = 0; i < llPlayerAlerts.getChildCount(); i++) {
            ImageView currentimg = (ImageView)llPlayerAlerts.getChildAt(i);
            currentimg.setVisibility(View.GONE);
        }

        if (mPlayerSalary.DepthInfo != null && mPlayerSalary.DepthInfo.flagsDisp != null && !mPlayerSalary.DepthInfo.flagsDisp.isEmpty()) {
            int deltaWidth = 0;
            int index = 0;
            // Each placed flag adds 14dp to deltaWidth. Flags beyond the last child slot add 0 and
            // are not shown.
            for (BestBallMenuItem mi : mPlayerSalary.DepthInfo.flagsDisp) { deltaWidth += addAlertImages(llPlayerAlerts, mi.Img, deltaWidth, index++); }
        }

        tvPlayerName.setText(mPlayerSalary.Name);

        // The position text tries the depth-chart name first, then the raw Pos, and is empty if
        // neither exists.
        if (mPlayerSalary.DepthInfo != null && mPlayerSalary.DepthInfo.PosName != null) { tvPosition.setText(String.format("%s", mPlayerSalary.DepthInfo.PosName)); }
        else if (mPlayerSalary.Pos != null) { tvPosition.setText(String.format("%s", mPlayerSalary.Pos)); }
        else { tvPosition.setText(""); }

        // The badge is tinted by the depth info's position class when present, otherwise a fixed
        // greenish color.
        if (mPlayerSalary.DepthInfo != null && mPlayerSalary.DepthInfo.PosCls != null) { tvPosition.getBackground().setColorFilter(mPlayerSalary.DepthInfo.getColorForPosition(mContext), PorterDuff.Mode.SRC_IN); }
        else { tvPosition.getBackground().setColorFilter(mContext.getColor(R.color.v95_greenish), PorterDuff.Mode.SRC_IN); }

        if (mPlayerSalary.Team != null && mPlayerSalary.Team.Name != null) { tvSecondLine.setText(mPlayerSalary.Team.Name); }
        else { tvSecondLine.setText(""); }
    }

    @Override
    public void dObjectOnFinishedDeploy() {
        // The stat query and getPlayerPopup run on the app executor, off the caller's thread. The
        // web replies arrive later through their callbacks.
        SharedApp.getAppExecutorService().execute(new Runnable() {
            @Override public void run() {
                // Detailed stats are queried only when the period has a SalaryInfo for this
                // player. getPlayerPopup's summary request covers the opposite case.
                SalaryInfo si = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(mPlayerId);
                if (si != null) { PlayerDatabase.getInstance().queryDetailedPlayerStats(si); }
                getPlayerPopup(mPlayerId);
            }
        });
    }

    @Override
    public void dObjectOnTabSelected(int tabIdx) {
        updateSelectedTab(tabIdx);
        selectedTabIndex = tabIdx;
    }

    @Override
    public void dObjectOnDismissCompleted() {
        // Stopping the task first means the chat fragment stops repeating work before it is
        // removed.
        if (pagerAdapter.getChatFrag() != null) { ((PlayerDetailsChatFragment) pagerAdapter.getChatFrag()).stopRepeatingTask(); }
        // The adapter's fragments belong to the activity's fragment manager and would outlive the
        // sheet unless removed here.
        FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();

        if (pagerAdapter.getRecentFrag() != null) { transaction.remove((Fragment) pagerAdapter.getRecentFrag()); }
        if (pagerAdapter.getStatsFrag() != null) { transaction.remove((Fragment) pagerAdapter.getStatsFrag()); }
        if (pagerAdapter.getCareerFrag() != null) { transaction.remove((Fragment) pagerAdapter.getCareerFrag()); }
        if (pagerAdapter.getNewsFrag() != null) { transaction.remove((Fragment) pagerAdapter.getNewsFrag()); }
        if (pagerAdapter.getChatFrag() != null) { transaction.remove((Fragment) pagerAdapter.getChatFrag()); }

        transaction.commit();
    }

    private int addAlertImages(LinearLayout ll, String alertUrl, int deltaWidth, int index) { return addImageToLayout(ll, alertUrl, index, deltaWidth); }
    /**
     * Returns the width used: 14dp in pixels when a slot exists at index, or 0 when index is past
     * the layout's children, so extra flags are dropped.
     */
    private int addImageToLayout(LinearLayout ll, String imgUrl, int index, int deltaWidth) {
        int imgWidth = (int) UtilityHelper.convertDpToPixel(14, mContext);

        if (index >= ll.getChildCount()) { return 0; }

        ImageView currentimg = (ImageView) ll.getChildAt(index);
        ViewHelper.populateBestBallFlagImage(imgUrl, currentimg, null);

        return imgWidth + 0;
    }

    /**
     * Fills popupData in up to three steps: a placeholder summary, the best-ball popup request,
     * and the player summary request.
     */
    private void getPlayerPopup(int playerId) {

        BestBallPlayerSalary bbPlySal = salData.salDict.get(playerId);
        int pid = 0;

        if (bbPlySal != null) { pid = bbPlySal.PlayerId; }

        if (popupData == null) {
            popupData = new BestBallPopupData();
            salData.latestPopup = popupData;
        }
        // The placeholder is an empty summary marked not loading and truncated, so fragments find
        // a non-null info before any reply arrives.
        if (popupData.info == null) {
            popupError = 0;

            if (!isPremium) {
                popupData.info = new PlayerPopupSummaryJson();
                popupData.loading = false;
                popupData.truncated = true;
            }
            else {
                popupData.info = new PlayerPopupSummaryJson();
                popupData.loading = false;
                popupData.truncated = true;
            }
        }

        // Requested only while bb is unset. The reply is stored even when null, so a null result
        // leaves bb unset and a later call would request again.
        if (popupData.bb == null) {
            if (!isPremium) { return; }
            BestBallContest bbContest = PlayerDatabase.getInstance().getSelectedBestBallContest();
            // The request uses the selected best-ball contest's id and its period id.
            WebRequests.GetBestBallPlayerPoupupInfo(mContext, sportPeriod.getSport(), PlayerDatabase.getInstance().getBestBallSite().getNumericType(), playerId, bbContest.Id, bbContest.BBPeriodId, new FutureCallback<BestBallPlayerPopupSummary>() {
                @Override
                public void onCompleted(Exception ex, BestBallPlayerPopupSummary result) {
                    popupData.bb = result;

                    if (result != null) {
                        // For example, Football with Pos "RB" yields "RuY". Any other sport, or an
                        // unmapped position, yields null.
                        Map<String, String> selectedDefaultChartMap = defaultChartStat.get(sportPeriod.getSport());
                        String selectedDefaultChartStat = null;
                        if (selectedDefaultChartMap != null && mPlayerSalary != null) {
                            selectedDefaultChartStat = selectedDefaultChartMap.get(mPlayerSalary.Pos);
                        }

                        // Preselect only the position's default chart stat among the stat line fields
                        result.statSelected.put("FP", false);
                        // Field names come from the first career season's stat-line class. For an
                        // RB, only RuY becomes true and the others false. Without a default stat
                        // only FP is set.
                        List<BestBallStatLineYearContainer> tempStatLineCont = result.getCareer();
                        if (!tempStatLineCont.isEmpty()) {
                            Field[] allFields = tempStatLineCont.get(0).Statline.getClass().getDeclaredFields();
                            for (Field field : allFields) {
                                try {
                                    field.setAccessible(true);
                                    String fieldName = field.getName();
                                    if (selectedDefaultChartStat != null) {
                                        result.statSelected.put(fieldName, selectedDefaultChartStat.equals(fieldName));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Each season's team id is resolved to an abbreviation through TeamDict.
                        // Ids not in the dictionary keep whatever Team held.
                        for (int i=0; i < result.getCareer().size(); i++) {
                            BestBallStatLineYearContainer statContainerObject = result.getCareer().get(i);
                            if (salData != null && salData.TeamDict != null) {
                                TeamSmallJson tempTeam = salData.TeamDict.get(statContainerObject.TeamId);
                                if (tempTeam != null) { statContainerObject.Team = tempTeam.Abbreviation; }
                            }
                        }

                        // Runs only when a result arrived, after statSelected and the team
                        // abbreviations are in place, so fragments reread complete data.
                        dObjectOnPDSalaryDataUpdated();
                    }
                }
            });
        }
        // Only when the period has no SalaryInfo for the player does the fetched summary replace
        // the placeholder info.
        if (PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(mPlayerId) == null) {
            WebRequests.GetPlayerSummaryBB(getContext(), playerId, sportPeriod.getID(), sportPeriod.getSport(), PlayerDatabase.getInstance().getBestBallSite(), new WebRequests.WebRequestCallback<PlayerPopupSummaryJson>() {
                @Override
                public void onCompleted(PlayerPopupSummaryJson rslt) {
                    if (rslt != null) {
                        try {
                            popupData.info = rslt;
                            dObjectOnPDSalaryDataUpdated();
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }
                    }
                }

                @Override
                public void onFailed(Exception ex) { }
            });
        }
    }

    @Override
    public void dObjectOnPDSalaryDataUpdated() {
        if (pagerAdapter.getRecentFrag() != null) { pagerAdapter.getRecentFrag().onSalaryDetailsUpdated(); }
        if (pagerAdapter.getStatsFrag() != null) { pagerAdapter.getStatsFrag().onSalaryDetailsUpdated(); }
        if (pagerAdapter.getCareerFrag() != null) { pagerAdapter.getCareerFrag().onSalaryDetailsUpdated(); }
        if (pagerAdapter.getNewsFrag() != null) { pagerAdapter.getNewsFrag().onSalaryDetailsUpdated(); }
        if (pagerAdapter.getChatFrag() != null) { pagerAdapter.getChatFrag().onSalaryDetailsUpdated(); }
    }
}
