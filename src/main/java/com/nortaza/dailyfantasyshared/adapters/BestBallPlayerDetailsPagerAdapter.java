/*
 * Supplies the five pages of a player detail pager: recent, stats, career, news and chat
 * fragments. Each page is given the player id as it is created, and the recent and career pages
 * also get the sport. Page ids are derived from the player id. The getters find pages that already
 * exist by the tag the fragment state adapter gives them, which is built from those same ids. The
 * chat page also receives the focus listener passed to the constructor.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.activities.BBPlayerDetailsCareerFragment;
import com.nortaza.dailyfantasyshared.activities.BBPlayerDetailsRecentFragment;
import com.nortaza.dailyfantasyshared.activities.BBPlayerDetailsStatsFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsChatFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsNewsFragment;

public class BestBallPlayerDetailsPagerAdapter extends FragmentStateAdapter {
    private static final int NUM_PAGES = 5;
    private int mPlayerId = 0;
    private SportType mSport = null;
    FragmentManager mFragmentManager = null;
    View.OnFocusChangeListener mMessageListener = null;

    public BestBallPlayerDetailsPagerAdapter(FragmentActivity fa, int playerId, SportType sportType, View.OnFocusChangeListener messageListener) {
        super(fa);
        // This is the same manager the base constructor uses for this activity, so the tag lookups
        // below search where the pages are actually added.
        mFragmentManager = fa.getSupportFragmentManager();
        mPlayerId = playerId;
        mSport = sportType;
        mMessageListener = messageListener;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                BBPlayerDetailsRecentFragment recentFragment = new BBPlayerDetailsRecentFragment();
                initializeRecentFrag(recentFragment);
                return recentFragment;
            case 1:
                BBPlayerDetailsStatsFragment statsFragment = new BBPlayerDetailsStatsFragment();
                initializeStatsFrag(statsFragment);
                return statsFragment;
            case 2:
                BBPlayerDetailsCareerFragment careerFragment = new BBPlayerDetailsCareerFragment();
                initializeCareerFrag(careerFragment);
                return careerFragment;
            case 3:
                PlayerDetailsNewsFragment newsFragment = new PlayerDetailsNewsFragment();
                initializeNewsFrag(newsFragment);
                return newsFragment;
            case 4:
                PlayerDetailsChatFragment chatFragment = new PlayerDetailsChatFragment();
                initializeChatFrag(chatFragment);
                // Only the chat page gets the focus listener given to the constructor.
                chatFragment.setEditTextListener(mMessageListener);
                return chatFragment;
        }

        // Only reached for positions outside 0 to 4, which getItemCount never produces.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids start at playerId * 3, or at 100 when no player is set, plus the page index. For
        // example, player 7 gives ids 21 to 25, and player 0 gives 100 to 104.
        return (mPlayerId != 0 ? (mPlayerId * 3) : 100) + position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // Counts an id as present only if it is one of the five ids starting at this player's
        // first id. For example, for player 7 the id 25 is kept and 26 is not.
        long offset = itemId - getItemId(0);
        return offset >= 0 && offset < NUM_PAGES;
    }

    /**
     * Looks up the page under the tag "f" plus its item id, the tag the base adapter gives
     * fragments it adds. Returns null when that page has not been created yet. The cast throws if
     * the fragment found doesn't implement MainFragmentInterface.
     */
    public MainFragmentInterface getRecentFrag() {
        if (mFragmentManager != null)
            return (MainFragmentInterface) mFragmentManager.findFragmentByTag(String.format("f%d", getItemId(0)));
        else
            return null;
    }

    public MainFragmentInterface getStatsFrag() {
        if (mFragmentManager != null)
            return (MainFragmentInterface) mFragmentManager.findFragmentByTag(String.format("f%d", getItemId(1)));
        else
            return null;
    }

    public MainFragmentInterface getCareerFrag() {
        if (mFragmentManager != null)
            return (MainFragmentInterface) mFragmentManager.findFragmentByTag(String.format("f%d", getItemId(2)));
        else
            return null;
    }

    public MainFragmentInterface getNewsFrag() {
        if (mFragmentManager != null)
            return (MainFragmentInterface) mFragmentManager.findFragmentByTag(String.format("f%d", getItemId(3)));
        else
            return null;
    }

    public MainFragmentInterface getChatFrag() {
        if (mFragmentManager != null)
            return (MainFragmentInterface) mFragmentManager.findFragmentByTag(String.format("f%d", getItemId(4)));
        else
            return null;
    }

    /**
     * createFragment calls this on each new page; a null argument is ignored.
     */
    public void initializeRecentFrag(BBPlayerDetailsRecentFragment recentFrag) {
        if (recentFrag != null) {
            recentFrag.initializeFrag(mPlayerId, mSport);
        }
    }

    public void initializeCareerFrag(BBPlayerDetailsCareerFragment careerFrag) {
        if (careerFrag != null) {
            careerFrag.initializeFrag(mPlayerId, mSport);
        }
    }

    public void initializeStatsFrag(BBPlayerDetailsStatsFragment statsFrag) {
        if (statsFrag != null) {
            // The stats, news and chat pages take only the player id, not the sport.
            statsFrag.initializeFrag(mPlayerId);
        }
    }

    public void initializeNewsFrag(PlayerDetailsNewsFragment newsFrag) {
        if (newsFrag != null) {
            newsFrag.initializeFrag(mPlayerId);
        }
    }

    public void initializeChatFrag(PlayerDetailsChatFragment chatFrag) {
        if (chatFrag != null) {
            chatFrag.initializeFrag(mPlayerId);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at five for every player; containsItem relies on the same count.
        return NUM_PAGES;
    }

}
