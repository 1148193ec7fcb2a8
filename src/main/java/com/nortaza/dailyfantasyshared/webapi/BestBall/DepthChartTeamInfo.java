/*
 * Gson-mapped team record with identity, colors, dome flag and depth chart, plus two plain flags,
 * searching and checked, that start false. resetDepthChartVisibility makes every depth-chart entry
 * visible again.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.List;

public class DepthChartTeamInfo {

	@SerializedName("TeamId")
	public
	int TeamId;

	@SerializedName("Name")
	public
	String Name;

	@SerializedName("Abbrev")
	public
	String Abbrev;

	@SerializedName("PrimColor")
	public
	int PrimColor;

	@SerializedName("SecColor")
	public
	int SecColor;

	@SerializedName("TeamUrl")
	public
	String TeamUrl;

	@SerializedName("IsDome")
	public boolean IsDome;

	@SerializedName("DepthChart")
	public
	List<BestBallDepthChartItem> DepthChart;

	/**
	 * These flags have no annotation, so Gson reads and writes them under their own field names.
	 */
	public boolean searching = false;

	public boolean checked = false;

	/**
	 * A null depth chart is skipped, so this is safe to call before the list is loaded.
	 */
	public void resetDepthChartVisibility() {
		if (DepthChart != null) {
			Iterator<BestBallDepthChartItem> iterator = DepthChart.iterator();
			while (iterator.hasNext()) {
				iterator.next().DialogHidden = false;
			}
		}

	}
}
