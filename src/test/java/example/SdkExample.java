package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velletix.android.device.sdk.Await;
import com.velletix.android.device.sdk.GyroPusher;
import com.velletix.android.device.sdk.Views;
import com.velletix.android.device.sdk.agreement.AgrementSDK;
import com.velletix.android.device.sdk.agreement.agrementui.PrivacyDialogActivity;
import com.velletix.android.device.sdk.agreement.interfaces.PrivacyProtocolCallback;
import com.velletix.android.device.sdk.client.CollectGyroAcceleInfo;
import com.velletix.android.device.sdk.client.DeviceInfoProvider;
import com.velletix.android.device.sdk.client.emulator.DeviceMapCollector;
import com.velletix.android.device.sdk.utils.DeviceIdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Plays a host app that embeds the SDK: agreement check with the dialog, device readings and
 * emulator checks, one gyro push. Run with: mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        // The server records agreement pushes and decrypted gyro readings. It is stopped in
        // finally so it shuts down even when an await fails.
        StandInServer server = StandInServer.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            // The device id is made first because the agreement init takes it as an argument.
            DeviceIdManager.getInstance(activity).initDeviceId();
            String deviceId = DeviceIdManager.getSavedDeviceId();
            System.out.println("device id: " + deviceId);

            List<String> answers = new ArrayList<>();
            AgrementSDK.getInstance().init("M10001", "P01", "F01", deviceId);
            AgrementSDK.getInstance().checkAgrement(activity, new PrivacyProtocolCallback() {
                @Override
                public void onSuccess(String errorCode, String msg) {
                    answers.add("onSuccess(" + errorCode + ", " + msg + ")");
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    answers.add("onError(" + errorCode + ", " + errorMsg + ")");
                }
            });
            // checkAgrement starts the dialog asynchronously. The peek waits without consuming the
            // intent, and getNextStartedActivity then takes it.
            Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // The dialog is built from the captured intent so that it gets the extras the SDK set.
            PrivacyDialogActivity dialog = Robolectric.buildActivity(PrivacyDialogActivity.class, intent).setup().get();
            System.out.println("dialog: " + Views.findText(dialog.getWindow().getDecorView(), "").getText());
            // Clicking the button labelled 同意 answers the dialog.
            Views.findText(dialog.getWindow().getDecorView(), "同意").performClick();
            // The callback and the server push arrive separately, so the example waits for both.
            Await.until(() -> !answers.isEmpty() && !server.pushes.isEmpty());
            System.out.println("agreement callback: " + answers);
            System.out.println("agreement push the server recorded: " + server.pushes);

            DeviceInfoProvider info = new DeviceInfoProvider(activity);
            System.out.println("model: " + info.getDeviceModel());
            System.out.println("screen: " + info.getScreenResolution());
            System.out.println("network type: " + info.getNetworkType());
            System.out.println("time zone: " + info.getTimeZone());
            System.out.println("installed apps: " + info.getInstalledAppList());
            DeviceMapCollector checks = new DeviceMapCollector(activity);
            System.out.println("emulator build: " + checks.hasEmulatorBuild() + ", known IMSI: " + checks.hasKnownImsi()
                    + ", emulator operator: " + checks.hasEmulatorOperator()
                    + ", no gravity sensor: " + checks.hasNoGravitySensor(activity));
            System.out.println("build properties: " + info.getDeviceInfoMap());

            // Both setters take a comma-separated triple, and startGyroPush sends one reading.
            new GyroPusher(activity, new CollectGyroAcceleInfo(activity))
                    .setXyz("0.12,-0.03,9.79").setAngle("1.52,0.40,-2.11").startGyroPush();
            // The push is asynchronous, so the example waits until the server has recorded a
            // reading before printing the first one.
            Await.until(() -> !server.gyroReadings.isEmpty());
            System.out.println("gyro reading the server decrypted: " + server.gyroReadings.get(0));
        } finally {
            server.stop();
        }
    }
}
