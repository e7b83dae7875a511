/*
 * Lets the user pick a province, a city and an area on three linked NumberPickers fed from the
 * YYDataPool singleton, and returns the three picks to a listener. The preselected ids travel in
 * the arguments as serialized pairs. onCreateView fills the province picker first; loadCitys and
 * loadAreas then cascade, each reading the picker above it through pick. Each list field stays
 * parallel to its picker: picker value i names list element i, and a list and its picker are
 * always refilled together. Empty lists show one blank entry, so every picker keeps a valid range.
 */
package com.app.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.app.R;
import com.app.business.YYDataPool;
import com.app.model.IdNamePair;

import java.util.ArrayList;

/**
 * Picks a province, city and area from YYDataPool with three pickers. Changing the province
 * reloads the cities and areas, changing the city reloads the areas. OK reports the three chosen
 * pairs and dismisses; a city without areas reports an area pair with id "0" and an empty name.
 */
public class ChangeResidenceDialog extends DialogFragment {

	/**
	 * Argument keys for the three preselected pairs, which idOf reads back.
	 */
	private static final String KEY_PROVINCE = "province";
	private static final String KEY_CITY = "city";
	private static final String KEY_AREA = "area";

	private OnCompleteListener onCompleteListener;

	private NumberPicker provincePicker;
	private NumberPicker cityPicker;
	private NumberPicker areaPicker;

	/**
	 * The lists currently behind each picker, replaced on every reload; the OK handler resolves
	 * the picker values against them.
	 */
	private ArrayList<IdNamePair> provinces;
	private ArrayList<IdNamePair> citys;
	private ArrayList<IdNamePair> areas;

	public interface OnCompleteListener {
		void onComplete(Object province, Object city, Object area);
	}

	/**
	 * @param flag     which address is edited (e.g. "change_home_range"); not used
	 * @param province preselected province (by id), may be null
	 * @param city     preselected city (by id), may be null
	 * @param area     preselected area (by id), may be null
	 */
	public static ChangeResidenceDialog newInstance(String flag, IdNamePair province, IdNamePair city, IdNamePair area) {
		ChangeResidenceDialog dialog = new ChangeResidenceDialog();
		Bundle args = new Bundle();
		args.putSerializable(KEY_PROVINCE, province);
		args.putSerializable(KEY_CITY, city);
		args.putSerializable(KEY_AREA, area);
		dialog.setArguments(args);
		return dialog;
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null && getDialog().getWindow() != null) {
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		View view = inflater.inflate(R.layout.change_home_dialog, container, false);
		provincePicker = (NumberPicker) view.findViewById(R.id.number_picker_province);
		cityPicker = (NumberPicker) view.findViewById(R.id.number_picker_city);
		areaPicker = (NumberPicker) view.findViewById(R.id.number_picker_area);

		Bundle args = getArguments();
		// Each id is null when the arguments or that pair are missing; indexOf then falls back to
		// the first entry.
		String provinceId = idOf(args, KEY_PROVINCE);
		String cityId = idOf(args, KEY_CITY);
		String areaId = idOf(args, KEY_AREA);

		final YYDataPool pool = YYDataPool.getInstance();
		provinces = nonNull(pool.getProvinces());
		// The province picker must hold its value before loadCitys runs, because loadCitys and
		// loadAreas read it through pick.
		fill(provincePicker, provinces, indexOf(provinces, provinceId));
		loadCitys(cityId, areaId);

		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Passing null selects the first city and the first area of the new province,
				// since the old ids belong to the previous province.
				loadCitys(null, null);
			}
		});
		cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				loadAreas(null);
			}
		});

		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IdNamePair province = pick(provinces, provincePicker);
				// pick returns null for an empty list. A city without areas leaves areas empty
				// while its picker shows one blank entry at value 0, so area is null and is
				// replaced below.
				IdNamePair city = pick(citys, cityPicker);
				IdNamePair area = pick(areas, areaPicker);
				if (area == null) {
					area = new IdNamePair();
					area.setId("0");
					area.setName("");
				}
				if (onCompleteListener != null) {
					onCompleteListener.onComplete(province, city, area);
				}
				dismiss();
			}
		});
		return view;
	}

	/** Reloads the cities of the chosen province and selects cityId (first city if absent). */
	private void loadCitys(String cityId, String areaId) {
		IdNamePair province = pick(provinces, provincePicker);
		// citys must be assigned before loadAreas runs, because loadAreas takes the city from this
		// field.
		citys = province != null ? nonNull(YYDataPool.getInstance().getCitys(province.getId()))
				: new ArrayList<IdNamePair>();
		fill(cityPicker, citys, indexOf(citys, cityId));
		loadAreas(areaId);
	}

	/** Reloads the areas of the chosen city and selects areaId (first area if absent). */
	private void loadAreas(String areaId) {
		IdNamePair province = pick(provinces, provincePicker);
		IdNamePair city = pick(citys, cityPicker);
		// Both the province and the city must resolve; otherwise the area list is empty.
		areas = province != null && city != null
				? nonNull(YYDataPool.getInstance().getAreas(province.getId(), city.getId()))
				: new ArrayList<IdNamePair>();
		fill(areaPicker, areas, indexOf(areas, areaId));
	}

	private static void fill(NumberPicker picker, ArrayList<IdNamePair> list, int index) {
		String[] names;
		if (list.isEmpty()) {
			// A NumberPicker needs max >= min, so an empty list still shows one blank name; with
			// no names the max would be -1.
			names = new String[] { "" };
		} else {
			names = new String[list.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = list.get(i).getName();
			}
		}
		// The old names must go before the range shrinks or grows.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		// index comes from indexOf, so it is 0 when the id is absent, and it is always within
		// 0..names.length-1.
		picker.setValue(index);
		// With wrapping off, the wheel stops at the first and last entries instead of cycling;
		// blocking descendant focus keeps the picker's inner text field from taking focus.
		picker.setWrapSelectorWheel(false);
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	private static IdNamePair pick(ArrayList<IdNamePair> list, NumberPicker picker) {
		int i = picker.getValue();
		// Guards against both a null list and a value past the end of the list, e.g. value 0 on an
		// empty list gives null.
		return list != null && i >= 0 && i < list.size() ? list.get(i) : null;
	}

	/**
	 * Linear search by id that returns 0 for a null or unknown id, so the selection falls back to
	 * the first entry; with duplicate ids the first match wins.
	 */
	private static int indexOf(ArrayList<IdNamePair> list, String id) {
		if (id != null) {
			for (int i = 0; i < list.size(); i++) {
				if (id.equals(list.get(i).getId())) {
					return i;
				}
			}
		}
		return 0;
	}

	private static String idOf(Bundle args, String key) {
		if (args != null) {
			IdNamePair pair = (IdNamePair) args.getSerializable(key);
			if (pair != null) {
				return pair.getId();
			}
		}
		return null;
	}

	private static ArrayList<IdNamePair> nonNull(ArrayList<IdNamePair> list) {
		// Data pool lists may be null; replacing them with an empty list keeps fill and pick free
		// of null checks.
		return list != null ? list : new ArrayList<IdNamePair>();
	}
}
