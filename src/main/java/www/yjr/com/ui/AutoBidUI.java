/*
 * Lists the logged-in user's auto-bid rules fetched from the server and opens AutoBidSettingUI for
 * a tapped row. onCreate inflates the layout, binds the list and loading overlay, then requests
 * the list. The success handler stores the parsed response in autoBidInfo, which onItemClick later
 * reads by position. Returning from the settings screen, whatever its result, triggers a fresh
 * request.
 */
package www.yjr.com.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.adapter.AutoBiddingAdapter;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.AutoBidInfo;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;

//自动投标
public class AutoBidUI extends BaseUI implements AdapterView.OnItemClickListener{

    private TextView tv_add;
    private ListView lv_auto_bidding;
    private View view;
    private RelativeLayout rl_loading;
    private Context mContext;
    private Gson gson;
    private AutoBidInfo autoBidInfo;
    /**
     * Created with the activity on the main thread, so the delayed runnable posted here touches
     * views on that thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initFindView();
        initProcessData();
    }

    /**
     * 初始化要处理的数据
     */
    private void initProcessData() {

        setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    autoBidInfo = gson.fromJson(result, AutoBidInfo.class);
                    if (autoBidInfo != null && autoBidInfo.pageBean != null && autoBidInfo.pageBean.page != null) {
                        // An empty list only shows a toast and hides the overlay at once; since
                        // zero is below three, setAdd always runs in this branch, while a
                        // non-empty list calls setAdd only for one or two rules.
                        if (autoBidInfo.pageBean.page.size() == 0) {
                            UIHelper.showToast(mContext, "没有自动投标信息");
                            rl_loading.setVisibility(View.GONE);
                            if (autoBidInfo.pageBean.page.size() < 3) {
                                setAdd();
                            }
                        } else {
                            processAutoBidData(autoBidInfo);
                            if (autoBidInfo.pageBean.page.size() < 3) {
                                setAdd();
                            }
                        }
                    }
                }
            }

            @Override
            public void loadDataFail() {
            }
        });
        Map<String, String> map = new HashMap<>();
        // Without a stored user id the request is skipped after a toast, though the handler above
        // is already installed.
        UserLoginInfo user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
        if (user != null && !TextUtils.isEmpty(user.id)) {
            map.put("uid", user.id);
        } else {
            UIHelper.showToast(mContext, "请先登陆");
            return;
        }
        getNetworkData(Request.Method.POST, "http://www.lending.example/app/autoMaticbidUserList.do", map, getResources().getString(R.string.data_empty));
    }

    /**
     * 处理自动投标数据
     */
    private void processAutoBidData(AutoBidInfo autoBidInfo) {

        // A new adapter is set on every reload, replacing the previous rows.
        AutoBiddingAdapter autoBiddingAdapter = new AutoBiddingAdapter(mContext, autoBidInfo.pageBean.page);
        lv_auto_bidding.setAdapter(autoBiddingAdapter);
        // The loading overlay is hidden one second after the adapter is set, not when the rows
        // finish drawing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_loading.setVisibility(View.GONE);
            }
        }, 1000);
        lv_auto_bidding.setOnItemClickListener(this);
    }

    private void initFindView() {

        if (view != null) {
            lv_auto_bidding = (ListView) view.findViewById(R.id.lv_auto_bidding);
            rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        }
    }

    private void init() {

        /**
         * gson
         * 上下文
         */
        gson = new Gson();
        mContext = this;
        /**title*/
        changeTitle("自动投标");
        /**设置内容*/
        view = getLayoutInflater().inflate(R.layout.ui_auto_biding, null);
        setContent(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext,AutoBidSettingUI.class);
        if (autoBidInfo != null) {
            // Passes the rule at the tapped position; if no list has loaded, the settings screen
            // starts without the extra.
            intent.putExtra("autoBidInfo", autoBidInfo.pageBean.page.get(position));
        }
        startActivityForResult(intent, 82);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload the list; resultCode is not checked, so even a cancelled
        // settings screen causes a refetch.
        if(requestCode == 82){
            initProcessData();
        } else if (requestCode == 5151) {
            initProcessData();
        }
    }
}
