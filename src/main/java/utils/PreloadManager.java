/*
 * A singleton with a two-thread daemon pool that all callers share. addPreloadTask submits a fetch
 * and records its Future under the URL. removePreloadTask removes that Future and cancels it with
 * interruption, which the read loop checks after each chunk. Since the rename happens only after
 * the loop ends normally, the cache file is either absent or holds a finished read.
 */
package utils;

import android.util.Log;

import com.melsaria.yuanchong.network.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Fetches the start of upcoming videos into the cache directory (cacheDir/preload) in the background. */
public class PreloadManager {
    private static final int PRELOAD_BYTES = 512 * 1024;
    private static PreloadManager instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "preload");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();

    public static synchronized PreloadManager getInstance() {
        if (instance == null) {
            instance = new PreloadManager();
        }
        return instance;
    }

    /** The file that holds the first bytes of url once its task has finished. */
    public File getCacheFile(String url) {
        // The file name is the hex of url.hashCode(), so two URLs with the same hash share one
        // file.
        return new File(new File(MyApplication.getContext().getCacheDir(), "preload"), Integer.toHexString(url.hashCode()));
    }

    public void addPreloadTask(String url, int position) {
        // A second add for the same url replaces the recorded Future without cancelling the first
        // task. Finished tasks stay in the map.
        tasks.put(url, executor.submit(() -> fetch(url)));
    }

    public void removePreloadTask(String url) {
        Future<?> task = tasks.remove(url);
        if (task != null) {
            task.cancel(true);
        }
    }

    /** Reads at most PRELOAD_BYTES into a temporary file, renamed to the cache file when complete. */
    private void fetch(String url) {
        File file = getCacheFile(url);
        File tmp = new File(file.getPath() + ".tmp");
        file.getParentFile().mkdirs();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Asks only for bytes 0 to 524287. A server that ignores Range sends more, and the
            // loop still stops at PRELOAD_BYTES.
            conn.setRequestProperty("Range", "bytes=0-" + (PRELOAD_BYTES - 1));
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int total = 0;
                int n;
                // Each read asks only for the bytes still needed, so total never exceeds
                // PRELOAD_BYTES; e.g. after 520000 bytes only 4288 are requested.
                while (total < PRELOAD_BYTES && (n = in.read(buf, 0, Math.min(buf.length, PRELOAD_BYTES - total))) != -1) {
                    // cancel(true) interrupts this thread; the throw sends it to the catch, which
                    // deletes the .tmp file.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buf, 0, n);
                    total += n;
                }
            }
            tmp.renameTo(file);
        } catch (IOException e) {
            Log.e("PreLoad", url + ": " + e);
            tmp.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
