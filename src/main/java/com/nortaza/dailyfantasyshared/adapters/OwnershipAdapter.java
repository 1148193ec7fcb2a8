/*
 * A list adapter that shows a player ownership report for a sport period. It shows a header row,
 * one row per ownership entry and, for non-subscribers, a trailing purchase prompt. updateReport
 * takes the selected slate and the ownership report from the period, applies the slate and
 * position filter, reloads the base adapter's items and refreshes. getCount and getView share one
 * position layout: position 0 is the header, positions 1 to dataCount map to item position-1, and
 * dataCount+1 is the footer. With no report or no data, the view shows the empty message instead.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyContestJson;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipResultContainerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

public class OwnershipAdapter extends LineupAdapter<OwnershipReportJson> {
    private SportPeriod mSportPeriod = null;
    private SlateJson mSelectedSlate = null;
    private OwnershipPeriodReportJson mReport = null;
    /**
     * Stays false when no user profile exists; it is updated only when updateReport finds a
     * profile.
     */
    private boolean mIsSubscribed = false;

    public OwnershipAdapter(Context context) {
        super(context);
    }

    /**
     * A null period clears the report, the slate and the list, which leaves only the empty-state
     * row.
     */
    public void updateReport(SportPeriod sportPeriod) {
        mSportPeriod = sportPeriod;
        mSelectedSlate = (sportPeriod != null) ? sportPeriod.getSelectedSlate() : null;
        mReport =  (sportPeriod != null) ? sportPeriod.getOwnershipReport() : null;

        // Clearing first keeps repeated calls from stacking entries onto the previous list.
        clear();
        if (mReport != null) {
            // The slate and position filter are pushed into the report before getOwnershipList, so
            // the list it returns is built with them.
            mReport.setSelectedSlate(mSportPeriod.getSelectedSlate());
            mReport.setSelectedPosition(PlayerDatabase.getInstance().getPositionFilter());
            addCollection(mReport.getOwnershipList(mSportPeriod));
        }

        FantasySportsCoUserProfileJson uinfo = PlayerDatabase.getInstance().getUserProfile();
        if (uinfo != null) {
            mIsSubscribed = uinfo.isSubscribed();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // The footer is added only when there are data rows. For example, 10 entries give 10+1+1 =
        // 12 rows for a non-subscriber and 11 for a subscriber. With no entries the count is 1,
        // and getView renders that slot as the empty message.
        if (!mIsSubscribed && count > 0)
            count += 1; // add the sub to see item

        count += 1; // add the header item
        return count;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        int dataCount = super.getCount();
        // This check runs before the position checks, so the single row counted for an empty
        // report shows the message rather than a header.
        if (mReport == null || dataCount == 0) {
            ViewHolderEmpty viewHolder;
            // The tag type check keeps a recycled header, data or footer view from being reused
            // with the wrong holder.
            if (convertView != null && convertView.getTag() instanceof ViewHolderEmpty) {
                viewHolder = (ViewHolderEmpty) convertView.getTag();
            } else {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_emptyrow, parent, false);

                viewHolder = new ViewHolderEmpty();
                viewHolder.tvEmptyText = convertView.findViewById(R.id.tvEmptyText);

                convertView.setTag(viewHolder);
            }

            String emptyText = "There is no ownership data available currently.\n\n";

            emptyText += "Actual ownership data starts to becomes available shortly after contests begin. You can view historical ownership data by selecting an earlier period in the filter bar below.";

            viewHolder.tvEmptyText.setText(emptyText);

            return convertView;
        }
        // The header text depends on the report mode: projected ownership, or actual tournament or
        // double-up ownership.
        if (position == 0) {
            ViewHolderHeader viewHolder = null;
            if (convertView != null && convertView.getTag() instanceof ViewHolderHeader) {
                viewHolder = (ViewHolderHeader) convertView.getTag();
            }
            if (viewHolder == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_ownershipheader, parent, false);

                viewHolder = new ViewHolderHeader();
                viewHolder.tvOwnership = convertView.findViewById(R.id.tvOwnership);
                viewHolder.tvTitle = convertView.findViewById(R.id.tvTitle);

                convertView.setTag(viewHolder);
            }

            // Projected mode titles the slate named by mProjectedId; an unknown slate shows "???"
            // and 0 games.
            if (mReport != null && mReport.mShowingProjected) {
                SpannableStringBuilder spb = new SpannableStringBuilder();
                Resources res = getContext().getResources();

                SlateJson selSlate = mReport.getSlate(mReport.mProjectedId);

                ViewHelper.appendSpannable(res, spb, "Tournament Ownership Projections\n", 1.2f, UtilityHelper.getColor1ResourceId(mContext));
                ViewHelper.appendSpannable(res, spb, String.format("%s, %d games\n", (selSlate != null ? selSlate.mSlateName : "???"), (selSlate != null ? selSlate.mGamesCount : 0)),0.85f, UtilityHelper.getColor2ResourceId(mContext));
                ViewHelper.appendSpannable(res, spb, String.format("Ownership projections are heavily based on the last 5 appearances of each player and should be treated more like an ownership average (factors like salary changes and recent performances are used for adjustments). They will not account for huge differences like injuries or depth chart adjustments. You can switch between slates using the slate filter in the bottom filter bar."), 0.85f, UtilityHelper.getColor2ResourceId(mContext));

                viewHolder.tvTitle.setText(spb);
                viewHolder.tvOwnership.setText("Projected Ownership");

            } else {
                SpannableStringBuilder spb = new SpannableStringBuilder();
                Resources res = getContext().getResources();

                ViewHelper.appendSpannable(res, spb, String.format("Actual %s Ownership\n", mReport.mShowingTournament ? "Tournament" : "Double Up"), 1.2f, UtilityHelper.getColor1ResourceId(mContext));

                // Picks the tournament or double-up result for the selected slate. When there is
                // no result or contest, only a placeholder line follows the title.
                OwnershipResultContainerJson resContainer = null;
                if (mReport.mShowingTournament)
                    resContainer = mReport.getTournament(mSelectedSlate);
                else
                    resContainer = mReport.getDoubleUp(mSelectedSlate);

                DailyContestJson dailyContest = resContainer != null ? resContainer.Contest : null;
                if (dailyContest != null) {
                    // The slate is looked up by the contest's own slate id, not by the selected
                    // slate.
                    SlateJson selSlate = mReport.getSlate(dailyContest.SlateId);

                    ViewHelper.appendSpannable(res, spb, String.format("%s\n", dailyContest.ContestName), 0.85f, R.color.fscLineStar_blue);
                    ViewHelper.appendSpannable(res, spb, String.format("%s, %d games\n", (selSlate != null ? selSlate.mSlateName : "???"), (selSlate != null ? selSlate.mGamesCount : 0)),0.85f, R.color.fscLineStar_blue);
                    ViewHelper.appendSpannable(res, spb, String.format("This ownership data comes from the largest contest for the largest slate each period."), 0.75f, R.color.fscLineStar_gray4);
                } else {
                    ViewHelper.appendSpannable(res, spb, String.format("Contest data not yet available"), 0.85f, R.color.fscLineStar_blue);
                }

                viewHolder.tvTitle.setText(spb);
                viewHolder.tvOwnership.setText("Actual Ownership");
            }

            return convertView;
        }

        // For a non-subscriber the count is dataCount+2, so only position dataCount+1 reaches this
        // branch. The footer is inflated fresh each time and gets no tag, so the instanceof checks
        // never reuse it as another row type.
        if (!mIsSubscribed && position > dataCount) {
            // footer row prompting non-subscribers to purchase
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_footernonpremium, parent, false);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.gotoPurchaseActivity(getContext());
                }
            });

            return convertView;
        }

        // Check if an existing view is being reused, otherwise inflate the view

        ViewHolder viewHolder;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_ownership, parent, false);
            // The listener reads the holder from the tag, so it acts on whichever entry was last
            // bound to this recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ViewHolder holder = (ViewHolder)v.getTag();
                    if (holder != null)
                        if (holder.subscribeToSee)
                            NavigationHelper.gotoPurchaseActivity(getContext());
                }
            });

            viewHolder = new ViewHolder();
            viewHolder.tvPlayerName = (TextView) convertView.findViewById(R.id.tvPlayerName);
            viewHolder.tvPlayerPos = (TextView) convertView.findViewById(R.id.tvPlayerPos);
            viewHolder.tvPlayerTeam = (TextView) convertView.findViewById(R.id.tvPlayerTeam);
            viewHolder.tvSalary = (TextView) convertView.findViewById(R.id.tvSalary);
            viewHolder.tvOwnership = (TextView) convertView.findViewById(R.id.tvOwnership);

            convertView.setTag(viewHolder);
        }

        try {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Offset by one for the header, so position 1 shows item 0.
            holder.mOwnershipItem = getItemTemplate(position - 1);
            holder.rowIndex = position;

            SalaryInfo si = null;
            if (mSportPeriod != null && holder.mOwnershipItem != null) {
                // The player is resolved through the period's salary data; when no match is found,
                // the name is hidden behind a subscribe prompt for non-subscribers.
                si = mSportPeriod.findSalaryInfoFromSalaryId(holder.mOwnershipItem.SalaryId);
            }

            // "???" stays only for a subscriber whose entry has no matching salary info.
            String playerName = "???";
            if (si != null) {
                playerName = si.getName();
                holder.subscribeToSee = false;
            } else if (!mIsSubscribed) {
                playerName = "Subscribe to see";
                holder.subscribeToSee = true;
            }

            holder.tvPlayerName.setText(playerName);

            holder.tvPlayerPos.setText((si != null) ? si.getPosition() : "");
            holder.tvPlayerTeam.setText((si != null) ? si.getTeamAbbreviation() : "");
            holder.tvSalary .setText((si != null) ? String.format("$%d", si.getSalary()) : "");
            // Formats the owned value to two decimals, so an Owned value of 12.5 shows as
            // "12.50%".
            holder.tvOwnership.setText(String.format("%.2f", holder.mOwnershipItem.Owned) + "%");

        } catch (Exception ex) {
            // A failure here leaves the row partly bound with the fields set before the exception.
            ex.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds the header views for position 0.
     */
    private class ViewHolderHeader {
        TextView tvOwnership;
        TextView tvTitle;
    }

    /**
     * Holds the message view shown when there is no report or no data.
     */
    private class ViewHolderEmpty {
        TextView tvEmptyText;
    }

    /**
     * Holds a data row's views and the entry currently bound to them; the click listener reads
     * subscribeToSee from this holder.
     */
    private class ViewHolder {
        OwnershipReportJson mOwnershipItem;
        int rowIndex;

        TextView tvPlayerName;
        TextView tvPlayerPos;
        TextView tvPlayerTeam;
        TextView tvSalary;
        TextView tvOwnership;
        boolean subscribeToSee = false;
    }
}
