package com.melsaria.yuanchong.entity.v2;

import com.melsaria.yuanchong.entity.RsPoolCenterFeignRes;

/** One resource of the recommend list (mediaType "VIDEO" or "PICTURE"), with its creator and counts. */
public class RsInfoV2DetailDTO extends RsPoolCenterFeignRes {
    private CreatorInfoWithFocusDTO creatorInfoWithFocusDTO;
    private RsBrowsingV2SimplifyRedisDTO rsBrowsingV2SimplifyRedisDTO;

    public CreatorInfoWithFocusDTO getCreatorInfoWithFocusDTO() { return creatorInfoWithFocusDTO; }
    public RsBrowsingV2SimplifyRedisDTO getRsBrowsingV2SimplifyRedisDTO() { return rsBrowsingV2SimplifyRedisDTO; }
}
