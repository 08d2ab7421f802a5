/*
 * Stand-in for the Facebook SDK's AccessToken, which no registry here serves: only the members
 * this app calls. It holds the account that the sign-in screen returned.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken sCurrentAccessToken;
    final String mUserId;
    final String mName;
    final String mEmail;

    AccessToken(String userId, String name, String email) {
        this.mUserId = userId;
        this.mName = name;
        this.mEmail = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }
}
