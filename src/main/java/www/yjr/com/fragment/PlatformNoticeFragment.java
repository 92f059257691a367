/*
 * Shows platform notices (request type "1") as a paged list with pull-to-refresh and a "查看更多"
 * footer. ButterKnife binds the views in onCreateView. onViewCreated then shows the full-screen
 * loader, resets paging to page 1 and requests it. Each successful non-empty page is appended to
 * showPlatformNoticeInfo, and processData rebinds the list, adds the footer once and opens the
 * detail screen when an item is tapped. Footer clicks request count+1, a failure rolls count back,
 * and the callbacks stop early once onDestroyView has unbound the views.
 */
package www.yjr.com.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.adapter.PlatformNoticeAdapter;
import www.yjr.com.entity.PlatformNoticeInfo;
import www.yjr.com.ui.PlatformNoticeDetailUI;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

/**
 * 平台公告
 */
public class PlatformNoticeFragment extends Fragment implements View.OnClickListener {
    private Context context;
    @Bind(R.id.lv)
    ListView lv;
    private PlatformNoticeAdapter adapter;
    private Gson gson;
    /**
     * Last page number requested. It is set to 1 when the view is built, raised by footer clicks
     * and lowered when a request fails.
     */
    int count = -1;
    private View footerView;
    private Button bt_lv_footer;
    private LinearLayout ll_loading;
    @Bind(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * All notices received since the view was built, in arrival order; list positions index
     * straight into it.
     */
    private List<PlatformNoticeInfo.NewsList> showPlatformNoticeInfo = new ArrayList<>();
    @Bind(R.id.rl_loading)
    RelativeLayout rlLoading;
    /**
     * The footer is added only while this is false. It is reset for each new view because a
     * rebuilt ListView starts without the footer.
     */
    private boolean isHasFooter = false;
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_platform_notice, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        rlLoading.setVisibility(View.VISIBLE);
        gson = new Gson();
        // Taken before the first request, because WebDataUtil, the toasts and the adapters all use
        // it.
        context = getActivity();
        initView();
    }

    private void initView() {
        initSwipe();
        count = 1;
        //视图重建时从第一页重新加载
        showPlatformNoticeInfo.clear();
        isHasFooter = false;
        initObtainData(count);
    }

    private void initSwipe() {
        //设置颜色变化
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                downDataRefresh();
            }
        });
    }

    /**
     * Makes no request: after a second it stops the refresh spinner and shows a toast. The delayed
     * run can land after onDestroyView, when unbind has already set mSwipeRefreshLayout to null.
     */
    private void downDataRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //页面已离开时不再处理
                if (mSwipeRefreshLayout == null) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                UIHelper.showToast(context, "没有最新数据了");
            }
        }, 1000);

    }

    /**
     * Requests one page of notices; the listener captures the page number so that a failure can
     * roll back to the page before it. Both callbacks check lv because ButterKnife.unbind clears
     * it in onDestroyView.
     */
    private void initObtainData(int count) {
        WebDataUtil web = new WebDataUtil(context);
        web.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                //页面已离开时不再处理
                if (lv == null) {
                    return;
                }
                // Hides the footer spinner that onClick left showing; it is null before the footer
                // exists.
                if (ll_loading != null) {
                    ll_loading.setVisibility(View.GONE);
                }
                PlatformNoticeInfo platformNoticeInfo = gson.fromJson(json, PlatformNoticeInfo.class);
                // A null body, a missing list or an empty list all count as the end: the loader
                // hides and nothing is appended. The footer button stays hidden, so paging stops
                // here.
                if (platformNoticeInfo == null || platformNoticeInfo.newsList == null || platformNoticeInfo.newsList.size() == 0) {
                    rlLoading.setVisibility(View.GONE);
                    UIHelper.showToast(context, "没有更多数据了");
                } else {
                    for (int i = 0; i < platformNoticeInfo.newsList.size(); i++) {
                        showPlatformNoticeInfo.add(platformNoticeInfo.newsList.get(i));
                    }
                    processData();

                }


            }

            @Override
            public void loadDataFail() {
                if (lv == null) {
                    return;
                }
                //加载失败：隐藏加载动画，恢复查看更多，页码退回
                rlLoading.setVisibility(View.GONE);
                if (ll_loading != null) {
                    ll_loading.setVisibility(View.GONE);
                    bt_lv_footer.setVisibility(View.VISIBLE);
                }
                // Uses the parameter, not the field. Example: a click raises count to 3, page 3
                // fails, count becomes 2, and the next click asks for page 3 again. A failed first
                // page leaves count at 0.
                PlatformNoticeFragment.this.count = count - 1;
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("curPage", count + "");
        map.put("type", "1");
        web.getNetworkData(Request.Method.POST, "http://www.lender.example/app/frontQueryNewsList.do", map,
                getResources().getString(R.string.platform_latest_error));

    }

    /**
     * Builds a new adapter over the whole accumulated list each time, so the list shows every page
     * received so far.
     */
    private void processData() {
        adapter = new PlatformNoticeAdapter(getActivity(), showPlatformNoticeInfo);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        View view_empty = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
        lv.setEmptyView(view_empty);
        //延迟去掉加载
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
            }
        }, 1000);

        // Null on the first page; afterwards this shows again the button that onClick hid.
        if (bt_lv_footer != null) {
            bt_lv_footer.setVisibility(View.VISIBLE);
        }
        if (!isHasFooter) {
            isHasFooter = true;
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.lv_footer, null);
            bt_lv_footer = (Button) footerView.findViewById(R.id.bt_lv_footer);
            ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
            bt_lv_footer.setText("查看更多");
            lv.addFooterView(footerView);
            bt_lv_footer.setOnClickListener(this);
        }
        // Set again on every page. The listener reads the shared list at tap time, so taps on the
        // newest items are covered.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //底部“查看更多”一行不是公告
                if (i >= showPlatformNoticeInfo.size()) {
                    return;
                }
                Intent intent = new Intent(context, PlatformNoticeDetailUI.class);
                PlatformNoticeInfo.NewsList newsList = showPlatformNoticeInfo.get(i);
                intent.putExtra("platformNoticeDetail", newsList);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which is what the null checks on lv, mSwipeRefreshLayout and
        // rlLoading detect.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(bt_lv_footer)) {
            if (ll_loading != null) {
                ll_loading.setVisibility(View.VISIBLE);
                bt_lv_footer.setVisibility(View.GONE);
            }
            // Pre-increment: the request gets the next page, and count keeps it until a failure
            // rolls it back.
            initObtainData(++count);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the fragment's references to the context and the footer views once the fragment
        // itself is destroyed.
        if (context != null) {
            context = null;
        }
        if (footerView != null) {
            footerView = null;
        }
        if (bt_lv_footer != null) {
            bt_lv_footer = null;
        }
        if (ll_loading != null) {
            ll_loading = null;
        }
    }
}
