/*
 * Read-only display of an existing automatic-bid configuration. The layout is inflated and its
 * TextViews are bound. Each string extra of the launching Intent is copied into a field of the
 * same name, and every non-null value is written into its TextView before the view is installed
 * with setContent. initView must run before initData, because initData skips any TextView
 * reference still null. The modify button only closes the screen.
 */
package www.yjr.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;

/**
 * 自动投标配置页面
 */
public class AutoBidModifyUI extends BaseUI implements View.OnClickListener {
    /**
     * The inflated root. It must exist before initView, or every widget reference stays null and
     * nothing is shown or clickable.
     */
    private View view;
    /**
     * Fields named like widget ids (tv_/et_) hold Intent extra strings, not views; the widgets
     * themselves are the TextView fields below.
     */
    private String tv_account_balance_avai;// 可用余额
    private String et_auto_bid_sum;// 自动订阅标数
    private String et_one_bid_money;// 每次投标金额
    private String et_year_interest_dowm;// 年化利率
    private String et_year_interest_up;// 年化利率
    private String et_loan_time_limit_range_down;// 借款期限范围
    private String et_loan_time_limit_range_up;// 借款期限范围
    private String et_repay_mode;// 还款方式
    private String et_credit_rating_range_down;// 信用等级
    private String et_credit_rating_range_up;// 信用等级
    private String et_keep_useable_balance;// 保留可用余额

    private Button bt_modify;

    /**
     * tv_account_balance_avai1 is bound to R.id.tv_account_balance_avai, because the plain name is
     * already used by the String field above.
     */
    private TextView tv_keep_useable_balance, tv_auto_bid_sum, tv_one_bid_money, tv_year_interest_dowm, tv_year_interest_up,tv_account_balance_avai1,// 可用余额
            tv_loan_time_limit_range_down, tv_loan_time_limit_range_up, tv_credit_rating_range_down, tv_credit_rating_range_up, tv_repay_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        changeTitle("自动投标");
        initBody();
    }

    private void initBody() {
        // Inflated with no parent; it is attached later through setContent.
        view = getLayoutInflater().inflate(R.layout.ui_auto_bid_modify, null);
        // 初始化View
        initView();
        // 跳转时初始化数据
        Intent intent = getIntent();
        // Any extra missing from the Intent reads as null, and the matching TextView then keeps
        // its layout text.
        if (intent != null) {
            tv_account_balance_avai = intent.getStringExtra("tv_account_balance_avai");
            et_auto_bid_sum = intent.getStringExtra("et_auto_bid_sum");
            et_one_bid_money = intent.getStringExtra("et_one_bid_money");
            et_year_interest_dowm = intent.getStringExtra("et_year_interest_dowm");
            et_year_interest_up = intent.getStringExtra("et_year_interest_up");
            et_loan_time_limit_range_down = intent.getStringExtra("et_loan_time_limit_range_down");
            et_loan_time_limit_range_up = intent.getStringExtra("et_loan_time_limit_range_up");
            et_repay_mode = intent.getStringExtra("et_repay_mode");
            et_credit_rating_range_down = intent.getStringExtra("et_credit_rating_range_down");
            et_credit_rating_range_up = intent.getStringExtra("et_credit_rating_range_up");
            et_keep_useable_balance = intent.getStringExtra("et_keep_useable_balance");
        }
        // 初始化数据
        initData();
        // Installed after the values are filled in, so the screen appears already populated.
        setContent(view);
    }

    private void initData() {
        // Each value is written only when the extra was present and the widget was found in the
        // layout; if either is missing that widget is left alone.
        if (tv_account_balance_avai != null && tv_account_balance_avai1!=null) {
            tv_account_balance_avai1.setText(tv_account_balance_avai);
        }
        if (et_auto_bid_sum != null && tv_auto_bid_sum != null) {
            tv_auto_bid_sum.setText(et_auto_bid_sum);
        }
        if (et_one_bid_money != null && tv_one_bid_money != null) {
            tv_one_bid_money.setText(et_one_bid_money);
        }
        if (et_year_interest_dowm != null && tv_year_interest_dowm != null) {
            tv_year_interest_dowm.setText(et_year_interest_dowm);
        }
        if (et_year_interest_up != null && tv_year_interest_up != null) {
            tv_year_interest_up.setText(et_year_interest_up);
        }
        if (et_loan_time_limit_range_down != null && tv_loan_time_limit_range_down != null) {
            tv_loan_time_limit_range_down.setText(et_loan_time_limit_range_down);
        }
        if (et_loan_time_limit_range_up != null && tv_loan_time_limit_range_up != null) {
            tv_loan_time_limit_range_up.setText(et_loan_time_limit_range_up);
        }
        if (et_repay_mode != null && tv_repay_mode != null) {
            tv_repay_mode.setText(et_repay_mode);
        }

        if (et_credit_rating_range_down != null && tv_credit_rating_range_down != null) {
            tv_credit_rating_range_down.setText(et_credit_rating_range_down);
        }
        if (et_credit_rating_range_up != null && tv_credit_rating_range_up != null) {
            tv_credit_rating_range_up.setText(et_credit_rating_range_up);
        }
        if (et_keep_useable_balance != null && tv_keep_useable_balance != null) {
            tv_keep_useable_balance.setText(et_keep_useable_balance);
        }

        // The click listener is attached here, so it depends on initView having bound bt_modify
        // first.
        if (bt_modify != null) {
            bt_modify.setOnClickListener(this);
        }
    }

    public void initView() {
        if (view != null) {
            // The layout id has no "1" suffix; only the Java field does.
            tv_account_balance_avai1 = (TextView) view.findViewById(R.id.tv_account_balance_avai);
            tv_auto_bid_sum = (TextView) view.findViewById(R.id.tv_auto_bid_sum);
            tv_one_bid_money = (TextView) view.findViewById(R.id.tv_one_bid_money);
            tv_year_interest_dowm = (TextView) view.findViewById(R.id.tv_year_interest_dowm);
            tv_year_interest_up = (TextView) view.findViewById(R.id.tv_year_interest_up);
            tv_loan_time_limit_range_down = (TextView) view.findViewById(R.id.tv_loan_time_limit_range_down);
            tv_loan_time_limit_range_up = (TextView) view.findViewById(R.id.tv_loan_time_limit_range_up);
            tv_repay_mode = (TextView) view.findViewById(R.id.tv_repay_mode);
            tv_credit_rating_range_down = (TextView) view.findViewById(R.id.tv_credit_rating_range_down);
            tv_credit_rating_range_up = (TextView) view.findViewById(R.id.tv_credit_rating_range_up);
            tv_keep_useable_balance = (TextView) view.findViewById(R.id.tv_keep_useable_balance);
            bt_modify = (Button) view.findViewById(R.id.bt_modify);
        }
    }

    @Override
    public void onClick(View v) {
        // Only bt_modify uses this listener. Clicking it closes the screen without setting any
        // result.
        finish();
    }
}
