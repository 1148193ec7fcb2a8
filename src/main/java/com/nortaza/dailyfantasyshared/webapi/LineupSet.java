/*
 * Holds one set of fantasy lineups for a period and slate, keeps aggregate projection, score and
 * salary statistics in step with it, and stores the set as text in a database entity. Every read
 * and change of the lineup list locks on the list itself. Each lineup added through the setters
 * gets a change callback that recomputes the statistics and notifies the single registered
 * listener. Lineups are written as name|ids records joined by ';', optionally prefixed by a map
 * from frequent salary ids to one-character codes, and populateLineupSet rebuilds them from that
 * text. Separately, startGenLoading runs a timed background thread that drives a progress display
 * while generation runs, and endGenLoading stops it.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.LineupGenerator;
import com.nortaza.dailyfantasyshared.LineupItem;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class LineupSet {
    /**
     * Persistent record for the set; setLineups creates it when absent, populateLineupSet and
     * decompressRemoteLineupString replace it, and save rewrites its LineupString before each
     * insert.
     */
    public LineupSetEntity mLineupSetEntity = null;
    /**
     * Also serves as the lock for every synchronized block in this class; it is never reassigned,
     * so all of them lock the same object.
     */
    private List<Lineup> mLineups = new ArrayList<>();
    public boolean mIsGenerating = false;
    public boolean mIsTeamStack = false;
    public String GenerateString = "";
    /**
     * Written by the progress thread and read by the UI runnables it posts; reset to 0 whenever a
     * new progress thread starts or loading ends.
     */
    private int genProgress = 0;
    /**
     * Every indicator registered by startGenLoading receives the same progress value;
     * endGenLoading zeroes them and then forgets them.
     */
    List<LinearProgressIndicator> mProgressIndicator = new ArrayList<>();
    Thread genThread = null;
    /**
     * The progress thread reads this at each tick, so a later startGenLoading call with another
     * activity redirects updates without restarting the thread.
     */
    Activity mLoadingActivity = null;

    /**
     * Resets the progress shown and the references and interrupts the thread, which then ends.
     */
    public void endGenLoading()
    {
        for (LinearProgressIndicator lpi : mProgressIndicator) {
            lpi.setProgress(0);
        }
        // Interrupting makes the thread's sleep throw, and its catch returns; if the interrupt
        // lands between sleeps, the next sleep throws at once, so the thread ends within one tick
        // either way.
        if(genThread != null)
            genThread.interrupt();
        genThread = null;
        mLoadingActivity = null;
        mProgressIndicator.clear();
        genProgress = 0;
    }

    /**
     * Attaches the activity and indicator to the progress display; if a progress thread is still
     * alive the indicator just joins it and the count arguments are ignored, otherwise progress
     * restarts from 0 on a new thread.
     */
    public void startGenLoading(Activity activity, LinearProgressIndicator progressIndicator, int lineupCount, int uniqueForBuilderMultiplier)
    {
        mLoadingActivity = activity;
        // Null indicators are allowed and duplicates are skipped, so repeated calls from the same
        // screen don't register the same view twice.
        if(progressIndicator != null && !mProgressIndicator.contains(progressIndicator))
            mProgressIndicator.add(progressIndicator);

        if(genThread == null || !genThread.isAlive()) {
            genProgress = 0;
            for (LinearProgressIndicator lpi : mProgressIndicator) {
                lpi.setProgress(0);
            }
            // Simulated progress: advances randomly once a second, holding below 90 until generation ends
            genThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while(genProgress < 100)
                    {
                        // The average step per tick shrinks as the expected work grows. Example:
                        // 20 lineups with multiplier 1 give 100 / (20 * 2.2) = 2.27, truncated to
                        // 2, so each tick adds 1 or 2; large inputs truncate to 0, which is raised
                        // to 1 so nextInt gets a positive bound.
                        int avgAdd = (int)(100.0f / (lineupCount * (uniqueForBuilderMultiplier * 1.2f + 1.0f)));
                        if(avgAdd <= 0)
                            avgAdd = 1;
                        // Additions stop once progress reaches 90; a single large step can still
                        // carry it to 100 or beyond, which ends the loop, but otherwise the thread
                        // keeps ticking until it is interrupted.
                        if(genProgress < 90) {
                            int randAdd = random.nextInt(avgAdd) + 1;
                            genProgress += randAdd;
                        }
                        // Read into a local once, so endGenLoading nulling the field between the
                        // check and the call cannot cause a null dereference.
                        Activity loadingActivity = mLoadingActivity;
                        if(loadingActivity != null && mProgressIndicator != null)
                        {
                            loadingActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs later on the UI thread and reads genProgress at that
                                    // moment, not the value it had when the runnable was posted.
                                    if(mProgressIndicator != null) {
                                        for (LinearProgressIndicator lpi2 : mProgressIndicator) {
                                            lpi2.setProgress(genProgress);
                                        }
                                    }
                                }
                            });
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            });
            genThread.start();
        }
    }


    public boolean mExpanded = false;
    public boolean mIsBuilder = false;
    private SportPeriod mPeriod;
    private SlateJson mSlate;
    public double mMaxProj = 0.0;
    public double mMinProj = Double.MAX_VALUE;
    private double mAvgProj = 0.0;
    private double mAvgScore = 0.0;
    private double mAvgSalary = 0.0;

    public boolean WasRemotelyLoaded = false;
    public boolean mSetChanged = false;
    public Long mLastSetChangeTime = 0l;
    /**
     * Records the flag plus the current time in epoch milliseconds. Callers that add, remove or
     * replace lineups set it to true, while edits inside a lineup that arrive through its callback
     * leave it untouched.
     */
    public void setLineupSetChanged(boolean wasChanged)
    {
        Log.d("LineupSetSave", String.format("Set %d was %s",
                mLineupSetEntity != null ? mLineupSetEntity.LocalId : 0,
                wasChanged ? "Changed" : "Not Changed"));
        mSetChanged = wasChanged;
        mLastSetChangeTime = new Date().getTime();
    }

    public SlateJson getSlate() {
        return mSlate;
    }
    public int getSlateId()
    {
        // 0 means no entity exists yet.
        return mLineupSetEntity != null ? mLineupSetEntity.SlateId : 0;
    }

    public LineupSet(SportPeriod period, SlateJson slate)
    {
        mPeriod = period;
        mSlate = slate;
    }

    Random random = new Random();

    /**
     * New builder lineups always go to the front, so index 0 holds the newest one; insertLineup
     * also hooks the change callback and recomputes statistics.
     */
    public Lineup createNewLineup()
    {
        Lineup lu = new Lineup(mPeriod, mSlate);
        lu.setName("Builder");
        insertLineup(lu, 0);
        return lu;
    }

    public void save(boolean async)
    {
        // AsyncTask.execute runs the work on the shared serial background executor, keeping the
        // database insert off the UI thread; the synchronous branch does the same steps on the
        // caller's thread.
        if(async) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (LineupSet.this.mLineupSetEntity != null) {
                        // The string is rebuilt with no compression map, so stored entities hold
                        // plain numeric ids; the id returned by insert is written back to AutoId.
                        LineupSet.this.updateLineupString(null);
                        LineupSet.this.mLineupSetEntity.AutoId = SharedApp.getAppDatabase().lineupSetDao().insert(LineupSet.this.mLineupSetEntity);
                    }
                }
            });
        }
        else {
            if (LineupSet.this.mLineupSetEntity != null) {
                LineupSet.this.updateLineupString(null);
                LineupSet.this.mLineupSetEntity.AutoId = SharedApp.getAppDatabase().lineupSetDao().insert(LineupSet.this.mLineupSetEntity);
            }
        }
    }

    public boolean hasAtLeastOneLineupWithAPlayer()
    {
        if(mLineups == null)
            return false;
        synchronized (mLineups) {
            for (Lineup lu : mLineups) {
                if (lu.getPlayerCount() > 0)
                    return true;
            }
        }
        return false;
    }

    public int getLineupsCount()
    {
        synchronized(mLineups) {
            return mLineups.size();
        }
    }

    /**
     * Counts lineups, not slots: a lineup holding the salary id more than once still adds 1.
     */
    public int getPlayerAppearanceCount(int salId)
    {
        int count = 0;
        if(mLineups == null)
            return count;
        synchronized(mLineups) {
            for (Lineup lu : mLineups) {
                if (lu.doesContainSalaryWithId(salId))
                    count++;
            }
        }
        return count;
    }

    /**
     * Rebuilds the slate's position slots in the form the generator uses and lets each lineup
     * attempt the swap. It returns how many lineups reported a replacement, and returns 0 when the
     * slate, period or requirements are missing.
     */
    public int replacePlayers(int targetSalId, SalaryInfo newPlayer)
    {
        int count = 0;
        if(mLineups == null) {
            return count;
        }
        if(mSlate == null || mPeriod == null) {
            return count;
        }

        LineupGenerateOptions genOpts = mSlate.getLineupOptions();
        // The period's exempt position and sport defaults are applied to the object returned by
        // createCopy, not to genOpts itself.
        LineupGenerateOptions revisedOpts = genOpts.createCopy();
        revisedOpts.ExemptPosition = mPeriod.getExemptPosition();
        SharedSportHelper.populateLineupGenerationOptions(revisedOpts);
        List<PositionRequirement> reqs = mSlate.LineupRequirements;
        if(reqs == null) {
            return count;
        }
        LineupGenerator.LineupPositionWrapper[] wrappers = new LineupGenerator.LineupPositionWrapper[reqs.size()];
        for(int i = 0; i < wrappers.length; i++) {
            wrappers[i] = new LineupGenerator.LineupPositionWrapper();
            wrappers[i].RequirementIndex = i;
            wrappers[i].Position = reqs.get(i).getPositions();
            wrappers[i].Requirement = reqs.get(i);
            wrappers[i].IsCaptainSlot = wrappers[i].Requirement.isCaptain();
            // Exempt marking reads genOpts, the unrevised options, and never applies to any-flex
            // requirements; the test is a substring match on the position text.
            if (genOpts.ExemptPosition != null && !wrappers[i].Requirement.isANYFlex() && wrappers[i].Position.indexOf(genOpts.ExemptPosition) >= 0) {
                wrappers[i].IsExemptPosition = true;
            }
            wrappers[i].Eligibility = new LineupGenerator.PositionEligibilityWrapper();
            wrappers[i].Eligibility.Positions = wrappers[i].Position;
            wrappers[i].Eligibility.SalaryMultipler = wrappers[i].Requirement.SalMult;
            // A slot is flex when its position text names more than one position; for example
            // 'RB/WR/TE' splits into three parts and is flex, while 'QB' is not.
            String[] posParts = wrappers[i].Position.split("[,/]");
            wrappers[i].Eligibility.IsFlexPosition = posParts.length > 1;
        }

        synchronized (mLineups) {
            for (Lineup lu : mLineups) {
                if(lu.replacePlayer(targetSalId, newPlayer, revisedOpts, wrappers))
                    count++;
            }
        }
        return count;
    }

    public int getNonHiddenLineupsCount()
    {
        int count = 0;
        if(mLineups == null)
            return count;
        synchronized(mLineups) {
            for (Lineup lu : mLineups) {
                if (!lu.mMinimize)
                    count++;
            }
        }
        return count;
    }

    /**
     * idx counts only lineups whose mMinimize is false. Example: with [A minimized, B, C], idx 0
     * returns B and idx 1 returns C; an idx past the visible ones returns null.
     */
    public Lineup getFilteredLineup(int idx)
    {
        if(mLineups == null)
            return null;

        synchronized(mLineups) {
            int count = 0;
            for (Lineup lu : mLineups) {
                if (!lu.mMinimize)
                {
                    if(idx == count)
                        return lu;
                    count++;
                }
            }
        }

        return null;
    }
    /**
     * Returns a snapshot copy so callers can iterate without holding the lock; later changes to
     * the set do not show up in it.
     */
    public List<Lineup> getLineups()
    {
        ArrayList<Lineup> lineups = new ArrayList<>();
        synchronized(mLineups) {
            lineups.addAll(mLineups);
        }
        return lineups;
    }

    public Lineup getLineupAtIndex(int idx)
    {
        synchronized(mLineups) {
            if(mLineups != null && idx >= 0 && idx < mLineups.size())
                return mLineups.get(idx);
        }

        return null;
    }

    public double getAverageCost()
    {
        return mAvgSalary;
    }

    public double getAverageProj()
    {
        return mAvgProj;
    }

    public double getAverageScore()
    {
        return mAvgScore;
    }

    /**
     * Sorts in place under the lock. In every handled mode, lineups with empty slots come first,
     * ordered by newest created date with null dates after dated ones, and filled lineups follow
     * in descending order of the chosen value. A null mode orders filled lineups by descending
     * lineup id, and any other mode leaves the order unchanged.
     */
    public void SortLineups(final PlayerDatabase.PlayerSortMode mode)
    {
        synchronized(mLineups) {
            if (mode == PlayerDatabase.PlayerSortMode.SortByProjection) {
                Collections.sort(mLineups, new Comparator<Lineup>() {
                    @Override
                    public int compare(Lineup obj1, Lineup obj2) {
                        double proj1 = obj1.getProjection();
                        double proj2 = obj2.getProjection();

                        // Returning 1 when only obj1 is filled pushes filled lineups after
                        // unfilled ones.
                        if (obj1.isFilled() && !obj2.isFilled())
                            return 1;
                        else if (!obj1.isFilled() && obj2.isFilled())
                            return -1;
                        else if (!obj1.isFilled() && !obj2.isFilled())
                        {
                            if(obj1.getCreatedDate() == null)
                                return 1;
                            if(obj2.getCreatedDate() == null)
                                return -1;
                            // The arguments are swapped so later dates sort earlier.
                            return obj2.getCreatedDate().compareTo(obj1.getCreatedDate());
                        }
                        else
                            return Double.compare(proj2, proj1);
                    }
                });
            } else if (mode == PlayerDatabase.PlayerSortMode.SortByScored) {
                Collections.sort(mLineups, new Comparator<Lineup>() {
                    @Override
                    public int compare(Lineup obj1, Lineup obj2) {
                        double proj1 = obj1.getScoredFast();
                        double proj2 = obj2.getScoredFast();

                        if (obj1.isFilled() && !obj2.isFilled())
                            return 1;
                        else if (!obj1.isFilled() && obj2.isFilled())
                            return -1;
                        else if (!obj1.isFilled() && !obj2.isFilled())
                        {
                            if(obj1.getCreatedDate() == null)
                                return 1;
                            if(obj2.getCreatedDate() == null)
                                return -1;
                            return obj2.getCreatedDate().compareTo(obj1.getCreatedDate());
                        }
                        else
                            return Double.compare(proj2, proj1);
                    }
                });
            } else if (mode == PlayerDatabase.PlayerSortMode.SortBySalary) {
                Collections.sort(mLineups, new Comparator<Lineup>() {
                    @Override
                    public int compare(Lineup obj1, Lineup obj2) {
                        double proj1 = obj1.getCost();
                        double proj2 = obj2.getCost();

                        if (obj1.isFilled() && !obj2.isFilled())
                            return 1;
                        else if (!obj1.isFilled() && obj2.isFilled())
                            return -1;
                        else if (!obj1.isFilled() && !obj2.isFilled())
                        {
                            if(obj1.getCreatedDate() == null)
                                return 1;
                            if(obj2.getCreatedDate() == null)
                                return -1;
                            return obj2.getCreatedDate().compareTo(obj1.getCreatedDate());
                        }
                        else
                            return Double.compare(proj2, proj1);
                    }
                });
            } else if (mode == PlayerDatabase.PlayerSortMode.SortByPOwn) {
                Collections.sort(mLineups, new Comparator<Lineup>() {
                    @Override
                    public int compare(Lineup obj1, Lineup obj2) {
                        double proj1 = obj1.getTotalPercentOwned();
                        double proj2 = obj2.getTotalPercentOwned();

                        if (obj1.isFilled() && !obj2.isFilled())
                            return 1;
                        else if (!obj1.isFilled() && obj2.isFilled())
                            return -1;
                        else if (!obj1.isFilled() && !obj2.isFilled())
                        {
                            if(obj1.getCreatedDate() == null)
                                return 1;
                            if(obj2.getCreatedDate() == null)
                                return -1;
                            return obj2.getCreatedDate().compareTo(obj1.getCreatedDate());
                        }
                        else
                            return Double.compare(proj2, proj1);
                    }
                });
            } else if (mode == null) {
                Collections.sort(mLineups, new Comparator<Lineup>() {
                    @Override
                    public int compare(Lineup obj1, Lineup obj2) {
                        int proj1 = obj1.getLineupId();
                        int proj2 = obj2.getLineupId();

                        if (obj1.isFilled() && !obj2.isFilled())
                            return 1;
                        else if (!obj1.isFilled() && obj2.isFilled())
                            return -1;
                        else if (!obj1.isFilled() && !obj2.isFilled())
                        {
                            if(obj1.getCreatedDate() == null)
                                return 1;
                            if(obj2.getCreatedDate() == null)
                                return -1;
                            return obj2.getCreatedDate().compareTo(obj1.getCreatedDate());
                        }
                        else
                            return Integer.compare(proj2, proj1);
                    }
                });
            }
        }
    }

    /**
     * Copies the given lineups into the existing list instead of adopting the caller's list.
     * period, slate and model must be non-null because their values are read into the entity.
     */
    public void setLineups(List<Lineup> lineups, SportPeriod period, SlateJson slate, LineupGenerationMethod model)
    {
        synchronized(mLineups) {
            // Old lineups lose the callback, so edits to lineups no longer in the set cannot
            // trigger statistics or listener updates here.
            for(Lineup lu : mLineups)
                lu.setChangedCallback(null);

            mLineups.clear();
            for (Lineup lu : lineups) {
                mLineups.add(lu);
                lu.setChangedCallback(mLineupChangedCallback);
            }
        }
        CalculateSetStats();

        setLineupSetChanged(true);
        // A set without an entity gets a default name and a random local id; an existing entity
        // keeps its name and ids, and only the metadata below is overwritten.
        if(mLineupSetEntity == null) {
            mLineupSetEntity = new LineupSetEntity();
            mLineupSetEntity.SetName = "Optimized Set";
            mLineupSetEntity.generateRandomLocalId();
        }
        mLineupSetEntity.Sport = period.getSport().getValue();
        mLineupSetEntity.SlateId = slate.mId;
        mLineupSetEntity.Model = model.getValue();
        mLineupSetEntity.PeriodId = period.getID();
        mLineupSetEntity.GeneratedAt = new Date().getTime();
    }

    private HashMap<String,Integer> mDecompressMap = null;

    /**
     * Accepts the compressed form built by getCompressedLineupStr. Text before the first '#' is a
     * list of id=code pairs; it is parsed into mDecompressMap and stripped from the entity's
     * LineupString before populateLineupSet decodes the rest. A '#' at index 0, or no '#' at all,
     * means no map is read.
     */
    public boolean decompressRemoteLineupString(LineupSetEntity lse)
    {
        mLineupSetEntity = lse;
        if(mLineupSetEntity != null && mLineupSetEntity.LineupString != null)
        {
            int idx = mLineupSetEntity.LineupString.indexOf('#');
            if(idx > 0)
            {
                String lineupMapStr = mLineupSetEntity.LineupString.substring(0, idx);
                String[] mapPairs = lineupMapStr.split(",");
                mDecompressMap = new HashMap<>();

                for(String mapPairStr : mapPairs)
                {
                    String[] mapParts = mapPairStr.split("=");
                    // Each pair must have the form number=code, or parseInt or the index below
                    // throws. The map is keyed by code so that decoding can look up a salary id
                    // from a one-character token.
                    int salId = Integer.parseInt(mapParts[0]);
                    String mapCode = mapParts[1];
                    mDecompressMap.put(mapCode, salId);
                }
                // The entity's string is changed in place, so after this call it holds only the
                // records, without the map prefix.
                mLineupSetEntity.LineupString = mLineupSetEntity.LineupString.substring(idx + 1);
            }
        }

        return populateLineupSet(lse, mPeriod);
    }

    /**
     * Per-id tally used only while building the compression map.
     */
    public static class SalaryCount
    {
        public int SalaryId;
        public int Count;
    }

    /**
     * Counts how often each salary id occurs across all lineups, gives one-character codes to the
     * frequent ids, and prefixes the code map to the lineup records. Example: L1 [1234, 5678], L2
     * [1234, 5678] and L3 [1234, 99] give counts 3, 2 and 1. Only 1234 qualifies, so the result
     * starts with 1234, '=', letters[1] and '#', and every 1234 in the records is written as
     * letters[1].
     */
    public String getCompressedLineupStr()
    {
        HashMap<Integer,SalaryCount> salCnts = new HashMap<>();
        for(Lineup lineup : mLineups)
        {
            for(SalaryInfo si : lineup.getList()) {
                // Null slots are not counted, but they still appear as 0 in the records.
                if(si == null)
                    continue;
                SalaryCount salCnt;
                if (salCnts.containsKey(si.getSalaryId()))
                    salCnt = salCnts.get(si.getSalaryId());
                else {
                    salCnt = new SalaryCount();
                    salCnt.SalaryId = si.getSalaryId();
                    salCnt.Count = 0;
                }
                salCnt.Count++;
                salCnts.put(salCnt.SalaryId, salCnt);
            }
        }

        ArrayList<SalaryCount> salCntList = new ArrayList<>(salCnts.values());
        // Most frequent ids come first, so the limited code table goes to the ids that save the
        // most characters; ties keep the HashMap's unspecified order.
        Collections.sort(salCntList, new Comparator<SalaryCount>() {
            @Override
            public int compare(SalaryCount sc1, SalaryCount sc2) {
                if(sc1.Count > sc2.Count)
                    return -1;
                else if(sc2.Count > sc1.Count)
                    return 1;
                return 0;
            }
        });

        // Codes start at index 1, so letters[0] is never used and the table supplies at most
        // letters.length - 1 codes; ids appearing fewer than 3 times, or with a value of 10 or
        // less, stay numeric.
        int mapCode = 1;
        String[] letters =  "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ123456789()!@$^*[]{}~?<>:_-".split("");
        HashMap<Integer,String> compressMap = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        for(SalaryCount sc : salCntList)
        {
            if(sc.Count >= 3 && sc.SalaryId > 10 && mapCode < letters.length)
            {
                if(mapCode > 1) {
                    sb.append(",");
                }
                sb.append(String.format("%d=%s", sc.SalaryId, letters[mapCode]));
                compressMap.put(sc.SalaryId, letters[mapCode]);
                mapCode++;
            }
        }

        String lineupStr = getLineupString(compressMap);
        // Without a map, any '#' inside a lineup name is replaced by '+' so
        // decompressRemoteLineupString cannot mistake it for the separator. With a map, the first
        // '#' is the one appended here, since the code table contains no '#', so later ones in
        // names are harmless.
        if(mapCode > 1)
        {
            sb.append("#");
        }
        else
        {
            lineupStr = lineupStr.replace('#', '+');
        }
        sb.append(lineupStr);
        return sb.toString();
    }

    /**
     * Writes each lineup as name|id,id,... and joins lineups with ';'. Ids found in compressMap
     * are written as their code, and a null slot is written as 0.
     */
    private String getLineupString(HashMap<Integer, String> compressMap)
    {
        StringBuilder sb = new StringBuilder();
        synchronized (mLineups) {
            int luIdx = 0;
            for (Lineup lu : mLineups) {
                if (luIdx++ > 0)
                    sb.append(";");
                String lineupName = lu.getName();
                // A null name becomes the text 'null' and is written back to the lineup, so the
                // stored and in-memory names match.
                if (lineupName == null) {
                    lineupName = "null";
                    lu.setName(lineupName);
                }

                // '|' separates the name from the ids, and populateLineupSet rejects records that
                // don't split into exactly two parts, so '|' is replaced by '+'.
                if (lineupName.indexOf('|') >= 0) {
                    lineupName = lineupName.replace('|', '+');
                }
                sb.append(lineupName);
                sb.append("|");

                int salIdx = 0;
                for (SalaryInfo si : lu.getList()) {
                    if (salIdx++ > 0)
                        sb.append(",");
                    if (compressMap != null && si != null && compressMap.containsKey(si.getSalaryId()))
                        sb.append(compressMap.get(si.getSalaryId()));
                    else
                        sb.append(String.format("%d", si != null ? si.getSalaryId() : 0));
                }
            }
        }
        return sb.toString();
    }

    public void updateLineupString(HashMap<Integer, String> compressMap)
    {
        // Requires mLineupSetEntity to be non-null; save checks this before calling.
        mLineupSetEntity.LineupString = getLineupString(compressMap);
    }

    public int removeLineup(Lineup lineup)
    {
        // Returns the index the lineup had, or -1 when it was not in the set, in which case
        // nothing changes.
        int position = -1;
        synchronized(mLineups) {
            if (mLineups != null)
                position = mLineups.indexOf(lineup);
            if (position >= 0) {
                mLineups.remove(lineup);
                lineup.setChangedCallback(null);
                setLineupSetChanged(true);
                CalculateSetStats();
            }
        }
        return position;
    }

    public int getIndexOfLineup(Lineup lineup)
    {
        synchronized(mLineups) {
            return mLineups.indexOf(lineup);
        }
    }

    public void addLineup(Lineup lineup)
    {
        synchronized(mLineups) {
            // Duplicates are ignored, and new lineups go to the front.
            if (!mLineups.contains(lineup)) {
                mLineups.add(0, lineup);
                setLineupSetChanged(true);
                lineup.setChangedCallback(mLineupChangedCallback);
                CalculateSetStats();
            }
        }
    }

    public void addLineupToEndNoCheck(Lineup lineup)
    {
        synchronized(mLineups) {
            // Appends without a duplicate check, so the same lineup can end up in the list twice.
            mLineups.add(lineup);
            setLineupSetChanged(true);
            lineup.setChangedCallback(mLineupChangedCallback);
            CalculateSetStats();
        }
    }

    public void insertLineup(Lineup lineup, int pos)
    {
        synchronized(mLineups) {
            // pos must be between 0 and the current size, as List.add requires.
            mLineups.add(pos, lineup);
            setLineupSetChanged(true);
            lineup.setChangedCallback(mLineupChangedCallback);
            CalculateSetStats();
        }
    }

    public boolean containsLineup(Lineup lineup)
    {
        synchronized(mLineups) {
            return mLineups.contains(lineup);
        }
    }

    /**
     * Appends the decoded lineups to whatever the list already holds instead of replacing it. Each
     * ';' record is split on '|' into a name and ids. When a map is present, a one-character token
     * other than '0' is looked up in mDecompressMap; every other token is parsed as a number. The
     * map is cleared at the end so a later plain string is not decoded with stale codes.
     */
    public boolean populateLineupSet(LineupSetEntity lse, SportPeriod period)
    {
        mLineupSetEntity = lse;
        if(mLineupSetEntity.LineupString != null) {
            String[] lineupStrs = mLineupSetEntity.LineupString.split(";");
            for (String luStr : lineupStrs) {
                SlateJson slate = period.getSlate(mLineupSetEntity.SlateId);
                // A missing slate stops the whole load and returns false. Lineups added before
                // that point stay in the list, and the map is not cleared and statistics are not
                // recalculated.
                if(slate == null) {
                    Log.e("FSC", "populateLineupSet: slate not found - skipping lineup populate.");
                    return false;
                }
                String[] luParts = luStr.split("\\|");
                // String.split drops trailing empty strings, so a record with no ids, such as
                // 'name|', yields one part and is skipped; an empty LineupString is skipped the
                // same way.
                if(luParts == null || luParts.length != 2) {
                    Log.e("FSC", "populateLineupSet: lineupParts split was invalid - skipping lineup populate.");
                    continue;
                }
                Lineup lineup = new Lineup(period, slate);
                lineup.setName(luParts[0]);
                String[] salIds = luParts[1].split(",");
                for (String salIdStr : salIds) {
                    Integer salId;
                    if(mDecompressMap != null && salIdStr.length() == 1 && !salIdStr.equalsIgnoreCase("0"))
                    {
                        salId = mDecompressMap.get(salIdStr);
                    }
                    else {
                        salId = Integer.parseInt(salIdStr);
                    }
                    LineupItem li = new LineupItem();
                    li.setSalaryId(salId);
                    lineup.addLineupItem(li);
                }
                // Called once, after every item of the record has been added.
                lineup.initializeFromJson(period);
                synchronized (mLineups) {
                    mLineups.add(lineup);
                }
                lineup.setChangedCallback(mLineupChangedCallback);
            }
        }
        if(mDecompressMap != null)
            mDecompressMap.clear();
        mDecompressMap = null;
        CalculateSetStats();
        return true;
    }

    /**
     * Edits inside any lineup of the set recompute statistics and notify the registered listener,
     * but do not mark the set changed.
     */
    private Lineup.LineupChangedCallback mLineupChangedCallback = new Lineup.LineupChangedCallback() {
        @Override
        public void onPlayerAdded(SalaryInfo si, int listIdx) {
            CalculateSetStats();
            if(mCallback != null)
                mCallback.onLineupSetChanged(LineupSet.this);
        }

        @Override
        public void onPlayerRemoved(SalaryInfo si, int listIdx) {
            CalculateSetStats();
            if(mCallback != null)
                mCallback.onLineupSetChanged(LineupSet.this);
        }
    };

    private int mInvalidLineupCnts = 0;
    private int mLineupHasPlayerWithZeroProjCnt = 0;
    private int mLineupsWithMissingPlayers = 0;
    private List<String> mPlayersWithZeroProj = new ArrayList<>();
    public List<String> getPlayersWithZeroProj() { return mPlayersWithZeroProj; }
    public int getLineupCountWithZeroProj() { return mLineupHasPlayerWithZeroProjCnt; }
    public int getLineupCountWithMissingPlayers() { return mLineupsWithMissingPlayers; }

    /**
     * Recomputes every statistic from scratch over all lineups, filled or not. With an empty set
     * the averages and mMaxProj stay 0 and mMinProj stays Double.MAX_VALUE. Example: projections
     * 100, 120 and 110 give max 120, min 100 and average 110.
     */
    public void CalculateSetStats()
    {
        mMaxProj = 0.0;
        mMinProj = Double.MAX_VALUE;
        mAvgProj = 0.0;
        mAvgScore = 0.0;
        mAvgSalary = 0.0;
        mLineupHasPlayerWithZeroProjCnt = 0;
        mLineupsWithMissingPlayers = 0;
        mPlayersWithZeroProj.clear();
        synchronized(mLineups) {
            if (mLineups.size() > 0) {
                double sumProjs = 0.0;
                double sumScored = 0.0;
                double sumSal = 0.0;
                for (Lineup lu : mLineups) {
                    double projVal = lu.getProjection();
                    sumProjs += projVal;
                    sumScored += lu.getScored();
                    sumSal += lu.getCost();
                    // Players with a projection of 0 or less are collected by last name without
                    // duplicates, so two such players sharing a last name appear once.
                    if(lu.hasZeroProjection()) {
                        mLineupHasPlayerWithZeroProjCnt++;
                        for (SalaryInfo si : lu.getList()) {
                            if (si != null && si.getProjected() <= 0.0) {
                                if (!mPlayersWithZeroProj.contains(si.getPlayerLastName()))
                                    mPlayersWithZeroProj.add(si.getPlayerLastName());
                            }
                        }
                    }
                    if(!lu.isFilled())
                        mLineupsWithMissingPlayers++;
                    mMaxProj = Math.max(mMaxProj, projVal);
                    mMinProj = Math.min(mMinProj, projVal);
                }
                mAvgProj = sumProjs / mLineups.size();
                mAvgScore = sumScored / mLineups.size();
                mAvgSalary = sumSal / mLineups.size();
            }
        }
    }


    //Events
    public static interface LineupSetChangedCallback
    {
        public void onLineupSetChanged(LineupSet set);
    }

    /**
     * Only one listener is kept: setting a new one replaces the previous listener, and null turns
     * notification off.
     */
    private LineupSetChangedCallback mCallback = null;

    public void setCallback(LineupSetChangedCallback callback)
    {
        mCallback = callback;
    }
}
