/*
 * Adapts a list of projection changes into rows that say how a player's projected points moved.
 * When the list is empty, getCount reports one row and getItem returns null for it, and getView
 * fills that row with a "no updates" message. For a real change, getView looks the player up in
 * the period currently selected in PlayerDatabase to build the name, team, position and status
 * text. It then picks an up, flat or down trend icon by comparing the new and old projections.
 * ViewHolder caches the row's views and the last icon set, so recycled rows skip redundant image
 * loads.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.adapters.LineupAdapter;

import java.util.List;

public class ProjectionChangeAdapter extends LineupAdapter<ProjectionChangeItem> {
    public ProjectionChangeAdapter(Context context, List<ProjectionChangeItem> nList) {
        super(context);
        this.addCollection(nList);
    }

    @Override
    public int getCount() {
        // The count comes from the underlying list held by the base adapter.
        int baseCount = super.getCount();
        // one placeholder row is shown when there are no updates
        if (baseCount == 0) {
            baseCount += 1;
        }
        return baseCount;
    }

    @Override
    public ProjectionChangeItem getItem(int i) {
        // Checks the base count rather than this getCount, which reports 1 when the list is empty,
        // so position 0 of an empty list yields null instead of an index error.
        if (super.getCount() == 0) {
            return null;
        }
        // The read holds the list's monitor; an index past the list's end still throws from
        // List.get.
        synchronized (mList) {
            return mList.get(i);
        }
    }

    @Override
    public View getView(int pos, View convertView, final ViewGroup parent) {
        View theView = convertView;
        final ViewHolder holder;
        // A recycled view is reused only if its tag is this adapter's ViewHolder; any other view
        // is replaced by a fresh inflation.
        if (theView == null || !(theView.getTag() instanceof ViewHolder)) {
            LayoutInflater inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            // Passing the parent with attach set to false gives the row the parent's layout params
            // without adding it to the parent.
            theView = inflater.inflate(R.layout.newsrow, parent, false);
            holder = new ViewHolder();
            holder.tvPlayerNews = (TextView) theView.findViewById(R.id.playernews);
            holder.tvUpdateTime = (TextView) theView.findViewById(R.id.tvTime);
            holder.front = (LinearLayout) theView.findViewById(R.id.front);
            holder.imgViewTrend = (ImageView) theView.findViewById(R.id.imgViewTrend);
            holder.tvReason = (TextView) theView.findViewById(R.id.tvReason);
            theView.setTag(holder);
        } else {
            holder = (ViewHolder) theView.getTag();
        }
        ProjectionChangeItem row = getItem(pos);
        holder.newsItem = row;
        holder.rowIndex = pos;
        try {
            if (row == null) {
                holder.tvPlayerNews.setText("There are currently no updates for this period.");
                holder.tvUpdateTime.setText("");
                holder.tvReason.setText("");
                // A new holder starts at -1, so the first placeholder bind always clears the icon;
                // storing 0 lets later placeholder binds skip the call.
                if (holder.lastImageResource != 0) {
                    holder.lastImageResource = 0;
                    holder.imgViewTrend.setImageResource(0);
                }
                return theView;
            }
            double oldPredict = row.getOldProjection();
            double newPredict = row.getNewProjection();

            // If no period is selected or the player is not found, name, team, position and status
            // stay empty, so the description reads " ( - )".
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            String position = "";
            String team = "";
            String status = "";
            String playerName = "";
            if (period != null) {
                SalaryInfo si = period.findSalaryInfoFromPlayerId(row.getPlayerId());
                if (si != null) {
                    position = si.getPosition();
                    playerName = si.getName();
                    // A player with no injury gets a lineup status, either starting or bench; an
                    // injured player gets the injury's own description instead.
                    if (si.getInjuryStatus() == SalaryInfo.InjuryStatus.None) {
                        if (si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting)
                            status = "In Starting Lineup";
                        else
                            status = "On the Bench";
                    } else {
                        status = si.getInjuryStatus().getDescription();
                    }
                    team = si.getTeamAbbreviation();
                }
            }
            // For example, name "P", team "T" and position "G" give "P (T - G)".
            String playerDescription = String.format("%s (%s - %s)", playerName, team, position);

            // Only a strict increase uses the "raised" wording, so equal projections are described
            // as lowered. For example, 12.5 to 14 prints "raised from 12.50 to 14.00".
            if (newPredict > oldPredict) {
                holder.tvPlayerNews.setText(String.format("%s was raised from %.2f to %.2f.", playerDescription, oldPredict, newPredict));
            } else {
                holder.tvPlayerNews.setText(String.format("%s was lowered from %.2f to %.2f.", playerDescription, oldPredict, newPredict));
            }
            holder.tvUpdateTime.setText(row.getPrettyUpdateTime());
            // An empty status clears the reason line, so a recycled row does not keep a previous
            // player's status.
            if (status != null && status.length() > 0) {
                holder.tvReason.setText(String.format("Status: %s", status));
            } else {
                holder.tvReason.setText("");
            }

            // Each branch calls setImageResource only when the cached id differs, which avoids
            // reloading the same drawable on recycled rows.
            if (row.getNewProjection() > row.getOldProjection()) {
                if (holder.lastImageResource != R.drawable.v95_icon_alert_trendup) {
                    holder.lastImageResource = R.drawable.v95_icon_alert_trendup;
                    holder.imgViewTrend.setImageResource(R.drawable.v95_icon_alert_trendup);
                }
            } else if (row.getNewProjection() == row.getOldProjection()) {
                if (holder.lastImageResource != R.drawable.v95_icon_alert_trendflat) {
                    holder.lastImageResource = R.drawable.v95_icon_alert_trendflat;
                    holder.imgViewTrend.setImageResource(R.drawable.v95_icon_alert_trendflat);
                }
            } else {
                if (holder.lastImageResource != R.drawable.v95_icon_alert_trenddown) {
                    holder.lastImageResource = R.drawable.v95_icon_alert_trenddown;
                    holder.imgViewTrend.setImageResource(R.drawable.v95_icon_alert_trenddown);
                }
            }
        } catch (Exception ee) {
            // A failure while binding is only printed, and the row is returned as far as it was
            // filled.
            ee.printStackTrace();
        }
        return theView;
    }

    public class ViewHolder {
        TextView tvPlayerNews;
        TextView tvUpdateTime;
        ImageView imgViewTrend;
        LinearLayout front;
        TextView tvReason;
        ProjectionChangeItem newsItem;
        int rowIndex;
        /**
         * The starting value of -1 matches neither 0 nor any drawable id, so the first bind of a
         * new holder always sets an image.
         */
        int lastImageResource = -1;
        int lastTextColor = -1;
    }
}
