package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.NavItemCategoryRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PropCategoryRecylcerAdapter;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BottomDrawerHelper {


    /**
     * This is shared by every caller in the process and starts as Projections until changed.
     */
    private static NavItemEnum activeMode;

    static {
        activeMode = NavItemEnum.Projections;
    }


    public static void updateTopUI(Activity activityIn, SportPeriod sportPeriodIn, SportType selectedSport) {

        // Any exception in this update is reported and the rest is skipped, so views set before
        // the failure keep their new values.
        try {

            // Best Ball has its own top bar and skips everything below.
            if (getActiveMode() == NavItemEnum.BestBall) {
                updateBestBallTopUI(activityIn);
                return;
            }

            String sportDesc = "";


            SportType sportType = SportType.None;
            if (sportPeriodIn != null) {
                sportType = sportPeriodIn.getSport();
            }

            if (selectedSport != null) {
                sportDesc = selectedSport.getAbbreviation() + " ";
            }

            if (getActiveMode() == NavItemEnum.Props) {
                activityIn.setTitle("" + getActiveMode().getShortDesc());
            } else {
                activityIn.setTitle(sportDesc + " " + getActiveMode().getShortDesc());
            }

            LinearLayout llCustomActionBarBaseView = (LinearLayout) activityIn.findViewById(R.id.llCustomActionBarBaseView);

            // Nascar and Golf count as non-slate sports. For them the selection outline takes the
            // room the period box would use, and the period box and top-right button are hidden.
            boolean isSlateSport = (sportType != SportType.Nascar && sportType != SportType.Golf);
            // Despite its name, this flag is true in every mode except Props. Each later branch on
            // it therefore runs for the non-Props modes.
            boolean isPropsMode = (getActiveMode() != NavItemEnum.Props);

            // Set fixed widths for period and sport selection
            // Set this given the screen width
            int screenWidth = llCustomActionBarBaseView.getWidth();

            LinearLayout llPeriodOutline = (LinearLayout) activityIn.findViewById(R.id.llPeriodOutline);
            LinearLayout llOutline = (LinearLayout) activityIn.findViewById(R.id.llOutline);
            LinearLayout llSportOutline = (LinearLayout) activityIn.findViewById(R.id.llSportOutline);

            LinearLayout.LayoutParams paramsLlOutline = (LinearLayout.LayoutParams) llOutline.getLayoutParams();
            LinearLayout.LayoutParams paramsLlSportOutline = (LinearLayout.LayoutParams) llSportOutline.getLayoutParams();
            LinearLayout.LayoutParams paramsLlPeriodOutline = (LinearLayout.LayoutParams) llPeriodOutline.getLayoutParams();

            TextView tvSportSelection = (TextView) activityIn.findViewById(R.id.tvSportSelection);
            TextView tvSelection = (TextView) activityIn.findViewById(R.id.tvSelection);
            TextView tvPeriodSelection = (TextView) activityIn.findViewById(R.id.tvPeriodSelection);

            LinearLayout.LayoutParams paramsTvSportSelection = (LinearLayout.LayoutParams) tvSportSelection.getLayoutParams();
            LinearLayout.LayoutParams paramsTvSelection = (LinearLayout.LayoutParams) tvSelection.getLayoutParams();
            LinearLayout.LayoutParams paramsTvPeriodSelection = (LinearLayout.LayoutParams) tvPeriodSelection.getLayoutParams();


            int marginOutline = (int) UtilityHelper.convertDpToPixel(3, activityIn);
            int marginRightPeriod = (int) UtilityHelper.convertDpToPixel(14, activityIn);
            int marginLeftSport = (int) UtilityHelper.convertDpToPixel(20, activityIn);

            if (isPropsMode) {

                // Worked example: a screen width of 1080 px with a 3 dp margin that converts to 6
                // px. Sport gets 270-6=264, the outline gets 540-12=528 (or 810-12=798 for
                // non-slate sports), and period matches sport at 264.
                paramsLlSportOutline.width = ((int) ((float) screenWidth * .25f) - marginOutline);
                if (isSlateSport) {
                    paramsLlOutline.width = ((int) ((float) screenWidth * .50f) - (marginOutline * 2));
                } else {

                    paramsLlOutline.width = ((int) ((float) screenWidth * .75f) - (marginOutline * 2));

                }
                paramsLlPeriodOutline.width = paramsLlSportOutline.width;

                paramsTvSelection.setMargins(0, 0, marginRightPeriod, 0);

            } else {

                paramsLlSportOutline.width = ((int) ((float) screenWidth * .25f) - marginOutline);
                if (isSlateSport) {
                    paramsLlOutline.width = ((int) ((float) screenWidth * .50f) - (marginOutline * 2));
                } else {

                    paramsLlOutline.width = ((int) ((float) screenWidth * .75f) - (marginOutline * 2));

                }
                paramsLlPeriodOutline.width = paramsLlSportOutline.width;

                paramsTvSelection.setMargins(marginLeftSport, 0, marginRightPeriod, 0);

            }
            paramsTvSportSelection.setMargins(marginLeftSport, 0, marginRightPeriod, 0);
            paramsTvPeriodSelection.setMargins(0, 0, marginRightPeriod, 0);


            llSportOutline.setLayoutParams(paramsLlSportOutline);
            llPeriodOutline.setLayoutParams(paramsLlPeriodOutline);
            llOutline.setLayoutParams(paramsLlOutline);

            LinearLayout llSecondRowTopButtons = (LinearLayout) activityIn.findViewById(R.id.llSecondRowTopButtons);
            // The second row is visible only when the active mode is Props, because the flag is
            // inverted and Props is never Chat.
            llSecondRowTopButtons.setVisibility((getActiveMode() != NavItemEnum.Chat && !isPropsMode) ? View.VISIBLE : View.GONE);


            LinearLayout llTopLeftButton = (LinearLayout) activityIn.findViewById(R.id.llTopLeftButton);
            LinearLayout llTopRightButton = (LinearLayout) activityIn.findViewById(R.id.llTopRightButton);

            llTopLeftButton.setVisibility((getActiveMode() == NavItemEnum.Props) ? View.GONE : View.VISIBLE);

            TextView tvSlateSelection = (TextView) llTopLeftButton.findViewById(R.id.tvSlateSelection);
            TextView tvGameSelection = (TextView) llTopRightButton.findViewById(R.id.tvGameSelection);


            llTopRightButton.setVisibility((isSlateSport) ? View.VISIBLE : View.GONE);
            llPeriodOutline.setVisibility((isSlateSport) ? View.VISIBLE : View.GONE);

            FrameLayout flSportChevron = (FrameLayout) llSportOutline.findViewById(R.id.flSportChevron);
            FrameLayout flChevron = (FrameLayout) llOutline.findViewById(R.id.flChevron);
            FrameLayout flPeriodChevron = (FrameLayout) llPeriodOutline.findViewById(R.id.flPeriodChevron);

            FrameLayout flOutlineImage = (FrameLayout) llOutline.findViewById(R.id.flOutlineImage);


            // The outline image shows only in Props mode.
            if (isPropsMode) {
                flOutlineImage.setVisibility(View.GONE);
            } else {
                flOutlineImage.setVisibility(View.VISIBLE);
            }

            flSportChevron.setVisibility(View.VISIBLE);
            flChevron.setVisibility(View.VISIBLE);
            flPeriodChevron.setVisibility(View.VISIBLE);


            ImageView ivSiteTopButton = (ImageView) activityIn.findViewById(R.id.ivSiteTopButton);
            ImageView ivSite = (ImageView) activityIn.findViewById(R.id.ivSite2);


            LinearLayout llSportSelection = (LinearLayout) activityIn.findViewById(R.id.llSportSelection);
            ImageView ivSport = (ImageView) llSportSelection.findViewById(R.id.ivSport);


            // Edit selection title, only when all views are present
            if (tvSelection != null && ivSiteTopButton != null && ivSite != null) {
                DailySiteEnum siteEnum = DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId());

                String selectionString = siteEnum.getLongDesc();
                SlateJson slate = null;

                String slateString = "";

                String periodString = "";

                SpannableStringBuilder spn = new SpannableStringBuilder();

                String selectionGamesString = "";

                if (getActiveMode() == NavItemEnum.Props) {

                    ivSite.setImageResource(selectedSport.getImageResourceId());
                    ivSite.setVisibility(View.VISIBLE);

                    if (sportPeriodIn != null) {
                        selectionString = sportPeriodIn.getActiveSportBookName();
                    } else {
                        selectionString = "";
                    }

                    if (sportPeriodIn != null) {
                        ViewHelper.populateBookImage(sportPeriodIn.getActiveSportBookImage(), ivSite);
                    }

                    // Action bar title
                    {
                        selectionGamesString = "";
                        slateString = "";

                        activityIn.setTitle("" + getActiveMode().getShortDesc());

                        // A period starting in the current year shows its shortened name; any
                        // other year shows the full name. With no period, the calendar stays at
                        // now, so the years match.
                        Calendar slateFullGamesDate = Calendar.getInstance();
                        int currentYear = slateFullGamesDate.get(Calendar.YEAR);
                        // Set correct start date
                        if (sportPeriodIn != null) {
                            slateFullGamesDate.setTime(sportPeriodIn.getStartDate());
                        }
                        int slateStartYear = slateFullGamesDate.get(Calendar.YEAR);

                        // If the slate is this year
                        if (currentYear == slateStartYear) {
                            if (sportPeriodIn != null && sportPeriodIn.getShortenedName() != null) {
                                periodString = sportPeriodIn.getShortenedName();
                                slate = sportPeriodIn.getSelectedSlate();
                            } else {
                                periodString = "";
                            }
                        } else {

                            if (sportPeriodIn != null && sportPeriodIn.getName() != null) {
                                periodString = sportPeriodIn.getName();
                                slate = sportPeriodIn.getSelectedSlate();
                            } else {
                                periodString = "";
                            }
                        }

                        ivSport.setImageResource(sportType.getImageResourceId());
                        UtilityHelper.ApplyColorFilter(activityIn, UtilityHelper.getColor3ResourceId(activityIn), ivSport);

                    }


                } else {


                    if (isPropsMode) {
                        ivSiteTopButton.setImageResource(siteEnum.getSiteLogo());
                        ivSiteTopButton.setVisibility(View.GONE);


                        ivSite.setVisibility(View.GONE);


                        Calendar slateFullGamesDate = Calendar.getInstance();
                        int currentYear = slateFullGamesDate.get(Calendar.YEAR);
                        // Set correct start date
                        if (sportPeriodIn != null) {
                            slateFullGamesDate.setTime(sportPeriodIn.getStartDate());
                        }
                        int slateStartYear = slateFullGamesDate.get(Calendar.YEAR);

                        // If the slate is this year
                        if (currentYear == slateStartYear) {
                            if (sportPeriodIn != null && sportPeriodIn.getShortenedName() != null) {
                                {
                                    ViewHelper.appendSpannable(activityIn.getResources(), spn, sportPeriodIn.getShortenedName(), UtilityHelper.getColor2ResourceId(activityIn));
                                }
                                selectionString = "" + sportPeriodIn.getShortenedName();
                                slate = sportPeriodIn.getSelectedSlate();

                            } else {
                                selectionString = "";
                            }
                        } else {

                            if (sportPeriodIn != null && sportPeriodIn.getName() != null) {
                                {
                                    ViewHelper.appendSpannable(activityIn.getResources(), spn, sportPeriodIn.getName(), UtilityHelper.getColor2ResourceId(activityIn));
                                }
                                selectionString = "" + sportPeriodIn.getName();
                                slate = sportPeriodIn.getSelectedSlate();

                            } else {
                                selectionString = "";
                            }
                        }


                        // Both branches append the same separator, so it is added whenever the
                        // selection text is non-empty and never when it is empty.
                        if (slate != null && slate.mSlateName != null) {
                            if (selectionString.length() > 10) {
                                selectionString += " \u2022 ";
                            } else if (selectionString.length() > 0) {
                                selectionString += " \u2022 ";
                            }


                            {
                                // The styled text always gets the separator before the slate name,
                                // even when no period name was appended before it.
                                ViewHelper.appendSpannable(activityIn.getResources(), spn, " \u2022 ", UtilityHelper.getColor2ResourceId(activityIn));
                                ViewHelper.appendSpannable(activityIn.getResources(), spn, slate.mSlateName, UtilityHelper.getAccentColorResourceId(activityIn));
                            }

                            selectionString += slate.mSlateName;

                            slateString = "" + slate.mSlateName;
                        } else {
                            slateString = "";
                        }

                        ivSport.clearColorFilter();

                        ivSport.setImageResource(siteEnum.getSiteLogo());

                        // Games count
                        if (slate != null) {
                            // This gives "1 Game" for a count of one and "N Games" otherwise, e.g.
                            // "3 Games".
                            selectionGamesString = String.format("%d Game%s", slate.mGamesCount, slate.mGamesCount == 1 ? "" : "s");
                        } else {
                            selectionGamesString = "";
                        }

                        // The period selection shows the games count here
                        periodString = selectionGamesString;


                    } else {
                        ivSiteTopButton.setImageResource(siteEnum.getSiteLogo());
                        ivSiteTopButton.setVisibility(View.VISIBLE);

                        ivSite.setVisibility(View.GONE);


                        Calendar slateFullGamesDate = Calendar.getInstance();
                        int currentYear = slateFullGamesDate.get(Calendar.YEAR);
                        // Set correct start date
                        if (sportPeriodIn != null) {
                            slateFullGamesDate.setTime(sportPeriodIn.getStartDate());
                        }
                        int slateStartYear = slateFullGamesDate.get(Calendar.YEAR);

                        String mPeriod = "";
                        // If the slate is this year
                        if (currentYear == slateStartYear) {
                            if (sportPeriodIn != null && sportPeriodIn.getShortenedName() != null) {
                                mPeriod = "" + sportPeriodIn.getShortenedName();
                                slate = sportPeriodIn.getSelectedSlate();
                                periodString = sportPeriodIn.getShortenedName();

                            } else {
                                mPeriod = "";
                                periodString = "";
                            }
                        } else {

                            if (sportPeriodIn != null && sportPeriodIn.getName() != null) {
                                mPeriod = "" + sportPeriodIn.getName();
                                slate = sportPeriodIn.getSelectedSlate();
                                periodString = sportPeriodIn.getName();

                            } else {
                                mPeriod = "";
                                periodString = "";
                            }
                        }


                        if (slate != null && slate.mSlateName != null) {
                            if (mPeriod.length() > 10) {
                                mPeriod += " \u2022 ";
                            } else if (mPeriod.length() > 0) {
                                mPeriod += " \u2022 ";
                            }

                            mPeriod += slate.mSlateName;

                            slateString = "" + slate.mSlateName;
                        } else {
                            slateString = "";
                        }

                        if (slate != null && slate.getSlateSlartTimeText() != null) {
                            if (mPeriod.length() > 0) {
                                slateString += " ";
                            }

                            slateString += slate.getSlateSlartTimeText();
                        }

                        ivSport.setImageResource(sportType.getImageResourceId());

                        selectionGamesString = "";
                    }


                }

                // A selected slate's game count replaces whatever the mode branches set.
                if (slate != null) {
                    selectionGamesString = String.format("%d Game%s", slate.mGamesCount, slate.mGamesCount == 1 ? "" : "s");
                }


                // In Props, the period's own game count wins over the slate count, and "- Games"
                // is shown when there is no period.
                if (getActiveMode() == NavItemEnum.Props) {

                    if (sportPeriodIn != null) {
                        selectionGamesString = String.format("%d Game%s", sportPeriodIn.getGamesCount(), sportPeriodIn.getGamesCount() == 1 ? "" : "s");
                    } else {
                        selectionGamesString = String.format("- Games");
                    }

                }


                tvPeriodSelection.setText(periodString);
                tvSportSelection.setText(sportDesc);

                tvSelection.setText(selectionString);
                // For non-Props modes the plain text is replaced by the coloured spannable built
                // above.
                if (isPropsMode) {
                    tvSelection.setText(spn);
                }

                tvSlateSelection.setText(slateString);
                tvGameSelection.setText(selectionGamesString);

            }


            // In Props the left button always reads "My Picks", set after and overriding the slate
            // text.
            if (activeMode == NavItemEnum.Props) {

                tvSlateSelection.setText("My Picks");
            }


        } catch (Exception e) {

            UtilityHelper.report(e);

        }

    }

    /**
     * Views are made INVISIBLE rather than GONE so the bar keeps its layout space, and outline
     * backgrounds are cleared with resource 0. A null activity or a missing view is skipped.
     */
    public static void hideTopUI(Activity activityIn) {


        if (activityIn == null) {
            return;
        }

        try {

            LinearLayout llSelection = (LinearLayout) activityIn.findViewById(R.id.llSelection);
            if (llSelection != null) {
                llSelection.setVisibility(View.INVISIBLE);
            }

            LinearLayout llOutline = (LinearLayout) activityIn.findViewById(R.id.llOutline);
            if (llOutline != null) {
                llOutline.setBackgroundResource(0);
            }
            LinearLayout llSportOutline = (LinearLayout) activityIn.findViewById(R.id.llSportOutline);
            if (llSportOutline != null) {
                llSportOutline.setBackgroundResource(0);
            }

            LinearLayout llSportSelection = (LinearLayout) activityIn.findViewById(R.id.llSportSelection);
            if (llSportSelection != null) {
                llSportSelection.setVisibility(View.INVISIBLE);
            }

            LinearLayout llPeriodOutline = (LinearLayout) activityIn.findViewById(R.id.llPeriodOutline);
            if (llPeriodOutline != null) {
                llPeriodOutline.setBackgroundResource(0);
            }

            LinearLayout llPeriodSelection = (LinearLayout) activityIn.findViewById(R.id.llPeriodSelection);

            if (llPeriodSelection != null) {
                llPeriodSelection.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {

            UtilityHelper.report(e);

        }

    }


    /**
     * The category bar shows only in Props mode and needs a non-null base view and period.
     * mContext must be an Activity because of the casts below.
     */
    public static void updatePropCategoryList(Context mContext, View mBaseView, SportPropBetTypeJson posFilter, PropCategoryRecylcerAdapter posAdapter, SportPeriod mActivePeriod, int activeId) {

        if (mBaseView == null) {
            return;
        }

        RecyclerView rvCategories = (RecyclerView) mBaseView.findViewById(R.id.rvCategories);
        LinearLayout llCategories = (LinearLayout) mBaseView.findViewById(R.id.layoutCategories);

        // Unlike in updateTopUI, this flag is true only in Props.
        boolean isPropsMode = (getActiveMode() == NavItemEnum.Props);

        // Only shown in props mode
        boolean shouldHide = !isPropsMode;

        if (!shouldHide) {
            llCategories.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
            rvCategories.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        } else {
            return;
        }

        List<SportPropBetTypeJson> activeCategories = new ArrayList<>();

        if (mActivePeriod == null) {
            return;
        }

        activeCategories = mActivePeriod.getPropCategories();

        // A single category is cleared so the zero-count check below hides the bar rather than
        // showing one lone chip.
        if (activeCategories.size() == 1) {
            {
                activeCategories.clear();
            }
        }

        posAdapter.setItems(activeCategories, mActivePeriod);
        posAdapter.setSelectedFilter(activeId);

        // The visible display frame excludes system bars, so element sizes fit the usable width.
        Rect mRect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(mRect);

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.copyFrom(((Activity) mContext).getWindow().getAttributes());

        if (activeCategories.size() > 0) {
            // This reserves 10 dp plus 2 dp per item. Example at 2 px/dp with 4 categories:
            // 20+16=36 px, so (1080-36)/4=261 px each.
            int divvy = (int) UtilityHelper.convertDpToPixel(10, mContext) + (int) UtilityHelper.convertDpToPixel((activeCategories.size() * 2), mContext);
            int singleElementSize = (mRect.width() - divvy) / activeCategories.size();

            posAdapter.setAllVisibleAtOnce(false);
            posAdapter.setSingleElementSize(singleElementSize);

        }
        posAdapter.notifyDataSetChanged();
        // An empty adapter hides the whole category row even though it was made visible above.
        if (posAdapter.getItemCount() == 0) {
            llCategories.setVisibility(View.GONE);
        }
    }

    /**
     * categories must be non-null. When it holds one item, the caller's own list is cleared in
     * place. mContext must be an Activity.
     */
    public static void updateMenuCategoryList(List<NavigationItem> categories, Context mContext, View mBaseView, NavItemCategoryRecylcerAdapter posAdapter) {


        RecyclerView rvCategories = (RecyclerView) mBaseView.findViewById(R.id.rvCategories2);
        LinearLayout llCategories = (LinearLayout) mBaseView.findViewById(R.id.layoutCategories2);


        // Hidden in props mode
        boolean shouldHide = (getActiveMode() == NavItemEnum.Props);

        if (!shouldHide) {
            llCategories.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
            rvCategories.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        } else {
            return;
        }

        List<NavigationItem> activeCategories = new ArrayList<>();

        activeCategories = categories;

        if (activeCategories.size() == 1) {
            {
                activeCategories.clear();
            }
        }

        posAdapter.setItems(activeCategories);

        Rect mRect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(mRect);

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.copyFrom(((Activity) mContext).getWindow().getAttributes());

        if (activeCategories.size() > 0) {
            // This uses the same sizing as the prop category bar: 10 dp plus 2 dp per item, split
            // evenly over the visible width.
            int divvy = (int) UtilityHelper.convertDpToPixel(10, mContext) + (int) UtilityHelper.convertDpToPixel((activeCategories.size() * 2), mContext);
            int singleElementSize = (mRect.width() - divvy) / activeCategories.size();

            posAdapter.setAllVisibleAtOnce(false);
            posAdapter.setSingleElementSize(singleElementSize);

        }
        posAdapter.notifyDataSetChanged();
        if (posAdapter.getItemCount() == 0) {
            llCategories.setVisibility(View.GONE);
        }
    }

    /**
     * Existing listeners are cleared first so repeated calls do not stack duplicate callbacks.
     * Tags 0, 1 and 2 let the shared listener tell the buttons apart and match the toggleMode
     * values used in updateTopRightButton.
     */
    public static void updateTopRightButtonListeners(Context mContext, View mBaseView, String description, MaterialButton.OnCheckedChangeListener mListener) {

        if (mBaseView == null || mContext == null) {
            return;
        }

        LinearLayout llRightButton = (LinearLayout) mBaseView.findViewById(R.id.llRightButton);

        LinearLayout llAdvancedView = (LinearLayout) mBaseView.findViewById(R.id.toggleAdvancedGroup);
        MaterialButton pointsProjAdvancedButtonOne = llAdvancedView.findViewById(R.id.advancedButtonOne);
        MaterialButton pointsProjAdvancedButtonTwo = llAdvancedView.findViewById(R.id.advancedButtonTwo);
        MaterialButton pointsProjAdvancedButtonThree = llAdvancedView.findViewById(R.id.advancedButtonThree);

        pointsProjAdvancedButtonOne.clearOnCheckedChangeListeners();
        pointsProjAdvancedButtonOne.setTag(0);
        pointsProjAdvancedButtonOne.addOnCheckedChangeListener(mListener);

        pointsProjAdvancedButtonTwo.clearOnCheckedChangeListeners();
        pointsProjAdvancedButtonTwo.setTag(1);
        pointsProjAdvancedButtonTwo.addOnCheckedChangeListener(mListener);

        pointsProjAdvancedButtonThree.clearOnCheckedChangeListeners();
        pointsProjAdvancedButtonThree.setTag(2);
        pointsProjAdvancedButtonThree.addOnCheckedChangeListener(mListener);

        String defaultDesc = "";
        // A null description shows a placeholder instead of empty text.
        if (description == null) {
            defaultDesc = "Last Updated ..";
        } else {
            defaultDesc = description;
        }

        populateSharedTopcontrol((Activity) mContext, llRightButton, defaultDesc, 0, null, 0, null, 0, 0f);


    }

    public static void updateTopRightButton(Context mContext, View mBaseView, String description, int toggleMode) {

        if (mBaseView == null || mContext == null) {
            return;
        }

        LinearLayout llAdvancedView = (LinearLayout) mBaseView.findViewById(R.id.toggleAdvancedGroup);
        llAdvancedView.setVisibility(View.VISIBLE);

        MaterialButton pointsProjAdvancedButtonOne = llAdvancedView.findViewById(R.id.advancedButtonOne);
        MaterialButton pointsProjAdvancedButtonTwo = llAdvancedView.findViewById(R.id.advancedButtonTwo);
        MaterialButton pointsProjAdvancedButtonThree = llAdvancedView.findViewById(R.id.advancedButtonThree);


        // Exactly one button is checked for toggleMode 0 to 2; any other value leaves all three
        // unchecked.
        pointsProjAdvancedButtonOne.setChecked(toggleMode == 0);
        pointsProjAdvancedButtonOne.setTag(0);
        pointsProjAdvancedButtonTwo.setChecked(toggleMode == 1);
        pointsProjAdvancedButtonTwo.setTag(1);
        pointsProjAdvancedButtonThree.setChecked(toggleMode == 2);
        pointsProjAdvancedButtonThree.setTag(2);

        // Props offers only the first two toggle options.
        if (getActiveMode() == NavItemEnum.Props) {
            pointsProjAdvancedButtonThree.setVisibility(View.GONE);
        } else {
            pointsProjAdvancedButtonThree.setVisibility(View.VISIBLE);
        }

    }

    public static void updateSearchToggle(Context mContext, View mBaseView, boolean value, CompoundButton.OnCheckedChangeListener listener) {

        if (mBaseView == null || mContext == null) {
            return;
        }

        SwitchCompat toggleSearch = null;

        toggleSearch = mBaseView.findViewById(R.id.toggleSearch);

        // The listener is detached while the state is set, so the programmatic change does not
        // fire it; it is attached again afterwards.
        toggleSearch.setOnCheckedChangeListener(null);

        toggleSearch.setChecked(value);
        toggleSearch.setOnCheckedChangeListener(listener);

    }

    public static void updateSearchToggle2(Context mContext, View mBaseView, boolean value, CompoundButton.OnCheckedChangeListener listener) {

        if (mBaseView == null || mContext == null) {
            return;
        }

        SwitchCompat toggleSearch = mBaseView.findViewById(R.id.toggleSearch2);

        // This follows the same detach, set, reattach order as updateSearchToggle, for the second
        // switch.
        toggleSearch.setOnCheckedChangeListener(null);

        toggleSearch.setChecked(value);

        toggleSearch.setOnCheckedChangeListener(listener);

    }


    public static void hideTopButtons(Context mContext, View mBaseView) {

        if (mBaseView == null || mContext == null) {
            return;
        }

        LinearLayout llSortButton = (LinearLayout) mBaseView.findViewById(R.id.llSortButton);
        LinearLayout llFilterButton = (LinearLayout) mBaseView.findViewById(R.id.llFilterButton);

        // GONE removes the sort and filter buttons from the layout entirely rather than just
        // hiding them.
        llSortButton.setVisibility(View.GONE);
        llFilterButton.setVisibility(View.GONE);

    }
}
