package shortvideo.holder;

import android.view.View;

/**
 * Runs 1200 ms after the callback's onPrepared. It checks the appLink captured with the callback,
 * even if the holder has been bound again since.
 */
public class PrepareDelayTask implements Runnable {
    public final PlayerEventCallback playerEventCallback;

    @Override
    public void run() {
        playerEventCallback.shortVideoHolder.binding.overlayView.setVisibility(View.GONE);
        if (playerEventCallback.appLink != null) {
            playerEventCallback.shortVideoHolder.binding.appLinkLayout.setVisibility(View.VISIBLE);
        }
    }

    public PrepareDelayTask(PlayerEventCallback playerEventCallback) {
        this.playerEventCallback = playerEventCallback;
    }
}
