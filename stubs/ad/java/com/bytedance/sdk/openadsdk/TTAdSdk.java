// Ad SDK stand-in (the real ad service can't be had here): loads plain placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdSdk {
    static Context appContext;
    static int adNumber;

    public interface TTAdManager {
        TTAdNative createAdNative(Context context);
    }

    public static void init(Context context, TTAdConfig config) {
        appContext = context.getApplicationContext();
    }

    public static TTAdManager getAdManager() {
        // Fails only on an empty code id; the real SDK fetches over the network and can fail
        // otherwise.
        return context -> (slot, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slot.getCodeId())) {
                listener.onError(-1, "no code id");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new PlaceholderAd(context, ++adNumber,
                        slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight()));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }
}
