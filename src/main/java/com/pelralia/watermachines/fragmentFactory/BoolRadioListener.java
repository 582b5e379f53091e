/*
 * Copies the yes/no "have child" radio group's selection into DoingFragment.haveChild.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.widget.RadioGroup;

import com.pelralia.watermachines.R;

class BoolRadioListener implements RadioGroup.OnCheckedChangeListener {
    final DoingFragment fragment;

    BoolRadioListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Reads the group's current checked id rather than the checkedId argument; any other id,
        // including -1 for a cleared group, leaves haveChild unchanged.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.haveChildYesButton:
                fragment.haveChild = true;
                break;
            case R.id.haveChildNoButton:
                fragment.haveChild = false;
                break;
        }
    }
}
