/*
 * Runs password recovery by phone in two steps on one screen: request an SMS code, then submit the
 * code with a new password. The code request stores a server-issued randomCode that the submit
 * request sends back, so submitting depends on an earlier successful code request. Both requests
 * reply through the base class's single load listener, which each click replaces just before it
 * fires its request. After a successful send, a handler-driven countdown keeps the code button
 * disabled for about 30 seconds.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.BaseResponse;
import www.yjr.com.utils.UIHelper;

/**
 * 类名：FindPSWUI2
 * 描述：找回密码, 短信验证后设置新密码
 */
public class FindPSWUI2 extends BaseUI implements View.OnClickListener {
    /**
     * String.matches needs the whole text to match: 11 digits that start with 1 and then 3, 5, 7
     * or 8. So 13812345678 passes, while 12812345678 and 1381234567 fail.
     */
    String match = "[1][3578]\\d{9}";
    private EditText et_phone, et_code, et_new_psw, et_confirm_psw;
    private Button bt_get_code;
    private String randomCode;
    private String phoneNum;
    /**
     * Countdown length in seconds. time counts down from this value and is reset to it when the
     * countdown ends.
     */
    private final int RESEND = 30;
    private int time = RESEND;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        changeTitle("找回密码");
        View view = getLayoutInflater().inflate(R.layout.ui_find_psw2, null);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_code = (EditText) view.findViewById(R.id.et_code);
        et_new_psw = (EditText) view.findViewById(R.id.et_new_psw);
        et_confirm_psw = (EditText) view.findViewById(R.id.et_confirm_psw);
        bt_get_code = (Button) view.findViewById(R.id.bt_get_code);
        bt_get_code.setOnClickListener(this);
        view.findViewById(R.id.bt_submit).setOnClickListener(this);
        setContent(view);
    }

    @Override
    public void onClick(View view) {
        // The phone field is read again on every click, so submit checks the number typed now,
        // which may differ from the one the code was sent to.
        phoneNum = et_phone.getText().toString().trim();
        if (view.getId() == R.id.bt_get_code) {
            if (TextUtils.isEmpty(phoneNum)) {
                UIHelper.showToast(this, "请输入手机号 ");
                return;
            } else if (!phoneNum.matches(match)) {
                UIHelper.showToast(this, "请输入正确的手机号");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("cellPhone", phoneNum);
            // The encrypt parameter is the lowercase hex MD5 of the phone number, computed by
            // UIHelper.dcMd5.
            map.put("encrypt", UIHelper.dcMd5(phoneNum));
            // Installed before the request is sent, so the reply to this code request is handled
            // here and not by the submit handler.
            setOnLoadDataListener(new OnLoadDataListener() {
                @Override
                public void loadDataSuccess(String info) {
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        // getString throws if randomCode or error is absent. The catch then skips
                        // both the toast and the countdown, and any randomCode from an earlier
                        // send stays in place.
                        randomCode = jsonObject.getString("randomCode");
                        String error = jsonObject.getString("error");
                        UIHelper.showToast(FindPSWUI2.this, jsonObject.getString("msg"));
                        // Only error "-1" starts the countdown; any other value just shows the
                        // server message and leaves the button enabled.
                        if ("-1".equals(error)) {
                            bt_get_code.setEnabled(false);
                            // The first tick runs one second later and shows 30 seconds remaining.
                            mHandler.postDelayed(new ButtonTask(), 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void loadDataFail() {

                }
            });
            getNetworkData(Request.Method.POST, "http://www.lending.example/app/sendSMS.do", map, "获取验证码失败");
        } else if (view.getId() == R.id.bt_submit) {
            String code = et_code.getText().toString().trim();
            String psw = et_new_psw.getText().toString().trim();
            String con_psw = et_confirm_psw.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                UIHelper.showToast(this, "手机号码不能为空");
            } else if (!phoneNum.matches(match)) {
                UIHelper.showToast(this, "请输入正确的手机号");
            } else if (TextUtils.isEmpty(code)) {
                UIHelper.showToast(this, "验证码不能为空");
            } else if (TextUtils.isEmpty(psw)) {
                UIHelper.showToast(this, "密码不能为空");
            } else if (TextUtils.isEmpty(con_psw)) {
                UIHelper.showToast(this, "确认密码不能为空");
            } else if (!psw.equals(con_psw)) {
                UIHelper.showToast(this, "两次密码输入不一致");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("cellPhone", phoneNum);
                map.put("code", code);
                // randomCode is the value saved by the last successful code request; it is still
                // null if no code was ever requested.
                map.put("randomCode", randomCode);
                map.put("newPwd", psw);
                setOnLoadDataListener(new OnLoadDataListener() {
                    @Override
                    public void loadDataSuccess(String info) {
                        BaseResponse baseResponse = new Gson().fromJson(info, BaseResponse.class);
                        UIHelper.showToast(FindPSWUI2.this, baseResponse.getMsg());
                        // Success closes the screen. Any other error code keeps the form open for
                        // another try after the message is shown.
                        if (TextUtils.equals(baseResponse.getError(), "-1")) {
                            finish();
                        }
                    }

                    @Override
                    public void loadDataFail() {

                    }
                });
                getNetworkData(Request.Method.POST, "http://www.lending.example/app/findPwd.do", map, "找回密码失败");
            }
        }
    }

    //计时器
    private class ButtonTask implements Runnable {
        @Override
        public void run() {
            // Trace with RESEND 30: ticks one second apart show 30 down to 1. The next tick finds
            // time at 0, restores the label, re-enables the button and resets time, about 31
            // seconds after the send.
            if (time == 0) {
                time = RESEND;
                bt_get_code.setText("获取验证码");
                bt_get_code.setEnabled(true);
            } else {
                bt_get_code.setText(time + "秒重新发送");
                time--;
                // Each tick reposts the same runnable, and the disabled button blocks new sends
                // until the chain ends.
                mHandler.postDelayed(this, 1000);
            }
        }
    }
}
