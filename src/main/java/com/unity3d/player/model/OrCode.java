package com.unity3d.player.model;

/**
 * The app's string codec: the push messages' encoding, plus deCode for the local lowest ad config
 * that LowestBusinessHelper embeds. That config is a string the code hides; it is not decoded here,
 * so deCode has no text to give and the lowest config stays unread (see README).
 */
public class OrCode extends com.unity3d.player.push.other.model.OrCode {

    public static String deCode(byte[] buf) {
        return null;
    }
}
