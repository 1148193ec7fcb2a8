/*
 * Holds one day's baseball matchup data that Gson fills from the Hitters, Pitchers and ParkFactors
 * keys, and turns it into ranked, sorted and filtered lists for display. SortHittersAndPitchers
 * scores every hitter and pitcher and orders both lists by that score, highest first.
 * sortingUpdated re-sorts both lists by the column index held in the base class, and RunFilters
 * then copies matching entries into mSortedHitters or mSortedPitchers, depending on
 * mShowingHitters. Rank sorting (column 0) reads the scores stored by SortHittersAndPitchers, so
 * that method has to run before rank ordering means anything. Grade ranges come from a static
 * table that is filled on the first call to GetValueGrade.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides the filter, sort, reverse and expand hooks of DailyMatchupBase, applying each of them
 * to both the hitter list and the pitcher list.
 */
public class BaseballDailyMatchupJson extends DailyMatchupBase
{
	/**
	 * Gson fields keep the exact JSON key names; a list stays null when its key is missing from
	 * the payload, which is why most methods check these lists for null before using them.
	 */
	@SerializedName("Hitters")
	public List<BaseballDailyMatchupHitter> Hitters;
	@SerializedName("Pitchers")
	public List<BaseballDailyMatchupPitcher> Pitchers;
	@SerializedName("ParkFactors")
	public List<MlbParkFactor> ParkFactors;
	/**
	 * Transient, so Gson skips it. RunFilters rebuilds it from Pitchers, and it holds the same
	 * pitcher objects in the order Pitchers had when it was rebuilt.
	 */
	public transient List<BaseballDailyMatchupPitcher> mSortedPitchers = new ArrayList<BaseballDailyMatchupPitcher>();
	/**
	 * Filled by RunFilters from Hitters with the same objects; pitchers and entries with a null
	 * Position are never added.
	 */
	public transient List<BaseballDailyMatchupHitter> mSortedHitters = new ArrayList<BaseballDailyMatchupHitter>();
	/**
	 * Chooses which filtered list RunFilters rebuilds; the other list keeps whatever it held
	 * before, so switching views needs another RunFilters call.
	 */
	public transient boolean mShowingHitters = true;
	
	/**
	 * Six grades ordered from best to worst; getValue gives the int from 0 to 5 passed to the
	 * constructor.
	 */
	public static enum BaseballStatRank
	{
		Great(0), VeryGood(1), Good(2), Bad(3), VeryBad(4), Horrible(5);
		private int value; 
		BaseballStatRank(int Value) { value = Value; }
		public int getValue() { return value; }
		
		/**
		 * Maps 0 to 5 back onto the grades; any other int, negative or too large, falls through to
		 * Horrible, so fromInt(7) and fromInt(-1) both return Horrible.
		 */
		public static BaseballStatRank fromInt(int i)
		{
			switch (i)
			{
				case 0:return BaseballStatRank.Great;
				case 1:return BaseballStatRank.VeryGood;
				case 2:return BaseballStatRank.Good;
				case 3:return BaseballStatRank.Bad;
				case 4:return BaseballStatRank.VeryBad;
				case 5:return BaseballStatRank.Horrible;
			}
			return Horrible;
		}
	}
	
	/**
	 * Keys of mDefaultValues; InitDefaultRankValues puts exactly one two-float entry for each
	 * constant here, so a lookup by any category finds an array.
	 */
	public static enum BaseballStatCategory
	{
		VegasMoneyLine, VegasImpliedTeamPoints, VegasImpliedOpposingTeamPoints, ParkFactorPitcher, ParkFactorPitcher_Worst2,
		ParkFactorHitter, ParkFactorHitter_Best2, Pitcher_Avg, Pitcher_Iso, Pitcher_HrperPA, Pitcher_wOBA, Pitcher_kRate, HvPitcher_Avg, HvPitcher_Iso, HvPitcher_HrperPA, HvPitcher_wOBA, HvPitcher_kRate,
		Hitter_Avg, Hitter_Iso, Hitter_HrperPA, Hitter_wOBA, Hitter_kRate, HitterBVP_Avg, HitterBVP_Iso, HitterBVP_HrperPA, HitterBVP_wOBA, HitterBVP_kRate, HitterVP_Avg, HitterVP_Iso, HitterVP_HrperPA,
		HitterVP_wOBA, HitterVP_kRate, HitterHotStreak, HitterSeason,
	}
	
	/**
	 * Carries only the hitter/pitcher view flag over from another matchup object; null or any
	 * other DailyMatchupBase subtype leaves this object unchanged.
	 */
	@Override
	public void saveCachedData(DailyMatchupBase dmb)
	{
		if(dmb != null)
			if(dmb instanceof BaseballDailyMatchupJson) mShowingHitters = ((BaseballDailyMatchupJson)dmb).mShowingHitters;
	}
	
	/**
	 * Turns the position filter into the view choice and rebuilds the filtered list for that view.
	 */
	@Override
	public void filtersUpdated()
	{
		// The base call runs first, so the checks below read mPositionFilter as the base class
		// leaves it.
		super.filtersUpdated();
		// "HITTERS" and "ALL" are stored as null, so RunFilters applies no position restriction
		// and the hitter view is chosen.
		if(mPositionFilter != null)
			if(mPositionFilter.equals("HITTERS") || mPositionFilter.equals("ALL"))mPositionFilter = null;
		
		// Any filter containing the letter P switches to the pitcher view; for example "P" shows
		// pitchers, while "1B,OF" or null keeps hitters.
		mShowingHitters = mPositionFilter == null || (mPositionFilter.indexOf('P') < 0);
		// Runs after mShowingHitters is set, so the list that gets rebuilt is the one for the view
		// just chosen.
		RunFilters();
	}
	
	/**
	 * Adds nothing of its own; re-sorting is left to the base class.
	 */
	@Override
	public void setColumnSort(int col)
	{
		super.setColumnSort(col);
	}
	
	/**
	 * Copies mShowExpanded, as it stands once the base call returns, onto every hitter and
	 * pitcher, so every row opens or closes together.
	 */
	@Override
	public void toggleAllVisibleStats()
	{
		super.toggleAllVisibleStats();
		
		if(Hitters != null)
			for(BaseballDailyMatchupHitter dmp:Hitters)
				dmp.mExpanded = mShowExpanded;
		if(Pitchers != null)
			for(BaseballDailyMatchupPitcher dmp:Pitchers)
				dmp.mExpanded = mShowExpanded;
	}
	
	/**
	 * Reverses Hitters and Pitchers in place; mSortedHitters and mSortedPitchers keep their order
	 * until RunFilters rebuilds them.
	 */
	@Override
	public void sortingReversed()
	{
		super.sortingReversed();
		if(Hitters != null)Collections.reverse(Hitters);
		if(Pitchers != null)Collections.reverse(Pitchers);
	}
	
	/**
	 * Static, so every instance shares it. Each value is a two-float array that GetValueGrade
	 * passes to AppHelper.Grade as its last two arguments, in stored order or swapped.
	 */
	private static HashMap<BaseballStatCategory, float[]> mDefaultValues = new HashMap<BaseballStatCategory, float[]>();
	/**
	 * Puts one pair for each of the 34 categories; a second call only overwrites the same keys
	 * with the same arrays.
	 */
	public static void InitDefaultRankValues()
	{
		mDefaultValues.put(BaseballStatCategory.VegasMoneyLine, new float[]{0.4931273f, 81.53233f});
		mDefaultValues.put(BaseballStatCategory.HitterHotStreak, new float[]{0.1114768f, 8.831214f});
		mDefaultValues.put(BaseballStatCategory.VegasImpliedOpposingTeamPoints, new float[]{1.615842f, 72.3181f});
		mDefaultValues.put(BaseballStatCategory.ParkFactorPitcher, new float[]{1.244732f, 5.965147f});
		mDefaultValues.put(BaseballStatCategory.ParkFactorPitcher_Worst2, new float[]{-8.244732f, -3.965150f});
		mDefaultValues.put(BaseballStatCategory.HitterVP_Avg, new float[]{1.954694f, 6.162186f});
		mDefaultValues.put(BaseballStatCategory.Hitter_HrperPA, new float[]{1.806549f, 26.97105f});
		mDefaultValues.put(BaseballStatCategory.Pitcher_Iso, new float[]{1.102813f, 10.34190f});
		mDefaultValues.put(BaseballStatCategory.Pitcher_HrperPA, new float[]{1.227442f, 9.332274f});
		mDefaultValues.put(BaseballStatCategory.Hitter_wOBA, new float[]{0.3153924f, 22.72356f});
		mDefaultValues.put(BaseballStatCategory.HitterVP_wOBA, new float[]{0.1559653f, 18.72476f});
		mDefaultValues.put(BaseballStatCategory.HitterBVP_HrperPA, new float[]{0.6632622f, 5.167997f});
		mDefaultValues.put(BaseballStatCategory.VegasImpliedTeamPoints, new float[]{1.742171f, 17.74182f});
		mDefaultValues.put(BaseballStatCategory.HvPitcher_HrperPA, new float[]{1.828387f, 7.289391f});
		mDefaultValues.put(BaseballStatCategory.HvPitcher_wOBA, new float[]{1.081202f, 30.98785f});
		mDefaultValues.put(BaseballStatCategory.HvPitcher_kRate, new float[]{1.681783f, 18.96815f});
		mDefaultValues.put(BaseballStatCategory.HitterBVP_Iso, new float[]{-5.238931f, 5.642110f});
		mDefaultValues.put(BaseballStatCategory.HitterVP_Iso, new float[]{1.628741f, 14.56416f});
		mDefaultValues.put(BaseballStatCategory.Pitcher_kRate, new float[]{0.9069331f, 30.86307f});
		mDefaultValues.put(BaseballStatCategory.Pitcher_Avg, new float[]{1.276493f, 24.46282f});
		mDefaultValues.put(BaseballStatCategory.Hitter_kRate, new float[]{1.698879f, 13.98265f});
		mDefaultValues.put(BaseballStatCategory.HitterVP_kRate, new float[]{0.5459579f, 2.476961f});
		mDefaultValues.put(BaseballStatCategory.ParkFactorHitter_Best2, new float[]{8.017365f, 15.18473f});
		mDefaultValues.put(BaseballStatCategory.ParkFactorHitter, new float[]{1.747113f, 2.181223f});
		mDefaultValues.put(BaseballStatCategory.HvPitcher_Iso, new float[]{1.532045f, 3.243955f});
		mDefaultValues.put(BaseballStatCategory.HitterBVP_wOBA, new float[]{-10.826766f, 15.74405f});
		mDefaultValues.put(BaseballStatCategory.HitterVP_HrperPA, new float[]{0.2847703f, 3.197435f});
		mDefaultValues.put(BaseballStatCategory.Pitcher_wOBA, new float[]{0.3386496f, 15.65750f});
		mDefaultValues.put(BaseballStatCategory.Hitter_Avg, new float[]{1.201294f, 6.784528f});
		mDefaultValues.put(BaseballStatCategory.HitterSeason, new float[]{-15f, 14f});
		mDefaultValues.put(BaseballStatCategory.HitterBVP_Avg, new float[]{-2.0675004f, 2.292090f});
		mDefaultValues.put(BaseballStatCategory.Hitter_Iso, new float[]{0.2590843f, 20.99615f});
		mDefaultValues.put(BaseballStatCategory.HvPitcher_Avg, new float[]{1.242441f, 10.04031f});
		mDefaultValues.put(BaseballStatCategory.HitterBVP_kRate, new float[]{0.8605511f, 25.00133f});
	}
	
	/**
	 * Grades a raw value over the input range [min, max] using the category's stored pair.
	 * reverseRange swaps the pair, so VegasImpliedOpposingTeamPoints with reverseRange true passes
	 * 72.3181 and then 1.615842 instead of the stored order.
	 */
	public static float GetValueGrade(BaseballStatCategory category, double value, double min, double max, boolean reverseRange)
	{
		// Fills the table lazily, so callers never need to call InitDefaultRankValues themselves.
		if(mDefaultValues.size() == 0)InitDefaultRankValues();
		return (float)AppHelper.Grade(value, min, max,
				mDefaultValues.get(category)[reverseRange ? 1 : 0], mDefaultValues.get(category)[reverseRange ? 0 : 1]);
	}
	
	/**
	 * Collects the hitters whose OpposingPitcherId equals this pitcher's PlayerId, in batting
	 * order. Game ids are not compared here. Returns a new, possibly empty, list; null Hitters, a
	 * null pitcher or a pitcher without Player give an empty list.
	 */
	public List<BaseballDailyMatchupHitter> getHittersVersusPitcher(BaseballDailyMatchupPitcher pitcher)
	{
		List<BaseballDailyMatchupHitter> hitters = new ArrayList<BaseballDailyMatchupHitter>();
		if (Hitters == null || pitcher == null || pitcher.Player == null)return hitters;
		for(BaseballDailyMatchupHitter bdmh:Hitters)
			if(bdmh == null)
				continue;
			else if(bdmh.OpposingPitcherId == pitcher.Player.PlayerId)
				hitters.add(bdmh);
		
		// batting order
		Collections.sort(hitters, new Comparator<BaseballDailyMatchupHitter>(){
			// Ascending by Order, so the lowest Order comes first; Order is boxed so
			// Integer.compareTo can be used.
			public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
			{
				Integer o1 = (Integer)g1.Order;
				Integer o2 = (Integer)g2.Order;
				return o1.compareTo(o2);
			}
		});
		return hitters;
	}
	
	/**
	 * Computes a rank and a wOBA rank for each hitter, and a rank for each pitcher, then sorts
	 * both full lists by rank in descending order; the base class's sort column and reverse flag
	 * are not applied here.
	 */
	public void SortHittersAndPitchers()
	{
		if(Hitters != null)
		{
			for(BaseballDailyMatchupHitter hitter:Hitters)
			{
				// A hitter without Player gets no new score and keeps any rank set earlier, but it
				// still takes part in the sort.
				if(hitter.Player == null)continue;
				// Looks up the opposing pitcher by id within the hitter's own game, so a pitcher
				// with the same id in another game is not used.
				BaseballDailyMatchupPitcher opposingPitcher = getPitcher(hitter.OpposingPitcherId, hitter.Player.GameId);
				BaseballGenericStats pitcherStats = null;
				// Uses the park of the home team of the hitter's game.
				MlbParkFactor parkFactor = getParkFactor(hitter.Player.HomeTeamId);
				if(opposingPitcher != null)
				{
					// Bat 1, or Bat 3 facing Arm 2, uses the pitcher's Right stats; every other
					// combination uses Left. The same rule picks the split in the pitcher scoring
					// and in every sort below.
					if(hitter.Bat == 1 || (hitter.Bat == 3 && opposingPitcher.Arm == 2))
						pitcherStats = opposingPitcher.Right;
					else pitcherStats = opposingPitcher.Left;
				}
				// Builds the wOBA rank from the hitter's split plus a third of the BvP rating, and
				// later a third of the pitcher's rating; for example 6 + 3/3 + 9/3 gives 10.
				float wOBAScore = hitter.Split.getWOBARating() + (hitter.BvP.getHitterBvpRating() / 3f);
				// Adds the split rating, the chosen pitcher split, the park, recent form, the
				// season rating and the Vegas grade into one score; any part whose data is missing
				// adds nothing.
				float score = hitter.Split.getHitterRating();
				if(pitcherStats != null)
				{
					score += pitcherStats.getHitterVersusPitcherRating();
					wOBAScore += (pitcherStats.getWOBARating() / 3f);
				}
				if(parkFactor != null)
					score += parkFactor.getParkHitterRank();
				score += hitter.Player.GetRecentPerformanceHistoryRating();
				// The season rating depends on the salary site set on the app singleton, so
				// changing the site changes hitter ranks.
				score += hitter.Player.GetSeasonPerformanceRating(DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId()));
				
				// Finds the game's other pitcher, which is the first pitcher in the same game
				// whose id differs from the opposing pitcher's, and grades implied team points
				// from that pitcher's Vegas line.
				if(opposingPitcher != null && opposingPitcher.Player != null)
				{
					for(BaseballDailyMatchupPitcher pitcher:Pitchers)
					{
						if(pitcher.Player == null)
							continue;
						else if(pitcher.Player.GameId == hitter.Player.GameId && pitcher.Player.PlayerId != opposingPitcher.Player.PlayerId)
						{
							if(pitcher.VegasTotals > 0 && pitcher.VegasMoneyLine != 0)
							{
								// Half the total minus half of moneyline/125; for example totals 9
								// and moneyline -150 give 4.5 - (-1.2)/2 = 5.1, graded over 1.8 to
								// 7.
								double oTeamPoints = (pitcher.VegasTotals / 2) - (pitcher.VegasMoneyLine / 125) / 2; 
								score += GetValueGrade(BaseballStatCategory.VegasImpliedTeamPoints, oTeamPoints, 1.8d, 7d, false);
							}
							// Stops at the first matching pitcher even when it has no Vegas data,
							// so a later pitcher in the same game is never tried.
							break;
						}
					}
				}
				// Stored on the hitter and read back through getRank(null) by the comparators.
				hitter.setRank(score);
				hitter.setWOBARank(wOBAScore);
			}
			
			// Descending by rank, so the highest score comes first.
			Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
				public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
				{
					Float o1 = (Float)g1.getRank(null);
					Float o2 = (Float)g2.getRank(null);
					return o2.compareTo(o1);
				}
			});
		}
		
		// Pitcher scores combine the facing hitters, the pitcher's own split ratings weighted by
		// how many hitters use each split, the park, the opposing implied points and the pitcher's
		// own money line.
		if(Pitchers != null)
		{
			for(BaseballDailyMatchupPitcher pitcher:Pitchers)
			{
				// Only hitters whose OpposingPitcherId matches this pitcher count, in batting
				// order.
				List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(pitcher);
				MlbParkFactor parkFactor = getParkFactor(pitcher.Player.HomeTeamId);
				float score = 0f;
				int rightBats = 0;
				int leftBats = 0;
				for(BaseballDailyMatchupHitter hitter:hitters)
				{
					// Each facing hitter's split adds its rating of the pitcher against that
					// hitter.
					score += hitter.Split.getPitcherRatingVerusHitter();
					// Same split rule as the hitter scoring, here counting how many facing hitters
					// use each side.
					if(hitter.Bat == 1 || (hitter.Bat == 3 && pitcher.Arm == 2))
						rightBats ++;
					else leftBats ++;
				}
				// Each split rating is weighted by half its hitter count; for example 5 on the
				// Right side and 4 on the Left give Right rating × 2.5 plus Left rating × 2.
				score += pitcher.Left.getPitcherRating() * (leftBats / 2f);
				score += pitcher.Right.getPitcherRating() * (rightBats / 2f);
				if(parkFactor != null)
					score += parkFactor.getParkPitcherRank();
				
				// The first other pitcher in the same game supplies the line for the opposing
				// implied points; as above, the loop stops at that pitcher even without Vegas
				// data.
				for(BaseballDailyMatchupPitcher pitcher2:Pitchers)
				{
					if(pitcher2.Player.GameId == pitcher.Player.GameId && pitcher2.Player.PlayerId != pitcher.Player.PlayerId)
					{
						if(pitcher2.VegasTotals > 0 && pitcher2.VegasMoneyLine != 0)
						{
							double oTeamPoints = (pitcher2.VegasTotals / 2) - (pitcher2.VegasMoneyLine / 125) / 2; 
							// reverseRange true swaps the category pair, the opposite of the
							// hitter case, which passes false.
							score += GetValueGrade(BaseballStatCategory.VegasImpliedOpposingTeamPoints, oTeamPoints, 1.8d, 7d, true);
						}
						break;
					}
				}
				// A money line of 0 is skipped. Otherwise the sign is flipped before grading over
				// -175 to 175, so -150 is graded as 150.
				if(pitcher.VegasMoneyLine != 0)
					score += GetValueGrade(BaseballStatCategory.VegasMoneyLine, pitcher.VegasMoneyLine * -1d, -175, 175, false);
				pitcher.setRank(score);
			}
			// p2 is compared with p1, which puts the highest rank first.
			Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
				public int compare(BaseballDailyMatchupPitcher p1, BaseballDailyMatchupPitcher p2)
				{
					Float o1 = p2.getRank(null);
					Float o2 = p1.getRank(null);
					return o1.compareTo(o2);
				}
			});
		}
	}
	
	/**
	 * Re-sorts both full lists by mSortingColumn after the base call. Column numbers mean
	 * different things for hitters and pitchers, a column without a case leaves that list's order
	 * unchanged, and mSortReversed then flips each list.
	 */
	@Override
	public void sortingUpdated()
	{
		super.sortingUpdated();

		if(Hitters != null)
		{
			// Hitter columns: 0 rank, 1 week points, 2 season points, 3 park, 4–8 BvP stats, 9–13
			// split stats, 14–18 the opposing pitcher's chosen split; each one sorts highest
			// first.
			switch(mSortingColumn)
			{
				case 0:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							Float o1 = (Float)g1.getRank(null);
							Float o2 = (Float)g2.getRank(null);
							return o2.compareTo(o1);
						}
					});
					break;
				case 1:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							// A hitter without Player sorts as 0, so with positive averages it
							// lands at the bottom.
							Double o1 = g1.Player != null ? g1.Player.FPAvgWeek : 0;
							Double o2 = g2.Player != null ? g2.Player.FPAvgWeek : 0;
							return o2.compareTo(o1);
						}
					});
					break;
				case 2:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							Double o1 = g1.Player != null ? g1.Player.FPAvgSeason : 0;
							Double o2 = g2.Player != null ? g2.Player.FPAvgSeason : 0;
							return o2.compareTo(o1);
						}
					});
					break;
				case 3:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							int rank1 = 0;
							int rank2 = 0;
							// A team with no park factor counts as rank 0; higher OverallRank
							// comes first.
							MlbParkFactor park1 = getParkFactor(g1.Player.HomeTeamId);
							MlbParkFactor park2 = getParkFactor(g2.Player.HomeTeamId);
							if(park1 != null)rank1 = park1.OverallRank;
							if(park2 != null)rank2 = park2.OverallRank;
							if(rank2 > rank1)return 1;
							else if(rank2 < rank1)return -1;
							else return 0;
						}
					});
					break;
				case 4:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							// Missing BvP stats count as 0 plate appearances.
							BaseballGenericStats stats1 = g1.BvP;
							BaseballGenericStats stats2 = g2.BvP;
							int pa1 = stats1 != null ? stats1.PA : 0;
							int pa2 = stats2 != null ? stats2.PA : 0;
							if(pa2 > pa1)return 1;
							else if(pa2 < pa1)return -1;
							else return 0;
						}
					});
					break;
				case 5:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							BaseballGenericStats stats1 = g1.BvP;
							BaseballGenericStats stats2 = g2.BvP;
							Double o1 = stats1 != null ? stats1.AVG : 0;
							Double o2 = stats2 != null ? stats2.AVG : 0;
							return o2.compareTo(o1);
						}
					});
					break;
				case 6:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							BaseballGenericStats stats1 = g1.BvP;
							BaseballGenericStats stats2 = g2.BvP;
							Double o1 = stats1 != null ? stats1.wOBA : 0;
							Double o2 = stats2 != null ? stats2.wOBA : 0;
							return o2.compareTo(o1);
						}
					});
					break;
				case 7:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							BaseballGenericStats stats1 = g1.BvP;
							BaseballGenericStats stats2 = g2.BvP;
							Double o1 = stats1 != null ? stats1.ISO : 0;
							Double o2 = stats2 != null ? stats2.ISO : 0;
							return o2.compareTo(o1);
						}
					});
					break;
				case 8:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							BaseballGenericStats stats1 = g1.BvP;
							BaseballGenericStats stats2 = g2.BvP;
							Double o1 = stats1 != null ? stats1.HRperPA : 0;
							Double o2 = stats2 != null ? stats2.HRperPA : 0;
							return o2.compareTo(o1);
						}
					});
					break;
				case 9:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							BaseballGenericStats stats1 = g1.Split != null ? g1.Split : null;
							BaseballGenericStats stats2 = g2.Split != null ? g2.Split : null;
							int pa1 = stats1 != null ? stats1.PA : 0;
							int pa2 = stats2 != null ? stats2.PA : 0;
							if(pa2 > pa1)return 1;
							else if(pa2 < pa1)return -1;
							else return 0;
						}
					});
					break;
				case 10:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							Double o1 = g1.Split != null ? g1.Split.AVG : 0;
							Double o2 = g2.Split != null ? g2.Split.AVG : 0;
							return o2.compareTo(o1);
						}
					});
					break;
				case 11:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							Double o1 = g1.Split != null ? g1.Split.wOBA : 0;
							Double o2 = g2.Split != null ? g2.Split.wOBA : 0;
							return o2.compareTo(o1);
						}
					});
					break;
				case 12:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							Double o1 = g1.Split != null ? g1.Split.ISO : 0;
							Double o2 = g2.Split != null ? g2.Split.ISO : 0;
							return o2.compareTo(o1);
						}
					});
					break;
				case 13:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							Double o1 = g1.Split != null ? g1.Split.HRperPA : 0;
							Double o2 = g2.Split != null ? g2.Split.HRperPA : 0;
							return o2.compareTo(o1);
						}
					});
					break;
				case 14:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							// Looks up each hitter's opposing pitcher in the same game, as
							// SortHittersAndPitchers does.
							BaseballDailyMatchupPitcher oP1 = BaseballDailyMatchupJson.this.getPitcher(g1.OpposingPitcherId, g1.Player.GameId);
							BaseballDailyMatchupPitcher oP2 = BaseballDailyMatchupJson.this.getPitcher(g2.OpposingPitcherId, g2.Player.GameId);
							// && binds tighter than ||, so this is the same split rule as above.
							// Without an opposing pitcher a new BaseballGenericStats is compared
							// instead.
							BaseballGenericStats stats1 = oP1 != null ? (g1.Bat == 1 || g1.Bat == 3 && oP1.Arm == 2 ? oP1.Right : oP1.Left) : new BaseballGenericStats();
							BaseballGenericStats stats2 = oP2 != null ? (g2.Bat == 1 || g2.Bat == 3 && oP2.Arm == 2 ? oP2.Right : oP2.Left) : new BaseballGenericStats();
							int pa1 = stats1 != null ? stats1.PA : 0;
							int pa2 = stats2 != null ? stats2.PA : 0;
							if(pa2 > pa1)return 1;
							else if(pa2 < pa1)return -1;
							else return 0;
						}
					});
					break;
				case 15:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							BaseballDailyMatchupPitcher oP1 = BaseballDailyMatchupJson.this.getPitcher(g1.OpposingPitcherId, g1.Player.GameId);
							BaseballDailyMatchupPitcher oP2 = BaseballDailyMatchupJson.this.getPitcher(g2.OpposingPitcherId, g2.Player.GameId);
							BaseballGenericStats stats1 = oP1 != null ? (g1.Bat == 1 || g1.Bat == 3 && oP1.Arm == 2 ? oP1.Right : oP1.Left) : new BaseballGenericStats();
							BaseballGenericStats stats2 = oP2 != null ? (g2.Bat == 1 || g2.Bat == 3 && oP2.Arm == 2 ? oP2.Right : oP2.Left) : new BaseballGenericStats();
							Double o1 = stats1 != null ? stats1.AVG : 0;
							Double o2 = stats2 != null ? stats2.AVG : 0;
							return o2.compareTo(o1);
						}
					});
					break;
				case 16:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							BaseballDailyMatchupPitcher oP1 = BaseballDailyMatchupJson.this.getPitcher(g1.OpposingPitcherId, g1.Player.GameId);
							BaseballDailyMatchupPitcher oP2 = BaseballDailyMatchupJson.this.getPitcher(g2.OpposingPitcherId, g2.Player.GameId);
							BaseballGenericStats stats1 = oP1 != null ? (g1.Bat == 1 || g1.Bat == 3 && oP1.Arm == 2 ? oP1.Right : oP1.Left) : new BaseballGenericStats();
							BaseballGenericStats stats2 = oP2 != null ? (g2.Bat == 1 || g2.Bat == 3 && oP2.Arm == 2 ? oP2.Right : oP2.Left) : new BaseballGenericStats();
							Double o1 = stats1 != null ? stats1.wOBA : 0;
							Double o2 = stats2 != null ? stats2.wOBA : 0;
							return o2.compareTo(o1);
						}
					});
					break;
				case 17:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							BaseballDailyMatchupPitcher oP1 = BaseballDailyMatchupJson.this.getPitcher(g1.OpposingPitcherId, g1.Player.GameId);
							BaseballDailyMatchupPitcher oP2 = BaseballDailyMatchupJson.this.getPitcher(g2.OpposingPitcherId, g2.Player.GameId);
							BaseballGenericStats stats1 = oP1 != null ? (g1.Bat == 1 || g1.Bat == 3 && oP1.Arm == 2 ? oP1.Right : oP1.Left) : new BaseballGenericStats();
							BaseballGenericStats stats2 = oP2 != null ? (g2.Bat == 1 || g2.Bat == 3 && oP2.Arm == 2 ? oP2.Right : oP2.Left) : new BaseballGenericStats();
							Double o1 = stats1 != null ? stats1.ISO : 0;
							Double o2 = stats2 != null ? stats2.ISO : 0;
							return o2.compareTo(o1);
						}
					});
					break;
				case 18:
					Collections.sort(Hitters, new Comparator<BaseballDailyMatchupHitter>(){
						public int compare(BaseballDailyMatchupHitter g1, BaseballDailyMatchupHitter g2)
						{
							BaseballDailyMatchupPitcher oP1 = BaseballDailyMatchupJson.this.getPitcher(g1.OpposingPitcherId, g1.Player.GameId);
							BaseballDailyMatchupPitcher oP2 = BaseballDailyMatchupJson.this.getPitcher(g2.OpposingPitcherId, g2.Player.GameId);
							BaseballGenericStats stats1 = oP1 != null ? (g1.Bat == 1 || g1.Bat == 3 && oP1.Arm == 2 ? oP1.Right : oP1.Left) : new BaseballGenericStats();
							BaseballGenericStats stats2 = oP2 != null ? (g2.Bat == 1 || g2.Bat == 3 && oP2.Arm == 2 ? oP2.Right : oP2.Left) : new BaseballGenericStats();
							Double o1 = stats1 != null ? stats1.HRperPA : 0;
							Double o2 = stats2 != null ? stats2.HRperPA : 0;
							return o2.compareTo(o1);
						}
					});
					break;
			}
			// Applied after the sort, so the reversed order is the exact mirror of the column
			// order.
			if(mSortReversed)Collections.reverse(Hitters);
		}
		
		if(Pitchers != null)
		{
			// Pitcher columns: 0 rank, 1 park, 2 money line, 3 totals, 4–9 facing hitters' BvP,
			// 10–15 the pitcher's split chosen per facing hitter, 16–21 facing hitters' own
			// splits; each one sorts highest first.
			switch(mSortingColumn)
			{
				case 0:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							// g2 is compared with g1, which puts the highest rank first, matching
							// SortHittersAndPitchers.
							Float o1 = (Float)g2.getRank(null);
							Float o2 = (Float)g1.getRank(null);
							return o1.compareTo(o2);
						}
					});
					break;
				case 1:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							int rank1 = 0;
							int rank2 = 0;
							MlbParkFactor park1 = getParkFactor(g1.Player.HomeTeamId);
							MlbParkFactor park2 = getParkFactor(g2.Player.HomeTeamId);
							if(park1 != null)rank1 = park1.OverallRank;
							if(park2 != null)rank2 = park2.OverallRank;
							if(rank2 > rank1)return 1;
							else if(rank2 < rank1)return -1;
							else return 0;
						}
					});
					break;
				case 2:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							// Higher money line first; the raw value is used here, not the
							// sign-flipped value used in the score.
							Double o1 = g1.VegasMoneyLine;
							Double o2 = g2.VegasMoneyLine;
							return o2.compareTo(o1);
						}
					});
					break;
				case 3:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							Double o1 = g1.VegasTotals;
							Double o2 = g2.VegasTotals;
							return o2.compareTo(o1);
						}
					});
					break;
				case 4:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							// Averages BvP plate appearances over facing hitters with at least 3;
							// for example PAs of 5, 2 and 7 give (5 + 7) / 2 = 6. No qualifying
							// hitter gives 0. Each comparison builds both hitter lists again.
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.BvP.PA >= 3)
								{
									o1 += (double)hitter.BvP.PA;
									total += 1d;
								}
							if(total > 0)o1 /= total;
							// Resets the count before the second pitcher, so each average divides
							// only by its own qualifying hitters.
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.BvP.PA >= 3)
								{
									o2 += (double)hitter.BvP.PA;
									total += 1d;
								}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 5:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.BvP.PA >= 3)
								{
									// Same threshold of 3 plate appearances and the same averaging
									// as column 4, applied to batting average.
									o1 += hitter.BvP.AVG;
									total += 1d;
								}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.BvP.PA >= 3)
								{
									o2 += hitter.BvP.AVG;
									total += 1d;
								}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 6:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.BvP.PA >= 3)
								{
									o1 += hitter.BvP.wOBA;
									total += 1d;
								}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.BvP.PA >= 3)
								{
									o2 += hitter.BvP.wOBA;
									total += 1d;
								}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 7:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.BvP.PA >= 3)
								{
									o1 += hitter.BvP.ISO;
									total += 1d;
								}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.BvP.PA >= 3)
								{
									o2 += hitter.BvP.ISO;
									total += 1d;
								}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 8:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.BvP.PA >= 3)
								{
									o1 += hitter.BvP.HRperPA;
									total += 1d;
								}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.BvP.PA >= 3)
								{
									o2 += hitter.BvP.HRperPA;
									total += 1d;
								}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 9:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.BvP.PA >= 3)
								{
									o1 += hitter.BvP.kRate;
									total += 1d;
								}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.BvP.PA >= 3)
								{
									o2 += hitter.BvP.kRate;
									total += 1d;
								}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 10:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
							{
								// Picks the pitcher's split per facing hitter, so a split is
								// counted once for every hitter that uses it; for example 6
								// hitters on Right with PA 300 and 3 on Left with PA 200 give
								// (1800 + 600) / 9 ≈ 266.7.
								BaseballGenericStats stats = (hitter.Bat == 1 || hitter.Bat == 3 && g1.Arm == 2 ? g1.Right : g1.Left);
								// The threshold of 3 applies to the pitcher split's plate
								// appearances, not to the hitter's.
								if(stats.PA >= 3)
								{
									o1 += stats.PA;
									total += 1d;
								}
							}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
							{
								BaseballGenericStats stats = (hitter.Bat == 1 || hitter.Bat == 3 && g2.Arm == 2 ? g2.Right : g2.Left);
								if(stats.PA >= 3)
								{
									o2 += stats.PA;
									total += 1d;
								}
							}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 11:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
							{
								BaseballGenericStats stats = (hitter.Bat == 1 || hitter.Bat == 3 && g1.Arm == 2 ? g1.Right : g1.Left);
								if(stats.PA >= 3)
								{
									o1 += stats.AVG;
									total += 1d;
								}
							}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
							{
								BaseballGenericStats stats = (hitter.Bat == 1 || hitter.Bat == 3 && g2.Arm == 2 ? g2.Right : g2.Left);
								if(stats.PA >= 3)
								{
									o2 += stats.AVG;
									total += 1d;
								}
							}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 12:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
							{
								BaseballGenericStats stats = (hitter.Bat == 1 || hitter.Bat == 3 && g1.Arm == 2 ? g1.Right : g1.Left);
								if(stats.PA >= 3)
								{
									o1 += stats.wOBA;
									total += 1d;
								}
							}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
							{
								BaseballGenericStats stats = (hitter.Bat == 1 || hitter.Bat == 3 && g2.Arm == 2 ? g2.Right : g2.Left);
								if(stats.PA >= 3)
								{
									o2 += stats.wOBA;
									total += 1d;
								}
							}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 13:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
							{
								BaseballGenericStats stats = (hitter.Bat == 1 || hitter.Bat == 3 && g1.Arm == 2 ? g1.Right : g1.Left);
								if(stats.PA >= 3)
								{
									o1 += stats.ISO;
									total += 1d;
								}
							}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
							{
								BaseballGenericStats stats = (hitter.Bat == 1 || hitter.Bat == 3 && g2.Arm == 2 ? g2.Right : g2.Left);
								if(stats.PA >= 3)
								{
									o2 += stats.ISO;
									total += 1d;
								}
							}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 14:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
							{
								BaseballGenericStats stats = (hitter.Bat == 1 || hitter.Bat == 3 && g1.Arm == 2 ? g1.Right : g1.Left);
								if(stats.PA >= 3)
								{
									o1 += stats.HRperPA;
									total += 1d;
								}
							}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
							{
								BaseballGenericStats stats = (hitter.Bat == 1 || hitter.Bat == 3 && g2.Arm == 2 ? g2.Right : g2.Left);
								if(stats.PA >= 3)
								{
									o2 += stats.HRperPA;
									total += 1d;
								}
							}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 15:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
							{
								BaseballGenericStats stats = (hitter.Bat == 1 || hitter.Bat == 3 && g1.Arm == 2 ? g1.Right : g1.Left);
								if(stats.PA >= 3)
								{
									o1 += stats.kRate;
									total += 1d;
								}
							}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
							{
								BaseballGenericStats stats = (hitter.Bat == 1 || hitter.Bat == 3 && g2.Arm == 2 ? g2.Right : g2.Left);
								if(stats.PA >= 3)
								{
									o2 += stats.kRate;
									total += 1d;
								}
							}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 16:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							// Uses each facing hitter's own split, with the same threshold of 3
							// and the same averaging.
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.Split.PA >= 3)
								{
									o1 += (double)hitter.Split.PA;
									total += 1d;
								}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.Split.PA >= 3)
								{
									o2 += (double)hitter.Split.PA;
									total += 1d;
								}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 17:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.Split.PA >= 3)
								{
									o1 += hitter.Split.AVG;
									total += 1d;
								}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.Split.PA >= 3)
								{
									o2 += hitter.Split.AVG;
									total += 1d;
								}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 18:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.Split.PA >= 3)
								{
									o1 += hitter.Split.wOBA;
									total += 1d;
								}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.Split.PA >= 3)
								{
									o2 += hitter.Split.wOBA;
									total += 1d;
								}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 19:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.Split.PA >= 3)
								{
									o1 += hitter.Split.ISO;
									total += 1d;
								}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.Split.PA >= 3)
								{
									o2 += hitter.Split.ISO;
									total += 1d;
								}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 20:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.Split.PA >= 3)
								{
									o1 += hitter.Split.HRperPA;
									total += 1d;
								}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.Split.PA >= 3)
								{
									o2 += hitter.Split.HRperPA;
									total += 1d;
								}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
				case 21:
					Collections.sort(Pitchers, new Comparator<BaseballDailyMatchupPitcher>(){
						public int compare(BaseballDailyMatchupPitcher g1, BaseballDailyMatchupPitcher g2)
						{
							double o1 = 0d, o2 = 0d, total = 0d;
							List<BaseballDailyMatchupHitter> hitters = getHittersVersusPitcher(g1);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.Split.PA >= 3)
								{
									o1 += hitter.Split.kRate;
									total += 1d;
								}
							if(total > 0)o1 /= total;
							total = 0;
							hitters = getHittersVersusPitcher(g2);
							for(BaseballDailyMatchupHitter hitter:hitters)
								if(hitter.Split.PA >= 3)
								{
									o2 += hitter.Split.kRate;
									total += 1d;
								}
							if(total > 0)o2 /= total;
							if(o2 > o1)return 1;
							else if(o2 < o1)return -1;
							else return 0;
						}
					});
					break;
			}
			// Reverses after sorting, as with hitters.
			if(mSortReversed)Collections.reverse(Pitchers);
		}
	}
	
	/**
	 * Rebuilds the filtered list for the current view from the full list, keeping the full list's
	 * current order; the name, position and slate filters must all pass.
	 */
	public void RunFilters()
	{	
		// The name filter is upper-cased and then normalized once, before the loops, and each
		// player's normalized name is searched for it as a substring.
		String nameFilter = mNameFilter;
		if(nameFilter != null && nameFilter.length() > 0)
			nameFilter = UtilityHelper.getNormalizedString(nameFilter.toUpperCase());
		
		if(Hitters != null && mShowingHitters)
		{
			// Cleared before filling, so entries left from an earlier run never stay in the list.
			mSortedHitters.clear();
			String[] positionFilters = null;
			if(mPositionFilter != null && mPositionFilter.length() > 0)
			{
				// A comma-separated filter lets a hitter match any one of several positions; for
				// example "OF,1B" keeps a hitter whose Position contains either OF or 1B.
				positionFilters = mPositionFilter.split(",");
			}
			for(BaseballDailyMatchupHitter dmb:Hitters)
			{
				// Entries with no Position, or any P in it, never appear in the hitter list,
				// whatever filter is set.
				if(dmb.Position == null || dmb.Position.indexOf("P") >= 0)
					continue;
				boolean include = true;
				if(nameFilter != null)
					include = dmb.Player.getNormalizedName().indexOf(nameFilter) >= 0;
				if(include && positionFilters != null)
				{
					include = false;
					for(int i = 0; i < positionFilters.length; i++)
					{
						// Substring match with both sides upper-cased, so a token such as "of"
						// also matches a Position of "LF/OF".
						if(dmb.Position.toUpperCase().indexOf(positionFilters[i].toUpperCase()) >= 0)
						{
							include = true;
							break;
						}
					}
				}
				// With a slate filter set, only hitters whose game id appears among the slate's
				// games are kept.
				if(include && mSlateFilter != null)
				{
					include = false;
					for(int i = 0; i < mSlateFilter.mSlateGames.size(); i++)
					{
						if(mSlateFilter.mSlateGames.get(i).mGameId == dmb.Player.GameId)
						{
							include = true;
							break;
						}
					}
				}
				if(include)
					mSortedHitters.add(dmb);
			}
		}
		
		// Pitchers go through the name and slate filters only; the position filter is used here
		// only to pick the view.
		if(Pitchers != null && !mShowingHitters)
		{
			mSortedPitchers.clear();
			for(BaseballDailyMatchupPitcher dmb:Pitchers)
			{
				boolean include = true;
				if(nameFilter != null)
					include = dmb.Player.getNormalizedName().indexOf(nameFilter) >= 0;
				if(include && mSlateFilter != null)
				{
					include = false;
					for(int i = 0; i < mSlateFilter.mSlateGames.size(); i++)
					{
						if(mSlateFilter.mSlateGames.get(i).mGameId == dmb.Player.GameId)
						{
							include = true;
							break;
						}
					}
				}
				if(include)
					mSortedPitchers.add(dmb);
			}
		}
	}
	
	/**
	 * Linear search for the first hitter with both this player id and this game id; null when
	 * Hitters is absent or nothing matches.
	 */
	public BaseballDailyMatchupHitter getHitter(int playerId, int gameId)
	{
		if(Hitters == null)return null;
		for(BaseballDailyMatchupHitter h:Hitters)
			if(h.Player.PlayerId == playerId && h.Player.GameId == gameId)return h;
		return null;
	}
	
	/**
	 * Same search over Pitchers; the game id keeps a pitcher in another game from matching.
	 */
	public BaseballDailyMatchupPitcher getPitcher(int playerId, int gameId)
	{
		if(Pitchers == null)return null;
		for(BaseballDailyMatchupPitcher h:Pitchers)
			if(h.Player.PlayerId == playerId && h.Player.GameId == gameId)return h;
		return null;
	}
	
	/**
	 * Returns the first park factor whose TeamId matches. Callers pass a HomeTeamId, so the lookup
	 * gives the home park of the game, or null when there is no match or no list.
	 */
	public MlbParkFactor getParkFactor(int teamId)
	{
		if(ParkFactors == null)return null;
		for(MlbParkFactor p:ParkFactors)
			if(p.TeamId == teamId)return p;
		return null;
	}
}
