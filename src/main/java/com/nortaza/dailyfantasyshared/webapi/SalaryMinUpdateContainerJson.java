/*
 * Bundles a batch of per-salary live updates with game data, a period-complete flag, a
 * premium-user flag and a general chat count, all read from JSON.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalaryMinUpdateContainerJson 
{
    public SalaryMinUpdateContainerJson(
        )
    {

    }

    @SerializedName("Items")
    public List<SalMinUpdatePlayerJson> Items;

    @SerializedName("PeriodComplete")
    public boolean PeriodComplete;

    @SerializedName("IsPremiumUser")
    public boolean IsPremiumUser;

    @SerializedName("GenChatCount")
    public int GenChatCount;
    
    @SerializedName("Games")
    public List<TeamGameJson> Games;
}
