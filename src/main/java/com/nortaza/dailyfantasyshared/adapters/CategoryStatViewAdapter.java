/*
 * Shows stat categories as rows, each inflating one child view per stat element into a vertical
 * list. Tapping an element records its category id and index as the selection and hands the
 * category, index and matching row position to the sort callback. Binding highlights the selected
 * element and stripes the rest. mCategories is locked on itself in setting, binding, counting and
 * position lookup, and color resource lookups are cached by resource id.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryStatViewAdapter extends RecyclerView.Adapter<CategoryStatViewAdapter.ViewHolder> {
    /**
     * Used as its own lock; setCategories replaces its contents rather than the reference, so
     * every synchronized block locks the same object.
     */
    private List<StatCategoryContainer> mCategories = new ArrayList<>();
    private Context mContext;
    private StatElementSortRequest mCallback = null;

    /**
     * Each selection field uses -1 to mean nothing is selected.
     */
    private int mSelectedCategoryId = -1;
    private int mSelectedElementIndex = -1;
    private int mSelectedPosition = -1;

    /**
     * Maps a color resource id to the resolved color, including 0 when resolving failed, so a
     * failing id is not looked up again.
     */
    private HashMap<Integer,Integer> mCachedColors = new HashMap<>();



    public static class StatCategoryContainer
    {
        public String CategoryName;
        public int CategoryId;
        public List<StatIndividualElement> Stats = new ArrayList<>();

        public StatCategoryContainer(String catName, int catID)
        {
            CategoryName = catName;
            CategoryId = catID;
        }

        /**
         * Returns null for a null list or an index outside 0..size-1.
         */
        public StatIndividualElement getElement(int index)
        {
            StatIndividualElement element = null;
            if(Stats != null && index >= 0 && index < Stats.size())
                element = Stats.get(index);

            return element;
        }

        /**
         * Passes false, although a new StatIndividualElement defaults SortDescending to true.
         */
        public void createStatEle(String statName, String statValue)
        {
            createStatEle(statName, statValue, false);
        }
        public void createStatEle(String statName, String statValue, boolean sortDescending)
        {
            StatIndividualElement ele = new StatIndividualElement();
            ele.Name = statName;
            ele.Value = statValue;
            ele.Parent = this;
            ele.SortDescending = sortDescending;
            Stats.add(ele);
        }
    }

    public static class StatIndividualElement
    {
        public boolean SortDescending = true;
        public int Color;
        public String Name;
        public String Value;
        public StatCategoryContainer Parent;

        /**
         * Strips every character but digits and dots before parsing: "$1,234.5" becomes 1234.5,
         * and a minus sign is removed too, so "-3.2" gives 3.2. Null or "-" gives 0; text that
         * still fails to parse, such as "N/A" left empty or "1.2.3", is reported and gives 0.
         */
        public double getDoubleValue()
        {
            double temp = 0;
            try
            {
                if(Value != null && !"-".equals(Value)) {
                    String value = Value.replaceAll("[^\\d.]", "");
                    temp = Double.parseDouble(value);
                }
            }
            catch (Exception ex)
            {
                temp = 0;
                UtilityHelper.report(ex);
            }
            return temp;

        }
        /**
         * Parses like getDoubleValue, but a null, "-" or unparsable value gives Double.MAX_VALUE
         * when SortDescending is true and Double.MIN_VALUE when it is false.
         */
        public double getSortValue()
        {
            double temp = Double.MAX_VALUE;
            try
            {
                if(Value != null && !"-".equals(Value)) {
                    String value = Value.replaceAll("[^\\d.]", "");
                    temp = Double.parseDouble(value);
                }
                else
                    temp = SortDescending ? Double.MAX_VALUE : Double.MIN_VALUE;
            }
            catch (Exception ex)
            {
                temp = SortDescending ? Double.MAX_VALUE : Double.MIN_VALUE;
                UtilityHelper.report(ex);
            }
            return temp;
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public CategoryStatViewAdapter(Context activity) {
        mContext = activity;
    }

    /**
     * Sets state only and does not redraw; the highlight changes on the next bind.
     */
    public void updateSelectedValues(int categoryId, int eleIndex, int position)
    {
        mSelectedCategoryId = categoryId;
        mSelectedElementIndex = eleIndex;
        mSelectedPosition = position;
    }

    public void setCallback(StatElementSortRequest callback)
    {
        mCallback = callback;
    }

    /**
     * Copies the given entries into the internal list, so a null or empty argument clears it. The
     * refresh happens outside the lock.
     */
    public void setCategories(List<StatCategoryContainer> categories)
    {
        synchronized (mCategories) {
            mCategories.clear();
            if(categories != null && categories.size() > 0)
                mCategories.addAll(categories);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first category whose id equals the selected id, or -1 when no
     * category and element are selected or no id matches.
     */
    private int getSelectedPosition() {
        int retVal = -1;

        synchronized (mCategories) {
            if (mSelectedCategoryId >= 0 && mSelectedElementIndex >= 0) {
                 for(int i=0; i < mCategories.size(); i++)
                 {
                     if(mCategories.get(i).CategoryId == mSelectedCategoryId) {
                         retVal = i;
                         break;
                     }
                 }
            }
        }

        return retVal;
    }



    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvCategoryName;
        StatCategoryContainer mCat;
        LinearLayout llStats;

        public ViewHolder(View v) {
            super(v);
            llStats = (LinearLayout)v.findViewById(R.id.llStats);
            tvCategoryName = (TextView) v.findViewById(R.id.tvCategoryName);
        }

    }


    /**
     * Same upward walk as in the holder lookup of other adapters: the first ancestor tagged with a
     * ViewHolder wins, and null comes back at the view root.
     */
    private ViewHolder getViewHolder(View view)
    {
        for(View parentView = view; parentView != null;)
        {
            Object tagObj = parentView.getTag();
            if(tagObj != null && tagObj instanceof ViewHolder)
                return (ViewHolder)tagObj;
            else
            {
                ViewParent parent = parentView.getParent();
                if(parent instanceof View)
                    parentView = (View)parent;
                else
                    parentView = null;
            }
        }
        return null;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_statcategory, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // If position is out of range cat stays null, and the loop below throws after the row was
        // cleared; the catch reports it.
        try
        {


            StatCategoryContainer cat = null;
            synchronized (mCategories) {
                if (mCategories != null && position >= 0 && position < mCategories.size())
                    cat = mCategories.get(position);
            }
            viewHolder.mCat = cat;
            viewHolder.itemView.setTag(viewHolder);

            //clear view
            viewHolder.llStats.removeAllViews();
            // Matches the element's index in cat.Stats; it becomes the click tag and drives
            // striping and selection.
            int index = 0;
            for(StatIndividualElement element: cat.Stats)
            {
                // With no parent, the element layout's own layout_ params are ignored and addView
                // applies the LinearLayout defaults.
                View theView = LayoutInflater.from(mContext).inflate(R.layout.row_statcategory_element, null, false);
                // The click handler reads this index back and climbs to the row's holder to learn
                // the category.
                theView.setTag(index);
                theView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Integer tag = (Integer) view.getTag();
                            ViewHolder vh = getViewHolder(view);

                            // Selection is updated without a redraw, so the highlight moves only
                            // when rows are rebound.
                            mSelectedCategoryId = vh.mCat.CategoryId;
                            mSelectedElementIndex = tag;

                            // Position comes from matching the category id, not from the holder's
                            // adapter position.
                            int selectedPos = getSelectedPosition();

                            if (mCallback != null)
                                mCallback.onSortRequest(vh.mCat, tag, selectedPos);

                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                });

                TextView tvStatValue = (TextView) theView.findViewById(R.id.tvStatValue);
                TextView tvStatName = (TextView) theView.findViewById(R.id.tvStatName);


                tvStatValue.setText(element.Value);
                tvStatName.setText(element.Name);

                // Color is treated as a color resource id; an unset 0 is not a valid resource, so
                // the lookup fails and 0 is cached and used.
                int textColor = getColor(element.Color);
                tvStatValue.setTextColor(textColor);

                // The selected element gets the selected background; the others alternate, even
                // indexes gray and odd ones white.
                if(cat.CategoryId == mSelectedCategoryId && index == mSelectedElementIndex) {
                    theView.setBackgroundResource(R.drawable.statelement_selected);
                }
                else {
                    theView.setBackgroundResource((index % 2) == 0 ? R.color.fscLineStar_gray0 : R.color.fscLineStar_white);
                }

                viewHolder.llStats.addView(theView);

                index++;

            }

            viewHolder.tvCategoryName.setText(cat.CategoryName);

        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }

    }

    /**
     * On a cache miss, resolves the id through the context's resources; a failure stores and
     * returns 0.
     */
    private int getColor(int color)
    {
        int retColor = 0;

        if(!mCachedColors.containsKey(color))
        {
            try {
                Resources res = mContext.getResources();
                retColor = res.getColor(color);
            }
            catch (Exception ex)
            {
            }
            mCachedColors.put(color, retColor);

        }
        else
            retColor = mCachedColors.get(color).intValue();


        return retColor;

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        synchronized (mCategories) {
            return mCategories.size();
        }
    }

    /**
     * Receives the tapped element's category, its index within Stats, and the row position from
     * getSelectedPosition.
     */
    public interface StatElementSortRequest
    {
        public void onSortRequest(StatCategoryContainer cat, int index, int position);
    }
}
