/*
 * Gson maps a product's JSON onto these fields and keeps the ids, texts, image and price as
 * strings. The formats arrive as ProductFormatList entries from format_array. That list starts
 * empty, so a product sent without the key still gives a list that can be iterated.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A product of a sub-category, with its formats.
 */
public class ProductModel {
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
    @SerializedName("format_array")
    private ArrayList<ProductFormatList> formatArray = new ArrayList<>();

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

    public ArrayList<ProductFormatList> getFormatArray() {
        return formatArray;
    }
}
