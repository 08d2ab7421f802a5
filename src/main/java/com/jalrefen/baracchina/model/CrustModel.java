/*
 * Gson-mapped crust option with its id, name and price, all strings and null when the JSON omits
 * them.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

public class CrustModel {
    @SerializedName("product_crust_id")
    private String productCrustId;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;

    public String getProductCrustId() {
        return productCrustId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
