/*
 * Shows a list of BorrowRecycleItem records in ui_collec_item rows: loan title, actual invested
 * amount, principal received and interest received. Each getView call either inflates a row and
 * caches its four TextViews in a ViewHolder tag, or reuses that cached holder. It then copies the
 * item's values into the views.
 */
package www.yjr.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.yjr.com.R;
import www.yjr.com.entity.BorrowRecycleItem;

public class CollecAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read directly by getCount and getItem, so it must be non-null.
     */
    private List<BorrowRecycleItem> showCollecInfo;

    public CollecAdapter(Context context, List<BorrowRecycleItem> showCollecInfo) {
        this.context = context;
        this.showCollecInfo = showCollecInfo;
    }

    @Override
    public int getCount() {
        return showCollecInfo.size();
    }

    @Override
    public BorrowRecycleItem getItem(int position) {
        return showCollecInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only newly inflated rows look up their views; recycled rows get their holder back from
        // getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ui_collec_item, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_invest_amount = (TextView) convertView.findViewById(R.id.tv_invest_amount);
            viewHolder.tv_obtain_money = (TextView) convertView.findViewById(R.id.tv_obtain_money);
            viewHolder.tv_obtain_int = (TextView) convertView.findViewById(R.id.tv_obtain_int);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BorrowRecycleItem borrowRecycleItem = getItem(position);
        // Appending "" converts each value to text, so a null title appears as the word "null".
        viewHolder.tv_title.setText(borrowRecycleItem.getBorrowTitle() + "");
        viewHolder.tv_invest_amount.setText(borrowRecycleItem.getRealAmount() + "");
        viewHolder.tv_obtain_money.setText(borrowRecycleItem.getHasPrincipal() + "");
        viewHolder.tv_obtain_int.setText(borrowRecycleItem.getHasInterest());
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_title;
        TextView tv_invest_amount;
        TextView tv_obtain_money;
        TextView tv_obtain_int;
    }
}
