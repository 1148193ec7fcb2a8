/*
 * Holds one conversion campaign and its incentive list as decoded by Gson. getConversionTarget
 * turns the raw Target code into ConversionTargetEnum, and getDynamicLink builds a per-user link
 * from the Android link template or a built-in fallback.
 */
package com.nortaza.dailyfantasyshared.webapi.ConversionRewards;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConversionCampaignJson {
    @SerializedName("Name")
    public String Name;
    @SerializedName("IsActive")
    public boolean IsActive;
    /**
     * Transient, so Gson neither reads nor writes it; it is false on every decoded object until
     * other code sets it.
     */
    public transient boolean ClaimingIncentivesPending = false;
    @SerializedName("Target")
    public int Target;  // 0 = All, 1 = Paid, 2 = Non-paid
    @SerializedName("Incentives")
    public List<ConversionRewardIncentiveJson> Incentives;
    @SerializedName("BannerUrl")
    public String BannerUrl;
    @SerializedName("MiniBannerUrl")
    public String MiniBannerUrl;
    @SerializedName("AppId")
    public int AppId;
    @SerializedName("DynamicLinkApple")
    public String DynamicLinkApple;
    @SerializedName("DynamicLinkAndroid")
    public String DynamicLinkAndroid;

    public ConversionTargetEnum getConversionTarget() {
        return ConversionTargetEnum.fromInt(this.Target);
    }

    /**
     * Only DynamicLinkAndroid is consulted here. Every "{userid}" placeholder is replaced with the
     * decimal user id, e.g. userId 42 turns {userid} into 42; with no template and an AppId other
     * than 101 the result is null.
     */
    public String getDynamicLink(int userId) {
        String dynamicLink = this.DynamicLinkAndroid;
        //  in case we don't have the link in the message, use hardcoded value
        if (dynamicLink == null && this.AppId == 101) {
            dynamicLink = ConversionCampaignJson.kDynamicLinkSombies;
        }

        if (dynamicLink == null) {
            return null;
        } else {
            return dynamicLink.replace(ConversionCampaignJson.kDynamicLinkUserId, String.format("%d", userId));
        }
    }

    public static final String kDynamicLinkSombies = "https://promo.page.link.example/?link=https://promo.app.example?linestaruserid={userid}&apn=com.example.promo&isi=APP_STORE_ID&ibi=com.example.game.promo&apn=com.example.promo";
    private static final String kDynamicLinkUserId = "{userid}";
}
