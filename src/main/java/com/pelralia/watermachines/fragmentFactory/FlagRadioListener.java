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
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_is_marry_no:
                fragment.marry = false;
                break;
            case R.id.rb_is_marry_yes:
                fragment.marry = true;
                break;
        }
    }
}
