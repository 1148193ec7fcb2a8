package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter for the player row shown above a player's chat. Its rows are the classic rows
 * of the player list, created and filled by an inner SalaryRecyclerAdapter.
 */
public class SalaryAdapter extends ArrayAdapter<SalaryInfo> {

    private SalaryRecyclerAdapter mRowAdapter;
    private boolean mViewingChat = false;

    public SalaryAdapter(Activity activity, boolean singlePlayer) {
        super(activity, 0);
        mRowAdapter = new SalaryRecyclerAdapter(activity, singlePlayer);
        mRowAdapter.isInnerAdapter = true;
        mRowAdapter.salaryView = SalaryRecyclerAdapter.getClassicView();
    }

    public void setPeriod(SportPeriod period) {
        mRowAdapter.setPeriod(period);
    }

    // the row above the chat leaves out its own chat count
    public void setViewingChat() {
        mViewingChat = true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalaryRecyclerAdapter.PlayerGenericViewHolder holder;
        if (convertView == null) {
            // The holder is kept as the row's tag, so a recycled convertView gives back its holder
            // and no new one is created.
            holder = (SalaryRecyclerAdapter.PlayerGenericViewHolder) mRowAdapter.onCreateViewHolder(parent, SalaryRecyclerAdapter.getClassicView());
            holder.itemView.setTag(holder);
        } else {
            holder = (SalaryRecyclerAdapter.PlayerGenericViewHolder) convertView.getTag();
        }

        // The inner adapter fills a row by position from its own collection, so it gets this
        // adapter's whole item list before each row is filled.
        List<SalaryInfo> items = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            items.add(getItem(i));
        }
        mRowAdapter.addCollection(items);
        mRowAdapter.setupMainHolder(holder, position);
        // This runs after setupMainHolder, so hiding the chat area is the last change to its
        // visibility.
        if (mViewingChat) {
            holder.llChatContent.setVisibility(View.GONE);
        }
        return holder.itemView;
    }
}
