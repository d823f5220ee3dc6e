package com.melsaria.yuanchong.entity;

/** A shortcut on the lock page. componentType: "1" in-app page, "2" app, "3" URL, "4" mini program. */
public class LockScreenComponentBean {
    private String componentName, componentIcon, componentType, componentUrl;

    public String getComponentName() { return componentName; }
    public String getComponentIcon() { return componentIcon; }
    public String getComponentType() { return componentType; }
    public String getComponentUrl() { return componentUrl; }
}
