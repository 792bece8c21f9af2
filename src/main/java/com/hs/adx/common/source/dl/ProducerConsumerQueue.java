/*
 * Adds completion flags to `ByteBufferQueue`, so a producer filling buffers and a consumer
 * draining them can see when the other side has stopped and whether it failed. Both sides start as
 * running with no error, and each reports through its own finish method.
 */
package com.hs.adx.common.source.dl;

public final class ProducerConsumerQueue extends ByteBufferQueue {

    /**
     * 消费者进程运行状态
     */
    private boolean mConsumerRunning = true;


    /**
     * 生产者进程运行状态
     */
    private boolean mProducerRunning = true;


    /**
     * 消费者进程结果
     */
    private boolean mConsumerError = false;


    /**
     * 生产者进程结果
     */
    private boolean mProducerError = false;

    public ProducerConsumerQueue(int bufferSize, int capacity) {
        super(bufferSize, capacity);
    }

    /**
     * Stops the consumer and records failure as the inverse of `success`.
     */
    public final void onConsumerFinished(boolean success) {
        mConsumerRunning = false;
        mConsumerError = !success;
    }

    public final void onProducerFinished(boolean success) {
        mProducerRunning = false;
        mProducerError = !success;
    }

    public final boolean isConsumerRunning() {
        return mConsumerRunning;
    }

    public final boolean isConsumerError() {
        return mConsumerError;
    }

    public final boolean isProducerRunning() {
        return mProducerRunning;
    }

    public final boolean isProducerError() {
        return mProducerError;
    }

    /**
     * How many buffers the base class has allocated so far, never more than its capacity.
     */
    public final int getAllocatedCount() {
        return mAllocatedCount;
    }
}
