package com.melsaria.yuanchong.binder;

import java.util.Map;

/** The calls the lock screen makes on the Flutter side, carried over a binder by ipc.BinderProxyFactory. */
public interface IFlutterService {
    void openPage(String page, Map<String, Object> arguments);
}
