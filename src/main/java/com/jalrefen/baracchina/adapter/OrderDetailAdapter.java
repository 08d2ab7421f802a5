/*
 * Fills a ListView with order line items. Each row shows the item name with its first format's
 * name appended, a price with two decimals followed by the euro string, the quantity and optional
 * notes. Below these sits a nested list that flattens the removed and added default ingredients,
 * the first crust, each ingredient and each ingredient group into ItemArrayModel entries for
 * CartItemDetailAdapter. Row views are reused through a ViewHolder stored in the view's tag.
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
import com.jalrefen.baracchina.fragment.FragOrderSummary;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.model.CrustModel;
import com.jalrefen.baracchina.model.DefaultIngredientModel;
import com.jalrefen.baracchina.model.FormatModel;
import com.jalrefen.baracchina.model.IngrdientModel;
import com.jalrefen.baracchina.model.ItemArrayModel;
import com.jalrefen.baracchina.model.OrderItemModel;
import com.jalrefen.baracchina.model.ProductGroupIngredientList;
import com.jalrefen.baracchina.view.MyScrollListView;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderItemModel> orderItemModel;
    private FragOrderSummary fragOrderSummary;
    public int selectedPosition = -1;

    public OrderDetailAdapter(Context mContext, ArrayList<OrderItemModel> orderItemModel) {
        this.mContext = mContext;
        this.orderItemModel = orderItemModel;
    }

    @Override
    public int getCount() {
        return orderItemModel.size();
    }

    @Override
    public Object getItem(int position) {
        return orderItemModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderDetailAdapter.ViewHolder viewHolder = null;
        // A new view is inflated only when there is none to reuse; otherwise the holder is taken
        // from the recycled view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list, parent, false);
            viewHolder = new OrderDetailAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderDetailAdapter.ViewHolder) convertView.getTag();
        }
        String PriceStr="";
        String name ="";
        name=orderItemModel.get(position).getItemName();
        PriceStr= orderItemModel.get(position).getPrice();

        // Only the first format is used and it overrides both name and price; for example
        // "Margherita" with format "Large" at "9.5" becomes "Margherita (Large)" and "9.50".
        if(orderItemModel.get(position).getFormatDetail().size()>0)
        {
            name=orderItemModel.get(position).getItemName()+" ("+orderItemModel.get(position).getFormatDetail().get(0).getName()+")";
            PriceStr= orderItemModel.get(position).getFormatDetail().get(0).getPrice();
        }

        // The notes view is hidden first because it may come from a recycled row that showed
        // notes.
        viewHolder.txtNotesItemData.setVisibility(View.GONE);
        viewHolder.txtOrderItemName.setText(name);
        // parseFloat throws on an empty or non-numeric price; %.02f uses the default locale, so
        // 9.5 may appear as "9.50" or "9,50".
        viewHolder.txtOrderItemPrice.setText(String.format("%.02f", Float.parseFloat(PriceStr)) + " " + mContext.getResources().getString(R.string.euro));
        viewHolder.txtOrderItemQuantityData.setText(orderItemModel.get(position).getQuantity());

        // Notes appear only when the text is non-empty; the value must not be null.
        if(!orderItemModel.get(position).getTextIngredient().equals(""))
        {
            viewHolder.txtNotesItemData.setVisibility(View.VISIBLE);
            viewHolder.txtNotesItemData.setText(orderItemModel.get(position).getTextIngredient());
        }

        //Removed Default Incredients
        ArrayList<ItemArrayModel> array = new ArrayList<>();
        // All removed default ingredients are merged into one entry, for example "Onion,Olive,"
        // trimmed to "Onion,Olive", with plus false to mark a removal and an empty price.
        StringBuilder stringBuilderRemove = new StringBuilder();
        for (DefaultIngredientModel defaultIngredient : orderItemModel.get(position).getDefaultIngredientsToRemove()) {
            stringBuilderRemove.append(defaultIngredient.getName()).append(",");
        }
        if (stringBuilderRemove.toString().length() > 0) {
            ItemArrayModel itemArrayModel = new ItemArrayModel();
            itemArrayModel.setName(CommonUtils.removeCommaAtTheEndOfString(stringBuilderRemove.toString()));
            itemArrayModel.setPrice("");
            itemArrayModel.setPlus(false);
            itemArrayModel.setDefaultIngredient(true);
            array.add(itemArrayModel);
        }
        //Added Default Ingredient
        StringBuilder stringBuilderAdd = new StringBuilder();
        for (DefaultIngredientModel defaultIngredient : orderItemModel.get(position).getDefaultIngredientsToAdd()) {
            stringBuilderAdd.append(defaultIngredient.getName()).append(",");
        }
        // Added default ingredients are merged the same way, with plus true; if both lists are
        // empty, neither entry is created.
        if (stringBuilderAdd.toString().length() > 0) {
            ItemArrayModel itemArrayModel = new ItemArrayModel();
            itemArrayModel.setName(CommonUtils.removeCommaAtTheEndOfString(stringBuilderAdd.toString()));
            itemArrayModel.setPrice("");
            itemArrayModel.setPlus(true);
            itemArrayModel.setDefaultIngredient(true);
            array.add(itemArrayModel);
        }
        // Only the first crust is shown, with its id, name and price.
        if (orderItemModel.get(position).getCrustDetail().size() > 0) {

            ItemArrayModel itemArrayModel = new ItemArrayModel();
            itemArrayModel.setId(orderItemModel.get(position).getCrustDetail().get(0).getProductCrustId());
            itemArrayModel.setName(orderItemModel.get(position).getCrustDetail().get(0).getName());
            itemArrayModel.setPrice(orderItemModel.get(position).getCrustDetail().get(0).getPrice());
            array.add(itemArrayModel);
        }
        // Each extra ingredient becomes its own entry with its own price.
        for (int j = 0; j < orderItemModel.get(position).getIngredientDetail().size(); j++) {

            //Create Models From Ingredients
            ItemArrayModel itemArrayModel = new ItemArrayModel();
            itemArrayModel.setId(orderItemModel.get(position).getIngredientDetail().get(j).getProductIngredientsId());
            itemArrayModel.setName(orderItemModel.get(position).getIngredientDetail().get(j).getName());
            itemArrayModel.setPrice(orderItemModel.get(position).getIngredientDetail().get(j).getPrice());

            array.add(itemArrayModel);
        }
        // Each group becomes one entry: the group name, then for each ingredient a blank line, two
        // tabs, the name and the selected quantity in parentheses, priced at the group level.
        for (ProductGroupIngredientList productGroupIngredientList : orderItemModel.get(position).getIngredientGroups_id()) {
            ArrayList<ItemArrayModel> list = productGroupIngredientList.getIngredients();

            StringBuilder msg = new StringBuilder();
            msg.append(productGroupIngredientList.getGroupName());
            for (ItemArrayModel ingredient : list) {
                msg.append("\n\n");
                msg.append("\t\t").append(ingredient.getName()).append(" (").append(ingredient.getSelectedQuantity()).append(")");
            }
            //Create Models From Ingredients Group
            ItemArrayModel itemArrayModel = new ItemArrayModel();
            itemArrayModel.setName(msg.toString());
            itemArrayModel.setPrice(productGroupIngredientList.getGroupLevelPrice());

            array.add(itemArrayModel);
        }
        // A new nested adapter is built on every getView call, so the nested list always reflects
        // the row being bound.
        CartItemDetailAdapter cartItemDetailAdapter = new CartItemDetailAdapter(mContext, array);
        viewHolder.listviewOrderListItem.setAdapter(cartItemDetailAdapter);

        return convertView;
    }
    private static class ViewHolder {

        TextView txtOrderItemName;
        TextView txtOrderItemPrice;
        TextView txtOrderItemQuantity;
        TextView txtOrderItemQuantityData;
        TextView txtNotesItemData;
        MyScrollListView listviewOrderListItem;

        public ViewHolder(View view) {
            txtOrderItemName = view.findViewById(R.id.txtOrderItemName);
            txtOrderItemPrice = view.findViewById(R.id.txtOrderItemPrice);
            txtOrderItemQuantity = view.findViewById(R.id.txtOrderItemQuantity);
            txtOrderItemQuantityData = view.findViewById(R.id.txtOrderItemQuantityData);
             txtNotesItemData = view.findViewById(R.id.txtNotesItemData);

            listviewOrderListItem = view.findViewById(R.id.listviewOrderListItem);

            // Fonts are applied once per inflated view; the quantity label uses the medium font
            // and its value uses the regular font.
            txtOrderItemName.setTypeface(MyAndroidApp.getInstance().getBoldFont());
            txtOrderItemPrice.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            txtOrderItemQuantity.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtOrderItemQuantityData.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            txtNotesItemData.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

        }
    }

}
