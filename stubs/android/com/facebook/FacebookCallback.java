/*
 * Stand-in for the Facebook SDK's FacebookCallback, which no registry here serves: only the
 * members this app calls.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
