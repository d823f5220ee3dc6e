/*
 * Only data has a getter; code and msg are parsed but cannot be read by callers.
 */
package com.melsaria.yuanchong.entity.v2;

import java.util.List;

/** Response of the recommend list. */
public class ResultListRsInfoV2DetailDTO {
    private int code;
    private String msg;
    private List<RsInfoV2DetailDTO> data;

    public List<RsInfoV2DetailDTO> getData() { return data; }
}
