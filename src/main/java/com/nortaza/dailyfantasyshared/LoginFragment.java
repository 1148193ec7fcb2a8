/*
 * Shows the login entry screen and wires its two text links to the activity-scoped ListViewModel.
 * Each tap vibrates the phone and then asks the view model to navigate to sign-up or sign-in.
 */
package com.nortaza.dailyfantasyshared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;

public class LoginFragment extends Fragment {

    private ListViewModel viewModel;

    public static final String ARG_OBJECT = "object";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments returns null when the fragment was created without arguments, and the
        // getInt call on the next line would then throw.
        Bundle args = getArguments();
        args.getInt(ARG_OBJECT);

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Scoping the provider to the activity returns the same ListViewModel the activity holds,
        // so these navigation calls reach the callback the activity registered.
        viewModel = new ViewModelProvider(requireActivity()).get(ListViewModel.class);

        TextView registerView = (TextView)view.findViewById(R.id.tvRegister);
        TextView signinView = view.findViewById(R.id.tvSignin);

        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vibration runs only when a view model is present, so a tap never vibrates
                // without also navigating.
                if(viewModel != null) {
                    VibrationHelper.vibratePhone(getActivity());
                    viewModel.navigateSignUp();
                }
            }
        });

        signinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewModel != null) {
                    VibrationHelper.vibratePhone(getActivity());
                    viewModel.navigateSignIn();
                }
            }
        });
    }
}
