/*
 * Subscription state codes 0 to 2. fromInt maps any other code, such as -1 or 3, to Inactive, the
 * same as 0.
 */
package com.nortaza.dailyfantasyshared.webapi;

public enum SubscriptionStatus {
    Inactive(0),
    Active(1),
    Cancelled(2);
    private int type;
    SubscriptionStatus(int i) {
        type = i;
    }
    public int getNumericType() {
        return type;
    }
    public static SubscriptionStatus fromInt(int iType) {
        switch(iType) {
            case 0:
                return Inactive;
            case 1:
                return Active;
            case 2:
                return Cancelled;
            default:
                return Inactive;
        }
    }
}
