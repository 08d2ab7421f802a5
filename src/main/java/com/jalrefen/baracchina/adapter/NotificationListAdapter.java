/*
 * Shows notifications in a RecyclerView: non-null entries become swipeable rows, and null entries
 * become a bottom progress spinner. A ViewBinderHelper keyed by the position string tracks each
 * row's swipe state. Tapping a row closes its swipe layout and passes the adapter position to the
 * registered listener. Tapping the revealed delete action calls the delete endpoint, and on a YES
 * result it removes the item locally, stores the new notification count and asks the hosting
 * ActHome to refresh its badge. The context is cast to ActHome in that path, so the adapter must
 * be created with an ActHome.
 */
package com.jalrefen.baracchina.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.gson.Gson;
import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.helpers.MessageStatusCode;
import com.jalrefen.baracchina.helpers.PreferenceConnector;
import com.jalrefen.baracchina.model.NotificationModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationListAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor with the caller's list reference, so the caller and this adapter
     * share one list, and removals here change the caller's list too.
     */
    private ArrayList<NotificationModel> mDataSet = new ArrayList<>();
    private Context mContext;
    private OnRecyclerViewItemClickListener mListener;
    /**
     * Remembers the open or closed state of each swipe row by string key, so a recycled view shows
     * the state of the row it is bound to.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();

    private LayoutInflater mInflater;
    /**
     * The two view types returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(int position);
    }

    public NotificationListAdapter(Context context, ArrayList<NotificationModel> dataset) {
        this.mContext = context;
        this.mDataSet = dataset;
        mInflater = LayoutInflater.from(context);
        // Opening one row's delete action closes any other open row.
        binderHelper.setOpenOnlyOne(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_ITEM) {
            View v = mInflater.inflate(R.layout.list_notification_item, parent, false);
            viewHolder = new NotificationViewHolder(v);
        } else {
            // Progress footers are inflated with the parent's context rather than the stored
            // inflater, though both come from a Context.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bottom_progress_item, parent, false);
            viewHolder = new ProgressViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NotificationViewHolder) {
            NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
            NotificationModel data = mDataSet.get(position);
            // The row is bound by its current position, so after a removal the keys of later rows
            // shift down by one.
            binderHelper.bind(viewHolder.swipeLayout, String.valueOf(position));
            viewHolder.bind(data);
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading footer; for example [a, b, null] gives types 1, 1, 0.
        return mDataSet.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list so the RecyclerView shows nothing instead of throwing.
        if (mDataSet == null)
            return 0;
        else
            return mDataSet.size();
    }


    private class NotificationViewHolder extends RecyclerView.ViewHolder {

        private TextView lblDelete;
        private TextView lblName;
        private TextView lblMessage;
        private TextView lblDate;
        private ImageView imgNotification;

        private LinearLayout linerActionDelete;

        private FrameLayout root;
        private SwipeRevealLayout swipeLayout;

        NotificationViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.frameNotificationItem);
            swipeLayout = itemView.findViewById(R.id.swipe_layout_notification);
            linerActionDelete = itemView.findViewById(R.id.linearActionDelete);
            lblDelete = itemView.findViewById(R.id.lblDelete);
            lblName = itemView.findViewById(R.id.txtTitleNotification);
            lblDate = itemView.findViewById(R.id.txtnotificationDateTime);
            imgNotification = itemView.findViewById(R.id.imgNotification);
            lblMessage = itemView.findViewById(R.id.txtMessageNotification);

            // Fonts are set once when the holder is created, not on every bind.
            lblDelete.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            lblName.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            lblMessage.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            lblDate.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        }

        void bind(NotificationModel data) {
            // The default colours are restored first because holders are recycled; without this, a
            // row reusing a read item's view would keep the read colours.
            lblName.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimaryText));
            lblMessage.setTextColor(ContextCompat.getColor(mContext,R.color.colorSecondaryText));
            lblDate.setTextColor(ContextCompat.getColor(mContext,R.color.colorSecondaryText));
            // A value of "1" switches the row to the read colour set; getIsRead must not be null
            // here, or equals throws.
            if (data.getIsRead().equals("1"))
            {
                lblName.setTextColor(ContextCompat.getColor(mContext,R.color.colorCircleBanner));
                lblMessage.setTextColor(ContextCompat.getColor(mContext,R.color.colorHomeHead));
                lblDate.setTextColor(ContextCompat.getColor(mContext,R.color.colorHomeHead));
            }

            lblName.setText(data.getTitle());
            lblMessage.setText(data.getMessage());
            lblDate.setText(data.getCreatedAt());
            CommonUtils.loadRoundCornerImageWithGlide(imgNotification, data.getImageUrl(), mContext);

            // Listeners are set again on every bind, and the handler reads the adapter position at
            // click time, so the current position is used rather than the one from bind time.
            linerActionDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    deleteNotification(NotificationViewHolder.this.getAdapterPosition());
                }
            });

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row is closed before the position is reported; mListener must be set
                    // through setOnRecyclerViewItemClickListener before any row is tapped.
                    binderHelper.closeLayout(String.valueOf(NotificationViewHolder.this.getAdapterPosition()));
                    mListener.onItemClicked(NotificationViewHolder.this.getAdapterPosition());
                }
            });
        }
    }


    public void setOnRecyclerViewItemClickListener(final OnRecyclerViewItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Removes the item from the shared list and notifies only that position, so the RecyclerView
     * can animate the removal.
     */
    public void removeItem(int position) {
        mDataSet.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.listBottomProgress);
        }
    }

    /*------------------------------------------------------------------
     *  WS CALL Delete Notification
     * ----------------------------------------------------------------*/

    private void deleteNotification(final int pos) {

        // With no connection, no request is made and only the no-network snackbar appears.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // The loader shown here is dismissed first thing in both onResponse and onFailure.
            CommonUtils.showLoader(mContext);

            // Sends the fixed "12" argument, the user id stored under KEY_USER_ID (empty if none
            // is stored) and the id of the notification at pos at the moment of the tap.
            ApiClient.getClient().deleteNotification("12", PreferenceConnector.readString(mContext, "KEY_USER_ID", ""),mDataSet.get(pos).getNotificationId())
                    .enqueue(new Callback<JsonArrayResponse<NotificationModel>>() {
                        @Override
                        public void onResponse(Call<JsonArrayResponse<NotificationModel>> call, Response<JsonArrayResponse<NotificationModel>> response) {

                            CommonUtils.dismissLoader();

                            // error responses carry no body
                            if (response.body() == null) {
                                return;
                            }

                            // A SystemUpdate of "2" takes priority over the result: stored user
                            // details are cleared and ActHome shows its maintenance dialog.
                            if (response.body().getSystemUpdate().equals("2")) {
                                CommonUtils.clearUserDetail(mContext);
                                ((ActHome)mContext).showMaintanenceDialog();
                            } else {
                                // Non-200 codes that still carry a body fall through without any
                                // message.
                                if (response.code() == 200) {
                                    Log.e("FragProductDetail", "url       ===== " + call.request().url());
                                    Log.e("FragProductDetail", "response  ===== " + new Gson().toJson(response.body()));
                                    // The result is compared ignoring case, so "yes" and "YES"
                                    // both count as success.
                                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {

                                        // After the animated removal, a full rebind refreshes
                                        // every row, whose position-based swipe keys have shifted.
                                        removeItem(pos);
                                        notifyDataSetChanged();
                                        binderHelper.closeLayout(String.valueOf(pos));
                                        // The count preference is cleared and then overwritten
                                        // with the count the server returns, which ActHome then
                                        // uses for its badge.
                                        PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_COUNT", "");
                                        PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_COUNT", response.body().getNotificationCount());
                                        ((ActHome) mContext).setNotificationbagesFromDelete();

                                    } else {
                                        // Any other result shows the server message through the
                                        // status-code helper.
                                        MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonArrayResponse<NotificationModel>> call, Throwable t) {
                            CommonUtils.dismissLoader();
                            // Network or parsing failures show the generic error; the list is left
                            // unchanged.
                            CommonUtils.showSnackbarWithoutView(mContext.getResources().getString(R.string.default_error), mContext,Toast.LENGTH_SHORT);
                        }
                    });

        } else {
            CommonUtils.showSnackbarWithoutView(mContext.getResources().getString(R.string.no_network_error), mContext,Toast.LENGTH_SHORT);
        }
    }
}
