/*
 * Shows the logged-in user's mobile number on the bind-phone screen, masked by UIHelper.middStar.
 * onCreate loads the cached login info before init so that init can fill in the number.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;

/**
 * 类名：BindPhoneNumUI
 * 描述：绑定手机号码
 */
public class BindPhoneNumUI extends BaseUI{

    private UserLoginInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (UserLoginInfo)AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        init();
    }

    private void init(){
        changeTitle("绑定手机号");
        View view = getLayoutInflater().inflate(R.layout.ui_bind_phone_num, null);

        TextView tv_cell_phone = (TextView) view.findViewById(R.id.tv_cell_phone);
        // The text is set only when the user, the phone and the view all exist; otherwise the view
        // keeps its layout default.
        if(user != null && user.mobilePhone != null && tv_cell_phone != null){
            String mp = UIHelper.middStar(user.mobilePhone);
            tv_cell_phone.setText(mp);
        }
        setContent(view);
    }
}
