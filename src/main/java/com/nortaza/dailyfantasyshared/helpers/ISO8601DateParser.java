package com.nortaza.dailyfantasyshared.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ISO8601DateParser {

    /**
     * Any fractional seconds after the first '.' are dropped before parsing; a zone suffix is not
     * accepted by this pattern.
     */
    public static Date parse(String input) throws ParseException {
        // HH converts hour in 24 hours format (0-23)
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        //throws ParseException if date format is invalid
        int loc = input.indexOf('.');
        if (loc > 0)
            input = input.substring(0,loc);
        // Input without an offset is interpreted as Pacific time.
        format.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        return format.parse(input);
    }

    /**
     * Transform Date to ISO 8601 string.
     */
    public static String toString(Date date) {
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        String result = dateFormatGmt.format(date);
        // Cuts the 3 chars of zone text at the end and appends +00:00, then any remaining name UTC
        // is replaced by +00:00.
        result = result.substring(0, result.length()-3) + "+00:00";
        result = result.replaceAll("UTC", "+00:00");
        return result;
    }
}
