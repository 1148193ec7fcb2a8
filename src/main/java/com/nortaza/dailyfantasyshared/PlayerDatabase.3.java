package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallMenuItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.UserProjectionModification;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerDatabase {
    private Activity mContext = null;
    private Context mAppContext = null;
    private Object mSyncObject = new Object();
    private SportPeriod mSelectedPeriod = null;
    private List<SportPeriod> mSportPeriods = new ArrayList<SportPeriod>();
    private BestBallPlayerSalaryContainer mCurrentBestBallContainer = null;
    private Map<Integer, Bitmap> mBestBallFlags = new HashMap<Integer, Bitmap>();
    private SportType mCurrentSport = SportType.Baseball;

    private Object mSaveLock = new Object();
    private List<SportPeriod> mPeriodsToSaveMods = new ArrayList<SportPeriod>();
    private List<SportPeriod> mPeriodsToSavePropMods = new ArrayList<SportPeriod>();

    private static PlayerDatabase fInstance;

    public void setBestBall(BestBallPlayerSalaryContainer bestBall, BestBallMenuItem[] bbMenuItems) {
        this.mCurrentBestBallContainer = bestBall;
        // Flags are fetched only while the map is empty, so later calls just replace the container
        // and never refresh images; a call with null menu items leaves the map empty and lets the
        // next call try again.
        if (mBestBallFlags.isEmpty() && bbMenuItems != null) {
            for (int i = 0; i < bbMenuItems.length; i++) {
                // Captured in a final local because the listener runs later, after the loop index
                // has moved on; the bitmap must go under this item's val, not whatever index the
                // loop holds when the load finishes.
                final BestBallMenuItem flag = bbMenuItems[i];
                // Only SVG file names are loaded, since the request decodes as a PictureDrawable;
                // other image types are skipped and getBBAlertImage returns null for their ids.
                if (bbMenuItems[i].Img != null && bbMenuItems[i].Img.length() > 0 && bbMenuItems[i].Img.contains(".svg")) {
                    GlideApp.with(mAppContext)
                            .as(PictureDrawable.class)
                            .load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/new/flags/" + bbMenuItems[i].Img)
                            .listener(new RequestListener<PictureDrawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide carry on with its normal failure
                                    // handling; the flag simply stays absent from the map.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {

                                    // Resource is your PictureDrawable
                                    // This converts the SVG to a Bitmap
                                    Picture picture = resource.getPicture();
                                    // The picture is rasterised at 1.8 times its intrinsic size,
                                    // for example a 20 by 12 picture becomes a 36 by 21 bitmap,
                                    // because the int cast truncates 21.6; the canvas scale below
                                    // must match this factor or the drawing is cropped or padded.
                                    int outWidth = (int)((float)picture.getWidth() * 1.8f);
                                    int outHeight = (int)((float)picture.getHeight() * 1.8f);
                                    Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    canvas.scale(1.8f, 1.8f);
                                    canvas.drawPicture(picture);

                                    // This put runs from a Glide callback while the map is a plain
                                    // HashMap read by getBBAlertImage, so entries appear one by
                                    // one as loads complete, in no fixed order.
                                    mBestBallFlags.put(flag.val, bitmap);
                                    return false;
                                }
                            })
                            .submit();
                }
            }
            // The two news icons are always requested whenever flags are first loaded, even if no
            // menu item had an SVG image; they use fixed keys 16384 and 32768 in the same map, so
            // a menu item whose val equals either key would share that slot with a news icon.
            GlideApp.with(mAppContext)
                    .as(PictureDrawable.class)
                    .load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/new/flags/news_recent.svg")
                    .listener(new RequestListener<PictureDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {

                            // Resource is your PictureDrawable
                            // This converts the SVG to a Bitmap
                            Picture picture = resource.getPicture();
                            // News icons use a 1.75 factor rather than the 1.8 used for flags; the
                            // scale call must use the same factor as the bitmap size.
                            int outWidth = (int)((float)picture.getWidth() * 1.75f);
                            int outHeight = (int)((float)picture.getHeight() * 1.75f);
                            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.scale(1.75f, 1.75f);
                            canvas.drawPicture(picture);

                            mBestBallFlags.put(16384, bitmap);
                            return false;
                        }
                    })
                    .submit();
            GlideApp.with(mAppContext)
                    .as(PictureDrawable.class)
                    .load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/new/flags/news_blue.svg")
                    .listener(new RequestListener<PictureDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {

                            // Resource is your PictureDrawable
                            // This converts the SVG to a Bitmap
                            Picture picture = resource.getPicture();
                            int outWidth = (int)((float)picture.getWidth() * 1.75f);
                            int outHeight = (int)((float)picture.getHeight() * 1.75f);
                            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.scale(1.75f, 1.75f);
                            canvas.drawPicture(picture);

                            mBestBallFlags.put(32768, bitmap);
                            return false;
                        }
                    })
                    .submit();
        }
    }
    /**
     * Returns null until the matching image has finished loading, or when it failed or was never
     * requested.
     */
    public Bitmap getBBAlertImage(int flagId) {
        return this.mBestBallFlags.get(flagId);
    }
    public BestBallPlayerSalaryContainer getBestBallSalaryContainer() {
        return this.mCurrentBestBallContainer;
    }

    private SalaryInformationCallback mCallback;
    public void setCallback(SalaryInformationCallback callback) {
        mCallback = callback;
    }

    private int lastProjectionsIndex = 0;
    /**
     * When the period changes, the outgoing period is queued for saving and cleared before the new
     * one becomes selected, so its pending edits are captured first. The prop queries without
     * salary data run only when nothing was selected before. With the same period, data is
     * reloaded only when salary loading is asked for and the period reports it needs an update.
     */
    public SportPeriod setSelectedPeriod(SportPeriod period, boolean loadSalaryData) {
        if (period != mSelectedPeriod) {
            if (mSelectedPeriod != null) {
                startSaveModsTimer(mSelectedPeriod);
                mSelectedPeriod.clear(false);
            }

            // This branch tests mSelectedPeriod before it is reassigned below, so it fires only on
            // the first selection; moving the assignment above it would stop these queries.
            if (period != null && mSelectedPeriod == null && !loadSalaryData) {
                queryPropInformation(period, period.getSport());
                queryPropPicksInformation(period, period.getSport());
            }

            mSelectedPeriod = period;

            if (period != null) {
                findExistingOrCreatePeriodFilter(mCurrentSport, period.getID());
            }

            if (loadSalaryData && period != null) {
                querySalaryInformation(period, period.getSport());
                queryPropInformation(period, period.getSport());
                queryPropPicksInformation(period, period.getSport());
            }

            // The projections index goes back to zero on every change so paging starts from the
            // first entry of the new period.
            lastProjectionsIndex = 0;

            issueOnPeriodChanged();
            refreshSalaryAdapter(false);

            // Without a salary query nothing else will report completion, so completion is
            // signalled here straight away.
            if (!loadSalaryData) issueSalaryQueryComplete();
        }
        else if (loadSalaryData && mSelectedPeriod != null && mSelectedPeriod.getNeedsUpdate()) {
            querySalaryInformation(period, period.getSport());
            queryPropInformation(period, period.getSport());
            queryPropPicksInformation(period, period.getSport());
        }

        return mSelectedPeriod;
    }

    /**
     * Holds mSaveLock for the whole save so two saves never take the same modifications. The queue
     * is copied and emptied under its own lock, so periods queued during the send wait for the
     * next save. Each modification's mChanged flag is reset once collected, so it is sent only
     * once. The request is made even when the list is empty, and it is sent for the selected
     * period even if the modifications came from other periods.
     */
    public void saveUserModifications() {
        try {
            synchronized(mSaveLock) {
                Map<SportPeriod, List<UserProjectionModification>> periodMods = new HashMap<SportPeriod, List<UserProjectionModification>>();
                synchronized (mPeriodsToSaveMods) {
                    for (SportPeriod period : mPeriodsToSaveMods) {
                        List<UserProjectionModification> mods = period.getUserModsChanged();
                        if (mods.size() > 0) {
                            periodMods.put(period, mods);
                        }
                    }
                    mPeriodsToSaveMods.clear();
                }
                List<UserProjectionModification> saveModifications = new ArrayList<UserProjectionModification>();
                if (periodMods.size() > 0) {
                    for (SportPeriod period : periodMods.keySet()) {
                        List<UserProjectionModification> pMods = periodMods.get(period);
                        for (UserProjectionModification mod : pMods) {
                            if (mod.mChanged) {
                                saveModifications.add(mod);
                                mod.mChanged = false;
                            }
                        }
                   }
                }
                WebRequests.UpdateCustomProjections(this.mAppContext, this.getSelectedPeriod(), saveModifications,
                        new WebRequests.WebRequestCallback<Boolean>() {
                            @Override
                            public void onCompleted(Boolean result) { ; }
                            @Override
                            public void onFailed(Exception ex) { ; }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Sends one request per changed pick, not one batch. After the first three sends the thread
     * sleeps 500 ms before each further one; modSaveCount++ > 2 is first true on the fourth pick.
     * mChanged is reset right after the request is issued, not on success, so a pick whose send
     * fails is not retried by a later save. Because of the sleeps, this should not be called on
     * the UI thread.
     */
    public void saveUserPropModifications() {
        try {
            synchronized(mSaveLock) {
                Map<SportPeriod, List<SportPropUserPick>> periodMods = new HashMap<SportPeriod, List<SportPropUserPick>>();
                Log.i("FSC", "saveUserPropModifications: starting");
                synchronized (mPeriodsToSavePropMods) {
                    for (SportPeriod period : mPeriodsToSavePropMods) {
                        List<SportPropUserPick> mods = period.getUserPropModsChanged();
                        if (mods.size() > 0) {
                            periodMods.put(period, mods);
                        }
                    }
                    mPeriodsToSavePropMods.clear();
                }
                List<SportPropUserPick> saveModifications = new ArrayList<SportPropUserPick>();

                if (periodMods.size() > 0) {
                    int modSaveCount = 0;
                    for (SportPeriod period : periodMods.keySet()) {
                        List<SportPropUserPick> pMods = periodMods.get(period);
                        for (SportPropUserPick userMod : pMods) {
                            if (userMod.mChanged) {
                                saveModifications.add(userMod);
                                if (modSaveCount++ > 2)
                                    Thread.sleep(500);
                                Log.i("FSC", String.format("saveUserPropModifications: Saving Mod for PropWagerID %d.", userMod.getSportPropWagerId()));
                                WebRequests.UpdatePropBet(this.mAppContext, period.getSport(), userMod, new WebRequests.WebRequestCallback<List<SportPropUserPick>>() {
                                    @Override
                                    public void onCompleted(List<SportPropUserPick> result) {
                                        Log.i("FSC", String.format("saveUserPropModifications: Success PropWagerID %d.", userMod.getSportPropWagerId()));
                                    }

                                    @Override
                                    public void onFailed(Exception ex) {
                                        Log.i("FSC", String.format("saveUserPropModifications: Failed PropWagerID %d.", userMod.getSportPropWagerId()));
                                    }
                                });
                                userMod.mChanged = false;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a copy made under mSyncObject so callers can iterate while the stored list changes;
     * the result is null only if the list field is null.
     */
    public List<SportPeriod> getPeriods() {
        synchronized(mSyncObject) {
            List<SportPeriod> periods = null;
            if (mSportPeriods != null) {
                periods = new ArrayList<SportPeriod>();
                periods.addAll(mSportPeriods);
            }
            return periods;
        }
    }
    /**
     * The first period in the list is always taken as a starting point, even if it starts after
     * the given period; a later one replaces it only if it starts after the current pick and
     * before the given period. The given period must not be null. Returns null when the list is
     * empty.
     */
    public SportPeriod getPreviousPeriod(SportPeriod period) {
        SportPeriod retVal = null;
        if (mSportPeriods != null) {
            synchronized (mSyncObject) {
                for (SportPeriod po : mSportPeriods) {
                    if (retVal == null || (po.getStartDate().after(retVal.getStartDate()) && po.getStartDate().before(period.getStartDate()))) {
                        retVal = po;
                    }
                }
            }
        }
        return retVal;
    }


    /**
     * Linear scan for the greatest start date; with equal dates the earlier entry in the list is
     * kept, and an empty list gives null.
     */
    public SportPeriod getLatestPeriod() {
        SportPeriod retVal = null;
        if (mSportPeriods != null) {
            synchronized (mSyncObject) {
                for (SportPeriod po : mSportPeriods) {
                    if (retVal == null || po.getStartDate().after(retVal.getStartDate())) {
                        retVal = po;
                    }
                }
            }
        }
        return retVal;
    }
    /**
     * The sport argument is not used; this returns the last list entry, assuming the list is in
     * start order, and throws IndexOutOfBoundsException when the list is empty.
     */
    public SportPeriod getLatestPeriod(SportType sport) {
        SportPeriod latest = null;
        synchronized(mSyncObject) {
            if (mSportPeriods != null) {
                return mSportPeriods.get(mSportPeriods.size() - 1);
            }
        }
        return latest;
    }

    public SportPeriod getSelectedPeriod() { return mSelectedPeriod; }

    public static PlayerDatabase getInstance() { return fInstance; }

    /**
     * Each issue method calls the callback directly on the main thread and otherwise posts to the
     * activity's UI thread, where the callback is checked again because it may have been cleared
     * before the post runs.
     */
    private void issueSortModeUpdated() {
        if (mCallback == null || mContext == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onSortModeUpdated();
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSortModeUpdated();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void issueOnSalaryValueChanged(final SalaryInfo player) {
        if (mCallback == null || mContext == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onSalaryValuesUpdated(player);
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSalaryValuesUpdated(player);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Unlike the two methods above, this one and the rest check only mCallback, so a null mContext
     * off the main thread throws; here the exception is caught and printed.
     */
    private void issueOnSportsPopulated() {
        if (mCallback == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onSportsPopulated();
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSportsPopulated();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void issueOnSalaryUpdateTick() {
        if (mCallback == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onSalaryUpdateTick();
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSalaryUpdateTick();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void issueOnPropWagerListUpdated(final List<SportPropWagerJson> propWagerList) {
        if (mCallback == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onPropWagerListUpdated(propWagerList);
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onPropWagerListUpdated(propWagerList);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void issueOnBBListUpdated(final List<BestBallPlayerSalary> bestBallSalaryList) {
        if (mCallback == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onBBListUpdated(bestBallSalaryList);
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onBBListUpdated(bestBallSalaryList);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void issueOnLineupsListUpdated(final List<Lineup> lineups) {
        if (mCallback == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onLineupsListUpdated(lineups);
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onLineupsListUpdated(lineups);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void issueOnSalaryListUpdated(final List<SalaryInfo> players) {
        if (mCallback == null) return;
        try {
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                mCallback.onSalaryListUpdated(players);
            } else {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSalaryListUpdated(players);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * From here on the dispatch methods have no try block, so a null mContext off the main thread
     * or an exception thrown by a callback on the main thread reaches the caller.
     */
    private void issueUsersLineupsRetrieved() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onUsersLineupsRetrieved();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onUsersLineupsRetrieved();
                }
            });
        }
    }

    private void issueOnPeriodChanged() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onPeriodChanged();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onPeriodChanged();
                }
            });
        }
    }

    private void issueOnPeriodPopulated() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onPeriodPopulated();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onPeriodPopulated();
                }
            });
        }
    }

    private void issueOnFiltersCleared() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onFiltersCleared();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onFiltersCleared();
                }
            });
        }
    }

    private void issueOnPositionFilterChanged() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onPositionFilterChanged();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onPositionFilterChanged();
                }
            });
        }
    }

    private void issueOnBetTypeFilterChanged() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onBetTypeFilterChanged();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onBetTypeFilterChanged();
                }
            });
        }
    }

    private void issueOnMostLoveOrHatedUpdated(final boolean love) {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onMostLovedOrHatedUpdated(love);
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onMostLovedOrHatedUpdated(love);
                }
            });
        }
    }

    private void issueOnTopScoresUpdated() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onTopScoresUpdated();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onTopScoresUpdated();
                }
            });
        }
    }

    private void issueOnBannersUpdated() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onBannersUpdated();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onBannersUpdated();
                }
            });
        }
    }

    private void issueOnNewsUpdated(final NavItemEnum newsType) {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onNewsItemsUpdated(newsType);
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onNewsItemsUpdated(newsType);
                }
            });
        }
    }

    private void issueOnPlayerLoveHateChanged() {
        if (mCallback == null) return;
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mCallback.onPlayerLoveHateChanged();
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onPlayerLoveHateChanged();
                }
            });
        }
    }
}
