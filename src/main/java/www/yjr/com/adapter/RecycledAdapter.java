/*
 * Binds a list of BorrowRecycledItem records to list rows, one row per element in list order.
 * getView inflates ui_over_item only when no recycled row is passed in, keeps its four TextViews
 * in a ViewHolder stored as the row's tag, and then fills them from the item at that position.
 */
package www.yjr.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import www.yjr.com.R;
import www.yjr.com.entity.BorrowRecycledItem;

/**已收回
 */
public class RecycledAdapter extends BaseAdapter {

    /**
     * Held by reference rather than copied, so the row count and contents follow whatever the list
     * holds when the list view next asks; a null list makes getCount throw.
     */
    private List<BorrowRecycledItem> showRecycledInfo;

    private Context context;

    public RecycledAdapter(Context context, List<BorrowRecycledItem> showRecycledInfo) {
        this.context = context;
        this.showRecycledInfo = showRecycledInfo;
    }

    @Override
    public int getCount() {
        return showRecycledInfo.size();
    }

    @Override
    public BorrowRecycledItem getItem(int position) {
        return showRecycledInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A non-null convertView is a row this adapter built earlier, so its tag already holds the
        // matching ViewHolder and the findViewById lookups are skipped.
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.ui_over_item,null);
            holder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_bidding_account= (TextView) convertView.findViewById(R.id.tv_bidding_account);

            holder.tv_al_obtain_money= (TextView) convertView.findViewById(R.id.tv_al_obtain_money);
            holder.tv_al_obtain_in= (TextView) convertView.findViewById(R.id.tv_al_obtain_in);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        BorrowRecycledItem item=getItem(position);
        // The empty-string prefix turns each value into text before it is handed to setText.
        holder.tv_title.setText(""+item.getBorrowTitle());
        holder.tv_bidding_account.setText(""+item.getRealAmount());
        holder.tv_al_obtain_money.setText(""+item.getRealAmount());

        // The amount earned is the total received minus the principal, e.g. forTotalSum 1050.5 and
        // realAmount 1000 give 50.5.
        Double inSum =item.getForTotalSum()-item.getRealAmount();
        // The double is wrapped in a BigDecimal and rounded half-up to two decimals, so 50.5
        // prints as "50.50" and tiny binary errors left by the subtraction disappear.
        String money = new BigDecimal(inSum).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        holder.tv_al_obtain_in.setText(money);

        return convertView;
    }



    /**
     * Static so it holds no reference to the adapter; one instance lives in each inflated row's
     * tag.
     */
    private static class ViewHolder{
        TextView tv_title;
        TextView tv_bidding_account;
        TextView tv_al_obtain_money;
        TextView tv_al_obtain_in;
    }
}
