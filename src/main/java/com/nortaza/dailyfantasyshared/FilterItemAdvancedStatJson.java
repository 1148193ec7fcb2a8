/*
 * Turns an advanced-stat reference into a readable label.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterItemAdvancedStatJson {
	
	@SerializedName("Id")
	public String Id;
	
	@SerializedName("Col")
	public String Col;
	
	public FilterItemAdvancedStatJson()
	{
		
	}
	
	public String getDescription(List<PeriodMatchupDataJson> matchupData)
	{
		String desc = "";
		
		// A null Id gives an empty string. Otherwise the first matchupData entry whose Id matches
		// case-insensitively supplies its Name, and Col is appended, giving "Name - Col".
		if(Id != null)
		{
			desc = "" + Id;
			if(matchupData != null) {
				for(int jj=0;jj<matchupData.size();jj++) {
					PeriodMatchupDataJson data = matchupData.get(jj);
					if(data.Id != null && data.Id.equalsIgnoreCase(Id)) {
						desc = data.Name;
						break;
					}
				}
			}
			
			if(Col != null)
				desc += String.format(" - %s", Col);
		}
		
		return desc;
	}

}
