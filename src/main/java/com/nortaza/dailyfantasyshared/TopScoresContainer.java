/*
 * Collects top score items in the order they are added; sort() reorders them in place so the
 * highest points come first. getList hands out this same list, not a copy.
 */
package com.nortaza.dailyfantasyshared;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopScoresContainer {

	private List<TopScoreItem> mList = new ArrayList<TopScoreItem>();
	private int mPeriodID;

	public List<TopScoreItem> getList() {
		return mList;
	}

	public void addItem(TopScoreItem item) {
		mList.add(item);
	}

	public void sort() {
		Collections.sort(mList);
	}
}
