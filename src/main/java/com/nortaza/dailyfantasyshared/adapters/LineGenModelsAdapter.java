/*
 * Lists the lineup generation methods available for a SportPeriod's sport as tappable rows and
 * highlights the one currently selected. setPeriod rebuilds the list. A tap finds the row's holder
 * through the view tag set during binding, stores its method as the selection and redraws all
 * rows. It then hands the method to the callback 250 ms later.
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

import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

public class LineGenModelsAdapter
		extends
		RecyclerView.Adapter< LineGenModelsAdapter.ViewHolder > {

	/**
	 * Cleared and refilled by populateModels; binding indexes into it by position.
	 */
	private List<LineupGenerationMethod> mGenerateMethods = new ArrayList<LineupGenerationMethod>();
	private SportPeriod mPeriod = null;
	private LineGenModelCallback mCallback = null;
	private LineupGenerationMethod mSelectedModel = LineupGenerationMethod.Default;

	public void setCallback(LineGenModelCallback callback) {
		mCallback = callback;
	}

	/**
	 * Only records the choice; the highlight changes on the next redraw.
	 */
	public void setSelectedMethod(LineupGenerationMethod model) {
		mSelectedModel = model;
	}

	public void setPeriod(SportPeriod period) {
		mPeriod = period;
		populateModels();
	}

	/**
	 * Default always comes first, and Fansense, StarsAndScrubs, PPG and QuickPickRandom always
	 * come last. Hockey, for example, yields Default, Tournament, DoubleUp, NHLLineStack,
	 * Predictable, HighCeiling, HighFloor and then those four. Golf yields Default, PgaVegas,
	 * PgaIndicators, FantasyDataProjection and the four. A sport in neither group gets just
	 * Default and the four.
	 */
	private void populateModels() {
		List<LineupGenerationMethod> methods = new ArrayList<LineupGenerationMethod>();
		try {
			methods.add(LineupGenerationMethod.Default);

			mPeriod.getSelectedSlate();

			SportType sportType = mPeriod.getSport();

			switch (sportType) {
				case Basketball:
				case CollegeBasketball:
				case Baseball:
				case CollegeFootball:
				case CanadianFootball:
				case Football:
				case Hockey:
				case WNBA:
					if (sportType == SportType.Football
							|| sportType == SportType.CollegeFootball
							|| sportType == SportType.CanadianFootball) {
					}

					methods.add(LineupGenerationMethod.Tournament);
					methods.add(LineupGenerationMethod.DoubleUp);
					if ( sportType == SportType.Basketball) {
						methods.add(LineupGenerationMethod.NBAUsage);
					}

					if (sportType != SportType.Hockey) {
						methods.add(LineupGenerationMethod.DailyMatchup);
					}

					if (sportType == SportType.Hockey) {
						methods.add(LineupGenerationMethod.NHLLineStack);
					}

					if (sportType == SportType.Baseball) {
						methods.add(LineupGenerationMethod.DailyMatchup_WeekAvg);
						methods.add(LineupGenerationMethod.DailyMatchup_MLB_WOBA);
					}

					methods.add(LineupGenerationMethod.Predictable);
					methods.add(LineupGenerationMethod.HighCeiling);
					methods.add(LineupGenerationMethod.HighFloor);

					break;
			}

			if (sportType == SportType.Golf) {
				methods.add(LineupGenerationMethod.PgaVegas);
				methods.add(LineupGenerationMethod.PgaIndicators);
			}

			if (sportType == SportType.Golf) {
				methods.add(LineupGenerationMethod.FantasyDataProjection);
			}


			methods.add(LineupGenerationMethod.Fansense);
			methods.add( LineupGenerationMethod.StarsAndScrubs );
			methods.add(LineupGenerationMethod.PPG);
			methods.add(LineupGenerationMethod.QuickPickRandom);

			// The list is swapped only after every step has succeeded. A null period or sport
			// throws before this point, so after the report the previous methods stay in place.
			mGenerateMethods.clear();
			mGenerateMethods.addAll(methods);
		} catch (Exception e) {
			UtilityHelper.report(e);
		}
	}

	/**
	 * Walks up from the clicked view until it meets the holder stored as a tag in
	 * onBindViewHolder, and returns null if it reaches the root without finding one.
	 */
	private ViewHolder getViewHolder(View v) {
		while (v != null) {
			Object tag = v.getTag();
			if (tag != null && tag instanceof ViewHolder) {
				return (ViewHolder) tag;
			}

			ViewParent parent = v.getParent();
			if (parent != null && parent instanceof View) {
				v = (View) parent;
			} else {
				v = null;
			}
		}
		return null;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lineupgeneratemethod, parent, false);

		final ViewHolder viewHolder = new ViewHolder(v);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder selectedHolder = getViewHolder(v);
				final LineupGenerationMethod selectedModel;

				if (selectedHolder != null) {
					selectedModel = selectedHolder.mModel;
				} else {
					// A click with no tagged holder falls back to Default.
					selectedModel = LineupGenerationMethod.Default;
				}

				mSelectedModel = selectedModel;
				notifyDataSetChanged();

				// The callback runs 250 ms after the redraw is requested, through the view's
				// message queue, with the method captured at click time.
				viewHolder.itemView.postDelayed( new
						   Runnable(){
						        public void run(){
									if (mCallback != null) {
										mCallback.onModelChanged(selectedModel);
									}
						            }
							
					} , 250 ) ;

			}
		});

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(LineGenModelsAdapter.ViewHolder holder, int position) {
		try {
			LineupGenerationMethod model = null;

			if (mGenerateMethods != null) {
				model = mGenerateMethods.get(position);
			}

			holder.mModel = model;
			// The tag lets getViewHolder map a clicked view back to this holder and its mModel.
			holder.itemView.setTag(holder);

			// Enum values compare by identity, so the row whose method is the selection gets
			// orange and gray text. The other rows take the theme colours from UtilityHelper.
			Resources res = holder.itemView.getResources();

			// highlight
			if (model == mSelectedModel) {
				holder.tvGenerateTitle.setTextColor(res.getColor(R.color.fscLineStar_orange));
				holder.tvGenerateDescription.setTextColor(res.getColor(R.color.fscLineStar_gray4));
			} else {
				holder.tvGenerateDescription.setTextColor(res.getColor(UtilityHelper.getColor4ResourceId(holder.itemView.getContext())));
				holder.tvGenerateTitle.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(holder.itemView.getContext())));
			}

			holder.tvGenerateTitle.setText(model.GetDescription());
			holder.tvGenerateDescription.setText(model.GetDetailedDescription());
			holder.ivGenerateImg.setImageDrawable(res.getDrawable(model.GetImageResourceId()));
		} catch (Exception e) {
			// A missing resource or a failed lookup is reported, and the row keeps its old
			// content.
			UtilityHelper.report(e);
		}
	}

	@Override
	public int getItemCount() {
		if (mGenerateMethods != null) {
			return mGenerateMethods.size();
		}

		return 0;
	}

	public void LineGenModelsAdapter() {

	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		LineupGenerationMethod mModel;

		TextView tvGenerateTitle;
		TextView tvGenerateDescription;
		ImageView ivGenerateImg;

		public ViewHolder(View itemView) {
			super(itemView);

			tvGenerateTitle = (TextView) itemView.findViewById(R.id.tvGenerateTitle);
			tvGenerateDescription = (TextView) itemView.findViewById(R.id.tvGenerateDescription);
			ivGenerateImg = (ImageView) itemView.findViewById(R.id.ivGenerateImg);
		}
	}

	/**
	 * Receives the method picked by a tap, after the delay set in the click handler.
	 */
	public interface LineGenModelCallback {
		void onModelChanged(LineupGenerationMethod newModel);
	}
}
