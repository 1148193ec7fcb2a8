/*
 * Shows a player's stats as rows of name and value, with each value shown as text, as a like or
 * chat icon, or with the text hidden for star stats. The constructor resolves theme and rating
 * colors into color ints once, and setColors can replace the five rating colors later.
 * onBindViewHolder then chooses among these cached values by stat type, highlight flag and rating.
 * setItems replaces the list without notifying, so the caller refreshes as needed, guided by its
 * returned flag.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.github.mikephil.charting.jobs.MoveViewJob;

import java.util.ArrayList;
import java.util.List;

public class StatAdapter_PlayerDetails extends RecyclerView.Adapter<StatAdapter_PlayerDetails.ViewHolder> {
    private Context mContext = null;
    private List<StatInfo> mItems = new ArrayList<>();

    /**
     * Rating colors as resolved color ints; 0 when setColors got a 0 id, and 0 as an ARGB value is
     * fully transparent.
     */
    private int mLoadedVeryBadColor = 0;
    private int mLoadedBadColor = 0;
    private int mLoadedGoodColor = 0;
    private int mLoadedVeryGoodColor = 0;
    private int mLoadedNeutralColor = 0;
    private int mNormalColorThemeLoaded = 0;
    private int mColor2Loaded = 0;
    /**
     * These two hold resource ids, not resolved colors; they are passed to ApplyColorFilter along
     * with other ids such as the white color id.
     */
    private int mColor1Id=0;
    private int mColor4Id=0;
    private int mColorTextLoaded=0;
    private int mColorGreenLoaded=0;

    public StatAdapter_PlayerDetails(Context ctx){
        mContext = ctx;

        // Very bad and bad share red, good and very good share green, and neutral uses the theme's
        // color1; mContext must already be set because setColors resolves colors through it.
        setColors(R.color.v95_red2,
                R.color.v95_red2,
                R.color.v95_green,
                R.color.v95_green,
                UtilityHelper.getColor1ResourceId(mContext));
        mNormalColorThemeLoaded = UtilityHelper.getControlNormalColorFromTheme(ctx);
        mColor2Loaded = UtilityHelper.getColor2FromTheme(mContext);
        mColor1Id = UtilityHelper.getColor1ResourceId(mContext);
        mColor4Id = UtilityHelper.getColor4ResourceId(mContext);
        mColorTextLoaded = mContext.getColor(UtilityHelper.getColor1ResourceId(mContext));
        mColorGreenLoaded = mContext.getColor(R.color.v95_green);
    }

    /**
     * Copies the items into the adapter's own list and reports whether the count changed (5 items
     * replaced by 5 gives false, by 6 gives true); it never calls notify, so the caller must
     * refresh.
     */
    public boolean setItems(List<StatInfo> items){
        boolean resized = mItems.size() != items.size();
        mItems.clear();
        mItems.addAll(items);
        return resized;
    }

    @Override
    public int getItemViewType(int position) {
        final StatInfo statInfo = mItems.get(position);
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        itemView = inflater.inflate(R.layout.row_stat_playerdetails, parent, false);
        ViewHolder vh = new ViewHolder(itemView);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // A resource id, not a color int, because it goes to ApplyColorFilter alongside mColor4Id.
        int colorWhite = R.color.fscLineStar_white;

        // Background tint as a color int; it stays the theme's normal color unless a highlighted
        // like or chat row switches it to the accent color.
        int  statColor = mNormalColorThemeLoaded;

        try {
            final StatInfo statInfo = (mItems!=null) ? mItems.get(position) : null;
            viewHolder.statInfo = statInfo;
            // textColor paints tvStatValImg and textColor2 paints tvStatVal; both start at the
            // theme text color, which is also what they keep when statInfo is null.
            int textColor = mColorTextLoaded;
            int textColor2 = mColorTextLoaded;
            int nameColor = mColorTextLoaded;
            if(statInfo!=null){
                // LIKE and CHAT show the image block and hide the text value; STARS hides both the
                // text value and the image block.
                boolean showImage = (viewHolder.statInfo.statType == StatInfo.StatType.LIKE) || (viewHolder.statInfo.statType == StatInfo.StatType.CHAT);
                boolean showDots = (viewHolder.statInfo.statType == StatInfo.StatType.STARS);
                viewHolder.llImgContent.setVisibility(showImage ? View.VISIBLE : View.GONE);
                viewHolder.tvStatVal.setVisibility(showImage||showDots ? View.GONE : View.VISIBLE);
                if (!showImage) {
                    // Only tvStatVal's color can change here: a highlight wins and shows green,
                    // otherwise the rating color is used, so a Bad rating shows red with the
                    // constructor's colors.
                    boolean colorChange = statInfo.highlighted || statInfo.statRating != RankColoringEnum.None;
                    if (colorChange) {
                        if (statInfo.highlighted) {
                            textColor2 = mColorGreenLoaded;
                        } else {
                            textColor2 = getRatingColor(statInfo.statRating);
                        }
                    } else {
                        textColor = mColorTextLoaded;
                        textColor2 = mColorTextLoaded;
                    }
                } else {  //like,chat
                    // The like icon tints white when highlighted and the chat icon tints color1;
                    // both use color4 otherwise.
                    if (viewHolder.statInfo.statType == StatInfo.StatType.LIKE) {
                        viewHolder.ivStatVal.setImageResource(R.drawable.v95_icon_fav);
                        UtilityHelper.ApplyColorFilter(mContext,
                                statInfo.highlighted ? colorWhite : mColor4Id,
                                viewHolder.ivStatVal);
                    } else if (viewHolder.statInfo.statType == StatInfo.StatType.CHAT) {
                        viewHolder.ivStatVal.setImageResource(R.drawable.v95_icon_chat_simple);
                        UtilityHelper.ApplyColorFilter(mContext,
                                statInfo.highlighted ? mColor1Id : mColor4Id,
                                viewHolder.ivStatVal);
                    }
                    if (statInfo.highlighted) {
                        statColor = UtilityHelper.getAccentColorFromTheme(mContext);
                    }
                    textColor = mColorTextLoaded;
                    textColor2 = mColorTextLoaded;
                }
                if (statInfo.statName != null) {
                    viewHolder.tvStatName.setText(statInfo.statName);
                }
                // Stat names use the theme's color2 whenever a stat is present.
                nameColor = mColor2Loaded;

                String suffix = "";
                // Prefix and suffix are empty, so both views show only the value; the same text
                // goes to the plain and image-row value views so whichever is visible is filled.
                viewHolder.tvStatVal.setText(String.format("%s%s%s", "", statInfo.statValue, suffix));
                viewHolder.tvStatValImg.setText(String.format("%s%s%s", "", statInfo.statValue, suffix));
            }
            // Tint and full opacity are reapplied on every bind, so a recycled row loses an
            // earlier accent tint.
            UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext,
                    statColor,
                    (viewHolder.llBackground));

            viewHolder.llBackground.getBackground().setAlpha(255);
            viewHolder.tvStatVal.setTextColor(textColor2);
            viewHolder.tvStatValImg.setTextColor(textColor);
            viewHolder.tvStatName.setTextColor(nameColor);
        }catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Requests a MoveViewJob from the charting library with all-null arguments before the
        // standard detach; the returned job is not kept.
        MoveViewJob.getInstance(null,0f,0f,null,null);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        StatInfo statInfo;

        TextView tvStatName;
        TextView tvStatVal;
        TextView tvStatValImg;

        LinearLayout llImgContent;
        ImageView ivStatVal;

        LinearLayout llBackground;

        public ViewHolder(View itemView){
            super(itemView);
            tvStatVal = itemView.findViewById(R.id.tvStatVal);
            tvStatName = itemView.findViewById(R.id.tvStatName);

            llImgContent = itemView.findViewById(R.id.llImgContent);
            tvStatValImg = itemView.findViewById(R.id.tvStatValImg);
            ivStatVal = itemView.findViewById(R.id.ivStatVal);
            llBackground = itemView.findViewById(R.id.llBackground);
        }
    }

    /**
     * Each id is resolved on its own, and a 0 id yields a 0 color. Rows already bound keep their
     * colors until they are bound again.
     */
    public void setColors(int veryBadColorId,
                          int badColorId,
                          int goodColorId,
                          int veryGoodColorId,
                          int neutralColorId){

        if(veryBadColorId!=0) {
            mLoadedVeryBadColor = mContext.getColor(veryBadColorId);
        }
        else {
            mLoadedVeryBadColor = 0;
        }
        if(badColorId!=0) {
            mLoadedBadColor = mContext.getColor(badColorId);
        }
        else {
            mLoadedBadColor = 0;
        }

        if(neutralColorId!=0) {
            mLoadedNeutralColor = mContext.getColor(neutralColorId);
        }
        else {
            mLoadedNeutralColor = 0;
        }

        if(goodColorId!=0) {
            mLoadedGoodColor = mContext.getColor(goodColorId);
        }
        else {
            mLoadedGoodColor = 0;
        }
        if(veryGoodColorId!=0) {
            mLoadedVeryGoodColor = mContext.getColor(veryGoodColorId);
        }
        else {
            mLoadedVeryGoodColor = 0;
        }
    }

    /**
     * Maps a rating to its cached color; null, None or any value not listed gives 0.
     */
    private int getRatingColor(RankColoringEnum rankColoring){
        int colorToRe = 0;
        if(rankColoring!= null){
            switch(rankColoring){
                case VeryBad:
                    colorToRe = mLoadedVeryBadColor;
                    break;
                case Bad:
                    colorToRe = mLoadedBadColor;
                    break;
                case Good:
                    colorToRe = mLoadedGoodColor;
                    break;
                case VeryGood:
                    colorToRe = mLoadedVeryGoodColor;
                    break;
                case Neutral:
                    colorToRe = mLoadedNeutralColor;
                    break;
            }
        }
        return colorToRe;
    }
}
