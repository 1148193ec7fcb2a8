/*
 * Holds the user's options for building player stacks (salary bounds, stack size, excluded teams,
 * allowed positions and an optional lineup to fit) and hands generation of TeamStackContainer
 * lists to a subclass's generateStacks. getStacks starts a run only when some setter has set
 * mOptionsChanged and no run is in progress, either inline or on a new thread, and wraps the run
 * in start and complete callbacks. Results enter through setLastStacksGenerated, which sorts them
 * in descending order by the current mode and copies at most 1000 into mStacksValue, the list
 * every reader sees. setupForCurrentSlate derives salary bounds and the value range used by
 * getValuePercentage. The two stack lists are guarded by the instance lock, and several options
 * are written to PrefSingleton keyed by sport.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.content.Context;
import android.util.Log;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupErrorManager;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public abstract class StackFinder
{
	/**
	 * onGenerateStarted runs on the thread that called getStacks; in threaded mode
	 * onGenerateComplete runs on the worker thread, so UI work in it needs its own hand-off.
	 */
	public interface StackFinderEventsCallback
	{
		void onGenerateStarted();
		void onGenerateComplete();
	}

	protected SportPeriod mPeriod;
	/**
	 * Stays Integer.MAX_VALUE until setupForCurrentSlate sets it to the maximum individual salary
	 * times the stack size.
	 */
	public int mMaxTotalSalary = Integer.MAX_VALUE;
	public int mMinIndvSalary = 0;
	public int mMaxIndvSalary = Integer.MAX_VALUE;
	public int mMinProj = 1;
	/**
	 * Added to mStackSize by combinedStackSize.
	 */
	public int mGameStack = 0;

	public int mStackSize = 2;
	public boolean mFavoredOnly = false;
	public boolean mFitLineupBuilder = false;
	public boolean mLimitTeamToStack = false;
	public boolean mViewOnly = false;
	protected List<Integer> mExcludedTeams = new ArrayList<>();
	/**
	 * Full sorted result of the last run; readers get the capped copy held in mStacksValue
	 * instead.
	 */
	private List<TeamStackContainer> mLastStacksGenerated  = new ArrayList<>();
	/**
	 * Compared by mId in setupForCurrentSlate to detect a change of slate.
	 */
	protected SlateJson mLastSlate = null;
	/**
	 * Only a view direction: sorting always produces descending order, and getList reverses its
	 * copy when this is false.
	 */
	private boolean mSortModeDesc = true;
	protected PlayerDatabase.PlayerSortMode mSortMode = PlayerDatabase.PlayerSortMode.SortByValue;
	protected int mSortIndex = 0;
	private List<GameInfo> mGameList = null;

	/**
	 * Set by calculateSlateValueRange and read by getValuePercentage.
	 */
	protected double mMinValue = 0;
	protected double mMaxValue = 0;

	/**
	 * Starts true so the first getStacks call always generates.
	 */
	public boolean mOptionsChanged = true;
	public boolean mShowStackSize = true;
	public boolean mShowIndSalaryRange = true;
	public boolean mShowMinProjPerPlayer = true;
	public boolean mShowGameStack = true;
	public Lineup mLineup = null;
	protected Set<String> mPrimaryStackPositionsAllowed = null;
	protected Set<String> mSecondaryStackPositionsAllowed = null;
	private int mStackStackPrimary = 1;
	protected LineupErrorManager mLineupErrorManager = null;
	/**
	 * First 1000 entries of mLastStacksGenerated after the latest sort.
	 */
	private List<TeamStackContainer> mStacksValue = new ArrayList<>();
	/**
	 * Volatile because getStacks and getIsGenerating read it without the lock while the worker
	 * thread clears it.
	 */
	private volatile boolean mGenerating = false;
	private StackFinderEventsCallback mCallback = null;

	/**
	 * Favored-only and secondary positions come from preferences, the latter under a key holding
	 * the sport's numeric value; a missing secondary list becomes an empty set.
	 */
	public StackFinder(SportPeriod period, Lineup currentLineup)
	{
		mLineup = currentLineup;
		mPeriod = period;
		mGameList = period.getGameInfoListForSelectedSlate();
		mFavoredOnly = PrefSingleton.getInstance().getPreferenceBool("stk_favoredOnly", false);
		mSecondaryStackPositionsAllowed = PrefSingleton.getInstance().getPreferenceList(String.format("stack_sec_positions_%d", mPeriod.getSport().getValue()));
		mPrimaryStackPositionsAllowed = new HashSet<>();

		if(mSecondaryStackPositionsAllowed == null)
			mSecondaryStackPositionsAllowed = new HashSet<>();

		if(mPrimaryStackPositionsAllowed == null)
			mPrimaryStackPositionsAllowed = new HashSet<>();
	}

	public int getStackPrimary()
	{
		return mStackStackPrimary;
	}

	public void setStackPrimary(int primaryValue)
	{
		mStackStackPrimary = primaryValue;
	}

	public Set<String> getPrimaryStackPositionsAllowed()
	{
		return mPrimaryStackPositionsAllowed;
	}

	public Set<String> getSecondaryStackPositionsAllowed()
	{
		return mSecondaryStackPositionsAllowed;
	}


	/**
	 * Null becomes an empty set; the given set is stored without copying, the next getStacks is
	 * forced to regenerate, and the set is persisted under a sport-specific key.
	 */
	public void setPrimaryStackPositionsAllowed(Set<String> primaryStackPositionsAllowed)
	{

		if (primaryStackPositionsAllowed == null)
			primaryStackPositionsAllowed = new HashSet<>();
		mPrimaryStackPositionsAllowed = primaryStackPositionsAllowed;
		mOptionsChanged = true;
		PrefSingleton.getInstance().writePreferenceSet(String.format("stack_prim_positions_%d", mPeriod.getSport().getValue()), primaryStackPositionsAllowed);
	}

	public void setSecondaryStackPositionsAllowed(Set<String> secStackPositionsAllowed)
	{

		if (secStackPositionsAllowed == null)
			secStackPositionsAllowed = new HashSet<>();
		mSecondaryStackPositionsAllowed = secStackPositionsAllowed;
		mOptionsChanged = true;
		PrefSingleton.getInstance().writePreferenceSet(String.format("stack_sec_positions_%d", mPeriod.getSport().getValue()), secStackPositionsAllowed);
	}

	public void setLineup(Lineup lineup)
	{
		mLineup = lineup;
		mOptionsChanged = true;
	}

	/**
	 * Clears each container before emptying the list; mStacksValue keeps its entries until the
	 * next sort or generation.
	 */
	public synchronized void clear()
	{
		if(mLastStacksGenerated != null)
		{
			for(TeamStackContainer tsc : mLastStacksGenerated)
			{
				tsc.clear();
			}
			mLastStacksGenerated.clear();
		}
	}

	/**
	 * Stack size, salary bounds and excluded teams are left as they are; the setter calls also
	 * persist the empty position sets and the favored flag.
	 */
	public void reset()
	{
		mMinProj = 1;
		mStackStackPrimary = 1;
		mGameStack = 0;
		mLimitTeamToStack = false;
		setUseFavoredTeamsOnly( false );
		setSecondaryStackPositionsAllowed( null );
		setPrimaryStackPositionsAllowed( null );
	}

	public void initializeLineupErrorManager()
	{
		mLineupErrorManager = new LineupErrorManager();
	}

	public LineupErrorManager getErrorManager()
	{
		return mLineupErrorManager;
	}

	/**
	 * For example mStackSize 2 with mGameStack 1 gives 3.
	 */
	protected int combinedStackSize()
	{
		return mStackSize + mGameStack;
	}

	/**
	 * Picks uniformly from the full uncapped list; with an empty list Random.nextInt(0) throws
	 * IllegalArgumentException, so callers need at least one generated stack.
	 */
	public synchronized TeamStackContainer getRandomStack(Random seedGen)
	{
		return mLastStacksGenerated.get(seedGen.nextInt(mLastStacksGenerated.size()));
	}

	/**
	 * Writes the preference and flags regeneration only when the value actually changes.
	 */
	public void setUseFavoredTeamsOnly( boolean value )
	{
		if ( mFavoredOnly != value )
		{
			mFavoredOnly = value;
			mOptionsChanged = true;
			PrefSingleton.getInstance().writePreferenceBool("stk_favoredOnly", value);
		}
	}

	/**
	 * Enabling builds a lineup for the selected slate from the saved builder salary ids; the ids
	 * are applied only when their count equals the lineup's slot count, and an id that finds no
	 * SalaryInfo leaves its slot empty. Disabling sets the lineup to null.
	 */
	public void setFitLineupBuilder(boolean value)
	{
		if(mFitLineupBuilder != value)
		{
			mFitLineupBuilder = value;
			mOptionsChanged = true;

			if(value)
			{
				SlateJson slate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
				Lineup lineup = new Lineup(PlayerDatabase.getInstance().getSelectedPeriod(), slate);
				lineup.setName("Builder Premade");
				int[] values = SharedSportHelper.loadLineupBuilder(slate.mId);
				if(values != null && values.length == lineup.getList().length)
				{
					for(int i = 0; i < values.length; i++)
					{
						int sid = values[i];
						SalaryInfo si = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromSalaryId(sid);
						if(si != null)
							lineup.AddPlayer( si, i, null, true );
					}
				}

				updateLineup(lineup);
			}
			else
			{
				updateLineup(null);
			}
		}
	}

	/**
	 * Rebuilds the fitted lineup from the saved builder ids the same way as setFitLineupBuilder,
	 * and flags regeneration even if nothing differs.
	 */
	public void updateFittedLineup()
	{
		if(mFitLineupBuilder)
		{
			mOptionsChanged = true;
			SlateJson slate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
			Lineup lineup = new Lineup(PlayerDatabase.getInstance().getSelectedPeriod(), slate);
			lineup.setName("Builder Premade");
			int[] values = SharedSportHelper.loadLineupBuilder(slate.mId);
			if(values != null && values.length == lineup.getList().length)
			{
				for(int i = 0; i < values.length; i++)
				{
					int sid = values[i];
					SalaryInfo si = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromSalaryId(sid);
					if(si != null)
						lineup.AddPlayer( si, i, null, true );
				}
			}

			updateLineup(lineup);
		}
	}

	public void setUseLimitTeamToStack( boolean value )
	{
		if ( mLimitTeamToStack != value )
		{
			mLimitTeamToStack = value;
			mOptionsChanged = true;
			PrefSingleton.getInstance().writePreferenceBool("stk_teamOnlyToStack", value);
		}
	}

	public boolean isLineupSet()
	{
		return mLineup != null;
	}

	public void updateLineup( Lineup lineup )
	{
		mOptionsChanged = true;
		mLineup = lineup;
	}

	/**
	 * getList is called with sort false, so the rank is taken in descending order whatever the
	 * view direction. For 8 stacks, index 1 gives 0.125 and green, index 6 gives 0.75 and red,
	 * others yellow.
	 */
	public int getColor(Context context, PlayerDatabase.PlayerSortMode sortIndex, TeamStackContainer tsc) {
		// Color by the stack's relative rank in the current list
		List<TeamStackContainer> tmpList = getList(sortIndex, false);
		if(tmpList != null)
		{
			int indx = tmpList.indexOf(tsc);
			if(indx >= 0)
			{
				double perc = (double)indx/(double)tmpList.size();
				// Salary is inverted so the highest salaries, which sort first, land in the red
				// band instead of green.
				if(sortIndex == PlayerDatabase.PlayerSortMode.SortBySalary)
				{
					perc = 1.0 - perc;
				}
				if(perc <= .25)
				{
					return R.color.fscLineStar_green;
				}
				else if(perc >= .75)
				{
					return R.color.fscLineStar_red;
				}
				else
				{
					return R.color.fscLineStar_yellow;
				}
			}
		}

		// Fallback color when the stack is not in the current list.
		return UtilityHelper.getColor1ResourceId(context);
	}

	/**
	 * Scales the stack's total value into the slate range: with min 2.0, max 6.0 and total 5.0,
	 * range is 4, valueToUse 1, and (4 - 1) / 4 * 100 gives 75. Results are not clamped, so totals
	 * above the max exceed 100. Returns 0 until a valid range exists.
	 */
	public double getValuePercentage(TeamStackContainer tsc)
	{
		double value = 0;
		if(mMaxValue > 0 && mMinValue >= 0)
		{
			double range = mMaxValue - mMinValue;
			double valueToUse = mMaxValue - tsc.getTotalValue();
			value = (((range) - valueToUse) / (double)range) * 100;
		}

		return value;
	}

	public List<Integer> getExcludedTeams()
	{
		return mExcludedTeams;
	}

	/**
	 * Disabling excludes both teams of every game in the list captured at construction; enabling
	 * clears all exclusions.
	 */
	public void toggleAllTeams(boolean enabled)
	{
		if ( enabled)
			mExcludedTeams.clear();
		else
		{
			mExcludedTeams.clear();
			for ( GameInfo gi : mGameList )
			{
				mExcludedTeams.add(gi.getAwayTeamId());
				mExcludedTeams.add(gi.getHomeTeamId());
			}
		}
		mOptionsChanged = true;
	}

	public boolean isTeamExcluded( Integer team )
	{
		return mExcludedTeams.contains(team);
	}

	/**
	 * Position sets are copied so the two finders do not share them; excluded teams, lineup and
	 * mMaxTotalSalary are not copied and mOptionsChanged is not set.
	 */
	public void copyOptions(StackFinder that)
	{
		if ( that != null )
		{
			this.mFavoredOnly = that.mFavoredOnly;
			this.mFitLineupBuilder = that.mFitLineupBuilder;
			this.mLimitTeamToStack = that.mLimitTeamToStack;
			this.mStackSize = that.mStackSize;
			this.mMaxIndvSalary = that.mMaxIndvSalary;
			this.mMinIndvSalary = that.mMinIndvSalary;
			this.mMinProj = that.mMinProj;
			this.mGameStack = that.mGameStack;
			this.mStackStackPrimary = that.mStackStackPrimary;
			this.mSecondaryStackPositionsAllowed = new HashSet<>(that.getSecondaryStackPositionsAllowed());
			this.mPrimaryStackPositionsAllowed = new HashSet<>(that.getPrimaryStackPositionsAllowed());
		}
	}

	/**
	 * Every comparator goes through compareValues, so each mode sorts highest first; the capped
	 * copy is refreshed afterwards. Advanced mode reads mSortIndex, not the index argument.
	 */
	protected synchronized void sortStackList(PlayerDatabase.PlayerSortMode plySortMode, int index )
	{
		if ( mLastStacksGenerated == null || mLastStacksGenerated.size() == 0 )
			return;
		Log.d("FSC", String.format("sorting the stacks"));
		switch ( plySortMode )
		{
			case SortByValue:
			{
				Collections.sort(mLastStacksGenerated, new Comparator<TeamStackContainer>() {
					@Override
					public int compare(TeamStackContainer obj1, TeamStackContainer obj2)
					{
						return compareValues(obj1.getTotalValue(), obj2.getTotalValue());
					}
				});
				break;
			}
			case SortByDailyMatchupScore:
			{
				Collections.sort(mLastStacksGenerated, new Comparator<TeamStackContainer>() {
					@Override
					public int compare(TeamStackContainer obj1, TeamStackContainer obj2)
					{
						return compareValues(obj1.getTotalDailyMatchupScore(), obj2.getTotalDailyMatchupScore());
					}
				});
				break;
			}
			case SortByLeverage:
			{
				Collections.sort(mLastStacksGenerated, new Comparator<TeamStackContainer>() {
					@Override
					public int compare(TeamStackContainer obj1, TeamStackContainer obj2)
					{
						return compareValues(obj1.getTotalLeverage(), obj2.getTotalLeverage());
					}
				});
				break;
			}
			case SortByPOwn:
			{
				Collections.sort(mLastStacksGenerated, new Comparator<TeamStackContainer>() {
					@Override
					public int compare(TeamStackContainer obj1, TeamStackContainer obj2)
					{
						return compareValues( obj1.getTotalOwned(), obj2.getTotalOwned() );
					}
				});
				break;
			}
			case SortBySafety:
			{
				Collections.sort(mLastStacksGenerated, new Comparator<TeamStackContainer>() {
					@Override
					public int compare(TeamStackContainer obj1, TeamStackContainer obj2)
					{
						return compareValues( obj1.getTotalSafety(), obj2.getTotalSafety() );
					}
				});
				break;
			}
			case SortBySalary:
			{
				Collections.sort( mLastStacksGenerated, new Comparator<TeamStackContainer>() {
					@Override
					public int compare(TeamStackContainer obj1, TeamStackContainer obj2)
					{
						return compareValues( obj1.getTotalSalary(), obj2.getTotalSalary() );
					}
				});
				break;
			}
			case SortByProjection:
			{
				Collections.sort(mLastStacksGenerated, new Comparator<TeamStackContainer>() {
					@Override
					public int compare(TeamStackContainer obj1, TeamStackContainer obj2)
					{
						return compareValues( obj1.getTotalProj(), obj2.getTotalProj() );
					}
				});
				break;
			}
			case SortByScored:
			{
				Collections.sort(mLastStacksGenerated, new Comparator<TeamStackContainer>() {
					@Override
					public int compare(TeamStackContainer obj1, TeamStackContainer obj2)
					{
						return compareValues( obj1.getTotalScored(), obj2.getTotalScored() );
					}
				});
				break;
			}
			case SortByFloor:
			{
				Collections.sort(mLastStacksGenerated, new Comparator<TeamStackContainer>() {
					@Override
					public int compare(TeamStackContainer obj1, TeamStackContainer obj2)
					{
						return compareValues( obj1.getTotalFloor(), obj2.getTotalFloor() );
					}
				});
				break;
			}
			case SortByCeiling:
			{
				Collections.sort(mLastStacksGenerated, new Comparator<TeamStackContainer>() {
					@Override
					public int compare(TeamStackContainer obj1, TeamStackContainer obj2)
					{
						return compareValues( obj1.getTotalCeiling(), obj2.getTotalCeiling() );
					}
				});
				break;
			}
			case SortByAdvanced:
			{
				Log.d("FSC", String.format("sorting advanced: %d", mSortIndex));
				Collections.sort(mLastStacksGenerated, new Comparator<TeamStackContainer>() {
					@Override
					public int compare(TeamStackContainer obj1, TeamStackContainer obj2)
					{
						return compareValues( obj1.getStatDouble(mSortIndex), obj2.getStatDouble(mSortIndex) );
					}
				});
				break;
			}
			case SortByVegas:
			{
				Collections.sort(mLastStacksGenerated, new Comparator<TeamStackContainer>() {
					@Override
					public int compare(TeamStackContainer obj1, TeamStackContainer obj2)
					{
						double obj1ImpliedPoints = obj1.getImpliedGamePoints();
						double obj2ImpliedPoints = obj2.getImpliedGamePoints();
						// Ties on implied game points fall back to total value so equal games
						// still order consistently.
						if ( obj1ImpliedPoints == obj2ImpliedPoints  )
						{
							// If the implied points are equal, compare by total value
							return compareValues( obj1.getTotalValue(), obj2.getTotalValue() );
						}
						else
						{
							// Sort descending
							return compareValues( obj1ImpliedPoints, obj2ImpliedPoints );
						}
					}
				});
				break;
			}
		}

		mStacksValue.clear();
		mStacksValue.addAll(mLastStacksGenerated);
		// Removing index 1000 repeatedly keeps the first 1000, which are the top entries in
		// descending order.
		while ( mStacksValue.size() > 1000 )
			mStacksValue.remove( 1000 );
	}

	public PlayerDatabase.PlayerSortMode getSortMode()
	{
		return mSortMode;
	}

	public int getSortIndex()
	{
		return mSortIndex;
	}

	/**
	 * Choosing the current mode again flips the view direction; a new mode starts descending.
	 * Tapping projection twice therefore shows lowest projection first.
	 */
	public void updateSortMode(PlayerDatabase.PlayerSortMode plySortMode, int index)
	{
		if ( mSortMode == plySortMode )
		{
			mSortModeDesc = !mSortModeDesc;
		}
		else
		{
			mSortModeDesc = true;
		}
		mSortMode = plySortMode;
		mSortIndex = index;
		sortStackList(plySortMode, index);
	}

	/**
	 * Runs only on the first call or when the slate id changes. With a maximum individual salary
	 * of 10000 and stack size 3, the total cap becomes 30000.
	 */
	public void setupForCurrentSlate(SlateJson updatedSlate)
	{
		boolean different = mLastSlate == null ? true : updatedSlate.mId != mLastSlate.mId;

		if(different)
		{
			mLastSlate = updatedSlate;
			mOptionsChanged = true;
			int stackSize = getMaxStackSize();
			mMinIndvSalary = mPeriod.getMinSalary(mLastSlate);
			mMaxIndvSalary = mPeriod.getMaxSalary(mLastSlate);
			mMaxTotalSalary = mMaxIndvSalary * stackSize;
			calculateSlateValueRange();
		}
	}

	protected abstract String getRelevantPositions();

	public int getMaxStackSize()
	{
		return mStackSize;
	}


	public int getStackSize()
	{
		return mStackSize;
	}


	/**
	 * Hook called after position and projection filtering and before sorting in
	 * calculateSlateValueRange; subclasses may reshape the list here.
	 */
	protected void proccessSalaryList(List<SalaryInfo> siList)
	{
	}

	/**
	 * Keeps players whose position matches the relevant positions and whose projection is
	 * positive, sorts them by value descending, then takes the combined value of the top four as
	 * the maximum and the lowest single player's value as the minimum.
	 */
	private void calculateSlateValueRange()
	{
		try
		{
			String relevantPositions = getRelevantPositions();

			SlateJson slate = mLastSlate == null ? mPeriod.getSelectedSlate() : mLastSlate;
			List<SalaryInfo> salaryList = mPeriod.getSalaryListForSlate( slate, false );
			// Splits on comma or slash, so "PG/SG,G" yields PG, SG and G.
			String[] rps = relevantPositions.split("[,/]");
			mMinValue = Integer.MAX_VALUE;
			mMaxValue = 0;
			double topProj = 0;
			int topSal = 0;
			// Iterates over a copy so removing from salaryList does not raise
			// ConcurrentModificationException.
			List<SalaryInfo> acutalSlate = new ArrayList<>(salaryList);
			for ( SalaryInfo si : acutalSlate )
			{
				boolean remove = !UtilityHelper.DoesPositionMatch(si.getPosition().split("[,/]"), rps) || !(si.getProjected() > 0);
				if ( remove )
				{
					salaryList.remove(si);
				}
			}

			proccessSalaryList( salaryList );
			Collections.sort(salaryList, new Comparator<SalaryInfo>() {
				@Override
				public int compare(SalaryInfo obj1, SalaryInfo obj2)
				{
					double obj1Value = calculateValue(obj1.getSalary(), obj1.getProjected());
					double obj2Value = calculateValue(obj2.getSalary(), obj2.getProjected());
					return compareValues(obj1Value, obj2Value);
				}
			});
			// With three or fewer players the range stays at min Integer.MAX_VALUE and max 0, so
			// getValuePercentage returns 0.
			if ( salaryList.size() > 3 )
			{
				for ( int i = 0; i < 4; i++ )
				{
					SalaryInfo curVal = salaryList.get( i );
					topSal += curVal.getSalary();
					topProj += curVal.getProjected();
				}
				// Four players totalling salary 20000 and projection 100 give 100 / 20000 * 10000
				// = 50.
				mMaxValue = calculateValue(topSal, topProj);
				SalaryInfo salLast = salaryList.get( salaryList.size() - 1 );
				mMinValue = calculateValue( salLast.getSalary(), salLast.getProjected() );
			}

		}
		catch(Exception e)
		{
			// Errors are reported and swallowed, leaving whatever range values were set before the
			// failure.
			UtilityHelper.report(e);
		}
	}

	/**
	 * Returns -1 when the first value is larger, which makes every sort descending; NaN compares
	 * equal to anything.
	 */
	private int compareValues( double o1Value, double o2Value )
	{
		if ( o1Value > o2Value )
			return -1;
		else if ( o2Value > o1Value )
			return 1;
		return 0;
	}

	/**
	 * Salaries under 1000 use a scale of 100, others 10000: salary 500 with projection 25 gives 5,
	 * salary 8000 with projection 40 gives 50. Zero or negative salary gives 0.
	 */
	public double calculateValue( int salary, double projection )
	{
		double value = salary > 0 ? projection / salary : 0;
		value *= salary < 1000 ? 100 : 10000;
		return value;
	}

	/**
	 * Excludes every team in the game list except the given one.
	 */
	public void setOnlyTeamIncluded( Integer team )
	{
		mExcludedTeams.clear();
		for ( GameInfo gi : mGameList )
		{
			if ( gi.getAwayTeamId() != team )
			{
				mExcludedTeams.add(gi.getAwayTeamId());
			}
			if ( gi.getHomeTeamId() != team )
			{
				mExcludedTeams.add(gi.getHomeTeamId());
			}
		}
		mOptionsChanged = true;
	}

	/**
	 * Returns true when the team is excluded after the call. Because team is an Integer, remove
	 * picks remove(Object) and removes the value, not an index.
	 */
	public boolean toggleExcludedTeam( Integer team )
	{
		boolean ret = mExcludedTeams.contains( team );
		if ( !ret )
		{
			mOptionsChanged = true;
			mExcludedTeams.add( team );
		}
		else
		{
			mOptionsChanged = true;
			mExcludedTeams.remove( team );
		}
		return !ret;
	}

	public void addExcludedTeam( Integer team )
	{
		if ( !mExcludedTeams.contains(team) )
		{
			mExcludedTeams.add(team);
			mOptionsChanged =true;
		}
	}

	public void removeExcludedTeam( Integer team )
	{
		if ( mExcludedTeams.contains(team) )
		{
			mExcludedTeams.remove(team);
			mOptionsChanged =true;
		}
	}

	/**
	 * Null input leaves the list empty; the copy is sorted in the current mode and the capped list
	 * is rebuilt.
	 */
	protected synchronized void setLastStacksGenerated(List<TeamStackContainer> genStacks)
	{
		mLastStacksGenerated.clear();
		if ( genStacks != null )
			mLastStacksGenerated.addAll( genStacks );
		sortStackList(mSortMode, mSortIndex);
	}

	/**
	 * Enumerates every K-sized set of indices in lexicographic order and wraps the players at
	 * those indices in a new container. For n = 4 and K = 2 it produces (0,1), (0,2), (0,3),
	 * (1,2), (1,3), (2,3). K greater than n gives an empty list; the choose result is not used.
	 */
	protected List<TeamStackContainer> combination(List<SalaryInfo> salaryInfo, int K)
	{
		List<TeamStackContainer> retVal = new ArrayList<>();
		int n = salaryInfo.size();

		if (K > n)
		{
			System.out.println("Invalid input, K > N");
			return retVal;
		}

		// get the number of combinations
		// from n and K
		choose(n, K);

		// indices into salaryInfo for the
		// combination being built
		int[] arr = new int[K];

		// index for arr elements
		int i = 0;

		// index for arr[] from start
		int j = 0;

		// if i<0, loop stops
		while (i >= 0)
		{
			// if j <= n-K+i, keep adding
			// elements successively i.e arr[i+1] = arr[i]+1
			if (j <= n - K + i)
			{
				// The bound n - K + i leaves room for the remaining positions: with n = 5 and K =
				// 3, position 0 goes up to 2.
				arr[i] = j;
				// if i index reaches to K, it
				// means an array of size K
				// has been formed
				if (i == K - 1)
				{
					// build a stack from the players at the indices in arr[]
					TeamStackContainer tsc = new TeamStackContainer();
					for (int y = 0; y < K; y++)
					{
						tsc.addPlayer( salaryInfo.get(arr[y]) );
					}
					retVal.add( tsc );

					// After emitting a set, the last position advances to its next candidate.
					j = arr[i] + 1;

				}
				// next element considering i as index
				else
				{
					j = arr[i] + 1;
					++i;
				}
			}
			else
			{
				// if it doesn't follow j <= n-K+i, i is
				// decremented for previous index
				// along with adjustment of j
				--i;
				// Backtracks one position and resumes just after its previous index; once i drops
				// below 0 the loop ends.
				if (i > 0)
				{
					j = arr[i] + 1;
				}
				else
				{
					j = arr[0] + 1;
				}
			}
		}
		return retVal;
	}

	/**
	 * Multiplicative form: after step i the result equals C(total - choose + i, i), so each
	 * division is exact. choose(5, 2) goes 1 * 4 / 1 = 4, then 4 * 5 / 2 = 10.
	 */
	public static int choose(int total, int choose)
	{
		long result = 1;
		for (int i = 1; i <= choose; i++)
			result = result * (total - choose + i) / i;
		return (int) result;
	}

	/**
	 * Recursive factorial: fact(4) = 4 * 3 * 2 * 1 = 24, with fact(0) = 1.
	 */
	public static int fact(int n)
	{
		return (n == 0) ? 1 : n * fact(n - 1);
	}

	/**
	 * Results become visible to readers of this class through setLastStacksGenerated.
	 */
	protected abstract void generateStacks();

	/**
	 * Returns a copy of the capped list, reversed only when sort is requested and the view is
	 * ascending; the mode argument is not read.
	 */
	private synchronized List<TeamStackContainer> getList(PlayerDatabase.PlayerSortMode plySortMode, boolean sort )
	{
		List<TeamStackContainer> value = new ArrayList<>();
		value.addAll(mStacksValue);
		if ( sort && !mSortModeDesc )
			Collections.reverse(value);
		return value;
	}

	public List<TeamStackContainer> getLastStacksGenerated()
	{
		return getList( mSortMode, true );
	}

	/**
	 * Counts the capped list, so the result never exceeds 1000.
	 */
	public synchronized int getLastStacksGeneratedCnt()
	{
		int cnt = 0;
		if ( mStacksValue != null )
		{
			cnt = mStacksValue.size();
		}
		return cnt;
	}

	/**
	 * When regeneration is needed, both lists are cleared under the lock and the start callback
	 * fires. Threaded mode returns null at once and results are read after onGenerateComplete;
	 * inline mode returns the new list. Otherwise the current list comes back, empty while a run
	 * is still clearing or filling it.
	 */
	public List<TeamStackContainer> getStacks(boolean threaded)
	{
		if(mOptionsChanged && !mGenerating)
		{
			mGenerating = true;
			// Cleared before the run so an option change made during generation triggers another
			// run on the next call.
			mOptionsChanged = false;
			synchronized (this)
			{
				mLastStacksGenerated.clear();
				mStacksValue.clear();
			}

			onGenerateStarted();

			if(threaded)
			{
				Thread t = new Thread()
				{
					@Override
					public void run() {
						try
						{
							generateStacks();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						finally
						{
							// The finally block clears the flag and fires completion even when
							// generateStacks throws.
							mGenerating = false;

							onGenerateComplete();
						}
					}
				};
				t.start();
			}
			else
			{
				generateStacks();
				mGenerating = false;

				onGenerateComplete();

				return getLastStacksGenerated();
			}

			return null;
		}

		return getLastStacksGenerated();
	}

	public boolean getIsGenerating()
	{
		return mGenerating;
	}

	public void setCallback( StackFinderEventsCallback callback )
	{
		mCallback = callback;
	}

	/**
	 * The callback may be unset, so both notifiers check for null first.
	 */
	private void onGenerateComplete()
	{
		if ( mCallback != null )
		{
			mCallback.onGenerateComplete();
		}
	}

	private void onGenerateStarted() {
		if ( mCallback != null )
		{
			mCallback.onGenerateStarted();
		}
	}

}
