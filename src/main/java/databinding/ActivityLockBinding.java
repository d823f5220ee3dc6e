/*
 * Holds typed references to the lock screen views: the pager, the top and guide areas, the loading
 * area with its LoadMoreView, and the GiftView. inflate builds the tree from activity_lock; bind
 * wraps a tree that already exists. The constructor looks up each field once by id, so a view
 * missing from the tree leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.melsaria.yuanchong.R;
import com.melsaria.yuanchong.view.GiftView;
import com.melsaria.yuanchong.view.LoadMoreView;

/** View binding of layout/activity_lock.xml, written as the Android build generates it. */
public final class ActivityLockBinding {
    private final FrameLayout rootView;
    public final ViewPager2 viewPager;
    public final FrameLayout topLayout;
    public final LinearLayout guideLayout;
    public final TextView guideText;
    public final ImageView guideImage;
    public final LinearLayout loadingLayout;
    public final TextView loadingText;
    public final LoadMoreView loadMoreView;
    public final GiftView giftView;

    private ActivityLockBinding(FrameLayout rootView) {
        this.rootView = rootView;
        viewPager = rootView.findViewById(R.id.viewPager);
        topLayout = rootView.findViewById(R.id.topLayout);
        guideLayout = rootView.findViewById(R.id.guideLayout);
        guideText = rootView.findViewById(R.id.guideText);
        guideImage = rootView.findViewById(R.id.guideImage);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        loadingText = rootView.findViewById(R.id.loadingText);
        loadMoreView = rootView.findViewById(R.id.loadMoreView);
        giftView = rootView.findViewById(R.id.giftView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityLockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and adds the view itself afterwards, so the view
        // returned is the layout's own root and not parent.
        View root = inflater.inflate(R.layout.activity_lock, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLockBinding bind(View rootView) {
        // The cast needs the tree's root to be a FrameLayout; any other root throws
        // ClassCastException.
        return new ActivityLockBinding((FrameLayout) rootView);
    }
}
