/*
 * Creates a JRequest with its Context already set, as getJsonObject requires.
 */
package com.unity3d.player.push.other.network;

import android.content.Context;

public class JRequestBuilder extends JRequest {

    public JRequestBuilder(Context context) {
        super();
        setContext(context);
    }

}
