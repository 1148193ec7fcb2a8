/*
 * Holds what is needed to show one stat entry: a name, a text value or a list of chart points, a
 * StatType, a rank coloring and the sort mode it belongs to. Constructors that take a
 * PlayerSortMode build player-mode entries; those that take a PropSortMode build prop-mode entries
 * and set the prop flag that isPropMode reports. Most fields are public and read or written
 * directly. updateStat and updateStatRes replace a value and raise statRefreshed, which nothing in
 * this class clears.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.PlayerDatabase.PlayerSortMode;
import com.nortaza.dailyfantasyshared.webapi.Props.PropWagerChartDataItemJson;

import java.util.Collections;
import java.util.List;

public class StatInfo {
    public enum StatType {
        NONE, LIKE, CHAT, STARS, MINICHART, PIECHART, SHORTCHART
    }

    public RankColoringEnum statRating = RankColoringEnum.None;
    public StatType statType = StatType.NONE;
    public String statName;
    public String statValue;
    /**
     * Stays -1 until setStatTag assigns an index.
     */
    private int mStatTag = -1;
    public int salaryId = 0;
    public int statLabelCategory = 0;
    /**
     * Left null unless one of the two chart constructors supplies a list.
     */
    public List<PropWagerChartDataItemJson> chartEntries = null;
    public float chartComparedValue = 0.f;
    public float chartProjectedValue = 0.f;
    public boolean isProjectedOver = false;
    /**
     * Only player-mode constructors assign this; prop-mode entries keep SortByValue.
     */
    public PlayerSortMode mSortMode = PlayerSortMode.SortByValue; //default
    /**
     * Every constructor assigns this: player-mode ones set SortByDFS, prop-mode ones the mode they
     * are given.
     */
    public PropSortMode mPropSortMode = PropSortMode.SortByOULine;
    /**
     * True only for entries built by a constructor taking a PropSortMode.
     */
    private boolean mIsPropMode = false;

    public int sortColumnSelected = -1;
    public int statResId = 0;

    /**
     * Code set by setOverUnderHightlight: 1 over, -1 under, 2 even, 0 none. Any other value makes
     * all three queries return false.
     */
    private int mOverUnderHighlight = 0;

    public boolean highlighted = false;
    public boolean statRefreshed = false;

    /**
     * The star rating goes into statResId, not statRating, so a later updateStatRes call replaces
     * it.
     */
    public StatInfo(int aSalaryId, int starRating, String aStatName, StatType aStatType, PlayerSortMode sortMode) {
        statName = aStatName;
        statType = aStatType;
        statResId = starRating;
        salaryId = aSalaryId;
        mSortMode = sortMode;
        mPropSortMode = PropSortMode.SortByDFS;
    }

    public StatInfo(int aSalaryId, String aStatName, String aStatValue, PlayerSortMode sortMode) {
        statName = aStatName;
        statValue = aStatValue;
        salaryId = aSalaryId;
        mSortMode = sortMode;
        mPropSortMode = PropSortMode.SortByDFS;
    }

    public StatInfo(int aSalaryId, String aStatName, String aStatValue, PropSortMode sortMode) {
        statName = aStatName;
        statValue = aStatValue;
        salaryId = aSalaryId;
        mPropSortMode = sortMode;
        mIsPropMode = true;
    }

    public StatInfo(int aSalaryId, String aStatName, String aStatValue, StatType aStatType, PlayerSortMode sortMode) {
        statName = aStatName;
        statValue = aStatValue;
        statType = aStatType;
        salaryId = aSalaryId;
        mSortMode = sortMode;
        mPropSortMode = PropSortMode.SortByDFS;
    }

    public StatInfo(int aSalaryId, String aStatName, String aStatValue, StatType aStatType, PropSortMode sortMode) {
        statName = aStatName;
        statValue = aStatValue;
        statType = aStatType;
        salaryId = aSalaryId;
        mPropSortMode = sortMode;
        mIsPropMode = true;
    }

    public StatInfo(int aSalaryId, String aStatName, String aStatValue, StatType aStatType, RankColoringEnum aStatRating, PlayerSortMode sortMode) {
        statName = aStatName;
        statValue = aStatValue;
        statType = aStatType;
        statRating = aStatRating;
        salaryId = aSalaryId;
        mSortMode = sortMode;
        mPropSortMode = PropSortMode.SortByDFS;
    }

    public StatInfo(int aSalaryId, String aStatName, String aStatValue, boolean aHighlighted, PlayerSortMode sortMode) {
        statName = aStatName;
        statValue = aStatValue;
        highlighted = aHighlighted;
        salaryId = aSalaryId;
        mSortMode = sortMode;
        mPropSortMode = PropSortMode.SortByDFS;
    }

    public StatInfo(int aSalaryId, String aStatName, String aStatValue, boolean aHighlighted, StatType aStatType, PlayerSortMode sortMode) {
        statName = aStatName;
        statValue = aStatValue;
        highlighted = aHighlighted;
        statType = aStatType;
        salaryId = aSalaryId;
        mSortMode = sortMode;
        mPropSortMode = PropSortMode.SortByDFS;
    }

    /**
     * Collections.reverse works in place, so the caller's list is reordered as well as this
     * entry's. A SortByLast5 mode gives SHORTCHART and any other mode gives MINICHART. statValue
     * stays null.
     */
    public StatInfo(int aSalaryId, String aStatName, List<PropWagerChartDataItemJson> cEntries, float comparedValue, float projectedValue, boolean projOver, PropSortMode sortMode) {
        chartEntries = cEntries;
        if (cEntries != null) {
            Collections.reverse(cEntries);
        }
        chartComparedValue = comparedValue;
        chartProjectedValue = projectedValue;
        isProjectedOver = projOver;

        statName = aStatName;
        statType = (sortMode == PropSortMode.SortByLast5) ? StatType.SHORTCHART : StatType.MINICHART;

        salaryId = aSalaryId;
        mPropSortMode = sortMode;
        mIsPropMode = true;
    }

    /**
     * Unlike the line-chart constructor, this one keeps the list in its given order.
     * chartComparedValue and chartProjectedValue stay 0.
     */
    public StatInfo(int aSalaryId, String aStatName, List<PropWagerChartDataItemJson> cEntries, boolean projOver, PropSortMode sortMode) {
        chartEntries = cEntries;
        isProjectedOver = projOver;

        statName = aStatName;
        statType = StatType.PIECHART;

        salaryId = aSalaryId;
        mPropSortMode = sortMode;
        mIsPropMode = true;
    }

    public boolean isPropMode() {
        return mIsPropMode;
    }

    public void setStatRating(RankColoringEnum rating) {
        statRating = rating;
    }

    public void setStatLabelCategory(int category) {
        statLabelCategory = category;
    }

    /**
     * Sets statRefreshed so a reader can tell the value changed after construction.
     */
    public void updateStat(String updatedLabel) {
        statValue = updatedLabel;
        statRefreshed = true;
    }

    public void updateStatRes(int updatedVal) {
        statResId = updatedVal;
        statRefreshed = true;
    }

    public String getStatName() {
        return statName;
    }

    public String getStatValue() {
        return statValue;
    }

    /**
     * Expects 1, -1, 2 or 0, matching the three checks below.
     */
    public void setOverUnderHightlight(int isOverUnder) {
        mOverUnderHighlight = isOverUnder;
    }

    public boolean isOverHighlight() {
        return mOverUnderHighlight == 1;
    }

    public boolean isUnderHighlight() {
        return mOverUnderHighlight == -1;
    }

    /**
     * 2 is the code for an even result, distinct from over (1) and under (-1).
     */
    public boolean isEvenHighlight() {
        return mOverUnderHighlight == 2;
    }

    public void setStatTag(int index) {
        mStatTag = index;
    }
}
