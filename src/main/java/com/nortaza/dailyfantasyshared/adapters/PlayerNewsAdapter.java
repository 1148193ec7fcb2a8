/*
 * Feeds a RecyclerView with one date-sorted list that mixes news stories (NewsItemJson) and
 * projection changes (ProjectionChangeItem). Callers hand over each source list through
 * addNewsItems and addUpdateItems. Each call replaces that source, ends the loading state and
 * rebuilds the shown list mItems through the current include filter. The showAllItems,
 * showNewsItemsOnly and showUpdateItemsOnly methods switch that filter for tabs. When mItems is
 * empty a single placeholder row shows either a loading or a no-news message. Subscription status
 * is read once at construction and gates row expansion, player names and purchase navigation.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.ProjectionChangeItem;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.NewsItemJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Position-to-row mapping comes straight from mItems, so the element type at a position decides
 * both the view type and the holder cast in onBindViewHolder.
 */
public class PlayerNewsAdapter extends RecyclerView.Adapter<PlayerNewsAdapter.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder;
     * EMPTY_VIEW also covers the placeholder row shown when mItems is empty.
     */
    private static final int EMPTY_VIEW = 0;
    private static final int NEWS_VIEW = 1;
    private static final int UPDATE_VIEW = 2;
    /**
     * Holds both element types as Object in display order; it is rebuilt from mNewsItems and
     * mUpdateItems, never edited directly by callers.
     */
    private List<Object> mItems = new ArrayList<>();
    private Context mContext = null;
    private List<NewsItemJson> mNewsItems = new ArrayList<>();
    private List<ProjectionChangeItem> mUpdateItems = new ArrayList<>();
    /**
     * Stays true until the first addNewsItems or addUpdateItems call, which picks the placeholder
     * text shown while no rows exist.
     */
    private boolean mIsLoading = true;
    private boolean mCompactView;
    /**
     * Read only in the constructor, so a subscription change needs a new adapter before rows
     * unlock.
     */
    private boolean mIsSubscribed = false;
    /**
     * Filter state for the tab methods; both true means the combined tab, and getTabSelected
     * derives the tab index from this pair.
     */
    private boolean includeNewsItems = true;
    private boolean includeUpdateItems = true;

    public PlayerNewsAdapter(Context context, boolean compactView) {
        mContext = context;
        mCompactView = compactView;
        FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
        // A missing user profile counts as not subscribed.
        mIsSubscribed = userProfile != null && userProfile.isSubscribed();

    }
    /**
     * Sorts mItems in place, newest first, by pulling the date from whichever of the two element
     * types each entry is.
     */
    private void sortItemList() {
        if (mItems != null && mItems.size() > 0)
        {
            // Example: a news item dated 10:00 as sp1 and an update dated 12:00 as sp2 gives
            // 12:00.compareTo(10:00) > 0, so the update sorts first; Collections.sort is stable,
            // so entries with equal dates keep the order they were added in.
            Collections.sort(mItems, new Comparator<Object>() {

                @Override
                public int compare(Object sp1, Object sp2) {
                    Date sp1Date = null;
                    Date sp2Date = null;

                    if (sp1 instanceof NewsItemJson) {
                        sp1Date = ((NewsItemJson) sp1).getUtcDate();
                    } else if (sp1 instanceof ProjectionChangeItem) {
                        sp1Date = ((ProjectionChangeItem) sp1).getUpdateDate();
                    }
                    if (sp2 instanceof NewsItemJson) {
                        sp2Date = ((NewsItemJson) sp2).getUtcDate();
                    } else if (sp2 instanceof ProjectionChangeItem) {
                        sp2Date = ((ProjectionChangeItem) sp2).getUpdateDate();
                    }

                    // Items without a date sort after all dated items and keep their relative
                    // order among themselves.
                    if (sp1Date == null || sp2Date == null) {
                        // One side is null here, so reference equality is true only when both
                        // dates are null.
                        if (sp1Date == sp2Date)
                            return 0;
                        return sp1Date == null ? 1 : -1;
                    }

                    // Newest first
                    return sp2Date.compareTo(sp1Date);
                }
            });
        }
    }
    /**
     * Returns early when already in news-only mode; otherwise mItems is refilled from mNewsItems
     * alone, re-sorted and the whole list redrawn.
     */
    public void showNewsItemsOnly() {
        if (includeNewsItems && !includeUpdateItems) {
            return;
        }
        mItems.clear();
        mItems.addAll(mNewsItems);
        includeNewsItems = true;
        includeUpdateItems = false;
        sortItemList();
        notifyDataSetChanged();
    }
    /**
     * Mirror of showNewsItemsOnly for projection updates, with the same early return when
     * update-only mode is already active.
     */
    public void showUpdateItemsOnly() {
        if (includeUpdateItems && !includeNewsItems) {
            return;
        }
        mItems.clear();
        mItems.addAll(mUpdateItems);
        includeNewsItems = false;
        includeUpdateItems = true;
        sortItemList();
        notifyDataSetChanged();
    }
    /**
     * Maps the filter flags to a tab index: 0 for both, 1 for news only, 2 for updates only; the
     * final return covers both flags false, which none of the show methods sets.
     */
    public int getTabSelected() {
        if (includeUpdateItems && includeNewsItems)
            return 0;
        else if (includeNewsItems && !includeUpdateItems)
            return 1;
        else if (includeUpdateItems && !includeNewsItems)
            return 2;

        return 0;
    }
    /**
     * Updates are added before news, so after the stable sort an update and a news item with the
     * same date keep that order.
     */
    public void showAllItems() {
        if (includeUpdateItems && includeNewsItems) {
            return;
        }
        mItems.clear();
        mItems.addAll(mUpdateItems);
        mItems.addAll(mNewsItems);
        includeNewsItems = true;
        includeUpdateItems = true;
        sortItemList();
        notifyDataSetChanged();
    }

    /**
     * Unlike the show methods, this always rebuilds and redraws, using whatever filter is active;
     * it runs after a source list has been replaced.
     */
    private void MergeItems() {
        mItems.clear();
        if (includeNewsItems)
            mItems.addAll(mNewsItems);
        if (includeUpdateItems)
            mItems.addAll(mUpdateItems);

        sortItemList();
        notifyDataSetChanged();
    }
    /**
     * Count of real data rows, without the placeholder row that getItemCount adds.
     */
    public int getRealItemCount() {
        return mItems != null ? mItems.size() : 0;
    }
    public int getNewsItemCount() {
        return mNewsItems != null ? mNewsItems.size() : 0;
    }
    public int getUpdateItemCount() {
        return mUpdateItems != null ? mUpdateItems.size() : 0;
    }
    @Override
    public int getItemCount() {
        int realItemCount = getRealItemCount();
        // An empty list still reports one row so the placeholder can be bound: 0 real items gives
        // 1, while 5 gives 5.
        return realItemCount == 0 ? realItemCount+1 : realItemCount;
    }

    /**
     * Only the news source list is emptied; mItems keeps its rows until a later merge rebuilds it.
     */
    public void clear() {
        if (mNewsItems != null)
            mNewsItems.clear();
    }

    /**
     * Replaces rather than appends the news source; null input leaves it empty, and because
     * loading ends here, an empty result shows the no-news message instead of the loading one.
     */
    public void addNewsItems(List<NewsItemJson> newsItems) {
        mNewsItems.clear();
        if (newsItems != null)
            mNewsItems.addAll(newsItems);

        mIsLoading = false;
        MergeItems();
    }

    /**
     * Same replace-and-merge flow as addNewsItems, for projection updates.
     */
    public void addUpdateItems(List<ProjectionChangeItem> updateItems) {
        mUpdateItems.clear();
        if (updateItems != null)
            mUpdateItems.addAll(updateItems);

        mIsLoading = false;
        MergeItems();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder class was chosen by getItemViewType for this same position, so the cast below
        // matches the element type; the bounds check leaves the item null for the placeholder
        // position.
        if (holder instanceof ViewHolderNewsItem) {
            NewsItemJson newsItem = null;
            if (mItems != null && position < mItems.size()){
                newsItem = (NewsItemJson) mItems.get(position);
            }
            ProccessNewsItem(newsItem, (ViewHolderNewsItem) holder, position);
        } else if (holder instanceof ViewHolderProjChangeItem) {
            ProjectionChangeItem item = null;
            if (mItems != null && position < mItems.size()) {
                item = (ProjectionChangeItem) mItems.get(position);
            }
            ProccessProjectionChangeItem(item, (ViewHolderProjChangeItem)holder, position);
        }
        else if (holder instanceof ViewHolderEmpty) {
            ViewHolderEmpty viewHolderEmpty = (ViewHolderEmpty)holder;
            // The placeholder text depends only on mIsLoading, not on which filter is active.
            if (mIsLoading) {
                viewHolderEmpty.progress_bar.setVisibility(View.VISIBLE);
                viewHolderEmpty.tvEmptyText.setText("Loading the news...");
                viewHolderEmpty.tvEmptyText.setPadding(50,50,50,50);
            } else {
                viewHolderEmpty.progress_bar.setVisibility(View.GONE);
                viewHolderEmpty.tvEmptyText.setText("There are no recent news stories available for this sport at this time, please check back soon.");
                viewHolderEmpty.tvEmptyText.setPadding(50,50,50,50);
            }
        }
        // Reset on every bind because holders are recycled; the placeholder row ends up with a
        // null mItem.
        holder.mItem = null;
        if (mItems != null && position < mItems.size()){
            holder.mItem = mItems.get(position);
        }

        holder.itemView.setBackgroundColor(UtilityHelper.getPrimaryColorFromTheme(mContext));
    }
    /**
     * Walks up from the given view through its parents and returns the first tag that is a
     * ViewHolder, as set in onCreateViewHolder, or null once the root is passed without a match.
     */
    private ViewHolder getViewHolder(View view) {
        View iterView = view;
        ViewHolder holder = null;
        while (iterView != null) {
            Object tag = iterView.getTag();
            if (tag != null && tag instanceof ViewHolder) {
                holder = (ViewHolder) tag;
                break;
            }
            else {
                ViewParent parent = iterView.getParent();
                if (parent instanceof View)
                    iterView = (View)parent;
                else
                    iterView = null;
            }
        }

        return holder;
    }
    @Override
    public int getItemViewType(int position) {
        // With an empty list, position 0 is the placeholder and falls through to EMPTY_VIEW; an
        // element of any other type does the same.
        if (mItems != null && mItems.size() != 0) {
            Object newItem = mItems.get(position);

            if (newItem instanceof NewsItemJson)
                return NEWS_VIEW;
            else if (newItem instanceof ProjectionChangeItem)
                return UPDATE_VIEW;
        }

        return EMPTY_VIEW;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View view = null;
        if (viewType == EMPTY_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emptyrowlarge, parent, false);
            holder = new ViewHolderEmpty(view);
        }else if (viewType == NEWS_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_newsitem, parent, false);

            // For subscribers the expanded flag lives on the data item, so it follows the item
            // across recycled holders, and the full redraw rebinds the row with new line limits;
            // non-subscribers are sent to the purchase screen instead.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsSubscribed) {
                        // The tag is assigned further down in this method before any click can
                        // arrive.
                        ViewHolderNewsItem holder = (ViewHolderNewsItem)v.getTag();
                        holder.mNewsItem.mExpanded = !holder.mNewsItem.mExpanded;

                        VibrationHelper.vibratePhone(mContext);
                        notifyDataSetChanged();
                    } else {
                        NavigationHelper.gotoPurchaseActivity(mContext);
                    }
                }
            });

            holder = new ViewHolderNewsItem(view);
            final ViewHolderNewsItem vh = (ViewHolderNewsItem)holder;
            // Reads vh.mNewsItem at click time, so the link belongs to whichever item is bound at
            // that moment; items without a link do nothing.
            vh.tvNewsSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (vh.mNewsItem != null && vh.mNewsItem.Link != null)
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(vh.mNewsItem.Link)));
                }
            });

        }
        else if (viewType == UPDATE_VIEW) {
            // Update rows reuse the news row layout, and ViewHolderProjChangeItem maps its own
            // fields onto the same view ids.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_newsitem, parent, false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For subscribers a tap on an update row does nothing; only non-subscribers
                    // are redirected.
                    if (!mIsSubscribed) {
                        NavigationHelper.gotoPurchaseActivity(mContext);
                        return;
                    }
                }
            });

            holder = new ViewHolderProjChangeItem(view);
        }


        // The click listeners read the holder back from the view tag.
        if (view != null)
            view.setTag(holder);

        return holder;
    }

    /**
     * Fills an update row: a null item gets a no-updates message; otherwise the player is looked
     * up in the selected period's salary data to build the name, team, position and status shown
     * beside the projection change.
     */
    private void ProccessProjectionChangeItem(ProjectionChangeItem item, ViewHolderProjChangeItem holder, int position) {
        holder.newsItem = item;
        holder.rowIndex = position;
        try {
            if (item == null) {
                holder.tvPlayerNews.setText("There are currently no updates " +
                        "for this period.");
                holder.tvUpdateTime.setText("");
                holder.tvReason.setText("");
                holder.ivArrowImg.setVisibility(View.GONE);
                UtilityHelper.ApplyBackgroundColorFilter(mContext,0, holder.llNewsBackground);
            } else {
                double oldProjection = item.getOldProjection();
                double newProjection = item.getNewProjection();
                // Green is the default status color, kept when the player is not found.
                int resultStatusTextColor = R.color.v95_green;
                String playerName = "";
                String playerPosition = "";
                String playerStatus = "";
                String teamAbbreviation = "";
                boolean playerNotPremium = false;

                SalaryInfo playerInfo = null;
                SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                if (period != null) {
                    playerInfo = period.findSalaryInfoFromPlayerId(item.getPlayerId());
                    if (playerInfo != null)
                    {
                        playerPosition = playerInfo.getPosition();
                        playerName = playerInfo.getName();

                        // A player with no injury shows Starting or Bench, both in green; an
                        // injured player shows the injury's own description and color.
                        if (playerInfo.getInjuryStatus() == SalaryInfo.InjuryStatus.None) {
                            SalaryInfo.PlayerStatus playerStatusEnum = playerInfo.getPlayerStatus();
                            if (playerStatusEnum == SalaryInfo.PlayerStatus.Starting) {
                                playerStatus = "Starting";
                                resultStatusTextColor = R.color.v95_green;
                            } else {
                                playerStatus = "Bench";
                                resultStatusTextColor = R.color.v95_green;
                            }
                        }
                        else {
                            playerStatus = playerInfo.getInjuryStatus().getDescription();
                            resultStatusTextColor = playerInfo.getInjuryStatus().getColor();
                        }

                        teamAbbreviation = playerInfo.getTeamAbbreviation();
                    }
                    else if (!mIsSubscribed) {
                        playerNotPremium = true;
                    }
                }

                String playerImgUrl = playerInfo != null ? playerInfo.getPlayerImage() : null;
                if (playerImgUrl == null) {
                    playerImgUrl = item.PlayerImage;
                }
                ViewHelper.populatePlayerImage(playerInfo, holder.ivPlayerImg, holder.vPlayerImgBackground);
                holder.llPlayerImage.setVisibility(mCompactView ? View.GONE : View.VISIBLE);
                ViewHelper.populateTeamImage(PlayerDatabase.getInstance().getSelectedPeriod(), playerInfo != null ? playerInfo.getPlayerTeamId() : 0, holder.ivTeamImg, holder.vTeamImgBackground);


                String playerDisplayName = "";
                if (playerNotPremium) {
                    playerDisplayName = "(Subscribe to see)";
                }
                else
                {
                    // Example: name "Smith", team "ABC", position "G" gives "Smith (ABC - G)";
                    // with empty parts it becomes " ( - )".
                    playerDisplayName = String.format("%s (%s - %s)", playerName, teamAbbreviation, playerPosition);
                }

                holder.llNotPremium.setVisibility(playerNotPremium ? View.VISIBLE : View.GONE);

                // Only a strict increase counts as raised; old 12.5 and new 14.0 give "raised from
                // 12.50 to 14.00.", while equal values such as 10 and 10 are reported as lowered.
                if (newProjection > oldProjection) {
                    holder.tvPlayerNews.setText(String.format("%s was raised from %.2f to %.2f.", playerDisplayName, oldProjection, newProjection));
                } else {
                    holder.tvPlayerNews.setText(String.format("%s was lowered from %.2f to %.2f.", playerDisplayName, oldProjection, newProjection));
                }
                holder.tvUpdateTime.setText(item.getPrettyUpdateTime());

                // Builds a two-color line: the "Status: " label in the theme's second color, then
                // the status in its status color.
                SpannableStringBuilder builder = new SpannableStringBuilder();

                if (playerStatus != null && playerStatus.length() > 0)
                {
                    ViewHelper.appendSpannable(mContext.getResources(), builder, "Status: ", UtilityHelper.getColor2ResourceId(mContext));
                    ViewHelper.appendSpannable(mContext.getResources(), builder, playerStatus, resultStatusTextColor);

                    holder.tvReason.setText(builder);
                }
                else
                    holder.tvReason.setText("");

                if (item != null)
                    holder.tvNewsSource.setText("");
                else
                    holder.tvNewsSource.setText("");

                holder.tvNewsPriority.setText("PROJ");
                // Same strict comparison as the text above: an increase gets the up arrow on
                // green, anything else the down arrow on red.
                holder.ivArrowImg.setVisibility(View.VISIBLE);
                if (item.getNewProjection() > item.getOldProjection()) {
                    holder.ivArrowImg.setImageResource(R.drawable.v95_arrow_up);
                    UtilityHelper.ApplyBackgroundColorFilter(mContext,R.color.v95_green, holder.llNewsBackground);
                } else {
                    holder.ivArrowImg.setImageResource(R.drawable.v95_arrow_down);
                    UtilityHelper.ApplyBackgroundColorFilter(mContext,R.color.v95_red, holder.llNewsBackground);
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Fills a news row: line limits come from the item's expanded flag and subscription status,
     * the badge and tint come from Importance, and player and team images come from the selected
     * period's salary data.
     */
    private void ProccessNewsItem(NewsItemJson item, ViewHolderNewsItem holder, int position) {
        holder.rowIndex = position;
        holder.mNewsItem = item;
        try {
            holder.ivArrowImg.setVisibility(View.GONE);
            String blurb = item != null ? item.Blurb : "";
            // Replaces the HTML non-breaking-space entity with a plain space before the blurb is
            // shown.
            if (blurb != null)
                blurb = blurb.replace("&nbsp;", " ");
            // Collapsed subscribers see 2 lines on tablets and 4 on phones, with the tap hint;
            // non-subscribers always get a single ellipsized line, and even when expanded stay at
            // one line.
            if (!item.mExpanded) {
                holder.tvBlurb.setSingleLine(false);
                if (mIsSubscribed) {
                    if (AppHelper.isTabletDevice(mContext))
                        holder.tvBlurb.setMaxLines(2);
                    else
                        holder.tvBlurb.setMaxLines(4);
                    holder.tvTapToExpand.setVisibility(View.VISIBLE);
                } else {
                    holder.tvBlurb.setSingleLine(true);
                    holder.tvBlurb.setMaxLines(1);
                    holder.tvTapToExpand.setVisibility(View.GONE);
                }
                holder.tvBlurb.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                // Expanded subscribers get up to 100 lines, which in practice shows the full
                // blurb.
                if (mIsSubscribed)
                    holder.tvBlurb.setMaxLines(100);
                else {
                    holder.tvBlurb.setMaxLines(1);
                    holder.tvBlurb.setEllipsize(TextUtils.TruncateAt.END);
                }
                holder.tvTapToExpand.setVisibility(View.GONE);
            }
            holder.llNotPremium.setVisibility(mIsSubscribed ? View.GONE : View.VISIBLE);

            String newsItemTime = item != null ? item.getPublishedPrettyTime() : "";
            holder.tvTime.setText(newsItemTime);
            holder.tvBlurb.setText(blurb);
            String newsItemTitle = item != null ? item.Title : "";
            holder.tvTitle.setText(newsItemTitle);
            // Importance 3 or more, for example 5, gives a red tint and IMPORTANT; 2 and anything
            // up to 1 get the same theme accent tint and the NEWS badge.
            if (item.Importance >= 3) {
                UtilityHelper.ApplyBackgroundColorFilter(mContext,R.color.v95_red, holder.llNewsBackground);
                holder.tvNewsPriority.setText("IMPORTANT");
                holder.tvNewsPriority.setVisibility(View.VISIBLE);
            } else if (item.Importance == 2) {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getAccentColorFromTheme(mContext), holder.llNewsBackground);
                holder.tvNewsPriority.setText("NEWS");
                holder.tvNewsPriority.setVisibility(View.VISIBLE);
            } else if (item.Importance <= 1) {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getAccentColorFromTheme(mContext), holder.llNewsBackground);
                holder.tvNewsPriority.setText("NEWS");
                holder.tvNewsPriority.setVisibility(View.VISIBLE);
            }


            if (item != null)
                holder.tvNewsSource.setText(item.getNewsItemSource());
            else
                holder.tvNewsSource.setText("");

            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            // With no selected period or no matching player, playerInfo stays null and the team
            // image is looked up with id 0.
            SalaryInfo playerInfo = period != null ? period.findSalaryInfoFromPlayerId(item.PlayerId) : null;
            String playerImgUrl = playerInfo != null ? playerInfo.getPlayerImage() : null;
            if (playerImgUrl == null) {
                playerImgUrl = item.PlayerImage;
            }
            ViewHelper.populatePlayerImage(playerInfo, holder.ivPlayerImg, holder.vPlayerImgBackground);
            ViewHelper.populateTeamImage(PlayerDatabase.getInstance().getSelectedPeriod(), playerInfo != null ? playerInfo.getPlayerTeamId() : 0, holder.ivTeamImg, holder.vTeamImgBackground);
            holder.llPlayerImage.setVisibility(mCompactView ? View.GONE : View.VISIBLE);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Common base so onBindViewHolder can record the bound element in mItem whatever the row type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Object mItem = null;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Placeholder row holding the message text and a spinner shown only while loading.
     */
    public class ViewHolderEmpty extends ViewHolder {
        TextView tvEmptyText;
        ProgressBar progress_bar;
        public ViewHolderEmpty(View itemView) {
            super(itemView);
            tvEmptyText = (TextView) itemView.findViewById(R.id.tvEmptyText);
            progress_bar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Binds the news row layout for projection updates: the title view shows the change sentence,
     * the blurb view shows the status, the time view shows the update time, and the tap hint is
     * hidden for good because update rows never expand.
     */
    public class ViewHolderProjChangeItem extends ViewHolder {
        TextView tvTapToExpand;
        ProjectionChangeItem newsItem;
        TextView tvPlayerNews;
        TextView tvUpdateTime;
        LinearLayout llNotPremium;
        TextView tvReason;
        ImageView ivPlayerImg;
        View vPlayerImgBackground;
        TextView tvNewsPriority;
        TextView tvNewsSource;
        ImageView ivArrowImg;
        LinearLayout llNewsBackground;
        int rowIndex;
        ImageView ivTeamImg;
        LinearLayout llPlayerImage;
        View vTeamImgBackground;

        public ViewHolderProjChangeItem(View itemView) {
            super(itemView);
            tvTapToExpand = (TextView) itemView.findViewById(R.id.tvTapToExpand);
            tvPlayerNews = (TextView) itemView.findViewById(R.id.tvNewsTitle);
            tvUpdateTime = (TextView) itemView.findViewById(R.id.tvNewsTime);
            llNotPremium = (LinearLayout) itemView.findViewById(R.id.llNotPremium);
            tvReason = (TextView) itemView.findViewById(R.id.tvNewsBlurb);
            ivPlayerImg = (ImageView) itemView.findViewById(R.id.ivPlayerImg);
            vPlayerImgBackground = (View) itemView.findViewById(R.id.vPlayerImgBackground);
            tvNewsPriority = (TextView) itemView.findViewById(R.id.tvNewsPriority);
            tvNewsSource = (TextView) itemView.findViewById(R.id.tvNewsSource);
            ivArrowImg = (ImageView) itemView.findViewById(R.id.ivArrowImg);
            llNewsBackground = (LinearLayout) itemView.findViewById(R.id.llNewsBackground);
            ivTeamImg = (ImageView) itemView.findViewById(R.id.ivTeamImg);
            vTeamImgBackground = (View) itemView.findViewById(R.id.vTeamImgBackground);
            llPlayerImage = (LinearLayout) itemView.findViewById(R.id.llPlayerImage);

            tvTapToExpand.setVisibility(View.GONE);
        }
    }
    /**
     * Holder for news rows; mNewsItem is read by the row and source click listeners, so it must
     * always match the bound item.
     */
    public class ViewHolderNewsItem extends ViewHolder {
        TextView tvTapToExpand;
        NewsItemJson mNewsItem;
        TextView tvTitle;
        TextView tvTime;
        TextView tvBlurb;
        ImageView ivPlayerImg;
        LinearLayout llNotPremium;
        TextView tvNewsPriority;
        TextView tvNewsSource;
        ImageView ivArrowImg;
        LinearLayout llNewsBackground;
        int rowIndex;
        ImageView ivTeamImg;
        LinearLayout llPlayerImage;
        View vTeamImgBackground;
        View vPlayerImgBackground;


        public ViewHolderNewsItem(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvNewsTitle);
            tvTime = (TextView) itemView.findViewById(R.id.tvNewsTime);
            tvBlurb = (TextView) itemView.findViewById(R.id.tvNewsBlurb);
            ivPlayerImg = (ImageView) itemView.findViewById(R.id.ivPlayerImg);
            llNotPremium = (LinearLayout) itemView.findViewById(R.id.llNotPremium);
            tvTapToExpand = (TextView) itemView.findViewById(R.id.tvTapToExpand);
            tvNewsPriority = (TextView) itemView.findViewById(R.id.tvNewsPriority);
            tvNewsSource = (TextView) itemView.findViewById(R.id.tvNewsSource);
            ivArrowImg = (ImageView) itemView.findViewById(R.id.ivArrowImg);
            llNewsBackground = (LinearLayout) itemView.findViewById(R.id.llNewsBackground);
            ivTeamImg = (ImageView) itemView.findViewById(R.id.ivTeamImg);
            llPlayerImage = (LinearLayout) itemView.findViewById(R.id.llPlayerImage);
            vTeamImgBackground = (View) itemView.findViewById(R.id.vTeamImgBackground);
            vPlayerImgBackground = (View) itemView.findViewById(R.id.vPlayerImgBackground);
        }
    }
}
