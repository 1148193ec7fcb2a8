package com.nortaza.dailyfantasyshared.helpers;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.adapters.PlayerPropsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;

public class SalaryRecyclerItemAnimator extends DefaultItemAnimator {

    // note: RecyclerView.ItemAnimator.ItemHolderInfo is used with Pre and Post layout

    SalaryRecyclerAdapter mSalaryAdapter;
    public SalaryRecyclerItemAnimator(SalaryRecyclerAdapter salaryAdapter)
    {
        super();

        mSalaryAdapter = salaryAdapter;
    }

    @Override
    public void onMoveStarting(RecyclerView.ViewHolder item) {
        super.onMoveStarting(item);
    }


    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {

        // Before a salary row appears, its inner stat list is re-sorted and scrolled to match the
        // other rows.
        if (holder instanceof SalaryRecyclerAdapter.ViewHolderBuilder){
            SalaryRecyclerAdapter.ViewHolderBuilder holderbuilder = (SalaryRecyclerAdapter.ViewHolderBuilder)holder;
            // refresh the row's stat list with the current sort mode
            holderbuilder.mStatAdapter.setItemsUpdated(holderbuilder.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
            holderbuilder.mStatAdapter.notifyDataSetChanged();
            // note: we have to get state from parent adapter, not variable we loaded from recyclerview because the viewholder shares a variable with all
            holderbuilder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(mSalaryAdapter.state);

        }

        // The default add animation still runs after the row is prepared.
        boolean v = super.animateAdd(holder);

        return v;
    }

    @Override
    public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {

        if (viewHolder instanceof PlayerPropsAdapter.ViewHolderPropsItem){
        }

    }
}
