package com.nortaza.dailyfantasyshared.webapi;

/**
 * Any player reference here can be null; SlotSpecial defaults to false and both position strings
 * default to null.
 */
public class DailyDashboardSlot {

	//	A single line in the roster slot list...

	public DailyDashboardPlayerJson AwayTeamPlayer;
	public DailyDashboardPlayerJson HomeTeamPlayer;
	public int SlotDepth;
	public boolean SlotOffense;
	public String SlotPosition = null;
	public String SlotPositionLong = null;
	public boolean SlotSpecial = false;		
	
}	//	public class DailyDashboardSlot
