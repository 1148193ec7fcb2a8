/*
 * Wraps one player salary; the constructor leaves the two index fields at 0.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

public class BestBallDraftItem {
    public BestBallPlayerSalary player;

    public int idx1;
    public int idx2;
    public BestBallDraftItem(BestBallPlayerSalary s) {
        player = s;

    }
}
