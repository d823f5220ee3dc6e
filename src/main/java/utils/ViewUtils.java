/*
 * Stateless static helpers for Android views: a string-list lookup, screen size in pixels from an
 * activity's display metrics, conversion of a recommendation detail record into the feed's
 * ShortVideoInfo, and opening a link with an ACTION_VIEW intent.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melsaria.yuanchong.entity.ShortVideoInfo;
import com.melsaria.yuanchong.entity.v2.RsInfoV2DetailDTO;

import java.util.List;

public class ViewUtils {

    /**
     * Compares with item.equals(s), so an empty list or a null s gives false, and a null element
     * in the list throws NullPointerException.
     */
    public static boolean containsString(List<String> list, String s) {
        for (String item : list) {
            if (item.equals(s)) {
                return true;
            }
        }
        return false;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** Maps a recommended item to a feed item, as addPoolResults does for the pool results. */
    public static ShortVideoInfo toShortVideoInfo(RsInfoV2DetailDTO d) {
        // Fields are copied straight across; originalLink first becomes the picture URL and is
        // reused below as the video source when the type is VIDEO.
        ShortVideoInfo info = new ShortVideoInfo();
        info.setRsLaunchId(d.getRsLaunchId());
        info.setTextContent(d.getContent());
        info.setImgPicUrl(d.getOriginalLink());
        info.setTitle(d.getTitle());
        info.setAppLink(d.getAppLink());
        info.setMediaType(d.getMediaType());
        // Videos get a snapshot URL as the cover and no picture URL.
        if ("VIDEO".equals(d.getMediaType())) {
            info.setVideoCover(d.getOriginalLink() + "?spm=a2c4e.11153940.blogcont573781.6.c1032027sQ46VG&x-oss-process=video/snapshot,t_56,m_fast");
            info.setVideoUrl(d.getOriginalLink());
            info.setImgPicUrl("");
        }
        info.setCreatorInfoWithFocusDTO(d.getCreatorInfoWithFocusDTO());
        info.setRsBrowsingV2SimplifyRedisDTO(d.getRsBrowsingV2SimplifyRedisDTO());
        return info;
    }

    /** Opens link in a browser. */
    public static void openUrl(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application; startActivity throws
        // ActivityNotFoundException when nothing handles the URI.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
