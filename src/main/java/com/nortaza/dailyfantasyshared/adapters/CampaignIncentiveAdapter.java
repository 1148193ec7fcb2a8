/*
 * Shows the incentives of one campaign that apply to the user, with the user's progress on each.
 * The constructor filters the incentives once, by whether each is active and by the user's paid
 * status. setIncentives later supplies the server's conversion events and rebinds. Each row's
 * status comes from the first event whose IncentiveId matches that row's incentive.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.AppConversionEventJson;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.ConversionCampaignJson;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.ConversionRewardIncentiveJson;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.ConversionTargetEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The incentives of a promotion campaign that apply to this user, each with how far the user got
 * with it (from the conversion events the server returns).
 */
public class CampaignIncentiveAdapter extends RecyclerView.Adapter<CampaignIncentiveAdapter.IncentiveViewHolder> {

    private List<ConversionRewardIncentiveJson> mIncentives = new ArrayList<>();
    private List<AppConversionEventJson> mEvents = new ArrayList<>();
    private boolean mIsSignedIn;

    public CampaignIncentiveAdapter(ConversionCampaignJson campaign, boolean isSignedIn, boolean hasPaidSub) {
        mIsSignedIn = isSignedIn;
        // A missing campaign or incentive list leaves the adapter empty rather than failing.
        if (campaign == null || campaign.Incentives == null) return;
        // only active incentives aimed at this user's kind of subscription
        for (ConversionRewardIncentiveJson incentive : campaign.Incentives) {
            // Only the two targets checked below exclude anyone, so any other target is shown to
            // every user.
            ConversionTargetEnum target = incentive.getConversionTarget();
            if (!incentive.IsActive) continue;
            if (target == ConversionTargetEnum.PaidSubscribersOnly && !hasPaidSub) continue;
            if (target == ConversionTargetEnum.NonPaidSubscribers && hasPaidSub) continue;
            mIncentives.add(incentive);
        }
    }

    public void setIncentives(List<AppConversionEventJson> events) {
        // A null list becomes empty, so getStatusText can always loop over mEvents.
        mEvents = events != null ? events : new ArrayList<AppConversionEventJson>();
        notifyDataSetChanged();
    }

    /**
     * The signed-in flag comes before the events, so a signed-out user sees the sign-in prompt
     * even when events exist. Otherwise the first event with the same IncentiveId decides.
     * Qualified and Awarded get their own text, and every other event status counts as in
     * progress.
     */
    String getStatusText(ConversionRewardIncentiveJson incentive) {
        if (!mIsSignedIn) return "Sign in to take part";
        for (AppConversionEventJson event : mEvents) {
            if (event.IncentiveId != incentive.IncentiveId) continue;
            switch (event.getStatus()) {
                case Qualified:
                    return "Qualified - claim your reward";
                case Awarded:
                    return "Awarded";
                default:
                    return "In progress";
            }
        }
        // No matching event means the user has not begun this incentive.
        return "Not started";
    }

    @Override
    public int getItemCount() {
        return mIncentives.size();
    }

    @Override
    public IncentiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IncentiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_incentive, parent, false));
    }

    @Override
    public void onBindViewHolder(IncentiveViewHolder holder, int position) {
        ConversionRewardIncentiveJson incentive = mIncentives.get(position);
        holder.tvName.setText(incentive.Name);
        holder.tvDescription.setText(incentive.Description);
        holder.tvStatus.setText(getStatusText(incentive));
    }

    public static class IncentiveViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDescription;
        TextView tvStatus;

        public IncentiveViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tvName);
            tvDescription = v.findViewById(R.id.tvDescription);
            tvStatus = v.findViewById(R.id.tvStatus);
        }
    }
}
