package www.yjr.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import www.yjr.com.ui.LoginUI;
import www.yjr.com.ui.RegisterUI;
import www.yjr.com.view.Code;

/** Drives the app's screens under Robolectric, against the stand-in server that StubServerListener starts. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds: the server's answers arrive on it. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until every request of the app was answered and its answer run, so that none lands in the next test:
     * Volley's dispatchers wait for work when they have none.
     */
    public static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            pass(50);
            boolean idle = true;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                idle &= !(thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher)
                        || thread.getState() == Thread.State.WAITING;
            }
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets time pass on the main looper, running what was posted for it. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the step while the server is out of the app's reach: each of the app's connections goes through a proxy
     * at a port where nothing listens, and is refused.
     */
    public static void offline(Runnable step) {
        ProxySelector was = ProxySelector.getDefault();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Proxy closed = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("stub.address"), port));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(closed);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            step.run();
        } finally {
            ProxySelector.setDefault(was);
        }
    }

    /** Waits for the toast with this text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The activity that this one started, asserted to be of the given class, started in turn. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return enter(from, type).get();
    }

    /** As next, but hands back the started activity's controller, so that the test can leave the screen later. */
    public static <T extends Activity> ActivityController<T> enter(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Leaves the screen as the back key does: the activity finishes and is destroyed, and its fragments' views with it. */
    public static void leave(ActivityController<? extends Activity> screen) {
        screen.get().finish();
        screen.pause().stop().destroy();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** The SMS code that the stand-in server last "sent" to the phone (its outbox file). */
    public static String smsCode(String phone) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("stub.outbox", "target/sms-outbox.txt")));
        String code = null;
        for (String line : lines) {
            if (line.startsWith(phone + " ")) {
                code = line.substring(phone.length() + 1).trim();
            }
        }
        assertNotNull("no SMS to " + phone, code);
        return code;
    }

    /** The text of the view with this id in the list's row at this position. */
    public static String cell(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Taps the list's row at this position. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps 查看更多, the list's footer. */
    public static void loadMore(ListView list) {
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.bt_lv_footer).performClick();
    }

    /** Whether the list's footer shows 查看更多 again, its spinner hidden, so that the page can be asked for anew. */
    public static boolean loadMoreReady(ListView list) {
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return footer.findViewById(R.id.bt_lv_footer).getVisibility() == View.VISIBLE
                && footer.findViewById(R.id.ll_loading).getVisibility() == View.GONE;
    }

    /** Asks for the next page with no connection, waits for the app's failure toast and tells whether the footer is ready again. */
    public static boolean loadMoreFailsAndRecovers(ListView list, String failureToast) {
        offline(() -> {
            loadMore(list);
            awaitToast(failureToast);
        });
        return loadMoreReady(list);
    }

    /**
     * Tells the refresh listener that the app set on the layout, as the layout does once its spinner's animation
     * ends in a drawn frame, which Robolectric does not draw.
     */
    public static void refresh(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int count;

    /** A phone number no seed user has and no earlier call gave. */
    public static String phone() {
        return String.format("15%09d", (System.currentTimeMillis() * 10 + count++) % 1000000000L);
    }

    /** Registers through LoginUI and RegisterUI; returns the LoginUI that the register screen opens. */
    public static LoginUI register(String phone, String password) throws Exception {
        LoginUI login = start(LoginUI.class);
        click(login, R.id.tv_register);
        RegisterUI reg = next(login, RegisterUI.class);
        type(reg, R.id.et_phoneCodes, Code.getInstance().getCode());
        type(reg, R.id.et_user_phone_num, phone);
        click(reg, R.id.bt_validate_num);
        awaitToast("验证码已发送");
        type(reg, R.id.et_please_input_auth_code, smsCode(phone));
        type(reg, R.id.et_please_input_name, "u" + phone);
        type(reg, R.id.et_please_input_psw, password);
        type(reg, R.id.et_please_input_confirm_psw, password);
        click(reg, R.id.bt_satis_and_reg);
        awaitToast("注册成功");
        pass(2000);
        return next(reg, LoginUI.class);
    }

    /** Registers a new account (password abc123), logs it in and returns its user name. */
    public static String fresh() throws Exception {
        String phone = phone();
        register(phone, "abc123");
        login("u" + phone, "abc123");
        return "u" + phone;
    }

    /** Logs in through the login screen and waits until it closes. */
    public static void login(String name, String password) {
        login(start(LoginUI.class), name, password);
    }

    /** Logs in on this login screen and waits until it closes. */
    public static void login(LoginUI login, String name, String password) {
        type(login, R.id.et_login, name);
        type(login, R.id.et_login_psw, password);
        click(login, R.id.bt_login_now);
        await(login::isFinishing);
    }
}
