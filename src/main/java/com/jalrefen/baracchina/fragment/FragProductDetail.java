/*
 * Loads one product, lets the user pick a format and a quantity, and sends the choice to the cart.
 * The arguments set the mode: without CART_ID the button adds a new line, with it the button reads
 * update and the request updates that line. callProductDetailApi fills mProduct and then setData
 * draws it and picks the starting format and quantity; until then mProduct is null and the add
 * button does nothing. On success the cart returned by the server replaces ActHome's cart and the
 * fragment pops itself off the back stack.
 */
package com.jalrefen.baracchina.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.adapter.ChipsFormatAdapter;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.helpers.ApiCallback;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.helpers.PreferenceConnector;
import com.jalrefen.baracchina.listners.OnChipsFormatItemClickListener;
import com.jalrefen.baracchina.model.CartItemModel;
import com.jalrefen.baracchina.model.ProductFormatList;
import com.jalrefen.baracchina.model.ProductModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One product (arguments PRODUCT_ID and CATEGORY_ID) with its formats and a quantity; adds it to
 * the cart, or with CART_ID updates that cart line.
 */
public class FragProductDetail extends Fragment {
    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;
    private ImageView imgProduct;
    private TextView txtProductName, txtProductDescription, txtProductPrice, txtQuantity;
    private RecyclerView recyclerViewFormat;
    /**
     * Read from the arguments once; cartId is null when the fragment is opened from a product
     * list.
     */
    private String productId, categoryId, cartId;
    private ProductModel mProduct;
    /**
     * Index into the product's format list, or -1 when the product has no formats, in which case
     * the product's own price and an empty format id are used.
     */
    private int mSelectedFormat = -1;
    /**
     * Kept at 1 or more: the minus button lowers it only while it is above 1.
     */
    private int mQuantity = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_product_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            productId = requireArguments().getString("PRODUCT_ID");
            categoryId = requireArguments().getString("CATEGORY_ID");
            // Absent when opened from FragProductList, which puts only PRODUCT_ID and CATEGORY_ID.
            cartId = requireArguments().getString("CART_ID");
            initViews();
            callProductDetailApi();
        }
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, "");
        }
    }

    private void initViews() {
        imgProduct = rootView.findViewById(R.id.imgProduct);
        txtProductName = rootView.findViewById(R.id.txtProductName);
        txtProductDescription = rootView.findViewById(R.id.txtProductDescription);
        txtProductPrice = rootView.findViewById(R.id.txtProductPrice);
        txtQuantity = rootView.findViewById(R.id.txtQuantity);
        recyclerViewFormat = rootView.findViewById(R.id.recyclerViewFormat);
        Button btnAddToCart = rootView.findViewById(R.id.btnAddToCart);

        txtProductName.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtProductDescription.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtProductPrice.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        btnAddToCart.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        // Only the label changes here; callAddToCartApi chooses "update" from the same cartId.
        if (cartId != null) {
            btnAddToCart.setText(R.string.update_cart);
        }

        rootView.findViewById(R.id.btnMinus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mQuantity > 1) {
                    mQuantity--;
                    txtQuantity.setText(String.valueOf(mQuantity));
                }
            }
        });
        rootView.findViewById(R.id.btnPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQuantity++;
                txtQuantity.setText(String.valueOf(mQuantity));
            }
        });
        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the product has loaded are ignored.
                if (mProduct != null) {
                    callAddToCartApi();
                }
            }
        });
    }

    private void callProductDetailApi() {
        if (!ApiCallback.startCall(mContext)) {
            return;
        }
        ApiClient.getClient().getProductDetail("12", productId).enqueue(new ApiCallback<ProductModel>(mContext) {
            @Override
            public void onSuccess(JsonArrayResponse<ProductModel> body) {
                // Only the first element of the reply's data is used.
                mProduct = body.getData().get(0);
                setData();
            }
        });
    }

    /**
     * Shows the product; opened from the cart, it starts from that line's format and quantity,
     * else from the first format.
     */
    private void setData() {
        final ArrayList<ProductFormatList> formats = mProduct.getFormatArray();
        txtProductName.setText(mProduct.getName());
        txtProductDescription.setText(mProduct.getDescription());
        CommonUtils.loadImageWithGlide(imgProduct, mProduct.getImage(), mContext);

        // The default when no cart line matches: the first format, or -1 if there are none.
        mSelectedFormat = formats.isEmpty() ? -1 : 0;
        for (CartItemModel cartItem : ((ActHome) mContext).getCartItem()) {
            // With cartId null no line matches, since equals with a null argument returns false,
            // so a product-list launch keeps quantity 1 and the first format.
            if (cartItem.getCartId().equals(cartId)) {
                // The cart keeps the quantity as a string; "3" becomes 3.
                mQuantity = Integer.parseInt(cartItem.getQuantity());
                // Compares only the cart line's first format with each product format; if several
                // match, the last index wins. An empty format array on the cart line skips the
                // loop and keeps the default.
                for (int i = 0; i < formats.size() && !cartItem.getFormatArray().isEmpty(); i++) {
                    if (formats.get(i).getFormatId().equals(cartItem.getFormatArray().get(0).getId())) {
                        mSelectedFormat = i;
                    }
                }
            }
        }
        txtQuantity.setText(String.valueOf(mQuantity));

        // The adapter gets the starting index along with the formats; the click listener then
        // keeps mSelectedFormat in step with the chip tapped and redraws the price.
        ChipsFormatAdapter adapter = new ChipsFormatAdapter(mContext, formats, mSelectedFormat);
        adapter.setOnChipsItemClickListener(new OnChipsFormatItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                mSelectedFormat = position;
                showPrice();
            }
        });
        recyclerViewFormat.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewFormat.setAdapter(adapter);
        showPrice();
    }

    private void showPrice() {
        // Example: formats priced "4" and "6.5" with the second selected show "6.50" and the euro
        // string; with -1 the product's own price is parsed instead.
        String price = mSelectedFormat >= 0 ? mProduct.getFormatArray().get(mSelectedFormat).getPrice() : mProduct.getPrice();
        txtProductPrice.setText(String.format(Locale.ENGLISH, "%.02f %s", Float.parseFloat(price), getString(R.string.euro)));
    }

    private void callAddToCartApi() {
        if (!ApiCallback.startCall(mContext)) {
            return;
        }
        // An empty id is sent when the product has no formats.
        String formatId = mSelectedFormat >= 0 ? mProduct.getFormatArray().get(mSelectedFormat).getFormatId() : "";
        // The action is "add" with an empty cart id for a new line, or "update" with that line's
        // id; user and device ids come from preferences, empty strings when missing, and the
        // quantity is sent as a string.
        ApiClient.getClient().addItemInCart("12", PreferenceConnector.readString(mContext, "KEY_USER_ID", ""),
                PreferenceConnector.readString(mContext, "KEY_DEVICE_ID", ""), cartId == null ? "add" : "update",
                cartId == null ? "" : cartId, productId, categoryId, formatId, String.valueOf(mQuantity))
                .enqueue(new ApiCallback<CartItemModel>(mContext) {
                    @Override
                    public void onSuccess(JsonArrayResponse<CartItemModel> body) {
                        ((ActHome) mContext).setCartItem(body.getData());
                        // Runs after ActHome's cart is replaced, so a screen that reads ActHome's
                        // cart when it comes back, as FragOrderSummary does, sees the change.
                        getParentFragmentManager().popBackStack();
                    }
                });
    }
}
