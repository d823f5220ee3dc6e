/*
 * Decides each page's kind from whether its item has fnDrawData set, so RecyclerView keeps ad
 * frames and video holders in separate recycling pools. onCreateViewHolder builds an empty
 * full-page FrameLayout for ads or inflates a ShortVideoBinding for the rest. onBindViewHolder
 * then moves the ad's view into that frame, or hands the position and item to
 * ShortVideoHolder.bind. Counts and items are read from the shared list on every call, so whoever
 * changes that list must notify the adapter.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.melsaria.yuanchong.entity.ShortVideoInfo;

import java.util.List;

import databinding.ShortVideoBinding;
import shortvideo.holder.BaseViewHolder;
import shortvideo.holder.ShortVideoHolder;

/**
 * The lock feed: one page per item. An item carrying a draw ad (fnDrawData) shows the ad's view,
 * any other item a ShortVideoHolder. Keeps the presenter's list instance, which it mutates.
 */
public class LockVideoAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The two view types only need distinct values; they key RecyclerView's recycling pools.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;
    private final Activity activity;
    private final List<ShortVideoInfo> list;

    public LockVideoAdapter(Activity activity, List<ShortVideoInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked on every call, so an item that gets an ad set later counts as an ad page once
        // the adapter is notified.
        return list.get(position).getFnDrawData() != null ? TYPE_AD : TYPE_VIDEO;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            FrameLayout frame = new FrameLayout(activity);
            // MATCH_PARENT on both axes makes an ad fill the page, as a video page does.
            frame.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new AdHolder(frame);
        }
        return new ShortVideoHolder(activity, ShortVideoBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ShortVideoInfo item = list.get(position);
        // The holder's class matches the view type, because AdHolder is only created for TYPE_AD.
        if (holder instanceof AdHolder) {
            ((AdHolder) holder).show(item.getFnDrawData());
        } else {
            ((ShortVideoHolder) holder).bind(position, item);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** A full-page frame holding a rendered express ad view. */
    static class AdHolder extends BaseViewHolder {
        AdHolder(FrameLayout itemView) {
            super(itemView);
        }

        void show(TTNativeExpressAd ad) {
            View adView = ad.getExpressAdView();
            FrameLayout frame = (FrameLayout) itemView;
            // A view can have only one parent, and the same ad view may still sit in another frame
            // after recycling or a rebind; addView would throw IllegalStateException if it were
            // not detached first.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Clears whatever ad this recycled frame showed before.
            frame.removeAllViews();
            frame.addView(adView);
        }
    }
}
