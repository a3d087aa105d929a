/*
 * Holds the agreement endpoints and the default network error code. Query and save URLs are built
 * from a production base and from a test base by appending the same two paths.
 */
package com.velletix.android.device.sdk.agreement.agrementutils;

/**
 * Describe: 授权书的常量
 */

public class Constant {


    private static final String TEST_URL = "https://test.provider.example/";
    private static final String QAS_URL = "http://qas.provider.example/";
    private static final String PRO_URL = "https://api.provider.example/";
    /**
     * Both production endpoints share PRO_URL, so changing that base moves query and save
     * together.
     */
    public static final String URL_VELLETIX_AGREMENT_SEACH = PRO_URL + "entry/sdk/protocol";

    public static final String URL_VELLETIX_AGREMENT_SAVE = PRO_URL + "entry/sdk/pushProtocol";


    public static final String URL_VELLETIX_AGREMENT_SEACH_TEST = TEST_URL + "entry/sdk/protocol";
    public static final String URL_VELLETIX_AGREMENT_SAVE_TEST = TEST_URL + "entry/sdk/pushProtocol";

    public static final String DEFAULT_NETWORK_ERROR = "-1";
}
