/*
 * Loads the user's list page by page from a POST request sent with type 0, starting again from
 * page 1 whenever the view is created. Each non-empty page is appended to showUseableRedInfo and
 * the whole list is rebound through a new adapter; the first such page also adds a footer button
 * once, and tapping it raises count and asks for the next page. While a page loads, the footer
 * shows ll_loading instead of the button. A failed request rolls count back so the next tap asks
 * for the same page again.
 */
package www.yjr.com.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import www.yjr.com.adapter.UseableRedAdapter;
import www.yjr.com.entity.UseableRedFragmentInfo;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

public class UseableFragment extends Fragment implements View.OnClickListener {
    /**
     * Current page number: -1 until onCreateView sets it to 1, raised by onClick and lowered again
     * by loadDataFail.
     */
    int count = -1;
    private View view;
    private Context context;
    private ListView lv;
    private Gson gson;
    private List<UseableRedFragmentInfo.MyRedEvenList> showUseableRedInfo = new ArrayList<>();
    private UseableRedAdapter adapter;
    private RelativeLayout rlLoading;
    //FootView控件
    private Button bt_lv_footer;
    /**
     * Null, like bt_lv_footer, until the first non-empty page creates the footer, hence the null
     * checks before both are used.
     */
    private LinearLayout ll_loading;
    //ListView中添加FootView,是否添加
    private boolean isHasFooter = false;
    private View footerView;
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //绑定布局文件
        view = inflater.inflate(R.layout.fragment_useable_voucher, null);
        //初始化控件
        initFindView();
        //查询网络数据，显示数据信息
        count = 1;
        //视图重建时从第一页重新加载
        showUseableRedInfo.clear();
        // Reset so that the new ListView of a recreated view gets its own footer on its first
        // non-empty page.
        isHasFooter = false;
        preShowData(count);
        return view;
    }

    /**
     * The count parameter shadows the field and is captured by the listener, so a failure rolls
     * back relative to the page actually requested.
     */
    private void preShowData(final int count) {
        WebDataUtil web = new WebDataUtil(context);
        web.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                //页面已离开时不再处理
                if (getActivity() == null) {
                    return;
                }
                // A null or empty body is ignored entirely, leaving both loading indicators as
                // they were.
                if (!TextUtils.isEmpty(json)) {
                    // The footer spinner is hidden for any body; the button comes back only in
                    // processUseableRedData, when the page has items.
                    if (ll_loading != null) {
                        ll_loading.setVisibility(View.GONE);
                    }

                    UseableRedFragmentInfo useableRedFragmentInfo = gson.fromJson(json, UseableRedFragmentInfo.class);
                    if (useableRedFragmentInfo != null && useableRedFragmentInfo.myRedEvenList != null) {
                        // An empty page stops paging in effect: the button that onClick hid is not
                        // shown again and count keeps the new page number, e.g. after pages 1 and
                        // 2, a tap sets 3, page 3 is empty, and only the toast appears.
                        if (useableRedFragmentInfo.myRedEvenList.size() == 0) {
                            rlLoading.setVisibility(View.GONE);
                            UIHelper.showToast(context, "没有更多数据了");
                        } else {
                            // New items go after those already shown, so two pages of 10 give 20
                            // rows.
                            for (int i = 0; i < useableRedFragmentInfo.myRedEvenList.size(); i++) {
                                showUseableRedInfo.add(useableRedFragmentInfo.myRedEvenList.get(i));
                            }
                            processUseableRedData();
                        }
                    } else {
                        // A body that parses to null or has no list shows the data_empty message.
                        rlLoading.setVisibility(View.GONE);
                        UIHelper.showToast(context, getResources().getString(R.string.data_empty));
                    }
                }
            }

            @Override
            public void loadDataFail() {
                //加载失败：隐藏加载动画，恢复查看更多，页码退回
                rlLoading.setVisibility(View.GONE);
                if (ll_loading != null) {
                    ll_loading.setVisibility(View.GONE);
                    bt_lv_footer.setVisibility(View.VISIBLE);
                }
                // Example: a tap moves the field from 2 to 3 and requests page 3; on failure the
                // field becomes 3 - 1 = 2, so the next tap asks for page 3 again.
                UseableFragment.this.count = count - 1;
            }
        });
        Map<String, String> map = new HashMap<>();
        // The uid field is sent only when stored login info with an id exists; otherwise the
        // request goes without it.
        UserLoginInfo userLoginInfo = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        if (userLoginInfo != null && userLoginInfo.id != null) {
            map.put("uid", userLoginInfo.id);
        }
        map.put("curPage", "" + count);
        // Type 0 is what sets this list's request apart from UsedFragment, which sends 1 to the
        // same endpoint.
        map.put("type", "0");
        web.getNetworkData(Request.Method.POST, "https://www.lender.example/app/myRedEvenList.do", map, getResources().getString(R.string.data_error));
    }

    private void processUseableRedData() {
        //适配器加载数据内容
        adapter = new UseableRedAdapter(context, showUseableRedInfo);
        // Each page binds a new adapter over the whole accumulated list.
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        View view_empty = LayoutInflater.from(context).inflate(R.layout.view_empty, null);//创建的空布局，在setEmptyView之前创建
        // A fresh empty view is inflated and set on every non-empty page.
        lv.setEmptyView(view_empty);
        //线程持续一定时间之后执行操作
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlLoading.setVisibility(View.GONE);
            }
        }, 1000);

        //ListView的底部
        if (bt_lv_footer != null) {
            // After the first page, the button hidden by onClick is shown again; on the first page
            // it is still null here and is created just below.
            bt_lv_footer.setVisibility(View.VISIBLE);
        }
        // The guard keeps the footer to one per ListView even though this runs for every non-empty
        // page.
        if (!isHasFooter) {
            isHasFooter = true;
            //创建FootView布局文件
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.lv_footer, null);
            bt_lv_footer = (Button) footerView.findViewById(R.id.bt_lv_footer);
            ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
            bt_lv_footer.setText("查看更多");
            //添加FootView到ListView
            lv.addFooterView(footerView);
            // Clicks on the button reach this fragment's onClick.
            bt_lv_footer.setOnClickListener(this);
        }
    }

    private void initFindView() {
        gson = new Gson();
        context = getActivity();
        // The guard means initFindView finds no views when called before view is inflated.
        if (view != null) {
            lv = (ListView) view.findViewById(R.id.lv);
            rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        }
    }

    //点击查看更多，操作
    @Override
    public void onClick(View v) {
        // Only the footer button is handled; any other view passed in is ignored.
        if (v.equals(bt_lv_footer)) {
            //执行网络请求，获取更多的数据内容
            if (ll_loading != null) {
                // The spinner replaces the button while the page loads, so it cannot be tapped
                // again before the response.
                ll_loading.setVisibility(View.VISIBLE);
                bt_lv_footer.setVisibility(View.GONE);
            }
            //每次点击都要去请求数据
            count = ++count;
            preShowData(count);
        }
    }
}
