package shortvideo.holder;

import android.view.View;

/**
 * Runs 1200 ms after the callback's onPrepared. It shows the appLink captured with the callback
 * only if the holder still shows that item's appLink.
 */
public class PrepareDelayTask implements Runnable {
    public final PlayerEventCallback playerEventCallback;

    @Override
    public void run() {
        playerEventCallback.shortVideoHolder.binding.overlayView.setVisibility(View.GONE);
        if (playerEventCallback.appLink != null && playerEventCallback.appLink == playerEventCallback.shortVideoHolder.shortVideoInfo.getAppLink()) {
            playerEventCallback.shortVideoHolder.binding.appLinkLayout.setVisibility(View.VISIBLE);
        }
    }

    public PrepareDelayTask(PlayerEventCallback playerEventCallback) {
        this.playerEventCallback = playerEventCallback;
    }
}
