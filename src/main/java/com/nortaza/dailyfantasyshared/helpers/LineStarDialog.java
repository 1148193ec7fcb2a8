/*
 * Wraps an AlertDialog, built from a generic layout, that has up to four tabs; each tab has a
 * label, a highlight view and an optional content group. InitWithContext inflates the layout and
 * creates the dialog, so setDialogTitle and populateTabData must come after it. setColors should
 * precede setCurrentTab, which paints the highlights. Changing tabs notifies the callbacks and
 * shows only the chosen tab's content. The last tab per dialog title goes into a static map shared
 * by all instances. Dismissing notifies the callbacks and then clears them.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nortaza.dailyfantasyshared.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineStarDialog {
    /**
     * Sizes the tab arrays and must match the four id lists in populateTabData.
     */
    final static int MaxTabCount = 4;
    /**
     * Fraction of the visible display width used for the dialog.
     */
    final static double fDefaultDialogWidth = 0.95;

    public LineStarDialog() {
        mDialog = null;
        mBaseView = null;
        mCurrentTab = 0;
        mCallbacks = new ArrayList<GenericTabCallback>();
        mSelectedColor = 0;
        mNonSelectedColor = 0;
        mTextColor = 0;
        mDialogTitle = null; //Keep track of the dialog title so we can reopen the same tab we last opened.
        mTag = -1;
        // Below the 0.95 threshold in showDialog, so by default the dialog wraps its content.
        mHeightPct = 0.9;
        mTabHighlights = new View[MaxTabCount];
        mTabContentList = new ViewGroup[MaxTabCount];
        mTabs = new TextView[MaxTabCount];
    }

    //region Misc
    public void setTag(int tag)
    {
        mTag = tag;
    }

    public int getTag()
    {
        return mTag;
    }
    /**
     * Callers get the new tab index on each tab change or show, and a notice on dismiss.
     */
    public static interface GenericTabCallback {
        void onTabPageChanged(int tab);
        void onDialogClosed();
    }
    //endregion

    //region Members
    public AlertDialog mDialog;
    public View mBaseView;
    private int mCurrentTab;
    private List<GenericTabCallback> mCallbacks;
    private int mSelectedColor;
    private int mNonSelectedColor;
    private int mTextColor;
    private String mDialogTitle;
    private int mTag;
    private double mHeightPct;
    private View[] mTabHighlights;
    private ViewGroup[] mTabContentList;
    private TextView[] mTabs;

    /**
     * Keyed by dialog title and shared by every instance; a null title is a valid HashMap key, so
     * untitled dialogs share one entry.
     */
    private static Map<String, Integer> fLastTabIdList = new HashMap<>();
    //endregion

    public void showDialog(final Activity activity) {
        showDialog(activity, fDefaultDialogWidth);
    }

    public void setCallback(GenericTabCallback callback) {
        // A second callback is still added; the log is only a warning.
        if (mCallbacks.size() > 0) {
            Log.e("FSC", "WARNING: Dialog callback was already set!");
        }
        mCallbacks.add(callback);
    }

    public void setDialogTitle(String title)
    {
        mDialogTitle = title;
        if (mBaseView != null) {
            TextView titleView = (TextView) mBaseView.findViewById(R.id.tvTabName);
            titleView.setText(title);
        }
        else {
            Log.e("FSC", "setDialogTitle: Dialog must be initialized first!");
        }
    }

    public void setCurrentTab(int newTab)
    {
        try {
            // A negative tab restores the remembered one: if "Stats" last used tab 2,
            // setCurrentTab(-1) selects 2, and an unknown title gives 0.
            if (newTab < 0) {
                newTab = 0;
                if (fLastTabIdList.containsKey(mDialogTitle)) {
                    newTab = fLastTabIdList.get(mDialogTitle);
                }
            }
            mCurrentTab = newTab;
            // Callbacks hear of the change before the tab visuals are updated.
            if (mCallbacks != null && mCallbacks.size() > 0) {
                for(GenericTabCallback callback: mCallbacks) {
                    callback.onTabPageChanged(newTab);
                }
            }
            // Explicit choices are remembered too, not only restored ones.
            fLastTabIdList.put(mDialogTitle, newTab); //Remember last tab per dialog title when opening it again
            // An index of 4 or more matches no tab, so all tabs are drawn unselected and all
            // content is hidden.
            setTabContentViewable(newTab);
        }
        catch(Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    public void setTabText(int index, String text)
    {
        if (mTabs != null && index >= 0 && index < mTabs.length)
            mTabs[index].setText(text);
        else
            Log.e("FSC", "setTabText: invalid index");
    }

    public void populateTabData(String[] tabNames)
    {
        int realCount = tabNames.length;
        Integer[] tabIds = {R.id.tvTab1, R.id.tvTab2,R.id.tvTab3,R.id.tvTab4};
        Integer[] tabViewIds = {R.id.tab1, R.id.tab2,R.id.tab3,R.id.tab4};
        Integer[] tabContentIds = {R.id.tabContent1,R.id.tabContent2, R.id.tabContent3,R.id.tabContent4};
        // Looks up all four slots whatever the name count; with two names, slots three and four
        // are hidden below.
        for (int y = 0; y < MaxTabCount; y++) {
            mTabs[y] = (TextView) mBaseView.findViewById(tabIds[y]);
            mTabHighlights[y] = mBaseView.findViewById(tabViewIds[y]);
            mTabContentList[y] = (ViewGroup)mBaseView.findViewById(tabContentIds[y]);
            if (mTabs[y] != null && y < tabNames.length) {
                // The tag keeps the tab index for the click listener to read back.
                mTabs[y].setTag(y);
                mTabs[y].setText(tabNames[y]);
                mTabs[y].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int value = (int) v.getTag();
                            setCurrentTab(value);
                        } catch(Exception e)
                        {
                            UtilityHelper.report(e);
                        }
                    }
                });
            }
            // Hides the label and highlight of unused slots; their content is hidden later by
            // setTabContentViewable.
            if (y >= realCount) {
                mTabs[y].setVisibility(View.GONE);
                mTabHighlights[y].setVisibility(View.GONE);
            }
        }
    }

    public void InitWithContext(Context context)
    {
        mBaseView = View.inflate(context, R.layout.dialog_generic, null);
        mDialog = new AlertDialog.Builder(context,R.style.Base_Theme_AppCompat_Light_Dialog_Alert)
                .setView(mBaseView)
                .setTitle("").create();
        // Callbacks are cleared after the dismiss notice, so a reshown dialog notifies no one
        // until setCallback is called again.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCallbacks != null && mCallbacks.size() > 0) {
                    for(GenericTabCallback callback: mCallbacks) {
                        callback.onDialogClosed();
                    }
                    mCallbacks.clear();
                }
            }
        });
    }

    public void setColors(int selectedColor, int nonSelectedColor, int textColor)
    {
        mSelectedColor = selectedColor;
        mNonSelectedColor = nonSelectedColor;
        mTextColor = textColor;
    }

    /**
     * Needs all four labels and highlights present; a missing content group is skipped.
     */
    private void setTabContentViewable(int tabIndex)
    {
        for(int i = 0; i < mTabContentList.length; i ++)
        {
            if (i == tabIndex)
            {
                mTabHighlights[i].setBackgroundColor(mSelectedColor);
                if (mTabContentList[i] != null)
                    mTabContentList[i].setVisibility(View.VISIBLE);
                mTabs[i].setTextColor(mSelectedColor);
            }
            else {
                mTabHighlights[i].setBackgroundColor(mNonSelectedColor);
                if (mTabContentList[i] != null)
                    mTabContentList[i].setVisibility(View.GONE);
                mTabs[i].setTextColor(mTextColor);
            }

        }
    }

    public int getCurrentTab()
    {
        return mCurrentTab;
    }

    public void close()
    {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Sets height as a fraction of the visible display, or MATCH_PARENT at 1.0 or more, with width
     * at the default fraction: display height 1800 at 0.5 gives 900.
     */
    public void showDialogHeightPct(Activity activity, double heightPct) {
        if (mDialog != null) {
            mDialog.show();

            Rect displayRectangle = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

            // Stored so that a later showDialog call chooses MATCH_PARENT height when the fraction
            // is 0.95 or more.
            mHeightPct = heightPct;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mDialog.getWindow().getAttributes());
            int dialogHeight;
            if (heightPct >= 1.0) {
                dialogHeight = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                dialogHeight = ((int) (displayRectangle.height() * heightPct));
            }
            int dialogWidth = ((int)(displayRectangle.width()*fDefaultDialogWidth));
            mDialog.getWindow().setLayout(dialogWidth, dialogHeight);
        }
        // Callbacks are notified with the current tab even when no dialog was created.
        if (mCallbacks != null && mCallbacks.size() > 0) {
            for(GenericTabCallback callback: mCallbacks) {
                callback.onTabPageChanged(mCurrentTab);
            }
        }
    }

    public void showDialog(final Activity activity, double widthPercent)
    {
        if (mDialog != null) {
            mDialog.show();

            Rect displayRectangle = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mDialog.getWindow().getAttributes());
            int dialogWidth = ((int)(displayRectangle.width()*widthPercent));
            // A width above 2000 pixels is replaced with 1200: a 2200-wide display at 0.95 gives
            // 2090, so 1200 is used.
            if (dialogWidth > 2000) {
                dialogWidth = 1200;
            }
            int dialogHeight;
            if (mHeightPct >= 0.95) {
                dialogHeight = WindowManager.LayoutParams.MATCH_PARENT;
            }
            else {
                dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            mDialog.getWindow().setLayout(dialogWidth, dialogHeight);
            // A transparent window background leaves only the inflated layout visible.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        // Callbacks get the current tab on every show, even when it has not changed.
        if (mCallbacks != null && mCallbacks.size() > 0) {
            for(GenericTabCallback callback: mCallbacks) {
                callback.onTabPageChanged(mCurrentTab);
            }
        }
    }
}
