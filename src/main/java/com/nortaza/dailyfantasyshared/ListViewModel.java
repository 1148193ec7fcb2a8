/*
 * Holds one registration callback in a MutableLiveData and forwards login and register screen
 * actions to it. Every click and navigate method checks that a callback has been set and does
 * nothing otherwise, so actions made before setFragCallback are dropped silently. LoginFragment
 * fetches it from the activity-scoped provider, so fragments of one activity share the same
 * callback.
 */
package com.nortaza.dailyfantasyshared;

import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nortaza.dailyfantasyshared.activities.LoginAndRegisterActivity;

public class ListViewModel extends ViewModel {
    /**
     * The field is created here and only its current value is read; no observers are registered in
     * this class.
     */
    private MutableLiveData<LoginAndRegisterActivity.RegisterFrags> fragCallback = new MutableLiveData<>();

    /**
     * MutableLiveData.setValue must run on the main thread, and each call replaces the previous
     * receiver.
     */
    public void setFragCallback(LoginAndRegisterActivity.RegisterFrags fragCallback) {
        this.fragCallback.setValue(fragCallback);
    }

    public void clickGoogle(TextView tvError) {
        if(fragCallback != null && fragCallback.getValue() != null) {
            fragCallback.getValue().onGoogle(tvError);
        }
    }

    /**
     * The views themselves are passed, not their text, so the receiver reads the input and writes
     * any error message into tvError.
     */
    public void clickSignIn(EditText etEm, EditText etPass, TextView tvError) {
        if(fragCallback != null && fragCallback.getValue() != null) {
            fragCallback.getValue().onSignin(etEm, etPass, tvError);
        }
    }

    public void clickFacebook(TextView tvError) {
        if(fragCallback != null && fragCallback.getValue() != null) {
            fragCallback.getValue().onFacebook(tvError);
        }
    }
    public void navigateSignIn() {
        if(fragCallback != null && fragCallback.getValue() != null) {
            fragCallback.getValue().onNavigateSignin();
        }
    }
    public void navigateSignUp() {
        if(fragCallback != null && fragCallback.getValue() != null) {
            fragCallback.getValue().onNavigateSignup();
        }
    }

    public void navigateLogin() {
        if(fragCallback != null && fragCallback.getValue() != null) {
            fragCallback.getValue().onNavigateLogin();
        }
    }
    public void clickForgotPassword() {
        if(fragCallback != null && fragCallback.getValue() != null) {
            fragCallback.getValue().onForgotPassword();
        }
    }
    /**
     * Both password fields go to the receiver as views, so any comparison between them happens
     * there.
     */
    public void clickRegisterConfirm(EditText etPass, EditText etPassConfirm, TextView tvError) {
        if(fragCallback != null && fragCallback.getValue() != null) {
            fragCallback.getValue().onRegisterConfirm(etPass, etPassConfirm, tvError);
        }
    }
    public void clickRegister(EditText etEm, TextView tvError) {
        if(fragCallback != null && fragCallback.getValue() != null) {
            fragCallback.getValue().onRegister(etEm, tvError);
        }
    }
    public void clickToS() {
        if(fragCallback != null && fragCallback.getValue() != null) {
            fragCallback.getValue().onToS();
        }
    }
    public void clickPrivacyPolicy() {
        if(fragCallback != null && fragCallback.getValue() != null) {
            fragCallback.getValue().onPrivacyPolicy();
        }
    }
    public void clickGuestSignIn() {
        if(fragCallback != null && fragCallback.getValue() != null) {
            fragCallback.getValue().onGuestSignin();
        }
    }
}
