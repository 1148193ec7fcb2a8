/*
 * Feeds promotion banners into a RecyclerView, with an image, a title and a description per row.
 * updateDataSet replaces the list and sets bannerCount, and onBindViewHolder uses that count as a
 * modulo to map each position to a banner. A tap on the image or on the dismiss view is forwarded
 * to the BannerSelectedInterface, if one is set. Banners with Target 2 get a members-only note
 * when the current profile is not subscribed.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.db.PromoBannerShownDao;
import com.nortaza.dailyfantasyshared.db.PromoBannerShownEntity;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.PromotionBannerJson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PromoBannerAdapter extends RecyclerView.Adapter<PromoBannerAdapter.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView promoImage;
        TextView tvTitle;
        TextView tvDescription;
        /**
         * The banner last bound to this holder. The image click reports it, so it stays null until
         * a bind with bannerCount > 0.
         */
        PromotionBannerJson promo;
        View vDismiss;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            promoImage = (ImageView) itemView.findViewById(R.id.ivPromoImage);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            vDismiss = itemView.findViewById(R.id.vDismiss);
        }
    }

    public interface BannerSelectedInterface {
        void onBannerSelected(PromotionBannerJson banner);
        void onDismissBanners();
    }

    /**
     * Held by reference. getItemCount reads its live size, while bannerCount only changes in
     * updateDataSet.
     */
    private List<PromotionBannerJson> mList = new ArrayList<PromotionBannerJson>();
    private Context mContext = null;
    /**
     * Used as the modulo divisor in binding. At 0, binding does nothing.
     */
    public int bannerCount = 0;
    private BannerSelectedInterface mCallback = null;

    @NonNull
    @Override
    public PromoBannerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaced on every holder creation, so it holds the last parent's context.
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_promobanner, parent, false);
        final PromoBannerAdapter.ViewHolder vh = new PromoBannerAdapter.ViewHolder(v);

        // vh.promo is read when tapped, not when the listener is made, so recycled holders report
        // their current banner.
        vh.promoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onBannerSelected(vh.promo);
                }
            }
        });

        vh.vDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onDismissBanners();
                }
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull PromoBannerAdapter.ViewHolder holder, int position) {
        try {
            if (mList != null && bannerCount > 0) {
                // The modulo keeps the index inside the list. For example, position 5 with 3
                // banners maps to index 2.
                holder.promo = mList.get(position % bannerCount);

                // A local resource id takes precedence over ImageUrl. With neither, nothing new is
                // loaded into the view.
                if (holder.promo.LocalResourceId > 0) {
                    Picasso.get().load(holder.promo.LocalResourceId).into(holder.promoImage);
                } else if (holder.promo.ImageUrl != null && holder.promo.ImageUrl.length() > 0) {
                    Picasso.get().load(holder.promo.ImageUrl).into(holder.promoImage);
                }

                String description = holder.promo.Description;

                // target 2 marks member-only banners
                if (holder.promo.Target == 2) {
                    // The suffix needs a profile that exists and is not subscribed. With no
                    // profile, the text stays plain.
                    if (PlayerDatabase.getInstance().getUserProfile() != null && !PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                        description = description + " (Members Only Content)";
                    }
                }

                holder.tvDescription.setText(description);
                holder.tvTitle.setText(holder.promo.Name);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }

        return 0;
    }

    /**
     * Appends a banner drawn from a local resource that cannot be dismissed by tapping.
     */
    private void InsertBanner(List<PromotionBannerJson> list, int resource, int deepLink) {
        PromotionBannerJson temp = new PromotionBannerJson();
        temp.LocalResourceId = resource;
        temp.TapToDismiss = false;
        temp.DeepLink = deepLink;
        list.add(temp);
    }

    /**
     * Only dismissable banners consult the DAO. A banner is added if it has no record or a visible
     * one, and if maxOpenCount ≤ 0 (no limit) or appOpenCount is below it. With maxOpenCount 5, an
     * appOpenCount of 4 adds it and 5 skips it.
     */
    private void InsertBannerIfAble(PromoBannerShownDao dao, List<PromotionBannerJson> list, int resource, boolean tapToDismiss, int appOpenCount, int maxOpenCount, int deepLink) {
        PromoBannerShownEntity displayed = tapToDismiss ? dao.getFromResId(resource) : null;
        PromotionBannerJson temp = (displayed == null || displayed.Visible) && (maxOpenCount <= 0 || maxOpenCount > 0 && maxOpenCount > appOpenCount) ? new PromotionBannerJson() : null;

        if (temp != null) {
            temp.LocalResourceId = resource;
            temp.TapToDismiss = tapToDismiss;
            temp.DeepLink = deepLink;
            list.add(temp);
        }
    }

    /**
     * Keeps the caller's list itself, sets bannerCount from its size and rebinds every row.
     */
    public void updateDataSet(List<PromotionBannerJson> list) {
        mList = list;
        FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();

        boolean isMember = userProfile != null && userProfile.isSubscribed();

        mList.size();
        bannerCount = list != null ? list.size() : 0;
        notifyDataSetChanged();
    }

    /**
     * A null callback makes both taps do nothing.
     */
    public void setOnBannerSelected(BannerSelectedInterface callback) { mCallback = callback; }
}
