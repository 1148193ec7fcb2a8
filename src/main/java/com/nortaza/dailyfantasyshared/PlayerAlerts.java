/*
 * Maps the server's integer alert codes to constants and back, and to the icon and lineup slot
 * each alert displays. fromInteger scans the constants in order. getImageResourceId also takes the
 * player's injury status, which only the two starter alerts consult.
 */
package com.nortaza.dailyfantasyshared;

/**
 * Alert codes carried by SalaryAlertItem (a player's notes) and by a game's weather alert; the
 * values are the ones the server sends. NumberOne..NumberNine give the batting order or line.
 */
public enum PlayerAlerts {
        None(0),
        Loved(1),
        Hated(2),
        Chat(3),
        Starter(4),
        ExpectedStarter(5),
        /**
         * Codes 11 to 19 run without gaps; getLineupNumber depends on that range and its offset of
         * 10.
         */
        NumberOne(11),
        NumberTwo(12),
        NumberThree(13),
        NumberFour(14),
        NumberFive(15),
        NumberSix(16),
        NumberSeven(17),
        NumberEight(18),
        NumberNine(19),
        WeatherAlert(20),
        SevereWeatherAlert(21),
        GamePostponed(22);

        private int value;

        private PlayerAlerts(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown codes map to None.
         */
        public static PlayerAlerts fromInteger(int x) {
            for (PlayerAlerts alert : values()) {
                // Codes 6 to 10 have no constant, so like any other unlisted code they come back
                // as None.
                if (alert.value == x)
                    return alert;
            }
            return None;
        }

        /**
         * 1 to 9 for NumberOne..NumberNine, else 0.
         */
        public int getLineupNumber() {
            // For example, NumberFour (14) gives 14 - 10 = 4, while Starter (4) lies outside
            // 11..19 and gives 0.
            return value >= NumberOne.value && value <= NumberNine.value ? value - 10 : 0;
        }

        /**
         * The alert's icon, 0 for none. An injured player's starter alerts get no icon.
         */
        public int getImageResourceId(SalaryInfo.InjuryStatus injury) {
            switch (this) {
                case Loved: return R.drawable.v95_icon_alert_love;
                case Hated: return R.drawable.v95_icon_alert_thumbsdown;
                case Chat: return R.drawable.v95_icon_chat_simple;
                // The starter icon shows only when the injury status is None; any injury
                // designation hides it.
                case Starter: return injury == SalaryInfo.InjuryStatus.None ? R.drawable.v95_icon_alert_starting : 0;
                case ExpectedStarter: return injury == SalaryInfo.InjuryStatus.None ? R.drawable.v95_icon_alert_expected_starter : 0;
                case NumberOne: return R.drawable.v95_icon_alert_1;
                case NumberTwo: return R.drawable.v95_icon_alert_2;
                case NumberThree: return R.drawable.v95_icon_alert_3;
                case NumberFour: return R.drawable.v95_icon_alert_4;
                case NumberFive: return R.drawable.v95_icon_alert_5;
                case NumberSix: return R.drawable.v95_icon_alert_6;
                case NumberSeven: return R.drawable.v95_icon_alert_7;
                case NumberEight: return R.drawable.v95_icon_alert_8;
                case NumberNine: return R.drawable.v95_icon_alert_9;
                case WeatherAlert: return R.drawable.weather;
                case SevereWeatherAlert: return R.drawable.weathersevere;
                case GamePostponed: return R.drawable.v95_icon_alert_clock;
            }
            // Reached for None, which has no case and so has no icon.
            return 0;
        }
}
