/*
 * One argument read from JSON; both key and value are kept as strings, and either may be null.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

public class NasaPolicyArg {
    @SerializedName("arg_key")
    public final String argKey = null;

    @SerializedName("arg_value")
    public final String argValue = null;
}
