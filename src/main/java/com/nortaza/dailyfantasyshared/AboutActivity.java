/*
 * Builds the About screen from its layout and fills in the app name and the version read from the
 * package manager. It wires the two link rows to NavigationHelper, and the toolbar's up arrow
 * closes the screen.
 */
package com.nortaza.dailyfantasyshared;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nortaza.dailyfantasyshared.activities.CustomChildActivity;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;

/**
 * The drawer's About screen: the app's name and version, with links to the terms of use and the
 * privacy policy.
 */
public class AboutActivity extends CustomChildActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar myToolbar = findViewById(R.id.myMaterialToolbar);
        setSupportActionBar(myToolbar);
        // getSupportActionBar can return null, so the toolbar setup is skipped rather than
        // crashing; the blank title leaves only the back arrow showing.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setTitle("");
        }

        ((TextView) findViewById(R.id.tvAppName)).setText(getString(R.string.app_name));
        TextView tvVersion = findViewById(R.id.tvVersion);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // With versionName 2.4 and versionCode 57 the line reads "Version 2.4 (57)".
            tvVersion.setText(String.format("Version %s (%d)", info.versionName, info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be looked up, the version view keeps whatever text it
            // already had.
            e.printStackTrace();
        }

        findViewById(R.id.tvAboutTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.gotoTermsAndConditionsActivity(AboutActivity.this);
            }
        });
        findViewById(R.id.tvAboutPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.gotoWebActivity(AboutActivity.this, getString(R.string.privacy_policy_url));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen instead of navigating to a parent activity; returning true marks the
        // up press as handled.
        finish();
        return true;
    }
}
