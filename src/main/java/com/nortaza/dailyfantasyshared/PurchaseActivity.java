package com.nortaza.dailyfantasyshared;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.squareup.picasso.Picasso;

import org.threeten.bp.Period;

/**
 * Subscribe screen: lists the subscription offers the store returns and starts a purchase of the
 * one tapped, with the pricing promos from Remote Config. Whether the user is subscribed is only
 * ever read back from the server's profile.
 */
public class PurchaseActivity extends BillingActivity {

    // Set when a signed-in user turns out to be unsubscribed, so MainActivity opens this screen.
    public static boolean fOpenNeeded = false;

    private TextView tvBillingStatus;
    private LinearLayout llOffers;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared here, so each time the flag is set it opens this screen once.
        fOpenNeeded = false;

        // The theme follows the appearance setting, as in CustomChildActivity.
        int appearance = PrefSingleton.getInstance().getAppAppearance();
        // 0 is always dark, 2 follows the system's dark mode, and any other value is light. The
        // theme is set before setContentView so the layout inflates with it.
        if (appearance == 0 || (appearance == 2 && UtilityHelper.isDarkModeEnabled(this)))
            setTheme(R.style.MyAppTheme);
        else
            setTheme(R.style.MyAppThemeLight);
        setContentView(R.layout.activity_purchase);

        tvBillingStatus = findViewById(R.id.tvBillingStatus);
        llOffers = findViewById(R.id.llOffers);
        tvBillingStatus.setText("Connecting to the store...");

        findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // A site where lineup generation is hidden (hide_generate_<site>) doesn't list it.
        if (PrefSingleton.getInstance().getIsLineupRestrictedMode(this))
            findViewById(R.id.tvFeatureGenerate).setVisibility(View.GONE);

        showPricingPromos();
    }

    // Promos are numbered from 1; the first one missing ends the list.
    private void showPricingPromos() {
        LinearLayout llPromos = findViewById(R.id.llPromos);
        PrefSingleton.LinestarPricingPagePromo promo;
        // The numbers must have no gaps: if promo 2 is missing, promo 3 and later are not shown.
        for (int n = 1; (promo = PrefSingleton.getInstance().getPricingPromo(n)) != null; n++) {
            // Captured for each row, so each row opens its own link.
            final String link = promo.PromoLink;
            View row = getLayoutInflater().inflate(R.layout.row_pricing_promo, llPromos, false);
            TextView tvPromoName = row.findViewById(R.id.tvPromoName);
            if (promo.PromoMonths > 0)
                tvPromoName.setText(String.format("%s: %d month(s) of Premium", promo.PromoName, promo.PromoMonths));
            else
                tvPromoName.setText(promo.PromoName);
            // A null or empty image leaves ivPromo as the layout inflated it.
            if (promo.PromoImage != null && promo.PromoImage.length() > 0)
                Picasso.get().load(promo.PromoImage).into((ImageView) row.findViewById(R.id.ivPromo));
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NavigationHelper.gotoWebActivity(PurchaseActivity.this, link);
                }
            });
            llPromos.addView(row);
        }
    }

    private Button addOffer(String text) {
        Button button = new Button(this);
        button.setText(text);
        llOffers.addView(button);
        return button;
    }

    // Full periods shorter than a week show no unit.
    private static String periodUnit(String isoPeriod) {
        // Weeks parse into days: "P1W" gives 7 days and "/week", "P3D" gives "", and "P1Y" gives
        // "/year".
        Period period = Period.parse(isoPeriod);
        if (period.getYears() >= 1)
            return "/year";
        if (period.getMonths() >= 1)
            return "/month";
        if (period.getDays() >= 7)
            return "/week";
        return "";
    }

    @Override
    protected void OnBillingSetupCompleted(String[] productIds, long[] fullPrices, String[] periods) {
        // Empty arrays mean that either setup or the product query failed.
        if (productIds.length == 0) {
            tvBillingStatus.setText("Billing is unavailable: subscriptions can't be bought on this device right now.");
            return;
        }

        tvBillingStatus.setText("Choose a subscription:");
        for (int i = 0; i < productIds.length; i++) {
            final String productId = productIds[i];
            // Converts micro-units to dollars: 4990000 with "P1M" shows "$4.99/month".
            addOffer(String.format("$%.2f%s", fullPrices[i] / 1000000.0, periodUnit(periods[i]))).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    beginSubscriptionPurchase(productId);
                }
            });
        }
    }

    @Override
    protected void OnSpecialPricesRetrieved(String fullPrice, String specialPrice, long fullMicroPrice, long specialMicroPrice, String fullPricePeriod, String specialPricePeriod, int cycleCnt, final String productId, final String offerToken) {
        // Special offers arrive before OnBillingSetupCompleted, so their buttons sit above the
        // full-price ones. An example label is "$0.99 for 3 period(s), then $4.99/month".
        addOffer(String.format("%s for %d period(s), then %s%s", specialPrice, cycleCnt, fullPrice, periodUnit(fullPricePeriod))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                beginSpecialOfferPurchase(productId, offerToken);
            }
        });
    }

    @Override
    protected void OnPurchaseCancelled(boolean byUser, String error) {
        tvBillingStatus.setText(byUser ? "Purchase cancelled." : "The purchase failed: " + error);
    }

    /**
     * The store took the payment; the subscription counts once the server's profile says so, so
     * the profile is read again and the screen closes only when it is subscribed.
     */
    @Override
    protected void OnSubscriptionPurchaseComplete(String orderId) {
        // This can run once for each purchased item in a single update.
        tvBillingStatus.setText("Purchase received. Checking your subscription...");
        PlayerDatabase.getInstance().queryProfile(new WebRequests.WebRequestCallback<FantasySportsCoUserProfileJson>() {
            public void onCompleted(FantasySportsCoUserProfileJson result) {
                // Only the server's profile decides, not the store's purchase.
                if (result.isSubscribed())
                    finish();
                else
                    tvBillingStatus.setText("Your subscription isn't active yet.");
            }

            public void onFailed(Exception ex) {
                tvBillingStatus.setText("Your subscription couldn't be checked.");
            }
        });
    }
}
