/*
 * Lets a signed-in user change their password, then signs them in again with the new one. Both
 * fields are checked locally, and then a change request goes to the server with the stored email.
 * On success, AppLogin runs with the new password, and a successful login moves to the splash
 * activity. updateFormState locks the form before the request and unlocks it with the server's
 * message when either server call fails. The Done key on the current-password field moves focus
 * forward, and on the new-password field it triggers the update button, so keyboard and tap follow
 * the same path.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.AppRegisterCallback;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

public class ChangePasswordActivity extends CustomChildActivity {
    
    /**
     * Holds the inflated top bar menu; it is assigned in onCreateOptionsMenu.
     */
    private Menu mMenu = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        Toolbar myToolbar = findViewById(R.id.myMaterialToolbar);
        setSupportActionBar(myToolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setTitle("");
        }

        BottomDrawerHelper.hideTopUI(this);
        EditText currentPasswordField = findViewById(R.id.etCurrentPassword);
        EditText etNewPassword = findViewById(R.id.etNewPassword);
        Button btUpdatePassword = findViewById(R.id.btUpdatePassword);
        btUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginChangePassword();
            }
        });
        // Done here moves focus instead of submitting. Returning true consumes the action; any
        // other action id returns false and is left to default handling.
        currentPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    etNewPassword.requestFocus();
                    return true;
                }
                return false;
            }
        });
        etNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    // performClick runs the same listener as a tap, so the keyboard submits
                    // through beginChangePassword.
                    btUpdatePassword.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.top_app_bar, menu);
        mMenu = menu;
        // The search and more actions from the shared top_app_bar menu are hidden on this screen.
        mMenu.findItem(R.id.action_search).setVisible(false);
        mMenu.findItem(R.id.action_more).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every selection, including the up arrow, is passed to the
        // parent class.
        return super.onOptionsItemSelected(item);
    }
    

    /**
     * Central switch for the form's busy state. True shows the progress overlay, disables the
     * button and both fields, and grays the button text; false reverses each of these and restores
     * the theme color.
     */
    private void updateFormState(boolean isInProgress, String errorText) {
        TextView tvError = findViewById(R.id.tvError);
        View overlay = findViewById(R.id.progress_overlay);
        if(isInProgress) {
            ViewHelper.animateView(overlay, View.VISIBLE, 0.4f, 200);
        } else {
            ViewHelper.animateView(overlay, View.GONE, 0f, 200);
        }
        Button btUpdatePassword = findViewById(R.id.btUpdatePassword);
        Resources resources = getResources();
        btUpdatePassword.setEnabled(!isInProgress);
        btUpdatePassword.setTextColor(resources.getColor(isInProgress ? R.color.fscLineStar_gray2 : UtilityHelper.getColor1ResourceId(this)));
        findViewById(R.id.etCurrentPassword).setEnabled(!isInProgress);
        findViewById(R.id.etNewPassword).setEnabled(!isInProgress);
        tvError.setText(errorText);
        // Null and empty text both hide the error label, so passing null while starting a request
        // also clears an earlier error.
        if(errorText == null || errorText.length() == 0) {
            tvError.setVisibility(View.GONE);
        } else {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Invalid input shows a toast and returns before updateFormState runs, so the form stays
     * editable and nothing is sent.
     */
    private void beginChangePassword() {
        EditText currentPasswordField = findViewById(R.id.etCurrentPassword);
        EditText newPasswordField = findViewById(R.id.etNewPassword);
        String currentPassword = currentPasswordField.getText().toString();
        String newPass = newPasswordField.getText().toString();
        final String email = PrefSingleton.getInstance().getPreference("USER_EMAIL", "");
        
        if (!UtilityHelper.isPasswordValid(currentPassword)) {
            Toast.makeText(this, "Please enter a valid 'Current' password.", Toast.LENGTH_LONG).show();
            return;
        }
        
        if (!UtilityHelper.isPasswordValid(newPass)) {
            Toast.makeText(this, "Please enter a valid 'New' password.", Toast.LENGTH_LONG).show();
            return;
        }

        // The form is locked only after both passwords pass validation.
        updateFormState(true, null);
        WebRequests.ChangePassword(this, email, currentPassword, newPass, new AppRegisterCallback() {
            @Override
            public void onRegisterComplete(Boolean success, String errorMessage) {
                if(success) {
                    Toast.makeText(ChangePasswordActivity.this, "Password has been updated.", Toast.LENGTH_LONG).show();
                    // On success the form stays locked; beginLogin keeps it that way until the
                    // login either navigates away or fails.
                    beginLogin(email, newPass);
                } else {
                    // Failure unlocks the form and shows the server's message in the error label.
                    updateFormState(false, errorMessage);
                }
            }
        });
    }
    
    /**
     * Signs in with the new password after a successful change. Success goes to the splash
     * activity, and failure unlocks the form with the returned error.
     */
    private void beginLogin(String email, final String pass) {
        TextView tvError = findViewById(R.id.tvError);
        UtilityHelper.HideKeyboard(this, (EditText) findViewById(R.id.etNewPassword));
        WebRequests.AppLogin(this, email, pass, new AppRegisterCallback() {
            @Override
            public void onRegisterComplete(Boolean success, String errorMessage) {
                if(success) {
                    NavigationHelper.gotoSplashActivity(ChangePasswordActivity.this);
                } else {
                    updateFormState(false, errorMessage);
                }
            }
        });
    }
}
