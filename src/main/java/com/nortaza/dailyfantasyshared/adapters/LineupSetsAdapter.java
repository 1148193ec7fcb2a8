/*
 * Shows a list of lineup sets in a RecyclerView, where each row holds its own horizontal
 * SimpleLineupAdapter of lineups, and routes row actions to a LineupSetsCallback. Set changes
 * reach the list through a LineupSetChangedCallback attached to each held set, and redraw only
 * that set's row. Rows bound on screen are kept in mHolderList, so salary and score refreshes can
 * reach them without a full rebind. Two modes share one confirm bar: move mode (mLineupToMove) and
 * merge mode (mMergeSet). While one is set, every other row on the same slate shows that bar until
 * the user confirms or cancels. The text size tier is stored in preferences and copied into static
 * sizes that other code reads through the static getters.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.AnimateCounter;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.StartSnapHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class LineupSetsAdapter extends RecyclerView.Adapter<LineupSetsAdapter.ViewHolder> {

    /**
     * Sets in display order; this list is also the lock for every read and write made under
     * synchronized blocks in this adapter.
     */
    private List<LineupSet> mLineupSets = new ArrayList<>();
    private SportPeriod mPeriod = null;
    private LineupSetsCallback mCallback = null;
    private SimpleLineupSetsCallback mSimpleCallback = null;
    private Activity mActivity = null;

    /**
     * Lineup the user chose to move; while non-null and mMergeSet is null, rows on its slate that
     * lack it show "Move Lineup Here".
     */
    private Lineup mLineupToMove = null;
    /**
     * Holders currently bound; filled in onBindViewHolder and emptied in onViewRecycled, so it is
     * also used as a lock by the refresh loops.
     */
    private List<ViewHolder> mHolderList = new ArrayList<>();

    /**
     * Static, so each adapter instance that changes mode overwrites the sizes read by every caller
     * of the static getters.
     */
    private static float mNameSize = 12;
    private static float mTeamNameSize = 10;
    private static float mAlertIconSize = 9;
    private static float mProjSize = 14;

    private int mScreenWidth = 0;

    /**
     * Set chosen as the merge source; while non-null it takes priority over mLineupToMove when
     * rows decide what the confirm bar offers.
     */
    private LineupSet mMergeSet = null;

    /**
     * Position in mLineupSets of the highlighted row, or -1 for none; it is not moved when rows
     * are inserted above it.
     */
    private int selectedIndex = -1;
    /**
     * While true, the per-row controls ignore taps and every row's inner lineup list stays hidden,
     * whatever the set's mExpanded flag says.
     */
    private boolean shrinkAll = true;
    private LineupDisplayMode mLineupDisplayMode;

    /**
     * Chooses the full row layout and turns off the selected-row highlight when the list is shown
     * inside a dialog.
     */
    private boolean inDialog = false;

    /**
     * Text size tiers; the int value is what goes to preferences and what nextLineupDisplayMode
     * steps through modulo 3.
     */
    public enum LineupDisplayMode {
        Tiny(0),
        Medium(1),
        Large(2);

        private int value;

        private LineupDisplayMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any stored value other than 0, 1 or 2 falls back to Medium, so a bad preference still
         * yields a usable mode.
         */
        public static LineupDisplayMode fromInt(int i) {
            switch (i) {
                case 0:
                    return Tiny;
                case 1:
                    return Medium;
                case 2:
                    return Large;
            }

            return LineupDisplayMode.Medium;
        }

        /**
         * Medium (value 1) is shown to the user as "Default".
         */
        public String getName() {
            switch (value) {
                case 0:
                    return "Tiny";
                case 1:
                    return "Default";
                case 2:
                    return "Large";
            }

            return "";
        }

        public int getImage() {
            switch (value) {
                case 0:
                    return R.drawable.lineupsize_small;
                case 1:
                    return R.drawable.lineupsize_med;
                case 2:
                    return R.drawable.lineupsize_large;
            }

            return R.drawable.lineupsize_med;
        }
    }

    /**
     * mActivity must be assigned before updateFontSizes, which reads the window metrics through
     * it.
     */
    public LineupSetsAdapter(Activity activity, SportPeriod period, boolean inDialog) {
        this.mActivity = activity;
        this.mPeriod = period;

        // The stored mode defaults to 1 (Medium) when no preference has been written yet.
        mLineupDisplayMode = LineupDisplayMode.fromInt(PrefSingleton.getInstance().getPreferenceInt("lineupdisplaymode", 1));
        updateFontSizes();

        this.inDialog = inDialog;
    }

    /**
     * Every selection change goes through here except clearLineupSets, which writes selectedIndex
     * directly; the log line is the only side effect.
     */
    private void setSelectedIndex(int v) {
        selectedIndex = v;

        Log.d("LineupSetsAdapter",String.format("%d now set",v));
    }

    /**
     * Returns null when nothing is selected (-1) or the index has outrun the list, so callers must
     * check before use.
     */
    public LineupSet getSelectedSet() {
        if (selectedIndex >= 0 && selectedIndex < mLineupSets.size()) {
            return mLineupSets.get(selectedIndex);
        }

        return null;
    }

    public void setShrinkAll(boolean b) {
        this.shrinkAll = b;
    }

    /**
     * Only the outer rows rebind here; inner adapters already created keep the period they were
     * built with.
     */
    public void setPeriod(SportPeriod period) {
        mPeriod = period;
        notifyDataSetChanged();
    }

    public static float getNameFontSize() {
        return mNameSize;
    }

    public static float getTeamNameSize() {
        return mTeamNameSize;
    }

    public static float getAlertIconSize() {
        return mAlertIconSize;
    }

    public static float getProjSize() {
        return mProjSize;
    }

    public int getScreenWidth(){ return mScreenWidth; }

    /**
     * Records the screen width in pixels as a side effect, then picks the size tier; for example
     * Large gives names 16, team names 13, alert icons 15 and projections 16.
     */
    private void updateFontSizes() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;

        switch(mLineupDisplayMode) {
            case Tiny:
                mNameSize = 10;
                mTeamNameSize = 9;
                mAlertIconSize = 9;
                mProjSize = 12;
                break;
            case Medium:
                mNameSize = 12;
                mTeamNameSize = 10;
                mAlertIconSize = 9;
                mProjSize = 14;
                break;
            case Large:
                mNameSize = 16;
                mTeamNameSize = 13;
                mAlertIconSize = 15;
                mProjSize = 16;
                break;
        }
    }

    public LineupDisplayMode getLineupDisplayMode() {
        return mLineupDisplayMode;
    }

    /**
     * Steps Tiny, Medium, Large and back to Tiny, and keeps the choice for the next adapter.
     */
    public void nextLineupDisplayMode() {
        mLineupDisplayMode = LineupDisplayMode.fromInt((mLineupDisplayMode.getValue() + 1) % 3);
        PrefSingleton.getInstance().writePreferenceInt("lineupdisplaymode", mLineupDisplayMode.getValue());
        // Sizes are updated before the rebind so rows drawn by notifyDataSetChanged already read
        // the new values.
        updateFontSizes();
        notifyDataSetChanged();
    }

    /**
     * Lazily built builder set, cached until reloadDisplaySet clears it; it is never added to
     * mLineupSets.
     */
    private LineupSet mDisplayLineupSet = null;

    /**
     * Returns a copy taken under the lock, so callers may loop over it while sets are added or
     * removed.
     */
    public List<LineupSet> getAllSets() {
        List<LineupSet> outSets = new ArrayList<>();
        synchronized (mLineupSets) {
            outSets.addAll(mLineupSets);
        }
        return outSets;
    }

    /**
     * Drops the cache and rebuilds at once, so the next getDisplaySet reflects the current slate
     * and saved builder picks.
     */
    public void reloadDisplaySet() {
        mDisplayLineupSet = null;
        getDisplaySet();
    }

    /**
     * When the period has no selected slate, or the slate has no lineup requirements, it returns
     * null and caches nothing, so a later call tries again.
     */
    public LineupSet getDisplaySet() {
        if (mDisplayLineupSet == null) {

            SlateJson slate = mPeriod.getSelectedSlate();
            if (slate == null || slate.LineupRequirements == null) {
                return null;
            }
            Lineup displayLineup = new Lineup(mPeriod, slate);
            displayLineup.setName("Builder Premade");

            int[] playerIds = SharedSportHelper.loadLineupBuilder(slate.mId);
            // Saved ids are restored only when their count equals the lineup's slot count; an id
            // with no matching salary leaves its slot empty. For example, 9 saved ids for a 9-slot
            // lineup fill slots 0 to 8 in order.
            if (playerIds != null && playerIds.length == displayLineup.getList().length) {
                    for (int i = 0; i < playerIds.length; i++) {
                        int id = playerIds[i];
                        SalaryInfo salaryInfo = mPeriod.findSalaryInfoFromSalaryId(id);
                        if (salaryInfo != null) {
                            displayLineup.AddPlayer(salaryInfo, i, null, true);
                        }
                    }
            }

            List<Lineup> lineups = new ArrayList<>();
            lineups.add(displayLineup);

            LineupSet displaySet = new LineupSet(mPeriod, slate);
            // Marked expanded, builder and changed so the single premade lineup shows open and is
            // treated as unsaved.
            displaySet.mExpanded = true;
            displaySet.mIsBuilder = true;
            displaySet.setLineupSetChanged(true);
            displaySet.setLineups(lineups,mPeriod,slate,slate.getLineupOptions().Method);
            displaySet.mLineupSetEntity.SetName = "Lineup Builder";
            // A fresh random local id is given each time the set is rebuilt.
            displaySet.mLineupSetEntity.generateRandomLocalId();
            mDisplayLineupSet = displaySet;
        }
        return mDisplayLineupSet;
    }

    public void setCallback(LineupSetsCallback callback) {
        this.mCallback = callback;
    }

    public void setSimpleCallback(SimpleLineupSetsCallback callback) {
        this.mSimpleCallback = callback;
    }

    public int getIndexOfSet(LineupSet set) {
        int index;
        synchronized (mLineupSets) {
            index = mLineupSets.indexOf(set);
        }
        return index;
    }

    /**
     * New sets go to the top (position 0) and become selected; a set already held is only selected
     * and redrawn. A null set returns -1 and clears the selection.
     */
    public int addSet(LineupSet set) {
        int index = -1;
        boolean setsChanged = false;
        if (set != null) {
            synchronized (mLineupSets) {
                if (!mLineupSets.contains(set)) {
                    mLineupSets.add(0, set);
                    set.setCallback(mSetChangedCallback);
                    index = 0;
                    setsChanged = true;
                } else {
                    index = mLineupSets.indexOf(set);
                }
            }
        }

        int oldSelection = selectedIndex;
        setSelectedIndex(index);
        // Redraws the previously selected row so its highlight is removed.
        notifyItemChanged(oldSelection);

        if (setsChanged) {
            notifyItemInserted(0);
        } else if (index >= 0) {
            notifyItemChanged(index);
        }
        return index;
    }

    /**
     * Callbacks are detached first so removed sets no longer trigger notifyItemChanged on
     * positions that are gone.
     */
    public void clearLineupSets() {
        for(LineupSet set : mLineupSets) {
            set.setCallback(null);
        }

        mLineupSets.clear();
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list and skips null entries; each kept set gets the change callback and
     * the old sets lose it.
     */
    public void setLineupSets(List<LineupSet> lineupSets) {

        synchronized (mLineupSets) {
            for(LineupSet set : mLineupSets) {
                set.setCallback(null);
            }

            mLineupSets.clear();

            for (LineupSet set : lineupSets) {
                if (set != null) {
                    set.setCallback(mSetChangedCallback);
                    mLineupSets.add(set);
                }
            }

            //newest first
            Collections.sort(mLineupSets, new Comparator<LineupSet>() {
                @Override
                public int compare(LineupSet o1, LineupSet o2) {
                    // Descending by GeneratedAt: a set stamped 200 sorts before one stamped 100,
                    // and equal stamps keep their relative order because the sort is stable.
                    return o1.mLineupSetEntity.GeneratedAt > o2.mLineupSetEntity.GeneratedAt ? -1 : (o1.mLineupSetEntity.GeneratedAt < o2.mLineupSetEntity.GeneratedAt ? 1 : 0);
                }
            });

            // An empty list leaves selectedIndex at its previous value.
            if (mLineupSets.size() > 0) {
                setSelectedIndex(0);
            }
        }

        notifyDataSetChanged();
    }


    /**
     * Walks up from a clicked child until it finds a view whose tag is a ViewHolder;
     * onBindViewHolder tags each row's itemView, so an unbound row yields null.
     */
    private ViewHolder getViewHolder(View v) {
        while(v != null) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) tag;
                return holder;
            }
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                v = (View) parent;
            }
            else {
                v = null;
            }
        }

        return null;
    }

    /**
     * Only holders that are bound and have a set get their inner lineup adapter refreshed; rows
     * off screen are rebound normally later.
     */
    public void redrawLineups() {
        try {
            synchronized (mHolderList) {
                for (ViewHolder holder : mHolderList) {
                    if (holder.mSet == null) {
                        continue;
                    }

                    holder.mLineupAdapter.notifyDataSetChanged();
                }
            }
        }
        catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * The caller's list is used as the lock while it is iterated. For each row, the inner visible
     * lineup holders are gathered and refreshed first, then the row's averages and lineup count
     * text.
     */
    public void refreshQuickSalaryUpdates(List<ViewHolder> holders) {
        try {
            synchronized (holders) {
                for (ViewHolder holder : holders) {
                    LineupSet mSet = holder.mSet;
                    if (mSet == null) {
                        continue;
                    }

                    // Only children currently attached to the inner RecyclerView are collected, so
                    // lineups scrolled off screen are not refreshed here.
                    List<SimpleLineupAdapter.LineupViewHolder> lineupViewHolders = new ArrayList<>();
                    for (int i = 0; i < holder.recyclerSimpleLineups.getChildCount(); ++i) {
                        if (holder.recyclerSimpleLineups.getChildViewHolder(holder.recyclerSimpleLineups.getChildAt(i)) instanceof SimpleLineupAdapter.LineupViewHolder) {
                            lineupViewHolders.add((SimpleLineupAdapter.LineupViewHolder) holder.recyclerSimpleLineups.getChildViewHolder(holder.recyclerSimpleLineups.getChildAt(i)));
                        }
                    }
                    holder.mLineupAdapter.refreshQuickSalaryUpdates(lineupViewHolders);

                    double newScored = mSet.getAverageScore();
                    // Compared against the value stored at bind time or at the last refresh, so an
                    // unchanged average starts no animation.
                    if (newScored != holder.mLastAvgScore) {
                        holder.mLastAvgScore = newScored;
                        animateUpdate(holder.tvScored, newScored);
                    }

                    double newProj = mSet.getAverageProj();
                    if (newProj != holder.mLastAvgProj) {
                        holder.mLastAvgProj = newProj;
                        animateUpdate(holder.tvProj, newProj);
                    }

                    // Sets still generating keep the "Generating..." text set in onBindViewHolder.
                    if (mSet.mLineupSetEntity != null && !mSet.mIsGenerating) {
                        PrettyTime tp = new PrettyTime(new Date());
                        String ago = tp.format(mSet.mLineupSetEntity.getTime());

                        holder.tvLineupCnt.setText(String.format("%d lineups \u2022 %s", mSet.getLineupsCount(), ago));
                    }
                }
            }
        }
        catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Counts the text from its current shown number to newValue over 5000 ms with an ease-in-out
     * curve. Text that does not parse as a number is treated as 0.
     */
    public void animateUpdate(TextView textView, double newValue) {
        if (textView == null) return;

        try {
            String currentScore = textView.getText() != null && textView.getText().length() >= 0 ? textView.getText().toString() : "0";

            float current = 0;

            if (currentScore != null && currentScore.length() > 0) {
                try {
                    current = Float.parseFloat(currentScore);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Runs only when the rounded values differ: 12.4 to 12.6 rounds 12 to 13 and animates,
            // while 12.1 to 12.4 rounds 12 to 12 and leaves the old text in place.
            if (Math.round(current) != Math.round((float) newValue)) {
                new AnimateCounter.Builder(textView)
                        .setCount(current, (float) newValue, 1)
                        .setDuration(5000)
                        .setInterpolator(new CustomAccelerateDecelerateInterpolator())
                        .build()
                        .execute();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Eases in and out: input 0 gives cos(pi)/2 + 0.5 = 0, input 0.5 gives 0.5, and input 1 gives
     * cos(2pi)/2 + 0.5 = 1.
     */
    private class CustomAccelerateDecelerateInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
        }
    }

    /**
     * Removing the holder keeps redrawLineups from touching rows that are no longer bound to a set
     * position.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            synchronized (mHolderList) {
                if (mHolderList.contains(holder)) {
                    mHolderList.remove(holder);
                }
            }
        }
        catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        try {
            LayoutInflater inflater;
            View view;
            // Inside a dialog the full row layout is used; both layouts must contain every view id
            // that ViewHolder looks up.
            if (inDialog) {
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.row_lineupset_full, parent, false);
            }
            else {
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.row_lineupset, parent, false);
            }

            viewHolder = new ViewHolder(view);

            // Each row gets its own inner adapter, created once per holder and reused;
            // onBindViewHolder later gives it the set to show.
            viewHolder.mLineupAdapter = new SimpleLineupAdapter(mActivity, mPeriod, this);

            viewHolder.recyclerSimpleLineups.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
            viewHolder.recyclerSimpleLineups.setAdapter(viewHolder.mLineupAdapter);

            // The inner adapter's callback forwards lineup-level actions to mCallback; set-level
            // events from the inner list are dropped here.
            viewHolder.mLineupAdapter.setCallback(new LineupSetsCallback() {
                @Override
                public void onOptimizeLineup(LineupSet set, Lineup lineup) {
                    if (mCallback != null) {
                        mCallback.onOptimizeLineup(set, lineup);
                    }
                }

                @Override
                public void onRenameLineupSet(LineupSet set) {

                }

                @Override
                public void onDisplayLineupUpdated() {

                }

                @Override
                public void onViewSetExposure(LineupSet set) {

                }

                // Move mode starts only when some other set on the lineup's slate does not yet
                // hold it; otherwise a toast explains and nothing changes.
                @Override
                public void onMoveLineup(LineupSet set, Lineup lineup) {
                    try {

                        boolean moveSetAvail = false;
                        synchronized (mLineupSets) {
                            for (LineupSet s : mLineupSets) {
                                if (set == s) continue;
                                if (s.mLineupSetEntity.SlateId == lineup.getSlateId()) {
                                    if (!s.containsLineup(lineup)) {
                                        moveSetAvail = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (!moveSetAvail) {
                            UtilityHelper.showCustomToast(mActivity, "There aren't any sets with the same slate as this lineup. You can create a new sets.");
                            return;
                        }

                        UtilityHelper.showCustomToast(mActivity, "Scroll to and select the new set.");

                        // Setting the lineup and clearing merge mode, then rebinding all rows, is
                        // what makes the eligible rows show "Move Lineup Here".
                        mLineupToMove = lineup;
                        mMergeSet = null;
                        notifyDataSetChanged();

                        if (mCallback != null) {
                            mCallback.onMoveLineup(set, lineup);
                        }

                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onViewLineupSet(SimpleLineupAdapter mLineupAdapter, LineupSet selectedSet, View view, int adapterPos) {

                }

                @Override
                public void onDeleteLineupSet(LineupSet set) {

                }

                // Scrolls the owning row's inner list to the cloned lineup's index, if that row is
                // bound, before passing the event on.
                @Override
                public void onCloneLineup(LineupSet set, Lineup lineup) {
                    try {
                        synchronized (mHolderList) {
                            for (ViewHolder mHolder : mHolderList) {
                                if (mHolder.mSet != set) continue;

                                int index = set.getIndexOfLineup(lineup);
                                if (index >= 0) {
                                    mHolder.recyclerSimpleLineups.smoothScrollToPosition(index);
                                }
                                break;
                            }
                        }

                        if (mCallback != null) {
                            mCallback.onCloneLineup(set, lineup);
                        }
                    }
                    catch(Exception ex) {
                        UtilityHelper.report(ex);
                    }

                }

                @Override
                public void onDeleteLineup(LineupSet set, Lineup lineup) {
                    if (mCallback != null) {
                        mCallback.onDeleteLineup(set, lineup);
                    }
                }

                @Override
                public void onEditLineup(LineupSet set, Lineup lineup) {
                    if (mCallback != null) {
                        mCallback.onEditLineup(set, lineup);
                    }
                }

                @Override
                public void onSaveLineupsSet(LineupSet set) {

                }

                @Override
                public void onSelectedSetUpdated() {

                }
            });
            // Snaps the horizontal lineup list so a lineup's start aligns after each scroll.
            new StartSnapHelper().attachToRecyclerView(viewHolder.recyclerSimpleLineups);

            String[] selections2 = {"Delete Set", "Merge Sets", "Exposure & Export", "Re-Sort", "New Lineup", "Rename", ""};
            new GenericSpinnerAdapter(selections2).setHiddenIndex(6);

            viewHolder.llDeleteSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Set controls are inert while shrinkAll is true; the same guard starts
                        // each control listener below.
                        if (shrinkAll) { return; }

                        ViewHolder holder = getViewHolder(view);
                        LineupSet set = holder != null ? holder.mSet : null;

                        showDeleteLineupSetConfirmationDialog(set, holder.getAdapterPosition());
                    }
                    catch(Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

            viewHolder.llViewExposure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (shrinkAll) { return; }

                        ViewHolder holder = getViewHolder(view);
                        if (mCallback != null && holder != null && holder.mSet != null) {
                            mCallback.onViewSetExposure(holder.mSet);
                        }
                    }
                    catch(Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

            viewHolder.llNewLineup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (shrinkAll) {
                            return;
                        }

                        ViewHolder holder = getViewHolder(view);
                        holder.mSet.createNewLineup();
                        holder.mLineupAdapter.fullRefresh();
                        holder.recyclerSimpleLineups.smoothScrollToPosition(0);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

            // Merge mode starts only when at least one other set shares this set's slate id; this
            // set becomes the merge source.
            viewHolder.llMergeSets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (shrinkAll) { return; }
                        ViewHolder holder = getViewHolder(view);

                        int cnt = 0;
                        int slateId = holder.mSet.getSlateId();
                        synchronized (mLineupSets) {
                            for (LineupSet set : mLineupSets) {
                                if (set == holder.mSet) continue;
                                if (slateId == set.getSlateId()) {
                                    ++cnt;
                                }
                            }
                        }

                        if (cnt > 0) {
                            mMergeSet = holder.mSet;
                            mLineupToMove = null;
                            notifyDataSetChanged();
                        }
                        else {
                            UtilityHelper.showCustomToast(mActivity,"No sets found to merge. Can only merge with sets from the same slate.");
                        }
                    }
                    catch(Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

            viewHolder.llSortThisSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (shrinkAll) {
                            return;
                        }

                        ViewHolder holder = getViewHolder(view);

                        // The position is captured at tap time so the dialog's dismiss redraws the
                        // row that was sorted.
                        int adapterPos = holder.getAdapterPosition();
                        LineStarDialogHelper.showSortLineupSetDialog(mActivity, holder.mSet, new DialogObject.BottomDialogCallback() {

                            @Override
                            public void onDismissCompleted() {
                                notifyItemChanged(adapterPos);
                            }

                            @Override
                            public void onTabSelected(int position) {

                            }

                            @Override
                            public void onNavItemDataUpdated(NavItemEnum fantasySites) {

                            }

                            @Override
                            public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfos) {

                            }

                            @Override
                            public void onPDNewsItemsUpdated(NavItemEnum fantasySites) {

                            }

                            @Override
                            public void onPDSalaryDataUpdated() {

                            }

                            @Override
                            public void onPDPlayerLoveHateChanged() {

                            }

                            @Override
                            public void onPDUpdatePositionFilter() {

                            }

                            @Override
                            public void onPDFiltersCleared() {

                            }

                            @Override
                            public void onPlayerDatabaseUpdatePeriod() {

                            }

                            @Override
                            public void onPlayerDatabaseUpdateSite() {

                            }

                            @Override
                            public void onPlayerDatabaseUpdateSport() {

                            }

                            @Override
                            public void onPlayerDatabaseUpdateSort() {

                            }

                            @Override
                            public void onSearchStringProcessed(String searchString) {

                            }

                            @Override
                            public void onBottomButtonSelected() {

                            }

                            @Override
                            public void onFilterBannerSelected() {

                            }

                            @Override
                            public void onFilterSelected(int id) {

                            }

                            @Override
                            public void onResetSelected() {

                            }

                            @Override
                            public void onOtherDialogDismissed() {

                            }

                            @Override
                            public void onViewSelectionMade(int viewIndex) {

                            }

                            @Override
                            public void onBeginDeploy() {

                            }

                            @Override
                            public void onFinishedDeploy() {

                            }

                            @Override
                            public void onFileLocationReceived(Uri fileLoc) {

                            }
                        });
                    }
                    catch(Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

            // Cancel clears both modes, whichever was active, and rebinds every row to hide the
            // confirm bars.
            viewHolder.tvCancelMove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shrinkAll) { return; }
                    mLineupToMove = null;
                    mMergeSet = null;
                    notifyDataSetChanged();
                }
            });

            // The tapped row is the target: in merge mode the source set absorbs the tapped set's
            // lineups and the tapped set is deleted; otherwise the pending lineup moves into the
            // tapped set.
            viewHolder.tvMoveLineup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (shrinkAll) { return; }
                        ViewHolder holder = getViewHolder(view);
                        if (holder != null) {
                            if (mMergeSet != null) {
                                mergeLineupSets(mMergeSet, holder.mSet);
                            } else {
                                moveLineup(holder.mSet, holder.mLineupAdapter, mLineupToMove);
                            }
                        }
                    }
                    catch(Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

            // Both callbacks are told about the tap first; the selection and its
            // onSelectedSetUpdated notice follow only when a different row was tapped.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ViewHolder holder = getViewHolder(view);

                        if (mCallback != null && holder != null && holder.mSet != null) {
                            mCallback.onViewLineupSet(holder.mLineupAdapter, holder.mSet, view, holder.getAdapterPosition());
                        }

                        if (mSimpleCallback != null && holder != null && holder.mSet != null) {
                            mSimpleCallback.onSelectLineupSet(holder.mLineupAdapter, holder.mSet, view, holder.getAdapterPosition());
                        }

                        if (holder != null) {
                            Log.d("LineupSetsAdapter",String.format("%d selected",holder.getAdapterPosition()));
                            Log.d("LineupSetsAdapter",String.format("%d old",selectedIndex));
                            if (selectedIndex != holder.getAdapterPosition()) {

                                Log.d("LineupSetsAdapter",String.format("%d set",holder.getAdapterPosition()));
                                setSelectedIndex(holder.getAdapterPosition());
                                if (mCallback != null) {
                                    mCallback.onSelectedSetUpdated();
                                }
                                // A full rebind is used so both the old and the new selected row
                                // update their colors.
                                notifyDataSetChanged();
                            }
                        }
                    }
                    catch(Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });


        }catch(Exception ex) {
            UtilityHelper.report(ex);
        }

        return viewHolder;
    }

    /**
     * Removes the lineup from the first held set on its slate that contains it, then adds it to
     * moveToSet; if no set held it, it is only added.
     */
    public void moveLineup(LineupSet moveToSet, SimpleLineupAdapter adapter, Lineup lineup) {
        synchronized(mLineupSets) {
            for (LineupSet set : mLineupSets) {
                if (set.mLineupSetEntity.SlateId == lineup.getSlateId()) {
                    if (set.containsLineup(lineup)) {
                        set.removeLineup(lineup);
                        break;
                    }
                }
            }
        }

        moveToSet.addLineup(lineup);
        // Only the target's first inner item is redrawn here; the full rebind below refreshes the
        // rest.
        adapter.notifyItemChanged(0);
        moveToSet.mExpanded = true;
        mLineupToMove = null;
        // The target becomes selected and expanded, and move mode ends, before listeners are told
        // and rows rebind.
        setSelectedIndex(getIndexOfSet(moveToSet));

        if (mCallback != null) {
            mCallback.onSelectedSetUpdated();
        }

        notifyDataSetChanged();


    }

    /**
     * consumeThis keeps the result and consumeBy is deleted afterward; each lineup of consumeBy is
     * added unless consumeThis already holds an identical one under the slate's lineup
     * requirements.
     */
    public void mergeLineupSets(LineupSet consumeThis, LineupSet consumeBy) {
        try {
            // The limit uses raw counts before duplicates are dropped: 100 plus 60 is 160 and is
            // refused even if many would be skipped.
            if (consumeThis.getLineupsCount() + consumeBy.getLineupsCount() > 150) {
                UtilityHelper.showCustomToast(mActivity,"Merge failed. Merged set cannot exceed 150 lineups.");
                return;
            }

            SlateJson slate = consumeThis.getSlate();

            int addedCnt = 0;
            int skipCnt = 0;
            for(Lineup lineup : consumeBy.getLineups()) {
                boolean exists = false;
                for(Lineup curr : consumeThis.getLineups()) {
                    if (curr.isLineupIdentical(lineup,slate.LineupRequirements)) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    consumeThis.addLineup(lineup);
                    ++addedCnt;
                }
                else {
                    ++skipCnt;
                }
            }

            // The name gains the "[M]" suffix on each merge, so merging twice gives "[M][M]".
            consumeThis.mLineupSetEntity.SetName += "[M]";
            consumeThis.mExpanded = true;

            mMergeSet = null;
            mLineupToMove = null;

            // Position -1 makes finalizeDeleteSet rebind the whole list, since the deleted row's
            // position is not known here.
            finalizeDeleteSet(consumeBy,-1);

            // The merged set is handed to mCallback to save before the selection moves to it.
            if (mCallback != null) {
                mCallback.onSaveLineupsSet(consumeThis);
            }

            setSelectedIndex(getIndexOfSet(consumeThis));

            if (mCallback != null) {
                mCallback.onSelectedSetUpdated();
            }

            UtilityHelper.showCustomToast(mActivity,  String.format("Merge Complete. %d lineups merged, discarded %d duplicates.",addedCnt,skipCnt));
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * A null set shows nothing; the set is only removed if the user confirms with the positive
     * button.
     */
    public void showDeleteLineupSetConfirmationDialog(final LineupSet lineupSet, final int adapterPosition) {

        if (lineupSet == null) { return; }

        new AlertDialog.Builder(mActivity)
                .setTitle("Delete Lineup Set?")
                .setMessage("Do you really want to delete this lineup set?")
                .setIcon(android.R.drawable.ic_delete)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        finalizeDeleteSet(lineupSet, adapterPosition);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();

    }

    public void deleteGenSet() {
        // removes the newest set when it holds a single unfilled lineup and is not generating

        LineupSet toDelete = null;
        // Each getAllSets call builds a fresh copy; the newest set is checked because sets are
        // added and sorted to position 0.
        if (getAllSets() != null && getAllSets().size() > 0 && getAllSets().get(0).getLineupsCount() == 1 && (!getAllSets().get(0).getLineupAtIndex(0).isFilled())) {
            if (!getAllSets().get(0).mIsGenerating) {
                Log.d("lineGen","generation r");
                toDelete = getAllSets().get(0);
            }
            else {
                Log.d("lineGen","generation d");
            }
        }
        // When no set qualifies, toDelete stays null and finalizeDeleteSet only logs and returns.
        finalizeDeleteSet(toDelete, 0);
    }

    /**
     * Removes the set, detaches its callback, clamps the selection and tells mCallback. A set not
     * held is still reported to mCallback as deleted.
     */
    private void finalizeDeleteSet(final LineupSet set, final int adapterPosition) {
        try {
            if (set == null) {
                Log.e("FSC","finalizeDeleteSet: set not set.");
                return;
            }
            synchronized (mLineupSets) {
                int delIndex = mLineupSets.indexOf(set);
                if (delIndex >= 0) {
                    mLineupSets.remove(set);
                    set.setCallback(null);
                }
            }
            // Keeps the selection in range: with 3 sets and index 2 selected, deleting one leaves
            // size 2 and the index drops to 1.
            if (selectedIndex >= mLineupSets.size()) {
                --selectedIndex;
            }

            if (adapterPosition >= 0) {
                notifyItemRemoved(adapterPosition);
                // Rows after the removed one are rebound so their positions match: removing row 1
                // of 4 leaves 3 rows and rebinds rows 1 and 2.
                int range = getItemCount() - adapterPosition;
                if (range > 0) {
                    notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition);
                }
            }
            else {
                notifyDataSetChanged();
            }

            if (this.mCallback != null) {
                this.mCallback.onDeleteLineupSet(set);
            }

            if (this.mCallback != null) {
                this.mCallback.onSelectedSetUpdated();
            }
        }
        catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }


    /**
     * Attached to each set held in mLineupSets; it maps a changed set back to its row and redraws
     * only that row, ignoring sets no longer held.
     */
    private LineupSet.LineupSetChangedCallback mSetChangedCallback = new LineupSet.LineupSetChangedCallback() {
        @Override
        public void onLineupSetChanged(LineupSet set) {
            try {
                int index = getIndexOfSet(set);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }
            catch(Exception ex) {
                UtilityHelper.report(ex);
            }
        }
    };

    /**
     * Binds one set row: colors for selection, counts and averages or the generating state, the
     * move or merge bar, the zero and missing-player warning, and the inner lineup list.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        try {
            LineupSet set = null;
            synchronized (mLineupSets) {
                if (mLineupSets != null) {
                    set = mLineupSets.get(position);
                }
            }

            // The accent highlight for the selected row is skipped inside a dialog, so there every
            // row uses the normal colors.
            if (position == selectedIndex && !inDialog) {
                int fscLineStar_white = mActivity.getResources().getColor(R.color.fscLineStar_white);
                viewHolder.tvSetName.setTextColor(fscLineStar_white);
                viewHolder.tvSetDesc.setTextColor(fscLineStar_white);
                viewHolder.tvLineupCnt.setTextColor(fscLineStar_white);
                UtilityHelper.ApplyColorFilter(viewHolder.itemView.getContext(), R.color.fscLineStar_white, viewHolder.ivWarning);
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(viewHolder.itemView.getContext(), UtilityHelper.getAccentColorFromTheme(viewHolder.itemView.getContext()), viewHolder.itemView);
            }
            else {
                UtilityHelper.ApplyColorFilter(viewHolder.itemView.getContext(), UtilityHelper.getColorDarkRedResourceId(viewHolder.itemView.getContext()), viewHolder.ivWarning);
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(viewHolder.itemView.getContext(), UtilityHelper.getBackgroundFloatingColorFromTheme(viewHolder.itemView.getContext()), viewHolder.itemView);
                int colorId = UtilityHelper.getColor1ResourceId(mActivity);
                int color = mActivity.getResources().getColor(colorId);
                viewHolder.tvSetName.setTextColor(color);
                viewHolder.tvSetDesc.setTextColor(color);
                viewHolder.tvLineupCnt.setTextColor(color);
            }

            SlateJson slateJson = mPeriod.getSlate(set.mLineupSetEntity.SlateId);

            final LineupSet finalSet = set;

            // Holder, set and tag are linked here; getViewHolder and the refresh loops rely on
            // this link to find the row's set.
            viewHolder.mSet = finalSet;
            viewHolder.itemView.setTag(viewHolder);

            synchronized (mHolderList) {
                if (!mHolderList.contains(viewHolder)) {
                    mHolderList.add(viewHolder);
                }
            }

            double currScore = 0.0;
            double currProj = 0.0;

            // A generating set shows only its model's short description and the "Generating..."
            // count, and its averages stay 0.
            if (finalSet.mIsGenerating) {
                String objectiveDesc = "";
                LineupGenerationMethod method = finalSet.mLineupSetEntity.getModel();
                if (method != null) {
                    objectiveDesc = method.GetShortDescription();
                }

                String optDesc = objectiveDesc.length() > 0 ? String.format("%s", objectiveDesc) : String.format("");
                viewHolder.tvSetDesc.setText(optDesc);
                viewHolder.tvLineupCnt.setText(String.format("Generating..."));
            }
            else {
                int cnt = finalSet.getLineupsCount();

                String ago = "";

                if (finalSet.mLineupSetEntity != null) {
                    PrettyTime tp = new PrettyTime(new Date());
                    ago = tp.format(finalSet.mLineupSetEntity.getTime());
                }

                viewHolder.tvLineupCnt.setText(String.format("%d lineups \u2022 %s", finalSet.getLineupsCount(), ago));

                String objectiveDesc = "";
                LineupGenerationMethod method = finalSet.mLineupSetEntity.getModel();
                if (method != null) {
                    objectiveDesc = method.GetShortDescription();
                }

                // With a model description this reads like "Desc • 123.4 Avg Proj"; without one it
                // is just "123.4 Avg Proj".
                String optDesc = objectiveDesc.length() > 0 ? String.format("%s \u2022 %.1f Avg Proj", objectiveDesc, finalSet.getAverageProj()) : String.format("%.1f Avg Proj", finalSet.getAverageProj());
                viewHolder.tvSetDesc.setText(optDesc);

                viewHolder.tvSalary.setText(String.format("$%d", (int) finalSet.getAverageCost()));

                currProj = finalSet.getAverageProj();
                currScore = finalSet.getAverageScore();
                viewHolder.tvScored.setText(String.format("%.1f", currScore));
                viewHolder.tvProj.setText(String.format("%.1f", currProj));
                viewHolder.tvTime.setText(new PrettyTime(new Date()).format(finalSet.mLineupSetEntity.getTime()));
            }

            // These baselines are what refreshQuickSalaryUpdates compares against, so a rebind
            // resets the animation start.
            viewHolder.mLastAvgScore = currScore;
            viewHolder.mLastAvgProj = currProj;

            boolean showMoveContent = false;
            // Merge mode wins: a row shows "Merge With This Set" only for another set on the merge
            // source's slate.
            if (mMergeSet != null) {
                if (finalSet.mLineupSetEntity.SlateId == mMergeSet.mLineupSetEntity.SlateId) {
                    if (finalSet != mMergeSet) {
                        viewHolder.tvMoveLineup.setText("Merge With This Set");
                        viewHolder.tvCancelMove.setText("Cancel Merge");
                        showMoveContent = true;
                    }
                }
            }
            else if (mLineupToMove != null) {

                // In move mode a row shows the bar when it is on the lineup's slate and does not
                // already hold the lineup, which excludes the lineup's current set.
                if (finalSet.mLineupSetEntity.SlateId == mLineupToMove.getSlateId()) {
                    if (!finalSet.containsLineup(mLineupToMove)) {
                        viewHolder.tvMoveLineup.setText("Move Lineup Here");
                        viewHolder.tvCancelMove.setText("Cancel Move");
                        showMoveContent = true;
                    }
                }
            }

            viewHolder.llMoveContent.setVisibility(showMoveContent ? View.VISIBLE : View.GONE);

            String failText = "";
            int zeroCnt = finalSet.getLineupCountWithZeroProj();
            int missingCnt = finalSet.getLineupCountWithMissingPlayers();
            // Zero projections take precedence over missing players. For example, one zero lineup
            // gives "1 Lineup with a ZERO! (names)", and two lineups missing players give "2
            // Lineups are missing one or more players."
            if (zeroCnt > 0) {
                StringBuilder sb = new StringBuilder();
                for (String name : finalSet.getPlayersWithZeroProj()) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(name);
                }

                failText = String.format("%d Lineup%s with a ZERO! (%s)", zeroCnt, zeroCnt == 1 ? "" : "s", sb);
            } else if (missingCnt > 0) {
                failText = String.format("%d Lineup%s missing one or more players.", missingCnt, missingCnt == 1 ? " is" : "s are");
            }

            viewHolder.tvError.setText(failText);

            LineupGenerationMethod model = finalSet.mLineupSetEntity.getModel();
            // The warning icon tracks only zero-projection lineups, not missing players.
            viewHolder.ivWarning.setVisibility(zeroCnt > 0 ? View.VISIBLE : View.GONE);
            viewHolder.tvModelName.setText(model.GetShortDescription());
            viewHolder.ivModel.setImageResource(model.GetImageResourceId());
            viewHolder.tvSlateName.setText(slateJson != null ? slateJson.mSlateName : "-");
            // A generating set is titled "Optimized Set" in place of its stored name.
            viewHolder.tvSetName.setText(finalSet.mIsGenerating ? "Optimized Set" : finalSet.mLineupSetEntity.SetName);

            viewHolder.recyclerSimpleLineups.setVisibility(finalSet.mExpanded && !shrinkAll ? View.VISIBLE : View.GONE);

            if (finalSet.mExpanded && !shrinkAll) {
                // The inner list scrolls to its start only when setLineupSet reports a change and
                // there is at least one lineup to show.
                if (viewHolder.mLineupAdapter.setLineupSet(finalSet)) {
                    if (viewHolder.mLineupAdapter.getItemCount() > 0) {
                        viewHolder.recyclerSimpleLineups.smoothScrollToPosition(0);
                    }
                }
                viewHolder.recyclerSimpleLineups.setVisibility(View.VISIBLE);

                viewHolder.tvTapToToggle.setText("Tap To Hide Lineups");
                // The unfold icons pair with the text as shown here: "more" goes with hiding and
                // "less" with showing.
                viewHolder.ivTapToggle.setImageResource(R.drawable.baseline_unfold_more_black_18dp);
            } else {
                viewHolder.recyclerSimpleLineups.setVisibility(View.GONE);

                viewHolder.tvTapToToggle.setText("Tap To Show Lineups");
                viewHolder.ivTapToggle.setImageResource(R.drawable.baseline_unfold_less_black_18dp);
            }

            viewHolder.llGenerating.setVisibility(finalSet.mIsGenerating ? View.VISIBLE : View.GONE);
        }
        catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        synchronized (mLineupSets) {
            return mLineupSets.size();
        }
    }

    /**
     * Holds the row's views, its inner lineup adapter, the bound set and the last averages shown;
     * fields are package-visible for the adapter's listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llSetControls;
        LinearLayout llSetDetails;
        LinearLayout llGenerating;
        ImageView ivModel;
        TextView tvModelName;
        RecyclerView recyclerSimpleLineups;
        LinearLayout llDeleteSet;
        TextView tvLineupCnt;
        TextView tvSetDesc;
        TextView tvSlateName;
        TextView tvSetName;
        TextView tvError;
        TextView tvSalary;
        TextView tvScored;
        TextView tvProj;
        TextView tvTime;
        TextView tvMoveLineup;
        SimpleLineupAdapter mLineupAdapter;
        LineupSet mSet = null;
        ImageView ivWarning;
        /**
         * Averages last shown in tvScored and tvProj, used to decide whether a refresh animates.
         */
        double mLastAvgScore;
        double mLastAvgProj;
        TextView tvCancelMove;
        LinearLayout llMoveContent;
        TextView tvTapToToggle;
        ImageView ivTapToggle;
        LinearLayout llSortThisSet;
        TextView tvSportFact;
        TextView tvOptimizingText;
        LinearLayout llNewLineup;
        LinearLayout llViewExposure;
        LinearLayout llMergeSets;

        public ViewHolder(View itemView) {
            super(itemView);
            llDeleteSet = itemView.findViewById(R.id.llDeleteSet);
            llViewExposure = itemView.findViewById(R.id.llViewExposure);
            llSortThisSet = itemView.findViewById(R.id.llSortThisSet);
            llNewLineup = itemView.findViewById(R.id.llNewLineup);
            llMergeSets = itemView.findViewById(R.id.llMergeSets);
            llGenerating = itemView.findViewById(R.id.llGenerating);
            llSetControls = itemView.findViewById(R.id.llSetControls);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvSalary = itemView.findViewById(R.id.tvSalary);
            tvProj = itemView.findViewById(R.id.tvProj);
            tvScored = itemView.findViewById(R.id.tvScored);
            tvLineupCnt = itemView.findViewById(R.id.tvLineupCnt);
            llSetDetails = itemView.findViewById(R.id.llSetDetails);
            tvSlateName = itemView.findViewById(R.id.tvSlateName);
            tvModelName = itemView.findViewById(R.id.tvModelName);
            ivModel = itemView.findViewById(R.id.ivModel);
            tvSetName = itemView.findViewById(R.id.tvSetName);
            tvSportFact = itemView.findViewById(R.id.tvSportFact);
            tvOptimizingText = itemView.findViewById(R.id.tvOptimizingText);
            recyclerSimpleLineups = itemView.findViewById(R.id.recyclerSimpleLineups);
            tvMoveLineup = itemView.findViewById(R.id.tvMoveLineup);
            llMoveContent = itemView.findViewById(R.id.llMoveContent);
            tvCancelMove = itemView.findViewById(R.id.tvCancelMove);
            tvTapToToggle = itemView.findViewById(R.id.tvTapToToggle);
            ivTapToggle = itemView.findViewById(R.id.ivTapToggle);
            tvError = itemView.findViewById(R.id.tvError);
            tvSetDesc = itemView.findViewById(R.id.tvSetDesc);
            ivWarning = itemView.findViewById(R.id.ivWarning);
        }
    }

    /**
     * Lighter listener that is told of a row tap with the row's inner adapter, set, view and
     * position; mCallback gets the same tap.
     */
    public interface SimpleLineupSetsCallback {
        void onSelectLineupSet(SimpleLineupAdapter mLineupAdapter, LineupSet selectedSet, View view, int adapterPos);
    }


    /**
     * Full listener for set and lineup actions; onSelectedSetUpdated follows every selection
     * change made by taps, moves, merges and deletions.
     */
    public interface LineupSetsCallback {
        void onViewLineupSet(SimpleLineupAdapter lineupAdapter, LineupSet selectedSet, View view, int adapterPos);

        void onMoveLineup(LineupSet set, Lineup lineup);

        void onDeleteLineupSet(LineupSet set);

        void onCloneLineup(LineupSet set, Lineup lineup);

        void onDeleteLineup(LineupSet set, Lineup lineup);

        void onEditLineup(LineupSet set, Lineup lineup);

        void onSaveLineupsSet(LineupSet lineupSet);

        void onViewSetExposure(LineupSet lineupSet);

        void onSelectedSetUpdated();

        void onRenameLineupSet(LineupSet lineupSet);

        void onDisplayLineupUpdated();

        void onOptimizeLineup(LineupSet lineupSet, Lineup lineup);
    }


}
