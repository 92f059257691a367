/*
 * Opens the target passed in the intent extra companyURL in one of three ways: one fixed
 * registration-page address redirects to RegisterUI and closes this screen, other values starting
 * with "htt" load directly into a WebView, and anything else is sent as an id to the news-detail
 * service. In that last path WebDataUtil posts the request, the handler parses the reply as
 * BannerEntiry, and processData builds the title, time and HTML body only after a successful
 * reply, so the content view is set late.
 */
package www.yjr.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.BannerEntiry;
import www.yjr.com.entity.PlatformNoticeInfo;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

public class BannerUI extends BaseUI {
    private Gson gson;
    private List<PlatformNoticeInfo.NewsList> showPlatformNoticeInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String companyURL = intent.getStringExtra("companyURL");
        // TextUtils.equals matches only the exact address; finish right after startActivity
        // removes this screen, so back returns past it.
        if(TextUtils.equals(companyURL,"http://www.lending.example/wx_app/reg.html")){
            Intent intent1 = new Intent(this, RegisterUI.class);
            startActivity(intent1);
            finish();
        }else if(companyURL.startsWith("htt")) {//跳转到网页
            changeTitle("详情");
            View view = getLayoutInflater().inflate(R.layout.ui_banner, null);
            WebView wv = (WebView)view.findViewById(R.id.wv);
            // JavaScript and DOM storage are enabled so script-driven pages and pages using Web
            // Storage can run.
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setDomStorageEnabled(true);
            wv.loadUrl(companyURL);
            setContent(view);
        }else{
            // Any other value is treated as a news id rather than an address.
            initData(companyURL);
        }
    }

    private void initData(String companyURL) {
        WebDataUtil web = new WebDataUtil(this);
        web.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("详情数据",result);
                    // gson is created on each successful reply and cleared in onDestroy.
                    gson = new Gson();
                    BannerEntiry bannerEntiry = gson.fromJson(result, BannerEntiry.class);
                    if (bannerEntiry != null && bannerEntiry.paramMap != null) {
                        // Only error "-1" renders the detail; any other code is itself shown as
                        // the toast text, and a missing paramMap shows 没有数据.
                        if (TextUtils.equals(bannerEntiry.error, "-1")) {
                            processData(bannerEntiry);
                        } else {
                            UIHelper.showToast(BannerUI.this, bannerEntiry.error);
                        }
                    }else{
                        UIHelper.showToast(BannerUI.this, "没有数据");
                    }
                }
            }

            @Override
            public void loadDataFail() {
            }
        });
        Map<String, String> map = new HashMap<>();
        // The whole extra goes out as the id parameter.
        map.put("id",companyURL);
        web.getNetworkData(Request.Method.POST, "http://www.lending.example//app/frontNewsDetails.do", map, getResources().getString(R.string.platform_latest_error));

    }

    private void processData(BannerEntiry bannerEntiry) {
        //标题
        changeTitle("详情");
        Log.i("bannerEntiry",bannerEntiry.toString());
        // The detail layout becomes the content only here, after parsing; the title and time come
        // from paramMap.
        View view = getLayoutInflater().inflate(R.layout.ui_platform_notice_detail, null);
        TextView tv_platform_notice_detail_title = (TextView) view.findViewById(R.id.tv_platform_notice_detail_title);
        TextView tv_platform_notice_detail_time = (TextView) view.findViewById(R.id.tv_platform_notice_detail_time);
        if (bannerEntiry != null) {
            tv_platform_notice_detail_title.setText(bannerEntiry.paramMap.title);
            tv_platform_notice_detail_time.setText(bannerEntiry.paramMap.publishTime);
            WebView webView = (WebView)view.findViewById(R.id.wv);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // The content is HTML text, loaded with the site's root as base URL so relative links
            // and images in it resolve against that site.
            webView.loadDataWithBaseURL("http://www.lending.example",bannerEntiry.paramMap.content, "text/html", "utf-8", null);
            setContent(view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the parser reference when the screen is destroyed.
        if(gson!= null){
            gson = null;
        }
    }
}
