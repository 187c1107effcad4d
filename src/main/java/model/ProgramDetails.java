/*
 * A plain mutable data holder for one show; every field is public and nothing is validated.
 */
package model;

/**
 * A show (series): its next airing as time ("HH:mm - HH:mm") on dayResId (a week-day string id,
 * 0 when unknown); details holds the schedule text once asked for.
 */
public class ProgramDetails {
    public int id;
    public int channelId;
    public int dayResId;
    public String title;
    public String imageUrl;
    public String time;
    public String details;
}
