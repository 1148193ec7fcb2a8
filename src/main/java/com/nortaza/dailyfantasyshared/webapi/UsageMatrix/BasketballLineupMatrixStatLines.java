/*
 * Holds the two stat-line lists of a matrix query, under the keys results and all, and looks up a
 * player's line in the all list.
 */
package com.nortaza.dailyfantasyshared.webapi.UsageMatrix;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasketballLineupMatrixStatLines {

    @SerializedName("results")
    public List<BasketballLineupMatrixStatLine> Results;

    @SerializedName("all")
    public List<BasketballLineupMatrixStatLine> All;


    /**
     * Scans linearly and returns the first line with a matching PlayerId, or null when All is null
     * or has no match.
     */
    public BasketballLineupMatrixStatLine getAllStatline(int playerId)
    {
        if (All != null)
        {
            for (BasketballLineupMatrixStatLine sl : All)
            {
                if (sl.PlayerId == playerId)
                    return sl;
            }
        }

        return null;
    }
}
