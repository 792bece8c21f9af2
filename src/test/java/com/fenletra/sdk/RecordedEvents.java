package com.fenletra.sdk;

import static org.junit.Assert.fail;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The analytics listener the tests hand to TalneTixManager.init: it keeps each event for the test
 * to wait for.
 */
public class RecordedEvents implements IGlDataManagerThinkingListener {
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();

    @Override
    public void onData(String eventName, JSONObject properties) {
        events.add(new Object[]{eventName, properties});
    }

    @Override
    public void onEventProperties(JSONObject properties) {
    }

    @Override
    public void onUserSet(JSONObject properties) {
    }

    @Override
    public void onUserUniqAppend(JSONObject properties) {
    }

    public JSONObject await(String name) throws InterruptedException {
        JSONObject event = poll(name, 5000);
        if (event == null) {
            fail("no event " + name);
        }
        return event;
    }

    /**
     * The next event of that name within timeoutMs, skipping others; null if none comes.
     */
    public JSONObject poll(String name, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        long left;
        while ((left = deadline - System.currentTimeMillis()) > 0) {
            Object[] event = events.poll(left, TimeUnit.MILLISECONDS);
            if (event != null && name.equals(event[0])) {
                return (JSONObject) event[1];
            }
        }
        return null;
    }
}
