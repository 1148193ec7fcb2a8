/*
 * Football stat counts mapped from short JSON keys, with a lookup that returns any of them by that
 * same key as a double.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

public class FootballBestBallStatLine extends BestBallStatLine {

	@SerializedName("REC")
    public
    int Receptions;

	@SerializedName("ReY")
    public
    int ReceivingYards;

	@SerializedName("RuY")
    public
    int RushingYards;

	@SerializedName("PaY")
    public
    int PassingYards;

	@SerializedName("ReTD")
    public  
    int ReceivingTouchdowns;

	@SerializedName("RuTD")
    public
    int RushingTouchdowns;
	
	@SerializedName("RuAtt")
    public
    int RushingAttempts;
	
	@SerializedName("PaTD")
    public
    int PassingTouchdowns;

	@SerializedName("INT")
    public
    int PassingInterceptions;

	@SerializedName("PA")
	public
	int PassingAttempts;
	
	@SerializedName("PC")
    public
    int PassingCompletions;

	@SerializedName("FUM")
    public
    int FumblesLost;

	@SerializedName("TPC")
    public
    int TwoPointConversions;

	@SerializedName("TAR")
    public
    int Targets;

	/**
	 * Ids and colors inherited from the base line are not reachable here.
	 */
	public double getVariableValueForStat(String variableName)
	{
		// Every case is its field's JSON key in lowercase, so "INT", "int" and "Int" all return
		// interceptions.
		switch (variableName.toLowerCase()) {
			case "rec":
				return Receptions;

			case "rey":
				return ReceivingYards;

			case "ruy":
				return RushingYards;

			case "pay":
				return PassingYards;

			case "tpc":
				return TwoPointConversions;

			case "tar":
				return Targets;

			case "patd":
				return PassingTouchdowns;

			case "retd":
				return ReceivingTouchdowns;

			case "rutd":
				return RushingTouchdowns;

			case "ruatt":
				return RushingAttempts;

			case "pc":
				return PassingCompletions;

			case "int":
				return PassingInterceptions;

			case "pa":
				return PassingAttempts;

			case "fum":
				return FumblesLost;

		}

		// An unknown name returns 0.0, the same as a stat that is truly zero, so callers cannot
		// tell the two apart.
		return 0.0;



	}
}
