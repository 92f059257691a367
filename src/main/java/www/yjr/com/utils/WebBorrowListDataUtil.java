/*
 * Posts a page request through Volley and hands the raw response text to a registered listener.
 * getNetworkData creates the request queue lazily from the stored Context and sends one form field
 * holding the page number as JSON. It then calls loadDataSuccess or loadDataFail, and on failure
 * it also shows toasts. The callbacks read the listener field when they fire, so a listener set
 * after the call but before the reply still receives it.
 */
package www.yjr.com.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 获得G+标借款列表类
 * 
 * 
 */
public class WebBorrowListDataUtil {

	private Gson gson;
	private Context context;
	private RequestQueue requestQueue;
	private OnLoadDataListener listener;

	public WebBorrowListDataUtil(Context context) {
		this.context = context;
		gson = new Gson();
	}

	/**
	 * 这是获得网络数据的方法
	 * 
	 * @param httpMethod
	 *            Http请求的方式GET POST
	 * @param protocolURL
	 *            协议接口地址
	 * @param pageIndex
	 *            请求的页码
	 * @param errorMessage
	 *            自定义错误提示
	 * */
	public void getNetworkData(int httpMethod, String protocolURL,
			final int pageIndex, final String errorMessage) {

		// The queue is created once from context and reused, so later calls still work after the
		// callbacks have cleared context.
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
						// Drops the Context reference once a reply is handled; only queue creation
						// needs it.
						if (context != null) {
							context = null;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// Uses the application context from AppContext because the context field
						// may already be null here. The caller's message is shown first, then
						// Volley's own error message.
						Toast.makeText(AppContext.getInstance(), errorMessage,
								Toast.LENGTH_SHORT).show();
						Log.i("VolleyError", "" + error);
						Toast.makeText(AppContext.getInstance(), error.getMessage(),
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
				Map<String, String> data = new HashMap<String, String>();

				Map<String, String> info_map = new HashMap<String, String>();
				// Example: pageIndex 3 gives info = {"curPage":"3"}, with the page sent as a
				// string; Volley sends this map as a form body for methods that carry one, such as
				// POST.
				info_map.put("curPage", pageIndex+"");
				String info = gson.toJson(info_map);
				data.put("info", info);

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
	 * */
	public void setOnLoadDataListener(OnLoadDataListener listener) {
		this.listener = listener;
	}

}
