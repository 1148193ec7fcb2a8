package com.nortaza.dailyfantasyshared.activities;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupRowAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewLineupsActivity extends CustomChildActivity {

    /// <summary>
    /// The main control menus for the saved sets.
    /// </summary>
    private FrameLayout llContent1Controls;
    private RecyclerView recyclerCurrentSet;
    private LineupSetsAdapter mLineupSetAdapter = null;
    private SportPeriod mSelectedPeriod = null;

    /// <summary>
    /// Handle to the hand made lineup adapter that shows the current line.
    /// </summary>
    SimpleLineupAdapter mLUAdapter;

    /// <summary>
    /// Main lineup card adapter.
    /// </summary>
    SalaryRecyclerAdapter mSalaryAdapter;

    /// <summary>
    /// Header row adapter above the main lineup card adapter.
    /// </summary>
    private SimpleLineupRowAdapter simpleLineupRowAdapter;

    TextView tvEmptyDescription;
    TextView tvRedirect;
    ImageView ivMissing;

    private boolean mUserHasSubscription = false;

    private int totalLineupSetCount = 0;
    private List<Integer> slateIdsWithLineups = new ArrayList<>();


    private void updateControlsForSetCount()
    {
        try
        {

            int setCount = mLineupSetAdapter.getItemCount();
            int lineupCount = 0;

            LineupSet lu = mLineupSetAdapter.getSelectedSet();
            if(lu != null)
                lineupCount = lu.getLineupsCount();


            TextView tvEmptyText = (TextView)findViewById(R.id.tvEmptyText);
            tvEmptyText.setVisibility(setCount > 0 && lineupCount > 0 ? View.GONE : View.VISIBLE);

            // The set list hides while generation or loading runs, and also when the selected set
            // has no lineups, so the empty panel below can take its place.
            recyclerCurrentSet.setVisibility((mGenerateInProgress || mLoadingLineups || lineupCount == 0 ? View.GONE : View.VISIBLE));

            LinearLayout llEmptyOptions = (LinearLayout)findViewById(R.id.llEmptyLineups);
            ImageView ivMissing = (ImageView)llEmptyOptions.findViewById(R.id.ivMissing);
            TextView tvEmptyDescription = (TextView)llEmptyOptions.findViewById(R.id.tvEmptyDescription);
            if(setCount == 0)
                tvEmptyDescription.setText("You have not saved any lineups for this slate.\nOptimize multiple lineups at once or hand build single lineups.");
            else
                tvEmptyDescription.setText("You have not saved any lineups for this set.\nOptimize multiple lineups at once or hand build single lineups.");

            final TextView tvRedirect = (TextView)llEmptyOptions.findViewById(R.id.tvRedirect);
            final TextView tvRedirect2 = (TextView)llEmptyOptions.findViewById(R.id.tvRedirect2);
            TextView tvRedirectOr = (TextView)llEmptyOptions.findViewById(R.id.tvRedirectOr);
            TextView tvOtherDataAvailable = (TextView)llEmptyOptions.findViewById(R.id.tvOtherDataAvailable);

            tvRedirect2.setVisibility(View.VISIBLE);
            tvRedirectOr.setVisibility(View.VISIBLE);

            tvRedirect.setText("Go To Optimizer");
            tvRedirect2.setText("Start Building");
            tvRedirect2.setTextColor(getResources().getColor(R.color.fscLineStar_white));
            tvRedirect.setTextColor(getResources().getColor(R.color.fscLineStar_white));

            tvRedirect.setBackground(getDrawable(R.drawable.rounded_background_green));
            tvRedirect2.setBackground(getDrawable(R.drawable.rounded_background_blue));
            UtilityHelper.ApplyBackgroundColorFilter(this,R.color.v95_green,tvRedirect);
            UtilityHelper.ApplyBackgroundColorFilter(this,UtilityHelper.getAccentColorResourceId(this),tvRedirect2);

            // The empty-lineups panel only shows for subscribers once loading has finished and the
            // selected set holds no lineups; while loading it stays hidden even if the count is
            // still zero.
            llEmptyOptions.setVisibility(mLoadingLineups == false && lineupCount == 0 && mUserHasSubscription == true ? View.VISIBLE : View.GONE);
            RecyclerView recyclerRedirectSelector = (RecyclerView)llEmptyOptions.findViewById(R.id.recyclerRedirectSelector);
            recyclerRedirectSelector.setVisibility(mLoadingLineups == false && lineupCount == 0 && mUserHasSubscription == true ? View.VISIBLE : View.GONE);
            // Listeners and the slate adapter are attached once, on the first call; later calls
            // find tvRedirect already has a listener and only refresh texts, visibility and slate
            // items.
            if(tvRedirect.hasOnClickListeners() == false)
            {
                tvRedirect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            VibrationHelper.vibratePhone(NewLineupsActivity.this);
                            selectBottomNavItem(NavItemEnum.Optimizer);
                            BottomDrawerHelper.updateNavButtons(NewLineupsActivity.this, mBottomNav, BottomDrawerHelper.getActiveMode() == NavItemEnum.Optimizer && mSelectedTab == 1 && mGenerateInProgress == false && mLoadingLineups == false);
                    }
                });
                tvRedirect2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            // With no set shown in the hand-build adapter, a new user-built set
                            // named "New Set" is made for the selected slate, given a random local
                            // id, marked changed and expanded, and added to the set list before a
                            // lineup is created in it.
                            SlateJson selSlate = mSelectedPeriod.getSelectedSlate();
                            LineupSet lus = null;
                            int position = -1;

                            if(mLUAdapter != null && mLUAdapter.getLineupSet() != null)
                            {
                                lus = mLUAdapter.getLineupSet();
                            }else
                            {
                                lus = new LineupSet(mSelectedPeriod, selSlate);
                                LineupSetEntity lse = new LineupSetEntity();
                                lse.SetName = "New Set";
                                Date d = new Date();
                                lse.GeneratedAt = d.getTime();
                                lse.LineupString = null;
                                lse.Sport = mSelectedPeriod.getSport().getValue();
                                lse.PeriodId = mSelectedPeriod.getID();
                                lse.SlateId = selSlate.mId;
                                lse.Model = LineupGenerationMethod.UserSet.getValue();

                                lse.generateRandomLocalId();

                                lus.setLineupSetChanged(true);
                                lus.mExpanded = true;
                                lus.populateLineupSet(lse, mSelectedPeriod);

                                mLineupSetAdapter.addSet(lus);
                            }

                            // The index is read after addSet so a freshly created set scrolls into
                            // view as well as an existing one.
                            position = mLineupSetAdapter.getIndexOfSet(lus);

                            RecyclerView rv = (RecyclerView)findViewById(R.id.recyclerLineupSets);

                            rv.scrollToPosition(position);
                            // Form elements are refreshed before the new lineup is created so it
                            // is built against the set now on display.
                            updateMainFormElements();
                            createNewLineupForDisplaySet();
                            VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    }
                });
                SlateRecyclerAdapter slateRecyclerAdapter = new SlateRecyclerAdapter(mSelectedPeriod.getSlates(),false);
                LinearLayoutManager linearLayoutManagerHoriz = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
                recyclerRedirectSelector.setLayoutManager(linearLayoutManagerHoriz);
                recyclerRedirectSelector.setAdapter(slateRecyclerAdapter);
                recyclerRedirectSelector.setNestedScrollingEnabled(false);
                slateRecyclerAdapter.setOnSlateSelectedCallback(new SlateRecyclerAdapter.SlateSelectedInterface() {
                    @Override
                    public void onSlateSelected(SlateJson slateJson) {
                        Log.d("SaveLineups","Slateselected called3");
                        // The old slate is read before switching so its line generation options
                        // can be cleared together with the new slate's.
                        SlateJson sjOld = mSelectedPeriod.getSelectedSlate();
                        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
                        if( sportPeriod != null)
                            sportPeriod.setSelectedSlate(slateJson,true,true);

                        if(sjOld != null)
                            sjOld.clearLineGenOptions();

                        if(slateJson != null)
                            slateJson.clearLineGenOptions();
                        // After the slate changes every dependent panel is rebuilt and the saved
                        // sets for the new slate are reloaded in the background.
                        mLineupSetAdapter.reloadDisplaySet();

                        refreshSlateContent();
                        refreshGameScreenerContent();
                        refreshOptimizerModelContent();
                        refreshOptionsContent();
                        refreshAdjustedPlayersContent();
                        refreshTeamStackingContent();

                        BottomDrawerHelper.updateTopUI(NewLineupsActivity.this);
                        loadSavedLineupSetsInBackground();
                        VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    }
                });

            }

            // Other slates of the period that have saved lineups
            List<SlateJson> slateJsonList = new ArrayList<>();
            for(SlateJson sj : mSelectedPeriod.getSlates())
            {
                // The current slate is left out, so the selector only offers other slates that
                // hold saved lineups; with no such slates the list is empty and the hint text
                // below stays hidden.
                if(slateIdsWithLineups.contains(sj.mId) && sj.mId != mSelectedPeriod.getSelectedSlate().mId)
                    slateJsonList.add(sj);
            }
            if(recyclerRedirectSelector.getAdapter() != null && PlayerDatabase.getInstance().getSelectedPeriod() != null)
                ((SlateRecyclerAdapter)recyclerRedirectSelector.getAdapter()).setSlateItems(slateJsonList);


            // The hint needs both a positive total set count and at least one other slate; for
            // example 3 sets found but none on other slates keeps it hidden.
            tvOtherDataAvailable.setVisibility(totalLineupSetCount > 0 && slateJsonList.size() != 0 ? View.VISIBLE : View.GONE);
            tvOtherDataAvailable.setText(String.format("%d Lineup Set(s) found in the following slates:",totalLineupSetCount));
            if(tvOtherDataAvailable.hasOnClickListeners() == false)
            {
                tvOtherDataAvailable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibrationHelper.vibratePhone(NewLineupsActivity.this);
                    }
                });
            }

            LinearLayout llSetOptions = (LinearLayout)findViewById(R.id.llSetOptions);
            // Set options and the main control menus follow the same rule: hidden while generating
            // or loading, when there are no sets, or while the selected set is still generating.
            llSetOptions.setVisibility(mGenerateInProgress || mLoadingLineups || setCount == 0 || lu != null && lu.mIsGenerating == true ? View.GONE : View.VISIBLE);

            if(mGenerateInProgress || mLoadingLineups || setCount == 0 || (lu != null && lu.mIsGenerating == true))
            {
                llContent1Controls.setVisibility(View.GONE);
            }else {
                llContent1Controls.setVisibility(View.VISIBLE);
            }


            LinearLayout llEditStats = (LinearLayout)findViewById(R.id.llChangeLineupSize);
            int relistCount = mLineupSetAdapter.getRealSetCount();
            // The size editor depends on the adapter's real set count rather than getItemCount,
            // which can differ from it.
            llEditStats.setVisibility(relistCount > 0 ? View.VISIBLE : View.GONE);

            updateMenuItems();
        }
        catch(Exception ex)
        {
            // Any failure while laying out the controls is reported and the screen keeps its
            // previous state.
            UtilityHelper.report(ex);
        }
    }

    int indexSelectedLineup = -1;

    private boolean mLoadingLineups = false;
    private boolean mGenerateInProgress = false;
    private int mSelectedTab = -1;

    /**
     * Returns the lineup at indexSelectedLineup in the displayed set, falling back to the first
     * lineup when the index is negative or past the end; null when there is no adapter or no
     * displayed set.
     */
    private Lineup getDisplayLineup()
    {

        try
        {
            if(mLineupSetAdapter != null)
            {
                LineupSet s = mLineupSetAdapter.getDisplaySet();
                int index = indexSelectedLineup;
                // The index is clamped here instead of stored, so indexSelectedLineup keeps its
                // value when the set shrinks or changes.
                if(index < 0 || (s != null && index >= s.getLineupsCount()))
                        index = 0;
                return s != null ? s.getLineupAtIndex(index) : null;
            }
        }catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
        return null;
    }


    /**
     * Refreshes the header row, the set and lineup menu labels, the salary card and the cost
     * totals for the lineup now on display.
     */
    private void updateMenuItems()
    {
        try {
            LineupSet lset = mLineupSetAdapter.getDisplaySet();
            int index = indexSelectedLineup;
            // Same clamping as getDisplayLineup, so the header and the totals show the same
            // lineup.
            if(index < 0 || (lset != null && index >= lset.getLineupsCount()))
                index = 0;
            // The header row only changes when the set holds lineups; an empty set leaves the
            // previous lineup info in place.
            if(lset != null && lset.getLineupsCount() > 0)
                simpleLineupRowAdapter.setLineupInfo(lset.getLineupAtIndex(index),lset.getLineupAtIndex(index).getSlate().LineupRequirements);

            String lineupName = "";
            String setName = "";
            int setSize = mLineupSetAdapter.getItemCount();
            if(lset != null && lset.getLineupAtIndex(index) != null && lset.getLineupAtIndex(index).getName() != null)
                lineupName = lset.getLineupAtIndex(index).getName();
            if(lset != null && lset.mLineupSetEntity != null && lset.mLineupSetEntity.SetName != null)
                setName = lset.mLineupSetEntity.SetName;

            LinearLayout llSetSelect = (LinearLayout)findViewById(R.id.llSetSelect);
            LinearLayout llLineupSelect = (LinearLayout)findViewById(R.id.llLineupSelect);
            // With no name the labels read just "Set " or "Lineup ", since the names default to an
            // empty string.
            setupLineupMenuItem(llSetSelect,"Set","Set " + setName);
            setupLineupMenuItem(llLineupSelect,"Lineup","Lineup " + lineupName);
            if(mSalaryAdapter != null && getDisplayLineup() != null)
            {
                mSalaryAdapter.setPeriod(mSelectedPeriod);
                // The salary card is rebound to the displayed lineup with the requirement index
                // reset to -1, so no slot stays picked after the lineup changes.
                mSalaryAdapter.setLineupBuilder(mSelectedPeriod,getDisplayLineup(),null,true);
                mSalaryAdapter.setViewingLineup(simpleLineupRowAdapter.getRequirements());
                mSalaryAdapter.setRequirementIndex(-1);
                mSalaryAdapter.notifyDataSetChanged();
            }
            TextView totalProjected = (TextView)findViewById(R.id.tvTotalProjected);
            TextView totalPOwned = findViewById(R.id.tvTotalPOwned);
            TextView totalSpent = (TextView)findViewById(R.id.tvTotalSpent);
            TextView totalLeft = (TextView)findViewById(R.id.tvTotalLeft);
            TextView perSlot = (TextView)findViewById(R.id.tvPerSlot);
            if(getDisplayLineup() != null)
            {
                Lineup lu = getDisplayLineup();
                int ts = lu.getCost();
                int cap = lu.getSlate().SalaryCap;
                double pslot = lu.getSalaryPerSlotRemaining();
                double pownedA = lu.getAveragePercentOwned();
                double scored = lu.getScored();

                // A score of zero or less shows "-" rather than 0.00, since the lineup is treated
                // as not yet scored.
                if(scored > 0)
                    totalPOwned.setText(String.format("%.2f",scored));
                else
                    totalPOwned.setText(String.format("%s","-"));

                totalSpent.setText(String.format("$%d",ts));
                // Remaining salary is cap minus cost and can go negative; for example a 50000 cap
                // with 51200 spent shows $-1200.
                totalLeft.setText(String.format("$%d",cap - ts));
                // Per-slot salary is truncated to whole dollars, so 1843.7 shows $1843; zero or
                // less shows "-".
                if(pslot > 0)
                    perSlot.setText(String.format("$%d",(int)pslot));
                else
                    perSlot.setText(String.format("%s","-"));
                totalProjected.setText(String.format("%.2f",lu.getProjection()));

            }else
            {
                totalPOwned.setText("-");
                totalSpent.setText("-");
                totalLeft.setText("-");
                perSlot.setText("-");
                totalProjected.setText("-");
            }
            updateBottomCenterButton();
            // This binds the hand-build adapter to the selected set, which need not be the
            // displayed set used for the totals above.
            if(mLineupSetAdapter != null)
                mLUAdapter.setLineupSet(mLineupSetAdapter.getSelectedSet());
            else
                mLUAdapter.setLineupSet(null);
            updateFilterText();
        }catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

}
