/*
 * Loads the signed-in user's orders and shows each as one line of text in a ListView. Two lists
 * run side by side: mOrderList holds the OrderModel objects and mOrderAdapter the formatted
 * strings, in the same order, so a tapped position in the view indexes the matching order. A tap
 * hands that order to FragOrderDetail through its public field and switches to it on the back
 * stack.
 */
package com.jalrefen.baracchina.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.helpers.ApiCallback;
import com.jalrefen.baracchina.helpers.PreferenceConnector;
import com.jalrefen.baracchina.model.OrderModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The user's past orders in a plain list; an order opens FragOrderDetail.
 */
public class FragOrderList extends Fragment {
    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;
    private TextView txtNoRecord;
    /**
     * Kept index-aligned with the adapter's strings; the click listener reads from here at the
     * tapped position.
     */
    private final ArrayList<OrderModel> mOrderList = new ArrayList<>();
    /**
     * Starts over an empty list and is filled with add once the orders arrive; ArrayAdapter.add
     * notifies the ListView itself, so no separate notify call is needed.
     */
    private ArrayAdapter<String> mOrderAdapter;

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
            txtNoRecord = rootView.findViewById(R.id.txtNoRecord);
            ListView listViewOrders = rootView.findViewById(R.id.listView);
            mOrderAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
            listViewOrders.setAdapter(mOrderAdapter);
            listViewOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FragOrderDetail fragment = new FragOrderDetail();
                    // The order object itself is passed, not arguments; FragOrderDetail saves it
                    // as JSON if it is re-created.
                    fragment.mData = mOrderList.get(position);
                    ((ActHome) mContext).switchContent(fragment, "FragOrderDetail", true);
                }
            });
            callOrderListApi();
        }
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, getString(R.string.orders));
        }
    }

    private void callOrderListApi() {
        if (!ApiCallback.startCall(mContext)) {
            return;
        }
        // The user id comes from preferences under KEY_USER_ID, an empty string if none is stored.
        ApiClient.getClient().getOrderList("12", PreferenceConnector.readString(mContext, "KEY_USER_ID", ""))
                .enqueue(new ApiCallback<OrderModel>(mContext) {
                    @Override
                    public void onSuccess(JsonArrayResponse<OrderModel> body) {
                        mOrderList.addAll(body.getData());
                        // Loops over all of mOrderList; this matches the adapter only because the
                        // list was empty before addAll, since the request runs once per fragment.
                        for (OrderModel order : mOrderList) {
                            // Example: id "105", a created-at string D and total "12.5" give "#105
                            // D  12.50" followed by the euro string; the total arrives as a string
                            // and is parsed here, and Locale.ENGLISH keeps a dot as the decimal
                            // separator.
                            mOrderAdapter.add(String.format(Locale.ENGLISH, "#%s  %s  %.02f %s", order.getOrderId(), order.getCreatedAt(),
                                    Float.parseFloat(order.getTotalPrice()), getString(R.string.euro)));
                        }
                    }

                    @Override
                    public void onNoRecord() {
                        txtNoRecord.setVisibility(View.VISIBLE);
                        txtNoRecord.setText(R.string.no_orders);
                    }
                });
    }
}
