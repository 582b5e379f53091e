/*
 * Copies the sex radio group's selection into DoingFragment.childSex as a string code: "1" for the
 * male button and "2" for the female one.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.widget.RadioGroup;

import com.pelralia.watermachines.R;

class TypeRadioListener implements RadioGroup.OnCheckedChangeListener {
    final DoingFragment fragment;

    TypeRadioListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Reads the group's checked id, not the checkedId argument; any other id leaves childSex
        // as it was.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.sexMaleButton:
                fragment.childSex = "1";
                break;
            case R.id.sexFemaleButton:
                fragment.childSex = "2";
                break;
        }
    }
}
