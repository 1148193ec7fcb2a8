/*
 * Football stat line extended with a user id, an injury-prone value, override flags and a SIC
 * score, so one object carries both projected stats and override settings.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

public class FootballBestBallProjOverride extends FootballBestBallStatLine {

	@SerializedName("UID")
	public
    String UserId;

	@SerializedName("InjP")
    public
	int InjuryProne;

	@SerializedName("BBFlags")
	public
	BestBallOverrideFlags BBFlags;

	@SerializedName("SIC")
	public
	int SICScore;
}
