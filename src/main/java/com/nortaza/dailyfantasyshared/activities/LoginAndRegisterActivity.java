/*
 * Runs the sign-in and registration screens as pages of a ViewPager2 with swiping turned off, so
 * pages change only through code. Fragments reach the activity through a RegisterFrags callback
 * stored in the shared ListViewModel. Each callback first records the calling fragment's error
 * label in tvActiveError, and loginInProgress and handleErrorMessage later write messages there.
 * Email login validates the input, calls WebRequests.AppLogin and on success goes to
 * LoginComplete. Registration keeps the email from one page, checks the passwords on the next,
 * calls AppRegister and then logs in; Google sign-in gets an ID token from CredentialManager and
 * sends it to the server through LoginViaProvider.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.ListViewModel;
import com.nortaza.dailyfantasyshared.LoginFragment;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.PurchaseActivity;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SignInFragment;
import com.nortaza.dailyfantasyshared.SignUpFragment;
import com.nortaza.dailyfantasyshared.SignUpPwFragment;
import com.nortaza.dailyfantasyshared.helpers.ContextHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.AppRegisterCallback;
import com.nortaza.dailyfantasyshared.webapi.FantasySportsCoUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Target;

/**
 * Page indexes used throughout are 0 sign-in, 1 login, 2 sign-up email, 3 sign-up password and 4
 * onboarding, matching DemoCollectionAdapter.createFragment; the navigation and back handling
 * depend on these numbers.
 */
public class LoginAndRegisterActivity extends FragmentActivity {

    /**
     * Lets code inside anonymous classes, such as onToS, pass the activity where a bare "this"
     * would mean the callback object.
     */
    final Activity thisActivity = this;

    private static final int RC_SIGN_IN = 9001;
    private static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1001;
    /**
     * onActivityResult hands a result to the Task-based handleSignInResult only when its request
     * code equals this value.
     */
    private static final int GOOGLE_REQUEST_CODE = 100;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set by signInWithGplus; the Google failure paths restore the form and show "Sign in failed."
     * only while this is true.
     */
    private boolean mSignInClicked = false;

    /**
     * In the shown code this is set only by setRegistration; while it is true, Google sign-in
     * outcomes are also logged as registration events through logRegistration.
     */
    private boolean registration = false;

    /**
     * Built in setupListeners and handed to the ViewModel, where the pages can reach it.
     */
    private RegisterFrags mCallback = null;

    private Target mBackgroundTarget = null;
    /**
     * Holds the theme resource picked in onCreate from the appearance preference.
     */
    private int lastAccessedTheme = 0;

    DemoCollectionAdapter demoCollectionAdapter;
    ViewPager2 viewPager;
    FrameLayout flBaseView;
    ImageView ivBackgroundPic;

    /**
     * Error label of whichever fragment last started an action; navigation callbacks hide it and
     * set it to null, and while it is null, error text has nowhere to go.
     */
    TextView tvActiveError;

    private ListViewModel viewModel;

    private String TAG = "signin";

    /**
     * Created on the first Google sign-in and reused by later attempts, as is the request below.
     */
    private CredentialManager mCredentialManager;
    private GetCredentialRequest mGoogleCredentialRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A base theme is set before super.onCreate and then replaced by the user's appearance
        // choice below; both calls come before setContentView, which inflates views with the theme
        // in effect.
        setTheme(R.style.CompatTheme);

        super.onCreate(savedInstanceState);

        // Appearance 0 picks MyAppTheme, 2 follows the system (dark mode on gives MyAppTheme, off
        // gives MyAppThemeLight), and any other value gives MyAppThemeLight.
        int appAppearance = PrefSingleton.getInstance().getAppAppearance();

        int themeID;
        if (appAppearance == 0) {
            themeID = R.style.MyAppTheme;
        } else {
            if (appAppearance == 2) {
                boolean isDarkModeOn = UtilityHelper.isDarkModeEnabled(LoginAndRegisterActivity.this);
                themeID = isDarkModeOn ? R.style.MyAppTheme : R.style.MyAppThemeLight;
            } else {
                themeID = R.style.MyAppThemeLight;
            }
        }

        setTheme(themeID);

        lastAccessedTheme = themeID;

        // A failure here is reported and the activity stays open, possibly with viewPager never
        // assigned, which is why the extras block below checks it for null.
        try {
            SharedApp.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            ContextHelper.setCurrentContext(this);
            setContentView(R.layout.activity_loginandregister);
            setupViews();
            setupListeners();

            checkPlayServices();

        } catch (Exception e) {

            UtilityHelper.report(e);

        }

        try {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // getInt returns 0 when the key is absent, so only a positive value jumps to the
                // sign-up page (index 2); for example, 1 opens sign-up and 0 leaves the start page
                // chosen in setupListeners.
                int loginOrRegister = extras.getInt("login_or_register");

                if (loginOrRegister > 0 && viewPager != null) {
                    viewPager.setCurrentItem(2, true);
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Page 1 (login) leaves the activity normally, page 3 steps back to sign-up page 2, and pages
     * 0 and 2 go to login page 1; for example, back on the password page lands on the email page.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored on the onboarding page
        if (viewPager.getCurrentItem() == 4) {
            return;
        }

        if (viewPager == null || viewPager.getCurrentItem() == 1) {
            super.onBackPressed();
        } else {
            if (viewPager.getCurrentItem() == 3) {
                viewPager.setCurrentItem(2, true);
            } else {
                viewPager.setCurrentItem(1, true);
            }
        }
    }

    /**
     * Swiping is disabled so the user cannot skip steps such as reaching the password page before
     * an email was accepted.
     */
    private void setupViews() {
        viewPager = findViewById(R.id.pager);
        demoCollectionAdapter = new DemoCollectionAdapter(getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(demoCollectionAdapter);
        viewPager.setUserInputEnabled(false);

        flBaseView = findViewById(R.id.flBaseView);
        ivBackgroundPic = findViewById(R.id.ivBackgroundPic);
    }

    private void setupListeners() {

        // Tapping the background frame, or the frame taking focus, hides the soft keyboard.
        flBaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilityHelper.hideKeyboard(LoginAndRegisterActivity.this);
            }
        });

        flBaseView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    UtilityHelper.hideKeyboard(LoginAndRegisterActivity.this);
                }
            }
        });

        // Every action vibrates first; those that can fail store the fragment's error label before
        // starting, so messages from the later network callbacks land on that page.
        mCallback = new RegisterFrags() {
            @Override
            public void onSignin(EditText etEm, EditText etPass, TextView tvActiveError) {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                LoginAndRegisterActivity.this.tvActiveError = tvActiveError;
                beginLogin(etEm, etPass);
            }

            @Override
            public void onGoogle(TextView tvActiveError) {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                LoginAndRegisterActivity.this.tvActiveError = tvActiveError;
                // Shows the overlay and disables the controls before the asynchronous credential
                // request; every failure path calls loginInProgress(false, ...) to undo this.
                loginInProgress(true, null);
                signInWithGplus();
            }

            @Override
            public void onFacebook(TextView tvActiveError) {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);

                // No sign-in is attempted for Facebook; the dialog's button opens the account
                // transfer form.
                new AlertDialog.Builder(LoginAndRegisterActivity.this)
                        .setTitle("Attention!")
                        .setMessage(String.format("We no longer support Facebook login. Please contact us to get your account transferred over to your email."))
                        .setIcon(R.drawable.v95_icon_cancel)
                        .setPositiveButton("Contact Us", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                NavigationHelper.gotoFacebookTransferJotFormActivity(LoginAndRegisterActivity.this);
                            }
                        }).show();
            }

            @Override
            public void onNavigateSignin() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                // The old page's error label is hidden and dropped so a stale message does not
                // stay on screen or receive text meant for the new page.
                if (tvActiveError != null) {
                    tvActiveError.setVisibility(View.INVISIBLE);
                    tvActiveError = null;
                }
                viewPager.setCurrentItem(0, true);
            }

            @Override
            public void onNavigateSignup() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                if (tvActiveError != null) {
                    tvActiveError.setVisibility(View.INVISIBLE);
                    tvActiveError = null;
                }
                // The animation is skipped when coming from onboarding page 4, so the sign-up page
                // appears directly.
                viewPager.setCurrentItem(2, viewPager.getCurrentItem() != 4);
            }

            @Override
            public void onNavigateLogin() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                if (tvActiveError != null) {
                    tvActiveError.setVisibility(View.INVISIBLE);
                    tvActiveError = null;
                }
                viewPager.setCurrentItem(1, true);
            }

            @Override
            public void onForgotPassword() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                NavigationHelper.gotoForgotPasswordActivity(LoginAndRegisterActivity.this);
            }

            @Override
            public void onRegister(EditText etEmail, TextView tvActiveError) {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                LoginAndRegisterActivity.this.tvActiveError = tvActiveError;
                beginRegisterEmail(etEmail);
            }

            @Override
            public void onRegisterConfirm(EditText etPassword, EditText etPasswordConfirm, TextView tvActiveError) {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                LoginAndRegisterActivity.this.tvActiveError = tvActiveError;
                beginRegister(etPassword, etPasswordConfirm);
            }

            @Override
            public void onToS() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                NavigationHelper.gotoTermsAndConditionsActivity(thisActivity);
            }

            @Override
            public void onPrivacyPolicy() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(LoginAndRegisterActivity.this.getString(R.string.privacy_policy_url)));
                startActivity(browserIntent);
            }

            @Override
            public void onGuestSignin() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                // Guest access simply closes this activity, returning to whatever started it.
                finish();
            }
        };

        // The callback is kept in the activity's ListViewModel, since the adapter gives each page
        // nothing but an index argument.
        viewModel = new ViewModelProvider(this).get(ListViewModel.class);
        viewModel.setFragCallback(mCallback);

        // The onboarding trigger is disabled as soon as it is consumed so onboarding page 4 shows
        // once; otherwise the flow starts on login page 1, both without animation.
        if (NavigationHelper.onboardTriggerEnabled()) {
            NavigationHelper.setOnboardTriggerDisabled();
            viewPager.setCurrentItem(4, false);
        } else {
            viewPager.setCurrentItem(1, false);
        }
    }

    /**
     * Contract the pages call; methods taking a TextView receive the page's error label, which
     * becomes tvActiveError.
     */
    public interface RegisterFrags {
        void onSignin(EditText etEm, EditText etPass, TextView anError);

        void onGoogle(TextView anError);

        void onFacebook(TextView anError);

        void onNavigateSignin();

        void onNavigateSignup();

        void onNavigateLogin();

        void onForgotPassword();

        void onRegister(EditText etEmail, TextView anError);

        void onRegisterConfirm(EditText etPassword, EditText etPasswordConfirm, TextView anError);

        void onToS();

        void onPrivacyPolicy();

        void onGuestSignin();
    }

    /**
     * From API 16 on this only makes sure ivBackgroundPic is bound; resourceId is applied, as the
     * frame's background, only below that level.
     */
    @SuppressWarnings("deprecation")
    private void loadBackgroundImage(int resourceId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                if (ivBackgroundPic == null) {
                    ivBackgroundPic = findViewById(R.id.ivBackgroundPic);
                }

            } else {
                FrameLayout flBaseView = findViewById(R.id.flBaseView);
                flBaseView.setBackgroundResource(resourceId);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Returns true when Play Services is not usable, after showing either the resolvable-error
     * dialog or a toast, and false when it is available or the check itself throws.
     */
    @SuppressWarnings("deprecation")
    private boolean checkPlayServices() {
        try {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    apiAvailability.getErrorDialog(this, resultCode, 1000).show();
                } else {
                    UtilityHelper.showCustomToast(this, "ERROR: Compatible version of Google Play Services is not available, this app might not function properly.");
                }
                return true;
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        return false;
    }

    /**
     * Looks the id up across the whole activity layout, so controls on pages not currently created
     * come back null and are skipped.
     */
    private void EnableControl(int resourceID, boolean enable) {
        View uControl = findViewById(resourceID);
        if (uControl != null) {
            uControl.setEnabled(enable);
        }
    }

    /**
     * Running shows the overlay at full alpha over 2000 ms and disables the login buttons and
     * fields; not running hides it and enables them again. A null or empty error hides the label,
     * anything else shows it.
     */
    protected void loginInProgress(boolean running, String anError) {
        View progress = findViewById(R.id.progress_overlay);

        if (running) {
            ViewHelper.animateView(progress, View.VISIBLE, 1, 2000);
        } else {
            ViewHelper.animateView(progress, View.GONE, 0, 2000);
        }

        EnableControl(R.id.btLogin, running == false);
        EnableControl(R.id.etPassword, running == false);
        EnableControl(R.id.etEmail, running == false);

        EnableControl(R.id.btLoginGoogle, running == false);
        EnableControl(R.id.btLoginFacebook, running == false);

        if (tvActiveError != null) {
            tvActiveError.setText(anError);
            if (anError == null || anError.length() == 0) {
                tvActiveError.setVisibility(View.INVISIBLE);
            } else {
                tvActiveError.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Email accepted on sign-up page 2, kept here because the password page 3 that finishes
     * registration has no email field of its own.
     */
    String submittedEmail = null;

    private void beginRegisterEmail(EditText etEmail) {
        // This local shadows the field; a null EditText leaves an empty string, which then fails
        // the email check.
        String submittedEmail = "";
        if (etEmail != null) {
            submittedEmail = etEmail.getText().toString();
        }

        this.submittedEmail = submittedEmail;

        if (!UtilityHelper.isEmailValid(submittedEmail)) {
            handleErrorMessage("Please enter a valid email.");
        } else {
            // A valid email moves on to the password page; an invalid one stays put with the
            // message shown.
            viewPager.setCurrentItem(3, true);
        }
    }

    /**
     * Checks run in order (email, then password, then match), and only the first failure is shown,
     * so "Passwords do not match." appears only once the password itself passes.
     */
    private void beginRegister(EditText etPassword, EditText etPasswordConfirm) {
        String submittedPassword = "";
        String submittedPasswordConfirm = "";

        if (etPasswordConfirm != null) {
            submittedPasswordConfirm = etPasswordConfirm.getText().toString();
        }

        if (etPassword != null) {
            submittedPassword = etPassword.getText().toString();
        }

        // An effectively final copy so the anonymous callback below can capture the password.
        String submittedPasswordFinal = submittedPassword;

        String submittedEmail = this.submittedEmail;

        if (!UtilityHelper.isEmailValid(submittedEmail)) {
            handleErrorMessage("Please enter a valid email.");
        } else if (!UtilityHelper.isPasswordValid(submittedPassword)) {
            handleErrorMessage("Please enter a valid password.");
        } else if (!UtilityHelper.isPasswordMatching(submittedPassword, submittedPasswordConfirm)) {
            handleErrorMessage("Passwords do not match.");
        } else {
            // Shows a light overlay (alpha 0.4 over 200 ms) and clears any earlier error while the
            // request runs.
            updateFormState(true, null);

            WebRequests.AppRegister(this, this.submittedEmail, submittedPassword, submittedEmail, new AppRegisterCallback() {
                @Override
                public void onRegisterComplete(Boolean success, String errorMessage) {
                    if (success) {
                        Bundle bundle = new Bundle();
                        bundle.putString("method", "Email/Successful");
                        SharedApp.mFirebaseAnalytics.logEvent("Registration", bundle);
                        // Logs in with the same credentials through the two-string beginLogin,
                        // which validates again and switches to the full login overlay.
                        beginLogin(LoginAndRegisterActivity.this.submittedEmail, submittedPasswordFinal);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("method", "Email/Error");
                        SharedApp.mFirebaseAnalytics.logEvent("Registration", bundle);
                        updateFormState(false, errorMessage);
                    }
                }
            });

            // Fires as soon as the request is sent, before the server has answered.
            LogRegisterEvent("email_pass");
        }
    }

    /**
     * Hides the keyboard and calls AppLogin without validating; success goes straight to the
     * splash screen rather than through LoginComplete.
     */
    private void beginLogin(String submittedEmail, String submittedPassword, EditText etPassword) {
        UtilityHelper.HideKeyboard(this, etPassword);

        WebRequests.AppLogin(this, submittedEmail, submittedPassword, new AppRegisterCallback() {
            @Override
            public void onRegisterComplete(Boolean success, String errorMessage) {
                if (success) {
                    NavigationHelper.gotoSplashActivity(LoginAndRegisterActivity.this);
                } else {
                    updateFormState(false, errorMessage);
                }
            }
        });
    }

    /**
     * Lighter counterpart of loginInProgress: toggles the overlay and error label but leaves the
     * controls enabled.
     */
    private void updateFormState(boolean running, String loginTextError) {
        View progress = findViewById(R.id.progress_overlay);

        if (running) {
            ViewHelper.animateView(progress, View.VISIBLE, 0.4f, 200);
        } else {
            ViewHelper.animateView(progress, View.GONE, 0, 200);
        }

        handleErrorMessage(loginTextError);
    }

    /**
     * Does nothing when no error label is active; a null or empty message hides the label.
     */
    private void handleErrorMessage(String errorMessage) {
        if (tvActiveError != null) {
            tvActiveError.setText(errorMessage);
            if (errorMessage == null || errorMessage.length() == 0) {
                tvActiveError.setVisibility(View.INVISIBLE);
            } else {
                tvActiveError.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles results from the GoogleSignIn intent flow; the CredentialManager flow reports
     * through its own callback instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == GOOGLE_REQUEST_CODE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    // Requests a Google ID credential through the CredentialManager
    private void signInWithGplus() {
        // Marks that the user started this attempt, which the failure handlers check before
        // restoring the form.
        mSignInClicked = true;

        // Get CredentialManager
        if (mCredentialManager == null) {
            mCredentialManager = CredentialManager.create(this);
        }

        // Build the Google ID credential request
        if (mGoogleCredentialRequest == null) {
            // With authorized-account filtering and auto-select off, every Google account on the
            // device is offered and the user must pick one each time.
            GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(false)
                    .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .setAutoSelectEnabled(false)
                    .build();

            // Built once and cached, so later attempts reuse the same request.
            mGoogleCredentialRequest = new GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption)
                    .build();
        }

        // Request Token
        mCredentialManager.getCredentialAsync(this, mGoogleCredentialRequest, null, ContextCompat.getMainExecutor(this), new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            // Both callbacks run on the main executor passed above, so they can update views
            // directly.
            @Override
            public void onResult(GetCredentialResponse getCredentialResponse) {
                handleSignIn(getCredentialResponse);
            }

            @Override
            public void onError(GetCredentialException e) {
                handleFailure(e);
            }
        });
    }

    public void handleSignIn(GetCredentialResponse result) {

        // Handle the successfully returned credential.
        Credential credential = result.getCredential();

        // Passkey and password credentials are read into locals but start no sign-in, so they
        // reach the failure block below.
        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
        } else if (credential instanceof PasswordCredential) {
            String username = ((PasswordCredential) credential).getId();
            String password = ((PasswordCredential) credential).getPassword();
        } else if (credential instanceof CustomCredential) {
            // A CustomCredential can carry any type string, so only the Google ID token type is
            // parsed with createFrom.
            if (credential.getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());
                // Send the Google ID token to the server to sign in
                handleSignInResult(googleIdTokenCredential);
                // Returning here keeps the failure block below from hiding the overlay while the
                // server call is still pending.
                return;
            } else {
                // Catch any unrecognized custom credential type here.
                Log.e(TAG, "Unexpected type of credential");
            }
        } else {
            // Catch any unrecognized credential type here.
            Log.e(TAG, "Unexpected type of credential");
        }

        // This runs after every branch above except the one that started the server call. So
        // while mSignInClicked is set, the overlay is hidden and "Sign in failed." is shown at
        // once. The server callback sets its own state.
        if (mSignInClicked) {
            loginInProgress(false, "Sign in failed.");
        }
    }

    /**
     * Every GetCredentialException lands here, including the user dismissing the picker, and each
     * is reported before the form is restored.
     */
    public void handleFailure(GetCredentialException e) {
        Log.e(TAG, "Failed to get credential", e);

        UtilityHelper.reportError(String.format("Google Sign In Error: %s", e.getMessage()));

        if (mSignInClicked) {
            loginInProgress(false, "Sign in failed.");
        }
    }

    /**
     * getResult throws ApiException when the sign-in task failed, so every failure, including a
     * user cancel, ends in the catch and is logged as "Cancel" during registration.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String idToken = account.getIdToken();

            UtilityHelper.reportInfo("handleSignInResult");

            WebRequests.LoginViaProvider(this, "Google2", idToken, new AppRegisterCallback() {
                @Override
                public void onRegisterComplete(Boolean success, String errorMessage) {
                    if (success) {
                        if (registration) {
                            logRegistration("Google", "Success");
                        }

                        LoginComplete();
                    } else {
                        if (registration) {
                            logRegistration("Google", "Error");
                        }

                        loginInProgress(false, errorMessage);
                    }
                }
            });

            // Written right after the server request is sent, before its outcome is known.
            PrefSingleton.getInstance().writePreferenceInt("GoogleLogin", 1);

        } catch (ApiException e) {
            if (registration) {
                logRegistration("Google", "Cancel");
            }

            // The ApiException status code indicates the detailed failure reason.
            UtilityHelper.reportError(String.format("Google Sign In Error: %d, %s", e.getStatusCode(), e.getMessage()));

            if (mSignInClicked) {
                loginInProgress(false, "Sign in failed.");
            }
        }
    }

    /**
     * Same server exchange as the Task-based version, fed by the CredentialManager token; any
     * exception is handled as a cancel.
     */
    private void handleSignInResult(GoogleIdTokenCredential googleIdTokenCredential) {

        try {

            String idToken = googleIdTokenCredential.getIdToken();

            UtilityHelper.reportInfo("handleSignInResult");

            WebRequests.LoginViaProvider(this, "Google2", idToken, new AppRegisterCallback() {
                @Override
                public void onRegisterComplete(Boolean success, String errorMessage) {
                    if (success) {
                        if (registration) {
                            logRegistration("Google", "Success");
                        }

                        LoginComplete();
                    } else {
                        if (registration) {
                            logRegistration("Google", "Error");
                        }

                        loginInProgress(false, errorMessage);
                    }
                }
            });

            PrefSingleton.getInstance().writePreferenceInt("GoogleLogin", 1);

        } catch (Exception e) {
            if (registration) {
                logRegistration("Google", "Cancel");
            }

            if (mSignInClicked) {
                loginInProgress(false, "Sign in failed.");
            }
        }
    }

    /**
     * Both branches go to the splash screen; an existing profile without a subscription
     * additionally sets PurchaseActivity.fOpenNeeded, while a null profile is treated as needing
     * no purchase.
     */
    protected void LoginComplete() {
        FantasySportsCoUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();

        if (userProfile != null && !userProfile.isSubscribed()) {
            // Payment needed

            PurchaseActivity.fOpenNeeded = true;
            NavigationHelper.gotoSplashActivity(LoginAndRegisterActivity.this);
        } else {
            //Go back into splash activity to move to main activity
            NavigationHelper.gotoSplashActivity(LoginAndRegisterActivity.this);
        }
    }

    protected void setRegistration() {
        registration = true;
    }

    /**
     * The event name depends on the salary site id (1, 2 or 4) and other ids log nothing; for
     * example, logRegistration("Google", "Success") with id 2 logs FD_Registration with method
     * "Google/Success".
     */
    private void logRegistration(String part1, String part2) {
        Bundle bundle = new Bundle();

        switch (AppSpecificBase.getInstance().getSalarySiteId()) {
            case 1:
                bundle.putString("method", part1 + "/" + part2);
                SharedApp.mFirebaseAnalytics.logEvent("DK_Registration", bundle);
                break;
            case 2:
                bundle.putString("method", part1 + "/" + part2);
                SharedApp.mFirebaseAnalytics.logEvent("FD_Registration", bundle);
                break;
            case 4:
                bundle.putString("method", part1 + "/" + part2);
                SharedApp.mFirebaseAnalytics.logEvent("Y_Registration", bundle);
                break;
        }
    }

    /**
     * Fetches its own FirebaseAnalytics instance instead of using SharedApp.mFirebaseAnalytics;
     * exceptions are only printed.
     */
    protected void LogRegisterEvent(String method) {
        try {

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString("SIGN_UP_METHOD", method);
            mFirebaseAnalytics.logEvent("sign_up", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps page index to fragment and gives each one an "object" argument of index plus one, so
     * page 3 (password) receives 4.
     */
    public class DemoCollectionAdapter extends FragmentStateAdapter {
        public DemoCollectionAdapter(FragmentManager fm, Lifecycle lifecycle) {
            super(fm, lifecycle);
        }

        @Override
        public Fragment createFragment(int i) {
            Fragment fragment;

            switch (i) {
                case 0:
                    fragment = new SignInFragment();
                    break;
                case 1:
                    fragment = new LoginFragment();
                    break;
                case 2:
                    fragment = new SignUpFragment();
                    break;
                case 3:
                    fragment = new SignUpPwFragment();
                    break;
                case 4:
                    fragment = new MyOnboardingFragment();
                    break;
                default:
                    fragment = new LoginFragment();
                    break;
            }

            Bundle args = new Bundle();
            // Our object is just an integer :-P
            args.putInt("object", i + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemCount() {
            // Five pages, indexes 0 to 4; the navigation code's highest index, 4 for onboarding,
            // relies on this count.
            return 5;
        }
    }

    /**
     * Validation failures here are shown as toasts rather than in the error label; on success the
     * email is saved under USER_EMAIL before LoginComplete runs.
     */
    private void beginLogin(String emailStr, String passStr) {
        if (!UtilityHelper.isEmailValid(emailStr)) {
            Toast.makeText(this, "Please enter a valid email.", Toast.LENGTH_LONG).show();
        } else if (!UtilityHelper.isPasswordValid(passStr)) {
            Toast.makeText(this, "Please enter a valid password.", Toast.LENGTH_LONG).show();
        } else {
            loginInProgress(true, null);

            WebRequests.AppLogin(this, emailStr, passStr, new AppRegisterCallback() {
                @Override
                public void onRegisterComplete(Boolean success, String errorMessage) {
                    if (success == false) {
                        loginInProgress(false, errorMessage);
                    } else {
                        PrefSingleton.getInstance().writePreference("USER_EMAIL", emailStr);
                        LoginComplete();
                    }
                }
            });
        }
    }

    /**
     * Missing fields become empty strings, which fail validation and produce a toast; the keyboard
     * is hidden after the login has been started.
     */
    private void beginLogin(EditText etEm, EditText etPass) {
        String emailStr = "";
        String passwordStr = "";

        if (etEm != null) {
            emailStr = etEm.getText().toString();
        }

        if (etPass != null) {
            passwordStr = etPass.getText().toString();
        }

        beginLogin(emailStr, passwordStr);

        UtilityHelper.HideKeyboard(this, etPass);
    }
}
