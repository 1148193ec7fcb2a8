/*
 * Lists sort choices in a RecyclerView and reports the user's pick through
 * SorterSelectedInterface. A row shows one of three things: a PlayerSortMode, with an optional
 * leading "Default" row; a column name from a PeriodMatchupDataJson; or, in props mode, the sort
 * modes followed by the column names. Each bound row's tag holds either its PlayerSortMode or an
 * Integer column index, and the click and radio listeners use that tag to choose which callback
 * method to call. The checked row comes from the PlayerDatabase singleton, which the target
 * dialog's current filter, the stackfinder mode or the props settings can override. The public
 * flags are read on every bind, so they should be set before the list is bound.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;

import java.util.List;

public class SortingRecyclerAdapter extends RecyclerView.Adapter<SortingRecyclerAdapter.ViewHolder>
{
    /**
     * While this is null, row clicks and radio checks do nothing.
     */
    private SorterSelectedInterface mCallback = null;

    public boolean highlightSelectedSorter = true;
    /**
     * Adds one row at position 0, bound as SortByAdvanced but labelled "Default". getItemCount and
     * the props index shift both count it.
     */
    public boolean includeDefaultOption = false;
    public boolean isStackfinder = false;
    /**
     * Used in place of the database sort mode to decide the checked row, but only when
     * isStackfinder is true.
     */
    public PlayerDatabase.PlayerSortMode stackFinderMode = PlayerDatabase.PlayerSortMode.SortByAlerts;

    private boolean isSlimVersion = false;
    private PeriodMatchupDataJson periodMatchupDataJson;
    private List<PlayerDatabase.PlayerSortMode> items;
    private DialogObject targetDialog = null;
    /**
     * When non-null outside props mode, the adapter shows only these columns and ignores items
     * entirely.
     */
    private List<String> advancedItems = null;
    private int advancedStatStartingIndex = -1;

    public SortingRecyclerAdapter(List<PlayerDatabase.PlayerSortMode> items) {
        this.items = items;
    }
    /**
     * Column-only constructor. item must be non-null because its Columns list is read at once.
     */
    public SortingRecyclerAdapter(PeriodMatchupDataJson item) {
        periodMatchupDataJson = item;
        advancedItems = item.Columns;
    }

    /**
     * In props mode the list is the sort modes followed by advanced columns, and the selection is
     * read from the database's props settings.
     */
    private boolean mIsPropsSorter = false;
    public void setIsPropsSorter(){
        mIsPropsSorter=true;
    }
    public void setAdvancedItems(List<String> item){
        advancedItems = item;
    }

    /**
     * Drops a dialog that has no current filter. Later code can then call
     * targetDialog.getCurrentFilter() without a null check whenever targetDialog is non-null.
     */
    public void setTargetDialog(DialogObject dialog){
        targetDialog = dialog;
        if (targetDialog != null && targetDialog.getCurrentFilter() == null)
            targetDialog = null;
    }

    public SortingRecyclerAdapter(PeriodMatchupDataJson item, boolean slimVersion) {
        periodMatchupDataJson = item;
        advancedItems = item.Columns;
        isSlimVersion = slimVersion;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvSortDesc;
        TextView tvSortName;
        ImageView ivSortImg;
        RadioButton rSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvSortDesc = (TextView)itemView.findViewById(R.id.tvSortDesc);
            this.tvSortName = (TextView)itemView.findViewById(R.id.tvSortName);
            this.ivSortImg = (ImageView) itemView.findViewById(R.id.ivSortImg);
            this.rSelected = (RadioButton) itemView.findViewById(R.id.rSelected);
        }
    }

    public void setOnSorterChangedCallback(SorterSelectedInterface callback){
        mCallback = callback;
    }

    @Override
    public SortingRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The slim constructor switches every row to the row_sorter_slim layout.
        int layoutId = R.layout.row_sorter;
        if (isSlimVersion)
            layoutId = R.layout.row_sorter_slim;

        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(layoutId, parent, false);
        SortingRecyclerAdapter.ViewHolder vh = new SortingRecyclerAdapter.ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (mCallback != null) {

                        if(mIsPropsSorter) {
                            // Props rows are mixed, so the tag's type decides the callback.
                            // Sort-mode rows carry a PlayerSortMode and column rows carry an
                            // Integer index.
                            if (v.getTag() instanceof PlayerDatabase.PlayerSortMode) {
                                PlayerDatabase.PlayerSortMode playerSortMode = (PlayerDatabase.PlayerSortMode) v.getTag();
                                mCallback.onSorterSelected(playerSortMode);
                            }else{
                                int selectedColIndex = (int) v.getTag();
                                mCallback.onAdvancedSorterColumnSelected(selectedColIndex);
                            }
                        }else {
                            // Outside props mode the constructor decides the kind of row. A
                            // PeriodMatchupDataJson means every row is a column, otherwise every
                            // row is a sort mode.
                            if (periodMatchupDataJson == null) {
                                PlayerDatabase.PlayerSortMode playerSortMode = (PlayerDatabase.PlayerSortMode) v.getTag();
                                mCallback.onSorterSelected(playerSortMode);
                            } else {
                                int selectedColIndex = (int) v.getTag();
                                mCallback.onAdvancedSorterColumnSelected(selectedColIndex);
                            }
                        }
                    }
                }catch(Exception e)
                {
                    // Exceptions, including a failed tag cast, are reported and swallowed, so a
                    // bad click never crashes the list.
                    UtilityHelper.report(e);
                }
            }
        });

        // v here is the inflated row view captured from onCreateViewHolder, not arg0. Its tag is
        // whatever the latest bind stored.
        vh.rSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                try
                {
                    // Unchecking and column rows with Integer tags are ignored. Only a newly
                    // checked sort-mode row can fire the callback.
                    if (isChecked && v.getTag() instanceof PlayerDatabase.PlayerSortMode) {
                        PlayerDatabase.PlayerSortMode playerSortMode = (PlayerDatabase.PlayerSortMode) v.getTag();

                        // Builds the current mode the same way handleSimpleSort does, so the row
                        // checked during binding matches it and does not fire the callback again.
                        PlayerDatabase.PlayerSortMode sortMode = isStackfinder ? stackFinderMode : PlayerDatabase.getInstance().getSortMode();
                        PlayerDatabase.PlayerSortMode sortModeDFS = targetDialog!=null? targetDialog.getCurrentFilter().mSortMode: sortMode;
                        if(mIsPropsSorter){
                            sortModeDFS = PlayerDatabase.getInstance().getPropSortModeDFS();
                        }

                        // The callback fires only when the user checks a mode other than the
                        // active one.
                        if (sortModeDFS != playerSortMode) {
                            if (mCallback != null) {
                                mCallback.onSorterSelected(playerSortMode);
                            }
                        }
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(SortingRecyclerAdapter.ViewHolder holder, int position)
    {
        // In props mode the list shows the regular sort modes first and the advanced columns after
        // them, so the advanced index is shifted back by the count of regular items; the
        // default-option row is included in that offset.
        if(mIsPropsSorter && advancedItems!=null && position >= items.size()+(includeDefaultOption?1:0)){
            // Example: 3 sort modes with the default option give simple rows at positions 0 to 3,
            // so position 4 maps to advanced index 0.
            handleAdvancedSort(holder, position-items.size()-(includeDefaultOption?1:0));
        }else if(!mIsPropsSorter && advancedItems != null){
            handleAdvancedSort(holder, position);
        } else{
            // This branch also covers props mode when advancedItems is null.
            handleSimpleSort(holder, position);
        }
    }

    private void handleSimpleSort(SortingRecyclerAdapter.ViewHolder holder, int position)
    {
        try {
            PlayerDatabase.PlayerSortMode item;
            if (includeDefaultOption) {
                // Position 0 is the Default row. The rest shift back by one, so position 2 reads
                // items.get(1).
                if (position == 0) {
                    item = PlayerDatabase.PlayerSortMode.SortByAdvanced;
                } else {
                    item = items.get(position - 1);
                }
            } else {
                item = items.get(position);
            }

            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.itemView.setTag(item);
            holder.itemView.getResources();

            // A non-null advanced stat means a column sort is active, and then no simple row may
            // be checked.
            PeriodMatchupDataJson selectedAdvancedStat = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
            if(targetDialog != null){
                selectedAdvancedStat = PlayerDatabase.getInstance().getSelectedAdvancedSortMode(targetDialog.getCurrentFilter().mAdvancedSortMode);
            }

            PlayerDatabase.PlayerSortMode sortMode;

            if(isStackfinder){
                sortMode = stackFinderMode;
            }else{
                sortMode = PlayerDatabase.getInstance().getSortMode();
            }

            // The dialog's filter overrides both the database mode and the stackfinder mode.
            if(targetDialog != null)
                sortMode = targetDialog.getCurrentFilter().mSortMode;

            // In props mode a simple row can be checked only while the prop sort mode is
            // SortByDFS. Any other mode leaves sortMode null, so nothing is checked.
            if(mIsPropsSorter){
                selectedAdvancedStat = PlayerDatabase.getInstance().getSelectedAdvancedSortModeProps();
                PropSortMode propsMode = PlayerDatabase.getInstance().getPropSortMode();
                sortMode = null;
                if(propsMode == PropSortMode.SortByDFS){
                    sortMode = PlayerDatabase.getInstance().getPropSortModeDFS();
                }
            }

            if(highlightSelectedSorter && selectedAdvancedStat == null && sortMode!=null && item == sortMode) {
                holder.rSelected.setChecked(true);
            } else {
                holder.rSelected.setChecked(false);
            }

            if(!highlightSelectedSorter) {
                holder.rSelected.setVisibility(View.INVISIBLE);
            }

            // Clears any image left over from a recycled row before the theme color filter is
            // applied.
            holder.ivSortImg.setImageResource(0);
            int color = UtilityHelper.getColor4ResourceId(holder.itemView.getContext());

            UtilityHelper.ApplyColorFilter(holder.itemView.getContext(), color, holder.ivSortImg);
            holder.tvSortName.setText(item.getDescription());

            // Under stackfinder the SortByAdvanced row is relabelled "Daily". The Default override
            // just below runs later, so position 0 still reads "Default".
            if(item == PlayerDatabase.PlayerSortMode.SortByAdvanced && isStackfinder){
                holder.tvSortName.setText("Daily");
            }

            holder.tvSortDesc.setText(item.getDescriptionDetailed());
            if (includeDefaultOption && position == 0) {
                holder.tvSortName.setText("Default");
                holder.tvSortDesc.setText("");
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    private void handleAdvancedSort(SortingRecyclerAdapter.ViewHolder holder, int position)
    {
        try {
            // The tag is the index into advancedItems, already shifted in props mode. The click
            // handler passes it to onAdvancedSorterColumnSelected.
            holder.itemView.setTag(Integer.valueOf(position));
            String statObj =  advancedItems.get(position);
            holder.itemView.getResources();

            PeriodMatchupDataJson selectedAdvancedStat = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
            if(targetDialog != null){
                selectedAdvancedStat = PlayerDatabase.getInstance().getSelectedAdvancedSortMode(targetDialog.getCurrentFilter().mAdvancedSortMode);
            }

            // The selected column comes from the database, then from the dialog filter, and in
            // props mode from the props settings, with the last one set winning.
            int sortCol = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
            if(targetDialog != null) sortCol = targetDialog.getCurrentFilter().mAdvancedSortCol;

            if(mIsPropsSorter){
                selectedAdvancedStat = PlayerDatabase.getInstance().getSelectedAdvancedSortModeProps();
                sortCol = PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps();
            }

            boolean ColSelected = sortCol == position;

            // A column is checked only when the active advanced stat has this adapter's dataset
            // Id, compared case-insensitively, and the same column index. A null Id on either side
            // leaves it unchecked.
            if(selectedAdvancedStat!=null && selectedAdvancedStat.Id != null && periodMatchupDataJson != null && periodMatchupDataJson.Id != null && selectedAdvancedStat.Id.compareToIgnoreCase(periodMatchupDataJson.Id) == 0 && ColSelected) {
                holder.rSelected.setChecked(true);
            } else {
                holder.rSelected.setChecked(false);
            }

            if(!highlightSelectedSorter) {
                holder.rSelected.setVisibility(View.INVISIBLE);
            }

            holder.ivSortImg.setImageResource(0);
            int color = UtilityHelper.getColor4ResourceId(holder.itemView.getContext());
            UtilityHelper.ApplyColorFilter(holder.itemView.getContext(), color, holder.ivSortImg);
            holder.tvSortName.setText(statObj);
            holder.tvSortDesc.setText("");


        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Example in props mode: 3 sort modes, the default option and 5 columns give 5 + 3 + 1 = 9
        // rows. If items is null, the default row is not counted either.
        int defaultOption = includeDefaultOption?1:0;
        if(mIsPropsSorter){
            int advancedItemSize = advancedItems!=null?advancedItems.size():0;
            int regularItems = items!=null?items.size()+defaultOption:0;
            return advancedItemSize+regularItems;
        }else {
            // Outside props mode, column rows replace the sort modes rather than adding to them.
            if (advancedItems != null)
                return advancedItems.size();

            return items != null ? items.size()+defaultOption : 0;
        }
    }

    public interface SorterSelectedInterface {
        void onAdvancedSorterColumnSelected(int colIndex);
        void onSorterSelected(PlayerDatabase.PlayerSortMode sortMode);
    }
}
