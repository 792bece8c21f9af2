/*
 * Fixed-size byte array with a count of valid bytes. `capacity` is the array length and
 * `available` starts at 0.
 */
package com.hs.adx.common.source.dl;

public final class ByteBuffer {

    public final byte[] array;
    public int available;
    public final int capacity;

    public ByteBuffer(int capacity) {
        this.capacity = capacity;
        this.array = new byte[capacity];
        this.available = 0;
    }

    public static ByteBuffer allocate(int size) {
        return new ByteBuffer(size);
    }
}
