/*
 * Renders a list of BorrowTenderInItem loans into ui_bidding_item rows showing title, term,
 * invested amount and progress. The term is built as a small HTML string, a larger dark number
 * followed by a smaller grey unit, and converted with Html.fromHtml. The other fields are set as
 * plain text. Recycled rows keep their TextViews in a ViewHolder stored in the view tag.
 */
package www.yjr.com.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.yjr.com.R;
import www.yjr.com.entity.BorrowTenderInItem;

public class BiddingAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and read on every call, so it must stay non-null for as long as the
     * adapter is in use.
     */
    private List<BorrowTenderInItem> showBiddingInfo;

    public BiddingAdapter(Context context, List<BorrowTenderInItem> showBiddingInfo) {
        this.context = context;
        this.showBiddingInfo = showBiddingInfo;
    }

    @Override
    public int getCount() {
        return showBiddingInfo.size();
    }

    @Override
    public BorrowTenderInItem getItem(int position) {
        return showBiddingInfo.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.ui_bidding_item, null);
            viewHolder.tv_borrowTitle = (TextView) convertView.findViewById(R.id.tv_borrowTitle);
            viewHolder.tv_deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
            viewHolder.tv_investAmount = (TextView) convertView.findViewById(R.id.tv_investAmount);
            viewHolder.tv_schedules = (TextView) convertView.findViewById(R.id.tv_schedules);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BorrowTenderInItem borrowTenderInItem = getItem(position);
        viewHolder.tv_borrowTitle.setText(borrowTenderInItem.getBorrowTitle());

        String time;
        // When getIsDayThe() returns 1 the unit text comes from the i_mouth string resource; every
        // other value uses i_day. Both branches share the same number markup and differ only in
        // the unit.
        if (borrowTenderInItem.getIsDayThe() == 1) {
            time = "<big><font color='#3b3b3b'>"
                    + borrowTenderInItem.getDeadline()
                    + "</font></big>"
                    + "<small><font color='#ffb0b0b0'>" + context.getString(R.string.i_mouth) + "<font></small>";
        } else {
            time = "<big><font color='#3b3b3b'>"
                    + borrowTenderInItem.getDeadline()
                    + "</font></big>"
                    + "<small><font color='#ffb0b0b0'>" + context.getString(R.string.i_day) + "<font></small>";

        }
        // Html.fromHtml turns the font and size tags into styled spans, so the TextView shows
        // formatted text rather than raw tags.
        viewHolder.tv_deadline.setText(Html.fromHtml(time));
        // Appending "" turns each getter's value into its string form before it is displayed.
        viewHolder.tv_investAmount.setText(borrowTenderInItem.getInvestAmount() + "");
        viewHolder.tv_schedules.setText(borrowTenderInItem.getSchedules() + "");
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_borrowTitle;
        TextView tv_deadline;
        TextView tv_investAmount;
        TextView tv_schedules;
    }
}
