/*
 * Builds the popup from popup_gift, shows the caller's content text and wires two buttons. Each
 * button calls its OnActionListener method and then dismisses the popup. After construction, the
 * caller fills the body with setGift or with showEmpty. setGift shows the name and the
 * Glide-loaded picture; showEmpty hides both and shows the empty text. Either may be called in any
 * order, and the last call decides what is visible.
 */
package com.melsaria.yuanchong.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsaria.yuanchong.R;
import com.melsaria.yuanchong.entity.GiftBean;

import razerdp.basepopup.BasePopupWindow;

/** Shows the fetched gift (name and picture), or an empty state. */
public class GiftPopwindow extends BasePopupWindow {
    private final TextView nameText;
    private final ImageView image;
    private final TextView emptyText;

    public interface OnActionListener {
        void cancel();

        void onConfirm();
    }

    /**
     * listener must be non-null, because both click handlers call it without a check.
     */
    public GiftPopwindow(Context context, OnActionListener listener, String content) {
        super(context);
        setContentView(R.layout.popup_gift);
        ((TextView) findViewById(R.id.giftContent)).setText(content);
        nameText = findViewById(R.id.giftName);
        image = findViewById(R.id.giftImage);
        emptyText = findViewById(R.id.giftEmpty);
        findViewById(R.id.giftConfirm).setOnClickListener(v -> {
            listener.onConfirm();
            dismiss();
        });
        findViewById(R.id.giftCancel).setOnClickListener(v -> {
            listener.cancel();
            dismiss();
        });
    }

    /**
     * gift must be non-null. Visibility is set again on every call, so it undoes an earlier
     * showEmpty.
     */
    public void setGift(GiftBean gift) {
        nameText.setText(gift.getName());
        Glide.with(getContext()).load(gift.getPic()).into(image);
        nameText.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
    }

    public void showEmpty() {
        nameText.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }
}
