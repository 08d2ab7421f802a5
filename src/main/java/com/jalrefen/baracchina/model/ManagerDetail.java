/*
 * Read-only Gson model; every scalar is a string, and both lists start empty, so a missing key
 * yields no banners or no hours.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The store: its texts, banner images, opening hours and loyalty rule.
 */
public class ManagerDetail {
    @SerializedName("store_name")
    private String storeName;
    @SerializedName("store_description")
    private String storeDescription;
    @SerializedName("address")
    private String address;
    @SerializedName("phone")
    private String phone;
    /**
     * number_of_point and reward_price carry the loyalty rule under the same JSON names as in
     * LoyaltyModel.
     */
    @SerializedName("number_of_point")
    private String numberOfPoint;
    @SerializedName("reward_price")
    private String rewardPrice;
    /**
     * Banners are BannerModel objects with one image string each, not plain strings as in
     * LoyaltyModel's image list.
     */
    @SerializedName("image_array")
    private ArrayList<BannerModel> imageArray = new ArrayList<>();
    @SerializedName("whole_working_detail")
    private ArrayList<WorkingDetailModel> wholeWorkingDetail = new ArrayList<>();

    public String getStoreName() {
        return storeName;
    }

    public String getStoreDescription() {
        return storeDescription;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getNumberOfPoint() {
        return numberOfPoint;
    }

    public String getRewardPrice() {
        return rewardPrice;
    }

    public ArrayList<BannerModel> getImageArray() {
        return imageArray;
    }

    public ArrayList<WorkingDetailModel> getWholeWorkingDetail() {
        return wholeWorkingDetail;
    }
}
