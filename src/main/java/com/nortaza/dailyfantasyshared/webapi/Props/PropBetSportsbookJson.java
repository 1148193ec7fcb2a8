/*
 * Describes a betting source as sent by the server, plus client-side state: a Total and an include
 * flag for book filtering. The label getters choose wording by Source: PrizePicks and Underdog get
 * their own terms (More/Less, Higher/Lower, Entries, and empty line labels), while any other
 * source, or a null one, keeps the default Over/Under, Line and Bets wording. getName and
 * getSource substitute "" and Unknown for nulls, so callers need no null checks for those two.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

public class PropBetSportsbookJson {
    @SerializedName("Id")
    public int Id;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Mode")
    public int Mode;
    @SerializedName("Source")
    public SportPropWagerSourceEnum Source;
    @SerializedName("Affiliate")
    public boolean Affiliate;
    @SerializedName("ShowPropBets")
    public boolean ShowPropBets;
    @SerializedName("Priority")
    public int Priority;

    @SerializedName("AffiliateLink")
    public String AffiliateLink;
    @SerializedName("ImageUrl1")
    public String ImageUrl1;
    @SerializedName("ImageUrl2")
    public String ImageUrl2;
    @SerializedName("ImageUrl3")
    public String ImageUrl3;

    public int Total; //not sent by server

    /**
     * Starts as true, so a book counts as included until setBookFilterIncluded(false) is called.
     */
    private boolean mBookFilterIncluded = true;
    public boolean isBookIncluded() { return mBookFilterIncluded; }
    public void setBookFilterIncluded(boolean included) { mBookFilterIncluded = included; }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public SportPropWagerSourceEnum getSource() {
        return Source == null ? SportPropWagerSourceEnum.Unknown : Source;
    }

    /**
     * The null check is required because a switch on a null enum throws NullPointerException;
     * sources with no case keep the default word.
     */
    public String getOverString() {
        String overStr = "Over";
        if (Source != null) {
            switch (Source) {
                case PrizePicks: overStr = "More"; break;
                case Underdog: overStr = "Higher"; break;
            }
        }
        return overStr;
    }
    public String getUnderString() {
        String underStr = "Under";
        if (Source != null) {
            switch (Source) {
                case PrizePicks: underStr = "Less"; break;
                case Underdog: underStr = "Lower"; break;
            }
        }
        return underStr;
    }
    public String getOverUnderString() {
        String overUnderStr = "Over/Under";
        if (Source != null) {
            switch (Source) {
                case PrizePicks: overUnderStr = "More/Less"; break;
                case Underdog: overUnderStr = "Higher/Lower"; break;
            }
        }
        return overUnderStr;
    }
    public String getOverUnderShortString() {
        String overUnderStr = "O/U Line";
        if (Source != null) {
            switch (Source) {
                case PrizePicks: overUnderStr = "M/L Stat"; break;
                case Underdog: overUnderStr = "H/L Stat"; break;
            }
        }
        return overUnderStr;
    }
    /**
     * PrizePicks and Underdog get an empty string rather than null, so those sources show no line
     * label at all.
     */
    public String getLineString() {
        String lineStr = "Line";
        if (Source != null) {
            switch (Source) {
                case PrizePicks: lineStr = ""; break;
                case Underdog: lineStr = ""; break;
            }
        }
        return lineStr;
    }

    public String getLineShortString() {
        String betsStr = "Ln";
        if (Source != null) {
            switch (Source) {
                case PrizePicks: betsStr = ""; break;
                case Underdog: betsStr = ""; break;
            }
        }
        return betsStr;
    }

    /**
     * PrizePicks and Underdog share the word "Entries"; every other source keeps "Bets".
     */
    public String getBetString() {
        String betsStr = "Bets";
        if (Source != null) {
            switch (Source) {
                case PrizePicks: betsStr = "Entries"; break;
                case Underdog: betsStr = "Entries"; break;
            }
        }
        return betsStr;
    }

    /**
     * Unlike getName, this has no fallback and returns null when the server sent no first image
     * URL.
     */
    public String getImageUrl1() { return ImageUrl1; }
}
