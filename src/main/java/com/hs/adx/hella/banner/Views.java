package com.hs.adx.hella.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class Views {

    /**
     * The content view of the activity that shows the view, else the top of the view's own tree.
     */
    public static View getTopmostView(Context context, View view) {
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            View content = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            if (content != null) {
                return content;
            }
        }
        if (view == null) {
            return null;
        }
        View root = view.getRootView();
        View content = root == null ? null : root.findViewById(android.R.id.content);
        return content != null ? content : root;
    }
}
