/*
 * Shows the teams from the games of one sport period as a searchable list and returns the id of
 * the tapped team to the caller. onCreate reads the sport and period ids from the intent. It then
 * takes the favorite options cached on the sport description, or fetches them over the web when
 * none are cached, and passes them to updateOptions. updateOptions builds two labelled entries per
 * game into mTeams, the full unfiltered list. updatePlayerFilter copies the matching entries into
 * the adapter each time the search text changes.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.FavoriteSportOptionJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity will show a searchable list of the teams playing in the selected period to pick one to stack
 */
public class TeamStackSelectorActivity extends CustomChildActivity
{
    /**
     * The adapter holds only the entries that pass the current filter, while mTeams keeps every
     * team, so clearing the adapter loses nothing.
     */
    private TeamAdapter mAdapter;
    private SportType mSport;
    private List<Team> mTeams = new ArrayList<>();
    /**
     * Supplies the games whose teams are listed; when it is null, updateOptions adds no teams and
     * the list stays empty.
     */
    private SportPeriod mSelectedPeriod = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamstack);

        final View progressOverlay = findViewById(R.id.progress_overlay);
        ListView listView = (ListView) findViewById(R.id.lvList);
        EditText searchBox = (EditText) findViewById(R.id.etPlayerName);
        TextView title = (TextView) findViewById(R.id.tvFavoriteTitle);

        /** LIST ITEM SELECT HANDLER **/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes the adapter's filtered list, not mTeams, so the lookup has
                // to go through mAdapter.
                Team team = mAdapter.getItem(position);
                setResult(RESULT_OK, new Intent().putExtra("TID", team.getId()));
                finish();
            }
        });

        /** LIST SEARCH HANDLER **/
        searchBox.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Every edit re-runs the filter over the full team list, so deleting characters
                // widens the results again.
                updatePlayerFilter(s.toString());
            }
        });

        ArrayList<Team> teamList = new ArrayList<>();
        mAdapter = new TeamAdapter(this, teamList);
        listView.setAdapter(mAdapter);

        // A missing "SPORT" or "PID" extra falls back to 0, which is passed on to fromInteger and
        // getSportPeriod unchanged.
        mSport = SportType.fromInteger(getIntent().getIntExtra("SPORT", 0));
        int pid = getIntent().getIntExtra("PID", 0);
        mSelectedPeriod = PlayerDatabase.getInstance().getSportPeriod(pid);

        List<FavoriteSportOptionJson> options = null;
        final SportDescriptionJson sportDesc = PlayerDatabase.getInstance().getSportDesc(mSport);

        // Without a description the title keeps its layout text and options stays null, which
        // forces the web request below.
        if (sportDesc != null)
        {
            options = sportDesc.getFavoriteOptions();
            String outTitle = String.format("Select the %s team to stack...", sportDesc.getSportName());
            title.setText(outTitle);
        }

        // An empty cached list is treated the same as a missing one, so the options are fetched
        // again.
        if (options != null && options.size() > 0)
        {
            updateOptions(options);
        }
        else
        {
            // The overlay covers the list while the request runs, and both callbacks hide it
            // again.
            ViewHelper.animateView(progressOverlay, View.VISIBLE, .4f, 200);
            WebRequests.GetFavoriteOptions(this, mSport, new WebRequests.WebRequestCallback<List<FavoriteSportOptionJson>>()
            {
                @Override
                public void onCompleted(List<FavoriteSportOptionJson> results)
                {
                    if (sportDesc != null)
                    {
                        // Stores the fetched options on the shared description, so a later open of
                        // this screen can use them without a request.
                        sportDesc.setFavoriteOptions(results);
                    }

                    updateOptions(results);
                    ViewHelper.animateView(progressOverlay, View.GONE, 0, 200);
                }

                @Override
                public void onFailed(Exception ex)
                {
                    // On failure no teams are built, so the list stays empty once the overlay is
                    // hidden.
                    ViewHelper.animateView(progressOverlay, View.GONE, 0, 200);
                }
            });
        }

    }

    /**
     * Appends two entries per game to mTeams, home first and then away. Each entry uses the option
     * name when an option matches the team id, and the game's own team name otherwise. The
     * opponent is always shown with the game's team name.
     */
    private void updateOptions(List<FavoriteSportOptionJson> options)
    {
        EditText searchBox = (EditText) findViewById(R.id.etPlayerName);

        try
        {
            if (mSelectedPeriod != null)
            {
                for (GameInfo game : mSelectedPeriod.getGameInfoList())
                {
                    FavoriteSportOptionJson away = findOption(options, game.getAwayTeamId());
                    FavoriteSportOptionJson home = findOption(options, game.getHomeTeamId());

                    // The casts truncate toward zero, so a line of -3.5 shows as "(-3)" and 3.5 as
                    // "(+3)". A line of 0 gets no sign.
                    int vegasHomeLine = (int) game.getGameJson().getVegasLineHome();
                    int vegasAwayLine = (int) game.getGameJson().getVegasLineAway();
                    double ou = game.getGameJson().getVegasOverUnder();
                    // A non-positive over/under is treated as no odds, and the labels then carry
                    // only the matchup. For example, an over/under of 47.5 adds "[47.50 OU]".
                    if (ou > 0)
                    {
                        mTeams.add(new Team(String.format("@%s (%s%d) vs %s [%.2f OU]", home != null ? home.getName() : game.getHomeTeam(), vegasHomeLine > 0 ? "+" : "", vegasHomeLine, game.getAwayTeam(), ou), game.getHomeTeamId()));
                        mTeams.add(new Team(String.format("%s (%s%d) @%s [%.2f OU]", away != null ? away.getName() : game.getAwayTeam(), vegasAwayLine > 0 ? "+" : "", vegasAwayLine, game.getHomeTeam(), ou), game.getAwayTeamId()));
                    }
                    else
                    {
                        mTeams.add(new Team(String.format("@%s vs %s", home != null ? home.getName() : game.getHomeTeam(), game.getAwayTeam()), game.getHomeTeamId()));
                        mTeams.add(new Team(String.format("%s @%s", away != null ? away.getName() : game.getAwayTeam(), game.getHomeTeam()), game.getAwayTeamId()));
                    }
                }

            }

            // Applies whatever is already typed in the search box, so the new entries respect the
            // current search.
            updatePlayerFilter(searchBox.getText().toString());
        }
        catch (Exception e)
        {
            // An exception stops the loop, and entries added before it stay in mTeams but reach
            // the adapter only on the next search edit.
            e.printStackTrace();
        }
    }

    /**
     * Linear search by id that returns null for a null list or when no option matches, which the
     * callers treat as "use the game's team name".
     */
    private FavoriteSportOptionJson findOption(List<FavoriteSportOptionJson> options, int id)
    {
        if (options != null)
        {
            for (FavoriteSportOptionJson option : options)
            {
                if (option.getId() == id)
                {
                    return option;
                }
            }
        }

        return null;
    }

    private void updatePlayerFilter(String filter)
    {
        mAdapter.clear();
        boolean hasFilter = false;

        if (filter != null && filter.length() > 0)
        {
            filter = filter.toUpperCase();
            hasFilter = true;
        }

        for (Team team : mTeams)
        {
            if (hasFilter)
            {
                String teamname = team.getName().toUpperCase();

                if (teamname.indexOf(filter) < 0)
                {
                    continue;
                }
            }

            mAdapter.add(team);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Renders each team's label in the stock single-line list row and reuses convertView when one
     * is passed in.
     */
    public class TeamAdapter extends ArrayAdapter<Team>
    {
        public TeamAdapter(Context context, ArrayList<Team> users)
        {
            super(context, 0, users);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Get the data item for this position
            final Team team = getItem(position);

            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            TextView tvContact = (TextView) convertView.findViewById(android.R.id.text1);
            tvContact.setText(team.getName());

            // The text color comes from a resource id that UtilityHelper chooses for this
            // activity, looked up on every row bind.
            tvContact.setTextColor(getResources().getColor(UtilityHelper.getColor1ResourceId(TeamStackSelectorActivity.this)));

            return convertView;
        }
    }

    /**
     * Pairs the display label with the team id sent back to the caller, and the label is also the
     * text the search matches against.
     */
    public class Team
    {
        private String mName;
        private int mId;

        public Team(String name, int id)
        {
            mName = name;
            mId = id;
        }

        public String getName()
        {
            return mName;
        }
        public int getId() { return mId; }
    }
}
