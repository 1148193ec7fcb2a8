/*
 * Shows salary changes in a list built on LineupAdapter. The rows are a header at position 0, then
 * either the records or, when there are none, an empty message at position 1, and for
 * non-subscribers a final footer that opens the purchase screen. getCount adds these extra rows to
 * the record count, and getView maps each position back to a row type. Every row type keeps its
 * own holder class in the view's tag, and a recycled view is reused only when its tag has the
 * matching type.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangeJson;

public class SalaryChangeAdapter extends LineupAdapter<SalaryChangeJson> {

    public class ViewHolderFooter {

        public LinearLayout llFooter;
        public TextView tvPremium;
    }

    public class ViewHolderEmpty
    {
        TextView tvEmptyText;
    }

    public class ViewHolderHeader
    {
        TextView tvInfo;
    }

    public class ViewHolder {
        int rowIndex;
        TextView tvName;
        TextView tvTeamName;
        TextView tvSalary;
        TextView tvSalaryChange;
    }

    /**
     * Read once from the user profile when the adapter is built, so a later change in subscription
     * does not show until a new adapter is made.
     */
    private boolean mIsPremiumUser = false;
    /**
     * Picks the header sentence; setting it does not redraw the list by itself.
     */
    private boolean mShowingIncreases = true;

    public SalaryChangeAdapter(Context context) {
        super(context);
        mIsPremiumUser = PlayerDatabase.getInstance().getUserProfile().isSubscribed();
    }

    public void setShowingIncreases(boolean showingIncreases)
    {
        mShowingIncreases = showingIncreases;
    }

    /**
     * For example, 4 records for a non-subscriber give 4 + 1 footer + 1 header = 6 rows, while 0
     * records for a subscriber give 0 + 1 message + 1 header = 2.
     */
    @Override
    public int getCount() {
        // always add one for header.
        int result = super.getCount();

        if(result == 0)
            result = result + 1; //space for the "no salary changes" message

        if(result > 0 && !mIsPremiumUser)
            result = result + 1; //space for the footer for non-premium users

        result = result + 1; //space for the header

        return result;
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {
        // The plain record count, without the header, message or footer rows this class adds.
        int recordCount = super.getCount();

        //first entry handle header
        if(i == 0)
        {
            ViewHolderHeader mHolder;
            // The tag check is needed because the recycled view may belong to another row type.
            if (view != null && view.getTag() instanceof ViewHolderHeader) {
                mHolder = (ViewHolderHeader)view.getTag();
            }
            else
            {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_info_header, viewGroup, false);
                mHolder = new ViewHolderHeader();
                mHolder.tvInfo = view.findViewById(R.id.tvInfo);
                view.setTag(mHolder);
            }

            if (mShowingIncreases)
                mHolder.tvInfo.setText("The salary of these players have increased since they last played.");
            else
                mHolder.tvInfo.setText("The salary of these players have decreased since they last played.");

            return view;
        }

        // second entry for no salaryChanges
        if(recordCount == 0 && i == 1)
        {
            ViewHolderEmpty mHolder;
            if (view != null && view.getTag() instanceof ViewHolderEmpty) {
                mHolder = (ViewHolderEmpty)view.getTag();
            }
            else
            {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_emptyrow, viewGroup, false);
                mHolder = new ViewHolderEmpty();
                mHolder.tvEmptyText = view.findViewById(R.id.tvEmptyText);
                view.setTag(mHolder);
            }

            mHolder.tvEmptyText.setText("There are no salary changes available for the selected sport period.");
            return view;
        }

        // Subscribers get records in every position after the header; for non-subscribers,
        // positions 1 through recordCount are records and the next one is the footer, so with 4
        // records position 5 is the footer.
        if (mIsPremiumUser || i < recordCount + 1)
        {
            if (view == null || !(view.getTag() instanceof ViewHolder)) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_salarychange, viewGroup, false);
                ViewHolder holder = new ViewHolder();
                holder.tvName = view.findViewById(R.id.tvName);
                holder.tvTeamName = view.findViewById(R.id.tvTeamName);
                holder.tvSalary = view.findViewById(R.id.tvSalary);
                holder.tvSalaryChange = view.findViewById(R.id.tvSalaryChange);

                view.setTag(holder);
            }

            // Subtracting 1 skips the header row; a null result shows a fallback message with the
            // other fields hidden.
            SalaryChangeJson sc = getItemTemplate(i-1);

            ViewHolder mHolder = (ViewHolder)view.getTag();
            mHolder.rowIndex = i;

            try {

                if(sc == null)
                {
                    mHolder.tvName.setText("There were no salary changes for this period.");
                    mHolder.tvName.setVisibility(View.VISIBLE);
                    mHolder.tvTeamName.setVisibility(View.GONE);
                    mHolder.tvSalary.setVisibility(View.GONE);
                    mHolder.tvSalaryChange.setVisibility(View.GONE);
                }
                else {
                    mHolder.tvName.setText(String.format("%s, %s", sc.Name, sc.Pos));
                    mHolder.tvTeamName.setText(sc.Team);
                    mHolder.tvSalary.setText(String.format("$%d", sc.NewSal));

                    // The sign and color come from comparing the new and old salary, and Diff is
                    // printed after the sign; for example, 5200 against 5000 with a Diff of 200
                    // shows "+$200" in green, and equal salaries take the red "-$" branch.
                    if (sc.NewSal > sc.OldSal) {
                        mHolder.tvSalaryChange.setText(String.format("+$%d", sc.Diff));
                        mHolder.tvSalaryChange.setTextColor(getContext().getResources().getColor(R.color.fscLineStar_green));
                    } else {
                        mHolder.tvSalaryChange.setText(String.format("-$%d", sc.Diff));
                        mHolder.tvSalaryChange.setTextColor(getContext().getResources().getColor(R.color.fscLineStar_red));
                    }

                    // All fields are made visible again because a recycled holder may have hidden
                    // them in the null branch.
                    mHolder.tvName.setVisibility(View.VISIBLE);
                    mHolder.tvTeamName.setVisibility(View.VISIBLE);
                    mHolder.tvSalary.setVisibility(View.VISIBLE);
                    mHolder.tvSalaryChange.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            if(view == null || !(view.getTag() instanceof ViewHolderFooter)) {
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_footernonpremium, viewGroup, false);

                ViewHolderFooter footer = new ViewHolderFooter();
                footer.llFooter = (LinearLayout)view.findViewById(R.id.llPremium);
                footer.tvPremium = (TextView)view.findViewById(R.id.tvPremium);
                // The listener is attached once when the footer is inflated, and recycled footers
                // keep it.
                footer.llFooter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        NavigationHelper.gotoPurchaseActivity(getContext());
                    }
                });
                view.setTag(footer);
            }

            ViewHolderFooter holder = (ViewHolderFooter)view.getTag();
        }

        return view;
    }
}
