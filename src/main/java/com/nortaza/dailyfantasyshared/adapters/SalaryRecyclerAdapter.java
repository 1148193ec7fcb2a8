/*
 * Shows a list of SalaryInfo players. Binding is split into helpers: the second line (price,
 * matchup, game state), the third line (likes, chat, a sport detail, alert icons), the right
 * column (score or projection, value or salary left, the sort value) and the horizontal stat list.
 * setupMainHolder and the line helpers are public so another adapter can bind these rows, which
 * isInnerAdapter marks. The sort settings come from the PlayerDatabase singleton, and the period
 * comes from setPeriod or setLineupBuilder, otherwise from each player. In builder mode the lineup
 * and requirements given through setLineupBuilder and the setters decide which slot the add button
 * fills. A builder row then adds or removes the player and redraws every row.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.PlayerAlerts;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryAlertItem;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.diffutil.PlayerSalaryDiffCallback;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangeJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangesSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryDictJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

/**
 * The player list of the Projections screen and of the player pickers. salaryView picks the row
 * form: 0 advanced (the row's stats scroll under it), 1 classic, 2 quick (compact; a tap opens the
 * stats of that row). In lineup builder mode each row also gets an add / remove button.
 */
public class SalaryRecyclerAdapter extends SyncedHorizontalScrollRecyclerAdapter {

    /**
     * BUILDER_VIEW is never a salaryView value. It is only the view type used in builder mode, so
     * those rows get a ViewHolderBuilder.
     */
    private static final int ADVANCED_VIEW = 0;
    private static final int CLASSIC_VIEW = 1;
    private static final int QUICK_VIEW = 2;
    private static final int BUILDER_VIEW = 3;

    // same numbers as the salaryitemview preferences: 0 advanced, 1 classic, 2 quick
    public int salaryView = ADVANCED_VIEW;

    // set when another adapter creates and binds this adapter's rows; positions then come from the
    // row's player, not from the RecyclerView
    public boolean isInnerAdapter = false;

    private Activity mActivity;
    private boolean mSinglePlayer;
    private List<SalaryInfo> mItems = new ArrayList<>();
    private SportPeriod mSportPeriod = null;
    private SalaryItemClickedCallback mCallback = null;
    /**
     * One pool shared by the stat lists of all rows; it stays null until launchViewPool is called.
     */
    private RecyclerView.RecycledViewPool mStatViewPool = null;
    /**
     * The salary id of the one quick row whose stats are open; 0 means none is open.
     */
    private int mExpandedSalaryId = 0;
    private boolean mIsLikedList = false;
    private boolean mAdapterIsInDialog = false;

    // lineup builder
    private boolean mIsBuilder = false;
    private Lineup mLineup = null;
    /**
     * The requirement a player must meet when a fixed slot is chosen through setRequirementIndex;
     * null lets any player fit.
     */
    private PositionRequirement mSingleRequirement = null;
    /**
     * Slot requirements that take the place of the lineup slate's own when set.
     */
    private List<PositionRequirement> mViewingRequirements = null;
    private int mRequirementIndex = -1;

    public interface SalaryItemClickedCallback {
        void onItemClicked(int position, SalaryInfo salaryInfo);
        void onSalaryItemAdded(SalaryInfo salaryInfo);
        void onSalaryItemRemoved();
        void onStatRecyclerViewCreated(RecyclerView recyclerView);
        void onStatsPopulated(List<StatInfo> statInfoList);
    }

    /**
     * singlePlayer is the one-row header of the player drawer: its row always shows the player's
     * full stat list, and that list is handed to onStatsPopulated.
     */
    public SalaryRecyclerAdapter(Activity activity, boolean singlePlayer) {
        mActivity = activity;
        mSinglePlayer = singlePlayer;
    }

    public static int getAdvancedView() { return ADVANCED_VIEW; }
    public static int getClassicView() { return CLASSIC_VIEW; }
    public static int getQuickView() { return QUICK_VIEW; }

    public void setItemClickedCallback(SalaryItemClickedCallback callback) { mCallback = callback; }
    public void setPeriod(SportPeriod period) { mSportPeriod = period; }
    public void setIsLikedList(boolean isLikedList) { mIsLikedList = isLikedList; }
    public void setAdapterIsInDialog(boolean inDialog) { mAdapterIsInDialog = inDialog; }
    public void setSingleRequirement(PositionRequirement requirement) { mSingleRequirement = requirement; }
    public void setViewingLineup(List<PositionRequirement> requirements) { mViewingRequirements = requirements; }

    // lineup slot the add button fills; -1 fills the first open slot the player fits
    public void setRequirementIndex(int index) { mRequirementIndex = index; }

    /**
     * Also replaces the period given by setPeriod.
     */
    public void setLineupBuilder(SportPeriod period, Lineup lineup, PositionRequirement requirement, boolean isBuilder) {
        mSportPeriod = period;
        mLineup = lineup;
        mSingleRequirement = requirement;
        mIsBuilder = isBuilder;
    }

    /**
     * All stat lists of the rows share one pool of stat cells.
     */
    public void launchViewPool() {
        // Holders attach the pool only while it exists, so this has to run before rows are
        // created. A second call keeps the same pool.
        if (mStatViewPool == null) {
            mStatViewPool = new RecyclerView.RecycledViewPool();
        }
    }

    /**
     * Replaces the rows; the caller notifies.
     */
    public void addCollection(List<SalaryInfo> items) {
        // Changes the list without notifying; the caller must call a notify method, or the
        // RecyclerView works from stale counts.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    /**
     * Replaces the rows and animates only the rows added, removed or moved.
     */
    public void addSalaryItems(List<SalaryInfo> items) {
        List<SalaryInfo> newItems = new ArrayList<>();
        if (items != null) {
            newItems.addAll(items);
        }
        // Same order as in the props list: diff the old against the new list, swap mItems, then
        // dispatch so rebinds read the new rows.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new PlayerSalaryDiffCallback(mItems, newItems, mSportPeriod, mActivity));
        mItems = newItems;
        result.dispatchUpdatesTo(this);
    }

    public void clear() {
        // Empties the list without notifying, like addCollection.
        mItems.clear();
    }

    public SalaryInfo getItem(int position) {
        return (position >= 0 && position < mItems.size()) ? mItems.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Builder mode overrides salaryView, and any salaryView value other than classic or quick
        // falls back to the advanced form.
        if (mIsBuilder) return BUILDER_VIEW;
        if (salaryView == CLASSIC_VIEW || salaryView == QUICK_VIEW) return salaryView;
        return ADVANCED_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every form uses the same layout; the view types differ only in whether rows get
        // ViewHolderBuilder or ViewHolderMain.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_salary, parent, false);
        final ViewHolderMain holder = (viewType == BUILDER_VIEW) ? new ViewHolderBuilder(view) : new ViewHolderMain(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalaryInfo si = holder.salaryInfo;
                if (si == null) return;
                // a quick row opens (or closes) its stats; the callback then redraws the list
                if (salaryView == QUICK_VIEW) {
                    // Tapping the open row again sets the id back to 0, which closes it; tapping
                    // another row moves the open stats to that row.
                    mExpandedSalaryId = (mExpandedSalaryId == si.getSalaryId()) ? 0 : si.getSalaryId();
                }
                // In an inner adapter the holder's adapter position belongs to the outer list, so
                // the index is looked up in mItems instead; it is -1 when the player is not in it.
                int position = isInnerAdapter ? mItems.indexOf(si) : holder.getAdapterPosition();
                if (mCallback != null) {
                    mCallback.onItemClicked(position, si);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlayerGenericViewHolder) {
            setupMainHolder((PlayerGenericViewHolder) holder, position);
        }
    }

    /**
     * Fills a row with the player at position of this adapter's list.
     */
    public void setupMainHolder(PlayerGenericViewHolder holder, int position) {
        try {
            SalaryInfo si = getItem(position);
            // holder.salaryInfo is set even when null, so a tap on an empty row is ignored instead
            // of reporting the old player.
            holder.salaryInfo = si;
            if (si == null) return;

            // The drawer header is never shown in the quick form, whatever salaryView says.
            boolean quick = salaryView == QUICK_VIEW && !mSinglePlayer;
            holder.imgViewPlayer.setVisibility(quick ? View.GONE : View.VISIBLE);
            if (!quick) {
                ViewHelper.populatePlayerImage(si, holder.imgViewPlayer, null);
            }

            String playerPosition = si.getPosition();
            holder.tvPosition.setText(playerPosition != null ? playerPosition : "");
            setPlayerNameSize(holder.tvName, si.getName(), playerPosition, !mSinglePlayer);

            SportPeriod period = mSportPeriod != null ? mSportPeriod : si.getPeriod();
            SlateJson slate = period != null ? period.getSelectedSlate() : null;
            // On a tiered slate the second line shows a tier instead of a salary.
            boolean isTiered = slate != null && slate.getIsTieredMode();
            updateSecondLine(si, si.getActiveVariant(), isTiered, holder.tvPlayerThirdLine);
            updateThirdLine(si, holder.tvThirdExtra, holder.llLikeContent, holder.llChatContent, holder.tvLikeContent,
                    holder.tvChatContent, holder.lvPlayerAlerts, holder.ivLikeContent, holder.ivChatContent);
            updateRightColumn(holder, si);

            // excluded players stay in the list, dimmed
            holder.itemView.setAlpha(si.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate ? 0.5f : 1.0f);

            // A locked player never shows stats. Otherwise the drawer header and the advanced form
            // always show them; a quick row shows them only when its salary id equals
            // mExpandedSalaryId.
            boolean showStats = !si.getLocked() && (mSinglePlayer || salaryView == ADVANCED_VIEW
                    || (salaryView == QUICK_VIEW && si.getSalaryId() == mExpandedSalaryId));
            holder.recyclerHorizontalStats.setVisibility(showStats ? View.VISIBLE : View.GONE);
            if (showStats) {
                populateStats(holder, si, position);
            }

            if (holder instanceof ViewHolderBuilder) {
                ((ViewHolderBuilder) holder).updateAddButton();
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    private void populateStats(PlayerGenericViewHolder holder, SalaryInfo si, int position) {
        PlayerDatabase db = PlayerDatabase.getInstance();
        List<StatInfo> stats = null;
        // The main list shows the advanced stat list only under the advanced sort with a chosen
        // column; the drawer header always shows the full list.
        if (!mSinglePlayer && db.getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced && db.getSelectedAdvancedSortMode() != null) {
            stats = si.getAdvancedStatList(false);
        } else {
            stats = si.getStatInfoList();
        }
        // A null list is replaced by an empty one so the stat adapter always gets a list.
        if (stats == null) {
            stats = new ArrayList<>();
        }

        holder.mStatAdapter.setSortColumnSelected(db.getSelectedAdvancedSortModeCol(), false);
        holder.mStatAdapter.setItemsUpdated(stats, db.getSortMode(), position);
        // recycled rows come back at the position the other rows are scrolled to
        if (state != null) {
            holder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
        }
        // Called on every bind that shows stats, with the exact list now in the row.
        if (mCallback != null) {
            mCallback.onStatsPopulated(stats);
        }
    }

    private void updateRightColumn(PlayerGenericViewHolder holder, SalaryInfo si) {
        // Arrows and colours are reset first because rows are recycled; otherwise an arrow, or the
        // red set for a negative salary left, would carry over to another player.
        holder.ivPerformance.setVisibility(View.GONE);
        holder.ivPerformanceAlt.setVisibility(View.GONE);
        holder.tvProjText.setTextColor(mActivity.getColor(UtilityHelper.getColor1ResourceId(mActivity)));
        holder.tvRight2.setTextColor(mActivity.getColor(UtilityHelper.getColor2ResourceId(mActivity)));

        // a locked player's numbers are for subscribers only
        if (si.getLocked()) {
            holder.tvProjText.setText("Locked");
            holder.tvRight2.setText("");
            holder.tvRightThird.setText("");
            return;
        }

        ScoreEnteredStatus status = si.getScoreStatus();
        double projected = si.getProjected();
        // Example: live with 20.5 scored against 18.0 projected shows the up arrow. Final with
        // 15.0 shows the down arrow; live with 15.0 shows no arrow.
        if (status == ScoreEnteredStatus.InProgress || status == ScoreEnteredStatus.Final) {
            double scored = si.getScored();
            holder.tvProjText.setText(String.format("%.2f", scored));
            holder.tvRight2.setText(String.format("Proj %.2f", projected));
            // up arrow once the player has reached the projection, down arrow for a final below it
            if (scored >= projected) {
                holder.ivPerformance.setVisibility(View.VISIBLE);
            } else if (status == ScoreEnteredStatus.Final) {
                holder.ivPerformanceAlt.setVisibility(View.VISIBLE);
            }
        } else {
            // a projection the user set is marked with a star
            holder.tvProjText.setText(String.format(si.isProjLocked() ? "%.2f*" : "%.2f", projected));
            holder.tvRight2.setText(String.format("%.2fx", si.getValue(false)));
        }

        // in a picker the second value is the salary left once this player is added
        if (mAdapterIsInDialog && mLineup != null && mSportPeriod != null) {
            int left = mSportPeriod.getSalaryCap() - mLineup.getCost() - (int) si.getSalary();
            SalaryInfo current = mRequirementIndex >= 0 ? mLineup.getSalaryAtIndex(mRequirementIndex) : null;
            if (current != null) {
                left += (int) current.getSalary();
            }
            holder.tvRight2.setText(String.format("$%,d left", left));
            if (left < 0) {
                holder.tvRight2.setTextColor(mActivity.getColor(R.color.v95_red));
            }
        }

        // Runs for every unlocked player, after the picker's salary text.
        holder.tvRightThird.setText(getSortModeText(si, PlayerDatabase.getInstance().getSortMode()));
    }

    /**
     * The value of the current sort that the row does not already show. Salary, projection and
     * value are always on the row, so they add nothing.
     */
    static String getSortModeText(SalaryInfo si, PlayerDatabase.PlayerSortMode mode) {
        // A null mode adds nothing to the row.
        if (mode == null) return "";
        // The case number comes from a table indexed by the mode's ordinal; modes without a case
        // below get an empty string.
        switch (SalaryRecyclerAdapterSwitchMaps.$SwitchMap$com$nortaza$dailyfantasyshared$PlayerDatabase$PlayerSortMode[mode.ordinal()]) {
            case 1:
            case 6:
            case 9:
                return "";
            case 4:
                return String.format("%d Likes", (int) si.getLoveCount());
            case 10:
                return String.format("%d Excluded", (int) si.getHateCount());
            case 5:
                return String.format("%d Chat", (int) si.getCommentCount());
            case 11:
                return String.format("%.2f Scored", si.getScored());
            case 7:
            case 8:
                // A lineup number of 0 or less shows nothing.
                return si.getLineupNumber() > 0 ? String.format("%s %d", mode.getStatInfoDesc(), si.getLineupNumber()) : "";
            case 24:
                return (int) si.getPowerPlayLine() > 0 ? String.format("PP %d", (int) si.getPowerPlayLine()) : "";
            case 16:
                return String.format("Floor %.2f", si.getProjectedFloor());
            case 17:
                return String.format("Ceiling %.2f", si.getProjectedCeiling());
            case 18:
                return String.format("Ceil. Value %.2fx", si.getProjectedCeilingValue());
            case 19:
                return String.format("Floor Value %.2fx", si.getProjectedFloorValue());
            case 21:
                return si.getMatchupRank() > 0 ? String.format("Matchup %d/%d", si.getMatchupRank(), si.getMatchupRankTotal()) : "";
            case 25:
                return String.format("Consensus %.2f", si.getAggregateProjection());
            case 30:
                return String.format("Consensus Diff %+.2f", si.getAggregateProjectionDelta());
            case 14: {
                // the player's move in the period's salary changes
                SalaryChangesSummaryJson changes = si.getPeriod() != null ? si.getPeriod().getSalaryChanges() : null;
                SalaryChangeJson change = changes != null ? changes.findSalaryChange(si.getPlayerId()) : null;
                // The diff is signed with thousands separators, for example "Salary +300". A
                // player with no change entry gets nothing.
                return change != null ? String.format("Salary %+,d", change.Diff) : "";
            }
            case 15: {
                // the difference to the site the comparison is showing
                SalaryComparisonSummaryDictJson comp = si.getPeriod() != null ? si.getPeriod().getSalaryCompSummary() : null;
                // mShowingSite picks both the summary to search and the short site name in the
                // text.
                SalaryComparisonSummaryJson site = comp != null && comp.FullSummary != null ? comp.FullSummary.get(comp.mShowingSite) : null;
                SalaryComparisonJson diff = site != null ? site.findPosComparison(si.getPlayerId()) : null;
                return diff != null ? String.format("vs %s %+.1f", DailySiteEnum.fromInt(comp.mShowingSite).getShortDesc(), diff.Diff) : "";
            }
            case 2: case 3: case 12: case 13: case 20:
            case 22: case 23: case 26: case 27: case 28: case 29:
                // These modes show the mode's description followed by the player's value for that
                // stat.
                return mode.getStatInfoDesc() + " " + si.getStatItemValue(mode);
            default:
                return "";
        }
    }

    /**
     * Salary (or tier on a tiered slate), the matchup, and the game's state: its start time before
     * it starts, the points scored while live and once final.
     */
    public void updateSecondLine(SalaryInfo si, PlayerSalaryVariantJson variant, boolean isTiered, TextView tvLine) {
        String price;
        if (isTiered) {
            // A variant tier of 0 or less falls back to the player's own tier.
            price = String.format("Tier %d", (variant != null && variant.PickEmTier > 0) ? variant.PickEmTier : si.getTier());
        } else {
            // The active variant's salary takes precedence over the player's own salary.
            price = String.format("$%,d", variant != null ? variant.Salary : (int) si.getSalary());
        }

        String matchup = si.getTeamAbbreviation() != null ? si.getTeamAbbreviation() : "";
        String opponent = si.getOpposingTeamAbbreviation();
        if (opponent != null && opponent.length() > 0) {
            // "vs" when the home team is the player's team, otherwise "@". Without an opponent the
            // matchup is just the team abbreviation.
            matchup += (si.getHomeTeamId() == si.getPlayerTeamId() ? " vs " : " @ ") + opponent;
        }

        ScoreEnteredStatus status = si.getScoreStatus();
        // A null status maps to 0 and takes the default branch, which shows the game time.
        int statusCase = status != null ? SalaryRecyclerAdapterSwitchMaps.$SwitchMap$com$nortaza$dailyfantasyshared$ScoreEnteredStatus[status.ordinal()] : 0;
        String game;
        switch (statusCase) {
            case 1:
                game = "Delayed";
                break;
            case 2:
                game = "Postponed";
                break;
            case 3:
                game = String.format("Live %.2f pts", si.getScored());
                GameInfo gameInfo = si.getGameInfo();
                // While live, the game's status text from the game data is appended when it
                // exists.
                if (gameInfo != null && gameInfo.getGameJson() != null && gameInfo.getGameJson().mStatusText != null) {
                    game += " " + gameInfo.getGameJson().mStatusText;
                }
                break;
            case 4:
                game = String.format("Final %.2f pts", si.getScored());
                break;
            default:
                game = "" + si.getGameTime();
                break;
        }

        // The three parts are separated by two spaces, and trim removes the padding left by an
        // empty price, matchup or game.
        tvLine.setText(String.format("%s  %s  %s", price, matchup, game).trim());
    }

    /**
     * Likes and chat counts, a sport detail (or, in the liked list, the player's adjustment) and
     * the alert icons. Likes, excludes and chat have their counters, so their alerts get no icon.
     */
    public void updateThirdLine(SalaryInfo si, TextView tvThirdExtra, LinearLayout llLikeContent, LinearLayout llChatContent,
                                TextView tvLikeContent, TextView tvChatContent, LinearLayout lvPlayerAlerts,
                                ImageView ivLikeContent, ImageView ivChatContent) {
        boolean quick = salaryView == QUICK_VIEW && !mSinglePlayer;

        int likes = (int) si.getLoveCount();
        // Counts are hidden on quick rows and when zero. The icons and their tint are set on every
        // bind, so a recycled row never keeps another player's tint.
        llLikeContent.setVisibility(!quick && likes > 0 ? View.VISIBLE : View.GONE);
        tvLikeContent.setText(String.format("%d", likes));
        ivLikeContent.setImageResource(R.drawable.v95_icon_fav);
        // the user's own like shows in the accent colour
        if (si.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) {
            ivLikeContent.setColorFilter(UtilityHelper.getAccentColorFromTheme(mActivity));
        } else {
            ivLikeContent.clearColorFilter();
        }

        int comments = (int) si.getCommentCount();
        llChatContent.setVisibility(!quick && comments > 0 ? View.VISIBLE : View.GONE);
        tvChatContent.setText(String.format("%d", comments));
        ivChatContent.setImageResource(R.drawable.v95_icon_chat_simple);

        tvThirdExtra.setText(mIsLikedList ? getAdjustmentText(si) : getSportExtraText(si));

        // The alert icons are rebuilt from scratch on each bind, since a recycled row still holds
        // the previous player's icons.
        lvPlayerAlerts.removeAllViews();
        List<SalaryAlertItem> alerts = si.getPlayerAlertList();
        if (alerts == null) return;
        for (SalaryAlertItem alert : alerts) {
            PlayerAlerts type = alert.getAlert();
            // Alerts without a type and fully hidden alerts get no icon.
            if (type == null || alert.getFullHidden()) continue;
            switch (SalaryRecyclerAdapterSwitchMaps.$SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[type.ordinal()]) {
                case 1:
                case 2:
                case 3:
                    // Cases 1 to 3 skip the icon entirely; the remaining cases fall through to
                    // addAlertImages.
                    continue;
                case 4:
                    alert.setTextNextToIcon("Starter");
                    break;
                case 5:
                    alert.setTextNextToIcon("Expected");
                    break;
                case 6: case 7: case 8: case 9: case 10: case 11: case 12: case 13: case 14:
                    // The number is the case number minus 5, so case 6 shows "#1" and case 14
                    // shows "#9".
                    alert.setTextNextToIcon(String.format("#%d", SalaryRecyclerAdapterSwitchMaps.$SwitchMap$com$nortaza$dailyfantasyshared$PlayerAlerts[type.ordinal()] - 5));
                    break;
                default:
                    break;
            }
            // quick rows show the alert's text next to its icon
            BottomDrawerHelper.addAlertImages(mActivity, alert, lvPlayerAlerts, si, quick);
        }
    }

    // in the liked list the third line says how the player is adjusted for the optimizer
    private String getAdjustmentText(SalaryInfo si) {
        // Order matters: a like wins over an exclusion, and both win over a set projection.
        if (si.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) return "Liked";
        if (si.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate) return "Excluded";
        if (si.isProjLocked()) return String.format("Proj. set to %.2f", si.getLockedProjection());
        return "";
    }

    private String getSportExtraText(SalaryInfo si) {
        SportPeriod period = mSportPeriod != null ? mSportPeriod : si.getPeriod();
        SportType sport = period != null ? period.getSport() : null;
        if (sport == null) return "";
        // The case comes from a table indexed by the sport's ordinal; sports without a case show
        // nothing.
        switch (SalaryRecyclerAdapterSwitchMaps.$SwitchMap$com$nortaza$dailyfantasyshared$SportType[sport.ordinal()]) {
            case 1:
            case 2:
            case 3:
                return si.isStarter() ? "Starter" : "";
            case 4:
            case 5:
            case 6:
                // The position followed by its depth, for example "WR" with depth 2 gives "WR2"; a
                // depth of 0 or less shows nothing.
                return si.getPositionDepth() > 0 ? String.format("%s%d", si.getPosition(), si.getPositionDepth()) : "";
            case 7:
                // A pitcher shows "SP" before any batting order is considered.
                if (si.isMLBPitcher()) return "SP";
                return si.getLineupNumber() > 0 ? String.format("Order %d", si.getLineupNumber()) : "";
            case 8:
                return si.getOddsValRep() != null ? si.getOddsValRep() : "";
            default:
                return "";
        }
    }

    /**
     * Long names get a smaller text size when shrinkLongNames is set, so name and position fit.
     */
    public void setPlayerNameSize(TextView tvName, String name, String position, boolean shrinkLongNames) {
        tvName.setText(name != null ? name : "");
        // The name and position lengths are summed. Example: a 17-letter name with "QB" gives 19,
        // which is over 18 and not over 22, so the size is 13.5. Over 22 gives 12, and 18 or less
        // keeps 15.
        int length = (name != null ? name.length() : 0) + (position != null ? position.length() : 0);
        float size = 15f;
        if (shrinkLongNames && length > 22) {
            size = 12f;
        } else if (shrinkLongNames && length > 18) {
            size = 13.5f;
        }
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    // the lineup slot the add button fills, or -1 when the player fits no open slot
    private int findBuilderSlot(SalaryInfo si) {
        // With a fixed slot, the player either fits that slot's requirement or gets no slot. The
        // slot may already be filled; addOrRemovePlayer then swaps.
        if (mRequirementIndex >= 0) {
            return fitsRequirement(mSingleRequirement, si) ? mRequirementIndex : -1;
        }
        // The requirements set by setViewingLineup take precedence over the slate's own.
        List<PositionRequirement> requirements = mViewingRequirements;
        if (requirements == null && mLineup.getSlate() != null) {
            requirements = mLineup.getSlate().LineupRequirements;
        }
        if (requirements == null) return -1;
        // Returns the first unfilled slot whose requirement the player meets.
        for (int i = 0; i < requirements.size(); i++) {
            if (!mLineup.isLineupIndexSet(i) && fitsRequirement(requirements.get(i), si)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean fitsRequirement(PositionRequirement requirement, SalaryInfo si) {
        // A null requirement lets any player fit.
        if (requirement == null) return true;
        try {
            return requirement.doesPlayerMatchRequirement(si);
        } catch (Exception e) {
            // a player without a lineup position fits nothing
            return false;
        }
    }

    public class PlayerGenericViewHolder extends SyncedHorizontalScrollRecyclerViewHolder {
        public SalaryInfo salaryInfo = null;
        public ImageView imgViewPlayer;
        public TextView tvName;
        public TextView tvPosition;
        public TextView tvPlayerThirdLine;
        public TextView tvThirdExtra;
        public LinearLayout llLikeContent;
        public ImageView ivLikeContent;
        public TextView tvLikeContent;
        public LinearLayout llChatContent;
        public ImageView ivChatContent;
        public TextView tvChatContent;
        public LinearLayout lvPlayerAlerts;
        public TextView tvProjText;
        public TextView tvRight2;
        public TextView tvRightThird;
        public ImageView ivPerformance;
        public ImageView ivPerformanceAlt;

        // the same list as recyclerHorizontalStats; older screens know it by this name
        public RecyclerView recyclerStackStats;

        public PlayerGenericViewHolder(View v) {
            super(v);
            imgViewPlayer = v.findViewById(R.id.imgViewPlayer);
            tvName = v.findViewById(R.id.tvName);
            tvPosition = v.findViewById(R.id.tvPosition);
            tvPlayerThirdLine = v.findViewById(R.id.tvPlayerThirdLine);
            tvThirdExtra = v.findViewById(R.id.tvThirdExtra);
            llLikeContent = v.findViewById(R.id.llLikeContent);
            ivLikeContent = v.findViewById(R.id.ivLikeContent);
            tvLikeContent = v.findViewById(R.id.tvLikeContent);
            llChatContent = v.findViewById(R.id.llChatContent);
            ivChatContent = v.findViewById(R.id.ivChatContent);
            tvChatContent = v.findViewById(R.id.tvChatContent);
            lvPlayerAlerts = v.findViewById(R.id.lvPlayerAlerts);
            tvProjText = v.findViewById(R.id.tvProjText);
            tvRight2 = v.findViewById(R.id.tvRight2);
            tvRightThird = v.findViewById(R.id.tvRightThird);
            ivPerformance = v.findViewById(R.id.ivPerformance);
            ivPerformanceAlt = v.findViewById(R.id.ivPerformanceAlt);
            ivPerformance.setImageResource(R.drawable.v95_arrow_up);
            ivPerformanceAlt.setImageResource(R.drawable.v95_arrow_down);

            recyclerHorizontalStats = v.findViewById(R.id.recyclerHorizontalStats);
            // Both fields point to the same RecyclerView.
            recyclerStackStats = recyclerHorizontalStats;
            mStatAdapter = new v95_StatAdapter(v.getContext(), false);
            recyclerHorizontalStats.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerHorizontalStats.setAdapter(mStatAdapter);
            // The shared pool is attached only if launchViewPool ran before this holder was
            // created.
            if (mStatViewPool != null) {
                recyclerHorizontalStats.setRecycledViewPool(mStatViewPool);
            }
            // A new row starts at the shared scroll position, like the rows already shown.
            if (state != null) {
                recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
            }
            // Only a callback set before the holder is created hears about its stat list.
            if (mCallback != null) {
                mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
            }
        }
    }

    public class ViewHolderMain extends PlayerGenericViewHolder {

        public ViewHolderMain(View v) {
            super(v);
        }

        public SalaryInfo.LoveHateStatus getPlayerLikeStatus() {
            return salaryInfo != null ? salaryInfo.getLoveHateStatus() : SalaryInfo.LoveHateStatus.None;
        }

        /**
         * like true toggles the player's like, false toggles the exclusion.
         */
        public void likeExcludePlayer(boolean like) {
            if (salaryInfo == null) return;
            SalaryInfo.LoveHateStatus target = like ? SalaryInfo.LoveHateStatus.Love : SalaryInfo.LoveHateStatus.Hate;
            // Toggle: pressing like on a liked player sets None, and on an excluded player
            // replaces the exclusion with Love.
            PlayerDatabase.getInstance().setPlayerLoveHate(salaryInfo,
                    salaryInfo.getLoveHateStatus() == target ? SalaryInfo.LoveHateStatus.None : target, true);
            // redraws the row, which also brings a swiped row back into place
            int position = getAdapterPosition();
            // An inner adapter's rows are redrawn by the outer adapter, and a row that is not in
            // the list has nothing to redraw.
            if (!isInnerAdapter && position != RecyclerView.NO_POSITION) {
                notifyItemChanged(position);
            }
        }
    }

    public class ViewHolderBuilder extends ViewHolderMain {
        ImageView ivAddPlayer;

        public ViewHolderBuilder(View v) {
            super(v);
            ivAddPlayer = v.findViewById(R.id.ivAddPlayer);
            ivAddPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addOrRemovePlayer();
                }
            });
        }

        void updateAddButton() {
            // Minus when the player is in the lineup, plus when some slot can take him; otherwise
            // the button is hidden. Without a lineup it is always hidden.
            boolean inLineup = mLineup != null && mLineup.doesContain(salaryInfo);
            ivAddPlayer.setImageResource(inLineup ? R.drawable.v95_icon_minus : R.drawable.v95_icon_plus2);
            ivAddPlayer.setVisibility(mLineup != null && (inLineup || findBuilderSlot(salaryInfo) >= 0) ? View.VISIBLE : View.GONE);
        }

        private void addOrRemovePlayer() {
            if (mLineup == null || salaryInfo == null) return;
            try {
                // A player already in the lineup is removed, whichever slot holds him.
                if (mLineup.doesContain(salaryInfo)) {
                    mLineup.removePlayer(salaryInfo);
                    if (mCallback != null) mCallback.onSalaryItemRemoved();
                } else {
                    int slot = findBuilderSlot(salaryInfo);
                    if (slot < 0) {
                        UtilityHelper.showCustomToast(mActivity, String.format("No open slot for %s", salaryInfo.getName()));
                        return;
                    }
                    // a filled slot is swapped: its player comes out first
                    if (mLineup.isLineupIndexSet(slot)) {
                        mLineup.removePlayer(slot, null, true);
                    }
                    mLineup.AddPlayer(salaryInfo, slot, null, true);
                    if (mCallback != null) mCallback.onSalaryItemAdded(salaryInfo);
                }
                // The whole list is redrawn because every row's add button and, in a picker, every
                // row's salary left depend on the lineup.
                notifyDataSetChanged();
            } catch (Exception ex) {
                UtilityHelper.report(ex);
            }
        }
    }
}
