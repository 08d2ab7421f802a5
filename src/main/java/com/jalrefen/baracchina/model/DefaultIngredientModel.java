/*
 * Gson-mapped holder of one ingredient name, null when the key is absent.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

public class DefaultIngredientModel {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
