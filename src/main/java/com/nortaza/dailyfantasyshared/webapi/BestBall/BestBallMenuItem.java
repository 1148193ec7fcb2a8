/*
 * A plain menu entry. The two-argument constructor sets only val and name, so id, Img and desc
 * stay null, cnt stays 0 and filtered stays false; the five-argument constructor also fills id,
 * Img and desc.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

public class BestBallMenuItem {
    public int val;
    public String name;
    public int cnt;
    public String id;
    public String Img;
    public String desc;
    public boolean filtered;

    public BestBallMenuItem(int val, String name) {
        this.val = val;
        this.name = name;
    }

    public BestBallMenuItem(int val, String name, String id, String Img, String desc) {
        this.val = val;
        this.name = name;
        this.id = id;
        this.Img = Img;
        this.desc = desc;
    }

}
