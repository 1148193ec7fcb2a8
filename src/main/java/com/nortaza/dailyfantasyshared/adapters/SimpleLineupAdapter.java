/*
 * Shows the lineups of one LineupSet as RecyclerView rows, each row holding its own nested
 * SimpleLineupRowAdapter list of player slots plus summary figures and action controls.
 * setLineupSet sorts the set and triggers a rebind; bindViewHolder then fills each holder from the
 * set, tags its item view with the holder and records it in mHolderList. Listeners are attached
 * once per holder in onCreateViewHolder and find the current holder at event time by walking up
 * from the clicked view to that tag. The refreshQuickSalaryUpdates overloads walk the recorded
 * holders to update figures in place, animating projection and score changes, while onViewRecycled
 * drops holders from the list. Delete, clone, move, optimize and swap edits change the set here or
 * go through the LineupSetsCallback given to setCallback.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.AnimateCounter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Every position maps to one lineup of mLineupSet, either by raw index or, when filtered lineups
 * are hidden, by filtered index; getItemCount and bindViewHolder read the same flag so the count
 * and the lookups agree.
 */
public class SimpleLineupAdapter extends RecyclerView.Adapter<SimpleLineupAdapter.SimpleLineupViewHolder> {

    /**
     * The single view type that getItemViewType returns for every position.
     */
    private static final int LINEUP_ITEM = 0;

    private Activity mActivity;
    /**
     * Holders that are currently bound, added in bindViewHolder and removed in onViewRecycled;
     * every access here is synchronized on the list itself, and the quick-refresh methods walk it
     * to update visible rows without a rebind.
     */
    private List<LineupViewHolder> mHolderList = new ArrayList<>();
    private LineupSet mLineupSet = null;
    private SportPeriod mSportPeriod;
    private LineupSetsAdapter mParent;
    private int mColorLightGreen, mColorRed, mColorGreen, mColorGray6, mColorGray2;
    private LineupSetsAdapter.LineupSetsCallback mCallback = null;
    private boolean mMinimalVersion = false;
    /**
     * When true, positions index the set's filtered lineups instead of all lineups; change it
     * together with a full rebind so the count and the bound rows stay consistent.
     */
    private boolean mHideFilteredLineups = false;

    /**
     * Fixed width in pixels given to each of the five summary text views of every row; computed
     * once in the constructor.
     */
    private int pointWidthPx = 0;
    /**
     * Caches five colors and computes pointWidthPx from the window's visible frame, so the
     * activity's window must exist when the adapter is built.
     */
    public SimpleLineupAdapter(Activity activity, SportPeriod sportPeriod, LineupSetsAdapter parent) {
        super();

        mSportPeriod = sportPeriod;
        mActivity = activity;
        mParent = parent;
        final Resources resources = activity.getResources();
        mColorLightGreen = resources.getColor(R.color.fscLineStar_lightgreen);
        mColorRed = resources.getColor(R.color.fscLineStar_red);
        mColorGreen = resources.getColor(R.color.fscLineStar_green);
        mColorGray6 = resources.getColor(R.color.fscLineStar_gray6);
        mColorGray2 = resources.getColor(R.color.fscLineStar_gray2);
        Rect rectDisplay = new Rect();

        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectDisplay);

        // The visible frame width, less a 36 dp margin, is split into eight equal parts and scaled
        // to 90 percent. For example a 1080 px frame with the margin at 108 px gives (1080 - 108)
        // / 8 = 121 by integer division, then 121 * 0.9 = 108.9, truncated to 108 px.
        final int statusBarHeight = (int) (UtilityHelper.convertDpToPixel(36, activity));
        final int lotsOPoints = 8;
        final float halfPoints = 0.9f;
        pointWidthPx = (int)((rectDisplay.width() - statusBarHeight) / lotsOPoints * halfPoints);

    }

    /**
     * These setters only store the value; none rebinds, so callers must refresh afterwards for the
     * change to show.
     */
    public void setPeriod(SportPeriod sportPeriod) { mSportPeriod = sportPeriod; }
    public void setMinimalVersion(boolean value) { mMinimalVersion = value; }
    public void setHideFilteredLineups(boolean hideFiltered) { mHideFilteredLineups = hideFiltered; }
    public boolean isMinimalVersion() { return mMinimalVersion; }
    /**
     * Redraws the parent lineup-sets adapter and then this one; with no parent nothing is
     * refreshed, not even this adapter.
     */
    public void refreshParent() {
        if (mParent != null) {
            mParent.redrawLineups();
            mParent.notifyDataSetChanged();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds the nested player list of every tracked holder and then every row of this adapter;
     * any exception is reported instead of thrown.
     */
    public void fullRefresh() {
        try {
            if (mHolderList != null) {
                for (LineupViewHolder vh : mHolderList) {
                    vh.mAdapter.notifyDataSetChanged();
                }
            }
            this.notifyDataSetChanged();
        } catch (Exception e) { UtilityHelper.report(e); }
    }

    /**
     * Display mode comes from the parent adapter, falling back to Medium when there is none; the
     * private getLineupDislayMode below falls back to Large instead, and bindViewHolder uses each
     * for a different decision.
     */
    public LineupSetsAdapter.LineupDisplayMode getLineupDisplayMode() {
        if (mParent != null) {
            return mParent.getLineupDisplayMode();
        }
        return LineupSetsAdapter.LineupDisplayMode.Medium;
    }

    /**
     * Common base type so the adapter can hold either kind of holder; it adds nothing to
     * RecyclerView.ViewHolder.
     */
    public static class SimpleLineupViewHolder extends RecyclerView.ViewHolder {
        public SimpleLineupViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Holds the views of one row_simplelineup row plus the lineup currently bound to it, and as an
     * inner class it reaches the adapter's fields. The same holder is rebound to different lineups
     * as rows scroll, so listeners read mLineup at event time rather than capturing it.
     */
    public class LineupViewHolder extends SimpleLineupViewHolder {

        Lineup mLineup = null;
        TextView tvLineupName;
        RecyclerView recyclerLineupRows;
        TextView tvSalary;
        TextView tvProj;
        TextView tvScored;
        LinearLayout llScored;
        LinearLayout llSalary;
        LinearLayout llProj;
        ImageView ivSaveLineup;
        ImageView ivMove;
        LinearLayout llLineupControls;
        LinearLayout llTeamStack;
        LinearLayout llMoveLineup;
        LinearLayout llCloneLineup;
        LinearLayout llSelectionView;
        ImageView ivClone;
        LinearLayout llOptimize;
        ImageView ivDeleteLineup;
        ImageView ivOptimize;
        TextView tvErrorMessage;
        TextView tvOptimizeLabel;
        TextView tvOptimizeLabelDesc;
        TextView tvStackLabel;
        ImageView ivStack;
        TextView tvTotalPOwned;
        TextView tvTotalSpent;
        TextView tvTotalLeft;
        TextView tvPerSlot;
        TextView tvTotalProjected;
        Spinner spinnerOptions;
        /**
         * Nested adapter for this row's player slots, created in onCreateViewHolder and refilled
         * on full binds.
         */
        public SimpleLineupRowAdapter mAdapter = null;

        /**
         * Last projection and score shown, seeded by bindViewHolder and compared in the
         * quick-refresh methods so a count-up runs only when a value actually changed.
         */
        double mLastScored, mLastProj;

        public LineupViewHolder(View v, int pointWidthPx) {
            super(v);
            tvLineupName = v.findViewById(R.id.tvLineupName);
            recyclerLineupRows = v.findViewById(R.id.recyclerLineupRows);
            tvSalary = v.findViewById(R.id.tvSalary);
            tvProj = v.findViewById(R.id.tvProj);
            tvScored = v.findViewById(R.id.tvScored);
            llScored = v.findViewById(R.id.llScored);
            llSalary = v.findViewById(R.id.llSalary);
            llProj = v.findViewById(R.id.llProj);
            ivSaveLineup = v.findViewById(R.id.ivSaveLineup);
            ivMove = v.findViewById(R.id.ivMove);
            llLineupControls = v.findViewById(R.id.llLineupControls);
            llTeamStack = v.findViewById(R.id.llTeamStack);
            llMoveLineup = v.findViewById(R.id.llMoveLineup);
            llCloneLineup = v.findViewById(R.id.llCloneLineup);
            llSelectionView = v.findViewById(R.id.llSelectionView);
            ivClone = v.findViewById(R.id.ivClone);
            llOptimize = v.findViewById(R.id.llOptimize);
            ivDeleteLineup = v.findViewById(R.id.ivDeleteLineup);
            ivOptimize = v.findViewById(R.id.ivOptimize);
            tvErrorMessage = v.findViewById(R.id.tvErrorMessage);
            tvOptimizeLabel = v.findViewById(R.id.tvOptimizeLabel);
            tvOptimizeLabelDesc = v.findViewById(R.id.tvOptimizeLabelDesc);
            tvStackLabel = v.findViewById(R.id.tvStackLabel);
            ivStack = v.findViewById(R.id.ivStack);
            tvTotalPOwned = v.findViewById(R.id.tvTotalPOwned);
            tvTotalSpent = v.findViewById(R.id.tvTotalSpent);
            tvTotalLeft = v.findViewById(R.id.tvTotalLeft);
            tvPerSlot = v.findViewById(R.id.tvPerSlot);
            tvTotalProjected = v.findViewById(R.id.tvTotalProjected);
            spinnerOptions = v.findViewById(R.id.spinnerOptions);

            // Each summary text view gets the same fixed width so the columns line up across rows.
            // The casts require these views to have LinearLayout parameters in the layout;
            // otherwise a ClassCastException ends construction and onCreateViewHolder reports it
            // and returns null.
            LinearLayout.LayoutParams paramsTSpent = (LinearLayout.LayoutParams)tvTotalSpent.getLayoutParams();
            paramsTSpent.width = pointWidthPx;
            tvTotalSpent.setLayoutParams(paramsTSpent);

            LinearLayout.LayoutParams paramsTLeft = (LinearLayout.LayoutParams)tvTotalLeft.getLayoutParams();
            paramsTLeft.width = pointWidthPx;
            tvTotalLeft.setLayoutParams(paramsTLeft);

            LinearLayout.LayoutParams paramsTPOwned = (LinearLayout.LayoutParams)tvPerSlot.getLayoutParams();
            paramsTPOwned.width = pointWidthPx;
            tvPerSlot.setLayoutParams(paramsTPOwned);

            LinearLayout.LayoutParams paramsTOwned = (LinearLayout.LayoutParams)tvTotalProjected.getLayoutParams();
            paramsTOwned.width = pointWidthPx;
            tvTotalProjected.setLayoutParams(paramsTOwned);

            LinearLayout.LayoutParams paramsTOwnedSp = (LinearLayout.LayoutParams)tvTotalPOwned.getLayoutParams();
            paramsTOwnedSp.width = pointWidthPx;
            tvTotalPOwned.setLayoutParams(paramsTOwnedSp);
        }
    }

    /**
     * Handled only by the early return in bindViewHolder; onCreateViewHolder creates a
     * LineupViewHolder for every view type.
     */
    public static class CreateLineupViewHolder extends SimpleLineupViewHolder {
        public CreateLineupViewHolder(View v) {
            super(v);
        }
    }

    public LineupSet getLineupSet() {
        return mLineupSet;
    }

    public void setCallback(LineupSetsAdapter.LineupSetsCallback callback){
        mCallback = callback;
    }

    /**
     * Returns true only when a different set object is passed, since identity is compared, not
     * contents. A non-null set is sorted in place by the saved sort preference, and when filtered
     * lineups are hidden the player database is asked to refresh with the set's lineups before
     * rows rebind. Every call rebinds all rows, even when the same set is passed again.
     */
    public boolean setLineupSet(LineupSet set) {

        boolean changed = false;
        if(set != mLineupSet)
            changed = true;

        mLineupSet = set;
        if (mLineupSet != null) {
            PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.PlayerSortMode.fromInteger(PrefSingleton.getInstance().getLineupSetSortSetting());
            mLineupSet.SortLineups(sortMode);
            if (mHideFilteredLineups) {
                PlayerDatabase.getInstance().refreshLineupsAdapter(mLineupSet.getLineups());
            }
        }

        this.notifyDataSetChanged();

        return changed;
    }

    /**
     * Walks from the given view up through its parents until one carries a LineupViewHolder tag,
     * which bindViewHolder puts on each item view. Returns null when v is null or the walk reaches
     * a parent that is not a View, such as the view root, without a match.
     */
    private LineupViewHolder getViewHolder(View v) {
        while (v != null) {
            Object viewTag = v.getTag();
            if (viewTag != null && viewTag instanceof LineupViewHolder)
                return (LineupViewHolder)viewTag;

            ViewParent parent = v.getParent();
            if (parent instanceof View)
                v = (View)parent;
            else
                v = null;
        }

        return null;
    }

    /**
     * Refreshes every listed holder in place without rebinding: the nested player list refreshes
     * first, then projection and score count up when they differ from the last shown values, and
     * the three summary figures are rewritten. Holders with no lineup are skipped. The caller's
     * list is locked for the whole walk, so passing mHolderList excludes concurrent binding and
     * recycling.
     */
    public void refreshQuickSalaryUpdates(List<LineupViewHolder> holderList) {
        try {

            synchronized (holderList) {
                for (LineupViewHolder vh : holderList) {
                    Lineup lineup = vh.mLineup;

                    if (lineup == null) continue;

                    vh.mAdapter.refreshQuickSalaryUpdates();

                    double projected = lineup.getProjection();
                    // Exact double comparison, so any change updates mLastProj, though
                    // animateUpdate may still skip the animation when the rounded values match.
                    if (projected != vh.mLastProj) {
                        vh.mLastProj = projected;
                        animateUpdate(vh.tvProj, projected);
                    }
                    double scored = lineup.getScored();
                    if (scored != vh.mLastScored) {
                        vh.mLastScored = scored;
                        animateUpdate(vh.tvScored, scored);
                    }

                    double totalPercentageOwned = lineup.getTotalPercentOwned();
                    double totalScored = lineup.getScored();

                    vh.tvTotalLeft.setText(String.format("%.2f", projected));
                    // A zero or negative total percent owned shows a dash, e.g. 0.0 becomes "-"
                    // while 12.345 becomes "12.3%".
                    if (totalPercentageOwned > 0) {
                        vh.tvPerSlot.setText(String.format("%.1f%%", totalPercentageOwned));
                    }
                    else
                        vh.tvPerSlot.setText(String.format("-"));

                    // Scores at or below zero also show a dash; 87.456 shows as "87.46".
                    if (totalScored > 0) {
                        vh.tvTotalProjected.setText(String.format("%.2f", totalScored));
                    }
                    else
                        vh.tvTotalProjected.setText(String.format("-"));

                    vh.mAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Same in-place refresh as the list overload, but limited to tracked lineups that contain the
     * given player, with debug logging of each one. A null salaryInfo throws at the first log call
     * and is only reported.
     */
    public void refreshQuickSalaryUpdates(SalaryInfo salaryInfo) {
        try {
            Log.d("Lineup Refresh", String.format("Refreshed %s", salaryInfo.getName()));

            synchronized (mHolderList) {
                for (LineupViewHolder vh : mHolderList) {
                    Lineup lineup = vh.mLineup;

                    if (lineup == null) continue;

                    // Lineups without this player keep their figures and are not touched.
                    if (!lineup.doesContain(salaryInfo)) continue;

                    vh.mAdapter.refreshQuickSalaryUpdates();

                    Log.d("Lineup Refresh", String.format("Lineup %s, Refreshed %s", lineup.getName(), salaryInfo.getName()));

                    double projected = lineup.getProjection();
                    if (projected != vh.mLastProj) {
                        vh.mLastProj = projected;
                        animateUpdate(vh.tvProj, projected);
                    }
                    double scored = lineup.getScored();
                    if (scored != vh.mLastScored) {
                        vh.mLastScored = scored;
                        animateUpdate(vh.tvScored, scored);
                    }

                    double totalPercentageOwned = lineup.getTotalPercentOwned();
                    double totalScored = lineup.getScored();

                    vh.tvTotalLeft.setText(String.format("%.2f", projected));
                    if (totalPercentageOwned > 0) {
                        vh.tvPerSlot.setText(String.format("%.1f%%", totalPercentageOwned));
                    }
                    else
                        vh.tvPerSlot.setText(String.format("-"));

                    if (totalScored > 0) {
                        vh.tvTotalProjected.setText(String.format("%.2f", totalScored));
                    }
                    else
                        vh.tvTotalProjected.setText(String.format("-"));

                    vh.mAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Reads the number currently shown in tv and starts a five-second count-up from it to value.
     * Empty text, or text that does not parse as a float, counts from 0. The animation runs only
     * when the rounded old and new values differ: 98.4 to 98.6 rounds 98 to 99 and animates, while
     * 98.2 to 98.4 both round to 98 and leave the text as it was.
     */
    public void animateUpdate(TextView tv, double value) {
        try {
            if (tv == null) return;
            CharSequence s = tv.getText();
            String sCurrent = "0";
            if (s != null && s.length() >= 0)
                sCurrent = s.toString();

            float currentValue = 0;
            if (sCurrent != null) {
                try {
                    if (sCurrent.length() > 0)
                        currentValue = Float.parseFloat(sCurrent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            float newValue = (float)value;
            long duration = 5_000;

            if (Math.round(currentValue) != Math.round(newValue)) {
                new AnimateCounter.Builder(tv).setCount(currentValue, newValue, 1).setDuration(duration).setInterpolator(new CustomAccelerateDecelerateInterpolator()).build().execute();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onViewRecycled(SimpleLineupViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        try {
            synchronized (mHolderList) {
                if (mHolderList.contains(viewHolder))
                    mHolderList.remove(viewHolder);
            }
        } catch (Exception e) { UtilityHelper.report(e); }
    }

    @Override
    public SimpleLineupAdapter.SimpleLineupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LineupViewHolder result = null;
        try {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_simplelineup, parent, false);
            result = new LineupViewHolder(v, pointWidthPx);

            LineupViewHolder vh = result;

            vh.llTeamStack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Visibility here depends on sport support; bindViewHolder later sets it again from
            // the display mode.
            vh.llTeamStack.setVisibility(mSportPeriod.sportSupportsStackFinder() ? View.VISIBLE : View.GONE);

            // Delete acts only when a callback is set: the lineup is removed from the set and its
            // row animated out first, and the callback is told afterwards with the same set and
            // lineup.
            vh.ivDeleteLineup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        LineupViewHolder vh = getViewHolder(v);
                        finalizeDeleteLineup(mLineupSet, vh.mLineup, vh.getAdapterPosition());
                        mCallback.onDeleteLineup(mLineupSet, vh.mLineup);
                    }
                }
            });

            // Clears the lineup's last removed player before handing it to the callback for a
            // move; the optimize and spinner move actions do the same.
            vh.llMoveLineup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        LineupViewHolder vh = getViewHolder(v);
                        vh.mLineup.clearLastRemovedPlayer();
                        mCallback.onMoveLineup(mLineupSet, vh.mLineup);
                    }
                }
            });

            // Tapping the selection area or the lineup name vibrates and opens the lineup details
            // drawer, passing the nested adapter's parent along with the lineup and set.
            vh.llSelectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VibrationHelper.vibratePhone(mActivity);
                    SimpleLineupAdapter.LineupViewHolder vh = getViewHolder(v);
                    BottomDrawerHelper.showLineupDetails(mActivity, mSportPeriod, vh.mAdapter.getParent(), vh.mLineup, mLineupSet);
                }
            });

            vh.tvLineupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VibrationHelper.vibratePhone(mActivity);
                    SimpleLineupAdapter.LineupViewHolder vh = getViewHolder(v);
                    BottomDrawerHelper.showLineupDetails(mActivity, mSportPeriod, vh.mAdapter.getParent(), vh.mLineup, mLineupSet);
                }
            });

            // Clone builds a new lineup on the same slate, copies the original using the slate's
            // lineup options, appends "[C]" to the name and inserts it right after the original,
            // so "Main" at index 2 yields "Main[C]" at index 3. All rows are rebound because every
            // later position shifts, and the callback, if set, is told of the new lineup.
            vh.llCloneLineup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LineupViewHolder vh = getViewHolder(v);
                    Lineup origLineup = vh.mLineup;
                    SlateJson sj = origLineup.getSlate();
                    Lineup lineup = new Lineup(mSportPeriod, sj);
                    int originalIndex = mLineupSet.getIndexOfLineup(origLineup);
                    lineup.duplicateLineup(origLineup, sj.getLineupOptions());
                    lineup.setName(origLineup.getName() + "[C]");
                    mLineupSet.insertLineup(lineup, originalIndex + 1);

                    SimpleLineupAdapter.this.notifyDataSetChanged();

                    if (mCallback != null) {
                        mCallback.onCloneLineup(mLineupSet, lineup);
                    }
                }
            });

            vh.llOptimize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        LineupViewHolder vh = getViewHolder(v);
                        vh.mLineup.clearLastRemovedPlayer();
                        mCallback.onOptimizeLineup(mLineupSet, vh.mLineup);
                    }
                }
            });

            // Each row's nested list allows switching players and is given this adapter as its
            // parent.
            vh.mAdapter = new SimpleLineupRowAdapter(mActivity, this);
            vh.mAdapter.setReadOnlyMode(false);
            vh.mAdapter.setSwitchOnlyMode(true);
            vh.recyclerLineupRows.setItemAnimator(new DefaultItemAnimator());
            vh.recyclerLineupRows.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
            vh.recyclerLineupRows.setAdapter(vh.mAdapter);

            vh.mAdapter.setCallback(new SimpleLineupRowAdapter.SimpleLineupRowCallback() {
                @Override
                public void onLineupChanged(Lineup lineup) {
                    // A found lineup is rebound with the "lineupdetails" payload, which makes
                    // bindViewHolder skip refilling the nested list that just reported the change;
                    // without a set or a match, all rows are rebound. Either way the set is
                    // flagged as changed.
                    int position = -1;
                    if (mLineupSet != null)
                        position = mLineupSet.getIndexOfLineup(lineup);
                    if (position >= 0)
                        SimpleLineupAdapter.this.notifyItemChanged(position, "lineupdetails");
                    else
                        SimpleLineupAdapter.this.notifyDataSetChanged();
                    if (mLineupSet != null)
                        mLineupSet.setLineupSetChanged(true);
                }

                @Override
                public void onRowTapped(Lineup lineup, View view) {

                }

                @Override
                public void onPlayerSwapped(SalaryInfo updatedPlayer, SalaryInfo originalPlayerSalary) {

                    if (originalPlayerSalary == null) return;

                    int appearanceCount = mLineupSet.getPlayerAppearanceCount(originalPlayerSalary.getSalaryId());

                    if (appearanceCount <= 0) return;

                    if (updatedPlayer == null) return;

                    if (updatedPlayer.getSalaryId() == originalPlayerSalary.getSalaryId()) return;

                    new AlertDialog.Builder(mActivity)
                            .setTitle("Global Swap Feature")
                            .setMessage(String.format("Found %d other lineup(s) with %s, do you want to swap with %s?", appearanceCount, originalPlayerSalary.getName(), updatedPlayer.getName()))

                            // if "No" button is clicked
                            .setNegativeButton("Swap Only This Lineup", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Do nothing
                                }
                            })

                            // if "Yes" button is clicked
                            .setPositiveButton("Swap In All Lineups", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // replacePlayers returns how many lineups took the new player,
                                    // and any shortfall against appearanceCount is reported as
                                    // failed swaps. With 5 appearances and 3 replacements, the
                                    // message reports 3 replaced and 2 failed and a View Failed
                                    // button is added.
                                    int count = mLineupSet.replacePlayers(originalPlayerSalary.getSalaryId(), updatedPlayer);

                                    String message = count == appearanceCount ? String.format("Replaced %s with %s in %d lineup(s)", originalPlayerSalary.getName(), updatedPlayer.getName(), count)
                                            : String.format("Replaced %s with %s in %d lineup(s)\nFailed to swap in %d lineup(s)", originalPlayerSalary.getName(), updatedPlayer.getName(), count, appearanceCount - count);

                                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                                            .setTitle("Global Swap Result")
                                            .setMessage(message)
                                            .setNegativeButton("Close", null);

                                    if (appearanceCount != count) {
                                        builder.setPositiveButton("View Failed", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens the player search in the activity's controls
                                                // frame, prefilled with the original player's name,
                                                // so lineups still holding that player can be found;
                                                // nothing happens when that frame is absent.
                                                FrameLayout frameControls = mActivity.findViewById(R.id.llContent1Controls);
                                                if (frameControls != null)
                                                    BottomDrawerHelper.updateSearchToggleLite(mActivity, frameControls, true, "Find Players", null, NavItemEnum.Lineups, originalPlayerSalary.getName());
                                            }
                                        });
                                    }

                                    builder.show();

                                    // The swap touched lineups across the set, so the parent and
                                    // this adapter are fully redrawn.
                                    SimpleLineupAdapter.this.refreshParent();
                                }
                            })

                            .show();
                }
            });

            // The fourth, empty entry is hidden and serves as the resting selection. Selecting it
            // without animation before the listener is attached, and again after each choice, lets
            // the same action be chosen twice in a row; position 3 matches no branch, so landing
            // on it does nothing.
            String[] spinOptions = { "Move", "Clone", "Rename", "" };
            GenericSpinnerAdapter adapter = new GenericSpinnerAdapter(spinOptions);
            adapter.setHiddenIndex(3);
            vh.spinnerOptions.setAdapter(adapter);
            vh.spinnerOptions.setSelection(3, false);
            vh.spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Walks up from the selected item view to the row's holder.
                    LineupViewHolder vh = getViewHolder(view);
                    try {

                        // 0 == Move
                        if (position == 0) {
                            if (mCallback != null) {
                                VibrationHelper.vibratePhone(mActivity);
                                vh.mLineup.clearLastRemovedPlayer();
                                mCallback.onMoveLineup(mLineupSet, vh.mLineup);
                            }
                        }
                        // 1== Clone
                        else if (position == 1) {
                            // The menu clone repeats the clone button's steps: a "[C]" copy goes
                            // right after the original, all rows rebind and the callback is told.
                            VibrationHelper.vibratePhone(mActivity);

                            Lineup origLineup = vh.mLineup;
                            SlateJson sj = origLineup.getSlate();
                            Lineup lineup = new Lineup(mSportPeriod, sj);
                            int originalIndex = mLineupSet.getIndexOfLineup(origLineup);
                            lineup.duplicateLineup(origLineup, sj.getLineupOptions());
                            lineup.setName(origLineup.getName() + "[C]");
                            mLineupSet.insertLineup(lineup, originalIndex + 1);

                            SimpleLineupAdapter.this.notifyDataSetChanged();

                            if (mCallback != null) {
                                mCallback.onCloneLineup(mLineupSet, lineup);
                            }
                        }
                        // 2 == Rename
                        else if (position == 2) {
                            VibrationHelper.vibratePhone(mActivity);
                            renameLineup(vh);
                        }
                    } catch (Exception e) { UtilityHelper.report(e); }

                    // Returns the spinner to the hidden blank entry; any selection event this
                    // causes lands on position 3 and does nothing.
                    vh.spinnerOptions.setSelection(spinOptions.length - 1, false);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception e) { UtilityHelper.report(e); }

        return result;
    }

    /**
     * Opens a name dialog seeded with the current name; a non-empty result renames the lineup and
     * rebinds its row, while an empty one keeps the old name. The set is flagged as changed on
     * every save, even an empty one. A null holder or lineup returns without a dialog.
     */
    private void renameLineup(LineupViewHolder vh) {
        try {
            if (vh == null || vh.mLineup == null)
                return;

            LineStarDialogHelper.showNameSaveDialog(mActivity, "Lineup Name", vh.mLineup.getName(), false, new LineStarDialogHelper.EditStringSavedCallback() {
                @Override
                public void onStringSaved(String editString) {
                    try {
                        if (editString != null && editString.length() > 0) {
                            vh.mLineup.setName(editString);
                            SimpleLineupAdapter.this.notifyItemChanged(vh.getAdapterPosition());
                        }

                        if (mLineupSet != null)
                            mLineupSet.setLineupSetChanged(true);
                    } catch (Exception e) { UtilityHelper.report(e); }
                }
            });
        } catch (Exception e) { UtilityHelper.report(e); }
    }

    /**
     * Removes the lineup from the set and animates its row out; when the position is negative, as
     * RecyclerView reports for a holder without a current adapter position, all rows are rebound
     * instead. Does nothing when either the set or the lineup is null.
     */
    private void finalizeDeleteLineup(final LineupSet set, final Lineup lineup, final int pos) {
        if (lineup != null && set != null) {
            set.removeLineup(lineup);
            if (pos >= 0)
                SimpleLineupAdapter.this.notifyItemRemoved(pos);
            else
                SimpleLineupAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Same lookup as getLineupDisplayMode but with Large as the fallback, so with no parent
     * bindViewHolder still takes the width branch.
     */
    private LineupSetsAdapter.LineupDisplayMode getLineupDislayMode() {
        if (mParent != null) {
            return mParent.getLineupDisplayMode();
        }
        return LineupSetsAdapter.LineupDisplayMode.Large;
    }

    /**
     * Fills a holder from the lineup at position. allRefresh is false for payload binds, which
     * skip refilling the nested player list but still rewrite every summary view. The holder is
     * tagged and recorded before any figures are set, so listeners and quick refreshes can find
     * it. A null set or lineup throws and is only reported.
     */
    private void bindViewHolder(SimpleLineupViewHolder viewHolder, int position, boolean allRefresh) {

        try {
            if (viewHolder instanceof CreateLineupViewHolder)
                return;

            final LineupViewHolder vh = (LineupViewHolder)viewHolder;
            LineupSet set = mLineupSet;
            Lineup lineup = null;
            if (mHideFilteredLineups) {
                lineup = set.getFilteredLineup((int)position);
            } else {
                lineup = set.getLineupAtIndex((int) position);
            }

            vh.mLineup = lineup;

            vh.itemView.setTag(vh); // allow the view to get the view holder from a view...

            synchronized (mHolderList) {
                if (!mHolderList.contains(vh))
                    mHolderList.add(vh);
            }

            LinearLayout.LayoutParams layoutParams = null;
            switch (getLineupDislayMode()) {
                case Large:
                    // Large mode derives a width from the parent's screen width less 75 px, capped
                    // at 1300 px: 1440 gives 1300, 1000 gives 925, and with no parent the result
                    // is -75, so wrap-content is used.
                    int screenWidth = 0;
                    if (mParent != null)
                        screenWidth = mParent.getScreenWidth();
                    screenWidth -= 75;

                    final int maxSize = 1300;
                    if (screenWidth > maxSize)
                        screenWidth = maxSize;
                    if (screenWidth > 0)
                        layoutParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    else
                        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    break;
                default:
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    break;
            }

            // Only full binds reload the nested list with the lineup and its slate's requirements;
            // payload binds keep what the nested adapter already holds.
            if (allRefresh)
                vh.mAdapter.setLineupInfo(lineup, lineup.getSlate().LineupRequirements);

            String name = lineup.getName();
            if (name == null || name.length() <= 0)
                name = "No Name";

            vh.tvLineupName.setText(name);

            double proj;
            int salary;
            SlateJson slate;
            proj = lineup.getProjection();
            vh.tvProj.setText(String.format("%.1f", proj));

            salary = lineup.getCost();
            slate = lineup.getSlate();
            // Shows the salary left under the cap, negative and red when the lineup is over it; a
            // cap of 50000 with a cost of 51200 shows "$-1200" in red, while a cost of 48000 shows
            // "$2000" in light green.
            int salaryCap = slate.SalaryCap;
            vh.tvSalary.setText(String.format("$%d", salaryCap - salary));

            if (salary > salaryCap)
                vh.tvSalary.setTextColor(mColorRed);
            else
                vh.tvSalary.setTextColor(mColorLightGreen);

            double scored = lineup.getScored();
            vh.tvScored.setText(String.format("%.1f", scored));

            // Seeds the values the quick-refresh methods compare against, so the next refresh
            // animates only real changes.
            vh.mLastScored = scored;
            vh.mLastProj = proj;

            boolean isFilled = lineup.isFilled();
            // In this method the optimize control is hidden when the lineup is full and shown
            // otherwise. The label shows the current player count as the number of
            // locked slots.
            if (isFilled)
                vh.llOptimize.setVisibility(View.GONE);
            else {
                vh.llOptimize.setVisibility(View.VISIBLE);
                final int lockedPlayers = lineup.getPlayerCount();
                vh.tvOptimizeLabelDesc.setText(String.format("Tap to optimize lineups. (%d slots locked)", lockedPlayers));
            }

            if (mSportPeriod.sportSupportsStackFinder()) {
                SlateJson currentSlate = lineup.getSlate();
                // The stack control looks enabled only when the slate's Mode is 0 or 4 and at
                // least two non-exempt slots are empty; otherwise icon and label are grayed with a
                // multiply filter. Sports without stack support leave both untouched here.
                if (currentSlate != null && (currentSlate.Mode == 0 || currentSlate.Mode == 4) && lineup.getNonExemptEmptySlotsCount() >= 2) {
                    vh.ivStack.clearColorFilter();
                    vh.tvStackLabel.setTextColor(mColorGray2);
                } else {
                    vh.ivStack.setColorFilter(mColorGray6, PorterDuff.Mode.MULTIPLY);
                    vh.tvStackLabel.setTextColor(mColorGray6);
                }
            }

            // verifyLineup returns null for a lineup it accepts, which hides the message; any text
            // shows it.
            String errMsg = lineup.verifyLineup(null);
            vh.tvErrorMessage.setText(errMsg);
            vh.tvErrorMessage.setVisibility(errMsg == null ? View.GONE : View.VISIBLE);

            vh.mAdapter.setMinimalVersion(mMinimalVersion);

            vh.ivDeleteLineup.setVisibility(View.VISIBLE);
            vh.llLineupControls.setVisibility(View.VISIBLE);
            // The scored box appears only once the lineup has scored above zero.
            vh.llScored.setVisibility(lineup.getScored() > 0.0 ? View.VISIBLE : View.GONE);

            // Tiny mode hides move, team-stack and clone, while the selection area shows only in
            // the minimal version.
            boolean hideTrivialControls = getLineupDisplayMode() == LineupSetsAdapter.LineupDisplayMode.Tiny;
            if (mMinimalVersion) {
                vh.llSelectionView.setVisibility(View.VISIBLE);
            }
            else
                vh.llSelectionView.setVisibility(View.GONE);

            vh.llMoveLineup.setVisibility(hideTrivialControls ? View.GONE : View.VISIBLE);
            vh.llTeamStack.setVisibility(hideTrivialControls ? View.GONE : View.VISIBLE);
            vh.llCloneLineup.setVisibility(hideTrivialControls ? View.GONE : View.VISIBLE);

            final TextView tvSpent = vh.tvTotalPOwned;
            final TextView tvLeft = vh.tvTotalLeft;
            final TextView tvPerSlot = vh.tvPerSlot;
            final TextView tvProjected =  vh.tvTotalProjected;

            // tvTotalPOwned receives the salary spent, tvTotalLeft the projection, tvPerSlot the
            // total percent owned and tvTotalProjected the score, with the same formats and dash
            // rules as the quick-refresh methods.
            int salarySpent = salary;
            int totalSalary = slate.SalaryCap;
            double salaryLeft = lineup.getSalaryPerSlotRemaining();
            double totalPercentageOwned = lineup.getTotalPercentOwned();
            double totalScored = lineup.getScored();

            tvSpent.setText(String.format("$%d", salarySpent));
            tvLeft.setText(String.format("%.2f", proj));
            if (totalPercentageOwned > 0) {
                tvPerSlot.setText(String.format("%.1f%%", totalPercentageOwned));
            }
            else
                tvPerSlot.setText(String.format("-"));

            if (totalScored > 0) {
                tvProjected.setText(String.format("%.2f", totalScored));
            }
            else
                tvProjected.setText(String.format("-"));

        } catch (Exception e) { UtilityHelper.report(e); }
    }

    @Override
    public void onBindViewHolder(SimpleLineupViewHolder viewHolder, int position, List<Object> payload) {
        // A null or empty payload list means a full bind; any payload, such as "lineupdetails",
        // means a partial bind.
        boolean allRefresh = payload == null || payload.size() == 0;
        bindViewHolder(viewHolder, position, allRefresh);
    }

    @Override
    public void onBindViewHolder(SimpleLineupViewHolder viewHolder, int position) {
        bindViewHolder(viewHolder, position, true);
    }

    @Override
    public int getItemCount() {
        // Zero without a set; otherwise the non-hidden count when filtered lineups are hidden,
        // else the total count.
        int count = 0;
        if (mLineupSet != null)
            if (mHideFilteredLineups)
                count = mLineupSet.getNonHiddenLineupsCount();
            else
                count = mLineupSet.getLineupsCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return LINEUP_ITEM;
    }

    /**
     * Ease-in-out curve (cos((t + 1)π) + 1) / 2: t = 0 gives 0, t = 0.5 gives 0.5 and t = 1 gives
     * 1, changing slowly near both ends and fastest in the middle.
     */
    private class CustomAccelerateDecelerateInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {

            return (float)(Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;

        }
    }

}
