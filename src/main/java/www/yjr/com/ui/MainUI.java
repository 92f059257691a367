/*
 * Main screen with a four-tab bottom bar (home, manage, money, more) over one content frame. Each
 * tab tap runs one fragment transaction: it hides every fragment created so far, resets all tabs
 * to their plain colours and icons, adds the chosen fragment on first use or shows it again later,
 * highlights the tab, sets the header title, then commits. Fragments are created on first use and
 * kept, so a hidden tab's fragment is not rebuilt when shown again. A back press needs a second
 * press within 1.5 seconds to reach the default handling.
 */
package www.yjr.com.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.fragment.HomeFragment;
import www.yjr.com.fragment.ManageFragment;
import www.yjr.com.fragment.MoneyFragment;
import www.yjr.com.fragment.MoreFragment;

public class MainUI extends BaseUI {

	/**
	 * Null until its tab is first tapped. After that it is the instance added to R.id.fl_content,
	 * and later taps only hide or show it.
	 */
	private HomeFragment homeFragment;
	private ManageFragment manageFragment;
	private MoneyFragment moneyFragment;
	private MoreFragment moreFragment;
	private ImageView ivHome, ivManage, ivMoney, ivMore;
	private TextView tvHome, tvManage, tvMoney, tvMore, tvHeader;
	private LinearLayout mainHome, mainManage, mainMoney, mainMore;

	/**
	 * Uptime in milliseconds of the last back press that showed the exit hint; 0 until the first
	 * such press.
	 */
	private long clickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_main);
		init();
	}

	private void init() {
		ivHome = ((ImageView) this.findViewById(R.id.iv_home));
		tvHome = ((TextView) this.findViewById(R.id.tv_home));
		ivManage = ((ImageView) this.findViewById(R.id.iv_manage));
		tvManage = ((TextView) this.findViewById(R.id.tv_manage));
		tvManage = ((TextView) this.findViewById(R.id.tv_manage));
		mainManage = ((LinearLayout) this.findViewById(R.id.main_manage));
		ivMoney = ((ImageView) this.findViewById(R.id.iv_money));
		tvMoney = ((TextView) this.findViewById(R.id.tv_money));
		mainMoney = ((LinearLayout) this.findViewById(R.id.main_money));
		ivMore = ((ImageView) this.findViewById(R.id.iv_more));
		tvMore = ((TextView) this.findViewById(R.id.tv_more));
		mainMore = ((LinearLayout) this.findViewById(R.id.main_more));
		tvHeader = ((TextView) this.findViewById(R.id.tv_header));
		mainHome = (LinearLayout)findViewById(R.id.main_home);
		initWindow();
		// Runs after the lookups above, since it attaches listeners to the tab containers
		// directly.
		initBottomButton();
	}
	
	@Override
	public void initWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
			getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 透明导航栏
			SystemBarTintManager tintManager = new SystemBarTintManager(this);// 创建状态栏的管理实例
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(Color.parseColor("#d42424"));
		}
	}

	private void initBottomButton() {
		mainHome.setOnClickListener(new MyOnClickListener());
		mainManage.setOnClickListener(new MyOnClickListener());
		mainMoney.setOnClickListener(new MyOnClickListener());
		mainMore.setOnClickListener(new MyOnClickListener());
		// Simulates a tap on the home tab, so the screen opens with the home fragment added and
		// highlighted.
		mainHome.performClick();
	}

	/**
	 * Holds no state of its own, so the four instances behave the same and branch only on the
	 * tapped view's id.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Hiding every existing fragment first leaves only the one shown below visible after
			// commit, whichever tab was active before.
			hide(ft);
			initView();
			// Stays -1 for an unknown id; clickView then changes nothing and every tab keeps the
			// reset look.
			int textPosition = -1;
			switch (v.getId()) {
			case R.id.main_home:
				textPosition = 0;
				// The first tap creates and adds the fragment, and later taps only show it. For
				// example, tapping home, manage, home adds home, adds manage, then shows home
				// again with manage hidden.
				if (homeFragment == null) {
					homeFragment = new HomeFragment();
					ft.add(R.id.fl_content, homeFragment);
				} else {
					ft.show(homeFragment);
				}
				break;
			case R.id.main_manage:
				textPosition = 1;
				if (manageFragment == null) {
					manageFragment = new ManageFragment();
					ft.add(R.id.fl_content, manageFragment);
				} else {
					ft.show(manageFragment);
				}
				break;
			case R.id.main_money:
				textPosition = 2;
				if (moneyFragment == null) {
					moneyFragment = new MoneyFragment();
					ft.add(R.id.fl_content, moneyFragment);
				} else {
					ft.show(moneyFragment);
				}
				break;
			case R.id.main_more:
				textPosition = 3;
				if (moreFragment == null) {
					moreFragment = new MoreFragment();
					ft.add(R.id.fl_content, moreFragment);
				} else {
					ft.show(moreFragment);
				}
				break;
			default:
				break;
			}
			// Runs before commit, so the header and tab highlight change in the same click as the
			// fragment swap.
			clickView(textPosition);
			ft.commit();
		}

	}

	private void hide(FragmentTransaction ft) {
		if (homeFragment != null) {
			ft.hide(homeFragment);
		}
		if (manageFragment != null) {
			ft.hide(manageFragment);
		}
		if (moneyFragment != null) {
			ft.hide(moneyFragment);
		}
		if (moreFragment != null) {
			ft.hide(moreFragment);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Resets all four tabs to the plain background, normal icon and gray text. Each view is
	 * null-checked, so a missing view is skipped.
	 */
	public void initView() {
		if (mainHome != null) {
			mainHome.setBackgroundColor(getResources()
					.getColor(R.color.main_bottom_color));
		}
		if (mainManage != null) {
			mainManage.setBackgroundColor(getResources().getColor(
					R.color.main_bottom_color));
		}
		if (mainMoney != null) {
			mainMoney.setBackgroundColor(getResources().getColor(
					R.color.main_bottom_color));
		}
		if (mainMore != null) {
			mainMore.setBackgroundColor(getResources().getColor(
					R.color.main_bottom_color));
		}
		if (ivHome != null) {
			ivHome.setBackgroundResource(R.drawable.home);
		}
		if (ivManage != null) {
			ivManage.setBackgroundResource(R.drawable.manage);
		}
		if (ivMoney != null) {
			ivMoney.setBackgroundResource(R.drawable.money);
		}
		if (ivMore != null) {
			ivMore.setBackgroundResource(R.drawable.more);
		}
		if (tvHome != null) {
			tvHome.setTextColor(Color.GRAY);
		}
		if (tvManage != null) {
			tvManage.setTextColor(Color.GRAY);
		}
		if (tvMoney != null) {
			tvMoney.setTextColor(Color.GRAY);
		}
		if (tvMore != null) {
			tvMore.setTextColor(Color.GRAY);
		}
	}

	/**
	 * i is the tab index from the click handler: 0 home, 1 manage, 2 money, 3 more. It sets the
	 * header to that tab's title string and gives the tab the click colour, white text and pressed
	 * icon.
	 */
	private void clickView(int i) {
		if (i != -1) {
			switch (i) {
			case 0:
				tvHeader.setText(getResources().getString(
						R.string.main_bottom_home));
				mainHome.setBackgroundColor(getResources().getColor(
						R.color.main_bottom_click_color));
				tvHome.setTextColor(Color.WHITE);
				ivHome.setBackgroundResource(R.drawable.home_press);
				break;
			case 1:
				tvHeader.setText(getResources().getString(
						R.string.main_bottom_manage));
				mainManage.setBackgroundColor(getResources().getColor(
						R.color.main_bottom_click_color));
				tvManage.setTextColor(Color.WHITE);
				ivManage.setBackgroundResource(R.drawable.manage_press);
				break;
			case 2:
				tvHeader.setText(getResources().getString(
						R.string.main_bottom_money));
				mainMoney.setBackgroundColor(getResources().getColor(
						R.color.main_bottom_click_color));
				tvMoney.setTextColor(Color.WHITE);
				ivMoney.setBackgroundResource(R.drawable.money_press);
				break;
			case 3:
				tvHeader.setText(getResources().getString(
						R.string.main_bottom_more));
				mainMore.setBackgroundColor(getResources().getColor(
						R.color.main_bottom_click_color));
				tvMore.setTextColor(Color.WHITE);
				ivMore.setBackgroundResource(R.drawable.more_press);
				break;
			default:
				break;
			}
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A press more than 1500 ms after the last hint only shows the hint and returns false
		// without passing the event on. For example, presses at uptime 10000 and 11000 ms: the
		// first shows the hint and records 10000, and the second (1000 ms later) goes to the
		// default handling. With clickTime still 0, the first press is measured against the whole
		// uptime.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (SystemClock.uptimeMillis() - clickTime) > 1500L) {
			clickTime = SystemClock.uptimeMillis();
			Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
