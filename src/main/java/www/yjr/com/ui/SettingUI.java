/*
 * Builds the account settings screen from the cached login user. onCreate reads that user once,
 * then init inflates the layout, looks up the rows, and marks real-name, phone binding and pay
 * password as done or not. It then sets the content and wires the row clicks. The real-name and
 * pay-password screens are opened for a result, so onActivityResult can switch their rows to the
 * done state without reading the user again. The user must be loaded before init, because initIs
 * and isHasInvestPwd both read the user field.
 */
package www.yjr.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;

/**
 *  设置页面
 */
public class SettingUI extends BaseUI implements View.OnClickListener {

    private String idNo,realName;
    private UserLoginInfo user;
    private RelativeLayout rl_real_name;

    private RelativeLayout rl_per_info;
    private RelativeLayout rl_band_phone_num;
    private RelativeLayout rl_login_psw;
    private RelativeLayout rl_pay_psw;
    private RelativeLayout rl_gesture_lock;
    private TextView tv_is_confirm;
    private ImageView iv_is_real_name;

    private TextView tv_bind_cell_phone;
    private ImageView iv_is_bind_phone_num;

    private ImageView iv_is_pay_psw;
    private TextView tv_is_start_pay_pwd;

    String dealPwd="";//交易密码标识符

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This can be null when no login user is cached. initIs and isHasInvestPwd both check for
        // null before reading it.
        user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        init();
    }

    private void init() {
        changeTitle("设置");
       // Views are looked up on the inflated tree rather than on the activity, because the tree is
       // only attached by setContent. initIs therefore styles the rows before they are shown.
       View view =  getLayoutInflater().inflate(R.layout.ui_setting,null);
        rl_per_info= (RelativeLayout) view.findViewById(R.id.rl_per_info);
        rl_real_name = (RelativeLayout) view.findViewById(R.id.rl_real_name);
        rl_band_phone_num = (RelativeLayout) view.findViewById(R.id.rl_band_phone_num);
        tv_bind_cell_phone= (TextView) view.findViewById(R.id.tv_bind_cell_phone);
        iv_is_bind_phone_num= (ImageView) view.findViewById(R.id.iv_is_bind_phone_num);

        rl_login_psw= (RelativeLayout) view.findViewById(R.id.rl_login_psw);
        rl_pay_psw = (RelativeLayout) view.findViewById(R.id.rl_pay_psw);
        iv_is_pay_psw= (ImageView) view.findViewById(R.id.iv_is_pay_psw);
        tv_is_start_pay_pwd= (TextView) view.findViewById(R.id.tv_is_start_pay_pwd);

        tv_is_confirm = (TextView) view.findViewById(R.id.tv_is_confirm);
        iv_is_real_name= (ImageView) view.findViewById(R.id.iv_is_real_name);
        initIs();
        setContent(view);
        initListener();
    }

    private void initIs() {
        // A missing user and an empty idNo both count as not verified, so the row gets the
        // unverified text and the nulldata icon.
        if(user == null || TextUtils.isEmpty(user.idNo)){
            if (tv_is_confirm!=null) tv_is_confirm.setText("未认证");
            if (iv_is_real_name!=null) iv_is_real_name.setImageResource(R.drawable.nulldata);
        }else{
            if (tv_is_confirm!=null) tv_is_confirm.setText("已认证");
            if (iv_is_real_name!=null) iv_is_real_name.setImageResource(R.drawable.okdata);
        }

        // There is no else branch, so without a phone number the row keeps whatever text and icon
        // the layout gives it.
        if(user != null && !TextUtils.isEmpty(user.mobilePhone)){
            if (tv_bind_cell_phone!=null) tv_bind_cell_phone.setText("已绑定");
            if (iv_is_bind_phone_num!=null) iv_is_bind_phone_num.setImageResource(R.drawable.okdata);
        }

        if (isHasInvestPwd()){
            if (tv_is_start_pay_pwd!=null) tv_is_start_pay_pwd.setText("可修改");
            if (iv_is_pay_psw!=null) iv_is_pay_psw.setImageResource(R.drawable.okdata);
        }else{
            if (tv_is_start_pay_pwd!=null) tv_is_start_pay_pwd.setText("未设置");
            if (iv_is_pay_psw!=null) iv_is_pay_psw.setImageResource(R.drawable.nulldata);
        }
    }
    /**
     * Copies user.dealpwd into dealPwd, then returns true only when it is exactly "1". A null
     * user, a null value or any other string gives false.
     */
    private boolean isHasInvestPwd() {
        if (user!=null){
            dealPwd=user.dealpwd;
            if ("1".equals(dealPwd)){
                return true;
            }
        }
        return false;
    }
    private void initListener() {
        if (rl_per_info!=null) rl_per_info.setOnClickListener(this);
        if (rl_real_name!=null) rl_real_name.setOnClickListener(this);
        if (rl_band_phone_num!=null)rl_band_phone_num.setOnClickListener(this);
        if (rl_login_psw!=null) rl_login_psw.setOnClickListener(this);
        if (rl_pay_psw!=null) rl_pay_psw.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each row id opens its screen. The request codes 5555 and 666 must match the checks in
        // onActivityResult, or the rows will not refresh on return.
        switch (view.getId()){
            case R.id.rl_real_name:
                startActivityForResult(new Intent(this, RealNameUI.class),5555);
                break;
            case R.id.rl_pay_psw:
                startActivityForResult(new Intent(this, PayPswUI.class),666);
                break;
            case R.id.rl_per_info:
                startActivity(new Intent(this , PersonalInfoUI.class));
                break;
            case R.id.rl_band_phone_num:
                startActivity(new Intent(this ,BindPhoneNumUI.class));
                break;
            case R.id.rl_login_psw:
                startActivity(new Intent(this ,LoginPswUI.class));
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 531 on the matching request updates a row. Any other result, a cancel
        // included, leaves the row as it was, and the cached user is not reread.
        if(requestCode==5555 && resultCode==531){//实名认证页面返回结果码
            if (tv_is_confirm!=null) tv_is_confirm.setText("已认证");
            if (iv_is_real_name!=null) iv_is_real_name.setImageResource(R.drawable.okdata);
        }
        if(requestCode==666 && resultCode==531){//支付密码页面返回结果码
            if (tv_is_start_pay_pwd!=null) tv_is_start_pay_pwd.setText("可修改");
            if (iv_is_pay_psw!=null) iv_is_pay_psw.setImageResource(R.drawable.okdata);
        }
    }
}
