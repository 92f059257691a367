/*
 * Shows the cached login user's profile with sensitive fields masked. init reads the user from
 * AppContext, inflates the layout, binds the TextViews with initfindView, fills them in initData
 * and only then sets the content, so initfindView must run before initData. A missing real name,
 * email or ID number shows a gray prompt instead of the value.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;

/**
 * 个人信息界面
 */
public class PersonalInfoUI extends BaseUI {
    private TextView tv_user_name ; //用户名
    private TextView tv_real_name ; //真实姓名
    private TextView tv_user_phone_num ; //用户手机号
    private TextView tv_is_email_bind ; //是否绑定邮箱
    private TextView tv_identity_card ; //身份证号
    /**
     * Read from the app-wide cache; when null, the user name and phone rows keep the text from the
     * layout.
     */
    private UserLoginInfo user ; //用户数据
    private View view ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        changeTitle("个人信息") ;
        user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo
                .class.getSimpleName());
        view = getLayoutInflater().inflate(R.layout.ui_per_info,null) ;
         initfindView() ;
        initData();
        setContent(view);

    }

    /*
* 获取用户显示信息
*
*/
    private void initData() {
        if (tv_user_name != null && user != null) {
            tv_user_name.setText(user.username);
        }
        // The else branch covers a missing view, a null user or an empty realName alike; a present
        // real name is passed through UIHelper.asterisk before display.
        if (tv_real_name != null && user != null && !TextUtils.isEmpty(user.realName)) {
            String realName = user.realName;
            String s = UIHelper.asterisk(realName);
            tv_real_name.setText(s);
        } else {
            tv_real_name.setText("请实名认证");
            tv_real_name.setTextColor(getResources().getColor(R.color.no_conf_gray));
        }
        if (tv_user_phone_num != null && user != null) {
            String phoneNum = user.mobilePhone;
            // Phone and ID number both go through UIHelper.middStar; the phone row has no fallback
            // text, unlike the rows below it.
            String s = UIHelper.middStar(phoneNum);
            tv_user_phone_num.setText(s);
        }
        // The email is shown unmasked when present.
        if (tv_is_email_bind != null && user != null && !TextUtils.isEmpty(user.email)) {
            tv_is_email_bind.setText(user.email);
        } else {
            tv_is_email_bind.setText("请绑定邮箱");
            tv_is_email_bind.setTextColor(getResources().getColor(R.color.no_conf_gray));
        }

        if (tv_identity_card != null && user != null && !TextUtils.isEmpty(user.idNo)) {
            String idNo = user.idNo;
            String s = UIHelper.middStar(idNo);
            tv_identity_card.setText(s);
        } else {
            tv_identity_card.setText("请实名认证");
            tv_identity_card.setTextColor(getResources().getColor(R.color.no_conf_gray));
        }
    }

    /*
 * 初始化绑定界面中相关的控件
*/
    private void initfindView() {
        if (view != null) {
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_real_name = (TextView) view.findViewById(R.id.tv_real_name);
            tv_user_phone_num = (TextView) view.findViewById(R.id.tv_user_phone_num);
            tv_is_email_bind = (TextView) view.findViewById(R.id.tv_is_email_bind);
            tv_identity_card = (TextView) view.findViewById(R.id.tv_identity_card);
        }

    }


}
