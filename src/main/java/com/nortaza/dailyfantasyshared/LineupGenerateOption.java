/*
 * Holds one lineup-generator setting: an option id, a sport, a scalar value with an optional min,
 * max and default, and a list of selected integers. Those integers are indices into a list of
 * option strings, or team ids for the List kind. setValue either loads a stored integer (fromUser
 * false) or takes a user value and stores it when persistence is on. The selection is loaded by
 * setOptionList and stored by setSelectedStrings and reset as comma-separated indices, under the
 * key getPersistentOptionKey builds. The nested OptionValue enum gives each setting its code,
 * title, description, kind and optimizer compatibility, and isDefault and getSelectedOptionsText
 * branch on that kind.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

public class LineupGenerateOption
{
    /**
     * Which setting this is. Its code is part of the storage key, and its option type decides how
     * isDefault and getSelectedOptionsText read the other fields.
     */
    private OptionValue mOption = OptionValue.None;
    /**
     * Current scalar for Range and Bool settings; for Bool, getSelectedOptionsText reads any value
     * above zero as enabled.
     */
    private int mSelectedValue = 0;
    private int mDefaultValue = 0;
    private int mMinValue = 0;
    private int mMaxValue = 0;
    /**
     * Selected integers, kept free of duplicates by every shown adder. For OptionDialog settings
     * they index mOptionList; for List settings getSelectedOptionsText passes them to SportPeriod
     * as team ids.
     */
    private List<Integer> mSelectedValues = new ArrayList<Integer>();
    private SportType mSportType = SportType.None;
    /**
     * When false, setValue never writes the scalar; saveSelectedList writes the selection whatever
     * this flag holds.
     */
    private boolean mPersistChanges = false;
    /**
     * Set only by setRange; it turns on the upper cap that setValue applies to a loaded value.
     */
    private boolean mIsRange = false;
    /**
     * Site id taken at construction and built into every storage key.
     */
    private int mSiteId = 0;
    /**
     * Optional key suffix; null gives the four-part key.
     */
    private String mPersistKey = null;
    /**
     * Option strings whose positions are what mSelectedValues stores, so replacing or reordering
     * this list changes which string a stored index names.
     */
    private List<String> mOptionList = new ArrayList<String>();

    public LineupGenerateOption(SportType sportType, OptionValue option, boolean persistChanges)
    {
        mOption = option;
        mSportType = sportType;
        mPersistChanges = persistChanges;
        // The site id is read only here, so a later change of site is not seen by this instance's
        // storage keys.
        mSiteId = AppSpecificBase.getInstance().getSalarySiteId();
    }

    /**
     * Replaces the selection with the positions of the given strings, matched case-insensitively
     * against mOptionList, then stores it. Strings with no match are dropped and repeats collapse:
     * option list [QB, RB, WR] and input [wr, qb, WR, TE] give [2, 0], stored as "2,0". The option
     * list must be loaded first, or every string is dropped.
     */
    public void setSelectedStrings(List<String> strings)
    {
        mSelectedValues.clear();

        for (String str : strings)
        {
            setSelectedString(str);
        }

        saveSelectedList();
    }

    /**
     * Only the first case-insensitive match is taken, so if the option list holds the same text
     * twice, the later position can't be chosen this way.
     */
    private void setSelectedString(String str)
    {
        for (int index = 0; index < mOptionList.size(); index++)
        {
            String s = mOptionList.get(index);

            if (str.equalsIgnoreCase(s))
            {
                if (mSelectedValues.contains(index) == false)
                {
                    mSelectedValues.add(index);
                }

                break;
            }
        }
    }

    /**
     * Returns a new list of the option strings, so callers can change it without touching
     * mOptionList.
     */
    public List<String> getOptionList()
    {
        List<String> optList = new ArrayList<String>();

        optList.addAll(mOptionList);

        return optList;
    }

    /**
     * Maps each stored index to its option string in selection order; each index must be below the
     * option list size or get throws.
     */
    public List<String> getSelectedOptionStrings()
    {
        List<String> selected = new ArrayList<String>();

        for (Integer index : mSelectedValues)
        {
            selected.add(mOptionList.get(index));
        }

        return selected;
    }

    /**
     * Joins the selected strings with bare commas in selection order: indices [2, 0] over [QB, RB,
     * WR] give "WR,QB". An empty selection gives an empty string.
     */
    public String getSelectedString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (Integer index : mSelectedValues)
        {
            String text = mOptionList.get(index);

            int iAdd = i + 1;
            // The comma goes before every entry but the first, so the result has no leading or
            // trailing separator.
            if (i > 0)
            {
                stringBuilder.append(",");
            }
            stringBuilder.append(text);
            i = iAdd;
        }
        return stringBuilder.toString();
    }

    /**
     * Writes the selection as comma-separated decimal indices, so [3, 1] becomes "3,1", under the
     * same key setValue uses for the scalar. Each step catches and reports its own exceptions. If
     * building the string fails, an empty string is still written. If the write fails, the stored
     * value stays as it was.
     */
    private void saveSelectedList()
    {
        String optionValue = null;

        try
        {
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;
            for (Integer index : mSelectedValues)
            {
                int iAdd = i + 1;
                if (i > 0)
                {
                    stringBuilder.append(",");
                }
                stringBuilder.append(String.format("%d", index));
                i = iAdd;
            }
            optionValue = stringBuilder.toString();
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }

        try
        {
            String persistKey = getPersistentOptionKey();
            // A null here means building the string failed; writing "" then records an empty
            // selection, which setOptionList reads back as nothing selected.
            optionValue = (optionValue == null) ? "" : optionValue;

            PrefSingleton.getInstance().writePreference(persistKey, optionValue);
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    /**
     * Replaces the option strings (null or empty leaves the list empty), drops the in-memory
     * selection and reloads it from storage. The stored text is split on commas and parsed,
     * skipping repeats, so "4,1,4" gives [4, 1]. Loaded indices are not checked against the new
     * list's size. If an entry does not parse, the exception is reported and the indices read
     * before it stay selected.
     */
    public void setOptionList(List<String> strs)
    {
        try
        {
            mOptionList.clear();

            if (strs != null)
            {
                if (strs.size() > 0)
                {
                    mOptionList.addAll(strs);
                }
            }

            mSelectedValues.clear();

            String optionValue = null;

            String persistKey = getPersistentOptionKey();

            optionValue = PrefSingleton.getInstance().getPreference(persistKey, "");

            // An empty stored string, such as the one written for an empty selection, means
            // nothing is selected.
            if ( (optionValue != null) && (optionValue.length() > 0) )
            {
                String[] values = optionValue.split(",");

                for (String item : values)
                {
                    Integer numVal = Integer.parseInt(item);

                    if (mSelectedValues.contains(numVal) == false)
                    {
                        mSelectedValues.add(numVal);
                    }
                }
            }
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    /**
     * Appends without touching the selection or storage, so stored indices keep naming the same
     * earlier positions.
     */
    public void addOptionToList(String str)
    {
        mOptionList.add(str);
    }

    /**
     * Set this before setOptionList, setValue or any save, since every storage access rebuilds the
     * key from this suffix; changing it later points reads and writes at a different stored entry.
     */
    public void setPersistKey(String persistKey)
    {
        mPersistKey = persistKey;
    }

    /**
     * Builds a detached copy whose setValue never writes, because the constructor gets
     * persistChanges false. The constructor reads the site id again, but it is then overwritten,
     * so the copy builds the same storage key. Both lists are copied into new ArrayLists, so
     * editing the copy's selection leaves this instance unchanged.
     */
    public LineupGenerateOption createCopy()
    {
        LineupGenerateOption result = new LineupGenerateOption(mSportType, mOption, false);

        result.mSelectedValue = mSelectedValue;
        result.mDefaultValue = mDefaultValue;
        result.mMinValue = mMinValue;
        result.mMaxValue = mMaxValue;
        result.mIsRange = mIsRange;
        result.mSiteId = mSiteId;
        result.mPersistKey = mPersistKey;

        if (mOptionList != null)
        {
            result.mOptionList = new ArrayList<String>();

            for (String option : mOptionList)
            {
                result.mOptionList.add(option);
            }
        }

        for (Integer val : mSelectedValues)
        {
            result.mSelectedValues.add(val);
        }

        return result;
    }

    /**
     * Reports whether the setting is unchanged, by option type. List and OptionDialog are default
     * when nothing is selected, and Range and Bool when the scalar equals mDefaultValue. The None,
     * Info, ResetButton and Header kinds are always default.
     */
    public boolean isDefault()
    {
        boolean result = false;

        OptionType optionType = getOption().getOptionType();

        switch(optionType)
        {
            case List:
                result = (mSelectedValues.size() > 0) ? false : true;
                break;

            case Range:
            case Bool:
                result = (getSelectedValue() == getDefaultValue());
                break;

            case OptionDialog:
                result = ( (mSelectedValues != null) && (mSelectedValues.size() == 0) );
                break;

            default:
                result = true;
                break;
        }

        return result;
    }


    /**
     * Builds a short summary of a non-default setting for display, or an empty string when there
     * is nothing to show.
     */
    public String getSelectedOptionsText(SportPeriod sportPeriod, boolean showTitle)
    {
        String result = "";

        OptionType optionType = getOption().getOptionType();

        switch(optionType)
        {
            case List:
                if (mSelectedValues.size() > 0)
                {
                    if (showTitle)
                    {
                        String title = String.format("%s: ", mOption.getTitle());
                        result += title;
                    }

                    // For List settings each selected integer is a team id resolved through
                    // sportPeriod, not an index into mOptionList, so sportPeriod must be non-null
                    // whenever such a selection exists.
                    for (Integer val : mSelectedValues)
                    {
                        String teamName = sportPeriod.getTeamName(val);
                        String entry = String.format("%s, ", teamName);
                        result += entry;
                    }

                    // Each entry ends in ", ", so the last two characters are cut and a newline
                    // added: title "Team Stack" with teams A and B gives "Team Stack: A, B\n".
                    if (result != null)
                    {
                        if (result.length() > 2)
                        {
                            result = result.substring(0, result.length() - 2);
                            result += "\n";
                        }
                    }
                }

                break;

            case Bool:
                // Bool and Range lines appear only when the scalar differs from the default. A
                // Bool with value 1 and default 0 gives "<title>: Enabled\n", and zero or below
                // reads Disabled.
                if (getSelectedValue() != getDefaultValue())
                {
                    result = String.format("%s: %s\n", getOption().getTitle(), getSelectedValue() > 0 ? "Enabled" : "Disabled");
                }
                break;

            case Range:
                if (getSelectedValue() != getDefaultValue())
                {
                    result = String.format("%s: %d\n", getOption().getTitle(), getSelectedValue());
                }
                break;

            case OptionDialog:
                // OptionDialog text is returned even for an empty selection, as the title followed
                // by nothing. Unlike the other kinds it has no trailing newline.
                if (mOptionList != null && mSelectedValues != null && mSelectedValues.size() >= 0)
                {
                    result = String.format("%s: %s", mOption.getTitle(), getSelectedString());
                }
                break;

            default:
                break;
        }

        return result;
    }

    /**
     * The parameter is an Integer, so remove takes the remove-by-value overload, not
     * remove-by-position. Neither this nor addSelectedValue stores the change; of the shown
     * methods only setSelectedStrings and reset write the selection.
     */
    public void removeSelectedValue(Integer value)
    {
        if (mSelectedValues.contains(value))
        {
            mSelectedValues.remove(value);
        }
    }

    /**
     * Appends only when absent, so the selection stays free of duplicates.
     */
    public void addSelectedValue(Integer value)
    {
        if (mSelectedValues.contains(value) == false)
        {
            mSelectedValues.add(value);
        }
    }

    /**
     * Restores the default scalar and an empty selection. The scalar goes through the user path,
     * so it is written only when persistence is on and it differs from the current value. The
     * empty selection is then written as "" under that same key, after the scalar.
     */
    public void reset()
    {
        setValue(mDefaultValue, true);
        mSelectedValues.clear();
        saveSelectedList();
    }

    public int getDefaultValue()
    {
        return mDefaultValue;
    }

    public void setDefaultValue(int value)
    {
        mDefaultValue = value;
    }

    public int getSelectedValue() { return mSelectedValue; }

    /**
     * Formats the scalar by setting. Exposure and boost values become percentages (50 gives
     * "50%"), salary limits get a dollar sign with no grouping (50000 gives "$50000"), and any
     * other setting gets a bare integer.
     */
    public String getSelectedValueString()
    {
        switch (mOption)
        {
            case Exposure:
            case MLB_PitcherExposure:
            case Exposure_PtsSlot:
            case LikedProjectionBoost:
                return String.format("%d%%", mSelectedValue);

            case MinSalary:
            case MinSalaryUsage:
            case MaxSalaryUsage:
                return String.format("$%d", mSelectedValue);
        }

        return String.format("%d", mSelectedValue);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter this selection at once but
     * are stored only by a later save.
     */
    public List<Integer> getSelectedValues()
    {
        return mSelectedValues;
    }

    public boolean getHasSelectedValues()
    {
        return ((mSelectedValues != null) && (mSelectedValues.size() > 0));
    }

    public int getMaxValue()
    {
        return mMaxValue;
    }

    public int getMinValue()
    {
        return mMinValue;
    }

    /**
     * Builds the storage key from site id, sport value and option code, plus the suffix when set.
     * Site 2, sport value 1, TeamStack (3) and suffix "main" give "lgo.2.1.3.main", or "lgo.2.1.3"
     * with no suffix. Changing any of these numbers, the OptionValue codes included, leaves
     * earlier stored entries unreachable.
     */
    private String getPersistentOptionKey()
    {
        String optionKey = null;

        if (mPersistKey != null)
        {
            optionKey = String.format("lgo.%d.%d.%d.%s", mSiteId, mSportType.getValue(), mOption.getValue(), mPersistKey);
        }
        else
        {
            optionKey = String.format("lgo.%d.%d.%d", mSiteId, mSportType.getValue(), mOption.getValue());
        }

        return optionKey;
    }

    /**
     * With fromUser false the given value is only a fallback: the stored integer is read if
     * present, and for range settings it is capped at mMaxValue, so a range of 0 to 100 with a
     * stored 150 yields 100. Values below mMinValue are not raised. With fromUser true the value
     * is taken as given and written only if mPersistChanges is set. A user value equal to the
     * current one is ignored, but loads always run.
     */
    public void setValue(int value, boolean fromUser)
    {
        try
        {
            if ( (mSelectedValue != value) || (fromUser == false) )
            {
                int temp = value;

                String persistKey = getPersistentOptionKey();

                if (fromUser == false)
                {
                    temp = PrefSingleton.getInstance().getPreferenceInt(persistKey, value);

                    if ( (mIsRange) && (temp > mMaxValue) )
                    {
                        temp = mMaxValue;
                    }
                }

                mSelectedValue = temp;

                if ( (mPersistChanges) && (fromUser) )
                {
                    PrefSingleton.getInstance().writePreferenceInt(persistKey, temp);
                }
            }
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    /**
     * Sets the bounds and default and marks the setting as a range, without changing the current
     * value. Call it before loading with setValue(..., false) so the cap applies.
     */
    public void setRange(int minValue, int maxValue, int defaultValue)
    {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mDefaultValue = defaultValue;
        mIsRange = true;
    }

    public OptionValue getOption()
    {
        return mOption;
    }

    public boolean isOptionInList(Integer value)
    {
        boolean result = (mSelectedValues.contains(value));
        return result;
    }

    /**
     * Codes are fixed per setting and have gaps (1, 6, 8, 11, 26, 27 and 42 to 99 are unused).
     * Title, description, type, weight and compatibility all switch on fromInteger(value), so a
     * new constant also needs a case there, or every lookup falls to its default branch.
     */
    public enum OptionValue
    {
        None(0),
        MinSalary(2),
        TeamStack(3),
        UseFanSense(4),
        MLB_LineupPositionMax(5),
        SafeMatchup(7),
        LineupCount(9),
        MLB_SafePitcher(10),
        VarianceLevel(12),
        MLB_LineupPositionMin(13),
        NHL_PreferPowerPlay1ForDefensiveMen(14),
        NHL_MaxLineOffense(15),
        NHL_MaxLineDefense(16),
        NHL_PowerPlayLine(17),
        ConfirmedStarters(18),
        ExpectedStarters(19),
        NoInjuryTags(20),
        Exposure(21),
        MaxPlayersPerTeam(22),
        TreatLovedPlayersWithExposure(23),
        MinSalaryUsage(24),
        MaxSalaryUsage(25),
        FillWithMinSalaryTossCount(28),
        NBAMinutesFilterL5(29),
        NBAMinutesFilterL20(30),
        MinProjection(31),
        MLB_OpposingPitchers(32),
        MLB_PitcherExposure(33),
        Exposure_PtsSlot(34),
        FlexPosition(35),
        CaptainPosition(36),
        DontUsePlayersOnOppositeTeam(37),
        SuperFlexPosition(38),
        MLBHittersFavored(39),
        LikedProjectionBoost(40),
        ConsensusProjection(41),
        InfoWarning(100),
        InfoReset(101),
        HeaderGeneral(102),
        HeaderProjection(103),
        HeaderSalary(104),
        HeaderPlayer(105),
        HeaderExposure(106),
        HeaderFlex(107),
        LikedPlayerPool(108),
        UniquePlayers(109);

        /**
         * The code used in storage keys and matched by fromInteger.
         */
        private int value;

        private OptionValue(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Returns help text for the setting. Only SafeMatchup varies by sport: baseball, hockey
         * and the three football sports each get their own sentence, and any other sport gets
         * "???", as does None.
         */
        public String getDescription(SportType sportType)
        {
            String result;

            // fromInteger(value) resolves back to this same constant, since every code in the enum
            // has a matching case there.
            switch (fromInteger(value))
            {
                case MinSalary:
                    result = "Will not select players whose salary is lower than this minimum salary requirement.";
                    break;

                case MinSalaryUsage:
                    result = "Sets the minimum budget you want used to generate a valid lineup. (IE. If you set 60k, 60k salary must be used for a valid lineup)";
                    break;

                case MaxSalaryUsage:
                    result = "Sets the maximum budget you want used when generating lineups.";
                    break;

                case DontUsePlayersOnOppositeTeam:
                    result = "Don't select any players playing against each other.";
                    break;

                case SuperFlexPosition:
                    result = "Position preference for SuperFlex slots.";
                    break;

                case CaptainPosition:
                    result = "Position preference for Captain slots.";
                    break;

                case FlexPosition:
                    result = "Position preference for Flex slots.";
                    break;

                case MLB_OpposingPitchers:
                    result = "Prevent selecting two pitchers who are pitching in the same game.";
                    break;

                case MinProjection:
                    result = "Only selects players who meet or exceed this minimum number of projected fantasy points.";
                    break;

                case NBAMinutesFilterL20:
                    result = "Only selects players who meet the minutes requirement from their average minutes played over the last 20 games.";
                    break;

                case NBAMinutesFilterL5:
                    result = "Only selects players who meet the minutes requirement from their average minutes played over the last 5 games.";
                    break;

                case FillWithMinSalaryTossCount:
                    result = "Fills the lineup with a minimum priced player for each player that is not being used in the final lineup score. (NOTE: FanDuel discontinued this mode - so no slates currently use this option).";
                    break;

                case TreatLovedPlayersWithExposure:
                    result = "Liked Exposure (Your liked players can exceed the Max Exposure value).";
                    break;

                case MaxPlayersPerTeam:
                    result = "Limits the maximum number of players per team that can be included in a lineup.";
                    break;

                case NoInjuryTags:
                    result = "Will not select any players who have an active injury tag.";
                    break;

                case NHL_PowerPlayLine:
                    result = "Will only select players who meet the PowerPlay Line Requirement. 0 indicates no requirement. 1 indicates PP1 skaters only, 2 indicates PP1 and PP2 skaters are used.";
                    break;

                case NHL_MaxLineOffense:
                    result = "Will not select offensive players over this line number.";
                    break;

                case NHL_MaxLineDefense:
                    result = "Will not select defensive players over this line number.";
                    break;

                case NHL_PreferPowerPlay1ForDefensiveMen:
                    result = "Defensemen on PowerPlay Line #1 generally have a higher ceiling. Enable this option to prefer these guys.";
                    break;

                case VarianceLevel:
                    result = "Higher Variance Levels will result in more player variance within generated lineups. Players that are projected similarly will be treated equally even if one is projected a little higher.";
                    break;

                case MLB_SafePitcher:
                    result = "Enabling the Safe Pitcher option will favor more expensive pitching options, which are generally less risky. However depending on matchup, this is not always true.";
                    break;

                case LineupCount:
                    result = "Choose the number of lineups you want to have the lineup generator generate for you.";
                    break;

                case SafeMatchup:
                    if (sportType == SportType.Baseball)
                    {
                        result = "Ensures your batters are not facing your selected pitcher(s).";
                    }
                    else if (sportType == SportType.Hockey)
                    {
                        result = "Ensures your offensive players are not going against your starting goalie.";
                    }
                    else if ((sportType == SportType.Football) ||
                            (sportType == SportType.CanadianFootball) ||
                            (sportType == SportType.CollegeFootball))
                    {
                        result = "Ensures your offensive players are not going against your defense.";
                    }
                    else
                    {
                        result = "???";
                    }
                    break;

                case ExpectedStarters:
                    result = "Will only select players who are an EXPECTED or CONFIRMED starter.";
                    break;

                case ConfirmedStarters:
                    result = "Will only select players who are an CONFIRMED starter.";
                    break;

                case TeamStack:
                    result = "Will place more value on players on any team you select.";
                    break;

                case MLB_LineupPositionMax:
                    result = "Will not select players who are above this batting order value.";
                    break;

                case MLB_LineupPositionMin:
                    result = "Will not select players who are below this batting order value.";
                    break;

                case UseFanSense:
                    result = "Will treat the 10 highest loved players as if you loved them.";
                    break;

                case InfoReset:
                    result = "Touch here to reset all advanced option selections to their default values.";
                    break;

                case InfoWarning:
                    result = "Please use advanced options with care, some options may lead to situations where a valid lineup cannot be generated. (IE. Raising the minimum salary too high)";
                    break;

                case Exposure:
                    result = "Limits your exposure to players. 50% exposure will only allow a player to be in 50% of the lineups generated. Exposure does not effect loved or locked players.";
                    break;

                case MLB_PitcherExposure:
                    result = "Limits your exposure to Pitchers. 50% exposure will only allow a player to be in 50% of the lineups generated. Exposure does not effect loved or locked players.";
                    break;

                case Exposure_PtsSlot:
                    result = "Limit exposure to slots with Multiplier Points to allow more of a variety of players into those slots.";
                    break;

                case MLBHittersFavored:
                    result = "Hitters will be favored when generating lineups. This generally will mean the cheapest pitchers are selected.";
                    break;

                case LikedProjectionBoost:
                    result = "Your liked players can receive a projection boost. Higher projection boosts will include them in more lineups.";
                    break;

                case ConsensusProjection:
                    result = "Use the industry consensus projection (if available) instead of the LineStar projection";
                    break;

                // Header entries have empty help text; getOptionType types them Header.
                case HeaderGeneral:
                case HeaderProjection:
                case HeaderSalary:
                case HeaderPlayer:
                case HeaderExposure:
                case HeaderFlex:
                    result = "";
                    break;

                case LikedPlayerPool:
                    result = "Optimizer only selects liked players when generating lineups.";
                    break;

                case UniquePlayers:
                    result = "Minimum number of unique players per line. Must be greater or equal to 1.";
                    break;

                default:
                    result = "???";
                    break;
            }

            return result;
        }

        /**
         * Returns the title used in display and in getSelectedOptionsText summaries; None falls to
         * "???".
         */
        public String getTitle()
        {
            String result;

            switch (fromInteger(value))
            {
                case MinSalary:
                    result = "Minimum Salary";
                    break;

                case MinSalaryUsage:
                    result = "Min Budget Use";
                    break;

                case MaxSalaryUsage:
                    result = "Max Budget Use";
                    break;

                case DontUsePlayersOnOppositeTeam:
                    result = "No Opposing Players";
                    break;

                case SuperFlexPosition:
                    result = "Super-Flex Override";
                    break;

                case CaptainPosition:
                    result = "Captain Override";
                    break;

                case FlexPosition:
                    result = "Flex Override";
                    break;

                case MLB_OpposingPitchers:
                    result = "Opposing Pitchers";
                    break;

                case MinProjection:
                    result = "Minimum Projected FP";
                    break;

                case NBAMinutesFilterL20:
                    result = "Minimum Average Minutes (20 Games)";
                    break;

                case NBAMinutesFilterL5:
                    result = "Minimum Average Minutes (5 Games)";
                    break;

                case FillWithMinSalaryTossCount:
                    result = "Min Salary Filler";
                    break;

                case TreatLovedPlayersWithExposure:
                    result = "Liked Exposure";
                    break;

                case MaxPlayersPerTeam:
                    result = "Max Players Per Team";
                    break;

                case NoInjuryTags:
                    result = "No Injured Players";
                    break;

                case NHL_PowerPlayLine:
                    result = "PowerPlay Line";
                    break;

                case NHL_MaxLineOffense:
                    result = "Offensive Max Line";
                    break;

                case NHL_MaxLineDefense:
                    result = "Defensive Max Line";
                    break;

                case NHL_PreferPowerPlay1ForDefensiveMen:
                    result = "Defensemen Preferred on PP Line #1";
                    break;

                case VarianceLevel:
                    result = "Variance Level";
                    break;

                case MLB_SafePitcher:
                    result = "Safe Pitcher";
                    break;

                case LineupCount:
                    result = "Generated Lineup Count";
                    break;

                case SafeMatchup:
                    result = "Safe Matchup";
                    break;

                case ExpectedStarters:
                    result = "Expected or Confirmed Starters Only";
                    break;

                case ConfirmedStarters:
                    result = "Confirmed Starters Only";
                    break;

                case TeamStack:
                    result = "Team Stack";
                    break;

                case MLB_LineupPositionMax:
                    result = "Max Batting Order";
                    break;

                case MLB_LineupPositionMin:
                    result = "Min Batting Order";
                    break;

                case UseFanSense:
                    result = "Use FanSense\u2122 (Top 10 Loved)";
                    break;

                case InfoReset:
                    result = "Reset Advanced Options";
                    break;

                case InfoWarning:
                    result = "Advanced Options Warning";
                    break;

                case Exposure:
                    result = "Max Exposure";
                    break;

                case MLB_PitcherExposure:
                    result = "Max Pitcher Exposure";
                    break;

                case Exposure_PtsSlot:
                    result = "Multiplier Slots Exposure";
                    break;

                case MLBHittersFavored:
                    result = "Hitters Boost";
                    break;

                case LikedProjectionBoost:
                    result = "Liked Projection Boost";
                    break;

                case ConsensusProjection:
                    result = "Use Consensus Projection";
                    break;

                case HeaderGeneral:
                    result = "General";
                    break;

                case HeaderProjection:
                    result = "Projection";
                    break;

                case HeaderSalary:
                    result = "Salary";
                    break;

                case HeaderPlayer:
                    result = "Player";
                    break;

                case HeaderExposure:
                    result = "Exposure";
                    break;

                case HeaderFlex:
                    result = "Flex";
                    break;

                case LikedPlayerPool:
                    result = "Liked Player Pool";
                    break;

                case UniquePlayers:
                    result = "Unique Players";
                    break;

                default:
                    result = "???";
                    break;
            }

            return result;
        }

        /**
         * Chooses the kind that isDefault and getSelectedOptionsText branch on. Numeric settings
         * are Range, switches are Bool, and the three position overrides are OptionDialog.
         * TeamStack alone is List, InfoReset and InfoWarning have their own kinds, headers are
         * Header, and None maps to None.
         */
        public OptionType getOptionType()
        {
            OptionType result;

            switch (fromInteger(value))
            {
                case Exposure:
                case MLB_PitcherExposure:
                case Exposure_PtsSlot:
                case MinSalary:
                case MinSalaryUsage:
                case MaxSalaryUsage:
                case MinProjection:
                case NBAMinutesFilterL20:
                case NBAMinutesFilterL5:
                case MaxPlayersPerTeam:
                case NHL_PowerPlayLine:
                case NHL_MaxLineOffense:
                case NHL_MaxLineDefense:
                case VarianceLevel:
                case LineupCount:
                case LikedProjectionBoost:
                case MLB_LineupPositionMax:
                case MLB_LineupPositionMin:
                case UniquePlayers:

                    result = OptionType.Range;
                    break;

                case TreatLovedPlayersWithExposure:
                case ConsensusProjection:
                case DontUsePlayersOnOppositeTeam:
                case MLB_OpposingPitchers:
                case LikedPlayerPool:

                case FillWithMinSalaryTossCount:
                case NoInjuryTags:
                case NHL_PreferPowerPlay1ForDefensiveMen:
                case MLB_SafePitcher:
                case SafeMatchup:
                case MLBHittersFavored:
                case ConfirmedStarters:
                case ExpectedStarters:
                case UseFanSense:
                    result = OptionType.Bool;
                    break;

                case SuperFlexPosition:
                case CaptainPosition:
                case FlexPosition:
                    result = OptionType.OptionDialog;
                    break;

                case TeamStack:
                    result = OptionType.List;
                    break;

                case InfoReset:
                    result = OptionType.ResetButton;
                    break;

                case InfoWarning:
                    result = OptionType.Info;
                    break;

                case HeaderGeneral:
                case HeaderProjection:
                case HeaderSalary:
                case HeaderPlayer:
                case HeaderExposure:
                case HeaderFlex:
                    result = OptionType.Header;
                    break;

                default:
                    result = OptionType.None;
                    break;
            }

            return result;
        }

        /**
         * Maps a stored code back to its constant; any unlisted number, 0 and the gaps included,
         * returns None.
         */
        public static OptionValue fromInteger(int x)
        {
            switch(x)
            {
                case 2:
                    return MinSalary;
                case 3:
                    return TeamStack;
                case 4:
                    return UseFanSense;
                case 5:
                    return MLB_LineupPositionMax;
                case 7:
                    return SafeMatchup;
                case 9:
                    return LineupCount;
                case 10:
                    return MLB_SafePitcher;
                case 12:
                    return VarianceLevel;
                case 13:
                    return MLB_LineupPositionMin;
                case 14:
                    return NHL_PreferPowerPlay1ForDefensiveMen;
                case 15:
                    return NHL_MaxLineOffense;
                case 16:
                    return NHL_MaxLineDefense;
                case 17:
                    return NHL_PowerPlayLine;
                case 18:
                    return ConfirmedStarters;
                case 19:
                    return ExpectedStarters;
                case 20:
                    return NoInjuryTags;
                case 21:
                    return Exposure;
                case 22:
                    return MaxPlayersPerTeam;
                case 23:
                    return TreatLovedPlayersWithExposure;
                case 24:
                    return MinSalaryUsage;
                case 25:
                    return MaxSalaryUsage;
                case 28:
                    return FillWithMinSalaryTossCount;
                case 29:
                    return NBAMinutesFilterL5;
                case 30:
                    return NBAMinutesFilterL20;
                case 31:
                    return MinProjection;
                case 32:
                    return MLB_OpposingPitchers;
                case 33:
                    return MLB_PitcherExposure;
                case 34:
                    return Exposure_PtsSlot;
                case 35:
                    return FlexPosition;
                case 36:
                    return CaptainPosition;
                case 37:
                    return DontUsePlayersOnOppositeTeam;
                case 38:
                    return SuperFlexPosition;
                case 39:
                    return MLBHittersFavored;
                case 40:
                    return LikedProjectionBoost;
                case 41:
                    return ConsensusProjection;


                case 100:
                    return InfoWarning;
                case 101:
                    return InfoReset;

                case 102:
                    return HeaderGeneral;
                case 103:
                    return HeaderProjection;
                case 104:
                    return HeaderSalary;
                case 105:
                    return HeaderPlayer;
                case 106:
                    return HeaderExposure;
                case 107:
                    return HeaderFlex;
                case 108:
                    return LikedPlayerPool;
                case 109:
                    return UniquePlayers;
            }

            return None;
        }

        /**
         * HeaderGeneral gets 50000 and the two batting-order limits get 10000; every other
         * setting, None included, gets 1.
         */
        public int getWeight()
        {
            int result = 1;

            switch (fromInteger(value))
            {
                case HeaderGeneral:
                    result = 50000;
                    break;

                case MLB_LineupPositionMax:
                case MLB_LineupPositionMin:
                    result = 10000;
                    break;

                default:
                    result = 1;
                    break;
            }

            return result;
        }

        /**
         * These six settings report false; every other code, None and the headers included,
         * reports true.
         */
        public boolean webOptimizerCompatible()
        {
            boolean result;

            switch (fromInteger(value))
            {
                case MLB_PitcherExposure:
                case Exposure_PtsSlot:
                case DontUsePlayersOnOppositeTeam:
                case MLB_OpposingPitchers:
                case FillWithMinSalaryTossCount:
                case TreatLovedPlayersWithExposure:
                    result = false;
                    break;

                default:
                    result = true;
                    break;
            }

            return result;
        }

        /**
         * Only UniquePlayers reports false, so each of the seven settings that fail one of the two
         * checks passes the other.
         */
        public boolean localOptimizerCompatible()
        {
            boolean result;

            switch (fromInteger(value))
            {
                case UniquePlayers:
                    result = false;
                    break;

                default:
                    result = true;
                    break;
            }

            return result;
        }
    }

    /**
     * Kinds of setting; the codes round-trip through fromInteger, which maps 0 and unknown codes
     * to None.
     */
    public enum OptionType
    {
        None(0),
        Bool(1),
        Range(2),
        List(3),
        OptionDialog(4),
        Info(100),
        ResetButton(101),
        Header(102);

        private int value;

        private OptionType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Any code other than 1 to 4 and 100 to 102 returns None, 0 included.
         */
        public static OptionType fromInteger(int x)
        {
            switch(x)
            {
                case 1:
                    return OptionType.Bool;
                case 2:
                    return OptionType.Range;
                case 3:
                    return OptionType.List;
                case 4:
                    return OptionType.OptionDialog;
                case 100:
                    return OptionType.Info;
                case 101:
                    return OptionType.ResetButton;
                case 102:
                    return OptionType.Header;
            }
            return None;
        }
    }
}
