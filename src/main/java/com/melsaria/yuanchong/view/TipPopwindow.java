/*
 * Shows popup_tip with a confirm and a cancel button. Each button dismisses the popup and reports
 * to the listener.
 */
package com.melsaria.yuanchong.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.melsaria.yuanchong.R;

import razerdp.basepopup.BasePopupWindow;

/** A message with confirm and cancel. */
public class TipPopwindow extends BasePopupWindow {

    public interface OnActionListener {
        void onConfirm();

        void cancel();
    }

    public TipPopwindow(Context context, OnActionListener listener, String content) {
        super(context);
        setContentView(R.layout.popup_tip);
        // An empty content keeps the layout's default prompt.
        if (!TextUtils.isEmpty(content)) {
            ((TextView) findViewById(R.id.tipContent)).setText(content);
        }
        // Confirm dismisses first and then calls onConfirm, while cancel calls the listener first
        // and dismisses after. listener must be non-null.
        findViewById(R.id.tipConfirm).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        findViewById(R.id.tipCancel).setOnClickListener(v -> {
            listener.cancel();
            dismiss();
        });
    }
}
