/*
 * The two review entry points. Each constant's toString returns its own name, the same text that
 * name() gives.
 */
package com.sollalio.social.appreview;

import androidx.annotation.NonNull;

public enum SReviewType {
    In_Review{
        @NonNull
        @Override
        public String toString() {
            return "In_Review";
        }
    },
    OpenStore_Review{
        @NonNull
        @Override
        public String toString() {
            return "OpenStore_Review";
        }
    };

}
