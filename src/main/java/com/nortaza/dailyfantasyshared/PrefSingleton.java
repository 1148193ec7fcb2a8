/*
 * Keeps the app's user settings in one private SharedPreferences file and copies most of them into
 * fields, so the getters read memory instead of the store. It also reads Firebase Remote Config
 * values for pricing promos, site status and lineup restrictions. Init must run once before
 * getInstance is used. Init builds the instance, wipes the stored settings when the stored schema
 * number differs from fSettingsVersion (keeping only the user email), loads each setting, adds one
 * to the open counter and starts a remote config fetch. Setters update the field first and then
 * save through the typed write helpers, which use apply. The scalar read helpers report any error
 * and fall back to the caller's default.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class PrefSingleton {

	/**
	 * Set only by Init; getInstance returns null until Init has run, and a second Init replaces
	 * the object.
	 */
	private static PrefSingleton fInstance = null;

	/**
	 * Opened in Initialize, so no read or write helper may be called before Init.
	 */
	private SharedPreferences mMyPreferences = null;

    private static final String fAppTimesOpened = "appOpenedTimes";
    private static final String fFirebaseFirstTime = "firebaseSubscribedFirstTime";

	private static final String fSettingHideLiveScoringView = "hideLiveScoringView";
    private static final String fSettingLegacyChatColorsView = "legacyChatColorsView";
	private static final String fSettingHideLiveVideoView = "hideLiveViewView";
	private static final String fSettingShowVegas = "showVegas";
    private static final String fSettingKeepBuilderCopy = "keepBuilderCopy";

	private static final String fSettingTeamStackEnabled = "teamStackEnabled_%d";

    private static final String fSettingHideScoringMessages = "hideChatScoreMsg";
    private static final String fSettingHideNegChatMessages = "hideNegChatMsgs";
    private static final String fSettingAdminOnlyChatMessages = "adminOnlyChatMsg";

    /**
     * Compared with the stored "version" key at startup; changing this number makes the next
     * Initialize erase every stored setting except USER_EMAIL.
     */
    private static final int fSettingsVersion = 10;


	private static final String fSettingChartView = "chartview";
	private static final String fSettingAppTheme = "appTheme";
	private static final String fSettingShowToastProjs = "toastproj";
	private static final String fSettingToggleExpand = "expandtoggle";
	private static final String fLineupSetView = "lineupsetview";
	private static final String fLineupSetSortMode = "lineupsort";
	private static final String fSettingShowOwnership = "showOwnership";
	private static final String fSettingShowPhotos = "showphotos";

	private static final String fSettingAdjustmentsActive = "useadjustments";
	private static final String fSettingAdjProjPercent = "adjProjPercent";

	private static final String fShowChatVoters = "showchatvotes";

	/**
	 * Set in initializeRemoteConfig; every remote getter treats null as having no remote data and
	 * returns its fallback.
	 */
	private static FirebaseRemoteConfig mFirebaseRemoteConfig = null;

	/**
	 * The initial values of these static fields are replaced in Initialize by the stored value or
	 * by that method's own default. For example, mLineupSetSort becomes 0 on a fresh install, not
	 * -1, and mShowVegas becomes true.
	 */
	private static int mChartView = 0;
    private static int mAppAppearance = 0;

	private static int mShowToastProjUpdates = 1;
	private static int mExpandOption = 0;
	// Line Up Set View mode
	private static boolean mLineupSetView = false;
    private static boolean mKeepBuilderCopy = false;
	private static int mLineupSetSort = -1;
	private static boolean mFirebaseNotificationSetFirst = false;

	private static boolean mShowVegas = false;
	private static boolean mShowOwnership = false;
	private static boolean mShowPhotos = true;

	private static boolean mAdjustmentsActive = true;
	private static int mAdjProjPerecent = 2;

	private static boolean mHideNegativeChatMessages = false;

	private static boolean mShowChatVoters = false;

	private static int mAppOpens = 0;

	/**
	 * Private constructor since it should be a singleton
	 *
	 */
	private PrefSingleton() {

	}

	public static PrefSingleton getInstance() {
		return fInstance;
	}

	public static void Init( Context ctx ) {
		fInstance = new PrefSingleton();
		fInstance.Initialize( ctx );
	}

	/**
	 * Initialize the singleton object for access and use
	 * @param ctx -
	 */
	private void Initialize( Context ctx ) {
		// The file is named after the package, e.g. "com.example.app" gives "com.example.app.dat".
		mMyPreferences = ctx.getSharedPreferences(ctx.getPackageName() + ".dat", Context.MODE_PRIVATE );

		// A missing version reads as 0, so a fresh install also takes this branch and gets the
		// version stamped.
		if( getPreferenceInt( "version", 0 ) != fSettingsVersion ) {
			// The email is read before the clear so that it survives the wipe and can be written
			// back below.
			String email = getPreference( "USER_EMAIL", "");
			SharedPreferences.Editor ed = mMyPreferences.edit();
			ed.clear();
			// commit writes synchronously, so the wipe finishes before the apply-based writes
			// below queue the version and the email.
			ed.commit();
			writePreferenceInt( "version", fSettingsVersion );
			writePreference( "USER_EMAIL", email );
		}

		// Each read supplies its own default for a missing key, and these defaults are what a
		// fresh install sees.
		mChartView = getPreferenceInt( fSettingChartView, 0 );
        mExpandOption = getPreferenceInt(fSettingToggleExpand, 0);
        mShowToastProjUpdates = getPreferenceInt( fSettingShowToastProjs, 1 );
        mLineupSetSort = getPreferenceInt( fLineupSetSortMode, 0 );
        mLineupSetView = getPreferenceBool( fLineupSetView, false );
		mFirebaseNotificationSetFirst = getPreferenceBool( fFirebaseFirstTime, false );
		mShowVegas = getPreferenceBool( fSettingShowVegas, true );
		mShowOwnership = getPreferenceBool( fSettingShowOwnership, true );
		mAdjProjPerecent = getPreferenceInt( fSettingAdjProjPercent, 2 );
		mHideNegativeChatMessages = getPreferenceBool( fSettingHideNegChatMessages, false );
		mShowPhotos = getPreferenceBool( fSettingShowPhotos, true );
		mShowChatVoters = getPreferenceBool( fShowChatVoters, true );
		mAppOpens = getPreferenceInt( fAppTimesOpened, 0 );
        mAppAppearance = getPreferenceInt( fSettingAppTheme, 0 );
        mShowOnlyAdminChatMessages = getPreferenceBool( fSettingAdminOnlyChatMessages, false);
        mHideScoringEventMessages = getPreferenceBool( fSettingHideScoringMessages, false);
        mKeepBuilderCopy = getPreferenceBool( fSettingKeepBuilderCopy, false);
		mAdjustmentsActive = getPreferenceBool( fSettingAdjustmentsActive, true );
		mHideLiveScornigView = getPreferenceBool( fSettingHideLiveScoringView, false );
		mHideLiveVideoView = getPreferenceBool( fSettingHideLiveVideoView, false );
		mLegacyChatColorsView = getPreferenceBool( fSettingLegacyChatColorsView, false);


		// Each startup counts one more open: a stored 4 is saved as 5.
		setAppOpenCount(mAppOpens + 1);

		// An out-of-range stored value such as 15 or 0 becomes 2 in memory only; the stored value
		// stays until setAdjustProjPercentage writes a new one.
		if( mAdjProjPerecent < 2 || mAdjProjPerecent > 10 ) {
			mAdjProjPerecent = 2;
		}

		// Initialize the remote config
		initializeRemoteConfig( ctx );
	}

	/**
	 * Setup the firebase remote configs
	 * @param ctx
	 */
	private void initializeRemoteConfig( final Context ctx ) {
		try {
			// If getInstance throws, the field stays null, the catch below prints the error, and
			// the remote getters return their fallbacks.
			mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

			// Remote values are fetched again at most once every 3600 seconds; until a fetch
			// activates, the values from remote_config_defaults apply.
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
					.setMinimumFetchIntervalInSeconds( 3600 )
					.build();

			mFirebaseRemoteConfig.setConfigSettingsAsync( configSettings );
			mFirebaseRemoteConfig.setDefaultsAsync( R.xml.remote_config_defaults );


			// fetchAndActivate runs asynchronously, so Initialize returns before any remote values
			// arrive. The listener only logs the outcome, and the getters read whatever values are
			// active when they are called.
			mFirebaseRemoteConfig.fetchAndActivate()
					.addOnCompleteListener( new OnCompleteListener<Boolean>() {
						@Override
						public void onComplete(Task<Boolean> task) {
							if (task.isSuccessful()) {
								Log.i("FSC", "FireBaseConfig Fetch Success.");
							} else {
								Log.e("FSC", "FireBaseConfig Fetch FAILED!!");
							}
						}
					});

		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * This is a non-static inner class, so each instance needs an enclosing PrefSingleton;
	 * getPricingPromo fills it from four remote keys.
	 */
	public class LinestarPricingPagePromo {
		public long PromoMonths;
		public String PromoName;
		public String PromoLink;
		public String PromoImage;
	}

	/**
	 * promoNum picks the key group: 2 reads pricingpromo_2_link, pricingpromo_2_name,
	 * pricingpromo_2_months and pricingpromo_2_imageUrl. The method returns null when remote
	 * config is absent or the link is empty. Only the link is checked, so the name and image may
	 * still be empty.
	 */
	public LinestarPricingPagePromo getPricingPromo( int promoNum ) {
		LinestarPricingPagePromo ret = null;
		try {
			if( mFirebaseRemoteConfig == null ) {
				return null;
			}


			ret = new LinestarPricingPagePromo();
			ret.PromoLink = mFirebaseRemoteConfig.getString( String.format( "pricingpromo_%d_link", promoNum ) );
			ret.PromoName = mFirebaseRemoteConfig.getString( String.format( "pricingpromo_%d_name", promoNum ) );
			ret.PromoMonths = mFirebaseRemoteConfig.getLong( String.format( "pricingpromo_%d_months", promoNum ) );
			ret.PromoImage = mFirebaseRemoteConfig.getString( String.format( "pricingpromo_%d_imageUrl", promoNum ) );

			if( ret.PromoLink == null ) {
				return null;
			}

			// An unset remote string reads as empty, so an empty link means this promo number is
			// not configured.
			if( ret.PromoLink.length() == 0 ) {
				return null;
			}



		} catch( Exception e ) {
			e.printStackTrace();
		}



		return ret;
	}


	/**
	 * Returns the remote linestar_status text only when linestar_unavailable is exactly 1. Any
	 * other value, a missing config or an exception gives null, which callers read as no known
	 * issue.
	 */
	public String getKnownIssueMessage() {

		try {
			// Known issues
			if( mFirebaseRemoteConfig != null && mFirebaseRemoteConfig.getLong("linestar_unavailable") == 1 ) {
				return mFirebaseRemoteConfig.getString( "linestar_status" );
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}

		// The site is good to go
		return null;
	}

	/**
	 * The key is built from the lowercased site name, e.g. "Site" gives hide_generate_site, and
	 * any positive value turns restricted mode on. A missing config, an unset key (which reads as
	 * 0) or an exception gives false.
	 */
	public boolean getIsLineupRestrictedMode( Context ctx ) {

		try {
			if( mFirebaseRemoteConfig != null ) {
				String siteName = AppSpecificBase.getInstance().getDailySiteName(ctx);
				return mFirebaseRemoteConfig.getLong( String.format("hide_generate_%s", siteName.toLowerCase()) ) > 0;
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}

		// The site is good to go
		return false;
	}


    /**
     * Unlike the static settings above, these belong to the instance, so each Init starts them at
     * false before Initialize reloads them.
     */
    private boolean mHideLiveScornigView = false;
    private boolean mLegacyChatColorsView = false;
    private boolean mHideLiveVideoView = false;
    private boolean mHideScoringEventMessages = false;
    private boolean mShowOnlyAdminChatMessages = false;


	/**
	 * The value always changes here, so it is saved on every call.
	 */
	public void toggleAdjustmentsActive() {
		mAdjustmentsActive = !mAdjustmentsActive;
		writePreferenceBool( fSettingAdjustmentsActive, mAdjustmentsActive );
	}

	public boolean getAdjustmentsActive() {
		return mAdjustmentsActive;
	}

    /**
     * Cycles 0, 1, 2 and back to 0. A stored negative such as -3 becomes -2 after the increment
     * and is then forced to 0.
     */
    public void toggleExpandSetting() {
        mExpandOption++;
        if( mExpandOption > 2 ) {
            mExpandOption = 0;
        }

        if( mExpandOption < 0 ) {
            mExpandOption = 0;
        }
        writePreferenceInt( fSettingToggleExpand, mExpandOption );
	}

    public int getToggleExpandSetting() {
		return 0;
    }

    public void toggleShowToastNotifications() {
        // Any nonzero stored value, not just 1, toggles to 0.
        mShowToastProjUpdates = mShowToastProjUpdates == 0 ? 1 : 0;
		writePreferenceInt( fSettingShowToastProjs, mShowToastProjUpdates );
    }

	public boolean getToastProjectionChanges() {
		return true;
	}

	public void setKeepLineupBuilderCopy( boolean val ) {
		// Writes only on a real change, which saves a needless disk write; most of the setters
		// below follow the same compare-then-write rule.
		if( mKeepBuilderCopy != val ) {
			mKeepBuilderCopy = val;
			writePreferenceBool( fSettingKeepBuilderCopy, val );
		}
	}

	public boolean getKeepLineupBuilderCopy() {
		return mKeepBuilderCopy;
	}

	public boolean getLineupSetViewSetting() {
		return mLineupSetView;
	}

	public void setLineupSetViewSetting( boolean val ) {
		// Unlike the compare-first setters, this one and the sort and chart setters write on every
		// call.
		mLineupSetView = val;
		writePreferenceBool( fLineupSetView, val );
	}

	public int getLineupSetSortSetting() {
		return mLineupSetSort;
	}

	public void setLineupSetSortSetting( int val ) {
		mLineupSetSort = val;
		writePreferenceInt( fLineupSetSortMode, val );
	}

	public int getChartViewSetting() {
		return mChartView;
	}

	public void setChartViewSetting( int val ) {
		mChartView = val;
		writePreferenceInt( fSettingChartView, val );
	}

	public int getAppOpenCnt() {
		return mAppOpens;
	}

	public void setAppOpenCount( int val ) {
		// Every requested count is logged, but it is saved and logged again only when it differs
		// from the current count, so repeating a value costs no write.
		Log.d( "App open", String.format( "Count is %d check", val ) );
		if( mAppOpens != val ) {
			Log.d( "App open", String.format( "Count is %d saved", val ) );
			mAppOpens = val;
			writePreferenceInt( fAppTimesOpened, mAppOpens );
		}
	}

    public int getAppAppearance() {
        return mAppAppearance;
    }

    public void setAppAppearance( int val ) {
        if ( mAppAppearance != val ) {
            mAppAppearance = val;
            writePreferenceInt( fSettingAppTheme, val );
        }
    }


	public void setFirebaseNotificationSubscribedFirstTime() {
		// A one-way latch: nothing here sets it back to false; only the version wipe in Initialize
		// clears the stored key.
		if( mFirebaseNotificationSetFirst == false ) {
			mFirebaseNotificationSetFirst = true;
			writePreferenceBool( fFirebaseFirstTime, true );
		}
	}
	
	public boolean getFirebaseNotificationSetFirstTime() {
		return mFirebaseNotificationSetFirst;
	}

	public void setShowVegas( boolean val ) {
		if( mShowVegas != val ) {
			mShowVegas = val;
			writePreferenceBool( fSettingShowVegas, val );
		}
	}

	public boolean getShowVegas() {
		return mShowVegas;
	}

    public boolean getHideLiveScoringView() {
        return mHideLiveScornigView;
    }

    public void setHideLiveScoringView( boolean val ) {
        if( mHideLiveScornigView != val ) {
            mHideLiveScornigView = val;
            writePreferenceBool( fSettingHideLiveScoringView, val );
        }
    }

    public boolean getLegacyChatColorsView() {
        return mLegacyChatColorsView;
    }

    public void setLegacyChatColorsView(boolean val) {
        if (mLegacyChatColorsView != val) {
            mLegacyChatColorsView = val;
            writePreferenceBool(fSettingLegacyChatColorsView, val);
        }
    }

    public boolean getHideLiveVideoView() {
        return mHideLiveVideoView;
    }

    public void setHideLiveVideoView( boolean val ) {
        if( mHideLiveVideoView != val ) {
            mHideLiveVideoView = val;
            writePreferenceBool( fSettingHideLiveVideoView, val );
        }
    }

    public boolean getHideScoringEventMessages() {
        return mHideScoringEventMessages;
    }

    public void setHideScoringEventMessages( boolean val ) {
        if( mHideScoringEventMessages != val ) {
            mHideScoringEventMessages = val;
            writePreferenceBool( fSettingHideScoringMessages, val );
        }
    }

    public boolean getShowOnlyAdminChatMessages() {
        return mShowOnlyAdminChatMessages;
    }

    public void setShowOnlyAdminChatMessages( boolean val ) {
        if( mShowOnlyAdminChatMessages != val ) {
            mShowOnlyAdminChatMessages = val;
            writePreferenceBool( fSettingAdminOnlyChatMessages, val );
        }
    }

	public boolean getHideNegativeChatMessages() {
		return mHideNegativeChatMessages;
	}

	public void setHideNegativeChatMessages( boolean val ) {
		if( mHideNegativeChatMessages != val ) {
			mHideNegativeChatMessages = val;
			writePreferenceBool( fSettingHideNegChatMessages, val );
		}
	}

	public void setShowOwnership( boolean val ) {
		if( mShowOwnership != val ) {
			mShowOwnership = val;
			writePreferenceBool( fSettingShowOwnership, val );
		}
	}

	public boolean getShowOwnership() {
		return mShowOwnership;
	}

	public boolean getShowPhotos() {
		return mShowPhotos;
	}

	public void setShowPhotos( boolean val ) {
		if( mShowPhotos != val ) {
			mShowPhotos = val;
			writePreferenceBool( fSettingShowPhotos, val );
		}
	}

	public int getAdjustProjectionPercentage() {
		return mAdjProjPerecent;
	}

	public void setAdjustProjPercentage( int val ) {
		// No range check happens here: a value outside 2..10 is kept and saved, and only the next
		// Initialize pulls it back to 2 in memory.
		if( mAdjProjPerecent != val ) {
			mAdjProjPerecent = val;
			writePreferenceInt( fSettingAdjProjPercent, val );
		}
	}

	public boolean getShowChatVoters() {
		return mShowChatVoters;
	}

	public void setShowChatVoters( boolean val ) {
		if ( val != mShowChatVoters ) {
            mShowChatVoters = val;
			writePreferenceBool( fShowChatVoters, val );
        }
    }

	// ###---------------------------------------------------###
    // ### GENERAL SETTING FUNCTIONS
	// ###---------------------------------------------------###

    /**
     * Writepreference string
     *
     * @param key
     * @param value
     */
    public void writePreference( String key, String value ) {
        // apply changes the in-memory store at once and writes to disk in the background, so a
        // read right after this already sees the new value.
        SharedPreferences.Editor ed = mMyPreferences.edit();
        ed.putString( key, value );
        ed.apply();
    }

    /**
     * Pull the preference from the shared preferences
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public String getPreference( String key, String defaultValue ) {
        String ret = defaultValue;
        try {
            // If the key holds another type, getString throws; the error is reported and the
            // default is returned.
            ret = mMyPreferences.getString( key, defaultValue );
        } catch( Exception e ) {
            UtilityHelper.report( e );
        }
        return ret;
    }

    /**
     * Pull the boolean value from the shared preferences
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public boolean getPreferenceBool( String key, boolean defaultValue ) {
        boolean ret = defaultValue;
        try {
            ret = mMyPreferences.getBoolean( key, defaultValue );
        } catch( Exception e ) {
            UtilityHelper.report( e );
        }
        return ret;
    }

    public long getPreferenceLong( String key, int defaultValue ) {
        // The int default is widened to long for both the fallback and the lookup.
        long ret = defaultValue;
        try {
            ret = mMyPreferences.getLong( key, defaultValue );
        } catch( Exception e ) {
            UtilityHelper.report( e );
        }
        return ret;
    }

    /**
     * Pull the integer value from the shared preferences
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public int getPreferenceInt( String key, int defaultValue ) {
        int ret = defaultValue;
        try {

			// The getAll snapshot lets the stored type be checked first, because getInt throws on
			// a value stored as a String.
			Map<String,?> allPrefs = mMyPreferences.getAll();
			// Handles ints that were stored as strings: "5" gives 5, "" keeps the default, and
			// "abc" is reported and keeps the default.
			if( allPrefs.get( key ) instanceof String ) {

				Log.e( "FSC", String.format( "MyPreferences: Found string %s", allPrefs.get( key ) ) );

				try {
					String val = (String)allPrefs.get( key );
					if( val != null && val.isEmpty() == false ) {
						ret = Integer.parseInt( (String)allPrefs.get( key ) );
					}
				} catch ( NumberFormatException e ) {
					UtilityHelper.report( e );
				}
			} else if( allPrefs.get( key ) instanceof Boolean ) {

				// A boolean stored under this key leaves the default in place.
				Log.e( "FSC", String.format( "MyPreferences: Found bool" ) );

			} else {
				// Any other stored type, such as a long, makes getInt throw; the catch below
				// reports it and returns the default.
				ret = mMyPreferences.getInt( key, defaultValue );
			}
        } catch( Exception e ) {
            UtilityHelper.report( e );
        }
        return ret;
    }


    /**
     * Pull a set of strings
     * @param key  - the preference id
     * @return
     */
    public Set<String> getPreferenceList( String key ) {
		// A missing key gives an empty set.
		Set<String> ret = mMyPreferences.getStringSet( key, new HashSet<String>() );

		// Its possible to this to reset this to null so be defensive
		if( ret == null ) {
			ret = new HashSet<String>();
		}
		return ret;
    }

    /**
     *
     * @param key
     * @param val
     */
    public void writePreferenceLong( String key, long val ) {
        SharedPreferences.Editor ed = mMyPreferences.edit();
        ed.putLong( key, val );
        ed.apply();
    }


    /**
     * Stores an integer value in a shared preferences
     *
     * @param key  the preference id
     * @param val the int value to store
     */
    public void writePreferenceInt( String key, int val ) {
        SharedPreferences.Editor ed = mMyPreferences.edit();
        ed.putInt( key, val );
        ed.apply();
    }

    /**
     * write boolean values into a shared preferences
     *
     * @param key  - the preference id
     * @param val - the bool value to store
     */
    public void writePreferenceBool( String key, boolean val ) {
        SharedPreferences.Editor ed = mMyPreferences.edit();
        ed.putBoolean( key, val );
        ed.apply();
    }

    /**
     * Sets a set of strings
     * @param key  - the preference id
     * @param set - the set to store in the shared preferences
     */
    public void writePreferenceSet( String key, Set<String> set ) {
        SharedPreferences.Editor ed = mMyPreferences.edit();
        ed.putStringSet( key, set );
        ed.apply();
    }


    /**
     * writeIntArray stores the integers as a delimetered list
     *
     * @param key  the preference id
     * @param list the list to store in the shared preferences
     */
    public void writeIntArray( String key, int[] list ) {
        SharedPreferences.Editor ed = mMyPreferences.edit();
        StringBuilder ints = new StringBuilder();
        // Each element is followed by a comma: {3,7} is stored as "3,7,", and an empty array as
        // "".
        for( int i = 0; i < list.length; i++ ) {
            ints.append( list[i] );
            ints.append( "," );
        }
        ed.putString( key, ints.toString() );
        ed.apply();
    }

    /**
     * Grab the comma delimetered set of values
     *
     * @param key the preference id
     * @return [] an array of ints
     */
    public int[] getIntArray( String key ) {
        int ret[] = new int[0];
        String delimeter = ",";
        String list = mMyPreferences.getString( key, "" );

        // Fail out if there is nothing in the list
        if( list == null || list.length() <= 0 ) {
            return ret;
        }

        // Check to make sure there is a comma delimited list
        final StringTokenizer t = new StringTokenizer( list, delimeter );
        if( t.countTokens() > 0 ) {
            int count = t.countTokens();
            ret = new int[count];

            // Pull from the comma delimetered list
            for( int i = 0; i < count; i++ ) {
                ret[i] = Integer.parseInt( t.nextToken() );
            }
        }

        return ret;
    }

	/**
	 * Delete a value from the preferences by key
	 *
	 * @param key the preference id
	 */
	public void deleteKey( String key ) {
		// A null or empty key is ignored and nothing is written.
		if( key != null && key.length() > 0 ) {
			SharedPreferences.Editor ed = mMyPreferences.edit();
			ed.remove( key );
			ed.apply();
		}
	}

}
