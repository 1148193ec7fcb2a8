/*
 * Binds a list of player salary records into headshot rows of a RecyclerView, choosing per-sport
 * extra fields to show. setItems replaces the list and the sport together and triggers a full
 * rebind, so the sport passed must match the items. onBindViewHolder formats name, position,
 * salary, projection and up to two labelled extras, then loads either a blank image or the
 * player's image depending on the user profile's headshot setting. Every row tap goes to one
 * callback with no row argument, and each bound row stores its holder as its view tag so a holder
 * can be found from any child view.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.TransformationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StackHeadAdapter extends RecyclerView.Adapter<StackHeadAdapter.ViewHolder> {
    /**
     * Adapter-owned copy of the rows: setItems clears and refills it rather than keeping the
     * caller's list, so later changes to that list are not seen until setItems is called again.
     */
    private List<SalaryInfo> mItems = new ArrayList<SalaryInfo>();
    /**
     * Selects which extra fields onBindViewHolder computes; sports other than baseball and hockey
     * leave both extras unset.
     */
    private SportType mSport = SportType.None;
    private StackHeadAdapterEventsCallback mCallback = null;


    /**
     * The sport is stored before the copy and notification so that every rebind formats rows for
     * the new sport.
     */
    public void setItems(List<SalaryInfo> items, SportType sport) {
        mSport = sport;
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * Walks up from the given view through its parents until a view's tag is a ViewHolder, which
     * onBindViewHolder sets on each row root; returns null once the chain reaches a parent that is
     * not a View without a match.
     */
    private StackHeadAdapter.ViewHolder getViewHolder(View v) {
        StackHeadAdapter.ViewHolder holder = null;

        while (v != null) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof StackHeadAdapter.ViewHolder) {
                holder = (StackHeadAdapter.ViewHolder) tag;
                break;
            }

            ViewParent parentView = v.getParent();
            if (parentView instanceof View) {
                v = (View) parentView;
            } else {
                v = null;
            }
        }

        return (holder);
    }


    public void setCallback(StackHeadAdapterEventsCallback callback)
    {
        mCallback = callback;
    }


    @Override
    public StackHeadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.row_stackhead, parent, false);
        ViewHolder vh = new ViewHolder(v);

        // The tapped row is not passed on: the callback gets no position or record, and taps are
        // ignored while no callback is set.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null)
                {
                    mCallback.onHeadTapped();
                }
            }
        });

        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Any exception while binding is reported and swallowed, so the row may keep values from
        // an earlier binding.
        try {
            SalaryInfo salaryInfo = null;
            if (mItems != null)
            {
                // get throws for a position outside the list; the catch below absorbs it.
                salaryInfo = mItems.get(position);
            }

            String playerName = "---";
            if (salaryInfo != null)
            {
                playerName = salaryInfo.getShortName();
            }
            String pos = "-";
            if (salaryInfo != null)
            {
                pos = salaryInfo.getPosition();
            }

            // Stored together with the tag on the next line, so code holding only a child view can
            // reach the record through getViewHolder.
            viewHolder.mSalaryInfo = salaryInfo;
            viewHolder.itemView.setTag(viewHolder);

            String extra1Desc = null;
            String extra1Val = null;
            String extra2Desc = null;
            String extra2Val = null;

            // All text views are written only inside the non-null branch below, so a null record
            // leaves the row's earlier text in place.
            String salaryVal = "";
            if (salaryInfo != null)
            {
                int salary = salaryInfo.getSalary();
                // Baseball shows the lineup number labelled "Bats" and, only when the
                // opposing-extra value is non-null, that value labelled "L/R".
                if (mSport == SportType.Baseball)
                {
                    int lineupNum = salaryInfo.getLineupNumber();
                    extra1Desc = "Bats";
                    extra1Val = String.format("%d", lineupNum);

                    String oppTeamHand = salaryInfo.getOpposingExtra();
                    if (oppTeamHand != null)
                    {
                        extra2Desc = "L/R";
                        extra2Val = String.format("%s", oppTeamHand);
                    }
                }
                else if (mSport == SportType.Hockey)
                {
                    extra1Desc = "PP";
                    int powerPlayLine = salaryInfo.getPowerPlayLine();
                    if (powerPlayLine > 0)
                        extra1Val = String.format("%d", powerPlayLine);
                    else
                        extra1Val = "-";
                    extra2Desc = "Line";
                    int lineNum = salaryInfo.getLineupNumber();
                    if (lineNum > 0)
                    {
                        extra2Val = String.format("%d", lineNum);
                    }
                    else
                    {
                        extra2Val = "-";
                    }
                }
                else if (mSport == SportType.Football || mSport == SportType.CanadianFootball || mSport == SportType.CollegeFootball)
                {
                    // Football variants append the depth to the position when it is at least 1,
                    // e.g. "WR" at depth 2 becomes "WR2"; depth 0 keeps the plain position.
                    int posDepth = salaryInfo.getPositionDepth();
                    if (posDepth >= 1)
                    {
                        pos = String.format("%s%d", salaryInfo.getPosition(), posDepth);
                    }
                }

                // Salaries of 1000 and up are shown in thousands with one decimal, e.g. 7500 gives
                // "$7.5k" and 1000 gives "$1.0k"; smaller ones as whole dollars, e.g. "$950".
                if (salary >= 1000)
                {
                    salaryVal = String.format("$%.1fk", salary / 1000.0);
                }
                else
                {
                    salaryVal = String.format("$%d", salary);
                }

                // Each extra block is visible only when its label was set, which hides both blocks
                // for sports without extras.
                if (extra1Desc != null)
                {
                    viewHolder.tvExtra1Val.setText(extra1Val);
                    viewHolder.tvExtra1Desc.setText(extra1Desc);
                    viewHolder.llExtra1.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.llExtra1.setVisibility(View.GONE);
                }

                if (extra2Desc != null)
                {
                    viewHolder.tvExtra2Val.setText(extra2Val);
                    viewHolder.tvExtra2Desc.setText(extra2Desc);
                    viewHolder.llExtra2.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.llExtra2.setVisibility(View.GONE);
                }

                // special handling for hockey
                String summaryVal = String.format("%s%s%s%s %s",
                        (mSport == SportType.Hockey ? extra2Desc + " " : ""),
                        extra2Val != null ? extra2Val : "",
                        extra1Val != null && extra2Val != null ? " - " : "",
                        extra1Desc,
                        extra1Val != null ? extra1Val : "");
                if (extra2Val == null && extra1Val == null)
                {
                    viewHolder.tvExtraCombined.setVisibility(View.GONE);
                }
                else
                {
                    viewHolder.tvExtraCombined.setVisibility(View.VISIBLE);
                }
                viewHolder.tvExtraCombined.setText(summaryVal);

                viewHolder.tvSalary.setText(salaryVal);
                viewHolder.tvProj.setText(String.format("%.2f", salaryInfo.getProjected()));
                viewHolder.tvName.setText(playerName);
                viewHolder.tvPOS.setText(pos);

                // Without extras the summary gets a fixed 80dp width and up to four lines, putting
                // salary and projection on separate lines; with extras it is one line "salary -
                // projection proj". A salary of 0 or less drops the salary and pads the projection
                // with spaces.
                if (extra2Val == null && extra1Val == null)
                {
                    int my_width = (int)UtilityHelper.convertDpToPixel(80f, viewHolder.itemView.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(my_width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewHolder.tvSummary.setLayoutParams(params);
                    viewHolder.tvSummary.setMaxLines(4);

                    viewHolder.tvSummary.setText(salaryInfo.getSalary() > 0 ?
                            String.format("\n%s\n%s proj",
                                    salaryVal,
                                    salaryInfo.getProjected()) :
                            String.format("    %s proj    ", salaryInfo.getProjected()));
                }
                else
                {
                    viewHolder.tvSummary.setText(salaryInfo.getSalary() > 0 ?
                            String.format("%s - %s proj",
                                    salaryVal,
                                    salaryInfo.getProjected()) :
                            String.format("    %s proj    ", salaryInfo.getProjected()));
                    viewHolder.tvSummary.setMaxLines(1);
                }
            }


            String imageFilename = null;
            if (salaryInfo != null)
            {
                imageFilename = salaryInfo.getPlayerImage();
            }

            String teamFilename = null;
            if (salaryInfo != null)
            {
                teamFilename = String.valueOf(salaryInfo.getPlayerTeamId());
            }


            // use the blank image when the user has turned headshots off
            boolean showBlankImage = false;
            FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
            // With no profile loaded, showBlankImage stays false and the player image path is
            // used.
            if (userProfile != null)
            {
                boolean useHeads = userProfile.getSettingBool(DnnFscSettingsEnum.UseHeadshots);
                if (!useHeads)
                    showBlankImage = true;
            }

            if (showBlankImage)
            {
                Picasso.get()
                        .load(R.drawable.playerblank)
                        .transform(new TransformationHelper.CircleTransform())
                        .into(viewHolder.ivHead);
            }
            else
            {
                // Receives salaryInfo even when it is null.
                ViewHelper.populatePlayerImage(salaryInfo, viewHolder.ivHead, null);
            }
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }


    @Override
    public int getItemCount() {
        return (mItems != null ? mItems.size() : 0);
    }

    /**
     * Looks up every row widget once at creation; mSalaryInfo holds the record last bound to this
     * holder, or null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivHead;
        TextView tvPOS;
        TextView tvSalary;
        TextView tvProj;
        LinearLayout llExtra1, llExtra2;
        TextView tvExtra1Val, tvExtra1Desc, tvExtra2Val, tvExtra2Desc, tvSummary;
        TextView tvExtraCombined;

        SalaryInfo mSalaryInfo;


        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            ivHead = itemView.findViewById(R.id.ivHead);
            tvPOS = itemView.findViewById(R.id.tvPOS);
            tvSalary = itemView.findViewById(R.id.tvSalary);
            tvProj = itemView.findViewById(R.id.tvProj);
            llExtra1 = itemView.findViewById(R.id.llExtra1);
            llExtra2 = itemView.findViewById(R.id.llExtra2);
            tvExtra1Val = itemView.findViewById(R.id.tvExtra1Val);
            tvExtra1Desc = itemView.findViewById(R.id.tvExtra1Desc);
            tvExtra2Val = itemView.findViewById(R.id.tvExtra2Val);
            tvExtra2Desc = itemView.findViewById(R.id.tvExtra2Desc);
            tvSummary = itemView.findViewById(R.id.tvSummary);
            tvExtraCombined = itemView.findViewById(R.id.tvExtraCombined);
        }
    }



    /**
     * Implemented by the owner to react to a tap on any row; registered through setCallback and
     * may be left unset.
     */
    public interface StackHeadAdapterEventsCallback
    {
        void onHeadTapped();
    }
}
