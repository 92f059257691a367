/*
 * Builds, but does not show, a dialog in the ActionSheet style. It hosts the given view across the
 * full display width at the bottom of the screen, and a touch outside it dismisses it.
 */
package www.yjr.com.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import www.yjr.com.R;

public class ActionSheet {
	public static Dialog showActionSheet(Context context,View layout) {
		
		Dialog dlg = new Dialog(context, R.style.ActionSheet);
		Window w = dlg.getWindow();
		w.setContentView(layout);
		
		WindowManager.LayoutParams lp = w.getAttributes();
		// context must be an Activity; any other Context makes this cast throw ClassCastException.
		Display d = ((Activity)context).getWindow().getWindowManager().getDefaultDisplay(); 
		lp.x = 0; 
		lp.y = -1000; 
		lp.gravity = Gravity.BOTTOM;
		lp.width =  d.getWidth(); 
		dlg.getWindow().setAttributes(lp);
		dlg.setCanceledOnTouchOutside(true);
		
		return dlg;
	}
	
}
