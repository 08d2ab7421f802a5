/*
 * The only state here is one shared loader dialog: showLoader replaces any loader still open, and
 * dismissLoader closes and forgets it. Calls therefore pair up, with show before a request and
 * dismiss in its callback. Messages are plain toasts, and user details live under
 * PreferenceConnector keys. The three image loaders share a single Glide request builder.
 */
package com.jalrefen.baracchina.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.model.UserModel;

/**
 * Shared helpers of the screens: network state, the loader, messages, the stored user, the
 * force-update check and image loading.
 */
public class CommonUtils {
    /**
     * At most one loader is held; showLoader dismisses the previous one before creating another,
     * and dismissLoader resets this to null even when it was not showing.
     */
    private static ProgressDialog mLoader;

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, so the manager is checked; no active network, or one
        // that is not connected, counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showLoader(Context context) {
        dismissLoader();
        mLoader = new ProgressDialog(context);
        mLoader.setMessage(context.getString(R.string.loading));
        // Not cancelable, so a back press or outside touch cannot hide it; only dismissLoader
        // closes it.
        mLoader.setCancelable(false);
        mLoader.show();
    }

    public static void dismissLoader() {
        if (mLoader != null && mLoader.isShowing()) {
            mLoader.dismiss();
        }
        mLoader = null;
    }

    /**
     * Shows the message over whatever screen is in front; duration is Toast.LENGTH_SHORT or LONG.
     */
    public static void showSnackbarWithoutView(String message, Context context, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Overload for activities that always uses the short duration.
     */
    public static void showSnackbarWithoutView(String message, Activity activity) {
        showSnackbarWithoutView(message, activity, Toast.LENGTH_SHORT);
    }

    public static boolean isEmailValid(String email) {
        // Uses the platform email pattern and requires the whole string to match, so an empty
        // string is invalid.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Stores only id, name and email; the login flag is not touched here.
     */
    public static void setUserDetail(Context context, UserModel user) {
        PreferenceConnector.writeString(context, "KEY_USER_ID", user.getUserId());
        PreferenceConnector.writeString(context, "KEY_USER_NAME", user.getName());
        PreferenceConnector.writeString(context, "KEY_USER_EMAIL", user.getEmail());
    }

    /**
     * Logs the user out: the login flag and the user's own data go; the email stays to fill the
     * login form.
     */
    public static void clearUserDetail(Context context) {
        PreferenceConnector.writeBoolean(context, "KEY_IS_LOGIN", false);
        // Writes empty strings instead of removing keys, so a later readString returns "" for
        // these keys rather than the caller's default.
        for (String key : new String[]{"KEY_USER_ID", "KEY_USER_NAME", "KEY_WALLET_BALANCE", "USER_NOTIFICATION_COUNT",
                "KEY_CART_JSON_ARRAY"}) {
            PreferenceConnector.writeString(context, key, "");
        }
    }

    /**
     * Asks for an update when the store's version is newer than the installed one, compared part
     * by part ("1.10" is newer than "1.9").
     */
    public static void forceUpdate(String storeVersion, final Context context) {
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // Example: store "1.10" against installed "1.9" compares 10 with 9 and shows the dialog;
        // "2.0" against "2" pads the missing part with 0, ends equal and shows nothing. A part
        // that is not a number throws NumberFormatException.
        String[] store = storeVersion.split("\\.");
        String[] own = installed.split("\\.");
        for (int i = 0; i < Math.max(store.length, own.length); i++) {
            int a = i < store.length ? Integer.parseInt(store[i].trim()) : 0;
            int b = i < own.length ? Integer.parseInt(own[i].trim()) : 0;
            // The first differing part decides; when the installed part is the larger one, the
            // method returns without a dialog.
            if (a != b) {
                if (a > b) {
                    // Not cancelable; its only button opens this package's store page through a
                    // market URI.
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.update_available)
                            .setMessage(R.string.update_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.update, (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName()))))
                            .show();
                }
                return;
            }
        }
    }

    public static String removeCommaAtTheEndOfString(String text) {
        // Removes a single trailing comma only: "a,b,," becomes "a,b,".
        return text.endsWith(",") ? text.substring(0, text.length() - 1) : text;
    }

    /**
     * Writes the loyalty rule as "before 1 € after", the amount in bold.
     */
    public static void setLoyaltyText(Context context, TextView textView, String before, String after) {
        SpannableStringBuilder text = new SpannableStringBuilder(before + " ");
        // start marks where "1 " begins, so the bold span covers the amount and the euro sign but
        // not the text before it; SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing onto the
        // appended " after".
        int start = text.length();
        text.append("1 ").append(context.getString(R.string.euro));
        text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(" ").append(after);
        textView.setText(text);
    }

    /**
     * Glide with the placeholder shown while loading and when the image can't be had. The
     * placeholder goes in as a drawable: Glide's lookup of a resource id needs appcompat.
     */
    private static RequestBuilder<Drawable> glide(String url, Context context) {
        Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.img_placeholder);
        return Glide.with(context).load(url).placeholder(placeholder).error(placeholder);
    }

    public static void loadImageWithGlide(ImageView imageView, String url, Context context) {
        glide(url, context).into(imageView);
    }

    public static void loadRoundCornerImageWithGlide(ImageView imageView, String url, Context context) {
        // 16 is the corner radius in pixels, the unit RoundedCorners takes.
        glide(url, context).transform(new RoundedCorners(16)).into(imageView);
    }

    public static void loadImageWithGlideCategoryImage(ImageView imageView, String url, Context context) {
        // centerCrop fills the whole view and cuts off whatever overflows.
        glide(url, context).centerCrop().into(imageView);
    }
}
