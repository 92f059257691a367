/*
 * Shows cash vouchers in three tabs, usable, used and expired, with a radio group swapping
 * fragments in one container. Each fragment is created and added on its first selection. Later
 * selections hide every fragment and show the chosen one, so each keeps its state. initListener
 * must follow init, because it uses the views found in initBody.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.fragment.OutDateFragment;
import www.yjr.com.fragment.UseableFragment;
import www.yjr.com.fragment.UsedFragment;

/**
 * 现金券页面
 */
public class VoucherUI extends BaseUI {
	private RadioButton rb_useable , rb_already_used , rb_out_date;
	private UseableFragment useableFragment = null;
	private UsedFragment usedFragment = null;
	private OutDateFragment outDateFragment = null;
	private FragmentManager fm;
	private RadioGroup rg_voucher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initListener();
	}

	private void initListener() {
		//点击RadioButton抬头，切换Fragment
		MyCheckedChangeListener listener = new MyCheckedChangeListener();
		rg_voucher.setOnCheckedChangeListener(listener);
		// Checking after the listener is set fires onCheckedChanged, which adds the usable
		// fragment. In the reverse order the container would start empty.
		rb_useable.setChecked(true);  //默认选中
	}
	/**
	 * 隐藏所有Fragment
	 * @param transaction
	 */
	private void hide(FragmentTransaction transaction) {
		if (useableFragment != null) {
			transaction.hide(useableFragment);
		}
		if (usedFragment != null) {
			transaction.hide(usedFragment);
		}
		if (outDateFragment != null) {
			transaction.hide(outDateFragment);
		}
	}

	private void init() {
		changeTitle("现金券");
		initBody();

	}

	private void initBody() {
		View view = getLayoutInflater().inflate(R.layout.ui_voucher, null);
		rb_useable = (RadioButton) view.findViewById(R.id.rb_useable);
		rb_already_used = (RadioButton) view.findViewById(R.id.rb_already_used);
		rb_out_date = (RadioButton) view.findViewById(R.id.rb_out_date);
		rg_voucher = (RadioGroup) view.findViewById(R.id.rg_voucher);

		setContent(view);
	}

	private class MyCheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
		private FragmentManager fm;
		private FragmentTransaction ft;
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int i) {
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			hide(ft);
			// For example, usable then used then usable: the first call adds UseableFragment, the
			// second hides it and adds UsedFragment, and the third hides both and shows
			// UseableFragment again. An id matching no tab only hides everything.
			if (i == R.id.rb_useable) {
				if (useableFragment == null){
					useableFragment = new UseableFragment();
					ft.add(R.id.fl_content_voucher, useableFragment);
				}else{
					ft.show(useableFragment);
				}
			} else if (i == R.id.rb_already_used) {
				if (usedFragment == null){
					usedFragment = new UsedFragment();
					ft.add(R.id.fl_content_voucher, usedFragment);
				}else{
					ft.show(usedFragment);
				}
			} else if (i == R.id.rb_out_date) {
				if (outDateFragment == null){
					outDateFragment = new OutDateFragment();
					ft.add(R.id.fl_content_voucher, outDateFragment);
				}else{
					ft.show(outDateFragment);
				}
			}

			// Each selection builds and commits its own transaction, so the ft field never holds a
			// transaction across calls.
			ft.commit();
		}
	}




}
