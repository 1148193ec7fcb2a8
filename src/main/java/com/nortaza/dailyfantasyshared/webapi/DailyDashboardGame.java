/*
 * Holds one game on the daily dashboard, and its constructor lays out the sport-specific
 * depth-chart slots that players are later placed into. Each sport branch appends its named slots
 * to Slots in a fixed order. Baseball and hockey also create a separate special slot in
 * mStartingPitchers. A final loop pads the list with unnamed slots only where a branch left
 * emptySlotCount above zero. Both team starter statuses begin at None.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.List;

public class DailyDashboardGame
{
    public GameInfo mGameInfo;
    public List<DailyDashboardSlot> Slots;
    public DailyDashboardSlot mStartingPitchers;
    public SportType mSport;

    public DailyDashboardPlayerJson.DailyStarterStatusEnum mAwayTeamStatus;
    public DailyDashboardPlayerJson.DailyStarterStatusEnum mHomeTeamStatus;

    public DailyDashboardGame(SportType sport)
    {
        super();
        Slots = new ArrayList<DailyDashboardSlot>();
        mStartingPitchers = null;
        mAwayTeamStatus = DailyDashboardPlayerJson.DailyStarterStatusEnum.None;
        mHomeTeamStatus = DailyDashboardPlayerJson.DailyStarterStatusEnum.None;
        mSport = sport;

        DailyDashboardSlot tempSlot;

        String[] formatList = null;

        // Number of unnamed slots appended at the end; sports without a layout get the default
        int emptySlotCount = 5;
        int emptySlots = 0;

        // Baseball gets no named slots; it has a special slot with no position, followed by 9
        // unnamed slots from the padding loop.
        if (sport == SportType.Baseball)
        {
            emptySlotCount = 9;

            mStartingPitchers = new DailyDashboardSlot();
            mStartingPitchers.SlotSpecial = true;
        }
        else if (sport == SportType.Basketball || sport == SportType.CollegeBasketball || sport == SportType.WNBA)
        {
            // NBA games get the five distinct positions. College and WNBA games get two G, two F
            // and one C, so positions repeat within the list.
            if (sport == SportType.Basketball)
                formatList = new String[]{"PG", "SG", "SF", "PF", "C"};
            else
                formatList = new String[]{"G", "G", "F", "F", "C"};

            for (String curFormat : formatList)
            {
                tempSlot = new DailyDashboardSlot();
                tempSlot.SlotPosition = curFormat;
                Slots.add(tempSlot);
            }
            emptySlotCount = 0;
        }
        else if (sport == SportType.Hockey)
        {
            // The hockey special slot is labeled G and sits outside Slots, separate from the
            // skater lines.
            mStartingPitchers = new DailyDashboardSlot();
            mStartingPitchers.SlotSpecial = true;
            mStartingPitchers.SlotPosition = "G";

            int groupIndex, addIndex;
            for (groupIndex = 0; groupIndex < 4; groupIndex++)
            {
                for (addIndex = 0; addIndex < 3; addIndex++)
                {
                    tempSlot = new DailyDashboardSlot();
                    // Four offensive lines of three slots each give 12 slots. The depth equals the
                    // line number, so OFF3 slots have depth 3.
                    tempSlot.SlotPosition = String.format("OFF%d", groupIndex + 1);
                    tempSlot.SlotDepth = groupIndex + 1;
                    tempSlot.SlotOffense = true;
                    Slots.add(tempSlot);
                }
            }

            for (groupIndex = 0; groupIndex < 3; groupIndex++)
            {
                for (addIndex = 0; addIndex < 2; addIndex++)
                {
                    tempSlot = new DailyDashboardSlot();
                    tempSlot.SlotPosition = String.format("DEF%d", groupIndex + 1);
                    // Defense depths continue after the four offensive lines: DEF1 gets 5, DEF2
                    // gets 6 and DEF3 gets 7, keeping every skater depth distinct.
                    tempSlot.SlotDepth = groupIndex + 5;
                    tempSlot.SlotOffense = false;
                    Slots.add(tempSlot);
                }
            }
            emptySlotCount = 0;
        }
        else if (sport == SportType.Football || sport == SportType.CollegeFootball || sport == SportType.CanadianFootball)
        {
            // The football layout totals 52 slots, in order QB 5, FB 3, RB 8, WR 14, SB 5 and TE
            // 6, followed by the special-teams and defense groups.
            for (int groupIndex = 0; groupIndex < 5; groupIndex++)
            {
                tempSlot = new DailyDashboardSlot();
                tempSlot.SlotPosition = "QB";
                tempSlot.SlotDepth = groupIndex + 1;
                Slots.add(tempSlot);
            }

            for (int groupIndex = 0; groupIndex < 3; groupIndex++)
            {
                tempSlot = new DailyDashboardSlot();
                tempSlot.SlotPosition = "FB";
                tempSlot.SlotDepth = groupIndex + 1;
                Slots.add(tempSlot);
            }

            for (int groupIndex = 0; groupIndex < 8; groupIndex++)
            {
                tempSlot = new DailyDashboardSlot();
                tempSlot.SlotPosition = "RB";
                tempSlot.SlotDepth = groupIndex + 1;
                Slots.add(tempSlot);
            }

            for (int groupIndex = 0; groupIndex < 14; groupIndex++)
            {
                tempSlot = new DailyDashboardSlot();
                tempSlot.SlotPosition = "WR";
                tempSlot.SlotDepth = groupIndex + 1;
                Slots.add(tempSlot);
            }

            for (int groupIndex = 0; groupIndex < 5; groupIndex++)
            {
                tempSlot = new DailyDashboardSlot();
                tempSlot.SlotPosition = "SB";
                tempSlot.SlotDepth = groupIndex + 1;
                Slots.add(tempSlot);
            }

            for (int groupIndex = 0; groupIndex < 6; groupIndex++)
            {
                tempSlot = new DailyDashboardSlot();
                tempSlot.SlotPosition = "TE";
                tempSlot.SlotDepth = groupIndex + 1;
                Slots.add(tempSlot);
            }

            // From here on, slots get no SlotDepth assignment: two KR, three K, two DST, two DEF
            // and two D.
            for (int groupIndex = 0; groupIndex < 2; groupIndex++)
            {
                tempSlot = new DailyDashboardSlot();
                tempSlot.SlotPosition = "KR";
                Slots.add(tempSlot);
            }

            for (int groupIndex = 0; groupIndex < 3; groupIndex++)
            {
                tempSlot = new DailyDashboardSlot();
                tempSlot.SlotPosition = "K";
                Slots.add(tempSlot);
            }

            for (int groupIndex = 0; groupIndex < 2; groupIndex++)
            {
                tempSlot = new DailyDashboardSlot();
                tempSlot.SlotPosition = "DST";
                Slots.add(tempSlot);
            }

            for (int groupIndex = 0; groupIndex < 2; groupIndex++)
            {
                tempSlot = new DailyDashboardSlot();
                tempSlot.SlotPosition = "DEF";
                Slots.add(tempSlot);
            }

            for (int groupIndex = 0; groupIndex < 2; groupIndex++)
            {
                tempSlot = new DailyDashboardSlot();
                tempSlot.SlotPosition = "D";
                Slots.add(tempSlot);
            }
            emptySlotCount = 0;
        } else if (sport == SportType.LeagueOfLegends)
        {
            formatList = new String[]{"TOP", "JNG", "MID", "ADC", "SUP", "TM"};
            // The long names pair with the short codes by index, so JNG maps to Jungle and TM maps
            // to TEAM; both arrays must stay the same length.
            String[] longFormatList = new String[]{"TOP", "Jungle", "Middle", "ADC", "Support", "TEAM"};

            int index = 0;
            for (String curFormat : formatList)
            {
                tempSlot = new DailyDashboardSlot();
                tempSlot.SlotPosition = curFormat;
                tempSlot.SlotPositionLong = longFormatList[index];
                Slots.add(tempSlot);
                ++index;
            }
            emptySlotCount = 0;
        }

        // Only baseball (9) and sports without a branch (5) reach this loop with a nonzero count;
        // each padded slot has a null SlotPosition.
        while (emptySlots < emptySlotCount)
        {
            tempSlot = new DailyDashboardSlot();
            tempSlot.SlotPosition = null;
            Slots.add(tempSlot);
            ++emptySlots;
        }
    }
}
