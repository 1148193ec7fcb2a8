/*
 * One alert from JSON: the icon kept as a raw int code, and its text.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

public class PropWagerAlertItemJson {
    @SerializedName("I")
    public int Icon;
    @SerializedName("T")
    public String AlertText;
}
