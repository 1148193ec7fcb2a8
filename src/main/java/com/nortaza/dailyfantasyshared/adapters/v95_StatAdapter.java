/*
 * A RecyclerView adapter that draws one row of stat cells from StatInfo items, each cell being a
 * value, a star rating, a like or chat icon, or a mini bar or pie chart. Items come in through
 * setItemsUpdated, which either dispatches a DiffUtil result or does a full refresh when the sort
 * mode moves into or out of the advanced mode, or through setItems, which only swaps the list.
 * onCreateViewHolder picks a layout and sizes from the mode flags, and onBindViewHolder colors
 * each cell from the parent row's parity, the PlayerDatabase singleton's current sort modes,
 * rating colors and prop over, under or even flags. Mode flags and heights are read when views are
 * created or bound, so they must be set before the views they should affect are created or
 * rebound. Taps on a cell are forwarded to the registered StackHeadAdapterEventsCallback with the
 * bound item's fields.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.diffutil.StatItemDiffCallback;
import com.nortaza.dailyfantasyshared.helpers.ChartMakerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.jobs.MoveViewJob;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds display flags and colors that are resolved once, so binding only looks up ints; the
 * "Loaded" fields hold ready color values, while the "Id" fields hold resource ids that are passed
 * on to tint helpers.
 */
public class v95_StatAdapter extends RecyclerView.Adapter<v95_StatAdapter.ViewHolder> {

    // region variable definition
    private List<StatInfo> mItems;

    // displays advance metrics in a bubble widget itself, or if false, just numbers
    private boolean mBubbleMode;

    // match sort column or not
    private boolean matchColumnForHighlight;

    // adapter shows props, or players
    private boolean mPropMode;

    // adapter is show DVOA metrics (color sort direction accordingly)
        private boolean mDVOAMode;

    // adapter is being used in a horizontal RV with all metrics visible at once
    private boolean mAllVisibleAtOnce;

    // if mAllVisibleAtOnce is true, used to determine column width
    private int mSingleElementSize;

    // adapter is being used for a DVOA item with 2 metrics on either side of main
    private boolean mDVOAItemMode;

    // param to show/hide headers (metric labels)
    private boolean mShowHeader;

    // param to show/hide value (numbers) metric values
    private boolean mShowValue;

    /**
     * Heights in dp for the name row, the value row and the whole cell, converted to pixels in
     * onCreateViewHolder; defaults are 14, 17.5 and 36.
     */
    private int mStatNameHeightDp;
    private float mStatValueHeightDp;
    private int mTotalHeightDp;
    /**
     * Theme colors resolved in the constructor; mColor2Loaded also tints the name text and the
     * spacer of fully opaque cells.
     */
    private int mColor2Loaded;
    private int mColor4Loaded;
    /**
     * Resource ids, not colors, because ApplyColorFilter takes an id for the like and chat icons.
     */
    private int mColor1Id;
    private int mColor4Id;
    private int mControlHighlightColorLoaded;
    private int mColorOrangeLoaded;
    private int mColorTextLoaded;
    private int mColorGreenLoaded;
    /**
     * Background tints for prop cells flagged over, under or even; they are drawn at reduced alpha
     * in onBindViewHolder.
     */
    private int mColorPropOverLoaded;
    private int mColorPropUnderLoaded;
    private int mColorPropEvenLoaded;
    /**
     * Separator color for DVOA item cells; it stays 0 until setSeparatorColor is called.
     */
    private int mColorSeparatorsLoaded;
    /**
     * Rating colors filled by setColors and looked up by getRatingColor; a color stays 0 when its
     * resource id was 0.
     */
    private int mLoadedVeryBadColor;
    private int mLoadedBadColor;
    private int mLoadedGoodColor;
    private int mLoadedVeryGoodColor;
    private int mLoadedNeutralColor;
    /**
     * Set by setBackgroundOverrideColor; -1 marks that no override color was given.
     */
    private int mBackgroundOverrideColor;
    private Context mContext;
    /**
     * May stay null; the click listener checks it before calling.
     */
    private StackHeadAdapterEventsCallback mCallback;

    // region standard theme colors
    private int mPrimaryColorThemeLoaded;
    /**
     * Base color used in prop mode for rows whose parity is even, in place of
     * mNormalColorThemeLoaded.
     */
    private int mPrimaryPropColorThemeLoaded;
    private int mNormalColorThemeLoaded;
    /**
     * Compared with each item's mSortMode in the non-bubble bind path; only the full-refresh
     * branch of setItemsUpdatedCombined and setItems update it, so the diff path leaves the
     * previous value.
     */
    PlayerDatabase.PlayerSortMode mCurrentSortMode;
    /**
     * Index of the selected sort column, -1 when none; drives DVOA separator hiding, the outline
     * in match-column mode and the column-match highlight rule.
     */
    private int mSortColumnSelected;
    /**
     * Flips the direction arrow for the selected DVOA column: ascending shows the down arrow
     * mirrored vertically.
     */
    private boolean mSortAsc;
    /**
     * True when the parent row's adapter position is odd, choosing mPrimaryColorThemeLoaded over
     * the normal color as the cell base.
     */
    private boolean altBaseColor;
    // endregion
    // endregion

    public v95_StatAdapter(Context aContext , boolean aPropMode) {
        // Defaults first; the context and prop mode from the arguments are applied at the end of
        // the block.
        this.mItems = new ArrayList<>();
        this.mContext = null;
        this.mPropMode = false;
        this.mDVOAMode = false;
        this.mAllVisibleAtOnce = false;
        this.mSingleElementSize = 0;
        this.mDVOAItemMode = false;
        this.mShowHeader = true;
        this.mShowValue = true;
        this.mBubbleMode = true;
        this.matchColumnForHighlight = false;
        // Default cell geometry in dp: a 14 dp name row and a 17.5 dp value row inside a 36 dp
        // cell.
        this.mStatNameHeightDp = 14;
        this.mStatValueHeightDp = 17.5F;
        this.mTotalHeightDp = 36;
        this.mLoadedVeryBadColor = 0;
        this.mLoadedBadColor = 0;
        this.mLoadedGoodColor = 0;
        this.mLoadedVeryGoodColor = 0;
        this.mLoadedNeutralColor = 0;
        this.mBackgroundOverrideColor = -1;
        // Starts on value sorting so that the first non-bubble bind has a defined mode to compare
        // against.
        this.mCurrentSortMode = PlayerDatabase.PlayerSortMode.SortByValue;
        this.mSortColumnSelected = -1;
        // mContext must be assigned before setColors and the theme lookups below, because each of
        // them calls mContext.getColor or reads the theme.
        this.mContext = aContext;
        this.mPropMode = aPropMode;

        // Default rating palette: both bad levels red, both good levels green, neutral the theme's
        // first text color.
        setColors(R.color.v95_red2 , R.color.v95_red2 , R.color.v95_green , R.color.v95_green , UtilityHelper.getColor1ResourceId(mContext));
        mPrimaryColorThemeLoaded = UtilityHelper.getPrimaryColorFromTheme(aContext);
        mPrimaryPropColorThemeLoaded = UtilityHelper.getPrimaryPropColorFromTheme(mContext);
        mNormalColorThemeLoaded = UtilityHelper.getControlNormalColorFromTheme(aContext);
        mColor4Loaded = UtilityHelper.getColor4FromTheme(mContext);
        mColor2Loaded = UtilityHelper.getColor2FromTheme(mContext);
        mColor1Id = UtilityHelper.getColor1ResourceId(mContext);
        mColor4Id = UtilityHelper.getColor4ResourceId(mContext);
        mControlHighlightColorLoaded = UtilityHelper.getControlHighlightColorFromTheme(mContext);
        // Resource ids resolved to concrete colors once here, so onBindViewHolder does no resource
        // lookups for them.
        mColorOrangeLoaded = mContext.getColor(UtilityHelper.getColorOrangeResourceId(mContext));
        mColorTextLoaded = mContext.getColor(UtilityHelper.getColor1ResourceId(mContext));
        mColorGreenLoaded = mContext.getColor(R.color.v95_green);
        mColorPropOverLoaded = mContext.getColor(UtilityHelper.getColorEmeraldResourceId(mContext));
        mColorPropUnderLoaded = mContext.getColor(UtilityHelper.getColorDarkRedResourceId(mContext));
        mColorPropEvenLoaded = mContext.getColor(UtilityHelper.getColorYellowResourceId(mContext));
    }

    /**
     * Records the selected column; unless match-column mode is on, it also pushes the index to the
     * shared PlayerDatabase so other views highlight the same column.
     */
    public void setSortColumnSelected(int sortColumnSelectedIndex , boolean aIsProps){
        if (!aIsProps && !this.matchColumnForHighlight){
            // Players only write the index while the global sort is advanced.
            if(PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                // set highlight stat index
                PlayerDatabase.getInstance().setHighlightStatIndex(sortColumnSelectedIndex);
            }
        }
        if (aIsProps && !this.matchColumnForHighlight){
            // In DFS prop sorting the prop indices follow this adapter's items, so the index is
            // shifted by the item count; with 5 items, index 2 is stored as 7.
            int lClickOffset = PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS ? mItems.size() : 0 ;
            PlayerDatabase.getInstance().setHighlightStatIndexProps(lClickOffset + sortColumnSelectedIndex);

            if(PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS){

            }else {

            }
        }
        // Kept locally whatever the mode, for separator and highlight logic in onBindViewHolder.
        mSortColumnSelected = sortColumnSelectedIndex;

    }

    /**
     * Configures the adapter for a defense matchup: the column is recorded as a player column,
     * then the direction and DVOA mode are set; DVOA mode makes onBindViewHolder skip the
     * background tint.
     */
    public void setDefenseMatchupColumn(int aSelectedIndex , boolean aSortAsc){
        setSortColumnSelected(aSelectedIndex,false);
        mSortAsc = aSortAsc;
        mDVOAMode = true;
    }

    @SuppressWarnings("unused")
    public void setIsDVOAItem(){
        // Switches onCreateViewHolder to the DVOA item layout and turns on separator handling in
        // bind; it must be called before holders are created.
        mDVOAItemMode = true;
    }
    @SuppressWarnings("unused")
    public void setSeparatorColor(int aSeparatorColor){
        mColorSeparatorsLoaded = aSeparatorColor;
    }

    public void setAllVisibleAtOnce(boolean aShowAll){
        // When true, onCreateViewHolder fixes the value width and onBindViewHolder splits
        // mSingleElementSize across all items.
        mAllVisibleAtOnce = aShowAll;
    }
    public void setSingleElementSize(int aSize){
        // Used twice: as the value text width in onCreateViewHolder and as the total width that
        // bind divides by the item count.
        mSingleElementSize = aSize;
    }

    /**
     * Returns how many items belong to the category at ordinal aCategoryOrder, where categories
     * are runs of consecutive equal statLabelCategory values. For categories [0,0,1,1,1,2] and
     * order 1, the first run counts to 2, the switch to 1 makes catCount 1 and restarts at 1, the
     * count reaches 3, and the switch to 2 makes catCount 2 > 1, so 3 is returned.
     */
    public int getCountForCategory(int aCategoryOrder){
        int colCount = 0 ;
        // currCat starts at 0, so a first item of category 0 is counted through the else branch
        // rather than as a new category.
        int currCat = 0 ;
        int catCount = 0;
        for (int i = 0; i < getItemCount(); i++){
            StatInfo lStatInfo = mItems.get(i);
            if (lStatInfo.statLabelCategory != currCat) {
                // new cat
                currCat = lStatInfo.statLabelCategory;
                // The first item never bumps catCount, so the first run is ordinal 0 whatever its
                // category value.
                if (i != 0)
                    catCount++;
                if (catCount > aCategoryOrder){
                    return colCount;
                }
                colCount = 1;
            }else {
                colCount+=1   ;
            }
        }
        // Reached when the requested ordinal is the last run or beyond it; either way the size of
        // the last run is returned, and 0 for an empty list.
        return colCount;

    }

    // region setItemsUpdated
    /**
     * Populate the stat elements
     */
    public void setItemsUpdated(List<StatInfo> aList, PlayerDatabase.PlayerSortMode curSort, int aAdapterPosition
    ) {
        // Player entry point; the prop sort argument is a fixed placeholder.
        setItemsUpdatedCombined(aList,curSort , PropSortMode.SortByAlertX,aAdapterPosition, false);
    }

    @SuppressWarnings("unused")
    public void setItemsUpdated(List<StatInfo> aList, PropSortMode curSort, int aAdapterPosition) {
        // Prop entry point; the player sort argument is a fixed placeholder.
        setItemsUpdatedCombined(aList,  PlayerDatabase.PlayerSortMode.SortByProjection,curSort  ,aAdapterPosition, true);
    }


    // TODO: just merge the  2 setItemsUpdated
    /**
     * Populate the stat elements
     *
     * @param aList all the items to display
     * @param curSort current sort mode
     * @param aAdapterPosition position of the parent row, picks the alternating base color
     * @param aPropMode indicates if in prop view/mode
     */
    private void setItemsUpdatedCombined(List<StatInfo> aList, PlayerDatabase.PlayerSortMode curSort, PropSortMode curPropSort, int aAdapterPosition ,boolean aPropMode
    ) {
        // didSortChange
        boolean totalChange = false;
        // For players, switching into or out of advanced sorting changes which cells exist, so it
        // is treated as a total change that needs a full refresh instead of a diff.
        if(!mPropMode) {
            if(PlayerDatabase.getInstance().getSortMode() != PlayerDatabase.getInstance().getPrevPlayerSortMode() &&
                    (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced  || PlayerDatabase.getInstance().getPrevPlayerSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced )
            ){
                totalChange = true;
            }
        }
        // For props the same rule applies only under DFS prop sorting, comparing the DFS sub-mode
        // with its previous value.
        if(mPropMode) {
            if (PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS)
                if(PlayerDatabase.getInstance().getPropSortModeDFS() != PlayerDatabase.getInstance().getPrevPlayerSortModeDFS() &&
                    (PlayerDatabase.getInstance().getPropSortModeDFS() == PlayerDatabase.PlayerSortMode.SortByAdvanced || PlayerDatabase.getInstance().getPrevPlayerSortModeDFS() == PlayerDatabase.PlayerSortMode.SortByAdvanced )
                ){
                    totalChange = true;
                }
        }


        if (totalChange){
            // Parity of the parent row: odd positions use the primary color as the base.
            altBaseColor = aAdapterPosition % 2 == 1;
        }

        // region DiffUtil
        if (mItems != null && mItems.size() != 0 &&!totalChange) {
            // region check StatItemDiffCallback doc
            StatItemDiffCallback statItemDiffCallback = new StatItemDiffCallback(this.mItems, aList ,mPropMode);
            // The diff is computed synchronously while mItems still holds the old items, so
            // clearing the list afterwards cannot affect the result.
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(statItemDiffCallback);

            // A null aList leaves the adapter empty.
            mItems.clear();
            if (aList != null) {
                mItems.addAll(aList);
            }

            altBaseColor = aAdapterPosition % 2 == 1;
            // Dispatched only after mItems holds the new items, so the rebinds and payload updates
            // it triggers read the new data.
            diffResult.dispatchUpdatesTo(this);
            // endregion

        }else {
            // Taken on a total change or when the current list is empty, where there is nothing to
            // diff against.
            altBaseColor = aAdapterPosition % 2 == 1;
            // region NotifyDataSetChanged

            // update meta vars
            mCurrentSortMode = curSort;
            // update data items
            mItems.clear();
            if (aList != null) {
                mItems.addAll(aList);
            }
            // Rebinds every cell, so colors and highlights are recomputed under the new sort mode.
            notifyDataSetChanged();
            // endregion
        }
        // endregion

    }
    // endregion

    // region setItems
    /**
     * Populate the stat elements
     * @param aList all the items to display
     * @param curSort current sort mode
     * @param curPropSort current prop sort mode
     * @return whether the item count changed
     */
    public boolean setItems(List<StatInfo> aList,
                            PlayerDatabase.PlayerSortMode curSort,
                            PropSortMode curPropSort
                            ) {
        // aList must not be null, since its size is read first; the caller gets whether the count
        // changed and must notify the adapter itself, as this method does not.
        boolean totalChange = mItems.size() != aList.size();

        // update meta vars
        mCurrentSortMode = curSort;
        // update data items
        mItems.clear();
        mItems.addAll(aList);

        return totalChange;
    }
    // endregion

    public void setCallback(StackHeadAdapterEventsCallback aCallback) {
        mCallback = aCallback;
    }

    /**
     * Used to choose which layout to use.
     */
    @Override
    public int getItemViewType(int position) {
        // View types: 3 for short and mini bar charts, 1 for pie charts, 0 for everything else;
        // onCreateViewHolder uses the type to set up charts.
        StatInfo lCurrentItem = mItems.get(position);
        switch(lCurrentItem.statType) {
            case SHORTCHART:
            case MINICHART:
                return 3;
            case PIECHART:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public v95_StatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Layout priority: DVOA item layout first, then the prop layout, then the bubble or plain
        // player layout; the choice is fixed for the holder's lifetime.
        if(mDVOAItemMode){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_playerstat_dinger, parent, false);
        }else {
            if(mPropMode) {
                // prop mode
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_propstat, parent, false);
            }else{
                // player view (normal and advanced versions)
                if(!mBubbleMode) {
                    // non prop mode (simple mode)
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_playerstat_alt, parent, false);
                }else {
                    // non prop mode (advanced mode)
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_playerstat, parent, false);
                }
            }
        }

        final v95_StatAdapter.ViewHolder viewHolder = new v95_StatAdapter.ViewHolder(view);
        
        // Every layout must place llBackground in a FrameLayout and the two texts in
        // LinearLayouts, or these casts throw.
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) viewHolder.llBackground.getLayoutParams();
        // dp to pixels at the screen density, so 36 dp becomes 72 px at a density of 2.
        lParams.height = (int) UtilityHelper.convertDpToPixel(mTotalHeightDp, mContext);
        viewHolder.llBackground.setLayoutParams(lParams);

        LinearLayout.LayoutParams lParams2 = (LinearLayout.LayoutParams) viewHolder.tvStatName.getLayoutParams();
        lParams2.height = (int) UtilityHelper.convertDpToPixel(mStatNameHeightDp, mContext);
        viewHolder.tvStatName.setLayoutParams(lParams2);

        LinearLayout.LayoutParams lParams3 = (LinearLayout.LayoutParams) viewHolder.tvStatVal.getLayoutParams();
        lParams3.height = (int) UtilityHelper.convertDpToPixel(mStatValueHeightDp, mContext);
        viewHolder.tvStatVal.setLayoutParams(lParams3);

        // In all-visible mode the value text takes the fixed element width, is centered and is
        // pulled 6 dp down by a negative bottom margin.
        if(mAllVisibleAtOnce) {
            lParams3.width = mSingleElementSize ;
            lParams3.gravity = Gravity.CENTER;
            lParams3.bottomMargin = -(int) UtilityHelper.convertDpToPixel(6, mContext);
            viewHolder.tvStatVal.setLayoutParams(lParams3);
        }

        // The listener reads viewHolder.statInfo at tap time, so it reports the item bound at that
        // moment, which is set in onBindViewHolder.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onHeadTapped(viewHolder.statInfo.statType , viewHolder.statInfo.salaryId , viewHolder.statInfo.mSortMode , viewHolder.statInfo.mPropSortMode , viewHolder.statInfo.sortColumnSelected , viewHolder.statInfo.statName);
                }

            }
        });
        // Chart holders hide the text, image and star content once here; bind then only fills the
        // chart.
        if (viewType == 1 || viewType == 2 || viewType == 3) {
            onCreateChart(viewHolder , viewType);
        }
        return viewHolder;
    }

    /**
     * Partial update of a bound element from a DiffUtil payload.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // With no payload this falls back to the full bind through the base class.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // perform partial update

            Bundle lBundle = (Bundle) payloads.get(0);
            // The holder must point at the new item, since the click listener and the highlight
            // checks read statInfo.
            holder.statInfo = mItems.get(position);
            boolean highlight = false;
            int resId = 0;
            int rating = 0;
            String value = null;
            String title = null;
            boolean sortHightlight = false;
            for (String key : lBundle.keySet()) {
                if (key.equals("statHighlight")) {
                    highlight = lBundle.getBoolean(key);
                }
                if (key.equals("statResId")) {
                    resId = lBundle.getInt(key);
                }
                if (key.equals("statRating")) {
                    rating = lBundle.getInt(key);
                }
                if (key.equals("statValue")) {
                    value = lBundle.getString(key);
                }
                if (key.equals("statSortHighlight")) {
                    // presence of the key triggers the refresh, the value itself is ignored
                    lBundle.getBoolean(key);
                    sortHightlight = true;
                }
                if (key.equals("statTitle")) {
                    title = lBundle.getString(key);
                }
            }
            // Recomputes the outline and tint using the same rules as the full bind, reading the
            // current sort state from PlayerDatabase.
            if(sortHightlight){
                boolean hightlighted = false;
                // A column index of -1 means the item has no sortable column, so the column rules
                // are skipped.
                if(holder.statInfo.sortColumnSelected > -1){

                    // For players, the cell is highlighted when the advanced sort is active and
                    // its column is the selected advanced column.
                    if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced  && holder.statInfo.sortColumnSelected == PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol()) {
                        hightlighted = true;
                    }
                    // Prop mode discards the player result and matches only the selected advanced
                    // prop column under DFS sorting.
                    if (mPropMode) {
                        hightlighted = false;
                        if (PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS) {
                            if ( PlayerDatabase.getInstance().getPropSortModeDFS() == PlayerDatabase.PlayerSortMode.SortByAdvanced  && holder.statInfo.sortColumnSelected == PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps()) {
                                hightlighted = true;
                            }
                        }
                    }
                }


                // region determine hightlight or not
                int rowColor = altBaseColor ? mPrimaryColorThemeLoaded : mNormalColorThemeLoaded ;

                // In DFS prop sorting, a cell whose sort mode equals the DFS sub-mode is
                // highlighted.
                if (mPropMode && PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS && PlayerDatabase.getInstance().getPropSortModeDFS() == holder.statInfo.mSortMode) {
                    hightlighted = true;
                }

                // Because && binds tighter than ||, the !hightlighted guard covers only the prop
                // part; the player part sets the flag whenever the global sort equals the item's
                // sort mode for a non-prop item.
                if(!hightlighted &&(mPropMode && (PlayerDatabase.getInstance().getPropSortMode() == holder.statInfo.mPropSortMode && holder.statInfo.isPropMode())) || (
                        !mPropMode && PlayerDatabase.getInstance().getSortMode() == holder.statInfo.mSortMode && !holder.statInfo.isPropMode()
                )){
                    hightlighted = true;
                }

                // Only player cells take the highlight tint; prop cells keep their base color and
                // show only the outline.
                if (!mPropMode) {
                    rowColor = hightlighted ? mControlHighlightColorLoaded: rowColor;
                }
                // endregion

                if (holder.llSelectedOutline != null)
                    holder.llSelectedOutline.setVisibility(hightlighted ? View.VISIBLE : View.GONE);

                // Prop cells are not retinted here, so the over, under or even tint from the full
                // bind is kept.
                if (!mPropMode)
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, rowColor, holder.llBackground);

            }
            // Text is replaced only when its key was in the payload; a missing key leaves the
            // current text.
            if (value != null) {
                holder.tvStatVal.setText(value);
            }
            if (title != null) {
                holder.tvStatName.setText(title);
            }
        }
    }

    /**
     * Paints the cell with the theme accent when selected, otherwise with the alternating base
     * color; a holder without a bound item is left as is.
     */
    private void handleHighlight(v95_StatAdapter.ViewHolder aViewholder , boolean aSelected){
        StatInfo item = aViewholder.statInfo;
        boolean playerSelected = aSelected;
        int rowColor = altBaseColor ? mPrimaryColorThemeLoaded : mNormalColorThemeLoaded ;

        if (item != null) {
            if (playerSelected) {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getAccentColorFromTheme(mContext), aViewholder.llBackground);
                aViewholder.tvStatName.setTextColor(mColorTextLoaded);
            }else{
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, rowColor, aViewholder.llBackground);
            }
        }

    }

    /**
     * Hides the non-chart content, shows the chart view that fits the type (combined for types 2
     * and 3, pie for type 1) and gives a first base color.
     */
    private void onCreateChart(ViewHolder viewHolder, int viewType){
        viewHolder.tvStatVal.setVisibility(View.GONE);
        viewHolder.miniCombinedChart.setVisibility(viewType == 3 || viewType ==2  ? View.VISIBLE : View.GONE);
        viewHolder.miniPieChart.setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);
        viewHolder.llImgContent.setVisibility(View.GONE);
        // Hidden twice, in the first and in this line; both calls set the same state.
        viewHolder.tvStatVal.setVisibility(View.GONE);
        viewHolder.llStarContent.setVisibility(View.GONE);

        int rowColor = altBaseColor ? mPrimaryColorThemeLoaded : mNormalColorThemeLoaded ;
        // Prop rows of even parity use the prop primary color as the base.
        if(mPropMode && !altBaseColor) {
            rowColor = mPrimaryPropColorThemeLoaded;
        }
        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, rowColor, viewHolder.llBackground);
    }

    /**
     * mContext must be an Activity, because it is cast before being passed to the chart helper.
     */
    private void bindPieChart(ViewHolder viewHolder){
        StatInfo item = viewHolder.statInfo;
        if (item.chartEntries != null) {
            ChartMakerHelper.createPropPieGraph((Activity) mContext, mContext.getResources(), viewHolder.miniPieChart, item.chartEntries, item.chartComparedValue, item.isProjectedOver,false,null);
        }

        // INVISIBLE rather than GONE keeps the chart's space, so cells without data stay aligned
        // with the others.
        if (item.chartEntries == null || item.chartEntries.size() == 0) {
            viewHolder.miniPieChart.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.miniPieChart.setVisibility(View.VISIBLE);
        }
    }

    private void bindNormalChart(ViewHolder viewHolder){
        StatInfo item = viewHolder.statInfo;

        if (item.chartEntries != null) {
            // Draws the entries as a bar graph with a line at the compared value and the projected
            // value; no extra series is passed.
            ChartMakerHelper.createPropBarGraph((Activity) mContext, mContext.getResources(), viewHolder.miniCombinedChart,  item.chartEntries,
                    null,
                    false,item.chartComparedValue,  0,
                    item.chartProjectedValue, item.isProjectedOver, false, null);
        }


        // Empty or missing data hides the chart but keeps its space in the layout.
        if (item.chartEntries == null || item.chartEntries.size() == 0) {
            // no data
            viewHolder.miniCombinedChart.setVisibility(View.INVISIBLE);
        } else {
            // show data
            viewHolder.miniCombinedChart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(final v95_StatAdapter.ViewHolder viewHolder, final int position) {

        // Same base color rule as onCreateChart; it is recomputed here because altBaseColor can
        // change after the holder was created.
        int rowColor = altBaseColor ? mPrimaryColorThemeLoaded : mNormalColorThemeLoaded ;
        if(mPropMode && !altBaseColor) {
            rowColor = mPrimaryPropColorThemeLoaded;
        }
        // Splits the total width evenly, so a width of 600 px with 6 items gives each cell 100 px.
        if (mAllVisibleAtOnce && mSingleElementSize > 0){
            int count = getItemCount() == 0 ? 100 : mSingleElementSize / getItemCount();
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            lp.width = count;
        }
        //vSeparatorLeft
        if (mDVOAItemMode && viewHolder.vSeparatorLeft != null && viewHolder.vSeparatorRight != null){
            viewHolder.vSeparatorRight.setBackgroundColor(mColorSeparatorsLoaded);
            viewHolder.vSeparatorLeft.setBackgroundColor(mColorSeparatorsLoaded);

            // Outside all-visible mode the middle section gets a fixed 60 dp width.
            if (!mAllVisibleAtOnce){
                LinearLayout.LayoutParams lParams2 = (LinearLayout.LayoutParams) viewHolder.llBetweenSeparators.getLayoutParams();
                lParams2.width = (int) UtilityHelper.convertDpToPixel(60, mContext);
            }

            int relPos = 0;
            // Position relative to the selected column, so -1 is the cell before it and 1 the cell
            // after it.
            relPos = mSortColumnSelected >= 0 ? position - mSortColumnSelected  : 0;
            // Outer edges hide the outward separator: the first cell has no left line and the last
            // has no right line.
            if (position == 0) {
                viewHolder.vSeparatorLeft.setVisibility(View.INVISIBLE);
                viewHolder.vSeparatorRight.setVisibility(View.VISIBLE);
            }else if(position == getItemCount() - 1){
                viewHolder.vSeparatorRight.setVisibility(View.INVISIBLE);
                viewHolder.vSeparatorLeft.setVisibility(View.VISIBLE);
            }else{
                viewHolder.vSeparatorRight.setVisibility(View.VISIBLE);
                viewHolder.vSeparatorLeft.setVisibility(View.VISIBLE);
            }

            // The selected column shows no lines of its own, and its neighbours drop the line
            // touching it; with column 2 selected, cell 1 hides its right line, cell 2 hides both,
            // and cell 3 hides its left line.
            if (mSortColumnSelected >= 0) {
                switch (relPos) {
                    case -1:
                    {
                        viewHolder.vSeparatorRight.setVisibility(View.INVISIBLE);
                        break;
                    }
                    case 0:
                        viewHolder.vSeparatorRight.setVisibility(View.INVISIBLE);
                        viewHolder.vSeparatorLeft.setVisibility(View.INVISIBLE);
                        break;

                    case 1:
                        // if before is selected
                        viewHolder.vSeparatorLeft.setVisibility(View.INVISIBLE);
                        break;
                }
            }

        }
        // Any exception while binding is reported and swallowed, which can leave the cell partly
        // updated.
        try {
            // statInfo is set even when null, so a tap is never sent with stale data from a
            // recycled holder.
            StatInfo item = mItems != null ? mItems.get(position) : null;
            viewHolder.statInfo = item;

            int txtColor = mColorTextLoaded;
            int txtName = mColorTextLoaded;
            int isImageStat = 0, isStar = 0;
            int sortHightlight = 0;
            int borderResId = 0;
            boolean hightlighted = false;
            boolean showSpacer = false;
            // Full opacity by default; prop over, under and even cells lower it.
            int mAlpha = 255;
            if (item != null) {
                // View visibility constants double as flags here and are passed straight to
                // setVisibility below.
                isImageStat = item.statType == StatInfo.StatType.LIKE || item.statType == StatInfo.StatType.CHAT ? View.VISIBLE : View.GONE;
                isStar = item.statType == StatInfo.StatType.STARS ? View.VISIBLE : View.GONE;
                // Reset on every bind because holders are recycled; only the selected DVOA column
                // shows it again.
                viewHolder.ivDir.setVisibility(View.GONE);

                if (item.statType == StatInfo.StatType.PIECHART) {
                    bindPieChart(viewHolder);
                    txtColor = mColorTextLoaded;
                } else if (item.statType == StatInfo.StatType.SHORTCHART || item.statType == StatInfo.StatType.MINICHART) {
                    bindNormalChart(viewHolder);
                    txtColor = mColorTextLoaded;
                } else {
                    // Non-bubble layouts color only the text; bubble layouts switch between value,
                    // image and star content.
                    if(!mBubbleMode) {
                        if (!matchColumnForHighlight) {
                            // Marks the cell when its sort mode matches the adapter's current mode
                            // and it is either a general cell (salaryId 0) or the selected column.
                            if (mCurrentSortMode == item.mSortMode && (item.salaryId == 0 || item.salaryId == mSortColumnSelected)) {
                                sortHightlight = View.VISIBLE;
                                txtColor = mColorTextLoaded;
                            } else {
                                txtColor = mColorTextLoaded;
                            }
                        } else {
                            // determine if bg style
                            if (item.salaryId == mSortColumnSelected) {
                                // The selected column gets an outline drawable, a narrower variant
                                // for DVOA items.
                                borderResId = mDVOAItemMode ? R.drawable.v95_statitem_dvoa_outline : R.drawable.v95_statitem_outline;

                                viewHolder.ivDir.setVisibility(mDVOAMode ? View.VISIBLE : View.GONE);
                                // The same down arrow is used both ways; a vertical scale of -1
                                // flips it to point up for ascending.
                                if (mSortAsc){
                                    viewHolder.ivDir.setImageResource(R.drawable.v95_arrow_down);
                                    viewHolder.ivDir.setScaleY(-1);
                                } else {
                                    viewHolder.ivDir.setScaleY(1);
                                    viewHolder.ivDir.setImageResource(R.drawable.v95_arrow_down);
                                }
                            } else {
                                // Other columns get a transparent drawable so that recycled
                                // holders lose a previous outline.
                                borderResId = R.drawable.v95_statitem_transparent;
                            }

                            // Text color priority: green for a highlighted item, then the rating
                            // color when a rating is set, else the normal text color.
                            txtColor = item.highlighted || item.statRating != RankColoringEnum.None ? item.highlighted ? mColorGreenLoaded : getRatingColor(item.statRating) : mColorTextLoaded ;
                        }
                        viewHolder.tvStatName.setVisibility(mShowHeader ? View.VISIBLE : View.GONE);
                        viewHolder.tvStatVal.setVisibility(mShowValue ? View.VISIBLE : View.GONE);
                    }else {
                        viewHolder.miniCombinedChart.setVisibility(View.GONE);
                        viewHolder.miniPieChart.setVisibility(View.GONE);
                        viewHolder.llImgContent.setVisibility(isImageStat);
                        viewHolder.tvStatVal.setVisibility(isImageStat == View.GONE && isStar == View.GONE ? View.VISIBLE : View.GONE);
                        viewHolder.llStarContent.setVisibility(isStar);

                        // statResId holds a 0 to 10 half-star score: star n is half at 2n-1 and
                        // full from 2n. A score of 7 gives three full stars, a half fourth and an
                        // empty fifth.
                        int rating = viewHolder.statInfo.statResId;
                        if (isStar == View.VISIBLE) {
                            viewHolder.ivStar1.setImageResource(rating <= 0 ? R.drawable.v95_icon_star_empty : rating == 1 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                            viewHolder.ivStar2.setImageResource(rating <= 2 ? R.drawable.v95_icon_star_empty : rating == 3 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                            viewHolder.ivStar3.setImageResource(rating <= 4 ? R.drawable.v95_icon_star_empty : rating == 5 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                            viewHolder.ivStar4.setImageResource(rating <= 6 ? R.drawable.v95_icon_star_empty : rating == 7 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                            viewHolder.ivStar5.setImageResource(rating <= 8 ? R.drawable.v95_icon_star_empty : rating == 9 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                            txtColor = mColorTextLoaded;
                        } else if (isImageStat == View.VISIBLE) {
                            if (viewHolder.statInfo.statType == StatInfo.StatType.LIKE) {
                                viewHolder.ivStatVal.setImageResource(R.drawable.v95_icon_fav);
                                // Likes use a white icon when highlighted and the fourth theme
                                // color otherwise.
                                UtilityHelper.ApplyColorFilter(mContext, item.highlighted ? R.color.fscLineStar_white : mColor4Id, viewHolder.ivStatVal);
                            } else if (viewHolder.statInfo.statType == StatInfo.StatType.CHAT) {
                                viewHolder.ivStatVal.setImageResource(R.drawable.v95_icon_chat_simple);
                                UtilityHelper.ApplyColorFilter(mContext, item.highlighted ? mColor1Id : mColor4Id, viewHolder.ivStatVal);
                            }
                            // A highlighted like or chat cell takes the accent color as its
                            // background.
                            if (item.highlighted) {
                                rowColor = UtilityHelper.getAccentColorFromTheme(mContext);
                            }
                            txtColor = mColorTextLoaded;
                        } else {
                            // plain value stat: colored by rating, with the spacer shown
                            txtColor = item.highlighted || item.statRating != RankColoringEnum.None ? item.highlighted ? mColorGreenLoaded : getRatingColor(item.statRating) : mColorTextLoaded ;
                            // Only plain value cells show the spacer, which is colored further
                            // down.
                            showSpacer = true;
                        }
                    }
                }
                if (item.statName != null)
                    viewHolder.tvStatName.setText(item.statName);
                txtName = mColor2Loaded;
                // The empty prefix and suffix leave just the value, written as text; a null value
                // prints "null".
                viewHolder.tvStatVal.setText(String.format("%s%s%s", "", item.statValue, ""));
                viewHolder.tvStatValImg.setText(String.format("%s%s%s", "", item.statValue, ""));

                boolean lDfsSortMatch = false;
                // Under DFS prop sorting, a cell whose sort mode equals the DFS sub-mode counts as
                // the sorted column.
                if (mPropMode && PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS && PlayerDatabase.getInstance().getPropSortModeDFS() == viewHolder.statInfo.mSortMode){
                    lDfsSortMatch = true;
                }

                // region determine hightlight or not
                if (!matchColumnForHighlight && ((mPropMode && viewHolder.statInfo.mPropSortMode == PlayerDatabase.getInstance().getPropSortMode() && viewHolder.statInfo.isPropMode()) || lDfsSortMatch || (!mPropMode && viewHolder.statInfo.mSortMode == PlayerDatabase.getInstance().getSortMode() && !viewHolder.statInfo.isPropMode()) || (mSortColumnSelected >= 0 && viewHolder.statInfo.sortColumnSelected == mSortColumnSelected)) && !viewHolder.statInfo.highlighted) {
                    hightlighted = true;
                    if(!mPropMode) {
                        // Player cells take the control highlight tint; prop cells keep their base
                        // and rely on the outline.
                        rowColor = mControlHighlightColorLoaded;
                    }
                } else {
                    // Otherwise the flag comes from the non-bubble sort match computed above.
                    hightlighted = sortHightlight == View.VISIBLE;
                }
                // endregion

                if(item.isPropMode()){
                    // 'cached' stats here. assuming prop only is in tile mode
                    if(item.isOverHighlight()) {
                        // region over coloring
                        txtName = mColorTextLoaded;
                        // Over, under and even tints are drawn at alpha 110 of 255, about 43
                        // percent, and switch the name to the normal text color.
                        rowColor = mColorPropOverLoaded;
                        mAlpha = 110;
                        // endregion
                    } else if(item.isUnderHighlight()){
                        // region under coloring
                        txtName = mColorTextLoaded;
                        rowColor = mColorPropUnderLoaded;
                        mAlpha = 110;
                        // endregion
                    } else if(item.isEvenHighlight()) {
                        // region push coloring
                        txtName = mColorTextLoaded;
                        rowColor = mColorPropEvenLoaded;
                        mAlpha = 110;
                        // endregion
                    }
                }
            }
            // DVOA layouts keep their own backgrounds and outline drawables, so the tint and alpha
            // are skipped for them.
            if(!mDVOAItemMode && !mDVOAMode) {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, rowColor, viewHolder.llBackground);
                // The alpha goes on the background drawable only, so the text stays fully opaque.
                viewHolder.llBackground.getBackground().setAlpha(mAlpha);
                if (viewHolder.vSpacer != null) {
                    viewHolder.vSpacer.setVisibility(showSpacer ? View.VISIBLE : View.GONE);
                    // Opaque cells use the second theme color for the spacer; translucent prop
                    // cells reuse the row tint so the spacer blends in.
                    if (mAlpha == 255)
                        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, mColor2Loaded, viewHolder.vSpacer);
                    else {
                        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, rowColor, viewHolder.vSpacer);
                    }
                }
            }
            // Set after the tint, so in match-column mode the outline or transparent drawable
            // replaces the tinted background.
            if (borderResId != 0)
                viewHolder.llBackground.setBackgroundResource(borderResId);

            if(viewHolder.llSelectedOutline != null)
                viewHolder.llSelectedOutline.setVisibility(hightlighted ? View.VISIBLE : View.GONE);

            // The image stat's text always uses the normal color, whatever the rating.
            viewHolder.tvStatVal.setTextColor(txtColor);
            viewHolder.tvStatValImg.setTextColor(mColorTextLoaded);
            viewHolder.tvStatName.setTextColor(txtName);
        }catch (Exception e){
            UtilityHelper.report(e);
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 when there is no list.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        MoveViewJob.getInstance(null, 0f, 0f, null, null);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public List<StatInfo> getCurrentList(){
        // A new list is returned, so adding to or removing from it does not change the adapter's
        // items.
        return new ArrayList<>(mItems);
    }

    @SuppressWarnings("unused")
    public void setShowHeader(boolean nextVal) {
        mShowHeader = nextVal;
    }

    @SuppressWarnings("unused")
    public void setShowValue(boolean nextVal) {
        mShowValue = nextVal;
    }

    @SuppressWarnings("unused")
    public void setBubbleMode(boolean nextVal) {
        mBubbleMode = nextVal;
    }
    @SuppressWarnings("unused")
    public void setMatchColumnForHighlight(boolean nextVal) {
        matchColumnForHighlight = nextVal;
    }

    /**
     * Applied only in onCreateViewHolder, so existing holders keep their sizes.
     */
    public void setStatNameHeightDp(int aStatNameHeightDp) {
        mStatNameHeightDp = aStatNameHeightDp;
    }
    public void setStatValueHeightDp(float aStatValueHeightDp) {
        mStatValueHeightDp = aStatValueHeightDp;
    }
    public void setTotalHeightDp(int aTotalHeightDp) {
        mTotalHeightDp = aTotalHeightDp;
    }

    /**
     * Takes color resource ids and resolves them at once; an id of 0 stores 0 for that level, so
     * mContext must already be set.
     */
    public void setColors(int veryBad , int bad ,  int good ,int veryGood , int neutral){
        mLoadedVeryBadColor = veryBad != 0 ? mContext.getColor(veryBad) : 0;
        mLoadedBadColor = bad != 0 ? mContext.getColor(bad) : 0;
        mLoadedNeutralColor = neutral != 0 ? mContext.getColor(neutral) : 0;
        mLoadedGoodColor = good != 0 ? mContext.getColor(good) : 0;
        mLoadedVeryGoodColor = veryGood != 0 ? mContext.getColor(veryGood) : 0;
    }

    /**
     * Maps a rating to its resolved color; a null rating returns 0.
     */
    private int getRatingColor(RankColoringEnum aRank){
        if(aRank != null){
            switch (aRank){
                case VeryBad:
                    return mLoadedVeryBadColor;
                case Bad:
                    return mLoadedBadColor;
                case Neutral:
                    return mLoadedNeutralColor;
                case Good:
                    return mLoadedGoodColor;
                case VeryGood:
                    return mLoadedVeryGoodColor;
            }
        }
        return 0;
    }
    public void setBackgroundOverrideColor(int aColorId) {
        // A 0 id stores the -1 marker instead of resolving a color.
        mBackgroundOverrideColor = aColorId != 0 ? mContext.getColor(aColorId) : -1;
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public interface StackHeadAdapterEventsCallback {
        void onHeadTapped(StatInfo.StatType aStatType, int aSalaryId, PlayerDatabase.PlayerSortMode aSortMode, PropSortMode aPropSortMode, int aSortColumnSelected , String aStatName);
    }

    /**
     * Caches the views of whichever layout was inflated; views missing from that layout come back
     * null, which is why the outline, spacer and separators are null-checked before use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatVal, tvStatName;
        LinearLayout llImgContent;
        TextView tvStatValImg;
        ImageView ivStatVal;
        LinearLayout llStarContent;
        ImageView ivStar1;
        ImageView ivStar2;
        ImageView ivStar3;
        ImageView ivStar4;
        ImageView ivStar5;
        CombinedChart miniCombinedChart;
        PieChart miniPieChart;
        LinearLayout llBackground;
        LinearLayout llSelectedOutline;

        ImageView ivDir;
        View vSpacer;
        View vSeparatorRight;
        View vSeparatorLeft;
        FrameLayout llBetweenSeparators;


        /**
         * Item bound to this holder, set in both bind methods and read by the click listener.
         */
        StatInfo statInfo;

        public ViewHolder(View itemView) {
            super(itemView);

            this.tvStatVal = itemView.findViewById(R.id.tvStatVal);
            this.tvStatName = itemView.findViewById(R.id.tvStatName);
            this.llImgContent = itemView.findViewById(R.id.llImgContent);
            this.tvStatValImg = itemView.findViewById(R.id.tvStatValImg);
            this.ivStatVal = itemView.findViewById(R.id.ivStatVal);
            this.llStarContent = itemView.findViewById(R.id.llStarContent);
            this.ivStar1 = itemView.findViewById(R.id.ivStar1);
            this.ivStar2 = itemView.findViewById(R.id.ivStar2);
            this.ivStar3 = itemView.findViewById(R.id.ivStar3);
            this.ivStar4 = itemView.findViewById(R.id.ivStar4);
            this.ivStar5 = itemView.findViewById(R.id.ivStar5);
            this.miniCombinedChart = itemView.findViewById(R.id.miniCombinedChart);
            this.miniPieChart = itemView.findViewById(R.id.miniPieChart);
            this.llBackground = itemView.findViewById(R.id.llBackground);
            this.llSelectedOutline = itemView.findViewById(R.id.llSelectedOutline);
            this.ivDir = itemView.findViewById(R.id.ivDir);
            this.vSpacer = itemView.findViewById(R.id.vSpacer);

            vSeparatorRight = itemView.findViewById(R.id.vSeparatorRight);
            vSeparatorLeft = itemView.findViewById(R.id.vSeparatorLeft);
            llBetweenSeparators = itemView.findViewById(R.id.llBetweenSeparators);
        }

    }

    private void bindNonBubbleMode(ViewHolder mViewHolder) {

    }
}
