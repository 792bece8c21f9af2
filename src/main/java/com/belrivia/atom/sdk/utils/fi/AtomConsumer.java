/*
 * A callback that takes one value of type T and returns nothing.
 */
package com.belrivia.atom.sdk.utils.fi;

public interface AtomConsumer<T> {
    void accept(T value);
}
