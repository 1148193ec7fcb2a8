package com.nortaza.dailyfantasyshared;

/**
 * The app's Application, named in the manifest.
 */
public class DailyFantasyApp extends SharedApp
{
	@Override
	public AppSpecificBase createAppSpecificBase()
	{
		return new AppSpecificBase();
	}
}
