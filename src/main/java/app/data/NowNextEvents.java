/*
 * Unchanging holder that pairs the on-air and upcoming event lists with an int kind, handed as one
 * object to the channel list.
 */
package app.data;

import java.util.List;

import model.EventInfo;

/** The on-air events and the next events of the channel list (one entry per channel). */
public final class NowNextEvents {
    public final List<EventInfo> currentEvents;
    public final int kind;
    public final List<EventInfo> upcomingEvents;

    public NowNextEvents(List<EventInfo> currentEvents, int kind, List<EventInfo> upcomingEvents) {
        this.currentEvents = currentEvents;
        this.kind = kind;
        this.upcomingEvents = upcomingEvents;
    }
}
