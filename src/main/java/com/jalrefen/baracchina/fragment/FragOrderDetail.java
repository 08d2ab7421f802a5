package com.jalrefen.baracchina.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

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
     * Set by FragOrderList before the fragment is shown, as FragArticleDetail gets its article.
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
            ListView listViewOrderItems = rootView.findViewById(R.id.listView);
            listViewOrderItems.setAdapter(new OrderDetailAdapter(getActivity(), mData.getOrderItems()));
        }
        ((ActHome) getActivity()).setUpToolBar(this, "#" + mData.getOrderId());
    }
}
