/*
 * Lists the store's categories in a RecyclerView and opens a category's products. On the first
 * onActivityCreated the adapter is built over mCategoryList and the single category request
 * starts; its callback appends into that same list and tells the adapter to redraw. A tap builds
 * the two arguments FragProductList reads, CATEGORY_ID and CATEGORY_NAME, and asks ActHome to
 * switch to it on the back stack.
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
import com.jalrefen.baracchina.adapter.MenuListAdapter;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.helpers.ApiCallback;
import com.jalrefen.baracchina.model.CategoryModel;

import java.util.ArrayList;

/**
 * The store's categories; a category opens its products in FragProductList.
 */
public class FragMenu extends Fragment {
    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;
    private RecyclerView recyclerViewMenu;
    private TextView txtNoRecord;
    /**
     * The adapter holds this same list object, so filling it and calling notifyDataSetChanged is
     * all an update needs; final keeps that shared reference fixed.
     */
    private final ArrayList<CategoryModel> mCategoryList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first call wires the views and loads; later calls, when the fragment returns
        // from the back stack, keep the loaded list and send no second request.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
            callCategoryListApi();
        }
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, getString(R.string.menu));
        }
    }

    private void initViews() {
        recyclerViewMenu = rootView.findViewById(R.id.recyclerViewList);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecord);
        MenuListAdapter adapter = new MenuListAdapter(mContext, mCategoryList);
        adapter.setOnRecyclerViewItemClickListener(new MenuListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position, String managerId, String categoryId) {
                Bundle bundle = new Bundle();
                bundle.putString("CATEGORY_ID", categoryId);
                bundle.putString("CATEGORY_NAME", mCategoryList.get(position).getName());
                FragProductList fragment = new FragProductList();
                fragment.setArguments(bundle);
                ((ActHome) mContext).switchContent(fragment, "FragProductList", true);
            }
        });
        recyclerViewMenu.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewMenu.setAdapter(adapter);
    }

    private void callCategoryListApi() {
        // When startCall returns false no request is made and the list stays empty.
        if (!ApiCallback.startCall(mContext)) {
            return;
        }
        ApiClient.getClient().getCategoryList("12").enqueue(new ApiCallback<CategoryModel>(mContext) {
            @Override
            public void onSuccess(JsonArrayResponse<CategoryModel> body) {
                // Appends rather than replaces; the request runs once per fragment, so the list is
                // empty before this.
                mCategoryList.addAll(body.getData());
                recyclerViewMenu.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onNoRecord() {
                txtNoRecord.setVisibility(View.VISIBLE);
                txtNoRecord.setText(R.string.no_record_found);
            }
        });
    }
}
