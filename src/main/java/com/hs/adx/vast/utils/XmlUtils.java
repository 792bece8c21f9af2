/*
 * Null-tolerant DOM lookups for the VAST readers: finding children by name, reading trimmed text,
 * reading attributes as strings or ints, and parsing VAST HH:MM:SS durations. Missing nodes and
 * bad input give null, an empty list or 0 instead of throwing.
 */
package com.hs.adx.vast.utils;

import android.text.TextUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * DOM helpers of the VAST readers.
 */
public class XmlUtils {

    /**
     * The direct children of the node with the name; an empty list when there are none.
     */
    public static List<Node> getMatchingChildNodes(Node node, String name) {
        List<Node> result = new ArrayList<>();
        if (node == null || name == null) {
            return result;
        }
        NodeList children = node.getChildNodes();
        // Only direct children are searched, matched by exact node name, in document order.
        for (int i = 0; i < children.getLength(); i++) {
            if (name.equals(children.item(i).getNodeName())) {
                result.add(children.item(i));
            }
        }
        return result;
    }

    public static Node getFirstMatchingChildNode(Node node, String name) {
        List<Node> nodes = getMatchingChildNodes(node, name);
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    /**
     * The node's trimmed text (CDATA included), or null.
     */
    public static String getNodeValue(Node node) {
        // getTextContent joins the text of all descendants, so text inside nested elements is
        // included too.
        if (node == null || node.getTextContent() == null) {
            return null;
        }
        return node.getTextContent().trim();
    }

    public static String getAttributeValue(Node node, String attribute) {
        if (node == null || node.getAttributes() == null) {
            return null;
        }
        Node attributeNode = node.getAttributes().getNamedItem(attribute);
        return attributeNode == null ? null : attributeNode.getNodeValue();
    }

    public static Integer getAttributeValueAsInt(Node node, String attribute) {
        try {
            // Integer.parseInt also throws NumberFormatException for null, so a missing attribute
            // gives null as well.
            return Integer.parseInt(getAttributeValue(node, attribute));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * "HH:MM:SS" or "HH:MM:SS.mmm" in milliseconds; 0 when it can't be read.
     */
    public static long vastDurationToLong(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        // For example, "01:02:03.250" splits into 1, 2 and 3.250, giving (3600 + 120) * 1000 +
        // 3250 = 3723250 ms; anything without exactly two colons gives 0.
        String[] parts = duration.trim().split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            return (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60) * 1000
                    + Math.round(Double.parseDouble(parts[2]) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
