/*
 * Reads the parts of a VAST InLine or Wrapper element that VastManager collects from every level
 * of a wrapper chain. Each getter searches the child nodes of mNode again on every call and
 * returns a new list. The static helpers are shared: VastExtensionXmlManager uses
 * readVerifications for extension scripts, and VastManager uses trackersOf for click trackers.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import com.hs.adx.vast.utils.Preconditions;
import com.hs.adx.vast.utils.XmlUtils;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * What InLine and Wrapper ad nodes have in common: impressions, errors, the creatives' linear and
 * companion nodes, and the verification scripts.
 */
public class VastBaseInLineWrapperXmlManager {
    /**
     * This is the InLine or Wrapper element itself. Every lookup starts from its direct children.
     */
    protected final Node mNode;

    public VastBaseInLineWrapperXmlManager(@NonNull Node node) {
        Preconditions.checkNotNull(node);
        mNode = node;
    }

    public String getAdTitle() {
        return XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(mNode, "AdTitle"));
    }

    public String getDescription() {
        return XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(mNode, "Description"));
    }

    @NonNull
    public List<VastTracker> getImpressionTrackers() {
        // Impression nodes with an empty text are dropped; each remaining one becomes a tracker
        // with the event label "impression".
        return trackersOf(XmlUtils.getMatchingChildNodes(mNode, "Impression"), "impression");
    }

    @NonNull
    public List<VastTracker> getErrorTrackers() {
        return trackersOf(XmlUtils.getMatchingChildNodes(mNode, "Error"), "error");
    }

    /**
     * The Linear nodes of all Creative nodes, in order.
     */
    @NonNull
    public List<Node> getLinearNodes() {
        return creativeChildren("Linear");
    }

    /**
     * The Companion nodes of all CompanionAds of the creatives, in order.
     */
    @NonNull
    public List<Node> getCompanionNodes() {
        List<Node> companions = new ArrayList<>();
        // The result keeps document order: all companions of the first CompanionAds come first,
        // then those of the next one.
        for (Node companionAds : creativeChildren("CompanionAds")) {
            companions.addAll(XmlUtils.getMatchingChildNodes(companionAds, "Companion"));
        }
        return companions;
    }

    /**
     * Verification scripts from AdVerifications (VAST 4.1) and from an AdVerifications extension.
     */
    @NonNull
    public List<OmidVerificationResource> getOmidVerificationResources() {
        // Scripts from a direct AdVerifications child come before those found in extensions.
        List<OmidVerificationResource> resources =
                readVerifications(XmlUtils.getFirstMatchingChildNode(mNode, VastExtensionXmlManager.AD_VERIFICATIONS));
        Node extensions = XmlUtils.getFirstMatchingChildNode(mNode, "Extensions");
        if (extensions != null) {
            for (VastExtensionXmlManager extension : new VastExtensionParentXmlManager(extensions).getVastExtensionXmlManagers()) {
                // Only extensions with type="AdVerifications" are read; all other extensions are
                // ignored.
                if (VastExtensionXmlManager.AD_VERIFICATIONS.equals(extension.getType())) {
                    resources.addAll(extension.getOmidVerificationResources());
                }
            }
        }
        return resources;
    }

    @NonNull
    static List<OmidVerificationResource> readVerifications(Node adVerifications) {
        List<OmidVerificationResource> resources = new ArrayList<>();
        for (Node verification : XmlUtils.getMatchingChildNodes(adVerifications, "Verification")) {
            String script = XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(verification, "JavaScriptResource"));
            // A Verification without a script is skipped because the session has nothing to load
            // for it.
            if (script == null || script.isEmpty()) {
                continue;
            }
            resources.add(OmidVerificationResource.Builder.newBuilder()
                    .setVendorKey(XmlUtils.getAttributeValue(verification, "vendor"))
                    .setJavaScriptResource(script)
                    .setVerificationParameters(XmlUtils.getNodeValue(
                            XmlUtils.getFirstMatchingChildNode(verification, "VerificationParameters")))
                    .build());
        }
        return resources;
    }

    @NonNull
    static List<VastTracker> trackersOf(List<Node> nodes, String event) {
        List<VastTracker> trackers = new ArrayList<>();
        for (Node node : nodes) {
            String url = XmlUtils.getNodeValue(node);
            // A node with a null or empty text produces no tracker. For example, three Impression
            // nodes with one of them empty give two trackers.
            if (url != null && !url.isEmpty()) {
                trackers.add(new VastTracker(url, event));
            }
        }
        return trackers;
    }

    private List<Node> creativeChildren(String name) {
        List<Node> result = new ArrayList<>();
        // Only the first Creatives node is searched. Each of its Creative children can add several
        // matching nodes.
        Node creatives = XmlUtils.getFirstMatchingChildNode(mNode, "Creatives");
        for (Node creative : XmlUtils.getMatchingChildNodes(creatives, "Creative")) {
            result.addAll(XmlUtils.getMatchingChildNodes(creative, name));
        }
        return result;
    }
}
