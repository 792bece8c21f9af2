/*
 * Holds a companion or icon resource as three immutable values: the resource string, which VAST
 * resource element it came from, and its creative kind. The constructor checks none of them, so
 * any of the three may be null.
 */
package com.hs.adx.vast;

import java.io.Serializable;

/**
 * A companion's or icon's content: an image url, or markup to show in a web view.
 */
public class VastResource implements Serializable {
    private static final long serialVersionUID = 0L;

    public enum CreativeType {
        IMAGE, JAVASCRIPT, NONE
    }

    public enum Type {
        STATIC_RESOURCE, HTML_RESOURCE, IFRAME_RESOURCE
    }

    private final String mResource;
    private final Type mType;
    private final CreativeType mCreativeType;

    public VastResource(String resource, Type type, CreativeType creativeType) {
        mResource = resource;
        mType = type;
        mCreativeType = creativeType;
    }

    public String getResource() {
        return mResource;
    }

    public Type getType() {
        return mType;
    }

    public CreativeType getCreativeType() {
        return mCreativeType;
    }
}
