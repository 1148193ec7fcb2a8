/*
 * Builds a list with two rows per game, one for each team, ordered by implied score with the
 * highest first. Each row shows the matchup, the implied score colored against the best implied
 * score in the slate, a top-stack mark, the game status, the over/under and any weather alert. The
 * constructor computes the best score and the recommended stacks once, and getView reads them on
 * every bind. Tapping the row, the team circle or the checkbox toggles that team's stack in the
 * slate's lineup options.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.adapters.LineupAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TeamAdapter extends LineupAdapter<TeamAdapter.TeamWrapper>
{
	/**
	 * Team ids from the sport period's recommended stacks; rows whose team id is in this list get
	 * the top-stack mark.
	 */
	private List<Integer> mRecommendTeams = null;
	private SlateJson mSlate;
	private SportPeriod mSportPeriod = null;
	private SportType mSport = SportType.None;
	
	/**
	 * Cached in the tag of each recycled row view; teamWrapper is replaced on every bind, so the
	 * click listeners act on whichever team the row shows now.
	 */
	public class ViewHolder{
		CheckBox cbGameInfo;
		RelativeLayout rlTeam;
		TextView tvGameInfo;
		boolean mIsDivider = false;
		TextView tvDivider;
		ImageView ivWeather;
		TextView tvWeatherInfo;
		TextView tvOverUnder;
		TeamWrapper teamWrapper;
	}
	
	/**
	 * Highest implied score of any team in any game, starting from 0; it is the denominator for
	 * each row's color scale.
	 */
	private double mMaxImpliedPoints = 0;
	
	public TeamAdapter(Context context, List<GameInfo> data, SlateJson slate) {
		super(context);
		mSlate = slate;
		mSportPeriod = slate.getSportPeriod();
		mSport = mSportPeriod.getSport();
		// Each game yields a home wrapper (false) and an away wrapper (true), and both sides feed
		// the maximum.
		List<TeamWrapper> teamWrappers = new ArrayList<TeamWrapper>();
		for(GameInfo gi : data){
			teamWrappers.add(new TeamWrapper(gi, false));
			teamWrappers.add(new TeamWrapper(gi, true));
			mMaxImpliedPoints = Math.max(gi.getImpliedScore(mSport, true), mMaxImpliedPoints);
			mMaxImpliedPoints = Math.max(gi.getImpliedScore(mSport, false), mMaxImpliedPoints);
		}
		
		// d2 is compared with d1, so the order is descending: a team implied at 5.2 comes before
		// one at 4.1.
		Collections.sort(teamWrappers, new Comparator<TeamWrapper>() {

			@Override
			public int compare(TeamWrapper tw1, TeamWrapper tw2) {
				Double d1 = tw1.mGameInfo.getImpliedScore(mSport, tw1.mAwayTeam);
				Double d2 = tw2.mGameInfo.getImpliedScore(mSport, tw2.mAwayTeam);
				return d2.compareTo(d1);
			}
			
		});
		// Sorting happens before the items are added, so adapter positions follow the descending
		// order.
		addCollection(teamWrappers);
		if (mSportPeriod != null)
			mRecommendTeams = mSportPeriod.getRecomendedTeamStacks(mSlate);
	}

	/**
	 * A row view is inflated and its listeners wired only when no recycled view is given. Every
	 * call then rebinds the holder and refills all fields from the wrapper. Exceptions are
	 * reported and the view is returned anyway.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			final TeamWrapper wrapper = getItemTemplate(position);
			
			LineupGenerateOptions lineupOptions = mSlate.getLineupOptions();
			final GameInfo gi = wrapper.mGameInfo;
			final GameInfoJson gji = gi.getGameJson();
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_team, null, false);
				ViewHolder vh = new ViewHolder();
				vh.mIsDivider = false;
				vh.cbGameInfo = (CheckBox)convertView.findViewById(R.id.cbGameInfo);
				vh.rlTeam = (RelativeLayout)convertView.findViewById(R.id.rlTeam);
				vh.tvGameInfo = (TextView)convertView.findViewById(R.id.tvGameInfo);
				vh.ivWeather = (ImageView)convertView.findViewById(R.id.ivWeather);
				vh.tvWeatherInfo = (TextView)convertView.findViewById(R.id.tvWeatherInfo);
				vh.tvOverUnder = (TextView)convertView.findViewById(R.id.tvOverUnder);
				// Registered only when a new row view is inflated, for that row's game; an
				// inclusion change redraws every row.
				gi.setOnIncludedChangedListener(new GameInfo.GameInfoIncludedChangedCallback(){
					public void onIncludedChanged(){
						try{
							notifyDataSetChanged();
						}catch (Exception ex){
							UtilityHelper.report(ex);
						}
					}
				});
				vh.cbGameInfo.setOnClickListener(new View.OnClickListener(){
					 public void onClick(View v) {
						 try{
							 // This expects the checkbox's parent to be a LinearLayout whose tag
							 // is the row's ViewHolder. The stack is toggled for the away or home
							 // team id of the currently bound wrapper, using the checked state
							 // after the click.
							 ViewGroup rl = (LinearLayout)v.getParent();
							 ViewHolder holder = (ViewHolder)rl.getTag();
							 CheckBox cb = (CheckBox)v;
							 holder.teamWrapper.mGameInfo.getSportPeriod().getSelectedSlate().getLineupOptions().toggleTeamStack(holder.teamWrapper.mAwayTeam ? holder.teamWrapper.mGameInfo.getAwayTeamId() : holder.teamWrapper.mGameInfo.getHomeTeamId(), cb.isChecked());
						 }catch (Exception ex){
							 UtilityHelper.report(ex);
						 }
					}
				});
				convertView.setTag(vh);
			}
			ViewHolder iHolder = (ViewHolder)convertView.getTag();
			
			iHolder.teamWrapper = wrapper;

			// performClick flips the checkbox and then runs its click listener, so tapping the
			// whole row behaves like tapping the box.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewHolder holder = (ViewHolder) view.getTag();
					holder.cbGameInfo.performClick();
				}
			});
			
			
			// A failure while filling the fields is reported here, and the row is still returned
			// with its holder already rebound.
			try{
			Resources r = getContext().getResources();
			SpannableStringBuilder sb = new SpannableStringBuilder();
			int teamId = wrapper.mAwayTeam ? gi.getAwayTeamId() : gi.getHomeTeamId();

			// The checked state is read from the lineup options on every bind, so a recycled row
			// never keeps another team's check.
			iHolder.cbGameInfo.setChecked(lineupOptions.isTeamStacked(teamId));
			// An away row reads "@Home" and a home row reads "vs Away".
			String teamMatchup = wrapper.mAwayTeam ? String.format("@%s", gi.getHomeTeam()) : String.format("vs %s", gi.getAwayTeam());
			ViewHelper.appendSpannable(r, sb, teamMatchup, 1, R.color.fscLineStar_gray8);
		
			double points = wrapper.mAwayTeam ? gji.getImpliedScoreAwayTeam(mSport) : gji.getImpliedScoreHomeTeam(mSport);
			String pointName = "points";
			if (mSport == SportType.Baseball){
				// For baseball, the pitcher shown is the opposing team's starter: an away row
				// looks up the home team id. The label also changes from points to runs.
				SalaryInfo si = mSportPeriod.findStartingPitcher(wrapper.mAwayTeam ? gi.getHomeTeamId() : gi.getAwayTeamId(), gi.getGameId());
				if (si != null)
					ViewHelper.appendSpannable(r, sb, String.format(" (%s)", si.getName()), 1, R.color.fscLineStar_gray8);
				pointName = "runs";
			}
			// Only a positive implied score is shown, and only then can the top-stack mark appear.
			// With a best score of 5.0, a score of 4.6 scales to 0.92 and shows green, 4.0 scales
			// to 0.8 and shows yellow, and 3.5 scales to 0.7 and shows red.
			if (points > 0){
				double pointScale = mMaxImpliedPoints > 0 ? points / mMaxImpliedPoints : 0;
				int color = R.color.fscLineStar_red;
				if (pointScale >= 0.9)
					color = R.color.fscLineStar_green;
				else if (pointScale >= 0.75)
					color = R.color.fscLineStar_yellowText;
				ViewHelper.appendSpannable(r, sb, String.format("\n%.1f implied %s", points, pointName), 1, color);
				if (mRecommendTeams != null && mRecommendTeams.contains(teamId))
					ViewHelper.appendSpannable(r, sb, " *Top Stack*", 1, R.color.fscLineStar_green);
			}
			
			String status = null;
			int color = R.color.fscLineStar_gray8;
			// Delayed, final, postponed and live games show a colored label; any other status
			// shows the game time in gray.
			switch(gi.getGameJson().getScoreStatus()){
			case Delayed:
				status = " (Delayed)";
				color = R.color.fscLineStar_red;
				break;
			case Final:
				status = " (Final)";
				color = R.color.fsc_secondary_orange;
				break;
			case Postponed:
				status = " (Postponed)";
				color = R.color.fscLineStar_red;
				break;
			case InProgress:
				status = " (Live)";
				color = R.color.fscLineStar_blue;
				break;
			default:
				status = gi.getGameTime();
				break;
			}
			
			ViewHelper.appendSpannable(r, sb, String.format("\n%s", status), 1, color);
			
			iHolder.tvGameInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			iHolder.tvGameInfo.setText(sb);
			ViewHelper.createTeamCircle(iHolder.rlTeam, mSport, mContext, gi, gji, !wrapper.mAwayTeam, false, false);
			// The team circle's click listener gets the holder from this tag.
			iHolder.rlTeam.setTag(iHolder);
			iHolder.rlTeam.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View view) {
                	ViewHolder holder = (ViewHolder) view.getTag();
                	holder.cbGameInfo.performClick();
                }
            });
			iHolder.tvOverUnder.setText(String.format("%.2f OU", gji.getVegasOverUnder()));
			iHolder.tvOverUnder.setVisibility(View.VISIBLE);
			iHolder.rlTeam.setVisibility(View.VISIBLE);
			// A severe alert takes precedence; the ordinary alert is checked only when there is no
			// severe one, so weatherInfo stays null if neither exists.
			String weatherInfo = gi.hasSevereWeatherAlert();
			int weatherResource = 0;
			if (weatherInfo != null)
				weatherResource = R.drawable.weathersevere;
			else{
				weatherInfo = gi.hasWeatherAlert();
				if (weatherInfo != null)
					weatherResource = R.drawable.weather;
			}
			
			if (weatherResource != 0)
				iHolder.ivWeather.setBackgroundResource(weatherResource);
			else{
				// The icon is cleared and the text hidden so a recycled row does not show an
				// earlier game's alert.
				iHolder.ivWeather.setBackgroundResource(0);
				iHolder.tvWeatherInfo.setVisibility(View.GONE);
			}
			
			if (weatherInfo != null){
				iHolder.tvWeatherInfo.setText(weatherInfo);
				iHolder.tvWeatherInfo.setVisibility(View.VISIBLE);
			
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int screenWidth = display.getWidth();
			
			// leave 225 dp of the row for the rest of the layout
			int dpWeatherWidth = AppHelper.convertDpToPixel(225, mContext);
			int weatherMaxWidth = screenWidth - dpWeatherWidth;
		
			// The alert text is capped at the screen width minus the space kept for the rest of
			// the row.
			iHolder.tvWeatherInfo.setMaxWidth(weatherMaxWidth);
			}
			}catch(Exception ex){
				UtilityHelper.report(ex);
			}
		
		} catch (Exception e) {
			UtilityHelper.report(e);
		}
		return convertView;
	}
	
	/**
	 * One side of a game: mAwayTeam is true for the away team and false for the home team.
	 */
	public class TeamWrapper
	{
		public GameInfo mGameInfo;
		public boolean mAwayTeam;
		public TeamWrapper(GameInfo gi, boolean awayTeam)
		{
			mGameInfo = gi;
			mAwayTeam = awayTeam;
		}
	}
	
	public interface ItemCheckedChanged
	{
		public void onCheckChanged(GameInfo gi);
	}
}
