/*
 * Names the audience codes 0, 1 and 2 used by the Target fields of campaigns and incentives,
 * converting both ways through getValue and fromInt.
 */
package com.nortaza.dailyfantasyshared.webapi.ConversionRewards;

public enum ConversionTargetEnum {
    All(0),
    PaidSubscribersOnly(1),
    NonPaidSubscribers(2)
    ;
    private int type = 0;
    ConversionTargetEnum(int enumVal) {
        type = enumVal;
    }
    public int getValue() {
        return this.type;
    }
    /**
     * Unknown codes fall back to All.
     */
    public static ConversionTargetEnum fromInt(int x) {
        switch (x) {
            case 0:
                return All;
            case 1:
                return PaidSubscribersOnly;
            case 2:
                return NonPaidSubscribers;
            default:
                return All;
        }
    }
}
