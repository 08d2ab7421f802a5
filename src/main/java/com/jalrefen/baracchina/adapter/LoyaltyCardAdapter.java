/*
 * Supplies loyalty card images to an AdapterView, one image per string in the given list, loaded
 * with Glide. getView reuses recycled views through a holder kept in each view's tag.
 */
package com.jalrefen.baracchina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.helpers.CommonUtils;

import java.util.ArrayList;

public class LoyaltyCardAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> loyaltyImage;
    public int selectedPosition = -1;

    public LoyaltyCardAdapter(Context context, ArrayList<String> data) {
        this.mContext = context;
        this.loyaltyImage = data;

    }

    @Override
    public int getCount() {
        // The caller's list is held directly, so its size at call time is the item count.
        return loyaltyImage.size();
    }

    @Override
    public Object getItem(int position) {
        return loyaltyImage.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when the AdapterView has none to recycle; its holder is stored
        // as the tag so later calls skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.loyalty_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Loaded on every call because a recycled view may still show another item's image.
        CommonUtils.loadImageWithGlide(holder.icon, loyaltyImage.get(position), mContext);


        return view;
    }

    private static class ViewHolder {
        ImageView icon;


        public ViewHolder(View view) {

            icon = view.findViewById(R.id.image_loyalty);


        }
    }
}
