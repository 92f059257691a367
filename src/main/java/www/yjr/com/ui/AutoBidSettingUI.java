/*
 * Shows one auto-bid rule handed in by the list screen, fetches its queue ranking from the server,
 * lets the user edit the per-bid amount, reserved balance and loan-term range, and posts either
 * the edited settings or a status toggle. onCreate runs a fixed sequence: the user and rule are
 * read first because the ranking request needs their ids, then the layout is inflated, widgets are
 * bound from it, and only then are they filled from the rule. Each request installs its own
 * success handler through setOnLoadDataListener just before calling getNetworkData. A successful
 * save or toggle sets result 525 and closes the screen.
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

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.AutoBidInfo;
import www.yjr.com.entity.AutoBidRank;
import www.yjr.com.entity.BaseResponse;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.view.MouthActionSheet;

//自动投标设置
public class AutoBidSettingUI extends BaseUI implements View.OnClickListener{
    private TextView tv_auto_bid_state;//自动投标状态
    private TextView tv_auto_biding_rank;//自动投标排名
    private TextView tv_account_balance_avai;//账户可用余额
    private EditText et_one_bid_money;//单笔投资限额
    private TextView tv_borrow_date_range;//借款期限范围
    private EditText et_keep_useable_balance;//保留可用余额
    private Button bt_save;//保存

    /**
     * Holds the sentinel "aaa" until a term is picked from the action sheet; on save, the sentinel
     * means nothing was picked, so the rule's original deadlineStart is sent instead.
     */
    private String dateRange = "aaa";
    /**
     * Rule read from the intent extra "autoBidInfo"; it fills the widgets, and its id and
     * bidStatus are sent back as read.
     */
    private AutoBidInfo.AutoBidPage autoBidInfo;
    private Button bt_start;//开启
    private Gson gson;
    private Context mContext;
    private View view;
    private UserLoginInfo user;
    /**
     * Trimmed field texts captured on save and sent as bidAmount and remandAmount; they keep their
     * last value between clicks.
     */
    private String onceBidMoney;
    private String useMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFinal must come first because the ranking request built next reads user and
        // autoBidInfo; initFindView needs the view that init inflates, and processData needs the
        // bound widgets.
        initFinal();
        initAutoBidRankingData();
        init();
        initFindView();
        processData();
    }

    private void initFinal() {
        // Logged-in user read from AppContext's stored objects, keyed by the class's simple name;
        // null when nothing is stored.
        user  = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        autoBidInfo = (AutoBidInfo.AutoBidPage) getIntent().getSerializableExtra("autoBidInfo");
        gson = new Gson();
        mContext = this;
    }

    /**
     * 初始化自动排名(访问接口)
     */
    private void initAutoBidRankingData() {
        setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    AutoBidRank autoBidRank = gson.fromJson(result, AutoBidRank.class);
                    // rowno may be fractional text; it is rounded half-up to a whole number, so
                    // "3.5" shows as 4 and "3.4" as 3.
                    if (autoBidRank != null && autoBidRank.automaticBidMap != null && autoBidRank != null) {
                        if(!TextUtils.isEmpty(autoBidRank.automaticBidMap.rowno)&&autoBidRank.automaticBidMap.rowno!= null){
                            if(tv_auto_biding_rank!=null){
                                String rowno = autoBidRank.automaticBidMap.rowno;
                                BigDecimal bd = new BigDecimal(rowno);
                                rowno = bd.setScale(0,BigDecimal.ROUND_HALF_UP).toString();
                                tv_auto_biding_rank.setText(rowno);
                            }
                        }else{
                            // An empty rank clears the field rather than leaving earlier text in
                            // place.
                            if(tv_auto_biding_rank!=null){
                                tv_auto_biding_rank.setText("");
                            }
                        }
                    }
                }
            }

            @Override
            public void loadDataFail() {
            }
        });
        Map<String, String> map = new HashMap<>();
        // Both ids are added only when the user id and the rule id are both non-empty; otherwise
        // the request goes out with an empty parameter map.
        if (user != null && !TextUtils.isEmpty(user.id) && !TextUtils.isEmpty(autoBidInfo.id)) {
            map.put("uid", user.id);
            map.put("id", autoBidInfo.id);
        }
        getNetworkData(Request.Method.POST, "http://www.lending.example/app/automaticBidInit.do", map, getResources().getString(R.string.auto_bid_rank));
    }

    /**
     * 处理数据
     */
    private void processData() {
        if (autoBidInfo != null) {

            if (tv_auto_bid_state != null) {//自动投标状态
                // A bidStatus of "1" shows the status text 停用 with a 开启 button; any other value,
                // including null, shows 启用 with 关闭.
                if(TextUtils.equals(autoBidInfo.bidStatus,"1")){
                    tv_auto_bid_state.setText("停用");
                    if(bt_start!= null){
                        bt_start.setText("开启");
                    }
                }else{
                    tv_auto_bid_state.setText("启用");
                    if(bt_start!= null){
                        bt_start.setText("关闭");
                    }
                }
            }
            // The balance comes from the stored login record, not from the rule, with the 元 unit
            // appended; an empty value leaves the field untouched.
            if (tv_account_balance_avai != null && !TextUtils.isEmpty(user.usableSum)) {//账户可用余额
                tv_account_balance_avai.setText(user.usableSum+"元");
            }
            if (et_one_bid_money != null ) {//单笔投资限额
                String rechNum = autoBidInfo.bidAmount;
                // The amount is shown with two decimals, rounded half-up: "1000" becomes 1000.00
                // and "12.345" becomes 12.35.
                BigDecimal bd = new BigDecimal(rechNum);
                String bidNum = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                et_one_bid_money.setText(bidNum);
            }

            if(tv_borrow_date_range != null) {//借款期限范围
                // Each tap builds a new action sheet; the chosen string overwrites both dateRange
                // and the shown text, so the last pick is what save sends.
                tv_borrow_date_range.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MouthActionSheet actionSheet = new MouthActionSheet(mContext);
                        actionSheet.setOnSheetListener(new MouthActionSheet.OnSheetListener() {
                            /**
                             * 点击具体一个item，获取字符串并设置到TextView中
                             * @param bank
                             */
                            @Override
                            public void onSheet(String bank) {
                                dateRange = bank;
                                tv_borrow_date_range.setText(bank);
                            }
                        });
                        //展示
                        actionSheet.show();
                    }
                });
                // Shows the rule's deadlineStart until a pick replaces it; dateRange keeps its
                // sentinel meanwhile.
                tv_borrow_date_range.setText(autoBidInfo.deadlineStart);
            }

            if (et_keep_useable_balance != null ) {//保留可用余额
                // Same two-decimal half-up formatting as the per-bid amount, e.g. "500.5" becomes
                // 500.50.
                String rechNum = autoBidInfo.remandAmount;
                BigDecimal bd = new BigDecimal(rechNum);
                String bidNum = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                et_keep_useable_balance.setText(bidNum);
            }

        }
    }

    /**
     * 找到布局文件中的View
     */
    public void initFindView() {

        // view is null only if init has not run; then every widget field stays null and the null
        // checks elsewhere skip them.
        if (view != null) {
            tv_auto_bid_state = (TextView) view.findViewById(R.id.tv_auto_bid_state);
            tv_auto_biding_rank = (TextView) view.findViewById(R.id.tv_auto_biding_rank);
            tv_account_balance_avai = (TextView) view.findViewById(R.id.tv_account_balance_avai);
            et_one_bid_money = (EditText) view.findViewById(R.id.et_one_bid_money);
            tv_borrow_date_range = (TextView) view.findViewById(R.id.tv_borrow_date_range);
            et_keep_useable_balance = (EditText) view.findViewById(R.id.et_keep_useable_balance);
            bt_save = (Button) view.findViewById(R.id.bt_save);
            // Both buttons route to this activity's onClick, which branches on the view id.
            bt_save.setOnClickListener(this);
            bt_start = (Button) view.findViewById(R.id.bt_start);
            bt_start.setOnClickListener(this);
        }
    }

    /**
     * Sets the title, inflates the screen layout without a parent and hands it to BaseUI's
     * setContent; initFindView later searches this same view for the widgets.
     */
    private void init() {

        /**标题*/
        changeTitle("自动投标设置");
        /**内容*/
        view = getLayoutInflater().inflate(R.layout.ui_auto_bid, null);
        //动态加载布局
        setContent(view);
    }

    @Override
    public void onClick(View v) {
        // Save: each field must be non-empty after trimming, else a toast is shown and nothing is
        // sent; if a field widget is null its check is skipped and that field's last captured
        // value is sent.
        if (v.getId() == R.id.bt_save) {
            if(et_one_bid_money!=null) {
                onceBidMoney = et_one_bid_money.getText().toString().trim();
                if (TextUtils.isEmpty(onceBidMoney)) {
                    UIHelper.showToast(mContext, "投标金额不能为空");
                    return;
                }
            }
            if(et_keep_useable_balance!=null) {
                useMoney = et_keep_useable_balance.getText().toString().trim();
                if (TextUtils.isEmpty(useMoney)) {
                    UIHelper.showToast(mContext, "保留可用余额不能为空");
                    return;
                }
            }
            // Installs a save-specific handler before the request, so this reply is parsed as a
            // BaseResponse rather than a ranking.
            setOnLoadDataListener(new OnLoadDataListener() {
                @Override
                public void loadDataSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                        if (baseResponse != null) {
                            // An error code of "-1" means success: result 525 is set and the
                            // screen closes, and the list screen reloads on return; any other code
                            // shows the server's message and keeps the screen open.
                            if(TextUtils.equals(baseResponse.getError(),"-1")){
                                UIHelper.showToast(mContext,"保存成功");
                                setResult(525);
                                finish();
                            }else{
                                UIHelper.showToast(mContext,baseResponse.getMsg());
                            }
                        }
                    }
                }
                @Override
                public void loadDataFail() {
                }
            });
            Map<String, String> map = new HashMap<>();
            // uid is omitted when no user id is known; the two amounts are put whatever their
            // value.
            if(user!=null &&!TextUtils.isEmpty(user.id)) {
                map.put("uid", user.id);
            }
            map.put("bidAmount",onceBidMoney );
            // If the sentinel is still in place, no term was picked, so the rule's original start
            // is resent; otherwise the picked string is sent as is.
            if(TextUtils.equals(dateRange,"aaa")) {
                map.put("deadlineStart", autoBidInfo.deadlineStart);
            }else{
                map.put("deadlineStart",dateRange);
            }
            map.put("remandAmount", useMoney);
            if(autoBidInfo!=null&&!TextUtils.isEmpty(autoBidInfo.id)) {
                map.put("id", autoBidInfo.id);
            }
            getNetworkData(Request.Method.POST, "https://www.lending.example/app/automaticBidModify.do", map, "修改数据失败");
        }else if(v.getId() == R.id.bt_start){
            // Toggle: sends the rule's current bidStatus and id as they were read, without
            // changing them locally.
            setOnLoadDataListener(new OnLoadDataListener() {
                @Override
                public void loadDataSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                        if (baseResponse != null) {
                            // Same success test as save: "-1" sets result 525 and closes the
                            // screen, otherwise the server message is shown as a toast.
                            if(TextUtils.equals(baseResponse.getError(),"-1")){
                                UIHelper.showToast(mContext,"修改成功");
                                setResult(525);
                                finish();
                            }else{
                                UIHelper.showToast(mContext,baseResponse.getMsg());
                            }
                        }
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
            if(autoBidInfo!=null){
                map.put("bidStatus", autoBidInfo.bidStatus);
                map.put("id", autoBidInfo.id);
            }
            getNetworkData(Request.Method.POST, "https://www.lending.example/app/automaticBidSet.do", map, getResources().getString(R.string.auto_bid_change_state));
        }
    }
}
