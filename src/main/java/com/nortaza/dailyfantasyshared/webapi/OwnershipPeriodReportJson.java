/*
 * Holds one period's ownership report as read by Gson: projected ownership per slate, actual
 * contest results and transient selection state for display. convertToDict must run after
 * deserialization; it turns the projected lists into per-slate maps keyed by player id, and until
 * then the projection lookups find nothing. setSelectedSlate, mSelectedContestId and
 * setSelectedPosition decide what getOwnershipList returns. That method reads either a contest's
 * ownership map or the selected slate's projections and sorts the result by ownership.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OwnershipPeriodReportJson {
    public OwnershipPeriodReportJson() {}

    @SerializedName("Sport")
    public int Sport;

    @SerializedName("PeriodId")
    public int PeriodId;

    @SerializedName("Site")
    public int Site;

    @SerializedName("Salaries")
    public List<SalaryInfo> Salaries;

    @SerializedName("Slates")
    public List<SlateJson> Slates;

    @SerializedName("PositionFilters")
    public List<PositionFilter> PositionFilters;

    /**
     * Maps a slate id to its projected ownership list; convertToDict empties it and sets it to
     * null.
     */
    @SerializedName("Projected")
    private Map<Integer, ArrayList<OwnershipReportJson>> mProjected;

    @SerializedName("ContestResults")
    public List<OwnershipResultContainerJson> ContestResults;

    @SerializedName("LineupRequirements")
    public List<PositionRequirement> LineupRequirements;

    /**
     * Slate id chosen through setSelectedSlate; it selects both the projections and the contests
     * used by getContestsBySlateId and getOwnershipList.
     */
    public transient Integer mProjectedId = 0;
    public transient boolean mShowingProjected = true;
    public transient boolean mShowingTournament = true;
    /**
     * Contest id used by getOwnershipList; 0 means read the projections instead.
     */
    public transient int mSelectedContestId = 0;

    private transient PositionFilter mSelectedPosition = null;

    //for fast lookups
    private transient HashMap<Integer, HashMap<Integer, OwnershipReportJson>> mProjectedDict = null;

    /**
     * Builds mProjectedDict from mProjected, where a later report with the same player id replaces
     * an earlier one, then empties the lists. Contest results are converted too. Any exception
     * goes to UtilityHelper.report and is not rethrown, so a failure can leave the maps partly
     * built.
     */
    public void convertToDict() {
        try {
            if (this.mProjected != null) {
                this.mProjectedDict = new HashMap<>();
                for (Integer key : this.mProjected.keySet()) {
                    ArrayList<OwnershipReportJson> list = this.mProjected.get(key);
                    if (list != null) {
                        HashMap<Integer, OwnershipReportJson> dict = new HashMap<>();
                        this.mProjectedDict.put(key, dict);
                        for (OwnershipReportJson val : list) {
                            dict.put(val.PlayerId, val);
                        }
                        list.clear();
                    }
                }
                this.mProjected.clear();
                this.mProjected = null;
            }
            if (this.ContestResults != null) {
                for (OwnershipResultContainerJson val : this.ContestResults) {
                    val.convertToDict();
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    public boolean doesSlateHaveOnwershipProjections(int slateId) {
        if (this.mProjectedDict != null && this.mProjectedDict.containsKey(slateId)) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when conversion has not run, info is null, the slate has no projections or the
     * player is missing, so 0 also means unknown.
     */
    public double getProjected(SalaryInfo info, int slateId) {
        if (this.mProjectedDict != null && info != null) {
            HashMap<Integer, OwnershipReportJson> dict = this.mProjectedDict.get(slateId);
            if (dict != null) {
                OwnershipReportJson val = dict.get(info.getPlayerId());
                if (val != null) {
                    return val.Owned;
                }
            }
        }
        return 0;
    }

    /**
     * Prefers a container with the given contest type on the slate, and otherwise falls back to
     * the last container of that type. For example, with type-4 containers on slates 7 and 9,
     * asking for slate 5 returns the one on slate 9 because it came last. A null slate searches
     * for slate id 0.
     */
    public OwnershipResultContainerJson getContestByContestTypeId(int contestTypeId, SlateJson slate) {
        //try to find the one by slate id
        OwnershipResultContainerJson use = null;
        int slateId = slate != null ? slate.mId : 0;

        if (this.ContestResults != null) {
            for (OwnershipResultContainerJson container : this.ContestResults) {
                if (container.Contest.ContestType == contestTypeId) {
                    if (container.Contest.SlateId == slateId) {
                        use = container;
                        break;
                    }
                    use = container;
                }
            }
        }
        return use;
    }

    /**
     * Same lookup as the overload above, but matched on Contest.ContestId instead of the contest
     * type.
     */
    public OwnershipResultContainerJson getContestByContestTypeId(int contestId, int slateId) {
        //try to find the one by slate id
        OwnershipResultContainerJson use = null;

        if (this.ContestResults != null) {
            for (OwnershipResultContainerJson container : this.ContestResults) {
                if (container.Contest.ContestId == contestId) {
                    if (container.Contest.SlateId == slateId) {
                        use = container;
                        break;
                    }
                    use = container;
                }
            }
        }
        return use;
    }

    /**
     * Uses the slate chosen by setSelectedSlate and returns a new list, which is empty when
     * nothing matches.
     */
    public List<OwnershipResultContainerJson> getContestsBySlateId() {
        int slateId = this.mProjectedId;
        List<OwnershipResultContainerJson> list = new ArrayList<>();
        if (this.ContestResults != null) {
            for (OwnershipResultContainerJson container : this.ContestResults) {
                if (container.Contest.SlateId == slateId) {
                    list.add(container);
                }
            }
        }
        return list;
    }



    public OwnershipResultContainerJson getDoubleUp(SlateJson slate) {
        return getContestByContestTypeId(1, slate);
    }
    public OwnershipResultContainerJson getTournament(SlateJson slate) {
        return getContestByContestTypeId(4, slate);
    }

    /**
     * A null slate keeps the previous selection.
     */
    public void setSelectedSlate(SlateJson slate) {
        if (slate != null) {
            this.mProjectedId = slate.mId;
        }
    }

    public void setSelectedPosition(PositionFilter value) {
        this.mSelectedPosition = value;
    }
    public PositionFilter getSelectedPosition() {
        return mSelectedPosition;
    }

    public SlateJson getSlate(Integer val) {
        SlateJson slate = null;
        if (this.Slates != null) {
            for (SlateJson json : this.Slates) {
                if (json.mId == val) {
                    slate = json;
                    break;
                }
            }
        }
        return slate;
    }

    /**
     * Reads the selected contest's ownership map when a contest is selected, and otherwise the
     * selected slate's projections; the list is empty if neither exists.
     */
    public List<OwnershipReportJson> getOwnershipList(SportPeriod sportPeriod) {

        List<OwnershipReportJson> list = new ArrayList<>();
        OwnershipResultContainerJson container = null;
        HashMap<Integer, OwnershipReportJson> dict = null;

        if (this.mSelectedContestId != 0) {
            container = this.getContestByContestTypeId(this.mSelectedContestId, this.mProjectedId);
        } else {
            if (this.mProjectedDict != null && this.mProjectedDict.containsKey(this.mProjectedId)) {
                dict = this.mProjectedDict.get(this.mProjectedId);
            }
            if (dict != null) {
                container = null;
            }
        }

        if (container != null) {
            dict = container.mOwnershipDict;
        }

        // A filter named ALL, in any case, means no filtering; while a filter is active, reports
        // whose salary id has no SalaryInfo in the period are left out.
        String filterName = null;
        if (dict != null) {
            filterName = this.mSelectedPosition != null ? this.mSelectedPosition.getPositionName() : null;
            if (filterName != null && filterName.equalsIgnoreCase("ALL")) {
                filterName = null;
            }
            for (OwnershipReportJson report : dict.values()) {
                SalaryInfo info = sportPeriod.findSalaryInfoFromSalaryId(report.SalaryId);
                if (filterName == null || (info != null && UtilityHelper.DoesPositionMatch(info.getPosition(), filterName))) {
                    list.add(report);
                }
            }
        }
        if (list.size() > 0) {
            // Sorted by Owned, highest first.
            Collections.sort(list, new Comparator<OwnershipReportJson>() {
                public int compare(OwnershipReportJson obj1, OwnershipReportJson obj2) {

                    // Descending
                    return obj1.Owned > obj2.Owned ? -1 : (obj2.Owned > obj1.Owned ? 1 : 0);
                }

            });
        }
        return list;
    }
}
