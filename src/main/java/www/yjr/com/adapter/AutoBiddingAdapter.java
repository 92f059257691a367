/*
 * Binds each auto-bid rule in the supplied list to a ui_auto_biding_item row showing rank, per-bid
 * amount, loan term, reserved balance and on/off status. The list is held by reference and read on
 * every call. Recycled rows reuse the TextViews cached in a ViewHolder stored in the view tag.
 */
package www.yjr.com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import www.yjr.com.R;
import www.yjr.com.entity.AutoBidInfo;

public class AutoBiddingAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, because getCount calls size on it directly.
     */
    private List<AutoBidInfo.AutoBidPage> autoBidInfo;

    public AutoBiddingAdapter(Context context, List<AutoBidInfo.AutoBidPage> autoBidInfo) {
        this.context = context;
        this.autoBidInfo = autoBidInfo;
    }

    @Override
    public int getCount() {
        return autoBidInfo.size();
    }

    @Override
    public AutoBidInfo.AutoBidPage getItem(int position) {
        return autoBidInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its five TextViews are looked up once. A recycled row
        // already carries its holder in the tag, so later bindings skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ui_auto_biding_item, null);
            viewHolder.tv_auto_biding_rank = (TextView) convertView.findViewById(R.id.tv_auto_biding_rank);
            viewHolder.tv_every_time_num = (TextView) convertView.findViewById(R.id.tv_every_time_num);
            viewHolder.tv_borrow_num = (TextView) convertView.findViewById(R.id.tv_borrow_num);
            viewHolder.tv_keep_avaliable_balance = (TextView) convertView.findViewById(R.id.tv_keep_avaliable_balance);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 显示排名
        AutoBidInfo.AutoBidPage autoBidInfoResult = getItem(position);
        // TextUtils.equals treats two nulls as equal, so both a null and an empty rowno show "--".
        if (TextUtils.equals(autoBidInfoResult.rowno, "") || TextUtils.equals(autoBidInfoResult.rowno, null)) {
            viewHolder.tv_auto_biding_rank.setText("--");
        } else {
            viewHolder.tv_auto_biding_rank.setText(autoBidInfoResult.rowno);
        }
        // 显示每次投标金额
        String bidAmount = autoBidInfoResult.bidAmount;
        // bidAmount must parse as a decimal or the BigDecimal constructor throws. It is rounded
        // half-up to two places, so "12.345" becomes "12.35" and "100" becomes "100.00";
        // remandAmount below is formatted the same way.
        bidAmount = new BigDecimal(bidAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        viewHolder.tv_every_time_num.setText(bidAmount);
        // 用于设置借款期限
        viewHolder.tv_borrow_num.setText(autoBidInfoResult.deadlineStart + "个月");
        // 用于显示保留可用余额
        String remandAmount = autoBidInfoResult.remandAmount;
        remandAmount = new BigDecimal(remandAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        viewHolder.tv_keep_avaliable_balance.setText(remandAmount);
        // 显示状态
        if (TextUtils.equals(autoBidInfoResult.bidStatus, "1")) {
            viewHolder.tv_state.setText("停用");
        } else {
            viewHolder.tv_state.setText("启用");
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView tv_auto_biding_rank;
        TextView tv_every_time_num;
        TextView tv_borrow_num;
        TextView tv_keep_avaliable_balance;
        TextView tv_state;
    }
}
