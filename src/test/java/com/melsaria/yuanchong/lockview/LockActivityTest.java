/*
 * Drives LockActivity under Robolectric through Host. Each test posts the sticky lock data and
 * starts the activity, then reads page views or swipes between pages with simulated touches.
 * Host.startLock always puts the lock page first, built from the wallpaper plus Host.COMPONENTS,
 * and each extra JSON string becomes a later page.
 */
package com.melsaria.yuanchong.lockview;

import static org.junit.Assert.*;

import android.view.View;
import android.view.WindowManager;

import org.junit.Test;

import shortvideo.holder.ShortVideoHolder;
import testsupport.Host;
import testsupport.LockTest;

public class LockActivityTest extends LockTest {
    @Test
    public void showsTheLockPageOverTheKeyguard() {
        // No extra items are passed, so the pager holds only the lock page at position 0.
        LockActivity activity = Host.startLock(server.getBaseUrl() + "media/p1.png");
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
        ShortVideoHolder page0 = Host.holder(activity, 0);
        assertEquals(View.VISIBLE, page0.binding.lockScreenLayout.getVisibility());
        assertTrue(page0.binding.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(page0.binding.dateText.getText().toString().matches(".+ \\d{4}-\\d\\d-\\d\\d"));
        // Four, because Host.COMPONENTS lists exactly four components.
        assertEquals(4, page0.binding.componentGrid.getAdapter().getCount());
        assertEquals(View.GONE, page0.binding.likeLayout.getVisibility());
        assertEquals(View.GONE, page0.binding.creatorLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.guideLayout.getVisibility());
    }

    @Test
    public void guideTurnsToUnlockPastPageZeroAndIsHiddenOnceSeen() {
        String wallpaper = server.getBaseUrl() + "media/p1.png";
        // One picture item gives a second page for swipeUp to reach, which is what turns the guide
        // text to its unlock wording.
        LockActivity first = Host.startLock(wallpaper, "{\"imgPicUrl\":\"" + wallpaper + "\"}");
        Host.swipeUp(first);
        assertEquals("向右滑动可解锁", first.binding.guideText.getText().toString());
        // Host.cleanUp ends the first activity and drops the sticky event. The guide staying
        // hidden on the next start shows that its "seen" state outlives both.
        Host.cleanUp();
        assertEquals(View.GONE, Host.startLock(wallpaper).binding.guideLayout.getVisibility());
    }

    @Test
    public void clockStopsWhileItsPageIsOffScreen() {
        String picture = "{\"imgPicUrl\":\"" + server.getBaseUrl() + "media/p1.png\"}";
        // Three picture items give pages 0 to 3. After two upward swipes the pager is on page 2,
        // far enough that page 0's view leaves the window.
        LockActivity activity = Host.startLock(server.getBaseUrl() + "media/p2.png", picture, picture, picture);
        ShortVideoHolder page0 = Host.holder(activity, 0);
        Host.swipeUp(activity);
        Host.swipeUp(activity);
        assertFalse(page0.itemView.isAttachedToWindow());
        Host.idle(1100);
        // The blank text lasts through 2.1 s of idling only if the detached page's clock never
        // updates it. After the pager returns to page 0, 1.1 s is enough for the time to be
        // written again.
        page0.binding.timeText.setText("");
        Host.idle(2100);
        assertEquals("", page0.binding.timeText.getText().toString());
        activity.binding.viewPager.setCurrentItem(0, false);
        Host.idle(1100);
        assertTrue(page0.binding.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
    }
}
