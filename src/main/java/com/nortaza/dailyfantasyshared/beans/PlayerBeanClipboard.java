/*
 * Binds a pasted row by position, with column 0 as the name and column 1 as the projection. It has
 * no headers, so the header lookups return null or 0, and the setters write straight into the
 * bound fields.
 */
package com.nortaza.dailyfantasyshared.beans;

import com.opencsv.bean.CsvBindByPosition;

import java.util.List;

public class PlayerBeanClipboard extends PlayerBean
{
    @CsvBindByPosition(position = 0)
    private String firstName;

    @CsvBindByPosition(position = 1)
    private double projection;

    public String getPlayerName()
    {
        // A missing first column gives an empty string rather than null.
        return firstName != null ? firstName : "";
    }

    /**
     * Positional rows carry no header names, so there is nothing to list.
     */
    public List<String> getFoundHeaders()
    {
        return null;
    }

    public String getHeaderPlayerName(String colName)
    {
        return null;
    }

    public double getHeaderProjection(String colName)
    {
        return 0;
    }

    public double getProjection()
    {
        return projection;
    }

    public void setProjection(double val)
    {
        projection = val;
    }

    public void setPlayerName(String val)
    {
        firstName = val;
    }

}
