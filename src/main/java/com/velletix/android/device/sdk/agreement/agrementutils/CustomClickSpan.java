/*
 * A ClickableSpan that forwards clicks, together with a fixed integer, to a CustomClickListener.
 * It draws its text in the paint's link color with no underline.
 */
package com.velletix.android.device.sdk.agreement.agrementutils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Describe: 自定义实现ClickableSpan
 */

public class CustomClickSpan extends ClickableSpan implements View.OnClickListener {
    private final CustomClickListener mListener;
    private int flag;

    public CustomClickSpan(CustomClickListener listener, int flag) {
        mListener = listener;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        // The flag given at construction is passed as pos, so one listener can tell several spans
        // apart.
        mListener.onClick(v, flag);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 去除下划线
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

}
