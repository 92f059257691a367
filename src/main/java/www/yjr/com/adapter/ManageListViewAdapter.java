/*
 * Binds a list of investable loan projects to home-page rows and runs the invest-now flow from
 * each row's button. getView fills a recycled row from an InvestPageData item, picks the button
 * text, enablement and status icons from borrowStatus, and stores the row position in the button's
 * id. A click reads the saved login object; without a logged-in user it opens the login screen,
 * otherwise requestUserData posts the saved user id, parses the account reply and calls showDialog
 * for the item at that position. showDialog keeps amount, rate, term, password flag and project id
 * in adapter fields, which its amount watcher and submit button read later; a successful submit
 * dismisses the dialog and redraws the list.
 */
package www.yjr.com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.entity.BaseResponse;
import www.yjr.com.entity.CanInvestNow.InvestPageData;
import www.yjr.com.entity.UserLoginAccountInfo;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.ui.LoginUI;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.SPUtils;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

/**
 *
 *首页 listview适配器
 */
public class ManageListViewAdapter extends BaseAdapter {

    /**
     * Backing list set by setData; it must be set before the list view asks for rows, because
     * getCount reads its size directly.
     */
    private List<InvestPageData> investShowPageDatas;
    private final Context context;
    private final Gson gson;
    /**
     * Logged-in user, re-read on each invest click; its id is later sent as uid in the invest
     * request.
     */
    private UserLoginInfo user;
    private String id;
    /**
     * Account info from the latest account reply; showDialog shows its usableAmount as the
     * balance.
     */
    private UserLoginAccountInfo userLoginAccountInfo;
    private EditText et_bid_password;
    private String pwd;
    /**
     * Fields from here down hold the state of the most recently opened invest dialog: the amount
     * watcher writes moneyNum and moneyValue, showDialog writes the rest, and the submit listener
     * reads them all.
     */
    private Float rateValue;
    private Double moneyValue;
    /**
     * Term in months; for day-counted items showDialog divides days by 30, so 90 days gives 3.0.
     */
    private Double termMonths;
    private String hasP;
    /**
     * Bid password sent as investPWD; reset to null for each dialog, so a project without a bid
     * password sends null.
     */
    private String payPwd;
    private String moneyNum;
    private String anRate;
    private String minSum;

    public ManageListViewAdapter(Context context) {
        this.context = context;
        gson = new Gson();
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so a caller updating a
     * shown list must notify itself.
     */
    public void setData(List<InvestPageData> canInvestNow) {
        investShowPageDatas = canInvestNow;
    }

    @Override
    public int getCount() {
        return investShowPageDatas.size();
    }

    @Override
    public InvestPageData getItem(int position) {
        return investShowPageDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Inflating and wiring the click listener happen once per new row; recycled rows reuse the
        // holder and listener, and the listener finds its item through the button id set below
        // rather than a captured position.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_fragment, null);
            holder = new ViewHolder();
            holder.tv_mark_name = (TextView) view.findViewById(R.id.tv_mark_name);
            holder.tv_payment_mode = (TextView) view.findViewById(R.id.tv_payment_mode);
            holder.iv_status = (ImageView) view.findViewById(R.id.iv_status);
            holder.tv_borrow_amount = (TextView) view.findViewById(R.id.tv_borrow_amount);
            holder.tv_annual_rate = (TextView) view.findViewById(R.id.tv_annual_rate);
            holder.tv_is_day_the = (TextView) view.findViewById(R.id.tv_is_day_the);
            holder.number_progress_bar = (NumberProgressBar) view.findViewById(R.id.number_progress_bar);
            holder.bt_now_investment = (Button) view.findViewById(R.id.bt_now_investment);
            holder.bt_now_investment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //如果用户没登录，跳转到登录页面
                    user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
                    // A missing saved object or an empty user id both count as logged out.
                    if (user == null || TextUtils.isEmpty(user.id)) {
                        context.startActivity(new Intent(context, LoginUI.class));
                    } else {
                        // Passes the clicked button, whose id holds the row position.
                        requestUserData(view);
                    }
                }
            });
            holder.iv_invest_status = (ImageView) view.findViewById(R.id.iv_invest_status);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // 按钮 id 保存当前位置，点击时据此取项目数据
        holder.bt_now_investment.setId(position);

        InvestPageData item = getItem(position);
        holder.tv_mark_name.setText(item.borrowTitle);
        // paymentMode is parsed as an index into the pay_mode string array, so it must be a
        // numeric string within that array's range.
        holder.tv_payment_mode.setText(context.getResources().getStringArray(R.array.pay_mode)[Integer.parseInt(item.paymentMode)]);
        // Only status 2 with openTime not above zero and borrowShow "1" enables the button; every
        // branch sets the button text, iv_status image and iv_invest_status visibility, so a
        // recycled row keeps nothing from its last item.
        switch (Integer.parseInt(item.borrowStatus)) {
            case 2:
                // A positive openTime marks bidding as not yet open, shown with the waiting badge.
                if (Integer.parseInt(item.openTime) > 0) {
                    holder.bt_now_investment.setEnabled(false);
                    holder.bt_now_investment.setText(R.string.i_invest_dtb);
                    holder.iv_status.setImageResource(R.drawable.icon_detail_gray);
                    holder.iv_invest_status.setVisibility(View.VISIBLE);
                    holder.iv_invest_status.setImageResource(R.drawable.invest_wait);
                } else {
                    if (TextUtils.equals(item.borrowShow, "1")) {
                        holder.bt_now_investment.setEnabled(true);
                        holder.bt_now_investment.setText(R.string.i_invest_ljtb);
                        holder.iv_status.setImageResource(R.drawable.invest_detail_orage);
                        holder.iv_invest_status.setVisibility(View.GONE);
                    } else {
                        // 未开放投标：不可投，且不沿用复用行上一项的状态
                        holder.bt_now_investment.setEnabled(false);
                        holder.bt_now_investment.setText(R.string.i_invest_dtb);
                        holder.iv_status.setImageResource(R.drawable.icon_detail_gray);
                        holder.iv_invest_status.setVisibility(View.GONE);
                    }
                }
                break;
            case 4:
                holder.bt_now_investment.setEnabled(false);
                // Status 4 splits on borrowShow: "2" shows the finished badge, any other value the
                // recycling badge.
                if (TextUtils.equals(item.borrowShow, "2")) {
                    holder.bt_now_investment.setText(R.string.i_invest_zzhg);
                    holder.iv_status.setImageResource(R.drawable.icon_detail_gray);
                    holder.iv_invest_status.setVisibility(View.VISIBLE);
                    holder.iv_invest_status.setImageResource(R.drawable.invest_over);
                } else {
                    holder.bt_now_investment.setText(R.string.i_invest_zzhk);
                    holder.iv_status.setImageResource(R.drawable.icon_detail_gray);
                    holder.iv_invest_status.setVisibility(View.VISIBLE);
                    holder.iv_invest_status.setImageResource(R.drawable.invest_recycling);
                }

                break;
            case 5:
                holder.bt_now_investment.setEnabled(false);
                holder.bt_now_investment.setText(R.string.i_invest_yjhw);
                holder.iv_status.setImageResource(R.drawable.icon_detail_gray);
                holder.iv_invest_status.setVisibility(View.VISIBLE);
                holder.iv_invest_status.setImageResource(R.drawable.invest_over);
                break;
            case 3:
                holder.bt_now_investment.setEnabled(false);
                holder.bt_now_investment.setText(R.string.i_invest_zzfs);
                holder.iv_status.setImageResource(R.drawable.icon_detail_gray);
                holder.iv_invest_status.setVisibility(View.VISIBLE);
                holder.iv_invest_status.setImageResource(R.drawable.invest_over);
                break;
            case 1:
                holder.bt_now_investment.setEnabled(false);
                holder.bt_now_investment.setText(R.string.i_invest_zzcs);
                holder.iv_status.setImageResource(R.drawable.icon_detail_gray);
                holder.iv_invest_status.setVisibility(View.GONE);
                break;
            default:
                holder.bt_now_investment.setEnabled(false);
                holder.bt_now_investment.setText(R.string.i_invest_lb);
                holder.iv_status.setImageResource(R.drawable.icon_detail_gray);
                holder.iv_invest_status.setVisibility(View.GONE);
                break;
        }
        // An empty unit falls back to the i_yuan string.
        String unit = item.util;
        if (TextUtils.isEmpty(unit)) {
            unit = context.getString(R.string.i_yuan);
        }
        // Value in large text followed by the unit in small gray text, e.g. amount 50000 with the
        // default unit.
        String sum = "<big>" + item.borrowAmount + "</big><small><font color='#ffb0b0b0'>" + unit + "</font></small>";
        holder.tv_borrow_amount.setText(Html.fromHtml(sum));
        String rate = "<big>" + item.annualRate + "</big><small><font color='#ffb0b0b0'>%<font></small>";
        holder.tv_annual_rate.setText(Html.fromHtml(rate));
        // isDayThe "1" means deadline counts months, otherwise days; showDialog uses the same rule
        // for the term.
        if (TextUtils.equals(item.isDayThe, "1")) {
            String r = "<big>" + item.deadline + "</big><small><font color='#ffb0b0b0'>个月<font></small>";
            holder.tv_is_day_the.setText(Html.fromHtml(r));
        } else {
            String r = "<big>" + item.deadline + "</big><small><font color='#ffb0b0b0'>天<font></small>";
            holder.tv_is_day_the.setText(Html.fromHtml(r));
        }
        String s = item.schedules;
        // Rounds schedules half up to one decimal, then keeps the integer part: "66.66" becomes
        // "66.7" and shows 66, "99.96" becomes "100.0" and shows 100.
        if (s != null) {
            BigDecimal bd = new BigDecimal(s);
            String f = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            // With scale 1 the string always contains a point, so indexOf returns a real position
            // here.
            int index = f.indexOf(".");
            String percent = f.substring(0, index);
            holder.number_progress_bar.setProgress(Integer.parseInt(percent));
        }
        return view;

    }

    /**
     * 请求用户账户信息去弹出立即投标弹出窗口
     */
    private void requestUserData(View view) {
        // Position comes from the button id set in getView.
        int po = view.getId();
        final InvestPageData item = getItem(po);
        Map<String, String> map = new HashMap<>();
        // User id comes from shared preferences, defaulting to an empty string.
        String uid = SPUtils.getString(context, "login_user_id", "");
        if (uid != null) {
            map.put("uid", uid);
            WebDataUtil webDataUtil = new WebDataUtil(context);
            // POST with the uid; the last argument is the message WebDataUtil uses when loading
            // fails.
            webDataUtil.getNetworkData(Request.Method.POST, "http://www.lender.example//app/queryHome.do", map, "获取账户信息数据失败！");
            webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
                @Override
                public void loadDataSuccess(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        // The reply is kept in a field so showDialog can read the balance; the
                        // dialog opens only for a non-empty reply, and loadDataFail opens nothing.
                        userLoginAccountInfo = gson.fromJson(json, UserLoginAccountInfo.class);
                        showDialog(item);
                    }
                }

                @Override
                public void loadDataFail() {

                }
            });
        }
    }

    /**
     * 弹出立即投标对话框
     *
     * @param item 传递item项目数据
     */
    private void showDialog(final InvestPageData item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the back key doesn't close it; only the close button or a successful
        // invest dismisses it.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        View view = LayoutInflater.from(context).inflate(R.layout.home_dialog, null);
        dialog.setView(view);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Content is set on the window after show, which is why every view below is looked up
        // through window.findViewById.
        window.setContentView(R.layout.home_dialog);
        final TextView tv_balance = (TextView) window.findViewById(R.id.tv_balance);
        if (userLoginAccountInfo != null) {
            if (userLoginAccountInfo.usableAmount != null) {
                tv_balance.setText(userLoginAccountInfo.usableAmount);
            }
        }
        final TextView tv_amount_of_investment = (TextView) window.findViewById(R.id.tv_amount_of_investment);
        final TextView tv_expected_return = (TextView) window.findViewById(R.id.tv_expected_return);
        et_bid_password = (EditText) window.findViewById(R.id.et_bid_password);
        // 新对话框不沿用上次输入的投资金额和投标密码
        moneyNum = null;
        payPwd = null;
        // Project fields and the amount watcher are set only for a non-null item.
        if (item != null) {
            tv_amount_of_investment.setText(item.investNum);
            anRate = item.annualRate;
            if (TextUtils.equals(item.isDayThe, "1")) {
                termMonths = Double.parseDouble(item.deadline);

            } else {
                // Days are converted to months by dividing by 30, so 45 days gives 1.5.
                termMonths = Double.parseDouble(item.deadline) / 30;
            }
            hasP = item.hasPWD;
            // The bid password field shows only when hasPWD is "1"; the submit listener applies
            // the same test before reading it.
            if (TextUtils.equals(hasP, "1")) {
                et_bid_password.setVisibility(View.VISIBLE);
            }
            minSum = item.minTenderedSum;
            id = item.id;

            final TextView et_money = (TextView) window.findViewById(R.id.et_money);
            et_money.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs on every edit, recomputing the expected return from the current amount.
                    moneyNum = et_money.getText().toString();
                    if (!TextUtils.isEmpty(moneyNum)) {
                        try {
                            moneyValue = Double.parseDouble(moneyNum);
                        } catch (NumberFormatException e) {
                            // 无法解析的金额（如只输入"."）按未输入处理
                            moneyNum = null;
                        }
                    }
                    // Empty or unparsable input resets the expected return to "0.00" and stops
                    // before the calculation.
                    if (TextUtils.isEmpty(moneyNum)) {
                        if (tv_expected_return != null) {
                            tv_expected_return.setText("0.00");
                        }
                        return;
                    }
                    if (anRate != null) {
                        rateValue = Float.parseFloat(anRate) / 100;

                    }
                    // Simple interest: amount × annual rate / 100 × months / 12; amount 10000,
                    // rate "12" and 3 months give about 300.
                    double exRe = moneyValue * rateValue * (termMonths / 12);

                    if (!TextUtils.isEmpty(exRe + "")) {

                        // BigDecimal takes the exact binary value of the double, rounds half up to
                        // two places, and the result goes back to Double; its toString drops
                        // trailing zeros, so 300 shows as "300.0".
                        Double e = new BigDecimal(exRe).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        if (tv_expected_return != null) {
                            tv_expected_return.setText(e + "");
                        }

                    }
                }
            });
        }

        ImageButton ib_close = (ImageButton) window.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Checks run in order: amount entered, amount at least minTenderedSum, trade password
        // non-empty, bid password if required; the first failure shows a toast and stops.
        Button bt_dialog_new_invest = (Button) window.findViewById(R.id.bt_dialog_new_invest);
        bt_dialog_new_invest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(moneyNum)) {
                    UIHelper.showToast(context, "请输入投资金额");
                    return;
                } else {
                    // minSum is parsed on each click; with a minimum of 100 an amount of 50 shows
                    // the toast and sends nothing.
                    Double min = Double.parseDouble(minSum);
                    if (moneyValue < min) {
                        UIHelper.showToast(context, "投资金额应大于" + min + "元");
                        return;
                    }
                }
                // The trade password field is read at click time, trimmed, and sent as dealPwd.
                EditText et_password = (EditText) window.findViewById(R.id.et_password);
                pwd = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    UIHelper.showToast(context, "交易密码为空");
                    return;
                }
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
                            BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                            // Error code "-1" means success here; any other code shows the
                            // server's message and leaves the dialog open.
                            if (TextUtils.equals(baseResponse.getError(), "-1")) {
                                UIHelper.showToast(context, "投标成功");
                                dialog.dismiss();
                                // Redraws rows from the same list; it does not fetch new project
                                // data.
                                notifyDataSetChanged();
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
                // uid comes from the user read at the last invest click.
                if (user != null && !TextUtils.isEmpty(user.id)) {

                    map.put("uid", user.id);
                }
                // The request is sent only when the dialog's project id is present.
                if (!TextUtils.isEmpty(id)) {

                    map.put("borrowId", id);
                    map.put("dealPwd", pwd);
                    // Amount is sent as the Double's string form, e.g. 500 becomes "500.0".
                    map.put("amount", moneyValue + "");
                    map.put("hasPWD", hasP);
                    map.put("investPWD", payPwd);
                    webDataUtil.getNetworkData(Request.Method.POST, "https://www.lender.example/app/addInvest.do", map, context.getResources().getString(R.string.invest_now_fail));
                } else {
                    UIHelper.showToast(context, "获取项目数据失败");
                }
            }
        });
    }

    /**
     * Caches a row's views; stored as the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_mark_name;
        TextView tv_payment_mode;
        ImageView iv_status;
        TextView tv_borrow_amount;
        TextView tv_annual_rate;
        TextView tv_is_day_the;
        NumberProgressBar number_progress_bar;
        Button bt_now_investment;
        ImageView iv_invest_status;
    }
}
