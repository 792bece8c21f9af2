package com.hs.adx.vast;

import androidx.annotation.NonNull;

import com.hs.adx.vast.utils.Preconditions;
import com.hs.adx.vast.utils.XmlUtils;

import org.w3c.dom.Node;

import java.util.List;

/**
 * Reader of an Extension node: its type, and the verification scripts of an AdVerifications
 * extension (where VAST before 4.1 carries them).
 */
public class VastExtensionXmlManager {
    public static final String AD_VERIFICATIONS = "AdVerifications";

    private final Node mExtensionNode;

    public VastExtensionXmlManager(@NonNull Node extensionNode) {
        Preconditions.checkNotNull(extensionNode);
        mExtensionNode = extensionNode;
    }

    public String getType() {
        return XmlUtils.getAttributeValue(mExtensionNode, "type");
    }

    @NonNull
    public List<OmidVerificationResource> getOmidVerificationResources() {
        return VastBaseInLineWrapperXmlManager.readVerifications(
                XmlUtils.getFirstMatchingChildNode(mExtensionNode, AD_VERIFICATIONS));
    }
}
