/*
 * Holds popup data for one player; statSelected starts as an empty map, and the private Career
 * list is read through getCareer.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BestBallPlayerPopupSummary {
    public DailySiteEnum Site;
    public int PID;
    public SportType Sport;
    public BestBallADPTrackerPlayerHistory AdpHistory;
    public Map<String, Boolean> statSelected = new HashMap<>();

    private List<BestBallStatLineYearContainer> Career;

    public List<BestBallStatLineYearContainer> getCareer() {
        // A null Career yields a fresh empty list on each call, so anything added to that list is
        // not kept.
        if(Career == null) return new ArrayList<>();
        return Career;
    }
}
