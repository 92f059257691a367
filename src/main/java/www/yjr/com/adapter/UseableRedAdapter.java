/*
 * Fills list rows for cash vouchers that can still be used, one row per MyRedEvenList entry.
 * getView inflates fragment_useable_voucher_item only for a fresh row, keeps its five TextViews in
 * a ViewHolder tag, then sets the voucher kind from the type field, the amount and the start and
 * end times. The list is read at display time, so changes to it show up on the next redraw.
 */
package www.yjr.com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.yjr.com.R;
import www.yjr.com.entity.UseableRedFragmentInfo;
import www.yjr.com.utils.UIHelper;

public class UseableRedAdapter extends BaseAdapter {

    /**
     * Kept by reference; getCount and getItem read it directly, so a null list throws on the first
     * call.
     */
    private List<UseableRedFragmentInfo.MyRedEvenList> showUseableRedInfo;

    private Context context;

    public UseableRedAdapter(Context context, List<UseableRedFragmentInfo.MyRedEvenList> showUseableRedInfo) {
        this.context = context;
        this.showUseableRedInfo = showUseableRedInfo;
    }

    @Override
    public int getCount() {
        return showUseableRedInfo.size();
    }

    @Override
    public UseableRedFragmentInfo.MyRedEvenList getItem(int position) {
        return showUseableRedInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Lookups run once per inflated row; reused rows take the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_useable_voucher_item, null);
            holder.in_voucher_title = (TextView) convertView.findViewById(R.id.tv_in_voucher_title);
            holder.money_account = (TextView) convertView.findViewById(R.id.tv_in_voucher_money);
            holder.title = (TextView) convertView.findViewById(R.id.tv_main_title);
            holder.start_time = (TextView) convertView.findViewById(R.id.tv_obtain_quan_date);
            holder.end_time = (TextView) convertView.findViewById(R.id.tv_quan_out_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UseableRedFragmentInfo.MyRedEvenList item = getItem(position);
        // Only type "1" selects the registration wording; TextUtils.equals accepts null, so a null
        // or any other type, such as "2", falls into the invitation branch.
        if (TextUtils.equals("1", item.type)) {
            // Chinese for "registration cash voucher"; the main title reads "cash voucher earned
            // by registering".
            holder.in_voucher_title.setText("注册现金券");
            holder.title .setText("注册所得现金券");

        } else {
            holder.in_voucher_title.setText("邀请现金券");
            holder.title .setText("邀请所得现金券");
        }
        // The amount is appended after a full-width yen sign as given, with no rounding or
        // formatting.
        holder.money_account.setText("￥" + item.menoy);
        // Both dates go through UIHelper.processTimeNoMill using the nested time field; a null
        // create_time or end_time throws here.
        String timeS = UIHelper.processTimeNoMill(item.create_time.time);
        // The labels are Chinese for "Start:" and "End:".
        holder.start_time.setText("开始：" + timeS);
        String timeE = UIHelper.processTimeNoMill(item.end_time.time);
        holder.end_time.setText("结束：" + timeE);
        return convertView;
    }


    private static class ViewHolder {
        TextView in_voucher_title;
        TextView money_account;
        TextView title;
        TextView start_time;
        TextView end_time;
    }

}
