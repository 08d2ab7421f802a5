/*
 * Gson maps one order's JSON object onto these fields. The order's lines arrive as OrderItemModel
 * objects under order_items, and that list stays empty when the key is absent. The creation date
 * and the total stay as the text that was sent.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One past order of the user, as FragOrderList lists it, with its lines for FragOrderDetail.
 */
public class OrderModel {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("total_price")
    private String totalPrice;
    @SerializedName("order_items")
    private ArrayList<OrderItemModel> orderItems = new ArrayList<>();

    public String getOrderId() {
        return orderId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public ArrayList<OrderItemModel> getOrderItems() {
        return orderItems;
    }
}
