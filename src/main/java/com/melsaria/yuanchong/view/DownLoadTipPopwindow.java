package com.melsaria.yuanchong.view;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.melsaria.yuanchong.R;
import com.melsaria.yuanchong.entity.DownLoadInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import razerdp.basepopup.BasePopupWindow;

/**
 * Asks whether to save the media at url, then downloads it with Aria into the app's download
 * folder and shows the DownLoadInfo progress posted for it while the popup is open.
 */
public class DownLoadTipPopwindow extends BasePopupWindow {
    public final boolean isVideo;
    /** Where the download is written: the app's download folder + the url's last path segment. */
    public final String filePath;
    private final TextView progressText;

    public DownLoadTipPopwindow(Context context, String url, boolean isVideo) {
        super(context);
        this.isVideo = isVideo;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        filePath = new File(dir != null ? dir : context.getFilesDir(), Uri.parse(url).getLastPathSegment()).getPath();
        setContentView(R.layout.popup_download);
        progressText = findViewById(R.id.downloadProgress);
        findViewById(R.id.downloadConfirm).setOnClickListener(v -> {
            // The app's own storage needs no storage permission.
            Aria.download(context).load(url).setFilePath(filePath).ignoreCheckPermissions().create();
            progressText.setText("下载中 0%");
        });
        findViewById(R.id.downloadCancel).setOnClickListener(v -> dismiss());
        EventBus.getDefault().register(this);
        setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().unregister(DownLoadTipPopwindow.this);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownLoadInfo(DownLoadInfo info) {
        progressText.setText(info.isDone() ? "下载完成" : "下载中 " + info.getProgress() + "%");
    }
}
