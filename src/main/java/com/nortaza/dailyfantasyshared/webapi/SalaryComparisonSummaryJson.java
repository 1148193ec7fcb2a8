/*
 * Holds salary comparison rows split into positive and negative lists, with a lookup by player id.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalaryComparisonSummaryJson
{
    @SerializedName("Positives")
    public List<SalaryComparisonJson> Positives;

    @SerializedName("Negatives")
    public List<SalaryComparisonJson> Negatives;
    
    public SalaryComparisonSummaryJson(
        )
    {
        
    }
    
    /**
     * Only Positives is searched, so a player listed only in Negatives, or a null list, yields
     * null.
     */
    public SalaryComparisonJson findPosComparison(
        int playerId
        )
    {
        SalaryComparisonJson res = null;
        
        if(Positives != null){
            for (SalaryComparisonJson si : Positives) {
                if (si.PlayerId == playerId) {
                    return si;
                }
            }
        }
        
        return res;
    }
}
