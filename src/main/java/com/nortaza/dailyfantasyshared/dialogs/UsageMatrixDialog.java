/*
 * Builds and runs a two-tab usage matrix screen. The query tab shows a team list, the selected
 * team's players with on/off toggles, and location, time, type and opponent filter spinners. The
 * results tab shows stat lines that can be sorted by four column headers. All query state lives in
 * the BasketballMatrixContainer held by the SportPeriod: spinners write their indexes into it, web
 * requests fill it, and the adapters re-read it through refreshMatrix. initDialog finds the views
 * and calls setupMatrixTab1 before setupMatrixTab2, but a host can also call the two setup methods
 * with its own views.
 */
package com.nortaza.dailyfantasyshared.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.MatrixOptionSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatrixPlayerRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatrixStatlineRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatrixTeamRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialog;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixPlayer;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixStatLines;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixTeam;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the view references for both tabs so that handlers wired in one setup method can update
 * views captured by the other; fields left unset stay null and are null-checked before use.
 */
public class UsageMatrixDialog {
    //tab 1
    private RecyclerView recyclerTeamPlayers;
    RecyclerView recyclerTeams;
    MatrixPlayerRecyclerAdapter playersAdapter;
    MatrixTeamRecyclerAdapter teamRecyclerAdapter;
    /**
     * Shared by every handler below; each handler reads the matrix through it at call time rather
     * than keeping a copy of the container.
     */
    SportPeriod sportPeriod;

    //tab 2
    RecyclerView recyclerPlayerDifferences;
    /**
     * The four header views set up just below double as sort buttons for the results list in
     * setupMatrixTab2.
     */
    TextView tvFPDiff;
    TextView tvUsageAvg;
    TextView tvUsageDiff;
    TextView tvFPAvg;
    MatrixStatlineRecyclerAdapter statLineAdapter;
    /**
     * Shown by showMatrixQuery when the last query has no result rows, and hidden when a new query
     * starts.
     */
    TextView tvNoResults;
    TextView tvQueryEmpty;
    /**
     * Made visible when a query is sent and hidden again in showMatrixQuery.
     */
    ProgressBar progressbarQuery;
    /**
     * These three views become visible only once a query result is displayed.
     */
    LinearLayout llQueryActive1;
    TextView tvQueryActive2;
    LinearLayout llQueryActive3;
    TextView tvTeamName;
    LinearLayout llCircle;
    /**
     * Shows "Running query..." while a query runs, then the matrix's last query string.
     */
    TextView tvLastQueryText;


    public MatrixPlayerRecyclerAdapter getPlayersAdapter() {
        return playersAdapter;
    }

    /**
     * Stays null until the teams request in setupMatrixTab1 completes, because the team adapter is
     * only created in that callback.
     */
    public MatrixTeamRecyclerAdapter getTeamRecyclerAdapter() {
        return teamRecyclerAdapter;
    }

    //Line star dialog
    private LineStarDialog mDialog = null;


    /**
     * Wires the query tab: it binds the players list, fills the three fixed spinners from the
     * matrix's saved indexes, and hooks the container callback so that a team change reloads the
     * players. It then requests the team list, which fills the team row and the opponent spinner,
     * and sets the Get Results handler. When separated is true, results open in a bottom drawer;
     * otherwise they are shown in this object's results tab.
     */
    public void setupMatrixTab1(boolean separated, final Activity activity, SportPeriod aSportsPeriod, RecyclerView mRecyclerTeams, RecyclerView mRecyclerTeamPlayers, Spinner aSpinnerLocation, Spinner aSpinnerTime, Spinner aSpinnerType, final ProgressBar aProgressbarPlayers, final Spinner aSpinnerOpponent, final TextView aTvGetResults) {
        //set criteria
        sportPeriod = aSportsPeriod;
        recyclerTeamPlayers = mRecyclerTeamPlayers;
        recyclerTeams = mRecyclerTeams;

        // Creating and storing an empty container when none exists lets every later
        // sportPeriod.getMatrix() call in this method and in the handlers return the same object.
        BasketballMatrixContainer mMatrix = aSportsPeriod.getMatrix();

        if (mMatrix == null) {
            mMatrix = new BasketballMatrixContainer();
            sportPeriod.setMatrix(mMatrix);
        }


        //Players in matrix
        playersAdapter = new MatrixPlayerRecyclerAdapter(mMatrix, sportPeriod);
        // After each player toggle, recolors the Get Results button to show whether the current
        // on/off choice would pass the checks made on click.
        playersAdapter.setItemClickedCallback(new MatrixPlayerRecyclerAdapter.MatrixPlayerCallback() {
            @Override
            public void onPlayerToggled() {
                try {
                    if (sportPeriod == null)
                        return;

                    BasketballMatrixContainer aMatrix = sportPeriod.getMatrix();

                    if (aMatrix == null)
                        return;

                    List<BasketballLineupMatrixPlayer> playersList = aMatrix.getPlayersFromSelectedTeam();

                    // With no players loaded, the method returns before any color change, so the
                    // button keeps whatever color it already had.
                    if (playersList == null || playersList.size() == 0)
                        return;

                    // On and off are counted separately, so each player adds to whichever of the
                    // two flags it has set.
                    int countON = 0;
                    int countOFF = 0;

                    for (BasketballLineupMatrixPlayer player : playersList) {
                        if (player.isOn)
                            countON++;

                        if (player.isOff) {
                            countOFF++;
                        }
                    }

                    //See how many players are ON and OFF
                    if (countOFF == 0 && countON == 0) {
                        UtilityHelper.ApplyBackgroundColorFilter(activity, UtilityHelper.getColor8ResourceId(activity), aTvGetResults);
                        return;
                    }

                    // At most five players can be ON. For example, 6 ON gives the neutral color,
                    // while 5 ON and 2 OFF gives green.
                    if (countON > 5) {
                        //error - exceeding on cast
                        UtilityHelper.ApplyBackgroundColorFilter(activity, UtilityHelper.getColor8ResourceId(activity), aTvGetResults);
                        return;
                    }

                    //success
                    UtilityHelper.ApplyBackgroundColorFilter(activity, R.color.v95_green, aTvGetResults);
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        // Vertical list for the players; the team row further down uses a horizontal one.
        final LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        recyclerTeamPlayers.setLayoutManager(llm);
        recyclerTeamPlayers.setAdapter(playersAdapter);

        // Spinner positions map straight to mSelectedLocation: 0 is ALL, 1 is Home, 2 is Away.
        List<String> options = new ArrayList<>();
        options.add("ALL");
        options.add("Home");
        options.add("Away");

        aSpinnerLocation.setAdapter(new MatrixOptionSpinnerAdapter(options));
        // Restores the index saved in the container, so reopening the screen for the same period
        // keeps the earlier filter.
        aSpinnerLocation.setSelection(sportPeriod.getMatrix().mSelectedLocation);

        // Stores only the chosen position; nothing is fetched until Get Results is pressed.
        aSpinnerLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    BasketballMatrixContainer aMatrix = sportPeriod.getMatrix();

                    if (aMatrix != null) {
                        aMatrix.mSelectedLocation = i;
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Filter Time
        options = new ArrayList<>();
        // Positions 0 to 3 are saved as mSelectionTimePeriod in this order.
        options.add("This Season");
        options.add("Last 2 Seasons");
        options.add("Last Month");
        options.add("Last 2 Months");

        aSpinnerTime.setAdapter(new MatrixOptionSpinnerAdapter(options));
        aSpinnerTime.setSelection(sportPeriod.getMatrix().mSelectionTimePeriod);

        aSpinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    BasketballMatrixContainer aMatrix = sportPeriod.getMatrix();
                    if (aMatrix != null) {
                        aMatrix.mSelectionTimePeriod = i;
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        //Filter Type
        options = new ArrayList<>();
        // Position 0 is Whole Game and 1 is Court Time, saved as mSelectedGameMode.
        options.add("Whole Game");
        options.add("Court Time");

        aSpinnerType.setAdapter(new MatrixOptionSpinnerAdapter(options));
        aSpinnerType.setSelection(sportPeriod.getMatrix().mSelectedGameMode);

        aSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    BasketballMatrixContainer aMatrix = sportPeriod.getMatrix();
                    if (aMatrix != null) {
                        aMatrix.mSelectedGameMode = i;
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        //Add callbacks
        sportPeriod.getMatrix().setCallback(new BasketballMatrixContainer.MatrixContainerCallback() {
            @Override
            public void onTeamSelectionChanged(BasketballLineupMatrixTeam team) {
                try {
                    // Clearing first keeps the previous team's players from showing while the new
                    // request is pending.
                    playersAdapter.clearPlayers();
                    playersAdapter.notifyDataSetChanged();

                    if (aProgressbarPlayers != null)
                        aProgressbarPlayers.setVisibility(View.VISIBLE);

                    // The completion handler ignores both the error and the result list; the
                    // adapter rebuilds from the container, so the list shows whatever the
                    // container holds when the handler runs.
                    WebRequests.GetUsageMatrixPlayers(activity, sportPeriod, team, new FutureCallback<List<BasketballLineupMatrixPlayer>>() {
                        @Override
                        public void onCompleted(Exception e, List<BasketballLineupMatrixPlayer> result) {
                            // The spinner is hidden whether or not the request failed.
                            if (aProgressbarPlayers != null)
                                aProgressbarPlayers.setVisibility(View.GONE);

                            playersAdapter.refreshMatrix(sportPeriod.getMatrix());
                            playersAdapter.notifyDataSetChanged();
                        }
                    });

                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onPlayersUpdated() {
                // Re-reads the players from the container and redraws the list without a web
                // request.
                try {
                    playersAdapter.refreshMatrix(sportPeriod.getMatrix());
                    playersAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });


        //Populate teams
        WebRequests.GetUsageMatrixTeams(activity, sportPeriod, new FutureCallback<List<BasketballLineupMatrixTeam>>() {
            @Override
            public void onCompleted(Exception e, final List<BasketballLineupMatrixTeam> result) {
                try {
                    final MatrixTeamRecyclerAdapter teamsAdapter = new MatrixTeamRecyclerAdapter(sportPeriod.getMatrix());

                    LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

                    recyclerTeams.setLayoutManager(llm);
                    recyclerTeams.setAdapter(teamsAdapter);

                    teamRecyclerAdapter = teamsAdapter;

                    int selectedTeamIndex = sportPeriod.getMatrix().getSelectedTeamIndex();

                    // Two parallel lists keep each spinner position matched to a team id, with ALL
                    // at position 0 and id 0. For example, teams BOS (id 2) and LAL (id 14) give
                    // the options ALL, vs BOS, vs LAL and the ids 0, 2, 14, so picking position 2
                    // stores 14.
                    List<String> options = new ArrayList<>();
                    final List<Integer> vsTeamIdList = new ArrayList<>();

                    options.add("ALL");
                    vsTeamIdList.add(0);

                    for (BasketballLineupMatrixTeam team : result) {
                        options.add(String.format("vs %s", team.Abbreviation));
                        vsTeamIdList.add(team.TeamId);
                    }

                    aSpinnerOpponent.setAdapter(new MatrixOptionSpinnerAdapter(options));
                    // Each teams load resets the opponent to ALL; mSelectedOpponentId is written
                    // only when the listener fires.
                    aSpinnerOpponent.setSelection(0);   //Select the first item
                    aSpinnerOpponent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            sportPeriod.getMatrix().mSelectedOpponentId = vsTeamIdList.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });


        // Repeats the checks of the toggle callback, but shows a toast for each refusal. Only a
        // query with at least one player ON or OFF and no more than five ON is sent.
        aTvGetResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //Verify criteria is ok - some players on
                    if (sportPeriod == null) {
                        UtilityHelper.showCustomToast(activity, "Period not set - try again.");
                        return;
                    }

                    BasketballMatrixContainer container = sportPeriod.getMatrix();

                    if (container == null) {
                        UtilityHelper.showCustomToast(activity, "Error getting matrix - try again.");
                        return;
                    }

                    List<BasketballLineupMatrixPlayer> playersList = container.getPlayersFromSelectedTeam();

                    if (playersList == null || playersList.size() == 0) {
                        UtilityHelper.showCustomToast(activity, "Error getting player list - try again.");
                        return;
                    }

                    int countON = 0;
                    int countOFF = 0;

                    for (BasketballLineupMatrixPlayer player : playersList) {
                        if (player.isOn)
                            countON++;

                        if (player.isOff) {
                            countOFF++;
                        }
                    }

                    if (countOFF == 0 && countON == 0) {
                        UtilityHelper.showCustomToast(activity, "You must set at least one player to be ON or OFF the court.");
                        return;
                    }

                    if (countON > 5) {
                        UtilityHelper.showCustomToast(activity, "There can only be a maximum of 5 players ON the court at any given time.");
                        return;
                    }

                    //Switch to the results tab
                    if (mDialog != null) {
                        mDialog.setCurrentTab(1);
                    }

                    // Puts the results tab into its loading state before the request: the
                    // placeholders are hidden, the progress bar is shown and the status text
                    // changes.
                    if (tvNoResults != null)
                        tvNoResults.setVisibility(View.GONE);

                    if (tvLastQueryText != null)
                        tvLastQueryText.setText("Running query...");
                    if (tvQueryEmpty != null)
                        tvQueryEmpty.setVisibility(View.GONE);

                    if (progressbarQuery != null)
                        progressbarQuery.setVisibility(View.VISIBLE);

                    // The handler does not read the result or the error. In separated mode it
                    // opens the bottom drawer of results; otherwise showMatrixQuery reads the last
                    // query from the container.
                    WebRequests.GetUsageMatrixStatlines(activity, sportPeriod, new FutureCallback<BasketballLineupMatrixStatLines>() {
                        @Override
                        public void onCompleted(Exception e, BasketballLineupMatrixStatLines result) {
                            if (separated) {
                                BottomDrawerHelper.showUsageMatrixResults(activity);
                                return;
                            }
                            showMatrixQuery();
                        }
                    });
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });
    }


    /**
     * Stores the results-tab views in the fields that showMatrixQuery and the Get Results handler
     * use, binds the stat line list to the current matrix, makes the four headers sort the
     * results, and shows any results already kept in the matrix.
     */
    public void setupMatrixTab2(Activity activity, SportPeriod aSportsPeriod, RecyclerView aRecyclerPlayerDifferences, TextView aTvFPDiff, TextView aTvUsageAvg, TextView aTvUsageDiff, TextView aTvFPAvg, TextView aTvNoResults, TextView aTvQueryEmpty, ProgressBar aProgressQuery, TextView aTvName, TextView aTvLastQueryText, LinearLayout aLlQueryActive1, LinearLayout aLlQueryActive3, LinearLayout aLlCircle) {
        sportPeriod = aSportsPeriod;
        recyclerPlayerDifferences = aRecyclerPlayerDifferences;
        tvFPDiff = aTvFPDiff;
        tvUsageAvg = aTvUsageAvg;
        tvUsageDiff = aTvUsageDiff;
        tvFPAvg = aTvFPAvg;
        tvNoResults = aTvNoResults;
        tvQueryEmpty = aTvQueryEmpty;
        progressbarQuery = aProgressQuery;
        llQueryActive1 = aLlQueryActive1;
        llQueryActive3 = aLlQueryActive3;
        tvTeamName = aTvName;
        llCircle = aLlCircle;
        tvLastQueryText = aTvLastQueryText;


        //Setup adapter
        statLineAdapter = new MatrixStatlineRecyclerAdapter(sportPeriod.getMatrix());

        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        aRecyclerPlayerDifferences.setLayoutManager(llm);
        aRecyclerPlayerDifferences.setAdapter(statLineAdapter);

        // Each header click vibrates, sorts the container's query results in place, then redraws
        // the adapter that reads from that container. This one sorts by fantasy point difference.
        tvFPDiff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VibrationHelper.vibratePhone(activity);
                    BasketballMatrixContainer container = sportPeriod.getMatrix();

                    if (container != null) {
                        container.sortQueryFPDiff(true);
                    }

                    statLineAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        // Sorts by total usage.
        tvUsageAvg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VibrationHelper.vibratePhone(activity);
                    BasketballMatrixContainer container = sportPeriod.getMatrix();

                    if (container != null) {
                        container.sortQueryUsageTot(true);
                    }

                    statLineAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        // Sorts by usage difference.
        tvUsageDiff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VibrationHelper.vibratePhone(activity);
                    BasketballMatrixContainer container = sportPeriod.getMatrix();

                    if (container != null) {
                        container.sortQueryByUsageDiff(true);
                    }

                    statLineAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        // Sorts by total fantasy points.
        tvFPAvg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VibrationHelper.vibratePhone(activity);

                    BasketballMatrixContainer container = sportPeriod.getMatrix();

                    if (container != null) {
                        container.sortQueryFPTot(true);
                    }

                    statLineAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        //If there are existing results, display them
        if (sportPeriod.getMatrix().getLastQuery() != null) {
            if (tvNoResults != null)
                tvNoResults.setVisibility(View.GONE);

            if (tvQueryEmpty != null)
                tvQueryEmpty.setVisibility(View.GONE);

            showMatrixQuery(); //Populate results
        }
    }

    //Init dialog -- load usage matrix data
    public void initDialog(final Activity activity) {
        try {
            sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

            String title = "Usage Matrix";
            // The tab order matters: position 1, Results, is the tab the Get Results handler
            // switches to.
            String[] tabs = new String[]{"Query", "Results", "Help"};

            mDialog = LineStarDialogHelper.createGenericDialog(activity, title, tabs, R.layout.dialog_usagematrix, -1);

            //Get references
            View dialog1 = mDialog.mBaseView;

            //init custom dialog views
            //Tab 1
            recyclerTeamPlayers = dialog1.findViewById(R.id.recyclerTeamPlayers);
            recyclerTeams = dialog1.findViewById(R.id.recyclerTeams);
            Spinner spinnerLoc = dialog1.findViewById(R.id.spinnerLocation);
            Spinner spinnerOppenent = dialog1.findViewById(R.id.spinnerOpponent);
            Spinner spinnerTime = dialog1.findViewById(R.id.spinnerTime);
            TextView tvGetResults = dialog1.findViewById(R.id.tvGetResults);
            tvLastQueryText = dialog1.findViewById(R.id.tvLastQueryText);
            ProgressBar progressbarPlayers = dialog1.findViewById(R.id.progressbarPlayers);
            tvTeamName = dialog1.findViewById(R.id.tvTeamName);
            llCircle = dialog1.findViewById(R.id.llCircle);
            progressbarQuery = dialog1.findViewById(R.id.progressbarQuery);
            tvQueryEmpty = dialog1.findViewById(R.id.tvQueryEmpty);
            //Tab 2
            recyclerPlayerDifferences = dialog1.findViewById(R.id.recyclerPlayerDifferences);
            Spinner spinnerType = dialog1.findViewById(R.id.spinnerType);
            llQueryActive1 = dialog1.findViewById(R.id.llQueryActive1);
            tvQueryActive2 = dialog1.findViewById(R.id.tvQueryActive2);
            llQueryActive3 = dialog1.findViewById(R.id.llQueryActive3);
            tvFPDiff = dialog1.findViewById(R.id.tvFPDiff);
            tvFPAvg = dialog1.findViewById(R.id.tvFPAvg);
            tvUsageDiff = dialog1.findViewById(R.id.tvUsageDiff);
            tvUsageAvg = dialog1.findViewById(R.id.tvUsageAvg);
            tvNoResults = dialog1.findViewById(R.id.tvNoResults);

            // Tab 1 must be set up first, because its handlers use the tab 2 fields that are found
            // above and stored again by setupMatrixTab2. Passing false keeps results inside this
            // dialog instead of the bottom drawer.
            setupMatrixTab1(false, activity, sportPeriod, recyclerTeams, recyclerTeamPlayers, spinnerLoc, spinnerTime, spinnerType, progressbarPlayers, spinnerOppenent, tvGetResults);
            setupMatrixTab2(activity, sportPeriod, recyclerPlayerDifferences, tvFPDiff, tvUsageAvg, tvUsageDiff, tvFPAvg, tvNoResults, tvQueryEmpty, progressbarQuery, tvTeamName, tvLastQueryText, llQueryActive1, llQueryActive3, llCircle);


            // Shown only after both tabs are wired, so no control is visible without its handler.
            mDialog.showDialog(activity);

            FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();

            // Non-subscribers cannot run a query, because the button is taken out of its parent.
            // Its click handler stays attached but can no longer be reached, and the inflated
            // footer sends them to purchase.
            if (userProfile == null || !userProfile.isSubscribed()) {
                // The cast relies on the button sitting in a LinearLayout; if it does not, the
                // exception goes to the outer catch after the dialog is already shown.
                LinearLayout parentView = (LinearLayout) tvGetResults.getParent();

                //Remove the get results btn, add subscribe info
                parentView.removeView(tvGetResults);

                View vFooterRow = LayoutInflater.from(activity).inflate(R.layout.row_footernonpremium, parentView, false);

                vFooterRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationHelper.gotoPurchaseActivity(activity);
                    }
                });

                parentView.addView(vFooterRow);
            }

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Switches the results tab from loading or empty to active, refreshes the stat line list from
     * the container, draws the team circle for the last queried team and shows the last query
     * text. Both completion paths and a restored query lead here.
     */
    private void showMatrixQuery() {
        try {
            if (progressbarQuery != null)
                progressbarQuery.setVisibility(View.GONE);

            if (tvQueryEmpty != null)
                tvQueryEmpty.setVisibility(View.GONE);

            if (llQueryActive1 != null)
                llQueryActive1.setVisibility(View.VISIBLE);

            if (tvQueryActive2 != null)
                tvQueryActive2.setVisibility(View.VISIBLE);

            if (llQueryActive3 != null)
                llQueryActive3.setVisibility(View.VISIBLE);

            // The query results and their team are both read from the container, not from any
            // request result.
            BasketballLineupMatrixStatLines lastQuery = sportPeriod.getMatrix().getLastQuery();
            BasketballMatrixContainer aMatrix = sportPeriod.getMatrix();
            BasketballLineupMatrixTeam lastQueryTeam = aMatrix.getLastQueryTeam();

            //Add to matrix adapter (for usage differences list)
            if (tvNoResults != null) {
                // A missing query, missing rows and an empty row list all count as no results.
                if (lastQuery == null || lastQuery.Results == null || lastQuery.Results.size() == 0)
                    tvNoResults.setVisibility(View.VISIBLE);
                else
                    tvNoResults.setVisibility(View.GONE);
            }

            // Null when only setupMatrixTab1 has run, so the list update is skipped in that case.
            if (statLineAdapter != null) {
                statLineAdapter.refreshMatrix(aMatrix);
                statLineAdapter.notifyDataSetChanged();
            }
            //TODO: Populate tab 3 (team stuff)

            //Populate the top view portion
            Context context = llCircle.getContext();
            int teamId = lastQueryTeam.TeamId;
            boolean isPlaying = lastQueryTeam.IsPlaying;
            String abbr = lastQueryTeam.Abbreviation;

            // Finds the name text and team image inside the circle layout itself and passes them
            // with the team id, playing flag and abbreviation.
            ViewHelper.populateMatrixTeamCircle(context, teamId, isPlaying, abbr, llCircle, (TextView) llCircle.findViewById(R.id.tvTeamName), null, (ImageView) llCircle.findViewById(R.id.ivTeam));

            if (lastQueryTeam != null) {
                int secondaryColor = lastQueryTeam.SecondaryColor;
            }

            if (lastQueryTeam != null) {
                int primaryColor = lastQueryTeam.PrimaryColor;
            }

            // Sets the status line from the container's description of the last query, replacing
            // the "Running query..." text set on click.
            if (llCircle != null)
                tvLastQueryText.setText(sportPeriod.getMatrix().getLastQueryString());

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }
}
