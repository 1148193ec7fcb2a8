/*
 * Maps the numeric result codes of a prop projection, which Gson reads through each constant's
 * serialized name, to display values: two label styles, a drawable and a background color resolved
 * through a Context. Each lookup switches on the constant, and constants without a case fall back
 * to an empty string or 0, so callers must read 0 as no image or no color.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import android.content.Context;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

public enum SportPropProjectionResultEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Cancelled(1),

    @SerializedName("3")
    Wash(3),

    @SerializedName("100")
    Correct(100),

    @SerializedName("101")
    Wrong(101)
    ;


    /**
     * Same number as the serialized name; getNumericType and getOrderValue both return it, so
     * ordering follows the code (Wash 3 sorts before Correct 100).
     */
    private int type;

    SportPropProjectionResultEnum(int type) {
        this.type = type;
    }

    public int getNumericType() {
        return type;
    }


    public int getOrderValue() {
        return type;
    }


    /**
     * Unknown has no case here, so it yields an empty string.
     */
    public String getAbbreviation() {
        switch (this) {
            case Cancelled:
                return "DNP";
            case Wash:
                return "NO PICK";
            case Correct:
                return "WON";
            case Wrong:
                return "LOST";

        }
        return "";
    }

    public String getSimpleAbbreviation() {
        switch (this) {
            case Cancelled:
                return "Cancelled";
            case Wash:
                return "Push";
            case Correct:
                return "Won";
            case Wrong:
                return "Lost";

        }
        return "";
    }

    /**
     * Wash and Cancelled share the loss icon with Wrong, only Correct gets the win icon, and
     * Unknown returns 0.
     */
    public int getImageRes() {
        switch (this) {
            case Wash:
            case Cancelled:
            case Wrong:
                return R.drawable.v95_icon_prop_loss;

            case Correct:
                return R.drawable.v95_icon_prop_win;

            default:
                return 0;

        }
    }



    /**
     * Only Correct and Wrong get a color; Wash, Cancelled and Unknown return 0.
     */
    public int getColorBackground(Context mContext)
    {
        switch (this) {
            case Correct:
                {
                    return UtilityHelper.getColorEmeraldResourceId(mContext);
                }

            case Wrong:
                { return UtilityHelper.getColorDarkRedResourceId(mContext); }

            default:
                return 0;


        }
    }

    /**
     * Unlike getColorBackground, Wash gets a color here; Cancelled and Unknown still return 0.
     */
    public int getSimpleColorBackground(Context mContext)
    {
        switch (this) {
            case Wash:
                return UtilityHelper.getColorYellowResourceId(mContext);
            case Correct:
                return UtilityHelper.getColorEmeraldResourceId(mContext);
            case Wrong:
                return UtilityHelper.getColorDarkRedResourceId(mContext);

            default:
                return 0;


        }
    }

}
