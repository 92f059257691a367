/*
 * Downloads an update package while a progress dialog is shown, then hands the file to the package
 * installer. The download runs on a background thread and posts every dialog change to a
 * main-looper handler, because views may only be touched on the UI thread. showDownloadDialog must
 * be called first, since it creates the dialog that the worker later updates and dismisses.
 */
package www.yjr.com.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ManagerUpdate {

	private Context mContext;
	private ProgressDialog mDialog;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ManagerUpdate(Context context) {
		this.mContext = context;
	}

	public void showDownloadDialog() {
		mDialog = new ProgressDialog(mContext);
		mDialog.setTitle("正在下载");
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancelable, so the dialog stays until the worker dismisses it on success or failure.
		mDialog.setCancelable(false);
		mDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	private void downloadApk() {
		// The file goes into app-private storage and overwrites any earlier download of the same
		// name.
		final File apk = new File(mContext.getFilesDir(), "yjr.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(AppContext.API + "app/yjr.apk").openConnection();
			final int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			int count = 0;
			int len;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
				count += len;
				// Example: count 2048 of length 8192 gives 25. The 100L makes the math long, so
				// count*100 cannot overflow an int on large files. An unknown length (-1) keeps
				// the bar at 0.
				final int progress = length > 0 ? (int) (count * 100L / length) : 0;
				handler.post(new Runnable() {
					@Override
					public void run() {
						mDialog.setProgress(progress);
					}
				});
			}
			fos.close();
			is.close();
			conn.disconnect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					mDialog.dismiss();
					installApk(apk);
				}
			});
		} catch (Exception e) {
			// Any failure, including a bad URL or a broken stream, dismisses the dialog and shows
			// a toast instead of installing.
			handler.post(new Runnable() {
				@Override
				public void run() {
					mDialog.dismiss();
					UIHelper.showToast(mContext, "下载失败");
				}
			});
		}
	}

	private void installApk(File apk) {
		// setReadable(true, false) grants read access to everyone, which lets the installer
		// process read a file kept in app-private storage.
		apk.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

}
