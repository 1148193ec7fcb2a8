/*
 * Holds one group of filter rows joined by a single operator, and either tests a salary entry
 * against them or renders them as text. Each row is judged on its own, then the pass and fail
 * counts are combined by Operator.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterGroupItemJson {
	
	@SerializedName("op")
	public FilterEvaluateEnum Operator;
	
	@SerializedName("list")
	public List<FilterItemRowJson> mFilterRows;
	
	@SerializedName("TimeCreated")
	public double TimeCreated;
	
	@SerializedName("cnt")
	public int Count;
	
	public boolean Selector = false;
	public FilterGroupItemJson()
	{
		Operator = FilterEvaluateEnum.And;
		mFilterRows = new ArrayList<FilterItemRowJson>();
	}
	
	public boolean checkSalaryPasses(SalaryInfo salaryInfo,
		SportPropWagerJson currentWager, SportPeriod matchup)
	{
		int fail = 0;
		int success = 0;
		
		for(FilterItemRowJson row : mFilterRows)
		{
			if(row.checkSalaryPasses(salaryInfo, currentWager, matchup))
				success++;
			else
				fail++;
		}
		
		// With no rows, And passes (no failures) while Or fails (no successes); a null Operator
		// passes.
		if(Operator == FilterEvaluateEnum.And)
			return fail == 0;
		
		if(Operator == FilterEvaluateEnum.Or)
			return success > 0;
		
		return true;
	}
	public String getDescription(List<PeriodMatchupDataJson> matchupData)
	{	
		String description = "";
		// Rows are separated by newlines, with the operator on its own line between them: rows A
		// and B under Or give "A\nOR\nB".
		for(int jj=0; jj<mFilterRows.size();jj++)
		{
			FilterItemRowJson item = mFilterRows.get(jj);
			if(jj>0) description += "\n";
	    	description += item.getDescription(matchupData);
	    	if(jj!=mFilterRows.size() -1)
	    		description += String.format("\n%s", Operator.toString());
		}

    	return description;
	}
}
