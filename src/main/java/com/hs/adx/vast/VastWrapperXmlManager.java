/*
 * Wraps a VAST Wrapper element node and reads the text of its first VASTAdTagURI child; the rest
 * of the wrapper parsing comes from the inherited base manager.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.vast.utils.Preconditions;
import com.hs.adx.vast.utils.XmlUtils;

import org.w3c.dom.Node;

class VastWrapperXmlManager extends VastBaseInLineWrapperXmlManager {
    private static final String VAST_AD_TAG = "VASTAdTagURI";

    public VastWrapperXmlManager(@NonNull final Node node) {
        super(node);
        Preconditions.checkNotNull(node);
    }

    @Nullable
    public String getVastAdTagURI() {
        return XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(mNode, VAST_AD_TAG));
    }
}
