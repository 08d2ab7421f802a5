/*
 * Stand-in for the Facebook SDK's HttpMethod, which no registry here serves: only the members this
 * app calls.
 */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
