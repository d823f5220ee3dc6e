/*
 * Runs a paged feed of ShortVideoInfo items for its view. It fills the shared videoList from a
 * data event or the recommendation endpoint, splices express draw ads into it, warms caches ahead
 * of the visible item and turns viewing into watch records that are uploaded later. videoList is
 * the list the adapter renders, so each insert or removal here is paired with an adapter
 * notification, and createAdapter must run before any of them. isLastPosition also sets
 * currentPosition, which ad insertion, refresh, playback and pause all read. Ads flow from
 * checkAdTrigger to adHandler, which calls loadAd when none are pending; loadAd's callback posts
 * to adHandler again.
 */
package com.melsaria.yuanchong.lockview;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import http.RetrofitClient;
import http.ResultCallback;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.melsaria.yuanchong.entity.EventModel;
import com.melsaria.yuanchong.entity.LockDataEvent;
import com.melsaria.yuanchong.entity.RecommendBean;
import com.melsaria.yuanchong.entity.RsPoolCenterFeignRes;
import com.melsaria.yuanchong.entity.ShortVideoInfo;
import com.melsaria.yuanchong.entity.WatchHistoryBean;
import com.melsaria.yuanchong.entity.v2.ResultListRsInfoV2DetailDTO;
import com.melsaria.yuanchong.entity.v2.Resultboolean;
import com.melsaria.yuanchong.entity.v2.RsInfoV2DetailDTO;
import com.melsaria.yuanchong.entity.v2.RsV2RecordVO;
import com.melsaria.yuanchong.network.BaseResponse;
import com.melsaria.yuanchong.network.MyApplication;

import utils.PreloadManager;
import utils.ViewUtils;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import api.HistoryApi;
import api.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import callback.DataCallback;

import config.AdConfig;

import adapter.LockVideoAdapter;

public class LockPresenterImpl implements LockContract.Presenter {

    public final LockContract.View view;
    /**
     * Static, so every instance reads the same field; each constructor call replaces it with a new
     * empty list.
     */
    public static List<ShortVideoInfo> videoList = new ArrayList<>();
    public LockVideoAdapter adapter;



    public TTAdNative adNative;
    /**
     * Index where adHandler last inserted an ad; checkAdTrigger measures the gap from it, and
     * refreshList lowers it as earlier items are removed.
     */
    public int insertPosition = 0;
    /**
     * Index of the item on screen, set by isLastPosition and shifted down by refreshList.
     */
    public int currentPosition = 0;
    /**
     * Rendered ads waiting to be inserted; loadAd replaces its content and adHandler takes them
     * from the front, one per message.
     */
    public List<TTNativeExpressAd> expressAds;
    /**
     * Positions whose 16-second ad countdown ran to its end; prepareAd skips the countdown for
     * them.
     */
    public List<Integer> adPositions;
    /**
     * Time of the last ad trigger in epoch milliseconds; it starts at construction, so no ad is
     * triggered until adInterval has passed after that.
     */
    public long lastRequestTime;
    /**
     * Local time to the second with no zone, used for the start and end stamps of watch records.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Watch records keyed by list index, so a revisited index reuses and restarts its record.
     */
    public HashMap<Integer, WatchHistoryBean> watchHistory;
    /**
     * Video URLs queued for preloading, in feed order; onEventModel walks it from a given URL
     * onward.
     */
    public List<String> preloadUrls;
    /**
     * URLs already handed to PreloadManager, checked before each new task so a URL is started at
     * most once.
     */
    public CopyOnWriteArrayList<String> loadingUrls;
    /**
     * Seconds spent on the item most recently closed by recordWatch.
     */
    public double lastWatchSeconds;
    /**
     * Read once in the constructor; a later network change does not alter which preload limit
     * applies.
     */
    public boolean isWifi;
    public CountDownTimer countDownTimer;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the presenter, and messages are handled there.
     */
    public Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When none is pending, loadAd requests more; its load callback posts another message
            // to this handler, and that message does the insert.
            if (expressAds.size() == 0) {
                loadAd();
            }
            if (expressAds.size() > 0) {
                ShortVideoInfo shortVideoInfo = new ShortVideoInfo();
                shortVideoInfo.setFnDrawData(expressAds.get(0));
                // The ad goes insertOffset items ahead of the current item, or last when the list
                // ends before that. For example, currentPosition 5 and insertOffset 2 put it at
                // index 7. Remembered so checkAdTrigger can measure the gap from the last ad.
                insertPosition = Math.min(currentPosition + AdConfig.insertOffset, videoList.size());
                videoList.add(insertPosition, shortVideoInfo);
                adapter.notifyItemRangeInserted(insertPosition, 1);
                // Each message inserts one ad and drops it from the queue, so later triggers use
                // the rest of the batch.
                expressAds.remove(0);
                MyApplication.onAdInserted();
            }
            super.handleMessage(msg);
        }
    };

    public LockPresenterImpl(LockContract.View view) {
        this.view = view;
        view.setPresenter(this);
        lastRequestTime = System.currentTimeMillis();
        videoList = new ArrayList<>();
        expressAds = new ArrayList<>();
        adPositions = new ArrayList<>();
        watchHistory = new HashMap<>();
        preloadUrls = new ArrayList<>();
        loadingUrls = new CopyOnWriteArrayList<>();
        isWifi = NetworkUtils.isWifiConnected();
    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onLockDataEvent(LockDataEvent lockDataEvent) {
        // Runs only while the feed is empty, so a data event never replaces or appends to items
        // already shown.
        if (videoList.size()>0) {
            return;
        }
        if (lockDataEvent.getList().size() > 0) {
            List<ShortVideoInfo> list = lockDataEvent.getList();
            videoList.addAll(list);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * 预加载事件回调
     *
     * @param eventModel
     */
    @Override
    public void onEventModel(EventModel eventModel) {
        // Type 1 starts the URLs queued after getUrl; any other type cancels the preload task of
        // getUrl.
        if (eventModel.getType() == 1) {
            //继续下载后面的视频
            int count = 0;
            // indexOf gives -1 for a URL not in the queue, so the walk then starts at index 0.
            for (int i = preloadUrls.indexOf(eventModel.getUrl()) + 1; i < preloadUrls.size(); i++) {
                if (!TextUtils.isEmpty(preloadUrls.get(i)) && !ViewUtils.containsString(loadingUrls, preloadUrls.get(i))) {
                    Log.e("PreLoad", "开始下载:" + preloadUrls.get(i));
                    loadingUrls.add(preloadUrls.get(i));
                    // count covers only newly started URLs, so skipped ones do not use up the
                    // limit. For example, with a limit of 2 and B, C, D after the given URL where
                    // C is already loading, B and D start.
                    count += 1;
                    PreloadManager.getInstance().addPreloadTask(preloadUrls.get(i), 0);
                }
                // Mobile data and WiFi have separate limits.
                if (!isWifi) {
                    if (count == AdConfig.mobilePreloadCount)//非WiFi网络的下载数量
                        break;
                } else {
                    if (count == AdConfig.maxPreloadCount)//WiFi网络的下载数量
                        break;
                }
            }
        } else {
            PreloadManager.getInstance().removePreloadTask(eventModel.getUrl());
        }
    }

    /**
     * 上报观看记录
     */
    @Override
    public void reportWatchHistory() {
        // Without a saved token nothing is sent, and stored records stay in place for a later
        // call.
        String token = MyApplication.getString("flutter.token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        List<WatchHistoryBean> w = MyApplication.getWatchHistory();
        ArrayList<WatchHistoryBean> watchHistoryList = new ArrayList<>();
        ArrayList<WatchHistoryBean> recordList = new ArrayList<>();
        for (WatchHistoryBean watchHistoryBean : w) {
            // An rsLaunchId of 0 sends a record to the user endpoint as a JSON body; any other id
            // goes to the history endpoint as an RsV2RecordVO.
            if (watchHistoryBean.getRsLaunchId() == 0) {
                watchHistoryList.add(watchHistoryBean);
            } else {
                recordList.add(watchHistoryBean);
            }
        }
        if (watchHistoryList.size() > 0) {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // Serialized with Gson into a UTF-8 JSON request body.
            RequestBody body = RequestBody.create(JSON, new Gson().toJson(watchHistoryList));
            RetrofitClient.getInstance().create(UserApi.class).uploadWatchHistory(body).enqueue(new Callback<BaseResponse<JSONObject>>() {
                @Override
                public void onResponse(Call<BaseResponse<JSONObject>> call, Response<BaseResponse<JSONObject>> response) {
                    // A non-2xx HTTP reply puts this batch back into storage; the body is not
                    // read, so any 2xx reply counts as delivered.
                    if (!response.isSuccessful()) {
                        MyApplication.addWatchHistory(watchHistoryList);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<JSONObject>> call, Throwable t) {
                    MyApplication.addWatchHistory(watchHistoryList);
                }
            });
        }
        if (recordList.size() > 0) {
            List<RsV2RecordVO> list = new ArrayList<>();
            for (WatchHistoryBean watchHistoryBean : recordList) {
                list.add(new RsV2RecordVO(watchHistoryBean));
            }
            RetrofitClient.getInstance().create(HistoryApi.class).uploadRecords(list).enqueue(new Callback<Resultboolean>() {
                @Override
                public void onResponse(Call<Resultboolean> call, Response<Resultboolean> response) {
                    if (!response.isSuccessful()) {
                        MyApplication.addWatchHistory(recordList);
                    }
                }

                @Override
                public void onFailure(Call<Resultboolean> call, Throwable t) {
                    MyApplication.addWatchHistory(recordList);
                }
            });

        }
        // Cleared right after both requests are enqueued, not on their success. A failed upload
        // puts its records back, so the next report sends them again.
        MyApplication.clearWatchHistory();
    }

    /**
     * 检查是否触发广告
     */
    @Override
    public void checkAdTrigger(int position) {
        // Both the config switch and the app-wide gate must allow ads before the time and spacing
        // rules are checked.
        if (AdConfig.adEnabled && MyApplication.canShowAd()) {
            if (System.currentTimeMillis() - lastRequestTime > AdConfig.adInterval) {
                // Example: last ad at 7, adMinGap 5, insertOffset 2 and 20 items; position 12
                // passes because 12-7=5 and 14<=20, while position 11 fails the gap.
                if (position - insertPosition >= AdConfig.adMinGap && (position + AdConfig.insertOffset) <= videoList.size()) {
                    adHandler.sendMessage(new Message());
                    // Reset only when a message is sent, so a refused trigger can succeed on the
                    // very next call.
                    lastRequestTime = System.currentTimeMillis();
                } else {
                    Log.e("testAd", "条数不满足");
                }
            } else {
                Log.e("testAd", "时间不满足");
            }
        }
    }

    public final void loadAd() {
        // Created once and reused; the view must be an Activity, as it is cast to one here and
        // below.
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative((Activity) view);
        }

        // The requested express size is the full screen width and height, in the units ViewUtils
        // returns.
        float expressViewWidth = ViewUtils.getScreenWidth((Activity) view);
        float expressViewHeight = ViewUtils.getScreenHeight((Activity) view);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.drawAdCodeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(AdConfig.adCount) //请求广告数量
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdLoadType(TTAdLoadType.PRELOAD)//标注此次的广告请求用途为预加载
                .build();
        //请求广告，对请求回调的广告作渲染处理
        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("testAd", "onError" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result keeps any ads still pending and posts nothing.
                if (ads == null || ads.size() <= 0) {
                    return;
                }
                // Ads left from an earlier batch are dropped in favour of the new one.
                expressAds.clear();
                expressAds.addAll(ads);
                for (TTNativeExpressAd ttAd : expressAds) {
                    ttAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                        }

                        @Override
                        public void onVideoAdStartPlay() {
                        }

                        @Override
                        public void onVideoAdPaused() {
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                        }

                        @Override
                        public void onVideoAdComplete() {
                        }

                        @Override
                        public void onClickRetry() {

                        }
                    });
                    ttAd.setCanInterruptVideoPlay(true);
                    //设置交互回调
                    ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {

                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            Log.e("testAd", "渲染成功");
                        }
                    });
                    // Each ad is rendered when it is queued, before it reaches the list.
                    ttAd.render();
                }
                // One message inserts the first of the batch; the rest wait for later triggers.
                adHandler.sendMessage(new Message());
            }
        });
    }

    /**
     * 加载数据
     * @param isRecommend
     */

    @Override
    public void loadData(boolean isRecommend, final DataCallback callback) {
        Log.i("testRequest", "getData" + isRecommend);
        // dataList_top is never filled here, so callers always get an empty top list.
        final List<ShortVideoInfo> dataList = new ArrayList<>();
        final List<ShortVideoInfo> dataList_top = new ArrayList<>();
        final String districtCode = MyApplication.getString("districtCode", "");

        Log.i("LockDataEvent", "getList:districtCode " + districtCode);
        // With no saved district code, the request carries empty strings in place of the three
        // codes.
        if (districtCode.equals("")) {
            RetrofitClient.getInstance().create(HistoryApi.class).getRecommendList("", "", "", MyApplication.deviceId, "").enqueue(new ResultCallback<ResultListRsInfoV2DetailDTO>() {

                @Override
                public void onSuccess(Call<ResultListRsInfoV2DetailDTO> call, Response<ResultListRsInfoV2DetailDTO> response) {
                    Log.i("testRequest", "onSuccess");
                    // When data is null the caller gets an empty list.
                    if (response.body().getData() != null) {
                        for (RsInfoV2DetailDTO d : response.body().getData()) {
                            dataList.add(ViewUtils.toShortVideoInfo(d));
                        }
                    }
                    callback.onDataLoaded(dataList, dataList_top);
                }

                @Override
                public void onFailure(Call<ResultListRsInfoV2DetailDTO> call, Throwable t) {
                    super.onFailure(call, t);
                    Log.e("httptest", "onFailure");
                    // For a recommend load, a failure still reports success with empty lists, so
                    // the caller sees no data rather than an error; other loads report failure and
                    // show a toast.
                    if (isRecommend) {
                        callback.onDataLoaded(dataList, dataList_top);
                    } else {
                        callback.onLoadFailed();
                        Toast.makeText(MyApplication.getContext(), "网络请求出现异常", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(Call<ResultListRsInfoV2DetailDTO> call, Response<ResultListRsInfoV2DetailDTO> response) {
                    super.onFailed(call, response);
                    Log.e("httptest", "onError");
                    // Same split as onFailure, but the toast shows the HTTP status message.
                    if (isRecommend) {
                        callback.onDataLoaded(dataList, dataList_top);
                    } else {
                        callback.onLoadFailed();
                        Toast.makeText(MyApplication.getContext(), response.message(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            // Needs at least four characters, or substring throws. The code is widened twice by
            // zero-padding: "123456" gives "120000" and "123400", sent along with the full code.
            String districtCode1 = districtCode.substring(0, 2) + "0000";
            String districtCode2 = districtCode.substring(0, 4) + "00";
            RetrofitClient.getInstance().create(HistoryApi.class).getRecommendList(districtCode1, districtCode2, districtCode, MyApplication.deviceId, "").enqueue(new ResultCallback<ResultListRsInfoV2DetailDTO>() {

                @Override
                public void onSuccess(Call<ResultListRsInfoV2DetailDTO> call, Response<ResultListRsInfoV2DetailDTO> response) {
                    Log.i("testRequest", "onSuccess");
                    if (response.body().getData() != null) {
                        for (RsInfoV2DetailDTO d : response.body().getData()) {
                            dataList.add(ViewUtils.toShortVideoInfo(d));
                        }
                    }
                    callback.onDataLoaded(dataList, dataList_top);
                }

                @Override
                public void onFailure(Call<ResultListRsInfoV2DetailDTO> call, Throwable t) {
                    super.onFailure(call, t);
                    Log.e("httptest", "onFailure");
                    if (isRecommend) {
                        callback.onDataLoaded(dataList, dataList_top);
                    } else {
                        callback.onLoadFailed();
                        Toast.makeText(MyApplication.getContext(), "网络请求出现异常", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(Call<ResultListRsInfoV2DetailDTO> call, Response<ResultListRsInfoV2DetailDTO> response) {
                    super.onFailed(call, response);
                    Log.e("httptest", "onError");
                    if (isRecommend) {
                        callback.onDataLoaded(dataList, dataList_top);
                    } else {
                        callback.onLoadFailed();
                        Toast.makeText(MyApplication.getContext(), response.message(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                public void addPoolResults(List<RecommendBean.rsPusRuleDaoListBean> list, Map<String, List<RsPoolCenterFeignRes>> map) {
                    if (list == null || map == null) return;
                    List<RsPoolCenterFeignRes> resultList = new ArrayList<>();
                    while (!map.isEmpty()) {
                        for (RecommendBean.rsPusRuleDaoListBean rule : list) {
                            List<RsPoolCenterFeignRes> typeList = map.get("" + rule.getRsTypeId());
                            if (typeList != null && typeList.size() > 0) {
                                if (rule.getNum() < typeList.size()) {
                                    List<RsPoolCenterFeignRes> sub = typeList.subList(0, rule.getNum());
                                    resultList.addAll(sub);
                                    Log.e("testData", "add" + rule.getRsTypeId() + "--" + rule.getNum());
                                    sub.clear();
                                } else {
                                    resultList.addAll(typeList);
                                    typeList.clear();
                                    map.remove("" + rule.getRsTypeId());
                                    Log.e("testData", "remove" + rule.getRsTypeId());
                                }
                            } else {
                                map.remove("" + rule.getRsTypeId());
                                Log.e("testData", "remove" + rule.getRsTypeId());
                            }
                        }
                    }
                    if (resultList.size() > 0) {
                        for (RsPoolCenterFeignRes res : resultList) {
                            if (res != null) {
                                ShortVideoInfo shortVideoInfo = new ShortVideoInfo();
                                shortVideoInfo.setRsLaunchId(res.getRsLaunchId());
                                shortVideoInfo.setTextContent(res.getContent());
                                shortVideoInfo.setImgPicUrl(res.getOriginalLink());
                                shortVideoInfo.setTitle(res.getTitle());
                                shortVideoInfo.setAppLink(res.getAppLink());
                                shortVideoInfo.setMediaType(res.getMediaType());
                                if ("VIDEO".equals(res.getMediaType())) {
                                    shortVideoInfo.setVideoCover(res.getOriginalLink() + "?spm=a2c4e.11153940.blogcont573781.6.c1032027sQ46VG&x-oss-process=video/snapshot,t_56,m_fast");
                                    shortVideoInfo.setVideoUrl(res.getOriginalLink());
                                    shortVideoInfo.setImgPicUrl("");
                                }
                                dataList.add(shortVideoInfo);
                            }
                        }
                    }
                }
            });
        }
    }


    @Override
    public LockVideoAdapter createAdapter() {
        // Must run before onLockDataEvent, loadMore, refreshList or an ad insert, since each of
        // those calls the adapter.
        adapter = new LockVideoAdapter((Activity) view, videoList);
        return adapter;
    }

    @Override
    public boolean isCourseSeen() {
        // False until markCourseSeen stores true under the same key.
        return MyApplication.getBoolean("seecourse", false);
    }

    @Override
    public void refreshList() {
        // Drops the items before the current one, keeping top items, then scrolls back to the
        // start. Example: [T, A, B, C] with currentPosition 2 becomes [T, B, C] with
        // currentPosition 1; T is kept, A removed, and the loop stops at B.
        if (videoList.size() > 0) {
            // At position 0 nothing comes before the current item, so only the scroll happens.
            if (currentPosition > 0) {
                for (int i = 0; i < videoList.size(); i++) {
                    if (!videoList.get(i).getTop()) {//如果不是置顶视频
                        if (i < currentPosition) {
                            videoList.remove(i);
                            if (i < insertPosition) {
                                insertPosition -= 1;
                            }
                            // Step back so the element shifted into index i is checked.
                            // currentPosition drops with each removal, so it still points at the
                            // same item, and insertPosition still points at the last ad.
                            i -= 1;
                            currentPosition -= 1;
                        } else {
                            // The first non-top item at or after currentPosition ends the walk, so
                            // later items are never touched.
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
            view.scrollToPosition(0);

        }
    }


    @Override
    public boolean isLastPosition(int position) {
        // Callers must report each page here for playback, pause and ad insertion to target the
        // right item.
        currentPosition = position;
        // True only for the final index; an empty list gives -1, which no valid position matches.
        return position == videoList.size() - 1;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void markCourseSeen() {
        MyApplication.putBoolean("seecourse", true);
    }

    @Override
    public void loadMore() {
        // false makes a failed request report onLoadFailed and a toast rather than an empty
        // success.
        loadData( false, new DataCallback() {
            @Override
            public void onDataLoaded(List<ShortVideoInfo> dataList, List<ShortVideoInfo> top) {
                if (dataList.size() > 0) {
                    videoList.addAll(dataList);
                    // New items are appended, so the inserted range starts at the old size: 10
                    // items plus 5 new gives start 10, count 5.
                    adapter.notifyItemRangeInserted(videoList.size() - dataList.size(), dataList.size());
                    view.onLoadState(false);
                } else {
                    view.onLoadState(false);
                }
            }

            @Override
            public void onLoadFailed() {
                view.onLoadState(false);
            }
        });

    }

    @Override
    public boolean hasVideoUrl(int position) {
        // Only null counts as missing; an empty string passes here, while playCurrent treats it as
        // no video.
        return videoList.get(position).getVideoUrl() != null;
    }

    @Override
    public boolean hasFnDrawData(int position) {
        return videoList.get(position).getFnDrawData() != null;
    }


    @Override
    public void preloadImages(int position) {
        int queued = 0;
        int scanned = 0;
        // This only queues URLs into preloadUrls; downloads start in onEventModel. scanned counts
        // the items looked at, and queued the URLs newly queued.
        for (int i = position + 1; i < videoList.size(); i++) {
            scanned += 1;
            if (!TextUtils.isEmpty(videoList.get(i).getVideoUrl())) {
                if (!ViewUtils.containsString(preloadUrls, videoList.get(i).getVideoUrl())) {
                    queued += 1;
                    preloadUrls.add(videoList.get(i).getVideoUrl());
                }
            }
            // Example: maxPreloadCount 3 and preloadScanLimit 10 stop the walk after three new
            // URLs or ten items looked at, whichever comes first; URLs already queued count only
            // as scanned.
            if (queued == AdConfig.maxPreloadCount || scanned == AdConfig.preloadScanLimit)//限制预取的视频数量
                break;
        }
        // The image pass restarts from the next item and warms the disk cache for the next two
        // items that have a picture or a cover.
        queued = 0;
        for (int i = position + 1; i < videoList.size(); i++) {
            // imgPicUrl wins over videoCover when both are set.
            if (!TextUtils.isEmpty(videoList.get(i).getImgPicUrl())) {
                queued += 1;
                // Integer.MIN_VALUE is Glide's original-size marker, so the full image is cached
                // without resizing.
                com.bumptech.glide.Glide.with((Activity) view).load(videoList.get(i).getImgPicUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE).preload();
            } else if (!TextUtils.isEmpty(videoList.get(i).getVideoCover())) {
                queued += 1;
                com.bumptech.glide.Glide.with((Activity) view).load(videoList.get(i).getVideoCover()).diskCacheStrategy(DiskCacheStrategy.ALL).override(Integer.MIN_VALUE, Integer.MIN_VALUE).preload();
            }
            if (queued == 2) {
                break;
            }
        }
    }

    @Override
    public void pausePlayback() {
        view.pauseVideo(currentPosition);
    }

    @Override
    public void playCurrent() {
        // Guards against an empty list and a currentPosition at or past the end.
        if (videoList.size() > 0 && currentPosition < videoList.size()) {
            // Items with an empty or null video URL are not played.
            if (!TextUtils.isEmpty(videoList.get(currentPosition).getVideoUrl())) {//根据条件播放
                view.playVideoAt(currentPosition);
            }
        }
    }

    @Override
    public boolean prepareAd(final int position) {
        // An item with ad data gets a 16-second countdown the first time its position is shown,
        // with the loading text giving whole seconds left; for example 5400 ms left shows 5s.
        if (videoList.get(position).getFnDrawData()!=null) {
            if (!adPositions.contains(position)) {//该位置的广告首次展示时开始倒计时
                view.showLoading(true, "");
                countDownTimer = new CountDownTimer(16000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        view.showLoading(true, millisUntilFinished / 1000 + "s后");
                    }
                    @Override
                    public void onFinish() {
                        // Recorded only when the countdown runs out, so a countdown cancelled by
                        // moving to a normal item restarts on the next visit.
                        adPositions.add(position);
                        view.showLoading(false, "");
                    }
                }.start();
            }
        } else {
            // Moving to a normal item hides the loading view and stops any countdown still
            // running.
            view.showLoading(false, "");
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        // Returns whether the item is an ad, the same test as hasFnDrawData.
        return videoList.get(position).getFnDrawData() != null;
    }

    @Override
    public void recordWatch(int current, int pre, int completionRate) {
        // Opens or restarts the record for the item now shown; tempduration holds the moment
        // viewing began.
        if (watchHistory.get(current) == null) {
            watchHistory.put(current, new WatchHistoryBean(
                    TimeUtils.getNowString(dateFormat),
                    TimeUtils.getNowString(dateFormat),
                    videoList.get(current).getRsLaunchId(),
                    videoList.get(current).getMediaType(),
                    System.currentTimeMillis()
            ));
        } else {
            watchHistory.get(current).setTempduration(System.currentTimeMillis());
            watchHistory.get(current).setStartTime(TimeUtils.getNowString(dateFormat));
        }
        // current - pre is the index of the item being left; it is closed only if it has a record
        // with a start time. With pre 0 it is the record just restarted, so its time is near zero.
        if ((current - pre) >= 0) {
            WatchHistoryBean history = watchHistory.get(current - pre);
            if (history == null) return;
            if (history.getTempduration() == 0) {
                return;
            }
            // Example: a record started 18500 ms ago gives 18.5 seconds, a watchTime of 18 and
            // isReward YES; 12000 ms gives 12 and NO.
            lastWatchSeconds = (System.currentTimeMillis() - history.getTempduration()) / 1000.0;
            history.setWatchTime((int) lastWatchSeconds);
            history.setEndTime(TimeUtils.getNowString(dateFormat));
            history.setAdCategoryId(2);
            history.setReachDuration(15);
            // Items without a video URL count as fully watched.
            if (TextUtils.isEmpty(videoList.get(current - pre).getVideoUrl())) {
                history.setCompletionRate(100);
            } else {
                history.setCompletionRate(completionRate);
            }
            history.setRewardType("ADVERTISING_REVENUE");
            if (history.getWatchTime() >= 15) {
                history.setIsReward("YES");
            } else {
                history.setIsReward("NO");
            }
            // Views shorter than minWatchSeconds are not stored; the record stays in the map and
            // is reused if that index is shown again.
            if (lastWatchSeconds >= AdConfig.minWatchSeconds) {
                Log.e("history",new Gson().toJson(history));
                MyApplication.addWatchHistory(history);
            }
        }
    }
}
