/*
 * Runs the subscription cancellation screen. The user picks a reason and confirms, the cancel
 * request is sent, and the outcome is shown in green or red. On success a survey with the reason
 * is posted. Billing callbacks from the base class fill currentProductId and mSpecialOffersMap.
 * handleCancelResponse reads both, so a retention offer appears only if those callbacks ran before
 * the cancel response arrived. When an offer exists, it appears in a bottom sheet one second
 * later, and the user may buy it from there; otherwise the survey completion closes the screen.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.nortaza.dailyfantasyshared.BillingActivity;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SurveyAnswerEnum;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.MobileAppResponseJson;
import com.nortaza.dailyfantasyshared.webapi.SubscriptionActionsAllowedJson;
import com.nortaza.dailyfantasyshared.webapi.SubscriptionResponse;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.threeten.bp.Duration;
import org.threeten.bp.Period;

public class UnsubscribeActivity extends BillingActivity {

    /**
     * Captured so anonymous click listeners can pass the activity to Toast.
     */
    private final Context context = this;
    private TextView cancel;
    private TextView continueUnsubscribing;
    private RadioGroup groupOfOptions;
    private RadioButton notEnoughTracksButton;
    private RadioButton tooExpensivebutton;
    private RadioButton notWorkingButton;
    private RadioButton noLongerInterestedButton;
    private RadioButton otherButton;
    private EditText otherTextDescription;
    private TextView expirationDateInfo;
    private LinearLayout llInitialConfirmUnsub = null;
    private LinearLayout llWhyCancel = null;
    private int lastAccessedTheme = 0;
    /**
     * Set by the radio click listeners and reset to None in onCreate; it is sent as the survey
     * reason.
     */
    private SurveyAnswerEnum reason;
    private List<SubscriptionActionsAllowedJson> mSubActions = null;
    /**
     * Decremented by the purchase and restore callbacks only while it is above zero.
     */
    private AtomicInteger mActionsInProg = new AtomicInteger();
    private boolean mExpectingPurchase = false;
    /**
     * The last product id reported by OnPurchasesUpdated; it stays empty until then and is the key
     * into mSpecialOffersMap.
     */
    String currentProductId = "";
    /**
     * Maps a product id to three strings: index 0 is the special price text, 1 the full price text
     * and 2 the offer token used for purchase.
     */
    public Map<String, List<String>> mSpecialOffersMap = new HashMap<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appearance 0 selects MyAppTheme, 2 follows the system dark mode setting, and any other
        // value selects the light theme. setTheme must run before setContentView so the layout
        // inflates with it.
        int appearance = PrefSingleton.getInstance().getAppAppearance();
        int inTheme;

        if(appearance == 0)
            inTheme = R.style.MyAppTheme;
        else if(appearance == 2)
        {
            if(UtilityHelper.isDarkModeEnabled(this))
                inTheme = R.style.MyAppTheme;
            else
                inTheme = R.style.MyAppThemeLight;
        }
        else
            inTheme = R.style.MyAppThemeLight;

        setTheme(inTheme);
        this.lastAccessedTheme = inTheme;
        setContentView(R.layout.layout_unsubscribe);
        reason = SurveyAnswerEnum.None;

        initiatePage();

        showCancelPart1();
    }

    private void showCancelPart1()
    {
        llWhyCancel.setVisibility(View.VISIBLE);
        llInitialConfirmUnsub.setVisibility(View.VISIBLE);
    }

    private void showCancelPart2()
    {
        llWhyCancel.setVisibility(View.GONE);
        llInitialConfirmUnsub.setVisibility(View.GONE);
    }

    /**
     * Must run after setContentView, because it looks up views in the inflated layout before
     * wiring listeners to them.
     */
    private void initiatePage()
    {
        cancel = findViewById(R.id.cancel);
        continueUnsubscribing = findViewById(R.id.continuetoUnsubscribe);
        groupOfOptions = findViewById(R.id.groupOfOptions);

        notEnoughTracksButton = findViewById(R.id.notEnoughTracks);
        tooExpensivebutton = findViewById(R.id.tooExpensive);
        notWorkingButton = findViewById(R.id.notWorking);
        noLongerInterestedButton = findViewById(R.id.noLongerInterested);
        otherButton = findViewById(R.id.other);
        otherTextDescription = findViewById(R.id.feedback);
        expirationDateInfo = findViewById(R.id.expirationDetails);

        llWhyCancel = findViewById(R.id.llWhyCancel);
        llInitialConfirmUnsub = findViewById(R.id.llInitialConfirmUnsub);

        setClickListenerForRadioGroup();
        setClickListenerForUnsubscribe();
        setClickListenerForCancelPage();

        // The profile may be null; showCancellationDateInfoInFinePrint then shows a placeholder
        // date.
        FantasySportsCoUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        showCancellationDateInfoInFinePrint(profile);
    }

    /**
     * Each button records its reason, and all but Other hide the feedback field; Other reveals it
     * so getInputtedText has something to read.
     */
    private void setClickListenerForRadioGroup() {

        notEnoughTracksButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reason = SurveyAnswerEnum.NotEnoughSports;
                otherTextDescription.setVisibility(View.INVISIBLE);
            }
        });

        tooExpensivebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reason = SurveyAnswerEnum.TooExpensive;
                otherTextDescription.setVisibility(View.INVISIBLE);
            }
        });

        notWorkingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reason = SurveyAnswerEnum.AppNotWorkingAsIntended;
                otherTextDescription.setVisibility(View.INVISIBLE);
            }
        });

        noLongerInterestedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reason = SurveyAnswerEnum.NoLongerInterestedInRacing;
                otherTextDescription.setVisibility(View.INVISIBLE);
            }
        });

        otherButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reason = SurveyAnswerEnum.Other;
                showInputTextForDescription();
            }
        });
    }

    private void setClickListenerForUnsubscribe() {
        continueUnsubscribing.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Validation checks the RadioGroup's checked id rather than the reason field.
                if (reasonHasBeenSelected()) {
                    cancelSubscription();
                }
                else{
                    Toast.makeText(context,"Please select a reason for unsubscribing",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setClickListenerForCancelPage() {
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showInputTextForDescription() {
        otherTextDescription.setVisibility(View.VISIBLE);
    }

    /**
     * Makes every option visible again and removes the feedback field from the layout.
     */
    private void hideInputText() {
        notEnoughTracksButton.setVisibility(View.VISIBLE);
        tooExpensivebutton.setVisibility(View.VISIBLE);
        notWorkingButton.setVisibility(View.VISIBLE);
        noLongerInterestedButton.setVisibility(View.VISIBLE);
        otherButton.setVisibility(View.VISIBLE);
        otherTextDescription.setVisibility(View.GONE);
    }

    private boolean reasonHasBeenSelected() {
        // RadioGroup returns -1 when no button is checked.
        int id = groupOfOptions.getCheckedRadioButtonId();
        if (id != -1) {
            return true;
        } else
            return false;
    }

    private void showCancellationDateInfoInFinePrint(FantasySportsCoUserProfileJson profile) {
        // Dashes stand in when the profile or its end date is missing; the end date string is
        // shown as received, with " PST" appended.
        String cancelDate = "---------";
        String cancellationInfo = "Cancellation of your LineStar Premium account will be effective at the end of your current billing cycle on ";
        if (profile != null && profile.getSubscriptionEnd() != null)
            cancelDate = profile.getSubscriptionEnd();

        cancellationInfo += cancelDate + " PST";
        expirationDateInfo.setText(cancellationInfo);
    }

    private String getInputtedText() {
        String res = "";
        // Returns an empty string rather than null, so the survey always receives a string.
        if (otherTextDescription == null || otherTextDescription.getText() == null) {
            return res;
        }
        res = otherTextDescription.getText().toString();
        return res;
    }

    private void cancelSubscription()
    {
        // Shows the progress overlay (0 is View.VISIBLE) while the request runs;
        // handleCancelResponse hides it again.
        ViewHelper.animateView(this.findViewById(R.id.progress_overlay), 0, .4f, 200);
        WebRequests.CancelSubscription(this, new WebRequests.WebRequestCallback<SubscriptionResponse>() {
            public void onCompleted(SubscriptionResponse result) {
                handleCancelResponse(result);
            }

            // Failure is routed as a null result, which handleCancelResponse shows as a generic
            // error.
            public void onFailed(Exception reason) {
                handleCancelResponse(null);
            }
        });
    }

    /**
     * Hides the overlay and shows the server message, green on Success and red otherwise. It may
     * then post the survey and schedule the offer sheet. A null result only shows a red generic
     * error and leaves the activity open.
     */
    private void handleCancelResponse(final SubscriptionResponse result) {
        View progressOverlay = this.findViewById(R.id.progress_overlay);
        TextView tvSubscriptionError = this.findViewById(R.id.tvSubscriptionError);
        tvSubscriptionError.setVisibility(View.VISIBLE);
        ViewHelper.animateView(progressOverlay, View.GONE, 0, 200);

        if (result != null) {
            if (result.getStatus() == SubscriptionResponse.SubscriptionResponseStatus.Success) {
                tvSubscriptionError.setTextColor(getResources().getColor(R.color.fscLineStar_green));
            } else {
                tvSubscriptionError.setTextColor(getResources().getColor(R.color.fscLineStar_red));
            }

            tvSubscriptionError.setText(result.getMessage());

            // Null when no offer was recorded for the current product, including while
            // currentProductId is still empty.
            final List<String> displayList = mSpecialOffersMap.get(currentProductId);

            // The survey is sent only on success. Its callbacks finish the activity only when no
            // offer will be shown, because otherwise the offer sheet's dismissal does that.
            if (result.getStatus() == SubscriptionResponse.SubscriptionResponseStatus.Success) {
                String surveyReason = "";
                if (reason != null) surveyReason = reason.toString();

                WebRequests.AddCancelSurvey(this, surveyReason, getInputtedText(), new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
                    public void onCompleted(MobileAppResponseJson result) {
                        if (result != null && result.Error != null) {
                            Log.d("CancelSurvey", String.format("Response: %s", result.Error));
                        }
                        if (displayList == null) {
                            finish();
                        }
                    }

                    public void onFailed(Exception reason) {
                        if (displayList == null) {
                            finish();
                        }
                    }
                });
            }

            // Checked separately from the status, so a recorded offer is scheduled whether or not
            // the cancel succeeded.
            if (displayList != null) {
                // The one-second delay runs on the overlay view's handler, after the result text
                // has been set.
                progressOverlay.postDelayed(new Runnable() {
                    public void run() {
                        CustomBottomSheet sheet = BottomDrawerHelper.showSubscriptionOffer(UnsubscribeActivity.this, displayList);
                        // If no sheet is returned, nothing is shown and the activity stays open.
                        if (sheet != null) {
                            // The callback interface requires all these methods; only dismissal
                            // and the bottom button act here.
                            sheet.getDialogObject().setCallback(new DialogObject.BottomDialogCallback() {
                                @Override
                                public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {

                                }

                                @Override
                                public void onPDUpdatePositionFilter() {

                                }

                                @Override
                                public void onPDNewsItemsUpdated(final NavItemEnum newsType) {

                                }

                                @Override
                                public void onPDPlayerLoveHateChanged() {

                                }

                                @Override
                                public void onBeginDeploy() {

                                }

                                @Override
                                public void onFinishedDeploy() {

                                }

                                @Override
                                public void onSearchStringProcessed(String searchString) {

                                }

                                @Override
                                public void onPDFiltersCleared() {

                                }

                                @Override
                                public void onPDSalaryDataUpdated() {

                                }

                                @Override
                                public void onTabSelected(int tab) {

                                }

                                @Override
                                public void onViewSelectionMade(int selection) {

                                }

                                @Override
                                public void onFilterBannerSelected() {

                                }

                                public void onDismissCompleted() {
                                    // Dismissing the offer ends the cancellation flow.
                                    finish();
                                }

                                public void onBottomButtonSelected() {
                                    // Index 2 of the offer list is the offer token stored by
                                    // OnSpecialPricesRetrieved.
                                    beginSpecialOfferPurchase(currentProductId, displayList.get(2));
                                }

                                public void onResetSelected() {

                                }

                                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

                                }

                                @Override
                                public void onFilterSelected(int position) {

                                }

                                @Override
                                public void onPlayerDatabaseUpdatePeriod() {

                                }

                                @Override
                                public void onPlayerDatabaseUpdateSite() {

                                }

                                @Override
                                public void onPlayerDatabaseUpdateSort() {

                                }

                                @Override
                                public void onPlayerDatabaseUpdateSport() {

                                }

                                @Override
                                public void onOtherDialogDismissed() {

                                }

                                @Override
                                public void onFileLocationReceived(Uri fileUri) {

                                }
                            });
                            sheet.show();
                        }
                    }
                }, 1000);
            }
        }
        else {
            tvSubscriptionError.setTextColor(getResources().getColor(R.color.fscLineStar_red));
            tvSubscriptionError.setText("An error has occurred.");
        }
    }

    private void updateForm(String error, boolean showError)
    {
    }

    @Override
    protected void OnBillingSetupCompleted(String[] productIds, long[] fullPrices, String[] periods)
    {
        try {
            // Only logs; the product and price arguments are not used here.
            Log.i("FSC", "OnBillingSetupCompleted");
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    protected void OnSubscriptionPurchaseComplete(String orderId)
    {
        Log.i("FSC", "OnSubscriptionPurchaseComplete");
        // Guarded so the counter is never decremented from zero.
        if(mActionsInProg != null && mActionsInProg.get() > 0)
            mActionsInProg.decrementAndGet();

        updateForm("Subscription Activated.", false);
        mExpectingPurchase = false;

        // Finishes three seconds after the purchase completes, using a view's handler for the
        // delay.
        tooExpensivebutton.postDelayed(new Runnable(){ public void run(){
            finish();
        }}, 3000);
    }

    @Override
    protected void OnRestoreCompleted(boolean restorePerformed, boolean hadError, String response)
    {
        if(mActionsInProg != null && mActionsInProg.get() > 0)
            mActionsInProg.decrementAndGet();
    }

    @Override
    protected void OnPurchaseCancelled(boolean byUser, String error)
    {
    }

    @Override
    protected void OnPurchasesUpdated(List<Purchase> purchases)
    {
        Log.i("FSC", "OnPurchasesUpdated");
        // Logs every purchase. currentProductId is assigned inside the log call, so it ends as the
        // last product of the last purchase in the list.
        if(purchases != null && purchases.size() > 0)
        {
            for (Purchase p : purchases)
            {
                p.getPurchaseState();

                Log.d("Unsubscribe",String.format("Purchase: %s",p.getOriginalJson()));
                for(String productId : p.getProducts())
                    Log.d("Unsubscribe",String.format("PurchaseId: %s",currentProductId = productId));
            }
        }
    }

    /**
     * Builds readable special and full price texts from micro prices and ISO-8601 periods, then
     * stores them with the offer token under the product id. A part that fails to parse becomes an
     * empty string, and the entry is still stored.
     */
    @Override
    protected void OnSpecialPricesRetrieved(String fullPrice, String specialPrice, long fullMicroPrice, long specialMicroPrice, String fullPricePeriod, String specialPricePeriod, int cycleCnt, String productId, String offerToken) {
        Log.d("Unsubscribe",String.format("%s, %s, %s, %s, %d, %s",fullPrice,specialPrice,fullPricePeriod,specialPricePeriod,cycleCnt,productId));
        String specialPriceTxt = "";
        try
        {
            // Dividing micro units by 10000 gives cents. For example, 4990000 becomes 499, which
            // splits into 4 dollars and 99 cents, giving "4.99"; 9050000 gives 905, which pads to
            // "9.05".
            long price = (specialMicroPrice/10000);
            long dollars = price/100;
            long cents = price - (dollars * 100);

            String actualPrice;
            if(cents == 0)
                actualPrice = dollars + ".00";
            else
                actualPrice = dollars + "." + (cents < 10 ? "0" : "") + cents;

            //Format duration for special pricing:
            Period duration = Period.parse(specialPricePeriod);
            if (duration.getYears() >= 1) {
                specialPriceTxt = String.format("$%s/year for %d year(s)", actualPrice, cycleCnt);
            }
            else if (duration.getMonths() >= 1) {
                specialPriceTxt = String.format("$%s/month for %d month(s)", actualPrice, cycleCnt);
            }
            else if (duration.getDays() >= 7) {
                specialPriceTxt = String.format("$%s/week for %d week(s)", actualPrice, cycleCnt);
            }
            else if(duration.getDays() > 0) {
                long days = Duration.parse(specialPricePeriod).toDays();
                specialPriceTxt = String.format("$%s for %d day(s)", actualPrice, days);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            specialPriceTxt = "";
        }

        String fullPriceTxt = "";
        try
        {
            // Same cents split as above, with 1000000 giving "1.00". Periods shorter than a week,
            // or parse failures, leave the full price text empty.
            long price = (fullMicroPrice/10000);
            long dollars = price/100;
            long cents = price - (dollars * 100);

            String actualPrice;
            if(cents == 0)
                actualPrice = dollars + ".00";
            else
                actualPrice = dollars + "." + (cents < 10 ? "0" : "") + cents;

            Period duration = Period.parse(fullPricePeriod);
            if (duration.getYears() >= 1) {
                fullPriceTxt = String.format("$%s/year", actualPrice);
            }
            else if (duration.getMonths() >= 1) {
                fullPriceTxt = String.format("$%s/month", actualPrice);
            }
            else if (duration.getDays() >= 7) {
                fullPriceTxt = String.format("$%s/week", actualPrice);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        if(mSpecialOffersMap.containsKey(productId))
            mSpecialOffersMap.remove(productId);

        // The order matters: handleCancelResponse passes the list to the offer sheet, and
        // onBottomButtonSelected reads index 2 as the token.
        List<String> offerMapDetails = new ArrayList<>();
        offerMapDetails.add(specialPriceTxt);
        offerMapDetails.add(fullPriceTxt);
        offerMapDetails.add(offerToken);

        mSpecialOffersMap.put(productId,offerMapDetails);

        Log.d("Unsubscribe",String.format("Get LineStar Premium for %s then %s (%s)",specialPriceTxt,fullPriceTxt,productId));
    }

}
