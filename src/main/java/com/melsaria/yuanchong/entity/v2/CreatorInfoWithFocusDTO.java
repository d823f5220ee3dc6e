package com.melsaria.yuanchong.entity.v2;

/** The creator of a resource; enterpriseHead is the URL of its head picture. */
public class CreatorInfoWithFocusDTO {
    private Long creatorInfoId;
    private String creatorUnionId, enterpriseHead;

    public Long getCreatorInfoId() { return creatorInfoId; }
    public String getCreatorUnionId() { return creatorUnionId; }
    public String getEnterpriseHead() { return enterpriseHead; }
}
