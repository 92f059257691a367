/*
 * Shows a paged list of point records for the stored user, starting at page 1. Each page's entries
 * are appended to showScoreInfo, and a new ScoreAdapter is set over the whole list after each
 * page. A footer with a "查看更多" button is added once; tapping it shows the footer's loading row,
 * hides the button and requests the next page. An empty page ends with a toast, and a failed load
 * hides the loading indicators and steps the page number back.
 */
package www.yjr.com.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.adapter.ScoreAdapter;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.ScoreInfo;
import www.yjr.com.utils.SPUtils;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

/**
 * 积分记录
 */
public class ScoreUI extends BaseUI implements View.OnClickListener {
    private View view;
    private ListView lv_score;
    private Gson gson;//用于json解析

    private RelativeLayout rlLoading;//加载页面即loading
    /**
     * Holds the entries of every page loaded so far; each page is appended and the list is never
     * cleared here.
     */
    private List<ScoreInfo.Page> showScoreInfo = new ArrayList<ScoreInfo.Page>();
    private Context mContext;
    private View footerView;
    /**
     * Set the first time a page loads, so the footer is inflated and added only once.
     */
    private boolean isHasFooter = false;
    /**
     * Starts at -1 and is set to 1 in initFindView; PreScoreData's parameter hides this field, so
     * the failure callback names it as ScoreUI.this.count.
     */
    int count = -1;//当前页码
    Handler handler = new Handler();//定义消息

    /**
     * Both stay null until the first non-empty page builds the footer, which is why the callbacks
     * check them first.
     */
    private Button bt_lv_footer;   //底部加载更多Button
    private LinearLayout ll_loading;    //底部加载loading

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        changeTitle("积分记录");

        gson = new Gson();
        mContext = ScoreUI.this;
        view = getLayoutInflater().inflate(R.layout.ui_score, null);
        setContent(view);
        initFindView();
    }

    private void initFindView() {
        if (view != null) {
            lv_score = (ListView) view.findViewById(R.id.lv_score);
            rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        }
        // Page numbering starts at 1, and the first request goes out as soon as the views are
        // found.
        count = 1;

        PreScoreData(count);

    }

    private void PreScoreData(int count) {
        WebDataUtil webDataUtil = new WebDataUtil(mContext);

        webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {

            @Override
            public void loadDataSuccess(String info) {
                //联网成功
                if (!TextUtils.isEmpty(info)) {

                    //联网后，有loading出现，需要隐藏进度条
                    if (null != ll_loading) {
                        ll_loading.setVisibility(View.GONE);
                    }

                    ScoreInfo scoreInfo = gson.fromJson(info, ScoreInfo.class);
                    if (scoreInfo != null && scoreInfo.pageBean != null && scoreInfo.pageBean.page != null) {

                        // An empty page means there is nothing more to load: the list is left as
                        // it was and the full-screen loading view is hidden.
                        if (scoreInfo.pageBean.page.size() == 0) {
                            UIHelper.showToast(mContext, "没有更多数据了");
                            rlLoading.setVisibility(View.GONE);// 隐藏进度条
                        } else {
                            // Entries are appended, so page 2 adds to the list after page 1's
                            // rows.
                            for (int i = 0; i < scoreInfo.pageBean.page.size(); i++) {
                                showScoreInfo.add(scoreInfo.pageBean.page.get(i));
                            }

                            processScoreInfo();
                        }


                    } else {
                        UIHelper.showToast(mContext, "获取积分数据失败");
                    }


                }
            }

            @Override
            public void loadDataFail() {
                //加载失败，隐藏loading，恢复查看更多，页码退回
                rlLoading.setVisibility(View.GONE);
                // The page rollback sits inside this guard, so it happens only once the footer
                // exists: if page 3 fails, count goes back to 2, and the next tap asks for 3
                // again. A failed first page leaves count at 1.
                if (null != ll_loading) {
                    ll_loading.setVisibility(View.GONE);
                    bt_lv_footer.setVisibility(View.VISIBLE);
                    ScoreUI.this.count--;
                }
            }
        });
        Map<String, String> map = new HashMap<>();
        // The page number is sent as a string, for example "2".
        map.put("curPage", count + "");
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

    /**
     * 数据处理
     */
    private void processScoreInfo() {
        // A new adapter is built over the whole accumulated list after each page.
        ScoreAdapter scoreAdapter = new ScoreAdapter(mContext, showScoreInfo);
        lv_score.setAdapter(scoreAdapter);

        View view_empty = LayoutInflater.from(mContext).inflate(R.layout.view_empty, null);
        lv_score.setEmptyView(view_empty);

        // The full-screen loading view is hidden one second after the list is filled.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                rlLoading.setVisibility(View.GONE);// 隐藏进度条
            }
        }, 1000);

        // From the second page on, this shows the footer button again after onClick hid it.
        if (null != bt_lv_footer) {
            bt_lv_footer.setVisibility(View.VISIBLE);
        }
        //设置查看更多
        if (!isHasFooter) {
            //防止循环多次获取不需要的更多
            isHasFooter = true;
            footerView = LayoutInflater.from(mContext).inflate(R.layout.lv_footer, null);
            bt_lv_footer = (Button) footerView.findViewById(R.id.bt_lv_footer);
            ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
            bt_lv_footer.setText("查看更多");
            lv_score.addFooterView(footerView);
            bt_lv_footer.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the footer button is handled here.
        if (view.equals(bt_lv_footer)) {
            if (null != ll_loading) {
                ll_loading.setVisibility(View.VISIBLE);
                bt_lv_footer.setVisibility(View.GONE);
            }

            // Pre-increment and assignment give the same value, so count grows by one, for example
            // from 1 to 2.
            count = ++count;
            PreScoreData(count);
        }
    }
}
