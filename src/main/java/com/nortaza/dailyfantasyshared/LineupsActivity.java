/*
 * Declares the lineups screen with no behaviour beyond CustomChildActivity.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.activities.CustomChildActivity;

public class LineupsActivity extends CustomChildActivity {
}
