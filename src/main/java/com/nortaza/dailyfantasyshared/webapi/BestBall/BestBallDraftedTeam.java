/*
 * Holds three lists of draft items, each a new empty ArrayList per instance, plus a proj double.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import java.util.ArrayList;
import java.util.List;

public class BestBallDraftedTeam {
    public List<BestBallDraftItem> list = new ArrayList<>();
    public List<BestBallDraftItem> transLog =new ArrayList<>();
    public List<BestBallDraftItem> viewList =new ArrayList<>();
    public double proj;
}
