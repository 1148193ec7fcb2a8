/*
 * Feeds a player's scoring history items to a RecyclerView, inflating each row from the
 * row_teamstack2 layout. setHistoryItems compares the new items with the held ones and replaces
 * them, then notifies the view, only when the size differs or one of eight compared fields differs
 * at the same position. getViewHolder walks up from any view to the nearest ancestor whose tag is
 * a ViewHolder.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;

import java.util.ArrayList;
import java.util.List;

public class PlayerScoringHistoryAdapter extends RecyclerView.Adapter<PlayerScoringHistoryAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);

        }
    }


    private Context mContext = null;
    /**
     * Only cleared and refilled, never reassigned, so it doubles as the lock for setHistoryItems.
     */
    private List<PlayerHistoryItemJson> mHistoryItems = new ArrayList<>();

    public PlayerScoringHistoryAdapter(Context context)
    {
        mContext = context;
    }

    /**
     * Checks the given view's tag first, then each parent in turn; it returns null once a parent
     * is not a View, for example at the root of the hierarchy.
     */
    private ViewHolder getViewHolder(View view)
    {
        while (view != null)
        {
            Object obj = view.getTag();
            if(obj != null && obj instanceof ViewHolder)
                return (ViewHolder)obj;
            else
            {
                ViewParent vpObj = view.getParent();
                if (vpObj instanceof View)
                    view = (View)vpObj;
                else
                    view = null;
            }
        }
        return null;
    }

    public void setHistoryItems(List<PlayerHistoryItemJson> items)
    {
        // A null list counts as size 0, so passing null while nothing is held changes nothing and
        // sends no notification.
        boolean bDataChanged = false;
        int originalSize = 0;
        int newSize = 0;
        if (items != null)
            newSize = items.size();

        synchronized (mHistoryItems)
        {
            originalSize = mHistoryItems.size();
            // With equal sizes, items are compared pairwise at the same position and the loop
            // stops at the first difference; a difference in any field not listed here leaves the
            // held list as it is.
            if(originalSize == newSize)
            {
                for (int originalIndex = 0; originalIndex < newSize; originalIndex++)
                {
                    PlayerHistoryItemJson newItem = items.get(originalIndex);
                    PlayerHistoryItemJson originalItem = mHistoryItems.get(originalIndex);

                    if((originalItem.AwayTeamScore != newItem.AwayTeamScore)
                            || (originalItem.HomeTeamScore != newItem.HomeTeamScore)
                            || (originalItem.Ceil != newItem.Ceil)
                            || (originalItem.GameFlags != newItem.GameFlags)
                            || (originalItem.PointsScored != newItem.PointsScored)
                            || (originalItem.PointsProjected != newItem.PointsProjected)
                            || (originalItem.Salary != newItem.Salary)
                            || (originalItem.OpponentID != newItem.OpponentID)
                    )
                    {
                        bDataChanged = true;
                        break;
                    }
                }
            }
            else
                bDataChanged = true;

            // For example, holding 3 items and receiving 5 makes the sizes differ, so all 3 are
            // dropped and the 5 are copied in.
            if (bDataChanged)
            {
                mHistoryItems.clear();
                if (items != null && items.size() > 0)
                    mHistoryItems.addAll(items);
            }
        }

        // The notification is sent after the lock is released, and only when the contents were
        // replaced.
        if (bDataChanged)
            notifyDataSetChanged();
    }

    @Override
    public PlayerScoringHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_teamstack2, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PlayerScoringHistoryAdapter.ViewHolder holder, int position) {
        PlayerHistoryItemJson item = mHistoryItems.get(position);
    }

    @Override
    public int getItemCount() {

        int result = 0;

        if(mHistoryItems != null)
            result = mHistoryItems.size();

        return result;
    }
}
