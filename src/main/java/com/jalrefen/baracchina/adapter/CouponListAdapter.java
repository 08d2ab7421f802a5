/*
 * Shows coupons in a RecyclerView, with a spinner row at the bottom while more are loading.
 * getItemViewType picks the row type from whether the list entry is null. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills coupon rows with a title, an HTML
 * description and a round-cornered image. The adapter works on the caller's list itself, so the
 * caller adds or removes entries, including the null loading marker, and notifies the adapter.
 * Tapping a coupon opens a detail fragment through the hosting ActHome.
 */
package com.jalrefen.baracchina.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.fragment.FragCouponDetail;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.model.CouponModel;

import java.util.ArrayList;

public class CouponListAdapter extends RecyclerView.Adapter {


    /**
     * Used for image loading and for the cast to ActHome on click, so the adapter must be created
     * with an ActHome as its context.
     */
    private Context mContext;
    private ArrayList<CouponModel> mCouponListModelArrayList;


    /**
     * Row type codes returned by getItemViewType and tested in onCreateViewHolder; any value other
     * than VIEW_ITEM gets a progress row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public CouponListAdapter(Context context, ArrayList<CouponModel> couponModelArrayList) {

        this.mContext = context;
        this.mCouponListModelArrayList = couponModelArrayList;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM)
        {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_item_row, parent, false);
            vh = new CouponViewHolder(v1);
        }
        else
        {
            // The progress layout must contain listBottomProgress, because ProgressViewHolder
            // looks it up by that id.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bottom_progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    // a null entry stands for the loading row at the bottom of the list
    @Override
    public int getItemViewType(int position)
    {
        return (mCouponListModelArrayList.get(position) != null) ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A null entry gets a ProgressViewHolder, so the else branch has no data to bind and only
        // sets the spinner to indeterminate, since there is no amount of progress to show.
        if (holder instanceof CouponViewHolder)
        {

            ((CouponViewHolder) holder).bind(mCouponListModelArrayList.get(position));
        }
        else
        {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // The null loading entry is counted too, so the spinner takes up a real position in the
        // list.
        return mCouponListModelArrayList.size();
    }


    private class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle,txtDescribtion;
        private ImageView imgCoupon;
        private LinearLayout root;


        CouponViewHolder(View view) {
            super(view);

            txtTitle = view.findViewById(R.id.txtTitle);
            txtDescribtion = view.findViewById(R.id.txtDescribtion);
            imgCoupon = view.findViewById(R.id.imgCoupon);
            root = view.findViewById(R.id.linearCouponItem);

            // Fonts are set once when the holder is created rather than in bind, because a
            // recycled holder keeps them.
            txtTitle.setTypeface(MyAndroidApp.getInstance().getBoldFont());
            txtDescribtion.setTypeface(MyAndroidApp.getInstance().getBoldFont());


            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // The position is read at click time, not at bind time, so it matches the list
                    // after later inserts or removals.
                    // The detail screen gets the whole list plus the index, not a single coupon.
                    // Putting the list as Serializable needs every CouponModel in it to be
                    // Serializable too.
                    bundle.putSerializable("COUPON_ITEM_ARRAY", mCouponListModelArrayList);
                    bundle.putInt("COUPON_POSITION",getAdapterPosition());
                    // A new fragment is created on each tap and shown by casting mContext to
                    // ActHome; any other context type throws a ClassCastException here.
                    FragCouponDetail fragment = new FragCouponDetail();
                    fragment.setArguments(bundle);
                    ((ActHome) mContext).switchContent(fragment, "FragCouponDetail", true);

                }
            });
        }

        private void bind(CouponModel couponModel) {

                txtTitle.setText(couponModel.getTitle());
                // Html.fromHtml with a mode flag exists only from API 24 (N), so older devices use
                // the one-argument form. Compact mode separates block elements with single line
                // breaks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txtDescribtion.setText(Html.fromHtml(couponModel.getDescription(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    txtDescribtion.setText(Html.fromHtml(couponModel.getDescription()));
                }
                // Called on every bind, so a recycled row gets the image of its new coupon.
                CommonUtils.loadRoundCornerImageWithGlide(imgCoupon, couponModel.getImage(), mContext);
            }
        }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.listBottomProgress);
        }
    }

}
