/*
 * Shows imported player rows in a RecyclerView, each with a name, a projection and an editable
 * projection field, and matches them against the salaries of a SportPeriod. Rows come from CSV
 * beans through setItems, which maps the chosen name and projection columns onto each bean, or
 * from clipboard beans through setItemsClip, which does no mapping. processCurrentItemsWithPeriod
 * then looks up a salary for every row and marks it applied, which colours the row green or red.
 * clearSuccessItems drops the green ones. Typing a number into a row's field updates that bean and
 * clears its applied mark until the next processing pass.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.beans.PlayerBean;
import com.nortaza.dailyfantasyshared.beans.PlayerBeanCSV;
import com.nortaza.dailyfantasyshared.beans.PlayerBeanClipboard;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImportPlayerAdapter extends RecyclerView.Adapter< ImportPlayerAdapter.ViewHolder > {

    /**
     * Shared by the setters, binding and the text watcher. setItems, setItemsClip, binding and
     * getItemCount lock on this list, which stays the same object for the adapter's life because
     * it is only cleared and refilled.
     */
    private List<PlayerBean> mItems = new ArrayList<>();

    private android.content.res.Resources mResources = null;
    private ItemSelectedCallback mCallback = null;
    /**
     * Row last clicked, reset to 0 whenever the list is replaced; it is only recorded here and
     * handed to the callback.
     */
    int mSelectedIndex = 0;

    /**
     * Header key passed to each bean's getHeaderPlayerName; it must be set before setItems or
     * updateBeansWithColumnsName is called for the chosen column to take effect.
     */
    public String selectedColumnName = null;
    /**
     * Header key passed to each bean's getHeaderProjection, with the same timing rule as
     * selectedColumnName.
     */
    public String selectedColumnProjection = null;

    SportPeriod mPeriod = null;

    public ImportPlayerAdapter(SportPeriod period)
    {
        mPeriod = period;
    }

    public List<PlayerBean> getItems()
    {
        return mItems;
    }

    /**
     * Rewrites every bean's name from the selected column without redrawing. setItems follows it
     * with notifyDataSetChanged; other callers must refresh the list themselves.
     */
    public void updateBeansWithColumnsName()
    {
        if (mItems != null)
        {
            for(PlayerBean bean : mItems)
            {
                bean.setPlayerName(bean.getHeaderPlayerName(selectedColumnName));
            }
        }
    }

    /**
     * Keeps only rows that failed the last salary lookup or were edited since then. For example,
     * of three processed rows where two found a salary, only the unmatched one remains.
     */
    public void clearSuccessItems()
    {
        if (mItems != null)
        {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing from the list inside a for-each loop would raise.
            Iterator itr = mItems.iterator();

            while ( itr.hasNext() )
            {
                PlayerBean bean = (PlayerBean)itr.next();
                if ( bean.changesApplied && bean.playerSalary != null )
                {
                    itr.remove();
                }
            }
        }
        notifyDataSetChanged();
    }

    public void updateBeansWithColumnsProjection()
    {
        if (mItems != null)
        {
            for(PlayerBean bean : mItems)
            {
                bean.setProjection(bean.getHeaderProjection(selectedColumnProjection));
            }
        }
    }

    /**
     * The incoming CSV beans are copied into the existing list rather than replacing it, so the
     * lock object and any list returned by getItems stay the same. A null or empty argument just
     * leaves the list empty.
     */
    public void setItems( List<PlayerBeanCSV> items )
    {
        synchronized (mItems)
        {
            mItems.clear();
            if ( items != null && items.size() > 0 )
            {
                mItems.addAll( items );
            }
            mSelectedIndex = 0;

            updateBeansWithColumnsName();
            updateBeansWithColumnsProjection();

        }
        notifyDataSetChanged();
    }

    /**
     * Each bean's old salary is wiped first, so a row whose name no longer matches ends with null
     * and shows red instead of keeping a stale match. Rows with a null name are still marked
     * applied, so they also show red. Without a period this only redraws.
     */
    public void processCurrentItemsWithPeriod()
    {
        if ( mPeriod != null && mItems != null )
        {
            for ( PlayerBean bean : mItems )
            {
                bean.playerSalary = null;
                bean.changesApplied = true;

                if ( bean.getPlayerName() != null )
                {
                    SalaryInfo info = mPeriod.findSalaryInfo(bean.getPlayerName());
                    if ( info != null )
                    {
                        bean.playerSalary = info;
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Unlike setItems, the clipboard beans get no column mapping, so their names and projections
     * are used as they arrive.
     */
    public void setItemsClip( List<PlayerBeanClipboard> items )
    {
        synchronized (mItems)
        {
            mItems.clear();
            if ( items != null && items.size() > 0 )
            {
                mItems.addAll( items );
            }
            mSelectedIndex = 0;
        }
        notifyDataSetChanged();
    }


    public int getSelectedSportIndex() {
        return mSelectedIndex;
    }

    public void setSelectedSportIndex(int index) {
        mSelectedIndex = index;
    }

    public void setCallback(ItemSelectedCallback cb)
    {
        mCallback = cb;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Resources are taken from the first parent and reused for the colour lookups of every
        // later bind.
        if (mResources == null)
        {
            mResources = parent.getResources();
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_import_projection, parent, false);

        final ViewHolder viewHolder = new ViewHolder(view);

        // mIndex is set in onBindViewHolder, so the click reports the row this recycled holder
        // currently shows.
        viewHolder.tvPlayerName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectedIndex = viewHolder.mIndex;

                        if ( mCallback != null )
                        {
                            mCallback.onItemSelected(viewHolder.mIndex);
                        }
                    }
                });

        viewHolder.vMiddle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectedIndex = viewHolder.mIndex;

                        if ( mCallback != null )
                        {
                            mCallback.onItemSelected(viewHolder.mIndex);
                        }
                    }
                });

        viewHolder.etProjection.addTextChangedListener( new TextWatcher() {
            public void afterTextChanged(Editable s)
                    {
                        try
                        {
                            // Text that is not a number, including an empty field, throws here,
                            // and the empty catch leaves the bean untouched.
                            double projValue = Double.parseDouble(s.toString());
                            PlayerBean bean = mItems.get(viewHolder.mIndex);
                            // The text onBindViewHolder sets is the row's own value, rounded for
                            // display, and no edit.
                            if ( bean != null && !s.toString().equals(String.format("%.2f", bean.getProjection())) )
                            {
                                // A typed value equal to the stored one, such as "12.345" for
                                // 12.345, keeps the applied mark. Any other value clears it, so
                                // the row loses its green or red colour on the redraw.
                                if ( projValue != bean.getProjection())
                                {
                                    bean.changesApplied = false;
                                }
                                bean.setProjection(projValue);
                                // The payload marks this redraw as the field's own, so the text
                                // being typed stays as it is.
                                notifyItemChanged(viewHolder.mIndex, bean);
                            }
                        }
                        catch (Exception ex){}

                    }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        }
        );

        return viewHolder;
    }



    @Override
    public void onBindViewHolder(ImportPlayerAdapter.ViewHolder holder, int position, List<Object> payloads) {
        // The watcher's notifyItemChanged passes the bean as a payload. Such a rebind sets mTyping
        // so the inner bind leaves the EditText's text alone, and the flag is cleared straight
        // after so that full binds rewrite the field.
        holder.mTyping = !payloads.isEmpty();
        onBindViewHolder(holder, position);
        holder.mTyping = false;
    }

    @Override
    public void onBindViewHolder(ImportPlayerAdapter.ViewHolder holder, int position) {

        try
        {
            // Stored so the click listeners and the text watcher, which are created once in
            // onCreateViewHolder, know which bean this holder currently shows.
            holder.mIndex = position;

            final Context ctx = holder.itemView.getContext();
            PlayerBean bean = null;
            synchronized (mItems)
            {
                bean = mItems.get(position);
            }
            // Two decimals, so 12.345 shows as "12.35"; the stored value stays 12.345.
            String fmtPS = String.format("%.2f", bean.getProjection());

            holder.tvPlayerName.setText (bean.getPlayerName());
            holder.tvProjection.setText (fmtPS );
            if ( !holder.mTyping )
            {
                holder.etProjection.setText( fmtPS );
            }


            if (position%2 == 0)
            {
                holder.tvPlayerName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                holder.tvProjection.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                holder.llParent.setBackgroundResource(0);
                holder.etProjection.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
            }
            else
            {
                holder.tvPlayerName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                holder.tvProjection.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                holder.llParent.setBackgroundResource(0);
                holder.etProjection.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
            }

            // Rows never processed, or edited since processing, keep no background. After
            // processing, a missing salary gives light red and a found one light green.
            if ( bean.changesApplied )
            {
                if ( bean.playerSalary == null )
                {
                    holder.tvPlayerName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                    holder.tvProjection.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                    holder.etProjection.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                    holder.llParent.setBackgroundResource(UtilityHelper.getColorLightRedResourceId(ctx));
                }
                else
                {
                    holder.tvPlayerName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                    holder.tvProjection.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                    holder.etProjection.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                    holder.llParent.setBackgroundResource(UtilityHelper.getColorLightGreenResourceId(ctx));
                }
            }

            // Background resource 0 leaves no drawable, hence the null check. Otherwise alpha 90
            // out of 255 draws the row colour at about 35 percent opacity.
            if ( holder.llParent.getBackground() != null )
            {
                holder.llParent.getBackground().setAlpha(90);
            }

        }
        catch (Exception e)
        {
            // Any failure while binding, for example a position past the end of the list, is
            // reported and the row keeps whatever it showed before.
            UtilityHelper.report( e );
        }




    }

    @Override
    public int getItemCount() {

        // Locks the same list as setItems, so the count is not read while the list is being
        // replaced.
        synchronized (mItems)
        {
            return mItems.size();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        EditText etProjection;
        TextView tvPlayerName;
        TextView tvProjection;
        android.widget.LinearLayout llParent;
        android.view.View vMiddle;

        /**
         * Stays -1 until the first bind. mTyping is true only during a payload rebind.
         */
        int mIndex = -1;
        boolean mTyping = false;

        public ViewHolder(View itemView) {
            super(itemView);

            etProjection = ( EditText ) itemView.findViewById(R.id.etProjection);
            tvPlayerName = ( TextView ) itemView.findViewById(R.id.tvPlayerName);
            tvProjection = ( TextView ) itemView.findViewById(R.id.tvProjection);
            llParent = ( android.widget.LinearLayout ) itemView.findViewById(R.id.llParent);
            vMiddle = ( android.view.View ) itemView.findViewById(R.id.vMiddle);
        }
    }






    /**
     * Receives the row index when a player name or the middle area of a row is tapped.
     */
    public interface ItemSelectedCallback {
        /**
         * Called when the user selects an item
          *
         */
        void onItemSelected( int index );
    }



}
