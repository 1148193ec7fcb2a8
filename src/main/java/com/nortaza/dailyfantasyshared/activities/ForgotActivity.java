/*
 * Screen that requests a password reset email. The theme is chosen from the stored appearance
 * setting before the layout is inflated. The email field is prefilled from USER_EMAIL, and the
 * send button is enabled and colored only while the text passes UtilityHelper.isEmailValid; this
 * is rechecked after every edit. Sending hides the keyboard, disables the button, calls
 * WebRequests.RequestPasswordReset and shows the reset message at once, since the call takes no
 * callback to wait on. The back button only finishes the activity.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

public class ForgotActivity extends Activity  {

    /**
     * Theme style resource applied in onCreate.
     */
    private int lastAccessedTheme = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int appAppearance = PrefSingleton.getInstance().getAppAppearance();
        int theme;
        // 0 = dark, 2 = follow the system setting, anything else = light
        if (appAppearance == 0) {
            theme = R.style.MyAppTheme;
        } else if (appAppearance == 2) {
            // Example: with appearance 2 and system dark mode on, the result is MyAppTheme, the
            // same as appearance 0.
            if (UtilityHelper.isDarkModeEnabled(this)) {
                theme = R.style.MyAppTheme;
            } else {
                theme = R.style.MyAppThemeLight;
            }
        } else {
            theme = R.style.MyAppThemeLight;
        }

        // setTheme must run before setContentView so the inflated views use the chosen style.
        setTheme(theme);
        lastAccessedTheme = theme;

        setContentView(R.layout.activity_forgotpassword);
        final Button btForgot = findViewById(R.id.btForgot);
        Button backButton = findViewById(R.id.btBack);
        final EditText emailField = findViewById(R.id.etEmail);
        String email = PrefSingleton.getInstance().getPreference("USER_EMAIL", "");
        emailField.setText(email);
        // The initial state comes from the prefilled email, because setText above runs before the
        // TextWatcher is attached and so never triggers it.
        btForgot.setEnabled(UtilityHelper.isEmailValid(email));
        btForgot.setTextColor(getResources().getColor(UtilityHelper.isEmailValid(email) ? UtilityHelper.getColor2ResourceId(this) : UtilityHelper.getColor8ResourceId(this)));
        btForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(ForgotActivity.this);
                beginForgot();
            }
        });
        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btForgot.performClick();
                    return true;
                }
                return false;
            }
        });
        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                String email = e.toString();
                btForgot.setEnabled(UtilityHelper.isEmailValid(email));
                // Color2 marks a usable button and Color8 a disabled one, matching the enabled
                // state set just above.
                btForgot.setTextColor(getResources().getColor(UtilityHelper.isEmailValid(email) ? UtilityHelper.getColor2ResourceId(ForgotActivity.this) : UtilityHelper.getColor8ResourceId(ForgotActivity.this)));
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(ForgotActivity.this);
                finish();
            }
        });
    }

    /**
     * The email is checked again here because the Done key calls performClick, which reaches this
     * listener directly. The earlier result text is cleared first, so a rejected email leaves the
     * result label empty.
     */
    private void beginForgot() {
        Button btForgot = findViewById(R.id.btForgot);
        final TextView tvResult = findViewById(R.id.tvResult);
        EditText emailField = findViewById(R.id.etEmail);
        String email = emailField.getText().toString();
        tvResult.setText("");

        if (!UtilityHelper.isEmailValid(email)) {
            Toast.makeText(this, "Please enter a valid email.", Toast.LENGTH_LONG).show();
            return;
        }

        UtilityHelper.HideKeyboard(this, emailField);
        // The button stays disabled after sending until the email text changes, which lets the
        // TextWatcher re-enable it.
        btForgot.setEnabled(false);
        btForgot.setTextColor(getResources().getColor(UtilityHelper.getColor8ResourceId(this)));
        WebRequests.RequestPasswordReset(ForgotActivity.this, email);
        // The confirmation is shown right after the request is issued, whatever the server later
        // does.
        tvResult.setText(getText(R.string.forgot_passwordReset));
    }

}
