/*
 * Shows an array of ticket value strings as dialog rows. Each row is inflated from
 * item_ticket_dialog once and then reused through a viewHolder kept in the row tag.
 */
package www.yjr.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import www.yjr.com.R;

public class TicketDialogAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The row count is always the array length.
     */
    private final String[] mTickets;

    public TicketDialogAdapter(Context context, String[] strings) {
        mContext = context;
        mTickets = strings;
    }

    @Override
    public int getCount() {
        return mTickets.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the string itself; a position outside 0 to length-1 throws
        // ArrayIndexOutOfBoundsException.
        return mTickets[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        viewHolder holder;
        if (converView == null) {
            holder = new viewHolder();
            converView = View.inflate(mContext, R.layout.item_ticket_dialog, null);
            holder.tv_ticket_number = (TextView) converView.findViewById(R.id.tv_ticket_number);
            converView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so only the text is rewritten below.
            holder = (viewHolder) converView.getTag();
        }
        // The raw string is shown after a yen sign and a space, e.g. "50" becomes "¥ 50"; no
        // number parsing happens.
        holder.tv_ticket_number.setText("¥ " + mTickets[position]);
        return converView;
    }

    static class viewHolder {
        TextView tv_ticket_number;
        TextView tv_deadline;
    }
}
