/*
 * Holds interstitial ad settings: an enum that tags each ad network with a fixed integer, the ad
 * chosen to show (starting at None), a static flag for a failed Facebook load and an activity
 * reference. The initialization method has no body, so calling it changes none of this state.
 */
package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.content.Context;

public final class AdHelper {

        private static AdHelper mInstance = null;

        /**
         * Each constant carries a fixed integer (None 0, Google 1, Facebook 2), which getValue
         * returns.
         */
        public enum InterAdType
        {
                None(0),
                Google(1),
                Facebook(2);


                private int value;

                InterAdType(int value)
                {
                        this.value = value;
                }

                public int getValue()
                {
                        return value;
                }
        }

        private InterAdType mAdToShow = InterAdType.None;
        private static boolean mFacebookAdFailedToLoad = false;
        private Activity mActivity = null;

        public AdHelper()
        {

        }
        
        public void initializeInterstetialAds(final Context context, Activity activity)
        {
        }

}
