/*
 * Binds message-center entries to rows that show title, sender and send time. The adapter keeps
 * the caller's list reference rather than a copy, so the caller's changes to that list show after
 * notifyDataSetChanged. Rows are recycled through a ViewHolder kept in the row's tag.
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
import www.yjr.com.entity.MseeageCenterInfo;
import www.yjr.com.utils.UIHelper;

/**
 * 消息中心适配器
 */
public class MsgCenterAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must not be null, since getCount and getItem read it directly and its size sets the row
     * count.
     */
    private List<MseeageCenterInfo.PageData> showMsgCenterInfo;

    public MsgCenterAdapter(Context context, List<MseeageCenterInfo.PageData> showMsgCenterInfo) {
        this.mContext = context;
        this.showMsgCenterInfo = showMsgCenterInfo;
    }

    @Override
    public int getCount() {
        return showMsgCenterInfo.size();
    }

    @Override
    public MseeageCenterInfo.PageData getItem(int position) {
        return showMsgCenterInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the row root's layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg_center, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_send_name = (TextView) convertView.findViewById(R.id.tv_send_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem already returns the typed entry, so no cast is needed before reading its fields.
        MseeageCenterInfo.PageData item = getItem(position);
        holder.tv_title.setText(item.mailTitle);
        holder.tv_send_name.setText(item.sendName);
        // The millisecond send time becomes yyyy-MM-dd HH:mm:ss through UIHelper.processTime.
        holder.tv_time.setText(UIHelper.processTime(Long.valueOf(item.sendTime.time)));
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_title;
        TextView tv_send_name;
        TextView tv_time;
    }
}
