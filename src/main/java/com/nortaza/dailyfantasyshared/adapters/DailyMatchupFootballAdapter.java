/*
 * Fills a RecyclerView with football daily-matchup rows built from the FootballWeeklyMatchupJson
 * that the base adapter holds as mDailyMatchup. getItemCount and getItemViewType decide how many
 * rows there are and which kind each is, and onCreateViewHolder inflates a row for that kind.
 * onBindViewHolder finds the starter through getObj and the player through dm.getPlayer, then
 * populateCommonElements fills the names, team images, rank shading and up to five past-opponent
 * slots. A player row's click listener reads its holder back from the view tag that the bind step
 * sets, so a row must be bound before a tap can open the popup. createView builds and binds one
 * such row outside the list for a given salary entry.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupPastOpponentJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupPeriodJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupStarterJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupTeamJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

import java.util.List;

public class DailyMatchupFootballAdapter extends DailyMatchupBaseAdaper {
	private static Integer DynamicRowTag = 10012;
	
	
	/**
	 * The other methods cast mDailyMatchup to FootballWeeklyMatchupJson, so the matchup passed
	 * here must be a football matchup.
	 */
	public DailyMatchupFootballAdapter(Context context, FootballWeeklyMatchupJson dailyMatchup)
	{
		super(context, dailyMatchup);				
	}
		
	@Override
	public int getItemCount() {
		// The count is the size of the starting list, or 0 when there is no matchup or no list;
		// for example, 12 starters shown to a non-premium user give 3 rows.
		int size = 0;
		if (mDailyMatchup != null && ((FootballWeeklyMatchupJson)mDailyMatchup).mStartingList != null)
			size = ((FootballWeeklyMatchupJson)mDailyMatchup).mStartingList.size();
		// Non-premium users only see the first three players
		if (mIsPremiumUser == false && size > 3)
			return 3;
		return size;
	}
	
	/**
	 * Returns the starter at the given index of mStartingList, or null when the matchup or list is
	 * missing; an index past the end throws from List.get.
	 */
	public FootballOpponentMatchupStarterJson getObj(int position) {
		if (mDailyMatchup == null)
			return null;
		FootballWeeklyMatchupJson dm = (FootballWeeklyMatchupJson)mDailyMatchup;
		if (dm != null && dm.mStartingList != null)
			return dm.mStartingList.get(position);
		return null;
	}

	/**
	 * Any active filter is cleared and filtersUpdated is called first; then the starting list is
	 * searched for the salary entry's player id. The first match is built through the normal
	 * create and bind path as a type 2 row, and null is returned when nothing matches or there is
	 * no matchup.
	 */
	@Override
	public View createView(SalaryInfo salaryInfo, ViewGroup parent) {
		FootballWeeklyMatchupJson dm = (FootballWeeklyMatchupJson)mDailyMatchup;
		if (dm != null && dm.isFilterActive()) {
			dm.clearFilters();
			dm.filtersUpdated();
		}
		int playerId = salaryInfo.getPlayerId();
		if (dm != null && dm.mStartingList != null) {
			for (int i=0; i<dm.mStartingList.size(); i++) {
				if (dm.mStartingList.get(i).PlayerId == playerId) {
					DailyMatchupBaseViewHolder vh = onCreateViewHolder(parent, 2);
					onBindViewHolder(vh, i);
					return vh.itemView;
				}
			}
		}
		return null;		
	}
	
	/**
	 * Only 0 or 2 comes back from here; type 0 (the empty message) is chosen just for position 0
	 * when there is no matchup, so the header type 1 that onCreateViewHolder can build is never
	 * produced by this method.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0 && mDailyMatchup == null)
			return 0;
		return 2;
	}
	
	@Override
	public DailyMatchupBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false);
			ViewHolderEmpty vh = new ViewHolderEmpty(itemView);
			vh.tvEmptyText.setText("There is no Daily Matchup information available for this period yet, please try again shortly.");
			return vh;
		}
		else if (viewType == 1) {
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_dailyfootballheader, parent,false);
			ViewHolderEmpty vh = new ViewHolderEmpty(itemView);
			
			// For non-premium users a purchase banner is put at index 0 of the header, which must
			// be a LinearLayout for this cast, and tapping the banner goes to the purchase screen.
			if (mIsPremiumUser == false) {
				View page = LayoutInflater.from(mContext).inflate(R.layout.row_footernonpremium, parent, false);
				((LinearLayout)itemView).addView(page, 0);
				
				page.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						NavigationHelper.gotoPurchaseActivity(mContext);					
					}
				});			
			}
			
			return vh;			
		}
		else if (viewType == 2) {		
			// Player rows reuse the basketball row layout. On a tap the holder is read from the
			// tag set in onBindViewHolder, and the salary entry is looked up by player id in the
			// period currently selected in PlayerDatabase. Any exception, such as a missing tag or
			// a context that is not an Activity, is only printed.
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_dailymatchupbasketball, parent, false);
			DailyMatchupBaseViewHolder vh = new ViewHolderPlayer(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						ViewHolderPlayer vhP = (ViewHolderPlayer)v.getTag();
						SalaryInfo salaryInfo = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(vhP.mPlayer.PlayerId);				
						LineStarDialogHelper.showPlayerPopupDialog((Activity)mContext, salaryInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}				
				}
			});		

			return vh;
		}
		else 
			return null;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only player holders are filled; empty and header holders keep what onCreateViewHolder
		// gave them. The tag is set before the fields are filled, so a tap works even if a later
		// step fails, and any exception is passed to UtilityHelper.report with the row left partly
		// filled.
		try {
			if (holder instanceof ViewHolderPlayer) {
				FootballWeeklyMatchupJson dm = (FootballWeeklyMatchupJson)mDailyMatchup;
				ViewHolderPlayer vhC = (ViewHolderPlayer)holder;
				vhC.mStarter = getObj(position);
			    vhC.mPlayer = dm.getPlayer(vhC.mStarter.PlayerId);
				vhC.itemView.setTag(vhC);
				
				populateCommonElements(vhC, dm);
			}
		} catch (Exception e) {
			UtilityHelper.report(e);
		}
	}
	
	/**
	 * Both teams are looked up in dm.Teams by the player's team ids. The opposing team's getRank
	 * gives the rank that drives the text and shading, and 0 is treated as no rank.
	 */
	private void populateCommonElements(ViewHolderPlayer vh, FootballWeeklyMatchupJson dm) {
		try {
			FootballOpponentMatchupTeamJson opposingTeam;
			FootballOpponentMatchupTeamJson team = dm.Teams.get(vh.mPlayer.TeamId);
			opposingTeam = dm.Teams.get(vh.mPlayer.OpposingTeamId);
			int rank = opposingTeam.getRank(vh.mPlayer);
			Resources res = mContext.getResources();
			SalaryInfo salaryInfo = null;
			
			// salaryInfo stays null when there is no period or no salary entry; the salary text is
			// then empty, the team images get id 0 and gameInfo stays null.
			if (mSportPeriod != null)
				salaryInfo = mSportPeriod.findSalaryInfoFromPlayerId(vh.mPlayer.PlayerId);
			
			vh.tvPlayerName.setText(vh.mPlayer.Name);
			// "@ " is the default and becomes "vs " when the sport has teams and either there is
			// no salary entry or its home team id differs from the opposing team id.
			String versus = "@ ";
			if (mSportPeriod.getSportDescription().getHasTeams())
			{
				if (salaryInfo == null || salaryInfo.getHomeTeamId() != salaryInfo.getOpposingTeamId())
					versus = "vs ";
			}
			vh.tvOpponentName.setText(versus + opposingTeam.Abbreviation);
			
			String leftName = opposingTeam.Abbreviation;
			
			String oppRank = "-";
			if (rank != 0) 
				oppRank = AppHelper.numberToReadableNumberString2(rank);
			vh.tvOpponentRank.setText(oppRank);
			// QB and K positions are shown without a depth number
			boolean isQB = vh.mPlayer.StartingPosition.equalsIgnoreCase("QB") || vh.mPlayer.StartingPosition.equalsIgnoreCase("K");  
			// Quarterbacks and kickers show the bare position ("vs QB"), while others add the
			// depth; a WR at depth 2 against "NE" shows "vs WR2" and the left label "NE\nvs WR2".
			if (isQB) {
				vh.tvOpponentPos.setText(String.format("vs %s", vh.mPlayer.StartingPosition));
				leftName += String.format("\nvs %s", vh.mPlayer.StartingPosition);
				vh.tvPlayerPosition.setText(vh.mPlayer.StartingPosition);
			}
			else {
				vh.tvOpponentPos.setText(String.format("vs %s%d", vh.mPlayer.StartingPosition, vh.mPlayer.Depth));
				leftName += String.format("\nvs %s%d", vh.mPlayer.StartingPosition, vh.mPlayer.Depth);
				vh.tvPlayerPosition.setText(String.format("%s%d", vh.mPlayer.StartingPosition, vh.mPlayer.Depth));
			}
			
			vh.tvOpponentNameLeft.setText(leftName);

			// With a salary of 7500 and a projection of 18.0 this reads "$7500 •  18.0 Proj";
			// without a salary entry the text starts with the bullet.
			String amountstring = "";
			if (salaryInfo != null)
				amountstring = String.format("$%d", salaryInfo.getSalary());			
			
			vh.tvAvgFP.setText(amountstring + " \u2022  " + String.format("%.1f Proj", vh.mPlayer.Projection));
			
			//**** DAILY MATCHUP:  Add Color Rank Shading   *******
			
			int rankColor = UtilityHelper.getColor8ResourceId(mContext);
			int rankColorText = UtilityHelper.getZeroColorResourceId(mContext);
			
			SportType sport = SportType.Football;
			if (mSportPeriod != null)
				sport = mSportPeriod.getSport();
									
			ViewHelper.populatePlayerImage(salaryInfo, vh.imgViewPlayer, vh.imgViewPlayerBackground);
						
			GameInfo gameInfo = null;
			if (salaryInfo != null)
				gameInfo = salaryInfo.getGameInfo();		
			ViewHelper.populateTeamImage(mSportPeriod, (salaryInfo == null) ? 0 : salaryInfo.getPlayerTeamId(), vh.ivTeamImg, vh.vTeamImgBackground);
			
			ViewHelper.populateTeamImagePrimary(mSportPeriod, (salaryInfo == null) ? 0 : salaryInfo.getOpposingTeamId(), vh.ivOpponentRight, null);
			
			// The Canadian bands are: rank 1–2 red, 3–4 light red, 8 and up green, 6–7 light
			// green, 5 neutral. Other sports use 1–5 red, 6–10 light red, 25 and up green, 19–24
			// light green, 11–18 neutral. A rank of 0, shown as "-", passes the first test and so
			// takes the red shade.
			if (sport == SportType.CanadianFootball) {
				if (rank <= 2) {
					rankColor = R.color.v95_red;
					rankColorText = R.color.fscLineStar_white;
				}
				else if (rank <= 4) {
					rankColor = UtilityHelper.getColorLightRedResourceId(mContext);
					rankColorText = R.color.fscLineStar_white;
				}
				else if (rank >= 8) {
					rankColor = R.color.v95_green;
					rankColorText = UtilityHelper.getZeroColorResourceId(mContext);
				}
				else if (rank >= 6) {
					rankColor = UtilityHelper.getColorLightGreenResourceId(mContext);
					rankColorText = UtilityHelper.getZeroColorResourceId(mContext);
				}
			}
			else {
				if (rank <= 5) {
					rankColor = R.color.v95_red;
					rankColorText = R.color.fscLineStar_white;
				}
				else if (rank <= 10) {
					rankColor = UtilityHelper.getColorLightRedResourceId(mContext);
					rankColorText = R.color.fscLineStar_white;
				}
				else if (rank >= 25) {
					rankColor = R.color.v95_green;
					rankColorText = UtilityHelper.getZeroColorResourceId(mContext);
				}
				else if (rank >= 19) {
					rankColor = UtilityHelper.getColorLightGreenResourceId(mContext);
					rankColorText = UtilityHelper.getZeroColorResourceId(mContext);
				}
			}

			UtilityHelper.ApplyBackgroundColorFilter(mContext, rankColor, vh.llRankPos);
			
			vh.tvOpponentRank.setTextColor(res.getColor(rankColorText));
			vh.tvOpponentPos.setTextColor(res.getColor(rankColorText));
			
			// Produces headings such as "Last 5 QB vs NE" or "Last 5 WR2 vs NE", matching the
			// position form used above.
			if (isQB)
				vh.tvLast5.setText(String.format("Last 5 %s vs %s",
						vh.mPlayer.StartingPosition, opposingTeam.Abbreviation));
			else
				vh.tvLast5.setText(String.format("Last 5 %s%d vs %s", 
						vh.mPlayer.StartingPosition, vh.mPlayer.Depth, opposingTeam.Abbreviation));
			
			
			// Holders are reused, so every past-opponent slot is hidden and its extra lines
			// removed first; slots that the loop below does not fill stay hidden. The loop bound
			// from tvPrevOpponents is also used to index the other two arrays.
			for (int index1=0; index1<vh.tvPrevOpponents.length; index1++)
			{
				vh.llPrevOpponents[index1].setVisibility(View.GONE);				
				vh.llPrevOpponentExtras[index1].removeAllViews();
			}
			
			List<FootballOpponentMatchupPastOpponentJson> lastFive = dm.getLastOpponents(vh.mStarter);
						
			// index moves on only when an entry fills its slot without throwing, so a failed entry
			// is skipped and the next one takes its slot; the loop stops once five slots are
			// filled.
			int index = 0;
			for (FootballOpponentMatchupPastOpponentJson pastPlayerObj : lastFive) {
				// Only the last five games are shown
				if (index >= 5)
					break;
				try {
					FootballOpponentMatchupPlayerJson pastPlayer = dm.getPlayer(pastPlayerObj.PlayerId);
					FootballOpponentMatchupPeriodJson pastPeriod = dm.getPeriod(pastPlayerObj);
					FootballOpponentMatchupTeamJson pastTeam = dm.Teams.get(pastPlayerObj.TeamId);
					int textColor = UtilityHelper.getZeroColorResourceId(mContext);	
					int backColor = UtilityHelper.getColor8ResourceId(mContext);			

					// Alert 0 gives red, 1 light red, 3 light green and 4 green; any other value,
					// such as 2, keeps the neutral colors.
					if (pastPlayerObj.Alert == 0) {
						backColor = R.color.v95_red; 
						textColor = R.color.fscLineStar_white;
					}
					else if (pastPlayerObj.Alert == 1) {
						backColor = UtilityHelper.getColorLightRedResourceId(mContext);
						textColor = R.color.fscLineStar_white;
					}
					else if (pastPlayerObj.Alert == 3) {
						backColor = UtilityHelper.getColorLightGreenResourceId(mContext);
						textColor = UtilityHelper.getZeroColorResourceId(mContext);	
					}
					else if (pastPlayerObj.Alert == 4) {
						backColor = R.color.v95_green;
						textColor = UtilityHelper.getZeroColorResourceId(mContext);	
					}
					
					// The arrow compares this game's points with the average: with an average of
					// 12, 15 points (at least 1.25 × 12) shows an up arrow, 9 (at most 0.75 × 12)
					// a down arrow, and 12 hides it. Colors and point texts are applied only when
					// the past player exists with an id above 0.
					vh.ivArrows[index].setVisibility(View.VISIBLE);
					if (pastPlayer != null && pastPlayer.PlayerId > 0) {
						if (pastPlayerObj.FP >= pastPlayerObj.FPAvg * 1.25)
							vh.ivArrows[index].setImageResource(R.drawable.arrow_up);
						else if (pastPlayerObj.FP <= pastPlayerObj.FPAvg * .75)
							vh.ivArrows[index].setImageResource(R.drawable.arrow_down);
						else {
							vh.ivArrows[index].setImageResource(0);
							vh.ivArrows[index].setVisibility(View.GONE);
						}
						
						UtilityHelper.ApplyBackgroundColorFilter(mContext, backColor, vh.llFPBackground[index]);
						
						UtilityHelper.ApplyColorFilter(mContext, textColor, vh.ivArrows[index]);
						
						vh.tvPrevOpponentsFP[index].setTextColor(res.getColor(textColor));
						
					} else {
						vh.ivArrows[index].setImageResource(0);
						vh.ivArrows[index].setBackgroundResource(0);
						vh.ivArrows[index].setVisibility(View.GONE);
					}
					
					// Past entries without a real player show "---" with blank point texts, but
					// the slot itself is still made visible.
					vh.tvPrevOpponents[index].setText(pastPlayer != null && pastPlayer.PlayerId > 0 ? pastPlayer.Name : "---");
					vh.tvPrevOpponentsFP[index].setText((pastPlayer != null && pastPlayer.PlayerId > 0) ? String.format("%.2f", pastPlayerObj.FP) : "");
					vh.tvPrevOpponentsFPAvg[index].setText((pastPlayer != null && pastPlayer.PlayerId > 0) ? String.format("%.2f avg", pastPlayerObj.FPAvg) : "");
					vh.llPrevOpponents[index].setVisibility(View.VISIBLE);
					
					// The period name falls back to "?". The team name starts from dm.Teams and is
					// replaced by the PlayerDatabase abbreviation when one exists. If it is still
					// null, the away or home team name from this game's info is used when the past
					// player's team matches either side, otherwise "?".
					String weekName = pastPeriod != null ? pastPeriod.Name : "?";
					String tName = pastTeam != null ? pastTeam.Name : null;
					
					if (pastPlayer != null) {
						TeamSmallJson smallTeam = PlayerDatabase.getInstance().getTeamSmallItem(pastPlayer.TeamId);
						if (smallTeam != null && smallTeam.Abbreviation != null)
							tName = smallTeam.Abbreviation;				
					}
					
					if (tName == null)
						tName = pastPlayer == null ? "?" : (pastPlayer.TeamId == gameInfo.getAwayTeamId() || pastPlayer.TeamId == gameInfo.getHomeTeamId() ? 
													(pastPlayer.TeamId == gameInfo.getAwayTeamId() ? gameInfo.getAwayTeam() : gameInfo.getHomeTeam()) : "?");
						
					// The label is the team name, a bullet and the period name, for example "NE •
					// " followed by the period's Name.
					vh.tvPeriodName[index].setText(tName + " \u2022 " + weekName);
					PlayerDatabase.getInstance().getSelectedSport().getImageResourceId();
					vh.ivOpponents[index].setVisibility(View.VISIBLE);
					ViewHelper.populateTeamImagePrimary(mSportPeriod, pastPlayer != null ? pastPlayer.TeamId : 0, vh.ivOpponents[index], null);

					// An expanded starter gets one extra stat line per real past player, chosen by
					// position in this order: QB passing line, WR/TE/SB receiving, RB rushing and
					// receiving, then K kicking. Receiving lines count rushing plus receiving
					// touchdowns. Except for QB, which is an exact case-insensitive match, these
					// tests are case-sensitive substring checks, so the first match wins. A
					// position matching none still gets an empty line added.
					if (vh.mStarter.mExpanded) {
						if (pastPlayer != null && pastPlayer.PlayerId > 0) {						
							TextView tv = new TextView(mContext);
							LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							tv.setLayoutParams(paramsText);

							if (vh.mPlayer.StartingPosition.equalsIgnoreCase("QB")) {
								tv.setText(String.format("%d/%d | %d YDS | %d TD | %d INT",
						                 	pastPlayerObj.PassingCompletions, pastPlayerObj.PassingAttempts, pastPlayerObj.PassingYards,
						                 	pastPlayerObj.PassingTouchdowns, pastPlayerObj.PassingInterceptions));
							}
							else if (vh.mPlayer.StartingPosition.indexOf("WR") >= 0 ||
										vh.mPlayer.StartingPosition.indexOf("TE") >= 0 ||
										vh.mPlayer.StartingPosition.indexOf("SB") >= 0) {
								tv.setText(String.format("%d/%d REC | %d Yds | %d TD",
						                 	pastPlayerObj.Receptions, pastPlayerObj.Targets, pastPlayerObj.ReceivingYards,
						                 	pastPlayerObj.ReceivingTouchdowns + pastPlayerObj.RushingTouchdowns));
							}
							else if (vh.mPlayer.StartingPosition.indexOf("RB") >= 0) {
								tv.setText(String.format("%d CAR | %d RushYds | %d/%d REC | %d RecYds | %d TD",
										 	pastPlayerObj.RushingAttempts,
										 	pastPlayerObj.RushingYards,
						                 	pastPlayerObj.Receptions,
						                 	pastPlayerObj.Targets,	
						                 	pastPlayerObj.ReceivingYards,
						                 	pastPlayerObj.ReceivingTouchdowns + pastPlayerObj.RushingTouchdowns));							
							}	
							else if (vh.mPlayer.StartingPosition.indexOf("K") >= 0) {
								tv.setText(String.format("%d/%d FG | %d/%d XP",
										 	pastPlayerObj.FieldGoalsMade,
										 	pastPlayerObj.FieldGoalsAttempted,
						                 	pastPlayerObj.ExtraPointsMade,
						                 	pastPlayerObj.ExtraPointsAttempted));							
							}						

							tv.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
							tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
							tv.setGravity(Gravity.LEFT);
							vh.llPrevOpponentExtras[index].addView(tv);
						}
					}

					index++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
	}


	/**
	 * Serves both the empty-message row and the header row; only the empty row sets tvEmptyText's
	 * text.
	 */
	public class ViewHolderEmpty extends DailyMatchupBaseViewHolder
	{
		TextView tvEmptyText;
				
		public ViewHolderEmpty(View view) {
			super(view);			
			tvEmptyText = (TextView)view.findViewById(R.id.tvEmptyText);			
		}	
	}
	
	/**
	 * Player rows hide tvOppFPPG; the fields filled during binding, such as mStarter, mPlayer and
	 * the past-opponent view arrays, come from DailyMatchupBaseViewHolder.
	 */
	public class ViewHolderPlayer extends DailyMatchupBaseViewHolder
	{				
		public ViewHolderPlayer(View view) {
			super(view);
			tvOppFPPG.setVisibility(View.GONE);
		}	
	}
}
