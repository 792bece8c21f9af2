/*
 * Callback that receives one of the five status codes below as stateCode, together with a
 * human-readable message.
 */
package com.sollalio.social.appreview;

public interface VReviewStatusListener {
    String InReviewEnd="InReviewEnd";
    String InReviewFail="InReviewFail";
    String OpenStore_Success="OpenStore_Success";
    String OpenStore_Fail="OpenStore_Fail";
    String Error="Error";

    void onStatus(String stateCode, String msg);
}
