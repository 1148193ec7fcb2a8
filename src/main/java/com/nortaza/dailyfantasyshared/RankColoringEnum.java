/*
 * Grades for coloring ranks, each carrying an integer code from -1 for None up to 4.
 */
package com.nortaza.dailyfantasyshared;

public enum RankColoringEnum {
        None(-1),
        Good(0),
        VeryGood(1),
        Bad(2),
        VeryBad(3),
        Neutral(4);

        private int type;

        private RankColoringEnum(int i) {
            type = i;
        }
}
