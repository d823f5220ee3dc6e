// Ad SDK stand-in: the real ad service can't be had here.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
    void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener);

    interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
