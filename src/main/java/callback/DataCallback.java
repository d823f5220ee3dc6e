package callback;

import com.melsaria.yuanchong.entity.ShortVideoInfo;

import java.util.List;

/** Result of a feed load: the new items and the pinned (top) ones. */
public interface DataCallback {
    void onDataLoaded(List<ShortVideoInfo> list, List<ShortVideoInfo> topList);

    void onLoadFailed();
}
