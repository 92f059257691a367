/*
 * Lets the user draw a nine-point gesture twice and, when both drawings match, saves it along with
 * flags marking a gesture as set and enabled. It extends Activity directly, so it sets its own
 * content and tints the system bars. initView shows the masked phone number of the cached user, or
 * opens the login screen when no login user id is stored. first_number keeps the first drawing
 * between callbacks.
 */
package www.yjr.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

public class GestureLockUI extends Activity {

    private Lock9View lock9View;
    private String first_number = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_gesture_lock);
        init();
    }

    //初始化
    private void init(){
        initWindow();
        initView();
        initListener();
    }


    private void initWindow() {
        // Translucent bar flags and the tint are applied only from KitKat (API 19) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(Color.parseColor("#d42424"));
        }
    }

    //初始化View
    private void initView() {

        lock9View = (Lock9View) findViewById(R.id.lock_9_view);

        UserLoginInfo user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());

        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);

        //从本地读取数据
        String userId = SPUtils.getString(this,"login_user_id","");
        if(TextUtils.isEmpty(userId)){
            // The login screen is started while this activity stays open beneath it.
            startActivity(new Intent(this,LoginUI.class));
        }else {
            if(user != null && tv_user_name != null){
                String phoneNum = user.mobilePhone;
                String num = UIHelper.middStar(phoneNum);
                tv_user_name.setText(num);
            }
        }
    }

    //初始化数据
    private void initListener() {

        lock9View.setCallBack(new Lock9View.CallBack() {

            @Override
            public void onFinish(String password) {

                //从本地读取数据
                SPUtils.getString(GestureLockUI.this, "gesture_lock_number", "");

                // The first callback stores the drawing and asks for a repeat; later ones compare,
                // e.g. "1235" then "1235" saves, while "1235" then "1236" reports a mismatch and
                // keeps "1235" for the next try.
                if(first_number == ""){
                    first_number = password;
                    Toast.makeText(GestureLockUI.this, "请再绘制一次", Toast.LENGTH_SHORT).show();
                }else {
                    if (TextUtils.equals(first_number,password)){
                        // GestureSettingUI reads these keys: is_setting_gesture means a gesture
                        // exists, and is_start_geesture means it is switched on.
                        SPUtils.putString(GestureLockUI.this,"gesture_lock_number",password);
                        SPUtils.putBoolean(GestureLockUI.this, "is_setting_gesture", true);
                        SPUtils.putBoolean(GestureLockUI.this, "is_start_geesture", true);
                        Toast.makeText(GestureLockUI.this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(GestureLockUI.this, "两次绘制不一致", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
