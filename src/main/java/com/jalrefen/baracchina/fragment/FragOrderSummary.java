/*
 * Shows the cart held by ActHome and the total price of its lines. Each visit rebuilds the adapter
 * from ActHome's current cart, then either shows the total or, when ActHome's badge count is zero
 * or less, hides the list and total and shows the empty-cart text. setTotalPrice and setNorecord
 * are public, and the fragment passes itself to CartDetailAdapter, so they can be run from outside
 * this class.
 */
package com.jalrefen.baracchina.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.adapter.CartDetailAdapter;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.model.CartItemModel;

import java.util.Locale;

/**
 * The cart: ActHome's cart lines through CartDetailAdapter and the total of the lines.
 */
public class FragOrderSummary extends Fragment {
    private View rootView;
    private Context mContext;
    private ListView listViewCart;
    private TextView txtNoRecord, txtTotalPrice;
    private boolean mAlreadyLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_plain_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            listViewCart = rootView.findViewById(R.id.listView);
            txtNoRecord = rootView.findViewById(R.id.txtNoRecord);
            txtTotalPrice = rootView.findViewById(R.id.txtTotalPrice);
            txtTotalPrice.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        }
        // the cart may have changed on another screen since this view was made
        if (mContext != null) {
            setData();
            ((ActHome) mContext).setUpToolBar(this, getString(R.string.cart));
        }
    }

    private void setData() {
        // A new adapter is made on each call so it wraps whatever list ActHome returns now.
        listViewCart.setAdapter(new CartDetailAdapter(mContext, ((ActHome) mContext).getCartItem(), this));
        // The choice rests on ActHome's badge count, not on the size of the cart list.
        if (((ActHome) mContext).getCartBadgesCount() > 0) {
            setTotalPrice();
        } else {
            setNorecord();
        }
    }

    public void setTotalPrice() {
        // Sums each line's total price, parsed from its string. Example: lines of "3.50" and "2"
        // give 5.5, shown as the total string, "5.50" and the euro string.
        float total = 0;
        for (CartItemModel cartItem : ((ActHome) mContext).getCartItem()) {
            total += Float.parseFloat(cartItem.getTotalPrice());
        }
        txtTotalPrice.setVisibility(View.VISIBLE);
        txtTotalPrice.setText(String.format(Locale.ENGLISH, "%s %.02f %s", getString(R.string.total), total, getString(R.string.euro)));
    }

    public void setNorecord() {
        // Hides both the list and the total, leaving only the empty-cart text.
        listViewCart.setVisibility(View.GONE);
        txtTotalPrice.setVisibility(View.GONE);
        txtNoRecord.setVisibility(View.VISIBLE);
        txtNoRecord.setText(R.string.empty_cart);
    }
}
