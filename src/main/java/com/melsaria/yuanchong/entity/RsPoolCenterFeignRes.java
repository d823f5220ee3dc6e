/*
 * Read-only resource data, with getters and no setters, so values arrive only by deserialization.
 * RsInfoV2DetailDTO extends it with the creator and the counts.
 */
package com.melsaria.yuanchong.entity;

/** A resource of the recommend pool. */
public class RsPoolCenterFeignRes {
    private int rsLaunchId;
    private String content, originalLink, title, mediaType;
    private AppLinkFeignRes appLink;

    public int getRsLaunchId() { return rsLaunchId; }
    public String getContent() { return content; }
    public String getOriginalLink() { return originalLink; }
    public String getTitle() { return title; }
    public String getMediaType() { return mediaType; }
    public AppLinkFeignRes getAppLink() { return appLink; }
}
