/*
 * Fills each row of the lineup generation overview list: the row type for a position picks a
 * title, description, icon, optional extra line and colour scheme. Every call reads the selected
 * slate from the shared SportPeriod, counting its games and teams and collecting excluded team
 * names before branching on the type, so rows reflect the current selections whenever the list
 * redraws. Row views are recycled through a ViewHolder kept in each view's tag, and every visual
 * property is set again on each call so a recycled row never keeps another row's look.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.adapters.LineupAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.List;

public class LineupGenerateOverviewAdapter extends LineupAdapter<LineupGenerateOverviewType> {

    /**
     * Source of the selected slate, its games, its lineup options and the sport; it is queried in
     * every getView call rather than cached.
     */
    private SportPeriod mSportPeriod;

    /**
     * Keeps the SportPeriod that getView queries for every row.
     */
    public LineupGenerateOverviewAdapter(Context context, List<LineupGenerateOverviewType> data_list, SportPeriod sportPeriod) {
        super(context);
        mSportPeriod = sportPeriod;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // getItemTemplate from LineupAdapter gives the row type for this position; the switch
        // below turns that type into content.
        LineupGenerateOverviewType generate_type = getItemTemplate(position);

        // Defaults used by every row type; only Generate and LineupBuilder replace these colours
        // with their own scheme.
        int backround_color_id = UtilityHelper.getColor1ResourceId(mContext);
        int title_text_color_id = R.color.fscLineStar_blue;
        int description_text_color_id = R.color.fscLineStar_gray6;
        int accessory_color_id = R.color.fscLineStar_gray6;
        // title and description stay empty and image_id stays 0 for None and OptionList, which set
        // nothing; extraText stays null unless a case fills it.
        String description = "";
        int image_id = 0;
        String extraText = null;
        String title = "";

        ViewHolder holder;
        // First use of a row view: inflate it and cache its child views in a ViewHolder stored as
        // the tag, so recycled views skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_lineupgenoverview, null, false);
            holder = new ViewHolder();
            holder.imgView = convertView.findViewById(R.id.imgView);
            holder.tvOverviewTitle = convertView.findViewById(R.id.tvOverviewTitle);
            holder.tvOverviewDesc = convertView.findViewById(R.id.tvOverviewDesc);
            holder.tvOverViewExtra = convertView.findViewById(R.id.tvOverViewExtra);
            holder.tvChevronRight = convertView.findViewById(R.id.tvChevronRight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Options and games come from the currently selected slate, so the counts and texts follow
        // whichever slate is chosen when the list redraws.
        LineupGenerateOptions generateOpts = mSportPeriod.getSelectedSlate().getLineupOptions();
        List<GameInfo> gameInfoList = mSportPeriod.getGameInfoListForSelectedSlate();

        mSportPeriod.getSelectedSlate();
        int gameInfoCount = 0, gameInfoCountIncl = 0;
        int teamInfoCount = 0, teamInfoCountIncl = 0;
        Resources resources = getContext().getResources();
        String excludedTeams = "";
        // Count included games/teams and collect the names of excluded teams
        for (GameInfo gameInfo : gameInfoList) {
            gameInfoCount += 1;
            if (gameInfo.getIncluded(false))
                gameInfoCountIncl += 1;

            // Each game adds two teams, away then home; for example 3 games with one home team
            // excluded give teams 5 of 6, while the game count depends only on each game's own
            // included flag.
            teamInfoCount += 1;
            if (gameInfo.getAwayTeamIncluded(false))
                teamInfoCountIncl += 1;
            else {
                // Each excluded name gets a trailing ", " so names can be appended without
                // checking position; the last separator is cut when the text is shown.
                excludedTeams += String.format("%s, ", gameInfo.getAwayTeam());
            }

            teamInfoCount += 1;
            if (gameInfo.getHomeTeamIncluded(false))
                teamInfoCountIncl += 1;
            else {
                excludedTeams += String.format("%s, ", gameInfo.getHomeTeam());
            }
        }

        switch (generate_type) {
            case None:

                break;
            case GameScreener:
                // Team sports show included-of-total counts; other sports show the first game's
                // own info text, which relies on the slate having at least one game.
                if ((mSportPeriod.getSportDescription().getHasTeams()))
                    description = String.format("Games Included: %d of %d\nTeams Included: %d of %d\nFilter Games/Teams & View Vegas Odds", gameInfoCountIncl, gameInfoCount, teamInfoCountIncl, teamInfoCount);
                else
                    description = gameInfoList.get(0).getGameInfo();

                title = "Game Screener";

                image_id = UtilityHelper.getV95SportIcon(mSportPeriod.getSport());

                // A length over 2 means at least one name plus its separator; dropping the last
                // two characters turns "A, B, " into "A, B".
                if ((excludedTeams != null) && (excludedTeams.length() > 2))
                    extraText = String.format("Excluded: %s", excludedTeams.substring(0, excludedTeams.length() - 2));

                break;

            case LineupGenerateMode:
                // The generation method currently held by the slate's options describes itself, so
                // this row mirrors whichever method is chosen.
                title = generateOpts.Method.GetDescription();
                description = generateOpts.Method.GetDetailedDescription();
                image_id = generateOpts.Method.GetImageResourceId();
                break;

            case AdvancedOptions:
                title = "Advanced Lineup Options";
                image_id = R.drawable.ic_settings_black_24dp;

                description = "Toggle team stacks, FanSense, starters only, minimum salary, and other preferences";
                // The summary of selected options goes in the extra line; if it is empty, the
                // extra line is hidden below.
                extraText = generateOpts.getSelectedOptionsText(mSportPeriod);
                break;

            case OptionList:

                break;

            case Generate:
                description = "Once you're happy with the selections above, press here to begin generating your lineups.";
                title = "GENERATE LINEUPS";
                image_id = R.drawable.lineups_generate;
                // The Generate row swaps the scheme: green background, with the title in the
                // colour that other rows use as their background.
                backround_color_id = R.color.fscLineStar_green;
                title_text_color_id = UtilityHelper.getColor1ResourceId(mContext);
                description_text_color_id = R.color.fscLineStar_gray1;
                accessory_color_id = R.color.fscLineStar_gray1;
                break;

            case LineupBuilder:
                description = "Once you're happy with the selections above, press here to build lineups. You can use the LineGen™ Optimizer to fill up a lineup.";
                title = "LINEUP BUILDER & OPTIMIZER";
                image_id = R.drawable.lineups_builder;
                backround_color_id = R.color.fscLineStar_orange;
                title_text_color_id = UtilityHelper.getColor1ResourceId(mContext);
                description_text_color_id = UtilityHelper.getColor1ResourceId(mContext);
                accessory_color_id = UtilityHelper.getColor1ResourceId(mContext);
                break;

            case TeamStack:
                title = "Team Stack";
                image_id = R.drawable.teamstack;
                description = "Tap here if you want to stack players from one or more teams";
                // Shows only the team stack option's selection summary, looked up among the
                // slate's lineup options.
                extraText = generateOpts.findOption(LineupGenerateOption.OptionValue.TeamStack).getSelectedOptionsText(mSportPeriod, false);
                break;
        }


        holder.imgView.setImageResource(image_id);
        holder.tvOverviewTitle.setText(title);

        if (description instanceof String)
            holder.tvOverviewDesc.setText((String) description);
        else if ((Object) description instanceof SpannableStringBuilder)
            holder.tvOverviewDesc.setText((SpannableStringBuilder) (Object) description);
        else
            holder.tvOverviewDesc.setText("");

        // Hide the extra line when there is nothing to show; setting GONE explicitly matters
        // because a recycled view may still be VISIBLE with another row's text.
        if ((extraText != null) && (extraText.length() > 0)) {
            holder.tvOverViewExtra.setText(extraText);
            holder.tvOverViewExtra.setVisibility(View.VISIBLE);
        } else
            holder.tvOverViewExtra.setVisibility(View.GONE);

        // Colours are resolved and applied on every call, since a recycled row may still carry the
        // Generate or LineupBuilder colours.
        holder.tvOverviewTitle.setTextColor(resources.getColor(title_text_color_id));
        holder.tvOverviewDesc.setTextColor(resources.getColor(description_text_color_id));
        holder.tvChevronRight.setTextColor(resources.getColor(accessory_color_id));

        int backColorId = resources.getColor(backround_color_id);
        convertView.setBackgroundColor(backColorId);

        return convertView;
    }

    /**
     * Holds the looked-up child views of one row; an instance lives in that row view's tag.
     */
    public class ViewHolder {
        TextView tvOverviewTitle;
        TextView tvOverviewDesc;
        TextView tvOverViewExtra;
        ImageView imgView;
        TextView tvChevronRight;
    }
}
