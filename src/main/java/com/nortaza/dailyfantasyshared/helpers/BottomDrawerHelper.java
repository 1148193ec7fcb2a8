package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manages the bottom drawer: navigation buttons, the search bar, prop toggles and the creation
 * of bottom and side sheets.
 */
public class BottomDrawerHelper {
    public interface BottomNavCallback {
        public void onNavSelected (NavItemEnum navItemEnum);
        public void onNavReordered();
    }

    public interface SearchCallback {
        public void playerSearchTimer(String playerName);
        public void scrollToTop();
    }

    /**
     * These fields are static, so the active mode, cached nav order, open sheets and listeners are
     * shared by every screen in the process until reset.
     */
    private static NavItemEnum activeMode = NavItemEnum.Projections;
    private static String navPrefkey = "bottom_nav_order";
    private static List<DialogObject> mBottomSheetDialogs = new ArrayList<>();

    private static List<NavItemEnum> mBottomNavOrder = null;
    static BottomNavCallback mCallback = null;

    private static int currentViewPlayerCount = 0;
    private static boolean mUpdatingState = false;
    private static CompoundButton.OnCheckedChangeListener mOptimizerModeListener = null;
    private static TextWatcher mTextWatch = null;
    /**
     * Read once, when the class is first loaded; later changes to the chart view setting are not
     * seen through this field.
     */
    private static ChartViewEnum mView = ChartViewEnum.fromInteger(PrefSingleton.getInstance().getChartViewSetting());

    public static void setUpdatingState(boolean next) {
        mUpdatingState = next;
    }

    public static boolean getUpdatingState() {
        return mUpdatingState;
    }

    public static void resetOptimizerModeListener() {
        mOptimizerModeListener = null;
    }

    /**
     * Only the first listener is kept. Later calls reuse it until resetOptimizerModeListener
     * clears it, so a new screen must reset first if it wants its own listener.
     */
    public static void setOptimizerModeListener(final CompoundButton.OnCheckedChangeListener listener, LinearLayout llSwitch) {
        if(mOptimizerModeListener == null) {
            mOptimizerModeListener = listener;
            Log.d("OptV3", "Toggle Updated: Listener Assigned");
        }
        boolean enabled;
        // The optimizer switch defaults to on when the preference has never been written.
        enabled = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true);
        BottomDrawerHelper.addSwitchListenerToSideItem(llSwitch, mOptimizerModeListener, enabled);
        Log.d("OptV3", String.format("Toggle Updated: UI Updated %s", enabled ? "enabled" : "disabled"));
    }

    public static void setCurrentViewPlayerCount(int playerCount) {
        currentViewPlayerCount = playerCount;
    }
    public static void clearBottomDrawer() {
        mCallback = null;
        mBottomSheetDialogs.clear();
    }
    public static void setActiveMode(NavItemEnum mode) {
        activeMode = mode;
    }
    public static NavItemEnum getActiveMode() {
        return activeMode;
    }
    public static void setBottomNavCallback(BottomNavCallback bottomNavCallback) {
        mCallback = bottomNavCallback;
    }

    /**
     * Returns a new filtered list on every call. Callers may change it without touching the cached
     * order, but the result depends on the sport and period selected at the time of the call.
     */
    public static List<NavItemEnum> getBottomNavOrder() {
        List<NavItemEnum> defaultOrder = Arrays.asList(NavItemEnum.Projections,
            NavItemEnum.Props,
            NavItemEnum.Chat,
            NavItemEnum.Lineups,
            NavItemEnum.Optimizer,
            NavItemEnum.BestBall,
			NavItemEnum.StackFinder,
			NavItemEnum.Ownership,
			NavItemEnum.Matchups,
            NavItemEnum.DingerReport,
            NavItemEnum.TeamDefenseReport,
			NavItemEnum.Snaps,
			NavItemEnum.PlayerUpdates,
			NavItemEnum.LiveScoring,
            NavItemEnum.PerfectLineups,
            NavItemEnum.BBDepthCharts,
            NavItemEnum.BBADPMovers,
            NavItemEnum.BBGamesHeatMap
        );

        // The order is built once per process and cached. Only a null cache triggers a rebuild.
        if(mBottomNavOrder == null) {
            mBottomNavOrder = new ArrayList<>();
            // The saved order is read but not applied; the default order is used
            PrefSingleton.getInstance().getIntArray(navPrefkey);
            mBottomNavOrder.addAll(defaultOrder);
        }

        List<NavItemEnum> workingList4BBKick = new ArrayList<>();
        if(mBottomNavOrder != null) {
            for (NavItemEnum navItem : mBottomNavOrder) {
                boolean includeItem = true;
                // The selected sport and period are read again for each item, so a selection
                // change made during the loop can affect later items.
                SportType currentSport = PlayerDatabase.getInstance().getSelectedSport();
                SportPeriod currentPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
                switch (navItem) {
                    case StartingLineups:
                        includeItem = (currentSport != SportType.Golf && currentSport != SportType.MMA && currentSport != SportType.Nascar);
                        break;
                    case DingerReport:
                        includeItem = (currentSport == SportType.Baseball);
                        break;
                    case Matchups:
                        includeItem = (currentSport != SportType.Golf && currentSport != SportType.Hockey && currentSport != SportType.MMA && currentSport != SportType.Nascar
                                && currentSport != SportType.LeagueOfLegends && currentSport != SportType.CounterStrikeGo && currentSport != SportType.CollegeBasketball);
                        break;
                    case StackFinder:
                        // With no selected period, StackFinder stays visible rather than hidden.
                        includeItem = (currentPeriod == null || currentPeriod.sportSupportsStackFinder());
                        break;
                    case TeamDefenseReport:
                        includeItem = (currentSport == SportType.Football || currentSport == SportType.Basketball || currentSport == SportType.Hockey || currentSport == SportType.WNBA);
                        break;
                    case Snaps:
                        includeItem = (currentSport == SportType.Basketball || currentSport == SportType.WNBA || currentSport == SportType.CollegeBasketball);
                        break;
                    // Items with no rule, such as Projections or Chat, are always included.
                    default:
                        break;
                }

                if (includeItem) {
                    workingList4BBKick.add(navItem);
                }
            }
        }

        return workingList4BBKick;
    }
    /**
     * Call this before updateSearchBar runs again. updateSearchBar replaces the watcher reference
     * with a new one each time, so an older watcher that was never removed can no longer be
     * detached and will keep firing.
     */
    public static void removeSearchBarListeners(Context mContext, View mBaseView) {
        // With a null view or context this does nothing and leaves any listeners in place.
        if(mBaseView == null || mContext == null) {return;}

        final EditText et = (EditText) mBaseView.findViewById(R.id.etPlayerName);
        ImageView btClear = (ImageView) mBaseView.findViewById(R.id.btClearPlayerName);

        btClear.setOnClickListener(null);
        if(mTextWatch != null) {
            et.removeTextChangedListener(mTextWatch);
        }
    }

    /**
     * Does nothing unless the screen asking is the active mode. This stops a background screen
     * from resetting the prop toggles or the search text of the visible one.
     */
    public static void updateSearchToggleLite(final Context mContext, final View mBaseView, boolean includeSearchArea, String hint, final SearchCallback searchCallback, NavItemEnum navItemEnum, String searchText) {
        if (navItemEnum != getActiveMode()) return;
        if (navItemEnum == NavItemEnum.Props) {
            BottomDrawerHelper.updateSearchToggle(mContext, mBaseView,
                    PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                            VibrationHelper.vibratePhone(mContext);
                        }
                    }
            );

            BottomDrawerHelper.updateSearchToggle2(mContext, mBaseView,
                    PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                            VibrationHelper.vibratePhone(mContext);
                        }
                    }
            );
        }

        // Setting the text here runs any attached watcher, which passes the text to that screen's
        // search callback. A null text leaves the current text as it is.
        if (searchText != null) {
            LinearLayout llSearcharea = (LinearLayout) mBaseView.findViewById(R.id.layoutSearch);
            EditText et = (EditText) llSearcharea.findViewById(R.id.etPlayerName);
            et.setText(searchText);
        }
    }

    /**
     * Both prop toggle rows are hidden first, so a screen other than Props never shows them. For
     * Props they are then set up again from the saved preferences.
     */
    public static void updatePropTogglesOnly(final Context mContext, final View mBaseView, boolean includeSearchArea, String hint, final SearchCallback searchCallback, NavItemEnum navItemEnum, String searchText) {
        LinearLayout llPropToggle1 = (LinearLayout) mBaseView.findViewById(R.id.llPropToggle);
        if (llPropToggle1 != null) {
            llPropToggle1.setVisibility(View.GONE);
        }

        LinearLayout llPropToggle2 = (LinearLayout) mBaseView.findViewById(R.id.llPropToggle2);
        if (llPropToggle2 != null) {
            llPropToggle2.setVisibility(View.GONE);
        }

        if (navItemEnum == NavItemEnum.Props) {
            BottomDrawerHelper.updateSearchToggle(mContext, mBaseView,
                    PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The choice is saved and pushed to the database together, so the
                            // setting and the live filter match.
                            PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                            VibrationHelper.vibratePhone(mContext);
                        }
                    }
            );

            BottomDrawerHelper.updateSearchToggle2(mContext, mBaseView,
                    PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                            VibrationHelper.vibratePhone(mContext);
                        }
                    }
            );
        }
    }

    public static void updateSearchBar(final Context mContext, final View mBaseView, boolean includeSearchArea, String hint,
                                       final SearchCallback searchCallback, NavItemEnum navItemEnum, String searchText) {
        // With a null view or context nothing is set up and no watcher is added.
        if (mBaseView == null || mContext == null) {return;}

        final LinearLayout llSearcharea = (LinearLayout) mBaseView.findViewById(R.id.layoutSearch);
        LinearLayout rlSearcharea = (LinearLayout) llSearcharea.findViewById(R.id.rlSearchArea);

        // The toggle rows may not exist in every layout, so each lookup is checked before use.
        LinearLayout llPropToggle1 = (LinearLayout) mBaseView.findViewById(R.id.llPropToggle);
        if (llPropToggle1 != null) {
            llPropToggle1.setVisibility(View.GONE);
        }

        LinearLayout llPropToggle2 = (LinearLayout) mBaseView.findViewById(R.id.llPropToggle2);
        if (llPropToggle2 != null) {
            llPropToggle2.setVisibility(View.GONE);
        }


        if (navItemEnum == NavItemEnum.Props) {
            BottomDrawerHelper.updateSearchToggle(mContext, mBaseView,
                    PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                            VibrationHelper.vibratePhone(mContext);
                        }
                    }
            );

            BottomDrawerHelper.updateSearchToggle2(mContext, mBaseView,
                    PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                            VibrationHelper.vibratePhone(mContext);
                        }
                    }
            );
        }

        ImageView ivSearchImg = (ImageView) llSearcharea.findViewById(R.id.ivSearchImg);
        final EditText etPlayerName = (EditText) llSearcharea.findViewById(R.id.etPlayerName);
        // Clearing focus keeps the field from holding the cursor and keyboard when the screen is
        // rebuilt.
        etPlayerName.clearFocus();
        final ImageView btClearPlayerName = (ImageView) llSearcharea.findViewById(R.id.btClearPlayerName);
        // The clear button starts hidden. The watcher shows it only when the field has text.
        btClearPlayerName.setVisibility(View.GONE);

        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), ivSearchImg);
        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), btClearPlayerName);

        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getControlNormalColorFromTheme(mContext), rlSearcharea);

        llSearcharea.setVisibility(includeSearchArea ? View.VISIBLE : View.GONE);
        // A null hint is shown as empty rather than passed through.
        etPlayerName.setHint(hint == null ? "" : hint);

        btClearPlayerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    etPlayerName.setText(null);
                    // The cast requires the context to be an Activity. Any failure is reported and
                    // the click is otherwise ignored.
                    UtilityHelper.HideKeyboard((Activity) mContext, etPlayerName);
                    if(searchCallback != null) {
                        searchCallback.scrollToTop();
                    }
                    VibrationHelper.vibratePhone(mContext);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });

        // Each call makes a new watcher and replaces the stored one. The old one is not removed
        // here.
        mTextWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Every edit, including clearing the field, is passed to the search callback,
                    // so an empty string also starts a search.
                    String playerName = s.toString();

                    if(searchCallback != null) {
                        searchCallback.playerSearchTimer(playerName);
                    }

                    if(playerName == null || playerName.length() == 0) {
                        btClearPlayerName.setVisibility(View.GONE);
                    } else {
                        btClearPlayerName.setVisibility(View.VISIBLE);
                        // The tint is applied again each time the button is shown so it matches
                        // the current theme colour.
                        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), btClearPlayerName);
                    }
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        };

        // The text is set before the watcher is attached. Filling the field this way therefore
        // does not start a search or change the clear button; after this, the clear button stays
        // hidden even when searchText is not empty.
        if (searchText != null) {
            etPlayerName.setText(searchText);
        } else {
            etPlayerName.setText("");
        }
        etPlayerName.addTextChangedListener(mTextWatch);
    }
    /**
     * Fills six fixed slots from the filtered nav order. Slot i shows item i, and slots with no
     * item are hidden. For example, with four items, slots 1 to 4 are shown and the last two are
     * hidden.
     */
    public static void updateNavButtons(Context mContext, View mBaseView, boolean showBottomButton, boolean bestBallVariant) {
        if(mBaseView == null || mContext == null) { return;}

        LinearLayout llCat1 = (LinearLayout) mBaseView.findViewById(R.id.llCat1);
        LinearLayout llCat2 = (LinearLayout) mBaseView.findViewById(R.id.llCat2);
        LinearLayout llCat3 = (LinearLayout) mBaseView.findViewById(R.id.llCat3);
        LinearLayout llCat4 = (LinearLayout) mBaseView.findViewById(R.id.llCat4);
        LinearLayout llCat5More = (LinearLayout) mBaseView.findViewById(R.id.llCatMore);
        LinearLayout llCat6 = (LinearLayout) mBaseView.findViewById(R.id.llCat6);
        LinearLayout llBottomButton = (LinearLayout) mBaseView.findViewById(R.id.llBottomButton);
        // The bottom button's visibility is set even when the nav order is empty.
        llBottomButton.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);

        List<NavItemEnum> navOrder = getBottomNavOrder();
        if (navOrder != null) {
            for (int i = 0; i < 6; i++) {
                 // Each slot keeps its own final item, so its click listener opens the item it
                 // shows, not the last one in the loop.
                 final NavItemEnum navItemEnum = navOrder.size() > i ? navOrder.get(i) : null;

                 if (navOrder.size() > i) {
                     if(i == 0) {
                         llCat1.setVisibility(View.VISIBLE);
                         // The item matching activeMode is drawn as selected. Call this again
                         // after a mode change so the highlight moves.
                         MainActivity.populateSharedFiltercontrol((Activity) mContext, llCat1, "", navItemEnum.getShortDesc(), navItemEnum.getImageResource(),
                                 null, activeMode == navItemEnum, navItemEnum.getDisplayedCount(), false, navItemEnum == NavItemEnum.Optimizer, false);

                         llCat1.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 // The callback is read when the click happens, so clicks after
                                 // clearBottomDrawer do nothing.
                                 if(mCallback != null) {
                                     mCallback.onNavSelected(navItemEnum);
                                 }
                             }
                         });
                     } else if(i == 1) {
                         llCat2.setVisibility(View.VISIBLE);
                         // Only the second slot passes true in this position; the other slots pass
                         // false.
                         MainActivity.populateSharedFiltercontrol((Activity) mContext, llCat2, "", navItemEnum.getShortDesc(), navItemEnum.getImageResource(),
                                 null, activeMode == navItemEnum, navItemEnum.getDisplayedCount(), true, navItemEnum == NavItemEnum.Optimizer, false);

                         llCat2.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if(mCallback != null) {
                                     mCallback.onNavSelected(navItemEnum);
                                 }
                             }
                         });
                     } else if(i == 2) {
                         llCat3.setVisibility(View.VISIBLE);
                         MainActivity.populateSharedFiltercontrol((Activity) mContext, llCat3, "", navItemEnum.getShortDesc(), navItemEnum.getImageResource(),
                                 null, activeMode == navItemEnum, navItemEnum.getDisplayedCount(), false, navItemEnum == NavItemEnum.Optimizer, false);

                         llCat3.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if(mCallback != null) {
                                     mCallback.onNavSelected(navItemEnum);
                                 }
                             }
                         });
                     } else if(i == 3) {
                         llCat4.setVisibility(View.VISIBLE);
                         MainActivity.populateSharedFiltercontrol((Activity) mContext, llCat4, "", navItemEnum.getShortDesc(), navItemEnum.getImageResource(),
                                 null, activeMode == navItemEnum, navItemEnum.getDisplayedCount(), false, navItemEnum == NavItemEnum.Optimizer, false);

                         llCat4.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if(mCallback != null) {
                                     mCallback.onNavSelected(navItemEnum);
                                 }
                             }
                         });
                     } else if(i == 4) {
                         llCat5More.setVisibility(View.VISIBLE);
                         MainActivity.populateSharedFiltercontrol((Activity) mContext, llCat5More, "", navItemEnum.getShortDesc(), navItemEnum.getImageResource(),
                                 null, activeMode == navItemEnum, navItemEnum.getDisplayedCount(), false, navItemEnum == NavItemEnum.Optimizer, false);

                         llCat5More.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if(mCallback != null) {
                                     mCallback.onNavSelected(navItemEnum);
                                 }
                             }
                         });
                     } else if(i == 5) {
                         // The sixth slot is always hidden, even when there is an item for it.
                         // Only five items can show.
                         llCat6.setVisibility(View.GONE);
                     }
                 } else {
                     if(i == 0) {
                         llCat1.setVisibility(View.GONE);
                     } else if(i == 1) {
                         llCat2.setVisibility(View.GONE);
                     } else if(i == 2) {
                         llCat3.setVisibility(View.GONE);
                     } else if(i == 3) {
                         llCat4.setVisibility(View.GONE);
                     } else if(i == 4) {
                         llCat5More.setVisibility(View.GONE);
                     } else if(i == 5) {
                         llCat6.setVisibility(View.GONE);
                     }
                 }

            }
        }
    }

    /**
     * The dialog is removed first and the rest are told afterwards, so the dismissed one is never
     * notified of its own removal. Any exception is swallowed.
     */
    public static void removeBottomSheetDialog(DialogObject bottomSheetDialog) {
        try {
            mBottomSheetDialogs.remove(bottomSheetDialog);

            for(DialogObject dialog : mBottomSheetDialogs) {
                dialog.onOtherDialogDismissed();
            }
        } catch (Exception e) { }
    }

    /**
     * Ids of zero or less never match, so such a request is always treated as a first creation.
     */
    private static boolean bottomSheetAlreadyCreated(int layoutResourceId, NavItemEnum navItemEnum) {
        if (layoutResourceId > 0) {
            for(DialogObject dialogObject : mBottomSheetDialogs) {
                if (dialogObject.hasMatchingIdentifiers(layoutResourceId, navItemEnum)) {
                    // Already created
                    return true;
                }
            }
        }

        // first creation
        return false;
    }

    public static CustomBottomSheet createBottomSheet(CustomBottomSheet customBottomSheet, final int layoutResourceId, NavItemEnum navItemEnum) {
        // The check passes 0, so it always reports not created and this overload never blocks a
        // duplicate sheet for the same nav item.
        if (bottomSheetAlreadyCreated(0, navItemEnum)) return null;

        if(getPDCallback() == null) {
            BottomDrawerHelper.setPDCallback();
        }

        DialogObject dialogObject = customBottomSheet.addViewToBottomDrawer(0, layoutResourceId, navItemEnum);
        // A null dialog is not tracked, so it cannot block later creation or get dismissal
        // notices.
        if(dialogObject != null) {
            mBottomSheetDialogs.add(dialogObject);
        }

        return customBottomSheet;
    }

    public static CustomBottomSheet createBottomSheet(final Context mContext, final int layoutResourceId, int uniqueIdentifier) {
        // Returns null when a sheet with this positive id is already tracked. Callers must handle
        // null.
        if (bottomSheetAlreadyCreated(uniqueIdentifier, NavItemEnum.Invalid)) return null;

        CustomBottomSheet customBottomSheet = new CustomBottomSheet(mContext);
        if(getPDCallback() == null) {
            BottomDrawerHelper.setPDCallback();
        }

        // The NavItemEnum.Invalid tag keeps these id-based sheets apart from nav-item sheets when
        // matching.
        DialogObject dialogObject = customBottomSheet.AddViewToBottomDrawer(layoutResourceId, mContext, uniqueIdentifier, NavItemEnum.Invalid);
        if(dialogObject != null) {
            mBottomSheetDialogs.add(dialogObject);
        }

        return customBottomSheet;
    }

    public static CustomSideSheet createSideSheet(CustomSideSheet sideSheet, final int layoutResourceId, int uniqueIdentifier) {
        // The duplicate check runs before the null check, so a null sheet with an id already in
        // use returns null either way.
        if (bottomSheetAlreadyCreated(uniqueIdentifier, NavItemEnum.Invalid)) return null;
        if(sideSheet == null) return null;

        if(getPDCallback() == null) {
            BottomDrawerHelper.setPDCallback();
        }

        // The id is passed through here, unlike the nav-item bottom sheet overload, which always
        // passes 0.
        DialogObject dialogObject = sideSheet.addViewToBottomDrawer(uniqueIdentifier, layoutResourceId, NavItemEnum.Invalid);
        if(dialogObject != null) {
            mBottomSheetDialogs.add(dialogObject);
        }

        return sideSheet;
    }
     static PlayerDatabase.SalaryInformationCallback playerDatabaseCallback = null;

}
