/*
 * Collects the registered network's country and network codes and the current cell identifiers
 * into a string map, using TelephonyManager. collectCellInfo is the entry point: it fills one
 * HashMap by calling putOperatorInfo, putGsmCellInfo, putCdmaCellInfo and putAllCellInfo in that
 * order. Each of those catches its own failures, so one unreadable value does not stop the others.
 * The GSM and CDMA steps read the same legacy cell location, and at most one of them adds keys,
 * depending on its runtime type. getOperatorType separately classifies the subscriber from the
 * IMSI prefix.
 */
package com.velletix.android.device.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description: 基站参数收集类
 */
public class CellInfoHelper {

  /**
   * Results of getOperatorType; an IMSI that matches none of the listed prefixes, or that cannot
   * be read, gives OPERATOR_UNKNOWN.
   */
  public static final int OPERATOR_UNKNOWN = 0; // 未知
  public static final int OPERATOR_CMCC = 1; // 移动
  public static final int OPERATOR_UNICOM = 2; // 联通
  public static final int OPERATOR_TELECOM = 3; // 电信

  /**
   * Returns the shared map however far the steps got; because every put method catches internally,
   * the outer catch mainly covers getSystemService failing, in which case the map comes back
   * empty. The annotation only silences the lint permission check, and the caller must hold the
   * needed permissions for values to appear.
   */
  @SuppressLint("MissingPermission")
  public static HashMap<String, String> collectCellInfo(Context context) {

    HashMap<String, String> cellInfoMap = new HashMap<>();
    try {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      putOperatorInfo(cellInfoMap, telephonyManager);
      putGsmCellInfo(cellInfoMap, telephonyManager);
      putCdmaCellInfo(cellInfoMap, telephonyManager);
      putAllCellInfo(cellInfoMap, telephonyManager);
      return cellInfoMap;
    } catch (Throwable throwable) {
    }

    return cellInfoMap;
  }

  public static int getOperatorType(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    int operatorType = OPERATOR_UNKNOWN;
    // getSubscriberId may return null, or throw without the phone-state permission. Either way
    // the catch maps that to OPERATOR_UNKNOWN.
    try {
      String imsi = telephonyManager.getSubscriberId();
      // The first five IMSI digits are the country code 460 plus a two-digit network code, so an
      // IMSI beginning 46001 gives OPERATOR_UNICOM.
      if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) { // 中国移动
        operatorType = OPERATOR_CMCC;
      } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) { // 中国联通
        operatorType = OPERATOR_UNICOM;
      } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) { // 中国电信
        operatorType = OPERATOR_TELECOM;
      }
    } catch (Throwable throwable) {
      operatorType = OPERATOR_UNKNOWN;
    }

    return operatorType;
  }

  /**
   * getNetworkOperator gives the country code and network code as one digit string: the first
   * three characters are the MCC and the rest the MNC. For "46001", MCC is 460 and MNC is 1,
   * because parseInt drops the leading zero. An empty or null operator string throws, is logged,
   * and leaves both keys absent.
   */
  public static HashMap<String, String> putOperatorInfo(HashMap<String, String> cellInfoMap,
      TelephonyManager telephonyManager) {
    try {
      String operator = telephonyManager.getNetworkOperator();
      int mcc = Integer.parseInt(operator.substring(0, 3));
      int mnc = Integer.parseInt(operator.substring(3));
      cellInfoMap.put("MCC", mcc + "");
      cellInfoMap.put("MNC", mnc + "");
    } catch (Throwable throwable) {
      LogUtils.debug("mcc mnc exception" + throwable.getMessage());
    }
    return cellInfoMap;
  }

  public static HashMap<String, String> putGsmCellInfo(HashMap<String, String> cellInfoMap,
      TelephonyManager telephonyManager) {
    try {
      // The location is either a GSM or a CDMA type, so this cast throws on a CDMA location and
      // getLac throws on null; either way the GSM keys are not added and the map is returned
      // unchanged.
      GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
      int lac = location.getLac();
      int cellID = location.getCid();
      cellInfoMap.put("LAC_GSM", lac + "");
      cellInfoMap.put("CELL_ID_GSM", cellID + "");
    } catch (Throwable throwable) {
      LogUtils.debug("gsm exception" + throwable.getMessage());
    }
    return cellInfoMap;
  }

  public static HashMap<String, String> putCdmaCellInfo(HashMap<String, String> cellInfoMap,
      TelephonyManager telephonyManager) {
    try {
      // Counterpart of putGsmCellInfo that only succeeds for a CDMA location; the network id is
      // stored under the LAC key and the system id under CDMA_SID.
      CdmaCellLocation location = (CdmaCellLocation) telephonyManager.getCellLocation();
      int lac = location.getNetworkId();
      int cellId = location.getBaseStationId();
      int cdmaSid = location.getSystemId();
      // Integer division drops the remainder, so a base station id of 4660 is stored as 291.
      cellId = cellId / 16; // 基站编号除以16
      cellInfoMap.put("CDMA_LAC", lac + "");
      cellInfoMap.put("CDMA_CELL_ID", cellId + "");
      cellInfoMap.put("CDMA_SID", cdmaSid + "");
    } catch (Throwable throwable) {
      LogUtils.debug("cdma error" + throwable.getMessage());
    }
    return cellInfoMap;
  }

  /**
   * Builds one map per neighbouring cell and writes the list as a JSON array under stationList;
   * after a failure, the list written holds only the cells added before it, possibly none, giving
   * "[]".
   */
  public static HashMap<String, String> putNeighboringCellInfo(HashMap<String, String> cellInfoMap,
      TelephonyManager telephonyManager) {
    StringBuffer sb = null;
    List<HashMap<String, String>> stationList = new ArrayList<>();
    try {
      // 获取邻区基站信息
      List<NeighboringCellInfo> infoLists = telephonyManager.getNeighboringCellInfo();
      sb = new StringBuffer("总数 : " + infoLists.size() + "\n");
      for (NeighboringCellInfo info : infoLists) { // 根据邻区总数进行循环
        HashMap<String, String> map = new HashMap<>();
        map.put("NEAR_LAC", info.getLac() + "");
        map.put("NEAR_CID", info.getCid() + "");
        // Converts the ASU reading to dBm with dBm = -113 + 2 × ASU; an RSSI of 20 gives -73.
        map.put("NEAR_BSSS", (-113 + 2 * info.getRssi()) + "");
        stationList.add(map);
        LogUtils.debug("stationList:" + map.toString());
        sb.append(" BSSS : " + (-113 + 2 * info.getRssi()) + "\n"); // 获取邻区基站信号强度
      }
    } catch (Throwable throwable) {
      LogUtils.debug("near cell exception" + throwable.getMessage());
    }
    cellInfoMap.put("stationList", new Gson().toJson(stationList));
    return cellInfoMap;
  }

  /**
   * Turns each entry of getAllCellInfo into a map with MCC, MNC, NEAR_LAC, NEAR_CID and NEAR_BSSS
   * and stores the list as JSON under stationList. If the operator string or the cell list cannot
   * be read, the catch sets stationList to an empty string instead of JSON.
   */
  @SuppressLint("MissingPermission")
  public static HashMap<String, String> putAllCellInfo(HashMap<String, String> cellInfoMap,
      TelephonyManager telephonyManager) {
    List<HashMap<String, String>> stationList = new ArrayList<>();
    try {
      // Declared outside the loop, so they hold the previous cell's values until a branch
      // overwrites them.
      int mcc = -1;
      int mnc = -1;
      int lac = -1;
      int cellId = -1;
      int signal = -1;

      // 国家码获取
      String networkOperator = telephonyManager.getNetworkOperator();
      // The MCC comes from the registered network, not from each cell, so every entry in the list
      // carries the same MCC.
      mcc = Integer.parseInt(networkOperator.substring(0, 3));

      // Below API 17 the loop is skipped and stationList becomes "[]".
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {// 4.2
        List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
        HashMap<String, String> map = null;
        for (CellInfo cellInfo : cellInfos) {// 循环遍历结果
          map = new HashMap<>();
          // Each technology fills the same keys from its own fields: CDMA puts the system id in
          // MNC and the network id in NEAR_LAC, and LTE puts the tracking area code in NEAR_LAC
          // and the cell identity in NEAR_CID.
          if (cellInfo instanceof CellInfoCdma) {
            CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
            CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();
            mnc = cellIdentityCdma.getSystemId();
            lac = cellIdentityCdma.getNetworkId();
            cellId = cellIdentityCdma.getBasestationId();
            signal = cellInfoCdma.getCellSignalStrength().getCdmaDbm();
            map.put("MCC", mcc + "");
            map.put("MNC", mnc + "");
            map.put("NEAR_LAC", lac + "");
            map.put("NEAR_CID", cellId + "");
            map.put("NEAR_BSSS", signal + "");
          } else if (cellInfo instanceof CellInfoGsm) {
            CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
            CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
            mnc = cellIdentityGsm.getMnc();
            lac = cellIdentityGsm.getLac();
            cellId = cellIdentityGsm.getCid();
            signal = cellInfoGsm.getCellSignalStrength().getDbm();
            map.put("MCC", mcc + "");
            map.put("MNC", mnc + "");
            map.put("NEAR_LAC", lac + "");
            map.put("NEAR_CID", cellId + "");
            map.put("NEAR_BSSS", signal + "");
          } else if (cellInfo instanceof CellInfoLte) {
            CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
            CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
            mnc = cellIdentityLte.getMnc();
            lac = cellIdentityLte.getTac();
            cellId = cellIdentityLte.getCi();
            signal = cellInfoLte.getCellSignalStrength().getDbm();
            map.put("MCC", mcc + "");
            map.put("MNC", mnc + "");
            map.put("NEAR_LAC", lac + "");
            map.put("NEAR_CID", cellId + "");
            map.put("NEAR_BSSS", signal + "");
          } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2// 4.3添加内容
              && cellInfo instanceof CellInfoWcdma) {
            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
              CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
              mnc = cellIdentityWcdma.getMnc();
              lac = cellIdentityWcdma.getLac();
              cellId = cellIdentityWcdma.getCid();
              signal = cellInfoWcdma.getCellSignalStrength().getDbm();
              map.put("MCC", mcc + "");
              map.put("MNC", mnc + "");
              map.put("NEAR_LAC", lac + "");
              map.put("NEAR_CID", cellId + "");
              map.put("NEAR_BSSS", signal + "");
            }
            LogUtils.debug(map.toString());
          }
          stationList.add(map);
        }
      }
      // Gson writes the list of string maps as a JSON array of objects, such as
      // [{"MCC":"460","MNC":"1",...}].
      cellInfoMap.put("stationList", new Gson().toJson(stationList));

    } catch (Throwable throwable) {
      LogUtils.debug("get CellInfo error");
      cellInfoMap.put("stationList", "");
    }
    return cellInfoMap;
  }
}
