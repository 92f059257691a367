/*
 * Placeholder list adapter that reports zero rows, so a list bound to it draws nothing and asks
 * for no row views.
 */
package www.yjr.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 项目公告适配器, 数据到达前的空列表
 */
public class ProjectNoticeAdapter extends BaseAdapter {

    public ProjectNoticeAdapter(Context context) {
    }

    @Override
    public int getCount() {
        // With a count of zero, normal list binding never reaches getItem or getView.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
