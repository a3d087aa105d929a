/*
 * Draws a left-pointing chevron with a 1 dp black stroke, scaled to the view's measured size.
 * onMeasure records the width and height from the measure specs. onDraw builds a three-point path
 * from those values, so the arrow follows the size the parent offers. Every constructor stores the
 * context, which the paint needs to convert dp to px.
 */
package com.velletix.android.device.sdk.agreement.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.velletix.android.device.sdk.agreement.utils.ScreenUtils;

/**
 * Describe: 返回箭头图标，根据需要绘制
 */

public class BackArrowView extends View {
    private Context ctx;
    /**
     * Sizes are taken from the measure specs before super.onMeasure runs, so they follow the spec
     * values in every measure mode.
     */
    private int sizeWidth;
    private int sizeHeight;


    public BackArrowView(Context context) {
        super(context);
        init(context);
    }

    public BackArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BackArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BackArrowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.ctx = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // super.onMeasure still sets the measured dimensions, so this view's reported size is not
        // changed here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        drawArrow(canvas);
    }

    /**
     * A new Paint is built on each draw, in STROKE style, so the path is outlined and not filled.
     */
    private Paint getDefaultPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);// 设置空心
        paint.setColor(Color.parseColor("#000000"));
        // The stroke is 1 dp turned into whole pixels, for example 3 px at density 3.
        paint.setStrokeWidth(ScreenUtils.dp2px(ctx, 1));
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }


    /**
     * 箭头画法
     */
    private void drawArrow(Canvas canvas) {
        Path path = new Path();
        // Integer math; multiplying before dividing keeps precision. For a 100 by 100 view the
        // points are (50,30), (25,50) and (50,70), giving a "<" shape.
        path.moveTo(sizeWidth / 2, sizeHeight * 3 / 10);
        path.lineTo(sizeWidth / 4, sizeHeight / 2);
        path.lineTo(sizeWidth / 2, sizeHeight * 7 / 10);
        canvas.drawPath(path, getDefaultPaint());
    }

}
