/*
 * Shows the user's loyalty card: a sentence stating the reward rule, the user's points against the
 * threshold, a progress bar and a list of card images. The views are bound once and filled
 * straight away from stored preferences, with the user's points at zero. A Retrofit call then
 * fetches the user's loyalty record, and a 200 reply runs setData again. The callback and setData
 * share mLoyaltyList and userRewardPrice. Because the inflated view and the loaded flag live on
 * the fragment instance, coming back to the same instance reuses the view and does not fetch
 * again.
 */
package com.jalrefen.baracchina.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.jalrefen.baracchina.CommonBean.JsonArrayResponse;
import com.jalrefen.baracchina.R;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.adapter.LoyaltyCardAdapter;
import com.jalrefen.baracchina.api.ApiClient;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.helpers.CommonUtils;
import com.jalrefen.baracchina.helpers.MessageStatusCode;
import com.jalrefen.baracchina.helpers.PreferenceConnector;
import com.jalrefen.baracchina.model.LoyaltyModel;
import com.jalrefen.baracchina.view.MyScrollListView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragLoyaltyCard extends Fragment {
    private View rootView;
    private Context mContext;
    private TextView txtLoyalityString,txtLoyalityData,txtLoyaltyPoint,txtBalancePoints,txtUserBalancePoints,txtUserLoyaltyRewardString,txtUserLoyaltyRewardData;
    /**
     * Guards initViews so binding and the API call happen once per fragment instance, even when
     * onActivityCreated runs again.
     */
    private boolean mAlreadyLoaded;
    /**
     * Filled only by the API callback; setData reads just element 0.
     */
    private ArrayList<LoyaltyModel> mLoyaltyList = new ArrayList<>();
    private ProgressBar questProgressBar;
    private MyScrollListView listviewLoyaltyCard;
    /**
     * Shown when no record has arrived. It starts at "0.00" and is replaced by the server's reward
     * price when the reply is neither "YES" nor "no_record_found".
     */
    private String userRewardPrice = "0.00";

	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Keeping rootView lets the views bound in initViews stay valid when the view is requested
    	// again.
    	if(rootView == null) {
            rootView = inflater.inflate(R.layout.frag_loyalty_card, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mAlreadyLoaded) {
            // mContext must be set before initViews, because every helper below reads it.
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }

        // Runs on every call, not just the first, so the toolbar title is set each time. The cast
        // requires the host activity to be ActHome.
        if(mContext!=null)
            ((ActHome)mContext).setUpToolBar(new FragLoyaltyCard(), mContext.getResources().getString(R.string.loyalty_card));
    }

    private void initViews() {
    	txtLoyalityString = rootView.findViewById(R.id.txtLoyalityString);
    	txtLoyalityData = rootView.findViewById(R.id.txtLoyalityData);
    	txtLoyaltyPoint = rootView.findViewById(R.id.txtLoyaltyPoint);
    	txtBalancePoints = rootView.findViewById(R.id.txtBalancePoints);
    	txtUserBalancePoints = rootView.findViewById(R.id.txtUserBalancePoints);
    	txtUserLoyaltyRewardString = rootView.findViewById(R.id.txtUserLoyaltyRewardString);
    	txtUserLoyaltyRewardData = rootView.findViewById(R.id.txtUserLoyaltyRewardData);
        questProgressBar=rootView.findViewById(R.id.quest_progress_bar);
        listviewLoyaltyCard = rootView.findViewById(R.id.listviewLoyaltyCard);
    	setFonts();
    	setData();
    	// setData runs before the request, so the stored threshold shows while the network call is
    	// pending.
    	callLoyaltyRewardApi();
    }

    private void setFonts() {
    	txtLoyalityString.setTypeface(MyAndroidApp.getInstance().getBoldFont());
    	txtLoyalityData.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    	txtLoyaltyPoint.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    	txtBalancePoints.setTypeface(MyAndroidApp.getInstance().getBoldFont());
    	txtUserBalancePoints.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    	txtUserLoyaltyRewardString.setTypeface(MyAndroidApp.getInstance().getBoldFont());
    	txtUserLoyaltyRewardData.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }

    private void setData() {
        CommonUtils.setLoyaltyText(mContext, txtLoyaltyPoint, mContext.getResources().getString(R.string.loyalty_point_string_1),
                mContext.getResources().getString(R.string.of_expenses));

    	String numberOfPoint="";
    	String rewardPrice="";
    	String loyaltyPoint="0";
    	// Example: a record with numberOfPoint "10" and loyaltyPoint "4" gives the text "4/10" and
    	// a bar with max 10 and progress 4.
    	if (mLoyaltyList.size()>0) {
    		numberOfPoint = mLoyaltyList.get(0).getNumberOfPoint();
    		rewardPrice = mLoyaltyList.get(0).getRewardPrice();
    		loyaltyPoint = mLoyaltyList.get(0).getLoyaltyPoint();
            // Formats to two decimals, so "3.5" becomes "3.50". String.format uses the default
            // locale, so the separator may be a comma.
            txtUserLoyaltyRewardData.setText(String.format("%.02f",Float.parseFloat(mLoyaltyList.get(0).getUserRewardPrice())) +
                    " "+mContext.getResources().getString(R.string.euro));
            listviewLoyaltyCard.setAdapter(new LoyaltyCardAdapter(mContext, mLoyaltyList.get(0).getLoyaltyImage()));
    	}else {
            // Without a record, the threshold and reward come from preferences, or are empty if
            // never saved, while the user's points stay "0".
            numberOfPoint=PreferenceConnector.readString(mContext,"KEY_MANAGER_LOYALTY_POINT","");
            rewardPrice=PreferenceConnector.readString(mContext,"KEY_MANAGER_LOYALTY_REWARD_PRICE","");
    		txtUserLoyaltyRewardData.setText(userRewardPrice + " "+mContext.getResources().getString(R.string.euro));
    	}

    	txtLoyalityData.setText(mContext.getResources().getString(R.string.with)+" "+numberOfPoint+" "+
    			mContext.getResources().getString(R.string.accumulated_points_receive)+" "+rewardPrice+" "+
    			mContext.getResources().getString(R.string.discount_in_your_next_order));
    	txtUserBalancePoints.setText(loyaltyPoint+"/"+numberOfPoint);

        int managerLoyaltyPoint=0;
        int userAchieveLoyaltyPoint=0;

        // An empty threshold leaves the bar max at 0. Integer.valueOf throws on text that is not
        // an integer, such as "10.5".
        if (!numberOfPoint.trim().isEmpty())
            managerLoyaltyPoint= Integer.valueOf(numberOfPoint);

        if (!loyaltyPoint.trim().isEmpty())
            userAchieveLoyaltyPoint= Integer.valueOf(loyaltyPoint);

        questProgressBar.setMax(managerLoyaltyPoint);
        // Zero or negative user points show an empty bar.
        if (userAchieveLoyaltyPoint>0)
            questProgressBar.setProgress(userAchieveLoyaltyPoint);
        else
            questProgressBar.setProgress(0);
    }

    private void callLoyaltyRewardApi() {
    	// When offline, no loader is shown, and the screen keeps the preference-based values.
    	if (CommonUtils.isConnectingToInternet(mContext)) {
    		CommonUtils.showLoader(mContext);
	    	String userId = PreferenceConnector.readString(mContext, "KEY_USER_ID", "");
	    	Call<JsonArrayResponse<LoyaltyModel>> call = ApiClient.getClient().getLoyaltyPoint("12",userId);
			call.enqueue(new Callback<JsonArrayResponse<LoyaltyModel>>() {
				@Override
				public void onResponse(Call<JsonArrayResponse<LoyaltyModel>> call, Response<JsonArrayResponse<LoyaltyModel>> response) {
					// Dismissing first means the loader is hidden on every response path,
					// including the early return.
					CommonUtils.dismissLoader();
                    // error responses carry no parsed body
                    if (response.body() == null) {
                        return;
                    }
                    // System update "2" clears the stored user and shows the maintenance dialog,
                    // and setData is not rerun on this path.
                    if (response.body().getSystemUpdate().equals("2")) {
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome)mContext).showMaintanenceDialog();
                    }
					else if (response.code() == 200) {
						Log.e("FragLoyaltyCard", "url       ===== " + call.request().url());
						Log.e("FragLoyaltyCard", "response  ===== " + new Gson().toJson(response.body()));
						
						// Only "YES" adds records. "no_record_found" is silent, and any other
						// message is shown before the server reward price is taken.
						if(response.body().getRESULT().equalsIgnoreCase("YES")) {
							mLoyaltyList.addAll(response.body().getData());
						}else{
							String message = response.body().getMessage();
							if(!message.equals("no_record_found")){
								MessageStatusCode.showErrorMessageByStatusCode(message, mContext);
                                userRewardPrice=response.body().getLoyaltyRewardPrice();
							}
						}
						// Rerunning setData applies the new list or price, and it sets a fresh
						// adapter when a record exists.
						setData();
					}
				}

				@Override
				public void onFailure(Call<JsonArrayResponse<LoyaltyModel>> call, Throwable t) {
					// On failure the screen keeps showing the values filled from preferences.
					CommonUtils.dismissLoader();
					CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Toast.LENGTH_SHORT);
				}
			});
    	}else {
			CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Toast.LENGTH_SHORT);
		}
    }

}
