/*
 * Shows the daily sites as rows, each with a logo and a long description, and highlights the row
 * whose numeric type matches the app's current salary site id. onBindViewHolder stores each row's
 * enum on its item view. The click listener made in onCreateViewHolder reads that enum back to
 * switch the site, tell the optional callback, re-query sport data and redraw every row. Each
 * method that reads or changes the item list first locks on the list itself.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;

import java.util.ArrayList;
import java.util.List;

public class DailySiteRecyclerAdapter extends RecyclerView.Adapter<DailySiteRecyclerAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSportName;
        ImageView ivSport;

        public ViewHolder(View view) {
            super(view);
            tvSportName = view.findViewById(R.id.tvSportName);
            ivSport = view.findViewById(R.id.ivSport);
        }
    }

    /**
     * Never reassigned here, only cleared and refilled, so every synchronized block locks the same
     * object.
     */
    private List<DailySiteEnum> mItems = new ArrayList<>();
    /**
     * Taken from the first parent seen in onCreateViewHolder and reused by onBindViewHolder to
     * resolve text colours.
     */
    private Resources mResources = null;
    private SiteChangingCallback mCallback = null;

    public interface SiteChangingCallback {
        void onSiteChanging(DailySiteEnum daySite);
    }

    public void setCallback(SiteChangingCallback callback) {
        mCallback = callback;
    }

    public DailySiteRecyclerAdapter(List<DailySiteEnum> items) {
        setSites(items);
    }

    /**
     * A null list is ignored and the current rows are kept; otherwise the items are copied in. The
     * adapter is not notified here, so the rows are not redrawn.
     */
    public void setSites(List<DailySiteEnum> items) {
        if (items != null) {
            synchronized (mItems) {
                mItems.clear();
                mItems.addAll(items);
            }
        }
    }

    @NonNull
    @Override
    public DailySiteRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mResources == null) {
            mResources = parent.getResources();
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sport_legacy, parent, false);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The tag is the enum stored by onBindViewHolder. A row with no tag would fail
                    // on the null enum, and the catch below would report it.
                    final DailySiteEnum dailySiteEnum = (DailySiteEnum) view.getTag();

                    final AppSpecificBase appSpecificInstance = AppSpecificBase.getInstance();
                    appSpecificInstance.setSite(dailySiteEnum.getNumericType());

                    if (mCallback != null) {
                        mCallback.onSiteChanging(dailySiteEnum);
                    }
                    PlayerDatabase.getInstance().querySportInitData(false);
                    // Redraws every row so the highlight moves from the old site to the one just
                    // set.
                    notifyDataSetChanged();
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });
        return new DailySiteRecyclerAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DailySiteRecyclerAdapter.ViewHolder holder, int position) {
        try {
            DailySiteEnum dailySiteEnum;
            synchronized (mItems) {
                dailySiteEnum = mItems.get(position);
            }
            holder.itemView.setTag(dailySiteEnum);

            AppSpecificBase appSpecific = AppSpecificBase.getInstance();
            // A row is highlighted when its numeric type equals the current salary site id, for
            // example right after a click has set the site to that row's type.
            boolean selected = appSpecific.getSalarySiteId() == dailySiteEnum.getNumericType();
            if (selected) {
                holder.itemView.setBackgroundResource(R.drawable.rounded_background_blue);
                holder.tvSportName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(holder.itemView.getContext())));
            } else {
                holder.itemView.setBackgroundResource(R.drawable.rounded_background_grey);
                holder.tvSportName.setTextColor(mResources.getColor(R.color.fscLineStar_blue));
            }

            holder.ivSport.setImageResource(dailySiteEnum.getSiteLogo());

            holder.tvSportName.setText(dailySiteEnum.getLongDesc());
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        synchronized (mItems) {
            return mItems.size();
        }
    }
}
