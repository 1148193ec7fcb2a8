/*
 * Links one game to a team's view of it: the week, the imp value, the opponent and the away value.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

public class SingleTeamItem
{
	public TeamGameJsonMin game;
	public int week;
	public double imp;
	public TeamSmallJson opp;
	public String away;
	/**
	 * Stores the passed references directly, so game and opp are shared with the caller rather
	 * than copied.
	 */
	public SingleTeamItem(TeamGameJsonMin _game, int _week, double _imp, TeamSmallJson _opp, String _away)
	{
		game = _game;
		week = _week;
		imp = _imp;
		opp = _opp;
		away = _away;
	}

}
