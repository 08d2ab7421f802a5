/*
 * A named group of ingredients with one price for the whole group, as Gson reads it.
 * OrderItemModel keeps these under ingredient_groups_id, and the ingredients list stays empty when
 * its key is absent.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductGroupIngredientList {
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("group_level_price")
    private String groupLevelPrice;
    @SerializedName("ingredients")
    private ArrayList<ItemArrayModel> ingredients = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public String getGroupLevelPrice() {
        return groupLevelPrice;
    }

    public ArrayList<ItemArrayModel> getIngredients() {
        return ingredients;
    }
}
