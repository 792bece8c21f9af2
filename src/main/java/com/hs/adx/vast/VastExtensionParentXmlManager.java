/*
 * Wraps a DOM node and, on each call, builds a new list holding one VastExtensionXmlManager per
 * child element named "Extension", in the order the child lookup returns them.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import com.hs.adx.vast.utils.Preconditions;
import com.hs.adx.vast.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastExtensionParentXmlManager {

    private static final String EXTENSION = "Extension";

    @NonNull
    private final Node mVastExtensionParentNode;

    public VastExtensionParentXmlManager( @NonNull final Node vastExtensionParentNode) {
        Preconditions.checkNotNull(vastExtensionParentNode);
        mVastExtensionParentNode = vastExtensionParentNode;
    }

    @NonNull
    public List<VastExtensionXmlManager> getVastExtensionXmlManagers() {
        final List<VastExtensionXmlManager> vastExtensionXmlManagers = new ArrayList<VastExtensionXmlManager>();
        final List<Node> extensionNodes = XmlUtils.getMatchingChildNodes(mVastExtensionParentNode, EXTENSION);

        // A null result from the child lookup gives an empty list, so callers never receive null.
        if (extensionNodes == null) {
            return vastExtensionXmlManagers;
        }

        for (Node extension : extensionNodes) {
            vastExtensionXmlManagers.add(new VastExtensionXmlManager(extension));
        }

        return vastExtensionXmlManagers;
    }
}
