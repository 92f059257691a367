/*
 * Displays a hotline number passed in through the tel extra and opens the dialer with it on tap.
 */
package www.yjr.com.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;

/**
 * 类名：MoreTelUI
 * 描述：客服热线
 */
public class MoreTelUI extends BaseUI implements View.OnClickListener {

    private String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The number is read once at creation and used both for the label and for the dial URI.
        tel = getIntent().getStringExtra("tel");
        changeTitle("客服热线");
        View view = getLayoutInflater().inflate(R.layout.ui_more_tel, null);
        TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);
        tv_tel.setText(tel);
        view.findViewById(R.id.bt_call).setOnClickListener(this);
        setContent(view);
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed and the user still
        // presses call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }
}
