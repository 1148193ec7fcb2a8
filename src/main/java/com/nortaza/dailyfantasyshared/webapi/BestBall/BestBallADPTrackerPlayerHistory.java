package com.nortaza.dailyfantasyshared.webapi.BestBall;

import java.util.List;

//History for a specific Player id (used by popup)
public class BestBallADPTrackerPlayerHistory {
    /**
     * CID and PID use their own names as JSON keys because they carry no SerializedName.
     */
    public int CID;
    public int PID;
    public List<AdpMiniEntry> History;
}
