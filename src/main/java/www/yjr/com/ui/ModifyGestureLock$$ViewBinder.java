/*
 * ButterKnife view binder for ModifyGestureLock. bind looks up the lock view and two text views by
 * id in the given source and casts them into the target's fields, and unbind clears those same
 * fields.
 */
package www.yjr.com.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.takwolf.android.lock9.Lock9View;

import www.yjr.com.R;

public class ModifyGestureLock$$ViewBinder<T extends ModifyGestureLock> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field name string is the description ButterKnife uses when reporting a required view it
   * cannot find or cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lock_9_view, "field 'lock9View'");
    target.lock9View = finder.castView(view, R.id.lock_9_view, "field 'lock9View'");
    view = finder.findRequiredView(source, R.id.tv_forget_gesture_lock, "field 'tvForgetGestureLock'");
    target.tvForgetGestureLock = finder.castView(view, R.id.tv_forget_gesture_lock, "field 'tvForgetGestureLock'");
    view = finder.findRequiredView(source, R.id.tv_gesture_title, "field 'tvGestureTitle'");
    target.tvGestureTitle = finder.castView(view, R.id.tv_gesture_title, "field 'tvGestureTitle'");
  }

  /**
   * Setting the fields to null drops the target's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.lock9View = null;
    target.tvForgetGestureLock = null;
    target.tvGestureTitle = null;
  }
}
