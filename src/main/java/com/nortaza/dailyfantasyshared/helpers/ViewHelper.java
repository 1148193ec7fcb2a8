/*
 * Static helpers for the app's Android views; the class is never instantiated and shares one piece
 * of state, the tallest visible window height. checkScreenHeight raises that height and
 * getActualScreenHeight reads it, so the getter returns 0 until some activity has run the check.
 * The image loaders build URLs from WebRequests.FantasySportscoBaseUrl plus a folder and a file
 * name. Names containing ".svg" go to GlideToVectorYou or Glide, other names go to Glide or
 * Picasso, and team file names are looked up in the PlayerDatabase singleton. The spannable append
 * and insert helpers format the matchup, money line and weather text that populateTeamMatchup and
 * populateWeatherInfo write into their views. createStatsFrame feeds createMatchupFrame, which
 * builds a two-column stats table row by row through createStatView, and two builders produce
 * alert dialogs.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.StatCategoryAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardJson;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherSliceJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSeasonRecordJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.nortaza.dailyfantasyshared.webapi.WebPropertyJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and fields, so callers use ViewHelper.method(...) without creating an
 * object. Apart from animateView, which switches to the UI thread itself, the view-changing
 * methods touch views directly and need to run on the main thread.
 */
public class ViewHelper {
    //region private variables
    private static int measuredScreenHeight;
    private static int dialogOffsetHeight;
    private static int dialogHandleOffsetHeight;
    //endregion

    //region Actual Height
    /***
     * Returns the largest visible screen height measured so far.
     */
    public static int getActualScreenHeight() {
        // Reads the value kept by checkScreenHeight, which starts at 0 and only grows, so this
        // returns 0 if no activity has called checkScreenHeight yet.
        return measuredScreenHeight;
    }
    //endregion

    //region Dialog Heights
    /***
     * Returns the height of a fullscreen dialog.
     */
    public static int getDialogScreenHeight(Activity context) {
        //A fullscreen dialog takes 96.25% of the visible height
        Rect rectgle = new Rect();
        Window window = context.getWindow();

        // Fills the rectangle with the part of the window currently visible to the user, so the
        // height already leaves out system decorations such as the status bar. With a 2000 px
        // visible frame the result is (int)(2000 * 0.9625) = 1925.
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

        return (int)(rectgle.height() * 0.9625F);
    }
    /***
     * Returns the height of a half screen dialog.
     */
    public static int getDialogScreenHeightHalf(Activity context) {
        Rect rectgle = new Rect();
        Window window = context.getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

        // Uses the same visible-frame measurement as getDialogScreenHeight, halved after scaling.
        // A 2000 px frame gives 2000 * 0.9625 / 2 = 962.5, which the int cast truncates to 962.
        return (int)(rectgle.height() * 0.9625F / 2.0F);
    }
    //endregion

    //region Screen Measurements
    public static void checkScreenHeight(Activity context) {
        Rect rectgle = new Rect();
        Window window = context.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        // Stores the current visible height only if it beats the largest seen so far, so a later,
        // smaller frame never lowers the stored value. With readings of 1800 and then 1100 the
        // field stays 1800. Because the field is static, the value is shared by every activity
        // that calls this.
        int currentHeight = rectgle.height();
        if (currentHeight > measuredScreenHeight)
            measuredScreenHeight = currentHeight;
    }
    //endregion

    //region Swipe Buttons
    public static void drawImage(Activity context, Drawable mIcon, Canvas c, RectF button ) {
        // The horizontal half-width and the distances above and below are fixed inputs passed
        // through UtilityHelper.convertPixelsToDp with this context. The drawn size therefore
        // follows that conversion rather than the icon's own intrinsic size.
        int intrinsicWidth = 86;

        int top = 78;
        int bottom = 98;

        // The icon is shifted 39px above the button's center
        int mIconLeft = (int)(button.centerX() - UtilityHelper.convertPixelsToDp(intrinsicWidth,context));
        int mIconRight = (int)(button.centerX() + UtilityHelper.convertPixelsToDp(intrinsicWidth,context));
        // The upward distance comes from 78 and the downward one from 98 before conversion, so the
        // bounds reach further down than up from the shifted point.
        int mIconTop = (int) (button.centerY() - 39.0F - UtilityHelper.convertPixelsToDp(top,context));
        int mIconBottom = (int) (button.centerY() - 39.0F + UtilityHelper.convertPixelsToDp(bottom,context));

        // Bounds must be set before draw because a Drawable draws into its bounds. The colour
        // filter uses SRC_IN, which keeps the icon's shape and replaces its colour with the white
        // resource. Both calls change the passed Drawable itself, so the bounds and tint stay on
        // it after this returns.
        mIcon.setBounds(mIconLeft, mIconTop, mIconRight, mIconBottom);
        mIcon.setColorFilter(ContextCompat.getColor(context, R.color.fscLineStar_white), PorterDuff.Mode.SRC_IN);
        mIcon.draw(c);
    }

    /**
     * Centres the label horizontally by taking half of measureText's width off the button's centre
     * X, and places the baseline one text size below the centre Y. Example: width 90, centre (200,
     * 100) and size 45 draw at x 155 and baseline 145. The caller's Paint keeps the white,
     * anti-aliased, size-45 settings afterwards.
     */
    public static void drawText(String text, Canvas c, RectF button, Paint p) {
        float textSize = 45;
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
        p.setTextSize(textSize);

        float textWidth = p.measureText(text);
        c.drawText(text, button.centerX()-(textWidth/2), button.centerY() + textSize, p);
    }
    //endregion

    //region Text
    public static void insertBeginningSpannableBold(Resources resources, SpannableStringBuilder text, String string, float size, int color) {
        // A null string is treated as empty, so the call adds no characters instead of throwing on
        // string.length().
        if (string == null)
            string = "";
        Spannable spannable = new SpannableString(string);
        // RelativeSizeSpan multiplies the surrounding text size, so 1.0 keeps that size and 0.75
        // draws at three quarters of it. The int colour is a colour resource id resolved through
        // Resources.getColor.
        spannable.setSpan(new RelativeSizeSpan(size), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(resources.getColor(color)), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to make text bold

        // Inserts at index 0, so the new text goes before whatever the builder already holds.
        // Calling this with "B" and then "A" on a builder containing "C" leaves "ABC", and spans
        // already in the builder move with their text.
        text.insert(0,spannable);
    }

    public static void insertBeginningSpannableBold(Resources resources, SpannableStringBuilder text, String string, float size, String color) {

        // Here the colour is a string for Color.parseColor, such as "#FF0000". An unparsable value
        // throws IllegalArgumentException, and because the parse runs before the null check, it
        // throws even when string is null.
        int colorInt = Color.parseColor(color);
        if (string == null)
            string = "";

        Spannable spannable = new SpannableString(string);
        spannable.setSpan(new RelativeSizeSpan(size), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(colorInt), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to make text bold

        text.insert(0,spannable);
    }


    /**
     * Appends rather than inserts, so successive calls build text from left to right.
     * appendSpannableBoldNonItalic gives the same size and colour in upright bold.
     */
    public static void appendSpannableBold(Resources resources, SpannableStringBuilder text, String string, float size, int color) {
        if (string == null)
            string = "";
        Spannable spannable = new SpannableString(string);
        spannable.setSpan(new RelativeSizeSpan(size), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(resources.getColor(color)), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to make text bold italic
        text.append(spannable);
    }

    /**
     * Appends text that is both struck through and bold, with the same size and colour-resource
     * handling as the other append helpers.
     */
    public static void appendSpannableStrikethrough(Resources resources, SpannableStringBuilder text, String string, float size, int color) {
        if (string == null)
            string = "";

        Spannable spannable = new SpannableString(string);
        spannable.setSpan(new RelativeSizeSpan(size), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(resources.getColor(color)), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StrikethroughSpan(),0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to make text bold
        text.append(spannable);
    }


    public static void appendSpannableBoldNonItalic(Resources resources, SpannableStringBuilder text, String string, float size, int color) {
        if (string == null)
            string = "";

        Spannable spannable = new SpannableString(string);
        spannable.setSpan(new RelativeSizeSpan(size), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(resources.getColor(color)), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to make text bold
        text.append(spannable);
    }

    /**
     * Applies colour and relative size but no style span, so the text keeps the TextView's own
     * typeface. populateTeamMatchup and populateWeatherInfo build all their spannable labels with
     * this overload.
     */
    public static void appendSpannable(Resources resources, SpannableStringBuilder text, String string, float size, int color) {
        if (string == null)
            string = "";

        Spannable spannable = new SpannableString(string);
        spannable.setSpan(new RelativeSizeSpan(size), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(resources.getColor(color)), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(spannable);
    }

    /**
     * This overload adds no size span, so the text is drawn at the TextView's own size with only
     * the colour resource applied.
     */
    public static void appendSpannable(Resources resources, SpannableStringBuilder text, String string, int color) {
        if (string == null)
            string = "";

        Spannable spannable = new SpannableString(string);
        spannable.setSpan(new ForegroundColorSpan(resources.getColor(color)), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(spannable);
    }
    //endregion

    //region Animation
    public static void animateView(final View view, final int toVisibility, float toAlpha, int duration) {
        // Compares the main looper with the calling thread's looper. Off the main thread, the work
        // is posted through runOnUiThread, which requires the view's context to be an Activity
        // because the cast fails for any other context. On the main thread, the same steps run at
        // once in the else branch.
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            ((Activity) view.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Showing fades from alpha 0 up to toAlpha. Any other target fades the current
                    // alpha down to 0 and ignores toAlpha.
                    boolean show = toVisibility == View.VISIBLE;
                    if (show) {
                        view.setAlpha(0);
                    }
                    // The view is made visible first even when hiding, so the fade-out can be
                    // seen. The requested GONE or INVISIBLE state is applied only when the
                    // animation ends.
                    view.setVisibility(View.VISIBLE);
                    view.animate()
                            .setDuration(duration)
                            .alpha(show ? toAlpha : 0)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    view.setVisibility(toVisibility);
                                }
                            });
                }
            });
        } else {
            // Main-thread path that repeats the steps of the posted Runnable above, so any change
            // to one branch must be made in the other as well.
            boolean show = toVisibility == View.VISIBLE;
            if (show) {
                view.setAlpha(0);
            }
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .setDuration(duration)
                    .alpha(show ? toAlpha : 0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(toVisibility);
                        }
                    });
        }
    }
    //endregion

    //region Flag Images
    public static void populateBestBallFlagImage(String path, final ImageView ivFlag, final View vBackground) {
        if (ivFlag == null)
            return;

        boolean hide = true;
        // The view is shown first and hidden again at the end only when there is no path, so a
        // view hidden by an earlier call becomes visible once a flag is given.
        ivFlag.setVisibility(View.VISIBLE);

        if (path != null && path.length() > 0) {
            hide = false;

            // File names containing ".svg" go through GlideToVectorYou, which takes an Activity
            // and a Uri, so the view's context must be an Activity. Other formats load with Glide
            // and centerInside, so the whole flag fits in the view. Both branches join the base
            // URL, the flags folder and the given path.
            if (path.contains(".svg")) {
                Uri uri = Uri.parse(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/new/flags/" + path);
                GlideToVectorYou
                        .justLoadImage((Activity) ivFlag.getContext(),
                                uri,
                                ivFlag);
            } else {
                Glide
                        .with((Activity)ivFlag.getContext())
                        .load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/new/flags/" + path)
                        .centerInside()
                        .into(ivFlag);
            }
        }

        // For a null or empty path, no load is started and GONE removes the view from the layout.
        if (hide) {
            ivFlag.setVisibility(View.GONE);
        }
    }



    //endregion

    //region Images
    public static void populatePlayerImage(final SalaryInfo si, final ImageView imgViewPlayer, final View imgViewBackground) {
        // A null SalaryInfo gives no headshot file and team id 0. If the team image is then
        // chosen, populateTeamImagePrimary hides the view; otherwise the blank player image is
        // shown.
        String image = si != null ? si.getPlayerImage() : null;
        boolean useTeamImage = false;
        int teamId = si != null ? si.getPlayerTeamId() : 0;

        // Headshots are the default. The team image replaces them when the profile's UseHeadshots
        // setting is off or the sport reports no player icon. Without a loaded profile neither
        // check runs, so the headshot path is kept even for such sports.
        FantasySportsCoUserProfileJson user = PlayerDatabase.getInstance().getUserProfile();
        if (user != null) {
            useTeamImage = !user.getSettingBool(DnnFscSettingsEnum.UseHeadshots);
            if (si != null && si.getPeriod() != null && si.getPeriod().getSport() != null) {
                if (!si.getPeriod().getSport().hasPlayerIcon())
                    useTeamImage = true;
            }
        }

        // INVISIBLE rather than GONE keeps the background's space in the layout while the team
        // image is shown.
        if (useTeamImage && imgViewBackground != null) {
            imgViewBackground.setVisibility(View.INVISIBLE);
        }

        populatePlayerImage(image, imgViewPlayer, useTeamImage, teamId);
    }

    public static void populatePlayerImage(final String image, final ImageView imgViewPlayer, boolean useTeamPadding, int playerTeamId) {
        if (imgViewPlayer == null)
            return;

        if (useTeamPadding) {
            // The team image takes the period currently selected in PlayerDatabase, not the
            // SalaryInfo's own period, to choose the sport's blank image. The headshot name is
            // ignored on this path.
            populateTeamImagePrimary(PlayerDatabase.getInstance().getSelectedPeriod(), playerTeamId, imgViewPlayer, null);
            return;
        }


        // SVG headshots are loaded with Glide. Other files go through Picasso, which fits them to
        // the view, crops them to a circle and shows the blank player drawable while loading and
        // after an error.
        if (image != null && image.length() > 0) {
            if (image.contains(".svg")) {
                Glide
                        .with(imgViewPlayer.getContext())
                        .load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/headshots/small/" + image)
                        .centerInside()
                        .into(imgViewPlayer);
            } else {

                Picasso
                        .get()
                        .load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/headshots/small/" + image)
                        .fit()
                        .placeholder(R.drawable.playerblank)
                        .error(R.drawable.playerblank)
                        .transform(new TransformationHelper.CircleTransform())
                        .into(imgViewPlayer);
            }
        } else {
            // With no file name, the bundled blank player drawable still passes through Picasso,
            // so it gets the same circular crop as a real headshot.
            Picasso
                    .get()
                    .load(R.drawable.playerblank)
                    .transform(new TransformationHelper.CircleTransform())
                    .into(imgViewPlayer);
        }
    }

    public static void populateTeamImagePrimary(final SportPeriod mSportPeriod, final int playerTeamId, final ImageView ivTeamImg, final View vBackground) {
        // Unlike populateTeamImage, this ignores the headshot setting and always tries to show the
        // team image.
        if (ivTeamImg == null)
            return;

        boolean hide = true;
        // blankImageId stays 0 when the period or its sport is missing, and setImageResource(0)
        // then clears the view instead of showing a sport image.
        int blankImageId = 0;

        if (mSportPeriod != null && mSportPeriod.getSport() != null)
            blankImageId = mSportPeriod.getSport().getImageResourceId();

        ivTeamImg.setVisibility(View.VISIBLE);

        // The small-image file name comes from PlayerDatabase's team entry for this id. An unknown
        // id, or a team without an ImageUrl, leaves fileName null.
        TeamSmallJson teamSmall = PlayerDatabase.getInstance().getTeamSmallItem(playerTeamId);
        String fileName = null;
        if (teamSmall != null && teamSmall.ImageUrl != null) {
            fileName = teamSmall.ImageUrl;
        }

        // The blank sport image is set before any load starts, so the view shows it rather than
        // whatever it held before while the new file downloads.
        ivTeamImg.setImageResource(blankImageId);
        if (fileName != null && fileName.length() > 0) {
            hide = false;

            if (fileName.contains(".svg")) {
                Uri uri = Uri.parse(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/teams/small/" + fileName);
                GlideToVectorYou
                        .justLoadImage((Activity) ivTeamImg.getContext(),
                                uri,
                                ivTeamImg);
            } else {
                // Glide's placeholder repeats the sport image during the load, while the SVG
                // branch relies on the image set just above.
                Glide
                        .with((Activity)ivTeamImg.getContext())
                        .load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/teams/small/" + fileName)
                        .centerInside()
                        .placeholder(blankImageId)
                        .into(ivTeamImg);

            }
        }

        // Team id 0 hides the view even when a file name was found and a load was started, so
        // callers pass 0 to mean no team.
        if (hide || playerTeamId == 0) {
            ivTeamImg.setVisibility(View.GONE);
        }
    }


    public static void populateTeamImage(final SportPeriod mSportPeriod, final int playerTeamId, final ImageView ivTeamImg, final View vBackground) {
        if (ivTeamImg == null)
            return;

        // Uses the same test as populatePlayerImage(SalaryInfo, ...). When that method swaps the
        // headshot for a team image, this badge and its background are hidden, so the team image
        // is not shown twice. Without a user profile the badge is kept.
        boolean hide = false;
        FantasySportsCoUserProfileJson user = PlayerDatabase.getInstance().getUserProfile();
        if (user != null) {
            hide = !user.getSettingBool(DnnFscSettingsEnum.UseHeadshots);
            if (mSportPeriod != null && mSportPeriod.getSport() != null) {
                if (!mSportPeriod.getSport().hasPlayerIcon())
                    hide = true;
            }
        }

        if (hide) {
            ivTeamImg.setVisibility(View.GONE);
            if (vBackground != null) {
                vBackground.setVisibility(View.GONE);
            }
            return;
        }
        if (vBackground != null) {
            vBackground.setVisibility(View.VISIBLE);
        }

        // From here hide is reused to mean that no team file was found, as in
        // populateTeamImagePrimary.
        hide = true;
        int blankImageId = 0;

        if (mSportPeriod != null && mSportPeriod.getSport() != null)
            blankImageId = mSportPeriod.getSport().getImageResourceId();
        ivTeamImg.setVisibility(View.VISIBLE);

        TeamSmallJson teamSmall = PlayerDatabase.getInstance().getTeamSmallItem(playerTeamId);
        String fileName = null;
        if (teamSmall != null && teamSmall.ImageUrl != null) {
            fileName = teamSmall.ImageUrl;
        }

        ivTeamImg.setImageResource(blankImageId);
        if (fileName != null && fileName.length() > 0) {
            hide = false;

            if (fileName.contains(".svg")) {
                Uri uri = Uri.parse(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/teams/small/" + fileName);
                GlideToVectorYou
                        .justLoadImage((Activity) ivTeamImg.getContext(),
                                uri,
                                ivTeamImg);
            } else {
                // Non-SVG team images go through Picasso here and are fitted to the view, whereas
                // populateTeamImagePrimary uses Glide for them.
                RequestCreator request = Picasso
                        .get()
                        .load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/teams/small/" + fileName)
                        .fit();
                // Placeholder and error images are set only for a non-zero id, because Picasso
                // rejects a zero drawable resource.
                if (blankImageId != 0)
                    request.placeholder(blankImageId).error(blankImageId);
                request.into(ivTeamImg);
            }
        }

        // No file name or team id 0 hides the image and also the background that was made visible
        // above.
        if (hide || playerTeamId == 0) {
            ivTeamImg.setVisibility(View.GONE);
            if (vBackground != null) {
                vBackground.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads a prop team's small image from its file name, as populateTeamImagePrimary does; an
     * empty name hides the view.
     */
    public static void populatePropTeamImage(final String fileName, final ImageView ivTeamImg) {
        if (ivTeamImg == null)
            return;

        // The view is made visible as soon as a name is present, before any load result is known.
        // The URL uses the same teams folder as the other team loaders.
        if (fileName != null && fileName.length() > 0) {
            ivTeamImg.setVisibility(View.VISIBLE);
            if (fileName.contains(".svg")) {
                Uri uri = Uri.parse(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/teams/small/" + fileName);
                GlideToVectorYou.justLoadImage((Activity) ivTeamImg.getContext(), uri, ivTeamImg);
            } else {
                Glide
                        .with((Activity)ivTeamImg.getContext())
                        .load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/teams/small/" + fileName)
                        .centerInside()
                        .into(ivTeamImg);
            }
        } else {
            ivTeamImg.setVisibility(View.GONE);
        }
    }

    public static void populateBookImage(final String image, final ImageView imgViewPlayer) {
        if (imgViewPlayer == null)
            return;

        // Unlike the other loaders, this uses the image string as a complete URL with no base URL
        // or folder added. Picasso fits it, rounds its corners and falls back to the app icon
        // while loading or on error.
        if (image != null && image.length() > 0) {
            Picasso
                    .get()
                    .load(image)
                    .fit()
                    .placeholder(R.drawable.v95_app_icon)
                    .error(R.drawable.v95_app_icon)
                    .transform(new TransformationHelper.RoundedCornersTransform())
                    .into(imgViewPlayer);

        } else {
            // A null or empty image shows the app icon directly, without the rounded-corner
            // transform.
            imgViewPlayer.setImageResource(R.drawable.v95_app_icon);
        }
    }
    //endregion

    //region Matchup Circle
    public static void populateMatrixTeamCircle(Context context, int teamId, boolean isPlaying, String teamAbb, LinearLayout llCircle, TextView tvTeamName, TextView tvPlayingStatus, ImageView ivTeam) {
        // A missing context, circle, name view or image view ends the call before anything
        // changes. tvPlayingStatus is optional.
        if (context == null || llCircle == null || tvTeamName == null || ivTeam == null)
            return;

        // The circle's background must be a LayerDrawable holding a GradientDrawable layer with id
        // R.id.circleLayer. Any other background makes these casts fail, and a missing layer makes
        // the next calls throw on null.
        LayerDrawable ld = (LayerDrawable) llCircle.getBackground();
        GradientDrawable d = (GradientDrawable)ld.findDrawableByLayerId(R.id.circleLayer);
        tvTeamName.setTextColor(context.getResources().getColor(UtilityHelper.getColor2ResourceId(context)));
        // The fill is cleared and only a ring is drawn. Its width is 1 dp converted to pixels, and
        // its colour is the color8 resource for this context.
        d.setColor(Color.TRANSPARENT);

        d.setStroke((int) UtilityHelper.convertDpToPixel(1,context),context.getResources().getColor(UtilityHelper.getColor8ResourceId(context)));

        if (tvPlayingStatus != null) {
            if (isPlaying) {
                // An asterisk marks a team that is playing; otherwise the text is cleared so a
                // reused view does not keep an old mark.
                tvPlayingStatus.setText("*");
            } else {
                tvPlayingStatus.setText("");
            }
        }

        tvTeamName.setText(teamAbb);

        // The logo uses the period selected in PlayerDatabase rather than any period the caller
        // holds.
        populateTeamImagePrimary(PlayerDatabase.getInstance().getSelectedPeriod(), teamId, ivTeam, null);
    }
    //endregion

    //region Weather Matrix
    public static void populateWeatherInfo(TextView tvWindDir, TextView tvRight3, ImageView ivWeatherType,  ImageView ivWindDir, Resources resources, Context context, GameInfo gameInfo, SportPeriod mPeriod, SportType mSport) {

        // All the work runs in one try block. A null period, game or view throws, the stack trace
        // is printed, and the views keep whatever was set before the failure.
        try {

            DailyDashboardJson dashJson = mPeriod.getDailyDashJson();
            GameInfoJson gameJson = gameInfo.getGameJson();

            // Weather comes from the period's daily dashboard, keyed by the game's id. A missing
            // dashboard or game JSON leaves it null, and the alert branches below then decide the
            // icon.
            GameWeatherJson weatherJson = dashJson != null && gameJson != null ? dashJson.getWeather(gameJson.mGameId) : null;

            //***WEATHER CHUNK
            int weatherIcon = 0;
            int weatherBaseballImg = 0;
            int PostponeChance = 0;

            String windString = "";
            String weatherString = "";
            String PostponeChanceString = "";

            int temperature = 0;
            // -100 marks an unknown wind speed. Only a value of 0 or more, which only a mid-game
            // slice can supply, produces wind text.
            int windSpeed = -100;
            boolean showWeather = false;
            SpannableStringBuilder spannableWeatherString = new SpannableStringBuilder();

            // Only these four sports show weather text. Other sports leave showWeather false, but
            // the alert branches below can still give them an icon.
            switch (mSport) {
                case Baseball:
                case Football:
                case CanadianFootball:
                case CollegeFootball:
                    showWeather = true;
                    break;
            }

            // Dashboard weather is used only for a weather sport. Otherwise the checks run in the
            // order severe alert, weather alert, postponed, and the first that applies sets the
            // icon and a fixed postpone chance of 50, 25 or 100.
            if (weatherJson != null && showWeather) {
                weatherIcon = weatherJson.getGameWeatherIcon();
                PostponeChance = weatherJson.PostponeChance;

                // The mid-game slice supplies temperature and wind speed. The wind-direction image
                // is read only for baseball, so every other sport keeps 0 and ivWindDir is hidden.
                GameWeatherSliceJson weatherSlice = weatherJson.getMidGameSlice();
                if (weatherSlice != null) {
                    temperature = weatherSlice.Temperature;
                    if (mSport == SportType.Baseball) {
                        weatherBaseballImg = weatherSlice.getWindBaseballImg();
                    }
                    windSpeed = weatherSlice.WindSpeed;
                }
            } else if (gameInfo.hasSevereWeatherAlert() != null) {
                weatherIcon = R.drawable.v95_icon_weather_stormy;
                PostponeChance = 50;

            } else if (gameInfo.hasWeatherAlert() != null) {
                weatherIcon = R.drawable.v95_icon_weather_rain_light;
                PostponeChance = 25;

            } else if (gameInfo.isPostponed()) {
                weatherIcon = R.drawable.v95_icon_weather_stormy;
                PostponeChance = 100;

            }

            // Text is built only for weather sports, and a chance of 0 gives no PPD text. A game
            // at 72° with a 20% chance shows "72° • 20% PPD", and one at 72° with 0% shows "72°".
            if (showWeather) {
                weatherString = temperature + "°";
                if (PostponeChance != 0) {
                    PostponeChanceString = PostponeChance + "% PPD";
                }

                if (showWeather && windSpeed >= 0) {
                    windString = String.format("%d\rmph", windSpeed);
                }
            }

            // A temperature of exactly 0 counts as missing, so the degree text is skipped. A
            // weather sport that only has a severe alert therefore shows "50% PPD" alone.
            if (!weatherString.isEmpty() && temperature != 0) {
                appendSpannable(resources, spannableWeatherString, weatherString, 1.0f, UtilityHelper.getColor2ResourceId(context));
            }

            if (!PostponeChanceString.isEmpty()) {
                // The bullet separator is added only when temperature text came first, so text
                // with only a postpone chance has no leading bullet.
                if (spannableWeatherString.length() > 0) {
                    appendSpannable(resources, spannableWeatherString," • ", 1.0f, UtilityHelper.getColor2ResourceId(context));
                }
                appendSpannable(resources, spannableWeatherString, PostponeChanceString, 1.0f, UtilityHelper.getColor2ResourceId(context));
            }

            tvRight3.setText(spannableWeatherString);

            // A zero icon or image clears its ImageView. Both images are then tinted with the
            // color2 resource, the same colour used for the weather text.
            ivWeatherType.setImageResource(weatherIcon);
            ivWindDir.setImageResource(weatherBaseballImg);
            UtilityHelper.ApplyColorFilter(context, UtilityHelper.getColor2ResourceId(context), ivWindDir);
            UtilityHelper.ApplyColorFilter(context, UtilityHelper.getColor2ResourceId(context), ivWeatherType);



            tvWindDir.setText(windString);

            // Each view is hidden when its value is empty or 0, so the layout collapses around
            // missing weather parts.
            tvWindDir.setVisibility(windString == null || windString.length() == 0 ? View.GONE : View.VISIBLE);
            ivWindDir.setVisibility(weatherBaseballImg == 0 ? View.GONE : View.VISIBLE);
            ivWeatherType.setVisibility(weatherIcon == 0 ? View.GONE : View.VISIBLE);


            tvRight3.setVisibility(spannableWeatherString.length() == 0 ? View.GONE : View.VISIBLE);
            //*** END WEATHER CHUNK

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //endregion

    //region Matchup
    public static void populateTeamMatchup(LinearLayout llParent, Resources resources, final GameInfo gameInfo, final SportPeriod mPeriod, final SportType mSport, int playerTeamRank, int playerTeamId, int opponentTeamId) {
        try {
            // A player team id of 0 means the whole game is shown rather than one team's side. It
            // hides the title, shortens the points label and puts the second implied score in
            // place of the defensive rank.
            boolean isTeamEvent = (playerTeamId == 0);

            TextView tvMatchupTitle = (TextView) llParent.findViewById(R.id.tvMatchupTitle);

            // isHome is taken from the original id. With id 0 it is false for any game whose home
            // id is non-zero.
            boolean isHome = gameInfo.getHomeTeamId() == playerTeamId;

            // The names are picked before the id swap below. A home player team gets home versus
            // away, and every other case gives away versus home. For id 0 that puts away first and
            // home second, matching the ids assigned just after.
            String playerTeam = playerTeamId > 0 && isHome ? gameInfo.getHomeTeam() : gameInfo.getAwayTeam();
            String opponentTeam = playerTeamId != 0 && isHome ? gameInfo.getAwayTeam() : gameInfo.getHomeTeam();


            if (playerTeamId == 0) {
                playerTeamId = gameInfo.getAwayTeamId();
                opponentTeamId = gameInfo.getHomeTeamId();
            }

            // Nicknames from PlayerDatabase are appended when present, so "City" becomes "City
            // Nick". A missing team or an empty nickname leaves the name as the game gives it.
            TeamSmallJson playerTeamSmallItem = PlayerDatabase.getInstance().getTeamSmallItem(playerTeamId);
            if (playerTeamSmallItem != null && playerTeamSmallItem.NickName != null && !playerTeamSmallItem.NickName.isEmpty()) {
                playerTeam += " " + playerTeamSmallItem.NickName;
            }


            TeamSmallJson opponentTeamSmallItem = PlayerDatabase.getInstance().getTeamSmallItem(opponentTeamId);
            if (opponentTeamSmallItem != null && opponentTeamSmallItem.NickName != null && !opponentTeamSmallItem.NickName.isEmpty()) {
                opponentTeam += " " + opponentTeamSmallItem.NickName;
            }

            ImageView ivTeam1 = (ImageView) llParent.findViewById(R.id.ivTeam1);
            ImageView ivTeam2 = (ImageView) llParent.findViewById(R.id.ivTeam2);
            TextView tvTeam1 = (TextView) llParent.findViewById(R.id.tvTeam1);
            TextView tvTeam2 = (TextView) llParent.findViewById(R.id.tvTeam2);

            TextView tvLeft1 = (TextView) llParent.findViewById(R.id.tvLeft1);
            TextView tvRight1 = (TextView) llParent.findViewById(R.id.tvRight1);

            TextView tvLeft2 = (TextView) llParent.findViewById(R.id.tvLeft2);
            TextView tvRight2 = (TextView) llParent.findViewById(R.id.tvRight2);

            TextView tvLeft3 = (TextView) llParent.findViewById(R.id.tvLeft3);
            TextView tvRight3 = (TextView) llParent.findViewById(R.id.tvRight3);

            ImageView ivWindDir = (ImageView) llParent.findViewById(R.id.ivWindDir);
            TextView tvWindDir = (TextView) llParent.findViewById(R.id.tvWindDir);
            ImageView ivWeatherType = (ImageView) llParent.findViewById(R.id.ivWeatherType);

            ProgressBar barOdds = (ProgressBar) llParent.findViewById(R.id.barOdds);
            TextView tvVs = (TextView) llParent.findViewById(R.id.tvVs);

            // The title is prefixed with the period's shortened name when that name is not empty.
            // isEmpty is called on it directly, so getShortenedName must not return null.
            String matchupString = "Matchup";

            if (mPeriod != null) {
                String t = mPeriod.getShortenedName();
                if (!t.isEmpty()) {
                    matchupString = t + " " + matchupString;
                }
            }

            tvMatchupTitle.setText(matchupString);
            tvMatchupTitle.setVisibility(isTeamEvent ? View.GONE : View.VISIBLE);

            populateTeamImagePrimary(mPeriod, playerTeamId, ivTeam1, null);
            populateTeamImagePrimary(mPeriod, opponentTeamId, ivTeam2, null);
            // Shows "vs" for a home player team and "@" otherwise, which includes a team event
            // whose home id is non-zero.
            tvVs.setText(isHome ? "vs" : "@");

            // Populate the names and records
            {
                // The first team shows its name before its record, and the second shows its record
                // before its name. A team with no season record shows "0-0" at 0.75 size.
                SpannableStringBuilder homeTeamName = new SpannableStringBuilder();
                appendSpannable(resources, homeTeamName, playerTeam + " ", 1f, UtilityHelper.getColor1ResourceId(llParent.getContext()));
                TeamSeasonRecordJson team1Record = PlayerDatabase.getInstance().getTeamSeasonRecord(playerTeamId);
                appendSpannable(resources, homeTeamName, team1Record != null ? team1Record.getReadableRecord() : "0-0", .75f, UtilityHelper.getColor4ResourceId(llParent.getContext()));

                tvTeam1.setText(homeTeamName);

                SpannableStringBuilder awayTeamName = new SpannableStringBuilder();
                TeamSeasonRecordJson team2Record = PlayerDatabase.getInstance().getTeamSeasonRecord(opponentTeamId);
                appendSpannable(resources, awayTeamName, team2Record != null ? team2Record.getReadableRecord() : "0-0", .75f, UtilityHelper.getColor4ResourceId(llParent.getContext()));
                appendSpannable(resources, awayTeamName, " " + opponentTeam, 1f, UtilityHelper.getColor1ResourceId(llParent.getContext()));

                tvTeam2.setText(awayTeamName);
            }

            GameInfoJson gameJson = gameInfo.getGameJson();

            //***MONEY LINE ODDS
            {
                // The money line is read for the first team's id and truncated to an int. A
                // positive line gets an explicit "+", so 150 shows "+150" and -120 shows "-120"
                // through %d. MathHelper's win chance is scaled by 100 and truncated for both the
                // text and the progress bar.
                double score = gameJson != null ? gameJson.getVegasMoneyLineOdds(playerTeamId) : 0;
                int moneyLine = (int) score;
                double winPct = (MathHelper.GetWinChancePctFromVegasMoneyLine(moneyLine) * 100);

                SpannableStringBuilder sb = new SpannableStringBuilder();
                appendSpannable(resources, sb, String.format("%s%d ", score > 0 ? "+" : "", moneyLine), 1.0f, UtilityHelper.getColor2ResourceId(llParent.getContext()));
                appendSpannable(resources, sb, String.format("(%d%% to win)", (int) winPct), .85f, UtilityHelper.getColor2ResourceId(llParent.getContext()));
                tvLeft1.setText(sb);

                SpannableStringBuilder sbr = new SpannableStringBuilder();
                // The over/under prints with two decimals, so 47.5 shows as "47.50 O/U". Without
                // game JSON, a dash is shown instead of the number.
                appendSpannable(resources, sbr, gameJson != null ? String.format("%.2f ", gameJson.getVegasOverUnder()) : "- ", 1.0f, UtilityHelper.getColor2ResourceId(llParent.getContext()));
                appendSpannable(resources, sbr, "O/U", .85f, UtilityHelper.getColor2ResourceId(llParent.getContext()));
                tvRight1.setText(sbr);

                barOdds.setProgress((int) winPct);
                // A line of exactly 0, which is also the value when game JSON is missing, empties
                // the bar and the money line text, so the percentage computed from 0 is not shown.
                if (score == 0) {
                    barOdds.setProgress(0);
                    tvLeft1.setText("");
                }

                // getImpliedScore receives !isHome here and isHome in the team-event branch below,
                // so the left and right labels show the two opposite values of that flag.
                double impliedScore = gameJson != null ? gameJson.getImpliedScore(mSport, !isHome) : 0.0;

                SpannableStringBuilder tvLeft2Text = new SpannableStringBuilder();
                appendSpannable(resources, tvLeft2Text, gameJson != null ? String.format("%.1f ", impliedScore) : "- ", 1.0f, R.color.v95_green2);
                appendSpannable(resources, tvLeft2Text, isTeamEvent ? "Implied Points" : "Implied Team Points", .85f, UtilityHelper.getColor2ResourceId(llParent.getContext()));

                tvLeft2.setText(tvLeft2Text);
            }
            //******* END MONEY LINE ODDS

            //**** Defensive Ranking
            {
                // AppHelper.numberToReadableNumberString2 turns the rank into display text, which
                // is shown in green before the "Ranked Defense" label.
                String positionRank = AppHelper.numberToReadableNumberString2(playerTeamRank);
                SpannableStringBuilder sb = new SpannableStringBuilder();
                {
                    if (isTeamEvent) {
                        double impliedScore = gameJson != null ? gameJson.getImpliedScore(mSport, isHome) : 0.0;
                        appendSpannable(resources, sb, gameJson != null ? String.format("%.1f ", impliedScore) : "- ", 1.0f, R.color.v95_green2);
                        appendSpannable(resources, sb, "Implied Points", .85f, UtilityHelper.getColor2ResourceId(llParent.getContext()));
                    } else {
                        appendSpannable(resources, sb, String.format("%s ", positionRank), 1.0f, R.color.v95_green2);
                        appendSpannable(resources, sb, "Ranked Defense", .85f, UtilityHelper.getColor2ResourceId(llParent.getContext()));
                    }
                    tvRight2.setText(sb);

                    // For these two sports, the implied points and the defensive rank are cleared
                    // after being built, leaving tvLeft2 and tvRight2 empty.
                    if (mSport == SportType.LeagueOfLegends || mSport == SportType.CounterStrikeGo) {
                        tvLeft2.setText("");
                        tvRight2.setText("");
                    }
                }
            }
            //******* END DEFENSIVE RANKINGS

//**GAME DATETIME
            {
                // The third left line holds the game's day-of-week value, turned into text by
                // string concatenation.
                tvLeft3.setText(gameInfo != null ? "" + gameInfo.getGameTimeDayOfWeek() : "");
            }

            //***WEATHER CHUNK
            {
                // Repeats the weather logic of populateWeatherInfo for this layout's views, taking
                // colours from llParent's context. mPeriod is used directly, so a null period
                // throws here and the catch skips the rest.
                DailyDashboardJson dashJson = mPeriod.getDailyDashJson();

                boolean showWeather = false;
                GameWeatherJson weatherJson = dashJson != null && gameJson != null ? dashJson.getWeather(gameJson.mGameId) : null;

                int weatherIcon = 0;
                int weatherBaseballImg = 0;
                int PostponeChance = 0;

                String weatherString = "";
                String PostponeChanceString = "";
                String windString = "";

                int temperature = 0;
                int windSpeed = -100;
                SpannableStringBuilder spannableWeatherString = new SpannableStringBuilder();

                switch (mSport) {
                    case Baseball:
                    case Football:
                    case CanadianFootball:
                    case CollegeFootball:
                        showWeather = true;
                        break;
                }
                if (weatherJson != null && showWeather) {
                    weatherIcon = weatherJson.getGameWeatherIcon();
                    PostponeChance = weatherJson.PostponeChance;

                    GameWeatherSliceJson weatherSlice = weatherJson.getMidGameSlice();
                    if (weatherSlice != null) {
                        temperature = weatherSlice.Temperature;
                        if (mSport == SportType.Baseball) {
                            weatherBaseballImg = weatherSlice.getWindBaseballImg();
                        }
                        windSpeed = weatherSlice.WindSpeed;
                    }
                } else if (gameInfo.hasSevereWeatherAlert() != null) {
                    weatherIcon = R.drawable.v95_icon_weather_stormy;
                    PostponeChance = 50;

                } else if (gameInfo.hasWeatherAlert() != null) {
                    weatherIcon = R.drawable.v95_icon_weather_rain_light;
                    PostponeChance = 25;

                } else if (gameInfo.isPostponed()) {
                    weatherIcon = R.drawable.v95_icon_weather_stormy;
                    PostponeChance = 100;

                }

                if (showWeather) {
                    weatherString = temperature + "°";
                    // Unlike populateWeatherInfo, this copy builds the PPD text for every weather
                    // sport, so a chance of 0 appears as "0% PPD". It also leaves the visibility
                    // of every view unchanged.
                    PostponeChanceString = (PostponeChance) + "% PPD";

                    if (showWeather && windSpeed >= 0) {
                        windString = String.format("%d\rmph", windSpeed);
                    }
                }

                if (!weatherString.isEmpty() && temperature != 0) {
                    appendSpannable(resources, spannableWeatherString, weatherString, 1.0f, UtilityHelper.getColor2ResourceId(llParent.getContext()));
                }

                if (!PostponeChanceString.isEmpty()) {
                    if (spannableWeatherString.length() > 0) {
                        appendSpannable(resources, spannableWeatherString, " • ", 1.0f, UtilityHelper.getColor2ResourceId(llParent.getContext()));
                    }

                    appendSpannable(resources, spannableWeatherString, PostponeChanceString, 1.0f, UtilityHelper.getColor2ResourceId(llParent.getContext()));
                }

                tvRight3.setText(spannableWeatherString);

                ivWeatherType.setImageResource(weatherIcon);
                ivWindDir.setImageResource(weatherBaseballImg);
                UtilityHelper.ApplyColorFilter(llParent.getContext(), UtilityHelper.getColor2ResourceId(llParent.getContext()), ivWindDir);
                UtilityHelper.ApplyColorFilter(llParent.getContext(), UtilityHelper.getColor2ResourceId(llParent.getContext()), ivWeatherType);


                tvWindDir.setText(windString);

                //*** END WEATHER CHUNK
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Lineup Order
    public static int getLineupOrderImageResourceId(int order) {
        // Maps lineup positions 1 to 9 to numbered icons. Any other value, including 0 and
        // negatives, returns 0, which clears an ImageView when passed to setImageResource.
        int returnVal = 0;

        switch (order) {
            case 1:
                returnVal = R.drawable.v95_icon_alert_1;
                break;
            case 2:
                returnVal = R.drawable.v95_icon_alert_2;
                break;
            case 3:
                returnVal = R.drawable.v95_icon_alert_3;
                break;
            case 4:
                returnVal = R.drawable.v95_icon_alert_4;
                break;
            case 5:
                returnVal = R.drawable.v95_icon_alert_5;
                break;
            case 6:
                returnVal = R.drawable.v95_icon_alert_6;
                break;
            case 7:
                returnVal = R.drawable.v95_icon_alert_7;
                break;
            case 8:
                returnVal = R.drawable.v95_icon_alert_8;
                break;
            case 9:
                returnVal = R.drawable.v95_icon_alert_9;
                break;
            default:
                returnVal = 0;
                break;
        }

        return returnVal;
    }
    //endregion

//region Stats Frames
    public static LinearLayout createStatsFrame(Context mContext, final int mWhiteColor, final int mGray1Color, final int mGray2Color,String statFrameName, List<WebPropertyJson> stats, Resources resources) {
        // Splits each WebPropertyJson into its name and value and gives every row rank 0, which
        // createMatchupFrame draws in neutral gray. An empty list yields a frame with only the
        // header.
        List<String> statNames = new ArrayList<>();
        List<String> statValues = new ArrayList<>();
        List<Integer> statRanks = new ArrayList<>();
        for(WebPropertyJson s : stats) {
            statNames.add(s.Name);
            statValues.add(s.Value);
            statRanks.add(0);
        }

        return createMatchupFrame(mContext, mWhiteColor, mGray1Color, mGray2Color,statFrameName, statNames, statValues, statRanks, resources);
    }

    public static LinearLayout createMatchupFrame(Context mContext, final int mWhiteColor, final int mGray1Color, final int mGray2Color,String statFrameName, List<String> values1, List<String> values2, List<Integer> statRanks, Resources resources) {
        // Builds a vertical root holding a header TextView, then a horizontal row with a names
        // column sized to its content and a values column that takes the rest of the width.
        LinearLayout rootLayout = new LinearLayout(mContext);
        rootLayout.setOrientation(LinearLayout.VERTICAL); //Can also be done in XML by android:orientation="vertical"

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these margins and the cell paddings below do not scale with
        // screen density; only the header height goes through dp conversion.
        layoutParams.setMargins(2, 10, 2, 0);

        rootLayout.setLayoutParams(layoutParams); //causes layout update

        {
            TextView text = new TextView(mContext);
            // The header is 50 dp tall, with centred 12 sp text in the caller's white colour on
            // the color6 background resource.
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.convertDpToPixel(50,mContext));

            text.setLayoutParams(pp);
            text.setBackgroundResource(UtilityHelper.getColor6ResourceId(mContext));
            text.setText(statFrameName);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setTextColor(mWhiteColor);
            text.setPadding(10, 0, 10, 0);

            rootLayout.addView(text);
        }

        {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            {
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                layoutParams1.setMargins(0, 0, 0, 0);
                linearLayout.setLayoutParams(layoutParams1);
            }

            rootLayout.addView(linearLayout);

            // Column of stat names
            LinearLayout statsFrame1 = new LinearLayout(mContext);
            {
                statsFrame1.setOrientation(LinearLayout.VERTICAL); //Can also be done in XML by android:orientation="vertical"

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                layoutParams1.setMargins(0, 0, 0, 0);
                statsFrame1.setLayoutParams(layoutParams1);
            }

            // Column of stat values, filling the remaining width
            LinearLayout statsFrame2 = new LinearLayout(mContext);
            {
                statsFrame2.setOrientation(LinearLayout.VERTICAL); //Can also be done in XML by android:orientation="vertical"

                final float scale = 1.0f;
                // With weight 1 here and no weight on the names column, the values column takes
                // all the width the names column leaves.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, scale);

                layoutParams1.setMargins(0, 0, 0, 0);
                statsFrame2.setLayoutParams(layoutParams1);
            }

            linearLayout.addView(statsFrame1);
            linearLayout.addView(statsFrame2);

            int rank;
            // The row count comes from values1, so values2 must have at least as many entries or
            // get(x) throws. statRanks may be null or shorter, and any missing row gets rank 0.
            int size = values1.size();
            for (int x = 0; x < size; x++) {
                rank = statRanks != null && statRanks.size() > x ? statRanks.get(x) : 0;
                int textColorId = R.color.fscLineStar_gray8;
                int colorId = mGray1Color;


                // Rank chooses the value cell colours. Rank 0 is neutral gray with gray10 text,
                // and 1 to 5 step from the very good colour to the very bad one with gray8 text.
                // Any other rank keeps mGray1Color, which is a colour value rather than a
                // resource; for example, rank 3 gives the yellow background.
                switch (rank) {
                    case 0:
                        colorId = R.color.fscLineStar_gray2;
                        textColorId = R.color.fscLineStar_gray10;
                        break;
                    case 1:
                        colorId = R.color.fscLineStar_verygood;
                        break;
                    case 2:
                        colorId = R.color.fscLineStar_good;
                        break;
                    case 3:
                        colorId = R.color.fscLineStar_yellow;
                        break;
                    case 4:
                        colorId = R.color.fscLineStar_bad;
                        break;
                    case 5:
                        colorId = R.color.fscLineStar_verybad;
                        break;
                }

                // Each row makes two cells from the same arguments: a name cell for the left
                // column and a value cell for the right. Rows line up across the columns because
                // both cells are one line with the same text size and padding.
                View view1 = ViewHelper.createStatView(mContext, mWhiteColor, mGray1Color, mGray2Color,values1.get(x), values2.get(x), resources, colorId, textColorId, x, true);
                View view2 = ViewHelper.createStatView(mContext, mWhiteColor, mGray1Color, mGray2Color,values1.get(x), values2.get(x), resources, colorId, textColorId, x, false);
                statsFrame1.addView(view1);
                statsFrame2.addView(view2);
            }


        }
        return rootLayout;
    }


    public static TextView createStatView(Context mContext, final int mWhiteColor, final int mGray1Color, final int mGray2Color,String s, String s2, Resources resources, int colorId, int textColorId, int index, boolean isTextView) {
        // isTextView chooses the cell kind. The name cell shows s and the value cell shows s2, so
        // each call displays only one of the two strings.
        if (isTextView) {
            // Stat name cell
            TextView text = new TextView(mContext);
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            text.setLayoutParams(pp);
            text.setText(s);
            text.setGravity(Gravity.RIGHT);

            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setPadding(10, 0, 10, 0);
            text.setLines(1);
            text.setTypeface(null, Typeface.BOLD);

            // Name cells alternate backgrounds by index. Even rows (0, 2, ...) get the color6
            // resource and odd rows get mGray1Color, so row 1 differs from rows 0 and 2.
            boolean a = index % 2 == 1;
            text.setBackgroundColor(a ? mGray1Color : mContext.getResources().getColor(UtilityHelper.getColor6ResourceId(mContext)));
            text.setTextColor(mWhiteColor);

            return text;
        } else //stat value cell
        {

            TextView text = new TextView(mContext);
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            text.setLayoutParams(pp);
            text.setText(s2);
            text.setGravity(Gravity.CENTER);

            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setLines(1);
            text.setPadding(10, 0, 10, 0);
            text.setTypeface(null, Typeface.BOLD);
            // The text colour is a resource id, gray10 for rank 0 and gray8 otherwise, resolved
            // through the passed Resources.
            text.setTextColor(resources.getColor(textColorId));
            // colorId is a resource id, except for ranks outside 0 to 5 where it holds the
            // mGray1Color value, which is set as a colour.
            if (colorId == mGray1Color)
                text.setBackgroundColor(mGray1Color);
            else
                text.setBackgroundResource(colorId);
            return text;
        }
    }
    //endregion

    public static void updateTopControlWidths(LinearLayout llTopControls) {
    }

    public static void initializeCategoryStats(Context mContext, RecyclerView rvStatCategories, RecyclerView rvStats, StatCategoryAdapter rvCategoryAdapter, v95_StatAdapter rvStatAdapter) {
        // Both lists get 5 dp of end padding, converted to pixels once here and reused below.
        int pixels45 = (int) UtilityHelper.convertDpToPixel((float)5,mContext);
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        // *** CATEGORIES
        {
            // The category adapter is given a 50 dp item height, 2 dp name padding and 26 dp
            // bottom padding before it is attached.
            rvCategoryAdapter.setViewHeightDp(50);
            rvCategoryAdapter.setNamePaddingDp(2);
            rvCategoryAdapter.setParentBottomPaddingDp(26);
            // With clipToPadding off, items can scroll into the 5 dp end padding instead of being
            // cut at it. OVER_SCROLL_NEVER removes the edge glow.
            rvStatCategories.setPadding(0, 0, pixels45, 0);
            rvStatCategories.setClipToPadding(false);

            rvStatCategories.setOverScrollMode(View.OVER_SCROLL_NEVER);
            rvStatCategories.setLayoutManager(llm);

            rvStatCategories.setAdapter(rvCategoryAdapter);
        }

        // *** STATS
        {
            // Stat items hide values and bubbles, match the column when highlighting, and use 16
            // dp names within a 26 dp total height. The background is transparent, so the list can
            // sit over the categories row.
            rvStatAdapter.setShowValue(false);
            rvStatAdapter.setBubbleMode(false);
            rvStatAdapter.setMatchColumnForHighlight(true);
            rvStatAdapter.setStatNameHeightDp(16);
            rvStatAdapter.setTotalHeightDp(26);
            rvStatAdapter.setBackgroundOverrideColor(R.color.transparent);

            LinearLayoutManager llm2 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

            int pixels = (int) UtilityHelper.convertDpToPixel((float)20,mContext);
            rvStats.setVisibility(View.VISIBLE);
            rvStats.setLayoutManager(llm2);
            rvStats.setPadding(0, pixels, pixels45, 0);
            // The negative 46 dp top margin below pulls the stats list up over the space above it,
            // and the 20 dp top padding pushes its content back down. The margin cast requires
            // rvStats to sit inside a LinearLayout.
            rvStats.setOverScrollMode(View.OVER_SCROLL_NEVER);
            ((LinearLayout.LayoutParams) rvStats.getLayoutParams()).setMargins(0, -(int) UtilityHelper.convertDpToPixel(46,mContext), 0, 0);

            // The adapter is attached last, after the layout manager, padding and margin are in
            // place.
            rvStats.setAdapter(rvStatAdapter);
        }

    }

    public static AlertDialog displayCreateAccountAlert(final Context context) {
        // Builds the dialog without showing it, so the caller must call show() on the returned
        // AlertDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("Create Account");
        builder.setMessage("Before you can subscribe you must first create an account.");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Create Account", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button casts the context to Activity to open the login or register
                // screen, so this dialog needs an Activity context. The dialog is dismissed after
                // the navigation call.
                NavigationHelper.gotoLoginOrRegisterActivity((Activity) context, 1);
                dialog.dismiss();
            }
        });
        return builder
                .create();
    }


    public static void displayEnableNotificationsAlert(final Context context) {
        // Unlike displayCreateAccountAlert, this builds and shows the dialog at once and returns
        // nothing.
        androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("Get Notifications 📣");
        builder.setMessage("📰 Breaking News" + "\n" +
                "✔️ Starters" + "\n" +
                "❌ Late Scratches" + "\n" +
                "⏳ Actives / Inactives" + "\n" +
                "💬 Chat Mentions");
        builder.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Enable opens the system notification settings through NavigationHelper and then
                // dismisses the dialog, while Skip only dismisses it.
                NavigationHelper.gotoSystemNotificationSettings(context);
                dialog.dismiss();
            }
        });
        builder
                .create().show();
    }
}
