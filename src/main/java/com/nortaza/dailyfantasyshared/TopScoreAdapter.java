/*
 * Lists top-scoring players. When the list is empty it reports one row and getItem returns null,
 * so getView draws a placeholder message. Otherwise each row combines the item's name and points
 * with salary info, found by name in the selected period, to show team, position, the difference
 * from projection and salary per point.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class TopScoreAdapter extends ArrayAdapter<TopScoreItem> {

	List<TopScoreItem> mList;

	public TopScoreAdapter(Context context, List<TopScoreItem> topScoreItem) {
		super(context, R.layout.topscorerow, topScoreItem);
		mList = topScoreItem;
	}

	@Override
	public int getCount() {
		int count = mList.size();
		// An empty list still reports one row so the placeholder message has a place.
		return count == 0 ? count + 1 : count;
	}

	@Override
	public TopScoreItem getItem(int position) {
		if (mList.size() == 0)
			return null;
		return mList.get(position);
	}

	public class ViewHolder {
		TextView tvPlayerTeam;
		TextView tvPlayerName;
		TextView tvPlayerProj;
		TextView tvPointsScored;
		TextView tvPlayerValue;
		TopScoreItem scoreItem;
		int rowIndex;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A view is also re-inflated when its tag is not this adapter's holder.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.topscorerow, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.tvPlayerName = (TextView) convertView.findViewById(R.id.tvPlayerName);
			holder.tvPointsScored = (TextView) convertView.findViewById(R.id.tvPlayerScore);
			holder.tvPlayerProj = (TextView) convertView.findViewById(R.id.tvPlayerProj);
			holder.tvPlayerValue = (TextView) convertView.findViewById(R.id.tvPlayerValue);
			holder.tvPlayerTeam = (TextView) convertView.findViewById(R.id.tvPlayerTeam);
			convertView.setTag(holder);
		}

		TopScoreItem item = getItem(position);
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.scoreItem = item;
		holder.rowIndex = position;
		try {
			String pos = null;
			String team = "";
			int playerDiff = 0;
			double playerValue = 0;
			double proj = 0;
			if (item == null) {
				// Every other field is cleared because a recycled row may still hold a player's
				// data.
				holder.tvPlayerName.setText("There are currently no top scores, they are usually added after games end. Please check back later.");
				holder.tvPointsScored.setText("");
				holder.tvPlayerProj.setText("");
				holder.tvPlayerValue.setText("");
				holder.tvPlayerTeam.setText("");
			} else {
				double pts = item.getPointsScored();
				String name = item.getName();
				SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
				SalaryInfo si = selectedPeriod != null ? selectedPeriod.findSalaryInfo(item.getName()) : null;
				// Without salary info, projection, difference and value stay 0, and team and
				// position keep their initial values.
				if (si != null) {
					proj = si.getProjected();
					pos = si.getPosition();
					// The percent difference is relative to points scored: 20 points against a 15
					// projection gives 5/20 × 100 = 25.
					playerDiff = (int) Math.round(((pts - proj) / pts) * 100);
					// This is salary per point scored: 6000 salary over 20 points shows "$300/pt".
					// For zero or negative points, 0.1 is used as the divisor, so 6000 gives
					// 60000.
					if (pts > 0)
						playerValue = si.getSalary() / pts;
					else
						playerValue = si.getSalary() / 0.1;
					team = si.getTeamAbbreviation();
				}

				holder.tvPlayerName.setText(name);
				holder.tvPointsScored.setText(String.format("%.2f", pts));
				holder.tvPlayerTeam.setText(String.format("%s - %s", team, pos));

				// Points equal to the projection take the "lower" wording.
				if (pts > proj)
					holder.tvPlayerProj.setText(String.format("Scored %d%% higher than his %.2f point projection.", playerDiff, proj));
				else
					holder.tvPlayerProj.setText(String.format("Scored %d%% lower than his %.2f point projection.", playerDiff, proj));
				holder.tvPlayerValue.setText(String.format("$%d/pt", ((int) playerValue)));
			}

		} catch (Exception ex) {
			// Errors are only printed, and the row is returned with whatever was set before the
			// failure.
			ex.printStackTrace();
		}
		return convertView;
	}
}
