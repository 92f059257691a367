/*
 * Runs the registration screen, where one onClick handles three views. Tapping the captcha image
 * draws a new image through the Code singleton and records its text in realCode. The SMS button
 * compares the typed captcha with realCode, checks the phone against match, posts the phone with
 * its UIHelper.dcMd5 value, keeps the returned randomCode and starts a 30-second countdown. The
 * register button checks every field, posts them together with that randomCode, and opens LoginUI
 * two seconds after an error value of "-1". The countdown and the delayed navigation run as
 * Runnables on mHandler and share time and bt_validate_num.
 */
package www.yjr.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.view.Code;

/**
 * 注册页面
 */
public class RegisterUI extends BaseUI implements View.OnClickListener {
    private View view;
    /**
     * matches() needs the whole string to fit: a 1, then one of 3, 5, 7 or 8, then nine digits, 11
     * digits in all; "13812345678" passes, while "12812345678" fails at the second digit.
     */
    String match = "[1][3578]\\d{9}";
    private ImageView iv_showCode;//验证码图片
    private EditText et_user_phone_num, et_please_input_auth_code, et_please_input_psw,
            et_please_input_confirm_pswEditText, et_please_input_name, et_phoneCode;
    private Button bt_satis_and_reg;
    private Button bt_validate_num;
    /**
     * Text of the captcha image currently shown; the SMS button compares user input against it.
     */
    private String realCode;
    /**
     * Null until an SMS reply arrives; it is sent with the registration, so registering before
     * requesting an SMS puts null in the map.
     */
    private String randomCode;
    private String phoneNum;
    /**
     * Countdown length in seconds; time counts down from it and is reset to it when the countdown
     * ends.
     */
    private final int RESEND = 30;
    private int time = RESEND;
    /**
     * Created along with the activity on the main thread, so posted tasks run there and may change
     * views.
     */
    private Handler mHandler = new Handler();//定义handler

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 设置按钮点击事件
     */
    private void initAuthCode() {
        if (null != bt_satis_and_reg) {
            bt_satis_and_reg.setOnClickListener(this);
        }
        if (null != bt_validate_num) {
            bt_validate_num.setOnClickListener(this);
        }
    }

    private void init() {
        changeTitle("注册");
        // The widgets are found before setContent and before initAuthCode attaches listeners to
        // the two buttons.
        view = this.getLayoutInflater().inflate(R.layout.ui_register, null);
        initFindView();
        setContent(view);
        initAuthCode();
    }

    /**
     * 加载view
     */
    private void initFindView() {
        if (view != null) {
            et_user_phone_num = (EditText) view.findViewById(R.id.et_user_phone_num);
            et_please_input_auth_code = (EditText) view.findViewById(R.id.et_please_input_auth_code);
            et_please_input_psw = (EditText) view.findViewById(R.id.et_please_input_psw);
            et_please_input_confirm_pswEditText = (EditText) view.findViewById(R.id.et_please_input_confirm_psw);
            et_please_input_name = (EditText) view.findViewById(R.id.et_please_input_name);
            bt_satis_and_reg = (Button) view.findViewById(R.id.bt_satis_and_reg);
            bt_validate_num = (Button) view.findViewById(R.id.bt_validate_num);

            et_phoneCode = (EditText) view.findViewById(R.id.et_phoneCodes);

            //刷新验证码
            iv_showCode = (ImageView) view.findViewById(R.id.iv_showCode);
            // getCode is read right after createBitmap, so realCode holds the text of the image
            // just drawn.
            iv_showCode.setImageBitmap(Code.getInstance().createBitmap());
            realCode = Code.getInstance().getCode();
            // The activity itself handles image taps; onClick tells the views apart by id.
            iv_showCode.setOnClickListener(this);

        }
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_showCode) {
            // Tapping the image draws a new captcha and replaces realCode, so any earlier input no
            // longer matches.
            iv_showCode.setImageBitmap(Code.getInstance().createBitmap());
            realCode = Code.getInstance().getCode();
        } else if (view.getId() == R.id.bt_satis_and_reg) {
            //再次判断注册信息是否输入正确
            phoneNum = et_user_phone_num.getText().toString().trim();
            String authCode = et_please_input_auth_code.getText().toString().trim();
            String userName = et_please_input_name.getText().toString().trim();
            String psw = et_please_input_psw.getText().toString().trim();
            String con_psw = et_please_input_confirm_pswEditText.getText().toString().trim();

            // Checks run in order and stop at the first failure with one toast; the phone number
            // goes through the same regex as in the SMS branch.
            if (TextUtils.isEmpty(phoneNum)) {
                Toast.makeText(RegisterUI.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (!phoneNum.matches(match)) {
                Toast.makeText(RegisterUI.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(authCode)) {
                Toast.makeText(RegisterUI.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }else if (TextUtils.isEmpty(userName)) {
                Toast.makeText(RegisterUI.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }else if (TextUtils.isEmpty(psw)) {
                Toast.makeText(RegisterUI.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }else if (TextUtils.isEmpty(con_psw)) {
                Toast.makeText(RegisterUI.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }else if (!psw.equals(con_psw)) {
                Toast.makeText(RegisterUI.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                return;
            }

            //定义注册接口所需的参数，封装到map对象中
            Map<String, String> map = new HashMap<>();

            map.put("name", userName);
            map.put("pwd", psw);
            map.put("cellPhone", phoneNum);
            map.put("code", authCode);
            map.put("randomCode", randomCode);

            //请求网络
            setOnLoadDataListener(new OnLoadDataListener() {
                @Override
                public void loadDataSuccess(String info) {
                    //联网成功，开始解析
                    try {
                        // getString throws if msg or error is missing; the catch below then shows
                        // no toast and does not navigate.
                        JSONObject jsonObject = new JSONObject(info);
                        String msg = jsonObject.getString("msg");
                        String error = jsonObject.getString("error");
                        Toast.makeText(RegisterUI.this, msg, Toast.LENGTH_SHORT).show();

                        // Only "-1" schedules MyTask; any other value just shows the server
                        // message.
                        if (error.equals("-1")) {
                            //注册成功，延迟两秒后返回有登录界面
                            mHandler.postDelayed(new MyTask(), 2000);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void loadDataFail() {

                }
            });

            getNetworkData(Request.Method.POST, "https://www.lending.example/app/register.do", map, "注册失败");

        } else if (view.getId() == R.id.bt_validate_num) {
            //说明是点击了获取短信验证码的按钮 ，首先比对验证码是否输入正确
            String phoneCode = et_phoneCode.getText().toString();

            // The input is not trimmed and equals is case-sensitive, so a stray space or a
            // different letter case fails the check.
            if (phoneCode.equals(realCode)) {//验证码验证正确，

                Toast.makeText(RegisterUI.this, "图形验证码正确", Toast.LENGTH_SHORT).show();

                //访问网络请求，获取短信验证码
                if (null != et_user_phone_num) {
                    phoneNum = et_user_phone_num.getText().toString().trim();
                }

                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(RegisterUI.this, "请输入手机号 ", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!phoneNum.matches(match)) {
                    Toast.makeText(RegisterUI.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    /**
                     * 手机号的MD5值一并传给接口
                     */
                    //封装数据
                    Map<String, String> map = new HashMap<>();
                    map.put("cellPhone", phoneNum);

                    // The phone's MD5 value from UIHelper.dcMd5 is sent as "encrypt" next to the
                    // plain number.
                    String Md5PhoneNum = UIHelper.dcMd5(phoneNum);
                    map.put("encrypt", Md5PhoneNum);

                    //请求网络
                    setOnLoadDataListener(new OnLoadDataListener() {
                        @Override
                        public void loadDataSuccess(String info) {
                            //联网成功，开始解析
                            try {
                                JSONObject jsonObject = new JSONObject(info);
                                // optString falls back to the current randomCode, so a reply
                                // without that key keeps the previous value.
                                randomCode = jsonObject.optString("randomCode", randomCode);
                                String error = jsonObject.getString("error");
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(RegisterUI.this, msg, Toast.LENGTH_SHORT).show();
                                /**
                                 * 设置计时器倒说前，按钮不可用
                                 */
                                if ("-1".equals(error)) {
                                    // The button is disabled only on success; the first ButtonTask
                                    // tick runs one second later.
                                    bt_validate_num.setEnabled(false);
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

                    getNetworkData(Request.Method.POST, "https://www.lending.example/app/sendSMS.do", map, "获取验证码失败");

                }
            } else {
                //验证码验证失败
                Toast.makeText(RegisterUI.this, "图形验证码错误", Toast.LENGTH_SHORT).show();
            }

        }
    }

    //注册成功跳转到登录界面的任务
    private class MyTask implements Runnable {
        @Override
        public void run() {
            // finish only schedules the close, so startActivity still opens the login screen from
            // this activity.
            finish();
            startActivity(new Intent(RegisterUI.this, LoginUI.class));
        }
    }


    //计时器
    private class ButtonTask implements Runnable {
        @Override
        public void run() {
            if (time == 0) {
                // Resetting to RESEND makes the next countdown start at 30 again.
                time = RESEND;
                bt_validate_num.setText("获取验证码");
                bt_validate_num.setEnabled(true);
            } else {
                bt_validate_num.setText(time + "秒重新发送");
                time--;
                mHandler.postDelayed(this, 1000);
            }
        }
    }

}
