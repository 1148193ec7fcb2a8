/*
 * Holds user settings that Gson reads from and writes to the named JSON properties, including a
 * list of per-sport favorites that is created when first requested.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SportType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserSettingsJson {
	@SerializedName(value="Favorites")
	private List<FavoriteSportOptionJson> mFavorites = null;
	
	@SerializedName(value="SportSelection")
	private int mSportSelection;
	
	@SerializedName(value="SiteSelection")
	private int mSiteSelection;
	
	@SerializedName(value="LastLineupGenerate")
	private long mLastLineupGenerate;

	@SerializedName("TwitterFeedHidden")
	private boolean mTwitterFeedHidden;
	
	@SerializedName("DisabledNotifyOnLineupChange")
	private boolean mDisabledNotifyOnLineupChange;
	
	public boolean getDisabledNotifyOnLineupChange() {
		return mDisabledNotifyOnLineupChange;
	}
	public void setDisabledNotifyOnLineupChange(boolean value) {
		mDisabledNotifyOnLineupChange = value;
	}
		
	public boolean isSubscribed() {
		return false;
	}
	
	public FavoriteSportOptionJson getFavoriteForSport(SportType type) {
		List<FavoriteSportOptionJson> favs = getFavorites();
		if (favs != null) {
			// getFavorites returns the field itself, so null entries are removed from the stored
			// list. The first favorite matching the sport is returned, or null when none matches.
			favs.removeAll(Collections.singleton(null));
			for (FavoriteSportOptionJson fso : favs) {
				if (fso.getSport() == type) {
					return fso;
				}
			}
		}
		return null;

	}
	
	public List<FavoriteSportOptionJson> getFavorites() {
		// The list is created empty when it is first requested, so callers never receive null.
		if (mFavorites == null)
			mFavorites = new ArrayList<FavoriteSportOptionJson>();
		return mFavorites;
	}
	
}
