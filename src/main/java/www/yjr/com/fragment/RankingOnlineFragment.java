/*
 * Shows a ranking list fetched by one POST request each time the view is created. The response is
 * parsed with Gson and its entries are appended to showRankingInfo, which processData binds
 * through a new adapter before hiding the loading overlay a second later. A failed, null or empty
 * response only hides the overlay, with a toast in the empty case. Pull-to-refresh sends no
 * request: it stops the spinner after one second and shows a toast.
 */
package www.yjr.com.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.adapter.RankingOnlineFragmentAdapter;
import www.yjr.com.entity.RankingOnlineFragmentInfo;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

public class RankingOnlineFragment extends Fragment {
    private Context context;
    private ListView lv;
    private RelativeLayout rlLoading;
    private View view_empty;
    private Gson gson;
    /**
     * Rows handed to the adapter; as a fragment field it outlives a destroyed view, which is why
     * init clears it before each load.
     */
    private List<RankingOnlineFragmentInfo.RankList> showRankingInfo=new ArrayList<>();
    private RankingOnlineFragmentAdapter adapter;
    //刷新控件
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //模拟下拉刷新的进度条显示一个指定的时间长度的功能
    Handler handler = new Handler();

    /**
     * Finds the list, loading overlay and refresh layout before init runs, because init and the
     * listeners it registers use all three.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //绑定布局文件
        View view = inflater.inflate(R.layout.fragment_ranking_online, null);
        //查找控件
        lv = (ListView) view.findViewById(R.id.lv);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        init();
        return view;
    }

    private void init() {
        gson = new Gson();
        // Context is taken once here and later used for toasts, the inflater and the WebDataUtil.
        context = getActivity();
        view_empty=LayoutInflater.from(context).inflate(R.layout.view_empty, null);//创建的空布局，在setEmptyView之前创建
        // The ListView shows view_empty in its place while its adapter is null or has no rows, so
        // the first load shows it until data binds.
        lv.setEmptyView(view_empty);
        initSwipe();//初始化刷新组件
        // Clearing before the request keeps a recreated view from listing every entry twice.
        showRankingInfo.clear();//视图重建时重新加载
        initObtainData();//网络请求数据
    }

    /**
     * 初始化刷新组件
     */
    private void initSwipe() {
        //表示的是刷新的进度条上显示的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Only the pull gesture reaches this listener, so refreshing depends on downDataRefresh
        // alone.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downDataRefresh();
            }
        });
    }

    /**
     * 下拉刷新：延迟后结束刷新并提示已是最新
     */
    private void downDataRefresh() {
        // The 1000 ms delay keeps the spinner on screen before it is turned off, and the toast
        // appears at the same moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //将刷新进度条隐藏
                mSwipeRefreshLayout.setRefreshing(false);
                UIHelper.showToast(context, "已经是最新排名了");
            }
        }, 1000);// 表示延迟1秒发送任务
    }

    /**
     * 网络请求数据
     */
    private void initObtainData() {
        // A new WebDataUtil per load; the listener is set before getNetworkData so the callback is
        // in place when the response arrives.
        WebDataUtil web=new WebDataUtil(context);
        web.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                //排名的
                RankingOnlineFragmentInfo rankingOnlineFragmentInfo = gson.fromJson(json, RankingOnlineFragmentInfo.class);
                // A null parse result, a null list and an empty list are handled alike; the
                // adapter is left as it was, so a first load keeps showing the empty view.
                if(rankingOnlineFragmentInfo == null || rankingOnlineFragmentInfo.rankList == null || rankingOnlineFragmentInfo.rankList.size()==0) {
                    rlLoading.setVisibility(View.GONE);//隐藏加载布局
                    UIHelper.showToast(context, "没有更多数据了");
                }else {
                    // Appends in response order; since init cleared the list, after one load it
                    // holds exactly the response entries.
                    for(int i=0;i<rankingOnlineFragmentInfo.rankList.size();i++) {
                        showRankingInfo.add(rankingOnlineFragmentInfo.rankList.get(i));
                    }
                    processData();
                }
            }
            @Override
            public void loadDataFail() {
                // Failure only hides the overlay; the error text handed to getNetworkData below
                // goes to WebDataUtil.
                rlLoading.setVisibility(View.GONE);//隐藏加载布局
            }
        });
        // Request fields are sent as string values in a form map.
        Map<String, String> map = new HashMap<>();
        map.put("number","1");
        map.put("curPage","20");
        web.getNetworkData(Request.Method.POST, "http://www.lender.example//app/investRank.do", map, getResources().getString(R.string.platform_latest_error));
    }

    /**
     * 处理刷新数据
     */
    private void processData() {
        //适配器
        adapter = new RankingOnlineFragmentAdapter(getActivity(),showRankingInfo);
        // A new adapter replaces any earlier one instead of notifying the old one.
        lv.setAdapter(adapter);
        // The overlay stays for one more second after the list is bound, then is hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlLoading.setVisibility(View.GONE);//隐藏加载布局
            }
        }, 1000);// 表示延迟1秒发送任务
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after the superclass has torn down the view, for this fragment's ButterKnife
        // bindings.
        ButterKnife.unbind(this);
    }
}
