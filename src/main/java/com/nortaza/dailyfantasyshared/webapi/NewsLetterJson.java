/*
 * Gson data holder for one newsletter entry: each public field is filled from the JSON key of the
 * same name, and the date stays an unparsed string.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class NewsLetterJson {
public NewsLetterJson() {}

    @SerializedName("DateUtc")
    public String DateUtc;

    @SerializedName("Id")
    public int Id;

    @SerializedName("Url")
    public String Url;

    @SerializedName("Title")
    public String Title;

    @SerializedName("Blurb")
    public String Blurb;

    @SerializedName("IsFreeContent")
    public boolean IsFreeContent;

    @SerializedName("PeriodId")
    public int PeriodId;

}
