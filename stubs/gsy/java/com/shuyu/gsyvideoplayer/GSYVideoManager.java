// Stand-in for GSYVideoPlayer (not served by any registry): a plain player that plays nothing on screen.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import java.io.File;
import java.util.UUID;

/** The one media manager: mute setting and the cache of downloaded media (cacheDir/gsy). */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private boolean needMute;
    private volatile File current;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /** The cache file of url in dir (default cacheDir/gsy); the folder itself when url is null. */
    public static File cacheFile(Context context, File dir, String url) {
        File d = dir != null ? dir : new File(context.getCacheDir(), "gsy");
        return url == null ? d : new File(d, UUID.nameUUIDFromBytes(url.getBytes()) + ".cache");
    }

    /** Set by the player that starts: the cache file of the URL now played. */
    public void setCurrent(File cacheFile) {
        current = cacheFile;
    }

    /** True when the current URL is fully cached. */
    public boolean isCacheFile() {
        File f = current;
        return f != null && f.isFile();
    }

    /** Deletes the cache of url, or the whole cache folder's files when url is null. */
    public void clearCache(Context context, File dir, String url) {
        File f = cacheFile(context, dir, url);
        File[] files = url == null ? f.listFiles() : new File[]{f};
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
