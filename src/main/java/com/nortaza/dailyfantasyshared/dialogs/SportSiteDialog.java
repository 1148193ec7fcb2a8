/*
 * Runs a dialog for picking a sport and, in the generic app, a daily-fantasy site. initDialog
 * creates both adapters and builds the dialog. It then lets initDialogHelper fill the lists from
 * the PlayerDatabase sports list, wires the callbacks and shows the dialog. Changing site empties
 * the sport tiles and shows the spinner until updateSports refills them from the database. Picking
 * a sport closes the dialog half a second later. initDialog must run before updateSports, because
 * updateSports uses the adapter and spinner that initDialog stores.
 */
package com.nortaza.dailyfantasyshared.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.DailySiteRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SportRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialog;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.ArrayList;
import java.util.List;

public class SportSiteDialog
{
    private LineStarDialog mDialog = null;
    private DailySiteRecyclerAdapter mSiteAdapter = null;
    private SportRecyclerAdapter mSportAdapter = null;
    private ProgressBar mProgressLoadingSports = null;
    /**
     * When true, the sites section and the combined title are suppressed. initDialog reads it
     * once, so it must be set beforehand.
     */
    private boolean mShowSportsOnly = false;

    public void setShowSportsOnly(boolean value) { mShowSportsOnly = value;}

    public LineStarDialog getDialog() {return mDialog;}

    /**
     * Hands the current database list to the sport adapter. The spinner is hidden only when that
     * list is non-empty; otherwise it keeps its current visibility.
     */
    public void updateSports()
    {
        try {
            List<SportDescriptionJson> sports = PlayerDatabase.getInstance().getSportsList();

            mSportAdapter.setSports(sports);

            if (sports != null && sports.size() > 0)
                mProgressLoadingSports.setVisibility(View.GONE);
        }
        catch (Exception ex)
        {

            UtilityHelper.report(ex);
        }

    }

    /**
     * Takes every view and adapter as arguments and uses no instance state, so it can configure
     * any view that has the ids it looks up.
     */
    public static void initDialogHelper(
            View mBaseView,
            boolean gridMode,
            Activity activity,
            ProgressBar aProgressLoadingSports,
            SportRecyclerAdapter aSportAdapter,
            DailySiteRecyclerAdapter aSiteAdapter,
            LineStarDialog.GenericTabCallback callback,
            boolean mShowSportsOnly)
    {
        try {
            List<SportDescriptionJson> sjson = PlayerDatabase.getInstance().getSportsList();

            // With no sports loaded only the empty sports list is attached and a toast is shown
            // instead.
            if (sjson == null || sjson.size() <= 0) {
                UtilityHelper.showCustomToast(activity, "Sports are not set yet.");
                RecyclerView emptySports = (RecyclerView) mBaseView.findViewById(R.id.recyclerViewSports);
                emptySports.setLayoutManager(gridMode ? new GridLayoutManager(activity, 4) : new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                emptySports.setAdapter(aSportAdapter);
                // Returning here leaves the sites section as the layout defines it and does not
                // touch the spinner.
                return;
            }

            //show sites only for the generic app
            Boolean showSites = AppSpecificBase.getInstance().getIsGenericApp();

            //show sports only
            if (mShowSportsOnly)
                showSites = false;

            ProgressBar progressLoadingSports = (ProgressBar) mBaseView.findViewById(R.id.progressLoadingSports);
            RecyclerView recyclerViewSites = (RecyclerView) mBaseView.findViewById(R.id.recyclerViewSites);
            RecyclerView recyclerViewSports = (RecyclerView) mBaseView.findViewById(R.id.recyclerViewSports);
            LinearLayout llSites = (LinearLayout) mBaseView.findViewById(R.id.llSites);

            // Sites appear only for the generic app, only when the dialog is not limited to
            // sports, and only when a site adapter is supplied; otherwise the whole llSites block
            // is hidden.
            if (showSites && aSiteAdapter != null)
            {
                // The site choices are fixed in code rather than read from the database, and they
                // fill three cells of a four-column grid.
                List<DailySiteEnum> sites = new ArrayList<DailySiteEnum>();

                sites.add(DailySiteEnum.DraftKings);
                sites.add(DailySiteEnum.FanDuel);
                sites.add(DailySiteEnum.Yahoo);

                aSiteAdapter.setSites(sites);

                recyclerViewSites.setLayoutManager(new GridLayoutManager(activity, 4));
                recyclerViewSites.setAdapter(aSiteAdapter);

                llSites.setVisibility(View.VISIBLE);
            }
            else
            {
                llSites.setVisibility(View.GONE);
            }

            aSportAdapter.setSports(sjson);
            // Grid mode lays the sports out four per row; otherwise they scroll in a single
            // horizontal line. initDialog always passes true here.
            recyclerViewSports.setLayoutManager(gridMode ? new GridLayoutManager(activity, 4) : new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerViewSports.setAdapter(aSportAdapter);

        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }

    }

    public void initDialog(Activity activity, final LineStarDialog.GenericTabCallback callback)
    {
        try {
            //create sport adapter and site adapter beforehand so we can set these on the dialog as many times as we need
            mSiteAdapter = new DailySiteRecyclerAdapter(null);

            mSportAdapter = new SportRecyclerAdapter(null, true);

            // Uses the same rule as initDialogHelper, so the title matches whether or not the
            // sites section is shown.
            Boolean showSites = (mShowSportsOnly) ? false : AppSpecificBase.getInstance().getIsGenericApp();
            String title = (showSites) ? "SITES & SPORTS" : "SPORTS";

            mDialog = LineStarDialogHelper.createGenericDialog(
                    activity,
                    title,
                    new String[]{"SPORTS"},
                    R.layout.dialog_site_and_sports,
                    -1);

            View mBaseView = mDialog.mBaseView;

            // Kept in a field so that updateSports and the site callback can change its visibility
            // after this method returns.
            mProgressLoadingSports = (ProgressBar) mBaseView.findViewById(R.id.progressLoadingSports);

            //initialise the internal variables
            initDialogHelper(mBaseView,
                    true,
                    activity,
                    mProgressLoadingSports,
                    mSportAdapter,
                    mSiteAdapter,
                            callback,
                            mShowSportsOnly);

            // A site change clears the sport tiles and shows the spinner, leaving updateSports to
            // refill the list for the new site.
            mSiteAdapter.setCallback(new DailySiteRecyclerAdapter.SiteChangingCallback() {
                @Override
                public void onSiteChanging(DailySiteEnum site) {
                    try {
                        mSportAdapter.setSports(null);
                        mProgressLoadingSports.setVisibility(View.VISIBLE);
                    }
                    catch (Exception ex)
                    {
                        UtilityHelper.report(ex);
                    }
                }
            });

            final RecyclerView recyclerViewSports = (RecyclerView) mBaseView.findViewById(R.id.recyclerViewSports);

            mSportAdapter.setCallback(new SportRecyclerAdapter.SportSelectedCallback() {
                @Override
                public void onSportSelected(SportType sport) {
                    // Posting through the sports RecyclerView closes the dialog on the UI thread
                    // 500 ms after the tap.
                    recyclerViewSports.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (mDialog != null)
                            {
                                mDialog.close();
                            }

                        }
                    }, 500);
                }
            });

            // The caller's callback is attached to the dialog itself before the dialog is shown.
            mDialog.setCallback(callback);

            mDialog.showDialog(activity);
        }
        catch (Exception ex)
        {
            // A failure anywhere in setup is reported, and the dialog may then never be shown.
            UtilityHelper.report(ex);
        }
    }

}
