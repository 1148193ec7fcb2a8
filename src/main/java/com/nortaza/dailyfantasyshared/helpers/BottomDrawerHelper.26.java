package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.adapters.BestBallPlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one shared callback and list of open dialogs for the whole process. All state is static,
 * so every caller sees the same dialogs.
 */
public class BottomDrawerHelper {

    /**
     * Every callback below walks this list in order. Adding or removing a dialog while a callback
     * is iterating throws ConcurrentModificationException, so changes to the list must not happen
     * from inside a dialog handler.
     */
    private static List<DialogObject> mBottomSheetDialogs = new ArrayList<>();
    /**
     * Stays null until setPDCallback runs. Each call replaces the previous instance, so calling it
     * twice leaves one callback, not two.
     */
    static PlayerDatabase.SalaryInformationCallback playerDatabaseCallback = null;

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
    /**
     * Implemented by callers to react to bottom navigation selection and reordering.
     */
    public interface BottomNavCallback {
        void onNavSelected(NavItemEnum item);
        void onNavReordered();
    }

    /**
     * playerSearchTimer receives the current search text. scrollToTop asks the list to return to
     * its first row.
     */
    public interface SearchCallback {
        void playerSearchTimer(String text);
        void scrollToTop();
    }

}
