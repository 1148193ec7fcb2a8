package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BottomDrawerHelper {

	public static void showAdjustProjections(Activity activity, SalaryInfo salary)  {
		// Create the builder
		CustomBottomSheet customBottomSheetBottomDrawer = createBottomSheet(activity, R.layout.v95_input_proj,32);
		// A null sheet means it could not be created for this activity; nothing is shown.
		if(customBottomSheetBottomDrawer == null)
			return;
		
		// Customize elements of the dialog
		DialogObject dialogObject = customBottomSheetBottomDrawer.getDialogObject();
		dialogObject.setTitle(String.format("Adjust Projection for %s", salary!=null&&salary.getShortName()!=null?salary.getShortName():""));
		dialogObject.setIsFullSize(false);
		
		// Get the views
		View v = dialogObject.getBaseView();
		TextView tvClose = (TextView)v.findViewById(R.id.tvClose);
		final EditText etProj = (EditText) v.findViewById(R.id.etProjection);
		TextView tvSave = (TextView)v.findViewById(R.id.tvSave);
		TextView tvReset = (TextView)v.findViewById(R.id.tvReset);
		TextView tvProjection = (TextView)v.findViewById(R.id.tvProjection);
		ImageView ivSub = (ImageView)v.findViewById(R.id.ivSub);
		ImageView ivAdd = (ImageView)v.findViewById(R.id.ivAdd);
		
		// Setup click handlers
		final CustomBottomSheet finalCustomBottomSheetBottomDrawer = customBottomSheetBottomDrawer;
		final  SalaryInfo finalSalary = salary;
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					// Empty or non-numeric text throws here; the catch shows a toast and the sheet
					// still closes.
					double proj = Double.parseDouble(etProj.getText().toString());
					// Zero is accepted; only negative values are refused, and refusing keeps the
					// sheet open.
					if(proj<0) {
						UtilityHelper.showCustomToast(activity, "Projection Must Be Positive!");
						return;										
					}

					PlayerDatabase.getInstance().setProjectionLock(finalSalary, proj, true);
					UtilityHelper.showCustomToast(activity, "Projection Set!");
					
				} catch (Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
				finalCustomBottomSheetBottomDrawer.dismiss();
			}
		});
		ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					double proj = Double.parseDouble(etProj.getText().toString());
					// Step size depends on the current value: above 10 moves by 1, otherwise by
					// 0.5. Example: 10.00 adds to 10.50, 11.00 adds to 12.00.
					proj+=proj>10?1:.5;
					etProj.setText(String.format("%.2f", proj));
				} catch (Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
			}
		});
		ivSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					double proj = Double.parseDouble(etProj.getText().toString());
					proj-=proj>10?1:.5;
					// Subtracting never goes below zero; 0.30 becomes 0.00.
					proj = proj<0?0:proj;
					etProj.setText(String.format("%.2f", proj));
				} catch (Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
			}
		});
		
		// Fill elements with data
		tvProjection.setText(String.format("Site Projection: %.2f",finalSalary.getRawProjected()));
		// A locked projection is shown for editing when present; otherwise the site value is the
		// starting point.
		etProj.setText(String.format("%.2f",finalSalary.isProjLocked()?finalSalary.getLockedProjection():finalSalary.getRawProjected()));
		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				PlayerDatabase.getInstance().clearProjectionLock(finalSalary);
				UtilityHelper.showCustomToast(activity, "Projection Reset");
				finalCustomBottomSheetBottomDrawer.dismiss();
			}
		});
		
		// Finally, show the dialog
		customBottomSheetBottomDrawer.show();		
	}

	public static void showAdjustExposuresList(Activity activity, List<SalaryInfo> listSalaries, int curExp)  {
		// Create the builder
		CustomBottomSheet customBottomSheetBottomDrawer = createBottomSheet(activity, R.layout.v95_input_exp,32);
		// A null list returns before any views are touched.
		if(customBottomSheetBottomDrawer == null || listSalaries == null)
			return;
		
		// Customize elements of the dialog
		DialogObject dialogObject = customBottomSheetBottomDrawer.getDialogObject();
		dialogObject.setTitle(String.format("Adjust Exposure for %d Player%s",listSalaries.size(),listSalaries.size()!=1?"s":"" ));
		dialogObject.setIsFullSize(false);
	
		// Get the views
		View v = dialogObject.getBaseView();
		TextView tvClose = (TextView)v.findViewById(R.id.tvClose);
		final EditText etExp = (EditText) v.findViewById(R.id.etExposure);
		TextView tvSave = (TextView)v.findViewById(R.id.tvSave);
		TextView tvReset = (TextView)v.findViewById(R.id.tvReset);
		TextView tvExp = (TextView)v.findViewById(R.id.tvExposure);
		ImageView ivSub = (ImageView)v.findViewById(R.id.ivSub);
		ImageView ivAdd = (ImageView)v.findViewById(R.id.ivAdd);
	
		// Setup click handlers
		final CustomBottomSheet finalCustomBottomSheetBottomDrawer = customBottomSheetBottomDrawer;
		final  List<SalaryInfo> finalListSalaries = listSalaries;
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//vibrate
				VibrationHelper.vibratePhone(activity);
					
				try {
					int exp = Integer.parseInt(etExp.getText().toString());
					if(exp<0) {
						UtilityHelper.showCustomToast(activity, "Exposure Must Be Positive!");
						return;
					}
					
					// First, update every changed player with the last flag off
					SalaryInfo finalSI = null;
					boolean expSet = false;
					// Values over 100 pass the negative check but change no player, though the
					// success toast still shows.
					if(exp <= 100) {
						for(SalaryInfo si : finalListSalaries) {
							// Players already at this exposure are skipped; if none change, no
							// flagged save happens.
							if(si.getLockedMaxExp()!=exp) {
								expSet = true;
								finalSI = si;
								PlayerDatabase.getInstance().setMaxExpLock(si, exp, false);
							}
						}
					}
					
					// Then set the last changed player again with the flag on
					if(expSet && finalSI!=null)
						PlayerDatabase.getInstance().setMaxExpLock(finalSI, exp, true);
					
					UtilityHelper.showCustomToast(activity, "Exposure Set!");
				} catch (Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
				finalCustomBottomSheetBottomDrawer.dismiss();					
			}
		});
		ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					int exp = Integer.parseInt(etExp.getText().toString());
					// Steps of 25 clamped to 0..100, so 90 becomes 100 and 10 becomes 0 after a
					// subtract.
					exp+=25;
					exp = exp>100?100:exp;
					etExp.setText(String.format("%d", exp));
				}catch(Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
			}
		});
		ivSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					int exp = Integer.parseInt(etExp.getText().toString());
					exp-=25;
					exp = exp<0?0:exp;
					etExp.setText(String.format("%d", exp));
				}catch(Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
			}
		});
		
		// Fill elements with data
		curExp = curExp==-1?50:curExp;
		tvExp.setText(String.format("Current Exposure: %d%%",curExp));
		etExp.setText(String.format("%d",curExp));
		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				SalaryInfo finalSI = null;
				boolean expSet = false;
				for(SalaryInfo si : finalListSalaries)
					if(si.getLockedMaxExp()!=100) {
						PlayerDatabase.getInstance().setMaxExpLock(si, 100, false);
						finalSI = si;
						expSet = true;
					}
				
				// Set the last changed player again with the flag on
				if(expSet && finalSI!=null)
					PlayerDatabase.getInstance().setMaxExpLock(finalSI, 100, true);
				
				UtilityHelper.showCustomToast(activity, "Exposure Reset");
				finalCustomBottomSheetBottomDrawer.dismiss();
			}
		});
		
		// Finally, show the dialog
		customBottomSheetBottomDrawer.show();
	}

	public static void showAdjustExposures(Activity activity, SalaryInfo salary)  {
		// Create the builder
		CustomBottomSheet customBottomSheetBottomDrawer = createBottomSheet(activity, R.layout.v95_input_exp,32);
		if(customBottomSheetBottomDrawer == null)
			return;
		
		// Customize elements of the dialog
		DialogObject dialogObject = customBottomSheetBottomDrawer.getDialogObject();
		dialogObject.setTitle(String.format("Adjust Exposure for %s",salary != null && salary.getShortName() != null ? salary.getShortName() : ""));
		dialogObject.setIsFullSize(false);
		
		// Get the views
		View v = dialogObject.getBaseView();
		TextView tvClose = (TextView)v.findViewById(R.id.tvClose);
		final EditText etExp = (EditText) v.findViewById(R.id.etExposure);
		TextView tvSave = (TextView)v.findViewById(R.id.tvSave);
		TextView tvReset = (TextView)v.findViewById(R.id.tvReset);
		TextView tvExp = (TextView)v.findViewById(R.id.tvExposure);
		ImageView ivSub = (ImageView)v.findViewById(R.id.ivSub);
		ImageView ivAdd = (ImageView)v.findViewById(R.id.ivAdd);

		// Setup click handlers
		final CustomBottomSheet finalCustomBottomSheetBottomDrawer = customBottomSheetBottomDrawer;
		final SalaryInfo finalSalary = salary;
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);

				try {
					int exp = Integer.parseInt(etExp.getText().toString());
					if(exp<0) {
						UtilityHelper.showCustomToast(activity, "Exposure Must Be Positive!");
						return;
					}

					// A single player save always uses the flag on, since there is no batch to
					// finish.
					PlayerDatabase.getInstance().setMaxExpLock(finalSalary, exp, true);
					UtilityHelper.showCustomToast(activity, "Exposure Set!");
				} catch (Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
				finalCustomBottomSheetBottomDrawer.dismiss();					
			}
		});
		ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					int exp = Integer.parseInt(etExp.getText().toString());
					exp+=25;
					exp = exp>100?100:exp;
					etExp.setText(String.format("%d", exp));
				}catch(Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
			}
		});
		ivSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				try {
					int exp = Integer.parseInt(etExp.getText().toString());
					exp-=25;
					exp = exp<0?0:exp;
					etExp.setText(String.format("%d", exp));
				}catch(Exception e) {
					UtilityHelper.showCustomToast(activity, "Something went wrong..");
				}
			}
		});

		// Fill elements with data
		tvExp.setText(String.format("Current Exposure: %d%%",finalSalary.getLockedMaxExp()));
		etExp.setText(String.format("%d",finalSalary.getLockedMaxExp()));
		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VibrationHelper.vibratePhone(activity);
				// Reset stores 100 with the flag on, matching the list reset value.
				PlayerDatabase.getInstance().setMaxExpLock(finalSalary, 100, true);
				UtilityHelper.showCustomToast(activity, "Exposure Reset");
				finalCustomBottomSheetBottomDrawer.dismiss();
			}
		});

		// Finally, show the dialog
		customBottomSheetBottomDrawer.show();
	}
	
	public static List<PlayerHistoryItemJson> createPlayerHistoryList(SportDescriptionJson sportDesc, SportPeriod sportPeriod, final SalaryInfo finalSalary, List<PlayerHistoryItemJson> listSortedStats) {
		List<PlayerHistoryItemJson> listToUse = new ArrayList<>(); 
		int curPeriod = sportPeriod.getID();
		boolean foundCurPeriod = false;
		int maxPeriodId = -1;
		for(PlayerHistoryItemJson phij : listSortedStats) {
			// An existing entry for this period and game gets the live projection, score, ceiling
			// and floor, so the synthetic entry below is only built when none matches.
			if(phij.PeriodId == curPeriod && finalSalary != null && finalSalary.GameId == phij.GID) {
				foundCurPeriod = true;
				phij.PointsProjected = finalSalary.getProjected();
				phij.PointsScored = finalSalary.getScored();
				phij.Ceil = finalSalary.getProjectedCeiling();
				phij.Floor = finalSalary.getProjectedFloor();				
			}
			maxPeriodId = Math.max(phij.PeriodId, maxPeriodId);
		}
		
		// With a null salary nothing is added and the list is returned as passed in, apart from
		// the copy.
		if(!foundCurPeriod && finalSalary != null) {			
			int mmr = finalSalary.getMatchupRankTotal();
			// A non-positive total would make the OppRank division below meaningless, so the
			// period's maximum rating is used instead.
			if(mmr<=0)
				mmr = sportPeriod.getmMaxMatchupRating();
			
			PlayerHistoryItemJson phij = new PlayerHistoryItemJson();
			phij.Ceil = finalSalary.getProjectedCeiling();
			phij.Floor = finalSalary.getProjectedFloor();
			// The float cast keeps the fraction; with int division a rank of 5 out of 30 would
			// become 0 instead of about 0.167.
			phij.OppRank = (float)finalSalary.getOpposingRank()/mmr;
			phij.PeriodName = sportPeriod.getName();
			phij.Salary = finalSalary.getSalary();
			phij.PointsProjected = finalSalary.getProjected();
			phij.PeriodId = sportPeriod.getID();
			phij.GID = finalSalary.getGameId();
			Date dateGame = finalSalary.getGameDate();
			// Convert epoch milliseconds to .NET ticks
			phij.GameTime = 621355968000000000L + 10000L * dateGame.getTime();
					
			GameInfoJson gij = null;
			GameInfo gi = finalSalary.getGameInfo();
			if(gi != null)
				gij = gi.getGameJson();
			if(gij != null) {
				phij.AwayTeamScore = gij.mAwayTeamPoints;
				phij.HomeTeamScore = gij.mHomeTeamPoints;
				if(gij.mHomeTeamId == finalSalary.getPlayerTeamId()) {
					// Bit 8 in Flags marks the player's team as the home team in the game record.
					phij.Flags |= 8;
				}
				if(gij.getScoreStatus() == ScoreEnteredStatus.Final) {
					// GameFlags are only set once the score is final: 4 for a tie, 2 when the
					// player's team scored more, 1 otherwise.
					if(gij.mHomeTeamPoints == gij.mAwayTeamPoints)
						phij.GameFlags |= 4;
					else if( (finalSalary.getPlayerTeamId() == gij.mAwayTeamId && gij.mAwayTeamPoints > gij.mHomeTeamPoints) ||
							(finalSalary.getPlayerTeamId() == gij.mHomeTeamId && gij.mHomeTeamPoints > gij.mAwayTeamPoints)) {
						phij.GameFlags |= 2;
					}else {
						phij.GameFlags |= 1;
					}
				}
			}
			// -100 marks an entry with no score entered yet, distinct from a real score of zero.
			if(finalSalary.getScoreStatus() == ScoreEnteredStatus.None)
				phij.PointsScored = -100;
			else
				phij.PointsScored = finalSalary.getScored();
			
			// Sports without teams show the period's location in place of an opponent
			// abbreviation.
			phij.Opponent = sportDesc.getHasTeams()?finalSalary.getOpposingTeamAbbreviation():sportPeriod.getLocationName();
			phij.SetWasProjected();
			if(sportDesc.getHasTeams() && finalSalary.isStarter())
				phij.SetWasStarter();
			if(sportDesc.getHasTeams() && !finalSalary.getHomeTeamAbbrevation().equalsIgnoreCase(finalSalary.getOpposingTeamAbbreviation()))
				phij.SetWasHomeGame();

			// The lineup number is filled in on demand and must be populated before it is read.
			finalSalary.populateLineupNumber();
			phij.LineupOrder = finalSalary.getLineupNumber();
			int j;
			// The list is expected newest first (GameTime descending); the new entry goes before
			// the first older entry, or at the end when none is older. An empty list gets it at
			// index 0.
			for(j=0;j<listSortedStats.size();++j)
				if(listSortedStats.get(j).GameTime < phij.GameTime)
					break;
			// This mutates the caller's list as well as feeding listToUse, so callers see the
			// inserted entry in listSortedStats too.
			listSortedStats.add(j, phij); 	
		}
		listToUse.addAll(listSortedStats);

		return(listToUse);
	}
	
	public static List<PlayerHistoryItemJson> createPlayerHistoryMatchupList(SportDescriptionJson sportDesc, SportPeriod sportPeriod, final SalaryInfo finalSalary, List<PlayerHistoryItemJson> listSortedStats) {
		int curPeriod = sportPeriod.getID();
		boolean foundCurPeriod = false;
		int maxPeriodId = -1;
		for(PlayerHistoryItemJson phij : listSortedStats) {
			if(phij.PeriodId == curPeriod && finalSalary != null && finalSalary.GameId == phij.GID) {
				foundCurPeriod = true;
				phij.PointsProjected = finalSalary.getProjected();
				phij.PointsScored = finalSalary.getScored();
				phij.Ceil = finalSalary.getProjectedCeiling();
				phij.Floor = finalSalary.getProjectedFloor();
			}
			maxPeriodId = Math.max(phij.PeriodId, maxPeriodId);
		}
		
		if(!foundCurPeriod && finalSalary != null) {
			int mmr = finalSalary.getMatchupRankTotal();
			if(mmr<=0)
				mmr = sportPeriod.getmMaxMatchupRating();
			
			PlayerHistoryItemJson phij = new PlayerHistoryItemJson();
			phij.Ceil = finalSalary.getProjectedCeiling();
			phij.Floor = finalSalary.getProjectedFloor();
			phij.OppRank = (float)finalSalary.getOpposingRank()/mmr;
			phij.PeriodName = sportPeriod.getName();
			phij.Salary = finalSalary.getSalary();
			phij.PointsProjected = finalSalary.getProjected();
			phij.PeriodId = sportPeriod.getID();
			phij.GID = finalSalary.getGameId();
			Date dateGame = finalSalary.getGameDate();
			// Convert epoch milliseconds to .NET ticks
			phij.GameTime = 621355968000000000L + 10000L * dateGame.getTime();
			
			GameInfoJson gij = null;
			GameInfo gi = finalSalary.getGameInfo();
			if(gi != null)
				gij = gi.getGameJson();
			if(gij != null) {
				phij.AwayTeamScore = gij.mAwayTeamPoints;
				phij.HomeTeamScore = gij.mHomeTeamPoints;
				if(gij.mHomeTeamId == finalSalary.getPlayerTeamId()) {
					phij.Flags |= 8;
				}
				if(gij.getScoreStatus() == ScoreEnteredStatus.Final) {
					if(gij.mHomeTeamPoints == gij.mAwayTeamPoints)
						phij.GameFlags |= 4;
					else if( (finalSalary.getPlayerTeamId() == gij.mAwayTeamId && gij.mAwayTeamPoints > gij.mHomeTeamPoints) ||
							(finalSalary.getPlayerTeamId() == gij.mHomeTeamId && gij.mHomeTeamPoints > gij.mAwayTeamPoints)) {
						// Same win/loss/tie bits as in createPlayerHistoryList.
						phij.GameFlags |= 2;
					}else {
						phij.GameFlags |= 1;
					}
				}
			}
			// Same -100 marker for an entry with no score yet.
			if(finalSalary.getScoreStatus() == ScoreEnteredStatus.None)
				phij.PointsScored = -100;
			else
				phij.PointsScored = finalSalary.getScored();
			
			phij.Opponent = sportDesc.getHasTeams()?finalSalary.getOpposingTeamAbbreviation():sportPeriod.getLocationName();
			phij.SetWasProjected();
			if(sportDesc.getHasTeams() && finalSalary.isStarter())
				phij.SetWasStarter();
			if(sportDesc.getHasTeams() && !finalSalary.getHomeTeamAbbrevation().equalsIgnoreCase(finalSalary.getOpposingTeamAbbreviation()))
				phij.SetWasHomeGame();
			
			finalSalary.populateLineupNumber();
			phij.LineupOrder = finalSalary.getLineupNumber();
			int j;
			// Same descending insert as in createPlayerHistoryList; equal GameTime values keep the
			// new entry after the existing ones.
			for(j=0;j<listSortedStats.size();++j) {
				if(listSortedStats.get(j).GameTime < phij.GameTime)
					break;
			}
			// Inserts into and returns the caller's own list, unlike createPlayerHistoryList which
			// returns a new list.
			listSortedStats.add(j, phij);
		}
		
		return(listSortedStats);
	}

	public static void populateNewChartViewUIOnly(SportDescriptionJson sportDesc, SportPeriod sportPeriod, List<PlayerHistoryItemJson> listSortedStats, LinearLayout parentViewStats, final HorizontalScrollView hScrollView, Activity activity) {
		int prevYear = 0;
		
		int counter = 0;
		for(int i=0;i<listSortedStats.size();++i) {
			PlayerHistoryItemJson wPHIJ = listSortedStats.get(i);
			// A separator is added each time the year changes; years of 0 or less never start a
			// new section.
			if(prevYear != wPHIJ.Year && wPHIJ.Year > 0) {
				prevYear = wPHIJ.Year;
				addSeasonSeperator(parentViewStats, activity, activity.getResources(), prevYear);
			}
			
			// counter alternates row styling, so every second history view gets the alternate
			// look.
			addHistoryView(sportPeriod, parentViewStats, sportDesc, activity, activity.getResources(), (++counter % 2)==0, 0, wPHIJ);							
		}

		// Scrolling to the right end waits 500 ms so the row children have been laid out;
		// scrolling at once would use a zero width.
		hScrollView.postDelayed(new Runnable() { 
			public void run() { 
				hScrollView.fullScroll(View.FOCUS_RIGHT); 
			} 
		}, 500L);
		hScrollView.setFocusableInTouchMode(false);
		hScrollView.setFillViewport(true);
	}
		
}
