/*
 * Drives the app's account screens under Robolectric: registering and logging in, password
 * recovery, logging out, and the settings rows for real name, pay password and login password.
 * Each test moves between screens with the Screens helpers, types into fields, taps buttons and
 * asserts on the toast or view text that follows. Several tests read the logged-in user back from
 * the AppContext cache and the SPUtils preferences. The checks helper runs a screen's validations
 * in order, with each step fixing the last failure so the next message shows.
 */
package www.yjr.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static www.yjr.com.Screens.await;
import static www.yjr.com.Screens.awaitToast;
import static www.yjr.com.Screens.click;
import static www.yjr.com.Screens.login;
import static www.yjr.com.Screens.next;
import static www.yjr.com.Screens.pass;
import static www.yjr.com.Screens.fresh;
import static www.yjr.com.Screens.phone;
import static www.yjr.com.Screens.register;
import static www.yjr.com.Screens.smsCode;
import static www.yjr.com.Screens.start;
import static www.yjr.com.Screens.text;
import static www.yjr.com.Screens.toast;
import static www.yjr.com.Screens.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.ui.BindBankCardUI;
import www.yjr.com.ui.BindPhoneNumUI;
import www.yjr.com.ui.FindPSWUI;
import www.yjr.com.ui.FindPSWUI2;
import www.yjr.com.ui.LoginPswUI;
import www.yjr.com.ui.LoginUI;
import www.yjr.com.ui.MainUI;
import www.yjr.com.ui.MyBankCardUI;
import www.yjr.com.ui.PayPswUI;
import www.yjr.com.ui.PersonalInfoUI;
import www.yjr.com.ui.RealNameUI;
import www.yjr.com.ui.RegisterUI;
import www.yjr.com.ui.SettingUI;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.SPUtils;
import www.yjr.com.view.Code;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void settle() {
        Screens.settle();
    }


    @Test
    public void registerMakesAnAccountThatLogsIn() throws Exception {
        // The login below succeeds with "u" plus this number as the username.
        String phone = phone();
        LoginUI login = register(phone, "abc123");
        type(login, R.id.et_login, "u" + phone);
        type(login, R.id.et_login_psw, "abc123");
        click(login, R.id.bt_login_now);
        awaitToast("登录成功");
        await(login::isFinishing);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, for the fit on a 320dp screen
    public void registerChecks() {
        LoginUI login = start(LoginUI.class);
        click(login, R.id.tv_register);
        RegisterUI reg = next(login, RegisterUI.class);
        // The code image and the button that sends the SMS code must both end inside the screen
        // width.
        fitsTheScreen(reg, R.id.iv_showCode);
        fitsTheScreen(reg, R.id.bt_validate_num);
        // The wrong image code is then replaced with the text the Code singleton drew last, so the
        // check moves on to the empty phone number and then to a number in the wrong format.
        checks(reg, R.id.bt_validate_num,
                R.id.et_phoneCodes, "x", "图形验证码错误",
                R.id.et_phoneCodes, Code.getInstance().getCode(), "请输入手机号 ",
                R.id.et_user_phone_num, "12345678901", "请输入正确的手机号");
        // Fields keep what earlier steps typed, so each step fills one more field. For example,
        // once 13800138000 passes the format check, the next complaint is the empty SMS code.
        checks(reg, R.id.bt_satis_and_reg,
                R.id.et_user_phone_num, "", "手机号码不能为空",
                R.id.et_user_phone_num, "1380013800", "请输入正确的手机号",
                R.id.et_user_phone_num, "13800138000", "验证码不能为空",
                R.id.et_please_input_auth_code, "123456", "用户名不能为空",
                R.id.et_please_input_name, "taken", "密码不能为空",
                R.id.et_please_input_psw, "abc123", "确认密码不能为空",
                R.id.et_please_input_confirm_psw, "abc124", "两次密码输入不一致");
        // With matching passwords no local check is left, so the submit reaches the registration
        // itself, which refuses 13800138000 as already registered.
        type(reg, R.id.et_please_input_confirm_psw, "abc123");
        click(reg, R.id.bt_satis_and_reg);
        awaitToast("该手机号已注册");
    }

    @Test
    public void logInWithThePhoneFromMyWealthShowsTheAccount() {
        // The head picture on the money tab leads to LoginUI.
        MainUI main = money();
        click(main, R.id.iv_headpic);
        LoginUI login = next(main, LoginUI.class);
        type(login, R.id.et_login, "13800138000");
        type(login, R.id.et_login_psw, "123456");
        click(login, R.id.bt_login_now);
        awaitToast("登录成功");
        // back waits for LoginUI to finish and hands its result to MainUI, as a real return from
        // login would.
        back(login, main);
        // The user is cached under the key "UserLoginInfo", and its id is also stored in the
        // preferences as login_user_id.
        UserLoginInfo user = (UserLoginInfo) AppContext.getInstance().readObject("UserLoginInfo");
        assertEquals("demo", user.username);
        assertEquals(user.id, SPUtils.getString(main, "login_user_id", ""));
        assertEquals("13800138000", text(main, R.id.tv_login_or_show_phone_num));
        // The balance is compared inside await, so it may be filled in after the screen first
        // shows.
        await(() -> user.usableSum.equals(text(main, R.id.tv_user_useable_money)));
        // The invest sum shown must equal the account_sum preference, where "-" is the value read
        // when the key is absent.
        assertEquals(SPUtils.getString(main, "account_sum", "-"), text(main, R.id.tv_user_invest_sum));
    }

    @Test
    public void logInChecks() {
        LoginUI login = start(LoginUI.class);
        // An empty name and then a name without a password give the two prompts in turn, so only
        // the wrong password is left for the server to refuse.
        checks(login, R.id.bt_login_now,
                R.id.et_login, "", "请输入您的用户名/手机号/邮箱",
                R.id.et_login, "demo", "请输入您的登录密码");
        type(login, R.id.et_login_psw, "wrong1");
        click(login, R.id.bt_login_now);
        awaitToast("用户名或密码错误");
    }

    @Test
    public void recoverThePasswordBySms() throws Exception {
        String phone = phone();
        // Registers with old111, then passes the first recovery screen to reach the second.
        FindPSWUI2 find = findPassword(register(phone, "old111"));
        type(find, R.id.et_phone, phone);
        click(find, R.id.bt_get_code);
        awaitToast("验证码已发送");
        // The code sent to this phone, taken from the smsCode helper, so the reset can go through.
        type(find, R.id.et_code, smsCode(phone));
        type(find, R.id.et_new_psw, "new222");
        type(find, R.id.et_confirm_psw, "new222");
        click(find, R.id.bt_submit);
        awaitToast("密码重置成功");
        await(find::isFinishing);
        // The old password must fail under the username, and the new one must work with the bare
        // phone number as the login.
        assertEquals("用户名或密码错误", tryLogin("u" + phone, "old111"));
        assertEquals("登录成功", tryLogin(phone, "new222"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, for the fit on a 320dp screen
    public void recoverPasswordChecks() {
        // Recovery starts from a plain LoginUI, with no account made first.
        FindPSWUI2 find = findPassword(start(LoginUI.class));
        fitsTheScreen(find, R.id.bt_get_code);
        // The SMS button checks only the phone field: first empty, then a number in the wrong
        // format.
        checks(find, R.id.bt_get_code,
                R.id.et_phone, "", "请输入手机号 ",
                R.id.et_phone, "12345678901", "请输入正确的手机号");
        // The submit runs its own chain from the phone field on, with the code 000000 typed so
        // that later steps reach the password fields.
        checks(find, R.id.bt_submit,
                R.id.et_phone, "", "手机号码不能为空",
                R.id.et_phone, "12345678901", "请输入正确的手机号",
                R.id.et_phone, "13800138000", "验证码不能为空",
                R.id.et_code, "000000", "密码不能为空",
                R.id.et_new_psw, "123456", "确认密码不能为空",
                R.id.et_confirm_psw, "654321", "两次密码输入不一致");
        // demo's own password as the new one, so nothing changes even if the code were taken
        type(find, R.id.et_confirm_psw, "123456");
        // With every field valid, the wrong SMS code is what the submit reports.
        click(find, R.id.bt_submit);
        awaitToast("短信验证码错误");
        // Changing only the phone to a number with no account gives the not-registered message
        // instead.
        type(find, R.id.et_phone, "17000000000");
        click(find, R.id.bt_submit);
        awaitToast("该手机号未注册");
    }

    @Test
    public void logOutForgetsTheUserSoInvestingAsksToLogIn() {
        // demo is logged in before MainUI opens, so the money tab shows the name and a balance
        // other than 0.00.
        login("demo", "123456");
        MainUI main = money();
        assertEquals("demo", text(main, R.id.tv_login_or_show_phone_num));
        await(() -> !"0.00".equals(text(main, R.id.tv_user_useable_money)));
        click(main, R.id.rl_log_out);
        // Confirms the log-out dialog; pass(100) then gives the screen time to update.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pass(100);
        assertEquals("请登陆", text(main, R.id.tv_login_or_show_phone_num));
        assertEquals("0.00", text(main, R.id.tv_user_useable_money));
        // Once logged out, the first invest button on the Home tab leads to LoginUI.
        invest(main);
        next(main, LoginUI.class);
    }

    @Test
    public void logOutWhenLoggedOutOffersTheLogin() {
        MainUI main = money();
        click(main, R.id.rl_log_out);
        // When logged out, the log-out row only shows a prompt, and its confirm button opens
        // LoginUI.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先登陆哦!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pass(100);
        next(main, LoginUI.class);
    }

    @Test
    public void settingsShowTheUserStateAndOpenEachRow() {
        login("demo", "123456");
        SettingUI settings = settings(money());
        // demo is verified, has a bound phone and already has a pay password, so each row shows
        // that state.
        assertEquals("已认证", text(settings, R.id.tv_is_confirm));
        assertEquals("已绑定", text(settings, R.id.tv_bind_cell_phone));
        assertEquals("可修改", text(settings, R.id.tv_is_start_pay_pwd));
        // The two arrays run in parallel: the row at index i must open the screen at index i, and
        // every click is made on the same SettingUI.
        int[] rows = {R.id.rl_real_name, R.id.rl_pay_psw, R.id.rl_per_info, R.id.rl_band_phone_num, R.id.rl_login_psw};
        Class<?>[] screens = {RealNameUI.class, PayPswUI.class, PersonalInfoUI.class, BindPhoneNumUI.class, LoginPswUI.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            // asSubclass turns the Class<?> into an Activity class for next, and throws if an
            // entry is not an Activity.
            next(settings, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void personalInfoAndBoundPhoneShowTheMaskedData() {
        login("demo", "123456");
        SettingUI settings = settings(money());
        click(settings, R.id.rl_per_info);
        PersonalInfoUI info = next(settings, PersonalInfoUI.class);
        assertEquals("demo", text(info, R.id.tv_user_name));
        // Real name, phone and identity card number are shown masked; the email is shown in full.
        assertEquals("*明", text(info, R.id.tv_real_name));
        assertEquals("138****8000", text(info, R.id.tv_user_phone_num));
        assertEquals("demo@lending.example", text(info, R.id.tv_is_email_bind));
        assertEquals("110***********1234", text(info, R.id.tv_identity_card));
        click(settings, R.id.rl_band_phone_num);
        assertEquals("138****8000", text(next(settings, BindPhoneNumUI.class), R.id.tv_cell_phone));
    }

    @Test
    public void setThenChangeThePayPasswordWhichInvestingTakes() throws Exception {
        // fresh() gives a new user whose login password is abc123 and who, as asserted next, has
        // no pay password yet.
        fresh();
        MainUI main = money();
        SettingUI settings = settings(main);
        assertEquals("未设置", text(settings, R.id.tv_is_start_pay_pwd));
        click(settings, R.id.rl_pay_psw);
        PayPswUI pay = next(settings, PayPswUI.class);
        type(pay, R.id.et_please_input_invest_psw, "111222");
        type(pay, R.id.et_please_input_confirm_psw, "111222");
        click(pay, R.id.bt_invest_set);
        awaitToast("支付密码设置成功");
        // After the returned result the row reads as changeable, and a newly opened SettingUI must
        // read the same, so the state outlives the screen.
        back(pay, settings);
        assertEquals("可修改", text(settings, R.id.tv_is_start_pay_pwd));
        settings = settings(main);
        assertEquals("可修改", text(settings, R.id.tv_is_start_pay_pwd));
        click(settings, R.id.rl_pay_psw);
        pay = next(settings, PayPswUI.class);
        // On the second visit the form for changing the password is used instead of the form for
        // setting it.
        type(pay, R.id.et_old_invest_psw, "111222");
        type(pay, R.id.et_please_input_new_psw, "333444");
        type(pay, R.id.et_please_input_new_psw_again, "333444");
        click(pay, R.id.bt_modify_pwd_submit);
        awaitToast("交易密码修改成功");
        await(pay::isFinishing);
        invest(main);
        // invest opens the bid dialog, and its fields are filled straight through the dialog's
        // window.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Window dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow();
        ((EditText) dialog.findViewById(R.id.et_money)).setText("1000");
        ((EditText) dialog.findViewById(R.id.et_bid_password)).setText("8888");
        ((EditText) dialog.findViewById(R.id.et_password)).setText("111222");
        dialog.findViewById(R.id.bt_dialog_new_invest).performClick();
        // After the change, the old pay password is refused.
        awaitToast("交易密码错误");
        ((EditText) dialog.findViewById(R.id.et_password)).setText("333444");
        dialog.findViewById(R.id.bt_dialog_new_invest).performClick();
        // With the new password the request passes that check and fails on the available balance
        // instead.
        awaitToast("可用余额不足");
    }

    @Test
    public void payPasswordChecks() throws Exception {
        // A new user gets the set form, so the setting checks run first; demo already has a pay
        // password, so after demo logs in the change form is checked.
        fresh();
        SettingUI settings = settings(money());
        click(settings, R.id.rl_pay_psw);
        checks(next(settings, PayPswUI.class), R.id.bt_invest_set,
                R.id.et_please_input_invest_psw, "", "请输入支付密码",
                R.id.et_please_input_invest_psw, "111222", "请输入确认密码",
                R.id.et_please_input_confirm_psw, "111333", "两次密码输入不一致");
        login("demo", "123456");
        settings = settings(money());
        click(settings, R.id.rl_pay_psw);
        PayPswUI pay = next(settings, PayPswUI.class);
        // In the last step the new password equals the old one, which is refused even though both
        // new entries match.
        checks(pay, R.id.bt_modify_pwd_submit,
                R.id.et_old_invest_psw, "", "请输入您的原始密码",
                R.id.et_old_invest_psw, "654321", "请输入您的新密码",
                R.id.et_please_input_new_psw, "654321", "请再次输入您的新密码",
                R.id.et_please_input_new_psw_again, "654322", "两次密码输入不一致",
                R.id.et_please_input_new_psw_again, "654321", "原始密码和新密码不能相同");
        // Only the old password changes, so the new entries now differ from it, and the wrong old
        // password is what gets reported.
        type(pay, R.id.et_old_invest_psw, "000000");
        click(pay, R.id.bt_modify_pwd_submit);
        awaitToast("原交易密码错误");
    }

    @Test
    public void changeTheLoginPassword() throws Exception {
        // fresh() returns the new user's name; that user's login password is abc123.
        String name = fresh();
        SettingUI settings = settings(money());
        click(settings, R.id.rl_login_psw);
        LoginPswUI psw = next(settings, LoginPswUI.class);
        type(psw, R.id.et_old_psw, "abc123");
        type(psw, R.id.et_new_psw1, "def456");
        type(psw, R.id.et_new_psw2, "def456");
        click(psw, R.id.bt_modify_psw);
        awaitToast("密码修改成功");
        await(psw::isFinishing);
        // tryLogin opens a separate LoginUI, so this checks the changed password against the
        // account itself.
        assertEquals("登录成功", tryLogin(name, "def456"));
    }

    @Test
    public void loginPasswordChecks() {
        login("demo", "123456");
        SettingUI settings = settings(money());
        click(settings, R.id.rl_login_psw);
        LoginPswUI psw = next(settings, LoginPswUI.class);
        // 000000 is not demo's password, but the local checks only look at which fields are filled
        // and whether the two new entries match.
        checks(psw, R.id.bt_modify_psw,
                R.id.et_old_psw, "", "请输入原始密码",
                R.id.et_old_psw, "000000", "请输入新密码",
                R.id.et_new_psw1, "123456", "请输入确认密码",
                R.id.et_new_psw2, "123457", "两次密码输入不一致");
        // Once the new entries match, the request goes through and reports the old password as
        // wrong.
        type(psw, R.id.et_new_psw2, "123456");
        click(psw, R.id.bt_modify_psw);
        awaitToast("原密码错误");
    }

    @Test
    public void realNameVerifiedIsKeptForTheCardBinding() throws Exception {
        // A new user, not yet verified, as the next line asserts.
        fresh();
        MainUI main = money();
        SettingUI settings = settings(main);
        assertEquals("未认证", text(settings, R.id.tv_is_confirm));
        click(settings, R.id.rl_real_name);
        RealNameUI real = next(settings, RealNameUI.class);
        type(real, R.id.et_real_name, "李雷");
        type(real, R.id.et_identity_card_num, "110101199003070011");
        click(real, R.id.bt_submit_auth);
        awaitToast("实名认证成功！");
        back(real, settings);
        assertEquals("已认证", text(settings, R.id.tv_is_confirm));
        // The bank card row is on MainUI; with no card bound, it asks the user to bind one.
        click(main, R.id.rl_my_bank_card);
        MyBankCardUI cards = next(main, MyBankCardUI.class);
        awaitToast("请绑定银行卡");
        click(cards, R.id.bt_into_binding_bank_card);
        // The binding form shows the verified name as the account holder, with all but the last
        // character masked.
        assertEquals("*雷", text(next(cards, BindBankCardUI.class), R.id.tv_open_acc_name));
    }

    @Test
    public void realNameChecks() throws Exception {
        fresh();
        SettingUI settings = settings(money());
        click(settings, R.id.rl_real_name);
        // First an empty name, then a name with no identity number.
        checks(next(settings, RealNameUI.class), R.id.bt_submit_auth,
                R.id.et_real_name, "", "请输入您的姓名！",
                R.id.et_real_name, "李雷", "请输入您的身份证号！");
    }

    @Test
    public void realNameOpensWhenNoUserIsStored() {
        login("demo", "123456");
        SettingUI settings = settings(money());
        // The cached user is removed under the same key the login wrote, yet the real-name row
        // must still open its screen.
        AppContext.getInstance().delCache(UserLoginInfo.class.getSimpleName());
        click(settings, R.id.rl_real_name);
        assertEquals("实名认证", text(next(settings, RealNameUI.class), R.id.tv_header));
    }

    /**
     * Starts a new LoginUI and returns the toast of this attempt. The toast record is reset first,
     * so an earlier toast cannot be returned.
     */
    private static String tryLogin(String name, String password) {
        LoginUI login = start(LoginUI.class);
        ShadowToast.reset();
        type(login, R.id.et_login, name);
        type(login, R.id.et_login_psw, password);
        click(login, R.id.bt_login_now);
        // A toast has to appear before its text is read.
        await(() -> toast() != null);
        return toast();
    }

    /**
     * Starts MainUI, switches to the money tab and lets 100 ms pass before returning.
     */
    private static MainUI money() {
        MainUI main = start(MainUI.class);
        click(main, R.id.main_money);
        pass(100);
        return main;
    }

    /**
     * The settings icon on MainUI opens SettingUI.
     */
    private static SettingUI settings(MainUI main) {
        click(main, R.id.iv_setting);
        return next(main, SettingUI.class);
    }

    /**
     * The first recovery screen's next button leads to the second, which holds the phone, code and
     * new password fields.
     */
    private static FindPSWUI2 findPassword(LoginUI login) {
        click(login, R.id.tv_find_pwd);
        FindPSWUI find = next(login, FindPSWUI.class);
        click(find, R.id.bt_next_step);
        return next(find, FindPSWUI2.class);
    }

    /** Taps the first invest button of the Home tab's loans. */
    private static void invest(MainUI main) {
        // The loans arrive later, so the search for the invest text is repeated until it finds a
        // match, and the first match is tapped.
        click(main, R.id.main_home);
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            main.getWindow().getDecorView().findViewsWithText(found, "立即投标", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        found.get(0).performClick();
    }

    /** The view ends within the screen's width, so none of it is cut off. */
    private static void fitsTheScreen(Activity screen, int id) {
        View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // at[0] is the view's left edge on screen. The view must have a laid-out width, and its
        // right edge must not pass the display width in pixels.
        assertTrue(view.getWidth() > 0 && at[0] + view.getWidth() <= screen.getResources().getDisplayMetrics().widthPixels);
    }

    /** Waits until the screen closed and hands its result to the screen that started it. */
    private static void back(Activity from, Activity to) {
        await(from::isFinishing);
        // The request intent is the finished screen's own intent, passed with that screen's result
        // code and data.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Steps of (field, text, toast): types the text, taps the button, expects the toast. */
    private static void checks(Activity screen, int button, Object... steps) {
        // steps holds triples, so a length not divisible by three fails on the last index. Fields
        // are not cleared between steps.
        for (int i = 0; i < steps.length; i += 3) {
            type(screen, (Integer) steps[i], (String) steps[i + 1]);
            // Reset before each click, so the text compared can only come from this click.
            ShadowToast.reset();
            click(screen, button);
            assertEquals(steps[i + 2], toast());
        }
    }
}
