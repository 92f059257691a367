/*
 * Loads platform statistics from the server and fills six text views with the online figures.
 * onCreateView inflates the layout, and init caches the context, a Gson instance and the views
 * from it. preData then posts a request with no parameters. On a non-empty reply that parses with
 * a dataMap, processPlatformData writes the six values and hides the loading overlay one second
 * later through the handler. OutLineFragment uses the same layout and endpoint but reads other
 * fields of the same dataMap.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;

import www.yjr.com.R;
import www.yjr.com.entity.PlatformDataInfo;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

/**
 * UI-线上数据
 */
public class OnlineFragment extends Fragment {
    /**
     * Assigned in onCreateView before init, which only looks up child views when this is non-null.
     */
    private View view;
    /**
     * Taken from getActivity in init and used for the request helper and the toasts.
     */
    private Context context;
    /**
     * 标识正在显示加载动画
     */
    private RelativeLayout rl_loading;
    private TextView total_number_registered;
    private TextView cumulative_number_investment;
    private TextView cumulative_number_transactions;
    private TextView cumulative_volume;
    private TextView cumulative_amount_repay;
    private TextView expected_total_return;
    private Gson gson;
    /**
     * Bound to the looper of the thread that constructs the fragment; the delayed overlay hiding
     * runs there.
     */
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // init must follow this assignment, because it finds every child view through this field.
        view = inflater.inflate(R.layout.ui_more_data_body, null);

        //初始化
        init();
        // The request starts every time the view is created, so a recreated view fetches the data
        // again.
        preData();
        return view;
    }

    private void preData() {
        WebDataUtil web = new WebDataUtil(context);
        web.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                // An empty reply is ignored, and the loading overlay stays visible.
                if (!TextUtils.isEmpty(json)) {
                    //解析
                    PlatformDataInfo platformDataInfo = gson.fromJson(json, PlatformDataInfo.class);
                    // When dataMap is missing, only the data_empty toast appears;
                    // processPlatformData is not called, so the overlay is never hidden.
                    if (platformDataInfo != null && platformDataInfo.dataMap != null) {//有数据
                        //处理数据
                        processPlatformData(platformDataInfo);
                    } else {//没有数据
                        UIHelper.showToast(context, getResources().getString(R.string.data_empty));
                    }
                }
            }

            @Override
            public void loadDataFail() {

            }
        });
        web.getNetworkData(Request.Method.POST, "http://www.lending.example//app/data.do", null, getResources().getString(R.string.data_empty));
    }

    /**
     * 处理平台数据
     *
     * @param platformDataInfo
     */
    private void processPlatformData(PlatformDataInfo platformDataInfo) {
        //隐藏加载更多
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rl_loading != null)
                    rl_loading.setVisibility(View.GONE);
            }
        }, 1000);

        // Each view is null-checked because init skips every lookup when view is null. The mapping
        // is: onRegUserNum to registered, onInvestNum to investment count, onInvestUserNum to
        // transactions, onInvestSum to volume, borrowForPI to repaid amount, and allSy to expected
        // return.
        if (total_number_registered != null) {
            total_number_registered.setText(platformDataInfo.dataMap.onRegUserNum);
        }
        if (cumulative_number_investment != null) {
            cumulative_number_investment.setText(platformDataInfo.dataMap.onInvestNum);
        }
        if (cumulative_number_transactions != null) {
            cumulative_number_transactions.setText(platformDataInfo.dataMap.onInvestUserNum);
        }
        if (cumulative_volume != null) {
            cumulative_volume.setText(platformDataInfo.dataMap.onInvestSum);
        }
        if (cumulative_amount_repay != null) {
            cumulative_amount_repay.setText(platformDataInfo.dataMap.borrowForPI);
        }
        if (expected_total_return != null) {
            expected_total_return.setText(platformDataInfo.dataMap.allSy);
        }


    }


    /**
     * 初始化
     */
    private void init() {
        // Gson is created here, before preData registers the listener that uses it.
        gson = new Gson();
        context = getActivity();
        if (view != null) {
            total_number_registered = (TextView) view.findViewById(R.id.total_number_registered);
            cumulative_number_investment = (TextView) view.findViewById(R.id.cumulative_number_investment);
            cumulative_number_transactions = (TextView) view.findViewById(R.id.cumulative_number_transactions);
            cumulative_volume = (TextView) view.findViewById(R.id.cumulative_volume);
            cumulative_amount_repay = (TextView) view.findViewById(R.id.cumulative_amount_repay);
            expected_total_return = (TextView) view.findViewById(R.id.expected_total_return);
            rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);

        }
    }
}
