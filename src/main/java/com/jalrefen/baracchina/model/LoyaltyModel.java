/*
 * Read-only Gson model whose counts and amounts are strings, so loyalty_point has to be parsed
 * before it is compared with number_of_point.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's loyalty record: the rule (points needed, reward), the points reached, the reward
 * earned and the card images.
 */
public class LoyaltyModel {
    @SerializedName("number_of_point")
    private String numberOfPoint;
    @SerializedName("reward_price")
    private String rewardPrice;
    @SerializedName("loyalty_point")
    private String loyaltyPoint;
    @SerializedName("user_reward_price")
    private String userRewardPrice;
    /**
     * Starts empty, so a missing loyalty_image key yields no images; an explicit JSON null would
     * replace the list with null.
     */
    @SerializedName("loyalty_image")
    private ArrayList<String> loyaltyImage = new ArrayList<>();

    public String getNumberOfPoint() {
        return numberOfPoint;
    }

    public String getRewardPrice() {
        return rewardPrice;
    }

    public String getLoyaltyPoint() {
        return loyaltyPoint;
    }

    public String getUserRewardPrice() {
        return userRewardPrice;
    }

    public ArrayList<String> getLoyaltyImage() {
        return loyaltyImage;
    }
}
