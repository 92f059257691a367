/*
 * Shows the qualification-review images for one borrow record. The borrowId from the launching
 * Intent is posted to the server. A JSON reply is parsed into AssureDetailInfo, and one ImageView
 * is added per entry in borrimg. initView must run before initData, because the success callback
 * adds images to mLinearLayout2. setContent is only called once images have been added, so an
 * empty list shows a toast and leaves the content unset here. A failed load does nothing.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.AssureDetailInfo;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

public class AssureDetailUI extends BaseUI {
    /**
     * mLinearLayout is the outer root that holds the scroll view. mLinearLayout2 is the vertical
     * list inside the scroll view that receives the images.
     */
    private LinearLayout mLinearLayout, mLinearLayout2;
    /**
     * One shared params object (full width, wrapped height) is reused for the scroll view and for
     * every image view.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    private ScrollView scrollView;
    private String borrowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // If the extra is absent this is null, and initData then sends the request with no
        // borrowId parameter.
        borrowId = getIntent().getStringExtra("borrowId");
        initView();
        initData();
    }

    private void initData() {
        WebDataUtil webDataUtil = new WebDataUtil(this);
        webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {

            @Override
            public void loadDataSuccess(String data) {
                // An empty reply is ignored with no message.
                if (!TextUtils.isEmpty(data)) {
                    AssureDetailInfo assureDetailInfo = new Gson().fromJson(data, AssureDetailInfo.class);
                    // A missing borrimg list is also ignored silently; only a present but empty
                    // list produces the toast.
                    if (assureDetailInfo != null && assureDetailInfo.borrimg != null) {
                        if (assureDetailInfo.borrimg.size() == 0) {// 没有数据
                            UIHelper.showToast(AssureDetailUI.this, "没有资质审核数据");
                        } else {// 添加图片
                            initImage(assureDetailInfo);
                        }
                    }
                }
            }

            @Override
            public void loadDataFail() {

            }
        });
        Map<String, String> paramsMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(borrowId)) {
            paramsMap.put("borrowId", borrowId);
        }
        // The data_empty resource text is passed as the last argument to WebDataUtil.
        webDataUtil.getNetworkData(Request.Method.POST, "http://www.lending.example/app/queryBorrowImg.do", paramsMap, getResources().getString(R.string.data_empty));
    }


    private void initImage(AssureDetailInfo assureDetailInfo) {
        if (assureDetailInfo != null) {
            WebDataUtil webDataUtil = new WebDataUtil(this);
            // One WebDataUtil is reused for every image. Each imagePath is a relative path
            // appended straight after the server base.
            for (int i = 0; i < assureDetailInfo.borrimg.size(); i++) {
                ImageView iv = new ImageView(this);
                // The view is added before its image loads, so on-screen order follows borrimg
                // order whatever order the loads finish in.
                mLinearLayout2.addView(iv, mLayoutParams);
                webDataUtil.getNetworkImage(iv, "http://www.lending.example/" + assureDetailInfo.borrimg.get(i).imagePath, 0,
                        0);
            }
            // Content is installed only after all image views exist.
            setContent(mLinearLayout);
        }
    }

    /**
     * Builds the view tree in code with no layout resource.
     */
    public void initView() {
        changeTitle("资质审核");
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollView = new ScrollView(this);
        // A ScrollView may hold only one direct child, so the images go into the inner
        // mLinearLayout2 rather than into the scroll view itself.
        mLinearLayout.addView(scrollView, mLayoutParams);
        mLinearLayout2 = new LinearLayout(this);
        mLinearLayout2.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mLinearLayout2, mLayoutParams);
    }
}
