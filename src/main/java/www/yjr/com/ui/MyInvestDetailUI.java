/*
 * Shows an account breakdown passed in by the caller, with no request of its own. The
 * UserLoginAccountInfo arrives as the serializable extra userLoginAccountInfo. The
 * ui_invest_detail layout is inflated and set as content, and its eight text views are looked up.
 * Each view then gets a label, one amount field and the unit 元. When the extra is missing, the
 * text views keep whatever the layout defines.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.UserLoginAccountInfo;

public class MyInvestDetailUI extends BaseUI implements View.OnClickListener {
    private UserLoginAccountInfo userLoginAccountInfo;//账户信息
    private View view;//引用
    private TextView tv_account_balance;//资产总额
    private TextView tv_usableAmount;//可用余额
    private TextView tv_freezeAmount;//冻结金额
    private TextView tv_forPayPrincipal;//待收本金
    private TextView tv_waiting_for_interest;//待收利息
    private TextView tv_total_benefit;//总收益
    private TextView tv_hasPayInterest;//利息收益
    private TextView tv_other;//其他收益

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // The caller must put this object under the key userLoginAccountInfo. Otherwise it is null
        // and initData writes nothing.
        userLoginAccountInfo = (UserLoginAccountInfo) getIntent().getSerializableExtra("userLoginAccountInfo");
        changeTitle("资产明细");
        //引用
        view = getLayoutInflater().inflate(R.layout.ui_invest_detail, null);
        setContent(view);

        //初始化控件
        initFindView();

        //数据
        initData();
    }

    /**
     * Runs after setContent and searches the kept layout. An id the layout lacks leaves that field
     * null, and initData skips it.
     */
    private void initFindView() {
        if (view != null) {
            tv_account_balance = (TextView) view.findViewById(R.id.tv_account_balance);
            tv_usableAmount = (TextView) view.findViewById(R.id.tv_usableAmount);
            tv_freezeAmount = (TextView) view.findViewById(R.id.tv_freezeAmount);
            tv_forPayPrincipal = (TextView) view.findViewById(R.id.tv_forPayPrincipal);
            // The layout id here is spelled tv_waiting_for_Interest, with a capital I, unlike the
            // field name.
            tv_waiting_for_interest = (TextView) view.findViewById(R.id.tv_waiting_for_Interest);
            tv_total_benefit = (TextView) view.findViewById(R.id.tv_total_benefit);
            tv_hasPayInterest = (TextView) view.findViewById(R.id.tv_hasPayInterest);
            tv_other = (TextView) view.findViewById(R.id.tv_other);
        }
    }

    private void initData() {
        if (userLoginAccountInfo != null) {
            //账户总额
            if (tv_account_balance != null) {
                // Each line joins label, value and unit: an accountSum that prints as 1000.00
                // shows as 账户总额1000.00元.
                tv_account_balance.setText("账户总额"+userLoginAccountInfo.accountSum+"元");
            }

            //可用余额
            if (tv_usableAmount != null) {
                tv_usableAmount.setText("可用余额"+userLoginAccountInfo.usableAmount+"元");
            }

            //冻结金额
            if (tv_freezeAmount != null) {
                tv_freezeAmount.setText("冻结金额"+userLoginAccountInfo.freezeAmount+"元");
            }

            //待收本金
            if (tv_forPayPrincipal != null) {
                tv_forPayPrincipal.setText("待收本金"+userLoginAccountInfo.forPayPrincipal+"元");
            }

            //待收利息
            if (tv_waiting_for_interest != null) {
                // View names and source fields differ here and below (this view reads
                // forPayInterest, the total view earnSum), so keep each pair together when
                // editing.
                tv_waiting_for_interest.setText("待收利息"+userLoginAccountInfo.forPayInterest+"元");
            }

            //总收益
            if (tv_total_benefit != null) {
                tv_total_benefit.setText("总收益"+userLoginAccountInfo.earnSum+"元");
            }

            //利息收益
            if (tv_hasPayInterest != null) {
                tv_hasPayInterest.setText("利息收益"+userLoginAccountInfo.rateEarnAmount+"元");
            }

            //其他收益
            if (tv_other != null) {
                tv_other.setText("其它收益"+userLoginAccountInfo.otherEarnAmount+"元");
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
