/*
 * Shows one loan project's details, fetched by the borrowId extra, and lets a logged-in user
 * invest in it. onCreate reads the id, then init inflates and binds the views, posts the detail
 * request and wires the click listeners. The detail response is parsed into projectDetailinfo,
 * which processData renders and the four section rows hand to their sub-screens. The invest button
 * checks the cached login and fetches account data, then investNow opens a dialog that recomputes
 * the expected return as the user types and posts the bid. A successful bid reloads the details.
 * Fields such as moneyNum, moneyAmount, termMonths, hasP and pwd are shared between the dialog's
 * text watcher and its submit button.
 */
package www.yjr.com.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.BaseResponse;
import www.yjr.com.entity.ProductDetailInfo;
import www.yjr.com.entity.UserLoginAccountInfo;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.SPUtils;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

public class ProjectDetailUI extends BaseUI {

    private TextView tv_mark_name;
    private TextView tv_borrow_amount;
    private TextView tv_annual_rate;
    private TextView tv_limit;
    private TextView tv_invest_amount;
    private NumberProgressBar number_progress_bar;
    private Button bt_invest_now;
    private LinearLayout ll_project_introduce;
    private LinearLayout ll_company_introduce;
    private LinearLayout ll_assure_detail;
    private LinearLayout ll_invest_record;
    private View view;
    /**
     * Borrow id from the launching intent; investNow later overwrites it with
     * projectDetailinfo.borrowId, and both the detail request and the bid send it as borrowId.
     */
    private String id;
    private Gson gson;
    private UserLoginAccountInfo userLoginAccountInfo;
    private Context mContext;
    /**
     * Raw amount text from the dialog; null or empty means no usable amount, which the submit
     * button checks before anything else.
     */
    private String moneyNum;
    /**
     * Parsed amount, set only when moneyNum parses; used for the expected return, the minimum
     * check and the bid's amount parameter.
     */
    private Double moneyAmount;
    private String anRate;
    /**
     * Annual rate as a fraction, e.g. annualRate "12" gives 0.12.
     */
    private Float rateFraction;
    /**
     * Term converted to months, so day-based terms are divided by 30 before the return formula
     * uses them.
     */
    private Double termMonths;
    private String minSum;
    private String pwd;
    private EditText et_bid_password;
    /**
     * hasPWD from the details; "1" means the dialog shows and requires the bid password.
     */
    private String hasP;
    private String payPwd;
    /**
     * Login read when the invest button is tapped; its id is sent as uid on the bid.
     */
    private UserLoginInfo user;
    /**
     * Null until a detail response parses; the section rows check it before opening sub-screens.
     */
    private ProductDetailInfo projectDetailinfo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // May be null if the extra is absent; initData then sends the request without a borrowId
        // key.
        id = intent.getStringExtra("borrowId");
        init();
    }

    private void init() {
        // initView must run first: it creates gson and mContext used by initData's callback, and
        // binds the views initListener attaches to.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        WebDataUtil webDataUtil = new WebDataUtil(mContext);
        webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            //项目详情数据返回后，进行ui的处理
            @Override
            public void loadDataSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    // Replaced on every successful load, including the reload after a successful
                    // bid.
                    projectDetailinfo = gson.fromJson(json, ProductDetailInfo.class);
                    if (projectDetailinfo != null) {
                        //处理获取来的数据
                        processData(projectDetailinfo);
                    }
                }
            }

            @Override
            public void loadDataFail() {
            }
        });

        //获取项目详情数据
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            map.put("borrowId", id);
        }
        webDataUtil.getNetworkData(Request.Method.POST, "http://www.lender.example/app/queryBorrowDetail.do", map, getResources().getString(R.string.data_empty));
    }

    private void processData(ProductDetailInfo projectDetailinfo) {
        // view is set by initView, so rendering only happens once the layout exists.
        if (view != null) {
            //标名
            if (tv_mark_name != null) {
                tv_mark_name.setText(projectDetailinfo.borrowTitle);
            }
            //借款金额
            String sum = "<big>" + projectDetailinfo.borrowAmount + "</big>" + "<small><font color='#ffb0b0b0'>元</font></small>";
            if (tv_borrow_amount != null) {
                tv_borrow_amount.setText(Html.fromHtml(sum));
            }
            //年利率
            String rate = "<big>" + projectDetailinfo.annualRate + "</big>" + "<small><font color='#ffb0b0b0'>%<font></small>";
            if (tv_annual_rate != null) {
                tv_annual_rate.setText(Html.fromHtml(rate));
            }
            //期限
            if (tv_limit != null) {
                // isDayThe "1" labels the deadline in months; any other value, including null,
                // labels it in days.
                if (TextUtils.equals(projectDetailinfo.isDayThe, "1")) {
                    String time = "<big>" + projectDetailinfo.deadline + "</big>" + "<small><font color='#ffb0b0b0'>个月" + "</font></small>";
                    tv_limit.setText(Html.fromHtml(time));
                } else {
                    String time = "<big>" + projectDetailinfo.deadline + "</big>" + "<small><font color='#ffb0b0b0'>天" + "</font></small>";
                    tv_limit.setText(Html.fromHtml(time));
                }
            }
            //投标进度
            if (number_progress_bar != null) {
                // Rounds half-up to one decimal and keeps the part before the dot, e.g. "45.67"
                // becomes "45.7" and then 45; setScale(1) guarantees a dot, so indexOf finds one.
                String scheduleText = new BigDecimal(projectDetailinfo.schedules).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
                int index = scheduleText.indexOf(".");
                String percent = scheduleText.substring(0, index);
                number_progress_bar.setProgress(Integer.parseInt(percent));
            }
            //可投金额
            if (tv_invest_amount != null) {
                tv_invest_amount.setText("可投金额：" + projectDetailinfo.investAmount + "元");
            }
            //按钮状态
            if (bt_invest_now != null) {
                // borrowStatus must be an integer string, since parseInt throws otherwise; status
                // 2 is the only case that can enable the button.
                int status = Integer.parseInt(projectDetailinfo.borrowStatus);
                switch (status) {
                    case 1:
                        bt_invest_now.setEnabled(false);
                        bt_invest_now.setText(R.string.i_invest_zzcs);
                        bt_invest_now.setBackgroundColor(getResources().getColor(R.color.auto_bid_background_gray_color));
                        break;
                    case 2:
                        //没到投标时间
                        if (Integer.parseInt(projectDetailinfo.openTime) > 0) {
                            bt_invest_now.setEnabled(false);
                            bt_invest_now.setText(R.string.i_invest_dtb);
                            bt_invest_now.setBackgroundColor(getResources().getColor(R.color.auto_bid_background_gray_color));
                        } else{
                            if(TextUtils.equals(projectDetailinfo.borrowShow,"1")){
                                //可投标
                                bt_invest_now.setEnabled(true);
                                bt_invest_now.setText(R.string.i_invest_ljtb);
                            }
                        }
                        break;
                    case 3:
                        bt_invest_now.setEnabled(false);
                        bt_invest_now.setText(R.string.i_invest_zzfs);
                        bt_invest_now.setBackgroundColor(getResources().getColor(R.color.auto_bid_background_gray_color));
                        break;
                    case 4:
                        bt_invest_now.setEnabled(false);
                        // Both branches disable and grey the button; borrowShow "2" only picks
                        // which label is shown.
                        if (TextUtils.equals(projectDetailinfo.borrowShow, "2")) {
                            bt_invest_now.setText(R.string.i_invest_zzhg);
                            bt_invest_now.setBackgroundColor(getResources().getColor(R.color.auto_bid_background_gray_color));
                        } else {
                            bt_invest_now.setText(R.string.i_invest_zzhk);
                            bt_invest_now.setBackgroundColor(getResources().getColor(R.color.auto_bid_background_gray_color));
                        }
                        break;
                    case 5:
                        //已还完
                        bt_invest_now.setEnabled(false);
                        bt_invest_now.setText(R.string.i_invest_yjhw);
                        bt_invest_now.setBackgroundColor(getResources().getColor(R.color.auto_bid_background_gray_color));
                        break;
                    // Every status outside 1 to 5 lands here.
                    default:
                        //流标
                        bt_invest_now.setEnabled(false);
                        bt_invest_now.setText(R.string.i_invest_lb);
                        bt_invest_now.setBackgroundColor(getResources().getColor(R.color.auto_bid_background_gray_color));
                        break;
                }
            }
        }
    }

    public void initView() {
        // gson and mContext are created here, before initData and the listeners need them.
        gson=new Gson();
        mContext = this;
        changeTitle("项目详情");
        // Inflated without a parent and handed to BaseUI through setContent; processData tests
        // this field.
        view = LayoutInflater.from(this).inflate(R.layout.ui_project_detail, null);
        setContent(view);
        tv_mark_name = (TextView) view.findViewById(R.id.tv_mark_name);
        tv_borrow_amount = (TextView) view.findViewById(R.id.tv_borrow_amount);
        tv_annual_rate = (TextView) view.findViewById(R.id.tv_annual_rate);
        tv_limit = (TextView) view.findViewById(R.id.tv_limit);
        number_progress_bar = (NumberProgressBar) view.findViewById(R.id.number_progress_bar);
        tv_invest_amount = (TextView) view.findViewById(R.id.tv_invest_amount);
        bt_invest_now = (Button) view.findViewById(R.id.bt_invest_now);
        ll_project_introduce = (LinearLayout) view.findViewById(R.id.ll_project_introduce);
        ll_company_introduce = (LinearLayout) view.findViewById(R.id.ll_company_introduce);
        ll_assure_detail = (LinearLayout) view.findViewById(R.id.ll_assure_detail);
        ll_invest_record = (LinearLayout) view.findViewById(R.id.ll_invest_record);
    }

    private void initListener() {
        // Each view gets its own listener instance, but all share one switch on the view id.
        ll_project_introduce.setOnClickListener(new MyOnClickListener());
        ll_company_introduce.setOnClickListener(new MyOnClickListener());
        ll_assure_detail.setOnClickListener(new MyOnClickListener());
        ll_invest_record.setOnClickListener(new MyOnClickListener());
        bt_invest_now.setOnClickListener(new MyOnClickListener());
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //项目介绍
                case R.id.ll_project_introduce:
                    // Passes the whole detail object as an extra, which ProjectIntroduceUI reads
                    // back with getSerializableExtra; before the details load this only toasts.
                    if (projectDetailinfo != null) {
                        Intent intent = new Intent(ProjectDetailUI.this, ProjectIntroduceUI.class);
                        intent.putExtra("projectDetailinfo", projectDetailinfo);
                        startActivity(intent);
                    } else {
                        UIHelper.showToast(mContext, "获取数据失败");
                    }

                    break;
                //公司介绍
                case R.id.ll_company_introduce:
                    if (projectDetailinfo != null) {
                        Intent intent = new Intent(ProjectDetailUI.this, CompanyIntroduceUI.class);
                        intent.putExtra("projectDetailinfo",projectDetailinfo);
                        startActivity(intent);
                    } else {
                        UIHelper.showToast(mContext, "获取数据失败");
                    }

                    break;
                //担保机构
                case R.id.ll_assure_detail:
                    // The guarantee and record screens receive just the borrowId, so they also
                    // need it to be non-empty.
                    if (projectDetailinfo != null && !TextUtils.isEmpty(projectDetailinfo.borrowId)) {
                        Intent intent = new Intent(ProjectDetailUI.this, AssureDetailUI.class);
                        intent.putExtra("borrowId", projectDetailinfo.borrowId);
                        startActivity(intent);
                    } else {
                        UIHelper.showToast(mContext, "获取数据失败");
                    }

                    break;
                //投资记录
                case R.id.ll_invest_record:
                    if (projectDetailinfo != null && !TextUtils.isEmpty(projectDetailinfo.borrowId)) {
                        Intent intent = new Intent(ProjectDetailUI.this, InvestRecordUI.class);
                        intent.putExtra("borrowId", projectDetailinfo.borrowId);
                        startActivity(intent);
                    } else {
                        UIHelper.showToast(mContext, "获取数据失败");
                    }

                    break;
                //立即投资
                case R.id.bt_invest_now:
                    // Login is read from the AppContext cache under the class's simple name; a
                    // missing user or empty id goes to LoginUI instead of opening the dialog.
                    user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
                    if (user != null && !TextUtils.isEmpty(user.id)) {
                        requestUserData();

                    } else {
                        startActivity(new Intent(mContext, LoginUI.class));
                    }
                    break;
            }
        }
    }

    //获取账户信息数据
    private void requestUserData() {
        Map<String, String> map = new HashMap<>();
        // The uid comes from shared preferences under "login_user_id", defaulting to "".
        String uid = SPUtils.getString(mContext, "login_user_id", "");
        if (uid != null) {
            map.put("uid", uid);
        } else {
            return;
        }
        WebDataUtil webDataUtil = new WebDataUtil(mContext);
        webDataUtil.getNetworkData(Request.Method.POST, "http://www.lender.example//app/queryHome.do", map, "获取账户信息数据失败！");
        // Account data is parsed into userLoginAccountInfo, and investNow is only reached when
        // that parse is non-null.
        webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    userLoginAccountInfo = gson.fromJson(json, UserLoginAccountInfo.class);
                    if (userLoginAccountInfo == null) {
                        UIHelper.showToast(mContext, "获取账户余额失败");
                    } else {
                        //立即投资对话框
                        investNow();
                    }
                }
            }

            @Override
            public void loadDataFail() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the parser and context reference when the screen is destroyed.
        gson = null;
        mContext = null;
    }
    //立即投资对话框
    private void investNow() {
        //新对话框的金额框是空的，清掉上一个对话框留下的金额
        moneyNum = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Back and outside touches do not close it; only the close icon or a successful bid
        // dismisses it.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        //引入外部布局文件，
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_dialog, null);
        dialog.setView(view);
        dialog.show();
        //先show再找控件
        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //一定要写在findViewById前面
        window.setContentView(R.layout.home_dialog);

        // Views are looked up through the window because its content was just replaced by the
        // dialog layout.
        TextView tv_balance = (TextView) window.findViewById(R.id.tv_balance);
        //将账户数据显示到可用余额里面
        if (userLoginAccountInfo != null && userLoginAccountInfo.usableAmount != null) {
            tv_balance.setText(userLoginAccountInfo.usableAmount);
        }
        final TextView tv_amount_of_investment = (TextView) window.findViewById(R.id.tv_amount_of_investment);
        final TextView tv_expected_return = (TextView) window.findViewById(R.id.tv_expected_return);
        et_bid_password = (EditText) window.findViewById(R.id.et_bid_password);
        //可投金额
        if (projectDetailinfo != null) {
            // Shows the remaining investable amount as plain text, without the markup used on the
            // main screen.
            tv_amount_of_investment.setText(projectDetailinfo.investAmount);
            //年利率
            anRate = projectDetailinfo.annualRate;
            //期限(月)
            if (TextUtils.equals(projectDetailinfo.isDayThe, "1")) {
                // Month-based term, used as is, so deadline "6" gives 6.0.
                String deadLine = projectDetailinfo.deadline;
                termMonths = Double.parseDouble(deadLine);
            } else {
                // Day-based term in months, e.g. 90 days gives 3.0; deadline must be numeric,
                // since parseDouble throws otherwise.
                termMonths = Double.parseDouble(projectDetailinfo.deadline) / 30;
            }
            //投标支付密码
            hasP = projectDetailinfo.hasPWD;
            // Any value other than "1" leaves the bid password field as the layout defines it.
            if (TextUtils.equals(hasP, "1")) {
                et_bid_password.setVisibility(View.VISIBLE);
            }

            minSum = projectDetailinfo.minTenderedSum;
            // From here the bid uses the borrowId reported by the server rather than the intent
            // extra.
            id = projectDetailinfo.borrowId;
            // The watcher is only attached when details exist, so without them the amount never
            // updates moneyNum.
            final TextView et_money =(TextView) window.findViewById(R.id.et_money);
            et_money.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    //投资金额
                    moneyNum = et_money.getText().toString();
                    // Text that fails to parse, such as ".", resets moneyNum to null, so it is
                    // treated like an empty field below and by the submit button.
                    if (!TextUtils.isEmpty(moneyNum)) {
                        try {
                            moneyAmount = Double.parseDouble(moneyNum);
                        } catch (NumberFormatException e) {
                            //"."等无法解析的金额，按未输入处理
                            moneyNum = null;
                        }
                    }
                    // With no usable amount the return shows 0.00 and the calculation is skipped.
                    if (TextUtils.isEmpty(moneyNum)) {
                        if (tv_expected_return != null) {
                            tv_expected_return.setText("0.00");
                        }
                        return;
                    }
                    //收益分数表示
                    if (anRate != null) {
                        // Float division, so the fraction carries float precision, e.g. "12" gives
                        // about 0.11999999.
                        rateFraction = Float.parseFloat(anRate) / 100;
                    }
                    //按期限计算收益
                    double exRe = moneyAmount * rateFraction * (termMonths / 12);
                    if (!TextUtils.isEmpty("" + exRe)) {
                        //舍入处理
                        Double roundedReturn = new BigDecimal(exRe).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        //预期收益
                        if (tv_expected_return != null) {
                            tv_expected_return.setText(roundedReturn + "");
                        }
                    }
                }
            });
        }

        //关闭图标
        ImageButton ib_close = (ImageButton) window.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; the dialog's fields keep their values until the next investNow
                // resets moneyNum.
                dialog.dismiss();
            }
        });
        //立即投资
        Button bt_dialog_new_invest = (Button) window.findViewById(R.id.bt_dialog_new_invest);
        bt_dialog_new_invest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: amount present, amount at least the minimum, trade password
                // present, then the bid password when hasP is "1".
                if (TextUtils.isEmpty(moneyNum)) {
                    UIHelper.showToast(mContext, "请输入投资金额");
                } else {
                    // minTenderedSum must be numeric, since parseDouble throws otherwise.
                    Double min = Double.parseDouble(minSum);
                    // An amount equal to the minimum passes, e.g. minimum 100 accepts 100 and
                    // rejects 99.
                    if (moneyAmount < min) {
                        UIHelper.showToast(mContext, "投资金额应大于" + min + "元");
                    } else {
                        EditText et_password = (EditText) window.findViewById(R.id.et_password);
                        // The trade password is trimmed, so an all-space entry counts as empty.
                        pwd = et_password.getText().toString().trim();
                        if (TextUtils.isEmpty(pwd)) {
                            UIHelper.showToast(mContext, "交易密码为空");
                        } else {
                            if (TextUtils.equals(hasP, "1")) {
                                payPwd = et_bid_password.getText().toString().trim();
                                if (TextUtils.isEmpty(payPwd)) {
                                    UIHelper.showToast(mContext, "请输入支付密码");
                                    return;
                                }
                            }
                            WebDataUtil webDataUtil = new WebDataUtil(mContext);
                            webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
                                @Override
                                public void loadDataSuccess(String json) {
                                    if (!TextUtils.isEmpty(json)) {
                                        BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                                        // An error code of "-1" means the bid succeeded: the
                                        // dialog closes and initData reloads the progress and
                                        // button state; any other code shows the server's message.
                                        if (TextUtils.equals(baseResponse.getError(), "-1")) {
                                            UIHelper.showToast(mContext, "投标成功");
                                            dialog.dismiss();
                                            initData();
                                        } else {
                                            UIHelper.showToast(mContext, baseResponse.getMsg());
                                        }
                                    }
                                }

                                @Override
                                public void loadDataFail() {
                                }
                            });
                            Map<String, String> map = new HashMap<>();
                            // uid here comes from the cached login user, not from the preferences
                            // key used by requestUserData.
                            if (user != null && !TextUtils.isEmpty(user.id)) {
                                map.put("uid", user.id);
                            }
                            // id holds the borrowId set in investNow, so the bid is only posted
                            // when the details supplied one.
                            if (!TextUtils.isEmpty(id)) {
                                map.put("borrowId", id);
                                map.put("dealPwd", pwd);
                                // Sends Double.toString of the amount, so a typed 500 is sent as
                                // "500.0".
                                map.put("amount", String.valueOf(moneyAmount) + "");
                                map.put("hasPWD", hasP);
                                map.put("investPWD", payPwd);
                                webDataUtil.getNetworkData(Request.Method.POST, "https://www.lender.example/app/addInvest.do", map, getResources().getString(R.string.invest_now_fail));
                            } else {
                                UIHelper.showToast(mContext, "获取项目数据失败");
                            }
                        }
                    }
                }
            }
        });
    }
}
