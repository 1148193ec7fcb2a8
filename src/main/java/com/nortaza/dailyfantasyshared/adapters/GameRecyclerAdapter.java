/*
 * Shows one row per game in a RecyclerView and lets the user filter which teams are included. Rows
 * come either from a plain list of GameInfo set by setGames or from a daily dashboard whose games
 * are matched against the selected slate in setDashboard. Which field is non-null picks where
 * inclusion lives: the prop team dictionary, the separate excluded and whitelisted id sets, or
 * each GameInfo's own flags. Each toggle changes that store, may reset every team through
 * toggleSelectAllItems, reports through the GameSelectedInterface callback, and informs
 * PlayerDatabase. Binding tags every itemView with its ViewHolder so click handlers can find the
 * bound game through getViewHolder, and onBindTeam fills each side of a row.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerAlerts;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherSliceJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSeasonRecordJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * The adapter keeps two parallel lists: mItems holds the GameInfo rows and, in dashboard mode,
 * mDashboardItems holds the matching dashboard entries at the same indexes. Click listeners are
 * attached once per holder in onCreateViewHolder and read the current game from the holder, so
 * they stay correct when rows are recycled.
 */
public class GameRecyclerAdapter extends RecyclerView.Adapter<GameRecyclerAdapter.ViewHolder> {

    /**
     * One-way switch with no reset. In dashboard mode it keeps the view and exclude icons visible
     * in onBindV95Old; without it, dashboard rows hide those icons.
     */
    public void setIsGameSelector() {
        this.isGameSelector = true;
    }

    /**
     * onCheckChanged fires after any inclusion change and can receive null when the change comes
     * from a GameInfo listener registered in onBindV3. onGameSelected fires only when a row is
     * tapped in dashboard mode.
     */
    public interface GameSelectedInterface {
        public void onCheckChanged(GameInfo gameInfo);
        public void onGameSelected(DailyDashboardGame dailyDashboardGame);
    }


    /**
     * Backing games for the rows. After setDashboard, index i here is the slate GameInfo that
     * pairs with mDashboardItems index i.
     */
    private List<GameInfo> mItems = new ArrayList<>();
    /**
     * Captured from the first parent seen in onCreateViewHolder and later passed to
     * ViewHelper.populateWeatherInfo. It stays null until a holder has been created.
     */
    private Resources mResources = null;
    /**
     * Passed as the mode argument to every GameInfo include getter and setter used by the filter
     * toggles. The exclude icons pass false instead, and their toasts describe that flag as
     * optimizer inclusion, so the two mode values are read and written separately.
     */
    private boolean mFilterMode = true;
    /**
     * When true, rows use the row_game3 layout and onBindV3, and the count gains a leading "all
     * games" row at position 0 that shifts every game down by one.
     */
    private boolean useVersion3 = false;
    private boolean isGameSelector = false;

    /**
     * Non-null switches to dashboard mode: the row count comes from mDashboardItems, a tap selects
     * the game instead of toggling it, and the team-area and long-press listeners are not attached
     * to holders created while it is set.
     */
    private DailyDashboardContainer mDailyDash = null;
    private List<DailyDashboardGame> mDashboardItems = new ArrayList<>();
    private GameSelectedInterface mCallback;
    /**
     * Non-null enables dictionary mode. Inclusion is then read and written on TeamSmallJson
     * entries keyed by team id, and every toggle checks this mode before the separate id sets.
     * Only the reference is stored, so the adapter changes the caller's own map entries.
     */
    private HashMap<Integer, TeamSmallJson> mPropTeamDict = null;
    /**
     * Non-null enables separate-list mode, in which a team id in this set counts as excluded. The
     * toggles move ids between this set and mSeparateWhitelistedTeams without null checks, so the
     * whitelist must be set whenever this one is.
     */
    private HashSet<Integer> mSeparateExcludedTeams = null;
    private HashSet<Integer> mSeparateWhitelistedTeams = null;

    private boolean applyToDialogOnly = false;

    public void setOnGameStatusChangedCallback(GameSelectedInterface callback) {
        this.mCallback = callback;
    }

    /**
     * Rebuilds both lists from scratch. Dashboard games are kept, in dashboard order, only if a
     * game with the same id is in the selected slate, and the slate's GameInfo is stored rather
     * than the dashboard's copy. For example, dashboard ids 10, 20, 30 against slate ids 30, 10
     * give rows 10 and 30. With no selected period or slate, mDailyDash is still set but there are
     * zero rows.
     */
    public void setDashboard(DailyDashboardContainer dailyDash) {
        this.mDailyDash = dailyDash;

        this.mItems.clear();
        this.mDashboardItems.clear();
        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (sportPeriod != null) {
            List<GameInfo> selectedSlateGames = sportPeriod.getGameInfoListForSelectedSlate();
            if (selectedSlateGames != null && this.mDailyDash != null && this.mDailyDash.mGames != null) {
                // The inner loop stops at the first slate game with a matching id, so a dashboard
                // game is added at most once even if the slate repeats an id.
                for (DailyDashboardGame dailyDashGame : this.mDailyDash.mGames) {
                    for (GameInfo gameInfo : selectedSlateGames) {
                        if (gameInfo.getGameId() == dailyDashGame.mGameInfo.getGameId()) {
                            this.mDashboardItems.add(dailyDashGame);
                            this.mItems.add(gameInfo);
                            break;
                        }
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Only stores the reference. It does not redraw; the next bind or notify shows the
     * dictionary's state.
     */
    public void setPropTeamDict(HashMap<Integer, TeamSmallJson> propTeamDict) {
        this.mPropTeamDict = propTeamDict;
    }

    /**
     * Stores the set used as the excluded list in separate-list mode. The dictionary still wins if
     * both are set, because every toggle checks mPropTeamDict first.
     */
    public void setExcludedTeamSet(HashSet<Integer> teamset) {
        this.mSeparateExcludedTeams = teamset;
    }

    /**
     * Ids removed from the excluded set are added here and ids added to it are removed here, so
     * the two sets hold no shared id as long as they start that way.
     */
    public void setWhitelistedTeamSet(HashSet<Integer> teamset) {
        this.mSeparateWhitelistedTeams = teamset;
    }

    public void setApplyToDialogOnly() {
        this.applyToDialogOnly = true;
    }


    /**
     * Replaces only mItems. The dashboard fields are left as they are, so while mDailyDash is set,
     * bind and count still use mDashboardItems.
     */
    public void setGames(List<GameInfo> games) {
        mItems.clear();
        for (int j = 0; j < games.size(); j++) {
            Date gameDate = games.get(j).getGameDate();
        }
        mItems.addAll(games);
        notifyDataSetChanged();
    }

    /**
     * Climbs from the clicked view through its parents until it finds a view whose tag is a
     * ViewHolder. The bind methods set that tag on itemView, so a click on any child of a bound
     * row resolves to its holder. It returns null when no ancestor carries a ViewHolder tag.
     */
    private ViewHolder getViewHolder(View view) {
        ViewHolder result = null;
        View v = view;
        while (v != null) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof ViewHolder) {
                result = (ViewHolder) tag;
                break;
            }
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                v = (View) parent;
            }
            else {
                v = null;
            }
        }
        return result;
    }

    /**
     * Creates the holder and attaches all listeners once. Each listener reads the holder's current
     * game when it fires, not the game present at creation.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Lazy capture: later binds pass this field on, so it has to be filled before the first
        // bind.
        if (mResources == null)
            mResources = parent.getResources();

        View v;
        // Only the case with no dashboard and useVersion3 set inflates row_game3; every other case
        // inflates row_game4.
        if (this.mDailyDash == null) {
            if (this.useVersion3) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game3, parent, false);
            }
            else if (PlayerDatabase.getInstance().getSelectedSport() == SportType.MMA) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game4, parent, false);
            }
            else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game4, parent, false);
            }
        }
        else if (PlayerDatabase.getInstance().getSelectedSport() != SportType.MMA && this.mDailyDash == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game4, parent, false);
        }
        else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game4, parent, false);
        }

        // The ViewHolder looks up every known view id. Ids missing from the inflated layout leave
        // their fields null, which is why some of the listener setup below is guarded.
        final ViewHolder viewHolder = new ViewHolder(v);
        // The team-area and long-press listeners depend on mDailyDash at creation time. A holder
        // created before setDashboard keeps them, and one created after never gets them.
        if (this.mDailyDash == null) {
            // Flips only the away side in mFilterMode and reports it through the callback. It acts
            // only while llOldStuff is visible; the onBindV95Old path in onBindViewHolder sets
            // that section to GONE. Unlike the other toggles, it does not call updateGamesFilter.
            viewHolder.rlAwayTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.llOldStuff.getVisibility() == View.GONE)
                        return;

                    try {
                        ViewHolder tempHolder = getViewHolder(v);
                        GameInfo gameInfo = tempHolder.gameInfo;
                        boolean included =  gameInfo.getAwayTeamIncluded(mFilterMode);
                        gameInfo.setAwayTeamIncluded(!included, mFilterMode);

                        if (mCallback != null)
                            mCallback.onCheckChanged(gameInfo);
                    }
                    catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

            // Mirror of the away handler for the home side, under the same visibility gate and
            // with no PlayerDatabase update.
            viewHolder.rlHomeTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.llOldStuff.getVisibility() == View.GONE)
                        return;

                    try {
                        ViewHolder tempHolder = getViewHolder(v);
                        GameInfo gameInfo = tempHolder.gameInfo;
                        boolean included =  gameInfo.getHomeTeamIncluded(mFilterMode);
                        gameInfo.setHomeTeamIncluded(!included, mFilterMode);

                        if (mCallback != null)
                            mCallback.onCheckChanged(gameInfo);
                    }
                    catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

            // A long press isolates one game. Every other game in mItems has both sides excluded,
            // the pressed game has both included, and the filter is pushed with updateGamesFilter.
            // Returning true consumes the event so the ordinary click does not also fire. In
            // version-3 layouts, row 0 is the "all games" row and returns false.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (viewHolder.llOldStuff.getVisibility() == View.GONE)
                        return false;

                    try {
                        ViewHolder tempHolder = getViewHolder(v);
                        if (useVersion3 && tempHolder.getAdapterPosition() == 0)
                            return false;

                        // keep only the long-pressed game included
                        GameInfo gameInfo = tempHolder.gameInfo;
                        // Games are matched by id, not by reference, so any other entry that
                        // shares the pressed game's id keeps its current flags.
                        for (GameInfo itm : mItems) {
                            if (itm.getGameId() == gameInfo.getGameId())
                                continue;

                            itm.setHomeTeamIncluded(false, mFilterMode);
                            itm.setAwayTeamIncluded(false, mFilterMode);
                        }

                        gameInfo.setHomeTeamIncluded(true, mFilterMode);
                        gameInfo.setAwayTeamIncluded(true, mFilterMode);

                        PlayerDatabase.getInstance().updateGamesFilter();
                        if (mCallback != null)
                            mCallback.onCheckChanged(gameInfo);
                    }
                    catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                    return true;
                }
            });
        }


        // A tap is handled in one of three ways, checked in this order: dictionary mode toggles
        // the row's teams, no dashboard toggles the whole game or opens options, and dashboard
        // mode selects the game.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isDynamicExclusion = mPropTeamDict != null;
                if (isDynamicExclusion) {
                    VibrationHelper.vibratePhone(v.getContext());

                    ViewHolder tempHolder = getViewHolder(v);
                    GameInfo gameInfo = tempHolder.gameInfo;
                    TeamSmallJson homeTeam = mPropTeamDict.get(gameInfo.getHomeTeamId());
                    TeamSmallJson awayTeam = mPropTeamDict.get(gameInfo.getAwayTeamId());

                    // If one team is in and the other is out, both are switched in. Otherwise each
                    // team present in the dictionary is flipped. Home in and away out gives both
                    // in; both in gives both out; both out gives both in. A team missing from the
                    // dictionary is left alone.
                    boolean allTeamsSameToggle = false;
                    if (homeTeam != null && awayTeam != null && (homeTeam.isTeamIncluded() != awayTeam.isTeamIncluded()))
                        allTeamsSameToggle = true;

                    if (allTeamsSameToggle) {
                        homeTeam.setTeamFilterIncluded(true);
                        awayTeam.setTeamFilterIncluded(true);
                    }
                    else {
                        if (homeTeam != null) {
                            boolean included = homeTeam.isTeamIncluded();
                            homeTeam.setTeamFilterIncluded(!included);
                        }

                        if (awayTeam != null) {
                            boolean included = awayTeam.isTeamIncluded();
                            awayTeam.setTeamFilterIncluded(!included);
                        }
                    }

                    // If the tap left no team included in any game, toggleSelectAllItems finds a
                    // zero count and includes everything, so the list does not end with every team
                    // filtered out.
                    if (allTeamsSameStatusFilterOnly(false)) {
                        toggleSelectAllItems();
                    }


                    if (mCallback != null)
                        mCallback.onCheckChanged(gameInfo);

                    if (!isDynamicExclusion)
                        PlayerDatabase.getInstance().updateGamesFilter();
                    else {
                        // Dictionary changes are pushed with setPropTeamId, and all rows are
                        // redrawn because the reset above and the all-included check in
                        // onBindV95Old can change other rows' colors and tints.
                        PlayerDatabase.getInstance().setPropTeamId();
                        notifyDataSetChanged();
                    }

                    gameInfo.getHomeTeamIncluded(mFilterMode);
                }
                else if (mDailyDash == null) {
                    // Old-style rows use a whole-game toggle. In version-3 layouts, row 0 toggles
                    // all games. Otherwise a game with both sides out gets both included, and a
                    // game with either side in gets both excluded; for example, home in and away
                    // out becomes both out.
                    if (viewHolder.llOldStuff.getVisibility() == View.VISIBLE) {
                        try {
                            ViewHolder tempHolder = getViewHolder(v);
                            if (tempHolder.getAdapterPosition() == 0 && useVersion3) {
                                toggleSelectAllItems();
                            }
                            else {
                                GameInfo gameInfo = tempHolder.gameInfo;
                                boolean included1 = gameInfo.getAwayTeamIncluded(mFilterMode);
                                boolean included2 = gameInfo.getHomeTeamIncluded(mFilterMode);
                                if (!included1 && !included2) {
                                    gameInfo.setHomeTeamIncluded(true, mFilterMode);
                                    gameInfo.setAwayTeamIncluded(true, mFilterMode);
                                }
                                else {
                                    gameInfo.setHomeTeamIncluded(false, mFilterMode);
                                    gameInfo.setAwayTeamIncluded(false, mFilterMode);
                                }

                                PlayerDatabase.getInstance().updateGamesFilter();
                                if (mCallback != null)
                                    mCallback.onCheckChanged(gameInfo);
                            }
                        }
                        catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                    else if (viewHolder.gameInfo != null && mCallback != null && PlayerDatabase.getInstance().getSelectedSport() == SportType.MMA) {
                        VibrationHelper.vibratePhone(v.getContext());
                        BottomDrawerHelper.showGameOptions((Activity)v.getContext(), viewHolder.gameInfo, mFilterMode, mCallback);
                    }
                }
                else {
                    // Dashboard mode stores the tapped game's index in mDailyDash.mGames through
                    // indexOf, which compares with equals and gives -1 if the entry is absent,
                    // then passes the entry to onGameSelected.
                    try {
                        VibrationHelper.vibratePhone(v.getContext());
                        DailyDashboardGame dailyDashboardGame = viewHolder.dailyDashboardGame;
                        mDailyDash.mSelectedGame = mDailyDash.mGames.indexOf(dailyDashboardGame);
                        if (mCallback != null) {
                            mCallback.onGameSelected(dailyDashboardGame);
                        }
                    }
                    catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }

                }
            }
        });

        // Toggles the home team's filter. If every team is currently included, all are first
        // switched off, so the tap leaves only this team in. For example, with three games fully
        // included, tapping game two's home leaves just that team included. Afterwards, if nothing
        // at all is included, everything is switched back on and the toast says "Showing All
        // Teams".
        if (viewHolder.ivView1 != null) {
            viewHolder.ivView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewHolder vh = getViewHolder(v);
                        GameInfo gameInfo = vh.gameInfo;

                        boolean isDynamicExclusion = mPropTeamDict != null;
                        boolean isSeparateList = mSeparateExcludedTeams != null;

                        //we will toggle all teams included/excluded if
                        //all home/away teams are the same toggle state
                        boolean allTeamsSameToggle = allTeamsSameStatusFilterOnly(true);
                        if (allTeamsSameToggle)
                            toggleSelectAllItems();

                        // Plain mode flips the GameInfo flag. Dictionary mode flips the team's
                        // entry, if it has one. Separate-list mode moves the id between the
                        // excluded and whitelisted sets. The else-if chain means only one store is
                        // changed per tap.
                        if (!isDynamicExclusion && !isSeparateList) {
                            boolean included = gameInfo.getHomeTeamIncluded(mFilterMode);
                            gameInfo.setHomeTeamIncluded(!included, mFilterMode);
                        }
                        else if (isDynamicExclusion) {
                            TeamSmallJson teamSmall = mPropTeamDict.get(gameInfo.getHomeTeamId());
                            if (teamSmall != null) {
                                boolean included = teamSmall.isTeamIncluded();
                                teamSmall.setTeamFilterIncluded(!included);
                            }
                        }
                        else if (isSeparateList) {
                            if (mSeparateExcludedTeams.contains(gameInfo.getHomeTeamId())) {
                                mSeparateExcludedTeams.remove(gameInfo.getHomeTeamId());
                                mSeparateWhitelistedTeams.add(gameInfo.getHomeTeamId());
                            } else {
                                mSeparateExcludedTeams.add(gameInfo.getHomeTeamId());
                                mSeparateWhitelistedTeams.remove(gameInfo.getHomeTeamId());
                            }
                        }


                        // The second check catches the tap that turned off the last included team;
                        // toggleSelectAllItems then finds none included and includes them all.
                        allTeamsSameToggle = allTeamsSameStatusFilterOnly(false);
                        if (allTeamsSameToggle) {
                            toggleSelectAllItems();
                        }


                        if (mCallback != null)
                            mCallback.onCheckChanged(gameInfo);

                        // Only plain and dictionary modes are pushed to PlayerDatabase here.
                        // Separate-list mode reports the change only through onCheckChanged and
                        // the redraw done by toggleSelectAllItems when one of the resets ran.
                        if (!isDynamicExclusion && !isSeparateList)
                            PlayerDatabase.getInstance().updateGamesFilter();
                        else if (isDynamicExclusion) {
                            PlayerDatabase.getInstance().setPropTeamId();
                            notifyDataSetChanged();
                        }

                        // The toast reads the GameInfo home flag after the change. It says
                        // "Showing All Teams" instead when the second check reset every team.
                        boolean included = gameInfo.getHomeTeamIncluded(mFilterMode);
                        if (allTeamsSameToggle)
                            UtilityHelper.showCustomToast(vh.itemView.getContext(), String.format("Showing All Teams"));
                        else
                            UtilityHelper.showCustomToast(vh.itemView.getContext(), String.format("Filter %s for %s", (included ? "On" : "Off"), gameInfo.getHomeTeam()));
                    }
                    catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });
        }
        // Away-side twin of the home handler, with the same isolate-on-first-tap and
        // reset-when-empty steps around the flip.
        if (viewHolder.ivView2 != null) {
            viewHolder.ivView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewHolder vh = getViewHolder(v);
                        GameInfo gameInfo = vh.gameInfo;

                        boolean isDynamicExclusion = mPropTeamDict != null;
                        boolean isSeparateList = mSeparateExcludedTeams != null;

                        boolean allTeamsSameToggle = allTeamsSameStatusFilterOnly(true);
                        if (allTeamsSameToggle)
                            toggleSelectAllItems();

                        if (!isDynamicExclusion && !isSeparateList) {
                            boolean included = gameInfo.getAwayTeamIncluded(mFilterMode);
                            gameInfo.setAwayTeamIncluded(!included, mFilterMode);
                        }
                        else if (isDynamicExclusion) {
                            TeamSmallJson teamSmall = mPropTeamDict.get(gameInfo.getAwayTeamId());
                            if (teamSmall != null) {
                                boolean included = teamSmall.isTeamIncluded();
                                teamSmall.setTeamFilterIncluded(!included);
                            }
                        }
                        else if (isSeparateList) {
                            if (mSeparateExcludedTeams.contains(gameInfo.getAwayTeamId())) {
                                mSeparateExcludedTeams.remove(gameInfo.getAwayTeamId());
                                mSeparateWhitelistedTeams.add(gameInfo.getAwayTeamId());
                            } else {
                                mSeparateExcludedTeams.add(gameInfo.getAwayTeamId());
                                mSeparateWhitelistedTeams.remove(gameInfo.getAwayTeamId());
                            }
                        }

                        allTeamsSameToggle = allTeamsSameStatusFilterOnly(false);
                        if (allTeamsSameToggle) {
                            toggleSelectAllItems();
                        }

                        if (mCallback != null)
                            mCallback.onCheckChanged(gameInfo);

                        // Unlike the home handler, only the dictionary check guards this push, so
                        // separate-list mode also reaches updateGamesFilter here.
                        if (!isDynamicExclusion)
                            PlayerDatabase.getInstance().updateGamesFilter();
                        else if (isDynamicExclusion) {
                            PlayerDatabase.getInstance().setPropTeamId();
                            notifyDataSetChanged();
                        }

                        boolean included = gameInfo.getAwayTeamIncluded(mFilterMode);
                        if (allTeamsSameToggle)
                            UtilityHelper.showCustomToast(vh.itemView.getContext(), String.format("Showing All Teams"));
                        else
                            UtilityHelper.showCustomToast(vh.itemView.getContext(), String.format("Filter %s for %s", (included ? "On" : "Off"), gameInfo.getAwayTeam()));
                    }
                    catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });
        }

        // Flips the home team's flag under mode false, separately from the filter toggles, then
        // pushes the filter and reports it. The toast reads the flag after the flip: a team that
        // was included becomes excluded and shows "Excluding <team> from Optimizer". onBindV95Old
        // hides this icon in dictionary and separate-list modes.
        if (viewHolder.ivExclude1 != null) {
            viewHolder.ivExclude1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewHolder vh = getViewHolder(v);
                        GameInfo gameInfo = vh.gameInfo;

                        boolean included = gameInfo.getHomeTeamIncluded(false);
                        gameInfo.setHomeTeamIncluded(!included, false);

                        if (mCallback != null)
                            mCallback.onCheckChanged(gameInfo);

                        PlayerDatabase.getInstance().updateGamesFilter();
                        boolean excluded = !gameInfo.getHomeTeamIncluded(false);
                        UtilityHelper.showCustomToast(vh.itemView.getContext(), String.format("%s %s %s Optimizer", (excluded ? "Excluding" : "Including"), gameInfo.getHomeTeam(), (excluded ? "from" : "in")));
                    }
                    catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });
        }

        // Away-side twin of the home exclude handler, with the same mode-false flip, filter push
        // and toast.
        if (viewHolder.ivExclude2 != null) {
            viewHolder.ivExclude2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewHolder vh = getViewHolder(v);
                        GameInfo gameInfo = vh.gameInfo;

                        boolean included = gameInfo.getAwayTeamIncluded(false);
                        gameInfo.setAwayTeamIncluded(!included, false);

                        if (mCallback != null)
                            mCallback.onCheckChanged(gameInfo);

                        PlayerDatabase.getInstance().updateGamesFilter();
                        boolean excluded = !gameInfo.getAwayTeamIncluded(false);
                        UtilityHelper.showCustomToast(vh.itemView.getContext(), String.format("%s %s %s Optimizer", (excluded ? "Excluding" : "Including"), gameInfo.getAwayTeam(), (excluded ? "from" : "in")));
                    }
                    catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });
        }

        return viewHolder;
    }

    /**
     * Returns true when every game agrees with the requested state: with includeToggle true, every
     * team must be included; with false, every team must be excluded. An empty list returns true.
     * In dictionary mode, games whose teams are not both in the map are skipped. For example,
     * games (in, in) and (out, in) give false for both requests. If an exception is reported, the
     * value reached so far is returned.
     */
    private boolean allTeamsSameStatusFilterOnly(boolean includeToggle) {
        boolean allTeamsSameToggle = true;
        try {
            List<GameInfo> items = this.mItems;
            boolean isDynamicExclusion = this.mPropTeamDict != null;
            boolean isSeparateList = this.mSeparateExcludedTeams != null;

            if (items != null) {
                for (GameInfo itm : items) {
                    if (isDynamicExclusion) {
                        TeamSmallJson homeTeam = mPropTeamDict.get(itm.getHomeTeamId());
                        TeamSmallJson awayTeam = mPropTeamDict.get(itm.getAwayTeamId());
                        if (homeTeam == null || awayTeam == null)
                            continue;

                        if (includeToggle && (!homeTeam.isTeamIncluded() || !awayTeam.isTeamIncluded())) {
                            allTeamsSameToggle = false;
                            break;
                        }
                        if (!includeToggle && (homeTeam.isTeamIncluded() || awayTeam.isTeamIncluded())) {
                            allTeamsSameToggle = false;
                            break;
                        }
                    } else if (isSeparateList) {
                        // In separate-list mode, "included" means the id is absent from the
                        // excluded set, so the include check fails as soon as either team of a
                        // game is in the set.
                        if (includeToggle
                                &&
                            (mSeparateExcludedTeams.contains(itm.getHomeTeamId()) || mSeparateExcludedTeams.contains(itm.getAwayTeamId()))) {
                            allTeamsSameToggle = false;
                            break;
                        }
                        if (!includeToggle
                                &&
                            (!mSeparateExcludedTeams.contains(itm.getHomeTeamId()) || !mSeparateExcludedTeams.contains(itm.getAwayTeamId()))) {
                            allTeamsSameToggle = false;
                            break;
                        }
                    }
                    else {
                        // Plain mode reads the flags with mode true rather than mFilterMode.
                        if (includeToggle && (!itm.getAwayTeamIncluded(true) || !itm.getHomeTeamIncluded(true))) {
                            allTeamsSameToggle = false;
                            break;
                        }
                        if (!includeToggle && (itm.getAwayTeamIncluded(true) || itm.getHomeTeamIncluded(true))) {
                            allTeamsSameToggle = false;
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }

        return allTeamsSameToggle;
    }

    /**
     * Includes everything when no game has an included team, and excludes everything otherwise.
     * For example, if one of five games still has a team in, all ten teams are switched out. It
     * then pushes the change to PlayerDatabase as the mode requires and redraws, all only when
     * mItems is non-null.
     */
    private void toggleSelectAllItems() {
        try {
            List<GameInfo> items = this.mItems;
            boolean isDynamicExclusion = this.mPropTeamDict != null;
            boolean isSeparateList = this.mSeparateExcludedTeams != null;

            boolean included = false;
            if (items != null) {
                int countIn = 0;
                for (GameInfo itm : items) {
                    if (isDynamicExclusion) {
                        TeamSmallJson homeTeam = mPropTeamDict.get(itm.getHomeTeamId());
                        TeamSmallJson awayTeam = mPropTeamDict.get(itm.getAwayTeamId());
                        // In dictionary mode, a team missing from the map counts as not included,
                        // so a game with neither team in the map does not add to the count.
                        if ((homeTeam == null || !homeTeam.isTeamIncluded()) && (awayTeam == null || !awayTeam.isTeamIncluded()))
                            continue;
                        countIn += 1;
                    } else if (isSeparateList) {
                        continue;
                    }
                    else {
                        if (!itm.getAwayTeamIncluded(mFilterMode) && !itm.getHomeTeamIncluded(mFilterMode))
                            continue;
                        countIn += 1;
                    }
                }
                // Separate-list mode does not count games. It compares the excluded set's size
                // with two ids per game: five games with ten or more excluded ids count as nothing
                // included and get everything included, and nine ids count as some included. Only
                // the size is compared, so ids of teams outside mItems also count toward that
                // threshold.
                if (isSeparateList) {
                    if (mSeparateExcludedTeams.size() >= items.size() * 2)
                        countIn = 0;
                    else
                        countIn = 1;
                }
                // include everything when nothing is included, otherwise exclude everything
                included = countIn == 0;

                for (GameInfo itm : items) {
                    if (isDynamicExclusion) {
                        TeamSmallJson homeTeam = mPropTeamDict.get(itm.getHomeTeamId());
                        TeamSmallJson awayTeam = mPropTeamDict.get(itm.getAwayTeamId());

                        if (homeTeam != null)
                            homeTeam.setTeamFilterIncluded(included);
                        if (awayTeam != null)
                            awayTeam.setTeamFilterIncluded(included);
                    }
                    else if (!isSeparateList) {
                        itm.setAwayTeamIncluded(included, mFilterMode);
                        itm.setHomeTeamIncluded(included, mFilterMode);
                    }
                    else {
                        // Including moves each of the game's ids from the excluded set to the
                        // whitelist. Excluding moves them back. Ids that are already on the target
                        // side are not touched.
                        if (included) {
                            if (mSeparateExcludedTeams.contains(itm.getHomeTeamId())) {
                                mSeparateExcludedTeams.remove(itm.getHomeTeamId());
                                mSeparateWhitelistedTeams.add(itm.getHomeTeamId());
                            }
                            if (mSeparateExcludedTeams.contains(itm.getAwayTeamId())) {
                                mSeparateExcludedTeams.remove(itm.getAwayTeamId());
                                mSeparateWhitelistedTeams.add(itm.getAwayTeamId());
                            }
                        }
                        else {
                            if (!mSeparateExcludedTeams.contains(itm.getHomeTeamId())) {
                                mSeparateExcludedTeams.add(itm.getHomeTeamId());
                                mSeparateWhitelistedTeams.remove(itm.getHomeTeamId());
                            }

                            if (!mSeparateExcludedTeams.contains(itm.getAwayTeamId())) {
                                mSeparateExcludedTeams.add(itm.getAwayTeamId());
                                mSeparateWhitelistedTeams.remove(itm.getAwayTeamId());
                            }
                        }
                    }
                }

                // Separate-list mode makes no PlayerDatabase call. The redraw below runs in every
                // mode.
                if (isDynamicExclusion) {
                    PlayerDatabase.getInstance().setPropTeamId();
                }
                else if (!isSeparateList)
                    PlayerDatabase.getInstance().updateGamesFilter();

                notifyDataSetChanged();
            }
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }


    /**
     * Resolves the game for the position from the dashboard list or from mItems. Version-3 layouts
     * bind through onBindV3 with the index shifted down by one, so row 0 becomes -1, the "all
     * games" row. The other two branches do the same setup: tint the new section's background with
     * the theme's normal control color, hide the old section and the dim overlay, then run
     * onBindV95Old, which sets the overlay again.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        GameInfo g = null;
        if (this.mDailyDash != null) {
            DailyDashboardGame dailyDash = this.mDashboardItems.get(position);
            if (dailyDash != null)
                g = dailyDash.mGameInfo;
            viewHolder.dailyDashboardGame = dailyDash;
        }
        else {
            g = this.mItems.get(position);
        }

        if (this.useVersion3) {
            int index = position - (this.useVersion3 ? 1 : 0);
            onBindV3(viewHolder, index);
        }
        else if (g != null && g.getSportPeriod() != null && (g.getSportPeriod().getSport() == SportType.MMA || this.mDailyDash != null)) {
            UtilityHelper.ApplyBackgroundColorFilterLoadedColor(viewHolder.itemView.getContext(), UtilityHelper.getControlNormalColorFromTheme(viewHolder.itemView.getContext()), viewHolder.llNewStuff);
            viewHolder.llOldStuff.setVisibility(View.GONE);
            viewHolder.llNewStuff.setVisibility(View.VISIBLE);
            viewHolder.vTint.setVisibility(View.GONE);

            onBindV95Old(viewHolder, position);
        }
        else {
            UtilityHelper.ApplyBackgroundColorFilterLoadedColor(viewHolder.itemView.getContext(), UtilityHelper.getControlNormalColorFromTheme(viewHolder.itemView.getContext()), viewHolder.llNewStuff);
            viewHolder.llOldStuff.setVisibility(View.GONE);
            viewHolder.llNewStuff.setVisibility(View.VISIBLE);
            viewHolder.vTint.setVisibility(View.GONE);

            onBindV95Old(viewHolder, position);
        }
    }

    /**
     * Plain mode counts mItems plus one "all games" row when useVersion3 is set; eight games give
     * nine rows. Dashboard mode counts only the matched dashboard games.
     */
    @Override
    public int getItemCount() {
        if (this.mDailyDash == null) {
            int offsetIndexForAll = (this.useVersion3 ? 1 : 0);
            return this.mItems == null ? 0 + offsetIndexForAll : this.mItems.size() + offsetIndexForAll;
        }
        else {
            return this.mDashboardItems == null ? 0 : this.mDashboardItems.size();
        }
    }

    /**
     * Holds the game bound to the row, for click handlers, and every view the layouts might
     * contain. Views absent from the inflated layout stay null, which is why some uses are
     * null-checked.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by every bind path and read by the click handlers. onBindV3All sets it to null for
         * the "all games" row.
         */
        GameInfo gameInfo = null;
        /**
         * Set only in dashboard mode, and read by the dashboard branch of the row click to report
         * the selected game.
         */
        DailyDashboardGame dailyDashboardGame;

        LinearLayout llBaseView;
        FrameLayout flAllText;
        FrameLayout flContent;
        RelativeLayout rlAwayTeam;
        RelativeLayout rlHomeTeam;
        TextView tvAwayTeam;
        TextView tvAwayTeamScore;
        TextView tvAwayTeamOdds;
        TextView tvHomeTeam;
        TextView tvHomeTeamScore;
        TextView tvHomeTeamOdds;
        TextView tvGameInfo;
        TextView tvLiveDot;
        TextView tvLocation;
        FrameLayout flLocationText;

        ImageView ivWeather;
        TextView tvWeatherInfo;
        TextView tvOverUnder;
        TextView tvPpdLabel;
        TextView tvGameTimeReadable;

        LinearLayout llWeather;
        ImageView ivChecked;
        TextView tvTemperature;
        LinearLayout llPostponed;
        ImageView ivWeatherWind;
        TextView tvWindSpeed;
        LinearLayout llTeamImages;
        TextView tvLeft1;
        TextView tvRight1;
        ImageView ivTeam1;
        TextView tvLeft2;
        TextView tvRight2;
        ImageView ivTeam2;
        TextView tvSecondLeft1;
        TextView tvSecondLeft2;
        ImageView ivLineupConfirmed1;
        ImageView ivLineupConfirmed2;
        TextView tvLeft3;
        TextView tvRight3;
        ImageView ivRight3;
        ImageView ivRight4;
        TextView tvRight4;
        ImageView ivRight4a;
        TextView tvRight4a;
        ImageView ivView1;
        ImageView ivView2;
        ImageView ivExclude1;
        ImageView ivExclude2;
        LinearLayout llNewStuff;
        LinearLayout llOldStuff;

        CheckBox cbTeam2;
        CheckBox cbTeam1;
        TextView tvMiddleSelect;
        LinearLayout llTeamLeft;
        LinearLayout llTeamRight;
        View vTint;


        public ViewHolder(final View itemView) {
            super(itemView);


            llBaseView = itemView.findViewById(R.id.llBaseView);
            flAllText = itemView.findViewById(R.id.flAllText);
            flContent = itemView.findViewById(R.id.flContent);
            rlAwayTeam = itemView.findViewById(R.id.rlAwayTeam);
            rlHomeTeam = itemView.findViewById(R.id.rlHomeTeam);
            tvAwayTeam = itemView.findViewById(R.id.tvAwayTeam);
            tvAwayTeamScore = itemView.findViewById(R.id.tvAwayTeamScore);
            tvAwayTeamOdds = itemView.findViewById(R.id.tvAwayTeamOdds);
            tvHomeTeam = itemView.findViewById(R.id.tvHomeTeam);
            tvHomeTeamScore = itemView.findViewById(R.id.tvHomeTeamScore);
            tvHomeTeamOdds = itemView.findViewById(R.id.tvHomeTeamOdds);
            tvGameInfo = itemView.findViewById(R.id.tvGameInfo);
            tvLiveDot = itemView.findViewById(R.id.tvLiveDot);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            flLocationText = itemView.findViewById(R.id.flLocationText);

            ivWeather = itemView.findViewById(R.id.ivWeather);
            tvWeatherInfo = itemView.findViewById(R.id.tvWeatherInfo);
            tvOverUnder = itemView.findViewById(R.id.tvOverUnder);
            tvPpdLabel = itemView.findViewById(R.id.tvPpdLabel);
            tvGameTimeReadable = itemView.findViewById(R.id.tvGameTimeReadable);

            llWeather = itemView.findViewById(R.id.llWeather);
            ivChecked = itemView.findViewById(R.id.ivChecked);
            tvTemperature = itemView.findViewById(R.id.tvTemperature);
            llPostponed = itemView.findViewById(R.id.llPostponed);
            ivWeatherWind = itemView.findViewById(R.id.ivWeatherWind);
            tvWindSpeed = itemView.findViewById(R.id.tvWindSpeed);

            llTeamImages = itemView.findViewById(R.id.llTeamImages);
            tvLeft1 = itemView.findViewById(R.id.tvLeft1);
            tvRight1 = itemView.findViewById(R.id.tvRight1);
            ivTeam1 = itemView.findViewById(R.id.ivTeam1);
            tvLeft2 = itemView.findViewById(R.id.tvLeft2);
            tvRight2 = itemView.findViewById(R.id.tvRight2);
            ivTeam2 = itemView.findViewById(R.id.ivTeam2);
            tvSecondLeft1 = itemView.findViewById(R.id.tvSecondLeft1);
            tvSecondLeft2 = itemView.findViewById(R.id.tvSecondLeft2);
            ivLineupConfirmed1 = itemView.findViewById(R.id.ivLineupConfirmed1);
            ivLineupConfirmed2 = itemView.findViewById(R.id.ivLineupConfirmed2);
            tvLeft3 = itemView.findViewById(R.id.tvLeft3);
            tvRight3 = itemView.findViewById(R.id.tvRight3);
            ivRight3 = itemView.findViewById(R.id.ivRight3);
            ivRight4 = itemView.findViewById(R.id.ivRight4);
            tvRight4 = itemView.findViewById(R.id.tvRight4);
            ivRight4a = itemView.findViewById(R.id.ivRight4a);
            tvRight4a = itemView.findViewById(R.id.tvRight4a);
            ivView1 = itemView.findViewById(R.id.ivView1);
            ivView2 = itemView.findViewById(R.id.ivView2);
            ivExclude1 = itemView.findViewById(R.id.ivExclude1);
            ivExclude2 = itemView.findViewById(R.id.ivExclude2);
            llOldStuff = itemView.findViewById(R.id.llOldStuff);
            llNewStuff = itemView.findViewById(R.id.llNewStuff);

            cbTeam2 = itemView.findViewById(R.id.cbTeam2);
            cbTeam1 = itemView.findViewById(R.id.cbTeam1);
            tvMiddleSelect = itemView.findViewById(R.id.tvMiddleSelect);
            llTeamLeft = itemView.findViewById(R.id.llTeamLeft);
            llTeamRight = itemView.findViewById(R.id.llTeamRight);
            vTint = itemView.findViewById(R.id.vTint);
        }
    }

    public void  setFilterMode(boolean filterMode) {
    }

    /**
     * Fills one side of a row: the team image, or the sport icon when the image URL is null or
     * empty; the bold team name; the season record; the betting text; and the score, which
     * replaces the record once the game is final or in progress. Selected sides use the color1
     * resource and others use color8. It returns true only when a team image was requested, which
     * the caller uses to show or hide llTeamImages.
     */
    private boolean onBindTeam(boolean isHomeTeam, boolean isSelected, TextView tvTeamA, TextView tvTeamB, TextView tvRight, ImageView ivTeam, SportType sportType, GameInfo g, GameInfoJson gameInfoJson, Resources res) {
        String imageUrl = isHomeTeam ? gameInfoJson.getHomeTeamImage() : gameInfoJson.getAwayTeamImage();
        int imgIcon = sportType.getImageResourceId();

        boolean showingTeamImg = false;
        if (imageUrl == null || imageUrl.isEmpty()) {
            ivTeam.setImageResource(imgIcon);
        }
        else {
            showingTeamImg = true;
            ViewHelper.populateTeamImagePrimary(g.getSportPeriod(), (isHomeTeam ? g.getHomeTeamId() : g.getAwayTeamId()), ivTeam, null);
        }

        String teamName = isHomeTeam ? g.getHomeTeam() : g.getAwayTeam();
        if (teamName == null)
            teamName = "";
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableStringBuilder sbRecord = new SpannableStringBuilder();

        // A missing season record shows as 0-0. Ties are appended only when above zero: 10 wins, 5
        // losses and 2 ties give " 10-5-2", while 10-5-0 gives " 10-5". MMA shows no record.
        int wins = 0;
        int losses = 0;
        int ties = 0;
        TeamSeasonRecordJson teamRecord = PlayerDatabase.getInstance().getTeamSeasonRecord(isHomeTeam ? g.getHomeTeamId() : g.getAwayTeamId());
        if (teamRecord != null) {
            wins = teamRecord.mWins;
            losses = teamRecord.mLosses;
            ties = teamRecord.mTies;
        }

        int colorN = UtilityHelper.getColor8ResourceId(ivTeam.getContext());
        int colorSel = UtilityHelper.getColor1ResourceId(ivTeam.getContext());

        if (sportType != SportType.MMA) {
            String recordText = String.format(" %d-%d", wins, losses);
            ViewHelper.appendSpannable(res, sbRecord, String.format(" %d-%d", wins, losses), 0.9f, (isSelected ? colorSel : colorN));
            if (ties > 0) {
                recordText += String.format("-%d", ties);
                ViewHelper.appendSpannable(res, sbRecord, String.format("-%d", ties), 0.9f, (isSelected ? colorSel : colorN));
            }
        }
        if (isSelected)
            ViewHelper.insertBeginningSpannableBold(res, sb, teamName, 1f, colorSel);
        else
            ViewHelper.insertBeginningSpannableBold(res, sb, teamName, 1f, colorN);


        String descText = "";
        String descTextRight = "";

        tvTeamA.setText(sb);
        tvTeamB.setText(sbRecord);


        // The record line follows the selected color, but an in-progress game overrides it with
        // color3. Unselected sides keep the normal color.
        if (isSelected) {
            tvTeamB.setTextColor(res.getColor(colorSel));
            if (g.getScoreStatus() == ScoreEnteredStatus.InProgress) {
                tvTeamB.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(ivTeam.getContext())));
            }
        }
        else {
            tvTeamB.setTextColor(res.getColor(colorN));
        }


        double vegasOverUnder = gameInfoJson.getVegasOverUnder();
        if (sportType == SportType.MMA) {
            descText = String.format("%.0f", isHomeTeam ? gameInfoJson.getVegasMoneyLineHome() : gameInfoJson.getVegasMoneyLineAway());
        }
        else {
            if (vegasOverUnder > (int)vegasOverUnder)
                descTextRight = String.format("%.1f", vegasOverUnder);
            else
                descTextRight = String.format("%.1f", vegasOverUnder);
        }

        Double pointSpread = (isHomeTeam ? gameInfoJson.getVegasLineHome() : gameInfoJson.getVegasLineAway());
        double vegasMoneyline = (isHomeTeam ? gameInfoJson.getVegasMoneyLineHome() : g.getGameJson().getVegasMoneyLineAway());

        // The side's betting text is built from its moneyline and spread, leaving out any zero
        // part. A moneyline of 150 and a spread of -7 give "150 ML | -7 SPD"; a spread of 7 alone
        // gives "+7 SPD"; both zero give an empty string. MMA uses the moneyline only.
        if (sportType == SportType.MMA) {
            descText = String.format("%.0f ML", vegasMoneyline);
        }
        else {
            if (vegasMoneyline != 0 && pointSpread != 0)
                descText = String.format("%.0f ML | %s%.0f SPD", vegasMoneyline, pointSpread >= 0 ? "+" : "", pointSpread);
            else {
                if (vegasMoneyline == 0 && pointSpread != 0)
                    descText = String.format("%s%.0f SPD", pointSpread >= 0 ? "+" : "", pointSpread);
                else if (vegasMoneyline != 0 && pointSpread == 0)
                    descText = String.format("%.0f ML", vegasMoneyline);
                else
                    descText = String.format("", vegasMoneyline, pointSpread);
            }
        }

        // A non-zero implied score goes in front, joined with " | ", so 24.5 turns the text above
        // into "24.5 IP | 150 ML | -7 SPD". MMA skips this step.
        double impliedScore = g.getImpliedScore(sportType, !isHomeTeam);
        if (sportType != SportType.MMA && impliedScore != 0) {
            if (descText.length() > 0)
                descText = " | " + descText;
            descText = String.format("%.1f IP", impliedScore) + descText;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        ViewHelper.appendSpannable(res, builder, descText, 1f, (isSelected ? colorSel : colorN));
        tvRight.setText(builder);

        String text = "";
        String text2 = "";
        //determine what to display here based on gameinfo status/et cetera
        switch (gameInfoJson.getScoreStatus()) {
            case Final:
                text = String.format("  %d", gameInfoJson.mHomeTeamPoints);
                text2 = String.format("  %d", gameInfoJson.mAwayTeamPoints);

                if (sportType == SportType.MMA) {
                    text = gameInfoJson.mHomeTeamPoints == 1 ? " - W" : "";
                    text2 = gameInfoJson.mAwayTeamPoints == 1 ? " - W" : "";
                }

                break;
            case InProgress:
                text = String.format("  %d", gameInfoJson.mHomeTeamPoints);
                text2 = String.format("  %d", gameInfoJson.mAwayTeamPoints);

                if (sportType == SportType.MMA) {
                    text = gameInfoJson.mHomeTeamPoints == 1 ? " - W" : "";
                    text2 = gameInfoJson.mAwayTeamPoints == 1 ? " - W" : "";
                }

                break;
            default:
                break;
        }
        // The record is replaced only when a score string exists, and each side takes its own
        // string: home takes text and away takes text2.
        if (text.length() > 0 || text2.length() > 0) {
            tvTeamB.setText(isHomeTeam ? text : text2);
        }

        return showingTeamImg;
    }

    /**
     * Main bind for non-version-3 rows: resolves the game, tags the row, builds the status text,
     * fills both team sides, colors the filter and exclude icons, sets the dim overlay, fills the
     * weather line, and writes the status line. Any exception is printed and the row stays partly
     * bound.
     */
    private void onBindV95Old(ViewHolder viewHolder, int position) {
        try {
            GameInfo g = null;
            if (this.mDailyDash != null) {
                DailyDashboardGame dailyDash = this.mDashboardItems.get(position);
                if (dailyDash != null)
                    g = dailyDash.mGameInfo;
                viewHolder.dailyDashboardGame = dailyDash;
            }
            else {
                g = this.mItems.get(position);
            }

            // The tag is what getViewHolder looks for, so every click handler depends on this line
            // running before the user can tap the row.
            viewHolder.itemView.setTag(viewHolder);
            viewHolder.gameInfo = g;

            boolean isDynamicExclusion = this.mPropTeamDict != null;
            // Dictionary entries are fetched only in dictionary mode and stay null otherwise,
            // which makes the selected flags below fall back to GameInfo.
            TeamSmallJson homeTeam = isDynamicExclusion ? mPropTeamDict.get(g.getHomeTeamId()) : null;
            TeamSmallJson awayTeam = isDynamicExclusion ? this.mPropTeamDict.get(g.getAwayTeamId()) : null;

            SportPeriod sportPeriod = g.getSportPeriod();
            SportType sportType = sportPeriod.getSport();
            SportDescriptionJson sportDesc = sportPeriod.getSportDescription();
            DailyDashboardJson dailyDash = sportPeriod.getDailyDashJson();
            GameWeatherJson gameWeather = dailyDash != null ? dailyDash.getWeather(g.getGameId()) : null;

            Resources r = viewHolder.itemView.getResources();
            SpannableStringBuilder builder = new SpannableStringBuilder();

            String gameInfoText = "";
            String scoreText1 = "";
            String scoreText2 = "";

            if (sportDesc.getHasTeams()) {
                String gameInfo = g.getGameTimeDayOfWeek();
                viewHolder.tvLeft3.setText(gameInfo);

                GameInfoJson gameJson = g.getGameJson();
                String statusText = gameJson != null && gameJson.mStatusText != null ? gameJson.mStatusText : "";

                // Builds the status text shown later. A final game shows "Final" (for MMA, the
                // status text). An in-progress game shows "Live • " plus the status text (for MMA,
                // the raw status text). Postponed and delayed games show "Postponed" and "Delay".
                // An unscored game shows "Postponed" when its weather alert is GamePostponed, and
                // otherwise a relative phrase for the start time that PrettyTime computes against
                // the current time.
                switch (gameJson.getScoreStatus()) {
                    case Final:
                        if (sportType == SportType.MMA) {
                            gameInfoText = gameJson.mStatusText;
                        }
                        else {
                            gameInfoText = "Final";
                        }
                        scoreText1 = String.format("  %d", gameJson.mHomeTeamPoints);
                        scoreText2 = String.format("  %d", gameJson.mAwayTeamPoints);

                        if (sportType == SportType.MMA) {
                            scoreText1 = gameJson.mHomeTeamPoints == 1 ? " - W" : "";
                            scoreText2 = gameJson.mAwayTeamPoints == 1 ? " - W" : "";
                        }

                        break;
                    case InProgress:
                        String currentStatusText = g.getGameJson().mStatusText;
                        scoreText1 = String.format("  %d", gameJson.mHomeTeamPoints);
                        scoreText2 = String.format("  %d", gameJson.mAwayTeamPoints);

                        if (sportType == SportType.MMA) {
                            gameInfoText = gameJson.mStatusText;

                            scoreText1 = gameJson.mHomeTeamPoints == 1 ? " - W" : "";
                            scoreText2 = gameJson.mAwayTeamPoints == 1 ? " - W" : "";
                        }
                        else {
                            gameInfoText = "Live \u2022 " + statusText;
                        }


                        break;
                    case Postponed:
                        gameInfoText = "Postponed";
                        scoreText1 = "";
                        scoreText2 = "";
                        break;
                    case Delayed:
                        gameInfoText = "Delay";
                        scoreText1 = "";
                        scoreText2 = "";
                        break;
                    case None:
                    default:
                        if (g.getGameJson().getWeatherAlert() == PlayerAlerts.GamePostponed) {
                            gameInfoText = "Postponed";
                            scoreText1 = "";
                            scoreText2 = "";
                        }
                        else {
                            Date gameDate = g.getGameDate();

                            PrettyTime prettyTime = new PrettyTime(new Date());
                            String timeText = prettyTime.format(gameDate);
                            gameInfoText = timeText;

                        }
                        break;
                }

                // A side is drawn as selected from its dictionary entry when one exists, and from
                // the GameInfo flag in mFilterMode otherwise. Home fills slot 1 and away fills
                // slot 2.
                boolean includedFlag1 = homeTeam != null ? homeTeam.isTeamIncluded() : g.getHomeTeamIncluded(this.mFilterMode);
                boolean includedFlag2 = awayTeam != null ? awayTeam.isTeamIncluded() : g.getAwayTeamIncluded(this.mFilterMode);
                boolean showingTeamImg1 = onBindTeam(true, includedFlag1, viewHolder.tvLeft1, viewHolder.tvSecondLeft1, viewHolder.tvRight1, viewHolder.ivTeam1, sportType, g, gameJson, r);
                boolean showingTeamImg2 = onBindTeam(false, includedFlag2, viewHolder.tvLeft2, viewHolder.tvSecondLeft2, viewHolder.tvRight2, viewHolder.ivTeam2, sportType, g, gameJson, r);
                if (showingTeamImg1 || showingTeamImg2) {
                    if (viewHolder.llTeamImages != null)
                        viewHolder.llTeamImages.setVisibility(View.VISIBLE);
                }
                else {
                    if (viewHolder.llTeamImages != null)
                        viewHolder.llTeamImages.setVisibility(View.GONE);
                }


                // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether
                // or not a lineup is confirmed.
                boolean homeConfirmed = gameJson.getHomeTeamConfirmed();
                boolean awayConfirmed = gameJson.getAwayTeamConfirmed();
                if (viewHolder.ivLineupConfirmed1 != null)
                    viewHolder.ivLineupConfirmed1.setVisibility(homeConfirmed ? View.VISIBLE : View.INVISIBLE);
                if (viewHolder.ivLineupConfirmed2 != null)
                    viewHolder.ivLineupConfirmed2.setVisibility(awayConfirmed ? View.VISIBLE : View.INVISIBLE);


                gameJson.getHomeTeamColorMain();
                String colorSecondaryStr = gameJson.getHomeTeamColorSecondary();
                String teamName = g.getHomeTeam();

                boolean includedFlag = g.getHomeTeamIncluded(this.mFilterMode);
                double moneyline = gameJson.getVegasMoneyLineHome();
                double gameLine = gameJson.getVegasLineHome();

                // The secondary team color must be a "#RRGGBB" string: replacing "#" with "FF"
                // makes an opaque ARGB value, e.g. "#112233" becomes 0xFF112233. A null or
                // malformed color is skipped and the rest of this bind continues.
                long colorLong = 0;
                try {
                    colorLong = Long.parseLong(colorSecondaryStr.replace("#", "FF"), 16);
                }
                catch (Exception ex) { }

                int homeTeamColor = -1;
                int awayTeamColor = -1;

                // The view icons get the included color only when that team is in and a filter is
                // actually active. When every team is included, every icon shows the excluded
                // color, so a highlight means a narrowed filter. Dictionary mode reads the team's
                // entry, and a missing entry counts as out. Separate-list mode marks a team
                // excluded when its id is in the set.
                boolean allTeamsSameToggle = allTeamsSameStatusFilterOnly(true);

                homeTeamColor = g.getHomeTeamIncluded(true) && !allTeamsSameToggle ? UtilityHelper.getColorIncludedResourceId(viewHolder.itemView.getContext()) : UtilityHelper.getColorExcludedResourceId(viewHolder.itemView.getContext());
                awayTeamColor = g.getAwayTeamIncluded(true) && !allTeamsSameToggle ? UtilityHelper.getColorIncludedResourceId(viewHolder.itemView.getContext()) : UtilityHelper.getColorExcludedResourceId(viewHolder.itemView.getContext());
                if (mPropTeamDict != null) {
                    TeamSmallJson homeTeamValue = this.mPropTeamDict.get(g.getHomeTeamId());
                    TeamSmallJson awayTeamValue = this.mPropTeamDict.get(g.getAwayTeamId());
                    homeTeamColor = homeTeamValue != null && homeTeamValue.isTeamIncluded() && !allTeamsSameToggle ? UtilityHelper.getColorIncludedResourceId(viewHolder.itemView.getContext()) : UtilityHelper.getColorExcludedResourceId(viewHolder.itemView.getContext());
                    awayTeamColor = awayTeamValue != null && awayTeamValue.isTeamIncluded() && !allTeamsSameToggle ? UtilityHelper.getColorIncludedResourceId(viewHolder.itemView.getContext()) : UtilityHelper.getColorExcludedResourceId(viewHolder.itemView.getContext());
                }
                else if (mSeparateExcludedTeams != null) {
                    homeTeamColor = mSeparateExcludedTeams.contains(g.getHomeTeamId()) || allTeamsSameToggle ? UtilityHelper.getColorExcludedResourceId(viewHolder.itemView.getContext()) : UtilityHelper.getColorIncludedResourceId(viewHolder.itemView.getContext());
                    awayTeamColor = mSeparateExcludedTeams.contains(g.getAwayTeamId()) || allTeamsSameToggle ? UtilityHelper.getColorExcludedResourceId(viewHolder.itemView.getContext()) : UtilityHelper.getColorIncludedResourceId(viewHolder.itemView.getContext());
                }
                UtilityHelper.ApplyColorFilter(viewHolder.itemView.getContext(), homeTeamColor, viewHolder.ivView1);
                UtilityHelper.ApplyColorFilter(viewHolder.itemView.getContext(), awayTeamColor, viewHolder.ivView2);


                // The view icons are hidden in dashboard mode unless the adapter is a game
                // selector. The exclude icons are hidden in that case and also in dictionary or
                // separate-list mode: the expression groups as (dashboard and not selector) or
                // dictionary or separate set.
                viewHolder.ivView1.setVisibility(this.mDailyDash != null && !this.isGameSelector ? View.GONE : View.VISIBLE);
                viewHolder.ivView2.setVisibility(this.mDailyDash != null && !this.isGameSelector ? View.GONE : View.VISIBLE);
                viewHolder.ivExclude1.setVisibility(this.mDailyDash != null && !this.isGameSelector || (mPropTeamDict != null || mSeparateExcludedTeams != null) ? View.GONE : View.VISIBLE);
                viewHolder.ivExclude2.setVisibility(this.mDailyDash != null && !this.isGameSelector || (mPropTeamDict != null || mSeparateExcludedTeams != null) ? View.GONE : View.VISIBLE);

                int awayTeamInclusionExclusionTint = -1;
                int homeTeamInclusionExclusionTint = -1;
                // The exclude icon tint follows the mode-false flag: an included team gets the
                // excluded-color resource and an excluded team gets light red, so light red marks
                // a team left out of the optimizer.
                homeTeamInclusionExclusionTint = g.getHomeTeamIncluded(false) ? UtilityHelper.getColorExcludedResourceId(viewHolder.itemView.getContext()) : UtilityHelper.getColorLightRedResourceId(viewHolder.itemView.getContext());
                awayTeamInclusionExclusionTint = g.getAwayTeamIncluded(false) ? UtilityHelper.getColorExcludedResourceId(viewHolder.itemView.getContext()) : UtilityHelper.getColorLightRedResourceId(viewHolder.itemView.getContext());
                UtilityHelper.ApplyColorFilter(viewHolder.itemView.getContext(), homeTeamInclusionExclusionTint, viewHolder.ivExclude1);
                UtilityHelper.ApplyColorFilter(viewHolder.itemView.getContext(), awayTeamInclusionExclusionTint, viewHolder.ivExclude2);


                // Plain flags dim the row when both sides are out. Dictionary and separate-list
                // modes then overrule that with their own store: the dictionary dims unless at
                // least one team is in, and separate lists dim only when both ids are excluded.
                if (!g.getAwayTeamIncluded(this.mFilterMode) && !g.getHomeTeamIncluded(this.mFilterMode)) {
                    viewHolder.vTint.setVisibility(View.VISIBLE);
                    viewHolder.vTint.getBackground().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.v95_darkTransparent), PorterDuff.Mode.SRC_IN);
                }
                else {
                    viewHolder.vTint.setVisibility(View.GONE);
                }
                if (mPropTeamDict != null) {
                    TeamSmallJson homeTeamValue = this.mPropTeamDict.get(g.getHomeTeamId());
                    TeamSmallJson awayTeamValue = this.mPropTeamDict.get(g.getAwayTeamId());
                    if ((homeTeamValue != null && homeTeamValue.isTeamIncluded()) || (awayTeamValue != null && awayTeamValue.isTeamIncluded())) {
                        viewHolder.vTint.setVisibility(View.GONE);
                    }
                    else {
                        viewHolder.vTint.setVisibility(View.VISIBLE);
                        viewHolder.vTint.getBackground().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.v95_darkTransparent), PorterDuff.Mode.SRC_IN);
                    }
                }
                else if (mSeparateExcludedTeams != null) {
                    if (mSeparateExcludedTeams.contains(g.getHomeTeamId()) && mSeparateExcludedTeams.contains(g.getAwayTeamId())) {
                        viewHolder.vTint.setVisibility(View.VISIBLE);
                        viewHolder.vTint.getBackground().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.v95_darkTransparent), PorterDuff.Mode.SRC_IN);
                    }
                    else {
                        viewHolder.vTint.setVisibility(View.GONE);
                    }
                }
            }
            else {
                viewHolder.tvLeft3.setText(g.getGameInfo());
            }


            boolean hasWeather = false;
            int gameWeatherIcon = 0;
            int ppdChance = 0;
            int teamTempF = 0;
            int windSpeed = 0;
            boolean hasSportWeather = false;

            // Dashboard weather is used only for baseball and the football sports.
            switch (sportType) {
                case Baseball:
                case Football:
                case CanadianFootball:
                case CollegeFootball:
                    hasSportWeather = true;
                    break;
                default:
                    break;
            }

            // Without usable dashboard weather, any sport falls back on fixed values: a severe
            // alert gives the stormy icon at 50, a plain alert gives rain at 25, and a postponed
            // game gives stormy at 100.
            if (gameWeather != null && hasSportWeather) {
                hasWeather = true;
                gameWeatherIcon = gameWeather.getGameWeatherIcon();
                int weather = gameWeather.PostponeChance;
                ppdChance = weather;
                GameWeatherSliceJson sliceJson = gameWeather.getMidGameSlice();
                if (sliceJson != null) {
                    teamTempF = sliceJson.Temperature;
                    if (sportPeriod.getSport() == SportType.Baseball)
                        sliceJson.getWindBaseballImg();
                    windSpeed = sliceJson.WindSpeed;
                }
            }
            else if (g.hasSevereWeatherAlert() != null) {
                hasWeather = true;
                gameWeatherIcon = R.drawable.weather_stormy;
                ppdChance = 50;
            }
            else if (g.hasWeatherAlert() != null) {
                hasWeather = true;
                gameWeatherIcon = R.drawable.weather_rain;
                ppdChance = 25;
            }
            else if (g.isPostponed()) {
                hasWeather = true;
                gameWeatherIcon = R.drawable.weather_stormy;
                ppdChance = 100;
            }

            // The flag is derived again from the icon, so a dashboard weather entry with icon 0
            // counts as no weather.
            hasWeather = gameWeatherIcon > 0;


            // A postponed score status forces the shown chance to 100. A chance of 25 reads "25%
            // PPD", and a chance of zero hides the icon and text. All four weather views are then
            // passed to ViewHelper.populateWeatherInfo.
            if (hasWeather) {
                int ppdShow = ppdChance;
                if (g.getScoreStatus() == ScoreEnteredStatus.Postponed)
                    ppdShow = 100;
                if (ppdShow > 0) {
                    viewHolder.ivRight4.setVisibility(View.VISIBLE);
                    viewHolder.ivRight4.setImageResource(gameWeatherIcon);
                    viewHolder.tvRight4.setText(String.format("%d%% PPD", ppdShow));
                }
                else {
                    viewHolder.ivRight4.setVisibility(View.GONE);
                    viewHolder.ivRight4.setImageResource(0);
                    viewHolder.tvRight4.setVisibility(View.GONE);
                }
            }
            else {
                viewHolder.ivRight4.setVisibility(View.GONE);
                viewHolder.tvRight4.setVisibility(View.GONE);
            }
            ViewHelper.populateWeatherInfo(viewHolder.tvRight4a, viewHolder.tvRight4, viewHolder.ivRight4, viewHolder.ivRight4a, this.mResources, viewHolder.itemView.getContext(), g, sportPeriod, sportType);


            // MMA games, or games without JSON, show the status text in tvRight3. Team games show
            // the over/under there instead, such as "8.5 O/U", and add the status to the day text
            // in tvLeft3. Live games get two colored spans, "Day - " in color2 and the status in
            // color3, and other scored states get plain "Day - Final". Unscored games keep just
            // the day text.
            if (gameInfoText != null && gameInfoText.length() > 0) {
                viewHolder.tvRight3.setVisibility(View.VISIBLE);
                viewHolder.ivRight3.setVisibility(View.GONE);
                GameInfoJson gameJson = g.getGameJson();
                if (sportType == SportType.MMA || gameJson == null) {
                    viewHolder.tvRight3.setText(String.format("%s", gameInfoText));
                }
                else {
                    String vegasInfo = String.format("%.1f O/U", gameJson.getVegasOverUnder());
                    viewHolder.tvRight3.setText(String.format("%s", vegasInfo));

                    if (gameJson.getScoreStatus() != ScoreEnteredStatus.None) {
                        if (gameJson.getScoreStatus() == ScoreEnteredStatus.InProgress) {
                            String gameTime = String.format("%s - ", viewHolder.tvLeft3.getText().toString());
                            ViewHelper.appendSpannable(r, builder, gameTime, UtilityHelper.getColor2ResourceId(viewHolder.itemView.getContext()));
                            ViewHelper.appendSpannable(r, builder, gameInfoText, UtilityHelper.getColor3ResourceId(viewHolder.itemView.getContext()));
                            viewHolder.tvLeft3.setText(builder);
                        }
                        else {
                            viewHolder.tvLeft3.setText(String.format("%s - %s", viewHolder.tvLeft3.getText().toString(), gameInfoText));
                        }
                    }
                }


                // Every status except in progress resets tvLeft3 to color2, so a recycled row does
                // not keep a live color.
                if (gameJson.getScoreStatus() != ScoreEnteredStatus.InProgress) {
                    viewHolder.tvLeft3.setTextColor(r.getColor(UtilityHelper.getColor2ResourceId(viewHolder.itemView.getContext())));
                }
            }

            if (!sportDesc.getHasTeams()) {
                if (scoreText1.length() > 0 || scoreText2.length() > 0) {
                    viewHolder.tvSecondLeft1.setText(scoreText1);
                    viewHolder.tvSecondLeft2.setText(scoreText2);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the "all games" row. Clearing gameInfo marks it as holding no game. Its background is
     * blue when every game has at least one included side, and gray otherwise; an empty list
     * counts as all selected and shows blue.
     */
    private void onBindV3All(ViewHolder viewHolder, Resources res) {
        viewHolder.itemView.setTag(viewHolder);
        viewHolder.gameInfo = null;
        try {
            List<GameInfo> items = this.mItems;
            if (items != null) {
                int numberGamesSelected = 0;
                for (GameInfo itm : items) {
                    if (!itm.getAwayTeamIncluded(this.mFilterMode) && !itm.getHomeTeamIncluded(this.mFilterMode))
                        continue;
                    numberGamesSelected += 1;
                }
                boolean allGamesSelected = numberGamesSelected == items.size();

                if (allGamesSelected)
                    viewHolder.llBaseView.setBackgroundColor(res.getColor(R.color.fscLineStar_blue));
                else
                    viewHolder.llBaseView.setBackgroundColor(res.getColor(R.color.fscLineStar_gray4));
            }
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }

    /**
     * Binds version-3 rows. Index -1 is the "all games" row and any other index reads mItems
     * directly. Team games show names, scores, spreads, over/under and a status. Other sports hide
     * the team fields and show the game info as location text.
     */
    private void onBindV3(ViewHolder viewHolder, int position) {
        try {
            // the first row (index -1) is the "all games" row
            if (this.useVersion3 && position == -1) {
                viewHolder.flAllText.setVisibility(View.VISIBLE);
                viewHolder.flContent.setVisibility(View.GONE);

                onBindV3All(viewHolder, viewHolder.itemView.getResources());
                return;
            }
            viewHolder.flAllText.setVisibility(View.GONE);
            viewHolder.flContent.setVisibility(View.VISIBLE);

            GameInfo g = this.mItems.get(position);
            viewHolder.itemView.setTag(viewHolder);
            viewHolder.gameInfo = g;

            SportType sportType = g.getSportPeriod().getSport();
            SportDescriptionJson sportDesc = PlayerDatabase.getInstance().getSportDesc(sportType);


            viewHolder.tvLiveDot.setText("");
            viewHolder.tvLocation.setVisibility(View.GONE);
            viewHolder.flLocationText.setVisibility(View.GONE);
            Resources res = viewHolder.itemView.getResources();

            double homeTeamOdds = g.getGameJson().getTeamOdds(g.getHomeTeamId());
            double awayTeamOdds = g.getGameJson().getTeamOdds(g.getAwayTeamId());

            viewHolder.tvHomeTeamOdds.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
            viewHolder.tvAwayTeamOdds.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
            viewHolder.tvHomeTeam.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
            viewHolder.tvAwayTeam.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
            viewHolder.tvGameTimeReadable.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));

            if (sportDesc.getHasTeams()) {
                String startTime = g.getGameTime();

                viewHolder.tvGameInfo.setText("");
                viewHolder.tvGameInfo.setTextColor(res.getColor(R.color.fscLineStar_black));

                GameInfoJson gameJson = g.getGameJson();
                viewHolder.tvGameTimeReadable.setText(String.format("%.1f", gameJson.getVegasOverUnder()));

                String scoreText1 = "0";
                String scoreText2 = "0";
                // Final games color each spread by whether that team's points plus its own line
                // beat the opponent. Home 24 with a line of -3 gives 21 against away 20, so green.
                // The over/under turns green only when the total exceeds the line: 44 against 45.5
                // is red.
                switch (gameJson.getScoreStatus()) {
                    case Final:
                        scoreText1 = " " + gameJson.mHomeTeamPoints;
                        scoreText2 = " " + gameJson.mAwayTeamPoints;

                        viewHolder.tvGameInfo.setText("Final");
                        viewHolder.tvGameInfo.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));

                        if (gameJson.mHomeTeamPoints + homeTeamOdds > gameJson.mAwayTeamPoints)
                            viewHolder.tvHomeTeamOdds.setTextColor(res.getColor(R.color.fscLineStar_green));
                        else
                            viewHolder.tvHomeTeamOdds.setTextColor(res.getColor(R.color.fscLineStar_red));
                        if (gameJson.mAwayTeamPoints + awayTeamOdds > gameJson.mHomeTeamPoints)
                            viewHolder.tvAwayTeamOdds.setTextColor(res.getColor(R.color.fscLineStar_green));
                        else
                            viewHolder.tvAwayTeamOdds.setTextColor(res.getColor(R.color.fscLineStar_red));

                        if (gameJson.mHomeTeamPoints + gameJson.mAwayTeamPoints > gameJson.getVegasOverUnder())
                            viewHolder.tvGameTimeReadable.setTextColor(res.getColor(R.color.fscLineStar_green));
                        else
                            viewHolder.tvGameTimeReadable.setTextColor(res.getColor(R.color.fscLineStar_red));

                        break;
                    case InProgress:
                        scoreText1 = " " + gameJson.mHomeTeamPoints;
                        scoreText2 = " " + gameJson.mAwayTeamPoints;

                        viewHolder.tvLiveDot.setText("\ud83d\udfe2");
                        viewHolder.tvGameInfo.setText("Live");
                        viewHolder.tvGameInfo.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
                        break;
                    case Postponed:
                        scoreText1 = "0";
                        scoreText2 = "0";
                        viewHolder.tvGameInfo.setText("Postponed");
                        viewHolder.tvGameInfo.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
                        break;
                    case Delayed:
                        scoreText1 = " " + gameJson.mHomeTeamPoints;
                        scoreText2 = " " + gameJson.mAwayTeamPoints;
                        viewHolder.tvGameInfo.setText("Delay");
                        viewHolder.tvGameInfo.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
                        break;
                    case None:
                    default:

                        if (g.getGameJson().getWeatherAlert() == PlayerAlerts.GamePostponed) {
                            viewHolder.tvGameInfo.setText("Postponed");
                            viewHolder.tvGameInfo.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
                            scoreText1 = "0";
                            scoreText2 = "0";
                        }
                        else {
                            viewHolder.tvGameInfo.setText(startTime);
                            viewHolder.tvGameInfo.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
                        }
                        break;
                }

                // Registered on every bind of a team game: any change to the game's inclusion
                // redraws all rows and calls onCheckChanged with null instead of the game.
                g.setOnIncludedChangedListener(new GameInfo.GameInfoIncludedChangedCallback() {
                     @Override
                     public void onIncludedChanged() {
                         try {
                             notifyDataSetChanged();
                             if (mCallback != null)
                                 mCallback.onCheckChanged(null);
                         }
                         catch (Exception ex) {
                             UtilityHelper.report(ex);
                         }
                     }
                });


                viewHolder.tvHomeTeam.setText(g.getHomeTeam());
                viewHolder.tvAwayTeam.setText(g.getAwayTeam());

                viewHolder.tvHomeTeamScore.setText(scoreText1);
                viewHolder.tvAwayTeamScore.setText(scoreText2);

                viewHolder.tvAwayTeamOdds.setText(getSpreadText(sportType, false, g, gameJson));
                viewHolder.tvHomeTeamOdds.setText(getSpreadText(sportType, true, g, gameJson));

                // The row is highlighted blue if either side is included in mFilterMode, and gray
                // if both are out.
                if (g.getAwayTeamIncluded(this.mFilterMode) || g.getHomeTeamIncluded(this.mFilterMode))
                    viewHolder.llBaseView.setBackgroundColor(res.getColor(R.color.fscLineStar_blue));
                else
                    viewHolder.llBaseView.setBackgroundColor(res.getColor(R.color.fscLineStar_gray4));


                viewHolder.tvGameTimeReadable.setText(String.format("%.1f", gameJson.getVegasOverUnder()));
                viewHolder.tvOverUnder.setText(String.format("%.1f OU", gameJson.getVegasOverUnder()));
                viewHolder.tvOverUnder.setVisibility(View.VISIBLE);

                // Version-3 team rows use the plain name views, so the tappable team areas are
                // hidden.
                viewHolder.rlAwayTeam.setVisibility(View.GONE);
                viewHolder.rlHomeTeam.setVisibility(View.GONE);
                viewHolder.tvAwayTeam.setVisibility(View.VISIBLE);
                viewHolder.tvHomeTeam.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.tvAwayTeam.setVisibility(View.GONE);
                viewHolder.tvHomeTeam.setVisibility(View.GONE);

                viewHolder.tvOverUnder.setVisibility(View.GONE);

                viewHolder.rlAwayTeam.setVisibility(View.GONE);
                viewHolder.rlHomeTeam.setVisibility(View.GONE);

                viewHolder.tvGameInfo.setText("");
                viewHolder.tvGameTimeReadable.setText("");
                viewHolder.tvHomeTeamOdds.setText("");
                viewHolder.tvAwayTeamOdds.setText("");
                viewHolder.tvAwayTeamScore.setText("");
                viewHolder.tvHomeTeamScore.setText("");
                viewHolder.tvLocation.setVisibility(View.VISIBLE);
                viewHolder.flLocationText.setVisibility(View.VISIBLE);
                viewHolder.tvLocation.setText(g.getGameInfo());

                viewHolder.flContent.setVisibility(View.GONE);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the side's display text. Basketball, the football sports and WNBA show the side's
     * line to two decimals with an explicit plus when positive, so 3.5 gives "+3.50" and -3.5
     * gives "-3.50". Baseball shows the implied score, such as "4.3 runs". Other sports get an
     * empty string.
     */
    private String getSpreadText(SportType sport, boolean isHomeTeam, GameInfo game, GameInfoJson gameJson) {
        String str = "";
        double spreadHome = isHomeTeam ? gameJson.getVegasLineHome() : gameJson.getVegasLineAway();
        if (sport == SportType.Basketball || sport == SportType.CollegeBasketball || sport == SportType.Football
                || sport == SportType.CanadianFootball || sport == SportType.CollegeFootball)
            str = spreadHome > 0 ? String.format("+%.2f", spreadHome) : String.format("%.2f", spreadHome);
        else if (sport == SportType.WNBA)
            str = spreadHome > 0 ? String.format("+%.2f", spreadHome) : String.format("%.2f", spreadHome);
        else if (sport == SportType.Baseball) {
            str = String.format("%.1f runs", game.getImpliedScore(sport, !isHomeTeam));
        }
        return str;
    }

}
