/*
 * Holds an authentication reply that Gson maps from its Profile, StatusCode and Response keys. The
 * raw integer code is kept as received and turned into an AuthenticationStatusCode on each read.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class AuthenticationResponse
{
    @SerializedName("Profile")
    private FantasySportsCoUserProfileJson mProfile;

    @SerializedName("StatusCode")
    private int mStatusCode;

    @SerializedName("Response")
    private String mResponse;

    public FantasySportsCoUserProfileJson getProfile() { return mProfile; }
    /**
     * Any code the enum does not list, such as 999, comes back as Error rather than null.
     */
    public AuthenticationStatusCode getStatusCode() { return AuthenticationStatusCode.fromInt(mStatusCode); }
    public String getResponse() { return mResponse; }
}
