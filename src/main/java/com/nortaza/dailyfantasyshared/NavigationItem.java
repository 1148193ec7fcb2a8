package com.nortaza.dailyfantasyshared;

import android.app.Fragment;

/**
 * One row of the side drawer or the bubble strip: a divider, or an entry with a title (text or a
 * string resource), an icon and what it opens.
 */
public class NavigationItem {
    public enum NavigationItemEnum {
        Invalid,
        Players,
        PlayerNews,
        DailyDashboard,
        Props,
        Purchase,
        UpdatedNav,
        ExpandNavItems,
        Feedback,
        RewardSite,
        LineStarMVP,
        ContestPromo,
        FreeRollPromo,
        LineStarStore,
        About,
        Settings,
        SignIn,
        Help,
        VideoTutorial
    }

    public NavigationItemEnum ItemEnum = NavigationItemEnum.Invalid;
    public NavItemEnum BottomNavEnum = NavItemEnum.Invalid;
    /**
     * An entry carries either title or stringTitle; a stringTitle of 0 means none.
     */
    public String title = null;
    public int stringTitle = 0;
    public int drawableIcon = 0;
    public Fragment fragment = null;
    public boolean isNonVector = false;
    public boolean toggleWhenExpanded = false;
    public boolean mIsDivider = false;
    public boolean mIsDividerLineVisible = false;

    /**
     * A divider row: every field except the two divider flags keeps its default, including
     * ItemEnum Invalid.
     */
    public NavigationItem(boolean isDivider, boolean isDividerLineVisible) {
        mIsDivider = isDivider;
        mIsDividerLineVisible = isDividerLineVisible;
    }

    /**
     * menuId is taken for the callers' form and not kept: nothing reads it.
     */
    public NavigationItem(NavigationItemEnum itemEnum, String title, int drawableIcon, Fragment fragment, int menuId, NavItemEnum bottomNavEnum) {
        this.ItemEnum = itemEnum;
        this.title = title;
        this.drawableIcon = drawableIcon;
        this.fragment = fragment;
        this.BottomNavEnum = bottomNavEnum;
    }

    public NavigationItem(NavigationItemEnum itemEnum, int stringTitle, int drawableIcon, Fragment fragment, int menuId, NavItemEnum bottomNavEnum) {
        // title stays null here, and stringTitle holds the resource instead.
        this(itemEnum, (String) null, drawableIcon, fragment, menuId, bottomNavEnum);
        this.stringTitle = stringTitle;
    }

    /**
     * toggleWhenExpanded marks an overflow row that the drawer hides while its list is folded.
     */
    public NavigationItem(NavigationItemEnum itemEnum, String title, int drawableIcon, Fragment fragment, int menuId, NavItemEnum bottomNavEnum, boolean toggleWhenExpanded, boolean isNonVector) {
        this(itemEnum, title, drawableIcon, fragment, menuId, bottomNavEnum);
        this.toggleWhenExpanded = toggleWhenExpanded;
        this.isNonVector = isNonVector;
    }
}
