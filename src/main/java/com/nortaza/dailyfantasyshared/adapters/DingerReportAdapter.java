/*
 * Shows one RecyclerView row per DingerItem: a team image, the batter name, the opposing pitcher
 * name and a horizontally scrolling strip of stat cells. The columns of that strip come from the
 * selected period's dinger report column groups. Each bind restores the inherited `state` scroll
 * position, or captures it from the first row bound, so every row's stat strip opens at the same
 * horizontal offset. Tapping a row, the pitcher name or the pitcher header looks up a player by
 * the ID stored in that view's tag and opens the player bottom drawer. Built stats are passed to
 * the host through ViewClickedInterface, so setCallback must be called before rows are created for
 * onStatRecyclerViewCreated to reach the host.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.QuickStatItem;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BaseballGenericStats;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.ColumnGroup;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.ColumnItem;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerItem;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the dinger report list; the horizontal stat strips of its rows rely on the scroll
 * `state` held by the base class.
 */
public class DingerReportAdapter extends SyncedHorizontalScrollRecyclerAdapter {

  /**
   * Host hooks: onStatRecyclerViewCreated runs once for each new row holder that has a stat strip,
   * and onStatsPopulated runs after every row bind with that row's stat cells.
   */
  public interface ViewClickedInterface{
    void onViewClicked();
    void onStatsPopulated(List<StatInfo> mStatInfos, List<String> mStatCategories);
    int headerScrollAmount();
    void onStatRecyclerViewCreated(RecyclerView recyclerHorizontalStats);
  }

  protected SportPeriod mSportPeriod;
  protected boolean mIsPremiumUser = false;
  /**
   * Passed to every row's stat adapter on each bind as the selected sort column.
   */
  public int sortIndex = 0;
  List<DingerItem> mItems = null;
  private Context mContext;
  private int mLoadedBackgroundColor = 0;
  private int mLoadedBackgroundColorAlt = 0;
  private int mLoadedSeparatedColor = 0;
  private int mLoadedSeparatedColorAlt = 0;
  private boolean mAlwaysExpanded = false;
  public String selectedPosition = "";
  protected ViewClickedInterface mCallback = null;

  public DingerReportAdapter(Context context, SportPeriod sportPeriod) {
    mContext = context;
    mSportPeriod = sportPeriod;

    // Row background colors: even positions use the theme's alt row color and odd positions use
    // color 6; separator colors alternate between colors 8 and 5 the same way.
    mLoadedBackgroundColor = UtilityHelper.getAltRowColorFromTheme(context);
    mLoadedBackgroundColorAlt = mContext.getColor(UtilityHelper.getColor6ResourceId(mContext));
    mLoadedSeparatedColor = mContext.getColor(UtilityHelper.getColor8ResourceId(mContext));
    mLoadedSeparatedColorAlt = mContext.getColor(UtilityHelper.getColor5ResourceId(mContext));
  }

  public void setCallback(ViewClickedInterface callback){
    mCallback = callback;
  }

  /**
   * Keeps the given list reference and redraws every row; a null list shows zero rows.
   */
  public void setItems(List<DingerItem> items) {
    mItems = items;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return mItems == null ? 0 : mItems.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Every position reports type 2, so each row is inflated from the dinger row layout.
    return 2; //VIEW_TYPE_DINGER_REPORT
  }

  /**
   * Returns null only when no list is set; otherwise the position must be in range, or List.get
   * throws.
   */
  public DingerItem getObj(int position) {
    if (mItems == null) {
      return null;
    }
    return mItems.get(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    if (viewType == 0) { // VIEW_TYPE_EMPTY
      View v = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false);
      viewHolder = new ViewHolderEmpty(v);
    }
    else if (viewType == 2) { // VIEW_TYPE_DINGER_REPORT
      View v = LayoutInflater.from(mContext).inflate(R.layout.row_dinger, parent, false);
      viewHolder = new ViewHolderTeam(v);

      // Returning true consumes the long press, so it triggers no other handling.
      v.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View arg0)
        {
          return true;
        }
      });

      v.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          try
          {
            // The tag is the PlayerId set in processTeamRow, unboxed from Integer; a null tag
            // throws and is caught below, and IDs of zero or less do nothing.
            int playerId = (int) view.getTag();
            if (playerId <= 0) {
              return;
            }
            SalaryInfo salaryInfo = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(playerId);
            if (salaryInfo != null) {
              // The adapter's context is cast to Activity here, so it must be an Activity for the
              // drawer to open; failures are only printed.
              BottomDrawerHelper.showPlayerBottomDrawer((Activity)mContext, salaryInfo, false, true, null);
            }
          }
          catch (Exception e){
            e.printStackTrace();
          }
        }
      });
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    try
    {
      if (holder instanceof ViewHolderTeam)
      {
        DingerItem salaryInfo = getObj(position);
        // Even positions get the primary separator color and odd ones the alternate, so position 3
        // uses mLoadedSeparatedColorAlt; it is set before processTeamRow refreshes the stat
        // adapter.
        int loadedSeparatedColor = (position % 2 == 0) ? mLoadedSeparatedColor : mLoadedSeparatedColorAlt;
        ((ViewHolderTeam) holder).mStatAdapter.setSeparatorColor(loadedSeparatedColor);
        processTeamRow(salaryInfo, (ViewHolderTeam) holder);

        int backgroundColor = (position % 2 == 0) ? mLoadedBackgroundColor : mLoadedBackgroundColorAlt;
        ((ViewHolderTeam) holder).llCard.setBackgroundColor(backgroundColor);
      }
    }
    catch (Exception e){
      // Any bind failure is reported rather than crashing the list.
      UtilityHelper.report(e);
    }
  }


  private void processTeamRow(DingerItem dingerItem, ViewHolderTeam viewHolderTeam) {
    try
    {
      // The first row bound saves its layout manager state into the shared `state`; every later
      // bind restores it, so recycled rows show the same horizontal offset.
      if (viewHolderTeam.recyclerHorizontalStats != null) {
        if (state != null) {
          viewHolderTeam.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
        } else {
          state = viewHolderTeam.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();
        }
      }

      // Resolves the team image from the item's TeamId for the current sport period.
      ViewHelper.populateTeamImagePrimary(mSportPeriod, dingerItem.TeamId, viewHolderTeam.imgViewPlayer, null);
      viewHolderTeam.tvRankRange.setText(dingerItem.BatterName);

      int rankingBackgroundColor = UtilityHelper.getColor4ResourceId(mContext);
      UtilityHelper.ApplyBackgroundColorFilter(mContext,
          rankingBackgroundColor,
          viewHolderTeam.tvRankPosition);

      PlayerDatabase.getInstance().getSelectedPeriod();

      // Stores the batter's PlayerId on the row view for the row click listener.
      viewHolderTeam.itemView.setTag(dingerItem.PlayerId);


      List<StatInfo> mStatInfos = new ArrayList<StatInfo>();

      // Every row builds the same columns in the same order from the report's groups;
      // categoryIndex is 1-based per group, so groups of 3 and 2 columns give 5 cells with
      // ordinals 0 to 4 and categories 1,1,1,2,2.
      DingerReportJson dingerReportJson = PlayerDatabase.getInstance().getSelectedPeriod().getDingerReport();
      int displaySettingColor = UtilityHelper.getColorYellowResourceId(mContext);

      int color = R.color.fscLineStar_white;
      int categoryIndex = 0;
      for (ColumnGroup cg : dingerReportJson.getColumnGroups()) {
        categoryIndex++;
        for (ColumnItem ci : cg.list) {
          // The column's field key selects both the item's display text and its rank color.
          String statItem = dingerItem.getDisplayString(ci.f);
          RankColoringEnum rce = dingerItem.colors.get(ci.f);
          // A column with no stored color is shown as Neutral.
          if (rce == null) {
            rce = RankColoringEnum.Neutral;
          }
          mStatInfos.add(new StatInfo(mStatInfos.size(), ci.name, statItem, StatInfo.StatType.NONE, rce, PlayerDatabase.PlayerSortMode.SortByPOwn));
          mStatInfos.get(mStatInfos.size()-1).setStatLabelCategory(categoryIndex);
        }
      }

      String oppName = "";
      // All opponent slots are hidden first, then only the first is filled and shown; the holder
      // creates a single slot.
      for(int i=0; i < viewHolderTeam.tvOpponentList.length; i++) {
        viewHolderTeam.tvOpponentList[i].setVisibility(View.GONE);
      }
      int listIndex = 0;
      // A missing pitcher name shows as an empty string.
      oppName = dingerItem.OppPitcherName != null ? String.format("%s", dingerItem.OppPitcherName) : "";
      viewHolderTeam.tvOpponentList[listIndex++].setText(oppName);

      ((TextView)viewHolderTeam.tvOpponentList[0]).setTag(dingerItem.PitcherId);
      // The pitcher ID is placed on both the name and the header so either tap opens the pitcher's
      // drawer.
      viewHolderTeam.tvOpponentListHeader.setTag(dingerItem.PitcherId);
      ((TextView)viewHolderTeam.tvOpponentList[0]).setVisibility(View.VISIBLE);


      // Marks the current sort column in this row's stat strip before its items are loaded.
      viewHolderTeam.mStatAdapter.setSortColumnSelected(sortIndex, false);
      viewHolderTeam.mStatAdapter.setItems(mStatInfos, PlayerDatabase.PlayerSortMode.SortByAdvanced, PlayerDatabase.getInstance().getPropSortMode());

      viewHolderTeam.mStatAdapter.setItems(mStatInfos, PlayerDatabase.PlayerSortMode.SortByAdvanced, PlayerDatabase.getInstance().getPropSortMode());
      // Reports this row's cells to the host with an empty category list.
      onStatsPopulated(mStatInfos, new ArrayList<String>());

      // Forces the stat strip to redraw with the new cells and the separator color set in
      // onBindViewHolder.
      viewHolderTeam.mStatAdapter.notifyDataSetChanged();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Forwards to the host only when a callback has been set.
   */
  protected void onStatsPopulated(List<StatInfo> statInfos, List<String> statCategories) {
    if (mCallback != null) {
      mCallback.onStatsPopulated(statInfos, statCategories);
    }
  }

  /**
   * Grades statValue against the ranges stored for statKey: ranks[0] and ranks[1] are the upper
   * thresholds and ranks[5] and ranks[4] the lower ones, with high values good when
   * hitterVersusPitcher is true and bad when it is false. For example, with ranks {0.40, 0.35, _,
   * _, 0.25, 0.20}, value 0.37, pa 10 and hitterVersusPitcher true, the value passes ranks[1],
   * giving light green and Good.
   */
  private void setValue(TextView textView, LinearLayout linearLayoutView, boolean hitterVersusPitcher, String statKey, double statValue, boolean isPercentage, int pa, List<StatInfo> mStatInfos, List<QuickStatItem> quickStatItems) {
    double[] ranks = BaseballGenericStats.mStatRanges.get(statKey);

    int colorView = -1;
    int colorText = UtilityHelper.getColor1ResourceId(mContext);
    double _zeroPa = 3;
    RankColoringEnum rce = RankColoringEnum.None;
    // too few plate appearances: no ranking, zero color
    if (pa < _zeroPa) {
      colorView = UtilityHelper.getZeroColorResourceId(mContext);
    }
    else if (statValue >= ranks[0]) {
      colorView = hitterVersusPitcher ? UtilityHelper.getColorDarkGreenResourceId(mContext) : UtilityHelper.getColorDarkRedResourceId(mContext);
      rce = hitterVersusPitcher ? RankColoringEnum.VeryGood : RankColoringEnum.VeryBad;
    }
    else if (statValue >= ranks[1]) {
      colorView = hitterVersusPitcher ? UtilityHelper.getColorLightGreenResourceId(mContext) : UtilityHelper.getColorLightRedResourceId(mContext);
      rce = hitterVersusPitcher ? RankColoringEnum.Good : RankColoringEnum.Bad;
    }
    else if (statValue < ranks[5]) {
      colorView = hitterVersusPitcher ? UtilityHelper.getColorDarkRedResourceId(mContext) : UtilityHelper.getColorDarkGreenResourceId(mContext);
      rce = hitterVersusPitcher ? RankColoringEnum.VeryBad : RankColoringEnum.VeryGood;

    }
    else if (statValue < ranks[4]) {
      colorView = hitterVersusPitcher ? UtilityHelper.getColorLightRedResourceId(mContext) : UtilityHelper.getColorLightGreenResourceId(mContext);
      rce = hitterVersusPitcher ? RankColoringEnum.Bad : RankColoringEnum.Good;
    }
    else {
      colorView = UtilityHelper.getColorYellowResourceId(mContext);
      rce = RankColoringEnum.Neutral;
    }
    // Only ranked values tint the text with the grade color.
    if (pa >= _zeroPa) {
      colorText = colorView;
    }

    String valueString = "0.000";

    if (isPercentage) {
      // Percentages show one decimal, so 0.256 gives "25.6%", while exactly 1 gives "100%".
      if (statValue == 1) {
        valueString = "100%";
      }
      else {
        valueString = String.format("%.1f%%", (statValue*100));
      }
    }
    else
    {
      // Other values use three decimals with the leading zero dropped, so 0.287 gives ".287" and
      // 1.05 gives "1.050".
      valueString = String.format("%.3f", statValue);
      if (valueString.startsWith ("0.")) valueString = valueString.substring(1);
    }


    if (textView != null) {
      textView.setTextColor(mContext.getResources().getColor(colorText));
      textView.setText(valueString);
    }

    if (mStatInfos != null) {
      int myOrdinal = mStatInfos.size();
      // The ordinal is the list size before adding, so cells are numbered in the order they are
      // added.
      mStatInfos.add(new StatInfo(myOrdinal, statKey, valueString, StatInfo.StatType.NONE, rce, PlayerDatabase.PlayerSortMode.SortByPOwn));
    }

    if (quickStatItems != null) {
      quickStatItems.add(new QuickStatItem(mContext.getColor(colorView), statKey, valueString));
    }

    // Each call adds one zero-width bar with weight 1, so bars share the layout's width equally;
    // after four calls each takes a quarter. The layout must not be null.
    View linear = new View(mContext);
    linear.setLayoutParams(new LinearLayout.LayoutParams(0,  ViewGroup.LayoutParams.MATCH_PARENT, 1));
    linear.setBackgroundResource(colorView);
    linearLayoutView.addView(linear);
  }


  /**
   * Placeholder row showing a fixed no-data message.
   */
  public class ViewHolderEmpty extends RecyclerView.ViewHolder {
    TextView tvEmptyText;
    public ViewHolderEmpty(View itemView) {
      super(itemView);

      tvEmptyText = (TextView) itemView.findViewById(R.id.tvEmptyText);
      tvEmptyText.setText("There is no Daily Matchup information available for this sport and/or period.");
    }
  }


  /**
   * Row holder that creates its own stat adapter and horizontal strip; it holds one opponent slot
   * plus the pitcher header.
   */
  public class ViewHolderTeam extends SyncedHorizontalScrollRecyclerViewHolder {

    TextView tvRankPosition;
    TextView tvRankRange;
    LinearLayout llCard;
    ImageView imgViewPlayer;
    public TextView tvOpponentListHeader;
    TextView[] tvOpponentList;

    public ViewHolderTeam(View itemView) {
      super(itemView);

      llCard = (LinearLayout) itemView.findViewById(R.id.llCard);
      imgViewPlayer = (ImageView) itemView.findViewById(R.id.imgViewPlayer);

      tvRankPosition = (TextView) itemView.findViewById(R.id.tvRankPosition);
      tvRankRange = (TextView) itemView.findViewById(R.id.tvRankRange);
      tvOpponentListHeader = (TextView) itemView.findViewById(R.id.tvOpponentListHeader);

      tvOpponentList = new TextView[1];
      tvOpponentList[0] = (TextView) itemView.findViewById(R.id.tvOpponentList1);

      recyclerHorizontalStats = (RecyclerView) itemView.findViewById(R.id.recyclerHorizontalStats);

      // Per-row stat adapter set up with no header, no bubbles, a transparent background and fixed
      // 24dp and 20dp heights.
      mStatAdapter = new v95_StatAdapter(itemView.getContext(), false);
      mStatAdapter.setIsDVOAItem();
      mStatAdapter.setBubbleMode(false);
      mStatAdapter.setMatchColumnForHighlight(true);
      mStatAdapter.setShowHeader(false);
      mStatAdapter.setBackgroundOverrideColor(R.color.transparent);
      mStatAdapter.setTotalHeightDp(24);
      mStatAdapter.setStatValueHeightDp(20);
      // Rank colors for the stat cells: light red twice, then light green, dark green and color 1.
      mStatAdapter.setColors(UtilityHelper.getColorLightRedResourceId(mContext), UtilityHelper.getColorLightRedResourceId(mContext), UtilityHelper.getColorLightGreenResourceId(mContext), UtilityHelper.getColorDarkGreenResourceId(mContext), UtilityHelper.getColor1ResourceId(mContext));
      if (recyclerHorizontalStats != null) {

        // Horizontal orientation makes the stat cells scroll sideways; restoring `state` makes a
        // new holder match rows already shown.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.HORIZONTAL);

        recyclerHorizontalStats.setLayoutManager(layoutManager);
        recyclerHorizontalStats.setAdapter(mStatAdapter);
        if (state != null) {
          recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
        }

        // The callback is reached only if it was set before this holder was created.
        if (mCallback != null) {
          mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
        }
      }

      // Opponent name taps use the PitcherId tag set in processTeamRow and ignore IDs of zero or
      // less.
      for(int i=0; i < tvOpponentList.length; i++) {

        TextView tvNew = tvOpponentList[i];
        if (tvNew != null) {
          tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              int playerId = (int) view.getTag();
              if (playerId <= 0) {
                return;
              }
              SalaryInfo salaryInfo = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(playerId);
              if (salaryInfo != null) {
                BottomDrawerHelper.showPlayerBottomDrawer((Activity)itemView.getContext(), salaryInfo, false, true, null);

              }
            }
          });
        }
      }

      // Header taps open the same pitcher drawer as the name, through the same tag lookup.
      tvOpponentListHeader.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          int playerId = (int) view.getTag();
          if (playerId <= 0) {
            return;
          }
          SalaryInfo salaryInfo = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(playerId);
          if (salaryInfo != null) {
            BottomDrawerHelper.showPlayerBottomDrawer((Activity)itemView.getContext(), salaryInfo, false, true, null);

          }
        }
      });
    }
  }
}
