/*
 * Shows the audit opinion of a product passed in the launching Intent under a risk-control title.
 * init reads the "projectDetailinfo" extra first, then initView builds the screen.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.ProductDetailInfo;

/**
 * 类名: CompanyIntroduceUI
 * 描述：风控详情
 */
public class CompanyIntroduceUI extends BaseUI {

    private ProductDetailInfo projectDetailinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        projectDetailinfo = (ProductDetailInfo) getIntent().getSerializableExtra("projectDetailinfo");
        initView();
    }

    public void initView() {
        changeTitle("风控详情");
        View view = LayoutInflater.from(this).inflate(R.layout.ui_company_introduce,null);
        setContent(view);
        TextView tv_risk = (TextView) view.findViewById(R.id.tv_risk);
        // With no extra or an empty opinion the text view keeps its layout content; Html.fromHtml
        // renders the opinion's tags as styled text.
        if(projectDetailinfo!=null&&!TextUtils.isEmpty(projectDetailinfo.auditOpinion)){
            tv_risk.setText(Html.fromHtml(projectDetailinfo.auditOpinion));
        }

    }
}
