/*
 * Read-only Gson model whose values are all strings as stored, quantity and prices included, so
 * callers parse them before doing arithmetic.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One line of the user's cart. The JSON names are the keys that FragLogin.setCartItem writes, so
 * ActHome reads the stored cart back with Gson; lists missing from the JSON stay empty.
 */
public class CartItemModel {
    @SerializedName("cart_id")
    private String cartId;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("crust_id")
    private String crustId;
    @SerializedName("ingredient_id")
    private String ingredientId;
    /**
     * Quantity is text such as "2" and has to be parsed before it can be counted.
     */
    @SerializedName("quantity")
    private String quantity;
    @SerializedName("text_ingredient")
    private String textIngredient;
    @SerializedName("product_name")
    private String productName;
    /**
     * The unit price and the line total are separate strings; nothing here computes one from the
     * other.
     */
    @SerializedName("product_price")
    private String productPrice;
    @SerializedName("total_price")
    private String totalPrice;
    /**
     * The empty initial list covers only a missing key; an explicit null in the JSON replaces it
     * with null, and the same holds for the three lists below.
     */
    @SerializedName("format_array")
    private ArrayList<ItemArrayModel> formatArray = new ArrayList<>();
    @SerializedName("crust_array")
    private ArrayList<ItemArrayModel> crustArray = new ArrayList<>();
    @SerializedName("ingredient_array")
    private ArrayList<ItemArrayModel> ingredientArray = new ArrayList<>();
    /**
     * Holds ProductGroupIngredientList entries, unlike the other three lists, which hold
     * ItemArrayModel.
     */
    @SerializedName("ingredient_group_array")
    private ArrayList<ProductGroupIngredientList> ingredientGroupArray = new ArrayList<>();

    public String getCartId() {
        return cartId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getProductId() {
        return productId;
    }

    public String getCrustId() {
        return crustId;
    }

    public String getIngredientId() {
        return ingredientId;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTextIngredient() {
        return textIngredient;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public ArrayList<ItemArrayModel> getFormatArray() {
        return formatArray;
    }

    public ArrayList<ItemArrayModel> getCrustArray() {
        return crustArray;
    }

    public ArrayList<ItemArrayModel> getIngredientArray() {
        return ingredientArray;
    }

    public ArrayList<ProductGroupIngredientList> getIngredientGroupArray() {
        return ingredientGroupArray;
    }
}
