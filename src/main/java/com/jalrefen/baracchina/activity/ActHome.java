/*
 * ActHome restores the saved cart from preferences, then loads the store detail, and only after
 * that call succeeds does it show FragApp in frameContainer. Hosted fragments call back into it:
 * switchContent to navigate and setUpToolBar to set the title, as FragCoupon and FragFavouriteList
 * do, while getCartItem, setCartItem and getManagerDetail expose the state it holds. Menu titles
 * are rebuilt in onPrepareOptionsMenu, so a change to the cart or to the notification count must
 * call invalidateOptionsMenu before it shows.
 */
package com.jalrefen.baracchina.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.fragment.FragApp;
import com.jalrefen.baracchina.fragment.FragArticle;
import com.jalrefen.baracchina.fragment.FragCoupon;
import com.jalrefen.baracchina.fragment.FragFavouriteList;
import com.jalrefen.baracchina.fragment.FragLoyaltyCard;
import com.jalrefen.baracchina.fragment.FragMenu;
import com.jalrefen.baracchina.fragment.FragNotification;
import com.jalrefen.baracchina.fragment.FragOrderList;
import com.jalrefen.baracchina.fragment.FragOrderSummary;
import com.jalrefen.baracchina.helpers.ApiCallback;
import com.jalrefen.baracchina.helpers.PreferenceConnector;
import com.jalrefen.baracchina.model.CartItemModel;
import com.jalrefen.baracchina.model.ManagerDetail;

import java.util.ArrayList;

/**
 * The logged-in app: it keeps the user's cart and the store's detail, and its menu opens every
 * screen and shows the cart and unread-notification counts.
 */
public class ActHome extends FragmentActivity {
    /**
     * Replaced, never cleared, by the restore in onCreate and by setCartItem; getCartBadgesCount
     * counts its entries.
     */
    private ArrayList<CartItemModel> mCartList = new ArrayList<>();
    /**
     * Filled by the manager_detail call; getManagerDetail hands out this same list, not a copy.
     */
    private ArrayList<ManagerDetail> mManagerArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // An empty string means no cart was ever stored, so the empty list above stays in place.
        String cartJson = PreferenceConnector.readString(this, "KEY_CART_JSON_ARRAY", "");
        if (!cartJson.isEmpty()) {
            // The TypeToken carries the element type, which erasure would otherwise lose, so the
            // parsed rows come back as CartItemModel objects.
            mCartList = new Gson().fromJson(cartJson, new TypeToken<ArrayList<CartItemModel>>() {
            }.getType());
        }
        // FragApp is shown only from this call's success path, so the frame stays empty until the
        // store detail arrives.
        callManagerDetailApi();
    }

    /**
     * Loads the store, keeps its loyalty rule for FragLoyaltyCard, then shows FragApp.
     */
    private void callManagerDetailApi() {
        // When startCall returns false no request is sent, and no fragment is shown.
        if (!ApiCallback.startCall(this)) {
            return;
        }
        ApiClient.getClient().getManagerDetail("12").enqueue(new ApiCallback<ManagerDetail>(this) {
            @Override
            public void onSuccess(JsonArrayResponse<ManagerDetail> body) {
                // Rows are appended; the first row is taken as the store, and its point rule and
                // reward price go to preferences under their keys.
                mManagerArrayList.addAll(body.getData());
                PreferenceConnector.writeString(ActHome.this, "KEY_MANAGER_LOYALTY_POINT", mManagerArrayList.get(0).getNumberOfPoint());
                PreferenceConnector.writeString(ActHome.this, "KEY_MANAGER_LOYALTY_REWARD_PRICE", mManagerArrayList.get(0).getRewardPrice());
                // false keeps the first screen off the back stack, so Back from it leaves the
                // activity and setUpToolBar shows no up arrow there.
                switchContent(new FragApp(), "FragApp", false);
            }
        });
    }

    public ArrayList<ManagerDetail> getManagerDetail() {
        return mManagerArrayList;
    }

    public ArrayList<CartItemModel> getCartItem() {
        return mCartList;
    }

    /**
     * Takes the server's cart as the user's cart, stores it and redraws the cart count.
     */
    public void setCartItem(ArrayList<CartItemModel> cartItems) {
        // The list is kept as given, so caller and activity share one object. Storing it under the
        // key onCreate reads means the same cart is restored on the next start.
        mCartList = cartItems;
        PreferenceConnector.writeString(this, "KEY_CART_JSON_ARRAY", new Gson().toJson(cartItems));
        // Makes onPrepareOptionsMenu run again, which redraws the cart title with the new size.
        invalidateOptionsMenu();
    }

    public int getCartBadgesCount() {
        return mCartList.size();
    }

    /**
     * The notification count comes from preferences in onPrepareOptionsMenu, so refreshing the
     * menu is all that is needed to show a changed count.
     */
    public void setNotificationbagesFromDelete() {
        invalidateOptionsMenu();
    }

    public void switchContent(Fragment fragment, String tag, boolean addToBackStack) {
        // replace removes whatever fragment sits in frameContainer; with addToBackStack the
        // transaction is recorded under the tag, so Back puts the previous fragment back.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public void setUpToolBar(Fragment fragment, String title) {
        setTitle(title);
        if (getActionBar() != null) {
            // The up arrow shows only while the back stack has an entry, e.g. after any menu
            // choice but not on the first FragApp.
            getActionBar().setDisplayHomeAsUpEnabled(getSupportFragmentManager().getBackStackEntryCount() > 0);
        }
    }

    /**
     * The user was already cleared by the caller; the dialog leads back to the login screen.
     */
    public void showMaintanenceDialog() {
        // The dialog cannot be cancelled, so OK is the only way out of it.
        new AlertDialog.Builder(this)
                .setMessage(R.string.maintenance)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // CLEAR_TASK together with NEW_TASK drops every activity in this task, so Back
                    // cannot return to the home screens.
                    startActivity(new Intent(this, ActLoginSignup.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The cart title is the cart string followed by the count, e.g. three items give it a "
        // (3)" suffix.
        menu.findItem(R.id.menuCart).setTitle(getString(R.string.cart) + " (" + getCartBadgesCount() + ")");
        String count = PreferenceConnector.readString(this, "USER_NOTIFICATION_COUNT", "");
        // A count that was never stored shows as "0".
        menu.findItem(R.id.menuNotifications).setTitle(getString(R.string.notifications) + " (" + (count.isEmpty() ? "0" : count) + ")");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow acts like Back and pops the back stack.
            onBackPressed();
        } else if (id == R.id.menuStore) {
            switchContent(new FragApp(), "FragApp", true);
        } else if (id == R.id.menuMenu) {
            switchContent(new FragMenu(), "FragMenu", true);
        } else if (id == R.id.menuCart) {
            switchContent(new FragOrderSummary(), "FragOrderSummary", true);
        } else if (id == R.id.menuTips) {
            switchContent(new FragArticle(), "FragArticle", true);
        } else if (id == R.id.menuLoyaltyCard) {
            switchContent(new FragLoyaltyCard(), "FragLoyaltyCard", true);
        } else if (id == R.id.menuCoupons) {
            switchContent(new FragCoupon(), "FragCoupon", true);
        } else if (id == R.id.menuFavourites) {
            switchContent(new FragFavouriteList(), "FragFavouriteList", true);
        } else if (id == R.id.menuNotifications) {
            switchContent(new FragNotification(), "FragNotification", true);
        } else if (id == R.id.menuOrders) {
            switchContent(new FragOrderList(), "FragOrderList", true);
        } else {
            // Ids not listed here go to the default handling, and its result is passed on.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
