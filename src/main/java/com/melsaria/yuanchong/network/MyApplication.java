/*
 * Every static helper reaches preferences or the context through the instance set in onCreate, so
 * they work only after the Application is created. The watch queue is one JSON array under
 * "watchHistory". Each change reads the whole array, changes it and writes it back while holding
 * the class lock. The daily ad limit keeps a date and a count, and the count resets when the
 * stored date is not today.
 */
package com.melsaria.yuanchong.network;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsaria.yuanchong.entity.WatchHistoryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import config.AdConfig;
import user.UserManager;

/**
 * The Application: app-wide settings kept in the "FlutterSharedPreferences" preferences (shared with
 * the Flutter side, whose keys read "flutter.xxx"), the queue of watch records, the daily ad count and
 * the user manager.
 */
public class MyApplication extends Application {
    /**
     * ANDROID_ID when the system gives one. Otherwise a random UUID, saved under "deviceId" so
     * later launches reuse it.
     */
    public static String deviceId;
    private static MyApplication instance;
    private static UserManager userManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the deviceId fallback below already calls getString, which goes
        // through prefs().
        instance = this;
        Utils.init(this);
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID may be null or empty, which sends the code to the stored or new UUID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getString("deviceId", "");
            if (deviceId.isEmpty()) {
                deviceId = UUID.randomUUID().toString();
                putString("deviceId", deviceId);
            }
        }
        TTAdSdk.init(this, new TTAdConfig.Builder().appId("5000000").build());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return instance.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk later, so a getString
        // right after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** The watch records waiting for upload, oldest first. */
    public static synchronized List<WatchHistoryBean> getWatchHistory() {
        // Parses the stored array on each call and returns a new list the caller may change. A
        // missing key parses "[]" to an empty list; a stored "null" parses to null, which becomes
        // an empty list.
        List<WatchHistoryBean> list = new Gson().fromJson(getString("watchHistory", "[]"),
                new TypeToken<List<WatchHistoryBean>>() { }.getType());
        return list == null ? new ArrayList<WatchHistoryBean>() : list;
    }

    public static synchronized void addWatchHistory(WatchHistoryBean bean) {
        addWatchHistory(Collections.singletonList(bean));
    }

    /** Appends records; also puts back records whose upload failed. */
    public static synchronized void addWatchHistory(List<WatchHistoryBean> beans) {
        // Read, append and write happen under the class lock, like the other synchronized statics
        // here, so two concurrent adds cannot overwrite each other's records.
        List<WatchHistoryBean> list = getWatchHistory();
        list.addAll(beans);
        putString("watchHistory", new Gson().toJson(list));
    }

    public static synchronized void clearWatchHistory() {
        // Removes the key, so the next getWatchHistory falls back to "[]" and returns an empty
        // list.
        prefs().edit().remove("watchHistory").apply();
    }

    private static String today() {
        // Locale.US keeps the digits ASCII. The default time zone applies, so the day changes at
        // local midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Ads inserted today; the count starts from 0 on a new day. */
    private static int adsToday() {
        // For example, an adCount of 3 stored under yesterday's date reads as 0 today, since the
        // stored date no longer matches.
        return today().equals(getString("adDate", "")) ? prefs().getInt("adCount", 0) : 0;
    }

    public static synchronized boolean canShowAd() {
        // If maxAdsPerDay were 3, counts 0, 1 and 2 allow an ad and 3 blocks it.
        return adsToday() < AdConfig.maxAdsPerDay;
    }

    public static synchronized void onAdInserted() {
        // The date and count go in one edit so they change together. On a new day adsToday gives
        // 0, so the stored count becomes 1.
        prefs().edit().putString("adDate", today()).putInt("adCount", adsToday() + 1).apply();
    }

    public static synchronized UserManager getUserManager() {
        // Created on first use; the method's lock makes sure only one instance is built.
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }
}
