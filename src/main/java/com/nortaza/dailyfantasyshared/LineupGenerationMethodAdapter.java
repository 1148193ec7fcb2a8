/*
 * Lists lineup generation methods as rows showing an icon, title and detailed description taken
 * from each method. The constructor loads the given list into the base adapter's mList, getItem
 * reads it with a bounds check, and getView recycles row views through a ViewHolder stored in each
 * view's tag.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.adapters.LineupAdapter;

import java.util.List;

public class LineupGenerationMethodAdapter extends LineupAdapter<LineupGenerationMethod> {

    public LineupGenerationMethodAdapter(Context context, List<LineupGenerationMethod> data_list) {
        super(context);

        addCollection(data_list);
    }

    /**
     * Holds mList's lock across the size check and the read; a null list or a position outside 0
     * to size-1 gives null.
     */
    @Override
    public LineupGenerationMethod getItem(int pos) {
        LineupGenerationMethod ret_val = null;

        if (mList != null)
            synchronized (mList) {
                if ((pos >= 0) && (pos < mList.size()))
                    ret_val = mList.get(pos);
            }

        return ret_val;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params while leaving the adding to the list view.
            convertView = inflater.inflate(R.layout.row_lineupgeneratemethod, parent, false);
            holder = new ViewHolder();
            holder.tvGenerateTitle = convertView.findViewById(R.id.tvGenerateTitle);
            holder.tvGenerateDescription = convertView.findViewById(R.id.tvGenerateDescription);
            holder.ivGenerateImg = convertView.findViewById(R.id.ivGenerateImg);
            convertView.setTag(holder);
        }

        LineupGenerationMethod method = getItem(position);
        // Read from the tag on both paths, so new and recycled rows share the filling code below.
        holder = (ViewHolder) convertView.getTag();

        holder.ivGenerateImg.setImageResource(method.GetImageResourceId());
        holder.tvGenerateTitle.setText(method.GetDescription());
        holder.tvGenerateDescription.setText(method.GetDetailedDescription());

        return convertView;
    }

    public class ViewHolder {
        TextView tvGenerateTitle;
        TextView tvGenerateDescription;
        ImageView ivGenerateImg;
    }
}
