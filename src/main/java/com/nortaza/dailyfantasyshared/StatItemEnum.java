/*
 * Lists the stat kinds that can be shown for a player, each paired with a fixed integer code and a
 * short display label. getValue returns the code and getDesc returns the label. None and
 * AdvancedStat both return an empty label.
 */
package com.nortaza.dailyfantasyshared;

public enum StatItemEnum {
    None(0),
    Like(1),
    Chat(2),
    StarScore(3),
    SIC(4),
    Value(5),
    ProjectedOwnership(6),
    BattingOrder(7),
    HockeyLine(8),
    HockeyPPL(9),
    Consensus(10),
    FPPGSeason(11),
    ImpliedPoints(12),
    WinPercent(13),
    Consistency(14),
    Floor(15),
    Ceiling(16),
    MatchupRank(17),
    Leverage(18),
    Safety(19),
    AdvancedStat(20);

    /**
     * The codes run from 0 to 20 in declaration order, so they currently equal ordinal(). They are
     * stored as a separate field, so the code of a constant does not depend on its position in the
     * list.
     */
    private int value;
    private StatItemEnum(int value) {
        this.value = value;
    }
    public int getValue(){
        return value;
    }
    /**
     * The switch lists all 21 constants. Because ret starts as "", any constant missing from the
     * switch would also produce an empty label.
     */
    public String getDesc(){
        String ret = "";
        switch(this){
            case None:
                ret = "";
                break;
            case Like:
                ret = "Likes";
                break;
            case Chat:
                ret = "Chat";
                break;
            case StarScore:
                ret = "Score";
                break;
            case SIC:
                ret = "SIC";
                break;
            case Value:
                ret = "Value";
                break;
            case ProjectedOwnership:
                ret = "Proj. Own";
                break;
            case BattingOrder:
                ret = "Order";
                break;
            case HockeyLine:
                ret = "Line";
                break;
            case HockeyPPL:
                ret = "PPL";
                break;
            case Consensus:
                ret = "Consensus";
                break;
            case FPPGSeason:
                ret = "FPPG Szn";
                break;
            case ImpliedPoints:
                ret = "Imp Pts";
                break;
            case WinPercent:
                ret = "Win%";
                break;
            case Consistency:
                ret = "Consistent";
                break;
            case Floor:
                ret = "Floor";
                break;
            case Ceiling:
                ret = "Ceiling";
                break;
            case MatchupRank:
                ret = "Matchup Rank";
                break;
            case Leverage:
                ret = "Leverage";
                break;
            case Safety:
                ret = "Safety";
                break;
            // Like None, this constant has no fixed label of its own.
            case AdvancedStat:
                ret = "";
                break;
        }

        return ret;
    }
}
