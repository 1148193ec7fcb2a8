/*
 * Eight-page onboarding flow built on leanback's OnboardingSupportFragment. The base class asks
 * for background, content and foreground views, a page count, and titles and descriptions per
 * index; this class supplies a Glide-loaded image per page from CONTENT_BACKGROUNDS plus its own
 * Next and skip controls. onPageChanged swaps the image, backdrop visibility, text colors, and the
 * Next button's label and action for each page. Every exit (the skip link, the last page's button
 * and onFinishFragment) calls navigateSignUp on the ListViewModel scoped to the host activity.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.app.OnboardingSupportFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.nortaza.dailyfantasyshared.ListViewModel;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;

public class MyOnboardingFragment extends OnboardingSupportFragment {
    private TextView mTitle;
    /**
     * One drawable per page index, read as CONTENT_BACKGROUNDS[newPage], so its eight entries must
     * match getPageCount. The array is static and mutable: onCreateView overwrites slot 0, and
     * that change stays for later instances in the same process.
     */
    private static final int[] CONTENT_BACKGROUNDS = {
            R.drawable.onboarding1,
            R.drawable.onboarding1,
            R.drawable.onboarding2,
            R.drawable.onboarding8,
            R.drawable.onboarding4,
            R.drawable.onboarding5,
            R.drawable.onboarding6,
            R.drawable.onboarding7
    };

    /**
     * Assigned in onCreateContentView; every navigation path checks it for null before calling
     * navigateSignUp.
     */
    private ListViewModel viewModel;
    private View backgroundView;
    private View backgroundContentView;
    private ImageView backgroundImageView;
    private ImageView contentView;
    private ImageView ivBackdrop;

    @Override
    protected View onCreateBackgroundView(LayoutInflater inflater, ViewGroup container) {
        // The backdrop starts hidden to match page 0; onPageChanged shows it for every other page.
        backgroundView = inflater.inflate(R.layout.onboarding_background, container, false);
        ivBackdrop = backgroundView.findViewById(R.id.ivBackdrop);
        ivBackdrop.setVisibility(View.GONE);
        return backgroundView;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Scoped to requireActivity(), so the fragment and its host activity share one
        // ListViewModel instance.
        viewModel = new ViewModelProvider(requireActivity()).get(ListViewModel.class);
        backgroundContentView = inflater.inflate(R.layout.onboarding_displayimage, container, false);

        backgroundImageView = backgroundContentView.findViewById(R.id.ivDisplayImage);
        // Tapping the page image advances the page just like the Next button.
        backgroundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNextPage();
            }
        });

        // centerInside keeps the whole image visible inside the view without cropping.
        Glide.with(this)
                .load(CONTENT_BACKGROUNDS[0]).centerInside()
                .into(backgroundImageView);
        return backgroundContentView;
    }

    /**
     * Set in onCreateForegroundView; onPageChanged later replaces its text and click listener.
     */
    private TextView tvNextButton;

    @Override
    protected View onCreateForegroundView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_onboard_button, container, false);
        LinearLayout llSkipToRegister = view.findViewById(R.id.llSkipToRegister);
        // The skip link goes straight to sign-up from any page.
        llSkipToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null) {
                    VibrationHelper.vibratePhone(getActivity());
                    viewModel.navigateSignUp();
                }
            }
        });
        tvNextButton = view.findViewById(R.id.tvNextButton);
        tvNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                goToNextPage();
            }
        });

        return view;
    }

    @Override
    protected void onPageChanged(final int newPage, int previousPage) {
        Glide.with(this)
                .load(CONTENT_BACKGROUNDS[newPage]).centerInside()
                .into(backgroundImageView);
        ivBackdrop.setVisibility(newPage == 0 ? View.GONE : View.VISIBLE);
        if (newPage == 0) {
            setTitleViewTextColor(getResources().getColor(R.color.fscLineStar_black));
            setDescriptionViewTextColor(getResources().getColor(R.color.fscLineStar_black));
        } else {
            setTitleViewTextColor(getResources().getColor(R.color.fscLineStar_white));
            setDescriptionViewTextColor(getResources().getColor(R.color.fscLineStar_white));
        }
        if (newPage == getPageCount() - 1) {
            tvNextButton.setText("LET'S START");
            // A new listener is installed on each page change, so the button always runs the
            // action for the current page.
            tvNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewModel != null) {
                        VibrationHelper.vibratePhone(getActivity());
                        viewModel.navigateSignUp();
                    }
                }
            });
        } else {
            tvNextButton.setText("NEXT");
            tvNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(getActivity());
                    goToNextPage();
                }
            });
        }
    }

    /**
     * Public wrappers that let other classes call the base class's protected moveToNextPage and
     * moveToPreviousPage.
     */
    public void goToNextPage() {
        moveToNextPage();
    }

    public void goToPreviousPage() {
        moveToPreviousPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds its standard layout first; the lines below then restyle parts of
        // it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTitle = view.findViewById(R.id.title);
        Button startButton = view.findViewById(R.id.button_start);
        // The built-in start button becomes transparent here and has its text cleared below,
        // leaving tvNextButton as the visible control.
        startButton.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout llPageContainer = view.findViewById(R.id.page_container);
        // The cast requires page_container's parent to be a RelativeLayout. The 25 dp top margin
        // is converted to pixels for the current screen density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llPageContainer.getLayoutParams();
        layoutParams.setMargins(0, (int) UtilityHelper.convertDpToPixel(25f, getContext()), 0, 0);
        setTitleViewTextColor(getResources().getColor(R.color.fscLineStar_black));
        setDescriptionViewTextColor(getResources().getColor(R.color.fscLineStar_black));
        // Replaces page 0's image in the shared static array for every later load of index 0.
        CONTENT_BACKGROUNDS[0] = R.drawable.onboardinglight;
        setArrowBackgroundColor(getResources().getColor(R.color.v95_green));
        setArrowColor(getResources().getColor(R.color.fscLineStar_white));
        setDotBackgroundColor(getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity())));
        setStartButtonText("");

        return view;
    }

    @Override
    public void setTitleViewTextColor(int color) {
        super.setTitleViewTextColor(color);
    }

    @Override
    public int onProvideTheme() {
        // Style resource the base class applies to the onboarding views.
        return R.style.MyOnboardTheme;
    }

    @Override
    protected void onFinishFragment() {
        if (viewModel != null) {
            VibrationHelper.vibratePhone(getActivity());
            viewModel.navigateSignUp();
        }
    }

    @Override
    protected int getPageCount() {
        // Must stay equal to CONTENT_BACKGROUNDS.length and to the cases below; a higher count
        // would read past the array in onPageChanged.
        return 8;
    }

    @Override
    protected CharSequence getPageTitle(int pageIndex) {
        // Each index from 0 to 7 has a title; any other index falls through to return null.
        switch (pageIndex) {
            case 0:
                return "DFS & Props & Sports Betting";
            case 1:
                return "Find the Perfect Prop";
            case 2:
                return "Detailed Player Pick'Em & Props";
            case 3:
                return "Fast Build 150+ DFS Lineups";
            case 4:
                return "2nd Gen. Optimizer";
            case 5:
                return "Best Deal Industry Wide!";
            case 6:
                return "LineStar Premium";
            case 7:
                return "Player Card Details";
        }
        return null;
    }

    @Override
    protected CharSequence getPageDescription(int pageIndex) {
        // Descriptions use \n to place line breaks; an index outside 0 to 7 returns null.
        switch (pageIndex) {
            case 0:
                return "Premium Tools, Advanced Analytics, Expert\nAnalysis, and Passionate Community";
            case 1:
                return "Props AI Simplifies Prop Research";
            case 2:
                return "Best Lines, EV+, Consensus, Trends, & More";
            case 3:
                return "Customize Sets By Your Rules\nRapidly Swap and Export";
            case 4:
                return "Patented Optimizer Feat. Stacks,\nModels, Ownership, and More!";
            case 5:
                return "More Sports, Data, and Tools\nSupports Most Sports/Providers";
            case 6:
                return "Unlimited Access to Apps & Web";
            case 7:
                return "Expert Analysis, Projections, Consensus\nNews, Chat, Opponent, Value, Ownership";
        }
        return null;
    }
}
