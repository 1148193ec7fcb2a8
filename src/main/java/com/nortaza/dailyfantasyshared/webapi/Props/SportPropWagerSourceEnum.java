/*
 * Gson-mapped enum of wager sources, keyed by numeric strings, with a drawable lookup for each.
 * The codes run from 0 to 9 and then jump to 1000.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.nortaza.dailyfantasyshared.R;
import com.google.gson.annotations.SerializedName;

public enum SportPropWagerSourceEnum {

    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    DraftKings(1),

    @SerializedName("2")
    FanDuel(2),

    @SerializedName("3")
    Yahoo(3),

    @SerializedName("4")
    PrizePicks(4),

    @SerializedName("5")
    Underdog(5),

    @SerializedName("6")
    Caesars(6),

    @SerializedName("7")
    BetMGM(7),

    @SerializedName("8")
    PointsBet(8),

    @SerializedName("9")
    SuperDraft(9),



    @SerializedName("1000")
    ConsensusFantasyData(1000)
    ;

    private int type;

    SportPropWagerSourceEnum(int type) {
        this.type = type;
    }

    public int getNumericType() {
        return type;
    }



    public int getOrderValue() {
        return type;
    }

    /**
     * Only four sources have a drawable of their own; every other constant, including Unknown and
     * ConsensusFantasyData, falls back to the app icon, so this never returns 0.
     */
    public int getImageResourceId()
    {
        switch (this) {
            case DraftKings:
                return R.drawable.v95_props_draftkings;

            case FanDuel:
                return R.drawable.v95_props_fanduel;

            case Caesars:
                return R.drawable.v95_props_caesars;

            case BetMGM:
                return R.drawable.v95_props_betmgm;

            default:
                return R.drawable.v95_app_icon;


        }
    }
}
