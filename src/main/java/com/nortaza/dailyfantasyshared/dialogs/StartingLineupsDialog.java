/*
 * Shows the starting lineups for the selected period: a horizontal strip of games above a vertical
 * list of lineups for the chosen game. Both adapters are built from the PlayerDatabase's selected
 * period, and tapping a game in the strip switches the lineup list to that game. Data arrives on
 * two paths. queryDailyDashboard returns whatever container is available right away. Its
 * completion callback later re-reads the period's dashboard and feeds both adapters again.
 */
package com.nortaza.dailyfantasyshared.dialogs;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.DailyDashboardAdapter;
import com.nortaza.dailyfantasyshared.adapters.StartingLineupMiniGamesAdapter;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialog;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;

public class StartingLineupsDialog {


    private StartingLineupMiniGamesAdapter gamesAdapter = null;
    private DailyDashboardAdapter mDashboardAdapter;
    /**
     * Held in a field so that the completion callback reads the period chosen by the latest
     * initDialog call.
     */
    private SportPeriod mPeriod = null;

    public void initDialog(Activity activity)
    {
        try {
            mPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

            // Without a selected period nothing is built and no dialog appears; the warning goes
            // only to the log.
            if (mPeriod == null)
            {
                Log.i("FSC", "WARNING: StartingLineupsDialog Period not selected");
                return;
            }

            String title = "STARTING LINEUPS";

            LineStarDialog dialog = LineStarDialogHelper.createGenericDialog(
                    activity,
                    title,
                    new String[]{"LINEUPS"},
                    R.layout.dialog_startinglineups,
                    -1);

            dialog.setTag(0);

            View mBaseView = dialog.mBaseView;

            final RecyclerView recyclerLineups = (RecyclerView) mBaseView.findViewById(R.id.recyclerLineups);
            final RecyclerView recyclerGames = (RecyclerView) mBaseView.findViewById(R.id.recyclerGames);

            gamesAdapter = new StartingLineupMiniGamesAdapter(activity, mPeriod);

            recyclerGames.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerGames.setAdapter(gamesAdapter);

            mDashboardAdapter = new DailyDashboardAdapter(activity, mPeriod);
            mDashboardAdapter.setSport(mPeriod.getSport());

            recyclerLineups.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recyclerLineups.setAdapter(mDashboardAdapter);

            // A tap in the games strip replaces the game shown in the lineup list.
            gamesAdapter.setCallback(new StartingLineupMiniGamesAdapter.DailyDashboardGameSelectedInterface() {
                @Override
                public void onGameSelected(DailyDashboardGame gameInfo) {
                    try {
                        mDashboardAdapter.setGame(gameInfo);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }

                }
            });

            // Passing true requests a refresh every time the dialog opens. A null return skips the
            // lineup setup below, and the callback then supplies the data.
            DailyDashboardContainer container =
                    PlayerDatabase.getInstance().queryDailyDashboard(
                            true, //always refresh
                            new PlayerDatabase.QueryCompletedInterface() {
                                @Override
                                public void onQueryCompleted(Object results) {

                                    try {
                                        // Reads the dashboard from the period instead of the
                                        // results argument, so both paths take their data from the
                                        // same source.
                                        DailyDashboardContainer result = mPeriod.getDailyDashboard();

                                        gamesAdapter.setDashboard(result);

                                        if (result != null) {
                                            mDashboardAdapter.setDashboard(mPeriod.getDailyDashJson());
                                            mDashboardAdapter.setGame(result.mGames.get(result.mSelectedGame));
                                        }

                                    } catch (Exception ex) {
                                        UtilityHelper.report(ex);
                                    }

                                }
                            });

            // The container is applied immediately so the dialog has data before the refresh
            // completes.
            gamesAdapter.setDashboard(container);

            if (container != null) {
                mDashboardAdapter.setDashboard(mPeriod.getDailyDashJson());
                // The saved game is selected only when its index falls inside mGames. For example,
                // with 3 games an index of 3 or -1 leaves no game set.
                if (container.mSelectedGame >= 0 && container.mSelectedGame < container.mGames.size()) {
                    mDashboardAdapter.setGame(container.mGames.get(container.mSelectedGame));
                }
            }

            // Shown only after setup, and the completion callback may update both lists while the
            // dialog is open.
            dialog.showDialog(activity);
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

}
