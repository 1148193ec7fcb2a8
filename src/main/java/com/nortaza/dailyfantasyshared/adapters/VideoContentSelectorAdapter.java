/*
 * Shows a row of selectable video entries labelled by date, with one entry highlighted as
 * selected. Selection is tracked by item id, not by position, starting from the id passed to the
 * constructor. Tapping an entry with a different id stores the new id, redraws every row so the
 * old highlight clears, vibrates the phone and passes the id to the callback. That callback comes
 * from setOnVideoSelected and must be set before taps arrive. Tapping the entry that is already
 * selected does nothing.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.VideoContentItem;

import java.util.List;

public class VideoContentSelectorAdapter extends RecyclerView.Adapter<VideoContentSelectorAdapter.ViewHolder> {

    private List<VideoContentItem> items;
    private VideoSelectedInterface mCallback = null;
    private int mSelectedId;
    public VideoContentSelectorAdapter(List<VideoContentItem> items, int startingId) {
        this.items = items;
        this.mSelectedId = startingId;
    }

    /**
     * Swaps the list reference without any change notification, so the caller must refresh the
     * view afterwards.
     */
    public void setItems(List<VideoContentItem> items){
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_propcategoryfilter, parent, false);

        final ViewHolder holder = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try{
                    // holder.item is the item from this row's latest bind, so the id follows the
                    // recycled row.
                    if(mSelectedId != holder.item.itemId){
                        mSelectedId = holder.item.itemId;
                        // Full refresh, because both the old and the new selected rows change
                        // their look.
                        notifyDataSetChanged();

                        VibrationHelper.vibratePhone(v.getContext());
                        mCallback.onVideoSelected(holder.item.itemId);
                    }
                }catch (Exception e){
                    UtilityHelper.report(e);
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder aHolder, int position) {
        try{
            final ViewHolder holder = aHolder;
            VideoContentItem item = items.get(position);
            aHolder.itemView.setTag(item);
            aHolder.item = item;

            Resources resources = aHolder.itemView.getResources();
            Context context = aHolder.itemView.getContext();

            // A missing date shows as empty text.
            aHolder.tvPositionName.setText(String.format("%s", item.videoDate != null ? item.videoDate : ""));


            // Selected rows get white text on a background tinted with the accent colour. Other
            // rows have the tint cleared from their current background and the outline drawable
            // set again, which undoes any selected look left on a recycled view.
            if (mSelectedId == item.itemId) {
                aHolder.tvPositionName.setTextColor(resources.getColor(R.color.fscLineStar_white));
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, resources.getColor(UtilityHelper.getAccentColorResourceId(context)), holder.llParent);
            } else {
                aHolder.tvPositionName.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(context)));
                aHolder.llParent.getBackground().clearColorFilter();
                aHolder.llParent.setBackgroundResource(R.drawable.v95_propcategory_outline);
            }
        }catch (Exception e){
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items != null ? items.size() : 0;
    }

    public void setOnVideoSelected(VideoSelectedInterface cb){
        mCallback = cb;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        VideoContentItem item = null;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPositionName = (TextView) itemView.findViewById(R.id.tvPositionName);
            llParent = (LinearLayout) itemView.findViewById(R.id.llParent);
        }
        TextView tvPositionName;
        LinearLayout llParent;
    }

    /**
     * Receives the item id of a newly selected entry; it is not called when the current entry is
     * tapped again.
     */
    public interface VideoSelectedInterface {
         void onVideoSelected(int videoId);
    }
}
