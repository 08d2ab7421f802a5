/*
 * Gson-mapped format with a name and a price, the price kept as unparsed text.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

public class FormatModel {
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
