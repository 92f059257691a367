/*
 * Fills list rows for cash vouchers that are already used or have expired, one row per
 * MyRedEvenList entry. It mirrors the usable-voucher adapter but inflates fragment_used_voucher
 * and writes the kind into tv_used_in_voucher_title. Each fresh row caches its five TextViews in a
 * ViewHolder tag; recycled rows reuse them before the type, amount and dates are written.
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

/**已使用和已过期现金券
 */
public class UsedRedAdapter extends BaseAdapter {

    /**
     * Kept by reference; row count and content track this list, and a null list throws on the
     * first getCount call.
     */
    private List<UseableRedFragmentInfo.MyRedEvenList>showUsedRedInfo;

    private Context context;

    public UsedRedAdapter(Context context, List<UseableRedFragmentInfo.MyRedEvenList> showUsedRedInfo) {
        this.showUsedRedInfo = showUsedRedInfo;
        this.context=context;
    }

    @Override
    public int getCount() {
        return showUsedRedInfo.size();
    }

    @Override
    public UseableRedFragmentInfo.MyRedEvenList getItem(int position) {
        return showUsedRedInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and lookups happen once per row; a reused convertView already carries its
        // ViewHolder tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_used_voucher, null);
            holder.tv_used_in_voucher_title = (TextView) convertView.findViewById(R.id.tv_used_in_voucher_title);
            holder.money_account = (TextView) convertView.findViewById(R.id.tv_in_voucher_money);
            holder.title = (TextView) convertView.findViewById(R.id.tv_main_title);
            holder.start_time = (TextView) convertView.findViewById(R.id.tv_obtain_quan_date);
            holder.end_time = (TextView) convertView.findViewById(R.id.tv_quan_out_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UseableRedFragmentInfo.MyRedEvenList item = getItem(position);
        // Only the string "1" picks the registration wording; TextUtils.equals returns false for
        // null, so a missing type shows the invitation wording.
        if (TextUtils.equals("1", item.type)) {
            // Chinese for "registration cash voucher", with the main title "cash voucher earned by
            // registering".
            holder.tv_used_in_voucher_title .setText("注册现金券");
            holder.title .setText("注册所得现金券");

        } else {
            // Chinese for "invitation cash voucher", with the main title "cash voucher earned by
            // inviting".
            holder.tv_used_in_voucher_title .setText("邀请现金券");
            holder.title .setText("邀请所得现金券");
        }
        // The amount is shown after a full-width yen sign exactly as stored, without rounding.
        holder.money_account.setText("￥" + item.menoy);
        // Both dates are formatted by UIHelper.processTimeNoMill from the nested time field; a
        // null create_time or end_time throws here.
        String timeS = UIHelper.processTimeNoMill(item.create_time.time);
        holder.start_time.setText("开始：" + timeS);
        String timeE = UIHelper.processTimeNoMill(item.end_time.time);
        holder.end_time.setText("结束：" + timeE);
        return convertView;
    }


    /**
     * Static holder with no adapter reference; one instance is stored in each row's tag.
     */
    private static class ViewHolder{
        TextView tv_used_in_voucher_title;
        TextView money_account;
        TextView title;
        TextView start_time;
        TextView end_time;
    }

}
