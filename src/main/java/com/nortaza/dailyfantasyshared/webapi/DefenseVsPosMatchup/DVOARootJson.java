/*
 * Holds a defense-versus-position report parsed by Gson and turns it into table rows, per-column
 * rank colors, team ranks and two line charts. init must run before updateSlate and the filter
 * calls, because their loops read the lists and maps init fills. init picks the salary site's
 * fantasy point fields, indexes teams, games and time frames, and flags teams playing in the
 * selected period. updateSlate marks the slate's teams as selected. Every setter then reruns
 * refreshSelectedData, which filters rows, fills each row's value and color maps, sorts rows and
 * rebuilds the charts, and the getters hand out copies of the results.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.SlateGameJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DVOARootJson {
	@SerializedName("Success")
	public boolean Success;
	@SerializedName("Message")
	public String Message;
	
	@SerializedName("Positions")
	public List<DVOAPositionJson> Positions;
	@SerializedName("Stats")
	public List<DVOAStatJson> Stats;
	@SerializedName("TeamMatchupData")
	public List<DVOATeamMatchupDataJson> TeamMatchupData;
	
	@SerializedName("PlayerAvgGames")
	public int PlayerAvgGames;
	/**
	 * SupportsFPPM adds the synthetic FPPM column and lets FPPM stay as the sort column;
	 * ReportHasBench decides whether the starters toggle is offered.
	 */
	@SerializedName("SupportsFPPM")
	public boolean SupportsFPPM;
	@SerializedName("ReportHasBench")
	public boolean ReportHasBench;
	
	/**
	 * After init this holds the same team objects as TeamMatchupData, in the same order;
	 * updateSlate and the team filters walk it.
	 */
	List<DVOATeamMatchupDataJson> teamList;
	String position = "ALL";
	SportType sport = SportType.None;
	boolean showSportNotSupported = false;
	/**
	 * One entry per distinct tracking container name, with Val set to that container's LastNGames;
	 * used as the time-frame choices and to resolve selectedTimeFrameStr.
	 */
	List<DVOAPositionJson> timeFrames = new ArrayList<DVOAPositionJson>();
	boolean showTeamPopupSelector = false;
	
	// 1 = divide by games, 2 = divide by minutes
	int statViewMode = 1;

	boolean sortAsc = false;
	/**
	 * sortTarg is DVOA or Defense and picks which PublicStats of a row the sort reads; sortCol is
	 * a stat name.
	 */
	String sortTarg = "DVOA";
	String sortCol = "FPPG";
	/**
	 * Joins direction, target group and column, e.g. false_DVOA_FPPG, and is rebuilt wherever any
	 * of the three changes.
	 */
	String sortStr = sortAsc + "_" + sortTarg + "_" + sortCol;
	/**
	 * Used as a bit mask against opponent Pos and stat ForPos, but rows match only when it equals
	 * their Position exactly.
	 */
	int selectedPos = 4;
	boolean selectedStarters = true;
	/**
	 * Compared against container LastNGames; init replaces it with the first time frame when no
	 * container uses 10.
	 */
	int selectedTimeFrame = 10;
	boolean selectedDvoa = false;
	/**
	 * Chart sets keyed by chart id, created on the first createLineChart call for that id and
	 * reused afterwards.
	 */
	HashMap<String, DVOAChartItemSet> charts = new HashMap<String, DVOAChartItemSet>();

    List <GameInfo> allGames = new ArrayList<GameInfo>();
    
    List<DVOAStatJson> showStats = new ArrayList<DVOAStatJson>();
	/**
	 * sortCols holds every stat, visible or not, plus the synthetic columns, so value and color
	 * maps are filled even for hidden stats.
	 */
	List<DVOAStatJson> sortCols = new ArrayList<DVOAStatJson>();

	/**
	 * Period games keyed by game id; updateSlate maps slate game ids through it, so slate games
	 * outside the period are skipped.
	 */
	HashMap<Integer,GameInfo> gameDict = new HashMap<Integer, GameInfo>();

	boolean showHelpDialog = false;
	
	HashMap<String, String> data = new HashMap<String, String>();
	/**
	 * Teams keyed by Id; used to attach teams to games and to find chartData in createLineChart.
	 */
	HashMap<Integer, DVOATeamMatchupDataJson> teamMatchupDataDict = new HashMap<Integer, DVOATeamMatchupDataJson>();
	/**
	 * Set of container names already turned into time frames; only the keys matter.
	 */
	HashMap<String, String> tcDict = new HashMap<String, String>();

	public List<GameInfo> getAllGames(){
		return allGames;
	}

	public boolean showStartersToggle() {
		return ReportHasBench;
	}

	public boolean showStarters() {
		return selectedStarters;
	}

	/**
	 * Returns a copy, so callers changing the list don't alter timeFrames; the entries themselves
	 * are shared.
	 */
	public List<DVOAPositionJson> getTimeFrames() {
		return new ArrayList<DVOAPositionJson>(timeFrames);
	}

	public int getSelectedTimeFrame() {
		return selectedTimeFrame;
	}

	/**
	 * Throws NullPointerException when the report had no Positions, since ArrayList's copy
	 * constructor rejects null.
	 */
	public List<DVOAPositionJson> getPositions() {
		return new ArrayList<DVOAPositionJson>(Positions);
	}

	public int getSelectedPos() {
		return selectedPos;
	}
	
	public boolean isSortAsc() {
		return sortAsc;
	}

	public String getSortCol() {
		return sortCol;
	}
	
	SlateJson selectedSlate = null;
	
	/**
	 * Clears the slate, selection and period flags on every team, then sets all three on the teams
	 * of the slate's games and rebuilds rows and charts. A null slate is ignored and keeps the
	 * previous selection. Teams outside the slate lose their in-period flag here, which moves them
	 * into the group onFilterAllTeams(false, ...) acts on.
	 */
	public void updateSlate(SlateJson slate) {
		if(slate == null){
			return;
		}
		
		selectedSlate = slate;

		for(int i = 0; i < teamList.size(); i++){
			DVOATeamMatchupDataJson team =teamList.get(i);
			team.IsInSelectedSlate = false;
			team.IsSelected = false;
			team.IsInSelectedPeriod = false;
		}

		List<SlateGameJson> mGames = selectedSlate.mSlateGames;

		for(int i = 0; i < mGames.size(); i++){
			SlateGameJson game = mGames.get(i);
			GameInfo g = gameDict.get(game.mGameId);
			
			if(g != null){
				DVOATeamMatchupDataJson h = teamMatchupDataDict.get(g.getHomeTeamId());
				if(h != null){
					h.IsInSelectedSlate = true;
					h.IsSelected = true;
					h.IsInSelectedPeriod = true;
				}
				DVOATeamMatchupDataJson aw = teamMatchupDataDict.get(g.getAwayTeamId());
				if(aw != null){
					aw.IsInSelectedSlate = true;
					aw.IsSelected = true;
					aw.IsInSelectedPeriod = true;
				}
			}
		}

		refreshSelectedData(true);
	}

	/**
	 * Mutates the parsed objects, so a second call prepends the image path again and appends to
	 * allGames again.
	 */
	public void init() {
		loadSavedData();
		
		teamList = new ArrayList<DVOATeamMatchupDataJson>();

		DailySiteEnum siteId = DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId());

		// Falls back to the first listed position when the current one isn't offered, e.g.
		// selectedPos 4 with Positions values 1 and 2 becomes 1.
		if(Positions != null) {
			boolean existsSelectedPosition = false;
			for (int u = 0; u < Positions.size(); u++) {
				if (Positions.get(u).Val == selectedPos) {
					existsSelectedPosition = true;
					break;
				}
			}
			if (!existsSelectedPosition) {
				if (Positions != null && Positions.size() > 0) {
					selectedPos = Positions.get(0).Val;
				}
			}
		}
		
		for(int i = 0; i < Stats.size(); i++){
			DVOAStatJson stat = Stats.get(i);
			
			// Derived keys stored on each stat, e.g. a stat named REB gets REB_col and REB_val.
			stat.StatNameColor = stat.Name + "_col";
			stat.StatNameVal = stat.Name + "_val";
		}

		List<DVOATeamMatchupDataJson> teams = TeamMatchupData;
		for(int t = 0; t < teams.size(); t++){
			DVOATeamMatchupDataJson team = teams.get(t);
			
			// Null or empty image names stay as they are, so no bare folder path is produced.
			if(team.ImageUrl != null && team.ImageUrl.length() > 0){
				team.ImageUrl = "/Portals/0/images/teams/small/"+team.ImageUrl;
			}

			team.IsInSelectedSlate = false;
			team.IsSelected = false;
			team.IsInSelectedPeriod = false;

			teamMatchupDataDict.put(team.Id, team);
			
			for(int c = 0; c < team.TrackingContainers.size(); c++){
				DVOATeamDefensePeriodJson container = team.TrackingContainers.get(c);

				// Only the first container with a given name makes a time frame, so its LastNGames
				// wins if later teams use that name with another count.
				if(tcDict.get(container.Name) == null){
					tcDict.put(container.Name, " ");
					
					DVOAPositionJson pos = new DVOAPositionJson();
					pos.Val = container.LastNGames;
					pos.Name = container.Name;
					timeFrames.add(pos);
				}
				
				for(int e = 0; e < container.DefenseVsPos.size(); e++){
					DVOATeamDefenseVsPosJson item = container.DefenseVsPos.get(e);

                    // Copies the salary site's columns into FPPG and FPPM so the rest of the class
                    // reads only those; for any other site the deserialized FPPG and FPPM stay.
                    switch (siteId){
						case Yahoo:
							item.DVOA.FPPG = item.DVOA.FPPG_YH;
							item.DVOA.FPPM = item.DVOA.FPPM_YH;
							item.Defense.FPPG = item.Defense.FPPG_YH;
							item.Defense.FPPM = item.Defense.FPPM_YH;
							break;
						case FanDuel:
							item.DVOA.FPPG = item.DVOA.FPPG_FD;
							item.DVOA.FPPM = item.DVOA.FPPM_FD;
							item.Defense.FPPG = item.Defense.FPPG_FD;
							item.Defense.FPPM = item.Defense.FPPM_FD;
							break;
						case DraftKings:
							item.DVOA.FPPG = item.DVOA.FPPG_DK;
							item.DVOA.FPPM = item.DVOA.FPPM_DK;
							item.Defense.FPPG = item.Defense.FPPG_DK;
							item.Defense.FPPM = item.Defense.FPPM_DK;
							break;
						default:
							break;
					}
				}
			}
			
			teamList.add(team);
		}

		// Period games get their DVOA teams attached, flag those teams as in-period and are
		// indexed by id.
		List<GameInfo> periodGames = PlayerDatabase.getInstance().getSelectedPeriod().getGameInfoListForPeriod();
		List<GameInfo> slateGames = PlayerDatabase.getInstance().getSelectedPeriod().getGameInfoListForSlate(selectedSlate);

		for(int i = 0; i < periodGames.size(); i++){
			GameInfo g = periodGames.get(i);
			
			g.DVOAHomeTeam = teamMatchupDataDict.get(g.getHomeTeamId());
			g.DVOAAwayTeam = teamMatchupDataDict.get(g.getAwayTeamId());

			if(g.DVOAAwayTeam != null){
				g.DVOAAwayTeam.IsInSelectedPeriod = true;
			}
			if(g.DVOAHomeTeam != null){
				g.DVOAHomeTeam.IsInSelectedPeriod = true;
			}

			gameDict.put(g.getGameId(), g);

			allGames.add(g);
		}

		// Relies on DVOAAwayTeam and DVOAHomeTeam already being set on these GameInfo objects, as
		// the period loop does for period games.
		for(int i = 0; i < slateGames.size(); i++){
			GameInfo g = slateGames.get(i);
			if(g.DVOAAwayTeam != null){
				g.DVOAAwayTeam.IsInSelectedSlate = true;
			}
			if(g.DVOAHomeTeam != null){
				g.DVOAHomeTeam.IsInSelectedSlate = true;
			}
		}

		// Teams with no game in the period still get a row in allGames: a bare GameInfo carrying
		// the team as away team and no home team.
		for(int i = 0; i < teamList.size(); i++){
			DVOATeamMatchupDataJson team =teamList.get(i);
			if(!team.IsInSelectedPeriod){
				GameInfo g = new GameInfo();
				g.DVOAAwayTeam = team;

				allGames.add(g);
			}
		}
		
		// With no time frames, selectedTimeFrame keeps its value and no row matches a time frame.
		if(timeFrames.size() > 0){
			boolean existsSelectedTimeFrame = false;
			for(int u = 0; u < timeFrames.size(); u++){
				if(timeFrames.get(u).Val == this.selectedTimeFrame){
					existsSelectedTimeFrame = true;
					break;
				}
			}
			if(!existsSelectedTimeFrame)
				selectedTimeFrame = timeFrames.get(0).Val;
		}

		// With selectedSlate still null, updateSlate returns at once and no refresh happens here.
		updateSlate(selectedSlate);
	}
	
	/**
	 * Sets the default position per sport; any other sport, including the initial None, keeps 4.
	 */
	private void loadSavedData() {
		switch(sport){
		case Basketball:
			selectedPos = 1;
			break;
		case Football:
			selectedPos = 1;
			break;
		case CanadianFootball:
			selectedPos = 1;
			break;
		case Hockey:
			selectedPos = 1;
			break;
		case WNBA:
			selectedPos = 3;
			break;
		default:
			break;
		}
	}

	public void updateStatus(boolean starters) {
		selectedStarters = starters;
		
		refreshSelectedData(true);
	}
	
	/**
	 * Mode 1 divides stats by Games, 2 by Mins; any other value leaves totals, because the
	 * switches in refreshSelectedData have no default.
	 */
	public void updateStatView(int mode){
		statViewMode = mode;
		
		refreshSelectedData(true);
	}
	
	public int getStatViewMode(){
		return statViewMode;
	}

	public void updatePosition(int pos) {
		selectedPos = pos;
		
		refreshSelectedData(true);
	}

	public void updateTimeFrame(int val) {
		selectedTimeFrame = val;
		
		refreshSelectedData(true);
	}
	
	/**
	 * Indexes run over the visible DVOA columns, then the same columns for Defense. With five
	 * entries in showStats (FPPM, FPPG and three stats), index 2 sorts DVOA by the first stat,
	 * index 7 sorts Defense by it, and indexes below 0 or from 10 up are ignored.
	 */
	public void updateSortByIndex(int index) {
		String sortType = "DVOA";
		if (index >= showStats.size()) {
			index = index - showStats.size();
			sortType = "Defense";
		}
		if (index >= 0 && index < showStats.size()) {
			DVOAStatJson stat = showStats.get(index);
			updateSort(sortType, stat);
		}
	}

	private void updateSort(String sortType, DVOAStatJson stat){
		updateSortByName(sortType, stat.Name);
	}
	
	/**
	 * Choosing the current column again flips the direction; a new column always starts with
	 * sortAsc false, which the table comparator turns into highest-first order.
	 */
	private void updateSortByName(String sortType, String statName){
		if(sortTarg.equalsIgnoreCase(sortType) && sortCol.equalsIgnoreCase(statName)){
			sortAsc = !sortAsc;
		}else{
			sortAsc = false;
		}
		
		sortTarg = sortType;
		sortCol = statName;
		sortStr = sortAsc + "_" + sortTarg + "_" + sortCol;
		
		refreshSelectedData(true);
	}
	
	/**
	 * Rounds to two decimals, half up: 7 / 3 = 2.333 becomes 233.33, rounds to 233, giving 2.33.
	 * NaN from 0 / 0 becomes 0, and infinity from x / 0 becomes Long.MAX_VALUE / 100.
	 */
	private double round(double val){
		return (double)Math.round(val * 100) / 100;
	}
	
	private void refreshSelectedDataAndCharts(){
		refreshSelectedData(true);
	}

	List<DVOADisplayItem> items = new ArrayList<DVOADisplayItem>();
	List<DVOATeamDefenseVsPosJson> chartItems = new ArrayList<DVOATeamDefenseVsPosJson>();

	List<DVOADisplayItem> itemsAll = new ArrayList<DVOADisplayItem>();
	
	/**
	 * items gets the selected-time-frame rows of selected teams, itemsAll the same rows for every
	 * team, and chartItems the rows of every time frame for the chosen position and starter flag.
	 * The method then fixes the columns and sort column, fills each row's value and color maps,
	 * sorts items, optionally rebuilds charts and ranks all teams.
	 */
	private void refreshSelectedData(boolean refreshCharts) {
		items.clear();
		chartItems = new ArrayList<DVOATeamDefenseVsPosJson>();

		itemsAll.clear();

		List<DVOATeamMatchupDataJson> teams = TeamMatchupData;
		for(int t = 0; t < teams.size(); t++){
			DVOATeamMatchupDataJson team = teams.get(t);
			
			team.chartData = new ArrayList<DVOATeamDefenseVsPosJson>();
			team.filteredOpps = new ArrayList<DVOAPlayerFacingTeamJson>();
			
			// Keeps opponents with the chosen starter flag whose Pos shares a bit with
			// selectedPos, e.g. selectedPos 4 keeps Pos 4 and 6 but not 1.
			for(int u = 0; u < team.Opponents.size(); u++){
				DVOAPlayerFacingTeamJson opp = team.Opponents.get(u);
				
				if(opp.Starting == selectedStarters){
					if((selectedPos & opp.Pos) > 0){
						team.filteredOpps.add(opp);
					}
				}
			}
			
			for(int c = 0; c < team.TrackingContainers.size(); c++){
				DVOATeamDefensePeriodJson container = team.TrackingContainers.get(c);
				
				for(int e = 0; e < container.DefenseVsPos.size(); e++){
					DVOATeamDefenseVsPosJson item = container.DefenseVsPos.get(e);
					
					if(this.selectedStarters == item.Starters && this.selectedPos == item.Position){
						team.chartData.add(item);
						chartItems.add(item);
						// Only the selected time frame becomes a table row; other frames feed the
						// charts. Unselected teams still count in itemsAll and the team ranks.
						if(this.selectedTimeFrame == container.LastNGames){
							DVOADisplayItem displayItem = new DVOADisplayItem();
							displayItem.DefenseVsItem = item;
							displayItem.Team = team;

							if(team.IsSelected) {
								items.add(displayItem);
							}

							itemsAll.add(displayItem);
						}
					}
				}
			}
		}
		
		//
		// Stats
		//

		showStats = new ArrayList<DVOAStatJson>();
		
		boolean hasSelectedSortColumn = false;
		
		for(int i = 0; i < Stats.size(); i++){
			DVOAStatJson stat = Stats.get(i);
			
			if(stat.Show){
				// ForPos 0 means the stat applies to every position; otherwise it needs a bit
				// shared with selectedPos.
				if(stat.ForPos == 0 || (stat.ForPos & selectedPos) > 0){
					showStats.add(stat);
					
					if(sortCol.equalsIgnoreCase(stat.Name)){
						hasSelectedSortColumn = true;
					}
				}
			}
		}
		
		// FPPG and FPPM are not in Stats, so they are accepted here; a column no longer visible
		// falls back to FPPG, keeping direction and target.
		if (!hasSelectedSortColumn && (sortCol.equalsIgnoreCase("FPPG") || (sortCol.equalsIgnoreCase("FPPM") && SupportsFPPM))) {
			hasSelectedSortColumn = true;
		}
		
		
		if(!hasSelectedSortColumn){
			sortCol = "FPPG";

			sortStr = sortAsc + "_" + sortTarg + "_" + sortCol;//make sure string is set
		}

		// Counts the synthetic columns added below plus the visible stats, so it equals
		// showStats.size() once they are inserted.
		StatColCount = (SupportsFPPM ? 2 : 1) + showStats.size();
		
		//
		// Ranks
		//
		
		float third = items.size() * .20f;
		
		//For each stat (col) and each col group (DVOA vs Defense)
		String[] colTypes = new String[]{"DVOA","Defense"};

		sortCols = new ArrayList<DVOAStatJson>(Stats);
		
		DVOAStatJson fppg = new DVOAStatJson();
		fppg.Name = "FPPG";
		fppg.Abbrev = "FPPG";
		
		DVOAStatJson fppm = null;
		
		// FPPM goes to index 0 after FPPG, giving FPPM, FPPG, then the stats in both lists, the
		// order firstStatIdx assumes.
		sortCols.add(0, fppg);
		showStats.add(0, fppg);

		if(SupportsFPPM){
			fppm = new DVOAStatJson();
			fppm.Name = "FPPM";
			fppm.Abbrev = "FPPM";

			sortCols.add(0, fppm);
			showStats.add(0, fppm);
		}

		// Working copy sorted once per column and group to assign colors, leaving items in its own
		// order.
		List<DVOADisplayItem> itemsCloned = new ArrayList<DVOADisplayItem>(items);

		int firstStatIdx = SupportsFPPM ? 2 : 1;

		// For each column and each group, stores raw and scaled values on chart rows of every time
		// frame, then on the displayed rows, then colors the displayed rows by rank.
		for(int s = 0; s < sortCols.size(); s++){
			DVOAStatJson stat = sortCols.get(s);
			
			for(int c = 0; c < colTypes.length; c++){
				String targ = colTypes[c];

				for(int t = 0; t < chartItems.size(); t++) {
					DVOATeamDefenseVsPosJson item = chartItems.get(t);

					PublicStats rowTeamStats = null;
					if (targ.equalsIgnoreCase("DVOA")) {
						rowTeamStats = item.DVOA;
					} else if (targ.equalsIgnoreCase("Defense")) {
						rowTeamStats = item.Defense;
					}

					if (rowTeamStats != null) {
						double rawRowData = rowTeamStats.getVariableValueForStat(stat.Name);
						rowTeamStats.addStatRawToMap(stat.Name, rawRowData);

						switch (statViewMode) {
							case 1:
								// The firstStatIdx guard skips the synthetic FPPM and FPPG
								// columns at the front, which are already per-game or per-minute.
								// When SupportsFPPM is false only FPPG is at index 0.
								if (s >= firstStatIdx) {
									rawRowData = round(rawRowData / rowTeamStats.Games);
								}
								break;
							case 2:
								if (s >= firstStatIdx) {
									rawRowData = round(rawRowData / rowTeamStats.Mins);
								}
								break;
						}

						rowTeamStats.addStatToMap(stat.Name, rawRowData, statViewMode);
					}
				}

				for(int w = 0; w < itemsCloned.size(); w++){
					DVOADisplayItem dItem = itemsCloned.get(w);
					DVOATeamDefenseVsPosJson item = dItem.DefenseVsItem;					

					PublicStats rowTeamStats = null;
					if(targ.equalsIgnoreCase("DVOA")){
						rowTeamStats = item.DVOA;
					}else if(targ.equalsIgnoreCase("Defense")){
						rowTeamStats = item.Defense;
					}
					
					if(rowTeamStats != null){
						double rawRowData = rowTeamStats.getVariableValueForStat(stat.Name);
						rowTeamStats.addStatRawToMap(stat.Name, rawRowData);

						switch(statViewMode){
						case 1:
							if (s >= firstStatIdx) {
								rawRowData = round(rawRowData / rowTeamStats.Games);
							}
							break;
						case 2:
							if(s >= firstStatIdx){
								rawRowData = round(rawRowData / rowTeamStats.Mins);
							}
							break;
						}

						rowTeamStats.addStatToMap(stat.Name, rawRowData, statViewMode);
					}
				}
				
				// Always highest value first, whatever sortAsc says, so a high value always ranks
				// as good.
				Collections.sort(itemsCloned, new Comparator<DVOADisplayItem>() {
					   public int compare(DVOADisplayItem o1, DVOADisplayItem o2) {
							DVOATeamDefenseVsPosJson sd1 = o1.DefenseVsItem;
							DVOATeamDefenseVsPosJson sd2 = o2.DefenseVsItem;
							
							double oldVal = 0d;
							double newVal = 0d;
							
							PublicStats oldS1 = null;
							PublicStats newS1 = null;
							
							if(targ.equalsIgnoreCase("DVOA")){
								oldS1 = sd1.DVOA;
								newS1 = sd2.DVOA;
							}else if(targ.equalsIgnoreCase("Defense")){
								oldS1 = sd1.Defense;
								newS1 = sd2.Defense;
							}

							oldVal = oldS1 != null ? oldS1.getStatVal(stat.Name, statViewMode) : 0d;
							newVal = newS1 != null ? newS1.getStatVal(stat.Name, statViewMode) : 0d;
							
							//Doesn't apply here.
							int asc = 1;

							return Double.compare(newVal, oldVal) * asc;
						   }
						});

				for(int w = 0; w < itemsCloned.size(); w++){
					DVOADisplayItem dItem = itemsCloned.get(w);
					DVOATeamDefenseVsPosJson item = dItem.DefenseVsItem;					
					
					PublicStats rowTeamStats = null;
					if(targ.equalsIgnoreCase("DVOA")){
						rowTeamStats = item.DVOA;
					}else if(targ.equalsIgnoreCase("Defense")){
						rowTeamStats = item.Defense;
					}
					
					if(rowTeamStats != null){						
						// Colors the top and bottom fifth, inclusive at the top: with 10 rows
						// third is 2.0, rows 0 to 2 get VeryGood, rows 8 and 9 VeryBad, the rest
						// Neutral.
						double cellClasVal = w <= third ? 1d : (w >= (items.size() - third) ? -1d : 0d);
						rowTeamStats.addStatColToMap(stat.Name, cellClasVal > 0 ? RankColoringEnum.VeryGood : (cellClasVal < 0 ? RankColoringEnum.VeryBad : RankColoringEnum.Neutral), statViewMode);
					}
				}

			}
		}

		// Orders the table by sortTarg and sortCol; asc is 1 for descending and -1 for ascending
		// because the comparison puts newVal first.
		Collections.sort(items, new Comparator<DVOADisplayItem>() {
			   public int compare(DVOADisplayItem o1, DVOADisplayItem o2) {

				    DVOATeamDefenseVsPosJson sd1 = o1.DefenseVsItem;
					DVOATeamDefenseVsPosJson sd2 = o2.DefenseVsItem;
					
					double oldVal = 0d;
					double newVal = 0d;
					
					PublicStats oldS1 = null;
					PublicStats newS1 = null;
					
					
					if(sortTarg.equalsIgnoreCase("DVOA")){
						oldS1 = sd1.DVOA;
						newS1 = sd2.DVOA;
					}else if(sortTarg.equalsIgnoreCase("Defense")){
						oldS1 = sd1.Defense;
						newS1 = sd2.Defense;
					}


					oldVal = oldS1 != null ? oldS1.getStatVal(sortCol, statViewMode) : 0d;
					newVal = newS1 != null ? newS1.getStatVal(sortCol, statViewMode) : 0d;

					int asc = sortAsc ? -1 : 1;
					return Double.compare(newVal, oldVal) * asc;
				   
			   }
			});
		
		// Charts are built after this sort, so each series follows the table order.
		if(refreshCharts){
			createLineChart("lineChartDefenseAdjusted", "DVOA", items);
			createLineChart("lineChartDefense", "Defense", items);
		}
		
		// Ranks every team by its DVOA value in the sort column, highest first, ignoring sortTarg
		// and sortAsc.
		Collections.sort(itemsAll, new Comparator<DVOADisplayItem>() {
			   public int compare(DVOADisplayItem o1, DVOADisplayItem o2) {

					double oldVal = 0d;
					double newVal = 0d;
					
					PublicStats oldS1 = null;
					PublicStats newS1 = null;

				   	DVOATeamDefenseVsPosJson sd1 = o1.DefenseVsItem;
					DVOATeamDefenseVsPosJson sd2 = o2.DefenseVsItem;

					oldS1 = sd1.DVOA;
					newS1 = sd2.DVOA;
					
					oldVal = oldS1 != null ? oldS1.getStatVal(sortCol, statViewMode) : 0d;
					newVal = newS1 != null ? newS1.getStatVal(sortCol, statViewMode) : 0d;
					
					//Doesn't apply here.
					int asc = 1;

					return Double.compare(newVal, oldVal) * asc;
				   
			   }
			});

		// Top and bottom 30 percent: with 30 teams rankThird is 9.0, rows 0 to 9 get VeryGood and
		// rows 21 to 29 VeryBad. Rank counts down from the row count, so the first of 30 rows gets
		// 30 and the last 1.
		double rankThird = itemsAll.size() * .3;
		
		for(int rr=0; rr < itemsAll.size(); rr++){
			String rank = AppHelper.numberToReadableNumberString2(itemsAll.size() - rr); 
			itemsAll.get(rr).Team.Rank = rank;
			
			double cellClasVal = rr <= rankThird ? 1d : (rr >= (itemsAll.size() - rankThird) ? -1d : 0d);
			itemsAll.get(rr).Team.RankCls = cellClasVal > 0 ? RankColoringEnum.VeryGood : (cellClasVal < 0 ? RankColoringEnum.VeryBad : RankColoringEnum.Neutral);
		}
		
		// With no matching value the previous label stays.
		for(int p = 0; p < Positions.size(); p++){
			if(Positions.get(p).Val == this.selectedPos){
				selectedPosStr =  Positions.get(p).Name;
				break;
			}
		}

		for(int p = 0; p < timeFrames.size(); p++){
			if(timeFrames.get(p).Val == this.selectedTimeFrame){
				selectedTimeFrameStr =  timeFrames.get(p).Name;
				break;
			}
		}
	}
	
	/**
	 * Builds one series per displayed row, in row order, holding the team's sortCol value for each
	 * chartData entry, one point per matching tracking container. The new series list replaces the
	 * old one, so the set object stored under targ stays the same across refreshes.
	 */
	private void createLineChart(String targ, String chartTarget, List<DVOADisplayItem> items) {
		List<DVOAChartItem> series = new ArrayList<DVOAChartItem>();
		
		for(int e = 0; e < items.size(); e++){
			DVOADisplayItem item = items.get(e);
			
			// Rows whose team Id is missing from the dictionary get no series.
			DVOATeamMatchupDataJson team = teamMatchupDataDict.get(item.Team.Id);
			
			if(team != null){
				DVOAChartItem chartItem = new DVOAChartItem();
				chartItem.TeamImgUrl = item.Team.ImageUrl;
				chartItem.TeamId = item.Team.Id;
				chartItem.Name = item.Team.Abbrev;
				chartItem.Color = "#" + item.Team.ColorHex;
				
				for(int c = 0; c < team.chartData.size(); c++){
					DVOATeamDefenseVsPosJson chartItemItem = team.chartData.get(c);
					PublicStats stat = null;
					
					if(chartTarget.equalsIgnoreCase("DVOA")){
						stat = chartItemItem.DVOA;
					}else if(chartTarget.equalsIgnoreCase("Defense")){
						stat = chartItemItem.Defense;
					}

					if(stat != null){
						double val = stat.getStatVal(this.sortCol, statViewMode);
						
						chartItem.data.add(val);
					}
				}
				
				series.add(chartItem);
			}
		}
		
		DVOAChartItemSet existingChartItemSet = charts.get(targ);
		if(existingChartItemSet == null){
			
			List<String> categories = new ArrayList<String>();
			
			for(int i = 0; i < timeFrames.size(); i++){
				int type = timeFrames.get(i).Val;
				String s = timeFrames.get(i).Name;
				categories.add(s);
			}
			
			DVOAChartItemSet chartSet = new DVOAChartItemSet();
			chartSet.Series = series;
			
			charts.put(targ, chartSet);
		}else{
			existingChartItemSet.Series = series;
		}
		
	}

	/**
	 * Returns the DVOA chart set, or null until a refresh has built charts.
	 */
	public DVOAChartItemSet getChartSet(String targ){
		return charts.get("lineChartDefenseAdjusted");
	}
	
	/**
	 * Returns the Defense chart set, or null until a refresh has built charts.
	 */
	public DVOAChartItemSet getChartSetSecond(String targ){
		return charts.get("lineChartDefense");
	}
	
	private void hideTeamPopup(){
		showTeamPopupSelector = false;
	}

	/**
	 * Selects both teams unless both are already selected, in which case both are cleared. Expects
	 * both teams set; rows init adds for teams outside the period carry only an away team.
	 */
	public void gameRowTapped(GameInfo game){
		if(game.DVOAAwayTeam.IsSelected && game.DVOAHomeTeam.IsSelected){
			game.DVOAAwayTeam.IsSelected = false;
			game.DVOAHomeTeam.IsSelected = false;
		}else{
			game.DVOAAwayTeam.IsSelected = true;
			game.DVOAHomeTeam.IsSelected = true;
		}

		refreshSelectedDataAndCharts();
	}

	/**
	 * Flips one team's selection; the other team of the game is left as is.
	 */
	public void teamSelectTapped(GameInfo game, boolean isHomeTeam){
		if(isHomeTeam){
			game.DVOAHomeTeam.IsSelected = !game.DVOAHomeTeam.IsSelected;
		}else{
			game.DVOAAwayTeam.IsSelected = !game.DVOAAwayTeam.IsSelected;
		}

		refreshSelectedDataAndCharts();
	}

	/**
	 * With inSlateGames true it sets every in-slate team; with false only teams in neither the
	 * period nor the slate. Teams in the period but not the slate are changed by neither call.
	 */
	public void onFilterAllTeams(boolean inSlateGames, boolean isSelected){
		for (int i = 0; i < teamList.size(); i++){
			DVOATeamMatchupDataJson team =teamList.get(i);

			if(inSlateGames && team.IsInSelectedSlate) {
				team.IsSelected = isSelected;
			}else if(!inSlateGames && !team.IsInSelectedPeriod && !team.IsInSelectedSlate) {
				team.IsSelected = isSelected;
			}
		}

		onTeamFilterChanged();
	}

	/**
	 * Uses the same groups as onFilterAllTeams; a group with no teams counts as all selected.
	 */
	public boolean allTeamsSelected(boolean isSlateGames){
		for (int i = 0; i < teamList.size(); i++){
			DVOATeamMatchupDataJson team =teamList.get(i);

			if(isSlateGames && team.IsInSelectedSlate) {
				if(!team.IsSelected){
					return false;
				}
			}else if(!isSlateGames && !team.IsInSelectedPeriod && !team.IsInSelectedSlate) {
				if(!team.IsSelected){
					return false;
				}
			}
		}

		return true;
	}

	private void onTeamFilterChanged() {
		refreshSelectedDataAndCharts();
	}

	/**
	 * After a refresh the copy includes the synthetic FPPM and FPPG entries at the front.
	 */
	public List<DVOAStatJson> getDisplayedStatNames() {
		if(showStats != null) {
			return new ArrayList<DVOAStatJson>(showStats);
		}
		return new ArrayList<DVOAStatJson>();
	}

	/**
	 * Value columns per group, set by refreshSelectedData; 2 before the first refresh.
	 */
	int StatColCount = 2;
	
	public List<DVOADisplayItem> getDisplayItems() {
		if(items != null) {
			return new ArrayList<DVOADisplayItem>(items);
		}
		return new ArrayList<DVOADisplayItem>();
	}

	/**
	 * Labels of the selected time frame and position, resolved at the end of refreshSelectedData.
	 */
	String selectedTimeFrameStr = "";
    String selectedPosStr = "";
}
