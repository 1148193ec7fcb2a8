/*
 * Each public call packs its arguments into a JsonObject, through params, periodParams or a
 * request object, and gives it to post along with the Type to parse the answer into. post sends
 * the request on OkHttp's worker threads, and deliver moves the outcome onto the main-thread
 * Handler. All calls share one Gson (filtered by isJsonType), one OkHttpClient, the base URL and
 * the token stored in PrefSingleton. Init must run before the first request. FutureCallback users
 * are adapted by future(), and several wrappers store part of the answer before passing it on.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.ProjectionChangeItem;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallAdpContestMovers;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallChatItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerPopupSummary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallProjectionsRoot;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallSportContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallStatLine;
import com.nortaza.dailyfantasyshared.webapi.BestBall.DepthChartTeamInfo;
import com.nortaza.dailyfantasyshared.webapi.BestBall.FootballBestBallStatLine;
import com.nortaza.dailyfantasyshared.webapi.BestBall.PeriodJsonMin;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatMessageJson;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.ConversionResponseJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOARootJson;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetContainerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixPlayer;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixRequest;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixStatLines;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixTeam;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;

import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's client of its own server. Every call is POST {FantasySportscoBaseUrl}api/{CallName}
 * with a JSON object of the named parameters and the session token in the "Token" header; the
 * answer is the JSON of the callback's type. Any non-2xx answer is a failure, and a 401 while
 * logged in logs the user out. Callbacks always run on the main thread.
 */
public class WebRequests {

    /**
     * Base URL ending in "/"; set in Init from R.string.server_base_url unless already set (tests
     * and the launcher point it at their own server).
     */
    public static String FantasySportscoBaseUrl = null;

    /**
     * Preference key for the session token; a non-empty stored value is what counts as logged in.
     */
    private static final String fTokenPref = "USER_TOKEN";
    /**
     * Content type of every request body, since each call sends one JSON object.
     */
    private static final MediaType fJsonType = MediaType.parse("application/json; charset=utf-8");

    // Model classes also hold screen state (bitmaps, threads, views); Gson skips fields of such
    // types, which the server never sends and which a JVM host refuses to reflect into.
    private static final Gson mGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        // Skips a field when isJsonType rejects its declared type. The strategy is registered for
        // both directions, so such fields are neither sent nor filled from answers.
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return !isJsonType(f.getDeclaredType());
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            // Whole classes are never skipped; filtering happens only field by field.
            return false;
        }
    }).create();
    /**
     * One client for every call, so connections and worker threads are pooled across requests.
     */
    private static final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper; deliver and Logout post through it so callbacks and UI work never
     * run on OkHttp's threads.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by Init. While it is null, a logout only clears the token and the player database.
     */
    private static WebRequestLoggedOut mLoggedOutCallback = null;

    /**
     * post reports each request once, through exactly one of these two methods, on the main
     * thread. A successful answer with an empty body reaches onCompleted with a null result.
     */
    public interface WebRequestCallback<T> {
        void onCompleted(T result);
        void onFailed(Exception ex);
    }

    public interface WebRequestLoggedOut {
        void onLoggedOut();
    }

    /**
     * Each call replaces the logged-out callback, but the base URL is taken from resources only
     * while it is still null.
     */
    public static void Init(SharedApp app, WebRequestLoggedOut loggedOutCallback) {
        mLoggedOutCallback = loggedOutCallback;
        if (FantasySportscoBaseUrl == null) {
            FantasySportscoBaseUrl = app.getString(R.string.server_base_url);
        }
    }

    /**
     * Falls back to "" while PrefSingleton has no instance yet, so requests made then go out
     * without the Token header.
     */
    private static String getToken() {
        PrefSingleton prefs = PrefSingleton.getInstance();
        return prefs != null ? prefs.getPreference(fTokenPref, "") : "";
    }

    /**
     * Only checks for a stored token locally; the server is not asked whether the session is still
     * valid.
     */
    public static boolean getIsLoggedIn() {
        String token = getToken();
        return token != null && token.length() > 0;
    }

    /**
     * Ends the session on the server, forgets the token and tells the app (on the main thread).
     */
    public static void Logout(Context context) {
        // post reads the token synchronously while building the request, so this Logout call still
        // carries the token even though the next line deletes it. The null callback means the
        // answer is ignored.
        post(context, "Logout", params(), MobileAppResponseJson.class, null);
        PrefSingleton.getInstance().deleteKey(fTokenPref);
        // Posted to the main thread because post's 401 handling calls Logout from an OkHttp worker
        // thread.
        mMainHandler.post(() -> {
            PlayerDatabase.getInstance().loggedOut();
            if (mLoggedOutCallback != null) {
                mLoggedOutCallback.onLoggedOut();
            }
        });
    }

    // Accounts

    public static void AppLogin(Context context, String email, String password, AppRegisterCallback callback) {
        // Both login calls share loginCallback, so each handles the token the same way.
        post(context, "AppLogin", params("Email", email, "Password", password),
                AuthenticationResponse.class, loginCallback(callback));
    }

    public static void LoginViaProvider(Context context, String provider, String idToken, AppRegisterCallback callback) {
        post(context, "LoginViaProvider", params("Provider", provider, "IdToken", idToken),
                AuthenticationResponse.class, loginCallback(callback));
    }

    /**
     * A login succeeds when the server issues a token (sent in Response); the token is kept and
     * the user's profile, sent along, replaces the last one.
     */
    private static WebRequestCallback<AuthenticationResponse> loginCallback(final AppRegisterCallback callback) {
        return new WebRequestCallback<AuthenticationResponse>() {
            @Override
            public void onCompleted(AuthenticationResponse result) {
                // Success needs a TokenIssued status and a non-empty Response. TokenIssued with an
                // empty Response fails with "" as the message. Any other status fails and passes
                // Response on as the message, and a null answer fails with a null message.
                if (result != null && result.getStatusCode() == AuthenticationStatusCode.TokenIssued
                        && result.getResponse() != null && result.getResponse().length() > 0) {
                    // Stored before the callback runs, so any request the callback starts already
                    // sends the new token.
                    PrefSingleton.getInstance().writePreference(fTokenPref, result.getResponse());
                    if (result.getProfile() != null) {
                        PlayerDatabase.getInstance().setProfile(result.getProfile());
                    }
                    callback.onRegisterComplete(true, null);
                } else {
                    callback.onRegisterComplete(false, result != null ? result.getResponse() : null);
                }
            }

            @Override
            public void onFailed(Exception ex) {
                // post also routes non-2xx answers here, so a server error gets the same fixed
                // message as a dropped connection, and the exception is not passed on.
                callback.onRegisterComplete(false, "Unable to reach the server. Please try again.");
            }
        };
    }

    public static void AppRegister(Context context, String email, String password, String userName, final AppRegisterCallback callback) {
        post(context, "AppRegister", params("Email", email, "Password", password, "UserName", userName),
                AuthenticationResponse.class, new WebRequestCallback<AuthenticationResponse>() {
                    @Override
                    public void onCompleted(AuthenticationResponse result) {
                        // Only RegistrationComplete counts as success. No token is stored here, so
                        // getIsLoggedIn stays false after registering.
                        boolean success = result != null && result.getStatusCode() == AuthenticationStatusCode.RegistrationComplete;
                        callback.onRegisterComplete(success, result != null ? result.getResponse() : null);
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        callback.onRegisterComplete(false, "Unable to reach the server. Please try again.");
                    }
                });
    }

    public static void ChangePassword(Context context, String email, String password, String newPassword, final AppRegisterCallback callback) {
        post(context, "ChangePassword", params("Email", email, "Password", password, "NewPassword", newPassword),
                MobileAppResponseJson.class, new WebRequestCallback<MobileAppResponseJson>() {
                    @Override
                    public void onCompleted(MobileAppResponseJson result) {
                        // The server's Error text becomes the message even when the change
                        // succeeded.
                        callback.onRegisterComplete(result != null && result.getWasSuccess(), result != null ? result.Error : null);
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        callback.onRegisterComplete(false, "Unable to reach the server. Please try again.");
                    }
                });
    }

    /**
     * The outcome is never seen, since there is no callback.
     */
    public static void RequestPasswordReset(Context context, String email) {
        post(context, "RequestPasswordReset", params("Email", email), MobileAppResponseJson.class, null);
    }

    public static void GetUserProfile(Context context, WebRequestCallback<FantasySportsCoUserProfileJson> callback) {
        post(context, "GetUserProfile", params(), FantasySportsCoUserProfileJson.class, callback);
    }

    /**
     * The answer carries the user's profile as it stands after the cancellation; it replaces the
     * last one.
     */
    public static void CancelSubscription(Context context, final WebRequestCallback<SubscriptionResponse> callback) {
        // The profile is replaced before the caller's callback runs, so the caller reads the
        // updated profile. Failures pass through unchanged.
        post(context, "CancelSubscription", params(), SubscriptionResponse.class, new WebRequestCallback<SubscriptionResponse>() {
            @Override
            public void onCompleted(SubscriptionResponse result) {
                if (result != null && result.getProfile() != null) {
                    PlayerDatabase.getInstance().setProfile(result.getProfile());
                }
                callback.onCompleted(result);
            }

            @Override
            public void onFailed(Exception ex) {
                callback.onFailed(ex);
            }
        });
    }

    public static void AddCancelSurvey(Context context, String reason, String text, WebRequestCallback<MobileAppResponseJson> callback) {
        post(context, "AddCancelSurvey", params("Reason", reason, "Text", text), MobileAppResponseJson.class, callback);
    }

    public static void SetNotifyOnLineupChange(Context context, boolean disabled) {
        // True turns the notifications off; the flag is sent as the JSON boolean "Disabled".
        post(context, "SetNotifyOnLineupChange", params("Disabled", disabled), MobileAppResponseJson.class, null);
    }

    public static void GetSubscribedTopics(Context context, FutureCallback<List<String>> callback) {
        // future() turns the outcome into FutureCallback form: (null, result) on success,
        // (exception, null) on failure.
        post(context, "GetSubscribedTopics", params(), new TypeToken<List<String>>(){}.getType(), future(callback));
    }

    public static void UpdateFirebaseToken(Context context, String firebaseToken) {
        post(context, "UpdateFirebaseToken", params("FirebaseToken", firebaseToken), MobileAppResponseJson.class, null);
    }

    public static void GetIncentivesForUser(Activity activity, int appId, WebRequestCallback<ConversionResponseJson> callback) {
        post(activity, "GetIncentivesForUser", params("AppId", appId), ConversionResponseJson.class, callback);
    }

    public static void ClaimIncentives(Activity activity, int appId, WebRequestCallback<ConversionResponseJson> callback) {
        post(activity, "ClaimIncentives", params("AppId", appId), ConversionResponseJson.class, callback);
    }

    // Sports, salaries and custom projections

    public static void GetSports(Context context, WebRequestCallback<MobileAppInitJson> callback) {
        post(context, "GetSports", params(), MobileAppInitJson.class, callback);
    }

    public static void GetFavoriteOptions(Context context, SportType sport, WebRequestCallback<List<FavoriteSportOptionJson>> callback) {
        post(context, "GetFavoriteOptions", params("Sport", sport.getValue()),
                new TypeToken<List<FavoriteSportOptionJson>>(){}.getType(), callback);
    }

    /**
     * A periodId of 0 asks for the sport's current period.
     */
    public static void GetSalaries(Context context, int periodId, SportType sport, WebRequestCallback<SalaryContainerWithUserProjectionsJson> callback) {
        // SiteId comes from the app-specific salary site, not from the caller.
        post(context, "GetSalaries", params("Sport", sport.getValue(), "PeriodId", periodId, "SiteId", getSiteId()),
                SalaryContainerWithUserProjectionsJson.class, callback);
    }

    public static void GetFastUpdate(Context context, SportPeriod sp, FutureCallback<SalaryMinUpdateContainerJson> callback) {
        post(context, "GetFastUpdate", periodParams(sp), SalaryMinUpdateContainerJson.class, future(callback));
    }

    public static void UpdateCustomProjections(Context context, SportPeriod sp, List<UserProjectionModification> mods, WebRequestCallback<Boolean> callback) {
        JsonObject p = periodParams(sp);
        // Mods go through the same Gson, so the field exclusions apply to the modification objects
        // too. The body ends up holding Sport, PeriodId, SiteId and Mods.
        p.add("Mods", mGson.toJsonTree(mods));
        // The answer body is a bare JSON true or false.
        post(context, "UpdateCustomProjections", p, Boolean.class, callback);
    }

    public static void GetTeamsForSport(Context context, SportType sport, WebRequestCallback<List<TeamSmallJson>> callback) {
        post(context, "GetTeamsForSport", params("Sport", sport.getValue()),
                new TypeToken<List<TeamSmallJson>>(){}.getType(), callback);
    }

    public static void GetPromoBanners(Context context, SportPeriod sp, WebRequestCallback<List<PromotionBannerJson>> callback) {
        post(context, "GetPromoBanners", periodParams(sp), new TypeToken<List<PromotionBannerJson>>(){}.getType(), callback);
    }

    public static void GetPlayerSummary(Context context, SlateJson slate, SalaryInfo si, WebRequestCallback<PlayerPopupSummaryJson> callback) {
        // With no slate, SlateId is sent as 0.
        post(context, "GetPlayerSummary", params("PlayerId", si.getPlayerId(), "SalaryId", si.getSalaryId(),
                "VariantId", si.getActiveVariantId(), "SlateId", slate != null ? slate.mId : 0),
                PlayerPopupSummaryJson.class, callback);
    }

    public static void GetSalaryChangesSummary(Context context, SportPeriod sp, WebRequestCallback<SalaryChangesSummaryJson> callback) {
        post(context, "GetSalaryChangesSummary", periodParams(sp), SalaryChangesSummaryJson.class, callback);
    }

    public static void GetSalaryCompSummary(Context context, SportPeriod sp, WebRequestCallback<SalaryComparisonSummaryDictJson> callback) {
        post(context, "GetSalaryCompSummary", periodParams(sp), SalaryComparisonSummaryDictJson.class, callback);
    }

    public static void GetProjectionsChangedList(Context context, SportPeriod sp, WebRequestCallback<List<ProjectionChangeItem>> callback) {
        post(context, "GetProjectionsChangedList", periodParams(sp), new TypeToken<List<ProjectionChangeItem>>(){}.getType(), callback);
    }

    // Props

    /**
     * since: when set, only what changed after it is needed; the answer may still be complete.
     */
    public static void GetPropBets(Context context, Date since, SportType sport, int periodId, WebRequestCallback<PropBetContainerJson> callback) {
        // Since is sent as epoch milliseconds, and as 0 when it is null.
        post(context, "GetPropBets", params("Sport", sport.getValue(), "PeriodId", periodId,
                "Since", since != null ? since.getTime() : 0), PropBetContainerJson.class, callback);
    }

    public static void GetMyPropBets(Context context, SportType sport, int periodId, WebRequestCallback<List<SportPropUserPick>> callback) {
        post(context, "GetMyPropBets", params("Sport", sport.getValue(), "PeriodId", periodId),
                new TypeToken<List<SportPropUserPick>>(){}.getType(), callback);
    }

    public static void UpdatePropBet(Context context, SportType sport, SportPropUserPick pick, WebRequestCallback<List<SportPropUserPick>> callback) {
        // The whole pick is serialized as a nested JSON object under "Pick". PeriodId is taken
        // from the pick itself.
        post(context, "UpdatePropBet", params("Sport", sport.getValue(), "PeriodId", pick.getPeriodId(), "Pick", pick),
                new TypeToken<List<SportPropUserPick>>(){}.getType(), callback);
    }

    // Reports

    public static void GetSportNews(Context context, SportPeriod sp, FutureCallback<List<NewsItemJson>> callback) {
        post(context, "GetSportNews", periodParams(sp), new TypeToken<List<NewsItemJson>>(){}.getType(), future(callback));
    }

    public static void GetPerfectLineups(Context context, SportPeriod sp, WebRequestCallback<List<PerfectLineupJson>> callback) {
        post(context, "GetPerfectLineups", periodParams(sp), new TypeToken<List<PerfectLineupJson>>(){}.getType(), callback);
    }

    public static void GetPerfectLineupSummary(Context context, SportType sport, int periodId, FutureCallback<PerfectLineupSummaryContainerJson> callback) {
        post(context, "GetPerfectLineupSummary", params("Sport", sport.getValue(), "PeriodId", periodId),
                PerfectLineupSummaryContainerJson.class, future(callback));
    }

    /**
     * The report calls below return false, and never call back, when there is no period.
     */
    public static boolean GetOwnershipReport(Context context, SportPeriod sp, FutureCallback<OwnershipPeriodReportJson> callback) {
        // Like the other report calls, this goes through read, which skips the request when sp is
        // null.
        return read(context, "GetOwnershipReport", sp, OwnershipPeriodReportJson.class, callback);
    }

    public static boolean GetMlbDailyMatchup(Context context, SportPeriod sp, FutureCallback<BaseballDailyMatchupJson> callback) {
        return read(context, "GetMlbDailyMatchup", sp, BaseballDailyMatchupJson.class, callback);
    }

    public static boolean GetBasketballDailyMatchup(Context context, SportPeriod sp, FutureCallback<DailyMatchupBasketballJson> callback) {
        return read(context, "GetBasketballDailyMatchup", sp, DailyMatchupBasketballJson.class, callback);
    }

    public static boolean GetFootballDailyMatchup(Context context, SportPeriod sp, FutureCallback<FootballWeeklyMatchupJson> callback) {
        return read(context, "GetFootballDailyMatchup", sp, FootballWeeklyMatchupJson.class, callback);
    }

    public static boolean GetDefenseVsPosMatchup(Context context, SportPeriod sp, FutureCallback<DVOARootJson> callback) {
        return read(context, "GetDefenseVsPosMatchup", sp, DVOARootJson.class, callback);
    }

    /**
     * backup asks for the report from the backup source, used when the first answer is empty.
     */
    public static boolean GetMlbDingerReport(Context context, SportPeriod sp, boolean backup, FutureCallback<DingerReportJson> callback) {
        // Same null check as read; the extra Backup flag is why this call does not go through
        // read.
        if (sp == null) {
            return false;
        }
        JsonObject p = periodParams(sp);
        p.addProperty("Backup", backup);
        post(context, "GetMlbDingerReport", p, DingerReportJson.class, future(callback));
        return true;
    }

    /**
     * Shared by the report calls. It returns whether a request was sent, so a caller can tell that
     * no callback will come.
     */
    private static <T> boolean read(Context context, String callName, SportPeriod sp, Type type, FutureCallback<T> callback) {
        if (sp == null) {
            return false;
        }
        post(context, callName, periodParams(sp), type, future(callback));
        return true;
    }

    /**
     * sp must not be null here. periodParams reads it before post's try block, so a null throws to
     * the caller instead of reaching the callback.
     */
    public static void GetDailyDashboard(Context context, SportPeriod sp, WebRequestCallback<DailyDashboardJson> callback) {
        post(context, "GetDailyDashboard", periodParams(sp), DailyDashboardJson.class, callback);
    }

    public static void GetLiveScoreEvents(Context context, SportPeriod sp, WebRequestCallback<List<LiveScoreEventJson>> callback) {
        post(context, "GetLiveScoreEvents", periodParams(sp), new TypeToken<List<LiveScoreEventJson>>(){}.getType(), callback);
    }

    // Usage matrix: each answer is also stored on the period's matrix before the callback runs.

    public static void GetUsageMatrixTeams(Context context, final SportPeriod sp, final FutureCallback<List<BasketballLineupMatrixTeam>> callback) {
        // The answer is stored on the period's matrix before the callback runs, so the callback
        // can read it from the matrix. A failure leaves the matrix unchanged.
        post(context, "GetUsageMatrixTeams", periodParams(sp), new TypeToken<List<BasketballLineupMatrixTeam>>(){}.getType(),
                new WebRequestCallback<List<BasketballLineupMatrixTeam>>() {
                    @Override
                    public void onCompleted(List<BasketballLineupMatrixTeam> result) {
                        if (sp.getMatrix() != null) {
                            sp.getMatrix().setMatrixTeams(result);
                        }
                        callback.onCompleted(null, result);
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        callback.onCompleted(ex, null);
                    }
                });
    }

    public static void GetUsageMatrixPlayers(Context context, final SportPeriod sp, final BasketballLineupMatrixTeam team, final FutureCallback<List<BasketballLineupMatrixPlayer>> callback) {
        JsonObject p = periodParams(sp);
        // TeamId is added to the period parameters; the answer is filed under this team by
        // setPlayers.
        p.addProperty("TeamId", team.TeamId);
        post(context, "GetUsageMatrixPlayers", p, new TypeToken<List<BasketballLineupMatrixPlayer>>(){}.getType(),
                new WebRequestCallback<List<BasketballLineupMatrixPlayer>>() {
                    @Override
                    public void onCompleted(List<BasketballLineupMatrixPlayer> result) {
                        if (sp.getMatrix() != null) {
                            sp.getMatrix().setPlayers(team, result);
                        }
                        callback.onCompleted(null, result);
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        callback.onCompleted(ex, null);
                    }
                });
    }

    /**
     * Asks for the selected team's stat lines with the players set ON (required) and OFF
     * (excluded) on the period's matrix.
     */
    public static void GetUsageMatrixStatlines(Context context, final SportPeriod sp, final FutureCallback<BasketballLineupMatrixStatLines> callback) {
        // Both the matrix and its selected team must be non-null, because they are read without
        // checks.
        final BasketballMatrixContainer matrix = sp.getMatrix();
        final BasketballLineupMatrixTeam team = matrix.getSelectedTeam();
        BasketballLineupMatrixRequest req = new BasketballLineupMatrixRequest();
        req.Sport = sp.getSport().getValue();
        req.Site = getSiteId();
        req.PeriodId = sp.getID();
        req.TeamId = team.TeamId;
        req.OpposingTeamId = matrix.mSelectedOpponentId;
        req.AllHomeAway = matrix.mSelectedLocation;
        req.NumPastGames = matrix.mSelectionTimePeriod;
        req.PlayerIdsRequired = new ArrayList<>();
        req.PlayerIdsToExclude = new ArrayList<>();
        StringBuilder on = new StringBuilder();
        StringBuilder off = new StringBuilder();
        for (BasketballLineupMatrixPlayer player : matrix.getPlayersFromSelectedTeam()) {
            // isOn is tested first, so a player with both flags is sent only as required. A player
            // with neither flag is sent in neither list.
            if (player.isOn) {
                req.PlayerIdsRequired.add(player.PlayerId);
                on.append(on.length() > 0 ? ", " : "").append(player.Name);
            } else if (player.isOff) {
                req.PlayerIdsToExclude.add(player.PlayerId);
                off.append(off.length() > 0 ? ", " : "").append(player.Name);
            }
        }
        // For example, team abbreviation "ABC" with players P and Q on and R off gives "ABC  ON:
        // P, Q  OFF: R". An empty side shows "-".
        final String queryString = String.format("%s  ON: %s  OFF: %s", team.Abbreviation,
                on.length() > 0 ? on : "-", off.length() > 0 ? off : "-");
        // The request object supplies the whole body here, including Sport, Site and PeriodId,
        // instead of periodParams.
        post(context, "GetUsageMatrixStatlines", req.toJsonObject(), BasketballLineupMatrixStatLines.class,
                new WebRequestCallback<BasketballLineupMatrixStatLines>() {
                    @Override
                    public void onCompleted(BasketballLineupMatrixStatLines result) {
                        // queryString and team were captured when the request was built, so the
                        // answer is filed under the selection as it was when asked, even if the
                        // user has changed it since.
                        matrix.setStatlines(queryString, team, result);
                        callback.onCompleted(null, result);
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        callback.onCompleted(ex, null);
                    }
                });
    }

    // Lineup sets (stored per user; lineups travel in the compressed lineup string form)

    public static void QueryLineupSets(Context context, final SportPeriod sp, final WebRequestCallback<List<LineupSet>> callback) {
        // Parsed as LineupSetEntity rows and converted into LineupSet objects before the caller
        // sees them.
        post(context, "QueryLineupSets", periodParams(sp), new TypeToken<List<LineupSetEntity>>(){}.getType(),
                new WebRequestCallback<List<LineupSetEntity>>() {
                    @Override
                    public void onCompleted(List<LineupSetEntity> result) {
                        List<LineupSet> sets = new ArrayList<>();
                        for (LineupSetEntity entity : result) {
                            LineupSet set = new LineupSet(sp, sp.getSlate(entity.SlateId));
                            // Sets whose slate is no longer in the period are left out.
                            if (set.getSlate() != null && set.decompressRemoteLineupString(entity)) {
                                // Marks the set as having come from the server.
                                set.WasRemotelyLoaded = true;
                                sets.add(set);
                            }
                        }
                        // The list can be shorter than the answer, because sets with a missing
                        // slate or a failed decompression were dropped.
                        callback.onCompleted(sets);
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        callback.onFailed(ex);
                    }
                });
    }

    /**
     * Saves the sets on the server; each set then gets the remote id the server gave it.
     */
    public static void SaveLineupSets(Context context, SportPeriod sp, final List<LineupSet> sets) {
        JsonObject p = periodParams(sp);
        List<JsonObject> entities = new ArrayList<>();
        for (LineupSet set : sets) {
            // Each entity's own fields are serialized first, then LineupString is set to the
            // compressed form of the set's lineups.
            JsonObject entity = mGson.toJsonTree(set.mLineupSetEntity).getAsJsonObject();
            entity.addProperty("LineupString", set.getCompressedLineupStr());
            entities.add(entity);
        }
        p.add("Sets", mGson.toJsonTree(entities));
        post(context, "SaveLineupSets", p, new TypeToken<List<LineupSetEntity>>(){}.getType(),
                new WebRequestCallback<List<LineupSetEntity>>() {
                    @Override
                    public void onCompleted(List<LineupSetEntity> result) {
                        // Matches answers to sets by LocalId. Each returned RemoteId is copied
                        // onto every set with that LocalId, and sets missing from the answer keep
                        // the id they had.
                        for (LineupSetEntity saved : result) {
                            for (LineupSet set : sets) {
                                if (set.mLineupSetEntity.LocalId == saved.LocalId) {
                                    set.mLineupSetEntity.RemoteId = saved.RemoteId;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        // A failure is only logged; no set's RemoteId changes.
                        Log.d("WebRequests", "SaveLineupSets failed: " + ex.getMessage());
                    }
                });
    }

    public static void DeleteLineupSet(Context context, LineupSet set) {
        // Both ids are sent, so the server can identify the set by either one.
        post(context, "DeleteLineupSet", params("Id", set.mLineupSetEntity.RemoteId, "LocalId", set.mLineupSetEntity.LocalId),
                MobileAppResponseJson.class, null);
    }

    /**
     * The server answers the lineups as CSV text (LineupString) with a file name.
     */
    public static void ExportLineupSet(Context context, SportPeriod sp, SlateJson slate, List<Lineup> lineups, WebRequestCallback<ExportLineupsResponseJson> callback) {
        LineupSetJson set = new LineupSetJson();
        set.PeriodId = sp.getID();
        for (Lineup lineup : lineups) {
            LineupSetJson.LineupSetLineupJson lu = set.new LineupSetLineupJson();
            lu.Name = lineup.getName();
            for (SalaryInfo si : lineup.getList()) {
                // An empty lineup slot is sent as salary id 0, so every position keeps its place
                // in the list.
                lu.salaryIdList.add(si != null ? si.getSalaryId() : 0);
            }
            set.LineupList.add(lu);
        }
        JsonObject p = periodParams(sp);
        // slate must be non-null, since its id is read without a check.
        p.addProperty("SlateId", slate.mId);
        p.add("LineupSet", mGson.toJsonTree(set));
        post(context, "ExportLineupSet", p, ExportLineupsResponseJson.class, callback);
    }

    // Chat

    public static void GetChatConversation(Context context, SportType sport, int periodId, int playerId, boolean full, WebRequestCallback<ChatConversationJson> callback) {
        post(context, "GetChatConversation", params("Sport", sport.getValue(), "PeriodId", periodId, "PlayerId", playerId, "Full", full),
                ChatConversationJson.class, callback);
    }

    public static void CreateChatUser(Context context, String userName, WebRequestCallback<MobileAppResponseJson> callback) {
        post(context, "CreateChatUser", params("Name", userName), MobileAppResponseJson.class, callback);
    }

    public static void PostChatMessage(Context context, ChatConversationJson conversation, String message, String gifUrl, WebRequestCallback<MobileAppResponseJson> callback) {
        // The message is posted to the conversation's topic, with the app's salary site attached.
        post(context, "PostChatMessage", params("TopicId", conversation.Topic.Id, "Text", message, "GifUrl", gifUrl, "SiteId", getSiteId()),
                MobileAppResponseJson.class, callback);
    }

    public static void PostChatAction(Context context, ChatMessageJson message, int action, WebRequestCallback<MobileAppResponseJson> callback) {
        post(context, "PostChatAction", params("MessageId", message.Id, "Action", action), MobileAppResponseJson.class, callback);
    }

    // Best ball

    public static boolean GetBestBallSportsData(Context context, FutureCallback<List<BestBallSportContainer>> callback) {
        // Always returns true. It has no period to check, unlike the report calls that go through
        // read.
        post(context, "GetBestBallSportsData", params(), new TypeToken<List<BestBallSportContainer>>(){}.getType(), future(callback));
        return true;
    }

    public static void GetProjectionsBestBall(Context context, SportType sport, int periodId, FutureCallback<BestBallProjectionsRoot> callback) {
        post(context, "GetProjectionsBestBall", params("Sport", sport.getValue(), "PeriodId", periodId),
                BestBallProjectionsRoot.class, future(callback));
    }

    public static void GetSalariesBestBall(Context context, SportType sport, int periodId, int siteId, FutureCallback<BestBallPlayerSalaryContainer> callback) {
        post(context, "GetSalariesBestBall", params("Sport", sport.getValue(), "PeriodId", periodId, "SiteId", siteId),
                BestBallPlayerSalaryContainer.class, future(callback));
    }

    public static void GetProjectionOverridesBestBall(Context context, SportType sport, int periodId, FutureCallback<List<BestBallStatLine>> callback) {
        // Gson builds FootballBestBallStatLine elements, and the callback receives them under its
        // own declared element type.
        post(context, "GetProjectionOverridesBestBall", params("Sport", sport.getValue(), "PeriodId", periodId),
                new TypeToken<List<FootballBestBallStatLine>>(){}.getType(), future(callback));
    }

    public static void DeleteProjOverrideBestBall(Context context, SportType sport, int playerId, int periodId, FutureCallback<String> callback) {
        // The answer is parsed as a JSON string.
        post(context, "DeleteProjOverrideBestBall", params("Sport", sport.getValue(), "PlayerId", playerId, "PeriodId", periodId),
                String.class, future(callback));
    }

    public static void GetDepthCharts(Context context, SportType sport, int periodId, FutureCallback<List<DepthChartTeamInfo>> callback) {
        post(context, "GetDepthCharts", params("Sport", sport.getValue(), "PeriodId", periodId),
                new TypeToken<List<DepthChartTeamInfo>>(){}.getType(), future(callback));
    }

    public static void GetFootballSeasonGames(Context context, int periodId, FutureCallback<List<PeriodJsonMin>> callback) {
        post(context, "GetFootballSeasonGames", params("PeriodId", periodId),
                new TypeToken<List<PeriodJsonMin>>(){}.getType(), future(callback));
    }

    public static void GetChatSummaryBestBall(Context context, SportType sport, int periodId, FutureCallback<List<BestBallChatItem>> callback) {
        post(context, "GetChatSummaryBestBall", params("Sport", sport.getValue(), "PeriodId", periodId),
                new TypeToken<List<BestBallChatItem>>(){}.getType(), future(callback));
    }

    public static void GetAdpMoversForContest(Context context, SportType sport, int contestId, int periodId, FutureCallback<BestBallAdpContestMovers> callback) {
        post(context, "GetAdpMoversForContest", params("Sport", sport.getValue(), "ContestId", contestId, "PeriodId", periodId),
                BestBallAdpContestMovers.class, future(callback));
    }

    public static void GetBestBallPlayerPoupupInfo(Context context, SportType sport, int siteId, int playerId, int contestId, int periodId, FutureCallback<BestBallPlayerPopupSummary> callback) {
        post(context, "GetBestBallPlayerPoupupInfo", params("Sport", sport.getValue(), "SiteId", siteId, "PlayerId", playerId,
                "ContestId", contestId, "PeriodId", periodId), BestBallPlayerPopupSummary.class, future(callback));
    }

    public static void GetPlayerSummaryBB(Context context, int playerId, int periodId, SportType sport, DailySiteEnum site, WebRequestCallback<PlayerPopupSummaryJson> callback) {
        // SiteId comes from the given site's numeric type instead of getSiteId.
        post(context, "GetPlayerSummaryBB", params("PlayerId", playerId, "PeriodId", periodId, "Sport", sport.getValue(),
                "SiteId", site.getNumericType()), PlayerPopupSummaryJson.class, callback);
    }

    // The one request form

    private static int getSiteId() {
        return AppSpecificBase.getInstance().getSalarySiteId();
    }

    private static JsonObject periodParams(SportPeriod sp) {
        // For example, a sport value of 2, period 15 and site 1 give
        // {"Sport":2,"PeriodId":15,"SiteId":1}.
        return params("Sport", sp.getSport().getValue(), "PeriodId", sp.getID(), "SiteId", getSiteId());
    }

    /**
     * Builds the request object from name/value pairs, e.g. params("Sport", 1, "PeriodId", 20).
     */
    private static JsonObject params(Object... namesAndValues) {
        JsonObject obj = new JsonObject();
        // Reads the arguments in pairs. With an odd count the last name is dropped, so params("A",
        // 1, "B") gives {"A":1}. A repeated name keeps its last value, and a name that is not a
        // String throws ClassCastException.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            // Each value goes through mGson, so nested objects follow the same field exclusions as
            // everything else sent.
            obj.add((String) namesAndValues[i], mGson.toJsonTree(namesAndValues[i + 1]));
        }
        return obj;
    }

    /**
     * True for what JSON can carry: primitives, strings, numbers, dates, enums, collections and
     * maps of such, Gson trees and the app's own classes.
     */
    private static boolean isJsonType(Type type) {
        // A parameterized type passes only if its raw type and every type argument pass. For
        // example, List<String> passes and List<Bitmap> does not.
        if (type instanceof ParameterizedType) {
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                if (!isJsonType(arg)) {
                    return false;
                }
            }
            return isJsonType(((ParameterizedType) type).getRawType());
        }
        // A generic array is judged by its component type.
        if (type instanceof GenericArrayType) {
            return isJsonType(((GenericArrayType) type).getGenericComponentType());
        }
        // Type variables and wildcards are let through.
        if (!(type instanceof Class)) {
            return true;
        }
        Class<?> c = (Class<?>) type;
        // Arrays are judged by their innermost element type, so int[][] is judged as int.
        while (c.isArray()) {
            c = c.getComponentType();
        }
        // Anything outside these, such as android.graphics.Bitmap, a View or a Thread, fails, and
        // a field of that type is skipped.
        return c.isPrimitive() || c.isEnum() || c == String.class || c == Boolean.class || c == Character.class
                || c == Object.class || c == Date.class || Number.class.isAssignableFrom(c)
                || Collection.class.isAssignableFrom(c) || Map.class.isAssignableFrom(c)
                || c.getName().startsWith("com.nortaza.") || c.getName().startsWith("com.google.gson.");
    }

    /**
     * Adapts a FutureCallback so future-style callers can use post. It must not be given a null
     * callback, because the adapter calls it without a check.
     */
    private static <T> WebRequestCallback<T> future(final FutureCallback<T> callback) {
        return new WebRequestCallback<T>() {
            @Override
            public void onCompleted(T result) {
                // A null exception means success, though the result itself may still be null.
                callback.onCompleted(null, result);
            }

            @Override
            public void onFailed(Exception ex) {
                callback.onCompleted(ex, null);
            }
        };
    }

    /**
     * Posts the call and hands the parsed answer, or the failure, to the callback on the main
     * thread; callback may be null.
     */
    private static <T> void post(final Context context, final String callName, JsonObject params, final Type type,
                                 final WebRequestCallback<T> callback) {
        try {
            // The URL is the base URL, which must end in "/", followed by "api/" and the call
            // name.
            Request.Builder builder = new Request.Builder()
                    .url(FantasySportscoBaseUrl + "api/" + callName)
                    .post(RequestBody.create(fJsonType, params.toString()));
            // The token is read for each request, so a login or logout takes effect from the next
            // call.
            String token = getToken();
            if (token != null && token.length() > 0) {
                builder.header("Token", token);
            }

            // enqueue returns at once; the two callbacks below run on OkHttp worker threads.
            mClient.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("WebRequests", String.format("%s failed: %s", callName, e.toString()));
                    // Covers connection errors, timeouts and cancelled calls.
                    deliver(callback, null, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body is read before the status is checked, so a failed answer's body
                        // text ends up in the exception message.
                        String body = response.body().string();
                        if (!response.isSuccessful()) {
                            // A 401 means the session token was refused.
                            if (response.code() == 401 && getIsLoggedIn()) {
                                // Reached only while a token is still stored. Once Logout deletes
                                // it, further 401s skip this and just fail.
                                UtilityHelper.reportError(String.format("ERROR: %s Not Logged In!", callName));
                                Logout(context);
                            }
                            // For example, a 500 from GetSports fails with the message "GetSports:
                            // 500 " followed by the body.
                            deliver(callback, null, new IOException(String.format("%s: %d %s", callName, response.code(), body)));
                        } else {
                            // A malformed body throws here and is delivered as a failure by the
                            // catch below.
                            T result = mGson.fromJson(body, type);
                            deliver(callback, result, null);
                        }
                    } catch (Exception e) {
                        // Catches parse errors, errors reading the body, and anything thrown by
                        // the 401 logout path.
                        deliver(callback, null, e);
                    } finally {
                        // Closing in finally releases the connection even when reading or parsing
                        // failed.
                        response.close();
                    }
                }
            });
        } catch (Exception ex) {
            // Build-time failures land here. For example, OkHttp throws IllegalArgumentException
            // when the base URL is still null and the URL cannot be parsed.
            ex.printStackTrace();
            deliver(callback, null, ex);
        }
    }

    /**
     * Always posts, even when already on the main thread, so a callback never runs inside the
     * post() call that started it.
     */
    private static <T> void deliver(final WebRequestCallback<T> callback, final T result, final Exception ex) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(() -> {
            // The exception is checked first, so onCompleted runs only when no exception was
            // given.
            if (ex != null) {
                callback.onFailed(ex);
            } else {
                callback.onCompleted(result);
            }
        });
    }
}
