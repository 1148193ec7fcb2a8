/*
 * Gson data holder for one matchup filter option, with each annotated field mapped to a JSON key
 * of the same name; Selector has no annotation and starts as false.
 */
package com.nortaza.dailyfantasyshared;

import com.google.gson.annotations.SerializedName;

public class FilterMatchupOptionJson {
	@SerializedName("MatchupCol")
	public int MatchupCol;
	
	@SerializedName("MatchupId")
	public String MatchupId;
	
	@SerializedName("MatchupName")
	public String MatchupName;
	
	@SerializedName("ColName")
	public String ColName;
	
	@SerializedName("CustomName")
	public String CustomName;
	
	@SerializedName("MinValue")
	public double MinValue;
	
	@SerializedName("Value")
	public double Value;
	
	@SerializedName("LessThan")
	public boolean LessThan;
	
	@SerializedName("TimeCreated")
	public double TimeCreated;

	public boolean Selector = false;
	
	public FilterMatchupOptionJson()
	{
	}
}
