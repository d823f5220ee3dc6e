import android.view.View;

import com.google.gson.Gson;
import com.melsaria.yuanchong.entity.LockLiveEvent;
import com.melsaria.yuanchong.entity.v2.RsInfoV2DetailDTO;
import com.melsaria.yuanchong.lockview.LockActivity;
import com.melsaria.yuanchong.network.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;
import shortvideo.holder.ShortVideoHolder;
import testsupport.Host;
import utils.ViewUtils;

/**
 * The start, not a test: plays the host's part under Robolectric (the Flutter side posts the lock page with the
 * first items and a token, Android starts LockActivity, a finger swipes up through the feed) against the backend
 * stand-in.
 * Run: mvn test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        BackendServer server = Host.startServer();
        MyApplication.putString("flutter.token", "example-token");
        // The Flutter side posts the first items with the lock page: here the stand-in's last two (a video and a
        // picture), so that the feed's first load, which starts at the stand-in's first item, repeats neither.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/recommend.json")), StandardCharsets.UTF_8);
        Gson gson = new Gson();
        RsInfoV2DetailDTO[] items = gson.fromJson(json.replace("{base}", server.getBaseUrl()), RsInfoV2DetailDTO[].class);
        LockActivity activity = Host.startLock(server.getBaseUrl() + "media/p1.png",
                gson.toJson(ViewUtils.toShortVideoInfo(items[items.length - 2])),
                gson.toJson(ViewUtils.toShortVideoInfo(items[items.length - 1])));
        EventBus.getDefault().post(new LockLiveEvent(false));
        for (int i = 0; i < 14; i++) {
            if (i > 0) {
                Host.swipeUp(activity);
                Host.idle(3000);
            }
            int page = activity.binding.viewPager.getCurrentItem();
            System.out.println("page " + page + " of " + activity.presenter.getItemCount() + ": " + describe(activity, page));
        }
        activity.onStop();
        Host.idle(500);
        System.out.println("the stand-in received:");
        for (String line : server.received()) {
            System.out.println("  " + line);
        }
        server.stop();
    }

    static String describe(LockActivity activity, int page) {
        ShortVideoHolder h = Host.holder(activity, page);
        if (h == null) {
            return "an ad";
        }
        if (h.binding.lockScreenLayout.getVisibility() == View.VISIBLE) {
            return "lock page " + h.binding.timeText.getText() + " " + h.binding.dateText.getText() + ", "
                    + h.binding.componentGrid.getAdapter().getCount() + " components";
        }
        String what = h.binding.videoPlayer.getVisibility() == View.VISIBLE
                ? "video " + h.videoUrl + (h.getVideoPlayer().isInPlayingState() ? " playing " + h.getVideoPlayer().getProgress() + "%" : " stopped")
                : "picture " + h.getShortVideoInfo().getImgPicUrl();
        return what + ", \"" + h.binding.titleText.getText() + "\", likes " + h.binding.likeCountText.getText()
                + ", collects " + h.binding.collectCountText.getText()
                + (h.binding.appLinkLayout.getVisibility() == View.VISIBLE ? ", app link " + h.binding.productNameText.getText() : "");
    }
}
