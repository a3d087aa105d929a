package com.velletix.android.device.sdk.agreement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.velletix.android.device.sdk.agreement.agrementhttp.JsonUtils;
import com.velletix.android.device.sdk.agreement.agrementhttp.NetResponseUtils;
import com.velletix.android.device.sdk.agreement.agrementhttp.entity.AgrementEntity;
import com.velletix.android.device.sdk.agreement.agrementhttp.interf.NetResponseListener;
import com.velletix.android.device.sdk.agreement.agrementui.PrivacyDialogActivity;
import com.velletix.android.device.sdk.agreement.agrementutils.ErrorCode;
import com.velletix.android.device.sdk.agreement.agrementutils.SharedPreUtils;
import com.velletix.android.device.sdk.agreement.interfaces.PrivacyProtocolCallback;
import com.velletix.android.device.sdk.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 隐私协议SDK管理类
 */

public class AgrementSDK {
    //创建标签
    private static final String TAG = "AgrementSDK";
    //子标签
    private static final String PRODUCT_FLAG = "AGREMENT";
    private static AgrementSDK instance = null;
    //是否显示对话框
    private boolean isAlwaysShow = true;
    //商户号
    private String memberId;
    //子产品类型
    private String subProductType;
    //业务类型
    private String functionCode;
    //设备号
    private String deviceId;
    /**
     * Written on the network thread just before message 0 is sent, and read by the handler on the
     * main thread.
     */
    private AgrementEntity.DataBean dataBean;

    private boolean isRequesting = false;
    private PrivacyProtocolCallback protocolCallback;
    /**
     * Code and message for the what 1 and what 2 results; each path writes it before sending its
     * message.
     */
    private Pair<String, String> errorData;
    /**
     * Set only on the network path, so a check answered from the stored "Y" keeps the Context of
     * an earlier check.
     */
    private WeakReference<Context> weakReference;

    /**
     * Handed to the dialog via getResultCallback: on agreement it stores "Y" locally for the
     * sub-product, so later checks skip the network once setAlwaysShow(false) was called.
     */
    private PrivacyProtocolCallback requestCallback = new PrivacyProtocolCallback() {
        @Override
        public void onSuccess(String code, String msg) {
            if (weakReference != null && weakReference.get() != null) {
                // If the Context has been collected, the agreement is not stored, but success is
                // still reported and saved to the server.
                SharedPreUtils.setAgrement(weakReference.get(), subProductType, "Y");
            }
            // protocolCallback is set only in checkAgrement; this callback must not fire before
            // that call, or it throws.
            protocolCallback.onSuccess(code, msg);
            //记录客户是否同意保存
            NetResponseUtils.requestSaveAgrement(deviceId, functionCode, subProductType,
                    "SIGNED", memberId, null);
        }

        @Override
        public void onError(String code, String msg) {
            // A refusal stores nothing and sends no save request, so a "Y" stored earlier stays in
            // place.
            protocolCallback.onError(code, msg);
        }
    };
    /**
     * Bound to the main looper, so callbacks and the dialog start always run on the UI thread,
     * whichever thread sends.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.info(TAG, "handleMessage: msg=" + msg);
            // The flag is cleared here on the main thread, so every path of a check must end by
            // sending a message to this handler.
            isRequesting = false;
            // With no callback set, the result is dropped, but the request flag is still cleared.
            if (protocolCallback == null) {
                return;
            }
            // what 0 shows the dialog, 1 reports success without a dialog, 2 reports an error;
            // errorData and dataBean are written before the message is sent.
            if (msg.what == 0) {//正常状态
                LogUtils.info(TAG, "handleMessage: msg= " + msg.what + " dataBean=" + dataBean);
                // If the Context is gone, the dialog can't be shown, so the check reports C1019.
                if (weakReference == null || weakReference.get() == null) {
                    protocolCallback.onError(ErrorCode.CODE_C1019.getErrorCode(), ErrorCode.CODE_C1019.getErrorMsg());
                    return;
                }
                Context context = weakReference.get();
                if (context != null) {
                    PrivacyDialogActivity.showDialogActivity(context, dataBean);
                } else {
                    protocolCallback.onError(ErrorCode.CODE_C1019.getErrorCode(), ErrorCode.CODE_C1019.getErrorMsg());
                }
            } else if (msg.what == 1) {//无需展示协议
                LogUtils.info(TAG, "handleMessage: msg= " + msg.what + " errorData=" + errorData);
                if (errorData != null) {
                    protocolCallback.onSuccess(errorData.first, errorData.second);
                } else {
                    protocolCallback.onSuccess(ErrorCode.CODE_C1019.getErrorCode(), ErrorCode.CODE_C1019.getErrorMsg());
                }
            } else if (msg.what == 2) {//错误状态
                LogUtils.info(TAG, "handleMessage: msg= " + msg.what + " errorData=" + errorData);
                if (errorData != null) {
                    protocolCallback.onError(errorData.first, errorData.second);
                } else {
                    protocolCallback.onError(ErrorCode.CODE_C1019.getErrorCode(), ErrorCode.CODE_C1019.getErrorMsg());
                }
            }
        }
    };

    private AgrementSDK() {
    }

    /**
     * 初始化实例
     *
     * @return instance
     */
    public static AgrementSDK getInstance() {
        if (instance == null) {
            synchronized (AgrementSDK.class) {
                if (instance == null) {
                    instance = new AgrementSDK();
                }
            }
        }
        return instance;
    }

    /**
     * sdk初始化接口
     *
     * @param memberId    商户号
     * @param productType 子产品类型
     * @param functionCode 场景编码
     * @param deviceId    设备唯一code
     */
    public void init(String memberId, String productType, String functionCode, String deviceId) {

        // Values are read when each request is built, so init must run before checkAgrement, or
        // the requests carry nulls.
        this.memberId = memberId;

        this.subProductType = productType;

        this.functionCode = functionCode;

        this.deviceId = deviceId;
    }

    /**
     * 设置是否每次都展示对话框，默认为true
     *
     * @param isAlwaysShow boolean
     */
    public void setAlwaysShow(boolean isAlwaysShow) {
        this.isAlwaysShow = isAlwaysShow;
    }

    /**
     * The dialog reports through this callback, not the caller's, so the local flag and server
     * save happen before the caller hears the result.
     */
    public PrivacyProtocolCallback getResultCallback(){
        return requestCallback;
    }

    /**
     * 检测服务和本地隐私协议
     *
     * @param context          上下文context
     * @param protocolCallback 授权协议检测回调
     */
    public void checkAgrement(final Context context, final PrivacyProtocolCallback protocolCallback) {
        // Only one check may run at a time; overlapping calls are dropped silently and their
        // callbacks never get a result.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // Replaces any earlier callback. isRequesting is cleared once the dialog is shown, so a
        // new check while it is open sends the dialog's result to the new callback.
        this.protocolCallback = protocolCallback;
        // After setAlwaysShow(false), a stored "Y" skips the network and reports success at once;
        // by default every check asks the server.
        if (!isAlwaysShow && "Y".equals(SharedPreUtils.getAgrement(context, subProductType))) {
            errorData = new Pair<>(ErrorCode.CODE_00000.getErrorCode(), ErrorCode.CODE_00000.getErrorMsg());
            handler.sendEmptyMessage(1);
        } else {
            // Held weakly so a pending request does not keep an Activity alive.
            this.weakReference = new WeakReference<>(context);
            String packageName = context.getPackageName();
            NetResponseUtils.requestAgrementSearch(memberId, packageName, functionCode, subProductType, new NetResponseListener() {
                @Override
                public void responseResult(String result) {
                    LogUtils.debug(TAG, "responseResult: result=" + result);
                    try {
                        // An empty body or "-1" is treated as a network failure.
                        if (TextUtils.isEmpty(result) || "-1".equals(result)) {
                            errorData = new Pair<>(ErrorCode.CODE_C1015.getErrorCode(), ErrorCode.CODE_C1015.getErrorMsg());
                            handler.sendEmptyMessage(2);
                            return;
                        }
                        // A malformed body throws here and a null bean throws below; both end in
                        // the catch as C1015.
                        AgrementEntity bean = JsonUtils.fromJson(result, AgrementEntity.class);
                        if (bean.isSuccess()) {
                            AgrementEntity.DataBean.MerchantAgreement agreement = null;
                            if (bean.getData() != null) {
                                agreement = bean.getData().getMerchantAgreement();
                            }
                            // A missing agreement still shows the dialog; only a status other than
                            // "OPEN" skips it.
                            if (agreement == null || "OPEN".equals(agreement.getOpenStatus())) {//开启
                                // May be null when the server sends no data; the dialog then shows
                                // its default title and no text.
                                dataBean = bean.getData();
                                handler.sendEmptyMessage(0);
                            } else {
                                errorData = new Pair<>(ErrorCode.CODE_00000.getErrorCode(), ErrorCode.CODE_00000.getErrorMsg());
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            // Concatenating with "" turns a null server code or message into
                            // "null" rather than null.
                            errorData = new Pair<>("" + bean.getErrorCode(), "" + bean.getErrorMsg());
                            handler.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                        LogUtils.error(TAG, "responseResult: e= " + e.getMessage());
                        errorData = new Pair<>(ErrorCode.CODE_C1015.getErrorCode(), ErrorCode.CODE_C1015.getErrorMsg());
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        }
    }
}
