package com.velletix.android.device.sdk.repository;

/**
 * 配置文件命名
 */
public class KV {
	/**
	 * The string values, not the constant names, are the stored keys. Changing a value leaves data
	 * saved under the old key unreachable. Every value must stay unique, or two entries would
	 * overwrite each other.
	 */
	public class K {
		public static final String CPU = "cpu";
		public static final String CPUHZ = "cpuHz";
		public static final String IMEI = "imei";
		public static final String SCREEN_RES = "screenRes";
		/**
		 * These are separate keys from IMEI, so a single value and the two numbered values can all
		 * be kept at the same time.
		 */
		public static final String IMEI_ONE = "imei1";
		public static final String IMEI_TWO = "imei2";
		public static final String MAC = "mac";
		public static final String SUPPORT_FOUNT_NUM = "supportFount";
		public static final String DNS_ADDRESS = "dnsAddress";
		public static final String BLUE_MAC = "blueMac";
		public static final String XYID = "xyid";
		public static final String FIRST_XYID = "firstXyid";
		/**
		 * The name and the stored key differ here. Code refers to LOCAL_IP, but the entry is saved
		 * under "hostIp", and SAVE_LOCAL_IP_TIME likewise uses "saveHostIp".
		 */
		public static final String LOCAL_IP = "hostIp";
		public static final String GATEWAY = "gateWay";
		public static final String UPDATE_TIME = "updateTime";
		public static final String IS_GATHER = "isGather";
		public static final String ANDROID_ID = "androidId";
		public static final String BASE_BAN_VERSON = "baseBan";

		/**
		 * Most data keys have a matching SAVE_*_TIME key that records when the value was stored. A
		 * new gathered field should get its own pair so its timestamp does not collide with
		 * another field's.
		 */
		public static final String TOTAL_SIZE = "totalSize";
		public static final String SAVE_TOTAL_SIZE_TIME = "saveTotal";
		public static final String SAVE_BLUE_MAC_TIME = "saveBlueMac";


		public static final String ROM_SIZE = "romSize";
		public static final String SAVE_ROM_SIZE_TIME = "saveRom";
		public static final String SAVE_FOUNT_NUM_TIEM = "saveFount";
		public static final String SAVE_IMEI_TIME = "saveImei";
		public static final String SAVE_ANDROID_ID_TIME = "saveAndroidId";
		public static final String SAVE_DNS_TIME = "saveDns";
		public static final String SAVE_MAC_TIME = "saveMac";
		public static final String SAVE_LOCAL_IP_TIME = "saveHostIp";
		public static final String SAVE_GATEWAY_TIME = "saveGateway";

		public static final String SAVE_CPU_TIME = "saveCpu";
		public static final String SAVE_CPUHZ_TIME = "saveCpuHz";

		public static final String SAVE_SCREEN_TIME = "saveScreenSize";
		public static final String SAVE_BASE_BAN_VERSON_TIME = "saveBaseBan";

		/**
		 * Keys from here on follow no shared naming style, mixing lowercase, upper case and short
		 * codes. Match each one exactly as written.
		 */
		public static final String message = "message";
		/**
		 * Token
		 */
		public static final String token = "CST";

		/**
		 * Sign
		 */
		public static final String sign = "CSS";

		/**
		 * 系统时间
		 */
		public static final String sys_cur_time = "sys_cur_time";

		/**
		 * 获取软件列表的时间
		 */
		public static final String sys_cur_time_for_soft_list = "sys_cur_time_for_soft_list";

		public static final String xyz = "xyz";

		public static final String angle = "angle";
		public static final String sendTime = "sendTime";

		public static final String meid = "meid";
		public static final String MCC = "MCC";
		public static final String MNC = "MNC";

		public static final String LAC_GSM = "LAC_GSM";
		public static final String CELL_ID_GSM = "CELL_ID_GSM";
		public static final String CDMA_LAC = "CDMA_LAC";
		public static final String CDMA_CELL_ID = "CDMA_CELL_ID";
		public static final String CDMA_SID = "CDMA_SID";
		public static final String NEAR_LAC = "NEAR_LAC";
		public static final String NEAR_CID = "NEAR_CID";
		public static final String NEAR_BSSS = "NEAR_BSSS";


		public static final String SAVE_MEID_TIME = "saveMeid";
		public static final String SAVE_SMS_TIME = "saveSmsTime";//短信内容采集时间
		public static final String SAVE_CALLS_TIME = "saveCallsTime";//通话记录采集时间

		/**
		 * SDK 查询采集配置的时间
		 */
		public static final String SAVE_QUERRY_CONFIG = "SQC";
		/**
		 * SDK 保存采集配置的时间
		 */
		public static final String SAVE_CONFIG_TIME = "SCT";
		/**
		 * SDK 最后一次采集操作的时间
		 */
		public static final String SAVE_HISTORY_CONFIG_TIME = "CHT";
	}

}
