/*
 * Bottom dialog with one picker over the bank_name string array. Pressing OK dismisses it and
 * hands the chosen bank name to the listener. The dialog is built in the constructor, and show
 * only displays it.
 */
package www.yjr.com.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import www.yjr.com.R;

public class BankActionSheet extends ActionSheet {

	private Button btn_ok;
	private Dialog dialog;
	private NumberPicker number_bank;
	private OnSheetListener mOnSheetListener;
	
	public interface OnSheetListener{
		public void onSheet(String select);
	}

	public void setOnSheetListener(OnSheetListener onSheetListener) {
		mOnSheetListener = onSheetListener;
	}	
	
	public BankActionSheet(Context context){
			
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.view_bank, null);
		number_bank = (NumberPicker) layout.findViewById(R.id.num_bank);
		btn_ok = (Button)layout.findViewById(R.id.btn_ok);
		final String[] banks = context.getResources().getStringArray(R.array.bank_name);
		number_bank.setMinValue(0);
		// Picker values are array indexes from 0 to length-1, and the formatter below turns each
		// index into its bank name.
		number_bank.setMaxValue(banks.length-1);
		number_bank.setFocusable(true);
		number_bank.setFocusableInTouchMode(true);
		number_bank.setFormatter(new NumberPicker.Formatter() {
			
			@Override
			public String format(int value) {
				return banks[value];
			}
		});
		
		
		dialog = showActionSheet(context, layout);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				// The dialog closes even when no listener is set, and the choice is then dropped.
				if(mOnSheetListener!=null){
					// The picked index maps back into the same array the formatter used, so the
					// name sent matches the one displayed.
					String bank = banks[number_bank.getValue()];
					mOnSheetListener.onSheet(bank);
				}
			}
		});
	}
	
	
	public void show(){
		dialog.show();
	}
}
