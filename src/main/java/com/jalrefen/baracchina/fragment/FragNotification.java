/*
 * Shows the user's notifications and marks one read when it is tapped. Both cases go through
 * callNotificationApi: with null it fetches the list, with an id it asks the server to mark that
 * notification read, and either reply carries the full list and the unread count. The reply
 * replaces mNotificationList in place, the count is stored in preferences under
 * USER_NOTIFICATION_COUNT, and ActHome is then asked to refresh its badge. The user id sent comes
 * from preferences under KEY_USER_ID, an empty string if none is stored.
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
import com.jalrefen.baracchina.adapter.NotificationListAdapter;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.helpers.ApiCallback;
import com.jalrefen.baracchina.helpers.PreferenceConnector;
import com.jalrefen.baracchina.model.NotificationModel;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The user's notifications; tapping one marks it read on the server and updates the unread count.
 */
public class FragNotification extends Fragment {
    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;
    private RecyclerView recyclerViewNotification;
    private TextView txtNoRecord;
    /**
     * The adapter holds this same list object; the callback clears and refills it instead of
     * assigning a new one, so the adapter keeps seeing the data.
     */
    private final ArrayList<NotificationModel> mNotificationList = new ArrayList<>();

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
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
            // Null selects the plain list request rather than the mark-read one.
            callNotificationApi(null);
        }
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, getString(R.string.notifications));
        }
    }

    private void initViews() {
        recyclerViewNotification = rootView.findViewById(R.id.recyclerViewList);
        txtNoRecord = rootView.findViewById(R.id.txtNoRecord);
        NotificationListAdapter adapter = new NotificationListAdapter(mContext, mNotificationList);
        adapter.setOnRecyclerViewItemClickListener(new NotificationListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Sends the tapped notification's id; the screen changes only once the server's
                // reply arrives.
                callNotificationApi(mNotificationList.get(position).getNotificationId());
            }
        });
        recyclerViewNotification.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewNotification.setAdapter(adapter);
    }

    /**
     * Loads the list, or with a notification id marks that one read first; either way the
     * server's list and unread count replace the shown ones.
     */
    private void callNotificationApi(String readNotificationId) {
        if (!ApiCallback.startCall(mContext)) {
            return;
        }
        String userId = PreferenceConnector.readString(mContext, "KEY_USER_ID", "");
        // Example: a tap on the item at position 2 passes that item's id, so readNotification is
        // chosen; the first load passes null, so getNotificationList is chosen.
        Call<JsonArrayResponse<NotificationModel>> call = readNotificationId == null
                ? ApiClient.getClient().getNotificationList("12", userId)
                : ApiClient.getClient().readNotification("12", userId, readNotificationId);
        call.enqueue(new ApiCallback<NotificationModel>(mContext) {
            @Override
            public void onSuccess(JsonArrayResponse<NotificationModel> body) {
                // Cleared before adding because this callback runs again after every tap, and
                // appending would show each notification twice.
                mNotificationList.clear();
                mNotificationList.addAll(body.getData());
                recyclerViewNotification.getAdapter().notifyDataSetChanged();
                // Stored before ActHome's badge method runs, so the new count is already in
                // preferences when that method is called.
                PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_COUNT", body.getNotificationCount());
                ((ActHome) mContext).setNotificationbagesFromDelete();
            }

            @Override
            public void onNoRecord() {
                txtNoRecord.setVisibility(View.VISIBLE);
                txtNoRecord.setText(R.string.no_notifications);
            }
        });
    }
}
