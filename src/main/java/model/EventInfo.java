/*
 * A mutable programme entry whose startTime and endTime are what GuideUtils' on-air and progress
 * helpers parse; an unparsable time keeps an entry from ever counting as on air.
 */
package model;

/**
 * One programme entry of a channel: times are "HH:mm", description holds the category text and
 * progress the percent elapsed (0 when not computed).
 */
public class EventInfo {
    public String channelId;
    public String title;
    public String description;
    public String startTime;
    public String endTime;
    public int progress;

    public EventInfo(String channelId, String title, String description, String startTime, String endTime) {
        // The shorter form, for entries whose progress is not yet known; progress starts at 0.
        this(channelId, title, description, startTime, endTime, 0);
    }

    public EventInfo(String channelId, String title, String description, String startTime, String endTime, int progress) {
        this.channelId = channelId;
        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.progress = progress;
    }
}
