/*
 * Tells RecyclerView's DiffUtil how a list of StatInfo rows changed between two snapshots, so only
 * altered rows are rebound. Item identity comes from the rows' own fields. Content and payload
 * checks also read the current and previous sort settings from the PlayerDatabase singleton, so
 * those settings must already hold the new sort state when the diff runs. Rows whose sort mode or
 * advanced sort column is the one just left or just chosen are reported as changed so their
 * highlight is redrawn, and getChangePayload then packs the new value and highlight flag into a
 * Bundle.
 */
package com.nortaza.dailyfantasyshared.diffutil;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.StatInfo;

import java.util.List;

public class StatItemDiffCallback extends DiffUtil.Callback {

    private final List<StatInfo> mOldStatList;
    private final List<StatInfo> mNewStatList;
    /**
     * Chooses which sort settings the content and payload checks compare: the prop sort settings
     * when true, the player sort settings when false.
     */
    private boolean mIsPropMode;

    public StatItemDiffCallback(List<StatInfo> oldPropList, List<StatInfo> newPropList, boolean isPropMode) {
        this.mOldStatList = oldPropList;
        this.mNewStatList = newPropList;
        mIsPropMode = isPropMode;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil asks for no positions in it.
        return mOldStatList != null ? mOldStatList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewStatList != null ? mNewStatList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Two rows are the same item only if every identifying field matches, with strings
        // compared case-insensitively; statName is dereferenced without a null check, so it must
        // be non-null on old rows.
        StatInfo oldStatInfo = mOldStatList.get(oldItemPosition);
        StatInfo newSongInfo = mNewStatList.get(newItemPosition);

        // Both null counts as equal; one null and one set counts as different.
        boolean sameValue = ((oldStatInfo.statValue == null && newSongInfo.statValue == null) ||
                (oldStatInfo.statValue != null && newSongInfo.statValue != null && oldStatInfo.statValue.equalsIgnoreCase(newSongInfo.statValue)));
        boolean sameStatType = (oldStatInfo.statType == newSongInfo.statType);
        boolean sameMode = (oldStatInfo.isPropMode() == newSongInfo.isPropMode());
        boolean sameSortMode = (oldStatInfo.mSortMode == newSongInfo.mSortMode &&
                                oldStatInfo.mPropSortMode == newSongInfo.mPropSortMode);


        // Because sort mode and sort column are part of identity, a row whose sort fields differ
        // is treated as removed and inserted rather than updated.
        return (sameStatType &&
                sameMode &&
                sameSortMode &&
                sameValue &&
                oldStatInfo.sortColumnSelected == newSongInfo.sortColumnSelected &&
                ((oldStatInfo.statName).equalsIgnoreCase(newSongInfo.statName)) &&
                oldStatInfo.salaryId == newSongInfo.salaryId
        );
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        StatInfo oldStatInfo = mOldStatList.get(oldItemPosition);
        StatInfo newSongInfo = mNewStatList.get(newItemPosition);

        boolean valueSame = ((oldStatInfo.statValue != null && newSongInfo.statValue != null) &&
                ((oldStatInfo.statValue)).equalsIgnoreCase((newSongInfo.statValue)));
        boolean sortSame = ((oldStatInfo.statValue == null && newSongInfo.statValue == null) ||
                (oldStatInfo.statValue != null && newSongInfo.statValue != null && oldStatInfo.statValue.equalsIgnoreCase(newSongInfo.statValue)));
        boolean contentsTheSame;

        // The row keeps its contents if the prop sort mode did not change, or if the row belongs
        // to neither the old nor the new prop sort mode; e.g. previous mode X, current mode Y, row
        // mode Y gives false, so its highlight is rebound.
        if (mIsPropMode) {
            contentsTheSame = (PlayerDatabase.getInstance().getPrevPropSortMode() == PlayerDatabase.getInstance().getPropSortMode() ||
                    (newSongInfo.mPropSortMode != PlayerDatabase.getInstance().getPrevPropSortMode() &&
                     newSongInfo.mPropSortMode != PlayerDatabase.getInstance().getPropSortMode()));
            // When props are sorted by DFS, the DFS player sort mode and the props advanced column
            // are also checked, and these checks can only turn the result to false.
            if (PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS) {
                // A row with no column (-1) changes if the DFS sort mode moved and the row belongs
                // to either the old or the new mode.
                if (newSongInfo.sortColumnSelected == -1 &&
                        (PlayerDatabase.getInstance().getPrevPlayerSortModeDFS() != PlayerDatabase.getInstance().getPropSortModeDFS() &&
                         (newSongInfo.mSortMode == PlayerDatabase.getInstance().getPrevPlayerSortModeDFS() ||
                          newSongInfo.mSortMode == PlayerDatabase.getInstance().getPropSortModeDFS()))) {
                    contentsTheSame = false;
                }
                if (newSongInfo.sortColumnSelected > -1) {
                    // A column row changes when advanced sorting is active, the selected props
                    // column moved, and this row is the old or the new column.
                    if (PlayerDatabase.getInstance().getPropSortModeDFS() == PlayerDatabase.PlayerSortMode.SortByAdvanced &&
                            (newSongInfo.sortColumnSelected == PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeColProps() ||
                             newSongInfo.sortColumnSelected == PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps()) &&
                            (PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeColProps() != PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps())) {
                        contentsTheSame = false;
                    }
                    if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced &&
                            newSongInfo.sortColumnSelected != PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeCol()) {
                        int selectedCol = newSongInfo.sortColumnSelected;
                        selectedCol = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                    }
                }
            }
        } else {
            // Player mode follows the same pattern: column -1 rows follow the sort mode, column
            // rows follow the advanced sort column, and rows with a column below -1 keep their
            // contents.
            if (newSongInfo.sortColumnSelected == -1 &&
                    (PlayerDatabase.getInstance().getPrevPlayerSortMode() != PlayerDatabase.getInstance().getSortMode() &&
                     (newSongInfo.mSortMode == PlayerDatabase.getInstance().getPrevPlayerSortMode() || newSongInfo.mSortMode == PlayerDatabase.getInstance().getSortMode()))) {
                contentsTheSame = false;
            } else if (newSongInfo.sortColumnSelected > -1) {
                // True unless advanced sorting is on, the selected column changed, and this row is
                // the old or new column; e.g. last column 2, selected 4, row column 4 gives false.
                contentsTheSame = (PlayerDatabase.getInstance().getSortMode() != PlayerDatabase.PlayerSortMode.SortByAdvanced ||
                        (newSongInfo.sortColumnSelected != PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeCol() &&
                         newSongInfo.sortColumnSelected != PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol()) ||
                        (PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeCol() == PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol()));
                if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced &&
                        newSongInfo.sortColumnSelected != PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeCol()) {
                    int selectedCol = newSongInfo.sortColumnSelected;
                    selectedCol = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                }
            } else {
                contentsTheSame = true;
            }
        }

        // The refresh flag is one-shot: read it, then clear it
        boolean refreshStat = newSongInfo.statRefreshed;
        newSongInfo.statRefreshed = false;
        // A refreshed row is always reported as changed, even if nothing else differs.
        return (!refreshStat &&
                contentsTheSame &&
                (valueSame && sortSame));
    }

    //you can return particular field for changed item.
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        StatInfo oldStatInfo = mOldStatList.get(oldItemPosition);
        StatInfo newSongInfo = mNewStatList.get(newItemPosition);
        boolean valueSame = ((oldStatInfo.statValue == null && newSongInfo.statValue == null) ||
                (oldStatInfo.statValue != null && newSongInfo.statValue != null && oldStatInfo.statValue.equalsIgnoreCase(newSongInfo.statValue)));
        // In prop mode only the prop sort mode is tested here, without the DFS checks of
        // areContentsTheSame; in player mode the two conjuncts match its column -1 and column
        // branches.
        boolean sortSame = false;
        if (mIsPropMode) {
            sortSame = ((PlayerDatabase.getInstance().getPrevPropSortMode() == PlayerDatabase.getInstance().getPropSortMode()) ||
                    (newSongInfo.mPropSortMode != PlayerDatabase.getInstance().getPrevPropSortMode() &&
                     newSongInfo.mPropSortMode != PlayerDatabase.getInstance().getPropSortMode()));
        } else {
            // The first conjunct only constrains rows without a column, the second only rows with
            // a column.
            sortSame = ((newSongInfo.sortColumnSelected != -1 || ((PlayerDatabase.getInstance().getPrevPlayerSortMode() == PlayerDatabase.getInstance().getSortMode()) ||
                    (newSongInfo.mSortMode != PlayerDatabase.getInstance().getPrevPlayerSortMode() &&
                     newSongInfo.mSortMode != PlayerDatabase.getInstance().getSortMode())))
                    &&
                    (newSongInfo.sortColumnSelected <= -1 || (PlayerDatabase.getInstance().getSortMode() != PlayerDatabase.PlayerSortMode.SortByAdvanced ||
                            (newSongInfo.sortColumnSelected != PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeCol() &&
                                    newSongInfo.sortColumnSelected != PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol()) ||
                                    (PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeCol() == PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol()))));
        }
        boolean titleSame = ((oldStatInfo.statValue == null && newSongInfo.statValue == null) ||
                (oldStatInfo.statValue != null && newSongInfo.statValue != null && oldStatInfo.statValue.equalsIgnoreCase(newSongInfo.statValue)));

        //If you want to keep other values static and only change the one you want, values can be inserted into bundle.
        Bundle diff = new Bundle();
        if (!valueSame) {
            // A null new value is sent as an empty string, so the key is present whenever the
            // value changed.
            diff.putString("statValue", newSongInfo.statValue != null ? newSongInfo.statValue : "");
        }
        if (!titleSame) {
            diff.putString("statTitle", (newSongInfo.statName != null ? newSongInfo.statName : ""));
        }
        if (!sortSame) {
            boolean sortOn = false;
            if (mIsPropMode) {
                // Highlight is on when the row's column is the currently selected one or, for rows
                // with no column, when its sort mode is the current one.
                sortOn = (newSongInfo.sortColumnSelected > -1 ?
                        (newSongInfo.sortColumnSelected == PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps()) :
                        (newSongInfo.mPropSortMode == PlayerDatabase.getInstance().getPropSortMode()));
            } else {
                sortOn = (newSongInfo.sortColumnSelected > -1 ?
                        (newSongInfo.sortColumnSelected == PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol()) :
                        (newSongInfo.mSortMode == PlayerDatabase.getInstance().getSortMode()));
            }
            diff.putBoolean("statSortHighlight", sortOn);
        }

        // Returning null dispatches the change without a payload, so the adapter gets an empty
        // payload list and rebinds the whole row.
        if (diff.size() == 0) {
            return null;
        }
        return diff;
    }
}
