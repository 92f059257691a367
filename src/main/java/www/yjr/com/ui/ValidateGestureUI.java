/*
 * Guards entry with a gesture pattern. Each pattern drawn on the Lock9View is compared with the
 * string stored in preferences under "gesture_lock_number". A match opens the main screen and
 * finishes this one, and a mismatch only shows a toast. The forget link removes the cached login
 * user and opens login for a result; any return from it goes to the main screen. Back is always
 * consumed.
 */
package www.yjr.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.takwolf.android.lock9.Lock9View;

import www.yjr.com.R;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.SPUtils;
import www.yjr.com.utils.UIHelper;

public class ValidateGestureUI extends Activity {

    private Lock9View lock9View;
    private Boolean canBack;//是否退出app
    private boolean is_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_validate_gesture_lock);
        is_start = SPUtils.getBoolean(ValidateGestureUI.this, "is_start_geesture", false);
        init();
    }

    private void init() {
        // This defaults to false, and the splash screen starts this activity without the extra, so
        // back does nothing in that case.
        canBack = getIntent().getBooleanExtra("canBack", false);
        initWindow();
        initView();
        initListener();
    }

    /**
     * Translucent status and navigation bars are only set on KitKat and later, and the tint
     * manager colours the area behind them.
     */
    private void initWindow() {
        // 设置状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(Color.parseColor("#d42424"));
        }
    }

    private void initView() {
        lock9View = (Lock9View) findViewById(R.id.lock_9_view);
        UserLoginInfo user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        // The phone number is shown in the masked form from UIHelper.middStar. With no cached
        // user, the view keeps its layout text.
        if (user != null && tv_user_name != null) {
            String phoneNum = user.mobilePhone;
            String s = UIHelper.middStar(phoneNum);
            tv_user_name.setText(s);
        }

        TextView tv_forget_gesture_lock = (TextView) findViewById(R.id.tv_forget_gesture_lock);
        tv_forget_gesture_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cached login user is deleted before login opens, so this screen no longer
                // has a user to show.
                AppContext.getInstance().delCache(UserLoginInfo.class.getSimpleName());
                startActivityForResult(new Intent(ValidateGestureUI.this, LoginUI.class), 777);
            }
        });
    }

    /**
     * <p>
     * 业务逻辑
     * </p>
     */
    private void initListener() {

        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                String result = SPUtils.getString(ValidateGestureUI.this, "gesture_lock_number", "");
                // TextUtils.equals compares the stored and drawn strings exactly and accepts null
                // on either side.
                if (TextUtils.equals(result, password)) {
                    // 密码正确
                    UIHelper.showToast(ValidateGestureUI.this, "手势密码正确");
                    // 跳转到首页
                    startActivity(new Intent(ValidateGestureUI.this, MainUI.class));
                    finish();
                } else {
                    // 密码错误
                    Toast.makeText(ValidateGestureUI.this, "手势密码错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code, a cancel included, leads to the main screen, because only the request
        // code is checked.
        if (requestCode == 777) {
            startActivity(new Intent(ValidateGestureUI.this, MainUI.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back either way; the app exits only when canBack is true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canBack) {
                UIHelper.exitApp();
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
