/*
 * A mutable watch record. MyApplication queues these as one JSON array in preferences, and
 * RsV2RecordVO copies them field by field for upload. tempduration is not copied, so it only
 * serves on the device.
 */
package com.melsaria.yuanchong.entity;

/** One watch record; tempduration is the start time in ms of the current viewing. */
public class WatchHistoryBean {
    private String startTime, endTime, mediaType, rewardType, isReward;
    /**
     * Unset ints stay 0 and unset strings stay null. The five-argument constructor leaves
     * watchTime, adCategoryId, reachDuration and completionRate at 0, and rewardType and isReward
     * at null.
     */
    private int rsLaunchId, watchTime, adCategoryId, reachDuration, completionRate;
    private long tempduration;

    /**
     * Gson uses this no-argument constructor when MyApplication.getWatchHistory parses the queue.
     */
    public WatchHistoryBean() {
    }

    /**
     * Sets only the times, id, media type and start timestamp; the rest is filled through setters.
     */
    public WatchHistoryBean(String startTime, String endTime, int rsLaunchId, String mediaType, long tempduration) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.rsLaunchId = rsLaunchId;
        this.mediaType = mediaType;
        this.tempduration = tempduration;
    }

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getMediaType() { return mediaType; }
    public String getRewardType() { return rewardType; }
    public void setRewardType(String rewardType) { this.rewardType = rewardType; }
    public String getIsReward() { return isReward; }
    public void setIsReward(String isReward) { this.isReward = isReward; }
    public int getRsLaunchId() { return rsLaunchId; }
    public int getWatchTime() { return watchTime; }
    public void setWatchTime(int watchTime) { this.watchTime = watchTime; }
    public int getAdCategoryId() { return adCategoryId; }
    public void setAdCategoryId(int adCategoryId) { this.adCategoryId = adCategoryId; }
    public int getReachDuration() { return reachDuration; }
    public void setReachDuration(int reachDuration) { this.reachDuration = reachDuration; }
    public int getCompletionRate() { return completionRate; }
    public void setCompletionRate(int completionRate) { this.completionRate = completionRate; }
    /**
     * A long, because a millisecond timestamp (about 1.7e12) overflows int's maximum of about
     * 2.1e9.
     */
    public long getTempduration() { return tempduration; }
    public void setTempduration(long tempduration) { this.tempduration = tempduration; }
}
