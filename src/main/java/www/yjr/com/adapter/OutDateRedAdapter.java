/*
 * Shows expired cash vouchers in a list, one row per MyRedEvenList entry. getView inflates a row
 * only when no recycled view is given, caches its text views in a ViewHolder stored as the view
 * tag, and on every call fills the titles, amount and start and end times from the item at that
 * position.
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

/**
 * 过期现金卷适配器
 */
public class OutDateRedAdapter extends BaseAdapter {
    private List<UseableRedFragmentInfo.MyRedEvenList> showOutDateRedInfo;
    private Context context;

    /**
     * The list is kept by reference, so later changes to it show only after notifyDataSetChanged.
     */
    public OutDateRedAdapter(Context context,List<UseableRedFragmentInfo.MyRedEvenList> showOutDateRedInfo){
        this.showOutDateRedInfo=showOutDateRedInfo;
        this.context=context;
    }
    @Override
    public int getCount() {
        return showOutDateRedInfo.size();
    }

    @Override
    public UseableRedFragmentInfo.MyRedEvenList getItem(int i) {
        return showOutDateRedInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;
        if(convertView==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.fragment_out_date_voucher_item,null);
            holder.in_voucher_title=(TextView)view.findViewById(R.id.tv_out_date_in_voucher_title);
            holder.money_account=(TextView)view.findViewById(R.id.tv_out_date_in_voucher_money);
            holder.title=(TextView)view.findViewById(R.id.tv_out_date_main_title);
            holder.start_time=(TextView)view.findViewById(R.id.tv_out_date_obtain_quan_date);
            holder.end_time=(TextView)view.findViewById(R.id.tv_out_date_quan_out_date);
            view.setTag(holder);
        }else {
            view=convertView;
            holder=(ViewHolder) view.getTag();
        }
        UseableRedFragmentInfo.MyRedEvenList item = getItem(i);
        // Type "1" is labelled a registration voucher; any other value, including null, is
        // labelled an invite voucher.
        if(TextUtils.equals("1",item.type)){
            holder.in_voucher_title.setText("注册现金券");
            holder.title.setText("注册所得现金券");
        }else{
            holder.in_voucher_title.setText("邀请现金券");
            holder.title.setText("邀请所得现金券");
        }
        // The amount is shown after a yuan sign.
        holder.money_account.setText("￥"+item.menoy);
        // create_time and end_time must be non-null; their time values are formatted by
        // UIHelper.processTime.
        String timeS = UIHelper.processTime(item.create_time.time);
        holder.start_time.setText("开始："+timeS);
        String timeE = UIHelper.processTime(item.end_time.time);
        holder.end_time.setText("结束："+timeE);
        return view;
    }
    static private class ViewHolder{
        TextView title;
        TextView in_voucher_title;
        TextView money_account;
        TextView start_time;
        TextView end_time;

    }

}
