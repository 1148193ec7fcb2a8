/*
 * Holds one incentive of a campaign as decoded by Gson; getConversionTarget reads its own Target
 * code through ConversionTargetEnum, separately from the campaign's Target.
 */
package com.nortaza.dailyfantasyshared.webapi.ConversionRewards;

import com.google.gson.annotations.SerializedName;

public class ConversionRewardIncentiveJson {
    @SerializedName("Name")
    public String Name;
    @SerializedName("Description")
    public String Description;
    @SerializedName("IncentiveValue")
    public int IncentiveValue;
    @SerializedName("IsActive")
    public boolean IsActive;
    @SerializedName("Target")
    public int Target;  // 0 = All, 1 = Paid subscribers, 2 = Non-paid subscribers
    @SerializedName("AppId")
    public int AppId;
    @SerializedName("IncentiveId")
    public int IncentiveId;

    /**
     * A Target outside 0 to 2 comes back as All.
     */
    public ConversionTargetEnum getConversionTarget() {
        return ConversionTargetEnum.fromInt(this.Target);
    }
}
