/*
 * Gson-mapped reply to a subscription request: a numeric status, a message and a user profile.
 * getStatus maps code 100 to Success and every other code, 0 included, to Failed.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class SubscriptionResponse {
    @SerializedName("Status")
    private int mStatus = 0;
    @SerializedName("Message")
    private String mMessage = "";
    @SerializedName("Profile")
    private FantasySportsCoUserProfileJson mProfile;

    /**
     * The no-argument constructor lets Gson run the field initializers. When the Status and
     * Message keys are absent, the reply therefore reads as Failed with an empty message.
     */
    public SubscriptionResponse() { }

    public FantasySportsCoUserProfileJson getProfile() {
        return mProfile;
    }

    public String getMessage() {
        return mMessage;
    }

    public enum SubscriptionResponseStatus {
        Failed(0),
        Success(100);
        private int type;
        SubscriptionResponseStatus(int i) {
            type = i;
        }
        public int getNumericType() {
            return type;
        }
        public static SubscriptionResponseStatus fromInt(int iType) {
            switch(iType) {
                case 0:
                    return Failed;
                case 100:
                    return Success;
                default:
                    return Failed;
            }
        }
    }

    public SubscriptionResponseStatus getStatus() {
        return SubscriptionResponseStatus.fromInt(mStatus);
    }
}
