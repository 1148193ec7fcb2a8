/*
 * Holds one report column's settings and renders its name and definition as one "name -
 * definition" line, either as plain text or as styled spans; ColumnGroup calls both forms once per
 * column.
 */
package com.nortaza.dailyfantasyshared.webapi.DingerReport;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

public class ColumnItem {
    public String name;
    public String n;
    public String d; // definition tooltip
    public String f;
    public boolean blank = false;
    public boolean img = false;
    public int cols;
    public String cls;
    public String linkid;
    public String tool;
    public int sort = 0;

    public String getInfoDescription() {
        String ret = "";
        ret += n;
        ret += " - ";
        ret += d;
        return ret;
    }

    /**
     * Writes no leading or trailing newline, so the caller places the separators; a null n or d is
     * passed to ViewHelper as is.
     */
    public void getInfoDescriptionSpannable(SpannableStringBuilder spannableString, Resources res) {
        
        int blueColor = R.color.v95_gray5;
        int grayColor = R.color.fscLineStar_gray4;

        ViewHelper.appendSpannableBoldNonItalic(res, spannableString, n, 0.9f, blueColor);
        ViewHelper.appendSpannableBoldNonItalic(res, spannableString, " - ", 0.6f, grayColor);
        ViewHelper.appendSpannable(res, spannableString, d, 0.9f, blueColor);
    }

}
