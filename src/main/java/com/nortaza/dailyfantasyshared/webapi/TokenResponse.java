/*
 * Holds a token transaction reply whose fields Gson fills from the named JSON properties.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("Success")
    public boolean Success;
    
    @SerializedName("Message")
    public String Message;
    
    @SerializedName("Hash")
    public String Hash;
    
    @SerializedName("TokenCount")
    public int TokenCount;

	
}
