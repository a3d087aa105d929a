/*
 * Builds GradientDrawable shapes through a fluent builder. Each setter stores one value and
 * returns the same builder. create() turns the stored dp values for size, corner radius and stroke
 * width into pixels using the context's density. Unset values stay as a transparent rectangle with
 * zero size, radius and stroke. The static helpers are shortcuts for a filled circle and a rounded
 * rectangle.
 */
package com.velletix.android.device.sdk.agreement.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.util.TypedValue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shape绘制辅助类
 */
public class ShapeCreator {

    /**
     * Source-only annotation that limits the shape argument to the four GradientDrawable shape
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GradientDrawable.LINE,
            GradientDrawable.RECTANGLE,
            GradientDrawable.OVAL,
            GradientDrawable.RING})
    public @interface Shape {
    }

    @Shape
    private int shape = GradientDrawable.RECTANGLE;

    @ColorInt
    private int color = Color.TRANSPARENT;

    @ColorInt
    private int stokeColor = Color.TRANSPARENT;

    /**
     * Width and height are in dp here and become pixels only inside create().
     */
    private float stokeWidth = 0;

    /** 椭圆形、圆形 长度、高度 */
    private float width = 0;
    private float height = 0;

    /** 圆角半径 */
    private float radius = 0;

    /**
     * Needed in create() for display metrics, so a builder made with a null context fails when
     * create() is called.
     */
    private Context ctx = null;

    public ShapeCreator(Context ctx) {
        this.ctx = ctx;
    }

    public static void test(Context context) {

        new ShapeCreator(context).shape(GradientDrawable.OVAL).color(0xFFFF2345).radius(4).create();

        new ShapeCreator(context).color(0xFFFF2345).radius(4).stokeWidth(1).stokeColor(Color.RED).create();
    }

    /**
     * 创建圆形快速方法
     */
    public static Drawable createCircle(Context ctx, @ColorInt int color) {

        // With no size set, the oval has zero intrinsic size and takes the bounds given by its
        // host.
        return new ShapeCreator(ctx).shape(GradientDrawable.OVAL).color(color).create();
    }

    /**
     * 创建矩形圆角快速方法
     */
    public static Drawable createRoundRectangle(Context ctx, @ColorInt int color, float radius) {
        // Radius is in dp; at density 3, a radius of 4 gives 12 px corners.
        return new ShapeCreator(ctx).color(color).radius(radius).create();
    }

    /**
     * 画图形
     */
    public ShapeCreator shape(@Shape int shape) {
        this.shape = shape;
        return this;
    }

    /**
     * 填充颜色
     */
    public ShapeCreator color(@ColorInt int color) {
        this.color = color;
        return this;
    }

    /**
     * 圆角半径
     */
    public ShapeCreator radius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * 长度、高度
     */
    public ShapeCreator size(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ShapeCreator stokeWidth(float stokeWidth) {
        this.stokeWidth = stokeWidth;
        return this;
    }

    public ShapeCreator stokeColor(int stokeColor) {
        this.stokeColor = stokeColor;
        return this;
    }

    public GradientDrawable create() {
        // The pixel length of one dp; every dp field is multiplied by it.
        final float pxNormal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1,
                ctx.getResources().getDisplayMetrics());

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        // Casting truncates, so at density 1.5 a width of 5 dp gives 7.5, stored as 7 px.
        drawable.setSize((int) (width * pxNormal), (int) (height * pxNormal));
        drawable.setCornerRadius(radius * pxNormal);
        // The stroke width is truncated the same way, so the 0 dp default draws no stroke.
        drawable.setStroke((int) (stokeWidth * pxNormal), stokeColor);
        return drawable;
    }
}
