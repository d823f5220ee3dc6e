package com.melsaria.yuanchong.binder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melsaria.yuanchong.mainview.MainActivity;

import java.util.HashMap;
import java.util.Map;

import ipc.BinderProxyFactory;

/**
 * Bound service serving IFlutterService. The Flutter engine that would route openPage is not here,
 * so the page and its arguments are handed to MainActivity as extras.
 */
public class FlutterService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return BinderProxyFactory.serve(IFlutterService.class, new IFlutterService() {
            @Override
            public void openPage(String page, Map<String, Object> arguments) {
                HashMap<String, Object> args = new HashMap<>();
                if (arguments != null) {
                    args.putAll(arguments);
                }
                startActivity(new Intent(FlutterService.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("page", page)
                        .putExtra("arguments", args));
            }
        });
    }
}
