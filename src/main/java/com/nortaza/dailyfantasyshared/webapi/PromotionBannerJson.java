/*
 * Carries one promotional banner as exchanged in JSON: its text, image, links, ordering, active
 * flag, and sport, period and platform targeting, plus two fields for local display only.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class PromotionBannerJson 
{
    /**
     * Values for Target; no other target values are defined here.
     */
    public static final int Target_UnsubscribedOnly = 1;
    public static final int Target_PremiumOnly = 2;

    @SerializedName("Id")
    public int Id;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Description")
    public String Description;
    
    @SerializedName("ImageUrl")
    public String ImageUrl;

    @SerializedName("DeepLink")
    public int DeepLink;

    @SerializedName("WebLink")
    public String WebLink;
    
    @SerializedName("SortOrder")
    public int SortOrder;

    @SerializedName("IsActive")
    public boolean IsActive;

    @SerializedName("Sport")
    public int Sport;

    @SerializedName("Target")
    public int Target; // see Target_ vars
    
    @SerializedName("PeriodId")
    public int PeriodId;

    @SerializedName("ValidForPeriodOnly")
    public boolean ValidForPeriodOnly;
    
    @SerializedName("PlatformTarget")
    public int PlatformTarget;

    // non server sided vars:
    public int LocalResourceId = 0; // local image resource on the device/platform
    
    /**
     * Has no SerializedName, so Gson maps it by its own field name.
     */
    public boolean TapToDismiss = false;


}
