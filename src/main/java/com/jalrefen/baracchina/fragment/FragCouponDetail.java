/*
 * FragCouponDetail reads a serialized coupon list and an index from its arguments, picks that
 * coupon, and fills the article-detail layout with its title, HTML description and image.
 * requireArguments throws when the caller set no arguments. As in FragCoupon, rootView is kept and
 * filled only on the first onActivityCreated, while the toolbar title is set on every pass.
 */
package com.jalrefen.baracchina.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.model.CouponModel;

import java.util.ArrayList;

/**
 * Shows the coupon at COUPON_POSITION of the COUPON_ITEM_ARRAY argument.
 */
public class FragCouponDetail extends Fragment {
    private View rootView;
    private boolean mAlreadyLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Reuses the article-detail layout, which is why the view ids below carry article
            // names.
            rootView = inflater.inflate(R.layout.frag_article_detail, container, false);
        }
        return rootView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read on every pass, not only the first, because setUpToolBar below needs it each time.
        Context mContext = getActivity();
        if (!mAlreadyLoaded) {
            mAlreadyLoaded = true;
            // The unchecked cast holds only if the caller stored an ArrayList of CouponModel under
            // this key; getInt returns 0 for a missing COUPON_POSITION, so the first coupon would
            // show.
            ArrayList<CouponModel> coupons = (ArrayList<CouponModel>) requireArguments().getSerializable("COUPON_ITEM_ARRAY");
            CouponModel coupon = coupons.get(requireArguments().getInt("COUPON_POSITION"));
            TextView txtTitle = rootView.findViewById(R.id.txtTitleArticle);
            TextView txtDescription = rootView.findViewById(R.id.txtDescriptionArticle);
            ImageView imgCoupon = rootView.findViewById(R.id.imgCoverArticle);
            txtTitle.setTypeface(MyAndroidApp.getInstance().getBoldFont());
            txtDescription.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            txtTitle.setText(coupon.getTitle());
            // The description is parsed as HTML, so its tags become styled text rather than
            // showing as raw markup.
            txtDescription.setText(Html.fromHtml(coupon.getDescription(), Html.FROM_HTML_MODE_COMPACT));
            CommonUtils.loadImageWithGlide(imgCoupon, coupon.getImage(), mContext);
        }
        ((ActHome) mContext).setUpToolBar(this, getString(R.string.coupons));
    }
}
