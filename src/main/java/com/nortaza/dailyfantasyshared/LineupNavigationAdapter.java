/*
 * Shows one scrolling list that mixes three kinds of rows: info rows with an icon and title,
 * exposure rows with player salary, usage and projections, and lineup rows with name, slate, cost,
 * projection and score above a nested sideways list of lineup heads. getItemViewType picks the
 * kind from each item's IsInfo and IsExposureItem flags, onCreateViewHolder inflates the matching
 * layout and wires click listeners for lineup rows only, and onBindViewHolder fills the views. The
 * item list is guarded by locking on the list itself. Adding items, clearing, and changing the
 * sort mode or selected lineup do not notify the RecyclerView, so the caller must trigger a
 * refresh afterwards. Row clicks are passed to an optional callback.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.adapters.LineupHeadAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

/**
 * The three row kinds share one list. The view type, not the holder class, decides which layout is
 * inflated.
 */
public class LineupNavigationAdapter extends RecyclerView.Adapter<LineupNavigationAdapter.BaseViewHolder>
{

    /**
     * Each holder keeps the inflated row, the layout id it came from, and the item it was last
     * bound to.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder
    {
        protected View mItemView;
        public int mResourceId;
        /**
         * Set again on every bind. It stays null until the first bind. The delete handler removes
         * this exact reference from the list.
         */
        public LineupNavigationItem navItem = null;

        public BaseViewHolder(View view, int resourceId)
        {
            super(view);
            mItemView = view;
            mResourceId = resourceId;
        }
    }

    /**
     * The views come from the drawyerlineupitem layout. If a lookup finds nothing, binding throws
     * and the error is reported by the catch in onBindViewHolder.
     */
    public class ViewHolderInfo extends BaseViewHolder {

        public ImageView ivIcon = null;
        public TextView tvTitle = null;
        public TextView tvSecondary = null;
        public TextView tvNameList = null;

        public ViewHolderInfo(@NonNull View itemView, int resourceId)
        {
            super(itemView, resourceId);

            tvSecondary = (TextView) itemView.findViewById(R.id.tvSecondary);
            tvTitle = (TextView) itemView.findViewById(R.id.tvPrimary);
            ivIcon = (ImageView) itemView.findViewById(R.id.imgViewNavigation);
            tvNameList = (TextView) itemView.findViewById(R.id.tvNameList);
        }
    }

    /**
     * The views come from the row_exposureitem layout. The exposure branch of onBindViewHolder
     * fills or blanks all of them.
     */
    public class ViewHolderExposure extends BaseViewHolder {

        public TextView tvName = null;
        public TextView tvSalary = null;
        public TextView tvLineupCnt = null;
        public TextView tvLineupPct = null;
        public TextView tvConsistent = null;
        public TextView tvProjOwn = null;
        public TextView tvProjected = null;
        public ImageView ivHead = null;

        public ViewHolderExposure(@NonNull View itemView, int resourceId)
        {
            super(itemView, resourceId);

            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvSalary = (TextView) itemView.findViewById(R.id.tvSalary);
            tvLineupCnt = (TextView) itemView.findViewById(R.id.tvLineupCnt);
            tvLineupPct = (TextView) itemView.findViewById(R.id.tvLineupPct);
            tvConsistent = (TextView) itemView.findViewById(R.id.tvConsistent);
            tvProjOwn = (TextView) itemView.findViewById(R.id.tvProjOwn);
            tvProjected = (TextView) itemView.findViewById(R.id.tvProjected);

            ivHead = (ImageView) itemView.findViewById(R.id.ivHead);
        }
    }

    /**
     * The click handlers read back the row's lineup from its own LineupHeadAdapter, not from
     * navItem.
     */
    public class ViewHolderLineup extends BaseViewHolder {

        public TextView tvLineupName = null;
        public RecyclerView recyclerLineupItems;
        public LineupHeadAdapter mAdapter = null;
        public TextView tvLineupProj = null;
        public TextView tvLineupScored = null;
        public TextView tvLineupCost = null;
        public ImageView ivSaveLineup = null;
        public LinearLayout llProj = null;
        public LinearLayout llScored = null;
        public LinearLayout llSalary = null;
        public LinearLayout llDelete = null;
        public LinearLayout llSave = null;


        public ViewHolderLineup(@NonNull View itemView, int resourceId)
        {
            super(itemView, resourceId);
            tvLineupName = (TextView) itemView.findViewById(R.id.tvLineupName);
            recyclerLineupItems = (RecyclerView) itemView.findViewById(R.id.recyclerLineupItems);
            tvLineupProj = (TextView) itemView.findViewById(R.id.tvLineupProj);
            // Each lineup row owns one head adapter for its whole life. Binding only swaps the
            // lineup it shows, and onCreateViewHolder sets its click callback once.
            mAdapter = new LineupHeadAdapter();
            tvLineupScored = (TextView) itemView.findViewById(R.id.tvLineupScored);
            tvLineupCost = (TextView) itemView.findViewById(R.id.tvLineupCost);
            ivSaveLineup = itemView.findViewById(R.id.ivSaveLineup);
            llSave = itemView.findViewById(R.id.llSave);
            llDelete = itemView.findViewById(R.id.llDelete);
            llSalary = itemView.findViewById(R.id.llSalary);
            llProj = itemView.findViewById(R.id.llProj);
            llScored = itemView.findViewById(R.id.llScored);

            // Uses a horizontal layout so the heads of one lineup scroll sideways inside the row
            // instead of stacking.
            LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext());
            llm.setOrientation(RecyclerView.HORIZONTAL);
            recyclerLineupItems.setLayoutManager(llm);
            recyclerLineupItems.setAdapter(mAdapter);
        }
    }

    /**
     * The row headers request sort modes 0 (projection), 2 (scored) and 3 (salary). The adapter
     * only forwards these requests and does not apply them itself.
     */
    public interface LineupAdapterLineupClicked
    {
        void onLineupPressed(Lineup selectedLineup);
        void onSortModeChangeRequested(int sortMode);
        void onLineupDeleteRequest(Lineup lineup);
        void onLineupSaveRequest(Lineup lineup);
    }

    private Context context = null;
    private List<LineupNavigationItem> navigationItems = new ArrayList<>();
    private Lineup mSelectedLineup = null;
    private LineupAdapterLineupClicked mCallback = null;
    /**
     * During binding, 0 and 1 highlight the projection column, 2 the scored column and 3 the
     * salary column. Any other value leaves the three backgrounds as a recycled row last had them.
     */
    private int mSortMode = 0;

    /**
     * Returned by getItemViewType and tested in onCreateViewHolder to choose the layout and holder
     * class.
     */
    private final int INFO_ITEM = 1;
    private final int EXPOSURE_ITEM = 2;
    private final int LINEUP_ITEM = 3;

    /**
     * Only stores the mode. Rows show the new highlight when they are next bound.
     */
    public void setSortMode(int mode)
    {
        mSortMode = mode;
    }

    public void setCallback(LineupAdapterLineupClicked cb)
    {
        mCallback = cb;
    }

    public LineupNavigationAdapter(Context ctx)
    {
        context = ctx;
    }

    /**
     * Empties the list and drops the selection without notifying the RecyclerView.
     */
    public void clear()
    {
        synchronized (navigationItems)
        {
            navigationItems.clear();
        }
        mSelectedLineup = null;
    }

    /**
     * Counts the items whose ItemLineup is non-null, whatever their IsInfo or IsExposureItem
     * flags.
     */
    public int getLineupCount()
    {
        int cnt = 0;
        synchronized (navigationItems)
        {
            for (LineupNavigationItem item : navigationItems)
            {
                if (item.ItemLineup != null)
                {
                    ++cnt;
                }
            }
        }
        return cnt;
    }

    /**
     * Returns a copy taken under the lock, so the caller can iterate without holding it. The items
     * inside are the same shared objects.
     */
    public List<LineupNavigationItem> getNavigationItems()
    {
        List<LineupNavigationItem> items = new ArrayList<>();
        synchronized (navigationItems)
        {
            items.addAll(navigationItems);
        }
        return items;
    }

    /**
     * Appends without a notify call.
     */
    public void addItem(final LineupNavigationItem item)
    {
        synchronized (navigationItems)
        {
            navigationItems.add(item);
        }
    }

    public void addItems(final List<LineupNavigationItem> items)
    {
        synchronized (navigationItems)
        {
            navigationItems.addAll(items);
        }
    }

    /**
     * Matches by reference, not equals. An item that is not found yields -1, so
     * removeItem(item) on a missing item removes nothing.
     */
    public int getPosition(LineupNavigationItem item)
    {
        synchronized (navigationItems)
        {
            for (int i = 0; i < navigationItems.size(); ++i)
            {
                if (navigationItems.get(i) == item)
                {
                    return i;
                }
            }
        }

        return -1;
    }

    public void removeItem(final LineupNavigationItem item)
    {
        removeItem(getPosition(item));
    }

    /**
     * A negative position, such as -1 from getPosition, is ignored. A position at or past the size
     * makes ArrayList.remove throw. The notify call runs after the lock is released.
     */
    public void removeItem(int position)
    {
        if (position >= 0)
        {
            synchronized (navigationItems)
            {
                navigationItems.remove(position);
            }
            notifyItemRemoved(position);
        }
    }

    /**
     * Binding compares this with each row's lineup by reference to choose an orange or gray name
     * color.
     */
    public void setSelectedLineup(Lineup selectedLineup)
    {
        mSelectedLineup = selectedLineup;
    }

    @Override
    public int getItemCount()
    {
        return getCount();
    }

    /**
     * Backs getItemCount. The null check does not come into play in the shown code, because the
     * list is set at declaration and never reassigned.
     */
    public int getCount()
    {
        if (navigationItems != null)
        {
            synchronized (navigationItems)
            {
                return navigationItems.size();
            }
        }
        return 0;
    }

    /**
     * Returns Object, so callers cast it. An out-of-range position throws from ArrayList.get.
     */
    public Object getItem(int position)
    {
        if (navigationItems != null)
        {
            synchronized (navigationItems)
            {
                return navigationItems.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    // Walks up the view hierarchy until a view tagged with a lineup view holder is found.
    private ViewHolderLineup getViewHolder(View v)
    {
        // A click on a child such as llDelete starts at that child and climbs through its parents
        // until it reaches the row root, whose tag was set during binding.
        while (true)
        {
            if (v == null) return null;
            Object obj = v.getTag();
            if (obj != null && obj instanceof ViewHolderLineup)
            {
                return (ViewHolderLineup) obj;
            }

            ViewParent vp = v.getParent();
            if (vp != null && vp instanceof View)
            {
                v = (View) vp;
            }
            else
            {
                v = null;
            }
        }

    }

    /**
     * Binds by holder type. Any exception is reported and leaves the row partly bound instead of
     * crashing the list.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position)
    {
        try
        {
            Resources res = context.getResources();

            LineupNavigationItem item = (LineupNavigationItem) getItem(position);
            // The tag lets getViewHolder recover the holder from any view clicked inside the row.
            holder.itemView.setTag(holder);
            holder.navItem = item;
            if (holder instanceof ViewHolderInfo)
            {
                ViewHolderInfo vhi = (ViewHolderInfo) holder;
                vhi.ivIcon.setImageResource(item.ImageResourceId);
                UtilityHelper.ApplyColorFilter(context, UtilityHelper.getColor1ResourceId(context), vhi.ivIcon);
                vhi.tvTitle.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(context)));
                vhi.tvTitle.setText(item.Text);
                // Resets the title size to 22 dp on every bind, so the size is fixed no matter
                // what the layout declares.
                vhi.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                // Blanks the secondary line and the name list so a recycled view shows no earlier
                // text.
                vhi.tvSecondary.setText("");
                vhi.tvNameList.setText("");
                holder.itemView.setBackgroundColor(UtilityHelper.getControlNormalColorFromTheme(context));
            }
            else
            {
                if (holder instanceof ViewHolderLineup)
                {
                    ViewHolderLineup vh = (ViewHolderLineup) holder;

                    // The click and delete handlers read the lineup back from this adapter. This
                    // line is what ties a recycled row to its current lineup.
                    vh.mAdapter.setLineup(item.ItemLineup);
                    // Lineup rows assume ItemLineup is non-null. If it is null, a
                    // NullPointerException is thrown here and reported by the catch.
                    SportPeriod sportPeriod = item.ItemLineup.getSportPeriod();
                    // A reference comparison: only the exact selected Lineup object is shown in
                    // orange.
                    final int color = ((mSelectedLineup == item.ItemLineup) ? R.color.fscLineStar_orange : R.color.fscLineStar_gray1);

                    SlateJson slate = sportPeriod != null ? sportPeriod.getSlate(item.ItemLineup.getSlateId()) : null;
                    final int forecolor = res.getColor(color);
                    vh.tvLineupName.setTextColor(forecolor);
                    // When there is no sport period or no matching slate, the text reads, for
                    // example, "Main, ??".
                    vh.tvLineupName.setText(String.format("%s, %s", item.ItemLineup.getName(), slate != null ? slate.mSlateName : "??"));
                    // %d needs an integral cost, for example 49800 gives "$49800". Both projection
                    // and score are shown to two decimals.
                    vh.tvLineupCost.setText(String.format("$%d", item.ItemLineup.getCost()));
                    vh.tvLineupProj.setText(String.format("%.2f", item.ItemLineup.getProjection()));
                    vh.tvLineupScored.setText(String.format("%.2f", item.ItemLineup.getScoredFast()));

                    switch (mSortMode) {
                        case 0:
                        case 1:
                            vh.llProj.setBackgroundResource(R.drawable.rounded_sortingby_indictor);
                            vh.llScored.setBackgroundResource(0);
                            vh.llSalary.setBackgroundResource(0);
                            break;

                        case 2:
                            vh.llProj.setBackgroundResource(0);
                            vh.llScored.setBackgroundResource(R.drawable.rounded_sortingby_indictor);
                            vh.llSalary.setBackgroundResource(0);
                            break;

                        case 3:
                            vh.llProj.setBackgroundResource(0);
                            vh.llScored.setBackgroundResource(0);
                            vh.llSalary.setBackgroundResource(R.drawable.rounded_sortingby_indictor);
                            break;
                    }

                    // The save icon is disabled only for a lineup that already has a positive id
                    // and no pending changes. A new lineup (id of 0 or less) or a changed one gets
                    // the active icon. llSave stays clickable in both cases.
                    if ((item.ItemLineup.getLineupId() > 0) && (!item.ItemLineup.getDoesLineupNeedToBeSaved()))
                    {
                        vh.ivSaveLineup.setImageResource(R.drawable.savedisk_disabled);
                    }
                    else
                    {
                        vh.ivSaveLineup.setImageResource(R.drawable.savedisk_white);
                    }
                }
                else
                {
                    if (holder instanceof ViewHolderExposure)
                    {
                        ViewHolderExposure vhe = (ViewHolderExposure) holder;
                        SalaryInfo si = item.SalaryItem;
                        String imageName = si != null ? si.getPlayerImage() : null;
                        ViewHelper.populatePlayerImage(si, vhe.ivHead, null);
                        // Salary is blank when there is no salary info. The lineup count and
                        // exposure are still shown.
                        vhe.tvSalary.setText(si != null ? String.format("$%d", si.getSalary()) : "");
                        vhe.tvLineupCnt.setText(String.format("%d", item.LineupCnt));
                        // Exposure is held as a percentage, not a fraction. For example, 37.5
                        // gives "37.5%".
                        vhe.tvLineupPct.setText(String.format("%.1f%%", item.Exposure));
                        // Without salary info, the remaining fields are blanked and the bind ends
                        // early.
                        if (si == null)
                        {
                            vhe.tvConsistent.setText("");
                            vhe.tvProjected.setText("");
                            vhe.tvProjOwn.setText("");
                            vhe.tvName.setText("");
                            return;
                        }
                        SportPeriod sp = si.getPeriod();
                        OwnershipPeriodReportJson oprj = sp != null ? sp.getOwnershipReport() : null;
                        // Projected ownership is looked up for the period's currently selected
                        // slate. It is blank when the period or its ownership report is missing.
                        String projOwn = oprj != null ? String.format("%.1f%%", oprj.getProjected( si, sp.getSelectedSlate().mId)) : "";
                        // The cast truncates the confidence. For example, 72.9 gives "72%".
                        vhe.tvConsistent.setText(String.format("%d%%", ((int) si.getConfidence())));
                        vhe.tvProjected.setText(String.format("%.2f", si.getProjected()));
                        vhe.tvProjOwn.setText(projOwn);
                        vhe.tvName.setText(si.getName());
                    }
                }
            }
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemViewType(int index) {
        // IsInfo is checked first. An item with both flags set is shown as an info row, and an
        // item with neither is shown as a lineup row.
        LineupNavigationItem item = (LineupNavigationItem) getItem(index);
        return (item.IsInfo ? INFO_ITEM : (item.IsExposureItem ? EXPOSURE_ITEM : LINEUP_ITEM));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than INFO_ITEM or EXPOSURE_ITEM falls back to row_lineup, which matches
        // the else branch below.
        int resourceId = ((viewType == INFO_ITEM) ? R.layout.drawyerlineupitem : (viewType == EXPOSURE_ITEM) ? R.layout.row_exposureitem : R.layout.row_lineup);
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(resourceId, parent, false);

        BaseViewHolder vh = null;

        if (viewType == EXPOSURE_ITEM) {
            vh = new ViewHolderExposure(itemView, resourceId);
        } else if (viewType == INFO_ITEM) {
            vh = new ViewHolderInfo(itemView, resourceId);
        } else {
            vh = new ViewHolderLineup(itemView, resourceId);
            // Listeners are wired once per holder. Because they look up the holder from the
            // clicked view at click time, a recycled row always reports the lineup it currently
            // shows.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolderLineup handler = getViewHolder(view);
                    if (handler != null) {
                        handleLineupClicked(handler.mAdapter.getLineup());
                    }
                }
            });
            ((ViewHolderLineup) vh).llSalary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The salary, scored and projection headers request modes 3, 2 and 0.
                    // mSortMode only changes if the callback calls setSortMode.
                    onSortModeChangeRequested(3);
                }
            });
            ((ViewHolderLineup) vh).llScored.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSortModeChangeRequested(2);
                }
            });
            ((ViewHolderLineup) vh).llProj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSortModeChangeRequested(0);
                }
            });
            ((ViewHolderLineup) vh).mAdapter.setCallback(new LineupHeadAdapter.LineupHeadClickedCallback() {
                @Override
                public void onLineupHeadClicked(Lineup lineup, SalaryInfo si) {
                    handleLineupClicked(lineup);
                }
            });
            ((ViewHolderLineup) vh).llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        ViewHolderLineup handler = getViewHolder(view);
                        if (handler != null) {
                            Lineup lineup = handler.mAdapter.getLineup();
                            // The row is removed and notified before the callback runs. If navItem
                            // is no longer in the list, getPosition gives -1 and nothing is
                            // removed, but the delete request is still sent.
                            removeItem(handler.navItem);
                            handleLineupDeleteRequest(lineup);
                        }
                    }
                    catch (Exception e)
                    {
                        UtilityHelper.report(e);
                    }
                }
            });
            ((ViewHolderLineup) vh).llSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        ViewHolderLineup handler = getViewHolder(view);
                        if (handler != null) {
                            Lineup lineup = handler.mAdapter.getLineup();
                            handleLineupSaveRequest(lineup);
                            // Runs after the save callback returns, so every row is rebound and
                            // the save icon reflects whatever state the callback has set.
                            notifyDataSetChanged();
                        }
                    }
                    catch (Exception e)
                    {
                        UtilityHelper.report(e);
                    }
                }
            });
        }

        return vh;
    }

    /**
     * This and the three handlers below do nothing when no callback has been set.
     */
    private void onSortModeChangeRequested(int sortMode) {
        if (mCallback != null) {
            mCallback.onSortModeChangeRequested(sortMode);
        }
    }

    private void handleLineupClicked(Lineup lineup) {
        if (mCallback != null) {
            mCallback.onLineupPressed(lineup);
        }
    }

    private void handleLineupSaveRequest(Lineup lineup) {
        if (mCallback != null) {
            mCallback.onLineupSaveRequest(lineup);
        }
    }

    private void handleLineupDeleteRequest(Lineup lineup) {
        if (mCallback != null) {
            mCallback.onLineupDeleteRequest(lineup);
        }
    }
}
