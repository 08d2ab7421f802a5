/*
 * Gson fills one of these from each backend answer, matching fields to the JSON keys in the
 * SerializedName annotations. T is the row type of the endpoint, so data holds rows of that type,
 * while cart_detail holds cart rows whatever T is. The getters only hand back the parsed fields.
 */
package com.jalrefen.baracchina.CommonBean;

import com.google.gson.annotations.SerializedName;
import com.jalrefen.baracchina.model.CartItemModel;

import java.util.ArrayList;

/**
 * The envelope of every backend answer: RESULT "YES" or "NO", a message code, the rows, and the
 * flags that each screen checks (system_update "2" means maintenance).
 */
public class JsonArrayResponse<T> {
    @SerializedName("RESULT")
    private String RESULT;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ArrayList<T> data = new ArrayList<>();
    @SerializedName("system_update")
    private String systemUpdate = "";
    @SerializedName("notification_count")
    private String notificationCount;
    @SerializedName("android_version")
    private String androidVersion;
    @SerializedName("cart_detail")
    private ArrayList<CartItemModel> cartDetail = new ArrayList<>();
    @SerializedName("loyalty_reward_price")
    private String loyaltyRewardPrice;

    public String getRESULT() {
        return RESULT;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public String getSystemUpdate() {
        return systemUpdate;
    }

    public String getNotificationCount() {
        return notificationCount;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public ArrayList<CartItemModel> getCartDetail() {
        return cartDetail;
    }

    public String getLoyaltyRewardPrice() {
        return loyaltyRewardPrice;
    }
}
