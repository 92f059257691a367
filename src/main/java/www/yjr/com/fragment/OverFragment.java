/*
 * Shows a paged list of ended investments, built up one page at a time from POST requests.
 * onCreateView finds the views, sets the page counter to 1 and requests that page. Each successful
 * non-empty page is appended to showRecycledInfo, and processBiddingData rebinds the whole list.
 * The first such page also attaches a "查看更多" footer. Clicking it shows the footer spinner and
 * requests the next page, while a failed request brings the button back and steps the counter
 * down.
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
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.adapter.RecycledAdapter;
import www.yjr.com.entity.BorrowRecycledItem;
import www.yjr.com.entity.BorrowRecycledList;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

/**
 * 已结束的投资首页
 */

public class OverFragment extends Fragment implements View.OnClickListener {
    private View view;
    //标的满标倒计时
    private TextView tv_deadline;
    private Context mContext;
    /**
     * Number of the last page requested. It is 1 after onCreateView, is raised before each footer
     * request, and is lowered again when that request fails.
     */
    private int count = -1;
    private Gson gson;
    /**
     * Every item received so far, across all pages, in arrival order; the adapter is rebuilt over
     * this list after each page.
     */
    private List<BorrowRecycledItem> showRecycledInfo = new ArrayList<>();
    private ListView lv_bidding;
    private Button bt_lv_footer;
    private View footerView;
    private LinearLayout ll_loading;
    /**
     * Becomes true once the footer is on the list, so the footer is added only once; loadDataFail
     * also uses it to tell whether there is a footer button to restore.
     */
    private boolean isHasFooter = false;
    private RelativeLayout rl_loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ui_over_my_invest, null);
        // Must run before the request, because it sets gson and mContext, which the request and
        // its callback use.
        initFindView();
        count = 1;
        initBiddingData(count);
        return view;
    }

    Handler handler = new Handler();

    private void initBiddingData(int count) {
        WebDataUtil webDataUtil = new WebDataUtil(mContext);
        webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                // The response can arrive after the fragment has left its activity; in that case
                // nothing is touched.
                if (getActivity() == null) return;
                if (!TextUtils.isEmpty(json)) {
                    if (ll_loading != null) {
                        ll_loading.setVisibility(View.GONE);
                    }
                    BorrowRecycledList borrowRecycledList = gson.fromJson(json, BorrowRecycledList.class);
                    if (borrowRecycledList != null && borrowRecycledList.getPageBean() != null && borrowRecycledList.getPageBean().getPage() != null) {
                        // An empty page ends the paging: a toast is shown and nothing is appended.
                        // The footer button hidden by the click is not shown again, so no further
                        // page can be asked for.
                        if (borrowRecycledList.getPageBean().getPage().size() == 0) {
                            UIHelper.showToast(mContext, "没有数据了");
                            rl_loading.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < borrowRecycledList.getPageBean().getPage().size(); i++) {
                                showRecycledInfo.add(borrowRecycledList.getPageBean().getPage().get(i));
                            }
                            processBiddingData();
                        }
                    } else {
                        rl_loading.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void loadDataFail() {
                rl_loading.setVisibility(View.GONE);
                // Without a footer it was the first page that failed, so count stays at 1.
                // Example: a click raises count from 2 to 3, page 3 fails, count drops back to 2,
                // and the next click asks for page 3 again.
                if (isHasFooter) {
                    ll_loading.setVisibility(View.GONE);
                    bt_lv_footer.setVisibility(View.VISIBLE);
                    OverFragment.this.count--;
                }
            }
        });
        // The logged-in user is read from the app-wide store under the class's simple name; "uid"
        // is sent only when there is a user with a non-empty id.
        UserLoginInfo user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        Map<String, String> map = new HashMap<>();
        if (user != null && !TextUtils.isEmpty(user.id)) {
            map.put("uid", user.id);
        }
        map.put("curPage", count + "");
        webDataUtil.getNetworkData(Request.Method.POST, "https://www.lender.example/app/homeBorrowRecycledList.do", map,
                getResources().getString(R.string.data_error));
    }

    private void processBiddingData() {
        RecycledAdapter recycledAdapter = new RecycledAdapter(mContext, showRecycledInfo);
        lv_bidding.setAdapter(recycledAdapter);
        View view_empty = LayoutInflater.from(mContext).inflate(R.layout.view_empty, null);
        lv_bidding.setEmptyView(view_empty);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_loading.setVisibility(View.GONE);
            }
        }, 1000);
        // Null until the first page adds the footer; on later pages this shows again the button
        // that onClick hid.
        if (bt_lv_footer != null) {
            bt_lv_footer.setVisibility(View.VISIBLE);
        }
        if (!isHasFooter) {
            isHasFooter = true;
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.lv_footer, null);
            bt_lv_footer = (Button) footerView.findViewById(R.id.bt_lv_footer);
            ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);

            bt_lv_footer.setText("查看更多");
            lv_bidding.addFooterView(footerView);
            bt_lv_footer.setOnClickListener(this);
        }
    }

    private void initFindView() {
        gson = new Gson();
        mContext = getActivity();
        if (view != null) {
            rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
            lv_bidding = (ListView) view.findViewById(R.id.lv_bidding);
            tv_deadline = (TextView) view.findViewById(R.id.tv_deadline);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(bt_lv_footer)) {
            if (ll_loading != null) {
                ll_loading.setVisibility(View.VISIBLE);
                bt_lv_footer.setVisibility(View.GONE);
            }
            // Pre-increment, so the request uses the next page number and count holds it for the
            // rollback on failure.
            initBiddingData(++count);
        }
    }
}
