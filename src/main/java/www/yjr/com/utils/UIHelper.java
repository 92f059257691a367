/*
 * Static helpers for toasts, masking strings, formatting timestamps, MD5 hashing and reading the
 * app version. activities is a shared list that exitApp finishes and then clears.
 */
package www.yjr.com.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UIHelper {

	/**
	 * Shared mutable list; any activity added here is finished by exitApp.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();

	public static void showToast(Context context, String msg) {
		// Null context or message makes this a no-op instead of a crash.
		if (context != null && msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	public static String middStar(String s) {
		if (s == null || s.length() < 8) {
			return s == null ? "" : s;
		}
		// Keeps the first 3 and last 4 characters and stars the rest, so 13812345678 becomes
		// 138****5678. Inputs shorter than 8 come back unmasked, and null becomes an empty string.
		StringBuffer sb = new StringBuffer(s.substring(0, 3));
		for (int i = 3; i < s.length() - 4; i++) {
			sb.append("*");
		}
		return sb.append(s.substring(s.length() - 4)).toString();
	}

	public static String asterisk(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		// Only the first character is replaced, so "abc" becomes "*bc".
		return "*" + s.substring(1);
	}

	public static String bankLastFour(String cardNo) {
		if (cardNo == null || cardNo.length() <= 4) {
			return cardNo == null ? "" : cardNo;
		}
		// "1234567890" yields "7890"; four or fewer characters are returned whole, and null
		// becomes "".
		return cardNo.substring(cardNo.length() - 4);
	}

	public static String processTime(Long time) {
		if (time == null) {
			return "";
		}
		// A new SimpleDateFormat is made per call because the class is not thread-safe. It formats
		// in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	public static String processTimeNoMill(Long time) {
		if (time == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	public static String dcMd5(String s) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (byte b : bytes) {
				// %02x pads each byte to two lowercase hex digits, so a successful hash is 32
				// characters; any exception yields "".
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static void exitApp() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared after finishing so the list keeps no references to finished activities.
		activities.clear();
	}

}
