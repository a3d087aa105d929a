package com.velletix.android.device.sdk.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.velletix.android.device.sdk.Views.find;
import static com.velletix.android.device.sdk.Views.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velletix.android.device.sdk.Await;
import com.velletix.android.device.sdk.agreement.agrementhttp.entity.AgrementEntity;
import com.velletix.android.device.sdk.agreement.agrementui.PrivacyDialogActivity;
import com.velletix.android.device.sdk.agreement.agrementutils.SharedPreUtils;
import com.velletix.android.device.sdk.agreement.interfaces.PrivacyProtocolCallback;
import com.velletix.android.device.sdk.agreement.view.BackArrowView;
import com.velletix.android.device.sdk.agreement.view.FixedHeightScrooView;
import com.velletix.android.device.sdk.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.ref.WeakReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AgrementSDKTest {
    private static final String PRODUCT = "P01";

    private StandInServer server;
    private Activity host;
    private final Result result = new Result();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears stored preferences so a "Y" left by another test cannot skip the server.
        SPUtils.cleanAll(host);
        // AgrementSDK is a single shared instance and alwaysShow carries over between tests, so
        // every test starts with true.
        AgrementSDK.getInstance().setAlwaysShow(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void agreeingInTheDialogSucceedsStoresYAndPushesSigned() {
        PrivacyDialogActivity dialog = openDialog("M10001");

        click(findText(dialog.getWindow().getDecorView(), "同意"));
        // The callback and the push arrive separately, so the test waits for both.
        Await.until(() -> result.code != null && !server.pushes.isEmpty());

        assertEquals("success 00000", result.kind + " " + result.code);
        assertTrue(dialog.isFinishing());
        assertEquals("Y", SharedPreUtils.getAgrement(host, PRODUCT));
        assertEquals("SIGNED", server.pushes.get(0).get("status"));
        assertEquals("M10001", server.pushes.get(0).get("memberId"));
        assertEquals(PRODUCT, server.pushes.get(0).get("subProductType"));
    }

    @Test
    public void refusingOrGoingBackInTheDialogReportsC9999() {
        click(findText(openDialog("M10001").getWindow().getDecorView(), "不同意"));
        assertEquals("error C9999", result.kind + " " + result.code);

        // Reset, so the next assertion sees the back press's result and not the refusal's.
        result.code = null;
        openDialog("M10001").onBackPressed();
        assertEquals("error C9999", result.kind + " " + result.code);
        // Neither refusing nor going back stores a consent value.
        assertEquals("", SharedPreUtils.getAgrement(host, PRODUCT));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, so a tap lands on the link
    public void aLinkOpensThatAgreementsFullTextAndTheBackArrowReturns() {
        PrivacyDialogActivity dialog = openDialog("M10001");
        View root = dialog.getWindow().getDecorView();
        TextView content = findText(root, "感谢您的信任！");

        // The offset of 《 plus one is the first character inside the link, so the tap lands on the
        // link span.
        tap(content, content.getText().toString().indexOf("《隐私政策》") + 1);
        // Following the link replaces the summary with the full agreement text.
        assertNull(findText(root, "感谢您的信任！"));
        findText(root, "我们收集的设备信息");

        // Going back reports no result and keeps the dialog open.
        click(find(root, BackArrowView.class));
        findText(root, "感谢您的信任！");
        assertNull(result.code);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text heights
    public void aLongAgreementScrollsInsideTheSheetAndTheButtonsStayOnScreen() {
        // 300 copies of the greeting make the content far taller than a 640dp screen.
        AgrementEntity.DataBean data = new Gson().fromJson("{\"merchantAgreement\":{\"openStatus\":\"OPEN\","
                + "\"content\":\"" + "感谢您的信任！".repeat(300) + "\"}}", AgrementEntity.DataBean.class);
        PrivacyDialogActivity.showDialogActivity(host, data);
        PrivacyDialogActivity dialog = Robolectric.buildActivity(PrivacyDialogActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Runs the pending layout work so positions and heights are measured.
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getWindow().getDecorView();
        View agree = findText(root, "同意");
        int[] at = new int[2];
        agree.getLocationInWindow(at);
        // The bottom of the agree button must lie within the window while the scroll view can
        // still scroll down. This means only the text scrolls.
        assertTrue(at[1] + agree.getHeight() + " > " + root.getHeight(), at[1] + agree.getHeight() <= root.getHeight());
        assertTrue(find(root, FixedHeightScrooView.class).canScrollVertically(1));
    }

    @Test
    public void aStoredYSkipsTheServerOnlyWhenNotAlwaysShown() {
        SharedPreUtils.setAgrement(host, PRODUCT, "Y");
        // With a stored "Y" and alwaysShow false, the check reports success at once.
        AgrementSDK.getInstance().setAlwaysShow(false);
        // the stand-in refuses this merchant, so any request would end in an error
        check("UNKNOWN");
        assertEquals("success 00000", result.kind + " " + result.code);

        // With alwaysShow true, the stored "Y" is ignored and the dialog opens. No result is
        // reported until the user acts.
        result.code = null;
        AgrementSDK.getInstance().setAlwaysShow(true);
        openDialog("M10001");
        assertNull(result.code);
    }

    @Test
    public void aCheckWhoseContextIsGoneReportsC1019() {
        AgrementSDK.getInstance().init("M10001", PRODUCT, "F01", "device-1");
        // Only a weak reference holds the wrapper, so it can be collected while the request is in
        // flight.
        WeakReference<Context> context = new WeakReference<>(new ContextWrapper(host));
        AgrementSDK.getInstance().checkAgrement(context.get(), result);
        // the server's answer waits on the main looper until the Context is collected
        long end = System.currentTimeMillis() + 10_000;
        // Only this GC loop runs, with no looper idling, so the answer stays queued until the
        // wrapper is gone.
        while (context.get() != null && System.currentTimeMillis() < end) {
            System.gc();
        }
        Await.until(() -> result.code != null);
        // With the Context gone, the SDK reports C1019 and starts no activity.
        assertEquals("error C1019", result.kind + " " + result.code);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aClosedAgreementSucceedsWithoutTheDialog() {
        // M10002 comes back with the agreement closed, so success is reported and no dialog is
        // started.
        check("M10002");
        assertEquals("success 00000", result.kind + " " + result.code);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aServerRefusalReportsTheServersCodeAndMessage() {
        check("UNKNOWN");
        // The server's own code and message are passed through to onError.
        assertEquals("error E4004 商户不存在", result.kind + " " + result.code + " " + result.msg);
    }

    @Test
    public void noServerReportsC1015() {
        // The server is stopped before the check, so the failed connection reports C1015.
        server.stop();
        check("M10001");
        assertEquals("error C1015", result.kind + " " + result.code);
    }

    /**
     * Returns once a result arrives or an activity has been started. peek leaves the intent in
     * place for openDialog to take.
     */
    private void check(String memberId) {
        AgrementSDK.getInstance().init(memberId, PRODUCT, "F01", "device-1");
        AgrementSDK.getInstance().checkAgrement(host, result);
        Await.until(() -> result.code != null || shadowOf(host).peekNextStartedActivity() != null);
    }

    /**
     * Asserts that the check started PrivacyDialogActivity, then builds the activity from that
     * same intent.
     */
    private PrivacyDialogActivity openDialog(String memberId) {
        check(memberId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PrivacyDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyDialogActivity.class, intent).setup().get();
    }

    private static void click(View view) {
        // performClick returns false when no click listener is set, so this also asserts that the
        // view handles clicks.
        assertTrue(view.performClick());
    }

    /** Taps the character at offset, as a finger does. */
    private static void tap(TextView view, int offset) {
        Layout layout = view.getLayout();
        // Layout coordinates exclude padding, so padding is added back. The +1 moves the point off
        // the character's left and top edges and into its box.
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 1;
        float y = view.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(offset)) + 1;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The fields are volatile because callbacks may come from another thread while Await polls.
     * code is written last, so once a wait on code != null ends, kind and msg are already set.
     */
    private static class Result implements PrivacyProtocolCallback {
        volatile String kind;
        volatile String code;
        volatile String msg;

        @Override
        public void onSuccess(String errorCode, String msg) {
            kind = "success";
            this.msg = msg;
            code = errorCode;
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            kind = "error";
            msg = errorMsg;
            code = errorCode;
        }
    }
}
