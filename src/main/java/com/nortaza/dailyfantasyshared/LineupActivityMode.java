/*
 * Lists the lineup screen's modes, each tied to a fixed integer code so it can be stored as a
 * number and turned back into a mode.
 */
package com.nortaza.dailyfantasyshared;

public enum LineupActivityMode {
	Invalid (0),
	ViewSlates (1),
	ViewOverviewList (2),
	ViewOverviewSubview (3),
	Generating (4),
	ViewLineup(5),
	BuildingLineupPlayerSelect (7),
	ViewExlcudedPlayerList (8);

	private int value;

	private LineupActivityMode(int x) {
		this.value = x;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Maps a code back to its mode; 0, 6 and any unknown code give Invalid, so fromInteger(6)
	 * returns Invalid rather than failing.
	 */
	public static LineupActivityMode fromInteger(int x) {
		switch (x) {
		case 1: return ViewSlates;
		case 2: return ViewOverviewList;
		case 3: return ViewOverviewSubview;
		case 4: return Generating;
		case 5: return ViewLineup;
		case 7: return BuildingLineupPlayerSelect;
		case 8: return ViewExlcudedPlayerList;
		default: return Invalid;
		}
	}
}
