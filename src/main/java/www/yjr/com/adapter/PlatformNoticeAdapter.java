/*
 * Shows platform announcements as rows of title and publish time. Each row is read from the list
 * passed in, and row views are recycled through a ViewHolder kept in the view's tag.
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
import www.yjr.com.entity.PlatformNoticeInfo;
import www.yjr.com.utils.UIHelper;

/**
 * 公告列表适配器
 */
public class PlatformNoticeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and read on every getCount and getItem call, so it must be non-null, and
     * its current size is the row count.
     */
    private List<PlatformNoticeInfo.NewsList> showPlatformNoticeInfo;

    public PlatformNoticeAdapter(Context context, List<PlatformNoticeInfo.NewsList> showPlatformNoticeInfo) {
        this.context = context;
        this.showPlatformNoticeInfo = showPlatformNoticeInfo;
    }

    @Override
    public int getCount() {
        return showPlatformNoticeInfo.size();
    }

    @Override
    public PlatformNoticeInfo.NewsList getItem(int position) {
        return showPlatformNoticeInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh inflation runs the findViewById lookups; a recycled view returns the holder
        // stored earlier by setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_platform_notice, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlatformNoticeInfo.NewsList item = getItem(position);
        holder.tv_title.setText(item.title);
        // processTime formats the time as yyyy-MM-dd HH:mm:ss and returns an empty string when
        // given null.
        holder.tv_time.setText(UIHelper.processTime(item.publishTime.time));
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_title;
        TextView tv_time;
    }
}
