package com.didichuxing.doraemonkit.kit;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for DoKit's panel entry (the DoKit debug tool and its UI don't run here): a panel has a
 * title and an icon, is told when the app starts, and acts when clicked. The result of a click
 * tells the tool whether to close its panel list afterwards.
 */
public abstract class AbstractKit {
    public abstract int getIcon();

    public abstract int getName();

    public abstract void onAppInit(Context context);

    public boolean onClickWithReturn(Activity activity) {
        return true;
    }
}
