/*
 * Shows a bottom dialog with two linked number pickers, for province and city, filled from the map
 * CityHelper parsed. Each picker stores an index, and a formatter turns that index into a name.
 * Changing the province rebuilds the city picker's range and formatter from that province's list.
 * Pressing OK dismisses the dialog and passes the chosen province and city items to the listener.
 * CityHelper.init must have run before this is constructed, or getInstance throws.
 */
package www.yjr.com.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import www.yjr.com.R;
import www.yjr.com.entity.ProvinceCityItem;

public class CityActionSheet {

	private Button btn_ok;
	private Dialog dialog;
	private NumberPicker number_provice;
	private NumberPicker number_city;
	private OnSheetListener mOnSheetListener;
	
	public interface OnSheetListener{
		public void onSheet(ProvinceCityItem provice,ProvinceCityItem city);
	}

	public void setOnSheetListener(OnSheetListener onSheetListener) {
		mOnSheetListener = onSheetListener;
	}	
	
	public CityActionSheet(Context context){
			
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.view_city, null);
		number_provice = (NumberPicker) layout.findViewById(R.id.num_province);
		number_city = (NumberPicker) layout.findViewById(R.id.num_city);
		btn_ok = (Button)layout.findViewById(R.id.btn_ok);
		
		final Map<ProvinceCityItem,List<ProvinceCityItem>>  map 
		= CityHelper.getInstance().getMap();
		// Provinces follow the map's iteration order. Picker index i means provices.get(i), and
		// the OK handler relies on this same list.
		final List<ProvinceCityItem> provices = new ArrayList<ProvinceCityItem>();
		Iterator<Entry<ProvinceCityItem, List<ProvinceCityItem>>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<ProvinceCityItem, List<ProvinceCityItem>> me = iterator.next();
			ProvinceCityItem key = me.getKey();
			provices.add(key);
		}
		
		number_provice.setMinValue(0);
		number_provice.setMaxValue(map.size()-1);
		number_provice.setFocusable(true);
		number_provice.setFocusableInTouchMode(true);
		number_city.setMinValue(0);
		// Placeholder range; setCity below replaces it with the first province's city count before
		// the dialog is shown.
		number_city.setMaxValue(31);
		number_city.setFocusable(true);
		number_city.setFocusableInTouchMode(true);
		
		number_provice.setFormatter(new NumberPicker.Formatter() {
			
			@Override
			public String format(int value) {
				return provices.get(value).getName();
			}
		});
		
		number_provice.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				ProvinceCityItem key = provices.get(newVal);
				// Resets the city choice to the first entry of the newly chosen province.
				number_city.setValue(0);
				setCity(map, key);
			}
		});
		
		// Fills the city picker for province index 0, which matches the value set next. The map
		// must hold at least one province, or get(0) throws.
		ProvinceCityItem key = provices.get(0);
		setCity(map, key);
		
		number_provice.setValue(0);
		
		dialog = ActionSheet.showActionSheet(context, layout);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				if(mOnSheetListener!=null){
					ProvinceCityItem provice = provices.get(number_provice.getValue());
					List<ProvinceCityItem> cities = map.get(provice);
					// The city index is read against the current province's list, and setCity
					// keeps the picker's range inside that list.
					ProvinceCityItem city = cities.get(number_city.getValue());
					
					mOnSheetListener.onSheet(provice,city);
				}
			}
		});
	}
	
	
	public void show(){
		dialog.show();
	}

	private void setCity(final Map<ProvinceCityItem,List<ProvinceCityItem>>  map 
			,ProvinceCityItem key){
		final List<ProvinceCityItem> cities = map.get(key);
		number_city.setFocusable(true);
		number_city.setFocusableInTouchMode(true);
		// The range is 0 to size-1; for example, a province with 12 cities allows values 0 to 11.
		number_city.setMaxValue(cities.size()-1);
		number_city.setValue(0);
		number_city.setFormatter(new NumberPicker.Formatter() {
			
			@Override
			public String format(int value) {

				// the picker may still show indexes of a previous, larger province
				if (value>cities.size()-1) {
					value = 0;
				}
				return cities.get(value).getName();
			}
		});
	}
}
