/*
 * Stand-in for the Facebook SDK's FacebookActivity, its sign-in screen, which no registry here
 * serves: only the members this app calls. There is no Facebook service here to sign in with: the
 * screen answers as cancelled, and the account comes only from a result that a real sign-in screen
 * (or a test) returns.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
