/*
 * Base activity that inflates a shared header and content frame, so subclasses only call
 * setContent and changeTitle. It tracks when the app leaves the foreground and, on return, opens
 * ValidateGestureUI if the stored gesture preference is on. It also offers Volley string requests
 * that report through a single OnLoadDataListener, and network image loading backed by a memory
 * LRU cache. The RequestQueue is created lazily by whichever network method runs first and is
 * stopped in onDestroy.
 */
package www.yjr.com.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import www.yjr.com.R;
import www.yjr.com.ui.AutoBidAddUI;
import www.yjr.com.ui.ValidateGestureUI;
import www.yjr.com.utils.SPUtils;

/**
 * @Description: 基类UI, 负责显示公共的标题, 各子类只需调用setContent方法, 设置不同的内容即可
 */
public class BaseUI extends FragmentActivity {

    /**
     * Set to false in onStop only when another package's task is on top, and read in onResume to
     * detect a return from the background; canBack is forwarded to the gesture screen as an extra.
     */
    protected boolean isActive = true; // 当前activity是否可见
    protected boolean canBack = false; // 当前activity是否可返回;

    private ActivityManager mActivityManager;
    private Context mContext;
    private RelativeLayout ivBack;
    private TextView tvHeader;
    private FrameLayout flContent;
    private TextView tv_add;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Used only by isAppOnForeground to read the top running task.
        mActivityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The base layout must be set before initView, because the findViewById calls need the
        // inflated views, and initHeader then relies on the fields initView filled.
        this.setContentView(R.layout.ui_base);
        initView();
        initHeader();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Switching to another activity of this app also calls onStop, but then this package stays
        // on top, so isActive is kept and no gesture check fires.
        if (!isAppOnForeground()) {
            isActive = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: the user presses Home, onStop sees another package on top and clears isActive;
        // on return, onResume sees false, opens the gesture screen if "is_start_geesture" is true,
        // and resets the flag in either case.
        if (!isActive) { // 应用从后台重新回到前台
            boolean is_start_geesture = SPUtils.getBoolean(mContext,
                    "is_start_geesture", false);
            if (is_start_geesture) {
                Intent intent = new Intent(mContext, ValidateGestureUI.class);
                intent.putExtra("canBack", canBack);
                startActivity(intent);

            }
            isActive = true;
        }
    }

    /***
     * 程序是否在前台运行
     */

    public boolean isAppOnForeground() {
        // Asks for at most one task, the most recent; an empty result counts as not in the
        // foreground.
        List<ActivityManager.RunningTaskInfo> taskInfos = mActivityManager.getRunningTasks(1);
        if (taskInfos.size() > 0
                && TextUtils.equals(this.getPackageName(),
                taskInfos.get(0).topActivity.getPackageName())) {
            // 程序在前台
            return true;
        }
        return false;
    }

    private void initView() {
        ivBack = (RelativeLayout) this.findViewById(R.id.iv_back);
        tvHeader = (TextView) this.findViewById(R.id.tv_header);
        flContent = (FrameLayout) this.findViewById(R.id.fl_content);
        tv_add= (TextView) this.findViewById(R.id.tv_add);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the Gson and context, and stops the queue's dispatchers so queued requests no
        // longer run for this finished activity.
        gson=null;
        mContext=null;
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue=null;
        // Releases any ButterKnife view bindings that subclasses made on this activity.
        ButterKnife.unbind(this);
    }

    private void initHeader() {
        // Each header view is null-checked, so a layout without that id skips the step instead of
        // throwing.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   finish();
                }
            });
        }
         initWindow();
    }

    protected void initWindow() {
        // Translucent status and navigation flags exist from API 19 on; the tint manager then
        // paints both bars with one fixed color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //沉浸式状态栏部分
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(Color.parseColor("#d42424"));
        }

    }


    /**
     * @Description: 修改header中标题的显示内容
     */
    public void changeTitle(String title) {
        if (tvHeader != null) {
            tvHeader.setText(title);
        }
    }

    /**
     * 在fl_content中加载内容视图
     */

    public void setContent(View view) {
        if (flContent != null) {
            // Clearing first makes each call replace the previous content rather than stack views
            // in the frame.
            flContent.removeAllViews();
            flContent.addView(view);
        }
    }

    /**
     * Shows the hidden add button and opens AutoBidAddUI for a result with request code 5151,
     * which a subclass can match in onActivityResult.
     */
    public void setAdd(){
        if(tv_add!=null){
            tv_add.setVisibility(View.VISIBLE);
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, AutoBidAddUI.class);
                    startActivityForResult(intent, 5151);
                }
            });
        }

    }

    /**
     * Shared by getNetworkData and getNetworkImage; whichever runs first creates it.
     */
    private RequestQueue requestQueue;

    //获取json数据方法
    public void getNetworkData(int method, String url, final Map<String, String> dataMap, final String errorMessage) {
        // Lazy creation, so activities that never load data build no queue.
        if (requestQueue == null) {
            //1. 创建请求列队
            requestQueue = Volley.newRequestQueue(this);
        }

        //2. 创建请求对象
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the listener set most recently gets the result, and it receives every
                // in-flight response; with none set, the response is dropped.
                if (listener != null) {
                    //展示数据
                    listener.loadDataSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //可以在该方法处理出错信息, 显示内容到告知用户
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                // The toast with the caller's message shows even when no listener is set.
                if (listener != null) {
                    listener.loadDataFail();
                }
            }
        }) {

            //控制StringRequest请求的参数据 使用Map来封装参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the split below runs for
                // each request.
                Map<String, String> map = null;

                // A null map falls back to the default behaviour of Volley's Request.
                if (dataMap == null) {
                    //表示不需要修改请求的参数, 还是采用Volley默认的post请求参数设置方式
                    map = super.getParams();
                } else {
                    //表示需要自己设定post请求的参数, uid放入auth, 其余参数放入info
                    gson = new Gson();
                    // Example: dataMap {uid:"7", page:"1"} sends auth={"uid":"7"} and
                    // info={"page":"1"}, each as a JSON string.
                    Map<String, String> authMap = new HashMap<String, String>();
                    Map<String, String> infoMap = new HashMap<String, String>();
                    map = new HashMap<String, String>();
                    String authStr = "";
                    String infoStr = "";
                    Set<String> sets = dataMap.keySet();
                    for (String key : sets) {
                        if (TextUtils.equals(key, "uid")) {
                            authMap.put(key, dataMap.get(key));
                            // Map keys are unique, so "uid" is matched at most once and auth is
                            // written once.
                            authStr = gson.toJson(authMap);
                            map.put("auth", authStr);
                        } else {
                            infoMap.put(key, dataMap.get(key));
                        }
                    }
                    // With only uid present, or an empty map, no info field is sent at all.
                    if (!infoMap.isEmpty()) {
                        infoStr = gson.toJson(infoMap);
                    }

                    if (!TextUtils.isEmpty(infoStr)) {
                        map.put("info", infoStr);
                    }
                }

                return map;
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // 9000 ms initial timeout and one retry; the 1.0 multiplier doubles the timeout,
                // so the retry waits up to 18000 ms.
                return new DefaultRetryPolicy(9000, 1, 1.0f);
            }
        };

        //3. 将请求对象放入到请求列队中即可
        requestQueue.add(request);
    }

    //2. 创造一个加载数据的接口
    public interface OnLoadDataListener {
        /**
         * Receives the raw response string on the main thread, where Volley delivers results.
         */
        void loadDataSuccess(String result);
        /**
         * Called after the error toast, with no error details passed on.
         */
        void loadDataFail();
    }

    /**
     * One slot per activity; setOnLoadDataListener replaces any earlier listener.
     */
    private OnLoadDataListener listener;

    //3. 提供一个接口对象的set方法
    public void setOnLoadDataListener(OnLoadDataListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilt inside each getParams call that has a data map, and cleared in onDestroy.
     */
    private Gson gson;

    //获取网络图片的方法
    //最大宽高决定的是网络图片请求使用的分辨率大小, 值越大请求的图片就越清晰, 但是会占用过多的呢村, 如果太小, 显示的图片就是虚
    public void getNetworkImage(ImageView iv, String url, int maxWidth, int maxHeight) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        //1. 创建一个ImageLoader去辅助加载网络图片
        ImageLoader loader = new ImageLoader(requestQueue, new MyImageCache());

        //2. 创建一个ImageListener控制图片加载失败的时候显示的图片, 以及加载成功显示的图片
        //参数1 : 表示显示网络图片的ImageView
        //参数2 : 表示网络加载中显示的图片
        //参数3 : 表示网络加载失败显示的图片
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv, R.drawable.loading_icon, R.drawable.load_fail_icon);

        //3. 通过ImageLoader去异步加载网络图片
        //使用自定义大小的ImageCache控制缓存图片的方法, 首先在缓存中查找, 如果找相应的图片到就直接使用该图片, 否则再取网络中请求图片
        //参数1 : 表示网络图片加载路径
        //参数2 : 表示显示异步加载图片的ImageListener
        //参数3 : 表示显示图片的显示宽度
        //参数4 : 表示显示图片的显示高度
        loader.get(url, listener, maxWidth, maxHeight);
    }

    //1. 自定义一个控制网络图片缓存的MyImageCache类, 然后实现ImageCache接口
    //特点 : 如果需要显示的图片在缓存中, 直接使用, 避免从网络请求图片, 节约网络流量. 提升用户体验
    private class MyImageCache implements ImageLoader.ImageCache {
        //专门用于给不同图片, 根据LRU算法进行缓存的类
        //当添加的图片大小超过了缓存大小, 删除很少被使用的图片
        private final LruCache<String, Bitmap> lruCache;
        //String : 表示网络图片的地址, bitmap, 是获取到的图片内容

        public MyImageCache(){
            //根据当前手机的规格, 去确定应该给缓存图片分配多大的堆内存
            long maxMemory = Runtime.getRuntime().maxMemory();
            //最大堆内存的值, 单位是B
            int maxSize = (int) (maxMemory / 8);
            // The cache gets one eighth of the maximum heap, and sizes are counted in bytes to
            // match, e.g. a 256 MB heap gives 32 MB; a 1000x500 ARGB_8888 bitmap has 4000 bytes
            // per row, so it costs 2,000,000.
            lruCache = new LruCache<String, Bitmap>(maxSize){
                //添加图片的时候要计算图片的字节大小
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    //Bitmap : 表示缓存的图片内容
                    //算的是每行字节大小 * 图片的高度 , 结果单位是字节
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }

        //从缓存中获取图片
        @Override
        public Bitmap getBitmap(String url) {
            // A miss returns null, which makes ImageLoader fetch the image from the network.
            return lruCache.get(url);
        }

        //把图片存入缓存
        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            // Adding an entry evicts least recently used bitmaps until the total fits within the
            // byte limit.
            lruCache.put(url, bitmap);
        }
    }



}
