/*
 * Gson-mapped category with its manager id, category id, display name, and colour, image and icon
 * strings; every field is read-only and null when its key is absent.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

public class CategoryModel {
    @SerializedName("manager_id")
    private String managerId;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("name")
    private String name;
    @SerializedName("category_color")
    private String categoryColor;
    @SerializedName("category_image")
    private String categoryImage;
    @SerializedName("category_icon")
    private String categoryIcon;

    public String getManagerId() {
        return managerId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }
}
