package com.jalrefen.baracchina.helpers;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.activity.ActLoginSignup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer handling that the screens added beside the first ones share, as those handle their
 * own: hides the loader, logs url and response, clears the user and shows the maintenance dialog
 * on system_update "2", hands a "YES" answer to onSuccess and a "no_record_found" one to
 * onNoRecord, and shows any other message, or the default error on a failure.
 */
public abstract class ApiCallback<T> implements Callback<JsonArrayResponse<T>> {
    private final Context mContext;

    public ApiCallback(Context context) {
        this.mContext = context;
    }

    /**
     * Shows the loader and returns true when online; else shows the no-network message.
     */
    public static boolean startCall(Context context) {
        if (!CommonUtils.isConnectingToInternet(context)) {
            CommonUtils.showSnackbarWithoutView(context.getString(R.string.no_network_error), context, Toast.LENGTH_SHORT);
            return false;
        }
        CommonUtils.showLoader(context);
        return true;
    }

    public abstract void onSuccess(JsonArrayResponse<T> body);

    public void onNoRecord() {
        MessageStatusCode.showErrorMessageByStatusCode("no_record_found", mContext);
    }

    @Override
    public void onResponse(Call<JsonArrayResponse<T>> call, Response<JsonArrayResponse<T>> response) {
        CommonUtils.dismissLoader();
        JsonArrayResponse<T> body = response.body();
        if (body == null) {
            return;
        }
        Log.e(mContext.getClass().getSimpleName(), "url       ===== " + call.request().url());
        Log.e(mContext.getClass().getSimpleName(), "response  ===== " + new Gson().toJson(body));
        if (body.getSystemUpdate().equals("2")) {
            CommonUtils.clearUserDetail(mContext);
            if (mContext instanceof ActLoginSignup) {
                ((ActLoginSignup) mContext).showMaintanenceDialog();
            } else {
                ((ActHome) mContext).showMaintanenceDialog();
            }
        } else if (body.getRESULT().equalsIgnoreCase("YES")) {
            onSuccess(body);
        } else if (body.getMessage().equals("no_record_found")) {
            onNoRecord();
        } else {
            MessageStatusCode.showErrorMessageByStatusCode(body.getMessage(), mContext);
        }
    }

    @Override
    public void onFailure(Call<JsonArrayResponse<T>> call, Throwable t) {
        CommonUtils.dismissLoader();
        CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Toast.LENGTH_SHORT);
    }
}
