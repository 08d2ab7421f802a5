/*
 * Gson-mapped ingredient option with its product ingredient id, name and price; all are strings,
 * read-only and null when the key is missing.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

public class IngrdientModel {
    @SerializedName("product_ingredients_id")
    private String productIngredientsId;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;

    public String getProductIngredientsId() {
        return productIngredientsId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
