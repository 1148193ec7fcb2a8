/*
 * Fills a list of players whose salary on this app's site compares well with a second site. The
 * data rows are padded with extra rows: an optional info header at position 0, an empty-state row
 * when there is no data, and a purchase footer for non-subscribers. getCount adds these extra rows
 * to the base item count. getView then picks the row type from the position and the raw base
 * count, and maps data positions to items with an offset of one. Each row type keeps its own
 * holder class in the view tag, so a recycled view is reused only for the same row type.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonJson;

public class SalaryCompAdapter extends LineupAdapter<SalaryComparisonJson> {

    /**
     * Site id to compare against; a value of 0 or less hides the info header and drops its slot
     * from getCount.
     */
    private int mCompareSite = 0;
    private int mThisSite = 0;
    /**
     * Read once in the constructor, so a later subscription change is not reflected until a new
     * adapter is built.
     */
    private boolean mIsPremiumUser = false;

    public SalaryCompAdapter(Context context) {
        super(context);
        mThisSite = AppSpecificBase.getInstance().getSalarySiteId();
        mIsPremiumUser = PlayerDatabase.getInstance().getUserProfile().isSubscribed();
    }

    /**
     * Does not refresh the list itself; the caller must notify the adapter, because getCount and
     * the header depend on this value.
     */
    public void setCompareSite(int compareSite) {
        mCompareSite = compareSite;
    }

    @Override
    public int getCount() {
        // Worked example: 3 items, compare site set, non-premium gives 3 + 1 + 1 = 5 rows. With 0
        // items it gives 1 + 1 + 1 = 3 rows.
        int count = super.getCount();
        if (count == 0) {
            count++; // that way we can show the no results empty state message
        }
        // After the step above the count is never 0, so every non-premium user gets the footer
        // slot.
        if (count > 0 && !mIsPremiumUser) {
            count++; // add for premium layout
        }
        if (mCompareSite > 0) {
            count++; //for the info header
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view = convertView;
        int count = super.getCount();

        if (mCompareSite > 0 && position == 0) { //if info header is shown, populate it and return view

            final ViewHolderHeader headerHolder;
            // The instanceof check keeps a recycled data, footer or empty view from being reused
            // as the header.
            if (view == null || !(view.getTag() instanceof ViewHolderHeader)) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_info_header, parent, false);

                ViewHolderHeader temp = new ViewHolderHeader();
                temp.tvInfo = (TextView) view.findViewById(R.id.tvInfo);
                view.setTag(temp);
            }

            headerHolder = (ViewHolderHeader) view.getTag();
            // The current site's long description fills the first and third placeholders and the
            // compare site's fills the second.
            headerHolder.tvInfo.setText(String.format("These players provide more value on %s than %s because their salary is comparatively less. Which in itself is not an indication they should be used, just as a tool to find players who may be undervalued on %s.",
                    DailySiteEnum.fromInt(mThisSite).getLongDesc(),
                    DailySiteEnum.fromInt(mCompareSite).getLongDesc(),
                    DailySiteEnum.fromInt(mThisSite).getLongDesc()
            ));

            return view;
        } else if (count == 0) { //if no records, return empty row
            // Checked before the footer branch, so with no items every position after the header
            // renders this empty row.
            final ViewHolderEmpty emptyHolder;
            if (view == null || !(view.getTag() instanceof ViewHolderEmpty)) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_emptyrow, parent, false);

                ViewHolderEmpty temp = new ViewHolderEmpty();
                temp.tvEmptyText = (TextView) view.findViewById(R.id.tvEmptyText);
                view.setTag(temp);
            }

            emptyHolder = (ViewHolderEmpty) view.getTag();
            emptyHolder.tvEmptyText.setText("There are no salary comparisons available for the selected sport period.");
            return view;
        } else if (!mIsPremiumUser && position >= count + 1) { //if we are not premium then we want to show premium row
            final ViewHolderFooter footerHolder;
            if (view == null || !(view.getTag() instanceof ViewHolderFooter)) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_footernonpremium, parent, false);

                ViewHolderFooter tempHolder = new ViewHolderFooter();
                tempHolder.llFooter = (LinearLayout) view.findViewById(R.id.llPremium);
                tempHolder.tvPremium = (TextView) view.findViewById(R.id.tvPremium);
                // The click listener is attached only when the footer is inflated; recycled
                // footers keep it.
                tempHolder.llFooter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationHelper.gotoPurchaseActivity(getContext());
                    }
                });


                view.setTag(tempHolder);
            }

            footerHolder = (ViewHolderFooter) view.getTag();
            return view;
        } else if (view == null || !(view.getTag() instanceof ViewHolder)) {
            // A data row is inflated only when the recycled view does not already carry a
            // ViewHolder tag.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_salarycomp, parent, false);

            // well set up the ViewHolder
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.tvSalaryMain = (TextView) view.findViewById(R.id.tvSalaryMain);
            viewHolder.tvSalaryComp = (TextView) view.findViewById(R.id.tvSalaryComp);
            viewHolder.tvSalaryDiff = (TextView) view.findViewById(R.id.tvSalaryDiff);

            // store
            view.setTag(viewHolder);
        }

        // Subtracts one to skip the header, so position 1 binds item 0 and position 3 binds item
        // 2.
        SalaryComparisonJson sci = getItemTemplate(position - 1);
        holder = (ViewHolder) view.getTag();
        holder.rowIndex = position;

        try {
            // When getItemTemplate yields null, the row shows a fallback message and hides the
            // three salary fields. The else branch makes them visible again for recycled rows.
            if (sci == null) {
                holder.tvName.setText("There were no salary differences for this period.");
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvSalaryMain.setVisibility(View.GONE);
                holder.tvSalaryComp.setVisibility(View.GONE);
                holder.tvSalaryDiff.setVisibility(View.GONE);
            } else {
                //set data
                holder.tvName.setText(String.format("%s %s, %s", sci.Name, sci.Pos, sci.Team));
                // Prints the short site description and the whole-dollar salary without
                // separators, e.g. a SalMain of 5400 gives "$5400".
                holder.tvSalaryMain.setText(String.format("%s: $%d", DailySiteEnum.fromInt(mThisSite).getShortDesc(), sci.SalMain));
                holder.tvSalaryComp.setText(String.format("%s: $%d", DailySiteEnum.fromInt(sci.Site).getShortDesc(), sci.SalSite));
                // Diff is printed to one decimal with a fixed plus sign, e.g. 12.345 becomes
                // "+12.3%".
                holder.tvSalaryDiff.setText(String.format("+%.1f", sci.Diff) + "%");
                holder.tvSalaryDiff.setTextColor(getContext().getResources().getColor(R.color.fscLineStar_green));

                //set visible
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvSalaryComp.setVisibility(View.VISIBLE);
                holder.tvSalaryMain.setVisibility(View.VISIBLE);
                holder.tvSalaryDiff.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // A binding failure is only logged, leaving the row with whatever fields were already
            // set.
            ex.printStackTrace();
        }

        return view;
    }

    public class ViewHolder {
        /**
         * Set to the adapter position on every bind of a data row.
         */
        int rowIndex;
        TextView tvName;
        TextView tvSalaryMain;
        TextView tvSalaryComp;
        TextView tvSalaryDiff;
    }

    public class ViewHolderFooter {
        public LinearLayout llFooter;
        public TextView tvPremium;
    }

    public class ViewHolderHeader {
        TextView tvInfo;
    }

    public class ViewHolderEmpty {
        TextView tvEmptyText;
    }
}
