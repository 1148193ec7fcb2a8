/*
 * Lists compound filters, which are sets of filter groups, as rows with a selection marker and an
 * options spinner, with one placeholder row when the list is empty. setFilters fills the list and
 * refreshes it. onCreateViewHolder inflates rows and attaches listeners once, and onBindViewHolder
 * records the bound set on its holder and tags the row with that holder. Taps and spinner picks
 * then find the row's set through the tag and forward it to the callback. A row shows as selected
 * when the filter options override, or else the database's current filter, contains its set;
 * isProps is passed into that check.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterGroupSetAdapter extends RecyclerView.Adapter<FilterGroupSetAdapter.ViewHolder> {
	public class ViewHolder extends RecyclerView.ViewHolder
	{
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Holds the single placeholder row, whose message is fixed when it is created.
	 */
	public class EmpyViewHolder extends ViewHolder
	{
		public TextView tvEmptyText;

		public EmpyViewHolder(View itemView)
		{
			super(itemView);
			this.tvEmptyText = (TextView)itemView.findViewById(R.id.tvEmptyText);
		}
	}

	public class FilterViewHolder extends ViewHolder
	{
		public TextView tvSortName;
		public TextView tvSortDesc;
		public ImageView ivSortFilterSettings;

		public ImageView rSelected;
		public Spinner spinnerOptions;
		public LinearLayout llSelection;
		/**
		 * Reassigned on each bind so that the once-attached listeners forward the set the recycled
		 * row is showing now.
		 */
		public FilterGroupSetJson mCurrentFilter = null;

		public FilterViewHolder(View itemView) {
			super(itemView);
			this.tvSortName = (TextView)itemView.findViewById(R.id.tvSortName);
			this.tvSortDesc = (TextView)itemView.findViewById(R.id.tvSortDesc);
			this.ivSortFilterSettings = (ImageView) itemView.findViewById(R.id.ivSortFilterSettings);
			this.llSelection = (LinearLayout) itemView.findViewById(R.id.llSelection);
			this.rSelected = (ImageView) itemView.findViewById(R.id.rSelected);
			this.spinnerOptions = (Spinner) itemView.findViewById(R.id.spinnerOptions);
		}
	}

	/**
	 * Select comes from a row tap; edit, delete and options come from the spinner's Edit, Delete
	 * and Export entries.
	 */
	public interface StatFilterEventsCallback
	{
		void onFilterSelectRequest(FilterGroupSetJson item);
		void onFilterEditRequest(FilterGroupSetJson item);
		void onFilterDeleteRequest(FilterGroupSetJson item);
		void onFilterOptionsRequest(FilterGroupSetJson item);
	}

	private static final int FILTER_VIEW = 0;
	private static final int EMPTY_VIEW = 1;

	private Context mContext = null;
	private List<FilterGroupSetJson> mSavedFilters = new ArrayList<>();
	private boolean isProps = false;
	/**
	 * When set, this takes the place of the database's current filter in deciding which rows show
	 * the checkmark.
	 */
	private FilterOptionsJson mFilterOverride = null;

	private StatFilterEventsCallback mCallback = null;

	/**
	 * The flag is only read during binding, so changing it after rows are shown takes effect on
	 * their next bind.
	 */
	public void setIsProps()
	{
		this.isProps = true;
	}

	public void setFilterOverride(FilterOptionsJson filter) { mFilterOverride = filter; }

	public void setCallback(StatFilterEventsCallback callback)
	{
		this.mCallback = callback;
	}

	/**
	 * Copies into the adapter's own list; a null argument leaves it empty, which makes the
	 * placeholder row appear.
	 */
	public void setFilters(List<FilterGroupSetJson> filters)
	{
		mSavedFilters.clear();
		if (filters != null)
		{
			mSavedFilters.addAll(filters);
		}
		notifyDataSetChanged();
	}

	/**
	 * Climbs from the given view through its parents to the first tag that is a ViewHolder, or
	 * returns null at the top of the tree. It relies on onBindViewHolder having tagged the row's
	 * root view.
	 */
	private FilterGroupSetAdapter.ViewHolder getViewHolder(View view)
	{
		FilterGroupSetAdapter.ViewHolder holder = null;

		while (view != null)
		{
			Object tag = view.getTag();
			if (tag != null && tag instanceof FilterGroupSetAdapter.ViewHolder)
			{
				holder = (FilterGroupSetAdapter.ViewHolder)tag;
				break;
			}
			else
			{
				ViewParent parent = view.getParent();
				view = null;
				if (parent instanceof View)
				{
					view = (View)parent;
				}
			}
		}
		return holder;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		FilterGroupSetAdapter.ViewHolder viewHolder = null;
		Context appContext = parent.getContext();

		// Saved here for later binding and for vibration; RecyclerView creates a holder before it
		// binds one.
		this.mContext = appContext;
		LayoutInflater inflater = LayoutInflater.from(appContext);

		if (viewType == EMPTY_VIEW)
		{
			LinearLayout llEmptyView = (LinearLayout)inflater.inflate(R.layout.row_emptyrowlarge, parent, false);
			viewHolder = new EmpyViewHolder(llEmptyView);
			final EmpyViewHolder emptyRow = (EmpyViewHolder)viewHolder;
			emptyRow.tvEmptyText.setText("No active compound filters. Add one using the controls above. Stat filters will hide players using the stat ranges you set.");
			emptyRow.tvEmptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		}
		else if (viewType == FILTER_VIEW)
		{
			LinearLayout llFilterSelect = (LinearLayout)inflater.inflate(R.layout.row_statfilterselect, parent, false);
			viewHolder = new FilterViewHolder(llFilterSelect);
			final FilterViewHolder fRow = (FilterViewHolder)viewHolder;

			fRow.llSelection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FilterGroupSetAdapter.ViewHolder fHolder = getViewHolder(v);
					if (mCallback != null)
					{
						mCallback.onFilterSelectRequest(((FilterGroupSetAdapter.FilterViewHolder)fHolder).mCurrentFilter);
					}
				}
			});

			// The final blank entry is the resting selection that is passed to setHiddenIndex, so
			// each real option is picked as a change away from it.
			final String[] spinOpt = {"Edit","Delete","Export",""};
			GenericSpinnerAdapter gSpinAdapter = new GenericSpinnerAdapter(spinOpt);
			gSpinAdapter.setHiddenIndex(spinOpt.length - 1);
			fRow.spinnerOptions.setAdapter(gSpinAdapter);
			fRow.spinnerOptions.setSelection(spinOpt.length - 1, false);
			fRow.spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The selected item view sits inside the Spinner, so walking its parents
					// reaches the tagged row root.
					FilterGroupSetAdapter.ViewHolder fHolder = getViewHolder(view);

					try {
						if (position == 0) {
							VibrationHelper.vibratePhone(mContext);
							if (mCallback != null) {
								mCallback.onFilterEditRequest(((FilterGroupSetAdapter.FilterViewHolder)fHolder).mCurrentFilter);
							}
						} else if (position == 1) {
							VibrationHelper.vibratePhone(mContext);
							if (mCallback != null) {
								mCallback.onFilterDeleteRequest(((FilterGroupSetAdapter.FilterViewHolder)fHolder).mCurrentFilter);
							}
						} else if (position == 2) {
							VibrationHelper.vibratePhone(mContext);
							if (mCallback != null) {
								mCallback.onFilterOptionsRequest(((FilterGroupSetAdapter.FilterViewHolder)fHolder).mCurrentFilter);
							}
						}
					}
					catch (Exception err)
					{
						UtilityHelper.report(err);
					}

					// Putting the spinner back on the blank entry lets the same action be chosen
					// again and be reported again.
					int newPos = spinOpt.length - 1;
					((FilterGroupSetAdapter.FilterViewHolder)fHolder).spinnerOptions.setSelection(newPos, false);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		try {
			if (holder instanceof FilterViewHolder)
			{
				final FilterGroupSetAdapter.FilterViewHolder fHolder = (FilterViewHolder)holder;

				Resources res = mContext.getResources();
				FilterGroupSetJson item = getItem(position);
				SpannableStringBuilder descBuilder = new SpannableStringBuilder();
				SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
				fHolder.mCurrentFilter = item;

				int tColor = UtilityHelper.getColor4ResourceId(mContext);
				int tColor1 = UtilityHelper.getColor1ResourceId(mContext);

				// Selector items are the add entry, so their spinner is disabled and the row acts
				// only through the tap.
				fHolder.spinnerOptions.setEnabled(!item.Selector);

				if (!item.Selector)
				{
					fHolder.tvSortDesc.setVisibility(View.VISIBLE);
					// The description counts the set's groups and adds a plural "s" except for
					// exactly one, so 1 gives "1 Group" and 3 gives "3 Groups".
					String sDesc = String.format("%d Group%s",item.mFilterGroups.size(),item.mFilterGroups.size() == 1 ? "" : "s");
					ViewHelper.appendSpannable(res, descBuilder,sDesc,1.0f,tColor);
					// A set without a name falls back to a zero-based label, so an unnamed set at
					// position 2 reads "Filter 2".
					ViewHelper.appendSpannable(res, nameBuilder,String.format("%s", item.Name != null ? item.Name : "Filter " + position),1.1f,tColor1);

					// The override wins when present; the database's current filter is consulted
					// only when no override was set.
					FilterOptionsJson selectedFilter = this.mFilterOverride;
					if (selectedFilter == null) {
						selectedFilter = PlayerDatabase.getInstance().getCurrentFilter();
					}
					if (selectedFilter != null) {

						// A checkmark on the selected background marks a set contained in the
						// chosen filter; any other case, including no filter at all, shows an
						// empty unselected marker.
						if (selectedFilter.containsFilterGroup(item,this.isProps)) {

							fHolder.rSelected.setImageResource(R.drawable.v95_icon_checkmark);
							fHolder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_selected);
						} else {
							fHolder.rSelected.setImageResource(0);
							fHolder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
						}
					}
					else
					{
						fHolder.rSelected.setImageResource(0);
						fHolder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
					}
				}
				else
				{
					// Selector rows show their own Name without a fallback, replace the marker
					// with a plus icon and hide the description.
					ViewHelper.appendSpannable(res, nameBuilder,String.format("%s", item.Name),1.1f,tColor1);
					fHolder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_selected);
					fHolder.rSelected.setImageResource(R.drawable.v95_icon_plus2);
					fHolder.tvSortDesc.setVisibility(View.GONE);
				}

				// The chevron is mirrored through the -1 horizontal scale on selector rows, and
				// the menu dots keep normal scale on all others.
				int fRes = item.Selector ? R.drawable.v95_icon_chevron_left : R.drawable.v95_menu_dots;
				fHolder.ivSortFilterSettings.setImageResource(fRes);
				fHolder.ivSortFilterSettings.setScaleX(item.Selector ? -1.0f : 1.0f);

				fHolder.tvSortDesc.setText(descBuilder);
				fHolder.tvSortName.setText(nameBuilder);
			}
			// Each holder, including the placeholder, is tagged so that getViewHolder can find it;
			// this line is skipped if binding threw.
			holder.itemView.setTag(holder);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Any position outside the list gives null, including the placeholder's position 0 when the
	 * list is empty.
	 */
	public FilterGroupSetJson getItem(int position)
	{
		FilterGroupSetJson item = null;
		if (mSavedFilters != null && position < mSavedFilters.size() && position >= 0)
		{
			item = mSavedFilters.get(position);
		}
		return item;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Emptiness alone decides the type: an empty list yields EMPTY_VIEW for its one position,
		// and any other list yields FILTER_VIEW everywhere.
		return mSavedFilters.size() == 0 ? EMPTY_VIEW : FILTER_VIEW;
	}

	@Override
	public int getItemCount() {
		int itemCount = 0;
		itemCount = mSavedFilters.size();
		// Reports one row for an empty list so the placeholder is displayed; otherwise the count
		// equals the number of sets.
		if (itemCount == 0)
		{
			itemCount += 1;
		}
		return itemCount;
	}
}
