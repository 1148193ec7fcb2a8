/*
 * Numeric codes for where a subscription came from; fromInt reverses getNumericType. Codes 2 and
 * 14 through 19 have no constant, so fromInt maps them to None, like any other unknown code.
 */
package com.nortaza.dailyfantasyshared.webapi;

public enum SubscriptionSource {
    None(0),
    Android(1),
    LegacyTokens(3),
    Stripe(4),
    Admin(5),
    Apple(6),
    PayPal(7),
    CustomAssigned(8),
    AffliateDKSignUp(9),
    AffliateFDSignUp(10),
    TwitterRetweet(11),
    FacebookLike(12),
    AdViewed(13),
    FreePeriod(20);
    private int type;
    SubscriptionSource(int i) {
        type = i;
    }
    public int getNumericType() {
        return type;
    }
    /**
     * For example, fromInt(20) gives FreePeriod and fromInt(2) gives None. A new constant needs
     * its own case here to be recognized.
     */
    public static SubscriptionSource fromInt(int iType) {
        switch(iType) {
            case 0:
                return None;
            case 1:
                return Android;
            case 3:
                return LegacyTokens;
            case 4:
                return Stripe;
            case 5:
                return Admin;
            case 6:
                return Apple;
            case 7:
                return PayPal;
            case 8:
                return CustomAssigned;
            case 9:
                return AffliateDKSignUp;
            case 10:
                return AffliateFDSignUp;
            case 11:
                return TwitterRetweet;
            case 12:
                return FacebookLike;
            case 13:
                return AdViewed;
            case 20:
                return FreePeriod;
            default:
                return None;
        }
    }
}
