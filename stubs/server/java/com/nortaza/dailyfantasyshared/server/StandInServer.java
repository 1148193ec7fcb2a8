package com.nortaza.dailyfantasyshared.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the app's own server, which can't be had here: a small working replacement on the
 * JDK's HttpServer and Gson. Tests and the run profile start it in-process; it also runs alone:
 * main(port, dataDir). It speaks the one request form of the app's WebRequests client:
 * POST /api/{CallName} with a JSON object of named parameters and the session token in the
 * "Token" header. The answer is JSON; a failure is a non-2xx status with a plain-text message
 * (401: no valid session, 404: no data file). Accounts, per-user data and chat are kept in memory;
 * read calls are answered from {dataDir}/{CallName}/{param}-{param}.json, chosen by the call's
 * parameters. It also serves POST /OptimizeTest (the web optimizer) and one placeholder PNG for
 * every image under /Portals/0/images/.
 */
public class StandInServer {

    /** Read calls: call name, then the parameters that name its data file. */
    private static final String[][] READS = {
            {"GetSports"}, {"GetBestBallSportsData"},
            {"GetTeamsForSport", "Sport"}, {"GetFavoriteOptions", "Sport"}, {"GetPromoBanners", "Sport"},
            {"GetSportNews", "Sport", "PeriodId"}, {"GetProjectionsChangedList", "Sport", "PeriodId"},
            {"GetOwnershipReport", "Sport", "PeriodId"}, {"GetMlbDailyMatchup", "Sport", "PeriodId"},
            {"GetBasketballDailyMatchup", "Sport", "PeriodId"}, {"GetFootballDailyMatchup", "Sport", "PeriodId"},
            {"GetDefenseVsPosMatchup", "Sport", "PeriodId"},
            {"GetDailyDashboard", "Sport", "PeriodId"}, {"GetSalaryChangesSummary", "Sport", "PeriodId"},
            {"GetSalaryCompSummary", "Sport", "PeriodId"}, {"GetPerfectLineups", "Sport", "PeriodId"},
            {"GetPerfectLineupSummary", "Sport", "PeriodId"}, {"GetLiveScoreEvents", "Sport", "PeriodId"},
            {"GetUsageMatrixTeams", "Sport", "PeriodId"}, {"GetUsageMatrixPlayers", "Sport", "PeriodId", "TeamId"},
            {"GetUsageMatrixStatlines", "sport", "periodId", "teamId"},
            {"GetPlayerSummary", "PlayerId"}, {"GetPlayerSummaryBB", "PlayerId"},
            {"GetProjectionsBestBall", "Sport", "PeriodId"}, {"GetSalariesBestBall", "Sport", "PeriodId"},
            {"GetDepthCharts", "Sport", "PeriodId"}, {"GetChatSummaryBestBall", "Sport", "PeriodId"},
            {"GetFootballSeasonGames", "PeriodId"}, {"GetAdpMoversForContest", "ContestId"},
            {"GetBestBallPlayerPoupupInfo", "PlayerId"},
    };

    /**
     * Seeded times of things that already happened (posts, updates, news, plays); game times are
     * not among them.
     */
    private static final List<String> PAST_TIMES = Arrays.asList("CreatedUtc", "Created", "LU", "LastUpdatedUtc",
            "LastUpdated", "LastUpdate", "PublishedUtc", "Published", "ChangeTime", "TimeUtc", "DU",
            "ProjUpdatedUtc", "DepthUpdatedUtc", "ADPUpdatedUtc", "PostDateUtc");

    /** Subscription status as the app reads it: 0 inactive, 1 active, 2 cancelled. */
    private static final int SUB_ACTIVE = 1, SUB_CANCELLED = 2;

    private static class User {
        int mId;
        String mEmail, mPassword, mUserName, mFirebaseToken;
        int mSubStatus, mSubSource;
        Date mSubEnd;
        boolean mDisabledNotifyOnLineupChange;
        JsonObject mChatUser;
        List<String> mTopics = new ArrayList<>();
        List<String> mCancelSurveys = new ArrayList<>();
        List<JsonObject> mLineupSets = new ArrayList<>();
        Map<String, JsonObject> mMods = new HashMap<>();        // "period-salaryId-variantId"
        Map<Integer, JsonObject> mPropPicks = new HashMap<>();  // by wager id
        List<JsonObject> mBestBallOverrides = new ArrayList<>();
    }

    private static class Topic {
        JsonObject mTopic;
        List<JsonObject> mMessages = new ArrayList<>();
        List<JsonObject> mActions = new ArrayList<>();
    }

    private static class HttpError extends RuntimeException {
        final int mCode;

        HttpError(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    private static class Req {
        JsonObject p;
        User user;
        String token;

        User user() {
            if (user == null) {
                throw new HttpError(401, "Not logged in.");
            }
            return user;
        }

        String str(String name) {
            JsonElement e = p.get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        int num(String name) {
            JsonElement e = p.get(name);
            if (e == null || e.isJsonNull()) {
                throw new HttpError(400, "Missing parameter " + name);
            }
            return e.getAsInt();
        }
    }

    private interface Call {
        Object answer(Req r) throws Exception;
    }

    private final HttpServer mServer;
    private final File mDataDir;
    private final Gson mGson = new Gson();
    private final Map<String, Call> mCalls = new HashMap<>();
    private final Map<String, User> mUsers = new HashMap<>();     // by lower-case email
    private final Map<String, User> mSessions = new HashMap<>();  // by token
    private final Map<String, Topic> mTopics = new HashMap<>();   // "sport-period-player"
    private final Map<Integer, JsonObject> mChatUsers = new HashMap<>();
    private final List<String> mPasswordResets = new ArrayList<>();
    private final byte[] mPng;
    private final long mStarted = System.currentTimeMillis();
    private int mNextId = 100000;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        StandInServer server = new StandInServer(port, new File(args.length > 1 ? args[1] : "stubs/server/data"));
        server.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort() + "/");
    }

    /** port 0 takes a free port; see getPort. Binds to loopback only. */
    public StandInServer(int port, File dataDir) throws Exception {
        mDataDir = dataDir;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);

        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        mPng = png.toByteArray();

        for (String[] read : READS) {
            mCalls.put(read[0], r -> readFile(r, read));
        }
        // accounts
        mCalls.put("AppRegister", this::register);
        mCalls.put("AppLogin", this::login);
        mCalls.put("LoginViaProvider", r -> auth(0, "Sign-in with " + r.str("Provider")
                + " is not available: the sign-in service can't be reached."));
        mCalls.put("Logout", r -> {
            mSessions.remove(r.token);
            return status(100, null, 0);
        });
        mCalls.put("ChangePassword", this::changePassword);
        mCalls.put("RequestPasswordReset", r -> {
            // The mail is out of reach; the request is recorded. The answer is the same whether
            // the email is known or not.
            mPasswordResets.add(r.str("Email"));
            System.out.println("Password reset requested for " + r.str("Email"));
            return status(100, null, 0);
        });
        mCalls.put("GetUserProfile", r -> profile(r.user()));
        mCalls.put("CancelSubscription", this::cancelSubscription);
        mCalls.put("AddCancelSurvey", r -> {
            r.user().mCancelSurveys.add(r.str("Reason") + ": " + r.str("Text"));
            return status(100, null, 0);
        });
        mCalls.put("SetNotifyOnLineupChange", r -> {
            r.user().mDisabledNotifyOnLineupChange = r.p.get("Disabled").getAsBoolean();
            return status(100, null, 0);
        });
        mCalls.put("GetSubscribedTopics", r -> r.user().mTopics);
        mCalls.put("UpdateFirebaseToken", r -> {
            r.user().mFirebaseToken = r.str("FirebaseToken");
            return status(100, null, 0);
        });
        // Conversions come from partner apps, which are out of reach: none are ever recorded.
        mCalls.put("GetIncentivesForUser", r -> conversions(r.user(), true, null));
        mCalls.put("ClaimIncentives", r -> conversions(r.user(), false, "There are no incentives to claim."));
        // salaries, projections and props
        mCalls.put("GetSalaries", this::getSalaries);
        mCalls.put("GetFastUpdate", this::getFastUpdate);
        mCalls.put("GetMlbDingerReport", this::getDingerReport);
        mCalls.put("UpdateCustomProjections", this::updateCustomProjections);
        mCalls.put("GetPropBets", this::getPropBets);
        mCalls.put("GetMyPropBets", r -> myPicks(r.user(), r.num("PeriodId")));
        mCalls.put("UpdatePropBet", this::updatePropBet);
        // lineup sets
        mCalls.put("SaveLineupSets", this::saveLineupSets);
        mCalls.put("QueryLineupSets", r -> {
            JsonArray sets = new JsonArray();
            for (JsonObject set : r.user().mLineupSets) {
                if (set.get("Sport").getAsInt() == r.num("Sport") && set.get("PeriodId").getAsInt() == r.num("PeriodId")) {
                    sets.add(set);
                }
            }
            return sets;
        });
        mCalls.put("DeleteLineupSet", r -> {
            long id = r.p.get("Id").getAsLong();
            int localId = r.num("LocalId");
            r.user().mLineupSets.removeIf(set -> (id > 0 && set.get("Id").getAsLong() == id)
                    || set.get("LocalId").getAsInt() == localId);
            return status(100, null, 0);
        });
        mCalls.put("ExportLineupSet", this::exportLineupSet);
        // chat
        mCalls.put("GetChatConversation", this::getChatConversation);
        mCalls.put("CreateChatUser", this::createChatUser);
        mCalls.put("PostChatMessage", this::postChatMessage);
        mCalls.put("PostChatAction", this::postChatAction);
        // best ball projection overrides (per user)
        mCalls.put("GetProjectionOverridesBestBall", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : r.user().mBestBallOverrides) {
                if (o.get("Sport").getAsInt() == r.num("Sport") && o.get("PeriodId").getAsInt() == r.num("PeriodId")) {
                    list.add(o.get("StatLine"));
                }
            }
            return list;
        });
        mCalls.put("DeleteProjOverrideBestBall", r -> {
            int removed = 0;
            for (JsonObject o : new ArrayList<>(r.user().mBestBallOverrides)) {
                if (o.get("PeriodId").getAsInt() == r.num("PeriodId")
                        && o.getAsJsonObject("StatLine").get("PID").getAsInt() == r.num("PlayerId")) {
                    r.user().mBestBallOverrides.remove(o);
                    removed++;
                }
            }
            return String.format("%d override(s) deleted", removed);
        });
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /**
     * For tests only (no call or setting reaches it): gives the user an active subscription,
     * paid for a month from now.
     */
    public synchronized void markUserPaid(String email) {
        User u = mUsers.get(email.toLowerCase());
        u.mSubStatus = SUB_ACTIVE;
        u.mSubSource = 5;
        u.mSubEnd = new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
    }

    /** For tests: the cancel survey answers ("reason: text") a user sent. */
    public synchronized List<String> getCancelSurveys(String email) {
        return new ArrayList<>(mUsers.get(email.toLowerCase()).mCancelSurveys);
    }

    /** For tests: the emails a password reset was requested for. */
    public synchronized List<String> getPasswordResets() {
        return new ArrayList<>(mPasswordResets);
    }

    /**
     * For tests only: best ball overrides are made in the web site's projection editor, which is
     * out of reach; this stores one for the user as that editor would.
     */
    public synchronized void addBestBallOverride(String email, int sport, int periodId, JsonObject statLine) {
        JsonObject o = new JsonObject();
        o.addProperty("Sport", sport);
        o.addProperty("PeriodId", periodId);
        o.add("StatLine", statLine);
        mUsers.get(email.toLowerCase()).mBestBallOverrides.add(o);
    }

    // ---- HTTP

    private void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.startsWith("/Portals/0/images/")) {
                body = mPng;
                type = "image/png";
            } else {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject p = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                Object answer;
                synchronized (this) {
                    if (path.equals("/OptimizeTest")) {
                        answer = optimize(p);
                    } else {
                        Call call = path.startsWith("/api/") ? mCalls.get(path.substring(5)) : null;
                        if (call == null) {
                            throw new HttpError(404, "Unknown call " + path);
                        }
                        Req r = new Req();
                        r.p = p;
                        r.token = ex.getRequestHeaders().getFirst("Token");
                        if (r.token != null) {
                            r.user = mSessions.get(r.token);
                            if (r.user == null) {
                                throw new HttpError(401, "The session has expired.");
                            }
                        }
                        answer = call.answer(r);
                    }
                }
                body = (answer instanceof JsonElement ? answer.toString() : mGson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            code = e.mCode;
            type = "text/plain; charset=utf-8";
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        System.out.println(String.format("[server] %s %s -> %d", ex.getRequestMethod(), path, code));
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- data files

    private JsonElement readData(String relPath) throws Exception {
        File f = new File(mDataDir, relPath);
        if (!f.isFile()) {
            throw new HttpError(404, "No data: " + relPath);
        }
        try (Reader in = new FileReader(f, StandardCharsets.UTF_8)) {
            JsonElement data = JsonParser.parseReader(in);
            long[] latest = {0};
            restamp(data, latest, 0);
            restamp(data, latest, mStarted - 3600 * 1000L - latest[0]);
            return data;
        }
    }

    /**
     * The data dates what already happened in the slate's year, after today: each such time moves
     * by shift ms, keeping their spacing, so the file's latest falls an hour before the server's
     * start. With shift 0 it only finds that latest time. The app reads a period's LU as Pacific
     * time, the others as UTC.
     */
    private static void restamp(JsonElement e, long[] latest, long shift) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(c -> restamp(c, latest, shift));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (!PAST_TIMES.contains(m.getKey()) || !v.isJsonPrimitive()) {
                    restamp(v, latest, shift);
                    continue;
                }
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                f.setTimeZone(TimeZone.getTimeZone(m.getKey().equals("LU") ? "America/Los_Angeles" : "UTC"));
                Date d = f.parse(v.getAsString(), new ParsePosition(0));
                if (d != null && shift == 0) {
                    latest[0] = Math.max(latest[0], d.getTime());
                } else if (d != null) {
                    m.setValue(new JsonPrimitive(f.format(new Date(d.getTime() + shift)) + v.getAsString().substring(19)));
                }
            }
        }
    }

    private JsonElement readFile(Req r, String[] read) throws Exception {
        StringBuilder name = new StringBuilder();
        for (int i = 1; i < read.length; i++) {
            name.append(i > 1 ? "-" : "").append(r.num(read[i]));
        }
        return readData(read.length == 1 ? read[0] + ".json" : read[0] + "/" + name + ".json");
    }

    // ---- accounts

    private static JsonObject auth(int statusCode, String response) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", statusCode);
        o.addProperty("Response", response);
        return o;
    }

    private static JsonObject status(int status, String error, int data) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Error", error);
        o.addProperty("Data", data);
        return o;
    }

    private Object register(Req r) {
        String email = r.str("Email").trim(), password = r.str("Password"), userName = r.str("UserName").trim();
        if (email.isEmpty() || password.isEmpty() || userName.isEmpty()) {
            return auth(51, "Please fill in every field.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return auth(53, "Please enter a valid email.");
        }
        if (mUsers.containsKey(email.toLowerCase())) {
            return auth(52, "An account with this email already exists.");
        }
        User u = new User();
        u.mId = mNextId++;
        u.mEmail = email;
        u.mPassword = password;
        u.mUserName = userName;
        mUsers.put(email.toLowerCase(), u);
        return auth(50, "Registration complete.");
    }

    private Object login(Req r) throws Exception {
        User u = mUsers.get(r.str("Email").trim().toLowerCase());
        if (u == null || !u.mPassword.equals(r.str("Password"))) {
            return auth(0, "The email or password is incorrect.");
        }
        String token = UUID.randomUUID().toString();
        mSessions.put(token, u);
        JsonObject o = auth(100, token);
        o.add("Profile", profile(u));
        return o;
    }

    private Object changePassword(Req r) {
        User u = r.user();
        if (!u.mEmail.equalsIgnoreCase(r.str("Email")) || !u.mPassword.equals(r.str("Password"))) {
            return status(0, "The current password is incorrect.", 0);
        }
        if (r.str("NewPassword").isEmpty()) {
            return status(0, "Please enter a new password.", 0);
        }
        u.mPassword = r.str("NewPassword");
        return status(100, null, 0);
    }

    /**
     * A cancelled subscription ends with its paid term; the end date is US Eastern time. The site's
     * settings (promos, the app version it needs) come from the data.
     */
    private JsonObject profile(User u) throws Exception {
        if (u.mSubStatus == SUB_CANCELLED && u.mSubEnd.before(new Date())) {
            u.mSubStatus = 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("UserId", u.mId);
        o.addProperty("Email", u.mEmail);
        o.addProperty("SubStatus", u.mSubStatus);
        o.addProperty("SubSource", u.mSubSource);
        if (u.mSubEnd != null) {
            SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("EST"));
            o.addProperty("SubEndDate", f.format(u.mSubEnd));
        }
        o.addProperty("RegisteredUser", true);
        JsonObject settings = new JsonObject();
        settings.addProperty("DisabledNotifyOnLineupChange", u.mDisabledNotifyOnLineupChange);
        o.add("Settings", settings);
        o.add("SetupParams", readData("GetUserProfile/SetupParams.json"));
        o.add("ChatUserInfo", u.mChatUser);
        return o;
    }

    private static boolean isPaid(User u) {
        return u != null && (u.mSubStatus == SUB_ACTIVE || u.mSubStatus == SUB_CANCELLED);
    }

    private Object cancelSubscription(Req r) throws Exception {
        User u = r.user();
        JsonObject o = new JsonObject();
        if (u.mSubStatus == SUB_ACTIVE) {
            u.mSubStatus = SUB_CANCELLED;
            o.addProperty("Status", 100);
            o.addProperty("Message", "Your subscription has been cancelled; it stays on until the end of the paid term.");
        } else {
            o.addProperty("Status", 0);
            o.addProperty("Message", "There is no active subscription to cancel.");
        }
        o.add("Profile", profile(u));
        return o;
    }

    private static JsonObject conversions(User u, boolean success, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        o.addProperty("Error", error);
        o.add("Conversions", new JsonArray());
        return o;
    }

    // ---- salaries, custom projections, props

    /** Period id 0 asks for the sport's current (highest) period in the data. */
    private int resolvePeriod(int sport, int periodId) {
        if (periodId != 0) {
            return periodId;
        }
        File[] files = new File(mDataDir, "GetSalaries").listFiles((d, n) -> n.startsWith(sport + "-"));
        int best = 0;
        for (File f : files != null ? files : new File[0]) {
            best = Math.max(best, Integer.parseInt(f.getName().replaceAll("^\\d+-|\\.json$", "")));
        }
        return best;
    }

    /**
     * The salary container (its data file) travels as a JSON string; the user's custom projections
     * come along as Mods. Users without a subscription get a truncated list. A site with salaries
     * of its own has them in GetSalaries/site{SiteId}/.
     */
    private Object getSalaries(Req r) throws Exception {
        int sport = r.num("Sport");
        int periodId = resolvePeriod(sport, r.num("PeriodId"));
        String siteFile = "GetSalaries/site" + r.str("SiteId") + "/" + sport + "-" + periodId + ".json";
        JsonObject container = readData(new File(mDataDir, siteFile).isFile() ? siteFile
                : "GetSalaries/" + sport + "-" + periodId + ".json").getAsJsonObject();
        int count = container.getAsJsonArray("Salaries").size();
        if (truncate(container, "Salaries", r.user)) {
            container.addProperty("IsTruncated", true);
            container.addProperty("TruncatedSalaryCount", count);
        }

        JsonArray periods = new JsonArray();
        File[] files = new File(mDataDir, "GetSalaries").listFiles((d, n) -> n.startsWith(sport + "-"));
        for (File f : files != null ? files : new File[0]) {
            periods.add(readData("GetSalaries/" + f.getName()).getAsJsonObject().get("Period"));
        }
        JsonArray mods = new JsonArray();
        if (r.user != null) {
            for (JsonObject mod : r.user.mMods.values()) {
                if (mod.get("PeriodId").getAsInt() == periodId) {
                    mods.add(mod);
                }
            }
        }
        boolean hasTeams = false;
        for (JsonElement s : readData("GetSports.json").getAsJsonObject().getAsJsonArray("Sports")) {
            if (s.getAsJsonObject().get("SportType").getAsInt() == sport) {
                hasTeams = s.getAsJsonObject().get("HasTeams").getAsBoolean();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("SalaryContainerJson", container.toString());
        o.add("Mods", mods);
        o.addProperty("PeriodId", periodId);
        o.addProperty("Sport", sport);
        o.addProperty("HasTeams", hasTeams);
        o.add("Periods", periods);
        // The period's ownership report travels with its salaries; none recorded yet: an empty one.
        File own = new File(mDataDir, "GetOwnershipReport/" + sport + "-" + periodId + ".json");
        JsonObject ownership = own.isFile() ? readData("GetOwnershipReport/" + own.getName()).getAsJsonObject() : new JsonObject();
        ownership.addProperty("Sport", sport);
        ownership.addProperty("PeriodId", periodId);
        o.add("Ownership", ownership);
        // The period's matchup tables (advanced sorts and stat filters), where the data has them.
        File matchups = new File(mDataDir, "GetSalaries/matchups/" + sport + "-" + periodId + ".json");
        if (matchups.isFile()) {
            o.add("MatchupData", readData("GetSalaries/matchups/" + matchups.getName()));
        }
        return o;
    }

    /** Users without a subscription get the first half of the list; true when it was cut. */
    private static boolean truncate(JsonObject o, String listName, User u) {
        JsonArray list = o.getAsJsonArray(listName);
        if (isPaid(u) || list == null || list.size() < 2) {
            return false;
        }
        JsonArray kept = new JsonArray();
        for (int i = 0; i < (list.size() + 1) / 2; i++) {
            kept.add(list.get(i));
        }
        o.add(listName, kept);
        return true;
    }

    private Object getDingerReport(Req r) throws Exception {
        JsonObject o = readData("GetMlbDingerReport/" + r.num("Sport") + "-" + r.num("PeriodId") + ".json").getAsJsonObject();
        if (truncate(o, "Items", r.user)) {
            o.addProperty("Truncated", true);
        }
        return o;
    }

    private Object getFastUpdate(Req r) throws Exception {
        JsonObject o = readData("GetFastUpdate/" + r.num("Sport") + "-" + r.num("PeriodId") + ".json").getAsJsonObject();
        o.addProperty("IsPremiumUser", isPaid(r.user));
        Topic general = mTopics.get(r.num("Sport") + "-" + r.num("PeriodId") + "-0");
        o.addProperty("GenChatCount", general != null ? general.mMessages.size() : 0);
        return o;
    }

    private Object updateCustomProjections(Req r) {
        User u = r.user();
        for (JsonElement e : r.p.getAsJsonArray("Mods")) {
            JsonObject mod = e.getAsJsonObject();
            mod.addProperty("UserId", u.mId);
            mod.addProperty("PeriodId", r.num("PeriodId"));
            String key = r.num("PeriodId") + "-" + mod.get("PlayerSalaryId").getAsInt() + "-" + mod.get("PlayerSalaryVariantId").getAsInt();
            JsonObject old = u.mMods.get(key);
            mod.addProperty("Id", old != null ? old.get("Id").getAsInt() : mNextId++);
            u.mMods.put(key, mod);
        }
        return true;
    }

    /** The prop file, with each wager's over/under pick counts over all users. */
    private Object getPropBets(Req r) throws Exception {
        JsonObject o = readData("GetPropBets/" + r.num("Sport") + "-" + r.num("PeriodId") + ".json").getAsJsonObject();
        JsonObject picks = new JsonObject();
        for (User u : mUsers.values()) {
            for (JsonObject pick : u.mPropPicks.values()) {
                if (pick.get("PeriodId").getAsInt() != r.num("PeriodId")) {
                    continue;
                }
                String wager = pick.get("SportPropWagerId").getAsString();
                if (!picks.has(wager)) {
                    picks.add(wager, mGson.toJsonTree(Map.of("oc", 0, "uc", 0)));
                }
                String key = "10".equals(pick.get("UserSelection").getAsString()) ? "oc" : "uc";
                picks.getAsJsonObject(wager).addProperty(key, picks.getAsJsonObject(wager).get(key).getAsInt() + 1);
            }
        }
        o.add("Picks", picks);
        return o;
    }

    private static JsonArray myPicks(User u, int periodId) {
        JsonArray list = new JsonArray();
        for (JsonObject pick : u.mPropPicks.values()) {
            if (pick.get("PeriodId").getAsInt() == periodId) {
                list.add(pick);
            }
        }
        return list;
    }

    /** Saves an over (10) or under (11) pick; any other selection takes the pick back. */
    private Object updatePropBet(Req r) {
        User u = r.user();
        JsonObject pick = r.p.getAsJsonObject("Pick");
        int wagerId = pick.get("SportPropWagerId").getAsInt();
        JsonElement sel = pick.get("UserSelection");
        if (sel == null || !(sel.getAsString().equals("10") || sel.getAsString().equals("11"))) {
            u.mPropPicks.remove(wagerId);
        } else {
            JsonObject old = u.mPropPicks.get(wagerId);
            pick.addProperty("Id", old != null ? old.get("Id").getAsInt() : mNextId++);
            pick.addProperty("UserId", u.mId);
            pick.addProperty("PeriodId", r.num("PeriodId"));
            u.mPropPicks.put(wagerId, pick);
        }
        return myPicks(u, r.num("PeriodId"));
    }

    // ---- lineup sets

    /** Sets are matched by the app's LocalId; a new set gets a server id. */
    private Object saveLineupSets(Req r) {
        User u = r.user();
        JsonArray saved = new JsonArray();
        for (JsonElement e : r.p.getAsJsonArray("Sets")) {
            JsonObject set = e.getAsJsonObject();
            long id = 0;
            for (JsonObject old : new ArrayList<>(u.mLineupSets)) {
                if (old.get("LocalId").getAsInt() == set.get("LocalId").getAsInt()) {
                    id = old.get("Id").getAsLong();
                    u.mLineupSets.remove(old);
                }
            }
            set.remove("AutoId");  // the device's own row id
            set.addProperty("Id", id > 0 ? id : mNextId++);
            set.addProperty("UserId", u.mId);
            set.addProperty("CreatedUtc", utcNow());
            u.mLineupSets.add(set);
            saved.add(set);
        }
        return saved;
    }

    /** CSV of the posted lineups: a header of the slate's slots, then one row per lineup. */
    private Object exportLineupSet(Req r) throws Exception {
        r.user();
        JsonObject container = readData("GetSalaries/" + r.num("Sport") + "-" + r.num("PeriodId") + ".json").getAsJsonObject();
        StringBuilder csv = new StringBuilder("Lineup");
        for (JsonElement slate : container.getAsJsonArray("Slates")) {
            if (slate.getAsJsonObject().get("Id").getAsInt() == r.num("SlateId")) {
                for (JsonElement req : slate.getAsJsonObject().getAsJsonArray("LineupRequirements")) {
                    csv.append(",").append(req.getAsJsonObject().get("PositionName").getAsString());
                }
            }
        }
        Map<Integer, String> names = new HashMap<>();
        for (JsonElement s : container.getAsJsonArray("Salaries")) {
            JsonObject si = s.getAsJsonObject();
            names.put(si.get(SALARY_ID).getAsInt(), si.get(SALARY_NAME).getAsString());
        }
        for (JsonElement e : r.p.getAsJsonObject("LineupSet").getAsJsonArray("LineupList")) {
            JsonObject lineup = e.getAsJsonObject();
            csv.append("\n").append(lineup.has("Name") ? lineup.get("Name").getAsString().replace(",", " ") : "");
            for (JsonElement id : lineup.getAsJsonArray("IdList")) {
                String name = names.get(id.getAsInt());
                csv.append(",").append(name != null ? name + " (" + id.getAsInt() + ")" : "");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Success", true);
        o.addProperty("FileName", String.format("lineups-%d-%d.csv", r.num("PeriodId"), r.num("SlateId")));
        o.addProperty("LineupString", csv.append("\n").toString());
        return o;
    }

    // ---- chat

    private static String utcNow() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** A topic per sport, period and player (0: the period's general chat), seeded from the data. */
    private Topic topic(int sport, int periodId, int playerId) throws Exception {
        String key = sport + "-" + periodId + "-" + playerId;
        Topic found = mTopics.get(key);
        if (found == null) {
            final Topic t = new Topic();
            File seed = new File(mDataDir, "GetChatConversation/" + key + ".json");
            if (seed.isFile()) {
                JsonObject conv = readData("GetChatConversation/" + key + ".json").getAsJsonObject();
                t.mTopic = conv.getAsJsonObject("Topic");
                conv.getAsJsonArray("Messages").forEach(m -> t.mMessages.add(m.getAsJsonObject()));
                conv.getAsJsonArray("Actions").forEach(a -> t.mActions.add(a.getAsJsonObject()));
                conv.getAsJsonArray("Users").forEach(u -> mChatUsers.put(u.getAsJsonObject().get("Id").getAsInt(), u.getAsJsonObject()));
            } else {
                t.mTopic = new JsonObject();
                t.mTopic.addProperty("Id", mNextId++);
                t.mTopic.addProperty("CreatedUtc", utcNow());
                t.mTopic.addProperty("Status", 1);
                t.mTopic.addProperty("PlayerId", playerId);
                t.mTopic.addProperty("PeriodId", periodId);
                t.mTopic.addProperty("Sport", sport);
            }
            mTopics.put(key, t);
            found = t;
        }
        return found;
    }

    private Topic topicById(int topicId) {
        for (Topic t : mTopics.values()) {
            if (t.mTopic.get("Id").getAsInt() == topicId) {
                return t;
            }
        }
        throw new HttpError(404, "No such conversation.");
    }

    private Object getChatConversation(Req r) throws Exception {
        Topic t = topic(r.num("Sport"), r.num("PeriodId"), r.num("PlayerId"));
        t.mTopic.addProperty("MessageCount", t.mMessages.size());
        if (!t.mMessages.isEmpty()) {
            t.mTopic.add("LastMessageTimeUtc", t.mMessages.get(t.mMessages.size() - 1).get("CreatedUtc"));
        }
        JsonArray users = new JsonArray();
        for (JsonObject m : t.mMessages) {
            JsonObject user = mChatUsers.get(m.get("CUID").getAsInt());
            if (user != null && !users.contains(user)) {
                users.add(user);
            }
        }
        JsonObject o = new JsonObject();
        o.add("Topic", t.mTopic);
        o.add("Messages", mGson.toJsonTree(t.mMessages));
        o.add("Users", users);
        o.add("Actions", mGson.toJsonTree(t.mActions));
        return o;
    }

    private Object createChatUser(Req r) {
        User u = r.user();
        String name = r.str("Name").trim();
        if (u.mChatUser != null) {
            return status(0, "You already have a chat name.", 0);
        }
        if (name.isEmpty()) {
            return status(0, "Please enter a name.", 0);
        }
        for (JsonObject other : mChatUsers.values()) {
            if (other.get("Name").getAsString().equalsIgnoreCase(name)) {
                return status(0, "That name is already taken.", 0);
            }
        }
        JsonObject cu = new JsonObject();
        cu.addProperty("Id", mNextId++);
        cu.addProperty("Name", name);
        cu.addProperty("Status", 100);
        mChatUsers.put(cu.get("Id").getAsInt(), cu);
        u.mChatUser = cu;
        return status(100, null, cu.get("Id").getAsInt());
    }

    private Object postChatMessage(Req r) {
        User u = r.user();
        if (u.mChatUser == null) {
            return status(0, "Please choose a chat name first.", 0);
        }
        if (!isPaid(u)) {
            return status(0, "A subscription is needed to post in chat.", 0);
        }
        Topic t = topicById(r.num("TopicId"));
        if (t.mTopic.get("Status").getAsInt() != 1) {
            return status(0, "This conversation is closed.", 0);
        }
        String text = r.str("Text") + (r.str("GifUrl").isEmpty() ? "" : "\n" + r.str("GifUrl"));
        if (text.trim().isEmpty()) {
            return status(0, "The message is empty.", 0);
        }
        JsonObject m = new JsonObject();
        m.addProperty("Id", mNextId++);
        m.addProperty("Text", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        m.addProperty("CUID", u.mChatUser.get("Id").getAsInt());
        m.addProperty("CTID", t.mTopic.get("Id").getAsInt());
        m.addProperty("CreatedUtc", utcNow());
        m.addProperty("Site", r.p.has("SiteId") ? r.num("SiteId") : 0);
        m.addProperty("Up", 0);
        m.addProperty("Down", 0);
        m.addProperty("Status", 1);
        t.mMessages.add(m);
        u.mChatUser.addProperty("MessageCount", u.mChatUser.has("MessageCount") ? u.mChatUser.get("MessageCount").getAsInt() + 1 : 1);
        return status(100, null, m.get("Id").getAsInt());
    }

    /** One action per chat user and message: 1 up, 2 down, 0 takes the vote back. */
    private Object postChatAction(Req r) {
        User u = r.user();
        if (u.mChatUser == null) {
            return status(0, "Please choose a chat name first.", 0);
        }
        int msgId = r.num("MessageId"), action = r.num("Action"), cuid = u.mChatUser.get("Id").getAsInt();
        for (Topic t : mTopics.values()) {
            for (JsonObject m : t.mMessages) {
                if (m.get("Id").getAsInt() != msgId) {
                    continue;
                }
                JsonObject act = null;
                for (JsonObject a : t.mActions) {
                    if (a.get("CMID").getAsInt() == msgId && a.get("CUID").getAsInt() == cuid) {
                        act = a;
                    }
                }
                if (act == null) {
                    act = new JsonObject();
                    act.addProperty("Id", mNextId++);
                    act.addProperty("CMID", msgId);
                    act.addProperty("CUID", cuid);
                    act.addProperty("A", 0);
                    t.mActions.add(act);
                }
                vote(m, act.get("A").getAsInt(), -1);
                act.addProperty("A", action);
                vote(m, action, 1);
                return status(100, null, act.get("Id").getAsInt());
            }
        }
        return status(0, "No such message.", 0);
    }

    private static void vote(JsonObject msg, int action, int delta) {
        String key = action == 1 ? "Up" : action == 2 ? "Down" : null;
        if (key != null) {
            msg.addProperty(key, msg.get(key).getAsInt() + delta);
        }
    }

    // ---- web optimizer

    /**
     * Builds lineups from the posted OptimizerInput by a depth-first search over the slots (best
     * projection within budget), one lineup after another: each must differ from the earlier ones
     * by unique_players players, keep every player within his maximum exposure and hold each
     * requested stack (stackSize players of one of its teams at its positions, each team within
     * its exposure).
     */
    private Object optimize(JsonObject in) {
        JsonObject s = in.getAsJsonObject("settings");
        JsonArray reqs = s.getAsJsonArray("requirementList");
        JsonArray players = in.getAsJsonArray("players");
        int slots = reqs.size(), count = Math.max(1, getInt(s, "num_lineups"));
        Opt o = new Opt();
        o.budget = getInt(s, "budget");
        o.minBudget = getInt(s, "min_budget");
        o.unique = Math.max(1, getInt(s, "unique_players"));
        o.maxPerTeam = getInt(s, "max_players_per_team");
        o.minTeams = getInt(s, "minTeamsRequirement");
        o.lineups = count;
        o.stacks = s.has("stacks") && s.get("stacks").isJsonArray() ? s.getAsJsonArray("stacks") : new JsonArray();
        o.stackUses = new int[o.stacks.size()][];
        for (int k = 0; k < o.stacks.size(); k++) {
            o.stackUses[k] = new int[o.stacks.get(k).getAsJsonObject().getAsJsonArray("teams").size()];
        }
        o.cands = new int[slots][];
        o.points = new double[slots][];
        o.cost = new double[slots][];
        o.maxPoints = new double[slots];
        int n = players.size();
        o.ids = new int[n];
        o.team = new int[n];
        o.maxUses = new int[n];
        o.uses = new int[n];
        JsonArray locked = s.has("lockedPlayers") && s.get("lockedPlayers").isJsonArray() ? s.getAsJsonArray("lockedPlayers") : null;
        for (int i = 0; i < n; i++) {
            JsonObject pl = players.get(i).getAsJsonObject();
            o.ids[i] = getInt(pl, "id");
            o.team[i] = getInt(pl, "team");
            o.pos.add(pl.get("positions").getAsString().split("[,/]"));
            int exp = getInt(pl, "maxExposure");
            o.maxUses[i] = exp <= 0 ? 0 : exp >= 100 ? count : Math.max(1, exp * count / 100);
        }
        for (int k = 0; k < slots; k++) {
            JsonObject req = reqs.get(k).getAsJsonObject();
            double pm = getDouble(req, "pointMultiplier") > 0 ? getDouble(req, "pointMultiplier") : 1;
            double sm = getDouble(req, "salaryMultiplier") > 0 ? getDouble(req, "salaryMultiplier") : 1;
            List<String> allowed = new ArrayList<>();
            req.getAsJsonArray("positionsAllowed").forEach(a -> allowed.add(a.getAsString()));
            int lock = locked != null && k < locked.size() ? locked.get(k).getAsInt() : -1;
            List<Integer> c = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                JsonObject pl = players.get(i).getAsJsonObject();
                boolean fits = false;
                for (String pos : pl.get("positions").getAsString().split("[,/]")) {
                    fits |= allowed.contains(pos);
                }
                if (lock > 0 ? o.ids[i] == lock : fits) {
                    c.add(i);
                }
            }
            c.sort((a, b) -> Double.compare(getDouble(players.get(b).getAsJsonObject(), "projection"),
                    getDouble(players.get(a).getAsJsonObject(), "projection")));
            o.cands[k] = new int[c.size()];
            o.points[k] = new double[c.size()];
            o.cost[k] = new double[c.size()];
            for (int j = 0; j < c.size(); j++) {
                JsonObject pl = players.get(c.get(j)).getAsJsonObject();
                o.cands[k][j] = c.get(j);
                o.points[k][j] = getDouble(pl, "projection") * pm;
                o.cost[k][j] = getInt(pl, "salary") * sm;
                o.maxPoints[k] = Math.max(o.maxPoints[k], o.points[k][j]);
            }
        }
        List<int[]> lineups = new ArrayList<>();
        for (int l = 0; l < count; l++) {
            o.best = null;
            o.bestPoints = -1;
            o.nodes = 0;
            o.previous = lineups;
            o.search(0, new int[slots], 0, 0);
            if (o.best == null) {
                break;
            }
            for (int i : o.best) {
                o.uses[i]++;
            }
            for (int k = 0; k < o.stacks.size(); k++) {
                o.stackUses[k][o.bestStackTeam[k]]++;
            }
            lineups.add(o.best);
        }
        int[][] out = new int[lineups.size()][slots];
        for (int l = 0; l < lineups.size(); l++) {
            for (int k = 0; k < slots; k++) {
                out[l][k] = o.ids[lineups.get(l)[k]];
            }
        }
        JsonObject res = new JsonObject();
        res.add("lineups", mGson.toJsonTree(out));
        return res;
    }

    private static int getInt(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
    }

    private static double getDouble(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsDouble() : 0;
    }

    private static class Opt {
        int budget, minBudget, unique, maxPerTeam, minTeams, nodes, lineups;
        int[][] cands;
        double[][] points, cost;
        double[] maxPoints;
        int[] ids, team, maxUses, uses, best, stackTeam, bestStackTeam;
        int[][] stackUses;
        JsonArray stacks;
        List<String[]> pos = new ArrayList<>();
        double bestPoints;
        List<int[]> previous;

        void search(int k, int[] pick, double pts, double spent) {
            if (++nodes > 300000) {
                return;
            }
            int slots = pick.length;
            if (k == slots) {
                if (pts > bestPoints && spent >= minBudget && valid(pick)) {
                    bestPoints = pts;
                    best = pick.clone();
                    bestStackTeam = stackTeam.clone();
                }
                return;
            }
            double bound = pts;
            for (int j = k; j < slots; j++) {
                bound += maxPoints[j];
            }
            if (bound <= bestPoints) {
                return;
            }
            for (int j = 0; j < cands[k].length; j++) {
                int p = cands[k][j];
                if (uses[p] >= maxUses[p] || (budget > 0 && spent + cost[k][j] > budget) || contains(pick, k, p)) {
                    continue;
                }
                pick[k] = p;
                search(k + 1, pick, pts + points[k][j], spent + cost[k][j]);
            }
        }

        private static boolean contains(int[] pick, int upTo, int p) {
            for (int i = 0; i < upTo; i++) {
                if (pick[i] == p) {
                    return true;
                }
            }
            return false;
        }

        /** Sets stackTeam to the team each stack uses in this lineup; false when a stack has none. */
        private boolean holdsStacks(int[] pick) {
            stackTeam = new int[stacks.size()];
            for (int k = 0; k < stacks.size(); k++) {
                JsonObject st = stacks.get(k).getAsJsonObject();
                JsonArray teams = st.getAsJsonArray("teams"), exposure = st.getAsJsonArray("teamExposure");
                List<String> allowed = new ArrayList<>();
                st.getAsJsonArray("positionsAllowed").forEach(a -> allowed.add(a.getAsString()));
                stackTeam[k] = -1;
                for (int t = 0; t < teams.size() && stackTeam[k] < 0; t++) {
                    int count = 0;
                    for (int p : pick) {
                        count += team[p] == teams.get(t).getAsInt() && Arrays.stream(pos.get(p)).anyMatch(allowed::contains) ? 1 : 0;
                    }
                    if (count >= st.get("stackSize").getAsInt() && exposure.get(t).getAsInt() > 0
                            && stackUses[k][t] < Math.max(1, exposure.get(t).getAsInt() * lineups / 100)) {
                        stackTeam[k] = t;
                    }
                }
                if (stackTeam[k] < 0) {
                    return false;
                }
            }
            return true;
        }

        private boolean valid(int[] pick) {
            Map<Integer, Integer> teams = new HashMap<>();
            for (int p : pick) {
                teams.merge(team[p], 1, Integer::sum);
            }
            if (teams.size() < minTeams || (maxPerTeam > 0 && teams.values().stream().anyMatch(c -> c > maxPerTeam))) {
                return false;
            }
            for (int[] prev : previous) {
                int same = 0;
                for (int p : pick) {
                    same += contains(prev, prev.length, p) ? 1 : 0;
                }
                if (pick.length - same < unique) {
                    return false;
                }
            }
            return holdsStacks(pick);
        }
    }

    private static final String SALARY_ID = "SalaryId", SALARY_NAME = "Name";
}
