/*
 * DiffUtil callback for lists of SalaryInfo rows that matches items by getSalaryId.
 * areContentsTheSame always returns true, so matched rows are never reported as changed.
 * getChangePayload always returns null because its Bundle is never filled.
 */
package com.nortaza.dailyfantasyshared.diffutil;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;

import java.util.List;

public class PlayerSalaryDiffCallback extends DiffUtil.Callback{
    private SportPeriod mSportsPeriod;
    private Context mContext;
    private final List<SalaryInfo> mOldPlayerSalaryList;
    private final List<SalaryInfo> mNewPlayerSalaryList;
    private boolean wasPropModeChanged = false;

    public PlayerSalaryDiffCallback(List<SalaryInfo> oldPropList, List<SalaryInfo> newPropList, SportPeriod sportsPeriod, Context context) {
        this.mOldPlayerSalaryList = oldPropList;
        this.mNewPlayerSalaryList = newPropList;
        this.mSportsPeriod = sportsPeriod;
        this.mContext = context;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as size 0.
        return mOldPlayerSalaryList != null ? mOldPlayerSalaryList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewPlayerSalaryList != null ? mNewPlayerSalaryList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Rows with equal salary ids are the same item. Since contents always match, the diff
        // produces only moves, insertions and removals.
        return mOldPlayerSalaryList.get(oldItemPosition).getSalaryId() == mNewPlayerSalaryList.get(newItemPosition).getSalaryId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        SalaryInfo oldSalary = mOldPlayerSalaryList.get(oldItemPosition);
        SalaryInfo newSalary = mNewPlayerSalaryList.get(newItemPosition) ;

        PrefSingleton.getInstance().getPreferenceInt("salaryitemview", 0);
        return true;
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        SalaryInfo oldSalary = mOldPlayerSalaryList.get(oldItemPosition);
        SalaryInfo newSalary = mNewPlayerSalaryList.get(newItemPosition);

        Bundle diffBundle = new Bundle();

        return diffBundle.size() != 0 ? diffBundle : null;
    }
}
