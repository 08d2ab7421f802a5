/*
 * Gson-mapped notification with an id, title, message, image URL, creation time and read state,
 * all strings and null when absent.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

public class NotificationModel {
    @SerializedName("notification_id")
    private String notificationId;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * The read state is text rather than a boolean, so callers compare its string value.
     */
    @SerializedName("is_read")
    private String isRead;

    public String getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getIsRead() {
        return isRead;
    }
}
