/*
 * Builds the home screen: init starts four independent POST requests (investment totals, banner
 * slider, open loans, update check) and hooks the radio tabs to other screens. Open loans are
 * filtered into oklist, at most three, and each becomes a ViewPager page whose invest button uses
 * its list index as view id. Tapping that button needs a saved login, fetches the account balance,
 * then opens the invest dialog, which finds the loan by that id, shows the expected return as the
 * amount is typed, validates input and posts the bid; a successful bid reloads the loans.
 * Callbacks can arrive after unbinding, so several first check views or the activity for null.
 */
package www.yjr.com.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import www.yjr.com.R;
import www.yjr.com.adapter.HomePagerAdapter;
import www.yjr.com.adapter.TicketDialogAdapter;
import www.yjr.com.entity.BaseResponse;
import www.yjr.com.entity.CanInvestNow;
import www.yjr.com.entity.HomeInvestSumInfo;
import www.yjr.com.entity.HomeViewPagerInfo;
import www.yjr.com.entity.UpdateInfo;
import www.yjr.com.entity.UserLoginAccountInfo;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.ui.AboutUsUI;
import www.yjr.com.ui.BannerUI;
import www.yjr.com.ui.DailyRankingUI;
import www.yjr.com.ui.IndustryNewsUI;
import www.yjr.com.ui.LatestNoticeUI;
import www.yjr.com.ui.LoginUI;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.ManagerUpdate;
import www.yjr.com.utils.SPUtils;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebBorrowListDataUtil;
import www.yjr.com.utils.WebDataUtil;

/**
 * 首页的总Fragment
 */

public class HomeFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; init looks up the two RelativeLayouts that ButterKnife
     * does not bind in it.
     */
    private View view1;
    private static final String TTAG = "HomeFragment";
    private View view;
    private Context context;
    private PagerAdapter adapter;
    private TicketDialogAdapter ticketDialogAdapter;
    private List<String> list = new ArrayList<>();
    private List<View> views = new ArrayList<>();
    private EditText et_bid_password;
    private TextView tv_money_useful;
    /**
     * Face values offered by the ticket picker dialog; the tapped list position indexes this array
     * directly.
     */
    private String[] tickets = new String[]{"100", "90", "70", "60"};
    private Button bt_now_investment;
    /**
     * Becomes true once the page-indicator dots have been added, so later rebuilds of the pager
     * add no further dots.
     */
    private boolean onlyOne = false;
    private View dialogLayout;
    /**
     * Inputs to the expected-return formula in the invest dialog: aR is the annual rate as a
     * fraction, d is the loan term in months and exRe is the unrounded result.
     */
    private float aR;
    private double d, exRe;
    /**
     * Per-dialog state for the loan chosen in showDialog, read later by the confirm button: the
     * typed trade password, loan id, minimum bid, annual rate text, typed amount text, whether a
     * bid password is required ("1" means yes) and that bid password.
     */
    private String pwd, id, minSum, anRate, moneyNum, hasP, payPwd;
    /**
     * mN holds the last amount that parsed as a number; it starts at 0.0 so the minimum-bid
     * comparison never unboxes null.
     */
    private Double e, mN = 0.0;
    private Gson gson;
    private RelativeLayout iv;
    private RelativeLayout rl_invest_now;
    private CanInvestNow.InvestPageData pageData;
    /**
     * Every loan from the last reply that passed the status, visibility and open-time filter.
     */
    private List<CanInvestNow.InvestPageData> listData;
    private UserLoginInfo user;
    private UserLoginAccountInfo userLoginAccountInfo;
    /**
     * The loans actually shown, at most the first three of listData; each page's invest button id
     * is its index in this list.
     */
    private List<CanInvestNow.InvestPageData> oklist = new ArrayList<>();
    private NumberProgressBar number_progress_bar;
    private Timer timer;
    private List<HomeViewPagerInfo> viewPagerInfos;

    @Bind(R.id.rb_about_us)
    RadioButton rbAboutUs;
    @Bind(R.id.rb_industry_news)
    RadioButton rbIndustryNews;
    @Bind(R.id.rb_daliy_ranking)
    RadioButton rbDaliyRanking;
    @Bind(R.id.rb_latest_notice)
    RadioButton rbLatestNotice;
    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.vp)
    ViewPager vp;
    @Bind(R.id.ll_point)
    LinearLayout llPoint;
    @Bind(R.id.point_red)
    View pointRed;
    @Bind(R.id.tv_complete_number)
    TextView tvCompleteNumber;
    @Bind(R.id.tv_income_number)
    TextView tvIncomeNumber;
    @Bind(R.id.rl_number)
    LinearLayout rlNumber;
    /**
     * Stays 0 until the first two indicator dots both exist, then holds the distance between their
     * left edges, which is used to slide the red dot.
     */
    private int distance_width = 0;
    @Bind(R.id.slider)
    SliderLayout slider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in view1, so init can search it for views that are
        // not bound.
        view1 = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, view1);
        return view1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * gson and context must be set before the requests start, because every callback parses with
     * gson and initSliderObtainData builds its request with context; the replies themselves can
     * complete in any order.
     */
    private void init() {
        gson = new Gson();
        context = getActivity();
        // iv is the empty-list placeholder and rl_invest_now is the loan pager area; initVPData
        // toggles which one is visible.
        iv = (RelativeLayout) view1.findViewById(R.id.iv_empty);
        rl_invest_now = (RelativeLayout) view1.findViewById(R.id.rl_invest_now);
        initInvestTotal();
        initSliderObtainData();
        initRadioButton();
        initVPData();
        checkUpdate();
    }

    /**
     * Asks the server for update info with code=android. A non-empty reply is parsed with Gson and
     * handed to processPlatformData; a reply without a map only shows the update-failure toast.
     */
    private void checkUpdate() {
        WebDataUtil web = new WebDataUtil(getActivity());
        web.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                // The reply can arrive after the fragment has left its activity, when getResources
                // and building a dialog would throw.
                if (getActivity() == null) return;
                if (!TextUtils.isEmpty(json)) {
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
        Map<String, String> map = new HashMap<>();
        map.put("code", "android");
        web.getNetworkData(Request.Method.POST, "http://www.lending-app.example/app/app_update.do", map, getResources().getString(R.string.update_data_fail));
    }

    private void processPlatformData(UpdateInfo updateInfo) {
        UpdateInfo.UpdateMap map = updateInfo.getMap();
        if (map != null) {
            // error is turned into a string so it can be compared with "-1", the same success code
            // the invest reply is checked against. Only then is the server version compared with
            // the installed version code: 12 against 11 shows the dialog, 11 against 11 does not.
            String code = updateInfo.getError() + "";
            if (TextUtils.equals(code, "-1")) {
                if (map.getVersion() > UIHelper.getVersionCode(getActivity())) {
                    showUpdate(map);
                }
            }
        }
    }

    /**
     * Offers the update. Only the positive button starts ManagerUpdate's download dialog; the
     * negative button just closes.
     */
    private void showUpdate(UpdateInfo.UpdateMap map) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.soft_updating_title)
                .setMessage(map.getContent())
                .setPositiveButton(R.string.soft_update_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ManagerUpdate managerUpdate = new ManagerUpdate(getActivity());
                        managerUpdate.showDownloadDialog();
                    }
                })
                .setNegativeButton(R.string.soft_update_cancel, null).create().show();
    }

    /**
     * Loads page 1 of the investable loan list and rebuilds oklist and the pager from it; this
     * method is also called after a successful bid to refresh the list.
     */
    private void initVPData() {
        WebBorrowListDataUtil webBorrowListDataUtil = new WebBorrowListDataUtil(getActivity());
        webBorrowListDataUtil.setOnLoadDataListener(new WebBorrowListDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                // vp is null once unbind has run, so a late reply is dropped.
                if (vp == null) return;
                if (!TextUtils.isEmpty(json)) {
                    // Starts from the empty placeholder; the list area is shown again below only
                    // if at least one loan passes the filter.
                    rl_invest_now.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                    // An HTML page in place of JSON is reported as a timeout toast.
                    if (json.startsWith("<!DOCTYPE")) {
                        UIHelper.showToast(getActivity(), "请求超时");
                    } else {
                        CanInvestNow canInvestNow = gson.fromJson(json, CanInvestNow.class);
                        if (canInvestNow != null &&
                                canInvestNow.pageBean != null &&
                                canInvestNow.pageBean.page != null) {
                            if (canInvestNow.pageBean.page.size() == 0) {
                                UIHelper.showToast(getActivity(), "暂时没有可投的标");
                            } else {
                                listData = new ArrayList<>();
                                for (int i = 0; i < canInvestNow.pageBean.page.size(); i++) {
                                    CanInvestNow.InvestPageData investPageData = canInvestNow.pageBean.page.get(i);
                                    // A loan is kept only with borrowStatus "2", borrowShow "1"
                                    // and openTime at or below 0; for example, openTime "0" passes
                                    // and "15" does not.
                                    if (TextUtils.equals(investPageData.borrowStatus, "2")) {
                                        if (TextUtils.equals(investPageData.borrowShow, "1")) {
                                            float openTime = Float.parseFloat(investPageData.openTime);
                                            if (openTime <= 0) {
                                                listData.add(investPageData);
                                            }
                                        }
                                    }
                                }
                                // Clearing both lists before refilling keeps a reload from
                                // stacking new pages on top of the old ones.
                                oklist.clear();
                                views.clear();
                                if (listData != null && listData.size() > 0) {
                                    iv.setVisibility(View.GONE);
                                    rl_invest_now.setVisibility(View.VISIBLE);
                                }
                                // Caps the display at three loans: with five kept loans, only
                                // indexes 0 to 2 are shown.
                                if (listData.size() > 3) {
                                    for (int i = 0; i < 3; i++) {
                                        oklist.add(listData.get(i));
                                    }
                                } else {
                                    oklist.addAll(listData);
                                }
                                initViewPager();
                            }
                        }
                    }
                }
            }

            @Override
            public void loadDataFail() {

            }
        });
        webBorrowListDataUtil.getNetworkData(Request.Method.POST, "http://www.lending-app.example/app/queryInvestList.do", 1, getResources().getString(R.string.data_empty));
    }


    /**
     * Fills the two headline totals from the data endpoint, skipping each label if it has already
     * been unbound.
     */
    private void initInvestTotal(){
        WebDataUtil webDataUtil = new WebDataUtil(getActivity());
        webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                if (!TextUtils.isEmpty(json)){
                    HomeInvestSumInfo homeInvestSumInfo = gson.fromJson(json,HomeInvestSumInfo.class);
                    if (homeInvestSumInfo!=null && homeInvestSumInfo.dataMap != null && homeInvestSumInfo.dataMap.onInvestSum!= null
                            && !TextUtils.isEmpty(homeInvestSumInfo.dataMap.onInvestSum)){
                        if (tvCompleteNumber != null){
                            tvCompleteNumber.setText("¥"+ homeInvestSumInfo.dataMap.onInvestSum);
                        }
                        // Income is the sum of the two interest fields, so "100.5" and "20" show
                        // ¥120.5; the label is skipped if either field is missing.
                        if (homeInvestSumInfo.dataMap.borrowInterestAmount != null && homeInvestSumInfo.dataMap.borrowInterestAmount_Line != null){
                            if (tvIncomeNumber != null){
                                double sum = Double.parseDouble(homeInvestSumInfo.dataMap.borrowInterestAmount) + Double.parseDouble(homeInvestSumInfo.dataMap.borrowInterestAmount_Line);
                                tvIncomeNumber.setText("¥"+ sum);
                            }
                        }
                    }
                }
            }

            @Override
            public void loadDataFail() {

            }
        });
        webDataUtil.getNetworkData(Request.Method.POST,"http://www.lending-app.example//app/data.do",null,getResources().getString(R.string.data_empty));
    }

    /**
     * 显示立即投资的弹出框
     *
     * @param v
     */
    private void showDialog(View v) {
        // The dialog is shown before its window is used, and window.setContentView then replaces
        // the set view with the same layout, so every lookup below goes through window.
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        final android.app.AlertDialog dialog = builder.create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_dialog, null);
        dialog.setView(view);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.home_dialog);
        TextView tv_balance = (TextView) window.findViewById(R.id.tv_balance);
        // userLoginAccountInfo was just filled from the reply in requestUserData, so the balance
        // reflects that reply.
        if (userLoginAccountInfo != null) {
            if (userLoginAccountInfo.usableAmount != null) {
                tv_balance.setText(userLoginAccountInfo.usableAmount);
            }
        }
        TextView tv_amount_of_investment = (TextView) window.findViewById(R.id.tv_amount_of_investment);
        final TextView tv_expected_return = (TextView) window.findViewById(R.id.tv_expected_return);
        et_bid_password = (EditText) window.findViewById(R.id.et_bid_password);
        //新的弹出框不沿用上一个弹出框的投资金额和投标密码
        moneyNum = null;
        payPwd = null;
        if (oklist != null) {
            // initViewPager set the clicked button's id to its index in oklist, so this loop finds
            // the loan behind the tapped page. It copies that loan's fields into the shared fields
            // read by the watcher and the confirm button.
            for (int i = 0; i < oklist.size(); i++) {
                if (v.getId() == i) {
                    CanInvestNow.InvestPageData data = oklist.get(i);
                    tv_amount_of_investment.setText(data.investNum);
                    this.anRate = data.annualRate;
                    // isDayThe "1" means the deadline is already in months. Otherwise it is in
                    // days and divided by 30, so "90" also gives d = 3.
                    if (TextUtils.equals(data.isDayThe, "1")) {
                        this.d = Double.parseDouble(data.deadline);
                    } else {
                        this.d = Double.parseDouble(data.deadline) / 30;
                    }
                    this.hasP = data.hasPWD;
                    // The bid password field appears only for loans that require one.
                    if (TextUtils.equals(hasP, "1")) {
                        et_bid_password.setVisibility(View.VISIBLE);
                    }
                    this.minSum = data.minTenderedSum;
                    this.id = data.id;
                }
            }

            final TextView et_money = (TextView) window.findViewById(R.id.et_money);
            et_money.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An amount that does not parse is blanked, so the confirm button treats it as
                    // missing, while mN keeps the last valid number.
                    moneyNum = et_money.getText().toString();
                    if (!TextUtils.isEmpty(moneyNum)) {
                        try {
                            mN = Double.parseDouble(moneyNum);
                        } catch (NumberFormatException e) {
                            moneyNum = "";
                        }
                    }
                    if (TextUtils.isEmpty(moneyNum)) {
                        if (tv_expected_return != null) {
                            tv_expected_return.setText("0.00");
                        }
                        return;
                    }
                    if (anRate != null) {
                        aR = Float.parseFloat(anRate) / 100;
                    }
                    // Expected return is amount × annual rate × term in years. For example, 10000
                    // at "12" for 3 months gives 10000 × 0.12 × 0.25 = 300.0. The result is
                    // rounded half-up to two decimals, so 123.456 shows 123.46.
                    exRe = mN * aR * (d / 12);
                    if (!TextUtils.isEmpty(exRe + "")) {
                        Double e = new BigDecimal(exRe).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        if (tv_expected_return != null) {
                            tv_expected_return.setText(e + "");
                        }
                    }
                }
            });
        }

        final ImageButton ib_close = (ImageButton) window.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button bt_dialog_new_invest = (Button) window.findViewById(R.id.bt_dialog_new_invest);
        bt_dialog_new_invest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: amount entered, amount not
                // below minTenderedSum, trade password given, and bid password given when the loan
                // needs one.
                if (TextUtils.isEmpty(moneyNum)) {
                    UIHelper.showToast(context, "请输入投资金额");
                } else {
                    Double min = Double.parseDouble(minSum);
                    if (mN < min) {
                        UIHelper.showToast(context, "投资金额应大于" + min + "元");
                    } else {
                        EditText et_password = (EditText) window.findViewById(R.id.et_password);
                        pwd = et_password.getText().toString().trim();
                        if (TextUtils.isEmpty(pwd)) {
                            UIHelper.showToast(context, "交易密码为空");
                        } else {
                            if (TextUtils.equals(hasP, "1")) {
                                payPwd = et_bid_password.getText().toString().trim();
                                if (TextUtils.isEmpty(payPwd)) {
                                    UIHelper.showToast(context, "请输入支付密码");
                                    return;
                                }
                            }
                            WebDataUtil webDataUtil = new WebDataUtil(context);
                            webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
                                @Override
                                public void loadDataSuccess(String json) {
                                    if (!TextUtils.isEmpty(json)) {
                                        Log.i("ADD INVEST == >", json);
                                        BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                                        // "-1" marks success: the dialog closes and the loan list
                                        // is reloaded so the pages show fresh data.
                                        if (TextUtils.equals(baseResponse.getError(), "-1")) {
                                            UIHelper.showToast(context, "投标成功");
                                            dialog.dismiss();
                                            initVPData();
                                        } else {
                                            UIHelper.showToast(context, baseResponse.getMsg());
                                        }
                                    }
                                }

                                @Override
                                public void loadDataFail() {

                                }
                            });
                            Map<String, String> map = new HashMap<>();
                            // user was read in the invest button's click, which already required a
                            // non-empty id before this dialog could open.
                            if (user != null && !TextUtils.isEmpty(user.id)) {
                                map.put("uid", user.id);
                            }
                            // Without a loan id, the bid request is not sent at all.
                            if (!TextUtils.isEmpty(id)) {
                                map.put("borrowId", id);
                                map.put("dealPwd", pwd);
                                map.put("amount", mN + "");
                                map.put("hasPWD", hasP);
                                map.put("investPWD", payPwd);
                                webDataUtil.getNetworkData(Request.Method.POST, "https://www.lending-app.example/app/addInvest.do", map, getResources().getString(R.string.invest_now_fail));
                            } else {
                                UIHelper.showToast(context, "获取项目数据失败");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Lists the values from tickets. Tapping one writes that value followed by 元 into
     * tv_money_useful and closes the dialog; the close button dismisses without a choice.
     */
    private void showTicketDialog() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.home_ticket_dialog);
        ListView lv_ticket = (ListView) window.findViewById(R.id.lv_ticket);
        ImageButton ib_ticket_close = (ImageButton) window.findViewById(R.id.ib_ticket_close);
        ib_ticket_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ticketDialogAdapter = new TicketDialogAdapter(getActivity(), tickets);
        lv_ticket.setAdapter(ticketDialogAdapter);
        lv_ticket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                tv_money_useful.setText(tickets[position] + "元");
                dialog.dismiss();
            }
        });
    }


    /**
     * Builds one page per oklist entry into views, adds indicator dots on the first call only, and
     * installs a new adapter and page listener on vp.
     */
    private void initViewPager() {
        for (int i = 0; i < oklist.size(); i++) {
            pageData = oklist.get(i);
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_fragment, null);
            TextView tv_mark_name = (TextView) view.findViewById(R.id.tv_mark_name);
            tv_mark_name.setText(pageData.borrowTitle);
            TextView tv_payment_mode = (TextView) view.findViewById(R.id.tv_payment_mode);
            // paymentMode is used as a 0-based index into the pay_mode string array.
            tv_payment_mode.setText(getResources().getStringArray(R.array.pay_mode)[Integer.parseInt(pageData.paymentMode)]);
            bt_now_investment = (Button) view.findViewById(R.id.bt_now_investment);
            TextView tv_borrow_amount = (TextView) view.findViewById(R.id.tv_borrow_amount);
            // A loan with no unit text falls back to the i_yuan string.
            String unit = pageData.util;
            if (TextUtils.isEmpty(unit)) {
                unit = getActivity().getString(R.string.i_yuan);
            }
            String sum = "<big>" + pageData.borrowAmount + "</big>" + "<small><font color='#ffb0b0b0'>"
                    + unit + "</font></small>";
            tv_borrow_amount.setText(Html.fromHtml(sum));
            TextView tv_annual_rate = (TextView) view.findViewById(R.id.tv_annual_rate);
            String rate = "<big>" + pageData.annualRate + "</big><small><font color='#ffb0b0b0'>%<font></small>";
            tv_annual_rate.setText(Html.fromHtml(rate));
            TextView tv_is_day_the = (TextView) view.findViewById(R.id.tv_is_day_the);
            // isDayThe "1" labels the deadline in months and anything else in days, matching the
            // conversion in showDialog.
            if (TextUtils.equals(pageData.isDayThe, "1")) {
                String deadlineText = "<big>" + pageData.deadline + "</big><small><font color='#ffb0b0b0'>个月<font></small>";
                tv_is_day_the.setText(Html.fromHtml(deadlineText));
            } else {
                tv_is_day_the.setText(Html.fromHtml("<big>" + pageData.deadline + "</big><small><font color='#ffb0b0b0'>天<font></small>"));
            }
            NumberProgressBar number_progress_bar = (NumberProgressBar) view.findViewById(R.id.number_progress_bar);
            // Progress is rounded to one decimal and then cut at the point: "45.67" becomes "45.7"
            // and then 45.
            BigDecimal bd = new BigDecimal(pageData.schedules);
            String formatted = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            int index = formatted.indexOf(".");
            String percent = formatted.substring(0, index);
            number_progress_bar.setProgress(Integer.parseInt(percent));
            // Using the index as the view id is how showDialog later finds this page's loan.
            bt_now_investment.setId(i);
            bt_now_investment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is read from saved storage at tap time, so a login made after the page
                    // was built still counts; without a user id, the login screen opens instead.
                    user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
                    if (user != null && !TextUtils.isEmpty(user.id)) {
                        requestUserData(v);
                    } else {
                        startActivity(new Intent(context, LoginUI.class));
                    }

                }
            });
            views.add(view);
        }
        if (!onlyOne) {
            onlyOne = true;
            for (int i = 0; i < oklist.size(); i++) {
                View point = new View(getActivity());
                point.setBackgroundResource(R.drawable.point_gray_bg);
                // Each dot is 20 by 20 pixels with a 20-pixel right margin, which gives the
                // spacing that MyOnPageChangeListener measures.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                params.rightMargin = 20;
                llPoint.addView(point, params);
            }
        }
        // A new adapter is created on every rebuild, wrapping the same views and oklist lists.
        HomePagerAdapter adapter = new HomePagerAdapter(getActivity(), views, oklist);
        adapter.notifyDataSetChanged();
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Fetches account info for the saved login id and, once it arrives, opens the invest dialog
     * for the tapped button; a reply that arrives after detach is ignored.
     */
    private void requestUserData(final View v) {
        Map<String, String> map = new HashMap<>();
        String uid = SPUtils.getString(getActivity(), "login_user_id", "");
        if (uid != null) {
            map.put("uid", uid);
            WebDataUtil webDataUtil = new WebDataUtil(getActivity());
            webDataUtil.getNetworkData(Request.Method.POST, "https://www.lending-app.example//app/queryHome.do", map, "获取账户信息数据失败！");
            webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
                @Override
                public void loadDataSuccess(String json) {
                    if (getActivity() == null) return;
                    if (!TextUtils.isEmpty(json)) {
                        userLoginAccountInfo = gson.fromJson(json, UserLoginAccountInfo.class);
                        showDialog(v);
                    }
                }

                @Override
                public void loadDataFail() {

                }
            });
        }
    }

    /**
     * Moves the red dot in step with the pager's scrolling.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.i("VP onPageScrolled == >", position + "");
            // distance_width is measured from the first two dots' left edges, but only while it is
            // still 0 and both dots exist.
            if (distance_width == 0) {
                if (llPoint != null) {
                    if (llPoint.getChildAt(1) != null && llPoint.getChildAt(0) != null) {
                        distance_width = llPoint.getChildAt(1).getLeft() - llPoint.getChildAt(0).getLeft();
                    }
                }
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(20, 20);
            // Margin = spacing × (page + offset): with dots 40 pixels apart, page 1 scrolled
            // halfway toward page 2 gives 40 + 20 = 60.
            params.leftMargin = (int) (distance_width * position + distance_width * positionOffset);
            pointRed.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 当前页进度条的递增动画
     */
    private void initNumberProgressBar() {
        // Animates the current page's bar: after 1 second it adds 1 to progress every 100 ms. Each
        // step is posted to the UI thread because the timer runs on its own thread.
        number_progress_bar = (NumberProgressBar) views.get(vp.getCurrentItem()).findViewById(R.id.number_progress_bar);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        number_progress_bar.incrementProgressBy(1);
                    }
                });
            }
        }, 1000L, 100L);
    }

    /**
     * 初始化Tap
     */
    private void initRadioButton() {
        // Each tab opens its screen and is then unchecked, so the group is not left showing that
        // tab as selected.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_latest_notice:
                        startActivity(new Intent(getActivity(), LatestNoticeUI.class));
                        rbLatestNotice.setChecked(false);
                        break;
                    case R.id.rb_daliy_ranking:
                        startActivity(new Intent(getActivity(), DailyRankingUI.class));
                        rbDaliyRanking.setChecked(false);
                        break;
                    case R.id.rb_industry_news:
                        startActivity(new Intent(getActivity(), IndustryNewsUI.class));
                        rbIndustryNews.setChecked(false);
                        break;
                    case R.id.rb_about_us:
                        startActivity(new Intent(getActivity(), AboutUsUI.class));
                        rbAboutUs.setChecked(false);
                        break;
                }
            }
        });
    }

    /**
     * -------------------------------------网络获取首页轮播图--------------------------------
     */
    private void initSlider(final List<HomeViewPagerInfo> homeViewPagerInfo) {
        // Builds full image URLs by prefixing each companyImg with the server path; the same list
        // later maps a clicked slide back to its entry.
        final List<String> urls = new ArrayList<>();
        for (HomeViewPagerInfo info : homeViewPagerInfo) {
            urls.add("http://www.lending-app.example//" + info.companyImg);
        }
        for (int i = 0; i < urls.size(); i++) {
            final DefaultSliderView defaultSliderView = new DefaultSliderView(context);
            defaultSliderView.image(urls.get(i))
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView baseSliderView) {
                    Log.i("点击事件url", baseSliderView.getUrl() + "");
                    // A slide is matched to its entry by comparing its image URL, and BannerUI
                    // then opens with that entry's companyURL.
                    for (int j = 0; j < urls.size(); j++) {
                        if (urls.get(j).equals(baseSliderView.getUrl())) {
                            Intent intent = new Intent(getActivity(), BannerUI.class);
                            intent.putExtra("companyURL", homeViewPagerInfo.get(j).companyURL);
                            startActivity(intent);
                        }
                    }
                }
            });
            slider.addSlider(defaultSliderView);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setDuration(3000);
    }

    /**
     * 获取Slider数据
     */
    private void initSliderObtainData() {
        // Loads banner entries as a JSON list. An empty reply, or one containing [null], shows the
        // data-empty toast; a parsed list with no entries leaves the slider untouched.
        WebDataUtil web = new WebDataUtil(context);
        web.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                // slider is null once unbind has run, so a late reply does nothing.
                if (slider == null) return;
                if (!TextUtils.isEmpty(json) && !json.contains("[null]")) {
                    Log.i("banner", json);
                    Type listType = new TypeToken<List<HomeViewPagerInfo>>() {
                    }.getType();
                    viewPagerInfos = gson.fromJson(json, listType);
                    if (viewPagerInfos != null && viewPagerInfos.size() != 0) {
                        initSlider(viewPagerInfos);
                    }
                } else {
                    UIHelper.showToast(context, getResources().getString(R.string.data_empty));
                }
            }

            @Override
            public void loadDataFail() {

            }
        });
        web.getNetworkData(Request.Method.POST, "http://www.lending-app.example//app/queryBannerList.do", null, getResources().getString(R.string.data_error));
    }


    /**
     * 当页面销毁的时候，取消Butterknife的注册
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Pauses slide cycling while the fragment is hidden and resumes it when the fragment is
        // shown again.
        if (hidden) {
            slider.stopAutoCycle();
        } else {
            slider.startAutoCycle();
        }
        super.onHiddenChanged(hidden);
    }
}
