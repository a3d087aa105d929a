package com.velletix.android.device.sdk.agreement.agrementhttp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Describe: 协议查询的响应
 */

public class AgrementEntity {
    /**
     * Filled by Gson through field names, with no setters; a missing "success" stays false and is
     * handled as an error.
     */
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable so it can travel as an Intent extra; every nested type and the agreements list
     * must be serializable too.
     */
    public static class DataBean implements Serializable {
        private MerchantAgreement merchantAgreement;

        public MerchantAgreement getMerchantAgreement() {
            return merchantAgreement;
        }

        /**
         * 商户协议:开启状态、弹窗标题、正文,以及正文中提到的各协议全文
         */
        public static class MerchantAgreement implements Serializable {
            /**
             * Only the exact value "OPEN" shows the dialog; any other non-null status skips it.
             */
            private String openStatus;
            private String title;
            private String content;
            private List<Agreement> agreements;

            public String getOpenStatus() {
                return openStatus;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public List<Agreement> getAgreements() {
                return agreements;
            }
        }

        /**
         * 单个协议:名称(正文中显示为链接)和全文
         */
        public static class Agreement implements Serializable {
            private String name;
            private String content;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
