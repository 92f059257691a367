package www.yjr.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.takwolf.android.lock9.Lock9View;

import www.yjr.com.R;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.SPUtils;
import www.yjr.com.utils.UIHelper;

/**
 * 手势锁的修改
 */
public class ModifyGestureLock extends Activity{
	@Bind(R.id.lock_9_view)
	Lock9View lock9View;
	@Bind(R.id.tv_forget_gesture_lock)
	TextView tvForgetGestureLock;
	@Bind(R.id.tv_gesture_title)
	TextView tvGestureTitle;
	
	/**
	 * Empty until the first drawing of the new gesture is accepted. The second drawing must then
	 * equal it.
	 */
	private String newPassword = "";
	/**
	 * True once the old gesture was drawn. The stored gesture stays in force until the new one is
	 * saved, so leaving half-way keeps the lock.
	 */
	private boolean oldPasswordDrawn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_validate_gesture_lock);
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		initView();
		initWindow();
		initListener();
	}

	private void initView() {
		tvGestureTitle.setText("请绘制原手势密码");
		// 这里应该显示电话号码，因此登陆成功的用户才可以修改手势密码
		UserLoginInfo user = (UserLoginInfo) AppContext.getInstance()
				.readObject(UserLoginInfo.class.getSimpleName());
		TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		// An empty login_user_id means nobody is logged in. LoginUI opens on top, and this screen
		// stays underneath.
		if (TextUtils.isEmpty(SPUtils.getString(this, "login_user_id", ""))) {
			startActivity(new Intent(this, LoginUI.class));
		} else {
			if (user != null) {
				if (tv_user_name != null) {
					String phoneNum = user.mobilePhone;
					String num = UIHelper.middStar(phoneNum);
					tv_user_name.setText(num);
				}
			}
		}
		// 忘记手势锁
		TextView tv_forget_gesture_lock = (TextView) findViewById(R.id.tv_forget_gesture_lock);
		tv_forget_gesture_lock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cached user is dropped before login starts. Any result for request 8521 then
				// opens GestureLockUI and closes this screen, whatever the login outcome.
				AppContext.getInstance().delCache(
						UserLoginInfo.class.getSimpleName());
				startActivityForResult(new Intent(ModifyGestureLock.this,
						LoginUI.class), 8521);
			}
		});

	}

	private void initWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 透明导航栏
			SystemBarTintManager tintManager = new SystemBarTintManager(this);// 创建状态栏的管理实例
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(Color.parseColor("#d42424"));
		}
	}
	private void initListener() {
		lock9View.setCallBack(new Lock9View.CallBack() {
			@Override
			public void onFinish(String password) {
				// 原手势密码
				String gesture_lock_number = oldPasswordDrawn ? "" : SPUtils.getString(ModifyGestureLock.this, "gesture_lock_number", "");
				// When a gesture is stored, the drawing must match it. On a match it is no longer
				// asked for, so the next drawing counts as the new gesture.
				if (!TextUtils.isEmpty(gesture_lock_number)) {//不为空 即说明此时有原手势
					if (TextUtils.equals(gesture_lock_number, password)) {
						tvGestureTitle.setText("请绘制新的手势密码");
						Toast.makeText(ModifyGestureLock.this, "请绘制新的手势密码", Toast.LENGTH_SHORT).show();
						oldPasswordDrawn = true;
					}else {
						Toast.makeText(ModifyGestureLock.this, "原手势密码错误", Toast.LENGTH_SHORT).show();
					}
				}
				// gesture_lock_number was read before the match was noted, so the drawing that matched
				// the old gesture is not taken as new. Drawing 2 sets newPassword. Drawing 3 must
				// equal it to save and close; a mismatch keeps drawing 2 for another try.
				if (TextUtils.isEmpty(newPassword) && TextUtils.isEmpty(gesture_lock_number)) {//说明没有原手势密码
					newPassword = password;
					Toast.makeText(ModifyGestureLock.this, "请再绘制一次", Toast.LENGTH_SHORT).show();
				}else {
					if (!TextUtils.isEmpty(newPassword)) {
						if (TextUtils.equals(newPassword, password)) {
							Toast.makeText(ModifyGestureLock.this, "修改密码成功", Toast.LENGTH_SHORT).show();
							SPUtils.putString(ModifyGestureLock.this, "gesture_lock_number", password);
							finish();
						}else {
							Toast.makeText(ModifyGestureLock.this, "两次绘制密码不一致", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 8521) {
			startActivity(new Intent(ModifyGestureLock.this,
					GestureLockUI.class));
			finish();
		}
	}
}
