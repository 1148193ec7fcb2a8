/*
 * Named group of column descriptors with display flags; cols starts as an empty list, so callers
 * can add columns without a null check.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import java.util.ArrayList;
import java.util.List;

public class ColumnGroup {
	public String name;
	public String obj;
	public boolean colorized;
	public String tool;
	public boolean canedit;
	public List<ColumnItem> cols = new ArrayList<>();
}
