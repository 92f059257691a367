/*
 * Shows one message-centre message, with its title, send time and body loaded from the server.
 * onCreate reads the message id from the launching intent and inflates the layout. It then finds
 * the three text views, registers the load listener and sends the POST request, so the listener is
 * set before the request goes out. The response is parsed with Gson and displayed only when its
 * error field equals "-1". Any other value shows a failure toast.
 */
package www.yjr.com.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.MsgCenterDetailInfo;
import www.yjr.com.utils.SPUtils;
import www.yjr.com.utils.UIHelper;

/**
 *
 * 消息中心详情
 */
public class MsgCenterDetailUI extends BaseUI {


    private View view;
    private Context mContext;
    private Gson gson;
    private String id;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initFindView, since it inflates view. Without it, view stays null and
        // no text views are found.
        init();

        initFindView();

        initData();

    }

    private void initData() {
        setOnLoadDataListener(new BaseUI.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                // Null or empty responses are ignored without any message.
                if (!TextUtils.isEmpty(json)) {
                    MsgCenterDetailInfo msgCenterDetailInfo = gson.fromJson(json, MsgCenterDetailInfo.class);
                    if (msgCenterDetailInfo != null) {
                        // In this response format, "-1" marks success.
                        if (TextUtils.equals(msgCenterDetailInfo.error, "-1")) {
                            processData(msgCenterDetailInfo);
                        } else {
                            UIHelper.showToast(mContext, "获取详细数据失败");
                        }
                    }
                }
            }

            @Override
            public void loadDataFail() {

            }
        });

        Map<String, String> map = new HashMap<>();
        // mailId is left out when the intent carried no id.
        if (!TextUtils.isEmpty(id)) {
            map.put("mailId", id);
        }
        // The user id comes from shared preferences and defaults to an empty string, so uid is
        // always sent.
        String uid = SPUtils.getString(mContext, "login_user_id", "");
        map.put("uid", uid);
        getNetworkData(Request.Method.POST, "http://www.lending-platform.example/app/queryMsgDetail.do", map, getResources().getString(R.string.obtain_msg_center_data_fail));

    }

    private void processData(MsgCenterDetailInfo msgCenterDetailInfo) {
        // Each view is checked for null because initFindView skips them all when view is null.
        if (tv_title != null) {
            tv_title.setText(msgCenterDetailInfo.mailTitle);
        }
        if (tv_time != null) {
            tv_time.setText(msgCenterDetailInfo.sendTime);
        }
        if (tv_content != null) {
            tv_content.setText(msgCenterDetailInfo.mailContent);
        }
    }

    private void initFindView() {
        if (view != null) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    private void init() {
        mContext = this;
        gson = new Gson();
        id = getIntent().getStringExtra("id");

        changeTitle("消息中心详情");
        view = this.getLayoutInflater().inflate(R.layout.ui_msg_center_detail, null);
        setContent(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the context and parser references when the activity is destroyed.
        mContext = null;
        gson = null;

    }
}
