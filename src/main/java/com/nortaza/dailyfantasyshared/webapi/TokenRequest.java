/*
 * Holds a token transaction request whose fields Gson serializes under the names given in the
 * annotations, and converts it into a Gson JSON object.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class TokenRequest {
    @SerializedName("Id")
    public String Id;
    
    @SerializedName("TransactionType")
    public int TransactionType;
    
    @SerializedName("Hash")
    public String Hash;
    
    @SerializedName("TokenCount")
    public int TokenCount;
    
    @SerializedName("ParseInstallId")
    public String ParseInstallId;
    
    @SerializedName("ReceiptId")
    public String ReceiptId;
    
    public JsonObject toJsonObject() {
    	Gson gson = new Gson();
    	// The cast holds because Gson turns an object with fields into a JSON object tree.
    	return (JsonObject) gson.toJsonTree( this);        	
    }   

	
}
