/*
 * One chart series: a team's id, name, image URL and color, with data starting as an empty list.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import java.util.ArrayList;
import java.util.List;

public class DVOAChartItem {
    public String TeamImgUrl = null;
    public int TeamId = 0;
    public String Name = null;
    public String Color = null;
    public List<Double> data = new ArrayList<>();
}
