/*
 * Shows a paged list of expired coupon entries and fetches further pages when a footer button is
 * pressed. onCreateView resets the page counter to 1, the accumulated list and the footer flag,
 * then preShowData posts uid, curPage and type. Each non-empty page is appended to
 * showOutDateRedInfo, and processOutDateRedData sets a new adapter over the whole list and adds
 * the footer once. Clicking the footer swaps its button for a spinner and requests the next page.
 * A failed request restores the button and moves the counter back one page.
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
import www.yjr.com.adapter.OutDateRedAdapter;
import www.yjr.com.entity.UseableRedFragmentInfo;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

/**
 * UI-过期产品——我的优惠券界面的过期是fragment
 */
public class OutDateFragment extends Fragment implements View.OnClickListener {

    private View view;
    private ListView lv;
    /**
     * Current page number. It is -1 until onCreateView sets it to 1, goes up by one per footer
     * click and back down by one on failure.
     */
    int count = -1;
    /**
     * Accumulates entries across pages; every adapter built in processOutDateRedData is given this
     * same list.
     */
    private List<UseableRedFragmentInfo.MyRedEvenList> showOutDateRedInfo = new ArrayList<>();
    private Gson gson;
    private RelativeLayout rlLoading;
    private OutDateRedAdapter adapter;
    private Context context;
    /**
     * footerView, bt_lv_footer and ll_loading stay null until the first non-empty page creates the
     * footer.
     */
    private View footerView;
    private Button bt_lv_footer;
    private LinearLayout ll_loading;
    /**
     * Prevents adding the footer twice. It is reset in onCreateView because a newly inflated
     * ListView has no footer.
     */
    private boolean isHasFooter = false;
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_useable_voucher, null);
        //初始化
        initFindView();

        // Reset before the first request so a recreated view starts again from page 1 with an
        // empty list.
        count = 1;
        //视图重建时从第一页重新加载
        showOutDateRedInfo.clear();
        isHasFooter = false;
        preShowData(count);
        return view;
    }


    /**
     * 初始化
     */
    private void initFindView() {
        gson = new Gson();
        context = getActivity();
        if (view != null) {
            lv = (ListView) view.findViewById(R.id.lv);
            rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        }
    }

    /**
     * 网络提交数据,获取红包数据
     */
    private void preShowData(int count) {
        WebDataUtil web = new WebDataUtil(context);
        web.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                //页面已离开时不再处理
                if (getActivity() == null) {
                    // A detached fragment has no activity, and the getResources call further down
                    // would throw.
                    return;
                }
                if (!TextUtils.isEmpty(json)) {
                    // ll_loading is non-null only once the footer exists, that is, on requests
                    // after the first shown page.
                    if (ll_loading != null) {
                        ll_loading.setVisibility(View.GONE);
                    }

                    UseableRedFragmentInfo useableRedFragmentInfo = gson.fromJson(json, UseableRedFragmentInfo.class);
                    if (useableRedFragmentInfo != null && useableRedFragmentInfo.myRedEvenList != null) {//有数据
                        //数据已经拿到,process,适配器,
                        if (useableRedFragmentInfo.myRedEvenList.size() == 0) {
                            rlLoading.setVisibility(View.GONE);
                            UIHelper.showToast(context, "没有更多数据了");
                        } else {
                            // New entries are appended after earlier pages, in the order the
                            // server returned them.
                            for (int i = 0; i < useableRedFragmentInfo.myRedEvenList.size(); i++) {
                                showOutDateRedInfo.add(useableRedFragmentInfo.myRedEvenList.get(i));
                            }

                            processOutDateRedData();
                        }

                    } else {//没有数据
                        // A reply without a list adds nothing and shows the data_empty toast.
                        rlLoading.setVisibility(View.GONE);
                        UIHelper.showToast(context, getResources().getString(R.string.data_empty));
                    }
                }
            }

            @Override
            public void loadDataFail() {
                //加载失败：隐藏加载动画，恢复查看更多，页码退回
                rlLoading.setVisibility(View.GONE);
                // This check also covers bt_lv_footer, since both are assigned together when the
                // footer is built.
                if (ll_loading != null) {
                    ll_loading.setVisibility(View.GONE);
                    bt_lv_footer.setVisibility(View.VISIBLE);
                }
                // The parameter shadows the field, so the qualified name is needed. For example, a
                // failed page 3 sets the field to 2, and the next click asks for page 3 again.
                OutDateFragment.this.count = count - 1;
            }
        });

        /**
         * 提交数据
         * */
        Map<String, String> map = new HashMap<>();
        UserLoginInfo user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        // The uid is sent only when a stored UserLoginInfo with an id exists; otherwise the
        // request goes out without it.
        if (user != null && user.id != null) {
            map.put("uid", user.id);
        }
        // The page number is sent as decimal text.
        map.put("curPage", count + "");
        map.put("type", "2");

        web.getNetworkData(Request.Method.POST, "https://www.lending.example/app/myRedEvenList.do"
                , map, getResources().getString(R.string.data_error));
    }


    /**
     * 处理过期红包数据
     */
    private void processOutDateRedData() {

        // A fresh adapter is built over the full accumulated list each time a page arrives.
        adapter = new OutDateRedAdapter(context, showOutDateRedInfo);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //判断数据,如果是空的,显示空的视图
        View view_empty = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
        lv.setEmptyView(view_empty);

        //隐藏提示正在获取数据的动画
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlLoading.setVisibility(View.GONE);
            }
        }, 1000);

        //显示查看更多
        if (bt_lv_footer != null) {
            bt_lv_footer.setVisibility(View.VISIBLE);
        }
        //还没有底部视图时添加
        if (!isHasFooter) {
            isHasFooter = true;
            // The footer is inflated with getContext, while everything else uses the cached
            // context.
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.lv_footer, null);
            bt_lv_footer = (Button) footerView.findViewById(R.id.bt_lv_footer);
            ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
            bt_lv_footer.setText("查看更多");
            lv.addFooterView(footerView);
            bt_lv_footer.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View view) {
        // Only the footer button is registered with this listener.
        if (view.equals(bt_lv_footer)) {
            if (ll_loading != null) {
                ll_loading.setVisibility(View.VISIBLE);
                bt_lv_footer.setVisibility(View.GONE);
            }
            // Raises the field by one, for example from 1 to 2, before page 2 is requested.
            count = ++count;
            preShowData(count);
        }
    }
}
