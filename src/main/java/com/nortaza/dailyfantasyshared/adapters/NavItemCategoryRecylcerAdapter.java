/*
 * Lists navigation items as outlined category chips and hands any tapped item to an optional
 * callback. Each chip is labelled with its enum name, or for UpdatedNav with its bottom-nav short
 * description. selectSideDrawerItem is a separate entry point that maps a navigation enum to a
 * screen, dialog or web page, reading web addresses from the signed-in user's profile settings.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.List;

public class NavItemCategoryRecylcerAdapter extends RecyclerView.Adapter<NavItemCategoryRecylcerAdapter.ViewHolder> {

    public interface NavItemClickedCallback {
        void onItemClicked(final NavigationItem item);
    }

    private List<NavigationItem> items;
    private int mSelectedFilter = -1;
    private boolean mAllowMultiSelect = false;
    private boolean mAllVisibleAtOnce = false;
    private int mSingleElementSize = 0;
    private NavItemCategoryRecylcerAdapter.NavItemClickedCallback mCallback = null;

    /**
     * The list is kept as passed. setItems swaps it without notifying, so the caller must refresh
     * the adapter afterwards.
     */
    public NavItemCategoryRecylcerAdapter(List<NavigationItem> myDataset ) {

        items = myDataset;
    }

    public void setItems(List<NavigationItem> items) {
        this.items = items;
    }

    public void setItemClickedCallback(final NavItemCategoryRecylcerAdapter.NavItemClickedCallback callback) {
        mCallback = callback;
    }

    public void setAllowMultiSelected(boolean allow){
        mAllowMultiSelect = allow;
    }

    public void setAllVisibleAtOnce(boolean allVisibleAtOnce) {
        mAllVisibleAtOnce = allVisibleAtOnce;
    }

    public void setSingleElementSize(int elementSize) {
        mSingleElementSize = elementSize;
    }

    public void setSelectedFilter(int selectedFilter) { mSelectedFilter = selectedFilter; }

    @Override
    public NavItemCategoryRecylcerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_propcategoryfilter, parent, false);

        NavItemCategoryRecylcerAdapter.ViewHolder vh = new NavItemCategoryRecylcerAdapter.ViewHolder(view);

        // The clicked item comes from the view's tag, which onBindViewHolder sets. Exceptions
        // thrown by the callback are reported instead of crashing the click handler.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final NavigationItem item = (NavigationItem)v.getTag();
                    if (mCallback != null && item != null) {
                        mCallback.onItemClicked(item);
                    }

                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(NavItemCategoryRecylcerAdapter.ViewHolder viewHolder, int position) {
        try {
            final NavigationItem item = items.get(position);
            viewHolder.itemView.setTag(item);

            // set the text for the category
            Resources resources = viewHolder.itemView.getResources();
            Context context = viewHolder.itemView.getContext();

            // Falls back to "-" when the item has no enum.
            viewHolder.tvPositionName.setText(String.format("%s", item.ItemEnum == null ? "-" : item.ItemEnum.name()));

            // UpdatedNav items replace the enum name with their bottom-nav short description, or
            // "-" when that is null.
            if (item.ItemEnum == NavigationItem.NavigationItemEnum.UpdatedNav) {
                viewHolder.tvPositionName.setText(String.format("%s", item.BottomNavEnum != null ? item.BottomNavEnum.getShortDesc() : "-"));
            }

            viewHolder.tvPositionName.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(context)));

            // Background
            viewHolder.llParent.getBackground().clearColorFilter();

            viewHolder.llParent.setBackgroundResource(R.drawable.v95_propcategory_outline);

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }


    }

    @Override
    public int getItemCount() {

        if (items != null) {
            return items.size();
        }

        return 0;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPositionName;
        LinearLayout llParent;

        public ViewHolder(View view) {
            super(view);
            tvPositionName = view.findViewById(R.id.tvPositionName);
            llParent = view.findViewById(R.id.llParent);

        }
    }

    /**
     * Each branch opens one destination. An enum with no matching branch, including null, does
     * nothing. The web branches use a URL taken from a profile setting.
     */
    public void selectSideDrawerItem(final NavigationItem.NavigationItemEnum navItem, final Activity activity) {
        if (navItem == NavigationItem.NavigationItemEnum.LineStarMVP) {
            NavigationHelper.gotoMVPActivity(activity);
        } else if (navItem == NavigationItem.NavigationItemEnum.RewardSite) {
            NavigationHelper.gotoWebActivity(activity, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.LineStarRewardSiteUrl));
        } else if (navItem == NavigationItem.NavigationItemEnum.Help) {
            BottomDrawerHelper.showHelpDialog(activity);
        } else if (navItem == NavigationItem.NavigationItemEnum.Feedback) {
            NavigationHelper.gotoJotFormActivity(activity);
        }  else if (navItem == NavigationItem.NavigationItemEnum.VideoTutorial) {
            NavigationHelper.gotoTutorialActivity(activity);
        } else if (navItem == NavigationItem.NavigationItemEnum.Props) {
            LineStarDialogHelper.showPropsWebviewDialog(activity);
        } else if (navItem == NavigationItem.NavigationItemEnum.About) {
            NavigationHelper.gotoAboutActivity(activity);
        } else if (navItem == NavigationItem.NavigationItemEnum.Settings) {
            NavigationHelper.gotoSettingsActivity(activity, null);
        } else if (navItem == NavigationItem.NavigationItemEnum.ContestPromo) {
            NavigationHelper.gotoWebActivity(activity, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.ContestPromoLink));
        } else if (navItem == NavigationItem.NavigationItemEnum.FreeRollPromo) {
            NavigationHelper.gotoWebActivity(activity, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.FreeRollPromoLink));
        } else if (navItem == NavigationItem.NavigationItemEnum.LineStarStore) {
            NavigationHelper.gotoWebActivity(activity, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.LineStarStoreUrl));
        } else if (navItem == NavigationItem.NavigationItemEnum.SignIn) {

            // Signed-out users go to login. Signed-in users without a subscription go to purchase.
            // Anyone else, including a signed-in user with a null profile, goes back to the
            // login-or-register screen.
            FantasySportsCoUserProfileJson user = PlayerDatabase.getInstance().getUserProfile();
            if (WebRequests.getIsLoggedIn() == false) {
                NavigationHelper.gotoLoginOrRegisterActivity(activity, 0);
            } else if (user != null && !user.isSubscribed()) {
                NavigationHelper.gotoPurchaseActivity(activity);
            } else {
                NavigationHelper.gotoLoginOrRegisterActivity(activity, 0);
            }
        }
    }
}
