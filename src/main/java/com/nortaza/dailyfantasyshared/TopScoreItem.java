/*
 * Holds a player's name and points, and orders items by points with the highest first; equal
 * points compare as 0. For example, an item with 30 points compared with one with 20 returns -1,
 * so 30 sorts first.
 */
package com.nortaza.dailyfantasyshared;

public class TopScoreItem implements Comparable {
	private String mPlayerName;
	private double mPointsScored;

	public String getName() {
		return mPlayerName;
	}

	public double getPointsScored() {
		return mPointsScored;
	}

	public void setProperties(String name, double points) {
		mPlayerName = name;
		mPointsScored = points;
	}

	@Override
	public int compareTo(Object item) {
		TopScoreItem topScore = (TopScoreItem) item;

		if (this.mPointsScored > topScore.mPointsScored)
			return -1;
		else if (this.mPointsScored < topScore.mPointsScored)
			return 1;

		return 0;
	}
}
