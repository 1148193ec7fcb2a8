package com.nortaza.dailyfantasyshared;

/**
 * A game's scoring state as the server sends it. The value equals the ordinal, and a higher value
 * wins when a game's state is taken from its players (live over delayed over postponed over
 * final over not started).
 */
public enum ScoreEnteredStatus {
        None(0),
        Final(1),
        Postponed(2),
        Delayed(3),
        InProgress(4);

        private int value;

        private ScoreEnteredStatus(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown values map to None.
         */
        public static ScoreEnteredStatus fromInteger(int x) {
            // Zero and every out-of-range value fall back to None. For example, 4 gives
            // InProgress, while 5 or -1 give None.
            return x > 0 && x < values().length ? values()[x] : None;
        }
}
