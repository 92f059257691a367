/*
 * Shows one of two payment-password forms and submits it to the same update endpoint. init picks
 * the layout from the cached UserLoginInfo's dealpwd and the "alSetPayPwd" preference, binds only
 * that layout's views and wires its submit button to onClick. onClick validates the visible form,
 * stores the entered values in fields, then calls netWorkSetInvestPwd or netWorkProcessData, which
 * read those fields, register a response listener and post the request. On a "-1" error code each
 * flow shows a toast and closes the screen after 1500 ms; the set flow also marks the password as
 * set locally and returns result code 531.
 */
package www.yjr.com.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.BaseResponse;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.SPUtils;
import www.yjr.com.utils.UIHelper;

/**
 * 支付密码设置/修改界面
 */
public class PayPswUI extends BaseUI implements View.OnClickListener{

    private View view;//当前加载的布局
    private Button bt_invest_set ;//提交
    private Button bt_modify_pwd_submit ; //修改
    //第一次设置支付密码
    private EditText et_please_input_invest_psw ; //输入支付密码
    private EditText et_please_input_confirm_psw ; //确认支付密码

    //第二次修改支付密码
    private EditText et_old_invest_psw ; //原始的支付密码
    private EditText et_please_input_new_psw ; //新的支付密码
    private EditText et_please_input_new_psw_again ; //新的支付密码（再次输入）

    /**
     * Cached login user read in init; it may be null, and then the request maps stay empty and
     * only the preference flag can select the modify form.
     */
    private UserLoginInfo user ;
    private Context context ;
    private String investPswSet ; //设置的投资密码
    private String confirInvestPswSet ; //确认的投资密码

    private String oldInvestPsw ; //老的密码
    private String newInvestPsw ; //新的密码
    private String newInvestPswAgain ; //新的密码（再次确认）
    /**
     * Overwritten by isHasInvestPwd with the user's dealpwd; it keeps "" when no user was loaded.
     */
    String dealPwd = "";// 是否设置过支付密码1为设置过；0为没有设置
    private Gson gson ; //解析数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPre must run first because init passes context to SPUtils and both response
        // listeners use gson.
        initPre() ;
        init();
    }


    /**
     * 初始化相关配置
     */
    private void initPre() {
        gson = new Gson() ; //json解析数据
        context = this ;
    }

    /**
     * 初始化相关数据以及控件
     * 未设置过支付密码时加载设置界面，否则加载修改界面
     */
    private void init() {

        // The user is looked up in the app-wide cache under the class's simple name, the same key
        // used to save it back after a successful set.
        user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo
                .class.getSimpleName()) ;
        // Both sources must say "not set" to get the set form: dealpwd "0" with flag "" gives the
        // set form, while dealpwd "0" with flag "1" (written after an earlier set) gives the
        // modify form.
        if (!isHasInvestPwd()&&!TextUtils.equals(SPUtils.getString(context,"alSetPayPwd",""),"1")) { //当进入设置界面时
            changeTitle("设置支付密码");
            // Only the views of the inflated layout are assigned, so the other form's EditTexts
            // and button stay null; onClick and its null checks rely on that.
            view = getLayoutInflater().inflate(R.layout.ui_set_pay_password, null);
            et_please_input_invest_psw = (EditText) view.findViewById(R.id.et_please_input_invest_psw);
            et_please_input_confirm_psw = (EditText) view.findViewById(R.id.et_please_input_confirm_psw);
            bt_invest_set = (Button) view.findViewById(R.id.bt_invest_set);
            bt_invest_set.setOnClickListener(this);

        } else { //当进入到修改界面时
            changeTitle("修改支付密码");
            view = getLayoutInflater().inflate(R.layout.ui_modify_pay_password, null);

            et_old_invest_psw = (EditText) view.findViewById(R.id.et_old_invest_psw);
            et_please_input_new_psw = (EditText) view.findViewById(R.id.et_please_input_new_psw);
            et_please_input_new_psw_again = (EditText) view.findViewById(R.id.et_please_input_new_psw_again);
            bt_modify_pwd_submit = (Button) view.findViewById(R.id.bt_modify_pwd_submit);
            bt_modify_pwd_submit.setOnClickListener(this);
        }
        setContent(view);
    }

    /**
     * 根据状态（0/1）判断是否设置过支付密码
     * 1为设置过；0为没有设置
     */
    private boolean isHasInvestPwd(){
        // Returns true only for the exact string "1"; a null user, a null dealpwd or any other
        // value counts as not set.
        if(user != null){
            dealPwd = user.dealpwd ;
            if ("1".equals(dealPwd)){
                return true ;
            }
        }
        return false ;
    }

    @Override
    public void onClick(View view) {
       // Only one submit button is non-null, so matching the clicked view tells which form is
       // showing.
       if(view.equals(bt_invest_set)){
           //对于设置界面的处理
           if(et_please_input_invest_psw != null){
               // Set-form values are taken untrimmed, so "1234 " and "1234" count as different in
               // the match check below.
               investPswSet = et_please_input_invest_psw.getText().toString() ;
               if(TextUtils.isEmpty(investPswSet)){
                   UIHelper.showToast(context,"请输入支付密码"); //提示输入支付密码
                   return;
               }
           }
           if(et_please_input_confirm_psw != null){
               confirInvestPswSet = et_please_input_confirm_psw.getText().toString() ;
               if(TextUtils.isEmpty(confirInvestPswSet)){
                   UIHelper.showToast(context,"请输入确认密码"); //提示输入确认密码
                   return;
               }
           }
           // Reached only after both fields passed their emptiness checks; TextUtils.equals also
           // treats two nulls as equal.
           if(!TextUtils.equals(investPswSet,confirInvestPswSet)){
               UIHelper.showToast(context,"两次密码输入不一致") ; //提示两次密码不一致
               return ;
           }
           netWorkSetInvestPwd() ; //设置支付密码
       } else if (view.equals(bt_modify_pwd_submit)){ //对于修改界面的处理：前台数据的有效性验证
           if(et_old_invest_psw != null){
               // The modify form trims input, so a field of only spaces is rejected as empty; trim
               // never returns null, so the inner null checks always pass.
               oldInvestPsw = et_old_invest_psw.getText().toString().trim() ;
               if(oldInvestPsw != null){
                   if(TextUtils.isEmpty(oldInvestPsw)){
                       UIHelper.showToast(context,"请输入您的原始密码");
                       return;
                   }
               }
           }
           if(et_please_input_new_psw != null){
               newInvestPsw = et_please_input_new_psw.getText().toString().trim() ;
               if(newInvestPsw != null){
                   if(TextUtils.isEmpty(newInvestPsw)){
                       UIHelper.showToast(context,"请输入您的新密码");
                       return;
                   }
               }
           }
           if(et_please_input_new_psw_again != null){
               newInvestPswAgain = et_please_input_new_psw_again.getText().toString().trim() ;
               if(newInvestPswAgain != null){
                   if(TextUtils.isEmpty(newInvestPswAgain)){
                       UIHelper.showToast(context,"请再次输入您的新密码");
                       return;
                   }
               }
           }
           // Checks run in this order: each field non-empty, then new and repeated new match, then
           // new differs from old; old "123456" with new "123456" twice passes the match but is
           // rejected as unchanged.
           if(!TextUtils.equals(newInvestPsw,newInvestPswAgain)){
               UIHelper.showToast(context,"两次密码输入不一致") ; //提示两次密码不一致
               return ;
           }
           if(TextUtils.equals(newInvestPsw,oldInvestPsw)){
               UIHelper.showToast(context,"原始密码和新密码不能相同");
               return ;
           }
           netWorkProcessData() ;
       }
    }

    /**
     *  设置支付密码
     */
    private void netWorkSetInvestPwd() {

        // Guards against the fields never having been read from the form.
        if(investPswSet != null && confirInvestPswSet != null){
            // The listener is registered before getNetworkData is called; as in the modify flow,
            // error "-1" in the parsed BaseResponse means success and any other value shows its
            // msg.
            setOnLoadDataListener(new OnLoadDataListener() {
                @Override
                public void loadDataSuccess(String response) {
                    BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
                    if (TextUtils.equals(baseResponse.getError(),"-1")){
                        UIHelper.showToast(context,"支付密码设置成功") ;
                        // After a successful set, both this flag and the cached user's dealpwd
                        // mark the password as set, so this screen and Settings both show it.
                        SPUtils.putString(context,"alSetPayPwd","1");
                        // The cache update is skipped when no user was loaded; the preference flag
                        // alone then sends init to the modify form next time.
                        if(user != null){
                            user.dealpwd = "1" ;
                            AppContext.getInstance().saveObject(user, UserLoginInfo.class.getSimpleName());
                        }
                        // Result code 531 is delivered to the launching activity once this one
                        // finishes.
                        setResult(531);

                        // A background thread sleeps 1500 ms and then finishes the activity, so
                        // the success toast shows before the screen closes without blocking the
                        // main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(1500) ;
                                finish() ;
                            }
                        }).start() ;
                    }else{
                        UIHelper.showToast(context, baseResponse.getMsg()) ;
                    }
                }
                // Left empty, so this class adds no handling of its own when the request fails.
                @Override
                public void loadDataFail() {}
            });

            // When user is null the map stays empty and the request is still posted.
            Map<String,String> map = new HashMap<String,String>() ;
            if(user != null){
                map.put("uid",user.id) ;
                map.put("newPwd",investPswSet) ;
                // The set flow posts to the same endpoint as the modify flow; oldPwd is filled
                // from the string resource modify_invest_pwd rather than from user input.
                map.put("oldPwd",getResources().getString(R.string.modify_invest_pwd)) ;
            }
            getNetworkData(Request.Method.POST, "https://www.loanapp.example/app/updateDealPwd.do",
                    map,"设置支付密码失败") ;
        }
    }

    /**
     * 对于前台密码验证完成之后将数据传给服务器做进一步的判断
     */
    private void netWorkProcessData() {

        if(oldInvestPsw != null && newInvestPsw != null){
                //回调接口处理结果
                setOnLoadDataListener(new OnLoadDataListener() {
                    @Override
                    public void loadDataSuccess(String response) {
                        BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
                        // Unlike the set flow, success here leaves the preference flag, cached
                        // user and result code untouched.
                        if (TextUtils.equals(baseResponse.getError(),"-1")){
                            UIHelper.showToast(context,"交易密码修改成功") ;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemClock.sleep(1500) ;
                                    finish() ;
                                }
                            }).start() ;
                        }else{
                            UIHelper.showToast(context, baseResponse.getMsg()) ;
                        }
                    }
                    @Override
                    public void loadDataFail() {}
                });
                Map<String,String> map = new HashMap<String,String>() ;
                if(user != null){
                    map.put("uid",user.id) ;
                    map.put("newPwd",newInvestPsw) ;
                    map.put("oldPwd",oldInvestPsw) ;
                }
                getNetworkData(Request.Method.POST, "https://www.loanapp.example/app/updateDealPwd.do",map,"修改支付密码失败") ;
            }
        }
    }
