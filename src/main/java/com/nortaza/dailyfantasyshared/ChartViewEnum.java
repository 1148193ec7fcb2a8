package com.nortaza.dailyfantasyshared;

/**
 * Which player chart is shown; the value is the one kept in the chart view setting (0 is the
 * legacy chart).
 */
public enum ChartViewEnum {
        /**
         * The values are stored in the chart view setting, so they must not be renumbered. Each
         * legacy view shares its description with the current one.
         */
        NormalLegacy(0, "Fantasy Points"),
        Normal(1, "Fantasy Points"),
        MinsLegacy(2, "Minutes"),
        Mins(3, "Minutes"),
        Stats(4, "Stats");

        private int value;
        private String desc;

        private ChartViewEnum(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public int getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Unknown values map to NormalLegacy.
         */
        public static ChartViewEnum fromInteger(int x) {
            for (ChartViewEnum view : values()) {
                if (view.value == x)
                    return view;
            }
            return NormalLegacy;
        }
}
