package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class MlbParkFactor {
	// Class data members.
	@SerializedName("TeamId")			public int TeamId;
	@SerializedName("SeasonYear")		public int SeasonYear;
	@SerializedName("OverallRank")		public int OverallRank;
	@SerializedName("LastUpdatedUtc")	public String LastUpdatedUtc;
	@SerializedName("HomeRunsRating")	public double HomeRunsRating;
	@SerializedName("HitsRating")		public double HitsRating;
	@SerializedName("DoublesRating")	public double DoublesRating;
	@SerializedName("RunsRating")		public double RunsRating;
	@SerializedName("TriplesRating")	public double TriplesRating;
	@SerializedName("WalksRating")		public double WalksRating;
	
	// Class methods.
	/**
	 * Get the ranking grade for this park specifically as it relates to hitting.
	 * @return Ranking grade for this park specifically as it relates to hitting.
	 */
	public float getParkHitterRank()
		{
		float grade=0;
		// Ranks 1 and 2 are graded on their own 1 to 2 scale; ranks 3 to 30 use a separate scale,
		// so rank 2 and rank 3 are not graded on one curve.
		if (OverallRank <= 2)
			{
			grade=BaseballDailyMatchupJson.GetValueGrade(BaseballDailyMatchupJson.BaseballStatCategory.ParkFactorHitter_Best2, (double)OverallRank, (double)1, (double)2, true);
			}
		else
			{
			grade=BaseballDailyMatchupJson.GetValueGrade(BaseballDailyMatchupJson.BaseballStatCategory.ParkFactorHitter, (double)OverallRank, (double)3, (double)30, true);
			}
		return grade;
		}
	
	/**
	 * Get the ranking grade for this park specifically as it relates to pitching.
	 * @return Ranking grade for this park specifically as it relates to pitching.
	 */
	public float getParkPitcherRank()
		{
		float grade=0;
		// Mirrors the hitter split: ranks 29 and 30 form their own scale, ranks 1 to 28 the main
		// one, with the final flag false instead of true.
		if (OverallRank >= 29)
			{
			grade=BaseballDailyMatchupJson.GetValueGrade(BaseballDailyMatchupJson.BaseballStatCategory.ParkFactorPitcher_Worst2, (double)OverallRank, (double)29, (double)30, false);
			}
		else
			{
			grade=BaseballDailyMatchupJson.GetValueGrade(BaseballDailyMatchupJson.BaseballStatCategory.ParkFactorPitcher, (double)OverallRank, (double)1, (double)28, false);
			}
		return grade;
		}
	}
