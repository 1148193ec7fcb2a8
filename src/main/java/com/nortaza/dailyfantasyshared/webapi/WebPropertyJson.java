/*
 * Holds one named property with a value, tooltip and sort order, read by Gson from JSON.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class WebPropertyJson {
	@SerializedName("Value")
	public String Value;

	@SerializedName("Name")
	public String Name;
	
	@SerializedName("Tooltip")
	public String Tooltip;
	
	@SerializedName("Order")
	public int Order;
}
