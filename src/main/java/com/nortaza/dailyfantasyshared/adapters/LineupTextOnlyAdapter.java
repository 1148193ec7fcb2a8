/*
 * Lists lineups by name and cost and tracks one selected lineup, which is drawn with an orange
 * title on a light blue background while the others use the default colors. Tapping a row finds
 * its holder through the row's tag, makes that row's lineup the selection and rebinds all rows.
 * 250 ms later it passes the lineup to the callback. Selection is matched by object identity, so
 * the selected lineup must be the same instance held in the list.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

public class LineupTextOnlyAdapter extends RecyclerView.Adapter<LineupTextOnlyAdapter.ViewHolder> {

    private List<Lineup> mGenerateMethods = new ArrayList<>();
    private LineGenModelCallback mCallback = null;
    private Lineup mSelectedModel = null;

    /**
     * Copies the given lineups into the adapter's own list under a lock on that list, so later
     * changes to the caller's list do not affect the rows until this is called again.
     */
    public void setLineupSets(List<Lineup> generateMethods) {
        synchronized (mGenerateMethods) {
            mGenerateMethods.clear();
            mGenerateMethods.addAll(generateMethods);
        }
        notifyDataSetChanged();
    }

    public interface LineGenModelCallback {
        void onModelChanged(Lineup model);
    }

    public void LineGenModelsAdapter() {

    }

    public void setCallback(LineGenModelCallback callback) {
        mCallback = callback;
    }

    /**
     * Only stores the selection; rows change at the next rebind, such as after setLineupSets or a
     * tap.
     */
    public void setSelectedLineup(Lineup model) {
        mSelectedModel = model;

    }

    // walks up the view hierarchy until a view tagged with its ViewHolder is found
    private ViewHolder getViewHolder(View view) {
        // Returns the first holder tag found from the view up through its ancestors, or null once
        // a parent is not a View.
        View curView = view;
        while (curView != null) {
            Object tag = curView.getTag();
            if (tag != null && tag instanceof ViewHolder) {
                return (ViewHolder) tag;
            }
            ViewParent parent = curView.getParent();
            if (parent instanceof View) {
                curView = (View) parent;
            } else {
                curView = null;
            }
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lineupgeneratemethod, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder vhItem = getViewHolder(view);
                final Lineup selectedModel = (vhItem != null) ? vhItem.mModel : null;
                // Taps on a row with no bound lineup do nothing.
                if (selectedModel == null) {
                    return;
                }
                mSelectedModel = selectedModel;
                notifyDataSetChanged();

                // Runs through the row view's message queue after 250 ms, once the rebind has been
                // requested, and reads mCallback only then, so a callback set or cleared in
                // between is the one used.
                viewHolder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onModelChanged(selectedModel);
                        }
                    }
                }, 250);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        try {
            Lineup lineup = (mGenerateMethods != null) ? mGenerateMethods.get(i) : null;
            viewHolder.mModel = lineup;
            viewHolder.itemView.setTag(viewHolder);
            Resources resources = viewHolder.itemView.getResources();

            // Identity comparison: an equal but distinct Lineup object is not highlighted.
            if (mSelectedModel != null && lineup == mSelectedModel) {
                viewHolder.tvGenerateTitle.setTextColor(resources.getColor(R.color.fscLineStar_orange));
                viewHolder.tvGenerateDescription.setTextColor(resources.getColor(R.color.fscLineStar_gray4));
                viewHolder.itemView.setBackgroundResource(R.color.fsc_secondary_lightblue);
            } else {
                viewHolder.tvGenerateDescription.setTextColor(resources.getColor(R.color.fscLineStar_gray8));
                viewHolder.tvGenerateTitle.setTextColor(resources.getColor(R.color.fscLineStar_blue));
                viewHolder.itemView.setBackgroundResource(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext()));
            }
            viewHolder.tvGenerateTitle.setText(lineup.getName());
            // Cost is turned into text by string concatenation, with no formatting.
            viewHolder.tvGenerateDescription.setText("" + lineup.getCost());
        } catch (
                Exception ex)

        {
            // A failure while binding is reported, and the row keeps any styling already applied.
            UtilityHelper.report(ex);
        }

    }

    @Override
    public int getItemCount() {
        return (mGenerateMethods != null) ? mGenerateMethods.size() : 0;
    }

    /**
     * mModel is the lineup from the last bind and is the one a tap selects.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGenerateTitle;
        TextView tvGenerateDescription;
        ImageView ivGenerateImg;
        Lineup mModel;

        public ViewHolder(View itemView) {
            super(itemView);
            tvGenerateTitle = (TextView) itemView.findViewById(R.id.tvGenerateTitle);
            tvGenerateDescription = (TextView) itemView.findViewById(R.id.tvGenerateDescription);
            ivGenerateImg = (ImageView) itemView.findViewById(R.id.ivGenerateImg);
        }
    }
}
