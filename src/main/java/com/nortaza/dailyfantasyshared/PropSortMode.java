/*
 * Lists the ways a prop list can be sorted, and converts each mode to and from an integer code and
 * a display label. getValue and fromInteger turn modes into numbers and back. getDescription gives
 * the short label, and fromDescription maps a label back to a mode, accepting it as shown or with
 * its whitespace removed by exportCompatible. getDescriptionDetailed gives a longer explanation,
 * but only for some of the modes.
 */
package com.nortaza.dailyfantasyshared;

/**
 * Each constant passes its code explicitly, and the codes run from 0 to 21 in declaration order.
 * Codes come from getValue, not from ordinal(), so moving a constant keeps its code, while editing
 * a number changes it.
 */
public enum PropSortMode {
    SortByOULine(0),
    SortByProj(1),
    SortByAlertX(2),
    SortByEdgePct(3),
    SortByEdgeDiff(4),
    SortByBestLine(5),
    SortByConsensus(6),
    SortByChat(7),
    SortByLast10(8),
    SortByLast5(9),
    SortBySeason(10),
    SortByOverVote(11),
    SortByUnderVote(12),
    SortByLastGame(13),
    SortByLast5Avg(14),
    SortByLast10Avg(15),
    SortBySeasonAvg(16),
    SortByConsensusProj(17),
    SortByConsensusEdge(18),
    SortByConsensusEdgePct(19),
    SortByDFS(20),
    SortByEdgeScored(21);

    /**
     * Set once by the constructor and returned by getValue; fromInteger maps the listed codes back
     * to their constants.
     */
    private int value;

    private PropSortMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getDescriptionDetailed()
    {
        // Only the first seven modes, SortByOULine through SortByConsensus, have a detailed text;
        // every other mode leaves the switch and gets the empty string.
        switch (this)
        {
            case SortByOULine:
                return "Sorts players by a numerical score from our daily matchup section.";
            case SortByProj:
                return "Sorts players to find high floor players relative to their current salary. Can be used to help identify players for double ups.";
            case SortByAlertX:
                return "Sorts players to find high ceiling players relative to their current salary. Can be used to help identify players for tournaments.";
            case SortByEdgePct:
                return "Sorts players by who has the most exclusions.";
            case SortByEdgeDiff:
                return "Sorts players by who has the most likes.";
            case SortByBestLine:
                return "Sorts players by their current number of fantasy points scored this period.";
            case SortByConsensus:
                return "Sorts players by the number of projected fantasy points.";
        }
        return "";
    }

    public String getDescription()
    {
        // A mode with no case here leaves the switch and returns the empty string rather than a
        // label.
        switch (this)
        {
            case SortByOULine:
                return "O/U Line";
            case SortByProj:
                return "Stat Projected";
            case SortByAlertX:
                return "AlertX";
            case SortByEdgePct:
                return "Edge Percent";
            case SortByEdgeDiff:
                return "Edge Diff";
            case SortByBestLine:
                return "Best Line";
            case SortByConsensus:
                return "Consensus Odds";
            case SortByChat:
                return "Comment Count";
            case SortByLast10:
                return "Last 10";
            case SortByLast5:
                return "Last 5";
            case SortBySeason:
                return "Season";
            case SortByOverVote:
                return "Over Votes";
            case SortByUnderVote:
                return "Under Votes";
            case SortByLastGame:
                return "Last Game";
            case SortByLast5Avg:
                return "Last 5 Avg";
            case SortByLast10Avg:
                return "Last 10 Avg";
            case SortBySeasonAvg:
                return "Season Avg";
            case SortByConsensusProj:
                return "Consensus Proj";
            case SortByConsensusEdge:
                return "Consensus Diff";
            case SortByConsensusEdgePct:
                return "Consensus Diff Pct";
            case SortByEdgeScored:
                return "Final Diff";
        }
        return "";
    }

    public static PropSortMode fromInteger(int x) {
        // Matches the codes given in the constant declarations; for example, fromInteger(18)
        // returns SortByConsensusEdge. A number with no case, including negatives and anything
        // above 21, returns null rather than throwing, so callers must check the result.
        switch(x) {
            case 0:
                return SortByOULine;
            case 1:
                return SortByProj;
            case 2:
                return SortByAlertX;
            case 3:
                return SortByEdgePct;
            case 4:
                return SortByEdgeDiff;
            case 5:
                return SortByBestLine;
            case 6:
                return SortByConsensus;
            case 8:
                return SortByLast10;
            case 9:
                return SortByLast5;
            case 10:
                return SortBySeason;
            case 11:
                return SortByOverVote;
            case 12:
                return SortByUnderVote;
            case 13:
                return SortByLastGame;
            case 14:
                return SortByLast5Avg;
            case 15:
                return SortByLast10Avg;
            case 16:
                return SortBySeasonAvg;
            case 17:
                return SortByConsensusProj;
            case 18:
                return SortByConsensusEdge;
            case 19:
                return SortByConsensusEdgePct;
            case 21:
                return SortByEdgeScored;
        }
        return null;
    }

    public static PropSortMode fromDescription(String value)
    {
        // A switch on a String throws NullPointerException when the value is null, so value must
        // be non-null. Each mode that getDescription labels is matched by that label and by the
        // label with its spaces removed, so text passed through exportCompatible still maps back.
        // For example, "Consensus Diff Pct" becomes "ConsensusDiffPct", which returns
        // SortByConsensusEdgePct. Matching is exact and case-sensitive.
        switch (value)
        {
            case "AlertX":
                return SortByAlertX;
            case "Edge Diff":
            case "EdgeDiff":
                return SortByEdgeDiff;
            case "Edge Percent":
            case "EdgePercent":
                return SortByEdgePct;
            case "Last 5":
            case "Last5":
                return SortByLast5;
            case "Last10":
            case "Last 10":
                return SortByLast10;
            case "Comment Count":
            case "CommentCount":
                return SortByChat;
            case "Consensus Diff":
            case "ConsensusDiff":
                return SortByConsensusEdge;
            case "Consensus Diff Pct":
            case "ConsensusDiffPct":
                return SortByConsensusEdgePct;
            case "Consensus Odds":
            case "ConsensusOdds":
                return SortByConsensus;
            case "Consensus Proj":
            case "ConsensusProj":
                return SortByConsensusProj;
            case "Last Game":
            case "LastGame":
                return SortByLastGame;
            case "Over Votes":
            case "OverVotes":
                return SortByOverVote;
            case "Season":
                return SortBySeason;
            case "Season Avg":
            case "SeasonAvg":
                return SortBySeasonAvg;
            case "Stat Projected":
            case "StatProjected":
                return SortByProj;
            case "Under Votes":
            case "UnderVotes":
                return SortByUnderVote;
            case "O/U Line":
            case "O/ULine":
                return SortByOULine;
            case "Last 5 Avg":
            case "Last5Avg":
                return SortByLast5Avg;
            case "Last 10 Avg":
            case "Last10Avg":
                return SortByLast10Avg;
            case "Best Line":
            case "BestLine":
                return SortByBestLine;
            case "Final Diff":
            case "FinalDiff":
                return SortByEdgeScored;
        }
        // Any text not matched exactly, including a different capitalisation, falls back to
        // SortByOULine, whereas fromInteger returns null for an unknown code.
        return SortByOULine;
    }

    public static String exportCompatible(String value)
    {
        // The pattern matches every run of whitespace, including tabs and newlines, so "O/U Line"
        // becomes "O/ULine", the second spelling that fromDescription accepts. A null value throws
        // NullPointerException.
        return value.replaceAll("\\s+","");
    }
}
