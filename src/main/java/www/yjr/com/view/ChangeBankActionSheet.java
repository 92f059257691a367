/*
 * Bottom dialog whose single picker lists the bank names from a given BankList. On OK it dismisses
 * itself and reports the chosen name together with its index in the list.
 */
package www.yjr.com.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import www.yjr.com.R;
import www.yjr.com.entity.BankList;

/**
 * Use case:解除卡时绑定银行的界面
 * 
 */
public class ChangeBankActionSheet extends ActionSheet {

	private Button btn_ok;
	private Dialog dialog;
	private NumberPicker number_bank;
	private OnSheetListener mOnSheetListener;
	
	public interface OnSheetListener{
		public void onSheet(String select, int boundCard);
	}

	public void setOnSheetListener(OnSheetListener onSheetListener) {
		mOnSheetListener = onSheetListener;
	}	
	
	/**
	 * Picker order follows list order.
	 */
	public ChangeBankActionSheet(Context context,final BankList bankList){
			
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.view_bank, null);
		number_bank = (NumberPicker) layout.findViewById(R.id.num_bank);
		btn_ok = (Button)layout.findViewById(R.id.btn_ok);
		// Names are copied once into this array, so later changes to bankList's list do not reach
		// the picker.
		final String[] BindBankName = new String[bankList.getLists().size()]; 
		for (int i = 0; i < bankList.getLists().size(); i++) {
			BindBankName[i] = bankList.getLists().get(i).getBankName();
		}
		number_bank.setMinValue(0);
		// Values are list indexes from 0 to size-1, and the formatter shows the copied name for
		// each index.
		number_bank.setMaxValue(BindBankName.length-1);
		number_bank.setFocusable(true);
		number_bank.setFocusableInTouchMode(true);
		number_bank.setFormatter(new NumberPicker.Formatter() {
			
			@Override
			public String format(int value) {
				return BindBankName[value];
			}
		});

		
		
		dialog = showActionSheet(context, layout);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The dialog closes even when no listener is set, and the choice is then dropped.
				dialog.dismiss();
				if(mOnSheetListener!=null){
					String bank = BindBankName[number_bank.getValue()];
					// Example: with three banks and the second one picked, this calls
					// onSheet(second bank's name, 1); the index is the picker value, which is the
					// same position in bankList.getLists().
					mOnSheetListener.onSheet(bank,number_bank.getValue());
				}
			}
		});
	}
	
	
	public void show(){
		dialog.show();
	}
}
