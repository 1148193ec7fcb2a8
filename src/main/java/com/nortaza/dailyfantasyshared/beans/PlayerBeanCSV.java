/*
 * Binds one CSV row by header name: the Name and Projected columns go to their own fields, and
 * every column goes into a multimap. The header lookups read a chosen column from that map and
 * fall back to the Name or Projected field when the column is empty. The setters and getters keep
 * a separate assigned name and projection, so callers can store a resolved value without touching
 * the parsed cells.
 */
package com.nortaza.dailyfantasyshared.beans;

import com.opencsv.bean.CsvBindAndJoinByName;
import com.opencsv.bean.CsvBindByName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.MultiValuedMap;

public class PlayerBeanCSV extends PlayerBean
{
    @CsvBindByName(column = "Name", required = false)
    private String firstName;

    @CsvBindByName(column = "Projected", required = false)
    private String projection;

    /**
     * The ".*" pattern matches every header, so this map holds each column's values keyed by
     * header name and is what the column lookups read.
     */
    @CsvBindAndJoinByName(column = ".*", elementType = String.class)
    private MultiValuedMap<String, String> theRest;

    /**
     * These hold what the setters store and are independent of the bound CSV fields.
     */
    private String assignedName = firstName;
    private double assignedProjection = 0;

    /**
     * Returns an empty list when the column map was never bound; otherwise lists Name and
     * Projected when present, followed by the map's headers.
     */
    public List<String> getFoundHeaders()
    {
        List<String> foundHeaders = new ArrayList<>();

        if (theRest != null)
        {
            if (firstName != null)
                foundHeaders.add("Name");

            if (projection != null)
                foundHeaders.add("Projected");

            foundHeaders.addAll(theRest.keySet());
        }

        return foundHeaders;
    }

    /**
     * Returns the first value under colName; if that column has no values, or colName is null, it
     * uses the Name field, and an empty string when that is also absent. Any exception, for
     * example from a header not in the map, leaves the result at its current value.
     */
    public String getHeaderPlayerName(String colName)
    {
        String bean = "";

        try
        {
            if (colName != null)
            {
                Collection<String> c = theRest.get(colName);

                List<String> list = new ArrayList<>(c);

                if (list.size() > 0)
                    return list.get(0);
                else
                {
                    if (firstName != null)
                        bean = firstName;
                }
            }
            else
            {
                if (firstName != null)
                    bean = firstName;
            }
        }
        catch (Exception ex) { }

        return bean;
    }

    /**
     * Same column-first order as getHeaderPlayerName, parsed as a double: the first value under
     * colName wins, else the Projected field. A non-numeric cell throws inside the try, so the
     * result stays 0; for example, a cell "n/a" yields 0.
     */
    public double getHeaderProjection(String colName)
    {
        getFoundHeaders();

        double projection = 0;

        try
        {
            if (colName != null)
            {
                Collection<String> c = theRest.get(colName);

                List<String> list = new ArrayList<>(c);

                if (list.size() > 0)
                    return Double.parseDouble(list.get(0));
                else
                {
                    if (this.projection != null)
                        projection = Double.parseDouble(this.projection);
                }
            }
            else
            {
                if (this.projection != null)
                    projection = Double.parseDouble(this.projection);
            }
        }
        catch (Exception ex) { }

        return projection;
    }

    /**
     * Returns only what setPlayerName last stored, not the bound Name column.
     */
    public String getPlayerName()
    {
        return assignedName;
    }

    public double getProjection()
    {
        return assignedProjection;
    }

    public void setProjection(double val)
    {
        assignedProjection = val;
    }

    public void setPlayerName(String val)
    {
        assignedName = val;
    }
}
