/*
 * Pools a bounded number of fixed-size `ByteBuffer`s between two queues: empty buffers waiting to
 * be filled and filled buffers waiting to be read. A writer takes an empty buffer with
 * `createBuffer` and hands it over with `addBuffer`. A reader takes it with `removeBuffer` and
 * returns it with `destroyBuffer` so it can be reused.
 */
package com.hs.adx.common.source.dl;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ByteBufferQueue {

    /**
     * the size of each buffer
     **/
    protected final int mBufferSize;
    /**
     * the queue size
     **/
    protected final int mCapacity;
    /**
     * the count of allocated ByteBuffers
     **/
    protected int mAllocatedCount;

    protected final BlockingQueue<ByteBuffer> mDataBuffers = new LinkedBlockingQueue<>();
    protected final BlockingQueue<ByteBuffer> mEmptyBuffers = new LinkedBlockingQueue<>();

    public ByteBufferQueue(int bufferSize, int capacity) {
        this.mBufferSize = bufferSize;
        this.mCapacity = capacity;
    }

    /**
     * Allocates a new buffer only when none is free and fewer than `mCapacity` exist. Past that
     * limit the call waits up to `timeout` ms for a buffer to be returned, and yields null if none
     * is.
     */
    public final ByteBuffer createBuffer(int timeout) throws InterruptedException {
        if (mEmptyBuffers.isEmpty() && mAllocatedCount < mCapacity) {
            ByteBuffer buffer = ByteBuffer.allocate(mBufferSize);
            mEmptyBuffers.add(buffer);
            mAllocatedCount++;
        }
        return mEmptyBuffers.poll(timeout, TimeUnit.MILLISECONDS);
    }

    public final void addBuffer(ByteBuffer buffer) {
        mDataBuffers.add(buffer);
    }

    /**
     * Waits up to `timeout` ms for a filled buffer; returns null on timeout.
     */
    public final ByteBuffer removeBuffer(int timeout) throws InterruptedException {
        return mDataBuffers.poll(timeout, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the buffer to the empty pool without touching `available`.
     */
    public final void destroyBuffer(ByteBuffer buffer) {
        mEmptyBuffers.add(buffer);
    }
}
