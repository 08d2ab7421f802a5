/*
 * Shows the items of one order in a ListView and puts "#" plus the order id in ActHome's toolbar.
 * The order arrives in the public mData field; onSaveInstanceState writes it as JSON under ORDER,
 * and onActivityCreated reads it back from there when the field is empty, as after the fragment is
 * re-created.
 */
package com.jalrefen.baracchina.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.adapter.OrderDetailAdapter;
import com.jalrefen.baracchina.model.OrderModel;

/**
 * The lines of one past order through OrderDetailAdapter.
 */
public class FragOrderDetail extends Fragment {
    private View rootView;
    /**
     * Set by FragOrderList before the fragment is shown, as FragArticleDetail gets its article, and
     * kept in the saved state in the same way.
     */
    public OrderModel mData;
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
            mAlreadyLoaded = true;
            // The saved JSON is read only when mData was not set directly, so an order set by
            // FragOrderList takes precedence.
            if (mData == null) {
                mData = new Gson().fromJson(savedInstanceState.getString("ORDER"), OrderModel.class);
            }
            ListView listViewOrderItems = rootView.findViewById(R.id.listView);
            listViewOrderItems.setAdapter(new OrderDetailAdapter(getActivity(), mData.getOrderItems()));
        }
        ((ActHome) getActivity()).setUpToolBar(this, "#" + mData.getOrderId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gson turns the whole order, its items included, into one string that a Bundle can hold.
        outState.putString("ORDER", new Gson().toJson(mData));
    }
}
