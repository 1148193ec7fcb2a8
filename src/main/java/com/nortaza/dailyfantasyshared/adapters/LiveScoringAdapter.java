/*
 * Shows a live fantasy-scoring list of players in a RecyclerView, in one of two row layouts chosen
 * once at construction. A caller passes fresh player data to updateScoringList. That method
 * matches each player by salary id to its earlier wrapper, tracks how much the score moved and for
 * how long to show that change, records the top score for bar scaling, and then asks the view to
 * redraw. Binding then fills either the older bar-style row or the newer lineup-style row, whose
 * texts depend on game status and the current sort mode. A static sortBy and three comparators
 * order player lists in descending order before they are handed in, and the nested enum names the
 * sort modes.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipResultContainerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Adapter whose rows wrap each SalaryInfo in a SalaryChangeInfo, so the score change between
 * updates survives after the SalaryInfo object is replaced.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class LiveScoringAdapter extends RecyclerView.Adapter<LiveScoringAdapter.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder uses them to pick which
     * layout to inflate.
     */
    private static final int OLD_VIEW = 0;
    private static final int NEW_VIEW = 1;
    /**
     * Current rows in display order. It is refilled in place by updateScoringList, and
     * getItemCount and onBindViewHolder read it while holding its monitor.
     */
    private List<SalaryChangeInfo> mList = new ArrayList<>();
    /**
     * Highest score in the last update; the old layout divides by it to size each row's score bar.
     * mMinProjected is refreshed alongside it.
     */
    private double mMaxProjected = 0;
    private double mMinProjected = 10000000;
    private Activity mContext = null;
    private SportPeriod mSportPeriod;
    /**
     * Set only in the constructor, so every row of one adapter uses the same layout and holder
     * type.
     */
    private boolean useOldAdapter = false;
    /**
     * Decides which figure the new layout puts in the large score slot and which in the smaller
     * lines. It defaults to live score.
     */
    private LiveScoringSortEnum currentSorting = LiveScoringSortEnum.LiveScore;

    /**
     * The older flag selects the bar-style row layout; false selects the lineup-style layout.
     */
    public LiveScoringAdapter(Activity context, SportPeriod sportPeriod, boolean older) {
        super();

        mContext = context;
        mSportPeriod = sportPeriod;

        useOldAdapter = older;
    }

    /**
     * Does not redraw rows by itself. The new mode shows up on the next bind, for example after
     * updateScoringList, which always redraws in the new layout.
     */
    public void setCurrentSorting(LiveScoringSortEnum currentSorting) {
        this.currentSorting = currentSorting;
    }

    /**
     * Holder for the older bar-style row. LineupViewHolder extends it, so onBindViewHolder can
     * store mItem the same way for both layouts.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPlayerName;
        public View viewScoreFull;
        public View viewScoreEmpty;
        public TextView tvScore;
        public TextView tvPlayerTeam;
        public TextView tvScoreChange;
        public TextView tvPlayerPos;
        public ImageView ivPlayerImg;
        public View viewTimeLeft;
        public View viewTimeLeftEmpty;
        public TextView tvTimeLeft;
        public TextView tvSalary;

        /**
         * The row's current item, set on each bind. The click listeners read it to open the player
         * dialog.
         */
        public SalaryChangeInfo mItem = null;

        public ViewHolder(View itemView) {
            super(itemView);

            tvPlayerName = (TextView) itemView.findViewById(R.id.tvPlayerName);
            viewScoreFull = itemView.findViewById(R.id.viewScoreFull);
            viewScoreEmpty = itemView.findViewById(R.id.viewScoreEmpty);
            tvScore = (TextView) itemView.findViewById(R.id.tvScore);
            tvPlayerTeam = (TextView) itemView.findViewById(R.id.tvPlayerTeam);
            tvScoreChange = (TextView) itemView.findViewById(R.id.tvScoreChange);
            tvPlayerPos = (TextView) itemView.findViewById(R.id.tvPlayerPos);
            ivPlayerImg = (ImageView) itemView.findViewById(R.id.ivPlayerImg);
            viewTimeLeft = itemView.findViewById(R.id.viewTimeLeft);
            viewTimeLeftEmpty = itemView.findViewById(R.id.viewTimeLeftEmpty);
            tvTimeLeft = (TextView) itemView.findViewById(R.id.tvTimeLeft);
            tvSalary = (TextView) itemView.findViewById(R.id.tvSalary);
        }
    }

    /**
     * Holder for the newer lineup-style row. It declares its own tvPlayerName, tvSalary,
     * tvPlayerTeam and ivPlayerImg, which hide the base fields of the same names. OnBindNewView
     * works through these subclass fields.
     */
    public static class LineupViewHolder extends ViewHolder {
        TextView tvPlayerName;
        LinearLayout llParent;
        TextView tvPlayerSlot;
        TextView tvSalary;
        TextView tvScored;
        TextView tvScoredStatus;
        TextView tvScoredTop;
        TextView tvGameContenders;
        TextView tvGameTimeDetail;
        TextView tvSortValue;

        ImageView ivPlayerImg;
        ImageView ivTeamImg;
        View vTeamBackground;

        LinearLayout llHeadshot;
        TextView tvProjected;
        LinearLayout llProj;

        LinearLayout llEmpty;
        LinearLayout llPlayerName;
        TextView tvSwitchPeriod;

        LinearLayout llScore;
        LinearLayout llPregame;
        LinearLayout llSubscribe;

        /**
         * Position of the last bind, written by OnBindNewView.
         */
        int rowIndex;

        public LineupViewHolder(View itemView) {
            super(itemView);

            llParent = (LinearLayout) itemView.findViewById(R.id.llParent);

            tvPlayerName = (TextView) itemView.findViewById(R.id.tvPlayerName);

            tvPlayerSlot = (TextView) itemView.findViewById(R.id.tvSlot);

            tvSalary = (TextView) itemView.findViewById(R.id.tvSalary);
            tvScored = (TextView) itemView.findViewById(R.id.tvScored);
            llScore = itemView.findViewById(R.id.llScore);
            llPregame = itemView.findViewById(R.id.llPregame);
            llSubscribe = itemView.findViewById(R.id.llSubscribe);
            tvGameContenders = itemView.findViewById(R.id.tvGameContenders);
            tvGameTimeDetail = itemView.findViewById(R.id.tvGameTimeDetail);
            tvSortValue = itemView.findViewById(R.id.tvSortValue);

            tvScoredStatus = (TextView) itemView.findViewById(R.id.tvScoredStatus);
            tvScoredTop = (TextView) itemView.findViewById(R.id.tvScoredTop);

            ivPlayerImg = (ImageView) itemView.findViewById(R.id.ivPlayerImg);
            ivTeamImg = itemView.findViewById(R.id.ivTeamImg);
            llHeadshot = (LinearLayout) itemView.findViewById(R.id.llHeadshot);

            tvProjected = (TextView) itemView.findViewById(R.id.tvProjected);
            llProj = itemView.findViewById(R.id.llProj);

            llEmpty = itemView.findViewById(R.id.llEmpty);
            llPlayerName = (LinearLayout) itemView.findViewById(R.id.llPlayerName);
            tvSwitchPeriod = (TextView) itemView.findViewById(R.id.tvSwitchPeriod);
            tvPlayerTeam = (TextView) itemView.findViewById(R.id.tvPlayerTeam);
            tvPlayerTeamDot = (TextView) itemView.findViewById(R.id.tvPlayerTeamDot);
            vTeamBackground = itemView.findViewById(R.id.vTeamBackground);
            tvEmoji = (TextView) itemView.findViewById(R.id.tvEmoji);

            tvPlayerSecondLine = (TextView) itemView.findViewById(R.id.tvPlayerSecondLine);

            ivStarter = (ImageView) itemView.findViewById(R.id.ivStarter);
            ivNews = (ImageView) itemView.findViewById(R.id.ivNews);
        }

        TextView tvPlayerTeam;
        TextView tvPlayerTeamDot;

        TextView tvEmoji;

        TextView tvPlayerSecondLine;

        ImageView ivStarter;

        ImageView ivNews;
    }

    /**
     * Per-player display state kept across updates: the latest SalaryInfo, the score change to
     * show, the score that change is measured from, and the epoch millis until which the change
     * stays visible (0 when no window is open).
     */
    public class SalaryChangeInfo {
        public SalaryInfo mSalaryInfo;
        public double mPointScoreDiff;
        public double mLastPointsScored;

        public long mTimeShown;
    }

    /**
     * Linear search by salary id, so a full update costs one scan per incoming player. It returns
     * null for a player not seen before.
     */
    private SalaryChangeInfo findInfo(SalaryInfo si){
        int id = si.getSalaryId();

        for (SalaryChangeInfo sci : mList) {
            if (id == sci.mSalaryInfo.getSalaryId())
                return sci;
        }

        return null;
    }

    /**
     * Rebuilds the rows from list in its given order and keeps each known player's change state. A
     * new player shows its whole score as the change for 5 seconds. Later, once that window has
     * passed, the change is reset to 0, and a new change opens a 15-second window. Example: the
     * baseline is 10 and the window is open while the score goes to 12 and then 14. Nothing is
     * recomputed until the window ends; the first update after that shows +4 (14 − 10) for 15
     * seconds and moves the baseline to 14. Expects a non-null list.
     */
    public void updateScoringList(List<SalaryInfo> list) {
        List<SalaryChangeInfo> tempList = new ArrayList<SalaryChangeInfo>();

        boolean change = false;
        Date d = new Date();

        // A different row count alone is enough to mark a change, which covers players that were
        // removed.
        if (list != null && mList != null && list.size() != mList.size()) {
            change = true;
        }

        // Starts from 0 and a large value so that the first score replaces both bounds.
        double maxProjected = 0;
        double minProjected = 1000000000;

        for (SalaryInfo si : list) {
            double projected = si.getScored();

            SalaryChangeInfo sci = findInfo(si);

            if (sci == null) {
                sci = new SalaryChangeInfo();

                sci.mSalaryInfo = si;
                // The baseline for a first-seen player is its full current score, so its first
                // change badge equals that score.
                sci.mPointScoreDiff = si.getScored();

                sci.mLastPointsScored = sci.mPointScoreDiff;

                sci.mTimeShown = d.getTime() + 5000;

                change = true;
            } else {
                // Compares by reference, so a fresh SalaryInfo object with the same id still
                // counts as a change and is stored for binding.
                if (sci.mSalaryInfo != si) {
                    sci.mSalaryInfo = si;
                    change = true;
                }

                // Closes an expired window. The change drops to 0 so the badge hides, and the
                // block below may open a new window in the same call.
                if (sci.mTimeShown > 0) {
                    if (d.getTime() > sci.mTimeShown) {
                        sci.mTimeShown = 0;
                        sci.mPointScoreDiff = 0;
                        change = true;
                    }
                }

                // Changes are only measured while no window is open. Score movement during a
                // window builds up against the old baseline.
                if (sci.mTimeShown == 0) {
                    double pointDiff = projected - sci.mLastPointsScored;

                    // With the window just closed the stored change is 0, so any pointDiff other
                    // than 0 opens a new 15-second window.
                    if (sci.mPointScoreDiff != pointDiff) {
                        sci.mPointScoreDiff = pointDiff;
                        sci.mTimeShown = d.getTime() + 15000;
                        change = true;
                    }

                    if (sci.mLastPointsScored != projected) {
                        sci.mLastPointsScored = projected;
                        change = true;
                    }
                }
            }

            tempList.add(sci);

            maxProjected = Math.max(maxProjected, projected);
            minProjected = Math.min(minProjected, projected);
        }

        mMaxProjected = maxProjected;
        mMinProjected = minProjected;

        // Clears and refills the same list object rather than replacing it, because getItemCount
        // and onBindViewHolder lock on that object.
        mList.clear();
        mList.addAll(tempList);

        // The new layout is redrawn on every update. The old layout is redrawn only when a score,
        // a display window, a player's data object or the row count changed.
        if (change || !useOldAdapter)
            notifyDataSetChanged();
    }

    /**
     * Every row has the same type, fixed by the constructor flag, so the holder made in
     * onCreateViewHolder always matches the layout the bind expects.
     */
    @Override
    public int getItemViewType(int position) {
        if (useOldAdapter) {
            return OLD_VIEW;
        } else {
            return NEW_VIEW;
        }
    }

    @Override
    public int getItemCount() {
        synchronized (mList) {
            return mList.size();
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Any binding error is passed to UtilityHelper.report, so one bad row does not stop the
        // list from drawing.
        try {
            int c = 0;

            SalaryChangeInfo si;

            // Item and size are read together so the position bands below use the count that
            // matches the item.
            synchronized (mList) {
                si = mList.get(position);

                c = mList.size();
            }

            holder.mItem = si;

            if (!useOldAdapter) {
                // The cast holds because the NEW_VIEW type always gets a LineupViewHolder from
                // OnCreateNewView.
                OnBindNewView((LineupViewHolder) holder, position);
            } else {

                double projectedRange = si.mSalaryInfo.getScored();

                double projectedActual = projectedRange;

                // Bar share relative to the top score. Example: with a top score of 40, a player
                // on 30 gets weight 75 for the filled part and 25 for the empty part.
                double perc = (projectedRange / mMaxProjected) * 100;

                holder.viewScoreFull.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) perc));
                holder.viewScoreEmpty.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) (100 - perc)));

                // Colors the bar by rank band. With 10 rows, positions 0–2 use the top color, 3–6
                // the middle color and 7–9 the bottom color. This assumes rows are already sorted
                // by score.
                if (position <= (0.2 * c)) {
                    holder.viewScoreFull.setBackgroundResource(R.color.fscLineStar_LiveScoreTop);
                } else if (position <= (0.6 * c)) {
                    holder.viewScoreFull.setBackgroundResource(R.color.fscLineStar_LiveScoreMid);
                } else {
                    holder.viewScoreFull.setBackgroundResource(R.color.fscLineStar_LiveScoreBot);
                }

                holder.tvPlayerName.setText(si.mSalaryInfo.getName());
                holder.tvPlayerTeam.setText(si.mSalaryInfo.getTeamAbbreviation());
                holder.tvPlayerPos.setText(si.mSalaryInfo.getPosition());
                String gs = "";

                GameInfo gameInfo = si.mSalaryInfo.getGameInfo();

                // Players without game info are treated as status None and get no status text.
                ScoreEnteredStatus status = ScoreEnteredStatus.None;

                if (gameInfo != null)
                    status = gameInfo.getScoreStatus();

                switch (status) {
                    case None:
                        break;
                    case Postponed:
                        gs = "Ppd";

                        break;
                    case Final:
                        gs = "Final";
                        break;
                    case Delayed:
                        gs = "Delay";
                        break;
                    case InProgress:
                        gs = "Active";
                        break;
                }

                int percentLeft = 0;

                // Time remaining and the position/team labels are shown only for sports whose
                // description has teams. For other sports these labels are hidden.
                if (mSportPeriod.getSportDescription().getHasTeams()) {
                    if (status == ScoreEnteredStatus.InProgress) {
                        // gameInfo is not null here, because an InProgress status can only come
                        // from a non-null gameInfo.
                        int secondsLeft = gameInfo.getTimeRemaining();
                        int secondsTotal = mSportPeriod.getSecondsForGame();

                        if (mSportPeriod.getSport() == SportType.Baseball) {
                            // Splits the remaining count into a whole part and a remainder of 3.
                            // Example: 20 gives "6.2 PIR".
                            int whole = secondsLeft / 3;
                            int part = secondsLeft % 3;

                            gs = String.format("%d.%d PIR", whole, part);
                        } else {
                            // Converts seconds to minutes with one decimal. Example: 450 seconds
                            // gives "7.5 PMR".
                            double totalMins = secondsLeft / 60.0;

                            gs = String.format("%.1f PMR", totalMins);
                        }

                        // Share of game time left. It stays 0 when the game is not in progress,
                        // which leaves the time bar empty.
                        percentLeft = (int) (((double) secondsLeft / (double) secondsTotal) * 100.0);
                    }

                    holder.tvPlayerPos.setVisibility(View.VISIBLE);
                    holder.tvPlayerTeam.setVisibility(View.VISIBLE);
                } else {
                    holder.tvPlayerPos.setVisibility(View.GONE);
                    holder.tvPlayerTeam.setVisibility(View.GONE);
                }

                holder.tvTimeLeft.setText(gs);

                holder.tvScore.setText(String.format("%.2f", projectedActual));
                holder.viewTimeLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percentLeft));
                holder.viewTimeLeftEmpty.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100 - percentLeft));

                // Salaries of 1000 or more are shown in thousands. Example: 8500 gives "$8.5k",
                // while 900 gives "$900".
                if (si.mSalaryInfo.getSalary() >= 1000) {
                    float rem = si.mSalaryInfo.getSalary() / 1000.0f;

                    holder.tvSalary.setText(String.format("$%.1fk", rem));
                } else {
                    holder.tvSalary.setText(String.format("$%d", (int) si.mSalaryInfo.getSalary()));
                }

                // Shows the change badge only while updateScoringList keeps a non-zero change.
                // Positive values get a plus sign, e.g. "+2.50"; negative values carry their own
                // minus, e.g. "-1.25".
                if (si.mPointScoreDiff != 0) {
                    holder.tvScoreChange.setText(String.format("%s%.2f", (si.mPointScoreDiff >= 0 ? "+" : ""), si.mPointScoreDiff));
                    holder.tvScoreChange.setVisibility(View.VISIBLE);
                } else {
                    holder.tvScoreChange.setVisibility(View.GONE);
                }

                boolean hasHeadshot = false;

                // Only these four sports show a headshot; every other sport hides the image view.
                switch (mSportPeriod.getSport()) {
                    case Baseball:
                    case Hockey:
                    case Basketball:
                    case Football:
                        hasHeadshot = true;
                        break;
                }

                if (hasHeadshot) {
                    ViewHelper.populatePlayerImage(si.mSalaryInfo, holder.ivPlayerImg, null);
                    holder.ivPlayerImg.setVisibility(View.VISIBLE);
                } else {
                    holder.ivPlayerImg.setVisibility(View.GONE);
                }

                // Alternates the row background by the parity of the position.
                holder.itemView.setBackgroundResource(position % 2 == 0 ? R.color.fscLineStar_gray12 : R.color.fscLineStar_black);
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == OLD_VIEW) {
            return OnCreateOldView(parent);
        } else {
            return OnCreateNewView(parent);
        }
    }

    /**
     * Inflates the bar-style row. The holder is stored as the view's tag so the shared click
     * handler can find the row's item.
     */
    public ViewHolder OnCreateOldView(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_livescoring, parent, false);
        ViewHolder vh = new ViewHolder(v);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag read here is set just below. That happens before the view is returned,
                // so it is in place before any click can arrive.
                ViewHolder holder = (ViewHolder) view.getTag();

                LineStarDialogHelper.showPlayerPopupDialog(mContext, holder.mItem.mSalaryInfo);
            }
        });

        if (v != null)
            v.setTag(vh);

        return vh;
    }

    /**
     * Fills the lineup-style row. It builds a matchup line with the score, sets a status text from
     * the game state, then picks one of three panels: subscribe when the player is locked, pregame
     * when there is no status and no score, and the score panel otherwise. Last it sets a pace
     * marker and the final visibilities.
     */
    public void OnBindNewView(final LineupViewHolder holder, int position) {
        // The text color used for the score number. It changes to the color1 resource once the
        // game is final.
        int gray = R.color.fscLineStar_lightgreen;

        // The text color used for the status line. It changes to the light green resource while
        // the game is live.
        int green = UtilityHelper.getColor1ResourceId(mContext);

        SalaryChangeInfo item = holder.mItem;
        holder.rowIndex = position;

        holder.tvScoredTop.setText("TOTAL FPTS");
        holder.tvPlayerTeamDot.setText("");

        try {
            SalaryInfo salaryInfo = item.mSalaryInfo;
            Resources res = mContext.getResources();

            ViewHelper.populatePlayerImage(salaryInfo, holder.ivPlayerImg, null);

            ViewHelper.populateTeamImage(mSportPeriod, salaryInfo != null ? salaryInfo.getPlayerTeamId() : 0, holder.ivTeamImg, holder.vTeamBackground);

            holder.tvPlayerName.setText(salaryInfo != null ? salaryInfo.getName() : "");

            GameInfo gameInfo = salaryInfo != null ? salaryInfo.getGameInfo() : null;

            // A home team id equal to the opposing id selects the " @ " separator and swaps which
            // side's points follow each abbreviation.
            boolean isNeutralSite = (salaryInfo != null && salaryInfo.getHomeTeamId() == salaryInfo.getOpposingTeamId());
            SpannableStringBuilder contentsSB = new SpannableStringBuilder();
            String opposingTeam = isNeutralSite ? " @ " : " vs ";

            holder.tvPlayerSlot.setText(salaryInfo != null ? salaryInfo.getPosition() : " - ");

            int resPos = SharedSportHelper.getPositionColorResourceId(mContext, salaryInfo != null ? salaryInfo.getPosition() : "");

            holder.tvPlayerSlot.getBackground().setColorFilter(ContextCompat.getColor(mContext, resPos), PorterDuff.Mode.SRC_IN);

            // The salary text starts the second line that is set on tvPlayerSecondLine at the end.
            String value = "";
            value += String.format("$%d", (salaryInfo != null ? salaryInfo.getSalary() : 0));

            String homeScore = "";
            String awayScore = "";

            ScoreEnteredStatus status = gameInfo != null ? gameInfo.getScoreStatus() : ScoreEnteredStatus.None;

            // Scores are appended only when the game has JSON data and is in progress or final.
            // Otherwise the matchup shows abbreviations alone.
            if (gameInfo != null && gameInfo.getGameJson() != null && (status == ScoreEnteredStatus.InProgress || status == ScoreEnteredStatus.Final)) {
                GameInfoJson json = gameInfo.getGameJson();

                if (isNeutralSite) {
                    homeScore = " " + json.getAwayTeamPoints();
                    awayScore = " " + json.getHomeTeamPoints();
                } else {
                    homeScore = " " + json.getHomeTeamPoints();
                    awayScore = " " + json.getAwayTeamPoints();
                }
            }

            // Each status except None writes a non-empty status text. The panel choice below uses
            // that to tell games that have started from games that have not.
            switch (status) {
                case Delayed:
                    holder.tvPlayerTeamDot.setText(" \ud83d\udfe1 ");
                    holder.tvScoredStatus.setText("Delay");
                    break;
                case InProgress:
                    holder.tvPlayerTeamDot.setText(" \ud83d\udfe2 ");
                    holder.tvScoredStatus.setText("Live");

                    // Uses the same count formats as the older layout: thirds for baseball,
                    // one-decimal minutes for other sports.
                    int secondsLeft = gameInfo.getTimeRemaining();

                    if (mSportPeriod != null && mSportPeriod.getSport() == SportType.Baseball) {
                        int whole = secondsLeft / 3;
                        int part = secondsLeft % 3;

                        holder.tvScoredStatus.setText("Live: " + String.format("%d.%d PIR", whole, part));
                    } else {
                        double totalMins = secondsLeft / 60.0;

                        holder.tvScoredStatus.setText("Live: " + String.format("%.1f PMR", totalMins));
                    }

                    green = R.color.fscLineStar_lightgreen;
                    break;
                case Final:
                    gray = UtilityHelper.getColor1ResourceId(mContext);

                    holder.tvScoredStatus.setText("Final");
                    break;
                case Postponed:
                    holder.tvScoredStatus.setText("Postponed");
                    break;
                default:
                    holder.tvScoredStatus.setText("");
                    break;
            }

            // Without an opposing team only the player's own abbreviation is shown, with no scores
            // or separator.
            if (salaryInfo.getOpposingTeamAbbreviation() != null && salaryInfo.getOpposingTeamAbbreviation().length() > 0) {
                contentsSB.append(salaryInfo.getTeamAbbreviation() + homeScore + opposingTeam + salaryInfo.getOpposingTeamAbbreviation() + awayScore);
            } else {
                contentsSB.append(salaryInfo.getTeamAbbreviation());
            }

            holder.tvPlayerTeam.setText(contentsSB);

            String salaryText2 = "";
            salaryText2 += value;
            salaryText2 += (value.length() > 0 ? " " : "");

            salaryText2 += contentsSB;

            if (!salaryInfo.getLocked()) {
            } else {
            }
            holder.llProj.setVisibility(View.GONE);

            // Locked players show only the subscribe panel, and their projection text is cleared
            // below.
            if (salaryInfo.getLocked()) {
                holder.llScore.setVisibility(View.GONE);
                holder.llPregame.setVisibility(View.GONE);
                holder.llSubscribe.setVisibility(View.VISIBLE);
            } else {
                // The pregame panel needs both an empty status (no game state) and no points
                // scored yet. A postponed or delayed game, or any score above 0, selects the score
                // panel instead.
                if (holder.tvScoredStatus.getText().length() == 0 && salaryInfo.getScored() <= 0) {
                    holder.tvScored.setText("");

                    holder.llScore.setVisibility(View.GONE);
                    holder.llPregame.setVisibility(View.VISIBLE);
                    holder.llSubscribe.setVisibility(View.GONE);

                    holder.tvGameTimeDetail.setText(salaryInfo.getGameTime());
                    holder.tvGameContenders.setText(contentsSB);

                    holder.tvSortValue.setVisibility(View.GONE);

                    if (currentSorting == LiveScoringSortEnum.Value) {
                        holder.tvSortValue.setText(String.format("x%.2f", salaryInfo.getLiveValue()));
                    } else if (currentSorting == LiveScoringSortEnum.LiveScore) {
                        holder.tvSortValue.setText(String.format("Value: x%.2f", salaryInfo.getLiveValue()));
                    } else if (currentSorting == LiveScoringSortEnum.DoubleOwned) {
                        holder.tvSortValue.setText(String.format("%.1f", salaryInfo.getDoublePercent()) + "%");
                    } else if (currentSorting == LiveScoringSortEnum.TourneyOwned) {
                        holder.tvSortValue.setText(String.format("%.1f", salaryInfo.getTourneyPercent()) + "%");
                    } else {
                        holder.tvSortValue.setVisibility(View.GONE);
                    }
                } else {
                    holder.llScore.setVisibility(View.VISIBLE);
                    holder.llPregame.setVisibility(View.GONE);
                    holder.llSubscribe.setVisibility(View.GONE);

                    holder.tvScored.setText(String.format("%.2f", salaryInfo.getScored()));

                    // Fills three text slots based on the sort mode. Value puts the value
                    // multiplier large, moves the status to the top and the points to the bottom.
                    // LiveScore keeps the points large, moves the status to the top and puts the
                    // value at the bottom. The two ownership modes put the percentage large, the
                    // points on top and the value at the bottom. The percentages come from the
                    // fields that sortBy writes.
                    if (currentSorting == LiveScoringSortEnum.Value) {
                        holder.tvScoredTop.setText(holder.tvScoredStatus.getText());
                        holder.tvScored.setText(String.format("x%.2f", salaryInfo.getLiveValue()));
                        holder.tvScoredStatus.setText(String.format("%.2f", salaryInfo.getScored()) + " FPTS");
                    } else if (currentSorting == LiveScoringSortEnum.LiveScore) {
                        holder.tvScoredTop.setText(holder.tvScoredStatus.getText());
                        holder.tvScoredStatus.setText(String.format("Value: x%.2f", salaryInfo.getLiveValue()));
                    } else if (currentSorting == LiveScoringSortEnum.DoubleOwned) {
                        holder.tvScoredTop.setText(String.format("%.2f", salaryInfo.getScored()) + " FPTS");
                        holder.tvScoredStatus.setText(String.format("Value: x%.2f", salaryInfo.getLiveValue()));
                        holder.tvScored.setText(String.format("%.1f", salaryInfo.getDoublePercent()) + "%");
                    } else if (currentSorting == LiveScoringSortEnum.TourneyOwned) {
                        holder.tvScoredTop.setText(String.format("%.2f", salaryInfo.getScored()) + " FPTS");
                        holder.tvScoredStatus.setText(String.format("Value: x%.2f", salaryInfo.getLiveValue()));
                        holder.tvScored.setText(String.format("%.1f", salaryInfo.getTourneyPercent()) + "%");
                    }
                }
            }

            holder.tvProjected.setText(salaryInfo.getLocked() ? "" : String.format("Proj: %.2f", salaryInfo.getProjected()));

            // Sets the status text color using the resource chosen in the status switch.
            holder.tvScoredStatus.setTextColor(res.getColor(green));

            int secondsLeft = 0;

            if (gameInfo != null) {
                secondsLeft = gameInfo.getTimeRemaining();
            }

            int secondsTotal = 0;

            if (mSportPeriod != null) {
                secondsTotal = mSportPeriod.getSecondsForGame();
            }

            // 1 = on pace well above projection, 2 = well below
            int showEmoji = 0;

            // Pace check for players with at least 7 points. The projection is spread evenly over
            // the game's seconds and added for the time left. Example: projection 20 over 2880
            // seconds with 1440 left adds 10. A score of 16 reaches 26, at least 25 (125%), giving
            // 1. A score of 7 reaches 17, between 15 and 25, giving no marker.
            if (salaryInfo.getScored() >= 7) {
                double perSecond = (secondsTotal != 0 ? (salaryInfo.getProjected() / secondsTotal) : 0);
                double total = secondsLeft * perSecond;

                if ((salaryInfo.getScored() + total) >= (salaryInfo.getProjected() * 1.25)) {
                    showEmoji = 1;
                } else if ((salaryInfo.getScored() + total) <= (salaryInfo.getProjected() * .75)) {
                    showEmoji = 2;
                }
            }

            // Marker 1 and marker 2 each set their own symbol on tvEmoji. Without a marker the
            // view is hidden.
            if (showEmoji != 0) {
                switch (showEmoji) {
                    case 1:
                        holder.tvEmoji.setVisibility(View.VISIBLE);
                        holder.tvEmoji.setText("\ud83d\udd25");
                        mContext.getResources().getColor(R.color.fscLineStar_orange);
                        break;
                    case 2:
                        holder.tvEmoji.setVisibility(View.VISIBLE);
                        holder.tvEmoji.setText("\u2744\ufe0f");
                        mContext.getResources().getColor(R.color.fscLineStar_blue);
                        break;
                }
            } else {
                holder.tvEmoji.setVisibility(View.GONE);
                mContext.getResources().getColor(R.color.fscLineStar_black);
            }

            // This block fixes the final visibility of every toggled view on each bind, so a
            // recycled row keeps nothing from its previous player.
            holder.tvSwitchPeriod.setVisibility(View.GONE);

            holder.llEmpty.setVisibility(View.GONE);
            holder.tvPlayerSlot.setVisibility(View.VISIBLE);

            holder.tvSalary.setVisibility(View.GONE);
            holder.tvScored.setVisibility(View.VISIBLE);
            holder.tvScoredStatus.setVisibility(View.VISIBLE);
            holder.ivPlayerImg.setVisibility(View.VISIBLE);
            holder.tvProjected.setVisibility(View.GONE);

            // The score number takes the color chosen in the status switch: color1 for final
            // games, light green otherwise.
            holder.tvScored.setTextColor(mContext.getResources().getColor(gray));

            holder.tvPlayerTeam.setVisibility(View.GONE);

            holder.ivStarter.setVisibility(salaryInfo.isStarter() ? View.VISIBLE : View.GONE);

            holder.ivNews.setVisibility(salaryInfo.getHasRecentNews() ? View.VISIBLE : View.GONE);

            holder.tvPlayerSecondLine.setText(salaryText2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // rowIndex is written again after the try block, so it is set even when binding fails
        // partway.
        holder.rowIndex = position;
    }

    /**
     * Inflates the lineup-style row and stores the holder as the tag. The click handler reads it
     * back to open the player dialog for the bound item.
     */
    public LineupViewHolder OnCreateNewView(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_perfectlineupitem_new, parent, false);
        LineupViewHolder vh = new LineupViewHolder(v);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder holder = (ViewHolder) view.getTag();

                LineStarDialogHelper.showPlayerPopupDialog(mContext, holder.mItem.mSalaryInfo);
            }
        });

        if (v != null)
            v.setTag(vh);

        return vh;
    }

    /**
     * Sorts salaryInfoList in place, in descending order. The primary key is tournament or
     * double-up ownership when that mode is chosen, then points scored, then projection. Other
     * modes compare only points and projection. A missing report, container or player entry counts
     * as 0 ownership.
     */
    public static void sortBy(LiveScoringSortEnum sortEnum, List<SalaryInfo> salaryInfoList, SportPeriod sportPeriod, SlateJson slateJson) {
        OwnershipPeriodReportJson report = sportPeriod.getOwnershipReport();

        Collections.sort(salaryInfoList, new Comparator<SalaryInfo>() {
            @Override
            public int compare(SalaryInfo salaryInfo, SalaryInfo t1) {
                double one = 0;
                double two = 0;
                // Each comparison first resets both percentages and then writes the one that
                // applies, so after sorting each compared item holds the figure for the chosen
                // mode and 0 for the other. OnBindNewView shows these fields.
                salaryInfo.setTourneyPercent(0);
                t1.setTourneyPercent(0);

                salaryInfo.setDoublePercent(0);
                t1.setDoublePercent(0);

                if (sortEnum == LiveScoringSortEnum.TourneyOwned) {
                    OwnershipResultContainerJson tournamentJson = report != null ? report.getTournament(slateJson) : null;

                    OwnershipReportJson r1 = tournamentJson != null ? tournamentJson.findPlayer(salaryInfo) : null;
                    double doubOwn1 = r1 != null ? r1.Owned : 0;
                    OwnershipReportJson r2 = tournamentJson != null ? tournamentJson.findPlayer(t1) : null;
                    double doubOwn2 = r2 != null ? r2.Owned : 0;

                    salaryInfo.setTourneyPercent(doubOwn1);
                    t1.setTourneyPercent(doubOwn2);

                    one = doubOwn1;
                    two = doubOwn2;
                } else if (sortEnum == LiveScoringSortEnum.DoubleOwned) {
                    OwnershipResultContainerJson doubleUpJson = report != null ? report.getDoubleUp(slateJson) : null;

                    OwnershipReportJson r1 = doubleUpJson != null ? doubleUpJson.findPlayer(salaryInfo) : null;
                    double doubOwn1 = r1 != null ? r1.Owned : 0;
                    OwnershipReportJson r2 = doubleUpJson != null ? doubleUpJson.findPlayer(t1) : null;
                    double doubOwn2 = r2 != null ? r2.Owned : 0;

                    salaryInfo.setDoublePercent(doubOwn1);
                    t1.setDoublePercent(doubOwn2);

                    one = doubOwn1;
                    two = doubOwn2;
                }

                // Returns −1 when the first item has the larger key, which puts larger values
                // first.
                if (one > two) {
                    return -1;
                } else if (one < two) {
                    return 1;
                }

                double l1 = salaryInfo.getScored();
                double l2 = t1.getScored();

                if (l1 > l2) {
                    return -1;
                } else if (l1 < l2) {
                    return 1;
                }

                if (l1 > l2) {
                    return -1;
                } else if (l1 < l2) {
                    return 1;
                }

                double i1 = salaryInfo.getProjected();
                double i2 = t1.getProjected();

                if (i1 > i2) {
                    return -1;
                } else if (i1 < i2) {
                    return 1;
                }

                return 0;
            }
        });
    }

    /**
     * Descending by live value, then by points scored, then by projection. It returns 0 only when
     * all three are equal.
     */
    public static class SalaryInfoValueComparator implements Comparator<SalaryInfo> {
        @Override
        public int compare(SalaryInfo salaryInfo1, SalaryInfo salaryInfo2) {
            double l1 = salaryInfo1.getLiveValue();
            double l2 = salaryInfo2.getLiveValue();

            if (l1 > l2) {
                return -1;
            } else if (l1 < l2) {
                return 1;
            }

            l1 = salaryInfo1.getScored();
            l2 = salaryInfo2.getScored();

            if (l1 > l2) {
                return -1;
            } else if (l1 < l2) {
                return 1;
            }

            double i1 = salaryInfo1.getProjected();
            double i2 = salaryInfo2.getProjected();

            if (i1 > i2) {
                return -1;
            } else if (i1 < i2) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Descending by projection, with points scored breaking ties.
     */
    public static class SalaryInfoProjectionComparator implements Comparator<SalaryInfo> {
        @Override
        public int compare(SalaryInfo salaryInfo1, SalaryInfo salaryInfo2) {
            double l1 = salaryInfo1.getProjected();
            double l2 = salaryInfo2.getProjected();

            if (l1 > l2) {
                return -1;
            } else if (l1 < l2) {
                return 1;
            }

            l1 = salaryInfo1.getScored();
            l2 = salaryInfo2.getScored();

            if (l1 > l2) {
                return -1;
            } else if (l1 < l2) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Descending by points scored, with projection breaking ties.
     */
    public static class SalaryInfoScoreComparator implements Comparator<SalaryInfo> {
        @Override
        public int compare(SalaryInfo salaryInfo1, SalaryInfo salaryInfo2) {
            double l1 = salaryInfo1.getScored();
            double l2 = salaryInfo2.getScored();

            if (l1 > l2) {
                return -1;
            } else if (l1 < l2) {
                return 1;
            }

            l1 = salaryInfo1.getProjected();
            l2 = salaryInfo2.getProjected();

            if (l1 > l2) {
                return -1;
            } else if (l1 < l2) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Sort modes, each with a fixed integer. fromInteger maps the integer back to a mode, and the
     * name methods switch on it.
     */
    public enum LiveScoringSortEnum {
        Normal(0),
        Projection(1),
        LiveScore(2),
        Value(3),
        TourneyOwned(4),
        DoubleOwned(5),
        ;

        private int value;

        private LiveScoringSortEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * The four modes offered for selection. Normal and Projection are left out, although
         * fromInteger can still return them.
         */
        public static List<LiveScoringSortEnum> getSortList() {
            return Arrays.asList(new LiveScoringSortEnum[]{LiveScore, Value, TourneyOwned, DoubleOwned});
        }

        /**
         * Short label for each mode. Normal, whose value is 0, falls through to "Default".
         */
        public String getShortName() {
            switch (getValue()) {
                case 1:
                    return "Projected Points";
                case 2:
                    return "FPTS";
                case 3:
                    return "Value";
                case 4:
                    return "% Tourn";
                case 5:
                    return "% Dbl";
            }

            return "Default";
        }

        public String getDesc() {
            switch (getValue()) {
                case 1:
                    return "Projected Points";
                case 2:
                    return "Fantasy Points";
                case 3:
                    return "Value";
                case 4:
                    return "% Owned Tourn";
                case 5:
                    return "% Owned Double";
            }

            return "Default";
        }

        /**
         * Any integer outside 1–5, including 0, returns Normal.
         */
        public static LiveScoringSortEnum fromInteger(int value) {
            switch (value) {
                case 1:
                    return Projection;
                case 2:
                    return LiveScore;
                case 3:
                    return Value;
                case 4:
                    return TourneyOwned;
                case 5:
                    return DoubleOwned;
            }

            return Normal;
        }
    }
}
