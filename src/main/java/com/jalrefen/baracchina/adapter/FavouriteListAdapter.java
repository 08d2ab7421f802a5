/*
 * Lists the user's favourite products in a RecyclerView and lets each one be removed from
 * favourites through the backend. A null entry marks the bottom loading row, and product rows show
 * a name, a description, an image and a formatted price. Tapping a row goes to the listener set
 * with setOnRecyclerViewItemClickListener. Tapping the favourite icon sends a "remove" request
 * with that entry's favourite, product and category ids. On a successful reply the adapter asks
 * FragFavouriteList's instance to refresh the list for that position, so the list itself is
 * changed there, not here.
 */
package com.jalrefen.baracchina.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.fragment.FragFavouriteList;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.helpers.MessageStatusCode;
import com.jalrefen.baracchina.helpers.PreferenceConnector;
import com.jalrefen.baracchina.model.FavouriteModel;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * This empty list is replaced by the constructor's argument, so the adapter works on the
     * caller's list object.
     */
    private ArrayList<FavouriteModel> mDataSet = new ArrayList<>();

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private OnRecyclerViewItemClickListener mListener;

    public FavouriteListAdapter(Context mContext, ArrayList<FavouriteModel> mDataSet) {
        this.mContext = mContext;
        this.mDataSet = mDataSet;
        // The inflater is built once from the constructor context and reused for product rows; the
        // progress row is inflated from the parent's context instead.
        mInflater = LayoutInflater.from(mContext);


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v1 = mInflater.inflate(R.layout.list_favourite_item, parent, false);
            vh = new FavouriteViewHolder(v1);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bottom_progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FavouriteViewHolder) {
            ((FavouriteViewHolder) holder).bind(mDataSet.get(position));
        } else {

            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    // a null entry stands for the loading row at the bottom of the list
    @Override
    public int getItemViewType(int position) {
        return (mDataSet.get(position) != null) ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list from the constructor, but getItemViewType and binding still
        // expect a non-null list.
        if (mDataSet == null) {
            return 0;
        } else {
            return mDataSet.size();
        }
    }

    private class FavouriteViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgProduct, imgFavouriteItem;
        private TextView txtTitle, txtDescription, txtPrice;
        private LinearLayout root;


        FavouriteViewHolder(View view) {
            super(view);
            imgProduct = view.findViewById(R.id.favouriteList_imgProduct);
            imgFavouriteItem = view.findViewById(R.id.imgFavouriteItem);
            txtTitle = view.findViewById(R.id.favouriteList_txtTitle);
            txtDescription = view.findViewById(R.id.favouriteList_txtDescription);
            txtPrice = view.findViewById(R.id.favouriteList_txtPrice);
            root = view.findViewById(R.id.root_favourite_list);

            txtTitle.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtDescription.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtPrice.setTypeface(MyAndroidApp.getInstance().getMediumFont());

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener must be set before any row is tapped; the position passed is the
                    // holder's adapter position at the moment of the tap.
                    mListener.onItemClicked(getAdapterPosition());

                }
            });


            imgFavouriteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read once at tap time and reused for all three ids and for
                    // the callback, so the refresh targets the position the row had when tapped,
                    // even if the list changed while the request ran.
                    int fragment_item_position = getAdapterPosition();
                    postFavouriteProduct(mDataSet.get(fragment_item_position).getFavouriteId(), mDataSet.get(fragment_item_position).getProductId(), mDataSet.get(fragment_item_position).getCategoryId(), fragment_item_position);

                }
            });

        }

        void bind(FavouriteModel mFavouriteModel) {
            txtTitle.setText(mFavouriteModel.getName());
            txtDescription.setText(mFavouriteModel.getDescription());
            CommonUtils.loadRoundCornerImageWithGlide(imgProduct, mFavouriteModel.getImage(), mContext);

            // Only when getT_p holds the text "null" is the price shown without a unit suffix. For
            // example, price "3.5" with t_p "kg" gives "3.50", a space, the euro string, then " /
            // kg".
            if (mFavouriteModel.getT_p().equalsIgnoreCase("null")) {
                // Locale.ENGLISH keeps a dot as the decimal separator whatever the device
                // language; a price string that is not a number makes parseFloat throw.
                txtPrice.setText(String.format(Locale.ENGLISH, "%.02f %s", Float.parseFloat(mFavouriteModel.getPrice()), mContext.getResources().getString(R.string.euro)));
            } else {
                txtPrice.setText(String.format(Locale.ENGLISH, "%.02f %s / %s", Float.parseFloat(mFavouriteModel.getPrice()), mContext.getResources().getString(R.string.euro), mFavouriteModel.getT_p()));
            }
        }
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.listBottomProgress);
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mListener = onRecyclerViewItemClickListener;

    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(int position);
    }

    private void postFavouriteProduct(String favouriteId, String productId, String categoryId, final int fragment_item_position) {
        // Without a connection no request is sent and no loader is shown; only the no-network
        // snackbar appears.
        if (CommonUtils.isConnectingToInternet(mContext)) {

            // The loader shown here is dismissed in both onResponse and onFailure, so every reply
            // path closes it.
            CommonUtils.showLoader(mContext);
            String manager_id = "12";
            System.out.println("========= category id" + categoryId);
            System.out.println("========= product id" + productId);
            System.out.println("========= favourite id" + favouriteId);
            System.out.println("========= manager id" + manager_id);
            System.out.println("========= user id" + PreferenceConnector.readString(mContext, "KEY_USER_ID", ""));


            // The first argument selects the remove action. The user id is read from preferences,
            // with an empty string when none is stored.
            ApiClient.getClient().postFavoriteProduct("remove",
                    manager_id,
                    PreferenceConnector.readString(mContext, "KEY_USER_ID", ""),
                    categoryId,
                    productId,
                    favouriteId
            ).enqueue(new Callback<JsonArrayResponse>() {
                @Override
                public void onResponse(Call<JsonArrayResponse> call, Response<JsonArrayResponse> response) {

                    CommonUtils.dismissLoader();
                    // "2" means the backend is under maintenance; error responses carry no parsed body
                    if(response.body() != null && response.body().getSystemUpdate().equals("2")) {
                        // Stored user details are cleared before the maintenance dialog, and the
                        // return skips all further handling of this reply.
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                        return;
                    }

                    // Any other HTTP code ends here with the loader dismissed and no message
                    // shown.
                    if (response.code() == 200) {
                        Log.e("FragProductDetail", "url       ===== " + call.request().url());
                        Log.e("FragProductDetail", "response  ===== " + new Gson().toJson(response.body()));

                        // RESULT must equal YES, ignoring case, for the removal to count; any
                        // other value passes the message field to MessageStatusCode for display.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {


                            // Hands the tapped position to the fragment's shared instance, which
                            // owns the list update.
                            FragFavouriteList.getInstance().refreshItemList(fragment_item_position);

                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse> call, Throwable t) {
                    CommonUtils.dismissLoader();
                    // A network or conversion failure shows the generic error snackbar, and the
                    // favourite stays in the list because no refresh happens.
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Toast.LENGTH_SHORT);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.no_network_error), mContext, Toast.LENGTH_SHORT);
        }
    }

}
