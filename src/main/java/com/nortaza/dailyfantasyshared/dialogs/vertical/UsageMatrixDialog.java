/*
 * Builds a bottom-sheet screen where the user marks players of a selected team as on or off the
 * court, picks filter options, and requests usage statlines for that combination.
 * initializeAndDisplay configures the sheet (title, tabs, bottom button, two recycler lists with a
 * placeholder adapter) and shows it with the loading bar visible. Once the sheet reports it has
 * deployed, dObjectOnFinishedDeploy sizes the content area and calls setupMatrixTab1, which wires
 * everything to the BasketballMatrixContainer kept on the selected SportPeriod. That container is
 * the shared state: spinner listeners write selection indices into it, both adapters read from it,
 * and its callback reloads players when the team selection changes. The bottom button validates
 * the on/off counts before fetching statlines and calling
 * BottomDrawerHelper.showUsageMatrixResults.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.MatrixOptionSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatrixPlayerRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatrixTeamRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixPlayer;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixStatLines;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixTeam;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Setup happens in two stages: initializeAndDisplay builds and shows the sheet, and the sheet's
 * deploy callback then runs setupMatrixTab1.
 */
public class UsageMatrixDialog extends CustomBottomSheet
{
    public UsageMatrixDialog(Context context)
    {
        super(context);
    }

    ProgressBar loadingDialog = null;
    FrameLayout flContent = null;
    RecyclerView rv = null;
    RecyclerView rvSelection = null;
    /**
     * Placeholder created with a null container in initializeAndDisplay; setupMatrixTab1 swaps rv
     * over to playersAdapter.
     */
    MatrixPlayerRecyclerAdapter matrixAdapter = null;
    /**
     * Each of these is null-checked before use in the results click handler.
     */
    TextView tvNoResults, tvLastQueryText, tvQueryEmpty = null;
    MatrixTeamRecyclerAdapter teamRecyclerAdapter;
    MatrixPlayerRecyclerAdapter playersAdapter;

    /**
     * setupMatrixTab1 declares its own final local of the same name, and its anonymous listeners
     * capture that local.
     */
    SportPeriod sportPeriod;

    @Override
    public void initializeAndDisplay()
    {
        // The dialog object owns the base view, so all view lookups below go through it.
        DialogObject dObject = this.getDialogObject();
        dObject.setTitle("Usage Matrix");
        dObject.setTabSection(true);
        dObject.setBottomButton(true);

        final View dialogView = dObject.getBaseView();
        flContent = dialogView.findViewById(R.id.flContent);
        loadingDialog = dialogView.findViewById(R.id.loadingDialog);
        // Stays visible until dObjectOnFinishedDeploy hides it after setupMatrixTab1 has run.
        loadingDialog.setVisibility(View.VISIBLE);

        rv = dialogView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(llm);

        rvSelection = dialogView.findViewById(R.id.recyclerSelection);
        rvSelection.setVisibility(View.VISIBLE);
        LinearLayoutManager llm2 = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rvSelection.setLayoutManager(llm2);

        // setupMatrixTab1 reads spinners by index as 0 location, 1 time period, 2 game mode, 3
        // opponent.
        String tabNames[] = {"Location", "Opp", "Time", "Type" };

        // Gives rv an adapter before the sheet is shown; it is replaced once real data is wired.
        matrixAdapter = new MatrixPlayerRecyclerAdapter(null, PlayerDatabase.getInstance().getSelectedPeriod());
        rv.setAdapter(matrixAdapter);

        this.setupSectionTabs(null, 0,0,
                null,0, null, tabNames,true);

        this.show();
    }

    public void setupMatrixTab1()
    {
        final Spinner spinnerLocation = this.getSpinner(0);
        final Spinner spinnerTimePeriod = this.getSpinner(1);
        final Spinner spinnerGameMode = this.getSpinner(2);
        final Spinner spinnerOpponent = this.getSpinner(3);
        final TextView tvGetResults = this.getBottomButton();

        // Declared final so the listeners and web callbacks below can capture it; every handler
        // reads the matrix through it.
        final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        BasketballMatrixContainer localContainer = sportPeriod.getMatrix();

        // Creates the container lazily so the setSelection calls below can read its saved indices.
        // Storing it on the period keeps earlier choices for the next time the dialog opens.
        if(localContainer == null)
        {
            localContainer = new BasketballMatrixContainer();
            sportPeriod.setMatrix(localContainer);
        }

        playersAdapter = new MatrixPlayerRecyclerAdapter(localContainer, sportPeriod);
        // Tints the results button on each toggle to show whether the current selection would pass
        // the click handler's checks.
        playersAdapter.setItemClickedCallback(new MatrixPlayerRecyclerAdapter.MatrixPlayerCallback() {
            @Override
            public void onPlayerToggled() {
                try {
                    if (sportPeriod == null) return;

                    BasketballMatrixContainer localContainer = sportPeriod.getMatrix();
                    if (localContainer == null) return;

                    List<BasketballLineupMatrixPlayer> players = localContainer.getPlayersFromSelectedTeam();
                    if (players == null || players.size() == 0) return;

                    // A player with both flags set is counted in both totals.
                    int onCount = 0;
                    int offCount = 0;
                    Iterator<BasketballLineupMatrixPlayer> it = players.iterator();
                    while (it.hasNext()) {
                        BasketballLineupMatrixPlayer p = it.next();
                        if (p.isOn == true) onCount++;
                        if(p.isOff == true) offCount++;
                    }

                    // Example: with 6 players ON, onCount is 6, which exceeds 5, so the button
                    // keeps the neutral color; with 3 ON and 1 OFF it turns green.
                    if(offCount == 0 && onCount == 0) { // nothing selected
                        UtilityHelper.ApplyBackgroundColorFilter(mContext, UtilityHelper.getColor8ResourceId(mContext), tvGetResults);
                        return;
                    }
                    else if(onCount > 5){
                        UtilityHelper.ApplyBackgroundColorFilter(mContext, UtilityHelper.getColor8ResourceId(mContext), tvGetResults);
                        return;
                    }

                    UtilityHelper.ApplyBackgroundColorFilter(mContext, R.color.v95_green,tvGetResults);
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
            }
        });

        // Replaces the placeholder layout manager and adapter set in initializeAndDisplay.
        LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(llm);
        rv.setAdapter(playersAdapter);

        // The container stores the list position, not the text, so the order matters: 0 ALL, 1
        // Home, 2 Away.
        List<String> locations = new ArrayList<String>();
        locations.add("ALL");
        locations.add("Home");
        locations.add("Away");
        spinnerLocation.setAdapter(new MatrixOptionSpinnerAdapter(locations));
        // Restores the index saved in the container, which is 0 for a new container unless the
        // class sets otherwise.
        spinnerLocation.setSelection(sportPeriod.getMatrix().mSelectedLocation);
        spinnerLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                try {
                    BasketballMatrixContainer localContainer = sportPeriod.getMatrix();
                    // The null check guards a container removed from the period after setup.
                    if(localContainer != null) localContainer.mSelectedLocation = position;
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Stored by position, 0 through 3 in this order, in mSelectionTimePeriod.
        List<String> timeperiods = new ArrayList<String>();
        timeperiods.add("This Season");
        timeperiods.add("Last 2 Seasons");
        timeperiods.add("Last Month");
        timeperiods.add("Last 2 Months");
        spinnerTimePeriod.setAdapter(new MatrixOptionSpinnerAdapter(timeperiods));
        spinnerTimePeriod.setSelection(sportPeriod.getMatrix().mSelectionTimePeriod);
        spinnerTimePeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                try {
                    BasketballMatrixContainer localContainer = sportPeriod.getMatrix();
                    if(localContainer != null) localContainer.mSelectionTimePeriod = position;
                }
                catch (Exception e){
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Stored by position in mSelectedGameMode: 0 Whole Game, 1 Court Time.
        final List<String> gamemodes = new ArrayList<String>();
        gamemodes.add("Whole Game");
        gamemodes.add("Court Time");
        spinnerGameMode.setAdapter(new MatrixOptionSpinnerAdapter(gamemodes));
        spinnerGameMode.setSelection(sportPeriod.getMatrix().mSelectedGameMode);
        spinnerGameMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                try {
                    BasketballMatrixContainer localContainer = sportPeriod.getMatrix();
                    if(localContainer != null) localContainer.mSelectedGameMode = position;
                }
                catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }

        });

        // Registers on the shared container, so team changes made through the team adapter reach
        // the players list here.
        sportPeriod.getMatrix().setCallback(new BasketballMatrixContainer.MatrixContainerCallback() {
            @Override
            public void onTeamSelectionChanged(BasketballLineupMatrixTeam team)
            {
                try
                {
                    // Clears the list at once so players of the previous team are not shown while
                    // the new request runs.
                    playersAdapter.clearPlayers();
                    playersAdapter.notifyDataSetChanged();

                    WebRequests.GetUsageMatrixPlayers(mContext, sportPeriod, team, new FutureCallback<List<BasketballLineupMatrixPlayer>>()
                    {
                        @Override
                        public void onCompleted(Exception e, List<BasketballLineupMatrixPlayer> result)
                        {
                            // Refreshes from the container's current matrix, and this runs whether
                            // or not the request reported an exception.
                            playersAdapter.refreshMatrix(sportPeriod.getMatrix());
                            playersAdapter.notifyDataSetChanged();
                        }
                    });
                }
                catch (Exception e){
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onPlayersUpdated()
            {
                try{
                    playersAdapter.refreshMatrix(sportPeriod.getMatrix());
                    playersAdapter.notifyDataSetChanged();
                }
                catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });

        // Loads the team list; the team selector and the opponent spinner are built only after
        // this returns.
        WebRequests.GetUsageMatrixTeams(mContext, sportPeriod, new FutureCallback<List<BasketballLineupMatrixTeam>>()
        {
            @Override
            public void onCompleted(Exception e, final List<BasketballLineupMatrixTeam> teams)
            {
                try
                {
                    // The team adapter reads the shared container, which is how team selection
                    // reaches onTeamSelectionChanged.
                    final MatrixTeamRecyclerAdapter teamAdapter = new MatrixTeamRecyclerAdapter(sportPeriod.getMatrix());
                    LinearLayoutManager llm2 = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                    rvSelection.setLayoutManager(llm2);
                    rvSelection.setAdapter(teamAdapter);

                    // Kept in a field so the adapter remains reachable outside this callback.
                    teamRecyclerAdapter = teamAdapter;

                    // setup opponent selection option
                    final List<String> opponents = new ArrayList<String>();
                    // Parallel to opponents: index 0 is ALL with id 0, then one entry per team.
                    // Example: teams A (id 5) and B (id 9) give opponents ALL, vs A, vs B and ids
                    // 0, 5, 9, so picking position 2 stores 9.
                    final List<Integer> oppIds = new ArrayList<Integer>();
                    opponents.add("ALL");
                    oppIds.add(0);
                    // If teams is null, this throws into the catch below after the team adapter is
                    // already set, and the opponent spinner is left without options.
                    Iterator<BasketballLineupMatrixTeam> it = teams.iterator();
                    while (it.hasNext()) {
                        BasketballLineupMatrixTeam team = it.next();
                        opponents.add(String.format("vs %s", team.Abbreviation));
                        oppIds.add(team.TeamId);
                    }
                    spinnerOpponent.setAdapter(new MatrixOptionSpinnerAdapter(opponents));
                    // Unlike the other spinners, the opponent starts at ALL on each load rather
                    // than restoring a saved value.
                    spinnerOpponent.setSelection(0);
                    spinnerOpponent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                        {
                            // Maps the spinner position to a team id through oppIds; the container
                            // stores the id, not the position.
                            sportPeriod.getMatrix().mSelectedOpponentId = oppIds.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) { }
                    });

                }
                catch (Exception ex)
                {
                    UtilityHelper.report(ex);
                }
            }
        });

        // Runs the same checks as onPlayerToggled but reports failures as toasts instead of a
        // color.
        tvGetResults.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try {
                    // Each guard stops before any request is sent and shows a toast asking the
                    // user to retry.
                    if (sportPeriod == null) {
                        UtilityHelper.showCustomToast(mContext, "Period not set - try again.");
                        return;
                    }

                    BasketballMatrixContainer localContainer = sportPeriod.getMatrix();
                    if (localContainer == null) {
                        UtilityHelper.showCustomToast(mContext, "Error getting matrix - try again.");
                        return;
                    }

                    List<BasketballLineupMatrixPlayer> players = localContainer.getPlayersFromSelectedTeam();
                    if (players == null || players.size() == 0) {
                        UtilityHelper.showCustomToast(mContext, "Error getting player list - try again.");
                        return;
                    }

                    // count players set ON and OFF the court
                    int onCount = 0;
                    int offCount = 0;
                    Iterator<BasketballLineupMatrixPlayer> it = players.iterator();
                    while (it.hasNext())
                    {
                        BasketballLineupMatrixPlayer p = it.next();
                        if (p.isOn == true) onCount++;
                        if(p.isOff == true) offCount++;
                    }

                    // Rejects an empty selection or more than five players ON, so at most five
                    // on-court players reach the statline request.
                    if(offCount == 0 && onCount == 0) { // nothing selected
                        UtilityHelper.showCustomToast(mContext, "You must set at least one player to be ON or OFF the court.");
                        return;
                    }
                    else if(onCount > 5){
                        UtilityHelper.showCustomToast(mContext, "There can only be a maximum of 5 players ON the court at any given time.");
                        return;
                    }

                    // reset result views
                    if (tvNoResults != null)
                        tvNoResults.setVisibility(View.GONE);
                    // Shows progress text while the statline request runs.
                    if (tvLastQueryText != null)
                        tvLastQueryText.setText("Running query...");
                    if (tvQueryEmpty != null)
                        tvQueryEmpty.setVisibility(View.GONE);

                    // Receives only the period, so the request parameters must come from the
                    // container on that period.
                    WebRequests.GetUsageMatrixStatlines(mContext, sportPeriod, new FutureCallback<BasketballLineupMatrixStatLines>()
                    {
                        @Override
                        public void onCompleted(Exception e, BasketballLineupMatrixStatLines result)
                        {
                            // On failure, reports the error and keeps the dialog as it is, so the
                            // user can press the button again.
                            if (e != null) {
                                UtilityHelper.report(e);
                                UtilityHelper.showCustomToast(mContext, "Error getting results - try again.");
                                return;
                            }
                            // The cast requires that the dialog was built with an Activity as its
                            // context.
                            BottomDrawerHelper.showUsageMatrixResults((Activity) mContext);
                        }
                    });
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
            }
        });
    }

    @Override
    public void dObjectOnFinishedDeploy()
    {
        // Reserves a fixed 80 dp for the tab control. Example: if the conversion gives 160 px and
        // mDisplayHeight is 1920, the content frame gets 1760 px.
        int tabControlHeight = (int)UtilityHelper.convertDpToPixel((float)80.0, mContext);
        int height = mDisplayHeight - tabControlHeight;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
        flContent.setLayoutParams(params);

        // Wiring runs here, after the sheet has deployed, rather than in initializeAndDisplay.
        setupMatrixTab1();

        // Hidden once setup returns, although the team request started in setupMatrixTab1 may
        // still be pending.
        loadingDialog.setVisibility(View.GONE);
    }

    @Override
    public void dObjectOnTabSelected(int pos) {
        // Tab switching is delegated entirely to the base sheet.
        updateSelectedTab(pos);
    }


}
