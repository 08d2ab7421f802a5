/*
 * A sub-category as Gson reads it: the id of its category and its display name, both kept as text.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

public class SubCategoryModel {
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("sub_category_name")
    private String subCategoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }
}
