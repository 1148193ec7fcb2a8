/*
 * Shows the available prop sort modes as rows with a name, a detailed description and a radio
 * button, and reports a choice through SorterSelectedInterface. Binding stores each row's mode in
 * the view's tag, and both a row click and checking the radio button read it from there. The
 * current mode is read from PlayerDatabase on every bind, so the checked radio follows that shared
 * state rather than anything kept in the adapter.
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

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.List;

public class SortingPropRecyclerAdapter extends RecyclerView.Adapter<SortingPropRecyclerAdapter.ViewHolder> {
    private List<PropSortMode> items;
    private SorterSelectedInterface mCallback = null;
    /**
     * When false, no row is checked and the radio buttons are hidden, so rows react only to
     * clicks.
     */
    public boolean highlightSelectedSorter = true;
    /**
     * Picks the slim row layout when holders are created.
     */
    private boolean isSlimVersion = false;

    public SortingPropRecyclerAdapter(List<PropSortMode> items){
        this.items = items;
    }

    public void setOnSorterChangedCallback(SorterSelectedInterface callback){
        this.mCallback = callback;
    }

    @Override
    public SortingPropRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(this.isSlimVersion ? R.layout.row_sorter_slim : R.layout.row_sorter, parent, false);

        SortingPropRecyclerAdapter.ViewHolder vhFinal = new SortingPropRecyclerAdapter.ViewHolder(v);

        vhFinal.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A click reports the mode even when it is already the current one; nothing
                    // here changes the stored sort mode itself.
                    if (mCallback != null) {
                        PropSortMode mode = (PropSortMode) v.getTag();
                        mCallback.onSorterSelected(mode);
                    }
                }
                catch (Exception ex){
                    UtilityHelper.report(ex);
                }
            }
        });

        vhFinal.rSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // Binding checks the radio of the current mode, which fires this listener;
                    // comparing with the stored mode keeps that from reporting a selection the
                    // user did not make. The captured v is the inflated row, whose tag is the mode
                    // set at bind time.
                    if (isChecked) {
                        if (v.getTag() instanceof PropSortMode) {
                            PropSortMode mode = (PropSortMode) v.getTag();

                            if (PlayerDatabase.getInstance().getPropSortMode() != mode) {
                                if (mCallback != null) {
                                    mCallback.onSorterSelected(mode);
                                }
                            }
                        }
                    }
                }
                catch (Exception ex){
                    UtilityHelper.report(ex);
                }
            }
        });
        return vhFinal;
    }

    @Override
    public void onBindViewHolder(SortingPropRecyclerAdapter.ViewHolder viewHolder, final int i) {
        handleSimpleSort(viewHolder, i);
    }

    private void handleSimpleSort(SortingPropRecyclerAdapter.ViewHolder viewHolder, final int i) {
        try {
            PropSortMode sort = this.items.get(i);

            viewHolder.itemView.setTag((sort));
            viewHolder.itemView.getResources();


            PropSortMode curSort = PlayerDatabase.getInstance().getPropSortMode();

            // Rows that are not the current mode are explicitly unchecked, so a recycled holder
            // does not keep its previous check.
            if (highlightSelectedSorter && sort == curSort){
                viewHolder.rSelected.setChecked(true);
            }
            else{
                viewHolder.rSelected.setChecked(false);
            }


            if (!highlightSelectedSorter){
                viewHolder.rSelected.setVisibility(View.INVISIBLE);
            }

            // No icon is shown: the image is cleared, and the view is given the color4 tint.
            viewHolder.ivSortImg.setImageResource(0);

            UtilityHelper.ApplyColorFilter(viewHolder.itemView.getContext(), UtilityHelper.getColor4ResourceId(viewHolder.itemView.getContext()), viewHolder.ivSortImg);


            viewHolder.tvSortName.setText(sort.getDescription());
            viewHolder.tvSortDesc.setText(sort.getDescriptionDetailed());
        } catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {

        // A null list shows no rows.
        if (this.items != null){
            return this.items.size();
        }

        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSortName;
        TextView tvSortDesc;
        ImageView ivSortImg;
        RadioButton rSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSortDesc = (TextView)itemView.findViewById(R.id.tvSortDesc);
            tvSortName = (TextView)itemView.findViewById(R.id.tvSortName);
            ivSortImg = (ImageView) itemView.findViewById(R.id.ivSortImg);
            rSelected = (RadioButton)itemView.findViewById(R.id.rSelected);
        }
    }

    public interface SorterSelectedInterface {
        void onSorterSelected(PropSortMode mode);
        void onAdvancedSorterColumnSelected(int columnIndex);
    }
}
