package com.melsaria.yuanchong.entity;

/** The app-link bar of an item. linkJumpType: "APPLET_JUMP", "PAGE_JUMP" or an app package to open. */
public class AppLinkFeignRes {
    private String appLinkAddress, appLinkPic, linkJumpType, productName;

    public String getAppLinkAddress() { return appLinkAddress; }
    public String getAppLinkPic() { return appLinkPic; }
    public String getLinkJumpType() { return linkJumpType; }
    public String getProductName() { return productName; }
}
