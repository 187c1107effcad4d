/*
 * A plain data holder for one movie airing, with public fields and no behaviour.
 */
package model;

/** A movie airing on channelId on weekday (0 Monday .. 6 Sunday); times are "HH:mm". */
public class Movie {
    public int channelId;
    public int weekday;
    public String title;
    public String startTime;
    public String endTime;
    public String imageUrl;
}
