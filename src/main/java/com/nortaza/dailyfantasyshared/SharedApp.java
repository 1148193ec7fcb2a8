/*
 * Sets up process-wide state when the Android application starts and exposes it through static
 * getters. These are a four-thread executor, analytics, preferences, web requests with a logout
 * callback, a device id, the player database and a Room database. The getters return null until
 * onCreate has run. Because a single try block wraps the setup, a failure in one step skips the
 * steps after it. After setup, a background task deletes stored records older than eight days.
 * Low-memory callbacks ask the player database to free non-critical memory. Subclasses supply
 * createAppSpecificBase.
 */
package com.nortaza.dailyfantasyshared;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.room.Room;

import com.nortaza.dailyfantasyshared.helpers.AppDatabase;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SharedApp extends Application {
    protected static final String TWITTER_KEY = "TWITTER_KEY_PLACEHOLDER";
    protected static final String TWITTER_SECRET = "TWITTER_SECRET_PLACEHOLDER";
    /**
     * Built in onCreate; it stays null before then, or if an earlier setup step threw.
     */
    private static AppDatabase mSharedInstance;
    public static FirebaseAnalytics mFirebaseAnalytics;
    private static SharedApp fInstance = null;
    private static ExecutorService executorService;

    public static SharedApp getInstance() {
        return fInstance;
    }

    public static AppDatabase getAppDatabase()
    {
        return mSharedInstance;
    }

    public static ExecutorService getAppExecutorService()
    {
        return executorService;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any class from a
        // secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance, and the logout callback that uses fInstance, work
        // during the rest of setup.
        fInstance = this;

        // For example, if PlayerDatabase.Create throws, the Room database is never built,
        // getAppDatabase returns null and no purge runs.
        try {
            executorService = Executors.newFixedThreadPool(4);

            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            PrefSingleton.Init(this);
            WebRequests.Init(this, new WebRequests.WebRequestLoggedOut() {
                @Override
                public void onLoggedOut() {
                    NavigationHelper.loggedOut(fInstance);
                }
            });

            AppHelper.generateUniqueDeviceId(getApplicationContext());

            PlayerDatabase.Create(this);

            // allowMainThreadQueries lets DAO calls run on the UI thread.
            // fallbackToDestructiveMigration drops and recreates the tables when the schema
            // version changes without a migration, so stored data is lost.
            mSharedInstance = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "linestardb")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();

            // purge stored data older than eight days
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The cutoff is the current time minus eight calendar days, as epoch
                        // milliseconds; the same value goes to each of the six DAOs.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date());
                        cal.add(Calendar.DATE, -8);

                        mSharedInstance.excludedPlayerDao().purgeOldData(cal.getTimeInMillis());
                        mSharedInstance.chatTopicLastReadDao().purgeOldData(cal.getTimeInMillis());
                        mSharedInstance.lineupSetDao().purgeOldData(cal.getTimeInMillis());
                        mSharedInstance.stackTypeDao().purgeOldData(cal.getTimeInMillis());
                        mSharedInstance.teamStackDao().purgeOldData(cal.getTimeInMillis());
                        mSharedInstance.savedFilterDao().purgeOldData(cal.getTimeInMillis());
                    } catch (Exception e) {
                        // One catch covers all six purges, so a failure in one skips the ones
                        // after it.
                        UtilityHelper.report(e);
                    }
                }
            });

        } catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // to inform the application to clean cache.
        Log.i("FAN", "onLowMemory");
        // The null check skips freeing memory when no player database instance exists.
        if (PlayerDatabase.getInstance() != null)
            PlayerDatabase.getInstance().freeNonCriticalMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // to inform the application to clean cache.
        Log.i("FAN", String.format("onTrimMemory: %d", level));
        // Only the three RUNNING_* levels free memory; other levels, such as TRIM_MEMORY_UI_HIDDEN
        // or TRIM_MEMORY_COMPLETE, only log.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL || level == TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_RUNNING_MODERATE) {
            if (PlayerDatabase.getInstance() != null)
                PlayerDatabase.getInstance().freeNonCriticalMemory();
        }
    }

    /**
     * Each concrete application class returns its own AppSpecificBase; nothing in this class calls
     * it.
     */
    public abstract AppSpecificBase createAppSpecificBase();
}
