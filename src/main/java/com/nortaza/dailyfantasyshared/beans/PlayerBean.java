/*
 * Abstract base for one row of imported player data: subclasses read the row's columns and expose
 * a name and projection that callers may overwrite, plus lookups that pick a value by column
 * header.
 */
package com.nortaza.dailyfantasyshared.beans;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.List;

public abstract class PlayerBean
{
    public boolean changesApplied = false;
    public SalaryInfo playerSalary;

    /**
     * The header methods read raw column values, while getPlayerName/getProjection return the
     * values last stored through the setters.
     */
    public abstract List<String> getFoundHeaders();
    public abstract String getHeaderPlayerName(String colHeaderName);
    public abstract double getHeaderProjection(String colHeaderName);

    public abstract String getPlayerName();
    public abstract double getProjection();
    public abstract void setProjection(double val);
    public abstract void setPlayerName(String val);
}
