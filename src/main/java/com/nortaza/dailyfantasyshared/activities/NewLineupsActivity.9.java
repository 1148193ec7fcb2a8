package com.nortaza.dailyfantasyshared.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.LineupGenerator;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.AppReviewHelper;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewLineupsActivity extends CustomChildActivity
{
    SimpleLineupAdapter mLUAdapter;

    private RecyclerView recyclerCurrentSet;

    private SportPeriod mSelectedPeriod = null;
    private LineupGenerator mLineupGenerator = null;

    private LineupSetsAdapter mLineupSetAdapter = null;
    private int mAutoExpandLocalSetId = -1;

    private boolean periodChanged = false;
    private boolean mUserHasSubscription = false;
    private List<LineupSet> mRemoteLineupSets = new ArrayList<>();
    private List<LineupSet> mLocalLineupSets = new ArrayList<>();
    private int totalLineupSetCount = 0;
    private List<Integer> slateIdsWithLineups = new ArrayList<>();
    private boolean mLoadLineupsFailed = false;
    private boolean mLoadingLineups = false;
    private boolean mGenerateInProgress = false;

    private void remoteLoadSavedLineupsSets()
    {
        // Counters and remote results are cleared before the subscription check. A user without a
        // subscription is left with no remote sets, and the callback that rebuilds the slate list
        // never runs.
        totalLineupSetCount = 0;
        slateIdsWithLineups.clear();
        mRemoteLineupSets.clear();

        // if the user does not have a subscription, we skip out immediately.
        if (!mUserHasSubscription)
        {
            return;
        }
        WebRequests.QueryLineupSets(this, mSelectedPeriod, new WebRequests.WebRequestCallback<List<LineupSet>>()
        {
            @Override
            public void onFailed(Exception ex)
            {
                mLoadLineupsFailed = true;
                mLoadingLineups = false;
                updateMainFormElements();
            }

            @Override
            public void onCompleted(List<LineupSet> list)
            {
                try
                {
                    if (list != null)
                    {
                        for (LineupSet lineupSet : list)
                        {
                            // Null entries and sets without an entity are dropped here. The id and
                            // slate loops below read mLineupSetEntity on every remote set without
                            // checking it.
                            if (lineupSet == null || lineupSet.mLineupSetEntity == null)
                            {
                                continue;
                            }
                            // Only the first set with the requested LocalId is expanded. Resetting
                            // the id to -1 means a later reload will not expand it again.
                            if (lineupSet.mLineupSetEntity.LocalId == mAutoExpandLocalSetId)
                            {
                                lineupSet.mExpanded = true;
                                mAutoExpandLocalSetId = -1;
                            }
                            mRemoteLineupSets.add(lineupSet);
                        }
                    }
                    else
                    {
                        // A null list counts as a failed load, like onFailed. This disables the
                        // optimizer and builder buttons in updateMainFormElements.
                        mLoadLineupsFailed = true;
                    }
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
                finally
                {
                    // This runs even when the loop threw, so the loading flag always clears and
                    // the form is redrawn from whatever remote sets were added.
                    mLoadingLineups = false;
                    // Count starts from the remote sets, then each local set whose LocalId has no
                    // remote match adds one. For example, 3 remote and 2 local sets, one of them
                    // already remote, give 4.
                    totalLineupSetCount = mRemoteLineupSets.size();
                    for (LineupSet localSet : mLocalLineupSets)
                    {
                        boolean foundID = false;
                        for (LineupSet remoteSet : mRemoteLineupSets)
                        {
                            if (remoteSet.mLineupSetEntity.LocalId == localSet.mLineupSetEntity.LocalId)
                            {
                                foundID = true;
                                break;
                            }
                        }
                        if (!foundID)
                        {
                            totalLineupSetCount++;
                        }
                        // slateIdsWithLineups holds each slate id once, collected first from local
                        // sets and then from remote sets.
                        if (!slateIdsWithLineups.contains(localSet.mLineupSetEntity.SlateId))
                        {
                            slateIdsWithLineups.add(localSet.mLineupSetEntity.SlateId);
                        }
                    }
                    for (LineupSet remoteSet : mRemoteLineupSets)
                    {
                        if (!slateIdsWithLineups.contains(remoteSet.mLineupSetEntity.SlateId))
                        {
                            slateIdsWithLineups.add(remoteSet.mLineupSetEntity.SlateId);
                        }
                    }
                    updateMainFormElements();
                    finalizeLineupSetsLoaded();
                }
            }
        });
    }

    private void updateMainFormElements()
    {
        try
        {
            LineupSet set = mLineupSetAdapter.getSelectedSet();
            boolean isGenerating = set != null && set.mIsGenerating;

            // The set list and the progress bar are exact opposites. While the period is changing,
            // only these visibility updates run.
            recyclerCurrentSet.setVisibility(mLoadingLineups || isGenerating || periodChanged ? View.GONE : View.VISIBLE);
            findViewById(R.id.progress_bar_loadinglineups).setVisibility(mLoadingLineups || isGenerating || periodChanged ? View.VISIBLE : View.GONE);
            findViewById(R.id.llprogress_bar_loadingoptimizer).setVisibility(mGenerateInProgress || isGenerating ? View.VISIBLE : View.GONE);
            findViewById(R.id.svBuilder).setVisibility(mGenerateInProgress || mLoadingLineups || isGenerating || periodChanged ? View.GONE : View.VISIBLE);

            if (periodChanged)
            {
                return;
            }

            updateControlsForSetCount();

            LinearLayout llLineupOptimizer = findViewById(R.id.llLineupOptimizer);
            LinearLayout llLineupBuilder = findViewById(R.id.llLineupBuilder);

            updateBottomCenterButton();

            // if we are in a state that doesn't allow us to start a lineup
            // building experience
            if (mGenerateInProgress || mLoadLineupsFailed)
            {
                llLineupOptimizer.setEnabled(false);
                ViewCompat.setElevation(llLineupOptimizer, 0);
                llLineupBuilder.setEnabled(false);
                ViewCompat.setElevation(llLineupBuilder, 0);
            }
            else
            {
                llLineupOptimizer.setBackgroundResource(R.drawable.rounded_blue_button);
                llLineupOptimizer.setEnabled(true);
                ViewCompat.setElevation(llLineupOptimizer, 5);
                llLineupBuilder.setBackgroundResource(R.drawable.rounded_orange_button);
                llLineupBuilder.setEnabled(true);
                ViewCompat.setElevation(llLineupBuilder, 5);
            }
        } catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    private void setCurrentLineupGenerator(final LineupGenerator lineGen)
    {
        // Cleared up front and set again only if the new generator is already running. Passing
        // null therefore also ends the in-progress state.
        mGenerateInProgress = false;
        // The old generator's callback is detached first, so a generator that is replaced can no
        // longer report completion into this screen.
        if (mLineupGenerator != null)
        {
            mLineupGenerator.setCallback(null);
        }
        mLineupGenerator = lineGen;
        if (lineGen != null)
        {
            lineGen.setCallback(new LineupGenerator.LineupGeneratedCallback()
            {
                @Override
                public void onLineupGenerated(List<Lineup> lineups, LineupSet lineupSet)
                {
                    lineupGeneratedCompleted(lineGen, lineups, lineupSet);
                }
            });
            if (lineGen.isRunning())
            {
                mGenerateInProgress = true;
                LineupSet set = lineGen.getBuilderSet();

                // A running generator with no builder set gets a placeholder in-progress entry.
                // Otherwise its set is shown and marked as generating.
                if (set == null)
                {
                    mLineupSetAdapter.startGenerateInProgress(lineGen.getSlate(), lineGen.getOptions().Method,
                            lineGen != null && lineGen.isTeamStacking());
                }
                else
                {
                    mLineupSetAdapter.addSet(set);

                    set.mIsGenerating = true;
                    set.mIsTeamStack = lineGen != null && lineGen.isTeamStacking();
                    // A full refresh is the fallback when the set's position cannot be found after
                    // adding it.
                    int index = mLineupSetAdapter.getIndexOfSet(set);
                    if (index >= 0)
                    {
                        mLineupSetAdapter.notifyItemChanged(index);
                    }
                    else
                    {
                        mLineupSetAdapter.notifyDataSetChanged();
                    }
                }
                mLineupSetAdapter.setSportQuote("");
            }
        }
        updateMainFormElements();
    }

    private void lineupGeneratedCompleted(final LineupGenerator lineGen, List<Lineup> lineups, final LineupSet set)
    {
        try
        {
            // Success needs a non-empty result, plus a successful run when a generator is given.
            if (lineups != null && lineups.size() != 0 && (lineGen == null || lineGen.getWasGenerateSuccess()))
            {
                ShowReviewPrompt();
            }
            else
            {
                SportPeriod period = mSelectedPeriod;
                SlateJson slate = period.getSelectedSlate();
                String generateErrorString = lineGen.getGenerateErrorString();

                // We want to auto-correct this option if this slate was
                // failed.
                if (slate != null && generateErrorString == null)
                {
                    LineupGenerateOption option = slate.getLineupOptions().findOption(LineupGenerateOption.OptionValue.SafeMatchup);
                    // Small slates of 3 games or fewer with Safe Matchup on get the option
                    // switched off, so the next attempt can find lineups.
                    if (option != null && slate != null && slate.mSlateGames.size() <= 3
                            && option.getSelectedValue() > 0)
                    {
                        option.setValue(0, true);
                        generateErrorString = "Safe Matchup being enabled on small slates can prevent valid lineups from being generated. We've turned off the option, please try again.";
                    }
                    if (generateErrorString == null)
                    {
                        option = slate.getLineupOptions().findOption(LineupGenerateOption.OptionValue.MinSalary);
                        // A minimum salary above the default is put back to the option's minimum
                        // value.
                        if (option != null && option.getSelectedValue() > option.getDefaultValue())
                        {
                            option.setValue(option.getMinValue(), false);
                            generateErrorString = "The minimum salary selected may have been too high to generate a valid lineup. We've lowered the minimum salary back to the default value.";
                        }
                    }
                }
                // Hated players are suggested as a cause only when no more specific reason was
                // found.
                if (generateErrorString == null && period.getHateCount() > 0)
                {
                    generateErrorString = "You may have to reduce the number of hated players, or adjust the advanced lineup options.";
                }

                LineStarDialogHelper.showErrorDialog(NewLineupsActivity.this, "Error",
                        String.format("LineGen was unable to generate an eligible lineup. %s",
                                generateErrorString == null ? "You may have to adjust the advanced lineup options." : generateErrorString),
                        null, null);

            }
            // The placeholder is always ended. Then the set is kept if the run succeeded, or
            // deleted and taken off the display if it failed.
            mLineupSetAdapter.endGenerateInProgress();
            if (lineGen != null && lineGen.getWasGenerateSuccess())
            {
                int pos = mLineupSetAdapter.addSet(set);
                // Position 0 means the new set is at the top, so the view scrolls to the lineup
                // size controls.
                if (0 == pos)
                {
                    scrollToView(findViewById(R.id.llChangeLineupSize));
                }
            }
            else
            {
                deleteLineupSet(set);
                mLineupSetAdapter.removeDisplaySet();
            }
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
        finally
        {
            // In finally, so a failure while handling results still re-enables the form.
            mGenerateInProgress = false;
            updateMainFormElements();
        }
    }


    private void ShowReviewPrompt()
    {
        try
        {
            PrefSingleton.getInstance().getPreferenceInt("WroteReview", 0);
            int wasGenRatedRequest = PrefSingleton.getInstance().getPreferenceInt("ReviewReq", 0);
            // Counts how many times a successful generation has reached the review prompt.
            PrefSingleton.getInstance().writePreferenceInt("ReviewReq", wasGenRatedRequest + 1);

            AppReviewHelper.determineWhetherToReview(AppReviewHelper.ReviewLocation.FirstLineup, this);
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    private void beginLineupGenerate(final Lineup toBuildLineup, final LineupSet toBuildLineupSet)
    {
        LineupGenerator existingGen = mSelectedPeriod.getLineupGenerator();
        // Only one generator may run per period. The one stored on the period is checked, not just
        // the one on this screen.
        if (existingGen != null && existingGen.isRunning())
        {
            UtilityHelper.showCustomToast(this, "LineGen is already running.");
            return;
        }

        FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
        boolean canRun = (userProfile != null ? userProfile.isSubscribed() : false);
        // Users without a subscription are blocked only on the current period. Past periods may
        // still be generated.
        if (!canRun && mSelectedPeriod.getIsCurrentPeriod())
        {
            LineStarDialogHelper.showSubscribeNowDialog(this, null);
            return;
        }

        SlateJson slate = mSelectedPeriod.getSelectedSlate();
        LineupGenerateOptions options = slate.getLineupOptions();
        // Team stacking applies only to slate modes 0 and 4, in sports that support the stack
        // finder and have teams, and when the option is on.
        boolean doTeamStack = (slate != null && mSelectedPeriod != null &&
                mSelectedPeriod.sportSupportsStackFinder() && (slate.Mode == 0 || slate.Mode == 4)
                && mSelectedPeriod.getSportDescription().getHasTeams()
                && options.isTeamStackEnabled());

        if (doTeamStack)
        {
            int enabledStackCount = 0;
            // Only the first template in the size-ordered list is checked. At least one team must
            // be included with primary ownership above zero.
            StackFinderTemplate template = options.getSelectedStackFinderTemplatesBySize().get(0);
            for (TeamStackInfoEntity entry : template.getTeamStackInfoList())
            {
                if (!entry.Excluded && entry.OwnershipPercentPrimary > 0)
                {
                    enabledStackCount++;
                }
            }
            if (enabledStackCount <= 0)
            {
                LineStarDialogHelper.showErrorDialog(NewLineupsActivity.this, "Warning: Invalid Setup",
                        "You have team-stacking enabled, but there are no teams selected to stack. Either disable team stacking, or include teams to be stacked.",
                        null, null);
                return;
            }
        }
        if (toBuildLineupSet != null)
        {
            // The set being rebuilt is collapsed while it regenerates.
            toBuildLineupSet.mExpanded = false;
        }
        slate.setBuildingLineup(toBuildLineup);
        LineupGenerator lineGen = new LineupGenerator(mSelectedPeriod, options, toBuildLineup, toBuildLineupSet);
        lineGen.shouldTeamStack(doTeamStack);
        // The generator is stored on the period before it starts, so the running check above sees
        // it on later calls.
        mSelectedPeriod.setLineupGenerator(lineGen);

        // The callback is attached before execution begins, so completion cannot arrive before a
        // listener is set.
        setCurrentLineupGenerator(lineGen);
        lineGen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

        AppHelper.LogAnalyticEvent(this, "GenerateLineups", "Sport", String.format("%d", mSelectedPeriod.getSport().getValue()));
        if (!mSelectedPeriod.getIsCurrentPeriod())
        {
            UtilityHelper.showCustomToast(this, "Lineups are being generated, however this period is outdated.");
        }
        scrollToView(findViewById(R.id.llChangeLineupSize));
    }

    private LineupSet createStartingLineupBuilder()
    {
        SlateJson selectedSlate = mSelectedPeriod.getSelectedSlate();
        Lineup emptyLineup = new Lineup(mSelectedPeriod, selectedSlate);
        emptyLineup.setName("Builder");
        List<Lineup> lineupList = new ArrayList<>();
        lineupList.add(emptyLineup);

        LineupSet emptySet = new LineupSet(mSelectedPeriod, selectedSlate);
        emptySet.mExpanded = true;
        emptySet.mIsBuilder = true;
        emptySet.setLineupSetChanged(true);
        emptySet.setLineups(lineupList, mSelectedPeriod, selectedSlate, selectedSlate.getLineupOptions().Method);
        emptySet.mLineupSetEntity.SetName = "Lineup Builder";
        // Each builder set gets a random LocalId, which is what remote and local sets are matched
        // on.
        emptySet.mLineupSetEntity.generateRandomLocalId();
        return emptySet;
    }

    private void beginLineupBuilder()
    {
        SlateJson selectedSlate = mSelectedPeriod.getSelectedSlate();
        Lineup emptyLineup = new Lineup(mSelectedPeriod, selectedSlate);
        emptyLineup.setName("Builder");
        List<Lineup> lineupList = new ArrayList<>();
        lineupList.add(emptyLineup);

        LineupSet emptySet = new LineupSet(mSelectedPeriod, selectedSlate);
        emptySet.mExpanded = true;
        emptySet.mIsBuilder = true;
        emptySet.setLineupSetChanged(true);
        emptySet.setLineups(lineupList, mSelectedPeriod, selectedSlate, selectedSlate.getLineupOptions().Method);
        emptySet.mLineupSetEntity.SetName = "Lineup Builder";
        emptySet.mLineupSetEntity.generateRandomLocalId();

        // Unlike createStartingLineupBuilder, this also adds the set to the list and scrolls to
        // it.
        mLineupSetAdapter.addSet(emptySet);
        scrollToView(findViewById(R.id.llChangeLineupSize));
        updateMainFormElements();
    }


    /**
     * This will create a new empty lineup and add it to the current display set
     */
    private void createNewLineupForDisplaySet()
    {
        SlateJson selectedSlate = mSelectedPeriod.getSelectedSlate();
        Lineup emptyLineup = new Lineup(mSelectedPeriod, selectedSlate);
        emptyLineup.setName("Builder");
        emptyLineup.setCreatedDate(new Date());

        // The new lineup is appended to the set the lineup adapter currently shows. That set is
        // refreshed only if it is present in the set list.
        LineupSet emptySet = mLUAdapter.getLineupSet();
        emptySet.addLineup(emptyLineup);

        int index = mLineupSetAdapter.getIndexOfSet(emptySet);
        if (index >= 0)
        {
            mLineupSetAdapter.notifyItemChanged(index);
        }

        updateMainFormElements();

        BottomDrawerHelper.showLineupDetails(this, mSelectedPeriod, mLUAdapter, emptyLineup, emptySet);
    }


}
