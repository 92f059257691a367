/*
 * Reads and writes values in one private SharedPreferences file named by SP_NAME, opened from the
 * caller's Context on every call. Booleans and strings are stored as given. putRealName and
 * putIdNo store Base64 text, and getRealName and getIdNo turn it back into plain strings, so each
 * pair must be used together on a key. The public constants are the preference keys callers pass
 * in. Every write uses commit, so it has finished before the method returns.
 */
package www.yjr.com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

public class SPUtils {

	/**
	 * Name of the preferences file; every method here works on this same file, so all keys share
	 * one store.
	 */
	private static final String SP_NAME = "config";
	private static String sp;
	/**
	 * Key names shared by callers; the methods accept any key string, and these are only the ones
	 * the app agrees on.
	 */
	public static final String ACCOUNT = "invest.account";
	public static final String PASSWORD = "invest.password";

	public static final String IS_ENTRY_GUIDE = "is_entry_guide";
	public static final String IS_SETTING_GESTURE = "is_setting_gesture";
	public static final String IS_START_GEESTURE = "is_start_geesture";
	public static final String GESTURE_LOCK_NUMBER = "gesture_lock_number";
	public static final String FREEZE_AMOUNT = "freeze_amount";
	public static final String LOGIN_USER_PHONE = "login_user_phone";
	public static final String LOGIN_USER_ID = "login_user_id";
	public static final String LOGIN_USER_USEFUL_RMB = "login_user_useful_RMB";
	public static final String LOGIN_VALIDATA_NAME = "login_validata_name";
	public static final String LOGIN_VALIDATA_IDCARD = "login_validata_idcard";
	public static final String ACCOUNT_SUM = "account_sum";
	public static final String FOR_PAY_SUM = "for_pay_sum";
	public static final String LOGIN_USER_NAME = "login_user_name";

	/**
	 * MODE_PRIVATE limits the file to this app; the framework hands back the same instance for the
	 * same name, so repeated calls see each other's writes.
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		edit.commit();
	}

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		SharedPreferences sp = getSharedPreferences(context);
		// defValue is returned when the key is absent; a key stored as another type makes
		// getBoolean throw ClassCastException.
		return sp.getBoolean(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static String getString(Context context, String key, String defValue) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getString(key, defValue);
	}

	/**
	 * set real name
	 * */
	public static void putRealName(Context context, String key, String value) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key,
				new String(Base64.encode(value.getBytes(), Base64.DEFAULT)));
		edit.commit();
	}

	/**
	 * get real name
	 * */
	public static String getRealName(Context context, String key) {
		String s = new String(Base64.encode("".getBytes(), Base64.DEFAULT));
		s = getString(context, key, s);
		// TextUtils.isEmpty treats null and an empty string alike, so either returns an empty
		// string without decoding.
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		// Decodes with the same DEFAULT flags putRealName used; a value written through plain
		// putString that is not valid Base64 makes decode throw IllegalArgumentException.
		s = new String(Base64.decode(s, Base64.DEFAULT));
		return s;
	}

	/**
	 * set id number
	 * */
	public static void putIdNo(Context context, String key, String value) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		// Same encoding as putRealName, so the getters for names and ID numbers can read each
		// other's keys.
		edit.putString(key,
				new String(Base64.encode(value.getBytes(), Base64.DEFAULT)));
		edit.commit();
	}

	/**
	 * get id number
	 * */
	public static String getIdNo(Context context, String key) {
		String s = new String(Base64.encode("".getBytes(), Base64.DEFAULT));
		s = getString(context, key, s);
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		s = new String(Base64.decode(s, Base64.DEFAULT));
		return s;
	}

}
