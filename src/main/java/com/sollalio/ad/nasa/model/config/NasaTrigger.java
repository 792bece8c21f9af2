/*
 * A trigger read from JSON: a name plus a list of key-value arguments.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NasaTrigger {

    @SerializedName("name")
    public final String name = null;

    @SerializedName("arg")
    public final List<NasaPolicyArg> arg = null;
}
