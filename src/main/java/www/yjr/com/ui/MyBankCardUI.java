/*
 * Shows the user's bound bank cards, or a prompt to bind one. onCreate first shows the
 * ui_my_bank_card layout, whose button opens BindBankCardUI, then posts the user id to
 * queryBank.do through the request helpers that BaseUI provides. When the reply lists at least one
 * card, the content is replaced by ui_bind_bank_card, with the cards in a list and an add row that
 * also opens BindBankCardUI. With zero cards the screen only shows a toast and keeps the first
 * layout. Both ways into BindBankCardUI finish this screen.
 */
package www.yjr.com.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.adapter.BankListAdapter;
import www.yjr.com.base.BaseUI;
import www.yjr.com.entity.BankListInfo;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;

public class MyBankCardUI extends BaseUI implements View.OnClickListener {

    private Button bt_into_binding_bank_card;//去绑定银行卡
    private Context mContext;
    private UserLoginInfo user;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIHelper.activities.add(this);
        initPre();
        // init must come before the request, so the bind-card layout is on screen until a reply
        // with cards replaces it.
        init();
        initFindBankData();
    }

    private void initPre() {
        gson = new Gson();
        mContext = this;
        // The login is looked up by class name. When it is null or has no id, queryBank.do is
        // called without uid.
        user = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
    }

    private void initFindBankData() {
        setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void loadDataSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    BankListInfo bankListInfo = gson.fromJson(result, BankListInfo.class);
                    if (bankListInfo != null && bankListInfo.lists!=null) {
                        // Zero cards keeps the default layout and its bind button, adding only a
                        // toast.
                        if (bankListInfo.lists.size()==0) {//没有绑定银行卡
                            UIHelper.showToast(mContext,"请绑定银行卡");
                        } else {//有银行卡样式
                            View viewHasBank = getLayoutInflater().inflate(R.layout.ui_bind_bank_card, null);
                            // Replaces the content set in initBody, so views found earlier, such
                            // as bt_into_binding_bank_card, are no longer on screen.
                            setContent(viewHasBank);
                            //已绑定的银行卡列表
                             ListView lv_bank_list = (ListView) viewHasBank.findViewById(R.id.lv_bank_list);

                            //数据处理
                            BankListAdapter bankListAdapter = new BankListAdapter(mContext, bankListInfo);
                            lv_bank_list.setAdapter(bankListAdapter);

                            //添加银行卡
                            RelativeLayout rl_add_bank = (RelativeLayout) viewHasBank.findViewById(R.id.rl_add_bank);
                            rl_add_bank.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext,BindBankCardUI.class);
                                    startActivity(intent);
                                    // finish removes this screen from the back stack, so pressing
                                    // back in BindBankCardUI does not return to this card list.
                                    finish();
                                }
                            });
                        }
                    }
                }
            }

            // A failed request leaves the default bind-card layout as it is.
            @Override
            public void loadDataFail() {

            }
        });
        Map<String, String> map = new HashMap<>();
        if (user != null && !TextUtils.isEmpty(user.id)) {
            map.put("uid", user.id);
        }
        getNetworkData(Request.Method.POST, "http://www.lender.example/app/queryBank.do", map, getResources().getString(R.string.data_empty));
    }

    private void init() {
        changeTitle("我的银行卡");
        initBody();
    }

    private void initBody() {
        View view = getLayoutInflater().inflate(R.layout.ui_my_bank_card, null);

        bt_into_binding_bank_card = (Button) view.findViewById(R.id.bt_into_binding_bank_card);
        // The listener is attached before setContent. The null check covers a layout without that
        // button.
        initListener();
        setContent(view);
    }

    private void initListener() {
        if (bt_into_binding_bank_card != null) {
            bt_into_binding_bank_card.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the bind button is routed here; any other id passes through without action.
        switch (v.getId()) {
            case R.id.bt_into_binding_bank_card://绑定银行卡
                Intent intent = new Intent(this, BindBankCardUI.class);
                startActivity(intent);
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        gson = null;
        mContext = null;
    }
}
