/*
 * Stand-in for the Facebook SDK's FacebookException, which no registry here serves: only the
 * members this app calls.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
