/*
 * Adapts slate records into list rows that show a name with the game count, a start time and a
 * status label. The label and its color come from the slate's sport period: "Final" once the slate
 * has ended, "Started" once it has begun, and blank otherwise. Resources is fetched lazily on the
 * first bind that has a context and is then kept for coloring. Any exception during binding is
 * passed to UtilityHelper.report, and the view is still returned.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.adapters.LineupAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.List;

public class SlateAdapter extends LineupAdapter<SlateJson> {
    /**
     * This stays null until getView finds a non-null context. While it is null, the status color
     * is left unchanged.
     */
    Resources resources = null;
    public SlateAdapter(Context context, List<SlateJson> nList){
        super(context);
        this.addCollection(nList);
    }
    @Override
    public View getView(int pos, View convertView, final ViewGroup parent) {
        View theView = convertView;
        try {
            // Fetched inside the try so that a failed lookup is reported rather than thrown to the
            // list.
            SlateJson item = getItemTemplate(pos);
            if(resources == null){
                Context context  = this.getContext();
                if(context != null){
                    resources = context.getResources();
                }
            }
            // A view is inflated when none is recycled or when the recycled view carries no tag.
            // Otherwise its tag is cast to ViewHolder below.
            if(theView == null || theView.getTag() == null){
                LayoutInflater inflater = ((LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                theView = inflater.inflate(R.layout.row_slate, null, false);
                ViewHolder holder = new ViewHolder();
                holder.tvSlateName = (TextView) theView.findViewById(R.id.tvSlateName);
                holder.tvSlateStatus = (TextView) theView.findViewById(R.id.tvSlateStatus);
                holder.tvSlateTime = (TextView) theView.findViewById(R.id.tvSlateTime);
                theView.setTag(holder);
                theView.setClickable(true);
            }
            // Every bind leaves the row neither focusable nor clickable, overriding the
            // setClickable(true) applied to newly inflated views.
            theView.setFocusable(false);
            theView.setClickable(false);
            ViewHolder holder = (ViewHolder) theView.getTag();

            // For example, name "Main" with 8 games gives "Main, 8 Games"; a count of 1 still
            // reads "1 Games".
            String slateName = String.format("%s, %d Games", item.mSlateName, item.mGamesCount);
            String slateStatus = "";
            // These defaults apply when the slate has no period or has neither started nor ended:
            // empty text in the main orange.
            int status_color = R.color.fscLineStar_orange;
            holder.tvSlateName.setText(slateName);
            holder.tvSlateTime.setText(item.getSlateSlartTimeText());
            SportPeriod period = item.getSportPeriod();
            if(period != null) {
                // The ended check comes first, so when both checks are true the row shows "[Slate
                // Final]".
                if(period.getHasSlateEnded(item)){
                    slateStatus = "[Slate Final]";
                    status_color = R.color.fscLineStar_orange;
                } else if(period.getHasSlateStarted(item)){
                    slateStatus = "[Slate Started]";
                    status_color = R.color.fsc_secondary_orange;
                }
            }
            holder.tvSlateStatus.setText(slateStatus);

            if((resources != null )){
                // The color is set on every bind, so a recycled row's status color is always
                // replaced when resources is available.
                holder.tvSlateStatus.setTextColor(resources.getColor(status_color));
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        return theView;
    }

    public class ViewHolder {
        TextView tvSlateName;
        TextView tvSlateStatus;
        TextView tvSlateTime;
    }
}
