/*
 * Collects an email address, checks it locally and, once it passes, sends it to the backend's
 * forgot-password request through ApiCallback. A tap on the send button runs checkValidation,
 * which reaches callForgotPasswordApi only after both checks pass and ApiCallback.startCall
 * returns true. On success the server's message is shown and the fragment leaves the back stack.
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
import com.jalrefen.baracchina.helpers.MessageStatusCode;
import com.jalrefen.baracchina.model.UserModel;


/**
 * Asks the backend to send a new password to the given email and shows its answer.
 */
public class FragForgotPassword extends Fragment {
    /**
     * Inflated once and returned by every later onCreateView, so the typed email stays when the
     * view is attached again.
     */
    private View rootView;
    private Context mContext;
    private EditText edtEmail;
    /**
     * Guards the one-time setup in onActivityCreated, so the click listener and fonts are applied
     * once per fragment.
     */
    private boolean mAlreadyLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_forgot_password, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            edtEmail = rootView.findViewById(R.id.edtEmail);
            Button btnSend = rootView.findViewById(R.id.btnSend);
            edtEmail.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            btnSend.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkValidation();
                }
            });
        }
        // Runs on every onActivityCreated, not just the first, so the login activity's toolbar is
        // set again each time this fragment returns.
        if (mContext != null) {
            ((ActLoginSignup) mContext).setUpToolBar(this);
        }
    }

    /**
     * Checks run in order: empty, then format, then startCall. Each failing check shows its own
     * message and stops, so no request is sent for a blank or malformed address. Trimming first
     * means an input of only spaces counts as empty.
     */
    private void checkValidation() {
        String strEmail = edtEmail.getText().toString().trim();
        if (strEmail.isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_email_error), mContext, Toast.LENGTH_SHORT);
        } else if (!CommonUtils.isEmailValid(strEmail)) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.valid_email_error), mContext, Toast.LENGTH_SHORT);
        } else if (ApiCallback.startCall(mContext)) {
            callForgotPasswordApi(strEmail);
        }
    }

    private void callForgotPasswordApi(String strEmail) {
        ApiClient.getClient().forgotPassword("12", strEmail).enqueue(new ApiCallback<UserModel>(mContext) {
            @Override
            public void onSuccess(JsonArrayResponse<UserModel> body) {
                // The server's message is shown as given, through the status-code message helper,
                // before the screen closes.
                MessageStatusCode.showErrorMessageByStatusCode(body.getMessage(), mContext);
                // Returns to the screen that opened this one.
                getParentFragmentManager().popBackStack();
            }
        });
    }
}
