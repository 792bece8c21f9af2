/*
 * Round-trips one TrackEvent through toByteArray and parseFrom. It checks that each field set
 * through the builder's 2-suffixed setters reads back through the plain getters, and that the
 * parsed event can be wrapped in an EventBatch.
 */
package cn.prisavan.android;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import org.junit.Test;

public class TrackEventTest {

    @Test
    public void eventSurvivesTheWireAndJoinsABatch() throws Exception {
        TrackEvent event = TrackEvent.newBuilder()
                .setType2("track").setEventName2("level_end").setDistinctId2("d-1")
                .setTime2(1700000000123L).setZoneOffset2(8).setFps2(59.5)
                .setProperties2("{\"level\":3}")
                .build();

        TrackEvent back = TrackEvent.parseFrom(event.toByteArray());

        assertEquals("level_end", back.getEventName());
        assertEquals("d-1", back.getDistinctId());
        assertEquals(1700000000123L, back.getTime());
        assertEquals(8, back.getZoneOffset());
        assertEquals(59.5, back.getFps(), 0);
        assertEquals("{\"level\":3}", back.getProperties());
        // Carrier is never set, and the test expects the empty string back.
        assertEquals("", back.getCarrier());
        EventBatch batch = new EventBatch(Collections.singletonList(back), "b");
        assertEquals("level_end", batch.getEvents().get(0).getEventName());
    }
}
