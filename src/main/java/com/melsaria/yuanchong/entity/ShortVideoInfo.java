/*
 * A mutable bean with a getter and setter per field. In the example it is built from a recommend
 * resource by ViewUtils.toShortVideoInfo and passed around as Gson JSON. LockVideoAdapter picks
 * the page kind from fnDrawData alone: a non-null ad gives an ad page, and anything else gives a
 * ShortVideoHolder page. The lock page's grid reads lockScreenComponentList, and the like and
 * collect counts live in rsBrowsingV2SimplifyRedisDTO.
 */
package com.melsaria.yuanchong.entity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.melsaria.yuanchong.entity.v2.CreatorInfoWithFocusDTO;
import com.melsaria.yuanchong.entity.v2.RsBrowsingV2SimplifyRedisDTO;

import java.util.ArrayList;

/** One page of the lock-screen feed: a video, a picture, or a draw ad (fnDrawData). */
public class ShortVideoInfo {
    private int rsLaunchId;
    private String textContent, imgPicUrl, title, mediaType, videoCover, videoUrl, downloadUrl;
    private boolean top;
    private AppLinkFeignRes appLink;
    /**
     * Declared as ArrayList because LockScreenAdapter's constructor takes an ArrayList.
     */
    private ArrayList<LockScreenComponentBean> lockScreenComponentList;
    private RsBrowsingV2SimplifyRedisDTO rsBrowsingV2SimplifyRedisDTO;
    private CreatorInfoWithFocusDTO creatorInfoWithFocusDTO;
    /**
     * transient, so Gson and Java serialization skip the ad. An item rebuilt from JSON always has
     * null here and shows as a video or picture page until an ad is set in memory.
     */
    private transient TTNativeExpressAd fnDrawData;

    public int getRsLaunchId() { return rsLaunchId; }
    public void setRsLaunchId(int rsLaunchId) { this.rsLaunchId = rsLaunchId; }
    public String getTextContent() { return textContent; }
    public void setTextContent(String textContent) { this.textContent = textContent; }
    public String getImgPicUrl() { return imgPicUrl; }
    public void setImgPicUrl(String imgPicUrl) { this.imgPicUrl = imgPicUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMediaType() { return mediaType; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }
    public String getVideoCover() { return videoCover; }
    public void setVideoCover(String videoCover) { this.videoCover = videoCover; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    /**
     * The getter is named getTop, not isTop, for the boolean field.
     */
    public boolean getTop() { return top; }
    public void setTop(boolean top) { this.top = top; }
    public AppLinkFeignRes getAppLink() { return appLink; }
    public void setAppLink(AppLinkFeignRes appLink) { this.appLink = appLink; }
    public ArrayList<LockScreenComponentBean> getLockScreenComponentList() { return lockScreenComponentList; }
    public void setLockScreenComponentList(ArrayList<LockScreenComponentBean> list) { this.lockScreenComponentList = list; }
    public RsBrowsingV2SimplifyRedisDTO getRsBrowsingV2SimplifyRedisDTO() { return rsBrowsingV2SimplifyRedisDTO; }
    public void setRsBrowsingV2SimplifyRedisDTO(RsBrowsingV2SimplifyRedisDTO dto) { this.rsBrowsingV2SimplifyRedisDTO = dto; }
    public CreatorInfoWithFocusDTO getCreatorInfoWithFocusDTO() { return creatorInfoWithFocusDTO; }
    public void setCreatorInfoWithFocusDTO(CreatorInfoWithFocusDTO dto) { this.creatorInfoWithFocusDTO = dto; }
    public TTNativeExpressAd getFnDrawData() { return fnDrawData; }
    public void setFnDrawData(TTNativeExpressAd fnDrawData) { this.fnDrawData = fnDrawData; }
}
