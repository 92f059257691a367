/*
 * Shows one industry news item passed in the intent extra IndustryNewsDetail: its title, its
 * publish time formatted by UIHelper.processTime, and its content rendered from HTML, all inside a
 * layout handed to setContent.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.IndustryNewsInfo;
import www.yjr.com.utils.UIHelper;

/**
 * 描述 ：行业资讯详情
 */
public class IndustryNewsDetailUI extends BaseUI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        changeTitle("行业资讯详情");

        View view = LayoutInflater.from(this).inflate(R.layout.ui_industry_news_detail, null);

        TextView tv_industry_detail_title = (TextView) view.findViewById(R.id.tv_industry_detail_title);
        TextView tv_industry_detail_time = (TextView) view.findViewById(R.id.tv_industry_detail_time);
        TextView tv_industry_news_detail_content = (TextView) view.findViewById(R.id.tv_industry_news_detail_content);


        // The extra must be present and be a MeiKuList with publishTime set; a missing extra or
        // field leads to a NullPointerException in the lines below.
        IndustryNewsInfo.MeiKuList industryNewsDetail = (IndustryNewsInfo.MeiKuList) getIntent().getSerializableExtra("IndustryNewsDetail");

        tv_industry_detail_title.setText(industryNewsDetail.title);

        String processTime = UIHelper.processTime(industryNewsDetail.publishTime.time);
        tv_industry_detail_time.setText(processTime);

        tv_industry_news_detail_content.setText(Html.fromHtml(industryNewsDetail.content));


        setContent(view);

    }
}
