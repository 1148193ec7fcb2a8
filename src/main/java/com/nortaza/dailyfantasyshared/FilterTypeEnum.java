/*
 * Lists the kinds of filter, from Normal to PropsVsProps, each tied to an integer code that Gson
 * writes as the matching string "0" to "4". toString gives spaced labels for display, and
 * fromInteger maps a code back to its constant.
 */
package com.nortaza.dailyfantasyshared;

import com.google.gson.annotations.SerializedName;

public enum FilterTypeEnum {
	@SerializedName("0")
	Normal(0),
	
	@SerializedName("1")
	Advanced(1),
	
	@SerializedName("2")
	AdvancedVsAdvanced(2),
	
	@SerializedName("3")
	Props(3),
	
	@SerializedName("4")
	PropsVsProps(4);
	
	private int type;
	private FilterTypeEnum(int type)
	{
		this.type = type;
	}
	@Override
	public String toString()
	{
		switch(this)
		{
		case Normal:
			return "Normal";
		case Advanced:
			return "Advanced";
		case AdvancedVsAdvanced:
			return "Advanced Vs Advanced";
		case Props:
			return "Props";
		case PropsVsProps:
			return "Props Vs Props";
		default:
			return super.toString();
		}
	}
	/**
	 * Any code outside 0 to 4 returns null.
	 */
	public static FilterTypeEnum fromInteger(int x) {
	    switch(x) {
	    case 0:
	        return Normal;
	    case 1:
	        return Advanced;
	    case 2:
	        return AdvancedVsAdvanced;
	    case 3:
	        return Props;
	    case 4:
	        return PropsVsProps;
	    }
	    return null;
	}
}
