/*
 * Lists points records. Each row shows the remark, the time of the change and the changed amount,
 * bound from the caller's list with ViewHolder reuse.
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
import www.yjr.com.entity.ScoreInfo;
import www.yjr.com.utils.UIHelper;

/**
 * 积分记录适配器
 */
public class ScoreAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference and read directly by getCount and getItem, so it must be non-null, and its
     * size decides the row count.
     */
    private List<ScoreInfo.Page> showScoreInfo;

    public ScoreAdapter(Context context, List<ScoreInfo.Page> showScoreInfo) {
        this.mContext = context;
        this.showScoreInfo = showScoreInfo;
    }

    @Override
    public int getCount() {
        return showScoreInfo.size();
    }

    @Override
    public ScoreInfo.Page getItem(int position) {
        return showScoreInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The three lookups run only when a row is first inflated; after that the holder comes
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_score, null);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem returns the typed entry, so its fields are read with no cast.
        ScoreInfo.Page item = getItem(position);
        holder.tv_remark.setText(item.remark);
        // The change time is shown as yyyy-MM-dd HH:mm:ss through UIHelper.processTime.
        holder.tv_time.setText(UIHelper.processTime(item.time.time));
        // changerecore fills the score column as given, with no formatting here.
        holder.tv_score.setText(item.changerecore);
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_remark;
        TextView tv_time;
        TextView tv_score;
    }
}
