/*
 * Gson-mapped holder of one image string, the element type of ManagerDetail's image array.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

public class BannerModel {
    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
