/*
 * Holds typed references to the views of one short-video page. These are the player and picture,
 * the overlay, the lock-screen clock and date, the component grid and the download button. They
 * also include the app-link bar, the like and collect controls with their counts, the creator head
 * and the title and content texts. inflate builds the tree from short_video, and bind wraps a tree
 * that already exists. The private constructor resolves every field once, so callers reach the
 * views through fields without further lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsaria.yuanchong.R;
import com.melsaria.yuanchong.video.VideoPlay;

/** View binding of layout/short_video.xml, written as the Android build generates it. */
public final class ShortVideoBinding {
    private final FrameLayout rootView;
    public final VideoPlay videoPlayer;
    public final ImageView pictureImage;
    public final View overlayView;
    public final LinearLayout lockScreenLayout;
    public final TextView timeText;
    public final TextView dateText;
    public final GridView componentGrid;
    public final ImageView downloadButton;
    public final LinearLayout appLinkLayout;
    public final ImageView appLinkImage;
    public final TextView productNameText;
    public final TextView appLinkActionText;
    public final LinearLayout likeLayout;
    public final ImageView likeImage;
    public final TextView likeCountText;
    public final LinearLayout collectLayout;
    public final ImageView collectImage;
    public final TextView collectCountText;
    public final FrameLayout creatorLayout;
    public final ImageView creatorHeadImage;
    public final TextView titleText;
    public final TextView contentText;

    /**
     * findViewById searches all descendants, so nested views are found. A field is null if its id
     * is absent from the tree.
     */
    private ShortVideoBinding(FrameLayout rootView) {
        this.rootView = rootView;
        videoPlayer = rootView.findViewById(R.id.videoPlayer);
        pictureImage = rootView.findViewById(R.id.pictureImage);
        overlayView = rootView.findViewById(R.id.overlayView);
        lockScreenLayout = rootView.findViewById(R.id.lockScreenLayout);
        timeText = rootView.findViewById(R.id.timeText);
        dateText = rootView.findViewById(R.id.dateText);
        componentGrid = rootView.findViewById(R.id.componentGrid);
        downloadButton = rootView.findViewById(R.id.downloadButton);
        appLinkLayout = rootView.findViewById(R.id.appLinkLayout);
        appLinkImage = rootView.findViewById(R.id.appLinkImage);
        productNameText = rootView.findViewById(R.id.productNameText);
        appLinkActionText = rootView.findViewById(R.id.appLinkActionText);
        likeLayout = rootView.findViewById(R.id.likeLayout);
        likeImage = rootView.findViewById(R.id.likeImage);
        likeCountText = rootView.findViewById(R.id.likeCountText);
        collectLayout = rootView.findViewById(R.id.collectLayout);
        collectImage = rootView.findViewById(R.id.collectImage);
        collectCountText = rootView.findViewById(R.id.collectCountText);
        creatorLayout = rootView.findViewById(R.id.creatorLayout);
        creatorHeadImage = rootView.findViewById(R.id.creatorHeadImage);
        titleText = rootView.findViewById(R.id.titleText);
        contentText = rootView.findViewById(R.id.contentText);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ShortVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ShortVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, parent only supplies layout parameters during inflation;
        // attaching happens separately below.
        View root = inflater.inflate(R.layout.short_video, parent, false);
        if (attachToParent) {
            // Passing attachToParent true with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ShortVideoBinding bind(View rootView) {
        // Works on any tree whose root is a FrameLayout, not only one made by inflate.
        return new ShortVideoBinding((FrameLayout) rootView);
    }
}
