/*
 * Fills the nested add-on list inside a cart row, showing one row per ItemArrayModel. Each row has
 * a plus or minus sign before the name and a price in euro when one is given. CartDetailAdapter
 * builds a new instance for every cart line it shows, passing the crust, ingredient and group
 * entries of that line.
 */
package com.jalrefen.baracchina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.model.ItemArrayModel;

import java.util.ArrayList;

public class CartItemDetailAdapter extends BaseAdapter {

    public int selectedPosition = -1;
    private ArrayList<ItemArrayModel> itemModel;
    private Context mContext;

    /*
     * constructor to initialize data
     * */
    public CartItemDetailAdapter(Context mContext, ArrayList<ItemArrayModel> itemModel) {
        this.mContext = mContext;
        this.itemModel = itemModel;
    }

    @Override
    public int getCount() {
        return itemModel.size();
    }

    @Override
    public Object getItem(int i) {
        return itemModel.get(i);
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row inflates cart_item_list and keeps its holder in the tag; a recycled row reads
        // the holder back.
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            view = mInflater.inflate(R.layout.cart_item_list, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // isPlus picks the prefix: an added item shows "+Olives" and a removed one shows
        // "-Olives".
        if (itemModel.get(i).isPlus()) {
            viewHolder.txtItemListName.setText("+" + itemModel.get(i).getName());
        } else {
            viewHolder.txtItemListName.setText("-" + itemModel.get(i).getName());
        }

        // A blank or whitespace-only price leaves the price column empty instead of being passed
        // to parseFloat. Otherwise "1.5", for example, shows as 1.50 followed by the euro string.
        // getPrice must not return null here.
        if (itemModel.get(i).getPrice().trim().isEmpty()) {
            viewHolder.txtItemListPrice.setText("");
        } else {
            String priceEuro = String.format("%.02f", Float.parseFloat(itemModel.get(i).getPrice())) + " " + mContext.getResources().getString(R.string.euro);
            viewHolder.txtItemListPrice.setText(priceEuro);                                             // set price euro decimal
        }


        return view;
    }

    /*
     * View holder class for listing data
     * */
    private static class ViewHolder {
        TextView txtItemListName, txtItemListPrice;

        public ViewHolder(View view) {
            txtItemListName = view.findViewById(R.id.txtItemListName);
            txtItemListPrice = view.findViewById(R.id.txtItemListPrice);

            txtItemListName.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            txtItemListPrice.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        }
    }
}
