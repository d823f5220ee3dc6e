/*
 * Binds one feed item (ShortVideoInfo) to a ShortVideoBinding layout, shown either as a looping
 * video through the GSY player or as a still image, depending on whether the item has an image
 * URL. bind() also sets up the lock-screen component grid or the download button, the app-link
 * bar, the creator link and the like and collect buttons. Those buttons update their counts at
 * once and roll them back when UserManager reports failure. The constructor makes the cover
 * ImageView and the option builder that every video bind reuses, and it starts ClockTicker, which
 * refreshes the clock text every second. Clicks either post ShowEnterAppEvent/OpenPageEvent on the
 * default EventBus or start activities directly.
 */
package shortvideo.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.gson.Gson;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melsaria.yuanchong.R;
import com.melsaria.yuanchong.entity.AppLinkFeignRes;
import com.melsaria.yuanchong.entity.EventModel;
import com.melsaria.yuanchong.entity.LockScreenComponentBean;
import com.melsaria.yuanchong.entity.ShortVideoInfo;
import com.melsaria.yuanchong.entity.ShowEnterAppEvent;
import com.melsaria.yuanchong.entity.v2.CreatorInfoWithFocusDTO;
import com.melsaria.yuanchong.entity.v2.RsBrowsingV2SimplifyRedisDTO;
import com.melsaria.yuanchong.network.MyApplication;
import com.melsaria.yuanchong.video.VideoPlay;
import com.melsaria.yuanchong.view.DownLoadTipPopwindow;

import utils.ViewUtils;

import androidx.annotation.Nullable;

import utils.BorderTransformation;

import user.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.LockScreenAdapter;

import event.OpenPageEvent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import databinding.ShortVideoBinding;

public class ShortVideoHolder extends BaseViewHolder {
    /**
     * This must be an Activity for the lock-screen grid on Android O and later, because it is cast
     * to Activity for requestDismissKeyguard. It is also the context for Glide, package lookups
     * and starting activities.
     */
    public Context context = null;

    /**
     * The item from the latest bind. PrepareDelayTask reads its app link to decide whether a
     * delayed bar still belongs to this holder.
     */
    public ShortVideoInfo shortVideoInfo;

    /**
     * One builder per holder, created in the constructor and reconfigured on every video bind
     * before build() applies it to binding.videoPlayer.
     */
    public GSYVideoOptionBuilder videoOptionBuilder;
    /**
     * Every holder uses the same tag, so players in the list are told apart by the position passed
     * to setPlayPosition.
     */
    public static final String PLAY_TAG = "RecyclerItemNormalHolder";
    public ShortVideoBinding binding;
    /**
     * This is what the download popup receives. bind fills it from the item's download URL, or
     * falls back to the video or image URL when that is empty.
     */
    public String downloadUrl;
    public String videoUrl;
    /**
     * Cleared on every bind and set by the progress listener, so each bound video posts its cached
     * EventModel at most once.
     */
    public boolean cacheReported;
    /**
     * This view is created in code and is not part of the layout. It is handed to the player as
     * the thumbnail only when the item has a cover URL.
     */
    public ImageView coverImage;
    public ImageView placeholderImage;
    /**
     * While a like request is in flight, further taps are ignored, so the shown count is not
     * changed twice for one request. collectRequesting does the same for collect.
     */
    public Boolean likeRequesting = false;
    public Boolean collectRequesting = false;
    public final Handler handler = new Handler();
    /**
     * Refreshes timeText and dateText. run() posts itself again every 1000 ms, so the clock
     * updates once a second while the holder's view is attached.
     */
    public class ClockTicker implements Runnable {
        /**
         * Receives the map built by run() as a what == 0 message and writes both strings into the
         * clock views.
         */
        @SuppressLint("HandlerLeak")
        public Handler timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0){
                    Map<String,String> map = (Map<String, String>)msg.obj;
                    binding.timeText.setText(map.get("time"));
                    binding.dateText.setText(map.get("date"));
                }
            }
        };

        @Override
        public void run() {
            // The map is built afresh on each tick, so each message carries the time at which it
            // was sent.
            Map<String,String> map = ShortVideoHolder.this.buildTimeAndDate();
            Message message = timeHandler.obtainMessage();
            message.obj = map;
            message.what = 0;
            timeHandler.sendMessage(message);
            // The next tick is posted on the root view: while the holder is off screen it waits
            // in the view's queue and runs once the view is attached again, so no loop is left
            // running for a holder that is not shown.
            binding.getRoot().postDelayed(this, 1000);
        }
    }

    /**
     * Formats the current time with the default locale into "time" (24-hour hours and minutes,
     * e.g. 09:05) and "date" (short weekday name, then year-month-day). New formatters are made on
     * each call because SimpleDateFormat keeps mutable state and is not meant to be shared between
     * threads.
     */
    public final Map<String, String> buildTimeAndDate(){
        Map<String,String> map = new HashMap<>();
        SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateSdf = new SimpleDateFormat("E yyyy-MM-dd");
        Date now=new Date(System.currentTimeMillis());
        map.put("time",timeSdf.format(now));
        map.put("date",dateSdf.format(now));
        return map;
    }
    /**
     * Reads the sticky ACTION_BATTERY_CHANGED broadcast, which registerReceiver with a null
     * receiver returns without registering anything, and scales the level to a percent. For
     * example, level 150 with scale 200 gives 150 * 100 / 200 = 75. A missing level reads as 0,
     * and a missing scale counts as 100.
     */
    public final int getBatteryLevel(Context context) {
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return level * 100 / scale;
    }

    /**
     * A null creator does nothing. Otherwise it posts an event with an empty message that opens
     * the creator's personal page, keyed by both the info id and the union id.
     */
    public void navigateToCreatorPage(CreatorInfoWithFocusDTO creatorInfoWithFocusDTO){
        if (null == creatorInfoWithFocusDTO){
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("creatorInfoId",creatorInfoWithFocusDTO.getCreatorInfoId());
        map.put("creatorUnionId", creatorInfoWithFocusDTO.getCreatorUnionId());
        EventBus.getDefault().post(new ShowEnterAppEvent("",new OpenPageEvent("/cr-personal-page",map)));
    }
    /**
     * getPackageInfo throws when the package is not installed, so any exception counts as not
     * installed. An empty or null name returns false without asking the PackageManager.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Called each time the holder shows an item, including when a recycled holder shows a new one.
     * Every view that differs between items is therefore set on both sides of each branch, so
     * nothing from the previous item carries over.
     */
    public void bind(int position, ShortVideoInfo mVideoInfo) {
        // An item counts as a video exactly when it has no image URL. If it has one, it is treated
        // as an image even when it also has a video URL.
        boolean isVideo = TextUtils.isEmpty(mVideoInfo.getImgPicUrl());
        shortVideoInfo = mVideoInfo;

        videoUrl = mVideoInfo.getVideoUrl();
        downloadUrl = mVideoInfo.getDownloadUrl();
        // When downloadUrl is empty, it is replaced by the URL of whatever this item
        // actually shows.
        if (StringUtils.isEmpty(downloadUrl)){
            if (isVideo){
                downloadUrl = videoUrl;
            }else{
                downloadUrl = mVideoInfo.getImgPicUrl();
            }
        }
        String text = mVideoInfo.getTextContent();
        String title = mVideoInfo.getTitle();
        final AppLinkFeignRes appLink = mVideoInfo.getAppLink();
        // The bar starts hidden on every bind. It comes back only through the image branch below
        // or through PrepareDelayTask once a video is prepared.
        binding.appLinkLayout.setVisibility(View.GONE);
        Log.i("链接数据", position+"位置");
        this.cacheReported = false;
        Log.i("链接数据", new Gson().toJson(appLink));
        // Only the first position shows the lock-screen layout and the component grid instead of
        // the download button. Further down, the same position also hides the like, collect and
        // creator views.
        if (position == 0){
            binding.lockScreenLayout.setVisibility(View.VISIBLE);
            binding.downloadButton.setVisibility(View.GONE);
            ArrayList<LockScreenComponentBean> lockScreenComponentList = mVideoInfo.getLockScreenComponentList();
            if (lockScreenComponentList != null && lockScreenComponentList.size()>0){
                binding.componentGrid.setVisibility(View.VISIBLE);
                LockScreenAdapter adapter = new LockScreenAdapter(lockScreenComponentList,context);
                binding.componentGrid.setAdapter(adapter);
            }else{
                binding.componentGrid.setVisibility(View.GONE);
            }
            binding.componentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // 请求解除锁屏
                    KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    // Dismissing the keyguard is only requested, on API 26 and above. The
                    // component action below runs right away and does not wait for any of these
                    // callbacks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        km.requestDismissKeyguard((Activity) context, new KeyguardManager.KeyguardDismissCallback() {
                            @Override
                            public void onDismissCancelled() {
                                super.onDismissCancelled();
                                // 如果用户取消验证，则不做任何操作
                            }

                            @Override
                            public void onDismissError() {
                                super.onDismissError();
                                // 如果出现错误，则不做任何操作
                            }

                            @Override
                            public void onDismissSucceeded() {
                                super.onDismissSucceeded();
                                // 如果验证成功，则不做任何操作
                            }
                        });
                    }

                    if (lockScreenComponentList.get(position).getComponentType().equals("1")){
                        if (lockScreenComponentList.get(position).getComponentUrl().equals("/myPigeonPageList")){
                            // Of all routes, only this one needs the user to be logged in. Every
                            // other type-1 route opens without that check.
                            if (!MyApplication.getUserManager().isLogin()){
                                EventBus.getDefault().post(new ShowEnterAppEvent("此操作需要登录，请进入应用内部进行登录操作。"));
                                return ;
                            }
                        }
                        // 应用内部路由跳转
                        EventBus.getDefault().post(new ShowEnterAppEvent("",new OpenPageEvent(lockScreenComponentList.get(position).getComponentUrl()),false));
                    }else if (lockScreenComponentList.get(position).getComponentType().equals("2")){
                        // 打开本地软件
                        PackageManager packageManager = context.getPackageManager();
                        // The component URL is matched against each installed app's display label,
                        // not its package name. The first app whose label matches is launched.
                        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                        for (PackageInfo info : packages) {
                            String packageName = info.packageName;
                            String appName = info.applicationInfo.loadLabel(packageManager).toString();
                            // 判断是否为目标应用
                            if (appName.equals(lockScreenComponentList.get(position).getComponentUrl())) {
                                try {
                                    Intent intent = context.getPackageManager()
                                            .getLaunchIntentForPackage(packageName);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    context.startActivity(intent);
                                }catch (Exception exception){

                                }
                                // Returns after the first label match even if the launch failed,
                                // so the "app not found" toast shows only when no label matched.
                                return;
                            }
                        }
                        ToastUtils.showShort("未找到目标APP");
                    }else if (lockScreenComponentList.get(position).getComponentType().equals("3")){
                        // 打开外部链接
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // For type 3, the component URL is opened as a URI by whichever app
                        // handles ACTION_VIEW for it.
                        intent.setData(Uri.parse(lockScreenComponentList.get(position).getComponentUrl()));
                        context.startActivity(intent);
                    }else if (lockScreenComponentList.get(position).getComponentType().equals("4")){
                        // 打开微信小程序
                        IWXAPI api = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        // For type 4, the component URL is the mini program's user name. The empty
                        // path and the release type open the published program at its default
                        // page.
                        req.userName = lockScreenComponentList.get(position).getComponentUrl();
                        req.path = "";
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                    }

                }
            });
        }else{
            binding.lockScreenLayout.setVisibility(View.GONE);
            binding.downloadButton.setVisibility(View.VISIBLE);
            // The popup gets the download URL chosen above and the isVideo flag of this bind.
            binding.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownLoadTipPopwindow downLoadTipPopwindow = new DownLoadTipPopwindow(context,downloadUrl,isVideo);
                    downLoadTipPopwindow.showPopupWindow();
                }
            });
        }
        // Dispatches on the link's jump type. APPLET_JUMP opens a mini program whose name is the
        // link, PAGE_JUMP opens the link through ViewUtils.openUrl, and any other type treats the
        // link as a package name. That package is launched if installed, and otherwise its market
        // page is opened.
        binding.appLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("honor",appLink.getLinkJumpType() + position + " 位置 跳转链接检测" + mVideoInfo.getAppLink().getAppLinkAddress());
                String link = appLink.getAppLinkAddress();
                String jumpType = appLink.getLinkJumpType();
                if (jumpType.equals("APPLET_JUMP")) {
                    IWXAPI api = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = link;
                    req.path = "";
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                } else if (jumpType.equals("PAGE_JUMP")) {
                    ViewUtils.openUrl(context, link);
                } else {
                    if (isAppInstalled(context, link)) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(link);
                        // getLaunchIntentForPackage returns null for a package with no launcher
                        // activity, and then the tap does nothing.
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    } else {
                        Uri uri = Uri.parse("market://details?id=" + link);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                }
            }
        });
        // The action text is set to "立即打开" for both jump types, and for other links only when the
        // app is installed; otherwise it reads "立即下载".
        if (appLink != null){
            Glide.with(context).load(appLink.getAppLinkPic()).into(binding.appLinkImage);
            binding.productNameText.setText(appLink.getProductName());
            String jumpType = appLink.getLinkJumpType();
            if ("APPLET_JUMP".equals(jumpType)) {
                binding.appLinkActionText.setText("立即打开");
            } else if ("PAGE_JUMP".equals(jumpType)) {
                binding.appLinkActionText.setText("立即打开");
            } else {
                // The label is decided at bind time. If the app is installed or removed later, the
                // label stays as it is until the holder is bound again, while the click handler
                // checks again on every tap.
                if (isAppInstalled(context, appLink.getAppLinkAddress())) {
                    binding.appLinkActionText.setText("立即打开");
                } else {
                    binding.appLinkActionText.setText("立即下载");
                }
            }
        }
        CreatorInfoWithFocusDTO creatorInfoWithFocusDTO = mVideoInfo.getCreatorInfoWithFocusDTO();
        binding.contentText.setText(text);
        binding.titleText.setText(title);
        // Tapping the title opens the creator's page. Items without creator info ignore the tap,
        // because navigateToCreatorPage returns early on null.
        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToCreatorPage(creatorInfoWithFocusDTO);
            }
        });
        if (isVideo){
            Log.i("honor","video " + mVideoInfo.getVideoUrl() );
            binding.pictureImage.setVisibility(View.GONE);
            binding.videoPlayer.setVisibility(View.VISIBLE);
            binding.overlayView.setVisibility(View.GONE);
            // For a video, the bar stays hidden until the player reports prepared, and
            // PrepareDelayTask shows it 1200 ms later.
            binding.appLinkLayout.setVisibility(View.GONE);
            // The cover is always loaded into the holder's own ImageView, but the builder below
            // uses that view as a thumbnail only when the cover URL is non-empty.
            Glide.with(context).load(mVideoInfo.getVideoCover()).into(coverImage);
            binding.contentText.setText(text.trim());
            Map<String, String> mHeadData = new HashMap<>();
            mHeadData.put("ee", "33");
            // Resets the player's UI state left from the previous item before the builder applies
            // this item's options.
            binding.videoPlayer.initUIState();

            // The same builder is reused on every bind, and build() copies its settings onto the
            // player. Caching while playing is what lets the progress listener below find a cache
            // file.
            videoOptionBuilder.setIsTouchWiget(false)
                    .setThumbImageView(TextUtils.isEmpty(mVideoInfo.getVideoCover()) ? null : coverImage)
                    .setUrl(videoUrl)
                    .setVideoTitle(text)
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(true)
                    .setLockLand(true)
                    .setLooping(true)
                    .setPlayTag(PLAY_TAG)
                    .setMapHeadData(mHeadData)
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(position)
                    .setGSYStateUiListener(new GSYStateUiListener() {
                        @Override
                        public void onStateChanged(int state) {
                            Log.i("gsyVideoOptionBuilder","state--" + state);
                        }
                    })
                    .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                        @Override
                        public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                            // 判断缓存是否成功
                            boolean cachedSuccess = binding.videoPlayer.getGSYVideoManager().isCacheFile();
                            // With buffering at 92 and cacheReported false, this posts EventModel
                            // code 1 and sets the flag. Every later progress tick for the same
                            // bind then skips the post. A complete cache file triggers it at any
                            // buffer level.
                            int cachePercent = binding.videoPlayer.getBuffterPoint();

                            // 缓存成功后只发送一次缓存事件
                            if ((cachedSuccess || cachePercent >= 90) && !cacheReported) {
                                cacheReported = true;
                                EventBus.getDefault().post(new EventModel(videoUrl, 1));
                            }
                        }
                    })
                    .setVideoAllCallBack(new PlayerEventCallback(this,position,appLink))
                    .build(binding.videoPlayer);

            //隐藏标题
            binding.videoPlayer.getTitleTextView().setVisibility(View.GONE);
            //隐藏返回键
            binding.videoPlayer.getBackButton().setVisibility(View.GONE);

            // Replaces the player's own fullscreen handling with startFullscreen.
            binding.videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFullscreen(binding.videoPlayer);
                }
            });
        }else{
            Log.i("honor","image " + mVideoInfo.getImgPicUrl() );
            binding.pictureImage.setVisibility(View.VISIBLE);
            binding.pictureImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            binding.videoPlayer.setVisibility(View.GONE);
            // Both listener methods return false, so Glide still puts the image or its error
            // placeholder into the view itself. The listener only logs failures.
            Glide.with(context).load(mVideoInfo.getImgPicUrl()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Log.e("glidefail",e.getMessage());
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    return false;
                }
            }).into(binding.pictureImage);
            binding.overlayView.setVisibility(View.GONE);
            // Image items show the app-link bar at once, with no delay like the one used for
            // videos.
            if (appLink != null){
                binding.appLinkLayout.setVisibility(View.VISIBLE);
            }
        }
        // This id keys the item's like and collect state in UserManager and is sent with the like
        // and collect requests.
        Integer rsLaunchId = mVideoInfo.getRsLaunchId();
        UserManager userManager = MyApplication.getUserManager();
        if (position == 0){
            binding.likeLayout.setVisibility(View.GONE);
            binding.collectLayout.setVisibility(View.GONE);
            binding.creatorLayout.setVisibility(View.GONE);
        }else{
            //点赞
            RsBrowsingV2SimplifyRedisDTO rsBrowsingV2SimplifyRedisDTO = mVideoInfo.getRsBrowsingV2SimplifyRedisDTO();
            binding.likeLayout.setVisibility(View.VISIBLE);
            binding.collectLayout.setVisibility(View.VISIBLE);
            // A null DTO shows 0, and a like or collect then changes only the shown count.
            binding.likeCountText.setText("" + (rsBrowsingV2SimplifyRedisDTO != null ? rsBrowsingV2SimplifyRedisDTO.getLikeCount().intValue() : 0));
            // The initial icon comes from UserManager's local liked set, not from the item's
            // counts.
            boolean isLiked = userManager.isLiked(rsLaunchId);
            binding.likeImage.setImageResource(isLiked ? R.mipmap.icon_like_checked : R.mipmap.icon_like);
            binding.likeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (likeRequesting) {
                        return;
                    }
                    if (!userManager.isLogin()){
                        EventBus.getDefault().post(new ShowEnterAppEvent("此操作需要登录，请进入应用内部进行登录操作。"));
                        return ;
                    }
                    likeRequesting = true;
                    Boolean wasLiked = userManager.isLiked(rsLaunchId);

                    Log.e("isMark", rsLaunchId + "," + wasLiked + "," + userManager.getLikedIds().toArray().toString());
                    // The count is parsed from the shown text, so that text is the working value.
                    // For example, if it shows 12 and the item is not liked, the tap shows 13 at
                    // once. A false result restores 12 and the unliked icon.
                    int total = Integer.parseInt(binding.likeCountText.getText().toString());
                    if (wasLiked) {
                        // 取消点赞
                        binding.likeImage.setImageResource(R.mipmap.icon_like);
                        binding.likeCountText.setText((total-1)+"");
                        if (rsBrowsingV2SimplifyRedisDTO != null) rsBrowsingV2SimplifyRedisDTO.setLikeCount(total-1);
                    } else {
                        // 点赞
                        binding.likeImage.setImageResource(R.mipmap.icon_like_checked);
                        binding.likeCountText.setText((total+1)+"");
                        if (rsBrowsingV2SimplifyRedisDTO != null) rsBrowsingV2SimplifyRedisDTO.setLikeCount(total+1);
                    }
                    // The view changes above happen before the request, and a true result leaves
                    // them as they are.
                    userManager.like(rsLaunchId).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            Log.e("lock2 aBoolean2", aBoolean.toString());
                            // TODO 只处理失败回滚
                            if (!aBoolean) {
                                // 恢复之前的状态
                                if (wasLiked) {
                                    binding.likeImage.setImageResource(R.mipmap.icon_like_checked);
                                    binding.likeCountText.setText((total)+"");
                                    if (rsBrowsingV2SimplifyRedisDTO != null) rsBrowsingV2SimplifyRedisDTO.setLikeCount(total);
                                } else {
                                    binding.likeImage.setImageResource(R.mipmap.icon_like);
                                    binding.likeCountText.setText((total)+"");
                                    if (rsBrowsingV2SimplifyRedisDTO != null) rsBrowsingV2SimplifyRedisDTO.setLikeCount(total);
                                }
                                ToastUtils.showShort("操作失败，请稍后重试");
                            }
                            likeRequesting = false;
                        }
                    });
                }
            });

            //收藏
            binding.collectCountText.setText("" + (rsBrowsingV2SimplifyRedisDTO != null ? rsBrowsingV2SimplifyRedisDTO.getCollectCount().intValue() : 0));
            // Works like the like button. Its count comes from collectCount, its icon from
            // UserManager's collected state, and collectRequesting blocks repeated taps.
            boolean isCollected = userManager.isCollected(rsLaunchId);
            binding.collectImage.setImageResource(isCollected ? R.mipmap.icon_collect_checked : R.mipmap.icon_collect);
            binding.collectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (collectRequesting) {
                        return;
                    }
                    if (!userManager.isLogin()){
                        EventBus.getDefault().post(new ShowEnterAppEvent("此操作需要登录，请进入应用内部进行登录操作。"));
                        return ;
                    }
                    collectRequesting = true;
                    Boolean wasCollected = userManager.isCollected(rsLaunchId);
                    // For example, with 5 shown and the item already collected, the tap shows 4
                    // and the empty icon. A false result puts back 5 and the checked icon.
                    int total = Integer.parseInt(binding.collectCountText.getText().toString());
                    if (wasCollected) {
                        // 取消收藏
                        binding.collectImage.setImageResource(R.mipmap.icon_collect);
                        binding.collectCountText.setText((total-1)+"");
                        if (rsBrowsingV2SimplifyRedisDTO != null) rsBrowsingV2SimplifyRedisDTO.setCollectCount(total-1);
                    } else {
                        // 收藏
                        binding.collectImage.setImageResource(R.mipmap.icon_collect_checked);
                        binding.collectCountText.setText((total+1)+"");
                        if (rsBrowsingV2SimplifyRedisDTO != null) rsBrowsingV2SimplifyRedisDTO.setCollectCount(total+1);
                    }

                    userManager.collect(rsLaunchId).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            Log.e("lock2 aBoolean2", aBoolean.toString());
                            // TODO 只处理失败回滚
                            if (!aBoolean) {
                                // 恢复之前的状态
                                if (wasCollected) {
                                    binding.collectImage.setImageResource(R.mipmap.icon_collect_checked);
                                    binding.collectCountText.setText((total)+"");
                                    if (rsBrowsingV2SimplifyRedisDTO != null) rsBrowsingV2SimplifyRedisDTO.setCollectCount(total);
                                } else {
                                    binding.collectImage.setImageResource(R.mipmap.icon_collect);
                                    binding.collectCountText.setText((total)+"");
                                    if (rsBrowsingV2SimplifyRedisDTO != null) rsBrowsingV2SimplifyRedisDTO.setCollectCount(total);
                                }
                                ToastUtils.showShort("操作失败，请稍后重试");
                            }
                            collectRequesting = false;
                        }
                    });
                }
            });
            //企业头像
            if (creatorInfoWithFocusDTO != null) {
                Log.e("lockv2 head", creatorInfoWithFocusDTO.getEnterpriseHead() + "");
                binding.creatorLayout.setVisibility(View.VISIBLE);
                // Draws the creator avatar with a white border through BorderTransformation.
                BorderTransformation roundedTransformation = new BorderTransformation(2, Color.parseColor("#ffffff"));
                Glide.with(context).load(creatorInfoWithFocusDTO.getEnterpriseHead()).transform(roundedTransformation).into(binding.creatorHeadImage);
                binding.creatorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToCreatorPage(creatorInfoWithFocusDTO);
                    }
                });
            } else {
                binding.creatorLayout.setVisibility(View.GONE);
            }
        }

    }


    /**
     * The binding is required, because its root becomes the item view and every bind writes into
     * its children.
     */
    public ShortVideoHolder(Context context, ShortVideoBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
        coverImage = new ImageView(context);
        placeholderImage = new ImageView(context);
        videoOptionBuilder = new GSYVideoOptionBuilder();
        // Drawable alpha runs from 0 to 255, so 20 leaves the bar's background at about 8%
        // opacity.
        binding.appLinkLayout.getBackground().setAlpha(20);
        ClockTicker clockTicker = new ClockTicker();
        // The first tick runs at once, so the clock is filled in before the first bind. Later
        // ticks go through the root view's queue.
        clockTicker.run();
    }
    public VideoPlay getVideoPlayer() {
        return binding.videoPlayer;
    }
    public ShortVideoInfo getShortVideoInfo() {
        return shortVideoInfo;
    }
    /**
     * 全屏播放
     */
    public final void startFullscreen(StandardGSYVideoPlayer player) {
        // Opens the player in a fullscreen window over this holder's context.
        player.startWindowFullscreen(context, true, true);
    }

    /**
     * Replaces the item without rebinding any views, so PrepareDelayTask compares the callback's
     * app link against this new item.
     */
    public void setShortVideoInfo(ShortVideoInfo shortVideoInfo){
        this.shortVideoInfo=shortVideoInfo;
    }

}
