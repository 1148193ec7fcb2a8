/*
 * Static helpers used across an Android app's screens: salary and date formatting, toast display,
 * keyboard hiding, theme attribute lookup, color tinting, simple input checks, a per-name text
 * color, and sharing a rendered view as an image. The methods are independent and take the Context
 * or Activity they act on; the only state they share is the three public counters that
 * getNameColor updates. The toast methods re-post themselves to the main looper when called from
 * another thread, so the toast is always built on the main thread. The resource-id color filter
 * helpers resolve the id to an ARGB value and pass it to their "LoadedColor" counterparts, and the
 * String overload of DoesPositionMatch splits its inputs and delegates to the array overload.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;

import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportType;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Holds only static members, so no instance is needed; the public counters below are process-wide
 * and nothing in this class resets them.
 */
public class UtilityHelper {

    /**
     * Amounts of 1000 or more are shown in thousands with one decimal, and smaller ones as whole
     * dollars: 1000 gives "$1.0k" and 999 gives "$999". String.format uses the default locale, so
     * the decimal separator follows the device settings.
     */
    public static String getReadableSalaryString(int salaryInt) {
        if (salaryInt >= 1000) {
            float salary = (float) salaryInt / 1000;
            return String.format("$%.1fk", salary);
        }
        return String.format("$%d", salaryInt);
    }

    /**
     * Tallies written by getNameColor: foundCount counts accepted colors, loopCount counts every
     * lightness step tried, and regenCount counts inner walks that reached layer 100, which can
     * include a walk whose final step was accepted.
     */
    public static int regenCount = 0;
    public static int foundCount = 0;
    public static int loopCount = 0;

    private static List<String> logMessages = new ArrayList<>();

    public static void reportError(String errorMsg) {

    }
    public static void reportWarning(String errorMsg) {

    }
    public static void reportInfo(String errorMsg) {

    }

    /**
     * Records the exception as a non-fatal report in Firebase Crashlytics. Anything thrown while
     * reporting is swallowed, so a caller inside a catch block never gets a second exception from
     * here.
     */
    public static void report(Exception ex)
    {
        try
        {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        catch (Exception ec)
        {
        }
    }

    /**
     * A null context falls back to the application context from SharedApp. On the main thread the
     * toast is built at once; on any other thread the same call is posted to the main looper,
     * where the second pass takes the first branch.
     */
    public static void showCustomToast(final Context applicationContext, final String msg) {
        Context ctx = applicationContext;
        if (ctx == null)
            ctx = SharedApp.getInstance().getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The toast is created with empty text only to get an instance: its view is replaced
            // by the inflated custom layout, and its duration is reset to short below.
            Toast toast = Toast.makeText(ctx, "", Toast.LENGTH_LONG);
            LayoutInflater factory = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toastLayout = factory.inflate(R.layout.layout_customtoast, null);
            TextView tvText = (TextView) toastLayout.findViewById(R.id.tvToast);
            tvText.setText(msg);
            toast.setView(toastLayout);
            toast.setDuration(Toast.LENGTH_SHORT);
            // The y offset of 150 is in pixels, so the visible gap above the bottom edge varies
            // with screen density.
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.show();
        } else {
            final Context finalCtx = ctx;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showCustomToast(finalCtx, msg);
                }
            });
        }
    }

    /**
     * Same flow as showCustomToast; the only difference is that the long duration is kept.
     */
    public static void showCustomToastLong(final Context applicationContext, final String msg) {
        Context ctx = applicationContext;
        if (ctx == null)
            ctx = SharedApp.getInstance().getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(ctx, "", Toast.LENGTH_LONG);
            LayoutInflater factory = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toastLayout = factory.inflate(R.layout.layout_customtoast, null);
            TextView tvText = (TextView) toastLayout.findViewById(R.id.tvToast);
            tvText.setText(msg);
            toast.setView(toastLayout);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.show();
        } else {
            final Context finalCtx = ctx;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showCustomToastLong(finalCtx, msg);
                }
            });
        }
    }

    /**
     * Strips accents by decomposing each character into a base letter plus combining marks (NFD)
     * and then deleting the marks, so "José" becomes "Jose". A null input is returned as null, and
     * characters with no decomposition pass through unchanged.
     */
    public static String getNormalizedString(String str){
        String normalized = str;
        if (str != null) {
            normalized = Normalizer.normalize(str, Normalizer.Form.NFD);
            normalized = normalized.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        }
        return normalized;
    }

    /**
     * Pulls a JSON object out of free text and parses it into a FilterGroupSetJson, stamped with
     * the current time and the exact JSON text it came from. Returns null when there is no '{',
     * when the extracted text does not parse, or when parsing yields nothing.
     */
    public static FilterGroupSetJson checkForFilterInString(String possibleFilterString) {
        if (possibleFilterString != null && possibleFilterString.contains("{")) {
            // With a limit of 2, the split happens only at the first '{', so the second element
            // holds everything after it, including any later braces. The length check always
            // passes because the text is known to contain '{'.
            String[] splits = possibleFilterString.split("\\{", 2);
            if (splits.length > 0) {
                String lastBit = splits[splits.length - 1]; //gets last section of string in case there are random {'s from the conversation
                // Example: for the text try {"x":1} now, lastBit is "x":1} now, theJson is {"x":1}
                // now, and restOfJson trims it to {"x":1}. With no '}', lastIndexOf gives -1 and
                // restOfJson is empty.
                String theJson = "{" + lastBit;
                String restOfJson = theJson.substring(0, theJson.lastIndexOf("}") + 1); //in case there is extra string in the end we can only include what is truly json via last matching "}"
                try {
                    // Gson returns null for empty input, so the field assignment below then
                    // throws; the catch turns that, like any parse error, into a null result.
                    FilterGroupSetJson filterGroupSet = new Gson().fromJson(restOfJson, new TypeToken<FilterGroupSetJson>() {}.getType());
                    filterGroupSet.TimeCreated = System.currentTimeMillis();
                    filterGroupSet.mStringRepresentation = restOfJson;
                    return filterGroupSet;
                } catch (Exception e) {}
            }
        }
        return null;
    }

    /**
     * Maps a sport to its drawable. The three football types share one icon, as do the three
     * basketball types, and any sport not listed falls through to the football icon. A null sport
     * makes the switch throw NullPointerException.
     */
    public static int getV95SportIcon(SportType sport) {
        switch (sport) {
            case CanadianFootball:
            case Football:
            case CollegeFootball:
                return R.drawable.v95_sport_football;
            case Baseball:
                return R.drawable.v95_sport_baseball;
            case Nascar:
                return R.drawable.v95_sport_nascar;
            case CollegeBasketball:
            case Basketball:
            case WNBA:
                return R.drawable.v95_sport_basketball;
            case LeagueOfLegends:
                return R.drawable.v95_sport_lol;
            case CounterStrikeGo:
                return R.drawable.v95_sport_csgo;
            case MMA:
                return R.drawable.v95_sport_ufc;
            case Golf:
                return R.drawable.v95_sport_golf;
            case Hockey:
                return R.drawable.v95_sport_hockey;
            case Soccer:
                return R.drawable.soccer_dark;
            case HorseRacing:
                return R.drawable.sport_horse_icon;
        }
        return R.drawable.v95_sport_football;
    }

    /**
     * Scales by densityDpi / 160 (DENSITY_DEFAULT): at 480 dpi, 16 dp becomes 48 px. The result is
     * not rounded, so callers that cast it to int truncate it.
     */
    public static float convertDpToPixel(float dp, Context ctx) {
        Resources resources = ctx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    /**
     * Inverse of convertDpToPixel with the same factor: 48 px at 480 dpi gives 16 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

    /**
     * The theme getters below resolve an attribute through the context's theme, with reference
     * resolution turned on. The "FromTheme" variants return typedValue.data, which for a color
     * attribute is the ARGB value itself. The boolean from resolveAttribute is ignored, so an
     * attribute missing from the theme yields 0.
     */
    public static int getPrimaryColorFromTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary2, typedValue, true);
        int color = typedValue.data;
        return color;
    }
    /**
     * The "ResourceId" variants return typedValue.resourceId, the id of the resource the attribute
     * pointed to, for APIs that take a resource id rather than a color. It is 0 when the theme
     * gives a literal value instead of a reference, or lacks the attribute.
     */
    public static int getPrimaryColorResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary2, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getAltRowColorFromTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_row_alt, typedValue, true);
        return typedValue.data;
    }
    public static int getProp1ColorFromTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_prop_background1, typedValue, true);
        return typedValue.data;
    }
    public static int getProp2ColorFromTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_prop_background2, typedValue, true);
        return typedValue.data;
    }
    public static int getPrimaryPropColorFromTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_prop_statbackground, typedValue, true);
        return typedValue.data;
    }

    public static int getBackgroundFloatingColorFromTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorBackgroundFloating, typedValue, true);
        return typedValue.data;
    }
    public static int getBackgroundFloatingColorResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorBackgroundFloating, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getControlNormalColorFromTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorControlNormal, typedValue, true);
        return typedValue.data;
    }
    public static int getControlNormalColorResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorControlNormal, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColor1ResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color1, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColor4FromTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color4, typedValue, true);
        return typedValue.data;
    }
    public static int getColor2FromTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color2, typedValue, true);
        return typedValue.data;
    }
    public static int getColor2ResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color2, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColor3ResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color3, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColor4ResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color4, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColor5ResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color5, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColor6ResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color6, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColor7ResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color7, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColor8ResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color8, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColor9ResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color9, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColorLightRedResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_r2, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColorDarkRedResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_r, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColorLightGreenResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_g2, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColorDarkGreenResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_g, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColorEmeraldResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_emerald, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColorYellowResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_y, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColorOrangeResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_orange, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getControlHighlightColorFromTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorControlHighlight, typedValue, true);
        return typedValue.data;
    }
    public static int getControlHighlightColorIdFromTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorControlHighlight, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getAccentColorFromTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        return typedValue.data;
    }
    public static int getAccentColorResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getZeroColorResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_zero, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColorIncludedResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_included, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColorExcludedResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_excluded, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColorDVOAStatsResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_dvoa_stats, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getAppLogoResourceId(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.logofull, typedValue, true);
        return typedValue.resourceId;
    }
    /**
     * Only UI_MODE_NIGHT_YES counts as dark; undefined or any other value is treated as light.
     */
    public static boolean isDarkModeEnabled(Context context) {
        int nightModeFlags =
                context.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;

            case Configuration.UI_MODE_NIGHT_NO:
                return false;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
        }
        return false;
    }

    /**
     * A null activity returns at once. Any exception from the service lookup or the hide call is
     * sent to report rather than thrown to the caller.
     */
    public static void hideKeyboard(Activity context) {
        if(context == null) return;
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = context.getCurrentFocus();
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = new View(context);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch(Exception ex) {UtilityHelper.report(ex);}
    }

    /**
     * Unlike hideKeyboard, this acts only when the given view, or the activity's focused view when
     * none is given, still has focus, and it clears that focus afterwards. activityIn is used
     * without a null check, so it must be non-null whenever a lookup or a hide happens.
     */
    public static void HideKeyboard(Activity activityIn, View currentFocusIn) {
        View v = currentFocusIn;
        if (v == null)
            v = activityIn.getCurrentFocus();
        if (v != null && v.hasFocus()) {
            InputMethodManager inputManager = (InputMethodManager)activityIn.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            v.clearFocus();
        }
    }

    /**
     * Positions are split on commas and slashes, so "RB/WR" against "WR,TE" matches on "WR". A
     * null string counts as no positions, which makes the result false. Parts are not trimmed, so
     * "RB, WR" yields " WR", which does not equal "WR".
     */
    public static boolean DoesPositionMatch(String playerPosIn, String catPosIn) {
        String[] playerPositions = new String[0];
        String[] catPositions = new String[0];

        if (playerPosIn != null) {
            playerPositions = playerPosIn.split("[,/]");
        }
        if (catPosIn != null) {
            catPositions = catPosIn.split("[,/]");
        }
        return DoesPositionMatch(playerPositions, catPositions);
    }

    /**
     * True as soon as any player position equals any category position, ignoring case; an empty
     * array on either side gives false. Neither array, nor any player element, may be null.
     */
    public static boolean DoesPositionMatch(String[] playerPositions, String[] catPositions) {
        for (int i=0; i<playerPositions.length; i++) {
            for (int j = 0; j<catPositions.length; j++) {
                if (playerPositions[i].equalsIgnoreCase(catPositions[j])) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Resolves colorId to an ARGB value and tints the view's background with it through
     * ApplyBackgroundColorFilterLoadedColor.
     */
    public static void ApplyBackgroundColorFilter(Context context, int colorId, View imgView) {
        int imageColor = context.getResources().getColor(colorId);
        ApplyBackgroundColorFilterLoadedColor(context, imageColor, imgView);
    }

    /**
     * The matrix gives the source's red, green and blue a weight of 0 and writes the target
     * color's channels as fixed offsets, while the 1 in the last row copies alpha through. The
     * drawable therefore becomes a flat silhouette in that color with its original transparency. A
     * null drawable is left alone.
     */
    public static void ApplyDrawableColorFilterLoadedColor(int imageColor, Drawable drawable) {
        // Each offset is the masked channel brought down to the 0–255 range. For a red byte of
        // 0x80, 0x800000 / 0xFFFF gives 128 in integer division, and the blue byte needs no shift.
        float[] cm = new float[]{
                0, 0, 0, 0, (imageColor & 0x00ff0000)/0x0000ffff,
                0, 0, 0, 0, (imageColor & 0x0000ff00)/0x000000ff,
                0, 0, 0, 0, (imageColor & 0x000000ff),
                0, 0, 0, 1, 0
        };
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        if (drawable != null)
            drawable.setColorFilter(filter);
    }

    /**
     * Applies the same silhouette filter to the view's background drawable; a view without a
     * background is left unchanged.
     */
    public static void ApplyBackgroundColorFilterLoadedColor(Context context, int imageColor, View imgView) {
        float[] cm = new float[]{
                0, 0, 0, 0, (imageColor & 0x00ff0000)/0x0000ffff,
                0, 0, 0, 0, (imageColor & 0x0000ff00)/0x000000ff,
                0, 0, 0, 0, (imageColor & 0x000000ff),
                0, 0, 0, 1, 0
        };
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        if (imgView.getBackground() != null)
            imgView.getBackground().setColorFilter(filter);
    }

    /**
     * Resolves colorId to an ARGB value and tints the ImageView's image through
     * ApplyColorFilterLoadedColor.
     */
    public static void ApplyColorFilter(Context context, int colorId, ImageView imgView) {
        int imageColor = context.getResources().getColor(colorId);
        ApplyColorFilterLoadedColor(context, imageColor, imgView);
    }


    /**
     * Same silhouette matrix as above, set on the ImageView itself so that it affects the
     * displayed image rather than the background.
     */
    public static void ApplyColorFilterLoadedColor(Context context, int imageColor, ImageView imgView) {
        float[] cm = new float[]{
                0, 0, 0, 0, (imageColor & 0x00ff0000)/0x0000ffff,
                0, 0, 0, 0, (imageColor & 0x0000ff00)/0x000000ff,
                0, 0, 0, 0, (imageColor & 0x000000ff),
                0, 0, 0, 1, 0
        };
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        imgView.setColorFilter(filter);
    }

    /**
     * Scales a bitmap resource to newWidth while keeping its aspect ratio: a 200×100 bitmap with
     * newWidth 50 gives a factor of 0.25 and a 50×25 result, with the height truncated toward
     * zero. The resource must be a BitmapDrawable or the cast throws, and a width or resulting
     * height of 0 makes createScaledBitmap throw.
     */
    public static Drawable getResizedDrawable(Context ctx, int resourceId, int newWidth) {
        Bitmap b = ((BitmapDrawable) ctx.getResources().getDrawable(resourceId)).getBitmap();
        float factor = (float) newWidth / b.getWidth();
        int newHeight = (int) (b.getHeight() * factor);
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, newWidth, newHeight, true);
        return new BitmapDrawable(ctx.getResources(), bitmapResized);
    }

    /**
     * Parses text of the form yyyy-MM-dd'T'HH:mm:ss.SSS and reads it in the EST zone by appending
     * " EST" for the z pattern letter. Any parse failure, including a null input (which becomes
     * "null EST"), prints the stack trace and returns null.
     */
    public static Date convertLongTimeStringToDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS z");
        try {
            dateString = dateString + " EST";
            Date parsedDate = dateFormat.parse(dateString);
            return parsedDate;
        } catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the millisecond count between '(' and the first '-' of text such as
     * "/Date(1500000000000-0500)/", giving 1500000000000 ms since the epoch; the offset after the
     * dash is not applied. A null input, or text where either character is absent or at index 0,
     * returns the current time instead.
     */
    public static Date convertCSharpDateTimeStringToDate(String dateString) {
        if (dateString != null) {
            int indexDash = dateString.indexOf('-');
            int indexOpenParentheses = dateString.indexOf('(');
            if (indexDash > 0 && indexOpenParentheses > 0) {
                long parsedDateTime = Long.valueOf(dateString.substring(indexOpenParentheses + 1, indexDash));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(parsedDateTime);
                return calendar.getTime();
            }
        }
        return new Date();
    }

    /**
     * True only when an active network exists and reports itself connected; the activity must not
     * be null.
     */
    public static boolean isNetworkAvailable(Activity contextIn) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) contextIn.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * A loose shape check only: at least 3 characters containing both '@' and '.' in any order, so
     * "a@." passes and "ab.c" fails.
     */
    public static Boolean isEmailValid(String email) {
        if (email == null || email.length() < 3)
            return false;
        if (!email.contains("@") || !email.contains("."))
            return false;
        return true;
    }

    /**
     * Both entries must pass isPasswordValid before equality is compared, so two equal
     * six-character passwords still return false.
     */
    public static Boolean isPasswordMatching(String password, String passwordConfirm) {
        if (!isPasswordValid(password) || !isPasswordValid(passwordConfirm))
            return false;
        return password.equals(passwordConfirm);
    }

    /**
     * Accepts lengths from 7 to 20 inclusive; no character-class rules are applied here.
     */
    public static Boolean isPasswordValid(String password) {
        if (password == null || password.length() < 7 || password.length() > 20)
            return false;
        return true;
    }

    public static void SendErrorEmail(Activity context) {
    }

    /**
     * Derives a text color for a name that is the same on every call. The seed is the sum of the
     * name's char codes, so names with the same letters in any order get the same color: "Al" and
     * "lA" both seed 173. Returns "#rrggbb" for a color whose contrast against white lies between
     * 2.2 and 3.0, or null for a null or empty name, or when three random attempts all fail.
     */
    public static String getNameColor(String name) {
        if (name == null || name.length() == 0)
            return null;

        char[] nameChars = name.toCharArray();
        int seed = 0;
        for (char c : nameChars) {
            seed += c;
        }
        Random rand = new Random(seed);

        float lightness = 0;
        float saturation = 0;
        int layer = 0;
        boolean found = false;
        int NewHue = 0;
        int loops = 0;
        int color = 0;

        // Each pass of this loop is one attempt with fresh random values. loops exceeds 3 on the
        // fourth entry, so at most three attempts are made before giving up with null.
        while (!found) {
            loops += 1;
            if (loops > 3)
                return null;
            // Saturation is drawn from 0–99 and lightness from 30–79. Hue is drawn from 0–250, and
            // a draw of 250 becomes 359, so hues 250–358 never occur.
            saturation = rand.nextInt(100);
            lightness = rand.nextInt(50) + 30;
            NewHue = rand.nextInt(251);
            if (NewHue == 250) {
                NewHue = 359;
            }

            // Reset per attempt, so each new color starts its lightness walk at the drawn
            // lightness.
            layer = 0;
            found = false;
            // step the lightness until the color has a readable contrast against white
            while (!found) {
                float[] hsl = new float[3];
                hsl[0] = (float)NewHue;
                hsl[1] = ((saturation + 0.0f)%100)/100.0f;//0-100
                // Lightness wraps modulo 100, so stepping past 100 continues from the dark end.
                float layered = (lightness+layer)%100.0f;
                hsl[2] = layered/100.0f;
                color = ColorUtils.HSLToColor(hsl);
                double contrast = ColorUtils.calculateContrast(color, Color.WHITE);
                // The check comes before the step below, so an accepted color still advances layer
                // and may hit the break; found being true then ends both loops.
                if (contrast > 2.2f && contrast < 3.0f) {
                    found = true;
                    foundCount++;
                }
                // Steps are 3 while the lightness is at most 80 and 51 once it is above, so pale
                // values are skipped quickly. Starting at 79, the walk goes 79, 82, then
                // (79+54)%100 = 33, 36, and so on until layer reaches 100.
                if (layered > 80) {
                    layer += 50;
                }
                else {
                    layer += 2;
                }
                layer++;
                loopCount++;
                // An attempt that reaches layer 100 without a match ends here, and the outer loop
                // draws new values.
                if (layer >= 100) {
                    regenCount++;
                    break;
                }
            }
        }

        // Extract the red, green, blue and alpha values from the color
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        // Alpha is dropped and the channels are written as two lowercase hex digits each, giving a
        // value such as "#4a7bb2".
        String textColor = String.format("#%02x%02x%02x",red,green,blue);

        return textColor;
    }

    /**
     * True when any character is lowercase according to Character.isLowerCase; a null or empty
     * string gives false.
     */
    private static Boolean hasLowerCase(String str){
        if (str == null || str.length() == 0)
            return false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLowerCase(str.charAt(i))) return true;
        }
        return false;
    }
    /**
     * Uppercase counterpart of hasLowerCase, with the same null and empty handling.
     */
    private static Boolean hasUpperCase(String str){
        if (str == null || str.length() == 0)
            return false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isUpperCase(str.charAt(i))) return true;
        }
        return false;
    }

    /**
     * Renders parentView onto a larger canvas filled with the theme's primary color, draws the two
     * banner views over it, saves the bitmap to the device's image store, and opens a share
     * chooser with the image and optional text. Any exception along the way is only logged under
     * the tag "onBtnSavePng", and no chooser appears.
     */
    public static void takeScreenshotOfView(View parentView, View shareBannerView, View shareBannerView2, String shareText, Activity context) {
        try {
            Date now = new Date();
            DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

            // calculate heights
            int lineNumberHeight = (int) UtilityHelper.convertDpToPixel(50f, context);
            int shareButtonHeight = (int) UtilityHelper.convertDpToPixel(10f, context);
            int backgroundWidth = (int) UtilityHelper.convertDpToPixel(50f, context);

            // get parent size for new image size.
            int width = parentView.getWidth();
            int dataHeight = (int) (parentView.getHeight() * (1.0f));
            // The canvas is 1.2 times the view's width and five 50 dp bands taller than the view.
            // For a 1000 px wide view, leftMargin is (1200 - 1000) / 2 = 100, which centers the
            // view horizontally.
            int totalHeight = dataHeight + (lineNumberHeight*5);
            int totalWidth = (int) (width*1.2f);
            int leftMargin = (int)((totalWidth - width)/2);

            // get new sized bitmap image
            Bitmap bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
            // create a canvas object and assign the new bitmap image
            Canvas c = new Canvas(bitmap);
            int bgColor = UtilityHelper.getPrimaryColorFromTheme(context);
            c.drawColor(bgColor);

            // Re-lays the view at its current bounds before it is drawn into the offscreen canvas.
            parentView.layout(parentView.getLeft(), parentView.getTop(), parentView.getRight(), parentView.getBottom());
            // The view is drawn one 50 dp band below the top. The first banner is drawn with this
            // same offset, so it lands at the view's own top-left corner.
            c.translate(leftMargin, lineNumberHeight*1.0f);
            parentView.draw(c);

            // Lastly lets draw the share banners
            shareBannerView.draw(c);
            // This translate adds to the first one. In the 1000 px example it moves left by 200 *
            // 2 / 3 = 133 px, ending 33 px left of the canvas edge, and down by the view's height
            // plus half a band, so the second banner sits below the view.
            c.translate(-(totalWidth - width) * 2 / 3, parentView.getHeight() + (lineNumberHeight/2));
            shareBannerView2.draw(c);

            Intent share = new Intent(Intent.ACTION_SEND);

            //Sharing as Image
            share.setType("image/jpeg");

            //Compress that maps instance into .jpeg at 100% image quality
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            // insertImage writes the bitmap into MediaStore with a title of "MyPick_" followed by
            // the Date's toString text. The content URI string it returns becomes the stream the
            // receiving app reads.
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "MyPick_" + now, null)));
            if (shareText != null) {
                share.putExtra(Intent.EXTRA_TEXT, shareText);
            }
            context.startActivity(Intent.createChooser(share, "Select"));
        }catch (Exception ex){
            Log.d("onBtnSavePng",ex.toString());
        }
    }

    /**
     * True when at least one enabled accessibility service provides visual feedback; a null or
     * empty list gives false.
     */
    public static boolean isAccessibilitySettingsOn(Context mContext) {
        AccessibilityManager accessibilityManager
                = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> enabledAccessibilityServiceList
                = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_VISUAL);
        if(enabledAccessibilityServiceList != null && !enabledAccessibilityServiceList.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Counts digits after the decimal point by multiplying by 10 until no fraction remains,
     * stopping at maxPlaces, where 0 means 10. For example, 1.25 becomes 12.5 and then 125.0,
     * giving 2. A negative maxPlaces returns 0, and negative numbers work because a nonzero
     * remainder keeps its sign.
     */
    public static int decimalPlaceCount(double num, int maxPlaces) {
        if (maxPlaces == 0)
            maxPlaces = 10;
        int decimalPlaces = 0;
        // Values that are not exact in binary can keep a tiny fraction after each scaling, so the
        // cap also bounds the loop for them.
        while (decimalPlaces < maxPlaces && (num % 1) != 0) {
            num *= 10;
            decimalPlaces++;
        }
        return decimalPlaces;
    }
}
