/*
 * The user's data as Gson reads it: id, name, e-mail and wallet balance, all strings. The balance
 * must be parsed before any arithmetic, and it is null when its key is missing.
 */
package com.jalrefen.baracchina.model;

import com.google.gson.annotations.SerializedName;

public class UserModel {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("wallet_balance")
    private String walletBalance;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getWalletBalance() {
        return walletBalance;
    }
}
