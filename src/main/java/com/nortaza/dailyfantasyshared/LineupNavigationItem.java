/*
 * Holds one row of the navigation list. Flags pick the row kind, and separate fields hold the data
 * for lineup, exposure and info rows. Its two methods build styled text for a lineup: one for the
 * name and slate, one for cost, projection and score. Both return an empty builder when ItemLineup
 * is null.
 */
package com.nortaza.dailyfantasyshared;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;

import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

public class LineupNavigationItem
{
    public SalaryInfo SalaryItem;
    /**
     * A percentage, not a fraction. The adapter prints it with one decimal and a "%" sign.
     */
    public double Exposure;
    public int LineupCnt;
    @NonNull
    public CharSequence Text = "";
    @NonNull
    public CharSequence SecondaryText = "";
    public boolean IsInfo = false;
    public boolean IsExposureItem = false;
    public int  ImageResourceId = 0;
    public int  SecondaryImage = 0;
    public Lineup ItemLineup = null;

    /**
     * Appends the name plus " |" at full size, then the slate at 0.75 scale only if a slate is
     * found. For example, "Main |" followed by " Late".
     */
    public SpannableStringBuilder getLineupMainText(Resources res, boolean isSelected)
    {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        if (ItemLineup != null) {
            SportPeriod sportPeriod = ItemLineup.getSportPeriod();
            final int color = (isSelected ? R.color.fscLineStar_orange : R.color.fscLineStar_gray1);

            SlateJson slate = (sportPeriod != null ? sportPeriod.getSlate(ItemLineup.getSlateId()) : null);

            ViewHelper.appendSpannable(res, sb, String.format("%s |", ItemLineup.getName()), 1.0f, color);
            if (slate != null) {
                // A slate with a null name shows "??".
                ViewHelper.appendSpannable(res, sb, String.format(" %s", slate.mSlateName != null ? slate.mSlateName : "??"), 0.75f, color);
            }
        }

        return sb;
    }

    /**
     * Produces text such as "$50000 | 123.45 proj | 98.10 scored". It uses getLiveProjection and
     * getScored, while the adapter's lineup row uses getProjection and getScoredFast.
     */
    public SpannableStringBuilder getLineupSecondaryText(Resources res)
    {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        if (ItemLineup != null) {
            ViewHelper.appendSpannable(res, sb, String.format("$%d", ItemLineup.getCost()), R.color.fscLineStar_green);
            ViewHelper.appendSpannable(res, sb, " | ", R.color.fscLineStar_gray1);
            ViewHelper.appendSpannable(res, sb, String.format("%.2f", ItemLineup.getLiveProjection()), R.color.fscLineStar_green);
            ViewHelper.appendSpannable(res, sb, " proj", 0.75f, R.color.fscLineStar_gray1);
            ViewHelper.appendSpannable(res, sb, " | ", R.color.fscLineStar_gray1);
            ViewHelper.appendSpannable(res, sb, String.format("%.2f", ItemLineup.getScored()), R.color.fscLineStar_blue);
            ViewHelper.appendSpannable(res, sb, " scored", 0.75f, R.color.fscLineStar_gray1);
        }

        return sb;
    }
}
