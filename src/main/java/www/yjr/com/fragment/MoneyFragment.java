/*
 * Shows the signed-in user's account summary and a menu of account actions inside an Android
 * fragment, and sends each tap either to the login screen or to the matching screen. Login state
 * lives in shared preferences: an empty login_user_id (reads default to "") means signed out, and
 * every gated menu action checks it through isLogin first. When signed in, requestUserData posts
 * the stored id to the server, and processAccountInfo parses the reply with Gson, caches the
 * amounts in preferences and copies them into the four balance labels. The first view build, a
 * pull-to-refresh and a login result with code 200 all lead to that request when a user id is
 * present. Logout wipes the cached keys and resets the labels to 0.00.
 */
package www.yjr.com.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.entity.UserLoginAccountInfo;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.ui.AutoBidUI;
import www.yjr.com.ui.LoginUI;
import www.yjr.com.ui.MsgCenterUI;
import www.yjr.com.ui.MyBankCardUI;
import www.yjr.com.ui.MyInvestDetailUI;
import www.yjr.com.ui.MyInvestUI;
import www.yjr.com.ui.ScoreTotalUI;
import www.yjr.com.ui.SettingUI;
import www.yjr.com.ui.VoucherUI;
import www.yjr.com.ui.WithdrawUI;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.SPUtils;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

public class MoneyFragment extends Fragment implements View.OnClickListener {
    Handler handler = new Handler();


    /**
     * Parsed server reply from the last successful account request; it stays null until
     * processAccountInfo has run, and it is what the investment-detail screen receives as an
     * extra.
     */
    private UserLoginAccountInfo userLoginAccountInfo;

    private View view;
    private ImageView iv_headpic;
    private TextView tv_login_or_show_phone_num;
    /**
     * Request code used only when the header avatar or name label opens the login screen;
     * onActivityResult does not look at request codes, so this value does not change how the
     * result is handled.
     */
    public int requestCode = 82;
    private TextView tv_user_invest_sum;
    private TextView tv_user_useable_money;
    private TextView tv_user_freeze_money;
    private TextView tv_for_pay_money;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in a field because every init helper and the click handlers
        // look their views up through it.
        view = inflater.inflate(R.layout.fragment_money, null);
        init();
        return view;
    }

    /**
     * initUserData must run before initLogin, because initLogin may start requestUserData, whose
     * reply writes into the balance labels found here; the labels are null-checked later, so a
     * reply without them would simply show nothing.
     */
    private void init() {
        initUserData();
        initLogin();
        initSetting();
        initRecharge();
        initWithdraw();
        initScore();
        initVoucher();
        initMyInvest();
        initInvestDetail();
        initMyBankCard();
        initAutoBid();
        initMsgCenter();
        initLogout();
    }

    private void initUserData() {
        // Only the balance labels and the refresh layout are guarded by this check; the other init
        // helpers dereference the view directly.
        if (view != null) {
            //用户数据
            tv_user_invest_sum = (TextView) view.findViewById(R.id.tv_user_invest_sum);
            tv_user_useable_money = (TextView) view.findViewById(R.id.tv_user_useable_money);
            tv_user_freeze_money = (TextView) view.findViewById(R.id.tv_user_freeze_money);
            tv_for_pay_money = (TextView) view.findViewById(R.id.tv_for_pay_money);

            //下拉刷新
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
            //为SwipeRefreshLayout设置小圆点转圈的颜色
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light, android
                            .R.color.holo_red_light);
            //为SwipeRefreshLayout设置监听器
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                // Called on the main thread when the user pulls down; the work is handed to
                // downDataRefresh, which also stops the spinner.
                @Override
                public void onRefresh() {
                    downDataRefresh();
                }
            });

        }
    }


    /**
     * The spinner is stopped and the toast shown right away in both branches; when signed in, the
     * account request that initLogin starts finishes later, so the labels may change after the
     * toast appears.
     */
    private void downDataRefresh() {
        //如果没有登陆，提示去登陆
        if (!isLogin()) {
            mSwipeRefreshLayout.setRefreshing(false);
            UIHelper.showToast(getActivity(), "请先登陆");
        } else {
            //刷新数据
            initLogin();
            mSwipeRefreshLayout.setRefreshing(false);
            UIHelper.showToast(getActivity(), "账户数据已刷新");
        }
    }

    /**
     * Each of the row helpers below registers this fragment as the listener, so every row tap is
     * resolved by view id in onClick.
     */
    private void initLogout() {
        RelativeLayout rl_log_out = (RelativeLayout) view.findViewById(R.id.rl_log_out);
        rl_log_out.setOnClickListener(this);//退出登陆
    }

    private void initMsgCenter() {
        RelativeLayout rl_msg_center = (RelativeLayout) view.findViewById(R.id.rl_msg_center);
        rl_msg_center.setOnClickListener(this);//消息中心
    }

    private void initAutoBid() {
        RelativeLayout rl_auto_bid = (RelativeLayout) view.findViewById(R.id.rl_auto_bid);
        rl_auto_bid.setOnClickListener(this);//自动投标设置
    }

    private void initMyBankCard() {
        RelativeLayout rl_my_bank_card = (RelativeLayout) view.findViewById(R.id.rl_my_bank_card);
        rl_my_bank_card.setOnClickListener(this);//我的银行卡
    }

    private void initInvestDetail() {
        RelativeLayout rl_invest_detail = (RelativeLayout) view.findViewById(R.id.rl_invest_detail);
        rl_invest_detail.setOnClickListener(this);//投资明细
    }

    private void initMyInvest() {
        RelativeLayout rl_my_invest = (RelativeLayout) view.findViewById(R.id.rl_my_invest);
        rl_my_invest.setOnClickListener(this);//我的投资
    }

    private void initVoucher() {
        RelativeLayout rl_voucher = (RelativeLayout) view.findViewById(R.id.rl_voucher);
        rl_voucher.setOnClickListener(this);//我的优惠券
    }

    private void initScore() {
        RelativeLayout rl_scored = (RelativeLayout) view.findViewById(R.id.rl_scored);
        rl_scored.setOnClickListener(this);//我的积分
    }

    private void initWithdraw() {
        RelativeLayout rl_withdraw = (RelativeLayout) view.findViewById(R.id.rl_withdraw);
        rl_withdraw.setOnClickListener(this);//提现
    }

    private void initRecharge() {
        RelativeLayout rl_recharge = (RelativeLayout) view.findViewById(R.id.rl_recharge);
        rl_recharge.setOnClickListener(this);//充值
    }

    /**
     * Re-finds the header views on every call, which lets downDataRefresh reuse this method to
     * refresh the name label and start a new account request.
     */
    private void initLogin() {
        iv_headpic = (ImageView) view.findViewById(R.id.iv_headpic);
        tv_login_or_show_phone_num = (TextView) view.findViewById(R.id
                .tv_login_or_show_phone_num);
        boolean login = isLogin();
        if (login) {
            UserLoginInfo user = (UserLoginInfo) AppContext.getInstance().readObject
                    (UserLoginInfo.class.getSimpleName());
            // The cached UserLoginInfo object may be absent or have no username; in that case the
            // label keeps its current text and only the balances are refreshed.
            if (user != null && !TextUtils.isEmpty(user.username)) {
                tv_login_or_show_phone_num.setText(user.username);
            }
            requestUserData();
        } else {
            // The header only becomes a login shortcut when signed out; when signed in no listener
            // is added here, so tapping it does nothing.
            iv_headpic.setOnClickListener(this);
            tv_login_or_show_phone_num.setOnClickListener(this);
        }
    }

    private void initSetting() {
        ImageView iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
        TextView tv_setting = (TextView) view.findViewById(R.id.tv_setting);
        iv_setting.setOnClickListener(this);//设置
        tv_setting.setOnClickListener(this);//设置
    }

    /**
     * Every menu branch except the header login and logout follows the same rule: a signed-out
     * user is sent to LoginUI for a result, and the result comes back through onActivityResult,
     * which refreshes the header and balances on code 200.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_setting || v.getId() == R.id.tv_setting) {
            //设置
            if (!isLogin()) {
                startActivityForResult(new Intent(getActivity(), LoginUI.class), 1111);
            } else {
                startActivity(new Intent(getActivity(), SettingUI.class));
            }

        } else if (v.getId() == R.id.iv_headpic || v.getId() == R.id.tv_login_or_show_phone_num) {
            //登陆
            Intent intent = new Intent(getActivity(), LoginUI.class);
            startActivityForResult(intent, requestCode);
        } else if (v.getId() == R.id.rl_recharge) {
            //充值
            if (!isLogin()) {
                startActivityForResult(new Intent(getActivity(), LoginUI.class), 1111);
            } else {
                // Recharge has no target screen; a signed-in user only gets this toast.
                UIHelper.showToast(getActivity(), "此功能正在开发中……敬请期待");
            }
        } else if (v.getId() == R.id.rl_withdraw) {
            //提现
            if (!isLogin()) {
                startActivityForResult(new Intent(getActivity(), LoginUI.class), 1111);
            } else {
                startActivity(new Intent(getActivity(), WithdrawUI.class));
            }
        } else if (v.getId() == R.id.rl_scored) {
            //积分
            if (!isLogin()) {
                startActivityForResult(new Intent(getActivity(), LoginUI.class), 1111);
            } else {
                startActivity(new Intent(getActivity(), ScoreTotalUI.class));
            }
        } else if (v.getId() == R.id.rl_voucher) {
            //优惠券
            if (!isLogin()) {
                startActivityForResult(new Intent(getActivity(), LoginUI.class), 1111);
            } else {
                startActivity(new Intent(getActivity(), VoucherUI.class));
            }

        } else if (v.getId() == R.id.rl_my_invest) {
            //我的投资
            if (!isLogin()) {
                startActivityForResult(new Intent(getActivity(), LoginUI.class), 1111);
            } else {
                startActivity(new Intent(getActivity(), MyInvestUI.class));
            }
        } else if (v.getId() == R.id.rl_invest_detail) {
            //投资明细
            if (!isLogin()) {
                startActivityForResult(new Intent(getActivity(), LoginUI.class), 1111);
            } else {
                Intent intent = new Intent(getActivity(), MyInvestDetailUI.class);
                // If no account reply has been parsed yet, for example because the request failed,
                // this extra is null.
                intent.putExtra("userLoginAccountInfo", userLoginAccountInfo);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.rl_my_bank_card) {
            //我的银行卡
            if (!isLogin()) {
                startActivityForResult(new Intent(getActivity(), LoginUI.class), 1111);
            } else {
                startActivity(new Intent(getActivity(), MyBankCardUI.class));
            }
        } else if (v.getId() == R.id.rl_auto_bid) {
            //自动投标设置
            if (!isLogin()) {
                startActivityForResult(new Intent(getActivity(), LoginUI.class), 1111);
            } else {
                startActivity(new Intent(getActivity(), AutoBidUI.class));
            }
        } else if (v.getId() == R.id.rl_msg_center) {
            //消息中心
            if (!isLogin()) {
                startActivityForResult(new Intent(getActivity(), LoginUI.class), 1111);
            } else {
                startActivity(new Intent(getActivity(), MsgCenterUI.class));
            }
        } else if (v.getId() == R.id.rl_log_out) {
            //退出登陆
            if (!isLogin()) {
                // Signed-out logout shows a dialog offering login instead; choosing it starts
                // LoginUI for a result like the other login paths.
                new AlertDialog.Builder(getActivity()).setTitle("亲，您还没登陆")
                        .setMessage("请先登陆哦!")
                        .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //登陆
                                startActivityForResult(new Intent(getActivity(), LoginUI.class), 399);
                            }
                        }).setNegativeButton(R.string.i_cancel, null).create().show();

            } else {

                // Logout only happens after confirmation; cancelling leaves preferences and labels
                // untouched.
                new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name)
                        .setMessage(R.string.i_logout_tips)
                        .setPositiveButton(R.string.i_ok, new DialogInterface.OnClickListener() {
                            // clearLogin runs first so that later isLogin checks in onClick return
                            // false and the menu rows send users to login again.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //设置未登录
                                clearLogin();
                                //增加登录事件
                                if (tv_login_or_show_phone_num != null) {
                                    tv_login_or_show_phone_num.setText("请登陆");
                                    //设置有点击事件
                                    tv_login_or_show_phone_num.setEnabled(true);
                                    // The label was disabled after a successful login in
                                    // onActivityResult, so it is re-enabled here and given its own
                                    // listener that starts LoginUI for a result.
                                    tv_login_or_show_phone_num.setOnClickListener(new View.OnClickListener
                                            () {
                                        @Override
                                        public void onClick(View view) {
                                            startActivityForResult(new Intent(getActivity(),
                                                    LoginUI.class), 920);
                                        }
                                    });
                                    if (iv_headpic != null) {
                                        iv_headpic.setEnabled(true);
                                        //添加登录事件
                                        iv_headpic.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivityForResult(new Intent(getActivity(),
                                                        LoginUI.class), 117);
                                            }
                                        });

                                    }
                                }
                                //显示余额为0.00
                                if (tv_user_invest_sum != null) {
                                    // The labels are set to the literal 0.00 rather than read back
                                    // from preferences, since clearLogin has just set the cached
                                    // amounts to empty strings.
                                    tv_user_invest_sum.setText("0.00");
                                }
                                if (tv_user_useable_money != null) {
                                    tv_user_useable_money.setText("0.00");
                                }
                                if (tv_user_freeze_money != null) {
                                    tv_user_freeze_money.setText("0.00");
                                }
                                if (tv_for_pay_money != null) {
                                    tv_for_pay_money.setText("0.00");
                                }
                            }
                        }).setNegativeButton(R.string.i_cancel, null).create().show();

            }
        }
    }

    /**
     * Blanks the login and account keys instead of removing them; isLogin treats an empty id as
     * signed out, and the cached UserLoginInfo object used for the displayed name is deleted too.
     */
    private void clearLogin() {
        SPUtils.putString(getActivity(), "login_user_id", "");
        SPUtils.putString(getActivity(), "login_user_name", "");
        SPUtils.putString(getActivity(), "login_user_phone", "");
        SPUtils.putString(getActivity(), "login_user_useful_RMB", "");

        SPUtils.putString(getActivity(), "account_sum", "");
        SPUtils.putString(getActivity(), "freeze_amount", "");
        SPUtils.putString(getActivity(), "for_pay_sum", "");
        AppContext.getInstance().delCache(UserLoginInfo.class.getSimpleName());
    }

    /**
     * Reacts only to a result code of 200, whatever request code started the login screen; any
     * other result leaves the header and balances unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 200) {
            //更新显示
            if (tv_login_or_show_phone_num != null) {
                // Shows the stored phone number rather than the username that initLogin shows, and
                // disables both header views so a tap cannot reopen login while signed in.
                String userPhone = SPUtils.getString(getActivity(), "login_user_phone", "");
                tv_login_or_show_phone_num.setText(userPhone);
                //设置已经登录，不可点击
                tv_login_or_show_phone_num.setEnabled(false);
            }
            if (iv_headpic != null) {
                //设置已经登录，不可点击
                iv_headpic.setEnabled(false);
            }
            // A fresh account request fills the balance labels for the user who just signed in.
            requestUserData();
        }
    }

    /**
     * 请求用户账户信息
     */
    private void requestUserData() {
        Map<String, String> map = new HashMap<String, String>();
        String uid = SPUtils.getString(getActivity(), "login_user_id", "");
        // The read defaults to an empty string, so this check passes whenever preferences hold a
        // string, and the id is sent as the only form field.
        if (uid != null) {
            map.put("uid", uid);

            WebDataUtil webDataUtil = new WebDataUtil(getActivity());
            webDataUtil.getNetworkData(Request.Method.POST, "https://www.lender.example//app/queryHome.do", map, "获取账户信息数据失败！");
            // The listener is attached after the request call returns; loadDataFail does nothing,
            // so a failed request leaves the labels as they were.
            webDataUtil.setOnLoadDataListener(new WebDataUtil
                    .OnLoadDataListener() {
                @Override
                public void loadDataSuccess(String result) {
                    // The reply may arrive after the fragment has been detached; getActivity is
                    // then null and the reply is dropped, since processAccountInfo needs the
                    // activity for preferences and toasts.
                    if (getActivity() == null) return;
                    if (!TextUtils.isEmpty(result)) {
                        processAccountInfo(result);
                    }
                }

                @Override
                public void loadDataFail() {

                }
            });
        }
    }

    /**
     * 解析用户账户信息，显示到我的财富模块
     */
    private void processAccountInfo(String json) {
        Gson gson = new Gson();
        // The fields are written to preferences before the error code is checked, so even a reply
        // that reports a failure overwrites the cached amounts.
        userLoginAccountInfo = gson.fromJson(json, UserLoginAccountInfo.class);

        //保存账户信息
        SPUtils.putString(getActivity(), "account_sum", userLoginAccountInfo.accountSum);
        SPUtils.putString(getActivity(), "freeze_amount", userLoginAccountInfo.freezeAmount);
        SPUtils.putString(getActivity(), "for_pay_sum", userLoginAccountInfo.forPaySum);
        SPUtils.putString(getActivity(), "login_user_useful_RMB", userLoginAccountInfo.usableAmount);

        // Only an error value of "-1" counts as success here: "-1" shows the balances, while any
        // other value, including a missing one (equals on null is false), shows the server's msg
        // as a toast instead.
        if ("-1".equals(userLoginAccountInfo.error)) {
            //显示账户信息
            if (tv_user_invest_sum != null) {
                // Each label is filled from the value just cached rather than straight from the
                // parsed object, so what is shown always matches what preferences now hold.
                String investNum = SPUtils.getString(getActivity(), "account_sum", "");
                tv_user_invest_sum.setText(investNum);
            }
            if (tv_user_useable_money != null) {
                String usableAmount = SPUtils.getString(getActivity(), "login_user_useful_RMB",
                        "");
                tv_user_useable_money.setText(usableAmount);
            }
            if (tv_user_freeze_money != null) {
                String freezeAmount = SPUtils.getString(getActivity(), "freeze_amount", "");
                tv_user_freeze_money.setText(freezeAmount);
            }
            if (tv_for_pay_money != null) {
                String forPaySum = SPUtils.getString(getActivity(), "for_pay_sum", "");
                tv_for_pay_money.setText(forPaySum);
            }

        } else {
            Toast.makeText(getActivity(), userLoginAccountInfo.msg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 判断用户是否已经登录
     */
    private boolean isLogin() {
        // Sign-in state is only whether login_user_id is non-empty; clearLogin sets it to "" to
        // sign out.
        String userId = SPUtils.getString(getActivity(), "login_user_id", "");
        return !TextUtils.isEmpty(userId);
    }

}
