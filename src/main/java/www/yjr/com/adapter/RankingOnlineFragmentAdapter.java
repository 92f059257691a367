/*
 * Shows the investment ranking as rows of rank number, user name and amount invested. Each row's
 * rank comes from its list position plus one, not from the data, and rows are recycled through a
 * ViewHolder stored as the view tag.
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
import www.yjr.com.entity.RankingOnlineFragmentInfo;
import www.yjr.com.utils.UIHelper;

/**
 * 投资排行适配器
 */
public class RankingOnlineFragmentAdapter extends BaseAdapter{

	private Context mContext;
	List<RankingOnlineFragmentInfo.RankList> showRankingInfo;

	public RankingOnlineFragmentAdapter(Context context,List<RankingOnlineFragmentInfo.RankList> showRankingInfo){
		this.mContext=context;
		this.showRankingInfo=showRankingInfo;
	}
	@Override
	public int getCount() {
		return showRankingInfo.size();
	}

	@Override
	public RankingOnlineFragmentInfo.RankList getItem(int position) {
		// For an empty list this shows a toast and returns null; getCount is then 0, so the list
		// view has no rows to bind.
		if(showRankingInfo.size()==0){
			UIHelper.showToast(mContext, mContext.getResources().getString(R.string.data_empty));
			return null;
		}else{
			return showRankingInfo.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if(convertView==null){
			holder=new ViewHolder();
			view= LayoutInflater.from(mContext).inflate(R.layout.fragment_ranking_item,null);
			holder.tv_rank=(TextView)view.findViewById(R.id.tv_rank);
			holder.tv_user_name=(TextView)view.findViewById(R.id.tv_user_name);
			holder.tv_invest_count=(TextView)view.findViewById(R.id.tv_invest_count);
			view.setTag(holder);
		}else{
			view = convertView;
			holder=(ViewHolder) view.getTag();
		}
		RankingOnlineFragmentInfo.RankList	item = getItem(position);
		// Rank comes only from the item's place in the list: position 0 shows "1", position 4
		// shows "5".
		holder.tv_rank.setText((position+1)+"");
		holder.tv_user_name.setText(item.username);
		holder.tv_invest_count.setText(item.sumMoney);
		return view;
	}

	static class ViewHolder {
		TextView tv_rank;
		TextView tv_user_name;
		TextView tv_invest_count;
	}

}
