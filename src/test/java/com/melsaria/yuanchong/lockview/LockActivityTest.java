package com.melsaria.yuanchong.lockview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsaria.yuanchong.entity.LockDataEvent;
import com.melsaria.yuanchong.entity.ShortVideoInfo;
import com.melsaria.yuanchong.network.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import shortvideo.holder.ShortVideoHolder;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {
    static final String LOCK_PAGE = "{\"imgPicUrl\":\"http://localhost:9/wallpaper.png\",\"lockScreenComponentList\":[{\"componentName\":\"鸽子\",\"componentType\":\"1\","
            + "\"componentUrl\":\"/myPigeonPageList\"},{\"componentName\":\"网页\",\"componentType\":\"3\",\"componentUrl\":\"https://example.com/\"}]}";

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    static LockActivity start() {
        ShortVideoInfo lockPage = new Gson().fromJson(LOCK_PAGE, ShortVideoInfo.class);
        EventBus.getDefault().postSticky(new LockDataEvent(new ArrayList<>(Collections.singletonList(lockPage))));
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheLockPageOverTheKeyguard() {
        LockActivity activity = start();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
        RecyclerView list = (RecyclerView) activity.binding.viewPager.getChildAt(0);
        ShortVideoHolder page0 = (ShortVideoHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, page0.binding.lockScreenLayout.getVisibility());
        assertTrue(page0.binding.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(page0.binding.dateText.getText().toString().matches(".+ \\d{4}-\\d\\d-\\d\\d"));
        assertEquals(2, page0.binding.componentGrid.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.binding.guideLayout.getVisibility());
    }

    @Test
    public void guideIsHiddenOnceTheCourseIsSeen() {
        MyApplication.putBoolean("seecourse", true);
        assertEquals(View.GONE, start().binding.guideLayout.getVisibility());
    }
}
