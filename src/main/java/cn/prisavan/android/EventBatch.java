/*
 * Groups TrackEvent messages under a name; the constructor keeps the given list by reference, so
 * later changes to it show through getEvents.
 */
package cn.prisavan.android;

import java.util.List;

public class EventBatch {
    public List<TrackEvent> events;
    public String name;

    public EventBatch(List<TrackEvent> events, String name) {
        this.events = events;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public List<TrackEvent> getEvents() {
        return this.events;
    }
}
