/*
 * Shows a fixed invitation text containing a registration link and shares it as plain text through
 * the system chooser.
 */
package www.yjr.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;

/**
 * 类名：MoreFriendUI
 * 描述：邀请好友
 */
public class MoreFriendUI extends BaseUI implements View.OnClickListener {

    private String inviteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeTitle("邀请好友");
        View view = getLayoutInflater().inflate(R.layout.ui_more_friend, null);
        // The same string is shown on screen and sent in the share intent, so changing it here
        // changes both.
        inviteText = "邀请您一起注册投资理财, 注册链接: http://www.lending.example/wx_app/reg.html";
        TextView tv_invite = (TextView) view.findViewById(R.id.tv_invite);
        tv_invite.setText(inviteText);
        view.findViewById(R.id.bt_share).setOnClickListener(this);
        setContent(view);
    }

    @Override
    public void onClick(View v) {
        // ACTION_SEND with text/plain offers every app that accepts shared text. createChooser
        // asks each time instead of using a saved default.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, inviteText);
        startActivity(Intent.createChooser(intent, "邀请好友"));
    }
}
