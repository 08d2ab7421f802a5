/*
 * Gson fills these fields from the keys named in the @SerializedName annotations, and the class
 * has no logic beyond its getters. Each list field and the note text start empty, so when the JSON
 * leaves a key out you get an empty list or an empty string, not null. The item name, price and
 * quantity have no initial value and stay null when their keys are missing. Each getter returns
 * the field itself, so a caller that edits a returned list edits this item.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One line of a past order, with the format, crust, ingredients and default ingredients chosen.
 */
public class OrderItemModel {
    @SerializedName("item_name")
    private String itemName;
    /**
     * Price and quantity are kept as the text that was sent. A caller that sums or multiplies them
     * must parse them first and must handle text that is not a number.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("quantity")
    private String quantity;
    @SerializedName("text_ingredient")
    private String textIngredient = "";
    @SerializedName("format_detail")
    private ArrayList<FormatModel> formatDetail = new ArrayList<>();
    @SerializedName("crust_detail")
    private ArrayList<CrustModel> crustDetail = new ArrayList<>();
    @SerializedName("ingredient_detail")
    private ArrayList<IngrdientModel> ingredientDetail = new ArrayList<>();
    @SerializedName("default_ingredients_to_remove")
    private ArrayList<DefaultIngredientModel> defaultIngredientsToRemove = new ArrayList<>();
    @SerializedName("default_ingredients_to_add")
    private ArrayList<DefaultIngredientModel> defaultIngredientsToAdd = new ArrayList<>();
    @SerializedName("ingredient_groups_id")
    private ArrayList<ProductGroupIngredientList> ingredientGroups_id = new ArrayList<>();

    public String getItemName() {
        return itemName;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTextIngredient() {
        return textIngredient;
    }

    public ArrayList<FormatModel> getFormatDetail() {
        return formatDetail;
    }

    public ArrayList<CrustModel> getCrustDetail() {
        return crustDetail;
    }

    public ArrayList<IngrdientModel> getIngredientDetail() {
        return ingredientDetail;
    }

    public ArrayList<DefaultIngredientModel> getDefaultIngredientsToRemove() {
        return defaultIngredientsToRemove;
    }

    public ArrayList<DefaultIngredientModel> getDefaultIngredientsToAdd() {
        return defaultIngredientsToAdd;
    }

    public ArrayList<ProductGroupIngredientList> getIngredientGroups_id() {
        return ingredientGroups_id;
    }
}
