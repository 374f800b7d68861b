/*
 * Each test gets a fresh StubServer on a free port and points the app at it before any screen
 * starts; helpers then drive real activities through Robolectric. Replies arrive on other threads,
 * so tests poll with waitFor, which idles the main looper until a condition holds. next() consumes
 * the intent a screen started and builds the activity from it, while waitForStart only peeks. The
 * login and home helpers chain these steps, and scan() feeds a generated QR frame through the
 * capture screen's camera.
 */
package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import pickerview.bigkoo.com.otoappsv.changeProject.MainActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewMainActivity;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewSplashActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.LoginActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.OldMainActivity;
import pickerview.bigkoo.com.otoappsv.old.zxing.decoding.MipcaActivityCapture;
import pickerview.bigkoo.com.otoappsv.utils.MsgTextUtil;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import stubserver.StubServer;

/**
 * Base of the job tests: the stand-in server runs in-process, the API_URL preference points the
 * app at it (the host's part), and each test starts from the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, which port() reads back.
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Only host and port are stored here.
        SharedPreferencesUtil.putString(app, "API_URL", "127.0.0.1:" + server.port());
        // MsgTextUtil keeps the Application of its first caller; each test has a new one.
        Field instance = MsgTextUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes the next caller rebuild it with this test's
        // Application.
        instance.set(null, null);
    }

    /** Stops the server, then lets the screens' last replies (now failures) land in this test. */
    @After
    public void stopServer() throws InterruptedException {
        server.stop();
        // About 200 ms of sleeping and idling lets pending failed replies reach the main thread
        // before the next test starts.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Idles the main looper until the condition holds (replies come from xUtils' threads). */
    protected void waitFor(String what, BooleanSupplier condition) {
        // Fifteen seconds before the test fails; each round idles, checks, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast that another one replaced is
        // missed.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T start(Class<T> cls) {
        // setup() runs create, start and resume, so the screen is ready for input.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The next screen that the given screen started, opened as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent, so each started screen can be opened only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        if (!intent.getComponent().getClassName().equals(cls.getName())) {
            fail("started " + intent.getComponent().getClassName() + " instead of " + cls.getName());
        }
        // resolveActivity returns null for an activity missing from the manifest, which a device
        // would refuse to start.
        assertNotNull("not in the manifest: " + cls.getName(), from.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected void waitForStart(Activity from, Class<?> cls) {
        waitFor(cls.getSimpleName(), () -> {
            // peek leaves the intent in place for next() to take.
            Intent intent = shadowOf(from).peekNextStartedActivity();
            return intent != null && intent.getComponent().getClassName().equals(cls.getName());
        });
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Static, so the spacing also holds across tests.
     */
    private static long lastClick;

    /** Taps a view as a user would: xUtils' @Event handlers drop a tap within 300 ms of the last. */
    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        // 350 ms leaves a 50 ms margin over the 300 ms window the handlers ignore.
        long wait = lastClick + 350 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Pulls an AutoListView down and lets go, as a user asks for a refresh. */
    protected void pullList(ListView list) {
        long t = SystemClock.uptimeMillis();
        // Down at y 0, move to y 200, up at 200: a 200 px drag, well past the list's 60 px, that
        // starts while the header row is first.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
        // The header progress shows at once because refresh() runs inside the UP event.
        assertTrue("no refresh started", loading(list));
    }

    /** Whether an AutoListView still shows its refresh or load-more progress. */
    protected boolean loading(ListView list) {
        return list.findViewById(R.id.auto_list_header_progress).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.auto_list_footer_progress).getVisibility() == View.VISIBLE;
    }

    /** With the endpoint failing as for a lost session, a user's pull-down refresh shows why and ends. */
    protected void refreshFails(ListView list, String endpoint) {
        // Every request to the endpoint now gets the ERR_LOGIN failure.
        server.on(endpoint, req -> StubServer.fail(StubServer.ERR_LOGIN, "用户名或密码错误"));
        pullList(list);
        // The expected toast is the second entry of the msgtest string array.
        waitForToast(app.getResources().getStringArray(R.array.msgtest)[1]);
        waitFor("refresh ended", () -> !loading(list));
    }

    /** Picks a day in the date popup that the given row opens; returns the day it opened on. */
    protected LocalDate pick(Activity a, int row, LocalDate day) {
        click(a, row);
        // In the popup's content, child 1 is the DatePicker and child 0 holds the buttons; its
        // third button confirms.
        LinearLayout popup = (LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView();
        DatePicker picker = (DatePicker) popup.getChildAt(1);
        // DatePicker months run 0 to 11, so one is added for LocalDate and subtracted when
        // setting.
        LocalDate shown = LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        ((ViewGroup) popup.getChildAt(0)).getChildAt(2).performClick();
        return shown;
    }

    /** Logs in from the launcher with the stand-in's first account. */
    protected LoginActivity login(String user, String password) {
        // The fields are typed and the button tapped; the login reply is not awaited here.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_name, user);
        type(login, R.id.login_password, password);
        click(login, R.id.btnLogin);
        return login;
    }

    private MainActivity chooser() {
        // The fixed account that both home helpers log in with.
        LoginActivity login = login("13800138000", "123456");
        waitForStart(login, MainActivity.class);
        return next(login, MainActivity.class);
    }

    /** Logs in and picks the old interface on the chooser. */
    protected OldMainActivity openOldHome() {
        MainActivity chooser = chooser();
        click(chooser, R.id.old_activity);
        return next(chooser, OldMainActivity.class);
    }

    /** Logs in and picks the new interface: the splash, then the new home. */
    protected NewMainActivity openNewHome() {
        MainActivity chooser = chooser();
        click(chooser, R.id.new_activity);
        NewSplashActivity splash = next(chooser, NewSplashActivity.class);
        // Advances the main looper's clock by two seconds so delayed work the splash posted can
        // run before next() looks for the new home.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return next(splash, NewMainActivity.class);
    }

    /** Shows the QR code to the scanner the screen opened, and hands its result back. */
    protected void scan(Activity screen, String code) throws Exception {
        // The scanner was started for a result; its intent identifies the request that the answer
        // goes back to.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, open).setup().get();
        // The capture screen keeps its Camera in a private field; that camera's shadow delivers
        // the frame as a preview.
        Field f = MipcaActivityCapture.class.getDeclaredField("camera");
        f.setAccessible(true);
        shadowOf((Camera) f.get(capture)).invokePreviewCallback(qrFrame(code));
        // The capture screen's result code and intent reach the screen as if the system had
        // returned them.
        shadowOf(screen).receiveResult(open, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    private static byte[] qrFrame(String text) throws Exception {
        // A 640 x 480 YUV frame: 307200 luminance bytes followed by half as many chroma bytes,
        // 460800 in all.
        int w = 640, h = 480;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        byte[] frame = new byte[w * h * 3 / 2];
        // 128 is neutral chroma, so the frame is grey-scale; every luminance byte is overwritten
        // below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The 400 x 400 code is centred: (640 - 400) / 2 = 120 across and (480 - 400) / 2
                // = 40 down.
                int mx = x - (w - 400) / 2, my = y - (h - 400) / 2;
                boolean dark = mx >= 0 && my >= 0 && mx < 400 && my < 400 && m.get(mx, my);
                // Dark modules become luminance 0 and the rest 255, giving the decoder full
                // contrast.
                frame[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }
}
