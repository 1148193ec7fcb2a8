/*
 * Gson-mapped record of one reaction: a numeric action code set by a chat user on a chat message,
 * with its own Id. Two lookups turn that code into a drawable resource id or an emoji string for
 * display.
 */
package com.nortaza.dailyfantasyshared.webapi.Chat;

import com.nortaza.dailyfantasyshared.R;
import com.google.gson.annotations.SerializedName;

public class ChatActionJson
{
    @SerializedName("A")
    public int Action;
    @SerializedName("CMID")
    public int ChatMessageId;
    @SerializedName("CUID")
    public int ChatUserId;
    @SerializedName("Id")
    public int Id;

    public int getActionImage()
    {
        // Stays 0 for any code outside 1 to 6, so callers get no resource id for unknown actions.
        int returnIcon = 0;

        switch (Action) {
            case 1:
                returnIcon = R.drawable.v95_icon_alert_thumbsup;
                break;
            case 2:
                returnIcon = R.drawable.v95_icon_alert_thumbsdown;
                break;
            case 3:
                returnIcon = R.drawable.v95_icon_alert_crowd_positive;
                break;
            case 4:
                returnIcon = R.drawable.v95_icon_alert_crowd_negative;
                break;
            case 5:
                returnIcon = R.drawable.v95_icon_alert_check;
                break;
            case 6:
                returnIcon = R.drawable.v95_icon_alert_casino_bad;
                break;
        }

        return returnIcon;
    }

    public String getActionEmoji()
    {
        // The mapping differs from getActionImage: code 6 has no emoji here, code 100 has one, and
        // any other code returns the empty string.
        String actionStr = "";

        switch (Action) {
            case 1:
                actionStr = "\uD83D\uDC4D"; // Up
                break;
            case 2:
                actionStr = "\uD83D\uDC4E"; //Down
                break;
            case 3:
                actionStr = "\uD83D\uDD25"; //burn#
                break;
            case 4:
                actionStr = "\uD83D\uDE06"; //Laugh#
                break;
            case 5:
                actionStr = "\uD83D\uDCB0"; //money#
                break;
            case 100:
                actionStr = "\u26A0\uFE0F";
                break;
        }

        return actionStr;
    }
}
