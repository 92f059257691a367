/*
 * Sets the inherited API base address after the parent's onCreate has run.
 */
package www.yjr.com.utils;

public class YjrAppContext extends AppContext {

	@Override
	public void onCreate() {
		super.onCreate();
		API = "https://www.lending.example/";

	}

}
