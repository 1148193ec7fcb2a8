/*
 * Maps integer keys to comparison summaries read from JSON, plus a transient selected key that
 * Gson neither reads nor writes.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SalaryComparisonSummaryDictJson
{
    @SerializedName("FullSummary")
    public Map<Integer, SalaryComparisonSummaryJson> FullSummary;

    public SalaryComparisonSummaryDictJson(
        )
    {
        
    }
    
    public transient Integer mShowingSite = 0;  // site
}
