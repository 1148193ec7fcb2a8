/*
 * Holds two strings and a colorize array, all set by the constructor, which keeps the array it is
 * given.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

public class BestBallPosCol {
    public String n;
    public String v;
    public String[] colorize;

    public BestBallPosCol(String n, String v, String[] colorize) {
        this.n = n;
        this.v = v;
        this.colorize = colorize;
    }
}
