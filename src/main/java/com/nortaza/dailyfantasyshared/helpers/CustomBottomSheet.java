package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Subclasses react to the hosted DialogObject by overriding the empty dObjectOn* hooks at the end;
 * this class owns the layout, the sizing and the forwarding of control input.
 */
public class CustomBottomSheet extends BottomSheetDialog {
    /**
     * Set only in show(). Until then every DialogObject callback wired in addDialog logs a warning
     * and is dropped, not queued.
     */
    protected boolean initialized = false;

    /**
     * View references, all bound from mBaseView in InitWithContext; they stay null until that
     * runs, and most methods below dereference them without checks.
     */
    LinearLayout    llBottomDrawerParent;
    FrameLayout     flHandleParent;
    LinearLayout    drawerContent;
    LinearLayout    drawerHandle;
    LinearLayout    llTopControlSection;
    TextView        tvTitleSpace;
    TextView        tvCloseButton;
    TextView        tvTopResetButton;
    LinearLayout    layoutSearch;
    LinearLayout    layoutSearch2;
    LinearLayout    layoutPositions;
    LinearLayout    layoutExtraRV;
    TabLayout       mTabLayout;
    TabLayout       mTabLayoutTop;

    /**
     * The three banner lines contribute 25, 25 and 10 dp to currentFilterHeightInDp when they have
     * text (see setTopFilterText).
     */
    LinearLayout    llFilterWarningTop;
    TextView        tvFilterWarningTop;
    TextView        tvFilterWarningMid;
    TextView        tvFilterWarningBot;

    TextView        tvSearchSideButton;

    LinearLayout    llTopButtons;
    LinearLayout    llTopSortFilter;
    LinearLayout    llTopFilterButton;
    LinearLayout    llSecondSortButton;
    LinearLayout    llFourthSortButton;
    MaterialButtonToggleGroup  layoutViewSelection;
    MaterialButtonToggleGroup  layoutViewSelectionText;
    MaterialButton             toggleButtonOne;
    MaterialButton             toggleButtonTwo;
    MaterialButton             toggleButtonThree;
    MaterialButton             toggleTextButtonOne;
    MaterialButton             toggleTextButtonTwo;
    MaterialButton             toggleTextButtonThree;
    TextView        tvLastUpdated;

    /**
     * Each of the four fixed tabs is a layout holding its own tvName and vHighlight with the same
     * ids, so public tab indices 0 to 3 map to the fields suffixed 1 to 4.
     */
    LinearLayout    llTab1;
    LinearLayout    llTab2;
    LinearLayout    llTab3;
    LinearLayout    llTab4;
    TextView        tvName1;
    TextView        tvName2;
    TextView        tvName3;
    TextView        tvName4;
    View            vHighlight1;
    View            vHighlight2;
    View            vHighlight3;
    View            vHighlight4;

    /**
     * Spinner slots follow the same 0 to 3 index mapping; each slot layout holds its own tvName
     * label and spinner.
     */
    LinearLayout    llSpinner1;
    LinearLayout    llSpinner2;
    LinearLayout    llSpinner3;
    LinearLayout    llSpinner4;
    LinearLayout    llBottomButton;
    LinearLayout    llRightButton;
    LinearLayout    llRightButton2;
    View            vBuffer;

    TextView        tvSpinnerName1;
    TextView        tvSpinnerName2;
    TextView        tvSpinnerName3;
    TextView        tvSpinnerName4;
    Spinner         spinner1;
    Spinner         spinner2;
    Spinner         spinner3;
    Spinner         spinner4;
    TextView        tvBottomButton;
    View            vBottomLine;

    private boolean mShowNavButtons = false;
    /**
     * Set just before the sheet is asked to expand and cleared on the first STATE_EXPANDED, so
     * onDeployAnimationCompleted fires once per show and not on every later expansion.
     */
    private boolean mExpandedAnimationStarted = false;

    /**
     * Inflated once; InitWithContext tests it for null to avoid re-inflating and re-binding.
     */
    public View     mBaseView = null;
    /**
     * The one hosted content object. Each addDialog call replaces it, and every listener reads it
     * at event time, so events go to whichever object is current then.
     */
    public DialogObject mDisplayedDO = null;
    /**
     * Pixel height given to drawerContent when the content is full-size. forceDialogSetup sets it
     * and setFilterBannerVisibility adjusts it.
     */
    public int      mDisplayHeight = 0;

    private int     HANDLE_KEY = 1;
    private int     FULL_SIZE_KEY = 2;
    public String   mSearchText = "";
    public String   mStoreText = "";
    public int      mGroupSelectedIndex = -1;
    public PositionFilter mSelectedPositionFilter = null;
    /**
     * One watcher per search layout. A non-null value marks that layout's listeners as attached,
     * so setSearchListener never adds a second set.
     */
    private TextWatcher mSearchTextWatch = null;
    private TextWatcher mSearchTextWatch2 = null;
    BottomDrawerHelper.SearchCallback searchCallback = null;
    /**
     * Shared by both search boxes, so typing in one cancels a search still pending from the other.
     */
    private CountDownTimer mPlayerSearchTimer = null;

    /**
     * Starts at 60 dp and is used as the banner height until setTopFilterText recomputes it from
     * the lines that have text.
     */
    int currentFilterHeightInDp = 60;

    protected Context mContext;

    /**
     * Returns the laid-out width of drawerContent in pixels. Before layout, or before
     * InitWithContext, it logs a warning and returns 0, and a non-null view with zero width still
     * returns 0.
     */
    public int getSheetWidth() {
        int sheetWidth = 0;

        if (drawerContent == null || drawerContent.getWidth() == 0) {
            Log.w("CustomBottomSheet", String.format("getSheetWidth failed: Not initialized.."));
        }

        if (drawerContent != null) {
            sheetWidth = drawerContent.getWidth();
        }

        return sheetWidth;
    }

    public void setShowNavButtons(boolean showNav) {
        mShowNavButtons = showNav;
    }

    /**
     * Shows the underline only under the tab whose index matches. Any index outside 0 to 3 hides
     * all four, and INVISIBLE keeps each underline's space so the tab row does not shift.
     */
    public void updateSelectedTab(int tabIndex) {
        boolean selected1 = tabIndex == 0;
        boolean selected2 = tabIndex == 1;
        boolean selected3 = tabIndex == 2;
        boolean selected4 = tabIndex == 3;

        if (vHighlight1 != null) vHighlight1.setVisibility(selected1 ? View.VISIBLE: View.INVISIBLE);
        if (vHighlight2 != null) vHighlight2.setVisibility(selected2 ? View.VISIBLE: View.INVISIBLE);
        if (vHighlight3 != null) vHighlight3.setVisibility(selected3 ? View.VISIBLE: View.INVISIBLE);
        if (vHighlight4 != null) vHighlight4.setVisibility(selected4 ? View.VISIBLE: View.INVISIBLE);
    }

    public TextView getBottomButton() {
        return tvBottomButton;
    }
    public LinearLayout getLayoutSearch () {
        return layoutSearch;
    }
    public LinearLayout getLayoutPositions () {
        return layoutPositions;
    }
    public LinearLayout getLayoutExtraRV () { return layoutExtraRV; }
    public LinearLayout getLayoutFilterWarning() { return llFilterWarningTop; }

    /**
     * Rebuilds the banner height from scratch: top and middle lines add 25 dp each and the bottom
     * line adds 10 dp. Top plus bottom only gives 35 dp. Null or empty strings hide their line,
     * and all three empty gives 0, which hides the banner. The final call re-sizes the sections
     * and reads mDisplayedDO, so content must already be added.
     */
    public void setTopFilterText(String topFilter, String midFilter, String botFilter) {
        currentFilterHeightInDp = 0;

        if (topFilter == null || topFilter.isEmpty()) {
            tvFilterWarningTop.setVisibility(View.GONE);
        } else {
            currentFilterHeightInDp += 25;
            tvFilterWarningTop.setVisibility(View.VISIBLE);
            tvFilterWarningTop.setText(topFilter);
        }

        if (midFilter == null || midFilter.isEmpty()) {
            tvFilterWarningMid.setVisibility(View.GONE);
        } else {
            currentFilterHeightInDp += 25;
            tvFilterWarningMid.setVisibility(View.VISIBLE);
            tvFilterWarningMid.setText(midFilter);
        }

        if (botFilter == null || botFilter.isEmpty()) {
            tvFilterWarningBot.setVisibility(View.GONE);
        } else {
            currentFilterHeightInDp += 10;
            tvFilterWarningBot.setVisibility(View.VISIBLE);
            tvFilterWarningBot.setText(botFilter);
        }

        setFilterBannerVisibility(currentFilterHeightInDp > 0);
    }

    public LinearLayout getTopControlSection () { return llTopControlSection; }
    public MaterialButtonToggleGroup getLayoutViewSelection () { return layoutViewSelection; }
    public MaterialButtonToggleGroup getLayoutViewSelectionText () { return layoutViewSelectionText; }
    /**
     * Switches the upper scrolling tab bar between scrollable and fixed-width tab layout.
     */
    public void setTopTabsScrollingMode (boolean scrollable) {
        mTabLayoutTop.setTabMode(scrollable? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }

    /**
     * Shows the spinner slot at the index and sets its label. It never hides a slot, and indices
     * outside 0 to 3 change nothing.
     */
    public void configureSpinner(int spinnerIndex, String text) {
        LinearLayout llReturnLayout = null;
        TextView tvReturnText = null;

        switch (spinnerIndex) {
            case 0:
                llReturnLayout = llSpinner1;
                tvReturnText = tvSpinnerName1;
                break;
            case 1:
                llReturnLayout = llSpinner2;
                tvReturnText = tvSpinnerName2;
                break;
            case 2:
                llReturnLayout = llSpinner3;
                tvReturnText = tvSpinnerName3;
                break;
            case 3:
                llReturnLayout = llSpinner4;
                tvReturnText = tvSpinnerName4;
                break;
        }

        if (llReturnLayout != null && tvReturnText != null) {
            llReturnLayout.setVisibility(View.VISIBLE);
            tvReturnText.setText(text);
        }
    }

    /**
     * Returns null for any index outside 0 to 3.
     */
    public Spinner getSpinner(int spinnerIndex) {
        Spinner returnSpinner = null;

        switch (spinnerIndex) {
            case 0:
                returnSpinner = spinner1;
                break;
            case 1:
                returnSpinner = spinner2;
                break;
            case 2:
                returnSpinner = spinner3;
                break;
            case 3:
                returnSpinner = spinner4;
                break;
        }

        return returnSpinner;
    }

    /**
     * GONE removes the slot from layout entirely, unlike the INVISIBLE used for tab underlines.
     * Indices outside 0 to 3 are ignored.
     */
    public void setSpinnerVisibility(int spinnerIndex, boolean isVisible) {
        LinearLayout llReturnLayout = null;
        TextView tvReturnText = null;

        switch (spinnerIndex) {
            case 0:
                llReturnLayout = llSpinner1;
                tvReturnText = tvSpinnerName1;
                break;
            case 1:
                llReturnLayout = llSpinner2;
                tvReturnText = tvSpinnerName2;
                break;
            case 2:
                llReturnLayout = llSpinner3;
                tvReturnText = tvSpinnerName3;
                break;
            case 3:
                llReturnLayout = llSpinner4;
                tvReturnText = tvSpinnerName4;
                break;
        }

        if (llReturnLayout != null && tvReturnText != null) {
            llReturnLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public LinearLayout getTopFilterButton () { return llTopFilterButton; }
    public LinearLayout getTopRightButton () { return llRightButton; }
    public LinearLayout getTopRightButton2 () { return llRightButton2; }

    /**
     * The range check returns early before the switch; GONE collapses the tab so the remaining
     * tabs take its space.
     */
    public void setTabVisibility(int tabIndex, boolean isVisible) {
        if (tabIndex >= 4 || tabIndex < 0) {
            return;
        }

        switch (tabIndex) {
            case 0:
                llTab1.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                break;
            case 1:
                llTab2.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                break;
            case 2:
                llTab3.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                break;
            case 3:
                llTab4.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Changes only the given tab's underline, so unlike updateSelectedTab it can leave several
     * underlines visible at once.
     */
    public void setTabUnderline(int tabIndex, boolean isVisible) {
        if (tabIndex >= 4 || tabIndex < 0) {
            return;
        }

        switch (tabIndex) {
            case 0:
                vHighlight1.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                break;
            case 1:
                vHighlight2.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                break;
            case 2:
                vHighlight3.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                break;
            case 3:
                vHighlight4.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }

    /**
     * A null text or a missing button leaves the current label unchanged.
     */
    public void setSearchSideButtonText(String text) {
        if (tvSearchSideButton != null && text != null) {
            tvSearchSideButton.setText(text);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden side button gives its width back to the search box
     * row.
     */
    public void showSearchSideButton(boolean show) {
        if (tvSearchSideButton != null) {
            if (show) {
                tvSearchSideButton.setVisibility(View.VISIBLE);
            } else {
                tvSearchSideButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null text and indices outside 0 to 3 are ignored without error.
     */
    public void setTabText(int tabIndex, String text) {
        if (text == null || tabIndex >= 4 || tabIndex < 0) {
            return;
        }

        switch (tabIndex) {
            case 0:
                tvName1.setText(text);
                break;
            case 1:
                tvName2.setText(text);
                break;
            case 2:
                tvName3.setText(text);
                break;
            case 3:
                tvName4.setText(text);
                break;
        }
    }

    /**
     * Labels the text toggle group, not the icon group. Only indices 0 to 2 change a button; other
     * values change nothing.
     */
    public void setToggleButtonText(int toggleIndex, String text) {
        if (text == null || toggleIndex >= 4 || toggleIndex < 0) {
            return;
        }

        switch (toggleIndex) {
            case 0:
                toggleTextButtonOne.setText(text);
                break;
            case 1:
                toggleTextButtonTwo.setText(text);
                break;
            case 2:
                toggleTextButtonThree.setText(text);
                break;
        }
    }

    /**
     * Converts the dp arguments to pixels. The label width is set from spinnerWidth, and both side
     * icons get a width equal to spinnerHeight. It edits the children's existing LayoutParams
     * objects in place, adds a 5 dp gap right of the label and allows the label two lines.
     */
    public void setFilterButtonWidth(float spinnerWidth, float spinnerHeight) {
        TextView tvName = llTopFilterButton.findViewById(R.id.tvName);
        ImageView ivLeft = llTopFilterButton.findViewById(R.id.ivLeft);
        ImageView ivRight = llTopFilterButton.findViewById(R.id.ivRight);

        int extraSpacing = (int) UtilityHelper.convertDpToPixel(5, mContext);
        int pxSpinnerWidth = (int) UtilityHelper.convertDpToPixel(spinnerWidth, mContext);
        int pxSpinnerHeight = (int) UtilityHelper.convertDpToPixel(spinnerHeight, mContext);

        LinearLayout.LayoutParams paramName = (LinearLayout.LayoutParams) tvName.getLayoutParams();
        LinearLayout.LayoutParams paramLeft = (LinearLayout.LayoutParams) ivLeft.getLayoutParams();
        LinearLayout.LayoutParams paramRight = (LinearLayout.LayoutParams) ivRight.getLayoutParams();

        paramName.width = pxSpinnerWidth;
        paramLeft.width = pxSpinnerHeight;
        paramRight.width = pxSpinnerHeight;

        paramName.rightMargin = extraSpacing;

        tvName.setPadding(0, 0, 0, 0);
        tvName.setMaxLines(2);
    }

    /**
     * Configures the fixed tab row, spinners, sort/filter buttons and bottom button in one call.
     * The array lengths decide how many tabs and spinners show, names past the fourth are ignored,
     * and a null array hides all four. The casts to Activity require the sheet to be built with an
     * Activity context.
     */
    public void setupSectionTabs (String[] tabNames, int selectedTabIndex, int leftButtonResId, String leftButtonText, int rightButtonResId, String rightButtonText, String[] spinnerNames, boolean showBottomButton) {
        // Forced visible here even though forceDialogSetup later sets this section's visibility
        // from the DialogObject.
        llTopControlSection.setVisibility(View.VISIBLE);

        boolean llTab1Visible = false;
        boolean llTab2Visible = false;
        boolean llTab3Visible = false;
        boolean llTab4Visible = false;

        if (tabNames != null) {
            if (tabNames.length > 0) llTab1Visible = true;
            if (tabNames.length > 1) llTab2Visible = true;
            if (tabNames.length > 2) llTab3Visible = true;
            if (tabNames.length > 3) llTab4Visible = true;
        }

        llTab1.setVisibility(llTab1Visible ? View.VISIBLE : View.GONE);
        llTab2.setVisibility(llTab2Visible ? View.VISIBLE : View.GONE);
        llTab3.setVisibility(llTab3Visible ? View.VISIBLE : View.GONE);
        llTab4.setVisibility(llTab4Visible ? View.VISIBLE : View.GONE);

        if (llTab1Visible) {
            tvName1.setText(tabNames[0]);
        }

        if (llTab2Visible) {
            tvName2.setText(tabNames[1]);
        }

        if (llTab3Visible) {
            tvName3.setText(tabNames[2]);
        }

        if (llTab4Visible) {
            tvName4.setText(tabNames[3]);
        }

        // A selectedTabIndex outside 0 to 3 leaves every underline hidden.
        boolean selectedTab0 = selectedTabIndex == 0;
        boolean selectedTab1 = selectedTabIndex == 1;
        boolean selectedTab2 = selectedTabIndex == 2;
        boolean selectedTab3 = selectedTabIndex == 3;

        vHighlight1.setVisibility(selectedTab0 ? View.VISIBLE : View.INVISIBLE);
        vHighlight2.setVisibility(selectedTab1 ? View.VISIBLE : View.INVISIBLE);
        vHighlight3.setVisibility(selectedTab2 ? View.VISIBLE : View.INVISIBLE);
        vHighlight4.setVisibility(selectedTab3 ? View.VISIBLE : View.INVISIBLE);

        boolean showSpinner1 = false;
        boolean showSpinner2 = false;
        boolean showSpinner3 = false;
        boolean showSpinner4 = false;

        if (spinnerNames != null) {
            if (spinnerNames.length > 0) showSpinner1 = true;
            if (spinnerNames.length > 1) showSpinner2 = true;
            if (spinnerNames.length > 2) showSpinner3 = true;
            if (spinnerNames.length > 3) showSpinner4 = true;
        }

        llSpinner1.setVisibility(showSpinner1 ? View.VISIBLE : View.GONE);
        llSpinner2.setVisibility(showSpinner2 ? View.VISIBLE : View.GONE);
        llSpinner3.setVisibility(showSpinner3 ? View.VISIBLE : View.GONE);
        llSpinner4.setVisibility(showSpinner4 ? View.VISIBLE : View.GONE);

        if (showSpinner1) {
            tvSpinnerName1.setText(spinnerNames[0]);
        }
        if (showSpinner2) {
            tvSpinnerName2.setText(spinnerNames[1]);
        }
        if (showSpinner3) {
            tvSpinnerName3.setText(spinnerNames[2]);
        }
        if (showSpinner4) {
            tvSpinnerName4.setText(spinnerNames[3]);
        }

        // An empty or null label hides the sort button, but the button is still populated below.
        llTopSortFilter.setVisibility(leftButtonText == null || leftButtonText.isEmpty() ? View.GONE : View.VISIBLE);
        BottomDrawerHelper.populateSharedTopcontrolOutline((Activity)mContext, llTopSortFilter, leftButtonText, leftButtonResId, null, 0, null, 0, 0, 40);

        llTopFilterButton.setVisibility(rightButtonText == null || rightButtonText.isEmpty() ? View.GONE : View.VISIBLE);
        BottomDrawerHelper.populateSharedTopcontrolOutline((Activity)mContext, llTopFilterButton, rightButtonText, rightButtonResId, null, 0, null, 0, 0, 80);

        llBottomButton.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);
    }

    /**
     * Configures the second and fourth sort buttons, then delegates to setupSectionTabs with no
     * tab or spinner names. That call hides all fixed tabs, spinners and the bottom button, so the
     * first four buttons are the only fixed-row controls left.
     */
    public void setupSectionTabsWithExtraTopButton (String leftButtonText, String rightButtonText, String leftButtonText2, String rightButtonText2, int resId) {
        llSecondSortButton.setVisibility(leftButtonText2 == null || leftButtonText2.isEmpty() ? View.GONE : View.VISIBLE);
        BottomDrawerHelper.populateSharedTopcontrolOutline((Activity)mContext, llSecondSortButton, leftButtonText2, resId, null, 0, null, 0, 0, 60);

        llFourthSortButton.setVisibility(rightButtonText2 == null || rightButtonText2.isEmpty() ? View.GONE : View.VISIBLE);
        BottomDrawerHelper.populateSharedTopcontrolOutline((Activity)mContext, llFourthSortButton, rightButtonText2, 0, null, 0, null, 0, 0, 40);

        setupSectionTabs(null, 0, 0, leftButtonText, 0, rightButtonText, null, false);
    }

    /**
     * Attaches the clear-button, focus and debounced text listeners to the first or the second
     * search layout. It runs from deployDialogOnDeck on each show, and the per-layout watcher
     * fields keep it from stacking duplicate listeners.
     */
    private void setSearchListener (boolean searchTwo) {
        LinearLayout searchPlayerLayout = searchTwo ? layoutSearch2 : layoutSearch;

        // mSearchTextWatch tracks the first search layout and mSearchTextWatch2 the second. Once a
        // layout's listener is attached, later calls for that layout attach nothing.
        if (searchPlayerLayout != null && (searchTwo ? mSearchTextWatch2 : mSearchTextWatch) == null) {
            ImageView ivClearPlayerSearch;
            ivClearPlayerSearch = searchPlayerLayout.findViewById(R.id.btClearPlayerName);
            EditText etPlayterSearch = searchPlayerLayout.findViewById(R.id.etPlayerName);
            etPlayterSearch.setFocusable(true);
            // Clearing the text fires afterTextChanged, which schedules an empty-string search and
            // hides the clear icon, so no extra notification is needed here.
            ivClearPlayerSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etPlayterSearch.setText("");
                    UtilityHelper.HideKeyboard((Activity)mContext, etPlayterSearch);
                }
            });

            // Empty focus listener: focus changes have no effect.
            etPlayterSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {}
            });

            TextWatcher searchWatch;
            // The watcher is kept in a local variable so it can be stored in the matching field
            // after registration.
            etPlayterSearch.addTextChangedListener(searchWatch = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String searchString = s.toString();

                        try {
                            // Debounce window in milliseconds. Typing "a" then "b" within 750 ms
                            // cancels the "a" timer, so only "ab" is delivered, 750 ms after the
                            // last key.
                            int timeTracker = 750;

                            // Cancelling the previous timer ensures that only the latest text
                            // reaches onSearchStringProcessed.
                            if (mPlayerSearchTimer != null) {
                                mPlayerSearchTimer.cancel();
                            }

                            // Debounces the search until typing pauses
                            mPlayerSearchTimer = new CountDownTimer(timeTracker, timeTracker) {
                                public void onTick(long millisUntilFinished) {
                                    // not using it
                                }

                                public void onFinish() {
                                    // mDisplayedDO is read when the timer finishes, not when the
                                    // key was typed, and the search is dropped if no content
                                    // object is present then.
                                    if (mDisplayedDO != null) {
                                        mDisplayedDO.onSearchStringProcessed(searchString);
                                    }
                                }
                            };

                            mPlayerSearchTimer.start();
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }

                        // The clear icon is hidden when the text is empty and shown, tinted with
                        // the theme color, whenever there is text.
                        if (s == null || s.length() == 0) {
                            ivClearPlayerSearch.setVisibility(View.GONE);
                        } else {
                            ivClearPlayerSearch.setVisibility(View.VISIBLE);
                            UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), ivClearPlayerSearch);
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });
            // Storing the watcher marks this layout as wired for later calls.
            if (searchTwo) {
                mSearchTextWatch2 = searchWatch;
            } else {
                mSearchTextWatch = searchWatch;
            }
        }
    }

    /**
     * Wires every control in the top section once, from InitWithContext. Filter button, sort
     * button, second sort and fourth sort report filter indices 0, 1, 2 and 3. Fixed tabs report
     * tab indices 0 to 3, and the search side button reports tab index 4. Each handler does
     * nothing while mDisplayedDO is null.
     */
    private void setTabListeners() {
        llTopFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onFilterSelected(0);
                }
            }
        });

        llTopSortFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onFilterSelected(1);
                }
            }
        });

        llSecondSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onFilterSelected(2);
                }
            }
        });

        llFourthSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onFilterSelected(3);
                }
            }
        });

        // Shared by the three icon toggles; the view index comes from the Integer tag set on each
        // button below.
        MaterialButton.OnCheckedChangeListener advancedListener = new MaterialButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MaterialButton button, boolean isChecked) {
                Integer index = (Integer) button.getTag();
                if (isChecked) {
                    // The choice is persisted before the mDisplayedDO check, so it is saved even
                    // when no content object is present to be notified.
                    PrefSingleton.getInstance().writePreferenceInt("salaryitemviewpopup", index);
                    if (mDisplayedDO != null) {
                        VibrationHelper.vibratePhone(mContext);

                        //Show a toast to notify the user
                        String toastLabel = "";
                        // Tags 0, 1 and 2 map to the three toast labels; any other index leaves
                        // the label empty, and no toast is shown.
                        switch (index) {
                            case 0:
                                toastLabel = "Advanced View";
                                break;
                            case 1:
                                toastLabel = "Classic View";
                                break;
                            case 2:
                                toastLabel = "Quick View";
                                break;
                        }

                        if (toastLabel.length()> 0) {
                            UtilityHelper.showCustomToast(mContext, String.format("%s", toastLabel));
                        }

                        mDisplayedDO.onViewSelectionMade(index);
                    }
                }
            }
        };

        // Restores the saved view. Existing listeners are cleared and setChecked runs before the
        // listener is re-added, so restoring the state neither rewrites the preference nor fires a
        // callback. A stored value outside 0 to 2 leaves no icon toggle checked.
        int advancedKey = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
        toggleButtonOne.clearOnCheckedChangeListeners();
        toggleButtonOne.setChecked(advancedKey == 0);
        toggleButtonOne.setTag(0);
        toggleButtonOne.addOnCheckedChangeListener(advancedListener);

        toggleButtonTwo.clearOnCheckedChangeListeners();
        toggleButtonTwo.setChecked(advancedKey == 1);
        toggleButtonTwo.setTag(1);
        toggleButtonTwo.addOnCheckedChangeListener(advancedListener);

        toggleButtonThree.clearOnCheckedChangeListeners();
        toggleButtonThree.setChecked(advancedKey == 2);
        toggleButtonThree.setTag(2);
        toggleButtonThree.addOnCheckedChangeListener(advancedListener);

        // Text toggles forward the selection like the icon group but persist nothing, and they
        // always start with the first button checked.
        MaterialButton.OnCheckedChangeListener textListener = new MaterialButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MaterialButton button, boolean isChecked) {
                Integer index = (Integer) button.getTag();
                if (isChecked) {
                    if (mDisplayedDO != null) {
                        VibrationHelper.vibratePhone(mContext);
                        mDisplayedDO.onViewSelectionMade(index);
                    }
                }
            }
        };

        toggleTextButtonOne.clearOnCheckedChangeListeners();
        toggleTextButtonOne.setChecked(true);
        toggleTextButtonOne.setTag(0);
        toggleTextButtonOne.addOnCheckedChangeListener(textListener);

        toggleTextButtonTwo.clearOnCheckedChangeListeners();
        toggleTextButtonTwo.setChecked(false);
        toggleTextButtonTwo.setTag(1);
        toggleTextButtonTwo.addOnCheckedChangeListener(textListener);

        toggleTextButtonThree.clearOnCheckedChangeListeners();
        toggleTextButtonThree.setChecked(false);
        toggleTextButtonThree.setTag(2);
        toggleTextButtonThree.addOnCheckedChangeListener(textListener);

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab must carry an Integer tag; the tab-adding methods below set it, and a
                // tab without one would fail on this cast.
                int index = (int) tab.getTag();
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onTabSelected(index);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        };

        // Both scrolling bars share one listener and report through onTabSelected, the same
        // callback the fixed tabs use, so their tag values share one index space with fixed tabs 0
        // to 3.
        mTabLayout.addOnTabSelectedListener(tabListener);
        mTabLayoutTop.addOnTabSelectedListener(tabListener);

        // Both bars use the theme accent color for the indicator and theme color 4 for unselected
        // text; color 1 marks selected text.
        mTabLayout.setSelectedTabIndicatorColor(UtilityHelper.getAccentColorFromTheme(mContext));
        mTabLayout.setTabTextColors(UtilityHelper.getColor4FromTheme(mContext), mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
        mTabLayoutTop.setSelectedTabIndicatorColor(UtilityHelper.getAccentColorFromTheme(mContext));
        mTabLayoutTop.setTabTextColors(UtilityHelper.getColor4FromTheme(mContext), mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));

        llTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onTabSelected(0);
                }
            }
        });

        llTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onTabSelected(1);
                }
            }
        });

        llTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onTabSelected(2);
                }
            }
        });

        llTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onTabSelected(3);
                }
            }
        });

        // Reports tab index 4, one past the fixed tabs, so the content object can tell the side
        // button apart from them.
        tvSearchSideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onTabSelected(4);
                }
            }
        });
    }

    /**
     * Clears only the chosen bar: true for the upper bar, false for the lower one.
     */
    public void clearScrollingTabs (boolean top) {
        if (top) {
            mTabLayoutTop.removeAllTabs();
        } else {
            mTabLayout.removeAllTabs();
        }
    }

    /**
     * The tag is the caller's index, not the tab's position, and that value is what onTabSelected
     * receives when the tab is chosen.
     */
    public void addScrollingTab (int index, String name, boolean top) {
        TabLayout layout = top ? mTabLayoutTop : mTabLayout;
        TabLayout.Tab tab = layout.newTab();
        tab.setText(name);
        tab.setTag(index);
        layout.addTab(tab);
    }

    /**
     * Same as addScrollingTab, with an icon resource shown above the text.
     */
    public void addScrollingTabWithIcon (int index, String name, int iconId, boolean top) {
        TabLayout layout = top ? mTabLayoutTop : mTabLayout;
        TabLayout.Tab tab = layout.newTab();
        tab.setIcon(iconId);
        tab.setText(name);
        tab.setTag(index);
        layout.addTab(tab);
    }

    /**
     * Binds all views at construction time so the setup methods can be called before show(); the
     * translucent status flag is then cleared on the dialog's window.
     */
    public CustomBottomSheet(Context context) {
        super(context);
        mContext = context;
        InitWithContext(context);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * The guarded block binds views and wires listeners only on the first call. Later calls only
     * re-find the bottom button views and re-set the handle and close listeners.
     */
    public void InitWithContext(Context context) {
        if (mBaseView == null) {
            mBaseView = View.inflate(context, R.layout.v95_bottom_drawer_sheet, null);
            drawerContent = (LinearLayout) mBaseView.findViewById(R.id.llDrawerContent);
            llBottomDrawerParent = mBaseView.findViewById(R.id.llBottomDrawerParent);
            flHandleParent = mBaseView.findViewById(R.id.flHandleParent);
            drawerHandle = (LinearLayout) mBaseView.findViewById(R.id.ivDrawerHandle);
            tvTitleSpace = mBaseView.findViewById(R.id.tvTitleSpace);
            tvCloseButton = mBaseView.findViewById(R.id.tvCloseButton);
            tvTopResetButton = mBaseView.findViewById(R.id.tvTopResetButton);
            llTopControlSection = mBaseView.findViewById(R.id.llTopControlSection);
            // The search side button lives inside the first search layout, so it is found through
            // layoutSearch.
            layoutSearch = llTopControlSection.findViewById(R.id.layoutSearch);
            layoutSearch2 = llTopControlSection.findViewById(R.id.layoutSearch2);
            tvSearchSideButton = layoutSearch.findViewById(R.id.tvSearchSideButton);
            layoutPositions = llTopControlSection.findViewById(R.id.layoutPositions);
            layoutExtraRV = llTopControlSection.findViewById(R.id.layoutCategories);
            llTopButtons = llTopControlSection.findViewById(R.id.llTopButtons);
            mTabLayout = llTopControlSection.findViewById(R.id.mTabLayout);
            mTabLayoutTop = llTopControlSection.findViewById(R.id.mTabLayoutTop);
            llFilterWarningTop = llTopControlSection.findViewById(R.id.llFilterWarningTop);
            // Removes the banner's padding and pins its lines to the top centre, so the height set
            // in the sizing methods is spent on text alone.
            llFilterWarningTop.setPadding(0, 0, 0, 0);
            llFilterWarningTop.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tvFilterWarningTop = llFilterWarningTop.findViewById(R.id.tvFilterWarningTop);
            tvFilterWarningMid = llFilterWarningTop.findViewById(R.id.tvFilterWarningMid);
            tvFilterWarningBot = llFilterWarningTop.findViewById(R.id.tvFilterWarningBot);
            layoutViewSelection = llTopControlSection.findViewById(R.id.toggleAdvancedGroup);
            layoutViewSelectionText = llTopControlSection.findViewById(R.id.toggleTextGroup);
            llTopSortFilter = mBaseView.findViewById(R.id.llSortButton);
            llTopFilterButton = mBaseView.findViewById(R.id.llFilterButton);
            llSecondSortButton = mBaseView.findViewById(R.id.llSecondSortButton);
            llFourthSortButton = mBaseView.findViewById(R.id.llFourthSortButton);
            tvLastUpdated = mBaseView.findViewById(R.id.tvLastUpdated);
            toggleButtonOne = layoutViewSelection.findViewById(R.id.advancedButtonOne);
            toggleButtonTwo = layoutViewSelection.findViewById(R.id.advancedButtonTwo);
            toggleButtonThree = layoutViewSelection.findViewById(R.id.advancedButtonThree);
            toggleTextButtonOne = layoutViewSelectionText.findViewById(R.id.textButtonOne);
            toggleTextButtonTwo = layoutViewSelectionText.findViewById(R.id.textButtonTwo);
            toggleTextButtonThree = layoutViewSelectionText.findViewById(R.id.textButtonThree);
            llTab1 = mBaseView.findViewById(R.id.llTab1);
            llTab2 = mBaseView.findViewById(R.id.llTab2);
            llTab3 = mBaseView.findViewById(R.id.llTab3);
            llTab4 = mBaseView.findViewById(R.id.llTab4);
            // Lookups are scoped to each tab layout because all four share the tvName and
            // vHighlight ids; a lookup from mBaseView would find only the first match.
            tvName1 = llTab1.findViewById(R.id.tvName);
            tvName2 = llTab2.findViewById(R.id.tvName);
            tvName3 = llTab3.findViewById(R.id.tvName);
            tvName4 = llTab4.findViewById(R.id.tvName);
            vHighlight1 = llTab1.findViewById(R.id.vHighlight);
            vHighlight2 = llTab2.findViewById(R.id.vHighlight);
            vHighlight3 = llTab3.findViewById(R.id.vHighlight);
            vHighlight4 = llTab4.findViewById(R.id.vHighlight);
            llSpinner1 = mBaseView.findViewById(R.id.llSpinner1);
            llSpinner2 = mBaseView.findViewById(R.id.llSpinner2);
            llSpinner3 = mBaseView.findViewById(R.id.llSpinner3);
            llSpinner4 = mBaseView.findViewById(R.id.llSpinner4);
            llRightButton = mBaseView.findViewById(R.id.llRightButton);
            llRightButton2 = mBaseView.findViewById(R.id.llRightButton2);
            vBuffer = mBaseView.findViewById(R.id.vBuffer);
            // The same scoping applies to the spinner slots, which share the tvName and spinner
            // ids.
            tvSpinnerName1 = llSpinner1.findViewById(R.id.tvName);
            tvSpinnerName2 = llSpinner2.findViewById(R.id.tvName);
            tvSpinnerName3 = llSpinner3.findViewById(R.id.tvName);
            tvSpinnerName4 = llSpinner4.findViewById(R.id.tvName);
            spinner1 = llSpinner1.findViewById(R.id.spinner);
            spinner2 = llSpinner2.findViewById(R.id.spinner);
            spinner3 = llSpinner3.findViewById(R.id.spinner);
            spinner4 = llSpinner4.findViewById(R.id.spinner);
            // Must run after every view above is bound, since it dereferences them without null
            // checks.
            setTabListeners();

            llFilterWarningTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDisplayedDO != null) {
                        VibrationHelper.vibratePhone(mContext);
                        mDisplayedDO.onFilterBannerSelected();
                    }
                }
            });
        }

        // Outside the guard, so these are re-found on every call.
        llBottomButton = mBaseView.findViewById(R.id.llBottomButton);
        tvBottomButton = mBaseView.findViewById(R.id.tvBottomButton);
        vBottomLine = mBaseView.findViewById(R.id.vBottomLine);

        // The handle starts hidden; forceDialogSetup shows it when the content object asks for
        // one.
        drawerHandle.setVisibility(View.GONE);
        // An empty click listener makes drawerContent clickable, so taps on its empty areas are
        // consumed by it.
        drawerContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        tvCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * group is a layout resource to inflate; a value of 0 or less adds nothing and returns null.
     * The new view is appended to drawerContent and becomes mDisplayedDO, while earlier views stay
     * in the container, hidden by addDialog.
     */
    public DialogObject addViewToBottomDrawer(int viewId, int group, NavItemEnum navItemEnum) {
        DialogObject returnDialogObject = null;
        if (group > 0) {
            View baseView = View.inflate(mContext, group, null);
            drawerContent.addView(baseView);
            returnDialogObject = addDialog(baseView, viewId, navItemEnum);
        }
        return returnDialogObject;
    }

    /**
     * Same as addViewToBottomDrawer with a caller-supplied inflation context and a different
     * argument order.
     */
    public DialogObject AddViewToBottomDrawer(int group, Context context, int viewId, NavItemEnum navItemEnum) {
        DialogObject returnDialogObject = null;
        if (group > 0) {
            View baseView = View.inflate(context, group, null);
            drawerContent.addView(baseView);
            returnDialogObject = addDialog(baseView, viewId, navItemEnum);
        }
        return returnDialogObject;
    }

    /**
     * Requires content to have been added, because the show listener dereferences mDisplayedDO.
     */
    @Override
    public void show() {
        // Set first so DialogObject callbacks fired during the show sequence are delivered to the
        // hooks.
        initialized = true;

        setContentView(mBaseView);
        setShowNavButtons(true);

        getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                // Only the expansion requested in onShow counts; other expansions leave the flag
                // false and fire nothing.
                if (i == BottomSheetBehavior.STATE_EXPANDED) {
                    if (mExpandedAnimationStarted) {
                        mExpandedAnimationStarted = false;
                        if (mDisplayedDO != null) {
                            mDisplayedDO.onDeployAnimationCompleted();
                        }
                    }
                }
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });

        // Order matters: the content is deployed and sized first, then the flag is raised, and
        // then the expand request is made, so the STATE_EXPANDED callback recognises this
        // expansion.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                deployDialogOnDeck();
                mExpandedAnimationStarted = true;
                getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // On dismissal the content object is told its dismissal ended and is removed from the
        // helper's registry; nothing happens if no content was added.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDisplayedDO != null) {
                    mDisplayedDO.onDismissAnimationEnd();
                    BottomDrawerHelper.removeBottomSheetDialog(mDisplayedDO);
                }
            }
        });

        super.show();
    }

    public DialogObject getDialogObject() {
        return mDisplayedDO;
    }

    /**
     * Wraps the view in a new DialogObject, which replaces mDisplayedDO. The view starts GONE
     * until deployDialogOnDeck calls showBaseView. A null view creates nothing and returns the
     * previous mDisplayedDO.
     */
    private DialogObject addDialog(View view, int tag, NavItemEnum navItemEnum) {
        if (view != null) {
            view.setVisibility(View.GONE);
            mDisplayedDO = new DialogObject(view, tag, navItemEnum);
            // Each callback below forwards to the matching dObjectOn* hook with its arguments
            // unchanged, but only after show() has set initialized; earlier calls are logged and
            // discarded.
            mDisplayedDO.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onBeginDeploy() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onBeginDeploy"));return;}
                    dObjectOnBeginDeploy();
                }

                @Override
                public void onFinishedDeploy() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onFinishedDeploy"));return;}
                    dObjectOnFinishedDeploy();
                }

                @Override
                public void onDismissCompleted() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onDismissCompleted"));return;}
                    dObjectOnDismissCompleted();
                }

                @Override
                public void onTabSelected(int tabIndex) {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onTabSelected"));return;}
                    dObjectOnTabSelected(tabIndex);
                }

                @Override
                public void onViewSelectionMade(int groupIndex) {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onViewSelectionMade"));return;}
                    dObjectOnViewSelectionMade(groupIndex);
                }

                @Override
                public void onFilterSelected(int filterIndex) {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onFilterSelected"));return;}
                    dObjectOnFilterSelected(filterIndex);
                }

                @Override
                public void onPlayerDatabaseUpdateSite() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onPlayerDatabaseUpdateSite"));return;}
                    dObjectOnPlayerDatabaseUpdateSite();
                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onPlayerDatabaseUpdatePeriod"));return;}
                    dObjectOnPlayerDatabaseUpdatePeriod();
                }

                @Override
                public void onPlayerDatabaseUpdateSport() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onPlayerDatabaseUpdateSport"));return;}
                    dObjectOnPlayerDatabaseUpdateSport();
                }

                @Override
                public void onResetSelected() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onResetSelected"));return;}
                    dObjectOnResetSelected();
                }

                @Override
                public void onBottomButtonSelected() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onBottomButtonSelected"));return;}
                    dObjectOnBottomButtonSelected();
                }

                @Override
                public void onPDUpdatePositionFilter() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onPDUpdatePositionFilter"));return;}
                    dObjectOnPDUpdatePositionFilter();
                }

                @Override
                public void onPDFiltersCleared() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onPDFiltersCleared"));return;}
                    dObjectOnPDFiltersCleared();
                }

                @Override
                public void onPDSalaryDataUpdated() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onPDSalaryDataUpdated"));return;}
                    dObjectOnPDSalaryDataUpdated();
                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemProvider) {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onPDNewsItemsUpdated"));return;}
                    dObjectOnPDNewsItemsUpdated(navItemProvider);
                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfo) {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onPDSalaryListUpdated"));return;}
                    dObjectOnPDSalaryListUpdated(salaryInfo);
                }

                @Override
                public void onPlayerDatabaseUpdateSort() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onPlayerDatabaseUpdateSort"));return;}
                    dObjectOnPlayerDatabaseUpdateSort();
                }

                @Override
                public void onFileLocationReceived(Uri fileUri) {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onFileLocationReceived"));return;}
                    dObjectOnFileLocationReceived(fileUri);
                }

                @Override
                public void onPDPlayerLoveHateChanged() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onPDPlayerLoveHateChanged"));return;}
                    dObjectOnPDPlayerLoveHateChanged();
                }

                @Override
                public void onOtherDialogDismissed() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onOtherDialogDismissed"));return;}
                    dObjectOnOtherDialogDismissed();
                }

                @Override
                public void onSearchStringProcessed(String mNewSearchString) {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onSearchStringProcessed"));return;}
                    dObjectOnSearchStringProcessed(mNewSearchString);
                }

                @Override
                public void onFilterBannerSelected() {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onFilterBannerSelected"));return;}
                    dObjectOnFilterBannerSelected();
                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {
                if (!initialized) {Log.w("CustomBottomSheet", String.format("Callback failed (%s): Not initialized..", "onNavItemDataUpdated"));return;}
                    dObjectOnNavItemDataUpdated(navItemEnum);
                }
            });
        }
        return mDisplayedDO;
    }


    public void initializeAndDisplay() {

    }

    /**
     * Runs from the show listener and needs a non-null mDisplayedDO. It reveals the content,
     * applies the title, wires whichever search boxes the object includes, sizes every section at
     * full screen height, and only then signals that deployment has begun.
     */
    public void deployDialogOnDeck() {
        mDisplayedDO.showBaseView();

        if (mDisplayedDO.includeTitle() && tvTitleSpace != null) {
            tvTitleSpace.setText(mDisplayedDO.getTitle());
        }

        if (mDisplayedDO.isSearchIncluded()) {
            setSearchListener(false);
        }

        if (mDisplayedDO.isSearch2Included()) {
            setSearchListener(true);
        }

        forceDialogSetup(false);
        mDisplayedDO.onDeployAnimationBegin();
    }

    /**
     * Shows or hides the banner and re-sizes the top control section and the content area without
     * recomputing mDisplayHeight from the screen. The top section becomes search plus top-button
     * height, plus positions, extra and both scrolling bars, plus the banner. Example: search only
     * (59 dp) with a 35 dp banner gives a 94 dp top section, and the content shrinks by the
     * banner's pixel height minus the banner's previous pixel height.
     */
    public void setFilterBannerVisibility(boolean visible) {
        llFilterWarningTop.setVisibility(visible ? View.VISIBLE : View.GONE);
        boolean isFullSize = mDisplayedDO.isFullSize();
        boolean includeSearch = mDisplayedDO.isSearchIncluded();
        boolean includeTabSection = mDisplayedDO.isTabSectionIncluded();
        boolean includeButton = mDisplayedDO.isBottomButtonIncluded();
        boolean includePositions = mDisplayedDO.positionsIncluded();
        boolean includeExtraRV = mDisplayedDO.extraRVIncluded();
        boolean includeTitle = mDisplayedDO.includeTitle();
        boolean topButtons = mDisplayedDO.topButtonsIncluded();
        boolean scrollingTabs = mDisplayedDO.scrollingTabsIncluded();
        boolean scrollingTopTabs = mDisplayedDO.topScrollingTabsIncluded();

        int buffer = 30;
        int handleHeight = 31;
        // Top-button height counts only when both the buttons and the tab section are included,
        // matching forceDialogSetup.
        int tabHeight = topButtons && includeTabSection ? 38 : 0;
        int searchHeight = includeSearch ? 59 : 0;
        int buttonHeight = includeButton ? 70 : 0;
        int positionHeight = includePositions ? 48 : 0;
        int extraHeight = includeExtraRV ? 48 : 0;
        int categoryHeight = scrollingTabs ? 40 : 0;
        int categoryHeight2 = scrollingTopTabs ? 40 : 0;

        int bufferZone = (int) UtilityHelper.convertDpToPixel(buffer, mContext);
        int handleZone = (int) UtilityHelper.convertDpToPixel(includeTitle ? handleHeight : 0, mContext);
        int filterZone = (int) UtilityHelper.convertDpToPixel(searchHeight + tabHeight, mContext);
        int bottomBar = (int) UtilityHelper.convertDpToPixel(buttonHeight, mContext);
        int positionHeightPx = (int) UtilityHelper.convertDpToPixel(positionHeight, mContext);
        int extraHeightPx = (int) UtilityHelper.convertDpToPixel(extraHeight, mContext);
        int categoryHeightPx = (int) UtilityHelper.convertDpToPixel(categoryHeight, mContext);
        int categoryHeightPx2 = (int) UtilityHelper.convertDpToPixel(categoryHeight2, mContext);

        // Hiding the banner sizes it to 0, which gives its former height back to the content
        // through the adjustment below.
        int topWarningHeightPx = (int) UtilityHelper.convertDpToPixel(visible ? currentFilterHeightInDp : 0, mContext);

        int totalHeightPx = filterZone + positionHeightPx + extraHeightPx
                + categoryHeightPx + categoryHeightPx2;

        // Moves the difference between the previous and new banner heights into the content area
        // that forceDialogSetup sized. This assumes forceDialogSetup has already run and set
        // mDisplayHeight.
        mDisplayHeight += llFilterWarningTop.getLayoutParams().height - topWarningHeightPx;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, isFullSize ? mDisplayHeight : LinearLayout.LayoutParams.MATCH_PARENT);
        drawerContent.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeightPx + topWarningHeightPx);
        llTopControlSection.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topWarningHeightPx);
        llFilterWarningTop.setLayoutParams(params);
    }

    /**
     * Computes all section heights from the DialogObject's flags and fits the content into the
     * remaining screen height. halfScreen chooses the half-height helper, and deployDialogOnDeck
     * passes false. Non-full-size content is given MATCH_PARENT, so mDisplayHeight affects only
     * full-size content.
     */
    public void forceDialogSetup(boolean halfScreen) {
        boolean isFullSize = mDisplayedDO.isFullSize();
        boolean includeHandle = mDisplayedDO.isHandleIncluded();
        boolean showNav = mDisplayedDO.showBottomNav();
        boolean SHOW_SCROLL_CONTROL = mDisplayedDO.nestedScrollingDisabled();
        boolean includeSearch = mDisplayedDO.isSearchIncluded();
        boolean includeSearch2 = mDisplayedDO.isSearch2Included();
        boolean includeTabSection = mDisplayedDO.isTabSectionIncluded();
        boolean includeButton = mDisplayedDO.isBottomButtonIncluded();
        boolean includeTitle = mDisplayedDO.includeTitle();
        boolean includePositions = mDisplayedDO.positionsIncluded();
        boolean includeExtraRV = mDisplayedDO.extraRVIncluded();
        boolean topButtons = mDisplayedDO.topButtonsIncluded();
        boolean scrollingTabs = mDisplayedDO.scrollingTabsIncluded();
        boolean scrollingTopTabs = mDisplayedDO.topScrollingTabsIncluded();
        boolean includeViewSelection = mDisplayedDO.showViewSelection();
        boolean includeTextSelection = mDisplayedDO.showViewTextSelection();
        boolean includeWarningBanner = mDisplayedDO.filterWarningIncluded();

        // Visibility is applied before the sizes below; sections hidden here still receive height
        // values, which are 0 when their flag is off.
        drawerHandle.setVisibility(includeHandle ? View.VISIBLE : View.GONE);
        if (tvTitleSpace != null) {
            tvTitleSpace.setVisibility(includeTitle ? View.VISIBLE : View.GONE);
        }
        vBottomLine.setVisibility(showNav ? View.VISIBLE : View.GONE);

        Rect rectangle = new Rect();
        Window window = ((Activity)mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        mTabLayout.setVisibility(scrollingTabs ? View.VISIBLE : View.GONE);
        mTabLayoutTop.setVisibility(scrollingTopTabs ? View.VISIBLE : View.GONE);
        llTopButtons.setVisibility(topButtons ? View.VISIBLE : View.GONE);
        layoutPositions.setVisibility(includePositions ? View.VISIBLE : View.GONE);
        layoutExtraRV.setVisibility(includeExtraRV ? View.VISIBLE : View.GONE);
        layoutSearch.setVisibility(includeSearch ? View.VISIBLE : View.GONE);
        layoutSearch2.setVisibility(includeSearch2 ? View.VISIBLE : View.GONE);
        llTopControlSection.setVisibility(includeTabSection ? View.VISIBLE : View.GONE);
        llRightButton.setVisibility(mDisplayedDO.topRightFilterButtonIncluded() ? View.VISIBLE : View.GONE);
        llRightButton2.setVisibility(mDisplayedDO.topRightFilter2ButtonIncluded() ? View.VISIBLE : View.GONE);
        llBottomButton.setVisibility(includeButton ? View.VISIBLE : View.GONE);
        layoutViewSelection.setVisibility(includeViewSelection ? View.VISIBLE : View.GONE);
        layoutViewSelectionText.setVisibility(includeTextSelection ? View.VISIBLE : View.GONE);
        // The banner shows whenever the object includes it, even if setTopFilterText has not run,
        // in which case the default 60 dp height is used.
        llFilterWarningTop.setVisibility(mDisplayedDO.filterWarningIncluded() ? View.VISIBLE : View.GONE);

        // The 30 dp handle allowance is subtracted whether or not the handle is shown.
        int handleHeight = 30;
        int topButtonHeight = topButtons && includeTabSection ? 38 : 0;
        int titleHeight = includeTitle ? 31 : 0;
        int searchHeight = includeSearch ? 59 : 0;
        int buttonHeight = includeButton ? 70 : 0;
        int positionHeight = includePositions ? 48 : 0;
        int extraHeight = includeExtraRV ? 48 : 0;
        int categoryHeight = scrollingTabs ? 40 : 0;
        int categoryHeight2 = scrollingTopTabs ? 40 : 0;

        int titleZone = (int) UtilityHelper.convertDpToPixel(titleHeight, mContext);
        int handleZone = (int) UtilityHelper.convertDpToPixel(handleHeight, mContext);
        int filterZone = (int) UtilityHelper.convertDpToPixel(searchHeight, mContext);
        int bottomBar = (int) UtilityHelper.convertDpToPixel(buttonHeight, mContext);
        int positionHeightPx = (int) UtilityHelper.convertDpToPixel(positionHeight, mContext);
        int extraHeightPx = (int) UtilityHelper.convertDpToPixel(extraHeight, mContext);
        int categoryHeightPx = (int) UtilityHelper.convertDpToPixel(categoryHeight, mContext);
        int categoryHeightPx2 = (int) UtilityHelper.convertDpToPixel(categoryHeight2, mContext);

        int topWarningHeightPx = (int) UtilityHelper.convertDpToPixel(mDisplayedDO.filterWarningIncluded() ? currentFilterHeightInDp : 0, mContext);

        // Example in dp: title, search, positions and bottom button with no banner give 30 + 59 +
        // 48 + 70 + 31 = 238 dp. That total, converted to pixels, is subtracted from the screen
        // height to give mDisplayHeight.
        int totalHeightPx = (int) UtilityHelper.convertDpToPixel(searchHeight + topButtonHeight, mContext) + positionHeightPx + extraHeightPx
                + topWarningHeightPx + categoryHeightPx + categoryHeightPx2;
        mDisplayHeight = halfScreen ? ViewHelper.getDialogScreenHeightHalf((Activity)mContext) : ViewHelper.getDialogScreenHeight((Activity)mContext);
        // mDisplayHeight is read again by setFilterBannerVisibility, so a banner change made later
        // adjusts this value by the banner height difference rather than recomputing it.
        mDisplayHeight -= handleZone + totalHeightPx + bottomBar + titleZone;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, isFullSize ? mDisplayHeight : LinearLayout.LayoutParams.MATCH_PARENT);
        drawerContent.setLayoutParams(params);
        // The handle area is always set to the 30 dp allowance in pixels.
        drawerHandle.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, handleZone));
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeightPx);
        llTopControlSection.setLayoutParams(params);
        // The search layout gets only the search height; the 38 dp top-button allowance counts
        // only in the top control section's total.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, filterZone);
        layoutSearch.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topWarningHeightPx);
        llFilterWarningTop.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, positionHeightPx);
        layoutPositions.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, extraHeightPx);
        layoutExtraRV.setLayoutParams(params);
    }

    /**
     * Default hooks do nothing. Subclasses override them, and each is reached only through the
     * DialogObject callbacks set up in addDialog, once show() has run.
     */
    public void dObjectOnBeginDeploy() {}
    public void dObjectOnFinishedDeploy() {}
    public void dObjectOnDismissCompleted() {}
    public void dObjectOnTabSelected(int tabIndex) {}
    public void dObjectOnViewSelectionMade(int groupIndex) {}
    public void dObjectOnFilterSelected(int filterIndex) {}
    public void dObjectOnPlayerDatabaseUpdateSite() {}
    public void dObjectOnPlayerDatabaseUpdatePeriod() {}
    public void dObjectOnPlayerDatabaseUpdateSport() {}
    public void dObjectOnPlayerDatabaseUpdateSort() {}
    public void dObjectOnResetSelected() {}
    public void dObjectOnBottomButtonSelected() {}
    public void dObjectOnPDUpdatePositionFilter() {}
    public void dObjectOnPDFiltersCleared() {}
    public void dObjectOnPDSalaryDataUpdated() {}
    public void dObjectOnPDNewsItemsUpdated(NavItemEnum navItemEnum) {}
    public void dObjectOnPDSalaryListUpdated(List<SalaryInfo> salaryList) {}
    public void dObjectOnFileLocationReceived(Uri fileUri) {}
    public void dObjectOnPDPlayerLoveHateChanged() {}
    public void dObjectOnOtherDialogDismissed() {}
    public void dObjectOnSearchStringProcessed(String mNewSearchString) {}
    public void dObjectOnFilterBannerSelected() {}
    public void dObjectOnNavItemDataUpdated(NavItemEnum navItemEnum) {}
}
