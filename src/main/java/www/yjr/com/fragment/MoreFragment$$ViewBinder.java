/*
 * Binds the ten view fields of a MoreFragment from its inflated layout and clears them again. bind
 * looks up each id through the Finder, then casts the found view to the field's declared type.
 * unbind sets the same fields back to null, so the fragment keeps no views once its view is gone.
 * MoreFragment reaches these two methods through ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView.
 */
package www.yjr.com.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import www.yjr.com.R;

public class MoreFragment$$ViewBinder<T extends MoreFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted "field 'x'" text is only the label used in the error raised when a required view is
   * absent or has the wrong type. The views are looked up in the order they are assigned, and each
   * lookup reuses the single local view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_data, "field 'rlData'");
    target.rlData = finder.castView(view, R.id.rl_data, "field 'rlData'");
    view = finder.findRequiredView(source, R.id.rl_friend, "field 'rlFriend'");
    target.rlFriend = finder.castView(view, R.id.rl_friend, "field 'rlFriend'");
    view = finder.findRequiredView(source, R.id.rl_help, "field 'rlHelp'");
    target.rlHelp = finder.castView(view, R.id.rl_help, "field 'rlHelp'");
    view = finder.findRequiredView(source, R.id.rl_notice, "field 'rlNotice'");
    target.rlNotice = finder.castView(view, R.id.rl_notice, "field 'rlNotice'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.rl_tel, "field 'rlTel'");
    target.rlTel = finder.castView(view, R.id.rl_tel, "field 'rlTel'");
    view = finder.findRequiredView(source, R.id.tv_service_tel, "field 'tvServiceTel'");
    target.tvServiceTel = finder.castView(view, R.id.tv_service_tel, "field 'tvServiceTel'");
    view = finder.findRequiredView(source, R.id.rl_gesture_lock, "field 'rlGestureLock'");
    target.rlGestureLock = finder.castView(view, R.id.rl_gesture_lock, "field 'rlGestureLock'");
    view = finder.findRequiredView(source, R.id.tv_update_num, "field 'tvUpdateNum'");
    target.tvUpdateNum = finder.castView(view, R.id.tv_update_num, "field 'tvUpdateNum'");
    view = finder.findRequiredView(source, R.id.rl_update, "field 'rlUpdate'");
    target.rlUpdate = finder.castView(view, R.id.rl_update, "field 'rlUpdate'");
  }

  /**
   * Clears exactly the ten fields that bind assigns. A field added to or removed from one method
   * must also change in the other, or a stale view reference would remain.
   */
  @Override public void unbind(T target) {
    target.rlData = null;
    target.rlFriend = null;
    target.rlHelp = null;
    target.rlNotice = null;
    target.iv = null;
    target.rlTel = null;
    target.tvServiceTel = null;
    target.rlGestureLock = null;
    target.tvUpdateNum = null;
    target.rlUpdate = null;
  }
}
