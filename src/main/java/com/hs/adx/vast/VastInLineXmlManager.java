/*
 * Treats a node as an inline VAST ad, with all parsing inherited from the base class.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import org.w3c.dom.Node;

class VastInLineXmlManager extends VastBaseInLineWrapperXmlManager {
    public VastInLineXmlManager(@NonNull final Node node) {
        super(node);
    }
}
