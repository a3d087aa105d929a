package com.velletix.android.device.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CellInfoHelperTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    @Test
    public void collectsOperatorServingCellAndAllCells() throws Exception {
        // The operator code is split after three digits into MCC "460" and MNC "01".
        shadowOf(telephony).setNetworkOperator("46001");
        GsmCellLocation location = new GsmCellLocation();
        // These LAC and CID become the serving cell's LAC_GSM and CELL_ID_GSM.
        location.setLacAndCid(4660, 17185);
        shadowOf(telephony).setCellLocation(location);
        // stationList keeps the order of getAllCellInfo: the LTE cell first, then the GSM cell.
        shadowOf(telephony).setAllCellInfo(Arrays.asList(
                CellInfoLteBuilder.newBuilder().setCellIdentity(CellIdentityLteBuilder.newBuilder()
                        .setMcc("460").setMnc("01").setTac(9876).setCi(123456).build()).build(),
                CellInfoGsmBuilder.newBuilder().setCellIdentity(CellIdentityGsmBuilder.newBuilder()
                        .setMcc("460").setMnc("00").setLac(4660).setCid(17185).build()).build()));

        HashMap<String, String> cells = CellInfoHelper.collectCellInfo(context);

        assertEquals("460", cells.get("MCC"));
        // The MNC loses its leading zero: "01" is reported as "1", and "00" as "0".
        assertEquals("1", cells.get("MNC"));
        assertEquals("4660", cells.get("LAC_GSM"));
        assertEquals("17185", cells.get("CELL_ID_GSM"));
        JSONArray stations = new JSONArray(cells.get("stationList"));
        assertEquals(2, stations.length());
        // For an LTE cell, the TAC goes into NEAR_LAC and the CI goes into NEAR_CID.
        assertEquals("9876", stations.getJSONObject(0).getString("NEAR_LAC"));
        assertEquals("123456", stations.getJSONObject(0).getString("NEAR_CID"));
        assertEquals("1", stations.getJSONObject(0).getString("MNC"));
        assertEquals("17185", stations.getJSONObject(1).getString("NEAR_CID"));
        assertEquals("0", stations.getJSONObject(1).getString("MNC"));
    }

    @Test
    public void operatorTypeFollowsTheImsiPrefix() {
        // Each pair is an IMSI and its expected type. Only the first five digits decide it, and a
        // foreign prefix or null gives 0.
        String[][] cases = {{"460001234567890", "1"}, {"460071234567890", "1"}, {"460061234567890", "2"},
                {"460051234567890", "3"}, {"310260000000000", "0"}, {null, "0"}};
        for (String[] imsiType : cases) {
            shadowOf(telephony).setSubscriberId(imsiType[0]);
            // The IMSI is the assertion message, so a failing case names itself.
            assertEquals(imsiType[0], Integer.parseInt(imsiType[1]), CellInfoHelper.getOperatorType(context));
        }
        shadowOf(telephony).setSubscriberId("460001234567890");
        // With the phone-state permission withdrawn, the result is OPERATOR_UNKNOWN even for an
        // IMSI that matches.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("without the phone-state permission", CellInfoHelper.OPERATOR_UNKNOWN,
                CellInfoHelper.getOperatorType(context));
    }
}
