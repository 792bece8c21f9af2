/*
 * Adapts the network client's callbacks to EcpmApiListener through a single shared instance.
 * getEcpmForUserEcpm builds a UserEcpmApi from the context and params and starts its request. A
 * successful body is passed on unchanged, and a failure is passed on as the exception's message
 * text.
 */
package com.al.ecpm;

import android.content.Context;

import com.al.ecpm.userecpm.UserEcpmApi;
import com.al.ecpm.userecpm.request.UserEcpmBusinessParams;
import com.fenvovia.network.client.RequestListener;

import java.io.IOException;

/**
 * Entry point of the eCPM server's API.
 */
public class EcpmApiManager {

    public interface EcpmApiListener {
        /** The decrypted response body, on OkHttp's callback thread. */
        void onSuccess(String json);

        void onFailure(String error);
    }

    private EcpmApiManager() {
    }

    public static class SingletonHolder {
        private static final EcpmApiManager instance = new EcpmApiManager();

        private SingletonHolder() {
        }
    }

    public static EcpmApiManager getInstance() {
        // The holder class is initialised on the first call here. Class initialisation runs once,
        // so every caller gets the same instance.
        return SingletonHolder.instance;
    }

    /**
     * Asks the server for the user's eCPM and labels.
     */
    public void getEcpmForUserEcpm(Context context, UserEcpmBusinessParams params, EcpmApiListener listener) {
        new UserEcpmApi(context, params).request(new RequestListener() {
            @Override
            public void onSuccess(String responseString) {
                listener.onSuccess(responseString);
            }

            @Override
            public void onFailure(IOException e) {
                // String.valueOf turns a null exception message into the text "null", so onFailure
                // never receives null.
                listener.onFailure(String.valueOf(e.getMessage()));
            }
        });
    }
}
