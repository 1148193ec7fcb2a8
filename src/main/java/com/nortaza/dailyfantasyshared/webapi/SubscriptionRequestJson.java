/*
 * Request body carrying subscription type, receipt, site, device token and transaction source,
 * written with the @SerializedName keys.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class SubscriptionRequestJson {
    @SerializedName("SubscriptionType")
    public String mSubscriptionType;
    @SerializedName("SubscriptionReceipt")
    public String mSubscriptionReceipt;
    @SerializedName("Site")
    public int mSite;
    @SerializedName("DeviceToken")
    public String mDeviceToken;
    @SerializedName("TransactionSource")
    public int mTransactionSource;

    /**
     * Gson turns a plain object into a JSON object tree, so the cast holds. A default Gson leaves
     * out fields that are null.
     */
    public JsonObject toJsonObject() {
        final Gson gson = new Gson();
        return (JsonObject) gson.toJsonTree(this);
    }
}
