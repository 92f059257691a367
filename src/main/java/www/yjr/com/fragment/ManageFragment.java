/*
 * Shows a list of CanInvestNow.InvestPageData items with pull-to-refresh, a footer button for more
 * pages, and taps that open ProjectDetailUI. onViewCreated calls init, which builds the adapter,
 * finds the views, clears the list and footer state and loads page 1 through initData. initData,
 * called again on each footer click, appends pages, and processData rebinds the list. A pull
 * clears the list and reloads page 1 through initDataLast. All these paths share
 * investShowPageDatas, count and the footer views, and onDestroyView nulls gson so that responses
 * arriving later do nothing.
 */
package www.yjr.com.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import www.yjr.com.R;
import www.yjr.com.adapter.ManageListViewAdapter;
import www.yjr.com.entity.CanInvestNow;
import www.yjr.com.ui.ProjectDetailUI;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebBorrowListDataUtil;

public class ManageFragment extends Fragment  implements View.OnClickListener{
    private View view;

    /**
     * Hosts the pull-to-refresh gesture; its spinner is stopped in initDataLast's callbacks.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView lv;
    private Context context;
    /**
     * Built once per view in init and reused; each setData hands it the same investShowPageDatas
     * list.
     */
    private ManageListViewAdapter adapter;
    private Gson gson;

    private boolean isHasFooter = false;
    private View footerView;
    private Button bt_lv_footer;
    private LinearLayout ll_loading;
    /**
     * Loading overlay over the list, hidden by initData's failure and empty-page paths and by
     * processData.
     */
    private RelativeLayout rlLoading;

    //从1开始
    private int count = -1;
    /**
     * Positions from the item click listener index into this list, so it has to match the rows the
     * adapter shows.
     */
    private List<CanInvestNow.InvestPageData> investShowPageDatas=new ArrayList<>();
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept so initFindView can search it; the rest of the setup waits for
        // onViewCreated.
        view = inflater.inflate(R.layout.fragment_manage, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so initFindView can find its children.
        init();
    }

    private void init() {
        context = getActivity();
        gson = new Gson();
        adapter = new ManageListViewAdapter(getActivity());
        initFindView();
        // A new view starts over from page 1 with a footer of its own.
        investShowPageDatas.clear();
        isHasFooter = false;
        count = 1;
        initData(count);
    }

    private void initFindView() {
        if (view != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
            // Four colours that the refresh spinner cycles through.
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

            lv = (ListView) view.findViewById(R.id.lv_mon);
            rlLoading=(RelativeLayout)view.findViewById(R.id.rl_loading);
        }
    }

    //下拉刷新
    private void downDataRefresh() {
        if(lv!=null){
            // A disabled ListView ignores taps while its data is being replaced; it is enabled
            // again when a page is shown or loadDataFail runs.
            lv.setEnabled(false);
        }
        if (investShowPageDatas != null && investShowPageDatas.size() > 0) {
            // The rows leave the screen only when the adapter is next notified.
            investShowPageDatas.clear();
        }
        // Reset so that the next footer click asks for page 2.
        count = 1;
        initDataLast();
    }

    //只有一页的数据
    private void initDataLast() {
        // Always requests page 1. A page, an empty page, a timeout page or a failure stops the
        // refresh spinner and re-enables the list, and none of them touches the footer.
        WebBorrowListDataUtil webBorrowListDataUtil = new WebBorrowListDataUtil(getActivity());
        webBorrowListDataUtil.setOnLoadDataListener(new WebBorrowListDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                // gson is null after onDestroyView, so a response for a destroyed view is dropped.
                if (gson == null) return;
                if (!TextUtils.isEmpty(json)) {
                    if(ll_loading!=null) {
                        ll_loading.setVisibility(View.GONE);
                    }
                    // A body starting with an HTML doctype is taken as a timeout and handled like
                    // a failure.
                    if(json.startsWith("<!DOCTYPE")){
                        UIHelper.showToast(getActivity(),"请求超时");
                        loadDataFail();
                        return;
                    }
                    CanInvestNow canInvestNow = gson.fromJson(json, CanInvestNow.class);
                    if(canInvestNow!=null&&canInvestNow.pageBean!=null&&canInvestNow.pageBean.page!=null){
                        // An empty page also goes through loadDataFail, which leaves the cleared
                        // list empty with the spinner stopped.
                        if(canInvestNow.pageBean.page.size()==0){
                            UIHelper.showToast(getActivity(), "没有数据了");
                            loadDataFail();
                        }else{
                            for(int i=0;i<canInvestNow.pageBean.page.size();i++){
                                investShowPageDatas.add(canInvestNow.pageBean.page.get(i));
                            }
                            // The same adapter instance is set on the list again on every refresh.
                            adapter.setData(investShowPageDatas);
                            if(lv!=null) {
                                lv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                            UIHelper.showToast(context, "数据已更新");
                            if (lv != null) {
                                lv.setEnabled(true);
                            }
                        }
                    }
                }
            }
            @Override
            public void loadDataFail() {
                // The list was cleared before the request: the adapter learns it, then the list is
                // usable again.
                adapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
                if (lv != null) {
                    lv.setEnabled(true);
                }
            }
        });
        // Always page 1, matching the count of 1 set in downDataRefresh.
        webBorrowListDataUtil.getNetworkData(Request.Method.POST,"https://www.lending.example/app/queryInvestList.do",1, getResources().getString(R.string.data_empty));
    }

    private void initData(int count) {
        WebBorrowListDataUtil webBorrowListDataUtil = new WebBorrowListDataUtil(getActivity());
        webBorrowListDataUtil.setOnLoadDataListener(new WebBorrowListDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                if (gson == null) return;
                if (!TextUtils.isEmpty(json)) {
                    if(ll_loading!=null) {
                        ll_loading.setVisibility(View.GONE);
                    }
                    Log.i("jsondata11", json);
                    // Here a timeout page only shows a toast: loadDataFail is not called, so count
                    // keeps the value the click raised.
                    if(json.startsWith("<!DOCTYPE")){
                        UIHelper.showToast(getActivity(),"请求超时");
                    }else {
                        CanInvestNow canInvestNow = gson.fromJson(json, CanInvestNow.class);
                        if (canInvestNow != null && canInvestNow.pageBean != null && canInvestNow.pageBean.page != null) {
                            if (canInvestNow.pageBean.page.size() == 0) {
                                UIHelper.showToast(getActivity(), "没有数据了");
                                // An empty page hides the overlay and leaves count as it is.
                                rlLoading.setVisibility(View.GONE);
                            } else {
                                for (int i = 0; i < canInvestNow.pageBean.page.size(); i++) {
                                    investShowPageDatas.add(canInvestNow.pageBean.page.get(i));
                                }
                                //整理投标列表数据
                                processData();
                            }
                        }
                    }
                }
            }
            @Override
            public void loadDataFail() {
                // A failed load-more gives the button back and takes back the page it counted.
                rlLoading.setVisibility(View.GONE);
                // On a new view there is no footer before the first page is shown, so a failure
                // there only hides the overlay and count stays 1.
                if (isHasFooter) {
                    ll_loading.setVisibility(View.GONE);
                    bt_lv_footer.setVisibility(View.VISIBLE);
                    ManageFragment.this.count--;
                }
            }
        });
        // Sends the parameter, which equals the field when called from init or onClick.
        webBorrowListDataUtil.getNetworkData(Request.Method.POST,"https://www.lending.example/app/queryInvestList.do",count, getResources().getString(R.string.data_empty));
    }

    private void processData() {
        // The whole accumulated list, with older pages first, is handed over and the adapter is
        // told to redraw.
        adapter.setData(investShowPageDatas);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //没有数据的提示界面
        View view_empty = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
        lv.setEmptyView(view_empty);

        // Hidden at once here, with no delay.
        rlLoading.setVisibility(View.GONE);
        if (bt_lv_footer != null) {
            bt_lv_footer.setVisibility(View.VISIBLE);
        }
        // init resets isHasFooter, so each new view gets exactly one footer of its own.
        if (!isHasFooter) {
            isHasFooter = true;
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.lv_footer, null);
            bt_lv_footer = (Button) footerView.findViewById(R.id.bt_lv_footer);
            ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
            bt_lv_footer.setText("查看更多");
            lv.addFooterView(footerView);
            bt_lv_footer.setOnClickListener(this);
        }
        // Set again for every page, each call replacing the previous listener.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions count the footer row too: with 10 items the footer is position 10, and
                // a tap on it is ignored here.
                if (i >= investShowPageDatas.size()) return;
                Intent intent=new Intent(context, ProjectDetailUI.class);
                // The tapped item's id goes to ProjectDetailUI as the borrowId extra.
                intent.putExtra("borrowId",investShowPageDatas.get(i).id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With gson null, any pending loadDataSuccess returns at its first check.
        context = null;
        gson = null;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(bt_lv_footer)) {
            // Shows the footer's loading indicator in place of the button while the next page
            // loads.
            if(ll_loading!=null) {
                ll_loading.setVisibility(View.VISIBLE);
                bt_lv_footer.setVisibility(View.GONE);
            }
            // For example, with pages 1 to 3 loaded count becomes 4 and page 4 is requested; a
            // failure brings it back to 3.
            count++;
            initData(count);
        }
    }
}
