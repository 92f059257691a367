/*
 * Shows one platform notice handed over by the launching screen. init reads a
 * PlatformNoticeInfo.NewsList from the intent extra "platformNoticeDetail", fills the title and
 * the publish time formatted by UIHelper.processTime, and renders the notice's HTML content in a
 * WebView.
 */
package www.yjr.com.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.PlatformNoticeInfo;
import www.yjr.com.utils.UIHelper;

/**
 * 平台相关公告详情界面
 */
public class PlatformNoticeDetailUI extends BaseUI {

    private View view ;
    Drawable drawable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init() ;
    }

    private void init() {
        changeTitle("详情") ;
        view   = getLayoutInflater().inflate(R.layout.ui_platform_notice_detail,null) ;
        TextView tv_platform_notice_detail_title = (TextView) view.findViewById(R.id.tv_platform_notice_detail_title);
        TextView tv_platform_notice_detail_time = (TextView) view.findViewById(R.id.tv_platform_notice_detail_time);
        PlatformNoticeInfo.NewsList newsListData = (PlatformNoticeInfo.NewsList) getIntent().getExtras().get("platformNoticeDetail");
        // The content is set only when the extra is present; with a null notice the inflated view
        // is never attached.
        if(newsListData != null){
            tv_platform_notice_detail_title.setText(newsListData.title);
            String time = UIHelper.processTime(newsListData.publishTime.time);
            tv_platform_notice_detail_time.setText(time);
            WebView wv = (WebView) view.findViewById(R.id.wv);
            // The fixed base URL lets relative links and images in the HTML resolve against that
            // host; the history URL is null.
            wv.loadDataWithBaseURL("http://www.loanapp.example", newsListData.content, "text/html", "utf-8", null);
            setContent(view);
        }
    }
}
