/*
 * Shows the signed-in user's received messages as a paged list. onCreate builds the screen, then
 * requests page 1 from queryReviceMsgList.do through WebDataUtil. Each successful page is appended
 * to the shared showMsgCenterInfo list, and processData rebinds the ListView to it, adding a
 * one-time footer whose button asks for the next page. The field count tracks the page last
 * requested: it is raised before a footer request and lowered again when that request fails.
 * Pull-to-refresh fetches nothing. Tapping a row opens MsgCenterDetailUI with that message's id.
 */
package www.yjr.com.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import www.yjr.com.adapter.MsgCenterAdapter;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.MseeageCenterInfo;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

public class MsgCenterUI extends BaseUI implements View.OnClickListener{
    private Context mContext;
    private ListView lv_msg_center;
    private View footerView;
    private Button bt_lv_footer;
    private RelativeLayout rl_loading;
    private Gson gson;
    private View view;//整体UI
    private LinearLayout ll_loading;
    private SwipeRefreshLayout mSwipeRefreshLayout;//刷新
    /**
     * Set to 1 in onCreate before the first request. A footer click raises it and a failed footer
     * request lowers it back, so after a failed request for page 2 it returns to 1, and the next
     * click asks for page 2 again.
     */
    private int count = -1;//当前页码
    /**
     * Guards processData so the footer is inflated and added only on the first page that has rows;
     * later pages reuse bt_lv_footer and ll_loading.
     */
    private boolean isHasFooter = false;
    /**
     * Accumulates the rows of every page in arrival order. ListView positions index straight into
     * it, since no header views are added.
     */
    private List<MseeageCenterInfo.PageData> showMsgCenterInfo = new ArrayList<MseeageCenterInfo.PageData>();
    private UserLoginInfo user;
    /**
     * Created when the activity is constructed, so its delayed tasks run on the main thread, where
     * the views can be touched.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initFindView();
        // init must run first: it inflates view, which initFindView searches, and initRefresh
        // needs the swipe layout that initFindView found.
        initRefresh();

        count = 1;
        initObtainData(count);
    }

    /**
     * The parameter shadows the field, so the failure callback names MsgCenterUI.this.count to
     * roll back the field.
     */
    private void initObtainData(int count) {
        WebDataUtil web = new WebDataUtil(mContext);
        web.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String result) {
                // An empty result changes nothing on screen, so a footer spinner that was shown
                // stays shown.
                if (!TextUtils.isEmpty(result)) {
                    //关闭进度条
                    if (ll_loading != null) {
                        // ll_loading is null until processData has added the footer, so on the
                        // first page there is no spinner to hide.
                        ll_loading.setVisibility(View.GONE);
                    }
                    MseeageCenterInfo mseeageCenterInfo = gson.fromJson(result, MseeageCenterInfo.class);
                    if (mseeageCenterInfo != null && mseeageCenterInfo.pageBean != null && mseeageCenterInfo.pageBean.page != null) {
                        // A page with no rows ends paging: the footer click already hid the
                        // button, and it stays hidden, while count keeps the empty page's number.
                        if (mseeageCenterInfo.pageBean.page.size() == 0) {
                            rl_loading.setVisibility(View.GONE);
                            UIHelper.showToast(mContext, "没有更多数据了");
                        } else {
                            // Rows are appended, never replaced, so after pages 1 and 2 of ten
                            // rows each the list holds twenty.
                            for (int i = 0; i < mseeageCenterInfo.pageBean.page.size(); i++) {
                                showMsgCenterInfo.add(mseeageCenterInfo.pageBean.page.get(i));
                            }
                            processData();
                        }
                    }
                }
            }

            @Override
            public void loadDataFail() {
                //加载失败: 关闭进度条, 恢复加载更多按钮, 页码退回
                rl_loading.setVisibility(View.GONE);
                // Only a footer request can find ll_loading non-null. A failed first load leaves
                // count at 1 and shows no retry button, because the footer does not exist yet.
                if (ll_loading != null) {
                    ll_loading.setVisibility(View.GONE);
                    bt_lv_footer.setVisibility(View.VISIBLE);
                    MsgCenterUI.this.count--;
                }
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        // The page number is sent as a string, e.g. curPage=2 after one footer click. uid is added
        // only when a stored login with a non-empty id exists.
        map.put("curPage", "" + count);
        if (user != null && !TextUtils.isEmpty(user.id)) {
            map.put("uid", user.id);
        }
        web.getNetworkData(Request.Method.POST, "http://www.lender.example/app/queryReviceMsgList.do", map, getResources().getString(R.string.platform_latest_error));
    }

    private void processData() {
        // A new adapter over the same shared list is bound for every page, so the ListView shows
        // all rows gathered so far.
        MsgCenterAdapter msgCenterAdapter = new MsgCenterAdapter(mContext, showMsgCenterInfo);
        lv_msg_center.setAdapter(msgCenterAdapter);
        msgCenterAdapter.notifyDataSetChanged();
        View view_empty = LayoutInflater.from(mContext).inflate(R.layout.view_empty, null);
        lv_msg_center.setEmptyView(view_empty);
        // The full-screen loader is hidden one second after the rows are bound, not at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_loading.setVisibility(View.GONE);
            }
        }, 1000);

        //给ListView加入脚并且初始化控件
        if (bt_lv_footer != null) {
            // On the first call the button is still null here. On later pages this brings back the
            // button that the footer click hid.
            bt_lv_footer.setVisibility(View.VISIBLE);
        }

        if (!isHasFooter) {
            isHasFooter = true;
            footerView = LayoutInflater.from(mContext).inflate(R.layout.lv_footer, null);
            bt_lv_footer = (Button) footerView.findViewById(R.id.bt_lv_footer);
            ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
            bt_lv_footer.setText("查看更多");
            lv_msg_center.addFooterView(footerView);
            bt_lv_footer.setOnClickListener(this);

        }
        lv_msg_center.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position size(), so taps on it, or beyond it, return
                // before indexing past the list.
                if (position >= showMsgCenterInfo.size()) {
                    return;
                }
                Intent intent = new Intent(mContext, MsgCenterDetailUI.class);
                MseeageCenterInfo.PageData pageData = showMsgCenterInfo.get(position);
                intent.putExtra("id", pageData.id);
                startActivity(intent);
            }
        });
    }

    private void initRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    downDataRefresh();
                }
            });
        }
    }

    /**
     * No request is made: after one second the spinner is stopped and a toast says there is no
     * newer data.
     */
    private void downDataRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //下拉刷新隐藏
                mSwipeRefreshLayout.setRefreshing(false);
                UIHelper.showToast(mContext, "没有最新数据了");
            }
        }, 1000);
    }

    private void initFindView() {
        if (view != null) {
            lv_msg_center = (ListView) view.findViewById(R.id.lv_msg_center);
            rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        }
    }

    private void init() {
        // Reads the stored login object by its class name. When it is null, requests go out
        // without uid.
        user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        gson = new Gson();
        mContext = this;
        changeTitle("消息中心");
        // The inflated layout is kept in view so initFindView can look up the list, the loader and
        // the swipe layout in it.
        view = getLayoutInflater().inflate(R.layout.ui_msg_center, null);
        setContent(view);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(bt_lv_footer)) {//加载更多
            // Swaps the button for the spinner while the next page loads; the success or failure
            // callback swaps them back.
            if (ll_loading != null) {
                ll_loading.setVisibility(View.VISIBLE);
                bt_lv_footer.setVisibility(View.GONE);
            }
            // Raises the field by one, e.g. from 1 to 2, before requesting that page.
            count = ++count;
            initObtainData(count);
        }

    }
}
