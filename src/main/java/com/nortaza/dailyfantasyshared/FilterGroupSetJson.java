/*
 * Bundles several filter groups under a sport and a name, and treats a salary entry as passing
 * only when every group passes. Groups are identified by TimeCreated, not by object identity. The
 * remove, toggle and containment methods all compare that value, so two groups with the same
 * TimeCreated count as the same group.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/*
 * Compound filter
 */
public class FilterGroupSetJson {
	
	@SerializedName("sport")
	public SportType Sport;
	
	@SerializedName("name")
	public String Name;
	
	@SerializedName("groups")
	public List<FilterGroupItemJson> mFilterGroups;
	
	@SerializedName("TimeCreated")
	public double TimeCreated;

	@SerializedName("CanMod")
	public int CanMod;
	
	public String mStringRepresentation;
	
	public boolean Selector = false;
	
	public boolean Import = false;
	public FilterGroupSetJson()
	{
		mFilterGroups = new ArrayList<FilterGroupItemJson>();
		mStringRepresentation = null;
	}
	
	public String getName()
	{
		if(Name != null && Name.length() > 0)
			return Name;
		
		return "Compound Filter";
	}
	public boolean checkSalaryPasses(SalaryInfo salaryInfo,
		SportPropWagerJson currentWager, SportPeriod matchup)
	{
		boolean ret = true;
		// A failing group is caught at the start of the next pass, so evaluation stops at the
		// first failure; an empty group list passes.
		for(FilterGroupItemJson group : mFilterGroups)
		{
			if(ret == false)
				return false;
			ret = group.checkSalaryPasses(salaryInfo, currentWager, matchup);
		}
		return ret;
	}
	public void removeMatchupFilterGroup(FilterGroupItemJson item, boolean playerProps)
	{
		if(mFilterGroups != null)
		{
			for(FilterGroupItemJson group : mFilterGroups)
			{
				if(group.TimeCreated == item.TimeCreated)
				{
					// Only the first group with a matching TimeCreated is removed; the break ends
					// the loop right after the remove, before the iterator advances again.
					mFilterGroups.remove(group);
					break;
				}
			}
		}
	}
	public void addMatchupFilterGroup(FilterGroupItemJson item, boolean playerProps)
	{
		mFilterGroups.add(item);
	}
	public void toggleMatchupFilterGroup(FilterGroupItemJson item, boolean playerProps)
	{
		boolean found = false;
		if(mFilterGroups != null)
		{
			for(FilterGroupItemJson group : mFilterGroups)
			{
				if(group.TimeCreated == item.TimeCreated)
				{
					found = true;
					break;
				}
			}
		}
		if(found == true)
			removeMatchupFilterGroup(item, playerProps);
		else
			addMatchupFilterGroup(item, playerProps);
	}
	public boolean containsFilterGroup(FilterGroupItemJson group, boolean playerProps)
	{
		if(mFilterGroups != null)
		{
			for(FilterGroupItemJson filter : mFilterGroups)
			{
				if(filter.TimeCreated == group.TimeCreated)
				{
					return true;
				}
			}
		}
		return false;
	}
}
