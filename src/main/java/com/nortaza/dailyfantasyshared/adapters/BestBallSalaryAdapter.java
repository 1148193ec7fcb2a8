/*
 * Binds best-ball player salary rows into a RecyclerView. Each row shows a team image, the player
 * name with chat-count and alert-flag image spans, a tinted position badge, and a horizontal strip
 * of stat cells built from the configured column groups. setItems supplies players and column
 * groups and forces a full rebind. onBindViewHolder alternates row colours and delegates to
 * processTeamRow, which fills each view and passes the stat list to the row's stat adapter and the
 * optional callback. Stat strips reuse one saved layout-manager state so they open at a common
 * horizontal scroll, and tapping a row opens a player-detail drawer keyed by the row's tag.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallMenuItem;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.ColumnGroup;
import com.nortaza.dailyfantasyshared.webapi.BestBall.ColumnItem;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class
BestBallSalaryAdapter extends SyncedHorizontalScrollRecyclerAdapter {
    private Context mContext = null;
    /**
     * Read only in the ViewHolderTeam constructor, so it must be set before rows are created; at 0
     * or below the name and alert widths keep their layout values.
     */
    public int parentWidthDp = 0;
    /**
     * Replaced by reference in setItems, not copied, so later changes to the caller's list show up
     * on the next bind.
     */
    List<BestBallPlayerSalary> mItems = new ArrayList<>();
    private int mLoadedBackgroundColor = 0;
    private int mLoadedBackgroundColorAlt = 0;
    private int mLoadedSeparatedColor = 0;
    private int mLoadedSeparatedColorAlt = 0;
    /**
     * Row colours fixed at construction: even positions use the first value of each pair and odd
     * positions the Alt value.
     */
    protected boolean mIsPremiumUser = false;
    protected SportPeriod mSportPeriod = null;
    /**
     * Optional; each use below checks for null, so rows still bind without a callback.
     */
    protected ViewClickedInterface mCallback = null;
    /**
     * Column definitions that drive the stat strip; kept across setItems calls that pass null for
     * the groups.
     */
    private List<ColumnGroup> columnGroups = new ArrayList<>();
    /**
     * Pushed into every row's stat adapter on each bind, so changing it takes effect once rows are
     * rebound.
     */
    public int sortIndex = 0;

    public interface ViewClickedInterface {
        void onViewClicked();

        void onStatsPopulated(List<StatInfo> list, List<String> list2);

        void onStatRecyclerViewCreated(RecyclerView statsView);

        int headerScrollAmount();
    }


    /**
     * Resolves the four theme colours once so binding does no theme lookups; the context is also
     * used later as an Activity when a row is tapped.
     */
    public BestBallSalaryAdapter(Context c, SportPeriod sport) {
        mContext = c;
        mSportPeriod = sport;
        mLoadedBackgroundColor = UtilityHelper.getAltRowColorFromTheme(c);
        mLoadedBackgroundColorAlt = mContext.getColor(UtilityHelper.getPrimaryColorResourceId(mContext));

        mLoadedSeparatedColor = mContext.getColor(UtilityHelper.getColor8ResourceId(mContext));
        mLoadedSeparatedColorAlt = mContext.getColor(UtilityHelper.getColor5ResourceId(mContext));
    }


    public void setCallback(ViewClickedInterface c) {
        mCallback = c;
    }


    /**
     * A null adjFields keeps the existing column groups while the player list is still replaced;
     * notifyDataSetChanged rebinds every row either way.
     */
    public void setItems(List<BestBallPlayerSalary> items, List<ColumnGroup> adjFields) {
        mItems = items;
        if (adjFields != null) {
            columnGroups.clear();
            columnGroups.addAll(adjFields);
        }
        notifyDataSetChanged();
    }


    /**
     * Every position reports type 2, so onCreateViewHolder always builds a ViewHolderTeam for this
     * adapter's rows.
     */
    @Override
    public int getItemViewType(int position) {
        return 2;
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * Returns null only when the list reference is null; an out-of-range position still throws
     * from List.get.
     */
    public BestBallPlayerSalary getObj(int position) {
        if (mItems == null)
            return null;

        return mItems.get(position);
    }


    /**
     * Types other than 0 and 2 fall through the switch and return null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0: {
                view = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, viewGroup, false);
                holder = new ViewHolderEmpty(view);
                break;
            }
            case 2: {
                view = LayoutInflater.from(mContext).inflate(R.layout.row_bestball_salary, viewGroup, false);
                holder = new ViewHolderTeam(view);

                // Returning true consumes the long press, so a long press on a row does not also
                // fire the click listener below.
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The tag is the PlayerId set in processTeamRow; ids of zero or below
                            // open nothing.
                            int key = (int) v.getTag();
                            if (key <= 0) {
                                return;
                            }

                            // The adapter's context is cast to Activity here; if it is not one the
                            // cast throws and the catch only prints the trace.
                            BottomDrawerHelper.showBestBallPlayerDetails((Activity) mContext, key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            }
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ViewHolderTeam) {
                BestBallPlayerSalary salary = getObj(position);

                // Even rows get colour 8 and odd rows colour 5 as the separator, set before
                // processTeamRow so the stat adapter already has it when its items are set.
                int separatorColor = position % 2 == 0 ? mLoadedSeparatedColor : mLoadedSeparatedColorAlt;
                ((ViewHolderTeam) holder).mStatAdapter.setSeparatorColor(separatorColor);
                processTeamRow(salary, (ViewHolderTeam) holder);

                // Background is applied after the row is filled, alternating the theme alt-row
                // colour (even) and primary colour (odd).
                int color = position % 2 == 0 ? mLoadedBackgroundColor : mLoadedBackgroundColorAlt;
                ((ViewHolderTeam) holder).llCard.setBackgroundColor(color);
            }
        } catch (Exception ex) {
            // Any binding failure is reported and the row is left as far as it got, rather than
            // crashing the list.
            UtilityHelper.report(ex);
        }
    }


    /**
     * Fills one row from a salary record. The order matters: the name spans need their placeholder
     * characters appended before the flag spans index back from the builder's end, and the stat
     * adapter gets its sort column before its items.
     */
    private void processTeamRow(BestBallPlayerSalary salary, ViewHolderTeam holder) {
        try {
            if (holder.recyclerHorizontalStats != null) {
                // The first row bound saves its strip's scroll state and every later row restores
                // from it, so all stat strips start at that common offset.
                if (state != null) {
                    holder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
                } else {
                    state = holder.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();
                }
            }

            // A missing team is passed as id 0 and the image is then hidden.
            ViewHelper.populateTeamImagePrimary(mSportPeriod, salary.Team != null ? salary.Team.Id : 0, holder.imgViewPlayer, null);
            if (salary.Team == null || salary.Team.Id == 0) {
                holder.imgViewPlayer.setVisibility(View.INVISIBLE);
            }

            holder.tvChatContent.setText(String.format("%d", salary.MessageCount));

            // Holders are recycled, so every alert image slot is hidden first and only the slots
            // for this player's flags get an image again.
            for (int i = 0; i < holder.lvPlayerAlerts.getChildCount(); i++) {
                View vi = holder.lvPlayerAlerts.getChildAt(i);
                ((ImageView) vi).setVisibility(View.GONE);
            }

            if (salary.DepthInfo != null && salary.DepthInfo.flagsDisp != null && !salary.DepthInfo.flagsDisp.isEmpty()) {
                int totalWidth = 0;
                int k = 0;
                for (BestBallMenuItem alert : salary.DepthInfo.flagsDisp) {
                    // The k-th flag goes into the k-th existing ImageView child; flags beyond the
                    // layout's child count are dropped because addImageToLayout returns 0 for
                    // them.
                    totalWidth += addAlertImages(holder.lvPlayerAlerts, alert.Img, totalWidth, k);
                    k++;
                }
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            ViewHelper.appendSpannable(mContext.getResources(), builder, salary.Name + " ", R.color.transparent);
            if (salary.MessageCount > 0) {
                ViewHelper.appendSpannable(mContext.getResources(), builder, " ", R.color.transparent);

                Drawable messageIcon = mContext.getDrawable(R.drawable.v95_icon_chat_simple);
                Bitmap bmpIcon;
                // Bitmap drawables are used directly; others, such as vectors, are drawn onto a
                // new ARGB_8888 bitmap at 90% of their intrinsic size, e.g. 40 by 40 becomes 36 by
                // 36.
                if (messageIcon instanceof BitmapDrawable) {
                    bmpIcon = ((BitmapDrawable) messageIcon).getBitmap();
                } else {
                    int widthForBitmap = messageIcon.getIntrinsicWidth();
                    int heightForBitmap = messageIcon.getIntrinsicHeight();
                    if (widthForBitmap <= 0 || heightForBitmap <= 0) {
                        widthForBitmap = 1;
                        heightForBitmap = 1;
                    }
                    float scaleDifference = .90f;
                    bmpIcon = Bitmap.createBitmap((int) (widthForBitmap * scaleDifference), (int) (heightForBitmap * .90), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmpIcon);
                    messageIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    messageIcon.draw(canvas);
                }

                ImageSpan imageSpan = new ImageSpan(mContext, bmpIcon, ImageSpan.ALIGN_BOTTOM);
                // Spans only the last character, which is the space appended just above.
                builder.setSpan(imageSpan, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The message count follows the icon at 0.7 relative size in colour 2.
                ViewHelper.appendSpannable(mContext.getResources(), builder, String.format("%d ", salary.MessageCount), 0.7f, UtilityHelper.getColor2ResourceId(mContext));
            }

            // one placeholder space per alert flag; each is covered by the flag's image span below
            if (salary.DepthInfo != null && salary.DepthInfo.flagsDisp != null && !salary.DepthInfo.flagsDisp.isEmpty()) {
                // These spaces must be the builder's last characters, since the loop below indexes
                // its spans from the end.
                for (BestBallMenuItem alert : salary.DepthInfo.flagsDisp) {
                    ViewHelper.appendSpannable(mContext.getResources(), builder, " ", R.color.transparent);
                }
            }

            if (salary.DepthInfo != null && salary.DepthInfo.flagsDisp != null && !salary.DepthInfo.flagsDisp.isEmpty()) {
                int k = 0;
                int size = salary.DepthInfo.flagsDisp.size();
                for (BestBallMenuItem alert : salary.DepthInfo.flagsDisp) {

                    Bitmap flagsBitmap = PlayerDatabase.getInstance().getBBAlertImage(alert.val);

                    ImageSpan imageSpan = new ImageSpan(mContext, flagsBitmap, ImageSpan.ALIGN_BOTTOM);
                    // Span k covers [length - (size - k), length - (size - 1 - k)); with three
                    // flags that is the third-, second- and last-from-end characters for k = 0, 1,
                    // 2, one per placeholder space.
                    builder.setSpan(imageSpan, builder.length() - (size - k), builder.length() - (size - 1 - k), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    k++;
                    holder.tvRankRangeImg.setText(builder);
                }
            }
            holder.tvRankRangeImg.setText(builder);

            holder.tvRankRange.setText(salary.Name);

            // Position label prefers the depth chart name, then the raw Pos, and is cleared
            // otherwise so a recycled row shows no stale label.
            if (salary.DepthInfo != null && salary.DepthInfo.PosName != null) {
                holder.tvPlayerPosition.setText(String.format("%s", salary.DepthInfo.PosName));
            } else {
                if (salary.Pos != null) {
                    holder.tvPlayerPosition.setText(String.format("%s", salary.Pos));
                } else {
                    holder.tvPlayerPosition.setText("");
                }
            }

            // The badge background is tinted by the depth info's position colour, else the default
            // greenish colour, in SRC_IN mode so only the badge shape is coloured.
            if (salary.DepthInfo != null && salary.DepthInfo.PosCls != null) {
                holder.tvPlayerPosition.getBackground().setColorFilter(salary.DepthInfo.getColorForPosition(mContext), PorterDuff.Mode.SRC_IN);
            } else {
                holder.tvPlayerPosition.getBackground().setColorFilter(mContext.getColor(R.color.v95_greenish), PorterDuff.Mode.SRC_IN);
            }

            int rankBackgroundColor = UtilityHelper.getColor4ResourceId(mContext);
            UtilityHelper.ApplyBackgroundColorFilter(mContext, rankBackgroundColor, holder.tvRankPosition);

            // Read back by the click listener set in onCreateViewHolder.
            holder.itemView.setTag(salary.PlayerId);

            List<StatInfo> statsList = new ArrayList<>();

            // 1-based group counter, bumped for each group even when all its columns are skipped;
            // it becomes each stat's label category.
            int count = 0;
            for (ColumnGroup cg : columnGroups) {
                count++;
                for (ColumnItem ci : cg.cols) {
                    // A column tied to a site is shown only when it matches the current best-ball
                    // site; Invalid marks a column shown for every site.
                    if (ci.site != DailySiteEnum.Invalid && ci.site != PlayerDatabase.getInstance().getBestBallSite()) {
                        continue;
                    }

                    String stat = "-";
                    // Without a group object the cell shows "-"; with one, the field name f is
                    // preferred and val is the fallback key.
                    if (cg.obj != null) {
                        if (ci.f != null) {
                            double val = salary.getVariable(cg.obj, ci.f);
                            // Decimals come from UtilityHelper.decimalPlaceCount with 2 passed as
                            // its second argument; US grouping then gives, e.g., 1234.5 with one
                            // decimal as "1,234.5".
                            int decimalPlaces = UtilityHelper.decimalPlaceCount(val, 2);
                            stat = String.format(Locale.US, "%,." + decimalPlaces + "f", val);
                        } else if (ci.val != null) {
                            double val = salary.getVariable(cg.obj, ci.val);
                            int decimalPlaces = UtilityHelper.decimalPlaceCount(val, 2);
                            stat = String.format(Locale.US, "%,." + decimalPlaces + "f", val);
                        }
                    }

                    String fStr = ci.f != null ? ci.f : ci.val;

                    // The colour key is the same name used to look up the value; a column with no
                    // colour entry shows as Neutral.
                    RankColoringEnum sc = salary.colorize.get(fStr);
                    if (sc == null) {
                        sc = RankColoringEnum.Neutral;
                    }
                    // The stat's index is its position in the list, so indices run 0, 1, 2… over
                    // the columns actually shown, not over all configured columns.
                    statsList.add(new StatInfo(statsList.size(), ci.name, stat, StatInfo.StatType.NONE, sc, PlayerDatabase.PlayerSortMode.SortByPOwn));
                    statsList.get(statsList.size() - 1).setStatLabelCategory(count);
                }
            }

            // The sort column is set before the items so the new items are laid out against the
            // current sortIndex.
            holder.mStatAdapter.setSortColumnSelected(sortIndex, false);

            holder.mStatAdapter.setItems(statsList, PlayerDatabase.PlayerSortMode.SortByAdvanced, PlayerDatabase.getInstance().getPropSortMode());
            // The host gets the same list the row's adapter uses, with no per-minute list.
            onStatsPopulated(statsList, null);
            holder.mStatAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadAlertImage(String img, SpannableStringBuilder builder, TextView tvRankRange, int imageStart, int imageEnd) {
        if (img != null && img.length() > 0 && img.contains(".svg")) {
            GlideApp.with(mContext).as(PictureDrawable.class)
                    .load(WebRequests.FantasySportscoBaseUrl + "Portals/0/images/new/flags/" + img).
                    listener(new RequestListener<PictureDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            ImageSpan is = new ImageSpan(resource, ImageSpan.ALIGN_BOTTOM);

                            builder.setSpan(is, imageStart, imageEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            return false;
                        }
                    }).submit();
        }
    }


    /**
     * Places one flag image and returns its width in pixels so the caller's running total grows by
     * it; the returned width is 0 when no slot is left.
     */
    private int addAlertImages(LinearLayout lvPlayerAlerts, String image, int totalWidth, int k) {
        int imageWidth = 0;
        imageWidth += addImageToLayout(lvPlayerAlerts, image, k, totalWidth);
        return imageWidth;
    }


    /**
     * Reuses the k-th ImageView already in the layout instead of adding views, and reports a fixed
     * 14dp width converted to pixels.
     */
    private int addImageToLayout(LinearLayout layout, String img, int k, int totalWidth) {
        int imageWidth = (int) UtilityHelper.convertDpToPixel(14f, mContext);

        if (k >= layout.getChildCount()) {
            return 0;
        }

        ImageView iv = (ImageView) layout.getChildAt(k);
        ViewHelper.populateBestBallFlagImage(img, iv, null);

        return 0 + imageWidth;
    }


    /**
     * Holder for type-2 rows; each has its own stat adapter and horizontal RecyclerView,
     * configured once here and refilled on every bind.
     */
    public class ViewHolderTeam extends SyncedHorizontalScrollRecyclerViewHolder {
        LinearLayout llCard;
        ImageView imgViewPlayer;
        TextView tvRankPosition;
        TextView tvPlayerPosition;
        TextView tvRankRange;
        TextView tvRankRangeImg;
        public LinearLayout llMiddleContent;
        public LinearLayout lvPlayerAlerts;
        public TextView tvChatContent;
        public ImageView ivChatContent;
        LinearLayout llChatContent;

        public ViewHolderTeam(View v) {
            super(v);

            llCard = (LinearLayout) v.findViewById(R.id.llCard);
            imgViewPlayer = (ImageView) v.findViewById(R.id.imgViewPlayer);
            llChatContent = (LinearLayout) itemView.findViewById(R.id.llChatContent);
            ivChatContent = (ImageView) itemView.findViewById(R.id.ivChatContent);
            tvChatContent = (TextView) itemView.findViewById(R.id.tvChatContent);
            lvPlayerAlerts = (LinearLayout) itemView.findViewById(R.id.lvPlayerAlerts);

            tvRankPosition = (TextView) v.findViewById(R.id.tvRankPosition);
            tvRankRange = (TextView) v.findViewById(R.id.tvRankRange);
            tvRankRangeImg = (TextView) v.findViewById(R.id.tvRankRangeImg);
            tvPlayerPosition = (TextView) v.findViewById(R.id.playerposition);
            llMiddleContent = (LinearLayout) v.findViewById(R.id.llMiddleContent);

            recyclerHorizontalStats = (RecyclerView) v.findViewById(R.id.recyclerHorizontalStats);

            // The stat cells are configured for a single compact line: no header, no bubbles,
            // transparent background, 24dp total height with 20dp values.
            mStatAdapter = new v95_StatAdapter(itemView.getContext(), false);
            mStatAdapter.setIsDVOAItem();
            mStatAdapter.setBubbleMode(false);
            mStatAdapter.setMatchColumnForHighlight(true);
            mStatAdapter.setShowHeader(false);

            mStatAdapter.setBackgroundOverrideColor(R.color.transparent);
            mStatAdapter.setTotalHeightDp(24);
            mStatAdapter.setStatValueHeightDp(20f);

            // Two light-red resource ids, then light green, dark green and colour 1 are passed in
            // this order to the stat adapter's setColors.
            mStatAdapter.setColors(
                    UtilityHelper.getColorLightRedResourceId(mContext),
                    UtilityHelper.getColorLightRedResourceId(mContext),
                    UtilityHelper.getColorLightGreenResourceId(mContext),
                    UtilityHelper.getColorDarkGreenResourceId(mContext),
                    UtilityHelper.getColor1ResourceId(mContext));

            if (recyclerHorizontalStats != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                recyclerHorizontalStats.setLayoutManager(layoutManager);
                recyclerHorizontalStats.setAdapter(mStatAdapter);

                // A strip created after the shared state exists starts at that scroll offset
                // straight away, before any bind.
                if (state != null) {
                    layoutManager.onRestoreInstanceState(state);
                }

                // Each new strip is handed to the callback as soon as it has its adapter and
                // layout manager.
                if (mCallback != null) {
                    mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
                }
            }

            // Widths are the parent width minus fixed dp margins converted to pixels, e.g. with
            // 1000 and a density of 3, the name text gets 1000 - 390 = 610.
            if (parentWidthDp > 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvRankRange.getLayoutParams();
                params.width = parentWidthDp - (int) UtilityHelper.convertDpToPixel(130, mContext);
                tvRankRange.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) tvRankRangeImg.getLayoutParams();
                params.width = parentWidthDp - (int) UtilityHelper.convertDpToPixel(90, mContext);
                tvRankRangeImg.setLayoutParams(params);

                LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) lvPlayerAlerts.getLayoutParams();
                llParams.width = parentWidthDp - (int) UtilityHelper.convertDpToPixel(150, mContext);
                lvPlayerAlerts.setLayoutParams(llParams);
            }
        }
    }


    /**
     * Holder for type-0 rows, showing a fixed no-data message set once at creation.
     */
    public class ViewHolderEmpty extends RecyclerView.ViewHolder {
        TextView tvEmptyText;

        public ViewHolderEmpty(View v) {
            super(v);
            tvEmptyText = (TextView) v.findViewById(R.id.tvEmptyText);
            tvEmptyText.setText("There is no Daily Matchup information available for this sport and/or period.");
        }
    }


    /**
     * Overridable hook; by default it forwards to the callback only when one is set.
     */
    protected void onStatsPopulated(List<StatInfo> statList, List<String> perMinuteList) {
        if (mCallback != null) {
            mCallback.onStatsPopulated(statList, perMinuteList);
        }
    }
}
