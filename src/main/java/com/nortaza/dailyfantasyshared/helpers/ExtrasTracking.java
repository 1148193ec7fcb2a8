/*
 * Reads the extras of a launch Bundle into static fields that pick the starting screen, sport,
 * chat to open and item to scroll to. The values under itemid, sportid and periodid are taken as
 * an Integer or a numeric String and default to 0. The view string, compared without regard to
 * case, picks the navigation item and the field that receives the item id. Unknown views change
 * nothing. Any exception is printed and stops processing, keeping the fields already set.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.os.Bundle;
import android.util.Log;

import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SportType;

public class ExtrasTracking {
    /**
     * Shared mutable state; nothing here resets it, so values from an earlier bundle remain until
     * overwritten.
     */
    public static NavigationItem.NavigationItemEnum fSelectedView = NavigationItem.NavigationItemEnum.Invalid;
    public static SportType fSelectedSport = SportType.None;
    public static boolean fShouldAutoOpenChat = false;
    public static int fAutoOpenChatPlayerId = 0;
    public static int fScrollToId = 0;

    /**
     * A null bundle leaves every field as it was.
     */
    public static void proccessBundle(Bundle extras) {
        if (extras != null) {
            try {
                Log.i("FSC", String.format("ExtrasTracking: %s", extras.toString()));
                String view = extras.getString("view");
                Integer itemId = 0;
                Integer sportId = 0;
                Integer periodId = 0;
                Object temp = extras.get("itemid");
                // For example, "42" becomes 42, while a non-numeric string throws and lands in the
                // catch below.
                if (temp != null && temp instanceof Integer) {
                    itemId = (Integer)temp;
                } else if (temp != null && temp instanceof String) {
                    itemId = Integer.parseInt((String)temp);
                }
                temp = extras.get("sportid");
                if (temp != null && temp instanceof Integer) {
                    sportId = (Integer)temp;
                } else if (temp != null && temp instanceof String) {
                    sportId = Integer.parseInt((String)temp);
                }
                temp = extras.get("periodid");
                if (temp != null && temp instanceof Integer) {
                    periodId = (Integer)temp;
                } else if (temp != null && temp instanceof String) {
                    periodId = Integer.parseInt((String)temp);
                }

                if (view != null && view.length() > 0) {
                    if (view.equalsIgnoreCase("projections")) {
                        fSelectedView = NavigationItem.NavigationItemEnum.Players;
                        fScrollToId = itemId;
                    } else if (view.equalsIgnoreCase("chat")) {
                        fSelectedView = NavigationItem.NavigationItemEnum.Players;
                        fShouldAutoOpenChat = true;
                        fAutoOpenChatPlayerId = itemId;
                    } else if (view.equalsIgnoreCase("news")) {
                        fSelectedView = NavigationItem.NavigationItemEnum.PlayerNews;
                        fScrollToId = itemId;
                    } else if (view.equalsIgnoreCase("confirmedlineup")) {
                        fSelectedView = NavigationItem.NavigationItemEnum.DailyDashboard;
                        // The sport id is passed as parsed, so a missing sportid sends 0.
                        PlayerDatabase.getInstance().setFutureDailyDashboardSelection(SportType.fromInteger(sportId), itemId);
                    } else if (view.equalsIgnoreCase("newperiod")) {
                        fSelectedView = NavigationItem.NavigationItemEnum.Players;    //go to projections view
                    } else if (view.equalsIgnoreCase("purchase")) {
                        fSelectedView = NavigationItem.NavigationItemEnum.Purchase;
                    }
                }

                // A sport id of 0 or less keeps the previously selected sport.
                if (sportId > 0) {
                    fSelectedSport = SportType.fromInteger(sportId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
