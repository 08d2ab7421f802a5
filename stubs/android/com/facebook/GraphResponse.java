/*
 * Stand-in for the Facebook SDK's GraphResponse, which no registry here serves: only the members
 * this app calls.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mJSONObject;
    private final FacebookException mError;

    GraphResponse(JSONObject jsonObject, FacebookException error) {
        this.mJSONObject = jsonObject;
        this.mError = error;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    public FacebookException getError() {
        return mError;
    }
}
