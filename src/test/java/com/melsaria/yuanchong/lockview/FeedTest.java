/*
 * Robolectric tests that start LockActivity with item JSON, swipe through its pager and check what
 * LockPresenterImpl and the views did. Each test builds VIDEO or PICTURE items pointing at the
 * test server's media, then waits with Host.until or Host.idle before reading the pager, the
 * presenter's fields or the server's request log. LockPresenterImpl.videoList is static, so the
 * item list is shared state read across activities. Several tests set AdConfig fields or the
 * stored baseUrl first, which changes what the presenter loads or inserts.
 */
package com.melsaria.yuanchong.lockview;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import com.melsaria.yuanchong.entity.ShortVideoInfo;
import com.melsaria.yuanchong.entity.ShowEnterAppEvent;
import com.melsaria.yuanchong.entity.WatchHistoryBean;
import com.melsaria.yuanchong.network.MyApplication;
import com.melsaria.yuanchong.video.VideoPlay;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;
import config.AdConfig;
import shortvideo.holder.ShortVideoHolder;
import testsupport.Host;
import testsupport.LockTest;
import utils.PreloadManager;

/** The feed's jobs: paging and playback, binding, load more, preload, ads, watch history, stop and restart. */
public class FeedTest extends LockTest {
    /**
     * A VIDEO item with a videoUrl under the test server's media path and text content text plus
     * the id; extra goes before the closing brace, so it is empty or starts with a comma.
     */
    String video(int id, String media, String extra) {
        return "{\"rsLaunchId\":" + id + ",\"videoUrl\":\"" + server.getBaseUrl() + "media/" + media
                + "\",\"textContent\":\"text" + id + "\",\"mediaType\":\"VIDEO\"" + extra + "}";
    }

    /**
     * Like video but PICTURE with imgPicUrl, so its page shows the picture view and hides the
     * player.
     */
    String picture(int id, String media, String extra) {
        return "{\"rsLaunchId\":" + id + ",\"imgPicUrl\":\"" + server.getBaseUrl() + "media/" + media
                + "\",\"textContent\":\"text" + id + "\",\"mediaType\":\"PICTURE\"" + extra + "}";
    }

    LockActivity start(String... items) {
        return Host.startLock(server.getBaseUrl() + "media/p1.png", items);
    }

    long requests(String line) {
        // Counts, over a copy of the server's request lines, those starting with line, e.g. GET
        // media/missing.mp4; a query shows after a space, as in GET media/p2.png ahead.
        return new ArrayList<>(server.received()).stream().filter(l -> l.startsWith(line)).count();
    }

    static boolean playing(VideoPlay player) {
        // Two samples 400 ms apart: an unchanged position means the player is not advancing.
        long at = player.getCurrentPositionWhenPlaying();
        Host.idle(400);
        return player.getCurrentPositionWhenPlaying() != at;
    }

    @Test
    public void pageChangePlaysTheNewVideoAndPausesTheOneLeft() {
        String appLink = ",\"appLink\":{\"linkJumpType\":\"PAGE_JUMP\",\"productName\":\"商城\"}";
        LockActivity activity = start(video(101, "v1.mp4", appLink), picture(102, "p2.png", appLink));
        Host.swipeUp(activity);
        ShortVideoHolder page1 = Host.holder(activity, 1);
        VideoPlay player = page1.getVideoPlayer();
        assertTrue(Host.until(() -> player.getCurrentPositionWhenPlaying() > 0));
        // On a video page the app link starts hidden and shows after about 1.3 s; on the picture
        // page below it shows at once.
        assertEquals(View.GONE, page1.binding.appLinkLayout.getVisibility());
        Host.idle(1300);
        assertEquals(View.VISIBLE, page1.binding.appLinkLayout.getVisibility());

        Host.swipeUp(activity);
        // Leaving the video stores its progress in pausedProgress and pauses it.
        assertEquals(player.getProgress(), activity.pausedProgress);
        assertFalse(playing(player));
        ShortVideoHolder page2 = Host.holder(activity, 2);
        assertEquals(View.VISIBLE, page2.binding.pictureImage.getVisibility());
        assertEquals(View.GONE, page2.binding.videoPlayer.getVisibility());
        assertEquals(View.VISIBLE, page2.binding.appLinkLayout.getVisibility());
    }

    @Test
    public void bindShowsCountsRetriesAFailedVideoAndGoesFullScreen() {
        // The video URL names a file the server lacks; item 102 has no counts, so its page later
        // shows 0.
        LockActivity activity = start(video(101, "missing.mp4", ",\"rsBrowsingV2SimplifyRedisDTO\":{\"likeCount\":12,\"collectCount\":3}"),
                picture(102, "p2.png", ""));
        Host.swipeUp(activity);
        ShortVideoHolder page1 = Host.holder(activity, 1);
        assertEquals("12", page1.binding.likeCountText.getText().toString());
        assertEquals("3", page1.binding.collectCountText.getText().toString());
        assertTrue(Host.until(() -> requests("GET media/missing.mp4") >= 2));
        Host.idle(1000);
        assertEquals(2, requests("GET media/missing.mp4")); // one retry, then it stays failed

        // The full-screen state and title are read through getCurrentPlayer, and the title is the
        // item's textContent.
        page1.binding.videoPlayer.getFullscreenButton().performClick();
        assertTrue(page1.getVideoPlayer().getCurrentPlayer().isIfCurrentIsFullscreen());
        assertEquals("text101", page1.getVideoPlayer().getCurrentPlayer().getTitleTextView().getText().toString());

        Host.swipeUp(activity);
        assertEquals("0", Host.holder(activity, 2).binding.likeCountText.getText().toString());
    }

    @Test
    public void loadsMoreOnADragAtRestAndNearTheEnd() {
        // With district code 110105 stored, the recommend request carries province 110000, city
        // 110100 and district 110105.
        MyApplication.putString("districtCode", "110105");
        LockActivity activity = start();
        Host.swipeUp(activity);
        assertTrue(Host.until(() -> activity.binding.viewPager.getCurrentItem() == 1));
        assertTrue(requests("GET api/v2/rs/recommend province=110000 city=110100 district=110105") > 0);

        // Grid page plus two items gives three positions; swiping up loads ten more, inserted at
        // position 3 for 13 in all, and isLoading must be cleared afterwards.
        LockActivity second = start(picture(102, "p2.png", ""), picture(103, "p2.png", ""));
        List<Integer> insertedAt = new ArrayList<>();
        second.binding.viewPager.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                insertedAt.add(positionStart);
            }
        });
        Host.swipeUp(second);
        assertTrue(Host.until(() -> second.presenter.getItemCount() == 13 && !second.isLoading));
        assertEquals(List.of(3), insertedAt);
        List<List<ShortVideoInfo>> loaded = new ArrayList<>();
        // Calling loadData directly also delivers a page of ten items to the callback.
        second.loadData(true, new DataCallback() {
            @Override
            public void onDataLoaded(List<ShortVideoInfo> list, List<ShortVideoInfo> topList) {
                loaded.add(list);
            }

            @Override
            public void onLoadFailed() {
            }
        });
        assertTrue(Host.until(() -> loaded.size() == 1 && loaded.get(0).size() == 10));
    }

    @Test
    public void aFailedOrEmptyLoadEndsLoading() throws Exception {
        // Three failures in turn, each of which must end loading: a 404 from the missing path
        // shows Not Found and the prompt, a stopped server shows 网络请求出现异常, and a reply with code
        // 200 but no list shows the prompt again.
        MyApplication.putString("baseUrl", server.getBaseUrl() + "missing/");
        LockActivity activity = start();
        Host.swipeUp(activity);
        assertTrue(Host.until(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isLoading);
        assertTrue(activity.tipPopup.isShowing());

        server.stop();
        activity.tipPopup.dismiss();
        Host.swipeUp(activity);
        assertTrue(Host.until(() -> "网络请求出现异常".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isLoading);

        // Port 0 lets the system pick a free loopback port; the handler answers every path with
        // the same body.
        HttpServer noList = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noList.createContext("/", exchange -> {
            byte[] body = "{\"code\":200,\"msg\":\"ok\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noList.start();
        MyApplication.putString("baseUrl", "http://localhost:" + noList.getAddress().getPort() + "/");
        activity.tipPopup.dismiss();
        Host.swipeUp(activity);
        assertTrue(Host.until(() -> !activity.isLoading));
        assertTrue(activity.tipPopup.isShowing());
        noList.stop(0);
    }

    @Test
    public void refreshDropsTheUnpinnedItemsBeforeTheCurrentOne() {
        // The missing baseUrl keeps refresh from fetching new items, so only the dropping is seen.
        MyApplication.putString("baseUrl", server.getBaseUrl() + "missing/");
        LockActivity activity = start(picture(102, "p2.png", ",\"top\":true"), picture(103, "p2.png", ""),
                picture(104, "p2.png", ""), picture(105, "p2.png", ""));
        // Three swipes make item 104 current; refresh keeps the pinned 102 and the items from the
        // current one on, so 103 goes and the pager returns to 0.
        for (int i = 0; i < 3; i++) {
            Host.swipeUp(activity);
        }
        activity.presenter.refreshList();
        Host.idle(300);
        List<Integer> ids = new ArrayList<>();
        LockPresenterImpl.videoList.forEach(item -> ids.add(item.getRsLaunchId()));
        assertEquals(List.of(102, 104, 105), ids);
        assertEquals(0, activity.binding.viewPager.getCurrentItem());
    }

    @Test
    public void preloadsAheadAndStartsPreloadTasksOnACacheEvent() {
        // The ahead query gives the picture its own request line, so its preload is counted as
        // exactly one request; the other query strings keep each video URL distinct.
        LockActivity activity = start(video(101, "v1.mp4", ""), video(102, "v2.mp4", ""), picture(103, "p2.png?ahead", ""),
                video(104, "v1.mp4?4", ""), video(105, "v2.mp4?5", ""), video(106, "v1.mp4?6", ""),
                video(107, "v2.mp4?7", ""), video(108, "v1.mp4?8", ""));
        Host.swipeUp(activity);
        LockPresenterImpl presenter = (LockPresenterImpl) activity.presenter;
        // Page 0 queued the next three videos, page 1 three more; the eighth item waits.
        List<String> queued = new ArrayList<>();
        for (String media : new String[]{"v1.mp4", "v2.mp4", "v1.mp4?4", "v2.mp4?5", "v1.mp4?6", "v2.mp4?7"}) {
            queued.add(server.getBaseUrl() + "media/" + media);
        }
        assertEquals(queued, presenter.preloadUrls);
        assertTrue(Host.until(() -> requests("GET media/p2.png ahead") == 1));

        // Page 1's video is cached once it plays: its cache event starts the tasks for the URLs after it.
        int count = presenter.isWifi ? AdConfig.maxPreloadCount : AdConfig.mobilePreloadCount;
        // The number of tasks follows the network type, maxPreloadCount on Wi-Fi and
        // mobilePreloadCount otherwise, taken from queued index 1 on.
        assertTrue(Host.until(() -> presenter.loadingUrls.size() == count));
        assertEquals(queued.subList(1, 1 + count), presenter.loadingUrls);
        // The cache file for the second queued URL, v2.mp4, has to reach 4096 bytes.
        assertTrue(Host.until(() -> PreloadManager.getInstance().getCacheFile(queued.get(1)).length() == 4096));
    }

    @Test
    public void insertsOneDrawAdAheadAndCountsItsPageDown() {
        // Interval 0 and gap 1 let an ad be placed right away, a limit of one per day keeps it to
        // a single ad, and the missing baseUrl stops more items arriving.
        AdConfig.adInterval = 0;
        AdConfig.adMinGap = 1;
        AdConfig.maxAdsPerDay = 1;
        MyApplication.putString("baseUrl", server.getBaseUrl() + "missing/");
        LockActivity activity = start(picture(102, "p2.png", ""), picture(103, "p2.png", ""), picture(104, "p2.png", ""),
                picture(105, "p2.png", ""), picture(106, "p2.png", ""));
        Host.swipeUp(activity);
        // After one swipe the ad data lands on list entry 3, two ahead of the current page.
        assertTrue(Host.until(() -> LockPresenterImpl.videoList.get(3).getFnDrawData() != null));
        Host.swipeUp(activity);
        Host.swipeUp(activity);
        // On the ad page a countdown ending in s后 is shown in loadingLayout.
        assertTrue(Host.until(() -> activity.binding.loadingText.getText().toString().endsWith("s后")));
        assertEquals(View.VISIBLE, activity.binding.loadingLayout.getVisibility());
        RecyclerView list = (RecyclerView) activity.binding.viewPager.getChildAt(0);
        // The ad's express view is the first child of the item view at position 3.
        View ad = ((ViewGroup) list.findViewHolderForAdapterPosition(3).itemView).getChildAt(0);
        assertSame(((TTNativeExpressAd) LockPresenterImpl.videoList.get(3).getFnDrawData()).getExpressAdView(), ad);
        Host.swipeUp(activity);
        // Leaving the ad page hides the countdown; a single ad in the whole list shows the daily
        // limit of one held.
        assertEquals(View.GONE, activity.binding.loadingLayout.getVisibility());
        assertEquals(1, LockPresenterImpl.videoList.stream().filter(item -> item.getFnDrawData() != null).count());
    }

    @Test
    public void anAdDueBeyondTheEndGoesLast() {
        AdConfig.adInterval = 0;
        AdConfig.adMinGap = 1;
        MyApplication.putString("baseUrl", server.getBaseUrl() + "missing/");
        LockActivity activity = start(picture(102, "p2.png", ""), picture(103, "p2.png", ""), picture(104, "p2.png", ""));
        activity.binding.viewPager.setCurrentItem(1, false); // asks for an ad two items ahead
        activity.binding.viewPager.setCurrentItem(3, false); // the last item, before the ad has loaded
        // The ad, due past the end, is appended, so the list reaches five entries with the ad at
        // index 4.
        assertTrue(Host.until(() -> LockPresenterImpl.videoList.size() == 5));
        assertNotNull(LockPresenterImpl.videoList.get(4).getFnDrawData());
    }

    @Test
    public void watchRecordsAreQueuedAndSentOnStopWithAToken() {
        AdConfig.minWatchSeconds = 0;
        LockActivity activity = start(video(101, "v1.mp4", ""), picture(102, "p2.png", ""));
        Host.swipeUp(activity);
        LockPresenterImpl presenter = (LockPresenterImpl) activity.presenter;
        // Backdating the entry's start time by 15 s makes the recorded watch at least 15 s once
        // the page is left.
        presenter.watchHistory.get(1).setTempduration(System.currentTimeMillis() - 15000);
        Host.swipeUp(activity);
        WatchHistoryBean video = presenter.watchHistory.get(1);
        assertTrue(video.getWatchTime() >= 15);
        assertEquals("YES", video.getIsReward());
        assertEquals(activity.pausedProgress, video.getCompletionRate());
        // Entry 0 is recorded as fully complete, 100, without reward.
        assertEquals(100, presenter.watchHistory.get(0).getCompletionRate());
        assertEquals("NO", presenter.watchHistory.get(0).getIsReward());

        // Not logged in: the report keeps both entries stored locally and posts nothing.
        presenter.reportWatchHistory();
        Host.idle(300);
        assertEquals(2, MyApplication.getWatchHistory().size());
        assertTrue(server.received().stream().noneMatch(line -> line.startsWith("POST")));

        logIn();
        // Logged in but pointed at a missing path: both entries are posted, fail, and stay stored.
        MyApplication.putString("baseUrl", server.getBaseUrl() + "missing/");
        presenter.reportWatchHistory();
        assertTrue(Host.until(() -> requests("POST missing/") == 2));
        Host.idle(300);
        assertEquals(2, MyApplication.getWatchHistory().size()); // kept for the next report
        MyApplication.putString("baseUrl", server.getBaseUrl());
        // Stopping the first started activity reports again with the real base; the server counts
        // one record and one watch history request, and the local list empties.
        Host.started.get(0).pause().stop();
        assertTrue(Host.until(() -> server.recordCount() == 1 && server.watchHistoryCount() == 1));
        assertTrue(MyApplication.getWatchHistory().isEmpty());
    }

    @Test
    public void stopDismissesThePopupsAndPausesRestartResumes() {
        LockActivity activity = start(video(101, "v1.mp4", ""));
        Host.swipeUp(activity);
        VideoPlay player = Host.holder(activity, 1).getVideoPlayer();
        assertTrue(Host.until(() -> player.getCurrentPositionWhenPlaying() > 0));
        // Opening the prompt and the gift popup before stopping lets the check below see the stop
        // dismiss the prompt.
        activity.showEnterApp(new ShowEnterAppEvent("进入应用"));
        activity.binding.giftView.performClick();
        // Host.started holds the controllers of started activities; index 0 is the one started
        // above.
        ActivityController<LockActivity> controller = Host.started.get(0);
        controller.pause().stop();
        Host.idle(500);
        assertFalse(activity.tipPopup.isShowing());
        assertFalse(playing(player));

        // Restart and resume bring playback back.
        controller.restart().resume();
        assertTrue(Host.until(() -> playing(player)));
        // Stopped again before the restarted video is prepared: it must not start then.
        controller.pause().stop().restart();
        controller.pause().stop();
        assertFalse(playing(player));
    }
}
