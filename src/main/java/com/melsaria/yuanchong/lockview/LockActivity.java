/*
 * Runs a vertical, full-screen video pager shown over the keyguard, with an MVP presenter that
 * owns the list data while this activity drives playback by adapter position. Page-change
 * callbacks pause the page left behind, record its progress, start the new page and trigger
 * load-more, ads and the prompt to enter the main app. EventBus carries list data, preload events
 * and enter-app requests into the activity. A bound FlutterService opens pages in the main app,
 * and a gift button fetches a gift whose link type picks the action on confirm. The presenter must
 * exist before initPager and EventBus registration, which is why onCreate orders them as it does.
 */
package com.melsaria.yuanchong.lockview;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melsaria.yuanchong.R;
import com.melsaria.yuanchong.base.BaseSwipeFinishActivity;
import com.melsaria.yuanchong.binder.FlutterService;
import com.melsaria.yuanchong.binder.IFlutterService;
import com.melsaria.yuanchong.entity.DownLoadInfo;
import com.melsaria.yuanchong.entity.EventModel;
import com.melsaria.yuanchong.entity.GiftBean;
import com.melsaria.yuanchong.entity.LockDataEvent;
import com.melsaria.yuanchong.entity.LockLiveEvent;
import com.melsaria.yuanchong.entity.LockLiveEventRes;
import com.melsaria.yuanchong.entity.ShowEnterAppEvent;
import com.melsaria.yuanchong.mainview.MainActivity;
import com.melsaria.yuanchong.network.MyApplication;
import com.melsaria.yuanchong.view.GiftPopwindow;
import com.melsaria.yuanchong.view.GiftView;
import com.melsaria.yuanchong.view.TipPopwindow;

import api.HistoryApi;
import callback.DataCallback;
import config.AdConfig;
import databinding.ActivityLockBinding;
import event.OpenPageEvent;
import shortvideo.holder.ShortVideoHolder;
import http.ResultCallback;
import http.RetrofitClient;
import ipc.BinderProxyFactory;
import utils.GiftRemindHelper;
import utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public class LockActivity extends BaseSwipeFinishActivity implements LockContract.View, ServiceConnection {
    public ActivityLockBinding binding;
    /**
     * Set by LockPresenterImpl through setPresenter inside onCreate; it is read without null
     * checks, so it must be set before initPager calls createAdapter.
     */
    public LockContract.Presenter presenter;
    /**
     * When true at creation, onCreate finishes the activity right after it starts the list
     * refresh.
     */
    public static Boolean shouldFinish = false;
    public String tag = getClass().getSimpleName();
    /**
     * Player progress of the last video paused by pauseVideoAndSave, passed to recordWatch for the
     * page that was just left.
     */
    public int pausedProgress;
    /**
     * Created near the end of onCreate, after the gift-view listener is attached, which is why
     * that listener checks it for null.
     */
    public GiftPopwindow giftPopup;
    /**
     * Replaced on each showEnterApp that shows a prompt; while it is showing, new prompts and
     * checkAdTrigger are skipped.
     */
    public TipPopwindow tipPopup;
    /**
     * Last gift returned by getGift; onConfirm does nothing while it is null.
     */
    public GiftBean giftBean;
    public GiftRemindHelper helper;

    /**
     * Null until onServiceConnected, and while it is null, showEnterApp opens MainActivity without
     * forwarding the requested page.
     */
    public IFlutterService flutterService;
    /**
     * Whether the selected page is the presenter's last position; together with dragging and a
     * pending load it reveals the load-more view.
     */
    public boolean isLastItem = false;
    public boolean isDragging = false;
    /**
     * Guards loadMore from firing twice: set true before each loadMore call and set back by
     * onLoadState.
     */
    public boolean isLoading = false;
    /**
     * Last position reported by onPageScrolled, which onLoadState rechecks once a load finishes.
     */
    public int scrollPosition = 0;
    public int lastPage = 0;
    /**
     * 1 after a forward move and -1 after a backward one, so position - scrollDirection is the
     * page just left: moving from 3 to 4 gives 4 - 1 = 3.
     */
    public int scrollDirection = 1;
    /**
     * Reset on start, on stop and when the tip prompt closes; onPageSelected prompts to enter the
     * app once AdConfig.enterAppInterval has passed since then.
     */
    public long lastActiveTime;
    /**
     * Becomes true once the user moves past page 0 while the guide shows; onDestroy marks the
     * course seen only then.
     */
    public boolean canMarkSeen = false;
    /**
     * True when the adapter held exactly one item at the last page selection; drags then call
     * loadMore from onPageScrolled, since no later page can be selected.
     */
    public boolean isSingleItem=false;

    /**
     * Lays the content out behind the status bar and makes the bar transparent; the window must
     * draw system bar backgrounds for setStatusBarColor to take effect.
     */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }


    /**
     * The adapter comes from the presenter, so this runs only after the presenter is set; the page
     * callback drives playback, loading and prompts.
     */
    public final void initPager() {
        binding.viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        binding.viewPager.setAdapter(presenter.createAdapter());
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            public double scrollOffset;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // A drag that leaves the offset at zero, as when pulling against the end of the
                // list, shows the load-more view only while a load is already running.
                if(isLastItem && isDragging && positionOffsetPixels==0 && isLoading){
                    binding.loadMoreView.setVisibility(View.VISIBLE);
                }
                //最后一個
                if (isDragging && positionOffsetPixels == 0 &&isSingleItem && !isLoading) {
                    isLoading = true;
                    presenter.loadMore();
                }
                // scrollPosition is updated on every scroll event so that onLoadState can recheck
                // the last page later.
                scrollPosition = position;
                if (isDragging && positionOffsetPixels == 0 && !isLoading) {
                    checkLastPage(scrollPosition);
                }
                Log.e("drag", isDragging +"--"+positionOffset + "---" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Leaving the first page while the guide shows switches it to its second hint and
                // allows the course to be marked seen on destroy.
                if (binding.guideLayout.getVisibility() == View.VISIBLE&&position>0) {
                    binding.guideText.setText("向右滑动可解锁");
                    binding.guideImage.setImageResource(R.drawable.rightgit);
                    canMarkSeen= true;
                }
                // Idle longer than the interval since the last start, stop or prompt close: routes
                // a default ShowEnterAppEvent through showEnterApp.
                if(System.currentTimeMillis() - lastActiveTime >= AdConfig.enterAppInterval){
                    showEnterApp(new ShowEnterAppEvent());
                }
                presenter.prepareAd(position);
                // Only a real page change updates direction and moves playback; re-selecting the
                // same page skips this block.
                if (position != lastPage) {
                    if (position > lastPage) {
                        scrollDirection = 1;
                    } else {
                        scrollDirection = -1;
                    }
                    lastPage = position;
                    // Marks the new holder as now playing, hands the old holder the new position
                    // when the presenter has draw data, then pauses the old page, which also
                    // stores pausedProgress for recordWatch below.
                    isLastItem = presenter.isLastPosition(position);
                    markNowPlaying(position);
                    if (presenter.hasFnDrawData(position)) {
                        moveNowPlaying(position - scrollDirection, position);
                    }
                    pauseVideoAndSave(position - scrollDirection);
                }
                // The ad check uses lastPage and is skipped while a tip prompt is up, so an ad
                // does not stack on it.
                if (tipPopup == null || !tipPopup.isShowing()) {
                    presenter.checkAdTrigger(lastPage);
                }
                if(!isStopped){
                    presenter.recordWatch(position, scrollDirection, pausedProgress);
                }

                // Images are preloaded only when moving forward.
                if (scrollDirection > 0) {
                    presenter.preloadImages(position);
                }
                if (presenter.hasVideoUrl(position)) {
                    playVideoAt(position);
                }
                isSingleItem=presenter.getItemCount()==1;
                // Loads more within 10 items of the end: with 30 items, position 20 triggers (20
                // >= 30 - 10). Page 0 and single-item lists are excluded; those are handled in
                // onPageScrolled.
                if (!isLoading&&position >= presenter.getItemCount() - 10 && !isSingleItem&&position!=0) {
                    isLoading = true;
                    presenter.loadMore();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Settling and idle both count as not dragging.
                isDragging = state == ViewPager2.SCROLL_STATE_DRAGGING;
            }
        });
    }

    @Subscribe
    public void askIsLive(LockLiveEvent event) {
        if (event.getFinish()) {
            finish();
        } else {
            EventBus.getDefault().post(new LockLiveEventRes());
        }
    }


    /**
     * ViewPager2's first child is its internal RecyclerView; a page that is not laid out has no
     * holder, and then nothing is paused or saved.
     */
    public final void pauseVideoAndSave(int pausePosition) {
        RecyclerView v = (RecyclerView) binding.viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = v.findViewHolderForAdapterPosition(pausePosition);
        if (holder != null && holder instanceof ShortVideoHolder) {
            if (((ShortVideoHolder) holder).getShortVideoInfo().getVideoUrl() != null) {
                Log.i("honor pausePosition 暂停", pausePosition + "");
                // Progress and pause position are stored on the player before onVideoPause.
                pausedProgress = ((ShortVideoHolder) holder).getVideoPlayer().getProgress();
                ((ShortVideoHolder) holder).getVideoPlayer().setPausePosion(pausePosition);
                ((ShortVideoHolder) holder).getVideoPlayer().onVideoPause();
            }
        }
    }

    /**
     * Starts playback only on a bound ShortVideoHolder whose item has a video URL.
     */
    public final void playVideoAt(int playPosition) {
        RecyclerView v = (RecyclerView) binding.viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = v.findViewHolderForAdapterPosition(playPosition);
        if (holder != null && holder instanceof ShortVideoHolder) {
            if (((ShortVideoHolder) holder).getShortVideoInfo().getVideoUrl() != null) {
                Log.i("honor playPosition", ((ShortVideoHolder) holder).getShortVideoInfo().getImgPicUrl() + ((ShortVideoHolder) holder).getShortVideoInfo().getVideoUrl());
                ((ShortVideoHolder) holder).getVideoPlayer().startPlayLogic();
            }
        }
    }


    @Override
    public void scrollToPosition(int position) {
        // Jumps without animation; onPageSelected still fires for the new position.
        binding.viewPager.setCurrentItem(position, false);
    }

    public void loadData(boolean refresh, DataCallback callback) {
        presenter.loadData(refresh, callback);
    }

    @Override
    public void setPresenter(LockContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setHintHidden(boolean hidden) {
        binding.guideLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoading(boolean loading, String msg) {
        // An empty msg keeps whatever text the loading view already has.
        if (loading) {
            binding.loadingLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(msg)) {
                binding.loadingText.setText(msg);
            }
        } else {
            binding.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadState(boolean state) {
        isLoading = state;
        if (binding.loadMoreView.getVisibility() == View.VISIBLE) {
            binding.loadMoreView.setVisibility(View.GONE);
        }
        // A list that held one item jumps to position 1 once more than two items exist, e.g. after
        // a load that brings the count from 1 to 11.
        if (isSingleItem&&presenter.getItemCount()>2) {
            scrollToPosition(1);
        }
        checkLastPage(scrollPosition);

    }

    public void checkLastPage(int nowPosion) {
        // Prompts only on the last index: with 5 items, position 4 triggers it; an empty list
        // never does.
        if(presenter.getItemCount()>=1&&nowPosion==presenter.getItemCount()-1){
            showEnterApp(new ShowEnterAppEvent());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the activity show above the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        transparentStatusBar(LockActivity.this);
        binding = ActivityLockBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // the presenter registers itself through setPresenter
        new LockPresenterImpl(this);
        initSwipeFinish();

        binding.loadMoreView.setTimePeriod(2);
        initPager();
        // EventBus delivers the latest sticky LockDataEvent at once on register, which goes
        // straight to presenter.onLockDataEvent.
        EventBus.getDefault().register(this);
        // Registering with Aria connects this activity to the generated download proxy, which
        // calls onDownloadRunning and onDownloadComplete.
        Aria.download(this).register();
        setHintHidden(presenter.isCourseSeen());
        presenter.refreshList();
        if (shouldFinish) {
            finish();
        }
        // Binding completes asynchronously; flutterService stays null until onServiceConnected.
        bindService(new Intent(this, FlutterService.class), this, Context.BIND_AUTO_CREATE);
        helper = GiftRemindHelper.create(this);
        binding.giftView.setMenuListener(new GiftView.OnMenuListener() {
            @Override
            public void onMenuClick() {
                // Without a stored flutter.token, a login prompt is posted instead of fetching the
                // gift.
                if (TextUtils.isEmpty(MyApplication.getString("flutter.token", ""))) {
                    ShowEnterAppEvent event = new ShowEnterAppEvent("此操作需要登录，请进入应用内部进行登录操作。");
                    EventBus.getDefault().post(event);
                    return;
                }
                // Stops the reminder and sets readyState to 1 so the delayed reminder in onCreate
                // does not start afterwards.
                binding.giftView.stopRemind();
                readyState = 1;
                RetrofitClient.getInstance().create(HistoryApi.class).getGift().enqueue(new ResultCallback<GiftBean>() {

                    @Override
                    public void onSuccess(Call<GiftBean> call, Response<GiftBean> response) {
                        // A body with data replaces giftBean and shows it; a null data field
                        // leaves the earlier gift and shows nothing.
                        if (response.body().getData() != null) {
                            giftBean = response.body().getData();
                            if (giftPopup != null && giftBean != null) {
                                giftPopup.setGift(giftBean);
                                giftPopup.showPopupWindow();

                            }
                        }
                        Log.e("dvUp", "res" + response.body().toString());
                    }

                    @Override
                    public void onFailed(Call<GiftBean> call, Response<GiftBean> response) {
                        super.onFailed(call, response);
                        // A failed result shows the popup in its empty state.
                        if (giftPopup != null) {
                            giftPopup.showEmpty();
                            giftPopup.showPopupWindow();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });


            }
        });
        giftPopup = new GiftPopwindow(this, new GiftPopwindow.OnActionListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void onConfirm() {
                if (giftBean != null) {
                    KeyguardManager manager = (KeyguardManager) LockActivity.this.getSystemService(KEYGUARD_SERVICE);
                    // On API 26 and later the keyguard dismissal is requested, but the link action
                    // below runs at once without waiting for its callbacks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        manager.requestDismissKeyguard(LockActivity.this, new KeyguardManager.KeyguardDismissCallback() {


                            @Override
                            public void onDismissCancelled() {
                                super.onDismissCancelled();
                            }

                            @Override
                            public void onDismissError() {
                                super.onDismissError();
                            }

                            @Override
                            public void onDismissSucceeded() {
                                super.onDismissSucceeded();
                            }
                        });
                    }
                    String link = giftBean.getLink();
                    if (giftBean.getLinkType().equals("1")) {
                        // This page requires a logged-in user; without one, a login prompt is
                        // posted instead.
                        if (link.equals("/myPigeonPageList") && !MyApplication.getUserManager().isLogin()) {
                            EventBus.getDefault().post(new ShowEnterAppEvent("此操作需要登录，请进入应用内部进行登录操作。"));
                            return;
                        }
                        // The page goes through showEnterApp as an OpenPageEvent, which forwards
                        // it to flutterService.
                        EventBus.getDefault().post(new ShowEnterAppEvent("", new OpenPageEvent(link), false));
                    } else if (giftBean.getLinkType().equals("2")) {
                        PackageManager pm = getPackageManager();
                        // Matches the link against each app's visible label, not its package name;
                        // the first match is launched, and a failed launch returns without the
                        // toast.
                        List<PackageInfo> packages = pm.getInstalledPackages(0);

                        for (PackageInfo packageInfo : packages) {
                            String packageName = packageInfo.packageName;
                            String name = packageInfo.applicationInfo.loadLabel(pm).toString();
                            if (name.equals(link)) {
                                try {
                                    Intent toAppIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                                    toAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    startActivity(toAppIntent);
                                } catch (Exception e) {
                                }
                                return;
                            }
                        }
                        // Reached only when no installed app's label equals the link.
                        ToastUtils.showShort("未找到目标APP");
                    } else if (giftBean.getLinkType().equals("3")) {
                        ViewUtils.openUrl(LockActivity.this, link);
                    } else if (giftBean.getLinkType().equals("4")) {
                        // The link is the mini program's user name and the gift's path picks the
                        // page to open.
                        IWXAPI api = WXAPIFactory.createWXAPI(LockActivity.this, "WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = link; // 填小程序原始id
                        req.path = giftBean.getPath();  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                        api.sendReq(req);
                    }

                }
            }
        }, "");
        // After 2 s the reminder starts only if readyState is still 0. Setting it to 1 keeps the
        // reminder to one run, and a tap on the gift before then sets it to 1 too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (readyState == 0) {
                    helper.remind();
                    binding.giftView.startRemind();
                    readyState = 1;
                }
            }
        }, 2000);
    }

    /**
     * True between onStop and onStart; recordWatch is skipped during that time.
     */
    public boolean isStopped;
    /**
     * 0 until the gift is tapped or the 2 s reminder has run, and 1 after either.
     */
    public int readyState = 0;

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        Aria.download(this).unRegister();
        unbindService(this);
        if(binding.guideLayout.getVisibility()==View.VISIBLE){
            if(canMarkSeen){
                presenter.markCourseSeen();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        isStopped = false;
        lastActiveTime= System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        lastActiveTime= System.currentTimeMillis();
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        if (giftPopup != null && giftPopup.isShowing()) {
            giftPopup.dismiss();
        }
        isStopped = true;
        presenter.reportWatchHistory();
        presenter.pausePlayback();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRestart() {
        super.onRestart();
        presenter.playCurrent();
    }

    //预加载数据
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void startPreLoad(EventModel event) {
        presenter.onEventModel(event);
    }

    @Subscribe
    public void showEnterApp(ShowEnterAppEvent event) {
        if (!event.getIsShowPop()) {
            startActivity(new Intent(this, MainActivity.class));
            if (flutterService != null) {
                if (event.getOpenPageEvent() != null) {
                    Log.e("binder", event.getOpenPageEvent().getPage());
                    flutterService.openPage(event.getOpenPageEvent().getPage(), event.getOpenPageEvent().getArguments());
                }
            }
            finish();
            return;
        }
        // Only one tip prompt is shown at a time; further requests are dropped while it is up.
        if (tipPopup != null && tipPopup.isShowing()) {
            return;
        }

        tipPopup = new TipPopwindow(this, new TipPopwindow.OnActionListener() {
            @Override
            public void onConfirm() {
                Intent i = new Intent(LockActivity.this, MainActivity.class);
                startActivity(i);
                if (flutterService != null) {
                    if (event.getOpenPageEvent() != null) {
                        Log.e("binder", event.getOpenPageEvent().getPage());
                        flutterService.openPage(event.getOpenPageEvent().getPage(), event.getOpenPageEvent().getArguments());
                    }
                }
                finish();
            }

            @Override
            public void cancel() {
                // Cancelling or dismissing resets the idle clock so the interval check in
                // onPageSelected starts over.
                lastActiveTime=System.currentTimeMillis();
            }
        }, event.getContent());
        tipPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lastActiveTime=System.currentTimeMillis();
            }
        });
        tipPopup.showPopupWindow();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Wraps the binder in an IFlutterService proxy that showEnterApp then uses to open pages.
        flutterService = BinderProxyFactory.create(IFlutterService.class, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void setTopHidden(boolean hidden) {
        binding.topLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void pauseVideo(int nowPosion) {
        RecyclerView v = (RecyclerView) binding.viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = v.findViewHolderForAdapterPosition(nowPosion);
        if (holder != null && holder instanceof ShortVideoHolder) {
            if (((ShortVideoHolder) holder).getShortVideoInfo().getVideoUrl() != null) {
                ((ShortVideoHolder) holder).getVideoPlayer().setNowPosion(-1);
                ((ShortVideoHolder) holder).getVideoPlayer().onVideoPause();
            }
        }
    }

    /**
     * Sticky, so a list posted before this activity registered is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true)
    public void getList(LockDataEvent event) {
        presenter.onLockDataEvent(event);
    }
    @Download.onTaskComplete
    public void onDownloadComplete(DownloadTask task) {
        //下載完成
        EventBus.getDefault().post(new DownLoadInfo(99, true));
    }

    @Download.onTaskRunning
    public void onDownloadRunning(DownloadTask task) {
        //下載中
        int p = task.getPercent();    //任务进度百分比
        // Running progress is capped at 99, so only the completion event carries the done flag.
        if (p == 100) p = 99;
        EventBus.getDefault().post(new DownLoadInfo(p, false));
    }

    public void markNowPlaying(int position) {
        // Tells the holder at this position that its player is now the one playing.
        RecyclerView rv = (RecyclerView) binding.viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);

        if (holder != null && holder instanceof ShortVideoHolder) {
            ((ShortVideoHolder) holder).getVideoPlayer().setNowPosion(position);
        }

    }

    /**
     * Gives the holder of the page just left the new position, e.g. from 3 to 4 the holder at 3
     * gets 4.
     */
    public void moveNowPlaying(int nowPosion, int scrollPosion) {
        RecyclerView rv = (RecyclerView) binding.viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(nowPosion);
        if (holder != null && holder instanceof ShortVideoHolder) {
            ((ShortVideoHolder) holder).getVideoPlayer().setNowPosion(scrollPosion);
        }

    }
}
