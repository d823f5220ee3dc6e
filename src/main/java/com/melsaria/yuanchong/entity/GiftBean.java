package com.melsaria.yuanchong.entity;

/** The gift response {"data": {...}}; data is a GiftBean too. linkType: "1".."4" as for lock components. */
public class GiftBean {
    private GiftBean data;
    private String name, pic, link, linkType, path;

    public GiftBean getData() { return data; }
    public String getName() { return name; }
    public String getPic() { return pic; }
    public String getLink() { return link; }
    public String getLinkType() { return linkType; }
    public String getPath() { return path; }
}
