/*
 * Shows a list for choosing a cash coupon, backed by a FavorableTicketAdapter built from this
 * activity alone. onCreate goes through init to initView, which inflates the layout, hands it to
 * the base screen and attaches the adapter.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import www.yjr.com.R;
import www.yjr.com.adapter.FavorableTicketAdapter;
import www.yjr.com.base.BaseUI;

/**
 * 类名：FavorableTicketUI
 * 描述：选择现金券
 */
public class FavorableTicketUI extends BaseUI {

    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initView();
    }

    public void initView() {
        changeTitle("选择现金券");
        View view = LayoutInflater.from(this).inflate(R.layout.ui_favorable_ticket,null);
        setContent(view);
        lv = (ListView) view.findViewById(R.id.lv);
        FavorableTicketAdapter adapter = new FavorableTicketAdapter(this);
        lv.setAdapter(adapter);
    }
}
