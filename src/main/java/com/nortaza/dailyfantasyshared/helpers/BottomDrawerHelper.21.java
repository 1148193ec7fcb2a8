package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import java.util.Calendar;

/**
 * Helpers that style the top control outlines of the bottom drawer and
 * refresh the best ball header text, logos and sizing from the selected period,
 * sport and contest.
 */
public class BottomDrawerHelper
{

	/**
	 * Styles a top control outline as an icon-only button: the name and right icon are hidden, and
	 * only the left icon is shown inside the gray rounded outline.
	 */
	public static void populateSharedTopcontrolOutlineIconOnly(Activity activity, LinearLayout baseView, int imgLeft, int color, float width)
	{

		TextView tvName = baseView.findViewById(R.id.tvName);
		ImageView ivLeft = baseView.findViewById(R.id.ivLeft);
		ImageView ivRight = baseView.findViewById(R.id.ivRight);

		tvName.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);

		LinearLayout llInnerBackground = baseView.findViewById(R.id.llInnerBackground);
		llInnerBackground.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);

		// The visible display frame is read into rect, but nothing below uses it.
		Rect rect = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);

		// A negative width falls back to one pixel; zero means wrap content.
		int widthInt = width > 0 ? (int) UtilityHelper.convertDpToPixel(width, activity) : 1;
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(width == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : widthInt, ViewGroup.LayoutParams.MATCH_PARENT);
		llParams.gravity = Gravity.CENTER;
		ivLeft.setLayoutParams(llParams);

		final int MARGIN_SIZE = 5;
		final int PADDING_SIZE = 7;
		final int marginValue = (int) UtilityHelper.convertDpToPixel(MARGIN_SIZE, activity);
		final int paddingValue = (int) UtilityHelper.convertDpToPixel(PADDING_SIZE, activity);

		// A resource id of 0 or less hides the left icon. Passing 0 to setImageResource clears any
		// icon left from an earlier call on the same view.
		if(imgLeft>0)
		{
			ivLeft.setImageResource(imgLeft);
			ivLeft.setVisibility(View.VISIBLE);
		}
		else
		{
			ivLeft.setImageResource(0);
			ivLeft.setVisibility(View.GONE);
		}

		// Any nonzero color is taken as an already resolved color value and tints the outline,
		// with the icon turned white. Zero removes the tint and draws the icon in gray.
		if (color != 0) {
			UtilityHelper.ApplyBackgroundColorFilterLoadedColor(activity, color, llInnerBackground);
			UtilityHelper.ApplyColorFilter(activity, R.color.fscLineStar_white, ivLeft);

		}
		else
		{
			llInnerBackground.getBackground().clearColorFilter();
			UtilityHelper.ApplyColorFilter(activity, R.color.v95_gray5, ivLeft);
		}

		ivLeft.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);
		ivRight.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);

		// The cast requires llInnerBackground to sit inside a LinearLayout. The margins are
		// changed on the existing params object rather than on a new one.
		LinearLayout.LayoutParams marginLayoutParamsDropdown = (LinearLayout.LayoutParams)llInnerBackground.getLayoutParams();
		marginLayoutParamsDropdown.topMargin = marginValue ;
		marginLayoutParamsDropdown.bottomMargin = marginValue;
		marginLayoutParamsDropdown.rightMargin = marginValue;
		llInnerBackground.setPadding(0, 0, 0, 0);

		tvName.setGravity(Gravity.CENTER);
	}

	/**
	 * Styles a top control outline that shows a name, a subname and optional icons on both sides.
	 * width is used as a pixel value and is not converted from dp.
	 */
	public static void populateSharedTopcontrolIncrementOutline(Activity activity, LinearLayout baseView, String filterName, String subName, int imgLeft, int imgRight, int color,float percentOfScreenWidth, float width)
	{

		TextView tvName = baseView.findViewById(R.id.tvName);
		TextView tvName2 = baseView.findViewById(R.id.tvName2);
		ImageView ivLeft = baseView.findViewById(R.id.ivLeft);
		ImageView ivRight = baseView.findViewById(R.id.ivRight);
		LinearLayout llCenter = baseView.findViewById(R.id.llCenter);
		LinearLayout llInnerBackground = baseView.findViewById(R.id.llInnerBackground);
		llInnerBackground.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);

        int commonSideSize = (int) UtilityHelper.convertDpToPixel(30, activity);
		final int MARGIN_SIZE = 5;
		final int marginValue = (int) UtilityHelper.convertDpToPixel(MARGIN_SIZE, activity);
		// The center gets whatever width is left after two 30dp side slots and two 5dp margins.
		// For example, at density 2 a width of 400 gives 400 - 120 - 20 = 260 px.
		int centerWidth = (int)(width - (commonSideSize * 2) - (marginValue * 2));
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(centerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		llParams.gravity = Gravity.CENTER;
		llCenter.setLayoutParams(llParams);

		// As in the icon-only variant, an id of 0 or less clears the icon and hides it. Otherwise
		// the icon is tinted with the color 2 resource.
		if(imgLeft>0)
		{
			ivLeft.setImageResource(imgLeft);
			ivLeft.setVisibility(View.VISIBLE);
			UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity),ivLeft);
		}
		else
		{
			ivLeft.setImageResource(0);
			ivLeft.setVisibility(View.GONE);
		}

		if(imgRight>0) {
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageResource(imgRight);
			UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity),ivRight);
		}
		else {
			ivRight.setImageResource(0);
			ivRight.setVisibility(View.GONE);
		}
		ivLeft.setPadding(0,0,0,0);
		ivRight.setPadding(0,0,0,0);

		LinearLayout.LayoutParams marginLayoutParamsDropdown = (LinearLayout.LayoutParams)llInnerBackground.getLayoutParams();
		marginLayoutParamsDropdown.topMargin = marginValue ;
		marginLayoutParamsDropdown.bottomMargin = marginValue;
		marginLayoutParamsDropdown.rightMargin = marginValue;
		llInnerBackground.setPadding(0, 0, 0, 0);

		tvName.setVisibility(View.VISIBLE);
		tvName2.setVisibility(View.VISIBLE);
		tvName.setText(filterName);
		tvName2.setText(subName);
		tvName2.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

		// Here color is a color resource id, not a resolved color. A value of 0 or less leaves
		// tvName's current text color unchanged.
		if (color > 0) {
			tvName.setTextColor(activity.getResources().getColor(color));
		}

		tvName.setGravity(Gravity.CENTER);
	}

	/**
	 * Switches the action bar to the best ball layout. The period outline and the second button
	 * row are hidden, and the sport and selection buttons are sized and filled from the selected
	 * sport, site and contest.
	 */
	private static void updateBestBallTopUI(Activity activity){

		try {
			// This stays None when no period is selected.
			SportType periodSport = SportType.None;

			SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

			if (sportPeriod != null) {
				periodSport = sportPeriod.getSport();
			}

			SportType sportType = PlayerDatabase.getInstance().getSelectedSport();
			String buttonText = "";

			if (sportType != null) {
				buttonText = sportType.getAbbreviation() + " ";
			}

			LinearLayout llCustomActionBarBaseView = activity.findViewById(R.id.llCustomActionBarBaseView);
			// The bar's width is only known after layout. Before then getWidth returns 0, so the
			// widths below depend on this running after the bar has been measured.
			int totalWidth = llCustomActionBarBaseView.getWidth();
			LinearLayout llPeriodOutline = activity.findViewById(R.id.llPeriodOutline);
			LinearLayout llOutline = activity.findViewById(R.id.llOutline);
			LinearLayout llSportOutline = activity.findViewById(R.id.llSportOutline);
			llPeriodOutline.setVisibility(View.GONE);
			llOutline.setVisibility(View.VISIBLE);
			llSportOutline.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams llOutlineLayoutParams = (LinearLayout.LayoutParams) llOutline.getLayoutParams();
			LinearLayout.LayoutParams llSportOutlineLayoutParams = (LinearLayout.LayoutParams) llSportOutline.getLayoutParams();
			TextView tvSportSelection = activity.findViewById(R.id.tvSportSelection);
			TextView tvSelection = activity.findViewById(R.id.tvSelection);
			LinearLayout.LayoutParams linearParamSport = (LinearLayout.LayoutParams) tvSportSelection.getLayoutParams();

			LinearLayout.LayoutParams linearParam2 = (LinearLayout.LayoutParams) tvSelection.getLayoutParams();

			int threeDpToPixels = (int) UtilityHelper.convertDpToPixel(3, activity);
			int spaceMiddle = (int) UtilityHelper.convertDpToPixel(14, activity);
			int spaceLeft = (int) UtilityHelper.convertDpToPixel(20, activity);

			// The sport button takes a quarter of the bar, the selection button the rest.
			llSportOutlineLayoutParams.width = (int) (totalWidth * 0.25f) - threeDpToPixels;
			// Each side of the selection button gives up 3dp. For example, with totalWidth 1000
			// and 3dp = 9 px, the sport button gets 250 - 9 = 241 px and the selection button gets
			// 750 - 18 = 732 px.
			llOutlineLayoutParams.width = (int) (totalWidth * 0.75f) - threeDpToPixels - threeDpToPixels;

			linearParam2.setMargins(0, 0, spaceMiddle, 0);
			linearParamSport.setMargins(spaceLeft, 0, spaceMiddle, 0);

			llSportOutline.setLayoutParams(llSportOutlineLayoutParams);
			llOutline.setLayoutParams(llOutlineLayoutParams);

			LinearLayout llSecondRowTopButtons = activity.findViewById(R.id.llSecondRowTopButtons);
			llSecondRowTopButtons.setVisibility(View.GONE);

			FrameLayout flSportChevron = llSportOutline.findViewById(R.id.flSportChevron);
			FrameLayout flChevron = llOutline.findViewById(R.id.flChevron);
			FrameLayout flOutlineImage = llOutline.findViewById(R.id.flOutlineImage);

			flOutlineImage.setVisibility(View.GONE);
			flSportChevron.setVisibility(View.VISIBLE);
			flChevron.setVisibility(View.VISIBLE);
			ImageView ivSiteTopButton = activity.findViewById(R.id.ivSiteTopButton);
			ImageView ivSite2 = activity.findViewById(R.id.ivSite2);
			LinearLayout llSportSelection = activity.findViewById(R.id.llSportSelection);
			ImageView ivSport = llSportSelection.findViewById(R.id.ivSport);

			// Only these three views are checked for null. A missing view looked up earlier
			// throws, and the exception is reported by the catch below.
			if (tvSelection != null && ivSiteTopButton != null && ivSite2 != null) {

				BestBallContest bc = PlayerDatabase.getInstance().getSelectedBestBallContest();
				DailySiteEnum site = PlayerDatabase.getInstance().getBestBallSite();

				SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
				ivSiteTopButton.setImageResource(site.getSiteLogo());
				ivSiteTopButton.setVisibility(View.GONE);

				ivSite2.setVisibility(View.GONE);

				// When no period is selected, the calendar keeps the current time.
				Calendar selectedPeriodStartCalendar = Calendar.getInstance();

				int selectedPeriodStartDayYearInt = selectedPeriodStartCalendar.get(Calendar.YEAR);

				if (sportPeriod != null)
				selectedPeriodStartCalendar.setTime(sportPeriod.getStartDate());

				int dateStartDayYearInt = selectedPeriodStartCalendar.get(Calendar.YEAR);

				// Without a selected contest, the selection text ends up empty.
				if (bc != null) {
					ViewHelper.appendSpannable(activity.getResources(), stringBuilder, bc.Name, UtilityHelper.getColor2ResourceId(activity));
				}

				ivSport.clearColorFilter();
				// The sport icon shows the site logo. Its color filter is cleared first so a tint
				// from an earlier sport does not carry over.
				ivSport.setImageResource(site.getSiteLogo());
				tvSportSelection.setText(buttonText);
				tvSelection.setText("");
				tvSelection.setText(stringBuilder);
			}

		}
		catch (Exception ex) {
			UtilityHelper.report(ex);
		}
	}


}
