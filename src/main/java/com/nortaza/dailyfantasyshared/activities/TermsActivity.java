/*
 * Shows one of three web pages in a WebView, chosen through three tab rows that each show a
 * highlight bar when active. selectTab records the tab, shows only its highlight, sets selectedUrl
 * and loads it. onCreate wires the tabs, configures the WebView and opens tab 1. The WebView stays
 * hidden until a page finishes loading, and links the page navigates to are handed to an external
 * viewer instead of loading in place.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

public class TermsActivity extends CustomChildActivity {

    WebView webView;
    LinearLayout llTab1;
    LinearLayout llTab2;
    LinearLayout llTab3;
    View vHighlight1;
    View vHighlight2;
    View vHighlight3;
    /**
     * Matches tab 0 because mSelectedTab starts at 0, but pages load only through selectTab, so
     * this initial value is never loaded by itself.
     */
    String selectedUrl = "https://dev.wagerhub.example/PropBets";
    int mSelectedTab = 0;

    public void selectTab(int tabIndex)
    {
        // Tapping the tab already shown does nothing and causes no reload. Because mSelectedTab
        // starts at 0, tab 0 can only load after another tab has been chosen.
        if (mSelectedTab == tabIndex)
        {
            return;
        }

        mSelectedTab = tabIndex;

        // An index outside 0 to 2 changes no highlight and reloads the current selectedUrl.
        switch (tabIndex)
        {
            case 0:
                vHighlight1.setVisibility(View.VISIBLE);
                vHighlight2.setVisibility(View.INVISIBLE);
                vHighlight3.setVisibility(View.INVISIBLE);
                selectedUrl = "https://dev.wagerhub.example/PropBets";
                break;
            case 1:
                vHighlight1.setVisibility(View.INVISIBLE);
                vHighlight2.setVisibility(View.VISIBLE);
                vHighlight3.setVisibility(View.INVISIBLE);
                selectedUrl = "https://dev.wagerhub.example/GameOdds";
                break;
            case 2:
                vHighlight1.setVisibility(View.INVISIBLE);
                vHighlight2.setVisibility(View.INVISIBLE);
                vHighlight3.setVisibility(View.VISIBLE);
                selectedUrl = "https://dev.wagerhub.example/FutureOdds";
                break;
        }

        webView.loadUrl(selectedUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        webView = (WebView)findViewById(R.id.tvTerms);
        llTab1 = (LinearLayout)findViewById(R.id.llTab1);
        llTab2 = (LinearLayout)findViewById(R.id.llTab2);
        llTab3 = (LinearLayout)findViewById(R.id.llTab3);
        vHighlight1 = findViewById(R.id.vHighlight1);
        vHighlight2 = findViewById(R.id.vHighlight2);
        vHighlight3 = findViewById(R.id.vHighlight3);

        llTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        llTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        llTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });

        // Kept hidden until onPageFinished, so an unfinished page is not shown.
        webView.setVisibility(View.GONE);

        try
        {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setUseWideViewPort(false);
            // Cached content is used only while it is still valid; otherwise the network is used.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);


            // Installed before the first selectTab call, so the first page load already reports to
            // this client.
            webView.setWebViewClient(new WebViewClient() {
                //handling URL: open links in an external viewer
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                    // Every navigation the page starts is sent to an ACTION_VIEW intent. Returning
                    // true keeps the WebView on its current page even when no app can open the
                    // link.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                    try
                    {
                        startActivity(i);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        UtilityHelper.report(ex);
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs after any finished page, including later tab loads, so once shown the
                    // view stays visible.
                    webView.setVisibility(View.VISIBLE);
                }
            });
            //loading url in webView
            selectTab(1);
        }
        catch (Exception ex)
        {
            // If configuration fails, the opening load of tab 1 does not happen and the view stays
            // hidden until tab 1 or 2 is tapped.
            UtilityHelper.report(ex);
        }

    }
}
