/*
 * Describes one table column: display strings, sort settings, flags for editing, coloring, images
 * and inversion, and an optional site and player id.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;

public class ColumnItem
{
	public String n;
	public String f;
	public String obj;
	public String d;
	public int sort;
	public int sortBy;
	public String name;
	public String cls;
	public boolean chat;
	public boolean img;
	public String val;
	public String tool;
	public String desc;
	public int colspan;
	public boolean canedit;
	public boolean blank;

    /**
     * Defaults to Invalid rather than null, so code that reads site always gets an enum value.
     */
    public DailySiteEnum site = DailySiteEnum.Invalid;

	public String playerid;
	public boolean colorized;
	public boolean inv;
	public boolean colinv;
	public boolean forPos;
	public boolean forSL;

}
