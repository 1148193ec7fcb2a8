/*
 * Shows a list of filter groups, each as a tappable row with an options spinner, and shows one
 * placeholder row when the list is empty. setFilters replaces the backing list and triggers a full
 * refresh. onCreateViewHolder inflates each row and attaches its listeners once. onBindViewHolder
 * then stores the bound item in the holder and tags the row view with that holder. When a tap or
 * spinner pick happens later, the listener walks up from the touched view to that tag to find the
 * item and passes it to the registered StatFilterEventsCallback.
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

import com.nortaza.dailyfantasyshared.FilterGroupItemJson;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterGroupAdapter extends RecyclerView.Adapter<FilterGroupAdapter.ViewHolder> {
	public class ViewHolder extends RecyclerView.ViewHolder
	{
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Holds the single placeholder row; its text is set once at creation because it never depends
	 * on position.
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
		 * Rewritten on every bind, so listeners created once per holder still report whichever
		 * item the recycled row currently shows.
		 */
		public FilterGroupItemJson mCurrentFilter = null;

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

	public interface StatFilterEventsCallback
	{
		void onFilterSelectRequest(FilterGroupItemJson item);
		void onFilterEditRequest(FilterGroupItemJson item);
		void onFilterDeleteRequest(FilterGroupItemJson item);
		void onFilterOptionsRequest(FilterGroupItemJson item);
	}

	private static final int FILTER_VIEW = 0;
	private static final int EMPTY_VIEW = 1;

	/**
	 * Captured in onCreateViewHolder and reused by binding and the spinner vibration, which
	 * RecyclerView always calls after at least one create.
	 */
	private Context mContext = null;
	private List<FilterGroupItemJson> mSavedFilters = new ArrayList<>();
	private boolean isProps = false;
	private StatFilterEventsCallback mCallback = null;

	public void setIsProps()
	{
		this.isProps = true;
	}

	public void setCallback(StatFilterEventsCallback callback)
	{
		this.mCallback = callback;
	}

	/**
	 * Copies the entries into the adapter's own list; a null argument just empties it, which makes
	 * the placeholder row appear.
	 */
	public void setFilters(List<FilterGroupItemJson> filters)
	{
		mSavedFilters.clear();
		if (filters != null)
		{
			mSavedFilters.addAll(filters);
		}
		notifyDataSetChanged();
	}

	/**
	 * Walks up the parent chain from the given view until a tag holding a ViewHolder is found,
	 * returning null if the chain ends first. This works because onBindViewHolder tags each row's
	 * root view with its holder, so a tap on a nested child such as llSelection or a spinner item
	 * still resolves to its row.
	 */
	private FilterGroupAdapter.ViewHolder getViewHolder(View view)
	{
		FilterGroupAdapter.ViewHolder holder = null;

		while (view != null)
		{
			Object tag = view.getTag();
			if (tag != null && tag instanceof FilterGroupAdapter.ViewHolder)
			{
				holder = (FilterGroupAdapter.ViewHolder)tag;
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

		FilterGroupAdapter.ViewHolder viewHolder = null;
		Context appContext = parent.getContext();

		this.mContext = appContext;
		LayoutInflater inflater = LayoutInflater.from(appContext);

		if (viewType == EMPTY_VIEW)
		{
			LinearLayout llEmptyView = (LinearLayout)inflater.inflate(R.layout.row_emptyrowlarge, parent, false);
			viewHolder = new EmpyViewHolder(llEmptyView);
			final EmpyViewHolder emptyRow = (EmpyViewHolder)viewHolder;
			emptyRow.tvEmptyText.setText("No active stat filter group. Add one using the controls above. Stat filters will hide players using the stat ranges you set.");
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
					// The holder is cast to FilterViewHolder because only filter rows get this
					// listener.
					FilterGroupAdapter.ViewHolder fHolder = getViewHolder(v);
					if (mCallback != null)
					{
						mCallback.onFilterSelectRequest(((FilterGroupAdapter.FilterViewHolder)fHolder).mCurrentFilter);
					}
				}
			});

			// The trailing empty entry acts as a neutral resting selection, so that choosing Edit
			// or Delete is always a change the spinner reports. Its index is passed to
			// setHiddenIndex.
			final String[] spinOpt = {"Edit","Delete",""};
			GenericSpinnerAdapter gSpinAdapter = new GenericSpinnerAdapter(spinOpt);
			gSpinAdapter.setHiddenIndex(spinOpt.length - 1);
			fRow.spinnerOptions.setAdapter(gSpinAdapter);
			// Starting on the blank entry means no action is chosen when the row first appears;
			// passing false turns off the selection animation.
			fRow.spinnerOptions.setSelection(spinOpt.length - 1, false);
			fRow.spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Here view is the spinner's selected item view, and its parents lead through
					// the Spinner up to the tagged row.
					FilterGroupAdapter.ViewHolder fHolder = getViewHolder(view);

					try {
						// Position 0 is Edit and 1 is Delete; the blank index 2 matches neither,
						// so resetting to it does nothing here.
						if (position == 0) {
							VibrationHelper.vibratePhone(mContext);
							if (mCallback != null) {
								mCallback.onFilterEditRequest(((FilterGroupAdapter.FilterViewHolder)fHolder).mCurrentFilter);
							}
						} else if (position == 1) {
							VibrationHelper.vibratePhone(mContext);
							if (mCallback != null) {
								mCallback.onFilterDeleteRequest(((FilterGroupAdapter.FilterViewHolder)fHolder).mCurrentFilter);
							}
						}
					}
					catch (Exception err)
					{
						UtilityHelper.report(err);
					}

					// Going back to the blank entry lets the user pick the same action again;
					// without this, choosing Edit twice in a row would not be reported the second
					// time.
					int newPos = spinOpt.length - 1;
					((FilterGroupAdapter.FilterViewHolder)fHolder).spinnerOptions.setSelection(newPos, false);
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
				final FilterGroupAdapter.FilterViewHolder fHolder = (FilterViewHolder)holder;

				Resources res = mContext.getResources();
				FilterGroupItemJson item = getItem(position);
				SpannableStringBuilder descBuilder = new SpannableStringBuilder();
				SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
				fHolder.mCurrentFilter = item;

				int tColor = UtilityHelper.getColor4ResourceId(mContext);
				int tColor1 = UtilityHelper.getColor1ResourceId(mContext);

				// Selector items are the "Add Group" entry; their options spinner is disabled, so
				// only the row tap applies to them.
				fHolder.spinnerOptions.setEnabled(!item.Selector);

				if (!item.Selector)
				{
					fHolder.rSelected.setVisibility(View.GONE);
					fHolder.tvSortDesc.setVisibility(View.VISIBLE);
					SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

					// The description comes from the item with the matchup data of the selected
					// period, or null when no period is selected.
					ViewHelper.appendSpannable(res, descBuilder,String.format("%s",item.getDescription(period != null ? period.getMatchupData() : null)),1.0f,tColor);
					// Labels are numbered from one, so the item at position 0 reads "Group 1".
					ViewHelper.appendSpannable(res, nameBuilder,String.format("%s","Group " + (position + 1)),1.1f,tColor1);

					if(PlayerDatabase.getInstance().getCurrentFilter() != null) {
						fHolder.rSelected.setImageResource(0);
						fHolder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
					}
					else
					{
						fHolder.rSelected.setImageResource(0);
						fHolder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
					}
				}
				else
				{
					ViewHelper.appendSpannable(res, nameBuilder,String.format("%s", "Add Group"),1.1f,tColor1);

					PlayerDatabase.getInstance().getCurrentFilter();

					fHolder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_selected);
					fHolder.rSelected.setImageResource(R.drawable.v95_icon_plus2);
					fHolder.tvSortDesc.setVisibility(View.GONE);
					fHolder.rSelected.setVisibility(View.VISIBLE);
				}

				// Selector rows get a chevron mirrored horizontally by the -1 scale; other rows
				// show the menu-dots icon at normal scale.
				int fRes = item.Selector ? R.drawable.v95_icon_chevron_left : R.drawable.v95_menu_dots;
				fHolder.ivSortFilterSettings.setImageResource(fRes);
				fHolder.ivSortFilterSettings.setScaleX(item.Selector ? -1.0f : 1.0f);

				fHolder.tvSortDesc.setText(descBuilder);
				fHolder.tvSortName.setText(nameBuilder);
			}
			// This tag is set for every holder type, and getViewHolder depends on it; it is
			// reached only when binding throws no exception.
			holder.itemView.setTag(holder);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns null for any position outside the list, including the placeholder position when the
	 * list is empty.
	 */
	public FilterGroupItemJson getItem(int position)
	{
		FilterGroupItemJson item = null;
		if (mSavedFilters != null && position < mSavedFilters.size() && position >= 0)
		{
			item = mSavedFilters.get(position);
		}
		return item;
	}

	@Override
	public int getItemViewType(int position)
	{
		// The type depends only on whether the list is empty, not on position: with no filters the
		// one position is EMPTY_VIEW, and otherwise every position is FILTER_VIEW.
		return mSavedFilters.size() == 0 ? EMPTY_VIEW : FILTER_VIEW;
	}

	@Override
	public int getItemCount() {
		int itemCount = 0;
		itemCount = mSavedFilters.size();
		// An empty list still reports one item so the placeholder shows: zero filters give a count
		// of 1, and three filters give 3.
		if (itemCount == 0)
		{
			itemCount += 1;
		}
		return itemCount;
	}
}
