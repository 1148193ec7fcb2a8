/*
 * Names how a filter group combines its rows, AND or OR; Gson reads and writes the constants as
 * the strings "0" and "1".
 */
package com.nortaza.dailyfantasyshared;

import com.google.gson.annotations.SerializedName;

public enum FilterEvaluateEnum {
	@SerializedName("0")
	And(0),
	
	@SerializedName("1")
	Or(1);
	
	private int type;
	private FilterEvaluateEnum(int value)
	{
		this.type = value;
	}
	@Override
	public String toString()
	{
		switch(this)
		{
		case And:
			return "AND";
		case Or:
			return "OR";
		default:
			return super.toString();
		}
	}
	/**
	 * Any value other than 0 or 1 gives null.
	 */
	public static FilterEvaluateEnum fromInteger(int value) {
	    switch(value) {
	    case 0:
	        return And;
	    case 1:
	        return Or;
	    default:
	    	return null;
	    }
	}
}
