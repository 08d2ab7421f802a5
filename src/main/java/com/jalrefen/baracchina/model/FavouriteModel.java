package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

public class FavouriteModel {
    @SerializedName("favourite_id")
    private String favouriteId;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    @SerializedName("price")
    private String price;
    @SerializedName("t_p")
    private String t_p;

    public String getFavouriteId() {
        return favouriteId;
    }

    public String getProductId() {
        return productId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getT_p() {
        return t_p;
    }
}
