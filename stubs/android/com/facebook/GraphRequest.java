/*
 * Stand-in for the Facebook SDK's GraphRequest, which no registry here serves: only the members
 * this app calls. There is no graph server: /me answers the fields asked for from the signed-in
 * account, and a DELETE of /me/permissions/ signs it out. The answer comes on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final HttpMethod mHttpMethod;
    private final Callback mCallback;
    private Bundle mParameters;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.mAccessToken = accessToken;
        this.mGraphPath = graphPath;
        this.mParameters = parameters == null ? new Bundle() : parameters;
        this.mHttpMethod = httpMethod;
        this.mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) {
        this.mParameters = parameters;
    }

    /**
     * Returns nothing in this stub, while the SDK returns a GraphRequestAsyncTask; no request goes
     * out, and the answer is built locally and posted to the main looper.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(execute()));
    }

    private GraphResponse execute() {
        if (mAccessToken == null) {
            return new GraphResponse(null, new FacebookException("No access token"));
        }
        if (mHttpMethod == HttpMethod.DELETE && mGraphPath.startsWith("/me/permissions")) {
            AccessToken.setCurrentAccessToken(null);
            return new GraphResponse(new JSONObject(), null);
        }
        if (mHttpMethod != HttpMethod.GET || !mGraphPath.equals("/me")) {
            return new GraphResponse(null, new FacebookException("Unknown graph path " + mGraphPath));
        }
        JSONObject object = new JSONObject();
        String fields = mParameters.getString("fields", "id,name");
        try {
            // In this stub, fields other than id, name and email are left out of the answer
            // instead of being asked of the Graph API.
            for (String field : fields.split(",")) {
                String value = field.equals("id") ? mAccessToken.mUserId
                        : field.equals("name") ? mAccessToken.mName
                        : field.equals("email") ? mAccessToken.mEmail : null;
                if (value != null) {
                    object.put(field, value);
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
        return new GraphResponse(object, null);
    }
}
