/*
 * Builds the data behind a home-run odds report screen. Gson fills the report items, and then
 * initializeData builds seven column groups, indexes each item by player and game, assigns color
 * ranks from threshold tables and runs the first refresh. refreshSelectedData joins the items to
 * the selected slate's salary list, derives value and pitcher fields, and applies the name,
 * position, salary, batting-order and team filters. It then publishes the sorted table rows, the
 * per-game stadium rows and three leader lists for charts. Handlers such as updateSort,
 * updatePosition and onFilterNameChanged change the shared filter and sort state and refresh
 * again.
 */
package com.nortaza.dailyfantasyshared.webapi.DingerReport;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.SlateGameJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the deserialized report together with the filter, sort and column state that each refresh
 * reads and rewrites.
 */
public class DingerReportJson {
	@SerializedName("PeriodId")
	public int PeriodId;
	/**
	 * Must be non-null before initializeData, which iterates it to build the lookup map.
	 */
	@SerializedName("Items")
	public List<DingerItem> Items;
	@SerializedName("Truncated")
	public boolean Truncated;
	@SerializedName("LastUpdate")
	public String LastUpdate;

	/**
	 * Salary bounds for the filter, inclusive on both ends; initDingerReport sets them to the
	 * selected slate's minimum and maximum, so by default no salary is excluded.
	 */
	public int salarySliderMaxValue;
	public int salarySliderMinValue;

	/**
	 * Report items keyed by "PlayerId.GameId", the same key refreshSelectedData builds from each
	 * salary entry to join the two lists.
	 */
	HashMap<String, DingerItem> dingerReportDict = new HashMap<>();
	/**
	 * Opposing pitcher salary entries cached by player id; entries stay across refreshes, so a
	 * pitcher found once is not searched for again.
	 */
	HashMap<Integer, SalaryInfo> pitcherDict = new HashMap<>();

	/**
	 * Seven slots, filled at indexes 0 to 6 by initColumnGroups; until then every slot is null.
	 */
	ColumnGroup[] collumnGroups = new ColumnGroup[7];

	/**
	 * "ALL" disables the position filter; any other value is matched as a case-sensitive substring
	 * of the player's position text.
	 */
	public String selectedPos = "ALL";

	public String[] Positions = {"ALL", "1B", "2B", "3B", "SS", "OF", "C"};
	/**
	 * Stadium sort type as used by sortConditions: 0 name, 1 batting side, 2 park HR score, 3 park
	 * runs score.
	 */
	int sortCondVal = 2;
	boolean sortCondAsc = true;
	/**
	 * 1 means ascending for numeric columns and any other value descending; string columns are
	 * ordered the opposite way by the comparator in refreshSelectedData.
	 */
	int sortAsc = 0;

	/**
	 * Rows shown in the table, rebuilt on each refresh; null until the first refresh.
	 */
	public List<DingerItem> tableItems = null;

	/**
	 * Top ten by LineStar odds, top ten by Vegas odds and top five by sizzle, chosen by
	 * createCharts from all joined items whether or not they pass the filters.
	 */
	public List<DingerItem> pieLinestarItems = null;
	public List<DingerItem> pieVegasItems = null;
	public List<DingerItem> pieSizzleItems = null;

	/**
	 * One row per game and batting side, rebuilt by each refresh and then ordered by
	 * sortConditions.
	 */
	public List<DingerCondition> stadiums = null;

	/**
	 * Null or empty means no name filter; otherwise it is matched case-insensitively as a
	 * substring of the player name.
	 */
	String filterName = null;

	/**
	 * Each filter change recomputes the whole table from the report items rather than narrowing
	 * the previous rows.
	 */
	public void onFilterNameChanged(String filterName) {
		this.filterName = filterName;
		refreshSelectedData(true);
	}

	private void clearNameFilter() {
		filterName = null;
		refreshSelectedData(true);
	}

	/**
	 * Batting order bounds, inclusive; the defaults 1 and 9 admit every lineup spot.
	 */
	public int battingOrderSliderMinValue = 1;
	public int battingOrderSliderMaxValue = 9;

	/**
	 * Rounds to two decimals, half up: 3.14159 becomes 314.159, rounds to 314 and returns 3.14.
	 */
	private double round(double val) {
		return Math.round(val * 100.0) / 100.0;
	}

	public boolean isSortAsc() {
		return this.sortAsc == 1;
	}

	public boolean isSortCondAsc() {
		return this.sortCondAsc;
	}

	/**
	 * Joins each group's description with a newline; every slot must hold a group, so call it
	 * after the groups are initialized.
	 */
	public String getInfoDescription() {
		if (collumnGroups != null) {
			String desc = "";
			for (ColumnGroup cg : collumnGroups) {
				desc += cg.getInfoDescription() + "\n";
			}
			return desc;
		}
		return "";
	}

	/**
	 * Same content as getInfoDescription but as styled text, with a smaller colored blank line at
	 * 0.6 scale between groups.
	 */
	public SpannableStringBuilder getInfoDescriptionSpannable(Resources res) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		if (collumnGroups != null) {
			for (ColumnGroup cg : collumnGroups) {
				cg.getInfoDescriptionSpannable(sb, res);
				ViewHelper.appendSpannable(res, sb, "\n\n", 0.6f, R.color.v95_red2);
			}
		}
		return sb;
	}

	public void updatePosition(String pos) {
		selectedPos = pos;
		refreshSelectedData(true);
	}

	/**
	 * Treats all groups' columns as one flat list in display order, so with the default groups
	 * index 0 is BO and index 6 is ISO. Spacers added by buildCols are not in the group lists and
	 * are not counted. An index past the last column changes nothing.
	 */
	public void updateSortByIndex(int ind) {
		ColumnGroup[] cgs = getColumnGroups();
		int i = 0;
		boolean updated = false;
		for (ColumnGroup cg : cgs) {
			List<ColumnItem> cols = cg.list;
			for (ColumnItem ci : cols) {
				if (i == ind) {
					updated = true;
					updateSort(ci.f);
					break;
				}
				i++;
			}
			if (updated) {
				break;
			}
		}
	}

	/**
	 * Inverse of updateSortByIndex: "DP" gives 12, after six batter columns, five stat columns and
	 * AVP. When no column matches, the loop runs out and returns the total count, 31 with the
	 * default groups.
	 */
	public int getSortIndex() {
		ColumnGroup[] cgs = getColumnGroups();
		int i = 0;
		for (ColumnGroup cg : cgs) {
			List<ColumnItem> cols = cg.list;
			for (ColumnItem ci : cols) {
				if (ci.f.equalsIgnoreCase(sortCol)) {
					return i;
				}
				i++;
			}
		}
		return i;
	}

	/**
	 * Choosing the current column again flips the direction; a new column starts in its own
	 * default direction from colDict, so the name must be a field code registered by buildCols.
	 */
	public void updateSort(String sortEntryName) {
		if (sortCol.equalsIgnoreCase(sortEntryName)) {
			//Flip Asc
			sortAsc = (sortAsc == 0) ? 1 : 0;
		}
		else {
			sortAsc = colDict.get(sortEntryName).sort;
		}
		// Set before the refresh, because the refresh copies each item's value for this column
		// into sortValue.
		sortCol = sortEntryName;
		refreshSelectedData(true);
	}

	/**
	 * Field code of the active table sort column; initializeData resets it to "DP".
	 */
	String sortCol = "DP";

	/**
	 * Selecting the same type again reverses the direction, and a new type starts with sortCondAsc
	 * false. The list is sorted in place, so stadiums must already have been built by a refresh.
	 */
	public void sortConditions(int condTypeInt) {
		if (sortCondVal == condTypeInt) {
			sortCondAsc = !sortCondAsc;
		}
		else {
			sortCondAsc = false;
		}
		sortCondVal = condTypeInt;
		Collections.sort(stadiums, new Comparator<DingerCondition>() {
			@Override
			public int compare(DingerCondition o1, DingerCondition o2) {
				int cat = 0;
				// For the two text types, sortCondAsc false gives A to Z and ties fall back to the
				// higher first score; for the two score types, false gives the highest first. An
				// unknown type leaves the order unchanged because every pair compares equal.
				switch (sortCondVal) {
					case 0://Name
					{
						if (!sortCondAsc) {
							cat = o1.Name.compareToIgnoreCase(o2.Name);
						}
						else {
							cat = o2.Name.compareToIgnoreCase(o1.Name);
						}
						if (cat == 0)
							return Double.compare(o2.Score, o1.Score);
					}
					break;
					case 1://Split
					{
						if (!sortCondAsc) {
							cat = o1.Bats.compareToIgnoreCase(o2.Bats);
						}
						else {
							cat = o2.Bats.compareToIgnoreCase(o1.Bats);
						}
						if (cat == 0)
							return Double.compare(o2.Score, o1.Score);
					}
					break;
					case 2:     //Park HR
					{
						if (sortCondAsc) {
							cat = Double.compare(o1.Score, o2.Score);
						}
						else {
							cat = Double.compare(o2.Score, o1.Score);
						}
					}
					break;
					case 3:  //Park Runs
					{
						if (sortCondAsc) {
							cat = Double.compare(o1.ScoreRuns, o2.ScoreRuns);
						}
						else {
							cat = Double.compare(o2.ScoreRuns, o1.ScoreRuns);
						}
					}
					break;
				}
				return cat;
			}
		});
	}

	/**
	 * Lazily rebuilds the groups when the array or its first group is missing, so a caller that
	 * runs before initializeData still gets seven groups. Only slot 0 is checked, because
	 * initColumnGroups fills all the slots together.
	 */
	public ColumnGroup[] getColumnGroups() {
		if (collumnGroups == null || collumnGroups.length == 0 || collumnGroups[0] == null || collumnGroups[0].list == null) {
			Log.d("Column Groups", String.format("Reinitializing columns"));
			initColumnGroups();
		}
		return collumnGroups;
	}

	/**
	 * The slate's salary list drives the loop, so a player without a salary entry or without a
	 * report item is never shown. The filters only decide whether an item joins the table; every
	 * joined item still feeds the stadium rows and the charts.
	 */
	public void refreshSelectedData(boolean withLoadingNotifications) {
		String filterNameLower = null;
		String filterPosLower = null;
		SlateJson s = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
		List<SlateGameJson> sgList = s.mSlateGames;
		List<SalaryInfo> infoList = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryListForSelectedSlate(false);
		List<DingerItem> filterList = new ArrayList<>();
		List<DingerItem> unfilteredList = new ArrayList<>();
		if (filterName != null && filterName.length() > 0) {
			filterNameLower = filterName.toLowerCase();
		}
		if (!selectedPos.equalsIgnoreCase("ALL")) {
			filterPosLower = selectedPos;
		}
		// With no salary list nothing is rebuilt, and the previous table, stadium and chart lists
		// stay as they were.
		if (infoList == null) return;

		List<DingerCondition> condList = new ArrayList<>();
		HashMap<String, DingerCondition> condDict = new HashMap<>();

		for (SalaryInfo info : infoList) {
			// Joins on player and game, so a player who appears in two games of the slate maps to
			// two separate items.
			DingerItem dItem = dingerReportDict.get(info.getPlayerId() + "." + info.getGameId());
			if (dItem != null) {
				//// Stadium Conditions Section /////////////////////////////
				String key = dItem.GameId + "." + dItem.Bats;
				// Only the first batter seen for each game and side creates a row, and that
				// batter's park and weather values stand for the whole group.
				if (!condDict.containsKey(key)) {
					int parkDng = dItem.BallPark;
					int weather = dItem.Weather;
					GameInfo gi = PlayerDatabase.getInstance().getSelectedPeriod().getGameInfoByGameId(dItem.GameId);
					// A row needs known game info and a Bats code below 3; 1 is shown as "R", 2 as
					// "L", and any other value below 3 as an empty side.
					if (gi != null && dItem.Bats < 3) {
						String name = String.format("%s @ %s", gi.getAwayTeam(), gi.getHomeTeam());
						// Each of the two scores adds the weather grade to a park grade: BallPark
						// 60, BallPark_Runs 45 and Weather 10 give 70 and 55.
						DingerCondition dCond = new DingerCondition(dItem.BallPark + dItem.Weather, dItem.BallPark_Runs + dItem.Weather, name, dItem.Bats == 1 ? "R" : dItem.Bats == 2 ? "L" : "");
						condDict.put(key, dCond);
						condList.add(dCond);
					}
				}
				// An item starts as matching and each failed test clears the flag; no test returns
				// early, so the derived fields below are filled for every joined item.
				boolean hasMatch = true;
				if (filterNameLower != null) {
					if (info.getName().toLowerCase().indexOf(filterNameLower) < 0) {
						hasMatch = false;
					}
				}
				if (filterPosLower != null) {
					if (info.getPosition().indexOf(filterPosLower) < 0) {
						hasMatch = false;
					}
				}
				//Verify salary filters
				if (info.getSalary() < salarySliderMinValue || info.getSalary() > salarySliderMaxValue) {
					hasMatch = false;
				}

				//Verify batting order filters
				if (dItem.BattingOrder < battingOrderSliderMinValue || dItem.BattingOrder > battingOrderSliderMaxValue) {
					hasMatch = false;
				}

				// Derived fields are written onto the shared report item, so they reflect the
				// slate and salary of the latest refresh.
				dItem.SalaryData = info;
				dItem.BatterName = info.getName() + " (" + info.getOpposingExtra() + ")";
				dItem.BatterInitials = info.getPlayerLastName();
				dItem.POS = info.getPosition();
				dItem.SAL = info.getSalary();
				dItem.OddsDiff = round(dItem.DingerProb - dItem.AvgVegasProbToHitDinger);
				// Value per 1000 of salary, rounded: Vegas 12 plus LineStar 18 over salary 4000
				// gives 30 / 4000 * 1000 = 7.5. The numerator is a double, so the division is
				// floating point.
				dItem.VegValue = round((dItem.AvgVegasProbToHitDinger + dItem.DingerProb) / info.getSalary() * 1000.0);
				dItem.LSValue = round(dItem.DingerProb / info.getSalary() * 1000.0);

				// Positive means more games since the last home run than the player's average gap:
				// 12 games since and an average of 9.5 give 2.5.
				dItem.OverDueCnt = round(dItem.GamesSinceLastDinger - dItem.AvgGamesBetweenDingers);
				// The lookup scans the same slate salary list and caches a hit; a miss leaves the
				// pitcher fields at "-" and is searched again on the next refresh.
				SalaryInfo pitcherInfo = pitcherDict.get(dItem.PitcherId);
				if (pitcherInfo == null) {
					for (SalaryInfo pi : infoList) {
						if (pi.getPlayerId() == dItem.PitcherId) {
							pitcherDict.put(dItem.PitcherId, pi);
							pitcherInfo = pi;
							break;
						}
					}
				}
				dItem.OppPitcher = pitcherInfo;
				dItem.OppPitcherName = (pitcherInfo != null) ? pitcherInfo.getName() + " (" + pitcherInfo.getOpposingExtra() + ")" : "-";
				dItem.OppPitcherInitials = (pitcherInfo != null) ? pitcherInfo.getPlayerLastName() : "-";
				// The result is dereferenced directly, so each salary entry's team id must
				// resolve. An item whose team has mDingerIsSelected cleared leaves the table but
				// stays in the charts and stadium rows.
				dItem.Team = PlayerDatabase.getInstance().getTeamSmallItem(info.getPlayerTeamId());
				if (!dItem.Team.mDingerIsSelected) {
					hasMatch = false;
				}
				// Stored on the item so the comparator below does not recompute the stat on each
				// comparison.
				dItem.sortValue = dItem.getVariableValueForStat(sortCol);
				if (hasMatch) {
					filterList.add(dItem);
				}
				unfilteredList.add(dItem);
			}
		}
		// Non-subscribers only get the first 10 rows
		FantasySportsCoUserProfileJson up = PlayerDatabase.getInstance().getUserProfile();
		// Truncation happens before sorting, so the ten rows kept are the first ten matching
		// entries in salary-list order, which are then sorted among themselves.
		if (up == null || !up.isSubscribed()) {
			if (filterList.size() > 10) {
				filterList = filterList.subList(0, 10);
			}
		}
		stadiums = condList;
		// Passes the current type, which takes sortConditions' same-type branch and so reverses
		// sortCondAsc before sorting.
		sortConditions(sortCondVal);
		// createCharts reorders this local list in place, which leaves the table list's order
		// untouched.
		createCharts(unfilteredList);
		Collections.sort(filterList, new Comparator<DingerItem>() {
			@Override
			public int compare(DingerItem lhs, DingerItem rhs) {
				// The left item's value type picks the comparison; both sides hold the same stat,
				// so they share a type. Anything that is neither a String nor a Double is cast to
				// Integer.
				boolean asc = sortAsc == 1;
				if (lhs.sortValue instanceof String) {
					if (!asc) {
						return ((String) lhs.sortValue).compareToIgnoreCase((String) rhs.sortValue);
					}
					else {
						return ((String) rhs.sortValue).compareToIgnoreCase((String) lhs.sortValue);
					}
				}
				if (lhs.sortValue instanceof Double) {
					double v1 = (double) lhs.sortValue;
					double v2 = (double) rhs.sortValue;
					if (!asc) {
						return Double.compare(v2, v1);
					}
					else {
						return Double.compare(v1, v2);
					}
				}
				else {
					int v1 = (int) lhs.sortValue;
					int v2 = (int) rhs.sortValue;
					if (!asc) {
						return Integer.compare(v2, v1);
					}
					else {
						return Integer.compare(v1, v2);
					}
				}
			}
		});
		tableItems = filterList;
	}


	/**
	 * Re-sorts the same list three times, highest first, and copies the leaders out each time;
	 * addAll copies the chosen elements, so later sorts do not change earlier picks. With 7 items,
	 * every list takes all 7.
	 */
	private void createCharts(List<DingerItem> itemList) {
		int count = 10;
		pieLinestarItems = new ArrayList<>();
		pieSizzleItems = new ArrayList<>();
		pieVegasItems = new ArrayList<>();

		Collections.sort(itemList, new Comparator<DingerItem>() {
			@Override
			public int compare(DingerItem lhs, DingerItem rhs) {
				// DP and AVP are read as Double and SIZ as Integer; these casts depend on the
				// value types getVariableValueForStat returns.
				double v1 = (double) lhs.getVariableValueForStat("DP");
				double v2 = (double) rhs.getVariableValueForStat("DP");
				return Double.compare(v2, v1);
			}
		});
		if (itemList.size() > count) {
			pieLinestarItems.addAll(itemList.subList(0, count));
		}
		else {
			pieLinestarItems.addAll(itemList);
		}

		Collections.sort(itemList, new Comparator<DingerItem>() {
			@Override
			public int compare(DingerItem lhs, DingerItem rhs) {
				int v1 = (int) lhs.getVariableValueForStat("SIZ");
				int v2 = (int) rhs.getVariableValueForStat("SIZ");
				return Integer.compare(v2, v1);
			}
		});
		count = 5;
		if (itemList.size() > count) {
			pieSizzleItems.addAll(itemList.subList(0, count));
		}
		else {
			pieSizzleItems.addAll(itemList);
		}

		Collections.sort(itemList, new Comparator<DingerItem>() {
			@Override
			public int compare(DingerItem lhs, DingerItem rhs) {
				double v1 = (double) lhs.getVariableValueForStat("AVP");
				double v2 = (double) rhs.getVariableValueForStat("AVP");
				return Double.compare(v2, v1);
			}
		});
		count = 10;
		if (itemList.size() > count) {
			pieVegasItems.addAll(itemList.subList(0, count));
		}
		else {
			pieVegasItems.addAll(itemList);
		}

	}

	/**
	 * Two header rows built by buildCols. The bottom row holds one cell per column and the top row
	 * holds one spanning cell per group, and each group is followed by a blank spacer in both rows
	 * so they line up.
	 */
	List<ColumnItem> collumnListTop = new ArrayList<>();
	List<ColumnItem> collumnListBot = new ArrayList<>();

	/**
	 * Defines seven groups in display order. In each ColumnItem, n is the header label, d the help
	 * text and f the field code used for values, sorting, coloring and colDict; sort 1 makes a
	 * column start ascending and reverses its color thresholds. Rebuilding creates new column
	 * objects, so buildCols must run again for colDict to refer to them.
	 */
	private void initColumnGroups() {
		List<ColumnItem> batterCols = new ArrayList<>();
		{
			ColumnItem c = new ColumnItem();
			c.n = "BO";
			c.f = "BO";
			c.d = "Batting Order";
			c.sort = 1;
			batterCols.add(c);
			c = new ColumnItem();
			c.n = "Team";
			c.f = "TeamUrl";
			c.d = "Team";
			batterCols.add(c);
			c = new ColumnItem();
			c.n = "Player";
			c.f = "BatterName";
			c.d = "Player Name";
			c.linkid = "PID";
			batterCols.add(c);
			c = new ColumnItem();
			c.n = "POS";
			c.f = "POS";
			c.d = "Position";
			batterCols.add(c);
			c = new ColumnItem();
			c.n = "Salary";
			c.f = "SAL";
			c.d = "DFS Salary";
			batterCols.add(c);
			c = new ColumnItem();
			c.n = "PPA";
			c.f = "PPA";
			c.d = "Projected Plate Appearances";
			batterCols.add(c);
		}
		ColumnGroup batterGroup = new ColumnGroup("Batter Info", "Basic Batter Information listed.", batterCols);
		collumnGroups[0] = batterGroup;

		List<ColumnItem> powerCols = new ArrayList<>();
		{
			ColumnItem c = new ColumnItem();
			c.n = "ISO";
			c.f = "ISO";
			c.d = "Isolated power value for the player over the last 150 games.";
			powerCols.add(c);
			c = new ColumnItem();
			c.n = "ISO R/L";
			c.f = "SISO";
			c.d = "Isolated power splits vs the starting pitcher for the player over the last 150 games.";
			powerCols.add(c);
			c = new ColumnItem();
			c.n = "PROT";
			c.f = "LP";
			c.d = "Lineup Protection Value (0-100). Higher values indicate the next batter is providing protection for this batter.";
			powerCols.add(c);
			c = new ColumnItem();
			c.n = "HC%";
			c.f = "HC";
			c.d = "Hard Contact Percentage over last 2 weeks.";
			powerCols.add(c);
			c = new ColumnItem();
			c.n = "VEL";
			c.f = "EV";
			c.d = "Average Exit Velocity value for this player over last 2 weeks.";
			powerCols.add(c);
		}
		ColumnGroup power = new ColumnGroup("Batter Stats", "Batter stats.", powerCols);
		collumnGroups[1] = power;

		List<ColumnItem> dingerCols = new ArrayList<>();
		{
			ColumnItem c = new ColumnItem();
			c.n = "Vegas";
			c.f = "AVP";
			c.d = "Vegas Average Odds to hit a home run.";
			dingerCols.add(c);
			c = new ColumnItem();
			c.n = "LineStar";
			c.f = "DP";
			c.d = "LineStar Odds for the player to hit a home run.";
			dingerCols.add(c);
			c = new ColumnItem();
			c.n = "Diff";
			c.f = "OddsDiff";
			c.d = "The difference between the LineStar and Vegas odds.";
			dingerCols.add(c);
			c = new ColumnItem();
			c.n = "Value";
			c.f = "VegValue";
			c.d = "(Vegas+LineStar Probability) / DFS Salary";
			dingerCols.add(c);
			c = new ColumnItem();
			c.n = "TOT";
			c.f = "DH";
			c.d = "The number of home runs the batter ends up hitting during this game.";
			dingerCols.add(c);
		}
		ColumnGroup dingerOdds = new ColumnGroup("DINGER Odds", "Vegas and LineStar odds for the batter to hit a HomeRun.", dingerCols);
		collumnGroups[2] = dingerOdds;

		List<ColumnItem> pitcherCols = new ArrayList<>();
		{
			ColumnItem c = new ColumnItem();
			c.n = "Opp Pitcher";
			c.f = "OppPitcherName";
			c.d = "Opposing Pitcher Name";
			c.linkid = "PIID";
			pitcherCols.add(c);
			c = new ColumnItem();
			c.n = "Fly";
			c.f = "FLY";
			c.d = "Pitchers GroundBall to FlyBall Ratio converted to a 0-100 rating. Higher numbers indicate the pitcher allows MORE fly balls and is good for the batter.";
			pitcherCols.add(c);
			c = new ColumnItem();
			c.n = "ISO R/L";
			c.f = "PISO";
			c.d = "Pitchers ISO Splits versus the batter";
			pitcherCols.add(c);
			c = new ColumnItem();
			c.n = "BP ISO R/L";
			c.f = "BPISO";
			c.d = "Bullpen ISO Splits versus the batter";
			pitcherCols.add(c);
			c = new ColumnItem();
			c.n = "BVP ISO";
			c.f = "BVPISO";
			c.d = "Actual Batter vs Pitcher ISO";
			pitcherCols.add(c);
		}
		ColumnGroup pitcher = new ColumnGroup("Pitcher Stats", "Opposing Pitcher Information. These are each over the last 150 games.", pitcherCols);
		collumnGroups[3] = pitcher;

		List<ColumnItem> cond = new ArrayList<>();
		{
			ColumnItem c = new ColumnItem();
			c.n = "ParkHR";
			c.f = "PRK";
			c.d = "Ballpark HR Grade (0-100). Higher numbers indicate better ball parks to hit home runs.";
			cond.add(c);
			c = new ColumnItem();
			c.n = "ParkR";
			c.f = "PRKR";
			c.d = "Ballpark RUNS Grade (0-100). Higher numbers indicate ball parks that allow more runs.";
			cond.add(c);
			c = new ColumnItem();
			c.n = "Weather";
			c.f = "WTR";
			c.d = "Weather Grade (0-100). Higher numbers here indicate more positive conditions for the batter.";
			cond.add(c);
		}
		ColumnGroup condGroup = new ColumnGroup("Conditions", "Ball park and weather data which can affect hitting conditions.", cond);
		collumnGroups[4] = condGroup;

		List<ColumnItem> d = new ArrayList<>();
		{
			ColumnItem c = new ColumnItem();
			c.n = "Last";
			c.f = "GSLD";
			c.d = "# of games since the player last hit a home run";
			d.add(c);
			c = new ColumnItem();
			c.n = "Avg";
			c.f = "AGBD";
			c.d = "The Average # of games for the player between hitting a home run";
			// For AGBD this only sets the starting direction, since colorize has no entry for it.
			c.sort = 1;
			d.add(c);
			c = new ColumnItem();
			c.n = "Due?";
			c.f = "OverDueCnt";
			c.d = "Indicates whether the player is beyond their average number of games when hitting a home run";
			d.add(c);
		}
		ColumnGroup dingerInfo = new ColumnGroup("Batter Dinger Data", "Batter home run information. How often do they hit one? When was their last one..", d);
		collumnGroups[5] = dingerInfo;

		List<ColumnItem> streakCols = new ArrayList<>();
		{
			ColumnItem c = new ColumnItem();
			c.n = "Avg";
			c.f = "ASG";
			c.d = "The average number of games the player remains in a hot streak.";
			streakCols.add(c);
			c = new ColumnItem();
			c.n = "Current";
			c.f = "CSG";
			c.d = "The current number of games the player is in a hot streak";
			streakCols.add(c);
			c = new ColumnItem();
			c.n = "Streakiness";
			c.f = "STK";
			c.d = "A rating for the players streakiness. 0-100, higher numbers indicate the player is more streaky.";
			streakCols.add(c);
			c = new ColumnItem();
			c.n = "Sizzle";
			c.f = "SIZ";
			c.d = "How hot the player currently is. 0-100, higher numbers indicate the player is hotter";
			streakCols.add(c);
		}
		ColumnGroup streaks = new ColumnGroup("Batter Streak Data", "Batter hot streak info. A hot streak is 3+ more games over 10 DraftKings Fantasy Points. The streak ends with 2 consecutive duds.", streakCols);
		collumnGroups[6] = streaks;
	}

	/**
	 * Each entry lists field codes and four thresholds in the order very good, good, bad, very
	 * bad. For a normal column, a value at or above the first is VeryGood, at or above the second
	 * Good, at or below the fourth VeryBad, at or below the third Bad, and otherwise Neutral; a
	 * sort 1 column flips every comparison. AVP 22 against 25, 20, 14, 10 is Good, and BO 7
	 * against 4, 5, 6, 8 is Bad.
	 */
	FieldRange[] colorize = {
			new FieldRange(new String[]{"ISO", "SISO", "PISO", "BPISO", "BVPISO"}, new double[]{.2364, .1912, .1308, .0856}),
			new FieldRange(new String[]{"EV"}, new double[]{110, 105, 88, 82}),
			new FieldRange(new String[]{"LP", "STK", "SIZ", "WTR", "FLY"}, new double[]{90, 75, 25, 10}),
			new FieldRange(new String[]{"AVP", "DP"}, new double[]{25, 20, 14, 10}),
			new FieldRange(new String[]{"PRK", "PRKR"}, new double[]{80, 60, 40, 20}),
			new FieldRange(new String[]{"DH"}, new double[]{1, 1, -1, -1}),
			new FieldRange(new String[]{"HC"}, new double[]{60, 50, 20, 10}),
			new FieldRange(new String[]{"BO"}, new double[]{4, 5, 6, 8}),
			new FieldRange(new String[]{"VegValue"}, new double[]{11, 9, 4, 2}),
			new FieldRange(new String[]{"OverDueCnt"}, new double[]{1001, 1, -1000, -1000})
	};
	/**
	 * Maps each field code to its column and is filled by buildCols; updateSort and the color
	 * ranking both read it.
	 */
	HashMap<String, ColumnItem> colDict = new HashMap<>();

	/**
	 * The order matters: groups first, then colDict, then the items, whose ranking reads colDict,
	 * and last the first refresh, which needs the salary bounds that initDingerReport sets.
	 */
	public void initializeData() {
		sortCol = "DP";
		initColumnGroups();
		buildCols();
		initDingerReport(Items, Truncated);
		refreshSelectedData(true);
	}

	/**
	 * Rebuilds the lookup map from scratch and computes the per-item values that do not depend on
	 * the filters: the overdue count, a first value figure and the color ranks.
	 */
	private void initDingerReport(List<DingerItem> items, boolean truncated) {
		this.dingerReportDict.clear();
		for (int i = 0; i < items.size(); i++) {
			DingerItem item = items.get(i);
			this.dingerReportDict.put(item.PlayerId + "." + item.GameId, item);
			item.OverDueCnt = round(item.GamesSinceLastDinger - item.AvgGamesBetweenDingers);
			// Salary is looked up by player id across the selected period rather than by slate and
			// game. The colors below use this value figure, and later refreshes overwrite VegValue
			// without re-ranking it.
			if (PlayerDatabase.getInstance().getSelectedPeriod() != null) {
				SalaryInfo info = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(item.PlayerId);
				if (info != null) {
					item.VegValue = round((item.AvgVegasProbToHitDinger + item.DingerProb) / info.getSalary() * 1000.0);
				}
			}
			// Cleared first so a rerun does not keep ranks from a previous report.
			item.colors.clear();

			// Rank each colorized stat against its thresholds; columns sorted ascending invert the scale
			for (int frIdx = 0; frIdx < colorize.length; frIdx++) {
				FieldRange fr = colorize[frIdx];
				for (int fIdx = 0; fIdx < fr.fields.length; fIdx++) {
					String f = fr.fields[fIdx];
					// Only Double or Integer values are ranked; any other type, or null, gets no
					// color entry.
					Object v = item.getVariableValueForStat(f);
					if (v instanceof Double) {
						double dv = (double) item.getVariableValueForStat(f);
						// colDict must hold every code listed in colorize, since c.sort is read
						// without a null check.
						ColumnItem c = colDict.get(f);
						RankColoringEnum rank = RankColoringEnum.Neutral;
						if (c.sort == 1) {
							if (dv <= fr.ranges[0]) {
								rank = RankColoringEnum.VeryGood;
							}
							else if (dv <= fr.ranges[1]) {
								rank = RankColoringEnum.Good;
							}
							else if (dv >= fr.ranges[3]) {
								rank = RankColoringEnum.VeryBad;
							}
							else if (dv >= fr.ranges[2]) {
								rank = RankColoringEnum.Bad;
							}
						}
						else {
							if (dv >= fr.ranges[0]) {
								rank = RankColoringEnum.VeryGood;
							}
							else if (dv >= fr.ranges[1]) {
								rank = RankColoringEnum.Good;
							}
							else if (dv <= fr.ranges[3]) {
								rank = RankColoringEnum.VeryBad;
							}
							else if (dv <= fr.ranges[2]) {
								rank = RankColoringEnum.Bad;
							}
						}
						item.colors.put(f, rank);
					}
					else if (v instanceof Integer) {
						int dv = (int) item.getVariableValueForStat(f);
						ColumnItem c = colDict.get(f);
						RankColoringEnum rank = RankColoringEnum.Neutral;
						if (c.sort == 1) {
							if (dv <= fr.ranges[0]) {
								rank = RankColoringEnum.VeryGood;
							}
							else if (dv <= fr.ranges[1]) {
								rank = RankColoringEnum.Good;
							}
							else if (dv >= fr.ranges[3]) {
								rank = RankColoringEnum.VeryBad;
							}
							else if (dv >= fr.ranges[2]) {
								rank = RankColoringEnum.Bad;
							}
						}
						else {
							if (dv >= fr.ranges[0]) {
								rank = RankColoringEnum.VeryGood;
							}
							else if (dv >= fr.ranges[1]) {
								rank = RankColoringEnum.Good;
							}
							else if (dv <= fr.ranges[3]) {
								rank = RankColoringEnum.VeryBad;
							}
							else if (dv <= fr.ranges[2]) {
								rank = RankColoringEnum.Bad;
							}
						}
						item.colors.put(f, rank);
					}
				}
			}
		}

		// Resets the salary filter to the slate's full range so a fresh report excludes nobody by
		// salary; this step reads the selected period without a null check.
		SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
		SlateJson slate = sp.getSelectedSlate();
		this.salarySliderMaxValue = sp.getMaxSalary(slate);
		this.salarySliderMinValue = sp.getMinSalary(slate);
	}

	/**
	 * For each group, the bottom row gets its columns plus one blank, and the top row gets one
	 * header spanning that many columns plus a blank of width 1. colDict is not cleared, and a put
	 * for an existing code replaces the old column.
	 */
	private void buildCols() {
		collumnListTop.clear();
		collumnListBot.clear();
		for (int i = 0; i < collumnGroups.length; i++) {
			ColumnGroup cg = collumnGroups[i];
			List<ColumnItem> colGroup = cg.list;
			for (int j = 0; j < colGroup.size(); j++) {
				ColumnItem item = colGroup.get(j);
				// Every real column is marked sortable; only the spacers are not.
				item.cls = "sortable";
				collumnListBot.add(item);
				colDict.put(item.f, item);
			}
			ColumnItem col = new ColumnItem();
			col.cls = "blank";
			col.blank = true;
			collumnListBot.add(col);

			col = new ColumnItem();
			col.cls = "rshade colheader odd1";
			col.cols = colGroup.size();
			col.tool = cg.tool;
			col.name = cg.n;
			collumnListTop.add(col);

			col = new ColumnItem();
			col.cls = "blank";
			col.cols = 1;
			col.blank = true;
			collumnListTop.add(col);
		}
	}
}
