/*
 * An upload snapshot with no getters, so only a reflection-based serializer reads its private
 * fields.
 */
package com.melsaria.yuanchong.entity.v2;

import com.melsaria.yuanchong.entity.WatchHistoryBean;

/** A watch record as uploaded to api/v2/rs/records. */
public class RsV2RecordVO {
    private int rsLaunchId, watchTime, completionRate, reachDuration, adCategoryId;
    private String startTime, endTime, isReward, rewardType, mediaType;

    /**
     * Copies every field the upload needs but not tempduration, which stays on the device.
     */
    public RsV2RecordVO(WatchHistoryBean h) {
        rsLaunchId = h.getRsLaunchId();
        startTime = h.getStartTime();
        endTime = h.getEndTime();
        watchTime = h.getWatchTime();
        completionRate = h.getCompletionRate();
        isReward = h.getIsReward();
        rewardType = h.getRewardType();
        reachDuration = h.getReachDuration();
        adCategoryId = h.getAdCategoryId();
        mediaType = h.getMediaType();
    }
}
