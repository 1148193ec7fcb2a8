/*
 * Shows best-ball contests as RecyclerView rows in the reverse of the order it is given, and
 * tracks one selected contest that is drawn with white text over the theme accent color.
 * setPeriods restores the selection from the contest id stored in PlayerDatabase. A row tap or
 * getSelectedPeriod changes it, and clear empties it. A tap reads the contest from the row's tag,
 * which onBindViewHolder sets, rebinds every row so the old highlight goes away, then notifies the
 * registered callback. onCreateViewHolder reads grid mode to decide whether a row gets a fixed
 * 60dp list height.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BestBallContestRecyclerAdapter extends RecyclerView.Adapter<BestBallContestRecyclerAdapter.ViewHolder> {
    /**
     * Backing list, stored reversed from the caller's order; the same list object is the lock in
     * setPeriods, getSelectedPeriod and getItemCount.
     */
    private List<BestBallContest> _periods = new ArrayList<>();
    private BestBallContestSelectedInterface mCallback;
    /**
     * Taken from the parent on the first onCreateViewHolder and used by onBindViewHolder for text
     * colors, so binding relies on a holder having been created first.
     */
    private Resources mResources = null;
    /**
     * Matched to rows by Id, not by reference, so a new contest object with the same Id still
     * shows as selected.
     */
    private BestBallContest mSelectedPeriod = null;

    //region Properties
    private boolean mGridMode = true;
    //endregion

    public interface BestBallContestSelectedInterface {
        void onBestBallSelected(BestBallContest contest);
    }

    //region Constructors
    public BestBallContestRecyclerAdapter(List<BestBallContest> periods) {
        this.setPeriods(periods);
    }
    //endregion

    public void setGridMode(boolean mode) {
        // Read only in onCreateViewHolder, so a change affects holders created afterwards and rows
        // already created keep their height.
        this.mGridMode = mode;
    }

    public void setCallback(BestBallContestSelectedInterface cb) {
        mCallback = cb;
    }

    public void setPeriods(List<BestBallContest> periods) {
        if (_periods == null)
            return;

        synchronized (_periods) {
            // Copies before reversing so the caller's list keeps its order; for example, input [A,
            // B, C] is stored as [C, B, A].
            List<BestBallContest> items = new ArrayList<>();
            items.addAll(periods);
            Collections.reverse(items);
            _periods.clear();
            _periods.addAll(items);
            // Re-selects the contest whose Id equals the stored one; if none matches the previous
            // selection is kept, and if several match the last in the reversed order wins. No
            // notify call is made here.
            int id = PlayerDatabase.getInstance().getSelectedBestBallContestId();
            for(BestBallContest item : _periods) {
                if(item.Id == id)
                    mSelectedPeriod = item;
            }
        }
    }

    public void clear() {
        mSelectedPeriod = null;
        _periods.clear();
    }

    /**
     * Sets the selection to period whether or not it is in the list, then returns its index found
     * by equals, or -1 when it is absent; no rebind is triggered.
     */
    public int getSelectedPeriod(final BestBallContest period)
    {
        mSelectedPeriod = period;
        synchronized (_periods)
        {
            if(_periods.contains(period) == true) {
                return _periods.indexOf(period);
            }
        }
        return -1;
    }

    //region Override Functions
    @NonNull
    @Override
    public BestBallContestRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(mResources == null)
            mResources = parent.getResources();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_period, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the contest bound to this row; notifyDataSetChanged runs before
                // the callback and rebinds all rows, so only the tapped row keeps the highlight.
                BestBallContest period = (BestBallContest) v.getTag();
                mSelectedPeriod = period;
                notifyDataSetChanged();
                if(mCallback != null)
                    mCallback.onBestBallSelected(period);
            }
        });

        BestBallContestRecyclerAdapter.ViewHolder holder = new BestBallContestRecyclerAdapter.ViewHolder(view);
        // In list mode the row gets a fixed 60dp height and 2dp margins, converted to pixels for
        // the device density; grid mode keeps the layout's own size.
        if(mGridMode == false) {
            // convert 60 dp to pixels and set height, 2dp margin
            int height = (int) UtilityHelper.convertDpToPixel(60, view.getContext());
            int margin = (int) UtilityHelper.convertDpToPixel(2, view.getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    height);

            params.setMargins(margin, margin, margin, margin);
            holder.llSlateParent.setLayoutParams(params);
        }
        // holder and this new ViewHolder wrap the same inflated view, so the layout params set
        // above stay in effect.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BestBallContestRecyclerAdapter.ViewHolder holder, int position) {
        try {
            BestBallContest item = _periods.get(position);
            holder.itemView.setTag(item);
            holder.tvSlateName.setText(item.Name != null ? item.Name : "");
            holder.tvSlateGameCnt.setText(item.Description != null ? item.Description : "");

            double moneyPool = item.MoneyPool;
            int entries = item.EntryCount;
            String desc = item.Description;
            String name = item.Name;

            // A count of 1234 becomes "Entries: 1,234"; zero or negative counts give an empty
            // string.
            String entStr = entries > 0 ? String.format(Locale.US,"Entries: %,d", entries) : "";

            int mod = UtilityHelper.decimalPlaceCount(moneyPool, 2);
            // The decimal count comes from decimalPlaceCount, so the pattern is built at run time;
            // with 0 decimals a pool of 15000 prints "Purse: $15,000", and a zero pool gives an
            // empty string.
            String result = moneyPool > 0 ? String.format(Locale.US, "Purse: $%,."+mod+"f", moneyPool) : "";
            // The two parts are always joined by a bullet, so when either part is empty the bullet
            // still shows at that end of the text.
            String finalString = String.format("%s \u2022 %s", entStr, result);

            holder.tvSlateStatus.setText(finalString);

            int resId = UtilityHelper.getColor1ResourceId(holder.itemView.getContext());
            // Rows are recycled, so the unselected branch clears the background filter and resets
            // every text color; without it a reused row would keep the highlight.
            if(item != null && mSelectedPeriod != null && mSelectedPeriod.Id == item.Id) {

                holder.tvSlateName.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                holder.tvSlateGameCnt.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                holder.tvSlateTime.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                holder.tvSlateStatus.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                int color = UtilityHelper.getAccentColorFromTheme(holder.itemView.getContext());
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(holder.itemView.getContext(), color, holder.itemView);

            } else {
                holder.itemView.getBackground().clearColorFilter();
                holder.tvSlateName.setTextColor(mResources.getColor(resId));
                holder.tvSlateGameCnt.setTextColor(mResources.getColor(resId));
                holder.tvSlateTime.setTextColor(mResources.getColor(resId));
                holder.tvSlateStatus.setTextColor(mResources.getColor(resId));
            }

            try {
                String lockDate = item.LockDateUtc;
                String displayTime = "";
                // Both dates are parsed with this pattern and shown as short month, day and year
                // joined by " - ". A null or unparsable value lands in the catch and blanks the
                // time text.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM d, yyyy", Locale.US);
                Date date = simpleDateFormat.parse(lockDate);
                Date date2 = simpleDateFormat.parse(item.EndDateUtc);

                displayTime = String.format("%s - %s", simpleDateFormat2.format(date), simpleDateFormat2.format(date2));
                holder.tvSlateTime.setText(displayTime);


            } catch (Exception ex) {
                holder.tvSlateTime.setText("");
            }

        } catch (Exception ex) {
            // Any other failure is reported and leaves the row with whatever was set before the
            // exception.
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        // Locks the list so the count is not read between the clear and addAll in setPeriods.
        if (_periods == null)
            return 0;

        synchronized (_periods) {
            return _periods.size();
        }
    }
    //endregion

    //region Static Classes
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //region Variables
        TextView tvSlateName;
        TextView tvSlateStatus;
        TextView tvSlateTime;
        TextView tvSlateGameCnt;
        LinearLayout llSlateParent;
        //endregion

        public ViewHolder(View itemView) {
            super(itemView);
            // All five views come from row_period; llSlateParent is used only in list mode to set
            // the row height.
            tvSlateName = (TextView) itemView.findViewById(R.id.tvSlateName);
            tvSlateStatus = (TextView) itemView.findViewById(R.id.tvSlateStatus);
            tvSlateTime = (TextView) itemView.findViewById(R.id.tvSlateTime);
            tvSlateGameCnt = (TextView) itemView.findViewById(R.id.tvSlateGameCnt);
            llSlateParent = (LinearLayout) itemView.findViewById(R.id.llSlateParent);
        }
    }
    //endregion
}
