/*
 * Holds fixed error message strings, grouped in the nested ErrorMsg class.
 */
package com.sollalio.ad.almax.business;

public class MaxConstants {

    public static final class ErrorMsg {
        public static final String AD_IS_LOADING = "ad is loading, this call to load is invalid";
        public static final String REQUEST_TIMEOUT_65S = "max request timeout!!! time is 65s";
    }

}
