/*
 * Gson model of a named set of lineups. Each inner entry has a name and a list of integer ids read
 * from the "IdList" key.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LineupSetJson {
	// Class data members.
	@SerializedName("SetName")		public String SetName;
	@SerializedName("LineupList")	public List<LineupSetLineupJson> LineupList=new ArrayList<LineupSetLineupJson>();
	
	/**
	 * Has no annotation, so Gson maps it under its own field name.
	 */
	public int PeriodId;
	
	// Class Internal Object
	public class LineupSetLineupJson
		{
		@SerializedName("Name")			public String Name;
		@SerializedName("IdList")		public List<Integer> salaryIdList=new ArrayList<Integer>();
		}
	}
