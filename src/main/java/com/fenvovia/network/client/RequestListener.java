/*
 * Receives a request's result as text, or an IOException on failure.
 */
package com.fenvovia.network.client;

import java.io.IOException;

@SuppressWarnings("unused")
public interface RequestListener {
    void onSuccess(String responseString);
    void onFailure(IOException e);
}
