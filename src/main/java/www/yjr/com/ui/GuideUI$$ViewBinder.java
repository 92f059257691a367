/*
 * Connects the four view fields of GuideUI to the views of its layout. bind looks each one up by
 * id through the ButterKnife finder and casts it into the target's field. unbind sets the same
 * four fields back to null.
 */
package www.yjr.com.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import www.yjr.com.R;

public class GuideUI$$ViewBinder<T extends GuideUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so all four
    // ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.ll_point, "field 'llPoint'");
    target.llPoint = finder.castView(view, R.id.ll_point, "field 'llPoint'");
    view = finder.findRequiredView(source, R.id.bt, "field 'bt'");
    target.bt = finder.castView(view, R.id.bt, "field 'bt'");
    view = finder.findRequiredView(source, R.id.iv_red_point, "field 'ivRedPoint'");
    target.ivRedPoint = finder.castView(view, R.id.iv_red_point, "field 'ivRedPoint'");
  }

  @Override public void unbind(T target) {
    target.vp = null;
    target.llPoint = null;
    target.bt = null;
    target.ivRedPoint = null;
  }
}
