package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

/**
 * A favourite: the product with the id of its favourite row and its unit ("null" without one).
 */
public class FavouriteModel extends ProductModel {
    @SerializedName("favourite_id")
    private String favouriteId;
    @SerializedName("t_p")
    private String t_p;

    public String getFavouriteId() {
        return favouriteId;
    }

    public String getT_p() {
        return t_p;
    }
}
