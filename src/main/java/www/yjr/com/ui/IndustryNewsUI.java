/*
 * Pages through platform notices fetched by POST from frontQueryNewsList with type 3, showing them
 * in a ListView with a "see more" footer and a pull-to-refresh gesture. init loads page 1; each
 * successful load appends that page's items to showPlatformNoticeInfo, and processData refreshes
 * the adapter, adds the footer once and sets item clicks. Tapping the footer raises count and
 * requests the next page. A failed footer load lowers count again, so the same page is asked for
 * next time. Pull-to-refresh does not reload anything.
 */
package www.yjr.com.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import www.yjr.com.adapter.PlatformNoticeAdapter;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.IndustryNewsInfo;
import www.yjr.com.entity.PlatformNoticeInfo;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

public class IndustryNewsUI extends BaseUI implements View.OnClickListener {

    private View view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View view_empty;
    private Context context;
    private ListView lv;
    private Gson gson;
    private PlatformNoticeAdapter adapter;
    /**
     * Set once the footer is added, so processData adds it only after the first successful page.
     */
    private boolean isHasFooter;
    private Button bt_lv_footer;
    private View footerView;
    private LinearLayout ll_loading;
    /**
     * Current page number; init sets it to 1, and onClick and loadDataFail move it up and down by
     * one.
     */
    int count = -1;
    private List<IndustryNewsInfo.MeiKuList> showNewsInfo = new ArrayList<>();
    private RelativeLayout rlLoading;
    private List<PlatformNoticeInfo.NewsList> showPlatformNoticeInfo = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so the delayed hides it posts run on that
     * thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeTitle("平台活动");
        view = LayoutInflater.from(this).inflate(R.layout.ui_industry_news, null);
        setContent(view);
        init();
    }


    private void init() {
        gson = new Gson();

        context = this;
        view_empty = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
        lv = (ListView) view.findViewById(R.id.lv);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);

        lv.setEmptyView(view_empty);
        initFindView();

        count = 1;

        initObtainData(count);

    }

    private void initObtainData(int c) {
        WebDataUtil web = new WebDataUtil(context);
        web.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                // ll_loading stays null until the footer exists, that is, before the first
                // successful page.
                if (ll_loading != null) {
                    ll_loading.setVisibility(View.GONE);
                }
                PlatformNoticeInfo platformNoticeInfo = gson.fromJson(json, PlatformNoticeInfo.class);
                // An empty page hides the loading view and shows a toast without lowering count;
                // the footer button that onClick hid is not shown again on this path.
                if (platformNoticeInfo.newsList.size() == 0) {
                    rlLoading.setVisibility(View.GONE);
                    UIHelper.showToast(context, "没有更多数据了");
                } else {
                    // Items are appended, not replaced, so the shared list grows page by page.
                    for (int i = 0; i < platformNoticeInfo.newsList.size(); i++) {
                        showPlatformNoticeInfo.add(platformNoticeInfo.newsList.get(i));
                    }

                    processData();
                }

            }

            @Override
            public void loadDataFail() {
                // 加载失败: 收起加载进度, 恢复"查看更多"按钮, 页码退回以便重试
                rlLoading.setVisibility(View.GONE);
                // count is lowered only when the footer exists, that is, when the failure followed
                // a footer tap; a failed first load keeps count at 1.
                if (ll_loading != null) {
                    ll_loading.setVisibility(View.GONE);
                    bt_lv_footer.setVisibility(View.VISIBLE);
                    --count;
                }
            }
        });

        Map<String, String> map = new HashMap<>();
        // Example: after two successful footer taps, curPage is sent as 3.
        map.put("curPage", "" + c);
        map.put("type", 3 + "");

        web.getNetworkData(Request.Method.POST, "http://www.lending-app.example/app/frontQueryNewsList.do", map, getResources().getString(R.string.platform_latest_error));
    }

    private void processData() {
        // The adapter is created once over showPlatformNoticeInfo; later pages only notify it,
        // because it reads the same list that new items are appended to.
        if (adapter == null) {
            adapter = new PlatformNoticeAdapter(context, showPlatformNoticeInfo);

            lv.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();

        View view_empty = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
        lv.setEmptyView(view_empty);

        // The full-screen loading view is hidden one second after a page is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlLoading.setVisibility(View.GONE);
            }
        }, 1000);

        //给listview 添加底部
        if (bt_lv_footer != null) {
            // On later pages, the footer button that onClick hid is shown again.
            bt_lv_footer.setVisibility(View.VISIBLE);
        }
        if (!isHasFooter) {

            isHasFooter = true;
            footerView = LayoutInflater.from(context).inflate(R.layout.lv_footer, null);
            bt_lv_footer = (Button) footerView.findViewById(R.id.bt_lv_footer);
            ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
            bt_lv_footer.setText("查看更多");
            lv.addFooterView(footerView);
            bt_lv_footer.setOnClickListener(this);
        }

        // The listener is set again on every page; the footer row also gets a position, one past
        // the last notice.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with 10 notices the footer is at position 10, and a click there is
                // ignored.
                if (position >= showPlatformNoticeInfo.size()) {
                    return;
                }
                Intent intent = new Intent(context, PlatformNoticeDetailUI.class);
                PlatformNoticeInfo.NewsList newsList = showPlatformNoticeInfo.get(position);
                // The chosen notice goes to PlatformNoticeDetailUI as the extra
                // platformNoticeDetail.
                intent.putExtra("platformNoticeDetail", newsList);

                startActivity(intent);

            }
        });
    }

    public void initFindView() {
        // view is inflated in onCreate before init runs, so the refresh layout is normally found
        // here.
        if (view != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        }
        /**
         * 实现下拉刷新
         */
        if (mSwipeRefreshLayout != null) {
            // 设置下拉刷新的按钮的颜色
            mSwipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                // 触发下拉刷新
                @Override
                public void onRefresh() {
                    downDataRefresh();
                }

            });
        }

    }

    // 下拉刷新时回调的方法
    private void downDataRefresh() {
        // 延迟结束刷新并提示已是最新数据
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // After one second the spinner is stopped and the user is told the list is
                // current, without any request being made.
                mSwipeRefreshLayout.setRefreshing(false);
                UIHelper.showToast(context, "已经是最新数据了");
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Only the footer button is handled; the loading row replaces it until the next page
        // answers.
        if (v.equals(bt_lv_footer)) {
            if (ll_loading != null) {
                ll_loading.setVisibility(View.VISIBLE);
                bt_lv_footer.setVisibility(View.GONE);
            }
            ++count;
            initObtainData(count);
        }
    }
}
