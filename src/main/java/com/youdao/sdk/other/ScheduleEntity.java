package com.youdao.sdk.other;

import org.json.JSONObject;

/**
 * One ad's place in the splash schedule: its group, its time slot and how long it shows.
 */
public class ScheduleEntity {
    public String adId;
    public int groupId;
    public long startTime;
    public long endTime;
    public int duration;
    /** The durations of this ad and those before it in its slot. */
    public int totalDuration;

    /** The base ad's entry, read from the base ad object. */
    public ScheduleEntity(String adId, JSONObject json) {
        this.adId = adId;
        this.groupId = json.optInt("groupId");
        this.startTime = json.optLong("startTime");
        this.endTime = json.optLong("endTime");
        this.duration = json.optInt("duration");
        this.totalDuration = duration;
    }

    /** An ad in the slot from startTime to endTime, after ads that show for durations. */
    public ScheduleEntity(long startTime, long endTime, int durations, JSONObject adObj) {
        this.adId = adObj.optString("adId");
        this.groupId = adObj.optInt("groupId");
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = adObj.optInt("duration");
        this.totalDuration = durations + duration;
    }
}
