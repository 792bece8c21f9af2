/*
 * Reads one MediaFile DOM node once, at construction, into immutable fields: the trimmed text
 * becomes the media url, and the type, width and height attributes are read from the node. A
 * missing width or height, or one that isn't a whole number, leaves null rather than throwing.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import com.hs.adx.vast.utils.Preconditions;
import com.hs.adx.vast.utils.XmlUtils;

import org.w3c.dom.Node;

import java.io.Serializable;

/**
 * Reader of a MediaFile node: the media url, its MIME type and its size.
 */
public class VastMediaXmlManager implements Serializable {
    private static final long serialVersionUID = 0L;

    private final String mMediaUrl;
    private final String mType;
    private final Integer mWidth;
    private final Integer mHeight;

    public VastMediaXmlManager(@NonNull Node mediaNode) {
        // A null node fails here with a NullPointerException before any field is read.
        Preconditions.checkNotNull(mediaNode);
        mMediaUrl = XmlUtils.getNodeValue(mediaNode);
        mType = XmlUtils.getAttributeValue(mediaNode, "type");
        mWidth = XmlUtils.getAttributeValueAsInt(mediaNode, "width");
        mHeight = XmlUtils.getAttributeValueAsInt(mediaNode, "height");
    }

    public String getMediaUrl() {
        return mMediaUrl;
    }

    public String getType() {
        return mType;
    }

    public Integer getWidth() {
        return mWidth;
    }

    public Integer getHeight() {
        return mHeight;
    }
}
