/*
 * Shows a list of tender records that the server returns one page at a time, with a footer button
 * that asks for the next page. onCreateView finds the views, sets count to 1 and requests that
 * page. Each non-empty page is appended to showBiddingInfo, and processBiddingData binds a new
 * adapter over the whole list and adds the footer the first time. A footer click raises count and
 * requests again, and a failed load-more lowers it back. initFindView has to run before any
 * request because the callbacks use the gson, mContext and rl_loading that it sets.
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
import www.yjr.com.adapter.BiddingAdapter;
import www.yjr.com.entity.BorrowTenderInItem;
import www.yjr.com.entity.BorrowTenderInList;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

//投标列表
public class BiddFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ListView lv_bidding;

    private Context mContext;
    //从1开始
    private int count = -1;
    /**
     * Holds the items of every page loaded so far, in arrival order; the adapter always shows this
     * whole list.
     */
    private List<BorrowTenderInItem> showBiddingInfo = new ArrayList<>();
    private Gson gson;

    /**
     * Set once the footer is added, so it is added only once; loadDataFail reads it to know that
     * bt_lv_footer and ll_loading exist.
     */
    private boolean isHasFooter = false;
    private View footerView;
    /**
     * bt_lv_footer and ll_loading live in the footer and stay null until the first non-empty page
     * arrives.
     */
    private Button bt_lv_footer;
    private LinearLayout ll_loading;
    private RelativeLayout rl_loading;
    private TextView tv_deadline;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ui_bidding, null);
        initFindView();
        count = 1;
        initBiddingData(count);

        return view;
    }

    /**
     * The parameter shadows the field: the request sends this value, while loadDataFail rolls back
     * the field through BiddFragment.this.
     */
    private void initBiddingData(int count) {

        WebDataUtil webDataUtil = new WebDataUtil(mContext);
        webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                // A response that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                if (!TextUtils.isEmpty(json)) {
                    // Still null on the first page, because the footer is only built after a page
                    // is shown.
                    if(ll_loading!=null) {
                        ll_loading.setVisibility(View.GONE);
                    }

                    BorrowTenderInList borrowTenderInList = gson.fromJson(json, BorrowTenderInList.class);
                    if(borrowTenderInList!=null&&borrowTenderInList.getPageBean()!=null&&borrowTenderInList.getPageBean().getPage()!=null){
                        // An empty page after a footer click hides the spinner without bringing
                        // the button back, and count keeps its raised value: with pages 1 and 2
                        // loaded, a click asks for page 3 and count stays 3.
                        if(borrowTenderInList.getPageBean().getPage().size()==0){
                            UIHelper.showToast(mContext, "没有数据了");
                            rl_loading.setVisibility(View.GONE);
                        }else{
                            // New items go after the earlier ones, so a first page of 10 and a
                            // second page of 10 give 20 rows.
                            for(int i=0;i<borrowTenderInList.getPageBean().getPage().size();i++){
                                showBiddingInfo.add(borrowTenderInList.getPageBean().getPage().get(i));
                            }
                            //整理投标列表数据
                            processBiddingData();
                        }
                    }else{
                        rl_loading.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void loadDataFail() {
                // A failed load-more gives the button back and takes back the page it counted.
                rl_loading.setVisibility(View.GONE);
                if (isHasFooter) {
                    ll_loading.setVisibility(View.GONE);
                    bt_lv_footer.setVisibility(View.VISIBLE);
                    BiddFragment.this.count--;
                }
            }
        });
        // uid is sent only when a stored login with a non-empty id exists; otherwise the request
        // carries only curPage.
        UserLoginInfo loginUserInfo = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        Map<String,String> map=new HashMap<>();
        if(loginUserInfo!=null&&!TextUtils.isEmpty(loginUserInfo.id)){
            map.put("uid",loginUserInfo.id);
        }
        // For example, after one footer click this sends curPage "2".
        map.put("curPage", "" + count);
        webDataUtil.getNetworkData(Request.Method.POST, "https://www.lending.example/app/homeBorrowTenderInList.do", map, getResources().getString(R.string.data_error));
    }
    private void processBiddingData() {
        // A fresh adapter over the accumulated list is set for each page, so the rows shown cover
        // every page loaded so far.
        BiddingAdapter adpter = new BiddingAdapter(mContext, showBiddingInfo);
        lv_bidding.setAdapter(adpter);
        //没有数据的提示界面
        View view_empty = LayoutInflater.from(mContext).inflate(R.layout.view_empty, null);
        lv_bidding.setEmptyView(view_empty);

        // The overlay is hidden one second later, on the handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_loading.setVisibility(View.GONE);
            }
        }, 1000);
        // Brings the button back after a successful load-more; on the first page it is still null
        // and this is skipped.
        if (bt_lv_footer != null) {
            bt_lv_footer.setVisibility(View.VISIBLE);
        }
        if (!isHasFooter) {
            isHasFooter = true;
            // The footer is inflated without a parent and added below the list rows, and its
            // button reports clicks to this fragment's onClick.
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.lv_footer, null);
            bt_lv_footer = (Button) footerView.findViewById(R.id.bt_lv_footer);
            ll_loading = (LinearLayout) footerView.findViewById(R.id.ll_loading);
            bt_lv_footer.setText("查看更多");
            lv_bidding.addFooterView(footerView);
            bt_lv_footer.setOnClickListener(this);
        }
    }
    /**
     * Bound to the looper of the thread that creates the fragment; it is used only for the delayed
     * overlay hide.
     */
    Handler handler = new Handler();

    private void initFindView() {
        gson = new Gson();
        mContext = getActivity();
        if(view!=null){
            rl_loading=(RelativeLayout)view.findViewById(R.id.rl_loading);
            lv_bidding=(ListView)view.findViewById(R.id.lv_bidding);
            tv_deadline=(TextView)view.findViewById(R.id.tv_deadline);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(bt_lv_footer)) {
            // Swaps the button for the loading indicator while the next page is requested.
            if(ll_loading!=null) {
                ll_loading.setVisibility(View.VISIBLE);
                bt_lv_footer.setVisibility(View.GONE);
            }
            // Raised before the request, so with page 1 loaded the click asks for page 2; a
            // failure sets it back to 1.
            count++;
            initBiddingData(count);
        }
    }
}
