package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsaria.yuanchong.entity.LockDataEvent;
import com.melsaria.yuanchong.entity.ShortVideoInfo;
import com.melsaria.yuanchong.lockview.LockActivity;
import com.melsaria.yuanchong.network.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import shortvideo.holder.ShortVideoHolder;

/** Plays the host's part for the tests and the start: the backend stand-in, the Flutter side's event, a finger. */
public final class Host {
    public static final String COMPONENTS = "\"lockScreenComponentList\":[{\"componentName\":\"我的鸽子\",\"componentType\":\"1\","
            + "\"componentUrl\":\"/myPigeonPageList\"},{\"componentName\":\"地图\",\"componentType\":\"2\",\"componentUrl\":\"地图\"},"
            + "{\"componentName\":\"官网\",\"componentType\":\"3\",\"componentUrl\":\"https://example.com/\"},"
            + "{\"componentName\":\"小程序\",\"componentType\":\"4\",\"componentUrl\":\"gh_0123456789ab\"}]";

    public static final List<ActivityController<LockActivity>> started = new ArrayList<>();

    /** Ends what a test started: its activities (so they leave EventBus), the sticky event. */
    public static void cleanUp() {
        for (ActivityController<LockActivity> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Starts the backend stand-in on a free localhost port and points the app's base URL at it. */
    public static BackendServer startServer() throws Exception {
        BackendServer server = BackendServer.start(0);
        MyApplication.putString("baseUrl", server.getBaseUrl());
        return server;
    }

    /** Posts the sticky LockDataEvent (the lock page with its wallpaper, then the given items) and starts LockActivity. */
    public static LockActivity startLock(String wallpaper, String... items) {
        ArrayList<ShortVideoInfo> list = new ArrayList<>();
        list.add(new Gson().fromJson("{\"imgPicUrl\":\"" + wallpaper + "\"," + COMPONENTS + "}", ShortVideoInfo.class));
        for (String item : items) {
            list.add(new Gson().fromJson(item, ShortVideoInfo.class));
        }
        EventBus.getDefault().postSticky(new LockDataEvent(list));
        ActivityController<LockActivity> controller = Robolectric.buildActivity(LockActivity.class).setup();
        started.add(controller);
        idle(100);
        return controller.get();
    }

    public static ShortVideoHolder holder(LockActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.binding.viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder instanceof ShortVideoHolder ? (ShortVideoHolder) holder : null;
    }

    /** Runs the main looper and its clock for the given time, while background threads (network, player) answer. */
    public static void idle(long millis) {
        for (long step = 0; step < millis; step += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles until the condition holds, at most 10 s; tells whether it holds. */
    public static boolean until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); idle(50)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    /** A finger's swipe over the activity, from one point to another (fractions of its width and height). */
    public static void swipe(Activity activity, float fromX, float fromY, float toX, float toY) {
        View root = activity.getWindow().getDecorView();
        float w = root.getWidth(), h = root.getHeight();
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX * w, fromY * h, 0));
        for (int i = 1; i <= 10; i++) {
            idle(16);
            float x = (fromX + (toX - fromX) * i / 10) * w, y = (fromY + (toY - fromY) * i / 10) * h;
            activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        idle(600);
    }

    public static void swipeUp(Activity activity) {
        swipe(activity, 0.5f, 0.8f, 0.5f, 0.2f);
    }
}
