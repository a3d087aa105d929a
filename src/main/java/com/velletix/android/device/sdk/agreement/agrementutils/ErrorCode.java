/*
 * Pairs each SDK result code with a user-facing message. Callers read both through getters. The
 * toString output shows the pair.
 */
package com.velletix.android.device.sdk.agreement.agrementutils;

/**
 * Describe:  错误码
 */

public enum ErrorCode {



    // 成功
    CODE_00000("00000", ""),

    /**
     * C-codes report failures, from cancellation to invalid init parameters, network timeouts and
     * a declined agreement.
     */
    CODE_C0000("C0000", "用户取消"),
    CODE_C0001("C0001", "活体检测失败"),
    CODE_C0002("C0002", "初始化参数错误"),
    CODE_C0003("C0003", "识别失败，请重试"),
    CODE_C0005("C0005", "设备指纹信息缺失"),
    CODE_C0006("C0006", "初始化参数错误，商户号不能为空"),
    CODE_C0007("C0007", "初始化参数错误，终端号不能为空"),
    CODE_C0008("C0008", "初始化参数错误，license不能为空"),
    CODE_C0009("C0009", "初始化参数错误，订单号不能为空"),
    CODE_C0010("C0010", "初始化参数错误，身份证号码有误"),
    CODE_C0011("C0011", "初始化参数错误，姓名有误"),



    CODE_C1015("C1015", "网络连接超时，请稍后重试"),
    CODE_C1019("C1019", "处理异常"),

    CODE_C2001("C2001", "活体检测内部发生错误"),
    CODE_C2002("C2002", "用户手动取消扫描"),


    CODE_C9999("C9999", "用户未授权协议");



    /**
     * Each constant stores its own code and message, filled in by the private constructor from the
     * declaration above.
     */
    private String errorCode;
    private String errorMsg;

    private ErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Enum constants are single shared instances, so the setters change the code or message seen
     * by every user of that constant.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Produces ErrorCode{errorCode='C1019', errorMsg='...'} with the constant's current code and
     * message.
     */
    @Override
    public String toString() {
        return "ErrorCode{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
