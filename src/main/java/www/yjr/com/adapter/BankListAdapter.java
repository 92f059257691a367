/*
 * Lists the user's bound bank cards from a BankListInfo, and each row can unbind its own card.
 * Tapping a row's unbind text posts that card's id through WebDataUtil, along with the logged-in
 * user's id when AppContext has one stored. The JSON reply is parsed into a BaseResponse, which
 * either reports success and launches MyBankCardUI or shows the server's message. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package www.yjr.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;
import www.yjr.com.entity.BankListInfo;
import www.yjr.com.entity.BaseResponse;
import www.yjr.com.entity.UserLoginInfo;
import www.yjr.com.ui.MyBankCardUI;
import www.yjr.com.utils.AppContext;
import www.yjr.com.utils.UIHelper;
import www.yjr.com.utils.WebDataUtil;

public class BankListAdapter extends BaseAdapter {
    private Context mContext;
    private BankListInfo bankList;

    public BankListAdapter(Context mContext, BankListInfo bankList) {
        this.mContext = mContext;
        this.bankList = bankList;
    }


    @Override
    public int getCount() {
        // bankList and its lists field must both be non-null; the adapter reads them on every call
        // and never copies them.
        return bankList.lists.size();
    }

    @Override
    public BankListInfo.BankListItem getItem(int position) {
        return bankList.lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_bind_bank_card_item
                    , null);
            viewHolder.tv_bank_type = (TextView) convertView.findViewById(R.id.tv_bank_type);
            viewHolder.tv_bank_card_tail_num = (TextView) convertView.findViewById(R.id
                    .tv_bank_card_tail_num);
            viewHolder.tv_unbind_bank_card = (TextView) convertView.findViewById(R.id
                    .tv_unbind_bank_card);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below captures this position's item. The listener
        // is replaced on every bind, so a recycled row always unbinds the card it currently shows.
        final BankListInfo.BankListItem bankListItem = getItem(position);
        viewHolder.tv_bank_type.setText(bankListItem.bankName);
        // Only the value from UIHelper.bankLastFour is shown, so a card ending in 1234 is labelled
        // 储蓄卡[尾号1234].
        final String bankLastFour = UIHelper.bankLastFour(bankListItem.cardNo);
        viewHolder.tv_bank_card_tail_num.setText("储蓄卡[尾号" + bankLastFour + "]");
        viewHolder.tv_unbind_bank_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new WebDataUtil with its own listener tied to this row's
                // card.
                WebDataUtil webDataUtil = new WebDataUtil(mContext);
                webDataUtil.setOnLoadDataListener(new WebDataUtil.OnLoadDataListener() {
                    @Override
                    public void loadDataSuccess(String json) {
                        // An empty or null reply, or JSON that Gson maps to null, produces no
                        // toast at all.
                        if (!TextUtils.isEmpty(json)) {
                            Gson gson = new Gson();
                            BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                            if (baseResponse != null) {
                                // An error code of "-1" is the success case here; any other code
                                // shows the server's msg text instead.
                                if (TextUtils.equals(baseResponse.getError(), "-1")) {
                                    UIHelper.showToast(mContext, "解绑成功");
                                    // UIHelper.exitApp runs first, and then MyBankCardUI is
                                    // started from mContext.
                                    UIHelper.exitApp();
                                    mContext.startActivity(new Intent(mContext, MyBankCardUI.class));
                                } else {
                                    UIHelper.showToast(mContext, baseResponse.getMsg());
                                }
                            }
                        }

                    }

                    @Override
                    public void loadDataFail() {

                    }
                });
                UserLoginInfo userLoginInfo = (UserLoginInfo) AppContext.getInstance().readObject(UserLoginInfo.class.getSimpleName());
                Map<String, String> map = new HashMap<String, String>();
                // The uid entry is added only when a login record is stored and its id is
                // non-empty; bankId is always sent.
                if (userLoginInfo != null) {
                    if (!TextUtils.isEmpty(userLoginInfo.id)) {
                        map.put("uid", userLoginInfo.id);
                    }
                }
                map.put("bankId", bankListItem.id);
                // The request is sent as a POST, and the unbind_bank_card string resource is
                // passed as the last argument to getNetworkData.
                webDataUtil.getNetworkData(Request.Method.POST, "http://lender.example//app/deleteBankInfo"
                        + ".do", map, mContext.getResources().getString(R.string.unbind_bank_card));
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView tv_bank_type;
        TextView tv_bank_card_tail_num;
        TextView tv_unbind_bank_card;
    }
}
