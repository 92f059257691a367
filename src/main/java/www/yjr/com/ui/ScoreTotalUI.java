/*
 * Shows the member points summary. It wires the records link to ScoreUI, then requests page 1 of
 * the member points query for the stored login user id and fills in total, used and remaining
 * points. If no user id is stored, it opens LoginUI and sends no request. The listener is set on a
 * local WebDataUtil before that utility's request is sent.
 */
package www.yjr.com.ui;

import android.content.Context;
import android.content.Intent;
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
import www.yjr.com.entity.ScoreTotalInfo;
import www.yjr.com.utils.SPUtils;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

/**
 * 会员中心，积分总目主页
 */
public class ScoreTotalUI extends BaseUI {
    private View view;
    /**
     * Set in init before initData, which uses it for WebDataUtil, toasts and starting activities.
     */
    private Context mContext;
    private Gson gson;//用于json解析

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        // gson and mContext must be set before initData, whose callback uses both.
        gson = new Gson();
        mContext = ScoreTotalUI.this;
        view = getLayoutInflater().inflate(R.layout.ui_total_score, null);
        setContent(view);

        TextView tv_look_score_note = (TextView) view.findViewById(R.id.tv_look_score_note);

        tv_look_score_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, ScoreUI.class));
            }
        });
        initData();
    }

    private void initData() {
        // A new WebDataUtil is made for each load, and its listener is attached before
        // getNetworkData.
        WebDataUtil webDataUtil = new WebDataUtil(mContext);
        webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {

            @Override
            public void loadDataSuccess(String info) {
                if (!TextUtils.isEmpty(info)) {
                    //联网成功，解析数据
                    ScoreTotalInfo scoreInfo = gson.fromJson(info, ScoreTotalInfo.class);
                    // All three sections must be present; if any is missing, one failure toast is
                    // shown and no values are filled in.
                    if (scoreInfo != null && scoreInfo.nouse != null && scoreInfo.sum != null && scoreInfo.use != null) {
                        //解析数据成功
                        if (view != null) {
                            //累计积分
                            TextView tv_total = (TextView) view.findViewById(R.id.tv_total);
                            String sum = scoreInfo.sum.point;

                            // A null or empty point shows "0.0"; for example, an empty sum.point
                            // shows "0.0", while "120" shows "120".
                            if (TextUtils.isEmpty(sum)) {
                                tv_total.setText("0.0");
                            } else {
                                tv_total.setText(scoreInfo.sum.point);
                            }


                            //已使用积分
                            TextView tv_used = (TextView) view.findViewById(R.id.tv_used);

                            String use = scoreInfo.use.point;
                            if (TextUtils.isEmpty(use)) {
                                tv_used.setText("0.0");
                            } else {
                                tv_used.setText(scoreInfo.use.point);
                            }


                            //剩余积分
                            TextView tv_remain = (TextView) view.findViewById(R.id.tv_remain);

                            String nouse = scoreInfo.nouse.point;
                            if (TextUtils.isEmpty(nouse)) {
                                tv_remain.setText("0.0");
                            } else {
                                tv_remain.setText(nouse);
                            }

                        }
                    } else {
                        UIHelper.showToast(mContext, "获取积分数据失败");
                    }

                }
            }

            @Override
            public void loadDataFail() {

            }
        });
        Map<String, String> map = new HashMap<>();
        // The summary always asks for page 1.
        map.put("curPage", "1");
        //登录判断
        if (TextUtils.isEmpty(SPUtils.getString(mContext, "login_user_id", ""))) {
            startActivity(new Intent(mContext, LoginUI.class));
            return;
        } else {
            String uid = SPUtils.getString(mContext, "login_user_id", "");
            map.put("uid", uid);
        }

        webDataUtil.getNetworkData(Request.Method.POST, "http://www.lending.example//app/queryUservip.do", map, getResources().getString(R.string.score_data_empty));

    }


}
