/*
 * Collects bank-card binding details from a logged-in user and posts them to the server. onCreate
 * sets up CityHelper, then init reads the cached login info and inflates the layout. Only after
 * that does initFindView wire the widgets, because it needs both view and userLoginInfo. Bank and
 * location are picked from action sheets whose callbacks store the choice in mBank, mProvince and
 * mCity. The bind button checks those choices and the two text inputs in a fixed order, stops at
 * the first gap with a toast, and otherwise sends a POST; a success code opens the card list and
 * closes this screen.
 */
package www.yjr.com.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.BaseResponse;
import www.yjr.com.entity.ProvinceCityItem;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.view.BankActionSheet;
import www.yjr.com.view.CityActionSheet;
import www.yjr.com.view.CityHelper;

/**
 * 类名：BindBankCardUI
 * 描述：绑定银行卡
 */
public class BindBankCardUI extends BaseUI{

    /**
     * Root layout inflated in init; initFindView wires nothing if it is null.
     */
    private View view;
    private Gson gson;
    private Context mContext;
    private UserLoginInfo userLoginInfo;

    private Object name;

    /**
     * Starts as an empty string so the submit check can treat empty as "no bank selected" until
     * the sheet callback fills it.
     */
    private String mBank = "";
    private String bankCard;
    private String openBranch;

    /**
     * Set together by the location sheet callback; both must be non-null to submit, and their ids
     * (not names) are sent as province and city.
     */
    private ProvinceCityItem mProvince,mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CityHelper.init(this);
        //初始化
        init();
        //初始化控件
        initFindView();
    }

    //初始化控件
    private void initFindView() {
        if (view != null){
            TextView tv_open_acc_name = (TextView) view.findViewById(R.id.tv_open_acc_name);

            // The masked name is shown only when a real name exists; otherwise a toast asks for
            // real-name verification, but the rest of the form is still wired.
            if (userLoginInfo != null && !TextUtils.isEmpty(userLoginInfo.realName)){
                String name = getName();
                tv_open_acc_name.setText(name);
            }else {
                UIHelper.showToast(mContext,"请实名认证");
            }

            RelativeLayout rl_ple_sel_bank = (RelativeLayout) view.findViewById(R.id.rl_ple_sel_bank);

            final TextView tv_selected_bank = (TextView) view.findViewById(R.id.tv_selected_bank);

            rl_ple_sel_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BankActionSheet actionSheet = new BankActionSheet(mContext);
                    actionSheet.setOnSheetListener(new BankActionSheet.OnSheetListener() {
                        @Override
                        public void onSheet(String bank) {
                            // The choice is kept in a field as well as the label because the
                            // submit handler reads mBank, not the text view.
                            mBank = bank;
                            tv_selected_bank.setText(bank);
                        }
                    });
                    actionSheet.show();
                }
            });

            final EditText et_bank_card_num = (EditText) view.findViewById(R.id.et_bank_card_num);

            RelativeLayout rl_open_location = (RelativeLayout) view.findViewById(R.id.rl_open_location);

            final TextView tv_op_bank_location = (TextView) view.findViewById(R.id.tv_op_bank_location);

            rl_open_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CityActionSheet actionSheet = new CityActionSheet(mContext);
                    actionSheet.setOnSheetListener(new CityActionSheet.OnSheetListener() {
                        @Override
                        public void onSheet(ProvinceCityItem province, ProvinceCityItem city) {
                            mProvince = province;
                            mCity = city;
                            // The label joins the two names with a space, e.g. province "A" and
                            // city "B" show "A B".
                            tv_op_bank_location.setText(province.getName() + " " + city.getName());
                        }
                    });
                    actionSheet.show();
                }
            });

            final EditText et_open_branch = (EditText) view.findViewById(R.id.et_open_branch);


            Button bt_bind_bank = (Button) view.findViewById(R.id.bt_bind_bank);
            bt_bind_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The real name is checked again on submit because it is sent as cardUserName
                    // and the form stays usable without it.
                    if (userLoginInfo != null && !TextUtils.isEmpty(userLoginInfo.realName)){

                        if (TextUtils.isEmpty(mBank)){
                            UIHelper.showToast(mContext,"请选择银行");
                            return;
                        }

                        if (et_bank_card_num != null){
                            // Trimmed before the check, so input of only spaces counts as empty.
                            bankCard = et_bank_card_num.getText().toString().trim();
                            if (TextUtils.isEmpty(bankCard)){
                                UIHelper.showToast(mContext,"请输入银行卡号");
                                return;
                            }
                        }

                        if (mProvince == null || mCity == null
                                || TextUtils.isEmpty(mProvince.toString()) || TextUtils.isEmpty(mCity.toString())){
                            UIHelper.showToast(mContext,"请选择开户行所在地");
                            return;
                        }

                        if (et_open_branch != null){
                            openBranch = et_open_branch.getText().toString().trim();
                            if (TextUtils.isEmpty(openBranch)){
                                UIHelper.showToast(mContext,"请输入开户支行");
                                return;
                            }
                        }

                        // The listener is registered before getNetworkData is called so the base
                        // class has it when this request's response arrives; loadDataFail does
                        // nothing here.
                        setOnLoadDataListener(new OnLoadDataListener() {
                            @Override
                            public void loadDataSuccess(String json) {
                                if (!TextUtils.isEmpty(json)){
                                    BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                                    if (baseResponse != null){
                                        // An error value of "-1" marks success; any other value
                                        // shows the server's message instead.
                                        if (TextUtils.equals(baseResponse.getError(),"-1")){
                                            UIHelper.showToast(mContext,"绑卡成功");
                                            startActivity(new Intent(mContext,MyBankCardUI.class));
                                            // Finishing after starting the card list keeps back
                                            // navigation from returning to this filled form.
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

                        // Request fields are the validated inputs plus realName and id from the
                        // cached login info.
                        Map<String,String> map = new HashMap<String,String>();
                        map.put("bankCard",bankCard);
                        map.put("bankName",mBank);
                        map.put("subBankName",openBranch);
                        map.put("cardUserName",userLoginInfo.realName);
                        map.put("province",mProvince.getId());
                        map.put("city",mCity.getId());
                        map.put("uid",userLoginInfo.id);
                        getNetworkData(Request.Method.POST, "http://www.lender.example/app/addBank.do",map,getResources().getString(R.string.bind_bank_card_fail));
                    }else {
                        UIHelper.showToast(mContext,"请实名认证");
                    }
                }
            });
        }
    }

    //初始化
    private void init(){
        gson = new Gson();
        mContext = this;
        // Login info comes from the app-wide object cache keyed by the class's simple name; when
        // it is null the form behaves as if the user is not verified.
        userLoginInfo = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        changeTitle("我的银行卡");
        view = getLayoutInflater().inflate(R.layout.ui_bind_or_add_bank_card, null);
        setContent(view);
    }

    //返回名字带*
    public String getName(){
        // Replaces only the first character with an asterisk and keeps the rest, e.g. "abc"
        // becomes "*bc" and a one-character name becomes "*"; callers check realName is non-empty
        // first.
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < userLoginInfo.realName.length(); i++){
            if(i == 0){
                sb.append("*");
            }else {
                sb.append(userLoginInfo.realName.charAt(i));
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references the listeners use once the base class has handled destruction.
        gson = null;
        mContext = null;
    }

}
