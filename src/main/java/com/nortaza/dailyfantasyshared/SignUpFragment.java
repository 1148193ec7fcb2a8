/*
 * Shows the registration form and sends each action to the activity-scoped ListViewModel, the same
 * way the sign-in screen does. onCreateView inflates fragment_signup. onViewCreated gets the view
 * model, then setupViews binds the widgets, then setupListeners attaches handlers that need those
 * fields. Register passes the email field and the error view. The sign-in link only navigates. The
 * social buttons, the terms and privacy links and guest sign-in each call their own view model
 * method. The password visibility toggle is handled locally.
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

public class SignUpFragment extends Fragment {
    /**
     * Key for an integer in the fragment's arguments Bundle.
     */
    public static final String ARG_OBJECT = "object";

    EditText etEmail;
    EditText etPassword;
    TextView tvError;
    LinearLayout btLoginFacebook;
    LinearLayout btLoginGoogle;

    Button btRegister;
    TextView btSignIn;
    ImageView ivPasswordToggle;

    TextView tvTerms;
    TextView tvPrivacyPolicy;

    TextView tvGuestSignin;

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
        // This requires an arguments Bundle; if the fragment was created without one, args is null
        // and this line throws NullPointerException.
        args.getInt(ARG_OBJECT);
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(R.layout.fragment_signup, container, false);

        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Using requireActivity() as the owner returns the activity's single ListViewModel, which
        // sign-in handlers also use. The fragment must be attached, or requireActivity throws.
        viewModel = new ViewModelProvider(requireActivity()).get(ListViewModel.class);
        setupViews(view);
        setupListeners();
    }

    private void setupViews(View view) {

        // Every id must exist in fragment_signup; a missing view leaves its field null, and
        // setupListeners throws when it attaches a listener.
        ivPasswordToggle = (ImageView) view.findViewById(R.id.ivPasswordToggle);

        btLoginFacebook = (LinearLayout) view.findViewById(R.id.btLoginFacebook);
        btLoginGoogle = (LinearLayout) view.findViewById(R.id.btLoginGoogle);

        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        btRegister = (Button) view.findViewById(R.id.btRegister);
        // Here the sign-in control is a TextView link and register is the Button, the reverse of
        // the sign-in screen.
        btSignIn = (TextView) view.findViewById(R.id.btSignIn);
        tvError = (TextView) view.findViewById(R.id.tvError);
        tvTerms = (TextView) view.findViewById(R.id.tvTerms);
        tvPrivacyPolicy = (TextView) view.findViewById(R.id.tvPrivacyPolicy);
        tvGuestSignin = (TextView) view.findViewById(R.id.tvGuestSignin);
    }

    private void setupListeners() {
        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only etEmail and tvError are handed over; the view model reads the email at
                // click time and reports problems in tvError.
                if (viewModel != null)
                    viewModel.clickRegister(etEmail, tvError);
            }
        });

        btSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the sign-in screen rather than signing in.
                if (viewModel != null)
                    viewModel.navigateSignIn();
            }
        });

        btLoginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Social sign-up shares the same view model calls as the sign-in screen and
                // reports failures in tvError.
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
                // The first tap shows the password as plain text with the pw_invisible icon. The
                // next tap restores the mask and the pw_visible icon.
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
                // Moves the cursor to the end of the text, so typing continues there after the
                // switch.
                etPassword.setSelection(etPassword.getText().length());
            }
        });

        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link handler does nothing when viewModel is null.
                if (viewModel != null)
                    viewModel.clickToS();
            }
        });

        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null)
                    viewModel.clickPrivacyPolicy();
            }
        });

        tvGuestSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues without an account by handing control to the view model; no field
                // values are passed.
                if (viewModel != null)
                    viewModel.clickGuestSignIn();
            }
        });
    }
}
