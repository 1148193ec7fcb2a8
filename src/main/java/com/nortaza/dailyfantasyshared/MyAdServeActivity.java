/*
 * Shows one in-house ad full screen, chosen at random from the images and links supplied by
 * AppSpecificBase. Tapping the close icon just finishes the activity; tapping the ad opens its
 * link in whatever app handles the view intent and then finishes as well.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class MyAdServeActivity extends AppCompatActivity {
    private String mClickLink = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so removing the title and
        // setting full screen come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_myadserveactivity);

        ImageView imgAd = findViewById(R.id.imgViewAd);
        ImageView closeAd = findViewById(R.id.imgViewClose);

        // Images and links are parallel arrays picked by the same index, so adLinks needs at least
        // as many entries as adIds, and at least one ad must exist.
        int[] adIds = AppSpecificBase.getInstance().getCustomAdImages();
        String[] adLinks = AppSpecificBase.getInstance().getCustomAdLinks();
        int adIndex = 0;

        // With a single ad the random draw is skipped; with 3 ads nextInt(3) picks 0, 1 or 2.
        if (adIds.length > 1) {
            Random rand = new Random();
            adIndex = rand.nextInt(adIds.length);
        }
        mClickLink = adLinks[adIndex];
        imgAd.setImageResource(adIds[adIndex]);

        closeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAdServeActivity.this.finish();
            }
        });

        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mClickLink was fixed in onCreate, so the opened link matches the image shown.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mClickLink));
                startActivity(i);
                MyAdServeActivity.this.finish();
            }
        });
    }
}
