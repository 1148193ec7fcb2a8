/*
 * Groups salary changes into increased and decreased lists read from JSON and finds a player's
 * change in either list.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalaryChangesSummaryJson
{
    @SerializedName("Increased")
    public List<SalaryChangeJson> Increased;

    @SerializedName("Decreased")
    public List<SalaryChangeJson> Decreased;
    
    /**
     * Transient, so Gson neither reads nor writes it.
     */
    public transient boolean mShowingIncreased = true; // used by gui

    public SalaryChangesSummaryJson(
        )
    {
        
    }
    
    /**
     * Searches Increased before Decreased and returns the first row whose PlayerId matches. A null
     * list is skipped, and null comes back when neither list holds the player.
     */
    public SalaryChangeJson findSalaryChange(
        int playerId
        )
    {
        SalaryChangeJson res = null;
        
        if(Increased != null){
            for (SalaryChangeJson si : Increased) {
                if (si.PlayerId == playerId) {
                    return si;
                }
            }
        }
        if(Decreased != null){
            for (SalaryChangeJson si : Decreased) {
                if (si.PlayerId == playerId) {
                    return si;
                }
            }
        }
        
        return res;
    }
    

}
