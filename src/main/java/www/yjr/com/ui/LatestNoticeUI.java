/*
 * Switches between two notice tabs, platform and project, each a fragment kept in the frame fl.
 * Checking a radio button hides every existing fragment, shows or adds the chosen one under its
 * tag, and colors the underline views v_left and v_right. A fragment is created only the first
 * time its tab is chosen and is shown again later, so each keeps its own state. init looks up
 * restored fragments and views before the listener is set, and checking the platform button
 * afterwards is what shows the first tab.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.fragment.PlatformNoticeFragment;
import www.yjr.com.fragment.ProjectNoticeFragment;

/**
 * 描述 ：最新公告
 */
public class LatestNoticeUI extends BaseUI {

    private RadioButton rb_platform_notice;
    private RadioButton rb_project_notice;
    private RadioGroup rg_latest_notice;
    private View view;
    private PlatformNoticeFragment platformNoticeFragment;
    private ProjectNoticeFragment projectNoticeFragment;
    private FrameLayout fl;
    private View v_left;
    private View v_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeTitle("最新公告");
        view = LayoutInflater.from(this).inflate(R.layout.ui_latest_notice, null);
        setContent(view);
        init();
    }

    private void init() {
        // 重建时取回系统已恢复的 Fragment, 不再重复添加
        platformNoticeFragment = (PlatformNoticeFragment) getSupportFragmentManager().findFragmentByTag("platform");
        projectNoticeFragment = (ProjectNoticeFragment) getSupportFragmentManager().findFragmentByTag("project");
        initFindView();
        initSelector();
        rb_platform_notice.setChecked(true);
    }

    /**
     * 处理选择显示对应的 Fragment
     */
    private void initSelector() {
        rg_latest_notice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                // Both fragments are hidden first, so only the selected one is visible after
                // commit.
                hideFragment(ft);

                switch (checkedId) {
                    case R.id.rb_platform_notice://平台公告
                        v_left.setBackgroundColor(getResources().getColor(R.color.dark_red));
                        v_right.setBackgroundColor(getResources().getColor(R.color.gray));
                        if (platformNoticeFragment == null) {
                            platformNoticeFragment = new PlatformNoticeFragment();
                            // This tag is the one init looks up, so a recreated screen finds this
                            // fragment instead of adding a second copy.
                            ft.add(R.id.fl, platformNoticeFragment, "platform");
                        } else {
                            ft.show(platformNoticeFragment);
                        }
                        break;
                    case R.id.rb_project_notice://项目公告
                        v_right.setBackgroundColor(getResources().getColor(R.color.dark_red));
                        v_left.setBackgroundColor(getResources().getColor(R.color.gray));
                        if (projectNoticeFragment == null) {
                            projectNoticeFragment = new ProjectNoticeFragment();
                            // Tagged project for the same lookup in init.
                            ft.add(R.id.fl, projectNoticeFragment, "project");
                        } else {
                            ft.show(projectNoticeFragment);
                        }
                        break;
                }
                // Each check change commits one transaction that holds the hides together with the
                // show or add.
                ft.commit();
            }
        });
    }

    /**
     * A null fragment has not been added yet and is skipped.
     */
    private void hideFragment(FragmentTransaction ft) {

        if (platformNoticeFragment != null) {

            ft.hide(platformNoticeFragment);
        }
        if (projectNoticeFragment != null) {
            ft.hide(projectNoticeFragment);
        }
    }


    private void initFindView() {
        v_left = view.findViewById(R.id.v_left);
        v_right = view.findViewById(R.id.v_right);
        rb_platform_notice = (RadioButton) view.findViewById(R.id.rb_platform_notice);
        rb_project_notice = (RadioButton) view.findViewById(R.id.rb_project_notice);
        rg_latest_notice = (RadioGroup) view.findViewById(R.id.rg_latest_notice);
        fl = (FrameLayout) view.findViewById(R.id.fl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops this screen's reference to the platform fragment when it is destroyed.
        if (platformNoticeFragment != null) {
            platformNoticeFragment = null;
        }

    }
}
