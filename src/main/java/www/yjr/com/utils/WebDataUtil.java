/*
 * Sends form requests and loads images through one lazily created Volley queue, built from the
 * Context given at construction. getNetworkData splits the caller's parameter map into two
 * JSON-valued form fields: "auth" for the uid entry and "info" for the rest. It reports the raw
 * response, or a failure, to the single registered listener. getNetworkImage fills an ImageView
 * through Volley's ImageLoader, with placeholder and failure drawables and an in-memory bitmap
 * cache. The Context is cleared after a reply or after an image is queued, and later calls reuse
 * the queue already built.
 */
package www.yjr.com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import www.yjr.com.R;

/**
 * WebDataUtil:通过Volley网络框架获取数据和图片的方法类
 *
 */
public class WebDataUtil {

    /**
     * Created inside getParams, and only when a parameter map is given.
     */
    private Gson gson;
    private Context context;
    private RequestQueue requestQueue;
    private OnLoadDataListener listener;

    public WebDataUtil(Context context) {
        this.context = context;
    }

    /**
     * 这是获得网络数据的方法
     *
     * @param httpMethod   Http请求的方式GET POST
     * @param protocolURL  协议接口地址
     * @param dataMap      请求网络数据的参数
     * @param errorMessage 自定义错误提示
     */
    public void getNetworkData(int httpMethod, String protocolURL,
                               final Map<String, String> dataMap, final String errorMessage) {

        // Built from context on first use and kept, so only the first call needs context to be
        // non-null.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        StringRequest stringRequest = new StringRequest(httpMethod,
                protocolURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                if (listener != null) {
                    listener.loadDataSuccess(json);
                }
                // Releases the Context after the reply; the queue stays usable for later requests.
                if (context != null) {
                    context = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Uses the application context because the context field may already be null. Only
                // the caller's message is shown, not the Volley error.
                Toast.makeText(AppContext.getInstance(), errorMessage,
                        Toast.LENGTH_SHORT).show();

                if (listener != null) {
                    listener.loadDataFail();
                }
                if (context != null) {
                    context = null;
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data;
                // With no map, Volley's default getParams returns null and the request carries no
                // form body.
                if (dataMap == null) {

                    return super.getParams();
                } else {

                    gson = new Gson();
                    Map<String, String> auth_map = new HashMap<String,
                            String>();
                    Map<String, String> info_map = new HashMap<String,
                            String>();
                    data = new HashMap<String, String>();
                    String auth = "";
                    String info = "";
                    // "uid" goes into the "auth" parameter, all other keys into "info"
                    for (String key : dataMap.keySet()) {
                        // Example: {uid=7, page=2} gives auth={"uid":"7"} and info={"page":"2"}. A
                        // map with only uid sends no info field.
                        if (TextUtils.equals(key, "uid")) {
                            auth_map.put(key, dataMap.get(key));
                            auth = gson.toJson(auth_map);
                            data.put("auth", auth);
                            continue;
                        }
                        info_map.put(key, dataMap.get(key));
                    }
                    // The info field is left out when uid was the only key, rather than being sent
                    // as an empty object.
                    if (!info_map.isEmpty()) {

                        info = gson.toJson(info_map);
                    }
                    if (!TextUtils.isEmpty(info)) {
                        data.put("info", info);
                    }
                }
                return data;
            }
        };

        stringRequest.setRetryPolicy(new RetryPolicy() {

            @Override
            public int getCurrentTimeout() {
                // 600000 ms, which is ten minutes per attempt.
                return 10 * 60 * 1000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 1;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // No retry: the error goes on to the error listener.
                throw error;
            }

        });
        requestQueue.add(stringRequest);
    }

    public static interface OnLoadDataListener {
        public void loadDataSuccess(String json);

        public void loadDataFail();
    }

    /**
     * 加载数据监听方法
     */
    public void setOnLoadDataListener(OnLoadDataListener listener) {
        this.listener = listener;
    }

    /**
     * maxWidth and maxHeight bound the decoded bitmap, and Volley's ImageLoader treats 0 as no
     * limit.
     */
    public void getNetworkImage(ImageView iv, String url, int maxWidth,
                                int maxHeight) {

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        // A new loader and cache are made on each call, so cached bitmaps live only within that
        // loader.
        ImageLoader loader = new ImageLoader(requestQueue, new MyImageCache());
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(iv,
                R.drawable.loading_icon, R.drawable.load_fail_icon);
        loader.get(url, imageListener, maxWidth, maxHeight);
        // context was only needed above to build the queue, which later calls reuse.
        if (context != null) {
            context = null;
        }
    }

    /**
     * 内部类:MyImageCache获取网络图片
     */
    private class MyImageCache implements ImageLoader.ImageCache {
        /**
         * Keyed by the cache key ImageLoader builds from the URL and requested size, and sized in
         * bytes.
         */
        private final LruCache<String, Bitmap> lruCache;

        public MyImageCache() {

            final long maxMemory = Runtime.getRuntime().maxMemory();
            // Uses one eighth of the heap limit in bytes; for a 256 MB limit that is 32 MB of
            // bitmaps before the least recently used entries are evicted.
            lruCache = new LruCache<String, Bitmap>((int) (maxMemory / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Byte size of the pixel rows, which matches the byte units of the limit.
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {

            return lruCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            lruCache.put(url, bitmap);
        }
    }
}
