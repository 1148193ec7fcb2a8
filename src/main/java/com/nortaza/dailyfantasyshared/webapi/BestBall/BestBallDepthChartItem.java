/*
 * One depth-chart entry for a player: Gson fills the annotated fields from short keys, and
 * getColorForPosition turns the PosCls string into a display color. Gson matches the unannotated
 * fields by their own names, and the field initializers hold when a key is absent.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import android.content.Context;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BestBallDepthChartItem {
    @SerializedName("PID")
    public int PlayerId;
    public int I = 0;


    @SerializedName("F")
    public int Flags = 0;

    public String InjUrl = null;

    @SerializedName("BPID")
    public int BBPeriodId = 0;

    public String PosName;
    public String PosCls;

    public int PosDepth;

    public boolean ShowBorder;

    @SerializedName("DU")
    public String DateUpdatedUtc;

    @SerializedName("N")
    public String Name;

    @SerializedName("DO")
    public int DepthOrder;

    @SerializedName("DP")
    public int DepthPosition;

    @SerializedName("P")
    public int Position;

    @SerializedName("TID")
    public int TeamId;

    public List<BestBallMenuItem> flagsDisp ;

    public boolean DialogHidden = false;

    /**
     * Maps position_1 through position_7 to color resources through the given context; position_1
     * uses a resource id that UtilityHelper picks rather than a fixed color.
     */
    public int getColorForPosition(Context context) {

        if(PosCls != null) {
            switch (PosCls) {
                case "position_1":
                    return context.getColor(UtilityHelper.getColor3ResourceId(context));
                case "position_2":
                    return context.getColor(R.color.v95_orange2);
                case "position_3":
                    return context.getColor(R.color.v95_position3);
                case "position_4":
                    return context.getColor(R.color.v95_purple2);
                case "position_5":
                    return context.getColor(R.color.v95_position5);
                case "position_6":
                    return context.getColor(R.color.v95_greenish);
                case "position_7":
                    return context.getColor(R.color.v95_blue3);
            }
        }
        // A null PosCls or any other class name gives 0, which Android reads as a fully
        // transparent color.
        return 0;
    }



}
