package com.melsaria.yuanchong.entity.v2;

/** Like and collect counts of a resource. */
public class RsBrowsingV2SimplifyRedisDTO {
    /**
     * Boxed fields start at 0, so a fresh object reads 0. The setters accept null, and unboxing a
     * null would throw NullPointerException.
     */
    private Integer likeCount = 0;
    private Integer collectCount = 0;

    public Integer getLikeCount() { return likeCount; }
    public void setLikeCount(Integer likeCount) { this.likeCount = likeCount; }
    public Integer getCollectCount() { return collectCount; }
    public void setCollectCount(Integer collectCount) { this.collectCount = collectCount; }
}
