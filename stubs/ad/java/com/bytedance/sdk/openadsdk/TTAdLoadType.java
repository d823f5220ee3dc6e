// Ad SDK stand-in: the real ad service can't be had here.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD, LOAD
}
