/*
 * Declares one callback, retryPageLoad, taking no arguments and returning nothing.
 */
package com.tellelor.tourisma.utils;

public interface PaginationAdapterCallback {

    void retryPageLoad();
}
