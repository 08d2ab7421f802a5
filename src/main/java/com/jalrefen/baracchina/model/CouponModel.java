package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A coupon; Serializable because the list travels to FragCouponDetail in a Bundle.
 */
public class CouponModel implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
