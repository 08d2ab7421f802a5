/*
 * Unlike the other models, id, name, price and the plus flag have setters, so an add-on can be
 * built in code as well as parsed.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

/**
 * One add-on of a cart or order line: a crust, an ingredient or a group's ingredient. The JSON
 * names are the keys that FragLogin.setCartItem writes.
 */
public class ItemArrayModel {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * Defaults to "", so an add-on without a price key reads as empty text rather than null.
     */
    @SerializedName("price")
    private String price = "";
    /**
     * No setter, so only Gson fills this value.
     */
    @SerializedName("selected_quantity")
    private String selectedQuantity;
    /**
     * Defaults to true, so a missing is_plus reads as true.
     */
    @SerializedName("is_plus")
    private boolean plus = true;
    /**
     * Set through setDefaultIngredient and written to JSON as is_default_ingredient; it has no
     * getter.
     */
    @SerializedName("is_default_ingredient")
    private boolean defaultIngredient;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSelectedQuantity() {
        return selectedQuantity;
    }

    public boolean isPlus() {
        return plus;
    }

    public void setPlus(boolean plus) {
        this.plus = plus;
    }

    public void setDefaultIngredient(boolean defaultIngredient) {
        this.defaultIngredient = defaultIngredient;
    }
}
