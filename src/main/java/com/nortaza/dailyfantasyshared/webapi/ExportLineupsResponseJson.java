/*
 * Gson result of a lineup export, carrying a success flag, a file name and the lineup text;
 * FinalFileName, FilePath and FileUri have no SerializedName and the constructor sets them to
 * null.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

public class ExportLineupsResponseJson {
	
	@SerializedName("Success")
	public boolean Success;
	
	@SerializedName("FileName")
	public String FileName;

	@SerializedName("LineupString")
	public String LineupString;

	public String FinalFileName;

	public String FilePath;
	
	public Uri FileUri;
	
	public ExportLineupsResponseJson()
	{
		this.FinalFileName = null;
		this.FilePath = null;
		this.FileUri = null;
	}

}
