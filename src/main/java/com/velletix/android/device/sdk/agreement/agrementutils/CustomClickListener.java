/*
 * Click callback that receives the clicked view and an integer position.
 */
package com.velletix.android.device.sdk.agreement.agrementutils;

import android.view.View;

/**
 * Describe: 自定义点击监听接口
 */

public interface CustomClickListener {
    void onClick(View v, int pos);
}
