/*
 * Connects a HomeFragment to the views of its inflated layout. bind looks up each view by resource
 * id in the given source, casts it to the field's declared type and stores it in the matching
 * field of the target. unbind sets those same fields back to null. HomeFragment calls
 * ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView, so these fields are
 * non-null only between those two calls.
 */
package www.yjr.com.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;

import www.yjr.com.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind if the id is missing from source. The quoted string
    // names the field in that error, and castView repeats it in case the types don't match.
    view = finder.findRequiredView(source, R.id.slider, "field 'slider'");
    target.slider = finder.castView(view, R.id.slider, "field 'slider'");
    view = finder.findRequiredView(source, R.id.tv_complete_number, "field 'tvCompleteNumber'");
    target.tvCompleteNumber = finder.castView(view, R.id.tv_complete_number, "field 'tvCompleteNumber'");
    view = finder.findRequiredView(source, R.id.tv_income_number, "field 'tvIncomeNumber'");
    target.tvIncomeNumber = finder.castView(view, R.id.tv_income_number, "field 'tvIncomeNumber'");
    view = finder.findRequiredView(source, R.id.rl_number, "field 'rlNumber'");
    target.rlNumber = finder.castView(view, R.id.rl_number, "field 'rlNumber'");
    view = finder.findRequiredView(source, R.id.rb_latest_notice, "field 'rbLatestNotice'");
    target.rbLatestNotice = finder.castView(view, R.id.rb_latest_notice, "field 'rbLatestNotice'");
    view = finder.findRequiredView(source, R.id.rb_daliy_ranking, "field 'rbDaliyRanking'");
    target.rbDaliyRanking = finder.castView(view, R.id.rb_daliy_ranking, "field 'rbDaliyRanking'");
    view = finder.findRequiredView(source, R.id.rb_industry_news, "field 'rbIndustryNews'");
    target.rbIndustryNews = finder.castView(view, R.id.rb_industry_news, "field 'rbIndustryNews'");
    view = finder.findRequiredView(source, R.id.rb_about_us, "field 'rbAboutUs'");
    target.rbAboutUs = finder.castView(view, R.id.rb_about_us, "field 'rbAboutUs'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.ll_point, "field 'llPoint'");
    target.llPoint = finder.castView(view, R.id.ll_point, "field 'llPoint'");
    // pointRed is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.point_red, "field 'pointRed'");
    target.pointRed = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling every field lets the views be released once the fragment's view is destroyed.
    // HomeFragment's network callbacks check some of these fields for null so they can skip
    // replies that arrive after this point.
    target.slider = null;
    target.tvCompleteNumber = null;
    target.tvIncomeNumber = null;
    target.rlNumber = null;
    target.rbLatestNotice = null;
    target.rbDaliyRanking = null;
    target.rbIndustryNews = null;
    target.rbAboutUs = null;
    target.rg = null;
    target.vp = null;
    target.llPoint = null;
    target.pointRed = null;
  }
}
