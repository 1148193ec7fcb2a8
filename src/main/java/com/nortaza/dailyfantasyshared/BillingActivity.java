/*
 * Wraps the store's BillingClient for subclasses. Connecting in onPostCreate starts a product
 * query and a purchase query; their answers are moved to the UI thread and handed to the On*
 * hooks, which do nothing until a subclass overrides them. readProducts fills mProductDetails and
 * mBaseOfferTokens, and the purchase methods read them, so a purchase can only start after the
 * product query has returned. The purchase flow's outcome comes back through onPurchasesUpdated,
 * because this activity is registered as the client's listener.
 */
package com.nortaza.dailyfantasyshared;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for the screens that talk to the store's billing service. onPostCreate connects; the subclass
 * hears the subscription offers, the account's purchases and each purchase's outcome through the
 * On* methods. A purchase is never taken as a subscription here: the server's profile says whether
 * the user is subscribed. Where the store can't be reached, setup completes with no products.
 */
public class BillingActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    // The subscription products offered in the store.
    private static final String[] fSubscriptionIds = { "premium_monthly", "premium_yearly" };

    /**
     * Created in onPostCreate and released in onDestroy.
     */
    private BillingClient mBillingClient = null;
    /**
     * Filled by readProducts and keyed by product id; beginSpecialOfferPurchase needs the entry to
     * build the purchase flow.
     */
    private Map<String, ProductDetails> mProductDetails = new HashMap<>();
    // The base plan's offer token for each product, used for a purchase at the full price.
    private Map<String, String> mBaseOfferTokens = new HashMap<>();

    // Connects once the subclass's onCreate has set up its views, which the answers are shown in.
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The activity is the listener, so every purchase-flow outcome for this client arrives in
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // On a failed setup the subclass still gets OnBillingSetupCompleted, with three
                // empty arrays, so its screen can leave the connecting state.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProducts();
                    queryPurchases();
                } else {
                    Log.w("Billing", String.format("Billing setup failed: %d %s", result.getResponseCode(), result.getDebugMessage()));
                    // The hook is posted to the UI thread, as every other answer is, since the
                    // subclass updates views in it.
                    runOnUiThread(new Runnable() { public void run() {
                        OnBillingSetupCompleted(new String[0], new long[0], new String[0]);
                    }});
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; after a disconnect isReady is false, so a later purchase attempt is
                // reported as unavailable.
                Log.w("Billing", "Billing service disconnected");
            }
        });
    }

    @Override protected void onDestroy() {
        mBillingClient.endConnection();
        super.onDestroy();
    }

    /**
     * Each product's base plan (the offer with no offer id) gives its full price and period; every
     * other offer with an introductory phase before its full price is a special price, reported through
     * OnSpecialPricesRetrieved.
     */
    private void queryProducts() {
        // Both subscription ids are asked for in one query, as SUBS products.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : fSubscriptionIds)
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(BillingClient.ProductType.SUBS).build());

        mBillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(final BillingResult result, final QueryProductDetailsResult details) {
                // The response may come on a background thread; readProducts calls hooks that
                // touch views, so it runs on the UI thread.
                runOnUiThread(new Runnable() { public void run() {
                    readProducts(result, details);
                }});
            }
        });
    }

    private void readProducts(BillingResult result, QueryProductDetailsResult details) {
        List<String> ids = new ArrayList<>();
        List<Long> prices = new ArrayList<>();
        List<String> periods = new ArrayList<>();

        // On a failed query or missing details the lists stay empty, and OnBillingSetupCompleted
        // still fires with empty arrays.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null) {
            for (ProductDetails pd : details.getProductDetailsList()) {
                // Products with no subscription offers are neither stored nor listed, so they
                // can't be bought.
                if (pd.getSubscriptionOfferDetails() == null)
                    continue;
                mProductDetails.put(pd.getProductId(), pd);
                for (ProductDetails.SubscriptionOfferDetails offer : pd.getSubscriptionOfferDetails()) {
                    List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                    // The last phase is the recurring full price. For a free week followed by
                    // monthly billing, the phases are [free, monthly] and full is the monthly
                    // phase.
                    ProductDetails.PricingPhase full = phases.get(phases.size() - 1);
                    // A null offer id marks the base plan: its token is kept for
                    // beginSubscriptionPurchase, and its id, price and period go into the three
                    // lists at the same index.
                    if (offer.getOfferId() == null) {
                        mBaseOfferTokens.put(pd.getProductId(), offer.getOfferToken());
                        ids.add(pd.getProductId());
                        prices.add(full.getPriceAmountMicros());
                        periods.add(full.getBillingPeriod());
                    } else if (phases.size() > 1) {
                        // A non-base offer with two or more phases is reported with its first
                        // phase as the special price; a non-base offer with a single phase is
                        // dropped.
                        ProductDetails.PricingPhase special = phases.get(0);
                        OnSpecialPricesRetrieved(full.getFormattedPrice(), special.getFormattedPrice(), full.getPriceAmountMicros(), special.getPriceAmountMicros(),
                                full.getBillingPeriod(), special.getBillingPeriod(), special.getBillingCycleCount(), pd.getProductId(), offer.getOfferToken());
                    }
                }
            }
        } else {
            Log.w("Billing", String.format("Product query failed: %d %s", result.getResponseCode(), result.getDebugMessage()));
        }

        // Unboxes the prices into the long array the hook takes, keeping the order of the other
        // two arrays.
        long[] fullPrices = new long[prices.size()];
        for (int i = 0; i < fullPrices.length; i++)
            fullPrices[i] = prices.get(i);
        OnBillingSetupCompleted(ids.toArray(new String[0]), fullPrices, periods.toArray(new String[0]));
    }

    // The account's current subscriptions, as the store knows them.
    private void queryPurchases() {
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(final BillingResult result, final List<Purchase> purchases) {
                runOnUiThread(new Runnable() { public void run() {
                    // OnPurchasesUpdated runs even on a failed query, with whatever list came
                    // back. restorePerformed is true only for an OK answer with at least one
                    // purchase, and hadError is true for any non-OK code.
                    boolean ok = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                    OnPurchasesUpdated(purchases);
                    OnRestoreCompleted(ok && purchases != null && purchases.size() > 0, !ok, result.getDebugMessage());
                }});
            }
        });
    }

    protected void beginSubscriptionPurchase(String productId) {
        // Buys the base plan at full price. If the product query hasn't returned or found no base
        // plan, the token is null and the purchase is refused below.
        beginSpecialOfferPurchase(productId, mBaseOfferTokens.get(productId));
    }

    /**
     * Opens the store's purchase flow for the product's offer. The outcome arrives in
     * onPurchasesUpdated.
     */
    protected void beginSpecialOfferPurchase(String productId, String offerToken) {
        ProductDetails pd = mProductDetails.get(productId);
        // Reports OnPurchaseCancelled(false, ...) when the client isn't connected, the product is
        // unknown or no offer token was given.
        if (!mBillingClient.isReady() || pd == null || offerToken == null) {
            OnPurchaseCancelled(false, "Billing is unavailable.");
            return;
        }

        List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
        params.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(pd).setOfferToken(offerToken).build());
        BillingResult result = mBillingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build());
        // A launch error is reported like a failed purchase; after a successful launch nothing
        // more happens until onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK)
            OnPurchaseCancelled(false, result.getDebugMessage());
    }

    @Override
    public void onPurchasesUpdated(final BillingResult result, final List<Purchase> purchases) {
        runOnUiThread(new Runnable() { public void run() {
            // Forwards the whole list, then calls OnSubscriptionPurchaseComplete once for each
            // purchase in the PURCHASED state; a pending purchase is forwarded but not completed.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                OnPurchasesUpdated(purchases);
                for (Purchase p : purchases) {
                    if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                        OnSubscriptionPurchaseComplete(p.getOrderId());
                }
            } else {
                // Any other outcome counts as cancelled, with byUser true only for USER_CANCELED.
                OnPurchaseCancelled(result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED, result.getDebugMessage());
            }
        }});
    }

    // productIds, fullPrices (micro-units) and periods (ISO 8601) line up by index; all are empty
    // when billing is unavailable.
    protected void OnBillingSetupCompleted(String[] productIds, long[] fullPrices, String[] periods) {
    }

    protected void OnSubscriptionPurchaseComplete(String orderId) {
    }

    protected void OnRestoreCompleted(boolean restorePerformed, boolean hadError, String response) {
    }

    protected void OnPurchaseCancelled(boolean byUser, String error) {
    }

    protected void OnPurchasesUpdated(List<Purchase> purchases) {
    }

    protected void OnSpecialPricesRetrieved(String fullPrice, String specialPrice, long fullMicroPrice, long specialMicroPrice, String fullPricePeriod, String specialPricePeriod, int cycleCnt, String productId, String offerToken) {
    }
}
