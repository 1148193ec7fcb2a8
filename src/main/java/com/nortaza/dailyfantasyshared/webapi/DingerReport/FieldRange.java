/*
 * Pairs an array of field names with an array of numeric ranges, keeping the arrays passed in
 * rather than copies.
 */
package com.nortaza.dailyfantasyshared.webapi.DingerReport;

public class FieldRange {
    public String[] fields;
    public double[] ranges;

    public FieldRange( String[] uFields, double[] uRanges ){
        fields = uFields;
        ranges = uRanges;
    }
}
