package com.nortaza.dailyfantasyshared;

/**
 * Where a news item came from; toString gives the name shown after "via".
 */
public enum NewsSourceEnum {
        /**
         * The values come from the server, so keep them as they are. toString returns the label,
         * not the constant name.
         */
        Other(0, "News"),
        Staff(1, "Staff"),
        Twitter(2, "Twitter"),
        Team(3, "Team Report");

        private int value;
        private String label;

        private NewsSourceEnum(int value, String name) {
            this.value = value;
            this.label = name;
        }

        /**
         * Unknown values map to Other.
         */
        public static NewsSourceEnum fromInt(int x) {
            for (NewsSourceEnum source : values()) {
                if (source.value == x)
                    return source;
            }
            return Other;
        }

        @Override
        public String toString() {
            return label;
        }
}
