/*
 * Plain holder for one video's date, title, url and item id.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

public class VideoContentItem
{
	public String videoDate;
	public String videoTitle;
	public String videoUrl;
	public int itemId;

}
