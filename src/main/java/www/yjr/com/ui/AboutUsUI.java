/*
 * Shows a static about screen inside the base layout, with the installed version name filled in.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;
import www.yjr.com.utils.UIHelper;

/**
 * 类名：AboutUsUI
 * 描述：关于我们
 */
public class AboutUsUI extends BaseUI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeTitle("关于我们");
        View view = getLayoutInflater().inflate(R.layout.ui_about_us, null);
        TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
        // getVersionName returns an empty string if the package lookup fails, and the label then
        // shows only the prefix.
        tv_version.setText("版本 " + UIHelper.getVersionName(this));
        setContent(view);
    }
}
