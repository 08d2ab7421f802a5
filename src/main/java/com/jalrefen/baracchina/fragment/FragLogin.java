/*
 * Drives the login screen: email and password login, plus Facebook and Google sign-in that both
 * end in one social-login backend call. Each backend call goes through ApiClient. On success it
 * stores the user, wallet balance, notification count and cart in PreferenceConnector, then opens
 * ActHome and finishes the host. The host must be ActLoginSignup, because mContext is cast to it
 * for the toolbar, fragment switching, the maintenance dialog and the push-token update.
 * onActivityCreated must run first: it sets mContext, binds views, builds the Google client and
 * starts a permission-gated place lookup. That lookup fills the location fields sent only with
 * social login.
 */
package com.jalrefen.baracchina.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.activity.ActLoginSignup;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.helpers.MessageStatusCode;
import com.jalrefen.baracchina.helpers.PreferenceConnector;
import com.jalrefen.baracchina.model.CartItemModel;
import com.jalrefen.baracchina.model.ItemArrayModel;
import com.jalrefen.baracchina.model.UserModel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own View.OnClickListener, so the single onClick below dispatches every view
 * registered in initViews.
 */
public class FragLogin extends Fragment implements View.OnClickListener {

    private String TAG = FragLogin.class.getSimpleName();
    private View rootView;
    private EditText edtEmail, edtPassword;
    private Button btnLogin;
    private TextView txtLoginText, txtLogin;
    private TextView txtForgotPassword, txtDontHaveAccount;
    private TextView txtRegister;
    private Context mContext;
    /**
     * Guards the one-time setup in onActivityCreated, so a second call does not re-read
     * preferences, rebuild the Google client or ask for location permission again.
     */
    private boolean mAlreadyLoaded;
    /**
     * Read once during setup and sent only by callDoSocialLoginApi; the email path and both
     * success handlers read DEVICE_TOKEN again instead.
     */
    private String strFCMToken;
    private LinearLayout layoutFacebookLogin, layoutGoogleLogin;

    //fb integration
    private CallbackManager mCallbackManager;

    //Google integration
    private static final int RC_SIGN_IN = 0;

    /**
     * Built in setUpGoogleSignInClient during first setup; signInWithGoogle and signOut rely on
     * that having happened.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Stay empty strings until getCurrentLocation gets a place, and are sent as they are; a social
     * login made before then, or without location permission, sends empty values.
     */
    private String location = "", latitute = "", longitute = "";
    /**
     * Passed to requestPermissions in getLocation and matched in onRequestPermissionsResult to
     * recognise the location answer.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    public FragLogin() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates only the first time and then returns the same tree, so the views bound once in
        // initViews stay the ones shown when the view is recreated.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.frag_login, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters here: mContext must be set before initViews, the Google client and
        // getLocation, since each of them reads preferences or needs a Context.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();

            setUpGoogleSignInClient();


            getLocation();

            // PreferenceConnector returns the given default "" when no token has been stored yet.
            strFCMToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");


        }

        // Runs on every call, not only the first, and hands the host a new FragLogin instance for
        // its toolbar setup.
        if (mContext != null) {
            ((ActLoginSignup) mContext).setUpToolBar(new FragLogin());
        }

    }

    /**
     * Adds the email scope to the default Google sign-in options; handleSignInResult forwards that
     * email to the social-login API.
     */
    private void setUpGoogleSignInClient() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
    }

    /**
     * Binds the views, pre-fills the email from KEY_USER_EMAIL, routes five clickable views to
     * this fragment's onClick and applies fonts last, once all fields are bound.
     */
    private void initViews() {

        txtLogin = rootView.findViewById(R.id.txtLogin);
        txtLoginText = rootView.findViewById(R.id.txtLoginText);
        edtEmail = rootView.findViewById(R.id.edtEmail);
        edtPassword = rootView.findViewById(R.id.edtPassword);
        txtForgotPassword = rootView.findViewById(R.id.txtForgotPassword);
        btnLogin = rootView.findViewById(R.id.btnLogin);
        txtDontHaveAccount = rootView.findViewById(R.id.txtDontHaveAccount);
        txtRegister = rootView.findViewById(R.id.txtRegister);
        layoutFacebookLogin = rootView.findViewById(R.id.layoutFacebookLogin);
        layoutGoogleLogin = rootView.findViewById(R.id.layoutGoogleLogin);


        // A missing key and a stored empty string both read as "", so in either case the email
        // field is left blank.
        if (!PreferenceConnector.readString(mContext, "KEY_USER_EMAIL", "").equals("")) {
            edtEmail.setText(PreferenceConnector.readString(mContext, "KEY_USER_EMAIL", ""));
        }

        btnLogin.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
        txtRegister.setOnClickListener(this);
        layoutFacebookLogin.setOnClickListener(this);
        layoutGoogleLogin.setOnClickListener(this);

        setFonts();

    }

    /**
     * All six views get the same regular font from the application singleton.
     */
    private void setFonts() {

        edtEmail.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtForgotPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnLogin.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtDontHaveAccount.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtRegister.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids with no case are ignored.
        switch (view.getId()) {

            case R.id.btnLogin:
                checkValidation();
                break;
            case R.id.layoutFacebookLogin:
                signInWithFacebook();
                break;

            case R.id.layoutGoogleLogin:
                signInWithGoogle();
                break;
            // Both links replace this fragment through the host, each with its own fragment tag.
            case R.id.txtForgotPassword:
                ((ActLoginSignup) mContext).switchFragment(new FragForgotPassword(), "FragForgotPassword");
                break;
            case R.id.txtRegister:
                ((ActLoginSignup) mContext).switchFragment(new FragRegister(), "FragRegister");
                break;
        }
    }

    /**
     * Checks run in a fixed order: empty email, then email format, then empty password, then
     * connectivity. Only the first failing check shows its message. For example, a blank email and
     * blank password give only require_email_error. The checks use trimmed text, but the untrimmed
     * text is what gets sent.
     */
    private void checkValidation() {
        String strEmail = edtEmail.getText().toString();
        String strPassword = edtPassword.getText().toString();

        if (strEmail.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_email_error), mContext, Toast.LENGTH_SHORT);
        } else if (!CommonUtils.isEmailValid(strEmail.trim())) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.valid_email_error), mContext, Toast.LENGTH_SHORT);
        } else if (strPassword.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_password_error), mContext, Toast.LENGTH_SHORT);
        } else {
            if (CommonUtils.isConnectingToInternet(mContext)) {
                // Reads the token again here rather than using the field, so a token stored after
                // setup is still picked up.
                String strFCMToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");
                Log.e(TAG, "strFCMToken :: " + strFCMToken);
                callLoginApi(strEmail, strPassword, "Android", strFCMToken);
            } else {
                CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Sends the credentials with device type, push token and stored device id, and shows a loader
     * until the response comes back. The response is handled in order: empty body, maintenance
     * flag, HTTP status, then the RESULT value.
     */
    private void callLoginApi(String strEmail, String strPassword, String device_type, String device_token) {
        CommonUtils.showLoader(mContext);
        String dId = PreferenceConnector.readString(mContext, "KEY_DEVICE_ID", "");
        // The leading "12" is passed the same way by the social-login call.
        Call<JsonArrayResponse<UserModel>> call = ApiClient.getClient().loginApi("12", strEmail, strPassword, device_type, device_token, dId);
        call.enqueue(new Callback<JsonArrayResponse<UserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<UserModel>> call, Response<JsonArrayResponse<UserModel>> response) {
                // Dismissed before any check, so every early return below leaves the loader
                // closed.
                CommonUtils.dismissLoader();
                // error responses carry no parsed body
                if (response.body() == null) {
                    return;
                }
                // From here on the body is known to be non-null.
                Log.e("response ===== ", response.body().getRESULT());
                // The maintenance flag overrides everything else: on "2" the stored user is
                // cleared and the dialog shown, even if RESULT is YES.
                if (response.body().getSystemUpdate().equals("2")) {
                    CommonUtils.clearUserDetail(mContext);
                    ((ActLoginSignup) mContext).showMaintanenceDialog();
                    return;
                }
                // Any other HTTP code with a parsed body is dropped with no message.
                if (response.code() == 200) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        // The version is stored and passed to forceUpdate before the session is
                        // written; a null version skips both.
                        String strCurrentVersion = response.body().getAndroidVersion();
                        if (strCurrentVersion != null) {
                            PreferenceConnector.writeString(mContext, "KEY_FORCE_UPDATE_VERSION", strCurrentVersion);
                            CommonUtils.forceUpdate(strCurrentVersion, mContext);
                        }
                        // Marks the session as logged in, then saves user details and wallet
                        // balance from the first data element; this path expects at least one
                        // element.
                        PreferenceConnector.writeBoolean(mContext, "KEY_IS_LOGIN", true);
                        CommonUtils.setUserDetail(mContext, response.body().getData().get(0));
                        PreferenceConnector.writeString(mContext, "KEY_WALLET_BALANCE", response.body().getData().get(0).getWalletBalance());
                        // Cleared and then overwritten, so the final stored value is the server's
                        // notification count.
                        PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_COUNT", "");
                        PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_COUNT", response.body().getNotificationCount());


                        // The server cart is copied into a new list and serialised by setCartItem
                        // into KEY_CART_JSON_ARRAY.
                        ArrayList<CartItemModel> listCart = new ArrayList<>();
                        listCart.addAll(response.body().getCartDetail());
                        setCartItem(listCart);

                        // The token is sent to the host's update call only when a token exists,
                        // KEY_USER_ID is non-empty and the device is online; if any of these
                        // fails, no update is sent.
                        String strFCMToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");
                        if (!strFCMToken.equals("")) {
                            if (!PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals("")) {
                                if (CommonUtils.isConnectingToInternet(mContext)) {
                                    ((ActLoginSignup) mContext).callUpdateUserTokenApi(strFCMToken, PreferenceConnector.readString(mContext, "KEY_USER_ID", ""));
                                }
                            }
                        }


                        // Opens home and finishes the login host, so Back does not return to this
                        // screen.
                        Intent intent = new Intent(mContext, ActHome.class);
                        mContext.startActivity(intent);
                        ((ActLoginSignup) mContext).finish();
                    } else {
                        // The server code no_record_found becomes the localised
                        // invalid-credentials message; every other code goes to MessageStatusCode.
                        String string = response.body().getMessage();
                        if (string.equals("no_record_found")) {
                            CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.invalid_email_password), mContext, Toast.LENGTH_SHORT);
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(string, mContext);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<UserModel>> call, Throwable t) {
                // Covers network errors and bodies that could not be parsed, both shown as
                // default_error.
                CommonUtils.dismissLoader();
                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Turns the cart list into a JSON array string stored under KEY_CART_JSON_ARRAY, one object
     * per item with twelve keys. Two of those keys hold nested arrays of id, name and price. For
     * example, one item with two ingredients and no crust gives [{...,
     * "ingredient_array":[{...},{...}], "crust_array":[], ...}]. An empty list stores "[]".
     */
    public void setCartItem(ArrayList<CartItemModel> mData) {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < mData.size(); i++) {


            //building the cart item json
            try {

                // Ingredients are copied into a fresh list and turned into id, name, price
                // objects.
                ArrayList<ItemArrayModel> ingredientArray = new ArrayList<>();
                ingredientArray.addAll(mData.get(i).getIngredientArray());

                JSONArray ingredientJsonArray = new JSONArray();
                for (int j = 0; j < ingredientArray.size(); j++) {
                    JSONObject jsonObjectIngredient = new JSONObject();
                    jsonObjectIngredient.put("id", ingredientArray.get(j).getId());
                    jsonObjectIngredient.put("name", ingredientArray.get(j).getName());
                    jsonObjectIngredient.put("price", ingredientArray.get(j).getPrice());
                    ingredientJsonArray.put(jsonObjectIngredient);
                }


                // Crusts go through the same three-key mapping as ingredients.
                ArrayList<ItemArrayModel> crustArray = new ArrayList<>();
                crustArray.addAll(mData.get(i).getCrustArray());

                JSONArray crustJsonArray = new JSONArray();
                for (int j = 0; j < crustArray.size(); j++) {
                    JSONObject jsonObjectIngredient = new JSONObject();
                    jsonObjectIngredient.put("id", crustArray.get(j).getId());
                    jsonObjectIngredient.put("name", crustArray.get(j).getName());
                    jsonObjectIngredient.put("price", crustArray.get(j).getPrice());
                    crustJsonArray.put(jsonObjectIngredient);
                }


                // Flat item fields are put with the same key names for every item, alongside the
                // two nested arrays built above.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("category_id", mData.get(i).getCategoryId());
                jsonObject.put("product_id", mData.get(i).getProductId());
                jsonObject.put("crust_id", mData.get(i).getCrustId());
                jsonObject.put("ingredient_id", mData.get(i).getIngredientId());
                jsonObject.put("quantity", mData.get(i).getQuantity());
                jsonObject.put("text_ingredient", mData.get(i).getTextIngredient());
                jsonObject.put("ingredient_array", ingredientJsonArray);
                jsonObject.put("crust_array", crustJsonArray);
                jsonObject.put("product_name", mData.get(i).getProductName());
                jsonObject.put("product_price", mData.get(i).getProductPrice());
                jsonObject.put("cart_id", mData.get(i).getCartId());
                jsonObject.put("total_price", mData.get(i).getTotalPrice());
                jsonArray.put(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        System.out.println("cartItemArray is:" + jsonArray.toString());

        // Cleared first and then written, so the key ends up holding the full array string.
        PreferenceConnector.writeString(mContext, "KEY_CART_JSON_ARRAY", "");
        PreferenceConnector.writeString(mContext, "KEY_CART_JSON_ARRAY", jsonArray.toString());
    }

    //Google login
    private void signInWithGoogle() {
        // The chooser's result comes back through onActivityResult under RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Clears the Google client's signed-in account once its details have been read. The listener
     * is tied to the host activity and only logs.
     */
    private void signOut() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener((ActLoginSignup) mContext, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        System.out.println("Logout successfully ");
                    }
                });
    }

    /**
     * Only logs whether an account came back; nothing on screen changes.
     */
    private void updateUI(GoogleSignInAccount account) {
        if (account != null) {
            System.out.println("account successfully login: ");
        } else {
            System.out.println("something went wrong ");
        }
    }

    //FB login
    private void signInWithFacebook() {
        // A new CallbackManager is made on each tap and registered with the LoginManager
        // singleton. onActivityResult forwards every non-Google result to it, so this method must
        // run before such a result arrives.
        mCallbackManager = CallbackManager.Factory.create();
        // Requests the email and public_profile permissions.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));

        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e(TAG, "facebook output is: " + loginResult);
                // Asks the Graph API for the current user with the fields set below, using the
                // token from this login.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.e(TAG, "facebook response is: " + object);

                                // A Graph error shows fb_login_error and skips the login call.
                                if (response.getError() != null) {
                                    // handle error
                                    CommonUtils.showSnackbarWithoutView(getActivity().getResources().getString(R.string.fb_login_error), getActivity());
                                } else {
                                    // Permissions are revoked and the session logged out right
                                    // away; the fields below are already in the response object.
                                    disconnectFromFacebook();
                                    // optString returns "" for a missing key, so a profile without
                                    // email gives an empty email here.
                                    String fbId = object.optString("id");
                                    String name = object.optString("name");
                                    String first_name = object.optString("first_name");
                                    String last_name = object.optString("last_name");
                                    String email = object.optString("email");
                                    // Built from the Facebook id but only logged; it is not sent
                                    // to the backend.
                                    String profileImageUrl = "";
                                    try {
                                        profileImageUrl = new URL("https://graph.facebook.com/" + fbId + "/picture?width=500&height=500").toString();
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }

                                    Log.e(TAG, "fbId             ===" + fbId);
                                    Log.e(TAG, "name             ===" + name);
                                    Log.e(TAG, "first_name       ===" + first_name);
                                    Log.e(TAG, "last_name        ===" + last_name);
                                    Log.e(TAG, "email            ===" + email);
                                    Log.e(TAG, "profileImageUrl  ===" + profileImageUrl);

                                    // Without an email, the social-login call is not made and an
                                    // error is shown instead.
                                    if (email.equals("")) {
                                        CommonUtils.showSnackbarWithoutView(getActivity().getResources().getString(R.string.fb_login_error), getActivity());
                                    } else {
                                        // Sends the full name field, not first or last name, with
                                        // type "Facebook".
                                        callDoSocialLoginApi(name, fbId, "Facebook", email);
                                    }
                                }
                            }
                        });

                // Limits the /me response to the five fields read above.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,first_name,last_name");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled or failed Facebook login is only logged; the user sees no message.
                Log.e(TAG, "facebook output is: cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "facebook output exception is: " + error);
            }
        });
    }

    /**
     * Sends DELETE to /me/permissions to revoke what the app was granted, then logs out locally in
     * the callback whatever the result. With no current token it returns at once.
     */
    public void disconnectFromFacebook() {
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                LoginManager.getInstance().logOut();
            }
        }).executeAsync();
    }


    /**
     * RC_SIGN_IN results go to the Google handler; every other request code goes to the Facebook
     * CallbackManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {

            System.out.println("google login: ");
            // The task built from the result intent is already complete, so handleSignInResult can
            // read it right away.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            System.out.println("google login: exception == " + task.getException());

            handleSignInResult(task);

        } else {

            System.out.println("facebook login: ");
            // mCallbackManager is set only by signInWithFacebook, so this branch expects that flow
            // to have started first.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On success, reads the account, builds a display name, signs out of the Google client and
     * calls social login with type "Google"; on failure it only logs through updateUI.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        System.out.println("handleSignInResult:" + completedTask.isSuccessful());

        if (completedTask.isSuccessful()) {

            GoogleSignInAccount mGoogleSignInAccount = completedTask.getResult();
            System.out.println("account infomation:" + mGoogleSignInAccount.getDisplayName());

            try {
                // Reading the result with ApiException lets a failed sign-in land in the catch
                // below with its status code.
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);

                updateUI(account);

                String fullName = mGoogleSignInAccount.getDisplayName();
                // The display name is split on single spaces. Two parts keep both, three or more
                // keep only the first, and a null name gives "". For example, "First Last" stays
                // "First Last", while "First Middle Last" becomes "First".
                String[] names = new String[0];
                if (fullName != null) {
                    names = fullName.split(" ");
                }
                String first_name = "";
                if (names.length == 2) {
                    first_name = names[0] + " " + names[1];
                } else if (names.length > 0) {
                    first_name = names[0];
                }
                String email = mGoogleSignInAccount.getEmail();
                String personId = mGoogleSignInAccount.getId();
                // Concatenation gives the text "null" when there is no photo; the value is only
                // logged.
                String personPhoto = mGoogleSignInAccount.getPhotoUrl() + "";

                Log.e(TAG, "first_name      === " + first_name);
                Log.e(TAG, "email           === " + email);
                Log.e(TAG, "personId        === " + personId);
                Log.e(TAG, "personPhoto     === " + personPhoto);

                // Signs out of the Google client before the backend call; the account details are
                // already read into locals.
                signOut();
                callDoSocialLoginApi(first_name, personId, "Google", email);

            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                Log.e(TAG, "Google login error code    === " + e.getStatusCode());
                Log.e(TAG, "Google login error Message === " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            updateUI(null);
        }
    }

    /**
     * Starts the Places SDK, asks for the most likely current place with its name, address and
     * coordinates, and stores the first result in the location fields. The request runs only when
     * fine-location permission is granted.
     */
    private void getCurrentLocation() {
        // Initialize the SDK
        Places.initialize(mContext, "YOUR_PLACES_API_KEY");
        List<Place.Field> placeFields = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
        FindCurrentPlaceRequest findCurrentPlaceRequest = FindCurrentPlaceRequest.builder(placeFields).build();
        PlacesClient placesClient = Places.createClient(mContext);
        // Checked again here because findCurrentPlace requires the permission; without it no
        // request is made.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            Task<FindCurrentPlaceResponse> placeResponse = placesClient.findCurrentPlace(findCurrentPlaceRequest);
            placeResponse.addOnSuccessListener(new OnSuccessListener<FindCurrentPlaceResponse>() {
                @Override
                public void onSuccess(FindCurrentPlaceResponse response) {
                    // no place was found near the device
                    if (response.getPlaceLikelihoods().isEmpty()) {
                        return;
                    }
                    // Takes the first likelihood in the response.
                    PlaceLikelihood mostLikelyPlace = response.getPlaceLikelihoods().get(0);
                    Place place = mostLikelyPlace.getPlace();
                    Log.i("FragRegister", "Place found: " + place.getName() + ", " + place.getAddress());
                    // Coordinates are present because LAT_LNG is in the requested field list.
                    LatLng myLatLong = place.getLatLng();
                    // The three fields are written from the callback, so they change some time
                    // after setup, not at once.
                    location = place.getAddress();
                    latitute = String.valueOf(myLatLong.latitude);
                    longitute = String.valueOf(myLatLong.longitude);
                    Log.i("FragRegister", "latitude: " + latitute);
                    Log.i("FragRegister", "longitute: " + longitute);
                    Log.i("FragRegister", "location: " + location);
                }
            });
        }
    }

    /**
     * With permission already granted the lookup runs now; otherwise the system dialog is shown
     * and the answer arrives in onRequestPermissionsResult.
     */
    private void getLocation() {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation();
        } else {
            Log.i("FragRegister", "Place not found: ");
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    /**
     * Handles only the location request code. The lookup runs only when exactly one permission
     * came back and it was granted. A cancelled request has empty arrays and fails the length
     * check; a denial leaves the location fields empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (permissions.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, fetch the current place
                    getCurrentLocation();

                }
                return;
            }
        }
    }

    /**
     * Sends the social id, type, name and email together with the device id, the setup-time push
     * token and the current location fields. Its success path matches callLoginApi except that
     * there is no force-update check.
     */
    private void callDoSocialLoginApi(String strSocialName, String strSocialId, String strSocialType, String strSocialEmail) {
        CommonUtils.showLoader(mContext);
        String dId = PreferenceConnector.readString(mContext, "KEY_DEVICE_ID", "");
        Call<JsonArrayResponse<UserModel>> call = ApiClient.getClient().doSocialLogin("12",
                dId, strSocialName, "Android", strFCMToken, location,
                latitute, longitute, strSocialId, strSocialType, strSocialEmail);
        call.enqueue(new Callback<JsonArrayResponse<UserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<UserModel>> call, Response<JsonArrayResponse<UserModel>> response) {
                // Dismissed first, so each early return below leaves the loader closed.
                CommonUtils.dismissLoader();
                // error responses carry no parsed body
                if (response.body() == null) {
                    return;
                }
                Log.e("response ===== ", response.body().getRESULT());
                // The same maintenance override as email login: clear the stored user and show the
                // dialog.
                if (response.body().getSystemUpdate().equals("2")) {
                    CommonUtils.clearUserDetail(mContext);
                    ((ActLoginSignup) mContext).showMaintanenceDialog();
                    return;
                }
                // Only HTTP 200 moves on; any other code with a body is dropped quietly.
                if (response.code() == 200) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        // Session writes match the email path and also expect at least one data
                        // element.
                        PreferenceConnector.writeBoolean(mContext, "KEY_IS_LOGIN", true);
                        CommonUtils.setUserDetail(mContext, response.body().getData().get(0));
                        PreferenceConnector.writeString(mContext, "KEY_WALLET_BALANCE", response.body().getData().get(0).getWalletBalance());
                        PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_COUNT", "");
                        PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_COUNT", response.body().getNotificationCount());

                        // The server cart replaces the stored cart JSON through setCartItem.
                        ArrayList<CartItemModel> listCart = new ArrayList<>();
                        listCart.addAll(response.body().getCartDetail());
                        setCartItem(listCart);


                        // A fresh read shadows the field, so the token update uses the latest
                        // stored token.
                        String strFCMToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");

                        if (!strFCMToken.equals("")) {
                            if (!PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals("")) {
                                if (CommonUtils.isConnectingToInternet(mContext)) {
                                    ((ActLoginSignup) mContext).callUpdateUserTokenApi(strFCMToken, PreferenceConnector.readString(mContext, "KEY_USER_ID", ""));
                                }
                            }
                        }


                        // Finishing the host after opening home keeps the login screen off the
                        // back stack.
                        Intent intent = new Intent(mContext, ActHome.class);
                        mContext.startActivity(intent);
                        ((ActLoginSignup) mContext).finish();

                    } else {
                        // Unlike email login, no_record_found gets no special case; every code
                        // goes to MessageStatusCode.
                        String string = response.body().getMessage();
                        MessageStatusCode.showErrorMessageByStatusCode(string, mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<UserModel>> call, Throwable t) {
                // Failures and unparsable bodies both show the generic default_error message.
                CommonUtils.dismissLoader();
                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Toast.LENGTH_SHORT);
            }
        });
    }
}
