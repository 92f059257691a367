/*
 * Feeds prebuilt page views to a ViewPager and opens the project detail screen for the tapped
 * page. The views list and the data list must line up by index, because the page count comes from
 * views while a tap reads the id at the same position in data.
 */
package www.yjr.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

import www.yjr.com.entity.CanInvestNow;
import www.yjr.com.ui.ProjectDetailUI;

/**
 * 首页可投标的ViewPager适配器
 */
public class HomePagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<View> views;
    private List<CanInvestNow.InvestPageData> data;

    public HomePagerAdapter(Context context, List<View> views, List<CanInvestNow.InvestPageData> data) {
        this.mContext = context;
        this.views = views;
        this.data = data;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as changed on
        // notifyDataSetChanged, so all pages are destroyed and instantiated again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = views.get(position);
        // A view may still be attached from an earlier instantiation, and a view cannot have two
        // parents, so it is detached here first or addView would throw.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProjectDetailUI.class);
                // The position is captured when the page is built, and the id is read from data at
                // tap time at that index.
                intent.putExtra("borrowId", data.get(position).id);
                mContext.startActivity(intent);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
