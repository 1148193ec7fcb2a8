/*
 * Gives each lineup-generation strategy a fixed integer code and derives its display data from
 * that code: two icon variants, a short label, a title and a longer explanation. All five lookup
 * methods switch on getValue() rather than on the constant itself. fromInteger turns a code back
 * into a constant. So a constant's number, its case in each lookup switch and its case in
 * fromInteger must change together. The codes skip numbers and differ from ordinal():
 * StarsAndScrubs has ordinal 1 but code 2, so the code must never be swapped for the ordinal.
 */
package com.nortaza.dailyfantasyshared;

public enum LineupGenerationMethod {
    /**
     * Default carries code 0, which fromInteger also returns for any code it does not recognise.
     */
    Default(0),
    StarsAndScrubs(2),
    Predictable(3),
    HighCeiling(4),
    HighFloor(5),
    PPG(6),
    QuickPickRandom(7),
    DailyMatchup(8),
    NHLLineStack(9),
    DailyMatchup_MLB_WOBA(10),
    DailyMatchup_WeekAvg(12),
    Fansense(13),
    Tournament(14),
    DoubleUp(15),
    NBAUsage(16),
    PgaVegas(17),
    PgaIndicators(18),
    FantasyDataProjection(19),
    NFLTournamentMode(20),

    /**
     * UserSet sits at 100, apart from the strategy codes, and maps to "Custom Set" in both label
     * methods.
     */
    UserSet(100);

    /**
     * The code given to the constructor; it is assigned only there and is the sole key for every
     * lookup below.
     */
    private int value;
    private LineupGenerationMethod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the white icon drawable for this code from R.drawable. Several codes share an icon:
     * 8 and 10 give staff_white, 12 and 14 give cake_white, 7 and 17 give casino_white, 9 and 15
     * give v95_icon_alert_face_smile, and 2 and 19 give star_white. Code 4 returns the same
     * drawable as GetImageResourceId.
     */
    public int GetImageResourceIdWhite(){
        switch (getValue()){
            case 0:
                return R.drawable.perfect_white;
            case 1:
                return R.drawable.starting_white;
            case 2:
                return R.drawable.star_white;
            case 3:
                return R.drawable.thumbup_white;
            case 4:
                return R.drawable.v95_icon_alert_playerhot;
            case 5:
                return R.drawable.generate_highfloor_white;
            case 6:
                return R.drawable.generate_ppg_white;
            case 7:
                return R.drawable.casino_white;
            case 8:
            // Case 10 falls through into case 8, so DailyMatchup_MLB_WOBA reuses the DailyMatchup
            // icon.
            case 10:
                return R.drawable.staff_white;
            case 15:
                return R.drawable.v95_icon_alert_face_smile;
            case 12:
            case 14:
                return R.drawable.cake_white;
            case 13:
                return R.drawable.love_white;
            case 9:
                return R.drawable.v95_icon_alert_face_smile;
            case 16:
                return R.drawable.basketball_white;
            case 17:
                return R.drawable.casino_white;
            case 18:
                return R.drawable.golf_white;
            case 19:
                return R.drawable.star_white;
            case 20:
                return R.drawable.football_white;
            case 100:
                return R.drawable.menu_mvp;
            default:
                return 0;
        }
    }

    /**
     * Returns the regular icon drawable and follows the same case layout as
     * GetImageResourceIdWhite. The sharing is not identical, though: code 2 gives
     * v95_icon_alert_star_good but 19 gives star. Edit both methods together when adding a code.
     */
    public int GetImageResourceId(){
        switch (getValue()){
            case 0:
                return R.drawable.v95_icon_alert_perfect;
            case 1:
                return R.drawable.v95_icon_alert_starting;
            case 2:
                return R.drawable.v95_icon_alert_star_good;
            case 3:
                return R.drawable.v95_icon_alert_thumbsup;
            case 4:
                return R.drawable.v95_icon_alert_playerhot;
            case 5:
                return R.drawable.generate_highfloor;
            case 6:
                return R.drawable.generate_ppg;
            case 7:
                return R.drawable.v95_icon_alert_casino_good;
            case 8:
            case 10:
                return R.drawable.v95_icon_alert_staff_good;
            case 15:
                return R.drawable.v95_icon_alert_face_smile;
            // Case 12 falls through to case 14, so DailyMatchup_WeekAvg and Tournament show the
            // same cake icon.
            case 12:
            case 14:
                return R.drawable.v95_icon_alert_cake_good;
            case 13:
                return R.drawable.v95_icon_alert_love;
            case 9:
                return R.drawable.v95_icon_alert_face_smile;
            case 16:
                return R.drawable.basketball;
            case 17:
                return R.drawable.v95_icon_alert_casino_good;
            case 18:
                return R.drawable.golf;
            case 19:
                return R.drawable.star;
            case 20:
                return R.drawable.football;
            case 100:
                return R.drawable.linestarlargelogo;
            default:
                return 0;
        }
    }

    /**
     * Returns the long explanation of the strategy. Several entries add "\r\n* Good for ..." after
     * the main sentence to mark the contest type it suits. For example, code 2 ends with "* Good
     * for GPPs" and code 10 with "* Good for double ups". A caller that shows this text on one
     * line will keep the carriage return and newline.
     */
    public String GetDetailedDescription(){
        switch (getValue()){
            case 0:
                return "Generates lineups with the highest number of projected points.\r\n* Good for double ups";
            case 1:
                return "Same as default, but only uses expected or confirmed starters.\r\n* Good for double ups";
            case 2:
                return "Generates lineups with as many high salary stars as possible.\r\n* Good for GPPs";
            case 3:
                return "Places more value on players who have been predictable\r\n* Good for double ups";
            case 4:
                return "Generates lineups with players that have the ability to score big. This is a riskier option, but can pay off.\r\n* Good for GPPs";
            case 5:
                return "Generates lineups with players that generally don't score low.\r\n* Good for GPPs";
            case 6:
                return "Use PPG value from daily site as the projection.";
            case 7:
                return "Roll with a random lineup. Projections don't matter, but we'll maximize salary usage.";
            case 8:
                return "Uses Daily Matchup data to favor the players with the best matchups based on split stats.";
            case 9:
                return "NHL LineStack will stack players on the same lines.";
            case 10:
                return "Daily Matchup wOBA more heavily weights the wOBA statistic to generate more consistent lineups.\r\n* Good for double ups";
            case 12:
                return "Uses the last week FP average as the basis for the lineup generator, this will fill the lineup with the hottest hitters.";
            case 13:
                return "Uses FanSense to help select players (love/hate), using the community insight on players - use with caution as this is extremely variable";
            case 14:
                return "Generates lineups with high ceilings which are good for tournament entries.";
            case 15:
                return "Generates lineups with high floor and consistent players which are typically good for double ups";
            case 16:
                return "Generates lineups optimizing for the highest combined usage from players in the lineup.";
            case 17:
                return "Generates lineups optimizing using solely vegas odds.";
            case 18:
                return "Generates lineups optimizing for players with the highest course indicators.";
            case 19:
                return "Use FantasyData as an alternate projection source.";
            case 20:
                // This text tells the user that stacking does not work with code 20, because the
                // model already stacks.
                return "Generates lineups with a QB paired with 1-2 of their receiving options as well as 1-2 options from the opposing team for a game stack. Stacking will not work with this model, since it stacks already.";
            case 100:
                return "Use created set.";
            default:
                return "Error";
        }
    }

    /**
     * Returns the compact label for this code, often shorter than GetDescription. For example,
     * Tournament (14) gives "GPP" here but "Tournaments - GPP" there, and DailyMatchup_MLB_WOBA
     * (10) gives "DM-wOBA" against "Daily Matchup - wOBA".
     */
    public String GetShortDescription(){
        switch (getValue()){
            case 0:
                return "Default";
            case 1:
                return "Starters";
            case 2:
                return "Stars&Scrubs";
            case 3:
                return "Predictable";
            case 4:
                return "High Ceiling";
            case 5:
                return "High Floor";
            case 6:
                return "PPG";
            case 7:
                return "Random";
            case 8:
                return "Daily Matchup";
            case 9:
                return "Line Stack";
            case 10:
                return "DM-wOBA";
            case 12:
                return "HotHitters";
            case 13:
                return "FanSense";
            case 14:
                return "GPP";
            case 15:
                return "DoubleUps";
            case 16:
                return "Usage";
            case 17:
                return "Vegas";
            case 18:
                return "Course Ind";
            case 19:
                return "Fantasy Data";
            case 20:
                return "FB TournMode";
            case 100:
                return "Custom Set";
            default:
                return "Error";
        }
    }


    /**
     * Returns the full title for this code. For example, QuickPickRandom (7) gives "QuickPick:
     * Feeling Lucky?!" and Default (0) gives "Highest Projected - Default". It falls back to
     * "Error" like the other text lookups.
     */
    public String GetDescription(){
        switch (getValue()){
            case 0:
                return "Highest Projected - Default";
            case 1:
                return "Starters Only";
            case 2:
                return "Stars and Scrubs";
            case 3:
                return "Predictable & Consistent";
            case 4:
                return "High Ceiling";
            case 5:
                return "High Floor";
            case 6:
                return "Points Per Game";
            case 7:
                return "QuickPick: Feeling Lucky?!";
            case 8:
                return "Daily Matchup";
            case 9:
                return "Line Stack";
            case 10:
                return "Daily Matchup - wOBA";
            case 12:
                return "Hot Hitters";
            case 13:
                return "FanSense";
            case 14:
                return "Tournaments - GPP";
            case 15:
                return "Double Ups";
            case 16:
                return "Usage";
            case 17:
                return "Vegas Odds";
            case 18:
                return "Course Indicators";
            case 19:
                return "Fantasy Data";
            case 20:
                return "Football Tournament Mode";
            case 100:
                return "Custom Set";
            default:
                return "Error";
        }
    }

    /**
     * Reverses getValue. fromInteger(14) returns Tournament, whose getValue() is 14 again, so
     * known codes round-trip. A code with no case, such as 11 or -1, leaves the switch without a
     * match and reaches the return below. It does not throw.
     */
    public static LineupGenerationMethod fromInteger(int x) {
        switch(x) {
            case 0:
                return Default;
            case 2:
                return StarsAndScrubs;
            case 3:
                return Predictable;
            case 4:
                return HighCeiling;
            case 5:
                return HighFloor;
            case 6:
                return PPG;
            case 7:
                return QuickPickRandom;
            case 8:
                return DailyMatchup;
            case 9:
                return NHLLineStack;
            case 10:
                return DailyMatchup_MLB_WOBA;
            case 12:
                return DailyMatchup_WeekAvg;
            case 13:
                return Fansense;
            case 14:
                return Tournament;
            case 15:
                return DoubleUp;
            case 16:
                return NBAUsage;
            case 17:
                return PgaVegas;
            case 18:
                return PgaIndicators;
            case 19:
                return FantasyDataProjection;
            case 20:
                return NFLTournamentMode;
            case 100:
                return UserSet;
        }
        // Unknown codes become Default, so after conversion they cannot be told apart from a real
        // code 0.
        return Default;
    }
}
