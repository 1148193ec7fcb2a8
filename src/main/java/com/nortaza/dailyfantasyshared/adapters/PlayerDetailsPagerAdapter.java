/*
 * Supplies the six pages of a player-details ViewPager2: the DFS, props, news, chat, stats and
 * matchup fragments. createFragment builds each one fresh for its position and initializes it from
 * the same SalaryInfo, adding the prop or the SalaryRecyclerAdapter for some pages. Item ids are
 * offsets from a base derived from the player's salary id, and containsItem accepts exactly that
 * range. The get...Frag methods rebuild the same ids to find the live page fragments in the
 * activity's support fragment manager, and return null when a page hasn't been created.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsChatFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsDFSFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsMatchupFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsNewsFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsPropsFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsStatsFragment;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

public class PlayerDetailsPagerAdapter extends FragmentStateAdapter {

    /**
     * Must stay in step with cases 0 to 5 in createFragment and with the id range in getItemId and
     * containsItem.
     */
    private static final int NUM_PAGES = 6;

    @Override
    public int getItemCount() {
        return NUM_PAGES;
    }

    private SalaryInfo mSalaryInfo = null;
    private SportPropWagerJson mProp = null;
    private Activity mActivity = null;
    SalaryRecyclerAdapter salaryRecyclerAdapter = null;
    FragmentManager mFragmentManager = null;
    /**
     * Points at the last page-0 fragment this adapter built, and is replaced whenever page 0 is
     * created again.
     */
    PlayerDetailsDFSFragment mProjFrag = null;
    View.OnFocusChangeListener mMessageListener = null;

    public PlayerDetailsPagerAdapter(FragmentActivity fa, SalaryInfo salaryInfo, SportPropWagerJson prop, SalaryRecyclerAdapter singlePlayer, View.OnFocusChangeListener messageListener) {
        super(fa);
        // A FragmentStateAdapter built from a FragmentActivity adds its pages to that activity's
        // support fragment manager, which is why the lookups below search here.
        this.mFragmentManager = fa.getSupportFragmentManager();
        this.mSalaryInfo = salaryInfo;
        this.mActivity = fa;
        this.mProp = prop;
        this.salaryRecyclerAdapter = singlePlayer;
        this.mMessageListener = messageListener;
    }

    @Override
    public Fragment createFragment(int position) {

        // Positions outside 0 to 5 fall through to return null.
        switch (position) {

            case 0: {
                mProjFrag = new PlayerDetailsDFSFragment();

                initializeProjFrag(mProjFrag);
                return mProjFrag;
            }

            case 1: {

                PlayerDetailsPropsFragment mPropFrag = new PlayerDetailsPropsFragment();

                initializePropFrag(mPropFrag);
                return mPropFrag;
            }

            case 2: {

                PlayerDetailsNewsFragment mNewsFrag = new PlayerDetailsNewsFragment();

                initializeNewsFrag(mNewsFrag);
                return mNewsFrag;
            }

            case 3: {

                PlayerDetailsChatFragment mChatFrag = new PlayerDetailsChatFragment();

                initializeChatFrag(mChatFrag);
                // Only the chat page receives the focus-change listener passed to the constructor.
                mChatFrag.setEditTextListener(mMessageListener);
                return mChatFrag;
            }

            case 4: {
                PlayerDetailsStatsFragment mStatsFrag = new PlayerDetailsStatsFragment();

                initializeStatsFrag(mStatsFrag);
                return mStatsFrag;
            }

            case 5: {
                PlayerDetailsMatchupFragment mMatchupFrag = new PlayerDetailsMatchupFragment();

                initializeMatchupFrag(mMatchupFrag);
                return mMatchupFrag;
            }
        }

        return null;
    }

    // The item id also forms the fragment tag ("f" + id) that the getters below look up
    @Override
    public long getItemId(int position) {

        // The base is three times the salary id, or 100 without salary info. For salary id 40 the
        // six pages get ids 120 to 125, and with no salary info they get 100 to 105.
        int salaryId = mSalaryInfo != null ? mSalaryInfo.getSalaryId()*3 : 100;
        return salaryId + position;
    }

    @Override
    public boolean containsItem(long itemId) {
        int salaryId = mSalaryInfo != null ? mSalaryInfo.getSalaryId()*3 : 100;
        // Must accept exactly the ids getItemId produces, so that after a data-set change the
        // adapter keeps this player's page fragments and drops any whose ids fall outside the
        // range.
        return itemId >= salaryId && itemId < salaryId + NUM_PAGES;
    }

    public MainFragmentInterface getProjFrag() {

        // Stays null when there's no fragment manager or when no fragment carries the tag yet.
        MainFragmentInterface retFrag = null;
        if (mFragmentManager != null)  {
            int salaryId = mSalaryInfo != null ? mSalaryInfo.getSalaryId()*3 : 100;
            // Offset 0 is the DFS page, so with base 120 the tag looked up is "f120".
            salaryId = salaryId + 0;
            retFrag = (MainFragmentInterface)mFragmentManager.findFragmentByTag(String.format("f%d", salaryId));
        }

        return retFrag;
    }

    public MainFragmentInterface getPropFrag() {

        MainFragmentInterface retFrag = null;
        if (mFragmentManager != null)  {
            int salaryId = mSalaryInfo != null ? mSalaryInfo.getSalaryId()*3 : 100;
            // Offset 1 matches the props page in createFragment.
            salaryId = salaryId + 1;
            retFrag = (MainFragmentInterface)mFragmentManager.findFragmentByTag(String.format("f%d", salaryId));
        }

        return retFrag;
    }

    public MainFragmentInterface getNewsFrag() {

        MainFragmentInterface retFrag = null;
        if (mFragmentManager != null)  {
            int salaryId = mSalaryInfo != null ? mSalaryInfo.getSalaryId()*3 : 100;
            // Offset 2 is the news page.
            salaryId = salaryId + 2;
            retFrag = (MainFragmentInterface)mFragmentManager.findFragmentByTag(String.format("f%d", salaryId));
        }

        return retFrag;
    }

    public MainFragmentInterface getChatFrag() {

        MainFragmentInterface retFrag = null;
        if (mFragmentManager != null)  {
            int salaryId = mSalaryInfo != null ? mSalaryInfo.getSalaryId()*3 : 100;
            // Offset 3 is the chat page.
            salaryId = salaryId + 3;
            retFrag = (MainFragmentInterface)mFragmentManager.findFragmentByTag(String.format("f%d", salaryId));
        }

        return retFrag;
    }

    public MainFragmentInterface getStatsFrag() {

        MainFragmentInterface retFrag = null;
        if (mFragmentManager != null)  {
            int salaryId = mSalaryInfo != null ? mSalaryInfo.getSalaryId()*3 : 100;
            // Offset 4 is the stats page.
            salaryId = salaryId + 4;
            retFrag = (MainFragmentInterface)mFragmentManager.findFragmentByTag(String.format("f%d", salaryId));
        }

        return retFrag;
    }

    public MainFragmentInterface getMatchupFrag() {

        MainFragmentInterface retFrag = null;
        if (mFragmentManager != null)  {
            int salaryId = mSalaryInfo != null ? mSalaryInfo.getSalaryId()*3 : 100;
            // Offset 5 is the matchup page.
            salaryId = salaryId + 5;
            retFrag = (MainFragmentInterface)mFragmentManager.findFragmentByTag(String.format("f%d", salaryId));
        }


        return retFrag;
    }


    public void initializeProjFrag(PlayerDetailsDFSFragment fragment)  {
        // A null fragment is skipped, and each initializer below has the same guard.
        if (fragment != null)  {
            fragment.initializeFrag(mSalaryInfo, salaryRecyclerAdapter);
        }
    }

    public void initializePropFrag(PlayerDetailsPropsFragment fragment)  {
        if (fragment != null)  {
            // Unlike the other initializers, this one calls mSalaryInfo.getPeriod() itself, so it
            // needs non-null salary info.
            fragment.initializeFrag(mSalaryInfo.getPeriod(), mSalaryInfo, mProp);
        }
    }

    public void initializeNewsFrag(PlayerDetailsNewsFragment fragment)  {
        if (fragment != null)  {
            fragment.initializeFrag(mSalaryInfo);
        }
    }

    public void initializeChatFrag(PlayerDetailsChatFragment fragment)  {
        if (fragment != null)  {
            fragment.initializeFrag(mSalaryInfo);
        }
    }

    public void initializeStatsFrag(PlayerDetailsStatsFragment fragment)  {
        if (fragment != null)  {
            // The stats and matchup pages get the same SalaryInfo and SalaryRecyclerAdapter as the
            // DFS page.
            fragment.initializeFrag(mSalaryInfo, salaryRecyclerAdapter);
        }
    }

    public void initializeMatchupFrag(PlayerDetailsMatchupFragment fragment)  {
        if (fragment != null)  {
            fragment.initializeFrag(mSalaryInfo, salaryRecyclerAdapter);
        }
    }
}
