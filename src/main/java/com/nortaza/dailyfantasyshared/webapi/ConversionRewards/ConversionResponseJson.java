/*
 * Holds a service reply as Gson decodes it: a success flag, error text and a list of
 * AppConversionEventJson records.
 */
package com.nortaza.dailyfantasyshared.webapi.ConversionRewards;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConversionResponseJson {
    @SerializedName("Success")
    public boolean Success;
    @SerializedName("Error")
    public String Error;
    @SerializedName("Conversions")
    public List<AppConversionEventJson> Conversions;
}
