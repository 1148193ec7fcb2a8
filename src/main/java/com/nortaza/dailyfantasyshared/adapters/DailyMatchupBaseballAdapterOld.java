/*
 * Feeds a RecyclerView with baseball daily matchup rows. Position 0 is a header, and each later
 * position maps to a hitter or a pitcher from the matchup JSON, depending on its mShowingHitters
 * flag. getItemCount, getItemViewType and getObj share the same index arithmetic (list index =
 * position - 1). onCreateViewHolder inflates each row type and attaches its listeners, and
 * onBindViewHolder fills rows through proccessHitterRow or proccessPitcherRow. A click on a player
 * row toggles that player's expanded flag, and the expanded detail section follows that flag on
 * the next bind. Stat cells are colored against per-stat threshold arrays from
 * BaseballGenericStats.mStatRanges, but only once the sample has at least 3 plate appearances.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupHitter;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupPitcher;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupPlayerBase;
import com.nortaza.dailyfantasyshared.webapi.BaseballGenericStats;

import java.util.List;

/**
 * Relies on inherited state (mDailyMatchup, mContext, mIsPremiumUser) and on the inherited
 * onViewClicked hook, none of which are declared in this class.
 */
public class DailyMatchupBaseballAdapterOld extends DailyMatchupBaseAdaper {

    /**
     * When true, every hitter and pitcher row draws its expanded section whatever the player's own
     * mExpanded flag is. Clicks still flip that flag, but the visible state does not change.
     */
    private boolean mAlwaysExpanded = false;                //boolean stating that all rows should be always in expanded state


    public DailyMatchupBaseballAdapterOld(Context context, BaseballDailyMatchupJson dailyMatchup, boolean alwaysExpanded) {

        // The base constructor keeps the matchup; it is cast back to BaseballDailyMatchupJson
        // wherever it is read.
        super(context, dailyMatchup);
        mAlwaysExpanded = alwaysExpanded;

    }

    @Override
    public int getItemCount() {
        // Counts only the list currently shown (hitters or pitchers). A null matchup or a null
        // list counts as zero, which still leaves one row for the header or the empty row.
        int iCount = 0;
        if (mDailyMatchup != null) {
            BaseballDailyMatchupJson json = (BaseballDailyMatchupJson) mDailyMatchup;
            if (json.mShowingHitters) {
                iCount = json.mSortedHitters != null ? json.mSortedHitters.size() : 0;
            } else {
                iCount = json.mSortedPitchers != null ? json.mSortedPitchers.size() : 0;
            }
        }
        //free users will only see up to 3
        if (!mIsPremiumUser && iCount > 3) {
            // Non-premium users see at most 3 player rows; for example, 10 hitters give 3 + 1
            // header = 4 items. Premium users see every item in the list.
            iCount = 3;
        }

        //add +1 for the header
        return (iCount + 1);
    }

    //returns the player for a list position, null for the header row
    public BaseballDailyMatchupPlayerBase getObj(int iPos) {
        // A null matchup yields no player for any position, which getItemViewType treats as the
        // empty type.
        if (mDailyMatchup == null) {
            return null;
        }

        // Position 0 is always the header, so player rows are shifted by one.
        if (iPos == 0) {
            return null;
        }

        BaseballDailyMatchupJson json = (BaseballDailyMatchupJson) mDailyMatchup;
        if (json != null) {
            if (json.mShowingHitters) {
                // Position 1 reads index 0 of the sorted list. getItemCount caps the count, so
                // non-premium rows never reach past index 2.
                return json.mSortedHitters != null ? json.mSortedHitters.get(iPos - 1) : null;
            } else {
                return json.mSortedPitchers != null ? json.mSortedPitchers.get(iPos - 1) : null;
            }
        }


        return null;
    }

    //creates a standalone row view for the player of the given salary info
    @Override
    public View createView(SalaryInfo si, ViewGroup parent) {
        // Builds a single row outside the recycling flow, for a player identified by salary info.
        // It returns null when there is no matchup, when no player matches, or when any exception
        // is caught. No click listeners are attached here, because those are added only in
        // onCreateViewHolder.
        View view = null;

        try {
            BaseballDailyMatchupPlayerBase player = null;
            BaseballDailyMatchupJson json = (BaseballDailyMatchupJson) mDailyMatchup;

            if (json != null) {
                int iPlayerId = si.getPlayerId();
                int iGameId = si.getGameId();
                // A position string containing the character with code 80 is looked up among
                // pitchers; any other position is looked up among hitters, by player id and game
                // id.
                if (si.getPosition().indexOf(80) >= 0) {
                    player = json.getPitcher(iPlayerId, iGameId);
                } else {
                    player = json.getHitter(iPlayerId, iGameId);
                }
            }

            if (player != null) {
                //which kind of row do we want
                if (player instanceof BaseballDailyMatchupHitter) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailyhitterold, parent, false);
                    ViewHolderHitter holder = new ViewHolderHitter(view);
                    // Passes row index 0 because this row has no list position; the processors
                    // only store that value in rowIndex.
                    proccessHitterRow((BaseballDailyMatchupHitter) player, holder, 0);
                } else if (player instanceof BaseballDailyMatchupPitcher) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailypitcherold, parent, false);
                    ViewHolderPitcher holder = new ViewHolderPitcher(view);
                    proccessPitcherRow((BaseballDailyMatchupPitcher) player, holder, 0);
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {

        //view types: 0 empty, 1 header, 2 hitter, 3 pitcher
        if (position == 0 && mDailyMatchup == null) {
            return 0;
        } else if (position == 0) {
            return 1;
        }

        //get the player
        BaseballDailyMatchupPlayerBase player = getObj(position);

        // The view type follows the runtime class of the player. A null player, for example from a
        // null list, falls through to type 0.
        if (player instanceof BaseballDailyMatchupHitter) {
            return 2;
        }
        else if (player instanceof BaseballDailyMatchupPitcher) {
            return 3;
        }

        //should never happen
        return 0;
    }

    @Override
    public DailyMatchupBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // If a view type is not one of 0 to 3, the holder stays null.
        DailyMatchupBaseViewHolder holder = null;

        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false);
            holder = new ViewHolderEmpty(view);
        }
        else if (viewType == 1) {
            // There is one header layout for both list modes; onBindViewHolder later shows either
            // its pitcher column headers or its hitter column headers.
            view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailyhitterheader, parent, false);
            holder = new ViewHolderHeader(view);
            ViewHolderHeader header = (ViewHolderHeader)holder;

            // if this is not premium, draw the premium footer
            if (!mIsPremiumUser) {
                // The non-premium footer is inflated into the header's llPremium container and
                // made visible; for premium users that container is left as the layout defines it.
                View premiumView = LayoutInflater.from(mContext).inflate(R.layout.row_footernonpremium, parent, false);
                header.llPremium.addView(premiumView);
                header.llPremium.setVisibility(View.VISIBLE);

                header.llPremium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The flag is checked again at click time, so the footer stops navigating
                        // once the user becomes premium, even though the view is still there.
                        if (!mIsPremiumUser) {
                            NavigationHelper.gotoPurchaseActivity(mContext);
                        }
                    }
                });
            }
        }
        else if (viewType == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailyhitterold, parent, false);
            holder = new ViewHolderHitter(view);

            //set the listeners for this holder
            view.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View view) {

                    try {

                        //show the player dialog if we can
                        ViewHolderPlayer holder = (ViewHolderPlayer) view.getTag();
                        SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
                        // Resolves the salary info through the period currently selected in the
                        // player database, by the hitter's player and game ids. Any exception on
                        // the way is printed, and the press is still consumed by returning true.
                        SalaryInfo si = sp.findSalaryInfoFromPlayerAndGame(holder.mPlayer.Player.PlayerId, holder.mPlayer.Player.GameId);
                        LineStarDialogHelper.showPlayerPopupDialog((Activity) mContext, si);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    return true;
                }
            });

            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {

                    try {

                        // Same tag lookup as the long press; a holder with no player skips the
                        // toggle but still reports the click.
                        ViewHolderPlayer holder = (ViewHolderPlayer) view.getTag();
                        if (holder.mPlayer != null) {
                            holder.mPlayer.toggleExpanded();
                        }

                        // The expanded section is redrawn only when the row is bound again, so the
                        // inherited onViewClicked must be what causes that rebind.
                        onViewClicked();

                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        }
        else if (viewType == 3) {
            // Pitcher rows share the toggle-and-notify click logic of hitter rows, without the
            // long-press dialog.
            view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailypitcherold, parent, false);
            holder = new ViewHolderPitcher(view);

            //set the listeners for this holder
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {

                    try {

                        ViewHolderPlayer holder = (ViewHolderPlayer) view.getTag();
                        if (holder.mPlayer != null) {
                            holder.mPlayer.toggleExpanded();
                        }

                        //let the base adapter know about the click
                        onViewClicked();

                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        try {

            //get the hitter/pitcher
            BaseballDailyMatchupPlayerBase player = getObj(pos);

            //set the values
            if (holder instanceof ViewHolderHitter) {
                // The holder type was chosen from the same player in getItemViewType, so these
                // casts match as long as the matchup list is unchanged between create and bind.
                proccessHitterRow((BaseballDailyMatchupHitter) player, (ViewHolderHitter) holder, pos);
            } else if (holder instanceof ViewHolderPitcher) {
                proccessPitcherRow((BaseballDailyMatchupPitcher) player, (ViewHolderPitcher) holder, pos);
            } else if (holder instanceof ViewHolderHeader) {

                ViewHolderHeader header = (ViewHolderHeader) holder;
                BaseballDailyMatchupJson mlbd = (BaseballDailyMatchupJson) mDailyMatchup;
                // Exactly one of the two header column rows is visible, chosen by the current list
                // mode.
                header.llPitcherHeader.setVisibility(mlbd.mShowingHitters ? View.GONE : View.VISIBLE);
                header.llHitterHeader.setVisibility(mlbd.mShowingHitters ? View.VISIBLE : View.GONE);
            }

            // Tags every holder, the header included, so the click listeners can recover it from
            // the view. Any failure is reported through UtilityHelper rather than only printed.
            holder.itemView.setTag(holder);

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    //handles processing of a pitcher row
    private void proccessPitcherRow(BaseballDailyMatchupPitcher pitcher, ViewHolderPitcher holder, int pos) {
        try {

            //set rowindex for debugging
            holder.rowIndex = pos;

            //handle clicks
            holder.mPlayer = pitcher;
            holder.itemView.setTag(holder);

            //get list of our hitters
            List<BaseballDailyMatchupHitter> myHitters = ((BaseballDailyMatchupJson)mDailyMatchup).getHittersVersusPitcher(pitcher);

            //change text bases on expanded
            boolean bExpanded = pitcher.mExpanded || mAlwaysExpanded;
            // The holder is recycled, so views added by an earlier bind must be cleared; otherwise
            // hitter rows and split blocks would pile up.
            holder.llHitters.removeAllViews();
            holder.llPitcherSplits.removeAllViews();
            holder.llExpandedView.setVisibility(bExpanded ? View.VISIBLE : View.GONE);
            String sTeamName = null;

            //setup the hitters
            for (BaseballDailyMatchupHitter hitter : myHitters) {

                //set the player team name
                if (sTeamName == null) {
                    // The team title comes from the first hitter returned. With no hitters, the
                    // titles fall back to "???" and "Lineup".
                    sTeamName = hitter.Player.Team;
                }

                //only draw rows when expanded
                LinearLayout llHitter = null;
                // Collapsed rows skip inflation. proccessHitterForPitcher still runs with a null
                // view, but it then only computes colors and changes nothing.
                if (bExpanded ) {
                    //inflate the view
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    llHitter = (LinearLayout)inflater.inflate(R.layout.mlbhitterinpitcherrowold, null, false);
                }

                //set the attributes
                proccessHitterForPitcher(pitcher, hitter, llHitter, holder);

                //add the view
                if (llHitter != null) {
                    // Hitters are appended in the order getHittersVersusPitcher returns them.
                    holder.llHitters.addView(llHitter);
                }
            }

            //setup the pitcher splits
            if (bExpanded || mAlwaysExpanded) {
                // The lefties block is added before the righties block. Each call appends a title,
                // a label row and a stats row.
                createPitcherSplitView(holder.llPitcherSplits, pitcher, true);
                createPitcherSplitView(holder.llPitcherSplits, pitcher, false);
            }

            // For example, team "ABC" gives the title "ABC LINEUP".
            holder.tvOppTeamTitle.setText(String.format("%s LINEUP", sTeamName != null ? sTeamName : "???"));
            String sTeam = sTeamName == null || sTeamName.length() <= 0 ? "Lineup" : sTeamName;
            holder.tvLineupSplitsTitle.setText(String.format("%s vs (%s) Pitching", sTeam, pitcher.getThrowsName()));
            holder.tvBVPTitle.setText("Batter vs Pitcher");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // creates a line in the pitcher split view
    private void createPitcherSplitView(LinearLayout ll, BaseballDailyMatchupPitcher pitcher, boolean bLeft) {

        try {
            int iNormalBackColor = 0;
            int iNormalTextColor = 0;
            Resources res = mContext.getResources();

            iNormalBackColor = res.getColor(R.color.fscLineStar_gray8);
            // Only this later assignment decides the background; the title uses the same theme
            // colors as uncolored stat cells.
            iNormalBackColor = res.getColor(UtilityHelper.getColor9ResourceId(mContext));
            iNormalTextColor = res.getColor(UtilityHelper.getColor1ResourceId(mContext));
            int iMargin = 8;

            //add the pitcher lefty/right handed vs
            TextView tvUpper = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 20 px top margin separates the righties block from the lefties block above it.
            lp.setMargins(0, 20, 0, 0);
            tvUpper.setLayoutParams(lp);
            tvUpper.setPadding(0,0,iMargin,iMargin);
            tvUpper.setBackgroundColor(iNormalBackColor);
            tvUpper.setTextColor(iNormalTextColor);
            tvUpper.setGravity(Gravity.CENTER);
            tvUpper.setText(String.format("%s vs %s", pitcher.Player.Name, (bLeft ? "Lefties" : "Righties")));
            tvUpper.setSingleLine();
            ll.addView(tvUpper);

            LinearLayout llHeader = new LinearLayout(mContext);
            LinearLayout.LayoutParams lpLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llHeader.setLayoutParams(lpLayout);
            llHeader.setOrientation(LinearLayout.HORIZONTAL);
            llHeader.addView(createPitcherSplit(res, null, "AB", null, false, false));
            llHeader.addView(createPitcherSplit(res, null, "AVG", null, false, false));
            llHeader.addView(createPitcherSplit(res, null, "wOBA", null, false, false));
            llHeader.addView(createPitcherSplit(res, null, "ISO",null, false, false));
            llHeader.addView(createPitcherSplit(res, null, "HR/PA",null, false, false));
            llHeader.addView(createPitcherSplit(res, null, "kRate",null, false, false));
            ll.addView(llHeader);

            //add the stats
            BaseballGenericStats bgs = bLeft ? pitcher.Left : pitcher.Right;
            LinearLayout llStats = new LinearLayout(mContext);
            LinearLayout.LayoutParams lpStatsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llStats.setLayoutParams(lpStatsLayout);
            llStats.setOrientation(LinearLayout.HORIZONTAL);
            // The first value cell is the raw plate appearance count, with no key and therefore no
            // range coloring.
            llStats.addView(createPitcherSplit(res, null, String.format("%d", bgs.PA), null, false, false));

            //go through and create the stat cells
            llStats.addView(createPitcherSplit(res, bgs, null, "AVG", false, false));
            llStats.addView(createPitcherSplit(res, bgs, null, "wOBA", false, false));
            llStats.addView(createPitcherSplit(res, bgs, null, "ISO", false, false));
            llStats.addView(createPitcherSplit(res, bgs, null, "HRperPA", false, false));
            // Only kRate is shown as a percentage with the reversed color scale; the other four
            // use the normal scale.
            llStats.addView(createPitcherSplit(res, bgs, null, "kRate", true, true));
            ll.addView(llStats);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes one equal-weight cell (width 0, weight 1) for a split row. With a null sKey the cell
     * just shows sVal in theme colors, which is how labels and the PA count are drawn. With a key,
     * the value is read from agStats, formatted, and colored by its threshold band.
     */
    private TextView createPitcherSplit(Resources res, BaseballGenericStats agStats, String sVal, String sKey, boolean bPercent, boolean bRangeReversed) {
        TextView tv = null;

        try {

            tv = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();

            int iColor = 0;
            int iTextColor = 0;
            iColor = res.getColor(UtilityHelper.getColor9ResourceId(mContext));
            iTextColor = res.getColor(UtilityHelper.getColor1ResourceId(mContext));

            if (sKey != null) {

                // The threshold array is read at indices 0, 1, 4 and 5 only, so every key passed
                // in must map to an array of at least six values.
                double[] dRange = BaseballGenericStats.mStatRanges.get(sKey);
                double dVal = agStats.getValue(sKey);
                if (bPercent) {
                    // Percent example: 0.2345 gives "23.5%", and exactly 1 gives "100%".
                    if (dVal == 1) {
                        sVal = "100%";
                    } else {
                        sVal = String.format("%.1f%%", (dVal * 100));
                    }
                } else {
                    // Decimal example: 0.3456 gives "0.346", which is trimmed to ".346"; 1.234
                    // stays "1.234".
                    sVal = String.format("%.3f", dVal);
                    if (sVal.startsWith("0.")) {
                        sVal = sVal.substring(1);
                    }
                }

                // With fewer than 3 plate appearances the value is shown but keeps the theme
                // colors, so tiny samples get no band color.
                if (agStats.PA >= 3) {

                    int iRangeColor = 0;
                    int iRangeTextColor = iTextColor;

                    // Bands run from the top down. At or above [0] is the top band, at or above
                    // [1] the second, below [5] the bottom band, below [4] the second-lowest, and
                    // anything else is yellow. With example thresholds .400/.350/…/.280/.250, a
                    // value of .360 lands in the second band.
                    if (dVal >= dRange[0]) {
                        //in darkgreen range
                        iRangeColor = res.getColor(bRangeReversed ? UtilityHelper.getColorDarkGreenResourceId(mContext) : UtilityHelper.getColorDarkRedResourceId(mContext));
                    } else if (dVal >= dRange[1]) {
                        //in lightgreen range
                        iRangeColor = res.getColor(bRangeReversed ? UtilityHelper.getColorLightGreenResourceId(mContext) : UtilityHelper.getColorLightRedResourceId(mContext));
                        if (bRangeReversed) {
                            // The light bands switch to the zero-color text only on their
                            // light-green side; the dark bands keep the theme text color.
                            iRangeTextColor = res.getColor(UtilityHelper.getZeroColorResourceId(mContext));
                        }
                    } else if (dVal < dRange[5]) {
                        //in darkred range
                        iRangeColor = res.getColor(bRangeReversed ? UtilityHelper.getColorDarkRedResourceId(mContext) : UtilityHelper.getColorDarkGreenResourceId(mContext));
                    } else if (dVal < dRange[4]) {
                        //in lightred range
                        iRangeColor = res.getColor(bRangeReversed ? UtilityHelper.getColorLightRedResourceId(mContext) : UtilityHelper.getColorLightGreenResourceId(mContext));
                        if (!bRangeReversed) {
                            iRangeTextColor = res.getColor(UtilityHelper.getZeroColorResourceId(mContext));
                        }
                    } else {
                        //in yellow range
                        iRangeColor = res.getColor(UtilityHelper.getColorYellowResourceId(mContext));
                        // Yellow cells always use black text in both modes.
                        iRangeTextColor = res.getColor(R.color.fscLineStar_black);
                    }

                    //set the color
                    iColor = iRangeColor;
                    iTextColor = iRangeTextColor;
                }
            }

            //set attributes
            tv.setTypeface(null, Typeface.BOLD);
            tv.setText(sVal);
            tv.setBackgroundColor(iColor);
            tv.setTextColor(iTextColor);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return tv;
    }




    // handles processing of one of the hitters in a pitcher row
    private void proccessHitterForPitcher(BaseballDailyMatchupPitcher pitcher, BaseballDailyMatchupHitter hitter, LinearLayout llHitter, ViewHolderPitcher holder) {

        // Fills one opposing hitter line inside a pitcher row. It also runs when llHitter is null
        // (collapsed row); the two stat layouts then stay null, and populateHitterStats only
        // reaches setValue with null views.
        TextView tvNamePitcher;
        TextView tvBats;

        LinearLayout llBvP = null;
        LinearLayout llLSplitsVP = null;

        //populate the hitter if there is one
        if (llHitter != null) {

            //find the various controls
            tvNamePitcher = llHitter.findViewById(R.id.tvPlayerName);
            tvBats = llHitter.findViewById(R.id.tvPlayerBats);
            llBvP = (LinearLayout) llHitter.findViewById(R.id.llBvP);
            llLSplitsVP = (LinearLayout) llHitter.findViewById(R.id.llLSplitsVP);

            //set attributes
            String sNameShort = hitter.Player.getShortPlayerName();
            // Keeps the text after the first space of the short name, for example "A B" becomes
            // "B". A name with no space, or one starting with a space, is kept whole.
            int iPos = sNameShort.indexOf(' ');
            if (iPos > 0 ) {
                sNameShort = sNameShort.substring(iPos + 1);
            }
            tvNamePitcher.setText(sNameShort);
            tvBats.setText(String.format("(%s)", hitter.getBatsName()));
        }

        //populate the batter vs pitcher

        populateHitterStats(llBvP, hitter.BvP);

        //populate the lineup vs pitcher
        populateHitterStats(llLSplitsVP, hitter.Split);
    }

    /**
     * Expects ll to hold at least five TextView children in a fixed order: PA, wOBA, ISO, HR per
     * PA, kRate. There is no AVG cell in this strip. A null ll skips all text, and setValue then
     * only computes colors.
     */
    private void populateHitterStats(LinearLayout ll, BaseballGenericStats bgs) {

        TextView tvPA = null;
        TextView tvWoba = null;
        TextView tvISO = null;
        TextView tvHR = null;
        TextView tvKRate = null;

        if (ll !=null) {
            tvPA = (TextView) ll.getChildAt(0);
            tvWoba = (TextView) ll.getChildAt(1);
            tvISO = (TextView) ll.getChildAt(2);
            tvHR = (TextView) ll.getChildAt(3);
            tvKRate = (TextView) ll.getChildAt(4);

            tvPA.setText(String.format("%d", bgs.PA));
        }

        // bHitter is false here, so high wOBA, ISO and HR per PA show red, while kRate passes true
        // so a high strikeout rate shows green.
        setValue(tvWoba, false, "wOBA", bgs.wOBA, false, bgs.PA);
        setValue(tvISO, false, "ISO", bgs.ISO, false, bgs.PA);
        setValue(tvHR, false, "HRperPA", bgs.HRperPA, false, bgs.PA);
        setValue(tvKRate, true, "kRate", bgs.kRate, true, bgs.PA);
    }

    /**
     * Fills a hitter row. It builds a styled name line with team, position and salary, writes the
     * expanded headers, and then fills three stat strips: batter vs this pitcher, the batter's
     * split, and the opposing pitcher's split against the batter's side.
     */
    private void proccessHitterRow(BaseballDailyMatchupHitter hitter, ViewHolderHitter holder, int pos) {

        try {

            //set rowindex for debugging
            holder.rowIndex = pos;

            //handle clicks
            holder.mPlayer = hitter;
            holder.itemView.setTag(holder);

            BaseballDailyMatchupJson mlbd = (BaseballDailyMatchupJson) mDailyMatchup;

            //get our player and the opposing pitcher
            SalaryInfo si = null;
            // Salary comes from the selected period's salary info. When there is no period or no
            // match, the salary suffix is left off.
            SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sp != null) {
                si = sp.findSalaryInfoFromPlayerAndGame(hitter.Player.PlayerId, hitter.Player.GameId);
            }
            // The opposing pitcher is looked up in the same game. When none is found, "-" stands
            // in for its name and an empty stats object is used below.
            BaseballDailyMatchupPitcher opposingPitcher = mlbd != null ? mlbd.getPitcher(hitter.OpposingPitcherId, hitter.Player.GameId) : null;

            // build the spannable string with name, team, position and salary
            SpannableStringBuilder sb = new SpannableStringBuilder();
            Resources res = mContext.getResources();
            ViewHelper.appendSpannable(res, sb, String.format("%s, ", hitter.Player.Name), 1.0f, UtilityHelper.getColor1ResourceId(mContext));
            ViewHelper.appendSpannable(res, sb, hitter.Player.Team, 0.85f, UtilityHelper.getColor1ResourceId(mContext));
            ViewHelper.appendSpannable(res, sb, String.format(" (%s)", hitter.Position), 0.85f, UtilityHelper.getColor1ResourceId(mContext));

            if (si != null) {
                int iSalary = si.getSalary();
                // Salary example: 5400 becomes 5400 / 1000f = 5.4, shown as " $5.4k", while 950
                // stays " $950".
                String sSalary = iSalary >= 1000 ? String.format("%.1fk", iSalary / 1000f) : String.format("%d", iSalary);
                ViewHelper.appendSpannable(res, sb, String.format(" $%s", sSalary), 0.85f, R.color.v95_green);
            }
            holder.tvPlayerName.setText(sb);

            holder.mPlayer = hitter;

            boolean bExpanded = hitter.mExpanded || mAlwaysExpanded;
            holder.llExpandedView.setVisibility(bExpanded  ? View.VISIBLE : View.GONE);

            //only set text when expanded
            if (bExpanded ) {
                holder.tvBvPHeader.setText(String.format("%s vs %s", hitter.Player.Name, opposingPitcher != null ? opposingPitcher.Player.Name : "-"));
                holder.tvBvPSplitsHeader.setText(String.format("%s vs %s", hitter.Player.Name, opposingPitcher != null ? opposingPitcher.getThrowsNameLong() : "-"));
                holder.tvPvBHeader.setText(String.format("%s vs %s", opposingPitcher != null ? opposingPitcher.Player.Name : "-", hitter.getBatsNameLong(opposingPitcher)));
            }

            // populate the top row (BvP values Player vs Pitcher)
            holder.tvBvP_PA.setText(String.format("%d", hitter.BvP.PA));
            setValue(holder.tvBvP_AVG, true, "AVG", hitter.BvP.AVG, false, hitter.BvP.PA);
            setValue(holder.tvBvP_wOBA, true, "wOBA", hitter.BvP.wOBA, false, hitter.BvP.PA);
            setValue(holder.tvBvP_ISO, true, "ISO", hitter.BvP.ISO, false, hitter.BvP.PA);
            setValue(holder.tvBvP_HRPPA, true, "HRperPA", hitter.BvP.HRperPA, false, hitter.BvP.PA);

            holder.tvBvPSplit_PA.setText(String.format("%d", hitter.Split.PA));
            setValue(holder.tvBvPSplit_AVG, true, "AVG", hitter.Split.AVG, false, hitter.Split.PA);
            setValue(holder.tvBvPSplit_wOBA, true, "wOBA", hitter.Split.wOBA, false, hitter.Split.PA);
            setValue(holder.tvBvPSplit_ISO, true, "ISO", hitter.Split.ISO, false, hitter.Split.PA);
            setValue(holder.tvBvPSplit_HRPPA, true, "HRperPA", hitter.Split.HRperPA, false, hitter.Split.PA);

            //pick the pitcher split matching the hitter's batting side and the pitcher's arm
            BaseballGenericStats bgsPvB;
            if (opposingPitcher  != null) {
                // The pitcher's Right split is used when hitter.Bat is 1, or when Bat is 3 and the
                // pitcher's Arm is 2. Every other combination uses the Left split.
                if (hitter.Bat == 1 || (hitter.Bat == 3 && opposingPitcher.Arm == 2)) {
                    bgsPvB = opposingPitcher.Right;
                } else {
                    bgsPvB = opposingPitcher.Left;
                }
            } else {
                //create an empty one
                bgsPvB = new BaseballGenericStats();
            }
            holder.tvPvBSplit_PA.setText(String.format("%d", bgsPvB.PA));
            setValue(holder.tvPvBSplit_AVG, true, "AVG", bgsPvB.AVG, false, bgsPvB.PA);
            setValue(holder.tvPvBSplit_wOBA, true, "wOBA", bgsPvB.wOBA, false, bgsPvB.PA);
            setValue(holder.tvPvBSplit_ISO, true, "ISO", bgsPvB.ISO, false, bgsPvB.PA);
            setValue(holder.tvPvBSplit_HRPPA,true, "HRperPA", bgsPvB.HRperPA, false, bgsPvB.PA);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Colors a stat cell using color resource ids rather than resolved colors. Both colors are
     * computed before the null check on tv, so a null view just discards them. Below 3 plate
     * appearances the cell keeps the zero-color background and theme text.
     */
    private void setValue(TextView tv, boolean bHitter, String sKey, double dVal, boolean bPercent, int iPA) {

        // get the color range thresholds for this stat
        double[] dRange = BaseballGenericStats.mStatRanges.get(sKey);
        int iColor = UtilityHelper.getZeroColorResourceId(mContext);
        int iTextColor = UtilityHelper.getColor1ResourceId(mContext);

        //ignore if we don't have enough appearances
        if (iPA >= 3) {

            int iRangeColor = 0;
            int iRangeTextColor = 0;

            // The band order matches createPitcherSplit: [0] and [1] from the top, [5] and [4]
            // from the bottom, with yellow between. Here, though, all four outer bands use white
            // text.
            if (dVal >= dRange[0]) {
                //in darkgreen range
                iRangeColor = bHitter ? UtilityHelper.getColorDarkGreenResourceId(mContext) : UtilityHelper.getColorDarkRedResourceId(mContext);
                iRangeTextColor = R.color.fscLineStar_white;
            } else if (dVal >= dRange[1]) {
                //in lightgreen range
                iRangeColor = bHitter ? UtilityHelper.getColorLightGreenResourceId(mContext) : UtilityHelper.getColorLightRedResourceId(mContext);
                iRangeTextColor = R.color.fscLineStar_white;
            } else if (dVal < dRange[5]) {
                //in darkred range
                iRangeColor = bHitter ? UtilityHelper.getColorDarkRedResourceId(mContext) : UtilityHelper.getColorDarkGreenResourceId(mContext);
                iRangeTextColor = R.color.fscLineStar_white;
            } else if (dVal < dRange[4]) {
                //in lightred range
                iRangeColor = bHitter ? UtilityHelper.getColorLightRedResourceId(mContext) : UtilityHelper.getColorLightGreenResourceId(mContext);
                iRangeTextColor = R.color.fscLineStar_white;
            } else {
                //in yellow range
                iRangeColor = UtilityHelper.getColorYellowResourceId(mContext);
                iRangeTextColor = R.color.fscLineStar_black;
            }

            //set the color
            iColor = iRangeColor;
            iTextColor = iRangeTextColor;
        }

        //update the value if we have a textview
        if (tv != null) {

            //set the text
            String sVal = "";
            if (bPercent) {
                if (dVal == 1) {
                    sVal = "100%";
                } else {
                    // Percent and decimal formatting match createPitcherSplit; for example, 0.05
                    // gives "5.0%" and 0.289 gives ".289".
                    sVal = String.format("%.1f%%", dVal * 100);
                }
            } else {
                sVal = String.format("%.3f", dVal);
                if (sVal.startsWith("0.")) {
                    sVal = sVal.substring(1);
                }
            }

            //set attributes
            tv.setTextColor(mContext.getResources().getColor(iTextColor));
            tv.setText(sVal);
            tv.setBackgroundResource(iColor);
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////// MLB DAILY MATCHUP CLASSES ///////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    public class ViewHolderPlayer extends DailyMatchupBaseViewHolder {

        //members
        BaseballDailyMatchupPlayerBase mPlayer;
        /**
         * Each holder carries the player bound to it, so click listeners can find it through the
         * view tag.
         */
        boolean mLastExpanded = false;

        public ViewHolderPlayer(View view) {
            super(view);
        }
    }

    /**
     * Holds the header's two alternative column rows and the premium footer container filled in
     * onCreateViewHolder.
     */
    public class ViewHolderHeader extends DailyMatchupBaseViewHolder {

        //members
        LinearLayout llPitcherHeader;
        LinearLayout llHitterHeader;
        LinearLayout llPremium;

        public ViewHolderHeader(View view) {
            super(view);

            //controls
            llPitcherHeader = (LinearLayout) view.findViewById(R.id.llPitcherHeader);
            llHitterHeader = (LinearLayout) view.findViewById(R.id.llHitterHeader);
            llPremium = (LinearLayout) view.findViewById(R.id.llPremium);
        }
    }

    /**
     * Caches every stat cell of the hitter layout so that binding does no view lookups. The views
     * form three strips of five cells (PA, AVG, wOBA, ISO, HR per PA), each under a header text.
     */
    public class ViewHolderHitter extends ViewHolderPlayer {

        //members
        LinearLayout llExpandedView;
        TextView tvBvPHeader;
        TextView tvBvP_PA;
        TextView tvBvP_AVG;
        TextView tvBvP_wOBA;
        TextView tvBvP_ISO;
        TextView tvBvP_HRPPA;
        TextView tvBvPSplitsHeader;
        TextView tvBvPSplit_PA;
        TextView tvBvPSplit_AVG;
        TextView tvBvPSplit_wOBA;
        TextView tvBvPSplit_ISO;
        TextView tvBvPSplit_HRPPA;
        TextView tvPvBHeader;
        TextView tvPvBSplit_PA;
        TextView tvPvBSplit_AVG;
        TextView tvPvBSplit_wOBA;
        TextView tvPvBSplit_ISO;
        TextView tvPvBSplit_HRPPA;
        /**
         * Set to the bound adapter position, or to 0 when the row comes from createView.
         */
        int rowIndex;

        public ViewHolderHitter(View view) {
            super(view);

            //controls
            llExpandedView = (LinearLayout) view.findViewById(R.id.llExpandedView);
            tvBvPHeader = (TextView) view.findViewById(R.id.tvBvPHeader);
            tvBvP_PA = (TextView) view.findViewById(R.id.tvBvP_PA);
            tvBvP_AVG = (TextView) view.findViewById(R.id.tvBvP_AVG);
            tvBvP_wOBA = (TextView) view.findViewById(R.id.tvBvP_wOBA);
            tvBvP_ISO = (TextView) view.findViewById(R.id.tvBvP_ISO);
            tvBvP_HRPPA = (TextView) view.findViewById(R.id.tvBvP_HRPPA);
            tvBvPSplitsHeader = (TextView) view.findViewById(R.id.tvBvPSplitsHeader);
            tvBvPSplit_PA = (TextView) view.findViewById(R.id.tvBvPSplit_PA);
            tvBvPSplit_AVG = (TextView) view.findViewById(R.id.tvBvPSplit_AVG);
            tvBvPSplit_wOBA = (TextView) view.findViewById(R.id.tvBvPSplit_wOBA);
            tvBvPSplit_ISO = (TextView) view.findViewById(R.id.tvBvPSplit_ISO);
            tvBvPSplit_HRPPA = (TextView) view.findViewById(R.id.tvBvPSplit_HRPPA);
            tvPvBHeader = (TextView) view.findViewById(R.id.tvPvBHeader);
            tvPvBSplit_PA = (TextView) view.findViewById(R.id.tvPvBSplit_PA);
            tvPvBSplit_AVG = (TextView) view.findViewById(R.id.tvPvBSplit_AVG);
            tvPvBSplit_wOBA = (TextView) view.findViewById(R.id.tvPvBSplit_wOBA);
            tvPvBSplit_ISO = (TextView) view.findViewById(R.id.tvPvBSplit_ISO);
            tvPvBSplit_HRPPA = (TextView) view.findViewById(R.id.tvPvBSplit_HRPPA);
        }
    }

    /**
     * llHitters and llPitcherSplits are containers that proccessPitcherRow empties and refills on
     * each bind.
     */
    public class ViewHolderPitcher extends ViewHolderPlayer {

        //members
        LinearLayout llExpandedView;
        LinearLayout llPitcherSplits;
        TextView tvOppTeamTitle;
        TextView tvLineupSplitsTitle;
        TextView tvBVPTitle;
        LinearLayout llHitters;
        int rowIndex;

        public ViewHolderPitcher(View view) {
            super(view);

            //controls
            llExpandedView = (LinearLayout) view.findViewById(R.id.llExpandedView);
            llPitcherSplits = (LinearLayout) view.findViewById(R.id.llPitcherSplits);
            tvOppTeamTitle = (TextView) view.findViewById(R.id.tvOppTeamTitle);
            tvLineupSplitsTitle = (TextView) view.findViewById(R.id.tvLineupSplitsTitle);
            tvBVPTitle = (TextView) view.findViewById(R.id.tvBVPTitle);
            llHitters = (LinearLayout) view.findViewById(R.id.llHitters);
        }
    }


    /**
     * The message is set once at construction; binding does not touch this holder.
     */
    public class ViewHolderEmpty extends DailyMatchupBaseViewHolder {

        //members
        TextView tvEmptyText;

        public ViewHolderEmpty(View view) {
            super(view);

            //controls
            tvEmptyText = (TextView) view.findViewById(R.id.tvEmptyText);

            // init the text
            tvEmptyText.setText("There is no Daily Matchup information available for this sport and/or period.");

        }


    }
}
