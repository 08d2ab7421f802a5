/*
 * Builds the sign-up form once and keeps it across view recreations. When the button is pressed,
 * it checks name, email and password in that order. Only when all three pass and the device is
 * online are they sent to the register call. The fragment needs ActLoginSignup as its host for the
 * toolbar, and it leaves loader dismissal and the routing of the server's answer to ApiCallback,
 * so only the success path is handled here.
 */
package com.jalrefen.baracchina.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActLoginSignup;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.helpers.ApiCallback;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.model.UserModel;


/**
 * Creates an account from name, email and password, then goes back to the login screen.
 */
public class FragRegister extends Fragment {
    /**
     * Inflated once and returned on every onCreateView, so the field references and the click
     * listener set in initViews stay valid when the fragment comes back from the back stack.
     */
    private View rootView;
    private Context mContext;
    private EditText edtName, edtEmail, edtPassword;
    /**
     * Guards initViews so views are looked up and the listener attached once per fragment
     * instance, although onActivityCreated runs again each time the view is recreated.
     */
    private boolean mAlreadyLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_register, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        // The toolbar is set up on every pass, including returns from the back stack, not only the
        // first; the cast requires ActLoginSignup as host, and any other activity throws
        // ClassCastException.
        if (mContext != null) {
            ((ActLoginSignup) mContext).setUpToolBar(this);
        }
    }

    private void initViews() {
        edtName = rootView.findViewById(R.id.edtName);
        edtEmail = rootView.findViewById(R.id.edtEmail);
        edtPassword = rootView.findViewById(R.id.edtPassword);
        Button btnRegister = rootView.findViewById(R.id.btnRegister);
        edtName.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtEmail.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnRegister.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkValidation();
            }
        });
    }

    /**
     * Checks run in order and only the first failure is shown: an empty name with a bad email
     * shows only the name message. Name and email are trimmed for both checking and sending, while
     * the password is trimmed only for the emptiness test, so "  " is rejected but " ab " is sent
     * with its spaces.
     */
    private void checkValidation() {
        String strName = edtName.getText().toString().trim();
        String strEmail = edtEmail.getText().toString().trim();
        String strPassword = edtPassword.getText().toString();

        if (strName.isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_name_error), mContext, Toast.LENGTH_SHORT);
        } else if (strEmail.isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_email_error), mContext, Toast.LENGTH_SHORT);
        } else if (!CommonUtils.isEmailValid(strEmail)) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.valid_email_error), mContext, Toast.LENGTH_SHORT);
        } else if (strPassword.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_password_error), mContext, Toast.LENGTH_SHORT);
        } else if (ApiCallback.startCall(mContext)) {
            callRegisterApi(strName, strEmail, strPassword);
        }
    }

    private void callRegisterApi(String strName, String strEmail, String strPassword) {
        // Only onSuccess is overridden: failures and non-YES answers are shown by ApiCallback,
        // which also dismisses the loader first. On success this fragment is popped off the
        // parent's back stack.
        ApiClient.getClient().registerApi("12", strName, strEmail, strPassword).enqueue(new ApiCallback<UserModel>(mContext) {
            @Override
            public void onSuccess(JsonArrayResponse<UserModel> body) {
                CommonUtils.showSnackbarWithoutView(getString(R.string.register_success), mContext, Toast.LENGTH_SHORT);
                getParentFragmentManager().popBackStack();
            }
        });
    }
}
