/*
 * Screen for turning the gesture lock on or off and reaching the modify screen. The switch mirrors
 * the stored "is_start_geesture" flag at creation and again in onRestart. Turning it on re-enables
 * a stored gesture, or opens GestureLockUI if none was ever set; turning it off clears the flag
 * only when a gesture exists. Without a stored login user id the login screen opens and the switch
 * gets no listener, while the modify row is wired either way.
 */
package www.yjr.com.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rey.material.widget.Switch;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.utils.SPUtils;

/**
 * 类名：GestureSettingUI
 * 描述：手势密码
 */
public class GestureSettingUI extends BaseUI {

    private View view;
    private Switch switch_button;
    private EditText et_phone;
    private RelativeLayout rl_modify;
    private boolean resultSetting,resultStart;

    private DialogInterface.OnClickListener dialogListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeTitle("手势密码管理");
        view = LayoutInflater.from(this).inflate(R.layout.ui_gesture_setting,null);
        setContent(view);
        init();
    }

    private void init(){
        // initView must run first because initListener uses switch_button and rl_modify.
        initView();
        initListener();
    }

    public void initView(){
        switch_button = (Switch) view.findViewById(R.id.switch_button);
        // The initial state is set before any listener is attached, so it does not run the toggle
        // logic.
        initSwitch();
        rl_modify = (RelativeLayout) view.findViewById(R.id.rl_modify);
    }

    //初始化数据
    private void initListener() {

        String userId = SPUtils.getString(this, "login_user_id", "");

        if (TextUtils.isEmpty(userId)) {
            startActivity(new Intent(this,LoginUI.class));
        } else {

            switch_button.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(Switch aSwitch, boolean b) {

                    // Read on every toggle, since GestureLockUI may have saved a gesture after
                    // this screen opened.
                    resultSetting = SPUtils.getBoolean(GestureSettingUI.this, "is_setting_gesture", false);

                    if (b) {
                        if (resultSetting) {
                            SPUtils.putBoolean(GestureSettingUI.this, "is_start_geesture", true);
                            Toast.makeText(GestureSettingUI.this, "手势密码已经开启", Toast.LENGTH_SHORT).show();
                        } else {
                            // The enabled flag is not written here; GestureLockUI writes it once
                            // both drawings match.
                            startActivity(new Intent(GestureSettingUI.this, GestureLockUI.class));
                        }
                    } else {
                        // With no gesture ever set, turning the switch off changes nothing stored.
                        if (resultSetting) {
                            SPUtils.putBoolean(GestureSettingUI.this, "is_start_geesture", false);
                            Toast.makeText(GestureSettingUI.this, "手势密码已经关闭", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }


        rl_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GestureSettingUI.this, ModifyGestureLock.class));
            }
        });

    }

    private void initSwitch(){
        resultStart = SPUtils.getBoolean(this, "is_start_geesture", false);
        if(resultStart){
            switch_button.setChecked(true);
        }else {
            switch_button.setChecked(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-syncs the switch with the stored flag; for example, a setup in GestureLockUI left
        // without saving keeps the flag false, so the switch returns to off.
        boolean result = SPUtils.getBoolean(GestureSettingUI.this, "is_start_geesture", false);
        if (result){
            switch_button.setChecked(true);
        } else{
            switch_button.setChecked(false);
        }
    }
}
