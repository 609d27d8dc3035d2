/*
 * Receives a successful response as its raw body string.
 */
package com.valtato.khdawd.core.network;

public interface ResultListener<T> {
    void onSuccess(String data);
}
