/*
 * Displays the investment records held in an InvestRecordInfo, one item_invest_record row per
 * entry, with investor name, amount in 元 and time. Rows are recycled through a ViewHolder in the
 * view tag. The adapter reads investRecordInfo.investList on each call rather than copying it.
 */
package www.yjr.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import www.yjr.com.R;
import www.yjr.com.entity.InvestRecordInfo;

public class InvestRecordAdapter extends BaseAdapter {

    private InvestRecordInfo investRecordInfo;
    private final Context context;

    public InvestRecordAdapter(Context context, InvestRecordInfo investRecordInfo) {
        this.context = context;
        this.investRecordInfo = investRecordInfo;
    }

    @Override
    public int getCount() {
        // investRecordInfo and its investList must be non-null; the count follows the list's
        // current size.
        return investRecordInfo.investList.size();
    }

    @Override
    public InvestRecordInfo.InvestList getItem(int position) {
        return investRecordInfo.investList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invest_record, null);
            viewHolder.tv_invest_user_name = (TextView) convertView.findViewById(R.id
                    .tv_invest_user_name);
            viewHolder.tv_invest_sum = (TextView) convertView.findViewById(R.id.tv_invest_sum);
            viewHolder.tv_invest_time = (TextView) convertView.findViewById(R.id.tv_invest_time);
			
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        InvestRecordInfo.InvestList item = getItem(position);
        viewHolder.tv_invest_user_name.setText(item.username);
        // The amount gets a 元 suffix, so 500 shows as "500元"; name and time are shown exactly as
        // stored.
        viewHolder.tv_invest_sum.setText(item.investAmount + "元");
        viewHolder.tv_invest_time.setText(item.investTime);


        return convertView;
    }

    /**
     * Declared static so the holder keeps no reference to the adapter instance.
     */
    static class ViewHolder {
        TextView tv_invest_user_name;
        TextView tv_invest_sum;
        TextView tv_invest_time;
    }
}
