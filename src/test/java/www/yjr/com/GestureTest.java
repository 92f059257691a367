/*
 * Drives the gesture lock under Robolectric: turning it on from the More tab, changing it,
 * unlocking when the app starts or returns from the background, the forgotten-pattern path, and
 * leaving MainUI with two back presses. Patterns are drawn as touch events over the nodes of the
 * lock view. The results are read from toasts, screen titles and the "config" shared preferences.
 * Tests reach GestureSettingUI through main() and settings(), logging demo in on the way, and
 * lockOn() then stores PATTERN. The main field keeps MainUI's controller so a test can pause and
 * resume it.
 */
package www.yjr.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static www.yjr.com.Screens.await;
import static www.yjr.com.Screens.click;
import static www.yjr.com.Screens.next;
import static www.yjr.com.Screens.pass;
import static www.yjr.com.Screens.start;
import static www.yjr.com.Screens.text;
import static www.yjr.com.Screens.toast;
import static www.yjr.com.Screens.type;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;

import com.rey.material.widget.Switch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.ui.GestureLockUI;
import www.yjr.com.ui.GestureSettingUI;
import www.yjr.com.ui.GuideUI;
import www.yjr.com.ui.LoginUI;
import www.yjr.com.ui.MainUI;
import www.yjr.com.ui.ModifyGestureLock;
import www.yjr.com.ui.SplashUI;
import www.yjr.com.ui.ValidateGestureUI;
import www.yjr.com.utils.AppContext;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    @After
    public void settle() {
        Screens.settle();
    }

    /**
     * PATTERN is the top row plus the centre; OTHER runs up the left column to the centre.
     */
    private static final String PATTERN = "1235";
    private static final String OTHER = "7415";

    /**
     * Set only by main() and null before that, so a test that drives the lifecycle must go through
     * main() first, as lockOn does through settings().
     */
    private ActivityController<MainUI> main;

    @Test
    public void setUpTheLockFromTheMoreTab() {
        GestureSettingUI setting = settings();
        // At the start of each test the switch is off.
        assertFalse(switchOf(setting).isChecked());
        tap(switchOf(setting));
        GestureLockUI lock = next(setting, GestureLockUI.class);
        draw(lock, PATTERN);
        assertEquals("请再绘制一次", toast());
        draw(lock, PATTERN);
        assertEquals("手势密码设置成功", toast());
        assertTrue(lock.isFinishing());
        // A successful setup stores the pattern and sets both flags.
        assertEquals(PATTERN, sp().getString("gesture_lock_number", ""));
        assertTrue(sp().getBoolean("is_setting_gesture", false));
        assertTrue(sp().getBoolean("is_start_geesture", false));
    }

    @Test
    public void aSecondDrawingThatDiffersSaysSoAndAsksAgain() {
        GestureSettingUI setting = settings();
        tap(switchOf(setting));
        GestureLockUI lock = next(setting, GestureLockUI.class);
        draw(lock, PATTERN);
        draw(lock, OTHER);
        assertEquals("两次绘制不一致", toast());
        // A mismatch leaves the screen open and the lock off. The first drawing is kept, so
        // drawing PATTERN once more completes the setup.
        assertFalse(lock.isFinishing());
        assertFalse(sp().getBoolean("is_start_geesture", false));
        draw(lock, PATTERN);
        assertEquals("手势密码设置成功", toast());
    }

    @Test
    public void switchOffAndOnAgain() {
        GestureSettingUI setting = lockOn();
        assertTrue(switchOf(setting).isChecked());
        tap(switchOf(setting));
        assertEquals("手势密码已经关闭", toast());
        assertFalse(sp().getBoolean("is_start_geesture", true));
        tap(switchOf(setting));
        assertEquals("手势密码已经开启", toast());
        assertTrue(sp().getBoolean("is_start_geesture", false));
        // With a pattern already stored, turning the lock back on opens no lock screen.
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void changeTheLockThenOnlyTheNewPatternUnlocks() {
        GestureSettingUI setting = lockOn();
        click(setting, R.id.rl_modify);
        ModifyGestureLock modify = next(setting, ModifyGestureLock.class);
        assertEquals("请绘制原手势密码", text(modify, R.id.tv_gesture_title));
        // The modify screen first checks the old pattern, then takes the new one twice.
        draw(modify, PATTERN);
        assertEquals("请绘制新的手势密码", text(modify, R.id.tv_gesture_title));
        draw(modify, OTHER);
        assertEquals("请再绘制一次", toast());
        draw(modify, OTHER);
        assertEquals("修改密码成功", toast());
        assertTrue(modify.isFinishing());

        // On the next start, only OTHER unlocks.
        ValidateGestureUI validate = atStart();
        draw(validate, PATTERN);
        assertEquals("手势密码错误", toast());
        draw(validate, OTHER);
        next(validate, MainUI.class);
    }

    @Test
    public void wrongDrawingsSaySoAndStay() {
        GestureSettingUI setting = lockOn();
        click(setting, R.id.rl_modify);
        ModifyGestureLock modify = next(setting, ModifyGestureLock.class);
        // A wrong old pattern keeps the screen on its first step.
        draw(modify, OTHER);
        assertEquals("原手势密码错误", toast());
        assertEquals("请绘制原手势密码", text(modify, R.id.tv_gesture_title));
        draw(modify, PATTERN);
        draw(modify, OTHER);
        // "159" is the diagonal; it differs from the first new drawing, so the change is not
        // saved.
        draw(modify, "159");
        assertEquals("两次绘制密码不一致", toast());
        assertFalse(modify.isFinishing());

        ValidateGestureUI validate = atStart();
        draw(validate, "159");
        assertEquals("手势密码错误", toast());
        assertFalse(validate.isFinishing());
        // A wrong pattern opens no other screen.
        assertNull(shadowOf(validate).getNextStartedActivity());
        // the change was left unfinished, so the old pattern still unlocks
        draw(validate, PATTERN);
        next(validate, MainUI.class);
    }

    @Test
    public void unlockAtStart() {
        lockOn();
        ValidateGestureUI validate = atStart();
        // The lock screen shows demo's phone number masked.
        assertEquals("138****8000", text(validate, R.id.tv_user_name));
        draw(validate, PATTERN);
        assertEquals("手势密码正确", toast());
        next(validate, MainUI.class);
        assertTrue(validate.isFinishing());
    }

    @Test
    public void unlockOnReturnFromTheBackgroundButNotBetweenOwnScreens() {
        lockOn();
        String own = RuntimeEnvironment.getApplication().getPackageName();
        // With this package's own task on top, a stop and restart counts as moving between its own
        // screens, and nothing is opened.
        top(own);
        main.pause().stop().restart().start().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // With the launcher on top while MainUI stops, the restart counts as a return from the
        // background and opens ValidateGestureUI.
        top("com.android.launcher");
        main.pause().stop();
        top(own);
        main.restart().start().resume();
        Intent intent = shadowOf(main.get()).peekNextStartedActivity();
        // The default here is true, so the assertion passes only if the extra is present and
        // false.
        assertFalse(intent.getBooleanExtra("canBack", true));
        ValidateGestureUI validate = next(main.get(), ValidateGestureUI.class);
        draw(validate, PATTERN);
        next(validate, MainUI.class);
    }

    @Test
    public void forgotThePatternClearsTheUserAndOpensLogin() {
        lockOn();
        ValidateGestureUI validate = atStart();
        // Forgetting the pattern clears the cached user and the stored user id, and opens LoginUI.
        click(validate, R.id.tv_forget_gesture_lock);
        assertNull(AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName()));
        Intent toLogin = shadowOf(validate).peekNextStartedActivity();
        LoginUI login = next(validate, LoginUI.class);
        assertEquals("", sp().getString("login_user_id", ""));
        Screens.login(login, "demo", "123456");
        // LoginUI's result code goes back to the lock screen as the answer to the request it
        // started; the lock screen then opens MainUI and finishes.
        shadowOf(validate).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        next(validate, MainUI.class);
        assertTrue(validate.isFinishing());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainUI screen = main();
        // The first back press only shows the exit hint.
        back(screen);
        assertEquals("再次点击退出", toast());
        assertFalse(screen.isFinishing());
        // A second press 1000 ms later is soon enough to finish the screen.
        pass(1000);
        back(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSecondBackAfterTheTimeOnlySaysItAgain() {
        MainUI screen = main();
        back(screen);
        ShadowToast.reset();
        // After 2000 ms the second press counts as a new first press.
        pass(2000);
        back(screen);
        assertEquals("再次点击退出", toast());
        assertFalse(screen.isFinishing());
    }

    private static SharedPreferences sp() {
        // The preferences file that the gesture keys are read from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** Splash, then the guide, then MainUI (kept with its controller for the lifecycle). */
    private MainUI main() {
        SplashUI splash = start(SplashUI.class);
        // The splash moves on once time passes; 1500 ms is enough to reach the guide.
        pass(1500);
        GuideUI guide = next(splash, GuideUI.class);
        click(guide, R.id.bt);
        // The guide's start request is taken and checked, and MainUI is built from it with a
        // controller rather than through Screens, so its lifecycle can be driven later.
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainUI.class.getName(), intent.getComponent().getClassName());
        main = Robolectric.buildActivity(MainUI.class, intent).setup();
        return main.get();
    }

    /** More tab, its gesture row: logged out it opens LoginUI, where demo logs in; the row then opens the settings. */
    private GestureSettingUI settings() {
        MainUI main = main();
        click(main, R.id.main_more);
        pass(0);
        // While logged out, the first click on this row opens LoginUI. After demo logs in, the
        // second click opens the settings.
        click(main, R.id.rl_gesture_lock);
        Screens.login(next(main, LoginUI.class), "demo", "123456");
        click(main, R.id.rl_gesture_lock);
        return next(main, GestureSettingUI.class);
    }

    /** Sets PATTERN up through the settings and the lock screen; the settings stay open. */
    private GestureSettingUI lockOn() {
        GestureSettingUI setting = settings();
        tap(switchOf(setting));
        GestureLockUI lock = next(setting, GestureLockUI.class);
        draw(lock, PATTERN);
        draw(lock, PATTERN);
        // Two equal drawings complete the setup and close the lock screen.
        assertTrue(lock.isFinishing());
        return setting;
    }

    /** A later start of the app: the splash leads to the gesture check. */
    private static ValidateGestureUI atStart() {
        SplashUI splash = start(SplashUI.class);
        pass(1500);
        return next(splash, ValidateGestureUI.class);
    }

    /** The task the system reports on top belongs to this package. */
    private static void top(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A single task whose top activity is in pkg replaces whatever tasks the shadow
        // ActivityManager reported before.
        task.topActivity = new ComponentName(pkg, pkg + ".Top");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private static void back(Activity screen) {
        // A full press is a down event followed by an up event.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Switch switchOf(Activity setting) {
        return setting.findViewById(R.id.switch_button);
    }

    /** A finger's tap in the middle of the view. */
    private static void tap(View view) {
        // Waits for layout, since before it the centre would be at 0,0.
        await(() -> view.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // Down, then up 50 ms later, both at the view's centre.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        pass(0);
    }

    /** Draws the pattern (nodes 1-9, row by row) on the screen's Lock9View with touch events over the node centres. */
    private static void draw(Activity screen, String pattern) {
        View view = screen.findViewById(R.id.lock_9_view);
        await(() -> view.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < pattern.length(); i++) {
            // Example: on a 300 by 300 view, '5' gives node 4, column 4%3=1 and row 4/3=1, so x =
            // y = 100*1.5 = 150, the centre.
            int node = pattern.charAt(i) - '1';
            x = view.getWidth() / 3f * (node % 3 + 0.5f);
            y = view.getHeight() / 3f * (node / 3 + 0.5f);
            // The first node starts the touch and each later node moves it; all events share the
            // same time.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The touch ends over the last node; an empty pattern sends only this up event, at 0,0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
