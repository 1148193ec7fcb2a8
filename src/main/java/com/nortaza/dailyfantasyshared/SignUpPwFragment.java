/*
 * Shows the sign-up password step: it inflates its layout, binds the password fields, buttons and
 * error label, and passes register and sign-in taps to a ListViewModel shared through the host
 * activity. The only state kept here is whether the password shows as plain text, which the eye
 * icon flips. onViewCreated binds the views before it attaches listeners, because every listener
 * reads those fields.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public class SignUpPwFragment extends Fragment {

	/**
	 * Key for an int in the arguments bundle; onCreateView calls getInt on that bundle directly,
	 * so the fragment must be created with arguments set.
	 */
	public static final String ARG_OBJECT = "object";
	private ListViewModel viewModel;

	ImageView ivPasswordToggle;
	EditText etPassword, etPasswordConfirm;
	Button btRegister;
	TextView btSignIn, tvError;

	/**
	 * False means the password field is masked; each icon tap flips this together with the icon
	 * and the transformation method.
	 */
	boolean showingPassword = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated
		// properly.
		Bundle args = getArguments();
		args.getInt(ARG_OBJECT);

		View rootView = inflater.inflate(R.layout.fragment_signup_pw, container, false);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// Scoping to requireActivity() gives every fragment of the same activity one ListViewModel
		// instance, so the sign-up steps and navigation share its state.
		viewModel = new ViewModelProvider(requireActivity()).get(ListViewModel.class);
		setupViews(view);
		setupListeners();

	}

	private void setupViews(View view) {
		ivPasswordToggle = view.findViewById(R.id.ivPasswordToggle);
		etPassword = view.findViewById(R.id.etPassword);
		etPasswordConfirm = view.findViewById(R.id.etPasswordConfirm);
		btRegister = view.findViewById(R.id.btRegister);
		btSignIn = view.findViewById(R.id.btSignIn);
		tvError = view.findViewById(R.id.tvError);

	}

	private void setupListeners() {

		btRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewModel != null) {
					// The view model receives the two entry fields and the error label themselves
					// rather than their text.
					viewModel.clickRegisterConfirm(etPassword, etPasswordConfirm, tvError);
				}
			}
		});

		btSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewModel != null) {
					viewModel.navigateSignIn();
				}
			}
		});

		ivPasswordToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!showingPassword) {
					Drawable newIcon = getResources().getDrawable(R.drawable.pw_invisible);
					ivPasswordToggle.setImageDrawable(newIcon);
					etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					showingPassword = true;
				} else {
					Drawable newIcon = getResources().getDrawable(R.drawable.pw_visible);
					ivPasswordToggle.setImageDrawable(newIcon);
					etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					showingPassword = false;
				}

				// Swapping the transformation method can move the cursor, so it is put back after
				// the last character.
				etPassword.setSelection(etPassword.getText().length());
			}
		});
	}
}
