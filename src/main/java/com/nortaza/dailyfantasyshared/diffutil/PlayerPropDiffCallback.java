/*
 * Tells RecyclerView's DiffUtil how a list of player prop wagers changed, so rows can be updated
 * in place. Items match by getId. A prop whose Id is -1 is a header row, compared and patched only
 * by its LastOpponentsJson subtitle. Other rows count as unchanged when their availability, over
 * and under counts and game status text agree, and getChangePayload packs just the differing
 * fields into a Bundle for a partial rebind. The period and context are used only to look up
 * salary info and rebuild the game status string.
 */
package com.nortaza.dailyfantasyshared.diffutil;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropAvailabilityStatusEnum;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.List;

public class PlayerPropDiffCallback extends DiffUtil.Callback{
    private SportPeriod mSportsPeriod;
    private Context mContext;
    private final List<SportPropWagerJson> mOldPlayerPropList;
    private final List<SportPropWagerJson> mNewPlayerPropList;
    private boolean wasPropModeChanged = false;

    public PlayerPropDiffCallback(List<SportPropWagerJson> oldPlayerPropList, List<SportPropWagerJson> newPlayerPropList, SportPeriod sportsPeriod, Context context) {
        this.mOldPlayerPropList = oldPlayerPropList;
        this.mNewPlayerPropList = newPlayerPropList;
        this.mSportsPeriod = sportsPeriod;
        this.mContext = context;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as size 0, so diffing from or to a null list reports every row as
        // inserted or removed.
        return mOldPlayerPropList != null ? mOldPlayerPropList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewPlayerPropList != null ? mNewPlayerPropList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldPlayerPropList.get(oldItemPosition).getId() == mNewPlayerPropList.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        SportPropWagerJson oldProp = mOldPlayerPropList.get(oldItemPosition);
        SportPropWagerJson newProp = mNewPlayerPropList.get(newItemPosition) ;

        // Header example: an old subtitle "vs BOS" and a new "VS bos" compare equal. A null on one
        // side only counts as changed, and null on both sides counts as unchanged.
        if(newProp.Id == -1){ // Header item
            if((oldProp.LastOpponentsJson == null && newProp.LastOpponentsJson != null) ||
                    (oldProp.LastOpponentsJson != null && newProp.LastOpponentsJson == null)){
                return false;
            }
            else if(oldProp.LastOpponentsJson == null && newProp.LastOpponentsJson == null){
                return true;
            }
            else {
                return oldProp.LastOpponentsJson.equalsIgnoreCase(newProp.LastOpponentsJson);
            }
        }

        boolean isAvailabilityTheSame = (oldProp.getAvailability() == newProp.getAvailability());
        boolean isOverCountTheSame = (oldProp.getOverCount() == newProp.getOverCount());
        boolean isUnderCountTheSame = (oldProp.getUnderCount() == newProp.getUnderCount());
        // Stays true unless the old prop has a stored status and the player's salary info is
        // found. Only then is the status compared at all.
        boolean isGameStatusStringTheSame = true;
        if(oldProp.gameStatusString != null && mSportsPeriod != null){
            SalaryInfo salaryInfo = mSportsPeriod.findSalaryInfoFromPlayerId(newProp.PlayerId);
            if(salaryInfo != null) {
                // The new text is rebuilt from the new prop with getGameString rather than read
                // from its field, then compared case-insensitively with the old stored text.
                isGameStatusStringTheSame = (newProp.getGameString(salaryInfo, mSportsPeriod, mContext).toString()).equalsIgnoreCase(oldProp.gameStatusString.toString());
            }
        }
        return (isAvailabilityTheSame && isOverCountTheSame && isUnderCountTheSame && isGameStatusStringTheSame);
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        SportPropWagerJson oldProp = mOldPlayerPropList.get(oldItemPosition);
        SportPropWagerJson newProp = mNewPlayerPropList.get(newItemPosition);

        // A header always returns a Bundle with its subtitle, which is an empty string when
        // LastOpponentsJson is null.
        if(newProp.Id == -1) {// Header item
            Bundle diffBundle = new Bundle();
            if(newProp.LastOpponentsJson != null) {
                diffBundle.putSerializable("propHeaderSubtitle", newProp.LastOpponentsJson);
            }
            else{
                diffBundle.putSerializable("propHeaderSubtitle", "");
            }
            return diffBundle;
        }

        boolean isAvailabilityTheSame = (oldProp.getAvailability() == newProp.getAvailability());
        boolean isOverCountTheSame = (oldProp.getOverCount() == newProp.getOverCount());
        boolean isUnderCountTheSame = (oldProp.getUnderCount() == newProp.getUnderCount());
        boolean isGameStatusStringTheSame = true;
        // Unlike areContentsTheSame, this compares the stored status strings of both props and
        // needs both to be non-null.
        if(oldProp.gameStatusString != null && newProp.gameStatusString != null && mSportsPeriod != null){
            SalaryInfo salaryInfo = mSportsPeriod.findSalaryInfoFromPlayerId(newProp.PlayerId);
            if(salaryInfo != null) {
                isGameStatusStringTheSame = (oldProp.gameStatusString.toString()).equalsIgnoreCase(newProp.gameStatusString.toString());
            }
        }
        Bundle diffBundle = new Bundle();
        if(!isAvailabilityTheSame) {
            diffBundle.putSerializable("propAvailability", newProp.getAvailability());
        }

        if(!isOverCountTheSame) {
            diffBundle.putInt("propOverCount", newProp.getOverCount());
        }

        if(!isUnderCountTheSame) {
            diffBundle.putInt("propUnderCount", newProp.getUnderCount());
        }

        if(!isGameStatusStringTheSame) {
            diffBundle.putBoolean("propGameStatusChange", true);
        }

        // Example: if only the over count moves from 4 to 5, the result is a Bundle holding
        // propOverCount 5. When no key was added, null is returned and no partial payload is
        // delivered.
        return diffBundle.size() != 0 ? diffBundle : null;
    }
}
