/*
 * Lists the answers to a cancellation survey, each with an integer code and a display text.
 * fromInt and toInt convert between constants and codes through their own switches, and toString
 * supplies the shown text.
 */
package com.nortaza.dailyfantasyshared;

public enum SurveyAnswerEnum {
    None(-1),
    Other(0),
    NotEnoughSports(1),
    TooExpensive(2),
    AppNotWorkingAsIntended(3),
    NoLongerInterestedInRacing(4);

    /**
     * fromInt and toInt do not read this field, so a new constant needs its code added to the
     * constructor argument and to both switches.
     */
    private int type;
    SurveyAnswerEnum(int value) {
        this.type = value;
    }

    /**
     * A code with no matching case, such as 5, returns null rather than None.
     */
    public static SurveyAnswerEnum fromInt(int value) {
        switch (value) {
            case -1:
                return None;
            case 0:
                return Other;
            case 1:
                return NotEnoughSports;
            case 2:
                return TooExpensive;
            case 3:
                return AppNotWorkingAsIntended;
            case 4:
                return NoLongerInterestedInRacing;
        }
        return null;
    }

    /**
     * A null argument throws NullPointerException when the switch runs. The trailing -1 equals
     * None's code.
     */
    public static int toInt(SurveyAnswerEnum surveyAnswer) {
        switch (surveyAnswer) {
            case None:
                return -1;
            case Other:
                return 0;
            case NotEnoughSports:
                return 1;
            case TooExpensive:
                return 2;
            case AppNotWorkingAsIntended:
                return 3;
            case NoLongerInterestedInRacing:
                return 4;
        }

        return -1;
    }

    /**
     * None shows as an empty string. name() still gives the constant's identifier where that is
     * needed.
     */
    @Override
    public String toString() {
        switch (this) {
            case None:
                return "";
            case Other:
                return "Custom Response";
            case NotEnoughSports:
                return "Not enough sports are covered";
            case TooExpensive:
                return "Subscription fee is too expensive";
            case AppNotWorkingAsIntended:
                return "App is not working as intended";
            case NoLongerInterestedInRacing:
                return "No longer interested in DFS & Props & Sports Gambling";
            default:
                return super.toString();
        }
    }
}
