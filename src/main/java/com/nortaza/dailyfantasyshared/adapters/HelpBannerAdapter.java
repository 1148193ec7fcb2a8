/*
 * Displays a list of drawable resource ids as images loaded through Picasso, one per row, and
 * reports the resource id of a tapped image to an optional callback. The id travels from
 * onBindViewHolder to the click listener through the image view's tag.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HelpBannerAdapter extends RecyclerView.Adapter<HelpBannerAdapter.ViewHolder> {

    private Context mContext = null;
    private List<Integer> mList = new ArrayList<>();

    public interface HelpBannerSelectedInterface {
        public void onBannerSelected(int banner);
    }
    private HelpBannerSelectedInterface mCallback = null;

    public void setCallback(HelpBannerSelectedInterface callback){
        mCallback = callback;
    }

    /**
     * Appends to the current list and keeps duplicates; no change notification is sent here.
     */
    public void addBanners(List<Integer> list){
        mList.addAll(list);
    }

    @Override
    public HelpBannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_helpbanner, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.promoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the resource id set during binding, so a recycled row reports the
                // id it was last bound with.
                Integer stringUrl = (Integer)v.getTag();

                // Taps are ignored until setCallback provides a listener.
                if(mCallback != null){
                    mCallback.onBannerSelected(stringUrl.intValue());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HelpBannerAdapter.ViewHolder viewHolder, int i) {
        // A failure while binding is reported rather than thrown, leaving the row showing its
        // previous image.
        try {
            if (mList != null) {
                viewHolder.localResourceId = mList.get(i);
                Picasso.get()
                        .load(viewHolder.localResourceId)
                        .into(viewHolder.promoImage);
                viewHolder.promoImage.setTag(Integer.valueOf(viewHolder.localResourceId));
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        return (mList != null) ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView promoImage;
        int localResourceId;

        public ViewHolder(View view) {
            super(view);
            this.promoImage = (ImageView) view.findViewById(R.id.ivPromoImage);
        }
    }
}
