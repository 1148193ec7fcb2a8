package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetContainerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetSportsbookJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick;
import com.nortaza.dailyfantasyshared.webapi.SalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.SalaryContainerWithUserProjectionsJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSeasonRecordJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerDatabase
{
    private static int queryDetailedPlayerStatsErrors = 0;

    private Activity mContext = null;
    private Context mAppContext = null;
    private SportType mCurrentSport = SportType.Baseball;
    private PlayerSortMode mSortMode;
    private int mFailedQueries = 0;

    private FantasySportsCoUserProfileJson mUserProfile = null;
    private FilterOptionsJson mCurrentFilter = null;
    private Map<Integer,TeamSeasonRecordJson> TeamRecordDictByTeamId = new HashMap<>();
    private boolean mQueryingOwnership = false;

    private GameInfo FindGame(GameInfo[] games, int gameId)
    {
        if(games != null && games.length > 0)
        {
            for(GameInfo gi : games)
            {
                if(gi.getGameId() == gameId)
                    return gi;
            }
        }

        return null;
    }

    private void queryPropPicksInformation(final SportPeriod sportPeriod, final SportType sport)
    {
        try
        {
            // When tryAcquirePropPicksQueryPending() returns true, this call is skipped so that
            // prop pick requests for the same period do not overlap. The pending flag is cleared
            // in both callbacks.
            if(sportPeriod != null && sportPeriod.tryAcquirePropPicksQueryPending())
            {
                UtilityHelper.reportInfo("queryPropPicksInformation: Prop request already pending...");
                return;
            }

            // Prop picks are fetched only for a subscribed profile. A null profile is treated as
            // not subscribed.
            if(mUserProfile == null || !mUserProfile.isSubscribed())
                return;

            UtilityHelper.reportInfo("queryPropPicksInformation");

            // With no period, spId stays 0 and the request goes out for period 0. A negative
            // period id aborts.
            int spId = 0;

            if(sportPeriod != null)
                spId = sportPeriod.getID();

            if(spId < 0)
                return;

            // This copy of spId is final so the anonymous callback can capture it when it calls
            // UpdatePropPickList.
            final int periodId = spId;

            WebRequests.GetMyPropBets(mAppContext, sport, spId,
                    new WebRequests.WebRequestCallback<List<SportPropUserPick>>() {
                        @Override
                        public void onCompleted(List<SportPropUserPick> result){
                            UtilityHelper.reportInfo("queryPropPicksInformation.onCompleted");
                            // A null result is routed through onFailed, so it takes part in the
                            // same retry and give-up logic as a transport error.
                            if (result == null) {
                                onFailed(null);
                                return;
                            }

                            try
                            {
                                // A successful response resets the shared failure counter, which
                                // gives later failures a fresh retry budget.
                                mFailedQueries = 0;
                                UpdatePropPickList(result, periodId);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                            finally {
                                if(sportPeriod != null)
                                    sportPeriod.clearPropPicksQueryPending();

                                queryComplete();
                            }
                        }

                        @Override
                        public void onFailed(Exception e){
                            UtilityHelper.reportWarning("queryPropPicksInformation." +
                                    "onFailed: " + (e != null ? e.getMessage() : "unknown error"));
                            try
                            {
                                // The pending flag must be cleared before the retry, or the
                                // recursive call would see it still set and return at once.
                                if(sportPeriod != null)
                                    sportPeriod.clearPropPicksQueryPending();

                                // The counter is compared before it is incremented. Values 0 to 4
                                // pass, so one request plus up to five retries are issued, and
                                // then the counter is reset to 0. mFailedQueries is an instance
                                // field, so any other query that resets or increments it changes
                                // this budget.
                                if (mFailedQueries++ < 5)
                                {
                                    // This path returns early, but queryComplete in the finally
                                    // block still runs for each failed attempt, as well as for the
                                    // final retry's own completion.
                                    queryPropPicksInformation(sportPeriod, sport);
                                    return;
                                }
                                else
                                {
                                    UtilityHelper.reportWarning("queryPropPicksInformation.onFailed: Giving up");
                                    mFailedQueries = 0;
                                }
                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                            }
                            finally {
                                queryComplete();
                            }
                        }
                    }
            );
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void UpdateSalaryList(
            final SalaryContainerWithUserProjectionsJson result,
            final SalaryContainer salaryContainer)
    {
        try
        {
            // The response decides the active sport. If it differs, the sport is switched before
            // the periods are updated, so the later lookups go through the new sport.
            SportType sport = SportType.fromInteger(result.Sport);
            if (sport != mCurrentSport)
                setSportType(sport, false);

            // A true result means a newer period exists and will be fetched instead. This update
            // is dropped, but the finally block still issues the follow-up queries.
            if (updatePeriods(result.Periods, sport, result.PeriodId))
            {
                Log.i("FSC", "UpdateSalaryList: Bypassing - because a newer period was available and we'll be pulling that instead.");
                return;
            }

            SportDescriptionJson sportDesc = getSportDesc(sport);
            SportPeriod sportPeriod = getSportPeriod(result.PeriodId);

            // The salary map is converted to its variant form before it is attached to the period,
            // so the period always holds the converted form.
            if (salaryContainer.mSalariesMap != null)
                salaryContainer.mSalariesMap.convertToVariantDict();

            HashMap<Integer, SalaryInfo> oldSI = null;
            GameInfo[] gameInfo = null;

            // The old game objects and a copy of the old salary dictionary are taken before
            // clear() wipes the period. addSalaries then uses the old salaries and FindGame reuses
            // the old GameInfo objects.
            if (sportPeriod != null)
            {
                gameInfo = sportPeriod.getGameInfoList();
                oldSI = sportPeriod.getSalaryDictCopy();
            }

            sportPeriod.clear(false);
            sportPeriod.setSalariesMap(salaryContainer.mSalariesMap);
            List<TeamSeasonRecordJson> teamRecords = salaryContainer.getRecords();

            // Team records are rebuilt from scratch on every salary update, so teams missing from
            // this response do not keep stale records.
            if (TeamRecordDictByTeamId == null)
                //create the dict
                TeamRecordDictByTeamId = new HashMap<>();
            else
                //truncate the dict
                TeamRecordDictByTeamId.clear();

            //build the team record dict by teamId
            if (teamRecords != null)
            {
                for (TeamSeasonRecordJson record : teamRecords)
                {
                    TeamSeasonRecordJson rec = null;

                    // The first record seen for a team id wins, and later duplicates are skipped.
                    if (TeamRecordDictByTeamId.size() > 0)
                        rec = TeamRecordDictByTeamId.get(record.mTeamId);

                    if (rec != null)
                        //it already exists
                        continue;

                    //add it
                    TeamRecordDictByTeamId.put(record.mTeamId, record);
                }
            }

            final List<SalaryInfo> newSalaries = salaryContainer.getSalaries();

            //add the game info
            if (sportDesc.getHasTeams())
            {
                // For sports with teams, an existing GameInfo with the same id is updated in place
                // instead of replaced. Holders of the old object therefore see the new data.
                List<GameInfoJson> games = salaryContainer.getGames();

                for (GameInfoJson game : games)
                {
                    GameInfo gi = null;
                    if (gameInfo != null && gameInfo.length > 0)
                        gi = FindGame(gameInfo, game.mGameId);
                    
                    if (gi != null)
                    {
                        //reuse the existing GameInfo object
                        gi.update(game);
                    }
                    else
                        gi = new GameInfo(sportPeriod, game);

                    //add this game...
                    sportPeriod.addGame(gi);
                }
            }
            else
            {
                //track the highest score status per game
                HashMap<Integer, ScoreEnteredStatus> scoreStatus = new HashMap<>();
                // For sports without teams, games are synthesized from the salaries. Each game
                // takes the highest ScoreEnteredStatus value found among its salaries.
                if(newSalaries.size() > 0)
                {
                    for(SalaryInfo salInfo : newSalaries)
                    {
                        if(!scoreStatus.containsKey(salInfo.GameId))
                        {
                            scoreStatus.put(salInfo.GameId, ScoreEnteredStatus.None);
                        }

                        if(scoreStatus.get(salInfo.GameId).getValue() < salInfo.getScoreStatus().getValue())
                        {
                            scoreStatus.put(salInfo.GameId, salInfo.getScoreStatus());
                        }
                    }
                }
                //always include game 0
                if(!scoreStatus.containsKey(0))
                {
                    scoreStatus.put(0, ScoreEnteredStatus.None);
                }

                for(Integer gameId : scoreStatus.keySet())
                {
                    GameInfoJson game = new GameInfoJson();
                    game.setGameData(sportPeriod.getLocationName());
                    game.mGameId = gameId;
                    game.setGameDate(sportPeriod.getStartDate());
                    game.setScoreStatus(scoreStatus.get(gameId));
                    //add it to the period
                    sportPeriod.addGame(game);
                }
            }

            // Salaries are added only after the games exist. Variants for the selected slate are
            // then reapplied, because clear() and the new salary map would otherwise leave them
            // out of date.
            sportPeriod.addSalaries(newSalaries, oldSI, salaryContainer.getIsTruncated(),
                    salaryContainer.getTruncatedSalaryCount());
            if(sportPeriod.getSelectedSlate() != null)
                sportPeriod.applyVariants(sportPeriod.getSelectedSlate());

            sportPeriod.setNewsLetter(salaryContainer.NewsLetter);

            sportPeriod.setSlates(salaryContainer.getSlates());
            sportPeriod.setUserMods(result.getMods());
            Log.i("Mods", String.format("Found %d mods", result.getMods().size()));

            // Each optional section replaces the period's data only when it is present and
            // non-empty. An empty or missing section keeps whatever the period held before.
            if (result.AvgAdjustments != null && result.AvgAdjustments.size() > 0)
                sportPeriod.setLoveHateItems(result.AvgAdjustments);

            if (result.NewsSummary != null && result.NewsSummary.size() > 0)
                sportPeriod.setNewsSummary(result.NewsSummary);

            if (result.ChatSummary != null && result.ChatSummary.size() > 0)
                sportPeriod.setChatSummary(result.ChatSummary);

            if (result.MatchupData != null && result.MatchupData.size() > 0)
                sportPeriod.setMatchups(result.MatchupData);

            if (result.Ownership != null)
                sportPeriod.setOwnershipReport(result.Ownership);

            // Stat infos are built last, after the games, salaries, matchups and ownership have
            // been set on the period.
            for (int i = 0; i < newSalaries.size(); i++)
                newSalaries.get(i).createStatInfos(sportPeriod);

            // The period is marked populated before listeners are notified, so handlers see the
            // finished state.
            sportPeriod.setWasPopulated();
            issueOnPeriodPopulated();
            refreshSalaryAdapter(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // These follow-up queries run even when the update failed or was bypassed. The
            // salary-change and salary-comparison queries run only for the sort modes that show
            // them.
            queryDefenseVsPosMatchup(false);
            queryDailyMatchup(false);
            queryDailyDashboard(false, null);
            queryDingerReport(false);

            if (mSortMode == PlayerSortMode.SortBySalaryChanges)
                querySalaryChanges(false);
            else if (mSortMode == PlayerSortMode.SortBySalaryComp)
                querySalaryComparison(false);
        }

        // A truncated salary list for a user who counts as subscribed triggers a profile recheck,
        // since the subscription may have lapsed. This step has its own try block so a failure
        // here does not affect the update above.
        try {
            if(salaryContainer.getIsTruncated()) {
                if(mUserProfile != null && mUserProfile.isSubscribed()) {
                    checkIfSubscriptionExpired();
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    private void UpdatePropPickList(List<SportPropUserPick> result, int selectedPeriodId)
    {
        try
        {
            SportPeriod sportPeriodT = getSportPeriod(selectedPeriodId);
            if (sportPeriodT != null)
            {
                sportPeriodT.setUserPropMods(result);
                refreshPropAdapter(false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void UpdatePropList(PropBetContainerJson result, int selectedPeriodId)
    {
        try
        {

            result.initBets();

            SportPeriod sportPeriodT = getSportPeriod(selectedPeriodId);

            if (sportPeriodT != null)
            {
                sportPeriodT.setProps(result);

                // The first bet type is selected only while the filter still has the id -1, so a
                // bet type the user already chose is kept.
                if(result != null && result.BetTypes != null && result.BetTypes.size() > 0)
                    if(mCurrentFilter != null && mCurrentFilter.mBetTypeId == -1)
                    {
                        mCurrentFilter.mBetType = result.BetTypes.get(0);
                        mCurrentFilter.mBetTypeId = mCurrentFilter.mBetType.Id;
                    }

                // If the period has no sportsbooks yet, this is treated as the first load, and the
                // books and teams are appended. On later loads only the totals and bookCount of
                // entries with matching Source or Id are updated, and entries not already present
                // are ignored.
                boolean isFirstUpdate = false;
                if(sportPeriodT.getPropSportBooks() == null || sportPeriodT.getPropSportBooks().size() == 0)
                {
                    isFirstUpdate = true;
                }
                if(result != null && result.SportsBooks != null)
                {
                    for(PropBetSportsbookJson book : result.SportsBooks)
                    {
                        if(isFirstUpdate)
                        {
                            sportPeriodT.addSportBook(book);
                        }
                        else
                        {
                            List<PropBetSportsbookJson> books = sportPeriodT.getPropSportBooks();
                            if(books != null)
                            {
                                for(PropBetSportsbookJson bookJson : books)
                                {
                                    if(bookJson.Source == book.Source)
                                    {
                                        bookJson.Total = book.Total;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if(result != null && result.Teams != null)
                {
                    for(TeamSmallJson team: result.Teams)
                    {
                        if(isFirstUpdate)
                        {
                            sportPeriodT.addPropTeam(team);
                        }
                        else
                        {
                            List<TeamSmallJson> teams = sportPeriodT.getPropTeamList();
                            if(teams != null)
                            {
                                for(TeamSmallJson teamJson : teams)
                                {
                                    if(teamJson.Id == team.Id)
                                    {
                                        teamJson.bookCount = team.bookCount;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                refreshPropAdapter(false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void checkIfSubscriptionExpired()
    {
        queryProfile(new WebRequests.WebRequestCallback<FantasySportsCoUserProfileJson>() {
            @Override
            public void onCompleted(FantasySportsCoUserProfileJson result) {
                // Only a confirmed non-subscribed profile shows the toast. A failed or null
                // response leaves the state as it is.
                if(result != null && !result.isSubscribed())
                {
                    UtilityHelper.showCustomToast(mContext, "Your subscription has expired.");
                    refreshSalaryAdapter(false);
                }
            }
            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    public void queryDetailedPlayerStats(final SalaryInfo si)
    {
        if (si == null)
            return;

        boolean issueQuery = true;
        try
        {
            PlayerPopupSummaryJson summary = si.getPopupDetails();

            // Popup details are refetched only after 600 units have passed since the last
            // successful load. With no cached summary, the details are always fetched.
            if (summary != null)
                issueQuery = AppHelper.hasTimeElapsed(summary.mLastUpdate, 60 * 10);

            if (issueQuery)
            {
                //get the active variant id
                final int variantId = si.getActiveVariantId();
                // The slate comes from the selected period, so this requires a selected period.
                SlateJson selectedSlate = getSelectedPeriod().getSelectedSlate();
                WebRequests.GetPlayerSummary(mAppContext, selectedSlate, si, new WebRequests.WebRequestCallback<PlayerPopupSummaryJson>(){
                    @Override
                    public void onCompleted(PlayerPopupSummaryJson result){
                        try
                        {
                            if (result != null)
                            {
                                queryDetailedPlayerStatsErrors = 0;
                                result.mLastUpdate = new Date();
                                si.setPopupDetails(result, variantId);
                            }
                        }
                        catch (Exception e)
                        {
                            UtilityHelper.report(e);
                        }
                        finally
                        {
                            issueOnSalaryDetailsUpdated();
                        }
                    }
                    @Override
                    public void onFailed(Exception e){
                        // queryDetailedPlayerStatsErrors is static, so it is shared by every
                        // instance and every player. Values 0 to 2 pass, which allows up to three
                        // retries before the counter is reset and listeners are notified without
                        // new data.
                        if (queryDetailedPlayerStatsErrors++ < 3)
                        {
                            queryDetailedPlayerStats(si);
                            return;
                        }

                        queryDetailedPlayerStatsErrors = 0;
                        issueOnSalaryDetailsUpdated();
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public List<PerfectLineupJson> queryPerfectLineups(boolean returnCachedData)
    {
        final SportPeriod sp = getSelectedPeriod();
        List<PerfectLineupJson> pl = null;
        if (sp != null)
        {
            // Cached lineups are returned only when they are requested and fewer than 120 units
            // have passed since the last update. Otherwise a refresh starts, and the returned
            // value is the cached list, or null if cached data was not requested.
            if (returnCachedData)
                pl = sp.getPerfectLinups();

            if (!AppHelper.hasTimeElapsed(sp.getLastPerfectUpdate(), 120) && returnCachedData)
                return pl;

            issueOnRefreshStarted();

            WebRequests.GetPerfectLineups(mAppContext, sp, new WebRequests.WebRequestCallback<List<PerfectLineupJson>>(){
                @Override
                public void onCompleted(List<PerfectLineupJson> result){
                    try
                    {
                        // A null result is stored as it is, and listeners and queryComplete are
                        // notified either way.
                        sp.setPerfectLineups(result);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally {
                        issueOnNewsUpdated(NavItemEnum.PerfectLineups);
                        queryComplete();
                    }
                }
                @Override
                public void onFailed(Exception e){
                    queryComplete();
                }
            });
        }
        return pl;
    }

    public void queryProjectionUpdates(final SportPeriod sp, final WebRequests.WebRequestCallback<List<ProjectionChangeItem>> callback)
    {

        // If a fetch is started, the callback is invoked once from the web response. Otherwise it
        // is invoked right away with the cached list, or with an empty list when there is no
        // period.
        boolean returnDefaultValues = true;
        ProjectionChangeContainer pcc = null;
        if(sp != null)
        {
            pcc = sp.getProjectionChanges();
            if(pcc == null || AppHelper.hasTimeElapsed(sp.getLastProjectionUpdatesUpdate(), 60))
            {
                returnDefaultValues = false;

                WebRequests.GetProjectionsChangedList(mAppContext, sp, new WebRequests.WebRequestCallback<List<ProjectionChangeItem>>() {
                    @Override
                    public void onCompleted(List<ProjectionChangeItem> result) {
                        try {
                            // A fresh container replaces the old one on every response, so an
                            // empty result clears the earlier changes. The items are sorted by
                            // their natural order before they are added.
                            ProjectionChangeContainer pcc = new ProjectionChangeContainer();
                            if (result != null && result.size() > 0) {
                                Collections.sort(result);
                                pcc.addItems(result);
                            }

                            sp.setNewsUpdated();
                            sp.setProjectionChanges(pcc);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (callback != null)
                                callback.onCompleted(result);
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // A failure is reported through onCompleted with null instead of onFailed.
                        if (callback != null)
                            callback.onCompleted(null);
                    }
                });
            }
        }
        if(returnDefaultValues) {
            if (callback != null)
                callback.onCompleted(pcc != null ? pcc.getList() : new ArrayList<ProjectionChangeItem>());
        }


    }

    public OwnershipPeriodReportJson queryOwnership(boolean returnCachedData)
    {
        final SportPeriod sp = getSelectedPeriod();
        OwnershipPeriodReportJson ownershipReport = null;
        if (sp != null)
        {
            // A cached report is returned immediately. Otherwise the method returns null, and the
            // data arrives later through issueOnNewsUpdated.
            if (returnCachedData){
                ownershipReport = sp.getOwnershipReport();

                if (ownershipReport != null)
                    return ownershipReport;
            }

            // mQueryingOwnership allows only one ownership request at a time. It is cleared in the
            // callback, or right away if the request could not be started.
            if(mQueryingOwnership == true)
                return ownershipReport;

            if (!AppHelper.hasTimeElapsed(sp.getLastOwnershipUpdate(), 120))
                return ownershipReport;

            issueOnRefreshStarted();
            mQueryingOwnership = true;
            // When GetOwnershipReport returns false, the request was not issued, so the busy flag
            // and the refresh count are released here instead of in the callback.
            if(!WebRequests.GetOwnershipReport(mAppContext, sp, new FutureCallback<OwnershipPeriodReportJson>() {
                @Override
                public void onCompleted(Exception e, OwnershipPeriodReportJson result) {
                    mQueryingOwnership = false;
                    if(e == null && result != null) {
                        try {
                            sp.setOwnershipReport(result);
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    issueOnNewsUpdated(NavItemEnum.Ownership);
                    queryComplete();
                }
            }))
            {
                mQueryingOwnership = false;
                queryComplete();
            }
        }

        return ownershipReport;
    }
}
