/*
 * Builds help text for a titled group of report columns, either as a plain string or as styled
 * spans appended to a caller's SpannableStringBuilder. Both forms write the group title and
 * tooltip first, then one line per column by calling that column's matching method, so the two
 * outputs list the same entries in the same order.
 */
package com.nortaza.dailyfantasyshared.webapi.DingerReport;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.List;

public class ColumnGroup {
    public String n;  //group title display
    public String tool; //optional tool-tip
    public String cls; // list of css classes
    public List<ColumnItem> list; // list of columns

    public ColumnGroup( String mN, String mTool, List<ColumnItem> mList ){
        n = mN;
        tool = mTool;
        list = mList;
    }

    /**
     * Null fields are concatenated as the text "null", so n "Power" with a null tool gives "Power
     * - null"; a null list yields only that header line.
     */
    public String getInfoDescription() {
        String ret = "";
        ret += n;
        ret += " - ";
        ret += tool;
        if (list != null) {
            for (ColumnItem colItem : list) {
                ret += "\n";
                ret += colItem.getInfoDescription(); 
            }
        }
        return ret;
    }

    /**
     * Nothing is returned; spans go onto the end of the caller's builder, and the color ids are
     * resource ids that ViewHelper resolves through res.
     */
    public void getInfoDescriptionSpannable(SpannableStringBuilder spannableString, Resources res) {

        int blueColor = R.color.v95_blue2;
        int grayColor = R.color.v95_gray6;

        ViewHelper.appendSpannableBoldNonItalic(res, spannableString, n, 1.1f, blueColor);
        ViewHelper.appendSpannableBoldNonItalic(res, spannableString, " - ", 0.8f, grayColor);
        ViewHelper.appendSpannable(res, spannableString, tool, 1.0f, blueColor);
        
        if (list != null) {
            for (ColumnItem colItem : list) {
                // The newline goes before each column rather than after it, so the text never ends
                // with a trailing line break.
                ViewHelper.appendSpannable(res, spannableString, "\n", 0.6f, R.color.v95_red2);
                colItem.getInfoDescriptionSpannable(spannableString, res); 
            }
        }
    }
}
