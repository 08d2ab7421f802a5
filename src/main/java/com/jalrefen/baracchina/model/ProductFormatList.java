/*
 * One format of a product, as Gson reads it from ProductModel's format_array: its id, name and
 * price, each kept as the text the JSON carries.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

public class ProductFormatList {
    @SerializedName("format_id")
    private String formatId;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;

    public String getFormatId() {
        return formatId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
