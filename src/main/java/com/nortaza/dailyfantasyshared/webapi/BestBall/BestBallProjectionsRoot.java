/*
 * Projection response for one period, with overrides and stat lines as lists. Gson matches these
 * unannotated fields by name, and this class does not build the two Integer-keyed maps.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.SportType;

import java.util.List;
import java.util.Map;

public class BestBallProjectionsRoot {
    public int PeriodId;
    public int TruncatedTo;
    public boolean IsPremium;
    public SportType Sport;
    public List<FootballBestBallProjOverride> Overrides;
    public List<FootballBestBallStatLine> Statlines;
    public Map<Integer, BestBallStatLine> StatlineDict;
    public Map<Integer, BestBallStatLine> overridesDict;
}
