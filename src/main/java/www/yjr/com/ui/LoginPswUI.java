/*
 * Screen for changing the login password. A tap on the button reads the old, new and confirm
 * fields and shows a toast for the first empty field or for a mismatch. Otherwise it POSTs uid,
 * newPwd and oldPwd through BaseUI's network call. The reply goes to an inline listener, which
 * treats error "-1" as success and then closes the screen.
 */
package www.yjr.com.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.BaseResponse;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;

public class LoginPswUI extends BaseUI implements View.OnClickListener {

	/**
	 * Filled from the fields on each click. All three are trimmed, so "abc " and "abc" count as
	 * the same password.
	 */
	private String oldPsw,newPsw1,newPsw2;
	private EditText et_old_psw,et_new_psw1,et_new_psw2;
	private Context context;
	private Gson gson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPre();
		init();
	}
	private void initPre() {
		gson = new Gson();
		context = this;
	}
	private void init(){
		changeTitle("修改登录密码");
		View view = getLayoutInflater().inflate(R.layout.ui_modify_login_psw, null);
		et_old_psw = (EditText) view.findViewById(R.id.et_old_psw);
		et_new_psw1 = (EditText) view.findViewById(R.id.et_new_psw1);
		et_new_psw2 = (EditText) view.findViewById(R.id.et_new_psw2);
		Button bt_modify_psw = (Button) view.findViewById(R.id.bt_modify_psw);
		bt_modify_psw.setOnClickListener(this);
		setContent(view);
	}
	
	@Override
	public void onClick(View v) {
		if (et_old_psw != null) {
			oldPsw = et_old_psw.getText().toString().trim();
		}
		if (et_new_psw1 != null) {
			newPsw1 = et_new_psw1.getText().toString().trim();
		}
		if (et_new_psw2 != null) {
			newPsw2 = et_new_psw2.getText().toString().trim();
		}
		// Checks run in field order and only the first failure is shown. The request goes out only
		// when all three are non-empty and both new entries match.
		if (TextUtils.isEmpty(oldPsw)) {
			UIHelper.showToast(context, "请输入原始密码");
		}else if (TextUtils.isEmpty(newPsw1)) {
			UIHelper.showToast(context, "请输入新密码");
		}else if (TextUtils.isEmpty(newPsw2)) {
			UIHelper.showToast(context, "请输入确认密码");
		}else if (!TextUtils.equals(newPsw1, newPsw2)) {
			UIHelper.showToast(context, "两次密码输入不一致");
		}else {
			//联网获取数据
			BaseUI.OnLoadDataListener on = new OnLoadDataListener() {
				@Override
				public void loadDataSuccess(String jsonData) {
					BaseResponse baseRes = gson.fromJson(jsonData, BaseResponse.class);
					//成功
					if (TextUtils.equals(baseRes.getError(), "-1")) {
						UIHelper.showToast(LoginPswUI.this,"密码修改成功");
						// Sleeps 1500 ms on its own thread, so the UI thread is not held, then
						// closes the screen while the success toast is still visible.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								SystemClock.sleep(1500);
								finish();
							}
						}).start();
					}else {
						// Any error code other than "-1" shows the server's own message.
						UIHelper.showToast(context,baseRes.getMsg());
					}
				}
				
				@Override
				public void loadDataFail() {
					UIHelper.showToast(LoginPswUI.this,"修改密码失败");
				}
			};
			// A new listener is built on each valid click and registered before the request below
			// is issued.
			setOnLoadDataListener(on);
			//登陆的用户id
			final UserLoginInfo userInfo = (UserLoginInfo)AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
			//修改用户登陆密码
			String url = "https://www.lending.example//app/updateLoginPwd.do";
			Map<String, String> params = new HashMap<String, String>();
			// uid comes from the cached login object; with no cached object the request is sent
			// without it.
			if (userInfo != null) {//说明此时登陆成功的
				params.put("uid", userInfo.id);
			}
			params.put("newPwd", newPsw1);
			params.put("oldPwd", oldPsw);
			getNetworkData(Request.Method.POST, url, params, null);

		}

	}

}
