/*
 * Keeps fragment.studyAbroad in step with the yes/no radio buttons.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.widget.RadioGroup;

import com.pelralia.watermachines.R;

class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {

    final DoingFragment fragment;

    RadioChangeListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reads the group's checked id instead of i, so any other id, including -1 after the group
        // is cleared, leaves studyAbroad at its previous value.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.haveStudyAbroadYesButton:
                fragment.studyAbroad = true;
                break;
            case R.id.haveStudyAbroadNoButton:
                fragment.studyAbroad = false;
                break;
        }
    }
}
