/*
 * Lists articles in a RecyclerView with paging, pull-to-refresh and a shimmer while a request
 * runs. The first onActivityCreated binds views, adapter and scroll listener, then requests offset
 * 0. Scrolling to the end appends a null row as a load-more placeholder and asks for the next
 * offset; the response callback removes the placeholder, appends results and clears loading.
 * mArticleArrayList, loading and the adapter are shared by the scroll listener, the refresh
 * listener and the Retrofit callbacks, which on Android run on the main thread.
 */
package com.jalrefen.baracchina.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.adapter.ArticleListAdapter;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.helpers.MessageStatusCode;
import com.jalrefen.baracchina.helpers.NpaLinearLayoutManager;
import com.jalrefen.baracchina.helpers.SimpleDividerItemDecorationWithoutMargin;
import com.jalrefen.baracchina.model.ArtistListModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragArticle extends Fragment {
    private View rootView;
    private Context mContext;
    private ArticleListAdapter mAdapter;
    private SwipeRefreshLayout mPullToRefresh;
    private LinearLayout linearNoRecord;
    private TextView txtNoFound;
    private ShimmerFrameLayout mShimmerViewContainer;
    private RecyclerView recyclerViewArticle;
    /**
     * Backs the adapter directly; a null entry stands for the load-more row and is always the last
     * one while a page is pending.
     */
    private ArrayList<ArtistListModel> mArticleArrayList = new ArrayList<>();
    private NpaLinearLayoutManager mLayoutManager;
    /**
     * Starts true, so scrolling cannot request a page before the first response. It becomes false
     * after a "YES" result, or when a requested page did not come.
     */
    private boolean loading = true;
    /**
     * Scratch values refreshed on each downward scroll to test whether the end of the list is
     * visible.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItems;
    private boolean mAlreadyLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_article, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once per instance; the kept rootView still holds the list when the fragment
        // returns.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
            setUpRecycleView();
            setUpLoadMoreListener();
            callGetArticleListApi("0");
        }

        //Set up toolbar
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragArticle(), getResources().getString(R.string.tips));
        }
    }

    private void initViews() {
        linearNoRecord = rootView.findViewById(R.id.linearNoRecordArticle);
        txtNoFound = rootView.findViewById(R.id.txtNoArticle);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_article);
        recyclerViewArticle = rootView.findViewById(R.id.recyclerViewArticle);
        mPullToRefresh = rootView.findViewById(R.id.swipeRefreshArticleList);

        setFonts();

        mPullToRefresh.setOnRefreshListener(onRefreshListener);
    }

    private void setUpRecycleView() {
        // Kept as a field because the scroll listener asks it for positions and counts.
        mLayoutManager = new NpaLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ArticleListAdapter(mContext, mArticleArrayList);

        recyclerViewArticle.setAdapter(mAdapter);
        recyclerViewArticle.addItemDecoration(new SimpleDividerItemDecorationWithoutMargin(mContext));
        recyclerViewArticle.setLayoutManager(mLayoutManager);
    }

    private void setUpLoadMoreListener() {
        recyclerViewArticle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a page request.
                if (dy > 0) {
                    firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();

                    // The last row is on screen when first visible plus visible count equals
                    // total: with first 8, visible 4 and total 12, 8 + 4 = 12 and a page is
                    // requested.
                    if ((firstVisibleItems + visibleItemCount) == totalItemCount) {
                        // An empty list never triggers paging; the first page comes from
                        // onActivityCreated or a refresh.
                        if (totalItemCount != 0) {
                            if (!loading) {
                                loading = true;
                                // The placeholder goes in before the request, and loading blocks
                                // further requests until the callback resets it.
                                mArticleArrayList.add(null);

                                // Posted because RecyclerView does not accept adapter changes from
                                // inside a scroll callback.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyItemInserted(mArticleArrayList.size() - 1);
                                    }
                                });
                                //do pagination.. i.e. fetch new data
                                callGetArticleListApi(String.valueOf(mArticleArrayList.size() - 1));
                            }
                        }
                    }
                }
            }
        });
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The old rows stay until the response arrives; onResponse clears them while the
            // refresh indicator is still on.
            callGetArticleListApi("0");
        }
    };

    private void setFonts() {
        txtNoFound.setTypeface(MyAndroidApp.getInstance().getBoldFont());
    }

    private void callGetArticleListApi(String offset) {
        // Without a connection no request is made and the else branch runs.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            mShimmerViewContainer.startShimmerAnimation();
            // A refresh or page request brings the list back if the no-record view had replaced
            // it.
            if (recyclerViewArticle.getVisibility() == View.GONE) {
                recyclerViewArticle.setVisibility(View.VISIBLE);
                linearNoRecord.setVisibility(View.GONE);
            }

            // Results arrive in onResponse or onFailure; each path hides the shimmer first.
            ApiClient.getClient().getArticleList("12", offset).enqueue(new Callback<JsonArrayResponse<ArtistListModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<ArtistListModel>> call, Response<JsonArrayResponse<ArtistListModel>> response) {
                    mShimmerViewContainer.setVisibility(View.GONE);
                    // Only a pull-to-refresh leaves the indicator on, so this clear happens for
                    // refreshes and not for page loads.
                    if (mPullToRefresh.isRefreshing()) {
                        mPullToRefresh.setRefreshing(false);
                        mArticleArrayList.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    // Drops the last row when it is the null placeholder; a refresh may have
                    // replaced it already. The index passed to notifyItemRemoved is the
                    // post-removal size, which equals the removed index: 13 becomes 12, and index
                    // 12 is notified.
                    if (mArticleArrayList != null && mArticleArrayList.size() > 0 && mArticleArrayList.get(mArticleArrayList.size() - 1) == null) {
                        mArticleArrayList.remove(mArticleArrayList.size() - 1);
                        mAdapter.notifyItemRemoved(mArticleArrayList.size());
                    }

                    if (response.code() == 200 && response.body() != null) {

                        // Logs the request URL and the response body as JSON.
                        Log.e("FragCoupon", "url       ===== " + call.request().url());
                        Log.e("FragCoupon", "response  ===== " + new Gson().toJson(response.body()));

                        // Only a "YES" result appends rows and allows the next page request.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            mArticleArrayList.addAll(response.body().getData());
                            loading = false;
                            mAdapter.notifyDataSetChanged();

                        } else {
                            String msg = response.body().getMessage();
                            // With rows already shown, "no_record_found" means no further page and
                            // is ignored; other messages are shown. With an empty list it shows
                            // the no-record view instead.
                            if (mArticleArrayList.size() > 0) {
                                if (!msg.equals("no_record_found")) {
                                    MessageStatusCode.showErrorMessageByStatusCode(msg, mContext);
                                }
                            } else {
                                if (msg.equals("no_record_found")) {
                                    recyclerViewArticle.setVisibility(View.GONE);
                                    linearNoRecord.setVisibility(View.VISIBLE);
                                } else {
                                    MessageStatusCode.showErrorMessageByStatusCode(msg, mContext);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<ArtistListModel>> call, Throwable t) {
                    // A failed request hides the shimmer, stops the refresh indicator and drops
                    // the placeholder.
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    dropLoadMoreRow();
                }
            });

        } else {
            // Offline, a snackbar is shown and a load-more placeholder is dropped again, after the
            // scroll listener's posted insert; the list is otherwise left as is.
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Toast.LENGTH_SHORT);
            recyclerViewArticle.post(new Runnable() {
                @Override
                public void run() {
                    dropLoadMoreRow();
                }
            });
        }
    }

    /**
     * Takes out the load-more placeholder of a page that did not come, so that the next scroll to
     * the end asks for that page again.
     */
    private void dropLoadMoreRow() {
        // remove(null) removes the first null, which is the last row, so its old index equals the
        // new size; loading is reset only when a placeholder was there.
        if (mArticleArrayList.remove(null)) {
            mAdapter.notifyItemRemoved(mArticleArrayList.size());
            loading = false;
        }
    }
}
