/*
 * One chart from the server: its points, their average, labels, an id and a type. sortItemList
 * orders the points newest first by their parsed UTC dates. Gson fills Data after construction, so
 * the sort has to be run again once parsing is done.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PropWagerChartDataJson {
    // chart points
    @SerializedName("D")
    public List<PropWagerChartDataItemJson> Data;

    // average of data points
    @SerializedName("AVG")
    public double AVG;

    @SerializedName("S")
    public String LineDesc;

    @SerializedName("P")
    public String LineName;
    @SerializedName("ID")
    public String ChartID;
    @SerializedName("CT")
    public int ChartType;

    /**
     * Gson fills Data after the constructor runs, so PropBetContainerJson.initBets sorts the
     * parsed charts again.
     */
    public PropWagerChartDataJson() {
        sortItemList();
    }

    // newest date first
    void sortItemList() {
        if ((Data != null) && (Data.size() > 0)) {
            Collections.sort(Data, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    PropWagerChartDataItemJson chartItem1 = (PropWagerChartDataItemJson)o1;
                    PropWagerChartDataItemJson chartItem2 = (PropWagerChartDataItemJson)o2;

                    Date date1 = chartItem1.getUtcDate();
                    Date date2 = chartItem2.getUtcDate();
                    if ((date1 == null) || (date2 == null)) {
                        return 0;
                    }
                    // Comparing date2 to date1 reverses the natural order, so later dates come
                    // first.
                    return date2.compareTo(date1);
                }
            });
        }
    }
}
