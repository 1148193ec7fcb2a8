/*
 * Binds a list of StatInfo items to RecyclerView cells, each cell showing a stat name with a text
 * value, a mini bar or pie chart, a like or chat icon, or a five-star rating. The row layout
 * depends on prop mode and bubble mode, and the view type depends on each item's statType. Theme
 * and resource colors are resolved once in the constructor, and cell colors are later picked from
 * them by alternating row parity, selected column, rating and prop highlight. New data arrives
 * through setItemsUpdated, either as a DiffUtil diff whose Bundle payloads reach the
 * three-argument onBindViewHolder, or as a full reset. Bubble mode, heights and all-visible sizing
 * are read in onCreateViewHolder, so they must be set before holders are created.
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

public class StatAdapter_Base extends RecyclerView.Adapter<StatAdapter_Base.ViewHolder> {

    /**
     * Receives taps on a cell, with the StatInfo the tapped holder holds at that moment; that is
     * null if the holder has never been bound.
     */
    public interface StackHeadAdapterEventsCallback {
        public void onHeadTapped(StatInfo stackInfo);
    }

    /**
     * Backing list owned by the adapter; setItems and setItemsUpdated clear it and copy the
     * caller's items in, so later changes to the caller's list do not reach it.
     */
    private List<StatInfo> mItems = new ArrayList<>();
    private Context mContext;

    /**
     * Fixed at construction: selects the row_propstat layout, the prop base color for
     * non-alternate rows and the DiffUtil callback mode, and keeps the highlight background off
     * prop cells.
     */
    private boolean mPropMode;

    /**
     * Set only by setDefenseMatchupColumn; while true, the full bind skips the background tint,
     * alpha and spacer step, and a selected cell in match-column mode shows the direction arrow.
     */
    private boolean mDVOAMode = false;
    /**
     * When this is true and mSingleElementSize is positive, each cell's width is
     * mSingleElementSize divided among all items, and the value text width is set to
     * mSingleElementSize.
     */
    private boolean mAllVisibleAtOnce = false;
    private int mSingleElementSize = 0;
    private boolean mDVOAItemMode = false;
    private boolean mShowHeader = true;
    private boolean mShowValue = true;
    private boolean mBubbleMode = true;
    /**
     * When true, the selection is matched against StatInfo.salaryId rather than position in the
     * non-bubble path, and setSortColumnSelected writes nothing to PlayerDatabase.
     */
    private boolean matchColumnForHighlight = false;

    /**
     * Heights in dp, converted to pixels only in onCreateViewHolder, so a change affects only
     * holders created afterwards.
     */
    private int mStatNameHeightDp = 14;
    private float mStatValueHeightDp = 17.5f;
    private int mTotalHeightDp = 36;

    /**
     * Resolved color ints for the rating levels, filled by setColors; 0 stands for an id of 0 and
     * is what getRatingColor returns for it.
     */
    private int mLoadedVeryBadColor = 0;
    private int mLoadedBadColor = 0;
    private int mLoadedGoodColor = 0;
    private int mLoadedVeryGoodColor = 0;
    private int mLoadedNeutralColor = 0;

    /**
     * Holds -1 until setBackgroundOverrideColor stores a resolved color.
     */
    private int mBackgroundOverrideColor = -1;
    /**
     * Base cell colors chosen by row parity: the primary color for odd rows, and for even rows the
     * control-normal color, or the prop primary color in prop mode.
     */
    private int mPrimaryColorThemeLoaded = 0;
    private int mPrimaryPropColorThemeLoaded = 0;
    private int mNormalColorThemeLoaded = 0;
    private int mColor2Loaded = 0;
    private int mColor4Loaded = 0;
    private int mColor1Id = 0;
    private int mColor4Id = 0;
    private int mControlHighlightColorLoaded = 0;
    private int mColorOrangeLoaded = 0;
    private int mColorTextLoaded = 0;
    private int mColorGreenLoaded = 0;
    private int mColorPropOverLoaded = 0;
    private int mColorPropUnderLoaded = 0;
    private int mColorPropEvenLoaded = 0;
    private StackHeadAdapterEventsCallback mCallback = null;
    /**
     * Position of the selected column; -1 matches no cell because adapter positions start at 0.
     */
    private int mSortColumnSelected = -1;
    private boolean mSortAsc = false;

    /**
     * Derived from the parity of the position given to setItemsUpdated and applied to every cell,
     * so one adapter takes on the alternating shade of the outer row it fills.
     */
    private boolean altBaseColor = false;

    /**
     * Default rating colors are red for both bad levels and green for both good levels, with the
     * neutral color from the color1 resource. All theme lookups read mContext's theme once here.
     */
    public StatAdapter_Base(Context context, boolean propMode) {
        super();
        mContext = context;
        mPropMode = propMode;
        setColors(R.color.v95_red2,R.color.v95_red2,R.color.v95_green,R.color.v95_green, UtilityHelper.getColor1ResourceId(mContext));

        mPrimaryColorThemeLoaded = UtilityHelper.getPrimaryColorFromTheme(context);
        mPrimaryPropColorThemeLoaded = UtilityHelper.getPrimaryPropColorFromTheme(mContext);
        mNormalColorThemeLoaded = UtilityHelper.getControlNormalColorFromTheme(context);

        mColor4Loaded = UtilityHelper.getColor4FromTheme(mContext);
        mColor2Loaded = UtilityHelper.getColor2FromTheme(mContext);
        mColor1Id = UtilityHelper.getColor1ResourceId(mContext);
        mColor4Id = UtilityHelper.getColor4ResourceId(mContext);
        mControlHighlightColorLoaded = UtilityHelper.getControlHighlightColorFromTheme(mContext);
        mColorOrangeLoaded = mContext.getColor(UtilityHelper.getColorOrangeResourceId(context));
        mColorTextLoaded = mContext.getColor(UtilityHelper.getColor1ResourceId(context));
        mColorGreenLoaded = mContext.getColor(R.color.v95_green);
        mColorPropOverLoaded = mContext.getColor(UtilityHelper.getColorEmeraldResourceId(context));
        mColorPropUnderLoaded= mContext.getColor(UtilityHelper.getColorDarkRedResourceId(context));
        mColorPropEvenLoaded = mContext.getColor(UtilityHelper.getColorYellowResourceId(context));
    }
    /**
     * Stores the selection and, unless matchColumnForHighlight is on, mirrors it into the
     * PlayerDatabase singleton. For non-prop data this happens only under SortByAdvanced. For
     * props it always happens, with an offset of the item count under SortByDFS: with 5 items and
     * column 2 the stored index is 7, otherwise 2. Nothing is redrawn here, so callers must
     * trigger a rebind.
     */
    public void setSortColumnSelected(int sortColumnSelected, boolean isProps) {
        if (!isProps && !matchColumnForHighlight) {
            if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced ) {
                PlayerDatabase.getInstance().setHighlightStatIndex(sortColumnSelected);
            }
        }
        if (isProps && !matchColumnForHighlight) {
            int offset = 0;
            if (PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS) {
                offset = mItems.size();
            }
            PlayerDatabase.getInstance().setHighlightStatIndexProps(offset + sortColumnSelected);
            if (PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS) {
            }
        }
        mSortColumnSelected = sortColumnSelected;
    }
    /**
     * Selects the column through the non-prop path, stores the direction, and turns DVOA mode on;
     * nothing in this class turns it off again.
     */
    public void setDefenseMatchupColumn(int sortColumnSelected, boolean asc) {
        setSortColumnSelected(sortColumnSelected,false);
        mSortAsc = asc;
        mDVOAMode = true;
    }
    /**
     * One-way switch: selected cells get the DVOA outline drawable, and the full bind stops
     * tinting backgrounds.
     */
    public void setIsDVOAItem() {
        mDVOAItemMode = true;
    }
    public void setAllVisibleAtOnce(boolean allow) {
        mAllVisibleAtOnce = allow;
    }
    public void setSingleElementSize(int poss) {
        mSingleElementSize = poss;
    }
    /**
     * Treats each run of consecutive items with equal statLabelCategory as one category, numbered
     * from 0, and returns the length of run number order. Runs are counted, not distinct values,
     * so [1,2,1] has three categories. Example [1,1,2,2,2,3] with order 1: at index 2 catOrder
     * becomes 1 and counting restarts, indexes 3 and 4 raise it to 3, and at index 5 catOrder 2
     * exceeds 1, so 3 is returned. An order past the last run yields the last run's length, and an
     * empty list yields 0.
     */
    public int getCountForCategory(int order) {
        int curCat = 0;
        int curCount = 0;
        int catOrder = 0;
        for (int i = 0; i < getItemCount(); i++) {
            StatInfo si = mItems.get(i);
            if (si.statLabelCategory != curCat) {
                // The first item opens category 0, so only later boundaries advance the order. A
                // leading category of 0 matches curCat and is counted in the else branch, which
                // gives the same result.
                if (i != 0) {
                    catOrder++;
                }
                // past the requested category: return the count of the previous one
                if (catOrder > order) {
                    return curCount;
                }
                curCat = si.statLabelCategory;
                curCount = 1;
            } else {
                curCount++;
            }
        }
        return curCount;
    }

    public void setItemsUpdated(List<StatInfo> newItems, boolean useForce, int sortColumnSelected, int position) {

        setItemsUpdatedCombined(newItems, useForce, sortColumnSelected, position);
    }
    /**
     * Diff path, used when the list is non-empty and not forced: the diff is computed while mItems
     * still holds the old items, because the callback is handed mItems itself and clearing first
     * would compare the new list with itself. On this path the sortColumnSelected argument is not
     * applied. Otherwise the list is replaced, the selection stored and every cell rebound. A null
     * newItems leaves the list empty.
     */
    private void setItemsUpdatedCombined(List<StatInfo> newItems, boolean useForce, int sortColumnSelected, int position) {
        if (useForce) {
            altBaseColor = (position%2 == 1);
        }
        if (mItems != null && mItems.size() != 0 && !useForce) {
            final DiffUtil.Callback callback = new StatItemDiffCallback(mItems, newItems, mPropMode);
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            mItems.clear();
            if (newItems != null) {
                mItems.addAll(newItems);
            }
            // Parity example: position 3 gives 3%2 == 1, the alternate shade; a negative odd
            // position gives -1 in Java and so the normal shade.
            if (position%2 == 1) {
                altBaseColor = true;
            } else {
                altBaseColor = false;
            }
            // Change events dispatched here carry the callback's payloads, which reach the
            // three-argument onBindViewHolder.
            diffResult.dispatchUpdatesTo(this);
        } else {

            if (position%2 == 1) {
                altBaseColor = true;
            } else {
                altBaseColor = false;
            }
            mSortColumnSelected = sortColumnSelected;
            mItems.clear();
            if (newItems != null) {
                mItems.addAll(newItems);
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Replaces the items without notifying the RecyclerView and returns whether the count changed,
     * so the caller can choose how to refresh. A null list throws at size().
     */
    public boolean setItems(List<StatInfo> playerStats, int sortColumnSelected) {
        boolean sizeDifferent = mItems.size() != playerStats.size();

        mSortColumnSelected = sortColumnSelected;
        mItems.clear();
        mItems.addAll(playerStats);
        return sizeDifferent;
    }

    public void setCallback(StackHeadAdapterEventsCallback callback) {
        mCallback = callback;
    }

    /**
     * View types; holders are recycled per type, so chart setup done at creation stays with chart
     * holders.
     */
    private static final int TYPE_FONT = 0;
    private static final int TYPE_PIE = 1;
    private static final int TYPE_WEEK = 2;
    private static final int TYPE_MEDIUMCHART = 3;

    /**
     * SHORTCHART and MINICHART map to the medium chart type, PIECHART to the pie type, and every
     * other stat type to the text type.
     */
    @Override
    public int getItemViewType(int position) {
        StatInfo playerStat = mItems.get(position);
        int viewType = 0;
        switch (playerStat.statType) {
            case SHORTCHART:
            case MINICHART:
                viewType = TYPE_MEDIUMCHART;
                break;
            case PIECHART:
                viewType = TYPE_PIE;
                break;
            default:
                viewType = TYPE_FONT;
                break;
        }
        return viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView;
        if (mPropMode) {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_propstat, parent, false);
        } else {
            if (!mBubbleMode) {
                inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_playerstat_alt, parent, false);
            } else {
                inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_playerstat, parent, false);
            }
        }
        final ViewHolder viewHolder = new ViewHolder(inflatedView);

        // The casts expect llBackground inside a FrameLayout, and tvStatName and tvStatVal inside
        // LinearLayouts, in each of the three layouts.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)viewHolder.llBackground.getLayoutParams();
        params.height = (int) UtilityHelper.convertDpToPixel(mTotalHeightDp,mContext);
        viewHolder.llBackground.setLayoutParams(params);

        LinearLayout.LayoutParams statNameParams = (LinearLayout.LayoutParams)viewHolder.tvStatName.getLayoutParams();
        statNameParams.height = (int) UtilityHelper.convertDpToPixel(mStatNameHeightDp,mContext);
        viewHolder.tvStatName.setLayoutParams(statNameParams);

        LinearLayout.LayoutParams statValParams = (LinearLayout.LayoutParams)viewHolder.tvStatVal.getLayoutParams();
        statValParams.height = (int) UtilityHelper.convertDpToPixel(mStatValueHeightDp,mContext);
        viewHolder.tvStatVal.setLayoutParams(statValParams);
        if (mAllVisibleAtOnce) {
            // The params object already set above is changed and set again, so the width,
            // centering and negative 6dp bottom margin take effect.
            statValParams.width = mSingleElementSize;
            statValParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
            statValParams.bottomMargin = -(int)UtilityHelper.convertDpToPixel(6,mContext);
            viewHolder.tvStatVal.setLayoutParams(statValParams);
        }


        // The listener reads viewHolder.statInfo at tap time rather than capturing an item, so a
        // recycled holder reports the item it currently shows.
        inflatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onHeadTapped(viewHolder.statInfo);
                }
            }
        });

        if (viewType == TYPE_PIE || viewType == TYPE_WEEK || viewType == TYPE_MEDIUMCHART) {
            onCreateChart(viewHolder, viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            Bundle b = (Bundle)payloads.get(0);
            holder.statInfo = mItems.get(position);

            boolean forceColor = false;
            String rh = null;
            String name = null;
            for (String key : b.keySet()) {
                if (key.equals("statValue")) {
                    rh = b.getString(key);
                }
                if (key.equals("statSortHighlight")) {
                    forceColor = true;
                }
                if (key.equals("statTitle")) {
                    name = b.getString(key);
                }
            }
            if (forceColor) {
                int color = 0;
                if (altBaseColor) {
                    color = mPrimaryColorThemeLoaded;
                } else {
                    color = mNormalColorThemeLoaded;
                }
                // The outline follows position equality with the selection; non-prop cells also
                // swap their base shade for the highlight color.
                boolean wantOutline = (position == mSortColumnSelected ? true:false);
                int visibility = wantOutline ? View.VISIBLE:View.GONE;
                if (holder.llSelectedOutline != null) {
                    holder.llSelectedOutline.setVisibility(visibility);
                }
                if (!mPropMode) {
                    int finalColor = wantOutline ? mControlHighlightColorLoaded : color;
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, finalColor, holder.llBackground);
                }
            }

            if (rh!=null) {
                holder.tvStatVal.setText(rh);
            }
            if (name!=null) {
                holder.tvStatName.setText(name);
            }
        } else {
            super.onBindViewHolder(holder,position,payloads);
        }
    }

    /**
     * Runs once per chart holder: it hides the value text, icon and star content, shows only the
     * chart view for this type, and tints the background with the shade current at creation; the
     * full bind tints again later.
     */
    private void onCreateChart(ViewHolder vh, int viewType) {
        vh.tvStatVal.setVisibility(View.GONE);
        vh.miniCombinedChart.setVisibility((viewType == TYPE_MEDIUMCHART || viewType == TYPE_WEEK) ? View.VISIBLE : View.GONE);
        vh.miniPieChart.setVisibility((viewType == TYPE_PIE) ? View.VISIBLE : View.GONE);

        vh.llImgContent.setVisibility(View.GONE);
        vh.tvStatVal.setVisibility(View.GONE);
        vh.llStarContent.setVisibility(View.GONE);

        int color = altBaseColor ? mPrimaryColorThemeLoaded : mNormalColorThemeLoaded;
        if (mPropMode && !altBaseColor) {
            color = mPrimaryPropColorThemeLoaded;
        }
        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, color,vh.llBackground);
    }

    /**
     * Builds the pie from the item's entries, which requires mContext to be an Activity. Null
     * entries skip the build; null or empty entries leave the chart INVISIBLE, so the cell keeps
     * its size.
     */
    private void bindPieChart(ViewHolder vh) {
        StatInfo cur = vh.statInfo;
        if (cur.chartEntries != null) {
            ChartMakerHelper.createPropPieGraph((Activity) mContext, mContext.getResources(), vh.miniPieChart, cur.chartEntries, cur.chartComparedValue, cur.isProjectedOver, false, null);
        }
        if (cur.chartEntries == null || cur.chartEntries.size() == 0) {
            vh.miniPieChart.setVisibility(View.INVISIBLE);
        } else {
            vh.miniPieChart.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds the combined bar chart from the entries with the compared and projected values;
     * visibility follows the same null-or-empty rule as the pie.
     */
    private void bindNormalChart(ViewHolder vh) {
        StatInfo cur = vh.statInfo;
        if (cur.chartEntries != null) {
            ChartMakerHelper.createPropBarGraph((Activity) mContext, mContext.getResources(), vh.miniCombinedChart, cur.chartEntries,null,false, cur.chartComparedValue,0,cur.chartProjectedValue,cur.isProjectedOver,false,null);
        }
        if (cur.chartEntries == null || cur.chartEntries.size() == 0) {
            vh.miniCombinedChart.setVisibility(View.INVISIBLE);
        } else {
            vh.miniCombinedChart.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        int colorUse = altBaseColor ? mPrimaryColorThemeLoaded : mNormalColorThemeLoaded;
        if (mPropMode && !altBaseColor) {
            colorUse = mPrimaryPropColorThemeLoaded;
        }

        // Integer division splits the total width: with mSingleElementSize 900 and 4 items each
        // cell is 225 px wide, and with 7 items each is 128 px.
        if (mAllVisibleAtOnce && mSingleElementSize > 0) {
            int divideBy =  getItemCount() == 0 ? 100 : (mSingleElementSize - 0) / getItemCount();
            ((RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams()).width = (int)divideBy;
        }
        try {
            StatInfo si = mItems != null ? mItems.get(position) : null;
            viewHolder.statInfo = si;

            int color = mColorTextLoaded;
            int nameColor = mColor2Loaded;

            int alpha = 255;
            boolean selectedColumn = false;
            // First selection test is by position; the block after the value text can also set it.
            if (position == mSortColumnSelected) {
                selectedColumn = true;
            }
            boolean showSpacer = false;
            int backgroundResource = 0;
            if (si != null) {
                boolean useImageIcon = si.statType == StatInfo.StatType.LIKE || si.statType == StatInfo.StatType.CHAT ? true : false;
                boolean useStarIcon = si.statType == StatInfo.StatType.STARS ? true : false;

                // The arrow starts hidden on every bind, so a recycled holder does not keep it.
                viewHolder.ivDir.setVisibility(View.GONE);

                // Chart types are handled before the bubble check, so they never reach the text,
                // icon or star logic.
                if (si.statType == StatInfo.StatType.PIECHART) {
                    bindPieChart(viewHolder);
                } else if (si.statType == StatInfo.StatType.SHORTCHART || si.statType == StatInfo.StatType.MINICHART) {
                    bindNormalChart(viewHolder);
                } else if (!mBubbleMode) {
                    // With matchColumnForHighlight, a cell is selected when its salaryId equals
                    // the selection. It gets an outline drawable, and every other cell a
                    // transparent drawable; either replaces the tinted background further down.
                    if (matchColumnForHighlight) {
                        if (si.salaryId == mSortColumnSelected) {
                            backgroundResource = mDVOAItemMode ? R.drawable.v95_statitem_dvoa_outline : R.drawable.v95_statitem_outline;
                            viewHolder.ivDir.setVisibility(mDVOAMode ? View.VISIBLE : View.GONE);
                            // Ascending flips the down arrow vertically with scaleY -1, and
                            // descending restores scaleY 1, because the same holder can show
                            // either.
                            if (mSortAsc) {
                                viewHolder.ivDir.setImageResource(R.drawable.v95_arrow_down);
                                viewHolder.ivDir.setScaleY(-1);
                            } else {
                                viewHolder.ivDir.setScaleY(1);
                                viewHolder.ivDir.setImageResource(R.drawable.v95_arrow_down);
                            }
                        } else {
                            backgroundResource = R.drawable.v95_statitem_transparent;
                        }

                        // A highlighted stat takes green ahead of any rating color; with neither
                        // set, the text keeps mColorTextLoaded.
                        boolean addColor = si.highlighted || si.statRating != RankColoringEnum.None;
                        if (addColor) {
                            if (si.highlighted) {
                                color = mColorGreenLoaded;
                            } else {
                                color = getRatingColor(si.statRating);
                            }
                        }

                    }
                    viewHolder.tvStatName.setVisibility(mShowHeader ? View.VISIBLE : View.GONE);
                    viewHolder.tvStatVal.setVisibility(mShowValue ? View.VISIBLE : View.GONE);
                } else {
                    // Bubble path: the chart views are hidden here because these holders show
                    // text, icon or stars.
                    viewHolder.miniCombinedChart.setVisibility(View.GONE);
                    viewHolder.miniPieChart.setVisibility(View.GONE);

                    viewHolder.llImgContent.setVisibility(useImageIcon ? View.VISIBLE : View.GONE);

                    viewHolder.tvStatVal.setVisibility((useImageIcon || useStarIcon) ? View.GONE : View.VISIBLE);

                    viewHolder.llStarContent.setVisibility((useStarIcon)? View.VISIBLE : View.GONE);
                    // statResId holds the rating in half-star steps from 0 to 10: star k is empty
                    // when the value is at most 2k-2, half when it equals 2k-1, and full above
                    // that. Example 7: stars 1 to 3 are full, star 4 is half and star 5 is empty.
                    if (useStarIcon) {
                        int rateVal = viewHolder.statInfo.statResId;
                        viewHolder.ivStar1.setImageResource(rateVal <= 0 ? R.drawable.v95_icon_star_empty : rateVal == 1 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                        viewHolder.ivStar2.setImageResource(rateVal <= 2 ? R.drawable.v95_icon_star_empty : rateVal == 3 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                        viewHolder.ivStar3.setImageResource(rateVal <= 4 ? R.drawable.v95_icon_star_empty : rateVal == 5 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                        viewHolder.ivStar4.setImageResource(rateVal <= 6 ? R.drawable.v95_icon_star_empty : rateVal == 7 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                        viewHolder.ivStar5.setImageResource(rateVal <= 8 ? R.drawable.v95_icon_star_empty : rateVal == 9 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                    } else if (!useImageIcon) {
                        boolean addColor = si.highlighted || si.statRating != RankColoringEnum.None;
                        showSpacer = true;
                        if (addColor) {
                            if (si.highlighted) {
                                color = mColorGreenLoaded;
                            } else {
                                color = getRatingColor(si.statRating);
                            }
                        } else {
                            color = mColorTextLoaded;
                        }
                    } else {

                        // Like and chat icons get a color that depends on highlighting, and a
                        // highlighted icon cell also takes the theme accent as its background.
                        if (viewHolder.statInfo.statType == StatInfo.StatType.LIKE) {
                            viewHolder.ivStatVal.setImageResource(R.drawable.v95_icon_fav);
                            UtilityHelper.ApplyColorFilter(mContext, si.highlighted ? R.color.fscLineStar_white : mColor4Id, viewHolder.ivStatVal);
                        } else if (viewHolder.statInfo.statType == StatInfo.StatType.CHAT) {
                            viewHolder.ivStatVal.setImageResource(R.drawable.v95_icon_chat_simple);
                            UtilityHelper.ApplyColorFilter(mContext, si.highlighted ?  mColor1Id : mColor4Id, viewHolder.ivStatVal);
                        }
                        if (si.highlighted) {
                            colorUse = UtilityHelper.getAccentColorFromTheme(mContext);
                        }

                    }
                }

                // A null name leaves the text from the holder's previous item in place.
                if (si.statName != null) {
                    viewHolder.tvStatName.setText(si.statName);
                }

                String valuePrefix = "";
                String valueSuffix = "";
                // The value is written to both the text and the icon-row label; a null statValue
                // prints as "null".
                viewHolder.tvStatVal.setText(String.format("%s%s%s", valuePrefix, si.statValue, valueSuffix));

                viewHolder.tvStatValImg.setText(String.format("%s%s%s", valuePrefix, si.statValue, valueSuffix));
                boolean shouldUseHighlight = mSortColumnSelected==position;
                // Outside matchColumnForHighlight mode, this marks the cell as the selected
                // column, unless the stat is highlighted. It does so when the cell's position
                // matches the selected column, or when the prop-mode cell's own sortColumnSelected
                // equals it. Only non-prop rows also take the
                // highlight background.
                if (!matchColumnForHighlight && ((shouldUseHighlight || (mPropMode && mSortColumnSelected >= 0 && viewHolder.statInfo.sortColumnSelected == mSortColumnSelected)) && !viewHolder.statInfo.highlighted)) {
                    if (!mPropMode) {
                        colorUse = mControlHighlightColorLoaded;
                    }
                    selectedColumn = true;
                }

                // Prop over, under or even highlights override every background color chosen
                // earlier, including the selection highlight, and draw it at alpha 110 of 255 with
                // the name in the text color.
                if (si.isPropMode()) {

                    if (si.isOverHighlight()) {
                        colorUse = mColorPropOverLoaded;
                        alpha = 110;
                        nameColor = mColorTextLoaded;
                    } else if (si.isUnderHighlight()) {
                        colorUse = mColorPropUnderLoaded;
                        alpha = 110;
                        nameColor = mColorTextLoaded;
                    } else if (si.isEvenHighlight()) {
                        colorUse = mColorPropEvenLoaded;
                        alpha = 110;
                        nameColor = mColorTextLoaded;
                    }
                }
            } else {
                nameColor = mColorTextLoaded;
            }


            // The tint and alpha apply only outside the DVOA modes. The spacer takes mColor2Loaded
            // when the background is opaque, and the prop color when it is translucent so that it
            // blends in.
            if (!mDVOAItemMode && !mDVOAMode) {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, colorUse, viewHolder.llBackground);
                viewHolder.llBackground.getBackground().setAlpha(alpha);
                if (viewHolder.vSpacer != null) {
                    viewHolder.vSpacer.setVisibility(showSpacer ? View.VISIBLE : View.GONE);
                    if (alpha == 255) {
                        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, mColor2Loaded, viewHolder.vSpacer);
                    } else {
                        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, colorUse, viewHolder.vSpacer);
                    }
                }
            }


            // The drawable set here replaces the tinted background, which is why it comes after
            // the tint.
            if (backgroundResource != 0) {
                viewHolder.llBackground.setBackgroundResource(backgroundResource);
            }

            // Some layouts lack the outline view, hence the null check.
            if (viewHolder.llSelectedOutline != null) {
                viewHolder.llSelectedOutline.setVisibility(selectedColumn ? View.VISIBLE : View.GONE);
            }
            // The icon-row label always uses the plain text color, while the value and name use
            // the colors chosen above.
            viewHolder.tvStatVal.setTextColor(color);
            viewHolder.tvStatValImg.setTextColor(mColorTextLoaded);
            viewHolder.tvStatName.setTextColor(nameColor);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list so that binding and counting do not throw.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        MoveViewJob.getInstance(null, 0f, 0f, null, null);
        super.onDetachedFromRecyclerView(recyclerView);
    }
    /**
     * Returns a copy, so callers can keep or change the snapshot without touching the adapter's
     * list.
     */
    public List<StatInfo> getCurrentList() {
        return new ArrayList<>(mItems);
    }

    public void setShowHeader(boolean header) {
        mShowHeader = header;
    }

    public void setShowValue(boolean value) {
        mShowValue = value;
    }

    /**
     * Read both in onCreateViewHolder for the layout choice and in the full bind for the path
     * choice, so changing it with live holders pairs a layout with the other path.
     */
    public void setBubbleMode(boolean bubble) {
        mBubbleMode = bubble;
    }

    public void setMatchColumnForHighlight(boolean matchColumnForHighlight) {
        this.matchColumnForHighlight = matchColumnForHighlight;
    }

    public void setStatNameHeightDp(int statNameHeightDp) {
        mStatNameHeightDp = statNameHeightDp;
    }

    public void setStatValueHeightDp(float statValueHeightDp) {
        mStatValueHeightDp = statValueHeightDp;
    }

    public void setTotalHeightDp(int totalHeightDp) {
        mTotalHeightDp = totalHeightDp;
    }

    /**
     * Resolves each resource id to a color int, storing 0 for an id of 0; a text color of 0 is
     * fully transparent. New values show only after the next bind.
     */
    public void setColors(int veryBadColorId, int badColorId, int goodColorId, int veryGoodColorId, int neutralColorId) {
        if (veryBadColorId != 0) {
            mLoadedVeryBadColor = mContext.getColor(veryBadColorId);
        } else {
            mLoadedVeryBadColor = 0;
        }
        if (badColorId != 0) {
            mLoadedBadColor = mContext.getColor(badColorId);
        } else {
            mLoadedBadColor = 0;
        }

        if (neutralColorId != 0) {
            mLoadedNeutralColor = mContext.getColor(neutralColorId);
        } else {
            mLoadedNeutralColor = 0;
        }

        if (goodColorId != 0) {
            mLoadedGoodColor = mContext.getColor(goodColorId);
        } else {
            mLoadedGoodColor = 0;
        }

        if (veryGoodColorId != 0) {
            mLoadedVeryGoodColor = mContext.getColor(veryGoodColorId);
        } else {
            mLoadedVeryGoodColor = 0;
        }

    }
    /**
     * Maps a rating to its loaded color; null and None give 0, which callers only use when the
     * rating is not None.
     */
    private int getRatingColor(RankColoringEnum rating) {
        if (rating == null) {
            return 0;
        }
        switch (rating) {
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
            case None:
            default:
                return 0;
        }
    }

    /**
     * An id of 0 resets the stored value to -1.
     */
    public void setBackgroundOverrideColor(int colorId) {
        if (colorId != 0) {
            mBackgroundOverrideColor = mContext.getColor(colorId);
        } else {
            mBackgroundOverrideColor = -1;
        }
    }


    /**
     * Looks up every view by id once. findViewById gives null when a layout lacks an id, and the
     * bind code checks llSelectedOutline and vSpacer for null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatVal;
        TextView tvStatName;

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
        View vSpacer;
        LinearLayout llSelectedOutline;
        ImageView ivDir;
        /**
         * Set on every bind and read by the tap listener and the chart binders.
         */
        StatInfo statInfo;
        public ViewHolder(View itemView) {
            super(itemView);
            tvStatVal = (TextView)itemView.findViewById(R.id.tvStatVal);
            tvStatName = (TextView)itemView.findViewById(R.id.tvStatName);

            llImgContent = (LinearLayout)itemView.findViewById(R.id.llImgContent);
            tvStatValImg = (TextView)itemView.findViewById(R.id.tvStatValImg);
            ivStatVal = (ImageView)itemView.findViewById(R.id.ivStatVal);

            llStarContent = (LinearLayout)itemView.findViewById(R.id.llStarContent);
            ivStar1 = (ImageView)itemView.findViewById(R.id.ivStar1);
            ivStar2 = (ImageView)itemView.findViewById(R.id.ivStar2);
            ivStar3 = (ImageView)itemView.findViewById(R.id.ivStar3);
            ivStar4 = (ImageView)itemView.findViewById(R.id.ivStar4);
            ivStar5 = (ImageView)itemView.findViewById(R.id.ivStar5);

            miniCombinedChart =
                    (CombinedChart) itemView.findViewById(R.id.miniCombinedChart);
            miniPieChart = (PieChart)itemView.findViewById(R.id.miniPieChart);
            llBackground = (LinearLayout)itemView.findViewById(R.id.llBackground);

            llSelectedOutline = itemView.findViewById(R.id.llSelectedOutline);

            ivDir = itemView.findViewById(R.id.ivDir);
            vSpacer = itemView.findViewById(R.id.vSpacer);
        }


    }

}
