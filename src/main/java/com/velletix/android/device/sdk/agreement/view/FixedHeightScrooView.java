package com.velletix.android.device.sdk.agreement.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.velletix.android.device.sdk.agreement.utils.ScreenUtils;

/**
 * Describe: 自定底部弹窗高度的scrollView
 */

public class FixedHeightScrooView extends ScrollView {
    private Context ctx;
    private int modeHeight;
    private int screenHeight;
    private int sizeHeight;

    public FixedHeightScrooView(Context context) {
        super(context);
        init(context);
    }

    public FixedHeightScrooView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FixedHeightScrooView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FixedHeightScrooView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.ctx = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode fields are kept for use after onMeasure returns.
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        screenHeight = ScreenUtils.getScreenHeight(ctx);
        int fixHeight = ScreenUtils.dp2px(ctx, 500);

        // A wrap_content width is treated as exact, so the scroll view fills the width it is
        // offered.
        if (widthMode == View.MeasureSpec.AT_MOST) {
            widthMode = View.MeasureSpec.EXACTLY;
        }

        // 高度限制在500dp以内，仍为最大值模式(AT_MOST)，内容更高时在其中滚动
        if (modeHeight == View.MeasureSpec.AT_MOST) {
            // On screens no taller than 500dp the limit is 90% of the screen, e.g. 1200px gives
            // 1080px; otherwise it is a flat 500dp.
            if (screenHeight <= fixHeight) {
                sizeHeight = screenHeight * 9 / 10;
            } else {
                sizeHeight = fixHeight;
            }
        }

        super.onMeasure(View.MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                View.MeasureSpec
                .makeMeasureSpec(sizeHeight, modeHeight));
    }
}
