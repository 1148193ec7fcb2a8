/*
 * Holds the chart series; Series starts as an empty list, not null.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import java.util.ArrayList;
import java.util.List;

public class DVOAChartItemSet {
    public List<DVOAChartItem> Series = new ArrayList<DVOAChartItem>();
}
