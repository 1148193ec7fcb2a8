package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.HeaderItemDecoration;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOptionAdapter;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StickyHeaderInterface;
import java.util.List;

public class BottomDrawerHelper {
/*LINEUPS------------------------------------------------------------------------------------------*/


    public static void showLineupsSettings(final Activity activity, final List<LineupGenerateOption.OptionValue> filteredOptionTypes, final DialogObject.BottomDialogCallback bottomDialogCallback){
        try {
            final SportPeriod p = PlayerDatabase.getInstance().getSelectedPeriod();
            if (p == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }
            if (p.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }

            final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_linegen_options, 14);

            if (bottomSheet == null) return;

            DialogObject d = bottomSheet.getDialogObject();
            if (d != null) d.setTitle("Optimizer Settings");
            final View baseView = d.getBaseView();
            baseView.setBackgroundColor(UtilityHelper.getPrimaryColorFromTheme(activity));

            final RecyclerView recyclerViewOptions = baseView.findViewById(R.id.recyclerViewOptions);
            // The list fills the dialog height less 10 dp. The detail sheet subtracts 67 dp
            // because it also carries a section tab bar.
            int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(10, activity));
            ViewGroup.LayoutParams params = recyclerViewOptions.getLayoutParams();
            params.height = height;
            recyclerViewOptions.setLayoutParams(params);

            recyclerViewOptions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

            final LineupGenerateOptionAdapter salaryAdapter = new LineupGenerateOptionAdapter(activity, p, null, filteredOptionTypes);
            recyclerViewOptions.setAdapter(salaryAdapter);

            bottomSheet.tvTopResetButton.setVisibility(View.VISIBLE);
            bottomSheet.tvTopResetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(activity);
                    // Resets only the option types this sheet was opened with, so the reset
                    // matches the list shown by the adapter.
                    salaryAdapter.handleReset(filteredOptionTypes);
                    UtilityHelper.showCustomToast(activity, "Optimizer Settings Set to Default Values");
                }
            });

            salaryAdapter.setCallback(new LineupGenerateOptionAdapter.LineupGenerateOptionsCallback() {
                @Override
                public void onOptionsReset() {
                    // Waits 500 ms before scrolling back to the top so the reset list has time to
                    // rebind. Scrolling at once could target rows that are about to be replaced.
                    recyclerViewOptions.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewOptions.smoothScrollToPosition(0);
                        }
                    }, 500);
                }

                @Override
                public void goToOptionDetails(LineupGenerateOption option) {
                    // Opens the detail sheet with this adapter as its parent. The detail sheet
                    // refreshes this adapter when it is dismissed.
                    BottomDrawerHelper.showLineupsSettingsDetail(activity, salaryAdapter, option);
                }
            });

            d.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onViewSelectionMade(int idx) {

                }

                @Override
                public void onResetSelected() {
                    // Uses the same filtered reset as the top button, so both reset paths restore
                    // the same set of options.
                    salaryAdapter.handleReset(filteredOptionTypes);
                }

                @Override
                public void onBottomButtonSelected() {

                }

                @Override
                public void onTabSelected(int idx) {
                }

                @Override
                public void onFileLocationReceived(Uri uri) {

                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onFilterSelected(int idx) {

                }

                @Override
                public void onSearchStringProcessed(String searchString) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> infos) {

                }

                @Override
                public void onDismissCompleted() {
                    // Passes the dismissal on to the caller's callback. Without this the caller
                    // never learns that the settings sheet has closed.
                    bottomDialogCallback.onDismissCompleted();//make this callback fire
                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onBeginDeploy() {
                    // Refreshes the rows when the sheet begins to show, so values changed
                    // elsewhere, such as in the detail sheet, are on screen.
                    if (bottomSheet != null) {
                        salaryAdapter.notifyDataSetChanged();
                    }
                }
            });

            recyclerViewOptions.addItemDecoration(new HeaderItemDecoration(recyclerViewOptions, new StickyHeaderInterface() {

                @Override
                public int getHeaderPositionForItem(int itemPosition) {
                    int headerPosition = -1;
                    do {
                        if (this.isHeader(itemPosition)) {
                            headerPosition = itemPosition;
                            break;
                        }

                        itemPosition -= 1;
                    } while (itemPosition >= 0);

                    return headerPosition;
                }

                @Override
                public boolean isConsensusHeader(int position) {
                    return false;
                }

                @Override
                public boolean isHorseHeader(int position) {
                    return false;
                }

                @Override
                public int getHeaderLayout(int headerPosition) {
                    return R.layout.rv_row_header;
                }

                @Override
                public void bindHeaderData(View headerView, int headerPosition, boolean isPinned) {

                    LinearLayout llHeaderParent = headerView.findViewById(R.id.llHeaderParent);
                    llHeaderParent.setVisibility(View.VISIBLE);

                    TextView tvTitle = headerView.findViewById(R.id.tvtitle);
                    TextView tvInfo = headerView.findViewById(R.id.tvinfo);
                    SwitchCompat switchRaceAlert = headerView.findViewById(R.id.switchRaceAlert);
                    ImageView ivNotificationBell = headerView.findViewById(R.id.ivNotificationBell);
                    ImageView ivSortType = headerView.findViewById(R.id.ivSortType);
                    TextView tvSortType = headerView.findViewById(R.id.tvSortType);
                    LinearLayout llSort = headerView.findViewById(R.id.llSort);
                    LinearLayout llAlert = headerView.findViewById(R.id.llAlert);
                    LinearLayout llCalc = headerView.findViewById(R.id.llCalc);
                    FrameLayout flRight = headerView.findViewById(R.id.flRight);

                    tvTitle.setText(salaryAdapter.getOptionTitle(headerPosition));

                    // The shared header layout carries sort, alert, calc and switch controls. All
                    // of them are hidden so that a header shows only the option title.
                    switchRaceAlert.setVisibility(View.GONE);
                    ivNotificationBell.setVisibility(View.GONE);
                    tvSortType.setVisibility(View.GONE);
                    llAlert.setVisibility(View.GONE);
                    llSort.setVisibility(View.GONE);
                    llCalc.setVisibility(View.GONE);
                    flRight.setVisibility(View.GONE);

                    // A pinned header is drawn over list rows. It gets the floating background
                    // color so that rows scrolling beneath it do not show through.
                    llHeaderParent.setBackgroundColor(UtilityHelper.getBackgroundFloatingColorFromTheme(activity));
                }

                @Override
                public boolean isHeader(int itemPosition) {
                    // Header rows are the adapter rows whose view type is 4. The sticky decoration
                    // and getHeaderPositionForItem both rely on this test, so a change to the
                    // adapter's header view type has to be made here too.
                    return salaryAdapter.getItemViewType(itemPosition) == 4;
                }

                @Override
                public void infoClicked() {
                }

                @Override
                public void sortClicked() {

                }

                @Override
                public void calcClicked() {

                }

                @Override
                public boolean alertSwitch() {
                    return false;
                }

                @Override
                public boolean simpleModeSwitch() {
                    return false;
                }
            }));

            bottomSheet.show();
        } catch (Exception x) {

            UtilityHelper.report(x);
        }
    }

    /**
     * Opens a side sheet that lists the settings of one option. This sheet's adapter gets the
     * detailed option and no type filter, which is the opposite of the list sheet. It needs the
     * same period and slate as showLineupsSettings.
     */
    public static void showLineupsSettingsDetail(final Activity activity, final LineupGenerateOptionAdapter parentAdapter, LineupGenerateOption detailedOption){
        try {
            final SportPeriod p = PlayerDatabase.getInstance().getSelectedPeriod();
            if (p == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }
            if (p.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }

            final CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(activity, R.layout.dialog_linegen_options, 13);

            if (sideSheet == null) return;

            DialogObject d = sideSheet.getDialogObject();
            final View baseView = d.getBaseView();
            baseView.setBackgroundColor(UtilityHelper.getPrimaryColorFromTheme(activity));

            final RecyclerView recyclerViewOptions = baseView.findViewById(R.id.recyclerViewOptions);
            int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(67, activity));
            ViewGroup.LayoutParams params = recyclerViewOptions.getLayoutParams();
            params.height = height;
            recyclerViewOptions.setLayoutParams(params);

            recyclerViewOptions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

            final LineupGenerateOptionAdapter salaryAdapter = new LineupGenerateOptionAdapter(activity, p, detailedOption, null);
            recyclerViewOptions.setAdapter(salaryAdapter);

            salaryAdapter.setCallback(new LineupGenerateOptionAdapter.LineupGenerateOptionsCallback() {
                @Override
                public void onOptionsReset() {
                    recyclerViewOptions.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewOptions.smoothScrollToPosition(0);
                        }
                    }, 500);
                }

                @Override
                public void goToOptionDetails(LineupGenerateOption optionDetailBasedOnInput) {

                }
            });

            d.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onViewSelectionMade(int idx) {

                }

                @Override
                public void onResetSelected() {
                    // Calls the reset that takes no filter. It acts on this adapter, which holds
                    // only the detailed option.
                    salaryAdapter.handleReset();
                }

                @Override
                public void onBottomButtonSelected() {

                }

                @Override
                public void onTabSelected(int idx) {
                }

                @Override
                public void onFileLocationReceived(Uri uri) {

                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onFilterSelected(int idx) {

                }

                @Override
                public void onSearchStringProcessed(String searchString) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> infos) {

                }

                @Override
                public void onDismissCompleted() {
                    // Rebinds the parent list after the detail sheet closes, so edits made here
                    // show up in the summary rows.
                    parentAdapter.notifyDataSetChanged();
                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onBeginDeploy() {
                    if (sideSheet != null) {
                        // The tab bar with the close icon is set up on deploy, before the rows are
                        // refreshed. The list height above leaves room for this bar.
                        sideSheet.setupSectionTabs("Advanced Options", R.drawable.v95_icon_close, "", false, true, false, false);
                        salaryAdapter.notifyDataSetChanged();
                    }
                }
            });

            sideSheet.show();
        } catch (Exception x) {
            UtilityHelper.report(x);
        }
    }
    /**
     * Fills a shared top control with a label and optional left and right icons. A drawable takes
     * precedence over a resource id, and an id of 0 or less means no icon. If percentOfScreenWidth
     * is 0, the label wraps its content and gets 10 dp of right padding. Otherwise its width is
     * that fraction of the visible window width; for example, 0.25 of a 1080 px frame gives 270
     * px.
     */
    public static void populateSharedTopcontrol(Activity activity, LinearLayout llTopcontrol, String name, int leftImgId, Drawable leftImgDrawable, int rightImgId, Drawable rightDrawable, int colorId, float percentOfScreenWidth){
        TextView tvName = llTopcontrol.findViewById(R.id.tvName);
        ImageView ivLeft = llTopcontrol.findViewById(R.id.ivLeft);
        ImageView ivRight = llTopcontrol.findViewById(R.id.ivRight);

        Rect rectangle = new Rect();
        Window window = activity.getWindow();

        // Uses the visible display frame rather than the full display, so areas covered by system
        // bars are not counted.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int widthAccompanyingView = (int) (rectangle.width() * percentOfScreenWidth);
        boolean preserveLayout = percentOfScreenWidth == 0;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(preserveLayout ? LayoutParams.WRAP_CONTENT :  widthAccompanyingView, LayoutParams.MATCH_PARENT);
        tvName.setLayoutParams(params);
        int paddingDp = preserveLayout ? (int) UtilityHelper.convertDpToPixel(10, activity) : 0;
        int lpaddingDp = 0;
        if(leftImgDrawable != null) {
            ivLeft.setImageDrawable(leftImgDrawable);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        }else if (leftImgId > 0) {
            ivLeft.setImageResource(leftImgId);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else {
            ivLeft.setImageResource(0);
            ivLeft.setVisibility(View.GONE);
            // If there is no left icon, the label gets 12 dp of left padding so the text does not
            // touch the edge.
            lpaddingDp = (int) UtilityHelper.convertDpToPixel(12, activity);
        }
        if(rightDrawable != null){
            ivRight.setImageDrawable(rightDrawable);
        } else if (rightImgId > 0) {
            ivRight.setImageResource(rightImgId);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), ivRight);
        } else {
            ivRight.setImageResource(0);
            ivRight.setVisibility(View.GONE);
        }
        tvName.setPadding(lpaddingDp, 0, paddingDp, 0);
        tvName.setText(name);

        // A colorId of 0 or less keeps the current text color.
        if (colorId > 0) tvName.setTextColor(activity.getResources().getColor(colorId));
    }
    /**
     * Draws the outlined version of the top control. If fixedWidth is greater than 0, the label is
     * set to fixedWidth dp and the screen fraction is ignored. The inner background gets 5 dp
     * margins on the top, bottom and right. It gets horizontal padding only when there is text,
     * and a null or empty name hides the label entirely.
     */
    public static void populateSharedTopcontrolOutline(Activity activity, LinearLayout llTopcontrol, String name, int leftImgId, Drawable leftImgDrawable, int rightImgId, Drawable rightDrawable, int colorId, float percentOfScreenWidth, float fixedWidth){
        TextView tvName = llTopcontrol.findViewById(R.id.tvName);
        ImageView ivLeft = llTopcontrol.findViewById(R.id.ivLeft);
        ImageView ivRight = llTopcontrol.findViewById(R.id.ivRight);
        LinearLayout llInnerBackground = llTopcontrol.findViewById(R.id.llInnerBackground);
        llInnerBackground.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);

        Rect rectangle = new Rect();
        Window window = activity.getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int widthAccompanyingView = (int) (rectangle.width() * percentOfScreenWidth);

        if(fixedWidth > 0){
            widthAccompanyingView = (int) UtilityHelper.convertDpToPixel(fixedWidth, activity);
            // Forcing the fraction to 1 keeps the fixed width in use. Otherwise a fraction of 0
            // would turn preserveLayout back on and the label would wrap its content.
            percentOfScreenWidth = 1;
        }

        boolean preserveLayout = percentOfScreenWidth == 0;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(preserveLayout ? LayoutParams.WRAP_CONTENT : widthAccompanyingView, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        tvName.setLayoutParams(params);
        int paddingDp = (int) UtilityHelper.convertDpToPixel(5, activity);


        if(leftImgDrawable != null) {
            ivLeft.setImageDrawable(leftImgDrawable);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        }else if (leftImgId > 0) {
            ivLeft.setImageResource(leftImgId);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else {
            ivLeft.setImageResource(0);
            ivLeft.setVisibility(View.GONE);
        }
        if(rightDrawable != null){
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageDrawable(rightDrawable);
        } else if (rightImgId > 0) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(rightImgId);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), ivRight);
        } else {
            ivRight.setImageResource(0);
            ivRight.setVisibility(View.GONE);
        }
        // The paddings are cleared because the spacing now comes from the inner background's
        // margins and padding. Leftover padding would double the gaps.
        tvName.setPadding(0, 0, 0, 0);
        ivLeft.setPadding(0, 0, 0, 0);
        ivRight.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) ivLeft.getLayoutParams();
        LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) ivRight.getLayoutParams();
        LinearLayout.LayoutParams paramsInner = (LinearLayout.LayoutParams) llInnerBackground.getLayoutParams();

        // These margins are written into the layout params object that the view already holds.
        // They take effect on the next layout pass.
        paramsInner.topMargin = paddingDp;
        paramsInner.bottomMargin = paddingDp;
        paramsInner.rightMargin = paddingDp;
        boolean hasText = name != null && name.length() > 0;
        llInnerBackground.setPadding(hasText ? paddingDp : 0, 0, hasText ? paddingDp : 0, 0);

        if(!hasText) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(name);
        }

        if (colorId > 0) tvName.setTextColor(activity.getResources().getColor(colorId));
        tvName.setGravity(Gravity.CENTER);
    }

    /**
     * Same as the outlined control, but it also shows the toggle. When fixedWidth is used, 50 dp
     * is taken off the label width to leave room for the toggle; a fixedWidth of 150 gives a 100
     * dp label.
     */
    public static void populateSharedTopcontrolOutlineToggle(Activity activity, LinearLayout llTopcontrol, String name, int leftImgId, Drawable leftImgDrawable, int rightImgId, Drawable rightDrawable, int colorId, float percentOfScreenWidth, float fixedWidth){
        TextView tvName = llTopcontrol.findViewById(R.id.tvName);
        ImageView ivLeft = llTopcontrol.findViewById(R.id.ivLeft);
        ImageView ivRight = llTopcontrol.findViewById(R.id.ivRight);
        LinearLayout llInnerBackground = llTopcontrol.findViewById(R.id.llInnerBackground);
        llInnerBackground.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);
        androidx.appcompat.widget.SwitchCompat toggle = llTopcontrol.findViewById(R.id.toggle);
        toggle.setVisibility(View.VISIBLE);

        Rect rectangle = new Rect();
        Window window = activity.getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int widthAccompanyingView = (int) (rectangle.width() * percentOfScreenWidth);

        if(fixedWidth > 0){
            widthAccompanyingView = (int) UtilityHelper.convertDpToPixel(fixedWidth, activity);
            widthAccompanyingView -= (int) UtilityHelper.convertDpToPixel(50, activity);
            // Forcing the fraction to 1 stops preserveLayout from making the label wrap its
            // content after a fixed width has been applied.
            percentOfScreenWidth = 1;
        }

        boolean preserveLayout = percentOfScreenWidth == 0;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(preserveLayout ? LayoutParams.WRAP_CONTENT : widthAccompanyingView, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        tvName.setLayoutParams(params);
        int paddingDp = (int) UtilityHelper.convertDpToPixel(5, activity);


        if(leftImgDrawable != null) {
            ivLeft.setImageDrawable(leftImgDrawable);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        }else if (leftImgId > 0) {
            ivLeft.setImageResource(leftImgId);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else {
            ivLeft.setImageResource(0);
            ivLeft.setVisibility(View.GONE);
        }
        if(rightDrawable != null){
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageDrawable(rightDrawable);
        } else if (rightImgId > 0) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(rightImgId);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), ivRight);
        } else {
            ivRight.setImageResource(0);
            ivRight.setVisibility(View.GONE);
        }
        tvName.setPadding(0, 0, 0, 0);
        ivLeft.setPadding(0, 0, 0, 0);
        ivRight.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) ivLeft.getLayoutParams();
        LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) ivRight.getLayoutParams();
        LinearLayout.LayoutParams paramsInner = (LinearLayout.LayoutParams) llInnerBackground.getLayoutParams();

        paramsInner.topMargin = paddingDp;
        paramsInner.bottomMargin = paddingDp;
        paramsInner.rightMargin = paddingDp;
        // Null and empty names are both treated as no text. The label is hidden and the inner
        // background has no horizontal padding.
        boolean hasText = name != null && name.length() > 0;
        llInnerBackground.setPadding(hasText ? paddingDp : 0, 0, hasText ? paddingDp : 0, 0);

        if(!hasText) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(name);
        }

        if (colorId > 0) tvName.setTextColor(activity.getResources().getColor(colorId));
        tvName.setGravity(Gravity.CENTER);
    }


}
