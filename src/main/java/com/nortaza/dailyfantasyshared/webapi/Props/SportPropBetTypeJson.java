/*
 * A prop category from the server (stat name, position and sort order) plus per-source prop counts
 * that the client accumulates. increaseBookCount adds to a source's count and clearBookCount
 * empties all of them, so a recount must clear first or the totals keep growing.
 * getPropCountForBook reads one source's count, or for Unknown on a category with a nonzero Id,
 * the sum over every other source. The two label methods map stat names to short codes, as a list
 * of component stats or as a single compact string.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportPropBetTypeJson {
    @SerializedName("Id")
    public int Id; //id of "prop" category
    @SerializedName("StatName")
    public String StatName; // ex. Points, Passing Yards
    @SerializedName("Position")
    public String Position;
    @SerializedName("IsMainStat")
    public boolean IsMainStat;
    @SerializedName("IsProjectableStat")
    public boolean IsProjectableStat;
    @SerializedName("SortOrder")
    public int SortOrder;

    public int Total;

    /**
     * Package-private map from source to count; a source with no entry reads as 0.
     */
    Map<SportPropWagerSourceEnum, Integer> bookCount = new HashMap();

    /**
     * An amount of 0 is counted as 1, so calls with 0 and then 3 leave a count of 4; negative
     * amounts are added as given.
     */
    public void increaseBookCount(SportPropWagerSourceEnum bookType, int amountToAdd) {
        if (amountToAdd == 0) { amountToAdd = 1; }

        if (bookCount.containsKey(bookType)) {
            bookCount.put(bookType, bookCount.get(bookType) + amountToAdd);
        } else {
            bookCount.put(bookType, amountToAdd);
        }
    }

    public void clearBookCount() {
        bookCount.clear();
    }

    /**
     * With Id 0 the Unknown case skips the total and returns the stored Unknown count. Example:
     * with PrizePicks 2, Underdog 3 and Unknown 1, asking for Unknown returns 5 when Id is 5 and 1
     * when Id is 0.
     */
    public int getPropCountForBook(SportPropWagerSourceEnum bookType ) {
        if ((Id != 0) && (bookType == SportPropWagerSourceEnum.Unknown)) { // total across all books except Unknown
            return getPropCountForAllMainBooks();
        }

        if (bookCount.containsKey(bookType)) {
            return bookCount.get(bookType);
        }

        return 0;
    }

    public int getPropCountForAllMainBooks() {
        int propCount = 0;
        // Every source except Unknown is summed, so the Unknown entry never adds to this total.
        for (SportPropWagerSourceEnum bookType : bookCount.keySet()) {
            if (bookType != SportPropWagerSourceEnum.Unknown) {
                propCount += bookCount.get(bookType);
            }
        }

        return propCount;
    }

    /**
     * Returns an empty list, never null, for a null StatName, an unlisted name, Turnovers or Free
     * Throws Made. Combined stats list their parts in reverse of the name's order, so
     * "Pts+Rebs+Asts" gives [AST, REB, PTS].
     */
    public List<String> getLabelList() {
        List<String> labels = new ArrayList<>();

        if (StatName == null) {
            return labels;
        }

        switch (StatName) {
            case "Points":
                labels.add("PTS"); break;
            case "Rebounds":
                labels.add("REB"); break;
            case "Assists":
                labels.add("AST"); break;
            case "Blocked Shots":
                labels.add("BLK"); break;
            case "Steals":
                labels.add("STL"); break;
            case "3-PT Made":
                labels.add("3PM"); break;
            //* Combinations need to be the position in v95 order, not the byte array order
            case "Pts+Rebs":
                labels.add("REB"); labels.add("PTS"); break;
            case "Rebs+Asts":
                labels.add("AST"); labels.add("REB"); break;
            case "Pts+Asts":
                labels.add("AST"); labels.add("PTS"); break;
            case "Stl+Blks":
                labels.add("BLK"); labels.add("STL"); break;
            case "Pts+Rebs+Asts":
                labels.add("AST"); labels.add("REB"); labels.add("PTS"); break;

            case "Turnovers":
            case "Free Throws Made":
            default:
                break;
        }

        return labels;
    }

    // short display label for the stat
    public String getCombinedLabel() {
        // Returns "" rather than null when no label applies. Combined stats keep the name's order,
        // so "Pts+Rebs" gives "P+R", while getLabelList gives [REB, PTS] for the same stat.
        if (StatName == null) {
            return "";
        }

        switch (StatName) {
            case "Points":
                return "PTS";
            case "Rebounds":
                return "REB";
            case "Assists":
                return "AST";
            case "Blocked Shots":
                return "BLK";
            case "Steals":
                return "STL";
            case "3-PT Made":
                return "3PM";
            case "Pts+Rebs":
                return "P+R";
            case "Rebs+Asts":
                return "R+A";
            case "Pts+Asts":
                return "P+A";
            case "Stl+Blks":
                return "S+B";
            case "Pts+Rebs+Asts":
                return "P+R+A";

            case "Turnovers":
            case "Free Throws Made":
            default:
                return "";
        }
    }

}
