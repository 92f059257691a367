/*
 * Lets a signed-in user withdraw funds to one of their bound bank cards. On creation it loads the
 * stored user from AppContext's object cache, then fires two requests: one for the usable balance
 * through its own WebDataUtil, and one for the bound cards through the base class loader. Picking
 * a card in the action sheet records its id. The withdraw click checks card, amount and trade
 * password before posting them. The card list and the withdraw reply share the base class
 * listener, so each call installs its own listener right before its request.
 */
package www.yjr.com.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.BankList;
import www.yjr.com.entity.BaseResponse;
import www.yjr.com.entity.UserLoginAccountInfo;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.SPUtils;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;
import www.yjr.com.view.ChangeBankActionSheet;

/**
 * 类名：WithdrawUI
 * 描述：提现
 */
public class WithdrawUI extends BaseUI implements View.OnClickListener {

    private Context mContext;
    private Gson gson;
    private UserLoginInfo user;
    private TextView tv_usable_amount, tv_select_bank;
    private EditText et_amount, et_deal_psw;
    /**
     * Stays null until the card query returns a non-empty reply. The card picker will not open
     * while it is null or holds no cards.
     */
    private BankList bankList;
    /**
     * Set only by a card pick. Withdraw is blocked while it is empty.
     */
    private String bankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        gson = new Gson();
        // Read back from the cache file named after the class's simple name. It is null if nothing
        // was saved or reading failed, and card and withdraw requests then go out without a uid.
        user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        // init runs before the requests so the balance label exists before any reply tries to fill
        // it.
        init();
        requestUserData();
        initFindBankData();
    }

    private void init() {
        changeTitle("提现");
        View view = getLayoutInflater().inflate(R.layout.ui_withdraw, null);
        tv_usable_amount = (TextView) view.findViewById(R.id.tv_usable_amount);
        tv_select_bank = (TextView) view.findViewById(R.id.tv_select_bank);
        et_amount = (EditText) view.findViewById(R.id.et_amount);
        et_deal_psw = (EditText) view.findViewById(R.id.et_deal_psw);
        tv_select_bank.setOnClickListener(this);
        view.findViewById(R.id.bt_withdraw).setOnClickListener(this);
        setContent(view);
    }

    /**
     * 请求用户账户信息, 显示可用余额
     */
    private void requestUserData() {
        Map<String, String> map = new HashMap<String, String>();
        // Unlike the other two requests, this uid comes from shared preferences under
        // login_user_id and defaults to an empty string.
        map.put("uid", SPUtils.getString(mContext, "login_user_id", ""));
        WebDataUtil webDataUtil = new WebDataUtil(mContext);
        webDataUtil.getNetworkData(Request.Method.POST, "http://www.lender.example//app/queryHome.do", map, "获取账户信息数据失败！");
        webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    UserLoginAccountInfo info = gson.fromJson(result, UserLoginAccountInfo.class);
                    // "-1" marks success, and the usable amount string fills the label. Any other
                    // code shows the server message instead.
                    if ("-1".equals(info.error)) {
                        tv_usable_amount.setText(info.usableAmount);
                    } else {
                        UIHelper.showToast(mContext, info.msg);
                    }
                }
            }

            @Override
            public void loadDataFail() {

            }
        });
    }

    /**
     * 查询已绑定的银行卡
     */
    private void initFindBankData() {
        setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // An empty reply leaves bankList null, so a later tap on the bank field asks
                    // the user to bind a card.
                    bankList = gson.fromJson(result, BankList.class);
                }
            }

            @Override
            public void loadDataFail() {

            }
        });
        Map<String, String> map = new HashMap<>();
        // The uid is left out, not sent empty, when no cached user or id is available.
        if (user != null && !TextUtils.isEmpty(user.id)) {
            map.put("uid", user.id);
        }
        getNetworkData(Request.Method.POST, "http://www.lender.example/app/queryBank.do", map, getResources().getString(R.string.data_empty));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_bank) {
            // The guard covers a missing reply, a missing list and an empty list before the sheet
            // is built from bankList.
            if (bankList == null || bankList.getLists() == null || bankList.getLists().size() == 0) {
                UIHelper.showToast(mContext, "请绑定银行卡");
                return;
            }
            ChangeBankActionSheet sheet = new ChangeBankActionSheet(mContext, bankList);
            sheet.setOnSheetListener(new ChangeBankActionSheet.OnSheetListener() {
                @Override
                public void onSheet(String select, int boundCard) {
                    tv_select_bank.setText(select);
                    // boundCard indexes the same list the sheet was built from, which maps the
                    // pick back to that card's id; the visible text comes from select.
                    bankId = bankList.getLists().get(boundCard).getId();
                }
            });
            sheet.show();
        } else if (v.getId() == R.id.bt_withdraw) {
            String amount = et_amount.getText().toString().trim();
            String dealPwd = et_deal_psw.getText().toString().trim();
            // Checks run in the order card, amount, password, and only the first failure is shown.
            if (TextUtils.isEmpty(bankId)) {
                UIHelper.showToast(mContext, "请选择银行卡");
            } else if (TextUtils.isEmpty(amount)) {
                UIHelper.showToast(mContext, "请输入提现金额");
            } else if (TextUtils.isEmpty(dealPwd)) {
                UIHelper.showToast(mContext, "请输入交易密码");
            } else {
                // Replaces the base listener the card query used, so this reply drives the toast
                // and the close.
                setOnLoadDataListener(new OnLoadDataListener() {
                    @Override
                    public void loadDataSuccess(String result) {
                        BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                        UIHelper.showToast(mContext, baseResponse.getMsg());
                        // On "-1" the screen closes after the toast. Otherwise it stays open with
                        // the entered values.
                        if (TextUtils.equals(baseResponse.getError(), "-1")) {
                            finish();
                        }
                    }

                    @Override
                    public void loadDataFail() {

                    }
                });
                Map<String, String> map = new HashMap<>();
                if (user != null && !TextUtils.isEmpty(user.id)) {
                    map.put("uid", user.id);
                }
                map.put("bankId", bankId);
                map.put("amount", amount);
                map.put("dealPwd", dealPwd);
                getNetworkData(Request.Method.POST, "http://www.lender.example/app/withdraw.do", map, "提现失败");
            }
        }
    }
}
