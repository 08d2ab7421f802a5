/*
 * FragCoupon lists the store's coupons from the coupon_list call in a RecyclerView of the
 * frag_list layout. The root view and the row list live in the fragment instance, so returning
 * from the back stack reuses them and sends no second request; only the toolbar title is set again
 * each time. onSuccess appends rows and refreshes the adapter, and onNoRecord shows the no-coupons
 * text.
 */
package com.jalrefen.baracchina.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.adapter.CouponListAdapter;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.helpers.ApiCallback;
import com.jalrefen.baracchina.model.CouponModel;

import java.util.ArrayList;

/**
 * The store's coupons; a coupon opens FragCouponDetail.
 */
public class FragCoupon extends Fragment {
    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;
    private RecyclerView recyclerViewCoupon;
    private TextView txtNoRecord;
    private final ArrayList<CouponModel> mCouponList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and kept, so a later onCreateView hands back the same view with its filled
        // list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mAlreadyLoaded limits setup and the request to the first onActivityCreated; later passes
        // find list and adapter already in place.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            recyclerViewCoupon = rootView.findViewById(R.id.recyclerViewList);
            txtNoRecord = rootView.findViewById(R.id.txtNoRecord);
            recyclerViewCoupon.setLayoutManager(new LinearLayoutManager(mContext));
            // The adapter gets the same list object that onSuccess fills, which is why
            // notifyDataSetChanged there is enough.
            recyclerViewCoupon.setAdapter(new CouponListAdapter(mContext, mCouponList));
            callCouponListApi();
        }
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, getString(R.string.coupons));
        }
    }

    private void callCouponListApi() {
        // When startCall returns false the list stays empty and the no-coupons text stays hidden.
        if (!ApiCallback.startCall(mContext)) {
            return;
        }
        ApiClient.getClient().getCouponList("12").enqueue(new ApiCallback<CouponModel>(mContext) {
            @Override
            public void onSuccess(JsonArrayResponse<CouponModel> body) {
                mCouponList.addAll(body.getData());
                recyclerViewCoupon.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onNoRecord() {
                // txtNoRecord is only made visible here and never hidden again.
                txtNoRecord.setVisibility(View.VISIBLE);
                txtNoRecord.setText(R.string.no_coupons);
            }
        });
    }
}
