package com.fenletra.sdk.intervention.bannerautojump;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class BaseBannerAutoJump$$ExternalSyntheticBackport1 {
    /**
     * List.of(elements) for Android versions without it: an unmodifiable copy that refuses null
     * elements.
     */
    public static List m(Object[] elements) {
        List<Object> list = new ArrayList<>(elements.length);
        for (Object element : elements) {
            list.add(Objects.requireNonNull(element));
        }
        return Collections.unmodifiableList(list);
    }
}
