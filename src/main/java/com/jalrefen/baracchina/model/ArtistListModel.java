/*
 * Gson-mapped item with a title, description and cover; its fields are read-only and stay null
 * when the JSON lacks a key.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

public class ArtistListModel {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("cover")
    private String cover;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCover() {
        return cover;
    }
}
