/*
 * Gson shape of one lineup slot requirement: position name, allowed positions and salary and point
 * multipliers.
 */
package com.nortaza.dailyfantasyshared.pythonobj;

import com.google.gson.annotations.SerializedName;

public class OptimizerSlot
{

    @SerializedName("salaryMultiplier")
    public double salaryMultiplier;
    @SerializedName("pointMultiplier")
    public double pointMultiplier;
    @SerializedName("positionName")
    public String positionName;
    @SerializedName("positionsAllowed")
    public String[] positionsAllowed;

    /**
     * Starts with a one-element null positions array until OptimizerInput assigns the real list.
     */
    public OptimizerSlot()
    {
        positionsAllowed = new String[1];
    }

}
