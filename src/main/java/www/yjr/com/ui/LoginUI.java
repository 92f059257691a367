/*
 * Login screen. On creation it wipes any saved login, so opening it signs the user out. It then
 * sends the entered name and password as a POST and acts as its own response listener. A reply
 * whose error is "-1" is cached at once as a UserLoginInfo object. Two seconds later LoginTask
 * copies its id, name, phone and usable sum into shared preferences, returns result 200 to the
 * caller and closes.
 */
package www.yjr.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.SPUtils;

public class LoginUI extends BaseUI implements View.OnClickListener, BaseUI.OnLoadDataListener{

	private View view;
	private EditText et_login,et_login_psw;
	private Button bt_login_now;
	private String loginUserName,psw;
	private UserLoginInfo userLoginInfo;

	/**
	 * Created while the activity is constructed on the main thread, so the delayed LoginTask also
	 * runs on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Passed to setResult only when login succeeds, so a caller that started this screen for a
	 * result can tell a finished login apart.
	 */
	private int resultCode = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init() {
		initClearData();
		changeTitle("登录");
		view = getLayoutInflater().inflate(R.layout.ui_login, null);
		initFindView();
		setContent(view);
		initReg();
		initFindPsw();
	}
	
	/*
	 * 清除之前保存的登录信息
	 */
	private void initClearData() {
		// A blank login_user_id is what ModifyGestureLock checks before sending the user to this
		// screen, so clearing it here together with the cached object marks the user as logged
		// out.
		SPUtils.putString(this, "login_user_id", "");
		AppContext.getInstance().delCache(UserLoginInfo.class.getSimpleName());
	}
	
	/**
	 * 初始化控件
	 */
	private void initFindView(){
		if (view != null) {
			et_login = (EditText) view.findViewById(R.id.et_login);
			et_login_psw = (EditText) view.findViewById(R.id.et_login_psw);
			bt_login_now = (Button) view.findViewById(R.id.bt_login_now);
			if (bt_login_now != null) {
				bt_login_now.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * 找回密码
	 */
	private void initFindPsw(){
		if (view != null) {
			TextView tv_find_pwd = (TextView) view.findViewById(R.id.tv_find_pwd);
			if (tv_find_pwd != null) {
				tv_find_pwd.setOnClickListener(this);
			}
		}
	}
	
	private void initReg(){
		if (view != null) {
			TextView tv_register = (TextView) view.findViewById(R.id.tv_register);
			if (tv_register != null) {
				tv_register.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 注册
		if (v.getId() == R.id.tv_register) {
			startActivity(new Intent(this,RegisterUI.class));
		}else if (v.getId() == R.id.tv_find_pwd) {
			startActivity(new Intent(this,FindPSWUI.class));
		}else if (v.getId() == R.id.bt_login_now) {
			if (et_login != null) {
				loginUserName = et_login.getText().toString().trim();
			}
			if (et_login != null) {
				psw = et_login_psw.getText().toString().trim();
			}
			// Only the first empty field is reported. Both values are trimmed, so input made only
			// of spaces counts as empty.
			if (TextUtils.isEmpty(loginUserName)) {
				Toast.makeText(this, "请输入您的用户名/手机号/邮箱", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(psw)) {
				Toast.makeText(this, "请输入您的登录密码", Toast.LENGTH_SHORT).show();
			}else {
				//联网获取数据
				Map<String, String> params = new HashMap<String, String>();
				params.put("name", loginUserName);//登录账户
				params.put("pwd", psw);
				String url = "https://www.lending.example/app/login.do";
				// The activity itself is set as listener, so the reply arrives in loadDataSuccess
				// or loadDataFail below.
				setOnLoadDataListener(this);
				getNetworkData(Request.Method.POST, url, params, "联网获取数据失败！");
			}
		}
	}

	
	@Override
	public void loadDataSuccess(String jsonData) {
		userLoginInfo = new Gson().fromJson(jsonData, UserLoginInfo.class);
		// The server message is shown for every parsed reply, success or not; only error "-1" goes
		// on to save the login.
		Toast.makeText(this, userLoginInfo.msg, Toast.LENGTH_SHORT).show();
		//成功
		if ("-1".equals(userLoginInfo.error)) {
			AppContext.getInstance().saveObject(userLoginInfo, UserLoginInfo.class.getSimpleName());
			mHandler.postDelayed(new LoginTask(),2000);
		}
	}

	@Override
	public void loadDataFail() {
		Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("synthetic-access")
	private class LoginTask implements Runnable {

		@Override
		public void run() {
			// Reads the userLoginInfo field kept from the successful reply two seconds earlier.
			SPUtils.putString(LoginUI.this, "login_user_id", userLoginInfo.id);
			SPUtils.putString(LoginUI.this, "login_user_name", userLoginInfo.username);
			SPUtils.putString(LoginUI.this, "login_user_phone", userLoginInfo.mobilePhone);
			SPUtils.putString(LoginUI.this, "login_user_useful_RMB", userLoginInfo.usableSum);
			LoginUI.this.setResult(resultCode);
			LoginUI.this.finish();
		}

	}

	
}
