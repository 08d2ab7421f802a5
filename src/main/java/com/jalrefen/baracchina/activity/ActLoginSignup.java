/*
 * ActLoginSignup checks the KEY_IS_LOGIN flag first and, when it is set, hands over to ActHome
 * before any layout is built. Otherwise it puts FragLogin into frameContainer; the other screens
 * come in through switchFragment, which always adds to the back stack, and setUpToolBar picks the
 * title and up arrow from the shown fragment's type. callUpdateUserTokenApi sends a push token and
 * only logs the outcome.
 */
package com.jalrefen.baracchina.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.fragment.FragForgotPassword;
import com.jalrefen.baracchina.fragment.FragLogin;
import com.jalrefen.baracchina.fragment.FragRegister;
import com.jalrefen.baracchina.helpers.PreferenceConnector;
import com.jalrefen.baracchina.model.UserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: the login, register and forgot-password screens. A user who is logged in goes
 * straight to ActHome.
 */
public class ActLoginSignup extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish plus return takes this activity off the stack and skips building its layout.
        if (PreferenceConnector.readBoolean(this, "KEY_IS_LOGIN", false)) {
            startActivity(new Intent(this, ActHome.class));
            finish();
            return;
        }
        setContentView(R.layout.act_main);
        // On re-creation the fragment manager restores the fragment already shown, so adding
        // FragLogin again would stack a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameContainer, new FragLogin(), "FragLogin").commit();
        }
    }

    public void setUpToolBar(Fragment fragment) {
        // Any fragment that is neither FragRegister nor FragForgotPassword keeps the login title.
        int title = R.string.login;
        if (fragment instanceof FragRegister) {
            title = R.string.register;
        } else if (fragment instanceof FragForgotPassword) {
            title = R.string.forgot_password;
        }
        setTitle(title);
        if (getActionBar() != null) {
            // FragLogin is the bottom screen here, so it alone gets no up arrow.
            getActionBar().setDisplayHomeAsUpEnabled(!(fragment instanceof FragLogin));
        }
    }

    public void switchFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment, tag).addToBackStack(tag).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showMaintanenceDialog() {
        // Unlike the dialog in ActHome, this one can be dismissed and OK only closes it, since the
        // user is already on the login screens.
        new AlertDialog.Builder(this)
                .setMessage(R.string.maintenance)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Sends the device's push token to the backend for this user; the answer needs no handling.
     */
    public void callUpdateUserTokenApi(String token, String userId) {
        ApiClient.getClient().updateUserToken("12", userId, token).enqueue(new Callback<JsonArrayResponse<UserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<UserModel>> call, Response<JsonArrayResponse<UserModel>> response) {
                // Retrofit calls onResponse for any HTTP answer, including error statuses where
                // body() is null; both outcomes are only logged.
                Log.e("ActLoginSignup", "url       ===== " + call.request().url());
                Log.e("ActLoginSignup", "response  ===== " + new Gson().toJson(response.body()));
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<UserModel>> call, Throwable t) {
                Log.e("ActLoginSignup", "token update failed: " + t);
            }
        });
    }
}
