/*
 * Dispatches taps on clickable spans inside a TextView that uses this as its touch listener, which
 * must already have a Layout. On press or release it maps the touch point to a character offset
 * and looks up ClickableSpan objects there. Only release fires the first span's onClick.
 */
package com.velletix.android.device.sdk.agreement.agrementutils;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Describe: 这个方法呢主要是因为系统的点击事件失效，由于文本截取内部设置了clickspon，所以点击事件无法响应
 */

public class ClickMovementMethod implements View.OnTouchListener {
    private static ClickMovementMethod sInstance;

    /**
     * Creates the shared listener on the first call and returns that same instance afterwards.
     */
    public static ClickMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouch(View widget, MotionEvent event) {
        boolean ret = false;
        TextView textView = (TextView) widget;
        CharSequence text = textView.getText();
        Spannable simpleSpannableText = Spannable.Factory.getInstance().newSpannable(text);

        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Touch coordinates are relative to the view, so removing padding and adding scroll
            // gives Layout coordinates; x 120 with left padding 20 and no scroll becomes 100.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();
            x += textView.getScrollX();
            y += textView.getScrollY();
            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = simpleSpannableText.getSpans(off, off, ClickableSpan.class);


            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(textView);
                }
                // Returning true on ACTION_DOWN keeps the rest of the gesture, including
                // ACTION_UP, coming to this listener.
                ret = true;
            }
        }

        return ret;
    }

}
