/*
 * Shows the splash layout and, after 1.5 seconds, routes once. It opens the guide if
 * "is_entry_guide" is unset, the gesture check if "is_start_geesture" is true, and the main screen
 * otherwise.
 */
package www.yjr.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import www.yjr.com.R;
import www.yjr.com.utils.SPUtils;

public class SplashUI extends Activity {

	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_splash);
		handler.postDelayed(new MyTask(), 1500);
	}
	
	private class MyTask implements Runnable{

		@Override
		public void run() {
			//设置手势密码后，优先进入手势锁屏界面

			if(!SPUtils.getBoolean(SplashUI.this, "is_entry_guide", false)){
				startActivity(new Intent(SplashUI.this,GuideUI.class));
			}else
			if(SPUtils.getBoolean(SplashUI.this, "is_start_geesture", false)){
				startActivity(new Intent(SplashUI.this,ValidateGestureUI.class));
			}else{
				startActivity(new Intent(SplashUI.this,MainUI.class));
			}
			// Finishing in every branch removes the splash from the back stack, so back never
			// returns to it.
			SplashUI.this.finish();
		}
		
	}
}
