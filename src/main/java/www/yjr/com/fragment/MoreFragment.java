/*
 * Shows a menu screen whose rows open other screens, and asks a server whether a newer app version
 * exists. onCreateView inflates the layout and binds the annotated views, then onViewCreated
 * points the listed rows at this fragment's onClick, which switches on the clicked view id. The
 * update row posts code=android, parses the reply with Gson into UpdateInfo, and compares its
 * version number with the installed version code. When the server's number is higher, a dialog is
 * shown whose confirm button starts ManagerUpdate's download dialog. Views are unbound in
 * onDestroyView, so the bound fields are null outside the view's lifetime.
 */
package www.yjr.com.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.entity.UpdateInfo;
import www.yjr.com.ui.GestureSettingUI;
import www.yjr.com.ui.LoginUI;
import www.yjr.com.ui.MoreDataUI;
import www.yjr.com.ui.MoreFriendUI;
import www.yjr.com.ui.MoreHelpUI;
import www.yjr.com.ui.LatestNoticeUI;
import www.yjr.com.ui.MoreTelUI;
import www.yjr.com.utils.ManagerUpdate;
import www.yjr.com.utils.SPUtils;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

public class MoreFragment extends Fragment implements View.OnClickListener {
    /**
     * The annotated fields below are filled by the generated binder during ButterKnife.bind and
     * set back to null by ButterKnife.unbind.
     */
    @Bind(R.id.rl_data)
    RelativeLayout rlData;
    @Bind(R.id.rl_friend)
    RelativeLayout rlFriend;
    @Bind(R.id.rl_help)
    RelativeLayout rlHelp;
    @Bind(R.id.rl_notice)
    RelativeLayout rlNotice;
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.rl_tel)
    RelativeLayout rlTel;
    @Bind(R.id.tv_service_tel)
    TextView tvServiceTel;
    @Bind(R.id.rl_gesture_lock)
    RelativeLayout rlGestureLock;
    @Bind(R.id.rl_update)
    RelativeLayout rlUpdate;
    @Bind(R.id.tv_update_num)
    TextView tvUpdateNum;
    /**
     * Created in init and read inside the update listener, so init must have run before the update
     * row can be clicked.
     */
    private Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, any layout_* attributes on the layout's root are not applied by the
        // inflater.
        View view = inflater.inflate(R.layout.fragment_more, null);
        // Must run before init, which dereferences every bound field.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Runs after onCreateView has returned, so the fields bound there are already set.
        init();
    }

    private void init() {
        gson = new Gson();
        // Displays the version name text, while processPlatformData compares the server value
        // against the numeric version code.
        tvUpdateNum.setText(UIHelper.getVersionName(getActivity()));
        rlData.setOnClickListener(this);
        rlFriend.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlNotice.setOnClickListener(this);
        rlTel.setOnClickListener(this);
        rlGestureLock.setOnClickListener(this);
        rlUpdate.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every bound field is null, so any later callback must not touch them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Only the rows registered in init reach this switch; iv and the two text views have no
        // listener.
        switch (v.getId()) {
            case R.id.rl_data:
                startActivity(new Intent(getActivity(), MoreDataUI.class));
                break;
            case R.id.rl_friend:
                startActivity(new Intent(getActivity(), MoreFriendUI.class));
                break;
            case R.id.rl_help:
                startActivity(new Intent(getActivity(), MoreHelpUI.class));
                break;
            case R.id.rl_notice:
                startActivity(new Intent(getActivity(), LatestNoticeUI.class));
                break;
            case R.id.rl_tel:
                Intent intent = new Intent(getActivity(), MoreTelUI.class);
                // Passes the displayed service number, trimmed of surrounding whitespace, as the
                // "tel" extra.
                intent.putExtra("tel", tvServiceTel.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.rl_gesture_lock:
                //先判断有没有登录
                if (TextUtils.isEmpty(SPUtils.getString(getActivity(), "login_user_id", ""))) {
                    startActivity(new Intent(getActivity(), LoginUI.class));
                } else {
                    startActivity(new Intent(getActivity(), GestureSettingUI.class));
                }
                break;
            case R.id.rl_update:
                // A new WebDataUtil is built on each click, so repeated taps start separate
                // requests.
                WebDataUtil web = new WebDataUtil(getActivity());
                web.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
                    @Override
                    public void loadDataSuccess(String json) {
                        // An empty reply shows nothing. A reply that parses but has no map shows
                        // the update_data_fail toast.
                        if (!TextUtils.isEmpty(json)) {
                            Log.i("update yjr data", json);
                            UpdateInfo updateInfo = gson.fromJson(json, UpdateInfo.class);
                            if (updateInfo != null && updateInfo.getMap() != null) {
                                processPlatformData(updateInfo);
                            } else {
                                UIHelper.showToast(getActivity(), getResources().getString(R.string.update_data_fail));
                            }
                        }
                    }

                    @Override
                    public void loadDataFail() {

                    }
                });
                // The only request parameter is code=android.
                Map<String, String> map = new HashMap<String, String>();
                map.put("code", "android");
                web.getNetworkData(Request.Method.POST, "http://www.lending.example/app/app_update.do", map, getResources().getString(R.string.update_data_fail));
                break;
        }
    }

    /**
     * 处理平台数据
     *
     * @param updateInfo
     */
    private void processPlatformData(UpdateInfo updateInfo) {
        //数据有了.判断版本信息
        UpdateInfo.UpdateMap map = updateInfo.getMap();
        if (map != null) {
            // The check is numeric. For example, a server version of 12 against an installed code
            // of 11 opens the dialog, while 11 against 11 shows the i_no_update toast.
            if (map.getVersion() > UIHelper.getVersionCode(getActivity())) {
                showUpdate(map);
            } else {
                UIHelper.showToast(getActivity(), R.string.i_no_update);
            }
        }
    }

    /**
     * 显示更新
     *
     * @param map
     */
    private void showUpdate(UpdateInfo.UpdateMap map) {
        // The dialog's message is the server's content text. The cancel button has a null
        // listener, so it only dismisses the dialog.
        new AlertDialog.Builder(getActivity()).setTitle(R.string.soft_updating_title).setMessage(map.getContent()).setPositiveButton(R.string.soft_update_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming hands control to ManagerUpdate, which is built with the current
                // activity and shows its own download dialog.
                ManagerUpdate managerUpdate = new ManagerUpdate(getActivity());
                managerUpdate.showDownloadDialog();
            }
        }).setNegativeButton(R.string.soft_update_cancel, null).create().show();

    }

}
