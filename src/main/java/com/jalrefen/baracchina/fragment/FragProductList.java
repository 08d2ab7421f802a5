/*
 * Loading is chained: callSubCategoryListApi fills the chips and then loads the first
 * sub-category's products, and each chip tap loads another sub-category through
 * callProductListApi, which empties the product lists before asking. As in FragOrderList,
 * mProductList and mProductAdapter hold models and display strings at the same indexes, so a
 * tapped row gives the product whose ids go into FragProductDetail's arguments. The toolbar title
 * is the CATEGORY_NAME argument that FragMenu sets.
 */
package com.jalrefen.baracchina.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.adapter.ChipsAdapter;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.helpers.ApiCallback;
import com.jalrefen.baracchina.listners.OnChipsItemClickListener;
import com.jalrefen.baracchina.model.ProductModel;
import com.jalrefen.baracchina.model.SubCategoryModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A category (argument CATEGORY_ID): its sub-categories as chips in the category's colour, and
 * the selected one's products; a product opens FragProductDetail.
 */
public class FragProductList extends Fragment {
    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;
    private RecyclerView recyclerViewChips;
    private ListView listViewProducts;
    /**
     * The chips adapter holds this same list object; it is filled once, by the sub-category reply.
     */
    private final ArrayList<SubCategoryModel> mSubCategoryList = new ArrayList<>();
    /**
     * Index-aligned with mProductAdapter; both are cleared together and filled together in
     * callProductListApi.
     */
    private final ArrayList<ProductModel> mProductList = new ArrayList<>();
    private ArrayAdapter<String> mProductAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_product_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
            // The chips and the first product load both start from here, once per fragment.
            callSubCategoryListApi(requireArguments().getString("CATEGORY_ID"));
        }
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, requireArguments().getString("CATEGORY_NAME"));
        }
    }

    private void initViews() {
        recyclerViewChips = rootView.findViewById(R.id.recyclerViewChips);
        listViewProducts = rootView.findViewById(R.id.listView);
        // the category's colour draws the lines between its products
        String categoryColor = MyAndroidApp.getInstance().categoryColor;
        if (categoryColor != null && !categoryColor.isEmpty()) {
            listViewProducts.setDivider(new ColorDrawable(Color.parseColor(categoryColor)));
            // setDividerHeight takes pixels.
            listViewProducts.setDividerHeight(2);
        }
        recyclerViewChips.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ChipsAdapter chipsAdapter = new ChipsAdapter(mContext, mSubCategoryList, 0);
        chipsAdapter.setOnChipsItemClickListener(new OnChipsItemClickListener() {
            @Override
            public void onItemClicked(int position, String categoryId) {
                // The id the chip hands back is used as the sub-category id of the product
                // request; position is not used.
                callProductListApi(categoryId);
            }
        });
        recyclerViewChips.setAdapter(chipsAdapter);

        mProductAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listViewProducts.setAdapter(mProductAdapter);
        listViewProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("PRODUCT_ID", mProductList.get(position).getProductId());
                // The product's own category id is passed, not the CATEGORY_ID this list was
                // opened with.
                bundle.putString("CATEGORY_ID", mProductList.get(position).getCategoryId());
                FragProductDetail fragment = new FragProductDetail();
                fragment.setArguments(bundle);
                ((ActHome) mContext).switchContent(fragment, "FragProductDetail", true);
            }
        });
    }

    private void callSubCategoryListApi(String categoryId) {
        if (!ApiCallback.startCall(mContext)) {
            return;
        }
        ApiClient.getClient().getSubCategoryList("12", categoryId).enqueue(new ApiCallback<SubCategoryModel>(mContext) {
            @Override
            public void onSuccess(JsonArrayResponse<SubCategoryModel> body) {
                mSubCategoryList.addAll(body.getData());
                recyclerViewChips.getAdapter().notifyDataSetChanged();
                // The first sub-category's products load straight away, so rows show before any
                // chip is tapped.
                callProductListApi(mSubCategoryList.get(0).getCategoryId());
            }
        });
    }

    private void callProductListApi(String subCategoryId) {
        if (!ApiCallback.startCall(mContext)) {
            return;
        }
        // Cleared only after startCall agrees and before the request, so the previous
        // sub-category's rows go at once, and if onSuccess never runs the list stays empty rather
        // than showing another sub-category's products.
        mProductList.clear();
        mProductAdapter.clear();
        ApiClient.getClient().getProductList("12", subCategoryId).enqueue(new ApiCallback<ProductModel>(mContext) {
            @Override
            public void onSuccess(JsonArrayResponse<ProductModel> body) {
                mProductList.addAll(body.getData());
                for (ProductModel product : mProductList) {
                    // Example: name "Soup" and price "7" give "Soup  7.00" followed by the euro
                    // string; Locale.ENGLISH keeps a dot as the decimal separator.
                    mProductAdapter.add(String.format(Locale.ENGLISH, "%s  %.02f %s", product.getName(),
                            Float.parseFloat(product.getPrice()), getString(R.string.euro)));
                }
            }

            // Overridden empty, so a no-record reply leaves the product list blank with no message
            // from this fragment.
            @Override
            public void onNoRecord() {
            }
        });
    }
}
