/*
 * Shows the sign-in form and sends each user action to a ListViewModel. The ListViewModel is
 * scoped to the host activity, so other fragments of that activity can get the same instance.
 * onCreateView only inflates the layout. onViewCreated gets the view model, then setupViews binds
 * the widget fields, then setupListeners pre-fills the saved email and attaches click handlers.
 * That order matters because the handlers use the bound fields. The handlers pass the input and
 * error views themselves, so the view model reads their current text and writes messages back. The
 * password toggle is handled locally.
 */
package com.nortaza.dailyfantasyshared;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public class SignInFragment extends Fragment {
    /**
     * Key for an integer in the fragment's arguments Bundle.
     */
    public static final String ARG_OBJECT = "object";

    EditText etEmail;
    EditText etPassword;
    TextView tvError;
    LinearLayout btLoginFacebook;
    LinearLayout btLoginGoogle;

    TextView tvForgotPassword;
    Button btSignIn;
    TextView btRegister;
    ImageView ivPasswordToggle;

    private ListViewModel viewModel;
    /**
     * Toggle state: true after an odd number of taps on the eye icon, when the password shows as
     * plain text.
     */
    boolean showingPassword = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        // This requires the fragment to have been given an arguments Bundle; without one, args is
        // null and the call throws NullPointerException.
        args.getInt(ARG_OBJECT);
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(R.layout.fragment_signin, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Scoping the provider to requireActivity() returns one ListViewModel per activity rather
        // than one per fragment. requireActivity throws if the fragment is not attached.
        viewModel = new ViewModelProvider(requireActivity()).get(ListViewModel.class);
        setupViews(view);
        setupListeners();
    }

    private void setupViews(View view) {

        // Each lookup must find its id in fragment_signin; a missing view leaves a null field, and
        // setupListeners would then throw when attaching a listener.
        ivPasswordToggle = (ImageView) view.findViewById(R.id.ivPasswordToggle);

        btLoginFacebook = (LinearLayout) view.findViewById(R.id.btLoginFacebook);
        btLoginGoogle = (LinearLayout) view.findViewById(R.id.btLoginGoogle);

        tvForgotPassword = (TextView) view.findViewById(R.id.tvForgotPassword);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        btRegister = (TextView) view.findViewById(R.id.btRegister);
        btSignIn = (Button) view.findViewById(R.id.btSignIn);
        tvError = (TextView) view.findViewById(R.id.tvError);
    }

    private void setupListeners() {
        // Pre-fills the email saved under "USER_EMAIL", or leaves the field empty when none is
        // stored.
        etEmail.setText(PrefSingleton.getInstance().getPreference("USER_EMAIL", ""));

        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler checks viewModel for null, so a click does nothing if no view model
                // has been assigned.
                if (viewModel != null)
                    viewModel.clickForgotPassword();
            }
        });

        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null)
                    viewModel.navigateSignUp();
            }
        });

        btSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The widgets are passed rather than strings, so the view model reads the text at
                // the moment of the click and can write an error into tvError.
                if (viewModel != null)
                    viewModel.clickSignIn(etEmail, etPassword, tvError);
            }
        });

        btLoginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the error view is passed; social sign-in needs no typed input.
                if (viewModel != null)
                    viewModel.clickFacebook(tvError);
            }
        });

        btLoginGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null)
                    viewModel.clickGoogle(tvError);
            }
        });

        ivPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap swaps in the pw_invisible icon and
                // HideReturnsTransformationMethod, which shows the characters. The next tap
                // restores pw_visible and the password mask.
                if (!showingPassword) {
                    Drawable pic = getResources().getDrawable(R.drawable.pw_invisible);
                    ivPasswordToggle.setImageDrawable(pic);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showingPassword = true;
                } else {
                    Drawable pic = getResources().getDrawable(R.drawable.pw_visible);
                    ivPasswordToggle.setImageDrawable(pic);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showingPassword = false;
                }
                // Puts the cursor after the last character, so typing continues at the end after
                // the display switches.
                etPassword.setSelection(etPassword.getText().length());
            }
        });
    }
}
