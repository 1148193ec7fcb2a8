/*
 * Holds min and max bounds for injury and playoffs, plus a rookie maximum, all as doubles.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

public class BestBallAdjustment {
    public double injury_min;
    public double injury_max;
    public double rookies_max;

    public double playoffs_min;
    public double playoffs_max;
}
