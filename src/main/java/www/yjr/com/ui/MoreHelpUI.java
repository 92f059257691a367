/*
 * Shows the help centre FAQ as an expandable list where each question opens to one answer.
 * onCreate inflates the layout and finds the list, then initData fills the question and answer
 * arrays, installs a listener that keeps at most one group open, and attaches the adapter. The
 * adapter draws each group row from groupDatas and its child row from childDatas at the same
 * index. Because of this, the two arrays must keep the same length and order.
 */
package www.yjr.com.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;

/**
 * 帮助中心
 */

public class MoreHelpUI extends BaseUI {

    private ExpandableListView el;
    private String[] groupDatas;
    private String[] childDatas;
    private MyExpandableAdapter adapter;
    private String[] repay_ways;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Runs after init because it uses el, which init finds.
        initData();
    }

    private void initData() {
        // Question i pairs with answer childDatas[i]. Both arrays hold 14 entries.
        groupDatas = new String[]{"什么叫借款用户（借款人）?", "什么叫投资用户（投资人）?", "什么是发标？",
                "什么是投标?", "什么是认购？", "什么是债权?", "什么是逾期?", "什么叫待收本金?", "什么是反担保物?", "什么是授信额度?", "你们公司的实力如何? 老板是干什么的?", "你们的借款业务主要是企业贷款么?", "你们所说的担保机构是什么性质的? 有没有担保牌照? ", "过来投资要不要收我费用? 怎么收?"};
        childDatas = new String[]{"指已经或准备在一家人发布借款项目的用户。",
                "指在一家人完成各项安全认证的，已经或准备认购借款项目债权的用户。",
                "指借款用户在一家人发布借款项目的行为。",
                "指投资用户在一家人认购借款项目指定数额债权的行为",
                "投资用户将一家人账户内的指定的金额出借给指定借款用户，以换取其借款项目的指定份数的债权的行为。",
                "投资用户在指定期限获得借款用户归还本金和利息的权利。",
                "指借款用户未能按照借款项目发布时约定的时间，对投资用户进行足额还款的状态。",
                "指指定借款人需在指定期限归还给投资用户的金额总和。",
                "指借款用户向第三方担保机构提供的作为借款担保的物件，当借款用户借款逾期并无力清偿债务时，第三方担保机构可以借此弥补损失。",
                "指团贷网根据借款人（企业）提供的信用资料及综合考察情况，对借款方授予的合理借款额度并将相关借款信息发布到平台由投资人自愿申购。",
                "我们公司是在武汉市工商局注册的，注册资本五千万元。老板是湖北宜城市当地的知名企业家，资产实力雄厚，请看我们网站“关于我们”栏目里面有介绍。",
                "目前来说以企业贷款为主，后期也会增加个人贷款，做到借款人多元化。",
                "我们合作的担保机构均为融资性担保公司，均有颁发的融资性担保许可证书，在网站“合作伙伴”里有详细介绍。",
                "我们目前暂免利息管理费、提现费用 ，后期会收取，根据投资人的投资级别不同，利息管理费的收取费率也是不一致的，详见公告。",
        };

        // Expanding one group collapses all the others. For example, with group 2 open, expanding
        // group 5 makes the loop collapse every index except 5, so group 2 closes.
        el.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // The loop is bounded by the answer count, which equals the group count.
                for (int i = 0; i < childDatas.length; i++) {
                    if (groupPosition != i) {
                        el.collapseGroup(i);
                    }
                }
            }
        });
        adapter = new MyExpandableAdapter();
        el.setAdapter(adapter);
    }

    private class MyExpandableAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // The group count comes from the answers array, which matches groupDatas in length.
            return childDatas.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every question has exactly one answer row.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return childDatas[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childDatas[childPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are always 0, and hasStableIds reports false.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // A new row is inflated on each call, and convertView is not used.
            View view = View.inflate(MoreHelpUI.this, R.layout.ui_help_center_item, null);
            TextView tv_group = (TextView) view.findViewById(R.id.tv_group);
            ImageView iv_group = (ImageView) view.findViewById(R.id.iv_group);

            String text = groupDatas[groupPosition];
            tv_group.setText(text);

            // Shows the plus icon while collapsed and the sub icon while expanded.
            if (!isExpanded) {
                iv_group.setBackgroundResource(R.drawable.plus);
            } else {
                iv_group.setBackgroundResource(R.drawable.sub);
            }
            return view;

        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            View view = View.inflate(MoreHelpUI.this, R.layout.ui_help_center_child_item, null);
            TextView tv_child = (TextView) view.findViewById(R.id.tv_child);

            // Indexed by groupPosition, because each group's single child is at position 0.
            String text = childDatas[groupPosition];
            tv_child.setText(text);
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answer rows cannot be selected, so tapping them has no effect.
            return false;
        }
    }

    private void init() {
        changeTitle("帮助中心");
        // The inflated layout is handed to BaseUI through setContent.
        View view = this.getLayoutInflater().inflate(R.layout.ui_help_center, null);
        el = (ExpandableListView) view.findViewById(R.id.el);
        setContent(view);
    }

}
