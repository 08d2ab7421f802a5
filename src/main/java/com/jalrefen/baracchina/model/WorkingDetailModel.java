/*
 * One row of opening times as Gson reads it: a day and its timing, both kept as free text.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

public class WorkingDetailModel {
    @SerializedName("day")
    private String day;
    @SerializedName("timing")
    private String timing;

    public String getDay() {
        return day;
    }

    public String getTiming() {
        return timing;
    }
}
