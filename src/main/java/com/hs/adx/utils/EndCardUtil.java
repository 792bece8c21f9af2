/*
 * Turns integer flags into the clickable and enabled state of an end-card icon view and text view,
 * reading the flags either from an AdData's PlayableData or from the caller. A flag of 1 makes the
 * view clickable and enabled, and any other value turns both off. Only an exact 0 also removes the
 * view's click listener.
 */
package com.hs.adx.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.PlayableData;

public class EndCardUtil {
    /**
     * Does nothing when any argument or the PlayableData is null. For example, an icon flag of 1
     * and a text flag of 0 keep the image clickable with its listener, while the text view is
     * disabled and loses its listener.
     */
    public static void setImageAndTextData(ImageView endCardImageView, TextView endCardTextView, AdData adData) {
        if (endCardImageView == null || endCardTextView == null || adData == null) {
            return;
        }
        PlayableData playableData = adData.getPlayableData();
        if (playableData != null) {
            int textClickable = playableData.getEndCardTextClickable();
            int iconClickable = playableData.getEndCardIconClickable();
            // 1：可点击 0：不可点击
            endCardImageView.setClickable(iconClickable == 1);
            endCardImageView.setEnabled(iconClickable == 1);
            endCardTextView.setClickable(textClickable == 1);
            endCardTextView.setEnabled(textClickable == 1);
            // A value such as 2 disables the view but keeps its listener, because only 0 clears
            // it.
            if (iconClickable == 0) {
                endCardImageView.setOnClickListener(null);
            }
            if (textClickable == 0) {
                endCardTextView.setOnClickListener(null);
            }

        }
    }

    /**
     * Same rule as setImageAndTextData with flags passed in directly; the icon may be any View.
     */
    public static void setImageAndTextDataForEndCard(View endCardImageView, TextView endCardTextView, int iconClickable, int textClickable) {
        if (endCardImageView == null || endCardTextView == null) {
            return;
        }
        // 1：可点击 0：不可点击
        endCardImageView.setClickable(iconClickable == 1);
        endCardImageView.setEnabled(iconClickable == 1);
        endCardTextView.setClickable(textClickable == 1);
        endCardTextView.setEnabled(textClickable == 1);
        if (iconClickable == 0) {
            endCardImageView.setOnClickListener(null);
        }
        if (textClickable == 0) {
            endCardTextView.setOnClickListener(null);
        }

    }

}
