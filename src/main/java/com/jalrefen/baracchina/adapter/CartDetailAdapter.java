/*
 * Lists the cart lines of the order summary in a ListView and lets each line be edited or removed.
 * getView shows each line's product name, price and quantity, and fills a nested list with its
 * add-ons through CartItemDetailAdapter. Edit opens the product detail screen with the line's ids,
 * while delete asks for confirmation and then sends a remove request. When the server confirms,
 * the cart kept by ActHome is replaced, the summary total is recomputed and this adapter switches
 * to that cart. For this to work, the context must be an ActHome and fragOrderSummary the screen
 * that shows this list.
 */
package com.jalrefen.baracchina.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.fragment.FragOrderSummary;
import com.jalrefen.baracchina.fragment.FragProductDetail;
import com.jalrefen.baracchina.helpers.AppDialogHelper;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.helpers.MessageStatusCode;
import com.jalrefen.baracchina.helpers.PreferenceConnector;
import com.jalrefen.baracchina.listners.TwoButtonAlertDialogListener;
import com.jalrefen.baracchina.model.CartItemModel;
import com.jalrefen.baracchina.model.ItemArrayModel;
import com.jalrefen.baracchina.model.ProductGroupIngredientList;
import com.jalrefen.baracchina.view.MyScrollListView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartDetailAdapter extends BaseAdapter {

    public int selectedPosition = -1;
    /**
     * Held by reference. After a confirmed delete it is replaced by the list that ActHome returns
     * from getCartItem.
     */
    private ArrayList<CartItemModel> cartItemModel;
    private Context mContext;
    private FragOrderSummary fragOrderSummary;

    /*
     * Constructor to initialize data
     * */
    public CartDetailAdapter(Context mContext, ArrayList<CartItemModel> itemModel, FragOrderSummary fm) {
        this.mContext = mContext;
        cartItemModel = itemModel;
        fragOrderSummary = fm;
    }

    @Override
    public int getCount() {
        return cartItemModel.size();
    }

    @Override
    public Object getItem(int i) {
        return cartItemModel.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so an id moves to another line when a line before it
        // is removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row inflates cart_list and keeps its holder in the tag; a recycled row reads the
        // holder back instead of looking the views up again.
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            view = mInflater.inflate(R.layout.cart_list, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String prodctPrice, prodctName;
        prodctName = cartItemModel.get(i).getProductName();
        prodctPrice = cartItemModel.get(i).getProductPrice();

        // A line with a chosen format shows that format in the name and uses its price. For
        // example, "Pizza" with the format "Large" at "9.5" shows "Pizza (Large)" and 9.5 instead
        // of the base price. Only the first format is used.
        if (cartItemModel.get(i).getFormatArray().size() > 0) {
            prodctName = cartItemModel.get(i).getProductName() + " (" + cartItemModel.get(i).getFormatArray().get(0).getName() + ")";
            prodctPrice = cartItemModel.get(i).getFormatArray().get(0).getPrice();
        }

        viewHolder.txtItemName.setText(prodctName);

        // The price string is parsed as a float and printed with two decimals followed by the euro
        // string, so "9.5" becomes 9.50. No locale is given, so the decimal separator follows the
        // device settings.
        String priceEuro = String.format("%.02f", Float.parseFloat(prodctPrice)) + " " + mContext.getResources().getString(R.string.euro);
        viewHolder.txtItemPrice.setText(priceEuro);                                                 // set price euro decimal

        viewHolder.txtItemQuantityPrice.setText(String.valueOf(cartItemModel.get(i).getQuantity()));


        // add crust, ingredient, ingredient group in addon data
        ArrayList<ItemArrayModel> mAddOnData = new ArrayList<>();
        // The nested list shows the add-ons in the order they are added here: crusts first, then
        // ingredients, then the groups.
        mAddOnData.addAll(cartItemModel.get(i).getCrustArray());
        mAddOnData.addAll(cartItemModel.get(i).getIngredientArray());

        for (ProductGroupIngredientList groupIngredientListModel : cartItemModel.get(i).getIngredientGroupArray()) {
            // Each ingredient group becomes a single add-on row that carries only the group name
            // and the group-level price; the group's individual ingredients are not listed.
            ItemArrayModel mData = new ItemArrayModel();
            mData.setName(groupIngredientListModel.getGroupName());
            mData.setPrice(groupIngredientListModel.getGroupLevelPrice());
            mAddOnData.add(mData);
        }

        // A fresh nested adapter is built on every getView call, because a recycled row may now
        // show a line with different add-ons.
        CartItemDetailAdapter cartItemDetailAdapter = new CartItemDetailAdapter(mContext, mAddOnData);
        viewHolder.listviewCartListItemContainer.setAdapter(cartItemDetailAdapter);

        // The position goes in the tag so the single shared listener can find the line. The tag is
        // rewritten on every bind because a recycled row may now stand for another line.
        viewHolder.linearEditCartItem.setTag(i);
        viewHolder.linearEditCartItem.setOnClickListener(onClickListener);

        viewHolder.linearDeleteCartItem.setTag(i);
        viewHolder.linearDeleteCartItem.setOnClickListener(onClickListener);

        return view;
    }

    /*
     * View holder static class for listing data
     * */
    private static class ViewHolder {
        TextView txtItemName, txtItemQuantityPrice, txtItemQuantity, txtItemPrice, txtEditCart, txtDeleteCart;
        MyScrollListView listviewCartListItemContainer;
        LinearLayout linearEditCartItem, linearDeleteCartItem;

        public ViewHolder(View view) {
            txtItemName = view.findViewById(R.id.txtItemName);
            txtItemPrice = view.findViewById(R.id.txtItemPrice);
            txtItemQuantity = view.findViewById(R.id.txtItemQuantity);
            txtItemQuantityPrice = view.findViewById(R.id.txtItemQuantityPrice);
            txtEditCart = view.findViewById(R.id.txtEditCart);
            txtDeleteCart = view.findViewById(R.id.txtDeleteCart);

            listviewCartListItemContainer = view.findViewById(R.id.listview_cartListItemContainer);
            linearEditCartItem = view.findViewById(R.id.linearEditCartItem);
            linearDeleteCartItem = view.findViewById(R.id.linearDeleteCartItem);

            txtItemName.setTypeface(MyAndroidApp.getInstance().getBoldFont());
            txtItemQuantity.setTypeface(MyAndroidApp.getInstance().getBoldFont());
            txtItemPrice.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            txtItemQuantityPrice.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            txtEditCart.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            txtDeleteCart.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        }
    }

    /**
     * One listener serves every row. It tells edit from delete by the view id and finds the line
     * from the Integer stored in the view's tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.linearEditCartItem) {

                int miClickPosition = (int) view.getTag();
                Bundle bundle = new Bundle();
                // The product detail screen receives the product, category and cart ids in a
                // Bundle and is added to the back stack.
                bundle.putString("PRODUCT_ID", cartItemModel.get(miClickPosition).getProductId());
                bundle.putString("CATEGORY_ID", cartItemModel.get(miClickPosition).getCategoryId());
                bundle.putString("CART_ID", cartItemModel.get(miClickPosition).getCartId());

                FragProductDetail fragProductDetail = new FragProductDetail();
                fragProductDetail.setArguments(bundle);
                ((ActHome) mContext).switchContent(fragProductDetail, "FragProductDetail", true);
            } else if (view.getId() == R.id.linearDeleteCartItem) {
                int miClickPosition = (int) view.getTag();
                // Nothing is sent until the user taps the yes button; cancel leaves the cart
                // unchanged.
                AppDialogHelper.showDialogWithTwoButton(mContext,
                        mContext.getResources().getString(R.string.are_you_sure),
                        mContext.getResources().getString(R.string.you_want_to_remove_item_from_cart),
                        mContext.getResources().getString(R.string.cancel),
                        mContext.getResources().getString(R.string.yes),
                        new TwoButtonAlertDialogListener() {
                            @Override
                            public void onYesBtnClick() {
                                // callDeleteApi returns before the server answers, so this is 0
                                // and the line leaves the list when the answer arrives.
                                if (callDeleteApi(cartItemModel.get(miClickPosition).getCartId()) == 1) {
                                    cartItemModel.remove(miClickPosition);
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onNoBtnClick() {

                            }
                        });

            }
        }
    };

    /**
     * Sends the remove request for one cart line with the stored user and device ids. groupId is
     * sent as the literal "[]". The line is taken out of the list only on the server's success.
     */
    private int callDeleteApi(String cartId) {
        // A one-element array lets the anonymous callback write a result that the enclosing method
        // also reads, since a plain local int could not be assigned from inside it.
        final int[] moutput = {0};
        // Both ids default to an empty string when none is stored.
        String userId = PreferenceConnector.readString(mContext, "KEY_USER_ID", "");
        String deviceId = PreferenceConnector.readString(mContext, "KEY_DEVICE_ID", "");
        String groupId = "[]";

        // Without a connection no request goes out; a no-network snackbar is shown and 0 is
        // returned.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // The loader shown here is dismissed in both onResponse and onFailure.
            CommonUtils.showLoader(mContext);
            Call<JsonArrayResponse<CartItemModel>> call = ApiClient.getClient().removeItemInCart("12", userId, deviceId, "remove", cartId, groupId);
            // enqueue sends the request in the background, and Retrofit delivers the callbacks on
            // Android's main thread, so the views can be touched directly in them.
            call.enqueue(new Callback<JsonArrayResponse<CartItemModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<CartItemModel>> call, Response<JsonArrayResponse<CartItemModel>> response) {
                    CommonUtils.dismissLoader();
                    // A system-update flag of "2" clears the stored user and shows the maintenance
                    // dialog. It is checked before the HTTP code, and nothing else in the response
                    // is handled. Error responses carry no parsed body.
                    if (response.body() != null && response.body().getSystemUpdate().equals("2")) {
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                        return;
                    }
                    // A response with any code other than 200 ends here, with the loader already
                    // dismissed and nothing else shown.
                    if (response.code() == 200) {
                        Log.e("cart Adapter", "url       ===== " + call.request().url());
                        Log.e("cart Adapter", "response  ===== " + new Gson().toJson(response.body()));
                        // A result of "YES" means the server removed the line. The cart it returns
                        // is copied into a new list, stored in ActHome, and the summary total is
                        // recomputed.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            ArrayList<CartItemModel> cartItemModels = new ArrayList<>();
                            cartItemModels.addAll(response.body().getData());
                            ((ActHome) mContext).setCartItem(cartItemModels);
                            fragOrderSummary.setTotalPrice();
                            moutput[0] = 1;
                        } else if (!response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // On any other result the message holds a status code.
                            // "no_record_found" means the cart is now empty, so an empty list is
                            // stored; any other code is shown through MessageStatusCode.
                            String statusCode = response.body().getMessage();
                            if (statusCode.equals("no_record_found")) {
                                ArrayList<CartItemModel> cartItemModels = new ArrayList<>();
                                ((ActHome) mContext).setCartItem(cartItemModels);
                                moutput[0] = 1;
                            } else
                                MessageStatusCode.showErrorMessageByStatusCode(statusCode, mContext);
                        }
                        // Once the server has taken the line out, the list shows the cart it kept.
                        if (moutput[0] == 1) {
                            cartItemModel = ((ActHome) mContext).getCartItem();
                            notifyDataSetChanged();
                        }
                        // Checked after every 200 response. A badge count of zero or less makes
                        // the summary show its no-record state.
                        if (((ActHome) mContext).getCartBadgesCount() <= 0)
                            fragOrderSummary.setNorecord();
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<CartItemModel>> call, Throwable t) {
                    // Runs on a network failure or when the response cannot be parsed: the loader
                    // is closed and a generic error snackbar is shown.
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Toast.LENGTH_SHORT);
                }
            });
        } else CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.no_network_error), mContext, Toast.LENGTH_SHORT);
        return moutput[0];

    }
}
