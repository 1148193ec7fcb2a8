/*
 * Gson-mapped API reply with error text, a status code and an integer data value; only status 100
 * counts as success.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class MobileAppResponseJson {

    @SerializedName("Error")
    public String Error;

    @SerializedName("Status")
    public int Status;

    @SerializedName("Data")
    public int Data;

    public boolean getWasSuccess() {
        return (Status == 100);
    }
}
