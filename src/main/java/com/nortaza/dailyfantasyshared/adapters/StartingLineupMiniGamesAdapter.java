/*
 * Shows the games of a daily dashboard container as a list of compact rows, keeping only the games
 * whose id is in the selected slate. setDashboard filters the container into the row list and
 * refreshes. onBindViewHolder fills each row with weather, team names and images, lineup status
 * and a selected border. A row click writes the game's index in the container's full game list
 * into the container's mSelectedGame and then notifies the callback. Because the selection is
 * stored in full-list terms, getSelectedIndex and the bind step map rows back to it with indexOf.
 * Binding uses the period given to the constructor, while setDashboard filters by the period
 * selected in PlayerDatabase at call time.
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

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherJson;

import java.util.ArrayList;
import java.util.List;

public class StartingLineupMiniGamesAdapter extends RecyclerView.Adapter<StartingLineupMiniGamesAdapter.StartingLineupMiniGamesViewHolder> {
    private Context mContext = null;
    /**
     * Shared container; row clicks write its mSelectedGame, so any other holder of the same
     * container sees the choice.
     */
    private DailyDashboardContainer mDailyDash = null;
    /**
     * Filtered subset of the container's games, kept in container order; positions in this list
     * are the adapter positions.
     */
    private List<DailyDashboardGame> mDashboardItems = new ArrayList<>();
    private StartingLineupMiniGamesAdapter.DailyDashboardGameSelectedInterface mCallback = null;
    /**
     * Period used for weather and team images while binding; it is set only by the constructor.
     */
    private SportPeriod selectedPeriod;

    public StartingLineupMiniGamesAdapter(Context context,SportPeriod sportPeriod){
        mContext = context;
        selectedPeriod = sportPeriod;
    }

    /**
     * Replaces the current list, so calling this twice with the same container lists each
     * matching game once. Games whose id is not in the slate are dropped.
     * With no selected period or no slate list, nothing is added but the view still refreshes.
     */
    public void setDashboard(DailyDashboardContainer dailyDash){
        mDailyDash = dailyDash;
        mDashboardItems.clear();
        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if(sportPeriod!=null) {
            List<GameInfo> gameInfoList = sportPeriod.getGameInfoListForSelectedSlate();
            if (gameInfoList != null && mDailyDash.mGames != null) {
                for (DailyDashboardGame dashboardGame : mDailyDash.mGames) {
                    for (GameInfo gameInfo : gameInfoList) {
                        // Game ids are compared with ==; the break stops the slate scan at the
                        // first match, so each dashboard game is added at most once.
                        if (gameInfo.getGameId() == dashboardGame.mGameInfo.getGameId()) {
                            mDashboardItems.add(dashboardGame);
                            break;
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setCallback(StartingLineupMiniGamesAdapter.DailyDashboardGameSelectedInterface callback){
        mCallback = callback;
    }

    @Override
    public StartingLineupMiniGamesAdapter.StartingLineupMiniGamesViewHolder onCreateViewHolder(ViewGroup parent, int viewtype){
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.row_dailydashboardminiteam, parent,false);
        StartingLineupMiniGamesAdapter.StartingLineupMiniGamesViewHolder vh = new StartingLineupMiniGamesAdapter.StartingLineupMiniGamesViewHolder(view);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The tag is set in onBindViewHolder, so it holds the game this row currently
                    // shows.
                    DailyDashboardGame dailyGame = (DailyDashboardGame) v.getTag();
                    // Stores the index in the full mGames list, not the row position: with mGames
                    // [A,B,C] and rows [A,C], clicking C stores 2.
                    mDailyDash.mSelectedGame = mDailyDash.mGames.indexOf(dailyGame);
                    if(mCallback!=null) {
                        mCallback.onGameSelected(dailyGame);
                    }
                    // Full refresh so the previously selected row drops its selected border and
                    // the clicked row gains it.
                    notifyDataSetChanged();
                } catch (Exception ex){
                    // A failing click is reported and otherwise ignored.
                    UtilityHelper.report(ex);
                }
            }
        });

        return vh;
    }

    /**
     * Converts the container's selected index back to a row position. Example: mGames [A,B,C,D],
     * rows [B,D], mSelectedGame 3 matches D, so 1 is returned. With no container, no game list or
     * no rows the result is -1.
     */
    public int getSelectedIndex(){
        int toReturn  = -1;
        if(mDailyDash != null && mDailyDash.mGames != null && mDashboardItems != null) {
            for (DailyDashboardGame game : mDashboardItems) {
                toReturn++;
                if (mDailyDash.mSelectedGame == mDailyDash.mGames.indexOf(game)) {
                    toReturn = mDashboardItems.indexOf(game);
                    break;
                }
            }
        }
        return toReturn;
    }

    @Override
    public void onBindViewHolder(StartingLineupMiniGamesAdapter.StartingLineupMiniGamesViewHolder vh, int position){
        try {
            DailyDashboardGame dailyGame = mDashboardItems.get(position);
            // Weather comes from the constructor's period, not from the period setDashboard
            // filtered with.
            DailyDashboardJson dailyDashJson = selectedPeriod.getDailyDashJson();
            GameInfoJson gameInfoJson  = dailyGame.mGameInfo.getGameJson();
            SportPeriod sportPeriod = selectedPeriod;
            if(sportPeriod!=null) {
                List<GameInfo> gameInfoList = sportPeriod.getGameInfoListForSelectedSlate();
                if (gameInfoList != null) {
                    for (GameInfo gameInfo : gameInfoList) {
                        if (gameInfo.getGameId() == dailyGame.mGameInfo.getGameId()) {
                            break;
                        }
                    }
                }
            }

            vh.gameInfoJson = gameInfoJson;
            // The click listener reads the game back from this tag.
            vh.itemView.setTag(dailyGame);

            //weather info
            GameWeatherJson gameWeather = null;
            if(dailyDashJson!=null) {
                gameWeather = dailyDashJson.getWeather(dailyGame.mGameInfo.getGameId());
            }
            // With no weather data the resource stays 0, which clears the icon so a recycled row
            // does not keep another game's weather.
            int gameWeatherRes = 0;
            if(gameWeather!=null){
                gameWeatherRes = gameWeather.getGameWeatherIcon();
            }
            vh.ivWeatherImg.setImageResource(gameWeatherRes);

            // The away name comes from the GameInfo and the home name from its JSON with an @
            // prefix, so a home team X shows as @X.
            vh.tvAwayTeamName.setText(dailyGame.mGameInfo.getAwayTeam());
            ViewHelper.populateTeamImage(selectedPeriod,
                    gameInfoJson.mAwayTeamId,
                    vh.ivAwayTeamImg, null);
            vh.tvHomeTeamName.setText("@" + gameInfoJson.mHomeTeam);
            ViewHelper.populateTeamImage(selectedPeriod,
                    gameInfoJson.mHomeTeamId,
                    vh.ivHomeTeamImg, null);

            // A postponed game shows Postponed in red for both teams, overriding each team's
            // starter status.
            if(gameInfoJson.getScoreStatus()==ScoreEnteredStatus.Postponed){
                vh.tvAwayStatus.setText("Postponed");
                vh.tvHomeStatus.setText("Postponed");
                vh.tvAwayStatus.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_lightred));
                vh.tvHomeStatus.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_lightred));
            }
            else{
                // Any status other than Confirmed, including null, is shown as Expected.
                if(dailyGame.mAwayTeamStatus == DailyDashboardPlayerJson.DailyStarterStatusEnum.Confirmed){
                    vh.tvAwayStatus.setText("Confirmed");
                    vh.tvAwayStatus.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_green));
                }
                else {
                    vh.tvAwayStatus.setText("Expected");
                    vh.tvAwayStatus.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_blue_old));
                }
                if(dailyGame.mHomeTeamStatus == DailyDashboardPlayerJson.DailyStarterStatusEnum.Confirmed){
                    vh.tvHomeStatus.setText("Confirmed");
                    vh.tvHomeStatus.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_green));
                }
                else {
                    vh.tvHomeStatus.setText("Expected");
                    vh.tvHomeStatus.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_blue_old));
                }
            }

            // Selection is compared by full-list index, matching what the click listener stored in
            // mSelectedGame.
            if(mDailyDash.mGames.indexOf(dailyGame) == mDailyDash.mSelectedGame){
                vh.itemView.setBackgroundResource(R.drawable.thickborderselected);
            }
            else {
                vh.itemView.setBackgroundResource(R.drawable.thickborder);
            }
        }
        catch(Exception ex){
            // Any binding failure is reported; the row keeps whatever had already been set on it.
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount(){
        return mDashboardItems!=null ? mDashboardItems.size() : 0;
    }


    class StartingLineupMiniGamesViewHolder extends RecyclerView.ViewHolder{
        GameInfoJson gameInfoJson;
        LinearLayout llAwayTeam, llHomeTeam;
        TextView tvAwayTeamName, tvHomeTeamName, tvAwayStatus, tvHomeStatus;
        ImageView ivWeatherImg, ivAwayTeamImg, ivHomeTeamImg;

        public StartingLineupMiniGamesViewHolder(View itemView) {
            super(itemView);

            llAwayTeam = itemView.findViewById(R.id.llAwayTeam);
            llHomeTeam = itemView.findViewById(R.id.llHomeTeam);
            tvAwayTeamName = itemView.findViewById(R.id.tvAwayTeamName);
            tvHomeTeamName = itemView.findViewById(R.id.tvHomeTeamName);
            tvAwayStatus = itemView.findViewById(R.id.tvAwayStatus);
            tvHomeStatus = itemView.findViewById(R.id.tvHomeStatus);
            ivWeatherImg = itemView.findViewById(R.id.ivWeatherImg);
            ivAwayTeamImg = itemView.findViewById(R.id.ivAwayTeamImg);
            ivHomeTeamImg = itemView.findViewById(R.id.ivHomeTeamImg);

        }
    }

    /**
     * Called from a row click after mSelectedGame has been updated and before the list refreshes.
     */
    public interface DailyDashboardGameSelectedInterface{
        void onGameSelected(DailyDashboardGame game);
    }

}
