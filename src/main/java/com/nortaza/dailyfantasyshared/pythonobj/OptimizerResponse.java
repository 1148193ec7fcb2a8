/*
 * Gson shape of the optimizer reply: each inner int array is one lineup.
 */
package com.nortaza.dailyfantasyshared.pythonobj;

import com.google.gson.annotations.SerializedName;

public class OptimizerResponse
{

    @SerializedName("lineups")
    public int[][] mLineups;

}
