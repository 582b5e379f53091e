/*
 * Copies the yes/no "marry" radio group's selection into DoingFragment.marry.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.widget.RadioGroup;

import com.pelralia.watermachines.R;

class FlagRadioListener implements RadioGroup.OnCheckedChangeListener {
    final DoingFragment fragment;

    FlagRadioListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Switches on the group's checked id, not the checkedId argument; an unknown id or a
        // cleared group (-1) keeps the previous value of marry.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.isMarryNoButton:
                fragment.marry = false;
                break;
            case R.id.isMarryYesButton:
                fragment.marry = true;
                break;
        }
    }
}
