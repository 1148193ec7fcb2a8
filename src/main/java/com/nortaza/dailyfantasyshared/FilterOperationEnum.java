/*
 * Lists the comparison a filter row applies. Gson uses the strings "0" to "3" for the constants,
 * and toString gives display labels such as "Less Than".
 */
package com.nortaza.dailyfantasyshared;

import com.google.gson.annotations.SerializedName;

public enum FilterOperationEnum {
	@SerializedName("0")
	LessThan(0),
	
	@SerializedName("1")
	GreaterThan(1),
	
	@SerializedName("2")
	Equals(2),
	
	@SerializedName("3")
	InList(3);
	
	private int type;
	private FilterOperationEnum(int type)
	{
		this.type = type;
	}
	@Override
	public String toString()
	{
		switch(this)
		{
		case LessThan:
			return "Less Than";
		case GreaterThan:
			return "Greater Than";
		case Equals:
			return "Equals";
		case InList:
			return "In List (comma)";
		default:
			return super.toString();
		}
	}
	/**
	 * Values outside 0 to 3 fall through the switch, so the caller gets null rather than an
	 * exception.
	 */
	public static FilterOperationEnum fromInteger(int x) {
	    switch(x) {
	    case 0:
	        return LessThan;
	    case 1:
	        return GreaterThan;
	    case 2:
	        return Equals;
	    case 3:
	        return InList;
	    }
	    return null;
	}
}
