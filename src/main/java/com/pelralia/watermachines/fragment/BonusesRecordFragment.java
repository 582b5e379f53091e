/*
 * Inflates the fragment_record_bonuses layout and returns it unchanged; there is no data loading
 * or click handling here.
 */
package com.pelralia.watermachines.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.watermachines.R;

public class BonusesRecordFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_record_bonuses, container, false);
		return view;
	}
	
}
