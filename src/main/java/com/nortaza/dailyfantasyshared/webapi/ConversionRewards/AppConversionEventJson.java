/*
 * Holds one conversion event as Gson decodes it; the raw Status code stays private in mStatus and
 * is exposed only as an IncentiveCollectionStatus through getStatus.
 */
package com.nortaza.dailyfantasyshared.webapi.ConversionRewards;

import com.google.gson.annotations.SerializedName;

public class AppConversionEventJson {
    @SerializedName("AppId")
    public int AppId;
    @SerializedName("IncentiveId")
    public int IncentiveId;
    @SerializedName("IncentiveValue")
    public int IncentiveValue;
    @SerializedName("UserId")
    public int UserId;
    @SerializedName("TimeAwardedUtc")
    public String TimeAwardedUtc;
    @SerializedName("TimeQualifiedUtc")
    public String TimeQualifiedUtc;
    @SerializedName("Status")
    private int mStatus;

    // Enum
    public enum IncentiveCollectionStatus {
        None(0),
        Qualified(1),
        Awarded(2)
        ;
        private int type = 0;
        IncentiveCollectionStatus(int enumVal) {
            type = enumVal;
        }
        public int getValue() {
            return this.type;
        }
        /**
         * Maps a wire code back to a constant; any code other than 0, 1 or 2 yields None, so
         * unknown statuses read the same as no status.
         */
        public static IncentiveCollectionStatus fromInt(int x) {
            switch (x) {
                case 0:
                    return None;
                case 1:
                    return Qualified;
                case 2:
                    return Awarded;
                default:
                    return None;
            }
        }
    }

    // return enum
    public IncentiveCollectionStatus getStatus() {
        // Converted on every call rather than stored, so the result always reflects the current
        // mStatus.
        return IncentiveCollectionStatus.fromInt(mStatus);
    }
}
