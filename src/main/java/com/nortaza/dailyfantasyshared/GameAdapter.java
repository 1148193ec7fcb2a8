/*
 * Backs a list of games grouped under divider rows, where a divider is a GameInfo flagged as such
 * that heads the games after it until the next divider. getView inflates one of two row layouts
 * and binds each game's time, status, team circles, over/under and weather alert. It also wires
 * checkbox, row and team taps that change an item's included state. After each tap,
 * toggleGamesWithinDivider keeps the group consistent: a divider's state is pushed to its games,
 * and a game's change recomputes its divider. The registered ItemCheckedChanged callback then
 * hears of the change, and a game's own included-changed event refreshes the whole list.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.adapters.LineupAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.List;

/**
 * Item storage, addCollection, getItemTemplate and mContext come from the base class; list order
 * defines grouping, since each game belongs to the nearest divider above it.
 */
public class GameAdapter extends LineupAdapter<GameInfo> {

	/**
	 * Caches a row's child views and the item currently bound to it, so listeners created once per
	 * inflated row act on whatever item the row shows now; divider rows fill only tvDivider and
	 * cbGameInfo.
	 */
	public class ViewHolder {
		/**
		 * Records which layout the row was inflated from, so getView can refuse to reuse a divider
		 * row for a game or the reverse.
		 */
		boolean mIsDivider = false;
		TextView tvDivider;
		ImageView ivWeather;
		RelativeLayout rlAwayTeam;
		RelativeLayout rlHomeTeam;
		TextView tvOverUnder;
		FrameLayout flAllText;
		TextView tvGameInfo;
		TextView tvWeatherInfo;
		CheckBox cbGameInfo;
		/**
		 * Reassigned on every bind; listeners read it at click time instead of capturing an item.
		 */
		GameInfo gameInfo;
	}

	/**
	 * Fired after a tap changes an item's included state, with the tapped item, which is a divider
	 * when a divider's checkbox was tapped.
	 */
	public interface ItemCheckedChanged { void onCheckChanged(GameInfo game); }
	/**
	 * Stays null until setCallback is called; every use checks for null, so taps still work
	 * without a listener.
	 */
	private ItemCheckedChanged mCallback = null;

	/**
	 * The game id serves as the row id; a missing item yields 0.
	 */
	@Override
	public long getItemId(int pos) {
		GameInfo gameInfoTemplate = getItemTemplate(pos);
		return gameInfoTemplate != null ? gameInfoTemplate.getGameId() : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}	

	/**
	 * Type 1 is a divider row and type 0 a game row, matching the two layouts in getView; a
	 * missing item counts as a game row.
	 */
	@Override
	public int getItemViewType(int position) {
		GameInfo gameInfoTemplate = getItemTemplate(position);
		return gameInfoTemplate != null && gameInfoTemplate.getIsDivider() ? 1 : 0;
	}

	public GameAdapter(Context c,List<GameInfo> items) {
		super(c);
		addCollection(items);
	}

	/**
	 * Counts included games and skips dividers, so a divider with two included games and one
	 * excluded game gives 2. Every position must hold an item, as the loop does not check for
	 * null.
	 */
	public int checkedCount()
	{
		int count = 0;
		for (int i = 0; i < getCount(); i++)	
		{
			GameInfo gameInfo = getItemTemplate(i);
			if (!gameInfo.getIsDivider() && gameInfo.getIncluded(false)) count++;
		}
		return count;
	}

	/**
	 * if a game is set, mark the game's division.
	 * if the division is set, mark all games in the division.
	 */

	private void toggleGamesWithinDivider(GameInfo gameInfo2, boolean included)
	{
		// Any exception, such as a null item, is reported and leaves changes made so far in place.
		try
		{ 
			// lastDivider is the divider heading the current group, dividerChecked whether any
			// game seen in that group is included, and foundGame whether the tapped game lies in
			// it.
			GameInfo lastDivider = null;
			boolean dividerChecked = false;
			boolean foundGame = false;
			if (!gameInfo2.getIsDivider())
			{
				for (int i = 0; i < getCount(); i++)	
				{
					GameInfo gameInfo = getItemTemplate(i);
					if (gameInfo.getIsDivider()) 
					{
						// At a new divider the scan stops if the tapped game's group is complete;
						// otherwise a fresh group starts.
						if (foundGame) break;
						lastDivider = gameInfo;
						dividerChecked = false;
					} else
					{
						// The scan runs on to the next divider after the tapped game, so every
						// game in its group is checked: with divider D then games A (excluded) and
						// B (included), tapping A still leaves D included.
						if (!dividerChecked) if (gameInfo.getIncluded(false)) dividerChecked = true;
						if (gameInfo2.getGameId() == gameInfo.getGameId()) foundGame = true;
					}
				}
				// A game with no divider above it changes nothing.
				if (lastDivider != null && foundGame)
				{
					lastDivider.setIncluded(dividerChecked, false);
				}
			}
			else
			{
				// The divider is found by id, then each following game up to the next divider
				// takes the new state; the divider itself is skipped because the id match is
				// tested after the update step.
				boolean foundDivider = false;
				for (int i = 0; i < getCount(); i++)	
				{
					GameInfo gameInfo = getItemTemplate(i);
					if (foundDivider)
					{
						if (gameInfo.getIsDivider()) break;
						else gameInfo.setIncluded(included, false);
					}
					if (gameInfo.getGameId() == gameInfo2.getGameId())
						foundDivider = true;
				}
			}
		} catch (Exception ex) { UtilityHelper.report(ex); }
	}

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setCallback (ItemCheckedChanged callback) { mCallback = callback;  }

	/**
	 * A recycled view is reused only when its holder's row kind matches the item; otherwise a
	 * fresh row is inflated and gets its listeners once, after which each call only rebinds
	 * content.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View v = convertView;
		GameInfo gameInfo = getItemTemplate(position);

		SportType sportType = gameInfo.getSportPeriod().getSport();
		SportDescriptionJson sportDesc = PlayerDatabase.getInstance().getSportDesc(sportType);
		// A convertView of the other kind would lack the child views this item needs, so it is
		// discarded.
		if (v != null)
		{
			ViewHolder holder = (ViewHolder) v.getTag();
			if (holder.mIsDivider != gameInfo.getIsDivider()) v = null;
		}
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
			if (gameInfo.getIsDivider()) v = vi.inflate(R.layout.row_gamedivider, null, false);	
			else v = vi.inflate(R.layout.row_game, null, false);			

			holder = new ViewHolder();

			if (gameInfo.getIsDivider())
			{
				holder.mIsDivider = true;
				holder.cbGameInfo = (CheckBox) v.findViewById(R.id.cbGameInfo);
				holder.tvDivider = (TextView) v.findViewById(R.id.tvGameDate);
				v.setBackgroundColor(mContext.getResources().getColor(UtilityHelper.getColor1ResourceId(mContext)));
				holder.tvDivider.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_gray10));
			}
			else
			{
				holder.mIsDivider = false;
				holder.cbGameInfo = (CheckBox) v.findViewById(R.id.cbGameInfo);
				holder.rlAwayTeam = (RelativeLayout) v.findViewById(R.id.rlAwayTeam);
				holder.flAllText = (FrameLayout) v.findViewById(R.id.flAllText);
				holder.rlHomeTeam = (RelativeLayout) v.findViewById(R.id.rlHomeTeam);
				holder.tvGameInfo = (TextView) v.findViewById(R.id.tvGameInfo);
				holder.ivWeather = (ImageView) v.findViewById(R.id.ivWeather);
				holder.tvWeatherInfo = (TextView) v.findViewById(R.id.tvWeatherInfo);
				holder.tvOverUnder = (TextView) v.findViewById(R.id.tvOverUnder);

				// Flips only the away side's inclusion, then uses the game's overall included
				// state to resync its divider before the callback runs.
				holder.rlAwayTeam.setOnClickListener(new View.OnClickListener() { 

					@Override
					public void onClick(View view) {
						try {
							GameInfo gameInfo = null;
							// The tag is used when it holds a GameInfo; otherwise the item comes
							// from the ViewHolder on the parent, which must be a LinearLayout or
							// the cast throws and the exception is reported.
							if (view.getTag() != null && (view.getTag() instanceof GameInfo)) {
								gameInfo = (GameInfo)view.getTag();
							} else {
								LinearLayout ll = (LinearLayout) view.getParent();
								ViewHolder vh = (ViewHolder)ll.getTag();
								if (vh != null) {
									gameInfo = vh.gameInfo;
								}
							}

							if (gameInfo != null) {
								gameInfo.setAwayTeamIncluded(!gameInfo.getAwayTeamIncluded(false), false);
								toggleGamesWithinDivider(gameInfo, gameInfo.getIncluded(false));
								if (mCallback != null) { mCallback.onCheckChanged(gameInfo);	}
							}

						} catch (Exception ex) { UtilityHelper.report(ex); }	
					}
				});

				// Same steps as the away handler, for the home side.
				holder.rlHomeTeam.setOnClickListener(new View.OnClickListener() { 

					@Override
					public void onClick(View view) {
						try {
							GameInfo gameInfo = null;
							if (view.getTag() != null && (view.getTag() instanceof GameInfo)) {
								gameInfo = (GameInfo)view.getTag();
							} else {
								LinearLayout ll = (LinearLayout) view.getParent();
								ViewHolder vh = (ViewHolder)ll.getTag();
								if (vh != null) {
									gameInfo = vh.gameInfo;
								}
							}

							if (gameInfo != null) {
								gameInfo.setHomeTeamIncluded(!gameInfo.getHomeTeamIncluded(false), false);
								toggleGamesWithinDivider(gameInfo, gameInfo.getIncluded(false));
								if (mCallback != null) { mCallback.onCheckChanged(gameInfo);	}
							}

						} catch (Exception ex) { UtilityHelper.report(ex); }	
					}
				});
			}

			// The checkbox's new checked state becomes the item's included state; for a divider
			// this cascades to its games, for a game it recomputes the divider.
			holder.cbGameInfo.setOnClickListener(new View.OnClickListener() { 

				@Override
				public void onClick(View view) {
					try {
						LinearLayout ll = (LinearLayout) view.getParent();
						ViewHolder vh = (ViewHolder)ll.getTag();
						boolean tag = ((CheckBox)view).isChecked();
						vh.gameInfo.setIncluded(tag, false);
						toggleGamesWithinDivider(vh.gameInfo, tag);
						if (mCallback != null) { mCallback.onCheckChanged(vh.gameInfo);	}
					} catch (Exception ex) { UtilityHelper.report(ex); }	
				}
			});	

			// A tap anywhere on the row is forwarded to the checkbox, so it toggles and runs the
			// same handler.
			v.setOnClickListener(new View.OnClickListener() { 

				@Override
				public void onClick(View view) {
					try {
						ViewHolder vh = (ViewHolder)view.getTag();
						vh.cbGameInfo.performClick();
					} catch (Exception ex) { UtilityHelper.report(ex); }	

				}
			});

			// The reuse check, the row click and the child listeners all read the holder from this
			// tag.
			v.setTag(holder);
		}

		ViewHolder holder = (ViewHolder)v.getTag();
		// Rebinding here points the row's listeners at the current item.
		holder.gameInfo = gameInfo;
		holder.mIsDivider = gameInfo.getIsDivider();

		if (gameInfo.getIsDivider())
		{
			holder.tvDivider.setText(gameInfo.getGameTime());
			holder .cbGameInfo.setChecked(gameInfo.getIncluded(false));
		} else
		{
			try {

				holder.cbGameInfo.setChecked(gameInfo.getIncluded(false));
				// Sports with teams get the time plus a status suffix, team circles and
				// over/under; others hide those views and show the item's game info text.
				if (sportDesc.getHasTeams())
				{
					String gameTime = gameInfo.getGameTime();
					holder.tvGameInfo.setText(gameTime);
					GameInfoJson gameInfoJson = gameInfo.getGameJson();
					// In any status not listed, a postponement weather alert still shows as
					// Postponed in red; otherwise the text is black.
					switch(gameInfoJson.getScoreStatus())
					{
					case Final:
						holder.tvGameInfo.append(" (Final)");
						holder.tvGameInfo.setTextColor(v.getResources().getColor(R.color.fsc_secondary_orange));
						break;
					case InProgress:
						holder.tvGameInfo.append(" (Live)");
						holder.tvGameInfo.setTextColor(v.getResources().getColor(R.color.fscLineStar_blue));
						break;
					case Delayed: 
						holder.tvGameInfo.append(" (Delay)");
						holder.tvGameInfo.setTextColor(v.getResources().getColor(R.color.fscLineStar_red));
						break;
					case Postponed:
						holder.tvGameInfo.append(" (Postponed)");
						holder.tvGameInfo.setTextColor(v.getResources().getColor(R.color.fscLineStar_red));
						break;
					default:
						if (gameInfo.getGameJson().getWeatherAlert() == PlayerAlerts.GamePostponed)
						{
							holder.tvGameInfo.append(" (Postponed)");
							holder.tvGameInfo.setTextColor(v.getResources().getColor(R.color.fscLineStar_red));	
						}
						else holder.tvGameInfo.setTextColor(v.getResources().getColor(R.color.fscLineStar_black));
						break;
					}

					// Set on each bind so a later change to this item's included state redraws the
					// whole list, including checkboxes and dividers.
					gameInfo.setOnIncludedChangedListener(new GameInfo.GameInfoIncludedChangedCallback() { 
						@Override
						public void onIncludedChanged() {
							try {
								notifyDataSetChanged();
							} catch (Exception ex) { UtilityHelper.report(ex); }
						}
					});

					// The two calls differ only in the flag that is true for the home side.
					ViewHelper.createTeamCircle(holder.rlAwayTeam, sportType, mContext, gameInfo, gameInfoJson, false, false, false);
					ViewHelper.createTeamCircle(holder.rlHomeTeam, sportType, mContext, gameInfo, gameInfoJson, true, false, false);

					// Two decimals, so an over/under of 47.5 shows as "47.50 OU".
					holder.tvOverUnder.setText(String.format("%.2f OU", gameInfoJson.getVegasOverUnder()));
					holder.tvOverUnder.setVisibility(View.VISIBLE);
					holder.rlAwayTeam.setVisibility(View.VISIBLE);
					holder.rlHomeTeam.setVisibility(View.VISIBLE);
				} else
				{
					// Hidden explicitly because a recycled row may have shown them for a team
					// sport.
					holder.tvOverUnder.setVisibility(View.GONE);
					holder.rlAwayTeam.setVisibility(View.GONE);
					holder.rlHomeTeam.setVisibility(View.GONE);
					holder.tvGameInfo.setText(gameInfo.getGameInfo());
				}


				// Severe alerts win over normal ones; weather keeps the text of the alert found,
				// so it stays null for postponed or alert-free games, which hide the text and show
				// a clock icon or none.
				String weather = gameInfo.hasSevereWeatherAlert();
				if (weather != null) holder.ivWeather.setBackgroundResource(R.drawable.weathersevere);
				else if ((weather = gameInfo.hasWeatherAlert()) != null) holder.ivWeather.setBackgroundResource(R.drawable.weather);
				else if (gameInfo.isPostponed())
				{
					holder.ivWeather.setBackgroundResource(R.drawable.v95_icon_alert_clock);
					holder.tvWeatherInfo.setVisibility(View.GONE);
				}
				else
				{
					holder.ivWeather.setBackgroundResource(0);
					holder.tvWeatherInfo.setVisibility(View.GONE);
				}

				if (weather != null)
				{
					holder.tvWeatherInfo.setText(weather);
					holder.tvWeatherInfo.setVisibility(View.VISIBLE);
					// The text is capped at the display width less 225 dp; on a 1080-pixel display
					// where 225 dp converts to 675 pixels, that is 405 pixels.
					Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
					int width =  display.getWidth() - AppHelper.convertDpToPixel(225, mContext);
					holder.tvWeatherInfo.setMaxWidth(width);
				}

			} catch (Exception ex) {
				// Game-row binding errors are printed rather than reported, and the row is
				// returned as far as it was bound.
				ex.printStackTrace();
			}
		}
		return v;
	}

}
