/*
 * Shows a three-page image guide in a ViewPager, with one white dot per page and a red dot that
 * slides along with the swipe. On the last page a button fades in; tapping it records that the
 * guide was seen, opens MainUI and closes this screen. onCreate binds the views before initView
 * and initListener, since both use the bound fields. The adapter serves the ImageViews that
 * initView puts into vpList once, and the page listener reads the adapter's count to find the last
 * page.
 */
package www.yjr.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import www.yjr.com.R;
import www.yjr.com.utils.SPUtils;

/**
 * 描述 ：入口动画
 */
public class GuideUI extends Activity {

    /**
     * One guide page and one white dot are created for each entry, so both counts follow this
     * array's length.
     */
    private int imageId[] = {R.drawable.g1, R.drawable.g2, R.drawable.g3};// 声明图片数组
    private List<ImageView> vpList = new ArrayList<>();
    @Bind(R.id.vp)
    ViewPager vp;
    @Bind(R.id.ll_point)
    LinearLayout llPoint;
    @Bind(R.id.bt)
    Button bt;
    @Bind(R.id.iv_red_point)
    ImageView ivRedPoint;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_guide);
        ButterKnife.bind(this);

        initView();
        initListener();
    }


    private void initView() {
        for (int i = 0; i < imageId.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(imageId[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);//设置缩放类型
            vpList.add(iv); // 把生成好的ImageView添加加集合里

            // 创建白色的点面板
            ImageView point = new ImageView(this);
            point.setImageResource(R.drawable.white_point);
            // 封装布局参数
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    20, 20);
            // 单位是像素
            layoutParams.rightMargin = 15;
            // Each dot is 20 by 20 pixels with a 15 pixel right margin, so dots sit 35 pixels
            // apart; onPageScrolled uses this 35 to place the red dot.
            llPoint.addView(point, layoutParams);// 把白色的点面板添加到线性布局中
        }
        ivRedPoint.setBackgroundResource(R.drawable.yuandian);
        myAdapter = new MyAdapter();
        vp.setAdapter(myAdapter);//给ViewPager设置适配器
    }

    private void initListener() {
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
        bt.setOnClickListener(new MyOnClickListener());
    }

    /**
     * ViewPager的适配器
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {//返回条目数目
            return vpList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {//判断view和object的对应关系
            return view == object;
        }

        @Override//初始化item 类似于ListView中的getView方法  		container就是ViewPager
        public Object instantiateItem(ViewGroup container, int position) {//初始化item 类似于ListView中的getView方法
            ImageView iv = vpList.get(position);//获取对应位置的item
            //如果要希望加载图片做得更好，就获取要显示图片的ImageView的控件的宽和高，然后根据宽高对图片进行裁剪然后显示
            ViewParent parent = iv.getParent();
            // Each position always returns the same ImageView from vpList, and destroyItem does
            // not detach it, so a reused view may still have a parent; it is removed first,
            // because adding a view that already has a parent throws.
            if (parent != null) {
                ViewGroup vg = (ViewGroup) parent;
                vg.removeView(iv);
            }
            vp.addView(iv);
            return iv;
        }

        /**
         * Left empty, so pages stay attached; instantiateItem handles re-adding a page that is
         * still attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {//销毁item
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * 滚动，并且不断回调的方法
         *
         * @param position
         * @param positionOffset       表示0-1
         * @param positionOffsetPixels 偏移像素
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //红点向右偏移的距离=两个小白点的距离*页面偏移的百分比+页面数*两个小白点的距离
            int left = (int) (35.0f * position + 35 * positionOffset);
            // 原点左边偏移的像素值  RelativeLayout.LayoutParams  只需要父布局能够识别的布局参数
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    20, 20);
            // 告诉红点应该偏移多少
            layoutParams.leftMargin = left;
            // Example: halfway from page 0 to page 1, position 0 and positionOffset 0.5 give left
            // = 17; resting on page 2 gives left = 70, the third dot's offset. New RelativeLayout
            // params are set on each callback, which assumes the red dot sits in a RelativeLayout.
            ivRedPoint.setLayoutParams(layoutParams);
        }

        // 当某一个页面被选中的时候调用

        /**
         * 当某个页面被选中的时候回调的方法
         * position应用的位置
         */
        @Override
        public void onPageSelected(int position) {
            // With three pages the last position is 2; only there does the button show and fade
            // from transparent to opaque over one second, keeping full opacity afterwards.
            if (position == (myAdapter.getCount() - 1)) {// 对最后一个页面进行处理
                bt.setVisibility(View.VISIBLE);

                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(1000);// 设置渐变动画播放时间
                alphaAnimation.setFillAfter(true);// 保持在动画结束的地方

                bt.setAnimation(alphaAnimation);// 开启一个渐入渐出的动画
            } else {
                //最后一个页面以外对Button进行处理
                bt.clearAnimation();// 清理动画在控件的缓存
                // The animation is cleared before hiding, since a view holding an animation can
                // keep being drawn after its visibility changes.
                bt.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 页面滚动状态发生改变回调的方法
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The is_entry_guide flag is saved as true through SPUtils before leaving; finish
            // removes the guide, so Back does not return to it.
            SPUtils.putBoolean(GuideUI.this, "is_entry_guide", true);
            startActivity(new Intent(GuideUI.this, MainUI.class));
            finish();
        }
    }
}
