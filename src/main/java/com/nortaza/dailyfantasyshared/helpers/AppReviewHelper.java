package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Asks for a Play Store review through the in-app review flow: after the first generated lineups
 * and on every tenth app launch. The store itself decides whether the dialog shows.
 */
public class AppReviewHelper
{
    private static final String TAG = "AppReviewHelper";
    /**
     * Static, so it outlives a recreated activity but starts false again in a new process.
     */
    private static boolean mAppJustOpened = false;

    public enum ReviewLocation
    {
        OpenApp,
        FirstLineup
    }

    /**
     * True once MainActivity has counted this run's launch, so a recreated activity does not
     * count it again.
     */
    public static boolean appAlreadyOpened()
    {
        return mAppJustOpened;
    }

    public static void setAppJustOpened()
    {
        mAppJustOpened = true;
    }

    /**
     * Reads the counters MainActivity ("app_launch_count") and the optimizer ("ReviewReq") keep.
     */
    public static void determineWhetherToReview(ReviewLocation location, final Activity activity)
    {
        // Before PrefSingleton exists there are no counters to read, so nothing is asked.
        if (activity == null || PrefSingleton.getInstance() == null)
            return;

        boolean ask;
        if (location == ReviewLocation.FirstLineup)
            ask = PrefSingleton.getInstance().getPreferenceInt("ReviewReq", 0) == 1;
        else
            ask = PrefSingleton.getInstance().getPreferenceInt("app_launch_count", 0) % 10 == 0;

        if (!ask)
            return;

        try
        {
            final ReviewManager manager = ReviewManagerFactory.create(activity);
            manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>()
            {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> task)
                {
                    // The request answers later, and the activity may be finishing by then; in
                    // that case the flow is not launched.
                    if (task.isSuccessful() && !activity.isFinishing())
                        manager.launchReviewFlow(activity, task.getResult());
                    else
                        Log.i(TAG, "Review flow not available");
                }
            });
        }
        catch (Exception e)
        {
            // Play services errors are reported rather than thrown to the caller.
            UtilityHelper.report(e);
        }
    }
}
