/*
 * Fills the notice fragment's view fields for ButterKnife. bind looks up each required view by id
 * in the inflated layout and casts it into lv, mSwipeRefreshLayout and rlLoading. unbind sets all
 * three back to null, and the fragment's null checks rely on that to tell its view is gone.
 */
package www.yjr.com.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import www.yjr.com.R;

public class PlatformNoticeFragment$$ViewBinder<T extends PlatformNoticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'rlLoading'");
    target.rlLoading = finder.castView(view, R.id.rl_loading, "field 'rlLoading'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.mSwipeRefreshLayout = null;
    target.rlLoading = null;
  }
}
