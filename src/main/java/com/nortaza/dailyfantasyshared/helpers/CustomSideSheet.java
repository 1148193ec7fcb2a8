/*
 * A Material side-sheet dialog that inflates a fixed drawer layout with a header (back button,
 * title, add or reset control), a content column and a bottom button, and forwards their clicks
 * and its show and dismiss events to a DialogObject. Callers append content with
 * addViewToBottomDrawer or AddViewToBottomDrawer, which inflates a layout into the column and
 * makes a new DialogObject the current one in mDisplayedDO, then call show(). show() sizes the
 * sheet, wires the lifecycle listeners and sets initialized. Events the DialogObject raises go to
 * the overridable dObject* hooks, but only once show() has run.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetCallback;
import com.google.android.material.sidesheet.SideSheetDialog;

import java.util.List;

public class CustomSideSheet extends SideSheetDialog {
    /**
     * Root of the inflated drawer layout; it is built once in InitWithContext and passed to
     * setContentView on every show().
     */
    public View mBaseView;
    protected Context mContext;

    /**
     * The DialogObject made by the most recent addDialog call; header clicks, the bottom button
     * and the show and dismiss listeners all act on it, and each of them does nothing while it is
     * null.
     */
    public DialogObject mDisplayedDO = null;
    /**
     * Guards the SideSheetCallback so that onDeployAnimationCompleted is only reported on reaching
     * the expanded state while this is true.
     */
    private boolean mExpandedAnimationStarted = false;
    private ImageView ivBackButton = null;
    private TextView tvFilterTitle = null;
    private ImageView ivAddButton = null;
    private TextView tvResetNestedSVSide = null;
    private LinearLayout llDrawerContentSide = null;
    private LinearLayout llSideBottomButton = null;
    private TextView tvSideBottomButton = null;

    /**
     * Becomes true on the first show() and is never cleared here; until then the DialogObject
     * callbacks log a warning and drop the event.
     */
    protected boolean initialized = false;

    public CustomSideSheet(@NonNull Context context) {
        super(context);
        mBaseView = null;
        mContext = context;
        // Each view field is null until this runs, so every setter below depends on the
        // constructor having completed.
        InitWithContext(context);
    }

    /**
     * A positive resource id sets the icon and tints it with the theme's colour 1; zero or a
     * negative id clears the image. Unlike setupSectionTabs, this never leaves the old icon in
     * place.
     */
    public void setBackButton(int resId) {
        if(resId > 0) {
            ivBackButton.setImageResource(resId);
            UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor1ResourceId(mContext), ivBackButton);
        } else {
            ivBackButton.setImageResource(0);
        }
    }

    public void setTitle(String sTitle) {
        tvFilterTitle.setText(sTitle != null ? sTitle : "");
    }

    /**
     * The add and reset controls share the header's right slot: showing one marks the other GONE,
     * so only one ever takes up space.
     */
    public void enableAddButton() {
        ivAddButton.setVisibility(View.VISIBLE);
        tvResetNestedSVSide.setVisibility(View.GONE);
    }

    public void enableResetNestedSVSide() {
        ivAddButton.setVisibility(View.GONE);
        tvResetNestedSVSide.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the right slot's width, so the title does not shift when
     * both controls are hidden.
     */
    public void disableTopRightButtons() {
        ivAddButton.setVisibility(View.INVISIBLE);
        tvResetNestedSVSide.setVisibility(View.INVISIBLE);
    }

    /**
     * The text view and its container are toggled together; hiding only the text would leave the
     * container's space at the bottom of the sheet.
     */
    public void showBottomButton(boolean show) {
        if(show) {
            tvSideBottomButton.setVisibility(View.VISIBLE);
            llSideBottomButton.setVisibility(View.VISIBLE);
        }
        else {
            tvSideBottomButton.setVisibility(View.GONE);
            llSideBottomButton.setVisibility(View.GONE);
        }
    }

    public void setBottomButtonText(String sTitle) {
        tvSideBottomButton.setText(sTitle != null ? sTitle : "");
    }

    /**
     * Same header and bottom-button setup as setupSectionTabs, but the title already shown is left
     * as it is.
     */
    public void setupSectionTabsKeepTitle(int backButtonResId,
                                          String bottomButtonTitle,
                                          boolean showBottomButton,
                                          boolean showBackButton,
                                          boolean showResetButton,
                                          boolean showAddButton) {
        // The bottom button is re-tinted with the theme accent on every call, whether or not it is
        // shown.
        tvSideBottomButton.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);
        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getAccentColorFromTheme(mContext), tvSideBottomButton);

        // Reset wins over add. With showResetButton true, add is GONE; with reset false and add
        // true, add is VISIBLE; with both false, add is GONE and reset stays INVISIBLE, which
        // still holds its space.
        tvResetNestedSVSide.setVisibility(showResetButton ? View.VISIBLE : View.INVISIBLE);
        if(!showResetButton && showAddButton)
            ivAddButton.setVisibility(View.VISIBLE);
        else
            ivAddButton.setVisibility(View.GONE);
        // INVISIBLE keeps the back button's space, so the title stays in the same place with or
        // without it.
        ivBackButton.setVisibility(showBackButton ? View.VISIBLE : View.INVISIBLE);
        tvSideBottomButton.setText(bottomButtonTitle != null ? bottomButtonTitle : "");

        // A resource id of zero or less leaves the current back icon and tint unchanged instead of
        // clearing it.
        if(backButtonResId > 0) {
            ivBackButton.setImageResource(backButtonResId);
            UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor1ResourceId(mContext), ivBackButton);
        }
    }

    /**
     * Configures the whole header and the bottom button for one section in a single call; the
     * visibility rules match setupSectionTabsKeepTitle, and this one also replaces the title.
     */
    public void setupSectionTabs(String sectionTitle,
                                 int backButtonResId,
                                 String bottomButtonTitle,
                                 boolean showBottomButton,
                                 boolean showBackButton,
                                 boolean showResetButton,
                                 boolean showAddButton) {
        tvSideBottomButton.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);
        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getAccentColorFromTheme(mContext), tvSideBottomButton);

        tvResetNestedSVSide.setVisibility(showResetButton ? View.VISIBLE : View.INVISIBLE);
        if(!showResetButton && showAddButton)
            ivAddButton.setVisibility(View.VISIBLE);
        else
            ivAddButton.setVisibility(View.GONE);
        ivBackButton.setVisibility(showBackButton ? View.VISIBLE : View.INVISIBLE);
        tvFilterTitle.setText(sectionTitle != null ? sectionTitle : "");
        tvSideBottomButton.setText(bottomButtonTitle != null ? bottomButtonTitle : "");

        if(backButtonResId > 0) {
            ivBackButton.setImageResource(backButtonResId);
            UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor1ResourceId(mContext), ivBackButton);
        }
    }

    /**
     * Installs the header and bottom-button click handlers once per instance. Each handler reads
     * mDisplayedDO when clicked, so it always acts on the latest DialogObject rather than the one
     * current at install time.
     */
    private void setTabListeners() {
        tvSideBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Clicks made before any view has been added to the drawer are ignored, with no
            // vibration.
            if(mDisplayedDO != null) {
                VibrationHelper.vibratePhone(mContext);
                mDisplayedDO.onBottomButtonSelected();
                }
            }
        });

        tvResetNestedSVSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility check drops clicks while the control is hidden or swapped out by
                // the add button.
                if(mDisplayedDO != null && tvResetNestedSVSide.getVisibility() == View.VISIBLE) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onResetSelected();
                }
            }
        });

        ivAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler also calls onResetSelected on the DialogObject, the same method the
                // reset control uses.
                if(mDisplayedDO != null && ivAddButton.getVisibility() == View.VISIBLE) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onResetSelected();
                }
            }
        });

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only closes the sheet. The DialogObject is told through the
                // dismiss listener set in show(), not from here.
                if(ivBackButton.getVisibility() == View.VISIBLE) {
                    VibrationHelper.vibratePhone(mContext);
                    dismiss();
                }
            }
        });
    }

    /**
     * The constructor sets mBaseView to null just before calling this, so the layout is inflated
     * exactly once for each instance.
     */
    private void InitWithContext(Context c) {
        if(mBaseView == null) {
            mBaseView = View.inflate(c, R.layout.v95_side_drawer_sheet, null);
            // With dragging off, the sheet cannot be swiped shut; it closes through the back
            // button or dismiss().
            getBehavior().setDraggable(false);

            ivBackButton = mBaseView.findViewById(R.id.ivBackButton);
            tvFilterTitle = mBaseView.findViewById(R.id.tvFilterTitle);
            ivAddButton = mBaseView.findViewById(R.id.ivAddButton);
            tvResetNestedSVSide = mBaseView.findViewById(R.id.tvResetNestedSVSide);
            llDrawerContentSide = mBaseView.findViewById(R.id.llDrawerContentSide);
            llSideBottomButton = mBaseView.findViewById(R.id.llSideBottomButton);
            tvSideBottomButton = mBaseView.findViewById(R.id.tvSideBottomButton);

            // The empty listener makes the root view clickable, so taps on empty parts of the
            // sheet are consumed by it rather than passing to views behind it.
            mBaseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            setTabListeners();
        }
    }

    /**
     * Appends the inflated layout below any views added earlier, which stay in the column, and
     * returns the new DialogObject that is now current. A layoutId of zero or less returns null
     * and keeps the current DialogObject.
     */
    public DialogObject addViewToBottomDrawer(int layoutId, int cShape, NavItemEnum mFilterNavItemEnum) {
        if (layoutId > 0) {
            View llutilityView = View.inflate(mContext, layoutId, null);
            llDrawerContentSide.addView(llutilityView);
            return addDialog(llutilityView, cShape, mFilterNavItemEnum);
        }
        return null;
    }

    /**
     * Variant that inflates with the caller's context and tags the DialogObject with
     * NavItemEnum.Invalid instead of a given nav item.
     */
    public DialogObject AddViewToBottomDrawer(int iResourceId, Context context, int cShape) {
        if (iResourceId > 0) {
            View llutilityView = View.inflate(context, iResourceId, null);
            llDrawerContentSide.addView(llutilityView);
            return addDialog(llutilityView, cShape, NavItemEnum.Invalid);
        }
        return null;
    }

    /**
     * Height left for scrolling content: screen height minus 65dp of header and a bottom reserve
     * of 89dp when the current DialogObject includes the bottom button, else 15dp. For example, if
     * the conversions give 130px and 178px on a 2000px screen, the result is 2000 - 130 - 178 =
     * 1692.
     */
    public int getSVHeight(){
        int iToppadding = (int)UtilityHelper.convertDpToPixel(65, mContext), iBottompadding;
        if(getDialogObject() != null && getDialogObject().isBottomButtonIncluded())
            iBottompadding = (int)UtilityHelper.convertDpToPixel(89, mContext);
        else
            iBottompadding = (int)UtilityHelper.convertDpToPixel(15, mContext);

        int iScreen = ViewHelper.getActualScreenHeight();
        Log.d("getSVHeight", String.format("Screen: %d, toppadding: %d, bottompadding: %d",
                iScreen, iToppadding, iBottompadding));

        return iScreen - iToppadding - iBottompadding;
    }

    /**
     * Reads the content column's measured width, which is 0 until the sheet has been laid out; the
     * warning marks that case, and 0 is still returned.
     */
    public int getSheetWidth() {
        int iStackedSheetWidth = 0;
        if(llDrawerContentSide == null || llDrawerContentSide.getWidth() == 0) {
            Log.w("CustomSideSheet", String.format("getSheetWidth failed: Not initialized.."));
        }

        if(llDrawerContentSide != null)
            iStackedSheetWidth = llDrawerContentSide.getWidth();
        return iStackedSheetWidth;
    }

    @Override
    public void show() {
        // Set before super.show() so DialogObject events raised during the show itself already
        // reach the hooks.
        initialized = true;
        setContentView(mBaseView);

        // The Material side-sheet container's layout params are edited in place before
        // super.show(), so the new width takes effect on the first layout pass.
        FrameLayout bottomSheet = findViewById(R.id.m3_side_sheet);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        Rect displayFrame = new Rect();
        ((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
        // The width is 90% of the visible frame, capped at 340dp. For example, a 1080px-wide frame
        // gives 972px; at 3px per dp the cap is 1020px, so the width stays 972. A 2000px frame
        // gives 1800px, which is cut to 1020.
        int width = (int)(displayFrame.width() * 0.90f);
        int maxWidth = (int)UtilityHelper.convertDpToPixel(340, mContext);
        width = Math.min(width, maxWidth);
        layoutParams.width = width;

        getBehavior().addCallback(new SideSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View sideSheet, int newState) {
                // Only an expanded state reached while the flag is set counts as the end of the
                // deploy animation; the flag is cleared first so the completion is reported once.
                if(newState == BottomSheetBehavior.STATE_EXPANDED &&
                        mExpandedAnimationStarted) {
                    mExpandedAnimationStarted = false;

                    if (mDisplayedDO != null) {
                        mDisplayedDO.onDeployAnimationCompleted();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View sideSheet, float slideOffset) {
                Log.d("Slide", "A Slide");;
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The content view was left GONE in addDialog; showBaseView is called here, once
                // the dialog is showing.
                if (mDisplayedDO != null) {
                    mDisplayedDO.showBaseView();
                    mDisplayedDO.onDeployAnimationBegin();
                }

                // Completion is reported directly from onShow. The flag ends up false, so a later
                // expanded state in the SideSheetCallback does not report
                // onDeployAnimationCompleted a second time.
                mExpandedAnimationStarted = true;
                mExpandedAnimationStarted = false;

                if (mDisplayedDO != null) {
                    mDisplayedDO.onDeployAnimationCompleted();
                }
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The sheet has finished dismissing; notify the dialog object and unregister it.
                if(mDisplayedDO != null) {
                    mDisplayedDO.onDismissAnimationEnd();
                    // The DialogObject is told the dismiss has ended before it is removed from
                    // BottomDrawerHelper.
                    BottomDrawerHelper.removeBottomSheetDialog(mDisplayedDO);
                }
            }
        });

        super.show();
    }

    public DialogObject getDialogObject() {
        return mDisplayedDO;
    }

    public void initializeAndDisplay()
    {

    }

    /**
     * The content view starts GONE and is revealed through showBaseView when the sheet is shown.
     * The new DialogObject replaces mDisplayedDO, and its callback forwards every event to the
     * matching dObject* hook, except that before show() each event is logged with its name and
     * dropped. A null view returns whatever DialogObject is current.
     */
    private DialogObject addDialog(View dialogBaseView,
                                   int cShape,
                                   NavItemEnum mFilterNavItemEnum) {
        if(dialogBaseView != null) {
            dialogBaseView.setVisibility(View.GONE);
            mDisplayedDO = new DialogObject(dialogBaseView, cShape, mFilterNavItemEnum);
            mDisplayedDO.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onBeginDeploy() {
                    // Each override uses the same guard: while initialized is false, the event is
                    // logged under its own name and its hook is skipped.
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onBeginDeploy"));return;}
                    dObjectOnBeginDeploy();
                }

                @Override
                public void onFinishedDeploy() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onFinishedDeploy"));return;}
                    dObjectOnFinishedDeploy();
                }

                @Override
                public void onDismissCompleted() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onDismissCompleted"));return;}
                    dObjectOnDismissCompleted();
                }

                @Override
                public void onTabSelected(int iPosition) {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onTabSelected"));return;}
                    dObjectOnTabSelected(iPosition);
                }

                @Override
                public void onViewSelectionMade(int iPosition) {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onViewSelectionMade"));return;}
                    dObjectOnViewSelectionMade(iPosition);
                }

                @Override
                public void onFilterSelected(int i) {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onFilterSelected"));return;}
                    dObjectOnFilterSelected(i);
                }

                @Override
                public void onPlayerDatabaseUpdateSite() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onPlayerDatabaseUpdateSite"));return;}
                    dObjectOnPlayerDatabaseUpdateSite();
                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onPlayerDatabaseUpdatePeriod"));return;}
                    dObjectOnPlayerDatabaseUpdatePeriod();
                }

                @Override
                public void onPlayerDatabaseUpdateSport() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onPlayerDatabaseUpdateSport"));return;}
                    dObjectOnPlayerDatabaseUpdateSport();
                }

                @Override
                public void onResetSelected() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onResetSelected"));return;}
                    dObjectOnResetSelected();
                }

                @Override
                public void onBottomButtonSelected() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onBottomButtonSelected"));return;}
                    dObjectOnBottomButtonSelected();
                }

                @Override
                public void onPDUpdatePositionFilter() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onPDUpdatePositionFilter"));return;}
                    dObjectOnPDUpdatePositionFilter();
                }

                @Override
                public void onPDFiltersCleared() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onPDFiltersCleared"));return;}
                    dObjectOnPDFiltersCleared();
                }

                @Override
                public void onPDSalaryDataUpdated() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onPDSalaryDataUpdated"));return;}
                    dObjectOnPDSalaryDataUpdated();
                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onPDNewsItemsUpdated"));return;}
                    dObjectOnPDNewsItemsUpdated(navItemEnum);
                }

                // The list is passed to the hook exactly as received; nothing here checks it for
                // null or copies it.
                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> liSalary) {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onPDSalaryListUpdated"));return;}
                    dObjectOnPDSalaryListUpdated(liSalary);
                }

                @Override
                public void onPlayerDatabaseUpdateSort() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onPlayerDatabaseUpdateSort"));return;}
                    dObjectOnPlayerDatabaseUpdateSort();
                }

                @Override
                public void onPDPlayerLoveHateChanged() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onPDPlayerLoveHateChanged"));return;}
                    dObjectOnPDPlayerLoveHateChanged();
                }

                // The Uri goes to the hook unchanged, and a null Uri is not filtered.
                @Override
                public void onFileLocationReceived(Uri fileLoc) {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onFileLocationReceived"));return;}
                    dObjectOnFileLocationReceived(fileLoc);
                }

                @Override
                public void onOtherDialogDismissed() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onOtherDialogDismissed"));return;}
                    dObjectOnOtherDialogDismissed();
                }

                // The search string is handed to the hook as received, including null or empty
                // values.
                @Override
                public void onSearchStringProcessed(String searchString) {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onSearchStringProcessed"));return;}
                    dObjectOnSearchStringProcessed(searchString);
                }

                @Override
                public void onFilterBannerSelected() {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onFilterBannerSelected"));return;}
                    dObjectOnFilterBannerSelected();
                }

                // The nav item given by the DialogObject is passed through, and it may differ from
                // the one the DialogObject was created with.
                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {
                    if(!initialized) {Log.w("CustomSideSheet",
                            String.format("Callback failed (%s): Not initialized..", "onNavItemDataUpdated"));return;}
                    dObjectOnNavItemDataUpdated(navItemEnum);
                }
            });
        }
        return mDisplayedDO;
    }

    // Callbacks
    public void dObjectOnDismissCompleted() {

    }

    /**
     * Each dObject* method is a hook that does nothing here; a subclass overrides the ones it
     * needs, and they are only reached through the guarded callback set up in addDialog.
     */
    public void dObjectOnBeginDeploy() {

    }

    public void dObjectOnFinishedDeploy() {

    }

    /**
     * Receives the position reported by the DialogObject unchanged; no range check is applied
     * here.
     */
    public void dObjectOnTabSelected(int iPosition) {

    }

    public void dObjectOnViewSelectionMade(int iPosition) {

    }

    /**
     * The filter position is forwarded as given by onFilterSelected without validation.
     */
    public void dObjectOnFilterSelected(int iFilterPosition) {

    }

    public void dObjectOnPlayerDatabaseUpdateSite() {

    }

    public void dObjectOnPlayerDatabaseUpdatePeriod() {

    }

    public void dObjectOnPlayerDatabaseUpdateSport() { }

    public void dObjectOnResetSelected() {

    }

    public void dObjectOnPDUpdatePositionFilter() {

    }

    public void dObjectOnBottomButtonSelected() {

    }

    public void dObjectOnPlayerDatabaseUpdateSort() { }

    public void dObjectOnPDFiltersCleared() { }

    public void dObjectOnPDSalaryDataUpdated() { }

    /**
     * The nav item is passed through from onPDNewsItemsUpdated unchanged.
     */
    public void dObjectOnPDNewsItemsUpdated(NavItemEnum navItemEnum) {

    }

    /**
     * Receives the salary list exactly as the DialogObject supplied it.
     */
    public void dObjectOnPDSalaryListUpdated( List<SalaryInfo> liSalary ) {

    }

    public void dObjectOnPDPlayerLoveHateChanged() { }

    public void dObjectOnFileLocationReceived(Uri fileLoc) { }

    public void dObjectOnOtherDialogDismissed() { }

    public void dObjectOnSearchStringProcessed(String searchString) { }

    public void dObjectOnFilterBannerSelected() { }

    /**
     * The nav item comes straight from onNavItemDataUpdated.
     */
    public void dObjectOnNavItemDataUpdated(NavItemEnum navItemEnum) { }
}
