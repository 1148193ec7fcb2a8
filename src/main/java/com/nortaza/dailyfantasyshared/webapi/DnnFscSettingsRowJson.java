/*
 * One settings row as Gson reads it, holding a setting code plus an int and a string value;
 * GetSetting decodes the code through DnnFscSettingsEnum.fromInt.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class DnnFscSettingsRowJson {

	@SerializedName("Setting")
	public int Setting;

	@SerializedName("ValueInt")
	public int ValueInt;

	@SerializedName("ValueString")
	public String ValueString;

	public DnnFscSettingsEnum GetSetting()
	{
		return DnnFscSettingsEnum.fromInt( Setting );
	}

}	//	public class DnnFscSettingsRowJson
