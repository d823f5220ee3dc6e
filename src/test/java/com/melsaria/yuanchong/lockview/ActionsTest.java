/*
 * Robolectric tests for what a user can do in LockActivity: enter-app prompts, the component grid,
 * likes and collects, product app links, media download, the gift popup, the liveness event and
 * swipe unlocking. Each test builds item JSON with item or link, starts the activity through lock,
 * moves between pages with page, then reads results from Robolectric shadows. Started intents come
 * off a queue one at a time through started, so the order of those calls matters, and
 * server.received lists the request lines the test server saw. Some tests change process-wide
 * settings, such as AdConfig fields or the stored baseUrl and login token, before acting.
 */
package com.melsaria.yuanchong.lockview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Host.*;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.arialyy.aria.core.download.DTaskWrapper;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.melsaria.yuanchong.R;
import com.melsaria.yuanchong.binder.FlutterService;
import com.melsaria.yuanchong.entity.LockLiveEvent;
import com.melsaria.yuanchong.entity.LockLiveEventRes;
import com.melsaria.yuanchong.entity.ShowEnterAppEvent;
import com.melsaria.yuanchong.mainview.MainActivity;
import com.melsaria.yuanchong.network.MyApplication;
import com.melsaria.yuanchong.view.TipPopwindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import config.AdConfig;
import databinding.ShortVideoBinding;
import razerdp.basepopup.BasePopupWindow;
import testsupport.LockTest;

public class ActionsTest extends LockTest {
    static final String LOGIN = "此操作需要登录，请进入应用内部进行登录操作。", VIEW = Intent.ACTION_VIEW + " ";
    /**
     * The Robolectric application whose shadow records started activities, the latest popup
     * window, service bindings and installed packages.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** A picture item with 12 likes and 3 collects, plus the extra JSON fields. */
    String item(int id, String extra) {
        // Builds one feed item's JSON; extra is spliced in before the closing brace, so it must be
        // empty or start with a comma, e.g. item(101, "") yields id 101 with the counts object as
        // its last field.
        return "{\"rsLaunchId\":" + id + ",\"imgPicUrl\":\"" + server.getBaseUrl() + "media/p1.png\","
                + "\"rsBrowsingV2SimplifyRedisDTO\":{\"likeCount\":12,\"collectCount\":3}" + extra + "}";
    }

    String link(int id, String address, String type) {
        // Adds an appLink whose address is read by linkJumpType, a URL for PAGE_JUMP and a package
        // name for APP_JUMP; the product name is 好物 plus the id, so link(102, ...) shows 好物102.
        return item(id, ",\"appLink\":{\"appLinkAddress\":\"" + address + "\",\"appLinkPic\":\"" + server.getBaseUrl()
                + "media/icon.png\",\"linkJumpType\":\"" + type + "\",\"productName\":\"好物" + id + "\"}");
    }

    LockActivity lock(String... items) {
        return startLock(server.getBaseUrl() + "media/p2.png", items);
    }

    static ShortVideoBinding page(LockActivity a, int position) {
        // Jumps without smooth scrolling and idles 300 ms so the page is bound before its holder
        // is read; the tests treat position 0 as the component grid page and position n as the
        // n-th item passed to lock.
        a.binding.viewPager.setCurrentItem(position, false);
        idle(300);
        return holder(a, position).binding;
    }

    /** The host's part (before the start): bindService reaches FlutterService. */
    void bindFlutterService() {
        // Robolectric hands a binder to bindService only for components registered this way; the
        // binder is the onBind result of a FlutterService that Robolectric creates and sets up.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FlutterService.class),
                Robolectric.setupService(FlutterService.class).onBind(null));
    }

    /** Installs an app with a label and a launcher activity. */
    void install(String pkg, String label) throws Exception {
        // The label is set as nonLocalizedLabel so it resolves without resources, and the .Main
        // activity gets a MAIN/LAUNCHER filter so a launcher lookup for pkg resolves to it.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    static View in(BasePopupWindow popup, int id) {
        return popup.getContentView().findViewById(id);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static int icon(ImageView view) {
        // The shadow keeps the resource id a drawable was created from, so tests compare icons
        // with R.mipmap ids instead of bitmaps.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String toast() {
        // Reads the message TextView inside the latest toast's view; there must have been a toast
        // shown.
        return text(ShadowToast.getLatestToast().getView().findViewById(android.R.id.message));
    }

    static void assertLoginPrompt(LockActivity a) {
        assertTrue(a.tipPopup.isShowing());
        assertEquals(LOGIN, text(in(a.tipPopup, R.id.tipContent)));
        // Dismissing and idling 300 ms leaves the next action in the test facing a closed popup.
        a.tipPopup.dismiss();
        idle(300);
    }

    Intent started() {
        // Each call removes one intent from the shadow's queue and returns null once it is empty,
        // which tests use to assert that nothing was opened.
        return shadowOf(app).getNextStartedActivity();
    }

    String viewed() {
        Intent intent = started();
        return intent.getAction() + " " + intent.getDataString();
    }

    /** Robolectric gives the latest start first: FlutterService.openPage's, then LockActivity's. */
    String openedPage() {
        Intent fromService = started();
        // The second intent is the activity's own start of MainActivity; only its class is
        // checked.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // Building MainActivity from the service's intent and reading its textView gives strings
        // such as page: /myPigeonPageList, followed by an argument map when the page has
        // arguments.
        return text(Robolectric.buildActivity(MainActivity.class, fromService).setup().get().textView);
    }

    PopupWindow downloadPopup(LockActivity a) {
        // Page 1 holds the first item; its download popup is read back as the shadow application's
        // latest popup window.
        page(a, 1).downloadButton.performClick();
        return shadowOf(app).getLatestPopupWindow();
    }

    void openGift(LockActivity a) {
        idle(300);
        a.binding.giftView.performClick();
        // The popup is polled for with until rather than asserted at once, since it may show after
        // the click returns.
        assertTrue(until(() -> a.giftPopup.isShowing()));
    }

    @Test
    public void stuckOnTheLastPagePromptsAndConfirmEntersTheApp() {
        // With the server stopped and no items given, nothing more can load, so swiping up leaves
        // the activity on its last page and brings the prompt.
        server.stop();
        LockActivity a = lock();
        swipeUp(a);
        assertTrue(a.tipPopup.isShowing());
        assertEquals("是否进入应用查看？", text(in(a.tipPopup, R.id.tipContent)));
        assertFalse(a.isFinishing());
        in(a.tipPopup, R.id.tipConfirm).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void promptAfterTheIntervalNeverStacksAndClosingRestartsTheInterval() {
        LockActivity a = lock(item(101, ""));
        // An interval of 0 makes the prompt due as soon as page 1 shows.
        AdConfig.enterAppInterval = 0;
        page(a, 1);
        TipPopwindow tip = a.tipPopup;
        assertTrue(tip.isShowing());
        // A second event while the prompt is open keeps the same popup instead of stacking
        // another.
        EventBus.getDefault().post(new ShowEnterAppEvent("again"));
        assertSame(tip, a.tipPopup);
        // Zeroing lastActiveTime lets the check below prove that cancelling writes the current
        // time back, restarting the interval; the plain dismiss further down is checked the same
        // way.
        a.lastActiveTime = 0;
        in(tip, R.id.tipCancel).performClick();
        idle(300);
        assertFalse(tip.isShowing());
        assertTrue(System.currentTimeMillis() - a.lastActiveTime < 1000);
        EventBus.getDefault().post(new ShowEnterAppEvent("again"));
        assertEquals("again", text(in(a.tipPopup, R.id.tipContent)));
        a.lastActiveTime = 0;
        a.tipPopup.dismiss();
        idle(300);
        assertTrue(System.currentTimeMillis() - a.lastActiveTime < 1000);
        // Neither path confirmed, so no activity was started.
        assertNull(started());
    }

    @Test
    public void creatorHeadPromptsAndConfirmOpensTheCreatorPage() {
        bindFlutterService();
        // The creator record carries id 7 and union id u7, which the opened page's argument map
        // must contain.
        LockActivity a = lock(item(101, ",\"creatorInfoWithFocusDTO\":{\"creatorInfoId\":7,\"creatorUnionId\":\"u7\"}"));
        page(a, 1).creatorLayout.performClick();
        assertEquals("是否进入应用查看？", text(in(a.tipPopup, R.id.tipContent)));
        in(a.tipPopup, R.id.tipConfirm).performClick();
        String shown = openedPage();
        assertTrue(shown, shown.startsWith("page: /cr-personal-page {"));
        assertTrue(shown, shown.contains("creatorInfoId=7") && shown.contains("creatorUnionId=u7"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedOutActionsAskForLoginAndSendNothing() {
        // There is no logIn call here, so each action below must stop at the login prompt.
        LockActivity a = lock(item(101, ""));
        // performItemClick takes view, position and id; entry 0 is the one that opens a page at
        // once when logged in.
        holder(a, 0).binding.componentGrid.performItemClick(null, 0, 0);
        assertLoginPrompt(a);
        a.binding.giftView.performClick();
        assertLoginPrompt(a);
        ShortVideoBinding b = page(a, 1);
        b.likeImage.performClick();
        assertLoginPrompt(a);
        b.collectImage.performClick();
        assertLoginPrompt(a);
        // Matching the list's toString checks every recorded request line at once for any gift,
        // like or collect request.
        assertFalse(server.received().toString().matches(".*(gift|like|collect).*"));
        assertNull(started());
    }

    @Test
    public void gridPageComponentOpensThePageAtOnce() {
        // Logged in and with the service bound, grid entry 0 opens its page with no prompt and
        // finishes the activity.
        bindFlutterService();
        logIn();
        LockActivity a = lock();
        holder(a, 0).binding.componentGrid.performItemClick(null, 0, 0);
        assertEquals("page: /myPigeonPageList", openedPage());
        assertTrue(a.isFinishing());
    }

    @Test
    public void gridOpensAppByLabelUrlOrMiniProgram() throws Exception {
        LockActivity a = lock();
        GridView grid = holder(a, 0).binding.componentGrid;
        // Entry 1 looks an app up by its label 地图: first it is missing and a toast shows, after
        // install that package launches; entry 2 views a URL and entry 3 starts no activity.
        grid.performItemClick(null, 1, 1);
        assertEquals("未找到目标APP", toast());
        assertNull(started());
        install("com.example.map", "地图");
        grid.performItemClick(null, 1, 1);
        assertEquals("com.example.map", started().getComponent().getPackageName());
        grid.performItemClick(null, 2, 2);
        assertEquals(VIEW + "https://example.com/", viewed());
        grid.performItemClick(null, 3, 3);
        assertNull(started());
    }

    @Test
    public void likeAndCollectChangeAtOnceAndOnTheServer() {
        logIn();
        LockActivity a = lock(item(111, ""), "{\"rsLaunchId\":112,\"imgPicUrl\":\"" + server.getBaseUrl() + "media/p1.png\"}");
        ShortVideoBinding b = page(a, 1);
        // The first like click raises 12 to 13; the second click, made before the server answered,
        // leaves it liked at 13, and only one like POST is counted below; the collect click raises
        // 3 to 4.
        b.likeImage.performClick();
        b.likeImage.performClick();
        b.collectImage.performClick();
        assertEquals(R.mipmap.icon_like_checked, icon(b.likeImage));
        assertEquals("13", text(b.likeCountText));
        assertEquals(R.mipmap.icon_collect_checked, icon(b.collectImage));
        assertEquals("4", text(b.collectCountText));
        assertTrue(until(() -> MyApplication.getUserManager().isLiked(111) && MyApplication.getUserManager().isCollected(111)));
        idle(200);
        assertEquals(1, server.received().stream().filter(l -> l.equals("POST api/user/like/111")).count());
        assertEquals(R.mipmap.icon_like_checked, icon(b.likeImage));
        // A click after the server confirmed unlikes at once: unchecked icon and the count back at
        // 12.
        b.likeImage.performClick();
        assertEquals(R.mipmap.icon_like, icon(b.likeImage));
        assertEquals("12", text(b.likeCountText));

        ShortVideoBinding noCounts = page(a, 2); // shown as 0
        noCounts.likeImage.performClick();
        noCounts.collectImage.performClick();
        // Item 112 has no counts object, so its page starts from 0 and one click each gives 1 1.
        assertEquals("1 1", text(noCounts.likeCountText) + " " + text(noCounts.collectCountText));
        assertTrue(until(() -> MyApplication.getUserManager().isLiked(112) && MyApplication.getUserManager().isCollected(112)));
    }

    @Test
    public void aRefusedLikeOrCollectIsPutBack() {
        // For id 999 the test server's replies make the activity undo both changes it showed at
        // once.
        logIn();
        LockActivity a = lock(item(999, ""));
        ShortVideoBinding b = page(a, 1);
        b.likeImage.performClick();
        b.collectImage.performClick();
        // Waiting for the collect request, sent after the like, then idling 300 ms lets both
        // replies be handled before the rollback is checked.
        assertTrue(until(() -> server.received().contains("POST api/user/collect/999")));
        idle(300);
        assertEquals(R.mipmap.icon_like, icon(b.likeImage));
        assertEquals("12", text(b.likeCountText));
        assertEquals(R.mipmap.icon_collect, icon(b.collectImage));
        assertEquals("3", text(b.collectCountText));
        assertEquals("操作失败，请稍后重试", toast());
    }

    @Test
    public void appLinkShowsTheProductAndOpensByItsJumpType() throws Exception {
        // Only the coffee package is installed, so an APP_JUMP to it launches, while the tea
        // package falls back to a market details link.
        install("com.example.coffee", "咖啡");
        LockActivity a = lock(link(102, "https://example.com/shop", "PAGE_JUMP"), link(105, "com.example.tea", "APP_JUMP"),
                link(106, "com.example.coffee", "APP_JUMP"), link(103, "gh_0000000001", "APPLET_JUMP"),
                link(107, "com.example.tea", "APP_JUMP"));
        ShortVideoBinding b = page(a, 1);
        assertEquals(View.VISIBLE, b.appLinkLayout.getVisibility());
        assertEquals("好物102 立即打开", text(b.productNameText) + " " + text(b.appLinkActionText));
        // The product icon loads from the test server asynchronously, so it is polled for.
        assertTrue(until(() -> b.appLinkImage.getDrawable() != null));
        b.appLinkLayout.performClick();
        assertEquals(VIEW + "https://example.com/shop", viewed());
        ShortVideoBinding notInstalled = page(a, 2);
        assertEquals("立即下载", text(notInstalled.appLinkActionText));
        notInstalled.appLinkLayout.performClick();
        assertEquals(VIEW + "market://details?id=com.example.tea", viewed());
        // Item 106 on page 3 launches the installed coffee app; item 103 on page 4 uses
        // APPLET_JUMP and starts no activity.
        page(a, 3).appLinkLayout.performClick();
        assertEquals("com.example.coffee", started().getComponent().getPackageName());
        page(a, 4).appLinkLayout.performClick();
        assertNull(started());
        assertEquals("立即下载", text(page(a, 5).appLinkActionText)); // a page recycled from one that read 立即打开
    }

    @Test
    public void downloadSavesTheMediaAndShowsItDone() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET); // granted at install
        LockActivity a = lock(item(102, ""));
        // The expected target is the app's external Downloads directory, with the file named
        // p1.png as in the item's URL.
        File file = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "p1.png");
        ShadowStatFs.registerStats(file.getParentFile(), 100, 100, 100); // the device's free space
        PopupWindow popup = downloadPopup(a);
        TextView progress = popup.getContentView().findViewById(R.id.downloadProgress);
        popup.getContentView().findViewById(R.id.downloadConfirm).performClick();
        try {
            assertTrue(text(progress), until(() -> text(progress).equals("下载完成")));
            // The saved bytes must equal the stub server's data file for media/p1.png.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/media/p1.png")), Files.readAllBytes(file.toPath()));
        } finally {
            // Dismissing in finally keeps a failed wait from leaving the popup open.
            popup.dismiss();
        }
    }

    @Test
    public void downloadProgressIsCappedAt99() {
        LockActivity a = lock(item(102, ""));
        PopupWindow popup = downloadPopup(a);
        // A running task reported at 100 percent is shown as 下载中 99%; completion is shown
        // separately as 下载完成.
        DownloadEntity entity = new DownloadEntity();
        entity.setPercent(100);
        // The proxy forwards Aria task callbacks to the listener methods of the object given to
        // setListener, so no real download is needed.
        LockActivity$$DownloadListenerProxy aria = new LockActivity$$DownloadListenerProxy();
        aria.setListener(a);
        aria.onTaskRunning(new DownloadTask.Builder(new DTaskWrapper(entity)).build());
        assertEquals("下载中 99%", text(popup.getContentView().findViewById(R.id.downloadProgress)));
        popup.dismiss();
    }

    @Test
    public void giftIsFetchedOrShownEmptyAndConfirmOpensItsUrl() {
        logIn();
        LockActivity a = lock();
        // Pointing baseUrl at missing/ after start makes the gift fetch fail, so the popup shows
        // its empty view and confirm opens nothing; the real base then yields the 每日礼包 gift, whose
        // confirm views its link.
        MyApplication.putString("baseUrl", server.getBaseUrl() + "missing/");
        openGift(a);
        assertEquals(View.VISIBLE, in(a.giftPopup, R.id.giftEmpty).getVisibility());
        in(a.giftPopup, R.id.giftConfirm).performClick();
        assertNull(started());
        MyApplication.putString("baseUrl", server.getBaseUrl());
        openGift(a);
        assertEquals(View.GONE, in(a.giftPopup, R.id.giftEmpty).getVisibility());
        assertEquals("每日礼包", text(in(a.giftPopup, R.id.giftName)));
        assertTrue(until(() -> ((ImageView) in(a.giftPopup, R.id.giftImage)).getDrawable() != null));
        in(a.giftPopup, R.id.giftConfirm).performClick();
        assertEquals(VIEW + "https://example.com/gift", viewed());
    }

    @Test
    public void giftPageLinkAsksForLoginThenOpensThePage() {
        bindFlutterService();
        logIn();
        // A gift whose link is a page route with linkType 1 instead of a URL.
        server.setGift("{\"name\":\"鸽子\",\"link\":\"/myPigeonPageList\",\"linkType\":\"1\"}");
        LockActivity a = lock();
        openGift(a);
        // Clearing the token after the popup opened logs the user out before confirm, so confirm
        // must ask for login; logging in again lets it open the page.
        MyApplication.putString("flutter.token", "");
        in(a.giftPopup, R.id.giftConfirm).performClick();
        assertLoginPrompt(a);
        logIn();
        openGift(a);
        in(a.giftPopup, R.id.giftConfirm).performClick();
        assertEquals("page: /myPigeonPageList", openedPage());
    }

    @Test
    public void giftReminderRunsTwoSecondsAfterStart() {
        LockActivity a = lock();
        // At 1500 ms the reminder has not started; by 2200 ms it has, with a 200 ms vibration.
        idle(1500);
        assertFalse(a.binding.giftView.isReminding());
        idle(700);
        assertTrue(a.binding.giftView.isReminding());
        assertEquals(200, shadowOf(a.getSystemService(Vibrator.class)).getMilliseconds());
    }

    public static class Answers {
        int count;

        @Subscribe
        public void on(LockLiveEventRes res) {
            count++;
        }
    }

    @Test
    public void answersTheLivenessQueryAndFinishesWhenAsked() {
        LockActivity a = lock();
        Answers answers = new Answers();
        // Registered only around the false query, so exactly its one reply is counted; the count
        // is read right after post, so the reply must come before post returns.
        EventBus.getDefault().register(answers);
        try {
            EventBus.getDefault().post(new LockLiveEvent(false));
        } finally {
            EventBus.getDefault().unregister(answers);
        }
        assertEquals(1, answers.count);
        assertFalse(a.isFinishing());
        // LockLiveEvent(true) makes the activity finish, while false only draws a reply.
        EventBus.getDefault().post(new LockLiveEvent(true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void swipeRightUnlocksAndBackDoesNothing() {
        LockActivity a = lock();
        // Back press is ignored; a drag from 0.1 to 0.3 across is too short to unlock, and one
        // from 0.1 to 0.9 finishes the activity.
        a.onBackPressed();
        swipe(a, 0.1f, 0.5f, 0.3f, 0.5f);
        assertFalse(a.isFinishing());
        swipe(a, 0.1f, 0.5f, 0.9f, 0.5f);
        assertTrue(a.isFinishing());
    }
}
