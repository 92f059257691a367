/*
 * Switches between three investment lists (回收中, 投资中, 已结清), shown as fragments in
 * fl_content_my_invest and chosen with a RadioGroup. Each fragment is created and added with a tag
 * the first time its button is checked; after that it is only shown. Every switch first hides the
 * existing fragments, so only the checked one stays visible. init looks up the three tags in the
 * fragment manager first, so fragments the system restored after recreation are reused instead of
 * being added twice. Checking the 投资中 button in initListener triggers the first switch.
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
import www.yjr.com.fragment.BiddFragment;
import www.yjr.com.fragment.CollecFragment;
import www.yjr.com.fragment.OverFragment;

public class MyInvestUI extends BaseUI {
    private RadioButton rb_collection;//回收中的
    private RadioButton rb_bidding;//投资中的
    private RadioButton rb_over;//已结清
    private RadioGroup rg_my_invest;

    /**
     * Each stays null until its tab is first chosen or init finds it by tag. hide skips it while
     * null, and the listener creates it.
     */
    private CollecFragment collecFragment = null;
    private BiddFragment biddFragment = null;
    private OverFragment overFragment = null;
    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // initListener uses rg_my_invest and rb_bidding, which init finds through initBody, so it
        // must come after init.
        initListener();
    }

    private void initListener() {
        //选中改变
        MyCheckedChangeListener listener = new MyCheckedChangeListener();
        // The listener is set before the default check, so checking 投资中 goes through
        // onCheckedChanged and adds BiddFragment.
        rg_my_invest.setOnCheckedChangeListener(listener);
        //默认进入投资ui是显示默认投资
        rb_bidding.setChecked(true);
    }


    /**
     * Queues a hide for every fragment already created; fragments not yet created are skipped.
     */
    private void hide(FragmentTransaction ft) {
        if (collecFragment != null) {
            ft.hide(collecFragment);//隐藏一个碎片
        }
        if (biddFragment != null) {
            ft.hide(biddFragment);
        }
        if (overFragment != null) {
            ft.hide(overFragment);
        }
    }

    private class MyCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        /**
         * Both fields are replaced on every change, because a fresh transaction must begin for
         * each switch; a committed transaction can't be reused.
         */
        private FragmentManager fm;
        private FragmentTransaction ft;

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            // Hiding all fragments first and then adding or showing one leaves at most one
            // fragment visible after commit.
            hide(ft);
            // For example, the first tap on 回收中 adds a new CollecFragment; a later tap on 投资中
            // hides it and shows the existing BiddFragment.
            if (checkedId == R.id.rb_collection) {//回收中
                if (collecFragment == null) {
                    // The tag strings used in add must match those searched in init, or restored
                    // fragments would not be found and a second copy would be added.
                    collecFragment = new CollecFragment();
                    //将碎片添加到帧布局
                    ft.add(R.id.fl_content_my_invest, collecFragment, "collection");//第一个参数：集合ＵＩ
                } else {
                    ft.show(collecFragment);//显示碎片
                }
            } else if (checkedId == R.id.rb_bidding) {//投资中
                if (biddFragment == null) {
                    biddFragment = new BiddFragment();
                    ft.add(R.id.fl_content_my_invest, biddFragment, "bidding");
                } else {
                    ft.show(biddFragment);
                }
            } else if (checkedId == R.id.rb_over) {//已结清
                if (overFragment == null) {
                    overFragment = new OverFragment();
                    ft.add(R.id.fl_content_my_invest, overFragment, "over");
                } else {
                    ft.show(overFragment);
                }
            }
            //提交数据
            ft.commit();
        }
    }


    private void init() {
        // 重建时取回系统已恢复的碎片, 不再重复添加
        collecFragment = (CollecFragment) getSupportFragmentManager().findFragmentByTag("collection");
        biddFragment = (BiddFragment) getSupportFragmentManager().findFragmentByTag("bidding");
        overFragment = (OverFragment) getSupportFragmentManager().findFragmentByTag("over");
        changeTitle("我的投资");
        initBody();
    }

    private void initBody() {
        // Views are found in the inflated layout before setContent attaches it.
        View view = getLayoutInflater().inflate(R.layout.ui_my_invest, null);

        rb_collection = (RadioButton) view.findViewById(R.id.rb_collection);

        rb_bidding = (RadioButton) view.findViewById(R.id.rb_bidding);

        rb_over = (RadioButton) view.findViewById(R.id.rb_over);

        rg_my_invest = (RadioGroup) view.findViewById(R.id.rg_my_invest);

        setContent(view);
    }
}
