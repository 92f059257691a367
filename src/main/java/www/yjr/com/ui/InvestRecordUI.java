/*
 * Lists the investment records of one loan. The borrowId from the intent is posted to
 * queryInvestRecord, and a non-empty investList in the reply is shown through InvestRecordAdapter
 * in the ListView. initView runs before initData, so lv exists when the reply arrives. An empty
 * list only shows a toast, and a failed request shows nothing.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.adapter.InvestRecordAdapter;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.InvestRecordInfo;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

/**
 * 描述 ：投资记录界面
 */
public class InvestRecordUI extends BaseUI {

    private View view;
    private ListView lv;
    private String borrowId;//借款id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        borrowId = getIntent().getStringExtra("borrowId");
        initView();
        initData();
    }


    /**
     * 加载数据
     */
    private void initData() {
        WebDataUtil webDataUtil = new WebDataUtil(this);
        webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String json) {
                // An empty reply or one without investList shows nothing; only a list with zero
                // entries gets a toast.
                if (!TextUtils.isEmpty(json)) {
                    InvestRecordInfo investRecordInfo = new Gson().fromJson(json, InvestRecordInfo.class);
                    if (investRecordInfo != null && investRecordInfo.investList != null) {
                        if (investRecordInfo.investList.size() == 0) {
                            UIHelper.showToast(InvestRecordUI.this, "没有投资记录数据");
                        } else {
                            processData(investRecordInfo);
                        }
                    }
                }
            }

            @Override
            public void loadDataFail() {

            }
        });

        Map<String, String> map = new HashMap<>();
        // Without a borrowId the request is sent with no parameters.
        if (!TextUtils.isEmpty(borrowId)) {
            map.put("borrowId", borrowId);
        }
        webDataUtil.getNetworkData(Request.Method.POST, "http://www.lending-app.example/app/queryInvestRecord.do", map, getResources().getString(R.string.data_empty));
    }

    /**
     * 处理数据
     *
     * @param investRecordInfo
     */
    private void processData(InvestRecordInfo investRecordInfo) {

        if (lv != null && investRecordInfo != null) {
            // A new adapter is built from the whole reply each time it is called.
            InvestRecordAdapter adapter = new InvestRecordAdapter(this, investRecordInfo);
            lv.setAdapter(adapter);
        }

    }


    public void initView() {
        changeTitle("投资记录");
        view = LayoutInflater.from(this).inflate(R.layout.ui_invest_record, null);
        setContent(view);
        lv = (ListView) view.findViewById(R.id.lv);
    }

}
