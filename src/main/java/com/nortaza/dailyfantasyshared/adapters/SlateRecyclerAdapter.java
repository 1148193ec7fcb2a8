/*
 * Lists the slates of the selected sport period, either as a flat list or, in grid mode, split
 * into groups that each get a header row. The constructor and setSlateItems read the period from
 * PlayerDatabase and sort each slate into the upcoming or the active group. getItemCount,
 * getItemViewType and onBindViewHolder then each derive the same position layout from the group
 * sizes and completedStartIndex, so a change to one must be mirrored in the other two. The
 * highlighted slate is kept in selected; it is loaded from the period and replaced by a row click
 * before SlateSelectedInterface is told.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class SlateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flat list in the caller's order, kept by reference rather than copied. It supplies the rows
     * whenever no group is filled.
     */
    private List<SlateJson> items;

    /**
     * Grid-mode groups: slates that have started or ended go to activeItems, and those not yet
     * started go to upcomingItems.
     */
    private List<SlateJson> activeItems = new ArrayList<>();
    private List<SlateJson> completedItems = new ArrayList<>();
    private List<SlateJson> upcomingItems = new ArrayList<>();

    private SlateSelectedInterface mCallback;
    private Resources mResources = null;
    /**
     * The slate drawn as highlighted; rows are compared with it by mId.
     */
    private SlateJson selected = null;
    int upcomingStartIndex = -1;
    /**
     * -1 means no completed-period header. 0 puts one header at position 0 above the whole flat
     * list.
     */
    int completedStartIndex = -1;
    int activeStartIndex = -1;

    private boolean gridMode = false;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private int slate_item = 1;
    private int header_item = 2;

    public SlateRecyclerAdapter(List<SlateJson> items, boolean gridMode){
        this.items = items;
        this.gridMode = gridMode;

        // Grouping happens here and again in setSlateItems; setGridMode does not
        // regroup. A completed period adds one leading header over the flat list.
        SportPeriod cur = PlayerDatabase.getInstance().getSelectedPeriod();

        // Outside grid mode, or with no selected period, no groups are built and selected stays
        // null, so no row is highlighted until a click or setSlateItems sets it.
        if (gridMode && cur != null) {
            selected = cur.getSelectedSlate();
            if (cur.getIsPeriodComplete()){
                completedStartIndex = 0;
            }
            else{

                // Ended and started slates both land in activeItems, so the second test only
                // matters for slates that have started but not ended.
                for (SlateJson slate : items){
                    if (cur.getHasSlateEnded(slate)){
                        activeItems.add(slate);
                    }
                    else if (cur.getHasSlateStarted(slate)){
                        activeItems.add(slate);
                    }
                    else{
                        upcomingItems.add(slate);
                    }
                }


            }
        } else {
            selected = null;
        }
    }

    /**
     * Affects the 60 dp sizing of holders created afterwards and the grouping done by the next
     * setSlateItems call.
     */
    public void setGridMode(boolean isGridMode){
        this.gridMode = isGridMode;
    }

    /**
     * Replaces the list, reloads the selection and regroups the new items in grid mode.
     */
    public void setSlateItems(List<SlateJson> items){
        this.items = items;

        // Groups and the completed-period header are reset before regrouping, so a period that is
        // no longer complete loses its header.
        activeItems.clear();
        completedItems.clear();
        upcomingItems.clear();
        completedStartIndex = -1;

        SportPeriod cur = PlayerDatabase.getInstance().getSelectedPeriod();
        // Unlike the constructor, this reloads the selection even outside grid mode.
        if (cur != null) {
            selected = cur.getSelectedSlate();
            if (gridMode) {
                if (cur.getIsPeriodComplete()) {
                    completedStartIndex = 0;
                } else {
                    for (SlateJson slate : items) {
                        if (cur.getHasSlateEnded(slate) || cur.getHasSlateStarted(slate)) {
                            activeItems.add(slate);
                        } else {
                            upcomingItems.add(slate);
                        }
                    }
                }
            }

        } else {
            selected = null;
        }
        this.notifyDataSetChanged();
    }
    public class SlateViewHolder extends RecyclerView.ViewHolder {
        TextView tvSlateName;
        TextView tvSlateTime;
        TextView tvSlateStatus;
        TextView tvSlateGameCnt;

        public SlateViewHolder(View itemView) {
            super(itemView);

            tvSlateName = itemView.findViewById(R.id.tvSlateName);
            tvSlateStatus = itemView.findViewById(R.id.tvSlateStatus);
            tvSlateTime = itemView.findViewById(R.id.tvSlateTime);
            tvSlateGameCnt = itemView.findViewById(R.id.tvSlateGameCnt);

        }
    }

    public class SlateHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public SlateHeaderViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvtitle);


        }
    }

    public void setOnSlateSelectedCallback(SlateSelectedInterface callback){
        this.mCallback = callback;
    }

    /**
     * Gives an index into the flat items list, not an adapter position, which in grid mode also
     * counts header rows. Returns -1 when no sport is selected or when items is null or empty.
     */
    public int getSelectedIndex(){
        int retIdx = -1;
        if (PlayerDatabase.getInstance().getSelectedSport() != null && items != null){

            for (SlateJson slate : items){
                retIdx++;

                SportPeriod period = slate.getSportPeriod();
                if (period != null){
                    SlateJson selectedSlate = period.getSelectedSlate();
                    // The match uses each slate's own period selection, not this adapter's
                    // selected field.
                    if (selectedSlate != null && selectedSlate.mId == slate.mId){

                        return retIdx;
                    }
                }
            }
        }

        return retIdx;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mResources == null){
            mResources = parent.getResources();
        }

        // Slate rows get a click listener when created; header rows are plain text and are not
        // clickable.
        if (viewType == slate_item) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_slate2, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SlateJson slate = (SlateJson) v.getTag();

                    // Sets the highlight locally before the callback runs; notifyDataSetChanged
                    // redraws every row, so the previous highlight is cleared.
                    SlateRecyclerAdapter.this.selected = slate;
                    SlateRecyclerAdapter.this.notifyDataSetChanged();

                    if (mCallback != null) {
                        mCallback.onSlateSelected(slate);
                    }
                }
            });

            // In grid mode the slate card is forced to full width and 60 dp high, with 5 dp
            // margins on every side.
            if (this.gridMode) {
                LinearLayout ll = view.findViewById(R.id.llSlateParent);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) UtilityHelper.convertDpToPixel(60, view.getContext()));
                int pad = (int) UtilityHelper.convertDpToPixel(5, view.getContext());
                params.setMargins(pad, pad, pad, pad);
                ll.setLayoutParams(params);
            }

            RecyclerView.ViewHolder viewHolder = new SlateViewHolder(view);
            return viewHolder;
        }
        else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_row_header, parent, false);

            RecyclerView.ViewHolder viewHolder = new SlateHeaderViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof SlateViewHolder) {
            try {


                SlateViewHolder svh = (SlateViewHolder)viewHolder;

                SlateJson slate = null;

                // Maps an adapter position to a slate. Example with 2 upcoming and 3 active
                // slates: position 0 is the upcoming header, 1 and 2 are upcomingItems 0 and 1,
                // and 3 is the live header. For positions 4 to 6, idxAdjust becomes 2, so position
                // 4 reads activeItems.get(4 - 2 - 2), which is activeItems 0.
                if (completedItems.size() <= 0 && upcomingItems.size() <= 0 && activeItems.size() <= 0) {
                    // A completed period has one header at 0, so position p shows items p - 1.
                    if (completedStartIndex >= 0) {
                        slate = items.get(position - 1);
                    }
                }
                else{
                    if (position < upcomingItems.size() + 1){
                        slate = upcomingItems.get(position - 1);
                    }
                    else{
                        int idxAdjust = 1;

                        // idxAdjust counts the header rows above the current group: one for the
                        // first header, plus one more when an upcoming group comes before it.
                        if (upcomingItems.size() > 0){
                            ++idxAdjust;
                        }

                        if (position < idxAdjust + activeItems.size() + upcomingItems.size()){
                            slate = activeItems.get(position - idxAdjust - upcomingItems.size());
                        }
                        else{
                            if (activeItems.size() > 0){
                                ++idxAdjust;
                            }

                            if (position < idxAdjust + activeItems.size() + upcomingItems.size() + completedItems.size()){
                                slate = completedItems.get(position - idxAdjust - upcomingItems.size() - activeItems.size());
                            }
                        }

                    }

                }

                // With no groups and no completed-period header, positions map one to one onto
                // items.
                if (slate == null) {
                    slate = items.get(position);
                }

                // The tag lets the click listener find this slate without tracking positions.
                viewHolder.itemView.setTag(slate);

                String statusText = "";

                SportPeriod period = slate.getSportPeriod();

                SlateJson selectedSlate = this.selected;


                svh.tvSlateName.setText(slate.mSlateName);

                // Slates whose name contains Main are shown in bold; null names stay normal.
                if (slate.mSlateName != null && slate.mSlateName.indexOf("Main") >= 0) {
                    svh.tvSlateName.setTypeface(null, Typeface.BOLD);
                } else{
                    svh.tvSlateName.setTypeface(null, Typeface.NORMAL);
                }

                svh.tvSlateTime.setText(slate.getSlateSlartTimeText());
                // The game count line, such as 10 Games followed by the start time text, is shown
                // only for sports with teams.
                if (period != null && period.getSportDescription().getHasTeams()) {


                    svh.tvSlateGameCnt.setText(String.format("%d Games • %s", slate.mGamesCount, slate.getSlateSlartTimeText()));
                    svh.tvSlateGameCnt.setVisibility(View.VISIBLE);
                } else {
                    svh.tvSlateGameCnt.setVisibility(View.GONE);
                }


                // Status starts as empty orange text, and it stays that way when the slate has no
                // period.
                int statusTextResourceId = R.color.fsc_secondary_orange;
                if (period != null) {

                    if (period.getHasSlateEnded(slate)) {
                        statusText = "[Slate Final]";
                    } else if (period.getHasSlateStarted(slate)) {
                        statusText = "[Slate Started]";
                        statusTextResourceId = R.color.fsc_secondary_orange;
                    } else {
                        // A slate that has not started shows its start time relative to now,
                        // formatted by PrettyTime, in the color4 theme color.
                        Date slateStartTime = slate.getSlateStartTime();
                        PrettyTime p = new PrettyTime(new Date());
                        statusText = p.format(slateStartTime);

                        statusTextResourceId = UtilityHelper.getColor4ResourceId(viewHolder.itemView.getContext());
                    }
                }

                // Holds the color1 theme color, used for the name, count and time on unselected
                // rows.
                int color2ResourceId = UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext());

                // The selected row gets white text in all four fields, status included, on an
                // accent-tinted background. The else branch clears that tint so a recycled holder
                // does not keep it.
                if (slate != null && selectedSlate != null && selectedSlate.mId == slate.mId) {
                    svh.tvSlateName.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                    svh.tvSlateGameCnt.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                    svh.tvSlateTime.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                    svh.tvSlateStatus.setTextColor(mResources.getColor(R.color.fscLineStar_white));

                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(viewHolder.itemView.getContext(), UtilityHelper.getAccentColorFromTheme(viewHolder.itemView.getContext()), viewHolder.itemView);
                } else {
                    viewHolder.itemView.getBackground().clearColorFilter();

                    svh.tvSlateName.setTextColor(mResources.getColor(color2ResourceId));
                    svh.tvSlateGameCnt.setTextColor(mResources.getColor(color2ResourceId));
                    svh.tvSlateTime.setTextColor(mResources.getColor(color2ResourceId));

                    svh.tvSlateStatus.setTextColor(mResources.getColor(statusTextResourceId));
                }

                svh.tvSlateStatus.setText(statusText);
            } catch (Exception e){
                UtilityHelper.report(e);
            }
        }
        else {
            // The header title is chosen from the group sizes. With both groups, position 0 reads
            // Upcoming Slates and position upcomingItems.size() + 1 reads Live/Completed. With
            // only active slates, position 0 reads Live/Completed Slates. A completed period with
            // no groups keeps Completed Slates.
            final SlateHeaderViewHolder headerHolder = (SlateHeaderViewHolder) viewHolder;


            headerHolder.tvTitle.setText("My header");

            String header = "Completed Slates";
            if (position == 0) {
                if (upcomingItems.size() > 0) {
                    header = "Upcoming Slates";
                } else if (activeItems.size() > 0) {
                    header = "Live/Completed Slates";
                }
            }
            else if (position > 0){
                if (position == upcomingItems.size() + 1) {
                    if (activeItems.size() > 0) {
                        header = "Live/Completed";
                    }
                }
                else{
                    int idxAdjust = upcomingItems.size() > 0 ? 2 : 1;
                    if (position != idxAdjust + activeItems.size() + upcomingItems.size()) {
                        header = "Slates";
                    }
                }
            }
            else{
                header = "Slates";
            }


            headerHolder.tvTitle.setText(header);
            // The size is set in dp units, so it does not follow the user's font scale setting.
            headerHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            headerHolder.tvTitle.setTextColor(UtilityHelper.getColor2FromTheme(headerHolder.itemView.getContext()));
        }
    }

    @Override
    public int getItemViewType(int position) {


        // A completed period has no groups, so after this header every other position falls
        // through to a slate row.
        if (position == 0 && completedStartIndex >= 0){
            return header_item;
        }

        if (activeItems.size() <= 0 && upcomingItems.size() <= 0 && completedItems.size() <= 0) {
            return slate_item;
        }

        if (position == 0){
            return header_item;
        }

        // The second header sits right after the upcoming group: with 2 upcoming and 3 active
        // slates, it is at position 3.
        if ( activeItems.size() > 0 && upcomingItems.size() > 0 && position == upcomingItems.size() + sz2(upcomingItems)){
            return header_item;
        }

        // A header for completedItems is placed after the other groups and their headers.
        if ( completedItems.size() > 0 &&
            (activeItems.size() > 0 || upcomingItems.size() > 0) &&
                position == sz2(activeItems) + sz2(upcomingItems) + activeItems.size() + upcomingItems.size()){
            return header_item;
        }

        return slate_item;
    }

    /**
     * Returns 1 for a non-empty group, which is the number of header rows that group adds.
     */
    int sz2(List li){
        return li.size() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Adds one row per non-empty group, plus one for a completed period. For example, 2
        // upcoming and 3 active slates give 5 + 2 = 7 rows.
        int cnt = 0;
        if (completedStartIndex >=0){
            ++cnt;
        }

        if (activeItems.size() > 0){
            ++cnt;
        }

        if (upcomingItems.size() > 0){
            ++cnt;
        }

        if (completedItems.size() > 0){
            ++cnt;
        }
        return cnt + items.size();
    }

    public interface SlateSelectedInterface {
        void onSlateSelected(SlateJson slate);
    }
}
