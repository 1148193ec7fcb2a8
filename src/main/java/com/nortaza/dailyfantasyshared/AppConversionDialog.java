/*
 * Builds a promotion dialog for one conversion campaign and shows at most one action panel, chosen
 * from the user's profile and the server's incentive data. The constructor derives sign-in and
 * paid-subscription flags, inflates the dialog, binds every view, and then calls
 * initUserInterfaceParts, which hides all panels and picks one. For a signed-in user without a
 * paid subscription, it fetches incentives through WebRequests, and UpdateIncentives chooses
 * between the claim and begin panels from the status counts. ClaimIncentives posts the claim,
 * guarded by ClaimingIncentivesPending, which lives on the campaign object, so any dialog holding
 * that same object sees it.
 */
package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.adapters.CampaignIncentiveAdapter;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialog;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.AppConversionEventJson;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.ConversionCampaignJson;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.ConversionResponseJson;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.squareup.picasso.Picasso;

public class AppConversionDialog {

    public Activity mActivity;
    public LineStarDialog mDialog;
    public ConversionCampaignJson mCampaign;
    public CampaignIncentiveAdapter adapter;
    public View baseView;
    public LinearLayout llBeginPromo;
    public LinearLayout llRegister;
    public TextView tvCampaignTitle;
    private FantasySportsCoUserProfileJson mProfile;
    public ProgressBar progress_bar;
    public TextView tvGetButton;
    public TextView tvGetButtonDesc;
    public ImageView ivBanner;
    public LinearLayout llNothingToDo;
    public TextView tvNothingTitle;
    public TextView tvNothingDesc;
    public LinearLayout llClaimIncentives;
    public TextView tvClaimTitle;
    public TextView tvClaimDesc;
    public TextView tvStatus;
    public RecyclerView recyclerIncentives;
    public Resources resources;
    boolean isSignedIn, hasPaidSub;


    public AppConversionDialog(ConversionCampaignJson campaign,
                               Activity activity,
                               FantasySportsCoUserProfileJson profile)
    {
        // A profile counts as signed in only when it is non-null with a positive mUserId, so a
        // profile with mUserId 0 takes the register path.
        isSignedIn = (profile != null && profile.mUserId > 0);
        // A null profile never counts as paid, so hasPaidSub true also implies the profile is
        // non-null.
        hasPaidSub = (profile != null && profile.hasPaidSubscription());
        mProfile = profile;
        mDialog = LineStarDialogHelper.createGenericDialog(
                activity,
                "PROMOTION",
                new String[] {"PROMOTION","TERMS"},
                R.layout.dialog_appconversion,
                -1);

        mActivity = activity;
        mCampaign = campaign;
        baseView = mDialog.mBaseView;
        // The adapter receives the same two flags computed above, before any incentives are known.
        adapter = new CampaignIncentiveAdapter(campaign, isSignedIn, hasPaidSub);
        llBeginPromo = baseView.findViewById(R.id.llBeginPromo);
        llRegister = baseView.findViewById(R.id.llRegister);

        tvCampaignTitle = baseView.findViewById(R.id.tvCampaignTitle);
        progress_bar = baseView.findViewById(R.id.progress_bar);
        tvGetButton = baseView.findViewById(R.id.tvGetButton);
        tvGetButtonDesc = baseView.findViewById(R.id.tvGetButtonDesc);
        ivBanner = baseView.findViewById(R.id.ivBanner);

        llNothingToDo = baseView.findViewById(R.id.llNothingToDo);
        tvNothingTitle = baseView.findViewById(R.id.tvNothingTitle);
        tvNothingDesc = baseView.findViewById(R.id.tvNothingDesc);

        llClaimIncentives = baseView.findViewById(R.id.llClaimIncentives);
        tvClaimTitle = baseView.findViewById(R.id.tvClaimTitle);
        tvClaimDesc = baseView.findViewById(R.id.tvClaimDesc);
        tvStatus = baseView.findViewById(R.id.tvStatus);

        recyclerIncentives = baseView.findViewById(R.id.recyclerIncentives);
        resources = activity.getResources();
        // Must run after every findViewById above, because it dereferences these view fields
        // straight away.
        initUserInterfaceParts();
    }


    /**
     * Wires the list, click handlers and campaign text, then reveals the panel that fits the
     * user's state. For the signed-in, unpaid case, the panel choice is deferred to the incentives
     * request.
     */
    private void initUserInterfaceParts()
    {
        recyclerIncentives.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerIncentives.setAdapter(adapter);

        // All four panels start hidden, so the branches below reveal at most one of them.
        llRegister.setVisibility(View.GONE);
        llBeginPromo.setVisibility(View.GONE);
        llClaimIncentives.setVisibility(View.GONE);
        llNothingToDo.setVisibility(View.GONE);
        tvCampaignTitle.setText(String.format("Earn LineStar Rewards - Play %s!", mCampaign.Name));
        // With a campaign Name of "Demo", this reads "Get Demo Now!".
        tvGetButton.setText(String.format("Get %s Now!", mCampaign.Name));
        tvGetButtonDesc.setText(String.format("Tap here to Opt-In to the %s promo.", mCampaign.Name));

        // The banner is loaded only for a non-null, non-empty URL; otherwise ivBanner keeps
        // whatever the layout gives it.
        if(mCampaign.BannerUrl != null && mCampaign.BannerUrl.length() > 0)
        {
            Picasso.get().load(mCampaign.BannerUrl).into(ivBanner);
        }

        // This panel is made visible only from UpdateIncentives, which runs only in the signed-in
        // branch, so mProfile is non-null whenever it can be tapped.
        llBeginPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = mCampaign.getDynamicLink(mProfile.getUserID());
                Log.i("FSC", url);
                NavigationHelper.gotoWebActivity(mActivity,
                        url);
            }
        });

        llRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHelper.gotoLoginOrRegisterActivity(mActivity, 1);
            }
        });

        llClaimIncentives.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClaimIncentives();
            }
        });


        // Paid subscription is checked first, so a paid, signed-in user sees only the
        // nothing-to-do panel and no request is sent.
        if(hasPaidSub)
        {
            llNothingToDo.setVisibility(View.VISIBLE);
            tvNothingTitle.setText("Paid Subscription Active!");
            tvNothingDesc.setText("This promotion is not available when a paid subscription is active.");
        }
        else if(!isSignedIn)
        {
            llRegister.setVisibility(View.VISIBLE);
        }
        else
        {
            // Progress and status stay visible until a callback runs; both the success path (via
            // UpdateIncentives) and the failure path hide the progress bar.
            progress_bar.setVisibility(View.VISIBLE);
            tvStatus.setText("Fetching your incentives...");
            tvStatus.setTextColor(resources.getColor(R.color.fscLineStar_lightblue));
            tvStatus.setVisibility(View.VISIBLE);

            // Incentives are fetched per campaign by its AppId; the panel choice happens in
            // UpdateIncentives once the response arrives.
            WebRequests.GetIncentivesForUser(mActivity, mCampaign.AppId, new WebRequests.WebRequestCallback<ConversionResponseJson>() {
                @Override
                public void onCompleted(ConversionResponseJson result) {
                    UpdateIncentives(result);
                }

                @Override
                public void onFailed(Exception ex) {
                    // On a network failure no panel is shown, only the red status text.
                    tvStatus.setText("Failed to retrieve incentives.. try back later.");
                    tvStatus.setTextColor(resources.getColor(R.color.fscLineStar_red));
                    tvStatus.setVisibility(View.VISIBLE);
                    progress_bar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Hides progress and status, then on success hands the conversions to the adapter and counts
     * their statuses to pick a panel. A failed response restores the status line with the same
     * message the request failure uses.
     */
    private void UpdateIncentives(ConversionResponseJson result)
    {
        progress_bar.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);

        if(result.Success)
        {
            // The adapter is updated before the null check below, so it receives the list exactly
            // as the server sent it.
            adapter.setIncentives(result.Conversions);

            int qualifiedCount = 0, otherCount = 0;

            if(result.Conversions != null)
            {
                for(AppConversionEventJson e: result.Conversions)
                {
                    // Awarded events count toward neither total, and any other non-Qualified
                    // status counts as other. For example, one Qualified, one Awarded and one of
                    // another status give qualifiedCount 1 and otherCount 1.
                    switch(e.getStatus())
                    {
                        case Qualified:
                            qualifiedCount += 1;
                            break;
                        case Awarded:
                            break;
                        default:
                            otherCount += 1;
                    }
                }
            }

            // Qualified takes precedence over other. If the list is empty, null or all Awarded,
            // both counts stay 0 and no panel is shown.
            if(qualifiedCount > 0)
            {
                llClaimIncentives.setVisibility(View.VISIBLE);
                // A qualifiedCount of 2 gives "You've qualified for 2 incentives. Tap here to
                // claim the rewards now!".
                tvClaimDesc.setText(String.format("You've qualified for %d incentives. Tap here to claim the rewards now!", qualifiedCount));
            }
            else if(otherCount > 0)
            {
                llBeginPromo.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            tvStatus.setText("Failed to retrieve incentives.. try back later.");
            tvStatus.setTextColor(resources.getColor(R.color.fscLineStar_red));
            tvStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a claim unless one is already pending on this campaign, swapping the claim panel for
     * an in-progress message until a callback answers.
     */
    private void ClaimIncentives()
    {
        // A repeated tap while a request is outstanding only shows a toast, so at most one claim
        // request runs per campaign object at a time.
        if(mCampaign.ClaimingIncentivesPending)
        {
            UtilityHelper.showCustomToast(mActivity, "Claim is currently in progress.");
            return;
        }

        // The flag is set before the request is sent, and both callbacks clear it once their UI
        // updates are done.
        mCampaign.ClaimingIncentivesPending = true;
        progress_bar.setVisibility(View.VISIBLE);
        tvStatus.setText("Claiming rewards...");
        tvStatus.setTextColor(resources.getColor(R.color.fscLineStar_lightblue));
        tvStatus.setVisibility(View.VISIBLE);
        // The nothing-to-do panel is reused as an in-progress notice; each callback hides it, and
        // neither brings the claim panel back.
        llClaimIncentives.setVisibility(View.GONE);
        llNothingToDo.setVisibility(View.VISIBLE);
        tvNothingTitle.setText("Claiming rewards...");
        tvNothingDesc.setText("One moment while we claim those rewards.");

        WebRequests.ClaimIncentives(mActivity, mCampaign.AppId, new WebRequests.WebRequestCallback<ConversionResponseJson>() {
            @Override
            public void onCompleted(ConversionResponseJson result) {
                try
                {
                    // tvStatus is still visible from the claim start, so only its text and colour
                    // change below.
                    llNothingToDo.setVisibility(View.GONE);

                    if(result.Success)
                    {
                        adapter.setIncentives(result.Conversions);
                        tvStatus.setText("Incentives were successfully claimed.");
                        tvStatus.setTextColor(resources.getColor(R.color.fscLineStar_green));
                        // Runs only after a successful claim, so the profile is queried again once
                        // the server reports the claim done.
                        PlayerDatabase.getInstance().queryProfile(null);
                    }
                    else
                    {
                        // Non-empty server error text is shown, for example Error "Expired" gives
                        // "Error: Expired"; a null or empty Error falls back to the generic
                        // message.
                        tvStatus.setText(
                                result.Error != null && result.Error.length() > 0 ?
                                        String.format("Error: %s", result.Error) : "Error while claiming incentives - try again later.");
                        tvStatus.setTextColor(resources.getColor(R.color.fscLineStar_red));
                    }

                    progress_bar.setVisibility(View.GONE);
                    mCampaign.ClaimingIncentivesPending = false;
                }
                catch (Exception e)
                {
                    // Exceptions thrown while updating views are reported instead of leaving the
                    // callback.
                    UtilityHelper.report(e);
                }

            }

            @Override
            public void onFailed(Exception e) {

                // On failure, the claim panel stays hidden and the red status text is the only
                // remaining feedback.
                try
                {
                    llNothingToDo.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.GONE);
                    tvStatus.setText("Error while claiming incentives - try again later.");
                    tvStatus.setTextColor(resources.getColor(R.color.fscLineStar_red));
                    mCampaign.ClaimingIncentivesPending = false;
                }
                catch (Exception ex)
                {
                    UtilityHelper.report(ex);
                }

            }
        });
    }
}
