package com.melsaria.yuanchong.entity;

/** The lock screen's answer to a LockLiveEvent: it is alive. */
public class LockLiveEventRes {
}
