/*
 * FragFavouriteList loads the user's favourites with the stored KEY_USER_ID and lists them in the
 * frag_list layout. The static instance, set whenever a view is requested, lets other code reach
 * the fragment through getInstance and call refreshItemList, which removes a row from the list and
 * the adapter together. A tap builds a FragProductDetail from the row's product and category ids
 * and pushes it on ActHome's back stack. As in FragCoupon, the view, list and request are set up
 * once per instance.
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
import com.jalrefen.baracchina.adapter.FavouriteListAdapter;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.helpers.ApiCallback;
import com.jalrefen.baracchina.helpers.PreferenceConnector;
import com.jalrefen.baracchina.model.FavouriteModel;

import java.util.ArrayList;

/**
 * The user's favourite products; a row opens FragProductDetail, and FavouriteListAdapter drops
 * a row through refreshItemList once the server removed it.
 */
public class FragFavouriteList extends Fragment {
    /**
     * Holds the instance that most recently created its view.
     */
    private static FragFavouriteList mInstance;
    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;
    private RecyclerView recyclerViewFavourite;
    private TextView txtNoRecord;
    private final ArrayList<FavouriteModel> mFavouriteList = new ArrayList<>();

    public static FragFavouriteList getInstance() {
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInstance = this;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views, adapter and request are set up only on the first pass, so a return from
        // FragProductDetail keeps the loaded rows.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
            callFavouriteListApi();
        }
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, getString(R.string.favourites));
        }
    }

    private void initViews() {
        recyclerViewFavourite = rootView.findViewById(R.id.recyclerViewList);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecord);
        FavouriteListAdapter adapter = new FavouriteListAdapter(mContext, mFavouriteList);
        adapter.setOnRecyclerViewItemClickListener(new FavouriteListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                Bundle bundle = new Bundle();
                // Both ids are read from the tapped row and passed under PRODUCT_ID and
                // CATEGORY_ID.
                bundle.putString("PRODUCT_ID", mFavouriteList.get(position).getProductId());
                bundle.putString("CATEGORY_ID", mFavouriteList.get(position).getCategoryId());
                FragProductDetail fragment = new FragProductDetail();
                fragment.setArguments(bundle);
                ((ActHome) mContext).switchContent(fragment, "FragProductDetail", true);
            }
        });
        recyclerViewFavourite.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewFavourite.setAdapter(adapter);
    }

    /**
     * position must be a valid index in the current list; list and adapter use the same index to
     * stay in step, e.g. removing 1 of three rows leaves two, with the old row 2 now at 1.
     */
    public void refreshItemList(int position) {
        mFavouriteList.remove(position);
        recyclerViewFavourite.getAdapter().notifyItemRemoved(position);
        // The no-favourites text appears only once the last row is gone.
        if (mFavouriteList.isEmpty()) {
            setNoRecord();
        }
    }

    private void setNoRecord() {
        txtNoRecord.setVisibility(View.VISIBLE);
        txtNoRecord.setText(R.string.no_favourites);
    }

    private void callFavouriteListApi() {
        // When startCall returns false nothing is loaded and the no-favourites text stays hidden.
        if (!ApiCallback.startCall(mContext)) {
            return;
        }
        ApiClient.getClient().getFavouriteList("12", PreferenceConnector.readString(mContext, "KEY_USER_ID", ""))
                .enqueue(new ApiCallback<FavouriteModel>(mContext) {
                    @Override
                    public void onSuccess(JsonArrayResponse<FavouriteModel> body) {
                        // Rows are appended to the list the adapter shares, then the whole adapter
                        // is refreshed.
                        mFavouriteList.addAll(body.getData());
                        recyclerViewFavourite.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onNoRecord() {
                        setNoRecord();
                    }
                });
    }
}
