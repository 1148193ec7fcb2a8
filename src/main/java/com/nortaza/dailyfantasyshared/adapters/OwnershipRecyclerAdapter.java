/*
 * Shows a sport period's ownership report as a list with one of four row kinds: an empty-message
 * row when there is no data, otherwise a header row, one player row per report entry and, for
 * non-subscribers, a trailing purchase row. updateReport must run before the list shows data: it
 * chooses the slate, builds reportList, drops entries without a matching SalaryInfo, hands the
 * matching SalaryInfo list to an inner SalaryRecyclerAdapter and reads the subscription flag.
 * Player rows are created and first bound by that inner adapter, and this adapter then overwrites
 * parts of them with ownership figures. The inner adapter's item-click callback opens the player
 * bottom drawer, and the purchase row opens the purchase screen.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyContestJson;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipResultContainerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

public class OwnershipRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Period last passed to updateReport, used to resolve SalaryIds both when the list is built
     * and again when each player row is bound.
     */
    private SportPeriod mSportPeriod = null;

    /**
     * Set in updateReport to the report's projected slate when mProjectedId is above 0, or else to
     * the period's selected slate. Its mId keys the contest lookup in header and player binding.
     */
    private SlateJson mSelectedSlate = null;
    /**
     * Null when there is no period or the period has no report, and null forces every position to
     * the empty view type.
     */
    private OwnershipPeriodReportJson mReport = null;
    /**
     * Updated only when a user profile exists, so with no profile it keeps its previous value,
     * which starts as false.
     */
    private boolean mIsSubscribed = false;
    private Context mContext = null;

    /**
     * After updateReport this holds only entries whose SalaryId matched, in the same order as the
     * list given to the inner adapter, so index position - 1 addresses the same player in both.
     */
    private List<OwnershipReportJson> reportList = new ArrayList<>();

    /**
     * Inner adapter owned by this one; it supplies the player-row holders and their base binding
     * through onCreateViewHolder and setupMainHolder.
     */
    SalaryRecyclerAdapter salaryRecyclerAdapter = null;

    /**
     * getItemViewType returns the literals 0 to 3, so these values must stay 0, 1, 2 and 3 for the
     * switches below to match.
     */
    private final int EMPTY = 0;
    private final int HEADER = 1;
    private final int PREMIUM = 2;
    private final int OWNERSHIP = 3;

    /**
     * The context is cast to Activity here and in the click callback, so passing a non-Activity
     * context fails with a ClassCastException.
     */
    public OwnershipRecyclerAdapter(Context context) {

        this.mContext = context;

        this.salaryRecyclerAdapter = new SalaryRecyclerAdapter((Activity) mContext, false);
        this.salaryRecyclerAdapter.isInnerAdapter = true;
        // Only onItemClicked acts; the other callback methods are left empty.
        this.salaryRecyclerAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
            @Override
            public void onItemClicked(int position, SalaryInfo salaryInfo) {
                BottomDrawerHelper.showPlayerBottomDrawer((Activity)mContext, salaryInfo, false, true, null);
            }

            @Override
            public void onSalaryItemAdded(SalaryInfo newSalaryInfo) {

            }

            @Override
            public void onSalaryItemRemoved() {

            }

            @Override
            public void onStatsPopulated(List<StatInfo> statList) {

            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView statRecyclerView) {

            }
        });

    }

    /**
     * Rebuilds every list from the given period and refreshes all rows; passing null leaves the
     * list showing only the empty row.
     */
    public void updateReport(SportPeriod mSelectedPeriod) {
        this.mSportPeriod = mSelectedPeriod;

        this.mReport = mSelectedPeriod == null ? null : mSelectedPeriod.getOwnershipReport();

        // For example, a report with mProjectedId 12 uses slate 12 from the period, while a report
        // with mProjectedId 0, or no report, falls back to the period's selected slate.
        this.mSelectedSlate = (this.mReport != null && this.mReport.mProjectedId > 0) ? this.mSportPeriod.getSlate(this.mReport.mProjectedId) : (mSportPeriod != null ? mSportPeriod.getSelectedSlate(): null);

        // Cleared first so repeated calls replace the rows instead of adding to them.
        this.reportList.clear();

        if (this.mReport != null) {
            this.mReport.setSelectedSlate(mSelectedSlate);
            this.reportList.addAll(this.mReport.getOwnershipList(mSportPeriod));
        }

        List<SalaryInfo> salaryInfoList = new ArrayList();
        if (this.reportList != null) {
            // Iterates over a copy so that removing from reportList inside the loop does not throw
            // ConcurrentModificationException. The loop only runs when reportList is non-empty,
            // which requires a report and therefore a non-null mSportPeriod.
            for (OwnershipReportJson ownershipReportJson: new ArrayList<>(this.reportList)) {
                SalaryInfo salaryInfo = mSportPeriod.findSalaryInfoFromSalaryId(ownershipReportJson.SalaryId);
                if (salaryInfo != null) {
                    salaryInfoList.add(salaryInfo);
                }
                else {
                    // Entries whose SalaryId has no match in the period get no row, so reportList
                    // and the inner adapter hold the same entries.
                    this.reportList.remove(ownershipReportJson);
                }
            }
        }
        this.salaryRecyclerAdapter.addCollection(salaryInfoList);

        this.salaryRecyclerAdapter.setPeriod(mSportPeriod);
        this.salaryRecyclerAdapter.salaryView = 1;

        // A missing profile leaves the subscription flag as it was, which decides whether the
        // purchase row is added.
        FantasySportsCoUserProfileJson userProfileJson = PlayerDatabase.getInstance().getUserProfile();
        if (userProfileJson != null) {
            mIsSubscribed = userProfileJson.isSubscribed();
        }
        this.notifyDataSetChanged();
    }

    /**
     * With N report rows, the count is N + 1 for the header, and N + 2 without a subscription. For
     * example, 5 rows give 6 items, or 7. With no rows the count is 1, the empty row.
     */
    @Override
    public int getItemCount() {
        int itemCount = (this.reportList != null) ? this.reportList.size(): 0;
        // non-subscribers get an extra purchase row
        itemCount = (!mIsSubscribed && itemCount > 0) ? (itemCount + 2) : (itemCount + 1);

        return itemCount;
    }

    /**
     * With 5 report rows and no subscription, position 0 is the header, 1 to 5 are ownership rows
     * and 6 is the purchase row because 6 > 5. With a subscription, positions 1 to 5 are ownership
     * rows and there is no position 6. With no report or no rows, the single position is the empty
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        if (this.mReport == null || this.reportList.isEmpty()) {
            viewType = 0;
        }
        else {
            if (position == 0) {
                viewType = 1;
            }
            else if (!mIsSubscribed && position > this.reportList.size()) {
                viewType = 2;
            }
            else {
                viewType = 3;
            }
        }

        return viewType;
    }

    /**
     * Ownership rows are delegated to the inner adapter with its view type 0 and returned
     * directly. Any other case that throws, or any unknown type, falls through to an empty row, so
     * a holder is returned in every case.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        RecyclerView.ViewHolder viewHolder = null;

        try {
            switch (viewType) {
                case EMPTY:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emptyrow, parent, false);
                    viewHolder = new ViewHolderEmpty(view);
                    break;

                case HEADER:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ownershipheader, parent, false);
                    viewHolder = new ViewHolderHeader(view);
                    break;

                case PREMIUM:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footernonpremium, parent, false);
                    viewHolder = new ViewHolderNonPremium(view);
                    break;

                case OWNERSHIP:
                    return salaryRecyclerAdapter.onCreateViewHolder(parent, 0);

                default:
                    break;
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

        if (view == null || viewHolder == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emptyrow, parent, false);
            viewHolder = new ViewHolderEmpty(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        this.getItemCount();
        // Uses the holder's own type instead of recomputing it from the position.
        int viewType = holder.getItemViewType();

        switch (viewType) {

            case EMPTY:
                ((ViewHolderEmpty) holder).tvEmptyText.setText("There is no ownership data available currently.\n\nActual ownership data starts to becomes available shortly after contests begin. You can view historical ownership data by selecting an earlier period in the filter bar below.");
                break;

            case HEADER:
                ViewHolderHeader viewHolderHeader = (ViewHolderHeader)holder;

                // A selected contest id of 0 marks projected ownership. The subtitle shows the
                // projected slate's name and game count, with "???" and 0 when the slate is not
                // found and a plural "s" only above one, e.g. "1 game" but "3 games".
                if (this.mReport != null && this.mReport.mSelectedContestId == 0) {//projected
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    Resources resources = mContext.getResources();
                    SlateJson slateJson = this.mReport.getSlate(this.mReport.mProjectedId);
                    ViewHelper.appendSpannable(resources, stringBuilder, "Projected GPP Ownership\n", 1.2f, UtilityHelper.getColor1ResourceId(mContext));
                    ViewHelper.appendSpannable(resources, stringBuilder, String.format("%s, %d game%s", slateJson != null ? slateJson.mSlateName : "???", slateJson != null ? slateJson.mGamesCount : 0, (slateJson != null && slateJson.mGamesCount > 1) ? "s": ""),  0.85f, UtilityHelper.getColor2ResourceId(mContext));
                    viewHolderHeader.tvTitle.setText(stringBuilder);
                    viewHolderHeader.tvOwnership.setText("Projected Ownership");
                }
                else {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    Resources resources = mContext.getResources();
                    // Actual ownership reads the contest for the selected contest id within the
                    // selected slate's mId, so mSelectedSlate is expected to be set whenever a
                    // contest id is selected.
                    OwnershipResultContainerJson ownershipResultContainerJson = this.mReport.getContestByContestTypeId(this.mReport.mSelectedContestId, this.mSelectedSlate.mId);
                    DailyContestJson contestJson = ownershipResultContainerJson != null ? ownershipResultContainerJson.Contest: null;

                    if (contestJson != null) {
                        ViewHelper.appendSpannable(resources, stringBuilder, String.format("Actual %s Ownership\n", contestJson.getContestTypeName()), 1.2f, UtilityHelper.getColor1ResourceId(mContext));

                        SlateJson slateJson = this.mReport.getSlate(contestJson.SlateId);

                        ViewHelper.appendSpannable(resources, stringBuilder, String.format("%s\n", contestJson.ContestName), 0.85f, R.color.fscLineStar_blue);

                        // Each label is blank when its value is not positive, while the line below
                        // still joins all four with commas.
                        String contestTypeLabel = (contestJson.getContestTypeName().length() > 0) ? String.format("Type: %s", contestJson.getContestTypeName()): "";
                        String entriesLabel = (contestJson.EntryCount > 0) ? String.format("Entries: %d", contestJson.EntryCount): "";
                        // The digit count comes from UtilityHelper.decimalPlaceCount with 2 as its
                        // second argument and is spliced into the format; if it returns 2, a fee
                        // of 5.5 prints "BuyIn: $5.50".
                        int decimalPlaces = UtilityHelper.decimalPlaceCount(contestJson.EntryFee, 2);
                        String formattedFormat = "BuyIn: $%." + decimalPlaces + "f";
                        String buyinLabel = (contestJson.EntryFee > 0) ? String.format(formattedFormat, contestJson.EntryFee): "";
                        decimalPlaces = UtilityHelper.decimalPlaceCount(contestJson.Purse, 2);
                        formattedFormat = "Purse: $%." + decimalPlaces + "f";
                        String purseLabel =(contestJson.Purse > 0) ? String.format(formattedFormat, contestJson.Purse): "";

                        ViewHelper.appendSpannable(resources, stringBuilder, String.format("%s, %s, %s, %s\n", contestTypeLabel, entriesLabel, buyinLabel, purseLabel), 0.85f, R.color.fscLineStar_blue);
                        ViewHelper.appendSpannable(resources, stringBuilder, String.format("%s, %d game%s", slateJson != null ? slateJson.mSlateName : "???", slateJson != null ? slateJson.mGamesCount : 0, (slateJson != null && slateJson.mGamesCount > 1) ? "s": ""),  0.85f, R.color.fscLineStar_blue);
                    }
                    else {
                        ViewHelper.appendSpannable(resources, stringBuilder, String.format("Contest data not yet available"), 0.85f, R.color.fscLineStar_blue);
                    }
                    viewHolderHeader.tvTitle.setText(stringBuilder);
                    viewHolderHeader.tvOwnership.setText("Actual Ownership");
                }

                break;

            case OWNERSHIP:

                try {
                    // Position 0 is the header, so position 1 maps to report entry 0.
                    int rowIndex = position - 1;

                    // The inner adapter binds first, and the code below overrides its fields. The
                    // order matters because tvProjText's bound text is copied into tvRight2 before
                    // being replaced.
                    salaryRecyclerAdapter.setupMainHolder((SalaryRecyclerAdapter.PlayerGenericViewHolder) holder, rowIndex);

                    OwnershipReportJson ownershipReportJson = this.reportList.get(rowIndex);
                    OwnershipResultContainerJson ownershipResultContainerJson = this.mReport.getContestByContestTypeId(this.mReport.mSelectedContestId, this.mSelectedSlate.mId);
                    DailyContestJson contestJson = ownershipResultContainerJson != null ? ownershipResultContainerJson.Contest: null;

                    OwnershipPeriodReportJson ownershipPeriodReportJson = this.mReport;

                    // The same flag as in the header: contest id 0 means projected figures.
                    boolean isProjected = ownershipPeriodReportJson != null && ownershipPeriodReportJson.mSelectedContestId == 0;

                    if (ownershipReportJson != null) {

                        ((SalaryRecyclerAdapter.ViewHolderMain) holder).tvRight2.setText(((SalaryRecyclerAdapter.ViewHolderMain) holder).tvProjText.getText());

                        // The percentage uses two decimals plus a suffix, e.g. Owned 12.5 in an
                        // actual report shows "12.50% Actual".
                        String ownNote = "";
                        ownNote = isProjected ? "Proj. Own" : "Actual";
                        ((SalaryRecyclerAdapter.ViewHolderMain) holder).tvProjText.setText(String.format("%.2f", ownershipReportJson.Owned) + "% "  + ownNote);
                        ((SalaryRecyclerAdapter.ViewHolderMain) holder).tvProjText.setTextColor(this.mContext.getResources().getColor(UtilityHelper.getColor1ResourceId(this.mContext)));

                        ((SalaryRecyclerAdapter.ViewHolderMain) holder).ivPerformance.setVisibility(View.GONE);
                        ((SalaryRecyclerAdapter.ViewHolderMain) holder).ivPerformanceAlt.setVisibility(View.GONE);

                        ((LinearLayout.LayoutParams) ((SalaryRecyclerAdapter.ViewHolderMain) holder).tvProjText.getLayoutParams()).width = (int) UtilityHelper.convertDpToPixel(90, this.mContext);

                        // For actual reports the third column also shows the player's
                        // projected-ownership stat, so both figures appear together.
                        if (this.mSportPeriod != null) {
                            SalaryInfo salaryInfo = this.mSportPeriod.findSalaryInfoFromSalaryId(ownershipReportJson.SalaryId);
                            if (salaryInfo != null) {
                                if (!isProjected) {
                                    ((SalaryRecyclerAdapter.ViewHolderMain) holder).tvRightThird.setText(salaryInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByOwnership) + " Proj. Own");
                                }
                                TextView tvPlayerPos = ((SalaryRecyclerAdapter.ViewHolderMain) holder).tvPosition;
                                this.salaryRecyclerAdapter.setPlayerNameSize(((SalaryRecyclerAdapter.ViewHolderMain) holder).tvName, salaryInfo.getName(), tvPlayerPos.getText().toString() , true);
                            }
                        }
                    }
                }
                catch (Exception ex){
                    // A failure during binding is printed and the row keeps whatever was set
                    // before the exception.
                    ex.printStackTrace();
                }

                break;
        }

    }

    /**
     * Holder for the single message row shown when there is no ownership data.
     */
    private class ViewHolderEmpty extends RecyclerView.ViewHolder {
        TextView tvEmptyText;

        public ViewHolderEmpty(View itemView) {
            super(itemView);
            tvEmptyText = (TextView) itemView.findViewById(R.id.tvEmptyText);
        }

    }

    /**
     * Holder for the top row, with a styled title and the ownership column label.
     */
    private class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView tvOwnership;
        TextView tvTitle;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            tvOwnership = (TextView) itemView.findViewById(R.id.tvOwnership);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Holder for the purchase row; tapping anywhere on it opens the purchase screen.
     */
    private class ViewHolderNonPremium extends RecyclerView.ViewHolder {
        public ViewHolderNonPremium(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                NavigationHelper.gotoPurchaseActivity(mContext);
                }
             });

        }
    }

    /**
     * Holder with its own player, team, salary and ownership fields, built against the context's
     * window.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlayerName;
        TextView tvPlayerPos;
        TextView tvPlayerTeam;
        TextView tvSalary;
        TextView tvOwnership;
        ImageView ivTeam;
        View vTeamBackground;
        ImageView ivPlayer;
        boolean subscribeToSee = false;
        OwnershipReportJson mOwnershipItem;
        int rowIndex;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPlayerName = (TextView) itemView.findViewById(R.id.tvPlayerName);
            tvPlayerPos = (TextView) itemView.findViewById(R.id.tvPlayerPos);
            tvPlayerTeam = (TextView) itemView.findViewById(R.id.tvPlayerTeam);
            tvSalary = (TextView) itemView.findViewById(R.id.tvSalary);
            tvOwnership = (TextView) itemView.findViewById(R.id.tvOwnership);
            ivTeam = (ImageView) itemView.findViewById(R.id.ivTeamImg);
            ivPlayer = (ImageView) itemView.findViewById(R.id.ivPlayerImg);
            vTeamBackground = itemView.findViewById(R.id.vTeamBackground);

            // Sets the name column to 40% of the visible window width, e.g. a 1080-pixel-wide
            // frame gives 432 pixels.
            Rect rect = new Rect();
            ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenWidth = rect.width();
            int newWidth = (int) (screenWidth * 0.4f);
            LinearLayout.LayoutParams paramsPlayerName = (LinearLayout.LayoutParams) tvPlayerName.getLayoutParams();
            paramsPlayerName.width = newWidth;
            tvPlayerName.setLayoutParams(paramsPlayerName);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap opens the purchase screen only when subscribeToSee is true; otherwise
                    // it does nothing.
                    if (subscribeToSee) {
                        NavigationHelper.gotoPurchaseActivity(mContext);
                    }
                }
            });

        }
    }
}
