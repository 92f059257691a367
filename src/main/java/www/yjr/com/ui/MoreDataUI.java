/*
 * Shows platform data as two switchable panes, online and offline, chosen through a radio group.
 * onCreate first inflates the layout and finds the buttons, then registers the listener and checks
 * the online button, which fires the listener for the first pane. Each check change runs one
 * fragment transaction: it hides whichever fragments exist, then adds the chosen one on first use
 * or shows it again later. Each fragment is created at most once and kept in the activity fields.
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
import www.yjr.com.fragment.OnlineFragment;
import www.yjr.com.fragment.OutLineFragment;

/**
 * 平台数据
 *
 */

public class MoreDataUI extends BaseUI {


    private View view;
    private RadioButton rb_on_line;
    private RadioButton rb_out_line;
    private RadioGroup rg_data;
    private OnlineFragment onlineFragment = null;
    private OutLineFragment outLineFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initListener, which needs rg_data and rb_on_line already found.
        init();

        initListener();

    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        //设置监听
        MyCheckedChangeListener listener = new MyCheckedChangeListener();
        // Registered before the default check below, so that check shows the online fragment at
        // startup.
        rg_data.setOnCheckedChangeListener(listener);

        //默认选中在线数据
        rb_on_line.setChecked(true);
    }


    private class MyCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * Replaced with a new transaction on every check change.
         */
        private FragmentTransaction ft;

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            //得到管理者和开启事务
            FragmentManager fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            //隐藏之前的界面
            hide(ft);
            // Hiding everything first leaves only the selected pane visible, because both
            // fragments sit in the same fl_content_online container.
            switch (checkedId) {
                case R.id.rb_on_line:
                    // A null field means the fragment has not been created yet, so it is added
                    // instead of shown.
                    if (onlineFragment == null) {
                        onlineFragment = new OnlineFragment();
                        ft.add(R.id.fl_content_online, onlineFragment);
                    } else {
                        ft.show(onlineFragment);
                    }
                    break;
                case R.id.rb_out_line:
                    if (outLineFragment == null) {
                        outLineFragment = new OutLineFragment();
                        ft.add(R.id.fl_content_online, outLineFragment);
                    } else {
                        ft.show(outLineFragment);
                    }
                    break;
            }
            //记得最后需要提交
            ft.commit();
        }
    }

    private void init() {
        changeTitle("平台数据");
        initBody();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hide(FragmentTransaction ft) {
        // Fragments not created yet are skipped.
        if (onlineFragment != null) {
            ft.hide(onlineFragment);
        }
        if (outLineFragment != null) {
            ft.hide(outLineFragment);
        }
    }

    private void initBody() {
        // Inflated without a parent and handed to BaseUI through setContent.
        view = this.getLayoutInflater().inflate(R.layout.ui_more_data, null);
        rb_on_line = (RadioButton) view.findViewById(R.id.rb_on_line);
        rb_out_line = (RadioButton) view.findViewById(R.id.rb_out_line);
        rg_data = (RadioGroup) view.findViewById(R.id.rg_data);
        setContent(view);

    }

}
