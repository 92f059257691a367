/*
 * Runs a real-name verification screen that first reads the cached login user. If that user has an
 * empty identity number, it inflates an input form whose submit button checks the two fields and
 * posts them to the server with the user id, phone, sex and birthday. Otherwise it inflates a
 * read-only layout that shows the cached name and number masked by UIHelper. The view field must
 * be inflated before either find-view helper runs, and setContent is called once at the end of
 * init with whichever layout was chosen. When the reply's error field is "-1", the entered values
 * go to SPUtils and the cached UserLoginInfo, result code 531 is set and the screen closes two
 * seconds later.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
 * 实名认证页面
 */
public class RealNameUI extends BaseUI {
    /**
     * The three form widgets are only looked up when the input layout is inflated; on the verified
     * layout they stay null.
     */
    private EditText et_real_name;
    private EditText et_identity_card_num;
    private Button bt_submit_auth;
    /**
     * Root layout chosen in init; initFindView and initFindAlView both search inside it, so it
     * must be assigned before they are called.
     */
    private View view;
    private UserLoginInfo user;
    /**
     * These two labels are only set when the verified layout is inflated.
     */
    private TextView tv_real_name;
    private TextView tv_identity_card;
    private String birth = "";
    /**
     * No code in this class assigns sex or birthday, so both are sent as empty strings.
     */
    private String sex = "";
    /**
     * Filled by the submit click handler and read again by the success callback, which copies them
     * into preferences and the cached user.
     */
    private String realName;
    private String idNo;
    private String birthday = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        changeTitle("实名认证");

        // The cache key is the class simple name, the same key used by saveObject after a
        // successful verification, so the updated user is read back the next time this screen
        // opens.
        user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        //如果用户未实名认证
        if (user != null && TextUtils.isEmpty(user.idNo)) {
            // Reached only when a cached user exists and its idNo is empty; a null user falls
            // through to the verified branch.
            view = this.getLayoutInflater().inflate(R.layout.ui_real_name, null);
            // initFindView must run before initData, because initData attaches the click listener
            // to the button found here.
            initFindView();
            initData();
        } else {
            //如果用户已经做过实名认证，显示已认证的布局
            String realName = SPUtils.getRealName(this, "realName");
            String  idNo = SPUtils.getIdNo(this, "idNo");

            if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idNo)) {
                view = this.getLayoutInflater().inflate(R.layout.ui_already_real_name, null);
                initFindAlView();


                // Guarded because this branch can be reached with a null user.
                if (tv_real_name != null && user != null) {
                    String name = user.realName;
                    String asterisk= UIHelper.asterisk(name);
                    tv_real_name.setText(asterisk);
                }

                if (tv_identity_card != null && user != null) {
                    String no = user.idNo;
                    String s = UIHelper.middStar(no);
                    tv_identity_card.setText(s);
                }

            } else {
                view = this.getLayoutInflater().inflate(R.layout.ui_already_real_name, null);
                initFindAlView();


                if (tv_real_name != null && user != null) {
                    String name = user.realName;
                    String asterisk= UIHelper.asterisk(name);
                    tv_real_name.setText(asterisk);
                }

                if (tv_identity_card != null && user != null) {
                    String no = user.idNo;
                    String s = UIHelper.middStar(no);
                    tv_identity_card.setText(s);
                }
            }
        }
        // Installs whichever layout the branches above inflated.
        setContent(view);
    }

    private void initData() {
        if (null != bt_submit_auth) {
            bt_submit_auth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //非空验证
                    if (et_real_name != null) {
                        // Trimmed before the emptiness check, so input made only of spaces counts
                        // as empty.
                        realName = et_real_name.getText().toString().trim();
                    }

                    if (et_identity_card_num != null) {
                        idNo = et_identity_card_num.getText().toString().trim();
                    }

                    // The name is checked before the ID number, so only the first missing field is
                    // reported.
                    if (TextUtils.isEmpty(realName)) {
                        Toast.makeText(RealNameUI.this, "请输入您的姓名！", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtils.isEmpty(idNo)) {
                        Toast.makeText(RealNameUI.this, "请输入您的身份证号！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    processedData();
                }
            });
        }
    }

    private void processedData() {
        //如果认证信息输入都合法，访问服务器接口
        //封装参数
        UserLoginInfo user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        String cellPhone = user.mobilePhone;
        Map<String, String> map = new HashMap<>();
        map.put("uid", user.id);
        map.put("realName", realName);
        map.put("idNo", idNo);
        map.put("sex", sex);
        map.put("birthday", birthday);
        map.put("cellPhone", cellPhone);

        //访问网络
        setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String info) {
                //意味着接口可用，获取数据成功
                if (!TextUtils.isEmpty(info)) {
                    Gson gson = new Gson();
                    // Parses the reply into BaseResponse; an error value of "-1" is the success
                    // case, and any other value shows the server's msg.
                    BaseResponse baseResponse = gson.fromJson(info, BaseResponse.class);
                    String error = baseResponse.getError();
                    if (TextUtils.equals(error, "-1")) {
                        //意味着认证成功
                        Toast.makeText(RealNameUI.this, "实名认证成功！", Toast.LENGTH_SHORT).show();
                        //实名认证成功的标记，保存到本地配置
                        SPUtils.putRealName(RealNameUI.this, "realName", realName);
                        SPUtils.putIdNo(RealNameUI.this, "idNo", idNo);
                        user.realName = realName;
                        user.idNo = idNo;
                        AppContext.getInstance().saveObject(user, UserLoginInfo.class.getSimpleName());
                        // Code 531 is returned to the calling activity so it can tell that
                        // verification succeeded.
                        RealNameUI.this.setResult(531);
                        //2秒后关闭当前界面
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The two-second wait runs on a separate thread so the main thread
                                // is not blocked while the success toast is showing.
                                SystemClock.sleep(2000);
                                finish();
                            }
                        }).start();
                    } else {
                        String msg = baseResponse.getMsg();
                        Toast.makeText(RealNameUI.this, msg, Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void loadDataFail() {

            }
        });
        //发送post请求
        getNetworkData(Request.Method.POST, "https://www.lending.example//app/realName.do", map, "实名认证失败！");
    }

    /**
     * Looks up the masked name and ID labels in the verified layout; if view is null they stay
     * null and init skips setting their text.
     */
    private void initFindAlView() {
        if (view != null) {
            tv_real_name = (TextView) view.findViewById(R.id.tv_real_name);
            tv_identity_card = (TextView) view.findViewById(R.id.tv_identity_card);
        }
    }

    /**
     * 加载视图
     */
    private void initFindView() {
        // Without an inflated view the widgets stay null, and initData then attaches no listener.
        if (view != null) {
            et_real_name = (EditText) view.findViewById(R.id.et_real_name);

            et_identity_card_num = (EditText) view.findViewById(R.id.et_identity_card_num);

            bt_submit_auth = (Button) view.findViewById(R.id.bt_submit_auth);
        }

    }

}
