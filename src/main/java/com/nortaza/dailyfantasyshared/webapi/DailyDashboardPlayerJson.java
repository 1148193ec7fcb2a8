/*
 * Holds one daily-dashboard player row as Gson maps it from JSON, with each annotated field bound
 * to the key of its own name. The row keeps raw integer codes, and the helper methods turn the
 * power-play code, the salary and the starter-status code into display text or an enum value.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class DailyDashboardPlayerJson {

	//	Shared JSON class for a player row of the daily dashboard...

	@SerializedName("PlayerId")						public int PlayerId;
	@SerializedName("Name")							public String Name;
	@SerializedName("Position")						public int Position;
	@SerializedName("Salary")						public int Salary;
	@SerializedName("SiteProjection")				public double SiteProjection;

	@SerializedName("Remarks")						public String Remarks;

	@SerializedName("OpposingRank")					public int OpposingRank;
	@SerializedName("TotalOpposingRank")			public int TotalOpposingRank;
	@SerializedName("Stars")						public int Stars;

	@SerializedName("GameId")						public int GameId;
	@SerializedName("TeamId")						public int TeamId;
	@SerializedName("StartingPosition")				public String StartingPosition;
	@SerializedName("StartingOrder")				public int StartingOrder;
	@SerializedName("StarterStatus")				public int StarterStatus;
    @SerializedName("PowerplayLineStatus")		    public int PowerplayLineStatus;
    @SerializedName("Line")	                        public int Line;

	@SerializedName("InjuryStatus")					public int InjuryStatus;

	@SerializedName("InjuryStatusAbbreviation")		public String InjuryStatusAbbreviation;

	@SerializedName("PlayerSalaryId")               public int PlayerSalaryId;

	/**
	 * Transient, so Gson neither fills nor writes it; it stays null until other code sets it.
	 */
	public transient String BatStanceOrPitchingArm = null;

	public static enum DailyStarterStatusEnum {

        None (0),
		Confirmed (1),
		Expected (2),
		StartedLast (3);

		private int type;

        DailyStarterStatusEnum(int type){ this.type = type; }

        //  Seperation of data and view
        public int getNumericType()
		{
			return this.type;
		}

        //  Method is needed when converting int -> enum
        public static DailyStarterStatusEnum fromInt(int val) {
            // Codes outside 0–3 fall back to None, so an unknown code such as 7 looks the same to
            // callers as 0.
            switch (val) {
                case 0:                 return None;
                case 1:                 return Confirmed;
                case 2:                 return Expected;
                case 3:                 return StartedLast;
                default:                return None;
            }
        }

    }	//	public static enum DailyStarterStatusEnum


	public String getPowerPlayerStatusStr()
	{
        // Codes 1–5 read as PP1 and 6–10 as PP2; 0, negatives and anything above 10 give an empty
        // string that callers can show as is.
        switch( PowerplayLineStatus )
        {
            case 1: return "PP1";
            case 2: return "PP1";
            case 3: return "PP1";
            case 4: return "PP1";
            case 5: return "PP1";
            case 6: return "PP2";
            case 7: return "PP2";
            case 8: return "PP2";
            case 9: return "PP2";
            case 10: return "PP2";
            default: return "";
        }
	}

	public String getReadableSalary()
	{
		// From 1000 up the salary is shown in thousands with one decimal, e.g. 5400 gives
		// 5400/1000f = 5.4, shown as "$5.4k", while 999 stays "$999"; the default locale sets the
		// decimal mark.
		return Salary >= 1000
				? String.format("$%.1fk", Salary / 1000f)
				: String.format("$%d", Salary);
	}

	/**
	 * Decodes StarterStatus on each call rather than caching it, so the result tracks the current
	 * field value.
	 */
	public DailyStarterStatusEnum getStarterStatus()
	{
		return DailyStarterStatusEnum.fromInt( StarterStatus );
	}

}	//	public class DailyDashboardPlayerJson
