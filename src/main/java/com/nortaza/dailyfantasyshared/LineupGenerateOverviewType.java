/*
 * Lists the rows the lineup generation overview can show, each with a fixed integer code that
 * fromInteger converts back to the constant.
 */
package com.nortaza.dailyfantasyshared;

public enum LineupGenerateOverviewType {
    None(0),
    GameScreener(1),
    LineupGenerateMode(2),
    AdvancedOptions(3),
    OptionList(4),
    Generate(6),
    LineupBuilder(7),
    TeamStack(8);

    private int value;

    LineupGenerateOverviewType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps a code back to its constant; 5 and any other unlisted number fall back to None rather
     * than throwing.
     */
    public static LineupGenerateOverviewType fromInteger(int x) {
        switch (x) {
            case 0:
                return None;
            case 1:
                return GameScreener;
            case 2:
                return LineupGenerateMode;
            case 3:
                return AdvancedOptions;
            case 4:
                return OptionList;
            case 6:
                return Generate;
            case 7:
                return LineupBuilder;
            case 8:
                return TeamStack;
        }
        return None;
    }
}
