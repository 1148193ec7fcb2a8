/*
 * Gson-mapped record for one subscription action: its numeric action code, enabled and allowed
 * flags, two hour counts and a use count. getAction turns the stored code into
 * SubscriptionActionsType, and any code outside 1 to 6 becomes Invalid.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class SubscriptionActionsAllowedJson {
    @SerializedName("Action")
    public int mAction;
    @SerializedName("Enabled")
    public boolean mEnabled;
    @SerializedName("Allowed")
    public boolean mAllowed;
    @SerializedName("HoursAway")
    public int mHoursAway;
    @SerializedName("Hours")
    public int mHours;
    @SerializedName("NumberOfUses")
    public int NumberOfUses;

    public enum SubscriptionActionsType {
        Invalid(0),
        VungleAdView(1),
        TwitterRetweet(2),
        FacebookLike(3),
        TwitterFollow(4),
        InstagramFollow(5),
        TapJoyOfferwall(6);
        private int type;
        SubscriptionActionsType(int i) {
            type = i;
        }
        public int getNumericType() {
            return type;
        }
        /**
         * The explicit switch means a new constant needs its own case here, or fromInt returns
         * Invalid for it. For example, fromInt(6) gives TapJoyOfferwall, while 0, 7 and -1 all
         * give Invalid.
         */
        public static SubscriptionActionsType fromInt(int iType) {
            switch(iType) {
                case 1:
                    return VungleAdView;
                case 2:
                    return TwitterRetweet;
                case 3:
                    return FacebookLike;
                case 4:
                    return TwitterFollow;
                case 5:
                    return InstagramFollow;
                case 6:
                    return TapJoyOfferwall;
                default:
                    return Invalid;
            }
        }
    }

    public SubscriptionActionsType getAction() {
        return SubscriptionActionsType.fromInt(mAction);
    }
}
