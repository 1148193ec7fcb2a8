package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.util.Log;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallSportContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOARootJson;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;
import com.nortaza.dailyfantasyshared.webapi.NewsItemJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryDictJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches each kind of per-period data for the selected period through WebRequests and stores it
 * on the SportPeriod. Each query returns what is cached right away, and fresh data arrives later
 * through the callbacks, issueOnNewsUpdated and queryComplete.
 */
public class PlayerDatabase {

    /**
     * Called with the raw object the dashboard request returned. It may be null, and it is called
     * even when storing that object failed.
     */
    public interface QueryCompletedInterface {
        public void onQueryCompleted(Object object);
    }

    private Context mAppContext = null;
    private Map<SportType, Integer> mFutureDailyDashboardSelectedTeamId = null;
    private boolean mQueryingNews = false;
    private boolean mQueryingDailyMatchup = false;
    private boolean mQueryingDefenseVsPosMatchup = false;
    private List<BestBallSportContainer> mBestBallContainers = new ArrayList<>();
    private boolean mQueryingBestBallContainer = false;
    private boolean mQueryingDingerReport = false;

    /**
     * Always calls back exactly once: either with the web result, or at once with the news already
     * stored on the period.
     */
    public void queryPlayerNews(final SportPeriod sp, final FutureCallback<List<NewsItemJson>> callback)
    {
        boolean startedQuery = false;
        // Only one news request is in flight at a time. A call made meanwhile gets the stored news
        // instead of waiting.
        if (sp != null && !mQueryingNews) {
            // News is fetched again only after 60 units have passed since the last update. Other
            // data here uses 240, and salary data also uses 60.
            if (AppHelper.hasTimeElapsed(sp.getLastNewsUpdate(), 60)) {
                startedQuery = true;

                mQueryingNews = true;
                WebRequests.GetSportNews(mAppContext, sp, new FutureCallback<List<NewsItemJson>>() {
                    @Override
                    public void onCompleted(Exception e, List<NewsItemJson> result) {
                        // The flag is cleared before the callback runs, so the callback may start
                        // another news query.
                        mQueryingNews = false;
                        try {
                            if (e == null && result != null) {
                                try {
                                    sp.setNews(result);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } finally {
                            // This runs in finally, so the caller is told even when storing fails.
                            // It gets the original error and result, not the stored news.
                            if (callback != null) {
                                callback.onCompleted(e, result);
                            }
                        }
                    }
                });
            }
        }

        // A null period gives a null result with no error.
        if (!startedQuery && callback != null) {
            callback.onCompleted(null, sp != null ? sp.getNews() : null);
        }
    }

    public boolean isQueryingDailyMatchup()
    {
        return mQueryingDailyMatchup;
    }

    /**
     * Returns null while a request is in flight, for an unsupported sport, or when the period is
     * not populated. Otherwise it returns the cached matchup, or null after starting a refresh
     * whose result comes through issueOnNewsUpdated(Matchups).
     */
    public DailyMatchupBase queryDailyMatchup(boolean returnCachedData)
    {
        // This guard keeps at most one matchup request outstanding. Callers can tell this null
        // apart from "no data" through isQueryingDailyMatchup.
        if (mQueryingDailyMatchup)
            return null;

        DailyMatchupBase dailyMatchup = null;
        SportPeriod sp = getSelectedPeriod();
        if (sp == null || !sp.getWasPopulated())
            return dailyMatchup;

        SportType sport = sp.getSport();
        switch (sport) {
                case Basketball:
                case CollegeBasketball:
                case Football:
                case WNBA:
                case Baseball:
                case LeagueOfLegends:
                case CounterStrikeGo:
                    // Allow to fall thru to the below checks.
                    break;
                default:
                    UtilityHelper.reportWarning("queryDailyMatchup: Not supported for this sport");
                    return null;
            }

        // With cached data allowed, any stored matchup is returned whatever its age, and no
        // request is made.
        if (returnCachedData)
        {
            dailyMatchup = sp.getDailyMatchup();
            if (dailyMatchup != null)
                return dailyMatchup;
        }

        if (dailyMatchup != null && !AppHelper.hasTimeElapsed(sp.getDailMatchupUpdate(), 240))
            return dailyMatchup;

        // Listeners are told a refresh started before the flag is set and the request is issued.
        // Each path below ends with a matching queryComplete.
        issueOnRefreshStarted();

        boolean startedQuery = true;
        mQueryingDailyMatchup = true;

        if (sport == SportType.Baseball)
        {
            startedQuery = WebRequests.GetMlbDailyMatchup(mAppContext, sp, new FutureCallback<BaseballDailyMatchupJson>() {
                @Override
                public void onCompleted(Exception e, BaseballDailyMatchupJson result) {
                    try {
                        if (e == null && result != null) {
                            try {
                                // Sorted before storing, so readers of the period only ever see
                                // the sorted order.
                                result.SortHittersAndPitchers();
                                sp.setDailyMatchup(result);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } finally {
                        // Clearing the flag in finally lets a failed or throwing response still
                        // allow the next query.
                        mQueryingDailyMatchup = false;
                        issueOnNewsUpdated(NavItemEnum.Matchups);
                        queryComplete();
                    }
                }
            });
        }
        else if (sport == SportType.Basketball || sport == SportType.CollegeBasketball || sport == SportType.WNBA) {
            startedQuery = WebRequests.GetBasketballDailyMatchup(mAppContext, sp, new FutureCallback<DailyMatchupBasketballJson>() {
                @Override
                public void onCompleted(Exception e, DailyMatchupBasketballJson result) {
                    try {
                        if (e == null && result != null) {
                            try {
                                sp.setDailyMatchup(result);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } finally {
                        mQueryingDailyMatchup = false;
                        issueOnNewsUpdated(NavItemEnum.Matchups);
                        queryComplete();
                    }
                }
            });
        }
        else if (sport == SportType.Football || sport == SportType.CanadianFootball || sport == SportType.CollegeFootball) {
            startedQuery = WebRequests.GetFootballDailyMatchup(mAppContext, sp, new FutureCallback<FootballWeeklyMatchupJson>() {
                @Override
                public void onCompleted(Exception e, FootballWeeklyMatchupJson result) {
                    try {
                        if (e == null && result != null) {
                            try {
                                // Null collections from the response are replaced with empty ones,
                                // so code reading the stored matchup can iterate without null
                                // checks.
                                if (result.Players == null)
                                    result.Players = new HashMap<>();

                                if (result.PastOpponents == null)
                                    result.PastOpponents = new ArrayList<>();

                                if (result.Periods == null)
                                    result.Periods = new HashMap<>();

                                if (result.Starters == null)
                                    result.Starters = new ArrayList<>();

                                if (result.Teams == null)
                                    result.Teams = new HashMap<>();

                                sp.setDailyMatchup(result);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } finally {
                        mQueryingDailyMatchup = false;
                        issueOnNewsUpdated(NavItemEnum.Matchups);
                        queryComplete();
                    }
                }
            });
        }

        // When the request method reports it did not start, no callback will come. The flag and
        // the refresh state are therefore reset here.
        if (!startedQuery) {
            UtilityHelper.reportError("ERROR: Should not be querying DailyMatchup for unknown Sport!!");
            mQueryingDailyMatchup = false;
            queryComplete();
        }

        return dailyMatchup;
    }

    public boolean isQueryingDefenseVsPosMatchup()
    {
        return mQueryingDefenseVsPosMatchup;
    }

    /**
     * Same contract as queryDailyMatchup, for the defense-versus-position report. It has its own
     * in-flight flag, so both can run at once.
     */
    public DVOARootJson queryDefenseVsPosMatchup(boolean returnCachedData)
    {
        if (mQueryingDefenseVsPosMatchup)
            return null;

        DVOARootJson dailyMatchup = null;
        SportPeriod sp = getSelectedPeriod();
        if (sp == null || !sp.getWasPopulated())
            return dailyMatchup;

        SportType sport = sp.getSport();
        switch (sport) {
            case Basketball:
            case Football:
            case Hockey:
            case WNBA:
                break;
            default:
                UtilityHelper.reportWarning("queryDefenseVsPosMatchup: Not supported for this sport");
                return null;
        }

        if (returnCachedData)
        {
            dailyMatchup = sp.getDefenseVsPosMatchup();
            if (dailyMatchup != null)
                return dailyMatchup;
        }

        if (dailyMatchup != null && !AppHelper.hasTimeElapsed(sp.getDefenseVsPosMatchupUpdate(), 240))
            return dailyMatchup;

        issueOnRefreshStarted();

        // Set before the request so that a re-entrant call during issuing sees it as busy.
        mQueryingDefenseVsPosMatchup = true;
        boolean started = WebRequests.GetDefenseVsPosMatchup(mAppContext, sp, new FutureCallback<DVOARootJson>() {
            @Override
            public void onCompleted(Exception e, DVOARootJson result) {
                try {
                    if (e == null && result != null) {
                        try {
                            Log.d("TAG", "GetDefenseVsPosMatchup: f");
                            sp.setDefenseVsPosMatchup(result);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } finally {
                    // Cleared in finally so an exception while storing cannot leave the report
                    // stuck as querying.
                    mQueryingDefenseVsPosMatchup = false;
                    issueOnNewsUpdated(NavItemEnum.TeamDefenseReport);
                    queryComplete();
                }
            }
        });

        // A request that never started gets no callback, so it is wound down here.
        if (!started) {
            UtilityHelper.reportError("ERROR: Should not be querying DefenseVsPosMatchup for unknown Sport!!");
            mQueryingDefenseVsPosMatchup = false;
            queryComplete();
        }

        return dailyMatchup;
    }

    /**
     * Unlike the matchup queries, there is no in-flight guard, so repeated calls can issue
     * overlapping dashboard requests. The optional callback fires only on success, not from
     * onFailed.
     */
    public DailyDashboardContainer queryDailyDashboard(boolean returnCachedData, final QueryCompletedInterface callback)
    {
        DailyDashboardContainer ret = null;
        SportPeriod sp = getSelectedPeriod();
        if (sp == null || !sp.getWasPopulated())
            return ret;

        SportType sport = sp.getSport();
        switch (sport) {
            case Football:
            case Basketball:
            case Baseball:
            case WNBA:
            case Hockey:
            case CanadianFootball:
            case CollegeBasketball:
            case CollegeFootball:
            case LeagueOfLegends:
            case CounterStrikeGo:
                // Allow to fall thru.
                break;
            default:
                UtilityHelper.reportWarning("queryDailyDashboard: Not supported for this sport");
                return null;
        }

        if (returnCachedData) {
            ret = sp.getDailyDashboard();
        }

        // A request is made when nothing is cached, including when returnCachedData is false, or
        // when the stored dashboard is older than 240 units. The stale copy is still returned
        // meanwhile.
        if (ret == null || AppHelper.hasTimeElapsed(sp.getDailyDashboardUpdate(), 240)) {
            issueOnRefreshStarted();
            WebRequests.GetDailyDashboard(mAppContext, sp, new WebRequests.WebRequestCallback<DailyDashboardJson>() {
                @Override
                public void onCompleted(DailyDashboardJson dashboard) {
                    try {
                        sp.setDailyDashboard(dashboard);

                        // A team id stored per sport asks for that team's game to be preselected
                        // once a fresh dashboard arrives.
                        if (mFutureDailyDashboardSelectedTeamId != null && mFutureDailyDashboardSelectedTeamId.containsKey(sp.getSport())) {
                            // The value is unboxed to int, so the entry for this sport must be
                            // non-null.
                            int teamId = mFutureDailyDashboardSelectedTeamId.get(sp.getSport());
                            DailyDashboardContainer dashboard2 = sp.getDailyDashboard();
                            if (dashboard2 != null && dashboard2.mGames != null) {
                                // i tracks the position in mGames, so mSelectedGame becomes the
                                // index of the first game where the team plays either home or
                                // away. If none match, the selection is left unchanged.
                                int i = 0;
                                for (DailyDashboardGame game : dashboard2.mGames ) {
                                    if (game.mGameInfo != null && (game.mGameInfo.getAwayTeamId() == teamId || game.mGameInfo.getHomeTeamId() == teamId)) {
                                        dashboard2.mSelectedGame = i;
                                        break;
                                    }
                                    i++;
                                }
                            }
                            // The whole map is dropped after one use, not only this sport's entry.
                            mFutureDailyDashboardSelectedTeamId = null;
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        issueOnNewsUpdated(NavItemEnum.Games);
                        queryComplete();

                        if (callback != null) {
                            // Runs after queryComplete and receives the raw response, even if
                            // storing or the selection above threw.
                            callback.onQueryCompleted(dashboard);
                        }
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    // A failure only ends the refresh state. Cached data stays as it was, and the
                    // caller's callback is not invoked.
                    queryComplete();
                }
            });
        }

        return ret;
    }

    public boolean isQueryingBestBallContainer()
    {
        return mQueryingBestBallContainer;
    }

    /**
     * Best-ball data is global rather than per period. The period is only checked for being
     * populated.
     */
    public List<BestBallSportContainer> queryBestBallContainer(boolean returnCachedData) {
        List<BestBallSportContainer> ret = null;

        SportPeriod sp = getSelectedPeriod();
        if (sp == null || !sp.getWasPopulated())
            return ret;

        if (returnCachedData)
            ret = mBestBallContainers;

        // An empty cached list counts as missing, so a successful but empty reply triggers a new
        // request on every call.
        if (ret == null || ret.size() == 0) {
            issueOnRefreshStarted();
            mQueryingBestBallContainer = true;
            boolean started = WebRequests.GetBestBallSportsData(mAppContext, new FutureCallback<List<BestBallSportContainer>>() {
                @Override
                public void onCompleted(Exception e, List<BestBallSportContainer> result) {
                    try {
                        Log.d("BestBallSportContainer", String.format("Dinger 4"));
                        if (e == null && result != null)
                        {
                            Log.d("BestBallSportContainer", String.format("Dinger 5"));
                            // The list is cleared and refilled under its own monitor, so code
                            // locking the same list sees either the old or the new contents, not a
                            // partial fill.
                            synchronized (mBestBallContainers) {
                                mBestBallContainers.clear();
                                mBestBallContainers.addAll(result);
                            }
                        }

                        if (result == null || result.size() == 0)
                        {
                            Log.d("BestBallSportContainer", String.format("Dinger 6"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        Log.d("BestBallSportContainer", String.format("Dinger 8"));

                        // Cleared in finally so a failed reply still allows another request.
                        mQueryingBestBallContainer = false;
                        issueOnNewsUpdated(NavItemEnum.BestBall);
                        queryComplete();
                    }
                }
            });

            if (!started) {
                UtilityHelper.reportError("ERROR: Should not be querying BestBallSportContainer for unknown Sport!!");
                mQueryingBestBallContainer = false;
                queryComplete();
            }
        }

        return ret;
    }

    public boolean isQueryingDingerReport()
    {
        return mQueryingDingerReport;
    }

    /**
     * Baseball only. Returns the cached report, possibly stale, while a refresh runs in the
     * background.
     */
    public DingerReportJson queryDingerReport(boolean returnCachedData) {
        DingerReportJson ret = null;

        SportPeriod sp = getSelectedPeriod();
        Log.d("DingerReport", String.format("Dinger 1"));
        if (sp == null || !sp.getWasPopulated())
            return ret;

        switch (sp.getSport()) {
            case Baseball:
                break;
            default:
                UtilityHelper.reportWarning("queryDingerReport: Not supported for this sport");
                return null;
        }

        Log.d("DingerReport", String.format("Dinger 2"));

        if (returnCachedData)
            ret = sp.getDingerReport();

        // ret == null means no cached data is used.
        // AppHelper.hasTimeElapsed(sp.getDingerReportUpdate(), 240) = the data hasn't been updated for a while.
        if (ret == null || AppHelper.hasTimeElapsed(sp.getDingerReportUpdate(), 240))
        {
            Log.d("DingerReport", String.format("Dinger 3"));
            issueOnRefreshStarted();
            mQueryingDingerReport = true;
            // The first request passes false. If it yields nothing usable, a second request with
            // true is made from inside this callback.
            boolean started = WebRequests.GetMlbDingerReport(mAppContext, sp, false, new FutureCallback<DingerReportJson>() {
                @Override
                public void onCompleted(Exception e, DingerReportJson result) {
                    try {
                        Log.d("DingerReport", String.format("Dinger 4"));
                        if (e == null && result != null)
                        {
                            Log.d("DingerReport", String.format("Dinger 5"));
                            // An empty but successful report is stored here before the second
                            // request is considered.
                            sp.setDingerReport(result);
                        }

                        // An error, a null result and a report with no items are all treated alike
                        // as cause to try the second request.
                        if (result == null || result.Items == null || result.Items.size() == 0)
                        {
                            Log.d("TAG", "GetMlbDingerReport: k");
                            Log.d("DingerReport", String.format("Dinger 6"));
                            // Something failed
                            WebRequests.GetMlbDingerReport(mAppContext, sp, true, new FutureCallback<DingerReportJson>() {
                                @Override
                                public void onCompleted(Exception e, DingerReportJson result) {
                                    try {
                                        Log.d("DingerReport", String.format("Dinger 7"));
                                        if (e == null && result != null) {
                                            Log.d("TAG", "GetMlbDingerReport: backup failed!!");
                                            if (result.Items != null)
                                                Log.d("TAG", String.format("GetMlbDingerReport: %d items found", result.Items.size()));
                                            else
                                                Log.d("TAG", String.format("GetMlbDingerReport: no items found"));
                                            // This overwrites whatever the first request stored.
                                            sp.setDingerReport(result);
                                        }
                                        if (result == null) {
                                            Log.d("TAG", "GetMlbDingerReport: backup failed 2!!");
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    } finally {
                                        mQueryingDingerReport = false;
                                        issueOnNewsUpdated(NavItemEnum.DingerReport);
                                        queryComplete();
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        Log.d("DingerReport", String.format("Dinger 8"));
                        mQueryingDingerReport = false;
                        issueOnNewsUpdated(NavItemEnum.DingerReport);
                        queryComplete();
                    }
                }
            });

            if (!started) {
                UtilityHelper.reportError("ERROR: Should not be querying MLBDingerReport for unknown Sport!!");
                mQueryingDingerReport = false;
                queryComplete();
            }
        }

        return ret;
    }

    /**
     * Unlike the other queries, this one needs neither a populated period nor a particular sport,
     * and it has no in-flight guard.
     */
    public SalaryComparisonSummaryDictJson querySalaryComparison(boolean returnCachedData)
    {
        SalaryComparisonSummaryDictJson ret = null;

        SportPeriod sp = getSelectedPeriod();
        if (sp == null)
            return ret;

        if (returnCachedData)
            ret = sp.getSalaryCompSummary();

        // Salary data goes stale after 60 units, the same as news, rather than 240.
        if (ret == null || AppHelper.hasTimeElapsed(sp.getSalaryCompUpdate(), 60))
        {
            issueOnRefreshStarted();
            WebRequests.GetSalaryCompSummary(mAppContext, sp, new WebRequests.WebRequestCallback<SalaryComparisonSummaryDictJson>() {
                @Override
                public void onCompleted(SalaryComparisonSummaryDictJson object) {
                    try
                    {
                        sp.setSalaryCompSummary(object);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    finally
                    {
                        issueOnNewsUpdated(NavItemEnum.SalaryComparison);
                        queryComplete();
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    // A failure only ends the refresh state, and the cached summary is kept.
                    queryComplete();
                }
            });
        }

        return ret;
    }
}
