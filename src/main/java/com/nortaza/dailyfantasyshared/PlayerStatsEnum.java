package com.nortaza.dailyfantasyshared;

/**
 * Stats ranked across a period's players for the quick stat strips; the constant name is the
 * label shown.
 */
public enum PlayerStatsEnum {
        VegasOdds("%.0f"),
        ImpliedPoints("%.1f"),
        ImpliedRuns("%.1f"),
        OpponentRank("%.0f"),
        MatchupScore("%.1f"),
        AlertScore("%.0f"),
        ProjectedValue("%.2f"),
        ConsensusValue("%.2f"),
        Consistency("%.1f"),
        /**
         * %% prints a literal percent sign, so 12.345 gives "12.3%". ProjectedValue shows 2.5 as
         * "2.50".
         */
        ProjectedOwned("%.1f%%");

        private String format;

        private PlayerStatsEnum(String format) {
            this.format = format;
        }

        /**
         * Format string for the stat's double value.
         */
        public String getFormattingString() {
            return format;
        }
}
