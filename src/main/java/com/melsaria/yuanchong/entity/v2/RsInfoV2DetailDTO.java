package com.melsaria.yuanchong.entity.v2;

import com.melsaria.yuanchong.entity.AppLinkFeignRes;

/** One resource of the recommend list; mediaType "VIDEO" or "PICTURE". */
public class RsInfoV2DetailDTO {
    private int rsLaunchId;
    private String content, originalLink, title, mediaType;
    private AppLinkFeignRes appLink;
    private CreatorInfoWithFocusDTO creatorInfoWithFocusDTO;
    private RsBrowsingV2SimplifyRedisDTO rsBrowsingV2SimplifyRedisDTO;

    public int getRsLaunchId() { return rsLaunchId; }
    public String getContent() { return content; }
    public String getOriginalLink() { return originalLink; }
    public String getTitle() { return title; }
    public String getMediaType() { return mediaType; }
    public AppLinkFeignRes getAppLink() { return appLink; }
    public CreatorInfoWithFocusDTO getCreatorInfoWithFocusDTO() { return creatorInfoWithFocusDTO; }
    public RsBrowsingV2SimplifyRedisDTO getRsBrowsingV2SimplifyRedisDTO() { return rsBrowsingV2SimplifyRedisDTO; }
}
