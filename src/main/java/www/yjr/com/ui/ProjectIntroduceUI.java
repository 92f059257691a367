/*
 * Shows a project's introduction and the purpose of the money, taken from the ProductDetailInfo
 * that the detail screen passes as the "projectDetailinfo" serializable extra. init reads the
 * extra first, then initView binds the two text views and initData fills them.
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

//项目介绍页面
public class ProjectIntroduceUI extends BaseUI {

    private ProductDetailInfo projectDetailinfo;
    private TextView tv_pro_in;
    private TextView tv_borrow_pur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Null when the extra is absent; initData then leaves both views at their layout defaults.
        projectDetailinfo = (ProductDetailInfo) getIntent().getSerializableExtra("projectDetailinfo");
        initView();
        initData();
    }

    //初始化
    public void initView() {
        changeTitle("项目介绍");
        View view = LayoutInflater.from(this).inflate(R.layout.ui_project_introduce, null);
        setContent(view);
        tv_pro_in = (TextView) view.findViewById(R.id.tv_pro_in);
        tv_borrow_pur = (TextView) view.findViewById(R.id.tv_borrow_pur);
    }

    private void initData() {
        if (projectDetailinfo != null && !TextUtils.isEmpty(projectDetailinfo.toString())) {
            if (tv_pro_in != null) {
                String borrowInfo = projectDetailinfo.borrowInfo;
                // borrowInfo is rendered as HTML markup, while moneyPurposes below is shown as
                // plain text.
                tv_pro_in.setText(Html.fromHtml(borrowInfo));
            }
            if (tv_borrow_pur != null) {
                tv_borrow_pur.setText(projectDetailinfo.moneyPurposes);
            }
        }
    }
}
