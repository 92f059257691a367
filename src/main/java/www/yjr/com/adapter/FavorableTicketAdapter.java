/*
 * Shows four fixed cash-voucher amounts as list rows built from item_ticket_dialog, and reuses
 * rows through a ViewHolder stored in each row's tag so each bind only sets the label.
 */
package www.yjr.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import www.yjr.com.R;

/**
 * 现金券选择适配器
 */
public class FavorableTicketAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The amounts are kept as strings, and getCount, getItem and getView all index this array, so
     * its length alone sets how many rows appear.
     */
    private final String[] mTickets = {"100", "90", "70", "60"};

    public FavorableTicketAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mTickets.length;
    }

    @Override
    public Object getItem(int position) {
        return mTickets[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh inflation does the findViewById lookup; a recycled row hands back its
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_ticket_dialog, null);
            holder.tv_ticket_number = (TextView) convertView.findViewById(R.id.tv_ticket_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position 1 renders as "¥ 90".
        holder.tv_ticket_number.setText("¥ " + mTickets[position]);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_ticket_number;
    }
}
