/*
 * Creates a new automatic-bid rule from a form. onCreate loads the cached user and Gson, then
 * inflates and installs the layout, then binds the widgets. initFindView needs the view made by
 * init, so that order matters. The borrow date range comes from a MouthActionSheet. Saving
 * validates the two amounts and registers a reply listener before posting the form. A reply whose
 * error is "-1" counts as success: it shows a toast, sets result code 555 and closes the screen;
 * any other error shows the server's msg.
 */
package www.yjr.com.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.BaseResponse;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.view.MouthActionSheet;

public class AutoBidAddUI extends BaseUI implements View.OnClickListener {
    private TextView tv_account_balance_avai, tv_borrow_date_range;// 可用余额
    private EditText et_one_bid_money, et_keep_useable_balance;// 每次投标金额

    /**
     * Starts empty, so deadlineStart is left out of the request unless the user picks a range.
     */
    private String dateRange = "";// 借款期限范围
    private Button bt_save;

    /**
     * Null if nothing is cached under UserLoginInfo's simple class name. In that case the balance
     * label keeps its layout text and uid is not sent.
     */
    private UserLoginInfo user;
    private View view;
    private Gson gson;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFinal();
        init();
        initFindView();
    }

    private void initFinal() {
        // 首页余额数据
        user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        gson = new Gson();
        mContext = this;
    }

    /**
     * 初始化布局文件
     */
    public void initFindView() {
        // view is only non-null after init has inflated it. Without it no widget is bound and the
        // save button never gets its listener.
        if (view != null) {
            tv_account_balance_avai = (TextView) view.findViewById(R.id.tv_account_balance_avai);
            if (user != null) {
                if (user.usableSum != null) {
                    tv_account_balance_avai.setText(user.usableSum);
                }
            }

            et_one_bid_money = (EditText) view.findViewById(R.id.et_one_bid_money);
            tv_borrow_date_range = (TextView) view.findViewById(R.id.tv_borrow_date_range);
            if (tv_borrow_date_range != null) {
                tv_borrow_date_range.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MouthActionSheet actionSheet = new MouthActionSheet(mContext);
                        actionSheet.setOnSheetListener(new MouthActionSheet.OnSheetListener() {

                            @Override
                            public void onSheet(String strDate) {
                                // The sheet's string is stored unchanged, shown in the label, and
                                // later sent as deadlineStart.
                                dateRange = strDate;
                                tv_borrow_date_range.setText(dateRange);
                            }
                        });
                        actionSheet.show();
                    }

                });
            }
            et_keep_useable_balance = (EditText) view.findViewById(R.id.et_keep_useable_balance);
            bt_save = (Button) view.findViewById(R.id.bt_save);
            // Save clicks are handled by this activity's onClick below.
            bt_save.setOnClickListener(this);
        }
    }

    private void init() {
        changeTitle("自动投标设置");
        view = getLayoutInflater().inflate(R.layout.ui_add_auto_bid, null);
        setContent(view);
    }

    /**
     * These hold the trimmed values read during the last save click, which are then used to build
     * the request parameters.
     */
    private String onceBidMoney;
    private String useMoney;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_save:
                // 每次投标金额
                if (et_one_bid_money != null) {
                    // Trimming makes input of spaces only count as empty.
                    onceBidMoney = et_one_bid_money.getText().toString().trim();
                    if (TextUtils.isEmpty(onceBidMoney)) {
                        UIHelper.showToast(mContext, "投标金额不能为空");
                        return;
                    } else {// 不能低于50元
                        // The amount is compared as a double. For example, 49.5 is rejected and 50
                        // passes.
                        if (Double.parseDouble(onceBidMoney) < 50) {
                            UIHelper.showToast(mContext, "每次投标金额不能低于50");
                            return;
                        }
                    }
                }
                // 保留可用余额
                if (et_keep_useable_balance != null) {
                    useMoney = et_keep_useable_balance.getText().toString().trim();
                    // Only emptiness is checked here; any non-empty text, including 0, is
                    // accepted.
                    if (TextUtils.isEmpty(useMoney)) {
                        UIHelper.showToast(mContext, "保留可用余额不能为空");
                        return;
                    }
                }
                // A fresh listener is set on each save click before the request goes out, so this
                // reply is handled by the callback below.
                setOnLoadDataListener(new BaseUI.OnLoadDataListener() {

                    @Override
                    public void loadDataSuccess(String data) {
                        if (!TextUtils.isEmpty(data)) {
                            BaseResponse baseResponse = gson.fromJson(data, BaseResponse.class);
                            if (baseResponse != null) {
                                // This screen treats error code "-1" as success; any other code
                                // shows the server message and keeps the screen open.
                                if (TextUtils.equals(baseResponse.getError(), "-1")) {
                                    UIHelper.showToast(mContext, "保存成功");
                                    // Result code 555 lets the launching screen tell that a rule
                                    // was saved.
                                    setResult(555);
                                    finish();
                                } else {
                                    UIHelper.showToast(mContext, baseResponse.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void loadDataFail() {

                    }
                });
                Map<String, String> paramsMap = new HashMap<String, String>();
                if (user != null) {
                    if (!TextUtils.isEmpty(user.id)) {
                        paramsMap.put("uid", user.id);
                    }
                }
                paramsMap.put("bidAmount", onceBidMoney);
                if (!TextUtils.isEmpty(dateRange)) {
                    paramsMap.put("deadlineStart", dateRange);
                }
                paramsMap.put("remandAmount", useMoney);
                // id is always "0" from this screen.
                paramsMap.put("id", "0");
                // The last argument is the failure message text handed to the base class request.
                getNetworkData(Request.Method.POST, "https://www.lending.example/app/automaticBidModify.do", paramsMap, "修改数据失败");
                break;
            default:
                break;

        }
    }
}
