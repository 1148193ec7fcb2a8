/*
 * Names a scoring period, looked up by id from past game entries.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football;

import com.google.gson.annotations.SerializedName;

public class FootballOpponentMatchupPeriodJson
	{
	@SerializedName("periodId") public int PeriodId;
	@SerializedName("name") public String Name;
	}
