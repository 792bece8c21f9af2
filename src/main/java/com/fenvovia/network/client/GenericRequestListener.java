package com.fenvovia.network.client;

import java.io.IOException;

/**
 * Generic request result callback interface
 */
@SuppressWarnings("unused")
public interface GenericRequestListener<T> {
    /**
     * Request success callback
     *
     * @param result result data
     */
    void onSuccess(T result);

    /**
     * Request failure callback
     *
     * @param e exception information
     */
    void onFailure(IOException e);
}
