/*
 * Application subclass that exposes itself as a static singleton and stores Serializable objects
 * in private app files named by key. saveObject and readObject catch every exception and report it
 * as false or null, so callers must check the result.
 */
package www.yjr.com.utils;

import android.app.Application;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AppContext extends Application {

	private static AppContext instance;

	public static String API;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until the platform has called this onCreate.
		instance = this;
	}

	public boolean saveObject(Serializable ser, String key) {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(openFileOutput(key, MODE_PRIVATE));
			oos.writeObject(ser);
			oos.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns null for a missing file, a read error or a class mismatch alike.
	 */
	public Serializable readObject(String key) {
		try {
			ObjectInputStream ois = new ObjectInputStream(openFileInput(key));
			Serializable ser = (Serializable) ois.readObject();
			ois.close();
			return ser;
		} catch (Exception e) {
			return null;
		}
	}

	public void delCache(String key) {
		deleteFile(key);
	}

}
