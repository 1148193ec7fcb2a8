/*
 * Bundles popup view flags with the general player summary and the best-ball summary for one
 * player.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;

public class BestBallPopupData {
    public boolean adpChart;
    public boolean statsChart;
    public boolean truncated;
    public boolean showHelp;
    public boolean loading;
    public PlayerPopupSummaryJson info;
    public BestBallPlayerPopupSummary bb;
}
